/*
 * Builds and runs trial-survey actions for a session. The constructor passes consumers between
 * this object, a RemoteRoot session and each entry of a supplied list. filterSurveys turns entries
 * into tasks whose suppliers call openSurvey, scheduleSurvey or showSurvey on a TrialSurveyHost,
 * and openSurveyUrl builds a link and hands it to BrowserUtil. Nearly every step goes through call
 * and read, which resolve a Method or Field from two long values via CodeWithMeReflection, so the
 * member used is picked at run time. Text comes from decryptString, which decodes stringTable
 * entries into stringCache on first use, and most methods take their main branch only when
 * ControlFlags.state() is null.
 */
package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.trial.BaseService;
import com.intellij.ide.trial.CacheKey;
import com.intellij.ide.trial.SurveyLinkBuilder;
import com.intellij.ide.remote.model.AccessState;
import com.intellij.ide.consent.CardId;
import com.intellij.ide.consent.ConsentModel;
import com.intellij.ide.errors.AccessField;
import com.intellij.ide.errors.ClientConfig;
import com.intellij.ide.errors.NodeSource;
import com.intellij.ide.errors.RemoteSessionBridge;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.remote.call.ButtonState;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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

/**
 * Implements TrialSurveyHost itself, so an instance can be the ctx handed to filterSurveys, whose
 * tasks then call back into its showSurvey, openSurvey and scheduleSurvey.
 */
public class TrialSurveyController extends AbstractManager implements TrialSurveyHost {
  private static final Logger LOG;

  private final List<Entry> items;

  /**
   * Built once in the constructor from the same model, source and root key the superclass
   * receives, plus a key derived from clientId.
   */
  private final RemoteSessionBridge surveyState;
  private final Executor executor;

  /**
   * Encoded strings, 22 of them, filled by the static initializer; decryptString reads an entry
   * here but never changes this array.
   */
  private static final String[] stringTable;
  /**
   * Decoded, interned strings kept at the same index as in stringTable, null until decryptString
   * first asks for that index.
   */
  private static final String[] stringCache;

