package com.intellij.ide.license.dialogs.ui;

import com.intellij.common.license.LicenseData;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.AssetSource;
import com.intellij.ide.license.AuthException;
import com.intellij.ide.license.Environment;
import com.intellij.ide.license.ProductDetails;
import com.intellij.ide.license.UrlBuilder;
import com.intellij.ide.license.consent.LicenseMode;
import com.intellij.ide.consent.SurveyStatus;
import com.intellij.ide.consent.TaskOwner;
import com.intellij.ide.dialogs.AccountSession;
import com.intellij.ide.dialogs.Descriptor;
import com.intellij.ide.dialogs.SurveyContext;
import com.intellij.ide.eventlog.EventLogger;
import com.intellij.ide.license.eventlog.MessageKind;
import com.intellij.ide.reflect.AccountManager;
import com.intellij.ide.license.reflect.AssetHolder;
import com.intellij.ide.license.reflect.AssetRequest;
import com.intellij.ide.license.reflect.AssetsConfig;
import com.intellij.ide.reflect.AuthContext;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.reflect.ServerAssetCache;
import com.intellij.ide.license.reflect.ServerLicenseData;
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

/**
 * Builds the dialog actions, opens the related pages and resolves the license connection in the background.
 * Members of other classes are reached through {@link ReflectionHelper} with keys derived from the caller's key.
 */
public class BoxHandler {

  private static final Logger LOG;

  /**
   * Shift values of the string cipher, indexed by the first encoded character.
   */
  private static final int[] DECODE_SHIFTS = {
    131, 153, 166, 22, 213, 120, 46, 129, 72, 91,
    45, 81, 57, 217, 197, 196, 89, 44, 189, 24,
    174, 42, 243, 144, 249, 110, 168, 142, 188, 231,
    184, 155, 246, 218, 88, 172, 15, 219, 206, 214,
    18, 221, 48, 52, 10, 122, 51, 86, 253, 194,
    77, 76, 121, 94, 39, 6, 103, 222, 23, 111,
    16, 73, 5, 223, 31, 245, 90, 192, 105, 154,
    7, 128, 104, 173, 210, 85, 47, 202, 108, 230,
    61, 167, 80, 82, 123, 181, 125, 13, 0, 157,
    11, 102, 116, 175, 150, 64, 158, 229, 14, 241,
    68, 140, 95, 33, 93, 2, 201, 200, 211, 29,
    21, 232, 193, 119, 74, 83, 53, 27, 204, 191,
    198, 233, 145, 133, 41, 132, 235, 146, 134, 170,
    147, 36, 199, 100, 244, 97, 164, 242, 136, 163,
    19, 183, 58, 212, 224, 255, 79, 32, 135, 67,
    237, 148, 252, 137, 215, 96, 236, 251, 75, 176,
    247, 139, 186, 160, 185, 156, 38, 118, 114, 250,
    240, 124, 177, 117, 28, 187, 4, 17, 55, 1,
    49, 209, 254, 205, 65, 226, 138, 203, 234, 162,
    127, 141, 109, 169, 207, 98, 87, 56, 178, 228,
    78, 152, 50, 225, 182, 220, 8, 248, 208, 84,
    12, 71, 35, 159, 92, 99, 62, 130, 112, 161,
    179, 165, 126, 149, 43, 63, 239, 227, 190, 66,
    195, 20, 60, 70, 9, 216, 106, 180, 54, 37,
    34, 3, 69, 113, 101, 151, 59, 238, 107, 115,
    30, 143, 40, 26, 171, 25
  };

  private final List<Consumer<String>> listeners = new ArrayList<>();

  @NotNull private final SurveyContext proxyFactory;

  @NotNull private final SurveyStatus connector;

  @NotNull private final EventLogger context;

  @NotNull private final Runnable onClose;

