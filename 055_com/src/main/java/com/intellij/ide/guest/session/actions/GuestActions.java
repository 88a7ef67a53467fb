package com.intellij.ide.guest.session.actions;

import com.intellij.account.auth.Handle;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.guest.ErrorContext;
import com.intellij.ide.guest.GuestEnvironment;
import com.intellij.ide.guest.MissingAssetException;
import com.intellij.ide.guest.SessionComponent;
import com.intellij.ide.guest.UrlProvider;
import com.intellij.ide.guest.consent.ConnectionMode;
import com.intellij.ide.consent.RemoteInvoker;
import com.intellij.ide.consent.RemoteProxy;
import com.intellij.ide.remote.AgreementContentProvider;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.ConnectionParams;
import com.intellij.ide.remote.LeafItem;
import com.intellij.ide.remote.LicenseKind;
import com.intellij.ide.remote.LicenseManager;
import com.intellij.ide.remote.LicenseRequest;
import com.intellij.ide.consent2.ClientSession2;
import com.intellij.ide.consent2.LicenseConfig;
import com.intellij.ide.statistics.events.EventRecord;
import com.intellij.ide.statistics.events.FusEventLogger;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

public class GuestActions {
  private static final Logger LOG;

  @NotNull
  private final ClientSession2 host;
  @NotNull
  private final RemoteInvoker session;
  @NotNull
  private final FusEventLogger context;
  @NotNull
  private final Runnable onFinish;
  private final List<Consumer<String>> listeners = new ArrayList<>();
  @Nullable
  private ActionHandler helper;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public GuestActions(@NotNull ClientSession2 host, @NotNull FusEventLogger context, @NotNull long key, @NotNull Runnable onFinish) {
    try {
      long connectionKey = key ^ 0x4d0ad6063c2cL;
      this.host = host;
      Object[] connectionArgs = ReflectionHelper.args(connectionKey);
      Method connectionMethod = ReflectionHelper.method(8001647843572651525L, key);
      ConnectionParams params;
      try {
        params = (ConnectionParams) connectionMethod.invoke(host, connectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.session = new RemoteProxy(params, (ClientContext) ReflectionHelper.field(8001590450198343901L, key).get(null));
      this.onFinish = onFinish;
      this.context = context;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public ActionHandler getHelper(long key) {
    try {
      return (ActionHandler) ReflectionHelper.field(-1957256873978536768L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName2(int n, int n2, char c) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName2(long key) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List createActions(long key) {
    try {
      long bundleKey = key ^ 0x2ba6aaa99d15L;
      long versionKey = key ^ 0x2b696786ec13L;
      long contextKey = key ^ 0x5cacf4f35c93L;
      int contextHigh = (int) (contextKey >>> 32);
      int contextMid = (int) (contextKey << 32 >>> 48);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long errorKey = key ^ 0x4403243f6173L;
      CodeWithMeGuestBundle[] bundles = BundleHolder.getBundles();
      Object[] helpArgs = ReflectionHelper.args(decodeString(-67107840 - -5110, -67107840 - -27018, (int) key), bundleKey, new Object[0]);
      Method helpMethod = ReflectionHelper.method(-261922175952183330L, key);
      String helpTitle;
      try {
        helpTitle = (String) helpMethod.invoke(null, helpArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction helpAction = new HelpAction(this, helpTitle);
      Object[] bugArgs = ReflectionHelper.args(decodeString(-67107840 - -5111, 67107840 - 15201, (int) key), bundleKey, new Object[0]);
      Method bugMethod = ReflectionHelper.method(-261922175952183330L, key);
      String bugTitle;
      try {
        bugTitle = (String) bugMethod.invoke(null, bugArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BugReportAction bugReportAction = new BugReportAction(this, bugTitle);
      String settingsPattern = decodeString(-67107840 - -5108, 67107840 - 21773, (int) key);
      Object[] settingsParams = new Object[1];
      Object[] versionArgs = ReflectionHelper.args(versionKey);
      Method versionMethod = ReflectionHelper.method(-231097330673723165L, key);
      String versionName;
      try {
        versionName = (String) versionMethod.invoke(this, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      settingsParams[0] = versionName;
      Object[] settingsArgs = ReflectionHelper.args(settingsPattern, bundleKey, settingsParams);
      Method settingsMethod = ReflectionHelper.method(-261922175952183330L, key);
      String settingsTitle;
      try {
        settingsTitle = (String) settingsMethod.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction settingsAction = new SettingsAction(this, settingsTitle);
      Object contextSource = ReflectionHelper.field(-231084863975278881L, key).get(this);
      Object[] contextArgs = ReflectionHelper.args(contextHigh, contextMid, (char) contextLow);
      Method contextMethod = ReflectionHelper.method(-279352362738631942L, key);
      ErrorContext errorContext;
      try {
        errorContext = (ErrorContext) contextMethod.invoke(contextSource, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int actionCount;
      counted:
      {
        if (bundles == null) {
          if (errorContext != null) {
            Object[] checkArgs = ReflectionHelper.args(errorContext, errorKey);
            Method checkMethod = ReflectionHelper.method(-221432692629886414L, key);
            try {
              actionCount = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (bundles != null) {
              break counted;
            }
            if (actionCount != 0) {
              settingsAction.putValue(decodeString(-67107840 - -5109, -67107840 - -31269, (int) key), true);
              Object[] actionArgs = ReflectionHelper.args(new Action[]{settingsAction, helpAction, bugReportAction});
              Method actionListMethod = ReflectionHelper.method(-231170977808451776L, key);
              try {
                return (List) actionListMethod.invoke(null, actionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          helpAction.putValue(decodeString(-67107840 - -5106, 67107840 - 13472, (int) key), true);
        }
        actionCount = 2;
      }
      Action[] actions = new Action[actionCount];
      actions[0] = helpAction;
      actions[1] = bugReportAction;
      Object[] listArgs = ReflectionHelper.args(actions);
      Method listMethod = ReflectionHelper.method(-231170977808451776L, key);
      List list;
      try {
        list = (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CodeWithMeGuestBundle[] flags = bundles;
      if (key > 0L) {
        if (flags == null) {
          return list;
        }
        flags = new CodeWithMeGuestBundle[2];
      }
      CodeWithMeGuestBundle.g(flags);
      return list;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void openHelpPage(long key) {
    try {
      long reportKey = key ^ 0x6a37a7455b9fL;
      long sourceKey = key ^ 0x41097c5adf1dL;
      int sourceHigh = (int) (sourceKey >>> 32);
      int sourceMid = (int) (sourceKey << 32 >>> 48);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long providerKey = key ^ 0x38a6762b1cb3L;
      int providerHigh = (int) (providerKey >>> 32);
      int providerMid = (int) (providerKey << 32 >>> 48);
      int providerLow = (int) (providerKey << 48 >>> 48);
      long topicKey = key ^ 0x78972f9a4b0aL;
      int topicHigh = (int) (topicKey >>> 32);
      int topicMid = (int) (topicKey << 32 >>> 48);
      int topicLow = (int) (topicKey << 48 >>> 48);
      long urlKey = key ^ 0x69836739408dL;
      Object logger = ReflectionHelper.field(-1488865076735991641L, key).get(this);
      Object[] reportArgs = ReflectionHelper.args(reportKey, ReflectionHelper.field(-1488447103011691698L, key).get(null));
      Method reportMethod = ReflectionHelper.method(-1488947175051739009L, key);
      try {
        reportMethod.invoke(logger, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectionHelper.args(sourceHigh, sourceMid, (char) sourceLow);
      Method sourceMethod = ReflectionHelper.method(-1461915033511074537L, key);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionHelper.args(providerHigh, providerMid, (char) providerLow);
      Method providerMethod = ReflectionHelper.method(-1485284745551681466L, key);
      UrlProvider urlProvider;
      try {
        urlProvider = (UrlProvider) providerMethod.invoke(source, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object topicSource = ReflectionHelper.field(-1490091479482130106L, key).get(this);
      Object[] topicArgs = ReflectionHelper.args(topicHigh, topicMid, (char) topicLow);
      Method topicMethod = ReflectionHelper.method(-1475299712811324061L, key);
      Object topic;
      try {
        topic = topicMethod.invoke(topicSource, topicArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(topic, false, urlKey);
      Method urlMethod = ReflectionHelper.method(-1485244062293414141L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(urlProvider, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void connect(long key, Runnable runnable, Runnable runnable2) {
    try {
      long startKey = key ^ 0x559f5435fffbL;
      int startHigh = (int) (startKey >>> 32);
      int startMid = (int) (startKey << 32 >>> 48);
      int startLow = (int) (startKey << 48 >>> 48);
      long backgroundKey = key ^ 0x57d72e33dd1L;
      Object logger = ReflectionHelper.field(7612569238758105684L, key).get(this);
      Object[] startArgs = ReflectionHelper.args(startHigh, startMid, (char) startLow);
      Method startMethod = ReflectionHelper.method(7613043746271178163L, key);
      try {
        startMethod.invoke(logger, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      runnable.run();
      Object[] backgroundArgs = ReflectionHelper.args(backgroundKey, (Callable<StartupState>) () -> {
        try {
          long callKey = 108527352991313L;
          Object[] sessionArgs = ReflectionHelper.args(callKey ^ 0x3cbd7bb12feL);
          Method sessionMethod = ReflectionHelper.method(-3465886977757550814L, callKey);
          try {
            return (StartupState) sessionMethod.invoke(this, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (Consumer<StartupState>) state -> {
        try {
          long stateKey = 61934827656395L;
          long messageKey = stateKey ^ 0x3dc2fa30b4a4L;
          long notifyKey = stateKey ^ 0x6fbaa80b6a2dL;
          long valueKey = stateKey ^ 0x4ac8a46a7522L;
          int valueHigh = (int) (valueKey >>> 32);
          int valueMid = (int) (valueKey << 32 >>> 48);
          int valueLow = (int) (valueKey << 48 >>> 48);
          long applyKey = stateKey ^ 0x40ae93199b84L;
          long reportKey = stateKey ^ 0x367d40be0f7aL;
          long finishKey = stateKey ^ 0x7ef2d2400b38L;
          CodeWithMeGuestBundle[] bundles = BundleHolder.getBundles();
          if (bundles != null) {
            return;
          }
          if (ReflectionHelper.field(-3064674232501126716L, stateKey).get(state) == null) {
            ((Logger) ReflectionHelper.field(-3064266644053839848L, stateKey).get(null))
              .error(decodeString(-1399303320 - -(char) -5416, 1399172250 + (char) -5734, (int) stateKey));
            Object[] messageArgs = ReflectionHelper.args(decodeString(-1399303320 - -(char) -5401, 1399303320 - (char) -6810,
              (int) stateKey), messageKey, new Object[0]);
            Method messageMethod = ReflectionHelper.method(-3031941455065401745L, stateKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] notifyArgs = ReflectionHelper.args(message, ReflectionHelper.field(-3064349421085679846L, stateKey).get(null), notifyKey);
            Method notifyMethod = ReflectionHelper.method(-3064166421284836367L, stateKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            Object target = ReflectionHelper.field(-3064114682721624210L, stateKey).get(this);
            Object valueSource = ReflectionHelper.field(-3064114682721624210L, stateKey).get(this);
            Object[] valueArgs = ReflectionHelper.args(valueHigh, valueMid, (char) valueLow);
            Method valueMethod = ReflectionHelper.method(-3049327387044670645L, stateKey);
            Object value;
            try {
              value = valueMethod.invoke(valueSource, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionHelper.args(value, ReflectionHelper.field(-3064560382766786274L, stateKey).get(state), applyKey);
            Method applyMethod = ReflectionHelper.method(-3060332605269643520L, stateKey);
            try {
              applyMethod.invoke(target, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) ReflectionHelper.field(-3064556411397932373L, stateKey).get(this)).run();
            Object[] reportArgs = ReflectionHelper.args(reportKey);
            Method reportMethod = ReflectionHelper.method(-3064482078231261524L, stateKey);
            try {
              reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object finishTarget = ReflectionHelper.field(-3064114682721624210L, stateKey).get(this);
            Object[] finishArgs = ReflectionHelper.args(finishKey, false);
            Method finishMethod = ReflectionHelper.method(-3064299652335556637L, stateKey);
            try {
              finishMethod.invoke(finishTarget, finishArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) ReflectionHelper.field(-3064266644053839848L, stateKey).get(null)).error(failure);
            Object[] notifyArgs = ReflectionHelper.args(failure.getMessage(), ReflectionHelper.field(-3064349421085679846L, stateKey).get(null), notifyKey);
            Method notifyMethod = ReflectionHelper.method(-3064166421284836367L, stateKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            runnable2.run();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long errorKey = 56254769936975L;
          long textKey = errorKey ^ 0x79e333489467L;
          int textHigh = (int) (textKey >>> 32);
          int textMid = (int) (textKey << 32 >>> 48);
          int textLow = (int) (textKey << 48 >>> 48);
          long notifyKey = errorKey ^ 0x64c72ef984a9L;
          ((Logger) ReflectionHelper.field(4322755001960455836L, errorKey).get(null)).error(error);
          CodeWithMeGuestBundle[] bundles = BundleHolder.getBundles();
          String message = error.getMessage();
          boolean flag;
          resolved:
          {
            fallback:
            {
              flag = error instanceof MissingAssetException;
              if (bundles != null) {
                break resolved;
              }
              if (!flag) {
                break fallback;
              }
              MissingAssetException assetError = (MissingAssetException) error;
              Object[] textArgs = ReflectionHelper.args(textHigh, textMid, (char) textLow);
              Method textMethod = ReflectionHelper.method(4285667200876970234L, errorKey);
              String text;
              try {
                text = (String) textMethod.invoke(assetError, textArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              flag = StringUtil.isEmpty(text);
              if (bundles != null) {
                break resolved;
              }
              if (flag) {
                break fallback;
              }
              Object[] messageArgs = ReflectionHelper.args(textHigh, textMid, (char) textLow);
              Method messageMethod = ReflectionHelper.method(4285667200876970234L, errorKey);
              try {
                message = (String) messageMethod.invoke(assetError, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            flag = error instanceof GuestSessionException;
          }
          EventRecord record;
          if (flag) {
            record = (EventRecord) ReflectionHelper.field(4321951703864568085L, errorKey).get(null);
          } else {
            record = (EventRecord) ReflectionHelper.field(4322669570624156062L, errorKey).get(null);
          }
          Object[] notifyArgs = ReflectionHelper.args(message, record, notifyKey);
          Method notifyMethod = ReflectionHelper.method(4322874697891038581L, errorKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          runnable2.run();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method backgroundMethod = ReflectionHelper.method(7613100204633268739L, key);
      try {
        backgroundMethod.invoke(null, backgroundArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void openBugReport(long key) {
    try {
      long environmentKey = key ^ 0x452bb714ee4fL;
      int environmentHigh = (int) (environmentKey >>> 32);
      int environmentMid = (int) (environmentKey << 32 >>> 48);
      int environmentLow = (int) (environmentKey << 48 >>> 48);
      long buildKey = key ^ 0x7b3406a51491L;
      long numberKey = key ^ 0x7b3441906f7L;
      long contextKey = key ^ 0x7cb5e4d47a58L;
      int contextHigh = (int) (contextKey >>> 32);
      int contextMid = (int) (contextKey << 32 >>> 48);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long errorIdKey = key ^ 0x933fc4d755L;
      int errorIdHigh = (int) (errorIdKey >>> 32);
      int errorIdMid = (int) (errorIdKey << 32 >>> 48);
      int errorIdLow = (int) (errorIdKey << 48 >>> 48);
      long systemKey = key ^ 0x231c986bcf8aL;
      long descriptionKey = key ^ 0x335b2a7cd032L;
      long reporterKey = key ^ 0x3c84bd652de1L;
      int reporterHigh = (int) (reporterKey >>> 32);
      int reporterMid = (int) (reporterKey << 32 >>> 48);
      int reporterLow = (int) (reporterKey << 48 >>> 48);
      long builderKey = key ^ 0xe160f5202a3L;
      long urlKey = key ^ 0x102d9feb2ddbL;
      Object[] environmentArgs = ReflectionHelper.args(environmentHigh, environmentMid, (char) environmentLow);
      Method environmentMethod = ReflectionHelper.method(-2673950538385927099L, key);
      GuestEnvironment environment;
      try {
        environment = (GuestEnvironment) environmentMethod.invoke(null, environmentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CodeWithMeGuestBundle[] bundles = BundleHolder.getBundles();
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      Method buildMethod = ReflectionHelper.method(-2674403366216022587L, key);
      Object build;
      try {
        build = buildMethod.invoke(environment, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = ReflectionHelper.args(numberKey);
      Method numberMethod = ReflectionHelper.method(-2727175748638092117L, key);
      int buildNumber;
      try {
        buildNumber = (Integer) numberMethod.invoke(build, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String buildText = Integer.toString(buildNumber);
      Object contextSource = ReflectionHelper.field(-2738147258239315948L, key).get(this);
      Object[] contextArgs = ReflectionHelper.args(contextHigh, contextMid, (char) contextLow);
      Method contextMethod = ReflectionHelper.method(-2678328306353628111L, key);
      ErrorContext errorContext;
      try {
        errorContext = (ErrorContext) contextMethod.invoke(contextSource, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String errorId;
      if (key > 0L && bundles == null && errorContext == null) {
        errorId = null;
      } else {
        Object[] errorIdArgs = bundles;
        if (key > 0L) {
          errorIdArgs = ReflectionHelper.args(errorIdHigh, errorIdMid, (char) errorIdLow);
        }
        Method errorIdMethod = ReflectionHelper.method(-2689478885818605156L, key);
        try {
          errorId = (String) errorIdMethod.invoke(errorContext, errorIdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object systemSource = ReflectionHelper.field(-2738110174438675459L, key).get(this);
      Object[] systemArgs = ReflectionHelper.args(systemKey);
      Method systemMethod = ReflectionHelper.method(-2682534212507587690L, key);
      Object system;
      try {
        system = systemMethod.invoke(systemSource, systemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
      Method descriptionMethod = ReflectionHelper.method(-2736770575735449734L, key);
      String description;
      try {
        description = (String) descriptionMethod.invoke(system, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reporterArgs = ReflectionHelper.args(reporterHigh, reporterMid, (char) reporterLow);
      Method reporterMethod = ReflectionHelper.method(-2724342121181226732L, key);
      Object reporter;
      try {
        reporter = reporterMethod.invoke(environment, reporterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method builderMethod = ReflectionHelper.method(-2724076404278995031L, key);
      Object urlBuilder;
      try {
        urlBuilder = builderMethod.invoke(reporter, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(errorId, urlKey, buildText, description);
      Method urlMethod = ReflectionHelper.method(-2727108057394868922L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(urlBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (bundles == null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void editProxySettings(JComponent jComponent, long key) {
    try {
      long eventKey = key ^ 0x5b03fd9f3e23L;
      Object logger = ReflectionHelper.field(9185728272079598731L, key).get(this);
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(9185905641629952406L, key).get(null), eventKey);
      Method eventMethod = ReflectionHelper.method(9185382041946714047L, key);
      try {
        eventMethod.invoke(logger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(jComponent);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void addListener(Consumer consumer, int n, int n2, char c) {
    try {
      long key = (long) n << 32 | (long) n2 << 48 >>> 32 | (long) c << 48 >>> 48;
      Object target = ReflectionHelper.field(-3754784772442317308L, key).get(this);
      Object[] addArgs = ReflectionHelper.args(consumer);
      Method addMethod = ReflectionHelper.method(-3792789135156627167L, key);
      try {
        addMethod.invoke(target, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private StartupState createSession(long key) throws MissingAssetException {
    try {
      long modeKey = key ^ 0x4388589d6586L;
      long licenseKey = key ^ 0x6c594ae281f7L;
      long messageKey = key ^ 0x64e900bfbcc0L;
      long failureKey = key ^ 0x32b93d3e6d5cL;
      int failureHigh = (int) (failureKey >>> 32);
      int failureMid = (int) (failureKey << 32 >>> 48);
      int failureLow = (int) (failureKey << 48 >>> 48);
      long configKey = key ^ 0x4c4a225ac894L;
      long requestKey = key ^ 0x743cc82551f7L;
      long applyKey = key ^ 0x190b63919fafL;
      long agreementKey = key ^ 0x2944812ff456L;
      long workspaceKey = key ^ 0x7dc09f31b583L;
      long valueKey = key ^ 0x5a049434ed55L;
      int valueHigh = (int) (valueKey >>> 32);
      int valueMid = (int) (valueKey << 32 >>> 48);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long updateKey = key ^ 0x46d4e44a29d3L;
      CodeWithMeGuestBundle[] bundles = BundleHolder.getBundles();
      if (bundles == null) {
        Object invoker = ReflectionHelper.field(-2513527445420626717L, key).get(this);
        Object[] modeArgs = ReflectionHelper.args(modeKey);
        Method modeMethod = ReflectionHelper.method(-2505616800445268918L, key);
        ConnectionMode mode;
        try {
          mode = (ConnectionMode) modeMethod.invoke(invoker, modeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mode == ReflectionHelper.field(-2511519615105126526L, key).get(null)) {
          Object[] managerArgs = ReflectionHelper.args(licenseKey, ReflectionHelper.field(-2513489328636782838L, key).get(this));
          Method managerMethod = ReflectionHelper.method(-2513292628789060626L, key);
          LicenseManager manager;
          try {
            manager = (LicenseManager) managerMethod.invoke(null, managerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (manager == null) {
            Object[] textArgs = ReflectionHelper.args(decodeString(1444260330 + (char) -29636, -1444260330 - 32231, (int) key), messageKey,
              new Object[0]);
            Method textMethod = ReflectionHelper.method(-2483673190106874357L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new GuestSessionException(failureHigh, text, failureMid, (char) failureLow);
          }
          Object configSource = ReflectionHelper.field(-2513527445420626717L, key).get(this);
          Object[] configArgs = ReflectionHelper.args(configKey);
          Method configMethod = ReflectionHelper.method(-2460137415414240120L, key);
          LicenseConfig config;
          try {
            config = (LicenseConfig) configMethod.invoke(configSource, configArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          LicenseKind kind = (LicenseKind) ReflectionHelper.field(-2505237031933068713L, key).get(null);
          Object[] listArgs = ReflectionHelper.noArgs();
          Method listMethod = ReflectionHelper.method(-2482040283053263006L, key);
          List list;
          try {
            list = (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] requestArgs = ReflectionHelper.args(new LicenseRequest(config, requestKey, kind, list), applyKey);
          Method requestMethod = ReflectionHelper.method(-2458003751738329854L, key);
          try {
            requestMethod.invoke(manager, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] agreementArgs = ReflectionHelper.args(agreementKey);
          Method agreementMethod = ReflectionHelper.method(-2455157065393244812L, key);
          AgreementContentProvider agreement;
          try {
            agreement = (AgreementContentProvider) agreementMethod.invoke(manager, agreementArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new StartupState(manager, agreement);
        }
      }
      Object[] workspaceArgs = ReflectionHelper.args(workspaceKey, ReflectionHelper.field(-2513489328636782838L, key).get(this));
      Method workspaceMethod = ReflectionHelper.method(-2513416335017184477L, key);
      LeafItem workspace;
      try {
        workspace = (LeafItem) workspaceMethod.invoke(null, workspaceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handleArgs = bundles;
      if (key >= 0L) {
        if (handleArgs == null) {
          if (workspace == null) {
            Object[] textArgs = ReflectionHelper.args(decodeString(1444260330 + (char) -29637, 1444260330 + 31798, (int) key), messageKey,
              new Object[0]);
            Method textMethod = ReflectionHelper.method(-2483673190106874357L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new GuestSessionException(failureHigh, text, failureMid, (char) failureLow);
          }
          Object[] valueArgs = ReflectionHelper.args(valueHigh, valueMid, (char) valueLow);
          Method valueMethod = ReflectionHelper.method(-2506278395565445088L, key);
          Object value;
          try {
            value = valueMethod.invoke(workspace, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = ReflectionHelper.args(updateKey, value);
          Method updateMethod = ReflectionHelper.method(-2511777608704745457L, key);
          try {
            updateMethod.invoke(workspace, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        handleArgs = ReflectionHelper.noArgs();
      }
      Method handleMethod = ReflectionHelper.method(-2458381416706714262L, key);
      Handle handle;
      try {
        handle = (Handle) handleMethod.invoke(workspace, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new StartupState(workspace, handle);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void notifyListeners(String string, EventRecord eventRecord, long key) {
    try {
      long eventKey = key ^ 0x771f2a3728f1L;
      int eventHigh = (int) (eventKey >>> 32);
      int eventMid = (int) (eventKey << 32 >>> 48);
      int eventLow = (int) (eventKey << 48 >>> 48);
      Object logger = ReflectionHelper.field(-4660344918444477278L, key).get(this);
      Object[] eventArgs = ReflectionHelper.args(eventRecord, eventHigh, eventMid, (char) eventLow);
      Method eventMethod = ReflectionHelper.method(-4660891722490065491L, key);
      try {
        eventMethod.invoke(logger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionHelper.field(-4663107136190813527L, key).get(this)).forEach((Consumer<Consumer>) consumer -> {
        try {
          long acceptKey = 4295540691902L;
          Object[] acceptArgs = ReflectionHelper.args(string);
          Method acceptMethod = ReflectionHelper.method(5921154967193998710L, acceptKey);
          try {
            acceptMethod.invoke(consumer, acceptArgs);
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

  private static LicenseManager resolveQuery(long key, ClientSession2 clientSession2) {
    try {
      long componentsKey = key ^ 0x7fba1407fcb1L;
      int componentsHigh = (int) (componentsKey >>> 32);
      int componentsMid = (int) (componentsKey << 32 >>> 48);
      int componentsLow = (int) (componentsKey << 48 >>> 48);
      long listKey = key ^ 0x6c88236e2123L;
      int listHigh = (int) (listKey >>> 32);
      int listMid = (int) (listKey << 32 >>> 48);
      int listLow = (int) (listKey << 48 >>> 48);
      Object[] componentsArgs = ReflectionHelper.args(componentsHigh, componentsMid, (char) componentsLow);
      Method componentsMethod = ReflectionHelper.method(6646655093006965464L, key);
      Object components;
      try {
        components = componentsMethod.invoke(clientSession2, componentsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(components, listHigh, listMid, (char) listLow);
      Method listMethod = ReflectionHelper.method(6644615633764092385L, key);
      Object list;
      try {
        list = listMethod.invoke(clientSession2, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(6699080940809392588L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(list, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Predicate<SessionComponent>) node -> node instanceof LicenseManager);
      Method filterMethod = ReflectionHelper.method(6698955904151073035L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<SessionComponent, LicenseManager>) node -> (LicenseManager) node);
      Method mapMethod = ReflectionHelper.method(6694640545427062821L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.noArgs();
      Method firstMethod = ReflectionHelper.method(6699001026435477545L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args(null);
      Method orElseMethod = ReflectionHelper.method(6698454176602457020L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LicenseManager) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static LeafItem resolveWorkspace(long key, ClientSession2 clientSession2) {
    try {
      long componentsKey = key ^ 0x6e23c1d4c8c5L;
      int componentsHigh = (int) (componentsKey >>> 32);
      int componentsMid = (int) (componentsKey << 32 >>> 48);
      int componentsLow = (int) (componentsKey << 48 >>> 48);
      long listKey = key ^ 0x7d11f6bd1557L;
      int listHigh = (int) (listKey >>> 32);
      int listMid = (int) (listKey << 32 >>> 48);
      int listLow = (int) (listKey << 48 >>> 48);
      Object[] componentsArgs = ReflectionHelper.args(componentsHigh, componentsMid, (char) componentsLow);
      Method componentsMethod = ReflectionHelper.method(7514739826313899692L, key);
      Object components;
      try {
        components = componentsMethod.invoke(clientSession2, componentsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(components, listHigh, listMid, (char) listLow);
      Method listMethod = ReflectionHelper.method(7512702570240359829L, key);
      Object list;
      try {
        list = listMethod.invoke(clientSession2, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(7531139007285798328L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(list, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionHelper.args((Predicate<SessionComponent>) node -> node instanceof LeafItem);
      Method filterMethod = ReflectionHelper.method(7530978996834338175L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<SessionComponent, LeafItem>) node -> (LeafItem) node);
      Method mapMethod = ReflectionHelper.method(7537958712745964625L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.noArgs();
      Method firstMethod = ReflectionHelper.method(7531056967037142109L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionHelper.args(null);
      Method orElseMethod = ReflectionHelper.method(7530477127960639432L, key);
      Object result;
      try {
        result = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (LeafItem) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void runInBackground(long key, Callable callable, Consumer consumer, Consumer consumer2) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long callKey = 67563520304038L;
          try {
            Object[] callArgs = ReflectionHelper.noArgs();
            Method callMethod = ReflectionHelper.method(-6768432424470522884L, callKey);
            Object result;
            try {
              result = callMethod.invoke(callable, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 62963102984327L;
                Object[] successArgs = ReflectionHelper.args(result);
                Method successMethod = ReflectionHelper.method(2960291819300925007L, successKey);
                try {
                  successMethod.invoke(consumer, successArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long failureKey = 6798016311150L;
                Object[] failureArgs = ReflectionHelper.args(failure);
                Method failureMethod = ReflectionHelper.method(-1226053507181254234L, failureKey);
                try {
                  failureMethod.invoke(consumer2, failureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method taskMethod = ReflectionHelper.method(6084765542578915046L, key);
      try {
        taskMethod.invoke(application, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0xffffea8c) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 20;
          break;
        case 1:
          shift = 44;
          break;
        case 2:
          shift = 184;
          break;
        case 3:
          shift = 238;
          break;
        case 4:
          shift = 136;
          break;
        case 5:
          shift = 5;
          break;
        case 6:
          shift = 175;
          break;
        case 7:
          shift = 199;
          break;
        case 8:
          shift = 110;
          break;
        case 9:
          shift = 198;
          break;
        case 10:
          shift = 167;
          break;
        case 11:
          shift = 29;
          break;
        case 12:
          shift = 216;
          break;
        case 13:
          shift = 9;
          break;
        case 14:
          shift = 122;
          break;
        case 15:
          shift = 70;
          break;
        case 16:
          shift = 16;
          break;
        case 17:
          shift = 207;
          break;
        case 18:
          shift = 141;
          break;
        case 19:
          shift = 165;
          break;
        case 20:
          shift = 171;
          break;
        case 21:
          shift = 62;
          break;
        case 22:
          shift = 162;
          break;
        case 23:
          shift = 149;
          break;
        case 24:
          shift = 230;
          break;
        case 25:
          shift = 234;
          break;
        case 26:
          shift = 81;
          break;
        case 27:
          shift = 164;
          break;
        case 28:
          shift = 211;
          break;
        case 29:
          shift = 145;
          break;
        case 30:
          shift = 53;
          break;
        case 31:
          shift = 220;
          break;
        case 32:
          shift = 23;
          break;
        case 33:
          shift = 45;
          break;
        case 34:
          shift = 255;
          break;
        case 35:
          shift = 60;
          break;
        case 36:
          shift = 34;
          break;
        case 37:
          shift = 25;
          break;
        case 38:
          shift = 101;
          break;
        case 39:
          shift = 222;
          break;
        case 40:
          shift = 48;
          break;
        case 41:
          shift = 169;
          break;
        case 42:
          shift = 251;
          break;
        case 43:
          shift = 7;
          break;
        case 44:
          shift = 79;
          break;
        case 45:
          shift = 248;
          break;
        case 46:
          shift = 74;
          break;
        case 47:
          shift = 218;
          break;
        case 48:
          shift = 84;
          break;
        case 49:
          shift = 231;
          break;
        case 50:
          shift = 129;
          break;
        case 51:
          shift = 201;
          break;
        case 52:
          shift = 66;
          break;
        case 53:
          shift = 116;
          break;
        case 54:
          shift = 10;
          break;
        case 55:
          shift = 78;
          break;
        case 56:
          shift = 237;
          break;
        case 57:
          shift = 97;
          break;
        case 58:
          shift = 21;
          break;
        case 59:
          shift = 157;
          break;
        case 60:
          shift = 126;
          break;
        case 61:
          shift = 50;
          break;
        case 62:
          shift = 215;
          break;
        case 63:
          shift = 41;
          break;
        case 64:
          shift = 170;
          break;
        case 65:
          shift = 65;
          break;
        case 66:
          shift = 94;
          break;
        case 67:
          shift = 125;
          break;
        case 68:
          shift = 205;
          break;
        case 69:
          shift = 195;
          break;
        case 70:
          shift = 86;
          break;
        case 71:
          shift = 188;
          break;
        case 72:
          shift = 100;
          break;
        case 73:
          shift = 1;
          break;
        case 74:
          shift = 47;
          break;
        case 75:
          shift = 250;
          break;
        case 76:
          shift = 63;
          break;
        case 77:
          shift = 229;
          break;
        case 78:
          shift = 202;
          break;
        case 79:
          shift = 12;
          break;
        case 80:
          shift = 117;
          break;
        case 81:
          shift = 185;
          break;
        case 82:
          shift = 241;
          break;
        case 83:
          shift = 233;
          break;
        case 84:
          shift = 131;
          break;
        case 85:
          shift = 239;
          break;
        case 86:
          shift = 245;
          break;
        case 87:
          shift = 240;
          break;
        case 88:
          shift = 19;
          break;
        case 89:
          shift = 173;
          break;
        case 90:
          shift = 104;
          break;
        case 91:
          shift = 151;
          break;
        case 92:
          shift = 221;
          break;
        case 93:
          shift = 155;
          break;
        case 94:
          shift = 158;
          break;
        case 95:
          shift = 26;
          break;
        case 96:
          shift = 82;
          break;
        case 97:
          shift = 118;
          break;
        case 98:
          shift = 36;
          break;
        case 99:
          shift = 52;
          break;
        case 100:
          shift = 68;
          break;
        case 101:
          shift = 76;
          break;
        case 102:
          shift = 219;
          break;
        case 103:
          shift = 253;
          break;
        case 104:
          shift = 85;
          break;
        case 105:
          shift = 11;
          break;
        case 106:
          shift = 182;
          break;
        case 107:
          shift = 235;
          break;
        case 108:
          shift = 143;
          break;
        case 109:
          shift = 159;
          break;
        case 110:
          shift = 183;
          break;
        case 111:
          shift = 206;
          break;
        case 112:
          shift = 132;
          break;
        case 113:
          shift = 58;
          break;
        case 114:
          shift = 214;
          break;
        case 115:
          shift = 134;
          break;
        case 116:
          shift = 57;
          break;
        case 117:
          shift = 67;
          break;
        case 118:
          shift = 77;
          break;
        case 119:
          shift = 13;
          break;
        case 120:
          shift = 22;
          break;
        case 121:
          shift = 187;
          break;
        case 122:
          shift = 98;
          break;
        case 123:
          shift = 31;
          break;
        case 124:
          shift = 213;
          break;
        case 125:
          shift = 144;
          break;
        case 126:
          shift = 83;
          break;
        case 127:
          shift = 236;
          break;
        case 128:
          shift = 73;
          break;
        case 129:
          shift = 3;
          break;
        case 130:
          shift = 128;
          break;
        case 131:
          shift = 156;
          break;
        case 132:
          shift = 161;
          break;
        case 133:
          shift = 75;
          break;
        case 134:
          shift = 244;
          break;
        case 135:
          shift = 112;
          break;
        case 136:
          shift = 6;
          break;
        case 137:
          shift = 2;
          break;
        case 138:
          shift = 203;
          break;
        case 139:
          shift = 186;
          break;
        case 140:
          shift = 147;
          break;
        case 141:
          shift = 8;
          break;
        case 142:
          shift = 124;
          break;
        case 143:
          shift = 153;
          break;
        case 144:
          shift = 192;
          break;
        case 145:
          shift = 146;
          break;
        case 146:
          shift = 35;
          break;
        case 147:
          shift = 196;
          break;
        case 148:
          shift = 225;
          break;
        case 149:
          shift = 152;
          break;
        case 150:
          shift = 254;
          break;
        case 151:
          shift = 55;
          break;
        case 152:
          shift = 61;
          break;
        case 153:
          shift = 32;
          break;
        case 154:
          shift = 228;
          break;
        case 155:
          shift = 242;
          break;
        case 156:
          shift = 43;
          break;
        case 157:
          shift = 59;
          break;
        case 158:
          shift = 177;
          break;
        case 159:
          shift = 249;
          break;
        case 160:
          shift = 28;
          break;
        case 161:
          shift = 243;
          break;
        case 162:
          shift = 88;
          break;
        case 163:
          shift = 0;
          break;
        case 164:
          shift = 154;
          break;
        case 165:
          shift = 109;
          break;
        case 166:
          shift = 252;
          break;
        case 167:
          shift = 217;
          break;
        case 168:
          shift = 107;
          break;
        case 169:
          shift = 91;
          break;
        case 170:
          shift = 93;
          break;
        case 171:
          shift = 172;
          break;
        case 172:
          shift = 168;
          break;
        case 173:
          shift = 46;
          break;
        case 174:
          shift = 40;
          break;
        case 175:
          shift = 133;
          break;
        case 176:
          shift = 223;
          break;
        case 177:
          shift = 15;
          break;
        case 178:
          shift = 176;
          break;
        case 179:
          shift = 163;
          break;
        case 180:
          shift = 166;
          break;
        case 181:
          shift = 191;
          break;
        case 182:
          shift = 139;
          break;
        case 183:
          shift = 87;
          break;
        case 184:
          shift = 95;
          break;
        case 185:
          shift = 181;
          break;
        case 186:
          shift = 135;
          break;
        case 187:
          shift = 54;
          break;
        case 188:
          shift = 150;
          break;
        case 189:
          shift = 72;
          break;
        case 190:
          shift = 102;
          break;
        case 191:
          shift = 204;
          break;
        case 192:
          shift = 108;
          break;
        case 193:
          shift = 137;
          break;
        case 194:
          shift = 142;
          break;
        case 195:
          shift = 24;
          break;
        case 196:
          shift = 38;
          break;
        case 197:
          shift = 193;
          break;
        case 198:
          shift = 140;
          break;
        case 199:
          shift = 209;
          break;
        case 200:
          shift = 37;
          break;
        case 201:
          shift = 92;
          break;
        case 202:
          shift = 27;
          break;
        case 203:
          shift = 71;
          break;
        case 204:
          shift = 179;
          break;
        case 205:
          shift = 49;
          break;
        case 206:
          shift = 208;
          break;
        case 207:
          shift = 80;
          break;
        case 208:
          shift = 103;
          break;
        case 209:
          shift = 51;
          break;
        case 210:
          shift = 212;
          break;
        case 211:
          shift = 64;
          break;
        case 212:
          shift = 226;
          break;
        case 213:
          shift = 99;
          break;
        case 214:
          shift = 180;
          break;
        case 215:
          shift = 113;
          break;
        case 216:
          shift = 69;
          break;
        case 217:
          shift = 120;
          break;
        case 218:
          shift = 200;
          break;
        case 219:
          shift = 96;
          break;
        case 220:
          shift = 227;
          break;
        case 221:
          shift = 114;
          break;
        case 222:
          shift = 111;
          break;
        case 223:
          shift = 90;
          break;
        case 224:
          shift = 123;
          break;
        case 225:
          shift = 115;
          break;
        case 226:
          shift = 138;
          break;
        case 227:
          shift = 106;
          break;
        case 228:
          shift = 247;
          break;
        case 229:
          shift = 18;
          break;
        case 230:
          shift = 160;
          break;
        case 231:
          shift = 127;
          break;
        case 232:
          shift = 210;
          break;
        case 233:
          shift = 14;
          break;
        case 234:
          shift = 56;
          break;
        case 235:
          shift = 232;
          break;
        case 236:
          shift = 42;
          break;
        case 237:
          shift = 39;
          break;
        case 238:
          shift = 33;
          break;
        case 239:
          shift = 30;
          break;
        case 240:
          shift = 178;
          break;
        case 241:
          shift = 190;
          break;
        case 242:
          shift = 224;
          break;
        case 243:
          shift = 130;
          break;
        case 244:
          shift = 197;
          break;
        case 245:
          shift = 105;
          break;
        case 246:
          shift = 246;
          break;
        case 247:
          shift = 121;
          break;
        case 248:
          shift = 4;
          break;
        case 249:
          shift = 174;
          break;
        case 250:
          shift = 194;
          break;
        case 251:
          shift = 89;
          break;
        case 252:
          shift = 148;
          break;
        case 253:
          shift = 17;
          break;
        case 254:
          shift = 119;
          break;
        default:
          shift = 189;
          break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  // Unpacks the string table: two sections of length-prefixed chunks, each masked with its own seed.
  static {
    long key = 79321751661367L;
    String[] strings = new String[20];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0018';
    int offset = -1;
    int seed = 117;
    boolean secondPart = false;
    offset++;
    String chunk = data.substring(offset, offset + chunkLength);
    while (true) {
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 18;
            break;
          case 1:
            mask = 7;
            break;
          case 2:
            mask = 80;
            break;
          case 3:
            mask = 117;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 101;
            break;
          default:
            mask = 64;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
      } else if (secondPart) {
        break;
      } else {
        data = "";
        dataLength = ""
          .length();
        chunkLength = '\u000f';
        offset = -1;
        seed = 42;
        secondPart = true;
      }
      offset++;
      chunk = data.substring(offset, offset + chunkLength);
    }
    encodedStrings = strings;
    decodedStrings = new String[20];
    LOG = Logger.getInstance(decodeString(1999341780 - 18210, -1999341780 - -25677, (int) key));
  }
}