  /**
   * Order matters here: the resolved call that takes additionalService runs first, then the
   * consumers are passed on, then surveyState is built, and the AccessField consumer comes last.
   * Each resolved call gets a key derived from clientId, and several keys are split into three
   * parts that the callee joins again.
   */
  public TrialSurveyController(@NotNull BaseService service,
                               @NotNull CacheKey rootId,
                               @NotNull NodeSource source,
                               @NotNull ConsentModel model,
                               @NotNull RemoteRoot session,
                               @NotNull List additionalService,
                               @NotNull long clientId, @NotNull Executor executor2) throws IllegalAccessException {

    // The superclass gets a key derived from clientId and a ClientConfig read from a static field
    // with a null target, both resolved before any field of this class is set.
    super(service, rootId, source, model, clientId ^ 0x1c9ce3dd8cffL,
          (ClientConfig)CodeWithMeReflection.field(3031005400638831188L, clientId).get(null));
    long checkKey = clientId ^ 0x5c69308542b9L;
    // Split of a 64-bit key: key >>> 48 keeps bits 48–63, key << 16 >>> 32 keeps bits 16–47, and
    // key << 48 >>> 48 keeps bits 0–15. For example, 0x0001_0000_0002_0003 splits into 1, 2 and 3.
    int checkKeyHigh = (int)(checkKey >>> 48);
    int checkKeyMid = (int)(checkKey << 16 >>> 32);
    int checkKeyLow = (int)(checkKey << 48 >>> 48);
    long hostKey = clientId ^ 0x37ba5182b13fL;
    int hostKeyHigh = (int)(hostKey >>> 48);
    int hostKeyMid = (int)(hostKey << 16 >>> 32);
    int hostKeyLow = (int)(hostKey << 48 >>> 48);
    // Derived exactly as hostKey, so its three parts equal the host parts.
    long entryKey = clientId ^ 0x37ba5182b13fL;
    int entryKeyHigh = (int)(entryKey >>> 48);
    int entryKeyMid = (int)(entryKey << 16 >>> 32);
    int entryKeyLow = (int)(entryKey << 48 >>> 48);
    long bridgeKey = clientId ^ 0x2b75dbf982c3L;
    long triggerKey = clientId ^ 0x2c226367dc8aL;
    // Read once here and tested after each loop pass below; any non-null value ends the loop after
    // the first entry.
    int[] flags = ControlFlags.state();
    this.executor = executor2;
    // The arguments (char, list, int, int) follow the parameter order of ensureTrialPresent, with
    // checkKey split into three parts; this runs before items and surveyState are assigned.
    call(3027038499906132235L, clientId, null,
         CodeWithMeReflection.args((char)checkKeyHigh, additionalService, checkKeyMid, checkKeyLow));
    items = new ArrayList<>();

    // Passes a consumer of EntryItem values, keyed by a static field, that forwards each item to
    // session. The next call sets up the reverse direction, with session as target and this as
    // receiver.
    call(2960121873576201768L, clientId, this,
         CodeWithMeReflection.args((char)hostKeyHigh, read(3031146159805952075L, clientId, null), hostKeyMid, hostKeyLow,
                                   (Consumer<EntryItem>)item -> {
                                     // Each lambda uses its own fixed seed rather than clientId,
                                     // so the members it resolves do not depend on the
                                     // constructor's argument.
                                     long seed = 59646251933780L;
                                     call(-6756035753037047797L, seed, session,
                                          CodeWithMeReflection.args(read(-6713564945290200945L, seed, null), seed ^ 0x4e9918d7a7e0L, item));
                                   }));

    call(3096357155557578746L, clientId, session,
         CodeWithMeReflection.args((char)entryKeyHigh, read(3031146159805952075L, clientId, null), entryKeyMid, entryKeyLow,
                                   (Consumer<EntryItem>)item -> {
                                     long seed = 128305267317023L;
                                     call(-7460041032267973403L, seed, this,
                                          CodeWithMeReflection.args(read(-7232813099739299388L, seed, null), seed ^ 0xc17049e9eabL, item));
                                   }));

    // Both calls resolve a member on the same field of this, passing session first and
    // additionalService second.
    call(3026092912176460415L, clientId, read(3027230657369511581L, clientId, this), CodeWithMeReflection.args(session));
    call(3077866186189577209L, clientId, read(3027230657369511581L, clientId, this), CodeWithMeReflection.args(additionalService));

    surveyState = new RemoteSessionBridge(model, source, bridgeKey, rootId);
    // Arguments (CacheKey, long) follow the parameters of initSurveyTrigger.
    call(3027189574963968200L, clientId, this, CodeWithMeReflection.args(rootId, triggerKey));

    // Walks additionalService with resolved iterator calls: one yields the iterator, the loop test
    // casts a resolved result to Boolean, and the body casts the next result to Entry. Each entry
    // then gets consumers for SettingsFlag, EntryItem and AccessState values that pass them to
    // this.
    Iterator iterator = (Iterator)call(3022569978396843695L, clientId, additionalService, CodeWithMeReflection.noArgs());
    while ((Boolean)call(3012052414555943125L, clientId, iterator, CodeWithMeReflection.noArgs())) {
      Entry entry = (Entry)call(3011962465438034340L, clientId, iterator, CodeWithMeReflection.noArgs());
      call(3096357155557578746L, clientId, entry,
           CodeWithMeReflection.args((char)entryKeyHigh, read(3089691321685854876L, clientId, null), entryKeyMid, entryKeyLow,
                                     (Consumer<SettingsFlag>)flag -> {
                                       long seed = 32852214259566L;
                                       call(-7058841128384447852L, seed, this,
                                            CodeWithMeReflection.args(read(-7125106778892272286L, seed, null), seed ^ 0x654761f098daL, flag));
                                     }));
      call(3096357155557578746L, clientId, entry,
           CodeWithMeReflection.args((char)entryKeyHigh, read(3031146159805952075L, clientId, null), entryKeyMid, entryKeyLow,
                                     (Consumer<EntryItem>)item -> {
                                       long seed = 117311157980210L;
                                       call(5572503273821432264L, seed, this,
                                            CodeWithMeReflection.args(read(5670872843768337641L, seed, null), seed ^ 0x1217c0994b86L, item));
                                     }));
      call(3096357155557578746L, clientId, entry,
           CodeWithMeReflection.args((char)entryKeyHigh, read(3095684678488958321L, clientId, null), entryKeyMid, entryKeyLow,
                                     (Consumer<AccessState>)state -> {
                                       long seed = 114369384285299L;
                                       call(366058761576751497L, seed, this,
                                            CodeWithMeReflection.args(read(438293870596917650L, seed, null), seed ^ 0x10a2d3f903c7L, state));
                                     }));
      // With a non-null flags array the loop ends after one entry. A non-negative clientId returns
      // from the constructor at once, skipping the AccessField consumer below, while a negative
      // one breaks out and still registers it.
      if (flags != null) {
        if (clientId >= 0L) {
          return;
        }
        break;
      }
    }

    // For each AccessField the consumer passes a Supplier of ClientConfig to the field, forwards
    // the field to session, and then forwards it to every entry of additionalService in list
    // order.
    call(2960121873576201768L, clientId, this,
         CodeWithMeReflection.args((char)hostKeyHigh, read(3095810594679245595L, clientId, null), hostKeyMid, hostKeyLow,
                                   (Consumer<AccessField>)field -> {
                                     long seed = 122218274562828L;
                                     long configKey = seed ^ 0x1472230aeaf2L;
                                     long sessionKey = seed ^ 0x178e49a824b8L;
                                     call(2408065458011140674L, seed, field,
                                          CodeWithMeReflection.args(read(2417037220869780632L, seed, null),
                                                                    (Supplier<ClientConfig>)() -> (ClientConfig)read(7347655195712845244L, 12104400725880L, null),
                                                                    configKey));
                                     call(2406580609273879379L, seed, session,
                                          CodeWithMeReflection.args(read(2407936365111230599L, seed, null), sessionKey, field));

                                     additionalService.forEach((Consumer<Entry>)target -> {
                                       long targetSeed = 119013593079141L;
                                       call(6849103422922925370L, targetSeed, target,
                                            CodeWithMeReflection.args(read(6846516295766392558L, targetSeed, null), targetSeed ^ 0x1498638f5ad1L, field));
                                     });
                                   }));
  }

