/*
 * Builds a handler whose constructor runs several reflective lookups against the context and
 * product info, builds a list of up to two option items, passes each item's key with false to a
 * method on a reflectively resolved field, and finishes by calling refreshState.
 * loadSubscriptionTips first asks a licensing source whether to stop, then gathers the keys of
 * accepted flag entries and starts one of two futures on a runner held in a field, attaching a
 * callback that records either a result or an error. storeValue, isEnabled and isAvailable read or
 * write instance state through fields resolved by id. Every field and method access goes through
 * ReflectionHelper with a long key, every Throwable is rethrown unchanged by sneakyThrow, and text
 * comes from a 22-entry static table that decryptString fills lazily.
 */
package com.intellij.ide.actionsupport;

import com.intellij.ide.app.Application2;
import com.intellij.ide.app.ProductInfo;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.statistics.logging.Dialog;
import com.intellij.ide.app.support.BackgroundTaskRunner;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.Context;
import com.intellij.jba.api.Element2;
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

public final class SubscriptionTipsLoader extends AbstractNodeHandler implements Filter {
    private static final Logger LOG = Logger.getInstance(SubscriptionTipsLoader.class);
    /**
     * Set once in the constructor, from whether productInfo equals the ProductInfo returned by a
     * reflective call on the context.
     */
    private final boolean productMatches;
    /**
     * Unboxed from a reflective call that receives productInfo, so a null result makes
     * construction fail with a NullPointerException.
     */
    private final boolean subscriptionAvailable;
    private final @NotNull Executor executor;

    /**
     * Declared non-final. The constructor's runner is written through a field resolved by id, not
     * by a direct assignment.
     */
    private @NotNull BackgroundTaskRunner stateHolder;
    private final @NotNull ApplicationInfoEx appInfo;
    /**
     * A LinkedHashMap keeps insertion order, so any stream over its entries visits keys in the
     * order they were first put.
     */
    private final Map<String, Boolean> flags = new LinkedHashMap<>();
    /**
     * Holds whatever collectTips returned. Depending on the branch taken, that is a new ArrayList
     * or the result of a static reflective call.
     */
    private final List<OptionItem> tips;
    /**
     * Unboxed result of a static reflective call that receives the split key parts, productInfo
     * and the context.
     */
    private final boolean enabled;
    /**
     * Raw table entries produced by the static initializer. They are read only by decryptString.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache that runs parallel to encodedStrings. An entry stays null until decryptString
     * first asks for that index.
     */
    private static final String[] decodedStrings;

