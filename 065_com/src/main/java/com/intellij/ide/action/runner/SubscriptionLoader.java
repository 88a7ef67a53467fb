/*
 * Builds the state behind a terms and subscription consent form and submits the user's choice. The
 * constructor compares the given settings with the ones stored in the application context, asks
 * the context whether they are active, and creates a BrowserServiceClient. It then builds the list
 * of option items, seeds a false entry per item and runs refreshStatus to publish the initial
 * properties. loadFormsAsync later reads the flags recorded through putFlag and either accepts or
 * submits through the client. The completion callback then writes the outcome back as properties.
 * Almost every call goes through ReflectionHelper, which resolves a method or field from a numeric
 * id and a long key.
 */
package com.intellij.ide.action.runner;

import com.intellij.ide.terms.AiTermsSettings;
import com.intellij.ide.terms.ApplicationHandle;
import com.intellij.ide.account.ReflectionHelper;
import com.intellij.ide.consent.ConnectorFactory;
import com.intellij.ide.consent.ConsentStep;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.ApplicationContext;
import com.intellij.ide.dialogs.BrowserServiceClient;
import com.intellij.ide.terms.state.FormState;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.shared.data.Value;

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

public final class SubscriptionLoader extends AbstractTermsPresenter implements Keyed {
  /**
   * Assigned at the end of the static initializer, after the string tables are built, and used by
   * loadFormsAsync to report a holder check failure.
   */
  private static final Logger LOG;
  /**
   * True when the settings passed to the constructor equal the settings that the context returns
   * for the first reflective query.
   */
  private final boolean matchesStored;
  /**
   * Result of the context's reflective check on the constructor's settings, captured once and
   * never refreshed.
   */
  private final boolean isActive;
  @NotNull
  private final Executor executor;
  @NotNull
  private BrowserServiceClient state;
  @NotNull
  private final ApplicationInfoEx appInfo;
  /**
   * Insertion ordered, so any stream over its entries sees keys in the order they were first put.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();
  /**
   * Holds the list that buildTipList returns; it can be empty, one item, or the option and account
   * pair.
   */
  private final List<OptionItem> tips;
  /**
   * Computed by a static reflective call taking the settings, a derived key and the context, and
   * fixed for the life of the instance.
   */
  private final boolean enabled;
  /**
   * Both arrays have 22 slots: this one holds the strings unpacked at class load, and
   * DECODED_STRINGS caches decodeString results per slot, null until first requested.
   */
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table: two packed blocks of length-prefixed chunks, each chunk XOR-masked.
  static {
    String[] strings = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    // The length of the first chunk, taken as a char value; later lengths are read from the packed
    // text itself.
    char chunkLength = '5';
    // Starts at -1 because the loop increments before reading, and that increment also skips over
    // each length character.
    int position = -1;
    int xorKey = 75;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Cuts the next chunkLength characters, which start right after the length character just
      // skipped.
      char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk position and is combined with the block's
        // xorKey, so the same character decodes differently depending on where it sits.
        switch (pos % 7) {
          case 0:
            mask = 102;
            break;
          case 1:
            mask = 106;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 104;
            break;
          case 5:
            mask = 69;
            break;
          default:
            mask = 31;
            break;
        }
        chunk[pos] = (char) (chunk[pos] ^ (xorKey ^ mask));
        pos++;
      } while (pos < chunk.length);
      strings[count++] = new String(chunk).intern();
      // Moves position onto the character right after the chunk, which holds the next chunk's
      // length if the block has more text.
      position += chunkLength;
      // While text remains, the next length is read at the current position, and the loop's
      // increment then steps past it.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The second block is the last; finishing it ends the loop, whatever the number of chunks
      // each block held.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = ""
              .length();
      // The second block uses its own starting length and a different xorKey, with the position
      // reset so its first chunk starts at index 0.
      chunkLength = '\u0015';
      position = -1;
      xorKey = 35;
      lastBlock = true;
    }
    // These are still encoded: decodeString applies a second, per-call transform and caches its
    // output in DECODED_STRINGS.
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[22];
    LOG = Logger.getInstance(SubscriptionLoader.class);
  }

  /**
   * Every later step depends on the value of K, because each reflective lookup and each derived
   * key k0 to k5 is computed from it. The constructor reads settings from the context, fills the
   * final fields in a fixed order, and ends by calling refreshStatus with its derived key. Any
   * exception thrown by a reflective target is unwrapped and rethrown unchanged.
   */
  public SubscriptionLoader(@NotNull long K,
                            @NotNull ApplicationHandle handle,
                            @NotNull AiTermsSettings settings,
                            @NotNull ApplicationContext context,
                            @NotNull ConnectorFactory connectorFactory,
                            @NotNull Executor executor,
                            @NotNull ApplicationInfoEx appInfo,
                            @NotNull ActionContext actionContext) {
    // The superclass receives its own key derived from K by XOR, separate from the six keys
    // derived below.
    super(handle, settings, context, connectorFactory, K ^ 0x1d44cdd46367L, actionContext);
    long k0 = K ^ 0x5209ae587cd2L;
    long k1 = K ^ 0x30dbc5f1cb5cL;
    long k2 = K ^ 0x536eceae11b1L;
    long k3 = K ^ 0x702c8cabd881L;
    long k4 = K ^ 0x758604be2de8L;
    long k5 = K ^ 0x6894f330d7eL;
    try {
      Object[] storedArgs = ReflectionHelper.args(k0);
      Method storedMethod = ReflectionHelper.method(9021700482906422677L, K);
      AiTermsSettings stored;
      try {
        // Unwrapping InvocationTargetException makes the target's own exception reach the outer
        // catch instead of the reflection wrapper.
        stored = (AiTermsSettings) storedMethod.invoke(context, storedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses AiTermsSettings.equals, so a null stored value gives false.
      this.matchesStored = settings.equals(stored);
      Object[] activeArgs = ReflectionHelper.args(k1, settings);
      Method activeMethod = ReflectionHelper.method(8967163220994976353L, K);
      boolean active;
      try {
        // The result is unboxed to boolean, so a null return from the target would throw
        // NullPointerException here.
        active = (Boolean) activeMethod.invoke(context, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isActive = active;
      this.executor = executor;
      BrowserServiceClient client = new BrowserServiceClient(connectorFactory, k2, context, settings);
      // The client must be stored before refreshStatus runs, because later steps read instance
      // fields back through ReflectionHelper.
      ReflectionHelper.field(8966745255150252024L, K).set(this, client);
      this.appInfo = appInfo;
      Object[] tipArgs = ReflectionHelper.args(k3, settings, context);
      Method tipMethod = ReflectionHelper.method(8967270441244509120L, K);
      List tipList;
      try {
        // Invokes the list-building method on this instance with the derived key, settings and
        // context, matching the parameter order of buildTipList.
        tipList = (List) tipMethod.invoke(this, tipArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop below reads a list from a field and, for each item, asks the item for a value and
      // puts it with Boolean false into an object read from another field. Items therefore start
      // with an entry that hasFlag reports as false.
      this.tips = tipList;
      ((List) ReflectionHelper.field(8966993177138541514L, K).get(this)).forEach((Consumer<OptionItem>) item -> {
        try {
          // The lambda carries its own fixed key instead of K, and every key it derives comes from
          // that value.
          long key = 113418141178538L;
          Object target = ReflectionHelper.field(1852358549022752945L, key).get(this);
          Object[] idArgs = ReflectionHelper.noArgs();
          Method idMethod = ReflectionHelper.method(1852307747317174764L, key);
          Object id;
          try {
            id = idMethod.invoke(item, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Boolean.valueOf(false) is boxed explicitly so that the reflective argument array holds
          // a Boolean object.
          Object[] putArgs = ReflectionHelper.args(id, Boolean.valueOf(false));
          Method putMethod = ReflectionHelper.method(2005085922365621990L, key);
          try {
            putMethod.invoke(target, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // This static call takes its arguments in the order settings, key, context, unlike the
      // instance calls above that put the key first.
      Object[] enabledArgs = ReflectionHelper.args(settings, k4, context);
      Method enabledMethod = ReflectionHelper.method(9020179232903927047L, K);
      boolean enabledValue;
      try {
        enabledValue = (Boolean) enabledMethod.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.enabled = enabledValue;
      // This runs last because the method it calls reads the boolean fields assigned above;
      // calling it earlier would publish values before they are set.
      Object[] refreshArgs = ReflectionHelper.args(k5);
      Method refreshMethod = ReflectionHelper.method(8967343064404069880L, K);
      try {
        refreshMethod.invoke(this, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // rethrow lets checked exceptions pass without a throws clause, and a failure anywhere
      // leaves the object unconstructed.
      throw rethrow(t);
    }
  }

  // Invoked reflectively from the constructor.
  private void refreshStatus(long K) {
    try {
      // mixed is split into three parts passed with every property call: h0 gets bits 63 to 48, h1
      // bits 47 to 32, and h2 the low 32 bits. For example, 0x0001000200000003 gives h0 = 1, h1 =
      // 2 and h2 = 3.
      long mixed = K ^ 0x555d7b50046L;
      int h0 = (int) (mixed >>> 48);
      int h1 = (int) (mixed << 16 >>> 48);
      int h2 = (int) (mixed << 32 >>> 32);
      // mode selects how the second and third values are encoded: mode 0 uses 30 or null and an OR
      // fallback, any other mode uses 1 or 0.
      int mode = PropertyKey.primaryFlag();
      // The first value comes from a static method applied to an instance field, and it is paired
      // with a static key.
      Object firstKey = ReflectionHelper.field(8146862475822127043L, K).get(null);
      Object[] formatArgs = ReflectionHelper.args(ReflectionHelper.field(8146781104918150836L, K).get(this));
      Method formatMethod = ReflectionHelper.method(8071578770323051033L, K);
      Object firstValue;
      try {
        firstValue = formatMethod.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // All three calls below go to the same method id with the argument order (char, key, value,
      // char, int), so only the key and value differ between them.
      Object[] firstArgs = ReflectionHelper.args((char) h0, firstKey, firstValue, (char) h1, h2);
      Method firstMethod = ReflectionHelper.method(8078229721728177235L, K);
      try {
        firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      PropertyKey secondKey = (PropertyKey) ReflectionHelper.field(8127381125242542011L, K).get(null);
      boolean shown = ReflectionHelper.field(8156439868455580943L, K).getBoolean(this);
      Integer secondValue;
      // Example: when the field is true, mode 0 publishes 30 and other modes publish 1; when it is
      // false, mode 0 publishes null and other modes publish 0.
      if (mode == 0) {
        secondValue = shown ? Integer.valueOf(30) : null;
      } else {
        secondValue = shown ? 1 : 0;
      }
      Object[] secondArgs = ReflectionHelper.args((char) h0, secondKey, secondValue, (char) h1, h2);
      Method secondMethod = ReflectionHelper.method(8078229721728177235L, K);
      try {
        secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      PropertyKey thirdKey = (PropertyKey) ReflectionHelper.field(8146915406692532186L, K).get(null);
      // Reads the same field as the second value, so in modes other than 0 the second and third
      // properties always agree.
      boolean thirdValue = ReflectionHelper.field(8156439868455580943L, K).getBoolean(this);
      // In mode 0 a false value falls back to a second boolean field, which makes the third value
      // the OR of the two.
      if (mode == 0 && !thirdValue) {
        thirdValue = ReflectionHelper.field(8156464840018753264L, K).getBoolean(this);
      }
      Object[] thirdArgs = ReflectionHelper.args((char) h0, thirdKey, Boolean.valueOf(thirdValue), (char) h1, h2);
      Method thirdMethod = ReflectionHelper.method(8078229721728177235L, K);
      try {
        thirdMethod.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Checks the consent form holder, records a property, and then runs one of two client calls
   * under a lock on the application context. The returned stage completes after the completion
   * callback has written the result or error properties. The callback always returns null, so the
   * stage carries no value. If the holder check reports an error, the method logs it and throws
   * before any client call is made.
   */
  @Override
  public CompletionStage<Void> loadFormsAsync() {
    try {
      long K = 118580765228441L;
      // The method uses its own fixed K, and each derived key used below is split into two chars
      // and an int the same way as in refreshStatus.
      long holderKey = K ^ 0x5f3050bf37b1L;
      int h0 = (int) (holderKey >>> 48);
      int h1 = (int) (holderKey << 16 >>> 48);
      int h2 = (int) (holderKey << 32 >>> 32);
      long checkKey = K ^ 0x4e516aca4701L;
      long recordKey = K ^ 0x658d8ae30ff1L;
      int r0 = (int) (recordKey >>> 48);
      int r1 = (int) (recordKey << 16 >>> 48);
      int r2 = (int) (recordKey << 32 >>> 32);
      long statusKey = K ^ 0x46fc1647fcc8L;
      long acceptKey = K ^ 0x39505add63c0L;
      long submitKey = K ^ 0x4f5eb4e9bb33L;
      int s0 = (int) (submitKey >>> 48);
      int s1 = (int) (submitKey << 16 >>> 48);
      int s2 = (int) (submitKey << 32 >>> 32);

      // The holder is requested with a static field value, and its later checks use the keys
      // derived above.
      Object[] holderArgs = ReflectionHelper.args((char) h0, ReflectionHelper.field(9176959180802460636L, K).get(null), (char) h1, h2);
      Method holderMethod = ReflectionHelper.method(9154588112434559076L, K);
      Object holderResult;
      try {
        holderResult = holderMethod.invoke(this, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Holder consentFormHolder = (Holder) holderResult;
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method checkMethod = ReflectionHelper.method(9164632550406807815L, K);
      boolean hasError;
      try {
        hasError = (Boolean) checkMethod.invoke(consentFormHolder, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (hasError) {
        // The same decoded message is logged and placed in the exception, so both show the same
        // text.
        String errorString = decodeString(1013171100 - (char) -24652, -1013171100 - -32363, (int) K);
        ((Logger) ReflectionHelper.field(9131590426420003322L, K).get(null)).error(errorString);
        throw new IllegalStateException(errorString);
      }

      // Collect the keys of all flags that are set.
      Object flagMap = ReflectionHelper.field(9117514043329849218L, K).get(this);
      Object[] entrySetArgs = ReflectionHelper.noArgs();
      Method entrySetMethod = ReflectionHelper.method(8969783645088413962L, K);
      Object entries;
      try {
        entries = entrySetMethod.invoke(flagMap, entrySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.noArgs();
      Method streamMethod = ReflectionHelper.method(9160379692743151593L, K);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A Predicate over map entries is passed to the method resolved on the stream object, and an
      // entry is kept only when its value unboxes to true. A null value would throw
      // NullPointerException during unboxing.
      Object[] filterArgs = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
        try {
          long key = 107800906284762L;
          Object[] valueArgs = ReflectionHelper.noArgs();
          Method valueMethod = ReflectionHelper.method(-4667900344893303407L, key);
          Object value;
          try {
            value = valueMethod.invoke(entry, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method filterMethod = ReflectionHelper.method(9211282650241971026L, K);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Function turns each kept entry into the String returned by a reflective call on the
      // entry.
      Object[] mapArgs = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
        try {
          long key = 48539623336091L;
          Object[] nameArgs = ReflectionHelper.noArgs();
          Method nameMethod = ReflectionHelper.method(-6234953935746602891L, key);
          Object name;
          try {
            name = nameMethod.invoke(entry, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) name;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method mapMethod = ReflectionHelper.method(8947927091476685767L, K);
      Object names;
      try {
        names = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.noArgs();
      Method listMethod = ReflectionHelper.method(9211526399916539956L, K);
      List list;
      try {
        // The collected names keep the iteration order of the source map and are passed only on
        // the submit branch below.
        list = (List) listMethod.invoke(names, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Records a property whose value comes from a static no-argument call; this happens before
      // the status is read and before any client call.
      Object recordProperty = ReflectionHelper.field(9164099571409044617L, K).get(null);
      Object[] recordValueArgs = ReflectionHelper.noArgs();
      Method recordValueMethod = ReflectionHelper.method(9161874159266901549L, K);
      Object recordValue;
      try {
        recordValue = recordValueMethod.invoke(null, recordValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] recordArgs = ReflectionHelper.args((char) r0, recordProperty, recordValue, (char) r1, r2);
      Method recordMethod = ReflectionHelper.method(9199943616998038500L, K);
      try {
        recordMethod.invoke(this, recordArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = ReflectionHelper.args(statusKey);
      Method statusMethod = ReflectionHelper.method(9164000137815072890L, K);
      Object status;
      try {
        status = statusMethod.invoke(consentFormHolder, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares by reference against a ConsentStep constant, so only that exact instance counts
      // as accepted.
      boolean formAccepted = status == (ConsentStep) ReflectionHelper.field(9160231858809404380L, K).get(null);

      CompletableFuture future;
      // Holding the context's monitor keeps the choice of client call and the attachment of the
      // callback together with respect to other code that locks the same context.
      synchronized ((ApplicationContext) ReflectionHelper.field(9163821624495017076L, K).get(this)) {
        CompletableFuture submitted;
        // An accepted form calls the client with only the accept key; otherwise the collected flag
        // names are submitted.
        if (formAccepted) {
          Object client = ReflectionHelper.field(9131366124397751601L, K).get(this);
          Object[] acceptArgs = ReflectionHelper.args(acceptKey);
          Method acceptMethod = ReflectionHelper.method(9177779468046403122L, K);
          try {
            submitted = (CompletableFuture) acceptMethod.invoke(client, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object client = ReflectionHelper.field(9131366124397751601L, K).get(this);
          Object[] submitArgs = ReflectionHelper.args((char) s0, list, (char) s1, s2);
          Method submitMethod = ReflectionHelper.method(9177909111184236659L, K);
          try {
            submitted = (CompletableFuture) submitMethod.invoke(client, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The callback gets either the client's result or its failure, and its own key feeds three
        // split argument sets: value, clear and error.
        Object[] handleArgs = ReflectionHelper.args((BiFunction<Value, Throwable, Void>) (result, error) -> {
          try {
            long key = 10324584424068L;
            long stateKey = key ^ 0x1152b4134782L;
            long valueKey = key ^ 0x73757af90ecL;
            int val0 = (int) (valueKey >>> 48);
            int val1 = (int) (valueKey << 16 >>> 48);
            int val2 = (int) (valueKey << 32 >>> 32);
            long clearKey = key ^ 0x522b7c3b2649L;
            int clr0 = (int) (clearKey >>> 48);
            int clr1 = (int) (clearKey << 16 >>> 48);
            int clr2 = (int) (clearKey << 32 >>> 32);
            long errorKey = key ^ 0x6e1fca73770dL;
            int err0 = (int) (errorKey >>> 48);
            int err1 = (int) (errorKey << 16 >>> 48);
            int err2 = (int) (errorKey << 32 >>> 32);
            // With mode 0 the whole branch is skipped, and the callback goes straight to writing
            // the error property, even when there was no error.
            int mode = PropertyKey.secondaryFlag();
            if (mode != 0) {
              // On success the form state is set to one of two constants, chosen by whether the
              // form was accepted.
              if (error == null) {
                FormState formState;
                if (formAccepted) {
                  formState = (FormState) ReflectionHelper.field(-2284148427882159474L, key).get(null);
                } else {
                  formState = (FormState) ReflectionHelper.field(-2286554689777250991L, key).get(null);
                }
                Object[] stateArgs = ReflectionHelper.args(formState, stateKey);
                Method stateMethod = ReflectionHelper.method(-2289285242623582485L, key);
                try {
                  stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The value property holds the result after it passes through a static describe
                // method.
                Object valueProperty = ReflectionHelper.field(-2292316012308472940L, key).get(null);
                Object[] describeArgs = ReflectionHelper.args(result);
                Method describeMethod = ReflectionHelper.method(-2291911072274789830L, key);
                Object described;
                try {
                  described = describeMethod.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] setArgs = ReflectionHelper.args((char) val0, valueProperty, described, (char) val1, val2);
                Method setMethod = ReflectionHelper.method(-2255844628370111239L, key);
                try {
                  setMethod.invoke(this, setArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Clears the error property by passing null as its value, so a value left by an
                // earlier failure does not survive a success.
                Object[] clearArgs = ReflectionHelper.args((char) clr0, ReflectionHelper.field(-2287974113010129787L, key).get(null),
                        (char) clr1, null, clr2);
                Method clearMethod = ReflectionHelper.method(-2289132928415517983L, key);
                try {
                  clearMethod.invoke(this, clearArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Returning here keeps a success from reaching the error write below.
                return null;
              }
              // On failure the value property is reset by describing null, and control then falls
              // through to record the error text.
              Object valueProperty = ReflectionHelper.field(-2292316012308472940L, key).get(null);
              Object[] describeArgs = ReflectionHelper.args((Object) null);
              Method describeMethod = ReflectionHelper.method(-2291911072274789830L, key);
              Object described;
              try {
                described = describeMethod.invoke(null, describeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] setArgs = ReflectionHelper.args((char) val0, valueProperty, described, (char) val1, val2);
              Method setMethod = ReflectionHelper.method(-2255844628370111239L, key);
              try {
                setMethod.invoke(this, setArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The error text is produced by a static method from the throwable, which is null when
            // mode is 0 and the call succeeded.
            Object errorProperty = ReflectionHelper.field(-2287974113010129787L, key).get(null);
            Object[] errorArgs = ReflectionHelper.args((char) err0, error, (char) err1, err2);
            Method errorMethod = ReflectionHelper.method(-2289187460113220173L, key);
            Object errorText;
            try {
              errorText = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] setArgs = ReflectionHelper.args((char) val0, errorProperty, errorText, (char) val1, val2);
            Method setMethod = ReflectionHelper.method(-2255844628370111239L, key);
            try {
              setMethod.invoke(this, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return null;
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, ReflectionHelper.field(9131486659339283253L, K).get(this));
        // The callback is attached together with a value read from a field, and the resulting
        // future is what the caller receives.
        Method handleMethod = ReflectionHelper.method(9161953420803481638L, K);
        try {
          future = (CompletableFuture) handleMethod.invoke(submitted, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void putFlag(String flagKey, long K, boolean flagValue) {
    try {
      Object flagMap = ReflectionHelper.field(-1386967842946206267L, K).get(this);
      Object[] putArgs = ReflectionHelper.args(flagKey, Boolean.valueOf(flagValue));
      Method putMethod = ReflectionHelper.method(-1250002519852534894L, K);
      try {
        putMethod.invoke(flagMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean hasFlag(long K, String flagKey) {
    try {
      Boolean expected = Boolean.TRUE;
      Object flagMap = ReflectionHelper.field(-7036137719958911137L, K).get(this);
      Object[] getArgs = ReflectionHelper.args(flagKey);
      Method getMethod = ReflectionHelper.method(-7164218851392096683L, K);
      Object stored;
      try {
        stored = getMethod.invoke(flagMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(stored);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isFormShown(long K) {
    try {
      return ReflectionHelper.field(8522147300277477497L, K).getBoolean(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Invoked reflectively from the constructor.
  @NotNull
  private List buildTipList(@NotNull long K, @NotNull AiTermsSettings settings, @NotNull ApplicationContext context) {
    try {
      long formatKey = K ^ 0x3108512ea932L;
      int mode = PropertyKey.primaryFlag();
      // Titles and patterns come from the string table through decodeString, with ids computed
      // from constants and K.
      String optionTitle = decodeString(-1565631150 - 25521, -1565631150 + -(char) -28277, (int) K);
      String optionPattern = decodeString(-1565631150 - 25520, 1565631150 + (char) -27748, (int) K);
      Object[] patternArgs = new Object[1];
      Object[] nameArgs = ReflectionHelper.args(settings);
      Method nameMethod = ReflectionHelper.method(-6510296432194987928L, K);
      String name;
      try {
        name = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      patternArgs[0] = name;
      // The option text is formatted from the pattern with the name the context returns for the
      // settings as its single argument.
      Object[] optionTextArgs = ReflectionHelper.args(formatKey, optionPattern, patternArgs);
      Method optionTextMethod = ReflectionHelper.method(-6461400178530416996L, K);
      String optionText;
      try {
        optionText = (String) optionTextMethod.invoke(null, optionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem optionItem = new OptionItem(optionTitle, optionText);
      // The account text is formatted with an empty argument array.
      String accountTitle = decodeString(-1565631150 - 25519, 1565631150 + 27167, (int) K);
      Object[] accountTextArgs = ReflectionHelper.args(formatKey,
              decodeString(-1565631150 - 25518, 1565631150 + (char) -16970, (int) K), new Object[0]);
      Method accountTextMethod = ReflectionHelper.method(-6461400178530416996L, K);
      String accountText;
      try {
        accountText = (String) accountTextMethod.invoke(null, accountTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem accountItem = new OptionItem(accountTitle, accountText);

      // Starts as this and is replaced by an instance field only when the block completes without
      // an early return or break.
      Object infoSource = this;
      resolveInfo:
      {
        // The same field is read again below after the fallback, so the check uses its current
        // value rather than this first read.
        boolean shown = ReflectionHelper.field(-6571305470156857104L, K).getBoolean(this);
        if (mode == 0) {
          boolean reread = true;
          if (!shown) {
            shown = ReflectionHelper.field(-6571065030721199345L, K).getBoolean(this);
            // For K of zero or below the fallback result is kept without a reread.
            if (K <= 0L) {
              reread = false;
            } else if (!shown) {
              Object[] emptyArgs = ReflectionHelper.noArgs();
              Method emptyMethod = ReflectionHelper.method(-6453083305691845593L, K);
              try {
                // With positive K in mode 0, both fields being false ends the method with the
                // result of a static no-argument call.
                return (List) emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          if (reread) {
            // A negative K leaves the block early, so infoSource remains this instance.
            if (K < 0L) {
              break resolveInfo;
            }
            shown = ReflectionHelper.field(-6571305470156857104L, K).getBoolean(this);
          }
        }
        // A false value here returns the two items built above, without consulting the application
        // info.
        if (!shown) {
          Object[] pairArgs = ReflectionHelper.args(optionItem, accountItem);
          Method pairMethod = ReflectionHelper.method(-6571179036606563044L, K);
          try {
            return (List) pairMethod.invoke(null, pairArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reads an instance field off infoSource, which is cast to ApplicationInfoEx below to get
        // the subscription form id.
        infoSource = ReflectionHelper.field(-6561348838505682592L, K).get(infoSource);
      }

      Object subscriptionFormId = ((ApplicationInfoEx) infoSource).getSubscriptionFormId();
      // For positive K a missing form id is replaced by the static call result; for K of zero or
      // below the id itself is returned, cast to List.
      if (K <= 0L || subscriptionFormId == null) {
        if (K > 0L) {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(-6453083305691845593L, K);
          try {
            subscriptionFormId = emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return (List) subscriptionFormId;
      }

      // In modes other than 0 nothing is added, so the list is returned empty.
      ArrayList list = new ArrayList<>();
      boolean tipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(-6561348838505682592L, K)
              .get(this)).areSubscriptionTipsAvailable();
      // Example in mode 0: with tips available the list is option then account; without tips it
      // holds only the account item.
      if (mode == 0) {
        if (tipsAvailable) {
          Object[] addArgs = ReflectionHelper.args(optionItem);
          Method addMethod = ReflectionHelper.method(-6449187229679194869L, K);
          try {
            addMethod.invoke(list, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] addArgs = ReflectionHelper.args(accountItem);
        Method addMethod = ReflectionHelper.method(-6449187229679194869L, K);
        try {
          ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return list;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int id, int mask, int key) {
    // Maps the id to a slot using the key, decodes that table entry on first use and returns the
    // cached interned string after that. The slot must fall in 0 to 21, or the array access
    // throws.
    int slot = (id ^ key ^ 0x5e71) & 0xffff;
    // Each slot is decoded at most once while its cache entry stays set; later calls only read the
    // array.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a shift from a fixed 256-entry table,
      // and the default case covers 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 158; break;
        case 1: shift = 86; break;
        case 2: shift = 241; break;
        case 3: shift = 127; break;
        case 4: shift = 175; break;
        case 5: shift = 171; break;
        case 6: shift = 55; break;
        case 7: shift = 201; break;
        case 8: shift = 242; break;
        case 9: shift = 184; break;
        case 10: shift = 113; break;
        case 11: shift = 103; break;
        case 12: shift = 98; break;
        case 13: shift = 102; break;
        case 14: shift = 87; break;
        case 15: shift = 159; break;
        case 16: shift = 251; break;
        case 17: shift = 252; break;
        case 18: shift = 190; break;
        case 19: shift = 24; break;
        case 20: shift = 99; break;
        case 21: shift = 228; break;
        case 22: shift = 82; break;
        case 23: shift = 83; break;
        case 24: shift = 77; break;
        case 25: shift = 174; break;
        case 26: shift = 167; break;
        case 27: shift = 133; break;
        case 28: shift = 240; break;
        case 29: shift = 122; break;
        case 30: shift = 73; break;
        case 31: shift = 16; break;
        case 32: shift = 94; break;
        case 33: shift = 70; break;
        case 34: shift = 29; break;
        case 35: shift = 231; break;
        case 36: shift = 223; break;
        case 37: shift = 69; break;
        case 38: shift = 146; break;
        case 39: shift = 47; break;
        case 40: shift = 32; break;
        case 41: shift = 100; break;
        case 42: shift = 114; break;
        case 43: shift = 11; break;
        case 44: shift = 92; break;
        case 45: shift = 104; break;
        case 46: shift = 85; break;
        case 47: shift = 135; break;
        case 48: shift = 203; break;
        case 49: shift = 116; break;
        case 50: shift = 194; break;
        case 51: shift = 178; break;
        case 52: shift = 22; break;
        case 53: shift = 253; break;
        case 54: shift = 109; break;
        case 55: shift = 141; break;
        case 56: shift = 243; break;
        case 57: shift = 91; break;
        case 58: shift = 172; break;
        case 59: shift = 12; break;
        case 60: shift = 185; break;
        case 61: shift = 164; break;
        case 62: shift = 170; break;
        case 63: shift = 7; break;
        case 64: shift = 249; break;
        case 65: shift = 181; break;
        case 66: shift = 225; break;
        case 67: shift = 214; break;
        case 68: shift = 136; break;
        case 69: shift = 142; break;
        case 70: shift = 101; break;
        case 71: shift = 3; break;
        case 72: shift = 156; break;
        case 73: shift = 15; break;
        case 74: shift = 2; break;
        case 75: shift = 20; break;
        case 76: shift = 28; break;
        case 77: shift = 189; break;
        case 78: shift = 65; break;
        case 79: shift = 226; break;
        case 80: shift = 220; break;
        case 81: shift = 119; break;
        case 82: shift = 93; break;
        case 83: shift = 217; break;
        case 84: shift = 196; break;
        case 85: shift = 6; break;
        case 86: shift = 49; break;
        case 87: shift = 126; break;
        case 88: shift = 125; break;
        case 89: shift = 237; break;
        case 90: shift = 254; break;
        case 91: shift = 108; break;
        case 92: shift = 117; break;
        case 93: shift = 134; break;
        case 94: shift = 45; break;
        case 95: shift = 234; break;
        case 96: shift = 227; break;
        case 97: shift = 31; break;
        case 98: shift = 112; break;
        case 99: shift = 149; break;
        case 100: shift = 72; break;
        case 101: shift = 239; break;
        case 102: shift = 247; break;
        case 103: shift = 204; break;
        case 104: shift = 192; break;
        case 105: shift = 84; break;
        case 106: shift = 58; break;
        case 107: shift = 169; break;
        case 108: shift = 50; break;
        case 109: shift = 199; break;
        case 110: shift = 46; break;
        case 111: shift = 48; break;
        case 112: shift = 176; break;
        case 113: shift = 130; break;
        case 114: shift = 131; break;
        case 115: shift = 64; break;
        case 116: shift = 67; break;
        case 117: shift = 129; break;
        case 118: shift = 27; break;
        case 119: shift = 206; break;
        case 120: shift = 33; break;
        case 121: shift = 60; break;
        case 122: shift = 79; break;
        case 123: shift = 193; break;
        case 124: shift = 245; break;
        case 125: shift = 238; break;
        case 126: shift = 182; break;
        case 127: shift = 1; break;
        case 128: shift = 57; break;
        case 129: shift = 161; break;
        case 130: shift = 71; break;
        case 131: shift = 187; break;
        case 132: shift = 152; break;
        case 133: shift = 198; break;
        case 134: shift = 97; break;
        case 135: shift = 59; break;
        case 136: shift = 246; break;
        case 137: shift = 255; break;
        case 138: shift = 63; break;
        case 139: shift = 221; break;
        case 140: shift = 188; break;
        case 141: shift = 147; break;
        case 142: shift = 68; break;
        case 143: shift = 160; break;
        case 144: shift = 200; break;
        case 145: shift = 90; break;
        case 146: shift = 216; break;
        case 147: shift = 219; break;
        case 148: shift = 137; break;
        case 149: shift = 115; break;
        case 150: shift = 89; break;
        case 151: shift = 74; break;
        case 152: shift = 124; break;
        case 153: shift = 88; break;
        case 154: shift = 61; break;
        case 155: shift = 5; break;
        case 156: shift = 248; break;
        case 157: shift = 62; break;
        case 158: shift = 17; break;
        case 159: shift = 25; break;
        case 160: shift = 209; break;
        case 161: shift = 78; break;
        case 162: shift = 143; break;
        case 163: shift = 41; break;
        case 164: shift = 208; break;
        case 165: shift = 105; break;
        case 166: shift = 80; break;
        case 167: shift = 250; break;
        case 168: shift = 145; break;
        case 169: shift = 202; break;
        case 170: shift = 21; break;
        case 171: shift = 110; break;
        case 172: shift = 144; break;
        case 173: shift = 155; break;
        case 174: shift = 148; break;
        case 175: shift = 163; break;
        case 176: shift = 168; break;
        case 177: shift = 218; break;
        case 178: shift = 180; break;
        case 179: shift = 56; break;
        case 180: shift = 81; break;
        case 181: shift = 224; break;
        case 182: shift = 162; break;
        case 183: shift = 138; break;
        case 184: shift = 229; break;
        case 185: shift = 128; break;
        case 186: shift = 19; break;
        case 187: shift = 212; break;
        case 188: shift = 14; break;
        case 189: shift = 54; break;
        case 190: shift = 139; break;
        case 191: shift = 107; break;
        case 192: shift = 75; break;
        case 193: shift = 118; break;
        case 194: shift = 222; break;
        case 195: shift = 37; break;
        case 196: shift = 0; break;
        case 197: shift = 18; break;
        case 198: shift = 177; break;
        case 199: shift = 191; break;
        case 200: shift = 9; break;
        case 201: shift = 121; break;
        case 202: shift = 40; break;
        case 203: shift = 8; break;
        case 204: shift = 23; break;
        case 205: shift = 52; break;
        case 206: shift = 205; break;
        case 207: shift = 157; break;
        case 208: shift = 215; break;
        case 209: shift = 30; break;
        case 210: shift = 13; break;
        case 211: shift = 76; break;
        case 212: shift = 233; break;
        case 213: shift = 211; break;
        case 214: shift = 34; break;
        case 215: shift = 153; break;
        case 216: shift = 51; break;
        case 217: shift = 195; break;
        case 218: shift = 10; break;
        case 219: shift = 235; break;
        case 220: shift = 186; break;
        case 221: shift = 53; break;
        case 222: shift = 123; break;
        case 223: shift = 39; break;
        case 224: shift = 183; break;
        case 225: shift = 151; break;
        case 226: shift = 207; break;
        case 227: shift = 96; break;
        case 228: shift = 244; break;
        case 229: shift = 213; break;
        case 230: shift = 120; break;
        case 231: shift = 150; break;
        case 232: shift = 106; break;
        case 233: shift = 173; break;
        case 234: shift = 66; break;
        case 235: shift = 197; break;
        case 236: shift = 140; break;
        case 237: shift = 111; break;
        case 238: shift = 35; break;
        case 239: shift = 230; break;
        case 240: shift = 36; break;
        case 241: shift = 154; break;
        case 242: shift = 210; break;
        case 243: shift = 38; break;
        case 244: shift = 4; break;
        case 245: shift = 44; break;
        case 246: shift = 42; break;
        case 247: shift = 236; break;
        case 248: shift = 132; break;
        case 249: shift = 232; break;
        case 250: shift = 165; break;
        case 251: shift = 166; break;
        case 252: shift = 95; break;
        case 253: shift = 179; break;
        case 254: shift = 43; break;
        default: shift = 26; break;
      }
      int mixed = mask ^ key;
      // The two keys come from the low byte and the second byte of mask XOR key, each reduced by
      // the shift and wrapped into 0 to 255. For example, a low byte of 16 with a shift of 20
      // gives -4, which wraps to 252.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each half of the string decodes in
      // its own chain.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          // The key is rotated right by three bits within a byte and then XORed with the character
          // just decoded. For example, 9 rotates to 33 before the XOR, so each key depends on all
          // earlier characters at that parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning means repeated lookups of the same slot return the identical String instance.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
