/*
 * Publishes IDE notifications and an in-product dialog from messages given as XML, expires
 * matching earlier notifications, and defers work until the IDE application is ready. Most calls
 * go through Method objects returned by jl.d for a long key, with arguments packed by jl.a.
 * Further keys come from XORing the incoming callerId with constants. A key that must travel as
 * three parameters is split into a 16-bit high char, a 32-bit middle int and a 16-bit low char.
 * Most methods read the static field K through K() at entry, and its value selects between
 * branches. String constants come from a cache that a(int, int, int) fills on demand.
 */
package com.intellij.ide.h.V;

import com.intellij.K.G.K;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.h.K.hA;
import com.intellij.ide.h.K.jl;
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

/**
 * All members are static. The mutable static state is the field K and the entries of the cache b.
 */
public final class z {
  /**
   * Replaces the forward and then the backward focus traversal key sets of area. For each
   * direction, a KeyStroke is parsed from a string constant and handed to the same reflected
   * method (one lookup key serves both). The Set it returns is installed with
   * setFocusTraversalKeys. KeyStroke.getKeyStroke(String) yields null for text it cannot parse, so
   * each constant must stay a valid stroke description.
   */
  public static void K(long callerId, JTextArea area) {
    try {
      Object[] forwardArgs = jl.a(KeyStroke.getKeyStroke(a(883673940 - 15094, 883673940 + 7014, (int) callerId)));
      Method forwardMethod = jl.d(2663704446915420892L, callerId);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the target's own exception reach the caller
        // instead of the reflection wrapper. The same unwrapping follows each reflective call in
        // this class.
        throw e.getTargetException();
      }
      // Component.setFocusTraversalKeys throws IllegalArgumentException if the set holds null, a
      // KEY_TYPED stroke, or a stroke already mapped to another traversal direction of this
      // component. So the forward and backward strokes must differ.
      area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);

