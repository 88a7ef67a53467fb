package com.intellij.ide.remote.proxy;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.ConnectionDetails;
import com.intellij.ide.remote.ConnectionException;
import com.intellij.ide.remote.ModelEntry;
import com.intellij.ide.remote.ServiceRegistry;
import com.intellij.ide.remote.UrlBuilder;
import com.intellij.ide.remote.entries.EntryConfig;
import com.intellij.ide.remote.entries.EntryStore;
import com.intellij.ide.remote.RemoteEntry;
import com.intellij.ide.remote.SyncEntry;
import com.intellij.ide.remote.entries.SyncMode;
import com.intellij.ide.remote.entries.SyncRequest;
import com.intellij.ide.remote.entries.SyncResult;
import com.intellij.ide.remote.notification.NotificationCallbacks;
import com.intellij.ide.remote.notification.NotificationKind;
import com.intellij.ide.remote.session.ConnectionInfo;
import com.intellij.ide.remote.session.RemoteDevModel;
import com.intellij.ide.remote.session.SessionHandler;
import com.intellij.ide.remote.status.DefaultSessionTracker;
import com.intellij.ide.remote.status.SessionStatus;
import com.intellij.ide.remote.status.SessionTracker;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sharing.session.SessionHandle;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SharingController {
  private static final Logger LOG;
  private final List<Consumer<String>> listeners = new ArrayList<Consumer<String>>();
  @NotNull private final RemoteDevModel model;
  @NotNull private final SessionTracker session;
  @NotNull private final NotificationCallbacks callbacks;
  @NotNull private final Runnable onClose;
  @Nullable private SessionHandler handler;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table and creates the logger
  static {
    long seed = 102096297563365L;
    String[] table = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0018';
    int offset = -1;
    decode: while (true) {
      int base = 85;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        int startPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorBase = base;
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
            int xorBaseCopy = xorBase;
            limit = limitCopy;
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentPhase) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[20];
                  LOG = Logger.getInstance(decodeString(629922420 + (char) -18850, 629922420 + (char) -17558,
                      (int) seed));
                  break decode;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue decode;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              base = 94;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorValue = xorBase;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] output = target;
            int outputIndex = index;
            int xorKey = xorValue;
            char current = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 82;
                break;
              case 1:
                mask = 5;
                break;
              case 2:
                mask = 115;
                break;
              case 3:
                mask = 45;
                break;
              case 4:
                mask = 12;
                break;
              case 5:
                mask = 91;
                break;
              default:
                mask = 86;
                break;
            }
            output[outputIndex] = (char) (current ^ (xorKey ^ mask));
            position++;
            if (xorBase != 0) {
              pending = 1;
              break;
            }
            xorValue = xorBase;
            target = buffer;
            index = xorBase;
          }
        }
      }
    }
  }

  public SharingController(@NotNull RemoteDevModel model, @NotNull long key, @NotNull NotificationCallbacks callbacks,
      @NotNull Runnable onClose) {
    try {
      long storeKey = key ^ 0x3b1f536f19b0L;
      if (model == null) {
        throwFormatted(0);
      }

      if (callbacks == null) {
        throwFormatted(1);
      }

      if (onClose == null) {
        throwFormatted(2);
      }

      this.model = model;
      Object[] storeArgs = ReflectionHelper.args(storeKey);
      Method storeMethod = ReflectionHelper.findMethod(8030008434376038309L, key);
      EntryStore store;
      try {
        store = (EntryStore) storeMethod.invoke(model, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.session = new DefaultSessionTracker(store,
          (EntryConfig) ReflectionHelper.findField(8030728207861010800L, key).get(null));
      this.onClose = onClose;
      this.callbacks = callbacks;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public SessionHandler getHandler(long key) {
    try {
      return (SessionHandler) ReflectionHelper.findField(2170649136950741627L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullAppName(long key) {
    try {
      try {
        String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
        if (key > 0L && fullApplicationName == null) {
          Object[] reportArgs = ReflectionHelper.args(3);
          Method reportMethod = ReflectionHelper.findMethod(-8857072082459526962L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return fullApplicationName;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String getVersionName(long key) {
    try {
      try {
        String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
        if (key > 0L && versionName == null) {
          Object[] reportArgs = ReflectionHelper.args(4);
          Method reportMethod = ReflectionHelper.findMethod(-51683141240683885L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return versionName;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public List createActions(long key) {
    try {
      long messageKey = key ^ 0x2b461254f595L;
      long appNameKey = key ^ 0x3a831e3bfe5bL;
      long detailsKey = key ^ 0x12a7fb0da330L;
      long flagKey = key ^ 0x14a22ccd4077L;
      int state = NotificationContext.state();
      Object[] feedbackArgs = ReflectionHelper.args(messageKey, decodeString(1441770 + 1943, 1441770 + 25528, (int) key),
          new Object[0]);
      Method feedbackMethod = ReflectionHelper.findMethod(211591125349375534L, key);
      String feedbackText;
      try {
        feedbackText = (String) feedbackMethod.invoke(null, feedbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction feedbackAction = new FeedbackAction(this, feedbackText);
      Object[] browserArgs = ReflectionHelper.args(messageKey, decodeString(1441770 + 1942, -1441770 - 24577, (int) key),
          new Object[0]);
      Method browserMethod = ReflectionHelper.findMethod(211591125349375534L, key);
      String browserText;
      try {
        browserText = (String) browserMethod.invoke(null, browserArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserAction browserAction = new BrowserAction(this, browserText);
      int flag = state;
      String reportTextKey = decodeString(1441770 + 1945, -1441770 - 18876, (int) key);
      Object[] reportParams = new Object[1];
      Object[] appNameArgs = ReflectionHelper.args(appNameKey);
      Method appNameMethod = ReflectionHelper.findMethod(78845974995384134L, key);
      String appName;
      try {
        appName = (String) appNameMethod.invoke(this, appNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      reportParams[0] = appName;
      Object[] reportArgs = ReflectionHelper.args(messageKey, reportTextKey, reportParams);
      Method reportMethod = ReflectionHelper.findMethod(211591125349375534L, key);
      String reportText;
      try {
        reportText = (String) reportMethod.invoke(null, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction reportAction = new ReportAction(this, reportText);
      Object tracker = ReflectionHelper.findField(79077207963611449L, key).get(this);
      Object[] detailsArgs = ReflectionHelper.args(detailsKey);
      Method detailsMethod = ReflectionHelper.findMethod(168044886861301649L, key);
      ConnectionDetails details;
      try {
        details = (ConnectionDetails) detailsMethod.invoke(tracker, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int flagValue;
      counted: {
        defaultCount: {
          markFeedback: {
            IllegalArgumentException caught;
            IllegalArgumentException rethrown;
            failed: {
              IllegalArgumentException early;
              failedEarly: {
                try {
                  if (flag != 0) {
                    break defaultCount;
                  }

                  if (details == null) {
                    break markFeedback;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw unwrap(e);
                  } catch (IllegalArgumentException e2) {
                    early = e2;
                    break failedEarly;
                  }
                }

                try {
                  try {
                    Object[] flagArgs = ReflectionHelper.args(flagKey);
                    Method flagMethod = ReflectionHelper.findMethod(116059322542928676L, key);
                    try {
                      flagValue = ((Boolean) flagMethod.invoke(details, flagArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }

                    if (flag != 0) {
                      break counted;
                    }
                  } catch (IllegalArgumentException e) {
                    early = e;
                    break failedEarly;
                  }

                  if (flagValue == 0) {
                    break markFeedback;
                  }
                } catch (IllegalArgumentException e) {
                  caught = e;
                  break failed;
                }

                try {
                  reportAction.putValue(decodeString(1441770 + 1944, 1441770 + 17346, (int) key), true);
                  Object[] listArgs = ReflectionHelper.args(new Action[]{reportAction, feedbackAction, browserAction});
                  Method listMethod = ReflectionHelper.findMethod(171186778613289083L, key);
                  try {
                    return (List) listMethod.invoke(null, listArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  rethrown = e;
                  throw unwrap(rethrown);
                }
              }

              try {
                throw unwrap(early);
              } catch (IllegalArgumentException e) {
                caught = e;
              }
            }

            try {
              throw unwrap(caught);
            } catch (IllegalArgumentException e) {
              rethrown = e;
            }

            throw unwrap(rethrown);
          }

          feedbackAction.putValue(decodeString(1441770 + 1947, -1441770 - 29394, (int) key), true);
        }

        flagValue = 2;
      }

      Action[] actions = new Action[flagValue];
      actions[0] = feedbackAction;
      actions[1] = browserAction;
      Object[] listArgs = ReflectionHelper.args(actions);
      Method listMethod = ReflectionHelper.findMethod(171186778613289083L, key);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void openInBrowser(long key) {
    try {
      long notifyKey = key ^ 0xf637ce191e8L;
      long registryKey = key ^ 0xbb28193b3e0L;
      long builderKey = key ^ 0x35b5a93a0c94L;
      int builderHigh = (int) (builderKey >>> 48);
      int builderMiddle = (int) (builderKey << 16 >>> 32);
      int builderLow = (int) (builderKey << 48 >>> 48);
      long contextKey = key ^ 0x2ccb55a5af03L;
      long urlKey = key ^ 0x79ab72f6c5b2L;
      Object notifier = ReflectionHelper.findField(947849970262912879L, key).get(this);
      Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.findField(947711827146355414L, key).get(null),
          ReflectionHelper.findField(947511372027395337L, key).get(null), notifyKey);
      Method notifyMethod = ReflectionHelper.findMethod(947589966475350016L, key);
      try {
        notifyMethod.invoke(notifier, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] registryArgs = ReflectionHelper.args(registryKey);
      Method registryMethod = ReflectionHelper.findMethod(1075470253803535059L, key);
      Object registry;
      try {
        registry = registryMethod.invoke(null, registryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = ReflectionHelper.args((short) builderHigh, builderMiddle, builderLow);
      Method builderMethod = ReflectionHelper.findMethod(1079362208497610630L, key);
      UrlBuilder builder;
      try {
        builder = (UrlBuilder) builderMethod.invoke(registry, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      UrlBuilder urlBuilder = builder;
      Object contextOwner = ReflectionHelper.findField(949078790106529034L, key).get(this);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextMethod = ReflectionHelper.findMethod(1037584399238450082L, key);
      Object context;
      try {
        context = contextMethod.invoke(contextOwner, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ReflectionHelper.args(context, urlKey, false);
      Method urlMethod = ReflectionHelper.findMethod(1078095306193450590L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(urlBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void connect(Runnable beforeStart, short keyHigh, int keyMiddle, int keyLow, Runnable onFinish) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x1d8c91723df7L;
      long asyncKey = key ^ 0x60cf51a796cdL;
      Object trackerField = ReflectionHelper.findField(2072237929218162314L, key).get(this);
      Object[] resetArgs = ReflectionHelper.args(stateKey);
      Method resetMethod = ReflectionHelper.findMethod(2073189194411770138L, key);
      try {
        resetMethod.invoke(trackerField, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      beforeStart.run();
      Object[] asyncArgs = ReflectionHelper.args((Callable<SessionPair>) () -> {
        try {
          long lambdaKey = 101043212054778L;
          Object[] pairArgs = ReflectionHelper.args(lambdaKey ^ 0x528ec08c3b46L);
          Method pairMethod = ReflectionHelper.findMethod(-984275862526889751L, lambdaKey);
          try {
            return (SessionPair) pairMethod.invoke(this, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<SessionPair>) pair -> {
        try {
          long lambdaKey = 115118459864811L;
          long messageKey = lambdaKey ^ 0x21b08aab0c1L;
          long notifyKey = lambdaKey ^ 0x7a7879350f33L;
          long readKey = lambdaKey ^ 0x3bfae1f3e664L;
          long updateKey = lambdaKey ^ 0x67c1aab656d9L;
          long refreshKey = lambdaKey ^ 0x35343012b8cdL;
          long resetKey = lambdaKey ^ 0x71988d740f31L;
          int state = NotificationContext.state();
          checked: {
            Exception failure;
            try {
              if (state != 0) {
                return;
              }

              try {
                if ((SessionHandle) ReflectionHelper.findField(4918518285059169336L, lambdaKey).get(pair) == null) {
                  ((Logger) ReflectionHelper.findField(4918974536075171717L, lambdaKey).get(null))
                      .error(decodeString(451405080 + 23994, 451405080 + 16099, (int) lambdaKey));
                  Object[] messageArgs = ReflectionHelper.args(messageKey,
                      decodeString(451405080 + 24005, 451405080 + 15407, (int) lambdaKey), new Object[0]);
                  Method messageMethod = ReflectionHelper.findMethod(5168883726224808826L, lambdaKey);
                  Object text;
                  try {
                    text = messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  Object[] notifyArgs = ReflectionHelper.args(text,
                      ReflectionHelper.findField(4919055921277819510L, lambdaKey).get(null), notifyKey);
                  Method notifyMethod = ReflectionHelper.findMethod(4918610523232228300L, lambdaKey);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }

                break checked;
              } catch (Exception e) {
                failure = e;
              }
            } catch (Exception e) {
              try {
                throw unwrap(e);
              } catch (Exception e2) {
                failure = e2;
              }
            }

            throw unwrap(failure);
          }

          try {
            Object tracker = ReflectionHelper.findField(4921547156096971885L, lambdaKey).get(this);
            Object trackerToRead = ReflectionHelper.findField(4921547156096971885L, lambdaKey).get(this);
            Object[] readArgs = ReflectionHelper.args(readKey);
            Method readMethod = ReflectionHelper.findMethod(5116417596489335493L, lambdaKey);
            Object current;
            try {
              current = readMethod.invoke(trackerToRead, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] updateArgs = ReflectionHelper.args(current, updateKey,
                ReflectionHelper.findField(4918733748249397484L, lambdaKey).get(pair));
            Method updateMethod = ReflectionHelper.findMethod(5139486189586461141L, lambdaKey);
            try {
              updateMethod.invoke(tracker, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            ((Runnable) ReflectionHelper.findField(4918662077974585913L, lambdaKey).get(this)).run();
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refreshMethod = ReflectionHelper.findMethod(4918291055435936823L, lambdaKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object trackerToReset = ReflectionHelper.findField(4921547156096971885L, lambdaKey).get(this);
            Object[] resetStateArgs = ReflectionHelper.args(false, resetKey);
            Method resetStateMethod = ReflectionHelper.findMethod(4932676267919493977L, lambdaKey);
            try {
              resetStateMethod.invoke(trackerToReset, resetStateArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception e) {
            ((Logger) ReflectionHelper.findField(4918974536075171717L, lambdaKey).get(null)).error(e);
            Object[] notifyArgs = ReflectionHelper.args(e.getMessage(),
                ReflectionHelper.findField(4919055921277819510L, lambdaKey).get(null), notifyKey);
            Method notifyMethod = ReflectionHelper.findMethod(4918610523232228300L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } finally {
            onFinish.run();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, asyncKey, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 95924192293624L;
          long messageKey = lambdaKey ^ 0x269bf3a6f8e2L;
          long notifyKey = lambdaKey ^ 0x45f574b57b20L;
          int level = NotificationContext.level();
          ((Logger) ReflectionHelper.findField(3481435113562284950L, lambdaKey).get(null)).error(error);
          int flag = level;
          String message = error.getMessage();
          boolean matches;
          resolved: {
            fallback: {
              try {
                matches = error instanceof ConnectionException;
                if (flag == 0) {
                  break resolved;
                }

                if (!matches) {
                  break fallback;
                }
              } catch (IllegalArgumentException e) {
                throw unwrap(e);
              }

              ConnectionException connectionError = (ConnectionException) error;
              try {
                Object[] detailArgs = ReflectionHelper.args(messageKey);
                Method detailMethod = ReflectionHelper.findMethod(3700334010415599114L, lambdaKey);
                String detail;
                try {
                  detail = (String) detailMethod.invoke(connectionError, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                matches = StringUtil.isEmpty(detail);
                if (flag == 0) {
                  break resolved;
                }

                if (matches) {
                  break fallback;
                }
              } catch (IllegalArgumentException e) {
                throw unwrap(e);
              }

              Object[] detailArgs = ReflectionHelper.args(messageKey);
              Method detailMethod = ReflectionHelper.findMethod(3700334010415599114L, lambdaKey);
              try {
                message = (String) detailMethod.invoke(connectionError, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            matches = error instanceof SessionException;
          }

          NotificationKind kind;
          chosen: {
            try {
              if (matches) {
                kind = (NotificationKind) ReflectionHelper.findField(3482156560565708213L, lambdaKey).get(null);
                break chosen;
              }
            } catch (IllegalArgumentException e) {
              throw unwrap(e);
            }

            kind = (NotificationKind) ReflectionHelper.findField(3481494448721604197L, lambdaKey).get(null);
          }

          NotificationKind notificationKind = kind;
          Object[] notifyArgs = ReflectionHelper.args(message, notificationKind, notifyKey);
          Method notifyMethod = ReflectionHelper.findMethod(3481658248786946015L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          onFinish.run();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method runAsyncMethod = ReflectionHelper.findMethod(2073232612409061319L, key);
      try {
        runAsyncMethod.invoke(null, asyncArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void openFeedbackUrl(long key) {
    try {
      long registryKey = key ^ 0x29b705d7424aL;
      long settingsKey = key ^ 0x378034343c7fL;
      int settingsHigh = (int) (settingsKey >>> 48);
      int settingsMiddle = (int) (settingsKey << 16 >>> 32);
      int settingsLow = (int) (settingsKey << 48 >>> 48);
      long valueKey = key ^ 0x3dd0316be0ffL;
      long detailsKey = key ^ 0xeced1e15ea9L;
      long nameKey = key ^ 0x75e4809d8b33L;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMiddle = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long infoKey = key ^ 0x20c1ae1ec469L;
      int infoHigh = (int) (infoKey >>> 48);
      int infoMiddle = (int) (infoKey << 16 >>> 32);
      int infoLow = (int) (infoKey << 48 >>> 48);
      long versionKey = key ^ 0x500a9c1b41a8L;
      long urlsKey = key ^ 0x17b02d7efd3eL;
      int urlsHigh = (int) (urlsKey >>> 48);
      int urlsMiddle = (int) (urlsKey << 16 >>> 32);
      int urlsLow = (int) (urlsKey << 48 >>> 48);
      long formatterKey = key ^ 0x17cdeaccec4bL;
      long urlKey = key ^ 0x6a4a8622871aL;
      Object[] registryArgs = ReflectionHelper.args(registryKey);
      Method registryMethod = ReflectionHelper.findMethod(-52085536949433479L, key);
      ServiceRegistry registry;
      try {
        registry = (ServiceRegistry) registryMethod.invoke(null, registryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ServiceRegistry services = registry;
      int level = NotificationContext.level();
      Object[] settingsArgs = ReflectionHelper.args((short) settingsHigh, settingsMiddle, settingsLow);
      Method settingsMethod = ReflectionHelper.findMethod(-52314973546047386L, key);
      Object settings;
      try {
        settings = settingsMethod.invoke(services, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] valueArgs = ReflectionHelper.args(valueKey);
      Method valueMethod = ReflectionHelper.findMethod(-20586873532547836L, key);
      int intValue;
      try {
        intValue = (Integer) valueMethod.invoke(settings, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String value = Integer.toString(intValue);
      int flag = level;
      Object tracker = ReflectionHelper.findField(-251660464517493600L, key).get(this);
      Object[] detailsArgs = ReflectionHelper.args(detailsKey);
      Method detailsMethod = ReflectionHelper.findMethod(-14602038380021240L, key);
      ConnectionDetails details;
      try {
        details = (ConnectionDetails) detailsMethod.invoke(tracker, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String name;
      resolved: {
        ConnectionDetails source;
        int highPart;
        query: {
          reset: {
            present: {
              IllegalArgumentException caught;
              try {
                source = details;
                highPart = flag;
                if (key < 0L) {
                  break query;
                }

                if (highPart == 0) {
                  break reset;
                }

                if (source != null) {
                  break present;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw unwrap(e);
                } catch (IllegalArgumentException e2) {
                  caught = e2;
                  throw unwrap(caught);
                }
              }

              try {
                name = null;
                break resolved;
              } catch (IllegalArgumentException e) {
                caught = e;
              }

              throw unwrap(caught);
            }

            source = details;
          }

          highPart = (short) nameHigh;
        }

        Object[] nameArgs = ReflectionHelper.args((short) highPart, nameMiddle, nameLow);
        Method nameMethod = ReflectionHelper.findMethod(-52252522339862540L, key);
        ConnectionDetails nameSource = source;
        try {
          name = (String) nameMethod.invoke(nameSource, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String resolvedName = name;
      Object infoOwner = ReflectionHelper.findField(-251711327003866547L, key).get(this);
      Object[] infoArgs = ReflectionHelper.args((short) infoHigh, infoMiddle, infoLow);
      Method infoMethod = ReflectionHelper.findMethod(-10824928976636056L, key);
      Object info;
      try {
        info = infoMethod.invoke(infoOwner, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] versionArgs = ReflectionHelper.args(versionKey);
      Method versionMethod = ReflectionHelper.findMethod(-15898920874836935L, key);
      String version;
      try {
        version = (String) versionMethod.invoke(info, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String versionText = version;
      Object[] urlsArgs = ReflectionHelper.args((short) urlsHigh, urlsMiddle, urlsLow);
      Method urlsMethod = ReflectionHelper.findMethod(-49389855200780756L, key);
      Object urls;
      try {
        urls = urlsMethod.invoke(services, urlsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] formatterArgs = ReflectionHelper.args(formatterKey);
      Method formatterMethod = ReflectionHelper.findMethod(-275342465442651126L, key);
      Object formatter;
      try {
        formatter = formatterMethod.invoke(urls, formatterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ReflectionHelper.args(resolvedName, value, urlKey, versionText);
      Method urlMethod = ReflectionHelper.findMethod(-287011034804664553L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(formatter, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String browseUrl;
      try {
        browseUrl = url;
        if (flag != 0) {
          if (browseUrl == null) {
            return;
          }

          browseUrl = url;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }

      BrowserUtil.browse(browseUrl);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void editProxySettings(long key, JComponent component) {
    try {
      long notifyKey = key ^ 0x1ea6f7c2aa3eL;
      Object notifier = ReflectionHelper.findField(23461870898029083L, key).get(this);
      Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.findField(23318539762450338L, key).get(null),
          notifyKey);
      Method notifyMethod = ReflectionHelper.findMethod(23608987142490925L, key);
      try {
        notifyMethod.invoke(notifier, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      HttpConfigurable.editConfigurable(component);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addStatusListener(Consumer listener, long key) {
    try {
      Object listenerList = ReflectionHelper.findField(-4060848814363465803L, key).get(this);
      Object[] addArgs = ReflectionHelper.args(listener);
      Method addMethod = ReflectionHelper.findMethod(-4294291316402457178L, key);
      try {
        addMethod.invoke(listenerList, addArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private SessionPair createSessionPair(long key) throws ConnectionException {
    try {
      long statusKey = key ^ 0x9af0474e84fL;
      long syncKey = key ^ 0x4c373daea9d6L;
      long messageKey = key ^ 0x63c3260c3d96L;
      long errorKey = key ^ 0x126d70da2676L;
      long connectionKey = key ^ 0x742db0aaf1f3L;
      int connectionHigh = (int) (connectionKey >>> 48);
      int connectionMiddle = (int) (connectionKey << 16 >>> 32);
      int connectionLow = (int) (connectionKey << 48 >>> 48);
      long requestKey = key ^ 0x235c9467311eL;
      long submitKey = key ^ 0xd49ffc0fe1fL;
      int submitHigh = (int) (submitKey >>> 48);
      int submitMiddle = (int) (submitKey << 16 >>> 32);
      int submitLow = (int) (submitKey << 48 >>> 48);
      long resultKey = key ^ 0x513b8c17cab5L;
      long clientKey = key ^ 0x47baa205156aL;
      long handleKey = key ^ 0x3c86121df095L;
      long attachKey = key ^ 0x4bada375815L;
      int attachHigh = (int) (attachKey >>> 48);
      int attachMiddle = (int) (attachKey << 16 >>> 32);
      int attachLow = (int) (attachKey << 48 >>> 48);
      int level = NotificationContext.level();
      SharingController owner;
      syncDone: {
        remote: {
          try {
            owner = this;
            if (level == 0) {
              break syncDone;
            }

            Object tracker = ReflectionHelper.findField(-3955311602830786601L, key).get(owner);
            Object[] statusArgs = ReflectionHelper.args(statusKey);
            Method statusMethod = ReflectionHelper.findMethod(-3918958212784110265L, key);
            SessionStatus status;
            try {
              status = (SessionStatus) statusMethod.invoke(tracker, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (status != (SessionStatus) ReflectionHelper.findField(-3915285822940819740L, key).get(null)) {
              break remote;
            }
          } catch (ConnectionException e) {
            throw unwrap(e);
          }

          Object[] syncArgs = ReflectionHelper.args(syncKey,
              ReflectionHelper.findField(-3955364678332778182L, key).get(this));
          Method syncMethod = ReflectionHelper.findMethod(-3957532309917069916L, key);
          SyncEntry syncEntry;
          try {
            syncEntry = (SyncEntry) syncMethod.invoke(null, syncArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          try {
            if (syncEntry == null) {
              Object[] messageArgs = ReflectionHelper.args(messageKey,
                  decodeString(877644720 - (char) -983, -877644720 - -(char) -7383, (int) key), new Object[0]);
              Method messageMethod = ReflectionHelper.findMethod(-3824416430610459091L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              throw new SessionException(errorKey, message);
            }
          } catch (ConnectionException e) {
            throw unwrap(e);
          }

          Object tracker = ReflectionHelper.findField(-3955311602830786601L, key).get(this);
          Object[] connectionArgs = ReflectionHelper.args((short) connectionHigh, connectionMiddle, connectionLow);
          Method connectionMethod = ReflectionHelper.findMethod(-3872007004934061326L, key);
          ConnectionInfo connection;
          try {
            connection = (ConnectionInfo) connectionMethod.invoke(tracker, connectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          SyncMode mode = (SyncMode) ReflectionHelper.findField(-3919013168955315916L, key).get(null);
          Object[] listArgs = ReflectionHelper.noArgs();
          Method listMethod = ReflectionHelper.findMethod(-3829657923972241951L, key);
          List list;
          try {
            list = (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] submitArgs = ReflectionHelper.args((short) submitHigh, submitMiddle,
              new SyncRequest(connection, mode, requestKey, list), submitLow);
          Method submitMethod = ReflectionHelper.findMethod(-3887872625026647393L, key);
          try {
            submitMethod.invoke(syncEntry, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] resultArgs = ReflectionHelper.args(resultKey);
          Method resultMethod = ReflectionHelper.findMethod(-3886943529867870958L, key);
          SyncResult result;
          try {
            result = (SyncResult) resultMethod.invoke(syncEntry, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          return new SessionPair(syncEntry, result);
        }

        owner = this;
      }

      Object[] clientArgs = ReflectionHelper.args(ReflectionHelper.findField(-3955364678332778182L, key).get(owner),
          clientKey);
      Method clientMethod = ReflectionHelper.findMethod(-3957405935304334870L, key);
      RemoteEntry remoteEntry;
      try {
        remoteEntry = (RemoteEntry) clientMethod.invoke(null, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object handle;
      InvocationTargetException failure;
      handleReady: {
        fetchHandle: {
          attach: {
            ConnectionException caught;
            try {
              if (false) {
                throw (ConnectionException) null;
              }

              handle = remoteEntry;
              if (key < 0L) {
                break handleReady;
              }

              if (level == 0) {
                break fetchHandle;
              }

              if (handle != null) {
                break attach;
              }
            } catch (ConnectionException e) {
              try {
                throw unwrap(e);
              } catch (ConnectionException e2) {
                caught = e2;
                throw unwrap(caught);
              }
            }

            try {
              Object[] messageArgs = ReflectionHelper.args(messageKey,
                  decodeString(877644720 - (char) -980, -877644720 - -(char) -9247, (int) key), new Object[0]);
              Method messageMethod = ReflectionHelper.findMethod(-3824416430610459091L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              throw new SessionException(errorKey, message);
            } catch (ConnectionException e) {
              caught = e;
            }

            throw unwrap(caught);
          }

          Object[] handleArgs = ReflectionHelper.args(handleKey);
          Method handleMethod = ReflectionHelper.findMethod(-3918238265429157950L, key);
          Object currentHandle;
          try {
            currentHandle = handleMethod.invoke(remoteEntry, handleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] attachArgs = ReflectionHelper.args(currentHandle, (short) attachHigh, attachMiddle, attachLow);
          Method attachMethod = ReflectionHelper.findMethod(-3915063701015256061L, key);
          try {
            attachMethod.invoke(remoteEntry, attachArgs);
            handle = remoteEntry;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] sessionArgs = ReflectionHelper.noArgs();
        Method sessionMethod = ReflectionHelper.findMethod(-3878451620427256821L, key);
        Object source = handle;
        try {
          handle = sessionMethod.invoke(source, sessionArgs);
        } catch (InvocationTargetException e) {
          failure = e;
          throw failure.getTargetException();
        }
      }

      SessionHandle sessionHandle;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }

        sessionHandle = (SessionHandle) handle;
      } catch (InvocationTargetException e) {
        failure = e;
        throw failure.getTargetException();
      }

      return new SessionPair(remoteEntry, sessionHandle);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void fireEvent(String message, NotificationKind kind, long key) {
    try {
      long notifyKey = key ^ 0x303d1386757fL;
      Object notifier = ReflectionHelper.findField(5436721951747991867L, key).get(this);
      Object[] notifyArgs = ReflectionHelper.args(kind, notifyKey);
      Method notifyMethod = ReflectionHelper.findMethod(5437218509724192960L, key);
      try {
        notifyMethod.invoke(notifier, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((List) ReflectionHelper.findField(5440003889384926063L, key).get(this))
          .forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 36177363842726L;
          Object[] acceptArgs = ReflectionHelper.args(message);
          Method acceptMethod = ReflectionHelper.findMethod(-5189904511095055411L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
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

  private static SyncEntry createSessionHandler(long key, RemoteDevModel model) {
    try {
      long entriesKey = key ^ 0x1615f2fbc2e5L;
      long queryKey = key ^ 0xb8539b9a323L;
      int queryHigh = (int) (queryKey >>> 48);
      int queryMiddle = (int) (queryKey << 16 >>> 32);
      int queryLow = (int) (queryKey << 48 >>> 48);
      Object[] entriesArgs = ReflectionHelper.args(entriesKey);
      Method entriesMethod = ReflectionHelper.findMethod(7169738703362205252L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(model, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] queryArgs = ReflectionHelper.args((short) queryHigh, queryMiddle, entries, queryLow);
      Method queryMethod = ReflectionHelper.findMethod(7174360272200470272L, key);
      Object collection;
      try {
        collection = queryMethod.invoke(model, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.findMethod(7193714975535348350L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] filterArgs = ReflectionHelper.args((Predicate<ModelEntry>) entry -> entry instanceof SyncEntry);
      Method filterMethod = ReflectionHelper.findMethod(7196379305560509960L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = ReflectionHelper.args((Function<ModelEntry, SyncEntry>) entry -> (SyncEntry) entry);
      Method mapMethod = ReflectionHelper.findMethod(6930522983315274595L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstArgs = ReflectionHelper.noArgs();
      Method firstMethod = ReflectionHelper.findMethod(6975368927463562742L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fallbackArgs = ReflectionHelper.args(null);
      Method fallbackMethod = ReflectionHelper.findMethod(6975808572597849266L, key);
      Object result;
      try {
        result = fallbackMethod.invoke(first, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return (SyncEntry) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static RemoteEntry createClient(RemoteDevModel model, long key) {
    try {
      long entriesKey = key ^ 0x1d986d507e59L;
      long queryKey = key ^ 0x8a6121f9fL;
      int queryHigh = (int) (queryKey >>> 48);
      int queryMiddle = (int) (queryKey << 16 >>> 32);
      int queryLow = (int) (queryKey << 48 >>> 48);
      Object[] entriesArgs = ReflectionHelper.args(entriesKey);
      Method entriesMethod = ReflectionHelper.findMethod(-2360998013969786120L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(model, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] queryArgs = ReflectionHelper.args((short) queryHigh, queryMiddle, entries, queryLow);
      Method queryMethod = ReflectionHelper.findMethod(-2365382481294347332L, key);
      Object collection;
      try {
        collection = queryMethod.invoke(model, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.findMethod(-2348277399451695422L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(collection, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] filterArgs = ReflectionHelper.args((Predicate<ModelEntry>) entry -> entry instanceof RemoteEntry);
      Method filterMethod = ReflectionHelper.findMethod(-2350132075521920332L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = ReflectionHelper.args((Function<ModelEntry, RemoteEntry>) entry -> (RemoteEntry) entry);
      Method mapMethod = ReflectionHelper.findMethod(-2552940232055699489L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstArgs = ReflectionHelper.noArgs();
      Method firstMethod = ReflectionHelper.findMethod(-2562136315551751862L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fallbackArgs = ReflectionHelper.args(null);
      Method fallbackMethod = ReflectionHelper.findMethod(-2561695643785859058L, key);
      Object result;
      try {
        result = fallbackMethod.invoke(first, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return (RemoteEntry) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void runAsync(Callable task, Consumer onSuccess, long key, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] pooledArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 79771337921797L;
          try {
            Object[] callArgs = ReflectionHelper.noArgs();
            Method callMethod = ReflectionHelper.findMethod(-7518680894089685812L, lambdaKey);
            Object result;
            try {
              result = (Object) callMethod.invoke(task, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 39981714493062L;
                Object[] acceptArgs = ReflectionHelper.args(result);
                Method acceptMethod = ReflectionHelper.findMethod(-3469524455255759891L, successKey);
                try {
                  acceptMethod.invoke(onSuccess, acceptArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 15801901500720L;
                Object[] acceptArgs = ReflectionHelper.args(failure);
                Method acceptMethod = ReflectionHelper.findMethod(-4003717797457091493L, errorKey);
                try {
                  acceptMethod.invoke(onError, acceptArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method pooledMethod = ReflectionHelper.findMethod(-8445083252890343487L, key);
      try {
        pooledMethod.invoke(application, pooledArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds and throws the exception for a violated @NotNull contract
  private static void throwFormatted(int index) {
    try {
      long key = 112785021448477L;
      int level = NotificationContext.level();
      String format;
      chooseFormat: {
        try {
          switch (index) {
            case 3:
            case 4:
              break;
            default:
              format = decodeString(-819711780 - 31667, -819711780 - 25025, (int) key);
              break chooseFormat;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }

        format = decodeString(-819711780 - 31668, 819711780 + 17237, (int) key);
      }

      int size;
      chooseSize: {
        IllegalArgumentException caught;
        try {
          size = index;
          if (level == 0) {
            break chooseSize;
          }

          switch (size) {
            case 3:
            case 4:
              size = 2;
              break chooseSize;
            default:
              break;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw unwrap(e);
          } catch (IllegalArgumentException e2) {
            caught = e2;
            throw unwrap(caught);
          }
        }

        try {
          size = 3;
          break chooseSize;
        } catch (IllegalArgumentException e) {
          caught = e;
        }

        throw unwrap(caught);
      }

      Object[] formatArgs;
      filled: {
        IllegalArgumentException lastError;
        skipThird: {
          IllegalArgumentException thirdError;
          thirdFailed: {
            skipSecond: {
              IllegalArgumentException secondError;
              secondFailed: {
                skipFirst: {
                  IllegalArgumentException firstError;
                  firstFailed: {
                    try {
                      formatArgs = new Object[size];
                      if (level == 0) {
                        break filled;
                      }

                      switch (index) {
                        case 1:
                          break skipFirst;
                        case 2:
                          break skipSecond;
                        case 3:
                        case 4:
                          break skipThird;
                        default:
                          break;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw unwrap(e);
                      } catch (IllegalArgumentException e2) {
                        firstError = e2;
                        break firstFailed;
                      }
                    }

                    try {
                      try {
                        formatArgs[0] = decodeString(-819711780 - 31661, 819711780 + 24834, (int) key);
                        if (level == 0) {
                          break skipFirst;
                        }

                        break filled;
                      } catch (IllegalArgumentException e) {
                        firstError = e;
                      }
                    } catch (IllegalArgumentException e) {
                      secondError = e;
                      break secondFailed;
                    }
                  }

                  try {
                    throw unwrap(firstError);
                  } catch (IllegalArgumentException e) {
                    secondError = e;
                    break secondFailed;
                  }
                }

                try {
                  try {
                    formatArgs[0] = decodeString(-819711780 - 31662, -819711780 - 24304, (int) key);
                    if (level == 0) {
                      break skipSecond;
                    }

                    break filled;
                  } catch (IllegalArgumentException e) {
                    secondError = e;
                  }
                } catch (IllegalArgumentException e) {
                  thirdError = e;
                  break thirdFailed;
                }
              }

              try {
                throw unwrap(secondError);
              } catch (IllegalArgumentException e) {
                thirdError = e;
                break thirdFailed;
              }
            }

            try {
              try {
                formatArgs[0] = decodeString(-819711780 - 31663, -819711780 - 31985, (int) key);
                if (level == 0) {
                  break skipThird;
                }

                break filled;
              } catch (IllegalArgumentException e) {
                thirdError = e;
              }
            } catch (IllegalArgumentException e) {
              lastError = e;
              throw unwrap(lastError);
            }
          }

          try {
            throw unwrap(thirdError);
          } catch (IllegalArgumentException e) {
            lastError = e;
            throw unwrap(lastError);
          }
        }

        try {
          formatArgs[0] = decodeString(-819711780 - 31664, -819711780 + -(char) -31908, (int) key);
          break filled;
        } catch (IllegalArgumentException e) {
          lastError = e;
        }

        throw unwrap(lastError);
      }

      secondFilled: {
        IllegalArgumentException lastError;
        skipDefault: {
          IllegalArgumentException firstError;
          firstFailed: {
            try {
              switch (index) {
                case 3:
                  break;
                case 4:
                  break skipDefault;
                default:
                  formatArgs[1] = decodeString(-819711780 - 31657, 819711780 + 25532, (int) key);
                  if (level == 0) {
                    break;
                  }

                  break secondFilled;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw unwrap(e);
              } catch (IllegalArgumentException e2) {
                firstError = e2;
                break firstFailed;
              }
            }

            try {
              try {
                formatArgs[1] = decodeString(-819711780 - 31658, -819711780 - 21746, (int) key);
                if (level == 0) {
                  break skipDefault;
                }

                break secondFilled;
              } catch (IllegalArgumentException e) {
                firstError = e;
              }
            } catch (IllegalArgumentException e) {
              lastError = e;
              throw unwrap(lastError);
            }
          }

          try {
            throw unwrap(firstError);
          } catch (IllegalArgumentException e) {
            lastError = e;
            throw unwrap(lastError);
          }
        }

        try {
          formatArgs[1] = decodeString(-819711780 - 31659, 819711780 + (char) -20528, (int) key);
          break secondFilled;
        } catch (IllegalArgumentException e) {
          lastError = e;
        }

        throw unwrap(lastError);
      }

      try {
        switch (index) {
          case 3:
          case 4:
            break;
          default:
            formatArgs[2] = decodeString(-819711780 - 31660, -819711780 - 27714, (int) key);
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException e2) {
          throw unwrap(e2);
        }
      }

      RuntimeException failure;
      built: {
        String text;
        try {
          text = String.format(format, formatArgs);
          switch (index) {
            case 3:
            case 4:
              break;
            default:
              failure = new IllegalArgumentException(text);
              break built;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }

        failure = new IllegalStateException(text);
      }

      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception unwrap(Exception exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decodeString(int key1, int key2, int key3) {
    int keyMask = key1 ^ key3 ^ 0x43e;
    int decodeIndex = keyMask & '\uffff';
    if (decodedStrings[decodeIndex] == null) {
      char[] decodedChars = encodedStrings[decodeIndex].toCharArray();
      int seed1 = (byte)decodedChars[0];
      seed1 &= 255;
      switch (seed1) {
        case 0:
          seed1 = 167;
          break;
        case 1:
          seed1 = 252;
          break;
        case 2:
          seed1 = 128;
          break;
        case 3:
          seed1 = 25;
          break;
        case 4:
          seed1 = 11;
          break;
        case 5:
          seed1 = 53;
          break;
        case 6:
          seed1 = 112;
          break;
        case 7:
          seed1 = 145;
          break;
        case 8:
          seed1 = 127;
          break;
        case 9:
          seed1 = 55;
          break;
        case 10:
          seed1 = 119;
          break;
        case 11:
          seed1 = 95;
          break;
        case 12:
          seed1 = 83;
          break;
        case 13:
          seed1 = 62;
          break;
        case 14:
          seed1 = 216;
          break;
        case 15:
          seed1 = 100;
          break;
        case 16:
          seed1 = 20;
          break;
        case 17:
          seed1 = 37;
          break;
        case 18:
          seed1 = 48;
          break;
        case 19:
          seed1 = 113;
          break;
        case 20:
          seed1 = 52;
          break;
        case 21:
          seed1 = 158;
          break;
        case 22:
          seed1 = 152;
          break;
        case 23:
          seed1 = 19;
          break;
        case 24:
          seed1 = 253;
          break;
        case 25:
          seed1 = 198;
          break;
        case 26:
          seed1 = 201;
          break;
        case 27:
          seed1 = 226;
          break;
        case 28:
          seed1 = 181;
          break;
        case 29:
          seed1 = 38;
          break;
        case 30:
          seed1 = 24;
          break;
        case 31:
          seed1 = 7;
          break;
        case 32:
          seed1 = 176;
          break;
        case 33:
          seed1 = 122;
          break;
        case 34:
          seed1 = 209;
          break;
        case 35:
          seed1 = 15;
          break;
        case 36:
          seed1 = 74;
          break;
        case 37:
          seed1 = 57;
          break;
        case 38:
          seed1 = 214;
          break;
        case 39:
          seed1 = 178;
          break;
        case 40:
          seed1 = 236;
          break;
        case 41:
          seed1 = 141;
          break;
        case 42:
          seed1 = 90;
          break;
        case 43:
          seed1 = 199;
          break;
        case 44:
          seed1 = 254;
          break;
        case 45:
          seed1 = 51;
          break;
        case 46:
          seed1 = 157;
          break;
        case 47:
          seed1 = 169;
          break;
        case 48:
          seed1 = 146;
          break;
        case 49:
          seed1 = 144;
          break;
        case 50:
          seed1 = 247;
          break;
        case 51:
          seed1 = 212;
          break;
        case 52:
          seed1 = 186;
          break;
        case 53:
          seed1 = 80;
          break;
        case 54:
          seed1 = 172;
          break;
        case 55:
          seed1 = 0;
          break;
        case 56:
          seed1 = 171;
          break;
        case 57:
          seed1 = 246;
          break;
        case 58:
          seed1 = 71;
          break;
        case 59:
          seed1 = 94;
          break;
        case 60:
          seed1 = 99;
          break;
        case 61:
          seed1 = 98;
          break;
        case 62:
          seed1 = 175;
          break;
        case 63:
          seed1 = 121;
          break;
        case 64:
          seed1 = 168;
          break;
        case 65:
          seed1 = 124;
          break;
        case 66:
          seed1 = 117;
          break;
        case 67:
          seed1 = 166;
          break;
        case 68:
          seed1 = 1;
          break;
        case 69:
          seed1 = 225;
          break;
        case 70:
          seed1 = 116;
          break;
        case 71:
          seed1 = 235;
          break;
        case 72:
          seed1 = 241;
          break;
        case 73:
          seed1 = 156;
          break;
        case 74:
          seed1 = 249;
          break;
        case 75:
          seed1 = 196;
          break;
        case 76:
          seed1 = 143;
          break;
        case 77:
          seed1 = 125;
          break;
        case 78:
          seed1 = 155;
          break;
        case 79:
          seed1 = 60;
          break;
        case 80:
          seed1 = 56;
          break;
        case 81:
          seed1 = 131;
          break;
        case 82:
          seed1 = 244;
          break;
        case 83:
          seed1 = 96;
          break;
        case 84:
          seed1 = 2;
          break;
        case 85:
          seed1 = 102;
          break;
        case 86:
          seed1 = 75;
          break;
        case 87:
          seed1 = 243;
          break;
        case 88:
          seed1 = 210;
          break;
        case 89:
          seed1 = 6;
          break;
        case 90:
          seed1 = 76;
          break;
        case 91:
          seed1 = 23;
          break;
        case 92:
          seed1 = 179;
          break;
        case 93:
          seed1 = 202;
          break;
        case 94:
          seed1 = 200;
          break;
        case 95:
          seed1 = 54;
          break;
        case 96:
          seed1 = 115;
          break;
        case 97:
          seed1 = 30;
          break;
        case 98:
          seed1 = 251;
          break;
        case 99:
          seed1 = 36;
          break;
        case 100:
          seed1 = 44;
          break;
        case 101:
          seed1 = 118;
          break;
        case 102:
          seed1 = 9;
          break;
        case 103:
          seed1 = 111;
          break;
        case 104:
          seed1 = 139;
          break;
        case 105:
          seed1 = 177;
          break;
        case 106:
          seed1 = 72;
          break;
        case 107:
          seed1 = 108;
          break;
        case 108:
          seed1 = 5;
          break;
        case 109:
          seed1 = 31;
          break;
        case 110:
          seed1 = 213;
          break;
        case 111:
          seed1 = 229;
          break;
        case 112:
          seed1 = 211;
          break;
        case 113:
          seed1 = 86;
          break;
        case 114:
          seed1 = 188;
          break;
        case 115:
          seed1 = 107;
          break;
        case 116:
          seed1 = 105;
          break;
        case 117:
          seed1 = 238;
          break;
        case 118:
          seed1 = 233;
          break;
        case 119:
          seed1 = 66;
          break;
        case 120:
          seed1 = 40;
          break;
        case 121:
          seed1 = 174;
          break;
        case 122:
          seed1 = 132;
          break;
        case 123:
          seed1 = 12;
          break;
        case 124:
          seed1 = 92;
          break;
        case 125:
          seed1 = 221;
          break;
        case 126:
          seed1 = 165;
          break;
        case 127:
          seed1 = 4;
          break;
        case 128:
          seed1 = 206;
          break;
        case 129:
          seed1 = 232;
          break;
        case 130:
          seed1 = 14;
          break;
        case 131:
          seed1 = 203;
          break;
        case 132:
          seed1 = 133;
          break;
        case 133:
          seed1 = 193;
          break;
        case 134:
          seed1 = 148;
          break;
        case 135:
          seed1 = 67;
          break;
        case 136:
          seed1 = 192;
          break;
        case 137:
          seed1 = 27;
          break;
        case 138:
          seed1 = 135;
          break;
        case 139:
          seed1 = 170;
          break;
        case 140:
          seed1 = 159;
          break;
        case 141:
          seed1 = 154;
          break;
        case 142:
          seed1 = 215;
          break;
        case 143:
          seed1 = 22;
          break;
        case 144:
          seed1 = 47;
          break;
        case 145:
          seed1 = 65;
          break;
        case 146:
          seed1 = 49;
          break;
        case 147:
          seed1 = 217;
          break;
        case 148:
          seed1 = 81;
          break;
        case 149:
          seed1 = 73;
          break;
        case 150:
          seed1 = 64;
          break;
        case 151:
          seed1 = 230;
          break;
        case 152:
          seed1 = 140;
          break;
        case 153:
          seed1 = 126;
          break;
        case 154:
          seed1 = 33;
          break;
        case 155:
          seed1 = 13;
          break;
        case 156:
          seed1 = 142;
          break;
        case 157:
          seed1 = 190;
          break;
        case 158:
          seed1 = 161;
          break;
        case 159:
          seed1 = 109;
          break;
        case 160:
          seed1 = 129;
          break;
        case 161:
          seed1 = 223;
          break;
        case 162:
          seed1 = 255;
          break;
        case 163:
          seed1 = 77;
          break;
        case 164:
          seed1 = 29;
          break;
        case 165:
          seed1 = 195;
          break;
        case 166:
          seed1 = 245;
          break;
        case 167:
          seed1 = 242;
          break;
        case 168:
          seed1 = 68;
          break;
        case 169:
          seed1 = 220;
          break;
        case 170:
          seed1 = 32;
          break;
        case 171:
          seed1 = 240;
          break;
        case 172:
          seed1 = 136;
          break;
        case 173:
          seed1 = 8;
          break;
        case 174:
          seed1 = 87;
          break;
        case 175:
          seed1 = 208;
          break;
        case 176:
          seed1 = 70;
          break;
        case 177:
          seed1 = 78;
          break;
        case 178:
          seed1 = 163;
          break;
        case 179:
          seed1 = 34;
          break;
        case 180:
          seed1 = 222;
          break;
        case 181:
          seed1 = 28;
          break;
        case 182:
          seed1 = 185;
          break;
        case 183:
          seed1 = 231;
          break;
        case 184:
          seed1 = 85;
          break;
        case 185:
          seed1 = 21;
          break;
        case 186:
          seed1 = 123;
          break;
        case 187:
          seed1 = 182;
          break;
        case 188:
          seed1 = 205;
          break;
        case 189:
          seed1 = 149;
          break;
        case 190:
          seed1 = 63;
          break;
        case 191:
          seed1 = 114;
          break;
        case 192:
          seed1 = 147;
          break;
        case 193:
          seed1 = 61;
          break;
        case 194:
          seed1 = 93;
          break;
        case 195:
          seed1 = 153;
          break;
        case 196:
          seed1 = 120;
          break;
        case 197:
          seed1 = 187;
          break;
        case 198:
          seed1 = 130;
          break;
        case 199:
          seed1 = 183;
          break;
        case 200:
          seed1 = 82;
          break;
        case 201:
          seed1 = 191;
          break;
        case 202:
          seed1 = 239;
          break;
        case 203:
          seed1 = 69;
          break;
        case 204:
          seed1 = 45;
          break;
        case 205:
          seed1 = 151;
          break;
        case 206:
          seed1 = 237;
          break;
        case 207:
          seed1 = 39;
          break;
        case 208:
          seed1 = 160;
          break;
        case 209:
          seed1 = 16;
          break;
        case 210:
          seed1 = 46;
          break;
        case 211:
          seed1 = 180;
          break;
        case 212:
          seed1 = 104;
          break;
        case 213:
          seed1 = 219;
          break;
        case 214:
          seed1 = 17;
          break;
        case 215:
          seed1 = 89;
          break;
        case 216:
          seed1 = 197;
          break;
        case 217:
          seed1 = 58;
          break;
        case 218:
          seed1 = 106;
          break;
        case 219:
          seed1 = 103;
          break;
        case 220:
          seed1 = 3;
          break;
        case 221:
          seed1 = 207;
          break;
        case 222:
          seed1 = 26;
          break;
        case 223:
          seed1 = 35;
          break;
        case 224:
          seed1 = 41;
          break;
        case 225:
          seed1 = 173;
          break;
        case 226:
          seed1 = 189;
          break;
        case 227:
          seed1 = 59;
          break;
        case 228:
          seed1 = 97;
          break;
        case 229:
          seed1 = 110;
          break;
        case 230:
          seed1 = 79;
          break;
        case 231:
          seed1 = 134;
          break;
        case 232:
          seed1 = 42;
          break;
        case 233:
          seed1 = 164;
          break;
        case 234:
          seed1 = 194;
          break;
        case 235:
          seed1 = 18;
          break;
        case 236:
          seed1 = 91;
          break;
        case 237:
          seed1 = 204;
          break;
        case 238:
          seed1 = 227;
          break;
        case 239:
          seed1 = 184;
          break;
        case 240:
          seed1 = 218;
          break;
        case 241:
          seed1 = 137;
          break;
        case 242:
          seed1 = 248;
          break;
        case 243:
          seed1 = 162;
          break;
        case 244:
          seed1 = 50;
          break;
        case 245:
          seed1 = 84;
          break;
        case 246:
          seed1 = 250;
          break;
        case 247:
          seed1 = 228;
          break;
        case 248:
          seed1 = 10;
          break;
        case 249:
          seed1 = 138;
          break;
        case 250:
          seed1 = 101;
          break;
        case 251:
          seed1 = 224;
          break;
        case 252:
          seed1 = 234;
          break;
        case 253:
          seed1 = 43;
          break;
        case 254:
          seed1 = 88;
          break;
        default:
          seed1 = 150;
      }

      int seed = seed1;
      int mixedKey = key2 ^ key3;
      int keyPart1 = (mixedKey & 255) - seed;
      if (keyPart1 < 0) {
        keyPart1 += 256;
      }

      int keyPart2 = ((mixedKey & '\uffff') >>> 8) - seed;
      if (keyPart2 < 0) {
        keyPart2 += 256;
      }

      for (int i = 0; i < decodedChars.length; ++i) {
        char current = decodedChars[i];
        if (i % 2 == 0) {
          decodedChars[i] = (char)(current ^ keyPart1);
          keyPart1 = ((keyPart1 >>> 3 | keyPart1 << 5) ^ decodedChars[i]) & 255;
        } else {
          decodedChars[i] = (char)(current ^ keyPart2);
          keyPart2 = ((keyPart2 >>> 3 | keyPart2 << 5) ^ decodedChars[i]) & 255;
        }
      }

      decodedStrings[decodeIndex] = new String(decodedChars).intern();
    }

    return decodedStrings[decodeIndex];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T) e;
  }
}
