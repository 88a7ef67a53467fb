package com.intellij.ide.actions.dialog;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.support.ActionModel;
import com.intellij.ide.support.CancelledException;
import com.intellij.ide.support.Marker;
import com.intellij.ide.support.ProductInfo;
import com.intellij.ide.support.StatusInfo;
import com.intellij.ide.cache.BatchRequest;
import com.intellij.ide.support.cache.CacheConfig;
import com.intellij.ide.support.cache.CacheEntry;
import com.intellij.ide.cache.HostService;
import com.intellij.ide.cache.LicensedAsset;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.cache.UpdateChecker;
import com.intellij.ide.support.cache.UpdateResult;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.consent.CardKind;
import com.intellij.ide.support.consent.ConsentRegistry;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.support.dialogs.DialogSession;
import com.intellij.ide.dialogs.LicenseGroup;
import com.intellij.ide.eventlog.EventLogWrapper;
import com.intellij.ide.eventlog.EventValue;
import com.intellij.jbaccount.model.ActionResult;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HelpActions {
  private static final Logger logger;
  private final List<Consumer<String>> listeners;
  private final @NotNull ActionHandler provider;
  private final @NotNull ActionRegistry service;
  private final @NotNull EventLogWrapper settings;
  private final @NotNull Runnable onFinished;
  private @Nullable DialogSession cache;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Fills the encrypted string table that decodeString reads from.
  static {
    long seed = 51831247795060L;
    String[] table = new String[20];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0018';
    int offset = -1;
    readChunks: while (true) {
      int salt = 6;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltValue = salt;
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
            int saltCopy = saltValue;
            limit = limitCopy;
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int limitAfter = limit;
              switch (currentMode) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[20];
                  logger = Logger.getInstance(decodeString(417589020 - (char) -28645, -417589020 - -29828, (int) seed));
                  break readChunks;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue readChunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              salt = 94;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int maskSalt = saltValue;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int charIndex = index;
            int xorSalt = maskSalt;
            char current = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 53;
                break;
              case 1:
                mask = 47;
                break;
              case 2:
                mask = 49;
                break;
              case 3:
                mask = 108;
                break;
              case 4:
                mask = 105;
                break;
              case 5:
                mask = 42;
                break;
              default:
                mask = 58;
                break;
            }
            targetChars[charIndex] = (char) (current ^ (xorSalt ^ mask));
            position++;
            if (saltValue != 0) {
              pending = 1;
              break;
            }
            maskSalt = saltValue;
            target = buffer;
            index = saltValue;
          }
        }
      }
    }
  }

  public HelpActions(@NotNull ActionHandler provider, @NotNull EventLogWrapper settings, @NotNull Runnable onFinished, long key) {
    try {
      long entryKey = key ^ 0x5306b352d2d4L;
      if (provider == null) {
        validateKind(0);
      }

      if (settings == null) {
        validateKind(1);
      }

      if (onFinished == null) {
        validateKind(2);
      }

      listeners = new ArrayList<>();
      this.provider = provider;
      Object[] entryArgs = ReflectionHelper.argsOf(entryKey);
      Method entryMethod = ReflectionHelper.methodOf(2412572417015487545L, key);
      CacheEntry entry;
      try {
        entry = (CacheEntry) entryMethod.invoke(provider, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.service = new ConsentRegistry(entry, (CacheConfig) ReflectionHelper.fieldOf(2411683277995346197L, key).get(null));
      this.onFinished = onFinished;
      this.settings = settings;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  public DialogSession getCache(long key) {
    try {
      return (DialogSession) ReflectionHelper.fieldOf(-27987009041003472L, key).get(this);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullName(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
        if (fullApplicationName == null) {
          Object[] args = ReflectionHelper.argsOf(3);
          Method method = ReflectionHelper.methodOf(-7792240714627120549L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return fullApplicationName;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  public String getVersion(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      try {
        String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
        if (versionName == null) {
          Object[] args = ReflectionHelper.argsOf(4);
          Method method = ReflectionHelper.methodOf(7042914038364270650L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return versionName;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public List createHelpActions(long key) {
    try {
      long formatKey = key ^ 0x7cf032475237L;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMid = (int) (formatKey << 16 >>> 32);
      int formatLow = (int) (formatKey << 48 >>> 48);
      long nameKey = key ^ 0x79a029325263L;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMid = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long statusKey = key ^ 0x42979e8f40b6L;
      long enabledKey = key ^ 0x1c6cd61b394eL;
      int[] guard = TermsLoader.load();
      Object[] documentationArgs = ReflectionHelper.argsOf((short) formatHigh,
          decodeString(-478536570 - -30686, -478536570 - -(char) -13820, (int) key), formatMid, (short) formatLow,
          new Object[0]);
      Method documentationMethod = ReflectionHelper.methodOf(3575096759501942326L, key);
      String documentationTitle;
      try {
        documentationTitle = (String) documentationMethod.invoke(null, documentationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction documentationAction = new DocumentationAction(this, documentationTitle);
      int[] guardCopy = guard;
      Object[] feedbackArgs = ReflectionHelper.argsOf((short) formatHigh,
          decodeString(-478536570 - -30687, -478536570 - -(char) -30696, (int) key), formatMid,
          (short) formatLow, new Object[0]);
      Method feedbackMethod = ReflectionHelper.methodOf(3575096759501942326L, key);
      String feedbackTitle;
      try {
        feedbackTitle = (String) feedbackMethod.invoke(null, feedbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      FeedbackAction feedbackAction = new FeedbackAction(this, feedbackTitle);
      String aboutPattern = decodeString(-478536570 - -30688, 478536570 - (char) -16221, (int) key);
      Object[] aboutParams = new Object[1];
      Object[] nameArgs = ReflectionHelper.argsOf((short) nameHigh, nameMid, (short) nameLow);
      Method nameMethod = ReflectionHelper.methodOf(3736031064011453926L, key);
      String fullName;
      try {
        fullName = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      aboutParams[0] = fullName;
      Object[] aboutArgs = ReflectionHelper.argsOf((short) formatHigh, aboutPattern, formatMid, (short) formatLow, aboutParams);
      Method aboutMethod = ReflectionHelper.methodOf(3575096759501942326L, key);
      String aboutTitle;
      try {
        aboutTitle = (String) aboutMethod.invoke(null, aboutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction aboutAction = new AboutAction(this, aboutTitle);
      Object registry = ReflectionHelper.fieldOf(3736157266304525136L, key).get(this);
      Object[] statusArgs = ReflectionHelper.argsOf(statusKey);
      Method statusMethod = ReflectionHelper.methodOf(3637916036135140257L, key);
      StatusInfo status;
      try {
        status = (StatusInfo) statusMethod.invoke(registry, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int actionCount;
      countKnown: {
        twoActions: {
          documentationDefault: {
            IllegalArgumentException failure;
            IllegalArgumentException lastFailure;
            statusFailed: {
              IllegalArgumentException checkFailure;
              checkFailed: {
                try {
                  if (guardCopy == null) {
                    break twoActions;
                  }
                  if (status == null) {
                    break documentationDefault;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw unwrap(e);
                  } catch (IllegalArgumentException e1) {
                    checkFailure = e1;
                    break checkFailed;
                  }
                }
                try {
                  try {
                    Object[] enabledArgs = ReflectionHelper.argsOf(enabledKey);
                    Method enabledMethod = ReflectionHelper.methodOf(3724800582745449353L, key);
                    try {
                      actionCount = ((Boolean) enabledMethod.invoke(status, enabledArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (guardCopy == null) {
                      break countKnown;
                    }
                  } catch (IllegalArgumentException e) {
                    checkFailure = e;
                    break checkFailed;
                  }
                  if (actionCount == 0) {
                    break documentationDefault;
                  }
                } catch (IllegalArgumentException e) {
                  failure = e;
                  break statusFailed;
                }
                try {
                  aboutAction.putValue(decodeString(-478536570 - -30689, -478536570 - -(char) -13152, (int) key),
                      true);
                  Object[] listArgs = ReflectionHelper.argsOf(new Action[]{aboutAction, documentationAction, feedbackAction});
                  Method listMethod = ReflectionHelper.methodOf(3621326065088846230L, key);
                  try {
                    return (List) listMethod.invoke(null, listArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  lastFailure = e;
                  throw unwrap(lastFailure);
                }
              }
              try {
                throw unwrap(checkFailure);
              } catch (IllegalArgumentException e) {
                failure = e;
              }
            }
            try {
              throw unwrap(failure);
            } catch (IllegalArgumentException e) {
              lastFailure = e;
            }
            throw unwrap(lastFailure);
          }
          documentationAction.putValue(decodeString(-478536570 - -30682, 478536570 - (char) -16477, (int) key), true);
        }
        actionCount = 2;
      }
      Action[] actions = new Action[actionCount];
      actions[0] = documentationAction;
      actions[1] = feedbackAction;
      Object[] listArgs = ReflectionHelper.argsOf(actions);
      Method listMethod = ReflectionHelper.methodOf(3621326065088846230L, key);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void openSupportPage(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long visitKey = key ^ 0x2f92f4627af3L;
      long accountKey = key ^ 0x54f21ecf755aL;
      long modelKey = key ^ 0x3638a2872566L;
      long optionsKey = key ^ 0x3ff81d141760L;
      long urlKey = key ^ 0x5dd1be9686a0L;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMid = (int) (urlKey << 16 >>> 32);
      int urlLow = (int) (urlKey << 48 >>> 48);
      Object eventLog = ReflectionHelper.fieldOf(7208936724579370361L, key).get(this);
      Object[] logArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(7208803370785569934L, key).get(null), visitKey,
          ReflectionHelper.fieldOf(7208590074818191133L, key).get(null));
      Method logMethod = ReflectionHelper.methodOf(7208783467747697233L, key);
      try {
        logMethod.invoke(eventLog, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] accountArgs = ReflectionHelper.argsOf(accountKey);
      Method accountMethod = ReflectionHelper.methodOf(7364683355414255540L, key);
      Object account;
      try {
        account = accountMethod.invoke(null, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelArgs = ReflectionHelper.argsOf(modelKey);
      Method modelMethod = ReflectionHelper.methodOf(7373974698474562720L, key);
      ActionModel model;
      try {
        model = (ActionModel) modelMethod.invoke(account, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionModel target = model;
      Object registry = ReflectionHelper.fieldOf(7209984082213090438L, key).get(this);
      Object[] optionsArgs = ReflectionHelper.argsOf(optionsKey);
      Method optionsMethod = ReflectionHelper.methodOf(7325672364234206327L, key);
      Object options;
      try {
        options = optionsMethod.invoke(registry, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.argsOf((short) urlHigh, options, urlMid, false, (short) urlLow);
      Method urlMethod = ReflectionHelper.methodOf(7334344342371534607L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(target, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void runInBackground(Runnable action, Runnable finisher, long key) {
    try {
      long startKey = key ^ 0x7e52c74c4ff8L;
      long taskKey = key ^ 0x5a7002fb7412L;
      Object tracker = ReflectionHelper.fieldOf(6041125987215438500L, key).get(this);
      Object[] startArgs = ReflectionHelper.argsOf(startKey);
      Method startMethod = ReflectionHelper.methodOf(6040771208748270664L, key);
      try {
        startMethod.invoke(tracker, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      action.run();
      Object[] taskArgs = ReflectionHelper.argsOf((Callable<HandlerResult>) () -> {
        try {
          long seed = 71246144994084L;
          long stateKey = seed ^ 0x117668ce11e6L;
          Object[] stateArgs = ReflectionHelper.argsOf((short) (int) (stateKey >>> 48), (int) (stateKey << 16 >>> 32),
              (short) (int) (stateKey << 48 >>> 48));
          Method stateMethod = ReflectionHelper.methodOf(-512518160183323996L, seed);
          try {
            return (HandlerResult) stateMethod.invoke(this, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      }, (Consumer<HandlerResult>) result -> {
        try {
          long seed = 104315329364656L;
          long messageKey = seed ^ 0x22c2e0e4a09fL;
          int messageHigh = (int) (messageKey >>> 48);
          int messageMid = (int) (messageKey << 16 >>> 32);
          int messageLow = (int) (messageKey << 48 >>> 48);
          long notifyKey = seed ^ 0x6268ffdb8847L;
          long valueKey = seed ^ 0x1ca54c2cb21eL;
          long storeKey = seed ^ 0x63ce1447ede7L;
          long pageKey = seed ^ 0x824645bc40aL;
          int pageHigh = (int) (pageKey >>> 48);
          int pageMid = (int) (pageKey << 16 >>> 32);
          int pageLow = (int) (pageKey << 48 >>> 48);
          long closeKey = seed ^ 0x943e0c31ee0L;
          int closeHigh = (int) (closeKey >>> 48);
          int closeMid = (int) (closeKey << 16 >>> 32);
          int closeLow = (int) (closeKey << 48 >>> 48);
          int[] guard = TermsLoader.load();
          resultChecked: {
            Exception failure;
            try {
              if (guard == null) {
                return;
              }
              try {
                if ((ActionResult) ReflectionHelper.fieldOf(-4507252293795808551L, seed).get(result) == null) {
                  ((Logger) ReflectionHelper.fieldOf(-4507379227658476082L, seed).get(null))
                      .error(decodeString(836357670 - 26459, -836357670 - -22845, (int) seed));
                  Object[] messageArgs = ReflectionHelper.argsOf((short) messageHigh,
                      decodeString(836357670 - 26466, -836357670 - -(char) -15294, (int) seed), messageMid, (short) messageLow,
                      new Object[0]);
                  Method messageMethod = ReflectionHelper.methodOf(-4380571159152780130L, seed);
                  Object message;
                  try {
                    message = messageMethod.invoke(null, messageArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] notifyArgs = ReflectionHelper.argsOf(notifyKey, message,
                      ReflectionHelper.fieldOf(-4507522795043212585L, seed).get(null));
                  Method notifyMethod = ReflectionHelper.methodOf(-4507142613880880942L, seed);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                    return;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                break resultChecked;
              } catch (Exception e) {
                failure = e;
              }
            } catch (Exception e) {
              try {
                throw unwrap(e);
              } catch (Exception e1) {
                failure = e1;
              }
            }
            throw unwrap(failure);
          }
          try {
            Object store = ReflectionHelper.fieldOf(-4507785400329137672L, seed).get(this);
            Object source = ReflectionHelper.fieldOf(-4507785400329137672L, seed).get(this);
            Object[] valueArgs = ReflectionHelper.argsOf(valueKey);
            Method valueMethod = ReflectionHelper.methodOf(-4551969967512499959L, seed);
            Object value;
            try {
              value = valueMethod.invoke(source, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] storeArgs = ReflectionHelper.argsOf(storeKey, value,
                ReflectionHelper.fieldOf(-4507009391734485475L, seed).get(result));
            Method storeMethod = ReflectionHelper.methodOf(-4392862207930749363L, seed);
            try {
              storeMethod.invoke(store, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) ReflectionHelper.fieldOf(-4507089097476271167L, seed).get(this)).run();
            Object[] pageArgs = ReflectionHelper.argsOf((short) pageHigh, pageMid, (short) pageLow);
            Method pageMethod = ReflectionHelper.methodOf(-4506840545642633748L, seed);
            try {
              pageMethod.invoke(this, pageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object closeTarget = ReflectionHelper.fieldOf(-4507785400329137672L, seed).get(this);
            Object[] closeArgs = ReflectionHelper.argsOf((short) closeHigh, closeMid, (short) closeLow, false);
            Method closeMethod = ReflectionHelper.methodOf(-4507303560923905702L, seed);
            try {
              closeMethod.invoke(closeTarget, closeArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception e) {
            ((Logger) ReflectionHelper.fieldOf(-4507379227658476082L, seed).get(null)).error(e);
            Object[] notifyArgs = ReflectionHelper.argsOf(notifyKey, e.getMessage(),
                ReflectionHelper.fieldOf(-4507522795043212585L, seed).get(null));
            Method notifyMethod = ReflectionHelper.methodOf(-4507142613880880942L, seed);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } finally {
            finisher.run();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      }, taskKey, (Consumer<Exception>) error -> {
        try {
          long seed = 133410012626286L;
          long messageKey = seed ^ 0x150228b9e0eaL;
          long notifyKey = seed ^ 0x45e2c1943799L;
          int[] guard = TermsLoader.load();
          ((Logger) ReflectionHelper.fieldOf(9127870600142821904L, seed).get(null)).error(error);
          String message = error.getMessage();
          int[] guardCopy = guard;
          boolean check;
          kindChecked: {
            detailChecked: {
              try {
                check = error instanceof CancelledException;
                if (guardCopy == null) {
                  break kindChecked;
                }
                if (!check) {
                  break detailChecked;
                }
              } catch (IllegalArgumentException e) {
                throw unwrap(e);
              }
              CancelledException cancelled = (CancelledException) error;
              try {
                Object[] detailArgs = ReflectionHelper.argsOf(messageKey);
                Method detailMethod = ReflectionHelper.methodOf(9187265347531944559L, seed);
                String detail;
                try {
                  detail = (String) detailMethod.invoke(cancelled, detailArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                check = StringUtil.isEmpty(detail);
                if (guardCopy == null) {
                  break kindChecked;
                }
                if (check) {
                  break detailChecked;
                }
              } catch (IllegalArgumentException e) {
                throw unwrap(e);
              }
              Object[] detailArgs = ReflectionHelper.argsOf(messageKey);
              Method detailMethod = ReflectionHelper.methodOf(9187265347531944559L, seed);
              try {
                message = (String) detailMethod.invoke(cancelled, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            check = error instanceof ConfigException;
          }
          EventValue kind;
          kindChosen: {
            try {
              if (check) {
                kind = (EventValue) ReflectionHelper.fieldOf(9127391429509725951L, seed).get(null);
                break kindChosen;
              }
            } catch (IllegalArgumentException e) {
              throw unwrap(e);
            }
            kind = (EventValue) ReflectionHelper.fieldOf(9127714990809582857L, seed).get(null);
          }
          EventValue selectedKind = kind;
          Object[] notifyArgs = ReflectionHelper.argsOf(notifyKey, message, selectedKind);
          Method notifyMethod = ReflectionHelper.methodOf(9128037945231900428L, seed);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finisher.run();
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      Method taskMethod = ReflectionHelper.methodOf(6040972718553730719L, key);
      try {
        taskMethod.invoke(null, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void openFeedbackPage(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long productKey = key ^ 0x7f8b2bac142eL;
      long buildKey = key ^ 0x13764c0be0e5L;
      long numberKey = key ^ 0xbe4d01bb171L;
      long statusKey = key ^ 0x148128777614L;
      long nameKey = key ^ 0x7a95925defe7L;
      long pageKey = key ^ 0x679362ec0ff9L;
      int pageHigh = (int) (pageKey >>> 48);
      int pageMid = (int) (pageKey << 16 >>> 32);
      int pageLow = (int) (pageKey << 48 >>> 48);
      long addressKey = key ^ 0x395be076631bL;
      long linksKey = key ^ 0x1d4197e44412L;
      long builderKey = key ^ 0x793b835cb6bfL;
      long urlKey = key ^ 0x2e5cbfa9d7d5L;
      int urlHigh = (int) (urlKey >>> 48);
      int urlMid = (int) (urlKey << 16 >>> 32);
      int urlLow = (int) (urlKey << 48 >>> 48);
      int[] guard = TermsLoader.load();
      Object[] productArgs = ReflectionHelper.argsOf(productKey);
      Method productMethod = ReflectionHelper.methodOf(522618787935139520L, key);
      ProductInfo product;
      try {
        product = (ProductInfo) productMethod.invoke(null, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ProductInfo info = product;
      int[] guardCopy = guard;
      Object[] buildArgs = ReflectionHelper.argsOf(buildKey);
      Method buildMethod = ReflectionHelper.methodOf(522637887091648514L, key);
      Object build;
      try {
        build = buildMethod.invoke(info, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = ReflectionHelper.argsOf(numberKey);
      Method numberMethod = ReflectionHelper.methodOf(512650716439981406L, key);
      int buildNumber;
      try {
        buildNumber = (Integer) numberMethod.invoke(build, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String buildText = Integer.toString(buildNumber);
      Object registry = ReflectionHelper.fieldOf(394954659903264242L, key).get(this);
      Object[] statusArgs = ReflectionHelper.argsOf(statusKey);
      Method statusMethod = ReflectionHelper.methodOf(350769819990101251L, key);
      StatusInfo status;
      try {
        status = (StatusInfo) statusMethod.invoke(registry, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String statusName;
      nameResolved: {
        Object source;
        InvocationTargetException invocationFailure;
        nameCast: {
          nameLookup: {
            statusPresent: {
              IllegalArgumentException failure;
              try {
                source = status;
                if (keyHigh < 0) {
                  break nameCast;
                }
                if (guardCopy == null) {
                  break nameLookup;
                }
                if (source != null) {
                  break statusPresent;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw unwrap(e);
                } catch (IllegalArgumentException e1) {
                  failure = e1;
                  throw unwrap(failure);
                }
              }
              try {
                statusName = null;
                break nameResolved;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw unwrap(failure);
            }
            source = status;
          }
          Object[] nameArgs = ReflectionHelper.argsOf(nameKey);
          Method nameMethod = ReflectionHelper.methodOf(520031693232482446L, key);
          Object nameTarget = source;
          try {
            source = nameMethod.invoke(nameTarget, nameArgs);
          } catch (InvocationTargetException e) {
            invocationFailure = e;
            throw invocationFailure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          statusName = (String) source;
          break nameResolved;
        } catch (InvocationTargetException e) {
          invocationFailure = e;
        }
        throw invocationFailure.getTargetException();
      }
      String statusText = statusName;
      Object pageSource = ReflectionHelper.fieldOf(395137893610357578L, key).get(this);
      Object[] pageArgs = ReflectionHelper.argsOf((short) pageHigh, pageMid, (short) pageLow);
      Method pageMethod = ReflectionHelper.methodOf(345675929805875933L, key);
      Object page;
      try {
        page = pageMethod.invoke(pageSource, pageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addressArgs = ReflectionHelper.argsOf(addressKey);
      Method addressMethod = ReflectionHelper.methodOf(336966420009980405L, key);
      String address;
      try {
        address = (String) addressMethod.invoke(page, addressArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String pageAddress = address;
      Object[] linksArgs = ReflectionHelper.argsOf(linksKey);
      Method linksMethod = ReflectionHelper.methodOf(513891472780035540L, key);
      Object links;
      try {
        links = linksMethod.invoke(info, linksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionHelper.argsOf(builderKey);
      Method builderMethod = ReflectionHelper.methodOf(344226594679880067L, key);
      Object builder;
      try {
        builder = builderMethod.invoke(links, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.argsOf(statusText, (short) urlHigh, buildText, urlMid, (short) urlLow, pageAddress);
      Method urlMethod = ReflectionHelper.methodOf(301379394474502800L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(builder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String target;
      try {
        target = url;
        if (guardCopy != null) {
          if (target == null) {
            return;
          }
          target = url;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      BrowserUtil.browse(target);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void openProxySettings(JComponent component, long key) {
    try {
      long logKey = key ^ 0x3e6b0b42e853L;
      int logHigh = (int) (logKey >>> 48);
      int logMid = (int) (logKey << 16 >>> 32);
      int logLow = (int) (logKey << 48 >>> 48);
      Object eventLog = ReflectionHelper.fieldOf(-6424254918823147606L, key).get(this);
      Object[] logArgs = ReflectionHelper.argsOf((short) logHigh, logMid,
          ReflectionHelper.fieldOf(-6423840020982907299L, key).get(null), (short) logLow);
      Method logMethod = ReflectionHelper.methodOf(-6424136248214519168L, key);
      try {
        logMethod.invoke(eventLog, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public void addListener(short keyHigh, Consumer listener, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object listenerList = ReflectionHelper.fieldOf(2509347187686713116L, key).get(this);
      Object[] args = ReflectionHelper.argsOf(listener);
      Method method = ReflectionHelper.methodOf(2359032892228982634L, key);
      try {
        method.invoke(listenerList, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private HandlerResult resolveState(short keyHigh, int keyMid, short keyLow) throws CancelledException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x7250fddbed35L;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMid = (int) (stateKey << 16 >>> 32);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long checkerKey = key ^ 0x61187a728536L;
      long messageKey = key ^ 0x2da70f2588edL;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMid = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long errorKey = key ^ 0x3c036f6ed344L;
      long groupKey = key ^ 0x60d2e976e381L;
      int groupHigh = (int) (groupKey >>> 48);
      int groupMid = (int) (groupKey << 16 >>> 32);
      int groupLow = (int) (groupKey << 48 >>> 48);
      long requestKey = key ^ 0x59d90f726ff9L;
      long applyKey = key ^ 0x2fa86d1cd70cL;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMid = (int) (applyKey << 16 >>> 32);
      int applyLow = (int) (applyKey << 48 >>> 48);
      long resultKey = key ^ 0x62378cdfc74aL;
      long hostKey = key ^ 0x5372644442dL;
      long valueKey = key ^ 0x7cd633c55140L;
      long storeKey = key ^ 0x1eabb86f27cL;
      int[] guard = TermsLoader.load();
      HelpActions owner;
      hostLookup: {
        checkerLookup: {
          try {
            owner = this;
            if (guard == null) {
              break hostLookup;
            }
            Object registry = ReflectionHelper.fieldOf(-1656259701799915726L, key).get(owner);
            Object[] stateArgs = ReflectionHelper.argsOf((short) stateHigh, stateMid, (short) stateLow);
            Method stateMethod = ReflectionHelper.methodOf(-1705073433748461449L, key);
            CardKind kind;
            try {
              kind = (CardKind) stateMethod.invoke(registry, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (kind != (CardKind) ReflectionHelper.fieldOf(-1709811100808210708L, key).get(null)) {
              break checkerLookup;
            }
          } catch (CancelledException e) {
            throw unwrap(e);
          }
          Object[] checkerArgs = ReflectionHelper.argsOf(checkerKey, ReflectionHelper.fieldOf(-1656429204495812214L, key).get(this));
          Method checkerMethod = ReflectionHelper.methodOf(-1656277460579945292L, key);
          UpdateChecker checker;
          try {
            checker = (UpdateChecker) checkerMethod.invoke(null, checkerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            if (checker == null) {
              Object[] messageArgs = ReflectionHelper.argsOf((short) messageHigh,
                  decodeString(-568843800 - -11475, 568843800 - 7504, (int) key), messageMid,
                  (short) messageLow, new Object[0]);
              Method messageMethod = ReflectionHelper.methodOf(-1493195233773374228L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new ConfigException(message, errorKey);
            }
          } catch (CancelledException e) {
            throw unwrap(e);
          }
          Object groupSource = ReflectionHelper.fieldOf(-1656259701799915726L, key).get(this);
          Object[] groupArgs = ReflectionHelper.argsOf((short) groupHigh, groupMid, (short) groupLow);
          Method groupMethod = ReflectionHelper.methodOf(-1678697877458549083L, key);
          LicenseGroup group;
          try {
            group = (LicenseGroup) groupMethod.invoke(groupSource, groupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          LicensedAsset asset = (LicensedAsset) ReflectionHelper.fieldOf(-1490477053123275489L, key).get(null);
          Object[] requestsArgs = ReflectionHelper.emptyArgs();
          Method requestsMethod = ReflectionHelper.methodOf(-1485673878832712211L, key);
          List requests;
          try {
            requests = (List) requestsMethod.invoke(null, requestsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.argsOf(new BatchRequest(requestKey, group, asset, requests), (short) applyHigh, applyMid, (short) applyLow);
          Method applyMethod = ReflectionHelper.methodOf(-1490297740995000530L, key);
          try {
            applyMethod.invoke(checker, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.argsOf(resultKey);
          Method resultMethod = ReflectionHelper.methodOf(-1490379926279787047L, key);
          UpdateResult updateResult;
          try {
            updateResult = (UpdateResult) resultMethod.invoke(checker, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new HandlerResult(checker, updateResult);
        }
        owner = this;
      }
      Object[] hostArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(-1656429204495812214L, key).get(owner), hostKey);
      Method hostMethod = ReflectionHelper.methodOf(-1657189829805367234L, key);
      HostService host;
      try {
        host = (HostService) hostMethod.invoke(null, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source;
      InvocationTargetException invocationFailure;
      resultCast: {
        resultFetch: {
          hostPresent: {
            CancelledException failure;
            try {
              if (false) {
                throw (CancelledException) null;
              }
              source = host;
              if (keyLow >= 0) {
                break resultCast;
              }
              if (guard == null) {
                break resultFetch;
              }
              if (source != null) {
                break hostPresent;
              }
            } catch (CancelledException e) {
              try {
                throw unwrap(e);
              } catch (CancelledException e1) {
                failure = e1;
                throw unwrap(failure);
              }
            }
            try {
              Object[] messageArgs = ReflectionHelper.argsOf((short) messageHigh,
                  decodeString(-568843800 - -11472, -568843800 - -3336, (int) key), messageMid,
                  (short) messageLow, new Object[0]);
              Method messageMethod = ReflectionHelper.methodOf(-1493195233773374228L, key);
              String message;
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new ConfigException(message, errorKey);
            } catch (CancelledException e) {
              failure = e;
            }
            throw unwrap(failure);
          }
          Object[] valueArgs = ReflectionHelper.argsOf(valueKey);
          Method valueMethod = ReflectionHelper.methodOf(-1491555512287648766L, key);
          Object value;
          try {
            value = valueMethod.invoke(host, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storeArgs = ReflectionHelper.argsOf(storeKey, value);
          Method storeMethod = ReflectionHelper.methodOf(-1491662779257627984L, key);
          try {
            storeMethod.invoke(host, storeArgs);
            source = host;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] resultArgs = ReflectionHelper.emptyArgs();
        Method resultMethod = ReflectionHelper.methodOf(-1491771517565040773L, key);
        Object resultSource = source;
        try {
          source = resultMethod.invoke(resultSource, resultArgs);
        } catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      ActionResult actionResult;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        actionResult = (ActionResult) source;
      } catch (InvocationTargetException e) {
        invocationFailure = e;
        throw invocationFailure.getTargetException();
      }
      return new HandlerResult(host, actionResult);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private void notifyListeners(long key, String message, EventValue kind) {
    try {
      long logKey = key ^ 0x5f663cf7c378L;
      Object eventLog = ReflectionHelper.fieldOf(5274287957840324672L, key).get(this);
      Object[] logArgs = ReflectionHelper.argsOf(kind, logKey);
      Method logMethod = ReflectionHelper.methodOf(5274247937492987923L, key);
      try {
        logMethod.invoke(eventLog, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionHelper.fieldOf(5275915493337943289L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long seed = 39674782990456L;
          Object[] acceptArgs = ReflectionHelper.argsOf(message);
          Method acceptMethod = ReflectionHelper.methodOf(-4502945296637040619L, seed);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static UpdateChecker findFeedbackAction(long key, ActionHandler handler) {
    try {
      long partsKey = key ^ 0x72d8d99f1f5aL;
      long lookupKey = key ^ 0x7155d51706f2L;
      Object[] partsArgs = ReflectionHelper.argsOf(partsKey);
      Method partsMethod = ReflectionHelper.methodOf(7894890492861113421L, key);
      Object parts;
      try {
        parts = partsMethod.invoke(handler, partsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionHelper.argsOf(parts, lookupKey);
      Method lookupMethod = ReflectionHelper.methodOf(7891569794983349666L, key);
      Object found;
      try {
        found = lookupMethod.invoke(handler, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.emptyArgs();
      Method streamMethod = ReflectionHelper.methodOf(7906218349313187323L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(found, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.argsOf((Predicate<Marker>) part -> part instanceof UpdateChecker);
      Method filterMethod = ReflectionHelper.methodOf(7906329304319143314L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.argsOf((Function<Marker, UpdateChecker>) part -> (UpdateChecker) part);
      Method mapMethod = ReflectionHelper.methodOf(7944420145728877182L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.emptyArgs();
      Method firstMethod = ReflectionHelper.methodOf(7867574361526712441L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.argsOf(null);
      Method orElseMethod = ReflectionHelper.methodOf(7867376375074068684L, key);
      Object checker;
      try {
        checker = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (UpdateChecker) checker;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static HostService findHelpAction(ActionHandler handler, long key) {
    try {
      long partsKey = key ^ 0x16f785a9de41L;
      long lookupKey = key ^ 0x157a8921c7e9L;
      Object[] partsArgs = ReflectionHelper.argsOf(partsKey);
      Method partsMethod = ReflectionHelper.methodOf(-6013663140163705514L, key);
      Object parts;
      try {
        parts = partsMethod.invoke(handler, partsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionHelper.argsOf(parts, lookupKey);
      Method lookupMethod = ReflectionHelper.methodOf(-6008056141050180423L, key);
      Object found;
      try {
        found = lookupMethod.invoke(handler, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.emptyArgs();
      Method streamMethod = ReflectionHelper.methodOf(-6006707216692142880L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(found, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.argsOf((Predicate<Marker>) part -> part instanceof HostService);
      Method filterMethod = ReflectionHelper.methodOf(-6006807173437133687L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.argsOf((Function<Marker, HostService>) part -> (HostService) part);
      Method mapMethod = ReflectionHelper.methodOf(-5811011137279970459L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.emptyArgs();
      Method firstMethod = ReflectionHelper.methodOf(-6038103215903082142L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.argsOf(null);
      Method orElseMethod = ReflectionHelper.methodOf(-6037659080588142121L, key);
      Object host;
      try {
        host = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (HostService) host;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static void runAsync(Callable backgroundAction, Consumer onSuccess, long key, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] args = ReflectionHelper.argsOf((Runnable) () -> {
        try {
          long seed = 15672786484275L;
          try {
            Object[] callArgs = ReflectionHelper.emptyArgs();
            Method callMethod = ReflectionHelper.methodOf(-3314114829635314L, seed);
            Object value;
            try {
              value = callMethod.invoke(backgroundAction, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long callbackSeed = 136620683334391L;
                Object[] acceptArgs = ReflectionHelper.argsOf(value);
                Method acceptMethod = ReflectionHelper.methodOf(-7850606168266589542L, callbackSeed);
                try {
                  acceptMethod.invoke(onSuccess, acceptArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
              }
            });
          } catch (Exception error) {
            SwingUtilities.invokeLater(() -> {
              try {
                long callbackSeed = 22699118235103L;
                Object[] acceptArgs = ReflectionHelper.argsOf(error);
                Method acceptMethod = ReflectionHelper.methodOf(875215295987787186L, callbackSeed);
                try {
                  acceptMethod.invoke(onError, acceptArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
              }
            });
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      Method method = ReflectionHelper.methodOf(2700575322675305551L, key);
      try {
        method.invoke(application, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Reports a null passed to a @NotNull parameter (kinds 0-2) or returned from a @NotNull method (kinds 3 and 4).
  private static void validateKind(int kind) {
    try {
      long seed = 112463850399219L;
      int[] guard = TermsLoader.load();
      String pattern;
      patternChosen: {
        try {
          switch (kind) {
            case 3:
            case 4:
              break;
            default:
              pattern = decodeString(-131725350 - 18005, -131725350 - 19149, (int) seed);
              break patternChosen;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        pattern = decodeString(-131725350 - 18006, -131725350 - 14537, (int) seed);
      }
      int size;
      sizeChosen: {
        IllegalArgumentException failure;
        try {
          size = kind;
          if (guard == null) {
            break sizeChosen;
          }
          switch (size) {
            case 3:
            case 4:
              size = 2;
              break sizeChosen;
            default:
              break;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw unwrap(e);
          } catch (IllegalArgumentException e1) {
            failure = e1;
            throw unwrap(failure);
          }
        }
        try {
          size = 3;
          break sizeChosen;
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      Object[] args;
      firstArgSet: {
        IllegalArgumentException stateFailure;
        stateArg: {
          IllegalArgumentException secondFailure;
          secondCaseFailed: {
            secondCase: {
              IllegalArgumentException firstFailure;
              firstCaseFailed: {
                firstCase: {
                  IllegalArgumentException defaultFailure;
                  defaultCaseFailed: {
                    try {
                      args = new Object[size];
                      if (guard == null) {
                        break firstArgSet;
                      }
                      switch (kind) {
                        case 1:
                          break firstCase;
                        case 2:
                          break secondCase;
                        case 3:
                        case 4:
                          break stateArg;
                        default:
                          break;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw unwrap(e);
                      } catch (IllegalArgumentException e1) {
                        defaultFailure = e1;
                        break defaultCaseFailed;
                      }
                    }
                    try {
                      try {
                        args[0] = decodeString(-131725350 - 18007, -131725350 - 17035, (int) seed);
                        if (guard == null) {
                          break firstCase;
                        }
                        break firstArgSet;
                      } catch (IllegalArgumentException e) {
                        defaultFailure = e;
                      }
                    } catch (IllegalArgumentException e) {
                      firstFailure = e;
                      break firstCaseFailed;
                    }
                  }
                  try {
                    throw unwrap(defaultFailure);
                  } catch (IllegalArgumentException e) {
                    firstFailure = e;
                    break firstCaseFailed;
                  }
                }
                try {
                  try {
                    args[0] = decodeString(-131725350 - 18008, 131725350 + 28675, (int) seed);
                    if (guard == null) {
                      break secondCase;
                    }
                    break firstArgSet;
                  } catch (IllegalArgumentException e) {
                    firstFailure = e;
                  }
                } catch (IllegalArgumentException e) {
                  secondFailure = e;
                  break secondCaseFailed;
                }
              }
              try {
                throw unwrap(firstFailure);
              } catch (IllegalArgumentException e) {
                secondFailure = e;
                break secondCaseFailed;
              }
            }
            try {
              try {
                args[0] = decodeString(-131725350 - 18009, 131725350 + 2577, (int) seed);
                if (guard == null) {
                  break stateArg;
                }
                break firstArgSet;
              } catch (IllegalArgumentException e) {
                secondFailure = e;
              }
            } catch (IllegalArgumentException e) {
              stateFailure = e;
              throw unwrap(stateFailure);
            }
          }
          try {
            throw unwrap(secondFailure);
          } catch (IllegalArgumentException e) {
            stateFailure = e;
            throw unwrap(stateFailure);
          }
        }
        try {
          args[0] = decodeString(-131725350 - 18010, -131725350 - 29362, (int) seed);
          break firstArgSet;
        } catch (IllegalArgumentException e) {
          stateFailure = e;
        }
        throw unwrap(stateFailure);
      }
      secondArgSet: {
        IllegalArgumentException stateFailure;
        stateSecondArg: {
          IllegalArgumentException argFailure;
          secondArgFailed: {
            try {
              switch (kind) {
                case 3:
                  break;
                case 4:
                  break stateSecondArg;
                default:
                  args[1] = decodeString(-131725350 - 17979, -131725350 - 30374, (int) seed);
                  if (guard == null) {
                    break;
                  }
                  break secondArgSet;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw unwrap(e);
              } catch (IllegalArgumentException e1) {
                argFailure = e1;
                break secondArgFailed;
              }
            }
            try {
              try {
                args[1] = decodeString(-131725350 - 17980, -131725350 - 3442, (int) seed);
                if (guard == null) {
                  break stateSecondArg;
                }
                break secondArgSet;
              } catch (IllegalArgumentException e) {
                argFailure = e;
              }
            } catch (IllegalArgumentException e) {
              stateFailure = e;
              throw unwrap(stateFailure);
            }
          }
          try {
            throw unwrap(argFailure);
          } catch (IllegalArgumentException e) {
            stateFailure = e;
            throw unwrap(stateFailure);
          }
        }
        try {
          args[1] = decodeString(-131725350 - 17981, 131725350 + 4343, (int) seed);
          break secondArgSet;
        } catch (IllegalArgumentException e) {
          stateFailure = e;
        }
        throw unwrap(stateFailure);
      }
      try {
        switch (kind) {
          case 3:
          case 4:
            break;
          default:
            args[2] = decodeString(-131725350 - 17982, -131725350 - 18175, (int) seed);
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw unwrap(e);
        } catch (IllegalArgumentException e1) {
          throw unwrap(e1);
        }
      }
      RuntimeException exception;
      exceptionChosen: {
        String message;
        try {
          message = String.format(pattern, args);
          switch (kind) {
            case 3:
            case 4:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break exceptionChosen;
          }
        } catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static Exception unwrap(Exception ex) {
    return ex;
  }

  // Decrypts an entry of the string table on first use and caches it.
  private static String decodeString(int id, int key, int seed) {
    int index = (id ^ seed ^ 0xffffa47c) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 92;
          break;
        case 1:
          shift = 20;
          break;
        case 2:
          shift = 12;
          break;
        case 3:
          shift = 42;
          break;
        case 4:
          shift = 111;
          break;
        case 5:
          shift = 23;
          break;
        case 6:
          shift = 234;
          break;
        case 7:
          shift = 8;
          break;
        case 8:
          shift = 181;
          break;
        case 9:
          shift = 219;
          break;
        case 10:
          shift = 210;
          break;
        case 11:
          shift = 49;
          break;
        case 12:
          shift = 211;
          break;
        case 13:
          shift = 65;
          break;
        case 14:
          shift = 131;
          break;
        case 15:
          shift = 4;
          break;
        case 16:
          shift = 203;
          break;
        case 17:
          shift = 143;
          break;
        case 18:
          shift = 74;
          break;
        case 19:
          shift = 37;
          break;
        case 20:
          shift = 50;
          break;
        case 21:
          shift = 70;
          break;
        case 22:
          shift = 68;
          break;
        case 23:
          shift = 167;
          break;
        case 24:
          shift = 107;
          break;
        case 25:
          shift = 123;
          break;
        case 26:
          shift = 41;
          break;
        case 27:
          shift = 187;
          break;
        case 28:
          shift = 221;
          break;
        case 29:
          shift = 180;
          break;
        case 30:
          shift = 240;
          break;
        case 31:
          shift = 137;
          break;
        case 32:
          shift = 99;
          break;
        case 33:
          shift = 57;
          break;
        case 34:
          shift = 126;
          break;
        case 35:
          shift = 162;
          break;
        case 36:
          shift = 121;
          break;
        case 37:
          shift = 141;
          break;
        case 38:
          shift = 227;
          break;
        case 39:
          shift = 30;
          break;
        case 40:
          shift = 232;
          break;
        case 41:
          shift = 248;
          break;
        case 42:
          shift = 194;
          break;
        case 43:
          shift = 1;
          break;
        case 44:
          shift = 71;
          break;
        case 45:
          shift = 52;
          break;
        case 46:
          shift = 164;
          break;
        case 47:
          shift = 28;
          break;
        case 48:
          shift = 79;
          break;
        case 49:
          shift = 109;
          break;
        case 50:
          shift = 142;
          break;
        case 51:
          shift = 93;
          break;
        case 52:
          shift = 18;
          break;
        case 53:
          shift = 76;
          break;
        case 54:
          shift = 189;
          break;
        case 55:
          shift = 188;
          break;
        case 56:
          shift = 87;
          break;
        case 57:
          shift = 26;
          break;
        case 58:
          shift = 169;
          break;
        case 59:
          shift = 11;
          break;
        case 60:
          shift = 100;
          break;
        case 61:
          shift = 146;
          break;
        case 62:
          shift = 235;
          break;
        case 63:
          shift = 136;
          break;
        case 64:
          shift = 138;
          break;
        case 65:
          shift = 245;
          break;
        case 66:
          shift = 150;
          break;
        case 67:
          shift = 105;
          break;
        case 68:
          shift = 29;
          break;
        case 69:
          shift = 95;
          break;
        case 70:
          shift = 165;
          break;
        case 71:
          shift = 166;
          break;
        case 72:
          shift = 147;
          break;
        case 73:
          shift = 242;
          break;
        case 74:
          shift = 163;
          break;
        case 75:
          shift = 254;
          break;
        case 76:
          shift = 195;
          break;
        case 77:
          shift = 75;
          break;
        case 78:
          shift = 35;
          break;
        case 79:
          shift = 173;
          break;
        case 80:
          shift = 85;
          break;
        case 81:
          shift = 19;
          break;
        case 82:
          shift = 134;
          break;
        case 83:
          shift = 82;
          break;
        case 84:
          shift = 175;
          break;
        case 85:
          shift = 182;
          break;
        case 86:
          shift = 13;
          break;
        case 87:
          shift = 72;
          break;
        case 88:
          shift = 205;
          break;
        case 89:
          shift = 33;
          break;
        case 90:
          shift = 118;
          break;
        case 91:
          shift = 32;
          break;
        case 92:
          shift = 233;
          break;
        case 93:
          shift = 14;
          break;
        case 94:
          shift = 80;
          break;
        case 95:
          shift = 122;
          break;
        case 96:
          shift = 247;
          break;
        case 97:
          shift = 196;
          break;
        case 98:
          shift = 198;
          break;
        case 99:
          shift = 168;
          break;
        case 100:
          shift = 59;
          break;
        case 101:
          shift = 225;
          break;
        case 102:
          shift = 34;
          break;
        case 103:
          shift = 115;
          break;
        case 104:
          shift = 43;
          break;
        case 105:
          shift = 66;
          break;
        case 106:
          shift = 220;
          break;
        case 107:
          shift = 106;
          break;
        case 108:
          shift = 204;
          break;
        case 109:
          shift = 209;
          break;
        case 110:
          shift = 54;
          break;
        case 111:
          shift = 193;
          break;
        case 112:
          shift = 178;
          break;
        case 113:
          shift = 60;
          break;
        case 114:
          shift = 135;
          break;
        case 115:
          shift = 161;
          break;
        case 116:
          shift = 224;
          break;
        case 117:
          shift = 249;
          break;
        case 118:
          shift = 7;
          break;
        case 119:
          shift = 61;
          break;
        case 120:
          shift = 140;
          break;
        case 121:
          shift = 228;
          break;
        case 122:
          shift = 171;
          break;
        case 123:
          shift = 21;
          break;
        case 124:
          shift = 16;
          break;
        case 125:
          shift = 89;
          break;
        case 126:
          shift = 130;
          break;
        case 127:
          shift = 154;
          break;
        case 128:
          shift = 94;
          break;
        case 129:
          shift = 77;
          break;
        case 130:
          shift = 91;
          break;
        case 131:
          shift = 212;
          break;
        case 132:
          shift = 120;
          break;
        case 133:
          shift = 88;
          break;
        case 134:
          shift = 44;
          break;
        case 135:
          shift = 202;
          break;
        case 136:
          shift = 55;
          break;
        case 137:
          shift = 174;
          break;
        case 138:
          shift = 119;
          break;
        case 139:
          shift = 51;
          break;
        case 140:
          shift = 78;
          break;
        case 141:
          shift = 184;
          break;
        case 142:
          shift = 231;
          break;
        case 143:
          shift = 5;
          break;
        case 144:
          shift = 48;
          break;
        case 145:
          shift = 253;
          break;
        case 146:
          shift = 152;
          break;
        case 147:
          shift = 148;
          break;
        case 148:
          shift = 83;
          break;
        case 149:
          shift = 201;
          break;
        case 150:
          shift = 185;
          break;
        case 151:
          shift = 217;
          break;
        case 152:
          shift = 36;
          break;
        case 153:
          shift = 6;
          break;
        case 154:
          shift = 149;
          break;
        case 155:
          shift = 129;
          break;
        case 156:
          shift = 101;
          break;
        case 157:
          shift = 153;
          break;
        case 158:
          shift = 127;
          break;
        case 159:
          shift = 40;
          break;
        case 160:
          shift = 229;
          break;
        case 161:
          shift = 38;
          break;
        case 162:
          shift = 251;
          break;
        case 163:
          shift = 47;
          break;
        case 164:
          shift = 98;
          break;
        case 165:
          shift = 53;
          break;
        case 166:
          shift = 170;
          break;
        case 167:
          shift = 191;
          break;
        case 168:
          shift = 151;
          break;
        case 169:
          shift = 22;
          break;
        case 170:
          shift = 46;
          break;
        case 171:
          shift = 207;
          break;
        case 172:
          shift = 96;
          break;
        case 173:
          shift = 213;
          break;
        case 174:
          shift = 124;
          break;
        case 175:
          shift = 110;
          break;
        case 176:
          shift = 192;
          break;
        case 177:
          shift = 176;
          break;
        case 178:
          shift = 238;
          break;
        case 179:
          shift = 222;
          break;
        case 180:
          shift = 63;
          break;
        case 181:
          shift = 157;
          break;
        case 182:
          shift = 103;
          break;
        case 183:
          shift = 230;
          break;
        case 184:
          shift = 208;
          break;
        case 185:
          shift = 25;
          break;
        case 186:
          shift = 215;
          break;
        case 187:
          shift = 172;
          break;
        case 188:
          shift = 158;
          break;
        case 189:
          shift = 236;
          break;
        case 190:
          shift = 218;
          break;
        case 191:
          shift = 199;
          break;
        case 192:
          shift = 132;
          break;
        case 193:
          shift = 112;
          break;
        case 194:
          shift = 197;
          break;
        case 195:
          shift = 15;
          break;
        case 196:
          shift = 179;
          break;
        case 197:
          shift = 200;
          break;
        case 198:
          shift = 64;
          break;
        case 199:
          shift = 86;
          break;
        case 200:
          shift = 160;
          break;
        case 201:
          shift = 9;
          break;
        case 202:
          shift = 114;
          break;
        case 203:
          shift = 246;
          break;
        case 204:
          shift = 45;
          break;
        case 205:
          shift = 155;
          break;
        case 206:
          shift = 133;
          break;
        case 207:
          shift = 190;
          break;
        case 208:
          shift = 128;
          break;
        case 209:
          shift = 125;
          break;
        case 210:
          shift = 117;
          break;
        case 211:
          shift = 58;
          break;
        case 212:
          shift = 237;
          break;
        case 213:
          shift = 243;
          break;
        case 214:
          shift = 252;
          break;
        case 215:
          shift = 62;
          break;
        case 216:
          shift = 177;
          break;
        case 217:
          shift = 67;
          break;
        case 218:
          shift = 81;
          break;
        case 219:
          shift = 159;
          break;
        case 220:
          shift = 84;
          break;
        case 221:
          shift = 239;
          break;
        case 222:
          shift = 250;
          break;
        case 223:
          shift = 2;
          break;
        case 224:
          shift = 145;
          break;
        case 225:
          shift = 97;
          break;
        case 226:
          shift = 27;
          break;
        case 227:
          shift = 255;
          break;
        case 228:
          shift = 223;
          break;
        case 229:
          shift = 3;
          break;
        case 230:
          shift = 241;
          break;
        case 231:
          shift = 206;
          break;
        case 232:
          shift = 90;
          break;
        case 233:
          shift = 183;
          break;
        case 234:
          shift = 17;
          break;
        case 235:
          shift = 73;
          break;
        case 236:
          shift = 102;
          break;
        case 237:
          shift = 186;
          break;
        case 238:
          shift = 39;
          break;
        case 239:
          shift = 113;
          break;
        case 240:
          shift = 216;
          break;
        case 241:
          shift = 104;
          break;
        case 242:
          shift = 116;
          break;
        case 243:
          shift = 24;
          break;
        case 244:
          shift = 214;
          break;
        case 245:
          shift = 10;
          break;
        case 246:
          shift = 144;
          break;
        case 247:
          shift = 139;
          break;
        case 248:
          shift = 0;
          break;
        case 249:
          shift = 226;
          break;
        case 250:
          shift = 56;
          break;
        case 251:
          shift = 69;
          break;
        case 252:
          shift = 108;
          break;
        case 253:
          shift = 156;
          break;
        case 254:
          shift = 31;
          break;
        default:
          shift = 244;
          break;
      }
      int baseShift = shift;
      int mixed;
      int evenKey = ((mixed = key ^ seed) & 0xff) - baseShift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - baseShift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int slot = position;
        char current = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[slot] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
