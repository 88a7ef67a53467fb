package com.intellij.ide.codewithme.session;

import com.intellij.cloud.api.HostResponse;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.CwmInviteLauncher;
import com.intellij.ide.licensing.CwmSessionHandler;
import com.intellij.ide.licensing.LicenseException;
import com.intellij.ide.licensing.MessageHandler;
import com.intellij.ide.licensing.SettingsProvider;
import com.intellij.ide.consent.ConsentChoice;
import com.intellij.ide.licensing.client.DefaultRemoteSessionClient;
import com.intellij.ide.consent.RemoteSessionClient;
import com.intellij.ide.licensing.CloudAccountStore;
import com.intellij.ide.licensing.Descriptor;
import com.intellij.ide.licensing.EncodedSettingsStore;
import com.intellij.ide.licensing.FailureKind;
import com.intellij.ide.licensing.LicensedAssetResponse;
import com.intellij.ide.licensing.RequestHandler;
import com.intellij.ide.licensing.RequestOptions;
import com.intellij.ide.dialogs.AccountData;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.dialogs.ClientState;
import com.intellij.ide.statistics.EventLogger;
import com.intellij.ide.statistics.EventSchema;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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

public class CwmSettingsPanel {
  private static final Logger LOG;

  @Nullable
  private ClientState panel;
  @NotNull
  private final RemoteSessionClient presenter;
  @NotNull
  private final Callback session;
  @NotNull
  private final EventLogger settings;
  @NotNull
  private final Runnable onDisconnect;
  private final List<Consumer<String>> listeners = new ArrayList<>();
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  static {
    // Unpacks the masked string table in chunks; each chunk length is stored in front of the chunk.
    long stringKey = 115154851211289L;
    String[] strings = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u0018';
    int index = -1;
    int mask = 68;
    boolean lastPart = false;
    while (true) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int salt;
        switch (position % 7) {
          case 0:
            salt = 57;
            break;
          case 1:
            salt = 29;
            break;
          case 2:
            salt = 1;
            break;
          case 3:
            salt = 60;
            break;
          case 4:
            salt = 121;
            break;
          case 5:
            salt = 12;
            break;
          default:
            salt = 39;
            break;
        }
        chars[position] = (char) (chars[position] ^ (mask ^ salt));
        position++;
      }
      while (position < chars.length);
      strings[count++] = new String(chars).intern();
      if ((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u000f';
      index = -1;
      mask = 28;
      lastPart = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[20];
    LOG = Logger.getInstance(decryptString(1811911680 + 9636, -1811911680 - 7437, (int) stringKey));
  }

  public CwmSettingsPanel(@NotNull Callback host, @NotNull EventLogger settings, @NotNull Runnable onDisconnect, long $reflectionKey) {
    try {
      long $k1 = $reflectionKey ^ 0x69336d4b55dcL;
      this.session = host;
      Object[] $i = CodeWithMeReflection.args($k1);
      Method $m = CodeWithMeReflection.method(-6785679303408020868L, $reflectionKey);
      CloudAccountStore accountStore;
      try {
        accountStore = (CloudAccountStore) $m.invoke(host, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      this.presenter = new DefaultRemoteSessionClient(accountStore,
                                                      (RequestOptions) CodeWithMeReflection.field(-6786174767896746415L, $reflectionKey).get(null));
      this.onDisconnect = onDisconnect;
      this.settings = settings;
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  @Nullable
  public ClientState getPanel(long $reflectionKey) {
    try {
      return (ClientState) CodeWithMeReflection.field(3334954204952554694L, $reflectionKey).get(this);
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName2(long $reflectionKey) {
    try {
      try {
        String result = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
        return result;
      }
      catch (IllegalArgumentException $ex) {
        throw passThrough($ex);
      }
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  @NotNull
  public String getVersionName2(long $reflectionKey) {
    try {
      try {
        String result = ApplicationInfoImpl.getShadowInstance().getVersionName();
        return result;
      }
      catch (IllegalArgumentException $ex) {
        throw passThrough($ex);
      }
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  public List createActions(char $p1, int $p2, short $p3) {
    try {
      long $key = (long) $p1 << 48 | (long) $p2 << 32 >>> 16 | (long) $p3 << 48 >>> 48;
      long $k1 = $key ^ 0x4ee6468ea4c5L;
      int messageHigh = (int) ($k1 >>> 48);
      int messageMiddle = (int) ($k1 << 16 >>> 32);
      int messageLow = (int) ($k1 << 48 >>> 48);
      long $k2 = $key ^ 0x10902c3ef049L;
      long $k3 = $key ^ 0x58c1e20c138cL;
      long $k4 = $key ^ 0x3bae04dff772L;
      boolean skipChecks = RuntimeFlags.check();

      Object[] $i = CodeWithMeReflection.args((char) messageHigh, messageMiddle,
                                              decryptString(-1478207460 - 20793, 1478207460 + 21597, (int) $key), (short) messageLow, new Object[0]);
      Method $m = CodeWithMeReflection.method(-7634061747572657190L, $key);
      String joinText;
      try {
        joinText = (String) $m.invoke(null, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      AbstractAction joinSession = new JoinSessionAction(this, joinText);

      $i = CodeWithMeReflection.args((char) messageHigh, messageMiddle,
                                     decryptString(-1478207460 - 20794, -1478207460 - -4908, (int) $key), (short) messageLow, new Object[0]);
      $m = CodeWithMeReflection.method(-7634061747572657190L, $key);
      String httpText;
      try {
        httpText = (String) $m.invoke(null, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      HttpSettingsActionWrapper openHttpSettings = new HttpSettingsActionWrapper(this, httpText);

      String customizeFormat = decryptString(-1478207460 - 20795, 1478207460 - 6115, (int) $key);
      Object[] customizeArgs = new Object[1];
      $i = CodeWithMeReflection.args($k2);
      $m = CodeWithMeReflection.method(-7773127460522046785L, $key);
      String applicationName;
      try {
        applicationName = (String) $m.invoke(this, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      customizeArgs[0] = applicationName;
      $i = CodeWithMeReflection.args((char) messageHigh, messageMiddle, customizeFormat, (short) messageLow, customizeArgs);
      $m = CodeWithMeReflection.method(-7634061747572657190L, $key);
      String customizeText;
      try {
        customizeText = (String) $m.invoke(null, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      AbstractAction customizeTextAction = new CustomizeTextAction(this, customizeText);

      Object $o = CodeWithMeReflection.field(-7773048833150513235L, $key).get(this);
      $i = CodeWithMeReflection.args($k3);
      $m = CodeWithMeReflection.method(-7621309588439377201L, $key);
      CwmInviteLauncher invite;
      try {
        invite = (CwmInviteLauncher) $m.invoke($o, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }

      if (!skipChecks) {
        boolean active = false;
        if (invite != null) {
          $i = CodeWithMeReflection.args($k4);
          $m = CodeWithMeReflection.method(-7579521712870561065L, $key);
          try {
            active = ((Boolean) $m.invoke(invite, $i)).booleanValue();
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
        }
        if (active) {
          customizeTextAction.putValue(decryptString(-1478207460 - 20796, 1478207460 + 18478, (int) $key), true);
          $i = CodeWithMeReflection.args(new Action[]{customizeTextAction, joinSession, openHttpSettings});
          $m = CodeWithMeReflection.method(-7680064429709464885L, $key);
          try {
            return (List) $m.invoke(null, $i);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
        }
        joinSession.putValue(decryptString(-1478207460 - 20789, -1478207460 - 13423, (int) $key), true);
      }

      Action[] actions = new Action[2];
      actions[0] = joinSession;
      actions[1] = openHttpSettings;
      $i = CodeWithMeReflection.args(actions);
      $m = CodeWithMeReflection.method(-7680064429709464885L, $key);
      try {
        return (List) $m.invoke(null, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  public void openBrowser(long $reflectionKey) {
    try {
      long $k1 = $reflectionKey ^ 0x2ce3d1b6acf0L;
      long $k2 = $reflectionKey ^ 0x517ef08f8e47L;
      long $k3 = $reflectionKey ^ 0x44c2c8c0b012L;
      long $k4 = $reflectionKey ^ 0x7246c0cb8f1dL;
      long $k5 = $reflectionKey ^ 0x3a41d0197d9eL;
      Object $o = CodeWithMeReflection.field(629800073993721777L, $reflectionKey).get(this);
      Object[] $i = CodeWithMeReflection.args(CodeWithMeReflection.field(629651251794545357L, $reflectionKey).get(null), $k1,
                                              CodeWithMeReflection.field(629551349919663801L, $reflectionKey).get(null));
      Method $m = CodeWithMeReflection.method(629666933470798972L, $reflectionKey);
      try {
        $m.invoke($o, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args($k2);
      $m = CodeWithMeReflection.method(769196083574195098L, $reflectionKey);
      Object $tmp1;
      try {
        $tmp1 = $m.invoke(null, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args($k3);
      $m = CodeWithMeReflection.method(769222736250499699L, $reflectionKey);
      CwmSessionHandler clientHandler;
      try {
        clientHandler = (CwmSessionHandler) $m.invoke($tmp1, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      Object $o2 = CodeWithMeReflection.field(626492663738864444L, $reflectionKey).get(this);
      $i = CodeWithMeReflection.args($k4);
      $m = CodeWithMeReflection.method(768569383135823454L, $reflectionKey);
      Object $tmp2;
      try {
        $tmp2 = $m.invoke($o2, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args($k5, $tmp2, false);
      $m = CodeWithMeReflection.method(769279633741373835L, $reflectionKey);
      String url;
      try {
        url = (String) $m.invoke(clientHandler, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  public void connect(Runnable onConnectionSettingsSet, long $reflectionKey, Runnable onSessionEnded) {
    try {
      long $k1 = $reflectionKey ^ 0x234c4747666fL;
      long $k2 = $reflectionKey ^ 0x69da8d5c1848L;
      Object $o = CodeWithMeReflection.field(-8625491211959101632L, $reflectionKey).get(this);
      Object[] $i = CodeWithMeReflection.args($k1);
      Method $m = CodeWithMeReflection.method(-8625544894341145230L, $reflectionKey);
      try {
        $m.invoke($o, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      onConnectionSettingsSet.run();

      Callable<ActionResult> getInviteLink = () -> {
        try {
          long lambdaKey = 65273154636558L;
          long sessionKey = lambdaKey ^ 0x2e96e253dff1L;
          Object[] $args = CodeWithMeReflection.args((char) (int) (sessionKey >>> 48), (int) (sessionKey << 16 >>> 32),
                                                     (short) (int) (sessionKey << 48 >>> 48));
          Method $method = CodeWithMeReflection.method(608975343282980795L, lambdaKey);
          try {
            return (ActionResult) $method.invoke(this, $args);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
        }
        catch (Throwable $t) {
          throw rethrow($t);
        }
      };

      Consumer<ActionResult> onInviteLinkReceived = result -> {
        try {
          long lambdaKey = 138564299704757L;
          long messageKey = lambdaKey ^ 0x262f1d49fa27L;
          int messageHigh = (int) (messageKey >>> 48);
          int messageMiddle = (int) (messageKey << 16 >>> 32);
          int messageLow = (int) (messageKey << 48 >>> 48);
          long notifyKey = lambdaKey ^ 0x71b3849b8723L;
          long stateKey = lambdaKey ^ 0x3008b9cb4d6eL;
          long updateKey = lambdaKey ^ 0x1ca57b5844ecL;
          long openKey = lambdaKey ^ 0x1f6b775fbee0L;
          long resetKey = lambdaKey ^ 0xf0306bcea53L;
          boolean skipChecks = RuntimeFlags.check();
          if (skipChecks) {
            return;
          }
          if ((HostResponse) CodeWithMeReflection.field(-3833430255958743914L, lambdaKey).get(result) == null) {
            ((Logger) CodeWithMeReflection.field(-3833575301482040676L, lambdaKey).get(null))
              .error(decryptString(-64748580 + -(char) -21546, 64748580 + (char) -14383, (int) lambdaKey));
            Object[] $args = CodeWithMeReflection.args((char) messageHigh, messageMiddle,
                                                       decryptString(-64748580 + -(char) -21549, -64748580 + -(char) -5946, (int) lambdaKey),
                                                       (short) messageLow, new Object[0]);
            Method $method = CodeWithMeReflection.method(-3968738344437813960L, lambdaKey);
            Object text;
            try {
              text = $method.invoke(null, $args);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
            $args = CodeWithMeReflection.args(notifyKey, text,
                                              CodeWithMeReflection.field(-3833134853547576879L, lambdaKey).get(null));
            $method = CodeWithMeReflection.method(-3833662623648797289L, lambdaKey);
            try {
              $method.invoke(this, $args);
              return;
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
          }
          try {
            Object $presenter = CodeWithMeReflection.field(-3836225153259548337L, lambdaKey).get(this);
            Object $source = CodeWithMeReflection.field(-3836225153259548337L, lambdaKey).get(this);
            Object[] $args = CodeWithMeReflection.args(stateKey);
            Method $method = CodeWithMeReflection.method(-3973930214508100563L, lambdaKey);
            Object state;
            try {
              state = $method.invoke($source, $args);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
            $args = CodeWithMeReflection.args(updateKey, state,
                                              CodeWithMeReflection.field(-3833502078348703135L, lambdaKey).get(result));
            $method = CodeWithMeReflection.method(-4018666273180103294L, lambdaKey);
            try {
              $method.invoke($presenter, $args);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
            ((Runnable) CodeWithMeReflection.field(-3832704476652927972L, lambdaKey).get(this)).run();
            $args = CodeWithMeReflection.args(openKey);
            $method = CodeWithMeReflection.method(-3832834445793544120L, lambdaKey);
            try {
              $method.invoke(this, $args);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
            Object $target = CodeWithMeReflection.field(-3836225153259548337L, lambdaKey).get(this);
            $args = CodeWithMeReflection.args(resetKey, false);
            $method = CodeWithMeReflection.method(-3833244044090940625L, lambdaKey);
            try {
              $method.invoke($target, $args);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
          }
          catch (Exception e) {
            ((Logger) CodeWithMeReflection.field(-3833575301482040676L, lambdaKey).get(null)).error(e);
            Object[] $args = CodeWithMeReflection.args(notifyKey, e.getMessage(),
                                                       CodeWithMeReflection.field(-3833134853547576879L, lambdaKey).get(null));
            Method $method = CodeWithMeReflection.method(-3833662623648797289L, lambdaKey);
            try {
              $method.invoke(this, $args);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
          }
          finally {
            onSessionEnded.run();
          }
        }
        catch (Throwable $t) {
          throw rethrow($t);
        }
      };

      Consumer<Exception> onError = error -> {
        try {
          long lambdaKey = 114834880991762L;
          long detailsKey = lambdaKey ^ 0x6ff238269fb2L;
          long notifyKey = lambdaKey ^ 0x67c4930d5c84L;
          boolean skipChecks = RuntimeFlags.check();
          ((Logger) CodeWithMeReflection.field(1255222145636985147L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          boolean knownFailure;
          if (skipChecks) {
            knownFailure = error instanceof LicenseException;
          }
          else {
            if (error instanceof LicenseException) {
              LicenseException licenseError = (LicenseException) error;
              Object[] $args = CodeWithMeReflection.args(detailsKey);
              Method $method = CodeWithMeReflection.method(1389772590793456929L, lambdaKey);
              String details;
              try {
                details = (String) $method.invoke(licenseError, $args);
              }
              catch (InvocationTargetException $ex) {
                throw $ex.getTargetException();
              }
              if (!StringUtil.isEmpty(details)) {
                $args = CodeWithMeReflection.args(detailsKey);
                $method = CodeWithMeReflection.method(1389772590793456929L, lambdaKey);
                try {
                  message = (String) $method.invoke(licenseError, $args);
                }
                catch (InvocationTargetException $ex) {
                  throw $ex.getTargetException();
                }
              }
            }
            knownFailure = error instanceof LicenseResult;
          }
          EventSchema eventSchema;
          if (knownFailure) {
            eventSchema = (EventSchema) CodeWithMeReflection.field(1254788492225043487L, lambdaKey).get(null);
          }
          else {
            eventSchema = (EventSchema) CodeWithMeReflection.field(1255077541215365750L, lambdaKey).get(null);
          }
          Object[] $args = CodeWithMeReflection.args(notifyKey, message, eventSchema);
          Method $method = CodeWithMeReflection.method(1255112661657351728L, lambdaKey);
          try {
            $method.invoke(this, $args);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
          onSessionEnded.run();
        }
        catch (Throwable $t) {
          throw rethrow($t);
        }
      };

      $i = CodeWithMeReflection.args(getInviteLink, $k2, onInviteLinkReceived, onError);
      $m = CodeWithMeReflection.method(-8625618674282228320L, $reflectionKey);
      try {
        $m.invoke(null, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  private void openProductPage(long $reflectionKey) {
    try {
      long $k1 = $reflectionKey ^ 0xc5bfed0f2d4L;
      long $k2 = $reflectionKey ^ 0x7276a7308b99L;
      long $k3 = $reflectionKey ^ 0x2002143056a3L;
      int $p1 = (int) ($k3 >>> 48);
      int $p2 = (int) ($k3 << 16 >>> 32);
      int $p3 = (int) ($k3 << 48 >>> 48);
      long $k4 = $reflectionKey ^ 0x2f63ce94f38eL;
      long $k5 = $reflectionKey ^ 0x3e921424e130L;
      long $k6 = $reflectionKey ^ 0x57c24178a637L;
      long $k7 = $reflectionKey ^ 0x1eb51e000752L;
      int $p4 = (int) ($k7 >>> 48);
      int $p5 = (int) ($k7 << 16 >>> 32);
      int $p6 = (int) ($k7 << 48 >>> 48);
      long $k8 = $reflectionKey ^ 0x19e7c69fcc81L;
      long $k9 = $reflectionKey ^ 0x4c8766150b12L;
      long $k10 = $reflectionKey ^ 0x51a12746ba68L;
      boolean checkMissing = RuntimeFlags.verify();

      Object[] $i = CodeWithMeReflection.args($k1);
      Method $m = CodeWithMeReflection.method(8520782896369286921L, $reflectionKey);
      SettingsProvider provider;
      try {
        provider = (SettingsProvider) $m.invoke(null, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args($k2);
      $m = CodeWithMeReflection.method(8569594387885460653L, $reflectionKey);
      Object registry;
      try {
        registry = $m.invoke(provider, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args((char) $p1, $p2, (short) $p3);
      $m = CodeWithMeReflection.method(8561402168377184177L, $reflectionKey);
      int number;
      try {
        number = (Integer) $m.invoke(registry, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      String numberText = Integer.toString(number);

      Object $o = CodeWithMeReflection.field(8368500540091690927L, $reflectionKey).get(this);
      $i = CodeWithMeReflection.args($k4);
      $m = CodeWithMeReflection.method(8519083081239509709L, $reflectionKey);
      CwmInviteLauncher invite;
      try {
        invite = (CwmInviteLauncher) $m.invoke($o, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      String inviteText;
      Object val = invite;
      if ($reflectionKey <= 0L) {
        inviteText = (String) val;
      }
      else if (checkMissing && val == null) {
        inviteText = null;
      }
      else {
        $i = CodeWithMeReflection.args($k5);
        $m = CodeWithMeReflection.method(8561768814093787343L, $reflectionKey);
        try {
          inviteText = (String) $m.invoke(val, $i);
        }
        catch (InvocationTargetException $ex) {
          throw $ex.getTargetException();
        }
      }

      $o = CodeWithMeReflection.field(8368437174882120172L, $reflectionKey).get(this);
      $i = CodeWithMeReflection.args($k6);
      $m = CodeWithMeReflection.method(8505530128425826558L, $reflectionKey);
      Object settingsValue;
      try {
        settingsValue = $m.invoke($o, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args((char) $p4, $p5, (short) $p6);
      $m = CodeWithMeReflection.method(8460921771506910359L, $reflectionKey);
      String settingsText;
      try {
        settingsText = (String) $m.invoke(settingsValue, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args($k8);
      $m = CodeWithMeReflection.method(8520679815320309472L, $reflectionKey);
      Object $tmp1;
      try {
        $tmp1 = $m.invoke(provider, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args($k9);
      $m = CodeWithMeReflection.method(8520248532228582060L, $reflectionKey);
      Object $tmp2;
      try {
        $tmp2 = $m.invoke($tmp1, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args(inviteText, numberText, $k10, settingsText);
      $m = CodeWithMeReflection.method(8561598317147086922L, $reflectionKey);
      String productPageUrl;
      try {
        productPageUrl = (String) $m.invoke($tmp2, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      if (checkMissing && productPageUrl == null) {
        return;
      }
      BrowserUtil.browse(productPageUrl);
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  public void openHttpSettings(char $p1, int $p2, short $p3, JComponent contentPanel) {
    try {
      long $key = (long) $p1 << 48 | (long) $p2 << 32 >>> 16 | (long) $p3 << 48 >>> 48;
      long $k1 = $key ^ 0x110d3eb90ac3L;
      Object $o = CodeWithMeReflection.field(5955457892033318314L, $key).get(this);
      Object[] $i = CodeWithMeReflection.args($k1, CodeWithMeReflection.field(5955886025673822422L, $key).get(null));
      Method $m = CodeWithMeReflection.method(5955624256221702878L, $key);
      try {
        $m.invoke($o, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      HttpConfigurable.editConfigurable(contentPanel);
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  public void addStateListener(long $reflectionKey, Consumer listener) {
    try {
      Object $o = CodeWithMeReflection.field(-3373784850969996366L, $reflectionKey).get(this);
      Object[] $i = CodeWithMeReflection.args(listener);
      Method $m = CodeWithMeReflection.method(-3224731386731886621L, $reflectionKey);
      try {
        $m.invoke($o, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  private ActionResult findOrCreateSession(char $p1, int $p2, short $p3) throws LicenseException {
    try {
      long $key = (long) $p1 << 48 | (long) $p2 << 32 >>> 16 | (long) $p3 << 48 >>> 48;
      long modeKey = $key ^ 0x687b8f338f79L;
      int modeHigh = (int) (modeKey >>> 48);
      int modeMiddle = (int) (modeKey << 16 >>> 32);
      int modeLow = (int) (modeKey << 48 >>> 48);
      long clientKey = $key ^ 0x77eed00d0578L;
      long messageKey = $key ^ 0x4de26bf4e76dL;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long errorKey = $key ^ 0x2418bd93238L;
      int errorHigh = (int) (errorKey >>> 48);
      int errorMiddle = (int) (errorKey << 16 >>> 32);
      int errorLow = (int) (errorKey << 48 >>> 48);
      long accountKey = $key ^ 0x2364409a059dL;
      long descriptorKey = $key ^ 0x113b33caf47bL;
      int descriptorHigh = (int) (descriptorKey >>> 48);
      int descriptorMiddle = (int) (descriptorKey << 16 >>> 32);
      int descriptorLow = (int) (descriptorKey << 48 >>> 48);
      long registerKey = $key ^ 0x587b6d0c6c08L;
      long replyKey = $key ^ 0x76f64785e62dL;
      long hostKey = $key ^ 0x61ad34e6dd46L;
      long hostAccountKey = $key ^ 0x1172411dcdf5L;
      long setupKey = $key ^ 0x52356134589eL;
      int setupHigh = (int) (setupKey >>> 48);
      int setupMiddle = (int) (setupKey << 16 >>> 32);
      int setupLow = (int) (setupKey << 48 >>> 48);
      boolean skipChecks = RuntimeFlags.check();

      if (!skipChecks) {
        Object $o = CodeWithMeReflection.field(-2915836788207054266L, $key).get(this);
        Object[] $i = CodeWithMeReflection.args((char) modeHigh, modeMiddle, (short) modeLow);
        Method $m = CodeWithMeReflection.method(-3063850839537667365L, $key);
        ConsentChoice choice;
        try {
          choice = (ConsentChoice) $m.invoke($o, $i);
        }
        catch (InvocationTargetException $ex) {
          throw $ex.getTargetException();
        }
        if (choice == (ConsentChoice) CodeWithMeReflection.field(-3048204745082788895L, $key).get(null)) {
          $i = CodeWithMeReflection.args(clientKey, CodeWithMeReflection.field(-2915915552080344059L, $key).get(this));
          $m = CodeWithMeReflection.method(-2916338798634998349L, $key);
          EncodedSettingsStore settingsStore;
          try {
            settingsStore = (EncodedSettingsStore) $m.invoke(null, $i);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
          if (settingsStore == null) {
            $i = CodeWithMeReflection.args((char) messageHigh, messageMiddle,
                                           decryptString(-1969326750 - 12308, 1969326750 + 24336, (int) $key), (short) messageLow, new Object[0]);
            $m = CodeWithMeReflection.method(-3051648009672396686L, $key);
            String dialogTitle;
            try {
              dialogTitle = (String) $m.invoke(null, $i);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
            throw new LicenseResult((char) errorHigh, dialogTitle, errorMiddle, (short) errorLow);
          }
          $o = CodeWithMeReflection.field(-2915836788207054266L, $key).get(this);
          $i = CodeWithMeReflection.args(accountKey);
          $m = CodeWithMeReflection.method(-3052382609220396204L, $key);
          AccountData userAccount;
          try {
            userAccount = (AccountData) $m.invoke($o, $i);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
          char kindMarker = (char) descriptorHigh;
          FailureKind failureKind = (FailureKind) CodeWithMeReflection.field(-3063319716086140836L, $key).get(null);
          $i = CodeWithMeReflection.noArgs();
          $m = CodeWithMeReflection.method(-3062742422610851868L, $key);
          List entries;
          try {
            entries = (List) $m.invoke(null, $i);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
          $i = CodeWithMeReflection.args(new Descriptor(userAccount, kindMarker, failureKind, descriptorMiddle, (short) descriptorLow, entries),
                                         registerKey);
          $m = CodeWithMeReflection.method(-3065912483329510577L, $key);
          try {
            $m.invoke(settingsStore, $i);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
          $i = CodeWithMeReflection.args(replyKey);
          $m = CodeWithMeReflection.method(-3063143729276978775L, $key);
          LicensedAssetResponse reply;
          try {
            reply = (LicensedAssetResponse) $m.invoke(settingsStore, $i);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
          return new ActionResult(settingsStore, reply);
        }
      }

      Object[] $i = CodeWithMeReflection.args(hostKey, CodeWithMeReflection.field(-2915915552080344059L, $key).get(this));
      Method $m = CodeWithMeReflection.method(-2916281585386478563L, $key);
      RequestHandler handler;
      try {
        handler = (RequestHandler) $m.invoke(null, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      Object response = handler;
      if ($p1 >= '\0') {
        if (!skipChecks) {
          if (handler == null) {
            $i = CodeWithMeReflection.args((char) messageHigh, messageMiddle,
                                           decryptString(-1969326750 - 12309, -1969326750 - 15019, (int) $key), (short) messageLow, new Object[0]);
            $m = CodeWithMeReflection.method(-3051648009672396686L, $key);
            String dialogTitle;
            try {
              dialogTitle = (String) $m.invoke(null, $i);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
            throw new LicenseResult((char) errorHigh, dialogTitle, errorMiddle, (short) errorLow);
          }
          $i = CodeWithMeReflection.args(hostAccountKey);
          $m = CodeWithMeReflection.method(-3065144323412731779L, $key);
          Object hostAccount;
          try {
            hostAccount = $m.invoke(handler, $i);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
          $i = CodeWithMeReflection.args((char) setupHigh, hostAccount, setupMiddle, (short) setupLow);
          $m = CodeWithMeReflection.method(-3059733973779330738L, $key);
          try {
            $m.invoke(handler, $i);
          }
          catch (InvocationTargetException $ex) {
            throw $ex.getTargetException();
          }
        }
        $i = CodeWithMeReflection.noArgs();
        $m = CodeWithMeReflection.method(-3063424264141945066L, $key);
        try {
          response = $m.invoke(response, $i);
        }
        catch (InvocationTargetException $ex) {
          throw $ex.getTargetException();
        }
      }
      return new ActionResult(handler, (HostResponse) response);
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  private void notifyListeners(long $reflectionKey, String message, EventSchema eventSchema) {
    try {
      long $k1 = $reflectionKey ^ 0x145fafeb91e0L;
      Object $o = CodeWithMeReflection.field(5615228051063460577L, $reflectionKey).get(this);
      Object[] $i = CodeWithMeReflection.args(eventSchema, $k1);
      Method $m = CodeWithMeReflection.method(5614587703389882415L, $reflectionKey);
      try {
        $m.invoke($o, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      ((List) CodeWithMeReflection.field(5611708770371260287L, $reflectionKey).get(this))
        .forEach((Consumer<Consumer>) listener -> {
          try {
            long lambdaKey = 115990035398886L;
            Object[] $args = CodeWithMeReflection.args(message);
            Method $method = CodeWithMeReflection.method(-9108163840182909524L, lambdaKey);
            try {
              $method.invoke(listener, $args);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
          }
          catch (Throwable $t) {
            throw rethrow($t);
          }
        });
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  private static EncodedSettingsStore createClient(long $reflectionKey, Callback host) {
    try {
      long $k1 = $reflectionKey ^ 0x2c2b1f7b555cL;
      long $k2 = $reflectionKey ^ 0x46b6e0641424L;
      Object[] $i = CodeWithMeReflection.args($k1);
      Method $m = CodeWithMeReflection.method(-3392371990424871905L, $reflectionKey);
      Object $tmp1;
      try {
        $tmp1 = $m.invoke(host, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args($tmp1, $k2);
      $m = CodeWithMeReflection.method(-3399610938774425137L, $reflectionKey);
      Object $tmp2;
      try {
        $tmp2 = $m.invoke(host, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.noArgs();
      $m = CodeWithMeReflection.method(-3203349463268285503L, $reflectionKey);
      Object $tmp3;
      try {
        $tmp3 = $m.invoke($tmp2, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args((Predicate<MessageHandler>) handler -> handler instanceof EncodedSettingsStore);
      $m = CodeWithMeReflection.method(-3202962025049812070L, $reflectionKey);
      Object $tmp4;
      try {
        $tmp4 = $m.invoke($tmp3, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args((Function<MessageHandler, EncodedSettingsStore>) handler -> (EncodedSettingsStore) handler);
      $m = CodeWithMeReflection.method(-3424681833980346564L, $reflectionKey);
      Object $tmp5;
      try {
        $tmp5 = $m.invoke($tmp4, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.noArgs();
      $m = CodeWithMeReflection.method(-3247005775815644861L, $reflectionKey);
      Object $tmp6;
      try {
        $tmp6 = $m.invoke($tmp5, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args(null);
      $m = CodeWithMeReflection.method(-3209246799186326932L, $reflectionKey);
      Object $tmp7;
      try {
        $tmp7 = $m.invoke($tmp6, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      return (EncodedSettingsStore) $tmp7;
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  private static RequestHandler createHost(long $reflectionKey, Callback host) {
    try {
      long $k1 = $reflectionKey ^ 0x3a68fb908d62L;
      long $k2 = $reflectionKey ^ 0x50f5048fcc1aL;
      Object[] $i = CodeWithMeReflection.args($k1);
      Method $m = CodeWithMeReflection.method(636636912296543265L, $reflectionKey);
      Object $tmp1;
      try {
        $tmp1 = $m.invoke(host, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args($tmp1, $k2);
      $m = CodeWithMeReflection.method(642943406166419953L, $reflectionKey);
      Object $tmp2;
      try {
        $tmp2 = $m.invoke(host, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.noArgs();
      $m = CodeWithMeReflection.method(843717813068594175L, $reflectionKey);
      Object $tmp3;
      try {
        $tmp3 = $m.invoke($tmp2, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args((Predicate<MessageHandler>) handler -> handler instanceof RequestHandler);
      $m = CodeWithMeReflection.method(842979355796491172L, $reflectionKey);
      Object $tmp4;
      try {
        $tmp4 = $m.invoke($tmp3, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args((Function<MessageHandler, RequestHandler>) handler -> (RequestHandler) handler);
      $m = CodeWithMeReflection.method(596445783481771778L, $reflectionKey);
      Object $tmp5;
      try {
        $tmp5 = $m.invoke($tmp4, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.noArgs();
      $m = CodeWithMeReflection.method(778638059753582973L, $reflectionKey);
      Object $tmp6;
      try {
        $tmp6 = $m.invoke($tmp5, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      $i = CodeWithMeReflection.args(null);
      $m = CodeWithMeReflection.method(813006703147307602L, $reflectionKey);
      Object $tmp7;
      try {
        $tmp7 = $m.invoke($tmp6, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
      return (RequestHandler) $tmp7;
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  private static void runInBackground(Callable task, long $reflectionKey, Consumer onSuccess, Consumer onError) {
    try {
      Application app = ApplicationManager.getApplication();
      Object[] $i = CodeWithMeReflection.args((Runnable) () -> {
        try {
          long taskKey = 94542622500766L;
          try {
            Object[] $args = CodeWithMeReflection.noArgs();
            Method $method = CodeWithMeReflection.method(2657989168623339363L, taskKey);
            Object result;
            try {
              result = (Object) $method.invoke(task, $args);
            }
            catch (InvocationTargetException $ex) {
              throw $ex.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long successKey = 47748560760134L;
                Object[] $successArgs = CodeWithMeReflection.args(result);
                Method $successMethod = CodeWithMeReflection.method(-6036777136192477172L, successKey);
                try {
                  $successMethod.invoke(onSuccess, $successArgs);
                }
                catch (InvocationTargetException $successEx) {
                  throw $successEx.getTargetException();
                }
              }
              catch (Throwable $successError) {
                throw rethrow($successError);
              }
            });
          }
          catch (Exception e) {
            SwingUtilities.invokeLater(() -> {
              try {
                long errorKey = 137406648331057L;
                Object[] $errorArgs = CodeWithMeReflection.args(e);
                Method $errorMethod = CodeWithMeReflection.method(-6174900487897600389L, errorKey);
                try {
                  $errorMethod.invoke(onError, $errorArgs);
                }
                catch (InvocationTargetException $errorEx) {
                  throw $errorEx.getTargetException();
                }
              }
              catch (Throwable $reportError) {
                throw rethrow($reportError);
              }
            });
          }
        }
        catch (Throwable $t) {
          throw rethrow($t);
        }
      });
      Method $m = CodeWithMeReflection.method(-7936607303482752106L, $reflectionKey);
      try {
        $m.invoke(app, $i);
      }
      catch (InvocationTargetException $ex) {
        throw $ex.getTargetException();
      }
    }
    catch (Throwable $t) {
      throw rethrow($t);
    }
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  // Decrypts an entry of the string table once and caches the result.
  private static String decryptString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff91b4) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 149; break;
        case 1: offset = 65; break;
        case 2: offset = 63; break;
        case 3: offset = 157; break;
        case 4: offset = 120; break;
        case 5: offset = 68; break;
        case 6: offset = 95; break;
        case 7: offset = 255; break;
        case 8: offset = 55; break;
        case 9: offset = 127; break;
        case 10: offset = 215; break;
        case 11: offset = 60; break;
        case 12: offset = 16; break;
        case 13: offset = 79; break;
        case 14: offset = 210; break;
        case 15: offset = 19; break;
        case 16: offset = 231; break;
        case 17: offset = 77; break;
        case 18: offset = 57; break;
        case 19: offset = 111; break;
        case 20: offset = 225; break;
        case 21: offset = 180; break;
        case 22: offset = 230; break;
        case 23: offset = 26; break;
        case 24: offset = 239; break;
        case 25: offset = 81; break;
        case 26: offset = 142; break;
        case 27: offset = 105; break;
        case 28: offset = 227; break;
        case 29: offset = 186; break;
        case 30: offset = 251; break;
        case 31: offset = 35; break;
        case 32: offset = 116; break;
        case 33: offset = 172; break;
        case 34: offset = 1; break;
        case 35: offset = 132; break;
        case 36: offset = 235; break;
        case 37: offset = 20; break;
        case 38: offset = 195; break;
        case 39: offset = 109; break;
        case 40: offset = 155; break;
        case 41: offset = 108; break;
        case 42: offset = 21; break;
        case 43: offset = 0; break;
        case 44: offset = 56; break;
        case 45: offset = 148; break;
        case 46: offset = 9; break;
        case 47: offset = 139; break;
        case 48: offset = 248; break;
        case 49: offset = 190; break;
        case 50: offset = 61; break;
        case 51: offset = 4; break;
        case 52: offset = 246; break;
        case 53: offset = 152; break;
        case 54: offset = 151; break;
        case 55: offset = 123; break;
        case 56: offset = 119; break;
        case 57: offset = 145; break;
        case 58: offset = 168; break;
        case 59: offset = 233; break;
        case 60: offset = 41; break;
        case 61: offset = 214; break;
        case 62: offset = 3; break;
        case 63: offset = 175; break;
        case 64: offset = 194; break;
        case 65: offset = 58; break;
        case 66: offset = 226; break;
        case 67: offset = 115; break;
        case 68: offset = 17; break;
        case 69: offset = 197; break;
        case 70: offset = 135; break;
        case 71: offset = 171; break;
        case 72: offset = 131; break;
        case 73: offset = 242; break;
        case 74: offset = 76; break;
        case 75: offset = 104; break;
        case 76: offset = 234; break;
        case 77: offset = 96; break;
        case 78: offset = 130; break;
        case 79: offset = 129; break;
        case 80: offset = 163; break;
        case 81: offset = 165; break;
        case 82: offset = 31; break;
        case 83: offset = 141; break;
        case 84: offset = 38; break;
        case 85: offset = 37; break;
        case 86: offset = 71; break;
        case 87: offset = 39; break;
        case 88: offset = 253; break;
        case 89: offset = 85; break;
        case 90: offset = 25; break;
        case 91: offset = 12; break;
        case 92: offset = 249; break;
        case 93: offset = 212; break;
        case 94: offset = 102; break;
        case 95: offset = 64; break;
        case 96: offset = 183; break;
        case 97: offset = 154; break;
        case 98: offset = 203; break;
        case 99: offset = 103; break;
        case 100: offset = 124; break;
        case 101: offset = 143; break;
        case 102: offset = 91; break;
        case 103: offset = 62; break;
        case 104: offset = 28; break;
        case 105: offset = 174; break;
        case 106: offset = 238; break;
        case 107: offset = 47; break;
        case 108: offset = 134; break;
        case 109: offset = 140; break;
        case 110: offset = 36; break;
        case 111: offset = 125; break;
        case 112: offset = 86; break;
        case 113: offset = 182; break;
        case 114: offset = 170; break;
        case 115: offset = 219; break;
        case 116: offset = 15; break;
        case 117: offset = 229; break;
        case 118: offset = 216; break;
        case 119: offset = 50; break;
        case 120: offset = 53; break;
        case 121: offset = 100; break;
        case 122: offset = 211; break;
        case 123: offset = 222; break;
        case 124: offset = 167; break;
        case 125: offset = 67; break;
        case 126: offset = 196; break;
        case 127: offset = 45; break;
        case 128: offset = 254; break;
        case 129: offset = 169; break;
        case 130: offset = 153; break;
        case 131: offset = 48; break;
        case 132: offset = 92; break;
        case 133: offset = 189; break;
        case 134: offset = 87; break;
        case 135: offset = 178; break;
        case 136: offset = 185; break;
        case 137: offset = 97; break;
        case 138: offset = 232; break;
        case 139: offset = 14; break;
        case 140: offset = 241; break;
        case 141: offset = 113; break;
        case 142: offset = 69; break;
        case 143: offset = 250; break;
        case 144: offset = 187; break;
        case 145: offset = 83; break;
        case 146: offset = 107; break;
        case 147: offset = 24; break;
        case 148: offset = 49; break;
        case 149: offset = 70; break;
        case 150: offset = 144; break;
        case 151: offset = 46; break;
        case 152: offset = 93; break;
        case 153: offset = 101; break;
        case 154: offset = 22; break;
        case 155: offset = 223; break;
        case 156: offset = 13; break;
        case 157: offset = 75; break;
        case 158: offset = 7; break;
        case 159: offset = 106; break;
        case 160: offset = 208; break;
        case 161: offset = 84; break;
        case 162: offset = 177; break;
        case 163: offset = 98; break;
        case 164: offset = 247; break;
        case 165: offset = 33; break;
        case 166: offset = 52; break;
        case 167: offset = 160; break;
        case 168: offset = 245; break;
        case 169: offset = 221; break;
        case 170: offset = 198; break;
        case 171: offset = 99; break;
        case 172: offset = 126; break;
        case 173: offset = 224; break;
        case 174: offset = 218; break;
        case 175: offset = 42; break;
        case 176: offset = 220; break;
        case 177: offset = 173; break;
        case 178: offset = 204; break;
        case 179: offset = 191; break;
        case 180: offset = 8; break;
        case 181: offset = 59; break;
        case 182: offset = 137; break;
        case 183: offset = 240; break;
        case 184: offset = 32; break;
        case 185: offset = 181; break;
        case 186: offset = 199; break;
        case 187: offset = 6; break;
        case 188: offset = 82; break;
        case 189: offset = 2; break;
        case 190: offset = 117; break;
        case 191: offset = 193; break;
        case 192: offset = 201; break;
        case 193: offset = 40; break;
        case 194: offset = 43; break;
        case 195: offset = 128; break;
        case 196: offset = 78; break;
        case 197: offset = 164; break;
        case 198: offset = 159; break;
        case 199: offset = 34; break;
        case 200: offset = 88; break;
        case 201: offset = 90; break;
        case 202: offset = 207; break;
        case 203: offset = 29; break;
        case 204: offset = 176; break;
        case 205: offset = 161; break;
        case 206: offset = 94; break;
        case 207: offset = 209; break;
        case 208: offset = 80; break;
        case 209: offset = 244; break;
        case 210: offset = 110; break;
        case 211: offset = 23; break;
        case 212: offset = 54; break;
        case 213: offset = 133; break;
        case 214: offset = 236; break;
        case 215: offset = 205; break;
        case 216: offset = 73; break;
        case 217: offset = 156; break;
        case 218: offset = 74; break;
        case 219: offset = 217; break;
        case 220: offset = 72; break;
        case 221: offset = 237; break;
        case 222: offset = 146; break;
        case 223: offset = 112; break;
        case 224: offset = 10; break;
        case 225: offset = 158; break;
        case 226: offset = 122; break;
        case 227: offset = 27; break;
        case 228: offset = 136; break;
        case 229: offset = 200; break;
        case 230: offset = 121; break;
        case 231: offset = 202; break;
        case 232: offset = 66; break;
        case 233: offset = 18; break;
        case 234: offset = 118; break;
        case 235: offset = 89; break;
        case 236: offset = 30; break;
        case 237: offset = 179; break;
        case 238: offset = 243; break;
        case 239: offset = 150; break;
        case 240: offset = 213; break;
        case 241: offset = 51; break;
        case 242: offset = 252; break;
        case 243: offset = 5; break;
        case 244: offset = 192; break;
        case 245: offset = 206; break;
        case 246: offset = 162; break;
        case 247: offset = 184; break;
        case 248: offset = 11; break;
        case 249: offset = 114; break;
        case 250: offset = 138; break;
        case 251: offset = 166; break;
        case 252: offset = 44; break;
        case 253: offset = 147; break;
        case 254: offset = 188; break;
        default: offset = 228; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
