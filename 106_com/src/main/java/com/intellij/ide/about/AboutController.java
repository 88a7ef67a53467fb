package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActivationClient;
import com.intellij.ide.licensing.ActivationHost;
import com.intellij.ide.licensing.LicenseHolder;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.licensing.RecordFormatException;
import com.intellij.ide.consent.ConsentDialogHost;
import com.intellij.ide.licensing.consent.ConsentModel;
import com.intellij.ide.licensing.consent.SourceKind;
import com.intellij.ide.dialogs.Binding;
import com.intellij.ide.dialogs.BindingKey;
import com.intellij.ide.licensing.dialogs.DialogState;
import com.intellij.ide.statistics.events.EventLogger;
import com.intellij.ide.licensing.events.NotificationType;
import com.intellij.ide.licensing.reflect.AccountResult;
import com.intellij.ide.licensing.reflect.AccountSource;
import com.intellij.ide.licensing.reflect.ActivationRequest;
import com.intellij.ide.licensing.reflect.ConsentSource;
import com.intellij.ide.licensing.reflect.ConsentStore;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.licensing.reflect.RequestKind;
import com.intellij.ide.licensing.reflect.ServerSource;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.session.ServerResult;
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

public class AboutController {
  private static final Logger LOG;

  private final List<Consumer<String>> listeners;

  @NotNull
  private final Binding host;
  @NotNull
  private final ConsentDialogHost connection;
  @NotNull
  private final EventLogger actionContext;
  @NotNull
  private final Runnable callback;
  @Nullable
  private BindingKey delegate;

  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  static {
    long key = 64734730861769L;
    String[] strings = new String[20];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0018';
    int offset = -1;
    int xorKey = 73;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 97; break;
          case 1: mask = 105; break;
          case 2: mask = 26; break;
          case 3: mask = 1; break;
          case 4: mask = 10; break;
          case 5: mask = 17; break;
          default: mask = 117; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // the second block of strings uses its own chunk length and key
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      xorKey = 55;
      secondPart = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[20];
    LOG = Logger.getInstance(decrypt(983811420 - (char) -16763, -983811420 - -(char) -25557, (int) key));
  }

