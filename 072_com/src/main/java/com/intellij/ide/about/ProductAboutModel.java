package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.product.Context;
import com.intellij.ide.product.ErrorReporter;
import com.intellij.ide.product.FeatureFlags;
import com.intellij.ide.product.asset.ReflectionHelper;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.product.consent.FormBuilder;
import com.intellij.ide.product.consent.PanelState;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.statistics.eventlog.ActionState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.status.model.StatusDetails;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Members of this class and its collaborators are reached reflectively through numeric keys.
public class ProductAboutModel extends ReflectiveEventBus implements Presenter {
    /**
     * Class logger from the IntelliJ diagnostic API, created once when the class initializes.
     */
    private static final Logger LOG = Logger.getInstance(ProductAboutModel.class);
    /**
     * Feature flags handed to the constructor; the field is final, so the reference stays fixed
     * for the life of the model.
     */
    @NotNull
    private final FeatureFlags settings;
    /**
     * Views keyed by their Context. The constructor stores the caller's map reference directly, so
     * entries the caller adds or removes later are visible here. The parameter is a raw Map, so
     * its key and value types are not checked when it is assigned.
     */
    private final Map<Context, ContextView> itemsByKey;
    /**
     * Action registry passed to the constructor and kept for the reflective calls made later.
     */
    private final ActionRegistry pluginModel;
    /**
     * ActionContext passed to the constructor and kept for later reflective calls.
     */
    private final ActionContext provider;
    /**
     * Shared application executor from AppExecutorUtil, captured once per instance when the
     * instance is created.
     */
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    /**
     * Encoded string table, assigned once by the static initializer after its last chunk has been
     * read; decryptString indexes it by slot.
     */
    private static final String[] encryptedStrings;
    /**
     * Per-slot cache of decoded strings, the same length as the table; a slot stays null until
     * decryptString decodes it for the first time.
     */
    private static final String[] stringCache;

