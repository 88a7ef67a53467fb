/*
 * Runs a consent presenter whose work is done almost entirely through reflection. Each method XORs
 * its long key argument with a fixed constant and passes numeric ids plus a key to Reflector,
 * which resolves the fields and methods to read or call, so the real targets are only fixed at run
 * time. reload stores the task it starts in a field, after making a call with true on an
 * unfinished previous task. refresh does the same task check and then feeds fresh state, true and
 * a derived key into a three-argument method on this; bind does the same with a given result and
 * false. fireChange, which takes those three parameters, updates items, notifies two observer
 * collections and may set a boolean field. Display text comes from IdeBundle using keys from an
 * 18-entry string table that the static initializer unpacks and decode decodes lazily.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.core.ConsentResult;
import com.intellij.ide.consent.core.Holder;
import com.intellij.ide.reflect.ProxyException;
import com.intellij.ide.consent.core.Reflector;
import com.intellij.ide.consent.core.Request;
import com.intellij.ide.consent2.ConsentRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State sits in the fields below, but most methods reach fields and methods only through Reflector
 * lookups built from an id and the long key the caller passes, so that key decides what every
 * lookup finds. Checked and unchecked failures alike leave each method unchanged through rethrow.
 */
public class ReflectivePresenter extends AbstractPresenter {

    /**
     * The constructor takes a raw Holder, so nothing checks that its contents really are
     * ConsentRecord values; the caller has to supply one that holds them.
     */
    @NotNull
    private final Holder<ConsentRecord> listeners;
    /**
     * Fixed at construction. isReadOnly returns a boolean field found through a keyed lookup, not
     * a plain read of this field.
     */
    private final boolean readOnly;
    /**
     * Optional name given at construction; it may be null.
     */
    @Nullable
    private final String label;
    private boolean dirty;
    private Future<?> pendingTask;
    /**
     * Set once by the static initializer to the 18 packed strings that decode turns into text on
     * demand. decode indexes it directly, so any slot it computes has to lie in 0 to 17.
     */
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings. Slot i stays null until decode first produces entry i, and from
     * then on the same interned string is returned for it.
     */
    private static final String[] decodedCache;

