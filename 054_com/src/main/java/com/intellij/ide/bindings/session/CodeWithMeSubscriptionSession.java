/*
 * Manages a per-client subscription session. The constructors work out whether the client is local
 * and trusted, build a list of promotion items and store each item's value with false into a
 * holder object. They then read subscription availability and push three setting values. Most
 * fields, methods and calls are reached through ReflectionBridge, and each reflective call unwraps
 * InvocationTargetException and rethrows the real cause through sneakyThrow. syncSubscriptionState
 * collects enabled names, issues a request while holding a lock on the context, and attaches a
 * callback that records status, result and error settings.
 */
package com.intellij.ide.bindings.session;

import com.intellij.account.result.ClientResult;
import com.intellij.ide.bindings.ClientId;
import com.intellij.ide.consent.ConnectionState;
import com.intellij.ide.consent.LinkRegistry;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.feedback.LinkTarget;
import com.intellij.ide.feedback.RemoteInvoker;
import com.intellij.ide.statistics.logging.ClientState;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

public class CodeWithMeSubscriptionSession extends BaseSubscriptionSession implements Adapter {
  /**
   * Assigned at the end of the static initializer, after both string tables exist, so it is set
   * before any instance can be created.
   */
  private static final Logger LOG;

  /**
   * True when the constructor's ClientId equals, by equals, the ClientId the context returns from
   * its reflective lookup; a null lookup result gives false.
   */
  private final boolean isLocal;
  /**
   * Stores the context's reflective answer for the constructor's ClientId; the cast unboxes the
   * Boolean, so the value is fixed once at construction.
   */
  private final boolean isTrusted;

  @NotNull
  private final Executor executor;

  /**
   * Not final, so it can be set through a reflective field write; the constructor performs one
   * such write with a newly built RemoteInvoker.
   */
  @NotNull
  private RemoteInvoker handler;
  @NotNull
  private final ApplicationInfoEx applicationInfo;
  /**
   * LinkedHashMap keeps keys in insertion order, so any iteration over it follows the order in
   * which keys were first put.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();

  /**
   * Holds whatever list the reflective promotion builder returns, which depending on its branch is
   * a fresh ArrayList or a list from a static method.
   */
  private final List<PromotionItem> promotions;
  private final boolean subscriptionAvailable;

  /**
   * Filled with the decoded segments by the static initializer; decryptString applies a second
   * keyed pass to an entry the first time that entry is requested.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache for decryptString: a slot stays null until first requested, then holds the
   * interned result so later calls skip the decoding loop.
   */
  private static final String[] decryptedStrings;

