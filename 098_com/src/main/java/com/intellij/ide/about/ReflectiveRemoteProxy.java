/*
 * Sets up a remote proxy object and writes text and flag values into properties, routing most
 * calls through ReflectionAccessor lookups keyed by a numeric id plus a long key. The constructor
 * checks its five object arguments and passes a derived key to the superclass. It then stores the
 * executor, builds a RemoteProxy and invokes a looked-up method with a long key split into its top
 * 16 bits, middle 32 bits and low 16 bits. synchronizeState builds a state list and records a flag
 * and a current value. Under a lock on a BindingSpec it then issues a request whose completion
 * callback writes either a converted result or an error description back into properties. Strings
 * come from a small encoded table that the static initializer unpacks and decodeString decodes on
 * demand, and reflective failures are rethrown unchecked, with InvocationTargetException replaced
 * by its cause.
 */
package com.intellij.ide.about;

import com.intellij.account.actions.ActionCallback2;
import com.intellij.ide.core.OnlineContext;
import com.intellij.ide.consent.ConnectionInfo;
import com.intellij.ide.dialogs.BindingSpec;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.dialogs.MessageFormatter;
import com.intellij.ide.dialogs.RemoteProxy;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Extends RemoteProxyBase and implements Handler; apart from its two declared fields, the shown
 * code works mostly through fields and methods reached by reflective lookup.
 */
public class ReflectiveRemoteProxy extends RemoteProxyBase implements Handler {

    /**
     * Executor passed in as the usage argument; the constructor assigns it once.
     */
    @NotNull
    private final Executor executor;
    /**
     * RemoteProxy instance the constructor creates from consent, store, handlerKey and online.
     */
    @NotNull
    private RemoteProxy handler;

