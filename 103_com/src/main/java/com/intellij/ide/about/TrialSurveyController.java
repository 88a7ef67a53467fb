package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ActionSession;
import com.intellij.ide.license.SurveyLinks;
import com.intellij.ide.license.dialog.AgreementEvent;
import com.intellij.ide.consent2.AsyncDispatcher;
import com.intellij.ide.license.dialog.SurveyMode;
import com.intellij.ide.consent2.TipsSource;
import com.intellij.ide.license.model.CardState;
import com.intellij.ide.consent.RemoteChannel;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.license.view.DeferredView;
import com.intellij.license.core.SurveyResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class TrialSurveyController extends AbstractAiLicenseAction implements SurveyListener {
  private static final Logger LOG;
  private final List<LicenseSection> handlers;
  private final AsyncDispatcher surveyState;
  private final Executor executor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decrypts the string table that decodeString reads from.
  static {
    String[] strings = new String[22];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    int key = 110;
    boolean lastPass = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 32;
            break;
          case 1:
            mask = 67;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 118;
            break;
          case 4:
            mask = 110;
            break;
          case 5:
            mask = 35;
            break;
          default:
            mask = 15;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPass) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 32;
      lastPass = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(TrialSurveyController.class);
  }

  public TrialSurveyController(
    @NotNull ActionContext context,
    @NotNull ActionSession session,
    @NotNull TipsSource tipsSource,
    @NotNull RemoteChannel remoteChannel,
    int keyHigh,
    byte keyMid,
    @NotNull DialogModel dialogModel,
    @NotNull List sections,
    int keyLow,
    @NotNull Executor executor
  ) throws IllegalAccessException {
    super(context, seed(keyHigh, keyMid, keyLow) ^ 0x2255e80509ceL, session, tipsSource, remoteChannel,
          (SurveyMode) readReflective(2268043755957208040L, seed(keyHigh, keyMid, keyLow), null));
    long seed = seed(keyHigh, keyMid, keyLow);
    long checkSeed = seed ^ 0x630483aa106fL;
    long listenerSeed = seed ^ 0x1b0b6222c49cL;
    long dispatcherSeed = seed ^ 0x78c865072befL;
    long registrationKey = seed ^ 0xd98726dcc24L;
    int registrationHigh = (int) (registrationKey >>> 32);
    int registrationMid = (int) (registrationKey << 32 >>> 56);
    int registrationLow = (int) (registrationKey << 40 >>> 40);
    this.executor = executor;
    invokeReflective(2264768039187111817L, seed, null, ReflectionHelper.args(checkSeed, sections));
    handlers = new ArrayList<>();
    invokeReflective(2247848706539706843L, seed, this, ReflectionHelper.args(
      readReflective(2269277809410815341L, seed, null),
      (Consumer<SurveyEvent>) event -> {
        long lambdaSeed = 133076788801465L;
        invokeReflective(7859995926198254814L, lambdaSeed, dialogModel, ReflectionHelper.args(
          lambdaSeed ^ 0x3e51846299f8L, readReflective(7889558545864902510L, lambdaSeed, null), event));
      },
      listenerSeed));
    invokeReflective(2238712964825425197L, seed, dialogModel, ReflectionHelper.args(
      readReflective(2269277809410815341L, seed, null),
      (Consumer<SurveyEvent>) event -> {
        long lambdaSeed = 117932481334534L;
        invokeReflective(5707172862872353903L, lambdaSeed, this, ReflectionHelper.args(
          lambdaSeed ^ 0x2c1b9573bb47L, readReflective(5747233007844845009L, lambdaSeed, null), event));
      },
      listenerSeed));
    invokeReflective(2023433037616872928L, seed, readReflective(2264836528994630932L, seed, this),
                     ReflectionHelper.args(dialogModel));
    invokeReflective(2051741383682483240L, seed, readReflective(2264836528994630932L, seed, this),
                     ReflectionHelper.args(sections));

    surveyState = new AsyncDispatcher(remoteChannel, tipsSource, session, dispatcherSeed);
    invokeReflective(2264945546989754936L, seed, this,
                     ReflectionHelper.args(registrationHigh, session, (byte) registrationMid, registrationLow));

    for (Object element : sections) {
      LicenseSection section = (LicenseSection) element;
      invokeReflective(2238712964825425197L, seed, section, ReflectionHelper.args(
        readReflective(2237787957331222707L, seed, null),
        (Consumer<CardHandler>) card -> {
          long lambdaSeed = 39194782324552L;
          invokeReflective(-3063085888826579423L, lambdaSeed, this, ReflectionHelper.args(
            lambdaSeed ^ 0x64fc61c82109L, readReflective(-3027494885935404479L, lambdaSeed, null), card));
        },
        listenerSeed));
      invokeReflective(2238712964825425197L, seed, section, ReflectionHelper.args(
        readReflective(2269277809410815341L, seed, null),
        (Consumer<SurveyEvent>) event -> {
          long lambdaSeed = 22589120213539L;
          invokeReflective(8076797678414283594L, lambdaSeed, this, ReflectionHelper.args(
            lambdaSeed ^ 0x53d2aea78462L, readReflective(8135535235240155892L, lambdaSeed, null), event));
        },
        listenerSeed));
      invokeReflective(2238712964825425197L, seed, section, ReflectionHelper.args(
        readReflective(2239387516462086969L, seed, null),
        (Consumer<DeferredView>) view -> {
          long lambdaSeed = 28380765255685L;
          invokeReflective(8804680168183908716L, lambdaSeed, this, ReflectionHelper.args(
            lambdaSeed ^ 0x5e9637b58e44L, readReflective(8839660371402481286L, lambdaSeed, null), view));
        },
        listenerSeed));
    }

    invokeReflective(2247848706539706843L, seed, this, ReflectionHelper.args(
      readReflective(2238388904149614224L, seed, null),
      (Consumer<AgreementEvent>) agreement -> {
        long lambdaSeed = 57150062554179L;
        long modeSeed = lambdaSeed ^ 0x510ca000f6e4L;
        long notifySeed = lambdaSeed ^ 0x74a397f69a02L;
        invokeReflective(7992184062754807087L, lambdaSeed, agreement, ReflectionHelper.args(
          readReflective(7965070577771303293L, lambdaSeed, null),
          (Supplier<SurveyMode>) () -> (SurveyMode) readReflective(571316544621599612L, 63804363244846L, null),
          modeSeed));
        invokeReflective(7993355339099832100L, lambdaSeed, dialogModel, ReflectionHelper.args(
          notifySeed, readReflective(7992024282335022953L, lambdaSeed, null), agreement));
        sections.forEach((Consumer<LicenseSection>) section -> {
          long sectionSeed = 134436396872035L;
          invokeReflective(3733013406396391940L, sectionSeed, section, ReflectionHelper.args(
            sectionSeed ^ 0x3d1d3775c722L, readReflective(3731537970011001417L, sectionSeed, null), agreement));
        });
      },
      listenerSeed));
  }

  private static void checkSurveyAvailable(long seed, List sections) {
    boolean noSections = (Boolean) invokeReflective(896563223183221343L, seed, sections, ReflectionHelper.noArgs());
    if (noSections) {
      throw new IllegalArgumentException(decodeString(1197717660 + (char) -32137, -1197717660 - 25818, (int) seed));
    }
    if (!ContainerUtil.exists(sections, h -> h instanceof LicenseModel)) {
      throw new IllegalStateException(decodeString(1197717660 + (char) -32138, -1197717660 - 30955, (int) seed));
    }
  }

  private void registerListeners(int keyHigh, ActionSession session, byte keyMid, int keyLow) {
    long seed = seed(keyHigh, keyMid, keyLow);
    long stageSeed = seed ^ 0x71d9e707d173L;
    long finalSeed = seed ^ 0x7c5f687827dfL;
    invokeReflective(-3222230524892638161L, seed, this, ReflectionHelper.args(
      stageSeed,
      readReflective(-3217887935106209074L, seed, null),
      readReflective(-3217697817384877276L, seed, null),
      (Function<LicenseSection, Runnable>) section -> {
        if (section instanceof DialogModel) {
          return null;
        }
        return () -> {
          long lambdaSeed = 55498584722002L;
          invokeReflective(-8617732167587022021L, lambdaSeed, this, ReflectionHelper.args(
            lambdaSeed ^ 0x75201bb67c13L,
            readReflective(-8605119270969943832L, lambdaSeed, null),
            (LicenseSection) ContainerUtil.find((List) readReflective(-8609101047561049348L, lambdaSeed, this),
                                                h -> h instanceof DialogModel)));
        };
      }));

    invokeReflective(-3194280015847300873L, seed, this, ReflectionHelper.args(
      finalSeed, readReflective(-3233478835140737638L, seed, null), session));
    invokeReflective(-3194280015847300873L, seed, this, ReflectionHelper.args(
      finalSeed,
      readReflective(-3217697817384877276L, seed, null),
      (LicenseSection) ContainerUtil.find((List) readReflective(-3221660008280198864L, seed, this),
                                          h -> h instanceof DialogModel)));
  }

  static List collectCompletions(long seed, @NotNull SurveyListener listener, List sections) {
    long messageSeed = seed ^ 0x47a82586117bL;
    long actionSeed = seed ^ 0x71e2e961f5dcL;
    ArrayList completions = new ArrayList<>();
    for (Object element : sections) {
      LicenseSection section = (LicenseSection) element;
      if (section instanceof Configurable2) {
        Object title = invokeReflective(7779519270668310396L, seed, null, ReflectionHelper.args(
          messageSeed, decodeString(1538237520 - 18329, -1538237520 - -26062, (int) seed), new Object[0]));
        Object action = invokeReflective(7540808574070691328L, seed, null, ReflectionHelper.args(
          actionSeed, title, (Supplier<CompletionStage>) listener::handleSurveyFailure));
        invokeReflective(7772646180450732585L, seed, completions, ReflectionHelper.args(action));
      }
      if (section instanceof ConfigModel) {
        Object title = invokeReflective(7779519270668310396L, seed, null, ReflectionHelper.args(
          messageSeed, decodeString(1538237520 - 18330, 1538237520 - (char) -24083, (int) seed), new Object[0]));
        Object description = invokeReflective(7779519270668310396L, seed, null, ReflectionHelper.args(
          messageSeed, decodeString(1538237520 - 18335, 1538237520 - 11418, (int) seed), new Object[0]));
        Object action = invokeReflective(7540740616950697010L, seed, null, ReflectionHelper.args(
          title, description, (Supplier<CompletionStage>) listener::showTrialSurvey));
        invokeReflective(7772646180450732585L, seed, completions, ReflectionHelper.args(action));
      }
      if (section instanceof LicenseModel) {
        Object title = invokeReflective(7779519270668310396L, seed, null, ReflectionHelper.args(
          messageSeed, decodeString(1538237520 - 18336, 1538237520 - 11908, (int) seed), new Object[0]));
        Object action = invokeReflective(7540808574070691328L, seed, null, ReflectionHelper.args(
          actionSeed, title, (Supplier<CompletionStage>) listener::startSurvey));
        invokeReflective(7772646180450732585L, seed, completions, ReflectionHelper.args(action));
      }
    }

    return completions;
  }

  @Override
  public CompletionStage<Void> startSurvey() {
    long seed = 16427833064668L;
    long stageSeed = seed ^ 0x49a939fc8a9dL;
    long cardSeed = seed ^ 0x53e928be3b0fL;
    long stateKey = seed ^ 0x5652bfb165aeL;
    int stateHigh = (int) (stateKey >>> 32);
    int stateMid = (int) (stateKey << 32 >>> 56);
    int stateLow = (int) (stateKey << 40 >>> 40);
    long fallbackSeed = seed ^ 0xdb3e6f6cdL;
    LicenseModel licenseModel = (LicenseModel) ContainerUtil.find((List) readReflective(9081623809330830450L, seed, this),
                                                                  h -> h instanceof LicenseModel);
    invokeReflective(9145006311468846517L, seed, this, ReflectionHelper.args(
      stageSeed, readReflective(9086651151612194406L, seed, null), licenseModel));
    CardHandler card = (CardHandler) invokeReflective(9112244734391281702L, seed, licenseModel, ReflectionHelper.args(
      readReflective(9087798132692696999L, seed, null), cardSeed));
    Object state = invokeReflective(9108665057011596270L, seed, card,
                                    ReflectionHelper.args(stateHigh, (byte) stateMid, stateLow));
    if (state == (CardState) readReflective(9104922446367753298L, seed, null)) {
      invokeReflective(9085105809217494998L, seed, licenseModel, ReflectionHelper.args(fallbackSeed));
    }
    return (CompletableFuture) invokeReflective(9136311038098728935L, seed, null, ReflectionHelper.args(null));
  }

  @Override
  public CompletionStage<Void> handleSurveyFailure() {
    long seed = 26785467001005L;
    long messageSeed = seed ^ 0x384f041793a5L;
    long notifySeed = seed ^ 0x4b75766e3a45L;
    long stageSeed = seed ^ 0x5f05a4e51eecL;
    LicenseSection failedConfig = (LicenseSection) ContainerUtil.find((List) readReflective(-1551069987588978685L, seed, this),
                                                                      h -> h instanceof Configurable2);
    if (failedConfig == null) {
      String message = (String) invokeReflective(-1646038827859700318L, seed, null, ReflectionHelper.args(
        messageSeed, decodeString(2050983360 - (char) -22701, -2050983360 - -(char) -23814, (int) seed), new Object[0]));
      invokeReflective(-1580480834890244672L, seed, this, ReflectionHelper.args(
        readReflective(-1578988659971748783L, seed, null), notifySeed, message, new MessageAction[0]));
      return (CompletableFuture) invokeReflective(-1551340544371656072L, seed, null,
                                                  ReflectionHelper.args(new IllegalArgumentException(message)));
    }
    invokeReflective(-1542341700375553596L, seed, this, ReflectionHelper.args(
      stageSeed, readReflective(-1555057193019721193L, seed, null), failedConfig));
    return (CompletableFuture) invokeReflective(-1532450004826623082L, seed, null, ReflectionHelper.args(null));
  }

  @Override
  public CompletionStage<Void> showTrialSurvey() {
    long seed = 111354645673046L;
    long modeSeed = seed ^ 0x2ba1526f48cdL;
    long stageSeed = seed ^ 0x221f18c28217L;
    long cardSeed = seed ^ 0x385f09803385L;
    long stateKey = seed ^ 0x3de49e8f6d24L;
    int stateHigh = (int) (stateKey >>> 32);
    int stateMid = (int) (stateKey << 32 >>> 56);
    int stateLow = (int) (stateKey << 40 >>> 40);
    long buildKey = seed ^ 0x3ea1ed162581L;
    int buildHigh = (int) (buildKey >>> 32);
    int buildMid = (int) (buildKey << 32 >>> 56);
    int buildLow = (int) (buildKey << 40 >>> 40);
    long fallbackSeed = seed ^ 0x40ada2ab32L;
    if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
      Object mode = (SurveyMode) invokeReflective(8543597336590680363L, seed, this, ReflectionHelper.args(modeSeed));
      if (mode == (SurveyMode) readReflective(8544988891139549700L, seed, null)) {
        ConfigModel configModel = (ConfigModel) ContainerUtil.find((List) readReflective(8539391188486771960L, seed, this),
                                                                   h -> h instanceof ConfigModel);
        invokeReflective(8530940843604854079L, seed, this, ReflectionHelper.args(
          stageSeed, readReflective(8543379768194836204L, seed, null), configModel));
        return (CompletableFuture) invokeReflective(8521049972670787437L, seed, null, ReflectionHelper.args(null));
      }
    }
    CardHandler card = (CardHandler) invokeReflective(8558146794238598060L, seed, this, ReflectionHelper.args(
      readReflective(8544511526841956141L, seed, null), cardSeed));
    Object state = invokeReflective(8566428314037547876L, seed, card,
                                    ReflectionHelper.args(stateHigh, (byte) stateMid, stateLow));
    boolean trialState = state == (CardState) readReflective(8561700300455742680L, seed, null);

    invokeReflective(8530940843604854079L, seed, this, ReflectionHelper.args(
      stageSeed,
      readReflective(8566527717993384287L, seed, null),
      invokeReflective(8568854027751435790L, seed, null, ReflectionHelper.noArgs())));
    CompletableFuture future;
    if (trialState) {
      Object builder = readReflective(8539812150718477832L, seed, this);
      Object timestamp = invokeReflective(8499706343498782212L, seed, null, ReflectionHelper.noArgs());
      future = (CompletableFuture) invokeReflective(8543706203453006920L, seed, builder,
                                                    ReflectionHelper.args(buildHigh, timestamp, (byte) buildMid, buildLow));
    }
    else {
      Object builder = readReflective(8539812150718477832L, seed, this);
      future = (CompletableFuture) invokeReflective(8543620426580021032L, seed, builder, ReflectionHelper.args(fallbackSeed));
    }

    return (CompletableFuture) invokeReflective(8568897449274874636L, seed, future, ReflectionHelper.args(
      (BiFunction<SurveyResult, Throwable, Void>) (result, error) -> {
        long lambdaSeed = 17258223290946L;
        long viewSeed = lambdaSeed ^ 0x59efb6c2cbd5L;
        long reportSeed = lambdaSeed ^ 0x48ebe09f3c03L;
        long clearSeed = lambdaSeed ^ 0xf9340bfc8c5L;
        long errorKey = lambdaSeed ^ 0x152b3a9f182L;
        int errorHigh = (int) (errorKey >>> 32);
        int errorMid = (int) (errorKey << 32 >>> 56);
        int errorLow = (int) (errorKey << 40 >>> 40);
        if (error == null) {
          DeferredView view;
          if (trialState) {
            view = (DeferredView) readReflective(-3998463138361131363L, lambdaSeed, null);
          }
          else {
            view = (DeferredView) readReflective(-3996085284152102787L, lambdaSeed, null);
          }
          invokeReflective(-3964071590707889098L, lambdaSeed, this, ReflectionHelper.args(viewSeed, view));
          Object reportKind = readReflective(-3965980881875290293L, lambdaSeed, null);
          Object report = invokeReflective(-3965618432311744648L, lambdaSeed, null, ReflectionHelper.args(result));
          invokeReflective(-4001563118782252245L, lambdaSeed, this, ReflectionHelper.args(reportSeed, reportKind, report));
          invokeReflective(-3963876425812900521L, lambdaSeed, this, ReflectionHelper.args(
            clearSeed, readReflective(-3965039299673870658L, lambdaSeed, null), null));
          return null;
        }
        Object reportKind = readReflective(-3965980881875290293L, lambdaSeed, null);
        Object report = invokeReflective(-3965618432311744648L, lambdaSeed, null, ReflectionHelper.args(null));
        invokeReflective(-4001563118782252245L, lambdaSeed, this, ReflectionHelper.args(reportSeed, reportKind, report));
        Object errorKind = readReflective(-3965039299673870658L, lambdaSeed, null);
        Object errorReport = invokeReflective(-3964003798804765583L, lambdaSeed, null,
                                              ReflectionHelper.args(errorHigh, (byte) errorMid, errorLow, error));
        invokeReflective(-4001563118782252245L, lambdaSeed, this, ReflectionHelper.args(reportSeed, errorKind, errorReport));
        return null;
      },
      readReflective(8538932798867820621L, seed, this)));
  }

  @NotNull
  private static ModelItem createAction(long seed, String title, Supplier action) {
    return (ModelItem) invokeReflective(-7099249430790587922L, seed, null, ReflectionHelper.args(title, title, action));
  }

  private static ModelItem createActionWithFuture(String title, String description, Supplier<CompletionStage<Void>> action) {
    return new SurveyAction(action, title, description);
  }

  @Override
  public void openSurveyInBrowser(long seed) {
    long linkSeed = seed ^ 0x60668b1c1211L;
    long sessionSeed = seed ^ 0x2c3ee2c7a8e9L;
    long urlSeed = seed ^ 0x74007ff0eb29L;

    Object provider = readReflective(-1328700991108273255L, seed, this);
    SurveyLinks links = (SurveyLinks) invokeReflective(-1251469411244175201L, seed, provider, ReflectionHelper.args(linkSeed));
    Object session = invokeReflective(-1321611552847380288L, seed, this, ReflectionHelper.args(
      readReflective(-1331893410150450370L, seed, null), sessionSeed));
    String url = (String) invokeReflective(-1352102837734928985L, seed, links,
                                           ReflectionHelper.args((ActionSession) session, urlSeed, false));
    BrowserUtil.browse(url);
  }

  // Packs three key parts into the seed used for member lookups.
  private static long seed(int high, byte mid, int low) {
    return (long) high << 32 | (long) mid << 56 >>> 32 | (long) low << 40 >>> 40;
  }

  // Reads a member resolved by key; failures are rethrown unchanged.
  private static Object readReflective(long key, long seed, Object target) {
    try {
      return ReflectionHelper.field(key, seed).get(target);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Invokes a method resolved by key and rethrows what the callee threw.
  private static Object invokeReflective(long key, long seed, Object target, Object[] arguments) {
    try {
      Method method = ReflectionHelper.method(key, seed);
      try {
        return method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static String decodeString(int id, int keySeed, int salt) {
    int slot = (id ^ salt ^ 0x36c6) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 61; break;
        case 1: offset = 79; break;
        case 2: offset = 241; break;
        case 3: offset = 50; break;
        case 4: offset = 146; break;
        case 5: offset = 87; break;
        case 6: offset = 74; break;
        case 7: offset = 122; break;
        case 8: offset = 28; break;
        case 9: offset = 45; break;
        case 10: offset = 126; break;
        case 11: offset = 101; break;
        case 12: offset = 71; break;
        case 13: offset = 136; break;
        case 14: offset = 120; break;
        case 15: offset = 208; break;
        case 16: offset = 110; break;
        case 17: offset = 153; break;
        case 18: offset = 102; break;
        case 19: offset = 44; break;
        case 20: offset = 129; break;
        case 21: offset = 105; break;
        case 22: offset = 223; break;
        case 23: offset = 255; break;
        case 24: offset = 10; break;
        case 25: offset = 143; break;
        case 26: offset = 58; break;
        case 27: offset = 233; break;
        case 28: offset = 2; break;
        case 29: offset = 200; break;
        case 30: offset = 203; break;
        case 31: offset = 182; break;
        case 32: offset = 176; break;
        case 33: offset = 154; break;
        case 34: offset = 247; break;
        case 35: offset = 42; break;
        case 36: offset = 114; break;
        case 37: offset = 18; break;
        case 38: offset = 245; break;
        case 39: offset = 236; break;
        case 40: offset = 23; break;
        case 41: offset = 75; break;
        case 42: offset = 30; break;
        case 43: offset = 184; break;
        case 44: offset = 93; break;
        case 45: offset = 213; break;
        case 46: offset = 7; break;
        case 47: offset = 6; break;
        case 48: offset = 64; break;
        case 49: offset = 33; break;
        case 50: offset = 169; break;
        case 51: offset = 1; break;
        case 52: offset = 12; break;
        case 53: offset = 81; break;
        case 54: offset = 89; break;
        case 55: offset = 85; break;
        case 56: offset = 54; break;
        case 57: offset = 220; break;
        case 58: offset = 190; break;
        case 59: offset = 139; break;
        case 60: offset = 9; break;
        case 61: offset = 16; break;
        case 62: offset = 82; break;
        case 63: offset = 98; break;
        case 64: offset = 215; break;
        case 65: offset = 248; break;
        case 66: offset = 234; break;
        case 67: offset = 141; break;
        case 68: offset = 46; break;
        case 69: offset = 188; break;
        case 70: offset = 27; break;
        case 71: offset = 106; break;
        case 72: offset = 151; break;
        case 73: offset = 252; break;
        case 74: offset = 250; break;
        case 75: offset = 164; break;
        case 76: offset = 231; break;
        case 77: offset = 158; break;
        case 78: offset = 137; break;
        case 79: offset = 186; break;
        case 80: offset = 38; break;
        case 81: offset = 62; break;
        case 82: offset = 26; break;
        case 83: offset = 210; break;
        case 84: offset = 94; break;
        case 85: offset = 35; break;
        case 86: offset = 195; break;
        case 87: offset = 69; break;
        case 88: offset = 229; break;
        case 89: offset = 159; break;
        case 90: offset = 160; break;
        case 91: offset = 192; break;
        case 92: offset = 134; break;
        case 93: offset = 191; break;
        case 94: offset = 36; break;
        case 95: offset = 145; break;
        case 96: offset = 193; break;
        case 97: offset = 163; break;
        case 98: offset = 72; break;
        case 99: offset = 51; break;
        case 100: offset = 209; break;
        case 101: offset = 128; break;
        case 102: offset = 173; break;
        case 103: offset = 130; break;
        case 104: offset = 242; break;
        case 105: offset = 97; break;
        case 106: offset = 70; break;
        case 107: offset = 167; break;
        case 108: offset = 171; break;
        case 109: offset = 5; break;
        case 110: offset = 174; break;
        case 111: offset = 183; break;
        case 112: offset = 175; break;
        case 113: offset = 91; break;
        case 114: offset = 66; break;
        case 115: offset = 197; break;
        case 116: offset = 39; break;
        case 117: offset = 135; break;
        case 118: offset = 214; break;
        case 119: offset = 217; break;
        case 120: offset = 115; break;
        case 121: offset = 119; break;
        case 122: offset = 253; break;
        case 123: offset = 219; break;
        case 124: offset = 211; break;
        case 125: offset = 0; break;
        case 126: offset = 179; break;
        case 127: offset = 150; break;
        case 128: offset = 155; break;
        case 129: offset = 138; break;
        case 130: offset = 168; break;
        case 131: offset = 226; break;
        case 132: offset = 222; break;
        case 133: offset = 212; break;
        case 134: offset = 194; break;
        case 135: offset = 3; break;
        case 136: offset = 68; break;
        case 137: offset = 96; break;
        case 138: offset = 107; break;
        case 139: offset = 67; break;
        case 140: offset = 22; break;
        case 141: offset = 166; break;
        case 142: offset = 13; break;
        case 143: offset = 230; break;
        case 144: offset = 14; break;
        case 145: offset = 251; break;
        case 146: offset = 73; break;
        case 147: offset = 63; break;
        case 148: offset = 17; break;
        case 149: offset = 41; break;
        case 150: offset = 53; break;
        case 151: offset = 19; break;
        case 152: offset = 48; break;
        case 153: offset = 199; break;
        case 154: offset = 161; break;
        case 155: offset = 243; break;
        case 156: offset = 238; break;
        case 157: offset = 86; break;
        case 158: offset = 170; break;
        case 159: offset = 237; break;
        case 160: offset = 156; break;
        case 161: offset = 29; break;
        case 162: offset = 111; break;
        case 163: offset = 172; break;
        case 164: offset = 113; break;
        case 165: offset = 225; break;
        case 166: offset = 239; break;
        case 167: offset = 249; break;
        case 168: offset = 147; break;
        case 169: offset = 88; break;
        case 170: offset = 57; break;
        case 171: offset = 32; break;
        case 172: offset = 185; break;
        case 173: offset = 254; break;
        case 174: offset = 144; break;
        case 175: offset = 177; break;
        case 176: offset = 80; break;
        case 177: offset = 49; break;
        case 178: offset = 148; break;
        case 179: offset = 95; break;
        case 180: offset = 180; break;
        case 181: offset = 108; break;
        case 182: offset = 127; break;
        case 183: offset = 56; break;
        case 184: offset = 100; break;
        case 185: offset = 189; break;
        case 186: offset = 244; break;
        case 187: offset = 133; break;
        case 188: offset = 228; break;
        case 189: offset = 76; break;
        case 190: offset = 157; break;
        case 191: offset = 198; break;
        case 192: offset = 227; break;
        case 193: offset = 240; break;
        case 194: offset = 21; break;
        case 195: offset = 84; break;
        case 196: offset = 187; break;
        case 197: offset = 204; break;
        case 198: offset = 20; break;
        case 199: offset = 43; break;
        case 200: offset = 8; break;
        case 201: offset = 235; break;
        case 202: offset = 92; break;
        case 203: offset = 15; break;
        case 204: offset = 246; break;
        case 205: offset = 131; break;
        case 206: offset = 103; break;
        case 207: offset = 232; break;
        case 208: offset = 24; break;
        case 209: offset = 118; break;
        case 210: offset = 149; break;
        case 211: offset = 125; break;
        case 212: offset = 25; break;
        case 213: offset = 221; break;
        case 214: offset = 206; break;
        case 215: offset = 117; break;
        case 216: offset = 4; break;
        case 217: offset = 216; break;
        case 218: offset = 218; break;
        case 219: offset = 201; break;
        case 220: offset = 65; break;
        case 221: offset = 60; break;
        case 222: offset = 37; break;
        case 223: offset = 77; break;
        case 224: offset = 202; break;
        case 225: offset = 112; break;
        case 226: offset = 52; break;
        case 227: offset = 123; break;
        case 228: offset = 78; break;
        case 229: offset = 165; break;
        case 230: offset = 34; break;
        case 231: offset = 31; break;
        case 232: offset = 99; break;
        case 233: offset = 181; break;
        case 234: offset = 47; break;
        case 235: offset = 224; break;
        case 236: offset = 121; break;
        case 237: offset = 11; break;
        case 238: offset = 116; break;
        case 239: offset = 178; break;
        case 240: offset = 59; break;
        case 241: offset = 132; break;
        case 242: offset = 142; break;
        case 243: offset = 152; break;
        case 244: offset = 40; break;
        case 245: offset = 140; break;
        case 246: offset = 55; break;
        case 247: offset = 207; break;
        case 248: offset = 104; break;
        case 249: offset = 109; break;
        case 250: offset = 83; break;
        case 251: offset = 162; break;
        case 252: offset = 124; break;
        case 253: offset = 90; break;
        case 254: offset = 205; break;
        default: offset = 196; break;
      }
      int mixed = keySeed ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
