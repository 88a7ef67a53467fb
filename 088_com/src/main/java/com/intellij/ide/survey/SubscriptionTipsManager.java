/*
 * Builds the option list for an AI-terms and subscription panel, tracks a Boolean per option id,
 * and sends the chosen state to a RemoteActionDispatcher, recording the outcome in a completion
 * callback. The constructor runs a fixed sequence: store lookups, the dispatcher, the tip list,
 * every tip id seeded to false, availability, then updateTips. updateTips reads fields set by the
 * earlier steps, so it has to run last. Almost every field read and call goes through
 * ReflectionHelper, with ids paired with a key derived from a caller's long.
 * InvocationTargetException is always unwrapped and passed to rethrow, so callers get the
 * underlying exception unchecked. Text comes from a packed string table, split in the static
 * initializer and decoded lazily per entry by decode.
 */
package com.intellij.ide.survey;

import com.intellij.ide.licensing.AccountSettings;
import com.intellij.ide.licensing.RemoteState;
import com.intellij.ide.async.AiTermsPolicy;
import com.intellij.ide.async.AiTermsStore;
import com.intellij.ide.async.RemoteActionDispatcher;
import com.intellij.ide.licensing.consent.ConsentStatus;
import com.intellij.ide.consent.DefaultState;
import com.intellij.ide.eventlog.Change;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.licensing.asset.AssetRecord;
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

/**
 * Holds the results of the constructor's lookups in final fields so the option hooks below can
 * read them later without querying the store again.
 */
public final class SubscriptionTipsManager extends AbstractAiTermsPanel implements SurveyStateListener {
  /**
   * Assigned only at the end of the static initializer, after the string tables are filled.
   */
  private static final Logger logger;

