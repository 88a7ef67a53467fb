/*
 * Runs a licensing item that links purchase, activation and view events to product actions, with
 * most steps dispatched by reflection: a field or method is fetched from ReflectionHelper by an id
 * and a key built from the caller's seed, then called through invoke, which unwraps the called
 * method's exception. The constructor checks its four references, stores them, then makes two
 * reflective calls on this whose argument shapes match ensureRequestSupported(long) and
 * setUp(long, int). setUp fills properties through one reflective setter, registers a
 * request-to-item mapper, attaches listeners, resolves a fallback request and finally registers
 * this object. The LicenseItem overrides refresh, reset and update state or open browser pages,
 * and error messages come from a string table unpacked once in the static initializer and cached
 * on use.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.ContextHandle;
import com.intellij.ide.licensing.account.ActivationRecord;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent.RemoteEndpoint;
import com.intellij.ide.startup.ActionCallback2;
import com.intellij.ide.licensing.ui.DisplayMode;
import com.intellij.ide.licensing.ui.ProductInfo;
import com.intellij.ide.licensing.ui.ViewContext;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.license.model.LicenseInfo;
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

/**
 * The public overrides take a seed, and sometimes a salt, and derive their lookup keys locally on
 * each call; the instance holds no key, so each caller must pass the seed that its lookups expect.
 */
public class ProductActionHandler extends EventBusImpl implements LicenseItem {
  /**
   * Assigned at the end of the static initializer, after the string table is built.
   */
  private static final Logger LOG;