    // Decodes the table of encoded string constants.
    static {
        // Output table of twelve entries; count is the index of the next free slot and advances
        // once per decoded chunk.
        String[] decoded = new String[12];
        int count = 0;
        // Encoded input and its length. data is reassigned to a second segment once the first
        // segment is used up.
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk, held as a char. Later lengths are not constants: each is read
        // from the character that follows the chunk before it in data.
        char chunkLength = '+';
        // Starts at -1 because the loop pre-increments it, so the first chunk begins at index 0
        // and each later chunk begins one past its length character.
        int offset = -1;
        chunks: while (true) {
            // Mask for chunks of the first segment. This assignment runs again on every continue
            // of the outer loop, which is how the first segment moves on; chunks of the second
            // segment are set up further down with their own mask.
            int chunkKey = 15;
            // Steps over the length character, or on the first pass moves from -1 to 0, before the
            // chunk is cut.
            offset++;
            // Cuts chunkLength characters starting at offset; the char length widens to int in the
            // addition.
            String chunk = data.substring(offset, offset + chunkLength);
            // Stage -1 marks the first segment and selects the default branch of the switch below;
            // the second segment sets it to 0.
            int stage = -1;
            while (true) {
                // Snapshot of the stage for this chunk, read by the switch once the whole chunk is
                // decoded.
                int currentStage = stage;
                int stageCopy = stage;
                // toCharArray returns a fresh array, so the XOR below works on a copy and leaves
                // chunk itself untouched.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = chunkKey;
                int decoding;
                // A chunk longer than one character starts at the bounds check, which sees index 0
                // below the length and hands over to the XOR step; a one-character chunk goes
                // straight to the XOR step.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    // Bounds check: it runs after each decoded character and finishes the chunk
                    // once index has reached the chunk length.
                    if (decoding != 0) {
                        int remaining = limit;
                        char[] bufferRef = buffer;
                        int maskCopy = mask;
                        limit = remaining;
                        if (remaining <= index) {
                            // Whole chunk decoded: the buffer becomes an interned String, so equal
                            // decoded texts share one instance.
                            String decodedString = new String(buffer).intern();
                            int limitCopy = limit;
                            // Stage 0 is the second segment and ends the whole initializer after
                            // its last chunk. Any other stage is the first segment, which either
                            // continues with its next chunk or switches to the second segment.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = decodedString;
                                    // Same stepping as in the first segment, but here the next
                                    // chunk is cut by the setup code after the switch rather than
                                    // at the top of the outer loop.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Publishes the table and creates its cache only after the
                                    // last chunk, so both static final fields are assigned exactly
                                    // once.
                                    encryptedStrings = decoded;
                                    stringCache = new String[12];
                                    // Leaves all three loops at once, which ends the initializer.
                                    break chunks;
                                default:
                                    decoded[count++] = decodedString;
                                    // Moves past the chunk onto the next length character. For
                                    // example, with offset 0 and chunkLength 5 the offset becomes
                                    // 5, data at 5 gives the next length, and the pre-increment at
                                    // the top of the loop starts the next chunk at 6.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue chunks;
                                    }
                                    // First segment exhausted: swaps in the second input, resets
                                    // the offset to -1 with a new first chunk length, and falls
                                    // out of the switch into the second-segment setup below.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Per-chunk setup for the second segment: its own mask, a step past
                            // the length character, the next chunk cut from data, and stage 0 so
                            // the switch takes the finishing branch.
                            chunkKey = 105;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            // Leaves only the innermost loop; the loop around it then rereads
                            // stage and chunk and starts decoding the new chunk from index 0.
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int currentMask = mask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] output = target;
                        int slot = position;
                        int slotMask = currentMask;
                        char original = target[position];
                        int shift;
                        // The extra XOR constant cycles with period seven over the character
                        // position, so characters 0 and 7 of a chunk get the same constant; it is
                        // combined with the segment mask before use.
                        switch (index % 7) {
                            case 0:
                                shift = 63;
                                break;
                            case 1:
                                shift = 15;
                                break;
                            case 2:
                                shift = 56;
                                break;
                            case 3:
                                shift = 79;
                                break;
                            case 4:
                                shift = 76;
                                break;
                            case 5:
                                shift = 71;
                                break;
                            default:
                                shift = 83;
                                break;
                        }
                        // Decodes one character in place as original XOR (mask XOR position
                        // constant).
                        output[slot] = (char) (original ^ (slotMask ^ shift));
                        index++;
                        // With a nonzero mask this breaks after each single character and returns
                        // to the bounds check; both masks set in this initializer are nonzero.
                        if (mask != 0) {
                            decoding = 1;
                            break;
                        }
                        currentMask = mask;
                        target = buffer;
                        position = mask;
                    }
                }
            }
        }
    }

    /**
     * Builds the model from its collaborators. The 64-bit key arrives split: key supplies the high
     * 32 bits and keyPart the low 32 bits, taken unsigned by the shift pair, so key 1 and keyPart
     * -1 combine to 0x1FFFFFFFF rather than -1. The combination is written out inside the super
     * call because Java requires that call before any local variable can be declared.
     */
    ProductAboutModel(@NotNull long key, @NotNull FeatureFlags settings, @NotNull ActionContext provider,
            @NotNull ActionRegistry pluginModel, int keyPart, @NotNull Map map) throws IllegalAccessException {
        // The superclass receives an ActionHandler read from a static field that ReflectionHelper
        // finds from a constant and the combined key, plus a second key derived from the combined
        // key by XOR.
        super((ActionHandler) ReflectionHelper.field(-5149960036550156336L, key << 32 | (long) keyPart << 32 >>> 32)
                .get(null), (key << 32 | (long) keyPart << 32 >>> 32) ^ 0x46982f9f4a7cL);
        // Recomputed for the body; each derived key below is the combined key XOR a fixed
        // constant.
        long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
        long initKey = fullKey ^ 0x106132d95003L;
        long setupKey = fullKey ^ 0x384b837c3a4dL;
        // The setup key is passed on split the same way this constructor receives its own key: the
        // high half as a long, the low half as an int.
        long setupKeyHigh = setupKey >>> 32;
        int setupKeyLow = (int) (setupKey << 32 >>> 32);
        try {
            // Fields are assigned before the two reflective calls, so methods invoked on this
            // below already see them set.
            this.settings = settings;
            this.itemsByKey = map;
            this.pluginModel = pluginModel;
            this.provider = provider;
            Object[] initArgs = ReflectionHelper.args(initKey);
            // First of two reflective calls on the new instance. It runs before the setup call
            // below, and if it throws, the setup call is not made and construction fails.
            Method initMethod = ReflectionHelper.method(-5076407473113112418L, fullKey);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setupArgs = ReflectionHelper.args(setupKeyHigh, setupKeyLow);
            // Second reflective call on this, taking the split setup key.
            Method setupMethod = ReflectionHelper.method(-5076528418890670086L, fullKey);
            try {
                setupMethod.invoke(this, setupArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void refreshState(long key) {
        try {
            long argsKey = key ^ 0x2bba369492fcL;
            Object target = ReflectionHelper.field(7496379330693042990L, key).get(this);
            Object[] args = ReflectionHelper.args(argsKey, null);
            Method method = ReflectionHelper.method(7612610513518391713L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void applyUpdate(long key, int keyPart) {
        try {
            long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(3692776553825191961L, fullKey).get(this), true,
                    fullKey ^ 0x348bf40d9b78L, null);
            Method method = ReflectionHelper.method(3647262955696218603L, fullKey);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void loadPluginInfo(long key) {
        try {
            long readyKey = key ^ 0x754809433c25L;
            long reloadKey = key ^ 0x2fc232ecd9aL;
            long applyKey = key ^ 0x2f7c00b12e26L;
            int mode = ModelKey.secondaryMode();
            ActionRegistry registry;
            loaded: {
                IllegalStateException error;
                try {
                    // First read of the registry field; it is read again after a reload, so the
                    // apply step uses whatever value the field holds by then.
                    registry = (ActionRegistry) ReflectionHelper.field(4299899251765497528L, key).get(this);
                    // A nonzero mode jumps straight to the apply call with this first read.
                    if (mode != 0) {
                        break loaded;
                    }
                    Object[] readyArgs = ReflectionHelper.args(readyKey);
                    Method readyMethod = ReflectionHelper.method(4298720773918106723L, key);
                    ActionRegistry target = registry;
                    boolean ready;
                    try {
                        // The result is unboxed from Boolean, so a null return would fail the
                        // unboxing with a NullPointerException.
                        ready = (Boolean) readyMethod.invoke(target, readyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Not ready: returns without reloading or applying.
                    if (!ready) {
                        return;
                    }
                } catch (IllegalStateException e) {
                    try {
                        throw rethrowState(e);
                    } catch (IllegalStateException rethrown) {
                        error = rethrown;
                        throw rethrowState(error);
                    }
                }
                try {
                    // The reload runs on the object held by a different instance field, not on the
                    // registry itself.
                    Object loader = ReflectionHelper.field(4299874823270187146L, key).get(this);
                    Object[] reloadArgs = ReflectionHelper.args(reloadKey);
                    Method reloadMethod = ReflectionHelper.method(4179357683425876524L, key);
                    try {
                        reloadMethod.invoke(loader, reloadArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Re-read after the reload, then the labeled block is left for the apply step.
                    registry = (ActionRegistry) ReflectionHelper.field(4299899251765497528L, key).get(this);
                    break loaded;
                } catch (IllegalStateException e) {
                    error = e;
                }
                // Reached only when the reload step threw an IllegalStateException, which is
                // rethrown here.
                throw rethrowState(error);
            }
            // Apply step on the registry, reached either directly in nonzero mode or after a
            // successful readiness check and reload.
            Object[] applyArgs = ReflectionHelper.args(applyKey);
            Method applyMethod = ReflectionHelper.method(4298815864931972862L, key);
            ActionRegistry target = registry;
            try {
                applyMethod.invoke(target, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void openBrowser(long key) {
        try {
            Object target = ReflectionHelper.field(4251393832135434025L, key).get(this);
            // The lambda works with a fixed key constant of its own rather than the caller's key.
            Object[] args = ReflectionHelper.args((Runnable) () -> {
                try {
                    long lambdaKey = 21066770602858L;
                    long urlKey = lambdaKey ^ 0x230c416125bcL;
                    try {
                        Object[] urlArgs = ReflectionHelper.args(urlKey);
                        Method urlMethod = ReflectionHelper.method(-2742475359427334035L, lambdaKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Any Exception from finding the URL method, invoking it or browsing is
                        // logged at error level through a Logger read from a static field, so it
                        // does not escape run; other Throwables go through sneakyThrow.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.field(-2857763673070423087L, lambdaKey).get(null)).error(e);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method method = ReflectionHelper.method(4252213244761787232L, key);
            try {
                // Invoked on the field's value with the runnable as its single argument.
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Checks that the selected Context, read from a configuration field, is present in the items
     * field, and throws an IllegalStateException with a decoded message when it is not. The sign
     * of key decides whether the null check and the membership lookup run.
     */
    private void refreshItems(long key) {
        try {
            long selectedKey = key ^ 0x49135e81788aL;
            Object config = ReflectionHelper.field(-1619025052383339364L, key).get(this);
            Object[] selectedArgs = ReflectionHelper.args(selectedKey);
            Method selectedMethod = ReflectionHelper.method(-1669011876122797503L, key);
            Context selected;
            try {
                selected = (Context) selectedMethod.invoke(config, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException error;
            try {
                Object result = selected;
                InvocationTargetException failure;
                // The null check and the membership lookup run only for a positive key.
                if (key > 0L) {
                    if (result == null) {
                        // No selection means there is nothing to check, so the method returns
                        // quietly.
                        return;
                    }
                    Object items = ReflectionHelper.field(-1618808792757097936L, key).get(this);
                    Object[] containsArgs = ReflectionHelper.args(selected);
                    Method containsMethod = ReflectionHelper.method(-1678002709272521098L, key);
                    try {
                        // The lookup result replaces result and is unboxed as a Boolean below.
                        result = containsMethod.invoke(items, containsArgs);
                    } catch (InvocationTargetException e) {
                        failure = e;
                        throw failure.getTargetException();
                    }
                }
                boolean present;
                try {
                    // The dead throw keeps the InvocationTargetException catch below legal Java,
                    // since a checked exception may only be caught where its try block can throw
                    // it.
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    present = (Boolean) result;
                } catch (InvocationTargetException e) {
                    failure = e;
                    throw failure.getTargetException();
                }
                // The selection is among the items, so there is nothing to report.
                if (present) {
                    return;
                }
            } catch (IllegalStateException e) {
                try {
                    throw rethrowState(e);
                } catch (IllegalStateException rethrown) {
                    error = rethrown;
                    throw rethrowState(error);
                }
            }
            try {
                // The message is picked from the string table by decryptString. Its slot comes
                // from the two constants mixed with the low 32 bits of key, so the caller's key
                // decides which entry is read.
                throw new IllegalStateException(decryptString(1563534030 + 6761, -1563534030 - 12494, (int) key));
            } catch (IllegalStateException e) {
                error = e;
            }
            throw rethrowState(error);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Rebuilds the model's published state in a fixed order: two converted values, the item views,
     * listeners on the current view, the product list, the selection, panel state, a form-builder
     * callback and a closing static call. The five property stores made directly in this method's
     * body go through one reflective method on this, found by one constant and passed a property
     * read from a static field, the value and setKey. The mode read once from ModelKey.mode(),
     * together with the signs of key and keyPart, steers the branches.
     */
    private void updateAll(long key, int keyPart) {
        try {
            // Same high/low combination as in the constructor.
            long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
            long firstValueKey = fullKey ^ 0x330c4f62297aL;
            long setKey = fullKey ^ 0x264146eac069L;
            long secondValueKey = fullKey ^ 0x14171e61a150L;
            long itemsKey = fullKey ^ 0x400b6643ab27L;
            long currentKey = fullKey ^ 0x6139ef2412c4L;
            long statusKey = fullKey ^ 0x6a37612fe7e0L;
            long stateKey = fullKey ^ 0x4455e1c03af4L;
            long preferredKey = fullKey ^ 0x1df92bff5a7eL;
            long containsKey = fullKey ^ 0x37b3d5beb717L;
            // containsKey is split into a high long and a low int for the reflective static check
            // in the selection step, which takes them separately.
            long containsKeyHigh = containsKey >>> 32;
            int containsKeyLow = (int) (containsKey << 32 >>> 32);
            long panelKey = fullKey ^ 0x12d53ca3db98L;
            long viewKey = fullKey ^ 0x2f24db33402dL;
            // panelStateKey is built from the same constant as setKey, and builderKey from the
            // same constant as stateKey, so each pair holds equal values.
            long panelStateKey = fullKey ^ 0x264146eac069L;
            long builderKey = fullKey ^ 0x4455e1c03af4L;
            long registerKey = fullKey ^ 0x437ffd610872L;
            // registerKey is split the same way for the closing static call.
            long registerKeyHigh = registerKey >>> 32;
            int registerKeyLow = (int) (registerKey << 32 >>> 32);
            // First value: a static field names the property, an instance field supplies the
            // source, a reflective method reads the raw value from it, a static method converts
            // it, and the result is stored on this with setKey.
            Object firstProperty = ReflectionHelper.field(-9061627026621033990L, fullKey).get(null);
            Object source = ReflectionHelper.field(-8951379623908214560L, fullKey).get(this);
            Object[] firstRawArgs = ReflectionHelper.args(firstValueKey);
            Method firstRawMethod = ReflectionHelper.method(-9047806618943890159L, fullKey);
            Object firstRaw;
            try {
                firstRaw = firstRawMethod.invoke(source, firstRawArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstConvertArgs = ReflectionHelper.args(firstRaw);
            Method firstConvertMethod = ReflectionHelper.method(-9058514272777616427L, fullKey);
            Object firstValue;
            try {
                // Conversion is a static call, so the invoke target is null.
                firstValue = firstConvertMethod.invoke(null, firstConvertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstSetArgs = ReflectionHelper.args(firstProperty, firstValue, setKey);
            Method firstSetMethod = ReflectionHelper.method(-9022485107703696731L, fullKey);
            try {
                firstSetMethod.invoke(this, firstSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Mode read once and copied into mode below for the branches of this method; the
            // product-view lambda and the status lambda call ModelKey.mode() again each time they
            // run instead of using this value.
            int modeFlag = ModelKey.mode();
            // Second value: same pipeline as the first, with a different static property and a
            // different raw getter but the same converter and the same store method.
            Object secondProperty = ReflectionHelper.field(-9058595147457401584L, fullKey).get(null);
            // The source field is read again instead of reusing source, so this read sees the
            // field as it stands after the first store.
            Object secondSource = ReflectionHelper.field(-8951379623908214560L, fullKey).get(this);
            Object[] secondRawArgs = ReflectionHelper.args(secondValueKey);
            Method secondRawMethod = ReflectionHelper.method(-9040273043734444131L, fullKey);
            Object secondRaw;
            try {
                secondRaw = secondRawMethod.invoke(secondSource, secondRawArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondConvertArgs = ReflectionHelper.args(secondRaw);
            Method secondConvertMethod = ReflectionHelper.method(-9058514272777616427L, fullKey);
            Object secondValue;
            try {
                secondValue = secondConvertMethod.invoke(null, secondConvertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSetArgs = ReflectionHelper.args(secondProperty, secondValue, setKey);
            Method secondSetMethod = ReflectionHelper.method(-9022485107703696731L, fullKey);
            try {
                secondSetMethod.invoke(this, secondSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int mode = modeFlag;
            // Builds the item views: two static fields, itemsKey and a factory Function are passed
            // to a reflective method on this. The function maps one Context to its ContextView, so
            // how often it runs is up to that method.
            Object[] itemsArgs = ReflectionHelper.args(ReflectionHelper.field(-8951270784627708442L, fullKey).get(null),
                    ReflectionHelper.field(-8951086217367635576L, fullKey).get(null), itemsKey,
                    (Function<Context, ContextView>) product -> {
                try {
                    // Creates the view for one Context through a factory held in an instance
                    // field. When the mode read at call time is nonzero and the view is an
                    // ActiveContextView, an init method runs on it with a split key before it is
                    // returned; in zero mode, or for a view of another type, the factory result is
                    // returned unchanged.
                    long lambdaKey = 6006839528183L;
                    long initKey = lambdaKey ^ 0x311511206aeaL;
                    long initKeyHigh = initKey >>> 32;
                    int initKeyLow = (int) (initKey << 32 >>> 32);
                    int viewMode = ModelKey.mode();
                    Object factory = ReflectionHelper.field(5318074196219628149L, lambdaKey).get(this);
                    Object[] createArgs = ReflectionHelper.args(product);
                    Method createMethod = ReflectionHelper.method(5413597883764381831L, lambdaKey);
                    Object created;
                    try {
                        created = createMethod.invoke(factory, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The factory result is cast here, so a result that is not a ContextView fails
                    // with ClassCastException.
                    ContextView view = (ContextView) created;
                    int currentMode = viewMode;
                    ContextView result;
                    initialized: {
                        try {
                            result = view;
                            if (currentMode == 0) {
                                return result;
                            }
                            if (!(result instanceof ActiveContextView)) {
                                break initialized;
                            }
                        } catch (IllegalStateException e) {
                            throw rethrowState(e);
                        }
                        // Initializes the active view with the lambda's own split key before it is
                        // handed back.
                        ActiveContextView activeView = (ActiveContextView) view;
                        Object[] initArgs = ReflectionHelper.args(initKeyHigh, initKeyLow);
                        Method initMethod = ReflectionHelper.method(5317480954698770647L, lambdaKey);
                        try {
                            initMethod.invoke(activeView, initArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    result = view;
                    return result;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method itemsMethod = ReflectionHelper.method(-9067290756681772298L, fullKey);
            try {
                itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Current Context, read from the configuration field; it is used here to find its view
            // and again as a fallback in the selection step.
            Object config = ReflectionHelper.field(-8951404123671038254L, fullKey).get(this);
            Object[] currentArgs = ReflectionHelper.args(currentKey);
            Method currentMethod = ReflectionHelper.method(-9036381804425138161L, fullKey);
            Context current;
            try {
                current = (Context) currentMethod.invoke(config, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Current-view block. In nonzero mode a null current jumps to storing true under the
            // no-selection property; otherwise the view for current is looked up in the views
            // field and a status listener and an action-state listener are attached to it. In zero
            // mode the lookup is skipped and current itself is cast to ActiveContextView.
            currentDone: {
                IllegalStateException error;
                noCurrent: {
                    Object currentView;
                    viewFound: {
                        IllegalStateException viewError;
                        try {
                            currentView = current;
                            if (mode == 0) {
                                break viewFound;
                            }
                            // No current Context: listener wiring is skipped and the no-selection
                            // store below runs.
                            if (currentView == null) {
                                break noCurrent;
                            }
                        } catch (IllegalStateException cause) {
                            try {
                                throw rethrowState(cause);
                            } catch (IllegalStateException rethrown) {
                                viewError = rethrown;
                                throw rethrowState(viewError);
                            }
                        }
                        try {
                            // Looks up the view for current in the views field, which the
                            // product-list step reads again later.
                            Object viewSource = ReflectionHelper.field(-8951188137849503618L, fullKey).get(this);
                            Object[] viewSourceArgs = ReflectionHelper.args(current);
                            Method viewSourceMethod = ReflectionHelper.method(-9139049348774440308L, fullKey);
                            try {
                                currentView = viewSourceMethod.invoke(viewSource, viewSourceArgs);
                                break viewFound;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException cause) {
                            viewError = cause;
                        }
                        throw rethrowState(viewError);
                    }
                    // The listener methods are called on the view as an ActiveContextView, so a
                    // view of another type fails this cast with ClassCastException.
                    ActiveContextView activeView = (ActiveContextView) currentView;
                    try {
                        // Registers a Consumer of Pair on the view, together with statusKey and
                        // two static fields; the consumer turns each pair it receives into a
                        // stored availability flag.
                        Object[] statusArgs = ReflectionHelper.args(statusKey,
                                ReflectionHelper.field(-9058777875194056443L, fullKey).get(null),
                                ReflectionHelper.field(-9060265334459924408L, fullKey).get(null), (Consumer<Pair>) pair -> {
                            try {
                                // Decides availability from the pair and stores it as a Boolean
                                // under a property from a static field, using a store method and
                                // key of the lambda's own. In nonzero mode an unexpired first
                                // element is judged by the details it returns, and an expired one
                                // falls through to the second element. For example, an unexpired
                                // entry with null details and a non-null second gives true; an
                                // expired entry with a null second gives false. In zero mode the
                                // entry itself stands in for its details.
                                long lambdaKey = 29495688785560L;
                                long expiredKey = lambdaKey ^ 0x7a9eb251fa12L;
                                long detailsKey = lambdaKey ^ 0x48d8580dc854L;
                                long setFlagKey = lambdaKey ^ 0x5c7a2a732e0dL;
                                int statusMode = ModelKey.mode();
                                // Both elements are cast, so a pair holding other types fails here
                                // with ClassCastException.
                                StatusEntry first = (StatusEntry) pair.first;
                                int checkMode = statusMode;
                                StatusDetails second = (StatusDetails) pair.second;
                                ModelKey property;
                                boolean available;
                                decided: {
                                    IllegalStateException stateError;
                                    hasValue: {
                                        IllegalStateException checkError;
                                        failed: {
                                            checkSecond: {
                                                Object value;
                                                valueRead: {
                                                    IllegalStateException readError;
                                                    try {
                                                        property = (ModelKey) ReflectionHelper.field(7796318037387565602L, lambdaKey)
                                                                .get(null);
                                                        value = first;
                                                        if (checkMode == 0) {
                                                            break valueRead;
                                                        }
                                                        Object[] expiredArgs = ReflectionHelper.args(expiredKey);
                                                        Method expiredMethod = ReflectionHelper.method(7795347144708407525L, lambdaKey);
                                                        Object target = value;
                                                        boolean expired;
                                                        try {
                                                            expired = (Boolean) expiredMethod.invoke(target, expiredArgs);
                                                        } catch (InvocationTargetException cause) {
                                                            throw cause.getTargetException();
                                                        }
                                                        // Expired entries skip the details read and go
                                                        // straight to the second-element test.
                                                        if (expired) {
                                                            break checkSecond;
                                                        }
                                                    } catch (IllegalStateException cause) {
                                                        try {
                                                            throw rethrowState(cause);
                                                        } catch (IllegalStateException rethrown) {
                                                            readError = rethrown;
                                                            throw rethrowState(readError);
                                                        }
                                                    }
                                                    try {
                                                        Object[] detailsArgs = ReflectionHelper.args(detailsKey);
                                                        Method detailsMethod = ReflectionHelper.method(7794826009783747536L, lambdaKey);
                                                        try {
                                                            // Details of an unexpired entry; a non-null result
                                                            // makes status available.
                                                            value = detailsMethod.invoke(first, detailsArgs);
                                                            break valueRead;
                                                        } catch (InvocationTargetException cause) {
                                                            throw cause.getTargetException();
                                                        }
                                                    } catch (IllegalStateException cause) {
                                                        readError = cause;
                                                    }
                                                    throw rethrowState(readError);
                                                }
                                                try {
                                                    // A non-null value decides true; a null one falls
                                                    // through to the second-element test.
                                                    if (value != null) {
                                                        break hasValue;
                                                    }
                                                } catch (IllegalStateException cause) {
                                                    checkError = cause;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    // A present second element makes status available;
                                                    // if it is absent too, status is not available.
                                                    if (second != null) {
                                                        break hasValue;
                                                    }
                                                    available = false;
                                                    break decided;
                                                } catch (IllegalStateException cause) {
                                                    checkError = cause;
                                                }
                                            } catch (IllegalStateException cause) {
                                                stateError = cause;
                                                throw rethrowState(stateError);
                                            }
                                        }
                                        try {
                                            throw rethrowState(checkError);
                                        } catch (IllegalStateException cause) {
                                            stateError = cause;
                                            throw rethrowState(stateError);
                                        }
                                    }
                                    try {
                                        available = true;
                                        break decided;
                                    } catch (IllegalStateException cause) {
                                        stateError = cause;
                                    }
                                    throw rethrowState(stateError);
                                }
                                // Stores the decision, boxed with Boolean.valueOf, under the
                                // static property through a reflective method on this with the
                                // lambda's derived key.
                                Object[] setArgs = ReflectionHelper.args(property, Boolean.valueOf(available), setFlagKey);
                                Method setMethod = ReflectionHelper.method(7831139225466068161L, lambdaKey);
                                try {
                                    setMethod.invoke(this, setArgs);
                                    return;
                                } catch (InvocationTargetException cause) {
                                    throw cause.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                        Method statusMethod = ReflectionHelper.method(-9070223396240917946L, fullKey);
                        try {
                            statusMethod.invoke(activeView, statusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Action-state listener: each ActionState it receives is forwarded
                        // unchanged to a reflective method on this, together with a static field
                        // and a key derived from the lambda's fixed constant; stateKey goes to the
                        // registration call.
                        Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-9055007918615519494L, fullKey).get(null),
                                (Consumer<ActionState>) actionState -> {
                            try {
                                long lambdaKey = 32211360169571L;
                                Object[] forwardArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(4380133152281600101L, lambdaKey).get(null), actionState,
                                        lambdaKey ^ 0x5be260d07ef6L);
                                Method forwardMethod = ReflectionHelper.method(4347887040326208570L, lambdaKey);
                                try {
                                    forwardMethod.invoke(this, forwardArgs);
                                    return;
                                } catch (InvocationTargetException cause) {
                                    throw cause.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        }, stateKey);
                        Method stateMethod = ReflectionHelper.method(-9056655930208205955L, fullKey);
                        try {
                            stateMethod.invoke(activeView, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A negative key or a nonzero mode ends the block here. With a
                        // non-negative key and zero mode the code falls through and also stores
                        // true under the no-selection property.
                        if (key < 0L || mode != 0) {
                            break currentDone;
                        }
                    } catch (IllegalStateException cause) {
                        error = cause;
                        throw rethrowState(error);
                    }
                }
                try {
                    // Stores Boolean true under a static property. It is reached when there is no
                    // current Context in nonzero mode, or through the fall-through described
                    // above.
                    Object[] noSelectionArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-9054927088835021754L, fullKey).get(null), Boolean.valueOf(true), setKey);
                    Method noSelectionMethod = ReflectionHelper.method(-9022485107703696731L, fullKey);
                    try {
                        noSelectionMethod.invoke(this, noSelectionArgs);
                        break currentDone;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException cause) {
                    error = cause;
                }
                throw rethrowState(error);
            }
            // Product list: values are read from the views field through a no-argument method,
            // turned into a List by a static method and stored under another static property. The
            // same List object, products, is used by the selection step.
            Object allViews = ReflectionHelper.field(-8951188137849503618L, fullKey).get(this);
            Object[] productsArgs = ReflectionHelper.noArgs();
            Method productsMethod = ReflectionHelper.method(-9140734471886003293L, fullKey);
            Object productsRaw;
            try {
                productsRaw = productsMethod.invoke(allViews, productsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.args(productsRaw);
            Method listMethod = ReflectionHelper.method(-8951152505071146986L, fullKey);
            List list;
            try {
                list = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List products = list;
            Object[] productsSetArgs = ReflectionHelper.args(ReflectionHelper.field(-8950972647714150207L, fullKey).get(null),
                    products, setKey);
            Method productsSetMethod = ReflectionHelper.method(-9022485107703696731L, fullKey);
            try {
                productsSetMethod.invoke(this, productsSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Preferred Context, read from a different getter on the same configuration field that
            // supplied current.
            Object preferredSource = ReflectionHelper.field(-8951404123671038254L, fullKey).get(this);
            Object[] preferredArgs = ReflectionHelper.args(preferredKey);
            Method preferredMethod = ReflectionHelper.method(-9036795008088214963L, fullKey);
            Context selected;
            try {
                selected = (Context) preferredMethod.invoke(preferredSource, preferredArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Selection step, for a positive key and nonzero mode. A non-null preferred Context is
            // kept when products contains it. If it is absent, a reflective static check with the
            // split containsKey decides whether a Context from a static field replaces it;
            // otherwise it is kept. A null preferred is replaced by current and stored without the
            // membership test. If both are null and keyPart is zero or below, the first product is
            // taken when the list is not empty. The result is stored under a static property; a
            // negative key leaves through several branches without storing.
            selectionDone: {
                selectionReady: {
                    IllegalStateException outerError;
                    IllegalStateException finalError;
                    secondFailure: {
                        IllegalStateException checkError;
                        firstFailure: {
                            installedCheck: {
                                Context candidate;
                                int selectMode;
                                IllegalStateException pathError;
                                keyChecked: {
                                    try {
                                        candidate = selected;
                                        selectMode = mode;
                                        // A negative key skips the preferred-or-current choice.
                                        if (key < 0L) {
                                            break keyChecked;
                                        }
                                        if (selectMode != 0) {
                                            // A non-null preferred Context goes straight to the
                                            // membership test.
                                            if (candidate != null) {
                                                break installedCheck;
                                            }
                                            // Falls back to current when there is no preferred
                                            // Context.
                                            candidate = current;
                                        }
                                    } catch (IllegalStateException cause) {
                                        throw rethrowState(cause);
                                    }
                                    try {
                                        selectMode = mode;
                                    } catch (IllegalStateException cause) {
                                        pathError = cause;
                                        throw rethrowState(pathError);
                                    }
                                }
                                IllegalStateException readError;
                                IllegalStateException lastError;
                                readFailure: {
                                    IllegalStateException branchError;
                                    branchFailure: {
                                        fallback: {
                                            try {
                                                if (selectMode != 0) {
                                                    // Neither preferred nor current is set, so the first
                                                    // product is tried instead.
                                                    if (candidate == null) {
                                                        break fallback;
                                                    }
                                                    candidate = current;
                                                }
                                            } catch (IllegalStateException cause) {
                                                pathError = cause;
                                                throw rethrowState(pathError);
                                            }
                                            selected = candidate;
                                            try {
                                                if (key < 0L) {
                                                    break selectionDone;
                                                }
                                                // In nonzero mode a candidate that reaches this
                                                // point, which is current, is stored without the
                                                // membership test.
                                                if (mode != 0) {
                                                    break selectionReady;
                                                }
                                            } catch (IllegalStateException cause) {
                                                branchError = cause;
                                                break branchFailure;
                                            }
                                        }
                                        firstChosen: {
                                            Object firstProduct;
                                            firstRead: {
                                                try {
                                                    try {
                                                        // A positive keyPart skips taking the first product
                                                        // and leaves the selection null.
                                                        if (keyPart > 0) {
                                                            break firstChosen;
                                                        }
                                                        firstProduct = products;
                                                        if (mode == 0) {
                                                            break firstRead;
                                                        }
                                                    } catch (IllegalStateException cause) {
                                                        branchError = cause;
                                                        break branchFailure;
                                                    }
                                                    Object[] emptyArgs = ReflectionHelper.noArgs();
                                                    Method emptyMethod = ReflectionHelper.method(-9126521964816896119L, fullKey);
                                                    Object target = firstProduct;
                                                    boolean empty;
                                                    try {
                                                        empty = (Boolean) emptyMethod.invoke(target, emptyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // Empty product list: the selection is stored as it
                                                    // stands.
                                                    if (empty) {
                                                        break selectionReady;
                                                    }
                                                } catch (IllegalStateException cause) {
                                                    readError = cause;
                                                    break readFailure;
                                                }
                                                try {
                                                    // Index 0 asks for the first element of products.
                                                    Object[] firstArgs = ReflectionHelper.args(0);
                                                    Method firstMethod = ReflectionHelper.method(-9110258384304015710L, fullKey);
                                                    try {
                                                        firstProduct = firstMethod.invoke(products, firstArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (IllegalStateException cause) {
                                                    lastError = cause;
                                                    throw rethrowState(lastError);
                                                }
                                            }
                                            selected = (Context) firstProduct;
                                        }
                                        try {
                                            if (key > 0L) {
                                                if (mode == 0) {
                                                    break installedCheck;
                                                }
                                                break selectionReady;
                                            }
                                            break selectionDone;
                                        } catch (IllegalStateException cause) {
                                            checkError = cause;
                                            break firstFailure;
                                        }
                                    }
                                    try {
                                        throw rethrowState(branchError);
                                    } catch (IllegalStateException cause) {
                                        readError = cause;
                                    }
                                }
                                try {
                                    throw rethrowState(readError);
                                } catch (IllegalStateException cause) {
                                    lastError = cause;
                                }
                                throw rethrowState(lastError);
                            }
                            Context chosen;
                            chosenReady: {
                                boolean installed;
                                installedChecked: {
                                    try {
                                        try {
                                            // Membership test of the selection against the product
                                            // list.
                                            Object[] containsArgs = ReflectionHelper.args(selected);
                                            Method containsMethod = ReflectionHelper.method(-9141037471123962980L, fullKey);
                                            try {
                                                installed = (Boolean) containsMethod.invoke(products, containsArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (mode == 0) {
                                                break installedChecked;
                                            }
                                        } catch (IllegalStateException cause) {
                                            checkError = cause;
                                            break firstFailure;
                                        }
                                        // Already in the list, so it is stored as it is.
                                        if (installed) {
                                            break selectionReady;
                                        }
                                    } catch (IllegalStateException cause) {
                                        outerError = cause;
                                        break secondFailure;
                                    }
                                    try {
                                        chosen = selected;
                                        if (mode == 0) {
                                            break chosenReady;
                                        }
                                    } catch (IllegalStateException cause) {
                                        finalError = cause;
                                        throw rethrowState(finalError);
                                    }
                                    Context pluginProduct = chosen;
                                    // Not in the list: a reflective static check receives the
                                    // split containsKey and the Context, and a false result keeps
                                    // the selection unchanged.
                                    Object[] pluginArgs = ReflectionHelper.args(containsKeyHigh, containsKeyLow, pluginProduct);
                                    Method pluginMethod = ReflectionHelper.method(-8951002641504347385L, fullKey);
                                    try {
                                        installed = (Boolean) pluginMethod.invoke(null, pluginArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (!installed) {
                                    break selectionReady;
                                }
                                // The check passed, so the selection is replaced by a Context read
                                // from a static field.
                                chosen = (Context) ReflectionHelper.field(-9037245653714965991L, fullKey).get(null);
                            }
                            selected = chosen;
                            break selectionReady;
                        }
                        try {
                            throw rethrowState(checkError);
                        } catch (IllegalStateException cause) {
                            outerError = cause;
                        }
                    }
                    try {
                        throw rethrowState(outerError);
                    } catch (IllegalStateException cause) {
                        finalError = cause;
                    }
                    throw rethrowState(finalError);
                }
                // Single store of the chosen selection, under the same static property that was
                // passed when the item views were built.
                Object[] selectArgs = ReflectionHelper.args(ReflectionHelper.field(-8951086217367635576L, fullKey).get(null),
                        selected, setKey);
                Method selectMethod = ReflectionHelper.method(-9022485107703696731L, fullKey);
                try {
                    selectMethod.invoke(this, selectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Panel state from the configuration field, applied to the items view below.
            Object panelSource = ReflectionHelper.field(-8951404123671038254L, fullKey).get(this);
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            Method panelMethod = ReflectionHelper.method(-8953079282283666545L, fullKey);
            PanelState panelState;
            try {
                panelState = (PanelState) panelMethod.invoke(panelSource, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PanelState currentPanelState = panelState;
            // The items view is fetched through a reflective method on this with the same static
            // field that was the first argument when the views were built.
            Object[] viewArgs = ReflectionHelper.args(ReflectionHelper.field(-8951270784627708442L, fullKey).get(null), viewKey);
            Method viewMethod = ReflectionHelper.method(-9047954330534950904L, fullKey);
            Object viewValue;
            try {
                viewValue = viewMethod.invoke(this, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ContextView itemsView = (ContextView) viewValue;
            registered: {
                panelApplied: {
                    try {
                        int viewFlag = mode;
                        // Gate for the panel step. With keyPart zero or below, zero mode returns
                        // at once and skips the builder and closing call, a key of zero or below
                        // jumps to the closing call, and otherwise the panel is applied only to an
                        // ActiveContextView. With a positive keyPart, a nonzero mode alone
                        // decides.
                        if (keyPart <= 0) {
                            if (viewFlag == 0) {
                                return;
                            }
                            if (key <= 0L) {
                                break registered;
                            }
                            // The instance check becomes the flag, so the cast below runs only for
                            // an ActiveContextView on this path.
                            viewFlag = itemsView instanceof ActiveContextView ? 1 : 0;
                        }
                        if (viewFlag == 0) {
                            break panelApplied;
                        }
                    } catch (IllegalStateException e) {
                        throw rethrowState(e);
                    }
                    ActiveContextView activeItemsView = (ActiveContextView) itemsView;
                    // Applies the panel state under a static property with panelStateKey, which
                    // equals setKey.
                    Object[] applyPanelArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-9068809050706784328L, fullKey).get(null), currentPanelState, panelStateKey);
                    Method applyPanelMethod = ReflectionHelper.method(-9056236923618410205L, fullKey);
                    try {
                        applyPanelMethod.invoke(activeItemsView, applyPanelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Form-builder callback, registered on this with builderKey. Given a FormBuilder,
                // it first calls a method on it with a derived key, a static field and a Supplier
                // that reads an ActionHandler from a static field. It then passes the builder to
                // each view in a collection read from an instance field, one reflective call per
                // view.
                Object[] builderArgs = ReflectionHelper.args(ReflectionHelper.field(-9054886585697243347L, fullKey).get(null),
                        (Consumer<FormBuilder>) builder -> {
                    try {
                        long lambdaKey = 135936569823488L;
                        Object[] defaultArgs = ReflectionHelper.args(lambdaKey ^ 0x6cb71084b730L,
                                ReflectionHelper.field(-3185313180107404347L, lambdaKey).get(null),
                                (Supplier<ActionHandler>) () -> {
                            try {
                                return (ActionHandler) ReflectionHelper.field(2233748419218110888L, 48759673527497L).get(null);
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                        Method defaultMethod = ReflectionHelper.method(-3194421499518921881L, lambdaKey);
                        try {
                            defaultMethod.invoke(builder, defaultArgs);
                        } catch (InvocationTargetException cause) {
                            throw cause.getTargetException();
                        }
                        // Collection of views from an instance field through a no-argument method;
                        // each view receives the builder in turn, in the collection's iteration
                        // order.
                        Object viewsHolder = ReflectionHelper.field(-3298070224847629950L, lambdaKey).get(this);
                        Object[] valuesArgs = ReflectionHelper.noArgs();
                        Method valuesMethod = ReflectionHelper.method(-3395162360694979759L, lambdaKey);
                        Collection views;
                        try {
                            views = (Collection) valuesMethod.invoke(viewsHolder, valuesArgs);
                        } catch (InvocationTargetException cause) {
                            throw cause.getTargetException();
                        }
                        // Each view gets a static field, the same builder and a key derived from
                        // the inner lambda's own fixed constant.
                        views.forEach((Consumer<ContextView>) view -> {
                            try {
                                long itemKey = 126373853847798L;
                                Object[] applyArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(-2135684070084014297L, itemKey).get(null), builder,
                                        itemKey ^ 0x34461ed4a063L);
                                Method applyMethod = ReflectionHelper.method(-2135873386544586455L, itemKey);
                                try {
                                    applyMethod.invoke(view, applyArgs);
                                    return;
                                } catch (InvocationTargetException failure) {
                                    throw failure.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                }, builderKey);
                Method builderMethod = ReflectionHelper.method(-9047708946494480928L, fullKey);
                try {
                    builderMethod.invoke(this, builderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Closing static call with the split registerKey, this model and the source field,
            // read once more; a normal return ends updateAll here.
            Object[] finishArgs = ReflectionHelper.args(registerKeyHigh, this, registerKeyLow,
                    ReflectionHelper.field(-8951379623908214560L, fullKey).get(this));
            Method finishMethod = ReflectionHelper.method(-8951569432255155664L, fullKey);
            try {
                finishMethod.invoke(null, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reports whether any plugin descriptor in a list returned by a static reflective method has a
     * product code that matches the given Context. ContainerUtil.exists stops at the first match
     * and gives false for an empty list. The key arrives split and is recombined the same way as
     * in the constructor.
     */
    private static boolean containsPlugin(@NotNull long key, int keyPart, @NotNull Context product) {
        try {
            long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
            long pluginsKey = fullKey ^ 0x256f80343cd7L;
            Object[] pluginsArgs = ReflectionHelper.args(pluginsKey);
            Method pluginsMethod = ReflectionHelper.method(3858660797062806651L, fullKey);
            List plugins;
            try {
                plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The raw List elements are cast to IdeaPluginDescriptor for the comparison.
            return ContainerUtil.exists(plugins, descriptor -> matchesProductCode(product, (IdeaPluginDescriptor) descriptor));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void openCopyright(long key) {
        try {
            long reporterKey = key ^ 0x40100bb0da51L;
            long productKey = key ^ 0x4134c58b0afdL;
            long currentKey = key ^ 0x79b098efb115L;
            long urlKey = key ^ 0x326a8c158d8aL;
            int modeFlag = ModelKey.mode();
            Object source = ReflectionHelper.field(-3958461680125671843L, key).get(this);
            Object[] reporterArgs = ReflectionHelper.args(reporterKey);
            Method reporterMethod = ReflectionHelper.method(-3767345697323448586L, key);
            ErrorReporter reporter;
            try {
                reporter = (ErrorReporter) reporterMethod.invoke(source, reporterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ErrorReporter urlBuilder = reporter;
            int mode = modeFlag;
            Object[] productArgs = ReflectionHelper.args(ReflectionHelper.field(-3956635943715179688L, key).get(null),
                    productKey);
            Method productMethod = ReflectionHelper.method(-3981363037327490344L, key);
            Object productValue;
            try {
                productValue = productMethod.invoke(this, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Context product = (Context) productValue;
            boolean current;
            try {
                Object[] currentArgs = ReflectionHelper.args(currentKey, product);
                Method currentMethod = ReflectionHelper.method(-3958387870836476207L, key);
                try {
                    // The current-item check is a reflective method on this, given currentKey and
                    // the product.
                    current = (Boolean) currentMethod.invoke(this, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Example: if the check gives true, the builder receives true with mode 0 and
                // false with any nonzero mode.
                if (mode != 0) {
                    current = !current;
                }
            } catch (IllegalStateException e) {
                throw rethrowState(e);
            }
            Object[] urlArgs = ReflectionHelper.args(urlKey, product, current);
            Method urlMethod = ReflectionHelper.method(-4023315290804553958L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(urlBuilder, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The built string is handed to BrowserUtil.browse as it is.
            BrowserUtil.browse(url);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Tells whether the given Context equals the current one read from a configuration field. The
     * comparison is product.equals(current), so a null current gives false under the equals
     * contract, while product itself must be non-null.
     */
    private boolean isCurrentItem(@NotNull long key, @NotNull Context product) {
        try {
            long currentKey = key ^ 0x76996973e901L;
            Object config = ReflectionHelper.field(8647807114901261591L, key).get(this);
            Object[] currentArgs = ReflectionHelper.args(currentKey);
            Method currentMethod = ReflectionHelper.method(8745221920581503946L, key);
            Context current;
            try {
                current = (Context) currentMethod.invoke(config, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return product.equals(current);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Compares a plugin descriptor's product code with a code the Context returns from a
     * reflective method, using a static reflective comparison that takes the descriptor's code
     * first. The result is unboxed, so a null return would fail with NullPointerException. A fixed
     * key constant is used because callers pass none.
     */
    private static boolean matchesProductCode(Context product, IdeaPluginDescriptor descriptor) {
        try {
            long key = 25869024271578L;
            long codeKey = key ^ 0x7f0aa7f752b8L;
            // Read first, directly through the IdeaPluginDescriptor API rather than reflectively.
            String productCode = descriptor.getProductCode();
            Object[] codeArgs = ReflectionHelper.args(codeKey);
            Method codeMethod = ReflectionHelper.method(-7109023901393069729L, key);
            Object code;
            try {
                code = codeMethod.invoke(product, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] compareArgs = ReflectionHelper.args(productCode, code);
            Method compareMethod = ReflectionHelper.method(-7100183411558873955L, key);
            try {
                return (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the exception it is given, unchanged and unwrapped, so throw rethrowState(e)
     * rethrows the same object with its original stack trace.
     */
    private static IllegalStateException rethrowState(IllegalStateException e) {
        return e;
    }

    // Decodes an encoded string constant and caches the result.
    private static String decryptString(int id, int mask, int key) {
        // The slot is the low 16 bits of id XOR key XOR a constant, and it must fall within the
        // twelve-entry table and cache. The cache is keyed by slot alone, so whichever mask and
        // key decode a slot first fix its cached text.
        int slot = (id ^ key ^ 0x5785) & 0xffff;
        // Later calls for a filled slot return the cached, interned String without decoding. There
        // is no locking, so two threads meeting an empty slot may both decode it, and the last
        // write stands.
        if (stringCache[slot] == null) {
            // toCharArray gives a copy, so decoding in place leaves the table entry untouched.
            char[] chars = encryptedStrings[slot].toCharArray();
            int seed;
            // The low byte of the first encoded character selects a base value from a 256-way
            // mapping; 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 204;
                    break;
                case 1:
                    seed = 96;
                    break;
                case 2:
                    seed = 22;
                    break;
                case 3:
                    seed = 244;
                    break;
                case 4:
                    seed = 110;
                    break;
                case 5:
                    seed = 104;
                    break;
                case 6:
                    seed = 251;
                    break;
                case 7:
                    seed = 247;
                    break;
                case 8:
                    seed = 132;
                    break;
                case 9:
                    seed = 154;
                    break;
                case 10:
                    seed = 246;
                    break;
                case 11:
                    seed = 46;
                    break;
                case 12:
                    seed = 173;
                    break;
                case 13:
                    seed = 66;
                    break;
                case 14:
                    seed = 222;
                    break;
                case 15:
                    seed = 234;
                    break;
                case 16:
                    seed = 125;
                    break;
                case 17:
                    seed = 188;
                    break;
                case 18:
                    seed = 129;
                    break;
                case 19:
                    seed = 117;
                    break;
                case 20:
                    seed = 9;
                    break;
                case 21:
                    seed = 43;
                    break;
                case 22:
                    seed = 177;
                    break;
                case 23:
                    seed = 148;
                    break;
                case 24:
                    seed = 141;
                    break;
                case 25:
                    seed = 51;
                    break;
                case 26:
                    seed = 138;
                    break;
                case 27:
                    seed = 55;
                    break;
                case 28:
                    seed = 242;
                    break;
                case 29:
                    seed = 216;
                    break;
                case 30:
                    seed = 114;
                    break;
                case 31:
                    seed = 6;
                    break;
                case 32:
                    seed = 210;
                    break;
                case 33:
                    seed = 41;
                    break;
                case 34:
                    seed = 200;
                    break;
                case 35:
                    seed = 190;
                    break;
                case 36:
                    seed = 253;
                    break;
                case 37:
                    seed = 108;
                    break;
                case 38:
                    seed = 224;
                    break;
                case 39:
                    seed = 92;
                    break;
                case 40:
                    seed = 131;
                    break;
                case 41:
                    seed = 243;
                    break;
                case 42:
                    seed = 135;
                    break;
                case 43:
                    seed = 18;
                    break;
                case 44:
                    seed = 36;
                    break;
                case 45:
                    seed = 212;
                    break;
                case 46:
                    seed = 133;
                    break;
                case 47:
                    seed = 178;
                    break;
                case 48:
                    seed = 153;
                    break;
                case 49:
                    seed = 184;
                    break;
                case 50:
                    seed = 189;
                    break;
                case 51:
                    seed = 100;
                    break;
                case 52:
                    seed = 67;
                    break;
                case 53:
                    seed = 245;
                    break;
                case 54:
                    seed = 76;
                    break;
                case 55:
                    seed = 75;
                    break;
                case 56:
                    seed = 28;
                    break;
                case 57:
                    seed = 228;
                    break;
                case 58:
                    seed = 236;
                    break;
                case 59:
                    seed = 44;
                    break;
                case 60:
                    seed = 122;
                    break;
                case 61:
                    seed = 144;
                    break;
                case 62:
                    seed = 7;
                    break;
                case 63:
                    seed = 139;
                    break;
                case 64:
                    seed = 195;
                    break;
                case 65:
                    seed = 103;
                    break;
                case 66:
                    seed = 162;
                    break;
                case 67:
                    seed = 238;
                    break;
                case 68:
                    seed = 0;
                    break;
                case 69:
                    seed = 161;
                    break;
                case 70:
                    seed = 126;
                    break;
                case 71:
                    seed = 31;
                    break;
                case 72:
                    seed = 146;
                    break;
                case 73:
                    seed = 149;
                    break;
                case 74:
                    seed = 172;
                    break;
                case 75:
                    seed = 20;
                    break;
                case 76:
                    seed = 63;
                    break;
                case 77:
                    seed = 155;
                    break;
                case 78:
                    seed = 147;
                    break;
                case 79:
                    seed = 45;
                    break;
                case 80:
                    seed = 81;
                    break;
                case 81:
                    seed = 169;
                    break;
                case 82:
                    seed = 85;
                    break;
                case 83:
                    seed = 192;
                    break;
                case 84:
                    seed = 2;
                    break;
                case 85:
                    seed = 77;
                    break;
                case 86:
                    seed = 209;
                    break;
                case 87:
                    seed = 74;
                    break;
                case 88:
                    seed = 73;
                    break;
                case 89:
                    seed = 21;
                    break;
                case 90:
                    seed = 72;
                    break;
                case 91:
                    seed = 26;
                    break;
                case 92:
                    seed = 201;
                    break;
                case 93:
                    seed = 90;
                    break;
                case 94:
                    seed = 106;
                    break;
                case 95:
                    seed = 167;
                    break;
                case 96:
                    seed = 65;
                    break;
                case 97:
                    seed = 198;
                    break;
                case 98:
                    seed = 170;
                    break;
                case 99:
                    seed = 5;
                    break;
                case 100:
                    seed = 152;
                    break;
                case 101:
                    seed = 119;
                    break;
                case 102:
                    seed = 217;
                    break;
                case 103:
                    seed = 197;
                    break;
                case 104:
                    seed = 8;
                    break;
                case 105:
                    seed = 37;
                    break;
                case 106:
                    seed = 156;
                    break;
                case 107:
                    seed = 39;
                    break;
                case 108:
                    seed = 208;
                    break;
                case 109:
                    seed = 127;
                    break;
                case 110:
                    seed = 166;
                    break;
                case 111:
                    seed = 207;
                    break;
                case 112:
                    seed = 194;
                    break;
                case 113:
                    seed = 47;
                    break;
                case 114:
                    seed = 16;
                    break;
                case 115:
                    seed = 115;
                    break;
                case 116:
                    seed = 94;
                    break;
                case 117:
                    seed = 237;
                    break;
                case 118:
                    seed = 182;
                    break;
                case 119:
                    seed = 27;
                    break;
                case 120:
                    seed = 143;
                    break;
                case 121:
                    seed = 165;
                    break;
                case 122:
                    seed = 134;
                    break;
                case 123:
                    seed = 32;
                    break;
                case 124:
                    seed = 203;
                    break;
                case 125:
                    seed = 102;
                    break;
                case 126:
                    seed = 130;
                    break;
                case 127:
                    seed = 91;
                    break;
                case 128:
                    seed = 241;
                    break;
                case 129:
                    seed = 151;
                    break;
                case 130:
                    seed = 121;
                    break;
                case 131:
                    seed = 107;
                    break;
                case 132:
                    seed = 86;
                    break;
                case 133:
                    seed = 230;
                    break;
                case 134:
                    seed = 221;
                    break;
                case 135:
                    seed = 105;
                    break;
                case 136:
                    seed = 29;
                    break;
                case 137:
                    seed = 113;
                    break;
                case 138:
                    seed = 3;
                    break;
                case 139:
                    seed = 159;
                    break;
                case 140:
                    seed = 118;
                    break;
                case 141:
                    seed = 240;
                    break;
                case 142:
                    seed = 35;
                    break;
                case 143:
                    seed = 163;
                    break;
                case 144:
                    seed = 57;
                    break;
                case 145:
                    seed = 227;
                    break;
                case 146:
                    seed = 83;
                    break;
                case 147:
                    seed = 23;
                    break;
                case 148:
                    seed = 140;
                    break;
                case 149:
                    seed = 181;
                    break;
                case 150:
                    seed = 58;
                    break;
                case 151:
                    seed = 12;
                    break;
                case 152:
                    seed = 254;
                    break;
                case 153:
                    seed = 168;
                    break;
                case 154:
                    seed = 191;
                    break;
                case 155:
                    seed = 48;
                    break;
                case 156:
                    seed = 231;
                    break;
                case 157:
                    seed = 71;
                    break;
                case 158:
                    seed = 225;
                    break;
                case 159:
                    seed = 38;
                    break;
                case 160:
                    seed = 93;
                    break;
                case 161:
                    seed = 25;
                    break;
                case 162:
                    seed = 52;
                    break;
                case 163:
                    seed = 211;
                    break;
                case 164:
                    seed = 99;
                    break;
                case 165:
                    seed = 54;
                    break;
                case 166:
                    seed = 116;
                    break;
                case 167:
                    seed = 206;
                    break;
                case 168:
                    seed = 111;
                    break;
                case 169:
                    seed = 69;
                    break;
                case 170:
                    seed = 109;
                    break;
                case 171:
                    seed = 180;
                    break;
                case 172:
                    seed = 252;
                    break;
                case 173:
                    seed = 157;
                    break;
                case 174:
                    seed = 95;
                    break;
                case 175:
                    seed = 49;
                    break;
                case 176:
                    seed = 4;
                    break;
                case 177:
                    seed = 59;
                    break;
                case 178:
                    seed = 89;
                    break;
                case 179:
                    seed = 11;
                    break;
                case 180:
                    seed = 14;
                    break;
                case 181:
                    seed = 196;
                    break;
                case 182:
                    seed = 250;
                    break;
                case 183:
                    seed = 239;
                    break;
                case 184:
                    seed = 215;
                    break;
                case 185:
                    seed = 164;
                    break;
                case 186:
                    seed = 82;
                    break;
                case 187:
                    seed = 187;
                    break;
                case 188:
                    seed = 220;
                    break;
                case 189:
                    seed = 98;
                    break;
                case 190:
                    seed = 1;
                    break;
                case 191:
                    seed = 248;
                    break;
                case 192:
                    seed = 15;
                    break;
                case 193:
                    seed = 56;
                    break;
                case 194:
                    seed = 137;
                    break;
                case 195:
                    seed = 255;
                    break;
                case 196:
                    seed = 214;
                    break;
                case 197:
                    seed = 176;
                    break;
                case 198:
                    seed = 101;
                    break;
                case 199:
                    seed = 136;
                    break;
                case 200:
                    seed = 112;
                    break;
                case 201:
                    seed = 80;
                    break;
                case 202:
                    seed = 249;
                    break;
                case 203:
                    seed = 123;
                    break;
                case 204:
                    seed = 62;
                    break;
                case 205:
                    seed = 64;
                    break;
                case 206:
                    seed = 60;
                    break;
                case 207:
                    seed = 34;
                    break;
                case 208:
                    seed = 219;
                    break;
                case 209:
                    seed = 70;
                    break;
                case 210:
                    seed = 88;
                    break;
                case 211:
                    seed = 202;
                    break;
                case 212:
                    seed = 183;
                    break;
                case 213:
                    seed = 124;
                    break;
                case 214:
                    seed = 145;
                    break;
                case 215:
                    seed = 19;
                    break;
                case 216:
                    seed = 50;
                    break;
                case 217:
                    seed = 17;
                    break;
                case 218:
                    seed = 205;
                    break;
                case 219:
                    seed = 61;
                    break;
                case 220:
                    seed = 218;
                    break;
                case 221:
                    seed = 79;
                    break;
                case 222:
                    seed = 42;
                    break;
                case 223:
                    seed = 120;
                    break;
                case 224:
                    seed = 175;
                    break;
                case 225:
                    seed = 171;
                    break;
                case 226:
                    seed = 78;
                    break;
                case 227:
                    seed = 235;
                    break;
                case 228:
                    seed = 10;
                    break;
                case 229:
                    seed = 193;
                    break;
                case 230:
                    seed = 142;
                    break;
                case 231:
                    seed = 97;
                    break;
                case 232:
                    seed = 185;
                    break;
                case 233:
                    seed = 68;
                    break;
                case 234:
                    seed = 223;
                    break;
                case 235:
                    seed = 213;
                    break;
                case 236:
                    seed = 128;
                    break;
                case 237:
                    seed = 87;
                    break;
                case 238:
                    seed = 40;
                    break;
                case 239:
                    seed = 160;
                    break;
                case 240:
                    seed = 13;
                    break;
                case 241:
                    seed = 179;
                    break;
                case 242:
                    seed = 226;
                    break;
                case 243:
                    seed = 186;
                    break;
                case 244:
                    seed = 233;
                    break;
                case 245:
                    seed = 84;
                    break;
                case 246:
                    seed = 30;
                    break;
                case 247:
                    seed = 33;
                    break;
                case 248:
                    seed = 24;
                    break;
                case 249:
                    seed = 174;
                    break;
                case 250:
                    seed = 232;
                    break;
                case 251:
                    seed = 53;
                    break;
                case 252:
                    seed = 158;
                    break;
                case 253:
                    seed = 199;
                    break;
                case 254:
                    seed = 150;
                    break;
                default:
                    seed = 229;
                    break;
            }
            int base = seed;
            int mixed;
            // Two starting keys: the low byte of mask XOR key minus the base, and bits 8 to 15
            // minus the base, each wrapped into 0 to 255. Example with made-up numbers: a low byte
            // of 16 and a base of 20 give 16 - 20 = -4, which wraps to 252.
            int evenKey = ((mixed = mask ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 isolates bits 8 to 15; for example 0x1234 gives 0x12.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two keys by position parity, and each key is
            // updated only from its own positions.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (c ^ evenKey);
                    // After decoding, the key becomes its 8-bit rotation right by three XOR the
                    // just-decoded character, kept to 8 bits. For example 0x81 rotates to 0x30,
                    // because 0x81 >>> 3 is 0x10 and the low byte of 0x81 << 5 is 0x20.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned, so the cached text is the same instance as any equal string literal.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    /**
     * Throws its argument unchanged under a type parameter that the compiler infers as
     * RuntimeException at these call sites, so checked exceptions pass without a throws clause;
     * the cast is unchecked and does nothing at run time. The method leaves only by throwing. Its
     * RuntimeException return type lets callers write throw sneakyThrow(x), so the compiler sees
     * the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
