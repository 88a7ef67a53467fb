/*
 * Builds a table of 26 strings when the class loads, decodes entries on demand, and resolves a
 * shared ActionRequest through a reflective call. The public static methods decide consent and
 * startup questions: whether a consent flow runs enabled or disabled, whether a request still
 * needs consent, which ConsentProvider applies to a channel's state, and how the product version
 * label is built. Most decisions are made by methods that ReflectionHelper looks up from a long
 * identifier plus a seed. Values derived from the seed travel as arguments, often split into a
 * high long and a low int. invoke and readField unwrap reflection so that the callee's own
 * exception reaches the caller.
 */
package com.intellij.ide.startup;

import com.intellij.consent.state.ChannelState;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.ActionRequest;
import com.intellij.ide.consent.Channel;
import com.intellij.ide.statistics.ConsentProvider;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.InitialConfigImportState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class ConsentHelper {
  /**
   * Assigned once in the static initializer from a reflective static call. Any exception thrown
   * there surfaces as a class initialization failure, so every method of this class becomes
   * unusable.
   */
  @NotNull
  public static final ActionRequest instance;
  /**
   * Filled only by the static initializer, one entry per chunk read, and indexed by the id that
   * getDecodedString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Same size as encodedStrings; an entry stays null until getDecodedString first decodes that
   * index, then holds the interned result.
   */
  private static final String[] decodedStrings;

  // unpacks the string table, then resolves the shared request
  static {
    // The same seed serves two purposes: as the lookup key for ReflectionHelper.method and,
    // truncated to its low 32 bits, as the decoding seed for getDecodedString.
    long seed = 10859213806843L;
    long derived = seed ^ 0x2cbc77f975d6L;
    // The unsigned shift keeps the upper 32 bits as a long; for example 0x0000000500000007 gives 5
    // here and 7 in derivedLow.
    long derivedHigh = derived >>> 32;
    // Shifting left then unsigned-right by 32 clears the upper half, so the int cast keeps exactly
    // the low 32 bits, sign included.
    int derivedLow = (int)(derived << 32 >>> 32);
    // The capacity must cover every chunk in both blocks, because one more chunk than 26 would
    // overflow the array.
    String[] strings = new String[26];
    int count = 0;
    // Holds the first block; each chunk is followed by a char that gives the length of the next
    // chunk.
    String data = "";
    int length = data.length();
    // Only the first chunk of a block has its length set here; later lengths are read from the
    // data.
    int chunkLength = 4;
    // Starts at -1 because the loop increments before reading, and each later increment steps past
    // the length char.
    int index = -1;
    // The per-block key; the second block switches to 13, so the same chunk bytes decode
    // differently in each block.
    int xorKey = 10;
    boolean secondBlock = false;
    while (true) {
      index++;
      // The chunk spans index to index + chunkLength; a length char that points past the end would
      // throw StringIndexOutOfBoundsException.
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask repeats every 7 characters, so character 7 reuses the mask of character 0.
        switch (position % 7) {
          case 0:
            mask = 26;
            break;
          case 1:
            mask = 20;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 6;
            break;
          case 4:
            mask = 66;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 88;
            break;
        }
        // The char is XORed with both the block key and the position mask; XOR undoes itself, so
        // applying the same pair again would restore the input.
        chars[position] ^= xorKey ^ mask;
        position++;
      }
      while (position < chars.length);
      // Interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // After the chunk, index points at the next length char; when it is still inside the data,
      // that char becomes the next chunk length.
      if ((index += chunkLength) < length) {
        chunkLength = data.charAt(index);
        continue;
      }
      // The loop runs through two blocks: at the end of the second it stops, and at the end of the
      // first it resets below.
      if (secondBlock) {
        break;
      }
      data = "";
      length = data.length();
      // The second block starts with a chunk length of 24 and gets the same length-char chaining.
      chunkLength = 24;
      index = -1;
      xorKey = 13;
      secondBlock = true;
    }
    // The table is published before any getDecodedString call, which needs it.
    encodedStrings = strings;
    // The cache is allocated before the first decode below; getDecodedString would fail on a null
    // cache.
    decodedStrings = new String[26];
    // Four arguments in order: a decoded string, the high and low halves of the derived value, and
    // a second decoded string.
    Object[] arguments = ReflectionHelper.args(getDecodedString(-1536533610 - -(char) -8651, -1536533610 - -(char) -10388, (int)seed),
                                               derivedHigh, derivedLow,
                                               getDecodedString(-1536533610 - -(char) -8658, 1536533610 - (char) -13520, (int)seed));
    // A null target means the resolved method is invoked as static; its result is cast and kept as
    // the shared request.
    instance = (ActionRequest)invoke(arguments, ReflectionHelper.method(-2354384424178146435L, seed), null);
  }

  /**
   * Runs the callback inside a begin/end pair: one reflective call before the work and two in
   * finally, so the end step runs even when the callback throws.
   */
  public static void runConsentFlow(ActionCallback2 callback, long key, int keyLow) {
    // Rebuilds the 64-bit seed from two halves; for key 5 and keyLow 7 the result is
    // 0x0000000500000007, because the low int is masked to unsigned before the OR.
    long seed = key << 32 | (long)keyLow << 32 >>> 32;
    long scopeKey = seed ^ 0xbb103c50bdcL;
    long runKey = seed ^ 0x5c9d4ec63d2aL;
    long endKey = seed ^ 0x68aa7a629fbfL;
    // This opening call sits outside the try block, so if it throws, the finally calls do not run.
    invoke(ReflectionHelper.args(scopeKey), ReflectionHelper.method(3513256972559706887L, seed), null);
    try {
      // The comparison below is case-insensitive; equalsIgnoreCase returns false when actual is
      // null, which selects DisabledConsent.
      String expected = getDecodedString(93583980 + (char) -9742, -93583980 + -(char) -24226, (int)seed);
      String actual = (String)invoke(ReflectionHelper.args(getDecodedString(93583980 + (char) -9741, 93583980 + (char) -14924, (int)seed)),
                                     ReflectionHelper.method(3465526388311459023L, seed), null);
      // The chosen object becomes the receiver of the next reflective call, so the callback runs
      // against either the enabled or the disabled variant.
      Object flow = expected.equalsIgnoreCase(actual) ? new EnabledConsent() : new DisabledConsent();
      invoke(ReflectionHelper.args(callback, runKey), ReflectionHelper.method(3660523311039338176L, seed), flow);
    }
    finally {
      // The same lookup as the opening call is repeated here, and its result becomes the receiver
      // of the closing call.
      Object scope = invoke(ReflectionHelper.args(scopeKey), ReflectionHelper.method(3513256972559706887L, seed), null);
      invoke(ReflectionHelper.args(endKey), ReflectionHelper.method(3513026604514491187L, seed), scope);
    }
  }

  /**
   * Returns at the first Frame that is visible; visible windows that are not Frames, such as
   * standalone dialogs, do not count.
   */
  public static boolean hasVisibleFrame(long key) {
    for (Window window : Window.getWindows()) {
      if (window instanceof Frame && window.isVisible()) {
        return true;
      }
    }
    return false;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  /**
   * Compares by reference with ==, so an equal but distinct ActionRequest yields false.
   */
  public static boolean isSameConsent(long key, @NotNull ActionRequest request) {
    return request == (ActionRequest)readField(ReflectionHelper.field(6893717966671869109L, key));
  }

  /**
   * Returns true at once when the two decoded strings match ignoring case; only otherwise is the
   * reflective check consulted, with checkKey, the request and the callback.
   */
  public static boolean checkConsent(long key, int keyLow, @NotNull ActionRequest request, @NotNull ActionCallback2 callback) {
    // Joins the two halves into the seed, as in runConsentFlow.
    long seed = key << 32 | (long)keyLow << 32 >>> 32;
    long checkKey = seed ^ 0x26fbee764b17L;
    String expected = getDecodedString(-328723560 + -(char) -13356, 328723560 + (char) -22495, (int)seed);
    String actual = (String)invoke(ReflectionHelper.args(getDecodedString(-328723560 + -(char) -13357, 328723560 + (char) -9446, (int)seed)),
                                   ReflectionHelper.method(-6665263193666906281L, seed), null);
    if (expected.equalsIgnoreCase(actual)) {
      return true;
    }
    // The Boolean result is unboxed, so a null return would throw NullPointerException.
    return (Boolean)invoke(ReflectionHelper.args(checkKey, request, callback), ReflectionHelper.method(-6889325261190069475L, seed), null);
  }

  /**
   * Answers false when the callback's current request equals the given one; otherwise it answers
   * the negation of the reflective enabled check.
   */
  public static boolean isConsentPending(long key, @NotNull ActionRequest request, @NotNull ActionCallback2 callback) {
    // Each derived key is the base key XORed with its own constant, so every reflective call gets
    // a different value from the one key parameter.
    long currentKey = key ^ 0x7bf8b2057410L;
    long enabledKey = key ^ 0x79896f7a0e5dL;
    long enabledKeyHigh = enabledKey >>> 32;
    int enabledKeyLow = (int)(enabledKey << 32 >>> 32);
    ActionRequest current = (ActionRequest)invoke(ReflectionHelper.args(currentKey),
                                                  ReflectionHelper.method(-1476540436013195003L, key), callback);
    // equals is called on request, which is @NotNull, so a null current request just compares
    // unequal.
    if (request.equals(current)) {
      return false;
    }
    // The enabled check receives the request plus the derived key split into high and low halves,
    // with the callback as receiver.
    return !((Boolean)invoke(ReflectionHelper.args(request, enabledKeyHigh, enabledKeyLow),
                             ReflectionHelper.method(-1530054537359146938L, key), callback));
  }

  /**
   * Looks up the request's channel through the callback and asks the channel itself for the
   * answer; a request without a channel never shows consent.
   */
  public static boolean shouldShowConsent(@NotNull ActionRequest request, long key, @NotNull ActionCallback2 callback) {
    long channelKey = key ^ 0x718e6c0bb37cL;
    long channelKeyHigh = channelKey >>> 32;
    int channelKeyLow = (int)(channelKey << 32 >>> 32);
    long stateKey = key ^ 0x2f33ef1add1eL;
    long stateKeyHigh = stateKey >>> 32;
    int stateKeyLow = (int)(stateKey << 32 >>> 32);
    Channel channel = (Channel)invoke(ReflectionHelper.args(request, channelKeyHigh, channelKeyLow),
                                      ReflectionHelper.method(6806933576550180642L, key), callback);
    if (channel == null) {
      return false;
    }
    // The channel is the receiver here, and its answer is returned unchanged.
    return (Boolean)invoke(ReflectionHelper.args(stateKeyHigh, stateKeyLow), ReflectionHelper.method(6778879718161800592L, key), channel);
  }

  /**
   * Checks run in a fixed order and the first that matches picks the static field whose provider
   * is returned, so reordering them changes the result for states that satisfy more than one
   * check. A missing request, channel or state all fall back to the same field.
   */
  @NotNull
  static ConsentProvider resolveConsentProvider(@NotNull ActionCallback2 callback, long key) {
    long requestKey = key ^ 0x4c77c2d13d19L;
    long channelKey = key ^ 0x542903764f81L;
    long channelKeyHigh = channelKey >>> 32;
    int channelKeyLow = (int)(channelKey << 32 >>> 32);
    long channelCheckKey = key ^ 0x779214035f59L;
    long channelCheckKeyHigh = channelCheckKey >>> 32;
    int channelCheckKeyLow = (int)(channelCheckKey << 32 >>> 32);
    long stateKey = key ^ 0x5eb965e7e330L;
    long firstCheckKey = key ^ 0x393aabaa0374L;
    long secondCheckKey = key ^ 0x6f6ac29cde69L;
    long secondCheckKeyHigh = secondCheckKey >>> 32;
    int secondCheckKeyLow = (int)(secondCheckKey << 32 >>> 32);
    long thirdCheckKey = key ^ 0x39190cda2b0dL;
    long fourthCheckKey = key ^ 0x59e8388c1085L;
    long fourthCheckKeyHigh = fourthCheckKey >>> 32;
    int fourthCheckKeyLow = (int)(fourthCheckKey << 32 >>> 32);
    long fifthCheckKey = key ^ 0x3894cefab289L;

    // The request comes from the callback; when none is present there is nothing to inspect.
    ActionRequest request = (ActionRequest)invoke(ReflectionHelper.args(requestKey),
                                                  ReflectionHelper.method(-6734163728654489588L, key), callback);
    if (request == null) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6680778624236438913L, key));
    }
    // The channel lookup takes the request plus a split key, the same shape shouldShowConsent
    // uses.
    Channel channel = (Channel)invoke(ReflectionHelper.args(request, channelKeyHigh, channelKeyLow),
                                      ReflectionHelper.method(-6734513519744640033L, key), callback);
    if (channel == null) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6680778624236438913L, key));
    }
    // This channel-level check comes before the state is fetched, so when it passes the state is
    // never read.
    if ((Boolean)invoke(ReflectionHelper.args(channelCheckKeyHigh, channelCheckKeyLow),
                        ReflectionHelper.method(-6707328350945789706L, key), channel)) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6680564324950026954L, key));
    }
    // From here on each check is invoked on the channel's state object.
    ChannelState state = (ChannelState)invoke(ReflectionHelper.args(stateKey), ReflectionHelper.method(-6827226374797768308L, key), channel);
    if (state == null) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6680778624236438913L, key));
    }
    if ((Boolean)invoke(ReflectionHelper.args(firstCheckKey), ReflectionHelper.method(-6830565287291214746L, key), state)) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6680608565412052046L, key));
    }
    // The second and fourth checks take split keys, while the first, third and fifth take a single
    // long.
    if ((Boolean)invoke(ReflectionHelper.args(secondCheckKeyHigh, secondCheckKeyLow),
                        ReflectionHelper.method(-6723366296664901853L, key), state)) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6680822214265800772L, key));
    }
    if ((Boolean)invoke(ReflectionHelper.args(thirdCheckKey), ReflectionHelper.method(-6723430675727948775L, key), state)) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6681038580980563090L, key));
    }
    if ((Boolean)invoke(ReflectionHelper.args(fourthCheckKeyHigh, fourthCheckKeyLow),
                        ReflectionHelper.method(-6722859502970232649L, key), state)) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6680906751022481959L, key));
    }
    if ((Boolean)invoke(ReflectionHelper.args(fifthCheckKey), ReflectionHelper.method(-6723754011908155735L, key), state)) {
      return (ConsentProvider)readField(ReflectionHelper.field(-6681250194048611742L, key));
    }
    // Reached only when no state check matched; this field differs from the null fallback above.
    return (ConsentProvider)readField(ReflectionHelper.field(-6680967221496063243L, key));
  }

  /**
   * Returns true when the application-level flag is false; otherwise the result depends on a
   * count, and any nonzero count gives true.
   */
  public static boolean isBatchMode(long key, int keyLow) {
    long seed = key << 32 | (long)keyLow << 32 >>> 32;
    long countKey = seed ^ 0x4a424d6cd09L;
    long countKeyHigh = countKey >>> 32;
    int countKeyLow = (int)(countKey << 32 >>> 32);
    Application application = ApplicationManager.getApplication();
    // Invoked with no arguments on the current Application instance; the result is unboxed to a
    // boolean.
    boolean applicationFlag = (Boolean)invoke(ReflectionHelper.noArgs(), ReflectionHelper.method(-6210942641615713090L, seed), application);
    if (!applicationFlag) {
      return true;
    }
    // A static call with a split key; only zero versus nonzero matters, so a negative count also
    // gives true.
    int count = (Integer)invoke(ReflectionHelper.args(countKeyHigh, countKeyLow), ReflectionHelper.method(-6069216617939141742L, seed), null);
    return count != 0;
  }

  /**
   * Two static calls in sequence: the first yields a source object, and the second checks the
   * request against it with checkKey.
   */
  public static boolean isConsentGiven(@NotNull ActionRequest request, long key) {
    long sourceKey = key ^ 0x3c06bcaa56d0L;
    long sourceKeyHigh = sourceKey >>> 32;
    int sourceKeyLow = (int)(sourceKey << 32 >>> 32);
    long checkKey = key ^ 0x4aec25bd5f47L;
    Object source = invoke(ReflectionHelper.args(sourceKeyHigh, sourceKeyLow), ReflectionHelper.method(3551870170159283716L, key), null);
    return (Boolean)invoke(ReflectionHelper.args(checkKey, source, request), ReflectionHelper.method(3638794351230970727L, key), null);
  }

  /**
   * True only when the request passes its own check, a context is present, and the context check
   * fails; a null context gives false even for a passing request.
   */
  public static boolean isEnabledFor(long key, @Nullable ActionContext context, @NotNull ActionRequest request) {
    long showKey = key ^ 0x1bc201deaffbL;
    long contextKey = key ^ 0x409575efdedfL;
    // The request check runs first, so with a failing request the null context is never reached.
    if (!((Boolean)invoke(ReflectionHelper.args(showKey), ReflectionHelper.method(7809183651226189530L, key), request))) {
      return false;
    }
    if (context == null) {
      return false;
    }
    // Negated: a true answer from the context's own check disables the result.
    return !((Boolean)invoke(ReflectionHelper.args(contextKey), ReflectionHelper.method(7961739971188557911L, key), context));
  }

  @Nls
  @NotNull
  static String getProductVersion(@NotNull ActionCallback2 callback, long key) {
    long sourceKey = key ^ 0x54a7ab0539a3L;
    long messageKey = key ^ 0x71e2518d52b9L;
    long messageKeyHigh = messageKey >>> 32;
    int messageKeyLow = (int)(messageKey << 32 >>> 32);
    Object source = invoke(ReflectionHelper.args(sourceKey), ReflectionHelper.method(-6471275650640597834L, key), callback);
    Object wrapped = invoke(ReflectionHelper.args(source), ReflectionHelper.method(-6427127848655462510L, key), null);
    // The mapping lambda calls back through the callback with a fixed key instead of the method's
    // key parameter.
    Object mapped = invoke(ReflectionHelper.args((Function<ActionRequest, String>)request -> (String)invoke(
                             ReflectionHelper.args(request), ReflectionHelper.method(-7478724049123214485L, 31589227469390L), callback)),
                           ReflectionHelper.method(-6427177397615440592L, key), wrapped);
    // The supplier falls back to the version name from the shadow ApplicationInfoImpl.
    String productName = (String)invoke(ReflectionHelper.args((Supplier<String>)() -> ApplicationInfoImpl.getShadowInstance().getVersionName()),
                                        ReflectionHelper.method(-6344600827595954202L, key), mapped);
    // Null, empty and whitespace-only names all take this branch; the message is formatted with an
    // empty argument array.
    if (StringUtil.isEmptyOrSpaces(productName)) {
      return (String)invoke(ReflectionHelper.args(messageKeyHigh,
                                                  getDecodedString(454157550 - (char) -23672, 454157550 - (char) -11480, (int)key),
                                                  messageKeyLow, new Object[0]),
                            ReflectionHelper.method(-6498599963306484668L, key), null);
    }
    // Names longer than 25 characters keep their first 24 characters plus a decoded suffix; a
    // 30-character name becomes 24 characters plus the suffix, while a 25-character name stays
    // whole.
    if (productName.length() > 25) {
      productName = productName.substring(0, 24) + getDecodedString(454157550 - (char) -23673, 454157550 - (char) -32332, (int)key);
    }
    String pattern = getDecodedString(454157550 - (char) -23670, -454157550 - -(char) -9703, (int)key);
    // Both branches call the same formatter, with the split message key around the pattern and the
    // argument array.
    return (String)invoke(ReflectionHelper.args(messageKeyHigh, pattern, messageKeyLow, new Object[]{productName}),
                          ReflectionHelper.method(-6498599963306484668L, key), null);
  }

  /**
   * Keeps plugins that are disabled and declare a product code; enabled plugins and plugins
   * without a product code are dropped.
   */
  @NotNull
  public static @Unmodifiable List<IdeaPluginDescriptor> getDisabledCommercialPlugins(long key) {
    return ContainerUtil.filter(PluginManager.getPlugins(),
                                it -> !it.isEnabled() && it.getProductCode() != null);
  }

  /**
   * Does nothing when no TraceConsentManager instance exists or when it reports that trace consent
   * cannot be collected; otherwise it sets the non-commercial trace permission to true.
   */
  public static void enableTraceDataCollection(long key, int keyLow) {
    TraceConsentManager traceConsentManager = TraceConsentManager.getInstance();
    if (traceConsentManager == null) {
      return;
    }
    if (traceConsentManager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  /**
   * A null target calls a static method. An exception thrown inside the method arrives wrapped in
   * InvocationTargetException; it is unwrapped so callers see the original exception, checked or
   * not.
   */
  private static Object invoke(Object[] arguments, Method method, Object target) {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads with a null receiver, which works only for static fields; the providers and the request
   * read this way are all static.
   */
  private static Object readField(Field field) {
    try {
      return field.get(null);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  // decrypts an entry of the string table once and caches it
  private static String getDecodedString(int id1, int id2, int seed) {
    // Only the low 16 bits of id1, seed and the constant form the index; it must land in 0 to 25
    // or the arrays throw ArrayIndexOutOfBoundsException.
    int trueId = (id1 ^ seed ^ 0xffff_e537) & 0xffff;
    if (decodedStrings[trueId] != null) return decodedStrings[trueId];
    char[] chars = encodedStrings[trueId].toCharArray();
    int key;
    // The low byte of the first encoded char selects a byte key from the table, which covers all
    // 256 values; an empty entry would throw here.
    switch (chars[0] & 0xff) {
      case 0:
        key = 28;
        break;
      case 1:
        key = 9;
        break;
      case 2:
        key = 52;
        break;
      case 3:
        key = 77;
        break;
      case 4:
        key = 165;
        break;
      case 5:
        key = 53;
        break;
      case 6:
        key = 166;
        break;
      case 7:
        key = 214;
        break;
      case 8:
        key = 159;
        break;
      case 9:
        key = 224;
        break;
      case 10:
        key = 190;
        break;
      case 11:
        key = 215;
        break;
      case 12:
        key = 93;
        break;
      case 13:
        key = 130;
        break;
      case 14:
        key = 143;
        break;
      case 15:
        key = 223;
        break;
      case 16:
        key = 0;
        break;
      case 17:
        key = 172;
        break;
      case 18:
        key = 245;
        break;
      case 19:
        key = 14;
        break;
      case 20:
        key = 127;
        break;
      case 21:
        key = 189;
        break;
      case 22:
        key = 253;
        break;
      case 23:
        key = 246;
        break;
      case 24:
        key = 243;
        break;
      case 25:
        key = 107;
        break;
      case 26:
        key = 124;
        break;
      case 27:
        key = 217;
        break;
      case 28:
        key = 36;
        break;
      case 29:
        key = 87;
        break;
      case 30:
        key = 158;
        break;
      case 31:
        key = 55;
        break;
      case 32:
        key = 230;
        break;
      case 33:
        key = 70;
        break;
      case 34:
        key = 198;
        break;
      case 35:
        key = 225;
        break;
      case 36:
        key = 212;
        break;
      case 37:
        key = 25;
        break;
      case 38:
        key = 156;
        break;
      case 39:
        key = 105;
        break;
      case 40:
        key = 141;
        break;
      case 41:
        key = 1;
        break;
      case 42:
        key = 103;
        break;
      case 43:
        key = 30;
        break;
      case 44:
        key = 19;
        break;
      case 45:
        key = 13;
        break;
      case 46:
        key = 99;
        break;
      case 47:
        key = 4;
        break;
      case 48:
        key = 136;
        break;
      case 49:
        key = 219;
        break;
      case 50:
        key = 151;
        break;
      case 51:
        key = 45;
        break;
      case 52:
        key = 31;
        break;
      case 53:
        key = 112;
        break;
      case 54:
        key = 80;
        break;
      case 55:
        key = 6;
        break;
      case 56:
        key = 90;
        break;
      case 57:
        key = 213;
        break;
      case 58:
        key = 209;
        break;
      case 59:
        key = 73;
        break;
      case 60:
        key = 72;
        break;
      case 61:
        key = 186;
        break;
      case 62:
        key = 82;
        break;
      case 63:
        key = 21;
        break;
      case 64:
        key = 202;
        break;
      case 65:
        key = 7;
        break;
      case 66:
        key = 211;
        break;
      case 67:
        key = 174;
        break;
      case 68:
        key = 33;
        break;
      case 69:
        key = 12;
        break;
      case 70:
        key = 237;
        break;
      case 71:
        key = 177;
        break;
      case 72:
        key = 96;
        break;
      case 73:
        key = 221;
        break;
      case 74:
        key = 66;
        break;
      case 75:
        key = 176;
        break;
      case 76:
        key = 42;
        break;
      case 77:
        key = 17;
        break;
      case 78:
        key = 64;
        break;
      case 79:
        key = 119;
        break;
      case 80:
        key = 181;
        break;
      case 81:
        key = 228;
        break;
      case 82:
        key = 238;
        break;
      case 83:
        key = 65;
        break;
      case 84:
        key = 88;
        break;
      case 85:
        key = 147;
        break;
      case 86:
        key = 18;
        break;
      case 87:
        key = 255;
        break;
      case 88:
        key = 187;
        break;
      case 89:
        key = 74;
        break;
      case 90:
        key = 46;
        break;
      case 91:
        key = 98;
        break;
      case 92:
        key = 152;
        break;
      case 93:
        key = 191;
        break;
      case 94:
        key = 192;
        break;
      case 95:
        key = 71;
        break;
      case 96:
        key = 117;
        break;
      case 97:
        key = 128;
        break;
      case 98:
        key = 5;
        break;
      case 99:
        key = 85;
        break;
      case 100:
        key = 48;
        break;
      case 101:
        key = 236;
        break;
      case 102:
        key = 161;
        break;
      case 103:
        key = 178;
        break;
      case 104:
        key = 54;
        break;
      case 105:
        key = 194;
        break;
      case 106:
        key = 239;
        break;
      case 107:
        key = 131;
        break;
      case 108:
        key = 61;
        break;
      case 109:
        key = 168;
        break;
      case 110:
        key = 142;
        break;
      case 111:
        key = 34;
        break;
      case 112:
        key = 148;
        break;
      case 113:
        key = 51;
        break;
      case 114:
        key = 210;
        break;
      case 115:
        key = 49;
        break;
      case 116:
        key = 137;
        break;
      case 117:
        key = 111;
        break;
      case 118:
        key = 145;
        break;
      case 119:
        key = 208;
        break;
      case 120:
        key = 47;
        break;
      case 121:
        key = 32;
        break;
      case 122:
        key = 8;
        break;
      case 123:
        key = 196;
        break;
      case 124:
        key = 155;
        break;
      case 125:
        key = 62;
        break;
      case 126:
        key = 248;
        break;
      case 127:
        key = 160;
        break;
      case 128:
        key = 193;
        break;
      case 129:
        key = 15;
        break;
      case 130:
        key = 41;
        break;
      case 131:
        key = 169;
        break;
      case 132:
        key = 171;
        break;
      case 133:
        key = 140;
        break;
      case 134:
        key = 200;
        break;
      case 135:
        key = 235;
        break;
      case 136:
        key = 206;
        break;
      case 137:
        key = 227;
        break;
      case 138:
        key = 11;
        break;
      case 139:
        key = 20;
        break;
      case 140:
        key = 121;
        break;
      case 141:
        key = 179;
        break;
      case 142:
        key = 94;
        break;
      case 143:
        key = 144;
        break;
      case 144:
        key = 24;
        break;
      case 145:
        key = 226;
        break;
      case 146:
        key = 233;
        break;
      case 147:
        key = 10;
        break;
      case 148:
        key = 26;
        break;
      case 149:
        key = 2;
        break;
      case 150:
        key = 207;
        break;
      case 151:
        key = 95;
        break;
      case 152:
        key = 79;
        break;
      case 153:
        key = 123;
        break;
      case 154:
        key = 113;
        break;
      case 155:
        key = 183;
        break;
      case 156:
        key = 218;
        break;
      case 157:
        key = 180;
        break;
      case 158:
        key = 69;
        break;
      case 159:
        key = 101;
        break;
      case 160:
        key = 157;
        break;
      case 161:
        key = 63;
        break;
      case 162:
        key = 241;
        break;
      case 163:
        key = 122;
        break;
      case 164:
        key = 86;
        break;
      case 165:
        key = 89;
        break;
      case 166:
        key = 38;
        break;
      case 167:
        key = 234;
        break;
      case 168:
        key = 244;
        break;
      case 169:
        key = 104;
        break;
      case 170:
        key = 185;
        break;
      case 171:
        key = 153;
        break;
      case 172:
        key = 58;
        break;
      case 173:
        key = 252;
        break;
      case 174:
        key = 57;
        break;
      case 175:
        key = 205;
        break;
      case 176:
        key = 3;
        break;
      case 177:
        key = 204;
        break;
      case 178:
        key = 249;
        break;
      case 179:
        key = 67;
        break;
      case 180:
        key = 197;
        break;
      case 181:
        key = 135;
        break;
      case 182:
        key = 173;
        break;
      case 183:
        key = 75;
        break;
      case 184:
        key = 163;
        break;
      case 185:
        key = 78;
        break;
      case 186:
        key = 37;
        break;
      case 187:
        key = 129;
        break;
      case 188:
        key = 50;
        break;
      case 189:
        key = 182;
        break;
      case 190:
        key = 56;
        break;
      case 191:
        key = 22;
        break;
      case 192:
        key = 110;
        break;
      case 193:
        key = 43;
        break;
      case 194:
        key = 254;
        break;
      case 195:
        key = 154;
        break;
      case 196:
        key = 199;
        break;
      case 197:
        key = 59;
        break;
      case 198:
        key = 201;
        break;
      case 199:
        key = 126;
        break;
      case 200:
        key = 23;
        break;
      case 201:
        key = 83;
        break;
      case 202:
        key = 108;
        break;
      case 203:
        key = 68;
        break;
      case 204:
        key = 132;
        break;
      case 205:
        key = 222;
        break;
      case 206:
        key = 138;
        break;
      case 207:
        key = 76;
        break;
      case 208:
        key = 84;
        break;
      case 209:
        key = 102;
        break;
      case 210:
        key = 109;
        break;
      case 211:
        key = 97;
        break;
      case 212:
        key = 232;
        break;
      case 213:
        key = 81;
        break;
      case 214:
        key = 139;
        break;
      case 215:
        key = 118;
        break;
      case 216:
        key = 170;
        break;
      case 217:
        key = 216;
        break;
      case 218:
        key = 16;
        break;
      case 219:
        key = 39;
        break;
      case 220:
        key = 100;
        break;
      case 221:
        key = 91;
        break;
      case 222:
        key = 60;
        break;
      case 223:
        key = 120;
        break;
      case 224:
        key = 150;
        break;
      case 225:
        key = 27;
        break;
      case 226:
        key = 184;
        break;
      case 227:
        key = 134;
        break;
      case 228:
        key = 44;
        break;
      case 229:
        key = 220;
        break;
      case 230:
        key = 106;
        break;
      case 231:
        key = 188;
        break;
      case 232:
        key = 251;
        break;
      case 233:
        key = 229;
        break;
      case 234:
        key = 175;
        break;
      case 235:
        key = 149;
        break;
      case 236:
        key = 125;
        break;
      case 237:
        key = 167;
        break;
      case 238:
        key = 92;
        break;
      case 239:
        key = 115;
        break;
      case 240:
        key = 116;
        break;
      case 241:
        key = 240;
        break;
      case 242:
        key = 250;
        break;
      case 243:
        key = 40;
        break;
      case 244:
        key = 195;
        break;
      case 245:
        key = 231;
        break;
      case 246:
        key = 164;
        break;
      case 247:
        key = 242;
        break;
      case 248:
        key = 162;
        break;
      case 249:
        key = 203;
        break;
      case 250:
        key = 247;
        break;
      case 251:
        key = 29;
        break;
      case 252:
        key = 35;
        break;
      case 253:
        key = 133;
        break;
      case 254:
        key = 114;
        break;
      default:
        key = 146;
        break;
    }

    // Bits 0 to 7 of the mixed value seed the even positions and bits 8 to 15 the odd ones.
    int mixed = id2 ^ seed;
    // Subtracting the key then adding 256 keeps b1 in 0 to 255; for a low byte of 16 and a key of
    // 32, 16 minus 32 is -16, which becomes 240.
    int b1 = (mixed & 0xff) - key;
    if (b1 < 0) b1 += 256;

    // Masking to 16 bits and shifting by 8 isolates the second byte before the same wrapped
    // subtraction.
    int b2 = ((mixed & 0xffff) >>> 8) - key;
    if (b2 < 0) b2 += 256;

    // Even and odd positions keep separate running keys, so each half of the string forms its own
    // chain.
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] ^= b1;
        // The next key rotates the current key right by 3 within 8 bits and XORs in the decoded
        // char; for b1 = 1 the rotation gives 32. Every later char therefore depends on the ones
        // before it at the same parity.
        b1 = ((b1 >>> 3 | b1 << 5) ^ chars[i]) & 0xff;
      } else {
        chars[i] ^= b2;
        b2 = ((b2 >>> 3 | b2 << 5) ^ chars[i]) & 0xff;
      }
    }
    // Caches the interned result, so later calls for the same index return it without decoding
    // again.
    decodedStrings[trueId] = new String(chars).intern();
    return decodedStrings[trueId];
  }

  /**
   * Generic erasure lets a checked exception be thrown without a throws clause. The
   * RuntimeException return type lets callers write throw sneakyThrow(...), so the compiler sees
   * the branch end, although the method never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
