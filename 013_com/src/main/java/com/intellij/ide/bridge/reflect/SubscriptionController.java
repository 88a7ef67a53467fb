/*
 * Runs a subscription options session on top of BaseSession. The constructors null-check every
 * argument, derive sub-keys from one long key, build a SessionBridge and an option list, pass each
 * item's name with false to an options holder, and then set initial properties. Almost all field
 * and method access goes through MethodLookup, resolved from a numeric id and a key, and through
 * call, which unwraps the target's exception. refreshAsync starts an asynchronous request through
 * a stored handler while holding the callback's monitor, and it publishes the account or error
 * outcome as properties. Strings come from decode's cached table, and failures end in failWith or
 * sneakyThrow.
 */
package com.intellij.ide.bridge.reflect;

import com.intellij.account.model.AccountNode;
import com.intellij.ide.subscription.Product;
import com.intellij.ide.consent.EventSource;
import com.intellij.ide.consent.OnboardingTheme;
import com.intellij.ide.dialogs.BaseComponent;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.subscription.dialogs.SessionBridge;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.MethodLookup;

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
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Implements Collector. Its option methods take a long key because the fields and methods they
 * touch are resolved from that key, so a different key may resolve different members.
 */
public class SubscriptionController extends BaseSession implements Collector {
  /**
   * Assigned last in the static block, after both string tables exist.
   */
  private static final Logger LOG;

  private final boolean isOwner;
  private final boolean enabled;

  @NotNull private final Executor executor;
  @NotNull private SessionBridge handler;
  @NotNull private final ApplicationInfoEx appInfo;