  /**
   * Decides from a boolean resolved on list. With null flags, a true result throws
   * IllegalArgumentException, and a false one is replaced by whether list holds an ActionContext;
   * a list without one throws IllegalStateException. With non-null flags, the resolved boolean
   * itself must be true, or IllegalStateException follows. Both messages come from decryptString,
   * seeded with the low 32 bits of key.
   */
  private static void ensureTrialPresent(char supplierId, List list, int flag, int seed) {
    // Joins the three parts again; (long)flag << 32 >>> 16 drops the sign bits of a negative flag.
    // For example, supplierId 0x12, flag 0x34 and seed 0x56 give 0x0012_0000_0034_0056.
    long key = (long)supplierId << 48 | (long)flag << 32 >>> 16 | (long)seed << 48 >>> 48;
    int[] flags = ControlFlags.state();
    boolean check = (Boolean)call(7742839653897650573L, key, list, CodeWithMeReflection.noArgs());
    if (flags == null) {
      if (check) {
        throw new IllegalArgumentException(decryptString(-1075953630 - 3285, -1075953630 - -8331, (int)key));
      }
      check = ContainerUtil.exists(list, given0 -> given0 instanceof ActionContext);
    }
    if (!check) {
      throw new IllegalStateException(decryptString(-1075953630 - 3286, 1075953630 + 15612, (int)key));
    }
  }

  /**
   * Splits a key derived from d and passes on a Function from entries to tasks. A RemoteRoot maps
   * to null; any other entry maps to a Runnable that, when run, finds the first RemoteRoot in a
   * list field of this and passes it on. Two calls to one resolved method with registerKey follow:
   * first with src, then with the first RemoteRoot in another list field, or null if
   * ContainerUtil.find finds none.
   */
  private void initSurveyTrigger(CacheKey src, long d) {
    long taskKey = d ^ 0x23dfb4beb803L;
    int taskKeyHigh = (int)(taskKey >>> 48);
    int taskKeyMid = (int)(taskKey << 16 >>> 32);
    int taskKeyLow = (int)(taskKey << 48 >>> 48);
    long registerKey = d ^ 0x9a48d43f3aeL;
    call(-680353740360039956L, d, this,
         CodeWithMeReflection.args(read(-676451386040945149L, d, null), (char)taskKeyHigh, read(-677418179099126250L, d, null),
                                   (Function<Entry, Runnable>)entry -> {
                                     // The lookup sits inside the Runnable, so it sees the list as
                                     // it is when the task runs, not when the Function is applied.
                                     if (entry instanceof RemoteRoot) return null;
                                     return () -> {
                                       long seed = 79761575392897L;
                                       call(4028082904363668347L, seed, this,
                                            CodeWithMeReflection.args(read(3747674702932694157L, seed, null), seed ^ 0x302c91213135L,
                                                                      (Entry)ContainerUtil.find((List)read(3752615129803098252L, seed, this),
                                                                                                given0 -> given0 instanceof RemoteRoot)));
                                     };
                                   }, taskKeyMid, taskKeyLow));
    call(-757280355953061408L, d, this, CodeWithMeReflection.args(read(-693355679356207249L, d, null), registerKey, src));
    call(-757280355953061408L, d, this,
         CodeWithMeReflection.args(read(-677418179099126250L, d, null), registerKey,
                                   (Entry)ContainerUtil.find((List)read(-682068723577042409L, d, this), given0 -> given0 instanceof RemoteRoot)));
  }

