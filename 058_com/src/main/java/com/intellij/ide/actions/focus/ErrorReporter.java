package com.intellij.ide.actions.focus;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.async.ConsentText;
import com.intellij.ide.async.ExitSession;
import com.intellij.ide.core.ActivationState;
import com.intellij.ide.core.LicenseException;
import com.intellij.ide.core.Provider;
import com.intellij.ide.core.ReportInfo;
import com.intellij.ide.core.UrlBuilder;
import com.intellij.ide.stats.events.ErrorCategory;
import com.intellij.ide.stats.events.EventLogger;
import com.intellij.ide.licensing.CachedReport;
import com.intellij.ide.licensing.ConsentService;
import com.intellij.ide.licensing.HandlerB;
import com.intellij.ide.licensing.ReportEntry;
import com.intellij.ide.licensing.ConsentSource;
import com.intellij.ide.licensing.UpdateCache;
import com.intellij.ide.licensing.ReportFormat;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.presentation.DescriptorState;
import com.intellij.ide.consent.Owner;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.report.model.ReportData;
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

public class ErrorReporter {
  private static final Logger LOG;
  private final List<Consumer<String>> listeners;

  @NotNull
  private final ActionHandler host;

  @NotNull
  private final Descriptor presenter;

  @NotNull
  private final EventLogger errorCodes;

  @NotNull
  private final Runnable onFinish;

