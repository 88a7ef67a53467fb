/*
 * Builds and runs a subscription settings panel that resolves almost every field and method it
 * uses through ReflectionHelper lookups keyed by a constant and a long seed. The constructor
 * derives per-call seeds by XOR, computes the user and subscription flags, builds the item list,
 * starts every item's option as false and refreshes the panel properties. setOption and
 * matchesValue write and read that option map. startLoading collects the ids of selected options,
 * starts one of two loading calls on the hyperlink service while holding the handler's lock, and
 * then publishes either the result or the error as panel properties. Strings come from a packed
 * table decoded once per class, then decoded again lazily per entry and cached.
 */
package com.intellij.ide.settings.model;

import com.intellij.ide.consent.AgreementContext;
import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.consent.AgreementListener;
import com.intellij.ide.consent.events.LicenseMode;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ActionHandler2;
import com.intellij.ide.consent2.ActionPresenter;
import com.intellij.ide.consent2.AsyncHyperlinkService;
import com.intellij.ide.fus.events.DialogContext;
import com.intellij.license.model.LicenseResult;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

// Members are resolved reflectively through encoded keys combined with a seed.
public final class SubscriptionLoader extends AbstractLinkPanel implements Source {
  /**
   * Assigned last in the static initializer, after both string tables are built.
   */
  private static final Logger LOGGER;

  /**
   * True when the product passed to the constructor equals the product the handler reports as
   * current.
   */
  private final boolean hasSameUser;
  /**
   * Subscription flag the handler reports for the constructor's product; it is fixed for the
   * panel's lifetime.
   */
  private final boolean isSubscribed;

  /**
   * Executor passed to the constructor and kept for the rest of the panel's work.
   */
  @NotNull
  private final Executor executor;

  /**
   * Not final, because the constructor assigns it through a reflective field handle rather than a
   * direct assignment.
   */
  @NotNull
  private AsyncHyperlinkService state;

  @NotNull
  private final ApplicationInfoEx appInfo;

  /**
   * Insertion-ordered, so the list that startLoading collects follows item order rather than hash
   * order.
   */
  private final Map<String, Boolean> options = new LinkedHashMap<>();
  /**
   * Items returned by the reflective list builder in the constructor; each item's id gets an entry
   * set to false in the option map.
   */
  private final List<SubscriptionItem> items;

  /**
   * Filled once in the constructor from a static call that receives the product and the handler.
   */
  private final boolean tipsAvailable;

  /**
   * First-stage strings produced by the static initializer; decodeString reads slot i and caches
   * its final form in decodedStrings at the same index.
   */
  private static final String[] encodedStrings;

