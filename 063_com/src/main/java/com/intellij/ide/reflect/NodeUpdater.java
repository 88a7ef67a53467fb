/*
 * Keeps a per-context table of LicenseCallback objects and answers ActionRegistry queries from it:
 * owner and cache lookups, node lists, names, filter entries, child removal and background
 * updates. The constructor fills the table by walking an iterator taken from the outer Flags.
 * Almost every field read and method call goes through ReflectionHelper, resolved from a numeric
 * id plus a 64-bit call key. Callers pass that key either as a long or split into a char, an int
 * and a char. The private call and rethrow helpers make any throwable from those reflective steps
 * reach the caller unchanged and unchecked. Error messages for fail come from a string table that
 * the static initializer builds and that decode expands on first use, caching the result.
 */
package com.intellij.ide.reflect;

import com.intellij.account.assets.Asset;
import com.intellij.ide.nodes.ActionContext;
import com.intellij.ide.nodes.BrowserComponent;
import com.intellij.ide.nodes.BrowserFilter;
import com.intellij.ide.nodes.ComponentMeta;
import com.intellij.ide.dialogs.ActionRegistry;
import com.intellij.ide.dialogs.Definition;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Registry over a LicenseCallback table keyed by ActionContext. Public methods either take the
 * call key directly as a long or rebuild it from three parts, and they derive further keys by XOR
 * with fixed constants. Every method body is wrapped in catch (Throwable) plus rethrow, so checked
 * exceptions from reflective calls pass out unchanged without a throws clause.
 */
final class NodeUpdater extends AbstractNodeBase implements ActionRegistry {

    /**
     * Set once in the constructor from its owner parameter; getOwner reads a field reflectively
     * and, outside strict mode, computes a value when that field is null.
     */
    private final ActionContext owner;

    /**
     * The constructor calls fail(0) before any assignment when this is null, so a constructed
     * instance never holds null here.
     */
    @NotNull
    private final Definition cache;
    /**
     * Stored from the constructor argument without any check; no method in this class reads it by
     * name.
     */
    private final ComponentMeta listener;

    /**
     * Its initializer runs after super(outer, name) returns and before the constructor body, so
     * the table already exists when the constructor starts adding callbacks.
     */
    private final Map<ActionContext, LicenseCallback> nodeMap = new HashMap<>();
    /**
     * Package-private and final; it holds the same Flags instance passed to the constructor as
     * outer and to the superclass.
     */
    final Flags flags;

    /**
     * Filled once by the static initializer with eight entries. decode treats each entry as input,
     * not as readable text.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with the same eight slots as encodedStrings; decode fills a slot the first time
     * that index is requested and returns the cached string afterwards.
     */
    private static final String[] decodedStrings;

