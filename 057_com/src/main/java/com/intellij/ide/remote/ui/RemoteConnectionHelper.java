package com.intellij.ide.remote.ui;

import com.intellij.account.data.SessionToken;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.recent.ConnectionException;
import com.intellij.ide.recent.ElementNode;
import com.intellij.ide.recent.ErrorReporter;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.remote.RemoteEnvironment;
import com.intellij.ide.consent.ChannelProvider;
import com.intellij.ide.remote.channel.ChannelType;
import com.intellij.ide.consent.RemoteSessionProxy;
import com.intellij.ide.remote.ClientServices;
import com.intellij.ide.remote.client.RemoteConnection;
import com.intellij.ide.remote.RemoteSettings;
import com.intellij.ide.remote.proxy.AbstractRemoteProxy;
import com.intellij.ide.remote.proxy.AccountInfoStore;
import com.intellij.ide.remote.proxy.ControlHandler;
import com.intellij.ide.remote.proxy.DispatchHandler;
import com.intellij.ide.remote.proxy.ProjectRequest;
import com.intellij.ide.remote.proxy.RemoteSession;
import com.intellij.ide.remote.proxy.RequestKind;
import com.intellij.ide.remote.stats.ConnectionEventLogger;
import com.intellij.ide.recent.ErrorCategory;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.MethodAccessor;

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

// Members of collaborating classes are resolved by numeric id through MethodAccessor.
public class RemoteConnectionHelper {
  private static final Logger LOG;
  private final List<Consumer<String>> listeners = new ArrayList<>();
  @NotNull
  private final RemoteConnection context;
  @NotNull
  private final ChannelProvider channelProvider;
  @NotNull
  private final ConnectionEventLogger requestQueue;
  @NotNull
  private final Runnable onReady;
  @Nullable
  private RemoteSettings session;
  // Encrypted string table and the cache of its decoded entries.
  private static final String[] strings;
  private static final String[] stringCache;

