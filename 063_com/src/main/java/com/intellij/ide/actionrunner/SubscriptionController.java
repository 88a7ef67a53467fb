/*
 * Sets up and submits a subscription settings form, keeping one true/false flag per settings item
 * and exposing them through SettingsModel. The constructor reads matching and tips state from the
 * ActionRegistry, builds the item list in buildTips, marks every built item false, and then runs
 * the state update. setFlag and isFlagSet then read and change the flags. submitSubscriptionForm
 * checks the license entry, gathers the names whose flag is true, and submits them, or postpones,
 * while holding the registry's lock, before writing the outcome back as form properties. Nearly
 * every field access and call goes through ReflectionCache lookups keyed by numbers mixed with a
 * per-call key, and user-visible text comes from decodeString.
 */
package com.intellij.ide.actionrunner;

import com.intellij.ide.asyncactions.BrowserState;
import com.intellij.ide.subscription.ActionContext;
import com.intellij.ide.subscription.ConsentFilter;
import com.intellij.ide.subscription.events.SubscriptionAction;
import com.intellij.ide.asyncactions.BrowserContext;
import com.intellij.ide.subscription.model.LicenseType;
import com.intellij.ide.subscription.reflect.ReflectionCache;
import com.intellij.ide.dialogs.ActionKeyHolder;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.AsyncBrowserHelper;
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