  public AboutController(int keyHigh, @NotNull Binding unlicense, @NotNull EventLogger eventLogger,
                         @NotNull Runnable closeAction, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long sourceKey = key ^ 0xfac8e2a6eb7L;
      listeners = new ArrayList<>();
      host = unlicense;
      ConsentSource source = (ConsentSource) call(unlicense, ReflectionHelper.args(sourceKey),
              ReflectionHelper.method(5404776113590218407L, key));
      connection = new ConsentModel(source, (ConsentStore) ReflectionHelper.field(5404472231186501854L, key).get(null));
      callback = closeAction;
      actionContext = eventLogger;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public BindingKey getDelegate(int keyHigh, int keyMid, short keyLow) {
    try {
      return (BindingKey) ReflectionHelper.field(-8908856308302329376L,
              (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName2(long key) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName2(long key) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  public List createActions2(int keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x28953102d5d3L;
      long nameKey = key ^ 0x59984c1da722L;
      long clientKey = key ^ 0x1c22d98b3352L;
      long flagKey = key ^ 0x322edb4c912fL;
      String primaryText = (String) call(null,
              ReflectionHelper.args(messageKey, decrypt(170391000 - 10432, 170391000 - 1979, (int) key), new Object[0]),
              ReflectionHelper.method(-681725559662634906L, key));
      AbstractAction primaryAction = new PrimaryAction(this, primaryText);
      String secondaryText = (String) call(null,
              ReflectionHelper.args(messageKey, decrypt(170391000 - 10431, 170391000 - 28597, (int) key), new Object[0]),
              ReflectionHelper.method(-681725559662634906L, key));
      SecondaryAction secondaryAction = new SecondaryAction(this, secondaryText);
      String productFormat = decrypt(170391000 - 10430, -170391000 - -1513, (int) key);
      Object[] formatArgs = new Object[1];
      formatArgs[0] = (String) call(this, ReflectionHelper.args(nameKey),
              ReflectionHelper.method(-806172142053555775L, key));
      String productText = (String) call(null, ReflectionHelper.args(messageKey, productFormat, formatArgs),
              ReflectionHelper.method(-681725559662634906L, key));
      AbstractAction productAction = new ProductAction(this, productText);
      Object context = ReflectionHelper.field(-806233441012520458L, key).get(this);
      ActivationClient client = (ActivationClient) call(context, ReflectionHelper.args(clientKey),
              ReflectionHelper.method(-762046750291587032L, key));
      if (client != null && (Boolean) call(client, ReflectionHelper.args(flagKey),
              ReflectionHelper.method(-817403904426582270L, key))) {
        productAction.putValue(decrypt(170391000 - 10429, -170391000 - -13459, (int) key), true);
        return (List) call(null, ReflectionHelper.args(new Action[]{productAction, primaryAction, secondaryAction}),
                ReflectionHelper.method(-768396134853459010L, key));
      }
      primaryAction.putValue(decrypt(170391000 - 10428, -170391000 - 1244, (int) key), true);
      Action[] actions = new Action[2];
      actions[0] = primaryAction;
      actions[1] = secondaryAction;
      return (List) call(null, ReflectionHelper.args(actions), ReflectionHelper.method(-768396134853459010L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void openBrowser(long key) {
    try {
      long eventKey = key ^ 0x1940b9823c8L;
      long hostKey = key ^ 0x2c4651dd6e09L;
      long holderKey = key ^ 0x762b07a4d4e9L;
      long hostDataKey = key ^ 0x54a1df7dfa07L;
      long urlKey = key ^ 0xda95148ee44L;
      Object receiver = ReflectionHelper.field(4440152184609808142L, key).get(this);
      call(receiver, ReflectionHelper.args(ReflectionHelper.field(4440011762238834769L, key).get(null),
              ReflectionHelper.field(4438833898584137719L, key).get(null), eventKey),
              ReflectionHelper.method(4440071845665317158L, key));
      Object activationHost = call(null, ReflectionHelper.args(hostKey), ReflectionHelper.method(4584853450003924490L, key));
      LicenseHolder holder = (LicenseHolder) call(activationHost, ReflectionHelper.args(holderKey),
              ReflectionHelper.method(4594212910617170868L, key));
      Object hostValue = ReflectionHelper.field(4439113785673687203L, key).get(this);
      Object hostData = call(hostValue, ReflectionHelper.args(hostDataKey), ReflectionHelper.method(4339748238398052733L, key));
      String url = (String) call(holder, ReflectionHelper.args(urlKey, hostData, false),
              ReflectionHelper.method(4349437894906817006L, key));
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void runInBackground(Runnable runnable, Runnable finalizer, long key) {
    try {
      long eventKey = key ^ 0xd9a87a0f96dL;
      long asyncKey = key ^ 0xd20f73d8904L;
      int asyncKeyHigh = (int) (asyncKey >>> 32);
      int asyncKeyMid = (int) (asyncKey << 32 >>> 48);
      int asyncKeyLow = (int) (asyncKey << 48 >>> 48);
      Object receiver = ReflectionHelper.field(8768710787425098528L, key).get(this);
      call(receiver, ReflectionHelper.args(eventKey), ReflectionHelper.method(8769046575250596439L, key));
      runnable.run();
      Object[] asyncArgs = ReflectionHelper.args(asyncKeyHigh, asyncKeyMid, (Callable<Pair>) () -> {
        try {
          long sessionKey = 36956132328118L;
          return (Pair) call(this, ReflectionHelper.args(sessionKey ^ 0x5a9c03e05918L),
                  ReflectionHelper.method(-4507827741462820300L, sessionKey));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (Consumer<Pair>) result -> {
        try {
          long successKey = 125174869001576L;
          long messageKey = successKey ^ 0x158db0bf27b4L;
          long notifyKey = successKey ^ 0x4f4b8f7d4374L;
          long stateKey = successKey ^ 0x213a5836c135L;
          long applyKey = successKey ^ 0x15567e29676L;
          long completeKey = successKey ^ 0x483dc9f320ffL;
          long closeKey = successKey ^ 0x630d8540ab86L;
          if ((ServerResult) ReflectionHelper.field(480369010698851854L, successKey).get(result) == null) {
            ((Logger) ReflectionHelper.field(480220988678476828L, successKey).get(null))
                    .error(decrypt(-1952811930 - 13550, -1952811930 - 22505, (int) successKey));
            Object message = call(null, ReflectionHelper.args(messageKey,
                    decrypt(-1952811930 - 13551, 1952811930 + 13782, (int) successKey), new Object[0]),
                    ReflectionHelper.method(355005021495814657L, successKey));
            call(this, ReflectionHelper.args(message, ReflectionHelper.field(480069971003568043L, successKey).get(null), notifyKey),
                    ReflectionHelper.method(480461916865674713L, successKey));
            return;
          }
          try {
            Object consentHost = ReflectionHelper.field(479796004281228177L, successKey).get(this);
            Object stateHost = ReflectionHelper.field(479796004281228177L, successKey).get(this);
            Object state = call(stateHost, ReflectionHelper.args(stateKey), ReflectionHelper.method(507666079869100623L, successKey));
            call(consentHost, ReflectionHelper.args(applyKey, state, ReflectionHelper.field(480587923117447311L, successKey).get(result)),
                    ReflectionHelper.method(347169825899141789L, successKey));
            ((Runnable) ReflectionHelper.field(480504547383478987L, successKey).get(this)).run();
            call(this, ReflectionHelper.args(completeKey), ReflectionHelper.method(480732549014933031L, successKey));
            Object closingHost = ReflectionHelper.field(479796004281228177L, successKey).get(this);
            call(closingHost, ReflectionHelper.args(false, closeKey), ReflectionHelper.method(480314983584200060L, successKey));
          } catch (Exception e) {
            ((Logger) ReflectionHelper.field(480220988678476828L, successKey).get(null)).error(e);
            call(this, ReflectionHelper.args(e.getMessage(), ReflectionHelper.field(480069971003568043L, successKey).get(null), notifyKey),
                    ReflectionHelper.method(480461916865674713L, successKey));
          } finally {
            finalizer.run();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long errorKey = 93067373167276L;
          long messageKey = errorKey ^ 0x50ff00437e83L;
          long notifyKey = errorKey ^ 0x6a37eb5084b0L;
          ((Logger) ReflectionHelper.field(-4508610043742792744L, errorKey).get(null)).error(error);
          String message = error.getMessage();
          if (error instanceof RecordFormatException) {
            RecordFormatException failure = (RecordFormatException) error;
            String failureMessage = (String) call(failure, ReflectionHelper.args(messageKey),
                    ReflectionHelper.method(-4558216266100015252L, errorKey));
            if (!StringUtil.isEmpty(failureMessage)) {
              message = (String) call(failure, ReflectionHelper.args(messageKey),
                      ReflectionHelper.method(-4558216266100015252L, errorKey));
            }
          }
          NotificationType notificationType;
          if (error instanceof UnavailableException) {
            notificationType = (NotificationType) ReflectionHelper.field(-4510181642209630990L, errorKey).get(null);
          } else {
            notificationType = (NotificationType) ReflectionHelper.field(-4508762503457396625L, errorKey).get(null);
          }
          call(this, ReflectionHelper.args(message, notificationType, notifyKey),
                  ReflectionHelper.method(-4508432061525362147L, errorKey));
          finalizer.run();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (short) asyncKeyLow);
      call(null, asyncArgs, ReflectionHelper.method(8769083357385182547L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void openReportUrl(long key) {
    try {
      long hostKey = key ^ 0x11e01f6575c4L;
      long licenseKey = key ^ 0x20845180315dL;
      long numberKey = key ^ 0x31f7f52551efL;
      long clientKey = key ^ 0x690791c5e1caL;
      long clientValueKey = key ^ 0x628c7b8a714bL;
      long stateKey = key ^ 0x66ce3c536461L;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long textKey = key ^ 0x34a38f41bd16L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long sourceKey = key ^ 0x4b8d491ccf24L;
      long builderKey = key ^ 0x76719b9f05a2L;
      long urlKey = key ^ 0xcf77e6825bdL;
      ActivationHost activationHost = (ActivationHost) call(null, ReflectionHelper.args(hostKey),
              ReflectionHelper.method(2624919417901637063L, key));
      Object license = call(activationHost, ReflectionHelper.args(licenseKey), ReflectionHelper.method(2624829911920717248L, key));
      int number = (Integer) call(license, ReflectionHelper.args(numberKey), ReflectionHelper.method(2607600751303995274L, key));
      String numberText = Integer.toString(number);
      Object context = ReflectionHelper.field(2762918590165728110L, key).get(this);
      ActivationClient client = (ActivationClient) call(context, ReflectionHelper.args(clientKey),
              ReflectionHelper.method(2879171948320899760L, key));
      String clientValue;
      if (client != null) {
        clientValue = (String) call(client, ReflectionHelper.args(clientValueKey), ReflectionHelper.method(2601634769714748233L, key));
      } else {
        clientValue = null;
      }
      Object consentHost = ReflectionHelper.field(2762454055776478311L, key).get(this);
      Object state = call(consentHost, ReflectionHelper.args(stateKeyHigh, stateKeyMid, (short) stateKeyLow),
              ReflectionHelper.method(2874097740073451967L, key));
      String stateText = (String) call(state, ReflectionHelper.args(textKeyHigh, textKeyMid, (short) textKeyLow),
              ReflectionHelper.method(2846278600877768892L, key));
      Object source = call(activationHost, ReflectionHelper.args(sourceKey), ReflectionHelper.method(2597681893430364281L, key));
      Object builder = call(source, ReflectionHelper.args(builderKey), ReflectionHelper.method(2876453850986951628L, key));
      String url = (String) call(builder, ReflectionHelper.args(clientValue, urlKey, numberText, stateText),
              ReflectionHelper.method(2811168074907105182L, key));
      if (url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void editHttpSettings(long key, JComponent parent) {
    try {
      long eventKey = key ^ 0x3999cad60e68L;
      Object receiver = ReflectionHelper.field(-4463752342329466723L, key).get(this);
      call(receiver, ReflectionHelper.args(ReflectionHelper.field(-4463892781542623294L, key).get(null), eventKey),
              ReflectionHelper.method(-4464128761754669029L, key));
      HttpConfigurable.editConfigurable(parent);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void addListener(Consumer listener, long key) {
    try {
      Object listenerList = ReflectionHelper.field(6005902491655681647L, key).get(this);
      call(listenerList, ReflectionHelper.args(listener), ReflectionHelper.method(5852379387704680402L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Pair openSession(long key) throws RecordFormatException {
    try {
      long kindKey = key ^ 0x1301bf887630L;
      long findKey = key ^ 0x5d853b2ba03cL;
      long messageKey = key ^ 0x1f55bde6b972L;
      long errorKey = key ^ 0x3c40ffc7cb0L;
      long stateKey = key ^ 0x242bf8f9da58L;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long requestKey = key ^ 0x5d23ef9aa3f0L;
      long activateKey = key ^ 0x5d0623e084c1L;
      long resultKey = key ^ 0x732e481e6ac3L;
      int resultKeyHigh = (int) (resultKey >>> 32);
      int resultKeyMid = (int) (resultKey << 32 >>> 48);
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      long serverFindKey = key ^ 0x770c2130eab2L;
      long configKey = key ^ 0x6af3768fe90dL;
      long connectKey = key ^ 0x3012084788c8L;
      int connectKeyHigh = (int) (connectKey >>> 32);
      int connectKeyMid = (int) (connectKey << 32 >>> 48);
      int connectKeyLow = (int) (connectKey << 48 >>> 48);
      Object consentHost = ReflectionHelper.field(-7462614433520526754L, key).get(this);
      SourceKind kind = (SourceKind) call(consentHost, ReflectionHelper.args(kindKey),
              ReflectionHelper.method(-7404491176053260885L, key));
      if (kind == (SourceKind) ReflectionHelper.field(-7410328634589271513L, key).get(null)) {
        AccountSource account = (AccountSource) call(null,
                ReflectionHelper.args(ReflectionHelper.field(-7462859081967205033L, key).get(this), findKey),
                ReflectionHelper.method(-7462710123862875025L, key));
        if (account == null) {
          String message = (String) call(null, ReflectionHelper.args(messageKey,
                  decrypt(-2033944260 + -(char) -10368, 2033944260 + (char) -2999, (int) key), new Object[0]),
                  ReflectionHelper.method(-7337716228076243769L, key));
          throw new UnavailableException(errorKey, message);
        }
        Object stateHost = ReflectionHelper.field(-7462614433520526754L, key).get(this);
        DialogState state = (DialogState) call(stateHost, ReflectionHelper.args(stateKeyHigh, stateKeyMid, (short) stateKeyLow),
                ReflectionHelper.method(-7360119499858739322L, key));
        RequestKind requestKind = (RequestKind) ReflectionHelper.field(-7332763547758154497L, key).get(null);
        List items = (List) call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-7345987688337940596L, key));
        call(account, ReflectionHelper.args(activateKey, new ActivationRequest(requestKey, state, requestKind, items)),
                ReflectionHelper.method(-7332623087093005324L, key));
        AccountResult accountResult = (AccountResult) call(account,
                ReflectionHelper.args(resultKeyHigh, resultKeyMid, (short) resultKeyLow),
                ReflectionHelper.method(-7332692138683986822L, key));
        return new Pair(account, accountResult);
      }
      ServerSource server = (ServerSource) call(null,
              ReflectionHelper.args(serverFindKey, ReflectionHelper.field(-7462859081967205033L, key).get(this)),
              ReflectionHelper.method(-7462529365641220278L, key));
      if (server == null) {
        String message = (String) call(null, ReflectionHelper.args(messageKey,
                decrypt(-2033944260 + -(char) -10371, -2033944260 + -(char) -13467, (int) key), new Object[0]),
                ReflectionHelper.method(-7337716228076243769L, key));
        throw new UnavailableException(errorKey, message);
      }
      Object config = call(server, ReflectionHelper.args(configKey), ReflectionHelper.method(-7340616423635120785L, key));
      call(server, ReflectionHelper.args(connectKeyHigh, config, connectKeyMid, (short) connectKeyLow),
              ReflectionHelper.method(-7340704442367101444L, key));
      ServerResult serverResult = (ServerResult) call(server, ReflectionHelper.noArgs(),
              ReflectionHelper.method(-7340808529565717979L, key));
      return new Pair(server, serverResult);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void notifyHost(String message, NotificationType notificationType, long key) {
    try {
      long typeKey = key ^ 0x3acd2579c75dL;
      Object receiver = ReflectionHelper.field(5032961919038908232L, key).get(this);
      call(receiver, ReflectionHelper.args(notificationType, typeKey), ReflectionHelper.method(5033427914702806744L, key));
      ((List) ReflectionHelper.field(5034024259518931178L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
        try {
          long listenerKey = 108851634491630L;
          call(listener, ReflectionHelper.args(message), ReflectionHelper.method(-3380943628208797213L, listenerKey));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static AccountSource findAccountSource(Binding binding, long key) {
    try {
      long idKey = key ^ 0x76676e44ffcfL;
      long sourcesKey = key ^ 0x3909b9f7de4dL;
      Object id = call(binding, ReflectionHelper.args(idKey), ReflectionHelper.method(4175330265069968565L, key));
      Object sources = call(binding, ReflectionHelper.args(sourcesKey, id), ReflectionHelper.method(4178774683822421419L, key));
      Object stream = call(sources, ReflectionHelper.noArgs(), ReflectionHelper.method(4169890192409416880L, key));
      Object filtered = call(stream,
              ReflectionHelper.args((Predicate<LicenseSource>) source -> source instanceof AccountSource),
              ReflectionHelper.method(4169934438983250955L, key));
      Object mapped = call(filtered,
              ReflectionHelper.args((Function<LicenseSource, AccountSource>) source -> (AccountSource) source),
              ReflectionHelper.method(4190113484851972978L, key));
      Object first = call(mapped, ReflectionHelper.noArgs(), ReflectionHelper.method(4127752514252665812L, key));
      Object found = call(first, ReflectionHelper.args(null), ReflectionHelper.method(4127594541228560533L, key));
      return (AccountSource) found;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static ServerSource findServerSource(long key, Binding binding) {
    try {
      long idKey = key ^ 0x5cee745fb541L;
      long sourcesKey = key ^ 0x1380a3ec94c3L;
      Object id = call(binding, ReflectionHelper.args(idKey), ReflectionHelper.method(8322628231621875259L, key));
      Object sources = call(binding, ReflectionHelper.args(sourcesKey, id), ReflectionHelper.method(8319230320796385061L, key));
      Object stream = call(sources, ReflectionHelper.noArgs(), ReflectionHelper.method(8309219929407200830L, key));
      Object filtered = call(stream,
              ReflectionHelper.args((Predicate<LicenseSource>) source -> source instanceof ServerSource),
              ReflectionHelper.method(8309352205968277125L, key));
      Object mapped = call(filtered,
              ReflectionHelper.args((Function<LicenseSource, ServerSource>) source -> (ServerSource) source),
              ReflectionHelper.method(8117857671303283196L, key));
      Object first = call(mapped, ReflectionHelper.noArgs(), ReflectionHelper.method(8342517553399740762L, key));
      Object found = call(first, ReflectionHelper.args(null), ReflectionHelper.method(8342359572523932187L, key));
      return (ServerSource) found;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Runs the task on a pooled thread and hands its result or failure back on the event dispatch thread
  private static void runAsync(int keyHigh, int keyMid, Callable task, Consumer onSuccess, Consumer onError, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long taskKey = 29701910216163L;
          try {
            Object result = call(task, ReflectionHelper.noArgs(), ReflectionHelper.method(-4745236324571417625L, taskKey));
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 130092923541940L;
                call(onSuccess, ReflectionHelper.args(result), ReflectionHelper.method(-2860228864359956295L, successKey));
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          } catch (Exception e) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 134634304165028L;
                call(onError, ReflectionHelper.args(e), ReflectionHelper.method(-3071911089108120151L, errorKey));
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      call(application, taskArgs, ReflectionHelper.method(-1005593830362312560L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes a method resolved by key and rethrows whatever the method itself threw
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decrypts the string with the given id once and caches it
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x3a17) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 13; break;
        case 1: shift = 111; break;
        case 2: shift = 178; break;
        case 3: shift = 43; break;
        case 4: shift = 161; break;
        case 5: shift = 241; break;
        case 6: shift = 205; break;
        case 7: shift = 99; break;
        case 8: shift = 197; break;
        case 9: shift = 252; break;
        case 10: shift = 198; break;
        case 11: shift = 171; break;
        case 12: shift = 251; break;
        case 13: shift = 150; break;
        case 14: shift = 167; break;
        case 15: shift = 199; break;
        case 16: shift = 93; break;
        case 17: shift = 174; break;
        case 18: shift = 33; break;
        case 19: shift = 187; break;
        case 20: shift = 14; break;
        case 21: shift = 255; break;
        case 22: shift = 98; break;
        case 23: shift = 210; break;
        case 24: shift = 100; break;
        case 25: shift = 46; break;
        case 26: shift = 90; break;
        case 27: shift = 147; break;
        case 28: shift = 231; break;
        case 29: shift = 194; break;
        case 30: shift = 131; break;
        case 31: shift = 247; break;
        case 32: shift = 177; break;
        case 33: shift = 122; break;
        case 34: shift = 51; break;
        case 35: shift = 78; break;
        case 36: shift = 36; break;
        case 37: shift = 237; break;
        case 38: shift = 104; break;
        case 39: shift = 10; break;
        case 40: shift = 22; break;
        case 41: shift = 227; break;
        case 42: shift = 159; break;
        case 43: shift = 148; break;
        case 44: shift = 203; break;
        case 45: shift = 175; break;
        case 46: shift = 239; break;
        case 47: shift = 44; break;
        case 48: shift = 152; break;
        case 49: shift = 66; break;
        case 50: shift = 97; break;
        case 51: shift = 67; break;
        case 52: shift = 84; break;
        case 53: shift = 173; break;
        case 54: shift = 69; break;
        case 55: shift = 188; break;
        case 56: shift = 240; break;
        case 57: shift = 23; break;
        case 58: shift = 155; break;
        case 59: shift = 76; break;
        case 60: shift = 234; break;
        case 61: shift = 24; break;
        case 62: shift = 190; break;
        case 63: shift = 115; break;
        case 64: shift = 109; break;
        case 65: shift = 143; break;
        case 66: shift = 130; break;
        case 67: shift = 6; break;
        case 68: shift = 151; break;
        case 69: shift = 125; break;
        case 70: shift = 149; break;
        case 71: shift = 216; break;
        case 72: shift = 133; break;
        case 73: shift = 21; break;
        case 74: shift = 209; break;
        case 75: shift = 136; break;
        case 76: shift = 19; break;
        case 77: shift = 59; break;
        case 78: shift = 70; break;
        case 79: shift = 242; break;
        case 80: shift = 141; break;
        case 81: shift = 0; break;
        case 82: shift = 11; break;
        case 83: shift = 29; break;
        case 84: shift = 153; break;
        case 85: shift = 192; break;
        case 86: shift = 56; break;
        case 87: shift = 186; break;
        case 88: shift = 139; break;
        case 89: shift = 225; break;
        case 90: shift = 107; break;
        case 91: shift = 204; break;
        case 92: shift = 124; break;
        case 93: shift = 223; break;
        case 94: shift = 64; break;
        case 95: shift = 157; break;
        case 96: shift = 215; break;
        case 97: shift = 253; break;
        case 98: shift = 54; break;
        case 99: shift = 110; break;
        case 100: shift = 121; break;
        case 101: shift = 105; break;
        case 102: shift = 37; break;
        case 103: shift = 57; break;
        case 104: shift = 63; break;
        case 105: shift = 4; break;
        case 106: shift = 27; break;
        case 107: shift = 160; break;
        case 108: shift = 189; break;
        case 109: shift = 119; break;
        case 110: shift = 17; break;
        case 111: shift = 9; break;
        case 112: shift = 91; break;
        case 113: shift = 8; break;
        case 114: shift = 176; break;
        case 115: shift = 103; break;
        case 116: shift = 244; break;
        case 117: shift = 232; break;
        case 118: shift = 123; break;
        case 119: shift = 235; break;
        case 120: shift = 229; break;
        case 121: shift = 32; break;
        case 122: shift = 250; break;
        case 123: shift = 38; break;
        case 124: shift = 208; break;
        case 125: shift = 42; break;
        case 126: shift = 212; break;
        case 127: shift = 77; break;
        case 128: shift = 144; break;
        case 129: shift = 182; break;
        case 130: shift = 193; break;
        case 131: shift = 68; break;
        case 132: shift = 170; break;
        case 133: shift = 145; break;
        case 134: shift = 7; break;
        case 135: shift = 221; break;
        case 136: shift = 65; break;
        case 137: shift = 30; break;
        case 138: shift = 217; break;
        case 139: shift = 112; break;
        case 140: shift = 137; break;
        case 141: shift = 129; break;
        case 142: shift = 219; break;
        case 143: shift = 184; break;
        case 144: shift = 120; break;
        case 145: shift = 142; break;
        case 146: shift = 233; break;
        case 147: shift = 82; break;
        case 148: shift = 168; break;
        case 149: shift = 180; break;
        case 150: shift = 243; break;
        case 151: shift = 211; break;
        case 152: shift = 118; break;
        case 153: shift = 101; break;
        case 154: shift = 5; break;
        case 155: shift = 41; break;
        case 156: shift = 165; break;
        case 157: shift = 172; break;
        case 158: shift = 79; break;
        case 159: shift = 158; break;
        case 160: shift = 135; break;
        case 161: shift = 34; break;
        case 162: shift = 132; break;
        case 163: shift = 3; break;
        case 164: shift = 48; break;
        case 165: shift = 169; break;
        case 166: shift = 71; break;
        case 167: shift = 39; break;
        case 168: shift = 26; break;
        case 169: shift = 80; break;
        case 170: shift = 40; break;
        case 171: shift = 202; break;
        case 172: shift = 164; break;
        case 173: shift = 87; break;
        case 174: shift = 195; break;
        case 175: shift = 72; break;
        case 176: shift = 201; break;
        case 177: shift = 156; break;
        case 178: shift = 73; break;
        case 179: shift = 245; break;
        case 180: shift = 181; break;
        case 181: shift = 96; break;
        case 182: shift = 102; break;
        case 183: shift = 200; break;
        case 184: shift = 191; break;
        case 185: shift = 220; break;
        case 186: shift = 185; break;
        case 187: shift = 45; break;
        case 188: shift = 222; break;
        case 189: shift = 81; break;
        case 190: shift = 162; break;
        case 191: shift = 218; break;
        case 192: shift = 154; break;
        case 193: shift = 50; break;
        case 194: shift = 254; break;
        case 195: shift = 35; break;
        case 196: shift = 15; break;
        case 197: shift = 196; break;
        case 198: shift = 183; break;
        case 199: shift = 28; break;
        case 200: shift = 113; break;
        case 201: shift = 53; break;
        case 202: shift = 179; break;
        case 203: shift = 12; break;
        case 204: shift = 16; break;
        case 205: shift = 138; break;
        case 206: shift = 94; break;
        case 207: shift = 18; break;
        case 208: shift = 226; break;
        case 209: shift = 213; break;
        case 210: shift = 238; break;
        case 211: shift = 224; break;
        case 212: shift = 52; break;
        case 213: shift = 25; break;
        case 214: shift = 140; break;
        case 215: shift = 146; break;
        case 216: shift = 1; break;
        case 217: shift = 166; break;
        case 218: shift = 62; break;
        case 219: shift = 58; break;
        case 220: shift = 61; break;
        case 221: shift = 95; break;
        case 222: shift = 127; break;
        case 223: shift = 86; break;
        case 224: shift = 92; break;
        case 225: shift = 75; break;
        case 226: shift = 85; break;
        case 227: shift = 114; break;
        case 228: shift = 246; break;
        case 229: shift = 236; break;
        case 230: shift = 126; break;
        case 231: shift = 83; break;
        case 232: shift = 31; break;
        case 233: shift = 228; break;
        case 234: shift = 163; break;
        case 235: shift = 134; break;
        case 236: shift = 55; break;
        case 237: shift = 116; break;
        case 238: shift = 214; break;
        case 239: shift = 248; break;
        case 240: shift = 207; break;
        case 241: shift = 249; break;
        case 242: shift = 60; break;
        case 243: shift = 206; break;
        case 244: shift = 47; break;
        case 245: shift = 128; break;
        case 246: shift = 117; break;
        case 247: shift = 2; break;
        case 248: shift = 74; break;
        case 249: shift = 89; break;
        case 250: shift = 108; break;
        case 251: shift = 49; break;
        case 252: shift = 20; break;
        case 253: shift = 106; break;
        case 254: shift = 230; break;
        default: shift = 88; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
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
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
