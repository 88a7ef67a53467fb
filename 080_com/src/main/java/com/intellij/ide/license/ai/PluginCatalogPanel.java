/*
 * Loads a list of Context items into its base class's properties, keeps a selected item, wires
 * listeners onto the current item's card, and opens product or plugin pages in a browser. Most
 * calls on collaborators go through Method and Field handles that ReflectionHelper looks up from a
 * numeric id plus a long key. That key is passed either whole or split into an int and two shorts.
 * loadCatalog fills properties in a fixed order: two wrapped values, a target factory, card
 * listeners, the item list, the selection, then state and registry wiring. A token from
 * FlowGuard.token() switches several methods between a full path and a shorter one.
 */
package com.intellij.ide.license.ai;

import com.intellij.account.model.AccountInfo;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.CatalogHost;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.LinkProvider;
import com.intellij.ide.license.ai.CardState;
import com.intellij.ide.license.ai.CatalogModel;
import com.intellij.ide.license.ai.ViewRegistry;
import com.intellij.ide.license.ai.ViewScope;
import com.intellij.ide.consent.ConnectionProvider;
import com.intellij.ide.license.event.UserAction;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class PluginCatalogPanel extends ReflectiveBus implements TrialSurveyController {
  /**
   * Assigned as the last step of the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  @NotNull
  private final CatalogHost host;
  /**
   * Maps a Context to its BridgeTarget; the constructor accepts a raw Map and stores it as given,
   * so entry types are not checked here.
   */
  private final Map<Context, BridgeTarget> entries;
  private final CatalogModel model;
  private final ConnectionProvider repository;
  /**
   * Shared application executor; this initializer runs after the superclass constructor returns
   * and before the constructor body assigns the other fields.
   */
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Twelve strings built by the static initializer; decode only reads them by slot.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazy cache parallel to ENCODED_STRINGS: a slot stays null until decode first fills it, and
   * later lookups of that slot return the cached string.
   */
  private static final String[] DECODED_STRINGS;

  // Builds the encoded string table from length-prefixed chunks.
  static {
    // Holds at most twelve results; count grows by one per chunk, so the two data segments
    // together must yield no more than twelve chunks or the store below goes out of bounds.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first segment's initial chunk length is given as a char literal and used as a number;
    // later lengths come from the character that follows each chunk.
    char chunkLength = '+';
    // Starts one before the segment because the loop increments first; the same increment later
    // steps past each length character so the next chunk begins right after it.
    int position = -1;
    int chunkKey = 46;
    boolean lastPart = false;
    while (true) {
      position++;
      // Each chunk is the next chunkLength characters from the current position, copied so it can
      // be decoded in place.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk; index 8 takes the
        // case-1 value 58, so with chunkKey 46 the applied mask is 46 ^ 58 = 20.
        switch (index % 7) {
          case 0:
            salt = 14;
            break;
          case 1:
            salt = 58;
            break;
          case 2:
            salt = 102;
            break;
          case 3:
            salt = 110;
            break;
          case 4:
            salt = 90;
            break;
          case 5:
            salt = 20;
            break;
          default:
            salt = 3;
            break;
        }
        // XOR is its own inverse, so applying the same chunkKey ^ salt mask twice returns the
        // input character.
        chars[index] = (char)(chars[index] ^ (chunkKey ^ salt));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal strings share one instance with other interned strings.
      strings[count++] = new String(chars).intern();
      // Moves position onto the length character that follows the chunk just read.
      position += chunkLength;
      // While data remains, that character becomes the next chunk's length and the loop continues
      // with the same chunkKey.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop ends only once the second segment is exhausted; lastPart is set when switching to
      // it.
      if (lastPart) {
        break;
      }
      // Switches to the second segment with its own starting length 16, a new key 29 and position
      // reset to -1, reusing the same chunk loop.
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0010';
      position = -1;
      chunkKey = 29;
      lastPart = true;
    }
    // The tables are assigned only after the loop finishes, and LOG follows them.
    ENCODED_STRINGS = strings;
    // Same length as the encoded table so a slot index is valid in both.
    DECODED_STRINGS = new String[12];
    LOG = Logger.getInstance(PluginCatalogPanel.class);
  }

  /**
   * Passes three parts of key ^ 0x45a1d6b922f3L to the superclass along with a ViewScope read from
   * a static field, stores the four collaborators, then runs two setup methods on this through
   * reflection; a failure from either setup call reaches the caller as thrown.
   */
  PluginCatalogPanel(@NotNull CatalogHost consentDialog,
                     @NotNull ConnectionProvider repository,
                     @NotNull long key,
                     @NotNull CatalogModel model,
                     @NotNull Map entries) throws IllegalAccessException {
    // The split puts bits 32 to 63 in the int and bits 16 to 31 and 0 to 15 in the two shorts; a
    // masked value 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC, the last read back as the short
    // -25924.
    super((int)((key ^ 0x45a1d6b922f3L) >>> 32),
          (ViewScope)ReflectionHelper.field(868805773675975534L, key).get(null),
          (short)((key ^ 0x45a1d6b922f3L) << 32 >>> 48),
          (short)((key ^ 0x45a1d6b922f3L) << 48 >>> 48));
    // setupKey is passed whole to the first setup call; initKey is split into three parts for the
    // second.
    long setupKey = key ^ 0x34c81ca836acL;
    long initKey = key ^ 0x1213c380a44cL;
    int initHigh = (int)(initKey >>> 32);
    int initMiddle = (int)(initKey << 32 >>> 48);
    int initLow = (int)(initKey << 48 >>> 48);
    try {
      // The fields are assigned before either reflective call, so the invoked methods can read
      // host, entries, model and repository.
      this.host = consentDialog;
      this.entries = entries;
      this.model = model;
      this.repository = repository;
      Object[] setupArguments = ReflectionHelper.args(setupKey);
      Method configureCards = ReflectionHelper.method(938165320938718936L, key);
      try {
        configureCards.invoke(this, setupArguments);
      }
      catch (InvocationTargetException e) {
        // Unwrapping here, and at each later invoke in this class, lets the invoked method's own
        // exception reach the caller instead of the reflection wrapper.
        throw e.getTargetException();
      }
      // The second setup receives initKey split into an int and two shorts, in the same layout as
      // the superclass arguments.
      Object[] initArguments = ReflectionHelper.args(initHigh, (short)initMiddle, (short)initLow);
      Method configureCatalog = ReflectionHelper.method(938400039246507882L, key);
      try {
        configureCatalog.invoke(this, initArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      // Any Throwable, checked or not, leaves the constructor as it was thrown; see rethrow.
      throw rethrow(throwable);
    }
  }

  /**
   * Reads an object from an instance field and invokes a refresh method on it, passing stamp ^
   * 0x3f622afa4bcfL split into three parts plus a trailing null argument.
   */
  @Override
  public void refreshPlugins(final long stamp) {
    try {
      long callKey = stamp ^ 0x3f622afa4bcfL;
      int callHigh = (int)(callKey >>> 32);
      int callMiddle = (int)(callKey << 32 >>> 48);
      int callLow = (int)(callKey << 48 >>> 48);
      Object target = ReflectionHelper.field(-7512014526641914043L, stamp).get(this);
      Object[] arguments = ReflectionHelper.args(callHigh, (short)callMiddle, (short)callLow, null);
      Method refresh = ReflectionHelper.method(-7633386423641149277L, stamp);
      try {
        refresh.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Rebuilds the packed key and invokes an install method with an instance field's value, the flag
   * true, a null and a derived key; the null receiver in invoke means the looked-up method must be
   * static.
   */
  @Override
  public void installPlugin(final int keyHigh, final short keyMiddle, final short keyLow) {
    try {
      // Inverse of the three-way split: for keyHigh 0x1234, keyMiddle 0x5678 and keyLow -25924,
      // the shift pairs strip each short's sign extension and yield 0x123456789ABC.
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(7404951989481623097L, key).get(this), true, null,
                                                 key ^ 0xf6d479f9caeL);
      Method install = ReflectionHelper.method(7449764851462782023L, key);
      try {
        install.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Applies the catalog model held in an instance field. Without a token, it first asks the model
   * whether it is ready, returns doing nothing if it is not, and otherwise reloads through a
   * loader field before applying.
   */
  @Override
  public void updateSelection(final long mask) {
    try {
      long checkKey = mask ^ 0x2301d407e85aL;
      int checkHigh = (int)(checkKey >>> 32);
      int checkMiddle = (int)(checkKey << 32 >>> 48);
      int checkLow = (int)(checkKey << 48 >>> 48);
      long reloadKey = mask ^ 0x2e12928babe9L;
      long applyKey = mask ^ 0x40b4cdefa1d1L;
      String token = FlowGuard.token();
      CatalogModel catalog = (CatalogModel)ReflectionHelper.field(6178783208701613583L, mask).get(this);
      if (token == null) {
        // Readiness is asked of the catalog object itself, with checkKey split into three parts.
        Object[] checkArguments = ReflectionHelper.args(checkHigh, (short)checkMiddle, (short)checkLow);
        Method check = ReflectionHelper.method(6176848739362675985L, mask);
        boolean ready;
        try {
          ready = (Boolean)check.invoke(catalog, checkArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A false readiness answer ends the method, so neither reload nor apply runs.
        if (!ready) {
          return;
        }
        // The loader is a separate instance field; reload receives reloadKey whole.
        Object loader = ReflectionHelper.field(6178002710556441926L, mask).get(this);
        Object[] reloadArguments = ReflectionHelper.args(reloadKey);
        Method reload = ReflectionHelper.method(6057535129917766998L, mask);
        try {
          reload.invoke(loader, reloadArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Read again after the reload, so apply runs on whatever object the field holds at this
        // point rather than the one read before.
        catalog = (CatalogModel)ReflectionHelper.field(6178783208701613583L, mask).get(this);
      }
      // With a token present, the check and reload are skipped and apply runs on the catalog read
      // first.
      Object[] applyArguments = ReflectionHelper.args(applyKey);
      Method apply = ReflectionHelper.method(6177623579034786809L, mask);
      try {
        apply.invoke(catalog, applyArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Schedules a task on a pool object read from an instance field; this method returns once
   * execute returns, and the page is opened inside the task.
   */
  @Override
  public void openPluginWebsite(final long pluginScope) {
    try {
      Object pool = ReflectionHelper.field(6001906242619285388L, pluginScope).get(this);
      Object[] taskArguments = ReflectionHelper.args((Runnable)() -> {
        try {
          // The task's key is a fixed constant, so the URL lookup does not depend on pluginScope.
          long lambdaKey = 30530211024011L;
          long urlKey = lambdaKey ^ 0x3936f9ad13c2L;
          // An Exception while fetching or opening the URL is logged through a Logger read from a
          // static field and does not leave the task; other Throwables are rethrown from it.
          try {
            Object[] urlArguments = ReflectionHelper.args(urlKey);
            Method urlGetter = ReflectionHelper.method(1013764636797525087L, lambdaKey);
            String url;
            try {
              url = (String)urlGetter.invoke(null, urlArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BrowserUtil.browse(url);
          }
          catch (Exception e) {
            ((Logger)ReflectionHelper.field(1132632355864529294L, lambdaKey).get(null)).error(e);
          }
        }
        catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
      // execute is invoked on the pool with the Runnable as its only argument.
      Method execute = ReflectionHelper.method(5960016112708377795L, pluginScope);
      try {
        execute.invoke(pool, taskArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Reads the selection from a view field and, for a positive stamp, asks a checker field whether
   * it is acceptable; a true answer returns normally, and a false one throws IllegalStateException
   * with a message from decode.
   */
  private void resolveSelection(final long stamp) {
    try {
      long selectionKey = stamp ^ 0x66a385a3bb1eL;
      int selectionHigh = (int)(selectionKey >>> 32);
      int selectionMiddle = (int)(selectionKey << 32 >>> 48);
      int selectionLow = (int)(selectionKey << 48 >>> 48);
      Object view = ReflectionHelper.field(4300505857901574174L, stamp).get(this);
      Object[] selectionArguments = ReflectionHelper.args(selectionHigh, (short)selectionMiddle, (short)selectionLow);
      Method selectionGetter = ReflectionHelper.method(4249061451133993646L, stamp);
      Context selection;
      try {
        selection = (Context)selectionGetter.invoke(view, selectionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = selection;
      if (stamp > 0L) {
        // A positive stamp with no selection returns quietly before the check runs.
        if (result == null) {
          return;
        }
        Object checker = ReflectionHelper.field(4300386962688245981L, stamp).get(this);
        Object[] checkArguments = ReflectionHelper.args(selection);
        Method check = ReflectionHelper.method(4220028402828448344L, stamp);
        try {
          result = check.invoke(checker, checkArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if ((Boolean)result) {
        return;
      }
      // The message slot is derived from two constant expressions and the low 32 bits of stamp, so
      // it must resolve to one of the twelve table slots.
      throw new IllegalStateException(decode(1562747610 - 28927, 1562747610 - (char)-32666, (int)stamp));
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Populates the panel in order: two wrapped values into properties, a factory that builds a
   * BridgeTarget per Context, listeners on the current card, the item list, the selection, then
   * state and registry wiring and a final static publish call. The three key parts serve both as
   * the packed key and as switches: the signs of keyLow, keyMiddle and keyHigh pick which
   * selection and wiring steps run.
   */
  private void loadCatalog(final int keyHigh, final short keyMiddle, final short keyLow) {
    try {
      final long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      // Each derived key is the packed key XORed with its own constant; propertyKey and
      // statePropertyKey use the same constant, as do actionKey and registryKey, so each pair
      // holds equal values.
      long firstSourceKey = key ^ 0x30412a2b15f0L;
      long propertyKey = key ^ 0x8554b064efdL;
      long secondSourceKey = key ^ 0x347c69e4ffefL;
      long factoryKey = key ^ 0x3bea02bc602dL;
      int factoryHigh = (int)(factoryKey >>> 32);
      int factoryMiddle = (int)(factoryKey << 32 >>> 48);
      int factoryLow = (int)(factoryKey << 48 >>> 48);
      long currentKey = key ^ 0x40785a8b29feL;
      int currentHigh = (int)(currentKey >>> 32);
      int currentMiddle = (int)(currentKey << 32 >>> 48);
      int currentLow = (int)(currentKey << 48 >>> 48);
      long listenerKey = key ^ 0x2f27310fd062L;
      long actionKey = key ^ 0x6715e0b84f6bL;
      long selectionKey = key ^ 0x72996edcaa32L;
      long checkKey = key ^ 0x42f7047d7fdaL;
      long stateKey = key ^ 0x46bcbba22b73L;
      int stateHigh = (int)(stateKey >>> 32);
      int stateMiddle = (int)(stateKey << 32 >>> 48);
      int stateLow = (int)(stateKey << 48 >>> 48);
      long targetKey = key ^ 0x5b5e42be377cL;
      long statePropertyKey = key ^ 0x8554b064efdL;
      long registryKey = key ^ 0x6715e0b84f6bL;
      long publishKey = key ^ 0x4ca4f2cc06e9L;

      // First property: a raw value is read from the owner object held in an instance field,
      // passed through a static wrapper, and stored under a property constant read from a static
      // field.
      Object firstProperty = ReflectionHelper.field(-6289598767309219821L, key).get(null);
      Object firstOwner = ReflectionHelper.field(-6247179062636314185L, key).get(this);
      Object[] firstArguments = ReflectionHelper.args(firstSourceKey);
      Method firstGetter = ReflectionHelper.method(-6275784804637558366L, key);
      Object firstRaw;
      try {
        firstRaw = firstGetter.invoke(firstOwner, firstArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstWrapArguments = ReflectionHelper.args(firstRaw);
      Method firstWrap = ReflectionHelper.method(-6286515064568406588L, key);
      Object firstValue;
      try {
        firstValue = firstWrap.invoke(null, firstWrapArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Every property write in this method uses this same put handle on this, with propertyKey
      // first.
      Object[] firstPutArguments = ReflectionHelper.args(propertyKey, firstProperty, firstValue);
      Method firstPut = ReflectionHelper.method(-6322581692717678013L, key);
      try {
        firstPut.invoke(this, firstPutArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Read once here and used by the later branches of this method; the lambdas below read their
      // own token when they run.
      String token = FlowGuard.token();
      // The second property follows the same owner, wrapper and put path as the first, with a
      // different source getter and property constant.
      Object secondProperty = ReflectionHelper.field(-6286852680883248111L, key).get(null);
      Object secondOwner = ReflectionHelper.field(-6247179062636314185L, key).get(this);
      Object[] secondArguments = ReflectionHelper.args(secondSourceKey);
      Method secondGetter = ReflectionHelper.method(-6340622458229259818L, key);
      Object secondRaw;
      try {
        secondRaw = secondGetter.invoke(secondOwner, secondArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondWrapArguments = ReflectionHelper.args(secondRaw);
      Method secondWrap = ReflectionHelper.method(-6286515064568406588L, key);
      Object secondValue;
      try {
        secondValue = secondWrap.invoke(null, secondWrapArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPutArguments = ReflectionHelper.args(propertyKey, secondProperty, secondValue);
      Method secondPut = ReflectionHelper.method(-6322581692717678013L, key);
      try {
        secondPut.invoke(this, secondPutArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a factory on this; the key parts are interleaved with two static field values
      // and the Function in the order the registration method takes them.
      Object[] factoryArguments = ReflectionHelper.args(factoryHigh, ReflectionHelper.field(-6246839797176403792L, key).get(null),
                                                        ReflectionHelper.field(-6246888003789116859L, key).get(null),
                                                        (short)factoryMiddle, (Function<Context, BridgeTarget>)context -> {
          // Creates a BridgeTarget for a given Context through a factory read from a field, using
          // a fixed key independent of the outer one.
          try {
            long lambdaKey = 41980800761870L;
            long setupKey = lambdaKey ^ 0x79def745e3dfL;
            int setupHigh = (int)(setupKey >>> 32);
            int setupMiddle = (int)(setupKey << 32 >>> 48);
            int setupLow = (int)(setupKey << 48 >>> 48);
            String lambdaToken = FlowGuard.token();
            Object factory = ReflectionHelper.field(-8992484631079831481L, lambdaKey).get(this);
            Object[] createArguments = ReflectionHelper.args(context);
            Method create = ReflectionHelper.method(-9090011057641097375L, lambdaKey);
            Object created;
            try {
              created = create.invoke(factory, createArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            BridgeTarget createdTarget = (BridgeTarget)created;
            // When a token is present at call time, the created target is returned without setup.
            if (lambdaToken != null) {
              return createdTarget;
            }
            // Only ContextScope targets receive the setup call; other BridgeTarget types are
            // returned as created.
            if (createdTarget instanceof ContextScope) {
              ContextScope createdScope = (ContextScope)createdTarget;
              Object[] setupArguments = ReflectionHelper.args(setupHigh, (short)setupMiddle, (short)setupLow);
              Method setup = ReflectionHelper.method(-8993098772540882345L, lambdaKey);
              try {
                setup.invoke(createdScope, setupArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return createdTarget;
          }
          catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        }, (short)factoryLow);
      Method registerFactory = ReflectionHelper.method(-6295202980725625020L, key);
      try {
        registerFactory.invoke(this, factoryArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The current Context decides whether card wiring runs or control goes straight to the
      // empty-flag path.
      Object view = ReflectionHelper.field(-6246965949071807746L, key).get(this);
      Object[] currentArguments = ReflectionHelper.args(currentHigh, (short)currentMiddle, (short)currentLow);
      Method currentGetter = ReflectionHelper.method(-6334431368532111282L, key);
      Context current;
      try {
        current = (Context)currentGetter.invoke(view, currentArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Breaking markEmpty stores the empty flag and then fetches the list, breaking fetchSource
      // only fetches the list, and breaking resolveSource keeps source as it was last set.
      Object source;
      resolveSource:
      {
        fetchSource:
        {
          markEmpty:
          {
            // With no token and no current Context there is no card to wire, so control jumps to
            // storing the empty flag.
            if (token == null && current == null) {
              break markEmpty;
            }
            Object cardTarget = current;
            // Without a token, the card is looked up from a cards field by the current Context;
            // with a token, the current Context itself is cast to ContextScope below.
            if (token == null) {
              Object cards = ReflectionHelper.field(-6247005108649225667L, key).get(this);
              Object[] cardArguments = ReflectionHelper.args(current);
              Method cardGetter = ReflectionHelper.method(-6078838917017641701L, key);
              try {
                cardTarget = cardGetter.invoke(cards, cardArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ContextScope card = (ContextScope)cardTarget;
            // The listener receives a Pair of a PluginEntry and an AccountInfo and reports,
            // through a method on this, whether either side carries a value.
            Object[] listenerArguments = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-6286961067056721357L, key).get(null),
                                                               ReflectionHelper.field(-6284043834229985779L, key).get(null),
                                                               (Consumer<Pair>)pluginEntry -> {
                try {
                  long lambdaKey = 19894461249005L;
                  long hiddenKey = lambdaKey ^ 0x2d3198a0a3d1L;
                  long valueKey = lambdaKey ^ 0x391244388632L;
                  int valueHigh = (int)(valueKey >>> 32);
                  int valueMiddle = (int)(valueKey << 32 >>> 48);
                  int valueLow = (int)(valueKey << 48 >>> 48);
                  long reportKey = lambdaKey ^ 0x574fc3405164L;
                  String lambdaToken = FlowGuard.token();
                  PluginEntry first = (PluginEntry)pluginEntry.first;
                  AccountInfo second = (AccountInfo)pluginEntry.second;
                  FlowGuard guard = (FlowGuard)ReflectionHelper.field(-5240820197975640420L, lambdaKey).get(null);
                  Object value = first;
                  boolean skipValue = false;
                  // Only without a token is the entry's hidden flag consulted; a hidden entry
                  // counts as having no value, and a visible one is replaced by what its value
                  // getter returns.
                  if (lambdaToken == null) {
                    Object[] hiddenArguments = ReflectionHelper.args(hiddenKey);
                    Method hiddenCheck = ReflectionHelper.method(-5234516088740154850L, lambdaKey);
                    boolean hidden;
                    try {
                      hidden = (Boolean)hiddenCheck.invoke(first, hiddenArguments);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (hidden) {
                      skipValue = true;
                    }
                    else {
                      Object[] valueArguments = ReflectionHelper.args(valueHigh, (short)valueMiddle, (short)valueLow);
                      Method valueGetter = ReflectionHelper.method(-5234967444621138190L, lambdaKey);
                      try {
                        value = valueGetter.invoke(first, valueArguments);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                  }
                  // Example: a hidden entry with a null AccountInfo reports false, while the same
                  // entry with an AccountInfo reports true, whatever its own value.
                  boolean present = !skipValue && value != null || second != null;
                  Object[] reportArguments = ReflectionHelper.args(reportKey, guard, Boolean.valueOf(present));
                  Method report = ReflectionHelper.method(-5199139239590437414L, lambdaKey);
                  try {
                    report.invoke(this, reportArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable throwable) {
                  throw rethrow(throwable);
                }
              });
            // Attaches the listener to the card, with listenerKey and two static field values
            // ahead of the Consumer.
            Method addListener = ReflectionHelper.method(-6293677415995120120L, key);
            try {
              addListener.invoke(card, listenerArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Second registration on the card: a Consumer of UserAction that forwards the action
            // it receives, along with a static field value and a fixed-key argument, to a handler
            // method on this.
            Object[] handlerArguments = ReflectionHelper.args(ReflectionHelper.field(-6278463919647982693L, key).get(null),
                                                              (Consumer<UserAction>)userAction -> {
                try {
                  long lambdaKey = 117058040134691L;
                  Object[] actionArguments = ReflectionHelper.args(lambdaKey ^ 0x2f217bed98aaL,
                                                                   ReflectionHelper.field(9117903722011012556L, lambdaKey).get(null),
                                                                   userAction);
                  Method handler = ReflectionHelper.method(9085601060378579988L, lambdaKey);
                  try {
                    handler.invoke(this, actionArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable throwable) {
                  throw rethrow(throwable);
                }
              }, actionKey);
            Method addHandler = ReflectionHelper.method(-6278123395654902447L, key);
            try {
              addHandler.invoke(card, handlerArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // After wiring, source starts as the token. A non-negative keyLow keeps it; a negative
            // keyLow without a token fetches the card list, and with a token it stores the empty
            // flag before fetching.
            source = token;
            if (keyLow >= 0) {
              break resolveSource;
            }
            if (source == null) {
              break fetchSource;
            }
          }
          // Sets the empty-flag property to true.
          Object[] emptyArguments = ReflectionHelper.args(propertyKey, ReflectionHelper.field(-6278718447438386939L, key).get(null),
                                                          Boolean.valueOf(true));
          Method emptyPut = ReflectionHelper.method(-6322581692717678013L, key);
          try {
            emptyPut.invoke(this, emptyArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The card list is read from the cards field through a no-argument getter and becomes
        // source.
        Object cards = ReflectionHelper.field(-6247005108649225667L, key).get(this);
        Object[] listArguments = ReflectionHelper.noArgs();
        Method listGetter = ReflectionHelper.method(-6076012831865574938L, key);
        try {
          source = listGetter.invoke(cards, listArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A static conversion turns source into the List that the selection steps below consult.
      Object[] itemsArguments = ReflectionHelper.args(source);
      Method toList = ReflectionHelper.method(-6246696360319207412L, key);
      List items;
      try {
        items = (List)toList.invoke(null, itemsArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stored under a property constant from a static field, through the same put handle as the
      // earlier properties.
      Object[] itemsPutArguments = ReflectionHelper.args(propertyKey, ReflectionHelper.field(-6246738984943547151L, key).get(null), items);
      Method itemsPut = ReflectionHelper.method(-6322581692717678013L, key);
      try {
        itemsPut.invoke(this, itemsPutArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The selection is read from the view after the items property has been updated.
      Object selectionView = ReflectionHelper.field(-6246965949071807746L, key).get(this);
      Object[] selectionArguments = ReflectionHelper.args(selectionKey);
      Method selectionGetter = ReflectionHelper.method(-6332556164613247471L, key);
      Context selection;
      try {
        selection = (Context)selectionGetter.invoke(selectionView, selectionArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Breaking skipStore leaves the selection property untouched, breaking storeSelection writes
      // the current selection, and falling out of verifySelection checks the selection against
      // items first.
      skipStore:
      {
        storeSelection:
        {
          verifySelection:
          {
            Context candidate = selection;
            // Without a token and with keyLow at most zero, an existing selection goes to
            // verification; a missing one falls back to the current Context.
            if (keyLow <= 0 && token == null) {
              if (candidate != null) {
                break verifySelection;
              }
              candidate = current;
            }
            // Without a token, this replaces the candidate with the current Context; a positive
            // keyMiddle then leaves the property unchanged, and otherwise the selection is stored.
            if (token != null || candidate != null) {
              if (token == null) {
                candidate = current;
              }
              selection = candidate;
              if (keyMiddle > 0) {
                break skipStore;
              }
              if (token == null) {
                break storeSelection;
              }
            }
            // A negative keyLow without a token takes element 0 of items as the selection; when
            // items is empty, the selection is stored as it stands.
            if (keyLow < 0) {
              Object firstItem = items;
              if (token == null) {
                Object[] emptyCheckArguments = ReflectionHelper.noArgs();
                Method isEmpty = ReflectionHelper.method(-6066080979780287506L, key);
                boolean empty;
                try {
                  empty = (Boolean)isEmpty.invoke(items, emptyCheckArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (empty) {
                  break storeSelection;
                }
                Object[] indexArguments = ReflectionHelper.args(0);
                Method getItem = ReflectionHelper.method(-6117676821015304002L, key);
                try {
                  firstItem = getItem.invoke(items, indexArguments);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              selection = (Context)firstItem;
            }
            // A positive keyLow leaves the property unchanged; otherwise, without a token, the
            // selection from the steps above is stored.
            if (keyLow > 0) {
              break skipStore;
            }
            if (token == null) {
              break storeSelection;
            }
          }
          // A selection found in items is stored as is. One not found is passed with checkKey to a
          // static check, and only a passing check replaces it with a Context read from a static
          // field before storing; a failing check stores it unchanged.
          Object[] containsArguments = ReflectionHelper.args(selection);
          Method contains = ReflectionHelper.method(-6076303476197133300L, key);
          boolean matched;
          try {
            matched = (Boolean)contains.invoke(items, containsArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (token == null) {
            if (matched) {
              break storeSelection;
            }
            Object[] pluginArguments = ReflectionHelper.args(selection, checkKey);
            Method pluginCheck = ReflectionHelper.method(-6246512051118596564L, key);
            try {
              matched = (Boolean)pluginCheck.invoke(null, pluginArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!matched) {
            break storeSelection;
          }
          selection = (Context)ReflectionHelper.field(-6332999161687627419L, key).get(null);
        }
        // The selection is stored under the same static property constant that was passed to the
        // factory registration.
        Object[] storeArguments = ReflectionHelper.args(propertyKey, ReflectionHelper.field(-6246888003789116859L, key).get(null), selection);
        Method store = ReflectionHelper.method(-6322581692717678013L, key);
        try {
          store.invoke(this, storeArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Card state is read from the view with its own split key, and a target from this using a
      // static field value and targetKey.
      Object stateView = ReflectionHelper.field(-6246965949071807746L, key).get(this);
      Object[] stateArguments = ReflectionHelper.args(stateHigh, (short)stateMiddle, (short)stateLow);
      Method stateGetter = ReflectionHelper.method(-6246580798541540423L, key);
      CardState state;
      try {
        state = (CardState)stateGetter.invoke(stateView, stateArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] targetArguments = ReflectionHelper.args(ReflectionHelper.field(-6246839797176403792L, key).get(null), targetKey);
      Method targetGetter = ReflectionHelper.method(-6275912240365706941L, key);
      Object targetValue;
      try {
        targetValue = targetGetter.invoke(this, targetArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BridgeTarget target = (BridgeTarget)targetValue;
      // With a token, the method ends here, skipping state, registry wiring and publish.
      if (token != null) {
        return;
      }
      // A positive keyHigh enables state and registry wiring; otherwise control goes straight to
      // publish.
      if (keyHigh > 0) {
        // Only a ContextScope target receives the state property, written with statePropertyKey.
        if (target instanceof ContextScope) {
          ContextScope scope = (ContextScope)target;
          Object[] applyStateArguments = ReflectionHelper.args(statePropertyKey, ReflectionHelper.field(-6292259862661448309L, key).get(null),
                                                               state);
          Method applyState = ReflectionHelper.method(-6279986638762238904L, key);
          try {
            applyState.invoke(scope, applyStateArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Registers a Consumer of ViewRegistry on this; when run, it adds a scope backed by a
        // Supplier of a static ViewScope, then registers each BridgeTarget from a targets field's
        // values into the same registry.
        Object[] registryArguments = ReflectionHelper.args(ReflectionHelper.field(-6278325535577741408L, key).get(null),
                                                           (Consumer<ViewRegistry>)registry -> {
            try {
              long lambdaKey = 133636114053456L;
              Object[] scopeArguments = ReflectionHelper.args(ReflectionHelper.field(8906625192238817235L, lambdaKey).get(null),
                                                              (Supplier<ViewScope>)() -> {
                  try {
                    // The Supplier rereads the static field on each call rather than capturing one
                    // ViewScope.
                    return (ViewScope)ReflectionHelper.field(1171081185681854240L, 75917925487222L).get(null);
                  }
                  catch (Throwable throwable) {
                    throw rethrow(throwable);
                  }
                }, lambdaKey ^ 0x4ab7dd87f023L);
              Method addScope = ReflectionHelper.method(8933816604889201799L, lambdaKey);
              try {
                addScope.invoke(registry, scopeArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object targets = ReflectionHelper.field(8820890839250059545L, lambdaKey).get(this);
              Object[] valuesArguments = ReflectionHelper.noArgs();
              Method values = ReflectionHelper.method(8697009654136702638L, lambdaKey);
              Collection registered;
              try {
                registered = (Collection)values.invoke(targets, valuesArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Targets are registered in the collection's iteration order; an exception from one
              // target stops the remaining registrations.
              registered.forEach((Consumer<BridgeTarget>)bridgeTarget -> {
                try {
                  long innerKey = 139066001095344L;
                  Object[] registerArguments = ReflectionHelper.args(innerKey ^ 0x3b2d1a939e39L,
                                                                     ReflectionHelper.field(8654470736935270244L, innerKey).get(null),
                                                                     registry);
                  Method registerIn = ReflectionHelper.method(8655129122839022732L, innerKey);
                  try {
                    registerIn.invoke(bridgeTarget, registerArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable throwable) {
                  throw rethrow(throwable);
                }
              });
            }
            catch (Throwable throwable) {
              throw rethrow(throwable);
            }
          }, registryKey);
        Method register = ReflectionHelper.method(-6271136494685274941L, key);
        try {
          register.invoke(this, registryArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Last step of the no-token path: a static publish call receives this, the owner object from
      // the instance field, and publishKey.
      Object[] publishArguments = ReflectionHelper.args(this, ReflectionHelper.field(-6247179062636314185L, key).get(this), publishKey);
      Method publish = ReflectionHelper.method(-6247102292062844596L, key);
      try {
        publish.invoke(null, publishArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns whether any plugin descriptor in a list from a static getter has a product code that a
   * static comparison finds equal to the code read from context; the search stops at the first
   * match, and an empty list yields false.
   */
  private static boolean hasMatchingPlugin(@NotNull Context context, final long key) {
    try {
      long pluginsKey = key ^ 0x765abdc8734fL;
      Object[] pluginsArguments = ReflectionHelper.args(pluginsKey);
      Method pluginsGetter = ReflectionHelper.method(-2897581644815818262L, key);
      List plugins;
      try {
        plugins = (List)pluginsGetter.invoke(null, pluginsArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return ContainerUtil.exists(plugins, plugin -> {
        try {
          long lambdaKey = 48863576838744L;
          long codeKey = lambdaKey ^ 0x6b55b51863fdL;
          // Each list element is cast to IdeaPluginDescriptor, so the list must hold only
          // descriptors; the product code goes to the comparison as it is returned.
          String productCode = ((IdeaPluginDescriptor)plugin).getProductCode();
          Object[] codeArguments = ReflectionHelper.args(codeKey);
          Method codeGetter = ReflectionHelper.method(-3182362420451847077L, lambdaKey);
          Object code;
          try {
            // The context's code is fetched again for each plugin tested.
            code = codeGetter.invoke(context, codeArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArguments = ReflectionHelper.args(productCode, code);
          Method compare = ReflectionHelper.method(-3173510025247282244L, lambdaKey);
          try {
            return (Boolean)compare.invoke(null, compareArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Builds a product page URL from a LinkProvider for a target Context and opens it with
   * BrowserUtil; the boolean given to the builder comes from a same-item check, inverted when no
   * token is present.
   */
  @Override
  public void openProductPage(final int keyHigh, final short keyMiddle, final short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long linksKey = key ^ 0x2cd43285a6f7L;
      long targetKey = key ^ 0x755bc0ca79d6L;
      long sameKey = key ^ 0x3c00beed0834L;
      long urlKey = key ^ 0x1d3264edd31bL;
      String token = FlowGuard.token();
      // The LinkProvider comes from a getter on an object held in an instance field.
      Object links = ReflectionHelper.field(-1737793948709351337L, key).get(this);
      Object[] linksArguments = ReflectionHelper.args(linksKey);
      Method linksGetter = ReflectionHelper.method(-1925969367613480674L, key);
      LinkProvider provider;
      try {
        provider = (LinkProvider)linksGetter.invoke(links, linksArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The target Context is read from this through a getter taking a static field value and
      // targetKey.
      Object[] targetArguments = ReflectionHelper.args(ReflectionHelper.field(-1737062960935443217L, key).get(null), targetKey);
      Method targetGetter = ReflectionHelper.method(-1851730327172698135L, key);
      Object targetValue;
      try {
        targetValue = targetGetter.invoke(this, targetArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Context target = (Context)targetValue;
      Object[] sameArguments = ReflectionHelper.args(sameKey, target);
      Method sameCheck = ReflectionHelper.method(-1737609233495644066L, key);
      boolean sameItem;
      try {
        sameItem = (Boolean)sameCheck.invoke(this, sameArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Example: without a token, a check answer of true makes the builder receive false and vice
      // versa; with a token the answer is passed unchanged.
      if (token == null) {
        sameItem = !sameItem;
      }
      // The URL is built from the target, the flag and urlKey; a failure in any step propagates
      // through rethrow before any page is opened.
      Object[] urlArguments = ReflectionHelper.args(target, sameItem, urlKey);
      Method urlBuilder = ReflectionHelper.method(-1812687153321437081L, key);
      String url;
      try {
        url = (String)urlBuilder.invoke(provider, urlArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Compares context with the current Context read from a view field using context.equals, so
   * under the equals contract a null current item yields false; stamp only supplies the lookup
   * keys.
   */
  private boolean isSameItem(@NotNull final long stamp, @NotNull Context context) {
    try {
      long currentKey = stamp ^ 0x527d66126f60L;
      int currentHigh = (int)(currentKey >>> 32);
      int currentMiddle = (int)(currentKey << 32 >>> 48);
      int currentLow = (int)(currentKey << 48 >>> 48);
      Object view = ReflectionHelper.field(-1166358000336343968L, stamp).get(this);
      Object[] currentArguments = ReflectionHelper.args(currentHigh, (short)currentMiddle, (short)currentLow);
      Method currentGetter = ReflectionHelper.method(-1258327018079775024L, stamp);
      Context current;
      try {
        current = (Context)currentGetter.invoke(view, currentArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return context.equals(current);
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns the string for a slot, decoding and caching it on first use; later calls that map to
   * the same slot return the cached string without using mask again.
   */
  private static String decode(int id, int mask, int key) {
    // The slot keeps 16 bits of id ^ key ^ 0x94f, so only combinations landing in 0 to 11 index
    // the twelve-entry tables.
    int slot = (id ^ key ^ 0x94f) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int offset;
      // The encoded first character's low byte selects an offset; cases 0 to 254 are listed and
      // the default covers 255.
      switch (chars[0] & 0xff) {
        case 0: offset = 108; break;
        case 1: offset = 152; break;
        case 2: offset = 118; break;
        case 3: offset = 77; break;
        case 4: offset = 11; break;
        case 5: offset = 100; break;
        case 6: offset = 35; break;
        case 7: offset = 196; break;
        case 8: offset = 214; break;
        case 9: offset = 64; break;
        case 10: offset = 48; break;
        case 11: offset = 39; break;
        case 12: offset = 81; break;
        case 13: offset = 138; break;
        case 14: offset = 206; break;
        case 15: offset = 157; break;
        case 16: offset = 148; break;
        case 17: offset = 58; break;
        case 18: offset = 248; break;
        case 19: offset = 180; break;
        case 20: offset = 24; break;
        case 21: offset = 28; break;
        case 22: offset = 212; break;
        case 23: offset = 192; break;
        case 24: offset = 200; break;
        case 25: offset = 241; break;
        case 26: offset = 4; break;
        case 27: offset = 193; break;
        case 28: offset = 242; break;
        case 29: offset = 132; break;
        case 30: offset = 70; break;
        case 31: offset = 79; break;
        case 32: offset = 5; break;
        case 33: offset = 104; break;
        case 34: offset = 43; break;
        case 35: offset = 125; break;
        case 36: offset = 155; break;
        case 37: offset = 27; break;
        case 38: offset = 51; break;
        case 39: offset = 17; break;
        case 40: offset = 165; break;
        case 41: offset = 57; break;
        case 42: offset = 218; break;
        case 43: offset = 169; break;
        case 44: offset = 14; break;
        case 45: offset = 86; break;
        case 46: offset = 9; break;
        case 47: offset = 255; break;
        case 48: offset = 133; break;
        case 49: offset = 134; break;
        case 50: offset = 237; break;
        case 51: offset = 91; break;
        case 52: offset = 251; break;
        case 53: offset = 236; break;
        case 54: offset = 59; break;
        case 55: offset = 184; break;
        case 56: offset = 147; break;
        case 57: offset = 66; break;
        case 58: offset = 78; break;
        case 59: offset = 250; break;
        case 60: offset = 113; break;
        case 61: offset = 238; break;
        case 62: offset = 197; break;
        case 63: offset = 6; break;
        case 64: offset = 247; break;
        case 65: offset = 71; break;
        case 66: offset = 207; break;
        case 67: offset = 115; break;
        case 68: offset = 68; break;
        case 69: offset = 36; break;
        case 70: offset = 187; break;
        case 71: offset = 234; break;
        case 72: offset = 97; break;
        case 73: offset = 178; break;
        case 74: offset = 139; break;
        case 75: offset = 239; break;
        case 76: offset = 223; break;
        case 77: offset = 204; break;
        case 78: offset = 224; break;
        case 79: offset = 231; break;
        case 80: offset = 31; break;
        case 81: offset = 146; break;
        case 82: offset = 188; break;
        case 83: offset = 82; break;
        case 84: offset = 121; break;
        case 85: offset = 252; break;
        case 86: offset = 227; break;
        case 87: offset = 50; break;
        case 88: offset = 194; break;
        case 89: offset = 99; break;
        case 90: offset = 164; break;
        case 91: offset = 127; break;
        case 92: offset = 166; break;
        case 93: offset = 21; break;
        case 94: offset = 18; break;
        case 95: offset = 34; break;
        case 96: offset = 7; break;
        case 97: offset = 2; break;
        case 98: offset = 29; break;
        case 99: offset = 225; break;
        case 100: offset = 226; break;
        case 101: offset = 22; break;
        case 102: offset = 245; break;
        case 103: offset = 171; break;
        case 104: offset = 42; break;
        case 105: offset = 19; break;
        case 106: offset = 253; break;
        case 107: offset = 211; break;
        case 108: offset = 176; break;
        case 109: offset = 101; break;
        case 110: offset = 195; break;
        case 111: offset = 109; break;
        case 112: offset = 151; break;
        case 113: offset = 168; break;
        case 114: offset = 96; break;
        case 115: offset = 10; break;
        case 116: offset = 49; break;
        case 117: offset = 33; break;
        case 118: offset = 23; break;
        case 119: offset = 215; break;
        case 120: offset = 249; break;
        case 121: offset = 44; break;
        case 122: offset = 122; break;
        case 123: offset = 229; break;
        case 124: offset = 47; break;
        case 125: offset = 170; break;
        case 126: offset = 190; break;
        case 127: offset = 216; break;
        case 128: offset = 246; break;
        case 129: offset = 130; break;
        case 130: offset = 60; break;
        case 131: offset = 117; break;
        case 132: offset = 106; break;
        case 133: offset = 32; break;
        case 134: offset = 213; break;
        case 135: offset = 25; break;
        case 136: offset = 210; break;
        case 137: offset = 80; break;
        case 138: offset = 145; break;
        case 139: offset = 143; break;
        case 140: offset = 20; break;
        case 141: offset = 119; break;
        case 142: offset = 55; break;
        case 143: offset = 149; break;
        case 144: offset = 128; break;
        case 145: offset = 110; break;
        case 146: offset = 135; break;
        case 147: offset = 45; break;
        case 148: offset = 185; break;
        case 149: offset = 150; break;
        case 150: offset = 198; break;
        case 151: offset = 13; break;
        case 152: offset = 199; break;
        case 153: offset = 62; break;
        case 154: offset = 154; break;
        case 155: offset = 53; break;
        case 156: offset = 181; break;
        case 157: offset = 174; break;
        case 158: offset = 158; break;
        case 159: offset = 235; break;
        case 160: offset = 177; break;
        case 161: offset = 63; break;
        case 162: offset = 183; break;
        case 163: offset = 52; break;
        case 164: offset = 167; break;
        case 165: offset = 202; break;
        case 166: offset = 37; break;
        case 167: offset = 221; break;
        case 168: offset = 123; break;
        case 169: offset = 1; break;
        case 170: offset = 105; break;
        case 171: offset = 89; break;
        case 172: offset = 41; break;
        case 173: offset = 16; break;
        case 174: offset = 74; break;
        case 175: offset = 203; break;
        case 176: offset = 87; break;
        case 177: offset = 3; break;
        case 178: offset = 72; break;
        case 179: offset = 217; break;
        case 180: offset = 93; break;
        case 181: offset = 179; break;
        case 182: offset = 88; break;
        case 183: offset = 38; break;
        case 184: offset = 40; break;
        case 185: offset = 243; break;
        case 186: offset = 163; break;
        case 187: offset = 98; break;
        case 188: offset = 67; break;
        case 189: offset = 116; break;
        case 190: offset = 124; break;
        case 191: offset = 144; break;
        case 192: offset = 219; break;
        case 193: offset = 208; break;
        case 194: offset = 228; break;
        case 195: offset = 205; break;
        case 196: offset = 129; break;
        case 197: offset = 56; break;
        case 198: offset = 69; break;
        case 199: offset = 141; break;
        case 200: offset = 90; break;
        case 201: offset = 159; break;
        case 202: offset = 209; break;
        case 203: offset = 114; break;
        case 204: offset = 136; break;
        case 205: offset = 172; break;
        case 206: offset = 94; break;
        case 207: offset = 65; break;
        case 208: offset = 12; break;
        case 209: offset = 232; break;
        case 210: offset = 107; break;
        case 211: offset = 85; break;
        case 212: offset = 46; break;
        case 213: offset = 191; break;
        case 214: offset = 201; break;
        case 215: offset = 254; break;
        case 216: offset = 30; break;
        case 217: offset = 175; break;
        case 218: offset = 244; break;
        case 219: offset = 220; break;
        case 220: offset = 73; break;
        case 221: offset = 240; break;
        case 222: offset = 173; break;
        case 223: offset = 84; break;
        case 224: offset = 153; break;
        case 225: offset = 160; break;
        case 226: offset = 92; break;
        case 227: offset = 230; break;
        case 228: offset = 120; break;
        case 229: offset = 111; break;
        case 230: offset = 233; break;
        case 231: offset = 161; break;
        case 232: offset = 102; break;
        case 233: offset = 54; break;
        case 234: offset = 8; break;
        case 235: offset = 186; break;
        case 236: offset = 83; break;
        case 237: offset = 222; break;
        case 238: offset = 137; break;
        case 239: offset = 61; break;
        case 240: offset = 76; break;
        case 241: offset = 182; break;
        case 242: offset = 142; break;
        case 243: offset = 189; break;
        case 244: offset = 126; break;
        case 245: offset = 26; break;
        case 246: offset = 112; break;
        case 247: offset = 0; break;
        case 248: offset = 15; break;
        case 249: offset = 162; break;
        case 250: offset = 140; break;
        case 251: offset = 95; break;
        case 252: offset = 156; break;
        case 253: offset = 103; break;
        case 254: offset = 131; break;
        default: offset = 75; break;
      }
      // Combined once; its low byte seeds the key for even positions and its second byte the key
      // for odd positions, each reduced by offset modulo 256.
      int mixed = mask ^ key;
      // For a low byte of 16 and offset 48, the difference -32 is lifted to 224, keeping the key
      // within 0 to 255.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run two independent key streams.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char)(chars[index] ^ evenKey);
          // After each character, the key is rotated right by three within eight bits and XORed
          // with the decoded character; a key of 1 rotates to 32 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned and cached, so the table work runs once per slot.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * Throws t unchanged while letting callers treat it as unchecked: T is inferred as
   * RuntimeException at call sites and the cast is erased. The declared return type lets callers
   * write throw rethrow(t), so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t)
    throws T {
    throw (T)t;
  }
}