// Fields and methods are resolved through ReflectionCache by encoded keys.
public final class SubscriptionController extends BaseTask implements SettingsModel {
    /**
     * Created at the end of the static initializer, after the string table is filled.
     */
    private static final Logger LOG;
    /**
     * Whether the ActionContext returned by the registry lookup in the constructor equals the
     * token passed in.
     */
    private final boolean isTargetMatch;
    /**
     * Result of the registry's per-token check, made once in the constructor and never refreshed.
     */
    private final boolean isTipsEnabled;
    /**
     * Stored as given; this class only sets it and never reads it directly.
     */
    @NotNull
    private final Executor executor;
    /**
     * Not assigned directly; the constructor creates an AsyncBrowserHelper and writes it through a
     * reflected field.
     */
    @NotNull
    private AsyncBrowserHelper state;
    /**
     * Assigned in the constructor before the item list is built, because buildTips reads an
     * ApplicationInfoEx-typed field of this object.
     */
    @NotNull
    private final ApplicationInfoEx applicationInfo;
    /**
     * Item name to checked state. A LinkedHashMap keeps insertion order, so streaming its entries
     * gives names in the order they were first put.
     */
    private final Map<String, Boolean> flags = new LinkedHashMap<>();
    /**
     * The list buildTips returned. It may be empty, or it may be an immutable list from a static
     * factory.
     */
    private final List<SettingsItem> items;
    /**
     * Set from a static check of token and registry, after the flags have been seeded and before
     * the final state update.
     */
    private final boolean isSubscriptionAvailable;
    /**
     * Partly decoded strings from the static initializer; decodeString finishes them. Both arrays
     * hold 22 slots.
     */
    private static final String[] strings;
    /**
     * Cache that decodeString fills lazily, one slot per entry of strings; a null slot means not
     * yet decoded.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table; decodeString finishes each entry on first use.
    static {
        // Fixed at 22 slots; count is the next free slot and must stay below that.
        String[] table = new String[22];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // A char used as a number: the first chunk's length. Every later length is read from the
        // source character that follows a chunk.
        char chunkLength = '5';
        // Starts one before the first character because the loop increments it before cutting each
        // chunk.
        int position = -1;
        chunks:
        while (true) {
            // The XOR seed for the first source; the second source uses 122.
            int seed = 99;
            position++;
            // Each chunk is the chunkLength characters after the length character, so the source
            // alternates length, payload, length, payload.
            String chunk = source.substring(position, position + chunkLength);
            // Negative means the first source (the default branch below); 0 marks the second and
            // last source.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int checkDone;
                // Both paths XOR every character exactly once. The flag only decides whether the
                // bound check or the first XOR comes first, so a one-character chunk goes straight
                // to the XOR.
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        // Once index reaches the chunk length, the whole buffer has been
                        // transformed and can be stored.
                        if (limit <= index) {
                            // Interning makes equal table entries share one String instance.
                            String decoded = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    table[count++] = decoded;
                                    // Jumps past the chunk. If characters remain, the one at the
                                    // new position gives the next chunk's length.
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    // Reached only when the second source is used up. The table is
                                    // published, the cache is allocated to the same size, and the
                                    // logger is created.
                                    strings = table;
                                    decodedStrings = new String[22];
                                    LOG = Logger.getInstance(SubscriptionController.class);
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue chunks;
                                    }
                                    // The first source is finished. The loop is reset to read the
                                    // second source from its start, with its own first length of
                                    // 21.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    position = -1;
                                    break;
                            }
                            // Cuts the first chunk of the second source here, because the outer
                            // loop's own increment is skipped on this path.
                            seed = 122;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorSeed = mask;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char current = target[at];
                        int salt;
                        // The salt cycles through seven values by position. For example, position
                        // 8 gives 8 % 7 = 1, so salt 23, and with seed 99 the character is XORed
                        // with 99 ^ 23 = 116.
                        switch (index % 7) {
                            case 0:
                                salt = 37;
                                break;
                            case 1:
                                salt = 23;
                                break;
                            case 2:
                                salt = 91;
                                break;
                            case 3:
                                salt = 59;
                                break;
                            case 4:
                                salt = 22;
                                break;
                            case 5:
                                salt = 53;
                                break;
                            default:
                                salt = 113;
                                break;
                        }
                        target[at] = (char) (current ^ (xorSeed ^ salt));
                        index++;
                        // Both seeds used (99 and 122) are non-zero, so this always breaks after
                        // one character and returns to the bound check.
                        if (mask != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorSeed = mask;
                        target = buffer;
                        at = mask;
                    }
                }
            }
        }
    }

    /**
     * Each dependent call gets its own key, formed by XOR-ing the incoming key with a fixed
     * constant. The work runs in a fixed order: the target match and tips flag are read first;
     * then the browser helper and application info are stored; then the item list is built and
     * every item's flag is put as false; finally availability is computed and the state update
     * runs. Any failure, including one thrown inside an invoked method, leaves as an unchecked
     * throw with its original type.
     */
    public SubscriptionController(
            @NotNull ConsentFilter filter,
            @NotNull ActionContext token,
            @NotNull long key,
            @NotNull ActionRegistry containerClass,
            @NotNull BrowserContext form,
            @NotNull Executor path,
            @NotNull ApplicationInfoEx builder,
            @NotNull ActionKeyHolder keyHolder) {
        // The superclass gets its own key derived from the same incoming key, so a different key
        // here changes what it resolves as well.
        super(filter, token, key ^ 0x47e02311680bL, containerClass, form, keyHolder);
        long targetKey = key ^ 0x105c165d57eL;
        long tipsKey = key ^ 0x4ea2cfefa377L;
        long helperKey = key ^ 0x677b7d64c625L;
        long buildKey = key ^ 0x18e75662fc00L;
        long availabilityKey = key ^ 0x51aad50655c7L;
        long updateKey = key ^ 0x718bea7f7e0bL;
        try {
            // The arguments hold only the derived key, so the registry lookup takes no
            // caller-visible input besides the key.
            Object[] targetArgs = ReflectionCache.args(targetKey);
            Method getTarget = ReflectionCache.method(3809535086430245978L, key);
            ActionContext target;
            try {
                target = (ActionContext) getTarget.invoke(containerClass, targetArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the exception the target threw,
                // not InvocationTargetException. Every reflective call in this class uses the same
                // pattern.
                throw e.getTargetException();
            }
            // Uses equals, so a null lookup result gives false rather than an exception.
            isTargetMatch = token.equals(target);
            Object[] tipsArgs = ReflectionCache.args(tipsKey, token);
            Method isTipsEnabledFor = ReflectionCache.method(3861956640753140637L, key);
            boolean tipsEnabled;
            try {
                // Unboxing the Boolean throws if the invoked method returns null.
                tipsEnabled = (Boolean) isTipsEnabledFor.invoke(containerClass, tipsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            isTipsEnabled = tipsEnabled;
            executor = path;
            AsyncBrowserHelper browserHelper = new AsyncBrowserHelper(form, containerClass, token, helperKey);
            // The helper is written through a reflected field, so the field's declared type must
            // accept an AsyncBrowserHelper.
            ReflectionCache.field(3862612628159541671L, key).set(this, browserHelper);
            applicationInfo = builder;
            Object[] buildArgs = ReflectionCache.args(buildKey, token, containerClass);
            Method buildTips = ReflectionCache.method(3862045704560110513L, key);
            List builtItems;
            try {
                // Runs only after the fields above are assigned, because the build reads boolean
                // and ApplicationInfoEx fields of this object.
                builtItems = (List) buildTips.invoke(this, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            items = builtItems;
            ((List) ReflectionCache.field(3862889329062721185L, key).get(this)).forEach((Consumer<SettingsItem>) item -> {
                try {
                    // The lambda uses its own fixed key, separate from the constructor's key, for
                    // its lookups.
                    long lambdaKey = 22409906881375L;
                    Object flagMap = ReflectionCache.field(18036571667034551L, lambdaKey).get(this);
                    Object[] nameArgs = ReflectionCache.noArgs();
                    Method getName = ReflectionCache.method(18131011475311220L, lambdaKey);
                    Object name;
                    try {
                        name = getName.invoke(item, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] putArgs = ReflectionCache.args(name, Boolean.valueOf(false));
                    Method put = ReflectionCache.method(154852377705580535L, lambdaKey);
                    try {
                        put.invoke(flagMap, putArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    // A lambda cannot throw checked exceptions, so any failure is rethrown
                    // unchecked with its original type.
                    throw sneakyThrow(e);
                }
            });
            Object[] availabilityArgs = ReflectionCache.args(availabilityKey, token, containerClass);
            Method isAvailable = ReflectionCache.method(3802373800589926417L, key);
            boolean available;
            try {
                // The null receiver means the resolved method is static.
                available = (Boolean) isAvailable.invoke(null, availabilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            isSubscriptionAvailable = available;
            Object[] updateArgs = ReflectionCache.args(updateKey);
            Method update = ReflectionCache.method(3862069393842628066L, key);
            try {
                // The final step runs after every final field is assigned. The method it resolves
                // can therefore read all of them.
                update.invoke(this, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes three form properties through one setter resolved from the cache. First, a static
     * property gets a value that a static helper computes from a field of this object. Second, a
     * property gets 30 when a boolean field is true, and null otherwise. Third, an enabled
     * property gets the OR of that boolean and a second boolean field. Each setter call receives
     * the same derived key.
     */
    private void updateState(long key) {
        try {
            long setKey = key ^ 0x295c01033aa5L;
            // The null receiver shows that these property descriptors are static fields.
            Object stateProperty = ReflectionCache.field(5445013625059444077L, key).get(null);
            Object[] stateArgs = ReflectionCache.args(ReflectionCache.field(5445077260037081258L, key).get(this));
            Method describeState = ReflectionCache.method(5375935120933563112L, key);
            Object stateValue;
            try {
                stateValue = describeState.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setStateArgs = ReflectionCache.args(stateProperty, setKey, stateValue);
            Method setState = ReflectionCache.method(5369567886193043964L, key);
            try {
                setState.invoke(this, setStateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ArrayHelper tipsProperty = (ArrayHelper) ReflectionCache.field(5356385531745380179L, key).get(null);
            // Boxed so the false case can pass null rather than a number. For example, true gives
            // Integer 30 and false gives null.
            Integer tipsValue = ReflectionCache.field(5453466630798532854L, key).getBoolean(this)
                    ? Integer.valueOf(30)
                    : null;
            Object[] setTipsArgs = ReflectionCache.args(tipsProperty, setKey, tipsValue);
            Method setTips = ReflectionCache.method(5369567886193043964L, key);
            try {
                setTips.invoke(this, setTipsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ArrayHelper enabledProperty = (ArrayHelper) ReflectionCache.field(5445806664058815971L, key).get(null);
            // The enabled property is true when either boolean field is true. It is false only
            // when both are false.
            boolean enabled = ReflectionCache.field(5453466630798532854L, key).getBoolean(this)
                    || ReflectionCache.field(5445226692806578646L, key).getBoolean(this);
            Object[] setEnabledArgs = ReflectionCache.args(enabledProperty, setKey, Boolean.valueOf(enabled));
            Method setEnabled = ReflectionCache.method(5369567886193043964L, key);
            try {
                setEnabled.invoke(this, setEnabledArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The flow runs in order: fetch a license entry and fail fast if its check reports true;
     * collect the names of all true flags; set a state property; then postpone or submit,
     * depending on the entry's license type. Choosing the operation and attaching the completion
     * handler happen while holding the registry object's lock. The returned future completes only
     * after the handler runs. A failure in the operation is written to the form by the handler,
     * not passed on through the returned future.
     */
    @Override
    public CompletionStage<Void> submitSubscriptionForm() {
        try {
            // A fixed key seeds every lookup in this method, so the result does not depend on any
            // caller input.
            long key = 128514834984366L;
            long entryKey = key ^ 0x29cbf5172549L;
            long checkKey = key ^ 0x39104dee463fL;
            // Splits a 64-bit key into three parts: the top 16 bits, the middle 32, and the low
            // 16. For example, 0x0001_00000002_0003 gives high 1, middle 2 and low 3. The two
            // 16-bit parts are passed as chars.
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long stateKey = key ^ 0x25065c671fbaL;
            long typeKey = key ^ 0x72a02b6f681L;
            long postponeKey = key ^ 0x3b6e5b648c05L;
            long submitKey = key ^ 0x7764c0cfcba3L;
            // The first argument is a static field's value, read with a null receiver.
            Object[] entryArgs = ReflectionCache.args(ReflectionCache.field(8029002404985750123L, key).get(null), entryKey);
            Method getEntry = ReflectionCache.method(8015608579585252314L, key);
            Object entryValue;
            try {
                entryValue = getEntry.invoke(this, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseEntry entry = (LicenseEntry) entryValue;
            Object[] checkArgs = ReflectionCache.args((char) checkHigh, checkMiddle, (char) checkLow);
            Method check = ReflectionCache.method(8005416165074284032L, key);
            boolean blocked;
            try {
                blocked = (Boolean) check.invoke(entry, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A true check result stops the submission before any flag is read: the message is
            // logged at error level and then thrown as IllegalStateException.
            if (blocked) {
                // The numbers reach decodeString as plain int sums; casting the negative literals
                // to char first turns them into unsigned 16-bit values.
                String msg = decodeString(823512810 + (char) -29115, -823512810 + -(char) -29338, (int) key);
                ((Logger) ReflectionCache.field(7966723755666910024L, key).get(null)).error(msg);
                throw new IllegalStateException(msg);
            }
            // What follows is a reflective stream pipeline over a map's entry set: keep the true
            // entries, map them to their keys, and collect a list.
            Object flagMap = ReflectionCache.field(7976284684528230214L, key).get(this);
            Object[] entrySetArgs = ReflectionCache.noArgs();
            Method entrySet = ReflectionCache.method(7803884029370265895L, key);
            Object entries;
            try {
                entries = entrySet.invoke(flagMap, entrySetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionCache.noArgs();
            Method stream = ReflectionCache.method(8005072697995335670L, key);
            Object entryStream;
            try {
                entryStream = stream.invoke(entries, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionCache.args((Predicate<Map.Entry>) flag -> {
                try {
                    long lambdaKey = 96462293428026L;
                    Object[] getValueArgs = ReflectionCache.noArgs();
                    Method getValue = ReflectionCache.method(-1812650892969922800L, lambdaKey);
                    Object flagValue;
                    try {
                        flagValue = getValue.invoke(flag, getValueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Unboxing throws if an entry's value is null. Entries seeded by the
                    // constructor or setFlag always hold a non-null Boolean.
                    return (Boolean) flagValue;
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method filter = ReflectionCache.method(8062235558144604196L, key);
            Object enabledEntries;
            try {
                enabledEntries = filter.invoke(entryStream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionCache.args((Function<Map.Entry, String>) flag -> {
                try {
                    long lambdaKey = 64140828903542L;
                    Object[] getKeyArgs = ReflectionCache.noArgs();
                    Method getKey = ReflectionCache.method(-8533693473006238277L, lambdaKey);
                    Object flagName;
                    try {
                        flagName = getKey.invoke(flag, getKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) flagName;
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            });
            Method map = ReflectionCache.method(7789662572379785570L, key);
            Object names;
            try {
                names = map.invoke(enabledEntries, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] toListArgs = ReflectionCache.noArgs();
            Method toList = ReflectionCache.method(8062201879600480263L, key);
            List enabledFlags;
            try {
                // The collected list keeps the map's iteration order. For example, entries
                // a=false, b=true, c=true give [b, c], and all-false gives an empty list.
                enabledFlags = (List) toList.invoke(names, toListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object stateProperty = ReflectionCache.field(8005926546377457571L, key).get(null);
            Object[] stateValueArgs = ReflectionCache.noArgs();
            Method stateValue = ReflectionCache.method(8003758657566703451L, key);
            Object value;
            try {
                // A static no-argument call supplies the value for the state property set just
                // below.
                value = stateValue.invoke(null, stateValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setArgs = ReflectionCache.args(stateProperty, stateKey, value);
            Method setProperty = ReflectionCache.method(8042168693511523555L, key);
            try {
                setProperty.invoke(this, setArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionCache.args(typeKey);
            Method getType = ReflectionCache.method(8005888123184483187L, key);
            Object type;
            try {
                type = getType.invoke(entry, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Identity comparison is enough, assuming LicenseType is an enum, since each enum
            // constant is a single instance.
            boolean postponed = type == (LicenseType) ReflectionCache.field(8009971350860473203L, key).get(null);
            CompletableFuture future;
            // Holding this lock covers choosing and starting the operation and attaching the
            // handler. Other code that locks the same registry object cannot interleave with these
            // steps.
            synchronized ((ActionRegistry) ReflectionCache.field(8006229571997822519L, key).get(this)) {
                CompletableFuture pending;
                // The postpone path sends no flags; only the submit path passes the collected
                // names.
                if (postponed) {
                    Object service = ReflectionCache.field(7966511953536903859L, key).get(this);
                    Object[] postponeArgs = ReflectionCache.args(postponeKey);
                    Method postpone = ReflectionCache.method(8028109498674450991L, key);
                    try {
                        pending = (CompletableFuture) postpone.invoke(service, postponeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object service = ReflectionCache.field(7966511953536903859L, key).get(this);
                    Object[] submitArgs = ReflectionCache.args(submitKey, enabledFlags);
                    Method submit = ReflectionCache.method(8028210253876225659L, key);
                    try {
                        pending = (CompletableFuture) submit.invoke(service, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The handler runs after the operation. On error, it sets the result property from
                // a description of null, sets the error property to a formatted message, and
                // returns null. On success, it reports an action chosen by the postponed flag,
                // sets the result property from the result, and calls a finishing method.
                // Returning null makes the chained future complete normally in both cases.
                Object[] handleArgs = ReflectionCache.args((BiFunction<BrowserState, Throwable, Void>) (result, error) -> {
                    try {
                        long lambdaKey = 12229206295364L;
                        long actionKey = lambdaKey ^ 0x4bac024488e4L;
                        long messageKey = lambdaKey ^ 0x5afb380e3150L;
                        long finishKey = lambdaKey ^ 0x7253648b6e69L;
                        long errorKey = lambdaKey ^ 0x32839d64f0eaL;
                        // Splits errorKey into 16-, 32- and 16-bit parts, the same way as the
                        // check key above.
                        int errorHigh = (int) (errorKey >>> 48);
                        int errorMiddle = (int) (errorKey << 16 >>> 32);
                        int errorLow = (int) (errorKey << 48 >>> 48);
                        if (error != null) {
                            Object resultProperty = ReflectionCache.field(4751504571465699657L, lambdaKey).get(null);
                            // Passing null as the single argument builds a one-element array
                            // holding null. The description therefore covers a missing result.
                            Object[] describeArgs = ReflectionCache.args(null);
                            Method describe = ReflectionCache.method(4751833908812855237L, lambdaKey);
                            Object description;
                            try {
                                description = describe.invoke(null, describeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] setResultArgs = ReflectionCache.args(resultProperty, messageKey, description);
                            Method setMessage = ReflectionCache.method(4715825352472830473L, lambdaKey);
                            try {
                                setMessage.invoke(this, setResultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object errorProperty = ReflectionCache.field(4755778707042602375L, lambdaKey).get(null);
                            Object[] formatArgs = ReflectionCache.args((char) errorHigh, errorMiddle, (char) errorLow, error);
                            Method formatError = ReflectionCache.method(4754569446104736711L, lambdaKey);
                            Object errorText;
                            try {
                                errorText = formatError.invoke(null, formatArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The same setter method is used for both messages; only the property
                            // descriptor and value differ.
                            Object[] setErrorArgs = ReflectionCache.args(errorProperty, messageKey, errorText);
                            Method setErrorMessage = ReflectionCache.method(4715825352472830473L, lambdaKey);
                            try {
                                setErrorMessage.invoke(this, setErrorArgs);
                                return null;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        SubscriptionAction action;
                        // The postponed flag is captured from the enclosing method, so the handler
                        // reports the same branch that was taken under the lock.
                        if (postponed) {
                            action = (SubscriptionAction) ReflectionCache.field(4723635549578745863L, lambdaKey).get(null);
                        } else {
                            action = (SubscriptionAction) ReflectionCache.field(4721239468747102908L, lambdaKey).get(null);
                        }
                        Object[] actionArgs = ReflectionCache.args(action, actionKey);
                        Method reportAction = ReflectionCache.method(4754503256918937699L, lambdaKey);
                        try {
                            reportAction.invoke(this, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object resultProperty = ReflectionCache.field(4751504571465699657L, lambdaKey).get(null);
                        Object[] describeArgs = ReflectionCache.args(result);
                        Method describe = ReflectionCache.method(4751833908812855237L, lambdaKey);
                        Object description;
                        try {
                            description = describe.invoke(null, describeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] setResultArgs = ReflectionCache.args(resultProperty, messageKey, description);
                        Method setMessage = ReflectionCache.method(4715825352472830473L, lambdaKey);
                        try {
                            setMessage.invoke(this, setResultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The finishing call takes the error property descriptor and null, passed
                        // after the derived key.
                        Object[] finishArgs = ReflectionCache.args(finishKey,
                                ReflectionCache.field(4755778707042602375L, lambdaKey).get(null), null);
                        Method finish = ReflectionCache.method(4754664851939153566L, lambdaKey);
                        try {
                            finish.invoke(this, finishArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return null;
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }, ReflectionCache.field(7966630172041112268L, key).get(this));
                Method handle = ReflectionCache.method(8003849483039920551L, key);
                try {
                    future = (CompletableFuture) handle.invoke(pending, handleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Returned outside the lock. Callers can chain on it without holding the registry
            // object's lock.
            return future;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Puts the name with the given value, replacing any earlier value. This also adds names that
     * buildTips never produced, and those names are then included in the next submission if true.
     */
    @Override
    public void setFlag(long key, String viewName, boolean source) {
        try {
            Object flagMap = ReflectionCache.field(-6163321557842109568L, key).get(this);
            Object[] putArgs = ReflectionCache.args(viewName, Boolean.valueOf(source));
            Method put = ReflectionCache.method(-6336200793351672384L, key);
            try {
                put.invoke(flagMap, putArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isFlagSet(long key, String inject) {
        try {
            Boolean expected = Boolean.TRUE;
            Object flagMap = ReflectionCache.field(8604482369680541342L, key).get(this);
            Object[] getArgs = ReflectionCache.args(inject);
            Method get = ReflectionCache.method(8476260474438979955L, key);
            Object flag;
            try {
                flag = get.invoke(flagMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(flag);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isEnabled(long key) {
        try {
            return ReflectionCache.field(3333350478354539661L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always builds two items, one titled for tips and formatted with the registry's name for the
     * token, and one general item. Which of them are returned depends on two boolean fields and on
     * ApplicationInfoEx. If both booleans are false, the list is empty. If only the second is
     * true, both items are returned. If the first is true, the list is empty when there is no
     * subscription form id; otherwise it holds the tips item when tips are available, then always
     * the general item.
     */
    @NotNull
    private List<SettingsItem> buildTips(@NotNull long key, @NotNull ActionContext token, @NotNull ActionRegistry containerClass) {
        try {
            long formatKey = key ^ 0x2189bfac9c76L;
            // The first argument selects the table entry and the second seeds the character mask;
            // both are combined with the low 32 bits of the key.
            String tipsTitle = decodeString(-797954160 - 13654, -797954160 - 16220, (int) key);
            String tipsPattern = decodeString(-797954160 - 13655, -797954160 - 25874, (int) key);
            // A one-element array holding the name, passed as the format call's own arguments.
            Object[] patternArgs = new Object[1];
            Object[] nameArgs = ReflectionCache.args(token);
            Method getName = ReflectionCache.method(-3980615402661772955L, key);
            String name;
            try {
                name = (String) getName.invoke(containerClass, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            patternArgs[0] = name;
            Object[] tipsFormatArgs = ReflectionCache.args(formatKey, tipsPattern, patternArgs);
            Method formatTips = ReflectionCache.method(-3801298900210426002L, key);
            String tipsText;
            try {
                tipsText = (String) formatTips.invoke(null, tipsFormatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SettingsItem tipsItem = new SettingsItem(tipsTitle, tipsText);
            String generalTitle = decodeString(-797954160 - 13656, -797954160 - 26291, (int) key);
            Object[] generalFormatArgs = ReflectionCache.args(formatKey,
                    decodeString(-797954160 - 13649, 797954160 + (char) -27862, (int) key), new Object[0]);
            Method formatGeneral = ReflectionCache.method(-3801298900210426002L, key);
            String generalText;
            try {
                generalText = (String) formatGeneral.invoke(null, generalFormatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SettingsItem generalItem = new SettingsItem(generalTitle, generalText);

            boolean firstFlag = ReflectionCache.field(-3916457748963990787L, key).getBoolean(this);
            // Both booleans false means nothing is offered, even though the items were already
            // built.
            if (!firstFlag && !ReflectionCache.field(-3919752635021028387L, key).getBoolean(this)) {
                Object[] emptyArgs = ReflectionCache.noArgs();
                Method emptyList = ReflectionCache.method(-3811895479695233236L, key);
                try {
                    return (List) emptyList.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached only when the second boolean is true. A false first boolean here returns
            // both items without consulting ApplicationInfoEx.
            if (!ReflectionCache.field(-3916457748963990787L, key).getBoolean(this)) {
                Object[] listArgs = ReflectionCache.args(tipsItem, generalItem);
                Method listOf = ReflectionCache.method(-3916582016190011878L, key);
                try {
                    return (List) listOf.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String subscriptionFormId = ((ApplicationInfoEx) ReflectionCache.field(-3919631197414725685L, key)
                    .get(this)).getSubscriptionFormId();
            // Without a subscription form id, no items are offered, even when tips would be
            // available.
            if (subscriptionFormId == null) {
                Object[] emptyArgs = ReflectionCache.noArgs();
                Method emptyList = ReflectionCache.method(-3811895479695233236L, key);
                try {
                    return (List) emptyList.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // This path's list is a mutable ArrayList; the other returns come from static factory
            // calls.
            List<SettingsItem> list = new ArrayList<>();
            if (((ApplicationInfoEx) ReflectionCache.field(-3919631197414725685L, key)
                    .get(this)).areSubscriptionTipsAvailable()) {
                Object[] addTipsArgs = ReflectionCache.args(tipsItem);
                Method addTips = ReflectionCache.method(-3813216208045771220L, key);
                try {
                    addTips.invoke(list, addTipsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] addGeneralArgs = ReflectionCache.args(generalItem);
            Method addGeneral = ReflectionCache.method(-3813216208045771220L, key);
            try {
                ((Boolean) addGeneral.invoke(list, addGeneralArgs)).booleanValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the table entry at (id ^ key ^ 0x3081) & 0xffff, decoding it on first use and
     * caching it. That index must fall within the 22-entry table, or the array access throws. Two
     * caching calls for the same entry can both decode it, but because the result is interned they
     * store an equal value.
     */
    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x3081) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = strings[index].toCharArray();
            int shift;
            // The low byte of the first character selects a shift from a fixed 256-case table.
            switch (chars[0x0] & 0xff) {
                case 0:
                    shift = 0x68;
                    break;
                case 0x1:
                    shift = 0xa6;
                    break;
                case 0x2:
                    shift = 0x14;
                    break;
                case 0x3:
                    shift = 0xa2;
                    break;
                case 0x4:
                    shift = 0x58;
                    break;
                case 0x5:
                    shift = 0x3a;
                    break;
                case 0x6:
                    shift = 0xc2;
                    break;
                case 0x7:
                    shift = 0xd2;
                    break;
                case 0x8:
                    shift = 0x66;
                    break;
                case 0x9:
                    shift = 0x38;
                    break;
                case 0xa:
                    shift = 0xdd;
                    break;
                case 0xb:
                    shift = 0x5b;
                    break;
                case 0xc:
                    shift = 0xb1;
                    break;
                case 0xd:
                    shift = 0xed;
                    break;
                case 0xe:
                    shift = 0xd7;
                    break;
                case 0xf:
                    shift = 0x2c;
                    break;
                case 0x10:
                    shift = 0xea;
                    break;
                case 0x11:
                    shift = 0x1e;
                    break;
                case 0x12:
                    shift = 0x56;
                    break;
                case 0x13:
                    shift = 0x69;
                    break;
                case 0x14:
                    shift = 0xd0;
                    break;
                case 0x15:
                    shift = 0xe6;
                    break;
                case 0x16:
                    shift = 0x39;
                    break;
                case 0x17:
                    shift = 0x8b;
                    break;
                case 0x18:
                    shift = 0xac;
                    break;
                case 0x19:
                    shift = 0x1b;
                    break;
                case 0x1a:
                    shift = 0xee;
                    break;
                case 0x1b:
                    shift = 0x31;
                    break;
                case 0x1c:
                    shift = 0x98;
                    break;
                case 0x1d:
                    shift = 0x9d;
                    break;
                case 0x1e:
                    shift = 0xcf;
                    break;
                case 0x1f:
                    shift = 0xde;
                    break;
                case 0x20:
                    shift = 0xb4;
                    break;
                case 0x21:
                    shift = 0x75;
                    break;
                case 0x22:
                    shift = 0xe2;
                    break;
                case 0x23:
                    shift = 0x7e;
                    break;
                case 0x24:
                    shift = 0x9;
                    break;
                case 0x25:
                    shift = 0xf8;
                    break;
                case 0x26:
                    shift = 0x6f;
                    break;
                case 0x27:
                    shift = 0x4a;
                    break;
                case 0x28:
                    shift = 0x76;
                    break;
                case 0x29:
                    shift = 0x1;
                    break;
                case 0x2a:
                    shift = 0x5;
                    break;
                case 0x2b:
                    shift = 0x54;
                    break;
                case 0x2c:
                    shift = 0xa9;
                    break;
                case 0x2d:
                    shift = 0x61;
                    break;
                case 0x2e:
                    shift = 0xf4;
                    break;
                case 0x2f:
                    shift = 0x43;
                    break;
                case 0x30:
                    shift = 0xc4;
                    break;
                case 0x31:
                    shift = 0xc;
                    break;
                case 0x32:
                    shift = 0x84;
                    break;
                case 0x33:
                    shift = 0x12;
                    break;
                case 0x34:
                    shift = 0xd4;
                    break;
                case 0x35:
                    shift = 0x6e;
                    break;
                case 0x36:
                    shift = 0x8e;
                    break;
                case 0x37:
                    shift = 0x87;
                    break;
                case 0x38:
                    shift = 0x53;
                    break;
                case 0x39:
                    shift = 0x40;
                    break;
                case 0x3a:
                    shift = 0x3b;
                    break;
                case 0x3b:
                    shift = 0x3c;
                    break;
                case 0x3c:
                    shift = 0xe7;
                    break;
                case 0x3d:
                    shift = 0x93;
                    break;
                case 0x3e:
                    shift = 0xc7;
                    break;
                case 0x3f:
                    shift = 0xfd;
                    break;
                case 0x40:
                    shift = 0xbd;
                    break;
                case 0x41:
                    shift = 0xf0;
                    break;
                case 0x42:
                    shift = 79;
                    break;
                case 0x43:
                    shift = 0x7c;
                    break;
                case 0x44:
                    shift = 0x89;
                    break;
                case 0x45:
                    shift = 0x80;
                    break;
                case 0x46:
                    shift = 0xfb;
                    break;
                case 0x47:
                    shift = 0x88;
                    break;
                case 0x48:
                    shift = 0xd1;
                    break;
                case 0x49:
                    shift = 0x60;
                    break;
                case 0x4a:
                    shift = 0xaf;
                    break;
                case 0x4b:
                    shift = 0x33;
                    break;
                case 0x4c:
                    shift = 0x4d;
                    break;
                case 0x4d:
                    shift = 0x3f;
                    break;
                case 0x4e:
                    shift = 0xf3;
                    break;
                case 0x4f:
                    shift = 0x3e;
                    break;
                case 0x50:
                    shift = 0x8c;
                    break;
                case 0x51:
                    shift = 70;
                    break;
                case 0x52:
                    shift = 0x11;
                    break;
                case 0x53:
                    shift = 0xc8;
                    break;
                case 0x54:
                    shift = 0x2;
                    break;
                case 0x55:
                    shift = 0x73;
                    break;
                case 0x56:
                    shift = 0x1c;
                    break;
                case 0x57:
                    shift = 0xcc;
                    break;
                case 0x58:
                    shift = 0x8;
                    break;
                case 0x59:
                    shift = 0x92;
                    break;
                case 0x5a:
                    shift = 0x4e;
                    break;
                case 0x5b:
                    shift = 0x6;
                    break;
                case 0x5c:
                    shift = 0x59;
                    break;
                case 0x5d:
                    shift = 0x64;
                    break;
                case 0x5e:
                    shift = 0x3;
                    break;
                case 0x5f:
                    shift = 0x86;
                    break;
                case 0x60:
                    shift = 0xa;
                    break;
                case 0x61:
                    shift = 0x63;
                    break;
                case 0x62:
                    shift = 0x36;
                    break;
                case 0x63:
                    shift = 0xa0;
                    break;
                case 0x64:
                    shift = 0xe1;
                    break;
                case 0x65:
                    shift = 0xd8;
                    break;
                case 0x66:
                    shift = 0x9a;
                    break;
                case 0x67:
                    shift = 0x26;
                    break;
                case 0x68:
                    shift = 0x77;
                    break;
                case 0x69:
                    shift = 0x8a;
                    break;
                case 0x6a:
                    shift = 0xa1;
                    break;
                case 0x6b:
                    shift = 0xbc;
                    break;
                case 0x6c:
                    shift = 0xbb;
                    break;
                case 0x6d:
                    shift = 0x8d;
                    break;
                case 0x6e:
                    shift = 0x2f;
                    break;
                case 0x6f:
                    shift = 0xa4;
                    break;
                case 0x70:
                    shift = 0x90;
                    break;
                case 0x71:
                    shift = 0x9c;
                    break;
                case 0x72:
                    shift = 0xe4;
                    break;
                case 0x73:
                    shift = 0xd;
                    break;
                case 0x74:
                    shift = 0x85;
                    break;
                case 0x75:
                    shift = 0xc5;
                    break;
                case 0x76:
                    shift = 0x0;
                    break;
                case 0x77:
                    shift = 0xec;
                    break;
                case 0x78:
                    shift = 0xe8;
                    break;
                case 0x79:
                    shift = 0x2a;
                    break;
                case 0x7a:
                    shift = 0x47;
                    break;
                case 0x7b:
                    shift = 0xae;
                    break;
                case 0x7c:
                    shift = 0x6d;
                    break;
                case 0x7d:
                    shift = 0x7;
                    break;
                case 0x7e:
                    shift = 0xc6;
                    break;
                case 0x7f:
                    shift = 0x81;
                    break;
                case 0x80:
                    shift = 0x44;
                    break;
                case 0x81:
                    shift = 0x1d;
                    break;
                case 0x82:
                    shift = 0xd9;
                    break;
                case 0x83:
                    shift = 0x7b;
                    break;
                case 0x84:
                    shift = 0xfe;
                    break;
                case 0x85:
                    shift = 0x71;
                    break;
                case 0x86:
                    shift = 0x5e;
                    break;
                case 0x87:
                    shift = 0x74;
                    break;
                case 0x88:
                    shift = 0xd6;
                    break;
                case 0x89:
                    shift = 0xbe;
                    break;
                case 0x8a:
                    shift = 0xcb;
                    break;
                case 0x8b:
                    shift = 0xeb;
                    break;
                case 0x8c:
                    shift = 0x82;
                    break;
                case 0x8d:
                    shift = 0xd3;
                    break;
                case 0x8e:
                    shift = 0x70;
                    break;
                case 0x8f:
                    shift = 0x3d;
                    break;
                case 0x90:
                    shift = 0x91;
                    break;
                case 0x91:
                    shift = 0x1a;
                    break;
                case 0x92:
                    shift = 0xd5;
                    break;
                case 0x93:
                    shift = 0xfc;
                    break;
                case 0x94:
                    shift = 0x22;
                    break;
                case 0x95:
                    shift = 0xef;
                    break;
                case 0x96:
                    shift = 0x37;
                    break;
                case 0x97:
                    shift = 0xdc;
                    break;
                case 0x98:
                    shift = 0x20;
                    break;
                case 0x99:
                    shift = 0x78;
                    break;
                case 0x9a:
                    shift = 0x19;
                    break;
                case 0x9b:
                    shift = 0xce;
                    break;
                case 0x9c:
                    shift = 0x5d;
                    break;
                case 0x9d:
                    shift = 0xdf;
                    break;
                case 0x9e:
                    shift = 0xe;
                    break;
                case 0x9f:
                    shift = 0x99;
                    break;
                case 0xa0:
                    shift = 0x5f;
                    break;
                case 0xa1:
                    shift = 0x9b;
                    break;
                case 0xa2:
                    shift = 0xc0;
                    break;
                case 0xa3:
                    shift = 65;
                    break;
                case 0xa4:
                    shift = 0x23;
                    break;
                case 0xa5:
                    shift = 0x83;
                    break;
                case 0xa6:
                    shift = 0x25;
                    break;
                case 0xa7:
                    shift = 0x35;
                    break;
                case 0xa8:
                    shift = 0xb7;
                    break;
                case 0xa9:
                    shift = 0xe0;
                    break;
                case 0xaa:
                    shift = 0x9e;
                    break;
                case 0xab:
                    shift = 0xa8;
                    break;
                case 0xac:
                    shift = 0x4;
                    break;
                case 0xad:
                    shift = 0x13;
                    break;
                case 0xae:
                    shift = 0xf7;
                    break;
                case 0xaf:
                    shift = 0x29;
                    break;
                case 0xb0:
                    shift = 0x7f;
                    break;
                case 0xb1:
                    shift = 0xe3;
                    break;
                case 0xb2:
                    shift = 0xc9;
                    break;
                case 0xb3:
                    shift = 0x21;
                    break;
                case 0xb4:
                    shift = 0x32;
                    break;
                case 0xb5:
                    shift = 0x17;
                    break;
                case 0xb6:
                    shift = 0xff;
                    break;
                case 0xb7:
                    shift = 0xf9;
                    break;
                case 0xb8:
                    shift = 0x48;
                    break;
                case 0xb9:
                    shift = 0x72;
                    break;
                case 0xba:
                    shift = 0x6c;
                    break;
                case 0xbb:
                    shift = 0x57;
                    break;
                case 0xbc:
                    shift = 0x7a;
                    break;
                case 0xbd:
                    shift = 0x4c;
                    break;
                case 0xbe:
                    shift = 0xb;
                    break;
                case 0xbf:
                    shift = 0x50;
                    break;
                case 0xc0:
                    shift = 0x34;
                    break;
                case 0xc1:
                    shift = 0xe9;
                    break;
                case 0xc2:
                    shift = 0xf;
                    break;
                case 0xc3:
                    shift = 0x4b;
                    break;
                case 0xc4:
                    shift = 0xdb;
                    break;
                case 0xc5:
                    shift = 0xf1;
                    break;
                case 0xc6:
                    shift = 0x49;
                    break;
                case 0xc7:
                    shift = 0xda;
                    break;
                case 0xc8:
                    shift = 0x15;
                    break;
                case 0xc9:
                    shift = 0x94;
                    break;
                case 0xca:
                    shift = 0xf2;
                    break;
                case 0xcb:
                    shift = 0x6a;
                    break;
                case 0xcc:
                    shift = 0x67;
                    break;
                case 0xcd:
                    shift = 0x2e;
                    break;
                case 0xce:
                    shift = 0xb8;
                    break;
                case 0xcf:
                    shift = 0x62;
                    break;
                case 0xd0:
                    shift = 0xcd;
                    break;
                case 0xd1:
                    shift = 0xe5;
                    break;
                case 0xd2:
                    shift = 0xa3;
                    break;
                case 0xd3:
                    shift = 0xad;
                    break;
                case 0xd4:
                    shift = 0x97;
                    break;
                case 0xd5:
                    shift = 0x10;
                    break;
                case 0xd6:
                    shift = 0xba;
                    break;
                case 0xd7:
                    shift = 0xa7;
                    break;
                case 0xd8:
                    shift = 0x18;
                    break;
                case 0xd9:
                    shift = 0x8f;
                    break;
                case 0xda:
                    shift = 0x55;
                    break;
                case 0xdb:
                    shift = 0xc3;
                    break;
                case 0xdc:
                    shift = 0x5a;
                    break;
                case 0xdd:
                    shift = 0xca;
                    break;
                case 0xde:
                    shift = 0xf6;
                    break;
                case 0xdf:
                    shift = 0xb3;
                    break;
                case 0xe0:
                    shift = 0x30;
                    break;
                case 0xe1:
                    shift = 0x2b;
                    break;
                case 0xe2:
                    shift = 0x9f;
                    break;
                case 0xe3:
                    shift = 0xbf;
                    break;
                case 0xe4:
                    shift = 0x6b;
                    break;
                case 0xe5:
                    shift = 0xa5;
                    break;
                case 0xe6:
                    shift = 0x16;
                    break;
                case 0xe7:
                    shift = 0x96;
                    break;
                case 0xe8:
                    shift = 0x52;
                    break;
                case 0xe9:
                    shift = 0xab;
                    break;
                case 0xea:
                    shift = 0x1f;
                    break;
                case 0xeb:
                    shift = 0x79;
                    break;
                case 0xec:
                    shift = 0xb2;
                    break;
                case 0xed:
                    shift = 0xf5;
                    break;
                case 0xee:
                    shift = 0x24;
                    break;
                case 0xef:
                    shift = 0x45;
                    break;
                case 0xf0:
                    shift = 0xaa;
                    break;
                case 0xf1:
                    shift = 0xb5;
                    break;
                case 0xf2:
                    shift = 0xb9;
                    break;
                case 0xf3:
                    shift = 0x51;
                    break;
                case 0xf4:
                    shift = 0x28;
                    break;
                case 0xf5:
                    shift = 0x65;
                    break;
                case 0xf6:
                    shift = 0x27;
                    break;
                case 0xf7:
                    shift = 0x2d;
                    break;
                case 0xf8:
                    shift = 0x95;
                    break;
                case 0xf9:
                    shift = 0x42;
                    break;
                case 0xfa:
                    shift = 0x7d;
                    break;
                case 0xfb:
                    shift = 0xfa;
                    break;
                case 0xfc:
                    shift = 0xb6;
                    break;
                case 0xfd:
                    shift = 0x5c;
                    break;
                case 0xfe:
                    shift = 0xc1;
                    break;
                default:
                    shift = 0xb0;
            }
            int mixed;
            // Mixes salt with key. The low byte minus shift seeds the even positions, and the next
            // byte minus shift seeds the odd ones, each wrapped into 0..255. For example, a low
            // byte of 0x10 with shift 0x20 gives -16, which becomes 240.
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char current = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (current ^ evenKey);
                    // After each character, the 8-bit key is rotated right by three and XORed with
                    // the just-decoded character. For example, key 0x01 rotates to 0x20. Each
                    // output character therefore affects the mask for the next character at the
                    // same parity.
                    evenKey = ((evenKey >>> 0x3 | evenKey << 0x5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 0x3 | oddKey << 0x5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so later calls with the same index return this same String
            // without decoding again.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, including a checked one, is
     * rethrown unchanged without being declared. The RuntimeException return type is never
     * produced; it only lets callers write throw sneakyThrow(e) so the compiler sees the branch
     * end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