  /**
   * True when the RemoteState passed to the constructor equals the one returned by the store
   * lookup.
   */
  private final boolean sameAsStored;
  /**
   * Boolean result of the store call made with the RemoteState and a derived key, captured once at
   * construction.
   */
  private final boolean enabled;
  private final @NotNull Executor executor;
  /**
   * Not final, unlike the other injected fields, so it can be assigned after construction.
   */
  private @NotNull RemoteActionDispatcher state;
  private final @NotNull ApplicationInfoEx appInfo;
  /**
   * Keyed by option id; a LinkedHashMap keeps entries in insertion order, so iteration follows the
   * order in which ids were first put.
   */
  private final Map<String, Boolean> visibility = new LinkedHashMap<>();
  /**
   * Result of the reflective tip-loading call made in the constructor.
   */
  private final List<OptionItem> tips;
  /**
   * Boolean from the static call that takes the RemoteState, a derived key and the store.
   */
  private final boolean available;
  /**
   * Holds the 22 entries split out by the static initializer, each still encoded until decode
   * processes it.
   */
  private static final String[] decodedStrings;
  /**
   * Parallel to decodedStrings and filled lazily by decode; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedCache;

  // Decodes the packed string table in chunks; each chunk length is stored in front of the next chunk.
  static {
    // Sized for the 22 entries the two blobs produce together; a blob holding more chunks would
    // overflow this array.
    String[] encoded = new String[22];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // The char literal '5' has the value 53, so the first chunk of the first blob is 53 characters
    // long.
    int chunkLength = '5';
    // Starts at -1 because the pre-increment in substring moves it to 0 for the first chunk; later
    // it rests on a length character that the increment skips.
    int position = -1;
    // Combined with the per-position mask below, so the same position is XORed with a different
    // value in each blob.
    int chunkKey = 94;
    boolean lastBlob = false;
    while (true) {
      // substring's end index is position + chunkLength, taken after the increment, so the chunk
      // spans exactly chunkLength characters after the length marker.
      String chunk = blob.substring(++position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters. For example, at index 8 the case is 8 % 7 = 1,
        // giving mask 25, and with chunkKey 94 the character is XORed with 94 ^ 25 = 71.
        switch (index % 7) {
          case 0:
            mask = 108;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 80;
            break;
          case 5:
            mask = 107;
            break;
          default:
            mask = 14;
            break;
        }
        // XOR is its own inverse, so applying the same mask sequence again would restore the
        // packed form.
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      // count advances across both blobs, so entries from the second blob follow those from the
      // first in the same array.
      encoded[count++] = new String(chars).intern();
      // After this addition, position points at the character holding the next chunk's length, and
      // the loop continues while that index is inside the blob.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second time the end of a blob is reached, the loop stops; the first time, it switches
      // to the second blob.
      if (lastBlob) {
        break;
      }
      lastBlob = true;
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '\u0015';
      position = -1;
      chunkKey = 50;
    }
    decodedStrings = encoded;
    // Starts all-null so decode can tell undecoded slots from decoded ones.
    decodedCache = new String[22];
    logger = Logger.getInstance(SubscriptionTipsManager.class);
  }

  /**
   * The long key is never used directly for lookups except as the partner of ReflectionHelper ids;
   * each call gets its own value made by XORing key with a distinct constant.
   */
  public SubscriptionTipsManager(@NotNull AccountSettings accountSettings,
                                 @NotNull long key,
                                 @NotNull RemoteState remoteState,
                                 @NotNull AiTermsStore aiTermsStore,
                                 @NotNull DefaultState defaultState, @NotNull Executor executor,
                                 @NotNull ApplicationInfoEx appInfo,
                                 @NotNull AiTermsPolicy policy) {
    // The superclass gets its own derived key; the same key XOR constant pattern produces every
    // per-call key below.
    super(accountSettings, remoteState, aiTermsStore, defaultState, key ^ 0x6c14f46fba76L, policy);
    long storedStateKey = key ^ 0x7c421e774f5cL;
    long subscriptionKey = key ^ 0x2672a242820fL;
    long dispatcherKey = key ^ 0x2c5b0fe14445L;
    long tipsKey = key ^ 0x42e646e4c5e0L;
    long availabilityKey = key ^ 0x34321eefd4b6L;
    long updateKey = key ^ 0x5f27ce9ef3f6L;
    try {
      // Each reflective call follows the same shape: build an argument array, resolve a Method
      // from an id plus key, invoke it, and unwrap InvocationTargetException so the real cause
      // reaches the outer catch.
      Object[] storedStateArgs = ReflectionHelper.args(storedStateKey);
      Method storedStateMethod = ReflectionHelper.method(-2532292117564919703L, key);
      RemoteState storedState;
      try {
        // Invoked on aiTermsStore with only the derived key as argument, and the result is cast to
        // RemoteState.
        storedState = (RemoteState) storedStateMethod.invoke(aiTermsStore, storedStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on the non-null constructor argument, so a null from the store lookup
      // yields false rather than an exception.
      sameAsStored = remoteState.equals(storedState);
      Object[] subscriptionArgs = ReflectionHelper.args(remoteState, subscriptionKey);
      Method subscriptionMethod = ReflectionHelper.method(-2477670423740240841L, key);
      boolean subscriptionEnabled;
      try {
        // Unboxing the Boolean result means a null return from the resolved method would throw
        // NullPointerException here, ending construction.
        subscriptionEnabled = (Boolean) subscriptionMethod.invoke(aiTermsStore, subscriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      enabled = subscriptionEnabled;
      this.executor = executor;
      // Built before the tip list is loaded, and handed to the field write below instead of a
      // direct assignment.
      RemoteActionDispatcher dispatcher = new RemoteActionDispatcher(defaultState, aiTermsStore, remoteState, dispatcherKey);
      // the dispatcher field is written reflectively
      ReflectionHelper.field(-2477499157532052566L, key).set(this, dispatcher);
      this.appInfo = appInfo;
      // Arguments are in the order of loadTips' parameters: derived key, RemoteState, store.
      Object[] tipsArgs = ReflectionHelper.args(tipsKey, remoteState, aiTermsStore);
      Method loadTipsMethod = ReflectionHelper.method(-2477588343379421356L, key);
      List loadedTips;
      try {
        loadedTips = (List) loadTipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tips = loadedTips;
      ((List) ReflectionHelper.field(-2477299248110641873L, key).get(this)).forEach((Consumer<OptionItem>) item -> {
        try {
          // Uses a fixed key instead of one derived from the constructor argument, so these
          // lookups do not depend on the key passed in.
          long lambdaKey = 126855688983574L;
          Object visibilityMap = ReflectionHelper.field(-7563496515473967178L, lambdaKey).get(this);
          Object[] idArgs = ReflectionHelper.noArgs();
          Method idMethod = ReflectionHelper.method(-7563298894892777810L, lambdaKey);
          Object id;
          try {
            id = idMethod.invoke(item, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] putArgs = ReflectionHelper.args(id, Boolean.valueOf(false));
          Method putMethod = ReflectionHelper.method(-7678877775289796100L, lambdaKey);
          try {
            putMethod.invoke(visibilityMap, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          // Consumer.accept cannot throw checked exceptions, so anything thrown is passed through
          // rethrow to escape the lambda unchanged.
          throw rethrow(e);
        }
      });
      Object[] availabilityArgs = ReflectionHelper.args(remoteState, availabilityKey, aiTermsStore);
      Method availabilityMethod = ReflectionHelper.method(-2539488301239910263L, key);
      boolean tipsAvailable;
      try {
        // Invoked with a null target, so the resolved method must be static; the Boolean result is
        // unboxed into the final field.
        tipsAvailable = (Boolean) availabilityMethod.invoke(null, availabilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      available = tipsAvailable;
      Object[] updateArgs = ReflectionHelper.args(updateKey);
      Method updateMethod = ReflectionHelper.method(-2478047489320281471L, key);
      try {
        // Runs last because it reads final fields assigned earlier in this constructor.
        updateMethod.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // Whatever the steps above throw, including unwrapped target exceptions, is propagated
      // unchecked and unwrapped, so construction fails with the original cause.
      throw rethrow(e);
    }
  }

  /**
   * Pushes three option values through the same resolved setter, each tagged with a registry id,
   * bucket and date unpacked from one long. Each setter call gets the same three tag values.
   */
  private void updateTips(long packedKey) {
    try {
      long derivedKey = packedKey ^ 0x2b4a9675bccbL;
      // derivedKey is split into three parts: the top 16 bits, bits 32 to 47, and the low 32 bits.
      // For example, 0x0001_0002_00000003 gives 1, 2 and 3.
      int packedRegistryId = (int) (derivedKey >>> 48);
      // Shifting left 16 first drops the top part, and the unsigned shift by 48 then keeps only
      // the next 16 bits with no sign extension.
      int packedBucket = (int) (derivedKey << 16 >>> 48);
      // The left-then-unsigned-right shift by 32 keeps the low 32 bits; the int cast would have
      // done the same, so the shifts add nothing beyond clarity of intent.
      int packedDate = (int) (derivedKey << 32 >>> 32);
      // Read once and reused by both branches below, so all three values are chosen under the same
      // mode.
      int flag = OptionKey.mode();
      char registryId = (char) packedRegistryId;
      short bucketId = (short) packedBucket;
      Object firstOption = ReflectionHelper.field(3344899831273734223L, packedKey).get(null);
      // The static value method receives the current value of an instance field, so the first
      // option mirrors that field as it stands after construction.
      Object[] firstValueArgs = ReflectionHelper.args(ReflectionHelper.field(3344066013172543193L, packedKey).get(this));
      Method firstValueMethod = ReflectionHelper.method(3414793751956457606L, packedKey);
      Object firstValue;
      try {
        firstValue = firstValueMethod.invoke(null, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionHelper.args(registryId, bucketId, firstOption, firstValue, packedDate);
      Method setFirst = ReflectionHelper.method(3422589282929833591L, packedKey);
      try {
        setFirst.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionKey secondOption = (OptionKey) ReflectionHelper.field(3435204986387565480L, packedKey).get(null);
      boolean secondFlag = ReflectionHelper.field(3344317613380190276L, packedKey).getBoolean(this);
      Integer secondValue;
      // Two encodings depending on mode. With a nonzero mode, true becomes 30 and false becomes
      // null. With mode 0, the value becomes 1 or 0.
      if (flag != 0) {
        secondValue = secondFlag ? 30 : null;
      } else {
        secondValue = secondFlag ? 1 : 0;
      }
      Object[] secondArgs = ReflectionHelper.args((char) packedRegistryId, (short) packedBucket, secondOption, secondValue, packedDate);
      Method setSecond = ReflectionHelper.method(3422589282929833591L, packedKey);
      try {
        setSecond.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionKey thirdOption = (OptionKey) ReflectionHelper.field(3344774449137521219L, packedKey).get(null);
      // Reads the same boolean field as secondFlag. Under a nonzero mode, a false there falls back
      // to a second boolean field, so the third option is true if either field is true.
      boolean thirdValue = ReflectionHelper.field(3344317613380190276L, packedKey).getBoolean(this);
      if (flag != 0 && !thirdValue) {
        thirdValue = ReflectionHelper.field(3344267193728199955L, packedKey).getBoolean(this);
      }
      // The tag values are cast again from the packed ints rather than reusing registryId and
      // bucketId; the results are identical.
      Object[] thirdArgs = ReflectionHelper.args((char) packedRegistryId, (short) packedBucket, thirdOption, Boolean.valueOf(thirdValue), packedDate);
      Method setThird = ReflectionHelper.method(3422589282929833591L, packedKey);
      try {
        setThird.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Computes which option ids are switched on, writes one option value, and then starts either a
   * reset or a submission on the dispatcher, choosing by consent status. A callback runs when that
   * work finishes and records the result. The returned stage is the one produced by attaching that
   * callback.
   */
  @Override
  public CompletionStage<Void> updateAsync() {
    try {
      // A fixed constant, so every call derives the same request, option and reset tags; each
      // derived long is split into a char, short and int tag the same way updateTips does.
      long key = 13096363914393L;
      long requestKey = key ^ 0x7923323ee556L;
      int requestRegistryId = (int) (requestKey >>> 48);
      int requestBucket = (int) (requestKey << 16 >>> 48);
      int requestDate = (int) (requestKey << 32 >>> 32);
      long noValueKey = key ^ 0x79651fa9c83fL;
      long optionKey = key ^ 0x55e41b15e51bL;
      int optionRegistryId = (int) (optionKey >>> 48);
      int optionBucketId = (int) (optionKey << 16 >>> 48);
      int optionDate = (int) (optionKey << 32 >>> 32);
      long statusKey = key ^ 0x1d6375ff5706L;
      long resetKey = key ^ 0x74b425f4fe54L;
      int resetRegistryId = (int) (resetKey >>> 48);
      int resetBucket = (int) (resetKey << 16 >>> 48);
      int resetDate = (int) (resetKey << 32 >>> 32);
      long submitKey = key ^ 0x579d2efe073aL;
      Object[] requestArgs = ReflectionHelper.args((char) requestRegistryId, (short) requestBucket,
        ReflectionHelper.field(8528150584574791879L, key).get(null), requestDate);
      Method request = ReflectionHelper.method(8505777060422761018L, key);
      Object requestResult;
      try {
        // Invoked on this with the request tags and a static field value; the result is cast to
        // StateUpdate and supplies both the no-value check and the status below.
        requestResult = request.invoke(this, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      StateUpdate stateUpdate = (StateUpdate) requestResult;
      Object[] noValueArgs = ReflectionHelper.args(noValueKey);
      Method noValueCheck = ReflectionHelper.method(8516276231661460511L, key);
      boolean noValue;
      try {
        noValue = (Boolean) noValueCheck.invoke(stateUpdate, noValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the update reports no value, the message is logged at error level through the logger
      // read from a static field and then thrown, so no dispatcher call is made.
      if (noValue) {
        String message = decode(-1008583650 + -(char) -19328, -1008583650 + -(char) -19935, (int) key);
        ((Logger) ReflectionHelper.field(8626722929730071839L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // The steps from here to the collect call turn the map into a list of ids: its entries are
      // streamed, filtered by the predicate and mapped by the function below.
      Object visibilityMap = ReflectionHelper.field(8612702492257228601L, key).get(this);
      Object[] entrySetArgs = ReflectionHelper.noArgs();
      Method entrySet = ReflectionHelper.method(8465636447027087293L, key);
      Object entries;
      try {
        entries = entrySet.invoke(visibilityMap, entrySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method stream = ReflectionHelper.method(8512660432321417130L, key);
      Object entryStream;
      try {
        entryStream = stream.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The predicate returns the Boolean from a no-argument call on each entry; unboxing it means
      // a null there would throw NullPointerException inside the stream.
      Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
        try {
          long filterKey = 92628314183584L;
          Object[] entryValueArgs = ReflectionHelper.noArgs();
          Method entryValueMethod = ReflectionHelper.method(6215793083109535821L, filterKey);
          Object entryValue;
          try {
            entryValue = entryValueMethod.invoke(entry, entryValueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) entryValue;
        } catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method filter = ReflectionHelper.method(8562981520800394752L, key);
      Object filtered;
      try {
        filtered = filter.invoke(entryStream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The function returns the String from a no-argument call on each entry, so the collected
      // list holds one String per entry the predicate kept.
      Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
        try {
          long mapKey = 80091589214175L;
          Object[] entryKeyArgs = ReflectionHelper.noArgs();
          Method entryKeyMethod = ReflectionHelper.method(9095874460477878035L, mapKey);
          Object entryKey;
          try {
            entryKey = entryKeyMethod.invoke(entry, entryKeyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) entryKey;
        } catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method map = ReflectionHelper.method(8443527641151455224L, key);
      Object mapped;
      try {
        mapped = map.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ReflectionHelper.noArgs();
      Method collect = ReflectionHelper.method(8562468864650343324L, key);
      List enabledIds;
      try {
        // The collected list is used only in the submit branch; the reset branch ignores it.
        enabledIds = (List) collect.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char registryId = (char) optionRegistryId;
      short bucketId = (short) optionBucketId;
      Object option = ReflectionHelper.field(8515690064597628980L, key).get(null);
      Object[] optionValueArgs = ReflectionHelper.noArgs();
      Method optionValue = ReflectionHelper.method(8513135019621267192L, key);
      Object value;
      try {
        // Called with a null target and no arguments, so the value comes from a static method, not
        // from this instance.
        value = optionValue.invoke(null, optionValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setArgs = ReflectionHelper.args(registryId, bucketId, option, value, optionDate);
      Method setOptionValue = ReflectionHelper.method(8552059161854554023L, key);
      try {
        setOptionValue.invoke(this, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = ReflectionHelper.args(statusKey);
      Method statusMethod = ReflectionHelper.method(8515213908580635030L, key);
      Object status;
      try {
        status = statusMethod.invoke(stateUpdate, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compared with == against a static ConsentStatus field, so this relies on identity; an
      // equal but distinct instance would count as not subscribed.
      boolean subscribed = status == (ConsentStatus) ReflectionHelper.field(8511436980537869287L, key).get(null);
      CompletableFuture future;
      // The lock is the store object held in a field, so choosing and starting the dispatcher call
      // and attaching the callback happen while no other code holding the same lock can run.
      synchronized ((AiTermsStore) ReflectionHelper.field(8515449855758332058L, key).get(this)) {
        CompletableFuture pending;
        // Subscribed means reset: the dispatcher is called with only the tag values. Otherwise the
        // enabled id list and a derived key are submitted.
        if (subscribed) {
          Object dispatcher = ReflectionHelper.field(8626651877578529164L, key).get(this);
          Object[] resetArgs = ReflectionHelper.args((char) resetRegistryId, (short) resetBucket, resetDate);
          Method reset = ReflectionHelper.method(8525636119336855245L, key);
          try {
            pending = (CompletableFuture) reset.invoke(dispatcher, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object dispatcher = ReflectionHelper.field(8626651877578529164L, key).get(this);
          Object[] submitArgs = ReflectionHelper.args(enabledIds, submitKey);
          Method submit = ReflectionHelper.method(8529466372120040737L, key);
          try {
            pending = (CompletableFuture) submit.invoke(dispatcher, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The local copy exists because the lambda below and the handle call need a variable that
        // is not reassigned.
        CompletableFuture started = pending;
        // The callback receives the completion value and any error. The handle call gets a second
        // argument read from a field of this, passed alongside the callback.
        Object[] handleArgs = ReflectionHelper.args((BiFunction<AssetRecord, Throwable, Void>) (record, error) -> {
          try {
            // The fixed callback key keeps these lookups independent of the key used in the outer
            // method.
            long callbackKey = 93500343328576L;
            long changeKey = callbackKey ^ 0x3baabd1500b8L;
            long reportKey = callbackKey ^ 0xb0499cb8ec2L;
            int reportRegistryId = (int) (reportKey >>> 48);
            int reportBucket = (int) (reportKey << 16 >>> 48);
            int reportDate = (int) (reportKey << 32 >>> 32);
            long clearKey = callbackKey ^ 0x4b69cbb26aa6L;
            long errorKey = callbackKey ^ 0x2e8215e1b991L;
            // Mode is read again when the callback runs, not when updateAsync was called, so a
            // mode change in between changes which branch runs.
            int flag = OptionKey.mode();
            if (flag != 0) {
              // Success path under a nonzero mode: apply a Change chosen by the subscribed flag
              // captured above, report a description of the record, then call the clear method and
              // return.
              if (error == null) {
                Change change;
                if (subscribed) {
                  change = (Change) ReflectionHelper.field(2128379316083784868L, callbackKey).get(null);
                } else {
                  change = (Change) ReflectionHelper.field(2126014722963733298L, callbackKey).get(null);
                }
                Object[] changeArgs = ReflectionHelper.args(change, changeKey);
                Method applyChange = ReflectionHelper.method(2161710870655052246L, callbackKey);
                try {
                  applyChange.invoke(this, changeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                char resultRegistry = (char) reportRegistryId;
                short resultBucket = (short) reportBucket;
                Object resultOption = ReflectionHelper.field(2158508581676405741L, callbackKey).get(null);
                Object[] describeArgs = ReflectionHelper.args(record);
                Method describe = ReflectionHelper.method(2159032789505656537L, callbackKey);
                Object description;
                try {
                  description = describe.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reportArgs = ReflectionHelper.args(resultRegistry, resultBucket, resultOption, description, reportDate);
                Method report = ReflectionHelper.method(2122983916429722750L, callbackKey);
                try {
                  report.invoke(this, reportArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The clear call receives a static field value, an explicit null and a derived
                // key, in that order.
                Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(2160708137017261415L, callbackKey).get(null), null, clearKey);
                Method clear = ReflectionHelper.method(2125772082778800488L, callbackKey);
                try {
                  clear.invoke(this, clearArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return null;
              }
              // Reached only under a nonzero mode when error is non-null. It reports a description
              // built from null, then falls through to the error report below, so both reports are
              // issued.
              char emptyRegistry = (char) reportRegistryId;
              short emptyBucket = (short) reportBucket;
              Object emptyOption = ReflectionHelper.field(2158508581676405741L, callbackKey).get(null);
              Object[] emptyDescribeArgs = ReflectionHelper.args((Object) null);
              Method describeEmpty = ReflectionHelper.method(2159032789505656537L, callbackKey);
              Object emptyDescription;
              try {
                emptyDescription = describeEmpty.invoke(null, emptyDescribeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] emptyReportArgs = ReflectionHelper.args(emptyRegistry, emptyBucket, emptyOption, emptyDescription, reportDate);
              Method reportEmpty = ReflectionHelper.method(2122983916429722750L, callbackKey);
              try {
                reportEmpty.invoke(this, emptyReportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Runs when the mode is 0 whatever the error is, and after the empty report when an
            // error occurred under a nonzero mode. In both cases it reports the description
            // produced from the error.
            char errorRegistry = (char) reportRegistryId;
            short errorBucket = (short) reportBucket;
            Object errorOption = ReflectionHelper.field(2160708137017261415L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(errorKey, error);
            Method describeError = ReflectionHelper.method(2161635528443263502L, callbackKey);
            Object errorDescription;
            try {
              errorDescription = describeError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorReportArgs = ReflectionHelper.args(errorRegistry, errorBucket, errorOption, errorDescription, reportDate);
            Method reportError = ReflectionHelper.method(2122983916429722750L, callbackKey);
            try {
              reportError.invoke(this, errorReportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Returns null because the callback's result type is Void; the returned future
            // therefore completes with null once reporting finishes.
            return null;
          } catch (Throwable e) {
            throw rethrow(e);
          }
        }, ReflectionHelper.field(8626801565536116205L, key).get(this));
        Method handle = ReflectionHelper.method(8513044488564917948L, key);
        try {
          // The stage returned to the caller is the one from attaching the callback, so it
          // completes only after the callback has run, and a throw inside the callback fails it.
          future = (CompletableFuture) handle.invoke(started, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    } catch (Throwable e) {
      // Failures before the dispatcher call, such as the IllegalStateException above, are thrown
      // directly instead of being returned as a failed stage.
      throw rethrow(e);
    }
  }

  /**
   * Packs the three tag values into one long, which becomes the lookup key, then puts the id with
   * the given state into the map held in the resolved field; a repeated id overwrites its previous
   * value.
   */
  @Override
  public void setOption(char packedRegistryId, short packedBucketId, int packedDate, String id, boolean state) {
    try {
      // Inverse of the unpacking in updateTips: the registry id fills the top 16 bits, the bucket
      // bits 32 to 47 and the date the low 32 bits. The shift pairs strip sign extension, so
      // registry 1, bucket -1 and date -1 pack to 0x0001_FFFF_FFFFFFFF.
      long packedKey = (long) packedRegistryId << 48 | (long) packedBucketId << 48 >>> 16 | (long) packedDate << 32 >>> 32;
      Object visibilityMap = ReflectionHelper.field(-7138389735466402736L, packedKey).get(this);
      Object[] putArgs = ReflectionHelper.args(id, Boolean.valueOf(state));
      Method put = ReflectionHelper.method(-7022955716439985638L, packedKey);
      try {
        put.invoke(visibilityMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Looks the id up in the map held in a resolved field and returns TRUE.equals on the result, so
   * an absent id (null) and a stored false both give false. Only a stored true returns true.
   */
  @Override
  public boolean hasOption(long packedKey, String optionId) {
    try {
      Boolean expected = Boolean.TRUE;
      Object visibilityMap = ReflectionHelper.field(-6307487414924949304L, packedKey).get(this);
      Object[] getArgs = ReflectionHelper.args(optionId);
      Method get = ReflectionHelper.method(-6147360544059698163L, packedKey);
      Object stored;
      try {
        stored = get.invoke(visibilityMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(stored);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns the boolean field resolved from the packed key, reading it directly instead of through
   * a call.
   */
  @Override
  public boolean isSubscriptionEnabled(long packedKey) {
    try {
      return ReflectionHelper.field(8887652895982704439L, packedKey).getBoolean(this);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Builds the tip list. Two items are always built first: the first uses a message formatted with
   * a product name from the store, and the second a message with no parameters. Which items are
   * returned depends on the mode, the sign of packedKey, two boolean fields and the application
   * info.
   */
  @NotNull
  private List loadTips(@NotNull long packedKey,
                        @NotNull RemoteState remoteState,
                        @NotNull AiTermsStore aiTermsStore) {
    try {
      long messageKey = packedKey ^ 0x692200d63b08L;
      // Mode decides whether the labeled-block checks below run at all; with mode 0, showTips
      // keeps its first reading.
      int flag = OptionKey.mode();
      String firstTipKey = decode(-956548860 - 20651, -956548860 - 14828, (int) packedKey);
      String firstTipPattern = decode(-956548860 - 20650, -956548860 - 26106, (int) packedKey);
      Object[] firstTipParams = new Object[1];
      Object[] productNameArgs = ReflectionHelper.args(remoteState);
      Method productNameMethod = ReflectionHelper.method(1812430333988002514L, packedKey);
      String productName;
      try {
        productName = (String) productNameMethod.invoke(aiTermsStore, productNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      firstTipParams[0] = productName;
      // The static message method receives the derived key, a pattern and a parameter array; here
      // the array's single element is the product name.
      Object[] firstMessageArgs = ReflectionHelper.args(messageKey, firstTipPattern, firstTipParams);
      Method firstMessage = ReflectionHelper.method(1934885384467765785L, packedKey);
      String firstTipValue;
      try {
        firstTipValue = (String) firstMessage.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem firstTip = new OptionItem(firstTipKey, firstTipValue);
      String secondTipKey = decode(-956548860 - 20649, 956548860 + (char) -24892, (int) packedKey);
      // Passing an empty parameter array means the second message has no placeholders to fill.
      Object[] secondMessageArgs = ReflectionHelper.args(messageKey, decode(-956548860 - 20648, -956548860 - 25561, (int) packedKey), new Object[0]);
      Method secondMessage = ReflectionHelper.method(1934885384467765785L, packedKey);
      String secondTipValue;
      try {
        secondTipValue = (String) secondMessage.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem secondTip = new OptionItem(secondTipKey, secondTipValue);

      // Note this first reading of the field, because the nonzero-mode path reads it again below
      // and can discard the fallback value.
      boolean showTips = ReflectionHelper.field(1765264711674361426L, packedKey).getBoolean(this);
      Object holder = this;
      readFormId: {
        checkTips: {
          // Under a nonzero mode with the first field false, a second field is tried. If packedKey
          // is not positive, control jumps straight to the pair check. If it is positive and both
          // fields are false, an empty list is returned.
          if (flag != 0) {
            if (!showTips) {
              showTips = ReflectionHelper.field(1765169757504625413L, packedKey).getBoolean(this);
              if (packedKey <= 0L) {
                break checkTips;
              }
              if (!showTips) {
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyList = ReflectionHelper.method(1944677897419517581L, packedKey);
                try {
                  return (List) emptyList.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // A negative key leaves holder as this and skips the pair check, going straight to the
            // form id lookup.
            if (packedKey < 0L) {
              break readFormId;
            }
            // Re-reads the first field, so a true from the fallback field above is overwritten.
            // For example, with the first field false, the fallback true and a positive key,
            // showTips ends up false and both tips are returned.
            showTips = ReflectionHelper.field(1765264711674361426L, packedKey).getBoolean(this);
          }
        }
        // When tips are not to be shown, the static pair method returns a list of both items;
        // otherwise holder is replaced with the application-info field.
        if (!showTips) {
          Object[] pairArgs = ReflectionHelper.args(firstTip, secondTip);
          Method pair = ReflectionHelper.method(1747578521100884008L, packedKey);
          try {
            return (List) pair.invoke(null, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        holder = ReflectionHelper.field(1765300029674179448L, packedKey).get(this);
      }

      Object subscriptionFormId = ((ApplicationInfoEx) holder).getSubscriptionFormId();
      // A non-negative key with a null form id returns an empty list; a negative key returns the
      // form id value itself, cast to List.
      if (packedKey >= 0L) {
        if (subscriptionFormId == null) {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyList = ReflectionHelper.method(1944677897419517581L, packedKey);
          try {
            subscriptionFormId = emptyList.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (List) subscriptionFormId;
        }
      } else {
        return (List) subscriptionFormId;
      }

      ArrayList items = new ArrayList<>();
      // Tip availability is read from the application-info field, not from holder, so it is the
      // same object whichever path set holder.
      boolean subscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(1765300029674179448L, packedKey)
        .get(this)).areSubscriptionTipsAvailable();
      // Items are added only for a non-negative key under a nonzero mode: the first tip only when
      // subscription tips are available, then always the second. Otherwise the list returned is
      // empty.
      if (packedKey >= 0L && flag != 0) {
        if (subscriptionTipsAvailable) {
          Object[] firstAddArgs = ReflectionHelper.args(firstTip);
          Method addFirst = ReflectionHelper.method(1941524518042886483L, packedKey);
          try {
            addFirst.invoke(items, firstAddArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondAddArgs = ReflectionHelper.args(secondTip);
        Method addSecond = ReflectionHelper.method(1941524518042886483L, packedKey);
        try {
          ((Boolean) addSecond.invoke(items, secondAddArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return items;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Looks up and caches an entry of the packed string table.
  private static String decode(int index, int key, int seed) {
    // Only the low 16 bits of the mix are kept, and the slot must fall within the 22 table
    // entries; any other slot throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ seed ^ 0xfffff307) & 0xffff;
    // The cached string is returned whatever key and seed a later call passes, so the first
    // successful decode of a slot fixes its value.
    if (decodedCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first, still-encoded character picks a per-entry offset from
      // this 256-case table, and both starting keys are then reduced by it.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 91;
          break;
        case 1:
          offset = 86;
          break;
        case 2:
          offset = 244;
          break;
        case 3:
          offset = 112;
          break;
        case 4:
          offset = 139;
          break;
        case 5:
          offset = 95;
          break;
        case 6:
          offset = 16;
          break;
        case 7:
          offset = 0;
          break;
        case 8:
          offset = 51;
          break;
        case 9:
          offset = 24;
          break;
        case 10:
          offset = 58;
          break;
        case 11:
          offset = 75;
          break;
        case 12:
          offset = 238;
          break;
        case 13:
          offset = 251;
          break;
        case 14:
          offset = 150;
          break;
        case 15:
          offset = 224;
          break;
        case 16:
          offset = 152;
          break;
        case 17:
          offset = 126;
          break;
        case 18:
          offset = 135;
          break;
        case 19:
          offset = 88;
          break;
        case 20:
          offset = 2;
          break;
        case 21:
          offset = 19;
          break;
        case 22:
          offset = 114;
          break;
        case 23:
          offset = 186;
          break;
        case 24:
          offset = 56;
          break;
        case 25:
          offset = 81;
          break;
        case 26:
          offset = 247;
          break;
        case 27:
          offset = 106;
          break;
        case 28:
          offset = 122;
          break;
        case 29:
          offset = 164;
          break;
        case 30:
          offset = 210;
          break;
        case 31:
          offset = 116;
          break;
        case 32:
          offset = 236;
          break;
        case 33:
          offset = 33;
          break;
        case 34:
          offset = 165;
          break;
        case 35:
          offset = 194;
          break;
        case 36:
          offset = 6;
          break;
        case 37:
          offset = 9;
          break;
        case 38:
          offset = 215;
          break;
        case 39:
          offset = 79;
          break;
        case 40:
          offset = 108;
          break;
        case 41:
          offset = 105;
          break;
        case 42:
          offset = 43;
          break;
        case 43:
          offset = 229;
          break;
        case 44:
          offset = 199;
          break;
        case 45:
          offset = 182;
          break;
        case 46:
          offset = 52;
          break;
        case 47:
          offset = 70;
          break;
        case 48:
          offset = 250;
          break;
        case 49:
          offset = 84;
          break;
        case 50:
          offset = 21;
          break;
        case 51:
          offset = 103;
          break;
        case 52:
          offset = 222;
          break;
        case 53:
          offset = 3;
          break;
        case 54:
          offset = 89;
          break;
        case 55:
          offset = 65;
          break;
        case 56:
          offset = 171;
          break;
        case 57:
          offset = 153;
          break;
        case 58:
          offset = 255;
          break;
        case 59:
          offset = 148;
          break;
        case 60:
          offset = 195;
          break;
        case 61:
          offset = 104;
          break;
        case 62:
          offset = 221;
          break;
        case 63:
          offset = 132;
          break;
        case 64:
          offset = 162;
          break;
        case 65:
          offset = 46;
          break;
        case 66:
          offset = 169;
          break;
        case 67:
          offset = 38;
          break;
        case 68:
          offset = 11;
          break;
        case 69:
          offset = 240;
          break;
        case 70:
          offset = 49;
          break;
        case 71:
          offset = 129;
          break;
        case 72:
          offset = 211;
          break;
        case 73:
          offset = 4;
          break;
        case 74:
          offset = 184;
          break;
        case 75:
          offset = 214;
          break;
        case 76:
          offset = 178;
          break;
        case 77:
          offset = 196;
          break;
        case 78:
          offset = 90;
          break;
        case 79:
          offset = 85;
          break;
        case 80:
          offset = 220;
          break;
        case 81:
          offset = 74;
          break;
        case 82:
          offset = 100;
          break;
        case 83:
          offset = 68;
          break;
        case 84:
          offset = 63;
          break;
        case 85:
          offset = 25;
          break;
        case 86:
          offset = 239;
          break;
        case 87:
          offset = 188;
          break;
        case 88:
          offset = 252;
          break;
        case 89:
          offset = 102;
          break;
        case 90:
          offset = 12;
          break;
        case 91:
          offset = 125;
          break;
        case 92:
          offset = 155;
          break;
        case 93:
          offset = 111;
          break;
        case 94:
          offset = 242;
          break;
        case 95:
          offset = 197;
          break;
        case 96:
          offset = 143;
          break;
        case 97:
          offset = 48;
          break;
        case 98:
          offset = 200;
          break;
        case 99:
          offset = 107;
          break;
        case 100:
          offset = 136;
          break;
        case 101:
          offset = 69;
          break;
        case 102:
          offset = 172;
          break;
        case 103:
          offset = 93;
          break;
        case 104:
          offset = 124;
          break;
        case 105:
          offset = 7;
          break;
        case 106:
          offset = 217;
          break;
        case 107:
          offset = 55;
          break;
        case 108:
          offset = 166;
          break;
        case 109:
          offset = 227;
          break;
        case 110:
          offset = 225;
          break;
        case 111:
          offset = 59;
          break;
        case 112:
          offset = 203;
          break;
        case 113:
          offset = 120;
          break;
        case 114:
          offset = 115;
          break;
        case 115:
          offset = 181;
          break;
        case 116:
          offset = 248;
          break;
        case 117:
          offset = 109;
          break;
        case 118:
          offset = 173;
          break;
        case 119:
          offset = 61;
          break;
        case 120:
          offset = 36;
          break;
        case 121:
          offset = 77;
          break;
        case 122:
          offset = 202;
          break;
        case 123:
          offset = 13;
          break;
        case 124:
          offset = 14;
          break;
        case 125:
          offset = 161;
          break;
        case 126:
          offset = 187;
          break;
        case 127:
          offset = 191;
          break;
        case 128:
          offset = 31;
          break;
        case 129:
          offset = 232;
          break;
        case 130:
          offset = 15;
          break;
        case 131:
          offset = 53;
          break;
        case 132:
          offset = 35;
          break;
        case 133:
          offset = 20;
          break;
        case 134:
          offset = 113;
          break;
        case 135:
          offset = 168;
          break;
        case 136:
          offset = 137;
          break;
        case 137:
          offset = 87;
          break;
        case 138:
          offset = 64;
          break;
        case 139:
          offset = 47;
          break;
        case 140:
          offset = 174;
          break;
        case 141:
          offset = 118;
          break;
        case 142:
          offset = 140;
          break;
        case 143:
          offset = 34;
          break;
        case 144:
          offset = 60;
          break;
        case 145:
          offset = 212;
          break;
        case 146:
          offset = 189;
          break;
        case 147:
          offset = 142;
          break;
        case 148:
          offset = 40;
          break;
        case 149:
          offset = 151;
          break;
        case 150:
          offset = 218;
          break;
        case 151:
          offset = 67;
          break;
        case 152:
          offset = 193;
          break;
        case 153:
          offset = 208;
          break;
        case 154:
          offset = 123;
          break;
        case 155:
          offset = 183;
          break;
        case 156:
          offset = 253;
          break;
        case 157:
          offset = 97;
          break;
        case 158:
          offset = 223;
          break;
        case 159:
          offset = 119;
          break;
        case 160:
          offset = 37;
          break;
        case 161:
          offset = 8;
          break;
        case 162:
          offset = 245;
          break;
        case 163:
          offset = 138;
          break;
        case 164:
          offset = 32;
          break;
        case 165:
          offset = 121;
          break;
        case 166:
          offset = 98;
          break;
        case 167:
          offset = 167;
          break;
        case 168:
          offset = 145;
          break;
        case 169:
          offset = 206;
          break;
        case 170:
          offset = 249;
          break;
        case 171:
          offset = 18;
          break;
        case 172:
          offset = 201;
          break;
        case 173:
          offset = 45;
          break;
        case 174:
          offset = 146;
          break;
        case 175:
          offset = 141;
          break;
        case 176:
          offset = 128;
          break;
        case 177:
          offset = 44;
          break;
        case 178:
          offset = 82;
          break;
        case 179:
          offset = 92;
          break;
        case 180:
          offset = 39;
          break;
        case 181:
          offset = 66;
          break;
        case 182:
          offset = 94;
          break;
        case 183:
          offset = 198;
          break;
        case 184:
          offset = 42;
          break;
        case 185:
          offset = 204;
          break;
        case 186:
          offset = 179;
          break;
        case 187:
          offset = 29;
          break;
        case 188:
          offset = 154;
          break;
        case 189:
          offset = 117;
          break;
        case 190:
          offset = 160;
          break;
        case 191:
          offset = 207;
          break;
        case 192:
          offset = 230;
          break;
        case 193:
          offset = 27;
          break;
        case 194:
          offset = 73;
          break;
        case 195:
          offset = 205;
          break;
        case 196:
          offset = 209;
          break;
        case 197:
          offset = 1;
          break;
        case 198:
          offset = 50;
          break;
        case 199:
          offset = 190;
          break;
        case 200:
          offset = 241;
          break;
        case 201:
          offset = 243;
          break;
        case 202:
          offset = 149;
          break;
        case 203:
          offset = 192;
          break;
        case 204:
          offset = 159;
          break;
        case 205:
          offset = 28;
          break;
        case 206:
          offset = 54;
          break;
        case 207:
          offset = 235;
          break;
        case 208:
          offset = 177;
          break;
        case 209:
          offset = 130;
          break;
        case 210:
          offset = 131;
          break;
        case 211:
          offset = 180;
          break;
        case 212:
          offset = 96;
          break;
        case 213:
          offset = 110;
          break;
        case 214:
          offset = 22;
          break;
        case 215:
          offset = 23;
          break;
        case 216:
          offset = 26;
          break;
        case 217:
          offset = 246;
          break;
        case 218:
          offset = 62;
          break;
        case 219:
          offset = 101;
          break;
        case 220:
          offset = 234;
          break;
        case 221:
          offset = 156;
          break;
        case 222:
          offset = 72;
          break;
        case 223:
          offset = 144;
          break;
        case 224:
          offset = 228;
          break;
        case 225:
          offset = 254;
          break;
        case 226:
          offset = 237;
          break;
        case 227:
          offset = 157;
          break;
        case 228:
          offset = 216;
          break;
        case 229:
          offset = 233;
          break;
        case 230:
          offset = 30;
          break;
        case 231:
          offset = 80;
          break;
        case 232:
          offset = 17;
          break;
        case 233:
          offset = 175;
          break;
        case 234:
          offset = 83;
          break;
        case 235:
          offset = 133;
          break;
        case 236:
          offset = 226;
          break;
        case 237:
          offset = 147;
          break;
        case 238:
          offset = 219;
          break;
        case 239:
          offset = 57;
          break;
        case 240:
          offset = 78;
          break;
        case 241:
          offset = 71;
          break;
        case 242:
          offset = 41;
          break;
        case 243:
          offset = 134;
          break;
        case 244:
          offset = 185;
          break;
        case 245:
          offset = 163;
          break;
        case 246:
          offset = 99;
          break;
        case 247:
          offset = 213;
          break;
        case 248:
          offset = 5;
          break;
        case 249:
          offset = 231;
          break;
        case 250:
          offset = 158;
          break;
        case 251:
          offset = 170;
          break;
        case 252:
          offset = 127;
          break;
        case 253:
          offset = 10;
          break;
        case 254:
          offset = 176;
          break;
        default:
          offset = 76;
          break;
      }

      // The low byte of key ^ seed seeds even positions and the next byte seeds odd positions. For
      // example, with mix 0x1234 and offset 91 the even key is 52 - 91 + 256 = 217 and the odd key
      // is 18 - 91 + 256 = 183.
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - offset;
      // Adding 256 wraps a negative difference back into 0 to 255, so the subtraction acts modulo
      // 256.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate key streams. After each character is XORed, its key
      // becomes an 8-bit right rotation by 3 of itself, XORed with the decoded character, so each
      // output affects the next key of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // For example, key 217 (binary 11011001) rotates to 59 (00111011) before the XOR with
          // the character; the & 0xff drops the bits that << 5 pushes above the byte.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interning means equal decoded strings share one instance. There is no locking, so two
      // threads can decode the same slot at once; each writes a string built from the same stored
      // entry, and the later write replaces the earlier.
      decodedCache[slot] = new String(chars).intern();
    }

    return decodedCache[slot];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked exceptions pass through
   * undeclared and unwrapped. It never returns normally; the return type lets callers write throw
   * rethrow(e), which the compiler accepts as ending the branch.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