  static {
    long initKey = 77148001751818L;
    String[] decoded = new String[20];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    int chunkLength = '\u0018';
    int position = -1;
    int seed = 121;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // XOR each character with the seed and a position-dependent mask
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 55;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 98;
            break;
          case 3:
            mask = 108;
            break;
          case 4:
            mask = 33;
            break;
          case 5:
            mask = 46;
            break;
          default:
            mask = 9;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u000f';
      position = -1;
      seed = 100;
      lastBlob = true;
    }
    strings = decoded;
    stringCache = new String[20];
    LOG = Logger.getInstance(decrypt(-1799197890 - -26496, 1799197890 - (char) -30449, (int) initKey));
  }

  public RemoteConnectionHelper(@NotNull RemoteConnection context, @NotNull ConnectionEventLogger requestQueue, @NotNull Runnable onReady, long key) {
    try {
      long accountKey = key ^ 0x1eba66bbf5c5L;
      this.context = context;
      Object[] accountArgs = MethodAccessor.args(accountKey);
      Method accountMethod = MethodAccessor.method(6070244171048217582L, key);
      AccountInfoStore accountInfo;
      try {
        accountInfo = (AccountInfoStore) accountMethod.invoke(context, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.channelProvider = new RemoteSessionProxy(accountInfo,
          (RemoteSession) MethodAccessor.field(6069789339420508068L, key).get(null));
      this.onReady = onReady;
      this.requestQueue = requestQueue;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public RemoteSettings getSession(long key) {
    try {
      return (RemoteSettings) MethodAccessor.field(-9029748367203858955L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName(long key) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName(long key) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List createActions(long key) {
    try {
      long messageKey = key ^ 0x4ff7620300faL;
      long nameKey = key ^ 0x11584d7039a2L;
      long contextKey = key ^ 0x1b5f5dd5f9bfL;
      long enabledKey = key ^ 0x23cb7eacb46eL;
      int state = ConnectionKeys.state();

      Object[] urlTextArgs = MethodAccessor.args(decrypt(-733467720 - -1315, -733467720 - 159, (int) key), messageKey,
          new Object[0]);
      Method urlTextMethod = MethodAccessor.method(-5763922943938493636L, key);
      String urlText;
      try {
        urlText = (String) urlTextMethod.invoke(null, urlTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction urlAction = new UrlAction(this, urlText);

      Object[] linkTextArgs = MethodAccessor.args(decrypt(-733467720 - -1314, 733467720 - 12089, (int) key), messageKey,
          new Object[0]);
      Method linkTextMethod = MethodAccessor.method(-5763922943938493636L, key);
      String linkText;
      try {
        linkText = (String) linkTextMethod.invoke(null, linkTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LinkAction linkAction = new LinkAction(this, linkText);

      String secondaryPattern = decrypt(-733467720 - -1313, -733467720 - 882, (int) key);
      Object[] patternParams = new Object[1];
      Object[] nameArgs = MethodAccessor.args(nameKey);
      Method nameMethod = MethodAccessor.method(-5550015996345317026L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      patternParams[0] = name;
      Object[] secondaryTextArgs = MethodAccessor.args(secondaryPattern, messageKey, patternParams);
      Method secondaryTextMethod = MethodAccessor.method(-5763922943938493636L, key);
      String secondaryText;
      try {
        secondaryText = (String) secondaryTextMethod.invoke(null, secondaryTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction secondaryAction = new SecondaryAction(this, secondaryText);

      Object contextSource = MethodAccessor.field(-5550116538036003035L, key).get(this);
      Object[] contextArgs = MethodAccessor.args(contextKey);
      Method contextMethod = MethodAccessor.method(-5512714054121253147L, key);
      RemoteContext remoteContext;
      try {
        remoteContext = (RemoteContext) contextMethod.invoke(contextSource, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (state == 0) {
        boolean enabled = false;
        if (remoteContext != null) {
          Object[] enabledArgs = MethodAccessor.args(enabledKey);
          Method enabledMethod = MethodAccessor.method(-5498527887872054959L, key);
          try {
            enabled = ((Boolean) enabledMethod.invoke(remoteContext, enabledArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (enabled) {
          secondaryAction.putValue(decrypt(-733467720 - -1312, -733467720 - -12660, (int) key), true);
          Object[] listArgs = MethodAccessor.args(new Action[]{secondaryAction, urlAction, linkAction});
          Method listMethod = MethodAccessor.method(-5518226757481847604L, key);
          try {
            return (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        urlAction.putValue(decrypt(-733467720 - -1319, -733467720 - -5324, (int) key), true);
      }

      Action[] actions = new Action[2];
      actions[0] = urlAction;
      actions[1] = linkAction;
      Object[] listArgs = MethodAccessor.args(actions);
      Method listMethod = MethodAccessor.method(-5518226757481847604L, key);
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
      long eventKey = key ^ 0x19a9af49a256L;
      long reporterKey = key ^ 0x25770d86eeb8L;
      int reporterHigh = (int) (reporterKey >>> 48);
      int reporterMid = (int) (reporterKey << 16 >>> 32);
      int reporterLow = (int) (reporterKey << 48 >>> 48);
      long builderKey = key ^ 0x56a50b5a2aeaL;
      int builderHigh = (int) (builderKey >>> 48);
      int builderMid = (int) (builderKey << 16 >>> 32);
      int builderLow = (int) (builderKey << 48 >>> 48);
      long accountKey = key ^ 0x515f0d7831d3L;
      long urlKey = key ^ 0x792b5781b3afL;

      Object eventLogger = MethodAccessor.field(8838938353529184828L, key).get(this);
      Object[] eventArgs = MethodAccessor.args(eventKey,
          MethodAccessor.field(8833137016839233164L, key).get(null),
          MethodAccessor.field(8833076568330920300L, key).get(null));
      Method eventMethod = MethodAccessor.method(8833243044445191076L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] reporterArgs = MethodAccessor.args((char) reporterHigh, reporterMid, reporterLow);
      Method reporterMethod = MethodAccessor.method(8682608381518224692L, key);
      Object reporterSource;
      try {
        reporterSource = reporterMethod.invoke(null, reporterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = MethodAccessor.args((char) builderHigh, builderMid, builderLow);
      Method builderMethod = MethodAccessor.method(8686907549800672087L, key);
      ErrorReporter reporter;
      try {
        reporter = (ErrorReporter) builderMethod.invoke(reporterSource, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object accountSource = MethodAccessor.field(8833331738508400457L, key).get(this);
      Object[] accountArgs = MethodAccessor.args(accountKey);
      Method accountMethod = MethodAccessor.method(8868341682955968137L, key);
      Object account;
      try {
        account = accountMethod.invoke(accountSource, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = MethodAccessor.args(account, urlKey, false);
      Method urlMethod = MethodAccessor.method(8686594442662648724L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(reporter, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void launchTask(Runnable onStart, Runnable onFinish, long key) {
    try {
      long startKey = key ^ 0x6174b55158e0L;
      int startHigh = (int) (startKey >>> 48);
      int startMid = (int) (startKey << 16 >>> 32);
      int startLow = (int) (startKey << 48 >>> 48);
      long taskKey = key ^ 0x2d8c38c1931eL;

      Object startTarget = MethodAccessor.field(2120746480333456888L, key).get(this);
      Object[] startArgs = MethodAccessor.args((char) startHigh, startMid, startLow);
      Method startMethod = MethodAccessor.method(2120973122420499397L, key);
      try {
        startMethod.invoke(startTarget, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      onStart.run();

      Object[] taskArgs = MethodAccessor.args(taskKey, (Callable<ConnectionPair>) () -> {
        try {
          long connectKey = 122336758458538L;
          Object[] connectArgs = MethodAccessor.args(connectKey ^ 0x9eaea6c1dc8L);
          Method connectMethod = MethodAccessor.method(-1510924816137172512L, connectKey);
          try {
            return (ConnectionPair) connectMethod.invoke(this, connectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<ConnectionPair>) pair -> {
        try {
          long lambdaKey = 91335077168001L;
          long messageKey = lambdaKey ^ 0x6fa2d360321dL;
          long notifyKey = lambdaKey ^ 0x492f48e7ed6eL;
          long servicesKey = lambdaKey ^ 0x3b0aecb6cb58L;
          long sessionKey = lambdaKey ^ 0x3dbfb57474b9L;
          int sessionHigh = (int) (sessionKey >>> 48);
          int sessionMid = (int) (sessionKey << 16 >>> 32);
          int sessionLow = (int) (sessionKey << 48 >>> 48);
          long browseKey = lambdaKey ^ 0x7a001dcf99d1L;
          int browseHigh = (int) (browseKey >>> 48);
          int browseMid = (int) (browseKey << 16 >>> 32);
          int browseLow = (int) (browseKey << 48 >>> 48);
          long finishKey = lambdaKey ^ 0x2f707884d0b6L;
          int state = ConnectionKeys.state();
          if (state != 0) {
            return;
          }
          if ((SessionToken) MethodAccessor.field(-9214589904058869808L, lambdaKey).get(pair) == null) {
            ((Logger) MethodAccessor.field(-9215282641469780535L, lambdaKey).get(null))
                .error(decrypt(1697356500 - (char) -26471, 1697356500 - (char) -32071, (int) lambdaKey));
            Object[] messageArgs = MethodAccessor.args(decrypt(1697356500 - (char) -26464,
                -1697356500 - -16745, (int) lambdaKey), messageKey, new Object[0]);
            Method messageMethod = MethodAccessor.method(-9014712444040138277L, lambdaKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] notifyArgs = MethodAccessor.args(message,
                MethodAccessor.field(-9215479896827862760L, lambdaKey).get(null), notifyKey);
            Method notifyMethod = MethodAccessor.method(-9214526850044336810L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            Object sessionTarget = MethodAccessor.field(-9215167207666553406L, lambdaKey).get(this);
            Object servicesSource = MethodAccessor.field(-9215167207666553406L, lambdaKey).get(this);
            Object[] servicesArgs = MethodAccessor.args(servicesKey);
            Method servicesMethod = MethodAccessor.method(-9108029333738380286L, lambdaKey);
            Object services;
            try {
              services = servicesMethod.invoke(servicesSource, servicesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] sessionArgs = MethodAccessor.args((char) sessionHigh, services,
                MethodAccessor.field(-9214416606184734079L, lambdaKey).get(pair), sessionMid, sessionLow);
            Method sessionMethod = MethodAccessor.method(-9056892159173942191L, lambdaKey);
            try {
              sessionMethod.invoke(sessionTarget, sessionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) MethodAccessor.field(-9214451739951391828L, lambdaKey).get(this)).run();
            Object[] browseArgs = MethodAccessor.args((char) browseHigh, browseMid, browseLow);
            Method browseMethod = MethodAccessor.method(-9214851280521840866L, lambdaKey);
            try {
              browseMethod.invoke(this, browseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object finishTarget = MethodAccessor.field(-9215167207666553406L, lambdaKey).get(this);
            Object[] finishArgs = MethodAccessor.args(finishKey, false);
            Method finishMethod = MethodAccessor.method(-9215254508853962037L, lambdaKey);
            try {
              finishMethod.invoke(finishTarget, finishArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) MethodAccessor.field(-9215282641469780535L, lambdaKey).get(null)).error(failure);
            Object[] notifyArgs = MethodAccessor.args(failure.getMessage(),
                MethodAccessor.field(-9215479896827862760L, lambdaKey).get(null), notifyKey);
            Method notifyMethod = MethodAccessor.method(-9214526850044336810L, lambdaKey);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            onFinish.run();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 83506539474049L;
          long detailsKey = lambdaKey ^ 0x3276644c1989L;
          long notifyKey = lambdaKey ^ 0x51cc33ac426eL;
          ((Logger) MethodAccessor.field(3394770327238435529L, lambdaKey).get(null)).error(error);
          int state = ConnectionKeys.state();
          String message = error.getMessage();
          boolean protocolFailure;
          if (state != 0) {
            protocolFailure = error instanceof ConnectionException;
          } else {
            if (error instanceof ConnectionException) {
              ConnectionException connectionException = (ConnectionException) error;
              Object[] detailsArgs = MethodAccessor.args(detailsKey);
              Method detailsMethod = MethodAccessor.method(3258403619392742998L, lambdaKey);
              String details;
              try {
                details = (String) detailsMethod.invoke(connectionException, detailsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!StringUtil.isEmpty(details)) {
                Object[] messageArgs = MethodAccessor.args(detailsKey);
                Method messageMethod = MethodAccessor.method(3258403619392742998L, lambdaKey);
                try {
                  message = (String) messageMethod.invoke(connectionException, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            protocolFailure = error instanceof ProtocolFailure;
          }
          ErrorCategory category;
          if (protocolFailure) {
            category = (ErrorCategory) MethodAccessor.field(3396013001182795046L, lambdaKey).get(null);
          } else {
            category = (ErrorCategory) MethodAccessor.field(3394607183317028376L, lambdaKey).get(null);
          }
          Object[] notifyArgs = MethodAccessor.args(message, category, notifyKey);
          Method notifyMethod = MethodAccessor.method(3395560487831030358L, lambdaKey);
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
      Method runMethod = MethodAccessor.method(2121178643414982529L, key);
      try {
        runMethod.invoke(null, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void lookupValue(char code, int keyA, int keyB) {
    try {
      // the three parts carry the high, middle and low bits of the access key
      long key = (long) code << 48 | (long) keyA << 32 >>> 16 | (long) keyB << 48 >>> 48;
      long environmentKey = key ^ 0x3522f1878de2L;
      int environmentHigh = (int) (environmentKey >>> 48);
      int environmentMid = (int) (environmentKey << 16 >>> 32);
      int environmentLow = (int) (environmentKey << 48 >>> 48);
      long buildKey = key ^ 0x72dc51d986c7L;
      long numberKey = key ^ 0x1086c0d4d709L;
      long contextKey = key ^ 0x410af1795289L;
      long nameKey = key ^ 0x744aa5ed932fL;
      long accountKey = key ^ 0x46179a0b6edeL;
      long accountValueKey = key ^ 0x564a01bb6f2L;
      int accountValueHigh = (int) (accountValueKey >>> 48);
      int accountValueMid = (int) (accountValueKey << 16 >>> 32);
      int accountValueLow = (int) (accountValueKey << 48 >>> 48);
      long linkKey = key ^ 0x46f0f75b49b0L;
      int linkHigh = (int) (linkKey >>> 48);
      int linkMid = (int) (linkKey << 16 >>> 32);
      int linkLow = (int) (linkKey << 48 >>> 48);
      long builderKey = key ^ 0x1ac6be95bad0L;
      long urlKey = key ^ 0x2524dd72d5b2L;
      int state = ConnectionKeys.state();

      Object[] environmentArgs = MethodAccessor.args((char) environmentHigh, environmentMid, environmentLow);
      Method environmentMethod = MethodAccessor.method(1955901477469322862L, key);
      RemoteEnvironment environment;
      try {
        environment = (RemoteEnvironment) environmentMethod.invoke(null, environmentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buildArgs = MethodAccessor.args(buildKey);
      Method buildMethod = MethodAccessor.method(1955845137349287288L, key);
      Object build;
      try {
        build = buildMethod.invoke(environment, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] numberArgs = MethodAccessor.args(numberKey);
      Method numberMethod = MethodAccessor.method(2014440389014948780L, key);
      int number;
      try {
        number = (Integer) numberMethod.invoke(build, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String numberText = Integer.toString(number);

      Object contextSource = MethodAccessor.field(1858962174886245395L, key).get(this);
      Object[] contextArgs = MethodAccessor.args(contextKey);
      Method contextMethod = MethodAccessor.method(1749856897837579731L, key);
      RemoteContext remoteContext;
      try {
        remoteContext = (RemoteContext) contextMethod.invoke(contextSource, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String contextName = null;
      if (state != 0 || remoteContext != null) {
        Object[] nameArgs = MethodAccessor.args(nameKey);
        Method nameMethod = MethodAccessor.method(1955777537255379693L, key);
        try {
          contextName = (String) nameMethod.invoke(remoteContext, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object accountSource = MethodAccessor.field(1859004541953098441L, key).get(this);
      Object[] accountArgs = MethodAccessor.args(accountKey);
      Method accountMethod = MethodAccessor.method(1765229628752735216L, key);
      Object account;
      try {
        account = accountMethod.invoke(accountSource, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] accountValueArgs = MethodAccessor.args((char) accountValueHigh, accountValueMid, accountValueLow);
      Method accountValueMethod = MethodAccessor.method(1755727422926964460L, key);
      String accountValue;
      try {
        accountValue = (String) accountValueMethod.invoke(account, accountValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] linkArgs = MethodAccessor.args((char) linkHigh, linkMid, linkLow);
      Method linkMethod = MethodAccessor.method(2005236744165148685L, key);
      Object linkSource;
      try {
        linkSource = linkMethod.invoke(environment, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = MethodAccessor.args(builderKey);
      Method builderMethod = MethodAccessor.method(1759240293733592236L, key);
      Object linkBuilder;
      try {
        linkBuilder = builderMethod.invoke(linkSource, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = MethodAccessor.args(contextName, numberText, urlKey, accountValue);
      Method urlMethod = MethodAccessor.method(1729432846695679293L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(linkBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == 0 && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void openHttpSettings(JComponent component, long key) {
    try {
      long eventKey = key ^ 0x4cc7ead1326bL;
      Object eventLogger = MethodAccessor.field(-4560653957259241437L, key).get(this);
      Object[] eventArgs = MethodAccessor.args(MethodAccessor.field(-4572594357106514797L, key).get(null), eventKey);
      Method eventMethod = MethodAccessor.method(-4560502507258932676L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addListener(Consumer listener, long key) {
    try {
      Object target = MethodAccessor.field(-3182409399725632671L, key).get(this);
      Object[] addArgs = MethodAccessor.args(listener);
      Method addMethod = MethodAccessor.method(-3323374845155218529L, key);
      try {
        addMethod.invoke(target, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private ConnectionPair connect(long key) throws ConnectionException {
    try {
      long typeKey = key ^ 0x5cec2e9167dfL;
      long sessionHandlerKey = key ^ 0x5c40bfd1e380L;
      long messageKey = key ^ 0x5a1a1cdf44feL;
      long failureKey = key ^ 0x312779ab50a8L;
      long servicesKey = key ^ 0x9af487b81ecL;
      long requestKey = key ^ 0x528fa3d48ad1L;
      long openKey = key ^ 0xe2a59d99cecL;
      long proxyKey = key ^ 0x5af71c80495L;
      int proxyHigh = (int) (proxyKey >>> 48);
      int proxyMid = (int) (proxyKey << 16 >>> 32);
      int proxyLow = (int) (proxyKey << 48 >>> 48);
      long windowHandlerKey = key ^ 0x6d5bd8a78458L;
      long channelKey = key ^ 0x127767e8df82L;
      long attachKey = key ^ 0x240f449cdc2eL;
      int state = ConnectionKeys.state();

      if (state == 0) {
        Object provider = MethodAccessor.field(-648855411675156997L, key).get(this);
        Object[] typeArgs = MethodAccessor.args(typeKey);
        Method typeMethod = MethodAccessor.method(-635750637036481253L, key);
        ChannelType channelType;
        try {
          channelType = (ChannelType) typeMethod.invoke(provider, typeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (channelType == (ChannelType) MethodAccessor.field(-637608039240338437L, key).get(null)) {
          Object[] handlerArgs = MethodAccessor.args(sessionHandlerKey,
              MethodAccessor.field(-649059824032834783L, key).get(this));
          Method handlerMethod = MethodAccessor.method(-648889222603680767L, key);
          ControlHandler handler;
          try {
            handler = (ControlHandler) handlerMethod.invoke(null, handlerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (handler == null) {
            Object[] messageArgs = MethodAccessor.args(decrypt(-1433119380 - -8046, 1433119380 + 11544,
                (int) key), messageKey, new Object[0]);
            Method messageMethod = MethodAccessor.method(-862866542544632008L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ProtocolFailure(failureKey, message);
          }
          Object servicesSource = MethodAccessor.field(-648855411675156997L, key).get(this);
          Object[] servicesArgs = MethodAccessor.args(servicesKey);
          Method servicesMethod = MethodAccessor.method(-626821380683479870L, key);
          ClientServices services;
          try {
            services = (ClientServices) servicesMethod.invoke(servicesSource, servicesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          RequestKind requestKind = (RequestKind) MethodAccessor.field(-796537245100893414L, key).get(null);
          Object[] listArgs = MethodAccessor.noArgs();
          Method listMethod = MethodAccessor.method(-810324901121289709L, key);
          List projects;
          try {
            projects = (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] openArgs = MethodAccessor.args(openKey, new ProjectRequest(services, requestKind, projects, requestKey));
          Method openMethod = MethodAccessor.method(-796371404871307319L, key);
          try {
            openMethod.invoke(handler, openArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] proxyArgs = MethodAccessor.args((char) proxyHigh, proxyMid, proxyLow);
          Method proxyMethod = MethodAccessor.method(-796197377027255903L, key);
          AbstractRemoteProxy proxy;
          try {
            proxy = (AbstractRemoteProxy) proxyMethod.invoke(handler, proxyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new ConnectionPair(handler, proxy);
        }
      }

      Object[] windowArgs = MethodAccessor.args(windowHandlerKey,
          MethodAccessor.field(-649059824032834783L, key).get(this));
      Method windowMethod = MethodAccessor.method(-648681879372101140L, key);
      DispatchHandler window;
      try {
        window = (DispatchHandler) windowMethod.invoke(null, windowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == 0) {
        if (window == null) {
          Object[] messageArgs = MethodAccessor.args(decrypt(-1433119380 - -8045,
              -1433119380 - -9928, (int) key), messageKey, new Object[0]);
          Method messageMethod = MethodAccessor.method(-862866542544632008L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new ProtocolFailure(failureKey, message);
        }
        Object[] channelArgs = MethodAccessor.args(channelKey);
        Method channelMethod = MethodAccessor.method(-796232385441366460L, key);
        Object channel;
        try {
          channel = channelMethod.invoke(window, channelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] attachArgs = MethodAccessor.args(channel, attachKey);
        Method attachMethod = MethodAccessor.method(-797483660456202054L, key);
        try {
          attachMethod.invoke(window, attachArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] tokenArgs = MethodAccessor.noArgs();
      Method tokenMethod = MethodAccessor.method(-797677560416008349L, key);
      SessionToken token;
      try {
        token = (SessionToken) tokenMethod.invoke(window, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ConnectionPair(window, token);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void notifyListeners(String message, ErrorCategory errorCategory, long key) {
    try {
      long eventKey = key ^ 0x6ba0327a67e7L;
      Object eventLogger = MethodAccessor.field(7876537228695434713L, key).get(this);
      Object[] eventArgs = MethodAccessor.args(eventKey, errorCategory);
      Method eventMethod = MethodAccessor.method(7876498547532471859L, key);
      try {
        eventMethod.invoke(eventLogger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) MethodAccessor.field(7887112363020709312L, key).get(this))
          .forEach((Consumer<Consumer>) listener -> {
            try {
              long acceptKey = 76168599276665L;
              Object[] acceptArgs = MethodAccessor.args(message);
              Method acceptMethod = MethodAccessor.method(-8282884981384607025L, acceptKey);
              try {
                acceptMethod.invoke(listener, acceptArgs);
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

  private static ControlHandler createSessionHandler(long key, RemoteConnection connection) {
    try {
      long projectKey = key ^ 0x52f29cd85e3bL;
      long nodesKey = key ^ 0x6afc10e9517aL;
      Object[] projectArgs = MethodAccessor.args(projectKey);
      Method projectMethod = MethodAccessor.method(1511712402721288545L, key);
      Object project;
      try {
        project = projectMethod.invoke(connection, projectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nodesArgs = MethodAccessor.args(nodesKey, project);
      Method nodesMethod = MethodAccessor.method(1498341042285957621L, key);
      Object nodes;
      try {
        nodes = nodesMethod.invoke(connection, nodesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = MethodAccessor.noArgs();
      Method streamMethod = MethodAccessor.method(1672079858909566292L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(nodes, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = MethodAccessor.args((Predicate<ElementNode>) node -> node instanceof ControlHandler);
      Method filterMethod = MethodAccessor.method(1673077665517117832L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = MethodAccessor.args((Function<ElementNode, ControlHandler>) node -> (ControlHandler) node);
      Method mapMethod = MethodAccessor.method(1667944530782731164L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = MethodAccessor.noArgs();
      Method firstMethod = MethodAccessor.method(1547521218899848219L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = MethodAccessor.args(null);
      Method orElseMethod = MethodAccessor.method(1580913156725511842L, key);
      Object handler;
      try {
        handler = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ControlHandler) handler;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static DispatchHandler createWindowHandler(long key, RemoteConnection connection) {
    try {
      long projectKey = key ^ 0x63e9fbae39e3L;
      long nodesKey = key ^ 0x5be7779f36a2L;
      Object[] projectArgs = MethodAccessor.args(projectKey);
      Method projectMethod = MethodAccessor.method(8296368770607699641L, key);
      Object project;
      try {
        project = projectMethod.invoke(connection, projectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] nodesArgs = MethodAccessor.args(nodesKey, project);
      Method nodesMethod = MethodAccessor.method(8292002289235899949L, key);
      Object nodes;
      try {
        nodes = nodesMethod.invoke(connection, nodesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = MethodAccessor.noArgs();
      Method streamMethod = MethodAccessor.method(8136978539184763532L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(nodes, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = MethodAccessor.args((Predicate<ElementNode>) node -> node instanceof DispatchHandler);
      Method filterMethod = MethodAccessor.method(8137941162364225104L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = MethodAccessor.args((Function<ElementNode, DispatchHandler>) node -> (DispatchHandler) node);
      Method mapMethod = MethodAccessor.method(8141817279876324420L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = MethodAccessor.noArgs();
      Method firstMethod = MethodAccessor.method(8260119870336781251L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = MethodAccessor.args(null);
      Method orElseMethod = MethodAccessor.method(8226028372517187962L, key);
      Object handler;
      try {
        handler = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (DispatchHandler) handler;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Runs the callable off the EDT and reports its result or failure back on the EDT.
  private static void runInBackground(long key, Callable callable, Consumer onSuccess, Consumer onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = MethodAccessor.args((Runnable) () -> {
        try {
          long callKey = 6856227074186L;
          try {
            Object[] callArgs = MethodAccessor.noArgs();
            Method callMethod = MethodAccessor.method(-5537133355551087377L, callKey);
            Object result;
            try {
              result = (Object) callMethod.invoke(callable, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long acceptKey = 16966663596824L;
                Object[] acceptArgs = MethodAccessor.args(result);
                Method acceptMethod = MethodAccessor.method(-1554852557491376722L, acceptKey);
                try {
                  acceptMethod.invoke(onSuccess, acceptArgs);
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
                long acceptKey = 115192103354457L;
                Object[] acceptArgs = MethodAccessor.args(failure);
                Method acceptMethod = MethodAccessor.method(-4526844968101460241L, acceptKey);
                try {
                  acceptMethod.invoke(onError, acceptArgs);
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
      Method executeMethod = MethodAccessor.method(-8112105338439412213L, key);
      try {
        executeMethod.invoke(application, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decrypt(int id, int mixKey, int key) {
    int index = (id ^ key ^ 0xffff81bd) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 166; break;
        case 1: seed = 120; break;
        case 2: seed = 61; break;
        case 3: seed = 94; break;
        case 4: seed = 86; break;
        case 5: seed = 14; break;
        case 6: seed = 49; break;
        case 7: seed = 123; break;
        case 8: seed = 188; break;
        case 9: seed = 218; break;
        case 10: seed = 1; break;
        case 11: seed = 158; break;
        case 12: seed = 236; break;
        case 13: seed = 19; break;
        case 14: seed = 206; break;
        case 15: seed = 59; break;
        case 16: seed = 197; break;
        case 17: seed = 228; break;
        case 18: seed = 225; break;
        case 19: seed = 174; break;
        case 20: seed = 113; break;
        case 21: seed = 247; break;
        case 22: seed = 132; break;
        case 23: seed = 248; break;
        case 24: seed = 65; break;
        case 25: seed = 42; break;
        case 26: seed = 213; break;
        case 27: seed = 35; break;
        case 28: seed = 97; break;
        case 29: seed = 234; break;
        case 30: seed = 117; break;
        case 31: seed = 231; break;
        case 32: seed = 233; break;
        case 33: seed = 226; break;
        case 34: seed = 241; break;
        case 35: seed = 93; break;
        case 36: seed = 5; break;
        case 37: seed = 62; break;
        case 38: seed = 169; break;
        case 39: seed = 136; break;
        case 40: seed = 40; break;
        case 41: seed = 95; break;
        case 42: seed = 67; break;
        case 43: seed = 16; break;
        case 44: seed = 88; break;
        case 45: seed = 48; break;
        case 46: seed = 141; break;
        case 47: seed = 146; break;
        case 48: seed = 212; break;
        case 49: seed = 121; break;
        case 50: seed = 85; break;
        case 51: seed = 112; break;
        case 52: seed = 27; break;
        case 53: seed = 101; break;
        case 54: seed = 151; break;
        case 55: seed = 214; break;
        case 56: seed = 147; break;
        case 57: seed = 81; break;
        case 58: seed = 32; break;
        case 59: seed = 79; break;
        case 60: seed = 91; break;
        case 61: seed = 103; break;
        case 62: seed = 192; break;
        case 63: seed = 10; break;
        case 64: seed = 159; break;
        case 65: seed = 18; break;
        case 66: seed = 232; break;
        case 67: seed = 200; break;
        case 68: seed = 15; break;
        case 69: seed = 182; break;
        case 70: seed = 186; break;
        case 71: seed = 198; break;
        case 72: seed = 78; break;
        case 73: seed = 75; break;
        case 74: seed = 143; break;
        case 75: seed = 70; break;
        case 76: seed = 230; break;
        case 77: seed = 160; break;
        case 78: seed = 44; break;
        case 79: seed = 96; break;
        case 80: seed = 41; break;
        case 81: seed = 148; break;
        case 82: seed = 210; break;
        case 83: seed = 7; break;
        case 84: seed = 133; break;
        case 85: seed = 28; break;
        case 86: seed = 66; break;
        case 87: seed = 71; break;
        case 88: seed = 152; break;
        case 89: seed = 34; break;
        case 90: seed = 127; break;
        case 91: seed = 2; break;
        case 92: seed = 31; break;
        case 93: seed = 43; break;
        case 94: seed = 46; break;
        case 95: seed = 246; break;
        case 96: seed = 68; break;
        case 97: seed = 6; break;
        case 98: seed = 154; break;
        case 99: seed = 164; break;
        case 100: seed = 249; break;
        case 101: seed = 23; break;
        case 102: seed = 202; break;
        case 103: seed = 51; break;
        case 104: seed = 245; break;
        case 105: seed = 57; break;
        case 106: seed = 108; break;
        case 107: seed = 25; break;
        case 108: seed = 128; break;
        case 109: seed = 222; break;
        case 110: seed = 63; break;
        case 111: seed = 12; break;
        case 112: seed = 104; break;
        case 113: seed = 124; break;
        case 114: seed = 157; break;
        case 115: seed = 105; break;
        case 116: seed = 111; break;
        case 117: seed = 137; break;
        case 118: seed = 238; break;
        case 119: seed = 109; break;
        case 120: seed = 80; break;
        case 121: seed = 107; break;
        case 122: seed = 82; break;
        case 123: seed = 13; break;
        case 124: seed = 239; break;
        case 125: seed = 131; break;
        case 126: seed = 203; break;
        case 127: seed = 216; break;
        case 128: seed = 114; break;
        case 129: seed = 172; break;
        case 130: seed = 224; break;
        case 131: seed = 116; break;
        case 132: seed = 74; break;
        case 133: seed = 50; break;
        case 134: seed = 219; break;
        case 135: seed = 130; break;
        case 136: seed = 110; break;
        case 137: seed = 30; break;
        case 138: seed = 149; break;
        case 139: seed = 47; break;
        case 140: seed = 45; break;
        case 141: seed = 191; break;
        case 142: seed = 102; break;
        case 143: seed = 24; break;
        case 144: seed = 243; break;
        case 145: seed = 89; break;
        case 146: seed = 3; break;
        case 147: seed = 76; break;
        case 148: seed = 83; break;
        case 149: seed = 171; break;
        case 150: seed = 29; break;
        case 151: seed = 211; break;
        case 152: seed = 229; break;
        case 153: seed = 53; break;
        case 154: seed = 173; break;
        case 155: seed = 36; break;
        case 156: seed = 194; break;
        case 157: seed = 242; break;
        case 158: seed = 20; break;
        case 159: seed = 139; break;
        case 160: seed = 22; break;
        case 161: seed = 92; break;
        case 162: seed = 17; break;
        case 163: seed = 207; break;
        case 164: seed = 73; break;
        case 165: seed = 215; break;
        case 166: seed = 11; break;
        case 167: seed = 77; break;
        case 168: seed = 125; break;
        case 169: seed = 209; break;
        case 170: seed = 250; break;
        case 171: seed = 150; break;
        case 172: seed = 134; break;
        case 173: seed = 142; break;
        case 174: seed = 167; break;
        case 175: seed = 223; break;
        case 176: seed = 156; break;
        case 177: seed = 196; break;
        case 178: seed = 165; break;
        case 179: seed = 84; break;
        case 180: seed = 251; break;
        case 181: seed = 135; break;
        case 182: seed = 21; break;
        case 183: seed = 118; break;
        case 184: seed = 168; break;
        case 185: seed = 176; break;
        case 186: seed = 217; break;
        case 187: seed = 183; break;
        case 188: seed = 208; break;
        case 189: seed = 181; break;
        case 190: seed = 0; break;
        case 191: seed = 244; break;
        case 192: seed = 56; break;
        case 193: seed = 98; break;
        case 194: seed = 204; break;
        case 195: seed = 115; break;
        case 196: seed = 69; break;
        case 197: seed = 162; break;
        case 198: seed = 185; break;
        case 199: seed = 201; break;
        case 200: seed = 195; break;
        case 201: seed = 253; break;
        case 202: seed = 58; break;
        case 203: seed = 52; break;
        case 204: seed = 153; break;
        case 205: seed = 187; break;
        case 206: seed = 252; break;
        case 207: seed = 26; break;
        case 208: seed = 161; break;
        case 209: seed = 140; break;
        case 210: seed = 189; break;
        case 211: seed = 180; break;
        case 212: seed = 220; break;
        case 213: seed = 37; break;
        case 214: seed = 138; break;
        case 215: seed = 178; break;
        case 216: seed = 163; break;
        case 217: seed = 4; break;
        case 218: seed = 90; break;
        case 219: seed = 237; break;
        case 220: seed = 155; break;
        case 221: seed = 199; break;
        case 222: seed = 144; break;
        case 223: seed = 99; break;
        case 224: seed = 190; break;
        case 225: seed = 221; break;
        case 226: seed = 240; break;
        case 227: seed = 170; break;
        case 228: seed = 87; break;
        case 229: seed = 119; break;
        case 230: seed = 72; break;
        case 231: seed = 33; break;
        case 232: seed = 193; break;
        case 233: seed = 64; break;
        case 234: seed = 205; break;
        case 235: seed = 179; break;
        case 236: seed = 106; break;
        case 237: seed = 54; break;
        case 238: seed = 177; break;
        case 239: seed = 184; break;
        case 240: seed = 9; break;
        case 241: seed = 38; break;
        case 242: seed = 255; break;
        case 243: seed = 126; break;
        case 244: seed = 39; break;
        case 245: seed = 235; break;
        case 246: seed = 100; break;
        case 247: seed = 129; break;
        case 248: seed = 122; break;
        case 249: seed = 227; break;
        case 250: seed = 175; break;
        case 251: seed = 254; break;
        case 252: seed = 60; break;
        case 253: seed = 145; break;
        case 254: seed = 8; break;
        default: seed = 55; break;
      }
      int mixed = mixKey ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
