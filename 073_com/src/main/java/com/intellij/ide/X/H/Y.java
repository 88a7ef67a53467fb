package com.intellij.ide.X.H;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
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

public final class Y {
  private static int X;
  private static final String[] a;
  private static final String[] b;

  // Decodes the encrypted string table into a; b caches the decrypted entries.
  static {
    String[] decoded = new String[21];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    m(0);
    char chunkLength = '\u000b';
    int position = -1;
    chunks:
    while (true) {
      int seed = 12;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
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
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  a = decoded;
                  b = new String[21];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue chunks;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              seed = 47;
              position++;
              chunk = source.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int loopSeed = seedValue;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetArray = target;
            int slot = targetIndex;
            int charSeed = loopSeed;
            char current = target[targetIndex];
            int mask = switch (charIndex % 7) {
              case 0 -> 55;
              case 1 -> 123;
              case 2 -> 29;
              case 3 -> 49;
              case 4 -> 18;
              case 5 -> 10;
              default -> 19;
            };
            targetArray[slot] = (char) (current ^ (charSeed ^ mask));
            charIndex++;
            if (seedValue != 0) {
              decoding = 1;
              break;
            }
            loopSeed = seedValue;
            target = buffer;
            targetIndex = seedValue;
          }
        }
      }
    }
  }

  public static void X(JTextArea area, long key) {
    try {
      Object[] forwardArgs = com.jetbrains.codeWithMe.model.j.a(KeyStroke.getKeyStroke(a(1453304160 - (char) -32243,
          -1453304160 - -19970, (int) key)));
      Method forwardMethod = com.jetbrains.codeWithMe.model.j.d(-3567626905840498369L, key);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = com.jetbrains.codeWithMe.model.j.a(KeyStroke.getKeyStroke(a(1453304160 - (char) -32242,
          1453304160 - (char) -25253, (int) key)));
      Method backwardMethod = com.jetbrains.codeWithMe.model.j.d(-3567626905840498369L, key);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      area.setFocusTraversalKeys(1, backwardKeys);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Shows the notification described by the XML content; falls back to plain title and content when it cannot be parsed.
  public static void X(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent long key,
      @NlsContexts.NotificationContent String content, NotificationType type) {
    try {
      long parseKey = key ^ 0x3b66c0a154b9L;
      int keyHigh = (int) (parseKey >>> 32);
      int keyByte = (int) (parseKey << 32 >>> 56);
      int keyLow = (int) (parseKey << 40 >>> 40);
      long showKey = key ^ 0x5e8dbd4c6ca4L;
      long settingsKey = key ^ 0x426fd83d1608L;
      long titleKey = key ^ 0x71355a855938L;
      long contentKey = key ^ 0x4d718de874c9L;
      long typeKey = key ^ 0x1013125f053dL;
      int state = m();
      Object[] parseArgs = com.jetbrains.codeWithMe.model.j.a(title, keyHigh, content, (byte) keyByte, keyLow);
      Method parseMethod = com.jetbrains.codeWithMe.model.j.d(-4543961901975843367L, key);
      com.intellij.ide.X.X.L parsed;
      int flag;
      try {
        parsed = (com.intellij.ide.X.X.L) parseMethod.invoke(null, parseArgs);
        flag = state;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result;
      InvocationTargetException invocationError;
      settingsResolved: {
        settingsLookup: {
          IllegalArgumentException failure;
          parsedPresent: {
            IllegalArgumentException pending;
            parseFailed: {
              try {
                result = parsed;
                if (key < 0L) {
                  break settingsResolved;
                }
                if (flag != 0) {
                  break settingsLookup;
                }
                if (result != null) {
                  break parsedPresent;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                } catch (IllegalArgumentException rethrown) {
                  pending = rethrown;
                  break parseFailed;
                }
              }
              try {
                try {
                  Object[] fallbackArgs = com.jetbrains.codeWithMe.model.j.a(title, showKey, content, type,
                      (Function<Notification, Notification>) notification -> notification);
                  Method fallbackMethod = com.jetbrains.codeWithMe.model.j.d(-4372612055548170687L, key);
                  try {
                    fallbackMethod.invoke(null, fallbackArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flag != 0) {
                    break parsedPresent;
                  }
                  return;
                } catch (IllegalArgumentException e) {
                  pending = e;
                }
              } catch (IllegalArgumentException e) {
                failure = e;
                throw a(failure);
              }
            }
            try {
              throw a(pending);
            } catch (IllegalArgumentException e) {
              failure = e;
              throw a(failure);
            }
          }
          try {
            result = parsed;
            break settingsLookup;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        Object[] settingsArgs = com.jetbrains.codeWithMe.model.j.a(settingsKey);
        Method settingsMethod = com.jetbrains.codeWithMe.model.j.d(-4541895240668375126L, key);
        Object owner = result;
        try {
          result = settingsMethod.invoke(owner, settingsArgs);
        } catch (InvocationTargetException e) {
          invocationError = e;
          throw invocationError.getTargetException();
        }
      }
      com.intellij.ide.X.X.w settings;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        settings = (com.intellij.ide.X.X.w) result;
      } catch (InvocationTargetException e) {
        invocationError = e;
        throw invocationError.getTargetException();
      }
      String notificationTitle;
      String notificationContent;
      NotificationType notificationType;
      typeResolved: {
        Object typeSource;
        InvocationTargetException typeError;
        typeLookup: {
          settingsPresent: {
            settingsMissing: {
              IllegalArgumentException failure;
              try {
                Object[] titleArgs = com.jetbrains.codeWithMe.model.j.a(titleKey);
                Method titleMethod = com.jetbrains.codeWithMe.model.j.d(-4541993314025130947L, key);
                try {
                  notificationTitle = (String) titleMethod.invoke(parsed, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] contentArgs = com.jetbrains.codeWithMe.model.j.a(contentKey);
                Method contentMethod = com.jetbrains.codeWithMe.model.j.d(-4544008554596504501L, key);
                try {
                  notificationContent = (String) contentMethod.invoke(parsed, contentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                typeSource = settings;
                if (key <= 0L) {
                  break typeLookup;
                }
                if (flag != 0) {
                  break settingsPresent;
                }
                if (typeSource != null) {
                  break settingsMissing;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw a(failure);
                }
              }
              try {
                notificationType = type;
                break typeResolved;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw a(failure);
            }
            typeSource = settings;
          }
          Object[] typeArgs = com.jetbrains.codeWithMe.model.j.a(typeKey);
          Method typeMethod = com.jetbrains.codeWithMe.model.j.d(-4544100170138013759L, key);
          Object typeOwner = typeSource;
          try {
            typeSource = typeMethod.invoke(typeOwner, typeArgs);
          } catch (InvocationTargetException e) {
            typeError = e;
            throw typeError.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          notificationType = (NotificationType) typeSource;
          break typeResolved;
        } catch (InvocationTargetException e) {
          typeError = e;
        }
        throw typeError.getTargetException();
      }
      Function function = (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 94139985539711L;
          long actionsKey = lambdaKey ^ 0x265d7d964ceaL;
          long actionKey = lambdaKey ^ 0x690b199c78e7L;
          int loopState = m();
          Object[] actionsArgs = com.jetbrains.codeWithMe.model.j.a(actionsKey);
          Method actionsMethod = com.jetbrains.codeWithMe.model.j.d(-5738201698950590147L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(parsed, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = com.jetbrains.codeWithMe.model.j.d();
          Method iteratorMethod = com.jetbrains.codeWithMe.model.j.d(-5539395434742289991L, lambdaKey);
          Iterator iterator;
          int loopFlag;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            loopFlag = loopState;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notification updated;
          while (true) {
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.j.d();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.j.d(-5536387568784317040L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = com.jetbrains.codeWithMe.model.j.d();
            Method nextMethod = com.jetbrains.codeWithMe.model.j.d(-5536424046915349414L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.X.X.X5 provider = (com.intellij.ide.X.X.X5) next;
            try {
              Object[] actionArgs = com.jetbrains.codeWithMe.model.j.a(actionKey);
              Method actionMethod = com.jetbrains.codeWithMe.model.j.d(-5738251989916891712L, lambdaKey);
              NotificationAction action;
              try {
                action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              updated = notification.addAction(action);
              if (loopFlag != 0) {
                return updated;
              }
              if (loopFlag == 0) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            break;
          }
          updated = notification;
          return updated;
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      };
      NotificationType resolvedType = notificationType;
      Object[] showArgs = com.jetbrains.codeWithMe.model.j.a(notificationTitle, showKey, notificationContent, resolvedType,
          function);
      Method showMethod = com.jetbrains.codeWithMe.model.j.d(-4372612055548170687L, key);
      try {
        showMethod.invoke(null, showArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static com.intellij.ide.X.X.L X(@NlsContexts.NotificationTitle String defaultTitle, int keyHigh,
      String xmlNotification, byte keyByte, int keyLow) {
    @NlsSafe long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    int flag = X();
    try {
      Element element = JDOMUtil.load(xmlNotification);
      if (a(1646501340 + (char) -8345, -1646501340 + -(char) -32250, (int) key).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String idText = element.getChildText(a(1646501340 + (char) -8346, 1646501340 + (char) -25719,
            (int) key), namespace);
        String resolvedText;
        textFound: {
          try {
            resolvedText = idText;
            if (flag == 0) {
              break textFound;
            }
            if (resolvedText == null) {
              return null;
            }
          } catch (Throwable e) {
            throw a(e);
          }
          resolvedText = element.getChildText(a(1646501340 + (char) -8343, -1646501340 + -(char) -13306, (int) key),
              namespace);
        }
        String bodyText = resolvedText;
        String kindText = element.getChildText(a(1646501340 + (char) -8344, -1646501340 + -(char) -31249,
            (int) key), namespace);
        com.intellij.ide.X.X.w kind;
        kindResolved: {
          int matches;
          int flagCopy;
          Throwable failure;
          firstKindChecked: {
            secondKindChecked: {
              Throwable pending;
              firstKindMismatch: {
                try {
                  matches = a(1646501340 + (char) -8341, -1646501340 - 32020, (int) key)
                      .equals(kindText) ? 1 : 0;
                  flagCopy = flag;
                  if (keyHigh <= 0) {
                    break firstKindChecked;
                  }
                  if (flagCopy == 0) {
                    break secondKindChecked;
                  }
                  if (matches == 0) {
                    break firstKindMismatch;
                  }
                } catch (Throwable e) {
                  throw a(e);
                }
                kind = (com.intellij.ide.X.X.w) com.jetbrains.codeWithMe.model.j.c(-7759927388259744423L,
                    key).get(null);
                try {
                  matches = flag;
                  if (keyHigh <= 0) {
                    break secondKindChecked;
                  }
                  if (matches != 0) {
                    break kindResolved;
                  }
                } catch (Throwable e) {
                  pending = e;
                  throw a(pending);
                }
              }
              try {
                matches = a(1646501340 + (char) -8342, 1646501340 + (char) -14845, (int) key)
                    .equals(kindText) ? 1 : 0;
                break secondKindChecked;
              } catch (Throwable e) {
                pending = e;
              }
              throw a(pending);
            }
            try {
              flagCopy = flag;
            } catch (Throwable e) {
              failure = e;
              throw a(failure);
            }
          }
          thirdKindChecked: {
            Throwable pending;
            thirdKindMismatch: {
              try {
                if (flagCopy == 0) {
                  break thirdKindChecked;
                }
                if (matches == 0) {
                  break thirdKindMismatch;
                }
              } catch (Throwable e) {
                failure = e;
                throw a(failure);
              }
              kind = (com.intellij.ide.X.X.w) com.jetbrains.codeWithMe.model.j.c(-7759873999302244780L, key)
                  .get(null);
              try {
                matches = flag;
                if (keyByte > 0) {
                  break thirdKindChecked;
                }
                if (matches != 0) {
                  break kindResolved;
                }
              } catch (Throwable e) {
                pending = e;
                throw a(pending);
              }
            }
            try {
              matches = a(1646501340 + (char) -8339, 1646501340 + 31834, (int) key).equals(kindText) ? 1
                  : 0;
              break thirdKindChecked;
            } catch (Throwable e) {
              pending = e;
            }
            throw a(pending);
          }
          if (matches != 0) {
            kind = (com.intellij.ide.X.X.w) com.jetbrains.codeWithMe.model.j.c(-7760641801710881506L, key)
                .get(null);
            if (flag != 0) {
              break kindResolved;
            }
          }
          kind = null;
        }
        Element actionsElement = element.getChild(a(1646501340 + (char) -8340, -1646501340 + -(char) -18506, (int) key),
            namespace);
        Object source = actionsElement;
        List actions;
        actionsResolved: {
          InvocationTargetException invocationError;
          if (keyHigh >= 0) {
            if (source != null) {
              actions = new ArrayList<>();
              List children = actionsElement.getChildren(a(1646501340 + (char) -8337, -1646501340 + -(char) -14634,
                  (int) key), namespace);
              Object[] iteratorArgs = com.jetbrains.codeWithMe.model.j.d();
              Method iteratorMethod = com.jetbrains.codeWithMe.model.j.d(-7549375605480815704L, key);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              do {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.j.d();
                Method hasNextMethod = com.jetbrains.codeWithMe.model.j.d(-7550041336976064126L, key);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = com.jetbrains.codeWithMe.model.j.d();
                Method nextMethod = com.jetbrains.codeWithMe.model.j.d(-7550080160157913016L, key);
                Object next;
                try {
                  next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element actionElement = (Element) next;
                String actionId = actionElement.getChildText(a(1646501340 + (char) -8338,
                    -1646501340 + -(char) -15625, (int) key), namespace);
                String actionText;
                textResolved: {
                  Throwable failure;
                  textFailed: {
                    Throwable pending;
                    try {
                      if (flag == 0) {
                        break actionsResolved;
                      }
                      try {
                        actionText = actionId;
                        if (flag != 0) {
                          try {
                            if (actionText == null) {
                              continue;
                            }
                            actionText = actionElement.getChildText(a(1646501340 + (char) -8335,
                                -1646501340 + -(char) -12575, (int) key), namespace);
                          } catch (Throwable e) {
                            failure = e;
                            break textFailed;
                          }
                        }
                        break textResolved;
                      } catch (Throwable e) {
                        pending = e;
                      }
                    } catch (Throwable e) {
                      try {
                        throw a(e);
                      } catch (Throwable rethrown) {
                        pending = rethrown;
                      }
                    }
                    try {
                      throw a(pending);
                    } catch (Throwable e) {
                      failure = e;
                    }
                  }
                  throw a(failure);
                }
                String text = actionText;
                try {
                  if (keyHigh > 0 && text != null) {
                    List target = actions;
                    Object[] addArgs = com.jetbrains.codeWithMe.model.j.a(new Q(actionId, text));
                    Method addMethod = com.jetbrains.codeWithMe.model.j.d(-7511373662527905734L, key);
                    try {
                      addMethod.invoke(target, addArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                } catch (Throwable e) {
                  throw a(e);
                }
              } while (flag != 0);
              if (keyLow < 0 || flag != 0) {
                break actionsResolved;
              }
            }
            Object[] emptyArgs = com.jetbrains.codeWithMe.model.j.d();
            Method emptyMethod = com.jetbrains.codeWithMe.model.j.d(-7508063400648896485L, key);
            try {
              source = emptyMethod.invoke(null, emptyArgs);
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
            break actionsResolved;
          } catch (InvocationTargetException e) {
            invocationError = e;
          }
          throw invocationError.getTargetException();
        }
        return new q(kind, bodyText, defaultTitle, idText, actions);
      }
      return null;
    } catch (Throwable e) {
      return null;
    }
  }

  public static void X(com.intellij.X.H.x context, com.intellij.ide.X.X.L data, int keyHigh, byte keyByte, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long checkKey = key ^ 0x582761f1c4e1L;
      long levelKey = key ^ 0x4919ecd806c9L;
      long titleKey = key ^ 0x26bc5f609535L;
      long contentKey = key ^ 0x1af8880db8c4L;
      long kindKey = key ^ 0x15e6ddd8da05L;
      long typeKey = key ^ 0x479a17bac930L;
      long showKey = key ^ 0x904b8a9a0a9L;
      int flag = X();
      Object title;
      titleResolved: {
        titleLookup: {
          IllegalArgumentException failure;
          skipDialog: {
            int check;
            levelChecked: {
              IllegalArgumentException pending;
              IllegalArgumentException rethrowFailure;
              checkFailed: {
                try {
                  Object[] checkArgs = com.jetbrains.codeWithMe.model.j.a(checkKey);
                  Method checkMethod = com.jetbrains.codeWithMe.model.j.d(921555497578439542L, key);
                  try {
                    check = ((Boolean) checkMethod.invoke(context, checkArgs)).booleanValue() ? 1 : 0;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flag == 0) {
                    break levelChecked;
                  }
                  if (check == 0) {
                    break skipDialog;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw a(e);
                  } catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                    break checkFailed;
                  }
                }
                try {
                  try {
                    title = data;
                    if (keyLow <= 0) {
                      break titleResolved;
                    }
                    if (flag == 0) {
                      break titleLookup;
                    }
                  } catch (IllegalArgumentException e) {
                    pending = e;
                    break checkFailed;
                  }
                  Object[] levelArgs = com.jetbrains.codeWithMe.model.j.a(levelKey);
                  Method levelMethod = com.jetbrains.codeWithMe.model.j.d(935151092387032139L, key);
                  Object target = title;
                  try {
                    check = (Integer) levelMethod.invoke(target, levelArgs);
                    break levelChecked;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  rethrowFailure = e;
                  throw a(rethrowFailure);
                }
              }
              try {
                throw a(pending);
              } catch (IllegalArgumentException e) {
                rethrowFailure = e;
              }
              throw a(rethrowFailure);
            }
            IllegalArgumentException pending;
            dialogFailed: {
              try {
                if (keyHigh >= 0) {
                  if (check < 0) {
                    break skipDialog;
                  }
                  check = InProductNotificationDialog.enabled() ? 1 : 0;
                }
                if (check == 0) {
                  break skipDialog;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                } catch (IllegalArgumentException rethrown) {
                  pending = rethrown;
                  break dialogFailed;
                }
              }
              try {
                try {
                  Application application = ApplicationManager.getApplication();
                  Object[] invokeArgs = com.jetbrains.codeWithMe.model.j.a((Runnable) () -> {
                    try {
                      long dialogKey = 67321135206830L;
                      Object[] idArgs = com.jetbrains.codeWithMe.model.j.a(dialogKey ^ 0x5ce3d81e99beL);
                      Method idMethod = com.jetbrains.codeWithMe.model.j.d(-7814511657429060804L,
                          dialogKey);
                      int id;
                      try {
                        id = (Integer) idMethod.invoke(data, idArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] timeArgs = com.jetbrains.codeWithMe.model.j.d();
                      Method timeMethod = com.jetbrains.codeWithMe.model.j.d(-8059762817680412547L,
                          dialogKey);
                      long time;
                      try {
                        time = (Long) timeMethod.invoke(null, timeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      InProductNotificationDialog dialog = new InProductNotificationDialog(null,
                          id, time);
                      dialog.show();
                      dialog.handleAction();
                    } catch (Throwable thrown) {
                      throw rethrow$(thrown);
                    }
                  }, ModalityState.nonModal());
                  Method invokeMethod = com.jetbrains.codeWithMe.model.j.d(1100415472886049040L, key);
                  try {
                    invokeMethod.invoke(application, invokeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flag == 0) {
                    break skipDialog;
                  }
                  return;
                } catch (IllegalArgumentException e) {
                  pending = e;
                }
              } catch (IllegalArgumentException e) {
                failure = e;
                throw a(failure);
              }
            }
            try {
              throw a(pending);
            } catch (IllegalArgumentException e) {
              failure = e;
              throw a(failure);
            }
          }
          try {
            title = data;
            break titleLookup;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        Object[] titleArgs = com.jetbrains.codeWithMe.model.j.a(titleKey);
        Method titleMethod = com.jetbrains.codeWithMe.model.j.d(935287111780726832L, key);
        Object owner = title;
        try {
          title = titleMethod.invoke(owner, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] contentArgs = com.jetbrains.codeWithMe.model.j.a(contentKey);
      Method contentMethod = com.jetbrains.codeWithMe.model.j.d(935948013670867014L, key);
      Object content;
      try {
        content = contentMethod.invoke(data, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = com.jetbrains.codeWithMe.model.j.a(kindKey);
      Method kindMethod = com.jetbrains.codeWithMe.model.j.d(935242248504302503L, key);
      Object kind;
      try {
        kind = kindMethod.invoke(data, kindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = com.jetbrains.codeWithMe.model.j.a(typeKey);
      Method typeMethod = com.jetbrains.codeWithMe.model.j.d(935987248594445260L, key);
      Object type;
      try {
        type = typeMethod.invoke(kind, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = com.jetbrains.codeWithMe.model.j.a(title, showKey, content, type,
          (Function<Notification, Notification>) notification -> {
        try {
          long lambdaKey = 133182405720651L;
          long actionsKey = lambdaKey ^ 0xae3200844deL;
          long actionKey = lambdaKey ^ 0x45b5440270d3L;
          int loopState = X();
          Object[] actionsArgs = com.jetbrains.codeWithMe.model.j.a(actionsKey);
          Method actionsMethod = com.jetbrains.codeWithMe.model.j.d(-5158341985418880759L, lambdaKey);
          Object actions;
          try {
            actions = actionsMethod.invoke(data, actionsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = com.jetbrains.codeWithMe.model.j.d();
          Method iteratorMethod = com.jetbrains.codeWithMe.model.j.d(-4966290006812532339L, lambdaKey);
          Iterator iterator;
          int loopFlag;
          try {
            iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            loopFlag = loopState;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notification updated;
          while (true) {
            Object[] hasNextArgs = com.jetbrains.codeWithMe.model.j.d();
            Method hasNextMethod = com.jetbrains.codeWithMe.model.j.d(-4963282999716680284L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = com.jetbrains.codeWithMe.model.j.d();
            Method nextMethod = com.jetbrains.codeWithMe.model.j.d(-4963381203237331858L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.X.X.X5 provider = (com.intellij.ide.X.X.X5) next;
            try {
              Object[] actionArgs = com.jetbrains.codeWithMe.model.j.a(actionKey);
              Method actionMethod = com.jetbrains.codeWithMe.model.j.d(-5158435175342977548L, lambdaKey);
              NotificationAction action;
              try {
                action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              updated = notification.addAction(action);
              if (loopFlag == 0) {
                return updated;
              }
              if (loopFlag != 0) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            break;
          }
          updated = notification;
          return updated;
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method showMethod = com.jetbrains.codeWithMe.model.j.d(1106771744620814924L, key);
      try {
        showMethod.invoke(null, showArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void X(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent long key,
      @NlsContexts.NotificationContent String content, NotificationType type, Function function) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.j.a((u) application -> {
        try {
          long lambdaKey = 100776571010429L;
          long expireKey = lambdaKey ^ 0x71c26d613d36L;
          int keyHigh = (int) (expireKey >>> 32);
          int keyByte = (int) (expireKey << 32 >>> 56);
          int keyLow = (int) (expireKey << 40 >>> 40);
          long notificationKey = lambdaKey ^ 0x4146ea1be337L;
          Object[] expireArgs = com.jetbrains.codeWithMe.model.j.a((Predicate<Notification>) notification -> {
            try {
              long matchKey = 49607441959344L;
              int matchFlag = X();
              boolean matches;
              noMatch: {
                titleChecked: {
                  IllegalArgumentException failure;
                  try {
                    Object[] typeArgs = com.jetbrains.codeWithMe.model.j.a(type, notification.getType());
                    Method equalsMethod = com.jetbrains.codeWithMe.model.j.d(-4033939109650484403L, matchKey);
                    try {
                      matches = (Boolean) equalsMethod.invoke(null, typeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (matchFlag == 0) {
                      break titleChecked;
                    }
                    if (!matches) {
                      break noMatch;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw a(e);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw a(failure);
                    }
                  }
                  try {
                    Object[] titleArgs = com.jetbrains.codeWithMe.model.j.a(title, notification.getTitle());
                    Method equalsMethod = com.jetbrains.codeWithMe.model.j.d(-4033939109650484403L, matchKey);
                    try {
                      matches = (Boolean) equalsMethod.invoke(null, titleArgs);
                      break titleChecked;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                  }
                  throw a(failure);
                }
                contentChecked: {
                  IllegalArgumentException failure;
                  try {
                    if (matchFlag == 0) {
                      break contentChecked;
                    }
                    if (!matches) {
                      break noMatch;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw a(e);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw a(failure);
                    }
                  }
                  try {
                    Object[] contentArgs = com.jetbrains.codeWithMe.model.j.a(content, notification.getContent());
                    Method equalsMethod = com.jetbrains.codeWithMe.model.j.d(-4033939109650484403L, matchKey);
                    try {
                      matches = (Boolean) equalsMethod.invoke(null, contentArgs);
                      break contentChecked;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                  }
                  throw a(failure);
                }
                try {
                  if (matchFlag == 0) {
                    return matches;
                  }
                  if (matches) {
                    return true;
                  }
                } catch (IllegalArgumentException e) {
                  throw a(e);
                }
              }
              matches = false;
              return matches;
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, keyHigh, (byte) keyByte, keyLow);
          Method expireMethod = com.jetbrains.codeWithMe.model.j.d(9176578145131581867L, lambdaKey);
          try {
            expireMethod.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = com.jetbrains.codeWithMe.model.j.a(new f(title, content, type, notificationKey));
          Method applyMethod = com.jetbrains.codeWithMe.model.j.d(8993132559937188090L, lambdaKey);
          Object created;
          try {
            created = applyMethod.invoke(function, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) created);
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }, key ^ 0x278072ce91aL);
      Method method = com.jetbrains.codeWithMe.model.j.d(-5770612062885680615L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void X(Predicate predicate, int keyHigh, byte keyByte, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      int state = m();
      f[] notifications = (f[]) NotificationsManager.getNotificationsManager()
          .getNotificationsOfType(f.class, null);
      int flag = state;
      int count = notifications.length;
      int index = 0;
      while (index < count) {
        f notification = notifications[index];
        int current;
        checked: {
          skipped: {
            handled: {
              IllegalArgumentException failure;
              try {
                current = flag;
                if (keyHigh < 0) {
                  break checked;
                }
                if (current != 0) {
                  break skipped;
                }
                Object[] testArgs = com.jetbrains.codeWithMe.model.j.a(notification);
                Method testMethod = com.jetbrains.codeWithMe.model.j.d(4748928496632957616L, key);
                boolean matches;
                try {
                  matches = (Boolean) testMethod.invoke(predicate, testArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!matches) {
                  break handled;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw a(failure);
                }
              }
              try {
                notification.expire();
                break handled;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw a(failure);
            }
            index++;
          }
          current = flag;
        }
        if (current != 0) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void X(long key, Consumer consumer, Runnable runnable) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.j.a(new B(consumer, runnable), key ^ 0x5d15c39a5d7dL);
      Method method = com.jetbrains.codeWithMe.model.j.d(1985512987480022654L, key);
      try {
        method.invoke(null, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void X(@NotNull u callback, long key) {
    try {
      int flag = X();
      u target;
      resolved: {
        checked: {
          IllegalArgumentException failure;
          try {
            if (key < 0L) {
              return;
            }
            target = callback;
            if (flag == 0) {
              break resolved;
            }
            if (target != null) {
              break checked;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] errorArgs = com.jetbrains.codeWithMe.model.j.a(0);
            Method errorMethod = com.jetbrains.codeWithMe.model.j.d(4992525208128962161L, key);
            try {
              errorMethod.invoke(null, errorArgs);
              break checked;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        target = callback;
      }
      final u finalCallback = target;
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 53239601297151L;
          long scheduleKey = lambdaKey ^ 0x1182635ee9dfL;
          long disposedKey = lambdaKey ^ 0x47b34c6812cdL;
          int state = m();
          Application application = ApplicationManager.getApplication();
          int loopFlag = state;
          boolean occurred;
          stateKnown: {
            IllegalArgumentException failure;
            appReady: {
              Application currentApp;
              appResolved: {
                notReady: {
                  IllegalArgumentException pending;
                  IllegalArgumentException rethrowFailure;
                  checkFailed: {
                    try {
                      currentApp = application;
                      if (loopFlag != 0) {
                        break appResolved;
                      }
                      if (currentApp == null) {
                        break notReady;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw a(e);
                      } catch (IllegalArgumentException rethrown) {
                        pending = rethrown;
                        break checkFailed;
                      }
                    }
                    try {
                      try {
                        occurred = LoadingState.APP_READY.isOccurred();
                        if (loopFlag != 0) {
                          break stateKnown;
                        }
                      } catch (IllegalArgumentException e) {
                        pending = e;
                        break checkFailed;
                      }
                      if (!occurred) {
                        break notReady;
                      }
                      break appReady;
                    } catch (IllegalArgumentException e) {
                      rethrowFailure = e;
                      throw a(rethrowFailure);
                    }
                  }
                  try {
                    throw a(pending);
                  } catch (IllegalArgumentException e) {
                    rethrowFailure = e;
                  }
                  throw a(rethrowFailure);
                }
                currentApp = application;
              }
              try {
                Object[] scheduleArgs = com.jetbrains.codeWithMe.model.j.a(currentApp == null ? 3000L : 100L,
                    (Runnable) () -> {
                  try {
                    long retryKey = 67277328687406L;
                    Object[] retryArgs = com.jetbrains.codeWithMe.model.j.a(finalCallback, retryKey ^ 0x1e8cde5d6644L);
                    Method retryMethod = com.jetbrains.codeWithMe.model.j.d(2356708701071271239L, retryKey);
                    try {
                      retryMethod.invoke(null, retryArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                  }
                }, scheduleKey);
                Method scheduleMethod = com.jetbrains.codeWithMe.model.j.d(-803295213463101160L, lambdaKey);
                try {
                  scheduleMethod.invoke(null, scheduleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (loopFlag == 0) {
                  return;
                }
              } catch (IllegalArgumentException e) {
                failure = e;
                throw a(failure);
              }
            }
            try {
              occurred = application.isDisposed();
              break stateKnown;
            } catch (IllegalArgumentException e) {
              failure = e;
            }
            throw a(failure);
          }
          IllegalArgumentException failure;
          try {
            if (occurred) {
              Object[] disposedArgs = com.jetbrains.codeWithMe.model.j.a(disposedKey);
              Method disposedMethod = com.jetbrains.codeWithMe.model.j.d(-803225476612070184L, lambdaKey);
              try {
                disposedMethod.invoke(finalCallback, disposedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (loopFlag == 0) {
                return;
              }
            }
          } catch (IllegalArgumentException e) {
            try {
              throw a(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] acceptArgs = com.jetbrains.codeWithMe.model.j.a(application);
            Method acceptMethod = com.jetbrains.codeWithMe.model.j.d(-635462097688227865L, lambdaKey);
            try {
              acceptMethod.invoke(finalCallback, acceptArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void O(@NotNull long key, @NotNull Runnable runnable) {
    try {
      try {
        if (key >= 0L && runnable == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.j.a(1);
          Method errorMethod = com.jetbrains.codeWithMe.model.j.d(4404854722087929369L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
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
            throw a(e);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = com.jetbrains.codeWithMe.model.j.a(runnable);
        Method executeMethod = com.jetbrains.codeWithMe.model.j.d(4523616714399607435L, key);
        try {
          executeMethod.invoke(appExecutorService, executeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
        Object[] scheduleArgs = com.jetbrains.codeWithMe.model.j.a((Runnable) () -> {
          try {
            long retryKey = 140168668017272L;
            Object[] retryArgs = com.jetbrains.codeWithMe.model.j.a(retryKey ^ 0x6ff6e7454d7aL, runnable);
            Method retryMethod = com.jetbrains.codeWithMe.model.j.d(8104694578275693670L, retryKey);
            try {
              retryMethod.invoke(null, retryArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, 3000L, TimeUnit.MILLISECONDS);
        Method scheduleMethod = com.jetbrains.codeWithMe.model.j.d(4498635188523787676L, key);
        try {
          scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void m(@NotNull Runnable runnable, long key) {
    try {
      long retryKey = key ^ 0x9b12f13533aL;
      try {
        if (runnable == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.j.a(2);
          Method errorMethod = com.jetbrains.codeWithMe.model.j.d(5636546157374584065L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      IllegalArgumentException failure;
      done: {
        notReady: {
          Application application;
          resolved: {
            try {
              LoadingState state = LoadingState.APP_READY;
              if (key < 0L) {
                break done;
              }
              if (!state.isOccurred()) {
                break notReady;
              }
              application = ApplicationManager.getApplication();
              if (key < 0L) {
                break resolved;
              }
              if (application == null) {
                break notReady;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw a(e);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw a(failure);
              }
            }
            application = ApplicationManager.getApplication();
          }
          Application currentApp = application;
          Application target;
          try {
            target = currentApp;
            if (key > 0L) {
              if (target.isDisposed()) {
                runnable.run();
                return;
              }
              target = currentApp;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          target.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new X0(runnable));
          return;
        }
        try {
          Object[] scheduleArgs = com.jetbrains.codeWithMe.model.j.a(3000L, (Runnable) () -> {
            try {
              long lambdaKey = 117220009139502L;
              Object[] retryArgs = com.jetbrains.codeWithMe.model.j.a(runnable, lambdaKey ^ 0x42c4eac91134L);
              Method retryMethod = com.jetbrains.codeWithMe.model.j.d(6655081820111104333L, lambdaKey);
              try {
                retryMethod.invoke(null, retryArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          }, retryKey);
          Method scheduleMethod = com.jetbrains.codeWithMe.model.j.d(5638233441134648317L, key);
          try {
            scheduleMethod.invoke(null, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
          throw a(failure);
        }
      }
      try {
        return;
      } catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean X(Runnable runnable, long key) {
    try {
      Object[] args = com.jetbrains.codeWithMe.model.j.a(key ^ 0x14686a468385L, runnable, ModalityState.nonModal());
      Method method = com.jetbrains.codeWithMe.model.j.d(-5856992318095857973L, key);
      try {
        return (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static boolean X(long key, @NotNull Runnable runnable, @NotNull ModalityState modality) {
    try {
      long holderKey = key ^ 0x4aff8489fa25L;
      int keyHigh = (int) (holderKey >>> 32);
      int keyByte = (int) (holderKey << 32 >>> 56);
      int keyLow = (int) (holderKey << 40 >>> 40);
      long resultKey = key ^ 0x2784acaabe46L;
      try {
        if (modality == null) {
          Object[] errorArgs = com.jetbrains.codeWithMe.model.j.a(3);
          Method errorMethod = com.jetbrains.codeWithMe.model.j.d(3376656583091410404L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      com.jetbrains.X.m.j holder = new com.jetbrains.X.m.j<>(keyHigh, (byte) keyByte, keyLow, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long lambdaKey = 106488345749272L;
          long setKey = lambdaKey ^ 0x3a7075c2044aL;
          int state = m();
          Application application = ApplicationManager.getApplication();
          int flag = state;
          IllegalArgumentException failure;
          accepted: {
            try {
              try {
                if (application == null || ModalityState.current().accepts(modality)) {
                  break accepted;
                }
              } catch (IllegalArgumentException e) {
                throw a(e);
              }
              Object[] setArgs = com.jetbrains.codeWithMe.model.j.a(setKey, Boolean.FALSE);
              Method setMethod = com.jetbrains.codeWithMe.model.j.d(7286208565369118389L, lambdaKey);
              try {
                setMethod.invoke(holder, setArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flag == 0) {
                return;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw a(e);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw a(failure);
              }
            }
          }
          try {
            runnable.run();
            return;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Object[] resultArgs = com.jetbrains.codeWithMe.model.j.a(resultKey);
      Method resultMethod = com.jetbrains.codeWithMe.model.j.d(3385052255246693142L, key);
      Object result;
      try {
        result = resultMethod.invoke(holder, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Formats and throws an IllegalArgumentException selected by the given code.
  private static void X(int code) {
    try {
      long key = 23879622639957L;
      String format;
      Object[] args;
      firstArgSet: {
        try {
          format = a(395569260 - (char) -16904, -395569260 - -28453, (int) key);
          args = new Object[3];
          switch (code) {
            case 3:
              break;
            default:
              args[0] = a(395569260 - (char) -16907, 395569260 - (char) -18903, (int) key);
              break firstArgSet;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        args[0] = a(395569260 - (char) -16906, 395569260 - (char) -7164, (int) key);
      }
      lastArgSet: {
        codeOne: {
          codeTwo: {
            try {
              args[1] = a(395569260 - (char) -16893, -395569260 - -(char) -31889, (int) key);
              switch (code) {
                case 1:
                  break codeOne;
                case 2:
                  break codeTwo;
                case 3:
                  break;
                default:
                  args[2] = a(395569260 - (char) -16892, -395569260 - -(char) -20606, (int) key);
                  break lastArgSet;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            args[2] = a(395569260 - (char) -16897, 395569260 - 27338, (int) key);
            break lastArgSet;
          }
          args[2] = a(395569260 - (char) -16894, -395569260 - -31151, (int) key);
          break lastArgSet;
        }
        args[2] = a(395569260 - (char) -16895, 395569260 - 28892, (int) key);
      }
      String message = String.format(format, args);
      throw new IllegalArgumentException(message);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  public static void m(int value) {
    X = value;
  }

  public static int m() {
    return X;
  }

  public static int X() {
    try {
      int state = m();
      try {
        if (state == 0) {
          return 103;
        }
        return 0;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static Throwable a(Throwable e) {
    return e;
  }

  // Decrypts an entry of the string table and caches it in b.
  private static String a(int id, int seed, int key) {
    int slot = (id ^ key ^ 0xffffeb2c) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int mask = switch (chars[0] & 0xff) {
        case 0 -> 60;
        case 1 -> 203;
        case 2 -> 236;
        case 3 -> 63;
        case 4 -> 97;
        case 5 -> 31;
        case 6 -> 123;
        case 7 -> 145;
        case 8 -> 122;
        case 9 -> 20;
        case 10 -> 227;
        case 11 -> 14;
        case 12 -> 111;
        case 13 -> 147;
        case 14 -> 158;
        case 15 -> 175;
        case 16 -> 82;
        case 17 -> 16;
        case 18 -> 42;
        case 19 -> 229;
        case 20 -> 217;
        case 21 -> 235;
        case 22 -> 53;
        case 23 -> 133;
        case 24 -> 248;
        case 25 -> 148;
        case 26 -> 219;
        case 27 -> 56;
        case 28 -> 11;
        case 29 -> 149;
        case 30 -> 121;
        case 31 -> 86;
        case 32 -> 247;
        case 33 -> 65;
        case 34 -> 2;
        case 35 -> 13;
        case 36 -> 1;
        case 37 -> 210;
        case 38 -> 215;
        case 39 -> 245;
        case 40 -> 208;
        case 41 -> 197;
        case 42 -> 157;
        case 43 -> 181;
        case 44 -> 166;
        case 45 -> 255;
        case 46 -> 246;
        case 47 -> 0;
        case 48 -> 113;
        case 49 -> 117;
        case 50 -> 168;
        case 51 -> 61;
        case 52 -> 193;
        case 53 -> 238;
        case 54 -> 127;
        case 55 -> 80;
        case 56 -> 202;
        case 57 -> 191;
        case 58 -> 91;
        case 59 -> 150;
        case 60 -> 23;
        case 61 -> 98;
        case 62 -> 249;
        case 63 -> 66;
        case 64 -> 125;
        case 65 -> 9;
        case 66 -> 68;
        case 67 -> 33;
        case 68 -> 239;
        case 69 -> 216;
        case 70 -> 200;
        case 71 -> 190;
        case 72 -> 94;
        case 73 -> 70;
        case 74 -> 244;
        case 75 -> 89;
        case 76 -> 26;
        case 77 -> 223;
        case 78 -> 115;
        case 79 -> 198;
        case 80 -> 170;
        case 81 -> 188;
        case 82 -> 69;
        case 83 -> 171;
        case 84 -> 112;
        case 85 -> 194;
        case 86 -> 77;
        case 87 -> 96;
        case 88 -> 18;
        case 89 -> 128;
        case 90 -> 52;
        case 91 -> 231;
        case 92 -> 141;
        case 93 -> 84;
        case 94 -> 165;
        case 95 -> 104;
        case 96 -> 132;
        case 97 -> 110;
        case 98 -> 225;
        case 99 -> 87;
        case 100 -> 242;
        case 101 -> 3;
        case 102 -> 209;
        case 103 -> 228;
        case 104 -> 254;
        case 105 -> 72;
        case 106 -> 189;
        case 107 -> 62;
        case 108 -> 78;
        case 109 -> 199;
        case 110 -> 163;
        case 111 -> 29;
        case 112 -> 135;
        case 113 -> 186;
        case 114 -> 214;
        case 115 -> 167;
        case 116 -> 40;
        case 117 -> 93;
        case 118 -> 213;
        case 119 -> 237;
        case 120 -> 129;
        case 121 -> 103;
        case 122 -> 176;
        case 123 -> 232;
        case 124 -> 131;
        case 125 -> 38;
        case 126 -> 36;
        case 127 -> 64;
        case 128 -> 45;
        case 129 -> 105;
        case 130 -> 180;
        case 131 -> 142;
        case 132 -> 46;
        case 133 -> 48;
        case 134 -> 222;
        case 135 -> 185;
        case 136 -> 99;
        case 137 -> 196;
        case 138 -> 220;
        case 139 -> 174;
        case 140 -> 85;
        case 141 -> 204;
        case 142 -> 162;
        case 143 -> 75;
        case 144 -> 21;
        case 145 -> 102;
        case 146 -> 253;
        case 147 -> 192;
        case 148 -> 5;
        case 149 -> 59;
        case 150 -> 144;
        case 151 -> 250;
        case 152 -> 10;
        case 153 -> 201;
        case 154 -> 159;
        case 155 -> 143;
        case 156 -> 172;
        case 157 -> 207;
        case 158 -> 137;
        case 159 -> 126;
        case 160 -> 153;
        case 161 -> 179;
        case 162 -> 161;
        case 163 -> 4;
        case 164 -> 47;
        case 165 -> 243;
        case 166 -> 24;
        case 167 -> 160;
        case 168 -> 124;
        case 169 -> 206;
        case 170 -> 88;
        case 171 -> 212;
        case 172 -> 164;
        case 173 -> 95;
        case 174 -> 55;
        case 175 -> 25;
        case 176 -> 195;
        case 177 -> 19;
        case 178 -> 139;
        case 179 -> 173;
        case 180 -> 15;
        case 181 -> 79;
        case 182 -> 230;
        case 183 -> 27;
        case 184 -> 71;
        case 185 -> 218;
        case 186 -> 152;
        case 187 -> 7;
        case 188 -> 30;
        case 189 -> 57;
        case 190 -> 107;
        case 191 -> 119;
        case 192 -> 109;
        case 193 -> 100;
        case 194 -> 41;
        case 195 -> 58;
        case 196 -> 241;
        case 197 -> 44;
        case 198 -> 67;
        case 199 -> 205;
        case 200 -> 108;
        case 201 -> 76;
        case 202 -> 106;
        case 203 -> 39;
        case 204 -> 221;
        case 205 -> 252;
        case 206 -> 156;
        case 207 -> 83;
        case 208 -> 169;
        case 209 -> 187;
        case 210 -> 184;
        case 211 -> 37;
        case 212 -> 101;
        case 213 -> 130;
        case 214 -> 49;
        case 215 -> 114;
        case 216 -> 12;
        case 217 -> 28;
        case 218 -> 34;
        case 219 -> 6;
        case 220 -> 233;
        case 221 -> 146;
        case 222 -> 251;
        case 223 -> 138;
        case 224 -> 211;
        case 225 -> 74;
        case 226 -> 120;
        case 227 -> 178;
        case 228 -> 234;
        case 229 -> 226;
        case 230 -> 50;
        case 231 -> 54;
        case 232 -> 17;
        case 233 -> 35;
        case 234 -> 151;
        case 235 -> 154;
        case 236 -> 118;
        case 237 -> 81;
        case 238 -> 73;
        case 239 -> 134;
        case 240 -> 136;
        case 241 -> 92;
        case 242 -> 224;
        case 243 -> 8;
        case 244 -> 182;
        case 245 -> 32;
        case 246 -> 183;
        case 247 -> 177;
        case 248 -> 51;
        case 249 -> 140;
        case 250 -> 22;
        case 251 -> 116;
        case 252 -> 90;
        case 253 -> 43;
        case 254 -> 155;
        default -> 240;
      };
      int offset = mask;
      int combined;
      int evenKey = ((combined = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char c = chars[position];
        if (parity == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Throws any Throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