  /**
   * Turns the entries of additionalService, in iterator order, into survey tasks collected in a
   * new list, each task's supplier calling back into ctx. With positive capabilities and null
   * flags, a GroupEntry yields a titled task calling ctx.openSurvey, a MenuEntry a task with
   * separate id and name calling ctx.scheduleSurvey, and an ActionContext a titled task calling
   * ctx.showSurvey. Each test is a separate instanceof, so an entry of several of these types gets
   * a task for each, and other entries add nothing.
   */
  static List filterSurveys(@NotNull long capabilities, @NotNull TrialSurveyHost ctx, List additionalService) {
    long messageKey = capabilities ^ 0xafed2f66569L;
    long taskKey = capabilities ^ 0x2af620de93bcL;
    int taskKeyHigh = (int)(taskKey >>> 48);
    int taskKeyMid = (int)(taskKey << 16 >>> 32);
    int taskKeyLow = (int)(taskKey << 48 >>> 48);
    int[] flags = ControlFlags.state();
    List surveys = new ArrayList<>();
    Iterator iterator = (Iterator)call(-1952773095098395717L, capabilities, additionalService, CodeWithMeReflection.noArgs());
    // Set when the iterator runs dry or when flags is non-null. With positive capabilities the
    // next pass returns the list, so an empty additionalService gives an empty list at once. A
    // non-null flags array returns after looking at one entry without adding any task.
    boolean finished = false;
    while (true) {
      Object current = surveys;
      if (!finished && (Boolean)call(-1956534896577724991L, capabilities, iterator, CodeWithMeReflection.noArgs())) {
        current = call(-1956625258549304144L, capabilities, iterator, CodeWithMeReflection.noArgs());
      }
      else {
        finished = true;
        if (capabilities > 0L) {
          return surveys;
        }
      }
      // Once finished, a non-positive key leaves the result list here and the cast fails.
      Entry entry = (Entry)current;
      // matches is reused as the test for the next branch: after the GroupEntry branch it becomes
      // the MenuEntry test, and after the MenuEntry branch the ActionContext test.
      boolean matches = entry instanceof GroupEntry;
      if (capabilities > 0L && flags == null) {
        if (matches) {
          // The title is text resolved from a decoded key string together with messageKey and an
          // empty argument array.
          Object title = call(-1952354350230511842L, capabilities, null,
                              CodeWithMeReflection.args(decryptString(1543087110 + 6364, 1543087110 - 9003, (int)capabilities), messageKey,
                                                        new Object[0]));
          char keyHigh = (char)taskKeyHigh;
          // A resolved static call receives ctx before each task is built, in all three branches.
          call(-1799771280067132841L, capabilities, null, CodeWithMeReflection.args(ctx));
          // Arguments (char, int, title, int, supplier) follow createSurveyTask's parameter order,
          // with taskKey split into three parts.
          Object task = call(-1794896324983748564L, capabilities, null,
                             CodeWithMeReflection.args(keyHigh, taskKeyMid, title, taskKeyLow,
                                                       (Supplier<CompletionStage>)() -> ctx.openSurvey()));
          // Appends the task through a resolved method called on the surveys list itself.
          call(-1951502096977608853L, capabilities, surveys, CodeWithMeReflection.args(task));
        }
        matches = entry instanceof MenuEntry;
      }

      if (capabilities >= 0L && flags == null) {
        if (matches) {
          Object surveyId = call(-1952354350230511842L, capabilities, null,
                                 CodeWithMeReflection.args(decryptString(1543087110 + 6365, 1543087110 + 3721, (int)capabilities), messageKey,
                                                           new Object[0]));
          Object surveyName = call(-1952354350230511842L, capabilities, null,
                                   CodeWithMeReflection.args(decryptString(1543087110 + 6366, -1543087110 - 8883, (int)capabilities), messageKey,
                                                             new Object[0]));
          call(-1799771280067132841L, capabilities, null, CodeWithMeReflection.args(ctx));
          // Arguments (id, name, supplier) follow newSurveyTask's parameter order.
          Object task = call(-1794685582543290345L, capabilities, null,
                             CodeWithMeReflection.args(surveyId, surveyName, (Supplier<CompletionStage>)() -> ctx.scheduleSurvey()));
          call(-1951502096977608853L, capabilities, surveys, CodeWithMeReflection.args(task));
        }
        matches = entry instanceof ActionContext;
      }

      if (flags == null && matches) {
        Object title = call(-1952354350230511842L, capabilities, null,
                            CodeWithMeReflection.args(decryptString(1543087110 + 6367, -1543087110 - -5634, (int)capabilities), messageKey,
                                                      new Object[0]));
        char keyHigh = (char)taskKeyHigh;
        call(-1799771280067132841L, capabilities, null, CodeWithMeReflection.args(ctx));
        Object task = call(-1794896324983748564L, capabilities, null,
                           CodeWithMeReflection.args(keyHigh, taskKeyMid, title, taskKeyLow,
                                                     (Supplier<CompletionStage>)() -> ctx.showSurvey()));
        call(-1951502096977608853L, capabilities, surveys, CodeWithMeReflection.args(task));
      }
      if (flags != null) {
        finished = true;
      }
    }
  }

  /**
   * Finds the first ActionContext in a list field of this and passes it on. When flags is null, it
   * reads a SettingsFlag from that entry, derives a card state and compares it by reference with a
   * static CardId. A further call on the entry with hideKey runs when they are the same object,
   * and always when flags is non-null, because hide starts true. The returned future comes from a
   * resolved static call given null.
   */
  @Override
  public CompletionStage<Void> showSurvey() {
    long key = 129994625723028L;
    long titleKey = key ^ 0xe9cda022d20L;
    long flagKey = key ^ 0x17fe38e4f9bdL;
    long stateKey = key ^ 0x7eeecf565993L;
    int stateKeyHigh = (int)(stateKey >>> 48);
    int stateKeyMid = (int)(stateKey << 16 >>> 32);
    int stateKeyLow = (int)(stateKey << 48 >>> 48);
    long hideKey = key ^ 0x659be447d676L;
    int[] flags = ControlFlags.state();
    final ActionContext settingsMenu =
      (ActionContext)ContainerUtil.find((List)read(2884213768999965849L, key, this), given0 -> given0 instanceof ActionContext);
    call(3167049506605272942L, key, this, CodeWithMeReflection.args(read(2888871114424338584L, key, null), titleKey, settingsMenu));
    boolean hide = true;
    if (flags == null) {
      SettingsFlag showSurvey = (SettingsFlag)call(2950398601994770415L, key, settingsMenu,
                                                   CodeWithMeReflection.args(flagKey, read(2948352445727223993L, key, null)));
      Object trialSurveyCardId = call(2946634611836029125L, key, showSurvey,
                                      CodeWithMeReflection.args((char)stateKeyHigh, stateKeyMid, stateKeyLow));
      // Reference comparison: true only when the resolved call returns the very instance held in
      // the static field.
      hide = trialSurveyCardId == (CardId)read(3153560619089703865L, key, null);
    }
    if (hide) {
      call(2887366257495749479L, key, settingsMenu, CodeWithMeReflection.args(hideKey));
    }
    return (CompletableFuture)call(2944140300829769086L, key, null, CodeWithMeReflection.args(null));
  }

