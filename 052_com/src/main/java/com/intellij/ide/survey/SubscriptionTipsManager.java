/*
 * Builds the list of subscription tip items for a subscription service and loads tips on request.
 * The constructor derives several keys from the one it receives, asks the ActionSource for its
 * current Item, and creates a BrowserRequestHandler. It then builds the item list and passes each
 * item's name with false to an object held in a field, and finishes with a refresh call. Almost
 * every field access and call goes through the Field or Method that ReflectionHelper returns for a
 * numeric id and a key. call and sneakyThrow pass any failure up unchanged. Text comes from
 * decryptString, which decodes entries of the table built in the static block and caches them.
 */
package com.intellij.ide.survey;

import static com.intellij.ide.subscription.licensing.ReflectionHelper.args;
import static com.intellij.ide.subscription.licensing.ReflectionHelper.field;
import static com.intellij.ide.subscription.licensing.ReflectionHelper.method;
import static com.intellij.ide.subscription.licensing.ReflectionHelper.noArgs;

import com.intellij.account.model.ComponentItem;
import com.intellij.ide.subscription.Item;
import com.intellij.ide.subscription.ProjectContext;
import com.intellij.ide.binding.Kind;
import com.intellij.ide.binding.RemoteService;
import com.intellij.ide.browser.ActionOwner;
import com.intellij.ide.browser.ActionSource;
import com.intellij.ide.browser.BrowserRequestHandler;
import com.intellij.ide.stats.CloseOption;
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

public final class SubscriptionTipsManager extends AbstractSubscriptionService implements SubscriptionCallback {
    private static final Logger LOG;
    /**
     * Set once in the constructor, and true only when the Item the handler reports as current
     * equals the constructor's item.
     */
    private final boolean subscribed;
    /**
     * Set once in the constructor from a reflective call on the handler that takes the item and a
     * key split into three parts.
     */
    private final boolean tipsAvailable;
    @NotNull
    private final Executor executor;
    @NotNull
    private BrowserRequestHandler requestHandler;
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * A LinkedHashMap, so any walk over its entries follows the order in which names were first
     * put.
     */
    private final Map<String, Boolean> flags = new LinkedHashMap<>();
    /**
     * Built once in the constructor by the reflective call that takes the item, the handler and
     * the three key parts.
     */
    private final List<SubscriptionItem> items;
    private final boolean enabled;
    /**
     * Holds the strings produced by the static block, in the order they were decoded;
     * decryptString reads from it.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache with the same 22 slots as the table; a null slot means decryptString has not yet
     * decoded that entry.
     */
    private static final String[] decryptedStrings;

    static {
        // Decodes the encrypted string table, chunk by chunk.
        String[] table = new String[22];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '5';
        // Starts at -1 because the loop increments position before each read. After that, each
        // increment steps past the length character that ends the previous chunk.
        int position = -1;
        int key = 30;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt repeats with period 7, and each character is XORed with key ^ salt. For
                // example, with key 30, index 0 uses 30 ^ 7 = 25 and index 1 uses 30 ^ 45 = 51.
                switch (index % 7) {
                    case 0:
                        salt = 7;
                        break;
                    case 1:
                        salt = 45;
                        break;
                    case 2:
                        salt = 76;
                        break;
                    case 3:
                        salt = 23;
                        break;
                    case 4:
                        salt = 10;
                        break;
                    case 5:
                        salt = 102;
                        break;
                    default:
                        salt = 107;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            // Interning makes the stored entry the same instance as any equal string elsewhere in
            // the JVM.
            table[count++] = new String(chars).intern();
            // If data remains after this chunk, the character at the new position gives the length
            // of the next chunk, and the loop reads on from there.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // lastPart is set only when the second source begins, so the loop handles exactly two
            // sources.
            if (lastPart) {
                break;
            }
            // Switches to the second source with its own key (12) and first chunk length (21), and
            // resets position to -1 for the same skip-by-one rule.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            key = 12;
            lastPart = true;
        }
        encryptedStrings = table;
        decryptedStrings = new String[22];
        // The logger is created after both string arrays are assigned.
        LOG = Logger.getInstance(SubscriptionTipsManager.class);
    }

