package com.intellij.ide.v.j;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.Yj;
import com.intellij.ide.remote.v6;
import com.intellij.ide.remote.y;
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
import com.jetbrains.Y.Y.O;
import com.jetbrains.codeWithMe.model.u;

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

public final class L {
  private static final String[] stringTable;
  private static final String[] stringCache;

  static {
    // The packed strings are cut into length-prefixed chunks, each XOR-decoded with a rolling key.
    String[] table = new String[21];
    int index = 0;
    String str = "";
    int strLen = "".length();
    char chunkLength = '\u000b';
    int position = -1;
    int mask = 19;
    boolean secondPart = false;

    while (true) {
      position++;
      char[] chars = str.substring(position, position + chunkLength).toCharArray();
      int pos = 0;
      do {
        int key;
        switch (pos % 7) {
          case 0: key = 51; break;
          case 1: key = 109; break;
          case 2: key = 72; break;
          case 3: key = 29; break;
          case 4: key = 16; break;
          case 5: key = 111; break;
          default: key = 124; break;
        }
        chars[pos] = (char) (chars[pos] ^ (mask ^ key));
        pos++;
      } while (pos < chars.length);
      table[index++] = new String(chars).intern();

      if ((position += chunkLength) < strLen) {
        chunkLength = str.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      str = "";
      strLen = "".length();
      chunkLength = '\u0018';
      position = -1;
      mask = 36;
      secondPart = true;
    }

    stringTable = table;
    stringCache = new String[21];
  }

  public static void Y(short keyHigh, int keyMid, JTextArea area, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] forwardArgs = u.a(KeyStroke.getKeyStroke(decodeString(-1711905270 - -18031,
          1711905270 - 9271, (int) key)));
      Method forwardMethod = u.d(-3842576595654861854L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = u.a(KeyStroke.getKeyStroke(decodeString(-1711905270 - -18030,
          -1711905270 - -(char) -32722, (int) key)));
      Method backwardMethod = u.d(-3842576595654861854L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void Y(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
      NotificationType type, long key) {
    try {
      // Keys for the reflectively resolved calls below are all derived from the caller's key.
      long parseKey = key ^ 0x52d01a2b2fa8L;
      long showKey = key ^ 0x5db604ffb6b6L;
      int showHigh = (int) (showKey >>> 48);
      int showMid = (int) (showKey << 16 >>> 32);
      int showLow = (int) (showKey << 48 >>> 48);
      long severityKey = key ^ 0x3224235a65c1L;
      long titleKey = key ^ 0x6f6f00684406L;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMid = (int) (titleKey << 16 >>> 32);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long contentKey = key ^ 0x57eb16e4fba4L;
      long typeKey = key ^ 0x64b8d2c0ad92L;
      int typeHigh = (int) (typeKey >>> 48);
      int typeMid = (int) (typeKey << 16 >>> 32);
      int typeLow = (int) (typeKey << 48 >>> 48);
      String[] flags = YU.Y();
      Object[] parseArgs = u.a(title, content, parseKey);
      Method parseMethod = u.d(5126073935711199320L, key);
      v6 parsed;
      try {
        parsed = (v6) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] severityArgs;
      if (key < 0L) {
        severityArgs = flags;
      } else {
        if (flags == null && parsed == null) {
          // Not a structured message: show title and content as they are.
          Object[] plainArgs = u.a(title, content, (short) showHigh, type, showMid, showLow,
              (Function<Notification, Notification>) notification -> notification);
          Method plainMethod = u.d(5165155802277819788L, key);
          try {
            plainMethod.invoke(null, plainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        severityArgs = u.a(severityKey);
      }
      Method severityMethod = u.d(5161675089049732058L, key);
      y severity;
      try {
        severity = (y) severityMethod.invoke(parsed, severityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = u.a((short) titleHigh, titleMid, titleLow);
      Method titleMethod = u.d(5161485279630799407L, key);
      String shownTitle;
      try {
        shownTitle = (String) titleMethod.invoke(parsed, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = u.a(contentKey);
      Method contentMethod = u.d(5161567330861436784L, key);
      String shownContent;
      try {
        shownContent = (String) contentMethod.invoke(parsed, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      NotificationType shownType;
      if (key > 0L && flags == null && severity == null) {
        shownType = type;
      } else {
        Object[] typeArgs = key <= 0L ? flags : u.a((short) typeHigh, typeMid, typeLow);
        Method typeMethod = u.d(5165078808947141858L, key);
        try {
          shownType = (NotificationType) typeMethod.invoke(severity, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Attaches the actions of the parsed message to the shown notification.
      Function<Notification, Notification> addActions = notification -> {
        try {
          long lambdaKey = 88859936197303L;
          long actionsKey = lambdaKey ^ 0x27ef2ef0f360L;
          long actionKey = lambdaKey ^ 0x2958f4847d00L;
          String[] lambdaFlags = YU.Y();
          Object[] actionsArgs = u.a(actionsKey);
          Method actionsMethod = u.d(-8369459313033258441L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(parsed, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = u.d();
          Method iteratorMethod = u.d(-8361401286523177529L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = u.d();
            Method hasNextMethod = u.d(-8360972270881000995L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = u.d();
            Method nextMethod = u.d(-8361050390618502536L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Yj item = (Yj) next;
            Object[] actionArgs = u.a(actionKey);
            Method actionMethod = u.d(-8369850481554373246L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(item, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification updated = notification.addAction(action);
            if (lambdaFlags != null) {
              return updated;
            }
          }
          return notification;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      Object[] showArgs = u.a(shownTitle, shownContent, (short) showHigh, shownType, showMid, showLow, addActions);
      Method showMethod = u.d(5165155802277819788L, key);
      try {
        showMethod.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static v6 Y(@NlsContexts.NotificationTitle String title, String xml, long key) {
    String @NlsSafe [] flags = YU.Y();
    try {
      @NlsSafe Element element = JDOMUtil.load(xml);
      if (!decodeString(-1755813720 - -(char) -23113, -1755813720 - -(char) -15714, (int) key)
          .equals(element.getName())) {
        return null;
      }
      Namespace namespace = element.getNamespace();
      String primaryText = element.getChildText(decodeString(-1755813720 - -(char) -23114,
          -1755813720 - -(char) -18363, (int) key), namespace);
      String text = primaryText;
      if (flags == null) {
        if (primaryText == null) {
          return null;
        }
        text = element.getChildText(decodeString(-1755813720 - -(char) -23119, -1755813720 - -(char) -23708,
            (int) key), namespace);
      }
      String severityText = element.getChildText(decodeString(-1755813720 - -(char) -23120,
          1755682650 + (char) -5572, (int) key), namespace);

      // Maps the severity text onto one of the severity constants.
      y severity;
      boolean matches = decodeString(-1755813720 - -(char) -23117, 1755682650 + (char) -700, (int) key)
          .equals(severityText);
      select: {
        if (key >= 0L && flags == null) {
          if (matches) {
            severity = (y) u.c(7533094755510464620L, key).get(null);
            break select;
          }
          matches = decodeString(-1755813720 - -(char) -23118, 1755813720 - (char) -1807, (int) key)
              .equals(severityText);
        }
        if (flags == null) {
          if (matches) {
            severity = (y) u.c(7532871189791629447L, key).get(null);
            break select;
          }
          matches = decodeString(-1755813720 - -(char) -23123, 1755813720 - (char) -5494, (int) key)
              .equals(severityText);
        }
        if (matches) {
          severity = (y) u.c(7532905678832290382L, key).get(null);
          if (flags == null) {
            break select;
          }
        }
        severity = null;
      }

      Element actionsElement = element.getChild(decodeString(-1755813720 - -(char) -23124,
          1755813720 - (char) -3670, (int) key), namespace);
      Object listSource = actionsElement;
      List actions;
      fill: {
        if (key > 0L) {
          if (actionsElement != null) {
            actions = new ArrayList<>();
            List children = actionsElement.getChildren(decodeString(-1755813720 - -(char) -23121,
                1755813720 - (char) -19517, (int) key), namespace);
            Object[] iteratorArgs = u.d();
            Method iteratorMethod = u.d(7509861033816453272L, key);
            Iterator iterator;
            try {
              iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = u.d();
              Method hasNextMethod = u.d(7511682495579476500L, key);
              boolean hasNext;
              try {
                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = u.d();
              Method nextMethod = u.d(7511603531719961009L, key);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Element child = (Element) next;
              String name = child.getChildText(decodeString(-1755813720 - -(char) -23122,
                  1755813720 - (char) -18629, (int) key), namespace);
              if (flags != null) {
                break fill;
              }
              if (name == null) {
                continue;
              }
              String value = child.getChildText(decodeString(-1755813720 - -(char) -23127,
                  1755682650 + (char) -3997, (int) key), namespace);
              if (key > 0L && value != null) {
                List target = actions;
                Object[] addArgs = u.a(new P(name, value));
                Method addMethod = u.d(7501845309380221402L, key);
                try {
                  addMethod.invoke(target, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            if (flags == null) {
              break fill;
            }
          }
          Object[] fallbackArgs = u.d();
          Method fallbackMethod = u.d(7500759164693006115L, key);
          try {
            listSource = fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        actions = (List) listSource;
      }
      return new z(severity, text, title, primaryText, actions);
    } catch (Throwable e) {
      return null;
    }
  }

  public static void Y(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content,
      short keyHigh, NotificationType type, int keyMid, int keyLow, Function function) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] scheduleArgs = u.a((Yw) application -> {
        try {
          long lambdaKey = 107960947480149L;
          long expireKey = lambdaKey ^ 0x5acc25ef14daL;
          long notificationKey = lambdaKey ^ 0x2fa44bde75e2L;
          // Expires earlier notifications with the same type, title and content.
          Object[] expireArgs = u.a((Predicate<Notification>) notification -> {
            try {
              long matchKey = 103756828758969L;
              String[] flags = YU.Y();
              Object[] typeArgs = u.a(type, notification.getType());
              Method typeEquals = u.d(-3304374669500898332L, matchKey);
              boolean matches;
              try {
                matches = (Boolean) typeEquals.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags != null) {
                return matches;
              }
              if (matches) {
                Object[] titleArgs = u.a(title, notification.getTitle());
                Method titleEquals = u.d(-3304374669500898332L, matchKey);
                try {
                  matches = (Boolean) titleEquals.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (matches) {
                Object[] contentArgs = u.a(content, notification.getContent());
                Method contentEquals = u.d(-3304374669500898332L, matchKey);
                try {
                  matches = (Boolean) contentEquals.invoke(null, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              return matches;
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, expireKey);
          Method expireMethod = u.d(-7520937292515811749L, lambdaKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = u.a(new D(notificationKey, title, content, type));
          Method applyMethod = u.d(-7509402888333687678L, lambdaKey);
          Object shown;
          try {
            shown = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) shown);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, key ^ 0x378dc94eeb33L);
      Method scheduleMethod = u.d(-1016400562671906967L, key);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void Y(Predicate predicate, long key) {
    try {
      String[] flags = YU.Y();
      D[] notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(D.class, null);
      int count = notifications.length;
      int index = 0;
      while (index < count) {
        D notification = notifications[index];
        if (key > 0L && flags == null) {
          Object[] testArgs = u.a(notification);
          Method testMethod = u.d(-9000838071310351044L, key);
          boolean matches;
          try {
            matches = (Boolean) testMethod.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (flags != null) {
          break;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void Y(Consumer consumer, Runnable runnable, long key) {
    try {
      Object[] args = u.a(new k(consumer, runnable), key ^ 0x2263ad38e342L);
      Method method = u.d(-462726184307194088L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void v(@NotNull Yw callback, long key) {
    try {
      String[] flags = YU.Y();
      if (key < 0L) {
        return;
      }
      if (flags == null && callback == null) {
        Object[] reportArgs = u.a(0);
        Method reportMethod = u.d(1920672350948366013L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 66465773355875L;
          long retryKey = lambdaKey ^ 0x78e69313eea6L;
          long disposedKey = lambdaKey ^ 0x30874e5f7de4L;
          String[] lambdaFlags = YU.Y();
          Application application = ApplicationManager.getApplication();
          if (lambdaFlags != null || application == null || !LoadingState.APP_READY.isOccurred()) {
            // The application is not ready yet: try again after a delay.
            Object[] retryArgs = u.a(application == null ? 3000L : 100L, retryKey, (Runnable) () -> {
              try {
                long retryLambdaKey = 13325631928247L;
                Object[] againArgs = u.a(callback, retryLambdaKey ^ 0x634edd4dace4L);
                Method againMethod = u.d(-5318098248183035714L, retryLambdaKey);
                try {
                  againMethod.invoke(null, againArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            Method retryMethod = u.d(-9036834110199907378L, lambdaKey);
            try {
              retryMethod.invoke(null, retryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaFlags == null) {
              return;
            }
          }
          boolean disposed = application.isDisposed();
          if (disposed) {
            Object[] disposedArgs = u.a(disposedKey);
            Method disposedMethod = u.d(-9036783349048902565L, lambdaKey);
            try {
              disposedMethod.invoke(callback, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaFlags == null) {
              return;
            }
          }
          Object[] readyArgs = u.a(application);
          Method readyMethod = u.d(-9017953236167535665L, lambdaKey);
          try {
            readyMethod.invoke(callback, readyArgs);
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

  public static void j(@NotNull short keyHigh, @NotNull Runnable runnable, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      String[] flags = YU.Y();
      if (runnable == null) {
        Object[] reportArgs = u.a(1);
        Method reportMethod = u.d(6905367498216526798L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      boolean ready = false;
      if (keyHigh >= 0) {
        if (state.isOccurred()) {
          Application application = ApplicationManager.getApplication();
          if (keyLow <= 0) {
            return;
          }
          ready = application != null;
        }
        if (!ready) {
          // Not ready yet: try again in three seconds.
          ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
          Object[] scheduleArgs = u.a((Runnable) () -> {
            try {
              long retryKey = 45096515883805L;
              long argsKey = retryKey ^ 0x142767840d3dL;
              Object[] againArgs = u.a((short) (int) (argsKey >>> 48), runnable, (int) (argsKey << 16 >>> 32),
                  (int) (argsKey << 48 >>> 48));
              Method againMethod = u.d(5974973977889462814L, retryKey);
              try {
                againMethod.invoke(null, againArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, 3000L, TimeUnit.MILLISECONDS);
          Method scheduleMethod = u.d(6880251619404198134L, key);
          try {
            scheduleMethod.invoke(scheduler, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!ready && flags == null) {
        return;
      }
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = u.a(runnable);
      Method executeMethod = u.d(6887071500927704134L, key);
      try {
        executeMethod.invoke(executor, executeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static void v(@NotNull long key, @NotNull Runnable runnable) {
    try {
      long retryKey = key ^ 0x49a4af2b0cc0L;
      String[] flags = YU.Y();
      if (runnable == null) {
        Object[] reportArgs = u.a(2);
        Method reportMethod = u.d(6985640691343125739L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LoadingState state = LoadingState.APP_READY;
      if (key <= 0L) {
        return;
      }
      if (state.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (flags != null || application != null) {
          if (flags == null) {
            application = ApplicationManager.getApplication();
          }
          if (flags == null && application.isDisposed()) {
            runnable.run();
            return;
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new Ya(runnable));
          return;
        }
      }
      // Not ready yet: try again after a delay.
      Object[] retryArgs = u.a(3000L, retryKey, (Runnable) () -> {
        try {
          long lambdaKey = 86567791798168L;
          Object[] againArgs = u.a(lambdaKey ^ 0x438ada8dc69dL, runnable);
          Method againMethod = u.d(-6414832790377402365L, lambdaKey);
          try {
            againMethod.invoke(null, againArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method retryMethod = u.d(6985230372638185896L, key);
      try {
        retryMethod.invoke(null, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean Y(Runnable runnable, long key) {
    try {
      long argsKey = key ^ 0x2f352afab346L;
      Object[] args = u.a((short) (int) (argsKey >>> 48), runnable, (int) (argsKey << 16 >>> 32),
          ModalityState.nonModal(), (int) (argsKey << 48 >>> 48));
      Method method = u.d(-4877285816547881947L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static boolean Y(short keyHigh, @NotNull Runnable runnable, int keyMid, @NotNull ModalityState state,
      int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long holderKey = key ^ 0x58b0640275a1L;
      int holderHigh = (int) (holderKey >>> 48);
      int holderMid = (int) (holderKey << 16 >>> 32);
      int holderLow = (int) (holderKey << 48 >>> 48);
      long resultKey = key ^ 0x7ea7865cac46L;
      if (state == null) {
        Object[] reportArgs = u.a(3);
        Method reportMethod = u.d(1105899970597946178L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      O holder = new O<>((short) holderHigh, holderMid, holderLow, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 80081248478128L;
          long resetKey = lambdaKey ^ 0x5e1d6c62ab8bL;
          String[] flags = YU.Y();
          Application application = ApplicationManager.getApplication();
          if (application != null && ModalityState.current().dominates(state)) {
            // The current modality blocks the requested one: report failure instead of running.
            Object[] resetArgs = u.a(resetKey, Boolean.FALSE);
            Method resetMethod = u.d(7063033289675639307L, lambdaKey);
            try {
              resetMethod.invoke(holder, resetArgs);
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
      Object[] resultArgs = u.a(resultKey);
      Method resultMethod = u.d(1087565093296418413L, key);
      Object result;
      try {
        result = resultMethod.invoke(holder, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void Y(int code) {
    long key = 134946480483351L;
    String[] flags = YU.Y();
    String format = decodeString(-1391963400 - 18367, 1391963400 + 17796, (int) key);
    Object[] args = new Object[3];
    if (flags == null) {
      if (code == 3) {
        args[0] = decodeString(-1391963400 - 18365, 1391963400 - 9895, (int) key);
      } else {
        args[0] = decodeString(-1391963400 - 18366, 1391963400 - 11426, (int) key);
      }
    }
    args[1] = decodeString(-1391963400 - 18388, 1391963400 + 7508, (int) key);
    if (flags == null) {
      switch (code) {
        case 1:
          args[2] = decodeString(-1391963400 - 18386, -1391963400 - 5374, (int) key);
          break;
        case 2:
          args[2] = decodeString(-1391963400 - 18385, 1391963400 + 2405, (int) key);
          break;
        case 3:
          args[2] = decodeString(-1391963400 - 18392, -1391963400 - 6540, (int) key);
          break;
        default:
          args[2] = decodeString(-1391963400 - 18387, 1391963400 + 10552, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decodeString(int id, int keyBits, int seed) {
    int idx = (id ^ seed ^ 0x6723) & 0xFFFF;
    if (stringCache[idx] == null) {
      char[] chars = stringTable[idx].toCharArray();
      int key;
      switch (chars[0] & 0xFF) {
        case 0: key = 1; break;
        case 1: key = 139; break;
        case 2: key = 227; break;
        case 3: key = 126; break;
        case 4: key = 65; break;
        case 5: key = 238; break;
        case 6: key = 223; break;
        case 7: key = 73; break;
        case 8: key = 37; break;
        case 9: key = 98; break;
        case 10: key = 181; break;
        case 11: key = 106; break;
        case 12: key = 17; break;
        case 13: key = 92; break;
        case 14: key = 237; break;
        case 15: key = 172; break;
        case 16: key = 224; break;
        case 17: key = 105; break;
        case 18: key = 203; break;
        case 19: key = 18; break;
        case 20: key = 202; break;
        case 21: key = 43; break;
        case 22: key = 252; break;
        case 23: key = 156; break;
        case 24: key = 3; break;
        case 25: key = 40; break;
        case 26: key = 102; break;
        case 27: key = 239; break;
        case 28: key = 58; break;
        case 29: key = 206; break;
        case 30: key = 60; break;
        case 31: key = 200; break;
        case 32: key = 110; break;
        case 33: key = 197; break;
        case 34: key = 72; break;
        case 35: key = 94; break;
        case 36: key = 42; break;
        case 37: key = 173; break;
        case 38: key = 12; break;
        case 39: key = 41; break;
        case 40: key = 53; break;
        case 41: key = 184; break;
        case 42: key = 255; break;
        case 43: key = 187; break;
        case 44: key = 124; break;
        case 45: key = 135; break;
        case 46: key = 16; break;
        case 47: key = 24; break;
        case 48: key = 241; break;
        case 49: key = 207; break;
        case 50: key = 188; break;
        case 51: key = 14; break;
        case 52: key = 186; break;
        case 53: key = 7; break;
        case 54: key = 6; break;
        case 55: key = 189; break;
        case 56: key = 77; break;
        case 57: key = 199; break;
        case 58: key = 211; break;
        case 59: key = 52; break;
        case 60: key = 233; break;
        case 61: key = 70; break;
        case 62: key = 174; break;
        case 63: key = 221; break;
        case 64: key = 30; break;
        case 65: key = 49; break;
        case 66: key = 90; break;
        case 67: key = 249; break;
        case 68: key = 38; break;
        case 69: key = 129; break;
        case 70: key = 134; break;
        case 71: key = 20; break;
        case 72: key = 39; break;
        case 73: key = 27; break;
        case 74: key = 68; break;
        case 75: key = 215; break;
        case 76: key = 148; break;
        case 77: key = 26; break;
        case 78: key = 213; break;
        case 79: key = 137; break;
        case 80: key = 103; break;
        case 81: key = 162; break;
        case 82: key = 176; break;
        case 83: key = 178; break;
        case 84: key = 253; break;
        case 85: key = 208; break;
        case 86: key = 144; break;
        case 87: key = 64; break;
        case 88: key = 195; break;
        case 89: key = 116; break;
        case 90: key = 166; break;
        case 91: key = 0; break;
        case 92: key = 155; break;
        case 93: key = 15; break;
        case 94: key = 5; break;
        case 95: key = 132; break;
        case 96: key = 198; break;
        case 97: key = 107; break;
        case 98: key = 56; break;
        case 99: key = 163; break;
        case 100: key = 2; break;
        case 101: key = 167; break;
        case 102: key = 201; break;
        case 103: key = 23; break;
        case 104: key = 44; break;
        case 105: key = 183; break;
        case 106: key = 95; break;
        case 107: key = 67; break;
        case 108: key = 115; break;
        case 109: key = 81; break;
        case 110: key = 243; break;
        case 111: key = 87; break;
        case 112: key = 225; break;
        case 113: key = 218; break;
        case 114: key = 121; break;
        case 115: key = 141; break;
        case 116: key = 193; break;
        case 117: key = 169; break;
        case 118: key = 112; break;
        case 119: key = 216; break;
        case 120: key = 149; break;
        case 121: key = 191; break;
        case 122: key = 168; break;
        case 123: key = 205; break;
        case 124: key = 55; break;
        case 125: key = 48; break;
        case 126: key = 133; break;
        case 127: key = 34; break;
        case 128: key = 136; break;
        case 129: key = 22; break;
        case 130: key = 19; break;
        case 131: key = 147; break;
        case 132: key = 192; break;
        case 133: key = 21; break;
        case 134: key = 86; break;
        case 135: key = 9; break;
        case 136: key = 196; break;
        case 137: key = 113; break;
        case 138: key = 142; break;
        case 139: key = 165; break;
        case 140: key = 8; break;
        case 141: key = 125; break;
        case 142: key = 74; break;
        case 143: key = 179; break;
        case 144: key = 158; break;
        case 145: key = 57; break;
        case 146: key = 240; break;
        case 147: key = 151; break;
        case 148: key = 244; break;
        case 149: key = 75; break;
        case 150: key = 182; break;
        case 151: key = 138; break;
        case 152: key = 222; break;
        case 153: key = 11; break;
        case 154: key = 31; break;
        case 155: key = 251; break;
        case 156: key = 140; break;
        case 157: key = 29; break;
        case 158: key = 88; break;
        case 159: key = 246; break;
        case 160: key = 63; break;
        case 161: key = 4; break;
        case 162: key = 214; break;
        case 163: key = 109; break;
        case 164: key = 177; break;
        case 165: key = 242; break;
        case 166: key = 85; break;
        case 167: key = 157; break;
        case 168: key = 120; break;
        case 169: key = 159; break;
        case 170: key = 128; break;
        case 171: key = 194; break;
        case 172: key = 69; break;
        case 173: key = 210; break;
        case 174: key = 47; break;
        case 175: key = 228; break;
        case 176: key = 229; break;
        case 177: key = 100; break;
        case 178: key = 62; break;
        case 179: key = 170; break;
        case 180: key = 51; break;
        case 181: key = 33; break;
        case 182: key = 91; break;
        case 183: key = 93; break;
        case 184: key = 28; break;
        case 185: key = 59; break;
        case 186: key = 145; break;
        case 187: key = 161; break;
        case 188: key = 25; break;
        case 189: key = 10; break;
        case 190: key = 219; break;
        case 191: key = 164; break;
        case 192: key = 231; break;
        case 193: key = 108; break;
        case 194: key = 123; break;
        case 195: key = 84; break;
        case 196: key = 150; break;
        case 197: key = 114; break;
        case 198: key = 32; break;
        case 199: key = 119; break;
        case 200: key = 175; break;
        case 201: key = 80; break;
        case 202: key = 36; break;
        case 203: key = 232; break;
        case 204: key = 35; break;
        case 205: key = 96; break;
        case 206: key = 122; break;
        case 207: key = 99; break;
        case 208: key = 234; break;
        case 209: key = 245; break;
        case 210: key = 45; break;
        case 211: key = 79; break;
        case 212: key = 54; break;
        case 213: key = 127; break;
        case 214: key = 226; break;
        case 215: key = 118; break;
        case 216: key = 111; break;
        case 217: key = 82; break;
        case 218: key = 130; break;
        case 219: key = 209; break;
        case 220: key = 154; break;
        case 221: key = 66; break;
        case 222: key = 46; break;
        case 223: key = 61; break;
        case 224: key = 89; break;
        case 225: key = 71; break;
        case 226: key = 131; break;
        case 227: key = 235; break;
        case 228: key = 185; break;
        case 229: key = 204; break;
        case 230: key = 254; break;
        case 231: key = 76; break;
        case 232: key = 146; break;
        case 233: key = 97; break;
        case 234: key = 230; break;
        case 235: key = 50; break;
        case 236: key = 217; break;
        case 237: key = 180; break;
        case 238: key = 83; break;
        case 239: key = 117; break;
        case 240: key = 248; break;
        case 241: key = 247; break;
        case 242: key = 190; break;
        case 243: key = 250; break;
        case 244: key = 152; break;
        case 245: key = 236; break;
        case 246: key = 101; break;
        case 247: key = 78; break;
        case 248: key = 143; break;
        case 249: key = 104; break;
        case 250: key = 212; break;
        case 251: key = 153; break;
        case 252: key = 13; break;
        case 253: key = 171; break;
        case 254: key = 220; break;
        default: key = 160; break;
      }
      int mixed = keyBits ^ seed;
      int evenKey = (mixed & 0xFF) - key;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - key;
      if (oddKey < 0) oddKey += 256;
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] ^= evenKey;
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        } else {
          chars[pos] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      stringCache[idx] = new String(chars).intern();
    }
    return stringCache[idx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