    static {
        // Capacity is fixed at eight, so the two data blocks together must yield exactly that many
        // parts, or strings[count++] goes out of bounds.
        String[] strings = new String[8];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first part; each later part length is read from the char that follows the
        // previous part.
        char partLength = '>';
        // Starts at -1 because the loop increments position before taking a part, which skips over
        // each length char.
        int position = -1;
        // XORed with the rotating mask below, so the same data gives different output for each
        // block key.
        int key = 2;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Takes exactly partLength chars after the current length char; the do/while below
            // then rewrites them in place.
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            // every part is decoded from its first char on, even when it is shorter than two chars
            do {
                int mask;
                // The mask repeats every seven chars: index 0 and 7 share 74, index 1 and 8 share
                // 90, and so on.
                switch (index % 7) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                // The effective mask is key XOR mask. For example, with key 2, index 0 uses 2 ^ 74
                // = 72 and index 3 uses 2 ^ 120 = 122.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal parts share one String instance; count is the next free slot
            // in strings.
            strings[count++] = new String(chars).intern();
            // Moves past the part just taken. If data remains, the char at that position gives the
            // next length, and the next iteration's position++ steps over it.
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
            } else if (lastBlock) {
                break;
            } else {
                // the second block uses its own data and key
                lastBlock = true;
                data = "";
                dataLength = ""
                        .length();
                partLength = '\u001a';
                // Reset to -1 for the same reason as the first block, so the first part of the new
                // data starts at index 0.
                position = -1;
                key = 55;
            }
        }
        encodedStrings = strings;
        // All slots start null, so decode decodes each index at most once unless two threads race
        // on the same slot.
        decodedStrings = new String[8];
    }

    /**
     * Builds the key from keyHigh, keyMiddle and keyLow, rejects a null cache, stores the four
     * fields, and then registers callbacks from the iterator supplied by outer. Each callback goes
     * into the node table under a key that the callback itself computes.
     */
    NodeUpdater(char keyHigh, @NotNull Flags outer, int keyMiddle, @NlsContexts.DetailedDescription char keyLow, @NotNull ActionContext owner, Definition cache, @NlsContexts.DetailedDescription ComponentMeta listener, String name) {
        super(outer, name);
        // the call key is split across three parameters
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        // Only this derived key is passed to each callback, so callbacks never receive the raw
        // call key.
        long callbackKey = key ^ 0x3d7dcaa756efL;
        // Read once; it decides below whether the registration loop repeats.
        boolean flag = Flags.isEnabled();
        // fail never returns normally, because every path through it ends in a throw. A null cache
        // therefore aborts construction before any field is assigned.
        if (cache == null) {
            fail(0);
        }

        // The fields are assigned before the reflective loop, so any method reached from the loop
        // already sees owner, cache and listener set.
        this.flags = outer;
        this.owner = owner;
        this.cache = cache;
        this.listener = listener;
        try {
            // The iterator comes from a reflective method applied to a value read from outer, not
            // from this instance.
            Iterator iterator = (Iterator) call(ReflectionHelper.method(-5927828391379706547L, key), ReflectionHelper.field(-5959195355148246109L, key).get(outer), ReflectionHelper.noArgs());

            // The do/while tests flag, so when Flags.isEnabled() was false the body runs once and
            // at most one callback is registered.
            do {
                // When the iterator reports no further element, the constructor returns, so an
                // empty source leaves the table empty.
                if (!(Boolean) call(ReflectionHelper.method(-5935271013389006066L, key), iterator, ReflectionHelper.noArgs())) {
                    return;
                }

                LicenseCallback callback = (LicenseCallback) call(ReflectionHelper.method(-5935632344849861415L, key), iterator, ReflectionHelper.noArgs());
                Object nodes = ReflectionHelper.field(-5871830203972500965L, key).get(this);
                // The callback computes its own table key from callbackKey, so two callbacks that
                // return equal keys leave only the later one stored if the table is a Map.
                Object nodeKey = call(ReflectionHelper.method(-5958277731723381344L, key), callback, ReflectionHelper.args(callbackKey));
                // Stores the pair through a reflective method on the container read just above,
                // with nodeKey first and callback second.
                call(ReflectionHelper.method(-5930591351767193501L, key), nodes, ReflectionHelper.args(nodeKey, callback));
            } while (flag);
        } catch (Throwable undeclared) {
            // rethrow rethrows undeclared as it is, so callers see the original exception type,
            // including checked ones.
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds the key from its three parts and returns the reflectively read owner context.
     * Outside strict mode a null value is replaced by the result of a reflective method on this,
     * called with lookupKey; in strict mode null is returned as it is.
     */
    @Override
    public ActionContext getOwner(char keyHigh, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0x56b54fa3e85fL;
            boolean flag = Flags.isStrict();
            // The field is read reflectively on each call rather than through the owner field
            // name.
            ActionContext context = (ActionContext) ReflectionHelper.field(707485024429597551L, key).get(this);
            // The fallback is skipped entirely under Flags.isStrict(), so a null read there is
            // what the caller receives.
            if (!flag) {
                if (context == null) {
                    context = (ActionContext) call(ReflectionHelper.method(707378145250056827L, key), this, ReflectionHelper.args(lookupKey));
                }
            }

            return context;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds the key and returns the reflectively read Definition. When that value is null, a
     * static reflective method is called with argument 1. Its result is discarded, so the outcome
     * changes only if that call throws.
     */
    @Override
    @NotNull
    public Definition getCache(char keyHigh, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Definition definition = (Definition) ReflectionHelper.field(6051407364422070094L, key).get(this);
            if (definition == null) {
                // The null target marks a static method. Control reaches return only if this call
                // completes normally.
                call(ReflectionHelper.method(6050911345592541374L, key), null, ReflectionHelper.args(1));
            }

            return definition;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Ignores key and always returns null, so callers must handle null.
     */
    @Override
    public ActionContext findNode(long key) {
        return null;
    }

    /**
     * Reads the node container, takes a collection of its values through one reflective method,
     * and passes that to a static reflective method whose result is returned as a Collection.
     */
    @Override
    public Collection listNodes(long key) {
        try {
            Object nodes = ReflectionHelper.field(-4976100714001050007L, key).get(this);
            Object values = call(ReflectionHelper.method(-5088816823592178191L, key), nodes, ReflectionHelper.noArgs());
            Object[] arguments = ReflectionHelper.args(values);
            // The target is null, so the chosen method must be static; its argument array holds
            // the single values object.
            return (Collection) call(ReflectionHelper.method(-5098314459128637624L, key), null, arguments);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns null when no callback is stored for context. Otherwise it asks the callback for its
     * component and a state object, asks the state for a boolean, and wraps these in a new
     * BrowserFilter whose third argument is always true.
     */
    @Override
    public BrowserFilter createEntry(ActionContext context, long key) {
        try {
            // Four keys come from the same call key by XOR with different constants, so each
            // reflective step receives its own value.
            long componentKey = key ^ 0x54de70f5072cL;
            long stateKey = key ^ 0x46a774cf7c60L;
            long checkKey = key ^ 0x1bc01efcd051L;
            long filterKey = key ^ 0x2f5962fd246aL;
            Object nodes = ReflectionHelper.field(5924006726879133358L, key).get(this);
            // The lookup uses context as its only argument, the same way hasNode, nameOf and
            // addEntry look up callbacks.
            LicenseCallback callback = (LicenseCallback) call(ReflectionHelper.method(5884472129291662715L, key), nodes, ReflectionHelper.args(context));
            if (callback == null) {
                return null;
            } else {
                BrowserComponent component = (BrowserComponent) call(ReflectionHelper.method(5899703212645072398L, key), callback, ReflectionHelper.args(componentKey));
                // stateKey is passed split as char (bits 48 to 63), int (bits 16 to 47) and char
                // (bits 0 to 15). This is the inverse of the packing the constructor uses, so
                // 0x0001000200030004 becomes 0x0001, 0x00020003 and 0x0004.
                Object state = call(ReflectionHelper.method(5895236823157738344L, key), callback, ReflectionHelper.args((char) (stateKey >>> 48), (int) (stateKey << 16 >>> 32), (char) (stateKey << 48 >>> 48)));
                boolean checked = (Boolean) call(ReflectionHelper.method(5894662455492823796L, key), state, ReflectionHelper.args(checkKey));
                // A fresh BrowserFilter is built on every call; nothing here stores it.
                return new BrowserFilter(context, component, true, checked, filterKey);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Looks up the callback for context. With a non-negative key, outside strict mode, a missing
     * callback gives false; otherwise the answer comes from a reflective method on the callback
     * called with lookupKey.
     */
    @Override
    public boolean hasNode(long key, ActionContext context) {
        try {
            long lookupKey = key ^ 0x2f70aff22ee1L;
            boolean flag = Flags.isStrict();
            Object nodes = ReflectionHelper.field(-7528565545410856163L, key).get(this);
            LicenseCallback callback = (LicenseCallback) call(ReflectionHelper.method(-7774693981519056696L, key), nodes, ReflectionHelper.args(context));
            Object value = callback;
            // Only a non-negative key reaches the reflective check; the sign of the caller's key
            // selects the path.
            if (key >= 0L) {
                if (!flag) {
                    if (value == null) {
                        return false;
                    }
                }

                // value is reused so that it holds the Boolean answer from here on.
                value = call(ReflectionHelper.method(-7750297818433340212L, key), value, ReflectionHelper.args(lookupKey));
            }

            boolean result = (Boolean) value;
            // Both branches inside return the same value as result, so strict and non-strict mode
            // differ only in the earlier null check.
            if (!flag) {
                if (!result) {
                    return false;
                }

                return true;
            }

            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Predicate for doUpdate. When Flags.isEnabled() is false it accepts only AssetEntry
     * instances. When enabled it accepts every non-AssetEntry asset and asks each AssetEntry
     * through a reflective method. A null asset fails instanceof, so it gives false when disabled
     * and true when enabled.
     */
    private static boolean isHandled(Asset asset) {
        try {
            // Static context has no caller key, so a fixed key is used both for the lookup and to
            // derive checkKey.
            long key = 39140132209878L;
            long checkKey = key ^ 0x7114a0272643L;
            boolean flag = Flags.isEnabled();
            boolean isEntry = asset instanceof AssetEntry;
            // Disabled mode stops here, so no reflective call is made for any asset.
            if (!flag) {
                return isEntry;
            }

            if (!isEntry) {
                return true;
            }

            AssetEntry entry = (AssetEntry) asset;
            // checkKey is passed as char, int and char pieces, and the Boolean result is unboxed
            // as the predicate's answer.
            return (Boolean) call(ReflectionHelper.method(4990986286747753978L, key), entry, ReflectionHelper.args((char) (checkKey >>> 48), (int) (checkKey << 16 >>> 32), (char) (checkKey << 48 >>> 48)));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Finds the dispatcher for context in a reflectively read container and turns it into a
     * collection of nodes. When enabled and no dispatcher is found, it falls back to a static
     * no-argument provider.
     */
    @Override
    @NotNull
    public Collection getNodes(long key, ActionContext context) {
        try {
            long lookupKey = key ^ 0x32f74b798641L;
            boolean flag = Flags.isEnabled();
            Object dispatchers = ReflectionHelper.field(2069204521522556975L, key).get(this);
            // The container comes from a different field id than the callback table used by the
            // other methods.
            ReflectiveDispatcher dispatcher = (ReflectiveDispatcher) call(ReflectionHelper.method(2245288569432308730L, key), dispatchers, ReflectionHelper.args(context));
            Object value = dispatcher;
            Collection nodes;
            if (key >= 0L) {
                // The fallback is used only when both Flags.isEnabled() is true and no dispatcher
                // was found; otherwise the dispatcher is asked directly.
                if (flag && value == null) {
                    nodes = (List) call(ReflectionHelper.method(2259777933124434793L, key), null, ReflectionHelper.noArgs());
                } else {
                    // The dispatcher receives lookupKey, which is the call key XOR a fixed
                    // constant.
                    value = call(ReflectionHelper.method(2265102820388699533L, key), value, ReflectionHelper.args(lookupKey));
                    nodes = (Collection) value;
                }

                // A null collection triggers a static reflective call with argument 2. Its result
                // is ignored, and nodes is still returned afterwards if that call returns.
                if (nodes == null) {
                    call(ReflectionHelper.method(2068959389535891441L, key), null, ReflectionHelper.args(2));
                }
            } else {
                nodes = (Collection) value;
            }

            return nodes;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Gets a display name through the callback's state object. When enabled and no name was found,
     * it asks context itself, passing a key derived from a fixed base.
     */
    @Override
    public String nameOf(ActionContext context) {
        try {
            // Fixed base key for this method; the three derived keys are all XORs of it.
            long key = 136470430386812L;
            long stateKey = key ^ 0x18153d86a662L;
            long nameKey = key ^ 0x1a3906032055L;
            long fallbackKey = key ^ 0x281ae426b1d3L;
            boolean flag = Flags.isEnabled();
            String name = null;
            Object nodes = ReflectionHelper.field(-8632254753953389396L, key).get(this);
            LicenseCallback callback = (LicenseCallback) call(ReflectionHelper.method(-8382458349251956871L, key), nodes, ReflectionHelper.args(context));
            // When enabled, a missing callback skips the state lookup; when disabled, the state
            // lookup runs whatever the lookup returned.
            if (!flag || callback != null) {
                Object state = call(ReflectionHelper.method(-8371549479507635862L, key), callback, ReflectionHelper.args((char) (stateKey >>> 48), (int) (stateKey << 16 >>> 32), (char) (stateKey << 48 >>> 48)));
                name = (String) call(ReflectionHelper.method(-8374258576822259805L, key), state, ReflectionHelper.args(nameKey));
            }

            // The fallback applies only in enabled mode, so with flags off a null name from the
            // state is returned as null.
            if (flag) {
                if (name == null) {
                    name = (String) call(ReflectionHelper.method(-8360411673302327698L, key), context, ReflectionHelper.args(fallbackKey));
                }
            }

            return name;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Looks up the callback for context and, outside strict mode, builds a NodeFilter for it and
     * component. If the filter accepts, the component is attached to the callback and the filter
     * holder is refreshed and committed. The final result comes from a reflective method on this
     * called with context and entryKey.
     */
    @Override
    public BrowserFilter addEntry(ActionContext context, BrowserComponent component, long key) {
        try {
            long filterKey = key ^ 0x12fb9d0741a7L;
            long acceptKey = key ^ 0x414a5413a548L;
            long attachKey = key ^ 0x452dc5b0ce67L;
            long refreshKey = key ^ 0x3497a7cd53e1L;
            long commitKey = key ^ 0x45effbd5709dL;
            long entryKey = key ^ 0x230490b955f7L;
            boolean flag = Flags.isStrict();
            Object nodes = ReflectionHelper.field(558850697754241881L, key).get(this);
            // With no callback stored, every filtering step is skipped and only the final
            // reflective call runs.
            LicenseCallback callback = (LicenseCallback) call(ReflectionHelper.method(314965267629531276L, key), nodes, ReflectionHelper.args(context));
            Object target = this;
            if (callback != null) {
                if (key <= 0L) {
                    return (BrowserFilter) target;
                }

                if (!flag) {
                    // The filter holder is read again before refresh and before commit rather than
                    // reused, so each step sees the field's current value.
                    Object filters = ReflectionHelper.field(558926346965324507L, key).get(target);
                    // The third argument is always null, and filterKey is the last argument.
                    NodeFilter filter = (NodeFilter) call(ReflectionHelper.method(304436841880986330L, key), filters, ReflectionHelper.args(callback, component, null, filterKey));
                    // The filter's verdict decides whether any of the three follow-up steps run; a
                    // false verdict leaves callback and holder untouched.
                    boolean accepted = (Boolean) call(ReflectionHelper.method(289061364780861798L, key), filter, ReflectionHelper.args((char) (acceptKey >>> 48), (int) (acceptKey << 16 >>> 32), (char) (acceptKey << 48 >>> 48)));
                    if (accepted) {
                        // The arguments are interleaved: the high char of attachKey, then
                        // component, then the middle int and low char, then the constant true.
                        call(ReflectionHelper.method(299463648885383230L, key), callback, ReflectionHelper.args((char) (attachKey >>> 48), component, (int) (attachKey << 16 >>> 32), (char) (attachKey << 48 >>> 48), true));
                        call(ReflectionHelper.method(291085306541339883L, key), ReflectionHelper.field(558926346965324507L, key).get(this), ReflectionHelper.args(true, null, refreshKey));
                        // Commit runs after refresh; both use the holder field but different
                        // derived keys.
                        call(ReflectionHelper.method(304004615498606134L, key), ReflectionHelper.field(558926346965324507L, key).get(this), ReflectionHelper.args(commitKey));
                    }
                }
            }

            // This runs on every path that gets past the key check, so the returned filter
            // reflects any attach done above.
            return (BrowserFilter) call(ReflectionHelper.method(558650165129865605L, key), this, ReflectionHelper.args(context, entryKey));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Rebuilds the key, gets a collection of components for context from a reflective method on
     * this, and makes two passes over it. After the passes, and also when one of them throws, it
     * calls a finishing method on a reflectively read field.
     */
    @Override
    public void removeChildren(char keyHigh, ActionContext context, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long nodesKey = key ^ 0x796722fe049L;
            long prepareKey = key ^ 0x4e3ba3bc57bcL;
            long refreshKey = key ^ 0x3ceb20b92806L;
            long checkKey = key ^ 0x23a7704f6aa7L;
            long addKey = key ^ 0x22a540cafb3fL;
            long finishKey = key ^ 0x674abb1f8ba2L;
            boolean flag = Flags.isStrict();
            // Components come from this instance, called with nodesKey and context; the returned
            // collection is iterated twice.
            Collection components = (Collection) call(ReflectionHelper.method(-216465247999321996L, key), this, ReflectionHelper.args(nodesKey, context));

            try {
                Iterator iterator = (Iterator) call(ReflectionHelper.method(-57374524474882463L, key), components, ReflectionHelper.noArgs());
                // first pass: prepare every component, failures are ignored
                while (true) {
                    if (!(Boolean) call(ReflectionHelper.method(-9866031831066253L, key), iterator, ReflectionHelper.noArgs())) {
                        // When the first pass runs out, a fresh iterator is taken so that the
                        // second pass starts again from the first component.
                        iterator = (Iterator) call(ReflectionHelper.method(-57374524474882463L, key), components, ReflectionHelper.noArgs());
                        break;
                    }

                    BrowserComponent component = (BrowserComponent) call(ReflectionHelper.method(-9788658286795100L, key), iterator, ReflectionHelper.noArgs());
                    try {
                        // Each component is prepared with prepareKey split into its three parts; a
                        // throwable from this step is caught and swallowed.
                        call(ReflectionHelper.method(-43916325267455484L, key), component, ReflectionHelper.args((char) (prepareKey >>> 48), (int) (prepareKey << 16 >>> 32), (char) (prepareKey << 48 >>> 48)));
                    } catch (Throwable ignored) {
                        // In strict mode a failed prepare stops the first pass and resets the
                        // iterator; otherwise the loop moves on to the next component.
                        if (flag) {
                            iterator = (Iterator) call(ReflectionHelper.method(-57374524474882463L, key), components, ReflectionHelper.noArgs());
                            break;
                        }

                        continue;
                    }

                    // In strict mode a successful prepare ends the first pass after one component
                    // without resetting, so the second pass continues from the same iterator.
                    if (flag) {
                        break;
                    }
                }

                // second pass: refresh components until one has an asset that fails the check
                while ((Boolean) call(ReflectionHelper.method(-9866031831066253L, key), iterator, ReflectionHelper.noArgs())) {
                    BrowserComponent component = (BrowserComponent) call(ReflectionHelper.method(-9788658286795100L, key), iterator, ReflectionHelper.noArgs());
                    // Refresh runs before the asset is read, so the asset check below sees the
                    // refreshed component.
                    call(ReflectionHelper.method(-61164334550396223L, key), component, ReflectionHelper.args((char) (refreshKey >>> 48), (int) (refreshKey << 16 >>> 32), (char) (refreshKey << 48 >>> 48)));
                    Asset asset = (Asset) call(ReflectionHelper.method(-55349933330380752L, key), component, ReflectionHelper.noArgs());
                    // Strict mode returns after refreshing a single component, before any asset
                    // check.
                    if (flag) {
                        return;
                    }

                    // Components without an asset are skipped; only a non-null asset whose check
                    // returns false triggers the call on this.
                    if (asset != null) {
                        boolean valid = (Boolean) call(ReflectionHelper.method(-70262535718750526L, key), asset, ReflectionHelper.args(checkKey));
                        if (!valid) {
                            // Passes context, the failing component and addKey; the break then
                            // ends the second pass, so at most one component is handled this way
                            // per call.
                            call(ReflectionHelper.method(-216393434907607097L, key), this, ReflectionHelper.args(context, component, addKey));
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                // Runs the same finishing call as on the normal path before rethrowing, so the
                // finish step also happens when prepare setup or refresh throws.
                call(ReflectionHelper.method(-70043069489783543L, key), ReflectionHelper.field(-216570631935530524L, key).get(this), ReflectionHelper.args(finishKey));
                throw e;
            }

            // Normal completion of both passes ends here, with finishKey passed as a single long.
            call(ReflectionHelper.method(-70043069489783543L, key), ReflectionHelper.field(-216570631935530524L, key).get(this), ReflectionHelper.args(finishKey));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Hands a Runnable that calls doUpdate(force) to a method of the application executor service,
     * chosen reflectively by the key. doUpdate does not receive this key and uses its own fixed
     * one.
     */
    @Override
    public void scheduleUpdate(boolean force, long key) {
        try {
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            // The lambda captures force and this; the Runnable cast fixes the lambda's target
            // type, since args takes Object values.
            Object[] arguments = ReflectionHelper.args((Runnable) () -> doUpdate(force));
            call(ReflectionHelper.method(-101339156457043010L, key), executor, arguments);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs one update against the Flags-typed field. It always sends a begin step. When enabled
     * and forced, it sends an immediate step and returns. Otherwise it optionally collects and
     * filters assets, notifies when the result is not done, and sends an end step on both normal
     * and throwing exits.
     */
    private void doUpdate(boolean force) {
        try {
            long key = 60784978282192L;
            long ownerKey = key ^ 0x7c81724d66a2L;
            long beginKey = key ^ 0x5037ca619885L;
            long immediateKey = key ^ 0x34ec1e3b83fL;
            long collectKey = key ^ 0x2779ab290b8L;
            long filterKey = key ^ 0x4cbdb10bc651L;
            long notifyKey = key ^ 0x1bae4aea3e29L;
            long endKey = key ^ 0x3790a52d22a8L;
            boolean flag = Flags.isEnabled();
            // The target object is produced by a reflective method on the Flags field, called with
            // ownerKey; the begin step is then sent to that target.
            Object target = call(ReflectionHelper.method(-4076490953351789961L, key), ReflectionHelper.field(-4280528040564993662L, key).get(this), ReflectionHelper.args(ownerKey));
            call(ReflectionHelper.method(-4076415587028104265L, key), target, ReflectionHelper.args((char) (beginKey >>> 48), (int) (beginKey << 16 >>> 32), (char) (beginKey << 48 >>> 48)));

            // This early return skips the end step at the bottom, so the forced enabled path sends
            // begin and immediate only.
            if (flag && force) {
                call(ReflectionHelper.method(-4085439410748138734L, key), ReflectionHelper.field(-4280528040564993662L, key).get(this), ReflectionHelper.args(immediateKey));
                return;
            }

            // Starts as force, so when disabled a forced update counts as done and a non-forced
            // one goes on to notify.
            boolean done = force;
            try {
                if (flag) {
                    Flags outer = (Flags) ReflectionHelper.field(-4280528040564993662L, key).get(this);
                    // Collects assets with false as the first argument and isHandled as the filter
                    // predicate, then passes the result to outer for filtering with filterKey.
                    Object assets = call(ReflectionHelper.method(-4083900184264394830L, key), ReflectionHelper.field(-4280528040564993662L, key).get(this), ReflectionHelper.args(false, (Predicate<Asset>) NodeUpdater::isHandled, collectKey));
                    Object filtered = call(ReflectionHelper.method(-4075711512119292767L, key), outer, ReflectionHelper.args(assets, filterKey));
                    // done is the Boolean from a no-argument method on the filtered result; only
                    // false leads to the notify step.
                    done = (Boolean) call(ReflectionHelper.method(-4099214115922013413L, key), filtered, ReflectionHelper.noArgs());
                }

                if (!done) {
                    call(ReflectionHelper.method(-4099150076034543042L, key), ReflectionHelper.field(-4280528040564993662L, key).get(this), ReflectionHelper.args((char) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32), (char) (notifyKey << 48 >>> 48)));
                }
            } catch (Throwable e) {
                // The end step receives the value of a second field together with endKey, both on
                // this error path and on the normal path below.
                call(ReflectionHelper.method(-4083726670166956364L, key), ReflectionHelper.field(-4280528040564993662L, key).get(this), ReflectionHelper.args(ReflectionHelper.field(-4280123893999934840L, key).get(this), endKey));
                throw e;
            }

            Flags outer = (Flags) ReflectionHelper.field(-4280528040564993662L, key).get(this);
            call(ReflectionHelper.method(-4083726670166956364L, key), outer, ReflectionHelper.args(ReflectionHelper.field(-4280123893999934840L, key).get(this), endKey));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a formatted message from strings in the decode table and throws it. Indexes 1 and 2
     * give IllegalStateException, and every other index gives IllegalArgumentException. It never
     * returns normally.
     */
    private static void fail(int index) {
        try {
            long key = 43829971440854L;
            boolean flag = Flags.isEnabled();
            String format;
            // Indexes 1 and 2 share one format string; every other index uses a second one.
            switch (index) {
                case 1:
                case 2:
                    format = decode(-169866720 - -(char) -28845, -169866720 - -(char) -23176, (int) key);
                    break;
                default:
                    format = decode(-169866720 - -(char) -28846, -169866720 - -(char) -15530, (int) key);
                    break;
            }

            // When enabled, the argument array has 2 slots for index 1 or 2 and 3 slots otherwise,
            // matching the slots written below.
            int size = index;
            if (flag) {
                switch (index) {
                    case 1:
                    case 2:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }

            Object[] values = new Object[size];
            if (flag) {
                switch (index) {
                    case 1:
                    case 2:
                        values[0] = decode(-169866720 - -(char) -28847, 169866720 - 32383, (int) key);
                        break;
                    default:
                        values[0] = decode(-169866720 - -(char) -28848, -169866720 - -(char) -31967, (int) key);
                        break;
                }
            }

            // For index 1 with flags off, and for the default case with flags off, later
            // assignments overwrite values[1], so only the last decode result stays.
            switch (index) {
                case 1:
                    values[1] = decode(-169866720 - -(char) -28841, 169866720 - (char) -19385, (int) key);
                    if (!flag) {
                        values[1] = decode(-169866720 - -(char) -28844, 169866720 - (char) -14509, (int) key);
                    }
                    break;
                case 2:
                    values[1] = decode(-169866720 - -(char) -28844, 169866720 - (char) -14509, (int) key);
                    break;
                default:
                    values[1] = decode(-169866720 - -(char) -28842, -169866720 - -(char) -6481, (int) key);
                    if (!flag) {
                        values[1] = decode(-169866720 - -(char) -28841, 169866720 - (char) -19385, (int) key);
                        values[1] = decode(-169866720 - -(char) -28844, 169866720 - (char) -14509, (int) key);
                    }
                    break;
            }

            // Only the default case fills a third argument, matching the three-slot array it gets
            // when enabled.
            switch (index) {
                case 1:
                case 2:
                    break;
                default:
                    values[2] = decode(-169866720 - -(char) -28843, 169866720 - (char) -18641, (int) key);
                    break;
            }

            // String.format leaves unfilled array entries as null arguments.
            String message = String.format(format, values);
            switch (index) {
                case 1:
                case 2:
                    throw new IllegalStateException(message);
                default:
                    throw new IllegalArgumentException(message);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the table string at a slot derived from indexPart and mask, decoding it on first
     * request and caching it in decodedStrings. The first char selects a shift from a fixed
     * 256-entry table, and keyPart XOR mask supplies two starting bytes for the rolling keys.
     */
    private static String decode(int indexPart, int keyPart, int mask) {
        // The mask 0xffff keeps the slot within 0 to 65535; only results 0 to 7 fall inside the
        // eight-entry tables.
        int index = (indexPart ^ mask ^ 0x4da4) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // Only the low byte of the first char is used, so every first char selects one of the
            // 256 shift entries and the default case covers 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 67;
                    break;
                case 1:
                    shift = 14;
                    break;
                case 2:
                    shift = 187;
                    break;
                case 3:
                    shift = 40;
                    break;
                case 4:
                    shift = 63;
                    break;
                case 5:
                    shift = 195;
                    break;
                case 6:
                    shift = 152;
                    break;
                case 7:
                    shift = 227;
                    break;
                case 8:
                    shift = 167;
                    break;
                case 9:
                    shift = 54;
                    break;
                case 10:
                    shift = 106;
                    break;
                case 11:
                    shift = 39;
                    break;
                case 12:
                    shift = 102;
                    break;
                case 13:
                    shift = 130;
                    break;
                case 14:
                    shift = 251;
                    break;
                case 15:
                    shift = 18;
                    break;
                case 16:
                    shift = 89;
                    break;
                case 17:
                    shift = 52;
                    break;
                case 18:
                    shift = 146;
                    break;
                case 19:
                    shift = 169;
                    break;
                case 20:
                    shift = 235;
                    break;
                case 21:
                    shift = 196;
                    break;
                case 22:
                    shift = 96;
                    break;
                case 23:
                    shift = 29;
                    break;
                case 24:
                    shift = 240;
                    break;
                case 25:
                    shift = 153;
                    break;
                case 26:
                    shift = 245;
                    break;
                case 27:
                    shift = 220;
                    break;
                case 28:
                    shift = 228;
                    break;
                case 29:
                    shift = 125;
                    break;
                case 30:
                    shift = 215;
                    break;
                case 31:
                    shift = 229;
                    break;
                case 32:
                    shift = 45;
                    break;
                case 33:
                    shift = 20;
                    break;
                case 34:
                    shift = 123;
                    break;
                case 35:
                    shift = 81;
                    break;
                case 36:
                    shift = 12;
                    break;
                case 37:
                    shift = 53;
                    break;
                case 38:
                    shift = 255;
                    break;
                case 39:
                    shift = 1;
                    break;
                case 40:
                    shift = 11;
                    break;
                case 41:
                    shift = 19;
                    break;
                case 42:
                    shift = 69;
                    break;
                case 43:
                    shift = 253;
                    break;
                case 44:
                    shift = 6;
                    break;
                case 45:
                    shift = 93;
                    break;
                case 46:
                    shift = 203;
                    break;
                case 47:
                    shift = 176;
                    break;
                case 48:
                    shift = 177;
                    break;
                case 49:
                    shift = 174;
                    break;
                case 50:
                    shift = 233;
                    break;
                case 51:
                    shift = 155;
                    break;
                case 52:
                    shift = 192;
                    break;
                case 53:
                    shift = 76;
                    break;
                case 54:
                    shift = 184;
                    break;
                case 55:
                    shift = 234;
                    break;
                case 56:
                    shift = 90;
                    break;
                case 57:
                    shift = 17;
                    break;
                case 58:
                    shift = 46;
                    break;
                case 59:
                    shift = 232;
                    break;
                case 60:
                    shift = 182;
                    break;
                case 61:
                    shift = 4;
                    break;
                case 62:
                    shift = 0;
                    break;
                case 63:
                    shift = 114;
                    break;
                case 64:
                    shift = 72;
                    break;
                case 65:
                    shift = 246;
                    break;
                case 66:
                    shift = 50;
                    break;
                case 67:
                    shift = 156;
                    break;
                case 68:
                    shift = 181;
                    break;
                case 69:
                    shift = 205;
                    break;
                case 70:
                    shift = 98;
                    break;
                case 71:
                    shift = 242;
                    break;
                case 72:
                    shift = 64;
                    break;
                case 73:
                    shift = 161;
                    break;
                case 74:
                    shift = 173;
                    break;
                case 75:
                    shift = 80;
                    break;
                case 76:
                    shift = 206;
                    break;
                case 77:
                    shift = 34;
                    break;
                case 78:
                    shift = 137;
                    break;
                case 79:
                    shift = 86;
                    break;
                case 80:
                    shift = 191;
                    break;
                case 81:
                    shift = 180;
                    break;
                case 82:
                    shift = 175;
                    break;
                case 83:
                    shift = 128;
                    break;
                case 84:
                    shift = 145;
                    break;
                case 85:
                    shift = 16;
                    break;
                case 86:
                    shift = 24;
                    break;
                case 87:
                    shift = 230;
                    break;
                case 88:
                    shift = 212;
                    break;
                case 89:
                    shift = 199;
                    break;
                case 90:
                    shift = 197;
                    break;
                case 91:
                    shift = 165;
                    break;
                case 92:
                    shift = 208;
                    break;
                case 93:
                    shift = 214;
                    break;
                case 94:
                    shift = 36;
                    break;
                case 95:
                    shift = 3;
                    break;
                case 96:
                    shift = 65;
                    break;
                case 97:
                    shift = 249;
                    break;
                case 98:
                    shift = 44;
                    break;
                case 99:
                    shift = 10;
                    break;
                case 100:
                    shift = 144;
                    break;
                case 101:
                    shift = 204;
                    break;
                case 102:
                    shift = 135;
                    break;
                case 103:
                    shift = 5;
                    break;
                case 104:
                    shift = 237;
                    break;
                case 105:
                    shift = 61;
                    break;
                case 106:
                    shift = 112;
                    break;
                case 107:
                    shift = 87;
                    break;
                case 108:
                    shift = 127;
                    break;
                case 109:
                    shift = 160;
                    break;
                case 110:
                    shift = 28;
                    break;
                case 111:
                    shift = 25;
                    break;
                case 112:
                    shift = 9;
                    break;
                case 113:
                    shift = 37;
                    break;
                case 114:
                    shift = 38;
                    break;
                case 115:
                    shift = 101;
                    break;
                case 116:
                    shift = 186;
                    break;
                case 117:
                    shift = 132;
                    break;
                case 118:
                    shift = 241;
                    break;
                case 119:
                    shift = 100;
                    break;
                case 120:
                    shift = 168;
                    break;
                case 121:
                    shift = 111;
                    break;
                case 122:
                    shift = 202;
                    break;
                case 123:
                    shift = 151;
                    break;
                case 124:
                    shift = 164;
                    break;
                case 125:
                    shift = 115;
                    break;
                case 126:
                    shift = 129;
                    break;
                case 127:
                    shift = 201;
                    break;
                case 128:
                    shift = 35;
                    break;
                case 129:
                    shift = 185;
                    break;
                case 130:
                    shift = 95;
                    break;
                case 131:
                    shift = 60;
                    break;
                case 132:
                    shift = 92;
                    break;
                case 133:
                    shift = 147;
                    break;
                case 134:
                    shift = 84;
                    break;
                case 135:
                    shift = 108;
                    break;
                case 136:
                    shift = 138;
                    break;
                case 137:
                    shift = 134;
                    break;
                case 138:
                    shift = 83;
                    break;
                case 139:
                    shift = 74;
                    break;
                case 140:
                    shift = 248;
                    break;
                case 141:
                    shift = 32;
                    break;
                case 142:
                    shift = 71;
                    break;
                case 143:
                    shift = 247;
                    break;
                case 144:
                    shift = 82;
                    break;
                case 145:
                    shift = 126;
                    break;
                case 146:
                    shift = 77;
                    break;
                case 147:
                    shift = 159;
                    break;
                case 148:
                    shift = 23;
                    break;
                case 149:
                    shift = 172;
                    break;
                case 150:
                    shift = 8;
                    break;
                case 151:
                    shift = 42;
                    break;
                case 152:
                    shift = 150;
                    break;
                case 153:
                    shift = 26;
                    break;
                case 154:
                    shift = 252;
                    break;
                case 155:
                    shift = 139;
                    break;
                case 156:
                    shift = 254;
                    break;
                case 157:
                    shift = 226;
                    break;
                case 158:
                    shift = 21;
                    break;
                case 159:
                    shift = 170;
                    break;
                case 160:
                    shift = 213;
                    break;
                case 161:
                    shift = 120;
                    break;
                case 162:
                    shift = 122;
                    break;
                case 163:
                    shift = 211;
                    break;
                case 164:
                    shift = 43;
                    break;
                case 165:
                    shift = 109;
                    break;
                case 166:
                    shift = 222;
                    break;
                case 167:
                    shift = 171;
                    break;
                case 168:
                    shift = 31;
                    break;
                case 169:
                    shift = 56;
                    break;
                case 170:
                    shift = 162;
                    break;
                case 171:
                    shift = 217;
                    break;
                case 172:
                    shift = 250;
                    break;
                case 173:
                    shift = 189;
                    break;
                case 174:
                    shift = 178;
                    break;
                case 175:
                    shift = 190;
                    break;
                case 176:
                    shift = 97;
                    break;
                case 177:
                    shift = 121;
                    break;
                case 178:
                    shift = 219;
                    break;
                case 179:
                    shift = 141;
                    break;
                case 180:
                    shift = 136;
                    break;
                case 181:
                    shift = 207;
                    break;
                case 182:
                    shift = 55;
                    break;
                case 183:
                    shift = 154;
                    break;
                case 184:
                    shift = 15;
                    break;
                case 185:
                    shift = 216;
                    break;
                case 186:
                    shift = 48;
                    break;
                case 187:
                    shift = 218;
                    break;
                case 188:
                    shift = 116;
                    break;
                case 189:
                    shift = 47;
                    break;
                case 190:
                    shift = 223;
                    break;
                case 191:
                    shift = 85;
                    break;
                case 192:
                    shift = 225;
                    break;
                case 193:
                    shift = 59;
                    break;
                case 194:
                    shift = 143;
                    break;
                case 195:
                    shift = 30;
                    break;
                case 196:
                    shift = 2;
                    break;
                case 197:
                    shift = 66;
                    break;
                case 198:
                    shift = 41;
                    break;
                case 199:
                    shift = 124;
                    break;
                case 200:
                    shift = 58;
                    break;
                case 201:
                    shift = 94;
                    break;
                case 202:
                    shift = 243;
                    break;
                case 203:
                    shift = 194;
                    break;
                case 204:
                    shift = 13;
                    break;
                case 205:
                    shift = 224;
                    break;
                case 206:
                    shift = 110;
                    break;
                case 207:
                    shift = 244;
                    break;
                case 208:
                    shift = 119;
                    break;
                case 209:
                    shift = 75;
                    break;
                case 210:
                    shift = 209;
                    break;
                case 211:
                    shift = 7;
                    break;
                case 212:
                    shift = 231;
                    break;
                case 213:
                    shift = 238;
                    break;
                case 214:
                    shift = 33;
                    break;
                case 215:
                    shift = 88;
                    break;
                case 216:
                    shift = 70;
                    break;
                case 217:
                    shift = 104;
                    break;
                case 218:
                    shift = 133;
                    break;
                case 219:
                    shift = 57;
                    break;
                case 220:
                    shift = 131;
                    break;
                case 221:
                    shift = 198;
                    break;
                case 222:
                    shift = 49;
                    break;
                case 223:
                    shift = 117;
                    break;
                case 224:
                    shift = 149;
                    break;
                case 225:
                    shift = 140;
                    break;
                case 226:
                    shift = 200;
                    break;
                case 227:
                    shift = 78;
                    break;
                case 228:
                    shift = 166;
                    break;
                case 229:
                    shift = 221;
                    break;
                case 230:
                    shift = 193;
                    break;
                case 231:
                    shift = 179;
                    break;
                case 232:
                    shift = 113;
                    break;
                case 233:
                    shift = 118;
                    break;
                case 234:
                    shift = 158;
                    break;
                case 235:
                    shift = 91;
                    break;
                case 236:
                    shift = 22;
                    break;
                case 237:
                    shift = 157;
                    break;
                case 238:
                    shift = 183;
                    break;
                case 239:
                    shift = 236;
                    break;
                case 240:
                    shift = 239;
                    break;
                case 241:
                    shift = 27;
                    break;
                case 242:
                    shift = 105;
                    break;
                case 243:
                    shift = 148;
                    break;
                case 244:
                    shift = 103;
                    break;
                case 245:
                    shift = 68;
                    break;
                case 246:
                    shift = 62;
                    break;
                case 247:
                    shift = 73;
                    break;
                case 248:
                    shift = 142;
                    break;
                case 249:
                    shift = 99;
                    break;
                case 250:
                    shift = 79;
                    break;
                case 251:
                    shift = 163;
                    break;
                case 252:
                    shift = 107;
                    break;
                case 253:
                    shift = 188;
                    break;
                case 254:
                    shift = 210;
                    break;
                default:
                    shift = 51;
                    break;
            }

            // The low byte of combined seeds the even-position key, and the next byte seeds the
            // odd-position key.
            int combined = keyPart ^ mask;
            // Subtraction wraps into 0 to 255. For example, a low byte of 10 with shift 67 gives
            // 10 - 67 = -57, and adding 256 gives 199.
            int evenKey = (combined & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // even and odd chars use separate rolling keys
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // The key is rotated right by 3 within eight bits and XORed with the decoded
                    // char, so each output char changes the key for the next even position. For
                    // example, 1 rotates to 32 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }

            // Interned and cached, so later calls for this index return the same instance without
            // decoding again.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    // invokes reflectively and rethrows what the invoked method threw
    private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers catch what the invoked method threw rather than
            // InvocationTargetException; other exceptions from invoke, such as
            // IllegalAccessException, pass out unwrapped.
            throw e.getTargetException();
        }
    }

    /**
     * Throws its argument as the unchecked type T, so checked throwables pass without a throws
     * clause. The declared RuntimeException return type lets callers write throw rethrow(x) to end
     * a method, although this method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
