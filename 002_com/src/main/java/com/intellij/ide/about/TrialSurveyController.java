package com.intellij.ide.about;

import com.intellij.common.consent.ConsentStatus;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.trial.Consent;
import com.intellij.ide.trial.LicenseHandle;
import com.intellij.ide.about.Settings;
import com.intellij.ide.trial.asset.ReflectionHelper;
import com.intellij.ide.trial.events.PeriodicToken;
import com.intellij.ide.bootstrap.AsyncBrowserHelper;
import com.intellij.ide.about.Event;
import com.intellij.ide.trial.flow.FlowContext;
import com.intellij.ide.trial.flow.FlowStep;
import com.intellij.ide.consent.ConsentUtil;
import com.intellij.ide.trial.state.SurveyQueue;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;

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

public class TrialSurveyController extends RunnerBase implements GuardFrame {
  private static final Logger LOG;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  private final List<Handler> handlers;
  private final FlowContext eventSink;

  private final Executor executor;

  // Fills the encoded string table from the packed chunks
  static {
    String[] strings = new String[22];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u001b';
    int position = -1;
    int key = 127;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 18;
            break;
          case 1:
            mask = 103;
            break;
          case 2:
            mask = 22;
            break;
          case 3:
            mask = 14;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 23;
            break;
          default:
            mask = 31;
            break;
        }
        chars[i] ^= key ^ mask;
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
      } else if (lastBlob) {
        break;
      } else {
        blob = "";
        blobLength = "".length();
        chunkLength = '\u0006';
        position = -1;
        key = 70;
        lastBlob = true;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(TrialSurveyController.class);
  }

  public TrialSurveyController(
    @NotNull Settings settings,
    @NotNull long id,
    @NotNull Consent consent,
    @NotNull Event event,
    @NotNull SurveyQueue queue,
    @NotNull SurveyHandler surveyHandler,
    @NotNull List handlers,
    @NotNull Executor executor
  ) throws IllegalAccessException {
    super(settings, consent, event, id ^ 0x2e17e4292936L, queue,
      (AsyncBrowserHelper) ReflectionHelper.field(844126040997818061L, id).get(null)
    );

    long id1 = id ^ 0x4f2471385ebbL;
    long id2 = id ^ 0x50ca69acb7c2L;
    long id3 = id ^ 0x50ca69acb7c2L;
    long id4 = id ^ 0x5729e7c768aaL;
    long id5 = id ^ 0x20e9c03174b6L;

    var states = FlowState.snapshot();

    try {
      this.executor = executor;

      invokeReflectively(null, ReflectionHelper.args(id1, handlers),
        ReflectionHelper.method(838058424927365425L, id));
      this.handlers = new ArrayList<>();

      invokeReflectively(this, ReflectionHelper.args(ReflectionHelper.field(842593474454979706L, id).get(null), id2,
        (Consumer<StateChange>) change -> {
          try {
            long id6 = 19167231270745L;
            long id7 = id6 ^ 0x280c2bcf104fL;
            invokeReflectively(surveyHandler, ReflectionHelper.args((short) (int) (id7 >>> 48),
                ReflectionHelper.field(-2477750139097558442L, id6).get(null), change, id7 << 16 >>> 16),
              ReflectionHelper.method(-2453262085354428652L, id6));
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }), ReflectionHelper.method(862755454280229231L, id));

      invokeReflectively(surveyHandler, ReflectionHelper.args(ReflectionHelper.field(842593474454979706L, id).get(null), id3,
        (Consumer<StateChange>) change -> {
          try {
            long id6 = 91854657845799L;
            long id7 = id6 ^ 0x6ae8078db531L;
            invokeReflectively(this, ReflectionHelper.args((short) (int) (id7 >>> 48),
                ReflectionHelper.field(8710807772333668136L, id6).get(null), change, id7 << 16 >>> 16),
              ReflectionHelper.method(8652171175906869788L, id6));
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }), ReflectionHelper.method(855339301165000081L, id));

      Object target = ReflectionHelper.field(838141155796376140L, id).get(this);
      invokeReflectively(target, ReflectionHelper.args(surveyHandler),
        ReflectionHelper.method(638371434445765758L, id));

      target = ReflectionHelper.field(838141155796376140L, id).get(this);
      invokeReflectively(target, ReflectionHelper.args(handlers),
        ReflectionHelper.method(627793281003182946L, id));

      eventSink = new FlowContext(queue, event, id4, consent);

      invokeReflectively(this, ReflectionHelper.args(id5, consent),
        ReflectionHelper.method(838176073005432983L, id));

      Iterator iterator = (Iterator) invokeReflectively(handlers, ReflectionHelper.noArgs(),
        ReflectionHelper.method(577169905576131934L, id));
      while ((Boolean) invokeReflectively(iterator, ReflectionHelper.noArgs(),
        ReflectionHelper.method(584947098588551176L, id))) {
        Handler handler = (Handler) invokeReflectively(iterator, ReflectionHelper.noArgs(),
          ReflectionHelper.method(585040623225101764L, id));

        invokeReflectively(handler, ReflectionHelper.args(ReflectionHelper.field(847047347193441597L, id).get(null), id3,
          (Consumer<Event2>) eventData -> {
            try {
              long id6 = 75780085180650L;
              long id7 = id6 ^ 0x7d897ec327fcL;
              invokeReflectively(this, ReflectionHelper.args((short) (int) (id7 >>> 48),
                  ReflectionHelper.field(-1558744946063504222L, id6).get(null), eventData, id7 << 16 >>> 16),
                ReflectionHelper.method(-1522295054612098863L, id6));
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }), ReflectionHelper.method(855339301165000081L, id));

        invokeReflectively(handler, ReflectionHelper.args(ReflectionHelper.field(842593474454979706L, id).get(null), id3,
          (Consumer<StateChange>) change -> {
            try {
              long id6 = 126620637319809L;
              long id7 = id6 ^ 0x4a4bb9d61d97L;
              invokeReflectively(this, ReflectionHelper.args((short) (int) (id7 >>> 48),
                  ReflectionHelper.field(-3439306285299572850L, id6).get(null), change, id7 << 16 >>> 16),
                ReflectionHelper.method(-3407941288063522118L, id6));
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }), ReflectionHelper.method(855339301165000081L, id));

        invokeReflectively(handler, ReflectionHelper.args(ReflectionHelper.field(855421100146705195L, id).get(null), id3,
          (Consumer<PeriodicToken>) token -> {
            try {
              long id6 = 78777904182895L;
              long id7 = id6 ^ 0x7ec77b337979L;
              invokeReflectively(this, ReflectionHelper.args((short) (int) (id7 >>> 48),
                  ReflectionHelper.field(-5420791256186094543L, id6).get(null), token, id7 << 16 >>> 16),
                ReflectionHelper.method(-5450837722477146540L, id6));
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }), ReflectionHelper.method(855339301165000081L, id));

        if (states != null) {
          if (id >= 0L) {
            return;
          }
          break;
        }
      }

      invokeReflectively(this, ReflectionHelper.args(ReflectionHelper.field(855565229570819050L, id).get(null), id2,
        (Consumer<FlowStep>) step -> {
          try {
            long id6 = 42964910337785L;
            long id7 = id6 ^ 0x35838efbaebaL;
            long id8 = id6 ^ 0x1e711ffa21efL;
            int tag8 = (int) (id8 >>> 48);
            long key8 = id8 << 16 >>> 16;

            invokeReflectively(step, ReflectionHelper.args(id7, ReflectionHelper.field(-1426540116201335601L, id6).get(null),
              (Supplier<AsyncBrowserHelper>) () -> {
                try {
                  return (AsyncBrowserHelper) ReflectionHelper.field(4257841139095494253L, 69954357115349L).get(null);
                } catch (Throwable t) {
                  throw sneakyThrow(t);
                }
              }), ReflectionHelper.method(-1418067214104627246L, id6));

            invokeReflectively(surveyHandler, ReflectionHelper.args((short) tag8,
                ReflectionHelper.field(-1417614246370188186L, id6).get(null), step, key8),
              ReflectionHelper.method(-1417378941870090572L, id6));

            handlers.forEach((Consumer<Handler>) listener -> {
              try {
                long id9 = 136651532621312L;
                long id10 = id9 ^ 0x452a39c29916L;
                invokeReflectively(listener, ReflectionHelper.args((short) (int) (id10 >>> 48),
                    ReflectionHelper.field(6100904156865420447L, id9).get(null), step, id10 << 16 >>> 16),
                  ReflectionHelper.method(6101583680165015117L, id9));
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }), ReflectionHelper.method(862755454280229231L, id));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void checkHandlersPresent(long id, List handlers) {
    try {
      var states = FlowState.snapshot();
      boolean result = (Boolean) invokeReflectively(handlers, ReflectionHelper.noArgs(),
        ReflectionHelper.method(6227025981320882715L, id));
      if (states == null) {
        if (result) {
          throw new IllegalArgumentException(decodeString(2065925340 - 18414, -2065925340 - -22139, (int) id));
        }
        result = ContainerUtil.exists(handlers, given -> isRegistryOwnerCheck((Handler) given));
      }

      if (!result) {
        throw new IllegalStateException(decodeString(2065925340 - 18413, -2065925340 - -14128, (int) id));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void attachHandlers(long id, Consent consent) {
    try {
      long id1 = id ^ 0x2f5f4f5cc6f8L;
      long id2 = id ^ 0x35c959e7b2d5L;
      int tag2 = (int) (id2 >>> 48);
      long key2 = id2 << 16 >>> 16;

      invokeReflectively(this, ReflectionHelper.args(
        ReflectionHelper.field(9153883040674526285L, id).get(null),
        ReflectionHelper.field(9152899919856600153L, id).get(null),
        id1, (Function<Handler, Runnable>) handler -> {
          if (handler instanceof SurveyHandler) {
            return null;
          }
          return () -> {
            try {
              long id3 = 29437433029128L;
              long id4 = id3 ^ 0x23a77c70ed1eL;
              invokeReflectively(this, ReflectionHelper.args((short) (int) (id4 >>> 48),
                  ReflectionHelper.field(2364028707247905682L, id3).get(null),
                  (Handler) ContainerUtil.find((List) ReflectionHelper.field(2367937340573675825L, id3).get(this),
                    given -> isSurveyHandlerCheck((Handler) given)),
                  id4 << 16 >>> 16),
                ReflectionHelper.method(2323266525855799859L, id3));
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          };
        }), ReflectionHelper.method(9157371840873015877L, id));

      invokeReflectively(this, ReflectionHelper.args((short) tag2,
          ReflectionHelper.field(9186647744713644135L, id).get(null), consent, key2),
        ReflectionHelper.method(9220822229622162936L, id));

      invokeReflectively(this, ReflectionHelper.args((short) tag2,
          ReflectionHelper.field(9152899919856600153L, id).get(null),
          (Handler) ContainerUtil.find((List) ReflectionHelper.field(9157942406397669114L, id).get(this),
            given -> isSurveyHandler((Handler) given)),
          key2),
        ReflectionHelper.method(9220822229622162936L, id));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static List collectPendingTasks(@NotNull GuardFrame frameGuard, long id, List handlers) {
    try {
      long id1 = id ^ 0x378ac98f99cbL;
      long id2 = id ^ 0x108ab6390de6L;

      var states = FlowState.snapshot();

      ArrayList result = new ArrayList<>();
      Iterator iterator = (Iterator) invokeReflectively(handlers, ReflectionHelper.noArgs(),
        ReflectionHelper.method(-7701238143088811965L, id));
      boolean exhausted = false;
      while (true) {
        Object next = result;
        if (!exhausted) {
          if ((Boolean) invokeReflectively(iterator, ReflectionHelper.noArgs(),
            ReflectionHelper.method(-7709293914088438507L, id))) {
            next = invokeReflectively(iterator, ReflectionHelper.noArgs(),
              ReflectionHelper.method(-7709235577305382695L, id));
          } else {
            exhausted = true;
          }
        }
        if (exhausted && id >= 0L) {
          return result;
        }
        // with a negative key the result list itself reaches this cast
        Handler handler = (Handler) next;

        boolean matches = handler instanceof FrameGuardCheck;
        if (id >= 0L) {
          if (states == null) {
            if (matches) {
              Object title = invokeReflectively(null, ReflectionHelper.args(
                  decodeString(-1603117170 - -(char) -24644, 1603117170 - (char) -28706, (int) id), id1, new Object[0]),
                ReflectionHelper.method(-7643330119452725745L, id));
              invokeReflectively(null, ReflectionHelper.args(frameGuard),
                ReflectionHelper.method(-7618179451477036106L, id));
              Object task = invokeReflectively(null, ReflectionHelper.args(title, id2,
                  (Supplier<CompletionStage>) () -> frameGuard.startHandlerOrFail()),
                ReflectionHelper.method(-7584822139736254896L, id));
              invokeReflectively(result, ReflectionHelper.args(task),
                ReflectionHelper.method(-7654215968783277725L, id));
            }
            matches = handler instanceof Consentable;
          }

          if (id > 0L && states == null) {
            if (matches) {
              Object title = invokeReflectively(null, ReflectionHelper.args(
                  decodeString(-1603117170 - -(char) -24643, -1603117170 - -16715, (int) id), id1, new Object[0]),
                ReflectionHelper.method(-7643330119452725745L, id));
              Object description = invokeReflectively(null, ReflectionHelper.args(
                  decodeString(-1603117170 - -(char) -24642, 1603117170 - 14534, (int) id), id1, new Object[0]),
                ReflectionHelper.method(-7643330119452725745L, id));
              invokeReflectively(null, ReflectionHelper.args(frameGuard),
                ReflectionHelper.method(-7618179451477036106L, id));
              Object task = invokeReflectively(null, ReflectionHelper.args(title, description,
                  (Supplier<CompletionStage>) () -> frameGuard.runTrialSurvey()),
                ReflectionHelper.method(-7584762947480727378L, id));
              invokeReflectively(result, ReflectionHelper.args(task),
                ReflectionHelper.method(-7654215968783277725L, id));
            }
            matches = handler instanceof RegistryOwner;
          }
        }

        if (states == null && matches) {
          Object title = invokeReflectively(null, ReflectionHelper.args(
              decodeString(-1603117170 - -(char) -24641, 1603117170 - 11324, (int) id), id1, new Object[0]),
            ReflectionHelper.method(-7643330119452725745L, id));
          invokeReflectively(null, ReflectionHelper.args(frameGuard),
            ReflectionHelper.method(-7618179451477036106L, id));
          Object task = invokeReflectively(null, ReflectionHelper.args(title, id2,
              (Supplier<CompletionStage>) () -> frameGuard.runSurveyFlow()),
            ReflectionHelper.method(-7584822139736254896L, id));
          ((Boolean) invokeReflectively(result, ReflectionHelper.args(task),
            ReflectionHelper.method(-7654215968783277725L, id))).booleanValue();
        }

        if (states != null) {
          exhausted = true;
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> runSurveyFlow() {
    try {
      long id = 13071170481760L;
      long id1 = id ^ 0x3281cdb4e176L;
      int tag1 = (int) (id1 >>> 48);
      long key1 = id1 << 16 >>> 16;
      long id2 = id ^ 0x61909b3e6cd7L;
      long id3 = id ^ 0x7d37cf526be9L;
      int tag3 = (int) (id3 >>> 48);
      long key3 = id3 << 16 >>> 16;
      long id4 = id ^ 0x7a45b5a6646dL;
      int tag4 = (int) (id4 >>> 48);
      long key4 = id4 << 16 >>> 16;

      var states = FlowState.snapshot();

      RegistryOwner registryOwner = (RegistryOwner) ContainerUtil.find(
        (List) ReflectionHelper.field(3221352815943417177L, id).get(this),
        given -> isRegistryOwnerCheck2((Handler) given));

      invokeReflectively(this, ReflectionHelper.args((short) tag1,
          ReflectionHelper.field(3217442272464492538L, id).get(null), registryOwner, key1),
        ReflectionHelper.method(3194731906808993371L, id));

      boolean finish = true;
      if (states == null) {
        Event2 event2 = (Event2) invokeReflectively(registryOwner, ReflectionHelper.args(id2,
            ReflectionHelper.field(3216303991928458349L, id).get(null)),
          ReflectionHelper.method(3227225532138985565L, id));
        Object status = invokeReflectively(event2, ReflectionHelper.args((short) tag3, key3),
          ReflectionHelper.method(3230404811157776730L, id));
        finish = status == (ConsentUtil) ReflectionHelper.field(3235695022326228215L, id).get(null);
      }

      if (finish) {
        invokeReflectively(registryOwner, ReflectionHelper.args((short) tag4, key4),
          ReflectionHelper.method(3218147026704608021L, id));
      }

      return (CompletableFuture) invokeReflectively(null, ReflectionHelper.args(null),
        ReflectionHelper.method(3204005499932285859L, id));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> startHandlerOrFail() {
    try {
      long id = 63707865084319L;
      long id1 = id ^ 0x12774d57fc3cL;
      long id2 = id ^ 0x13d8a3e46356L;
      int tag2 = (int) (id2 >>> 48);
      long key2 = id2 << 16 >>> 16;
      long id3 = id ^ 0x93b7673e89L;
      int tag3 = (int) (id3 >>> 48);
      long key3 = id3 << 16 >>> 16;

      var states = FlowState.snapshot();
      Handler handler = (Handler) ContainerUtil.find((List) ReflectionHelper.field(-915434397928185178L, id).get(this),
        given -> isFrameGuardCheck((Handler) given));

      if (states == null) {
        if (handler == null) {
          String errMessage = (String) invokeReflectively(null, ReflectionHelper.args(
              decodeString(615111510 + (char) -16541, 615111510 + (char) -1406, (int) id), id1, new Object[0]),
            ReflectionHelper.method(-1145521528752731144L, id));
          invokeReflectively(this, ReflectionHelper.args((short) tag2, key2,
              ReflectionHelper.field(-926413727685915425L, id).get(null), errMessage, new MessageAction[0]),
            ReflectionHelper.method(-926807496719191884L, id));
          return (CompletableFuture) invokeReflectively(null,
            ReflectionHelper.args(new IllegalArgumentException(errMessage)),
            ReflectionHelper.method(-915700894287322284L, id));
        }

        invokeReflectively(this, ReflectionHelper.args((short) tag3,
            ReflectionHelper.field(-911534029059028987L, id).get(null), handler, key3),
          ReflectionHelper.method(-888680632532137564L, id));
      }

      return (CompletableFuture) invokeReflectively(null, ReflectionHelper.args(null),
        ReflectionHelper.method(-897949067402853284L, id));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public CompletionStage<Void> runTrialSurvey() {
    try {
      long id = 86685597522649L;
      long id1 = id ^ 0x60761a65dab4L;
      long id2 = id ^ 0x77b583f295cfL;
      int tag2 = (int) (id2 >>> 48);
      long key2 = id2 << 16 >>> 16;
      long id3 = id ^ 0x24a4d578186eL;
      long id4 = id ^ 0x380381141f50L;
      int tag4 = (int) (id4 >>> 48);
      long key4 = id4 << 16 >>> 16;
      long id5 = id ^ 0x4802f631a039L;
      long id6 = id ^ 0x8e85a6b8564L;

      var states = FlowState.snapshot();

      Object status = null;
      boolean surveyEnabled = ShowTrialSurveyOption.isTrialSurveyEnabled();
      if (surveyEnabled) {
        status = (AsyncBrowserHelper) invokeReflectively(this, ReflectionHelper.args(id1),
          ReflectionHelper.method(6349962290222853705L, id));
        if (states == null && status == (AsyncBrowserHelper) ReflectionHelper.field(6348547962652638561L, id).get(null)) {
          Consentable consentable = (Consentable) ContainerUtil.find(
            (List) ReflectionHelper.field(6344954386925783520L, id).get(this),
            given -> isConsentable((Handler) given));

          invokeReflectively(this, ReflectionHelper.args((short) tag2,
              ReflectionHelper.field(6350044170619724611L, id).get(null), consentable, key2),
            ReflectionHelper.method(6407692677356364514L, id));

          return (CompletableFuture) invokeReflectively(null, ReflectionHelper.args(null),
            ReflectionHelper.method(6399526227477720858L, id));
        }
      }

      if (!surveyEnabled || states == null) {
        Event2 event2 = (Event2) invokeReflectively(this, ReflectionHelper.args(id3,
            ReflectionHelper.field(6348912487355087060L, id).get(null)),
          ReflectionHelper.method(6362019920109973267L, id));
        status = invokeReflectively(event2, ReflectionHelper.args((short) tag4, key4),
          ReflectionHelper.method(6372014284570090979L, id));
      }

      boolean hasConsent = status == (ConsentUtil) ReflectionHelper.field(6367591034008326222L, id).get(null);

      if (states == null) {
        invokeReflectively(this, ReflectionHelper.args((short) tag2,
            ReflectionHelper.field(6371805698808004241L, id).get(null),
            invokeReflectively(null, ReflectionHelper.noArgs(), ReflectionHelper.method(6369312893897841253L, id)),
            key2),
          ReflectionHelper.method(6407692677356364514L, id));
      }

      CompletableFuture stage;
      if (states == null && hasConsent) {
        Object sender = ReflectionHelper.field(6345380089245560674L, id).get(this);
        stage = (CompletableFuture) invokeReflectively(sender, ReflectionHelper.args(id5,
            invokeReflectively(null, ReflectionHelper.noArgs(), ReflectionHelper.method(6591846279405743929L, id))),
          ReflectionHelper.method(6349516913286198350L, id));
      } else {
        Object sender = ReflectionHelper.field(6345380089245560674L, id).get(this);
        stage = (CompletableFuture) invokeReflectively(sender, ReflectionHelper.args(id6),
          ReflectionHelper.method(6349758345047557654L, id));
      }

      return (CompletableFuture) invokeReflectively(stage, ReflectionHelper.args(
        (BiFunction<ConsentStatus, Throwable, Void>) (consentStatus, throwable) -> {
          try {
            long id7 = 108639005742763L;
            long id8 = id7 ^ 0x61197b845f7eL;
            int tag8 = (int) (id8 >>> 48);
            long key8 = id8 << 16 >>> 16;
            long id9 = id7 ^ 0x5bacee9559bdL;
            int tag9 = (int) (id9 >>> 48);
            long key9 = id9 << 16 >>> 16;
            long id10 = id7 ^ 0x4c4775cf0e50L;
            long id11 = id7 ^ 0x1754ca18fec0L;

            var handlerStates = FlowState.snapshot();

            if (handlerStates == null) {
              if (throwable == null) {
                PeriodicToken token = hasConsent
                  ? (PeriodicToken) ReflectionHelper.field(-7751906341701236707L, id7).get(null)
                  : (PeriodicToken) ReflectionHelper.field(-7754589432067623935L, id7).get(null);

                invokeReflectively(this, ReflectionHelper.args((short) tag8, token, key8),
                  ReflectionHelper.method(-7776452025944817398L, id7));

                invokeReflectively(this, ReflectionHelper.args((short) tag9,
                    ReflectionHelper.field(-7773459662008651037L, id7).get(null),
                    invokeReflectively(null, ReflectionHelper.args(consentStatus),
                      ReflectionHelper.method(-7773550161505512481L, id7)),
                    key9),
                  ReflectionHelper.method(-7737572755396792688L, id7));

                invokeReflectively(this, ReflectionHelper.args(
                    ReflectionHelper.field(-7777456383862101013L, id7).get(null), null, id10),
                  ReflectionHelper.method(-7776351818757370862L, id7));
                return null;
              }

              invokeReflectively(this, ReflectionHelper.args((short) tag9,
                  ReflectionHelper.field(-7773459662008651037L, id7).get(null),
                  invokeReflectively(null, ReflectionHelper.args(null),
                    ReflectionHelper.method(-7773550161505512481L, id7)),
                  key9),
                ReflectionHelper.method(-7737572755396792688L, id7));
            }

            invokeReflectively(this, ReflectionHelper.args((short) tag9,
                ReflectionHelper.field(-7777456383862101013L, id7).get(null),
                invokeReflectively(null, ReflectionHelper.args(id11, throwable),
                  ReflectionHelper.method(-7776573465329804786L, id7)),
                key9),
              ReflectionHelper.method(-7737572755396792688L, id7));
            return null;
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, ReflectionHelper.field(6345336564319301181L, id).get(this)),
        ReflectionHelper.method(6369707316709100648L, id));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static ActionItem newDeferredTask(String title, long id, Supplier action) {
    try {
      return (ActionItem) invokeReflectively(null, ReflectionHelper.args(title, title, action),
        ReflectionHelper.method(-7252041411688342200L, id));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static ActionItem createTask(String id,
                                       String type,
                                       Supplier<CompletionStage<Void>> action) {
    return new SurveyTaskImpl(action, id, type);
  }

  @Override
  public void openSurveyUrl(long id) {
    try {
      long id1 = id ^ 0x40ce3518695dL;
      long id2 = id ^ 0x3a99839f0e14L;
      long id3 = id ^ 0x5e9a90be2391L;

      Object licensing = ReflectionHelper.field(5626543201674542252L, id).get(this);
      LicenseHandle hand = (LicenseHandle) invokeReflectively(licensing, ReflectionHelper.args(id1),
        ReflectionHelper.method(5564401414205443159L, id));

      Object consent = invokeReflectively(this, ReflectionHelper.args(id2,
          ReflectionHelper.field(5628896120848443655L, id).get(null)),
        ReflectionHelper.method(5634127746528065897L, id));

      String url = (String) invokeReflectively(hand, ReflectionHelper.args((Consent) consent, id3, false),
        ReflectionHelper.method(5666951822173311507L, id));

      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isConsentable(Handler h) {
    return h instanceof Consentable;
  }

  private static boolean isFrameGuardCheck(Handler h) {
    return h instanceof FrameGuardCheck;
  }

  private static boolean isRegistryOwnerCheck2(Handler h) {
    return h instanceof RegistryOwner;
  }

  private static boolean isSurveyHandler(Handler h) {
    return h instanceof SurveyHandler;
  }

  private static boolean isSurveyHandlerCheck(Handler h) {
    return h instanceof SurveyHandler;
  }

  private static boolean isRegistryOwnerCheck(Handler h) {
    return h instanceof RegistryOwner;
  }

  // Calls the method and rethrows whatever the called method threw
  private static Object invokeReflectively(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeString(int indexKey, int cipherKey, int seed) {
    int index = (indexKey ^ seed ^ 0x6b20) & 0xffff;
    String str = decodedStrings[index];

    if (str == null) {
      char[] chars = encodedStrings[index].toCharArray();

      int key0, key1;

      switch (chars[0] & 0xff) {
        case 0:
          key0 = 5;
          break;
        case 1:
          key0 = 19;
          break;
        case 2:
          key0 = 104;
          break;
        case 3:
          key0 = 183;
          break;
        case 4:
          key0 = 81;
          break;
        case 5:
          key0 = 241;
          break;
        case 6:
          key0 = 180;
          break;
        case 7:
          key0 = 150;
          break;
        case 8:
          key0 = 102;
          break;
        case 9:
          key0 = 123;
          break;
        case 10:
          key0 = 65;
          break;
        case 11:
          key0 = 237;
          break;
        case 12:
          key0 = 191;
          break;
        case 13:
          key0 = 17;
          break;
        case 14:
          key0 = 216;
          break;
        case 15:
          key0 = 86;
          break;
        case 16:
          key0 = 210;
          break;
        case 17:
          key0 = 135;
          break;
        case 18:
          key0 = 101;
          break;
        case 19:
          key0 = 107;
          break;
        case 20:
          key0 = 73;
          break;
        case 21:
          key0 = 214;
          break;
        case 22:
          key0 = 21;
          break;
        case 23:
          key0 = 23;
          break;
        case 24:
          key0 = 147;
          break;
        case 25:
          key0 = 250;
          break;
        case 26:
          key0 = 58;
          break;
        case 27:
          key0 = 141;
          break;
        case 28:
          key0 = 211;
          break;
        case 29:
          key0 = 95;
          break;
        case 30:
          key0 = 7;
          break;
        case 31:
          key0 = 134;
          break;
        case 32:
          key0 = 12;
          break;
        case 33:
          key0 = 178;
          break;
        case 34:
          key0 = 113;
          break;
        case 35:
          key0 = 142;
          break;
        case 36:
          key0 = 46;
          break;
        case 37:
          key0 = 249;
          break;
        case 38:
          key0 = 1;
          break;
        case 39:
          key0 = 48;
          break;
        case 40:
          key0 = 84;
          break;
        case 41:
          key0 = 167;
          break;
        case 42:
          key0 = 40;
          break;
        case 43:
          key0 = 146;
          break;
        case 44:
          key0 = 32;
          break;
        case 45:
          key0 = 168;
          break;
        case 46:
          key0 = 243;
          break;
        case 47:
          key0 = 230;
          break;
        case 48:
          key0 = 228;
          break;
        case 49:
          key0 = 148;
          break;
        case 50:
          key0 = 181;
          break;
        case 51:
          key0 = 158;
          break;
        case 52:
          key0 = 90;
          break;
        case 53:
          key0 = 10;
          break;
        case 54:
          key0 = 166;
          break;
        case 55:
          key0 = 64;
          break;
        case 56:
          key0 = 11;
          break;
        case 57:
          key0 = 125;
          break;
        case 58:
          key0 = 215;
          break;
        case 59:
          key0 = 120;
          break;
        case 60:
          key0 = 129;
          break;
        case 61:
          key0 = 42;
          break;
        case 62:
          key0 = 31;
          break;
        case 63:
          key0 = 94;
          break;
        case 64:
          key0 = 49;
          break;
        case 65:
          key0 = 188;
          break;
        case 66:
          key0 = 37;
          break;
        case 67:
          key0 = 63;
          break;
        case 68:
          key0 = 38;
          break;
        case 69:
          key0 = 222;
          break;
        case 70:
          key0 = 251;
          break;
        case 71:
          key0 = 127;
          break;
        case 72:
          key0 = 232;
          break;
        case 73:
          key0 = 162;
          break;
        case 74:
          key0 = 57;
          break;
        case 75:
          key0 = 74;
          break;
        case 76:
          key0 = 66;
          break;
        case 77:
          key0 = 112;
          break;
        case 78:
          key0 = 235;
          break;
        case 79:
          key0 = 246;
          break;
        case 80:
          key0 = 153;
          break;
        case 81:
          key0 = 219;
          break;
        case 82:
          key0 = 163;
          break;
        case 83:
          key0 = 72;
          break;
        case 84:
          key0 = 231;
          break;
        case 85:
          key0 = 122;
          break;
        case 86:
          key0 = 182;
          break;
        case 87:
          key0 = 209;
          break;
        case 88:
          key0 = 87;
          break;
        case 89:
          key0 = 93;
          break;
        case 90:
          key0 = 176;
          break;
        case 91:
          key0 = 199;
          break;
        case 92:
          key0 = 172;
          break;
        case 93:
          key0 = 18;
          break;
        case 94:
          key0 = 130;
          break;
        case 95:
          key0 = 202;
          break;
        case 96:
          key0 = 96;
          break;
        case 97:
          key0 = 186;
          break;
        case 98:
          key0 = 22;
          break;
        case 99:
          key0 = 79;
          break;
        case 100:
          key0 = 161;
          break;
        case 101:
          key0 = 26;
          break;
        case 102:
          key0 = 239;
          break;
        case 103:
          key0 = 83;
          break;
        case 104:
          key0 = 137;
          break;
        case 105:
          key0 = 16;
          break;
        case 106:
          key0 = 24;
          break;
        case 107:
          key0 = 27;
          break;
        case 108:
          key0 = 105;
          break;
        case 109:
          key0 = 47;
          break;
        case 110:
          key0 = 82;
          break;
        case 111:
          key0 = 56;
          break;
        case 112:
          key0 = 170;
          break;
        case 113:
          key0 = 165;
          break;
        case 114:
          key0 = 223;
          break;
        case 115:
          key0 = 62;
          break;
        case 116:
          key0 = 206;
          break;
        case 117:
          key0 = 3;
          break;
        case 118:
          key0 = 110;
          break;
        case 119:
          key0 = 61;
          break;
        case 120:
          key0 = 233;
          break;
        case 121:
          key0 = 20;
          break;
        case 122:
          key0 = 124;
          break;
        case 123:
          key0 = 67;
          break;
        case 124:
          key0 = 221;
          break;
        case 125:
          key0 = 44;
          break;
        case 126:
          key0 = 89;
          break;
        case 127:
          key0 = 217;
          break;
        case 128:
          key0 = 177;
          break;
        case 129:
          key0 = 80;
          break;
        case 130:
          key0 = 244;
          break;
        case 131:
          key0 = 224;
          break;
        case 132:
          key0 = 14;
          break;
        case 133:
          key0 = 45;
          break;
        case 134:
          key0 = 213;
          break;
        case 135:
          key0 = 131;
          break;
        case 136:
          key0 = 29;
          break;
        case 137:
          key0 = 51;
          break;
        case 138:
          key0 = 88;
          break;
        case 139:
          key0 = 77;
          break;
        case 140:
          key0 = 50;
          break;
        case 141:
          key0 = 35;
          break;
        case 142:
          key0 = 236;
          break;
        case 143:
          key0 = 253;
          break;
        case 144:
          key0 = 99;
          break;
        case 145:
          key0 = 2;
          break;
        case 146:
          key0 = 53;
          break;
        case 147:
          key0 = 204;
          break;
        case 148:
          key0 = 184;
          break;
        case 149:
          key0 = 156;
          break;
        case 150:
          key0 = 187;
          break;
        case 151:
          key0 = 8;
          break;
        case 152:
          key0 = 200;
          break;
        case 153:
          key0 = 164;
          break;
        case 154:
          key0 = 138;
          break;
        case 155:
          key0 = 54;
          break;
        case 156:
          key0 = 234;
          break;
        case 157:
          key0 = 33;
          break;
        case 158:
          key0 = 149;
          break;
        case 159:
          key0 = 13;
          break;
        case 160:
          key0 = 41;
          break;
        case 161:
          key0 = 175;
          break;
        case 162:
          key0 = 227;
          break;
        case 163:
          key0 = 75;
          break;
        case 164:
          key0 = 68;
          break;
        case 165:
          key0 = 192;
          break;
        case 166:
          key0 = 55;
          break;
        case 167:
          key0 = 242;
          break;
        case 168:
          key0 = 218;
          break;
        case 169:
          key0 = 240;
          break;
        case 170:
          key0 = 91;
          break;
        case 171:
          key0 = 108;
          break;
        case 172:
          key0 = 201;
          break;
        case 173:
          key0 = 15;
          break;
        case 174:
          key0 = 117;
          break;
        case 175:
          key0 = 69;
          break;
        case 176:
          key0 = 197;
          break;
        case 177:
          key0 = 145;
          break;
        case 178:
          key0 = 140;
          break;
        case 179:
          key0 = 59;
          break;
        case 180:
          key0 = 212;
          break;
        case 181:
          key0 = 118;
          break;
        case 182:
          key0 = 208;
          break;
        case 183:
          key0 = 136;
          break;
        case 184:
          key0 = 6;
          break;
        case 185:
          key0 = 116;
          break;
        case 186:
          key0 = 143;
          break;
        case 187:
          key0 = 121;
          break;
        case 188:
          key0 = 70;
          break;
        case 189:
          key0 = 85;
          break;
        case 190:
          key0 = 220;
          break;
        case 191:
          key0 = 43;
          break;
        case 192:
          key0 = 111;
          break;
        case 193:
          key0 = 225;
          break;
        case 194:
          key0 = 155;
          break;
        case 195:
          key0 = 247;
          break;
        case 196:
          key0 = 28;
          break;
        case 197:
          key0 = 25;
          break;
        case 198:
          key0 = 78;
          break;
        case 199:
          key0 = 39;
          break;
        case 200:
          key0 = 126;
          break;
        case 201:
          key0 = 9;
          break;
        case 202:
          key0 = 106;
          break;
        case 203:
          key0 = 109;
          break;
        case 204:
          key0 = 159;
          break;
        case 205:
          key0 = 152;
          break;
        case 206:
          key0 = 52;
          break;
        case 207:
          key0 = 0;
          break;
        case 208:
          key0 = 245;
          break;
        case 209:
          key0 = 76;
          break;
        case 210:
          key0 = 229;
          break;
        case 211:
          key0 = 248;
          break;
        case 212:
          key0 = 179;
          break;
        case 213:
          key0 = 103;
          break;
        case 214:
          key0 = 92;
          break;
        case 215:
          key0 = 114;
          break;
        case 216:
          key0 = 226;
          break;
        case 217:
          key0 = 194;
          break;
        case 218:
          key0 = 205;
          break;
        case 219:
          key0 = 30;
          break;
        case 220:
          key0 = 174;
          break;
        case 221:
          key0 = 193;
          break;
        case 222:
          key0 = 4;
          break;
        case 223:
          key0 = 133;
          break;
        case 224:
          key0 = 198;
          break;
        case 225:
          key0 = 169;
          break;
        case 226:
          key0 = 196;
          break;
        case 227:
          key0 = 151;
          break;
        case 228:
          key0 = 185;
          break;
        case 229:
          key0 = 252;
          break;
        case 230:
          key0 = 60;
          break;
        case 231:
          key0 = 154;
          break;
        case 232:
          key0 = 189;
          break;
        case 233:
          key0 = 98;
          break;
        case 234:
          key0 = 119;
          break;
        case 235:
          key0 = 203;
          break;
        case 236:
          key0 = 207;
          break;
        case 237:
          key0 = 100;
          break;
        case 238:
          key0 = 160;
          break;
        case 239:
          key0 = 173;
          break;
        case 240:
          key0 = 195;
          break;
        case 241:
          key0 = 238;
          break;
        case 242:
          key0 = 139;
          break;
        case 243:
          key0 = 128;
          break;
        case 244:
          key0 = 97;
          break;
        case 245:
          key0 = 144;
          break;
        case 246:
          key0 = 132;
          break;
        case 247:
          key0 = 34;
          break;
        case 248:
          key0 = 190;
          break;
        case 249:
          key0 = 115;
          break;
        case 250:
          key0 = 255;
          break;
        case 251:
          key0 = 71;
          break;
        case 252:
          key0 = 254;
          break;
        case 253:
          key0 = 157;
          break;
        case 254:
          key0 = 171;
          break;
        default:
          key0 = 36;
          break;
      }

      int key = key0;
      key0 = (((seed ^ cipherKey) & 0xff) - key);
      if (key0 < 0) {
        key0 += 0x100;
      }

      key1 = ((((seed ^ cipherKey) & 0xffff) >>> 8) - key);
      if (key1 < 0) {
        key1 += 0x100;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= key0;
          key0 = ((chars[i] ^ ((key0 << 5) | (key0 >>> 3))) & 0xff);
        } else {
          chars[i] ^= key1;
          key1 = ((chars[i] ^ ((key1 << 5) | (key1 >>> 3))) & 0xff);
        }
      }

      str = new String(chars).intern();
      decodedStrings[index] = str;
    }

    return str;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
