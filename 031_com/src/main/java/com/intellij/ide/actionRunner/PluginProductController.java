/*
 * Drives a dialog controller built on EventRegistry and DialogContext that keeps a FeatureFlag, a
 * HelpModel, an Owner and a map from Node2 to BannerModel, and reaches nearly every collaborator
 * through ReflectionHelper, which resolves fields and methods from a long identifier plus a long
 * key. Keys travel either as one long or split into int, int and byte; each method rebuilds the
 * long, derives further keys by XOR with constants and passes them, whole or split, to the members
 * it calls. Construction rejects null object arguments, stores them, then runs two reflective
 * setup calls on the new instance in order. setUpModels fills list properties, creates models,
 * wires listeners and picks a selection, while the overridden methods reload, initialize, apply
 * changes and open URLs in the browser. Text constants are unpacked by the static initializer and
 * decoded lazily by decode, and exceptions from reflective targets are unwrapped and rethrown
 * unchecked via sneakyThrow.
 */
package com.intellij.ide.actionRunner;

import com.intellij.account.model.AccountInfo;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.ComponentFactory;
import com.intellij.ide.consent.FeatureFlag;
import com.intellij.ide.consent.Node2;
import com.intellij.ide.consent.BannerResult;
import com.intellij.ide.consent.Context2;
import com.intellij.ide.consent.Owner;
import com.intellij.ide.consent.dialog.SelectionState;
import com.intellij.ide.consent.events.ChangeEvent;
import com.intellij.ide.consent2.HelpModel;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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
 * Gets its base state from the EventRegistry constructor, which receives a Context2 read from a
 * static field plus a derived key split into int, int and byte. The overridden methods below are
 * the entry points, and each one either takes a long key or rebuilds one from its split parts
 * before resolving the members it works with.
 */
public class PluginProductController extends EventRegistry implements DialogContext {
    /**
     * Assigned only after both string tables are in place, as the last step of the static
     * initializer.
     */
    private static final Logger LOG;
    /**
     * Set once by the constructor after a null check that reports this parameter as argument index
     * 0.
     */
    @NotNull
    private final FeatureFlag host;
    /**
     * Accepted as a raw Map by the constructor and stored under this generic type without any
     * check of its entries; a null map is rejected as argument index 3.
     */
    private final Map<Node2, BannerModel> descriptorModels;
    /**
     * Owner passed to the constructor and rejected when null as argument index 2; being final, it
     * stays the same object for the life of the controller.
     */
    private final Owner settings;
    /**
     * HelpModel from the constructor, rejected when null as argument index 1.
     */
    private final HelpModel context;
    /**
     * Shared application executor service from AppExecutorUtil, captured once when the instance is
     * created rather than looked up on each call.
     */
    private final Executor appExecutor = AppExecutorUtil.getAppExecutorService();
    /**
     * Holds the twelve raw chunks unpacked by the static initializer; decode only reads from it by
     * index and never writes back, so its content is fixed once class initialization ends.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache parallel to encryptedStrings: each slot stays null until decode first produces
     * that string, after which later calls return the stored interned value without decoding
     * again.
     */
    private static final String[] decodedStrings;