  /**
   * Looks for the first GroupEntry in a list field of this. With null flags and no such entry, it
   * builds a message from a decoded string and reports it through a call on this with no
   * NoticeAction entries. It then returns the future a resolved call makes from an
   * IllegalArgumentException carrying that message. Otherwise, or whenever flags is non-null, it
   * returns a future built from null, and the entry is passed on only under null flags.
   */
  @Override
  public CompletionStage<Void> openSurvey() {
    long key = 16496101446133L;
    long messageKey = key ^ 0x5088454bd118L;
    long reportKey = key ^ 0x34916cb497bfL;
    long openKey = key ^ 0x77a6ad3b5641L;
    int[] flags = ControlFlags.state();
    Entry frame = (Entry)ContainerUtil.find((List)read(6009965871495245816L, key, this), given0 -> given0 instanceof GroupEntry);
    if (flags == null) {
      if (frame == null) {
        String message = (String)call(5806972227512429423L, key, null,
                                      CodeWithMeReflection.args(decryptString(-867945540 - 11045, 867945540 - 7565, (int)key), messageKey,
                                                                new Object[0]));
        call(6020619688676557557L, key, this,
             CodeWithMeReflection.args(reportKey, read(6017612323644411258L, key, null), message, new NoticeAction[0]));
        return (CompletableFuture)call(6009725106521510218L, key, null,
                                       CodeWithMeReflection.args(new IllegalArgumentException(message)));
      }
      call(5805957429870064655L, key, this, CodeWithMeReflection.args(read(6014044669923505145L, key, null), openKey, frame));
    }
    return (CompletableFuture)call(6033355907279603231L, key, null, CodeWithMeReflection.args(null));
  }

  /**
   * Chooses between showing the survey now and later, then returns the chosen action's future with
   * a callback attached. When ShowTrialSurveyOption.isTrialSurveyEnabled() is true, flags is null,
   * and a config read from this is the same object as a static ClientConfig, it records the first
   * MenuEntry under markKey and returns a future built from null at once. Otherwise the card state
   * comes from a SettingsFlag read on this, and showNow is true only when it is the same object as
   * a static CardId.
   */
  @Override
  public CompletionStage<Void> scheduleSurvey() {
    long key = 36796044740835L;
    long configKey = key ^ 0x36b8bc5ffc9dL;
    long markKey = key ^ 0x59d15e520f57L;
    long flagKey = key ^ 0x40b3bcb4dbcaL;
    long stateKey = key ^ 0x29a34b067be4L;
    int stateKeyHigh = (int)(stateKey >>> 48);
    int stateKeyMid = (int)(stateKey << 16 >>> 32);
    int stateKeyLow = (int)(stateKey << 48 >>> 48);
    long showKey = key ^ 0x396cb7a6f3a7L;
    long laterKey = key ^ 0x2383a381be7dL;
    int[] flags = ControlFlags.state();
    Object cardState = null;
    boolean stateKnown = false;
    if (ShowTrialSurveyOption.isTrialSurveyEnabled()) {
      cardState = (ClientConfig)call(747683561039737187L, key, this, CodeWithMeReflection.args(configKey));
      // With the option on and non-null flags, cardState stays the ClientConfig just read, and
      // that value is what gets compared with the CardId below.
      if (flags != null) {
        stateKnown = true;
      }
      else if (cardState == (ClientConfig)read(748502495959456295L, key, null)) {
        MenuEntry firstFrame =
          (MenuEntry)ContainerUtil.find((List)read(752556789808543470L, key, this), given0 -> given0 instanceof MenuEntry);
        call(685895087155621145L, key, this, CodeWithMeReflection.args(read(747601612011629295L, key, null), markKey, firstFrame));
        return (CompletableFuture)call(769243953123729161L, key, null, CodeWithMeReflection.args(null));
      }
    }
    // With the option off, stateKnown is still false here, so the SettingsFlag path always runs.
    if (!stateKnown) {
      SettingsFlag show = (SettingsFlag)call(679581968778218287L, key, this,
                                             CodeWithMeReflection.args(flagKey, read(765033181965030094L, key, null)));
      cardState = call(762194503335127730L, key, show, CodeWithMeReflection.args((char)stateKeyHigh, stateKeyMid, stateKeyLow));
    }
    // The callback below captures showNow, so its choice of AccessState matches the action picked
    // here.
    boolean showNow = cardState == (CardId)read(699436597666419150L, key, null);

    CompletableFuture action;
    if (flags == null) {
      // With null flags, a marker field and a fresh stamp are stored via markKey before either
      // action starts. Under non-null flags this step is skipped and the later action runs
      // directly.
      Object marker = read(762152549586791151L, key, null);
      Object stamp = call(763998681518271771L, key, null, CodeWithMeReflection.noArgs());
      call(685895087155621145L, key, this, CodeWithMeReflection.args(marker, markKey, stamp));
      if (showNow) {
        Object owner = read(754128694691711926L, key, this);
        Object request = call(679810933727760089L, key, null, CodeWithMeReflection.noArgs());
        // The show-now path passes a fresh request and showKey to a resolved method on a field of
        // this; the other path calls a different method on the same field with laterKey.
        action = (CompletableFuture)call(747846506077357176L, key, owner, CodeWithMeReflection.args(request, showKey));
      }
      else {
        action = (CompletableFuture)call(749609163605497957L, key, read(754128694691711926L, key, this), CodeWithMeReflection.args(laterKey));
      }
    }
    else {
      action = (CompletableFuture)call(749609163605497957L, key, read(754128694691711926L, key, this), CodeWithMeReflection.args(laterKey));
    }

    // The callback and a field read from this go to one resolved call on action, and its result is
    // what callers of scheduleSurvey receive.
    return (CompletableFuture)call(763938073464044668L, key, action, CodeWithMeReflection.args(
      (BiFunction<ButtonState, Throwable, Void>)(buttonState, error) -> {
        long seed = 59600769600710L;
        long reportKey = seed ^ 0x6039fbfae026L;
        int reportKeyHigh = (int)(reportKey >>> 48);
        int reportKeyMid = (int)(reportKey << 16 >>> 32);
        int reportKeyLow = (int)(reportKey << 48 >>> 48);
        long resultKey = seed ^ 0x4e9283cc4b72L;
        long resetKey = seed ^ 0x188320b40bbaL;
        int resetKeyHigh = (int)(resetKey >>> 48);
        int resetKeyMid = (int)(resetKey << 16 >>> 32);
        int resetKeyLow = (int)(resetKey << 48 >>> 48);
        long errorKey = seed ^ 0x77eb87b9a88cL;
        int[] callbackFlags = ControlFlags.state();
        if (callbackFlags == null) {
          if (error == null) {
            AccessState access = showNow
                                 ? (AccessState)read(5673138927007241617L, seed, null)
                                 : (AccessState)read(5639577155587074710L, seed, null);
            call(5673767751567382794L, seed, this, CodeWithMeReflection.args((char)reportKeyHigh, reportKeyMid, access, reportKeyLow));
            Object resultField = read(5671899964395564746L, seed, null);
            Object resultValue = call(5672234309339198128L, seed, null, CodeWithMeReflection.args(buttonState));
            call(5593997065077582140L, seed, this, CodeWithMeReflection.args(resultField, resultKey, resultValue));
            call(5673916092495388953L, seed, this,
                 CodeWithMeReflection.args(read(5670563762636165193L, seed, null), (char)resetKeyHigh, resetKeyMid, null, resetKeyLow));
            return null;
          }
          Object resultField = read(5671899964395564746L, seed, null);
          Object resultValue = call(5672234309339198128L, seed, null, CodeWithMeReflection.args(null));
          call(5593997065077582140L, seed, this, CodeWithMeReflection.args(resultField, resultKey, resultValue));
        }
        Object errorField = read(5670563762636165193L, seed, null);
        Object errorValue = call(5673897915366072942L, seed, null, CodeWithMeReflection.args(errorKey, error));
        call(5593997065077582140L, seed, this, CodeWithMeReflection.args(errorField, resultKey, errorValue));
        return null;
      }, read(754204529721049374L, key, this)));
  }

