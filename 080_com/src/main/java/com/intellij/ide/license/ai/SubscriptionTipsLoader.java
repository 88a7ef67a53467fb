/*
 * Loads subscription tips and keeps a true/false entry per tip name. The constructor checks
 * whether the given context matches one fetched from the descriptor and reads the enabled and
 * expired states. It then builds the tip list, records each tip's name with false, and ends with
 * one more reflected call. loadTips takes a status snapshot and fails if a check on it holds. It
 * gathers the names whose entries are true and asks the gateway either for a connected load or for
 * a load with those names, then records status and result when the request finishes. Members are
 * reached through ReflectionHelper handles resolved from numeric keys and a compilation value.
 */
package com.intellij.ide.license.ai;

import com.intellij.ide.license.CatalogHost;
import com.intellij.ide.license.Context;
import com.intellij.ide.consent2.AsyncServiceGateway;
import com.intellij.ide.consent2.BannerType;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.consent.ConnectionProvider;
import com.intellij.ide.consent.ConnectionState;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.license.status.LoadStatus;
import com.intellij.license.common.TipsResponse;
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
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractTipsLoader, whose constructor receives an int and two shorts split out of a
 * masked compilation value rather than the raw value.
 */
public final class SubscriptionTipsLoader extends AbstractTipsLoader implements TipsLoader {

  private static final Logger LOG = Logger.getInstance(SubscriptionTipsLoader.class);

  /**
   * LinkedHashMap keeps insertion order, so names put in tip by tip come back out in that same
   * order when the entries are streamed.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();

  private final List<SubscriptionTip> tips;
  /**
   * True when the constructor's context equals the Context returned by a descriptor lookup.
   */
  private final boolean sameAsStored;
  /**
   * Set from a static reflected call given the context, the descriptor and a key.
   */
  private final boolean expired;
  /**
   * Set by unboxing a reflected result, so a null result would fail the constructor with a
   * NullPointerException.
   */
  private final boolean enabled;
  @NotNull
  private final Executor executor;
  @NotNull
  private AsyncServiceGateway tipsStorage;
  @NotNull
  private final ApplicationInfoEx appInfo;

  /**
   * Masked string parts filled by the static initializer, looked up by index in decrypt.
   */
  private static final String[] STRINGS;
  /**
   * Decoded strings by the same index, filled lazily on first use; both arrays hold 22 slots.
   */
  private static final String[] STRING_CACHE;

  // Per-string key selected by the first character of an encoded string.
  private static final int[] DECRYPTION_KEYS = {
      71, 97, 34, 58, 19, 124, 147, 57, 12, 64,
      154, 32, 217, 79, 40, 144, 31, 139, 242, 39,
      41, 229, 36, 222, 99, 166, 150, 135, 185, 49,
      126, 23, 100, 195, 87, 95, 25, 7, 10, 56,
      249, 143, 198, 114, 253, 181, 152, 94, 28, 221,
      239, 190, 132, 191, 248, 44, 219, 82, 111, 105,
      127, 52, 91, 216, 130, 4, 179, 193, 220, 165,
      142, 128, 156, 251, 85, 174, 204, 37, 86, 214,
      20, 118, 108, 209, 109, 13, 197, 123, 110, 67,
      234, 74, 180, 164, 228, 122, 236, 65, 117, 151,
      51, 149, 162, 167, 6, 42, 246, 9, 2, 170,
      175, 184, 24, 208, 227, 177, 84, 255, 68, 66,
      17, 121, 238, 75, 163, 231, 245, 243, 148, 98,
      92, 232, 60, 230, 73, 182, 252, 96, 172, 80,
      192, 107, 218, 134, 244, 199, 211, 70, 176, 207,
      62, 77, 145, 113, 153, 101, 104, 3, 46, 115,
      223, 72, 210, 90, 188, 0, 47, 50, 186, 157,
      14, 169, 54, 168, 26, 93, 48, 63, 102, 83,
      155, 159, 81, 136, 76, 196, 194, 5, 226, 59,
      78, 1, 35, 120, 133, 235, 103, 237, 11, 138,
      187, 250, 212, 254, 22, 89, 29, 61, 189, 30,
      224, 183, 137, 203, 225, 38, 131, 140, 201, 178,
      8, 21, 202, 247, 16, 205, 116, 213, 241, 18,
      240, 27, 206, 141, 233, 55, 158, 112, 129, 33,
      160, 15, 215, 45, 53, 88, 171, 173, 69, 43,
      119, 125, 200, 161, 106, 146
  };

