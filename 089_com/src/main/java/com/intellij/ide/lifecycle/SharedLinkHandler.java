package com.intellij.ide.lifecycle;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.auth.AssetNotFoundException;
import com.intellij.ide.auth.ConnectionDetails;
import com.intellij.ide.auth.IssueUrlBuilder;
import com.intellij.ide.auth.LinkBuilder;
import com.intellij.ide.auth.SessionNode;
import com.intellij.ide.auth.dialog.ComponentContext;
import com.intellij.ide.auth.dialog.LoginProviderState;
import com.intellij.ide.auth.report.ErrorInfo;
import com.intellij.ide.auth.report.RemoteEventLogger;
import com.intellij.ide.session.Asset;
import com.intellij.ide.session.ConnectionRequest;
import com.intellij.ide.session.DataItem;
import com.intellij.ide.session.ModelItem;
import com.intellij.ide.auth.session.SessionState;
import com.intellij.ide.auth.session.SessionStyle;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.model.AssetNode;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionUtil;

public class SharedLinkHandler {

  private static final Logger LOG;

  @NotNull private final ClientSession2 session;

  @NotNull private final com.intellij.ide.auth.dialog.SessionHandler presenter;
  @NotNull private final RemoteEventLogger config;
  @NotNull private final Runnable onDone;
  private final java.util.List<Consumer<String>> listeners = new ArrayList<>();

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table and sets up the logger.
  static {
    long seed = 11271232372745L;
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0016';
    int offset = -1;
    outer:
    while (true) {
      int xorKey = 110;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] buffer = chunk.toCharArray();
        int limit = buffer.length;
        int index = 0;
        int chunkKey = xorKey;
        int checkLimit = limit <= 1 ? 0 : 1;
        while (true) {
          if (checkLimit != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  ENCODED_STRINGS = decoded;
                  DECODED_STRINGS = new String[15];
                  LOG = Logger.getInstance(decrypt(-1238218290 - -(char) -19650, 1238218290 - 29195, (int) seed));
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u000f';
                  offset = -1;
                  break;
              }
              xorKey = 95;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int activeKey = chunkKey;
          char[] source = buffer;
          int position = index;
          while (true) {
            char original = source[position];
            int mask;
            switch (index % 7) {
              case 0: mask = 58; break;
              case 1: mask = 50; break;
              case 2: mask = 85; break;
              case 3: mask = 95; break;
              case 4: mask = 76; break;
              case 5: mask = 10; break;
              default: mask = 9; break;
            }
            source[position] = (char) (original ^ (activeKey ^ mask));
            index++;
            if (chunkKey != 0) {
              checkLimit = 1;
              break;
            }
            activeKey = chunkKey;
            source = buffer;
            position = chunkKey;
          }
        }
      }
    }
  }

  public SharedLinkHandler(@NotNull long key,
                           @NotNull ClientSession2 session,
                           @NotNull RemoteEventLogger config,
                           @NotNull Runnable onDone) {
    try {
      long stateKey = key ^ 0x1b84ce1a308cL;
      this.session = session;
      Object[] stateArgs = ReflectionUtil.args(stateKey);
      Method stateMethod = ReflectionUtil.method(8608195294554925412L, key);
      SessionState state;
      try {
        state = (SessionState) stateMethod.invoke(session, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.presenter = new ComponentContext(state,
                                            (SessionStyle) ReflectionUtil.field(8608546588784826319L, key).get(null));
      this.onDone = onDone;
      this.config = config;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName(long key) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName(short keyHigh, int keyMiddle, char keyLow) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public void openInBrowser(long key) {
    try {
      long registerKey = key ^ 0x6491502682a2L;
      long providerKey = key ^ 0x4e487c849072L;
      long builderKey = key ^ 0x76c0e3e6ceb1L;
      long reportKey = key ^ 0x1ea336ebd47aL;
      long urlKey = key ^ 0x3396dbb9e9fbL;

      Object tracker = ReflectionUtil.field(-7194401185473650515L, key).get(this);
      Object[] trackerArgs = ReflectionUtil.args(registerKey, ReflectionUtil.field(-7193393142826957638L, key).get(null));
      Method trackerMethod = ReflectionUtil.method(-7193471472100258263L, key);
      try {
        trackerMethod.invoke(tracker, trackerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providerArgs = ReflectionUtil.args(providerKey);
      Method providerMethod = ReflectionUtil.method(-7202584477188279449L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = ReflectionUtil.args(builderKey);
      Method builderMethod = ReflectionUtil.method(-7195203888865170513L, key);
      LinkBuilder linkBuilder;
      try {
        linkBuilder = (LinkBuilder) builderMethod.invoke(provider, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object reportSource = ReflectionUtil.field(-7194928458061484910L, key).get(this);
      Object[] reportArgs = ReflectionUtil.args(reportKey);
      Method reportMethod = ReflectionUtil.method(-7198035365764962307L, key);
      Object report;
      try {
        report = reportMethod.invoke(reportSource, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ReflectionUtil.args(report, false, urlKey);
      Method urlMethod = ReflectionUtil.method(-7193599881336482791L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(linkBuilder, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void executeWithCallbacks(long key, Runnable beforeCallback, Runnable afterCallback) {
    try {
      long notifyKey = key ^ 0x75cc17abfd76L;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMiddle = (int) (notifyKey << 16 >>> 32);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long backgroundKey = key ^ 0x1c096665ac87L;

      Object notifyTarget = ReflectionUtil.field(-2250016146181137341L, key).get(this);
      Object[] notifyArgs = ReflectionUtil.args((short) notifyHigh, notifyMiddle, (char) notifyLow);
      Method notifyMethod = ReflectionUtil.method(-2251650166266204730L, key);
      try {
        notifyMethod.invoke(notifyTarget, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      beforeCallback.run();

      Object[] backgroundArgs = ReflectionUtil.args(backgroundKey, (Callable<TargetPair>) () -> {
        try {
          long lambdaKey = 53546077951600L;
          long connectKey = lambdaKey ^ 0x1645ec5ae828L;
          Object[] connectArgs = ReflectionUtil.args((short) (int) (connectKey >>> 48),
                                                     (int) (connectKey << 16 >>> 32),
                                                     (char) (int) (connectKey << 48 >>> 48));
          Method connectMethod = ReflectionUtil.method(-7557582693832234698L, lambdaKey);
          try {
            return (TargetPair) connectMethod.invoke(this, connectArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<TargetPair>) pair -> {
        try {
          long lambdaKey = 105992130866124L;
          long messageKey = lambdaKey ^ 0x151d884ae337L;
          long reportKey = lambdaKey ^ 0x5972a7821979L;
          long clientsKey = lambdaKey ^ 0x19502c7062f4L;
          long updateKey = lambdaKey ^ 0x100aa37b94c6L;
          long successKey = lambdaKey ^ 0x4547408d43e9L;
          int successHigh = (int) (successKey >>> 48);
          int successMiddle = (int) (successKey << 16 >>> 32);
          int successLow = (int) (successKey << 48 >>> 48);
          long startKey = lambdaKey ^ 0x1474a3d54516L;
          String[] flags = NotificationHelper.getStrings();
          if (flags != null) {
            return;
          }

          // A pair without its asset node is reported as an error.
          if ((AssetNode) ReflectionUtil.field(3074497753138181873L, lambdaKey).get(pair) == null) {
            ((Logger) ReflectionUtil.field(3074351398728438720L, lambdaKey).get(null))
              .error(decrypt(-927975600 - -24447, -927975600 - -(char) -23263, (int) lambdaKey));
            Object[] messageArgs = ReflectionUtil.args(messageKey,
                                                       decrypt(-927975600 - -24446, -927975600 - -(char) -28269, (int) lambdaKey),
                                                       new Object[0]);
            Method messageMethod = ReflectionUtil.method(3087653628091494882L, lambdaKey);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionUtil.args(reportKey, message,
                                                      ReflectionUtil.field(3074067972895166872L, lambdaKey).get(null));
            Method reportMethod = ReflectionUtil.method(3074273385971487642L, lambdaKey);
            try {
              reportMethod.invoke(this, reportArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          try {
            Object updateTarget = ReflectionUtil.field(3073844472572729884L, lambdaKey).get(this);
            Object clientsSource = ReflectionUtil.field(3073844472572729884L, lambdaKey).get(this);
            Object[] clientsArgs = ReflectionUtil.args(clientsKey);
            Method clientsMethod = ReflectionUtil.method(3068489613010719091L, lambdaKey);
            Object clients;
            try {
              clients = clientsMethod.invoke(clientsSource, clientsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object[] updateArgs = ReflectionUtil.args(updateKey, clients,
                                                      ReflectionUtil.field(3074457536852053272L, lambdaKey).get(pair));
            Method updateMethod = ReflectionUtil.method(3073998869227878545L, lambdaKey);
            try {
              updateMethod.invoke(updateTarget, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            ((Runnable) ReflectionUtil.field(3074135807189957461L, lambdaKey).get(this)).run();

            Object[] successArgs = ReflectionUtil.args((short) successHigh, successMiddle, (char) successLow);
            Method successMethod = ReflectionUtil.method(3074641993864334389L, lambdaKey);
            try {
              successMethod.invoke(this, successArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            Object startTarget = ReflectionUtil.field(3073844472572729884L, lambdaKey).get(this);
            Object[] startArgs = ReflectionUtil.args(startKey, false);
            Method startMethod = ReflectionUtil.method(3074268595779656126L, lambdaKey);
            try {
              startMethod.invoke(startTarget, startArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Exception failure) {
            ((Logger) ReflectionUtil.field(3074351398728438720L, lambdaKey).get(null)).error(failure);
            Object[] reportArgs = ReflectionUtil.args(reportKey, failure.getMessage(),
                                                      ReflectionUtil.field(3074067972895166872L, lambdaKey).get(null));
            Method reportMethod = ReflectionUtil.method(3074273385971487642L, lambdaKey);
            try {
              reportMethod.invoke(this, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          finally {
            afterCallback.run();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 55278424401793L;
          long formatKey = lambdaKey ^ 0x2da126dc854cL;
          int formatHigh = (int) (formatKey >>> 48);
          int formatMiddle = (int) (formatKey << 16 >>> 32);
          int formatLow = (int) (formatKey << 48 >>> 48);
          long reportKey = lambdaKey ^ 0xb5212149534L;
          String[] flags = NotificationHelper.getStrings();

          ((Logger) ReflectionUtil.field(-6420135881751289971L, lambdaKey).get(null)).error(error);

          String message = error.getMessage();

          boolean isFailure;
          check:
          {
            isFailure = error instanceof AssetNotFoundException;
            if (flags != null) {
              break check;
            }
            if (isFailure) {
              AssetNotFoundException notFound = (AssetNotFoundException) error;
              Object[] formatArgs = ReflectionUtil.args((short) formatHigh, formatMiddle, (char) formatLow);
              Method formatMethod = ReflectionUtil.method(-6440531981707046870L, lambdaKey);
              String formatted;
              try {
                formatted = (String) formatMethod.invoke(notFound, formatArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The formatted message replaces the plain one when present.
              if (!StringUtil.isEmpty(formatted)) {
                Object[] messageArgs = ReflectionUtil.args((short) formatHigh, formatMiddle, (char) formatLow);
                Method messageMethod = ReflectionUtil.method(-6440531981707046870L, lambdaKey);
                try {
                  message = (String) messageMethod.invoke(notFound, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            isFailure = error instanceof RemoteFailure;
          }

          ErrorInfo errorReport = isFailure ?
                                  (ErrorInfo) ReflectionUtil.field(-6418936604102051345L, lambdaKey).get(null) :
                                  (ErrorInfo) ReflectionUtil.field(-6420977857882432043L, lambdaKey).get(null);

          Object[] reportArgs = ReflectionUtil.args(reportKey, message, errorReport);
          Method reportMethod = ReflectionUtil.method(-6420073152707944489L, lambdaKey);
          try {
            reportMethod.invoke(this, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          afterCallback.run();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method backgroundMethod = ReflectionUtil.method(-2251425530221085338L, key);
      try {
        backgroundMethod.invoke(null, backgroundArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void openSupportLink(short keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long builderKey = key ^ 0xcfc26926515L;
      long sectionKey = key ^ 0x38d8789097cfL;
      long idKey = key ^ 0x5573c3cc1ddL;
      long detailsKey = key ^ 0x5c176cfd211dL;
      long addressKey = key ^ 0x5ad8342327b9L;
      long productKey = key ^ 0x11837c3b63a3L;
      long versionKey = key ^ 0x2aa834a04769L;
      long issueKey = key ^ 0x3474b9f03bd6L;
      long formKey = key ^ 0x52ad86a856e2L;
      long urlKey = key ^ 0x232fa3d84827L;
      String[] flags = NotificationHelper.getStrings();

      Object[] builderArgs = ReflectionUtil.args(builderKey);
      Method builderMethod = ReflectionUtil.method(7596452308316440064L, key);
      IssueUrlBuilder newIssueURLBuilder;
      try {
        newIssueURLBuilder = (IssueUrlBuilder) builderMethod.invoke(null, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] sectionArgs = ReflectionUtil.args(sectionKey);
      Method sectionMethod = ReflectionUtil.method(7584817376040007522L, key);
      Object section;
      try {
        section = sectionMethod.invoke(newIssueURLBuilder, sectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] idArgs = ReflectionUtil.args(idKey);
      Method idMethod = ReflectionUtil.method(7572629657908936424L, key);
      int id;
      try {
        id = (Integer) idMethod.invoke(section, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String requestId = Integer.toString(id);

      Object detailsOwner = ReflectionUtil.field(7584404838557129205L, key).get(this);
      Object[] detailsArgs = ReflectionUtil.args(detailsKey);
      Method detailsMethod = ReflectionUtil.method(7601005576934888090L, key);
      ConnectionDetails details;
      try {
        details = (ConnectionDetails) detailsMethod.invoke(detailsOwner, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String address;
      if (keyMiddle > 0 && flags == null && details == null) {
        address = null;
      }
      else {
        Object[] addressArgs = keyMiddle <= 0 ? flags : ReflectionUtil.args(addressKey);
        Method addressMethod = ReflectionUtil.method(7577949393787478250L, key);
        try {
          address = (String) addressMethod.invoke(details, addressArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object productOwner = ReflectionUtil.field(7584429894817558123L, key).get(this);
      Object[] productArgs = ReflectionUtil.args(productKey);
      Method productMethod = ReflectionUtil.method(7585913704773242620L, key);
      Object product;
      try {
        product = productMethod.invoke(productOwner, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] versionArgs = ReflectionUtil.args(versionKey);
      Method versionMethod = ReflectionUtil.method(7587726374547869448L, key);
      String version;
      try {
        version = (String) versionMethod.invoke(product, versionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] issueArgs = ReflectionUtil.args(issueKey);
      Method issueMethod = ReflectionUtil.method(7584838693684797128L, key);
      Object issue;
      try {
        issue = issueMethod.invoke(newIssueURLBuilder, issueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] formArgs = ReflectionUtil.args(formKey);
      Method formMethod = ReflectionUtil.method(7587835283470667928L, key);
      Object form;
      try {
        form = formMethod.invoke(issue, formArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] urlArgs = ReflectionUtil.args(address, requestId, version, urlKey);
      Method urlMethod = ReflectionUtil.method(7587907954064714693L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(form, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flags == null && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void closeAndNotify(short keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long closeKey = key ^ 0x44c0256a837cL;
      Object target = ReflectionUtil.field(-382233882780121545L, key).get(this);
      Object[] closeArgs = ReflectionUtil.args(closeKey);
      Method closeMethod = ReflectionUtil.method(-381307845389032302L, key);
      try {
        closeMethod.invoke(target, closeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((Runnable) ReflectionUtil.field(-378913989428352191L, key).get(this)).run();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void openProxySettings(long key, JComponent parentDialog) {
    try {
      long notifyKey = key ^ 0x462a67278d1L;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMiddle = (int) (notifyKey << 16 >>> 32);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      Object target = ReflectionUtil.field(8502532107770415482L, key).get(this);
      Object[] notifyArgs = ReflectionUtil.args((short) notifyHigh, notifyMiddle,
                                                ReflectionUtil.field(8500892594971410480L, key).get(null), (char) notifyLow);
      Method notifyMethod = ReflectionUtil.method(8500933627582481331L, key);
      try {
        notifyMethod.invoke(target, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(parentDialog);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void registerListener(short keyHigh, int keyMiddle, char keyLow, Consumer<String> listener) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object target = ReflectionUtil.field(-4010543701457239504L, key).get(this);
      Object[] registerArgs = ReflectionUtil.args(listener);
      Method registerMethod = ReflectionUtil.method(-4021443279026960023L, key);
      try {
        registerMethod.invoke(target, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private TargetPair createConnection(short keyHigh, int keyMiddle, char keyLow) throws AssetNotFoundException {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long stateKey = key ^ 0x461c4754efb7L;
      long descriptorKey = key ^ 0x744ab4d62aacL;
      int descriptorHigh = (int) (descriptorKey >>> 48);
      int descriptorMiddle = (int) (descriptorKey << 16 >>> 32);
      int descriptorLow = (int) (descriptorKey << 48 >>> 48);
      long messageKey = key ^ 0x538d79abb6a3L;
      long failureKey = key ^ 0x57f1ae32101bL;
      long profileKey = key ^ 0x1254cd5775deL;
      long requestKey = key ^ 0x38760571078cL;
      long addKey = key ^ 0x6283e57cfe52L;
      long assetKey = key ^ 0x58b75b6a45e8L;
      long modelKey = key ^ 0x3464717d06b2L;
      int modelHigh = (int) (modelKey >>> 48);
      int modelMiddle = (int) (modelKey << 16 >>> 32);
      int modelLow = (int) (modelKey << 48 >>> 48);
      long appModelKey = key ^ 0x1cb4d3a4f3b0L;
      long refreshKey = key ^ 0x200645961d94L;
      int refreshHigh = (int) (refreshKey >>> 48);
      int refreshMiddle = (int) (refreshKey << 16 >>> 32);
      int refreshLow = (int) (refreshKey << 48 >>> 48);
      String[] flags = NotificationHelper.getStrings();

      if (flags == null) {
        Object loginProvider = ReflectionUtil.field(9168287713757509654L, key).get(this);
        Object[] stateArgs = ReflectionUtil.args(stateKey);
        Method stateMethod = ReflectionUtil.method(9167958078867845792L, key);
        LoginProviderState state;
        try {
          state = (LoginProviderState) stateMethod.invoke(loginProvider, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // In this provider state the connection is built from a data item.
        if (state == (LoginProviderState) ReflectionUtil.field(9168057346276349515L, key).get(null)) {
          Object[] descriptorArgs = ReflectionUtil.args((short) descriptorHigh, descriptorMiddle, (char) descriptorLow,
                                                        ReflectionUtil.field(9168268723065163656L, key).get(this));
          Method descriptorMethod = ReflectionUtil.method(9168381598342237807L, key);
          DataItem result;
          try {
            result = (DataItem) descriptorMethod.invoke(null, descriptorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (result == null) {
            Object[] messageArgs = ReflectionUtil.args(messageKey, decrypt(961660590 - 853, 961660590 + 3159, (int) key),
                                                       new Object[0]);
            Method messageMethod = ReflectionUtil.method(9173210174988985462L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new RemoteFailure(message, failureKey);
          }

          Object profileOwner = ReflectionUtil.field(9168287713757509654L, key).get(this);
          Object[] profileArgs = ReflectionUtil.args(profileKey);
          Method profileMethod = ReflectionUtil.method(9168088064544397441L, key);
          AuthProfile loginData;
          try {
            loginData = (AuthProfile) profileMethod.invoke(profileOwner, profileArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] projectsArgs = ReflectionUtil.noArgs();
          Method projectsMethod = ReflectionUtil.method(9171668765709383858L, key);
          List projects;
          try {
            projects = (List) projectsMethod.invoke(null, projectsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] requestArgs = ReflectionUtil.args(new ConnectionRequest(loginData, requestKey, true, projects), addKey);
          Method requestMethod = ReflectionUtil.method(9182444431031151292L, key);
          try {
            requestMethod.invoke(result, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] assetArgs = ReflectionUtil.args(assetKey);
          Method assetMethod = ReflectionUtil.method(9182306972000062835L, key);
          Asset asset;
          try {
            asset = (Asset) assetMethod.invoke(result, assetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new TargetPair(result, asset);
        }
      }

      Object[] modelArgs = ReflectionUtil.args((short) modelHigh, modelMiddle, (char) modelLow,
                                               ReflectionUtil.field(9168268723065163656L, key).get(this));
      Method modelMethod = ReflectionUtil.method(9168460952350149776L, key);
      ModelItem assets;
      try {
        assets = (ModelItem) modelMethod.invoke(null, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] remoteConfigArgs;
      if (keyMiddle < 0) {
        remoteConfigArgs = flags;
      }
      else {
        if (flags == null) {
          if (assets == null) {
            Object[] messageArgs = ReflectionUtil.args(messageKey, decrypt(961660590 - 854, -961660590 - -6862, (int) key),
                                                       new Object[0]);
            Method messageMethod = ReflectionUtil.method(9173210174988985462L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new RemoteFailure(message, failureKey);
          }

          Object[] appModelArgs = ReflectionUtil.args(appModelKey);
          Method appModelMethod = ReflectionUtil.method(9168171643281469414L, key);
          Object appModel;
          try {
            appModel = appModelMethod.invoke(assets, appModelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] refreshArgs = ReflectionUtil.args((short) refreshHigh, refreshMiddle, appModel, (char) refreshLow);
          Method refreshMethod = ReflectionUtil.method(9167889246289019110L, key);
          try {
            refreshMethod.invoke(assets, refreshArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        remoteConfigArgs = ReflectionUtil.noArgs();
      }

      Method remoteConfigMethod = ReflectionUtil.method(9158494328172008031L, key);
      AssetNode remoteConfig;
      try {
        remoteConfig = (AssetNode) remoteConfigMethod.invoke(assets, remoteConfigArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new TargetPair(assets, remoteConfig);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void notifyListeners(long key, String message, ErrorInfo errorReport) {
    try {
      long errorKey = key ^ 0x4375b640c9ecL;
      Object target = ReflectionUtil.field(3737711425354207066L, key).get(this);
      Object[] errorArgs = ReflectionUtil.args(errorKey, errorReport);
      Method errorMethod = ReflectionUtil.method(3735922326368824345L, key);
      try {
        errorMethod.invoke(target, errorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionUtil.field(3735637521769888176L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long listenerKey = 83288700244220L;
          Object[] acceptArgs = ReflectionUtil.args(message);
          Method acceptMethod = ReflectionUtil.method(5880319637661952695L, listenerKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static DataItem findTargetDescriptor(short keyHigh, int keyMiddle, char keyLow, ClientSession2 session) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nodeKey = key ^ 0x2b8a69471dccL;
      long handlerKey = key ^ 0x2c4a995b9fc5L;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMiddle = (int) (handlerKey << 16 >>> 32);
      int handlerLow = (int) (handlerKey << 48 >>> 48);

      Object[] nodeArgs = ReflectionUtil.args(nodeKey);
      Method nodeMethod = ReflectionUtil.method(6173667431925263947L, key);
      Object nodeId;
      try {
        nodeId = nodeMethod.invoke(session, nodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] handlerArgs = ReflectionUtil.args((short) handlerHigh, handlerMiddle, nodeId, (char) handlerLow);
      Method handlerMethod = ReflectionUtil.method(6169771224258752671L, key);
      Object componentHandler;
      try {
        componentHandler = handlerMethod.invoke(session, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Method childrenMethod = ReflectionUtil.method(6169646293301925065L, key);
      Object children;
      try {
        children = childrenMethod.invoke(componentHandler, ReflectionUtil.noArgs());
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] filterArgs = ReflectionUtil.args((Predicate<SessionNode>) node -> node instanceof DataItem);
      Method filterMethod = ReflectionUtil.method(6169569167777315266L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(children, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = ReflectionUtil.args((Function<SessionNode, DataItem>) node -> (DataItem) node);
      Method mapMethod = ReflectionUtil.method(6169886717820380659L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Method firstMethod = ReflectionUtil.method(6169817616907901372L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, ReflectionUtil.noArgs());
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fallbackArgs = ReflectionUtil.args(null);
      Method fallbackMethod = ReflectionUtil.method(6169702520019695720L, key);
      Object result;
      try {
        result = fallbackMethod.invoke(first, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (DataItem) result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static ModelItem findTargetModel(short keyHigh, int keyMiddle, char keyLow, ClientSession2 session) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nodeKey = key ^ 0x6ba4acec31d2L;
      long handlerKey = key ^ 0x6c645cf0b3dbL;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMiddle = (int) (handlerKey << 16 >>> 32);
      int handlerLow = (int) (handlerKey << 48 >>> 48);

      Object[] nodeArgs = ReflectionUtil.args(nodeKey);
      Method nodeMethod = ReflectionUtil.method(8769359492814373461L, key);
      Object nodeId;
      try {
        nodeId = nodeMethod.invoke(session, nodeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] handlerArgs = ReflectionUtil.args((short) handlerHigh, handlerMiddle, nodeId, (char) handlerLow);
      Method handlerMethod = ReflectionUtil.method(8755329812189781121L, key);
      Object componentHandler;
      try {
        componentHandler = handlerMethod.invoke(session, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Method childrenMethod = ReflectionUtil.method(8755205153998125271L, key);
      Object children;
      try {
        children = childrenMethod.invoke(componentHandler, ReflectionUtil.noArgs());
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] filterArgs = ReflectionUtil.args((Predicate<SessionNode>) node -> node instanceof ModelItem);
      Method filterMethod = ReflectionUtil.method(8755268527574390236L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(children, filterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = ReflectionUtil.args((Function<SessionNode, ModelItem>) node -> (ModelItem) node);
      Method mapMethod = ReflectionUtil.method(8755445628042906093L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Method firstMethod = ReflectionUtil.method(8755516920999261602L, key);
      Object first;
      try {
        first = firstMethod.invoke(mapped, ReflectionUtil.noArgs());
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fallbackArgs = ReflectionUtil.args(null);
      Method fallbackMethod = ReflectionUtil.method(8755402219218539638L, key);
      Object result;
      try {
        result = fallbackMethod.invoke(first, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ModelItem) result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Runs the task on a pooled thread and hands the result or the failure back to the UI thread.
  private static void runInBackground(long key, Callable<TargetPair> runnable, Consumer<TargetPair> onSuccess,
                                      Consumer<Exception> onError) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionUtil.args((Runnable) () -> {
        try {
          long taskKey = 47286521165903L;
          try {
            Method callMethod = ReflectionUtil.method(-494554450075853464L, taskKey);
            Object result;
            try {
              result = callMethod.invoke(runnable, ReflectionUtil.noArgs());
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 36733569595856L;
                Object[] successArgs = ReflectionUtil.args(result);
                Method successMethod = ReflectionUtil.method(-524813226271997029L, successKey);
                try {
                  successMethod.invoke(onSuccess, successArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
          catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 21633046103476L;
                Object[] errorArgs = ReflectionUtil.args(failure);
                Method errorMethod = ReflectionUtil.method(4959395450504036351L, errorKey);
                try {
                  errorMethod.invoke(onError, errorArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method executeMethod = ReflectionUtil.method(5484579041395372038L, key);
      try {
        executeMethod.invoke(application, taskArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int id, int salt, int seed) {
    int slot = (id ^ seed ^ 0xffffbd01) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 42; break;
        case 1: shift = 193; break;
        case 2: shift = 53; break;
        case 3: shift = 17; break;
        case 4: shift = 220; break;
        case 5: shift = 65; break;
        case 6: shift = 31; break;
        case 7: shift = 23; break;
        case 8: shift = 106; break;
        case 9: shift = 91; break;
        case 10: shift = 70; break;
        case 11: shift = 97; break;
        case 12: shift = 92; break;
        case 13: shift = 228; break;
        case 14: shift = 16; break;
        case 15: shift = 165; break;
        case 16: shift = 76; break;
        case 17: shift = 185; break;
        case 18: shift = 12; break;
        case 19: shift = 43; break;
        case 20: shift = 109; break;
        case 21: shift = 124; break;
        case 22: shift = 224; break;
        case 23: shift = 163; break;
        case 24: shift = 127; break;
        case 25: shift = 206; break;
        case 26: shift = 110; break;
        case 27: shift = 238; break;
        case 28: shift = 103; break;
        case 29: shift = 45; break;
        case 30: shift = 41; break;
        case 31: shift = 207; break;
        case 32: shift = 79; break;
        case 33: shift = 75; break;
        case 34: shift = 125; break;
        case 35: shift = 153; break;
        case 36: shift = 126; break;
        case 37: shift = 229; break;
        case 38: shift = 149; break;
        case 39: shift = 225; break;
        case 40: shift = 218; break;
        case 41: shift = 130; break;
        case 42: shift = 8; break;
        case 43: shift = 219; break;
        case 44: shift = 213; break;
        case 45: shift = 214; break;
        case 46: shift = 162; break;
        case 47: shift = 26; break;
        case 48: shift = 68; break;
        case 49: shift = 174; break;
        case 50: shift = 223; break;
        case 51: shift = 177; break;
        case 52: shift = 74; break;
        case 53: shift = 233; break;
        case 54: shift = 142; break;
        case 55: shift = 190; break;
        case 56: shift = 24; break;
        case 57: shift = 28; break;
        case 58: shift = 159; break;
        case 59: shift = 136; break;
        case 60: shift = 2; break;
        case 61: shift = 86; break;
        case 62: shift = 172; break;
        case 63: shift = 179; break;
        case 64: shift = 178; break;
        case 65: shift = 128; break;
        case 66: shift = 132; break;
        case 67: shift = 95; break;
        case 68: shift = 164; break;
        case 69: shift = 4; break;
        case 70: shift = 38; break;
        case 71: shift = 252; break;
        case 72: shift = 32; break;
        case 73: shift = 181; break;
        case 74: shift = 161; break;
        case 75: shift = 168; break;
        case 76: shift = 244; break;
        case 77: shift = 49; break;
        case 78: shift = 167; break;
        case 79: shift = 150; break;
        case 80: shift = 6; break;
        case 81: shift = 14; break;
        case 82: shift = 22; break;
        case 83: shift = 5; break;
        case 84: shift = 7; break;
        case 85: shift = 240; break;
        case 86: shift = 152; break;
        case 87: shift = 137; break;
        case 88: shift = 66; break;
        case 89: shift = 101; break;
        case 90: shift = 222; break;
        case 91: shift = 254; break;
        case 92: shift = 182; break;
        case 93: shift = 54; break;
        case 94: shift = 253; break;
        case 95: shift = 231; break;
        case 96: shift = 198; break;
        case 97: shift = 155; break;
        case 98: shift = 121; break;
        case 99: shift = 144; break;
        case 100: shift = 84; break;
        case 101: shift = 100; break;
        case 102: shift = 217; break;
        case 103: shift = 140; break;
        case 104: shift = 73; break;
        case 105: shift = 64; break;
        case 106: shift = 51; break;
        case 107: shift = 227; break;
        case 108: shift = 99; break;
        case 109: shift = 157; break;
        case 110: shift = 139; break;
        case 111: shift = 44; break;
        case 112: shift = 77; break;
        case 113: shift = 148; break;
        case 114: shift = 85; break;
        case 115: shift = 171; break;
        case 116: shift = 189; break;
        case 117: shift = 235; break;
        case 118: shift = 57; break;
        case 119: shift = 52; break;
        case 120: shift = 169; break;
        case 121: shift = 102; break;
        case 122: shift = 98; break;
        case 123: shift = 208; break;
        case 124: shift = 239; break;
        case 125: shift = 151; break;
        case 126: shift = 133; break;
        case 127: shift = 215; break;
        case 128: shift = 236; break;
        case 129: shift = 173; break;
        case 130: shift = 35; break;
        case 131: shift = 111; break;
        case 132: shift = 120; break;
        case 133: shift = 196; break;
        case 134: shift = 94; break;
        case 135: shift = 230; break;
        case 136: shift = 114; break;
        case 137: shift = 204; break;
        case 138: shift = 3; break;
        case 139: shift = 176; break;
        case 140: shift = 18; break;
        case 141: shift = 143; break;
        case 142: shift = 154; break;
        case 143: shift = 117; break;
        case 144: shift = 122; break;
        case 145: shift = 192; break;
        case 146: shift = 88; break;
        case 147: shift = 246; break;
        case 148: shift = 186; break;
        case 149: shift = 187; break;
        case 150: shift = 71; break;
        case 151: shift = 226; break;
        case 152: shift = 201; break;
        case 153: shift = 237; break;
        case 154: shift = 131; break;
        case 155: shift = 58; break;
        case 156: shift = 180; break;
        case 157: shift = 119; break;
        case 158: shift = 245; break;
        case 159: shift = 0; break;
        case 160: shift = 147; break;
        case 161: shift = 69; break;
        case 162: shift = 47; break;
        case 163: shift = 112; break;
        case 164: shift = 46; break;
        case 165: shift = 67; break;
        case 166: shift = 27; break;
        case 167: shift = 123; break;
        case 168: shift = 62; break;
        case 169: shift = 247; break;
        case 170: shift = 39; break;
        case 171: shift = 90; break;
        case 172: shift = 56; break;
        case 173: shift = 205; break;
        case 174: shift = 105; break;
        case 175: shift = 158; break;
        case 176: shift = 34; break;
        case 177: shift = 21; break;
        case 178: shift = 37; break;
        case 179: shift = 80; break;
        case 180: shift = 197; break;
        case 181: shift = 96; break;
        case 182: shift = 72; break;
        case 183: shift = 29; break;
        case 184: shift = 242; break;
        case 185: shift = 10; break;
        case 186: shift = 216; break;
        case 187: shift = 200; break;
        case 188: shift = 129; break;
        case 189: shift = 203; break;
        case 190: shift = 191; break;
        case 191: shift = 63; break;
        case 192: shift = 93; break;
        case 193: shift = 243; break;
        case 194: shift = 50; break;
        case 195: shift = 55; break;
        case 196: shift = 113; break;
        case 197: shift = 36; break;
        case 198: shift = 241; break;
        case 199: shift = 13; break;
        case 200: shift = 183; break;
        case 201: shift = 175; break;
        case 202: shift = 146; break;
        case 203: shift = 11; break;
        case 204: shift = 118; break;
        case 205: shift = 251; break;
        case 206: shift = 199; break;
        case 207: shift = 82; break;
        case 208: shift = 83; break;
        case 209: shift = 134; break;
        case 210: shift = 61; break;
        case 211: shift = 194; break;
        case 212: shift = 1; break;
        case 213: shift = 249; break;
        case 214: shift = 60; break;
        case 215: shift = 107; break;
        case 216: shift = 232; break;
        case 217: shift = 87; break;
        case 218: shift = 160; break;
        case 219: shift = 138; break;
        case 220: shift = 9; break;
        case 221: shift = 33; break;
        case 222: shift = 108; break;
        case 223: shift = 135; break;
        case 224: shift = 145; break;
        case 225: shift = 156; break;
        case 226: shift = 81; break;
        case 227: shift = 211; break;
        case 228: shift = 20; break;
        case 229: shift = 166; break;
        case 230: shift = 30; break;
        case 231: shift = 15; break;
        case 232: shift = 221; break;
        case 233: shift = 210; break;
        case 234: shift = 25; break;
        case 235: shift = 184; break;
        case 236: shift = 116; break;
        case 237: shift = 141; break;
        case 238: shift = 40; break;
        case 239: shift = 250; break;
        case 240: shift = 115; break;
        case 241: shift = 202; break;
        case 242: shift = 48; break;
        case 243: shift = 248; break;
        case 244: shift = 212; break;
        case 245: shift = 188; break;
        case 246: shift = 234; break;
        case 247: shift = 209; break;
        case 248: shift = 195; break;
        case 249: shift = 19; break;
        case 250: shift = 78; break;
        case 251: shift = 59; break;
        case 252: shift = 104; break;
        case 253: shift = 89; break;
        case 254: shift = 170; break;
        default: shift = 255; break;
      }
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char original = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