    /**
     * The key n is the single source of every per-step key. Each step XORs n with its own
     * constant, so all the reflective ids below resolve correctly only for the key the caller is
     * expected to pass.
     */
    public SubscriptionTipsLoader(
        final @NotNull Application2 application,
        final @NotNull ProductInfo productInfo,
        final @NotNull Context context,
        final @NotNull ActionContext menu,
        final @NotNull Executor executor,
        final @NotNull ApplicationInfoEx appInfo,
        final @NotNull BannerPlacement placement,
        long n
    ) {
        // The superclass gets its own derived key, so the handler base is set up before any field
        // of this class is assigned.
        super(application, productInfo, n ^ 0x4dbf39d60218L, context, menu, placement);
        long n1 = n ^ 0x435d3300f46aL;
        long n2 = n ^ 0x49496fb2578fL;
        long n3 = n ^ 0x6f612080e76bL;
        long n4 = n ^ 0x7a6cc3cdcfcL;
        long n5 = n ^ 0x58b7d6373f60L;
        // The 64-bit key is split into three parts: the top 8 bits, bits 24 to 55 as an int, and
        // the low 24 bits. For 0x0102030405060708 this gives b = 0x01, i = 0x02030405 and j =
        // 0x060708. isEnabled rebuilds the long the same way.
        byte b = (byte) (n5 >>> 56);
        int i = (int) (n5 << 8 >>> 32);
        int j = (int) (n5 << 40 >>> 40);
        long n6 = n ^ 0xcc208931e3fL;
        try {
            // The cast requires the reflective call to return a ProductInfo or null. Comparison is
            // by equals, so a distinct but equal instance still matches.
            this.productMatches = productInfo.equals((ProductInfo) call(context, ReflectionHelper.args(n1),
                    ReflectionHelper.method(623355319895705303L, n)));
            this.subscriptionAvailable = (Boolean) call(context, ReflectionHelper.args(n2, productInfo),
                    ReflectionHelper.method(712917086657673051L, n));
            this.executor = executor;
            // A fresh runner is built from the menu, the context, a derived key and the product
            // info. It is stored before collectTips and the tip loop run, so reads through field
            // ids after this line see it.
            BackgroundTaskRunner backgroundTaskRunner = new BackgroundTaskRunner(menu, context, n3, productInfo);
            ReflectionHelper.field(713087274252975385L, n).set(this, backgroundTaskRunner);
            this.appInfo = appInfo;
            // collectTips runs after productMatches and subscriptionAvailable are assigned, so any
            // of those it reads through field ids already holds its computed value rather than the
            // default false.
            this.tips = this.collectTips(n4, productInfo, context);
            ((List) ReflectionHelper.field(712707366118354864L, n).get(this)).forEach((Consumer<OptionItem>) tip -> {
                try {
                    // The lambda uses its own fixed key instead of n, so these lookups do not
                    // depend on the constructor argument.
                    long key = 26137772488626L;
                    Object target = ReflectionHelper.field(-816109573406304033L, key).get(this);
                    Object tipKey = call(tip, ReflectionHelper.noArgs(), ReflectionHelper.method(-816000170285863309L, key));
                    call(target, ReflectionHelper.args(tipKey, Boolean.valueOf(false)),
                            ReflectionHelper.method(-663375334561723490L, key));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // A null target makes this a static call. It receives the three split parts of n5
            // along with productInfo and the context.
            this.enabled = (Boolean) call(null, ReflectionHelper.args(b, productInfo, i, j, context),
                    ReflectionHelper.method(629104341520063700L, n));
            // refreshState runs last because it reads boolean fields by id, and those must already
            // hold their computed values.
            this.refreshState(n6);
        } catch (Throwable thrown) {
            // Any failure, including checked reflection exceptions, leaves the constructor as the
            // original Throwable rather than a wrapped one.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Makes three calls to the same resolved method on this. Each passes a key object from a
     * static field, the split parts of n2, and a value. The value is derived from the instance for
     * the first call and from boolean fields for the other two.
     */
    private void refreshState(final long n) {
        try {
            final long n2 = n ^ 0x5227f72ab391L;
            final byte b = (byte)(n2 >>> 56);
            final int n3 = (int)(n2 << 8 >>> 32);
            final int n4 = (int)(n2 << 40 >>> 40);
            // The marker decides which value set is used below. A null marker selects 30-or-null
            // for the second call and allows the fallback flag for the third.
            final String marker = Cache.marker();
            final Object firstKey = ReflectionHelper.field(1719107078178498877L, n).get(null);
            final Object firstValue = call(null, ReflectionHelper.args(ReflectionHelper.field(1718975726219882895L, n).get(this)),
                    ReflectionHelper.method(1643857352296400400L, n));
            call(this, ReflectionHelper.args(firstKey, b, n3, n4, firstValue), ReflectionHelper.method(1643737828310249356L, n));
            final Cache cache = (Cache) ReflectionHelper.field(1593821466441125614L, n).get(null);
            final boolean flag = ReflectionHelper.field(1721882607148686752L, n).getBoolean(this);
            final Integer value;
            // The value depends on the marker and the flag. With a null marker, flag true gives 30
            // and flag false gives null. With a non-null marker, the value is 1 or 0.
            if (marker == null) {
                value = flag ? 30 : null;
            } else {
                value = flag ? 1 : 0;
            }
            call(this, ReflectionHelper.args(cache, b, n3, n4, value), ReflectionHelper.method(1643737828310249356L, n));
            final Cache secondCache = (Cache) ReflectionHelper.field(1719155033401667434L, n).get(null);
            boolean current = ReflectionHelper.field(1721882607148686752L, n).getBoolean(this);
            // Only when the marker is null and the first flag is false is a second boolean field
            // consulted. For example, first false and second true sends true.
            if (marker == null && !current) {
                current = ReflectionHelper.field(1721973819143170808L, n).getBoolean(this);
            }
            call(this, ReflectionHelper.args(secondCache, b, n3, n4, Boolean.valueOf(current)),
                    ReflectionHelper.method(1643737828310249356L, n));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Returns the stage produced inside the synchronized block. A positive licensing check instead
     * throws synchronously, so callers get an exception rather than a failed future.
     */
    @Override
    public CompletionStage<Void> loadSubscriptionTips() {
        try {
            // This method uses a fixed key, so every derived key and split triple below is the
            // same on every call.
            final long n = 13397859550452L;
            final long n2 = n ^ 0x4792b2cfef3dL;
            final long n3 = n ^ 0x5116621ecbb9L;
            final byte b = (byte)(n3 >>> 56);
            final int n4 = (int)(n3 << 8 >>> 32);
            final int n5 = (int)(n3 << 40 >>> 40);
            final long n6 = n ^ 0x7635053f639fL;
            final byte b2 = (byte)(n6 >>> 56);
            final int n7 = (int)(n6 << 8 >>> 32);
            final int n8 = (int)(n6 << 40 >>> 40);
            final long n9 = n ^ 0x5e6750638a9cL;
            final byte b3 = (byte)(n9 >>> 56);
            final int n10 = (int)(n9 << 8 >>> 32);
            final int n11 = (int)(n9 << 40 >>> 40);
            final long n12 = n ^ 0xa88bf92b057L;
            final byte b4 = (byte)(n12 >>> 56);
            final int n13 = (int)(n12 << 8 >>> 32);
            final int n14 = (int)(n12 << 40 >>> 40);
            final long n15 = n ^ 0x69693c637d82L;
            // The source comes from a method on this that receives a derived key and a value read
            // from a static field.
            final BooleanSource licensing = (BooleanSource) call(this,
                    ReflectionHelper.args(n2, ReflectionHelper.field(-4164031702042244753L, n).get(null)),
                    ReflectionHelper.method(-4150409047393497530L, n));
            // A true answer logs a decoded message at error level and throws IllegalStateException
            // with the same text. No event is recorded and no work is started.
            if ((Boolean) call(licensing, ReflectionHelper.args(b, n4, n5), ReflectionHelper.method(-4160734141490149479L, n))) {
                final String s = decryptString(-1856606550 - -(char) -6137, 1856606550 - (char) -25723, (int) n);
                ((Logger) ReflectionHelper.field(-4047436082642034976L, n).get(null)).error(s);
                throw new IllegalStateException(s);
            }
            // Entries of the map held in a field are streamed. An entry is kept when its
            // Boolean-returning method yields true, mapped to its String, and collected into a
            // list. If the map is the LinkedHashMap field, the list follows insertion order.
            final Object flagMap = ReflectionHelper.field(-4041273402674222183L, n).get(this);
            final Object entries = call(flagMap, ReflectionHelper.noArgs(), ReflectionHelper.method(-4245120109134833270L, n));
            final Object stream = call(entries, ReflectionHelper.noArgs(), ReflectionHelper.method(-4157553459385003938L, n));
            final Object filtered = call(stream, ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
                try {
                    long key = 85914819337363L;
                    // Unboxing means an entry whose method returns null makes the stream fail with
                    // a NullPointerException instead of being skipped.
                    return (Boolean) call(entry, ReflectionHelper.noArgs(), ReflectionHelper.method(-7101816922569205438L, key));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }), ReflectionHelper.method(-4127442441905480340L, n));
            final Object mapped = call(filtered, ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
                try {
                    long key = 105513268954328L;
                    return (String) call(entry, ReflectionHelper.noArgs(), ReflectionHelper.method(4988747819887697212L, key));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }), ReflectionHelper.method(-4233318375031267191L, n));
            final List enabledKeys = (List) call(mapped, ReflectionHelper.noArgs(), ReflectionHelper.method(-4127394113835372170L, n));
            // An event pair is recorded before any work starts. Its value comes from a static
            // no-arg call.
            final Object eventKey = ReflectionHelper.field(-4161255897215507932L, n).get(null);
            final Object eventValue = call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-4158806122108639847L, n));
            call(this, ReflectionHelper.args(eventKey, b2, n7, n8, eventValue), ReflectionHelper.method(-4124841191624130686L, n));
            // The kind is asked of the licensing source and compared by reference with a CardKind
            // constant. This decides both which start method runs and which Dialog the success
            // path reports.
            final Object kind = call(licensing, ReflectionHelper.args(b3, n10, n11), ReflectionHelper.method(-4161191837349505129L, n));
            final boolean matches = kind == (CardKind) ReflectionHelper.field(-4146976371663263631L, n).get(null);
            final CompletableFuture future;
            // Starting the future and attaching its callback happen while holding the context's
            // monitor. Other code that locks the same Context object cannot interleave between the
            // two.
            synchronized ((Context) ReflectionHelper.field(-4161023242364727098L, n).get(this)) {
                final CompletableFuture started;
                // Either start method is called on the same runner field. The matching case passes
                // only the split key, and the other case also passes the list of enabled keys.
                if (matches) {
                    started = (CompletableFuture) call(ReflectionHelper.field(-4047524635368623320L, n).get(this),
                            ReflectionHelper.args(b4, n13, n14), ReflectionHelper.method(-4164895992450126550L, n));
                } else {
                    started = (CompletableFuture) call(ReflectionHelper.field(-4047524635368623320L, n).get(this),
                            ReflectionHelper.args(n15, enabledKeys), ReflectionHelper.method(-4164982819915163083L, n));
                }
                // The callback receives either a result or a Throwable and always returns null. A
                // field value is passed as an extra argument to the attaching method.
                future = (CompletableFuture) call(started, ReflectionHelper.args((BiFunction<Element2, Throwable, Void>) (result, error) -> {
                    try {
                        final long key = 125490228909944L;
                        final long key2 = key ^ 0x53ca41925f0cL;
                        final long key3 = key ^ 0x83b9313f013L;
                        final byte b5 = (byte)(key3 >>> 56);
                        final int n16 = (int)(key3 << 8 >>> 32);
                        final int n17 = (int)(key3 << 40 >>> 40);
                        final long key4 = key ^ 0x191e1709d9d6L;
                        final long key5 = key ^ 0x7bd88480ad96L;
                        final byte b6 = (byte)(key5 >>> 56);
                        final int n18 = (int)(key5 << 8 >>> 32);
                        final int n19 = (int)(key5 << 40 >>> 40);
                        // With a null marker and no error, the callback reports the chosen Dialog,
                        // records a value built from the result, and then passes the error key
                        // object with a derived key and null to a different method before
                        // returning.
                        final String marker = Cache.marker();
                        if (marker == null) {
                            if (error == null) {
                                final Dialog source = matches
                                        ? (Dialog) ReflectionHelper.field(6174823735565826866L, key).get(null)
                                        : (Dialog) ReflectionHelper.field(6176915515795772859L, key).get(null);
                                call(this, ReflectionHelper.args(key2, source), ReflectionHelper.method(6180774700224052320L, key));
                                final Object resultKey = ReflectionHelper.field(6182388688288543144L, key).get(null);
                                final Object resultValue = call(null, ReflectionHelper.args(result),
                                        ReflectionHelper.method(6182650286398755508L, key));
                                call(this, ReflectionHelper.args(resultKey, b5, n16, n17, resultValue),
                                        ReflectionHelper.method(6146816202950093838L, key));
                                call(this, ReflectionHelper.args(ReflectionHelper.field(6179844082429202644L, key).get(null), key4, null),
                                        ReflectionHelper.method(6180971932991220105L, key));
                                return null;
                            }
                            // With a null marker and an error, a value built from null is recorded
                            // under the result key first. Control then falls through to record the
                            // error as well.
                            final Object resultKey = ReflectionHelper.field(6182388688288543144L, key).get(null);
                            final Object resultValue = call(null, ReflectionHelper.args((Object) null),
                                    ReflectionHelper.method(6182650286398755508L, key));
                            call(this, ReflectionHelper.args(resultKey, b5, n16, n17, resultValue),
                                    ReflectionHelper.method(6146816202950093838L, key));
                        }
                        // This step is reached when there is an error, or whenever the marker is
                        // non-null. In the non-null case the error value is built even when error
                        // is null.
                        final Object errorKey = ReflectionHelper.field(6179844082429202644L, key).get(null);
                        final Object errorValue = call(null, ReflectionHelper.args(b6, n18, n19, error),
                                ReflectionHelper.method(6181024237809782489L, key));
                        call(this, ReflectionHelper.args(errorKey, b5, n16, n17, errorValue),
                                ReflectionHelper.method(6146816202950093838L, key));
                        return null;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, ReflectionHelper.field(-4047392564272795293L, n).get(this)), ReflectionHelper.method(-4158883673656917489L, n));
            }
            // The returned future is the one from the callback attachment, not the started stage.
            // It completes after the callback has run.
            return future;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public void storeValue(final String s, final boolean b, final long n) {
        try {
            final Object target = ReflectionHelper.field(-2472851373171772963L, n).get(this);
            call(target, ReflectionHelper.args(s, Boolean.valueOf(b)), ReflectionHelper.method(-2321317774332173668L, n));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public boolean isEnabled(final byte b, final String key, final int n, final int n2) {
        try {
            // Rebuilds the 64-bit key from the three parts split elsewhere. The byte goes to bits
            // 56 to 63, the int to bits 24 to 55 and the low 24 bits of n2 to the bottom. Sign
            // extension from the byte and int is shifted out. For parts 0x01, 0x02030405 and
            // 0x060708 the result is 0x0102030405060708.
            final long n3 = (long) b << 56 | (long) n << 32 >>> 8 | (long) n2 << 40 >>> 40;
            final Boolean expected = Boolean.TRUE;
            final Object target = ReflectionHelper.field(-4650594190193061114L, n3).get(this);
            final Object value = call(target, ReflectionHelper.args(key), ReflectionHelper.method(-4774697098345078833L, n3));
            // Compares with Boolean.TRUE.equals, so a missing key, a null value or false all give
            // false without unboxing.
            return expected.equals(value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public boolean isAvailable(final long n) {
        try {
            // Returns a boolean field read by id. Any reflection failure propagates unchanged.
            return ReflectionHelper.field(-249417073086295359L, n).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Builds two option items with decoded ids and texts. It then returns a list produced by a
     * static call or a list filled here, depending on the marker, two boolean fields, the sign of
     * n and the application info.
     */
    private @NotNull List collectTips(final @NotNull long n, final @NotNull ProductInfo productInfo, final @NotNull Context context) {
        try {
            final long n3 = n ^ 0x218c45fc8c54L;
            final byte b2 = (byte)(n3 >>> 56);
            final int n4 = (int)(n3 << 8 >>> 32);
            final int n5 = (int)(n3 << 40 >>> 40);
            final String marker = Cache.marker();
            final String firstId = decryptString(-1477683180 - -(char) -5015, 1477683180 - (char) -14756, (int) n);
            final String firstFormat = decryptString(-1477683180 - -(char) -5014, 1477683180 - (char) -16028, (int) n);
            final Object[] formatArgs = new Object[1];
            // The first text is built by a static call from a decoded format and one argument.
            // That argument is a string taken from the context for this product.
            formatArgs[0] = (String) call(context, ReflectionHelper.args(productInfo), ReflectionHelper.method(-3148371901339442433L, n));
            final String firstText = (String) call(null, ReflectionHelper.args(b2, n4, firstFormat, n5, formatArgs),
                    ReflectionHelper.method(-2901388814457643747L, n));
            final OptionItem first = new OptionItem(firstId, firstText);
            final String secondId = decryptString(-1477683180 - -(char) -5013, 1477552110 + (char) -9328, (int) n);
            // The second text uses the same static call with a different decoded format and an
            // empty argument array.
            final String secondText = (String) call(null, ReflectionHelper.args(b2, n4,
                    decryptString(-1477683180 - -(char) -5020, 1477552110 + (char) -2447, (int) n), n5, new Object[0]),
                    ReflectionHelper.method(-2901388814457643747L, n));
            final OptionItem second = new OptionItem(secondId, secondText);
            boolean flag = ReflectionHelper.field(-3087691986033270941L, n).getBoolean(this);
            boolean skipAppInfo = false;
            // With a null marker, first boolean false, second false and n not negative, the method
            // returns a static no-arg call's result at once. With first false and second true, the
            // first field is read again, which leads to the two-item call below.
            if (marker == null) {
                boolean recheck = flag;
                if (!flag) {
                    flag = ReflectionHelper.field(-3087598575033325509L, n).getBoolean(this);
                    if (n >= 0L) {
                        if (!flag) {
                            return (List) call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-2910908181184259901L, n));
                        }
                        recheck = true;
                    }
                }
                if (recheck) {
                    if (n < 0L) {
                        skipAppInfo = true;
                    } else {
                        flag = ReflectionHelper.field(-3087691986033270941L, n).getBoolean(this);
                    }
                }
            }
            Object source = this;
            if (!skipAppInfo) {
                // A false flag returns the static two-argument call's result built from first and
                // second. A true flag switches the source to the application info field.
                if (!flag) {
                    return (List) call(null, ReflectionHelper.args(first, second), ReflectionHelper.method(-3087731784851404783L, n));
                }
                source = ReflectionHelper.field(-3091399599595390066L, n).get(source);
            }
            Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
            // With a positive key and a null form id, the result is the static no-arg call's list.
            // The filled list is built only when the key is positive and a form id exists.
            if (n <= 0L || subscriptionFormId == null) {
                if (n > 0L) {
                    subscriptionFormId = call(null, ReflectionHelper.noArgs(), ReflectionHelper.method(-2910908181184259901L, n));
                }
                return (List) subscriptionFormId;
            }
            final ArrayList list = new ArrayList<>();
            final boolean tipsAvailable = ((ApplicationInfoEx) ReflectionHelper.field(-3091399599595390066L, n).get(this))
                    .areSubscriptionTipsAvailable();
            // With a positive key and no marker, the list holds first only when subscription tips
            // are available, and second in every such case. With a marker, the list is returned
            // empty.
            if (n > 0L && marker == null) {
                if (tipsAvailable) {
                    call(list, ReflectionHelper.args(first), ReflectionHelper.method(-2911677519635180500L, n));
                }
                ((Boolean) call(list, ReflectionHelper.args(second), ReflectionHelper.method(-2911677519635180500L, n))).booleanValue();
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Invokes the resolved method and rethrows whatever the target itself threw.
    private static Object call(final Object target, final Object[] arguments, final Method method) throws Throwable {
        try {
            // A null target is how static methods are invoked through this helper.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the target's own exception type, not
            // InvocationTargetException.
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decryptString(final int n, final int n2, final int n3) {
        // The index is the low 16 bits of n ^ n3 ^ the constant. It has to land within the 22
        // entries of both tables.
        final int index = (n ^ n3 ^ 0xffff9245) & 0xffff;
        if (decodedStrings[index] == null) {
            final char[] chars = encodedStrings[index].toCharArray();
            final int shift;
            // The low byte of the first encoded char picks a shift through this table. That shift
            // is subtracted from both starting keys below.
            switch (chars[0] & 0xff) {
                case 0: shift = 0; break;
                case 1: shift = 170; break;
                case 2: shift = 58; break;
                case 3: shift = 180; break;
                case 4: shift = 85; break;
                case 5: shift = 147; break;
                case 6: shift = 179; break;
                case 7: shift = 166; break;
                case 8: shift = 153; break;
                case 9: shift = 169; break;
                case 10: shift = 38; break;
                case 11: shift = 249; break;
                case 12: shift = 107; break;
                case 13: shift = 231; break;
                case 14: shift = 86; break;
                case 15: shift = 168; break;
                case 16: shift = 20; break;
                case 17: shift = 97; break;
                case 18: shift = 250; break;
                case 19: shift = 70; break;
                case 20: shift = 141; break;
                case 21: shift = 34; break;
                case 22: shift = 234; break;
                case 23: shift = 94; break;
                case 24: shift = 98; break;
                case 25: shift = 55; break;
                case 26: shift = 185; break;
                case 27: shift = 192; break;
                case 28: shift = 199; break;
                case 29: shift = 197; break;
                case 30: shift = 117; break;
                case 31: shift = 237; break;
                case 32: shift = 152; break;
                case 33: shift = 200; break;
                case 34: shift = 31; break;
                case 35: shift = 132; break;
                case 36: shift = 203; break;
                case 37: shift = 161; break;
                case 38: shift = 33; break;
                case 39: shift = 72; break;
                case 40: shift = 219; break;
                case 41: shift = 44; break;
                case 42: shift = 163; break;
                case 43: shift = 113; break;
                case 44: shift = 9; break;
                case 45: shift = 54; break;
                case 46: shift = 11; break;
                case 47: shift = 109; break;
                case 48: shift = 240; break;
                case 49: shift = 248; break;
                case 50: shift = 186; break;
                case 51: shift = 60; break;
                case 52: shift = 56; break;
                case 53: shift = 148; break;
                case 54: shift = 78; break;
                case 55: shift = 172; break;
                case 56: shift = 59; break;
                case 57: shift = 183; break;
                case 58: shift = 43; break;
                case 59: shift = 106; break;
                case 60: shift = 184; break;
                case 61: shift = 229; break;
                case 62: shift = 218; break;
                case 63: shift = 134; break;
                case 64: shift = 164; break;
                case 65: shift = 247; break;
                case 66: shift = 47; break;
                case 67: shift = 204; break;
                case 68: shift = 112; break;
                case 69: shift = 118; break;
                case 70: shift = 217; break;
                case 71: shift = 10; break;
                case 72: shift = 77; break;
                case 73: shift = 103; break;
                case 74: shift = 221; break;
                case 75: shift = 102; break;
                case 76: shift = 230; break;
                case 77: shift = 64; break;
                case 78: shift = 190; break;
                case 79: shift = 158; break;
                case 80: shift = 238; break;
                case 81: shift = 7; break;
                case 82: shift = 233; break;
                case 83: shift = 69; break;
                case 84: shift = 133; break;
                case 85: shift = 139; break;
                case 86: shift = 198; break;
                case 87: shift = 29; break;
                case 88: shift = 159; break;
                case 89: shift = 205; break;
                case 90: shift = 251; break;
                case 91: shift = 49; break;
                case 92: shift = 151; break;
                case 93: shift = 246; break;
                case 94: shift = 252; break;
                case 95: shift = 215; break;
                case 96: shift = 176; break;
                case 97: shift = 90; break;
                case 98: shift = 253; break;
                case 99: shift = 73; break;
                case 100: shift = 127; break;
                case 101: shift = 138; break;
                case 102: shift = 30; break;
                case 103: shift = 16; break;
                case 104: shift = 63; break;
                case 105: shift = 95; break;
                case 106: shift = 51; break;
                case 107: shift = 142; break;
                case 108: shift = 226; break;
                case 109: shift = 201; break;
                case 110: shift = 23; break;
                case 111: shift = 35; break;
                case 112: shift = 144; break;
                case 113: shift = 81; break;
                case 114: shift = 67; break;
                case 115: shift = 121; break;
                case 116: shift = 57; break;
                case 117: shift = 28; break;
                case 118: shift = 195; break;
                case 119: shift = 177; break;
                case 120: shift = 125; break;
                case 121: shift = 167; break;
                case 122: shift = 1; break;
                case 123: shift = 255; break;
                case 124: shift = 18; break;
                case 125: shift = 26; break;
                case 126: shift = 104; break;
                case 127: shift = 124; break;
                case 128: shift = 53; break;
                case 129: shift = 254; break;
                case 130: shift = 208; break;
                case 131: shift = 241; break;
                case 132: shift = 65; break;
                case 133: shift = 143; break;
                case 134: shift = 79; break;
                case 135: shift = 45; break;
                case 136: shift = 140; break;
                case 137: shift = 27; break;
                case 138: shift = 71; break;
                case 139: shift = 145; break;
                case 140: shift = 76; break;
                case 141: shift = 68; break;
                case 142: shift = 212; break;
                case 143: shift = 175; break;
                case 144: shift = 128; break;
                case 145: shift = 91; break;
                case 146: shift = 93; break;
                case 147: shift = 82; break;
                case 148: shift = 206; break;
                case 149: shift = 165; break;
                case 150: shift = 40; break;
                case 151: shift = 108; break;
                case 152: shift = 235; break;
                case 153: shift = 88; break;
                case 154: shift = 61; break;
                case 155: shift = 189; break;
                case 156: shift = 19; break;
                case 157: shift = 25; break;
                case 158: shift = 173; break;
                case 159: shift = 74; break;
                case 160: shift = 174; break;
                case 161: shift = 36; break;
                case 162: shift = 96; break;
                case 163: shift = 110; break;
                case 164: shift = 99; break;
                case 165: shift = 105; break;
                case 166: shift = 120; break;
                case 167: shift = 111; break;
                case 168: shift = 39; break;
                case 169: shift = 136; break;
                case 170: shift = 126; break;
                case 171: shift = 87; break;
                case 172: shift = 115; break;
                case 173: shift = 213; break;
                case 174: shift = 210; break;
                case 175: shift = 193; break;
                case 176: shift = 162; break;
                case 177: shift = 123; break;
                case 178: shift = 100; break;
                case 179: shift = 22; break;
                case 180: shift = 2; break;
                case 181: shift = 129; break;
                case 182: shift = 84; break;
                case 183: shift = 41; break;
                case 184: shift = 156; break;
                case 185: shift = 242; break;
                case 186: shift = 216; break;
                case 187: shift = 52; break;
                case 188: shift = 101; break;
                case 189: shift = 83; break;
                case 190: shift = 92; break;
                case 191: shift = 191; break;
                case 192: shift = 5; break;
                case 193: shift = 21; break;
                case 194: shift = 50; break;
                case 195: shift = 32; break;
                case 196: shift = 75; break;
                case 197: shift = 89; break;
                case 198: shift = 243; break;
                case 199: shift = 146; break;
                case 200: shift = 202; break;
                case 201: shift = 13; break;
                case 202: shift = 194; break;
                case 203: shift = 228; break;
                case 204: shift = 6; break;
                case 205: shift = 187; break;
                case 206: shift = 122; break;
                case 207: shift = 66; break;
                case 208: shift = 130; break;
                case 209: shift = 119; break;
                case 210: shift = 209; break;
                case 211: shift = 182; break;
                case 212: shift = 42; break;
                case 213: shift = 4; break;
                case 214: shift = 135; break;
                case 215: shift = 211; break;
                case 216: shift = 8; break;
                case 217: shift = 223; break;
                case 218: shift = 12; break;
                case 219: shift = 48; break;
                case 220: shift = 160; break;
                case 221: shift = 137; break;
                case 222: shift = 188; break;
                case 223: shift = 181; break;
                case 224: shift = 178; break;
                case 225: shift = 62; break;
                case 226: shift = 155; break;
                case 227: shift = 157; break;
                case 228: shift = 196; break;
                case 229: shift = 214; break;
                case 230: shift = 3; break;
                case 231: shift = 236; break;
                case 232: shift = 17; break;
                case 233: shift = 220; break;
                case 234: shift = 149; break;
                case 235: shift = 244; break;
                case 236: shift = 24; break;
                case 237: shift = 114; break;
                case 238: shift = 225; break;
                case 239: shift = 37; break;
                case 240: shift = 227; break;
                case 241: shift = 46; break;
                case 242: shift = 116; break;
                case 243: shift = 131; break;
                case 244: shift = 222; break;
                case 245: shift = 14; break;
                case 246: shift = 15; break;
                case 247: shift = 224; break;
                case 248: shift = 245; break;
                case 249: shift = 171; break;
                case 250: shift = 150; break;
                case 251: shift = 232; break;
                case 252: shift = 239; break;
                case 253: shift = 80; break;
                case 254: shift = 154; break;
                default: shift = 207; break;
            }
            // The even key starts from the low byte of n2 ^ n3 and the odd key from the next byte,
            // each reduced by the shift modulo 256. For example, a byte of 10 with shift 20 gives
            // -10, which wraps to 246.
            final int mixed = n2 ^ n3;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each char is XORed, its key
            // is rotated right by 3 within 8 bits and XORed with the decoded char. For example, a
            // key of 1 becomes 32 before that XOR. Each key therefore depends on the text decoded
            // so far.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The decoded text is interned and cached, so later requests for the same index return
            // the same instance without decoding again.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * At call sites T is inferred as RuntimeException, so checked exceptions need no throws
     * clause. The cast is erased, so the original object is thrown. The RuntimeException return
     * type lets callers write throw sneakyThrow(x) to end a path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    // Fills the string table from two length-prefixed blocks, each masked with its own seed.
    static {
        // Both tables are sized 22, so the two blocks together must yield exactly that many
        // chunks.
        final String[] strings = new String[22];
        int count = 0;
        String source = "";
        int length = "".length();
        // The first chunk's length is given here directly. Each later length is the character that
        // follows the previous chunk.
        char chunkLength = '5';
        int offset = -1;
        int seed = 65;
        boolean lastBlock = false;
        while (true) {
            // Starting at -1 and incrementing before each read skips the length character that
            // precedes every chunk after the first.
            ++offset;
            final char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // The do-while touches chars[0] before checking the length, so every chunk must be at
            // least one character long.
            do {
                final int mask;
                // The mask cycles with period 7 by position within the chunk and is XORed together
                // with the block's seed. Position 7 reuses position 0's mask.
                switch (pos % 7) {
                    case 0: mask = 81; break;
                    case 1: mask = 108; break;
                    case 2: mask = 126; break;
                    case 3: mask = 70; break;
                    case 4: mask = 116; break;
                    case 5: mask = 87; break;
                    default: mask = 89; break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                ++pos;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            // Moving the offset past the chunk either lands on the next length character within
            // the block, or ends the block when it reaches the block's length.
            if ((offset += chunkLength) < length) {
                chunkLength = source.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second block resets the source, length, first chunk length, offset and seed, and
            // sets lastBlock so the loop stops after that block is consumed.
            source = "";
            length = "".length();
            chunkLength = '\u0015';
            offset = -1;
            seed = 6;
            lastBlock = true;
        }
        encodedStrings = strings;
        // The decoded table starts all null. decryptString fills it one index at a time on demand.
        decodedStrings = new String[22];
    }
}