  // Unpacks the length-prefixed string table that decryptString reads from.
  static {
    // Each pass copies segmentLength characters starting just after position, XORs each one with
    // 83 XOR a mask that cycles through seven values by index, and stores the interned result in
    // the next of the 21 slots.
    String[] decoded = new String[21];
    int count = 0;
    String blob = "";
    int blobLength = ""
            .length();
    // The first segment's length is this initial value; every later length is read from the
    // character that follows the previous segment.
    char segmentLength = '5';
    int position = -1;
    boolean lastBlob = false;
    while (true) {
      // position starts at -1 and is incremented before each read, which steps over the length
      // character that precedes each segment.
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Example: the character at index 8 takes case 8 % 7 = 1, so it is XORed with 83 ^ 53 =
        // 102.
        switch (index % 7) {
          case 0 -> mask = 56;
          case 1 -> mask = 53;
          case 2 -> mask = 110;
          case 3 -> mask = 75;
          case 4 -> mask = 93;
          case 5 -> mask = 20;
          default -> mask = 95;
        }
        chars[index] = (char) (chars[index] ^ (83 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // When the first blob is used up, the loop switches once to the second blob with its own
      // first length; lastBlob makes the next exhaustion end the loop.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = ""
              .length();
      segmentLength = '\u0015';
      position = -1;
      lastBlob = true;
    }
    encryptedStrings = decoded;
    // Sized like the decoded table, so any index that is valid for one array is valid for the
    // other.
    decryptedStrings = new String[21];
    LOG = Logger.getInstance(CodeWithMeSubscriptionSession.class);
  }

  // Members are reached through ReflectionBridge by encoded ids; each id is decoded with the accompanying key.
  CodeWithMeSubscriptionSession(@NotNull ClientId id,
                                @NotNull ActionContext context,
                                @NotNull LinkRegistry linkRegistry,
                                @NotNull Executor executor,
                                @NotNull long key,
                                @NotNull ApplicationInfoEx applicationInfo,
                                @NotNull LinkTarget eventType) {
    // The superclass receives an XOR-derived key, and each later lookup in this constructor
    // derives its own key from the caller's key in the same way.
    super(id, context, linkRegistry, key ^ 0x379742dd8cf8L, eventType);
    // Each reflective call below unwraps InvocationTargetException to its cause, and the outer
    // catch rethrows that cause through sneakyThrow. A failure inside a target method therefore
    // reaches the caller with its own type, not wrapped.
    try {
      Object[] clientArgs = ReflectionBridge.args(key ^ 0x1a6d74eaed84L);
      Method clientMethod = ReflectionBridge.method(-8280513390468011160L, key);
      ClientId client;
      try {
        client = (ClientId) clientMethod.invoke(context, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isLocal = id.equals(client);

      Object[] trustedArgs = ReflectionBridge.args(key ^ 0x4b0cf0dd0ff3L, id);
      Method trustedMethod = ReflectionBridge.method(-8149869394868220839L, key);
      boolean trusted;
      try {
        trusted = (Boolean) trustedMethod.invoke(context, trustedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isTrusted = trusted;

      this.executor = executor;
      // The invoker gets its own derived key and the same client id, and is then stored through a
      // reflective field write, not a plain assignment.
      RemoteInvoker invoker = new RemoteInvoker(linkRegistry, context, key ^ 0x5729b90dacafL, id);
      ReflectionBridge.field(-8155076518981374907L, key).set(this, invoker);
      this.applicationInfo = applicationInfo;

      // The arguments (ClientId, long, ActionContext) follow buildPromotions' parameter order. The
      // list is built and stored before the pass below reads a list field, so that pass sees the
      // items.
      Object[] promotionArgs = ReflectionBridge.args(id, key ^ 0x7ff08099e0fcL, context);
      Method promotionMethod = ReflectionBridge.method(-8154487563672180069L, key);
      List items;
      try {
        items = (List) promotionMethod.invoke(this, promotionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The returned list is stored by reference, so a list obtained from a static method in the
      // builder is kept as is.
      this.promotions = items;

      ((List) ReflectionBridge.field(-8155274341316012834L, key).get(this))
        .forEach((Consumer<PromotionItem>) item -> {
          // For each item, a no-argument accessor supplies a value, which is then stored with
          // false into a holder object read from a field; the call has the same (value, Boolean)
          // shape as the write in setFlag.
          try {
            // Uses a fixed key of its own for its lookups rather than the constructor's key.
            long itemKey = 140394105672318L;
            Object holder = ReflectionBridge.field(1212743228467367765L, itemKey).get(this);
            Object[] valueArgs = ReflectionBridge.noArgs();
            Method valueMethod = ReflectionBridge.method(1212913027747799278L, itemKey);
            Object itemValue;
            try {
              itemValue = valueMethod.invoke(item, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] storeArgs = ReflectionBridge.args(itemValue, Boolean.valueOf(false));
            Method storeMethod = ReflectionBridge.method(1432467650859181693L, itemKey);
            try {
              storeMethod.invoke(holder, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // A Consumer cannot throw checked exceptions, so sneakyThrow passes any Throwable out
            // unchanged, which ends the loop and the constructor.
            throw sneakyThrow(thrown);
          }
        });

      // Invoked with a null receiver, so the target is a static method; it takes the same
      // (ClientId, long, ActionContext) arguments as the promotion builder.
      Object[] availableArgs = ReflectionBridge.args(id, key ^ 0x4283b6d1b386L, context);
      Method availableMethod = ReflectionBridge.method(-8280844105836689918L, key);
      boolean available;
      try {
        available = (Boolean) availableMethod.invoke(null, availableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionAvailable = available;

      // Runs last with a single derived key, the shape updateSubscriptionTips takes, so any
      // instance field it reads by reflection has already been assigned above.
      Object[] tipsArgs = ReflectionBridge.args(key ^ 0x170cdf0c7c7aL);
      Method tipsMethod = ReflectionBridge.method(-8154406950046285595L, key);
      try {
        tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CodeWithMeSubscriptionSession(@NotNull ClientId id,
                                       @NotNull ActionContext context,
                                       @NotNull LinkRegistry linkRegistry,
                                       @NotNull long key,
                                       @NotNull Executor executor,
                                       @NotNull LinkTarget eventType) {
    // The parameter order differs from the delegated constructor: key comes before executor here
    // but after it there. Both the forwarded key and the key given to loadApplicationInfo are
    // XOR-derived from the caller's key.
    this(id, context, linkRegistry, executor, key ^ 0x1330adcaee70L, loadApplicationInfo(key ^ 0x1c49dcbd33f1L), eventType);
  }

  /**
   * Writes three settings through one reflective writer, each call shaped (derived key, setting,
   * value). The values come from instance fields and from whether SettingKey.guard() returned an
   * array.
   */
  private void updateSubscriptionTips(long key) {
    try {
      long updateKey = key ^ 0x616a8b0af6ebL;
      // guard is only tested for null here; its contents are never read in this method.
      int[] guard = SettingKey.guard();
      // First value: a static converter applied to the current value of an instance field, written
      // under a static setting field.
      Object firstSetting = ReflectionBridge.field(-961284272474118756L, key).get(null);
      Object[] valueArgs = ReflectionBridge.args(ReflectionBridge.field(-961322544591525724L, key)
        .get(this));
      Method valueMethod = ReflectionBridge.method(-966355446102649423L, key);
      Object firstValue;
      try {
        firstValue = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.args(updateKey, firstSetting, firstValue);
      Method firstMethod = ReflectionBridge.method(-1054964172672541301L, key);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SettingKey secondSetting = (SettingKey) ReflectionBridge.field(-972054711701917121L, key).get(null);
      boolean enabled = ReflectionBridge.field(-960841012895727140L, key).getBoolean(this);
      Integer secondValue;
      // Example: enabled true gives 30 when guard is non-null and 1 when it is null; enabled false
      // gives null and 0 respectively.
      if (guard != null) {
        secondValue = enabled ? 30 : null;
      } else {
        secondValue = enabled ? 1 : 0;
      }
      Object[] secondArgs = ReflectionBridge.args(updateKey, secondSetting, secondValue);
      Method secondMethod = ReflectionBridge.method(-1054964172672541301L, key);
      try {
        secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SettingKey thirdSetting = (SettingKey) ReflectionBridge.field(-959497124220283264L, key).get(null);
      boolean thirdValue = ReflectionBridge.field(-960841012895727140L, key).getBoolean(this);
      // With guard present, a false first flag falls back to a second boolean field; without guard
      // the first flag is used as is.
      if (guard != null && !thirdValue) {
        thirdValue = ReflectionBridge.field(-960803989566348122L, key).getBoolean(this);
      }
      Object[] thirdArgs = ReflectionBridge.args(updateKey, thirdSetting, Boolean.valueOf(thirdValue));
      Method thirdMethod = ReflectionBridge.method(-1054964172672541301L, key);
      try {
        thirdMethod.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the stage produced by attaching a callback to the pending request. A failed binding
   * check before the request throws synchronously to the caller instead of failing the returned
   * stage.
   */
  @Override
  public CompletionStage<Void> syncSubscriptionState() {
    try {
      long key = 77744943485058L;
      long bindingKey = key ^ 0x475ca7ad0081L;
      // Each derived key is split into its high 32 bits, bits 16 to 31 and its low 16 bits, the
      // layout that setFlag and isSupported pack back together. Example: 0x0000123456789ABC gives
      // high 0x1234, middle 0x5678 and low 0x9ABC.
      int bindingHigh = (int) (bindingKey >>> 32);
      int bindingMid = (int) (bindingKey << 32 >>> 48);
      int bindingLow = (int) (bindingKey << 48 >>> 48);
      long checkKey = key ^ 0x1a380d4c6d6L;
      long updateKey = key ^ 0x1b0fcf97566aL;
      long connectionKey = key ^ 0x70bea8748143L;
      long connectedKey = key ^ 0x3954d1cb84L;
      int connectedHigh = (int) (connectedKey >>> 32);
      int connectedMid = (int) (connectedKey << 32 >>> 48);
      int connectedLow = (int) (connectedKey << 48 >>> 48);
      long listKey = key ^ 0x7b1b07f07043L;
      int listHigh = (int) (listKey >>> 32);
      int listMid = (int) (listKey << 32 >>> 48);
      int listLow = (int) (listKey << 48 >>> 48);

      // The binding lookup takes the split key parts plus a static field's value, and its result
      // is cast to BindingTarget for the check and connection calls below.
      Object[] bindingArgs = ReflectionBridge.args(bindingHigh, (short) bindingMid, bindingLow,
        ReflectionBridge.field(5974602190326929610L, key).get(null));
      Method bindingMethod = ReflectionBridge.method(5837024943661653156L, key);
      Object bindingResult;
      try {
        bindingResult = bindingMethod.invoke(this, bindingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BindingTarget binding = (BindingTarget) bindingResult;

      Object[] checkArgs = ReflectionBridge.args(checkKey);
      Method checkMethod = ReflectionBridge.method(5971436503494028993L, key);
      boolean invalid;
      try {
        invalid = (Boolean) checkMethod.invoke(binding, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the binding's check reports true, the decoded message is logged at error level
      // through a Logger held in a static field. The same text is then thrown as
      // IllegalStateException, so no request is issued.
      if (invalid) {
        String message = decryptString(-1740478530 - -29894, -1740478530 - -32100, (int) key);
        ((Logger) ReflectionBridge.field(5920214268903089110L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }

      // Builds the name list: entries from a holder field are streamed, kept where a no-argument
      // accessor returns true, mapped to a String by another accessor and collected into a List.
      Object holder = ReflectionBridge.field(5920191231903632809L, key).get(this);
      Object[] entriesArgs = ReflectionBridge.noArgs();
      Method entriesMethod = ReflectionBridge.method(5845138148882281693L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(holder, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionBridge.noArgs();
      Method streamMethod = ReflectionBridge.method(5971164750729685393L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The predicate and the mapper resolve their methods on every call, using fixed keys of
      // their own rather than this method's key.
      Object[] filterArgs = ReflectionBridge.args((Predicate<Map.Entry>) entry -> {
        try {
          long filterKey = 89230827597356L;
          Object[] entryArgs = ReflectionBridge.noArgs();
          Method entryMethod = ReflectionBridge.method(3436437304290330216L, filterKey);
          Object entryResult;
          try {
            entryResult = entryMethod.invoke(entry, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) entryResult;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = ReflectionBridge.method(5945949236557419215L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args((Function<Map.Entry, String>) entry -> {
        try {
          long mapKey = 135448793184694L;
          Object[] entryArgs = ReflectionBridge.noArgs();
          Method entryMethod = ReflectionBridge.method(-565177792755384088L, mapKey);
          Object entryResult;
          try {
            entryResult = entryMethod.invoke(entry, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) entryResult;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionBridge.method(5871401106359318282L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ReflectionBridge.noArgs();
      Method collectMethod = ReflectionBridge.method(5946283577732873299L, key);
      List names;
      try {
        names = (List) collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A static setting is refreshed from a static no-argument source before the request is
      // chosen.
      Object setting = ReflectionBridge.field(5969917443720531079L, key).get(null);
      Object[] settingValueArgs = ReflectionBridge.noArgs();
      Method settingValueMethod = ReflectionBridge.method(5972050410677432371L, key);
      Object settingValue;
      try {
        settingValue = settingValueMethod.invoke(null, settingValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionBridge.args(updateKey, setting, settingValue);
      Method updateMethod = ReflectionBridge.method(5899004994904620298L, key);
      try {
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The connection state is compared with == against a constant read from a static field, so
      // only that exact instance counts as connected.
      Object[] connectionArgs = ReflectionBridge.args(connectionKey);
      Method connectionMethod = ReflectionBridge.method(5969852900000512741L, key);
      Object connection;
      try {
        connection = connectionMethod.invoke(binding, connectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean sessionConnected =
        connection == (ConnectionState) ReflectionBridge.field(5894946156305536707L, key).get(null);

      CompletableFuture future;
      // The request is issued and its callback attached while holding the monitor of an
      // ActionContext field. Other code synchronizing on that same context object cannot
      // interleave with this step.
      synchronized ((ActionContext) ReflectionBridge.field(5971284536627141520L, key).get(this)) {
        CompletableFuture pending;
        // A connected session calls one method with the split connected key; otherwise the
        // collected names are sent with the split list key, placed between the high part and the
        // short middle part.
        if (sessionConnected) {
          Object target = ReflectionBridge.field(5920039385456029886L, key).get(this);
          Object[] pendingArgs = ReflectionBridge.args(connectedHigh, (short) connectedMid, connectedLow);
          Method pendingMethod = ReflectionBridge.method(5976569137121490590L, key);
          try {
            pending = (CompletableFuture) pendingMethod.invoke(target, pendingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object target = ReflectionBridge.field(5920039385456029886L, key).get(this);
          Object[] pendingArgs = ReflectionBridge.args(listHigh, names, (short) listMid, listLow);
          Method pendingMethod = ReflectionBridge.method(5976688886296072366L, key);
          try {
            pending = (CompletableFuture) pendingMethod.invoke(target, pendingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] handleArgs = ReflectionBridge.args((BiFunction<ClientResult, Throwable, Void>) (result, error) -> {
          try {
            // Runs once the pending future finishes, with a result or a throwable. With guard
            // present and no error, it records a status chosen by sessionConnected, stores the
            // converted result, resets another setting and returns. With guard present and an
            // error, it stores a converted null result and continues to the error step. Without
            // guard it goes straight to the error step, even when error is null.
            long callbackKey = 88445211662524L;
            long statusKey = callbackKey ^ 0x33504755b211L;
            int statusHigh = (int) (statusKey >>> 32);
            int statusMid = (int) (statusKey << 32 >>> 48);
            int statusLow = (int) (statusKey << 48 >>> 48);
            long storeKey = callbackKey ^ 0xdca69465e54L;
            long resetKey = callbackKey ^ 0x42e588d67ab9L;
            int resetHigh = (int) (resetKey >>> 32);
            int resetMid = (int) (resetKey << 32 >>> 48);
            int resetLow = (int) (resetKey << 48 >>> 48);
            long errorKey = callbackKey ^ 0x7ee74f0552f2L;
            int errorHigh = (int) (errorKey >>> 32);
            int errorMid = (int) (errorKey << 32 >>> 48);
            int errorLow = (int) (errorKey << 48 >>> 48);
            int[] guard = SettingKey.guard();
            if (guard != null) {
              if (error == null) {
                ClientState status;
                if (sessionConnected) {
                  status = (ClientState) ReflectionBridge.field(6543626061992718337L, callbackKey).get(null);
                } else {
                  status = (ClientState) ReflectionBridge.field(6546792872897987541L, callbackKey).get(null);
                }
                Object[] statusArgs = ReflectionBridge.args(statusHigh, status, (short) statusMid, statusLow);
                Method statusMethod = ReflectionBridge.method(6546211621987039984L, callbackKey);
                try {
                  statusMethod.invoke(this, statusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultSetting = ReflectionBridge.field(6550343328658867385L, callbackKey).get(null);
                Object[] convertArgs = ReflectionBridge.args(result);
                Method convertMethod = ReflectionBridge.method(6548298306600893392L, callbackKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] storeArgs = ReflectionBridge.args(storeKey, resultSetting, converted);
                Method storeMethod = ReflectionBridge.method(6477142787616306484L, callbackKey);
                try {
                  storeMethod.invoke(this, storeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The reset call passes the same static field that the error step writes to, with
                // null as its last argument.
                Object[] resetArgs = ReflectionBridge.args(resetHigh,
                  ReflectionBridge.field(6547490314830891858L, callbackKey).get(null),
                  (short) resetMid, resetLow, null);
                Method resetMethod = ReflectionBridge.method(6546367137510717799L, callbackKey);
                try {
                  resetMethod.invoke(this, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return null;
              }
              Object resultSetting = ReflectionBridge.field(6550343328658867385L, callbackKey).get(null);
              Object[] convertArgs = ReflectionBridge.args(null);
              Method convertMethod = ReflectionBridge.method(6548298306600893392L, callbackKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] storeArgs = ReflectionBridge.args(storeKey, resultSetting, converted);
              Method storeMethod = ReflectionBridge.method(6477142787616306484L, callbackKey);
              try {
                storeMethod.invoke(this, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The error step converts the throwable, which may be null, through a static method
            // using the split error key, and stores the result under the error setting.
            Object errorSetting = ReflectionBridge.field(6547490314830891858L, callbackKey).get(null);
            Object[] errorArgs = ReflectionBridge.args(errorHigh, error, (short) errorMid, errorLow);
            Method errorMethod = ReflectionBridge.method(6546168317101507902L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorStoreArgs = ReflectionBridge.args(storeKey, errorSetting, errorValue);
            Method errorStoreMethod = ReflectionBridge.method(6477142787616306484L, callbackKey);
            try {
              errorStoreMethod.invoke(this, errorStoreArgs);
              return null;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionBridge.field(5920372159164061286L, key).get(this));
        // The argument passed after the callback is the value of an instance field. If the
        // callback throws, the CompletableFuture contract completes the returned future
        // exceptionally.
        Method handleMethod = ReflectionBridge.method(5971838391677898076L, key);
        try {
          future = (CompletableFuture) handleMethod.invoke(pending, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // future is assigned inside the synchronized block and returned after the lock is released.
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores (messageKey, enabled) into a holder read from a field, using a key packed from the
   * three numeric arguments. Example: majorType 1, minorType 2 and flags 3 give key 0x100020003.
   */
  @Override
  public void setFlag(int majorType, String messageKey, short minorType, boolean enabled, int flags) {
    try {
      // Shifting left by 48 and then right without sign drops sign extension. A negative minorType
      // such as -1 therefore contributes 0xFFFF0000 and cannot spill into the high word.
      long key = (long) majorType << 32 | (long) minorType << 48 >>> 32 | (long) flags << 48 >>> 48;
      Object holder = ReflectionBridge.field(7670669072747181554L, key).get(this);
      Object[] storeArgs = ReflectionBridge.args(messageKey, Boolean.valueOf(enabled));
      Method storeMethod = ReflectionBridge.method(7585771333348646106L, key);
      try {
        storeMethod.invoke(holder, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the same key packing as setFlag. It returns true only when the lookup yields
   * Boolean.TRUE; a missing entry, null or false all give false.
   */
  @Override
  public boolean isSupported(String messageKey, int majorType, short minorType, int flags) {
    try {
      long key = (long) majorType << 32 | (long) minorType << 48 >>> 32 | (long) flags << 48 >>> 48;
      Boolean expected = Boolean.TRUE;
      Object holder = ReflectionBridge.field(9163332237122052267L, key).get(this);
      Object[] lookupArgs = ReflectionBridge.args(messageKey);
      Method lookupMethod = ReflectionBridge.method(8946527544385717182L, key);
      Object value;
      try {
        value = lookupMethod.invoke(holder, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a boolean instance field selected by the caller's key; a key that selects a field that
   * is not boolean makes getBoolean throw IllegalArgumentException, which sneakyThrow passes
   * through.
   */
  @Override
  public boolean getLicensingServiceEnabled(long key) {
    try {
      return ReflectionBridge.field(-7736702070833023180L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a primary PromotionItem whose text includes the client's name from the context, and a
   * secondary one formatted with no parameters. It then returns a static fallback list, a static
   * pair of both items, or a fresh list filled according to the application info. Example: with
   * guard present, a positive key, a non-null form id and the first flag true, tips available give
   * [primary, secondary], otherwise [secondary]. Without guard the same path returns an empty
   * list.
   */
  @NotNull
  private List buildPromotions(@NotNull ClientId id, @NotNull long key, @NotNull ActionContext context) {
    try {
      long clientKey = key ^ 0x34f4671f8d82L;
      long formatKey = key ^ 0x45207a9ab293L;
      int[] guard = SettingKey.guard();
      // Identifiers and format strings come from the decoded string table; each call selects its
      // slot from its seeds and the low 32 bits of key.
      String primaryId = decryptString(-2092270410 - -25548, -2092270410 - -23822, (int) key);
      String primaryFormat = decryptString(-2092270410 - -25547, 2092270410 - 4610, (int) key);
      Object[] formatParams = new Object[1];
      Object[] nameArgs = ReflectionBridge.args(clientKey, id);
      Method nameMethod = ReflectionBridge.method(7919144562788996122L, key);
      String clientName;
      try {
        clientName = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The client's string fills the single parameter slot of the primary format.
      formatParams[0] = clientName;
      Object[] primaryArgs = ReflectionBridge.args(primaryFormat, formatKey, formatParams);
      Method primaryMethod = ReflectionBridge.method(7916204399087999727L, key);
      String primaryText;
      try {
        primaryText = (String) primaryMethod.invoke(null, primaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PromotionItem primaryItem = new PromotionItem(primaryId, primaryText);
      String secondaryId = decryptString(-2092270410 - -25546, 2092270410 - 10920, (int) key);
      Object[] secondaryArgs = ReflectionBridge.args(decryptString(-2092270410 - -25553, 2092270410 - 9596, (int) key), formatKey,
        new Object[0]);
      Method secondaryMethod = ReflectionBridge.method(7916204399087999727L, key);
      String secondaryText;
      try {
        secondaryText = (String) secondaryMethod.invoke(null, secondaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PromotionItem secondaryItem = new PromotionItem(secondaryId, secondaryText);

      // reread starts true only when guard is present and the first flag is set. With guard
      // present and that flag false, a second flag is read. For a positive key, a false second
      // flag returns the fallback list at once. A true second flag forces a re-read of the first
      // flag, which is still false and so leads to the static pair.
      boolean enabled = ReflectionBridge.field(7938721122997820762L, key).getBoolean(this);
      boolean reread = guard != null && enabled;
      if (guard != null && !enabled) {
        enabled = ReflectionBridge.field(7938967774738200608L, key).getBoolean(this);
        if (key > 0L) {
          if (!enabled) {
            Object[] fallbackArgs = ReflectionBridge.noArgs();
            Method fallbackMethod = ReflectionBridge.method(7855558818669757158L, key);
            try {
              return (List) fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          reread = true;
        }
      }

      // owner starts as this and is replaced by the application-info field only when the flag is
      // set; that field is the object asked for the subscription form id.
      Object owner = this;
      boolean skipOwnerLookup = false;
      if (reread) {
        if (key < 0L) {
          skipOwnerLookup = true;
        } else {
          enabled = ReflectionBridge.field(7938721122997820762L, key).getBoolean(owner);
        }
      }
      if (!skipOwnerLookup) {
        if (!enabled) {
          Object[] pairArgs = ReflectionBridge.args(primaryItem, secondaryItem);
          Method pairMethod = ReflectionBridge.method(7938860805906410648L, key);
          try {
            return (List) pairMethod.invoke(null, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        owner = ReflectionBridge.field(7939659191747436655L, key).get(owner);
      }

      Object subscriptionFormId = ((ApplicationInfoEx) owner).getSubscriptionFormId();
      // A null form id with a non-negative key returns the static fallback list instead of
      // building items.
      if (key < 0L || subscriptionFormId == null) {
        if (key >= 0L) {
          Object[] fallbackArgs = ReflectionBridge.noArgs();
          Method fallbackMethod = ReflectionBridge.method(7855558818669757158L, key);
          try {
            subscriptionFormId = fallbackMethod.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return (List) subscriptionFormId;
      }

      ArrayList items = new ArrayList<>();
      boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionBridge.field(7939659191747436655L,
        key).get(this)).areSubscriptionTipsAvailable();
      if (key > 0L && guard != null) {
        if (areSubscriptionTipsAvailable) {
          Object[] primaryAddArgs = ReflectionBridge.args(primaryItem);
          // The same reflective adder is resolved once per item, so the list order is primary then
          // secondary.
          Method primaryAddMethod = ReflectionBridge.method(7917234921862607785L, key);
          try {
            primaryAddMethod.invoke(items, primaryAddArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondaryAddArgs = ReflectionBridge.args(secondaryItem);
        Method secondaryAddMethod = ReflectionBridge.method(7917234921862607785L, key);
        try {
          secondaryAddMethod.invoke(items, secondaryAddArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return items;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Prefers the running application's ApplicationInfo. With no application and guard present it
   * falls back to the shadow instance; with neither it returns null.
   */
  private static ApplicationInfoEx loadApplicationInfo(long key) {
    int[] guard = SettingKey.guard();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (guard != null && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  private static String decryptString(int keySeed, int lengthSeed, int key) {
    // The slot is the low 16 bits of keySeed XOR key XOR a constant, so the same seeds with a
    // different key select a different slot; the result must land within the 21 table entries.
    int index = (keySeed ^ key ^ 0xffff8c06) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();

      int k;
      // The low byte of the first encoded character picks k from a fixed 256-entry substitution,
      // and the value 255 takes the default branch.
      switch (chars[0] & 0xff) {
        case 0 -> k = 252;
        case 1 -> k = 126;
        case 2 -> k = 139;
        case 3 -> k = 93;
        case 4 -> k = 183;
        case 5 -> k = 11;
        case 6 -> k = 16;
        case 7 -> k = 154;
        case 8 -> k = 214;
        case 9 -> k = 15;
        case 10 -> k = 181;
        case 11 -> k = 198;
        case 12 -> k = 112;
        case 13 -> k = 133;
        case 14 -> k = 249;
        case 15 -> k = 159;
        case 16 -> k = 156;
        case 17 -> k = 34;
        case 18 -> k = 120;
        case 19 -> k = 36;
        case 20 -> k = 39;
        case 21 -> k = 94;
        case 22 -> k = 57;
        case 23 -> k = 104;
        case 24 -> k = 20;
        case 25 -> k = 124;
        case 26 -> k = 130;
        case 27 -> k = 141;
        case 28 -> k = 33;
        case 29 -> k = 155;
        case 30 -> k = 204;
        case 31 -> k = 31;
        case 32 -> k = 180;
        case 33 -> k = 187;
        case 34 -> k = 251;
        case 35 -> k = 37;
        case 36 -> k = 115;
        case 37 -> k = 65;
        case 38 -> k = 206;
        case 39 -> k = 79;
        case 40 -> k = 117;
        case 41 -> k = 215;
        case 42 -> k = 225;
        case 43 -> k = 199;
        case 44 -> k = 107;
        case 45 -> k = 220;
        case 46 -> k = 40;
        case 47 -> k = 194;
        case 48 -> k = 14;
        case 49 -> k = 200;
        case 50 -> k = 193;
        case 51 -> k = 70;
        case 52 -> k = 205;
        case 53 -> k = 238;
        case 54 -> k = 68;
        case 55 -> k = 184;
        case 56 -> k = 116;
        case 57 -> k = 202;
        case 58 -> k = 190;
        case 59 -> k = 28;
        case 60 -> k = 9;
        case 61 -> k = 12;
        case 62 -> k = 149;
        case 63 -> k = 29;
        case 64 -> k = 53;
        case 65 -> k = 101;
        case 66 -> k = 137;
        case 67 -> k = 241;
        case 68 -> k = 166;
        case 69 -> k = 125;
        case 70 -> k = 23;
        case 71 -> k = 13;
        case 72 -> k = 26;
        case 73 -> k = 21;
        case 74 -> k = 72;
        case 75 -> k = 61;
        case 76 -> k = 129;
        case 77 -> k = 221;
        case 78 -> k = 223;
        case 79 -> k = 138;
        case 80 -> k = 2;
        case 81 -> k = 135;
        case 82 -> k = 163;
        case 83 -> k = 25;
        case 84 -> k = 174;
        case 85 -> k = 8;
        case 86 -> k = 179;
        case 87 -> k = 243;
        case 88 -> k = 88;
        case 89 -> k = 153;
        case 90 -> k = 98;
        case 91 -> k = 157;
        case 92 -> k = 35;
        case 93 -> k = 83;
        case 94 -> k = 188;
        case 95 -> k = 87;
        case 96 -> k = 142;
        case 97 -> k = 239;
        case 98 -> k = 63;
        case 99 -> k = 84;
        case 100 -> k = 50;
        case 101 -> k = 167;
        case 102 -> k = 48;
        case 103 -> k = 230;
        case 104 -> k = 131;
        case 105 -> k = 143;
        case 106 -> k = 245;
        case 107 -> k = 229;
        case 108 -> k = 217;
        case 109 -> k = 186;
        case 110 -> k = 113;
        case 111 -> k = 7;
        case 112 -> k = 109;
        case 113 -> k = 164;
        case 114 -> k = 22;
        case 115 -> k = 219;
        case 116 -> k = 58;
        case 117 -> k = 151;
        case 118 -> k = 145;
        case 119 -> k = 56;
        case 120 -> k = 3;
        case 121 -> k = 127;
        case 122 -> k = 59;
        case 123 -> k = 55;
        case 124 -> k = 54;
        case 125 -> k = 150;
        case 126 -> k = 66;
        case 127 -> k = 43;
        case 128 -> k = 99;
        case 129 -> k = 246;
        case 130 -> k = 4;
        case 131 -> k = 248;
        case 132 -> k = 209;
        case 133 -> k = 160;
        case 134 -> k = 226;
        case 135 -> k = 24;
        case 136 -> k = 169;
        case 137 -> k = 177;
        case 138 -> k = 176;
        case 139 -> k = 100;
        case 140 -> k = 5;
        case 141 -> k = 96;
        case 142 -> k = 89;
        case 143 -> k = 175;
        case 144 -> k = 110;
        case 145 -> k = 51;
        case 146 -> k = 10;
        case 147 -> k = 216;
        case 148 -> k = 103;
        case 149 -> k = 71;
        case 150 -> k = 38;
        case 151 -> k = 197;
        case 152 -> k = 210;
        case 153 -> k = 232;
        case 154 -> k = 182;
        case 155 -> k = 140;
        case 156 -> k = 18;
        case 157 -> k = 122;
        case 158 -> k = 253;
        case 159 -> k = 247;
        case 160 -> k = 78;
        case 161 -> k = 111;
        case 162 -> k = 178;
        case 163 -> k = 254;
        case 164 -> k = 97;
        case 165 -> k = 250;
        case 166 -> k = 52;
        case 167 -> k = 158;
        case 168 -> k = 121;
        case 169 -> k = 255;
        case 170 -> k = 30;
        case 171 -> k = 244;
        case 172 -> k = 1;
        case 173 -> k = 148;
        case 174 -> k = 118;
        case 175 -> k = 146;
        case 176 -> k = 218;
        case 177 -> k = 189;
        case 178 -> k = 64;
        case 179 -> k = 185;
        case 180 -> k = 236;
        case 181 -> k = 147;
        case 182 -> k = 128;
        case 183 -> k = 119;
        case 184 -> k = 49;
        case 185 -> k = 228;
        case 186 -> k = 77;
        case 187 -> k = 134;
        case 188 -> k = 95;
        case 189 -> k = 6;
        case 190 -> k = 211;
        case 191 -> k = 47;
        case 192 -> k = 86;
        case 193 -> k = 19;
        case 194 -> k = 170;
        case 195 -> k = 44;
        case 196 -> k = 106;
        case 197 -> k = 108;
        case 198 -> k = 208;
        case 199 -> k = 73;
        case 200 -> k = 144;
        case 201 -> k = 81;
        case 202 -> k = 242;
        case 203 -> k = 196;
        case 204 -> k = 237;
        case 205 -> k = 132;
        case 206 -> k = 173;
        case 207 -> k = 233;
        case 208 -> k = 69;
        case 209 -> k = 235;
        case 210 -> k = 227;
        case 211 -> k = 168;
        case 212 -> k = 75;
        case 213 -> k = 240;
        case 214 -> k = 92;
        case 215 -> k = 222;
        case 216 -> k = 207;
        case 217 -> k = 191;
        case 218 -> k = 60;
        case 219 -> k = 162;
        case 220 -> k = 161;
        case 221 -> k = 62;
        case 222 -> k = 213;
        case 223 -> k = 85;
        case 224 -> k = 171;
        case 225 -> k = 67;
        case 226 -> k = 136;
        case 227 -> k = 17;
        case 228 -> k = 102;
        case 229 -> k = 45;
        case 230 -> k = 203;
        case 231 -> k = 46;
        case 232 -> k = 192;
        case 233 -> k = 42;
        case 234 -> k = 76;
        case 235 -> k = 165;
        case 236 -> k = 27;
        case 237 -> k = 114;
        case 238 -> k = 41;
        case 239 -> k = 224;
        case 240 -> k = 74;
        case 241 -> k = 90;
        case 242 -> k = 91;
        case 243 -> k = 152;
        case 244 -> k = 212;
        case 245 -> k = 195;
        case 246 -> k = 123;
        case 247 -> k = 172;
        case 248 -> k = 201;
        case 249 -> k = 80;
        case 250 -> k = 0;
        case 251 -> k = 234;
        case 252 -> k = 32;
        case 253 -> k = 105;
        case 254 -> k = 82;
        default -> k = 231;
      }

      // Two starting bytes come from lengthSeed XOR key: h from bits 0 to 7 and l from bits 8 to
      // 15, each reduced by k modulo 256. Example: a low byte of 10 with k 20 gives -10, which
      // wraps to 246.
      int mixed = lengthSeed ^ key;
      int h = (mixed & 0xff) - k;
      if (h < 0) h += 256;
      int l = ((mixed & 0xffff) >>> 8) - k;
      if (l < 0) l += 256;

      // Even positions use h and odd positions use l. After each character, its running byte is
      // rotated right by three within eight bits and XORed with the decoded character. Example: h
      // = 1 rotates to 32, and a decoded 'A' (65) then gives 97.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ h);
          h = ((h >>> 3 | h << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ l);
          l = ((l >>> 3 | l << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so repeated lookups of the same slot return the identical String
      // instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * The cast to T is erased at runtime, so any Throwable, checked or not, is thrown unchanged
   * without being declared. The RuntimeException return type lets callers write throw
   * sneakyThrow(e), and the method never actually returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
