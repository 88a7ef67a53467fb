package com.intellij.ide.settings.model;

import com.intellij.account.session.ActionCallback2;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.AgreementContext;
import com.intellij.ide.consent.ConfigStore;
import com.intellij.ide.consent.ConsentState;
import com.intellij.ide.consent.CryptoException;
import com.intellij.ide.consent.Handler;
import com.intellij.ide.consent.AgreementListener;
import com.intellij.ide.consent.CardName;
import com.intellij.ide.consent.ConsentController;
import com.intellij.ide.fus.events.EventTypeInfo;
import com.intellij.ide.fus.events.FusEventLogger;
import com.intellij.ide.consent.reflect.ConsentContext;
import com.intellij.ide.reflect.LicensedAsset;
import com.intellij.ide.reflect.PrefsBackedSession;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.reflect.RootPanel;
import com.intellij.ide.reflect.SessionKind;
import com.intellij.ide.reflect.SessionRequest2;
import com.intellij.ide.consent.reflect.SessionType;
import com.intellij.ide.consent2.ActionHandler2;
import com.intellij.ide.consent2.ConsentRecord;
import com.intellij.ide.consent2.Settings;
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
  private static final Logger LOG;

  private final List<Consumer<String>> listeners = new ArrayList<>();
  private final @NotNull ActionHandler2 context;
  private final @NotNull AgreementListener session;
  private final @NotNull FusEventLogger handler;
  private final @NotNull Runnable onDone;
  private @Nullable Settings view;

  // encoded string table and its lazily decoded counterpart
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  static {
    long seed = 98187192720329L;
    String[] table = new String[20];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0018';
    int offset = -1;
    outer:
    while (true) {
      int mask = 116;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] buffer = chunk.toCharArray();
        int charCount = buffer.length;
        int position = 0;
        int limit = charCount;
        int chunkMask = mask;
        int checkPending;
        if (charCount <= 1) {
          checkPending = 0;
        } else {
          checkPending = 1;
        }
        while (true) {
          if (checkPending != 0) {
            if (limit <= position) {
              String decoded = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decodedStrings = new String[20];
                  LOG = Logger.getInstance(decodeString(-54656190 - -27671, -54656190 - -11236, (int) seed));
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              mask = 11;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkPending = 0;
            continue;
          }
          int charMask = chunkMask;
          int index = position;
          while (true) {
            char current = buffer[index];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 110;
                break;
              case 1:
                salt = 122;
                break;
              case 2:
                salt = 52;
                break;
              case 3:
                salt = 87;
                break;
              case 4:
                salt = 40;
                break;
              case 5:
                salt = 59;
                break;
              default:
                salt = 118;
                break;
            }
            buffer[index] = (char) (current ^ (charMask ^ salt));
            position++;
            if (chunkMask != 0) {
              checkPending = 1;
              break;
            }
            charMask = chunkMask;
            index = chunkMask;
          }
        }
      }
    }
  }

  public HelpActions(final @NotNull ActionHandler2 context,
                     final @NotNull FusEventLogger handler,
                     final @NotNull Runnable onDone,
                     long key) {
    try {
      long contextKey = key ^ 0x23651a998766L;
      int contextKeyHigh = (int) (contextKey >>> 48);
      int contextKeyMid = (int) (contextKey << 16 >>> 32);
      int contextKeyLow = (int) (contextKey << 48 >>> 48);
      this.context = context;
      Object[] contextArgs = ReflectionHelper.args((char) contextKeyHigh, contextKeyMid, (char) contextKeyLow);
      Method getConsentContext = ReflectionHelper.findMethod(-6493608865818415361L, key);
      ConsentContext consentContext;
      try {
        consentContext = (ConsentContext) getConsentContext.invoke(context, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.session = new ConsentController(consentContext,
                                           (SessionType) ReflectionHelper.findField(-6493293299217069402L, key).get(null));
      this.onDone = onDone;
      this.handler = handler;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public @Nullable Settings getView(long key) {
    try {
      return (Settings) ReflectionHelper.findField(-1336414708973977911L, key).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public @NlsSafe @NotNull String getFullApplicationName(char keyHigh, int keyMid, char keyLow) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  public @NotNull String getVersionName(long key) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List buildActions(char keyHigh, int keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x4380bf96f28cL;
      long versionKey = key ^ 0x1ad7635296f3L;
      long stateKey = key ^ 0xd05abc7e1a4L;
      long availabilityKey = key ^ 0x777f9377e695L;
      Object[] helpTextArgs = ReflectionHelper.args(
        messageKey, decodeString(1769707140 - (char) -1821, 1769707140 - (char) -15213, (int) key), new Object[0]);
      Method helpTextMessage = ReflectionHelper.findMethod(-6287768024567852534L, key);
      String helpText;
      try {
        helpText = (String) helpTextMessage.invoke(null, helpTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final AbstractAction action = new HelpLinkAction(this, helpText);
      Object[] feedbackTextArgs = ReflectionHelper.args(
        messageKey, decodeString(1769707140 - (char) -1820, 1769707140 - (char) -21101, (int) key), new Object[0]);
      Method feedbackTextMessage = ReflectionHelper.findMethod(-6287768024567852534L, key);
      String feedbackText;
      try {
        feedbackText = (String) feedbackTextMessage.invoke(null, feedbackTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final FeedbackAction feedbackAction = new FeedbackAction(this, feedbackText);
      final String[] keys = Key2.getKeys();
      String supportTextKey = decodeString(1769707140 - (char) -1823, -1769707140 - -(char) -12691, (int) key);
      Object[] supportTextParams = new Object[1];
      Object[] versionArgs = ReflectionHelper.args(versionKey);
      Method versionNameGetter = ReflectionHelper.findMethod(-6127108724554241442L, key);
      String versionName;
      try {
        versionName = (String) versionNameGetter.invoke(this, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      supportTextParams[0] = versionName;
      Object[] supportTextArgs = ReflectionHelper.args(messageKey, supportTextKey, supportTextParams);
      Method supportTextMessage = ReflectionHelper.findMethod(-6287768024567852534L, key);
      String supportText;
      try {
        supportText = (String) supportTextMessage.invoke(null, supportTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final AbstractAction supportAction = new SupportAction(this, supportText);
      Object viewValue = ReflectionHelper.findField(-6126880226096338434L, key).get(this);
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateGetter = ReflectionHelper.findMethod(-6099061240071200661L, key);
      ConsentState state;
      try {
        state = (ConsentState) stateGetter.invoke(viewValue, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keys != null) {
        if (state != null) {
          Object[] availabilityArgs = ReflectionHelper.args(availabilityKey);
          Method availabilityCheck = ReflectionHelper.findMethod(-6156393050748917752L, key);
          boolean available;
          try {
            available = ((Boolean) availabilityCheck.invoke(state, availabilityArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (available) {
            // the support action goes first and becomes the default one
            supportAction.putValue(decodeString(1769707140 - (char) -1822, 1769707140 - (char) -16931, (int) key), true);
            Object[] listArgs = ReflectionHelper.args(new Action[]{
              supportAction,
              action,
              feedbackAction
            });
            Method listFactory = ReflectionHelper.findMethod(-6097515162019699134L, key);
            try {
              return (List) listFactory.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        action.putValue(decodeString(1769707140 - (char) -1825, 1769707140 - (char) -25725, (int) key), true);
      }
      Action[] actions = new Action[2];
      actions[0] = action;
      actions[1] = feedbackAction;
      Object[] listArgs = ReflectionHelper.args(actions);
      Method listFactory = ReflectionHelper.findMethod(-6097515162019699134L, key);
      try {
        return (List) listFactory.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public void browseHelp(long key) {
    try {
      long trackKey = key ^ 0x6bee24b0263eL;
      int trackKeyHigh = (int) (trackKey >>> 48);
      int trackKeyMid = (int) (trackKey << 16 >>> 32);
      int trackKeyLow = (int) (trackKey << 48 >>> 48);
      long instanceKey = key ^ 0x2237bff11014L;
      int instanceKeyHigh = (int) (instanceKey >>> 48);
      int instanceKeyMid = (int) (instanceKey << 16 >>> 32);
      int instanceKeyLow = (int) (instanceKey << 48 >>> 48);
      long storeKey = key ^ 0x7b766bd0f555L;
      int storeKeyHigh = (int) (storeKey >>> 48);
      int storeKeyMid = (int) (storeKey << 16 >>> 32);
      int storeKeyLow = (int) (storeKey << 48 >>> 48);
      long contextKey = key ^ 0x3380081b55c0L;
      long urlKey = key ^ 0x1643f3cb5b89L;
      Object eventLogger = ReflectionHelper.findField(2204514026628476090L, key).get(this);
      Object[] trackArgs = ReflectionHelper.args(
        (char) trackKeyHigh, trackKeyMid,
        ReflectionHelper.findField(2206650414972349833L, key).get(null),
        ReflectionHelper.findField(2206695960164018531L, key).get(null),
        (char) trackKeyLow);
      Method track = ReflectionHelper.findMethod(2204647512928173159L, key);
      try {
        track.invoke(eventLogger, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] instanceArgs = ReflectionHelper.args((char) instanceKeyHigh, instanceKeyMid, (char) instanceKeyLow);
      Method instanceGetter = ReflectionHelper.findMethod(2064348289110857118L, key);
      Object instance;
      try {
        instance = instanceGetter.invoke(null, instanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = ReflectionHelper.args((char) storeKeyHigh, storeKeyMid, (char) storeKeyLow);
      Method storeGetter = ReflectionHelper.findMethod(2073858136980046158L, key);
      ConfigStore store;
      try {
        store = (ConfigStore) storeGetter.invoke(instance, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object contextHolder = ReflectionHelper.findField(2205862634454326682L, key).get(this);
      Object[] contextArgs = ReflectionHelper.args(contextKey);
      Method contextGetter = ReflectionHelper.findMethod(2251789473181291535L, key);
      Object consentContext;
      try {
        consentContext = contextGetter.invoke(contextHolder, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(consentContext, false, urlKey);
      Method urlBuilder = ReflectionHelper.findMethod(2259227292162056761L, key);
      String url;
      try {
        url = (String) urlBuilder.invoke(store, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public void executeWithCallbacks(char keyHigh, int keyMid, Runnable action, Runnable onFinish, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long startKey = key ^ 0xe1ff97dbe69L;
      int startKeyHigh = (int) (startKey >>> 48);
      int startKeyMid = (int) (startKey << 16 >>> 32);
      int startKeyLow = (int) (startKey << 48 >>> 48);
      long asyncKey = key ^ 0x5427b23825d6L;
      int asyncKeyHigh = (int) (asyncKey >>> 48);
      int asyncKeyMid = (int) (asyncKey << 16 >>> 32);
      int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
      Object eventLogger = ReflectionHelper.findField(1784120804770736864L, key).get(this);
      Object[] startArgs = ReflectionHelper.args((char) startKeyHigh, startKeyMid, (char) startKeyLow);
      Method trackStart = ReflectionHelper.findMethod(1784477489414177711L, key);
      try {
        trackStart.invoke(eventLogger, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      action.run();
      Object[] asyncArgs = ReflectionHelper.args((Callable<SessionPair>) () -> {
        try {
          long lambdaKey = 53732016518915L;
          Object[] prepareArgs = ReflectionHelper.args(lambdaKey ^ 0x5b214cc8721cL);
          Method prepare = ReflectionHelper.findMethod(-809090832787898144L, lambdaKey);
          try {
            return (SessionPair) prepare.invoke(this, prepareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }, (Consumer<SessionPair>) pair -> {
        try {
          long lambdaKey = 97398921286727L;
          long messageKey = lambdaKey ^ 0x5ab6a2f68ff3L;
          long notifyKey = lambdaKey ^ 0x5ca091b475eeL;
          long contextKey = lambdaKey ^ 0x1433b6a79cdbL;
          long acceptKey = lambdaKey ^ 0x360b6ff45334L;
          long supportKey = lambdaKey ^ 0x24337c1ec9e6L;
          long finishKey = lambdaKey ^ 0x1e70ddd104a3L;
          int finishKeyHigh = (int) (finishKey >>> 48);
          int finishKeyMid = (int) (finishKey << 16 >>> 32);
          int finishKeyLow = (int) (finishKey << 48 >>> 48);
          String[] keys = Key2.getKeys();
          if (keys == null) {
            return;
          }
          if ((ActionCallback2) ReflectionHelper.findField(-2916648483312712994L, lambdaKey).get(pair) == null) {
            ((Logger) ReflectionHelper.findField(-2916847907929943954L, lambdaKey).get(null))
              .error(decodeString(1947962340 - (char) -21749, 1947831270 + (char) -276, (int) lambdaKey));
            Object[] errorTextArgs = ReflectionHelper.args(
              messageKey,
              decodeString(1947962340 - (char) -21746, -1947962340 - -(char) -15034, (int) lambdaKey),
              new Object[0]);
            Method errorTextMessage = ReflectionHelper.findMethod(-3043793992074219659L, lambdaKey);
            Object errorText;
            try {
              errorText = errorTextMessage.invoke(null, errorTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] notifyArgs = ReflectionHelper.args(
              errorText, notifyKey, ReflectionHelper.findField(-2916415741324053765L, lambdaKey).get(null));
            Method notifyMethod = ReflectionHelper.findMethod(-2916867846249468572L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            Object agreement = ReflectionHelper.findField(-2916102941099567999L, lambdaKey).get(this);
            Object contextSource = ReflectionHelper.findField(-2916102941099567999L, lambdaKey).get(this);
            Object[] contextArgs = ReflectionHelper.args(contextKey);
            Method contextGetter = ReflectionHelper.findMethod(-3016055864205009644L, lambdaKey);
            Object agreementContext;
            try {
              agreementContext = contextGetter.invoke(contextSource, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] acceptArgs = ReflectionHelper.args(
              agreementContext, acceptKey, ReflectionHelper.findField(-2916750017591237528L, lambdaKey).get(pair));
            Method accept = ReflectionHelper.findMethod(-3026545155473906224L, lambdaKey);
            try {
              accept.invoke(agreement, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) ReflectionHelper.findField(-2917119390292654217L, lambdaKey).get(this)).run();
            Object[] supportArgs = ReflectionHelper.args(supportKey);
            Method openSupport = ReflectionHelper.findMethod(-2917162328719435992L, lambdaKey);
            try {
              openSupport.invoke(this, supportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object finishTarget = ReflectionHelper.findField(-2916102941099567999L, lambdaKey).get(this);
            Object[] finishArgs = ReflectionHelper.args((char) finishKeyHigh, finishKeyMid, false, (char) finishKeyLow);
            Method finish = ReflectionHelper.findMethod(-2916499254984004257L, lambdaKey);
            try {
              finish.invoke(finishTarget, finishArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception e) {
            ((Logger) ReflectionHelper.findField(-2916847907929943954L, lambdaKey).get(null)).error(e);
            Object[] notifyArgs = ReflectionHelper.args(
              e.getMessage(), notifyKey, ReflectionHelper.findField(-2916415741324053765L, lambdaKey).get(null));
            Method notifyMethod = ReflectionHelper.findMethod(-2916867846249468572L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } finally {
            onFinish.run();
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }, (char) asyncKeyHigh, asyncKeyMid, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 64510674887094L;
          long detailKey = lambdaKey ^ 0x446fb7e05890L;
          long notifyKey = lambdaKey ^ 0x3e99ea72c01fL;
          ((Logger) ReflectionHelper.findField(7094335382312461727L, lambdaKey).get(null)).error(error);
          String[] keys = Key2.getKeys();
          String message = error.getMessage();
          boolean missingSession = error instanceof CryptoException;
          if (keys != null) {
            if (missingSession) {
              CryptoException cryptoException = (CryptoException) error;
              Object[] detailArgs = ReflectionHelper.args(detailKey);
              Method detailGetter = ReflectionHelper.findMethod(7180833001859546508L, lambdaKey);
              String detail;
              try {
                detail = (String) detailGetter.invoke(cryptoException, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!StringUtil.isEmpty(detail)) {
                Object[] messageArgs = ReflectionHelper.args(detailKey);
                Method messageGetter = ReflectionHelper.findMethod(7180833001859546508L, lambdaKey);
                try {
                  message = (String) messageGetter.invoke(cryptoException, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            missingSession = error instanceof ConfigurationException;
          }
          final EventTypeInfo eventType = missingSession
                                          ? (EventTypeInfo) ReflectionHelper.findField(7093907947314329899L, lambdaKey).get(null)
                                          : (EventTypeInfo) ReflectionHelper.findField(7095330420312704778L, lambdaKey).get(null);
          Object[] notifyArgs = ReflectionHelper.args(message, notifyKey, eventType);
          Method notifyMethod = ReflectionHelper.findMethod(7094389993896679573L, lambdaKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          onFinish.run();
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }, (char) asyncKeyLow);
      Method runAsync = ReflectionHelper.findMethod(1784487633241954741L, key);
      try {
        runAsync.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void openSupportPage(long key) {
    try {
      long contextKey = key ^ 0x21b77d5310e9L;
      int contextKeyHigh = (int) (contextKey >>> 48);
      int contextKeyMid = (int) (contextKey << 16 >>> 32);
      int contextKeyLow = (int) (contextKey << 48 >>> 48);
      long dataKey = key ^ 0x77d8e976c12eL;
      int dataKeyHigh = (int) (dataKey >>> 48);
      int dataKeyMid = (int) (dataKey << 16 >>> 32);
      int dataKeyLow = (int) (dataKey << 48 >>> 48);
      long numberKey = key ^ 0x73474c273f9eL;
      int numberKeyHigh = (int) (numberKey >>> 48);
      int numberKeyMid = (int) (numberKey << 16 >>> 32);
      int numberKeyLow = (int) (numberKey << 48 >>> 48);
      long stateKey = key ^ 0x3000cab9553dL;
      long valueKey = key ^ 0x3e7f9e7c35faL;
      int valueKeyHigh = (int) (valueKey >>> 48);
      int valueKeyMid = (int) (valueKey << 16 >>> 32);
      int valueKeyLow = (int) (valueKey << 48 >>> 48);
      long recordKey = key ^ 0x492ec662d9f6L;
      long recordTextKey = key ^ 0xedaf45685dL;
      long linksKey = key ^ 0x78f6a972f5a8L;
      int linksKeyHigh = (int) (linksKey >>> 48);
      int linksKeyMid = (int) (linksKey << 16 >>> 32);
      int linksKeyLow = (int) (linksKey << 48 >>> 48);
      long builderKey = key ^ 0x365db9b611adL;
      long urlKey = key ^ 0x6fd3f2633d00L;
      Object[] contextArgs = ReflectionHelper.args((char) contextKeyHigh, contextKeyMid, (char) contextKeyLow);
      Method contextGetter = ReflectionHelper.findMethod(2043238212431861091L, key);
      final AgreementContext context;
      try {
        context = (AgreementContext) contextGetter.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = ReflectionHelper.args((char) dataKeyHigh, dataKeyMid, (char) dataKeyLow);
      Method dataGetter = ReflectionHelper.findMethod(2043347268581527938L, key);
      Object contextData;
      try {
        contextData = dataGetter.invoke(context, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = ReflectionHelper.args((char) numberKeyHigh, numberKeyMid, (char) numberKeyLow);
      Method numberGetter = ReflectionHelper.findMethod(2019735202689405713L, key);
      int number;
      try {
        number = (Integer) numberGetter.invoke(contextData, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String numberText = Integer.toString(number);
      final String[] keys = Key2.getKeys();
      Object stateHolder = ReflectionHelper.findField(2189259455921069415L, key).get(this);
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method stateGetter = ReflectionHelper.findMethod(2288661046959625458L, key);
      ConsentState state;
      try {
        state = (ConsentState) stateGetter.invoke(stateHolder, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String stateValue;
      if (key >= 0L && keys != null && state == null) {
        stateValue = null;
      } else {
        Object[] valueArgs = key < 0L
                             ? keys
                             : ReflectionHelper.args((char) valueKeyHigh, valueKeyMid, (char) valueKeyLow);
        Method valueGetter = ReflectionHelper.findMethod(2030233349892442713L, key);
        try {
          stateValue = (String) valueGetter.invoke(state, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object recordHolder = ReflectionHelper.findField(2189196337002178647L, key).get(this);
      Object[] recordArgs = ReflectionHelper.args(recordKey);
      Method recordGetter = ReflectionHelper.findMethod(2293731839252351483L, key);
      Object record;
      try {
        record = recordGetter.invoke(recordHolder, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] recordTextArgs = ReflectionHelper.args(recordTextKey);
      Method recordTextGetter = ReflectionHelper.findMethod(2285438124808260550L, key);
      String recordText;
      try {
        recordText = (String) recordTextGetter.invoke(record, recordTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linksArgs = ReflectionHelper.args((char) linksKeyHigh, linksKeyMid, (char) linksKeyLow);
      Method linksGetter = ReflectionHelper.findMethod(2034168512814891443L, key);
      Object links;
      try {
        links = linksGetter.invoke(context, linksArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method builderGetter = ReflectionHelper.findMethod(2295291971278211851L, key);
      Object urlBuilder;
      try {
        urlBuilder = builderGetter.invoke(links, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(stateValue, numberText, recordText, urlKey);
      Method buildUrl = ReflectionHelper.findMethod(2248813792360954036L, key);
      String url;
      try {
        url = (String) buildUrl.invoke(urlBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keys != null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public void editHttpSettings(long key, final JComponent component) {
    try {
      long trackKey = key ^ 0x3f9140a03ba3L;
      int trackKeyHigh = (int) (trackKey >>> 48);
      int trackKeyMid = (int) (trackKey << 16 >>> 32);
      int trackKeyLow = (int) (trackKey << 48 >>> 48);
      Object eventLogger = ReflectionHelper.findField(-784933012837267655L, key).get(this);
      Object[] trackArgs = ReflectionHelper.args(
        (char) trackKeyHigh, ReflectionHelper.findField(-784538265013139958L, key).get(null), trackKeyMid, (char) trackKeyLow);
      Method track = ReflectionHelper.findMethod(-784776357331791539L, key);
      try {
        track.invoke(eventLogger, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public void addListener(char keyHigh, int keyMid, Consumer consumer, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object listenerList = ReflectionHelper.findField(669444373953773048L, key).get(this);
      Object[] addArgs = ReflectionHelper.args(consumer);
      Method add = ReflectionHelper.findMethod(802987455964288929L, key);
      try {
        add.invoke(listenerList, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private SessionPair prepareContext(long key) throws CryptoException {
    try {
      long cardKey = key ^ 0x32e7d9c81046L;
      long sessionKey = key ^ 0x526f82581ebaL;
      long messageKey = key ^ 0x69dcefe5deabL;
      long exceptionKey = key ^ 0x50b3e11907a4L;
      long recordKey = key ^ 0x5e77f76f4148L;
      long requestKey = key ^ 0x61e053b5c72eL;
      long startKey = key ^ 0x6d2187ec9a6bL;
      long assetKey = key ^ 0x10eae3c5b6ceL;
      int assetKeyHigh = (int) (assetKey >>> 48);
      int assetKeyMid = (int) (assetKey << 16 >>> 32);
      int assetKeyLow = (int) (assetKey << 48 >>> 48);
      long panelKey = key ^ 0x90bbea05d5L;
      long panelStateKey = key ^ 0x1de7e012f71eL;
      long panelUpdateKey = key ^ 0x319ca277ba8eL;
      final String[] keys = Key2.getKeys();
      if (keys != null) {
        Object agreement = ReflectionHelper.findField(-8728115573892550423L, key).get(this);
        Object[] cardArgs = ReflectionHelper.args(cardKey);
        Method cardGetter = ReflectionHelper.findMethod(-8679519354658663062L, key);
        final CardName card;
        try {
          card = (CardName) cardGetter.invoke(agreement, cardArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (card == (CardName) ReflectionHelper.findField(-8676081098992452483L, key).get(null)) {
          Object[] sessionArgs = ReflectionHelper.args(
            sessionKey, ReflectionHelper.findField(-8728019263499368999L, key).get(this));
          Method sessionFinder = ReflectionHelper.findMethod(-8728446496397341215L, key);
          final PrefsBackedSession prefsBackedSession;
          try {
            prefsBackedSession = (PrefsBackedSession) sessionFinder.invoke(null, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (prefsBackedSession == null) {
            Object[] errorTextArgs = ReflectionHelper.args(
              messageKey, decodeString(956942070 - 5491, 956942070 - 17347, (int) key), new Object[0]);
            Method errorTextMessage = ReflectionHelper.findMethod(-8891664669343613395L, key);
            String errorText;
            try {
              errorText = (String) errorTextMessage.invoke(null, errorTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ConfigurationException(errorText, exceptionKey);
          }
          Object recordSource = ReflectionHelper.findField(-8728115573892550423L, key).get(this);
          Object[] recordArgs = ReflectionHelper.args(recordKey);
          Method recordGetter = ReflectionHelper.findMethod(-8688869001768578747L, key);
          final ConsentRecord consentRecord;
          try {
            consentRecord = (ConsentRecord) recordGetter.invoke(recordSource, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          SessionKind sessionKind = (SessionKind) ReflectionHelper.findField(-8895453368776905904L, key).get(null);
          Object[] listArgs = ReflectionHelper.noArgs();
          Method listFactory = ReflectionHelper.findMethod(-8882175446062200176L, key);
          List list;
          try {
            list = (List) listFactory.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] startArgs = ReflectionHelper.args(
            new SessionRequest2(consentRecord, sessionKind, list, requestKey), startKey);
          Method start = ReflectionHelper.findMethod(-8895265471578688726L, key);
          try {
            start.invoke(prefsBackedSession, startArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] assetArgs = ReflectionHelper.args((char) assetKeyHigh, assetKeyMid, (char) assetKeyLow);
          Method assetGetter = ReflectionHelper.findMethod(-8895653817080544764L, key);
          final LicensedAsset asset;
          try {
            asset = (LicensedAsset) assetGetter.invoke(prefsBackedSession, assetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new SessionPair(prefsBackedSession, asset);
        }
      }
      Object[] panelArgs = ReflectionHelper.args(
        ReflectionHelper.findField(-8728019263499368999L, key).get(this), panelKey);
      Method panelFinder = ReflectionHelper.findMethod(-8728514265027645764L, key);
      final RootPanel panel;
      try {
        panel = (RootPanel) panelFinder.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callbackArgs;
      if (key <= 0L) {
        callbackArgs = keys;
      } else if (keys == null) {
        callbackArgs = ReflectionHelper.noArgs();
      } else {
        if (panel == null) {
          Object[] errorTextArgs = ReflectionHelper.args(
            messageKey, decodeString(956942070 - 5494, 956942070 + 5578, (int) key), new Object[0]);
          Method errorTextMessage = ReflectionHelper.findMethod(-8891664669343613395L, key);
          String errorText;
          try {
            errorText = (String) errorTextMessage.invoke(null, errorTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new ConfigurationException(errorText, exceptionKey);
        }
        Object[] panelStateArgs = ReflectionHelper.args(panelStateKey);
        Method panelStateGetter = ReflectionHelper.findMethod(-8894321791984287641L, key);
        Object panelState;
        try {
          panelState = panelStateGetter.invoke(panel, panelStateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] panelUpdateArgs = ReflectionHelper.args(panelState, panelUpdateKey);
        Method panelUpdate = ReflectionHelper.findMethod(-8894075915077444494L, key);
        try {
          panelUpdate.invoke(panel, panelUpdateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        callbackArgs = ReflectionHelper.noArgs();
      }
      Method callbackGetter = ReflectionHelper.findMethod(-8894208433785978012L, key);
      final ActionCallback2 callback;
      try {
        callback = (ActionCallback2) callbackGetter.invoke(panel, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new SessionPair(panel, callback);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void notifyListeners(final String message, long key, EventTypeInfo eventType) {
    try {
      long trackKey = key ^ 0xb5e30aa9218L;
      Object eventLogger = ReflectionHelper.findField(-6742598098083196849L, key).get(this);
      Object[] trackArgs = ReflectionHelper.args(trackKey, eventType);
      Method track = ReflectionHelper.findMethod(-6742154428343455115L, key);
      try {
        track.invoke(eventLogger, trackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionHelper.findField(-6743817587935455525L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long listenerKey = 6545540824706L;
          Object[] acceptArgs = ReflectionHelper.args(message);
          Method accept = ReflectionHelper.findMethod(-4648864896455269834L, listenerKey);
          try {
            accept.invoke(listener, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static PrefsBackedSession findPrefsSession(long key, ActionHandler2 actionHandler) {
    try {
      long idKey = key ^ 0x753679ecd339L;
      long handlersKey = key ^ 0x3adddf6065cdL;
      int handlersKeyHigh = (int) (handlersKey >>> 48);
      int handlersKeyMid = (int) (handlersKey << 16 >>> 32);
      int handlersKeyLow = (int) (handlersKey << 48 >>> 48);
      Object[] idArgs = ReflectionHelper.args(idKey);
      Method idGetter = ReflectionHelper.findMethod(-7366006428498603274L, key);
      Object id;
      try {
        id = idGetter.invoke(actionHandler, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlersArgs = ReflectionHelper.args((char) handlersKeyHigh, id, handlersKeyMid, (char) handlersKeyLow);
      Method handlersGetter = ReflectionHelper.findMethod(-7364885815518738427L, key);
      Object handlers;
      try {
        handlers = handlersGetter.invoke(actionHandler, handlersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method stream = ReflectionHelper.findMethod(-7356345702970826144L, key);
      Object handlerStream;
      try {
        handlerStream = stream.invoke(handlers, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Predicate<Handler>) q -> q instanceof PrefsBackedSession);
      Method filter = ReflectionHelper.findMethod(-7356226095733756832L, key);
      Object filtered;
      try {
        filtered = filter.invoke(handlerStream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<Handler, PrefsBackedSession>) q -> (PrefsBackedSession) q);
      Method map = ReflectionHelper.findMethod(-7345081853995707157L, key);
      Object mapped;
      try {
        mapped = map.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] findFirstArgs = ReflectionHelper.noArgs();
      Method findFirst = ReflectionHelper.findMethod(-7386060931745670180L, key);
      Object first;
      try {
        first = findFirst.invoke(mapped, findFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args(null);
      Method orElse = ReflectionHelper.findMethod(-7386810952111784344L, key);
      Object result;
      try {
        result = orElse.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (PrefsBackedSession) result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static RootPanel findRootPanel(ActionHandler2 actionHandler, long key) {
    try {
      long idKey = key ^ 0x27c9405ec856L;
      long handlersKey = key ^ 0x6822e6d27ea2L;
      int handlersKeyHigh = (int) (handlersKey >>> 48);
      int handlersKeyMid = (int) (handlersKey << 16 >>> 32);
      int handlersKeyLow = (int) (handlersKey << 48 >>> 48);
      Object[] idArgs = ReflectionHelper.args(idKey);
      Method idGetter = ReflectionHelper.findMethod(-9031438189873935975L, key);
      Object id;
      try {
        id = idGetter.invoke(actionHandler, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlersArgs = ReflectionHelper.args((char) handlersKeyHigh, id, handlersKeyMid, (char) handlersKeyLow);
      Method handlersGetter = ReflectionHelper.findMethod(-9032539011578375318L, key);
      Object handlers;
      try {
        handlers = handlersGetter.invoke(actionHandler, handlersArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method stream = ReflectionHelper.findMethod(-9041450759115114225L, key);
      Object handlerStream;
      try {
        handlerStream = stream.invoke(handlers, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Predicate<Handler>) q -> q instanceof RootPanel);
      Method filter = ReflectionHelper.findMethod(-9041471408023619825L, key);
      Object filtered;
      try {
        filtered = filter.invoke(handlerStream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<Handler, RootPanel>) q -> (RootPanel) q);
      Method map = ReflectionHelper.findMethod(-9115756206578135164L, key);
      Object mapped;
      try {
        mapped = map.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] findFirstArgs = ReflectionHelper.noArgs();
      Method findFirst = ReflectionHelper.findMethod(-9074715556378410829L, key);
      Object first;
      try {
        first = findFirst.invoke(mapped, findFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args(null);
      Method orElse = ReflectionHelper.findMethod(-9073745631539141369L, key);
      Object result;
      try {
        result = orElse.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (RootPanel) result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Runs the task on a pooled thread and hands its result or failure back to the EDT.
   */
  private static void runAsync(Callable callable, Consumer consumer, char keyHigh, int keyMid, Consumer exceptionHandler, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      final Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 16347391201879L;
          try {
            Object[] callArgs = ReflectionHelper.noArgs();
            Method call = ReflectionHelper.findMethod(1265885070471742003L, taskKey);
            Object result;
            try {
              result = call.invoke(callable, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 30012896859461L;
                Object[] acceptArgs = ReflectionHelper.args(result);
                Method accept = ReflectionHelper.findMethod(6106024291867609585L, successKey);
                try {
                  accept.invoke(consumer, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable throwable) {
                throw rethrow(throwable);
              }
            });
          } catch (Exception ex) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 85745776965823L;
                Object[] acceptArgs = ReflectionHelper.args(ex);
                Method accept = ReflectionHelper.findMethod(-5096207765157633013L, errorKey);
                try {
                  accept.invoke(exceptionHandler, acceptArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable throwable) {
                throw rethrow(throwable);
              }
            });
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
      Method execute = ReflectionHelper.findMethod(4587859757582267282L, key);
      try {
        execute.invoke(application, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static String decodeString(int id, int keyMix, int seed) {
    int slot = (id ^ seed ^ 0x3499) & 0xffff;
    if (HelpActions.decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // the first character selects the starting offset
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 16; break;
        case 1: shift = 205; break;
        case 2: shift = 60; break;
        case 3: shift = 145; break;
        case 4: shift = 28; break;
        case 5: shift = 94; break;
        case 6: shift = 100; break;
        case 7: shift = 109; break;
        case 8: shift = 55; break;
        case 9: shift = 165; break;
        case 10: shift = 190; break;
        case 11: shift = 98; break;
        case 12: shift = 216; break;
        case 13: shift = 95; break;
        case 14: shift = 144; break;
        case 15: shift = 208; break;
        case 16: shift = 36; break;
        case 17: shift = 175; break;
        case 18: shift = 26; break;
        case 19: shift = 215; break;
        case 20: shift = 182; break;
        case 21: shift = 115; break;
        case 22: shift = 136; break;
        case 23: shift = 158; break;
        case 24: shift = 187; break;
        case 25: shift = 169; break;
        case 26: shift = 232; break;
        case 27: shift = 213; break;
        case 28: shift = 12; break;
        case 29: shift = 131; break;
        case 30: shift = 82; break;
        case 31: shift = 67; break;
        case 32: shift = 251; break;
        case 33: shift = 86; break;
        case 34: shift = 227; break;
        case 35: shift = 0; break;
        case 36: shift = 157; break;
        case 37: shift = 172; break;
        case 38: shift = 183; break;
        case 39: shift = 129; break;
        case 40: shift = 250; break;
        case 41: shift = 120; break;
        case 42: shift = 58; break;
        case 43: shift = 117; break;
        case 44: shift = 81; break;
        case 45: shift = 126; break;
        case 46: shift = 130; break;
        case 47: shift = 27; break;
        case 48: shift = 56; break;
        case 49: shift = 167; break;
        case 50: shift = 13; break;
        case 51: shift = 206; break;
        case 52: shift = 108; break;
        case 53: shift = 221; break;
        case 54: shift = 143; break;
        case 55: shift = 137; break;
        case 56: shift = 40; break;
        case 57: shift = 201; break;
        case 58: shift = 224; break;
        case 59: shift = 194; break;
        case 60: shift = 54; break;
        case 61: shift = 195; break;
        case 62: shift = 110; break;
        case 63: shift = 61; break;
        case 64: shift = 248; break;
        case 65: shift = 185; break;
        case 66: shift = 203; break;
        case 67: shift = 51; break;
        case 68: shift = 53; break;
        case 69: shift = 17; break;
        case 70: shift = 217; break;
        case 71: shift = 3; break;
        case 72: shift = 14; break;
        case 73: shift = 156; break;
        case 74: shift = 18; break;
        case 75: shift = 254; break;
        case 76: shift = 241; break;
        case 77: shift = 231; break;
        case 78: shift = 211; break;
        case 79: shift = 160; break;
        case 80: shift = 37; break;
        case 81: shift = 180; break;
        case 82: shift = 122; break;
        case 83: shift = 223; break;
        case 84: shift = 151; break;
        case 85: shift = 174; break;
        case 86: shift = 186; break;
        case 87: shift = 123; break;
        case 88: shift = 155; break;
        case 89: shift = 6; break;
        case 90: shift = 116; break;
        case 91: shift = 176; break;
        case 92: shift = 214; break;
        case 93: shift = 146; break;
        case 94: shift = 49; break;
        case 95: shift = 247; break;
        case 96: shift = 159; break;
        case 97: shift = 198; break;
        case 98: shift = 75; break;
        case 99: shift = 52; break;
        case 100: shift = 233; break;
        case 101: shift = 104; break;
        case 102: shift = 33; break;
        case 103: shift = 111; break;
        case 104: shift = 44; break;
        case 105: shift = 171; break;
        case 106: shift = 245; break;
        case 107: shift = 161; break;
        case 108: shift = 22; break;
        case 109: shift = 107; break;
        case 110: shift = 142; break;
        case 111: shift = 173; break;
        case 112: shift = 85; break;
        case 113: shift = 150; break;
        case 114: shift = 238; break;
        case 115: shift = 192; break;
        case 116: shift = 138; break;
        case 117: shift = 153; break;
        case 118: shift = 65; break;
        case 119: shift = 222; break;
        case 120: shift = 135; break;
        case 121: shift = 35; break;
        case 122: shift = 41; break;
        case 123: shift = 128; break;
        case 124: shift = 212; break;
        case 125: shift = 57; break;
        case 126: shift = 24; break;
        case 127: shift = 228; break;
        case 128: shift = 78; break;
        case 129: shift = 39; break;
        case 130: shift = 127; break;
        case 131: shift = 193; break;
        case 132: shift = 42; break;
        case 133: shift = 64; break;
        case 134: shift = 29; break;
        case 135: shift = 32; break;
        case 136: shift = 164; break;
        case 137: shift = 236; break;
        case 138: shift = 59; break;
        case 139: shift = 243; break;
        case 140: shift = 10; break;
        case 141: shift = 181; break;
        case 142: shift = 63; break;
        case 143: shift = 154; break;
        case 144: shift = 139; break;
        case 145: shift = 101; break;
        case 146: shift = 73; break;
        case 147: shift = 62; break;
        case 148: shift = 234; break;
        case 149: shift = 166; break;
        case 150: shift = 170; break;
        case 151: shift = 43; break;
        case 152: shift = 244; break;
        case 153: shift = 229; break;
        case 154: shift = 209; break;
        case 155: shift = 200; break;
        case 156: shift = 99; break;
        case 157: shift = 133; break;
        case 158: shift = 177; break;
        case 159: shift = 249; break;
        case 160: shift = 70; break;
        case 161: shift = 242; break;
        case 162: shift = 188; break;
        case 163: shift = 112; break;
        case 164: shift = 71; break;
        case 165: shift = 68; break;
        case 166: shift = 140; break;
        case 167: shift = 239; break;
        case 168: shift = 92; break;
        case 169: shift = 202; break;
        case 170: shift = 246; break;
        case 171: shift = 113; break;
        case 172: shift = 235; break;
        case 173: shift = 119; break;
        case 174: shift = 220; break;
        case 175: shift = 50; break;
        case 176: shift = 196; break;
        case 177: shift = 230; break;
        case 178: shift = 102; break;
        case 179: shift = 25; break;
        case 180: shift = 97; break;
        case 181: shift = 132; break;
        case 182: shift = 103; break;
        case 183: shift = 45; break;
        case 184: shift = 253; break;
        case 185: shift = 74; break;
        case 186: shift = 30; break;
        case 187: shift = 91; break;
        case 188: shift = 8; break;
        case 189: shift = 46; break;
        case 190: shift = 34; break;
        case 191: shift = 125; break;
        case 192: shift = 7; break;
        case 193: shift = 15; break;
        case 194: shift = 9; break;
        case 195: shift = 147; break;
        case 196: shift = 168; break;
        case 197: shift = 77; break;
        case 198: shift = 124; break;
        case 199: shift = 84; break;
        case 200: shift = 204; break;
        case 201: shift = 178; break;
        case 202: shift = 93; break;
        case 203: shift = 1; break;
        case 204: shift = 31; break;
        case 205: shift = 210; break;
        case 206: shift = 2; break;
        case 207: shift = 199; break;
        case 208: shift = 152; break;
        case 209: shift = 141; break;
        case 210: shift = 106; break;
        case 211: shift = 179; break;
        case 212: shift = 5; break;
        case 213: shift = 80; break;
        case 214: shift = 184; break;
        case 215: shift = 191; break;
        case 216: shift = 252; break;
        case 217: shift = 88; break;
        case 218: shift = 148; break;
        case 219: shift = 218; break;
        case 220: shift = 226; break;
        case 221: shift = 23; break;
        case 222: shift = 219; break;
        case 223: shift = 69; break;
        case 224: shift = 11; break;
        case 225: shift = 19; break;
        case 226: shift = 240; break;
        case 227: shift = 48; break;
        case 228: shift = 96; break;
        case 229: shift = 207; break;
        case 230: shift = 89; break;
        case 231: shift = 20; break;
        case 232: shift = 237; break;
        case 233: shift = 114; break;
        case 234: shift = 197; break;
        case 235: shift = 90; break;
        case 236: shift = 149; break;
        case 237: shift = 189; break;
        case 238: shift = 21; break;
        case 239: shift = 105; break;
        case 240: shift = 38; break;
        case 241: shift = 79; break;
        case 242: shift = 72; break;
        case 243: shift = 66; break;
        case 244: shift = 255; break;
        case 245: shift = 87; break;
        case 246: shift = 134; break;
        case 247: shift = 76; break;
        case 248: shift = 118; break;
        case 249: shift = 83; break;
        case 250: shift = 225; break;
        case 251: shift = 4; break;
        case 252: shift = 47; break;
        case 253: shift = 162; break;
        case 254: shift = 121; break;
        default: shift = 163; break;
      }
      int mixed;
      int evenKey = ((mixed = keyMix ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      HelpActions.decodedStrings[slot] = new String(chars).intern();
    }
    return HelpActions.decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