  @Nullable private Descriptor client;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  static {
    long key = 18507711185969L;
    String[] decoded = new String[20];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 24;
    int index = -1;
    int xorKey = 114;
    boolean secondPart = false;
    int[] masks = {51, 20, 14, 121, 70, 15, 87};
    // Each chunk is prefixed by its length; the data holds two parts with different keys.
    while (true) {
      index++;
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      if (chars.length <= 1) {
        chars[position] = (char) (chars[position] ^ (xorKey ^ masks[position % 7]));
        position++;
      }
      while (position < chars.length) {
        chars[position] = (char) (chars[position] ^ (xorKey ^ masks[position % 7]));
        position++;
      }
      decoded[count++] = new String(chars).intern();
      index += chunkLength;
      if (index < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = 15;
      index = -1;
      xorKey = 116;
      secondPart = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[20];
    LOG = Logger.getInstance(decode(-697161330 - -25022, -697161330 - -(char) -16725, (int) key));
  }

  public BoxHandler(@NotNull long mirrorKey, @NotNull SurveyContext factory, @NotNull EventLogger eventLogger, @NotNull Runnable onCloseTask) {
    try {
      long accountKey = mirrorKey ^ 0x160db0bb835fL;
      this.proxyFactory = factory;
      Object[] accountArgs = ReflectionHelper.args((char) (int) (accountKey >>> 48), (int) (accountKey << 16 >>> 32), (short) (int) (accountKey << 48 >>> 48));
      AccountManager manager = (AccountManager) invoke(ReflectionHelper.method(-4943570156041625627L, mirrorKey), factory, accountArgs);
      this.connector = new TaskOwner(manager, (AuthContext) ReflectionHelper.field(-4943265657318873547L, mirrorKey).get(null));
      this.onClose = onCloseTask;
      this.context = eventLogger;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public Descriptor getClient(char first, int second, short third) {
    try {
      return (Descriptor)
        ReflectionHelper.field(5725207994527277518L, (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullAppName(long mirrorKey) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }

  @NotNull
  public String getVersionName2(long mirrorKey) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Creates the dialog actions; the policy action is added and made default when the product asks for it.
   */
  public List createActions(char first, int second, short third) {
    try {
      long mirrorKey = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
      long messageKey = mirrorKey ^ 0x5e4f00392a8fL;
      long appNameKey = mirrorKey ^ 0x5640b0c50741L;
      long productKey = mirrorKey ^ 0x4ab926978b11L;
      long policyFlagKey = mirrorKey ^ 0x7036c2f36bcbL;
      Object[] mainLabelArgs = ReflectionHelper.args(messageKey, decode(-897436290 - 5969, -897436290 - -16651, (int) mirrorKey), new Object[0]);
      String mainLabel = (String) invoke(ReflectionHelper.method(-8008464205276672475L, mirrorKey), null, mainLabelArgs);
      AbstractAction mainAction = new MainAction(this, mainLabel);
      Object[] consentLabelArgs = ReflectionHelper.args(messageKey, decode(-897436290 - 5970, -897436290 - 7088, (int) mirrorKey), new Object[0]);
      String consentLabel = (String) invoke(ReflectionHelper.method(-8008464205276672475L, mirrorKey), null, consentLabelArgs);
      ConsentPage consentPage = new ConsentPage(this, consentLabel);
      String policyFormat = decode(-897436290 - 5967, 897436290 - 9122, (int) mirrorKey);
      Object[] formatArgs = new Object[1];
      Object[] appNameArgs = ReflectionHelper.args(appNameKey);
      String appName = (String) invoke(ReflectionHelper.method(-7883050259026976378L, mirrorKey), this, appNameArgs);
      formatArgs[0] = appName;
      Object[] policyLabelArgs = ReflectionHelper.args(messageKey, policyFormat, formatArgs);
      String policyLabel = (String) invoke(ReflectionHelper.method(-8008464205276672475L, mirrorKey), null, policyLabelArgs);
      AbstractAction policyAction = new PolicyLinkAction(this, policyLabel);
      Object productOwner = ReflectionHelper.field(-7883099558751760090L, mirrorKey).get(this);
      Object[] productArgs = ReflectionHelper.args((char) (int) (productKey >>> 48), (int) (productKey << 16 >>> 32), (short) (int) (productKey << 48 >>> 48));
      ProductDetails product = (ProductDetails) invoke(ReflectionHelper.method(-7837796210936436751L, mirrorKey), productOwner, productArgs);
      if (product != null) {
        Object[] policyFlagArgs = ReflectionHelper.args(policyFlagKey);
        boolean showPolicy = (Boolean) invoke(ReflectionHelper.method(-7858276818658065209L, mirrorKey), product, policyFlagArgs);
        if (showPolicy) {
          policyAction.putValue(decode(-897436290 - 5968, -897436290 - -16661, (int) mirrorKey), true);
          Object[] listArgs = ReflectionHelper.args(new Action[]{policyAction, mainAction, consentPage});
          return (List) invoke(ReflectionHelper.method(-7854271409227099586L, mirrorKey), null, listArgs);
        }
      }
      mainAction.putValue(decode(-897436290 - 5973, -897436290 - -15476, (int) mirrorKey), true);
      Action[] actions = new Action[2];
      actions[0] = mainAction;
      actions[1] = consentPage;
      Object[] listArgs = ReflectionHelper.args(actions);
      return (List) invoke(ReflectionHelper.method(-7854271409227099586L, mirrorKey), null, listArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void browseUrl(char first, int second, short third) {
    try {
      long mirrorKey = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
      long logKey = mirrorKey ^ 0x7b10166c8f17L;
      long providerKey = mirrorKey ^ 0x5034a5058eb4L;
      long builderKey = mirrorKey ^ 0x73eccfc23154L;
      long productKey = mirrorKey ^ 0x61b7caf44086L;
      long urlKey = mirrorKey ^ 0xb147d1304c0L;
      Object eventTarget = ReflectionHelper.field(6416204571729900106L, mirrorKey).get(this);
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(6416050528364127236L, mirrorKey).get(null),
        ReflectionHelper.field(6416985976721804803L, mirrorKey).get(null));
      invoke(ReflectionHelper.method(6415960695950555938L, mirrorKey), eventTarget, logArgs);
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      Object provider = invoke(ReflectionHelper.method(6572126811389760280L, mirrorKey), null, providerArgs);
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      UrlBuilder urlBuilder = (UrlBuilder) invoke(ReflectionHelper.method(6581330497030011888L, mirrorKey), provider, builderArgs);
      Object productOwner = ReflectionHelper.field(6417261928585091761L, mirrorKey).get(this);
      Object[] productArgs = ReflectionHelper.args((char) (int) (productKey >>> 48), (int) (productKey << 16 >>> 32), (short) (int) (productKey << 48 >>> 48));
      Object product = invoke(ReflectionHelper.method(6389946865258392678L, mirrorKey), productOwner, productArgs);
      Object[] urlArgs = ReflectionHelper.args((char) (int) (urlKey >>> 48), product, false, (int) (urlKey << 16 >>> 32), (short) (int) (urlKey << 48 >>> 48));
      String url = (String) invoke(ReflectionHelper.method(6397411771341415638L, mirrorKey), urlBuilder, urlArgs);
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves the license connection in the background and reports the result on the UI thread.
   *
   * @param onStart  run before the background work starts
   * @param onFinish run once the result or the error has been handled
   */
  public void runAsync(char first, int second, Runnable onStart, short third, Runnable onFinish) {
    try {
      long mirrorKey = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
      long logKey = mirrorKey ^ 0x452d5ea3158dL;
      long backgroundKey = mirrorKey ^ 0x8b476faec7fL;
      Object eventTarget = ReflectionHelper.field(-2307010577114843973L, mirrorKey).get(this);
      Object[] logArgs = ReflectionHelper.args(logKey);
      invoke(ReflectionHelper.method(-2307339633548947940L, mirrorKey), eventTarget, logArgs);
      onStart.run();
      Object[] backgroundArgs = ReflectionHelper.args((Callable<KeyHandler>) () -> {
        try {
          long lambdaKey = 37405937272160L;
          long connectKey = lambdaKey ^ 0x3f6c510f4214L;
          Object[] connectArgs = ReflectionHelper.args((char) (int) (connectKey >>> 48), (int) (connectKey << 16 >>> 32),
            (short) (int) (connectKey << 48 >>> 48));
          return (KeyHandler) invoke(ReflectionHelper.method(-8744040074724031984L, lambdaKey), this, connectArgs);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, backgroundKey, (Consumer<KeyHandler>) result -> {
        try {
          long lambdaKey = 20718381084635L;
          long messageKey = lambdaKey ^ 0x3162eafa140dL;
          long notifyKey = lambdaKey ^ 0x45c30bce46e3L;
          long sessionKey = lambdaKey ^ 0x2594cc54b593L;
          long logKey2 = lambdaKey ^ 0x786b326d8318L;
          long reportKey = lambdaKey ^ 0x147ab2ce9788L;
          long stateKey = lambdaKey ^ 0x62131f3fff3eL;
          if ((LicenseData) ReflectionHelper.field(-6045560826318360693L, lambdaKey).get(result) == null) {
            ((Logger) ReflectionHelper.field(-6045676233305466842L, lambdaKey).get(null))
              .error(decode(541188030 - (char) -16618, -541188030 - -(char) -10434, (int) lambdaKey));
            Object[] messageArgs = ReflectionHelper.args(messageKey,
              decode(541188030 - (char) -16617, 541188030 - (char) -14711, (int) lambdaKey), new Object[0]);
            Object message = invoke(ReflectionHelper.method(-5882168330578644825L, lambdaKey), null, messageArgs);
            Object[] notifyArgs = ReflectionHelper.args(message, notifyKey, ReflectionHelper.field(-6045269326278529845L, lambdaKey).get(null));
            invoke(ReflectionHelper.method(-6045652758218072958L, lambdaKey), this, notifyArgs);
            return;
          }
          try {
            Object logTarget = ReflectionHelper.field(-6044968031609475164L, lambdaKey).get(this);
            Object sessionOwner = ReflectionHelper.field(-6044968031609475164L, lambdaKey).get(this);
            Object[] sessionArgs = ReflectionHelper.args((char) (int) (sessionKey >>> 48), (int) (sessionKey << 16 >>> 32),
              (short) (int) (sessionKey << 48 >>> 48));
            Object session = invoke(ReflectionHelper.method(-5928739378075002509L, lambdaKey), sessionOwner, sessionArgs);
            Object[] resultLogArgs = ReflectionHelper.args(session, ReflectionHelper.field(-6046045920745522246L, lambdaKey).get(result), logKey2);
            invoke(ReflectionHelper.method(-5881099531226755063L, lambdaKey), logTarget, resultLogArgs);
            ((Runnable) ReflectionHelper.field(-6045969396188806507L, lambdaKey).get(this)).run();
            Object[] reportArgs = ReflectionHelper.args((char) (int) (reportKey >>> 48), (int) (reportKey << 16 >>> 32),
              (short) (int) (reportKey << 48 >>> 48));
            invoke(ReflectionHelper.method(-6045889903269432754L, lambdaKey), this, reportArgs);
            Object stateTarget = ReflectionHelper.field(-6044968031609475164L, lambdaKey).get(this);
            Object[] stateArgs = ReflectionHelper.args(false, stateKey);
            invoke(ReflectionHelper.method(-6045775891456600039L, lambdaKey), stateTarget, stateArgs);
          } catch (Exception e) {
            ((Logger) ReflectionHelper.field(-6045676233305466842L, lambdaKey).get(null)).error(e);
            Object[] notifyArgs = ReflectionHelper.args(e.getMessage(), notifyKey, ReflectionHelper.field(-6045269326278529845L, lambdaKey).get(null));
            invoke(ReflectionHelper.method(-6045652758218072958L, lambdaKey), this, notifyArgs);
          } finally {
            onFinish.run();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long lambdaKey = 5861072441894L;
          long detailsKey = lambdaKey ^ 0xb4261c00af0L;
          long notifyKey = lambdaKey ^ 0x52407754fb1eL;
          ((Logger) ReflectionHelper.field(1289268626831238619L, lambdaKey).get(null)).error(error);
          String message = error.getMessage();
          // Prefer the details of an auth failure when it has any.
          if (error instanceof AuthException) {
            AuthException authError = (AuthException) error;
            Object[] detailsArgs = ReflectionHelper.args(detailsKey);
            String details = (String) invoke(ReflectionHelper.method(1168582838529543990L, lambdaKey), authError, detailsArgs);
            if (!StringUtil.isEmpty(details)) {
              Object[] messageArgs = ReflectionHelper.args(detailsKey);
              message = (String) invoke(ReflectionHelper.method(1168582838529543990L, lambdaKey), authError, messageArgs);
            }
          }
          MessageKind kind;
          if (error instanceof LinkHandler) {
            kind = (MessageKind) ReflectionHelper.field(1288810571063750889L, lambdaKey).get(null);
          } else {
            kind = (MessageKind) ReflectionHelper.field(1290268171294527798L, lambdaKey).get(null);
          }
          Object[] notifyArgs = ReflectionHelper.args(message, notifyKey, kind);
          invoke(ReflectionHelper.method(1289315215570608511L, lambdaKey), this, notifyArgs);
          onFinish.run();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      invoke(ReflectionHelper.method(-2307728969421015389L, mirrorKey), null, backgroundArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void openBugReport(char first, int second, short third) {
    try {
      long mirrorKey = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
      long environmentKey = mirrorKey ^ 0x6d116bec29L;
      long detailsKey = mirrorKey ^ 0x71eb1e146d08L;
      long numberKey = mirrorKey ^ 0xcbc9182340dL;
      long productKey = mirrorKey ^ 0x31ee7e9a221bL;
      long productTextKey = mirrorKey ^ 0x6a7cf57cbf70L;
      long ownerKey = mirrorKey ^ 0x5904ea79c413L;
      long ownerTextKey = mirrorKey ^ 0x7e807e6b41c1L;
      long systemKey = mirrorKey ^ 0x23b57bac53c9L;
      long urlFactoryKey = mirrorKey ^ 0x7133589ddb7eL;
      long urlKey = mirrorKey ^ 0x50ec41d2a969L;
      Object[] environmentArgs = ReflectionHelper.args(environmentKey);
      Environment environment = (Environment) invoke(ReflectionHelper.method(4155048781133083013L, mirrorKey), null, environmentArgs);
      Object[] detailsArgs = ReflectionHelper.args(detailsKey);
      Object details = invoke(ReflectionHelper.method(4154952128812095425L, mirrorKey), environment, detailsArgs);
      Object[] numberArgs = ReflectionHelper.args((char) (int) (numberKey >>> 48), (int) (numberKey << 16 >>> 32), (short) (int) (numberKey << 48 >>> 48));
      int number = (Integer) invoke(ReflectionHelper.method(4175972833762887914L, mirrorKey), details, numberArgs);
      String numberText = Integer.toString(number);
      Object productOwner = ReflectionHelper.field(4293023225889011756L, mirrorKey).get(this);
      Object[] productArgs = ReflectionHelper.args((char) (int) (productKey >>> 48), (int) (productKey << 16 >>> 32), (short) (int) (productKey << 48 >>> 48));
      ProductDetails product = (ProductDetails) invoke(ReflectionHelper.method(4193122318017793787L, mirrorKey), productOwner, productArgs);
      String productText;
      if (product == null) {
        productText = null;
      } else {
        Object[] productTextArgs = ReflectionHelper.args(productTextKey);
        productText = (String) invoke(ReflectionHelper.method(4170015258126705078L, mirrorKey), product, productTextArgs);
      }
      Object infoOwner = ReflectionHelper.field(4292545455093548454L, mirrorKey).get(this);
      Object[] ownerArgs = ReflectionHelper.args(ownerKey);
      Object info = invoke(ReflectionHelper.method(4190267471700253115L, mirrorKey), infoOwner, ownerArgs);
      Object[] ownerTextArgs = ReflectionHelper.args((char) (int) (ownerTextKey >>> 48), (int) (ownerTextKey << 16 >>> 32),
        (short) (int) (ownerTextKey << 48 >>> 48));
      String infoText = (String) invoke(ReflectionHelper.method(4198525524770525622L, mirrorKey), info, ownerTextArgs);
      Object[] systemArgs = ReflectionHelper.args(systemKey);
      Object system = invoke(ReflectionHelper.method(4163794931951163757L, mirrorKey), environment, systemArgs);
      Object[] urlFactoryArgs = ReflectionHelper.args(urlFactoryKey);
      Object urlFactory = invoke(ReflectionHelper.method(4192621960196011022L, mirrorKey), system, urlFactoryArgs);
      Object[] urlArgs = ReflectionHelper.args(urlKey, productText, numberText, infoText);
      String reportUrl = (String) invoke(ReflectionHelper.method(4235428819167105929L, mirrorKey), urlFactory, urlArgs);
      if (reportUrl == null) {
        return;
      }
      BrowserUtil.browse(reportUrl);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Opens the proxy settings.
   *
   * @param component the parent component
   */
  public void openProxySettings(long mirrorKey, JComponent component) {
    try {
      long logKey = mirrorKey ^ 0x1c2f492dd544L;
      Object eventTarget = ReflectionHelper.field(-6665922223509649347L, mirrorKey).get(this);
      Object[] logArgs = ReflectionHelper.args(logKey, ReflectionHelper.field(-6666047730169143693L, mirrorKey).get(null));
      invoke(ReflectionHelper.method(-6666369839867679532L, mirrorKey), eventTarget, logArgs);
      HttpConfigurable.editConfigurable(component);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public void addListener(long mirrorKey, Consumer consumer) {
    try {
      Object listenerList = ReflectionHelper.field(5184538914691045234L, mirrorKey).get(this);
      Object[] addArgs = ReflectionHelper.args(consumer);
      invoke(ReflectionHelper.method(5016362645366679379L, mirrorKey), listenerList, addArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Acquires the license data from the server cache or from the local holder, depending on the license mode.
   *
   * @return the source together with its license data
   * @throws AuthException when no source is available
   */
  private KeyHandler resolveConnection(char first, int second, short third) throws AuthException {
    try {
      long mirrorKey = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
      long modeKey = mirrorKey ^ 0x788e247e9ed9L;
      long remoteKey = mirrorKey ^ 0x10413cd024b8L;
      long messageKey = mirrorKey ^ 0x3edc5bd17ca2L;
      long errorKey = mirrorKey ^ 0x105baba12c1eL;
      long sessionKey = mirrorKey ^ 0x42c0e99c3b34L;
      long requestKey = mirrorKey ^ 0x777b2ec5b931L;
      long acquireKey = mirrorKey ^ 0x54c0719f1bd4L;
      long dataKey = mirrorKey ^ 0x37963b46ccb4L;
      long localKey = mirrorKey ^ 0x1f3efec3b7a8L;
      long refreshKey = mirrorKey ^ 0x11a7a82884e9L;
      long updateKey = mirrorKey ^ 0x6630c88c69e4L;
      Object modeOwner = ReflectionHelper.field(-4272450821587436927L, mirrorKey).get(this);
      Object[] modeArgs = ReflectionHelper.args(modeKey);
      LicenseMode mode = (LicenseMode) invoke(ReflectionHelper.method(-4186220458199594666L, mirrorKey), modeOwner, modeArgs);
      if (mode == (LicenseMode) ReflectionHelper.field(-4182885381095211510L, mirrorKey).get(null)) {
        Object[] remoteArgs = ReflectionHelper.args(remoteKey, ReflectionHelper.field(-4272515110108903669L, mirrorKey).get(this));
        ServerAssetCache cache = (ServerAssetCache) invoke(ReflectionHelper.method(-4272370439730741359L, mirrorKey), null, remoteArgs);
        if (cache == null) {
          Object[] messageArgs = ReflectionHelper.args(messageKey, decode(-1855295850 - 9873, 1855295850 + 10402, (int) mirrorKey), new Object[0]);
          String message = (String) invoke(ReflectionHelper.method(-4111407475299330040L, mirrorKey), null, messageArgs);
          throw new LinkHandler(message, errorKey);
        }
        Object sessionOwner = ReflectionHelper.field(-4272450821587436927L, mirrorKey).get(this);
        Object[] sessionArgs = ReflectionHelper.args(sessionKey);
        AccountSession session = (AccountSession) invoke(ReflectionHelper.method(-4250894658618218852L, mirrorKey), sessionOwner, sessionArgs);
        char requestHigh = (char) (int) (requestKey >>> 48);
        short requestLow = (short) (int) (requestKey << 48 >>> 48);
        AssetsConfig config = (AssetsConfig) ReflectionHelper.field(-4114396078061706601L, mirrorKey).get(null);
        Object[] assetsArgs = ReflectionHelper.noArgs();
        List assetsRequested = (List) invoke(ReflectionHelper.method(-4118659970334641721L, mirrorKey), null, assetsArgs);
        Object[] acquireArgs = ReflectionHelper.args(acquireKey,
          new AssetRequest(requestHigh, (int) (requestKey << 16 >>> 32), session, requestLow, config, assetsRequested));
        invoke(ReflectionHelper.method(-4114255178675740721L, mirrorKey), cache, acquireArgs);
        Object[] dataArgs = ReflectionHelper.args(dataKey);
        ServerLicenseData data = (ServerLicenseData) invoke(ReflectionHelper.method(-4114184474548118964L, mirrorKey), cache, dataArgs);
        return new KeyHandler(cache, data);
      }
      Object[] localArgs = ReflectionHelper.args(ReflectionHelper.field(-4272515110108903669L, mirrorKey).get(this),
        (char) (int) (localKey >>> 48), (int) (localKey << 16 >>> 32), (short) (int) (localKey << 48 >>> 48));
      AssetHolder holder = (AssetHolder) invoke(ReflectionHelper.method(-4272331236326497371L, mirrorKey), null, localArgs);
      if (holder == null) {
        Object[] messageArgs = ReflectionHelper.args(messageKey, decode(-1855295850 - 9872, 1855295850 + 14222, (int) mirrorKey), new Object[0]);
        String message = (String) invoke(ReflectionHelper.method(-4111407475299330040L, mirrorKey), null, messageArgs);
        throw new LinkHandler(message, errorKey);
      }
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      Object refreshed = invoke(ReflectionHelper.method(-4108761472190738070L, mirrorKey), holder, refreshArgs);
      Object[] updateArgs = ReflectionHelper.args(updateKey, refreshed);
      invoke(ReflectionHelper.method(-4108736584703696625L, mirrorKey), holder, updateArgs);
      Object[] dataArgs = ReflectionHelper.noArgs();
      LicenseData data = (LicenseData) invoke(ReflectionHelper.method(-4108895320966472655L, mirrorKey), holder, dataArgs);
      return new KeyHandler(holder, data);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Notifies the status and all listeners.
   *
   * @param amountText the message
   * @param type       the kind of the message
   */
  private void notifyListeners(String amountText, long mirrorKey, MessageKind type) {
    try {
      long statusKey = mirrorKey ^ 0x4cef8dcbe52bL;
      Object statusOwner = ReflectionHelper.field(-1514069360311008836L, mirrorKey).get(this);
      Object[] statusArgs = ReflectionHelper.args((char) (int) (statusKey >>> 48), (int) (statusKey << 16 >>> 32),
        (short) (int) (statusKey << 48 >>> 48), type);
      invoke(ReflectionHelper.method(-1513714999853050250L, mirrorKey), statusOwner, statusArgs);
      ((List) ReflectionHelper.field(-1515397112015750535L, mirrorKey).get(this)).forEach((Consumer<Consumer>) consumer -> {
        try {
          long lambdaKey = 95300678830204L;
          Object[] acceptArgs = ReflectionHelper.args(amountText);
          invoke(ReflectionHelper.method(-3925311251813910570L, lambdaKey), consumer, acceptArgs);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first server asset cache among the sources of the given context.
   */
  private static ServerAssetCache findRemoteHandler(long mirrorKey, SurveyContext proxyFactory) {
    try {
      long providerKey = mirrorKey ^ 0x3a6b41aff984L;
      long sourcesKey = mirrorKey ^ 0x363d1d11f306L;
      Object[] providerArgs = ReflectionHelper.args((char) (int) (providerKey >>> 48), (int) (providerKey << 16 >>> 32),
        (short) (int) (providerKey << 48 >>> 48));
      Object provider = invoke(ReflectionHelper.method(-2184249061874117276L, mirrorKey), proxyFactory, providerArgs);
      Object[] sourcesArgs = ReflectionHelper.args(provider, sourcesKey);
      Object sources = invoke(ReflectionHelper.method(-2187692412894553683L, mirrorKey), proxyFactory, sourcesArgs);
      Object[] streamArgs = ReflectionHelper.noArgs();
      Object stream = invoke(ReflectionHelper.method(-2197667460885079205L, mirrorKey), sources, streamArgs);
      Object[] filterArgs = ReflectionHelper.args((Predicate<AssetSource>) source -> source instanceof ServerAssetCache);
      Object filtered = invoke(ReflectionHelper.method(-2197572687458854586L, mirrorKey), stream, filterArgs);
      Object[] mapArgs = ReflectionHelper.args((Function<AssetSource, ServerAssetCache>) source -> (ServerAssetCache) source);
      Object mapped = invoke(ReflectionHelper.method(-2127826035857200445L, mirrorKey), filtered, mapArgs);
      Object[] firstArgs = ReflectionHelper.noArgs();
      Object found = invoke(ReflectionHelper.method(-2227402061766581155L, mirrorKey), mapped, firstArgs);
      Object[] fallbackArgs = ReflectionHelper.args(null);
      Object cache = invoke(ReflectionHelper.method(-2227568673458479972L, mirrorKey), found, fallbackArgs);
      return (ServerAssetCache) cache;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first local asset holder among the sources of the given context.
   */
  private static AssetHolder findLocalHandler(SurveyContext proxyFactory, char first, int second, short third) {
    try {
      long mirrorKey = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
      long providerKey = mirrorKey ^ 0x351483bc6a94L;
      long sourcesKey = mirrorKey ^ 0x3942df026016L;
      Object[] providerArgs = ReflectionHelper.args((char) (int) (providerKey >>> 48), (int) (providerKey << 16 >>> 32),
        (short) (int) (providerKey << 48 >>> 48));
      Object provider = invoke(ReflectionHelper.method(8268594015605147252L, mirrorKey), proxyFactory, providerArgs);
      Object[] sourcesArgs = ReflectionHelper.args(provider, sourcesKey);
      Object sources = invoke(ReflectionHelper.method(8265176415059167933L, mirrorKey), proxyFactory, sourcesArgs);
      Object[] streamArgs = ReflectionHelper.noArgs();
      Object stream = invoke(ReflectionHelper.method(8255201923268937803L, mirrorKey), sources, streamArgs);
      Object[] filterArgs = ReflectionHelper.args((Predicate<AssetSource>) source -> source instanceof AssetHolder);
      Object filtered = invoke(ReflectionHelper.method(8255283073058966102L, mirrorKey), stream, filterArgs);
      Object[] mapArgs = ReflectionHelper.args((Function<AssetSource, AssetHolder>) source -> (AssetHolder) source);
      Object mapped = invoke(ReflectionHelper.method(8171920069827557843L, mirrorKey), filtered, mapArgs);
      Object[] firstArgs = ReflectionHelper.noArgs();
      Object found = invoke(ReflectionHelper.method(8216433651168950093L, mirrorKey), mapped, firstArgs);
      Object[] fallbackArgs = ReflectionHelper.args(null);
      Object holder = invoke(ReflectionHelper.method(8216282505652440972L, mirrorKey), found, fallbackArgs);
      return (AssetHolder) holder;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs the callable on a pooled thread and hands its result or its failure to the UI thread.
   */
  private static void runInBackground(Callable callable, long mirrorKey, Consumer consumer, Consumer errorConsumer) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          long lambdaKey = 107503494952616L;
          try {
            Object[] callArgs = ReflectionHelper.noArgs();
            Object result = invoke(ReflectionHelper.method(-761418205138630558L, lambdaKey), callable, callArgs);
            SwingUtilities.invokeLater(() -> {
              try {
                long innerKey = 96714115689123L;
                Object[] acceptArgs = ReflectionHelper.args(result);
                invoke(ReflectionHelper.method(-6099704116931406583L, innerKey), consumer, acceptArgs);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          } catch (Exception ex) {
            SwingUtilities.invokeLater(() -> {
              try {
                long innerKey = 127608592364283L;
                Object[] acceptArgs = ReflectionHelper.args(ex);
                invoke(ReflectionHelper.method(8287006586120113489L, innerKey), errorConsumer, acceptArgs);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      invoke(ReflectionHelper.method(3547474407855238737L, mirrorKey), application, taskArgs);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Invokes the method and rethrows whatever the invoked code threw.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff8f74) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = DECODE_SHIFTS[chars[0] & 0xff];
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
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
