package com.intellij.ide.licensing.auth;

import com.intellij.account.activation.ActivationRecord;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.licensing.NotificationActionEntry;
import com.intellij.ide.licensing.NotificationModel;
import com.intellij.ide.licensing.NotificationSettings;
import com.intellij.ide.licensing.core.ReflectionHelper;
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
import com.jetbrains.beans.BooleanHolder;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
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

public final class ControlFlags {
  private static int state;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  public static void applyFocusTraversalKeys(long s, JTextArea c) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-988529940-12966, -988529940-12250, (int)s)));
      Set forwardTraversalKeys;
      try {
        forwardTraversalKeys = (Set)ReflectionHelper.method(8308779762356051166L, s).invoke(null, forwardArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      c.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardTraversalKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decodeString(-988529940-12965, 988529940-11138, (int)s)));
      Set backwardTraversalKeys;
      try {
        backwardTraversalKeys = (Set)ReflectionHelper.method(8308779762356051166L, s).invoke(null, backwardArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      c.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardTraversalKeys);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle int keyHigh, @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title, @NlsContexts.NotificationContent String content, char keyMid, short keyLow,
                                      NotificationType type) {
    try {
      // the int, char and short arguments together form the call's long key
      long s = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long s1 = s ^ 0x64845a7d55d1L;
      long s2 = s ^ 0x3034b458322dL;
      int postHigh = (int)(s2 >>> 32);
      int postMid = (int)(s2 << 32 >>> 48);
      int postLow = (int)(s2 << 48 >>> 48);
      long s3 = s ^ 0x33eaedabaa9bL;
      long s4 = s ^ 0x18df6a4c837eL;
      long s5 = s ^ 0x793974300ebbL;
      int contentHigh = (int)(s5 >>> 32);
      int contentMid = (int)(s5 << 32 >>> 48);
      int contentLow = (int)(s5 << 48 >>> 48);
      long s6 = s ^ 0x532aaaedb6f3L;
      int statusCode = getStatusCode();
      Object[] parseArgs = ReflectionHelper.args(title, content, s1);
      NotificationModel model;
      try {
        model = (NotificationModel)ReflectionHelper.method(3077375696153650975L, s).invoke(null, parseArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }

      Object settingsSource;
      if (keyLow < 0) {
        settingsSource = model;
      } else {
        if (statusCode != 0 && model == null) {
          // nothing could be parsed, so the given texts are shown as they are
          Object[] plainArgs = ReflectionHelper.args(postHigh, title, (char)postMid, content, (short)postLow, type,
                                                     (Function<Notification, Notification>)notification -> notification);
          try {
            ReflectionHelper.method(3076412014311931075L, s).invoke(null, plainArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          return;
        }
        Object[] settingsArgs = ReflectionHelper.args(s3);
        try {
          settingsSource = ReflectionHelper.method(3077662329362479081L, s).invoke(model, settingsArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }
      NotificationSettings settings = (NotificationSettings)settingsSource;

      Object[] titleArgs = ReflectionHelper.args(s4);
      String modelTitle;
      try {
        modelTitle = (String)ReflectionHelper.method(3077733014330603000L, s).invoke(model, titleArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentHigh, (char)contentMid, (short)contentLow);
      String modelContent;
      try {
        modelContent = (String)ReflectionHelper.method(3077812857205483099L, s).invoke(model, contentArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }

      Object typeSource = settings;
      NotificationType modelType;
      if (keyHigh <= 0) {
        modelType = (NotificationType)typeSource;
      } else if (statusCode != 0 && settings == null) {
        modelType = type;
      } else {
        Object[] typeArgs = ReflectionHelper.args(s6);
        Object resolved;
        try {
          resolved = ReflectionHelper.method(3077916547818948568L, s).invoke(typeSource, typeArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        modelType = (NotificationType)resolved;
      }

      Function actionAdder = (Function<Notification, Notification>)notification -> {
        try {
          long key = 77840911883294L;
          long actionsKey = key ^ 0x2760ea2be493L;
          long actionKey = key ^ 0x35093c05d8e3L;
          int currentState = getState();
          Object[] actionsArgs = ReflectionHelper.args(actionsKey);
          Object actions;
          try {
            actions = ReflectionHelper.method(-2467904025567715049L, key).invoke(model, actionsArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Iterator iterator;
          try {
            iterator = (Iterator)ReflectionHelper.method(-2478100317673943100L, key).invoke(actions, ReflectionHelper.noArgs());
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          while (true) {
            boolean hasNext;
            try {
              hasNext = (Boolean)ReflectionHelper.method(-2488947019833390884L, key).invoke(iterator, ReflectionHelper.noArgs());
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object next;
            try {
              next = ReflectionHelper.method(-2489066150395247845L, key).invoke(iterator, ReflectionHelper.noArgs());
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            NotificationActionEntry entry = (NotificationActionEntry)next;
            Object[] actionArgs = ReflectionHelper.args(actionKey);
            NotificationAction action;
            try {
              action = (NotificationAction)ReflectionHelper.method(-2467738911214730649L, key).invoke(entry, actionArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (currentState != 0) {
              return result;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Object[] postArgs = ReflectionHelper.args(postHigh, modelTitle, (char)postMid, modelContent, (short)postLow, modelType, actionAdder);
      try {
        ReflectionHelper.method(3076412014311931075L, s).invoke(null, postArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void expireNotifications(Predicate p, long s) {
    try {
      int statusCode = getStatusCode();
      TrackedNotification[] notifications = (TrackedNotification[])NotificationsManager.getNotificationsManager().getNotificationsOfType(TrackedNotification.class, null);
      int count = notifications.length;
      int index = 0;

      while (index < count) {
        TrackedNotification notification = notifications[index];
        if (s > 0 && statusCode != 0) {
          Object[] args = ReflectionHelper.args(notification);
          boolean matches;
          try {
            matches = (Boolean)ReflectionHelper.method(-3236990506007081714L, s).invoke(p, args);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }

          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (statusCode == 0) {
          break;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void scheduleConsumer(Consumer c, long s, Runnable r) {
    try {
      long s1 = s ^ 0x7fd139e7f71L;
      Object[] args = ReflectionHelper.args(new OptionsPanelBase(c, r), (int)(s1 >>> 32), (char)(int)(s1 << 32 >>> 48), (short)(int)(s1 << 48 >>> 48));
      try {
        ReflectionHelper.method(-1932834387655634404L, s).invoke(null, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void presentNotification(ActivationRecord record, int keyHigh, char keyMid, short keyLow, NotificationModel model) {
    try {
      long s = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long s1 = s ^ 0x1af8b8db183cL;
      long s2 = s ^ 0x171afce54146L;
      long s3 = s ^ 0x59e65fbc99f4L;
      long s4 = s ^ 0x380041c01431L;
      int contentHigh = (int)(s4 >>> 32);
      int contentMid = (int)(s4 << 32 >>> 48);
      int contentLow = (int)(s4 << 48 >>> 48);
      long s5 = s ^ 0x72d3d85bb011L;
      long s6 = s ^ 0x12139f1dac79L;
      long s7 = s ^ 0x710d81a828a7L;
      int postHigh = (int)(s7 >>> 32);
      int postMid = (int)(s7 << 32 >>> 48);
      int postLow = (int)(s7 << 48 >>> 48);
      int statusCode = getStatusCode();

      Object[] checkActivationArgs = ReflectionHelper.args(s1);
      boolean active;
      try {
        active = (Boolean)ReflectionHelper.method(3475565576694133648L, s).invoke(record, checkActivationArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }

      int check = active ? 1 : 0;
      boolean fetchTitle = true;
      boolean tryDialog = statusCode == 0 || active;
      if (statusCode != 0 && active) {
        if (keyLow <= 0) {
          fetchTitle = false;
          tryDialog = false;
        } else {
          Object[] checkArgs = ReflectionHelper.args(s2);
          try {
            check = (Integer)ReflectionHelper.method(3476040698718593986L, s).invoke(model, checkArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
      }

      if (tryDialog) {
        boolean skipDialog = false;
        if (keyMid >= '\0') {
          if (check < 0) {
            skipDialog = true;
          } else {
            check = InProductNotificationDialog.enabled() ? 1 : 0;
          }
        }
        if (!skipDialog && check != 0) {
          // shows the in-product dialog on the EDT
          Application application = ApplicationManager.getApplication();
          Object[] addArgs = ReflectionHelper.args((Runnable)() -> {
            try {
              long dialogKey = 31722059130202L;
              Object[] kindArgs = ReflectionHelper.args(dialogKey ^ 0x4dbfccfc95fcL);
              int notificationType;
              try {
                notificationType = (Integer)ReflectionHelper.method(-1979549481565816968L, dialogKey).invoke(model, kindArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] noArgs = ReflectionHelper.noArgs();
              long dialogData;
              try {
                dialogData = (Long)ReflectionHelper.method(-2005587075445273456L, dialogKey).invoke(null, noArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              InProductNotificationDialog d = new InProductNotificationDialog(null, notificationType, dialogData);
              d.show();
              d.handleAction();
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, ModalityState.nonModal());

          try {
            ReflectionHelper.method(3497488451734676751L, s).invoke(application, addArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          if (statusCode != 0) {
            return;
          }
        }
      }

      Object title = model;
      if (fetchTitle) {
        Object[] titleArgs = ReflectionHelper.args(s3);
        try {
          title = ReflectionHelper.method(3475667201071705970L, s).invoke(model, titleArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }

      Object[] contentArgs = ReflectionHelper.args(contentHigh, (char)contentMid, (short)contentLow);
      Object content;
      try {
        content = ReflectionHelper.method(3475889706513530065L, s).invoke(model, contentArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }

      char postChar = (char)postMid;
      Object[] settingsArgs = ReflectionHelper.args(s5);
      Object settings;
      try {
        settings = ReflectionHelper.method(3475737314807803235L, s).invoke(model, settingsArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }

      Object[] typeArgs = ReflectionHelper.args(s6);
      Object type;
      try {
        type = ReflectionHelper.method(3475853071009684818L, s).invoke(settings, typeArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }

      Object[] notificationArgs = ReflectionHelper.args(postHigh, title, postChar, content, (short)postLow, type, (Function<Notification,Notification>)notification -> {
        try {
          long key = 98741587733511L;
          long actionsKey = key ^ 0x3865448fd48aL;
          long actionKey = key ^ 0x2a0c92a1e8faL;
          int currentState = getState();
          Object[] actionsArgs = ReflectionHelper.args(actionsKey);
          Object actions;
          try {
            actions = ReflectionHelper.method(-1307977550925688562L, key).invoke(model, actionsArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Iterator iterator;
          try {
            iterator = (Iterator)ReflectionHelper.method(-1331627438787575843L, key).invoke(actions, ReflectionHelper.noArgs());
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          while (true) {
            boolean hasNext;
            try {
              hasNext = (Boolean)ReflectionHelper.method(-1338584097664763707L, key).invoke(iterator, ReflectionHelper.noArgs());
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object next;
            try {
              next = ReflectionHelper.method(-1338676831362338046L, key).invoke(iterator, ReflectionHelper.noArgs());
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            NotificationActionEntry entry = (NotificationActionEntry)next;
            Object[] actionArgs = ReflectionHelper.args(actionKey);
            NotificationAction action;
            try {
              action = (NotificationAction)ReflectionHelper.method(-1307790409249377666L, key).invoke(entry, actionArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Notification result = notification.addAction(action);
            if (currentState != 0) {
              return result;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      try {
        ReflectionHelper.method(3475614891807499849L, s).invoke(null, notificationArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void postNotification(@NlsContexts.NotificationTitle int keyHigh, @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title, char keyMid, @NlsContexts.NotificationContent String content, short keyLow, NotificationType type, Function function) {
    try {
      long s = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long s1 = s ^ 0x55f8340b8282L;
      Object[] activatorArgs = ReflectionHelper.args((LicenseAction)application -> {
        try {
          long k = 52496958691299L;
          long k1 = k ^ 0x5d64a137c549L;
          long k2 = k ^ 0x660ccb00bdbaL;
          // expires earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>)notification -> {
            try {
              long k3 = 11426231251250L;
              int statusCode = getStatusCode();
              Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
              boolean matches;
              try {
                matches = (Boolean)ReflectionHelper.method(8115336408120215845L, k3).invoke(null, typeArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              if (statusCode != 0) {
                if (!matches) {
                  return false;
                }
                Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                try {
                  matches = (Boolean)ReflectionHelper.method(8115336408120215845L, k3).invoke(null, titleArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                if (!matches) {
                  return false;
                }
                Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                try {
                  matches = (Boolean)ReflectionHelper.method(8115336408120215845L, k3).invoke(null, contentArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              }
              return matches;
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, k1);
          try {
            ReflectionHelper.method(1602661538102351716L, k).invoke(null, expireArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }

          Object[] applyArgs = ReflectionHelper.args(new TrackedNotification(title, k2, content, type));
          Object created;
          try {
            created = ReflectionHelper.method(1629466768481577084L, k).invoke(function, applyArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }

          Notifications.Bus.notify((Notification)created);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (int)(s1 >>> 32), (char)(int)(s1 << 32 >>> 48), (short)(int)(s1 << 48 >>> 48));

      try {
        ReflectionHelper.method(1791978932786278383L, s).invoke(null, activatorArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static NotificationModel parseNotificationDescriptor(@NlsContexts.NotificationTitle String title, String xml, long key) {
    @NlsSafe int state = getState();
    try {
      @NlsSafe Element e = JDOMUtil.load(xml);

      if (decodeString(-2122023300-31230, -2122023300-10814, (int)key).equals(e.getName())) {
        Namespace ns = e.getNamespace();
        String content = e.getChildText(decodeString(-2122023300-31229, 2122023300+30489, (int)key), ns);
        String body = content;
        if (state == 0) {
          if (body == null) {
            return null;
          }
          body = e.getChildText(decodeString(-2122023300-31236, -2122023300-3018, (int)key), ns);
        }

        String icon = e.getChildText(decodeString(-2122023300-31235, 2122023300+27304, (int)key), ns);
        NotificationSettings settings = null;
        boolean matches = decodeString(-2122023300-31234, 2122023300+11670, (int)key).equals(icon);
        if (state == 0) {
          if (key > 0) {
            if (matches) {
              settings = (NotificationSettings)ReflectionHelper.field(9179842017638089742L, key).get(null);
            } else if (decodeString(-2122023300-31233, 2122023300+28813, (int)key).equals(icon)) {
              settings = (NotificationSettings)ReflectionHelper.field(9180194221806087403L, key).get(null);
            } else if (decodeString(-2122023300-31240, -2122023300-23358, (int)key).equals(icon)) {
              settings = (NotificationSettings)ReflectionHelper.field(9180261323290671050L, key).get(null);
            }
          } else if (matches) {
            settings = (NotificationSettings)ReflectionHelper.field(9180194221806087403L, key).get(null);
            // a non-positive key never keeps the looked-up settings
            settings = null;
          } else if (decodeString(-2122023300-31240, -2122023300-23358, (int)key).equals(icon)) {
            settings = (NotificationSettings)ReflectionHelper.field(9180261323290671050L, key).get(null);
          }
        }

        Element al = e.getChild(decodeString(-2122023300-31239, -2122023300-40, (int)key), ns);
        List actions;
        if (key <= 0) {
          actions = (List)(Object)al;
        } else if (al == null) {
          try {
            actions = (List)ReflectionHelper.method(9158341761032346356L, key).invoke(null, ReflectionHelper.noArgs());
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } else {
          actions = new ArrayList<>();
          List children = al.getChildren(decodeString(-2122023300-31238, 2122023300+15037, (int)key), ns);
          Iterator iterator;
          try {
            iterator = (Iterator)ReflectionHelper.method(9208955653192348242L, key).invoke(children, ReflectionHelper.noArgs());
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }

          boolean stopped = false;
          while (true) {
            boolean hasNext;
            try {
              hasNext = (Boolean)ReflectionHelper.method(9209965508578962041L, key).invoke(iterator, ReflectionHelper.noArgs());
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object next;
            try {
              next = ReflectionHelper.method(9209908019383280062L, key).invoke(iterator, ReflectionHelper.noArgs());
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Element ae = (Element)next;
            String actionName = ae.getChildText(decodeString(-2122023300-31237, 2122023300+11275, (int)key), ns);
            if (state != 0) {
              stopped = true;
              break;
            }
            if (actionName == null) {
              continue;
            }
            String actionValue = ae.getChildText(decodeString(-2122023300-31244, -2122023300-31121, (int)key), ns);

            if (key > 0 && actionValue != null) {
              Object[] addArgs = ReflectionHelper.args(new ParsedAction(actionName, actionValue));
              try {
                ReflectionHelper.method(9157406446391040134L, key).invoke(actions, addArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            }
          }

          if (!stopped && state != 0) {
            try {
              actions = (List)ReflectionHelper.method(9158341761032346356L, key).invoke(null, ReflectionHelper.noArgs());
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
        }

        return new ParsedNotification(settings, body, title, content, actions);
      }
      return null;
    } catch (Throwable t) {
      return null;
    }
  }

  private static void throwFormattedError(int type) {
    long key = 87031625462417L;
    String format = decodeString(-1591845150 - -27001, -1591845150 - -17563, (int)key);
    Object[] formatArgs = new Object[3];
    if (type == 3) {
      formatArgs[0] = decodeString(-1591845150 - -26999, -1591845150 - -16527, (int)key);
    } else {
      formatArgs[0] = decodeString(-1591845150 - -26998, 1591845150 - 18319, (int)key);
    }
    formatArgs[1] = decodeString(-1591845150 - -26980, -1591845150 - -(char) -25702, (int)key);
    switch (type) {
      case 1:
        formatArgs[2] = decodeString(-1591845150 - -26978, 1591845150 - (char) -28680, (int)key);
        break;
      case 2:
        formatArgs[2] = decodeString(-1591845150 - -26979, 1591845150 - 25932, (int)key);
        break;
      case 3:
        formatArgs[2] = decodeString(-1591845150 - -26976, -1591845150 - -25362, (int)key);
        break;
      default:
        formatArgs[2] = decodeString(-1591845150 - -26981, -1591845150 - -22932, (int)key);
        break;
    }
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  public static void setState(int state) {
    ControlFlags.state = state;
  }

  public static int getState() {
    return state;
  }

  public static int getStatusCode() {
    int state = getState();
    if (state == 0) {
      return 124;
    }
    return 0;
  }

  private static Throwable passThrough(Throwable t) {
    return t;
  }

  public static void runWhenAppStarted(@NotNull long l, @NotNull Runnable r) {
    try {
      long s1 = l ^ 0x31df5e8abeb3L;
      if (r == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        try {
          ReflectionHelper.method(4977928960530949408L, l).invoke(null, errorArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }

      LoadingState appReady = LoadingState.APP_READY;
      if (l <= 0) {
        return;
      }
      if (appReady.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (application != null) {
          if (application.isDisposed()) {
            r.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppStartedRunner(r));
          return;
        }
      }

      // retries later while the application is not ready
      Object[] retryArgs = ReflectionHelper.args(3000L, s1, (Runnable)() -> {
        try {
          long k = 46388074069429L;
          Object[] runArgs = ReflectionHelper.args(k ^ 0x74f5c23b797dL, r);
          try {
            ReflectionHelper.method(4351790396791441246L, k).invoke(null, runArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      try {
        ReflectionHelper.method(4974782952191299327L, l).invoke(null, retryArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean runNonModal(Runnable r, long s) {
    try {
      Object[] args = ReflectionHelper.args(r, (s ^ 0x5512117f5a22L), ModalityState.nonModal());
      try {
        return (Boolean)ReflectionHelper.method(-7641469231094779503L, s).invoke(null, args);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean runInModalityState(Runnable r, @NotNull long l, @NotNull ModalityState state) {
    try {
      long s1 = l ^ 0x43e0e9bb2dd7L;
      long s2 = l ^ 0x1df964c0597aL;
      if (state == null) {
        Object[] errorArgs = ReflectionHelper.args(3);
        try {
          ReflectionHelper.method(-3477799854086869111L, l).invoke(null, errorArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }

      BooleanHolder bh = new BooleanHolder<>(s1, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long k = 28996033101793L;
          long k1 = k ^ 0x4884993666e0L;
          int statusCode = getStatusCode();
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(state)) {
            Object[] resultArgs = ReflectionHelper.args(k1, Boolean.FALSE);
            try {
              ReflectionHelper.method(-4741520387706243905L, k).invoke(bh, resultArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (statusCode != 0) {
              return;
            }
          }

          r.run();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] resultArgs = ReflectionHelper.args(s2);
      Object result;
      try {
        result = ReflectionHelper.method(-3480607257658577389L, l).invoke(bh, resultArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      return (Boolean)result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void dispatchWhenAppReady(@NotNull LicenseAction action, int keyHigh, char keyMid, short keyLow) {
    try {
      long s = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      int statusCode = getStatusCode();
      if (statusCode != 0 && action == null) {
        Object[] errorArgs = ReflectionHelper.args(0);
        try {
          ReflectionHelper.method(-7343096858720372179L, s).invoke(null, errorArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }

      SwingUtilities.invokeLater(() -> {
        try {
          long k = 97700566662116L;
          long k1 = k ^ 0x37c1a38d019fL;
          long k2 = k ^ 0x6415f2ff0L;
          int currentState = getState();
          Application app = ApplicationManager.getApplication();
          if (currentState != 0 || app == null || !LoadingState.APP_READY.isOccurred()) {
            // tries again later while the application is not ready
            Object[] retryArgs = ReflectionHelper.args(app == null ? 3000L : 100L, k1, (Runnable)() -> {
              try {
                long k3 = 129933581923166L;
                long k4 = k3 ^ 0x14a5df54289bL;
                Object[] dispatchArgs = ReflectionHelper.args(action, (int)(k4 >>> 32), (char)(int)(k4 << 32 >>> 48), (short)(int)(k4 << 48 >>> 48));
                try {
                  ReflectionHelper.method(-5564441406519769610L, k3).invoke(null, dispatchArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            try {
              ReflectionHelper.method(-421653216551259693L, k).invoke(null, retryArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (currentState == 0) {
              return;
            }
          }

          boolean disposed = app.isDisposed();
          if (disposed) {
            Object[] disposedArgs = ReflectionHelper.args(k2);
            try {
              ReflectionHelper.method(-415682886354927466L, k).invoke(action, disposedArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (currentState == 0) {
              return;
            }
          }

          Object[] runArgs = ReflectionHelper.args(app);
          try {
            ReflectionHelper.method(-407410260323968234L, k).invoke(action, runArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void executeAfterStartup(@NotNull Runnable runnable, int keyHigh, char keyMid, short keyLow) {
    try {
      long s = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      if (runnable == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        try {
          ReflectionHelper.method(8009167819715546899L, s).invoke(null, errorArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }

      LoadingState appReady = LoadingState.APP_READY;
      if (keyHigh < 0) {
        return;
      }
      if (appReady.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (keyLow <= 0) {
          return;
        }
        if (application != null) {
          ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = ReflectionHelper.args(runnable);
          try {
            ReflectionHelper.method(8036716128391135468L, s).invoke(appExecutorService, executeArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          return;
        }
      }

      // retries after a delay while the application is not ready
      ScheduledExecutorService executorService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.args((Runnable)() -> {
        try {
          long k = 54080960563625L;
          long k1 = k ^ 0x5b8fd6e752L;
          Object[] retryArgs = ReflectionHelper.args(runnable, (int)(k1 >>> 32), (char)(int)(k1 << 32 >>> 48), (short)(int)(k1 << 48 >>> 48));
          try {
            ReflectionHelper.method(-8618075755365091421L, k).invoke(null, retryArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      try {
        ReflectionHelper.method(8038659907645416854L, s).invoke(executorService, scheduleArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static {
    // unpacks the encrypted string table; every entry is followed by the length of the next one
    String[] strings = new String[21];
    int count = 0;
    setState(0);
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\u000b';
    int position = -1;
    int blobKey = 60;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 98;
            break;
          case 1:
            mask = 52;
            break;
          case 2:
            mask = 104;
            break;
          case 3:
            mask = 78;
            break;
          case 4:
            mask = 58;
            break;
          case 5:
            mask = 69;
            break;
          default:
            mask = 49;
            break;
        }
        chars[index] = (char)(chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0018';
      position = -1;
      blobKey = 126;
      lastBlob = true;
    }

    encryptedStrings = strings;
    decodedStrings = new String[21];
  }

  // decrypts an entry of the string table once and caches it
  private static String decodeString(int id, int mask, int key) {
    int index = (id ^ key ^ 0x7ac7) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] ca = encryptedStrings[index].toCharArray();

      int seed;
      switch(ca[0] & 255) {
        case 0:
            seed = 50;
          break;
        case 1:
            seed = 250;
          break;
        case 2:
            seed = 244;
          break;
        case 3:
            seed = 84;
          break;
        case 4:
            seed = 232;
          break;
        case 5:
            seed = 162;
          break;
        case 6:
            seed = 194;
          break;
        case 7:
            seed = 60;
          break;
        case 8:
            seed = 210;
          break;
        case 9:
            seed = 64;
          break;
        case 10:
            seed = 238;
          break;
        case 11:
            seed = 26;
          break;
        case 12:
            seed = 218;
          break;
        case 13:
            seed = 172;
          break;
        case 14:
            seed = 42;
          break;
        case 15:
            seed = 129;
          break;
        case 16:
            seed = 214;
          break;
        case 17:
            seed = 198;
          break;
        case 18:
            seed = 18;
          break;
        case 19:
            seed = 204;
          break;
        case 20:
            seed = 116;
          break;
        case 21:
            seed = 252;
          break;
        case 22:
            seed = 193;
          break;
        case 23:
            seed = 248;
          break;
        case 24:
            seed = 43;
          break;
        case 25:
            seed = 191;
          break;
        case 26:
            seed = 2;
          break;
        case 27:
            seed = 70;
          break;
        case 28:
            seed = 240;
          break;
        case 29:
            seed = 112;
          break;
        case 30:
            seed = 255;
          break;
        case 31:
            seed = 29;
          break;
        case 32:
            seed = 52;
          break;
        case 33:
            seed = 36;
          break;
        case 34:
            seed = 100;
          break;
        case 35:
            seed = 118;
          break;
        case 36:
            seed = 46;
          break;
        case 37:
            seed = 10;
          break;
        case 38:
            seed = 163;
          break;
        case 39:
            seed = 61;
          break;
        case 40:
            seed = 159;
          break;
        case 41:
            seed = 3;
          break;
        case 42:
            seed = 88;
          break;
        case 43:
            seed = 35;
          break;
        case 44:
            seed = 152;
          break;
        case 45:
            seed = 124;
          break;
        case 46:
            seed = 226;
          break;
        case 47:
            seed = 15;
          break;
        case 48:
            seed = 150;
          break;
        case 49:
            seed = 30;
          break;
        case 50:
            seed = 98;
          break;
        case 51:
            seed = 110;
          break;
        case 52:
            seed = 201;
          break;
        case 53:
            seed = 34;
          break;
        case 54:
            seed = 13;
          break;
        case 55:
            seed = 186;
          break;
        case 56:
            seed = 59;
          break;
        case 57:
            seed = 132;
          break;
        case 58:
            seed = 216;
          break;
        case 59:
            seed = 95;
          break;
        case 60:
            seed = 38;
          break;
        case 61:
            seed = 211;
          break;
        case 62:
            seed = 144;
          break;
        case 63:
            seed = 73;
          break;
        case 64:
            seed = 156;
          break;
        case 65:
            seed = 199;
          break;
        case 66:
            seed = 0;
          break;
        case 67:
            seed = 111;
          break;
        case 68:
            seed = 137;
          break;
        case 69:
            seed = 57;
          break;
        case 70:
            seed = 200;
          break;
        case 71:
            seed = 189;
          break;
        case 72:
            seed = 219;
          break;
        case 73:
            seed = 184;
          break;
        case 74:
            seed = 148;
          break;
        case 75:
            seed = 106;
          break;
        case 76:
            seed = 53;
          break;
        case 77:
            seed = 181;
          break;
        case 78:
            seed = 51;
          break;
        case 79:
            seed = 166;
          break;
        case 80:
            seed = 75;
          break;
        case 81:
            seed = 114;
          break;
        case 82:
            seed = 136;
          break;
        case 83:
            seed = 243;
          break;
        case 84:
            seed = 253;
          break;
        case 85:
            seed = 115;
          break;
        case 86:
            seed = 77;
          break;
        case 87:
            seed = 160;
          break;
        case 88:
            seed = 188;
          break;
        case 89:
            seed = 220;
          break;
        case 90:
            seed = 169;
          break;
        case 91:
            seed = 89;
          break;
        case 92:
            seed = 85;
          break;
        case 93:
            seed = 81;
          break;
        case 94:
            seed = 241;
          break;
        case 95:
            seed = 242;
          break;
        case 96:
            seed = 103;
          break;
        case 97:
            seed = 86;
          break;
        case 98:
            seed = 99;
          break;
        case 99:
            seed = 141;
          break;
        case 100:
            seed = 247;
          break;
        case 101:
            seed = 161;
          break;
        case 102:
            seed = 178;
          break;
        case 103:
            seed = 104;
          break;
        case 104:
            seed = 192;
          break;
        case 105:
            seed = 187;
          break;
        case 106:
            seed = 157;
          break;
        case 107:
            seed = 87;
          break;
        case 108:
            seed = 83;
          break;
        case 109:
            seed = 197;
          break;
        case 110:
            seed = 11;
          break;
        case 111:
            seed = 176;
          break;
        case 112:
            seed = 185;
          break;
        case 113:
            seed = 155;
          break;
        case 114:
            seed = 91;
          break;
        case 115:
            seed = 222;
          break;
        case 116:
            seed = 69;
          break;
        case 117:
            seed = 48;
          break;
        case 118:
            seed = 235;
          break;
        case 119:
            seed = 138;
          break;
        case 120:
            seed = 140;
          break;
        case 121:
            seed = 153;
          break;
        case 122:
            seed = 122;
          break;
        case 123:
            seed = 39;
          break;
        case 124:
            seed = 195;
          break;
        case 125:
            seed = 117;
          break;
        case 126:
            seed = 145;
          break;
        case 127:
            seed = 230;
          break;
        case 128:
            seed = 58;
          break;
        case 129:
            seed = 233;
          break;
        case 130:
            seed = 127;
          break;
        case 131:
            seed = 231;
          break;
        case 132:
            seed = 147;
          break;
        case 133:
            seed = 173;
          break;
        case 134:
            seed = 131;
          break;
        case 135:
            seed = 123;
          break;
        case 136:
            seed = 97;
          break;
        case 137:
            seed = 66;
          break;
        case 138:
            seed = 133;
          break;
        case 139:
            seed = 5;
          break;
        case 140:
            seed = 182;
          break;
        case 141:
            seed = 146;
          break;
        case 142:
            seed = 37;
          break;
        case 143:
            seed = 9;
          break;
        case 144:
            seed = 78;
          break;
        case 145:
            seed = 151;
          break;
        case 146:
            seed = 17;
          break;
        case 147:
            seed = 196;
          break;
        case 148:
            seed = 105;
          break;
        case 149:
            seed = 165;
          break;
        case 150:
            seed = 208;
          break;
        case 151:
            seed = 239;
          break;
        case 152:
            seed = 16;
          break;
        case 153:
            seed = 217;
          break;
        case 154:
            seed = 72;
          break;
        case 155:
            seed = 65;
          break;
        case 156:
            seed = 125;
          break;
        case 157:
            seed = 254;
          break;
        case 158:
            seed = 142;
          break;
        case 159:
            seed = 224;
          break;
        case 160:
            seed = 213;
          break;
        case 161:
            seed = 107;
          break;
        case 162:
            seed = 215;
          break;
        case 163:
            seed = 19;
          break;
        case 164:
            seed = 221;
          break;
        case 165:
            seed = 143;
          break;
        case 166:
            seed = 23;
          break;
        case 167:
            seed = 62;
          break;
        case 168:
            seed = 174;
          break;
        case 169:
            seed = 246;
          break;
        case 170:
            seed = 228;
          break;
        case 171:
            seed = 33;
          break;
        case 172:
            seed = 1;
          break;
        case 173:
            seed = 251;
          break;
        case 174:
            seed = 44;
          break;
        case 175:
            seed = 170;
          break;
        case 176:
            seed = 102;
          break;
        case 177:
            seed = 126;
          break;
        case 178:
            seed = 121;
          break;
        case 179:
            seed = 12;
          break;
        case 180:
            seed = 149;
          break;
        case 181:
            seed = 76;
          break;
        case 182:
            seed = 14;
          break;
        case 183:
            seed = 135;
          break;
        case 184:
            seed = 25;
          break;
        case 185:
            seed = 177;
          break;
        case 186:
            seed = 8;
          break;
        case 187:
            seed = 134;
          break;
        case 188:
            seed = 236;
          break;
        case 189:
            seed = 7;
          break;
        case 190:
            seed = 237;
          break;
        case 191:
            seed = 245;
          break;
        case 192:
            seed = 139;
          break;
        case 193:
            seed = 94;
          break;
        case 194:
            seed = 82;
          break;
        case 195:
            seed = 190;
          break;
        case 196:
            seed = 120;
          break;
        case 197:
            seed = 154;
          break;
        case 198:
            seed = 130;
          break;
        case 199:
            seed = 80;
          break;
        case 200:
            seed = 96;
          break;
        case 201:
            seed = 45;
          break;
        case 202:
            seed = 119;
          break;
        case 203:
            seed = 74;
          break;
        case 204:
            seed = 67;
          break;
        case 205:
            seed = 209;
          break;
        case 206:
            seed = 158;
          break;
        case 207:
            seed = 71;
          break;
        case 208:
            seed = 92;
          break;
        case 209:
            seed = 49;
          break;
        case 210:
            seed = 164;
          break;
        case 211:
            seed = 21;
          break;
        case 212:
            seed = 31;
          break;
        case 213:
            seed = 27;
          break;
        case 214:
            seed = 175;
          break;
        case 215:
            seed = 179;
          break;
        case 216:
            seed = 229;
          break;
        case 217:
            seed = 6;
          break;
        case 218:
            seed = 203;
          break;
        case 219:
            seed = 47;
          break;
        case 220:
            seed = 93;
          break;
        case 221:
            seed = 101;
          break;
        case 222:
            seed = 40;
          break;
        case 223:
            seed = 171;
          break;
        case 224:
            seed = 212;
          break;
        case 225:
            seed = 168;
          break;
        case 226:
            seed = 54;
          break;
        case 227:
            seed = 68;
          break;
        case 228:
            seed = 41;
          break;
        case 229:
            seed = 223;
          break;
        case 230:
            seed = 167;
          break;
        case 231:
            seed = 207;
          break;
        case 232:
            seed = 79;
          break;
        case 233:
            seed = 55;
          break;
        case 234:
            seed = 249;
          break;
        case 235:
            seed = 205;
          break;
        case 236:
            seed = 109;
          break;
        case 237:
            seed = 24;
          break;
        case 238:
            seed = 234;
          break;
        case 239:
            seed = 90;
          break;
        case 240:
            seed = 180;
          break;
        case 241:
            seed = 225;
          break;
        case 242:
            seed = 202;
          break;
        case 243:
            seed = 206;
          break;
        case 244:
            seed = 63;
          break;
        case 245:
            seed = 227;
          break;
        case 246:
            seed = 28;
          break;
        case 247:
            seed = 56;
          break;
        case 248:
            seed = 4;
          break;
        case 249:
            seed = 128;
          break;
        case 250:
            seed = 32;
          break;
        case 251:
            seed = 183;
          break;
        case 252:
            seed = 113;
          break;
        case 253:
            seed = 108;
          break;
        case 254:
            seed = 22;
          break;
        default:
            seed = 20;
          break;
      }

      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int n = 0; n < ca.length; ++n) {
        if (n % 2 == 0) {
          ca[n] = (char)(ca[n] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ ca[n]) & 0xff;
        } else {
          ca[n] = (char)(ca[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ ca[n]) & 0xff;
        }
      }

      decodedStrings[index] = new String(ca).intern();
    }

    return decodedStrings[index];
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
