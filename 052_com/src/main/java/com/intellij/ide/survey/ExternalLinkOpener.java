/*
 * Wires an IDE component that registers link-related values, adapters and listeners on itself and
 * opens URLs in the browser, with most field reads and method calls made through ReflectionHelper
 * lookups keyed by a 64-bit id plus a per-call long key. The constructor hands a static
 * ActionOwner to BaseComponent, stores its four collaborators, then runs two setup methods
 * reflectively, in that order. A key travels either as one long or split into an int high part, a
 * short middle part and an int low part. Each step derives its own key from the caller's key by
 * XOR with a fixed constant. Exceptions from reflective calls are unwrapped and rethrown
 * undeclared through sneakyThrow. Exception text comes from a 12-entry string table that the
 * static initializer builds and decodeString finishes lazily.
 */
package com.intellij.ide.survey;

import com.intellij.common.ui.Binding;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ConfirmModel;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.browser.ActionOwner;
import com.intellij.ide.licensing.dialog.ActionPanel;
import com.intellij.ide.browser.ActionSource;
import com.intellij.ide.licensing.dialog.LinkTarget;
import com.intellij.ide.licensing.events.ChangeEvent;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.binding.RemoteService;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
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

// Fields and methods are reached through ReflectionHelper lookups keyed by long values.
public class ExternalLinkOpener extends BaseComponent implements ActionContext {
    /**
     * Static final, so it is assigned once, at the very end of the static initializer after the
     * string table is complete; while the table is being built it is still null.
     */
    private static final Logger LOG;
    /**
     * Project context injected by the constructor. Like the other three collaborators it is set
     * inside the constructor's try block before either reflective setup call runs, so those calls
     * can already read it through a field lookup.
     */
    @NotNull
    private final ProjectContext context;
    /**
     * Adapters keyed by Item. The constructor assigns the caller's raw map directly, so this field
     * and the caller share one map instance and later changes made through either reference are
     * seen by both.
     */
    private final Map<Item, ContextAdapter> handlers;
    /**
     * Action source given to the constructor; stored once and not reassigned in the constructor.
     */
    private final ActionSource settings;
    /**
     * Remote service given to the constructor; stored once alongside the other collaborators
     * before setup runs.
     */
    private final RemoteService config;
    /**
     * Refers to the platform's shared application executor from AppExecutorUtil rather than a pool
     * owned by this object, so nothing here needs to shut it down.
     */
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    /**
     * The 12 table entries after the static initializer's single XOR pass; decodeString applies a
     * second, keyed pass before any entry is used as text.
     */
    private static final String[] decodedStrings;
    /**
     * Same length as decodedStrings. A null slot means that entry has not been requested yet;
     * decodeString fills a slot the first time it is asked for it and then reuses it.
     */
    private static final String[] decodedCache;