    static {
        // Collects the chunks of both source strings in the order they are read; count is the next
        // free slot and is shared across both sources, so the chunks of the second source follow
        // those of the first.
        String[] strings = new String[12];
        int count = 0;
        // Source text and its length for the first pass; chunkLength starts as the length of the
        // first chunk, the char '+' being 43, and each later length is read from the character
        // that follows the previous chunk.
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '+';
        // Starts one before the first character because the loop increments offset before each
        // substring, so the first chunk begins at index 0 and every later chunk begins just past
        // its length character.
        int offset = -1;
        // Runs once per chunk of the first source; chunks of the second source are handled inside
        // the inner loops, which rebuild the chunk themselves and only leave through the labelled
        // break once everything is stored.
        outer: while (true) {
            // XOR seed for every chunk of the first source; chunks of the second source use 56
            // instead.
            int seed = 108;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            // Stage -1 marks a chunk of the first source and 0 a chunk of the second; the switch
            // further down uses it to decide how to continue once a chunk is fully decoded.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                // The chunk is decoded in place in this array; position counts the characters
                // already decoded and limit is the chunk length, so the chunk is finished when
                // position reaches limit.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int pending;
                // A one-character chunk goes directly to the XOR step, while longer chunks first
                // pass the end check, which finds position 0 below limit and clears pending;
                // either way the first character is decoded before the end test can succeed.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                // Alternates between the end check, taken while pending is set, and the XOR step,
                // taken while it is clear, decoding exactly one character per round.
                while (true) {
                    if (pending != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedSeed = seedCopy;
                        limit = savedLimit;
                        // Every character of the chunk has been XORed, so the decoded text is
                        // interned and stored before the next chunk is loaded.
                        if (savedLimit <= position) {
                            String decoded = new String(buffer).intern();
                            int limitCopy = limit;
                            // Both stages store the string and move offset past the chunk, then
                            // read the next length character; they differ only when the current
                            // source still has text, where stage 0 stays inside these inner loops
                            // and stage -1 restarts the outer loop with a fresh seed of 108.
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    // The second source is exhausted, so the tables are published:
                                    // the collected chunks become encryptedStrings, an empty cache
                                    // of the same size is created, the logger is created, and the
                                    // labelled break ends the initializer.
                                    encryptedStrings = strings;
                                    decodedStrings = new String[12];
                                    LOG = Logger.getInstance(PluginProductController.class);
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    // The first source is exhausted: the same locals are reset for
                                    // the second source, with a first chunk length of 16 and
                                    // offset back to -1 so that the increment below lands on index
                                    // 0.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Reached after a stage 0 chunk with text left, or right after
                            // switching sources; it loads the next chunk with seed 56 and marks
                            // stage 0, and the break returns to the loop that reloads chars, limit
                            // and seedCopy from these values.
                            seed = 56;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        // Characters remain, so control goes back to the XOR step for the
                        // character at position.
                        pending = 0;
                        continue;
                    }
                    int keyBase = seedCopy;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] targetCopy = target;
                        int indexCopy = index;
                        int keyCopy = keyBase;
                        char current = target[index];
                        int mask;
                        // The mask cycles with period 7 over the character's position inside the
                        // chunk, so position 9 uses 9 % 7 = 2 and takes the case 2 mask; the
                        // character is then XORed with the seed XORed with that mask.
                        switch (position % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 18;
                                break;
                            case 2:
                                mask = 31;
                                break;
                            case 3:
                                mask = 34;
                                break;
                            case 4:
                                mask = 54;
                                break;
                            case 5:
                                mask = 15;
                                break;
                            default:
                                mask = 39;
                                break;
                        }
                        targetCopy[indexCopy] = (char) (current ^ (keyCopy ^ mask));
                        position++;
                        // Both sources use a non-zero seed, so each decoded character is followed
                        // by the end check before the next one is touched.
                        if (seedCopy != 0) {
                            pending = 1;
                            break;
                        }
                        keyBase = seedCopy;
                        target = buffer;
                        index = seedCopy;
                    }
                }
            }
        }
    }

    /**
     * Takes the key split into keyHigh, keyMiddle and keyLow in the same layout that packKey
     * combines, with keyLow supplying only its 8 bits. IllegalAccessException is declared for the
     * field reads, but any other failure, checked or not, leaves through sneakyThrow.
     */
    PluginProductController(@NotNull FeatureFlag host, @NotNull HelpModel context, @NotNull Owner settings,
            @NotNull int keyHigh, int keyMiddle, byte keyLow, @NotNull Map descriptorModels) throws IllegalAccessException {
        // Arguments of a super call cannot use locals declared in this constructor, so the packed
        // key is recomputed inline three times: once to resolve the Context2 static field and
        // twice more, XORed with a constant, to hand EventRegistry its own key split into int, int
        // and byte.
        super((Context2) ReflectionHelper.field(-7686598503199805744L, packKey(keyHigh, keyMiddle, keyLow)).get(null),
                (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x7af8bcab628dL) >>> 32),
                (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x7af8bcab628dL) << 32 >>> 40),
                (byte) (int) ((packKey(keyHigh, keyMiddle, keyLow) ^ 0x7af8bcab628dL) << 56 >>> 56));
        // Same packing as packKey, written inline; initKey and setupKey are derived from it by XOR
        // and become the single argument of the two setup calls below.
        long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
        long initKey = key ^ 0x7907ff48c84bL;
        long setupKey = key ^ 0x28823cb1443fL;
        // Each object argument is checked before any field is assigned; the index passed to
        // throwNullArgument counts only these four parameters, so descriptorModels reports 3
        // although it is the seventh parameter. With a null host, throwNullArgument(0) throws
        // IllegalArgumentException and nothing is stored.
        if (host == null) {
            throwNullArgument(0);
        }
        if (context == null) {
            throwNullArgument(1);
        }
        if (settings == null) {
            throwNullArgument(2);
        }
        if (descriptorModels == null) {
            throwNullArgument(3);
        }
        // All four fields are written before either reflective call, so the methods invoked on
        // this can read them; moving the assignments after the calls would leave those fields null
        // while the calls run.
        try {
            this.host = host;
            this.descriptorModels = descriptorModels;
            this.settings = settings;
            this.context = context;
            Object[] initArgs = ReflectionHelper.args(initKey);
            // The first setup method is resolved from its identifier and the packed key and
            // invoked on this with the arguments built from initKey; it must return before the
            // second setup call starts.
            Method initMethod = ReflectionHelper.method(-7757380575567591046L, key);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] setupArgs = ReflectionHelper.args(setupKey);
            // Second setup step, run only after the first returned normally; an exception from the
            // first skips it entirely.
            Method setupMethod = ReflectionHelper.method(-7757322909494696985L, key);
            try {
                setupMethod.invoke(this, setupArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Any Throwable, including checked exceptions from the reflective targets, is rethrown
            // as the same object; the throw keyword only satisfies the compiler, because
            // sneakyThrow itself always throws and never returns.
            throw sneakyThrow(undeclared);
        }
    }

    // Combines the split key parameters into the single long key.
    private static long packKey(int high, int middle, byte low) {
        // high fills bits 32 to 63, the low 24 bits of middle fill bits 8 to 31 and low fills bits
        // 0 to 7; for example high 1, middle 2 and low 3 give 0x100000203. Splitting back uses key
        // >>> 32, key << 32 >>> 40 and key << 56 >>> 56, as the methods below do.
        return (long) high << 32 | (long) middle << 40 >>> 32 | (long) low << 56 >>> 56;
    }

    /**
     * Reads an object from an instance field of this and invokes a method on it with two
     * arguments: a key derived from the caller's key by XOR, and null. The caller's key is passed
     * to both lookups, and nothing is returned.
     */
    @Override
    public void reload(long key) {
        try {
            long reloadKey = key ^ 0x63dfd22b3adcL;
            Object target = ReflectionHelper.field(-3179355361798610149L, key).get(this);
            Object[] reloadArgs = ReflectionHelper.args(reloadKey, null);
            Method reloadMethod = ReflectionHelper.method(-3292270043560717995L, key);
            try {
                reloadMethod.invoke(target, reloadArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Invokes a static method with four arguments: the value of an instance field of this, true,
     * null, and a key derived from the caller's key by XOR. Exceptions from the target surface
     * unwrapped and unchecked.
     */
    @Override
    public void initialize(long key) {
        try {
            Object[] initArgs = ReflectionHelper.args(ReflectionHelper.field(-4543886086056988661L, key).get(this), true,
                    null, key ^ 0x38d1a41f5d4fL);
            Method initMethod = ReflectionHelper.method(-4516792721272900970L, key);
            try {
                initMethod.invoke(null, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Applies changes through the Owner held in a field, optionally guarded by a check on that
     * owner. When the ResourceLookup value is null the check runs first and false returns without
     * doing anything; on true an update is invoked on a second field's object before the apply
     * call. When the value is non-null both the check and the update are skipped.
     */
    @Override
    public void applyChanges(long key) {
        try {
            // Three keys come from the caller's key: checkKey and applyKey are passed split into
            // int, int and byte, while updateKey stays a single long, matching the argument shapes
            // of the three calls.
            long checkKey = key ^ 0x60f066fb2528L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 40);
            int checkLow = (int) (checkKey << 56 >>> 56);
            long updateKey = key ^ 0x7025dbd86f0fL;
            long applyKey = key ^ 0x464de2d0e027L;
            int applyHigh = (int) (applyKey >>> 32);
            int applyMiddle = (int) (applyKey << 32 >>> 40);
            int applyLow = (int) (applyKey << 56 >>> 56);
            String flag = ResourceLookup.current();
            Owner owner;
            // The block ends with owner holding the Owner to apply to; both normal exits leave
            // through break resolveOwner, and the trailing throw is reached only after an
            // IllegalStateException from the update step.
            resolveOwner: {
                IllegalStateException failure;
                try {
                    // The owner is read before the flag test so that the unguarded path already
                    // has the value it applies to.
                    owner = (Owner) ReflectionHelper.field(-9069819520829410465L, key).get(this);
                    if (flag != null) {
                        break resolveOwner;
                    }
                    Object[] checkArgs = ReflectionHelper.args(checkHigh, checkMiddle, (byte) checkLow);
                    Method checkMethod = ReflectionHelper.method(-9068595359600935427L, key);
                    Owner checkTarget = owner;
                    boolean allowed;
                    try {
                        // The check runs on the owner itself with the split checkKey; a false
                        // result returns from applyChanges at once, so neither the update nor the
                        // apply happens.
                        allowed = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!allowed) {
                        return;
                    }
                } catch (IllegalStateException e) {
                    try {
                        throw sameException(e);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw sameException(failure);
                    }
                }
                try {
                    // Update step: invoked on the object in another instance field with updateKey,
                    // after which the owner field is read a second time so that the apply call
                    // uses whatever the field holds once the update has run.
                    Object target = ReflectionHelper.field(-9069693256103693606L, key).get(this);
                    Object[] updateArgs = ReflectionHelper.args(updateKey);
                    Method updateMethod = ReflectionHelper.method(-8967296081000125652L, key);
                    try {
                        updateMethod.invoke(target, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    owner = (Owner) ReflectionHelper.field(-9069819520829410465L, key).get(this);
                    break resolveOwner;
                } catch (IllegalStateException e) {
                    failure = e;
                }
                throw sameException(failure);
            }
            // Apply step on the resolved owner with the split applyKey; it is reached on both the
            // guarded and the unguarded path.
            Object[] applyArgs = ReflectionHelper.args(applyHigh, applyMiddle, (byte) applyLow);
            Method applyMethod = ReflectionHelper.method(-9068670532561518125L, key);
            Owner applyTarget = owner;
            try {
                applyMethod.invoke(applyTarget, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Hands a Runnable to the object read from an instance field and returns once that call
     * returns; the Runnable fetches a URL from a static method and opens it with
     * BrowserUtil.browse. The lambda works with its own fixed key, so the URL lookup does not
     * depend on the key passed here.
     */
    @Override
    public void openHelpPage(long key) {
        try {
            Object executor = ReflectionHelper.field(1047187620195284129L, key).get(this);
            Object[] executeArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long lambdaKey = 41399377415516L;
                    long urlKey = lambdaKey ^ 0x3066e95af1c3L;
                    try {
                        Object[] urlArgs = ReflectionHelper.args(urlKey);
                        Method urlMethod = ReflectionHelper.method(5748401244264987181L, lambdaKey);
                        String url;
                        try {
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.field(5647704382821258994L, lambdaKey).get(null)).error(e);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            // The scheduling method is resolved with the caller's key and invoked with the single
            // Runnable; failures of this call surface to the caller of openHelpPage, unlike
            // failures inside the Runnable.
            Method executeMethod = ReflectionHelper.method(1113930935549101921L, key);
            try {
                executeMethod.invoke(executor, executeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Confirms that the Node2 currently selected in a source object, read from a field, is
     * accepted by a registry object in another field. It returns quietly when the registry accepts
     * the selection or, for a positive key, when nothing is selected, and otherwise throws
     * IllegalStateException with a decoded message.
     */
    private void verifySelection(long key) {
        try {
            long selectionKey = key ^ 0x5fabb3b03570L;
            int selectionHigh = (int) (selectionKey >>> 32);
            int selectionMiddle = (int) (selectionKey << 32 >>> 40);
            int selectionLow = (int) (selectionKey << 56 >>> 56);
            Object source = ReflectionHelper.field(6635942994354564457L, key).get(this);
            Object[] selectionArgs = ReflectionHelper.args(selectionHigh, selectionMiddle, (byte) selectionLow);
            Method selectionMethod = ReflectionHelper.method(6723297311598764307L, key);
            Node2 selected;
            try {
                selected = (Node2) selectionMethod.invoke(source, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalStateException failure;
            try {
                Object result = selected;
                InvocationTargetException invocationFailure;
                // For a positive key a null selection ends the check with no error, while a
                // non-null one is passed to the registry's method and its Boolean result decides.
                if (key > 0L) {
                    if (result == null) {
                        return;
                    }
                    Object registry = ReflectionHelper.field(6635047810682703834L, key).get(this);
                    Object[] containsArgs = ReflectionHelper.args(selected);
                    Method containsMethod = ReflectionHelper.method(6713434975129987954L, key);
                    try {
                        result = containsMethod.invoke(registry, containsArgs);
                    } catch (InvocationTargetException e) {
                        invocationFailure = e;
                        throw invocationFailure.getTargetException();
                    }
                }
                boolean valid;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // The result is read as a Boolean: true returns, false falls through to the
                    // exception below.
                    valid = (Boolean) result;
                } catch (InvocationTargetException e) {
                    invocationFailure = e;
                    throw invocationFailure.getTargetException();
                }
                if (valid) {
                    return;
                }
            } catch (IllegalStateException e) {
                try {
                    throw sameException(e);
                } catch (IllegalStateException rethrown) {
                    failure = rethrown;
                    throw sameException(failure);
                }
            }
            try {
                // The message comes from decode, whose slot index mixes the low 32 bits of the key
                // with the given constants, so the caller's key selects the text; the exception is
                // routed through failure and sameException and thrown unchanged.
                throw new IllegalStateException(decode(-1983875520 - 28840, 1983875520 + 11954, (int) key));
            } catch (IllegalStateException e) {
                failure = e;
            }
            throw sameException(failure);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds the models and selection in a fixed order: two list properties, one BannerModel per
     * Node2, listeners on the selected node's model, the candidate list, the stored selection, the
     * state binding and result listener, then a final static call receiving this. Every property
     * write in the body uses the same put method on this with the split propertyKey. The
     * ResourceLookup value read partway through and the sign of key select shortcuts; with a null
     * value and a positive key the method runs through to the final call.
     */
    private void setUpModels(long key) {
        try {
            // Keys derived from the caller's key by XOR, some passed as one long and others split
            // into int, int and byte. bindKey repeats the constant of propertyKey and listenerKey
            // repeats that of changeListenerKey, so each of those pairs holds equal values.
            long firstListKey = key ^ 0x427e4249c500L;
            long propertyKey = key ^ 0x6b31b6dc0f6fL;
            int propertyHigh = (int) (propertyKey >>> 32);
            int propertyMiddle = (int) (propertyKey << 32 >>> 40);
            int propertyLow = (int) (propertyKey << 56 >>> 56);
            long secondListKey = key ^ 0x1f9b1d06fbb1L;
            long modelsKey = key ^ 0x34ffea374d63L;
            long selectionKey = key ^ 0xe2e7049b904L;
            int selectionHigh = (int) (selectionKey >>> 32);
            int selectionMiddle = (int) (selectionKey << 32 >>> 40);
            int selectionLow = (int) (selectionKey << 56 >>> 56);
            long accountListenerKey = key ^ 0x86901f08ee4L;
            long changeListenerKey = key ^ 0x3a4380a5f982L;
            long lastSelectionKey = key ^ 0x7ba1dbfbba4eL;
            long installedKey = key ^ 0x7e70acce5fd7L;
            int installedHigh = (int) (installedKey >>> 32);
            int installedMiddle = (int) (installedKey << 32 >>> 40);
            int installedLow = (int) (installedKey << 56 >>> 56);
            long stateKey = key ^ 0x5314925f2fcL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMiddle = (int) (stateKey << 32 >>> 40);
            int stateLow = (int) (stateKey << 56 >>> 56);
            long modelKey = key ^ 0x1dd569c81df6L;
            long bindKey = key ^ 0x6b31b6dc0f6fL;
            int bindHigh = (int) (bindKey >>> 32);
            int bindMiddle = (int) (bindKey << 32 >>> 40);
            int bindLow = (int) (bindKey << 56 >>> 56);
            long listenerKey = key ^ 0x3a4380a5f982L;
            long finishKey = key ^ 0x4bd306b2b6a3L;
            // First list property: items are fetched from the object in an instance field,
            // converted by a static method and stored under a property read from a static field.
            Object firstProperty = ReflectionHelper.field(-3343813664301069257L, key).get(null);
            Object firstSource = ReflectionHelper.field(-3430698099899195240L, key).get(this);
            Object[] firstItemsArgs = ReflectionHelper.args(firstListKey);
            Method firstItemsMethod = ReflectionHelper.method(-3330008000168627416L, key);
            Object firstItems;
            try {
                firstItems = firstItemsMethod.invoke(firstSource, firstItemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstListArgs = ReflectionHelper.args(firstItems);
            Method firstListMethod = ReflectionHelper.method(-3319320162586738278L, key);
            Object firstList;
            try {
                firstList = firstListMethod.invoke(null, firstListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstPutArgs = ReflectionHelper.args(firstProperty, firstList, propertyHigh, propertyMiddle,
                    (byte) propertyLow);
            Method firstPutMethod = ReflectionHelper.method(-3355257571612415483L, key);
            try {
                firstPutMethod.invoke(this, firstPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second list property follows the same three steps on the same source field, with a
            // different item method and key; the static conversion method is the same one used for
            // the first list.
            Object secondProperty = ReflectionHelper.field(-3319542442076003809L, key).get(null);
            Object secondSource = ReflectionHelper.field(-3430698099899195240L, key).get(this);
            Object[] secondItemsArgs = ReflectionHelper.args(secondListKey);
            Method secondItemsMethod = ReflectionHelper.method(-3373333079194746906L, key);
            Object secondItems;
            try {
                secondItems = secondItemsMethod.invoke(secondSource, secondItemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondListArgs = ReflectionHelper.args(secondItems);
            Method secondListMethod = ReflectionHelper.method(-3319320162586738278L, key);
            Object secondList;
            try {
                secondList = secondListMethod.invoke(null, secondListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondPutArgs = ReflectionHelper.args(secondProperty, secondList, propertyHigh, propertyMiddle,
                    (byte) propertyLow);
            Method secondPutMethod = ReflectionHelper.method(-3355257571612415483L, key);
            try {
                secondPutMethod.invoke(this, secondPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read once here and copied into flagCopy; every later branch in the method body tests
            // this value, while the listener lambdas read ResourceLookup again for themselves.
            String flag = ResourceLookup.current();
            // Model creation receives two static field values, modelsKey and a Function that maps
            // a Node2 to its BannerModel.
            Object[] modelsArgs = ReflectionHelper.args(ReflectionHelper.field(-3431606533621944954L, key).get(null),
                    ReflectionHelper.field(-3431578499265807096L, key).get(null), modelsKey,
                    (Function<Node2, BannerModel>) node -> {
                // The mapping uses its own fixed key and reads ResourceLookup on every call; it
                // creates the model through a factory object held in a field of this and, only
                // when that value is null and the model is also a Dispatcher, runs one more attach
                // step on it before returning.
                try {
                    long lambdaKey = 90072759589188L;
                    long attachKey = lambdaKey ^ 0x2afaacedcfb5L;
                    String lambdaFlag = ResourceLookup.current();
                    Object factory = ReflectionHelper.field(-2702619005793908304L, lambdaKey).get(this);
                    Object[] createArgs = ReflectionHelper.args(node);
                    Method createMethod = ReflectionHelper.method(-2840667113785674823L, lambdaKey);
                    Object created;
                    try {
                        created = createMethod.invoke(factory, createArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    BannerModel createdModel = (BannerModel) created;
                    String lambdaFlagCopy = lambdaFlag;
                    BannerModel returned;
                    attach: {
                        try {
                            returned = createdModel;
                            // A non-null value returns the new model as created, without the
                            // Dispatcher step.
                            if (lambdaFlagCopy != null) {
                                return returned;
                            }
                            if (!(returned instanceof Dispatcher)) {
                                break attach;
                            }
                        } catch (IllegalStateException stateError) {
                            throw sameException(stateError);
                        }
                        Dispatcher createdDispatcher = (Dispatcher) createdModel;
                        Object[] attachArgs = ReflectionHelper.args(attachKey);
                        Method attachMethod = ReflectionHelper.method(-2702271739112158606L, lambdaKey);
                        try {
                            // The attach call runs on the model itself with attachKey, and the
                            // same model object is returned afterwards.
                            attachMethod.invoke(createdDispatcher, attachArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    }
                    returned = createdModel;
                    return returned;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            Method putModelsMethod = ReflectionHelper.method(-3347203352471236060L, key);
            try {
                putModelsMethod.invoke(this, modelsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String flagCopy = flag;
            // The current Node2 is read from the object in the selection field, the same field
            // later used for the previous selection and for the SelectionState.
            Object selectionSource = ReflectionHelper.field(-3430674760310759139L, key).get(this);
            Object[] selectionArgs = ReflectionHelper.args(selectionHigh, selectionMiddle, (byte) selectionLow);
            Method selectionMethod = ReflectionHelper.method(-3370483843502477977L, key);
            Node2 selected;
            try {
                selected = (Node2) selectionMethod.invoke(selectionSource, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object plugins;
            // With a null ResourceLookup value: a null selection stores true under a static
            // property and then reads all values of the models source; a non-null selection looks
            // up its model, registers an account listener and a change listener on it as a
            // Dispatcher and, for a positive key, then reads all values too.
            collectPlugins: {
                listAll: {
                    IllegalStateException failure;
                    putFlag: {
                        Object dispatcherCandidate;
                        resolveDispatcher: {
                            IllegalStateException lookupFailure;
                            try {
                                dispatcherCandidate = selected;
                                if (flagCopy != null) {
                                    break resolveDispatcher;
                                }
                                // Nothing is selected, so listener setup is skipped and control
                                // goes to the step that stores true.
                                if (dispatcherCandidate == null) {
                                    break putFlag;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw sameException(e);
                                } catch (IllegalStateException rethrown) {
                                    lookupFailure = rethrown;
                                    throw sameException(lookupFailure);
                                }
                            }
                            try {
                                // The model for the selected node is looked up in the models
                                // source field and then treated as a Dispatcher, so the listeners
                                // below are attached to the selected node's model only.
                                Object modelsSource = ReflectionHelper.field(-3431675495060585554L, key).get(this);
                                Object[] lookupArgs = ReflectionHelper.args(selected);
                                Method lookupMethod = ReflectionHelper.method(-3274803799507289689L, key);
                                try {
                                    dispatcherCandidate = (Object) lookupMethod.invoke(modelsSource, lookupArgs);
                                    break resolveDispatcher;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException e) {
                                lookupFailure = e;
                            }
                            throw sameException(lookupFailure);
                        }
                        Dispatcher dispatcher = (Dispatcher) dispatcherCandidate;
                        try {
                            // The account listener receives a Pair of a ProductEntry and an
                            // AccountInfo and stores one boolean under a property read from a
                            // static field; it is registered with two static field values, the
                            // Consumer and accountListenerKey.
                            Object[] accountArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(-3319679430723341101L, key).get(null),
                                    ReflectionHelper.field(-3322352942363791982L, key).get(null), (Consumer<Pair>) pair -> {
                                try {
                                    long pairKey = 84846072137107L;
                                    long checkKey = pairKey ^ 0xd12e6e5b677L;
                                    int checkHigh = (int) (checkKey >>> 32);
                                    int checkMiddle = (int) (checkKey << 32 >>> 40);
                                    int checkLow = (int) (checkKey << 56 >>> 56);
                                    long detailsKey = pairKey ^ 0x187448c00a1fL;
                                    long putKey = pairKey ^ 0x14f43f1859a6L;
                                    int putHigh = (int) (putKey >>> 32);
                                    int putMiddle = (int) (putKey << 32 >>> 40);
                                    int putLow = (int) (putKey << 56 >>> 56);
                                    // Like the other listeners, this one uses a fixed key rather
                                    // than the one given to setUpModels, and it reads
                                    // ResourceLookup afresh on each event.
                                    String pairFlag = ResourceLookup.current();
                                    ProductEntry entry = (ProductEntry) pair.first;
                                    String pairFlagCopy = pairFlag;
                                    AccountInfo account = (AccountInfo) pair.second;
                                    ResourceLookup property;
                                    boolean present;
                                    // With a null ResourceLookup value: if the entry's check
                                    // returns true, present is account != null; if it returns
                                    // false, the entry's details are fetched and present is true
                                    // when those details or the account are non-null. Example:
                                    // check false, details null, account non-null gives true;
                                    // check true, account null gives false.
                                    decide: {
                                        IllegalStateException decideFailure;
                                        markPresent: {
                                            IllegalStateException checkFailure;
                                            rethrowCheck: {
                                                checkAccount: {
                                                    Object details;
                                                    resolveDetails: {
                                                        IllegalStateException detailsFailure;
                                                        try {
                                                            property = (ResourceLookup) ReflectionHelper
                                                                    .field(-8702415490449983731L, pairKey).get(null);
                                                            details = entry;
                                                            // With a non-null value the entry itself takes the
                                                            // place of the details, so present is true when the
                                                            // entry or the account is non-null.
                                                            if (pairFlagCopy != null) {
                                                                break resolveDetails;
                                                            }
                                                            Object[] checkArgs = ReflectionHelper.args(checkHigh, checkMiddle,
                                                                    (byte) checkLow);
                                                            Method checkMethod = ReflectionHelper.method(-8708467976737139155L,
                                                                    pairKey);
                                                            Object checkTarget = details;
                                                            boolean matched;
                                                            try {
                                                                matched = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                                                            } catch (InvocationTargetException invocationError) {
                                                                throw invocationError.getTargetException();
                                                            }
                                                            if (matched) {
                                                                break checkAccount;
                                                            }
                                                        } catch (IllegalStateException stateError) {
                                                            try {
                                                                throw sameException(stateError);
                                                            } catch (IllegalStateException rethrownError) {
                                                                detailsFailure = rethrownError;
                                                                throw sameException(detailsFailure);
                                                            }
                                                        }
                                                        // Details are fetched from the entry with detailsKey
                                                        // only after the check returned false.
                                                        try {
                                                            Object[] detailsArgs = ReflectionHelper.args(detailsKey);
                                                            Method detailsMethod = ReflectionHelper.method(-8707962838112535334L,
                                                                    pairKey);
                                                            try {
                                                                details = (Object) detailsMethod.invoke(entry, detailsArgs);
                                                                break resolveDetails;
                                                            } catch (InvocationTargetException invocationError) {
                                                                throw invocationError.getTargetException();
                                                            }
                                                        } catch (IllegalStateException stateError) {
                                                            detailsFailure = stateError;
                                                        }
                                                        throw sameException(detailsFailure);
                                                    }
                                                    try {
                                                        if (details != null) {
                                                            break markPresent;
                                                        }
                                                    } catch (IllegalStateException stateError) {
                                                        checkFailure = stateError;
                                                        break rethrowCheck;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (account != null) {
                                                            break markPresent;
                                                        }
                                                        present = false;
                                                        break decide;
                                                    } catch (IllegalStateException stateError) {
                                                        checkFailure = stateError;
                                                    }
                                                } catch (IllegalStateException stateError) {
                                                    decideFailure = stateError;
                                                    throw sameException(decideFailure);
                                                }
                                            }
                                            try {
                                                throw sameException(checkFailure);
                                            } catch (IllegalStateException stateError) {
                                                decideFailure = stateError;
                                                throw sameException(decideFailure);
                                            }
                                        }
                                        try {
                                            present = true;
                                            break decide;
                                        } catch (IllegalStateException stateError) {
                                            decideFailure = stateError;
                                        }
                                        throw sameException(decideFailure);
                                    }
                                    // The decision is written with a put method distinct from the
                                    // one used for the list properties, passing the boolean and
                                    // the split putKey.
                                    Object[] putArgs = ReflectionHelper.args(property, Boolean.valueOf(present), putHigh,
                                            putMiddle, (byte) putLow);
                                    Method putMethod = ReflectionHelper.method(-8672027675828781876L, pairKey);
                                    try {
                                        putMethod.invoke(this, putArgs);
                                        return;
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                } catch (Throwable undeclared) {
                                    throw sneakyThrow(undeclared);
                                }
                            }, accountListenerKey);
                            Method addAccountListener = ReflectionHelper.method(-3350179414585031447L, key);
                            try {
                                addAccountListener.invoke(dispatcher, accountArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The change listener forwards each ChangeEvent to a method on this
                            // together with a static field value and a split key, with no
                            // filtering of its own.
                            Object[] changeArgs = ReflectionHelper.args(changeListenerKey,
                                    ReflectionHelper.field(-3318063900079125121L, key).get(null), (Consumer<ChangeEvent>) event -> {
                                try {
                                    long eventKey = 35441883205574L;
                                    long notifyKey = eventKey ^ 0x79e5083e13f3L;
                                    Object[] notifyArgs = ReflectionHelper.args(
                                            ReflectionHelper.field(-3643468573950701085L, eventKey).get(null), event,
                                            (int) (notifyKey >>> 32), (int) (notifyKey << 32 >>> 40),
                                            (byte) (int) (notifyKey << 56 >>> 56));
                                    Method notifyMethod = ReflectionHelper.method(-3606352134553454951L, eventKey);
                                    try {
                                        notifyMethod.invoke(this, notifyArgs);
                                        return;
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                } catch (Throwable undeclared) {
                                    throw sneakyThrow(undeclared);
                                }
                            });
                            Method addChangeListener = ReflectionHelper.method(-3318703178582528674L, key);
                            try {
                                addChangeListener.invoke(dispatcher, changeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // plugins still holds the ResourceLookup value here; with a null value
                            // and a positive key control goes on to read all values of the models
                            // source.
                            plugins = flagCopy;
                            if (key <= 0L) {
                                break collectPlugins;
                            }
                            if (plugins == null) {
                                break listAll;
                            }
                        } catch (IllegalStateException e) {
                            failure = e;
                            throw sameException(failure);
                        }
                    }
                    // Reached when no node is selected: true is stored under a static property
                    // through the shared put method, and then all values are read.
                    try {
                        Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(-3318113897451658812L, key).get(null),
                                Boolean.valueOf(true), propertyHigh, propertyMiddle, (byte) propertyLow);
                        Method putFlagMethod = ReflectionHelper.method(-3355257571612415483L, key);
                        try {
                            putFlagMethod.invoke(this, flagArgs);
                            break listAll;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw sameException(failure);
                }
                // All values of the models source, read with no arguments; these become the
                // candidates below.
                Object modelsOwner = ReflectionHelper.field(-3431675495060585554L, key).get(this);
                Object[] valuesArgs = ReflectionHelper.noArgs();
                Method valuesMethod = ReflectionHelper.method(-3277630759778721986L, key);
                try {
                    plugins = valuesMethod.invoke(modelsOwner, valuesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The values are converted to a List by a static method; that list is stored as the
            // candidates property and is the list the selection logic below searches and falls
            // back on.
            Object[] listArgs = ReflectionHelper.args(plugins);
            Method listMethod = ReflectionHelper.method(-3431497168850071830L, key);
            List pluginList;
            try {
                pluginList = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List candidates = pluginList;
            Object[] putCandidatesArgs = ReflectionHelper.args(ReflectionHelper.field(-3431394586672792331L, key).get(null),
                    candidates, propertyHigh, propertyMiddle, (byte) propertyLow);
            Method putCandidatesMethod = ReflectionHelper.method(-3355257571612415483L, key);
            try {
                putCandidatesMethod.invoke(this, putCandidatesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The previously stored selection is read from the same selection source with
            // lastSelectionKey; the block below decides whether to keep, replace or fill it before
            // it is stored.
            Object lastSource = ReflectionHelper.field(-3430674760310759139L, key).get(this);
            Object[] lastArgs = ReflectionHelper.args(lastSelectionKey);
            Method lastMethod = ReflectionHelper.method(-3373134526305065176L, key);
            Node2 lastSelected;
            try {
                lastSelected = (Node2) lastMethod.invoke(lastSource, lastArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a positive key and a null value: a previous selection is kept if the candidates
            // contain it; if not, a static check decides whether it stays (false) or is replaced
            // by a default from a static field (true). Without a previous selection the current
            // one is used, else the first candidate, else null for an empty list. Example: no
            // previous selection, current null, candidates [A, B] stores A.
            storeSelection: {
                putSelection: {
                    IllegalStateException outerFailure;
                    IllegalStateException finalFailure;
                    rethrowOuter: {
                        IllegalStateException branchFailure;
                        rethrowBranch: {
                            checkInstalled: {
                                Node2 candidate;
                                String flagValue;
                                IllegalStateException fallbackFailure;
                                pickFallback: {
                                    try {
                                        // A non-null previous selection goes straight to the
                                        // containment test; otherwise the current selection
                                        // becomes the candidate.
                                        candidate = lastSelected;
                                        flagValue = flagCopy;
                                        if (key < 0L) {
                                            break pickFallback;
                                        }
                                        if (flagValue == null) {
                                            if (candidate != null) {
                                                break checkInstalled;
                                            }
                                            candidate = selected;
                                        }
                                    } catch (IllegalStateException e) {
                                        throw sameException(e);
                                    }
                                    try {
                                        flagValue = flagCopy;
                                    } catch (IllegalStateException e) {
                                        fallbackFailure = e;
                                        throw sameException(fallbackFailure);
                                    }
                                }
                                IllegalStateException firstFailure;
                                IllegalStateException readFailure;
                                rethrowFirst: {
                                    IllegalStateException checkFailure;
                                    rethrowCheck: {
                                        applyCandidate: {
                                            try {
                                                // A null candidate here means neither a previous nor
                                                // a current selection exists, so the first candidate
                                                // is tried instead; otherwise the current selection
                                                // is the one stored.
                                                if (flagValue == null) {
                                                    if (candidate == null) {
                                                        break applyCandidate;
                                                    }
                                                    candidate = selected;
                                                }
                                            } catch (IllegalStateException e) {
                                                fallbackFailure = e;
                                                throw sameException(fallbackFailure);
                                            }
                                            lastSelected = candidate;
                                            try {
                                                if (key <= 0L) {
                                                    break storeSelection;
                                                }
                                                if (flagCopy == null) {
                                                    break putSelection;
                                                }
                                            } catch (IllegalStateException e) {
                                                checkFailure = e;
                                                break rethrowCheck;
                                            }
                                        }
                                        takeFirst: {
                                            Object firstEntry;
                                            readFirst: {
                                                try {
                                                    try {
                                                        if (key < 0L) {
                                                            break takeFirst;
                                                        }
                                                        firstEntry = candidates;
                                                        if (flagCopy != null) {
                                                            break readFirst;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        checkFailure = e;
                                                        break rethrowCheck;
                                                    }
                                                    // Emptiness of the candidate list is asked through
                                                    // its own method; an empty list stores lastSelected,
                                                    // which is null on this path.
                                                    Object[] emptyArgs = ReflectionHelper.noArgs();
                                                    Method emptyMethod = ReflectionHelper.method(-3243016256484475754L, key);
                                                    Object emptyTarget = firstEntry;
                                                    boolean empty;
                                                    try {
                                                        empty = (Boolean) emptyMethod.invoke(emptyTarget, emptyArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (empty) {
                                                        break putSelection;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    firstFailure = e;
                                                    break rethrowFirst;
                                                }
                                                try {
                                                    // Element 0 of the candidate list becomes the
                                                    // selection; it is read only after the emptiness
                                                    // call returned false.
                                                    Object[] getArgs = ReflectionHelper.args(0);
                                                    Method getMethod = ReflectionHelper.method(-3299023578696288255L, key);
                                                    try {
                                                        firstEntry = (Object) getMethod.invoke(candidates, getArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (IllegalStateException e) {
                                                    readFailure = e;
                                                    throw sameException(readFailure);
                                                }
                                            }
                                            lastSelected = (Node2) firstEntry;
                                        }
                                        try {
                                            // With a positive key and a null value this goes on to
                                            // store the selection, while a non-positive key skips
                                            // storing it.
                                            if (key > 0L) {
                                                if (flagCopy != null) {
                                                    break checkInstalled;
                                                }
                                                break putSelection;
                                            }
                                            break storeSelection;
                                        } catch (IllegalStateException e) {
                                            branchFailure = e;
                                            break rethrowBranch;
                                        }
                                    }
                                    try {
                                        throw sameException(checkFailure);
                                    } catch (IllegalStateException e) {
                                        firstFailure = e;
                                    }
                                }
                                try {
                                    throw sameException(firstFailure);
                                } catch (IllegalStateException e) {
                                    readFailure = e;
                                }
                                throw sameException(readFailure);
                            }
                            Node2 chosen;
                            useDefault: {
                                boolean installed;
                                evaluate: {
                                    try {
                                        try {
                                            // Containment of the previous selection in the
                                            // candidate list is tested with the list's own method;
                                            // when it is contained the selection is stored
                                            // unchanged.
                                            Object[] containsArgs = ReflectionHelper.args(lastSelected);
                                            Method containsMethod = ReflectionHelper.method(-3277879752453577858L, key);
                                            try {
                                                installed = (Boolean) containsMethod.invoke(candidates, containsArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flagCopy != null) {
                                                break evaluate;
                                            }
                                        } catch (IllegalStateException e) {
                                            branchFailure = e;
                                            break rethrowBranch;
                                        }
                                        if (installed) {
                                            break putSelection;
                                        }
                                    } catch (IllegalStateException e) {
                                        outerFailure = e;
                                        break rethrowOuter;
                                    }
                                    try {
                                        chosen = lastSelected;
                                        if (flagCopy != null) {
                                            break useDefault;
                                        }
                                    } catch (IllegalStateException e) {
                                        finalFailure = e;
                                        throw sameException(finalFailure);
                                    }
                                    // Not among the candidates: a static method receives the node
                                    // between the int parts and the byte of the split
                                    // installedKey, and its Boolean decides whether the default
                                    // replaces it, with false keeping the previous selection.
                                    Node2 installedCandidate = chosen;
                                    Object[] installedArgs = ReflectionHelper.args(installedHigh, installedMiddle,
                                            installedCandidate, (byte) installedLow);
                                    Method installedMethod = ReflectionHelper.method(-3431361759023637030L, key);
                                    try {
                                        installed = (Boolean) installedMethod.invoke(null, installedArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (!installed) {
                                    break putSelection;
                                }
                                // The replacement is read from a static field and stored in place
                                // of the previous selection.
                                chosen = (Node2) ReflectionHelper.field(-3372457169127883012L, key).get(null);
                            }
                            lastSelected = chosen;
                            break putSelection;
                        }
                        try {
                            throw sameException(branchFailure);
                        } catch (IllegalStateException e) {
                            outerFailure = e;
                        }
                    }
                    try {
                        throw sameException(outerFailure);
                    } catch (IllegalStateException e) {
                        finalFailure = e;
                    }
                    throw sameException(finalFailure);
                }
                // Each path into this step stores lastSelected under the property from a static
                // field, the same field passed second when creating the models.
                Object[] putSelectionArgs = ReflectionHelper.args(ReflectionHelper.field(-3431578499265807096L, key).get(null),
                        lastSelected, propertyHigh, propertyMiddle, (byte) propertyLow);
                Method putSelectionMethod = ReflectionHelper.method(-3355257571612415483L, key);
                try {
                    putSelectionMethod.invoke(this, putSelectionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The SelectionState comes from the selection source with the split stateKey and is
            // used only for the binding below.
            Object stateSource = ReflectionHelper.field(-3430674760310759139L, key).get(this);
            Object[] stateArgs = ReflectionHelper.args(stateHigh, stateMiddle, (byte) stateLow);
            Method stateMethod = ReflectionHelper.method(-3431299611757716528L, key);
            SelectionState state;
            try {
                state = (SelectionState) stateMethod.invoke(stateSource, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SelectionState stateCopy = state;
            // A BannerModel is obtained from a method on this with modelKey and the static field
            // that was passed first when creating the models.
            Object[] modelArgs = ReflectionHelper.args(modelKey, ReflectionHelper.field(-3431606533621944954L, key).get(null));
            Method modelMethod = ReflectionHelper.method(-3330177419067988999L, key);
            Object modelResult;
            try {
                modelResult = modelMethod.invoke(this, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BannerModel model = (BannerModel) modelResult;
            register: {
                bindState: {
                    try {
                        // A non-null ResourceLookup value returns here, so neither the listener
                        // nor the final static call runs; a non-positive key skips only the
                        // binding and listener registration and still reaches the final call.
                        if (flagCopy != null) {
                            return;
                        }
                        if (key <= 0L) {
                            break register;
                        }
                        // Only a model that is also a Dispatcher is bound to the SelectionState;
                        // any other model goes straight to listener registration.
                        if (!(model instanceof Dispatcher)) {
                            break bindState;
                        }
                    } catch (IllegalStateException e) {
                        throw sameException(e);
                    }
                    Dispatcher modelDispatcher = (Dispatcher) model;
                    // bindKey carries the same value as propertyKey, so the binding receives the
                    // same split key as the property writes.
                    Object[] bindArgs = ReflectionHelper.args(ReflectionHelper.field(-3349836785115482374L, key).get(null),
                            stateCopy, bindHigh, bindMiddle, (byte) bindLow);
                    Method bindMethod = ReflectionHelper.method(-3317180126549102848L, key);
                    try {
                        bindMethod.invoke(modelDispatcher, bindArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The result listener is registered on this with listenerKey, equal to
                // changeListenerKey, and a static field value. For each BannerResult it first
                // binds a Context2 supplier into the result, then forwards the result to every
                // model returned by a registry in a field of this.
                Object[] listenerArgs = ReflectionHelper.args(listenerKey,
                        ReflectionHelper.field(-3319071061212457499L, key).get(null), (Consumer<BannerResult>) result -> {
                    try {
                        long resultKey = 52766863608172L;
                        long resultBindKey = resultKey ^ 0x3404fab65613L;
                        // The split key's byte comes after the Supplier in this argument list,
                        // unlike the int, int, byte order used elsewhere; the Supplier reads a
                        // Context2 from a static field each time it is called, with its own fixed
                        // key.
                        Object[] bindResultArgs = ReflectionHelper.args(
                                ReflectionHelper.field(5451238788788392915L, resultKey).get(null),
                                (int) (resultBindKey >>> 32), (int) (resultBindKey << 32 >>> 40),
                                (Supplier<Context2>) () -> {
                            try {
                                return (Context2) ReflectionHelper.field(7768961477413310547L, 79451624532454L).get(null);
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        }, (byte) (int) (resultBindKey << 56 >>> 56));
                        Method bindResultMethod = ReflectionHelper.method(5460296219162263925L, resultKey);
                        try {
                            bindResultMethod.invoke(result, bindResultArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        // The registry field is read when a result arrives, not when the listener
                        // is registered, so the forwarding goes to whatever collection the
                        // registry returns at that moment.
                        Object registry = ReflectionHelper.field(5356504280424569240L, resultKey).get(this);
                        Object[] registeredArgs = ReflectionHelper.noArgs();
                        Method registeredMethod = ReflectionHelper.method(5227905302907000880L, resultKey);
                        Collection collection;
                        try {
                            collection = (Collection) registeredMethod.invoke(registry, registeredArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        // Each registered model gets the result with a static field value and a
                        // split key; an exception from one model stops the forEach, so the models
                        // after it do not receive that result.
                        collection.forEach((Consumer<BannerModel>) registered -> {
                            try {
                                long forwardKey = 74447046246759L;
                                long forwardArgsKey = forwardKey ^ 0x1a6b715add52L;
                                Object[] forwardArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(273940224241944536L, forwardKey).get(null), result,
                                        (int) (forwardArgsKey >>> 32), (int) (forwardArgsKey << 32 >>> 40),
                                        (byte) (int) (forwardArgsKey << 56 >>> 56));
                                Method forwardMethod = ReflectionHelper.method(273157286179437885L, forwardKey);
                                try {
                                    forwardMethod.invoke(registered, forwardArgs);
                                    return;
                                } catch (InvocationTargetException forwardError) {
                                    throw forwardError.getTargetException();
                                }
                            } catch (Throwable undeclared) {
                                throw sneakyThrow(undeclared);
                            }
                        });
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                });
                Method addListenerMethod = ReflectionHelper.method(-3327610050963096403L, key);
                try {
                    addListenerMethod.invoke(this, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Final static call with this, finishKey and the object from the same field used as
            // the source of both list properties.
            Object[] finishArgs = ReflectionHelper.args(this, finishKey,
                    ReflectionHelper.field(-3430698099899195240L, key).get(this));
            Method finishMethod = ReflectionHelper.method(-3430821436089668163L, key);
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
     * Reports whether any descriptor in a list returned by a static method has a product code
     * matching the given node, testing each with matchesProductCode; the key arrives split, with
     * the node placed between the int parts and the byte.
     */
    private static boolean isPluginInstalled(@NotNull int keyHigh, int keyMiddle, @NotNull Node2 plugin, byte keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long pluginsKey = key ^ 0x126fb895f262L;
            try {
                // A null node first leads to a static method called with the value 4; if that
                // returns normally, the method carries on to the list.
                if (plugin == null) {
                    Object[] nullArgs = ReflectionHelper.args(4);
                    Method nullMethod = ReflectionHelper.method(-8092491546722419219L, key);
                    try {
                        nullMethod.invoke(null, nullArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw sameException(e);
            }
            Object[] pluginsArgs = ReflectionHelper.args(pluginsKey);
            Method pluginsMethod = ReflectionHelper.method(-8148693018264578343L, key);
            List plugins;
            try {
                plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.exists stops at the first matching descriptor and gives false for an
            // empty list.
            return ContainerUtil.exists(plugins, descriptor -> matchesProductCode(plugin, (IdeaPluginDescriptor) descriptor));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Opens a browser on a URL built by a ComponentFactory: the factory comes from an object in a
     * field, the node from a method on this, and a boolean from a second method on this that
     * receives the node. With a null ResourceLookup value the boolean is negated before it goes,
     * with the node, to the factory's URL method.
     */
    @Override
    public void openPluginPage(int keyHigh, int keyMiddle, byte keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
            long factoryKey = key ^ 0x4acb10cf64abL;
            long pluginKey = key ^ 0x5adafbf9a2e2L;
            long currentKey = key ^ 0x29d832398b43L;
            long urlKey = key ^ 0x48aaafcd87f5L;
            String flag = ResourceLookup.current();
            Object source = ReflectionHelper.field(8030603310453705047L, key).get(this);
            Object[] factoryArgs = ReflectionHelper.args(factoryKey);
            Method factoryMethod = ReflectionHelper.method(7914486013551667843L, key);
            ComponentFactory factory;
            try {
                factory = (ComponentFactory) factoryMethod.invoke(source, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentFactory factoryCopy = factory;
            String flagCopy = flag;
            // The node is obtained through this with pluginKey and a static field value rather
            // than being passed in by the caller.
            Object[] pluginArgs = ReflectionHelper.args(pluginKey, ReflectionHelper.field(8031275512071782940L, key).get(null));
            Method pluginMethod = ReflectionHelper.method(7988420675295337709L, key);
            Object pluginResult;
            try {
                pluginResult = pluginMethod.invoke(this, pluginArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Node2 plugin = (Node2) pluginResult;
            boolean current;
            try {
                Object[] currentArgs = ReflectionHelper.args(currentKey, plugin);
                Method currentMethod = ReflectionHelper.method(8030551207465831003L, key);
                try {
                    current = (Boolean) currentMethod.invoke(this, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Negation happens only with a null value: a true result passes false to the URL
                // method, and the other way round.
                if (flagCopy == null) {
                    current = !current;
                }
            } catch (IllegalStateException e) {
                throw sameException(e);
            }
            Object[] urlArgs = ReflectionHelper.args(urlKey, plugin, current);
            Method urlMethod = ReflectionHelper.method(7946693852809030948L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(factoryCopy, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // BrowserUtil.browse runs on the calling thread here, unlike openHelpPage, which wraps
            // the same step in a Runnable.
            BrowserUtil.browse(url);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns whether the given node equals the node currently selected in a source object read
     * from a field; the node is checked against null only when the ResourceLookup value is null,
     * by calling a static method with the value 5.
     */
    private boolean isSameKey(@NotNull long key, @NotNull Node2 plugin) {
        try {
            long selectionKey = key ^ 0x60f9d0418d53L;
            int selectionHigh = (int) (selectionKey >>> 32);
            int selectionMiddle = (int) (selectionKey << 32 >>> 40);
            int selectionLow = (int) (selectionKey << 56 >>> 56);
            String flag = ResourceLookup.current();
            Node2 checked;
            resolve: {
                nullCheck: {
                    IllegalStateException failure;
                    try {
                        checked = plugin;
                        if (flag != null) {
                            break resolve;
                        }
                        if (checked != null) {
                            break nullCheck;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw sameException(e);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw sameException(failure);
                        }
                    }
                    try {
                        Object[] nullArgs = ReflectionHelper.args(5);
                        Method nullMethod = ReflectionHelper.method(-2003642825035196819L, key);
                        try {
                            nullMethod.invoke(null, nullArgs);
                            break nullCheck;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        failure = e;
                    }
                    throw sameException(failure);
                }
                checked = plugin;
            }
            Object source = ReflectionHelper.field(-2002793772834925238L, key).get(this);
            Object[] selectionArgs = ReflectionHelper.args(selectionHigh, selectionMiddle, (byte) selectionLow);
            Method selectionMethod = ReflectionHelper.method(-1914368375604160208L, key);
            Node2 selected;
            try {
                selected = (Node2) selectionMethod.invoke(source, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Equality is decided by the given node's equals method against the current selection.
            return checked.equals(selected);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Compares the descriptor's product code with a code taken from the node, through a static
     * comparison method whose Boolean is returned. It uses a fixed key, so it needs no key from
     * its caller and can run inside the ContainerUtil.exists lambda.
     */
    private static boolean matchesProductCode(Node2 plugin, IdeaPluginDescriptor descriptor) {
        try {
            long key = 54609159793840L;
            long codeKey = key ^ 0x4b0a67df0465L;
            int codeHigh = (int) (codeKey >>> 32);
            int codeMiddle = (int) (codeKey << 32 >>> 40);
            int codeLow = (int) (codeKey << 56 >>> 56);
            String productCode = descriptor.getProductCode();
            Object[] codeArgs = ReflectionHelper.args(codeHigh, codeMiddle, (byte) codeLow);
            Method codeMethod = ReflectionHelper.method(3259911636733242475L, key);
            Object pluginCode;
            try {
                pluginCode = codeMethod.invoke(plugin, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] compareArgs = ReflectionHelper.args(productCode, pluginCode);
            Method compareMethod = ReflectionHelper.method(3250792366030528979L, key);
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
     * Builds and throws an IllegalArgumentException for a null argument at the given index. A
     * decoded format string is filled with three decoded values: the first chosen per index 0 to
     * 5, the second the same for every index, and the third shared by 0 to 3 with separate texts
     * for 4 and 5. The direct calls in this class pass 0 to 3.
     */
    private static void throwNullArgument(int index) {
        long key = 68892511507451L;
        String flag = ResourceLookup.current();
        String format;
        Object[] formatArgs;
        nameFilled: {
            IllegalStateException failure5;
            toNameCase5: {
                IllegalStateException failure4;
                rethrowName4: {
                    toNameCase4: {
                        IllegalStateException failure3;
                        rethrowName3: {
                            toNameCase3: {
                                IllegalStateException failure2;
                                rethrowName2: {
                                    toNameCase2: {
                                        IllegalStateException failure1;
                                        rethrowName1: {
                                            toNameCase1: {
                                                IllegalStateException failure0;
                                                rethrowName0: {
                                                    try {
                                                        format = decode(1236121170 - 27910, -1236121170 - -(char) -26414,
                                                                (int) key);
                                                        formatArgs = new Object[3];
                                                        // With a non-null ResourceLookup value the name slot
                                                        // is skipped, and later the third slot too, so only
                                                        // formatArgs[1] is filled and the other two stay
                                                        // null.
                                                        if (flag != null) {
                                                            break nameFilled;
                                                        }
                                                        // Indices 1 to 5 jump to their own blocks; 0 and any
                                                        // other value stay here and take the text decoded
                                                        // just below. Example: index 3 breaks out of
                                                        // toNameCase3, fills slot 0 in the block following
                                                        // it and then leaves through nameFilled.
                                                        switch (index) {
                                                            case 1:
                                                                break toNameCase1;
                                                            case 2:
                                                                break toNameCase2;
                                                            case 3:
                                                                break toNameCase3;
                                                            case 4:
                                                                break toNameCase4;
                                                            case 5:
                                                                break toNameCase5;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        try {
                                                            throw sameException(e);
                                                        } catch (IllegalStateException rethrown) {
                                                            failure0 = rethrown;
                                                            break rethrowName0;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[0] = decode(1236121170 - 27907, -1236121170 - -(char) -32750,
                                                                    (int) key);
                                                            if (flag != null) {
                                                                break toNameCase1;
                                                            }
                                                            break nameFilled;
                                                        } catch (IllegalStateException e) {
                                                            failure0 = e;
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        failure1 = e;
                                                        break rethrowName1;
                                                    }
                                                }
                                                try {
                                                    throw sameException(failure0);
                                                } catch (IllegalStateException e) {
                                                    failure1 = e;
                                                    break rethrowName1;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = decode(1236121170 - 27908, -1236121170 - -22004, (int) key);
                                                    if (flag != null) {
                                                        break toNameCase2;
                                                    }
                                                    break nameFilled;
                                                } catch (IllegalStateException e) {
                                                    failure1 = e;
                                                }
                                            } catch (IllegalStateException e) {
                                                failure2 = e;
                                                break rethrowName2;
                                            }
                                        }
                                        try {
                                            throw sameException(failure1);
                                        } catch (IllegalStateException e) {
                                            failure2 = e;
                                            break rethrowName2;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = decode(1236121170 - 27913, -1236121170 - -19540, (int) key);
                                            if (flag != null) {
                                                break toNameCase3;
                                            }
                                            break nameFilled;
                                        } catch (IllegalStateException e) {
                                            failure2 = e;
                                        }
                                    } catch (IllegalStateException e) {
                                        failure3 = e;
                                        break rethrowName3;
                                    }
                                }
                                try {
                                    throw sameException(failure2);
                                } catch (IllegalStateException e) {
                                    failure3 = e;
                                    break rethrowName3;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = decode(1236121170 - 27914, 1236121170 - (char) -20099, (int) key);
                                    if (flag != null) {
                                        break toNameCase4;
                                    }
                                    break nameFilled;
                                } catch (IllegalStateException e) {
                                    failure3 = e;
                                }
                            } catch (IllegalStateException e) {
                                failure4 = e;
                                break rethrowName4;
                            }
                        }
                        try {
                            throw sameException(failure3);
                        } catch (IllegalStateException e) {
                            failure4 = e;
                            break rethrowName4;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = decode(1236121170 - 27911, -1236121170 - -(char) -22746, (int) key);
                            if (flag != null) {
                                break toNameCase5;
                            }
                            break nameFilled;
                        } catch (IllegalStateException e) {
                            failure4 = e;
                        }
                    } catch (IllegalStateException e) {
                        failure5 = e;
                        throw sameException(failure5);
                    }
                }
                try {
                    throw sameException(failure4);
                } catch (IllegalStateException e) {
                    failure5 = e;
                    throw sameException(failure5);
                }
            }
            try {
                formatArgs[0] = decode(1236121170 - 27912, 1236121170 - 16416, (int) key);
                break nameFilled;
            } catch (IllegalStateException e) {
                failure5 = e;
            }
            throw sameException(failure5);
        }
        kindFilled: {
            IllegalStateException kindFailure2;
            toKindCase5: {
                IllegalStateException kindFailure1;
                rethrowKind1: {
                    toKindCase4: {
                        IllegalStateException kindFailure0;
                        rethrowKind0: {
                            try {
                                formatArgs[1] = decode(1236121170 - 27917, -1236121170 - -(char) -31251, (int) key);
                                if (flag != null) {
                                    break kindFilled;
                                }
                                // This second switch only separates 4 and 5; every other index
                                // takes the shared third value decoded below.
                                switch (index) {
                                    case 4:
                                        break toKindCase4;
                                    case 5:
                                        break toKindCase5;
                                    default:
                                        break;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw sameException(e);
                                } catch (IllegalStateException rethrown) {
                                    kindFailure0 = rethrown;
                                    break rethrowKind0;
                                }
                            }
                            try {
                                try {
                                    formatArgs[2] = decode(1236121170 - 27918, 1236121170 - (char) -21600, (int) key);
                                    if (flag != null) {
                                        break toKindCase4;
                                    }
                                    break kindFilled;
                                } catch (IllegalStateException e) {
                                    kindFailure0 = e;
                                }
                            } catch (IllegalStateException e) {
                                kindFailure1 = e;
                                break rethrowKind1;
                            }
                        }
                        try {
                            throw sameException(kindFailure0);
                        } catch (IllegalStateException e) {
                            kindFailure1 = e;
                            break rethrowKind1;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = decode(1236121170 - 27915, 1236121170 - (char) -19448, (int) key);
                            if (flag != null) {
                                break toKindCase5;
                            }
                            break kindFilled;
                        } catch (IllegalStateException e) {
                            kindFailure1 = e;
                        }
                    } catch (IllegalStateException e) {
                        kindFailure2 = e;
                        throw sameException(kindFailure2);
                    }
                }
                try {
                    throw sameException(kindFailure1);
                } catch (IllegalStateException e) {
                    kindFailure2 = e;
                    throw sameException(kindFailure2);
                }
            }
            try {
                formatArgs[2] = decode(1236121170 - 27916, 1236121170 - 29191, (int) key);
                break kindFilled;
            } catch (IllegalStateException e) {
                kindFailure2 = e;
            }
            throw sameException(kindFailure2);
        }
        // String.format fills the decoded format with the three values; the exception is thrown
        // directly rather than through sneakyThrow.
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so the handlers that route an IllegalStateException through
     * it throw the very same object with its original stack trace.
     */
    private static IllegalStateException sameException(IllegalStateException e) {
        return e;
    }

    // Decodes and caches one of the encrypted string constants.
    private static String decode(int indexPart, int keyPart, int salt) {
        // The slot index mixes indexPart with the low 32 bits of the caller's key and a constant,
        // keeping 16 bits; it has to land within the twelve slots or the array access fails.
        int index = (indexPart ^ salt ^ 0x5ab6) & 0xffff;
        // Only the first request for a slot decodes; the interned result is kept in decodedStrings
        // and later calls return it directly.
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int seed;
            // The low byte of the first character selects a seed from a fixed 256-way table; the
            // seed is subtracted from both key bytes below.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 186;
                    break;
                case 1:
                    seed = 140;
                    break;
                case 2:
                    seed = 157;
                    break;
                case 3:
                    seed = 159;
                    break;
                case 4:
                    seed = 236;
                    break;
                case 5:
                    seed = 225;
                    break;
                case 6:
                    seed = 69;
                    break;
                case 7:
                    seed = 130;
                    break;
                case 8:
                    seed = 41;
                    break;
                case 9:
                    seed = 51;
                    break;
                case 10:
                    seed = 164;
                    break;
                case 11:
                    seed = 230;
                    break;
                case 12:
                    seed = 203;
                    break;
                case 13:
                    seed = 76;
                    break;
                case 14:
                    seed = 52;
                    break;
                case 15:
                    seed = 77;
                    break;
                case 16:
                    seed = 217;
                    break;
                case 17:
                    seed = 249;
                    break;
                case 18:
                    seed = 182;
                    break;
                case 19:
                    seed = 62;
                    break;
                case 20:
                    seed = 160;
                    break;
                case 21:
                    seed = 211;
                    break;
                case 22:
                    seed = 251;
                    break;
                case 23:
                    seed = 16;
                    break;
                case 24:
                    seed = 165;
                    break;
                case 25:
                    seed = 104;
                    break;
                case 26:
                    seed = 189;
                    break;
                case 27:
                    seed = 183;
                    break;
                case 28:
                    seed = 13;
                    break;
                case 29:
                    seed = 102;
                    break;
                case 30:
                    seed = 231;
                    break;
                case 31:
                    seed = 29;
                    break;
                case 32:
                    seed = 204;
                    break;
                case 33:
                    seed = 27;
                    break;
                case 34:
                    seed = 241;
                    break;
                case 35:
                    seed = 132;
                    break;
                case 36:
                    seed = 11;
                    break;
                case 37:
                    seed = 190;
                    break;
                case 38:
                    seed = 97;
                    break;
                case 39:
                    seed = 245;
                    break;
                case 40:
                    seed = 28;
                    break;
                case 41:
                    seed = 37;
                    break;
                case 42:
                    seed = 205;
                    break;
                case 43:
                    seed = 129;
                    break;
                case 44:
                    seed = 136;
                    break;
                case 45:
                    seed = 103;
                    break;
                case 46:
                    seed = 116;
                    break;
                case 47:
                    seed = 66;
                    break;
                case 48:
                    seed = 141;
                    break;
                case 49:
                    seed = 21;
                    break;
                case 50:
                    seed = 45;
                    break;
                case 51:
                    seed = 220;
                    break;
                case 52:
                    seed = 135;
                    break;
                case 53:
                    seed = 3;
                    break;
                case 54:
                    seed = 112;
                    break;
                case 55:
                    seed = 92;
                    break;
                case 56:
                    seed = 137;
                    break;
                case 57:
                    seed = 206;
                    break;
                case 58:
                    seed = 243;
                    break;
                case 59:
                    seed = 221;
                    break;
                case 60:
                    seed = 24;
                    break;
                case 61:
                    seed = 228;
                    break;
                case 62:
                    seed = 195;
                    break;
                case 63:
                    seed = 53;
                    break;
                case 64:
                    seed = 119;
                    break;
                case 65:
                    seed = 96;
                    break;
                case 66:
                    seed = 46;
                    break;
                case 67:
                    seed = 120;
                    break;
                case 68:
                    seed = 106;
                    break;
                case 69:
                    seed = 61;
                    break;
                case 70:
                    seed = 36;
                    break;
                case 71:
                    seed = 207;
                    break;
                case 72:
                    seed = 242;
                    break;
                case 73:
                    seed = 30;
                    break;
                case 74:
                    seed = 64;
                    break;
                case 75:
                    seed = 187;
                    break;
                case 76:
                    seed = 90;
                    break;
                case 77:
                    seed = 237;
                    break;
                case 78:
                    seed = 85;
                    break;
                case 79:
                    seed = 215;
                    break;
                case 80:
                    seed = 244;
                    break;
                case 81:
                    seed = 83;
                    break;
                case 82:
                    seed = 54;
                    break;
                case 83:
                    seed = 94;
                    break;
                case 84:
                    seed = 1;
                    break;
                case 85:
                    seed = 198;
                    break;
                case 86:
                    seed = 44;
                    break;
                case 87:
                    seed = 153;
                    break;
                case 88:
                    seed = 227;
                    break;
                case 89:
                    seed = 235;
                    break;
                case 90:
                    seed = 74;
                    break;
                case 91:
                    seed = 151;
                    break;
                case 92:
                    seed = 253;
                    break;
                case 93:
                    seed = 178;
                    break;
                case 94:
                    seed = 175;
                    break;
                case 95:
                    seed = 171;
                    break;
                case 96:
                    seed = 200;
                    break;
                case 97:
                    seed = 8;
                    break;
                case 98:
                    seed = 122;
                    break;
                case 99:
                    seed = 5;
                    break;
                case 100:
                    seed = 87;
                    break;
                case 101:
                    seed = 162;
                    break;
                case 102:
                    seed = 14;
                    break;
                case 103:
                    seed = 192;
                    break;
                case 104:
                    seed = 40;
                    break;
                case 105:
                    seed = 22;
                    break;
                case 106:
                    seed = 224;
                    break;
                case 107:
                    seed = 210;
                    break;
                case 108:
                    seed = 218;
                    break;
                case 109:
                    seed = 128;
                    break;
                case 110:
                    seed = 169;
                    break;
                case 111:
                    seed = 57;
                    break;
                case 112:
                    seed = 138;
                    break;
                case 113:
                    seed = 126;
                    break;
                case 114:
                    seed = 144;
                    break;
                case 115:
                    seed = 108;
                    break;
                case 116:
                    seed = 167;
                    break;
                case 117:
                    seed = 149;
                    break;
                case 118:
                    seed = 34;
                    break;
                case 119:
                    seed = 156;
                    break;
                case 120:
                    seed = 71;
                    break;
                case 121:
                    seed = 158;
                    break;
                case 122:
                    seed = 191;
                    break;
                case 123:
                    seed = 38;
                    break;
                case 124:
                    seed = 7;
                    break;
                case 125:
                    seed = 247;
                    break;
                case 126:
                    seed = 105;
                    break;
                case 127:
                    seed = 248;
                    break;
                case 128:
                    seed = 86;
                    break;
                case 129:
                    seed = 174;
                    break;
                case 130:
                    seed = 95;
                    break;
                case 131:
                    seed = 255;
                    break;
                case 132:
                    seed = 117;
                    break;
                case 133:
                    seed = 176;
                    break;
                case 134:
                    seed = 233;
                    break;
                case 135:
                    seed = 70;
                    break;
                case 136:
                    seed = 43;
                    break;
                case 137:
                    seed = 35;
                    break;
                case 138:
                    seed = 107;
                    break;
                case 139:
                    seed = 84;
                    break;
                case 140:
                    seed = 72;
                    break;
                case 141:
                    seed = 199;
                    break;
                case 142:
                    seed = 238;
                    break;
                case 143:
                    seed = 226;
                    break;
                case 144:
                    seed = 173;
                    break;
                case 145:
                    seed = 148;
                    break;
                case 146:
                    seed = 223;
                    break;
                case 147:
                    seed = 60;
                    break;
                case 148:
                    seed = 75;
                    break;
                case 149:
                    seed = 26;
                    break;
                case 150:
                    seed = 121;
                    break;
                case 151:
                    seed = 80;
                    break;
                case 152:
                    seed = 172;
                    break;
                case 153:
                    seed = 194;
                    break;
                case 154:
                    seed = 209;
                    break;
                case 155:
                    seed = 89;
                    break;
                case 156:
                    seed = 240;
                    break;
                case 157:
                    seed = 110;
                    break;
                case 158:
                    seed = 101;
                    break;
                case 159:
                    seed = 59;
                    break;
                case 160:
                    seed = 15;
                    break;
                case 161:
                    seed = 142;
                    break;
                case 162:
                    seed = 161;
                    break;
                case 163:
                    seed = 91;
                    break;
                case 164:
                    seed = 49;
                    break;
                case 165:
                    seed = 82;
                    break;
                case 166:
                    seed = 68;
                    break;
                case 167:
                    seed = 180;
                    break;
                case 168:
                    seed = 139;
                    break;
                case 169:
                    seed = 219;
                    break;
                case 170:
                    seed = 166;
                    break;
                case 171:
                    seed = 214;
                    break;
                case 172:
                    seed = 201;
                    break;
                case 173:
                    seed = 202;
                    break;
                case 174:
                    seed = 23;
                    break;
                case 175:
                    seed = 133;
                    break;
                case 176:
                    seed = 47;
                    break;
                case 177:
                    seed = 0;
                    break;
                case 178:
                    seed = 10;
                    break;
                case 179:
                    seed = 170;
                    break;
                case 180:
                    seed = 115;
                    break;
                case 181:
                    seed = 184;
                    break;
                case 182:
                    seed = 109;
                    break;
                case 183:
                    seed = 78;
                    break;
                case 184:
                    seed = 4;
                    break;
                case 185:
                    seed = 145;
                    break;
                case 186:
                    seed = 246;
                    break;
                case 187:
                    seed = 222;
                    break;
                case 188:
                    seed = 33;
                    break;
                case 189:
                    seed = 100;
                    break;
                case 190:
                    seed = 58;
                    break;
                case 191:
                    seed = 134;
                    break;
                case 192:
                    seed = 239;
                    break;
                case 193:
                    seed = 216;
                    break;
                case 194:
                    seed = 99;
                    break;
                case 195:
                    seed = 56;
                    break;
                case 196:
                    seed = 250;
                    break;
                case 197:
                    seed = 212;
                    break;
                case 198:
                    seed = 113;
                    break;
                case 199:
                    seed = 6;
                    break;
                case 200:
                    seed = 196;
                    break;
                case 201:
                    seed = 63;
                    break;
                case 202:
                    seed = 12;
                    break;
                case 203:
                    seed = 67;
                    break;
                case 204:
                    seed = 254;
                    break;
                case 205:
                    seed = 197;
                    break;
                case 206:
                    seed = 179;
                    break;
                case 207:
                    seed = 114;
                    break;
                case 208:
                    seed = 19;
                    break;
                case 209:
                    seed = 118;
                    break;
                case 210:
                    seed = 229;
                    break;
                case 211:
                    seed = 232;
                    break;
                case 212:
                    seed = 181;
                    break;
                case 213:
                    seed = 48;
                    break;
                case 214:
                    seed = 146;
                    break;
                case 215:
                    seed = 168;
                    break;
                case 216:
                    seed = 81;
                    break;
                case 217:
                    seed = 93;
                    break;
                case 218:
                    seed = 152;
                    break;
                case 219:
                    seed = 2;
                    break;
                case 220:
                    seed = 252;
                    break;
                case 221:
                    seed = 123;
                    break;
                case 222:
                    seed = 188;
                    break;
                case 223:
                    seed = 32;
                    break;
                case 224:
                    seed = 50;
                    break;
                case 225:
                    seed = 20;
                    break;
                case 226:
                    seed = 17;
                    break;
                case 227:
                    seed = 213;
                    break;
                case 228:
                    seed = 234;
                    break;
                case 229:
                    seed = 150;
                    break;
                case 230:
                    seed = 154;
                    break;
                case 231:
                    seed = 42;
                    break;
                case 232:
                    seed = 185;
                    break;
                case 233:
                    seed = 88;
                    break;
                case 234:
                    seed = 73;
                    break;
                case 235:
                    seed = 163;
                    break;
                case 236:
                    seed = 39;
                    break;
                case 237:
                    seed = 208;
                    break;
                case 238:
                    seed = 55;
                    break;
                case 239:
                    seed = 131;
                    break;
                case 240:
                    seed = 125;
                    break;
                case 241:
                    seed = 143;
                    break;
                case 242:
                    seed = 65;
                    break;
                case 243:
                    seed = 18;
                    break;
                case 244:
                    seed = 147;
                    break;
                case 245:
                    seed = 31;
                    break;
                case 246:
                    seed = 111;
                    break;
                case 247:
                    seed = 193;
                    break;
                case 248:
                    seed = 177;
                    break;
                case 249:
                    seed = 9;
                    break;
                case 250:
                    seed = 155;
                    break;
                case 251:
                    seed = 79;
                    break;
                case 252:
                    seed = 124;
                    break;
                case 253:
                    seed = 25;
                    break;
                case 254:
                    seed = 127;
                    break;
                default:
                    seed = 98;
                    break;
            }
            int offset = seed;
            int mixed;
            // evenKey is the low byte of keyPart XOR salt minus the seed, wrapped into 0 to 255;
            // for example a low byte of 10 and a seed of 50 give -40, which becomes 216.
            int evenKey = ((mixed = keyPart ^ salt) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is built the same way from bits 8 to 15 of the same mix, so even and odd
            // positions start from different key bytes.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even indices use evenKey and those at odd indices use oddKey; after
            // each use the key is rotated right by 3 within 8 bits and XORed with the character
            // just decoded, so each output depends on all earlier characters of the same parity.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // Example rotation: evenKey 11 is 00001011 in binary; 11 >>> 3 is 1 and 11 <<
                    // 5 is 352, their OR masked to 8 bits is 97, and that is then XORed with the
                    // decoded character.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned, so every caller asking for the same slot receives the identical String
            // instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown as it is; at
        // each call site T is inferred as RuntimeException, which is why no method here declares
        // the checked exceptions it passes on.
        throw (T) thrown;
    }
}