      // The backward direction repeats the same steps with a second stroke constant.
      Object[] backwardArgs = jl.a(KeyStroke.getKeyStroke(a(883673940 - 15093, 883673940 + 3650, (int) callerId)));
      Method backwardMethod = jl.d(2663704446915420892L, callerId);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves through rethrow unchanged and unwrapped.
      throw rethrow(thrown);
    }
  }
  /**
   * Publishes a notification for title and content, preferring what can be parsed out of content.
   * The parse arguments follow the order of the private parser K(String, long, String): title, a
   * derived key, then the XML text. With callerId non-negative, K unset and nothing parsed, the
   * caller's title, content and type are published unchanged. Otherwise title, content and type
   * are read from the parsed object and its level, and the notification gets one action per
   * factory the parsed object lists.
   */
  public static void K(@NlsContexts.NotificationTitle long callerId,
                       @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
                       @NlsContexts.NotificationContent String content, NotificationType notificationType) {
    try {
      // Each key is callerId XORed with its own constant, so one incoming id yields a distinct key
      // per reflective step. For example, callerId 0 yields the constants themselves.
      long parseKey = callerId ^ 0x574871805958L;
      long publishKey = callerId ^ 0x2a138eaa1921L;
      long levelKey = callerId ^ 0x25985859af59L;
      // The level key travels as three values: bits 63–48 as a char, bits 47–16 as an int and bits
      // 15–0 as a char. For 0x123456789ABCDEF0 these are 0x1234, 0x56789ABC and 0xDEF0.
      // K(Consumer, char, Runnable, int, char) shows the matching reassembly.
      int levelKeyHigh = (int) (levelKey >>> 48);
      int levelKeyMiddle = (int) (levelKey << 16 >>> 32);
      int levelKeyLow = (int) (levelKey << 48 >>> 48);
      long titleKey = callerId ^ 0xc2061db4c3fL;
      long contentKey = callerId ^ 0x2df089344c0L;
      long typeKey = callerId ^ 0x2049cdaadcdaL;
      // flow keeps the value K had when this call began. The lambdas below read K again when they
      // run, so they can see a different value.
      String flow = K();
      Object[] parseArgs = jl.a(title, parseKey, content);
      Method parseMethod = jl.d(-3054702528195278115L, callerId);
      com.intellij.ide.h.K.KJ data;
      try {
        data = (com.intellij.ide.h.K.KJ) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object levelSource = data;
      // A negative callerId skips both the plain publish and the level lookup, so levelSource
      // stays the parsed object itself.
      if (callerId >= 0L) {
        if (flow == null && data == null) {
          // no parsed data: publish the notification as it is
          Object[] plainArgs = jl.a(title, content, notificationType,
                                    (Function<Notification, Notification>) notification -> notification, publishKey);
          // This lookup key is the same one used for the final publish below. The argument order
          // (title, content, type, customizer, key) fits the public K(String, String,
          // NotificationType, Function, long). The identity customizer adds nothing to the
          // notification.
          Method plainMethod = jl.d(-3053975896366486185L, callerId);
          try {
            plainMethod.invoke(null, plainArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] levelArgs = jl.a((char) levelKeyHigh, levelKeyMiddle, (char) levelKeyLow);
        Method levelMethod = jl.d(-3053822614995306850L, callerId);
        try {
          // The level getter is called on the parsed object with the three-part key, not the whole
          // long.
          levelSource = levelMethod.invoke(data, levelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.h.K.R level = (com.intellij.ide.h.K.R) levelSource;

      Object[] titleArgs = jl.a(titleKey);
      Method titleMethod = jl.d(-3053779281246289991L, callerId);
      String dataTitle;
      try {
        // Once parsing produced an object, the shown title and content come from it, not from the
        // caller's arguments.
        dataTitle = (String) titleMethod.invoke(data, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = jl.a(contentKey);
      Method contentMethod = jl.d(-3055345694250354912L, callerId);
      String dataContent;
      try {
        dataContent = (String) contentMethod.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object typeSource = level;
      NotificationType dataType;
      // A null level falls back to the caller's notificationType. The parser can leave the level
      // null when the type text matches none of its names, so an unknown or missing type keeps the
      // caller's one.
      if (callerId >= 0L && flow == null && level == null) {
        dataType = notificationType;
      } else {
        if (callerId >= 0L) {
          Object[] typeArgs = jl.a(typeKey);
          Method typeMethod = jl.d(-3055335971656023556L, callerId);
          try {
            typeSource = typeMethod.invoke(level, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        dataType = (NotificationType) typeSource;
      }

      // This customizer adds one NotificationAction per factory from the parsed object, in
      // iteration order, and returns the notification it received. With K set at run time, it
      // stops after the first action. Being a lambda, it uses a fixed key instead of callerId.
      Object[] publishArgs = jl.a(dataTitle, dataContent, dataType, (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 136576446683592L;
          long factoriesKey = lambdaKey ^ 0x424915ccb8e2L;
          int factoriesKeyHigh = (int) (factoriesKey >>> 48);
          int factoriesKeyMiddle = (int) (factoriesKey << 16 >>> 32);
          int factoriesKeyLow = (int) (factoriesKey << 48 >>> 48);
          long actionKey = lambdaKey ^ 0x64b451762cb9L;
          String lambdaFlow = K();
          Object[] factoriesArgs = jl.a((char) factoriesKeyHigh, factoriesKeyMiddle, (char) factoriesKeyLow);
          Method factoriesMethod = jl.d(-2876251768639853163L, lambdaKey);
          Object factories;
          try {
            factories = factoriesMethod.invoke(data, factoriesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The factory collection is walked through reflected calls whose results are cast to
          // Iterator and Boolean. An empty collection adds no actions, and the notification is
          // returned as it came in.
          Object[] iteratorArgs = jl.d();
          Method iteratorMethod = jl.d(-2861378138484631240L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(factories, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = jl.d();
            Method hasNextMethod = jl.d(-2836510098080838898L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = jl.d();
            Method nextMethod = jl.d(-2836349646723075732L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            hA factory = (hA) next;
            Object[] actionArgs = jl.a(actionKey);
            Method actionMethod = jl.d(-2876037520714622932L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(factory, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification updated = notification.addAction(action);
            if (lambdaFlow != null) {
              return updated;
            }
          }
          return notification;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, publishKey);
      // The customizer is not run here. It travels with title, content and type to the publish
      // call, which decides when to apply it.
      Method publishMethod = jl.d(-3053975896366486185L, callerId);
      try {
        publishMethod.invoke(null, publishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Parses the notification XML; returns {@code null} when it can't be parsed.
   */
  private static com.intellij.ide.h.K.KJ K(@NlsContexts.NotificationTitle String title, long callerId, String xml) {
    // flow is K at entry. With K set, the missing-first-child exit below is bypassed.
    @NlsSafe String flow = K();
    try {
      // JDOMUtil.load parses the whole string and returns its root element. Its name must equal
      // one expected constant, or the result is null.
      @NlsSafe Element element = JDOMUtil.load(xml);
      if (a(-1112653230 - 2521, -1112653230 - 5091, (int) callerId).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        // firstText is a required child: with K unset, a missing one ends parsing with null.
        String firstText = element.getChildText(a(-1112653230 - 2522, 1112653230 - 12368, (int) callerId), namespace);
        String secondText = firstText;
        if (flow == null) {
          if (secondText == null) {
            return null;
          }
          // secondText comes from a second child and may be null. When K is set it stays equal to
          // firstText.
          secondText = element.getChildText(a(-1112653230 - 2515, -1112653230 - -8304, (int) callerId), namespace);
        }
        String typeText = element.getChildText(a(-1112653230 - 2516, 1112653230 + 14428, (int) callerId), namespace);

        com.intellij.ide.h.K.R level;
        // Resolves the level from typeText. For positive callerId with K unset, typeText is
        // compared with up to three names in order, and the first match picks one of three
        // constants read through jl.c. No match leaves level null. A missing type child gives null
        // typeText, which equals no name, since String.equals(null) is false.
        resolved: {
          boolean matches = a(-1112653230 - 2517, -1112653230 - -14834, (int) callerId).equals(typeText);
          if (callerId >= 0L && flow == null) {
            if (matches) {
              level = (com.intellij.ide.h.K.R) jl.c(-8304425145888982555L, callerId).get(null);
              if (callerId > 0L) {
                break resolved;
              }
              matches = flow.equals(typeText);
            } else {
              matches = a(-1112653230 - 2518, -1112653230 - -9786, (int) callerId).equals(typeText);
            }
          }
          if (flow == null) {
            if (matches) {
              level = (com.intellij.ide.h.K.R) jl.c(-8304613061866420090L, callerId).get(null);
              if (callerId >= 0L) {
                break resolved;
              }
              matches = flow.equals(typeText);
            } else {
              matches = a(-1112653230 - 2527, -1112653230 - -8357, (int) callerId).equals(typeText);
            }
          }
          if (matches) {
            level = (com.intellij.ide.h.K.R) jl.c(-8304562932687922543L, callerId).get(null);
            if (flow == null) {
              break resolved;
            }
          }
          level = null;
        }

        // The actions child is optional. For positive callerId, each of its entries with both a
        // text and a value child becomes a KV pair, in document order. Entries missing either part
        // are skipped without error.
        Element child = element.getChild(a(-1112653230 - 2528, 1112653230 + 7837, (int) callerId), namespace);
        List list;
        collected: {
          Object source = child;
          if (callerId > 0L) {
            if (child != null) {
              list = new ArrayList<>();
              List children = child.getChildren(a(-1112653230 - 2529, 1112653230 - 5744, (int) callerId), namespace);
              Object[] iteratorArgs = jl.d();
              Method iteratorMethod = jl.d(-8328775024247674572L, callerId);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              while (true) {
                Object[] hasNextArgs = jl.d();
                Method hasNextMethod = jl.d(-8325032239199805477L, callerId);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = jl.d();
                Method nextMethod = jl.d(-8325333445294987847L, callerId);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element action = (Element) next;
                String actionText = action.getChildText(a(-1112653230 - 2530, 1112653230 - 2170, (int) callerId), namespace);
                if (flow != null) {
                  break collected;
                }
                if (actionText != null) {
                  String actionValue = action.getChildText(a(-1112653230 - 2523, -1112653230 - 2038, (int) callerId), namespace);
                  if (actionValue != null) {
                    Object[] addArgs = jl.a(new KV(actionText, actionValue));
                    Method addMethod = jl.d(-8308025051650650058L, callerId);
                    try {
                      addMethod.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
              }
              if (flow == null) {
                break collected;
              }
            }
            // When the actions child is absent, the list comes from a reflected no-argument static
            // call instead of staying null.
            Object[] fallbackArgs = jl.d();
            Method fallbackMethod = jl.d(-8305198581315534190L, callerId);
            try {
              source = fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          list = (List) source;
        }
        // The result takes level, secondText, the caller's title, firstText and the action list,
        // in that argument order.
        return new Kw(level, secondText, title, firstText, list);
      }
      return null;
    } catch (Throwable t) {
      // any failure while reading the XML means there is nothing to show
      return null;
    }
  }
  /**
   * Shows the in-product dialog when {@link InProductNotificationDialog#enabled()} allows it,
   * otherwise publishes a notification.
   */
  public static void K(K callback, long callerId, com.intellij.ide.h.K.KJ data) {
    // The callback's flag, a mode read from data and InProductNotificationDialog.enabled()
    // together decide between scheduling the dialog and publishing a notification built from
    // data's title, content and level type.
    try {
      // Keys for each reflective step are derived from callerId. The mode and level keys are split
      // into char/int/char parts like elsewhere.
      long enabledKey = callerId ^ 0x30f3fd0081a1L;
      long modeKey = callerId ^ 0x5ab832889d48L;
      int modeKeyHigh = (int) (modeKey >>> 48);
      int modeKeyMiddle = (int) (modeKey << 16 >>> 32);
      int modeKeyLow = (int) (modeKey << 48 >>> 48);
      long titleKey = callerId ^ 0x39e6eb8afbbL;
      long contentKey = callerId ^ 0xd6107f0a744L;
      long levelKey = callerId ^ 0x2a26573a4cddL;
      int levelKeyHigh = (int) (levelKey >>> 48);
      int levelKeyMiddle = (int) (levelKey << 16 >>> 32);
      int levelKeyLow = (int) (levelKey << 48 >>> 48);
      long typeKey = callerId ^ 0x2ff7c2c93f5eL;
      long publishKey = callerId ^ 0x25ad81c9faa5L;
      String flow = K();
      Object titleValue = data;
      // Decides between the dialog and the notification. state starts as the callback's reflected
      // boolean mapped to 1 or 0. With K unset, a 0 sends control straight to publishing, a
      // negative callerId skips the title lookup, and otherwise state becomes an int read from
      // data.
      resolved: {
        Object[] enabledArgs = jl.a(enabledKey);
        Method enabledMethod = jl.d(3898554774569503431L, callerId);
        int state;
        try {
          state = ((Boolean) enabledMethod.invoke(callback, enabledArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        prompt: {
          if (flow == null) {
            if (state == 0) {
              break prompt;
            }
            if (callerId < 0L) {
              break resolved;
            }
            Object[] modeArgs = jl.a((char) modeKeyHigh, modeKeyMiddle, (char) modeKeyLow);
            Method modeMethod = jl.d(3899472667266604174L, callerId);
            try {
              state = (Integer) modeMethod.invoke(data, modeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // With non-negative callerId, a negative mode goes to publishing; any other mode defers
          // to InProductNotificationDialog.enabled(). So the dialog needs the callback's flag, a
          // mode of zero or more, and the dialog enabled. Example: flag true, mode 0 and dialog
          // enabled leads to the dialog.
          if (callerId >= 0L) {
            if (state < 0) {
              break prompt;
            }
            state = InProductNotificationDialog.enabled() ? 1 : 0;
          }
          if (state == 0) {
            break prompt;
          }
          Application application = ApplicationManager.getApplication();
          // The dialog is built inside a Runnable passed, with ModalityState.nonModal(), to a
          // reflected call on the Application, so it is created later and not on this call's
          // stack. After scheduling, the method returns when K is unset, so no notification is
          // published as well.
          Object[] laterArgs = jl.a((Runnable) () -> {
            try {
              long dialogKey = 4862177831617L;
              long dialogKeyMix = dialogKey ^ 0x40441e5b4048L;
              Object[] kindArgs = jl.a((char) (int) (dialogKeyMix >>> 48), (int) (dialogKeyMix << 16 >>> 32),
                                       (char) (int) (dialogKeyMix << 48 >>> 48));
              Method kindMethod = jl.d(-1504853980271443570L, dialogKey);
              int kind;
              try {
                // kind and time are read when the Runnable runs, not when it is scheduled. time
                // comes from a reflected static call with no arguments.
                kind = (Integer) kindMethod.invoke(data, kindArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] timeArgs = jl.d();
              Method timeMethod = jl.d(-1463298405464213209L, dialogKey);
              long time;
              try {
                time = (Long) timeMethod.invoke(null, timeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              InProductNotificationDialog dialog = new InProductNotificationDialog(null, kind, time);
              dialog.show();
              dialog.handleAction();
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, ModalityState.nonModal());
          Method laterMethod = jl.d(3938586796013079954L, callerId);
          try {
            laterMethod.invoke(application, laterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flow == null) {
            return;
          }
        }
        // Reached only on the publish path. A negative callerId skips this lookup and leaves
        // titleValue as data itself.
        Object[] titleArgs = jl.a(titleKey);
        Method titleMethod = jl.d(3898644285280361533L, callerId);
        try {
          titleValue = titleMethod.invoke(data, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Content and level are read from data in that order. The type getter below is called on the
      // level object, not on data.
      Object[] contentArgs = jl.a(contentKey);
      Method contentMethod = jl.d(3899331098090656932L, callerId);
      Object contentValue;
      try {
        contentValue = contentMethod.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] levelArgs = jl.a((char) levelKeyHigh, levelKeyMiddle, (char) levelKeyLow);
      Method levelMethod = jl.d(3898616705878168858L, callerId);
      Object level;
      try {
        level = levelMethod.invoke(data, levelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = jl.a(typeKey);
      Method typeMethod = jl.d(3899356007982932600L, callerId);
      Object typeValue;
      try {
        typeValue = typeMethod.invoke(level, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same customizer as in the two-string overload: one action per factory from data, stopping
      // after the first when K is set at run time.
      Object[] publishArgs = jl.a(titleValue, contentValue, typeValue, (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 50127233420161L;
          long factoriesKey = lambdaKey ^ 0x13e91cab6aabL;
          int factoriesKeyHigh = (int) (factoriesKey >>> 48);
          int factoriesKeyMiddle = (int) (factoriesKey << 16 >>> 32);
          int factoriesKeyLow = (int) (factoriesKey << 48 >>> 48);
          long actionKey = lambdaKey ^ 0x35145811fef0L;
          String lambdaFlow = K();
          Object[] factoriesArgs = jl.a((char) factoriesKeyHigh, factoriesKeyMiddle, (char) factoriesKeyLow);
          Method factoriesMethod = jl.d(746702404359438300L, lambdaKey);
          Object factories;
          try {
            factories = factoriesMethod.invoke(data, factoriesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = jl.d();
          Method iteratorMethod = jl.d(721427092552141681L, lambdaKey);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(factories, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = jl.d();
            Method hasNextMethod = jl.d(786969641513818439L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = jl.d();
            Method nextMethod = jl.d(786461589793661733L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            hA factory = (hA) next;
            Object[] actionArgs = jl.a(actionKey);
            Method actionMethod = jl.d(747336665730370149L, lambdaKey);
            NotificationAction action;
            try {
              action = (NotificationAction) actionMethod.invoke(factory, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification updated = notification.addAction(action);
            if (lambdaFlow != null) {
              return updated;
            }
          }
          return notification;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, publishKey);
      // The arguments follow (title, content, type, customizer, key), the order of the public
      // K(String, String, NotificationType, Function, long).
      Method publishMethod = jl.d(3898453322534457043L, callerId);
      try {
        publishMethod.invoke(null, publishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Publishes a notification built by {@code customizer}.
   */
  public static void K(@NlsContexts.NotificationTitle String title,
                       @NlsContexts.NotificationContent String content,
                       NotificationType notificationType,
                       Function customizer,
                       long callerId) {
    // Publishing is deferred: the g lambda takes an Application, and the pair (key, callback) fits
    // O(long, g), which calls back once the application is ready. Inside, earlier notifications
    // with the same type, title and content are expired before a new one is posted.
    try {
      Object[] args = jl.a(callerId ^ 0x3408354c25feL, (g) application -> {
        try {
          long lambdaKey = 100700189710187L;
          long expireKey = lambdaKey ^ 0x2121cef4003cL;
          long notificationKey = lambdaKey ^ 0x37f71c9711a2L;
          // matches notifications with the same type, title and content
          Object[] expireArgs = jl.a(expireKey, (Predicate<Notification>) notification -> {
            try {
              long predicateKey = 9048321852875L;
              String flow = K();
              // The checks run type, then title, then content, and stop at the first mismatch.
              // Each uses the same reflected two-argument static call that returns a Boolean. With
              // K set, only the type is compared.
              Object[] typeArgs = jl.a(notificationType, notification.getType());
              Method typeMethod = jl.d(-8906400789681351344L, predicateKey);
              boolean matches;
              try {
                matches = (Boolean) typeMethod.invoke(null, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flow != null) {
                return matches;
              }
              if (!matches) {
                return false;
              }
              Object[] titleArgs = jl.a(title, notification.getTitle());
              Method titleMethod = jl.d(-8906400789681351344L, predicateKey);
              try {
                matches = (Boolean) titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                return false;
              }
              Object[] contentArgs = jl.a(content, notification.getContent());
              Method contentMethod = jl.d(-8906400789681351344L, predicateKey);
              try {
                matches = (Boolean) contentMethod.invoke(null, contentArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return matches;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          // The arguments (expireKey, predicate) fit K(long, Predicate) below, which expires the
          // registered Ke notifications the predicate accepts.
          Method expireMethod = jl.d(6247963600077241260L, lambdaKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The new Ke gets title, content, a derived key and the type. The customizer may return
          // a different object. Its result is cast to Notification, so any other type ends in
          // ClassCastException through rethrow.
          Object[] applyArgs = jl.a(new Ke(title, content, notificationKey, notificationType));
          Method applyMethod = jl.d(6203315522123826347L, lambdaKey);
          Object customized;
          try {
            customized = applyMethod.invoke(customizer, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Notifications.Bus.notify with no project argument posts the notification without tying
          // it to a project.
          Notifications.Bus.notify((Notification) customized);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method method = jl.d(-3675749754759725104L, callerId);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Expires each Ke registered with the NotificationsManager (project filter null) for which
   * predicate returns true. The manager returns an array, so expiring entries while looping does
   * not change what is walked. With K set, the loop ends at the first element without testing it.
   */
  public static void K(long callerId, Predicate predicate) {
    try {
      String flow = K();
      Ke[] notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(Ke.class, null);
      int index = 0;
      while (index < notifications.length) {
        Ke notification = notifications[index];
        if (callerId >= 0L && flow == null) {
          Object[] args = jl.a(notification);
          Method method = jl.d(6263993313825149283L, callerId);
          boolean matches;
          try {
            // The predicate test is reached reflectively, with the notification as its only
            // argument.
            matches = (Boolean) method.invoke(predicate, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            notification.expire();
          }
          index++;
        }
        if (flow != null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Passes callback and runnable, wrapped together in a Kf, to a reflected static call keyed by
   * the callerId rebuilt from its three parts.
   */
  public static void K(Consumer callback, char keyHigh, Runnable runnable, int keyMiddle, char keyLow) {
    try {
      // keyHigh fills bits 63–48. (long) keyMiddle << 32 >>> 16 drops the sign extension of a
      // negative int and puts its 32 bits at 47–16. keyLow fills 15–0. Example: 0x1234, 0x56789ABC
      // and 0xDEF0 give 0x123456789ABCDEF0.
      long callerId = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] args = jl.a(callerId ^ 0x60a8f0585186L, new Kf(callback, runnable));
      Method method = jl.d(-5150629568007812184L, callerId);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Calls onComplete once the application is ready, or with a different callback if it is already
   * disposed. A negative callerId returns at once. The check itself runs later on the Swing event
   * thread.
   */
  public static void O(@NotNull long callerId, @NotNull g onComplete) {
    try {
      String flow = K();
      if (callerId < 0L) {
        return;
      }
      if (flow == null && onComplete == null) {
        // Codes 0, 1, 2 and 3, passed from O, h, A and the ModalityState overload, line up with
        // the cases of the private K(int), which formats a message and throws
        // IllegalArgumentException.
        Object[] errorArgs = jl.a(0);
        Method errorMethod = jl.d(-1637410055465900273L, callerId);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 93081790745499L;
          long scheduleKey = lambdaKey ^ 0x696265c14e9eL;
          int scheduleKeyHigh = (int) (scheduleKey >>> 48);
          int scheduleKeyMiddle = (int) (scheduleKey << 16 >>> 32);
          int scheduleKeyLow = (int) (scheduleKey << 48 >>> 48);
          long disposedKey = lambdaKey ^ 0x55d0665d2a7fL;
          String lambdaFlow = K();
          Application application = ApplicationManager.getApplication();
          boolean disposed;
          // The Application is used only when it exists and LoadingState.APP_READY has occurred.
          // Otherwise a retry is scheduled.
          if (lambdaFlow == null && application != null && LoadingState.APP_READY.isOccurred()) {
            disposed = application.isDisposed();
          } else {
            // not ready yet: retry later
            Object[] scheduleArgs = jl.a(application == null ? 3000L : 100L, (char) scheduleKeyHigh, (Runnable) () -> {
              try {
                long retryKey = 132249658545194L;
                Object[] retryArgs = jl.a(retryKey ^ 0x77724ddcbcb0L, onComplete);
                Method retryMethod = jl.d(6175383318192826014L, retryKey);
                try {
                  retryMethod.invoke(null, retryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, scheduleKeyMiddle, (char) scheduleKeyLow);
            Method scheduleMethod = jl.d(-8477327062454417671L, lambdaKey);
            try {
              scheduleMethod.invoke(null, scheduleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With K unset, this pass ends here and the scheduled retry takes over.
            if (lambdaFlow == null) {
              return;
            }
            disposed = application.isDisposed();
          }
          // A disposed application gets a different reflected callback on onComplete, with a
          // derived key instead of the Application, and the ready callback is skipped.
          if (disposed) {
            Object[] disposedArgs = jl.a(disposedKey);
            Method disposedMethod = jl.d(-8483176685346524032L, lambdaKey);
            try {
              disposedMethod.invoke(onComplete, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaFlow == null) {
              return;
            }
          }
          // Otherwise onComplete receives the live Application.
          Object[] readyArgs = jl.a(application);
          Method readyMethod = jl.d(-8491547541137975008L, lambdaKey);
          try {
            readyMethod.invoke(onComplete, readyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Runs runnable on the application's pooled executor once the application is ready, retrying
   * after 3000 ms through the app scheduler until then. A null runnable is reported with code 1
   * first. A negative callerId returns without doing anything.
   */
  public static void h(@NotNull Runnable runnable, long callerId) {
    try {
      if (callerId >= 0L && runnable == null) {
        Object[] errorArgs = jl.a(1);
        Method errorMethod = jl.d(8459032907583126317L, callerId);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (callerId < 0L) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (callerId <= 0L) {
          return;
        }
        if (application != null) {
          // The task goes to AppExecutorUtil's shared ExecutorService, off the calling thread. The
          // reflected call receives only the runnable.
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = jl.a(runnable);
          Method executeMethod = jl.d(8487799469208580830L, callerId);
          try {
            executeMethod.invoke(executor, executeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      // not ready yet: retry later
      ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
      // The retry Runnable makes a reflected call with (runnable, key), the parameter order of h.
      // It is scheduled 3000 ms out on AppExecutorUtil's scheduled executor, so the wait repeats
      // while the application stays unready.
      Object[] scheduleArgs = jl.a((Runnable) () -> {
        try {
          long retryKey = 89237925745604L;
          Object[] retryArgs = jl.a(runnable, retryKey ^ 0x1bba8973277cL);
          Method retryMethod = jl.d(5911693019022878391L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = jl.d(8488085461526173909L, callerId);
      try {
        scheduleMethod.invoke(scheduler, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Subscribes a Kc built from runnable to AppLifecycleListener.TOPIC once the application is
   * ready, and retries after a 3000 delay before that. A null runnable is reported with code 2. A
   * negative callerId returns at once.
   */
  public static void A(@NotNull Runnable runnable, long callerId) {
    try {
      long scheduleKey = callerId ^ 0x2c322d109060L;
      int scheduleKeyHigh = (int) (scheduleKey >>> 48);
      int scheduleKeyMiddle = (int) (scheduleKey << 16 >>> 32);
      int scheduleKeyLow = (int) (scheduleKey << 48 >>> 48);
      if (runnable == null) {
        Object[] errorArgs = jl.a(2);
        Method errorMethod = jl.d(6105155923787504368L, callerId);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (callerId < 0L) {
        return;
      }
      if (LoadingState.APP_READY.isOccurred()) {
        Application application = ApplicationManager.getApplication();
        if (callerId <= 0L || application != null) {
          if (callerId > 0L) {
            application = ApplicationManager.getApplication();
            // An already disposed application gets no listener. The runnable then runs
            // synchronously on the calling thread.
            if (application.isDisposed()) {
              runnable.run();
              return;
            }
          }
          // simpleConnect() takes no parent disposable, so nothing here disconnects the
          // subscription.
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new Kc(runnable));
          return;
        }
      }
      // not ready yet: retry later
      Object[] scheduleArgs = jl.a(3000L, (char) scheduleKeyHigh, (Runnable) () -> {
        try {
          long retryKey = 4338204375508L;
          Object[] retryArgs = jl.a(runnable, retryKey ^ 0x120a12e22cb1L);
          Method retryMethod = jl.d(8648353616164237345L, retryKey);
          try {
            retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, scheduleKeyMiddle, (char) scheduleKeyLow);
      Method scheduleMethod = jl.d(6099068668879607815L, callerId);
      try {
        scheduleMethod.invoke(null, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Forwards to a reflected call with (runnable, ModalityState.nonModal(), key), the parameter
   * order of K(Runnable, ModalityState, long), and returns its Boolean.
   */
  public static boolean K(long callerId, Runnable runnable) {
    try {
      Object[] args = jl.a(runnable, ModalityState.nonModal(), callerId ^ 0x639f29fd3579L);
      Method method = jl.d(3590862004341393874L, callerId);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * @return false if the current modality did not accept {@code state}, and hence the runnable wasn't run.
   */
  public static boolean K(Runnable runnable, @NotNull ModalityState state, long callerId) {
    try {
      long holderKey = callerId ^ 0x66e57d59cc9eL;
      long resultKey = callerId ^ 0x1546524b6084L;
      // A null state is reported with code 3 before any work is done.
      if (state == null) {
        Object[] errorArgs = jl.a(3);
        Method errorMethod = jl.d(344475739589610126L, callerId);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The lambda cannot assign a local, so the outcome lives in a holder created with TRUE. Only
      // a rejected modality sets it to FALSE.
      com.jetbrains.h.K.t accepted = new com.jetbrains.h.K.t<>(holderKey, Boolean.TRUE);
      // invokeAndWaitIfNeeded runs the lambda directly when already on the event dispatch thread,
      // and otherwise blocks until it has run there. So the holder is settled before it is read
      // below.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 130474201187008L;
          long updateKey = lambdaKey ^ 0x7c2e12b26d6fL;
          String lambdaFlow = K();
          Application application = ApplicationManager.getApplication();
          // Without an Application, the modality check is skipped and runnable runs. Otherwise
          // ModalityState.current() must accept state, or runnable is skipped and the result
          // becomes false.
          if (application != null && !ModalityState.current().accepts(state)) {
            Object[] updateArgs = jl.a(Boolean.FALSE, updateKey);
            Method updateMethod = jl.d(221615747016939655L, lambdaKey);
            try {
              updateMethod.invoke(accepted, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaFlow == null) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Object[] resultArgs = jl.a(resultKey);
      Method resultMethod = jl.d(345085477381570284L, callerId);
      Object result;
      try {
        result = resultMethod.invoke(accepted, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Returns the static field K. Most methods copy it into a local at entry, so one call sees a
   * single value.
   */
  public static String K() {
    return K;
  }
  /**
   * Builds an IllegalArgumentException message with String.format from a format constant and three
   * argument constants chosen by mode, then throws it. Mode 3 picks its own first argument. Modes
   * 1, 2 and 3 each pick their own third argument, and any other mode, 0 included, takes the
   * defaults.
   */
  private static void K(int mode) {
    long callerId = 10955068740383L;

    // Seeds are written as sums with char casts; for example (char) -1672 is 63864. The table slot
    // and key therefore come from run-time arithmetic passed to a(...).
    String format = a(1392749820 + (char) -1672, 1392880890 - (char) -6788, (int) callerId);
    Object[] args = new Object[3];
    switch (mode) {
      case 3 -> args[0] = a(1392749820 + (char) -1670, 1392749820 + (char) -2672, (int) callerId);
      default -> args[0] = a(1392749820 + (char) -1669, 1392749820 + (char) -6620, (int) callerId);
    }
    args[1] = a(1392749820 + (char) -1683, -1392749820 + -(char) -8052, (int) callerId);
    switch (mode) {
      case 1 -> args[2] = a(1392749820 + (char) -1681, 1392880890 - (char) -7191, (int) callerId);
      case 2 -> args[2] = a(1392749820 + (char) -1682, -1392749820 + -(char) -10969, (int) callerId);
      case 3 -> args[2] = a(1392749820 + (char) -1679, 1392880890 - (char) -9662, (int) callerId);
      default -> args[2] = a(1392749820 + (char) -1684, 1392749820 + (char) -3369, (int) callerId);
    }
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }
  /**
   * Sets the static field K read through K(). The static initializer calls this with null, and a
   * non-null value changes branch choices across the class.
   */
  public static void K(String value) {
    K = value;
  }
  private static String K;
  // encrypted strings, decoded on first use by a(int, int, int)
  private static final String[] a;
  /**
   * Cache with the same 21 slots as a. A slot stays null until a(int, int, int) first fills it.
   */
  private static final String[] b;
  /**
   * Maps the seeds to a slot, turns a[slot] into plain text on first use and caches the interned
   * result in b. The slot is (indexSeed ^ callerKey ^ 0xFFFFB566) & 0xFFFF, which must be below 21
   * for every call site.
   */
  private static String a(int indexSeed, int keySeed, int callerKey) {
    final int index = (indexSeed ^ callerKey ^ 0xFFFFB566) & 0xFFFF;
    if (b[index] == null) {

      final char[] data = a[index].toCharArray();
      // The low byte of the first char selects a per-string key from a fixed 256-entry table. That
      // first char is also transformed in the loop below.
      final int key = switch (data[0] & 0xFF) {
        case 0 -> 112; case 1 -> 145; case 2 -> 218; case 3 -> 213; case 4 -> 77;
        case 5 -> 193; case 6 -> 169; case 7 -> 225; case 8 -> 202; case 9 -> 239;
        case 10 -> 68; case 11 -> 52; case 12 -> 103; case 13 -> 67; case 14 -> 217;
        case 15 -> 98; case 16 -> 134; case 17 -> 161; case 18 -> 209; case 19 -> 93;
        case 20 -> 42; case 21 -> 237; case 22 -> 135; case 23 -> 33; case 24 -> 173;
        case 25 -> 175; case 26 -> 140; case 27 -> 7; case 28 -> 150; case 29 -> 245;
        case 30 -> 248; case 31 -> 70; case 32 -> 171; case 33 -> 2; case 34 -> 50;
        case 35 -> 37; case 36 -> 200; case 37 -> 110; case 38 -> 47; case 39 -> 104;
        case 40 -> 167; case 41 -> 137; case 42 -> 114; case 43 -> 16; case 44 -> 46;
        case 45 -> 243; case 46 -> 149; case 47 -> 189; case 48 -> 139; case 49 -> 214;
        case 50 -> 73; case 51 -> 80; case 52 -> 136; case 53 -> 223; case 54 -> 83;
        case 55 -> 97; case 56 -> 21; case 57 -> 10; case 58 -> 113; case 59 -> 38;
        case 60 -> 96; case 61 -> 99; case 62 -> 201; case 63 -> 74; case 64 -> 163;
        case 65 -> 128; case 66 -> 35; case 67 -> 123; case 68 -> 231; case 69 -> 28;
        case 70 -> 106; case 71 -> 43; case 72 -> 238; case 73 -> 116; case 74 -> 159;
        case 75 -> 55; case 76 -> 207; case 77 -> 206; case 78 -> 183; case 79 -> 44;
        case 80 -> 141; case 81 -> 172; case 82 -> 72; case 83 -> 185; case 84 -> 157;
        case 85 -> 165; case 86 -> 92; case 87 -> 76; case 88 -> 30; case 89 -> 12;
        case 90 -> 27; case 91 -> 148; case 92 -> 64; case 93 -> 130; case 94 -> 31;
        case 95 -> 187; case 96 -> 146; case 97 -> 105; case 98 -> 62; case 99 -> 215;
        case 100 -> 226; case 101 -> 138; case 102 -> 36; case 103 -> 25; case 104 -> 168;
        case 105 -> 179; case 106 -> 61; case 107 -> 69; case 108 -> 108; case 109 -> 232;
        case 110 -> 109; case 111 -> 14; case 112 -> 107; case 113 -> 255; case 114 -> 221;
        case 115 -> 29; case 116 -> 87; case 117 -> 19; case 118 -> 224; case 119 -> 86;
        case 120 -> 24; case 121 -> 132; case 122 -> 204; case 123 -> 9; case 124 -> 20;
        case 125 -> 233; case 126 -> 252; case 127 -> 250; case 128 -> 222; case 129 -> 196;
        case 130 -> 115; case 131 -> 26; case 132 -> 212; case 133 -> 65; case 134 -> 235;
        case 135 -> 153; case 136 -> 45; case 137 -> 11; case 138 -> 8; case 139 -> 127;
        case 140 -> 54; case 141 -> 220; case 142 -> 84; case 143 -> 197; case 144 -> 34;
        case 145 -> 18; case 146 -> 90; case 147 -> 59; case 148 -> 125; case 149 -> 51;
        case 150 -> 100; case 151 -> 95; case 152 -> 234; case 153 -> 186; case 154 -> 203;
        case 155 -> 142; case 156 -> 4; case 157 -> 219; case 158 -> 254; case 159 -> 236;
        case 160 -> 40; case 161 -> 63; case 162 -> 131; case 163 -> 160; case 164 -> 81;
        case 165 -> 71; case 166 -> 228; case 167 -> 79; case 168 -> 177; case 169 -> 117;
        case 170 -> 48; case 171 -> 89; case 172 -> 227; case 173 -> 6; case 174 -> 88;
        case 175 -> 39; case 176 -> 249; case 177 -> 102; case 178 -> 180; case 179 -> 23;
        case 180 -> 210; case 181 -> 119; case 182 -> 57; case 183 -> 22; case 184 -> 3;
        case 185 -> 253; case 186 -> 241; case 187 -> 120; case 188 -> 190; case 189 -> 85;
        case 190 -> 17; case 191 -> 129; case 192 -> 56; case 193 -> 251; case 194 -> 246;
        case 195 -> 111; case 196 -> 229; case 197 -> 94; case 198 -> 101; case 199 -> 32;
        case 200 -> 208; case 201 -> 158; case 202 -> 152; case 203 -> 143; case 204 -> 162;
        case 205 -> 195; case 206 -> 41; case 207 -> 118; case 208 -> 181; case 209 -> 147;
        case 210 -> 15; case 211 -> 91; case 212 -> 176; case 213 -> 216; case 214 -> 156;
        case 215 -> 164; case 216 -> 178; case 217 -> 166; case 218 -> 240; case 219 -> 13;
        case 220 -> 126; case 221 -> 1; case 222 -> 170; case 223 -> 75; case 224 -> 155;
        case 225 -> 66; case 226 -> 5; case 227 -> 198; case 228 -> 247; case 229 -> 121;
        case 230 -> 78; case 231 -> 0; case 232 -> 230; case 233 -> 242; case 234 -> 192;
        case 235 -> 124; case 236 -> 184; case 237 -> 144; case 238 -> 244; case 239 -> 133;
        case 240 -> 49; case 241 -> 191; case 242 -> 154; case 243 -> 82; case 244 -> 205;
        case 245 -> 194; case 246 -> 211; case 247 -> 151; case 248 -> 188; case 249 -> 53;
        case 250 -> 182; case 251 -> 199; case 252 -> 174; case 253 -> 122; case 254 -> 58;
        default -> 60;
      };

      // Two starting deltas come from keySeed ^ callerKey: its low byte and its second byte, each
      // minus key and wrapped into 0–255. Example: a low byte of 16 with key 112 gives 16 − 112 =
      // −96, plus 256 = 160.
      int mixed = keySeed ^ callerKey;
      int delta1 = (mixed & 0xFF) - key;
      if (delta1 < 0) {
        delta1 += 256;
      }
      int delta2 = ((mixed & 0xFFFF) >>> 8) - key;
      if (delta2 < 0) {
        delta2 += 256;
      }
      // Even positions use delta1 and odd positions delta2. After each char is transformed, its
      // delta is rotated right by 3 within 8 bits and XORed with the new char, so each char
      // depends on all earlier ones of the same parity. For example, a delta of 1 rotates to 32.
      for (int i = 0; i < data.length; ++i) {
        int shift = i % 2;
        if (shift == 0) {
          data[i] = (char) (data[i] ^ delta1);
          delta1 = (((delta1 >>> 3) | (delta1 << 5)) ^ data[i]) & 0xFF;
        } else {
          data[i] = (char) (data[i] ^ delta2);
          delta2 = (((delta2 >>> 3) | (delta2 << 5)) ^ data[i]) & 0xFF;
        }
      }
      // The work runs once per slot; later calls return the cached interned string.
      b[index] = new String(data).intern();
    }
    return b[index];
  }
  static {
    String[] strings = new String[21];
    int stringIndex = 0;
    String packed = "";
    int packedLength = "".length();
    K(null);
    int partLength = 11;
    int position = -1;
    int xorKey = 36;
    boolean lastBlock = false;
    while (true) {
      // Each segment's length is the char just before it. The first block starts with length 11
      // and the second with 24.
      position++;
      final char[] data = packed.substring(position, position + partLength).toCharArray();
      // the first character is decoded even before the length check
      int i = 0;
      do {
        // Each char is XORed with xorKey ^ mask, the mask cycling through seven values by
        // position. The first block uses xorKey 36 and the second 42.
        int mask = switch (i % 7) {
          case 0 -> 69;
          case 1 -> 79;
          case 2 -> 53;
          case 3 -> 96;
          case 4 -> 83;
          case 5 -> 49;
          default -> 1;
        };
        data[i] = (char) (data[i] ^ (xorKey ^ mask));
        i++;
      } while (i < data.length);
      strings[stringIndex++] = new String(data).intern();
      position += partLength;
      // While data remain, the char at position gives the next segment's length. When the first
      // block ends the second is set up, and when the second ends the loop stops.
      if (position < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = 24;
      position = -1;
      xorKey = 42;
      lastBlock = true;
    }
    // Both arrays hold 21 slots, so every slot computed by a(...) must fall in 0–20.
    a = strings;
    b = new String[21];
  }
  /**
   * Rethrows t unchanged, without wrapping. T is inferred as RuntimeException at each throw
   * rethrow(...) site, so checked exceptions pass without a throws clause, and the erased cast
   * does no run-time check. It never returns normally; the return type only lets callers write
   * throw so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