  /**
   * Joins the three key parts and builds the Participant through a resolved static call, passing
   * the title twice and then the action supplier.
   */
  @NotNull
  private static Participant createSurveyTask(char keyHigh, int keyMid, String title, int keyLow, Supplier action) {
    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    return (Participant)call(8407046288295629739L, key, null, CodeWithMeReflection.args(title, title, action));
  }

  /**
   * SurveyParticipant takes the action first, then id and name, an order different from this
   * method's parameters.
   */
  private static Participant newSurveyTask(String id, String name, Supplier<CompletionStage<Void>> action) {
    return new SurveyParticipant(action, id, name);
  }

  /**
   * Joins the caller's key, takes a SurveyLinkBuilder from a field of this, and resolves a root
   * through a call on this. It builds a URL from the root, a split urlKey and false, and opens it
   * with BrowserUtil.browse. Nothing is returned, and a failure at any step propagates as thrown.
   */
  @Override
  public void openSurveyUrl(char keyHigh, int keyMid, int keyLow) {
    long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    long builderKey = key ^ 0x1ea5b9d00726L;
    long rootKey = key ^ 0x2e11efc15edcL;
    long urlKey = key ^ 0x7f6bb7ec3b7bL;
    int urlKeyHigh = (int)(urlKey >>> 48);
    int urlKeyMid = (int)(urlKey << 16 >>> 32);
    int urlKeyLow = (int)(urlKey << 48 >>> 48);
    SurveyLinkBuilder builder = (SurveyLinkBuilder)call(-8322553929520906402L, key, read(-8104442745880702181L, key, this),
                                                        CodeWithMeReflection.args(builderKey));
    Object root = call(-8324848311102288327L, key, this, CodeWithMeReflection.args(rootKey, read(-8102104950632528256L, key, null)));
    String url = (String)call(-8322584789522881004L, key, builder,
                              CodeWithMeReflection.args((CacheKey)root, (char)urlKeyHigh, urlKeyMid, urlKeyLow, false));
    BrowserUtil.browse(url);
  }

