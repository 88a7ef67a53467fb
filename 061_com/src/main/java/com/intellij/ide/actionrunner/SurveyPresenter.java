package com.intellij.ide.actionrunner;

import com.intellij.feedback.result.SurveyResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.LinkBuilder;
import com.intellij.ide.license.Marker;
import com.intellij.ide.license.ProductInfo;
import com.intellij.ide.dialog.ActionHandler;
import com.intellij.ide.dialog.AsyncServiceProxy;
import com.intellij.ide.dialog.CardHost;
import com.intellij.ide.license.dialog.SurveyAction;
import com.intellij.ide.license.events.SurveyEvent;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.ide.actions.FeedbackTransport;
import com.intellij.ide.license.state.StatusValue;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class SurveyPresenter extends SurveyBase implements SurveyHost {
  private static final Logger LOG;
  private final List<LicenseOption> handlers;
  private final AsyncServiceProxy surveyLauncher;
  private final Executor executor;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table: two packed blocks of length-prefixed chunks, each XOR-masked with its block key.
  static {
    String[] unpacked = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001b';
    int offset = -1;
    int blockKey = 122;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 56;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 65;
            break;
          case 4:
            mask = 67;
            break;
          case 5:
            mask = 46;
            break;
          default:
            mask = 110;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      }
      while (index < chars.length);
      unpacked[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      blockKey = 38;
      lastBlock = true;
    }
    encodedStrings = unpacked;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(SurveyPresenter.class);
  }

  public SurveyPresenter(@NotNull Marker marker,
                         @NotNull ProductInfo productInfo,
                         @NotNull long key,
                         @NotNull ActionHandler actionHandler,
                         @NotNull FeedbackTransport feedbackTransport,
                         @NotNull MarkerValue markerValue,
                         @NotNull List options,
                         @NotNull Executor executor) throws IllegalAccessException {
    super(checkArguments(marker, productInfo, actionHandler, feedbackTransport, markerValue, options, executor),
          (char) ((key ^ 0x5011d041fe95L) >>> 48),
          (int) ((key ^ 0x5011d041fe95L) << 16 >>> 32),
          productInfo,
          actionHandler,
          feedbackTransport,
          (short) ((key ^ 0x5011d041fe95L) << 48 >>> 48),
          (CardHost) read(6631491166008112438L, key, null));
    boolean disabled = DebugFlags.isDisabled();
    long listenerKey = key ^ 0x4c51485b56dbL;
    char listenerHigh = (char) (listenerKey >>> 48);
    int listenerMiddle = (int) (listenerKey << 16 >>> 32);
    short listenerLow = (short) (listenerKey << 48 >>> 48);
    long launcherKey = key ^ 0x793cc4dba077L;

    this.executor = executor;
    call(6633927185719305421L, key, null, ReflectionHelper.args(key ^ 0x11522ac915efL, options));
    this.handlers = new ArrayList<>();
    call(6649604793771127314L, key, this, ReflectionHelper.args(listenerHigh, listenerMiddle, read(6629416886234521775L, key, null),
      (Consumer<StepMessage>) message -> {
        long lambdaKey = 61432045572214L;
        call(1358796486705414545L, lambdaKey, markerValue,
             ReflectionHelper.args(read(1347256783439097373L, lambdaKey, null), message, lambdaKey ^ 0x74a9aeefbafeL));
      }, listenerLow));
    call(6660766274939091222L, key, markerValue, ReflectionHelper.args(listenerHigh, listenerMiddle, read(6629416886234521775L, key, null),
      (Consumer<StepMessage>) message -> {
        long lambdaKey = 99447904419813L;
        call(4454267070109099766L, lambdaKey, this,
             ReflectionHelper.args(read(4404809906840551822L, lambdaKey, null), message, lambdaKey ^ 0x190468aa956dL));
      }, listenerLow));
    call(6875563933831697377L, key, read(6633989651426686969L, key, this), ReflectionHelper.args(markerValue));
    call(6847548455025194126L, key, read(6633989651426686969L, key, this), ReflectionHelper.args(options));
    this.surveyLauncher = new AsyncServiceProxy((char) (launcherKey >>> 48), (int) (launcherKey << 16 >>> 32),
                                                feedbackTransport, actionHandler, productInfo,
                                                (short) (launcherKey << 48 >>> 48));
    call(6634026945980653552L, key, this, ReflectionHelper.args(key ^ 0x8c7514a30ebL, productInfo));

    Iterator iterator = (Iterator) call(6895999139951027393L, key, options, ReflectionHelper.noArgs());
    while ((Boolean) call(6894732804643375000L, key, iterator, ReflectionHelper.noArgs())) {
      LicenseOption option = (LicenseOption) call(6894822410012338365L, key, iterator, ReflectionHelper.noArgs());
      call(6660766274939091222L, key, option, ReflectionHelper.args(listenerHigh, listenerMiddle, read(6660942047970296669L, key, null),
        (Consumer<StepOutcome>) outcome -> {
          long lambdaKey = 93063616907798L;
          call(-4025177265393020155L, lambdaKey, this,
               ReflectionHelper.args(read(-3989615755488782449L, lambdaKey, null), outcome, lambdaKey ^ 0x17d2e27d609eL));
        }, listenerLow));
      call(6660766274939091222L, key, option, ReflectionHelper.args(listenerHigh, listenerMiddle, read(6629416886234521775L, key, null),
        (Consumer<StepMessage>) message -> {
          long lambdaKey = 16100132318232L;
          call(-1284114566594398965L, lambdaKey, this,
               ReflectionHelper.args(read(-1235020303357930893L, lambdaKey, null), message, lambdaKey ^ 0x4dd277044690L));
        }, listenerLow));
      call(6660766274939091222L, key, option, ReflectionHelper.args(listenerHigh, listenerMiddle, read(6660270994496858348L, key, null),
        (Consumer<SurveyEvent>) event -> {
          long lambdaKey = 37896850375699L;
          call(443257435345952000L, lambdaKey, this,
               ReflectionHelper.args(read(484451312428053051L, lambdaKey, null), event, lambdaKey ^ 0x610161e0ae9bL));
        }, listenerLow));
      if (disabled) {
        if (key >= 0L) {
          return;
        }
        break;
      }
    }

    call(6649604793771127314L, key, this, ReflectionHelper.args(listenerHigh, listenerMiddle, read(6660415596824021918L, key, null),
      (Consumer<SurveyAction>) action -> {
        long lambdaKey = 127277044890156L;
        call(8684982237443681963L, lambdaKey, action,
             ReflectionHelper.args(lambdaKey ^ 0x2eb4e9761ffaL, read(8711827873407278509L, lambdaKey, null),
                                   (Supplier<CardHost>) () -> (CardHost) read(4876256972948957850L, 14615061414248L, null)));
        call(8683272315081681867L, lambdaKey, markerValue,
             ReflectionHelper.args(read(8684850811328851830L, lambdaKey, null), action, lambdaKey ^ 0x30b712a2d0a4L));
        options.forEach((Consumer<LicenseOption>) option -> {
          long optionKey = 3329708662409L;
          call(2027850102503837550L, optionKey, option,
               ReflectionHelper.args(read(2027667713296600019L, optionKey, null), action, optionKey ^ 0x4071afb4b401L));
        });
      }, listenerLow));
  }

  // Runs the parameter null checks before the superclass constructor is entered.
  private static Marker checkArguments(Marker marker,
                                       ProductInfo productInfo,
                                       ActionHandler actionHandler,
                                       FeedbackTransport feedbackTransport,
                                       MarkerValue markerValue,
                                       List options,
                                       Executor executor) {
    if (marker == null) {
      throwFormattedError(0);
    }
    if (productInfo == null) {
      throwFormattedError(1);
    }
    if (actionHandler == null) {
      throwFormattedError(2);
    }
    if (feedbackTransport == null) {
      throwFormattedError(3);
    }
    if (markerValue == null) {
      throwFormattedError(4);
    }
    if (options == null) {
      throwFormattedError(5);
    }
    if (executor == null) {
      throwFormattedError(6);
    }
    return marker;
  }

  private static void verifyHandlerPresent(long key, List options) {
    boolean disabled = DebugFlags.isDisabled();
    boolean empty = (Boolean) call(5372659329319262220L, key, options, ReflectionHelper.noArgs());
    boolean found = empty;
    if (!disabled) {
      if (empty) {
        throw new IllegalArgumentException(decodeString(-865324140 + -(char) -2618, -865455210 - -(char) -9421, (int) key));
      }
      found = ContainerUtil.exists(options, option -> option instanceof BusListener);
    }
    if (!found) {
      throw new IllegalStateException(decodeString(-865324140 + -(char) -2619, -865324140 + -(char) -16797, (int) key));
    }
  }

  private void subscribeHandlers(long key, ProductInfo productInfo) {
    long registrationKey = key ^ 0x7d0e5a46c4a7L;
    call(7852489874942382243L, key, this, ReflectionHelper.args(key ^ 0x151c1db11f3cL, read(7846741674147315123L, key, null),
      read(7847968520636799384L, key, null),
      (Function<LicenseOption, Runnable>) option -> {
        if (option instanceof MarkerValue) {
          return null;
        }
        return () -> {
          long actionKey = 37636870563450L;
          call(-1995160582237814935L, actionKey, this, ReflectionHelper.args(read(-1964544112805441075L, actionKey, null),
            (LicenseOption) ContainerUtil.find((List) read(-1968426030154051769L, actionKey, this),
                                               handler -> handler instanceof MarkerValue),
            actionKey ^ 0x614de9e24cf2L));
        };
      }));
    call(7789776303913105212L, key, this, ReflectionHelper.args(read(7823175970977849942L, key, null), productInfo, registrationKey));
    call(7789776303913105212L, key, this, ReflectionHelper.args(read(7847968520636799384L, key, null),
      (LicenseOption) ContainerUtil.find((List) read(7853049285765334802L, key, this), option -> option instanceof MarkerValue),
      registrationKey));
  }

  static List collectStages(@NotNull char high, @NotNull SurveyHost host, int middle, List options, short low) {
    long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
    long nameKey = key ^ 0x6e92e87be106L;
    long stageKey = key ^ 0x1677706de5b6L;
    boolean enabled = DebugFlags.isEnabled();
    if (host == null) {
      call(-1335502265042489709L, key, null, ReflectionHelper.args(7));
    }
    ArrayList stages = new ArrayList<>();
    Iterator iterator = (Iterator) call(-1236861156476873305L, key, options, ReflectionHelper.noArgs());
    while (true) {
      if (!(Boolean) call(-1240379897657297154L, key, iterator, ReflectionHelper.noArgs())) {
        return stages;
      }
      LicenseOption option = (LicenseOption) call(-1240425548326790693L, key, iterator, ReflectionHelper.noArgs());
      boolean matches = option instanceof LicenseServerController;
      if (middle >= 0 && enabled) {
        if (matches) {
          Object displayName = call(-1286007412187997660L, key, null,
                                    ReflectionHelper.args(decodeString(1362865860 - 5503, 1362865860 + 611, (int) key), nameKey, new Object[0]));
          call(-1329501037747653561L, key, null, ReflectionHelper.args(host));
          Object stage = call(-1335577769401963343L, key, null,
                              ReflectionHelper.args(displayName, stageKey, (Supplier<CompletionStage<Void>>) () -> host.runLicenseServerStage()));
          call(-1293479761743502713L, key, stages, ReflectionHelper.args(stage));
        }
        matches = option instanceof Presenter;
      }
      if (middle > 0 && enabled) {
        if (matches) {
          Object displayName = call(-1286007412187997660L, key, null,
                                    ReflectionHelper.args(decodeString(1362865860 - 5504, -1362865860 - 7343, (int) key), nameKey, new Object[0]));
          Object actionName = call(-1286007412187997660L, key, null,
                                   ReflectionHelper.args(decodeString(1362865860 - 5505, -1362865860 - 17783, (int) key), nameKey, new Object[0]));
          call(-1329501037747653561L, key, null, ReflectionHelper.args(host));
          Object stage = call(-1335341403739243428L, key, null,
                              ReflectionHelper.args(displayName, actionName, (Supplier<CompletionStage<Void>>) () -> host.runTrialSurvey()));
          call(-1293479761743502713L, key, stages, ReflectionHelper.args(stage));
        }
        matches = option instanceof BusListener;
      }
      if (enabled && matches) {
        Object displayName = call(-1286007412187997660L, key, null,
                                  ReflectionHelper.args(decodeString(1362865860 - 5506, 1362865860 + 8727, (int) key), nameKey, new Object[0]));
        call(-1329501037747653561L, key, null, ReflectionHelper.args(host));
        Object stage = call(-1335577769401963343L, key, null,
                            ReflectionHelper.args(displayName, stageKey, (Supplier<CompletionStage<Void>>) () -> host.runBusListenerStage()));
        call(-1293479761743502713L, key, stages, ReflectionHelper.args(stage));
      }
      if (!enabled) {
        return stages;
      }
    }
  }

  @Override
  public CompletionStage<Void> runBusListenerStage() {
    long key = 107430933425774L;
    BusListener listener = (BusListener) ContainerUtil.find((List) read(-1388518833171855533L, key, this),
                                                            option -> option instanceof BusListener);
    boolean enabled = DebugFlags.isEnabled();
    call(-1415388625682991235L, key, this, ReflectionHelper.args(read(-1393641950968112679L, key, null), listener, key ^ 0x22c3db3144e6L));
    boolean matched = true;
    if (enabled) {
      StepOutcome outcome = (StepOutcome) call(-1385125309905823952L, key, listener,
                                               ReflectionHelper.args(read(-1392500928912080643L, key, null), key ^ 0x57d87246a153L));
      Object status = call(-1379574273115622440L, key, outcome, ReflectionHelper.args(key ^ 0x493a4e5c953bL));
      matched = status == (StatusValue) read(-1375501081880784051L, key, null);
    }
    if (matched) {
      call(-1394074616584712519L, key, listener, ReflectionHelper.args(key ^ 0x47838b53ca24L));
    }
    return (CompletableFuture) call(-1407177077343202291L, key, null, ReflectionHelper.args(null));
  }

  @Override
  public CompletionStage<Void> runLicenseServerStage() {
    long key = 135112686288648L;
    boolean enabled = DebugFlags.isEnabled();
    LicenseOption option = (LicenseOption) ContainerUtil.find((List) read(-4765681223879207371L, key, this),
                                                              handler -> handler instanceof LicenseServerController);
    if (enabled) {
      if (option == null) {
        String message = (String) call(-4716068474977023346L, key, null,
                                       ReflectionHelper.args(decodeString(1605083220 + 10647, 1605083220 - 5079, (int) key),
                                                             key ^ 0x6935e6ebb1acL, new Object[0]));
        call(-4777128936214090667L, key, this,
             ReflectionHelper.args(key ^ 0xef318fcd746L, read(-4777235756228330765L, key, null), message, new EventField[0]));
        return (CompletableFuture) call(-4765501811419127086L, key, null, ReflectionHelper.args(new IllegalArgumentException(message)));
      }
      call(-4810516357546432997L, key, this, ReflectionHelper.args(read(-4769644810031937345L, key, null), option, key ^ 0x3994b2051580L));
    }
    return (CompletableFuture) call(-4819229076535999125L, key, null, ReflectionHelper.args(null));
  }

  @Override
  public CompletionStage<Void> runTrialSurvey() {
    long key = 6623548182998L;
    long cardKey = key ^ 0x7495ae89f7cdL;
    long launchKey = key ^ 0x666751c63e52L;
    boolean enabled = DebugFlags.isEnabled();
    Object status = null;
    boolean statusKnown = false;
    if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
      status = (CardHost) call(-7849544611771908321L, key, this,
                               ReflectionHelper.args((char) (cardKey >>> 48), (int) (cardKey << 16 >>> 32), (short) (cardKey << 48 >>> 48)));
      if (!enabled) {
        statusKnown = true;
      }
      else if (status == (CardHost) read(-7848091153117005276L, key, null)) {
        Presenter presenter = (Presenter) ContainerUtil.find((List) read(-7853544610952808213L, key, this),
                                                             option -> option instanceof Presenter);
        call(-7790136397693056827L, key, this, ReflectionHelper.args(read(-7849583159404009887L, key, null), presenter, key ^ 0x4570c7923b5eL));
        return (CompletableFuture) call(-7800001096218203211L, key, null, ReflectionHelper.args(null));
      }
    }
    if (!statusKnown) {
      StepOutcome outcome = (StepOutcome) call(-7834854996273372363L, key, this,
                                               ReflectionHelper.args(read(-7848454206353031355L, key, null), key ^ 0x306b6ee5deebL));
      status = call(-7826513771147326368L, key, outcome, ReflectionHelper.args(key ^ 0x2e8952ffea83L));
    }
    boolean finished = status == (StatusValue) read(-7831378501189505803L, key, null);

    CompletableFuture future;
    if (enabled) {
      call(-7790136397693056827L, key, this, ReflectionHelper.args(read(-7826592899593319345L, key, null),
        call(-7824156371822511430L, key, null, ReflectionHelper.noArgs()), key ^ 0x4570c7923b5eL));
    }
    if (enabled && finished) {
      future = (CompletableFuture) call(-7849364173227546432L, key, read(-7854215442298501509L, key, this),
        ReflectionHelper.args((char) (launchKey >>> 48), (int) (launchKey << 16 >>> 32), (short) (launchKey << 48 >>> 48),
                              call(-8037352203482976272L, key, null, ReflectionHelper.noArgs())));
    }
    else {
      future = (CompletableFuture) call(-7849303654184767149L, key, read(-7854215442298501509L, key, this),
                                        ReflectionHelper.args(key ^ 0x62973e177eedL));
    }
    return (CompletableFuture) call(-7824206559009813542L, key, future, ReflectionHelper.args(
      (BiFunction<SurveyResult, Throwable, Void>) (result, error) -> {
        long handlerKey = 79553713450682L;
        long reportKey = handlerKey ^ 0xb2c677a0432L;
        boolean handlerEnabled = DebugFlags.isEnabled();
        if (handlerEnabled) {
          if (error == null) {
            SurveyEvent event;
            if (finished) {
              event = (SurveyEvent) read(-6018288144901835187L, handlerKey, null);
            }
            else {
              event = (SurveyEvent) read(-6020418259363020788L, handlerKey, null);
            }
            call(-6051299391048397720L, handlerKey, this, ReflectionHelper.args(event, handlerKey ^ 0x7947e4f667a3L));
            call(-6012395228713830487L, handlerKey, this, ReflectionHelper.args(read(-6048873725123792093L, handlerKey, null),
              call(-6048374031106384665L, handlerKey, null, ReflectionHelper.args(result)), reportKey));
            call(-6051161765038655318L, handlerKey, this,
                 ReflectionHelper.args(handlerKey ^ 0x2c29914300f4L, read(-6052297097694663871L, handlerKey, null), null));
            return null;
          }
          call(-6012395228713830487L, handlerKey, this, ReflectionHelper.args(read(-6048873725123792093L, handlerKey, null),
            call(-6048374031106384665L, handlerKey, null, ReflectionHelper.args(null)), reportKey));
        }
        call(-6012395228713830487L, handlerKey, this, ReflectionHelper.args(read(-6052297097694663871L, handlerKey, null),
          call(-6051382216887062197L, handlerKey, null, ReflectionHelper.args(handlerKey ^ 0x64396932cba2L, error)), reportKey));
        return null;
      }, read(-7854205541227414110L, key, this)));
  }

  @NotNull
  private static SurveyStageFactory createStage(String displayName, long key, Supplier callback) {
    SurveyStageFactory stage = (SurveyStageFactory) call(631062937962666474L, key, null,
                                                         ReflectionHelper.args(displayName, displayName, callback));
    if (key >= 0L && stage == null) {
      call(630857661860301605L, key, null, ReflectionHelper.args(8));
    }
    return stage;
  }

  private static SurveyStageFactory newStage(String displayName, String actionName, Supplier<CompletionStage<Void>> callback) {
    return new SurveyStageImpl(callback, displayName, actionName);
  }

  @Override
  public void openBrowser(char high, int middle, short low) {
    long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
    long builderKey = key ^ 0x6480759f3640L;
    LinkBuilder linkBuilder = (LinkBuilder) call(-1100390673089590967L, key, read(-894131108991202950L, key, this),
      ReflectionHelper.args((char) (builderKey >>> 48), (int) (builderKey << 16 >>> 32), (short) (builderKey << 48 >>> 48)));
    Object product = call(-886546502760135742L, key, this,
                          ReflectionHelper.args(read(-891744451898819240L, key, null), key ^ 0x6a280495be1cL));
    String url = (String) call(-925721563265677295L, key, linkBuilder,
                               ReflectionHelper.args((ProductInfo) product, false, key ^ 0x27e7ded0e9b5L));
    BrowserUtil.browse(url);
  }

  private static void throwFormattedError(int index) {
    long seed = 5004652280788L;
    boolean disabled = DebugFlags.isDisabled();
    String format;
    if (index == 8) {
      format = decodeString(1015399290 - (char) -18879, -1015399290 - -21871, (int) seed);
    }
    else {
      format = decodeString(1015399290 - (char) -18876, -1015399290 - -29534, (int) seed);
    }
    int length = index;
    if (!disabled) {
      length = index == 8 ? 2 : 3;
    }
    Object[] args = new Object[length];
    if (!disabled) {
      switch (index) {
        case 1:
          args[0] = decodeString(1015399290 - (char) -18881, 1015399290 - (char) -24725, (int) seed);
          break;
        case 2:
          args[0] = decodeString(1015399290 - (char) -18880, -1015399290 - -21584, (int) seed);
          break;
        case 3:
          args[0] = decodeString(1015399290 - (char) -18883, -1015399290 - -(char) -17910, (int) seed);
          break;
        case 4:
          args[0] = decodeString(1015399290 - (char) -18882, -1015399290 - -(char) -15573, (int) seed);
          break;
        case 5:
          args[0] = decodeString(1015399290 - (char) -18885, 1015399290 - (char) -18418, (int) seed);
          break;
        case 6:
          args[0] = decodeString(1015399290 - (char) -18884, 1015399290 - (char) -21027, (int) seed);
          break;
        case 7:
          args[0] = decodeString(1015399290 - (char) -18855, -1015399290 - -20240, (int) seed);
          break;
        case 8:
          args[0] = decodeString(1015399290 - (char) -18854, -1015399290 - -(char) -26340, (int) seed);
          break;
        default:
          args[0] = decodeString(1015399290 - (char) -18878, 1015399290 - 26761, (int) seed);
          break;
      }
    }
    if (index != 8) {
      args[1] = decodeString(1015399290 - (char) -18857, 1015399290 - (char) -22651, (int) seed);
    }
    if (index == 8 || disabled) {
      args[1] = decodeString(1015399290 - (char) -18856, 1015399290 - 22674, (int) seed);
    }
    if (index != 8) {
      if (index != 7) {
        args[2] = decodeString(1015399290 - (char) -18859, -1015399290 - -(char) -16229, (int) seed);
      }
      if (index == 7 || disabled) {
        args[2] = decodeString(1015399290 - (char) -18858, -1015399290 - -26342, (int) seed);
      }
    }
    String message = String.format(format, args);
    if (index == 8) {
      throw new IllegalStateException(message);
    }
    throw new IllegalArgumentException(message);
  }

  private static String decodeString(int seed, int method, int idx) {
        final int mod = (seed ^ idx ^ 0x76e5) & 0xFFFF;
        if (decodedStrings[mod] == null) {
            char[] msg = encodedStrings[mod].toCharArray();
            int lowerBound;
            switch (msg[0] & 0xFF) {
                case 0:
                    lowerBound = 127;
                    break;
                case 1:
                    lowerBound = 215;
                    break;
                case 2:
                    lowerBound = 40;
                    break;
                case 3:
                    lowerBound = 212;
                    break;
                case 4:
                    lowerBound = 223;
                    break;
                case 5:
                    lowerBound = 247;
                    break;
                case 6:
                    lowerBound = 13;
                    break;
                case 7:
                    lowerBound = 211;
                    break;
                case 8:
                    lowerBound = 169;
                    break;
                case 9:
                    lowerBound = 189;
                    break;
                case 10:
                    lowerBound = 41;
                    break;
                case 11:
                    lowerBound = 146;
                    break;
                case 12:
                    lowerBound = 112;
                    break;
                case 13:
                    lowerBound = 5;
                    break;
                case 14:
                    lowerBound = 227;
                    break;
                case 15:
                    lowerBound = 9;
                    break;
                case 16:
                    lowerBound = 47;
                    break;
                case 17:
                    lowerBound = 121;
                    break;
                case 18:
                    lowerBound = 163;
                    break;
                case 19:
                    lowerBound = 43;
                    break;
                case 20:
                    lowerBound = 203;
                    break;
                case 21:
                    lowerBound = 111;
                    break;
                case 22:
                    lowerBound = 250;
                    break;
                case 23:
                    lowerBound = 206;
                    break;
                case 24:
                    lowerBound = 115;
                    break;
                case 25:
                    lowerBound = 139;
                    break;
                case 26:
                    lowerBound = 76;
                    break;
                case 27:
                    lowerBound = 88;
                    break;
                case 28:
                    lowerBound = 222;
                    break;
                case 29:
                    lowerBound = 51;
                    break;
                case 30:
                    lowerBound = 208;
                    break;
                case 31:
                    lowerBound = 151;
                    break;
                case 32:
                    lowerBound = 109;
                    break;
                case 33:
                    lowerBound = 181;
                    break;
                case 34:
                    lowerBound = 96;
                    break;
                case 35:
                    lowerBound = 138;
                    break;
                case 36:
                    lowerBound = 58;
                    break;
                case 37:
                    lowerBound = 64;
                    break;
                case 38:
                    lowerBound = 103;
                    break;
                case 39:
                    lowerBound = 95;
                    break;
                case 40:
                    lowerBound = 225;
                    break;
                case 41:
                    lowerBound = 167;
                    break;
                case 42:
                    lowerBound = 53;
                    break;
                case 43:
                    lowerBound = 68;
                    break;
                case 44:
                    lowerBound = 56;
                    break;
                case 45:
                    lowerBound = 23;
                    break;
                case 46:
                    lowerBound = 34;
                    break;
                case 47:
                    lowerBound = 162;
                    break;
                case 48:
                    lowerBound = 36;
                    break;
                case 49:
                    lowerBound = 197;
                    break;
                case 50:
                    lowerBound = 136;
                    break;
                case 51:
                    lowerBound = 116;
                    break;
                case 52:
                    lowerBound = 248;
                    break;
                case 53:
                    lowerBound = 83;
                    break;
                case 54:
                    lowerBound = 12;
                    break;
                case 55:
                    lowerBound = 252;
                    break;
                case 56:
                    lowerBound = 201;
                    break;
                case 57:
                    lowerBound = 174;
                    break;
                case 58:
                    lowerBound = 175;
                    break;
                case 59:
                    lowerBound = 159;
                    break;
                case 60:
                    lowerBound = 202;
                    break;
                case 61:
                    lowerBound = 232;
                    break;
                case 62:
                    lowerBound = 38;
                    break;
                case 63:
                    lowerBound = 98;
                    break;
                case 64:
                    lowerBound = 236;
                    break;
                case 65:
                    lowerBound = 81;
                    break;
                case 66:
                    lowerBound = 45;
                    break;
                case 67:
                    lowerBound = 50;
                    break;
                case 68:
                    lowerBound = 165;
                    break;
                case 69:
                    lowerBound = 67;
                    break;
                case 70:
                    lowerBound = 19;
                    break;
                case 71:
                    lowerBound = 173;
                    break;
                case 72:
                    lowerBound = 192;
                    break;
                case 73:
                    lowerBound = 253;
                    break;
                case 74:
                    lowerBound = 22;
                    break;
                case 75:
                    lowerBound = 78;
                    break;
                case 76:
                    lowerBound = 178;
                    break;
                case 77:
                    lowerBound = 117;
                    break;
                case 78:
                    lowerBound = 187;
                    break;
                case 79:
                    lowerBound = 205;
                    break;
                case 80:
                    lowerBound = 15;
                    break;
                case 81:
                    lowerBound = 191;
                    break;
                case 82:
                    lowerBound = 161;
                    break;
                case 83:
                    lowerBound = 69;
                    break;
                case 84:
                    lowerBound = 124;
                    break;
                case 85:
                    lowerBound = 195;
                    break;
                case 86:
                    lowerBound = 118;
                    break;
                case 87:
                    lowerBound = 239;
                    break;
                case 88:
                    lowerBound = 219;
                    break;
                case 89:
                    lowerBound = 185;
                    break;
                case 90:
                    lowerBound = 55;
                    break;
                case 91:
                    lowerBound = 229;
                    break;
                case 92:
                    lowerBound = 11;
                    break;
                case 93:
                    lowerBound = 66;
                    break;
                case 94:
                    lowerBound = 220;
                    break;
                case 95:
                    lowerBound = 186;
                    break;
                case 96:
                    lowerBound = 72;
                    break;
                case 97:
                    lowerBound = 62;
                    break;
                case 98:
                    lowerBound = 150;
                    break;
                case 99:
                    lowerBound = 31;
                    break;
                case 100:
                    lowerBound = 108;
                    break;
                case 101:
                    lowerBound = 221;
                    break;
                case 102:
                    lowerBound = 154;
                    break;
                case 103:
                    lowerBound = 207;
                    break;
                case 104:
                    lowerBound = 106;
                    break;
                case 105:
                    lowerBound = 107;
                    break;
                case 106:
                    lowerBound = 105;
                    break;
                case 107:
                    lowerBound = 216;
                    break;
                case 108:
                    lowerBound = 101;
                    break;
                case 109:
                    lowerBound = 17;
                    break;
                case 110:
                    lowerBound = 93;
                    break;
                case 111:
                    lowerBound = 110;
                    break;
                case 112:
                    lowerBound = 183;
                    break;
                case 113:
                    lowerBound = 237;
                    break;
                case 114:
                    lowerBound = 0;
                    break;
                case 115:
                    lowerBound = 251;
                    break;
                case 116:
                    lowerBound = 129;
                    break;
                case 117:
                    lowerBound = 6;
                    break;
                case 118:
                    lowerBound = 235;
                    break;
                case 119:
                    lowerBound = 61;
                    break;
                case 120:
                    lowerBound = 145;
                    break;
                case 121:
                    lowerBound = 70;
                    break;
                case 122:
                    lowerBound = 226;
                    break;
                case 123:
                    lowerBound = 1;
                    break;
                case 124:
                    lowerBound = 77;
                    break;
                case 125:
                    lowerBound = 28;
                    break;
                case 126:
                    lowerBound = 155;
                    break;
                case 127:
                    lowerBound = 90;
                    break;
                case 128:
                    lowerBound = 152;
                    break;
                case 129:
                    lowerBound = 25;
                    break;
                case 130:
                    lowerBound = 122;
                    break;
                case 131:
                    lowerBound = 99;
                    break;
                case 132:
                    lowerBound = 10;
                    break;
                case 133:
                    lowerBound = 75;
                    break;
                case 134:
                    lowerBound = 243;
                    break;
                case 135:
                    lowerBound = 133;
                    break;
                case 136:
                    lowerBound = 29;
                    break;
                case 137:
                    lowerBound = 57;
                    break;
                case 138:
                    lowerBound = 132;
                    break;
                case 139:
                    lowerBound = 137;
                    break;
                case 140:
                    lowerBound = 241;
                    break;
                case 141:
                    lowerBound = 39;
                    break;
                case 142:
                    lowerBound = 82;
                    break;
                case 143:
                    lowerBound = 228;
                    break;
                case 144:
                    lowerBound = 234;
                    break;
                case 145:
                    lowerBound = 180;
                    break;
                case 146:
                    lowerBound = 35;
                    break;
                case 147:
                    lowerBound = 210;
                    break;
                case 148:
                    lowerBound = 87;
                    break;
                case 149:
                    lowerBound = 200;
                    break;
                case 150:
                    lowerBound = 141;
                    break;
                case 151:
                    lowerBound = 42;
                    break;
                case 152:
                    lowerBound = 30;
                    break;
                case 153:
                    lowerBound = 4;
                    break;
                case 154:
                    lowerBound = 20;
                    break;
                case 155:
                    lowerBound = 120;
                    break;
                case 156:
                    lowerBound = 73;
                    break;
                case 157:
                    lowerBound = 71;
                    break;
                case 158:
                    lowerBound = 170;
                    break;
                case 159:
                    lowerBound = 217;
                    break;
                case 160:
                    lowerBound = 52;
                    break;
                case 161:
                    lowerBound = 158;
                    break;
                case 162:
                    lowerBound = 249;
                    break;
                case 163:
                    lowerBound = 32;
                    break;
                case 164:
                    lowerBound = 26;
                    break;
                case 165:
                    lowerBound = 14;
                    break;
                case 166:
                    lowerBound = 7;
                    break;
                case 167:
                    lowerBound = 113;
                    break;
                case 168:
                    lowerBound = 125;
                    break;
                case 169:
                    lowerBound = 85;
                    break;
                case 170:
                    lowerBound = 194;
                    break;
                case 171:
                    lowerBound = 193;
                    break;
                case 172:
                    lowerBound = 213;
                    break;
                case 173:
                    lowerBound = 240;
                    break;
                case 174:
                    lowerBound = 134;
                    break;
                case 175:
                    lowerBound = 177;
                    break;
                case 176:
                    lowerBound = 21;
                    break;
                case 177:
                    lowerBound = 135;
                    break;
                case 178:
                    lowerBound = 245;
                    break;
                case 179:
                    lowerBound = 166;
                    break;
                case 180:
                    lowerBound = 126;
                    break;
                case 181:
                    lowerBound = 16;
                    break;
                case 182:
                    lowerBound = 153;
                    break;
                case 183:
                    lowerBound = 160;
                    break;
                case 184:
                    lowerBound = 238;
                    break;
                case 185:
                    lowerBound = 172;
                    break;
                case 186:
                    lowerBound = 199;
                    break;
                case 187:
                    lowerBound = 18;
                    break;
                case 188:
                    lowerBound = 254;
                    break;
                case 189:
                    lowerBound = 149;
                    break;
                case 190:
                    lowerBound = 80;
                    break;
                case 191:
                    lowerBound = 8;
                    break;
                case 192:
                    lowerBound = 100;
                    break;
                case 193:
                    lowerBound = 48;
                    break;
                case 194:
                    lowerBound = 114;
                    break;
                case 195:
                    lowerBound = 24;
                    break;
                case 196:
                    lowerBound = 204;
                    break;
                case 197:
                    lowerBound = 27;
                    break;
                case 198:
                    lowerBound = 218;
                    break;
                case 199:
                    lowerBound = 140;
                    break;
                case 200:
                    lowerBound = 119;
                    break;
                case 201:
                    lowerBound = 63;
                    break;
                case 202:
                    lowerBound = 171;
                    break;
                case 203:
                    lowerBound = 79;
                    break;
                case 204:
                    lowerBound = 157;
                    break;
                case 205:
                    lowerBound = 92;
                    break;
                case 206:
                    lowerBound = 142;
                    break;
                case 207:
                    lowerBound = 246;
                    break;
                case 208:
                    lowerBound = 184;
                    break;
                case 209:
                    lowerBound = 242;
                    break;
                case 210:
                    lowerBound = 198;
                    break;
                case 211:
                    lowerBound = 224;
                    break;
                case 212:
                    lowerBound = 182;
                    break;
                case 213:
                    lowerBound = 84;
                    break;
                case 214:
                    lowerBound = 102;
                    break;
                case 215:
                    lowerBound = 123;
                    break;
                case 216:
                    lowerBound = 179;
                    break;
                case 217:
                    lowerBound = 44;
                    break;
                case 218:
                    lowerBound = 59;
                    break;
                case 219:
                    lowerBound = 46;
                    break;
                case 220:
                    lowerBound = 176;
                    break;
                case 221:
                    lowerBound = 244;
                    break;
                case 222:
                    lowerBound = 33;
                    break;
                case 223:
                    lowerBound = 255;
                    break;
                case 224:
                    lowerBound = 230;
                    break;
                case 225:
                    lowerBound = 91;
                    break;
                case 226:
                    lowerBound = 196;
                    break;
                case 227:
                    lowerBound = 65;
                    break;
                case 228:
                    lowerBound = 144;
                    break;
                case 229:
                    lowerBound = 94;
                    break;
                case 230:
                    lowerBound = 49;
                    break;
                case 231:
                    lowerBound = 3;
                    break;
                case 232:
                    lowerBound = 209;
                    break;
                case 233:
                    lowerBound = 128;
                    break;
                case 234:
                    lowerBound = 131;
                    break;
                case 235:
                    lowerBound = 164;
                    break;
                case 236:
                    lowerBound = 188;
                    break;
                case 237:
                    lowerBound = 214;
                    break;
                case 238:
                    lowerBound = 156;
                    break;
                case 239:
                    lowerBound = 233;
                    break;
                case 240:
                    lowerBound = 60;
                    break;
                case 241:
                    lowerBound = 148;
                    break;
                case 242:
                    lowerBound = 54;
                    break;
                case 243:
                    lowerBound = 231;
                    break;
                case 244:
                    lowerBound = 97;
                    break;
                case 245:
                    lowerBound = 2;
                    break;
                case 246:
                    lowerBound = 37;
                    break;
                case 247:
                    lowerBound = 168;
                    break;
                case 248:
                    lowerBound = 86;
                    break;
                case 249:
                    lowerBound = 143;
                    break;
                case 250:
                    lowerBound = 74;
                    break;
                case 251:
                    lowerBound = 190;
                    break;
                case 252:
                    lowerBound = 130;
                    break;
                case 253:
                    lowerBound = 104;
                    break;
                case 254:
                    lowerBound = 89;
                    break;
                default:
                    lowerBound = 147;
                    break;
            }
            int bitIndex = lowerBound;

            int i = ((method ^ idx) & 0xFF) - bitIndex;
            if (i < 0) {
                i += 256;
            }

            int j = (((method ^ idx) & 0xFFFF) >>> 8) - bitIndex;
            if (j < 0) {
                j += 256;
            }

            for (int k = 0; k < msg.length; ++k) {
                if (k % 2 == 0) {
                    msg[k] ^= i;
                    i = ((i >>> 3 | i << 5) ^ msg[k]) & 0xFF;
                }
                else {
                    msg[k] ^= j;
                    j = ((j >>> 3 | j << 5) ^ msg[k]) & 0xFF;
                }
            }

            decodedStrings[mod] = new String(msg).intern();
        }
        return decodedStrings[mod];
    }

  // Invokes the method registered under the given id; whatever the call throws is rethrown unchanged.
  private static Object call(long id, long key, Object target, Object[] arguments) {
    try {
      Method method = ReflectionHelper.method(id, key);
      try {
        return method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Reads the field registered under the given id.
  private static Object read(long id, long key, Object target) {
    try {
      Field field = ReflectionHelper.field(id, key);
      return field.get(target);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
