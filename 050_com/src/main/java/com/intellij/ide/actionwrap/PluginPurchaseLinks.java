/*
 * Builds and opens purchase and buy links and keeps a context-to-node binding up to date. The
 * constructor checks its four object arguments, passes an owner and a derived key to the
 * superclass, stores the arguments and runs two setup calls on itself. After that, the overridden
 * entry points reload, initialize, update, openPurchaseLink and openBuyPage act on that stored
 * state. Each method XORs its long key with fixed constants to get the keys its nested lookups and
 * calls receive, so a caller must pass exactly the key those lookups expect. refreshAll stores
 * computed values on this, registers listeners, chooses a preferred context from the loaded list
 * and attaches the handler and presentation to nodes. Failure messages come from a packed string
 * table that the static initializer unpacks and decodeString decrypts lazily, and any throwable
 * escapes unwrapped and undeclared through sneakyThrow.
 */
package com.intellij.ide.actionwrap;

import com.intellij.account.agreement.AgreementComponent;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ActionContext2;
import com.intellij.ide.license.LinkProvider;
import com.intellij.ide.async.ActionHandler2;
import com.intellij.ide.async.ActionNameResolver;
import com.intellij.ide.async.ActionOwner;
import com.intellij.ide.async.ActionPresentation;
import com.intellij.ide.consent.Panel2;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.statlog.BindingValue;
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

/**
 * Members are reached through ReflectionHelper, which resolves fields and methods from numeric keys.
 */