    /**
     * Validates the five object arguments before calling super, then finishes setup inside a try
     * block so any reflective failure leaves as an unchecked throw; rnd is the seed from which
     * every key and reflective lookup in the constructor is derived.
     */
    public ReflectiveRemoteProxy(
        @NotNull OnlineContext online,
        @NotNull long rnd,
        @NotNull BindingSpec store,
        @NotNull ConnectionInfo consent,
        @NotNull Executor usage,
        @NotNull LicenseContext license
    ) {
        long superKey = rnd ^ 0x51ece10a64a7L;
        long handlerKey = rnd ^ 0x51b5dd083d6cL;
        long configureKey = rnd ^ 0x5a87ee6f2effL;
        // Splits configureKey into the top 16 bits, bits 16 to 47 as an int, and the low 16 bits;
        // e.g. 0x0001_00000002_0003 gives 1, 2 and 3. configure rebuilds a long from parts in
        // exactly this layout, so changing a shift here breaks that round trip.
        int configureHigh = (int) (configureKey >>> 48);
        int configureMiddle = (int) (configureKey << 16 >>> 32);
        int configureLow = (int) (configureKey << 48 >>> 48);
        // Each null check hands failWithMessage the argument's position, 0 for online through 4
        // for license; failWithMessage always throws, so a null never reaches super or the fields.
        if (online == null) {
            failWithMessage(0);
        }
        if (store == null) {
            failWithMessage(1);
        }
        if (consent == null) {
            failWithMessage(2);
        }
        if (usage == null) {
            failWithMessage(3);
        }
        if (license == null) {
            failWithMessage(4);
        }
        // Runs only after all five checks pass; the superclass gets superKey, not rnd, and its
        // arguments come in a different order from the constructor's own, with store before the
        // key and consent and license after it.
        super(online, store, superKey, consent, license);
        // From here every step can fail reflectively; the two catch clauses rethrow the underlying
        // cause unchecked so callers see the real exception rather than a wrapper.
        try {
            this.executor = usage;
            // handlerKey is passed along with consent, store and online, the same objects the
            // superclass received.
            RemoteProxy remoteProxy = new RemoteProxy(consent, store, handlerKey, online);
            // the handler field is assigned through the reflection accessor
            ReflectionAccessor.field(-2484692588088644346L, rnd).set(this, remoteProxy);
            // The char cast keeps the top 16 bits intact because they fit in a char exactly; the
            // middle and low parts go as ints.
            Object[] arguments = ReflectionAccessor.args((char) configureHigh, configureMiddle, configureLow);
            // Looked up from a fixed id together with rnd and invoked on this; any exception it
            // throws arrives wrapped in InvocationTargetException, which the first catch unwraps.
            Method configure = ReflectionAccessor.method(-2483871393467121411L, rnd);
            configure.invoke(this, arguments);
        } catch (InvocationTargetException e) {
            // Rethrows the exception the invoked method itself threw, not the reflective wrapper.
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable thrown) {
            // Any other failure, including lookup or access errors, is rethrown as is without
            // being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds a long key from three parts and derives three further keys from it. It then writes
     * a series of property values on this through one looked-up method: false, the concatenated
     * item texts, false again, an empty string, optionally true, and finally the concatenated item
     * details. An early return in the flag check skips the last two writes.
     */
    private void configure(char keyHigh, int keyMiddle, int keyLow) {
        try {
            // keyHigh goes to bits 48 to 63; keyMiddle is sign-widened, shifted left 32 then right
            // 16 unsigned so only its 32 bits land in bits 16 to 47; keyLow shifted left then
            // right by 48 keeps only its low 16 bits. Parts 1, 2, 3 give 0x0001000000020003.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // propertyKey and itemsKey are split the same way as in the constructor because the
            // invoked methods take them as char, int, int, while checkKey stays a whole long.
            long propertyKey = key ^ 0x1ce0420bd6f8L;
            int propertyHigh = (int) (propertyKey >>> 48);
            int propertyMiddle = (int) (propertyKey << 16 >>> 32);
            int propertyLow = (int) (propertyKey << 48 >>> 48);
            long itemsKey = key ^ 0x3bcf85007a81L;
            int itemsHigh = (int) (itemsKey >>> 48);
            int itemsMiddle = (int) (itemsKey << 16 >>> 32);
            int itemsLow = (int) (itemsKey << 48 >>> 48);
            long checkKey = key ^ 0x4b40dec3c6e7L;

            // First write: a value read from a static field, the propertyKey parts and false,
            // passed to the method found under the id that every write in this method uses.
            Object[] arguments = ReflectionAccessor.args(ReflectionAccessor.field(-924980879727920325L, key)
                    .get(null), (char) propertyHigh, propertyMiddle, propertyLow, Boolean.valueOf(false));
            Method setProperty = ReflectionAccessor.method(-956381427117574382L, key);
            setProperty.invoke(this, arguments);

            // joins the text of every item into one property value
            Object property = ReflectionAccessor.field(-925205701587235472L, key).get(null);
            // The item source is read from an instance field of this, while the target property
            // comes from a static field; both are read afresh for each use.
            Object source = ReflectionAccessor.field(-941161725601660669L, key).get(this);
            Object[] itemsArguments = ReflectionAccessor.args((char) itemsHigh, itemsMiddle, itemsLow);
            Method items = ReflectionAccessor.method(-902936398011431132L, key);
            // Items are requested with the itemsKey parts; the result is passed alone to a static
            // method, and what that returns is then mapped with MessageFormatter::getText and
            // joined.
            Object itemList = items.invoke(source, itemsArguments);
            Object[] streamArguments = ReflectionAccessor.args(itemList);
            Method stream = ReflectionAccessor.method(-967490580169530652L, key);
            Object itemStream = stream.invoke(null, streamArguments);
            // The cast gives the method reference a functional target type; without one it cannot
            // be passed where a plain object is expected.
            Object[] mapArguments = ReflectionAccessor.args((Function<MessageFormatter, String>) MessageFormatter::getText);
            Method map = ReflectionAccessor.method(-967509372503678613L, key);
            Object texts = map.invoke(itemStream, mapArguments);
            // An empty delimiter means the item texts are concatenated with nothing between them.
            Object[] joinArguments = ReflectionAccessor.args("");
            Method join = ReflectionAccessor.method(-1000297365458903655L, key);
            Object joined = join.invoke(texts, joinArguments);
            // The joined result is cast to String before the write, so a non-string result fails
            // here with ClassCastException, which the outer catch rethrows.
            arguments = ReflectionAccessor.args(property, (char) propertyHigh, propertyMiddle, propertyLow, (String) joined);
            setProperty = ReflectionAccessor.method(-956381427117574382L, key);
            setProperty.invoke(this, arguments);

            // Writes false to the property read from a second static field; the flag check below
            // may later set that same property to true.
            arguments = ReflectionAccessor.args(ReflectionAccessor.field(-925000564392246874L,
                    key).get(null), (char) propertyHigh, propertyMiddle, propertyLow, Boolean.valueOf(false));
            setProperty = ReflectionAccessor.method(-956381427117574382L, key);
            setProperty.invoke(this, arguments);

            // The flag is read before the empty-string write, and only the check below uses it.
            int flag = CallGuard.primaryFlag();
            // Sets to an empty string the property that the details text later overwrites; if the
            // method returns early below, the empty string remains.
            arguments = ReflectionAccessor.args(ReflectionAccessor.field(-923692856710015385L,
                    key).get(null), (char) propertyHigh, propertyMiddle, propertyLow, "");
            setProperty = ReflectionAccessor.method(-956381427117574382L, key);
            setProperty.invoke(this, arguments);

            try {
                // Four cases: keyLow 0 with flag 0 returns with no details; keyLow 0 with a
                // nonzero flag writes true, then details; keyLow positive with flag 0 skips this
                // block and goes to details; keyLow positive with a nonzero flag lets the check
                // with checkKey decide. A keyLow built like the constructor's low part lies in 0
                // to 65535, so the first test holds only for zero.
                if (keyLow <= 0 || flag != 0) {
                    boolean enabled = flag != 0;
                    if (keyLow > 0) {
                        Object[] checkArguments = ReflectionAccessor.args(checkKey);
                        Method check = ReflectionAccessor.method(-963714011570692203L, key);
                        // The check result is unboxed, so a null return throws
                        // NullPointerException, which the outer catch rethrows unchanged.
                        enabled = ((Boolean) check.invoke(null, checkArguments)).booleanValue();
                    }
                    if (!enabled) {
                        // Returning here skips both the true write and the details write.
                        return;
                    }
                    arguments = ReflectionAccessor.args(ReflectionAccessor.field(-925000564392246874L,
                            key).get(null), (char) propertyHigh, propertyMiddle, propertyLow, Boolean.valueOf(true));
                    setProperty = ReflectionAccessor.method(-956381427117574382L, key);
                    setProperty.invoke(this, arguments);
                }
            } catch (IllegalArgumentException e) {
                // unwrap returns its argument, so the same IllegalArgumentException leaves; the
                // outer catch rethrows that same object again.
                throw unwrap(e);
            }

            // Second pass of the same pipeline, except that each item contributes
            // MessageFormatter::getDetails; it requests the items again instead of reusing the
            // earlier list, and writes to the property that was set to an empty string above.
            Object detailsProperty = ReflectionAccessor.field(-923692856710015385L, key).get(null);
            Object detailsSource = ReflectionAccessor.field(-941161725601660669L, key).get(this);
            Object[] detailsItemsArguments = ReflectionAccessor.args((char) itemsHigh, itemsMiddle, itemsLow);
            Method detailsItems = ReflectionAccessor.method(-902936398011431132L, key);
            Object detailsItemList = detailsItems.invoke(detailsSource, detailsItemsArguments);
            Object[] detailsStreamArguments = ReflectionAccessor.args(detailsItemList);
            Method detailsStream = ReflectionAccessor.method(-967490580169530652L, key);
            Object detailsItemStream = detailsStream.invoke(null, detailsStreamArguments);
            Object[] detailsMapArguments = ReflectionAccessor.args((Function<MessageFormatter, String>) MessageFormatter::getDetails);
            Method detailsMap = ReflectionAccessor.method(-967509372503678613L, key);
            Object detailsTexts = detailsMap.invoke(detailsItemStream, detailsMapArguments);
            Object[] detailsJoinArguments = ReflectionAccessor.args("");
            Method detailsJoin = ReflectionAccessor.method(-1000297365458903655L, key);
            Object detailsJoined = detailsJoin.invoke(detailsTexts, detailsJoinArguments);
            arguments = ReflectionAccessor.args(detailsProperty, (char) propertyHigh, propertyMiddle, propertyLow,
                    (String) detailsJoined);
            setProperty = ReflectionAccessor.method(-956381427117574382L, key);
            setProperty.invoke(this, arguments);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses the request state from one flag, reports a second flag, records a current value,
     * then issues a request under a lock and attaches a completion callback that writes either a
     * result or an error description through the same reflective writer pattern.
     */
    @Override
    public void synchronizeState() {
        try {
            // Uses a fixed key, not one derived from the constructor's rnd; every derived key and
            // lookup below starts from it.
            long key = 101575448257848L;
            long flagKey = key ^ 0x755a698d3347L;
            long reportKey = key ^ 0x3cc23479beb2L;
            long propertyKey = key ^ 0xd151116c37aL;
            int propertyHigh = (int) (propertyKey >>> 48);
            int propertyMiddle = (int) (propertyKey << 16 >>> 32);
            int propertyLow = (int) (propertyKey << 48 >>> 48);
            long requestKey = key ^ 0x73ef0ccc4c50L;
            int requestHigh = (int) (requestKey >>> 48);
            int requestMiddle = (int) (requestKey << 16 >>> 32);
            int requestLow = (int) (requestKey << 48 >>> 48);
            // Raw List holding whichever list the branch below produces; it is later sent as the
            // last request argument.
            List state;
            try {
                Object[] firstFlagArguments = ReflectionAccessor.args(flagKey,
                        ReflectionAccessor.field(-1825119761406300487L, key).get(null));
                Method isFirstFlagSet = ReflectionAccessor.method(-1790258733553434065L, key);
                Object firstFlagSet = isFirstFlagSet.invoke(this, firstFlagArguments);
                // When the first flag is set, a static factory builds the state from a decoded
                // string; otherwise a no-argument factory supplies it. The cast unboxes, so a null
                // flag result throws NullPointerException here.
                if ((Boolean) firstFlagSet) {
                    // Both leading arguments are int expressions mixing a constant with a char
                    // cast; decodeString XORs the first one with the seed to pick a table slot.
                    Object[] stateArguments = ReflectionAccessor.args(decodeString(-528343170 - -(char) -24952,
                            -528343170 - -(char) -12764, (int) key));
                    Method createState = ReflectionAccessor.method(-1788261576317607128L, key);
                    state = (List) createState.invoke(null, stateArguments);
                } else {
                    Object[] noStateArguments = ReflectionAccessor.noArgs();
                    Method createEmptyState = ReflectionAccessor.method(-1991277595419116448L, key);
                    state = (List) createEmptyState.invoke(null, noStateArguments);
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // Queries the flag method again with the same flagKey but a different static field.
            Object[] flagArguments = ReflectionAccessor.args(flagKey,
                    ReflectionAccessor.field(-1825174912269003740L, key).get(null));
            Method isFlagSet = ReflectionAccessor.method(-1790258733553434065L, key);
            Object flagSet = isFlagSet.invoke(this, flagArguments);
            // The Boolean cast passes a null flag result on as null instead of failing here; the
            // static report call also gets reportKey.
            Object[] reportArguments = ReflectionAccessor.args((Boolean) flagSet, reportKey);
            Method report = ReflectionAccessor.method(-1795455965762795245L, key);
            report.invoke(null, reportArguments);
            // The current value comes from a static no-argument method and is written to a
            // static-field property with the propertyKey parts.
            Object property = ReflectionAccessor.field(-1799457776874207619L, key).get(null);
            Object[] emptyArguments = ReflectionAccessor.noArgs();
            Method currentValue = ReflectionAccessor.method(-1765767169093655629L, key);
            Object value = currentValue.invoke(null, emptyArguments);
            Object[] propertyArguments = ReflectionAccessor.args(property, (char) propertyHigh, propertyMiddle,
                    propertyLow, value);
            Method setProperty = ReflectionAccessor.method(-1785587238629989744L, key);
            setProperty.invoke(this, propertyArguments);
            // Locks on the BindingSpec read from an instance field, so creating the request and
            // registering its callback happen as one step for any other code synchronized on the
            // same object. The lock is released once registration returns, not when the request
            // completes.
            synchronized ((BindingSpec) ReflectionAccessor.field(-1769277413716601727L, key)
                    .get(this)) {
                Object requester = ReflectionAccessor.field(-1803179055749785989L, key).get(this);
                // The state list chosen above follows the requestKey parts as the last argument.
                Object[] requestArguments = ReflectionAccessor.args((char) requestHigh, requestMiddle, requestLow, state);
                Method request = ReflectionAccessor.method(-1803253221607379856L, key);
                Object pending = request.invoke(requester, requestArguments);
                // the callback stores the result, or the error if the request failed
                Object[] completionArguments = ReflectionAccessor.args((BiConsumer<ActionCallback2, Throwable>) (result, error) -> {
                    try {
                        // The callback uses its own fixed key for all of its lookups; this inside
                        // the lambda is the enclosing proxy.
                        long callbackKey = 10345741418998L;
                        long valueKey = callbackKey ^ 0x581c3faa27b4L;
                        int valueHigh = (int) (valueKey >>> 48);
                        int valueMiddle = (int) (valueKey << 16 >>> 32);
                        int valueLow = (int) (valueKey << 48 >>> 48);
                        long resetKey = callbackKey ^ 0x3bf6947f0313L;
                        long errorKey = callbackKey ^ 0xf81370219dcL;
                        // The guard is read anew on each completion; only a value of 0 enables the
                        // success and clearing path.
                        int guard = CallGuard.secondaryFlag();
                        try {
                            // Three outcomes: guard 0 with no error converts and writes the
                            // result, calls reset with null and resetKey, and returns; guard 0
                            // with an error writes the conversion of null and then falls through
                            // to the error write; a nonzero guard goes straight to the error
                            // write, even when error is null.
                            if (guard == 0) {
                                if (error == null) {
                                    Object target = ReflectionAccessor.field(272854422150030003L, callbackKey)
                                            .get(null);
                                    Object[] conversionArguments = ReflectionAccessor.args(result);
                                    Method convert = ReflectionAccessor.method(267478858354983340L, callbackKey);
                                    Object converted = convert.invoke(null, conversionArguments);
                                    Object[] assignArguments = ReflectionAccessor.args(target, (char) valueHigh,
                                            valueMiddle, valueLow, converted);
                                    Method assign = ReflectionAccessor.method(285420938240050782L, callbackKey);
                                    assign.invoke(this, assignArguments);
                                    Object[] resetArguments = ReflectionAccessor.args(ReflectionAccessor.field(266643956929408947L,
                                            callbackKey).get(null), null, resetKey);
                                    Method reset = ReflectionAccessor.method(269794637310891967L, callbackKey);
                                    reset.invoke(this, resetArguments);
                                    return;
                                }
                                // With an error, the first target gets the conversion of null, and
                                // the error description then goes to a second target, the one the
                                // success path passes to reset.
                                Object target = ReflectionAccessor.field(272854422150030003L, callbackKey).get(null);
                                Object[] conversionArguments = ReflectionAccessor.args(null);
                                Method convert = ReflectionAccessor.method(267478858354983340L, callbackKey);
                                Object converted = convert.invoke(null, conversionArguments);
                                Object[] assignArguments = ReflectionAccessor.args(target, (char) valueHigh,
                                        valueMiddle, valueLow, converted);
                                Method assign = ReflectionAccessor.method(285420938240050782L, callbackKey);
                                assign.invoke(this, assignArguments);
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                        // The description comes from a static method given errorKey and the
                        // throwable.
                        Object errorTarget = ReflectionAccessor.field(266643956929408947L, callbackKey).get(null);
                        Object[] errorArguments = ReflectionAccessor.args(errorKey, error);
                        Method describeError = ReflectionAccessor.method(269750371727383911L, callbackKey);
                        Object description = describeError.invoke(null, errorArguments);
                        Object[] assignArguments = ReflectionAccessor.args(errorTarget, (char) valueHigh, valueMiddle,
                                valueLow, description);
                        Method assign = ReflectionAccessor.method(285420938240050782L, callbackKey);
                        assign.invoke(this, assignArguments);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, ReflectionAccessor.field(-1803057523504674269L, key).get(this));
                Method whenComplete = ReflectionAccessor.method(-1765563121822537840L, key);
                // Registration happens inside the lock; the callback body itself takes no lock.
                whenComplete.invoke(pending, completionArguments);
            }
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // reports a null argument by its index
    private static void failWithMessage(int argumentIndex) {
        // The message format and every option string come from decodeString with the fixed seed
        // ek; only optionArgs[0] depends on the index.
        final long ek = 122657424381115L;
        // When this guard is nonzero the switch is skipped and optionArgs[0] is still null when
        // formatted.
        final int g = CallGuard.secondaryFlag();
        final String formatMessage =
            decodeString(1748342730 + 14266, 1748342730 + 26341, (int) ek);
        final Object[] optionArgs = new Object[3];
        if (g == 0) {
            // Indexes 1 to 4 each select their own string; 0 and any other value share the
            // default.
            switch (argumentIndex) {
                case 1:
                    optionArgs[0] =
                        decodeString(1748342730 + 14268, 1748342730 - 1469, (int) ek);
                    break;
                case 2:
                    optionArgs[0] =
                        decodeString(1748342730 + 14263, -1748342730 - 23706, (int) ek);
                    break;
                case 3:
                    optionArgs[0] =
                        decodeString(1748342730 + 14262, 1748342730 + 10265, (int) ek);
                    break;
                case 4:
                    optionArgs[0] =
                        decodeString(1748342730 + 14265, -1748342730 - 21023, (int) ek);
                    break;
                default:
                    optionArgs[0] = decodeString(1748342730 + 14269, 1748342730 + 6043, (int) ek);
            }
        }
        optionArgs[1] =
            decodeString(1748342730 + 14264, 1748342730 - 4439, (int) ek);
        optionArgs[2] =
            decodeString(1748342730 + 14275, -1748342730 - 20003, (int) ek);
        // Always throws, so callers never continue past a failed check; the exception is unchecked
        // and needs no throws clause.
        throw new IllegalArgumentException(
            String.format(
                formatMessage,
                optionArgs
            )
        );
    }

    /**
     * Returns the same exception it receives, letting call sites write throw unwrap(e) so the
     * compiler sees that path end.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
        return ex;
    }

    // decodes an entry of the string table on first use and caches it
    private static String decodeString(int current, int mask, final int seed) {
        // The slot index is current XOR seed XOR 23358, cut to 16 bits; each slot is decoded once
        // and then served from decodedStrings.
        final int border = ((current ^ seed ^ 23358) & 65535);
        final String source = decodedStrings[border];
        if (source == null) {
            // toCharArray yields a fresh array, so decoding in place leaves encodedStrings
            // untouched.
            final char[] source_ = encodedStrings[border].toCharArray();
            final int o;
        // The low byte of the first encoded char selects an offset o from a fixed 256-way table;
        // the same o is subtracted from both starting keys below.
        switch (source_[0] & 255) {
            case 0:  o = 213; break;
            case 1:  o = 50;  break;
            case 2:  o = 228; break;
            case 3:  o = 159; break;
            case 4:  o = 130; break;
            case 5:  o = 103; break;
            case 6:  o = 37;  break;
            case 7:  o = 207; break;
            case 8:  o = 161; break;
            case 9:  o = 140; break;
            case 10: o = 23;  break;
            case 11: o = 56;  break;
            case 12: o = 67;  break;
            case 13: o = 17;  break;
            case 14: o = 150; break;
            case 15: o = 245; break;
            case 16: o = 72;  break;
            case 17: o = 9;   break;
            case 18: o = 145; break;
            case 19: o = 51;  break;
            case 20: o = 128; break;
            case 21: o = 119; break;
            case 22: o = 10;  break;
            case 23: o = 210; break;
            case 24: o = 29;  break;
            case 25: o = 78;  break;
            case 26: o = 201; break;
            case 27: o = 166; break;
            case 28: o = 142; break;
            case 29: o = 225; break;
            case 30: o = 196; break;
            case 31: o = 2;   break;
            case 32: o = 236; break;
            case 33: o = 147; break;
            case 34: o = 27;  break;
            case 35: o = 153; break;
            case 36: o = 105; break;
            case 37: o = 187; break;
            case 38: o = 91;  break;
            case 39: o = 26;  break;
            case 40: o = 248; break;
            case 41: o = 75;  break;
            case 42: o = 152; break;
            case 43: o = 124; break;
            case 44: o = 188; break;
            case 45: o = 46;  break;
            case 46: o = 224; break;
            case 47: o = 206; break;
            case 48: o = 122; break;
            case 49: o = 102; break;
            case 50: o = 22;  break;
            case 51: o = 110; break;
            case 52: o = 60;  break;
            case 53: o = 165; break;
            case 54: o = 193; break;
            case 55: o = 177; break;
            case 56: o = 39;  break;
            case 57: o = 133; break;
            case 58: o = 144; break;
            case 59: o = 168; break;
            case 60: o = 143; break;
            case 61: o = 101; break;
            case 62: o = 214; break;
            case 63: o = 170; break;
            case 64: o = 240; break;
            case 65: o = 92;  break;
            case 66: o = 184; break;
            case 67: o = 135; break;
            case 68: o = 216; break;
            case 69: o = 254; break;
            case 70: o = 134; break;
            case 71: o = 6;   break;
            case 72: o = 68;  break;
            case 73: o = 114; break;
            case 74: o = 209; break;
            case 75: o = 55;  break;
            case 76: o = 7;   break;
            case 77: o = 76;  break;
            case 78: o = 32;  break;
            case 79: o = 80;  break;
            case 80: o = 11;  break;
            case 81: o = 106; break;
            case 82: o = 81;  break;
            case 83: o = 107; break;
            case 84: o = 208; break;
            case 85: o = 66;  break;
            case 86: o = 163; break;
            case 87: o = 38;  break;
            case 88: o = 220; break;
            case 89: o = 126; break;
            case 90: o = 251; break;
            case 91: o = 136; break;
            case 92: o = 113; break;
            case 93: o = 132; break;
            case 94: o = 176; break;
            case 95: o = 5;   break;
            case 96: o = 79;  break;
            case 97: o = 111; break;
            case 98: o = 82;  break;
            case 99: o = 54;  break;
            case 100: o = 149; break;
            case 101: o = 65;  break;
            case 102: o = 3;   break;
            case 103: o = 120; break;
            case 104: o = 246; break;
            case 105: o = 186; break;
            case 106: o = 247; break;
            case 107: o = 167; break;
            case 108: o = 189; break;
            case 109: o = 200; break;
            case 110: o = 180; break;
            case 111: o = 109; break;
            case 112: o = 85;  break;
            case 113: o = 230; break;
            case 114: o = 30;  break;
            case 115: o = 93;  break;
            case 116: o = 70;  break;
            case 117: o = 223; break;
            case 118: o = 84;  break;
            case 119: o = 195; break;
            case 120: o = 164; break;
            case 121: o = 115; break;
            case 122: o = 203; break;
            case 123: o = 211; break;
            case 124: o = 83;  break;
            case 125: o = 90;  break;
            case 126: o = 118; break;
            case 127: o = 71;  break;
            case 128: o = 182; break;
            case 129: o = 112; break;
            case 130: o = 235; break;
            case 131: o = 25;  break;
            case 132: o = 98;  break;
            case 133: o = 1;   break;
            case 134: o = 121; break;
            case 135: o = 131; break;
            case 136: o = 73;  break;
            case 137: o = 243; break;
            case 138: o = 117; break;
            case 139: o = 129; break;
            case 140: o = 123; break;
            case 141: o = 253; break;
            case 142: o = 249; break;
            case 143: o = 233; break;
            case 144: o = 99;  break;
            case 145: o = 89;  break;
            case 146: o = 61;  break;
            case 147: o = 69;  break;
            case 148: o = 88;  break;
            case 149: o = 252; break;
            case 150: o = 104; break;
            case 151: o = 148; break;
            case 152: o = 192; break;
            case 153: o = 64;  break;
            case 154: o = 20;  break;
            case 155: o = 95;  break;
            case 156: o = 158; break;
            case 157: o = 162; break;
            case 158: o = 52;  break;
            case 159: o = 43;  break;
            case 160: o = 44;  break;
            case 161: o = 34;  break;
            case 162: o = 173; break;
            case 163: o = 239; break;
            case 164: o = 15;  break;
            case 165: o = 172; break;
            case 166: o = 36;  break;
            case 167: o = 12;  break;
            case 168: o = 179; break;
            case 169: o = 14;  break;
            case 170: o = 218; break;
            case 171: o = 226; break;
            case 172: o = 57;  break;
            case 173: o = 160; break;
            case 174: o = 127; break;
            case 175: o = 48;  break;
            case 176: o = 19;  break;
            case 177: o = 232; break;
            case 178: o = 181; break;
            case 179: o = 62;  break;
            case 180: o = 234; break;
            case 181: o = 45;  break;
            case 182: o = 42;  break;
            case 183: o = 146; break;
            case 184: o = 21;  break;
            case 185: o = 174; break;
            case 186: o = 137; break;
            case 187: o = 77;  break;
            case 188: o = 125; break;
            case 189: o = 4;   break;
            case 190: o = 100; break;
            case 191: o = 219; break;
            case 192: o = 197; break;
            case 193: o = 40;  break;
            case 194: o = 237; break;
            case 195: o = 33;  break;
            case 196: o = 191; break;
            case 197: o = 139; break;
            case 198: o = 94;  break;
            case 199: o = 47;  break;
            case 200: o = 221; break;
            case 201: o = 157; break;
            case 202: o = 194; break;
            case 203: o = 185; break;
            case 204: o = 231; break;
            case 205: o = 13;  break;
            case 206: o = 244; break;
            case 207: o = 169; break;
            case 208: o = 28;  break;
            case 209: o = 199; break;
            case 210: o = 16;  break;
            case 211: o = 151; break;
            case 212: o = 24;  break;
            case 213: o = 116; break;
            case 214: o = 212; break;
            case 215: o = 8;   break;
            case 216: o = 108; break;
            case 217: o = 229; break;
            case 218: o = 35;  break;
            case 219: o = 31;  break;
            case 220: o = 204; break;
            case 221: o = 178; break;
            case 222: o = 155; break;
            case 223: o = 238; break;
            case 224: o = 227; break;
            case 225: o = 215; break;
            case 226: o = 0;   break;
            case 227: o = 87;  break;
            case 228: o = 154; break;
            case 229: o = 217; break;
            case 230: o = 175; break;
            case 231: o = 241; break;
            case 232: o = 74;  break;
            case 233: o = 242; break;
            case 234: o = 53;  break;
            case 235: o = 255; break;
            case 236: o = 222; break;
            case 237: o = 41;  break;
            case 238: o = 59;  break;
            case 239: o = 86;  break;
            case 240: o = 190; break;
            case 241: o = 63;  break;
            case 242: o = 96;  break;
            case 243: o = 156; break;
            case 244: o = 97;  break;
            case 245: o = 250; break;
            case 246: o = 171; break;
            case 247: o = 138; break;
            case 248: o = 18;  break;
            case 249: o = 58;  break;
            case 250: o = 205; break;
            case 251: o = 183; break;
            case 252: o = 198; break;
            case 253: o = 49;  break;
            case 254: o = 141; break;
            default: o = 202;
        }
            // Starting keys come from the low and high bytes of mask XOR seed, each minus o modulo
            // 256; a low byte of 10 with o of 213 gives 10 - 213 + 256 = 53.
            int k_ = (mask ^ seed) & 255;
            k_ = (k_ >= o) ? (k_ - o) : (k_ - o + 256);
            int k__ = ((mask ^ seed) & 65535) >>> 8;
            k__ = (k__ >= o) ? (k__ - o) : (k__ - o + 256);
            // Even positions use the first key and odd positions the second; after each char is
            // XORed, its key is rotated right by 3 within 8 bits and mixed with the decoded char,
            // so each output depends on the earlier chars of the same parity. A key of 1 rotates
            // to 32.
            for (int mbyte = 0; mbyte < source_.length; mbyte++) {
                if (mbyte % 2 != 0) {
                    source_[mbyte] ^= (char) k__;
                    k__ = ((k__ >>> 3 | k__ << 5) ^ source_[mbyte]) & 255;
                }
                else {
                    source_[mbyte] ^= (char) k_;
                    k_ = ((k_ >>> 3 | k_ << 5) ^ source_[mbyte]) & 255;
                }
            }
            // Interning lets equal decoded strings share one instance.
            decodedStrings[border] = new String(source_).intern();
        }
        // Returns the cached entry, so later calls for the same slot ignore mask and seed.
        return decodedStrings[border];
    }

    /**
     * Raw chunks unpacked by the static initializer, nine entries, indexed by decodeString's slot.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with the same nine slots; an entry stays null until its slot is first decoded.
     */
    private static final String[] decodedStrings;
    // unpacks the string table; every chunk after the first is preceded by its length
    static {
        // Nine slots; count advances by one per chunk across both blocks.
        String[] strings = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Starting length of the first block's first chunk; the second block's starting length is
        // set in the reset below.
        char chunkLength = '\u0011';
        int position = -1;
        // Each block has its own key, 13 for the first and 11 for the second, combined below with
        // a cycling mix value.
        int chunkKey = 13;
        boolean lastBlock = false;
        while (true) {
            // position starts at -1 and is incremented first, so the first chunk begins at 0 and
            // each later chunk begins just past its length char.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mix;
                // The mix cycles through seven constants by index mod 7, so chars 0 and 7 of a
                // chunk are XORed with the same value, chunkKey ^ mix.
                switch (index % 7) {
                    case 0:
                        mix = 98;
                        break;
                    case 1:
                        mix = 28;
                        break;
                    case 2:
                        mix = 90;
                        break;
                    case 3:
                        mix = 63;
                        break;
                    case 4:
                        mix = 81;
                        break;
                    case 5:
                        mix = 85;
                        break;
                    default:
                        mix = 82;
                        break;
                }
                // In the first block, index 0 is XORed with 13 ^ 98 = 111.
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mix));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // position now points at the char just after the chunk; while that is inside the text
            // it is read as the next length, and the loop's increment steps past it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Once the second block is used up the arrays are published and the loop ends; after
            // the first block, the variables are reset for the second.
            if (lastBlock) {
                encodedStrings = strings;
                decodedStrings = new String[9];
                break;
            }
            // Reset for the second block: new text, a starting length of 0x18, key 11, and
            // lastBlock set so the next time the text runs out the loop ends.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            chunkKey = 11;
            lastBlock = true;
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause at the call
     * site; the method never returns, and its RuntimeException return type lets callers write
     * throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