  /**
   * Returns the decoded string for a slot chosen from indexKey, seed and a constant, decoding it
   * on the first request and serving the cached copy afterwards. The masked index must fall within
   * 0..21, the length of both arrays, or ArrayIndexOutOfBoundsException follows. Decoding runs two
   * 8-bit key streams, one for even positions and one for odd, each started from streamKey ^ seed
   * minus an offset chosen by the first encoded char.
   */
  private static String decryptString(int indexKey, int streamKey, int seed) {
    int index = (indexKey ^ seed ^ 0x5964) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      // The offset depends only on the low byte of the still-encoded first char; cases cover
      // 0..254, so the default applies only to 255.
      int offset = switch (chars[0] & 0xff) {
        case 0 -> 179;
        case 1 -> 71;
        case 2 -> 169;
        case 3 -> 166;
        case 4 -> 88;
        case 5 -> 62;
        case 6 -> 64;
        case 7 -> 61;
        case 8 -> 126;
        case 9 -> 128;
        case 10 -> 6;
        case 11 -> 209;
        case 12 -> 78;
        case 13 -> 57;
        case 14 -> 233;
        case 15 -> 154;
        case 16 -> 13;
        case 17 -> 37;
        case 18 -> 181;
        case 19 -> 116;
        case 20 -> 129;
        case 21 -> 223;
        case 22 -> 48;
        case 23 -> 138;
        case 24 -> 149;
        case 25 -> 25;
        case 26 -> 91;
        case 27 -> 145;
        case 28 -> 189;
        case 29 -> 38;
        case 30 -> 150;
        case 31 -> 207;
        case 32 -> 67;
        case 33 -> 208;
        case 34 -> 112;
        case 35 -> 105;
        case 36 -> 175;
        case 37 -> 174;
        case 38 -> 104;
        case 39 -> 218;
        case 40 -> 30;
        case 41 -> 177;
        case 42 -> 110;
        case 43 -> 47;
        case 44 -> 151;
        case 45 -> 44;
        case 46 -> 237;
        case 47 -> 10;
        case 48 -> 184;
        case 49 -> 248;
        case 50 -> 216;
        case 51 -> 94;
        case 52 -> 58;
        case 53 -> 96;
        case 54 -> 85;
        case 55 -> 3;
        case 56 -> 204;
        case 57 -> 142;
        case 58 -> 15;
        case 59 -> 12;
        case 60 -> 19;
        case 61 -> 135;
        case 62 -> 79;
        case 63 -> 143;
        case 64 -> 20;
        case 65 -> 106;
        case 66 -> 26;
        case 67 -> 7;
        case 68 -> 162;
        case 69 -> 226;
        case 70 -> 46;
        case 71 -> 122;
        case 72 -> 232;
        case 73 -> 152;
        case 74 -> 59;
        case 75 -> 214;
        case 76 -> 40;
        case 77 -> 250;
        case 78 -> 45;
        case 79 -> 210;
        case 80 -> 31;
        case 81 -> 244;
        case 82 -> 95;
        case 83 -> 41;
        case 84 -> 229;
        case 85 -> 113;
        case 86 -> 236;
        case 87 -> 148;
        case 88 -> 130;
        case 89 -> 187;
        case 90 -> 24;
        case 91 -> 4;
        case 92 -> 191;
        case 93 -> 131;
        case 94 -> 11;
        case 95 -> 178;
        case 96 -> 76;
        case 97 -> 120;
        case 98 -> 228;
        case 99 -> 243;
        case 100 -> 155;
        case 101 -> 241;
        case 102 -> 146;
        case 103 -> 230;
        case 104 -> 239;
        case 105 -> 158;
        case 106 -> 93;
        case 107 -> 206;
        case 108 -> 186;
        case 109 -> 252;
        case 110 -> 167;
        case 111 -> 141;
        case 112 -> 212;
        case 113 -> 234;
        case 114 -> 35;
        case 115 -> 133;
        case 116 -> 9;
        case 117 -> 247;
        case 118 -> 221;
        case 119 -> 220;
        case 120 -> 27;
        case 121 -> 190;
        case 122 -> 188;
        case 123 -> 36;
        case 124 -> 111;
        case 125 -> 75;
        case 126 -> 60;
        case 127 -> 123;
        case 128 -> 176;
        case 129 -> 231;
        case 130 -> 68;
        case 131 -> 205;
        case 132 -> 254;
        case 133 -> 101;
        case 134 -> 240;
        case 135 -> 100;
        case 136 -> 22;
        case 137 -> 103;
        case 138 -> 18;
        case 139 -> 23;
        case 140 -> 52;
        case 141 -> 92;
        case 142 -> 99;
        case 143 -> 160;
        case 144 -> 224;
        case 145 -> 125;
        case 146 -> 98;
        case 147 -> 109;
        case 148 -> 182;
        case 149 -> 211;
        case 150 -> 117;
        case 151 -> 193;
        case 152 -> 28;
        case 153 -> 168;
        case 154 -> 173;
        case 155 -> 163;
        case 156 -> 192;
        case 157 -> 140;
        case 158 -> 50;
        case 159 -> 242;
        case 160 -> 196;
        case 161 -> 213;
        case 162 -> 180;
        case 163 -> 84;
        case 164 -> 53;
        case 165 -> 86;
        case 166 -> 171;
        case 167 -> 249;
        case 168 -> 32;
        case 169 -> 114;
        case 170 -> 159;
        case 171 -> 1;
        case 172 -> 225;
        case 173 -> 5;
        case 174 -> 201;
        case 175 -> 51;
        case 176 -> 164;
        case 177 -> 165;
        case 178 -> 2;
        case 179 -> 74;
        case 180 -> 49;
        case 181 -> 170;
        case 182 -> 16;
        case 183 -> 33;
        case 184 -> 72;
        case 185 -> 172;
        case 186 -> 202;
        case 187 -> 124;
        case 188 -> 34;
        case 189 -> 219;
        case 190 -> 89;
        case 191 -> 115;
        case 192 -> 235;
        case 193 -> 197;
        case 194 -> 107;
        case 195 -> 90;
        case 196 -> 87;
        case 197 -> 127;
        case 198 -> 63;
        case 199 -> 183;
        case 200 -> 255;
        case 201 -> 227;
        case 202 -> 157;
        case 203 -> 246;
        case 204 -> 73;
        case 205 -> 17;
        case 206 -> 42;
        case 207 -> 29;
        case 208 -> 77;
        case 209 -> 153;
        case 210 -> 200;
        case 211 -> 136;
        case 212 -> 198;
        case 213 -> 69;
        case 214 -> 139;
        case 215 -> 215;
        case 216 -> 56;
        case 217 -> 222;
        case 218 -> 132;
        case 219 -> 147;
        case 220 -> 161;
        case 221 -> 65;
        case 222 -> 14;
        case 223 -> 137;
        case 224 -> 134;
        case 225 -> 54;
        case 226 -> 43;
        case 227 -> 83;
        case 228 -> 144;
        case 229 -> 80;
        case 230 -> 108;
        case 231 -> 82;
        case 232 -> 203;
        case 233 -> 217;
        case 234 -> 156;
        case 235 -> 119;
        case 236 -> 185;
        case 237 -> 66;
        case 238 -> 55;
        case 239 -> 0;
        case 240 -> 121;
        case 241 -> 97;
        case 242 -> 39;
        case 243 -> 199;
        case 244 -> 245;
        case 245 -> 81;
        case 246 -> 21;
        case 247 -> 70;
        case 248 -> 8;
        case 249 -> 102;
        case 250 -> 251;
        case 251 -> 195;
        case 252 -> 118;
        case 253 -> 238;
        case 254 -> 194;
        default -> 253;
      };
      int mix = streamKey ^ seed;
      // Subtraction wraps into 0..255: a low byte of 5 with an offset of 6 gives -1, which becomes
      // 255.
      int evenKey = (mix & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 0x100;
      }
      // The odd-position key starts from bits 8–15 of mix and wraps the same way.
      int oddKey = ((mix & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 0x100;
      }
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // An 8-bit rotation right by 3, XORed with the char just decoded. Each key therefore
          // depends on all earlier output of its parity, so chars must be decoded in order from
          // index 0; for example, a key of 1 rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored, so later calls for this slot skip decoding and return the same
      // instance.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  /**
   * Invokes the method resolved for the given key and rethrows whatever the invoked method threw.
   */
  private static Object call(long key, long seed, Object target, Object[] args) {
    try {
      Method method = CodeWithMeReflection.method(key, seed);
      try {
        return method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping makes callers see the invoked method's own exception rather than the
        // reflection wrapper, while lookup or access failures pass through as they are.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // rethrow throws the Throwable unchanged without declaring it, so checked exceptions also
      // leave call as they are.
      throw rethrow(t);
    }
  }

  /**
   * Reads the field resolved for the given key.
   */
  private static Object read(long key, long seed, Object target) {
    try {
      // Field.get ignores its argument for a static field, which is why many callers pass null as
      // target.
      return CodeWithMeReflection.field(key, seed).get(target);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  static {
    // The table has 22 slots and count grows once per chunk, so the two blobs together may hold at
    // most 22 chunks.
    String[] table = new String[22];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 27;
    // position starts at -1 so the first increment lands on 0. The first chunk of a blob has no
    // length prefix and takes chunkLength instead, 27 here and 6 for the second blob. After each
    // chunk, position rests on the next length char, and the following increment steps past it.
    int position = -1;
    int key = 104;
    boolean lastBlob = false;
    // Each blob holds length-prefixed chunks, every chunk XORed with the blob key and a 7-char mask.
    while (true) {
      position++;
      char[] chunk = blob.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      // The do-while runs its body at least once, so every chunk length must be at least 1.
      do {
        int mask = switch (i % 7) {
          case 0 -> 71;
          case 1 -> 79;
          case 2 -> 107;
          case 3 -> 48;
          case 4 -> 73;
          case 5 -> 94;
          default -> 77;
        };
        // The mask repeats every 7 positions within a chunk and is combined with the blob key, 104
        // for the first blob and 90 for the second.
        chunk[i] = (char)(chunk[i] ^ (key ^ mask));
        i++;
      }
      while (i < chunk.length);
      table[count++] = new String(chunk).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The first time the blob is exhausted, the loop switches to the second blob with its own
      // key and first-chunk length; the second time, it stops.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = 6;
      position = -1;
      key = 90;
      lastBlob = true;
    }
    // Both arrays are assigned only after every chunk is decoded, and LOG is set last.
    stringTable = table;
    stringCache = new String[22];
    LOG = Logger.getInstance(TrialSurveyController.class);
  }
}