  @Nullable
  private ExitSession dialog;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    long stringKey = 21410513832967L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0018';
    int offset = -1;
    int charKey = 25;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 18;
          case 1 -> 41;
          case 2 -> 34;
          case 3 -> 10;
          case 4 -> 22;
          case 5 -> 42;
          default -> 38;
        };
        chars[index] = (char) (chars[index] ^ (charKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        // each following chunk starts with its own length
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // the second block uses another first chunk length and key
      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u000f';
      offset = -1;
      charKey = 21;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[20];
    LOG = Logger.getInstance(decodeString(101841390 + 8142, -101841390 - 4604, (int) stringKey));
  }

  public ErrorReporter(@NotNull ActionHandler actionHandler, @NotNull EventLogger presenter, @NotNull long key, @NotNull Runnable onFinish) {
    try {
      long consentKey = key ^ 0x18118401dfaaL;
      if (actionHandler == null) {
        $$$reportNull$$$0(0);
      }
      if (presenter == null) {
        $$$reportNull$$$0(1);
      }
      if (onFinish == null) {
        $$$reportNull$$$0(2);
      }
      listeners = new ArrayList<>();
      host = actionHandler;
      ConsentService consentService = (ConsentService) invoke(actionHandler, ReflectionHelper.args(consentKey),
          ReflectionHelper.method(-3875869746256761226L, key));
      this.presenter = new Owner(consentService, (ConsentSource) ReflectionHelper.field(-3876183506547264244L, key).get(null));
      this.onFinish = onFinish;
      errorCodes = presenter;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public ExitSession getDialog(long key) {
    try {
      return (ExitSession) ReflectionHelper.field(-1538906178183951405L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // the three parts are packed back into one key
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
        if (fullApplicationName == null) {
          invoke(null, ReflectionHelper.args(3), ReflectionHelper.method(3041459094672984950L, key));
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
          invoke(null, ReflectionHelper.args(4), ReflectionHelper.method(-7064368187257783115L, key));
        }
        return versionName;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public List buildActions(long key) {
    try {
      long messageKey = key ^ 0xda86abe1d11L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMiddle = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long versionKey = key ^ 0x19b3076a42edL;
      long infoKey = key ^ 0x1ad2515580L;
      long checkKey = key ^ 0x146bcbbff336L;
      String backText = (String) invoke(null,
          ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow,
              decodeString(1546888140 + (char) -6749, -1547019210 - -(char) -16879, (int) key), new Object[0]),
          ReflectionHelper.method(-2497216953417341695L, key));
      AbstractAction category = new BannerAction(this, backText);
      int flag = ControlFlags.current();
      String settingsText = (String) invoke(null,
          ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow,
              decodeString(1546888140 + (char) -6750, 1547019210 - (char) -23329, (int) key), new Object[0]),
          ReflectionHelper.method(-2497216953417341695L, key));
      Action editSettings = new LinkAction(this, settingsText);
      String sendTextKey = decodeString(1546888140 + (char) -6751, -1547019210 - -(char) -1361, (int) key);
      Object[] sendTextArgs = new Object[1];
      sendTextArgs[0] = (String) invoke(this, ReflectionHelper.args(versionKey), ReflectionHelper.method(-2369893266414046351L, key));
      String sendText = (String) invoke(null,
          ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow, sendTextKey, sendTextArgs),
          ReflectionHelper.method(-2497216953417341695L, key));
      AbstractAction subject = new SendAction(this, sendText);
      Object owner = ReflectionHelper.field(-2370005586504710747L, key).get(this);
      ReportInfo info = (ReportInfo) invoke(owner, ReflectionHelper.args(infoKey), ReflectionHelper.method(-2397852207320172878L, key));
      if (flag != 0) {
        if (info != null
            && ((Boolean) invoke(info, ReflectionHelper.args(checkKey), ReflectionHelper.method(-2345176283837917681L, key))).booleanValue()) {
          subject.putValue(decodeString(1546888140 + (char) -6752, -1547019210 - -(char) -5095, (int) key), true);
          return (List) invoke(null, ReflectionHelper.args(new Action[] { subject, category, editSettings }),
              ReflectionHelper.method(-2412556880712787406L, key));
        }
        category.putValue(decodeString(1546888140 + (char) -6753, 1546888140 + (char) -7174, (int) key), true);
      }
      Action[] actions = new Action[2];
      actions[0] = category;
      actions[1] = editSettings;
      return (List) invoke(null, ReflectionHelper.args(actions), ReflectionHelper.method(-2412556880712787406L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void openBrowser(long key) {
    try {
      long logKey = key ^ 0x5bfcd069ba32L;
      long applicationKey = key ^ 0x1ef4692b366L;
      long builderKey = key ^ 0x3fcd413b9f1aL;
      long formKey = key ^ 0x7c78ed214c20L;
      long urlKey = key ^ 0x8885587d700L;
      Object eventLogger = ReflectionHelper.field(-4127520135590884122L, key).get(this);
      invoke(eventLogger,
          ReflectionHelper.args(logKey, ReflectionHelper.field(-4127083538462264120L, key).get(null),
              ReflectionHelper.field(-4127166044623981672L, key).get(null)),
          ReflectionHelper.method(-4127018376659016226L, key));
      Object application = invoke(null, ReflectionHelper.args(applicationKey), ReflectionHelper.method(-4285202649688424257L, key));
      UrlBuilder urlBuilder = (UrlBuilder) invoke(application, ReflectionHelper.args(builderKey),
          ReflectionHelper.method(-4258499461795644496L, key));
      Object owner = ReflectionHelper.field(-4126299893356422139L, key).get(this);
      Object form = invoke(owner, ReflectionHelper.args(formKey), ReflectionHelper.method(-4100137696436195566L, key));
      String url = (String) invoke(urlBuilder, ReflectionHelper.args(form, false, urlKey),
          ReflectionHelper.method(-4072505695362007940L, key));
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void runAsync(Runnable beforeStart, int keyHigh, Runnable afterFinish, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long logKey = key ^ 0x72a7d1aa495dL;
      long runKey = key ^ 0x21c55c2b0484L;
      Object eventLogger = ReflectionHelper.field(-5992490690938591608L, key).get(this);
      invoke(eventLogger, ReflectionHelper.args(logKey), ReflectionHelper.method(-5992843098482336493L, key));
      beforeStart.run();
      Object[] runArgs = ReflectionHelper.args((Callable<ReportResult>) () -> {
        try {
          long lambdaKey = 50024656175319L;
          return (ReportResult) invoke(this, ReflectionHelper.args(lambdaKey ^ 0x5dd586ee17f2L),
              ReflectionHelper.method(-9002561481390439547L, lambdaKey));
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<ReportResult>) result -> {
        try {
          long lambdaKey = 134647079779591L;
          long messageKey = lambdaKey ^ 0x16d1c1d6fccbL;
          int messageHigh = (int) (messageKey >>> 32);
          int messageMiddle = (int) (messageKey << 32 >>> 48);
          int messageLow = (int) (messageKey << 48 >>> 48);
          long notifyKey = lambdaKey ^ 0x6717ee383a96L;
          long currentKey = lambdaKey ^ 0x1b637939b45aL;
          long updateKey = lambdaKey ^ 0x360bf13fa48eL;
          long finishKey = lambdaKey ^ 0x4d601c9656f0L;
          long closeKey = lambdaKey ^ 0x128cddf4ceccL;
          int closeHigh = (int) (closeKey >>> 32);
          int closeMiddle = (int) (closeKey << 32 >>> 48);
          int closeLow = (int) (closeKey << 48 >>> 48);
          int flag = ControlFlags.current();
          if (flag == 0) {
            return;
          }
          if ((ReportData) ReflectionHelper.field(4522747811126730438L, lambdaKey).get(result) == null) {
            ((Logger) ReflectionHelper.field(4523208002690465075L, lambdaKey).get(null))
                .error(decodeString(-144963420 - -24590, 144963420 - 24763, (int) lambdaKey));
            Object text = invoke(null,
                ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow,
                    decodeString(-144963420 - -24601, -144963420 - -5468, (int) lambdaKey), new Object[0]),
                ReflectionHelper.method(4360048560953165019L, lambdaKey));
            invoke(this, ReflectionHelper.args(notifyKey, text, ReflectionHelper.field(4523088817241586471L, lambdaKey).get(null)),
                ReflectionHelper.method(4522873837607048608L, lambdaKey));
            return;
          }
          try {
            Object owner = ReflectionHelper.field(4523328166652732543L, lambdaKey).get(this);
            Object source = ReflectionHelper.field(4523328166652732543L, lambdaKey).get(this);
            Object current = invoke(source, ReflectionHelper.args(currentKey), ReflectionHelper.method(4567500384970708840L, lambdaKey));
            invoke(owner, ReflectionHelper.args(updateKey, current, ReflectionHelper.field(4523000876399023174L, lambdaKey).get(result)),
                ReflectionHelper.method(4377050323596606017L, lambdaKey));
            ((Runnable) ReflectionHelper.field(4522933138073106363L, lambdaKey).get(this)).run();
            invoke(this, ReflectionHelper.args(finishKey), ReflectionHelper.method(4522541844683992523L, lambdaKey));
            Object closing = ReflectionHelper.field(4523328166652732543L, lambdaKey).get(this);
            invoke(closing, ReflectionHelper.args(closeHigh, (short) closeMiddle, false, closeLow),
                ReflectionHelper.method(4523298534119633968L, lambdaKey));
          } catch (Exception e) {
            ((Logger) ReflectionHelper.field(4523208002690465075L, lambdaKey).get(null)).error(e);
            invoke(this, ReflectionHelper.args(notifyKey, e.getMessage(), ReflectionHelper.field(4523088817241586471L, lambdaKey).get(null)),
                ReflectionHelper.method(4522873837607048608L, lambdaKey));
          } finally {
            afterFinish.run();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 118220047514413L;
          long tokenKey = lambdaKey ^ 0x1990b4312054L;
          int tokenHigh = (int) (tokenKey >>> 32);
          int tokenMiddle = (int) (tokenKey << 32 >>> 48);
          int tokenLow = (int) (tokenKey << 48 >>> 48);
          long notifyKey = lambdaKey ^ 0x76e7268bfcbcL;
          int flag = ControlFlags.current();
          ((Logger) ReflectionHelper.field(-508985620251378919L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          boolean mainError;
          if (flag == 0) {
            mainError = error instanceof LicenseException;
          } else {
            if (error instanceof LicenseException) {
              LicenseException licenseError = (LicenseException) error;
              String token = (String) invoke(licenseError, ReflectionHelper.args(tokenHigh, (short) tokenMiddle, tokenLow),
                  ReflectionHelper.method(-487350944822063929L, lambdaKey));
              if (!StringUtil.isEmpty(token)) {
                message = (String) invoke(licenseError, ReflectionHelper.args(tokenHigh, (short) tokenMiddle, tokenLow),
                    ReflectionHelper.method(-487350944822063929L, lambdaKey));
              }
            }
            mainError = error instanceof MainError;
          }
          ErrorCategory category = mainError
              ? (ErrorCategory) ReflectionHelper.field(-511131612964527743L, lambdaKey).get(null)
              : (ErrorCategory) ReflectionHelper.field(-509139165694509811L, lambdaKey).get(null);
          invoke(this, ReflectionHelper.args(notifyKey, message, category), ReflectionHelper.method(-509355109280771190L, lambdaKey));
          afterFinish.run();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, runKey);
      invoke(null, runArgs, ReflectionHelper.method(-5992663131967374416L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception unwrap(Exception exception) {
    return exception;
  }

  private void openErrorUrl(long key) {
    try {
      long stateKey = key ^ 0x2b94ce1c1decL;
      long infoKey = key ^ 0x2d026799532L;
      long numberKey = key ^ 0x35af8e71a205L;
      long reportInfoKey = key ^ 0x560365afe2aaL;
      long reportIdKey = key ^ 0x4269522d6409L;
      long formKey = key ^ 0x69a8d941ad9aL;
      int formHigh = (int) (formKey >>> 32);
      int formMiddle = (int) (formKey << 32 >>> 48);
      int formLow = (int) (formKey << 48 >>> 48);
      long formTextKey = key ^ 0x1685d05cb648L;
      long serviceKey = key ^ 0x15b6c9b53190L;
      long builderKey = key ^ 0x4e46f7ce1d59L;
      long urlKey = key ^ 0x1038a58c753L;
      int flag = ControlFlags.current();
      ActivationState activationState = (ActivationState) invoke(null, ReflectionHelper.args(stateKey),
          ReflectionHelper.method(7641989127772892725L, key));
      Object info = invoke(activationState, ReflectionHelper.args(infoKey), ReflectionHelper.method(7641920340670982628L, key));
      int number = (Integer) invoke(info, ReflectionHelper.args(numberKey), ReflectionHelper.method(7660657880784660431L, key));
      String numberText = Integer.toString(number);
      Object owner = ReflectionHelper.field(7509288798716211855L, key).get(this);
      ReportInfo reportInfo = (ReportInfo) invoke(owner, ReflectionHelper.args(reportInfoKey),
          ReflectionHelper.method(7607503388736340376L, key));
      Object reportValue = reportInfo;
      String reportId;
      if (key <= 0L) {
        reportId = (String) reportValue;
      } else if (flag != 0 && reportInfo == null) {
        reportId = null;
      } else {
        reportId = (String) invoke(reportValue, ReflectionHelper.args(reportIdKey), ReflectionHelper.method(7672709594065620677L, key));
      }
      Object formSource = ReflectionHelper.field(7509349429879299247L, key).get(this);
      Object form = invoke(formSource, ReflectionHelper.args(formHigh, (short) formMiddle, formLow),
          ReflectionHelper.method(7602437853340987304L, key));
      String formText = (String) invoke(form, ReflectionHelper.args(formTextKey), ReflectionHelper.method(7629178423451217763L, key));
      Object service = invoke(activationState, ReflectionHelper.args(serviceKey), ReflectionHelper.method(7668767284067095866L, key));
      Object urlBuilder = invoke(service, ReflectionHelper.args(builderKey), ReflectionHelper.method(7605319034362791593L, key));
      String url = (String) invoke(urlBuilder, ReflectionHelper.args(reportId, urlKey, numberText, formText),
          ReflectionHelper.method(7594176853474880583L, key));
      if (flag != 0 && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void editSettings(long key, JComponent showSettings) {
    try {
      long settingsKey = key ^ 0x1acd3e3ecb66L;
      int settingsHigh = (int) (settingsKey >>> 32);
      int settingsMiddle = (int) (settingsKey << 32 >>> 48);
      int settingsLow = (int) (settingsKey << 48 >>> 48);
      Object eventLogger = ReflectionHelper.field(-2065664611219904245L, key).get(this);
      invoke(eventLogger,
          ReflectionHelper.args(settingsHigh, ReflectionHelper.field(-2065756022900190939L, key).get(null), (short) settingsMiddle, settingsLow),
          ReflectionHelper.method(-2065469760242316538L, key));
      HttpConfigurable.editConfigurable(showSettings);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addListener(long key, Consumer listener) {
    try {
      Object target = ReflectionHelper.field(7171043469658720332L, key).get(this);
      invoke(target, ReflectionHelper.args(listener), ReflectionHelper.method(7055611817068628362L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private ReportResult prepareReport(long key) throws LicenseException {
    try {
      long stateKey = key ^ 0x72b0513f39cdL;
      long cacheKey = key ^ 0x7c03b2625d56L;
      long messageKey = key ^ 0x1c0ef5b856e9L;
      int messageHigh = (int) (messageKey >>> 32);
      int messageMiddle = (int) (messageKey << 32 >>> 48);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long errorKey = key ^ 0x3f90c0035f49L;
      long textKey = key ^ 0x2e17f1b95148L;
      int textHigh = (int) (textKey >>> 32);
      int textMiddle = (int) (textKey << 32 >>> 48);
      int textLow = (int) (textKey << 48 >>> 48);
      long entryKey = key ^ 0x3b361a27c71bL;
      int entryHigh = (int) (entryKey >>> 32);
      int entryMiddle = (int) (entryKey << 32 >>> 48);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long storeKey = key ^ 0x3c0b15224c9eL;
      int storeHigh = (int) (storeKey >>> 32);
      int storeMiddle = (int) (storeKey << 32 >>> 48);
      int storeLow = (int) (storeKey << 48 >>> 48);
      long reportKey = key ^ 0x7ba50def6d4eL;
      int reportHigh = (int) (reportKey >>> 32);
      int reportMiddle = (int) (reportKey << 32 >>> 48);
      int reportLow = (int) (reportKey << 48 >>> 48);
      long handlerKey = key ^ 0x4a84c16d8ed8L;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMiddle = (int) (handlerKey << 32 >>> 48);
      int handlerLow = (int) (handlerKey << 48 >>> 48);
      long currentKey = key ^ 0x16bbc97e9bc6L;
      long updateKey = key ^ 0x6a0c3224d050L;
      int flag = ControlFlags.current();
      if (flag != 0) {
        Object owner = ReflectionHelper.field(-7717808316696223619L, key).get(this);
        DescriptorState state = (DescriptorState) invoke(owner, ReflectionHelper.args(stateKey),
            ReflectionHelper.method(-7660208815138005451L, key));
        if (state == (DescriptorState) ReflectionHelper.field(-7664384487171374184L, key).get(null)) {
          UpdateCache cache = (UpdateCache) invoke(null,
              ReflectionHelper.args(ReflectionHelper.field(-7718011016521167267L, key).get(this), cacheKey),
              ReflectionHelper.method(-7717891284635430865L, key));
          if (cache == null) {
            String text = (String) invoke(null,
                ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow,
                    decodeString(-1020117810 - -(char) -31292, 1020117810 - 24152, (int) key), new Object[0]),
                ReflectionHelper.method(-7593055983841071367L, key));
            throw new MainError(text, errorKey);
          }
          Object textOwner = ReflectionHelper.field(-7717808316696223619L, key).get(this);
          ConsentText consentText = (ConsentText) invoke(textOwner, ReflectionHelper.args(textHigh, (short) textMiddle, textLow),
              ReflectionHelper.method(-7686783313127173254L, key));
          ReportFormat format = (ReportFormat) ReflectionHelper.field(-7586319531111618489L, key).get(null);
          List entries = (List) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-7600148190490800380L, key));
          invoke(cache,
              ReflectionHelper.args(storeHigh, new ReportEntry(consentText, entryHigh, format, (short) entryMiddle, entries, entryLow),
                  (short) storeMiddle, storeLow),
              ReflectionHelper.method(-7586792949026328365L, key));
          CachedReport report = (CachedReport) invoke(cache, ReflectionHelper.args(reportHigh, (short) reportMiddle, reportLow),
              ReflectionHelper.method(-7586846699503579718L, key));
          return new ReportResult(cache, report);
        }
      }
      HandlerB handler = (HandlerB) invoke(null,
          ReflectionHelper.args(ReflectionHelper.field(-7718011016521167267L, key).get(this), handlerHigh, (short) handlerMiddle, handlerLow),
          ReflectionHelper.method(-7717115403428826607L, key));
      Object value = handler;
      if (key >= 0L) {
        if (flag != 0) {
          if (handler == null) {
            String text = (String) invoke(null,
                ReflectionHelper.args(messageHigh, (short) messageMiddle, messageLow,
                    decodeString(-1020117810 - -(char) -31293, 1020117810 - (char) -24786, (int) key), new Object[0]),
                ReflectionHelper.method(-7593055983841071367L, key));
            throw new MainError(text, errorKey);
          }
          Object current = invoke(handler, ReflectionHelper.args(currentKey), ReflectionHelper.method(-7589742392459116618L, key));
          invoke(handler, ReflectionHelper.args(updateKey, current), ReflectionHelper.method(-7589820174932595899L, key));
        }
        value = invoke(value, ReflectionHelper.noArgs(), ReflectionHelper.method(-7589972707154521974L, key));
      }
      ReportData data = (ReportData) value;
      return new ReportResult(handler, data);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void notifyListeners(long key, String message, ErrorCategory category) {
    try {
      long logKey = key ^ 0x25777182001fL;
      Object eventLogger = ReflectionHelper.field(311903146458058250L, key).get(this);
      invoke(eventLogger, ReflectionHelper.args(logKey, category), ReflectionHelper.method(312954371110679201L, key));
      ((List) ReflectionHelper.field(311261788332027801L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 112950212105164L;
          invoke(listener, ReflectionHelper.args(message), ReflectionHelper.method(1312259039664457893L, lambdaKey));
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // first element of the handler that is an UpdateCache, or null
  private static UpdateCache findUpdateCache(ActionHandler handler, long key) {
    try {
      long sourceKey = key ^ 0x6dbfff35432eL;
      long elementsKey = key ^ 0x3a22e249e687L;
      Object source = invoke(handler, ReflectionHelper.args(sourceKey), ReflectionHelper.method(-4028624098896682980L, key));
      Object elements = invoke(handler, ReflectionHelper.args(elementsKey, source), ReflectionHelper.method(-4034285246659549408L, key));
      Object stream = invoke(elements, ReflectionHelper.noArgs(), ReflectionHelper.method(-4017321828988410698L, key));
      Object filtered = invoke(stream, ReflectionHelper.args((Predicate<Provider>) provider -> provider instanceof UpdateCache),
          ReflectionHelper.method(-4017215030352629657L, key));
      Object mapped = invoke(filtered, ReflectionHelper.args((Function<Provider, UpdateCache>) provider -> (UpdateCache) provider),
          ReflectionHelper.method(-3762948913742177582L, key));
      Object first = invoke(mapped, ReflectionHelper.noArgs(), ReflectionHelper.method(-3987874066896909938L, key));
      Object found = invoke(first, ReflectionHelper.args(null), ReflectionHelper.method(-3987489319859731342L, key));
      return (UpdateCache) found;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // first element of the handler that is a HandlerB, or null
  private static HandlerB findHandler(ActionHandler handler, int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long sourceKey = key ^ 0x5b388c3a90a0L;
      long elementsKey = key ^ 0xca591463509L;
      Object source = invoke(handler, ReflectionHelper.args(sourceKey), ReflectionHelper.method(1988696840645686162L, key));
      Object elements = invoke(handler, ReflectionHelper.args(elementsKey, source), ReflectionHelper.method(1985349071288530094L, key));
      Object stream = invoke(elements, ReflectionHelper.noArgs(), ReflectionHelper.method(1995566959889413944L, key));
      Object filtered = invoke(stream, ReflectionHelper.args((Predicate<Provider>) provider -> provider instanceof HandlerB),
          ReflectionHelper.method(1995598974588249065L, key));
      Object mapped = invoke(filtered, ReflectionHelper.args((Function<Provider, HandlerB>) provider -> (HandlerB) provider),
          ReflectionHelper.method(1750043596846483804L, key));
      Object first = invoke(mapped, ReflectionHelper.noArgs(), ReflectionHelper.method(1956267775203858944L, key));
      Object found = invoke(first, ReflectionHelper.args(null), ReflectionHelper.method(1956709655003994108L, key));
      return (HandlerB) found;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void runInBackground(Callable request, Consumer consumer, Consumer exceptionConsumer, long key) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 9197729295928L;
          try {
            Object result = invoke(request, ReflectionHelper.noArgs(), ReflectionHelper.method(3314376430539057611L, lambdaKey));
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 85735667797303L;
                invoke(consumer, ReflectionHelper.args(result), ReflectionHelper.method(922463762084910686L, successKey));
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          } catch (Exception exception) {
            SwingUtilities.invokeLater(() -> {
              try {
                long failureKey = 122361313343438L;
                invoke(exceptionConsumer, ReflectionHelper.args(exception), ReflectionHelper.method(-5317592996564800345L, failureKey));
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      invoke(application, taskArgs, ReflectionHelper.method(-6130505137152859151L, key));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void $$$reportNull$$$0(int index) {
    long key = 109508020010840L;
    int flag = ControlFlags.current();
    String format;
    switch (index) {
      case 3:
      case 4:
        format = decodeString(-761123490 + -(char) -32131, 761123490 + 31449, (int) key);
        break;
      default:
        format = decodeString(-761123490 + -(char) -32130, 761123490 + 17758, (int) key);
        break;
    }
    int size;
    if (flag == 0) {
      size = index;
    } else {
      switch (index) {
        case 3:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] values = new Object[size];
    if (flag != 0) {
      switch (index) {
        case 1:
          values[0] = decodeString(-761123490 + -(char) -32137, -761123490 - 19660, (int) key);
          break;
        case 2:
          values[0] = decodeString(-761123490 + -(char) -32134, -761123490 - 32600, (int) key);
          break;
        case 3:
        case 4:
          values[0] = decodeString(-761123490 + -(char) -32135, 761123490 + 12405, (int) key);
          break;
        default:
          values[0] = decodeString(-761123490 + -(char) -32136, 761123490 + 15084, (int) key);
          break;
      }
    }
    // without the flag each case falls through to the next one
    switch (index) {
      default:
        values[1] = decodeString(-761123490 + -(char) -32156, -761123490 + -(char) -29851, (int) key);
        if (flag != 0) {
          break;
        }
      case 3:
        values[1] = decodeString(-761123490 + -(char) -32157, 761123490 + (char) -24677, (int) key);
        if (flag != 0) {
          break;
        }
      case 4:
        values[1] = decodeString(-761123490 + -(char) -32154, -761123490 - 15308, (int) key);
    }
    switch (index) {
      case 3:
      case 4:
        break;
      default:
        values[2] = decodeString(-761123490 + -(char) -32155, -761123490 - 14971, (int) key);
        break;
    }
    String message = String.format(format, values);
    RuntimeException exception;
    switch (index) {
      case 3:
      case 4:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // calls the method and throws what the called method threw
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String decodeString(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x55B2) & 0xFFFF;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = switch (chars[0] & 0xFF) {
        case 0 -> 38;
        case 1 -> 150;
        case 2 -> 57;
        case 3 -> 14;
        case 4 -> 236;
        case 5 -> 118;
        case 6 -> 84;
        case 7 -> 81;
        case 8 -> 133;
        case 9 -> 187;
        case 10 -> 204;
        case 11 -> 177;
        case 12 -> 217;
        case 13 -> 222;
        case 14 -> 4;
        case 15 -> 58;
        case 16 -> 68;
        case 17 -> 250;
        case 18 -> 25;
        case 19 -> 115;
        case 20 -> 153;
        case 21 -> 178;
        case 22 -> 238;
        case 23 -> 94;
        case 24 -> 205;
        case 25 -> 169;
        case 26 -> 171;
        case 27 -> 234;
        case 28 -> 170;
        case 29 -> 23;
        case 30 -> 181;
        case 31 -> 183;
        case 32 -> 142;
        case 33 -> 13;
        case 34 -> 144;
        case 35 -> 219;
        case 36 -> 75;
        case 37 -> 7;
        case 38 -> 209;
        case 39 -> 114;
        case 40 -> 218;
        case 41 -> 90;
        case 42 -> 123;
        case 43 -> 167;
        case 44 -> 232;
        case 45 -> 212;
        case 46 -> 141;
        case 47 -> 136;
        case 48 -> 251;
        case 49 -> 39;
        case 50 -> 173;
        case 51 -> 215;
        case 52 -> 196;
        case 53 -> 47;
        case 54 -> 121;
        case 55 -> 117;
        case 56 -> 202;
        case 57 -> 27;
        case 58 -> 149;
        case 59 -> 228;
        case 60 -> 65;
        case 61 -> 52;
        case 62 -> 174;
        case 63 -> 138;
        case 64 -> 152;
        case 65 -> 101;
        case 66 -> 96;
        case 67 -> 34;
        case 68 -> 158;
        case 69 -> 76;
        case 70 -> 214;
        case 71 -> 100;
        case 72 -> 179;
        case 73 -> 230;
        case 74 -> 206;
        case 75 -> 32;
        case 76 -> 55;
        case 77 -> 116;
        case 78 -> 17;
        case 79 -> 254;
        case 80 -> 16;
        case 81 -> 147;
        case 82 -> 78;
        case 83 -> 253;
        case 84 -> 2;
        case 85 -> 79;
        case 86 -> 106;
        case 87 -> 72;
        case 88 -> 210;
        case 89 -> 151;
        case 90 -> 43;
        case 91 -> 29;
        case 92 -> 252;
        case 93 -> 105;
        case 94 -> 107;
        case 95 -> 89;
        case 96 -> 224;
        case 97 -> 15;
        case 98 -> 160;
        case 99 -> 21;
        case 100 -> 36;
        case 101 -> 40;
        case 102 -> 240;
        case 103 -> 225;
        case 104 -> 131;
        case 105 -> 140;
        case 106 -> 201;
        case 107 -> 137;
        case 108 -> 112;
        case 109 -> 26;
        case 110 -> 159;
        case 111 -> 61;
        case 112 -> 71;
        case 113 -> 8;
        case 114 -> 189;
        case 115 -> 99;
        case 116 -> 216;
        case 117 -> 126;
        case 118 -> 45;
        case 119 -> 143;
        case 120 -> 192;
        case 121 -> 28;
        case 122 -> 80;
        case 123 -> 70;
        case 124 -> 237;
        case 125 -> 54;
        case 126 -> 30;
        case 127 -> 134;
        case 128 -> 208;
        case 129 -> 125;
        case 130 -> 145;
        case 131 -> 249;
        case 132 -> 63;
        case 133 -> 62;
        case 134 -> 86;
        case 135 -> 175;
        case 136 -> 120;
        case 137 -> 85;
        case 138 -> 66;
        case 139 -> 156;
        case 140 -> 248;
        case 141 -> 213;
        case 142 -> 77;
        case 143 -> 221;
        case 144 -> 0;
        case 145 -> 59;
        case 146 -> 48;
        case 147 -> 20;
        case 148 -> 50;
        case 149 -> 9;
        case 150 -> 161;
        case 151 -> 182;
        case 152 -> 108;
        case 153 -> 44;
        case 154 -> 42;
        case 155 -> 229;
        case 156 -> 244;
        case 157 -> 97;
        case 158 -> 235;
        case 159 -> 103;
        case 160 -> 51;
        case 161 -> 56;
        case 162 -> 184;
        case 163 -> 132;
        case 164 -> 128;
        case 165 -> 82;
        case 166 -> 180;
        case 167 -> 190;
        case 168 -> 110;
        case 169 -> 146;
        case 170 -> 113;
        case 171 -> 19;
        case 172 -> 12;
        case 173 -> 129;
        case 174 -> 255;
        case 175 -> 69;
        case 176 -> 6;
        case 177 -> 200;
        case 178 -> 172;
        case 179 -> 165;
        case 180 -> 211;
        case 181 -> 10;
        case 182 -> 188;
        case 183 -> 98;
        case 184 -> 33;
        case 185 -> 74;
        case 186 -> 185;
        case 187 -> 227;
        case 188 -> 122;
        case 189 -> 163;
        case 190 -> 83;
        case 191 -> 157;
        case 192 -> 231;
        case 193 -> 11;
        case 194 -> 186;
        case 195 -> 155;
        case 196 -> 223;
        case 197 -> 247;
        case 198 -> 24;
        case 199 -> 168;
        case 200 -> 198;
        case 201 -> 124;
        case 202 -> 3;
        case 203 -> 226;
        case 204 -> 135;
        case 205 -> 148;
        case 206 -> 64;
        case 207 -> 49;
        case 208 -> 243;
        case 209 -> 154;
        case 210 -> 203;
        case 211 -> 197;
        case 212 -> 31;
        case 213 -> 164;
        case 214 -> 37;
        case 215 -> 87;
        case 216 -> 139;
        case 217 -> 53;
        case 218 -> 239;
        case 219 -> 111;
        case 220 -> 46;
        case 221 -> 130;
        case 222 -> 166;
        case 223 -> 35;
        case 224 -> 73;
        case 225 -> 191;
        case 226 -> 92;
        case 227 -> 246;
        case 228 -> 176;
        case 229 -> 22;
        case 230 -> 245;
        case 231 -> 88;
        case 232 -> 104;
        case 233 -> 41;
        case 234 -> 242;
        case 235 -> 1;
        case 236 -> 195;
        case 237 -> 102;
        case 238 -> 91;
        case 239 -> 67;
        case 240 -> 233;
        case 241 -> 207;
        case 242 -> 5;
        case 243 -> 109;
        case 244 -> 199;
        case 245 -> 18;
        case 246 -> 119;
        case 247 -> 60;
        case 248 -> 95;
        case 249 -> 194;
        case 250 -> 220;
        case 251 -> 241;
        case 252 -> 193;
        case 253 -> 93;
        case 254 -> 127;
        default -> 162;
      };
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0)
        evenKey += 256;
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0)
        oddKey += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