    /**
     * Because checkConstructorArguments runs inside the super call, a null argument fails before
     * AbstractSubscriptionService is initialised. The body then sets the final fields in order and
     * ends with the refresh call.
     */
    public SubscriptionTipsManager(@NotNull ProjectContext project,
                                   @NotNull Item item,
                                   @NotNull ActionSource handler,
                                   @NotNull RemoteService remoteService,
                                   @NotNull Executor executor,
                                   @NotNull long key,
                                   @NotNull ApplicationInfoEx appInfo,
                                   @NotNull ActionOwner actionOwner) {
        super(project, item, handler, remoteService,
                checkConstructorArguments(project, item, handler, remoteService, executor, appInfo, actionOwner, key),
                actionOwner);
        try {
            // Each purpose gets its own key by XORing the incoming key with a fixed constant. Some
            // of these keys are passed whole, and others are split into three parts for methods
            // that take them that way.
            long subscriptionKey = key ^ 0x16ff8870bbedL;
            long tipsKey = key ^ 0x554f7ef89ef4L;
            // Split of a 48-bit key such as 0x123456789ABC: the high part is bits 32 and up
            // (0x1234), the middle is bits 16–31 (0x5678), and the low part is bits 0–15 (0x9ABC).
            int tipsHigh = (int) (tipsKey >>> 32);
            int tipsMiddle = (int) (tipsKey << 32 >>> 48);
            int tipsLow = (int) (tipsKey << 48 >>> 48);
            long requestKey = key ^ 0x17c2305782d3L;
            long itemsKey = key ^ 0x3f33d525a317L;
            int itemsHigh = (int) (itemsKey >>> 32);
            int itemsMiddle = (int) (itemsKey << 32 >>> 48);
            int itemsLow = (int) (itemsKey << 48 >>> 48);
            long enabledKey = key ^ 0x453f905f8ca4L;
            long refreshKey = key ^ 0x5e55a9e51b97L;
            // Asks the handler for its current Item using subscriptionKey; the equality test below
            // turns that into the subscribed flag.
            Item currentItem = (Item) call(handler, args(subscriptionKey), method(-2081597505905934168L, key));
            subscribed = item.equals(currentItem);
            tipsAvailable = (Boolean) call(handler, args(item, tipsHigh, (short) tipsMiddle, tipsLow),
                    method(-2135418312021205044L, key));
            this.executor = executor;
            // The request handler is built from the remote service, its own key, the handler and
            // the item, then stored into a field of this through the reflective set on the next
            // line.
            BrowserRequestHandler browserRequestHandler = new BrowserRequestHandler(remoteService, requestKey, handler, item);
            field(-2134723939310547197L, key).set(this, browserRequestHandler);
            this.appInfo = appInfo;
            // Passes the item, high part, handler, middle part and low part, which is the same
            // order that buildItems declares.
            List list = (List) call(this, args(item, itemsHigh, handler, (short) itemsMiddle, itemsLow),
                    method(-2135525836990742631L, key));
            items = list;
            ((List) field(-2135247501704723132L, key).get(this)).forEach((Consumer<SubscriptionItem>) subscriptionItem -> {
                try {
                    long lambdaKey = 1991506524767L;
                    Object target = field(-485834002351500027L, lambdaKey).get(this);
                    Object name = call(subscriptionItem, noArgs(), method(-486368152013738396L, lambdaKey));
                    call(target, args(name, Boolean.valueOf(false)), method(-349462241320303526L, lambdaKey));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // Uses a null target, so the resolved method is static; the item, handler and
            // enabledKey decide the enabled field.
            enabled = (Boolean) call(null, args(item, handler, enabledKey), method(-2089383782899942712L, key));
            // The single long argument matches the refreshState signature. This is the last step,
            // after every final field has been set.
            call(this, args(refreshKey), method(-2135332515157833134L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Reports null arguments before the superclass is constructed and derives the key passed to it.
    private static long checkConstructorArguments(ProjectContext project, Item item, ActionSource handler,
                                                  RemoteService remoteService, Executor executor,
                                                  ApplicationInfoEx appInfo, ActionOwner actionOwner, long key) {
        // Positions 0–6 follow the parameter order, skipping key. checkArgument never returns
        // normally, so the first null argument found ends construction.
        if (project == null) {
            checkArgument(0);
        }
        if (item == null) {
            checkArgument(1);
        }
        if (handler == null) {
            checkArgument(2);
        }
        if (remoteService == null) {
            checkArgument(3);
        }
        if (executor == null) {
            checkArgument(4);
        }
        if (appInfo == null) {
            checkArgument(5);
        }
        if (actionOwner == null) {
            checkArgument(6);
        }
        // The superclass receives the key XORed with a constant, not the raw key.
        return key ^ 0x3fff5f5f66e2L;
    }

    /**
     * Writes three properties through the same reflective setter on this, each as a (flagKey,
     * property, value) triple. The property objects come from static fields, and the values come
     * from a reflective call and two boolean fields.
     */
    private void refreshState(long key) {
        try {
            long flagKey = key ^ 0x6d74af3ff4e2L;
            // FeatureFlags.state() picks the variant of the second and third values below; zero
            // and non-zero lead to different results.
            int flowFlag = FeatureFlags.state();
            Object property = field(-447646520126261751L, key).get(null);
            Object value = call(null, args(field(-447741061453013293L, key).get(this)),
                    method(-521765908516905997L, key));
            call(this, args(flagKey, property, value), method(-514018351569861790L, key));
            FeatureFlags optionalProperty = (FeatureFlags) field(-572925364465478457L, key).get(null);
            int enabledValue = field(-434718305248281213L, key).getBoolean(this) ? 1 : 0;
            Integer optionalValue;
            // Example: with state 0, a true boolean field gives 30 and a false one gives null.
            // With any other state, the value is 1 or 0.
            if (flowFlag == 0) {
                optionalValue = enabledValue == 0 ? null : 30;
            } else {
                optionalValue = enabledValue;
            }
            call(this, args(flagKey, optionalProperty, optionalValue), method(-514018351569861790L, key));
            FeatureFlags lastProperty = (FeatureFlags) field(-447582667416871725L, key).get(null);
            boolean lastValue = field(-434718305248281213L, key).getBoolean(this);
            // When state is 0 and the first boolean is false, the third value falls back to a
            // second boolean field, so either field being true makes it true.
            if (flowFlag == 0 && !lastValue) {
                lastValue = field(-434661193127749955L, key).getBoolean(this);
            }
            call(this, args(flagKey, lastProperty, Boolean.valueOf(lastValue)), method(-514018351569861790L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public CompletionStage<Void> loadSubscriptionTips() {
        try {
            // This method uses a fixed base key, and every other key here is derived from it by
            // XOR.
            long key = 43430779702271L;
            long stateKey = key ^ 0x77e9c683e71L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMiddle = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long checkKey = key ^ 0x6869b6174428L;
            long flagKey = key ^ 0x49a6b4ac45f5L;
            long kindKey = key ^ 0x6fe84ab16d42L;
            int kindHigh = (int) (kindKey >>> 32);
            int kindMiddle = (int) (kindKey << 32 >>> 48);
            int kindLow = (int) (kindKey << 48 >>> 48);
            long subscribeKey = key ^ 0x6286dcd63e67L;
            long sendKey = key ^ 0x59cd011c6ec9L;
            SubscriptionState state = (SubscriptionState) call(this,
                    args(stateHigh, (short) stateMiddle, field(5277574734298578533L, key).get(null), stateLow),
                    method(5290631799934212717L, key));
            // When the state reports itself invalid, the message is logged and then thrown
            // straight to the caller rather than through the returned future.
            boolean invalid = (Boolean) call(state, args(checkKey), method(5280850045493430437L, key));
            if (invalid) {
                String message = decryptString(70384590 + 22055, 70384590 + 5181, (int) key);
                ((Logger) field(5251173825742872317L, key).get(null)).error(message);
                throw new IllegalStateException(message);
            }
            // The pipeline goes from a field of this to its entries, then to a stream, a filter, a
            // map and a list. Its result is a list of names whose entries pass the filter's
            // boolean test.
            Object flagMap = field(5251723570349073573L, key).get(this);
            Object entries = call(flagMap, noArgs(), method(5340609359709139278L, key));
            Object stream = call(entries, noArgs(), method(5280066252112515100L, key));
            Object filtered = call(stream, args((Predicate<Map.Entry>) entry -> {
                try {
                    long lambdaKey = 90384990128543L;
                    // The filter keeps an entry only when a no-argument method on it returns true;
                    // the result is unboxed, so it must be a Boolean.
                    return (Boolean) call(entry, noArgs(), method(-3999995009564084350L, lambdaKey));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }), method(5310793432034828995L, key));
            Object names = call(filtered, args((Function<Map.Entry, String>) entry -> {
                try {
                    long lambdaKey = 127126669829526L;
                    return (String) call(entry, noArgs(), method(2626259985695901968L, lambdaKey));
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }), method(5353490102204120551L, key));
            List enabledFlags = (List) call(names, noArgs(), method(5310848751882678525L, key));
            Object flagProperty = field(5281393234697499116L, key).get(null);
            Object flagValue = call(null, noArgs(), method(5278825350654160990L, key));
            // Records one property before the request is sent; its value comes from a static
            // no-argument call.
            call(this, args(flagKey, flagProperty, flagValue), method(5317330428786782837L, key));
            Object kind = call(state, args(kindHigh, (short) kindMiddle, kindLow), method(5281457277898724203L, key));
            // Reference comparison against a Kind constant held in a static field; it decides
            // which of the two requests is sent.
            boolean knownKind = kind == (Kind) field(5294049612011695098L, key).get(null);
            CompletableFuture future;
            // Locks the ActionSource read from a field, so concurrent calls create their request
            // and attach their callback one at a time on that object.
            synchronized ((ActionSource) field(5281140733923632923L, key).get(this)) {
                CompletableFuture request;
                Object requestSource = field(5251079949911713155L, key).get(this);
                if (knownKind) {
                    // For the known kind, the request takes only subscribeKey. Otherwise it takes
                    // sendKey and the list of enabled names gathered above.
                    request = (CompletableFuture) call(requestSource, args(subscribeKey),
                            method(5276127596425479738L, key));
                } else {
                    request = (CompletableFuture) call(requestSource, args(sendKey, enabledFlags),
                            method(5276038801495543700L, key));
                }
                // The callback is attached through a reflective method that also receives an
                // object read from a field of this. The future it returns completes with the
                // callback's null result.
                future = (CompletableFuture) call(request, args((BiFunction<ComponentItem, Throwable, Void>) (result, error) -> {
                    try {
                        long lambdaKey = 84118160597851L;
                        long closeKey = lambdaKey ^ 0x2fc2b4e5603fL;
                        int closeHigh = (int) (closeKey >>> 32);
                        int closeMiddle = (int) (closeKey << 32 >>> 48);
                        int closeLow = (int) (closeKey << 48 >>> 48);
                        long resultKey = lambdaKey ^ 0x22a7f98aed51L;
                        long scriptKey = lambdaKey ^ 0x54a91c036891L;
                        long errorKey = lambdaKey ^ 0x5fb72ef6cddbL;
                        int errorHigh = (int) (errorKey >>> 32);
                        int errorMiddle = (int) (errorKey << 32 >>> 48);
                        int errorLow = (int) (errorKey << 48 >>> 48);
                        // FeatureFlags.mode() selects the path. When it is non-zero and there is
                        // no error, the callback picks a close option, records the result, makes
                        // one more call and returns. When it is non-zero and there is an error, it
                        // records a value derived from null and then falls through. When it is
                        // zero, it goes straight to the error recording, which then runs even when
                        // error is null.
                        int flowFlag = FeatureFlags.mode();
                        if (flowFlag != 0) {
                            if (error == null) {
                                CloseOption option;
                                // knownKind comes from the enclosing method, so the close option
                                // matches the request that produced this result.
                                if (knownKind) {
                                    option = (CloseOption) field(-2192644990495164173L, lambdaKey).get(null);
                                } else {
                                    option = (CloseOption) field(-2189966990539384994L, lambdaKey).get(null);
                                }
                                call(this, args(closeHigh, option, (short) closeMiddle, closeLow),
                                        method(-2169531448098533586L, lambdaKey));
                                Object resultProperty = field(-2166464330593396408L, lambdaKey).get(null);
                                Object resultValue = call(null, args(result), method(-2166537766986779621L, lambdaKey));
                                call(this, args(resultKey, resultProperty, resultValue),
                                        method(-2202655101169919279L, lambdaKey));
                                // Passes a static field and a null value through a separate
                                // reflective method, using scriptKey.
                                call(this, args(scriptKey, field(-2170500369794018115L, lambdaKey).get(null), null),
                                        method(-2169378604791543394L, lambdaKey));
                                return null;
                            }
                            Object resultProperty = field(-2166464330593396408L, lambdaKey).get(null);
                            Object resultValue = call(null, args((Object) null), method(-2166537766986779621L, lambdaKey));
                            call(this, args(resultKey, resultProperty, resultValue),
                                    method(-2202655101169919279L, lambdaKey));
                        }
                        // The error path uses the same resultKey and the same setter as the
                        // success path, only with a different property and a value derived from
                        // the error.
                        Object errorProperty = field(-2170500369794018115L, lambdaKey).get(null);
                        Object errorValue = call(null, args(errorHigh, (short) errorMiddle, errorLow, error),
                                method(-2169560793545510315L, lambdaKey));
                        call(this, args(resultKey, errorProperty, errorValue), method(-2202655101169919279L, lambdaKey));
                        return null;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, field(5250663279771517918L, key).get(this)), method(5279279637673782723L, key));
            }
            return future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void putFlag(long key, String name, boolean value) {
        try {
            Object target = field(2782017515024124639L, key).get(this);
            call(target, args(name, Boolean.valueOf(value)), method(2665070282474314624L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isFlagSet(int keyHigh, short keyMiddle, String name, int keyLow) {
        try {
            // Rebuilds the 48-bit key from its three parts. For example, 0x1234, (short) 0x5678
            // and 0x9ABC give 0x1234_0000_0000 | 0x5678_0000 | 0x9ABC = 0x123456789ABC. The
            // unsigned shifts keep a negative short from spreading sign bits into the high part.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Boolean expected = Boolean.TRUE;
            Object target = field(-1023573403227955825L, key).get(this);
            Object value = call(target, args(name), method(-936041445651298733L, key));
            // Comparing from Boolean.TRUE means a missing or null value yields false instead of
            // throwing.
            return expected.equals(value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean isTipsEnabled(long key) {
        try {
            // Reads a boolean field of this by id and key, so the result is whatever that field
            // holds when the call is made.
            return field(9084209820014363040L, key).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private List buildItems(@NotNull Item item, @NotNull int keyHigh, @NotNull ActionSource handler, short keyMiddle,
                            int keyLow) {
        try {
            // The key is split into three arguments by the callers.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // formatKey goes with every formatting call below.
            long formatKey = key ^ 0x517897ccd486L;
            // A zero state enables the early-return branches below; a non-zero state skips them.
            int flowFlag = FeatureFlags.state();
            if (item == null) {
                call(null, args(8), method(4704087687027473278L, key));
            }
            // The handler is checked only when the high key part is positive.
            if (keyHigh > 0 && handler == null) {
                call(null, args(9), method(4704087687027473278L, key));
            }
            String tipsId = decryptString(1667341470 - 17467, -1667341470 - -15556, (int) key);
            String tipsFormat = decryptString(1667341470 - 17470, 1667341470 - 32132, (int) key);
            Object[] formatArguments = new Object[1];
            // The only format argument is the string the handler returns for the item.
            formatArguments[0] = (String) call(handler, args(item), method(4620571985806007492L, key));
            String tipsText = (String) call(null, args(formatKey, tipsFormat, formatArguments),
                    method(4894601039022462301L, key));
            SubscriptionItem tipsItem = new SubscriptionItem(tipsId, tipsText);
            // The common item's text is formatted with an empty argument array, so its format is
            // used with no substitutions.
            String commonId = decryptString(1667341470 - 17469, -1667341470 - -(char) -27515, (int) key);
            String commonText = (String) call(null,
                    args(formatKey, decryptString(1667341470 - 17464, -1667341470 - -(char) -31387, (int) key),
                            new Object[0]),
                    method(4894601039022462301L, key));
            SubscriptionItem commonItem = new SubscriptionItem(commonId, commonText);
            // The first of two boolean fields; together with the state it decides whether a list
            // is returned early.
            boolean value = field(4717506759786251523L, key).getBoolean(this);
            boolean flagSet = false;
            if (flowFlag == 0) {
                if (value) {
                    flagSet = true;
                } else {
                    value = field(4717420093967543869L, key).getBoolean(this);
                    // With state 0, the first field false, a non-negative middle part and the
                    // second field also false, the list from a static no-argument call is
                    // returned. A null list is reported as code 10.
                    if (keyMiddle >= 0 && flowFlag == 0) {
                        if (!value) {
                            List list = (List) call(null, noArgs(), method(4885253820287801769L, key));
                            if (list != null) {
                                return list;
                            }
                            call(null, args(10), method(4704087687027473278L, key));
                            return list;
                        }
                        flagSet = true;
                    }
                }
            }
            Object source = this;
            boolean readAppInfo = true;
            boolean checkValue = true;
            // When flagSet is on, a negative high part skips both the app info read and the value
            // check, and a non-zero state skips only the check. Otherwise the first field is read
            // again.
            if (flagSet) {
                if (keyHigh < 0) {
                    readAppInfo = false;
                    checkValue = false;
                } else if (flowFlag != 0) {
                    checkValue = false;
                } else {
                    value = field(4717506759786251523L, key).getBoolean(source);
                }
            }
            // If the boolean is still false, the list comes from a static call given both items,
            // and a null result is reported as code 11.
            if (checkValue && !value) {
                List list = (List) call(null, args(tipsItem, commonItem), method(4717304021729208548L, key));
                if (list != null) {
                    return list;
                }
                call(null, args(11), method(4704087687027473278L, key));
                return list;
            }
            // When readAppInfo holds, source is replaced by the object read from a field of this,
            // which the next line uses as an ApplicationInfoEx.
            if (readAppInfo) {
                source = field(4704021534458816601L, key).get(source);
            }
            Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
            // A non-positive middle part or a missing form id takes this branch. With a positive
            // middle part, the list comes from the static no-argument call, and a null result is
            // reported as code 12.
            if (keyMiddle <= 0 || subscriptionFormId == null) {
                if (keyMiddle > 0) {
                    subscriptionFormId = call(null, noArgs(), method(4885253820287801769L, key));
                }
                List list = (List) subscriptionFormId;
                if (list != null) {
                    return list;
                }
                call(null, args(12), method(4704087687027473278L, key));
                return list;
            }
            // From here the list is built by hand. With a positive middle part and state 0, the
            // tips item is added only when the app info says tips are available, and the common
            // item is added in either case.
            ArrayList list = new ArrayList<>();
            boolean subscriptionTips = ((ApplicationInfoEx) field(4704021534458816601L, key).get(this))
                    .areSubscriptionTipsAvailable();
            if (keyMiddle > 0 && flowFlag == 0) {
                if (subscriptionTips) {
                    call(list, args(tipsItem), method(4883740366537833563L, key));
                }
                ((Boolean) call(list, args(commonItem), method(4883740366537833563L, key))).booleanValue();
            }
            if (keyHigh >= 0 && list == null) {
                call(null, args(13), method(4704087687027473278L, key));
            }
            return list;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Builds and throws the error for a null argument at the given position.
    private static void checkArgument(int argument) {
        // A fixed key, independent of any caller's key, selects the message text.
        long key = 74728750395041L;
        int flowFlag = FeatureFlags.mode();
        // Codes 10–13 describe a bad state and end in IllegalStateException; every other code ends
        // in IllegalArgumentException.
        boolean stateError = argument >= 10 && argument <= 13;
        String format;
        if (stateError) {
            format = decryptString(614456160 - (char) -22861, -614456160 - -(char) -30526, (int) key);
        } else {
            format = decryptString(614456160 - (char) -22862, 614456160 - (char) -23483, (int) key);
        }
        // With mode 0, the array has as many slots as the code's value. Otherwise it has 2 slots
        // for state errors and 3 for the rest; for example, code 7 with a non-zero mode gets three
        // slots.
        int size;
        if (flowFlag == 0) {
            size = argument;
        } else {
            size = stateError ? 2 : 3;
        }
        Object[] arguments = new Object[size];
        // Position-specific text goes into the first slot only when mode is non-zero. Codes 2 and
        // 9 share one text, and codes 10–13 share another.
        if (flowFlag != 0) {
            switch (argument) {
                case 1:
                    arguments[0] = decryptString(614456160 - (char) -22851, -614456160 - -(char) -23871, (int) key);
                    break;
                case 2:
                case 9:
                    arguments[0] = decryptString(614456160 - (char) -22850, -614456160 - -(char) -17840, (int) key);
                    break;
                case 3:
                    arguments[0] = decryptString(614456160 - (char) -22849, -614456160 - -26688, (int) key);
                    break;
                case 4:
                    arguments[0] = decryptString(614456160 - (char) -22848, 614456160 - (char) -12113, (int) key);
                    break;
                case 5:
                    arguments[0] = decryptString(614456160 - (char) -22855, 614456160 - (char) -28583, (int) key);
                    break;
                case 6:
                    arguments[0] = decryptString(614456160 - (char) -22854, 614456160 - (char) -30429, (int) key);
                    break;
                case 7:
                    arguments[0] = decryptString(614456160 - (char) -22853, -614456160 - -(char) -27445, (int) key);
                    break;
                case 8:
                    arguments[0] = decryptString(614456160 - (char) -22852, 614456160 - (char) -9695, (int) key);
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    arguments[0] = decryptString(614456160 - (char) -22875, -614456160 - -(char) -22842, (int) key);
                    break;
                default:
                    arguments[0] = decryptString(614456160 - (char) -22860, 614456160 - (char) -21528, (int) key);
                    break;
            }
        }
        // State errors always use one second argument. Other codes use a different one, which is
        // replaced by the state-error text when mode is 0.
        if (stateError) {
            arguments[1] = decryptString(614456160 - (char) -22873, 614456160 - (char) -11702, (int) key);
        } else {
            arguments[1] = decryptString(614456160 - (char) -22874, -614456160 - -(char) -29838, (int) key);
            if (flowFlag == 0) {
                arguments[1] = decryptString(614456160 - (char) -22873, 614456160 - (char) -11702, (int) key);
            }
        }
        // Codes 10–13 leave the third slot unset. Codes 8 and 9 share a text, and with mode 0 the
        // default branch writes twice, so the last write wins.
        switch (argument) {
            case 7:
                arguments[2] = decryptString(614456160 - (char) -22879, 614456160 - (char) -31965, (int) key);
                if (flowFlag == 0) {
                    arguments[2] = decryptString(614456160 - (char) -22878, 614456160 - 32141, (int) key);
                }
                break;
            case 8:
            case 9:
                arguments[2] = decryptString(614456160 - (char) -22878, 614456160 - 32141, (int) key);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                break;
            default:
                arguments[2] = decryptString(614456160 - (char) -22872, 614456160 - (char) -21244, (int) key);
                if (flowFlag == 0) {
                    arguments[2] = decryptString(614456160 - (char) -22879, 614456160 - (char) -31965, (int) key);
                    arguments[2] = decryptString(614456160 - (char) -22878, 614456160 - 32141, (int) key);
                }
                break;
        }
        // The format string is chosen by whether the code is a state error, so the exception type
        // and the message template always agree.
        String message = String.format(format, arguments);
        if (stateError) {
            throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns the string for a slot, decoding it only on the first request. Later calls with the
     * same index and key return the same interned instance from decryptedStrings.
     */
    private static String decryptString(int index, int seed, int key) {
        // The slot is the low 16 bits of index ^ key ^ 0x1A0A. Callers pass index arithmetic that,
        // combined with their key, picks a particular table entry.
        int slot = (index ^ key ^ 0x1a0a) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int offset;
            // The low byte of the entry's first character selects an offset from a fixed 256-way
            // table; the value 255 takes the default.
            switch (chars[0] & 0xff) {
                case 0: offset = 151; break;
                case 1: offset = 230; break;
                case 2: offset = 122; break;
                case 3: offset = 63; break;
                case 4: offset = 96; break;
                case 5: offset = 228; break;
                case 6: offset = 195; break;
                case 7: offset = 194; break;
                case 8: offset = 100; break;
                case 9: offset = 94; break;
                case 10: offset = 44; break;
                case 11: offset = 144; break;
                case 12: offset = 87; break;
                case 13: offset = 222; break;
                case 14: offset = 86; break;
                case 15: offset = 27; break;
                case 16: offset = 218; break;
                case 17: offset = 21; break;
                case 18: offset = 80; break;
                case 19: offset = 162; break;
                case 20: offset = 92; break;
                case 21: offset = 137; break;
                case 22: offset = 173; break;
                case 23: offset = 120; break;
                case 24: offset = 41; break;
                case 25: offset = 38; break;
                case 26: offset = 164; break;
                case 27: offset = 82; break;
                case 28: offset = 193; break;
                case 29: offset = 129; break;
                case 30: offset = 213; break;
                case 31: offset = 77; break;
                case 32: offset = 184; break;
                case 33: offset = 89; break;
                case 34: offset = 138; break;
                case 35: offset = 7; break;
                case 36: offset = 148; break;
                case 37: offset = 74; break;
                case 38: offset = 6; break;
                case 39: offset = 2; break;
                case 40: offset = 253; break;
                case 41: offset = 30; break;
                case 42: offset = 185; break;
                case 43: offset = 223; break;
                case 44: offset = 180; break;
                case 45: offset = 140; break;
                case 46: offset = 0; break;
                case 47: offset = 62; break;
                case 48: offset = 85; break;
                case 49: offset = 246; break;
                case 50: offset = 142; break;
                case 51: offset = 10; break;
                case 52: offset = 32; break;
                case 53: offset = 227; break;
                case 54: offset = 240; break;
                case 55: offset = 131; break;
                case 56: offset = 75; break;
                case 57: offset = 119; break;
                case 58: offset = 114; break;
                case 59: offset = 8; break;
                case 60: offset = 58; break;
                case 61: offset = 224; break;
                case 62: offset = 215; break;
                case 63: offset = 181; break;
                case 64: offset = 145; break;
                case 65: offset = 108; break;
                case 66: offset = 55; break;
                case 67: offset = 210; break;
                case 68: offset = 135; break;
                case 69: offset = 76; break;
                case 70: offset = 20; break;
                case 71: offset = 57; break;
                case 72: offset = 207; break;
                case 73: offset = 109; break;
                case 74: offset = 208; break;
                case 75: offset = 133; break;
                case 76: offset = 141; break;
                case 77: offset = 93; break;
                case 78: offset = 178; break;
                case 79: offset = 212; break;
                case 80: offset = 67; break;
                case 81: offset = 104; break;
                case 82: offset = 169; break;
                case 83: offset = 36; break;
                case 84: offset = 229; break;
                case 85: offset = 97; break;
                case 86: offset = 51; break;
                case 87: offset = 107; break;
                case 88: offset = 203; break;
                case 89: offset = 206; break;
                case 90: offset = 205; break;
                case 91: offset = 166; break;
                case 92: offset = 165; break;
                case 93: offset = 183; break;
                case 94: offset = 49; break;
                case 95: offset = 124; break;
                case 96: offset = 5; break;
                case 97: offset = 153; break;
                case 98: offset = 9; break;
                case 99: offset = 245; break;
                case 100: offset = 156; break;
                case 101: offset = 130; break;
                case 102: offset = 247; break;
                case 103: offset = 211; break;
                case 104: offset = 172; break;
                case 105: offset = 88; break;
                case 106: offset = 234; break;
                case 107: offset = 112; break;
                case 108: offset = 157; break;
                case 109: offset = 248; break;
                case 110: offset = 91; break;
                case 111: offset = 158; break;
                case 112: offset = 236; break;
                case 113: offset = 163; break;
                case 114: offset = 237; break;
                case 115: offset = 78; break;
                case 116: offset = 105; break;
                case 117: offset = 45; break;
                case 118: offset = 106; break;
                case 119: offset = 132; break;
                case 120: offset = 26; break;
                case 121: offset = 59; break;
                case 122: offset = 147; break;
                case 123: offset = 235; break;
                case 124: offset = 46; break;
                case 125: offset = 102; break;
                case 126: offset = 199; break;
                case 127: offset = 201; break;
                case 128: offset = 125; break;
                case 129: offset = 126; break;
                case 130: offset = 25; break;
                case 131: offset = 115; break;
                case 132: offset = 225; break;
                case 133: offset = 118; break;
                case 134: offset = 101; break;
                case 135: offset = 64; break;
                case 136: offset = 111; break;
                case 137: offset = 200; break;
                case 138: offset = 13; break;
                case 139: offset = 4; break;
                case 140: offset = 35; break;
                case 141: offset = 188; break;
                case 142: offset = 160; break;
                case 143: offset = 241; break;
                case 144: offset = 220; break;
                case 145: offset = 48; break;
                case 146: offset = 79; break;
                case 147: offset = 99; break;
                case 148: offset = 71; break;
                case 149: offset = 15; break;
                case 150: offset = 123; break;
                case 151: offset = 150; break;
                case 152: offset = 155; break;
                case 153: offset = 221; break;
                case 154: offset = 217; break;
                case 155: offset = 159; break;
                case 156: offset = 50; break;
                case 157: offset = 146; break;
                case 158: offset = 186; break;
                case 159: offset = 90; break;
                case 160: offset = 136; break;
                case 161: offset = 98; break;
                case 162: offset = 22; break;
                case 163: offset = 16; break;
                case 164: offset = 1; break;
                case 165: offset = 187; break;
                case 166: offset = 53; break;
                case 167: offset = 242; break;
                case 168: offset = 249; break;
                case 169: offset = 31; break;
                case 170: offset = 116; break;
                case 171: offset = 128; break;
                case 172: offset = 3; break;
                case 173: offset = 127; break;
                case 174: offset = 255; break;
                case 175: offset = 191; break;
                case 176: offset = 17; break;
                case 177: offset = 197; break;
                case 178: offset = 60; break;
                case 179: offset = 171; break;
                case 180: offset = 56; break;
                case 181: offset = 214; break;
                case 182: offset = 29; break;
                case 183: offset = 34; break;
                case 184: offset = 139; break;
                case 185: offset = 11; break;
                case 186: offset = 12; break;
                case 187: offset = 209; break;
                case 188: offset = 233; break;
                case 189: offset = 192; break;
                case 190: offset = 176; break;
                case 191: offset = 244; break;
                case 192: offset = 134; break;
                case 193: offset = 238; break;
                case 194: offset = 177; break;
                case 195: offset = 202; break;
                case 196: offset = 83; break;
                case 197: offset = 37; break;
                case 198: offset = 154; break;
                case 199: offset = 204; break;
                case 200: offset = 121; break;
                case 201: offset = 117; break;
                case 202: offset = 179; break;
                case 203: offset = 68; break;
                case 204: offset = 18; break;
                case 205: offset = 219; break;
                case 206: offset = 168; break;
                case 207: offset = 239; break;
                case 208: offset = 152; break;
                case 209: offset = 70; break;
                case 210: offset = 254; break;
                case 211: offset = 243; break;
                case 212: offset = 73; break;
                case 213: offset = 167; break;
                case 214: offset = 19; break;
                case 215: offset = 190; break;
                case 216: offset = 198; break;
                case 217: offset = 161; break;
                case 218: offset = 175; break;
                case 219: offset = 113; break;
                case 220: offset = 39; break;
                case 221: offset = 28; break;
                case 222: offset = 251; break;
                case 223: offset = 69; break;
                case 224: offset = 72; break;
                case 225: offset = 149; break;
                case 226: offset = 143; break;
                case 227: offset = 95; break;
                case 228: offset = 216; break;
                case 229: offset = 196; break;
                case 230: offset = 226; break;
                case 231: offset = 43; break;
                case 232: offset = 182; break;
                case 233: offset = 110; break;
                case 234: offset = 42; break;
                case 235: offset = 24; break;
                case 236: offset = 81; break;
                case 237: offset = 33; break;
                case 238: offset = 14; break;
                case 239: offset = 232; break;
                case 240: offset = 40; break;
                case 241: offset = 52; break;
                case 242: offset = 103; break;
                case 243: offset = 23; break;
                case 244: offset = 174; break;
                case 245: offset = 231; break;
                case 246: offset = 61; break;
                case 247: offset = 47; break;
                case 248: offset = 189; break;
                case 249: offset = 170; break;
                case 250: offset = 66; break;
                case 251: offset = 250; break;
                case 252: offset = 54; break;
                case 253: offset = 252; break;
                case 254: offset = 84; break;
                default: offset = 65; break;
            }
            // Example: if seed ^ key has low bits 0x1234 and the offset is 0x20, then low = 0x34 −
            // 0x20 = 0x14, and high = 0x12 − 0x20 = −14, which wraps to 242.
            int mixed = seed ^ key;
            int low = (mixed & 0xff) - offset;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - offset;
            if (high < 0) {
                high += 256;
            }
            // Even positions are XORed with low and odd positions with high. After each character,
            // that state is rotated right by 3 within 8 bits and XORed with the new character; for
            // example, 0x14 rotates to 0x82. Each output therefore depends on every earlier output
            // at the same parity.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Invokes the method and rethrows whatever its body threw.
    private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            // For static methods the target is null, which Method.invoke ignores.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers' catch blocks see the exception the invoked method threw.
            // Other reflective failures, such as access errors, propagate as they are.
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