  /**
   * A LinkedHashMap, so iteration follows the order in which names were first put, and putting a
   * name again keeps its position.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();
  private final List<OptionItem> tips;
  private final boolean supported;

  /**
   * Parallel tables of 21 entries each. decode reads index i of encodedStrings and caches the
   * decoded text at the same index of decodedStrings, which starts out all null.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decrypts the string table in two blocks, each made of length-prefixed chunks.
  static {
    // Sized for 21 strings to match decodedStrings, and count is the next free slot.
    String[] strings = new String[21];
    int count = 0;
    String data = "";
    int length = data.length();
    // A chunk's length is the code value of its length character, and '5' serves for the first
    // chunk.
    char chunkLength = '5';
    int key = 49;
    boolean lastBlock = false;
    // Starts at -1 because each pass increments it before reading, which also skips the length
    // character just read, so the first chunk starts at 0.
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk, and each character is
        // XORed with key ^ mask. For example, position 9 gives 9 % 7 = 2, so the mask is 72, and
        // with key 49 the XOR value is 49 ^ 72 = 121.
        switch (index % 7) {
          case 0:
            mask = 111;
            break;
          case 1:
            mask = 127;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 61;
            break;
          case 4:
            mask = 33;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 29;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Chunks fill the table in order, so the second block's strings follow the first block's.
      strings[count++] = new String(chars).intern();
      // Moves to the character after the chunk, which holds the next chunk's length while data
      // remains.
      position += chunkLength;
      if (position < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // Second pass: new data, a new first length, key 105 and lastBlock set, so the loop ends
      // once this block is used up.
      data = "";
      length = data.length();
      chunkLength = '\u0015';
      position = -1;
      key = 105;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[21];
    LOG = Logger.getInstance(SubscriptionController.class);
  }

  /**
   * Does the real setup. Every reflected lookup below depends on the given key, and the steps run
   * in a fixed order: the base constructor, then the owner and enabled flags, the bridge, the tip
   * list, the per-item option values, the support flag and finally the reflected property update.
   */
  SubscriptionController(@NotNull Product product, @NotNull Callback callback, @NotNull EventSource eventSource,
                         @NotNull Executor executor, @NotNull long key, @NotNull ApplicationInfoEx ex,
                         @NotNull BaseComponent component) {
    // Java evaluates these arguments left to right before the base constructor runs, so nulls are
    // reported with indices 0, 1 and 2 and then, through checkRest, 3, 4 and 5. The base
    // constructor receives a key derived by XOR.
    super(nn(product, 0), nn(callback, 1), key ^ 0x4699ecb6e19dL, nn(eventSource, 2), checkRest(executor, ex, component));
    // Each sub-key is the incoming key XOR a constant. The three sub-keys passed on are split into
    // a char holding bits 48 to 63 and a long holding bits 0 to 47. For example,
    // 0x0003_0000_0000_0007 splits into high 3 and low 7, and (long) high << 48 | low joins them
    // again.
    long ownerKey = key ^ 0x6d5d375e4bfdL;
    long enabledKey = key ^ 0x118167d70c04L;
    long bridgeKey = key ^ 0x2d15cbd10d9L;
    int bridgeHigh = (int) (bridgeKey >>> 48);
    long bridgeLow = bridgeKey << 16 >>> 16;
    long tipsKey = key ^ 0x12f8e74fb284L;
    int tipsHigh = (int) (tipsKey >>> 48);
    long tipsLow = tipsKey << 16 >>> 16;
    long supportedKey = key ^ 0x53f6afa0a7d6L;
    long updateKey = key ^ 0x6a668c73e958L;
    int updateHigh = (int) (updateKey >>> 48);
    long updateLow = updateKey << 16 >>> 16;
    try {
      // The owner is fetched through a reflected call on the callback and compared with
      // product.equals, so a null or different result leaves isOwner false under the usual equals
      // contract.
      Product owner = (Product) call(MethodLookup.method(-7892921997377090382L, key), callback, MethodLookup.args(ownerKey));
      this.isOwner = product.equals(owner);
      // Unboxed from the reflected result, so a null return throws NullPointerException and the
      // constructor fails.
      this.enabled = (Boolean) call(MethodLookup.method(-7980451318421564508L, key), callback,
        MethodLookup.args(product, enabledKey));
      this.executor = executor;
      // The bridge gets the same event source, callback and product, plus a char/long pair split
      // from bridgeKey. It is stored through a reflected field set, not a plain assignment.
      SessionBridge bridge = new SessionBridge(eventSource, callback, product, (char) bridgeHigh, bridgeLow);
      MethodLookup.field(-7984108776970911363L, key).set(this, bridge);
      this.appInfo = ex;
      // Invoked on this with a char, a long, the product and the callback, the same shape as
      // createTips's parameters, and the returned list is kept in tips.
      this.tips = (List<OptionItem>) call(MethodLookup.method(-7984879798859254736L, key), this,
        MethodLookup.args((char) tipsHigh, tipsLow, product, callback));
      ((List<OptionItem>) MethodLookup.field(-7984426797359280158L, key).get(this)).forEach(item -> {
        try {
          // Runs once per item of a list read back by reflection, using a fixed key of its own
          // rather than the constructor's key. Each item's name goes to an options holder with
          // false, so every listed option starts out false.
          long itemKey = 63217134246262L;
          Object options = MethodLookup.field(-7216910405001900707L, itemKey).get(this);
          Object name = call(MethodLookup.method(-7274755576346888232L, itemKey), item, MethodLookup.noArgs());
          call(MethodLookup.method(-7479407784770824483L, itemKey), options, MethodLookup.args(name, Boolean.valueOf(false)));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // A static call, since the target is null, given the product, a sub-key and the callback.
      // The Boolean is unboxed, so a null result would throw.
      this.supported = (Boolean) call(MethodLookup.method(-7957195795093784409L, key), null,
        MethodLookup.args(product, supportedKey, callback));
      // Called last, on this, with a char/long pair in updateTips's parameter shape, once every
      // final field has its value.
      call(MethodLookup.method(-7984633812054693711L, key), this, MethodLookup.args((char) updateHigh, updateLow));
    } catch (Throwable t) {
      // Any Throwable, including checked ones from reflection, leaves the constructor unchanged.
      throw sneakyThrow(t);
    }
  }

  /**
   * Public entry point. It checks its arguments with indices 6 to 10 and fetches the application
   * info itself. The component goes through the three-argument nn so that its check and the
   * derived key are computed in argument order. When getAppInfo returns null, the delegated
   * constructor fails with index 4.
   */
  public SubscriptionController(@NotNull Product product, @NotNull Callback callback, @NotNull EventSource eventSource,
                                @NotNull Executor executor, @NotNull BaseComponent component, long key) {
    this(
      nn(product, 6),
      nn(callback, 7),
      nn(eventSource, 8),
      nn(executor, 9),
      nn(component, 10, key ^ 0x765a86545d44L),
      getAppInfo(key ^ 0x2c7ce19c0666L),
      component
    );
  }

  /**
   * Returns the value unchanged when it is non-null. Otherwise failWith throws, so this never
   * returns null. The index selects the message text there; for example, 1 and 7 are the two
   * constructors' callback checks.
   */
  private static <T> T nn(T value, int index) {
    if (value == null) {
      failWith(index);
    }
    return value;
  }

  // Checks the value, then hands back the given result, so the check runs before later arguments.
  private static long nn(Object value, int index, long result) {
    nn(value, index);
    return result;
  }

  // Checks the parameters the base constructor doesn't take, in parameter order.
  private static BaseComponent checkRest(Executor executor, ApplicationInfoEx ex, BaseComponent component) {
    // Returns the component, so the call can sit directly in the base constructor's argument list.
    nn(executor, 3);
    nn(ex, 4);
    return nn(component, 5);
  }

  // Invokes the method and rethrows what the method itself threw.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Exceptions other than InvocationTargetException, such as IllegalAccessException or
      // IllegalArgumentException for mismatched arguments, pass through as they are.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Throwing the target exception means callers see the same exception type a direct call
      // would raise.
      throw e.getTargetException();
    }
  }

  /**
   * Sets three session properties, each through the same reflected method called with a property,
   * setKey and a value, so they differ only in property and value. high and low must come from one
   * split key, as in the constructor.
   */
  private void updateTips(char high, long low) {
    try {
      // Rejoins the split key: high fills bits 48 to 63, and low << 16 >>> 16 drops anything above
      // bit 47 of low.
      long key = (long) high << 48 | low << 16 >>> 16;
      long setKey = key ^ 0x292c6f649fcdL;
      boolean flag = FeatureFlags.enabled();
      // First property: its value comes from a static reflected call over a field of this
      // instance.
      Object tipsProperty = MethodLookup.field(8698917436153399830L, key).get(null);
      Object tipsValue = call(MethodLookup.method(8693424880255347290L, key), null,
        MethodLookup.args(MethodLookup.field(8676734743359366842L, key).get(this)));
      call(MethodLookup.method(8702952435151249565L, key), this, MethodLookup.args(tipsProperty, setKey, tipsValue));

      FeatureFlags countProperty = (FeatureFlags) MethodLookup.field(8676239219017111773L, key).get(null);
      // A boolean field turned into 1 or 0.
      int count = MethodLookup.field(8677298122654783683L, key).getBoolean(this) ? 1 : 0;
      Integer countValue;
      // With the flag on, the value is the count, 0 or 1. With the flag off, false gives null and
      // true gives 30; for example, a true field with the flag off stores 30.
      if (flag) {
        countValue = count;
      } else {
        countValue = count == 0 ? null : 30;
      }
      call(MethodLookup.method(8702952435151249565L, key), this, MethodLookup.args(countProperty, setKey, countValue));

      FeatureFlags stateProperty = (FeatureFlags) MethodLookup.field(8666907409856365288L, key).get(null);
      // Same field id and key as the count above, so this reads the same boolean.
      boolean state = MethodLookup.field(8677298122654783683L, key).getBoolean(this);
      // A false state falls back to a second boolean field only when the flag is off; with the
      // flag on, false stays false.
      if (!flag && !state) {
        state = MethodLookup.field(8676769582237192888L, key).getBoolean(this);
      }
      call(MethodLookup.method(8702952435151249565L, key), this,
        MethodLookup.args(stateProperty, setKey, Boolean.valueOf(state)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts a refresh and returns the future that completes after the outcome handler has run. When
   * the session state reports its blocking condition, the method logs and throws
   * IllegalStateException at once, so that case never reaches a future.
   */
  @Override
  public CompletionStage<Void> refreshAsync() {
    try {
      // Fixed key for this method. Sub-keys derive from it by XOR, and three of them are split
      // into char/long pairs for calls that take the halves separately.
      long key = 27366586916975L;
      long stateKey = key ^ 0x3eb7a5e42c69L;
      int stateHigh = (int) (stateKey >>> 48);
      long stateLow = stateKey << 16 >>> 16;
      long busyKey = key ^ 0x6a92f5d7d3c6L;
      int busyHigh = (int) (busyKey >>> 48);
      long busyLow = busyKey << 16 >>> 16;
      long progressKey = key ^ 0x2122dddc565L;
      long statusKey = key ^ 0x3e688029b5caL;
      long resetKey = key ^ 0x3a500756c95bL;
      long applyKey = key ^ 0x1a46a9bb51dfL;
      int applyHigh = (int) (applyKey >>> 48);
      long applyLow = applyKey << 16 >>> 16;

      // The state comes from a reflected call on this with a char, a static field's value and a
      // long, in that order.
      SessionState state = (SessionState) call(MethodLookup.method(2481757363991163999L, key), this,
        MethodLookup.args((char) stateHigh, MethodLookup.field(2460298667096357895L, key).get(null), stateLow));
      // The Boolean result is unboxed. When it is true, the same message is logged and thrown, and
      // the surrounding catch rethrows it unchanged.
      if ((Boolean) call(MethodLookup.method(2463389645128806012L, key), state, MethodLookup.args((char) busyHigh, busyLow))) {
        String message = decode(-944621490 + -(char) -13772, 944621490 + (char) -16377, (int) key);
        ((Logger) MethodLookup.field(2504343272856654834L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }

      // Names of the options whose value is set.
      Object options = MethodLookup.field(2504357239774458948L, key).get(this);
      // Entries, a stream, a filter, a map and a final collecting call form a pipeline, and each
      // step is a reflected call on the previous step's result.
      Object entries = call(MethodLookup.method(2390738818102554451L, key), options, MethodLookup.noArgs());
      Object stream = call(MethodLookup.method(2462550525304942644L, key), entries, MethodLookup.noArgs());
      Object selected = call(MethodLookup.method(2439658754056645747L, key), stream,
        MethodLookup.args((Predicate<Map.Entry>) entry -> {
          try {
            // Keeps an entry when a reflected no-argument call on it returns true; a null result
            // would throw on unboxing.
            long entryKey = 134739892751248L;
            return (Boolean) call(MethodLookup.method(-3831624671428597847L, entryKey), entry, MethodLookup.noArgs());
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
      Object names = call(MethodLookup.method(2462623986203890039L, key), selected,
        MethodLookup.args((Function<Map.Entry, String>) entry -> {
          try {
            // Maps each kept entry to a String through another no-argument reflected call on the
            // entry.
            long entryKey = 71100552410689L;
            return (String) call(MethodLookup.method(8576516930667294292L, entryKey), entry, MethodLookup.noArgs());
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
      // This list is sent only by the apply branch below; the reset branch sends just a sub-key.
      List list = (List) call(MethodLookup.method(2436489204036368682L, key), names, MethodLookup.noArgs());

      Object progressProperty = MethodLookup.field(2472550354113441296L, key).get(null);
      // The progress property is set before the request is started, whichever branch follows.
      Object progressValue = call(MethodLookup.method(2461748548673364379L, key), null, MethodLookup.noArgs());
      call(MethodLookup.method(2481257030190823989L, key), this, MethodLookup.args(progressProperty, progressKey, progressValue));
      Object status = call(MethodLookup.method(2472629233839580997L, key), state, MethodLookup.args(statusKey));
      // Compared by identity with a static OnboardingTheme constant; any status not identical to
      // it takes the apply branch.
      boolean reset = status == (OnboardingTheme) MethodLookup.field(2484406939174399968L, key).get(null);

      CompletableFuture future;
      // Starting the request and attaching the outcome handler both happen under the callback's
      // monitor, so two refreshes sharing that callback cannot interleave these steps.
      synchronized ((Callback) MethodLookup.field(2460401572199581283L, key).get(this)) {
        CompletableFuture signIn;
        if (reset) {
          signIn = (CompletableFuture) call(MethodLookup.method(2466771928829521592L, key),
            MethodLookup.field(2504843647621051021L, key).get(this), MethodLookup.args(resetKey));
        } else {
          // Apply passes the selected names between the two halves of a split key, the same order
          // the constructor uses for its char/long calls.
          signIn = (CompletableFuture) call(MethodLookup.method(2466645938939466196L, key),
            MethodLookup.field(2504843647621051021L, key).get(this), MethodLookup.args((char) applyHigh, list, applyLow));
        }
        // The continuation receives the account and the throwable, and its second argument is a
        // value read from a field of this.
        future = (CompletableFuture) call(MethodLookup.method(2461646456675298581L, key), signIn,
          MethodLookup.args((BiFunction<AccountNode, Throwable, Void>) (account, error) -> {
            try {
              long resultKey = 53766704275613L;
              // Sub-keys for setting a property, for the call that passes a null value and for
              // converting the error.
              long setKey = resultKey ^ 0x2a176323c597L;
              long clearKey = resultKey ^ 0x3c275b67a780L;
              long errorKey = resultKey ^ 0x1031cabefb34L;
              // With the flag on, success sets the account property, passes the error property
              // with a null value to a second reflected method, and returns. Failure instead sets
              // the account property from null and falls through to the error property.
              boolean flag = FeatureFlags.active();
              if (flag) {
                if (error == null) {
                  Object accountProperty = MethodLookup.field(2495675302979350242L, resultKey).get(null);
                  Object accountValue = call(MethodLookup.method(2512254839033415176L, resultKey), null,
                    MethodLookup.args(account));
                  call(MethodLookup.method(2494178468242717383L, resultKey), this,
                    MethodLookup.args(accountProperty, setKey, accountValue));
                  call(MethodLookup.method(2510065220157605412L, resultKey), this,
                    MethodLookup.args(MethodLookup.field(2510828405419082069L, resultKey).get(null), null, clearKey));
                  return null;
                }
                Object accountProperty = MethodLookup.field(2495675302979350242L, resultKey).get(null);
                Object accountValue = call(MethodLookup.method(2512254839033415176L, resultKey), null,
                  MethodLookup.args(null));
                call(MethodLookup.method(2494178468242717383L, resultKey), this,
                  MethodLookup.args(accountProperty, setKey, accountValue));
              }
              // Reached on failure, or on every completion when the flag is off; with the flag off
              // and no error, the value is built from a null error.
              Object errorProperty = MethodLookup.field(2510828405419082069L, resultKey).get(null);
              Object errorValue = call(MethodLookup.method(2510000025960147752L, resultKey), null,
                MethodLookup.args(error, errorKey));
              call(MethodLookup.method(2494178468242717383L, resultKey), this,
                MethodLookup.args(errorProperty, setKey, errorValue));
              // The BiFunction yields Void, so null is its only possible return.
              return null;
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }, MethodLookup.field(2504429800009842056L, key).get(this)));
      }
      // The continuation's future, not the request's, so it completes only after the handler above
      // has finished.
      return future;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes the name and value to an options holder read from a field. The caller's key chooses
   * which field and method are resolved, so it must match the ids used here.
   */
  @Override
  public void setOption(String name, boolean value, long key) {
    try {
      Object options = MethodLookup.field(3380028858193295469L, key).get(this);
      call(MethodLookup.method(3243693790171833325L, key), options, MethodLookup.args(name, Boolean.valueOf(value)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks the name up through a reflected call on an options holder. Boolean.TRUE.equals makes a
   * missing, null or non-Boolean value read as false.
   */
  @Override
  public boolean isOptionSelected(long key, String name) {
    try {
      Boolean expected = Boolean.TRUE;
      Object options = MethodLookup.field(-3292316307234503478L, key).get(this);
      Object value = call(MethodLookup.method(-3337245860342878544L, key), options, MethodLookup.args(name));
      return expected.equals(value);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads one boolean field of this instance, chosen by the caller's key.
   */
  @Override
  public boolean isAvailable(long key) {
    try {
      return MethodLookup.field(4016226454055615630L, key).getBoolean(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the option list in one of four ways: a static no-argument list, a static list of the
   * two built items, the form-id path, or a new ArrayList filled according to the flag. Null
   * results from the static calls are reported with 14, 15, 16 or 17. For example, with the flag
   * off and the first boolean field false, it returns the static list made from both items; with
   * that field true and a form id present, it returns an empty ArrayList.
   */
  @NotNull
  private List createTips(@NotNull char high, @NotNull long low, @NotNull Product product, @NotNull Callback callback) {
    try {
      long key = (long) high << 48 | low << 16 >>> 16;
      long nameKey = key ^ 0x4d4774071873L;
      long formatKey = key ^ 0x526dc48df425L;
      boolean flag = FeatureFlags.active();
      // Null checks go through a reflected static call, with 12 for the product and 13 for the
      // callback.
      if (product == null) {
        call(MethodLookup.method(2573275016578159725L, key), null, MethodLookup.args(12));
      }
      // char is unsigned, so high >= '\0' holds for every value and the callback is checked on
      // every call.
      if (high >= '\0' && callback == null) {
        call(MethodLookup.method(2573275016578159725L, key), null, MethodLookup.args(13));
      }
      // The first item's text is a format string filled with one argument, a name the callback
      // gives for the product. The second item's text is formatted with no arguments.
      String firstId = decode(-298577460 - -23971, 298577460 - 26309, (int) key);
      String firstFormat = decode(-298577460 - -23968, -298577460 - -13774, (int) key);
      Object[] formatArgs = new Object[1];
      formatArgs[0] = (String) call(MethodLookup.method(2528934241599345517L, key), callback,
        MethodLookup.args(nameKey, product));
      String firstText = (String) call(MethodLookup.method(2327015931698762789L, key), null,
        MethodLookup.args(firstFormat, formatKey, formatArgs));
      OptionItem first = new OptionItem(firstId, firstText);
      String secondId = decode(-298577460 - -23969, 298577460 - 2383, (int) key);
      String secondText = (String) call(MethodLookup.method(2327015931698762789L, key), null,
        MethodLookup.args(decode(-298577460 - -23966, 298577460 + 2663, (int) key), formatKey, new Object[0]));
      OptionItem second = new OptionItem(secondId, secondText);

      // shown starts as one boolean field. With the flag on and that field false, a second field
      // decides: false returns the static no-argument list, and true leads to rereading the first
      // field.
      boolean shown = MethodLookup.field(2573679873343931167L, key).getBoolean(this);
      if (flag) {
        if (!shown) {
          shown = MethodLookup.field(2573362334732241252L, key).getBoolean(this);
          if (!shown) {
            List list = (List) call(MethodLookup.method(2341497255709395283L, key), null, MethodLookup.noArgs());
            if (list != null) {
              return list;
            }
            call(MethodLookup.method(2573275016578159725L, key), null, MethodLookup.args(14));
            return list;
          }
        }
        shown = MethodLookup.field(2573679873343931167L, key).getBoolean(this);
      }
      // Still false here means both built items go to a static call, and its list is returned.
      if (!shown) {
        List list = (List) call(MethodLookup.method(2573789939328915465L, key), null, MethodLookup.args(first, second));
        if (list != null) {
          return list;
        }
        call(MethodLookup.method(2573275016578159725L, key), null, MethodLookup.args(15));
        return list;
      }

      // From here on shown is true, and the form id comes from the stored ApplicationInfoEx.
      Object subscriptionFormId = ((ApplicationInfoEx) MethodLookup.field(2573488892655132202L, key).get(this))
        .getSubscriptionFormId();
      // low from the constructor's split is never negative, because >>> 16 clears the top bits. So
      // in practice this branch runs when the form id is null, and it returns the static
      // no-argument list.
      if (low < 0L || subscriptionFormId == null) {
        if (low >= 0L) {
          subscriptionFormId = call(MethodLookup.method(2341497255709395283L, key), null, MethodLookup.noArgs());
        }
        List list = (List) subscriptionFormId;
        if (list != null) {
          return list;
        }
        call(MethodLookup.method(2573275016578159725L, key), null, MethodLookup.args(16));
        return list;
      }

      // With the flag on, the new list receives first only when tips are available and then
      // second. With the flag off, it is returned empty.
      ArrayList list = new ArrayList<>();
      boolean tipsAvailable = ((ApplicationInfoEx) MethodLookup.field(2573488892655132202L, key).get(this))
        .areSubscriptionTipsAvailable();
      if (high >= '\0' && flag) {
        if (tipsAvailable) {
          call(MethodLookup.method(2341430203618641004L, key), list, MethodLookup.args(first));
        }
        ((Boolean) call(MethodLookup.method(2341430203618641004L, key), list, MethodLookup.args(second))).booleanValue();
      }
      if (low > 0L && list == null) {
        call(MethodLookup.method(2573275016578159725L, key), null, MethodLookup.args(17));
      }
      return list;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Prefers the running application's info. When no Application exists, it falls back to the
   * shadow instance only with the flag off; with the flag on it returns null, which the
   * constructor reports as index 4.
   */
  private static ApplicationInfoEx getAppInfo(long key) {
    boolean flag = FeatureFlags.enabled();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (!flag && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  /**
   * Always throws: IllegalStateException for indices 14 to 17 and IllegalArgumentException for all
   * others, with a message built by String.format over decoded strings. Slot 0 is chosen per
   * checked parameter, so 2 and 8 (event source), 3 and 9 (executor) and 5 and 10 (component)
   * share text, while 0 and 6 (product) take the default.
   */
  private static void failWith(int index) {
    long key = 6793490879919L;
    boolean flag = FeatureFlags.enabled();
    String format;
    switch (index) {
      case 14:
      case 15:
      case 16:
      case 17:
        format = decode(-1147386780 - 10376, -1147386780 - 14437, (int) key);
        break;
      default:
        format = decode(-1147386780 - 10373, 1147386780 - 3392, (int) key);
        break;
    }
    int count;
    // With the flag on, the array length is the index itself and slot 0 is never filled, so it
    // stays null. With the flag off, 14 to 17 get two slots and every other index three.
    if (flag) {
      count = index;
    } else {
      switch (index) {
        case 14:
        case 15:
        case 16:
        case 17:
          count = 2;
          break;
        default:
          count = 3;
          break;
      }
    }
    Object[] args = new Object[count];
    if (!flag) {
      switch (index) {
        case 1:
        case 7:
        case 13:
          args[0] = decode(-1147386780 - 10386, 1147386780 - 7102, (int) key);
          break;
        case 2:
        case 8:
          args[0] = decode(-1147386780 - 10385, -1147386780 - 17271, (int) key);
          break;
        case 3:
        case 9:
          args[0] = decode(-1147386780 - 10388, 1147386780 + 5565, (int) key);
          break;
        case 4:
          args[0] = decode(-1147386780 - 10387, 1147386780 - 14490, (int) key);
          break;
        case 5:
        case 10:
          args[0] = decode(-1147386780 - 10382, 1147386780 + 83, (int) key);
          break;
        case 11:
          args[0] = decode(-1147386780 - 10381, -1147386780 - -7483, (int) key);
          break;
        case 12:
          args[0] = decode(-1147386780 - 10384, 1147386780 + 12454, (int) key);
          break;
        case 14:
        case 15:
        case 16:
        case 17:
          args[0] = decode(-1147386780 - 10383, -1147386780 - -389, (int) key);
          break;
        default:
          args[0] = decode(-1147386780 - 10375, -1147386780 - -2153, (int) key);
          break;
      }
    }
    switch (index) {
      case 14:
      case 15:
      case 16:
      case 17:
        // Indices 14 to 17 fill only slots 0 and 1, matching their two-slot array.
        args[1] = decode(-1147386780 - 10393, 1147386780 - 2398, (int) key);
        break;
      default:
        args[1] = decode(-1147386780 - 10394, 1147386780 - 13250, (int) key);
        if (flag) {
          args[1] = decode(-1147386780 - 10393, 1147386780 - 2398, (int) key);
        }
        break;
    }
    // For slot 2, index 11 and every index outside 12 to 17 end with the same text as 12 and 13
    // when the flag is on, because the later assignment overrides the earlier one.
    switch (index) {
      case 11:
        args[2] = decode(-1147386780 - 10395, -1147386780 - 17235, (int) key);
        if (flag) {
          args[2] = decode(-1147386780 - 10390, -1147386780 - -13248, (int) key);
        }
        break;
      case 12:
      case 13:
        args[2] = decode(-1147386780 - 10390, -1147386780 - -13248, (int) key);
        break;
      case 14:
      case 15:
      case 16:
      case 17:
        break;
      default:
        args[2] = decode(-1147386780 - 10396, -1147386780 - 14108, (int) key);
        if (flag) {
          args[2] = decode(-1147386780 - 10395, -1147386780 - 17235, (int) key);
          args[2] = decode(-1147386780 - 10390, -1147386780 - -13248, (int) key);
        }
        break;
    }
    // Worked path with the flag off and index 4: the default format, three slots filled from case
    // 4, the default and the default, and an IllegalArgumentException.
    String message = String.format(format, args);
    switch (index) {
      case 14:
      case 15:
      case 16:
      case 17:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns the table entry chosen by id, key and a constant. Each entry is decoded once and its
   * interned result cached, so seed matters only on the first call for an index. The masked index
   * must fall in 0 to 20; for example, if id ^ key ^ 0x4e75 were 0x10003, & 0xffff would give 3.
   */
  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0x4e75) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // Only the low byte of the stored first character selects the shift: values 0 to 254 have
      // their own cases, and 255 takes the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 173;
          break;
        case 1:
          shift = 175;
          break;
        case 2:
          shift = 171;
          break;
        case 3:
          shift = 27;
          break;
        case 4:
          shift = 14;
          break;
        case 5:
          shift = 102;
          break;
        case 6:
          shift = 40;
          break;
        case 7:
          shift = 64;
          break;
        case 8:
          shift = 86;
          break;
        case 9:
          shift = 93;
          break;
        case 10:
          shift = 197;
          break;
        case 11:
          shift = 116;
          break;
        case 12:
          shift = 28;
          break;
        case 13:
          shift = 151;
          break;
        case 14:
          shift = 50;
          break;
        case 15:
          shift = 29;
          break;
        case 16:
          shift = 141;
          break;
        case 17:
          shift = 100;
          break;
        case 18:
          shift = 79;
          break;
        case 19:
          shift = 125;
          break;
        case 20:
          shift = 238;
          break;
        case 21:
          shift = 131;
          break;
        case 22:
          shift = 25;
          break;
        case 23:
          shift = 195;
          break;
        case 24:
          shift = 58;
          break;
        case 25:
          shift = 10;
          break;
        case 26:
          shift = 146;
          break;
        case 27:
          shift = 117;
          break;
        case 28:
          shift = 210;
          break;
        case 29:
          shift = 55;
          break;
        case 30:
          shift = 176;
          break;
        case 31:
          shift = 182;
          break;
        case 32:
          shift = 248;
          break;
        case 33:
          shift = 179;
          break;
        case 34:
          shift = 184;
          break;
        case 35:
          shift = 78;
          break;
        case 36:
          shift = 57;
          break;
        case 37:
          shift = 47;
          break;
        case 38:
          shift = 52;
          break;
        case 39:
          shift = 90;
          break;
        case 40:
          shift = 92;
          break;
        case 41:
          shift = 113;
          break;
        case 42:
          shift = 128;
          break;
        case 43:
          shift = 26;
          break;
        case 44:
          shift = 233;
          break;
        case 45:
          shift = 164;
          break;
        case 46:
          shift = 73;
          break;
        case 47:
          shift = 135;
          break;
        case 48:
          shift = 144;
          break;
        case 49:
          shift = 249;
          break;
        case 50:
          shift = 91;
          break;
        case 51:
          shift = 97;
          break;
        case 52:
          shift = 85;
          break;
        case 53:
          shift = 189;
          break;
        case 54:
          shift = 240;
          break;
        case 55:
          shift = 190;
          break;
        case 56:
          shift = 23;
          break;
        case 57:
          shift = 89;
          break;
        case 58:
          shift = 95;
          break;
        case 59:
          shift = 192;
          break;
        case 60:
          shift = 154;
          break;
        case 61:
          shift = 37;
          break;
        case 62:
          shift = 1;
          break;
        case 63:
          shift = 147;
          break;
        case 64:
          shift = 219;
          break;
        case 65:
          shift = 129;
          break;
        case 66:
          shift = 247;
          break;
        case 67:
          shift = 107;
          break;
        case 68:
          shift = 22;
          break;
        case 69:
          shift = 62;
          break;
        case 70:
          shift = 109;
          break;
        case 71:
          shift = 253;
          break;
        case 72:
          shift = 251;
          break;
        case 73:
          shift = 226;
          break;
        case 74:
          shift = 81;
          break;
        case 75:
          shift = 196;
          break;
        case 76:
          shift = 255;
          break;
        case 77:
          shift = 56;
          break;
        case 78:
          shift = 221;
          break;
        case 79:
          shift = 169;
          break;
        case 80:
          shift = 94;
          break;
        case 81:
          shift = 30;
          break;
        case 82:
          shift = 111;
          break;
        case 83:
          shift = 36;
          break;
        case 84:
          shift = 15;
          break;
        case 85:
          shift = 188;
          break;
        case 86:
          shift = 17;
          break;
        case 87:
          shift = 133;
          break;
        case 88:
          shift = 4;
          break;
        case 89:
          shift = 232;
          break;
        case 90:
          shift = 6;
          break;
        case 91:
          shift = 142;
          break;
        case 92:
          shift = 231;
          break;
        case 93:
          shift = 250;
          break;
        case 94:
          shift = 218;
          break;
        case 95:
          shift = 60;
          break;
        case 96:
          shift = 101;
          break;
        case 97:
          shift = 130;
          break;
        case 98:
          shift = 108;
          break;
        case 99:
          shift = 157;
          break;
        case 100:
          shift = 115;
          break;
        case 101:
          shift = 200;
          break;
        case 102:
          shift = 42;
          break;
        case 103:
          shift = 38;
          break;
        case 104:
          shift = 80;
          break;
        case 105:
          shift = 237;
          break;
        case 106:
          shift = 70;
          break;
        case 107:
          shift = 51;
          break;
        case 108:
          shift = 199;
          break;
        case 109:
          shift = 170;
          break;
        case 110:
          shift = 222;
          break;
        case 111:
          shift = 44;
          break;
        case 112:
          shift = 134;
          break;
        case 113:
          shift = 230;
          break;
        case 114:
          shift = 194;
          break;
        case 115:
          shift = 0;
          break;
        case 116:
          shift = 59;
          break;
        case 117:
          shift = 180;
          break;
        case 118:
          shift = 21;
          break;
        case 119:
          shift = 5;
          break;
        case 120:
          shift = 183;
          break;
        case 121:
          shift = 75;
          break;
        case 122:
          shift = 82;
          break;
        case 123:
          shift = 8;
          break;
        case 124:
          shift = 254;
          break;
        case 125:
          shift = 234;
          break;
        case 126:
          shift = 202;
          break;
        case 127:
          shift = 68;
          break;
        case 128:
          shift = 209;
          break;
        case 129:
          shift = 162;
          break;
        case 130:
          shift = 19;
          break;
        case 131:
          shift = 186;
          break;
        case 132:
          shift = 61;
          break;
        case 133:
          shift = 215;
          break;
        case 134:
          shift = 3;
          break;
        case 135:
          shift = 161;
          break;
        case 136:
          shift = 99;
          break;
        case 137:
          shift = 53;
          break;
        case 138:
          shift = 223;
          break;
        case 139:
          shift = 139;
          break;
        case 140:
          shift = 121;
          break;
        case 141:
          shift = 212;
          break;
        case 142:
          shift = 201;
          break;
        case 143:
          shift = 236;
          break;
        case 144:
          shift = 98;
          break;
        case 145:
          shift = 126;
          break;
        case 146:
          shift = 145;
          break;
        case 147:
          shift = 67;
          break;
        case 148:
          shift = 150;
          break;
        case 149:
          shift = 165;
          break;
        case 150:
          shift = 244;
          break;
        case 151:
          shift = 167;
          break;
        case 152:
          shift = 204;
          break;
        case 153:
          shift = 48;
          break;
        case 154:
          shift = 65;
          break;
        case 155:
          shift = 66;
          break;
        case 156:
          shift = 24;
          break;
        case 157:
          shift = 156;
          break;
        case 158:
          shift = 120;
          break;
        case 159:
          shift = 72;
          break;
        case 160:
          shift = 122;
          break;
        case 161:
          shift = 149;
          break;
        case 162:
          shift = 208;
          break;
        case 163:
          shift = 235;
          break;
        case 164:
          shift = 155;
          break;
        case 165:
          shift = 34;
          break;
        case 166:
          shift = 243;
          break;
        case 167:
          shift = 127;
          break;
        case 168:
          shift = 203;
          break;
        case 169:
          shift = 123;
          break;
        case 170:
          shift = 246;
          break;
        case 171:
          shift = 214;
          break;
        case 172:
          shift = 193;
          break;
        case 173:
          shift = 185;
          break;
        case 174:
          shift = 104;
          break;
        case 175:
          shift = 11;
          break;
        case 176:
          shift = 74;
          break;
        case 177:
          shift = 166;
          break;
        case 178:
          shift = 140;
          break;
        case 179:
          shift = 160;
          break;
        case 180:
          shift = 211;
          break;
        case 181:
          shift = 12;
          break;
        case 182:
          shift = 143;
          break;
        case 183:
          shift = 198;
          break;
        case 184:
          shift = 153;
          break;
        case 185:
          shift = 63;
          break;
        case 186:
          shift = 148;
          break;
        case 187:
          shift = 207;
          break;
        case 188:
          shift = 216;
          break;
        case 189:
          shift = 45;
          break;
        case 190:
          shift = 241;
          break;
        case 191:
          shift = 41;
          break;
        case 192:
          shift = 77;
          break;
        case 193:
          shift = 35;
          break;
        case 194:
          shift = 69;
          break;
        case 195:
          shift = 71;
          break;
        case 196:
          shift = 174;
          break;
        case 197:
          shift = 163;
          break;
        case 198:
          shift = 114;
          break;
        case 199:
          shift = 83;
          break;
        case 200:
          shift = 136;
          break;
        case 201:
          shift = 110;
          break;
        case 202:
          shift = 31;
          break;
        case 203:
          shift = 138;
          break;
        case 204:
          shift = 213;
          break;
        case 205:
          shift = 105;
          break;
        case 206:
          shift = 88;
          break;
        case 207:
          shift = 158;
          break;
        case 208:
          shift = 239;
          break;
        case 209:
          shift = 137;
          break;
        case 210:
          shift = 152;
          break;
        case 211:
          shift = 112;
          break;
        case 212:
          shift = 13;
          break;
        case 213:
          shift = 252;
          break;
        case 214:
          shift = 224;
          break;
        case 215:
          shift = 106;
          break;
        case 216:
          shift = 220;
          break;
        case 217:
          shift = 124;
          break;
        case 218:
          shift = 177;
          break;
        case 219:
          shift = 132;
          break;
        case 220:
          shift = 187;
          break;
        case 221:
          shift = 18;
          break;
        case 222:
          shift = 205;
          break;
        case 223:
          shift = 33;
          break;
        case 224:
          shift = 119;
          break;
        case 225:
          shift = 32;
          break;
        case 226:
          shift = 16;
          break;
        case 227:
          shift = 159;
          break;
        case 228:
          shift = 217;
          break;
        case 229:
          shift = 172;
          break;
        case 230:
          shift = 76;
          break;
        case 231:
          shift = 242;
          break;
        case 232:
          shift = 245;
          break;
        case 233:
          shift = 118;
          break;
        case 234:
          shift = 20;
          break;
        case 235:
          shift = 181;
          break;
        case 236:
          shift = 191;
          break;
        case 237:
          shift = 178;
          break;
        case 238:
          shift = 206;
          break;
        case 239:
          shift = 46;
          break;
        case 240:
          shift = 9;
          break;
        case 241:
          shift = 87;
          break;
        case 242:
          shift = 49;
          break;
        case 243:
          shift = 43;
          break;
        case 244:
          shift = 54;
          break;
        case 245:
          shift = 84;
          break;
        case 246:
          shift = 7;
          break;
        case 247:
          shift = 225;
          break;
        case 248:
          shift = 103;
          break;
        case 249:
          shift = 96;
          break;
        case 250:
          shift = 228;
          break;
        case 251:
          shift = 39;
          break;
        case 252:
          shift = 227;
          break;
        case 253:
          shift = 168;
          break;
        case 254:
          shift = 2;
          break;
        default:
          shift = 229;
          break;
      }
      // Both starting keys come from seed ^ key. The low byte feeds even positions and the next
      // byte feeds odd positions, each minus the shift and wrapped into 0 to 255. For example, a
      // low byte of 16 with shift 50 gives 16 - 50 = -34, which wraps to 222.
      int mix = seed ^ key;
      int evenKey = (mix & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each character, its parity's key is rotated right by three within eight bits and
      // mixed with the character just decoded. Characters must therefore be processed strictly in
      // order, and one changed character alters every later one of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls with the same index skip the work above and return
      // this instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Rethrows t without wrapping it. T is inferred as RuntimeException at each call site, so
   * checked exceptions need no throws clause, and the erased cast does nothing at run time. The
   * method never returns; its RuntimeException return type lets callers write throw sneakyThrow(t)
   * so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
