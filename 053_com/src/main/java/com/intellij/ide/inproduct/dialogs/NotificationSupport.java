package com.intellij.ide.inproduct.dialogs;

import com.intellij.account.core.CommandOwner;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.P.security.ActionSpec;
import com.intellij.ide.P.security.NotificationInfo;
import com.intellij.ide.P.security.NotificationKind;
import com.intellij.ide.P.security.ReflectionHelper;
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

import com.jetbrains.common.util.ValueHolder;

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

public final class NotificationSupport {
  private static String key;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table from its two encoded blobs
  static {
    String[] table = new String[21];
    int count = 0;
    setKey("");
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\u000b';
    int position = -1;
    int blobKey = 44;
    boolean secondBlob = false;
    while (true) {
      position++;
      String segment = blob.substring(position, position + segmentLength);
      char[] chars = segment.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 57;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 82;
            break;
          case 3:
            mask = 64;
            break;
          case 4:
            mask = 77;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 28;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0018';
      position = -1;
      blobKey = 87;
    }
    encodedStrings = table;
    decodedStrings = new String[21];
  }

  public static void setTraversalKeys(long seed, JTextArea area) {
    try {
      Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decrypt(1695521520 + 26004, -1695521520 - 31054, (int) seed)));
      Method forwardMethod = ReflectionHelper.method(-8490960600358131700L, seed);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decrypt(1695521520 + 26005, 1695521520 + (char) -31840, (int) seed)));
      Method backwardMethod = ReflectionHelper.method(-8490960600358131700L, seed);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent long seed,
                                      @NlsContexts.NotificationContent String content, NotificationType type) {
    try {
      long parseSeed = seed ^ 0x19e62feadd5fL;
      int parseHigh = (int) (parseSeed >>> 32);
      int parseMiddle = (int) (parseSeed << 32 >>> 48);
      int parseLow = (int) (parseSeed << 48 >>> 48);
      long postSeed = seed ^ 0xcb7d383f3f2L;
      int postHigh = (int) (postSeed >>> 32);
      int postMiddle = (int) (postSeed << 32 >>> 48);
      int postLow = (int) (postSeed << 48 >>> 48);
      long kindSeed = seed ^ 0x5722f8d824eeL;
      int kindHigh = (int) (kindSeed >>> 32);
      int kindMiddle = (int) (kindSeed << 32 >>> 48);
      int kindLow = (int) (kindSeed << 48 >>> 48);
      long titleSeed = seed ^ 0x29ec69a9a8d0L;
      long contentSeed = seed ^ 0x3028148e98d8L;
      long typeSeed = seed ^ 0x6ccff6729ff1L;
      String marker = getKey();
      Object[] parseArgs = ReflectionHelper.args(parseHigh, (short) parseMiddle, parseLow, title, content);
      Method parseMethod = ReflectionHelper.method(-6054012530044982328L, seed);
      NotificationInfo info;
      try {
        info = (NotificationInfo) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current;
      resolved:
      {
        lookup:
        {
          found:
          {
            current = info;
            if (seed <= 0L) {
              break resolved;
            }
            if (marker == null) {
              break lookup;
            }
            if (current != null) {
              break found;
            }
            // Nothing could be parsed: post the plain notification as it is
            Object[] fallbackArgs = ReflectionHelper.args(title, postHigh, content, (short) postMiddle, type, postLow,
                    (Function<Notification, Notification>) notification -> notification);
            Method fallbackMethod = ReflectionHelper.method(-6053300723557469879L, seed);
            try {
              fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (marker == null) {
              break found;
            }
            return;
          }
          current = info;
        }
        Object[] kindArgs = ReflectionHelper.args(kindHigh, (short) kindMiddle, kindLow);
        Method kindMethod = ReflectionHelper.method(-6053150641253340591L, seed);
        try {
          current = kindMethod.invoke(current, kindArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      NotificationKind kind = (NotificationKind) current;
      Object[] titleArgs = ReflectionHelper.args(titleSeed);
      Method titleMethod = ReflectionHelper.method(-6054781996059074961L, seed);
      String notificationTitle;
      try {
        notificationTitle = (String) titleMethod.invoke(info, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(contentSeed);
      Method contentMethod = ReflectionHelper.method(-6054724628531469339L, seed);
      String notificationContent;
      try {
        notificationContent = (String) contentMethod.invoke(info, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object kindOrType = kind;
      NotificationType notificationType;
      typeResolved:
      {
        typeLookup:
        {
          kindLoaded:
          {
            useKind:
            {
              if (seed < 0L) {
                break typeLookup;
              }
              if (marker == null) {
                break kindLoaded;
              }
              if (kindOrType != null) {
                break useKind;
              }
              notificationType = type;
              break typeResolved;
            }
            kindOrType = kind;
          }
          Object[] typeArgs = ReflectionHelper.args(typeSeed);
          Method typeMethod = ReflectionHelper.method(-6054624906738124674L, seed);
          try {
            kindOrType = typeMethod.invoke(kindOrType, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        notificationType = (NotificationType) kindOrType;
      }
      Function actionsAdder = (Function<Notification, Notification>) notification -> {
        try {
          long lambdaSeed = 131862296894922L;
          long actionsSeed = lambdaSeed ^ 0x18b1631ff1aL;
          long actionSeed = lambdaSeed ^ 0x143cf2c2327cL;
          String lambdaMarker = getKey();
          Object[] actionsArgs = ReflectionHelper.args(actionsSeed);
          Method actionsMethod = ReflectionHelper.method(-7200048670196858858L, lambdaSeed);
          Object actions;
          try {
            actions = actionsMethod.invoke(info, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-7185492647861266589L, lambdaSeed);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-7160309122911388538L, lambdaSeed);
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
            Method nextMethod = ReflectionHelper.method(-7160388070306801270L, lambdaSeed);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionSpec spec = (ActionSpec) next;
            Object[] createArgs = ReflectionHelper.args(actionSeed);
            Method createMethod = ReflectionHelper.method(-7200061872623981825L, lambdaSeed);
            NotificationAction action;
            try {
              action = (NotificationAction) createMethod.invoke(spec, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (lambdaMarker == null) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      Object[] postArgs = ReflectionHelper.args(notificationTitle, postHigh, notificationContent, (short) postMiddle, notificationType, postLow, actionsAdder);
      Method postMethod = ReflectionHelper.method(-6053300723557469879L, seed);
      try {
        postMethod.invoke(null, postArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static NotificationInfo parseEntry(@NlsContexts.NotificationTitle int seedHigh, short seedMiddle, int seedLow,
                                             @NlsContexts.NotificationTitle String title, String xml) {
    @NlsSafe long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
    String marker = getKey();
    try {
      Element root = JDOMUtil.load(xml);
      if (decrypt(-1884786600 - 29759, 1884786600 + 29930, (int) seed).equals(root.getName())) {
        Namespace namespace = root.getNamespace();
        String header = root.getChildText(decrypt(-1884786600 - 29760, -1884786600 + -(char) -22107, (int) seed), namespace);
        String text;
        textRead:
        {
          text = header;
          if (marker == null) {
            break textRead;
          }
          if (text == null) {
            return null;
          }
          text = root.getChildText(decrypt(-1884786600 - 29753, -1884786600 + -(char) -22479, (int) seed), namespace);
        }
        String body = text;
        String kindName = root.getChildText(decrypt(-1884786600 - 29754, -1884786600 + -(char) -12795, (int) seed), namespace);
        NotificationKind kind;
        kindResolved:
        {
          boolean matches;
          String check;
          secondCheck:
          {
            firstDone:
            {
              String candidate;
              compareSecond:
              {
                firstMissed:
                {
                  matches = decrypt(-1884786600 - 29755, 1884786600 + (char) -24217, (int) seed).equals(kindName);
                  check = marker;
                  if (seedMiddle <= 0) {
                    break secondCheck;
                  }
                  if (check == null) {
                    break firstDone;
                  }
                  if (!matches) {
                    break firstMissed;
                  }
                  kind = (NotificationKind) ReflectionHelper.field(8550043676182593877L, seed).get(null);
                  candidate = marker;
                  if (seedMiddle <= 0) {
                    break compareSecond;
                  }
                  if (candidate != null) {
                    break kindResolved;
                  }
                }
                candidate = decrypt(-1884786600 - 29756, 1884786600 + (char) -9779, (int) seed);
              }
              matches = candidate.equals(kindName);
            }
            check = marker;
          }
          thirdCheck:
          {
            String candidate;
            compareThird:
            {
              secondMissed:
              {
                if (check == null) {
                  break thirdCheck;
                }
                if (!matches) {
                  break secondMissed;
                }
                kind = (NotificationKind) ReflectionHelper.field(8549987847520169016L, seed).get(null);
                candidate = marker;
                if (seedLow < 0) {
                  break compareThird;
                }
                if (candidate != null) {
                  break kindResolved;
                }
              }
              candidate = decrypt(-1884786600 - 29765, 1884786600 + (char) -6635, (int) seed);
            }
            matches = candidate.equals(kindName);
          }
          if (matches) {
            kind = (NotificationKind) ReflectionHelper.field(8549885150125746036L, seed).get(null);
            if (marker != null) {
              break kindResolved;
            }
          }
          kind = null;
        }
        Element actionsElement = root.getChild(decrypt(-1884786600 - 29766, -1884786600 + -(char) -23308, (int) seed), namespace);
        Object current = actionsElement;
        List actions;
        listResolved:
        {
          castList:
          {
            if (seedHigh >= 0) {
              if (current != null) {
                actions = new ArrayList<>();
                List children = actionsElement.getChildren(decrypt(-1884786600 - 29767, 1884786600 + 29291, (int) seed), namespace);
                Object[] iteratorArgs = ReflectionHelper.noArgs();
                Method iteratorMethod = ReflectionHelper.method(8506640221091040680L, seed);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                scan:
                while (true) {
                  Object[] hasNextArgs = ReflectionHelper.noArgs();
                  Method hasNextMethod = ReflectionHelper.method(8507614451772773942L, seed);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  boolean exhausted;
                  if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(8507676219283534650L, seed);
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
                      String actionName = actionElement.getChildText(decrypt(-1884786600 - 29768, -1884786600 + -(char) -16770, (int) seed), namespace);
                      String value = marker;
                      if (seedMiddle >= 0) {
                        if (value == null) {
                          break listResolved;
                        }
                        value = actionName;
                      }
                      linkChecked:
                      {
                        nameChecked:
                        {
                          if (marker != null) {
                            if (seedLow < 0) {
                              break linkChecked;
                            }
                            if (value == null) {
                              break nameChecked;
                            }
                            value = actionElement.getChildText(decrypt(-1884786600 - 29761, 1884786600 + (char) -10536, (int) seed), namespace);
                          }
                          String link = value;
                          if (seedMiddle <= 0) {
                            break linkChecked;
                          }
                          if (value != null) {
                            Object[] addArgs = ReflectionHelper.args(new ActionEntry(actionName, link));
                            Method addMethod = ReflectionHelper.method(8562729249056934178L, seed);
                            try {
                              addMethod.invoke(actions, addArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        }
                        value = marker;
                      }
                      if (value == null) {
                        exhausted = true;
                        continue;
                      }
                      break;
                    }
                    current = marker;
                    if (seedMiddle > 0) {
                      if (seedLow >= 0) {
                        if (current == null) {
                          break scan;
                        }
                        break listResolved;
                      }
                      break castList;
                    }
                    exhausted = false;
                  }
                }
              }
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method emptyMethod = ReflectionHelper.method(8564038232304490196L, seed);
              try {
                current = emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          actions = (List) current;
        }
        return new NotificationEntry(kind, body, title, header, actions);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void addNotificationActions(CommandOwner owner, NotificationInfo info, long seed) {
    try {
      long checkSeed = seed ^ 0x4a11a075f327L;
      long countSeed = seed ^ 0x7e8829a8aaL;
      long titleSeed = seed ^ 0x164be436a17L;
      long contentSeed = seed ^ 0x18a0c3645a1fL;
      long kindSeed = seed ^ 0x7faa2f32e629L;
      int kindHigh = (int) (kindSeed >>> 32);
      int kindMiddle = (int) (kindSeed << 32 >>> 48);
      int kindLow = (int) (kindSeed << 48 >>> 48);
      long typeSeed = seed ^ 0x444721985d36L;
      long postSeed = seed ^ 0x243f04693135L;
      int postHigh = (int) (postSeed >>> 32);
      int postMiddle = (int) (postSeed << 32 >>> 48);
      int postLow = (int) (postSeed << 48 >>> 48);
      String marker = getKey();
      Object title;
      titleResolved:
      {
        titleLookup:
        {
          notifyInstead:
          {
            int flag;
            flagResolved:
            {
              Object[] checkArgs = ReflectionHelper.args(checkSeed);
              Method checkMethod = ReflectionHelper.method(7582291259651322522L, seed);
              try {
                flag = ((Boolean) checkMethod.invoke(owner, checkArgs)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker == null) {
                break flagResolved;
              }
              if (flag == 0) {
                break notifyInstead;
              }
              title = info;
              if (seed < 0L) {
                break titleResolved;
              }
              if (marker == null) {
                break titleLookup;
              }
              Object[] countArgs = ReflectionHelper.args(countSeed);
              Method countMethod = ReflectionHelper.method(7583736903755864620L, seed);
              try {
                flag = (Integer) countMethod.invoke(title, countArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (seed >= 0L) {
              if (flag < 0) {
                break notifyInstead;
              }
              flag = InProductNotificationDialog.enabled() ? 1 : 0;
            }
            if (flag == 0) {
              break notifyInstead;
            }
            // Show the dialog instead of a balloon notification
            Application application = ApplicationManager.getApplication();
            Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
              try {
                long lambdaSeed = 76094287231165L;
                Object[] idArgs = ReflectionHelper.args(lambdaSeed ^ 0x6546148478f5L);
                Method idMethod = ReflectionHelper.method(-5088577540225873293L, lambdaSeed);
                int intValue;
                try {
                  intValue = (Integer) idMethod.invoke(info, idArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] timeArgs = ReflectionHelper.noArgs();
                Method timeMethod = ReflectionHelper.method(-5058171305544225985L, lambdaSeed);
                long longValue;
                try {
                  longValue = (Long) timeMethod.invoke(null, timeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                InProductNotificationDialog dialog = new InProductNotificationDialog(null, intValue, longValue);
                dialog.show();
                dialog.handleAction();
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }, ModalityState.nonModal());
            Method laterMethod = ReflectionHelper.method(7605414524446141013L, seed);
            try {
              laterMethod.invoke(application, laterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (marker == null) {
              break notifyInstead;
            }
            return;
          }
          title = info;
        }
        Object[] titleArgs = ReflectionHelper.args(titleSeed);
        Method titleMethod = ReflectionHelper.method(7583568446032256168L, seed);
        try {
          title = titleMethod.invoke(title, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contentArgs = ReflectionHelper.args(contentSeed);
      Method contentMethod = ReflectionHelper.method(7583609388963225890L, seed);
      Object body;
      try {
        body = contentMethod.invoke(info, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = ReflectionHelper.args(kindHigh, (short) kindMiddle, kindLow);
      Method kindMethod = ReflectionHelper.method(7582314754945869974L, seed);
      Object kind;
      try {
        kind = kindMethod.invoke(info, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.args(typeSeed);
      Method typeMethod = ReflectionHelper.method(7583655164554181305L, seed);
      Object type;
      try {
        type = typeMethod.invoke(kind, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] postArgs = ReflectionHelper.args(title, postHigh, body, (short) postMiddle, type, postLow, (Function<Notification, Notification>) notification -> {
        try {
          long lambdaSeed = 53042322395455L;
          long actionsSeed = lambdaSeed ^ 0x465b63a4b3efL;
          long actionSeed = lambdaSeed ^ 0x53ec87577e89L;
          String lambdaMarker = getKey();
          Object[] actionsArgs = ReflectionHelper.args(actionsSeed);
          Method actionsMethod = ReflectionHelper.method(-3395417037442265885L, lambdaSeed);
          Object actions;
          try {
            actions = actionsMethod.invoke(info, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(-3405487327293138026L, lambdaSeed);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-3435051233474908045L, lambdaSeed);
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
            Method nextMethod = ReflectionHelper.method(-3434989581911566977L, lambdaSeed);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ActionSpec spec = (ActionSpec) next;
            Object[] createArgs = ReflectionHelper.args(actionSeed);
            Method createMethod = ReflectionHelper.method(-3395298436315306486L, lambdaSeed);
            NotificationAction action;
            try {
              action = (NotificationAction) createMethod.invoke(spec, createArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Notification withAction = notification.addAction(action);
            if (lambdaMarker == null) {
              return withAction;
            }
          }
          return notification;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method postMethod = ReflectionHelper.method(7582218546916569998L, seed);
      try {
        postMethod.invoke(null, postArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void postNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent int seedHigh,
                                      @NlsContexts.NotificationContent String content, short seedMiddle, NotificationType type, int seedLow,
                                      Function function) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      Object[] readyArgs = ReflectionHelper.args((ApplicationCallback) application -> {
        try {
          long callbackSeed = 97584400488724L;
          long expireSeed = callbackSeed ^ 0x1de474beff9dL;
          long notificationSeed = callbackSeed ^ 0x32d1a12950a8L;
          // Expire earlier notifications with the same type, title and content
          Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>) notification -> {
            try {
              long matchSeed = 83731963464423L;
              String lambdaMarker = getKey();
              boolean matches;
              mismatch:
              {
                typeChecked:
                {
                  Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
                  Method typeEquals = ReflectionHelper.method(5425189479241597543L, matchSeed);
                  try {
                    matches = (Boolean) typeEquals.invoke(null, typeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (lambdaMarker == null) {
                    break typeChecked;
                  }
                  if (!matches) {
                    break mismatch;
                  }
                  Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                  Method titleEquals = ReflectionHelper.method(5425189479241597543L, matchSeed);
                  try {
                    matches = (Boolean) titleEquals.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                titleChecked:
                {
                  if (lambdaMarker == null) {
                    break titleChecked;
                  }
                  if (!matches) {
                    break mismatch;
                  }
                  Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                  Method contentEquals = ReflectionHelper.method(5425189479241597543L, matchSeed);
                  try {
                    matches = (Boolean) contentEquals.invoke(null, contentArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                if (lambdaMarker == null) {
                  return matches;
                }
                if (matches) {
                  return true;
                }
              }
              matches = false;
              return matches;
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, expireSeed);
          Method expireMethod = ReflectionHelper.method(-2825223450053400684L, callbackSeed);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(new ManagedNotification(notificationSeed, title, content, type));
          Method applyMethod = ReflectionHelper.method(-2852332826653283782L, callbackSeed);
          Object decorated;
          try {
            decorated = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) decorated);
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, seed ^ 0x6ad57d53acdfL);
      Method readyMethod = ReflectionHelper.method(6363132033553472834L, seed);
      try {
        readyMethod.invoke(null, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void expireNotifications(Predicate predicate, long seed) {
    try {
      ManagedNotification[] notifications = NotificationsManager.getNotificationsManager()
              .getNotificationsOfType(ManagedNotification.class, null);
      int length = notifications.length;
      String marker = getKey();
      int index = 0;
      String current = marker;
      while (index < length) {
        ManagedNotification notification = notifications[index];
        String check;
        checked:
        {
          counted:
          {
            handled:
            {
              check = current;
              if (seed <= 0L) {
                break checked;
              }
              if (check == null) {
                break counted;
              }
              Object[] testArgs = ReflectionHelper.args(notification);
              Method testMethod = ReflectionHelper.method(2823990551622241382L, seed);
              boolean matches;
              try {
                matches = (Boolean) testMethod.invoke(predicate, testArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!matches) {
                break handled;
              }
              notification.expire();
            }
            index++;
          }
          check = current;
        }
        if (check == null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void addHandler(Consumer consumer, long seed, Runnable runnable) {
    try {
      Object[] readyArgs = ReflectionHelper.args(new ConsumerRunnable(consumer, runnable), seed ^ 0x4e80cfa7c6bcL);
      Method readyMethod = ReflectionHelper.method(3615623637390423841L, seed);
      try {
        readyMethod.invoke(null, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void runWhenAppReady(@NotNull ApplicationCallback callback, long seed) {
    try {
      if (seed <= 0L) {
        return;
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaSeed = 58617314987531L;
          long retrySeed = lambdaSeed ^ 0x1fa20dbcae08L;
          long disposedSeed = lambdaSeed ^ 0x67c19dec8c03L;
          int disposedHigh = (int) (disposedSeed >>> 32);
          int disposedMiddle = (int) (disposedSeed << 32 >>> 48);
          int disposedLow = (int) (disposedSeed << 48 >>> 48);
          String lambdaMarker = getKey();
          Application application = ApplicationManager.getApplication();
          boolean occurred;
          stateChecked:
          {
            ready:
            {
              Application current;
              retry:
              {
                notReady:
                {
                  current = application;
                  if (lambdaMarker == null) {
                    break retry;
                  }
                  if (current == null) {
                    break notReady;
                  }
                  occurred = LoadingState.APP_READY.isOccurred();
                  if (lambdaMarker == null) {
                    break stateChecked;
                  }
                  if (!occurred) {
                    break notReady;
                  }
                  break ready;
                }
                current = application;
              }
              // Not ready yet: try again later
              Object[] retryArgs = ReflectionHelper.args(current == null ? 3000L : 100L, (Runnable) () -> {
                try {
                  long innerSeed = 133010394931784L;
                  Object[] againArgs = ReflectionHelper.args(callback, innerSeed ^ 0x161f14359740L);
                  Method againMethod = ReflectionHelper.method(7192563157305075421L, innerSeed);
                  try {
                    againMethod.invoke(null, againArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              }, retrySeed);
              Method scheduleMethod = ReflectionHelper.method(-3473824029738299331L, lambdaSeed);
              try {
                scheduleMethod.invoke(null, retryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (lambdaMarker != null) {
                return;
              }
            }
            occurred = application.isDisposed();
          }
          if (occurred) {
            Object[] disposedArgs = ReflectionHelper.args(disposedHigh, (short) disposedMiddle, disposedLow);
            Method disposedMethod = ReflectionHelper.method(-3471138100486857936L, lambdaSeed);
            try {
              disposedMethod.invoke(callback, disposedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaMarker != null) {
              return;
            }
          }
          Object[] runArgs = ReflectionHelper.args(application);
          Method runMethod = ReflectionHelper.method(-3479084919711717633L, lambdaSeed);
          try {
            runMethod.invoke(callback, runArgs);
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

  public static void executeWhenLoaded(@NotNull int seedHigh, short seedMiddle, int seedLow, @NotNull Runnable runnable) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      notLoaded:
      {
        LoadingState state = LoadingState.APP_READY;
        if (seedMiddle > 0) {
          return;
        }
        if (!state.isOccurred()) {
          break notLoaded;
        }
        Application application = ApplicationManager.getApplication();
        if (seedLow <= 0) {
          return;
        }
        if (application == null) {
          break notLoaded;
        }
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = ReflectionHelper.args(runnable);
        Method executeMethod = ReflectionHelper.method(7379175017857443357L, seed);
        try {
          executeMethod.invoke(appExecutorService, executeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaSeed = 110455362360251L;
          long argsSeed = lambdaSeed ^ 0x4f34beec74a0L;
          Object[] againArgs = ReflectionHelper.args((int) (argsSeed >>> 32), (short) (int) (argsSeed << 32 >>> 48), (int) (argsSeed << 48 >>> 48),
                  runnable);
          Method againMethod = ReflectionHelper.method(1329790456835219990L, lambdaSeed);
          try {
            againMethod.invoke(null, againArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method scheduleMethod = ReflectionHelper.method(7381176752813806796L, seed);
      try {
        scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void runOnAppStarted(@NotNull int seedHigh, @NotNull Runnable runnable, short seedMiddle, int seedLow) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long retrySeed = seed ^ 0x5abf6cc91426L;
      done:
      {
        retry:
        {
          Application application;
          loaded:
          {
            LoadingState state = LoadingState.APP_READY;
            if (seedHigh < 0) {
              break done;
            }
            if (!state.isOccurred()) {
              break retry;
            }
            application = ApplicationManager.getApplication();
            if (seedLow < 0) {
              break loaded;
            }
            if (application == null) {
              break retry;
            }
            application = ApplicationManager.getApplication();
          }
          if (seedMiddle < 0) {
            if (application.isDisposed()) {
              runnable.run();
              return;
            }
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppStartedListener(runnable));
          return;
        }
        Object[] scheduleArgs = ReflectionHelper.args(3000L, (Runnable) () -> {
          try {
            long lambdaSeed = 17505438861624L;
            long argsSeed = lambdaSeed ^ 0x7fb9443e7d1dL;
            Object[] againArgs = ReflectionHelper.args((int) (argsSeed >>> 32), runnable, (short) (int) (argsSeed << 32 >>> 48),
                    (int) (argsSeed << 48 >>> 48));
            Method againMethod = ReflectionHelper.method(642152050481295385L, lambdaSeed);
            try {
              againMethod.invoke(null, againArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, retrySeed);
        Method scheduleMethod = ReflectionHelper.method(8494979042696374803L, seed);
        try {
          scheduleMethod.invoke(null, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean invokeOnEdt(Runnable runnable, long seed) {
    try {
      long argsSeed = seed ^ 0xbc15d209b53L;
      Object[] invokeArgs = ReflectionHelper.args((int) (argsSeed >>> 32), (short) (int) (argsSeed << 32 >>> 48), (int) (argsSeed << 48 >>> 48), runnable,
              ModalityState.nonModal());
      Method invokeMethod = ReflectionHelper.method(-2599570861810198831L, seed);
      try {
        return (Boolean) invokeMethod.invoke(null, invokeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // returns false and skips the runnable if the current modality state does not accept the given one
  public static boolean invokeInModality(int seedHigh, @NotNull short seedMiddle, int seedLow, Runnable runnable, @NotNull ModalityState state) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMiddle << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long holderSeed = seed ^ 0x3c253561e055L;
      long resultSeed = seed ^ 0x3d6e43a8ad12L;
      ValueHolder result = new ValueHolder<>(Boolean.TRUE, holderSeed);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaSeed = 87337591632320L;
          long setSeed = lambdaSeed ^ 0x5ce796c5dc8fL;
          String lambdaMarker = getKey();
          Application application = ApplicationManager.getApplication();
          accepted:
          {
            if (application == null || ModalityState.current().accepts(state)) {
              break accepted;
            }
            Object[] setArgs = ReflectionHelper.args(setSeed, Boolean.FALSE);
            Method setMethod = ReflectionHelper.method(-1147544521714512181L, lambdaSeed);
            try {
              setMethod.invoke(result, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaMarker != null) {
              return;
            }
          }
          runnable.run();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Object[] getArgs = ReflectionHelper.args(resultSeed);
      Method getMethod = ReflectionHelper.method(4673390896805315428L, seed);
      Object value;
      try {
        value = getMethod.invoke(result, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setKey(String value) {
    key = value;
  }

  public static String getKey() {
    return key;
  }

  // Decodes the string at the index derived from the given values and caches it
  private static String decrypt(int first, int second, int third) {
    int index = (first ^ third ^ 0xffff8b61) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int substitution;
      switch (chars[0] & 0xff) {
        case 0: substitution = 36; break;
        case 1: substitution = 86; break;
        case 2: substitution = 63; break;
        case 3: substitution = 25; break;
        case 4: substitution = 172; break;
        case 5: substitution = 213; break;
        case 6: substitution = 114; break;
        case 7: substitution = 155; break;
        case 8: substitution = 201; break;
        case 9: substitution = 226; break;
        case 10: substitution = 249; break;
        case 11: substitution = 106; break;
        case 12: substitution = 11; break;
        case 13: substitution = 48; break;
        case 14: substitution = 231; break;
        case 15: substitution = 59; break;
        case 16: substitution = 28; break;
        case 17: substitution = 115; break;
        case 18: substitution = 145; break;
        case 19: substitution = 131; break;
        case 20: substitution = 76; break;
        case 21: substitution = 122; break;
        case 22: substitution = 38; break;
        case 23: substitution = 221; break;
        case 24: substitution = 62; break;
        case 25: substitution = 157; break;
        case 26: substitution = 125; break;
        case 27: substitution = 137; break;
        case 28: substitution = 127; break;
        case 29: substitution = 87; break;
        case 30: substitution = 163; break;
        case 31: substitution = 237; break;
        case 32: substitution = 133; break;
        case 33: substitution = 54; break;
        case 34: substitution = 208; break;
        case 35: substitution = 98; break;
        case 36: substitution = 248; break;
        case 37: substitution = 33; break;
        case 38: substitution = 215; break;
        case 39: substitution = 46; break;
        case 40: substitution = 166; break;
        case 41: substitution = 225; break;
        case 42: substitution = 255; break;
        case 43: substitution = 73; break;
        case 44: substitution = 209; break;
        case 45: substitution = 242; break;
        case 46: substitution = 128; break;
        case 47: substitution = 194; break;
        case 48: substitution = 4; break;
        case 49: substitution = 182; break;
        case 50: substitution = 197; break;
        case 51: substitution = 24; break;
        case 52: substitution = 169; break;
        case 53: substitution = 26; break;
        case 54: substitution = 35; break;
        case 55: substitution = 223; break;
        case 56: substitution = 60; break;
        case 57: substitution = 51; break;
        case 58: substitution = 202; break;
        case 59: substitution = 191; break;
        case 60: substitution = 188; break;
        case 61: substitution = 187; break;
        case 62: substitution = 14; break;
        case 63: substitution = 227; break;
        case 64: substitution = 143; break;
        case 65: substitution = 93; break;
        case 66: substitution = 189; break;
        case 67: substitution = 220; break;
        case 68: substitution = 224; break;
        case 69: substitution = 174; break;
        case 70: substitution = 141; break;
        case 71: substitution = 171; break;
        case 72: substitution = 107; break;
        case 73: substitution = 124; break;
        case 74: substitution = 52; break;
        case 75: substitution = 8; break;
        case 76: substitution = 69; break;
        case 77: substitution = 10; break;
        case 78: substitution = 153; break;
        case 79: substitution = 6; break;
        case 80: substitution = 117; break;
        case 81: substitution = 50; break;
        case 82: substitution = 156; break;
        case 83: substitution = 207; break;
        case 84: substitution = 211; break;
        case 85: substitution = 85; break;
        case 86: substitution = 246; break;
        case 87: substitution = 168; break;
        case 88: substitution = 101; break;
        case 89: substitution = 1; break;
        case 90: substitution = 2; break;
        case 91: substitution = 147; break;
        case 92: substitution = 88; break;
        case 93: substitution = 102; break;
        case 94: substitution = 177; break;
        case 95: substitution = 192; break;
        case 96: substitution = 40; break;
        case 97: substitution = 37; break;
        case 98: substitution = 140; break;
        case 99: substitution = 159; break;
        case 100: substitution = 32; break;
        case 101: substitution = 83; break;
        case 102: substitution = 99; break;
        case 103: substitution = 113; break;
        case 104: substitution = 21; break;
        case 105: substitution = 110; break;
        case 106: substitution = 245; break;
        case 107: substitution = 41; break;
        case 108: substitution = 176; break;
        case 109: substitution = 39; break;
        case 110: substitution = 80; break;
        case 111: substitution = 64; break;
        case 112: substitution = 243; break;
        case 113: substitution = 144; break;
        case 114: substitution = 121; break;
        case 115: substitution = 118; break;
        case 116: substitution = 210; break;
        case 117: substitution = 111; break;
        case 118: substitution = 138; break;
        case 119: substitution = 252; break;
        case 120: substitution = 235; break;
        case 121: substitution = 120; break;
        case 122: substitution = 112; break;
        case 123: substitution = 45; break;
        case 124: substitution = 3; break;
        case 125: substitution = 139; break;
        case 126: substitution = 180; break;
        case 127: substitution = 15; break;
        case 128: substitution = 233; break;
        case 129: substitution = 70; break;
        case 130: substitution = 232; break;
        case 131: substitution = 135; break;
        case 132: substitution = 251; break;
        case 133: substitution = 71; break;
        case 134: substitution = 152; break;
        case 135: substitution = 17; break;
        case 136: substitution = 181; break;
        case 137: substitution = 9; break;
        case 138: substitution = 218; break;
        case 139: substitution = 77; break;
        case 140: substitution = 126; break;
        case 141: substitution = 13; break;
        case 142: substitution = 132; break;
        case 143: substitution = 160; break;
        case 144: substitution = 19; break;
        case 145: substitution = 92; break;
        case 146: substitution = 23; break;
        case 147: substitution = 229; break;
        case 148: substitution = 27; break;
        case 149: substitution = 95; break;
        case 150: substitution = 198; break;
        case 151: substitution = 200; break;
        case 152: substitution = 57; break;
        case 153: substitution = 216; break;
        case 154: substitution = 91; break;
        case 155: substitution = 82; break;
        case 156: substitution = 84; break;
        case 157: substitution = 134; break;
        case 158: substitution = 29; break;
        case 159: substitution = 108; break;
        case 160: substitution = 158; break;
        case 161: substitution = 167; break;
        case 162: substitution = 142; break;
        case 163: substitution = 161; break;
        case 164: substitution = 206; break;
        case 165: substitution = 185; break;
        case 166: substitution = 149; break;
        case 167: substitution = 179; break;
        case 168: substitution = 204; break;
        case 169: substitution = 175; break;
        case 170: substitution = 162; break;
        case 171: substitution = 178; break;
        case 172: substitution = 44; break;
        case 173: substitution = 123; break;
        case 174: substitution = 97; break;
        case 175: substitution = 58; break;
        case 176: substitution = 205; break;
        case 177: substitution = 66; break;
        case 178: substitution = 195; break;
        case 179: substitution = 193; break;
        case 180: substitution = 30; break;
        case 181: substitution = 129; break;
        case 182: substitution = 212; break;
        case 183: substitution = 20; break;
        case 184: substitution = 104; break;
        case 185: substitution = 150; break;
        case 186: substitution = 43; break;
        case 187: substitution = 154; break;
        case 188: substitution = 47; break;
        case 189: substitution = 241; break;
        case 190: substitution = 42; break;
        case 191: substitution = 75; break;
        case 192: substitution = 170; break;
        case 193: substitution = 103; break;
        case 194: substitution = 183; break;
        case 195: substitution = 244; break;
        case 196: substitution = 100; break;
        case 197: substitution = 217; break;
        case 198: substitution = 56; break;
        case 199: substitution = 230; break;
        case 200: substitution = 228; break;
        case 201: substitution = 253; break;
        case 202: substitution = 234; break;
        case 203: substitution = 31; break;
        case 204: substitution = 53; break;
        case 205: substitution = 49; break;
        case 206: substitution = 186; break;
        case 207: substitution = 239; break;
        case 208: substitution = 79; break;
        case 209: substitution = 68; break;
        case 210: substitution = 199; break;
        case 211: substitution = 173; break;
        case 212: substitution = 109; break;
        case 213: substitution = 214; break;
        case 214: substitution = 16; break;
        case 215: substitution = 116; break;
        case 216: substitution = 136; break;
        case 217: substitution = 81; break;
        case 218: substitution = 12; break;
        case 219: substitution = 222; break;
        case 220: substitution = 55; break;
        case 221: substitution = 96; break;
        case 222: substitution = 219; break;
        case 223: substitution = 67; break;
        case 224: substitution = 146; break;
        case 225: substitution = 240; break;
        case 226: substitution = 5; break;
        case 227: substitution = 148; break;
        case 228: substitution = 238; break;
        case 229: substitution = 184; break;
        case 230: substitution = 90; break;
        case 231: substitution = 190; break;
        case 232: substitution = 94; break;
        case 233: substitution = 89; break;
        case 234: substitution = 203; break;
        case 235: substitution = 164; break;
        case 236: substitution = 254; break;
        case 237: substitution = 165; break;
        case 238: substitution = 119; break;
        case 239: substitution = 34; break;
        case 240: substitution = 196; break;
        case 241: substitution = 61; break;
        case 242: substitution = 151; break;
        case 243: substitution = 7; break;
        case 244: substitution = 247; break;
        case 245: substitution = 18; break;
        case 246: substitution = 0; break;
        case 247: substitution = 130; break;
        case 248: substitution = 250; break;
        case 249: substitution = 72; break;
        case 250: substitution = 236; break;
        case 251: substitution = 74; break;
        case 252: substitution = 105; break;
        case 253: substitution = 65; break;
        case 254: substitution = 22; break;
        default: substitution = 78; break;
      }
      int mixed = second ^ third;
      int evenKey = (mixed & 0xff) - substitution;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - substitution;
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
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