    // Decodes the packed string table.
    static {
        // Room for exactly 12 entries, with count as the next free slot; the chunks in both source
        // segments together must not exceed that number, or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] strings = new String[12];
        int count = 0;
        // Source text for the first segment and its length, which bounds the chunk walk below. A
        // chunk is taken from it, transformed, stored, and then the char directly after the chunk
        // gives the next chunk's length.
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk of the first segment. It is a char, so the substring below
        // uses its code unit value as the count; every later length is read from the text itself.
        char chunkLength = '+';
        // Starts at -1 because every chunk read pre-increments it. After a length char has been
        // read at offset, that same increment steps past it to the first char of the chunk.
        int offset = -1;
        // Each pass of this loop starts one chunk of the first segment; chunks of the second
        // segment are started inside the nested loops after the switch, without coming back here.
        outer: while (true) {
            // Key for the first segment's chunks, reset on each pass; the second segment switches
            // to 99 after the switch below.
            int seed = 54;
            offset++;
            // Throws StringIndexOutOfBoundsException if the recorded length runs past the end of
            // data, so each stored length must fit the text that follows it.
            String chunk = data.substring(offset, offset + chunkLength);
            // -1 marks a chunk of the first segment and sends it to the default branch of the
            // switch; 0 marks the second segment and sends it to case 0.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mix = seed;
                int decoding;
                // A one-flag state machine: 1 means check for completion first, 0 means transform
                // the char at position first. A chunk of at most one char starts at 0, so its only
                // char is transformed before the completion check looks at it.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                // Alternates between the completion check and transforming one char, until
                // position reaches limit, the chunk length.
                while (true) {
                    if (decoding != 0) {
                        // All chars transformed: the buffer becomes an interned string and is
                        // filed according to the segment the chunk belongs to.
                        if (limit <= position) {
                            String decoded = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    // Skips over the stored chunk; if text remains, the char at
                                    // the new offset gives the next chunk's length. Example: a
                                    // chunk of length 5 read from offset 1 leaves offset at 6,
                                    // where the next length sits.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Second segment done: publish the table, allocate a cache of
                                    // the same size and only then create the logger, after which
                                    // the whole loop ends.
                                    decodedStrings = strings;
                                    decodedCache = new String[12];
                                    LOG = Logger.getInstance(ExternalLinkOpener.class);
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        // continue outer resets seed to 54 and pre-increments
                                        // offset past the length char, so the next chunk of the
                                        // first segment starts cleanly.
                                        continue outer;
                                    }
                                    // First segment exhausted: switch to the second segment's
                                    // text, set its first chunk length to 16 and restart offset at
                                    // -1 so the pre-increment below lands on index 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Reached from both switch branches when more chunks follow: the
                            // second segment is keyed with 99 and marked stage 0, so case 0 files
                            // each of its chunks.
                            seed = 99;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            // Leaves only the innermost loop; the enclosing loop then re-reads
                            // stage and the new chunk, so the chunk set up here is what it
                            // transforms next.
                            break;
                        }
                        // Not finished yet: clearing the flag makes the next pass transform the
                        // char at position before checking again.
                        decoding = 0;
                        continue;
                    }
                    int charKey = mix;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char current = target[index];
                        int salt;
                        // The salt cycles through seven values by position % 7, so two positions
                        // seven apart get the same mask. Example: position 9 gives 9 % 7 = 2, salt
                        // 122, and with seed 54 the char is XORed with 54 ^ 122 = 76.
                        switch (position % 7) {
                            case 0:
                                salt = 84;
                                break;
                            case 1:
                                salt = 98;
                                break;
                            case 2:
                                salt = 122;
                                break;
                            case 3:
                                salt = 84;
                                break;
                            case 4:
                                salt = 38;
                                break;
                            case 5:
                                salt = 24;
                                break;
                            default:
                                salt = 64;
                                break;
                        }
                        // XOR is its own inverse, so applying the same seed and salt at the same
                        // position again would restore the char.
                        target[index] = (char) (current ^ (charKey ^ salt));
                        position++;
                        // mix is the segment seed, 54 or 99, both non-zero, so this branch always
                        // returns to the completion check after one char.
                        if (mix != 0) {
                            decoding = 1;
                            break;
                        }
                        charKey = mix;
                        target = buffer;
                        index = mix;
                    }
                }
            }
        }
    }

    /**
     * Takes the key in three parts mixed in with the four collaborators; the parts are joined by
     * packKey, so passing them in a different order changes the key. IllegalAccessException is
     * declared because the field read in the super call cannot be inside the try block below.
     */
    ExternalLinkOpener(int keyHigh, short keyMiddle, @NotNull ProjectContext context, @NotNull RemoteService config,
            int keyLow, @NotNull ActionSource settings, @NotNull Map handlers) throws IllegalAccessException {
        // The super call must come first, so the ActionOwner is read from a static field before
        // any instance field is set. BaseComponent receives the packed key XORed with its own
        // constant, not the raw key.
        super((ActionOwner) ReflectionHelper.field(-5185740697990963398L, packKey(keyHigh, keyMiddle, keyLow)).get(null),
                packKey(keyHigh, keyMiddle, keyLow) ^ 0x261ae9a54d49L);
        // Each later step derives its key from this one by XOR, so a given caller key always
        // produces the same two setup keys, and those two differ from each other.
        long key = packKey(keyHigh, keyMiddle, keyLow);
        long loadKey = key ^ 0x3ba661fd8754L;
        long rebuildKey = key ^ 0x6a1479056909L;
        try {
            // All four collaborators are stored before either reflective call, since both calls
            // are invoked on this and can read them through field lookups.
            this.context = context;
            this.handlers = handlers;
            this.settings = settings;
            this.config = config;
            // First setup call: a method on this taking a single long. An exception it throws is
            // unwrapped from InvocationTargetException and rethrown as the original type.
            Object[] loadArgs = ReflectionHelper.args(loadKey);
            Method loadMethod = ReflectionHelper.method(-5115236810518150733L, key);
            try {
                loadMethod.invoke(this, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second setup call runs only after the first returns normally; if the first
            // throws, the constructor fails and the second never runs.
            Object[] rebuildArgs = ReflectionHelper.args(rebuildKey);
            Method rebuildMethod = ReflectionHelper.method(-5115023073810115497L, key);
            try {
                rebuildMethod.invoke(this, rebuildArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Rethrows any Throwable unwrapped, checked or not, so the constructor can fail with
            // checked exceptions it does not declare.
            throw sneakyThrow(undeclared);
        }
    }

    // Joins the three key parts into the 48-bit lookup key.
    private static long packKey(int high, short middle, int low) {
        // high fills bits 32-63. middle is shifted to the top and back, so only its 16 bits land
        // in bits 16-31 and a negative short's sign bits are dropped. low keeps only its bits
        // 0-15. Example: high 0x12, middle 0x3456, low 0x7890 give 0x12_3456_7890.
        return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
    }

    /**
     * Joins the three parts inline exactly as packKey does, then derives a second key and splits
     * it back into three parts for the forwarded call.
     */
    @Override
    public void forwardAction(int keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long targetKey = key ^ 0x59499329e841L;
            // Reverses the packing: >>> 32 gives the top 32 bits, << 32 >>> 48 isolates bits
            // 16-31, << 48 >>> 48 keeps bits 0-15. Example: 0x12_3456_7890 splits into 0x12,
            // 0x3456 and 0x7890.
            int targetHigh = (int) (targetKey >>> 32);
            int targetMiddle = (int) (targetKey << 32 >>> 48);
            int targetLow = (int) (targetKey << 48 >>> 48);
            // The receiver is one of this object's instance fields, looked up with the unmodified
            // key rather than the derived one.
            Object owner = ReflectionHelper.field(-3619010650425462595L, key).get(this);
            // Argument order matters: high part, a null, the middle part narrowed back to short,
            // then the low part. Narrowing 0xFFFF gives -1, which packing turns back into 0xFFFF.
            Object[] args = ReflectionHelper.args(targetHigh, null, (short) targetMiddle, targetLow);
            Method method = ReflectionHelper.method(-3717229345253070073L, key);
            try {
                // Returns as soon as the call succeeds; a failure inside the callee surfaces as
                // its own exception, not as InvocationTargetException.
                method.invoke(owner, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Calls a static method, hence the null receiver below, passing the value of one of this
     * object's fields, the constant true, a derived key and a null.
     */
    @Override
    public void refreshStatus(long key) {
        try {
            // The field value is read at call time, so each refresh passes whatever the field
            // holds at that moment.
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(8889411824478930470L, key).get(this), true,
                    key ^ 0x14f5ec2411d1L, null);
            Method method = ReflectionHelper.method(8862239138526716136L, key);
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

    /**
     * Reads an ActionSource field and, depending on LinkState.branchFlag(), either updates it at
     * once or first requires a readiness check and an advance step on another field.
     */
    @Override
    public void updateState(long key) {
        try {
            long checkKey = key ^ 0xef1aa0a0ac1L;
            long advanceKey = key ^ 0x36f7555a01f5L;
            long updateKey = key ^ 0x42ee70f3ccaL;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMiddle = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            // When this flag is 0 both the readiness check and the advance step are skipped, and
            // the source as first read is updated.
            int flag = LinkState.branchFlag();
            ActionSource source;
            resolveSource: {
                IllegalStateException failure;
                try {
                    // First read of the source field; it is the receiver of the update when the
                    // flag is 0.
                    source = (ActionSource) ReflectionHelper.field(1029200895897966371L, key).get(this);
                    if (flag == 0) {
                        break resolveSource;
                    }
                    Object[] checkArgs = ReflectionHelper.args(checkKey);
                    Method checkMethod = ReflectionHelper.method(1031241746384981408L, key);
                    boolean ready;
                    try {
                        // Readiness check on the source; a false result ends the method before
                        // anything is advanced or updated.
                        ready = (Boolean) checkMethod.invoke(source, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!ready) {
                        return;
                    }
                } catch (IllegalStateException e) {
                    try {
                        // Both catch levels rethrow the same IllegalStateException instance, since
                        // passThrough returns its argument unchanged; the exception that escapes
                        // is the original one.
                        throw passThrough(e);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    // The advance step runs on a different instance field, not on the source
                    // itself.
                    Object target = ReflectionHelper.field(1030093014596399920L, key).get(this);
                    Object[] advanceArgs = ReflectionHelper.args(advanceKey);
                    Method advanceMethod = ReflectionHelper.method(1146056145025584399L, key);
                    try {
                        advanceMethod.invoke(target, advanceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The source field is read again after the advance call, so the update goes to
                    // whatever the field holds at that point rather than to the reference read
                    // earlier.
                    source = (ActionSource) ReflectionHelper.field(1029200895897966371L, key).get(this);
                    break resolveSource;
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            // The update call receives the derived key split into three parts, with the middle
            // part narrowed to short.
            Object[] updateArgs = ReflectionHelper.args(updateHigh, (short) updateMiddle, updateLow);
            Method updateMethod = ReflectionHelper.method(1030318628502116252L, key);
            try {
                updateMethod.invoke(source, updateArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Hands a Runnable to a method on one of this object's fields. The browser opens only when
     * that Runnable is run, not during this call itself.
     */
    @Override
    public void openUrlInBrowser(long key) {
        try {
            Object target = ReflectionHelper.field(-1673288492803305922L, key).get(this);
            Object[] args = ReflectionHelper.args((Runnable) () -> {
                try {
                    // Uses a fixed key instead of the caller's, so every run computes the same
                    // lookup keys whichever key this method received.
                    long lambdaKey = 44731523693648L;
                    long urlKey = lambdaKey ^ 0x6de9da9b4349L;
                    int urlHigh = (int) (urlKey >>> 32);
                    int urlMiddle = (int) (urlKey << 32 >>> 48);
                    int urlLow = (int) (urlKey << 48 >>> 48);
                    try {
                        Object[] urlArgs = ReflectionHelper.args(urlHigh, (short) urlMiddle, urlLow);
                        Method urlMethod = ReflectionHelper.method(9136279624018570483L, lambdaKey);
                        String url;
                        try {
                            // The URL comes from a static method; BrowserUtil.browse then opens it
                            // in the system browser. Any Exception from either step is logged
                            // through a Logger read from a static field and not rethrown.
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.field(9181969025013778540L, lambdaKey).get(null)).error(e);
                    }
                } catch (Throwable undeclared) {
                    // Only an Error from the block above, or a failure raised inside the logging
                    // catch block itself, such as the logger field lookup, reaches this rethrow.
                    throw sneakyThrow(undeclared);
                }
            });
            // The Runnable is the only argument; this call just passes it on and does not run it.
            Method method = ReflectionHelper.method(-1640879664972936320L, key);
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

    /**
     * For a non-negative key, checks the Item selected from an instance field: it returns when the
     * item is null or the object in another field reports it as present, and throws
     * IllegalStateException with a message from the string table otherwise.
     */
    private void loadHandlers(long key) {
        try {
            long selectKey = key ^ 0x1025a34167f8L;
            Object source = ReflectionHelper.field(4490197589583472443L, key).get(this);
            Object[] selectArgs = ReflectionHelper.args(selectKey);
            Method selectMethod = ReflectionHelper.method(4542347254451838141L, key);
            Item item;
            try {
                // The selected Item may be null; for a non-negative key that case returns early
                // without further checks.
                item = (Item) selectMethod.invoke(source, selectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException failure;
            try {
                Object result = item;
                InvocationTargetException invocationFailure;
                // For a non-negative key, result becomes the Boolean from a membership call on
                // handlerMap with item as its only argument.
                if (key >= 0L) {
                    if (result == null) {
                        return;
                    }
                    Object handlerMap = ReflectionHelper.field(4490089012797235237L, key).get(this);
                    Object[] containsArgs = ReflectionHelper.args(item);
                    Method containsMethod = ReflectionHelper.method(4570750115139049996L, key);
                    try {
                        result = containsMethod.invoke(handlerMap, containsArgs);
                    } catch (InvocationTargetException e) {
                        invocationFailure = e;
                        throw invocationFailure.getTargetException();
                    }
                }
                boolean present;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // present true means the item is already known, so the method returns without
                    // throwing.
                    present = (Boolean) result;
                } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                }
                if (present) {
                    return;
                }
            } catch (IllegalStateException e) {
                try {
                    throw passThrough(e);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                }
            }
            try {
                // The message is the table entry that decodeString picks from two constant
                // expressions and the low 32 bits of key, so the key passed in decides which slot
                // is read.
                throw new IllegalStateException(decodeString(-1653316980 - -(char) -22115, -1653316980 - -(char) -2709, (int) key));
            } catch (IllegalStateException e) {
                failure = e;
            }
            // The exception thrown here is the same instance created above; passThrough does not
            // wrap it.
            throw passThrough(failure);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds this component's registered state in a fixed order: two wrapped lookups, the adapter
     * factory, listeners on the current item's adapter, the list of adapters, the active item, a
     * target binding, a panel listener, and a final static call.
     */
    private void rebuildLinks(long key) {
        try {
            // Every step key comes from the caller's key by XOR with a constant. registerKey and
            // targetBindKey use the same constant and so are equal, as are eventListenerKey and
            // panelListenerKey.
            long firstLookupKey = key ^ 0x410e5c47a444L;
            long registerKey = key ^ 0x64493513dd3dL;
            long secondLookupKey = key ^ 0x6525b102e787L;
            int secondLookupHigh = (int) (secondLookupKey >>> 32);
            int secondLookupMiddle = (int) (secondLookupKey << 32 >>> 48);
            int secondLookupLow = (int) (secondLookupKey << 48 >>> 48);
            long createKey = key ^ 0x134d1d7252c2L;
            long currentItemKey = key ^ 0x4197bbb989a5L;
            long entryListenerKey = key ^ 0x6b355abadd10L;
            long eventListenerKey = key ^ 0x68e1da57493dL;
            long activeItemKey = key ^ 0x29dea55b498bL;
            long pluginCheckKey = key ^ 0x5cea1f40806aL;
            long targetKey = key ^ 0x7cd71df2e9b4L;
            int targetHigh = (int) (targetKey >>> 32);
            int targetMiddle = (int) (targetKey << 32 >>> 48);
            int targetLow = (int) (targetKey << 48 >>> 48);
            long adapterKey = key ^ 0x2a911dd7a6b9L;
            int adapterHigh = (int) (adapterKey >>> 32);
            int adapterMiddle = (int) (adapterKey << 32 >>> 48);
            int adapterLow = (int) (adapterKey << 48 >>> 48);
            long targetBindKey = key ^ 0x64493513dd3dL;
            long panelListenerKey = key ^ 0x68e1da57493dL;
            long finishKey = key ^ 0x44679ffe72d8L;
            // guardFlag() is read once and copied into flag below. Every branch in this method
            // outside the lambdas tests that copy, so a change in LinkState after this point does
            // not change the choices made here.
            int guard = LinkState.guardFlag();
            // First registration: a static id field, plus the wrapped result of a lookup on the
            // source field, registered on this under registerKey.
            Object firstItemId = ReflectionHelper.field(-3317574379653634387L, key).get(null);
            Object source = ReflectionHelper.field(-3454569084997669515L, key).get(this);
            Object[] firstLookupArgs = ReflectionHelper.args(firstLookupKey);
            Method firstLookupMethod = ReflectionHelper.method(-3340342159097593750L, key);
            Object firstValue;
            try {
                // The lookup result is wrapped by a static method before it is registered; the
                // same wrap method id serves both registrations.
                firstValue = firstLookupMethod.invoke(source, firstLookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionHelper.args(firstValue);
            Method wrapMethod = ReflectionHelper.method(-3349922139886992265L, key);
            Object firstAdapter;
            try {
                firstAdapter = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerArgs = ReflectionHelper.args(registerKey, firstItemId, firstAdapter);
            Method registerMethod = ReflectionHelper.method(-3385899647384311107L, key);
            try {
                // register is the same method id for all five registrations in this method, each
                // called as (registerKey, id, value); only the id and value change between calls.
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second registration repeats the pattern with another static id, reading the
            // source field again and passing the lookup key as three parts instead of one long.
            Object secondItemId = ReflectionHelper.field(-3349600246433748350L, key).get(null);
            Object secondSource = ReflectionHelper.field(-3454569084997669515L, key).get(this);
            Object[] secondLookupArgs = ReflectionHelper.args(secondLookupHigh, (short) secondLookupMiddle, secondLookupLow);
            Method secondLookupMethod = ReflectionHelper.method(-3367871824625775408L, key);
            Object secondValue;
            try {
                secondValue = secondLookupMethod.invoke(secondSource, secondLookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondWrapArgs = ReflectionHelper.args(secondValue);
            Method secondWrapMethod = ReflectionHelper.method(-3349922139886992265L, key);
            Object secondAdapter;
            try {
                secondAdapter = secondWrapMethod.invoke(null, secondWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondRegisterArgs = ReflectionHelper.args(registerKey, secondItemId, secondAdapter);
            Method secondRegisterMethod = ReflectionHelper.method(-3385899647384311107L, key);
            try {
                secondRegisterMethod.invoke(this, secondRegisterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int flag = guard;
            // The factory call gets two static fields and a function that makes one ContextAdapter
            // per Item. The first static field is passed again to the adapter call near the end;
            // the second is the id under which the active item is registered.
            Object[] createArgs = ReflectionHelper.args(createKey, ReflectionHelper.field(-3454945657551245026L, key).get(null),
                    ReflectionHelper.field(-3454851916458905672L, key).get(null),
                    (Function<Item, ContextAdapter>) item -> {
                try {
                    // Fixed key inside the function, so creating an adapter does not depend on the
                    // outer key.
                    long lambdaKey = 39071172074386L;
                    long prepareKey = lambdaKey ^ 0x649f9f6989d5L;
                    // Read on every call of the function; when it is 0 the created adapter is
                    // returned without the prepare step.
                    int lambdaFlag = LinkState.branchFlag();
                    Object factory = ReflectionHelper.field(1776802542060685021L, lambdaKey).get(this);
                    Object[] createAdapterArgs = ReflectionHelper.args(item);
                    Method createAdapterMethod = ReflectionHelper.method(1893148886750637844L, lambdaKey);
                    Object created;
                    try {
                        // The factory is an instance field of this, read each time the function
                        // runs rather than when the function is created.
                        created = createAdapterMethod.invoke(factory, createAdapterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ContextAdapter createdAdapter = (ContextAdapter) created;
                    ContextAdapter result;
                    prepare: {
                        try {
                            result = createdAdapter;
                            if (lambdaFlag == 0) {
                                return result;
                            }
                            // Only ActionAdapter instances get the prepare call; any other
                            // ContextAdapter is returned exactly as created.
                            if (!(result instanceof ActionAdapter)) {
                                break prepare;
                            }
                        } catch (IllegalStateException e) {
                            throw passThrough(e);
                        }
                        ActionAdapter preparedAdapter = (ActionAdapter) createdAdapter;
                        Object[] prepareArgs = ReflectionHelper.args(prepareKey);
                        Method prepareMethod = ReflectionHelper.method(1778397032189899984L, lambdaKey);
                        try {
                            prepareMethod.invoke(preparedAdapter, prepareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    result = createdAdapter;
                    return result;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method createMethod = ReflectionHelper.method(-3323165549817141199L, key);
            try {
                createMethod.invoke(this, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object currentSource = ReflectionHelper.field(-3455048882004113050L, key).get(this);
            Object[] currentArgs = ReflectionHelper.args(currentItemKey);
            Method currentMethod = ReflectionHelper.method(-3362788758332476704L, key);
            Item current;
            try {
                // current is the Item whose adapter gets listeners below; it may be null, and is
                // reused later as a fallback for the active item.
                current = (Item) currentMethod.invoke(currentSource, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            attachListeners: {
                IllegalStateException failure;
                markMissing: {
                    Object handler;
                    resolveHandler: {
                        IllegalStateException lookupFailure;
                        try {
                            handler = current;
                            if (flag != 0) {
                                break resolveHandler;
                            }
                            // With flag 0, a null current skips listener setup and registers the
                            // constant true under a static id instead; a non-null current has its
                            // adapter fetched from the handler source.
                            if (handler == null) {
                                break markMissing;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw passThrough(e);
                            } catch (IllegalStateException rethrown) {
                                lookupFailure = rethrown;
                                throw passThrough(lookupFailure);
                            }
                        }
                        try {
                            Object handlerSource = ReflectionHelper.field(-3455015621797802376L, key).get(this);
                            Object[] getArgs = ReflectionHelper.args(current);
                            Method getMethod = ReflectionHelper.method(-3251325123987609679L, key);
                            try {
                                // handlerSource is the same instance field whose values are
                                // collected into items after this block, so the adapter fetched
                                // here is one of those values.
                                handler = getMethod.invoke(handlerSource, getArgs);
                                break resolveHandler;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            lookupFailure = e;
                        }
                        throw passThrough(lookupFailure);
                    }
                    // The adapter must be an ActionAdapter: another ContextAdapter type fails this
                    // cast with ClassCastException, and a null from the lookup passes the cast but
                    // fails on the first reflective call made on it.
                    ActionAdapter actionAdapter = (ActionAdapter) handler;
                    try {
                        Object[] entryArgs = ReflectionHelper.args(entryListenerKey,
                                ReflectionHelper.field(-3349716300389406428L, key).get(null),
                                ReflectionHelper.field(-3347879355678737526L, key).get(null), (Consumer<Pair>) pair -> {
                            try {
                                // Fixed key, so the enabled decision below does not depend on the
                                // caller's key.
                                long lambdaKey = 59700341551871L;
                                long availableKey = lambdaKey ^ 0x79a5a383bd28L;
                                long detailKey = lambdaKey ^ 0x7e245f259442L;
                                int detailHigh = (int) (detailKey >>> 32);
                                int detailMiddle = (int) (detailKey << 32 >>> 48);
                                int detailLow = (int) (detailKey << 48 >>> 48);
                                long stateKey = lambdaKey ^ 0x586aa138bcf5L;
                                // Each pair carries a LinkEntry first and a Binding second; a null
                                // Binding can turn the decision below to false.
                                LinkEntry entry = (LinkEntry) pair.first;
                                int lambdaGuard = LinkState.guardFlag();
                                Binding binding = (Binding) pair.second;
                                LinkState linkState;
                                boolean enabled;
                                // When lambdaGuard is 0: if the entry's boolean check returns
                                // true, enabled is binding != null; if it returns false, enabled
                                // is true when the entry's object lookup is non-null, otherwise
                                // binding != null. Example: check false, lookup null, binding
                                // present gives true.
                                decided: {
                                    IllegalStateException decideFailure;
                                    enable: {
                                        IllegalStateException checkFailure;
                                        checkFailed: {
                                            checkBinding: {
                                                Object detail;
                                                resolveDetail: {
                                                    IllegalStateException detailFailure;
                                                    try {
                                                        // linkState is read from a static field on every
                                                        // call and passed, together with enabled, to the
                                                        // state method.
                                                        linkState = (LinkState) ReflectionHelper.field(-5740132727710281025L, lambdaKey).get(null);
                                                        detail = entry;
                                                        // When lambdaGuard is not 0 the entry itself stands
                                                        // in for the lookup result, so a non-null entry
                                                        // gives enabled true without any call on it.
                                                        if (lambdaGuard != 0) {
                                                            break resolveDetail;
                                                        }
                                                        Object[] availableArgs = ReflectionHelper.args(availableKey);
                                                        Method availableMethod = ReflectionHelper.method(-5743979657524858459L, lambdaKey);
                                                        boolean available;
                                                        try {
                                                            // Boolean check on the entry; a true result goes
                                                            // straight to the binding test and skips the object
                                                            // lookup.
                                                            available = (Boolean) availableMethod.invoke(detail, availableArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (available) {
                                                            break checkBinding;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        try {
                                                            throw passThrough(e);
                                                        } catch (IllegalStateException rethrown) {
                                                            detailFailure = rethrown;
                                                            throw passThrough(detailFailure);
                                                        }
                                                    }
                                                    try {
                                                        Object[] detailArgs = ReflectionHelper.args(detailHigh, (short) detailMiddle, detailLow);
                                                        Method detailMethod = ReflectionHelper.method(-5743337859757446549L, lambdaKey);
                                                        try {
                                                            // Object lookup on the entry, reached only when the
                                                            // boolean check returned false; any non-null result
                                                            // enables the link.
                                                            detail = detailMethod.invoke(entry, detailArgs);
                                                            break resolveDetail;
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        detailFailure = e;
                                                    }
                                                    throw passThrough(detailFailure);
                                                }
                                                try {
                                                    if (detail != null) {
                                                        break enable;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    checkFailure = e;
                                                    break checkFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    // Final test: here the link is enabled exactly when
                                                    // a Binding is present.
                                                    if (binding != null) {
                                                        break enable;
                                                    }
                                                    enabled = false;
                                                    break decided;
                                                } catch (IllegalStateException e) {
                                                    checkFailure = e;
                                                }
                                            } catch (IllegalStateException e) {
                                                decideFailure = e;
                                                throw passThrough(decideFailure);
                                            }
                                        }
                                        try {
                                            throw passThrough(checkFailure);
                                        } catch (IllegalStateException e) {
                                            decideFailure = e;
                                            throw passThrough(decideFailure);
                                        }
                                    }
                                    try {
                                        enabled = true;
                                        break decided;
                                    } catch (IllegalStateException e) {
                                        decideFailure = e;
                                    }
                                    throw passThrough(decideFailure);
                                }
                                // The state method on this receives the derived key, the shared
                                // LinkState and the boxed decision, once per pair delivered.
                                Object[] stateArgs = ReflectionHelper.args(stateKey, linkState, Boolean.valueOf(enabled));
                                Method stateMethod = ReflectionHelper.method(-5707500992201569419L, lambdaKey);
                                try {
                                    stateMethod.invoke(this, stateArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                        Method entryMethod = ReflectionHelper.method(-3320522668121640440L, key);
                        try {
                            // Registers the pair consumer on the adapter; the event consumer is
                            // registered on the same adapter right after. Both are added only when
                            // an adapter was fetched.
                            entryMethod.invoke(actionAdapter, entryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] eventArgs = ReflectionHelper.args(eventListenerKey,
                                ReflectionHelper.field(-3342513498593826479L, key).get(null),
                                (Consumer<ChangeEvent>) event -> {
                            try {
                                // Each ChangeEvent is forwarded unchanged to a method on this,
                                // together with a static field and a fixed derived key.
                                long lambdaKey = 40586902717524L;
                                Object[] forwardArgs = ReflectionHelper.args(lambdaKey ^ 0x4acf6f754a5eL,
                                        ReflectionHelper.field(5115578079497649714L, lambdaKey).get(null), event);
                                Method forwardMethod = ReflectionHelper.method(5071599309585071582L, lambdaKey);
                                try {
                                    forwardMethod.invoke(this, forwardArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                        Method eventMethod = ReflectionHelper.method(-3342529556636279051L, key);
                        try {
                            eventMethod.invoke(actionAdapter, eventArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // With flag 0 this always leaves the block once both listeners are
                        // attached, so the true registration below is skipped.
                        if (key < 0L || flag == 0) {
                            break attachListeners;
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                        throw passThrough(failure);
                    }
                }
                try {
                    // Registers the constant true under a static id; on the flag 0 path this
                    // happens only when current was null.
                    Object[] missingArgs = ReflectionHelper.args(registerKey,
                            ReflectionHelper.field(-3342005648344255625L, key).get(null), Boolean.valueOf(true));
                    Method missingMethod = ReflectionHelper.method(-3385899647384311107L, key);
                    try {
                        missingMethod.invoke(this, missingArgs);
                        break attachListeners;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            // Collects the handler source's values into a List through a static helper and
            // registers that list; items is then reused to choose the active item.
            Object handlerMap = ReflectionHelper.field(-3455015621797802376L, key).get(this);
            Object[] valuesArgs = ReflectionHelper.noArgs();
            Method valuesMethod = ReflectionHelper.method(-3247402333867755039L, key);
            Object values;
            try {
                values = valuesMethod.invoke(handlerMap, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.args(values);
            Method listMethod = ReflectionHelper.method(-3455364875278075883L, key);
            List items;
            try {
                items = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] itemsArgs = ReflectionHelper.args(registerKey, ReflectionHelper.field(-3455289430640342960L, key).get(null), items);
            Method itemsMethod = ReflectionHelper.method(-3385899647384311107L, key);
            try {
                itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object activeSource = ReflectionHelper.field(-3455048882004113050L, key).get(this);
            Object[] activeArgs = ReflectionHelper.args(activeItemKey);
            Method activeMethod = ReflectionHelper.method(-3360431609087989803L, key);
            Item active;
            try {
                // active may be null here; the selection below substitutes a fallback in that
                // case.
                active = (Item) activeMethod.invoke(activeSource, activeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // For a non-negative key and flag 0: a non-null active is kept if items contains it;
            // otherwise a true result from the static check with pluginCheckKey replaces it with a
            // static Item, a false result keeps it. A null active falls back to current, then
            // items.get(0) if items is non-empty, else stays null, without those checks.
            registerActive: {
                storeActive: {
                    IllegalStateException pluginFailure;
                    IllegalStateException lastFailure;
                    wrapOuter: {
                        IllegalStateException containsFailure;
                        wrapMiddle: {
                            IllegalStateException innerFailure;
                            wrapInner: {
                                checkPlugin: {
                                    Item candidate;
                                    int state;
                                    IllegalStateException pickFailure;
                                    pickCandidate: {
                                        try {
                                            candidate = active;
                                            state = flag;
                                            // A negative key skips the selection and the active
                                            // registration, and leads straight to the target
                                            // lookup.
                                            if (key < 0L) {
                                                break pickCandidate;
                                            }
                                            if (state == 0) {
                                                // A non-null active goes on to the contains and
                                                // plugin checks.
                                                if (candidate != null) {
                                                    break checkPlugin;
                                                }
                                                candidate = current;
                                            }
                                        } catch (IllegalStateException e) {
                                            throw passThrough(e);
                                        }
                                        try {
                                            state = flag;
                                        } catch (IllegalStateException e) {
                                            pickFailure = e;
                                            throw passThrough(pickFailure);
                                        }
                                    }
                                    IllegalStateException emptyFailure;
                                    IllegalStateException firstFailure;
                                    retryFailure: {
                                        IllegalStateException stateFailure;
                                        listFailure: {
                                            fallbackToFirst: {
                                                try {
                                                    if (state == 0) {
                                                        if (candidate == null) {
                                                            break fallbackToFirst;
                                                        }
                                                        candidate = current;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    pickFailure = e;
                                                    throw passThrough(pickFailure);
                                                }
                                                // active takes the candidate and, with flag 0, is
                                                // registered at once without the contains check.
                                                active = candidate;
                                                try {
                                                    if (key < 0L) {
                                                        break registerActive;
                                                    }
                                                    if (flag == 0) {
                                                        break storeActive;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    stateFailure = e;
                                                    break listFailure;
                                                }
                                            }
                                            firstFromList: {
                                                Object first;
                                                readFirst: {
                                                    try {
                                                        try {
                                                            if (key < 0L) {
                                                                break firstFromList;
                                                            }
                                                            first = items;
                                                            if (flag != 0) {
                                                                break readFirst;
                                                            }
                                                        } catch (IllegalStateException e) {
                                                            stateFailure = e;
                                                            break listFailure;
                                                        }
                                                        // Reached when both active and current were null: an
                                                        // empty items list leaves active null, and null is
                                                        // still registered.
                                                        Object[] emptyArgs = ReflectionHelper.noArgs();
                                                        Method emptyMethod = ReflectionHelper.method(-3273095577247968922L, key);
                                                        boolean empty;
                                                        try {
                                                            empty = (Boolean) emptyMethod.invoke(first, emptyArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (empty) {
                                                            break storeActive;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        emptyFailure = e;
                                                        break retryFailure;
                                                    }
                                                    try {
                                                        // Otherwise the element at index 0 of items becomes
                                                        // active.
                                                        Object[] firstArgs = ReflectionHelper.args(0);
                                                        Method firstMethod = ReflectionHelper.method(-3289076510608437889L, key);
                                                        try {
                                                            first = firstMethod.invoke(items, firstArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        firstFailure = e;
                                                        throw passThrough(firstFailure);
                                                    }
                                                }
                                                active = (Item) first;
                                            }
                                            try {
                                                if (key >= 0L) {
                                                    if (flag != 0) {
                                                        break checkPlugin;
                                                    }
                                                    break storeActive;
                                                }
                                                break registerActive;
                                            } catch (IllegalStateException e) {
                                                innerFailure = e;
                                                break wrapInner;
                                            }
                                        }
                                        try {
                                            throw passThrough(stateFailure);
                                        } catch (IllegalStateException e) {
                                            emptyFailure = e;
                                        }
                                    }
                                    try {
                                        throw passThrough(emptyFailure);
                                    } catch (IllegalStateException e) {
                                        firstFailure = e;
                                    }
                                    throw passThrough(firstFailure);
                                }
                                Item replacement;
                                replaceActive: {
                                    boolean matched;
                                    evaluate: {
                                        try {
                                            try {
                                                Object[] containsArgs = ReflectionHelper.args(active);
                                                Method containsMethod = ReflectionHelper.method(-3247100068365040608L, key);
                                                try {
                                                    // Membership test of active in items; true keeps
                                                    // active unchanged and goes straight to
                                                    // registration.
                                                    matched = (Boolean) containsMethod.invoke(items, containsArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (flag != 0) {
                                                    break evaluate;
                                                }
                                            } catch (IllegalStateException e) {
                                                innerFailure = e;
                                                break wrapInner;
                                            }
                                            if (matched) {
                                                break storeActive;
                                            }
                                        } catch (IllegalStateException e) {
                                            containsFailure = e;
                                            break wrapMiddle;
                                        }
                                        try {
                                            try {
                                                replacement = active;
                                                if (flag != 0) {
                                                    break replaceActive;
                                                }
                                            } catch (IllegalStateException e) {
                                                pluginFailure = e;
                                                break wrapOuter;
                                            }
                                            Object[] installedArgs = ReflectionHelper.args(replacement, pluginCheckKey);
                                            Method installedMethod = ReflectionHelper.method(-3455236033841670112L, key);
                                            try {
                                                // Static check on the item with pluginCheckKey;
                                                // false keeps active as it is, true swaps in the
                                                // Item held in a static field.
                                                matched = (Boolean) installedMethod.invoke(null, installedArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalStateException e) {
                                            lastFailure = e;
                                            throw passThrough(lastFailure);
                                        }
                                    }
                                    if (!matched) {
                                        break storeActive;
                                    }
                                    replacement = (Item) ReflectionHelper.field(-3359700845141739216L, key).get(null);
                                }
                                active = replacement;
                                break storeActive;
                            }
                            try {
                                throw passThrough(innerFailure);
                            } catch (IllegalStateException e) {
                                containsFailure = e;
                            }
                        }
                        try {
                            throw passThrough(containsFailure);
                        } catch (IllegalStateException e) {
                            pluginFailure = e;
                        }
                    }
                    try {
                        throw passThrough(pluginFailure);
                    } catch (IllegalStateException e) {
                        lastFailure = e;
                    }
                    throw passThrough(lastFailure);
                }
                // Registers active, possibly null, under the same static id the factory call
                // received earlier.
                Object[] registerActiveArgs = ReflectionHelper.args(registerKey,
                        ReflectionHelper.field(-3454851916458905672L, key).get(null), active);
                Method registerActiveMethod = ReflectionHelper.method(-3385899647384311107L, key);
                try {
                    registerActiveMethod.invoke(this, registerActiveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object targetSource = ReflectionHelper.field(-3455048882004113050L, key).get(this);
            Object[] targetArgs = ReflectionHelper.args(targetHigh, (short) targetMiddle, targetLow);
            // The target comes from the same instance field that supplied current and active,
            // through a method taking the three-part key.
            Method targetMethod = ReflectionHelper.method(-3455119048709104128L, key);
            LinkTarget target;
            try {
                target = (LinkTarget) targetMethod.invoke(targetSource, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The middle part comes second and the static field third, with the low part last;
            // this order differs from the other three-part calls in this method.
            Object[] adapterArgs = ReflectionHelper.args(adapterHigh, (short) adapterMiddle,
                    ReflectionHelper.field(-3454945657551245026L, key).get(null), adapterLow);
            Method adapterMethod = ReflectionHelper.method(-3340487330081717595L, key);
            Object adapterResult;
            try {
                // adapter is resolved by a method on this and typed as ContextAdapter; only an
                // ActionAdapter gets the target bound to it below.
                adapterResult = adapterMethod.invoke(this, adapterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ContextAdapter adapter = (ContextAdapter) adapterResult;
            bindPanel: {
                bindTarget: {
                    try {
                        int state = flag;
                        // With a positive key and a non-zero flag the method returns here, so
                        // neither the panel listener nor the final static call runs.
                        if (key > 0L) {
                            if (state != 0) {
                                return;
                            }
                            if (key < 0L) {
                                break bindPanel;
                            }
                            // For a positive key and flag 0, state becomes 1 only for an
                            // ActionAdapter, which then gets the target bound; any other adapter
                            // goes straight to the panel listener.
                            state = adapter instanceof ActionAdapter ? 1 : 0;
                        }
                        if (state == 0) {
                            break bindTarget;
                        }
                    } catch (IllegalStateException e) {
                        throw passThrough(e);
                    }
                    ActionAdapter actionAdapter = (ActionAdapter) adapter;
                    // Binds the LinkTarget under a static id; the key passed here equals
                    // registerKey.
                    Object[] bindArgs = ReflectionHelper.args(targetBindKey,
                            ReflectionHelper.field(-3319689261355684133L, key).get(null), target);
                    Method bindMethod = ReflectionHelper.method(-3343242609524342161L, key);
                    try {
                        bindMethod.invoke(actionAdapter, bindArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] panelArgs = ReflectionHelper.args(panelListenerKey,
                        ReflectionHelper.field(-3342314042916978440L, key).get(null),
                        (Consumer<ActionPanel>) actionPanel -> {
                    try {
                        // Fixed key, so the panel consumer behaves the same whichever key
                        // rebuildLinks received.
                        long lambdaKey = 13217484776865L;
                        // Sets an owner on the panel through a Supplier; the ActionOwner comes
                        // from a static field read each time the supplier is called, not when the
                        // supplier is created.
                        Object[] ownerArgs = ReflectionHelper.args(ReflectionHelper.field(2840636202939272907L, lambdaKey).get(null),
                                lambdaKey ^ 0x7b039cf7c588L,
                                (Supplier<ActionOwner>) () -> {
                            try {
                                return (ActionOwner) ReflectionHelper.field(-975087298842389179L, 43362493132865L).get(null);
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                        Method ownerMethod = ReflectionHelper.method(2813078368648471386L, lambdaKey);
                        try {
                            ownerMethod.invoke(actionPanel, ownerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Every adapter in an instance field's collection is then attached to the
                        // same panel, in that collection's iteration order.
                        Object adapterMap = ReflectionHelper.field(2781913892188649710L, lambdaKey).get(this);
                        Object[] adapterListArgs = ReflectionHelper.noArgs();
                        Method adapterListMethod = ReflectionHelper.method(2612285397161034654L, lambdaKey);
                        Collection adapters;
                        try {
                            adapters = (Collection) adapterListMethod.invoke(adapterMap, adapterListArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // forEach runs the attach calls one after another in this thread; an
                        // exception from one attach stops the loop and leaves the adapters after
                        // it unattached.
                        adapters.forEach((Consumer<ContextAdapter>) registered -> {
                            try {
                                long innerKey = 99042456661684L;
                                Object[] attachArgs = ReflectionHelper.args(innerKey ^ 0x3432aeec60beL,
                                        ReflectionHelper.field(7790918862947351931L, innerKey).get(null), actionPanel);
                                Method attachMethod = ReflectionHelper.method(7789321853627383788L, innerKey);
                                try {
                                    attachMethod.invoke(registered, attachArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                });
                Method panelMethod = ReflectionHelper.method(-3334030828098560650L, key);
                try {
                    panelMethod.invoke(this, panelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Final step: a static method receives this, the source field and finishKey, after all
            // registrations above have been made.
            Object[] finishArgs = ReflectionHelper.args(this, ReflectionHelper.field(-3454569084997669515L, key).get(this), finishKey);
            Method finishMethod = ReflectionHelper.method(-3454615772939825785L, key);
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
     * Returns true when any plugin in the list from a static method, called with a derived key,
     * passes hasProductCode for item; an empty list gives false.
     */
    private static boolean isPluginInstalled(@NotNull Item item, long key) {
        try {
            long pluginsKey = key ^ 0x1a64a9d551bcL;
            Object[] pluginsArgs = ReflectionHelper.args(pluginsKey);
            Method pluginsMethod = ReflectionHelper.method(5853226229863131180L, key);
            List plugins;
            try {
                plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.exists returns as soon as one descriptor matches, so hasProductCode
            // may not run for every plugin in the list.
            return ContainerUtil.exists(plugins, descriptor -> hasProductCode(item, (IdeaPluginDescriptor) descriptor));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a URL from a ConfirmModel, an item and a match flag, then opens it with
     * BrowserUtil.browse.
     */
    @Override
    public void openLink(long key) {
        try {
            long modelKey = key ^ 0xfb448206da7L;
            int modelHigh = (int) (modelKey >>> 32);
            int modelMiddle = (int) (modelKey << 32 >>> 48);
            int modelLow = (int) (modelKey << 48 >>> 48);
            long itemKey = key ^ 0x2d83d88d5595L;
            int itemHigh = (int) (itemKey >>> 32);
            int itemMiddle = (int) (itemKey << 32 >>> 48);
            int itemLow = (int) (itemKey << 48 >>> 48);
            long matchKey = key ^ 0x970069a8812L;
            long urlKey = key ^ 0x13f64c873c08L;
            // When this flag is not 0 the match result is inverted before it reaches the URL
            // method.
            int flag = LinkState.branchFlag();
            Object source = ReflectionHelper.field(2533133368974768999L, key).get(this);
            Object[] modelArgs = ReflectionHelper.args(modelHigh, (short) modelMiddle, modelLow);
            Method modelMethod = ReflectionHelper.method(2414189194154506723L, key);
            ConfirmModel confirmModel;
            try {
                // The model comes from an instance field through a method taking the three-part
                // key.
                confirmModel = (ConfirmModel) modelMethod.invoke(source, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The item is resolved by a method on this with the static field placed between the
            // middle and low parts.
            Object[] itemArgs = ReflectionHelper.args(itemHigh, (short) itemMiddle,
                    ReflectionHelper.field(2531552329375243412L, key).get(null), itemLow);
            Method itemMethod = ReflectionHelper.method(2488295324826972553L, key);
            Object itemResult;
            try {
                itemResult = itemMethod.invoke(this, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Item item = (Item) itemResult;
            boolean matches;
            try {
                Object[] matchArgs = ReflectionHelper.args(matchKey, item);
                Method matchMethod = ReflectionHelper.method(2533162284289790608L, key);
                try {
                    // matches is the Boolean returned by a method on this given the item; with a
                    // flag of 1, a true result is passed on as false.
                    matches = (Boolean) matchMethod.invoke(this, matchArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flag != 0) {
                    matches = !matches;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object[] urlArgs = ReflectionHelper.args(urlKey, item, matches);
            Method urlMethod = ReflectionHelper.method(2458247102389761946L, key);
            String url;
            try {
                // The URL depends on the model, the item and the boolean; it is passed to
                // BrowserUtil.browse as returned.
                url = (String) urlMethod.invoke(confirmModel, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Compares item with the Item a source field reports at the time of the call, so the result
     * can change between calls as that source changes.
     */
    private boolean matchesCurrent(long key, @NotNull Item item) {
        try {
            long nextKey = key ^ 0x4ff57879f29bL;
            Object source = ReflectionHelper.field(-6110472949267385768L, key).get(this);
            Object[] nextArgs = ReflectionHelper.args(nextKey);
            Method nextMethod = ReflectionHelper.method(-6166845082257716770L, key);
            Item next;
            try {
                next = (Item) nextMethod.invoke(source, nextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Uses item's equals with the reported Item as argument; under the equals contract a
            // null report gives false.
            return item.equals(next);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Compares a plugin's product code with a code read from item, using a fixed key, so the
     * result depends only on the two objects.
     */
    private static boolean hasProductCode(Item item, IdeaPluginDescriptor descriptor) {
        try {
            long key = 54876709347775L;
            long codeKey = key ^ 0x1082113e14b2L;
            String productCode = descriptor.getProductCode();
            Object[] codeArgs = ReflectionHelper.args(codeKey);
            Method codeMethod = ReflectionHelper.method(6931848503760178695L, key);
            Object itemCode;
            try {
                itemCode = codeMethod.invoke(item, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] compareArgs = ReflectionHelper.args(productCode, itemCode);
            Method compareMethod = ReflectionHelper.method(6922702852271999883L, key);
            try {
                // The static comparison receives the plugin's code first and the item's code
                // second; its Boolean is unboxed, so it must not return null.
                return (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the same exception it receives, so throw passThrough(e) rethrows e itself, with its
     * original type and stack trace.
     */
    private static IllegalStateException passThrough(IllegalStateException exception) {
        return exception;
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decodeString(int first, int second, int salt) {
        // The slot index mixes first with salt and a constant and keeps 16 bits; it must fall
        // below 12, the table size, or the array access throws.
        int index = (first ^ salt ^ 0x3143) & 0xffff;
        // Each slot is transformed only once; later calls return the cached, interned string
        // without repeating the work.
        if (decodedCache[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int shift;
            // The low byte of the stored entry's first char selects one of 256 shift values from
            // this table.
            switch (chars[0] & 0xff) {
                case 0: shift = 172; break;
                case 1: shift = 200; break;
                case 2: shift = 33; break;
                case 3: shift = 27; break;
                case 4: shift = 20; break;
                case 5: shift = 159; break;
                case 6: shift = 108; break;
                case 7: shift = 174; break;
                case 8: shift = 28; break;
                case 9: shift = 53; break;
                case 10: shift = 55; break;
                case 11: shift = 206; break;
                case 12: shift = 163; break;
                case 13: shift = 43; break;
                case 14: shift = 97; break;
                case 15: shift = 160; break;
                case 16: shift = 103; break;
                case 17: shift = 47; break;
                case 18: shift = 152; break;
                case 19: shift = 73; break;
                case 20: shift = 7; break;
                case 21: shift = 77; break;
                case 22: shift = 244; break;
                case 23: shift = 250; break;
                case 24: shift = 217; break;
                case 25: shift = 45; break;
                case 26: shift = 113; break;
                case 27: shift = 171; break;
                case 28: shift = 39; break;
                case 29: shift = 176; break;
                case 30: shift = 226; break;
                case 31: shift = 157; break;
                case 32: shift = 186; break;
                case 33: shift = 1; break;
                case 34: shift = 56; break;
                case 35: shift = 52; break;
                case 36: shift = 211; break;
                case 37: shift = 10; break;
                case 38: shift = 19; break;
                case 39: shift = 129; break;
                case 40: shift = 117; break;
                case 41: shift = 178; break;
                case 42: shift = 162; break;
                case 43: shift = 149; break;
                case 44: shift = 191; break;
                case 45: shift = 49; break;
                case 46: shift = 71; break;
                case 47: shift = 41; break;
                case 48: shift = 173; break;
                case 49: shift = 134; break;
                case 50: shift = 96; break;
                case 51: shift = 79; break;
                case 52: shift = 84; break;
                case 53: shift = 198; break;
                case 54: shift = 230; break;
                case 55: shift = 88; break;
                case 56: shift = 78; break;
                case 57: shift = 229; break;
                case 58: shift = 51; break;
                case 59: shift = 195; break;
                case 60: shift = 219; break;
                case 61: shift = 218; break;
                case 62: shift = 138; break;
                case 63: shift = 8; break;
                case 64: shift = 137; break;
                case 65: shift = 179; break;
                case 66: shift = 100; break;
                case 67: shift = 199; break;
                case 68: shift = 166; break;
                case 69: shift = 99; break;
                case 70: shift = 143; break;
                case 71: shift = 89; break;
                case 72: shift = 101; break;
                case 73: shift = 158; break;
                case 74: shift = 90; break;
                case 75: shift = 110; break;
                case 76: shift = 87; break;
                case 77: shift = 44; break;
                case 78: shift = 102; break;
                case 79: shift = 18; break;
                case 80: shift = 254; break;
                case 81: shift = 188; break;
                case 82: shift = 98; break;
                case 83: shift = 224; break;
                case 84: shift = 16; break;
                case 85: shift = 61; break;
                case 86: shift = 194; break;
                case 87: shift = 64; break;
                case 88: shift = 197; break;
                case 89: shift = 48; break;
                case 90: shift = 127; break;
                case 91: shift = 182; break;
                case 92: shift = 221; break;
                case 93: shift = 86; break;
                case 94: shift = 214; break;
                case 95: shift = 210; break;
                case 96: shift = 151; break;
                case 97: shift = 145; break;
                case 98: shift = 75; break;
                case 99: shift = 222; break;
                case 100: shift = 6; break;
                case 101: shift = 60; break;
                case 102: shift = 141; break;
                case 103: shift = 12; break;
                case 104: shift = 130; break;
                case 105: shift = 220; break;
                case 106: shift = 63; break;
                case 107: shift = 13; break;
                case 108: shift = 185; break;
                case 109: shift = 3; break;
                case 110: shift = 72; break;
                case 111: shift = 128; break;
                case 112: shift = 112; break;
                case 113: shift = 30; break;
                case 114: shift = 135; break;
                case 115: shift = 155; break;
                case 116: shift = 114; break;
                case 117: shift = 153; break;
                case 118: shift = 5; break;
                case 119: shift = 252; break;
                case 120: shift = 4; break;
                case 121: shift = 2; break;
                case 122: shift = 15; break;
                case 123: shift = 54; break;
                case 124: shift = 17; break;
                case 125: shift = 29; break;
                case 126: shift = 148; break;
                case 127: shift = 31; break;
                case 128: shift = 146; break;
                case 129: shift = 184; break;
                case 130: shift = 59; break;
                case 131: shift = 175; break;
                case 132: shift = 207; break;
                case 133: shift = 203; break;
                case 134: shift = 74; break;
                case 135: shift = 136; break;
                case 136: shift = 131; break;
                case 137: shift = 169; break;
                case 138: shift = 22; break;
                case 139: shift = 23; break;
                case 140: shift = 0; break;
                case 141: shift = 167; break;
                case 142: shift = 242; break;
                case 143: shift = 95; break;
                case 144: shift = 205; break;
                case 145: shift = 80; break;
                case 146: shift = 249; break;
                case 147: shift = 236; break;
                case 148: shift = 231; break;
                case 149: shift = 125; break;
                case 150: shift = 34; break;
                case 151: shift = 9; break;
                case 152: shift = 150; break;
                case 153: shift = 58; break;
                case 154: shift = 164; break;
                case 155: shift = 215; break;
                case 156: shift = 187; break;
                case 157: shift = 116; break;
                case 158: shift = 85; break;
                case 159: shift = 82; break;
                case 160: shift = 213; break;
                case 161: shift = 147; break;
                case 162: shift = 133; break;
                case 163: shift = 62; break;
                case 164: shift = 248; break;
                case 165: shift = 111; break;
                case 166: shift = 201; break;
                case 167: shift = 181; break;
                case 168: shift = 247; break;
                case 169: shift = 238; break;
                case 170: shift = 21; break;
                case 171: shift = 106; break;
                case 172: shift = 50; break;
                case 173: shift = 225; break;
                case 174: shift = 161; break;
                case 175: shift = 107; break;
                case 176: shift = 83; break;
                case 177: shift = 168; break;
                case 178: shift = 93; break;
                case 179: shift = 57; break;
                case 180: shift = 212; break;
                case 181: shift = 122; break;
                case 182: shift = 192; break;
                case 183: shift = 189; break;
                case 184: shift = 233; break;
                case 185: shift = 94; break;
                case 186: shift = 24; break;
                case 187: shift = 234; break;
                case 188: shift = 115; break;
                case 189: shift = 124; break;
                case 190: shift = 118; break;
                case 191: shift = 253; break;
                case 192: shift = 42; break;
                case 193: shift = 92; break;
                case 194: shift = 142; break;
                case 195: shift = 70; break;
                case 196: shift = 144; break;
                case 197: shift = 251; break;
                case 198: shift = 177; break;
                case 199: shift = 228; break;
                case 200: shift = 123; break;
                case 201: shift = 132; break;
                case 202: shift = 119; break;
                case 203: shift = 66; break;
                case 204: shift = 109; break;
                case 205: shift = 154; break;
                case 206: shift = 68; break;
                case 207: shift = 38; break;
                case 208: shift = 40; break;
                case 209: shift = 69; break;
                case 210: shift = 91; break;
                case 211: shift = 243; break;
                case 212: shift = 239; break;
                case 213: shift = 227; break;
                case 214: shift = 183; break;
                case 215: shift = 81; break;
                case 216: shift = 120; break;
                case 217: shift = 196; break;
                case 218: shift = 193; break;
                case 219: shift = 255; break;
                case 220: shift = 36; break;
                case 221: shift = 14; break;
                case 222: shift = 156; break;
                case 223: shift = 11; break;
                case 224: shift = 209; break;
                case 225: shift = 246; break;
                case 226: shift = 104; break;
                case 227: shift = 65; break;
                case 228: shift = 76; break;
                case 229: shift = 190; break;
                case 230: shift = 165; break;
                case 231: shift = 126; break;
                case 232: shift = 240; break;
                case 233: shift = 37; break;
                case 234: shift = 35; break;
                case 235: shift = 67; break;
                case 236: shift = 105; break;
                case 237: shift = 245; break;
                case 238: shift = 202; break;
                case 239: shift = 204; break;
                case 240: shift = 216; break;
                case 241: shift = 208; break;
                case 242: shift = 25; break;
                case 243: shift = 46; break;
                case 244: shift = 32; break;
                case 245: shift = 170; break;
                case 246: shift = 180; break;
                case 247: shift = 235; break;
                case 248: shift = 223; break;
                case 249: shift = 237; break;
                case 250: shift = 26; break;
                case 251: shift = 121; break;
                case 252: shift = 232; break;
                case 253: shift = 140; break;
                case 254: shift = 139; break;
                default: shift = 241; break;
            }
            // mask combines second with salt; its low byte, reduced by shift modulo 256, keys the
            // even positions. Example: a low byte of 0x10 with shift 0x20 gives 16 - 32 = -16,
            // corrected to 240.
            int mask = second ^ salt;
            int evenKey = (mask & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8-15 of the mask, after the same subtraction and wrap to 0-255, key the odd
            // positions.
            int oddKey = ((mask & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each key changes after every char: rotate right by 3 within 8 bits, then XOR with
            // the char just produced. Example: key 0x01 rotates to 0x20; a produced char of 0x41
            // makes the next key 0x61. Chars must therefore be processed in order.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned, so every later request for this slot returns the identical String
            // instance.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    /**
     * Throws the given Throwable as the unchecked type T; the cast is erased at run time, so
     * checked exceptions pass through undeclared. The RuntimeException return type only lets
     * callers write throw sneakyThrow(e), so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