public class PluginPurchaseLinks extends ReflectiveDispatcher implements Owner
{
    /**
     * Assigned as the very last step of the static initializer, after encodedStrings and
     * decodedStrings are in place. It is therefore still null for anything that runs earlier
     * during class initialization.
     */
    private static final Logger LOG;
    @NotNull
    private final ActionContext2 context;
    /**
     * The exact map instance the caller passed, stored as is. The constructor rejects a null map
     * with index 3.
     */
    private final Map<ActionContext, BindingNode> handlers;
    /**
     * The constructor rejects null here with index 2. update casts a field it reads to this same
     * ActionNameResolver type.
     */
    private final ActionNameResolver descriptors;
    /**
     * The constructor rejects null here with index 1.
     */
    private final Panel2 settings;
    /**
     * Shared application pool from AppExecutorUtil, fetched once per instance when the object is
     * created.
     */
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    /**
     * Twelve packed entries produced by the static initializer. decodeString chooses one by slot
     * and decodes a copy from toCharArray, so the stored strings themselves stay unchanged.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with the same twelve slots as encodedStrings, all null at first. decodeString
     * fills a slot on its first request for it and afterwards returns the cached interned string.
     */
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table read by decodeString.
    static {
        // Chunks are appended in order through count across both passes. Together the two passes
        // must yield no more than twelve chunks, or the store into this array fails.
        String[] table = new String[12];
        int count = 0;
        // packed is the source string currently being cut, packedLength is its length, and
        // chunkLength is the length of the next chunk. Every chunk length after the first one is
        // read from packed itself.
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length is this character's code point. Each later length is the single
        // character found at offset right after the preceding chunk, and that character is skipped
        // before the next cut.
        char chunkLength = '+';
        // Starts at -1 because every pass increments offset before it takes its first substring.
        int offset = -1;
        // Each restart of this loop begins a chunk of the first pass, with the XOR base reset to
        // 27.
        decode: while (true) {
            int seed = 27;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // The value -1 routes finished chunks to the default branch of the switch below, which
            // means the first pass is still running. The value 0 marks the second pass.
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int salt = seed;
                int checkDone;
                // Decides whether the bounds test runs before the first character is transformed.
                // A chunk longer than one character is checked against limit before every step. A
                // one-character chunk is transformed once first and checked afterwards.
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        // Once index reaches limit, every character of the chunk has been
                        // transformed exactly once.
                        if (limit <= index) {
                            // Interned so that equal strings produced here and in decodeString
                            // share one instance.
                            String decoded = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    // In the second pass, advance past the finished chunk. If text
                                    // remains, the character at the new offset gives the next
                                    // chunk's length, and control continues in mode 0 with seed
                                    // 124.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // The arrays and LOG are published only after the final chunk
                                    // is stored, so once class initialization completes,
                                    // decodeString works against a fully filled table.
                                    encodedStrings = table;
                                    decodedStrings = new String[12];
                                    LOG = Logger.getInstance(PluginPurchaseLinks.class);
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    // In the first pass, advance past the finished chunk. If text
                                    // remains, continue decode starts the next chunk with seed 27.
                                    // Otherwise the state switches to the second source.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // The second pass uses seed 124 and mode 0, so each of its chunks ends
                            // in case 0 until the second source is used up.
                            seed = 124;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    // Works on the chunk's own character buffer in place, one position per step.
                    int mask = salt;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] target = source;
                        int targetIndex = position;
                        int xorKey = mask;
                        char current = source[position];
                        int rotation;
                        // The per-position value repeats every seven characters. A character at
                        // index 8 takes case 1, so with seed 27 it is XORed with 27 ^ 58 = 33.
                        switch (index % 7) {
                            case 0:
                                rotation = 84;
                                break;
                            case 1:
                                rotation = 58;
                                break;
                            case 2:
                                rotation = 9;
                                break;
                            case 3:
                                rotation = 16;
                                break;
                            case 4:
                                rotation = 125;
                                break;
                            case 5:
                                rotation = 118;
                                break;
                            default:
                                rotation = 72;
                                break;
                        }
                        // XOR undoes itself, so applying the same seed and position value twice
                        // gives back the starting character.
                        target[targetIndex] = (char) (current ^ (xorKey ^ rotation));
                        index++;
                        // With a non-zero seed, which both passes use, each character is
                        // transformed once and control returns to the bounds test.
                        if (salt != 0) {
                            checkDone = 1;
                            break;
                        }
                        mask = salt;
                        source = buffer;
                        position = salt;
                    }
                }
            }
        }
    }

    /**
     * The long key arrives split into three ints spread across the parameter list. It is rebuilt
     * before anything else uses it.
     */
    PluginPurchaseLinks(@NotNull int keyHigh, @NotNull ActionContext2 context, @NotNull Panel2 settings, @NotNull int keyMid,
            int keyLow, @NotNull ActionNameResolver descriptors, @NotNull Map handlers) throws IllegalAccessException {
        // keyHigh fills bits 32 to 63, the low 16 bits of keyMid fill bits 16 to 31, and the low
        // 16 bits of keyLow fill bits 0 to 15. The left-then-unsigned-right shift pairs drop any
        // sign extension from the ints. For example, 1, 2 and 3 give 0x100020003.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        // Each derived key is the base key XORed with its own constant. The superclass and the two
        // setup calls therefore each get a distinct key, and all three change whenever the base
        // key changes.
        long superKey = key ^ 0x41d47eb7dfe9L;
        long firstCallKey = key ^ 0x7256b97dfe88L;
        long secondCallKey = key ^ 0xd3fe590155bL;
        // Each null object argument gets its own index from 0 to 3, and throwInvalidArgument uses
        // that index to choose the message text.
        if (context == null) {
            throwInvalidArgument(0);
        }
        if (settings == null) {
            throwInvalidArgument(1);
        }
        if (descriptors == null) {
            throwInvalidArgument(2);
        }
        if (handlers == null) {
            throwInvalidArgument(3);
        }
        // The superclass receives an ActionOwner read from a static field, plus superKey. This
        // read sits outside the try block, which is why the constructor declares
        // IllegalAccessException from Field.get.
        super((ActionOwner) ReflectionHelper.field(6439230394650573862L, key).get(null), superKey);
        try {
            // All four fields are assigned before the two reflective calls on this, so those calls
            // already see a fully populated instance.
            this.context = context;
            this.handlers = handlers;
            this.descriptors = descriptors;
            this.settings = settings;
            // The two setup calls run in this fixed order. The second starts only after the first
            // returns normally, and a failure in either aborts construction.
            Object[] firstArgs = ReflectionHelper.args(firstCallKey);
            Method firstMethod = ReflectionHelper.method(6365592167501119487L, key);
            try {
                firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception that the invoked method itself raised instead of the
                // reflection wrapper, so callers see the real cause. Every invoke in this class
                // follows the same pattern.
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(secondCallKey);
            Method secondMethod = ReflectionHelper.method(6365689872841597356L, key);
            try {
                secondMethod.invoke(this, secondArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the constructor unchanged through sneakyThrow.
            // Callers must be ready for checked exceptions that the signature does not declare.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void reload(long key) {
        try {
            long callKey = key ^ 0x7069f4828aa7L;
            Object receiver = ReflectionHelper.field(-5848781562051867642L, key).get(this);
            Object[] callArgs = ReflectionHelper.args(null, callKey);
            Method callMethod = ReflectionHelper.method(-5801824521895998364L, key);
            try {
                callMethod.invoke(receiver, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initialize(long key) {
        try {
            long callKey = key ^ 0x5ee287d661a6L;
            // callKey is split the reverse way the constructor joins keys. callKey >>> 32 gives
            // bits 32 to 63, callKey << 32 >>> 48 gives bits 16 to 31, and callKey << 48 >>> 48
            // gives bits 0 to 15. For example, 0x100020003 splits back into 1, 2 and 3.
            Object[] callArgs = ReflectionHelper.args((int) (callKey >>> 32), ReflectionHelper.field(2080896189603315250L, key).get(this), true, null,
                    (int) (callKey << 32 >>> 48), (int) (callKey << 48 >>> 48));
            Method callMethod = ReflectionHelper.method(2107986370569284824L, key);
            try {
                callMethod.invoke(null, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void update(long key) {
        try {
            long checkKey = key ^ 0x1a6f3a35cfb4L;
            long prepareKey = key ^ 0x32fabea9773cL;
            long applyKey = key ^ 0x7e99720a85fL;
            int applyKeyHigh = (int) (applyKey >>> 32);
            int applyKeyMid = (int) (applyKey << 32 >>> 48);
            int applyKeyLow = (int) (applyKey << 48 >>> 48);
            // The tracker result chooses the route. When it is non-null, a Boolean check on the
            // resolver gates a prepare step before the apply call. When it is null, both the check
            // and the prepare step are skipped and only the apply call runs.
            String[] flowGuard = Strings.tracker();
            // The resolver is read from an instance field before the check so that the check and
            // the apply call, on the null-tracker route, use the same object.
            ActionNameResolver resolver = (ActionNameResolver) ReflectionHelper.field(614061389103597594L, key).get(this);
            if (flowGuard != null) {
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method checkMethod = ReflectionHelper.method(613022739453899174L, key);
                boolean result;
                try {
                    result = (Boolean) checkMethod.invoke(resolver, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false result ends update right away, so neither the prepare step nor the apply
                // call happens.
                if (!result) {
                    return;
                }
                // The prepare call runs on the object held in a second instance field, with
                // prepareKey as its only key argument.
                Object preparer = ReflectionHelper.field(614162606311336535L, key).get(this);
                Object[] prepareArgs = ReflectionHelper.args(prepareKey);
                Method prepareMethod = ReflectionHelper.method(660323212600109413L, key);
                try {
                    prepareMethod.invoke(preparer, prepareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Read again after the prepare call, so the apply step acts on whatever the field
                // holds at that moment rather than the value read before prepare ran.
                resolver = (ActionNameResolver) ReflectionHelper.field(614061389103597594L, key).get(this);
            }
            // The apply arguments are the three parts of applyKey, split as in initialize.
            Object[] applyArgs = ReflectionHelper.args(applyKeyHigh, applyKeyMid, applyKeyLow);
            Method applyMethod = ReflectionHelper.method(612949715156692441L, key);
            try {
                applyMethod.invoke(resolver, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void openPurchaseLink(int keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object runner = ReflectionHelper.field(357018324922204799L, key).get(this);
            Object[] runArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    // The task uses a fixed key of its own, so its lookups never depend on the key
                    // this method received.
                    long taskKey = 7606734199986L;
                    long urlKey = taskKey ^ 0x311f70f1a2e5L;
                    int urlKeyHigh = (int) (urlKey >>> 32);
                    int urlKeyMid = (int) (urlKey << 32 >>> 48);
                    int urlKeyLow = (int) (urlKey << 48 >>> 48);
                    try {
                        // The URL comes from a static method called with the three parts of
                        // urlKey, split as in initialize.
                        Object[] urlArgs = ReflectionHelper.args(urlKeyHigh, urlKeyMid, urlKeyLow);
                        Method urlMethod = ReflectionHelper.method(-7050302037657957202L, taskKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // If the URL lookup or BrowserUtil.browse throws an Exception, the catch
                        // below logs it through a Logger read from a static field. The task then
                        // ends without rethrowing, so the caller of run never sees that failure.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.field(-6949414560383164034L, taskKey).get(null)).error(e);
                    }
                } catch (Throwable thrown) {
                    // Only throwables that are not Exceptions, such as Errors, get here. So does
                    // anything thrown while reading the Logger field inside the catch.
                    throw sneakyThrow(thrown);
                }
            });
            // When and on which thread the Runnable runs is decided by the invoked method. This
            // method returns as soon as that call returns.
            Method runMethod = ReflectionHelper.method(362932985058755855L, key);
            try {
                runMethod.invoke(runner, runArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws IllegalStateException unless the selected context passes a check. For a non-negative
     * key, a null selection is accepted without calling the checker at all.
     */
    private void validateSelection(long key) {
        try {
            long lookupKey = key ^ 0x28d1474b5770L;
            Object source = ReflectionHelper.field(-6423346479417842108L, key).get(this);
            Object[] lookupArgs = ReflectionHelper.args(lookupKey);
            Method lookupMethod = ReflectionHelper.method(-6376543954105821630L, key);
            ActionContext selected;
            try {
                // The selection comes from a method on an instance field, called with lookupKey.
                selected = (ActionContext) lookupMethod.invoke(source, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object check = selected;
            // For a non-negative key, the selection is either accepted outright when null or
            // replaced by the checker's Boolean result before the test below.
            if (key >= 0L) {
                if (check == null) {
                    return;
                }
                // The checker is held in a second instance field and receives the selection as its
                // only argument.
                Object checker = ReflectionHelper.field(-6424309994764507979L, key).get(this);
                Object[] checkArgs = ReflectionHelper.args(selected);
                Method checkMethod = ReflectionHelper.method(-6348168869412096540L, key);
                try {
                    check = checkMethod.invoke(checker, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A true result returns normally. A false result falls through to the exception.
            if ((Boolean) check) {
                return;
            }
            // The message is taken from the string table through decodeString, which receives the
            // low 32 bits of key.
            throw new IllegalStateException(decodeString(-821284620 - -12406, -821284620 - -11342, (int) key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Recomputes the component's state in one ordered pass. It stores two wrapped values,
     * registers the context-to-node mapping and the selected node's listeners, and loads and
     * stores the context list. It then picks and stores the preferred context, attaches the
     * handler and presentation to nodes, and ends with a static finishing call.
     */
    private void refreshAll(long key) {
        try {
            // Each step gets its own key, derived as key XOR a constant. binderSetKey uses the
            // same constant as setKey, and presentationKey the same as valueKey, so each of those
            // pairs always holds equal values.
            long firstKey = key ^ 0xb7518171bf3L;
            int firstKeyHigh = (int) (firstKey >>> 32);
            int firstKeyMid = (int) (firstKey << 32 >>> 48);
            int firstKeyLow = (int) (firstKey << 48 >>> 48);
            long setKey = key ^ 0x545d199d7aa0L;
            long secondKey = key ^ 0x784b34103a53L;
            long bindKey = key ^ 0x4245be8d9536L;
            long selectionKey = key ^ 0x57b81ba6bca3L;
            long pairKey = key ^ 0x559bfde39751L;
            long valueKey = key ^ 0x9424afd7405L;
            long preferredKey = key ^ 0x2b63be8940b3L;
            long pluginKey = key ^ 0x4fbde7c9c47L;
            long handlerKey = key ^ 0x1ae685d5fd44L;
            long nodeKey = key ^ 0x7ad982c4f6L;
            int nodeKeyHigh = (int) (nodeKey >>> 32);
            int nodeKeyMid = (int) (nodeKey << 32 >>> 48);
            int nodeKeyLow = (int) (nodeKey << 48 >>> 48);
            long binderSetKey = key ^ 0x545d199d7aa0L;
            long presentationKey = key ^ 0x9424afd7405L;
            long finishKey = key ^ 0x3fd46c03e227L;
            // The first value comes from a getter on the context holder field called with the
            // three parts of firstKey. It then passes through a static wrapping method and is
            // stored under a static slot constant with setKey.
            Object firstConstant = ReflectionHelper.field(5544877259652859431L, key).get(null);
            Object contextHolder = ReflectionHelper.field(5550874793674846170L, key).get(this);
            Object[] firstArgs = ReflectionHelper.args(firstKeyHigh, firstKeyMid, firstKeyLow);
            Method firstMethod = ReflectionHelper.method(5522115015498099485L, key);
            Object firstValue;
            try {
                firstValue = firstMethod.invoke(contextHolder, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstWrapArgs = ReflectionHelper.args(firstValue);
            Method firstWrapMethod = ReflectionHelper.method(5513632259247376226L, key);
            Object firstWrapped;
            try {
                firstWrapped = firstWrapMethod.invoke(null, firstWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstSetArgs = ReflectionHelper.args(firstConstant, firstWrapped, setKey);
            // Five calls in this method use this same store method with the shape slot constant,
            // value, setKey: the two wrapped values, the missing flag, the entry list and the
            // preferred context.
            Method firstSetMethod = ReflectionHelper.method(5477658518502155444L, key);
            try {
                firstSetMethod.invoke(this, firstSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Repeats the same pattern with a second slot constant and a getter that takes
            // secondKey, reusing the same static wrapping method.
            Object secondConstant = ReflectionHelper.field(5514017254859650323L, key).get(null);
            Object secondHolder = ReflectionHelper.field(5550874793674846170L, key).get(this);
            Object[] secondArgs = ReflectionHelper.args(secondKey);
            Method secondMethod = ReflectionHelper.method(5495713533853269193L, key);
            Object secondValue;
            try {
                secondValue = secondMethod.invoke(secondHolder, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondWrapArgs = ReflectionHelper.args(secondValue);
            Method secondWrapMethod = ReflectionHelper.method(5513632259247376226L, key);
            Object secondWrapped;
            try {
                secondWrapped = secondWrapMethod.invoke(null, secondWrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSetArgs = ReflectionHelper.args(secondConstant, secondWrapped, setKey);
            Method secondSetMethod = ReflectionHelper.method(5477658518502155444L, key);
            try {
                secondSetMethod.invoke(this, secondSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read once here, this value drives most of the branches below. When it is null, the
            // method returns after the node lookup and skips the handler, presentation and
            // finishing calls.
            String[] flowGuard = Strings.tracker();
            // Registers, on this, a function keyed by two static fields and bindKey that maps each
            // context to the node stored for it in a map-like instance field.
            Object[] bindArgs = ReflectionHelper.args(ReflectionHelper.field(5551617125421897449L, key).get(null), bindKey,
                    ReflectionHelper.field(5551683468164538819L, key).get(null), (Function<ActionContext, BindingNode>) entry -> {
                try {
                    // The mapping uses a fixed key of its own, so it gives the same lookups
                    // whatever key refreshAll was called with.
                    long handlerLambdaKey = 333096653816L;
                    long binderKey = handlerLambdaKey ^ 0x39b9eb592ed2L;
                    String[] handlerGuard = Strings.tracker();
                    Object handlerMap = ReflectionHelper.field(-8015814737030163793L, handlerLambdaKey).get(this);
                    Object[] handlerLookupArgs = ReflectionHelper.args(entry);
                    Method handlerLookupMethod = ReflectionHelper.method(-7912912878859718099L, handlerLambdaKey);
                    Object found;
                    try {
                        found = handlerLookupMethod.invoke(handlerMap, handlerLookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // If the lookup yields null, the instanceof test below fails and null is
                    // returned without the extra call.
                    BindingNode handlerNode = (BindingNode) found;
                    if (handlerGuard == null) {
                        return handlerNode;
                    }
                    // With a non-null guard, a node that is a Binder gets one extra call with
                    // binderKey before it is returned. Any other node is returned untouched.
                    if (handlerNode instanceof Binder) {
                        Binder handlerBinder = (Binder) handlerNode;
                        Object[] handlerBinderArgs = ReflectionHelper.args(binderKey);
                        Method handlerBinderMethod = ReflectionHelper.method(-8015326396018114363L, handlerLambdaKey);
                        try {
                            handlerBinderMethod.invoke(handlerBinder, handlerBinderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return handlerNode;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method bindMethod = ReflectionHelper.method(5541477940422097225L, key);
            try {
                bindMethod.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The selection comes from a method on an instance field. The preferred context and
            // the handler are later read from this same field.
            Object selectionSource = ReflectionHelper.field(5550914146450984343L, key).get(this);
            Object[] selectionArgs = ReflectionHelper.args(selectionKey);
            Method selectionMethod = ReflectionHelper.method(5499608074093493649L, key);
            ActionContext selection;
            try {
                selection = (ActionContext) selectionMethod.invoke(selectionSource, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object listSource;
            // For a non-negative key and a non-null flowGuard, there are two routes. With a
            // selection, its Binder gets both listeners and the missing flag is skipped. With no
            // selection, the listeners are skipped and the missing flag is stored as true. The
            // context list is loaded on both routes.
            listReady: {
                loadList: {
                    markMissing: {
                        Object node = selection;
                        if (flowGuard != null) {
                            if (node == null) {
                                break markMissing;
                            }
                            // Maps the selection to its node through a lookup on another instance
                            // field. The result is then cast to Binder, so that lookup must return
                            // a Binder or null.
                            Object nodeSource = ReflectionHelper.field(5551596325402578790L, key).get(this);
                            Object[] nodeArgs = ReflectionHelper.args(selection);
                            Method nodeMethod = ReflectionHelper.method(5757445509895040996L, key);
                            try {
                                node = nodeMethod.invoke(nodeSource, nodeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Binder binder = (Binder) node;
                        // Registers, on the Binder, a Consumer of Pair together with pairKey and
                        // two static fields. Each pair carries a LinkEntry first and an
                        // AgreementComponent second.
                        Object[] pairArgs = ReflectionHelper.args(pairKey, ReflectionHelper.field(5513870514894555813L, key).get(null),
                                ReflectionHelper.field(5516830378808311561L, key).get(null), (Consumer<Pair>) pair -> {
                            try {
                                // The listener uses a fixed key of its own for all its lookups.
                                long pairLambdaKey = 9863582611855L;
                                long flagKey = pairLambdaKey ^ 0x440421ee7e3aL;
                                long entryValueKey = pairLambdaKey ^ 0x48e93a31031fL;
                                long reportKey = pairLambdaKey ^ 0x7d6efed54d1eL;
                                String[] pairGuard = Strings.tracker();
                                LinkEntry linkEntry = (LinkEntry) pair.first;
                                AgreementComponent agreement = (AgreementComponent) pair.second;
                                Strings reportTarget = (Strings) ReflectionHelper.field(8873961120806954954L, pairLambdaKey).get(null);
                                Object entryValue = linkEntry;
                                // flagged starts false and entryValue starts as the entry itself.
                                // With a non-null pairGuard, a Boolean method on the entry sets
                                // flagged, and a false flag replaces entryValue with a value read
                                // from the entry.
                                boolean flagged = false;
                                if (pairGuard != null) {
                                    Object[] flagArgs = ReflectionHelper.args(flagKey);
                                    Method flagMethod = ReflectionHelper.method(8879159774798055799L, pairLambdaKey);
                                    try {
                                        flagged = (Boolean) flagMethod.invoke(entryValue, flagArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!flagged) {
                                        Object[] entryValueArgs = ReflectionHelper.args(entryValueKey);
                                        Method entryValueMethod = ReflectionHelper.method(8879792206989805501L, pairLambdaKey);
                                        try {
                                            entryValue = entryValueMethod.invoke(linkEntry, entryValueArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                }
                                // True when the entry is unflagged and entryValue is non-null, or
                                // when an agreement is present. For example, a flagged entry with
                                // an agreement still gives true, while a flagged entry without one
                                // gives false.
                                boolean available = !flagged && entryValue != null || agreement != null;
                                // The availability flag is reported through a method on this,
                                // together with a static Strings target and reportKey.
                                Object[] reportArgs = ReflectionHelper.args(reportTarget, Boolean.valueOf(available), reportKey);
                                Method reportMethod = ReflectionHelper.method(8915619099250168586L, pairLambdaKey);
                                try {
                                    reportMethod.invoke(this, reportArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method pairMethod = ReflectionHelper.method(5542485579222464961L, key);
                        try {
                            pairMethod.invoke(binder, pairArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Each BindingValue delivered to this second listener is forwarded to a
                        // method on this. It goes with a static field and a key derived from the
                        // listener's own fixed key.
                        Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(5519411496337969705L, key).get(null),
                                (Consumer<BindingValue>) value -> {
                            try {
                                long valueLambdaKey = 70710985725767L;
                                Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-7643028548686492833L, valueLambdaKey).get(null), value,
                                        valueLambdaKey ^ 0x35d9daaca3d6L);
                                Method forwardMethod = ReflectionHelper.method(-7677813957846401598L, valueLambdaKey);
                                try {
                                    forwardMethod.invoke(this, forwardArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, valueKey);
                        Method valueMethod = ReflectionHelper.method(5519921398704647214L, key);
                        try {
                            valueMethod.invoke(binder, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Reuses flowGuard for the branch tests that follow. On the list-loading
                        // route this value is overwritten with the loaded source before anything
                        // reads it.
                        listSource = flowGuard;
                        if (key < 0L) {
                            break listReady;
                        }
                        if (listSource != null) {
                            break loadList;
                        }
                    }
                    // Stores true under a static slot with setKey. The no-selection route reaches
                    // this store, and so does the route with a null flowGuard and a non-negative
                    // key.
                    Object[] missingArgs = ReflectionHelper.args(ReflectionHelper.field(5519317114879168628L, key).get(null), Boolean.valueOf(true), setKey);
                    Method missingMethod = ReflectionHelper.method(5477658518502155444L, key);
                    try {
                        missingMethod.invoke(this, missingArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The list source comes from a no-argument method on the same instance field used
                // above to map the selection to its node.
                Object listOwner = ReflectionHelper.field(5551596325402578790L, key).get(this);
                Object[] listArgs = ReflectionHelper.noArgs();
                Method listMethod = ReflectionHelper.method(5758035419240363166L, key);
                try {
                    listSource = listMethod.invoke(listOwner, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A static method turns the source into the List used for choosing the preferred
            // context, and the list is stored with setKey.
            Object[] entriesArgs = ReflectionHelper.args(listSource);
            Method entriesMethod = ReflectionHelper.method(5551744589543923955L, key);
            List entries;
            try {
                entries = (List) entriesMethod.invoke(null, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listSetArgs = ReflectionHelper.args(ReflectionHelper.field(5551273789266160960L, key).get(null), entries, setKey);
            Method listSetMethod = ReflectionHelper.method(5477658518502155444L, key);
            try {
                listSetMethod.invoke(this, listSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read from the same instance field as the selection, but through a different method.
            Object preferredSource = ReflectionHelper.field(5550914146450984343L, key).get(this);
            Object[] preferredArgs = ReflectionHelper.args(preferredKey);
            Method preferredMethod = ReflectionHelper.method(5502007135869863569L, key);
            ActionContext preferred;
            try {
                preferred = (ActionContext) preferredMethod.invoke(preferredSource, preferredArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a non-null flowGuard and a positive key, a preferred context that passes the
            // list test is kept. One that fails is kept unless the static check below returns
            // true, in which case a static constant replaces it. With no preferred context the
            // selection is used, and with neither, the first list entry is used.
            skipPreferred: {
                storePreferred: {
                    checkList: {
                        ActionContext candidate = preferred;
                        String[] candidateGuard = flowGuard;
                        // For a positive key and non-null guard, a non-null preferred context goes
                        // straight to the list test. A null one is replaced by the selection.
                        if (key > 0L) {
                            if (candidateGuard != null) {
                                if (candidate != null) {
                                    break checkList;
                                }
                                candidate = selection;
                            }
                            candidateGuard = flowGuard;
                        }
                        useFirst: {
                            // A null candidate here means neither a preferred context nor a
                            // selection exists, so the first list entry becomes the fallback.
                            if (candidateGuard != null) {
                                if (candidate == null) {
                                    break useFirst;
                                }
                                candidate = selection;
                            }
                            preferred = candidate;
                            if (key <= 0L) {
                                break skipPreferred;
                            }
                            if (flowGuard != null) {
                                break storePreferred;
                            }
                        }
                        // Fallback to the first list entry. An empty list leaves preferred null,
                        // and that null is what gets stored.
                        if (key >= 0L) {
                            Object first = entries;
                            if (flowGuard != null) {
                                Object[] emptyArgs = ReflectionHelper.noArgs();
                                Method emptyMethod = ReflectionHelper.method(5734576956203153057L, key);
                                boolean empty;
                                try {
                                    empty = (Boolean) emptyMethod.invoke(first, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (empty) {
                                    break storePreferred;
                                }
                                Object[] headArgs = ReflectionHelper.args(0);
                                Method headMethod = ReflectionHelper.method(5718596613724479452L, key);
                                try {
                                    first = headMethod.invoke(entries, headArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            preferred = (ActionContext) first;
                        }
                        if (key >= 0L) {
                            if (flowGuard == null) {
                                break checkList;
                            }
                            break storePreferred;
                        }
                        break skipPreferred;
                    }
                    ActionContext replacement;
                    replace: {
                        boolean result;
                        decide: {
                            // A Boolean method on the list, called with the preferred context,
                            // decides the test. A true result keeps the preferred context
                            // unchanged and stores it.
                            Object[] containsArgs = ReflectionHelper.args(preferred);
                            Method containsMethod = ReflectionHelper.method(5758310188490922740L, key);
                            try {
                                result = (Boolean) containsMethod.invoke(entries, containsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flowGuard == null) {
                                break decide;
                            }
                            if (result) {
                                break storePreferred;
                            }
                            replacement = preferred;
                            if (flowGuard == null) {
                                break replace;
                            }
                            // For a context the list test rejected, a static Boolean check with
                            // pluginKey decides. False keeps the context, and true replaces it
                            // with the static constant read below.
                            Object[] pluginArgs = ReflectionHelper.args(pluginKey, replacement);
                            Method pluginMethod = ReflectionHelper.method(5551378002109108516L, key);
                            try {
                                result = (Boolean) pluginMethod.invoke(null, pluginArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (!result) {
                            break storePreferred;
                        }
                        replacement = (ActionContext) ReflectionHelper.field(5501610516533800903L, key).get(null);
                    }
                    preferred = replacement;
                }
                // The slot constant here is the same static field that was passed as the second
                // constant when the mapping function was registered.
                Object[] preferredSetArgs = ReflectionHelper.args(ReflectionHelper.field(5551683468164538819L, key).get(null), preferred, setKey);
                Method preferredSetMethod = ReflectionHelper.method(5477658518502155444L, key);
                try {
                    preferredSetMethod.invoke(this, preferredSetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The handler comes from a third method on the same field that supplied the selection
            // and the preferred context.
            Object handlerSource = ReflectionHelper.field(5550914146450984343L, key).get(this);
            Object[] handlerArgs = ReflectionHelper.args(handlerKey);
            Method handlerMethod = ReflectionHelper.method(5551409049084799902L, key);
            ActionHandler2 handler;
            try {
                handler = (ActionHandler2) handlerMethod.invoke(handlerSource, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The node comes from a method on this. It is given the three parts of nodeKey around
            // the same static field that was passed first when the mapping function was
            // registered.
            Object[] nodeLookupArgs = ReflectionHelper.args(nodeKeyHigh, nodeKeyMid, ReflectionHelper.field(5551617125421897449L, key).get(null), nodeKeyLow);
            Method nodeLookupMethod = ReflectionHelper.method(5522489890766887848L, key);
            Object nodeResult;
            try {
                nodeResult = nodeLookupMethod.invoke(this, nodeLookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BindingNode bindingNode = (BindingNode) nodeResult;
            // With a null flowGuard the method stops here, before the handler, presentation and
            // finishing calls.
            if (flowGuard == null) {
                return;
            }
            // For a negative key, the handler and presentation steps are skipped and only the
            // finishing call runs.
            if (key >= 0L) {
                // Only a Binder node receives the handler. It goes in under a static slot constant
                // with binderSetKey, which equals setKey.
                if (bindingNode instanceof Binder) {
                    Binder nodeBinder = (Binder) bindingNode;
                    Object[] handlerSetArgs = ReflectionHelper.args(ReflectionHelper.field(5542191525941079190L, key).get(null), handler, binderSetKey);
                    Method handlerSetMethod = ReflectionHelper.method(5520349564459238538L, key);
                    try {
                        handlerSetMethod.invoke(nodeBinder, handlerSetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Registers, on this, a Consumer of ActionPresentation. For each presentation it
                // first sets an owner supplier. It then passes the presentation to every node in
                // the collection returned by a no-argument method on another instance field.
                Object[] presentationArgs = ReflectionHelper.args(ReflectionHelper.field(5520088209700875431L, key).get(null),
                        (Consumer<ActionPresentation>) presentation -> {
                    try {
                        long presentationLambdaKey = 56263436591330L;
                        Object[] ownerArgs = ReflectionHelper.args(ReflectionHelper.field(-2150259097939158026L, presentationLambdaKey).get(null),
                                (Supplier<ActionOwner>) () -> {
                            try {
                                return (ActionOwner) ReflectionHelper.field(-21486980361020727L, 62317522648453L).get(null);
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, presentationLambdaKey ^ 0x7eea04056814L);
                        Method ownerMethod = ReflectionHelper.method(-2141208808776995255L, presentationLambdaKey);
                        try {
                            ownerMethod.invoke(presentation, ownerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object handlerMapSource = ReflectionHelper.field(-2028825929219530315L, presentationLambdaKey).get(this);
                        Object[] valuesArgs = ReflectionHelper.noArgs();
                        Method valuesMethod = ReflectionHelper.method(-2232836171097457148L, presentationLambdaKey);
                        Collection nodes;
                        try {
                            nodes = (Collection) valuesMethod.invoke(handlerMapSource, valuesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Each node receives the presentation together with a static field and a
                        // key taken from the inner lambda's fixed key. An exception from one node
                        // stops forEach, so the remaining nodes are not reached.
                        nodes.forEach((Consumer<BindingNode>) each -> {
                            try {
                                long nodeLambdaKey = 96991062943280L;
                                Object[] applyArgs = ReflectionHelper.args(ReflectionHelper.field(7249162659487990950L, nodeLambdaKey).get(null), presentation,
                                        nodeLambdaKey ^ 0x2da0085952a1L);
                                Method applyMethod = ReflectionHelper.method(7250022801356582027L, nodeLambdaKey);
                                try {
                                    applyMethod.invoke(each, applyArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, presentationKey);
                Method presentationMethod = ReflectionHelper.method(5529011755912570051L, key);
                try {
                    presentationMethod.invoke(this, presentationArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The closing static call receives this, the context holder field read again, and
            // finishKey.
            Object[] finishArgs = ReflectionHelper.args(this, ReflectionHelper.field(5550874793674846170L, key).get(this), finishKey);
            Method finishMethod = ReflectionHelper.method(5550811943178081381L, key);
            try {
                finishMethod.invoke(null, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true when at least one element of the list returned by a static method has a product
     * code that matches the context's. An empty list gives false, because ContainerUtil.exists
     * finds no element.
     */
    private static boolean hasMatchingPlugin(@NotNull long key, @NotNull ActionContext context) {
        try {
            long pluginsKey = key ^ 0x52a4ba9a266dL;
            // A null context is passed with index 4 to a static method. If that call returns
            // normally, execution goes on into the scan with the null context.
            if (context == null) {
                Object[] reportArgs = ReflectionHelper.args(4);
                Method reportMethod = ReflectionHelper.method(-3365598563230669588L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] pluginsArgs = ReflectionHelper.args(pluginsKey);
            Method pluginsMethod = ReflectionHelper.method(-3453864310029082143L, key);
            List plugins;
            try {
                plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each element is cast to IdeaPluginDescriptor and compared with productCodeMatches,
            // so any element of another type fails the cast.
            return ContainerUtil.exists(plugins, plugin -> productCodeMatches(context, (IdeaPluginDescriptor) plugin));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void openBuyPage(long key) {
        try {
            long providerKey = key ^ 0x4691c928f28fL;
            long contextKey = key ^ 0x5399fbf58adeL;
            int contextKeyHigh = (int) (contextKey >>> 32);
            int contextKeyMid = (int) (contextKey << 32 >>> 48);
            int contextKeyLow = (int) (contextKey << 48 >>> 48);
            long matchKey = key ^ 0x303e1858f625L;
            long urlKey = key ^ 0x77666ee267c7L;
            // The provider comes from a method on an instance field, called with providerKey.
            Object providerSource = ReflectionHelper.field(226684861643549970L, key).get(this);
            Object[] providerArgs = ReflectionHelper.args(providerKey);
            Method providerMethod = ReflectionHelper.method(108878107718824919L, key);
            LinkProvider provider;
            try {
                provider = (LinkProvider) providerMethod.invoke(providerSource, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] flowGuard = Strings.tracker();
            // The product context comes from a method on this. It is given the three parts of
            // contextKey around a static field, in the same shape as the node lookup in
            // refreshAll.
            Object[] contextArgs = ReflectionHelper.args(contextKeyHigh, contextKeyMid, ReflectionHelper.field(226263345583124459L, key).get(null), contextKeyLow);
            Method contextMethod = ReflectionHelper.method(183381672986662272L, key);
            Object contextResult;
            try {
                contextResult = contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionContext product = (ActionContext) contextResult;
            boolean matched;
            Object[] matchArgs = ReflectionHelper.args(product, matchKey);
            Method matchMethod = ReflectionHelper.method(226602538923439225L, key);
            try {
                // A Boolean method on this, given the product context and matchKey, produces the
                // flag passed to the provider.
                matched = (Boolean) matchMethod.invoke(this, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a non-null tracker result, the flag is inverted before use, so a true result
            // from the call above reaches the provider as false.
            if (flowGuard != null) {
                matched = !matched;
            }
            // The provider receives the product context, the possibly inverted flag and urlKey,
            // and returns the URL string that is then opened.
            Object[] urlArgs = ReflectionHelper.args(product, matched, urlKey);
            Method urlMethod = ReflectionHelper.method(152925976869752323L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(provider, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares the given context with one obtained from a method on an instance field, using the
     * given context's equals.
     */
    private boolean isSameProduct(@NotNull ActionContext context, long key) {
        try {
            long currentKey = key ^ 0x3465218904aeL;
            String[] flowGuard = Strings.tracker();
            // A null context is passed with index 5 to a static method, but only when the tracker
            // result is non-null.
            if (flowGuard != null && context == null) {
                Object[] reportArgs = ReflectionHelper.args(5);
                Method reportMethod = ReflectionHelper.method(-792463286841835354L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object currentSource = ReflectionHelper.field(-791036095691655782L, key).get(this);
            Object[] currentArgs = ReflectionHelper.args(currentKey);
            Method currentMethod = ReflectionHelper.method(-837691819321342564L, key);
            ActionContext current;
            try {
                current = (ActionContext) currentMethod.invoke(currentSource, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Uses equals on the argument with the looked-up context as the other operand, so the
            // result follows ActionContext's own definition of equality.
            return context.equals(current);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the descriptor's product code and a code from the context, then lets a static Boolean
     * method compare the two. The context's code comes from a method called with three key parts.
     */
    private static boolean productCodeMatches(ActionContext context, IdeaPluginDescriptor descriptor) {
        try {
            // Uses a fixed key of its own, so the result depends only on the two arguments.
            long lambdaKey = 15474769710192L;
            long codeKey = lambdaKey ^ 0x67bf98940d05L;
            int codeKeyHigh = (int) (codeKey >>> 32);
            int codeKeyMid = (int) (codeKey << 32 >>> 48);
            int codeKeyLow = (int) (codeKey << 48 >>> 48);
            String productCode = descriptor.getProductCode();
            Object[] codeArgs = ReflectionHelper.args(codeKeyHigh, codeKeyMid, codeKeyLow);
            Method codeMethod = ReflectionHelper.method(-3603534339539159818L, lambdaKey);
            Object contextCode;
            try {
                contextCode = codeMethod.invoke(context, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument order is the descriptor's code first and the context's code second. How
            // the comparison treats null codes is up to the invoked method.
            Object[] compareArgs = ReflectionHelper.args(productCode, contextCode);
            Method compareMethod = ReflectionHelper.method(-3612718705381771305L, lambdaKey);
            try {
                return (Boolean) compareMethod.invoke(null, compareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always ends by throwing IllegalArgumentException. It formats a message from three parts
     * chosen by index, and the constructor passes 0 to 3 for its four object arguments.
     */
    private static void throwInvalidArgument(int index) {
        long key = 140498657161586L;
        String[] flowGuard = Strings.tracker();
        // The format string and every part come from the string table through decodeString, using
        // this method's fixed key.
        String format = decodeString(-1687001970 - -(char) -28307, -1687001970 - -31232, (int) key);
        Object[] args = new Object[3];
        // With a non-null tracker result, each case breaks after its own assignment, so exactly
        // one text is chosen. Indexes 1 to 5 have their own cases, and any other index, including
        // 0, takes the default. With a null result, args[0] stays null.
        if (flowGuard != null) {
            switch (index) {
                default:
                    args[0] = decodeString(-1687001970 - -(char) -28310, 1687001970 - 13877, (int) key);
                    if (flowGuard != null) {
                        break;
                    }
                case 1:
                    args[0] = decodeString(-1687001970 - -(char) -28309, -1687001970 - -25882, (int) key);
                    if (flowGuard != null) {
                        break;
                    }
                case 2:
                    args[0] = decodeString(-1687001970 - -(char) -28304, 1687001970 - 7770, (int) key);
                    if (flowGuard != null) {
                        break;
                    }
                case 3:
                    args[0] = decodeString(-1687001970 - -(char) -28303, 1687001970 - (char) -29556, (int) key);
                    if (flowGuard != null) {
                        break;
                    }
                case 4:
                    args[0] = decodeString(-1687001970 - -(char) -28306, -1687001970 - -19056, (int) key);
                    if (flowGuard != null) {
                        break;
                    }
                case 5:
                    args[0] = decodeString(-1687001970 - -(char) -28305, -1687001970 - -18025, (int) key);
                    break;
            }
        }
        // The middle part is the same text for every index.
        args[1] = decodeString(-1687001970 - -(char) -28316, -1687001970 - -28174, (int) key);
        if (flowGuard != null) {
            // The last part has its own texts only for indexes 4 and 5. Every other index, 0 to 3
            // included, shares the default.
            switch (index) {
                default:
                    args[2] = decodeString(-1687001970 - -(char) -28315, -1687001970 - -18607, (int) key);
                    if (flowGuard != null) {
                        break;
                    }
                case 4:
                    args[2] = decodeString(-1687001970 - -(char) -28318, -1687001970 - -8868, (int) key);
                    if (flowGuard != null) {
                        break;
                    }
                case 5:
                    args[2] = decodeString(-1687001970 - -(char) -28317, 1687001970 - 24458, (int) key);
                    break;
            }
        }
        // String.format fills the format with the three parts in order, and the resulting text
        // becomes the exception message.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    // Decrypts and caches one entry of the string table.
    private static String decodeString(int slotKey, int maskKey, int key) {
        // The slot is the low 16 bits of slotKey ^ key ^ 0xffffc488. It must fall in 0 to 11, the
        // size of both tables, or the array access throws ArrayIndexOutOfBoundsException.
        int slot = (slotKey ^ key ^ 0xffffc488) & 0xffff;
        // Decoding happens once per slot. Later calls return the cached string without reading
        // encodedStrings again.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int substitution;
            // The low byte of the entry's first, still-encoded character selects a base value from
            // a fixed table holding one value per byte. Both running keys below start from that
            // base.
            switch (chars[0] & 0xff) {
                case 0:
                    substitution = 185;
                    break;
                case 1:
                    substitution = 10;
                    break;
                case 2:
                    substitution = 148;
                    break;
                case 3:
                    substitution = 221;
                    break;
                case 4:
                    substitution = 13;
                    break;
                case 5:
                    substitution = 220;
                    break;
                case 6:
                    substitution = 66;
                    break;
                case 7:
                    substitution = 45;
                    break;
                case 8:
                    substitution = 46;
                    break;
                case 9:
                    substitution = 94;
                    break;
                case 10:
                    substitution = 240;
                    break;
                case 11:
                    substitution = 83;
                    break;
                case 12:
                    substitution = 127;
                    break;
                case 13:
                    substitution = 54;
                    break;
                case 14:
                    substitution = 192;
                    break;
                case 15:
                    substitution = 24;
                    break;
                case 16:
                    substitution = 118;
                    break;
                case 17:
                    substitution = 6;
                    break;
                case 18:
                    substitution = 217;
                    break;
                case 19:
                    substitution = 191;
                    break;
                case 20:
                    substitution = 29;
                    break;
                case 21:
                    substitution = 32;
                    break;
                case 22:
                    substitution = 64;
                    break;
                case 23:
                    substitution = 50;
                    break;
                case 24:
                    substitution = 86;
                    break;
                case 25:
                    substitution = 2;
                    break;
                case 26:
                    substitution = 99;
                    break;
                case 27:
                    substitution = 236;
                    break;
                case 28:
                    substitution = 151;
                    break;
                case 29:
                    substitution = 172;
                    break;
                case 30:
                    substitution = 141;
                    break;
                case 31:
                    substitution = 158;
                    break;
                case 32:
                    substitution = 194;
                    break;
                case 33:
                    substitution = 174;
                    break;
                case 34:
                    substitution = 87;
                    break;
                case 35:
                    substitution = 223;
                    break;
                case 36:
                    substitution = 200;
                    break;
                case 37:
                    substitution = 0;
                    break;
                case 38:
                    substitution = 26;
                    break;
                case 39:
                    substitution = 98;
                    break;
                case 40:
                    substitution = 193;
                    break;
                case 41:
                    substitution = 21;
                    break;
                case 42:
                    substitution = 52;
                    break;
                case 43:
                    substitution = 218;
                    break;
                case 44:
                    substitution = 157;
                    break;
                case 45:
                    substitution = 147;
                    break;
                case 46:
                    substitution = 222;
                    break;
                case 47:
                    substitution = 244;
                    break;
                case 48:
                    substitution = 81;
                    break;
                case 49:
                    substitution = 201;
                    break;
                case 50:
                    substitution = 203;
                    break;
                case 51:
                    substitution = 36;
                    break;
                case 52:
                    substitution = 248;
                    break;
                case 53:
                    substitution = 250;
                    break;
                case 54:
                    substitution = 117;
                    break;
                case 55:
                    substitution = 143;
                    break;
                case 56:
                    substitution = 195;
                    break;
                case 57:
                    substitution = 136;
                    break;
                case 58:
                    substitution = 68;
                    break;
                case 59:
                    substitution = 121;
                    break;
                case 60:
                    substitution = 202;
                    break;
                case 61:
                    substitution = 47;
                    break;
                case 62:
                    substitution = 34;
                    break;
                case 63:
                    substitution = 25;
                    break;
                case 64:
                    substitution = 7;
                    break;
                case 65:
                    substitution = 224;
                    break;
                case 66:
                    substitution = 233;
                    break;
                case 67:
                    substitution = 90;
                    break;
                case 68:
                    substitution = 74;
                    break;
                case 69:
                    substitution = 9;
                    break;
                case 70:
                    substitution = 137;
                    break;
                case 71:
                    substitution = 215;
                    break;
                case 72:
                    substitution = 205;
                    break;
                case 73:
                    substitution = 37;
                    break;
                case 74:
                    substitution = 130;
                    break;
                case 75:
                    substitution = 85;
                    break;
                case 76:
                    substitution = 89;
                    break;
                case 77:
                    substitution = 73;
                    break;
                case 78:
                    substitution = 19;
                    break;
                case 79:
                    substitution = 239;
                    break;
                case 80:
                    substitution = 112;
                    break;
                case 81:
                    substitution = 132;
                    break;
                case 82:
                    substitution = 123;
                    break;
                case 83:
                    substitution = 179;
                    break;
                case 84:
                    substitution = 177;
                    break;
                case 85:
                    substitution = 4;
                    break;
                case 86:
                    substitution = 92;
                    break;
                case 87:
                    substitution = 88;
                    break;
                case 88:
                    substitution = 27;
                    break;
                case 89:
                    substitution = 183;
                    break;
                case 90:
                    substitution = 93;
                    break;
                case 91:
                    substitution = 219;
                    break;
                case 92:
                    substitution = 33;
                    break;
                case 93:
                    substitution = 190;
                    break;
                case 94:
                    substitution = 95;
                    break;
                case 95:
                    substitution = 67;
                    break;
                case 96:
                    substitution = 101;
                    break;
                case 97:
                    substitution = 199;
                    break;
                case 98:
                    substitution = 228;
                    break;
                case 99:
                    substitution = 144;
                    break;
                case 100:
                    substitution = 188;
                    break;
                case 101:
                    substitution = 59;
                    break;
                case 102:
                    substitution = 170;
                    break;
                case 103:
                    substitution = 3;
                    break;
                case 104:
                    substitution = 65;
                    break;
                case 105:
                    substitution = 168;
                    break;
                case 106:
                    substitution = 42;
                    break;
                case 107:
                    substitution = 12;
                    break;
                case 108:
                    substitution = 111;
                    break;
                case 109:
                    substitution = 91;
                    break;
                case 110:
                    substitution = 187;
                    break;
                case 111:
                    substitution = 209;
                    break;
                case 112:
                    substitution = 129;
                    break;
                case 113:
                    substitution = 61;
                    break;
                case 114:
                    substitution = 51;
                    break;
                case 115:
                    substitution = 58;
                    break;
                case 116:
                    substitution = 229;
                    break;
                case 117:
                    substitution = 171;
                    break;
                case 118:
                    substitution = 160;
                    break;
                case 119:
                    substitution = 126;
                    break;
                case 120:
                    substitution = 57;
                    break;
                case 121:
                    substitution = 125;
                    break;
                case 122:
                    substitution = 146;
                    break;
                case 123:
                    substitution = 166;
                    break;
                case 124:
                    substitution = 230;
                    break;
                case 125:
                    substitution = 115;
                    break;
                case 126:
                    substitution = 104;
                    break;
                case 127:
                    substitution = 71;
                    break;
                case 128:
                    substitution = 254;
                    break;
                case 129:
                    substitution = 216;
                    break;
                case 130:
                    substitution = 63;
                    break;
                case 131:
                    substitution = 77;
                    break;
                case 132:
                    substitution = 152;
                    break;
                case 133:
                    substitution = 114;
                    break;
                case 134:
                    substitution = 11;
                    break;
                case 135:
                    substitution = 30;
                    break;
                case 136:
                    substitution = 180;
                    break;
                case 137:
                    substitution = 135;
                    break;
                case 138:
                    substitution = 107;
                    break;
                case 139:
                    substitution = 243;
                    break;
                case 140:
                    substitution = 131;
                    break;
                case 141:
                    substitution = 28;
                    break;
                case 142:
                    substitution = 227;
                    break;
                case 143:
                    substitution = 78;
                    break;
                case 144:
                    substitution = 238;
                    break;
                case 145:
                    substitution = 122;
                    break;
                case 146:
                    substitution = 119;
                    break;
                case 147:
                    substitution = 5;
                    break;
                case 148:
                    substitution = 79;
                    break;
                case 149:
                    substitution = 84;
                    break;
                case 150:
                    substitution = 40;
                    break;
                case 151:
                    substitution = 226;
                    break;
                case 152:
                    substitution = 43;
                    break;
                case 153:
                    substitution = 138;
                    break;
                case 154:
                    substitution = 249;
                    break;
                case 155:
                    substitution = 246;
                    break;
                case 156:
                    substitution = 96;
                    break;
                case 157:
                    substitution = 124;
                    break;
                case 158:
                    substitution = 70;
                    break;
                case 159:
                    substitution = 197;
                    break;
                case 160:
                    substitution = 210;
                    break;
                case 161:
                    substitution = 153;
                    break;
                case 162:
                    substitution = 252;
                    break;
                case 163:
                    substitution = 155;
                    break;
                case 164:
                    substitution = 102;
                    break;
                case 165:
                    substitution = 173;
                    break;
                case 166:
                    substitution = 116;
                    break;
                case 167:
                    substitution = 255;
                    break;
                case 168:
                    substitution = 133;
                    break;
                case 169:
                    substitution = 108;
                    break;
                case 170:
                    substitution = 8;
                    break;
                case 171:
                    substitution = 184;
                    break;
                case 172:
                    substitution = 80;
                    break;
                case 173:
                    substitution = 145;
                    break;
                case 174:
                    substitution = 15;
                    break;
                case 175:
                    substitution = 159;
                    break;
                case 176:
                    substitution = 20;
                    break;
                case 177:
                    substitution = 140;
                    break;
                case 178:
                    substitution = 198;
                    break;
                case 179:
                    substitution = 106;
                    break;
                case 180:
                    substitution = 100;
                    break;
                case 181:
                    substitution = 176;
                    break;
                case 182:
                    substitution = 214;
                    break;
                case 183:
                    substitution = 164;
                    break;
                case 184:
                    substitution = 204;
                    break;
                case 185:
                    substitution = 165;
                    break;
                case 186:
                    substitution = 175;
                    break;
                case 187:
                    substitution = 48;
                    break;
                case 188:
                    substitution = 97;
                    break;
                case 189:
                    substitution = 178;
                    break;
                case 190:
                    substitution = 208;
                    break;
                case 191:
                    substitution = 207;
                    break;
                case 192:
                    substitution = 163;
                    break;
                case 193:
                    substitution = 241;
                    break;
                case 194:
                    substitution = 242;
                    break;
                case 195:
                    substitution = 38;
                    break;
                case 196:
                    substitution = 60;
                    break;
                case 197:
                    substitution = 142;
                    break;
                case 198:
                    substitution = 44;
                    break;
                case 199:
                    substitution = 169;
                    break;
                case 200:
                    substitution = 16;
                    break;
                case 201:
                    substitution = 206;
                    break;
                case 202:
                    substitution = 62;
                    break;
                case 203:
                    substitution = 103;
                    break;
                case 204:
                    substitution = 234;
                    break;
                case 205:
                    substitution = 18;
                    break;
                case 206:
                    substitution = 31;
                    break;
                case 207:
                    substitution = 196;
                    break;
                case 208:
                    substitution = 17;
                    break;
                case 209:
                    substitution = 22;
                    break;
                case 210:
                    substitution = 237;
                    break;
                case 211:
                    substitution = 182;
                    break;
                case 212:
                    substitution = 35;
                    break;
                case 213:
                    substitution = 139;
                    break;
                case 214:
                    substitution = 134;
                    break;
                case 215:
                    substitution = 235;
                    break;
                case 216:
                    substitution = 186;
                    break;
                case 217:
                    substitution = 53;
                    break;
                case 218:
                    substitution = 150;
                    break;
                case 219:
                    substitution = 72;
                    break;
                case 220:
                    substitution = 154;
                    break;
                case 221:
                    substitution = 211;
                    break;
                case 222:
                    substitution = 189;
                    break;
                case 223:
                    substitution = 149;
                    break;
                case 224:
                    substitution = 128;
                    break;
                case 225:
                    substitution = 110;
                    break;
                case 226:
                    substitution = 181;
                    break;
                case 227:
                    substitution = 109;
                    break;
                case 228:
                    substitution = 76;
                    break;
                case 229:
                    substitution = 23;
                    break;
                case 230:
                    substitution = 253;
                    break;
                case 231:
                    substitution = 251;
                    break;
                case 232:
                    substitution = 113;
                    break;
                case 233:
                    substitution = 162;
                    break;
                case 234:
                    substitution = 41;
                    break;
                case 235:
                    substitution = 212;
                    break;
                case 236:
                    substitution = 232;
                    break;
                case 237:
                    substitution = 49;
                    break;
                case 238:
                    substitution = 245;
                    break;
                case 239:
                    substitution = 75;
                    break;
                case 240:
                    substitution = 120;
                    break;
                case 241:
                    substitution = 167;
                    break;
                case 242:
                    substitution = 56;
                    break;
                case 243:
                    substitution = 39;
                    break;
                case 244:
                    substitution = 1;
                    break;
                case 245:
                    substitution = 213;
                    break;
                case 246:
                    substitution = 69;
                    break;
                case 247:
                    substitution = 231;
                    break;
                case 248:
                    substitution = 82;
                    break;
                case 249:
                    substitution = 161;
                    break;
                case 250:
                    substitution = 156;
                    break;
                case 251:
                    substitution = 225;
                    break;
                case 252:
                    substitution = 105;
                    break;
                case 253:
                    substitution = 247;
                    break;
                case 254:
                    substitution = 55;
                    break;
                default:
                    substitution = 14;
                    break;
            }
            int base = substitution;
            int mixed;
            // The even-position key is the low byte of maskKey ^ key minus the base, and the
            // odd-position key is the next byte minus the base. Each is wrapped into 0 to 255. For
            // example, a low byte of 16 with a base of 20 gives -4, which becomes 252.
            int evenKey = ((mixed = maskKey ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even and odd indexes use separate running keys, and the loop
            // alternates between them.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // After each character is decoded, its key is rotated right by three bits
                    // within one byte and XORed with the decoded value. Every character therefore
                    // depends on the earlier ones of the same parity. A key of 0x12 followed by a
                    // decoded value of 0 becomes 0x42.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and cached, so every later call for this slot returns the same instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T appears only in the throws clause, Java infers it as RuntimeException at each
        // call, so callers need not declare checked exceptions. The erased cast throws the
        // original object unchanged, and the method never returns. Call sites write throw
        // sneakyThrow so the compiler sees control flow end there.
        throw (T) thrown;
    }
}