  @NotNull private final ActionContext owner;
  /**
   * Stored as the raw Map handed to the constructor; the constructor only rejects null.
   */
  private final Map<ActionRequest, ActionItem> handlers;
  private final ActionCallback2 state;
  private final RemoteEndpoint settings;
  private final Executor executor = AppExecutorUtil.getAppExecutorService();
  /**
   * Filled by the static initializer with twelve entries; decodeString reads one by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; a slot stays null until decodeString first fills it.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table used by decodeString.
  static {
    // Sized for the chunks of both passes together; count advances once per chunk.
    String[] table = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Only the first chunk length is given here; each later length is read from the character that
    // follows the previous chunk.
    char chunkLength = '+';
    // Starts at -1 because the loop increments offset before reading, which steps past a length
    // character; on the first pass that lands on 0.
    int offset = -1;
    int salt = 93;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      // For a chunk shorter than two characters checkEnd starts false, so the loop body runs once
      // before the bound is tested.
      boolean checkEnd = chars.length > 1;
      while (!checkEnd || pos < chars.length) {
        // The mask cycles through seven values by position and is XORed with salt; position 8
        // gives 8 % 7 = 1, mask 71, and with salt 93 the character is XORed with 93 ^ 71 = 26.
        int mask = switch (pos % 7) {
          case 0 -> 16;
          case 1 -> 71;
          case 2 -> 19;
          case 3 -> 45;
          case 4 -> 112;
          case 5 -> 65;
          default -> 62;
        };
        chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
        pos++;
        checkEnd = true;
      }
      table[count++] = new String(chars).intern();
      // Moves past the chunk; if packed data remains, the character there is the next chunk's
      // length and the loop continues.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second pass has no further source, so the loop ends once its data is used up.
      if (lastPart) {
        break;
      }
      // Starts the second pass with its own data, first length 16 and salt 21; lastPart makes the
      // next exhausted pass stop the loop.
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0010';
      offset = -1;
      salt = 21;
      lastPart = true;
    }
    encodedStrings = table;
    decodedStrings = new String[12];
    LOG = Logger.getInstance(ProductActionHandler.class);
  }

  ProductActionHandler(@NotNull ActionContext owner, @NotNull long seed, @NotNull int salt, @NotNull RemoteEndpoint settings,
                       @NotNull ActionCallback2 state, @NotNull Map handlers) throws IllegalAccessException {
    // Packs seed into the high 32 bits and the low 32 bits of salt into the rest; seed 1 and salt
    // -1 give 0x1_FFFFFFFF, because the shift pair drops the sign extension of salt.
    long key = seed << 32 | (long) salt << 32 >>> 32;
    // Each derived key is the combined key XORed with its own constant, so one seed and salt pair
    // yields distinct keys for the super call, the check call and the setup call.
    long superKey = key ^ 0x65da7641a412L;
    long checkKey = key ^ 0x390161a85e27L;
    long setUpKey = key ^ 0x50bd3c45b7e3L;
    // Splits setUpKey back into a high long and a low int, the seed/salt shape setUp takes;
    // 0x1_00000005 gives high 1 and low 5.
    long setUpHigh = setUpKey >>> 32;
    int setUpLow = (int) (setUpKey << 32 >>> 32);
    // Each null reference reports its own index, 0 to 3, so raiseError can pick a matching message
    // part.
    if (owner == null) {raiseError(0);}
    if (settings == null) {raiseError(1);}
    if (state == null) {raiseError(2);}
    if (handlers == null) {raiseError(3);}
    // The parent gets superKey and a DisplayMode read from a static field.
    super(superKey, (DisplayMode) ReflectionHelper.field(-2075702464487527261L, key).get(null));
    try {
      // The fields are set before the reflective calls because those calls reach the same values
      // through field lookups on this.
      this.owner = owner;
      this.handlers = handlers;
      this.state = state;
      this.settings = settings;
      // The single-long argument matches ensureRequestSupported, which throws
      // IllegalStateException when the check yields false.
      invoke(this, ReflectionHelper.args(checkKey), ReflectionHelper.method(-2145138539279333190L, key));
      // The high/low pair matches setUp, which runs after the check.
      invoke(this, ReflectionHelper.args(setUpHigh, setUpLow), ReflectionHelper.method(-2145194334406908937L, key));
    } catch (Throwable t) {
      // Rethrows whatever the constructor steps threw unchanged; the throw keyword only satisfies
      // the compiler, since sneakyThrow itself throws.
      throw sneakyThrow(t);
    }
  }

  @Override
  public void refreshState(long seed) {
    try {
      // Derives the call key from the seed and splits it into high and low halves for the call on
      // the field's object.
      long refreshKey = seed ^ 0x7761a78e481fL;
      long refreshHigh = refreshKey >>> 32;
      int refreshLow = (int) (refreshKey << 32 >>> 32);
      // The call target is the value of an instance field, not this.
      Object target = ReflectionHelper.field(1745766378661032166L, seed).get(this);
      invoke(target, ReflectionHelper.args(refreshHigh, refreshLow, null), ReflectionHelper.method(1843962242801528120L, seed));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void resetState(long seed, int salt) {
    try {
      long key = seed << 32 | (long) salt << 32 >>> 32;
      // Builds the arguments from an instance field, true, null and a derived key, then passes
      // them to a static method, hence the null target.
      Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(-2891782241651196158L, key).get(this), true, null,
                                                 key ^ 0x4466bec23468L);
      invoke(null, resetArgs, ReflectionHelper.method(-2991328580871501543L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void updateState(long seed) {
    try {
      long enabledKey = seed ^ 0x29d206e61dabL;
      long refreshKey = seed ^ 0x2be1ed24d80dL;
      long applyKey = seed ^ 0x587a05520441L;
      // A non-zero mode skips the enabled check and the refresh and goes straight to the apply
      // call.
      int mode = ReportFlags.checkMode();
      ActionCallback2 callback = (ActionCallback2) ReflectionHelper.field(-5134352497106164742L, seed).get(this);
      if (mode == 0) {
        // A false result ends the update with nothing applied.
        boolean enabled = (Boolean) invoke(callback, ReflectionHelper.args(enabledKey),
                                           ReflectionHelper.method(-5135378077138566265L, seed));
        if (!enabled) {
          return;
        }
        Object source = ReflectionHelper.field(-5134313108018655133L, seed).get(this);
        invoke(source, ReflectionHelper.args(refreshKey), ReflectionHelper.method(-5110625637088572997L, seed));
        // Re-reads the callback field after the refresh so the apply step uses the field's current
        // value.
        callback = (ActionCallback2) ReflectionHelper.field(-5134352497106164742L, seed).get(this);
      }
      invoke(callback, ReflectionHelper.args(applyKey), ReflectionHelper.method(-5135453364357412697L, seed));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void openInBrowser(long seed, int salt) {
    try {
      long key = seed << 32 | (long) salt << 32 >>> 32;
      Object target = ReflectionHelper.field(3819595416188485301L, key).get(this);
      // The page is opened inside a Runnable handed to the target's method, not on the calling
      // thread.
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
        try {
          // The task uses a fixed key of its own, independent of the seed and salt passed to
          // openInBrowser.
          long linkKey = 117389163243767L;
          long urlKey = linkKey ^ 0x455eb655271aL;
          try {
            String url = (String) invoke(null, ReflectionHelper.args(urlKey), ReflectionHelper.method(3057260998242756768L, linkKey));
            BrowserUtil.browse(url);
          } catch (Exception e) {
            ((Logger) ReflectionHelper.field(3155421854537373269L, linkKey).get(null)).error(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      invoke(target, taskArgs, ReflectionHelper.method(3818201367863469304L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void ensureRequestSupported(long seed) {
    try {
      long requestKey = seed ^ 0x550bff0722d6L;
      Object source = ReflectionHelper.field(-4892575908261075105L, seed).get(this);
      ActionRequest request = (ActionRequest) invoke(source, ReflectionHelper.args(requestKey),
                                                     ReflectionHelper.method(-4808603359757158461L, seed));
      Object result = request;
      // With a positive seed a null request passes without a check; otherwise the request goes to
      // the checker, whose Boolean decides.
      if (seed > 0L) {
        if (result == null) {
          return;
        }
        Object checker = ReflectionHelper.field(-4892372391426238977L, seed).get(this);
        result = invoke(checker, ReflectionHelper.args(request), ReflectionHelper.method(-4817519933051545675L, seed));
      }
      // A true result passes; false reaches the exception below.
      if ((Boolean) result) {
        return;
      }
      // The message text is taken from the string table, keyed by the seed's low 32 bits.
      throw new IllegalStateException(decodeString(1326690540 - (char) -25898, -1326690540 - -27720, (int) seed));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void setUp(long seed, int salt) {
    try {
      // Same key layout as the constructor; most derived keys below are XOR variants, and
      // productInfoSetterKey equals setterKey because they use the same constant.
      long key = seed << 32 | (long) salt << 32 >>> 32;
      long firstQueryKey = key ^ 0x715f145154b9L;
      long setterKey = key ^ 0x6193e88152ccL;
      long secondQueryKey = key ^ 0x15db04835abbL;
      long mapperKey = key ^ 0x702402500365L;
      long mapperHigh = mapperKey >>> 32;
      int mapperLow = (int) (mapperKey << 32 >>> 32);
      long selectionKey = key ^ 0x3cb7a2eacb12L;
      long purchaseListenerKey = key ^ 0x7e762c576922L;
      long activationListenerKey = key ^ 0x108c394591bdL;
      long fallbackKey = key ^ 0xc5e09979f2fL;
      long pluginCheckKey = key ^ 0x4175273c8a1fL;
      long productInfoKey = key ^ 0x402c7c3bb4d9L;
      long itemKey = key ^ 0xcf262b8000fL;
      long productInfoSetterKey = key ^ 0x6193e88152ccL;
      long viewListenerKey = key ^ 0x108c394591bdL;
      long registrationKey = key ^ 0x63c27f063cf9L;

      Object firstProperty = ReflectionHelper.field(6063757142397590779L, key).get(null);
      Object firstSource = ReflectionHelper.field(6187419683481287938L, key).get(this);
      // Each property value is queried from an instance field, passed through one static
      // conversion, then stored through the same reflective setter with setterKey.
      Object firstRaw = invoke(firstSource, ReflectionHelper.args(firstQueryKey), ReflectionHelper.method(6086590459664967916L, key));
      Object firstValue = invoke(null, ReflectionHelper.args(firstRaw), ReflectionHelper.method(6075852409533023579L, key));
      invoke(this, ReflectionHelper.args(firstProperty, setterKey, firstValue), ReflectionHelper.method(6111878683501980945L, key));
      // Read here, mode steers the selection, fallback and listener branches below.
      int mode = ReportFlags.checkMode();
      Object secondProperty = ReflectionHelper.field(6075648149717794164L, key).get(null);
      Object secondSource = ReflectionHelper.field(6187419683481287938L, key).get(this);
      Object secondRaw = invoke(secondSource, ReflectionHelper.args(secondQueryKey), ReflectionHelper.method(6093972575283738841L, key));
      Object secondValue = invoke(null, ReflectionHelper.args(secondRaw), ReflectionHelper.method(6075852409533023579L, key));
      invoke(this, ReflectionHelper.args(secondProperty, setterKey, secondValue), ReflectionHelper.method(6111878683501980945L, key));

      Object[] mapperArgs = ReflectionHelper.args(ReflectionHelper.field(6187656534726401107L, key).get(null), mapperHigh,
                                                  ReflectionHelper.field(6187700012367418513L, key).get(null),
                                                  (Function<ActionRequest, ActionItem>) request -> {
        try {
          long mapKey = 96863014068709L;
          long updateKey = mapKey ^ 0x45fe637b2122L;
          long updateHigh = updateKey >>> 32;
          int updateLow = (int) (updateKey << 32 >>> 32);
          int strict = ReportFlags.strictMode();
          Object itemSource = ReflectionHelper.field(-6710426331668329670L, mapKey).get(this);
          ActionItem mapped = (ActionItem) invoke(itemSource, ReflectionHelper.args(request),
                                                  ReflectionHelper.method(-6903271457739696343L, mapKey));
          // Only when strict mode is non-zero does a MutableAction result get the extra update
          // call before it is returned.
          if (strict != 0 && mapped instanceof MutableAction) {
            invoke((MutableAction) mapped, ReflectionHelper.args(updateHigh, updateLow),
                   ReflectionHelper.method(-6712295440243814439L, mapKey));
          }
          return mapped;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, mapperLow);
      // The mapper is passed with a static field, the split mapper key and a second static field.
      invoke(this, mapperArgs, ReflectionHelper.method(6067129449761732058L, key));

      Object selectionSource = ReflectionHelper.field(6187521057668927131L, key).get(this);
      ActionRequest selected = (ActionRequest) invoke(selectionSource, ReflectionHelper.args(selectionKey),
                                                      ReflectionHelper.method(6088867817023692295L, key));
      boolean applyDefault;
      // With mode 0 and no selected request, no listeners are attached and the default flag is set
      // below.
      if (mode == 0 && selected == null) {
        applyDefault = true;
      } else {
        Object found = selected;
        // With mode 0 the selected request is looked up to find its action; otherwise the selected
        // value itself is cast to MutableAction.
        if (mode == 0) {
          Object actionSource = ReflectionHelper.field(6187563838887541819L, key).get(this);
          found = invoke(actionSource, ReflectionHelper.args(selected), ReflectionHelper.method(6283582948832698408L, key));
        }
        MutableAction action = (MutableAction) found;
        Object[] purchaseArgs = ReflectionHelper.args(ReflectionHelper.field(6075564110123713547L, key).get(null),
                                                      ReflectionHelper.field(6078466684644660970L, key).get(null),
                                                      purchaseListenerKey, (Consumer<Pair>) pair -> {
          try {
            long listenerKey = 124997576556886L;
            long stateCheckKey = listenerKey ^ 0xa1b6292a097L;
            long stateValueKey = listenerKey ^ 0x5d78a94dfb3dL;
            long notifyKey = listenerKey ^ 0x2a6d41a6057eL;
            int listenerMode = ReportFlags.checkMode();
            LicenseState first = (LicenseState) pair.first;
            LicenseInfo second = (LicenseInfo) pair.second;
            ReportFlags flags = (ReportFlags) ReflectionHelper.field(287192258312209179L, listenerKey).get(null);
            boolean available;
            // With mode 0 and the state's check true, availability means a LicenseInfo exists;
            // otherwise either the state's value or the info being non-null counts, so a null
            // state value and a null info give false.
            if (listenerMode == 0 && (Boolean) invoke(first, ReflectionHelper.args(stateCheckKey),
                                                      ReflectionHelper.method(279446735591388549L, listenerKey))) {
              available = second != null;
            } else {
              Object value = listenerMode == 0
                             ? invoke(first, ReflectionHelper.args(stateValueKey), ReflectionHelper.method(279940537580819676L, listenerKey))
                             : first;
              available = value != null || second != null;
            }
            // Publishes the flag through a method on this, with a static ReportFlags value and its
            // own key.
            invoke(this, ReflectionHelper.args(flags, notifyKey, Boolean.valueOf(available)),
                   ReflectionHelper.method(244191334016858787L, listenerKey));
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        invoke(action, purchaseArgs, ReflectionHelper.method(6068735943139870087L, key));
        Object[] activationArgs = ReflectionHelper.args(activationListenerKey, ReflectionHelper.field(6074930927352456683L, key).get(null),
                                                        (Consumer<ActivationRecord>) record -> {
          try {
            long activationKey = 8964411855074L;
            invoke(this, ReflectionHelper.args(ReflectionHelper.field(-7905982236473400339L, activationKey).get(null),
                                               activationKey ^ 0x53e5351594caL, record),
                   ReflectionHelper.method(-7865550832165573865L, activationKey));
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        invoke(action, activationArgs, ReflectionHelper.method(6073129924895560378L, key));
        // After listeners are attached, the default flag is set only for a positive seed with
        // non-zero mode.
        applyDefault = seed > 0L && mode != 0;
      }
      if (applyDefault) {
        invoke(this, ReflectionHelper.args(ReflectionHelper.field(6074797521305490601L, key).get(null), setterKey, Boolean.valueOf(true)),
               ReflectionHelper.method(6111878683501980945L, key));
      }

      // The catalog's entries go through a static conversion into the product list, which is
      // stored as a property and used by the fallback steps.
      Object catalog = ReflectionHelper.field(6187563838887541819L, key).get(this);
      Object entries = invoke(catalog, ReflectionHelper.noArgs(), ReflectionHelper.method(6286415969301506084L, key));
      List products = (List) invoke(null, ReflectionHelper.args(entries), ReflectionHelper.method(6187734854384934823L, key));
      invoke(this, ReflectionHelper.args(ReflectionHelper.field(6187844483393597048L, key).get(null), setterKey, products),
             ReflectionHelper.method(6111878683501980945L, key));
      Object fallbackSource = ReflectionHelper.field(6187521057668927131L, key).get(this);
      ActionRequest fallback = (ActionRequest) invoke(fallbackSource, ReflectionHelper.args(fallbackKey),
                                                      ReflectionHelper.method(6092992416225304453L, key));
      // The labels pick the ending: breaking fallbackDone skips storing the fallback, breaking
      // resolved stores it as it stands, and running out of checkDefault goes on to the known
      // check.
      fallbackDone: {
        resolved: {
          checkDefault: {
            ActionRequest candidate = fallback;
            // Example with mode 0 and seed 0 or more: a stored fallback skips to the known check;
            // if none is stored, the selected request becomes the candidate.
            if (seed >= 0L && mode == 0) {
              if (candidate != null) {
                break checkDefault;
              }
              candidate = selected;
            }
            // A non-null candidate becomes the fallback; a positive salt then leaves without
            // storing it, otherwise with mode 0 it is stored without the known check.
            if (mode != 0 || candidate != null) {
              if (mode == 0) {
                candidate = selected;
              }
              fallback = candidate;
              if (salt > 0) {
                break fallbackDone;
              }
              if (mode == 0) {
                break resolved;
              }
            }
            // With a negative salt and no candidate, the first product becomes the fallback; with
            // mode 0, seed 0, nothing stored or selected, salt -1 and a non-empty list, products'
            // entry 0 is stored, and with an empty list null is stored.
            if (salt < 0) {
              Object head = products;
              if (mode == 0) {
                boolean empty = (Boolean) invoke(products, ReflectionHelper.noArgs(), ReflectionHelper.method(6287128146270211662L, key));
                if (empty) {
                  break resolved;
                }
                head = invoke(products, ReflectionHelper.args(0), ReflectionHelper.method(6307747090072770342L, key));
              }
              fallback = (ActionRequest) head;
            }
            // A positive salt leaves without storing; with mode 0 the fallback is stored directly,
            // and with another mode the known check follows.
            if (salt > 0) {
              break fallbackDone;
            }
            if (mode == 0) {
              break resolved;
            }
          }
          // A fallback that is already listed or backed by an installed plugin is replaced by the default request.
          boolean known = (Boolean) invoke(products, ReflectionHelper.args(fallback), ReflectionHelper.method(6286131419387546365L, key));
          // With mode 0 a fallback already in the product list is stored unchanged; one that is
          // not listed is checked against installed plugins, with arguments shaped like
          // hasInstalledPlugin's.
          if (mode == 0) {
            if (known) {
              break resolved;
            }
            known = (Boolean) invoke(null, ReflectionHelper.args(fallback, pluginCheckKey),
                                     ReflectionHelper.method(6187897006722808133L, key));
          }
          // A known fallback is replaced by the request held in a static field.
          if (known) {
            fallback = (ActionRequest) ReflectionHelper.field(6092574191981714273L, key).get(null);
          }
        }
        // Stores the resolved fallback through the shared setter.
        invoke(this, ReflectionHelper.args(ReflectionHelper.field(6187700012367418513L, key).get(null), setterKey, fallback),
               ReflectionHelper.method(6111878683501980945L, key));
      }

      Object infoSource = ReflectionHelper.field(6187521057668927131L, key).get(this);
      ProductInfo productInfo = (ProductInfo) invoke(infoSource, ReflectionHelper.args(productInfoKey),
                                                     ReflectionHelper.method(6185695458049577853L, key));
      ActionItem item = (ActionItem) invoke(this, ReflectionHelper.args(itemKey, ReflectionHelper.field(6187656534726401107L, key).get(null)),
                                            ReflectionHelper.method(6086405444845609537L, key));
      listeners: {
        boolean attach = mode != 0;
        // With a positive seed and non-zero mode, setUp returns here and skips the final
        // registration as well.
        if (seed > 0L) {
          if (mode != 0) {
            return;
          }
          // A positive seed, mode 0 and positive salt skip the listener block but still reach the
          // registration.
          if (salt > 0) {
            break listeners;
          }
          // With a positive seed the product info is attached only when the item is a
          // MutableAction; with a seed of 0 or less it is attached when mode is non-zero, and the
          // cast then assumes the item is one.
          attach = item instanceof MutableAction;
        }
        if (attach) {
          invoke((MutableAction) item, ReflectionHelper.args(ReflectionHelper.field(6070144802321596592L, key).get(null),
                                                             productInfoSetterKey, productInfo),
                 ReflectionHelper.method(6073549332352059467L, key));
        }
        Object[] viewArgs = ReflectionHelper.args(viewListenerKey, ReflectionHelper.field(6075056646519179001L, key).get(null),
                                                  (Consumer<ViewContext>) view -> {
          try {
            long viewKey = 78381732580863L;
            invoke(view, ReflectionHelper.args(ReflectionHelper.field(-3516102763458805708L, viewKey).get(null), viewKey ^ 0x13bd64aa8d4aL,
                                               (Supplier<DisplayMode>) () -> {
                     try {
                       return (DisplayMode) ReflectionHelper.field(1306498241612651955L, 114682059493399L).get(null);
                     } catch (Throwable t) {
                       throw sneakyThrow(t);
                     }
                   }),
                   ReflectionHelper.method(-3507117210494629902L, viewKey));
            Object itemsSource = ReflectionHelper.field(-3547189854433237216L, viewKey).get(this);
            Collection items = (Collection) invoke(itemsSource, ReflectionHelper.noArgs(), ReflectionHelper.method(-3738294985577643188L, viewKey));
            items.forEach((Consumer<ActionItem>) child -> {
              try {
                long childKey = 106836381425039L;
                invoke(child, ReflectionHelper.args(ReflectionHelper.field(6856084667623787922L, childKey).get(null),
                                                    childKey ^ 0x3ae8cd1059a7L, view),
                       ReflectionHelper.method(6855269780685243168L, childKey));
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        invoke(this, viewArgs, ReflectionHelper.method(6082215015465043662L, key));
      }
      // Registers this object through a static method together with a derived key and the same
      // instance field used for the property queries.
      invoke(null, ReflectionHelper.args(this, registrationKey, ReflectionHelper.field(6187419683481287938L, key).get(this)),
             ReflectionHelper.method(6187370528212868624L, key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean hasInstalledPlugin(@NotNull ActionRequest request, long seed) {
    try {
      long pluginsKey = seed ^ 0x7fa75bf0d39dL;
      // A null request triggers a reflective call with index 4, matching raiseError's fourth case.
      if (request == null) {
        invoke(null, ReflectionHelper.args(4), ReflectionHelper.method(-2322158992428778693L, seed));
      }
      // Fetches the plugin list by a derived key, then returns true as soon as one descriptor's
      // product code matches the request.
      List plugins = (List) invoke(null, ReflectionHelper.args(pluginsKey), ReflectionHelper.method(-2405887319355854990L, seed));
      return ContainerUtil.exists(plugins, plugin -> matchesProductCode(request, (IdeaPluginDescriptor) plugin));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void openPurchasePage(long seed) {
    try {
      long contextKey = seed ^ 0x569c88babe6dL;
      long contextHigh = contextKey >>> 32;
      int contextLow = (int) (contextKey << 32 >>> 32);
      long requestKey = seed ^ 0x5ca56126b969L;
      long currentKey = seed ^ 0x6192bf7dfcedL;
      long urlKey = seed ^ 0x653bcbca756bL;
      long urlHigh = urlKey >>> 32;
      int urlLow = (int) (urlKey << 32 >>> 32);
      int mode = ReportFlags.checkMode();
      // The purchase context is obtained from an instance field with the split context key.
      Object contextSource = ReflectionHelper.field(-1387430035752103538L, seed).get(this);
      ContextHandle context = (ContextHandle) invoke(contextSource, ReflectionHelper.args(contextHigh, contextLow),
                                                     ReflectionHelper.method(-1289762174931653056L, seed));
      ActionRequest request = (ActionRequest) invoke(this, ReflectionHelper.args(requestKey, ReflectionHelper.field(-1388955625885946377L, seed).get(null)),
                                                     ReflectionHelper.method(-1364289600212165849L, seed));
      // Asks a method on this whether the request is current; with mode 0 the answer is inverted
      // before it goes into the URL.
      boolean current = (Boolean) invoke(this, ReflectionHelper.args(request, currentKey), ReflectionHelper.method(-1387467257251311583L, seed));
      if (mode == 0) {
        current = !current;
      }
      // The URL is built from the request, the split URL key and the flag, then opened in the
      // browser.
      String url = (String) invoke(context, ReflectionHelper.args(request, urlHigh, current, urlLow),
                                   ReflectionHelper.method(-1331892106418994073L, seed));
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private boolean isCurrentRequest(@NotNull ActionRequest request, long seed) {
    try {
      long currentKey = seed ^ 0xd721e098e99L;
      int mode = ReportFlags.checkMode();
      // Only with mode 0 does a null request lead to the call with index 5, matching raiseError's
      // fifth case.
      if (mode == 0 && request == null) {
        invoke(null, ReflectionHelper.args(5), ReflectionHelper.method(1176134410124293295L, seed));
      }
      Object source = ReflectionHelper.field(1176930834682759952L, seed).get(this);
      ActionRequest current = (ActionRequest) invoke(source, ReflectionHelper.args(currentKey),
                                                     ReflectionHelper.method(1228128930131745676L, seed));
      // Compares by request.equals, with the current request read from an instance field.
      return request.equals(current);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean matchesProductCode(ActionRequest request, IdeaPluginDescriptor descriptor) {
    try {
      long matchKey = 78456150908104L;
      long codeKey = matchKey ^ 0x53611b002767L;
      long codeHigh = codeKey >>> 32;
      int codeLow = (int) (codeKey << 32 >>> 32);
      // getProductCode can return null for descriptors without a product code; that value is
      // passed to the static comparison as it is.
      String productCode = descriptor.getProductCode();
      // The request's own code comes from a reflective call with a key split from a fixed value.
      Object requestCode = invoke(request, ReflectionHelper.args(codeHigh, codeLow), ReflectionHelper.method(6721033178099192150L, matchKey));
      return (Boolean) invoke(null, ReflectionHelper.args(productCode, requestCode), ReflectionHelper.method(6729856906809483721L, matchKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Reports a null argument; the message parts come from the encoded string table.
  private static void raiseError(int index) {
    long key = 37276600175269L;
    // With strict mode 0 the first and third format arguments stay null; otherwise index chooses
    // them, and unlisted indices fall to the default case.
    int mode = ReportFlags.strictMode();
    String format = decodeString(-579067260 - -(char) -32498, 579067260 - (char) -10578, (int) key);
    Object[] args = new Object[3];
    if (mode != 0) {
      switch (index) {
        case 1:
          args[0] = decodeString(-579067260 - -(char) -32500, 579067260 - (char) -15277, (int) key);
          break;
        case 2:
          args[0] = decodeString(-579067260 - -(char) -32493, 579067260 - (char) -17637, (int) key);
          break;
        case 3:
          args[0] = decodeString(-579067260 - -(char) -32494, -579067260 - -(char) -28984, (int) key);
          break;
        case 4:
          args[0] = decodeString(-579067260 - -(char) -32495, 579067260 - (char) -26168, (int) key);
          break;
        case 5:
          args[0] = decodeString(-579067260 - -(char) -32496, 579067260 - 32455, (int) key);
          break;
        default:
          args[0] = decodeString(-579067260 - -(char) -32499, 579067260 - (char) -14890, (int) key);
      }
    }
    // The second format argument is filled in whatever the mode and index.
    args[1] = decodeString(-579067260 - -(char) -32489, -579067260 - -(char) -20144, (int) key);
    if (mode != 0) {
      switch (index) {
        case 4:
          args[2] = decodeString(-579067260 - -(char) -32491, -579067260 - -(char) -27420, (int) key);
          break;
        case 5:
          args[2] = decodeString(-579067260 - -(char) -32492, -579067260 - -(char) -29774, (int) key);
          break;
        default:
          args[2] = decodeString(-579067260 - -(char) -32490, 579067260 - (char) -14949, (int) key);
      }
    }
    // The assembled message goes into IllegalArgumentException, so this method never returns
    // normally.
    String msg = String.format(format, args);
    throw new IllegalArgumentException(msg);
  }

  // Decodes one entry of the string table and caches it.
  private static String decodeString(int id, int mask, int seed) {
    // The table slot comes from XORing id, seed and a constant and keeping the low 16 bits;
    // callers must land inside the twelve-entry table.
    int slot = (id ^ seed ^ 0xffffa936) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The first character's low byte selects a shift from a fixed table; values outside 0 to 254
      // fall to the default.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 99; case 1 -> 32; case 2 -> 191; case 3 -> 19; case 4 -> 124; case 5 -> 117; case 6 -> 126; case 7 -> 114;
        case 8 -> 81; case 9 -> 103; case 10 -> 171; case 11 -> 249; case 12 -> 166; case 13 -> 150; case 14 -> 42; case 15 -> 243;
        case 16 -> 201; case 17 -> 236; case 18 -> 225; case 19 -> 218; case 20 -> 208; case 21 -> 80; case 22 -> 252; case 23 -> 177;
        case 24 -> 170; case 25 -> 179; case 26 -> 127; case 27 -> 163; case 28 -> 44; case 29 -> 65; case 30 -> 9; case 31 -> 187;
        case 32 -> 39; case 33 -> 30; case 34 -> 154; case 35 -> 221; case 36 -> 77; case 37 -> 24; case 38 -> 36; case 39 -> 158;
        case 40 -> 148; case 41 -> 197; case 42 -> 183; case 43 -> 160; case 44 -> 34; case 45 -> 47; case 46 -> 149; case 47 -> 217;
        case 48 -> 172; case 49 -> 73; case 50 -> 56; case 51 -> 253; case 52 -> 136; case 53 -> 165; case 54 -> 72; case 55 -> 79;
        case 56 -> 64; case 57 -> 130; case 58 -> 207; case 59 -> 142; case 60 -> 82; case 61 -> 109; case 62 -> 186; case 63 -> 132;
        case 64 -> 3; case 65 -> 147; case 66 -> 206; case 67 -> 60; case 68 -> 14; case 69 -> 116; case 70 -> 133; case 71 -> 195;
        case 72 -> 164; case 73 -> 121; case 74 -> 70; case 75 -> 100; case 76 -> 87; case 77 -> 112; case 78 -> 108; case 79 -> 220;
        case 80 -> 199; case 81 -> 234; case 82 -> 169; case 83 -> 161; case 84 -> 63; case 85 -> 198; case 86 -> 95; case 87 -> 38;
        case 88 -> 101; case 89 -> 242; case 90 -> 15; case 91 -> 83; case 92 -> 174; case 93 -> 141; case 94 -> 107; case 95 -> 143;
        case 96 -> 185; case 97 -> 84; case 98 -> 35; case 99 -> 175; case 100 -> 140; case 101 -> 41; case 102 -> 90; case 103 -> 196;
        case 104 -> 118; case 105 -> 188; case 106 -> 86; case 107 -> 237; case 108 -> 200; case 109 -> 134; case 110 -> 182; case 111 -> 66;
        case 112 -> 168; case 113 -> 50; case 114 -> 28; case 115 -> 97; case 116 -> 247; case 117 -> 222; case 118 -> 96; case 119 -> 248;
        case 120 -> 231; case 121 -> 241; case 122 -> 155; case 123 -> 122; case 124 -> 78; case 125 -> 40; case 126 -> 139; case 127 -> 26;
        case 128 -> 255; case 129 -> 189; case 130 -> 254; case 131 -> 37; case 132 -> 145; case 133 -> 227; case 134 -> 214; case 135 -> 20;
        case 136 -> 176; case 137 -> 12; case 138 -> 173; case 139 -> 156; case 140 -> 10; case 141 -> 6; case 142 -> 120; case 143 -> 153;
        case 144 -> 152; case 145 -> 238; case 146 -> 104; case 147 -> 43; case 148 -> 11; case 149 -> 138; case 150 -> 23; case 151 -> 102;
        case 152 -> 8; case 153 -> 239; case 154 -> 212; case 155 -> 5; case 156 -> 52; case 157 -> 192; case 158 -> 25; case 159 -> 88;
        case 160 -> 62; case 161 -> 162; case 162 -> 240; case 163 -> 137; case 164 -> 57; case 165 -> 59; case 166 -> 53; case 167 -> 244;
        case 168 -> 29; case 169 -> 123; case 170 -> 229; case 171 -> 21; case 172 -> 0; case 173 -> 219; case 174 -> 216; case 175 -> 119;
        case 176 -> 13; case 177 -> 7; case 178 -> 94; case 179 -> 146; case 180 -> 51; case 181 -> 193; case 182 -> 75; case 183 -> 106;
        case 184 -> 17; case 185 -> 204; case 186 -> 232; case 187 -> 1; case 188 -> 33; case 189 -> 85; case 190 -> 205; case 191 -> 110;
        case 192 -> 113; case 193 -> 115; case 194 -> 89; case 195 -> 210; case 196 -> 54; case 197 -> 213; case 198 -> 16; case 199 -> 31;
        case 200 -> 223; case 201 -> 215; case 202 -> 246; case 203 -> 181; case 204 -> 157; case 205 -> 224; case 206 -> 27; case 207 -> 178;
        case 208 -> 93; case 209 -> 251; case 210 -> 167; case 211 -> 71; case 212 -> 67; case 213 -> 49; case 214 -> 135; case 215 -> 144;
        case 216 -> 202; case 217 -> 111; case 218 -> 74; case 219 -> 68; case 220 -> 250; case 221 -> 209; case 222 -> 98; case 223 -> 58;
        case 224 -> 151; case 225 -> 129; case 226 -> 76; case 227 -> 128; case 228 -> 180; case 229 -> 61; case 230 -> 159; case 231 -> 203;
        case 232 -> 22; case 233 -> 91; case 234 -> 125; case 235 -> 245; case 236 -> 2; case 237 -> 230; case 238 -> 190; case 239 -> 233;
        case 240 -> 4; case 241 -> 46; case 242 -> 194; case 243 -> 211; case 244 -> 228; case 245 -> 55; case 246 -> 131; case 247 -> 45;
        case 248 -> 184; case 249 -> 18; case 250 -> 105; case 251 -> 235; case 252 -> 92; case 253 -> 48; case 254 -> 226;
        default -> 69;
      };
      // The low byte of mask ^ seed starts the even-position key and the next byte the odd one,
      // each minus shift and wrapped into 0 to 255; a low byte of 16 with shift 20 gives 16 - 20 +
      // 256 = 252.
      int mixed = mask ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each character, its key is rotated
      // right by three within eight bits and XORed with the new character, so the output depends
      // on every earlier character of that parity.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls for the same slot skip the work.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Calls the method reflectively and rethrows whatever the called method threw.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping passes on the called method's own exception instead of the reflection wrapper,
      // so the callers' catch blocks see it as thrown.
      throw e.getTargetException();
    }
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so a checked exception escapes without being
    // declared; callers write throw sneakyThrow(t) only to satisfy the compiler.
    throw (T) thrown;
  }
}