  /**
   * Lazily filled cache with the same 22 slots; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decodedStrings;

  // Decodes the packed string table in two passes with different keys.
  static {
    // Holds 22 slots; both passes together must produce no more than 22 parts, or the store at
    // count++ goes out of bounds.
    String[] strings = new String[22];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first part; a char literal used as an int, so '5' gives 53.
    char partLength = '5';
    // Starts at -1 because the substring call pre-increments it: the first part is substring(0,
    // 53), after which position becomes 53, the char at 53 gives the next length n, and the next
    // part is substring(54, 54 + n).
    int position = -1;
    int key = 86;
    boolean secondPass = false;
    while (true) {
      String part = data.substring(++position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      do {
        int mask;
        // The XOR mask cycles through seven constants by character index, so characters 0 and 7
        // use the same mask; each mask is combined with the current pass key.
        switch (index % 7) {
          case 0: mask = 54; break;
          case 1: mask = 91; break;
          case 2: mask = 25; break;
          case 3: mask = 102; break;
          case 4: mask = 30; break;
          case 5: mask = 48; break;
          default: mask = 35; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal decoded strings share a single instance.
      strings[count++] = new String(chars).intern();
      // A length char follows every part except the last; reaching the end of the data ends the
      // current pass.
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (secondPass) {
        break;
      }
      // The second pass restarts with its own data, a first part length of 21 and key 82; when
      // that data also runs out, the loop stops.
      secondPass = true;
      data = "";
      dataLength = "".length();
      partLength = '\u0015';
      position = -1;
      key = 82;
    }
    encodedStrings = strings;
    decodedStrings = new String[22];
    LOGGER = Logger.getInstance(SubscriptionLoader.class);
  }

  @SuppressWarnings("all")
  public SubscriptionLoader(@NotNull AgreementContext context,
                            @NotNull ProductInfo product,
                            @NotNull ActionHandler2 handler,
                            @NotNull long seed,
                            @NotNull AgreementListener listener,
                            @NotNull Executor executor,
                            @NotNull ApplicationInfoEx info,
                            @NotNull ActionPresenter presenter) {
    // Every seed handed to the superclass or used for a later call is the incoming seed XORed with
    // its own constant, so the caller supplies only one value.
    super(seed ^ 0x1b27bd63eb94L, context, product, handler, listener, presenter);
    long currentProductSeed = seed ^ 0x3537f2fea08aL;
    long subscribedSeed = seed ^ 0x5221ac237039L;
    long stateSeed = seed ^ 0x706c016594adL;
    long itemsSeed = seed ^ 0x38096382a8a9L;
    long tipsSeed = seed ^ 0x248557deeb7fL;
    // Splits the 64-bit seed into its top 16 bits, middle 32 bits and low 16 bits; the callee
    // rebuilds it as matchesValue does. For example, 0x0001_00000002_0003 splits into 1, 2 and 3.
    int tipsHigh = (int) (tipsSeed >>> 48);
    int tipsMiddle = (int) (tipsSeed << 16 >>> 32);
    int tipsLow = (int) (tipsSeed << 48 >>> 48);
    long refreshSeed = seed ^ 0x6b0fe324bf28L;
    try {
      ProductInfo currentProduct = (ProductInfo) invoke(ReflectionHelper.method(-1552070409438191291L, seed), handler,
        ReflectionHelper.args(currentProductSeed));
      // Compared with equals, so two distinct ProductInfo objects that are equal still count as
      // the same product.
      this.hasSameUser = product.equals(currentProduct);
      this.isSubscribed = (Boolean) invoke(ReflectionHelper.method(-1497547343465295849L, seed), handler,
        ReflectionHelper.args(subscribedSeed, product));
      this.executor = executor;
      // The service is assigned through a reflective field handle on the next line rather than
      // directly.
      AsyncHyperlinkService service = new AsyncHyperlinkService(listener, stateSeed, handler, product);
      ReflectionHelper.field(-1497949329458737281L, seed).set(this, service);
      // Assigned before the item list is built on the next statement, so any ApplicationInfoEx
      // lookup made while building the list sees it.
      this.appInfo = info;
      this.items = (List) invoke(ReflectionHelper.method(-1498458795480329850L, seed), this,
        ReflectionHelper.args(product, handler, itemsSeed));
      ((List) ReflectionHelper.field(-1497639468642956218L, seed).get(this)).forEach((Consumer<SubscriptionItem>) item -> {
        try {
          // The lambda uses its own fixed seed because the seed from the enclosing constructor is
          // not passed into it.
          long itemSeed = 133893719379114L;
          Object itemOptions = ReflectionHelper.field(-3479933923385256070L, itemSeed).get(this);
          Object itemId = invoke(ReflectionHelper.method(-3479994040998881487L, itemSeed), item, ReflectionHelper.noArgs());
          invoke(ReflectionHelper.method(-3615472680747330499L, itemSeed), itemOptions,
            ReflectionHelper.args(itemId, Boolean.valueOf(false)));
        } catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      // The static call receives the split seed in the order high, middle, product, low, handler.
      this.tipsAvailable = (Boolean) invoke(ReflectionHelper.method(-1555864085075509543L, seed), null,
        ReflectionHelper.args((char) tipsHigh, tipsMiddle, product, (char) tipsLow, handler));
      // Called last, after every field it may read has been assigned.
      invoke(ReflectionHelper.method(-1498559657855958198L, seed), this, ReflectionHelper.args(refreshSeed));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Republishes three panel properties through the same reflective setter, each with a key, a
   * value and propertySeed.
   */
  private void refreshState(long seed) {
    try {
      long propertySeed = seed ^ 0x4a7e90d1bcd6L;
      Object firstKey = ReflectionHelper.field(6061634600168855072L, seed).get(null);
      // The first property's value comes from a static conversion of a field read from this panel.
      Object firstValue = invoke(ReflectionHelper.method(6130533018435571930L, seed), null,
        ReflectionHelper.args(ReflectionHelper.field(6061629428516664174L, seed).get(this)));
      invoke(ReflectionHelper.method(6128172360049329595L, seed), this,
        ReflectionHelper.args(firstKey, firstValue, propertySeed));

      PropertyKey limitKey = (PropertyKey) ReflectionHelper.field(6186362257299812339L, seed).get(null);
      // Takes the value 30 when the boolean field is true and null otherwise, so that property is
      // set to null when the flag is off.
      Integer limit = ReflectionHelper.field(6062259832519612512L, seed).getBoolean(this) ? Integer.valueOf(30) : null;
      invoke(ReflectionHelper.method(6128172360049329595L, seed), this,
        ReflectionHelper.args(limitKey, limit, propertySeed));

      PropertyKey enabledKey = (PropertyKey) ReflectionHelper.field(6061730648964731861L, seed).get(null);
      // The same boolean field drives both the limit above and this flag; the flag is true if
      // either of the two fields is true.
      boolean enabled = ReflectionHelper.field(6062259832519612512L, seed).getBoolean(this)
                        || ReflectionHelper.field(6062290974417852706L, seed).getBoolean(this);
      invoke(ReflectionHelper.method(6128172360049329595L, seed), this,
        ReflectionHelper.args(enabledKey, Boolean.valueOf(enabled), propertySeed));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public CompletionStage<Void> startLoading() {
    try {
      // A fixed base seed; every later lookup uses it or a value XORed from it.
      long seed = 52553899054678L;
      long cardSeed = seed ^ 0x36bfd4a3672fL;
      long invalidSeed = seed ^ 0x538ffbb84114L;
      long eventSeed = seed ^ 0x772c6bcafdbeL;
      long modeSeed = seed ^ 0x3b21c1578782L;
      long freeSeed = seed ^ 0x17b4ee91c71aL;
      long loadSeed = seed ^ 0x6e18d1f87f10L;
      // Split into 16, 32 and 16 bit parts for the non-free loading call, which takes them in the
      // order high, middle, list, low.
      int loadHigh = (int) (loadSeed >>> 48);
      int loadMiddle = (int) (loadSeed << 16 >>> 32);
      int loadLow = (int) (loadSeed << 48 >>> 48);

      CardEvent cardEvent = (CardEvent) invoke(ReflectionHelper.method(1496544021841221907L, seed), this,
        ReflectionHelper.args(ReflectionHelper.field(1482931872467218614L, seed).get(null), cardSeed));
      // An invalid card event is logged and turned into an IllegalStateException before any
      // loading starts, so no future is created in that case.
      boolean invalid = (Boolean) invoke(ReflectionHelper.method(1504267088816998229L, seed), cardEvent,
        ReflectionHelper.args(invalidSeed));
      if (invalid) {
        // The integer arithmetic yields the table index and key passed to decodeString; the result
        // is used both as the log message and as the exception text.
        String s1 = decodeString(679204740 + (char) -24640, -679204740 + -(char) -30633, (int) seed);
        ((Logger) ReflectionHelper.field(1546576238544448269L, seed).get(null)).error(s1);
        throw new IllegalStateException(s1);
      }

      // Stream pipeline over the option map's entries: it keeps the entries whose no-argument
      // Boolean accessor returns true, maps each kept entry to a String, and collects the strings
      // into the list named selected.
      Object optionMap = ReflectionHelper.field(1533647755701030278L, seed).get(this);
      Object entries = invoke(ReflectionHelper.method(1708083240748444503L, seed), optionMap, ReflectionHelper.noArgs());
      Object stream = invoke(ReflectionHelper.method(1508522975003354538L, seed), entries, ReflectionHelper.noArgs());
      Object filtered = invoke(ReflectionHelper.method(1448603321919676819L, seed), stream,
        ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
          try {
            // The lambdas carry fixed seeds of their own because the method's seed is not visible
            // to them through ReflectionHelper.
            long filterSeed = 60994048563308L;
            return (Boolean) invoke(ReflectionHelper.method(1841456455699628737L, filterSeed), entry,
              ReflectionHelper.noArgs());
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }));
      Object mapped = invoke(ReflectionHelper.method(1720956307076716824L, seed), filtered,
        ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
          try {
            long nameSeed = 114142578856048L;
            return (String) invoke(ReflectionHelper.method(-3345125845883346834L, nameSeed), entry,
              ReflectionHelper.noArgs());
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }));
      List selected = (List) invoke(ReflectionHelper.method(1448660919552164305L, seed), mapped, ReflectionHelper.noArgs());

      // Publishes an event property before loading, with a value from a static no-argument call.
      Object eventKey = ReflectionHelper.field(1504803537178571380L, seed).get(null);
      Object eventValue = invoke(ReflectionHelper.method(1507270130753143912L, seed), null, ReflectionHelper.noArgs());
      invoke(ReflectionHelper.method(1469186240266945747L, seed), this,
        ReflectionHelper.args(eventKey, eventValue, eventSeed));
      Object mode = invoke(ReflectionHelper.method(1504855922111542220L, seed), cardEvent, ReflectionHelper.args(modeSeed));
      // Identity comparison against a LicenseMode constant read from a static field; any other
      // mode, including null, counts as not free.
      boolean freeLicense = mode == (LicenseMode) ReflectionHelper.field(1499912210954524162L, seed).get(null);

      CompletableFuture future;
      // The handler object read from a field serves as the lock, so two loads on the same handler
      // cannot start and attach their callbacks at the same time.
      synchronized ((ActionHandler2) ReflectionHelper.field(1505055948736960715L, seed).get(this)) {
        CompletableFuture loading;
        // The free path passes only freeSeed and ignores the selected ids; the other path sends
        // the selected list along with the split load seed.
        if (freeLicense) {
          Object service = ReflectionHelper.field(1546530554481750335L, seed).get(this);
          loading = (CompletableFuture) invoke(ReflectionHelper.method(1482079830598901641L, seed), service,
            ReflectionHelper.args(freeSeed));
        } else {
          Object service = ReflectionHelper.field(1546530554481750335L, seed).get(this);
          loading = (CompletableFuture) invoke(ReflectionHelper.method(1481993206516673015L, seed), service,
            ReflectionHelper.args((char) loadHigh, loadMiddle, selected, (char) loadLow));
        }
        // The completion callback receives either a result or an error; a field value is passed as
        // the second argument of the attach call.
        Object[] handlerArgs = ReflectionHelper.args((BiFunction<LicenseResult, Throwable, Void>) (result, error) -> {
          try {
            long handlerSeed = 19124786021210L;
            // Split into parts for the call that receives the dialog context, in the order high,
            // middle, low, context.
            long guiSeed = handlerSeed ^ 0x57b04fffcdd2L;
            int guiHigh = (int) (guiSeed >>> 48);
            int guiMiddle = (int) (guiSeed << 16 >>> 32);
            int guiLow = (int) (guiSeed << 48 >>> 48);
            long resultSeed = handlerSeed ^ 0x498495a528b2L;
            long clearSeed = handlerSeed ^ 0x78603ff17f4dL;
            long errorSeed = handlerSeed ^ 0x32e1f44704aeL;
            // A null error is treated as success even when result is null.
            if (error == null) {
              // The DialogContext is chosen from two static fields according to the freeLicense
              // decision captured from the enclosing call.
              DialogContext dialogContext = freeLicense
                ? (DialogContext) ReflectionHelper.field(-4498201783381905468L, handlerSeed).get(null)
                : (DialogContext) ReflectionHelper.field(-4496107019025852730L, handlerSeed).get(null);
              invoke(ReflectionHelper.method(-4475219648074734998L, handlerSeed), this,
                ReflectionHelper.args((char) guiHigh, guiMiddle, (char) guiLow, dialogContext));
              Object resultKey = ReflectionHelper.field(-4472606108876773512L, handlerSeed).get(null);
              Object resultValue = invoke(ReflectionHelper.method(-4472279452658195199L, handlerSeed), null,
                ReflectionHelper.args(result));
              invoke(ReflectionHelper.method(-4508200323215584801L, handlerSeed), this,
                ReflectionHelper.args(resultKey, resultValue, resultSeed));
              // On success the property keyed by the field also used for errors is set to null,
              // which clears any earlier error value.
              invoke(ReflectionHelper.method(-4475070076410619063L, handlerSeed), this,
                ReflectionHelper.args(ReflectionHelper.field(-4476180746964551617L, handlerSeed).get(null), null, clearSeed));
              return null;
            }
            // On failure the result property gets the value converted from null, and the error
            // property gets a value built from the throwable.
            Object resultKey = ReflectionHelper.field(-4472606108876773512L, handlerSeed).get(null);
            Object emptyValue = invoke(ReflectionHelper.method(-4472279452658195199L, handlerSeed), null,
              ReflectionHelper.args((Object) null));
            invoke(ReflectionHelper.method(-4508200323215584801L, handlerSeed), this,
              ReflectionHelper.args(resultKey, emptyValue, resultSeed));
            Object errorKey = ReflectionHelper.field(-4476180746964551617L, handlerSeed).get(null);
            Object errorValue = invoke(ReflectionHelper.method(-4475136544762777030L, handlerSeed), null,
              ReflectionHelper.args(error, errorSeed));
            invoke(ReflectionHelper.method(-4508200323215584801L, handlerSeed), this,
              ReflectionHelper.args(errorKey, errorValue, resultSeed));
            // Returns null because the callback's type is Void; the returned future completes once
            // this callback has run.
            return null;
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }, ReflectionHelper.field(1546692160189225404L, seed).get(this));
        // The future is attached inside the lock, so the callback is registered before another
        // thread can take the lock.
        future = (CompletableFuture) invoke(ReflectionHelper.method(1507216976245195987L, seed), loading, handlerArgs);
      }
      return future;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void setOption(String key, boolean value, long seed) {
    try {
      Object optionMap = ReflectionHelper.field(2959889878228513245L, seed).get(this);
      invoke(ReflectionHelper.method(3131176437666738842L, seed), optionMap,
        ReflectionHelper.args(key, Boolean.valueOf(value)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The three parts rebuild the lookup seed and must come from the same split used by the caller.
   */
  @Override
  public boolean matchesValue(char high, int middle, String key, char low) {
    try {
      // Reassembles the seed. The shifts on the middle value drop its sign extension and place it
      // in bits 16 to 47, and the char parts are unsigned. For example, high 1, middle 2 and low 3
      // give 0x0001_00000002_0003.
      long seed = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
      Boolean expected = Boolean.TRUE;
      Object optionMap = ReflectionHelper.field(-6680028617080292475L, seed).get(this);
      Object value = invoke(ReflectionHelper.method(-6808604476026182067L, seed), optionMap, ReflectionHelper.args(key));
      // Returns true only for a stored Boolean.TRUE; an absent key (lookup returns null) or false
      // both give false.
      return expected.equals(value);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean getFlag(char high, int middle, char low) {
    try {
      return ReflectionHelper.field(4565223406387490231L, (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48)
        .getBoolean(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private List buildMenuItems(@NotNull ProductInfo product, @NotNull ActionHandler2 handler, long seed) {
    try {
      long messageSeed = seed ^ 0x43bb852d1b0bL;
      String secondId = decodeString(1405201470 - (char) -30062, 1405201470 - (char) -26828, (int) seed);
      String secondPattern = decodeString(1405201470 - (char) -30065, 1405201470 - (char) -29392, (int) seed);
      Object[] secondArgs = new Object[1];
      // The single format argument for the second item's text is a string the handler returns for
      // the product.
      secondArgs[0] = (String) invoke(ReflectionHelper.method(4812366283807267350L, seed), handler,
        ReflectionHelper.args(product));
      String secondText = (String) invoke(ReflectionHelper.method(4700170799555361677L, seed), null,
        ReflectionHelper.args(messageSeed, secondPattern, secondArgs));
      SubscriptionItem second = new SubscriptionItem(secondId, secondText);

      String firstId = decodeString(1405201470 - (char) -30064, -1405201470 - -11368, (int) seed);
      String firstText = (String) invoke(ReflectionHelper.method(4700170799555361677L, seed), null,
        ReflectionHelper.args(messageSeed, decodeString(1405201470 - (char) -30059, 1405201470 - (char) -24125, (int) seed),
          new Object[0]));
      SubscriptionItem first = new SubscriptionItem(firstId, firstText);

      // When the first boolean field is false, the application info is not read at all. The result
      // is then either the pair in the order second, first, or the list from the no-argument
      // static call.
      if (!ReflectionHelper.field(4872941200947367905L, seed).getBoolean(this)) {
        if (ReflectionHelper.field(4873113063154093731L, seed).getBoolean(this)) {
          return (List) invoke(ReflectionHelper.method(4873033049249890556L, seed), null,
            ReflectionHelper.args(second, first));
        }
        return (List) invoke(ReflectionHelper.method(4691631623539314480L, seed), null, ReflectionHelper.noArgs());
      }

      ApplicationInfoEx applicationInfo = (ApplicationInfoEx) ReflectionHelper.field(4872753037316550892L, seed).get(this);
      // With no subscription form id, the no-argument list is returned, just as in the branch
      // above.
      if (applicationInfo.getSubscriptionFormId() == null) {
        return (List) invoke(ReflectionHelper.method(4691631623539314480L, seed), null, ReflectionHelper.noArgs());
      }

      ArrayList list = new ArrayList<>();
      // In this branch the second item is added only when subscription tips are available, and it
      // always comes before the first item.
      if (((ApplicationInfoEx) ReflectionHelper.field(4872753037316550892L, seed).get(this)).areSubscriptionTipsAvailable()) {
        invoke(ReflectionHelper.method(4688793418833452436L, seed), list, ReflectionHelper.args(second));
      }
      // Added unconditionally, so this branch always returns at least the first item.
      invoke(ReflectionHelper.method(4688793418833452436L, seed), list, ReflectionHelper.args(first));
      return list;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Caches each decoded entry; later calls with the same index return the cached instance, even if
   * they pass a different key.
   */
  private static String decodeString(int encodedId, int key, int seed) {
    // The low 16 bits of encodedId XOR seed XOR 0x6112 pick the slot; the result must be between 0
    // and 21, the size of both tables.
    int index = (encodedId ^ seed ^ 0x6112) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int rotation;
      // The low byte of the entry's first char selects the value that is subtracted from both key
      // bytes.
      switch (chars[0] & 0xFF) {
        case 0: rotation = 11; break; case 1: rotation = 251; break; case 2: rotation = 80; break;
        case 3: rotation = 222; break; case 4: rotation = 162; break; case 5: rotation = 32; break;
        case 6: rotation = 66; break; case 7: rotation = 139; break; case 8: rotation = 74; break;
        case 9: rotation = 128; break; case 10: rotation = 197; break; case 11: rotation = 173; break;
        case 12: rotation = 234; break; case 13: rotation = 81; break; case 14: rotation = 40; break;
        case 15: rotation = 144; break; case 16: rotation = 142; break; case 17: rotation = 193; break;
        case 18: rotation = 213; break; case 19: rotation = 201; break; case 20: rotation = 109; break;
        case 21: rotation = 165; break; case 22: rotation = 146; break; case 23: rotation = 95; break;
        case 24: rotation = 39; break; case 25: rotation = 33; break; case 26: rotation = 130; break;
        case 27: rotation = 168; break; case 28: rotation = 116; break; case 29: rotation = 7; break;
        case 30: rotation = 148; break; case 31: rotation = 36; break; case 32: rotation = 50; break;
        case 33: rotation = 55; break; case 34: rotation = 117; break; case 35: rotation = 172; break;
        case 36: rotation = 249; break; case 37: rotation = 215; break; case 38: rotation = 46; break;
        case 39: rotation = 0; break; case 40: rotation = 94; break; case 41: rotation = 232; break;
        case 42: rotation = 108; break; case 43: rotation = 47; break; case 44: rotation = 223; break;
        case 45: rotation = 58; break; case 46: rotation = 38; break; case 47: rotation = 4; break;
        case 48: rotation = 154; break; case 49: rotation = 126; break; case 50: rotation = 191; break;
        case 51: rotation = 235; break; case 52: rotation = 99; break; case 53: rotation = 186; break;
        case 54: rotation = 79; break; case 55: rotation = 76; break; case 56: rotation = 82; break;
        case 57: rotation = 147; break; case 58: rotation = 247; break; case 59: rotation = 145; break;
        case 60: rotation = 199; break; case 61: rotation = 21; break; case 62: rotation = 121; break;
        case 63: rotation = 246; break; case 64: rotation = 156; break; case 65: rotation = 19; break;
        case 66: rotation = 110; break; case 67: rotation = 204; break; case 68: rotation = 30; break;
        case 69: rotation = 198; break; case 70: rotation = 100; break; case 71: rotation = 254; break;
        case 72: rotation = 28; break; case 73: rotation = 174; break; case 74: rotation = 225; break;
        case 75: rotation = 211; break; case 76: rotation = 93; break; case 77: rotation = 210; break;
        case 78: rotation = 182; break; case 79: rotation = 136; break; case 80: rotation = 84; break;
        case 81: rotation = 92; break; case 82: rotation = 143; break; case 83: rotation = 185; break;
        case 84: rotation = 10; break; case 85: rotation = 90; break; case 86: rotation = 195; break;
        case 87: rotation = 24; break; case 88: rotation = 196; break; case 89: rotation = 42; break;
        case 90: rotation = 119; break; case 91: rotation = 166; break; case 92: rotation = 14; break;
        case 93: rotation = 71; break; case 94: rotation = 141; break; case 95: rotation = 171; break;
        case 96: rotation = 135; break; case 97: rotation = 3; break; case 98: rotation = 218; break;
        case 99: rotation = 34; break; case 100: rotation = 123; break; case 101: rotation = 155; break;
        case 102: rotation = 118; break; case 103: rotation = 127; break; case 104: rotation = 112; break;
        case 105: rotation = 183; break; case 106: rotation = 233; break; case 107: rotation = 45; break;
        case 108: rotation = 192; break; case 109: rotation = 53; break; case 110: rotation = 101; break;
        case 111: rotation = 103; break; case 112: rotation = 54; break; case 113: rotation = 178; break;
        case 114: rotation = 104; break; case 115: rotation = 227; break; case 116: rotation = 212; break;
        case 117: rotation = 41; break; case 118: rotation = 242; break; case 119: rotation = 170; break;
        case 120: rotation = 85; break; case 121: rotation = 133; break; case 122: rotation = 159; break;
        case 123: rotation = 177; break; case 124: rotation = 138; break; case 125: rotation = 8; break;
        case 126: rotation = 190; break; case 127: rotation = 63; break; case 128: rotation = 203; break;
        case 129: rotation = 62; break; case 130: rotation = 248; break; case 131: rotation = 98; break;
        case 132: rotation = 13; break; case 133: rotation = 114; break; case 134: rotation = 240; break;
        case 135: rotation = 78; break; case 136: rotation = 194; break; case 137: rotation = 26; break;
        case 138: rotation = 163; break; case 139: rotation = 153; break; case 140: rotation = 106; break;
        case 141: rotation = 209; break; case 142: rotation = 57; break; case 143: rotation = 122; break;
        case 144: rotation = 188; break; case 145: rotation = 72; break; case 146: rotation = 179; break;
        case 147: rotation = 89; break; case 148: rotation = 250; break; case 149: rotation = 169; break;
        case 150: rotation = 231; break; case 151: rotation = 12; break; case 152: rotation = 59; break;
        case 153: rotation = 217; break; case 154: rotation = 241; break; case 155: rotation = 37; break;
        case 156: rotation = 219; break; case 157: rotation = 51; break; case 158: rotation = 64; break;
        case 159: rotation = 158; break; case 160: rotation = 43; break; case 161: rotation = 48; break;
        case 162: rotation = 243; break; case 163: rotation = 230; break; case 164: rotation = 175; break;
        case 165: rotation = 131; break; case 166: rotation = 180; break; case 167: rotation = 205; break;
        case 168: rotation = 88; break; case 169: rotation = 129; break; case 170: rotation = 1; break;
        case 171: rotation = 9; break; case 172: rotation = 15; break; case 173: rotation = 49; break;
        case 174: rotation = 107; break; case 175: rotation = 67; break; case 176: rotation = 176; break;
        case 177: rotation = 27; break; case 178: rotation = 23; break; case 179: rotation = 73; break;
        case 180: rotation = 245; break; case 181: rotation = 97; break; case 182: rotation = 83; break;
        case 183: rotation = 124; break; case 184: rotation = 134; break; case 185: rotation = 152; break;
        case 186: rotation = 181; break; case 187: rotation = 137; break; case 188: rotation = 149; break;
        case 189: rotation = 167; break; case 190: rotation = 151; break; case 191: rotation = 65; break;
        case 192: rotation = 150; break; case 193: rotation = 25; break; case 194: rotation = 111; break;
        case 195: rotation = 120; break; case 196: rotation = 237; break; case 197: rotation = 6; break;
        case 198: rotation = 220; break; case 199: rotation = 224; break; case 200: rotation = 164; break;
        case 201: rotation = 221; break; case 202: rotation = 184; break; case 203: rotation = 96; break;
        case 204: rotation = 75; break; case 205: rotation = 52; break; case 206: rotation = 187; break;
        case 207: rotation = 252; break; case 208: rotation = 157; break; case 209: rotation = 77; break;
        case 210: rotation = 70; break; case 211: rotation = 253; break; case 212: rotation = 226; break;
        case 213: rotation = 86; break; case 214: rotation = 17; break; case 215: rotation = 206; break;
        case 216: rotation = 91; break; case 217: rotation = 18; break; case 218: rotation = 160; break;
        case 219: rotation = 113; break; case 220: rotation = 229; break; case 221: rotation = 69; break;
        case 222: rotation = 208; break; case 223: rotation = 132; break; case 224: rotation = 189; break;
        case 225: rotation = 216; break; case 226: rotation = 105; break; case 227: rotation = 115; break;
        case 228: rotation = 255; break; case 229: rotation = 31; break; case 230: rotation = 125; break;
        case 231: rotation = 244; break; case 232: rotation = 236; break; case 233: rotation = 68; break;
        case 234: rotation = 20; break; case 235: rotation = 29; break; case 236: rotation = 16; break;
        case 237: rotation = 35; break; case 238: rotation = 239; break; case 239: rotation = 200; break;
        case 240: rotation = 5; break; case 241: rotation = 202; break; case 242: rotation = 228; break;
        case 243: rotation = 161; break; case 244: rotation = 214; break; case 245: rotation = 61; break;
        case 246: rotation = 56; break; case 247: rotation = 140; break; case 248: rotation = 60; break;
        case 249: rotation = 22; break; case 250: rotation = 87; break; case 251: rotation = 2; break;
        case 252: rotation = 207; break; case 253: rotation = 102; break; case 254: rotation = 44; break;
        default: rotation = 238; break;
      }
      int offset = rotation;
      // Subtracts the selected value from the low byte of key XOR seed and wraps into 0 to 255.
      // For example, a byte of 5 and a value of 11 give -6, which becomes 250.
      int evenKey = ((key = key ^ seed) & 0xff) - offset;
      if (evenKey < 0) evenKey += 256;
      // Uses the second byte of the same combined key, offset and wrapped the same way.
      int oddKey = (((key & 0xffff) >>> 8) - offset);
      if (oddKey < 0) oddKey += 256;

      // Even and odd positions use separate running keys. After each character, its key becomes
      // the decoded char XOR the old key rotated right by 3 within 8 bits, so each output depends
      // on every earlier char at the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= evenKey;
          evenKey = (chars[i] ^ (evenKey >>> 3 | evenKey << 5)) & 0xff;
        } else {
          chars[i] ^= oddKey;
          oddKey = (chars[i] ^ (oddKey >>> 3 | oddKey << 5)) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  // Calls the method and rethrows the exception raised inside it.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Unwraps InvocationTargetException, so callers and their catch blocks see the exception the
      // target method threw.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