  // Unpacks the string table: each part is prefixed by its length and xor-masked.
  static {
    // Each part is read as a run of partLength chars, unmasked and interned. The char after a part
    // gives the next part's length. The loop runs over two segments, each with its own key.
    String[] strings = new String[22];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '5';
    int position = -1;
    int key = 61;
    boolean secondPart = false;
    // Seven values cycled by index % 7, so the mask repeats every seven characters of a part.
    int[] mask = {110, 115, 105, 93, 73, 121, 77};
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        // The mask for one char is key ^ mask[index % 7]; for example at index 9 with key 61 it is
        // 61 ^ 105 = 84.
        chars[index] = (char)(chars[index] ^ (key ^ mask[index % 7]));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += partLength;
      // If data remains, the char at position is the next length, and position++ at the loop top
      // steps past it to the part's first char.
      if (position < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // The second segment ending stops the loop; the first one ending switches data, length and
      // key and starts again.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      partLength = '\u0015';
      position = -1;
      key = 88;
      secondPart = true;
    }
    STRINGS = strings;
    STRING_CACHE = new String[22];
  }

  /**
   * Every reflected step runs inside one try, so any failure, checked or not, leaves the
   * constructor as the original throwable.
   */
  public SubscriptionTipsLoader(@NotNull CatalogHost host, @NotNull Context ctx, @NotNull long compilation, @NotNull Descriptor descriptor,
                                @NotNull ConnectionProvider connectionProvider, @NotNull Executor executor,
                                @NotNull ApplicationInfoEx ai, @NotNull BannerType bannerType) {
    // Each piece comes from compilation ^ constant: >>> 32 takes the top 32 bits as an int, << 32
    // >>> 48 takes bits 16–31, and << 48 >>> 48 takes the low 16. For 0x123456789ABC that gives
    // 0x1234, 0x5678 and 0x9ABC, the last as a negative short.
    super(host, (int)((compilation ^ 0x1ffcf2e3e052L) >>> 32), ctx, descriptor, connectionProvider,
          (short)((compilation ^ 0x1ffcf2e3e052L) << 32 >>> 48), (short)((compilation ^ 0x1ffcf2e3e052L) << 48 >>> 48), bannerType);
    try {
      // Split the same way as the super arguments and passed to a descriptor method whose result
      // is compared with ctx.
      long storedKey = compilation ^ 0x16d3a2470731L;
      Context storedContext = (Context)invoke(ReflectionHelper.method(-8730013950969545087L, compilation), descriptor,
                                              ReflectionHelper.args((int)(storedKey >>> 32), (short)(storedKey << 32 >>> 48),
                                                                    (short)(storedKey << 48 >>> 48)));
      sameAsStored = ctx.equals(storedContext);
      enabled = (Boolean)invoke(ReflectionHelper.method(-8675881442186178965L, compilation), descriptor,
                                ReflectionHelper.args(compilation ^ 0x45e8442b5d74L, ctx));
      this.executor = executor;
      // The gateway is built from the connection provider, a masked key, the descriptor and ctx.
      AsyncServiceGateway storage = new AsyncServiceGateway(connectionProvider, compilation ^ 0x7e5d48db80bfL, descriptor, ctx);
      // The gateway is stored through a reflective field set rather than a direct assignment.
      ReflectionHelper.field(-8675151589063945783L, compilation).set(this, storage);
      appInfo = ai;
      // The tip list comes from a reflected instance method on this, given ctx, the descriptor and
      // a masked key.
      tips = (List<SubscriptionTip>)invoke(ReflectionHelper.method(-8675809455455196709L, compilation), this,
                                           ReflectionHelper.args(ctx, descriptor, compilation ^ 0x59d3c1e52e10L));
      ((List<SubscriptionTip>)ReflectionHelper.field(-8675492040033086414L, compilation).get(this)).forEach(tip -> {
        try {
          // For each tip, reads an object from a field and a value from the tip, then calls a
          // method on that object with the value and false, so every tip starts out false.
          long tipKey = 122418345084668L;
          Object flagMap = ReflectionHelper.field(424050606089994228L, tipKey).get(this);
          Object tipName = invoke(ReflectionHelper.method(424320519788256658L, tipKey), tip, ReflectionHelper.noArgs());
          invoke(ReflectionHelper.method(541882139122754386L, tipKey), flagMap, ReflectionHelper.args(tipName, Boolean.valueOf(false)));
        }
        catch (Throwable e) {
          // Reflection throws checked exceptions that a forEach lambda cannot declare; sneakyThrow
          // passes them out unchanged.
          throw sneakyThrow(e);
        }
      });
      // A null target marks a static method call.
      expired = (Boolean)invoke(ReflectionHelper.method(-8735444338653775089L, compilation), null,
                                ReflectionHelper.args(ctx, descriptor, compilation ^ 0x48c253db4cb5L));
      // Runs last, after every final field above has been assigned, so the called method sees them
      // all set.
      invoke(ReflectionHelper.method(-8675696134134567275L, compilation), this, ReflectionHelper.args(compilation ^ 0x1fb1c142c88L));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Writes three values through one reflected instance method, each call passing stateKey, a
   * target read from a static field, and the value computed here.
   */
  private void refreshState(long compilation) {
    try {
      long stateKey = compilation ^ 0x5f05afde4cbaL;
      // A null token and a non-null token select different values in each of the steps below.
      String token = State.controlToken();
      Object currentState = ReflectionHelper.field(-6119682376219728382L, compilation).get(null);
      Object currentContext = invoke(ReflectionHelper.method(-6189818132257515335L, compilation), null,
                                     ReflectionHelper.args(ReflectionHelper.field(-6119701334493136710L, compilation).get(this)));
      invoke(ReflectionHelper.method(-6194989213281894396L, compilation), this, ReflectionHelper.args(stateKey, currentState, currentContext));
      State viewState = (State)ReflectionHelper.field(-6136249401476536780L, compilation).get(null);
      // The boolean field read as 0 or 1 so it can feed the Integer below.
      int flag = ReflectionHelper.field(-6112300984318509200L, compilation).getBoolean(this) ? 1 : 0;
      Integer cachedState;
      // A non-null token gives 0 or 1. With a null token, false gives null and true gives 30.
      if (token != null) {
        cachedState = flag;
      }
      else if (flag == 0) {
        cachedState = null;
      }
      else {
        cachedState = 30;
      }
      invoke(ReflectionHelper.method(-6194989213281894396L, compilation), this, ReflectionHelper.args(stateKey, viewState, cachedState));
      State shownState = (State)ReflectionHelper.field(-6119592882534661582L, compilation).get(null);
      boolean shown = ReflectionHelper.field(-6112300984318509200L, compilation).getBoolean(this);
      // With a null token and the first field false, the value shown falls back to a second
      // boolean field.
      if (token == null && !shown) {
        shown = ReflectionHelper.field(-6112265946582186324L, compilation).getBoolean(this);
      }
      invoke(ReflectionHelper.method(-6194989213281894396L, compilation), this,
             ReflectionHelper.args(stateKey, shownState, Boolean.valueOf(shown)));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public CompletionStage<Void> loadTips() {
    try {
      // The keys below are derived from this constant by xor, one for each reflected call that
      // needs a key.
      long key = 36562203067963L;
      long snapshotKey = key ^ 0x371c0d93db33L;
      long checkKey = key ^ 0x1e695fcb5007L;
      long recordKey = key ^ 0x6417042ba2b2L;
      long stateKey = key ^ 0xa4a835375e4L;
      long connectedKey = key ^ 0x74a4dbbc9d3cL;
      long loadKey = key ^ 0x504e44dc3bb9L;
      StatusSnapshot snapshot = (StatusSnapshot)invoke(ReflectionHelper.method(4947229839142948108L, key), this,
                                                       ReflectionHelper.args(ReflectionHelper.field(4970205410773529692L, key).get(null),
                                                                             snapshotKey));
      // When the check on the snapshot holds, the same decoded message is logged and thrown, and
      // no request is started.
      if ((Boolean)invoke(ReflectionHelper.method(4939727516177301960L, key), snapshot, ReflectionHelper.args(checkKey))) {
        // The table index is computed inside decrypt from id ^ key, so both arguments must stay
        // paired with this key.
        String errorMessage = decrypt(853527840 - 15737, -853527840 - -12998, (int)key);
        ((Logger)ReflectionHelper.field(4979833998884646920L, key).get(null)).error(errorMessage);
        throw new IllegalStateException(errorMessage);
      }
      // Streams the entries of the object read from a field. The filter keeps entries for which a
      // no-argument method returns true, and the map takes a String from each kept entry. The
      // collected list is what a non-connected load sends.
      Object flagMap = ReflectionHelper.field(4982610466503212851L, key).get(this);
      Object entries = invoke(ReflectionHelper.method(5177341662794137646L, key), flagMap, ReflectionHelper.noArgs());
      Object stream = invoke(ReflectionHelper.method(4936707780748890202L, key), entries, ReflectionHelper.noArgs());
      Object filtered = invoke(ReflectionHelper.method(4933585704695478531L, key), stream,
                               ReflectionHelper.args((Predicate<Map.Entry>)entry -> {
                                 try {
                                   long entryKey = 20432504903090L;
                                   return (Boolean)invoke(ReflectionHelper.method(6075469053627153065L, entryKey), entry,
                                                          ReflectionHelper.noArgs());
                                 }
                                 catch (Throwable e) {
                                   throw sneakyThrow(e);
                                 }
                               }));
      Object mapped = invoke(ReflectionHelper.method(5156449420208352676L, key), filtered,
                             ReflectionHelper.args((Function<Map.Entry, String>)entry -> {
                               try {
                                 long entryKey = 10029157663055L;
                                 return (String)invoke(ReflectionHelper.method(4659872931650643396L, entryKey), entry,
                                                       ReflectionHelper.noArgs());
                               }
                               catch (Throwable e) {
                                 throw sneakyThrow(e);
                               }
                             }));
      List selectedFlags = (List)invoke(ReflectionHelper.method(4933658028561331607L, key), mapped, ReflectionHelper.noArgs());
      Object recordTarget = ReflectionHelper.field(4940262400087719548L, key).get(null);
      Object recordValue = invoke(ReflectionHelper.method(4937668062721974309L, key), null, ReflectionHelper.noArgs());
      // Records a value from a static no-argument call against a target read from a static field.
      invoke(ReflectionHelper.method(4904069458856848908L, key), this, ReflectionHelper.args(recordKey, recordTarget, recordValue));
      Object connectionState = invoke(ReflectionHelper.method(4940338292923340068L, key), snapshot,
                                      ReflectionHelper.args((int)(stateKey >>> 32), (short)(stateKey << 32 >>> 48),
                                                            (short)(stateKey << 48 >>> 48)));
      // Compared by identity against a ConnectionState held in a static field.
      boolean connected = connectionState == (ConnectionState)ReflectionHelper.field(4952839838264147982L, key).get(null);
      CompletableFuture future;
      // Only the start of the request and the attaching of the handler run under the lock on the
      // descriptor. The handler itself runs later, outside it.
      synchronized ((Descriptor)ReflectionHelper.field(4939982463153113970L, key).get(this)) {
        CompletableFuture loading;
        // A connected state sends only its key. Otherwise the collected names go in between the
        // two short halves of loadKey.
        if (connected) {
          loading = (CompletableFuture)invoke(ReflectionHelper.method(4970997779324628433L, key),
                                              ReflectionHelper.field(4979733783588393801L, key).get(this),
                                              ReflectionHelper.args(connectedKey));
        }
        else {
          loading = (CompletableFuture)invoke(ReflectionHelper.method(4970954216244775667L, key),
                                              ReflectionHelper.field(4979733783588393801L, key).get(this),
                                              ReflectionHelper.args((int)(loadKey >>> 32), (short)(loadKey << 32 >>> 48), selectedFlags,
                                                                    (short)(loadKey << 48 >>> 48)));
        }
        // The BiFunction receives both the response and the throwable, so it runs on success and
        // on failure alike. The object read from a field is passed alongside it.
        future = (CompletableFuture)invoke(ReflectionHelper.method(4938173788529606446L, key), loading, ReflectionHelper.args(
          (BiFunction<TipsResponse, Throwable, Void>)(response, error) -> {
            try {
              long handlerKey = 6409055166437L;
              long statusKey = handlerKey ^ 0x783da9b4a717L;
              long valueKey = handlerKey ^ 0x4083f07f3b6cL;
              long resetKey = handlerKey ^ 0x1344113afd37L;
              long errorKey = handlerKey ^ 0x57d72a0b1f88L;
              String token = State.controlToken();
              // A null token with no error records a load status chosen by the connected state. It
              // then stores a value converted from the response, clears a third target with null,
              // and returns.
              if (token == null) {
                if (error == null) {
                  LoadStatus loadStatus;
                  if (connected) {
                    loadStatus = (LoadStatus)ReflectionHelper.field(-2509513574859778048L, handlerKey).get(null);
                  }
                  else {
                    loadStatus = (LoadStatus)ReflectionHelper.field(-2511326398521615566L, handlerKey).get(null);
                  }
                  invoke(ReflectionHelper.method(-2496651422478230627L, handlerKey), this, ReflectionHelper.args(statusKey, loadStatus));
                  invoke(ReflectionHelper.method(-2463216502202583086L, handlerKey), this,
                         ReflectionHelper.args(valueKey, ReflectionHelper.field(-2499089949099890782L, handlerKey).get(null),
                                               invoke(ReflectionHelper.method(-2499349300765824939L, handlerKey), null,
                                                      ReflectionHelper.args(response))));
                  invoke(ReflectionHelper.method(-2496525939296430675L, handlerKey), this,
                         ReflectionHelper.args(resetKey, ReflectionHelper.field(-2495385495128945348L, handlerKey).get(null), null));
                  return null;
                }
                // A null token with an error first stores the value converted from null, then
                // falls through to record the error.
                invoke(ReflectionHelper.method(-2463216502202583086L, handlerKey), this,
                       ReflectionHelper.args(valueKey, ReflectionHelper.field(-2499089949099890782L, handlerKey).get(null),
                                             invoke(ReflectionHelper.method(-2499349300765824939L, handlerKey), null,
                                                    ReflectionHelper.args(null))));
              }
              // Reached when there is an error or the token is non-null; with a non-null token
              // this runs even when error is null.
              invoke(ReflectionHelper.method(-2463216502202583086L, handlerKey), this,
                     ReflectionHelper.args(valueKey, ReflectionHelper.field(-2495385495128945348L, handlerKey).get(null),
                                           invoke(ReflectionHelper.method(-2496612500726198911L, handlerKey), null,
                                                  ReflectionHelper.args(errorKey, error))));
              return null;
            }
            catch (Throwable e) {
              throw sneakyThrow(e);
            }
          }, ReflectionHelper.field(4979350383620369570L, key).get(this)));
      }
      // The returned future is the one from the handler step, so it completes only after the
      // handler has run.
      return future;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Stores value under flag, replacing any earlier value for that name. Note that the argument
   * order differs from isFlagSet.
   */
  @Override
  public void setFlag(String flag, long compilation, boolean value) {
    try {
      Object flagMap = ReflectionHelper.field(-2185398473977979971L, compilation).get(this);
      invoke(ReflectionHelper.method(-2032171807227869413L, compilation), flagMap, ReflectionHelper.args(flag, Boolean.valueOf(value)));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean isFlagSet(long compilation, String flag) {
    try {
      // Boolean.TRUE.equals makes a missing, null or false value all read as false, with no
      // unboxing.
      Boolean expected = Boolean.TRUE;
      Object flagMap = ReflectionHelper.field(-7343788872272060413L, compilation).get(this);
      Object value = invoke(ReflectionHelper.method(-7431894534421025180L, compilation), flagMap, ReflectionHelper.args(flag));
      return expected.equals(value);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean isAvailable(long compilation) {
    try {
      return ReflectionHelper.field(1904123901486255695L, compilation).getBoolean(this);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds two tips and then chooses what to return: a result from a static no-argument call, a
   * result from a static call given both tips, or a fresh list filled below.
   */
  private @NotNull List<SubscriptionTip> collectTips(@NotNull Context ctx, @NotNull Descriptor descriptor, long compilation) {
    try {
      long formatKey = compilation ^ 0x3fcc28d2b383L;
      String token = State.controlToken();
      // The first tip's text is a decoded format filled with one string that the descriptor
      // produces for ctx; the second uses a decoded format with no arguments.
      String aiId = decrypt(1155250980 - 22510, 1155250980 - 29702, (int)compilation);
      String aiFormat = decrypt(1155250980 - 22511, 1155250980 - 28311, (int)compilation);
      Object[] formatArgs = new Object[1];
      formatArgs[0] = (String)invoke(ReflectionHelper.method(-6278940385271447497L, compilation), descriptor, ReflectionHelper.args(ctx));
      String aiText = (String)invoke(ReflectionHelper.method(-6111925977277529964L, compilation), null,
                                     ReflectionHelper.args(formatKey, aiFormat, formatArgs));
      SubscriptionTip ai = new SubscriptionTip(aiId, aiText);
      String epId = decrypt(1155250980 - 22512, -1155250980 - -21518, (int)compilation);
      String epText = (String)invoke(ReflectionHelper.method(-6111925977277529964L, compilation), null,
                                     ReflectionHelper.args(formatKey, decrypt(1155250980 - 22513, 1155250980 - 25530, (int)compilation),
                                                           new Object[0]));
      SubscriptionTip ep = new SubscriptionTip(epId, epText);

      boolean flag = ReflectionHelper.field(-6218091699732890136L, compilation).getBoolean(this);
      boolean fromStorage = false;
      // With a null token, the first field being true means it is re-read below. Otherwise a
      // second field is read, and when compilation is non-negative, false on it returns early.
      if (token == null) {
        if (flag) {
          fromStorage = true;
        }
        else {
          flag = ReflectionHelper.field(-6218197122321120204L, compilation).getBoolean(this);
          if (compilation >= 0L) {
            if (!flag) {
              return (List<SubscriptionTip>)invoke(ReflectionHelper.method(-6122380482319110218L, compilation), null,
                                                   ReflectionHelper.noArgs());
            }
            fromStorage = true;
          }
        }
      }
      Object formSource;
      if (fromStorage && compilation <= 0L) {
        formSource = this;
      }
      else {
        if (fromStorage) {
          flag = ReflectionHelper.field(-6218091699732890136L, compilation).getBoolean(this);
        }
        // A false flag here returns the static call's result built from both tips.
        if (!flag) {
          return (List<SubscriptionTip>)invoke(ReflectionHelper.method(-6218312593514271168L, compilation), null,
                                               ReflectionHelper.args(ai, ep));
        }
        formSource = ReflectionHelper.field(-6229873047853114285L, compilation).get(this);
      }

      Object subscriptionFormId = ((ApplicationInfoEx)formSource).getSubscriptionFormId();
      if (compilation <= 0L) {
        return (List<SubscriptionTip>)subscriptionFormId;
      }
      // A null form id returns the same static no-argument result as the early exit above.
      if (subscriptionFormId == null) {
        return (List<SubscriptionTip>)invoke(ReflectionHelper.method(-6122380482319110218L, compilation), null,
                                             ReflectionHelper.noArgs());
      }

      List<SubscriptionTip> result = new ArrayList<>();
      boolean tipsAvailable = ((ApplicationInfoEx)ReflectionHelper.field(-6229873047853114285L, compilation).get(this))
        .areSubscriptionTipsAvailable();
      // Only with a non-negative compilation and a null token does the list get entries: ep
      // always, with ai ahead of it only when tips are available. For example, available gives
      // [ai, ep] and not available gives [ep].
      if (compilation >= 0L && token == null) {
        if (tipsAvailable) {
          invoke(ReflectionHelper.method(-6123291576397626977L, compilation), result, ReflectionHelper.args(ai));
        }
        ((Boolean)invoke(ReflectionHelper.method(-6123291576397626977L, compilation), result, ReflectionHelper.args(ep))).booleanValue();
      }
      return result;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decrypt(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ mask are kept, and the result must fall within 0–21 or
    // the array lookups throw.
    int index = (id ^ key ^ 0xffffc99c) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      // The first char's low byte picks one of the 256 entries, so the lookup always stays in
      // range; that char is then decoded like the rest.
      int shift = DECRYPTION_KEYS[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Both running keys subtract the same shift and wrap into 0–255. For example, a low byte of
      // 10 with a shift of 40 gives -30 + 256 = 226.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions each use their own running key.
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // Each running key turns into an 8-bit rotate right by 3 of itself, xor the decoded
          // char, masked to a byte. For example, 1 becomes 32 before the xor.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  // Calls the method and rethrows what the invoked method itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    // Method.invoke wraps anything the target throws in InvocationTargetException; unwrapping
    // gives callers the target's own throwable. Access and argument errors from reflection pass
    // through as they are.
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