    // Unpacks the string table that decode() reads from.
    static {
        // Eighteen slots, the same size as decodedCache. count is the next free slot and grows by
        // one for each unpacked chunk.
        String[] decoded = new String[18];
        int count = 0;
        // The table is read from two packed sources in turn. Each chunk is preceded by one char
        // that gives its length, so offset points at that length char just before it is
        // incremented.
        String source = "";
        int sourceLength = ""
                .length();
        // The first chunk is 36 chars long, the value of '$'. Every later length is read from the
        // char that follows the previous chunk.
        char chunkLength = '$';
        int offset = -1;
        // Each pass of this loop takes one chunk of the first source with key 19 and mode -1. Mode
        // -1 takes the default branch of the switch below, which keeps reading the first source
        // until it is used up.
        outer: while (true) {
            int key = 19;
            offset++;
            // offset++ steps past the length char, so the chunk begins right after it and spans
            // chunkLength chars.
            String chunk = source.substring(offset, offset + chunkLength);
            int mode = -1;
            // Decodes the current chunk in place. The inner loops move position from 0 up to the
            // chunk length and alternate between an end check (pending set) and one XOR step
            // (pending clear).
            while (true) {
                int currentMode = mode;
                int unusedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                // A one-char chunk skips the first end check and goes straight to decoding. Longer
                // chunks check first, which changes nothing because position is still 0.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        char[] pendingBuffer = buffer;
                        int pendingKey = keyCopy;
                        limit = remaining;
                        // Once position reaches the chunk length, every char has been transformed.
                        // The finished string is then interned and stored in the next slot.
                        if (remaining <= position) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            // Mode 0 means the second source is being read. Mode -1, which takes
                            // the default branch, means the first.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moves offset past the chunk just stored. If more input
                                    // remains, the char there is the next chunk length and the
                                    // loop goes on in the second source with key 62.
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    // Both sources are used up, so the table is published and
                                    // decode's cache is created empty with the same 18 slots.
                                    encodedStrings = decoded;
                                    decodedCache = new String[18];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    // More of the first source remains. The next length char is
                                    // read and the outer loop restarts, which moves offset past
                                    // that char and resets the key to 19.
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    // The first source is finished, so reading switches to the
                                    // second source, whose first chunk is 17 chars long. offset is
                                    // set to -1 so that the increment below lands on 0.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0011';
                                    offset = -1;
                                    break;
                            }
                            // Sets up the next chunk for mode 0 with key 62. The break leaves only
                            // the innermost loop, so the enclosing loop decodes that chunk next
                            // with currentMode 0.
                            key = 62;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    // One XOR step on the char at position, which then moves position forward by
                    // one.
                    int keyValue = keyCopy;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] targetCopy = target;
                        int indexCopy = index;
                        int keyPart = keyValue;
                        char original = target[index];
                        int mask;
                        // Each char is XORed with key ^ mask, where the mask cycles through seven
                        // values by position mod 7. For example, with key 19 at position 9, 9 mod
                        // 7 is 2, the mask is 97, and the char is XORed with 19 ^ 97 = 114.
                        switch (position % 7) {
                            case 0:
                                mask = 47;
                                break;
                            case 1:
                                mask = 18;
                                break;
                            case 2:
                                mask = 97;
                                break;
                            case 3:
                                mask = 40;
                                break;
                            case 4:
                                mask = 54;
                                break;
                            case 5:
                                mask = 126;
                                break;
                            default:
                                mask = 32;
                                break;
                        }
                        targetCopy[indexCopy] = (char) (original ^ (keyPart ^ mask));
                        position++;
                        // The keys set here are only 19 and 62, both nonzero, so every step goes
                        // back to the end check after one char.
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        keyValue = keyCopy;
                        target = buffer;
                        index = keyCopy;
                    }
                }
            }
        }
    }

    /**
     * Hands the controller to AbstractPresenter and keeps the listeners Holder, the read-only flag
     * and the optional label.
     */
    public ReflectivePresenter(ConsentController controller,
                               @NotNull final long key,
                               @NotNull final Holder listeners, @Nullable final boolean isReadOnly, @Nullable final String name) {
        super(controller);
        this.listeners = listeners;
        readOnly = isReadOnly;
        label = name;
    }

    /**
     * Reads a field of this through a keyed lookup, then calls a keyed method on the value it
     * holds with the derived key split into a char, an int and a char. The String result is
     * returned as it is and may be null.
     */
    @Nullable
    public String describe(long key) {
        try {
            // The key is XORed with a per-method constant and split into three parts: high is the
            // top 16 bits, middle is bits 16 to 47, and low is the bottom 16 bits. For
            // 0x0001000000020003 that gives high 1, middle 2 and low 3; isDirty and isReadOnly
            // rebuild the long from such a triple.
            long derivedKey = key ^ 0x25db78fe0e85L;
            int high = (int) (derivedKey >>> 48);
            int middle = (int) (derivedKey << 16 >>> 32);
            int low = (int) (derivedKey << 48 >>> 48);
            Object target = Reflector.field(6099690438159948118L, key).get(this);
            Object[] arguments = Reflector.args((char) high, middle, (char) low);
            Method method = Reflector.method(6060882231170131586L, key);
            try {
                // Method.invoke wraps whatever the target throws in InvocationTargetException. The
                // catch unwraps it so callers see the original exception, and the outer catch
                // passes it on through rethrow without wrapping it again. Every reflective call in
                // this class follows this pattern.
                return (String) method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Calls a keyed method on this with the result, false and a derived key, which is the
     * parameter shape of fireChange. refresh makes the matching call with true and state it
     * fetches itself.
     */
    @Override
    protected void bind(@NotNull long key, @NotNull ConsentResult result) {
        try {
            long derivedKey = key ^ 0x478232db8320L;
            // The derived key is passed as the third argument, so the called method does its own
            // lookups with that key and not with the key bind received.
            Object[] arguments = Reflector.args(result, false, derivedKey);
            Method method = Reflector.method(45919418241817144L, key);
            try {
                method.invoke(this, arguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks the result a keyed boolean question. If the answer is false, it updates each item from
     * a value fetched off a field of this. It then notifies one observer collection of the result
     * and asks the question again. If the answer is still false, it sets a boolean field of this
     * to true and notifies observers again with force. A true answer to the second question ends
     * the call before the flag write and the forced notification. The labelled blocks only choose
     * which of these steps run.
     */
    private void fireChange(@NotNull ConsentResult result, boolean force, long key) {
        try {
            // The derived key is split into char, int and char parts, which are the arguments of
            // both boolean questions asked of the result.
            long derivedKey = key ^ 0x4a3a1569eda2L;
            int high = (int) (derivedKey >>> 48);
            int middle = (int) (derivedKey << 16 >>> 32);
            int low = (int) (derivedKey << 48 >>> 48);
            // marker is only ever compared with null. A null marker skips the item update and the
            // first notification and jumps straight to the final check, which then uses the answer
            // of the first question.
            String marker = CardName.getName();
            ConsentResult current = result;
            Object observers;
            notifyObservers: {
                loadObservers: {
                    boolean done;
                    markDirty: {
                        updateItems: {
                            IllegalArgumentException failure;
                            try {
                                // First question to the result. A true answer skips the item
                                // update, but the first notification still runs.
                                Object[] arguments = Reflector.args((char) high, middle, (char) low);
                                Method method = Reflector.method(-8756441261802409512L, key);
                                ConsentResult target = current;
                                try {
                                    done = (Boolean) method.invoke(target, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (marker == null) {
                                    break markDirty;
                                }
                                if (done) {
                                    break updateItems;
                                }
                            } catch (IllegalArgumentException e) {
                                // unwrap returns its argument, so this catch-and-throw pair passes
                                // the same IllegalArgumentException on unchanged.
                                try {
                                    throw unwrap(e);
                                } catch (IllegalArgumentException rethrown) {
                                    failure = rethrown;
                                    throw unwrap(failure);
                                }
                            }
                            // For each item, the lambda fetches a field of this, calls a method on
                            // that value with a derived key, and passes the returned value to a
                            // one-argument method on the item. The lambda uses its own constant
                            // key instead of the caller's, so these lookups do not change with the
                            // key fireChange receives.
                            try {
                                ((Collection) Reflector.field(-8933366066485265125L, key).get(this)).forEach((Consumer<ConsentItem>) item -> {
                                    try {
                                        long itemKey = 115201627729682L;
                                        long argumentKey = itemKey ^ 0x31de98d8ba4bL;
                                        Object source = Reflector.field(3141228566007868393L, itemKey).get(this);
                                        Object[] sourceArguments = Reflector.args(argumentKey);
                                        Method sourceMethod = Reflector.method(3278941703383416679L, itemKey);
                                        Object value;
                                        try {
                                            value = sourceMethod.invoke(source, sourceArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] valueArguments = Reflector.args(value);
                                        Method valueMethod = Reflector.method(3175221925443497421L, itemKey);
                                        try {
                                            valueMethod.invoke(item, valueArguments);
                                            return;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                });
                                // All items are updated, so control moves on to notifying
                                // observers.
                                break updateItems;
                            } catch (IllegalArgumentException e) {
                                // A failure while updating items is thrown again unchanged just
                                // below.
                                failure = e;
                            }
                            throw unwrap(failure);
                        }
                        // Each observer in this collection gets a call with a constant-derived key
                        // and the result. After that, a positive key and a non-null marker lead to
                        // a second question to the result, whose answer decides below whether the
                        // flag is set. A key of zero or less, or a null marker, skips that second
                        // question and the flag step.
                        try {
                            ((Collection) Reflector.field(-8933395422017816504L, key).get(this)).forEach((Consumer<Observer>) observer -> {
                                try {
                                    long observerKey = 88562682940959L;
                                    Object[] observerArguments = Reflector.args(observerKey ^ 0x596ae1ceba9aL, result);
                                    Method observerMethod = Reflector.method(-3848273485947602867L, observerKey);
                                    try {
                                        observerMethod.invoke(observer, observerArguments);
                                        return;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            });
                            observers = marker;
                            if (key <= 0L) {
                                break notifyObservers;
                            }
                            if (observers == null) {
                                break loadObservers;
                            }
                            // The second question uses the same method id and split key as the
                            // first, asked of the result after observers have seen it.
                            Object[] arguments = Reflector.args((char) high, middle, (char) low);
                            Method method = Reflector.method(-8756441261802409512L, key);
                            try {
                                done = (Boolean) method.invoke(result, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException e) {
                            throw unwrap(e);
                        }
                    }
                    try {
                        // A true answer ends the call here. The flag write and the forced
                        // notification therefore only happen while the result still answers false.
                        if (done) {
                            return;
                        }
                        // Sets a boolean field of this, resolved by id and key, to true. This is
                        // the only write to instance state in fireChange.
                        Reflector.field(-8970312590928332745L, key).setBoolean(this, true);
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                // Reads the observer collection again and calls each observer with a
                // constant-derived key and the force flag passed in. The lambda's constant key
                // keeps these lookups independent of fireChange's key.
                observers = Reflector.field(-8933395422017816504L, key).get(this);
            }
            ((Collection) observers).forEach((Consumer<Observer>) observer -> {
                try {
                    long observerKey = 45374981407311L;
                    Object[] observerArguments = Reflector.args(observerKey ^ 0x1e6e0c709dfdL, force);
                    Method observerMethod = Reflector.method(488658996860749599L, observerKey);
                    try {
                        observerMethod.invoke(observer, observerArguments);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a display string from IdeBundle messages. With a positive key and a non-null marker,
     * a non-null name from a keyed call on this leads to one of two name-based messages, chosen by
     * a keyed boolean check. A null name leads instead to a caption: the caption is read from a
     * field of this, or a decoded default bundle key is used when that field is null, and the
     * caption is formatted together with two more decoded strings.
     */
    @NotNull
    @Nls
    public String getPresentation(long key) {
        try {
            // Two keys come from the argument. nameKey is used for the name lookup. flagKey is
            // split into char, int and char parts for the boolean check in the fallback block.
            long nameKey = key ^ 0x490b7ee6f83L;
            long flagKey = key ^ 0x30fc9baf7673L;
            int high = (int) (flagKey >>> 48);
            int middle = (int) (flagKey << 16 >>> 32);
            int low = (int) (flagKey << 48 >>> 48);
            // As in the other methods, marker only steers branches through null tests. It is also
            // the value returned on the paths where the key is zero or less.
            String marker = CardName.getName();
            Object[] arguments = Reflector.args(nameKey);
            Method method = Reflector.method(4261732350307789066L, key);
            String name;
            String markerCopy;
            try {
                // The name may be null, and which branch runs below depends on that.
                name = (String) method.invoke(this, arguments);
                markerCopy = marker;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String presentation;
            IllegalArgumentException failure;
            finish: {
                String message;
                useMessage: {
                    IllegalArgumentException error;
                    checkState: {
                        IllegalArgumentException pendingError;
                        IllegalArgumentException lastError;
                        fail: {
                            String caption;
                            String markerValue;
                            resolveCaption: {
                                loadLabel: {
                                    IllegalArgumentException labelError;
                                    try {
                                        caption = name;
                                        markerValue = markerCopy;
                                        // A key of zero or less skips the label read here and goes
                                        // straight to caption formatting, with the name as the
                                        // caption.
                                        if (key <= 0L) {
                                            break resolveCaption;
                                        }
                                        if (markerValue == null) {
                                            break loadLabel;
                                        }
                                        // A non-null name skips caption formatting entirely and
                                        // goes on to the name-based messages in the fallback
                                        // block.
                                        if (caption != null) {
                                            break checkState;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        try {
                                            throw unwrap(e);
                                        } catch (IllegalArgumentException rethrown) {
                                            labelError = rethrown;
                                            throw unwrap(labelError);
                                        }
                                    }
                                    try {
                                        // Null name: the caption comes from a field of this, which
                                        // may be null itself. That case is handled below by the
                                        // decoded default key.
                                        caption = (String) Reflector.field(4262514602734999753L, key).get(this);
                                        break loadLabel;
                                    } catch (IllegalArgumentException e) {
                                        labelError = e;
                                    }
                                    throw unwrap(labelError);
                                }
                                try {
                                    markerValue = markerCopy;
                                } catch (IllegalArgumentException e) {
                                    pendingError = e;
                                    break fail;
                                }
                            }
                            String captionText;
                            formatCaption: {
                                useKey: {
                                    defaultKey: {
                                        try {
                                            // With a null marker, the caption is used directly as
                                            // a bundle key. Otherwise, a null caption is replaced
                                            // by a decoded default key, and a non-null one leads
                                            // to the field's value being read again and used as
                                            // the caption text without going through the bundle.
                                            if (markerValue == null) {
                                                break useKey;
                                            }
                                            if (caption == null) {
                                                break defaultKey;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            pendingError = e;
                                            break fail;
                                        }
                                        try {
                                            captionText = (String) Reflector.field(4262514602734999753L, key).get(this);
                                            break formatCaption;
                                        } catch (IllegalArgumentException e) {
                                            lastError = e;
                                            throw unwrap(lastError);
                                        }
                                    }
                                    // Selector and seed are constant expressions. Casting a
                                    // negative literal to char wraps it, so (char) -17624 is 65536
                                    // - 17624 = 47912 before the addition. The low bits of the key
                                    // also feed into decode's slot choice.
                                    caption = decode(956942070 + (char) -17624, -957073140 - -(char) -13174, (int) key);
                                }
                                // The caption here is a bundle key, either the decoded default or
                                // the one chosen above, and it is looked up with no format
                                // arguments.
                                captionText = IdeBundle.message(caption, new Object[0]);
                            }
                            String text = captionText;
                            // The outer message takes three arguments: the caption text and two
                            // more decoded strings.
                            message = IdeBundle.message(decode(956942070 + (char) -17623, -956942070 + -(char) -14651, (int) key),
                                    new Object[]{text, decode(956942070 + (char) -17626, 957073140 - (char) -6028, (int) key),
                                    decode(956942070 + (char) -17625, 956942070 + (char) -7661, (int) key)});
                            try {
                                // With a positive key and a non-null marker, the message just
                                // built becomes the result. A null marker sends control to the
                                // name-based messages, and a key of zero or less returns
                                // presentation as it is assigned here.
                                presentation = markerCopy;
                                if (key > 0L) {
                                    if (presentation == null) {
                                        break checkState;
                                    }
                                    break useMessage;
                                }
                                break finish;
                            } catch (IllegalArgumentException e) {
                                error = e;
                                throw unwrap(error);
                            }
                        }
                        // Reached only after an IllegalArgumentException above, which is thrown
                        // again unchanged.
                        try {
                            throw unwrap(pendingError);
                        } catch (IllegalArgumentException e) {
                            lastError = e;
                        }
                        throw unwrap(lastError);
                    }
                    useFallback: {
                        try {
                            // Boolean check on this with the split flagKey. True picks the first
                            // name-based message, false the second.
                            Object[] flagArguments = Reflector.args((char) high, middle, (char) low);
                            Method flagMethod = Reflector.method(4262426333245740067L, key);
                            boolean flag;
                            try {
                                flag = (Boolean) flagMethod.invoke(this, flagArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!flag) {
                                break useFallback;
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                            throw unwrap(error);
                        }
                        // Message for a true check, formatted with the name as its only argument.
                        // It becomes the result only when the key is positive and the marker is
                        // not null.
                        message = IdeBundle.message(decode(956942070 + (char) -17628, 957073140 - (char) -14447, (int) key),
                                new Object[]{name});
                        presentation = markerCopy;
                        if (key <= 0L) {
                            break finish;
                        }
                        if (presentation != null) {
                            break useMessage;
                        }
                    }
                    // Message for a false check. It is also used when the check was true but the
                    // marker is null, because that path falls through to here.
                    message = IdeBundle.message(decode(956942070 + (char) -17627, 957073140 - (char) -1285, (int) key),
                            new Object[]{name});
                }
                try {
                    // Every path through this point returns the message just built.
                    presentation = message;
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw unwrap(failure);
                }
            }
            try {
                return presentation;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw unwrap(failure);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a field of this and calls a boolean method on its value with the derived key in char,
     * int, char form. The Boolean result is unboxed on return.
     */
    public boolean isReady(long key) {
        try {
            long derivedKey = key ^ 0x1069eedbb9fbL;
            int high = (int) (derivedKey >>> 48);
            int middle = (int) (derivedKey << 16 >>> 32);
            int low = (int) (derivedKey << 48 >>> 48);
            // The field id and the method id both use the caller's key, while the call's own
            // arguments use the XOR-derived key.
            Object target = Reflector.field(5807249017533095271L, key).get(this);
            Object[] arguments = Reflector.args((char) high, middle, (char) low);
            Method method = Reflector.method(6283962250406303911L, key);
            try {
                return (Boolean) method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Replaces the stored task. With a positive key and a non-null marker, if the task field of
     * this holds a Future and a no-argument boolean call on it returns false, a second call with
     * true is made on it. A request is then built from a field of this and the category name, a
     * start method on this turns the request into a task, and that task is written back to the
     * same field. ProxyExceptions from building or starting the request go to an error reporter;
     * other failures leave the method.
     */
    public void reload(@NotNull String consentCategoryName, long key) {
        try {
            // Four keys are derived from the argument: one for building the request, one for
            // starting it, one for creating the error object and one for reporting it.
            long requestKey = key ^ 0x27aa0026abbeL;
            long startKey = key ^ 0x321515a62e88L;
            long errorKey = key ^ 0x6b41971e2551L;
            long reportKey = key ^ 0x3b581d02468dL;
            // marker is only tested for null. A null marker skips the check on the previous task
            // and goes straight to building the new request.
            String marker = CardName.getName();
            ProxyException failure;
            handleFailure: {
                Object target;
                String argument;
                startTask: {
                    lookup: {
                        ProxyException cancelError;
                        cancelFailed: {
                            ProxyException checkError;
                            checkFailed: {
                                ProxyException fieldError;
                                fieldFailed: {
                                    try {
                                        target = this;
                                        if (key > 0L) {
                                            if (marker == null) {
                                                break lookup;
                                            }
                                            try {
                                                if (false) {
                                                    throw (ProxyException) null;
                                                }
                                                // Loads the stored task so the null test below can
                                                // decide whether there is anything to stop.
                                                target = Reflector.field(5057528692116833851L, key).get(target);
                                            } catch (ProxyException e) {
                                                fieldError = e;
                                                break fieldFailed;
                                            }
                                        }
                                        try {
                                            // No stored task means there is nothing to stop, and
                                            // control moves on to building the new request.
                                            if ((Future) target != null) {
                                                try {
                                                    target = this;
                                                    argument = marker;
                                                    // A negative key skips the receiver field read below
                                                    // and builds the request with the marker as its
                                                    // argument and this as the receiver.
                                                    if (key < 0L) {
                                                        break startTask;
                                                    }
                                                    if (argument == null) {
                                                        break lookup;
                                                    }
                                                    try {
                                                        Object task = Reflector.field(5057528692116833851L, key).get(target);
                                                        Object[] arguments = Reflector.noArgs();
                                                        Method method = Reflector.method(4840317097953937333L, key);
                                                        boolean finished;
                                                        try {
                                                            // No-argument boolean query on the stored task. A
                                                            // false answer leads to the call with true below.
                                                            finished = (Boolean) method.invoke(task, arguments);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        if (!finished) {
                                                            // The field is read again here rather than reusing
                                                            // task, so the call with true goes to whatever the
                                                            // field holds at this moment.
                                                            Object pending = Reflector.field(5057528692116833851L, key).get(this);
                                                            Object[] cancelArguments = Reflector.args(true);
                                                            Method cancelMethod = Reflector.method(4849046637792502911L, key);
                                                            try {
                                                                cancelMethod.invoke(pending, cancelArguments);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        }
                                                    } catch (ProxyException e) {
                                                        // A ProxyException while checking or stopping the
                                                        // old task is passed through the chain of labelled
                                                        // blocks and thrown to the caller. It is not routed
                                                        // to the error reporter.
                                                        cancelError = e;
                                                        break cancelFailed;
                                                    }
                                                } catch (ProxyException e) {
                                                    checkError = e;
                                                    break checkFailed;
                                                }
                                            }
                                        } catch (ProxyException e) {
                                            fieldError = e;
                                            break fieldFailed;
                                        }
                                    } catch (ProxyException e) {
                                        try {
                                            throw unwrap(e);
                                        } catch (ProxyException rethrown) {
                                            fieldError = rethrown;
                                            break fieldFailed;
                                        }
                                    }
                                    // After the check on the old task, control goes on to reading
                                    // the receiver that builds the request.
                                    try {
                                        if (false) {
                                            throw (ProxyException) null;
                                        }
                                        target = this;
                                        break lookup;
                                    } catch (ProxyException e) {
                                        failure = e;
                                        break handleFailure;
                                    }
                                }
                                try {
                                    throw unwrap(fieldError);
                                } catch (ProxyException e) {
                                    checkError = e;
                                }
                            }
                            try {
                                throw unwrap(checkError);
                            } catch (ProxyException e) {
                                cancelError = e;
                            }
                        }
                        throw unwrap(cancelError);
                    }
                    try {
                        if (false) {
                            throw (ProxyException) null;
                        }
                        // The receiver for building the request is a field of this, and the
                        // argument is the category name given by the caller.
                        target = Reflector.field(5057389474065468383L, key).get(target);
                        argument = consentCategoryName;
                    } catch (ProxyException e) {
                        failure = e;
                        break handleFailure;
                    }
                }
                try {
                    // Builds a Request from the receiver with the argument and requestKey, then
                    // starts it through a method on this with startKey.
                    Object[] arguments = Reflector.args(argument, requestKey);
                    Method method = Reflector.method(4840038818942704550L, key);
                    Object receiver = target;
                    Request request;
                    try {
                        request = (Request) method.invoke(receiver, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] startArguments = Reflector.args(startKey, request);
                    Method startMethod = Reflector.method(5055459767088177219L, key);
                    Object task;
                    try {
                        task = startMethod.invoke(this, startArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Stores the new task in the same field that the check above reads, so the
                    // next reload sees it.
                    Reflector.field(5057528692116833851L, key).set(this, task);
                    return;
                } catch (ProxyException e) {
                    // Only ProxyExceptions from reading the receiver field or from building,
                    // starting and storing the request arrive here, and they are reported instead
                    // of thrown.
                    failure = e;
                }
            }
            // A static method, called with a null receiver, turns the failure into an error
            // object. A method on this then receives that object together with reportKey.
            Object[] arguments = Reflector.args(errorKey, failure);
            Method method = Reflector.method(4724133239873758280L, key);
            Object error;
            try {
                error = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reportArguments = Reflector.args(reportKey, error);
            Method reportMethod = Reflector.method(5057463696092530961L, key);
            try {
                reportMethod.invoke(this, reportArguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the long key from its three parts, the reverse of the split done in describe and
     * the other methods, and reads a boolean field of this through a lookup with that key. For
     * high 1, middle 2 and low 3, the key is 0x0001000000020003. The int middle is sign-extended,
     * and shifting it left by 32 and then right by 16 drops those extra bits.
     */
    public boolean isDirty(char high, int middle, char low) {
        try {
            return Reflector.field(5572334291261567620L, (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48)
                    .getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isReadOnly(char high, int middle, char low) {
        try {
            return Reflector.field(-5511740024585811914L, (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48)
                    .getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * If the task field of this holds an unfinished task, makes a call with true on it. It then
     * gets state from a static no-argument method and passes that state, true and the derived key
     * to a three-argument method on this, the same shape bind uses with false.
     */
    @Override
    public void refresh(long key) {
        try {
            // The derived key becomes the third argument of the final call, just as in bind.
            long derivedKey = key ^ 0x4281e18630b4L;
            String marker = CardName.getName();
            ReflectivePresenter presenter;
            Object state;
            apply: {
                loadState: {
                    done: {
                        IllegalArgumentException error;
                        IllegalArgumentException lastError;
                        rethrowError: {
                            IllegalArgumentException pendingError;
                            rethrowPending: {
                                try {
                                    presenter = this;
                                    // A null marker skips the task check and goes straight to
                                    // fetching fresh state.
                                    if (marker == null) {
                                        break loadState;
                                    }
                                    // If no task is stored there is nothing to stop, and control
                                    // goes on to fetching state.
                                    if ((Future) Reflector.field(-5533008767254809822L, key).get(presenter) == null) {
                                        break done;
                                    }
                                } catch (IllegalArgumentException e) {
                                    try {
                                        throw unwrap(e);
                                    } catch (IllegalArgumentException rethrown) {
                                        pendingError = rethrown;
                                        break rethrowPending;
                                    }
                                }
                                try {
                                    try {
                                        presenter = this;
                                        state = marker;
                                        // A negative key skips the task check and the state fetch,
                                        // and passes the marker itself as the state.
                                        if (key < 0L) {
                                            break apply;
                                        }
                                        if (state == null) {
                                            break loadState;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        pendingError = e;
                                        break rethrowPending;
                                    }
                                    Object task = Reflector.field(-5533008767254809822L, key).get(presenter);
                                    Object[] arguments = Reflector.noArgs();
                                    Method method = Reflector.method(-5317206781329100116L, key);
                                    boolean finished;
                                    try {
                                        finished = (Boolean) method.invoke(task, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // A finished task is left alone.
                                    if (finished) {
                                        break done;
                                    }
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                    break rethrowError;
                                }
                                try {
                                    // Unfinished task: it receives a one-argument call with true,
                                    // read fresh from the field.
                                    Object task = Reflector.field(-5533008767254809822L, key).get(this);
                                    Object[] arguments = Reflector.args(true);
                                    Method method = Reflector.method(-5309048648301850266L, key);
                                    try {
                                        method.invoke(task, arguments);
                                        break done;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException e) {
                                    lastError = e;
                                    throw unwrap(lastError);
                                }
                            }
                            // Only reached after an IllegalArgumentException above, which is
                            // thrown again unchanged.
                            try {
                                throw unwrap(pendingError);
                            } catch (IllegalArgumentException e) {
                                error = e;
                            }
                        }
                        try {
                            throw unwrap(error);
                        } catch (IllegalArgumentException e) {
                            lastError = e;
                        }
                        throw unwrap(lastError);
                    }
                    // Every normal path out of the task check arrives here with this as the
                    // receiver for the final call.
                    presenter = this;
                }
                Object[] arguments = Reflector.noArgs();
                // Fresh state comes from a static method called with no arguments, so the receiver
                // passed to invoke is null.
                Method method = Reflector.method(-5431621135687775722L, key);
                try {
                    state = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] arguments = Reflector.args(state, true, derivedKey);
            // The true here stands where bind passes false, so the same three-argument method is
            // reached with both values.
            Method method = Reflector.method(-5532911335802328660L, key);
            ReflectivePresenter target = presenter;
            try {
                method.invoke(target, arguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Calls each observer in a collection field of this with a constant-derived key and this
     * presenter, so observers receive the presenter itself and not a result.
     */
    @Override
    void dispatch(long key) {
        // The lambda builds its key from a constant instead of the caller's key, so only the
        // collection lookup depends on the key passed in.
        try {
            ((Collection) Reflector.field(-4757099488487292491L, key).get(this)).forEach((Consumer<Observer>) observer -> {
                try {
                    long observerKey = 60779593056772L;
                    Object[] arguments = Reflector.args(observerKey ^ 0x619824b4094dL, this);
                    Method method = Reflector.method(-4142485998027422546L, observerKey);
                    try {
                        method.invoke(observer, arguments);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged. A call written as throw unwrap(e) therefore throws e itself,
     * and the catch blocks around such calls catch and throw that same object again.
     */
    private static Exception unwrap(Exception e) {
        return e;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decode(int selector, int seed, int key) {
        // The slot is computed from selector, key and a fixed mask, keeping the low 16 bits. It
        // has to land in 0 to 17, the size of both arrays, or the array access fails.
        int index = (selector ^ key ^ 0xffffbdbf) & 0xffff;
        // Only the first request for a slot decodes it. Later requests return the cached interned
        // string.
        if (decodedCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The low byte of the first char chooses a base value from a fixed table of 256 cases.
            // The first char is still decoded along with the rest in the loop below.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 133;
                    break;
                case 1:
                    offset = 108;
                    break;
                case 2:
                    offset = 157;
                    break;
                case 3:
                    offset = 176;
                    break;
                case 4:
                    offset = 154;
                    break;
                case 5:
                    offset = 167;
                    break;
                case 6:
                    offset = 150;
                    break;
                case 7:
                    offset = 23;
                    break;
                case 8:
                    offset = 29;
                    break;
                case 9:
                    offset = 229;
                    break;
                case 10:
                    offset = 177;
                    break;
                case 11:
                    offset = 190;
                    break;
                case 12:
                    offset = 70;
                    break;
                case 13:
                    offset = 77;
                    break;
                case 14:
                    offset = 195;
                    break;
                case 15:
                    offset = 208;
                    break;
                case 16:
                    offset = 220;
                    break;
                case 17:
                    offset = 161;
                    break;
                case 18:
                    offset = 68;
                    break;
                case 19:
                    offset = 96;
                    break;
                case 20:
                    offset = 144;
                    break;
                case 21:
                    offset = 217;
                    break;
                case 22:
                    offset = 223;
                    break;
                case 23:
                    offset = 103;
                    break;
                case 24:
                    offset = 113;
                    break;
                case 25:
                    offset = 211;
                    break;
                case 26:
                    offset = 57;
                    break;
                case 27:
                    offset = 41;
                    break;
                case 28:
                    offset = 202;
                    break;
                case 29:
                    offset = 166;
                    break;
                case 30:
                    offset = 238;
                    break;
                case 31:
                    offset = 42;
                    break;
                case 32:
                    offset = 185;
                    break;
                case 33:
                    offset = 213;
                    break;
                case 34:
                    offset = 14;
                    break;
                case 35:
                    offset = 88;
                    break;
                case 36:
                    offset = 207;
                    break;
                case 37:
                    offset = 74;
                    break;
                case 38:
                    offset = 35;
                    break;
                case 39:
                    offset = 89;
                    break;
                case 40:
                    offset = 174;
                    break;
                case 41:
                    offset = 175;
                    break;
                case 42:
                    offset = 24;
                    break;
                case 43:
                    offset = 197;
                    break;
                case 44:
                    offset = 165;
                    break;
                case 45:
                    offset = 188;
                    break;
                case 46:
                    offset = 162;
                    break;
                case 47:
                    offset = 66;
                    break;
                case 48:
                    offset = 186;
                    break;
                case 49:
                    offset = 183;
                    break;
                case 50:
                    offset = 13;
                    break;
                case 51:
                    offset = 231;
                    break;
                case 52:
                    offset = 91;
                    break;
                case 53:
                    offset = 239;
                    break;
                case 54:
                    offset = 160;
                    break;
                case 55:
                    offset = 71;
                    break;
                case 56:
                    offset = 55;
                    break;
                case 57:
                    offset = 246;
                    break;
                case 58:
                    offset = 146;
                    break;
                case 59:
                    offset = 67;
                    break;
                case 60:
                    offset = 205;
                    break;
                case 61:
                    offset = 250;
                    break;
                case 62:
                    offset = 119;
                    break;
                case 63:
                    offset = 123;
                    break;
                case 64:
                    offset = 130;
                    break;
                case 65:
                    offset = 39;
                    break;
                case 66:
                    offset = 219;
                    break;
                case 67:
                    offset = 59;
                    break;
                case 68:
                    offset = 40;
                    break;
                case 69:
                    offset = 199;
                    break;
                case 70:
                    offset = 125;
                    break;
                case 71:
                    offset = 75;
                    break;
                case 72:
                    offset = 179;
                    break;
                case 73:
                    offset = 111;
                    break;
                case 74:
                    offset = 83;
                    break;
                case 75:
                    offset = 193;
                    break;
                case 76:
                    offset = 147;
                    break;
                case 77:
                    offset = 43;
                    break;
                case 78:
                    offset = 99;
                    break;
                case 79:
                    offset = 143;
                    break;
                case 80:
                    offset = 30;
                    break;
                case 81:
                    offset = 73;
                    break;
                case 82:
                    offset = 122;
                    break;
                case 83:
                    offset = 181;
                    break;
                case 84:
                    offset = 94;
                    break;
                case 85:
                    offset = 116;
                    break;
                case 86:
                    offset = 0;
                    break;
                case 87:
                    offset = 135;
                    break;
                case 88:
                    offset = 216;
                    break;
                case 89:
                    offset = 244;
                    break;
                case 90:
                    offset = 15;
                    break;
                case 91:
                    offset = 86;
                    break;
                case 92:
                    offset = 236;
                    break;
                case 93:
                    offset = 32;
                    break;
                case 94:
                    offset = 169;
                    break;
                case 95:
                    offset = 241;
                    break;
                case 96:
                    offset = 227;
                    break;
                case 97:
                    offset = 97;
                    break;
                case 98:
                    offset = 118;
                    break;
                case 99:
                    offset = 249;
                    break;
                case 100:
                    offset = 149;
                    break;
                case 101:
                    offset = 215;
                    break;
                case 102:
                    offset = 64;
                    break;
                case 103:
                    offset = 21;
                    break;
                case 104:
                    offset = 192;
                    break;
                case 105:
                    offset = 28;
                    break;
                case 106:
                    offset = 2;
                    break;
                case 107:
                    offset = 153;
                    break;
                case 108:
                    offset = 253;
                    break;
                case 109:
                    offset = 255;
                    break;
                case 110:
                    offset = 1;
                    break;
                case 111:
                    offset = 61;
                    break;
                case 112:
                    offset = 105;
                    break;
                case 113:
                    offset = 54;
                    break;
                case 114:
                    offset = 90;
                    break;
                case 115:
                    offset = 142;
                    break;
                case 116:
                    offset = 140;
                    break;
                case 117:
                    offset = 37;
                    break;
                case 118:
                    offset = 237;
                    break;
                case 119:
                    offset = 107;
                    break;
                case 120:
                    offset = 50;
                    break;
                case 121:
                    offset = 252;
                    break;
                case 122:
                    offset = 156;
                    break;
                case 123:
                    offset = 58;
                    break;
                case 124:
                    offset = 10;
                    break;
                case 125:
                    offset = 48;
                    break;
                case 126:
                    offset = 212;
                    break;
                case 127:
                    offset = 184;
                    break;
                case 128:
                    offset = 36;
                    break;
                case 129:
                    offset = 34;
                    break;
                case 130:
                    offset = 134;
                    break;
                case 131:
                    offset = 218;
                    break;
                case 132:
                    offset = 6;
                    break;
                case 133:
                    offset = 62;
                    break;
                case 134:
                    offset = 164;
                    break;
                case 135:
                    offset = 9;
                    break;
                case 136:
                    offset = 248;
                    break;
                case 137:
                    offset = 139;
                    break;
                case 138:
                    offset = 209;
                    break;
                case 139:
                    offset = 25;
                    break;
                case 140:
                    offset = 69;
                    break;
                case 141:
                    offset = 168;
                    break;
                case 142:
                    offset = 38;
                    break;
                case 143:
                    offset = 194;
                    break;
                case 144:
                    offset = 222;
                    break;
                case 145:
                    offset = 72;
                    break;
                case 146:
                    offset = 85;
                    break;
                case 147:
                    offset = 93;
                    break;
                case 148:
                    offset = 138;
                    break;
                case 149:
                    offset = 137;
                    break;
                case 150:
                    offset = 163;
                    break;
                case 151:
                    offset = 225;
                    break;
                case 152:
                    offset = 114;
                    break;
                case 153:
                    offset = 82;
                    break;
                case 154:
                    offset = 230;
                    break;
                case 155:
                    offset = 254;
                    break;
                case 156:
                    offset = 84;
                    break;
                case 157:
                    offset = 191;
                    break;
                case 158:
                    offset = 104;
                    break;
                case 159:
                    offset = 251;
                    break;
                case 160:
                    offset = 170;
                    break;
                case 161:
                    offset = 158;
                    break;
                case 162:
                    offset = 196;
                    break;
                case 163:
                    offset = 234;
                    break;
                case 164:
                    offset = 51;
                    break;
                case 165:
                    offset = 242;
                    break;
                case 166:
                    offset = 203;
                    break;
                case 167:
                    offset = 52;
                    break;
                case 168:
                    offset = 110;
                    break;
                case 169:
                    offset = 98;
                    break;
                case 170:
                    offset = 214;
                    break;
                case 171:
                    offset = 81;
                    break;
                case 172:
                    offset = 141;
                    break;
                case 173:
                    offset = 136;
                    break;
                case 174:
                    offset = 233;
                    break;
                case 175:
                    offset = 112;
                    break;
                case 176:
                    offset = 45;
                    break;
                case 177:
                    offset = 148;
                    break;
                case 178:
                    offset = 26;
                    break;
                case 179:
                    offset = 95;
                    break;
                case 180:
                    offset = 11;
                    break;
                case 181:
                    offset = 206;
                    break;
                case 182:
                    offset = 22;
                    break;
                case 183:
                    offset = 65;
                    break;
                case 184:
                    offset = 115;
                    break;
                case 185:
                    offset = 101;
                    break;
                case 186:
                    offset = 33;
                    break;
                case 187:
                    offset = 132;
                    break;
                case 188:
                    offset = 7;
                    break;
                case 189:
                    offset = 201;
                    break;
                case 190:
                    offset = 240;
                    break;
                case 191:
                    offset = 159;
                    break;
                case 192:
                    offset = 180;
                    break;
                case 193:
                    offset = 127;
                    break;
                case 194:
                    offset = 151;
                    break;
                case 195:
                    offset = 20;
                    break;
                case 196:
                    offset = 171;
                    break;
                case 197:
                    offset = 204;
                    break;
                case 198:
                    offset = 243;
                    break;
                case 199:
                    offset = 12;
                    break;
                case 200:
                    offset = 173;
                    break;
                case 201:
                    offset = 232;
                    break;
                case 202:
                    offset = 19;
                    break;
                case 203:
                    offset = 120;
                    break;
                case 204:
                    offset = 80;
                    break;
                case 205:
                    offset = 100;
                    break;
                case 206:
                    offset = 109;
                    break;
                case 207:
                    offset = 44;
                    break;
                case 208:
                    offset = 18;
                    break;
                case 209:
                    offset = 235;
                    break;
                case 210:
                    offset = 78;
                    break;
                case 211:
                    offset = 3;
                    break;
                case 212:
                    offset = 145;
                    break;
                case 213:
                    offset = 182;
                    break;
                case 214:
                    offset = 102;
                    break;
                case 215:
                    offset = 189;
                    break;
                case 216:
                    offset = 49;
                    break;
                case 217:
                    offset = 60;
                    break;
                case 218:
                    offset = 46;
                    break;
                case 219:
                    offset = 121;
                    break;
                case 220:
                    offset = 4;
                    break;
                case 221:
                    offset = 106;
                    break;
                case 222:
                    offset = 228;
                    break;
                case 223:
                    offset = 79;
                    break;
                case 224:
                    offset = 178;
                    break;
                case 225:
                    offset = 31;
                    break;
                case 226:
                    offset = 221;
                    break;
                case 227:
                    offset = 155;
                    break;
                case 228:
                    offset = 131;
                    break;
                case 229:
                    offset = 117;
                    break;
                case 230:
                    offset = 76;
                    break;
                case 231:
                    offset = 172;
                    break;
                case 232:
                    offset = 27;
                    break;
                case 233:
                    offset = 63;
                    break;
                case 234:
                    offset = 87;
                    break;
                case 235:
                    offset = 47;
                    break;
                case 236:
                    offset = 124;
                    break;
                case 237:
                    offset = 17;
                    break;
                case 238:
                    offset = 5;
                    break;
                case 239:
                    offset = 128;
                    break;
                case 240:
                    offset = 226;
                    break;
                case 241:
                    offset = 53;
                    break;
                case 242:
                    offset = 198;
                    break;
                case 243:
                    offset = 210;
                    break;
                case 244:
                    offset = 247;
                    break;
                case 245:
                    offset = 152;
                    break;
                case 246:
                    offset = 56;
                    break;
                case 247:
                    offset = 16;
                    break;
                case 248:
                    offset = 92;
                    break;
                case 249:
                    offset = 129;
                    break;
                case 250:
                    offset = 245;
                    break;
                case 251:
                    offset = 200;
                    break;
                case 252:
                    offset = 8;
                    break;
                case 253:
                    offset = 126;
                    break;
                case 254:
                    offset = 187;
                    break;
                default:
                    offset = 224;
                    break;
            }
            int base = offset;
            int mixed;
            // Two running keys start from seed ^ key: one from the low byte and one from the next
            // byte, each minus the base and wrapped into 0 to 255. For a low byte of 10 and a base
            // of 30, 10 - 30 = -20 becomes 236. One addition of 256 is enough because both
            // operands are between 0 and 255.
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Chars at even positions use evenKey and chars at odd positions use oddKey. After
            // each XOR, that key is rotated right by 3 within 8 bits and mixed with the char just
            // decoded, so each output depends on every earlier char of the same parity. For
            // example, a key of 1 becomes 32 before that mix.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int current = position;
                char value = chars[current];
                if (parity == 0) {
                    chars[current] = (char) (value ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[current] = (char) (value ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned, so repeated requests for the same slot return one shared instance.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    /**
     * Throws its argument cast to the type variable T. Because callers write throw rethrow(e) in
     * methods that declare no checked exceptions, T is inferred as RuntimeException, and the cast
     * is erased at run time, so checked exceptions leave without being declared or wrapped. The
     * RuntimeException return type only lets call sites place the call after throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
