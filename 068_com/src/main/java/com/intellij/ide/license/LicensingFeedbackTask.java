package com.intellij.ide.license;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.license.BrowserLauncher;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.DetailedDescription;
import com.intellij.ide.license.LicenseListener;
import com.intellij.ide.confirm.Account;
import com.intellij.ide.confirm.ActionEvent2;
import com.intellij.ide.confirm.ActionHost2;
import com.intellij.ide.confirm.AppReadyListener;
import com.intellij.ide.confirm.ProjectNode;
import com.intellij.ide.pluginInfo.LicenseEntry;
import com.intellij.ide.license.pluginInfo.LicenseSource;
import com.intellij.ide.pluginInfo.PluginDescriptor;
import com.intellij.jba.model.Node2;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.beans.holder.BeanHolder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LicensingFeedbackTask extends LicensingTask {
    /**
     * Set once in the static initializer: one decoded table entry followed by the string returned
     * from a reflective call. No other code shown assigns it.
     */
    private static final String summary;
    /**
     * BrowserLauncher that the constructor gets by invoking a reflectively looked-up method on
     * this with a LicenseSource built from the context's name.
     */
    private final BrowserLauncher owner;
    /**
     * Callback taking a project and a Boolean, stored exactly as passed to the constructor. The
     * constructor does not check it for null.
     */
    private final BiConsumer<? super Project, Boolean> completion;
    private final BiConsumer<? super Project, ? super LicensingFacade> licenseCallback;
    /**
     * Future of a Project, stored unchanged from the constructor argument. Other code reaches
     * future values only through reflective field reads.
     */
    private final Future<? extends Project> projectFuture;
    /**
     * Context from the constructor. The same object also goes to the superclass inside
     * TaskSettings, and it supplies the name used to build the owner's LicenseSource.
     */
    private final Context source;
    /**
     * Creation time. On the path where Guard.getState() returns null, a null date argument is
     * replaced with the current time.
     */
    private final Date createdAt;
    /**
     * Stored as given, with no range check.
     */
    private final int retryCount;
    /**
     * The same label is also passed to the superclass inside TaskSettings.
     */
    private final String label;
    /**
     * Holds the collection returned by a static reflective call made with the constructor's
     * entries argument, not the argument itself.
     */
    private final Collection<LicenseEntry> entries;
    private final String tag;
    private final String description;
    /**
     * Volatile, so a write made on one thread is visible to readers on other threads without
     * locking.
     */
    private volatile boolean active;
    /**
     * The constructor throws for a null file argument before it sets any field, which keeps this
     * annotation true for constructed objects.
     */
    @NotNull
    private File outputFile;
    /**
     * Encoded entries, filled once by the static initializer. decodeText reads them at the same
     * index it uses for decodedStrings.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of 14 slots, parallel to encodedStrings. A null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    // Fills the encoded string table and builds the summary text
    static {
        try {
            // Seed for k1 and for the ReflectionHelper lookups below. Its low 32 bits, (int) key,
            // also go into the final summary decode.
            long key = 50060714100502L;
            long k1 = key ^ 0x190f042faad3L;
            // Receives one transformed chunk per pass. It has 14 slots, the same as
            // decodedStrings.
            String[] parts = new String[14];
            int count = 0;
            String data = "";
            // Length of the current data string. Chunks are read until offset reaches this value.
            int length = ""
                    .length();
            // Length of the first chunk. Each later chunk length is read from the character that
            // directly follows the previous chunk.
            char chunkLength = '\u001a';
            int offset = -1;
            // One outer pass per chunk. The label lets the end of the second data string leave the
            // whole loop with break l1.
            l1: while (true) {
                // XOR salt for the first data string. It changes to 115 when the second data
                // string is loaded.
                int salt = 50;
                offset++;
                // offset has just moved past the length character, so the chunk starts right after
                // it and spans chunkLength characters.
                String chunk = data.substring(offset, offset + chunkLength);
                // -1 marks the first data string and 0 marks the second. The switch below uses
                // this value to decide what follows the last chunk.
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    int stageCopy = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int mask = salt;
                    int pending;
                    // pending only picks which step runs first. The end check cannot succeed
                    // before index reaches the chunk length, so every character is XORed exactly
                    // once either way.
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        // End check: once index reaches the chunk length, buffer holds the whole
                        // transformed chunk.
                        if (pending != 0) {
                            int remaining = limit;
                            char[] bufferCopy = buffer;
                            int maskCopy = mask;
                            limit = remaining;
                            if (remaining <= index) {
                                // Interned, so equal transformed chunks share one String instance.
                                String decoded = new String(buffer).intern();
                                int limitCopy = limit;
                                // The two stages differ only in what happens after the last chunk
                                // of their data string.
                                switch (currentStage) {
                                    case 0:
                                        {
                                            // Second stage: store the chunk, then either read the
                                            // next chunk length or, at the end of the string,
                                            // publish both tables.
                                            parts[count++] = decoded;
                                            if ((offset += chunkLength) < length) {
                                                chunkLength = data.charAt(offset);
                                                break;
                                            }
                                            // The tables are published only after every chunk has
                                            // been stored. decodeText depends on both arrays being
                                            // non-null, so it must not run before this point.
                                            encodedStrings = parts;
                                            decodedStrings = new String[14];
                                            // Reads a static field (null receiver) and looks up a
                                            // method by id. Invoking that method on the field's
                                            // value with arguments built from k1 gives the suffix
                                            // appended to summary.
                                            Object holder = ReflectionHelper.field(-4119202562971156722L, key).get(null);
                                            Object[] args = ReflectionHelper.args(k1);
                                            Method method = ReflectionHelper.method(-4135521992196347656L, key);
                                            String suffix;
                                            try {
                                                suffix = (String) method.invoke(holder, args);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The id and seed are constant expressions. For
                                            // example, (char) -23226 is 42310, so the id is
                                            // -1424730900 + 42310 = -1424688590 and the seed is
                                            // 1424730900 - 17137 = 1424713763.
                                            summary = decodeText(-1424730900 - -(char) -23226, 1424730900 - 17137, (int) key) + suffix + "";
                                            break l1;
                                        }
                                    default:
                                        // First stage: store the chunk and keep reading while the
                                        // first data string has chunks left.
                                        parts[count++] = decoded;
                                        if ((offset += chunkLength) < length) {
                                            chunkLength = data.charAt(offset);
                                            continue l1;
                                        }
                                        // First data string used up: switch to the second string,
                                        // which has its own first chunk length and starts again at
                                        // offset -1.
                                        data = "";
                                        length = ""
                                                .length();
                                        chunkLength = '\u0019';
                                        offset = -1;
                                        break;
                                }
                                // New salt for the second string. The chunk is cut and the stage
                                // set to 0 before the inner loop runs again on it.
                                salt = 115;
                                offset++;
                                chunk = data.substring(offset, offset + chunkLength);
                                stage = 0;
                                break;
                            }
                            // Not finished: go back and XOR the next character.
                            pending = 0;
                            continue;
                        }
                        int xorMask = mask;
                        char[] target = buffer;
                        int position = index;
                        while (true) {
                            char[] out = target;
                            int at = position;
                            int maskValue = xorMask;
                            char original = target[position];
                            int pad;
                            // The pad cycles through seven positions by character index. Positions
                            // 5 and 6 share the same pad.
                            switch (index % 7) {
                                case 0:
                                    pad = 5;
                                    break;
                                case 1:
                                    pad = 58;
                                    break;
                                case 2:
                                    pad = 113;
                                    break;
                                case 3:
                                    pad = 87;
                                    break;
                                case 4:
                                    pad = 117;
                                    break;
                                case 5:
                                    pad = 34;
                                    break;
                                default:
                                    pad = 34;
                                    break;
                            }
                            // Each character is XORed with salt ^ pad. With salt 50 and pad 5, the
                            // character is XORed with 50 ^ 5 = 55.
                            out[at] = (char) (original ^ (maskValue ^ pad));
                            // index advances once per character, so the end check sees progress
                            // after every character.
                            index++;
                            // mask holds the salt, which is 50 or 115 and never zero. So after one
                            // character, control always goes back to the end check.
                            if (mask != 0) {
                                pending = 1;
                                break;
                            }
                            xorMask = mask;
                            target = buffer;
                            position = mask;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including checked exceptions from reflection, leaves the static
            // initializer unchecked, and the class then fails to initialise.
            throw rethrow(thrown);
        }
    }

    /**
     * Checks the file argument, hands label and context to the superclass, then fills the fields.
     * The owner launcher is derived last among the reflective steps, before the callbacks and file
     * are stored.
     */
    public LicensingFeedbackTask(Context context, Date date, int retryCount, String label, String description, long key,
            Collection entries, String tag, Future projectFuture, BiConsumer completion,
            @NotNull BiConsumer licenseCallback, @NotNull File file) {
        // Each derived key is the caller's key XORed with a fixed constant, so all of them change
        // with key. k1 goes to the superclass constructor.
        long k1 = key ^ 0x67afbfe7f52bL;
        long k2 = key ^ 0x13b6fbb7784L;
        // Splits k2: kb takes the top byte and k3 the low 56 bits. Callees rebuild it as (kb <<
        // 56) | k3. For example, 0x0100_0000_0000_00FF splits into kb = 1 and k3 = 0xFF.
        int kb = (int) (k2 >>> 56);
        long k3 = k2 << 8 >>> 8;
        long k4 = key ^ 0x5a0691a48244L;
        long k5 = key ^ 0x6327c5ee7e1bL;
        // The state read here decides below whether a null date is replaced.
        int[] state = Guard.getState();
        // A null file ends construction with the IllegalArgumentException that buildMessage(0)
        // throws, before any field is set.
        if (file == null) {
            buildMessage(0);
        }
        // The superclass receives a TaskSettings made from the label and context, together with
        // k1.
        super(new TaskSettings(label, context), k1);
        try {
            // A boolean field is set to true before the other assignments, so it already holds
            // true when the reflective calls below run on this.
            ReflectionHelper.field(8369782600284444116L, key).setBoolean(this, true);
            source = context;
            Date created = date;
            // Only on the path where Guard.getState() returned null is a null date replaced with
            // the current time. Otherwise the argument is kept.
            if (state == null) {
                created = created != null ? date : new Date();
            }
            createdAt = created;
            this.retryCount = retryCount;
            this.label = label;
            this.description = description;
            this.tag = tag;
            // entries goes to a static reflective method, and that method's result, not the
            // argument, becomes this.entries. What happens for a null argument depends on that
            // method.
            Object[] copyArgs = ReflectionHelper.args(entries);
            Method copyLookup = ReflectionHelper.method(8386284602428244237L, key);
            Collection copied;
            try {
                copied = (Collection) copyLookup.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.entries = copied;
            this.projectFuture = projectFuture;
            // The name given to LicenseSource comes from a method invoked on the context with the
            // split key (kb, k3).
            Object[] nameArgs = ReflectionHelper.args((byte) kb, k3);
            Method nameLookup = ReflectionHelper.method(8386153191221294863L, key);
            String name;
            try {
                name = (String) nameLookup.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The owner comes from a method invoked on this with a LicenseSource (built from k4
            // and the name) and k5. This runs before completion, licenseCallback and the file are
            // assigned, so that method sees them unset.
            Object[] launcherArgs = ReflectionHelper.args(new LicenseSource(k4, name), k5);
            Method launcherLookup = ReflectionHelper.method(8369919109808799335L, key);
            BrowserLauncher launcher;
            try {
                launcher = (BrowserLauncher) launcherLookup.invoke(this, launcherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            owner = launcher;
            this.completion = completion;
            this.licenseCallback = licenseCallback;
            // Last step: the file argument is stored through a reflective field write.
            ReflectionHelper.field(8367709113119630914L, key).set(this, file);
        } catch (Throwable thrown) {
            // Checked exceptions from reflection and from the invoked methods leave the
            // constructor unchecked.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the current value of a boolean field found by id with the given key. A failed lookup
     * or read is rethrown unchecked.
     */
    @Override
    protected boolean isActive(long key) {
        try {
            return ReflectionHelper.field(7126108132148708118L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the BrowserLauncher field using a key rebuilt from keyByte as the top byte plus the
     * low 56 bits of key. For example, keyByte 2 and key 0xFF00_0000_0000_0005 give
     * 0x0200_0000_0000_0005; the top byte of key is dropped.
     */
    @Override
    public BrowserLauncher getOwner(byte keyByte, long key) {
        try {
            return (BrowserLauncher) ReflectionHelper.field(-931970984004587770L, (long) keyByte << 56 | key << 8 >>> 8).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Wraps a ProjectNode in a ProjectWrapper bound to this task. The key is XORed with a constant
     * before it is passed on.
     */
    private BrowserLauncher createWrapper(ProjectNode node, long key) {
        return new ProjectWrapper(this, node, key ^ 0x771d1384769bL);
    }

    /**
     * Builds the LicenseListenerImpl from four reflectively read fields. The same int field is
     * read twice and passed once as an int and once as its decimal string, for example 3 and "3".
     * this is passed in two positions.
     */
    @Override
    @NotNull
    protected LicenseListener createTask(long key) {
        try {
            return new LicenseListenerImpl(this, (Context) ReflectionHelper.field(7345443422196064106L, key).get(this),
                    ReflectionHelper.field(7346344892442678626L, key).getInt(this),
                    String.valueOf(ReflectionHelper.field(7346344892442678626L, key).getInt(this)),
                    (String) ReflectionHelper.field(7346365118878864842L, key).get(this), key ^ 0x1225d1d88d56L, this,
                    (File) ReflectionHelper.field(7345657337934673811L, key).get(this));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs two argument checks through a static method looked up by id, then builds an
     * ActionFlagHolder. The holder is reached only if those calls return normally.
     */
    @Override
    @NotNull
    protected ActionHost2 createRequest(Context context, @NotNull byte keyByte, @NotNull Account account,
            long key, @Nullable ActionEvent2 event, DetailedDescription details, @Nullable String text) {
        try {
            // Rebuilds the full key from keyByte as the top byte and the low 56 bits of key. Every
            // lookup in this method uses the rebuilt key.
            long k1 = (long) keyByte << 56 | key << 8 >>> 8;
            long k2 = k1 ^ 0x2ec36fa68756L;
            try {
                // account is marked @NotNull. A null account triggers the reflective call with
                // code 1.
                if (account == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    Method errorLookup = ReflectionHelper.method(7514450811043842869L, k1);
                    try {
                        errorLookup.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            try {
                // With a nonnegative key, a null event triggers the call with code 2. With a
                // negative key, a null event is passed through to the holder.
                if (key >= 0L && event == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    Method errorLookup = ReflectionHelper.method(7514450811043842869L, k1);
                    try {
                        errorLookup.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            // The holder receives a String field of this, the given context, account, event,
            // details and text, and k2 derived from the rebuilt key.
            return new ActionFlagHolder(this, (String) ReflectionHelper.field(7514508117459681650L, k1).get(this), context, account, event, details, k2, text);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets up the listener and dispatcher, calls a method on details, then resolves the parent,
     * sessions and node and schedules work for when the application is ready. If the call on
     * details throws, the catch block runs the same follow-up and rethrows at its end. Otherwise
     * the copy after it runs and returns.
     */
    @Override
    public void initListener(@NotNull byte keyByte, @NotNull DetailedDescription details, long key) {
        try {
            // k2 through k14 are each the rebuilt key XORed with a constant, and each one feeds a
            // single call below.
            long k1 = (long) keyByte << 56 | key << 8 >>> 8;
            long k2 = k1 ^ 0x7cc2fde82342L;
            long k3 = k1 ^ 0x2cec32715e33L;
            // k3 is split into a top byte and its low 56 bits for the EventDispatcher constructor.
            int kb = (int) (k3 >>> 56);
            long k4 = k3 << 8 >>> 8;
            long k5 = k1 ^ 0x6f584fc1849L;
            long k6 = k1 ^ 0x1541a4a632e2L;
            long k7 = k1 ^ 0x3b3fe59eb8a0L;
            long k8 = k1 ^ 0x981cf136277L;
            long k9 = k1 ^ 0x31aff5ac2c11L;
            long k10 = k1 ^ 0xcce6a8e4c26L;
            long k11 = k1 ^ 0x105f72d169c7L;
            long k12 = k1 ^ 0x41028cdb0741L;
            long k13 = k1 ^ 0x3feb5b8e0f55L;
            long k14 = k1 ^ 0x2de9da0678b7L;
            // When Guard.getState() returns non-null, the null check on details and the listener
            // setup are skipped, and only the follow-up runs.
            int[] state = Guard.getState();
            DetailedDescription detailsRef;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        detailsRef = details;
                        if (state != null) {
                            break l1;
                        }
                        try {
                            // details is marked @NotNull. A null value triggers the reflective
                            // call with code 3.
                            if (detailsRef == null) {
                                Object[] errorArgs = ReflectionHelper.args(3);
                                Method errorLookup = ReflectionHelper.method(-8074489845917160308L, k1);
                                try {
                                    errorLookup.invoke(null, errorArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            break l2;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw wrapError(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                        }
                    }
                    // Both catch paths above end here and rethrow the IllegalArgumentException.
                    // wrapError returns its argument, so the exception escapes unchanged.
                    throw wrapError(e);
                }
                // The listener is the result of a method invoked on this with k2, cast to
                // LicenseListener.
                Object[] listenerArgs = ReflectionHelper.args(k2);
                Method listenerLookup = ReflectionHelper.method(-8089131252151097996L, k1);
                LicenseListener listener;
                try {
                    listener = (LicenseListener) listenerLookup.invoke(this, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The dispatcher wraps the listener and is stored in a field. The follow-up reads
                // the same field, with the same id and key, to get the node and a snapshot, so
                // this store must come first.
                EventDispatcher dispatcher = new EventDispatcher(this, (byte) kb, k4, listener);
                ReflectionHelper.field(-8090587358728948848L, k1).set(this, dispatcher);
                detailsRef = details;
            }
            // The follow-up work below also runs when this call throws; the error is rethrown afterwards
            try {
                Object[] describeArgs = ReflectionHelper.args(k5);
                Method describeLookup = ReflectionHelper.method(-8092407470948167632L, k1);
                // On every path that reaches this point, detailsRef equals details.
                DetailedDescription describeTarget = detailsRef;
                try {
                    describeLookup.invoke(describeTarget, describeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                // Lazy Iterable: each call to iterator() reads a field, passes it to a static
                // method, then passes that result and a mapping function to another static method,
                // and returns the result as an Iterator. Nothing is built until the parent lookup
                // iterates it.
                Object[] parentArgs = ReflectionHelper.args((Iterable<Object>) () -> {
                    try {
                        // The lambda uses fixed keys of its own rather than the caller's key.
                        long k15 = 55929326092726L;
                        long k16 = k15 ^ 0x6979916c2bddL;
                        Object[] sourceArgs = ReflectionHelper.args((byte) (int) (k16 >>> 56), ReflectionHelper.field(4644082004000750596L, k15).get(this),
                                k16 << 8 >>> 8);
                        Method sourceLookup = ReflectionHelper.method(4629686853896135968L, k15);
                        Object sourceItems;
                        try {
                            sourceItems = sourceLookup.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e8) {
                            throw e8.getTargetException();
                        }
                        // Each LicenseEntry becomes a LicenseSession holding this, the entry and a
                        // PluginDescriptor. The descriptor is built from the entry, a String field
                        // and a File field of this.
                        Object[] mapArgs = ReflectionHelper.args(sourceItems, (Function<LicenseEntry, LicenseSession>) entry -> {
                            try {
                                long k17 = 112084057587337L;
                                long k18 = k17 ^ 0x442ed7dc4537L;
                                int kb1 = (int) (k18 >>> 56);
                                long k19 = k18 << 8 >>> 8;
                                long k20 = k17 ^ 0x1f842bb2c086L;
                                return new LicenseSession((byte) (int) (k20 >>> 56), this, entry,
                                        new PluginDescriptor((byte) kb1, entry,
                                        (String) ReflectionHelper.field(-49598946525130890L, k17).get(this), k19,
                                        (File) ReflectionHelper.field(-50306726663230161L, k17).get(this)), k20 << 8 >>> 8);
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        Method mapLookup = ReflectionHelper.method(4628615261456382177L, k15);
                        try {
                            return (Iterator) mapLookup.invoke(null, mapArgs);
                        } catch (InvocationTargetException e8) {
                            throw e8.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, k6);
                Method parentLookup = ReflectionHelper.method(-8094904095678975047L, k1);
                ComponentRef parentResult;
                try {
                    // The parent comes from a method on this called with the lazy Iterable and k6.
                    // Below, it is compared by identity with several static ComponentRef values,
                    // so equal but distinct objects do not match.
                    parentResult = (ComponentRef) parentLookup.invoke(this, parentArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                ComponentRef parent = parentResult;
                // The sessions come from a method on this called with k7, true and null. The
                // collection is later checked, iterated and captured by both scheduled listeners.
                Object[] sessionArgs = ReflectionHelper.args(k7, true, null);
                Method sessionLookup = ReflectionHelper.method(-8092874413732958694L, k1);
                Collection sessionResult;
                try {
                    sessionResult = (Collection) sessionLookup.invoke(this, sessionArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Collection sessions = sessionResult;
                // A boolean field is set to true after the sessions are computed and before the
                // node is read.
                ReflectionHelper.field(-8092258863393579012L, k1).setBoolean(this, true);
                Object dispatcherRef = ReflectionHelper.field(-8090587358728948848L, k1).get(this);
                Object[] nodeArgs = ReflectionHelper.args(k8);
                Method nodeLookup = ReflectionHelper.method(-8090712865771902252L, k1);
                Node2 node;
                try {
                    // The node is read from the dispatcher stored during setup. It may be null,
                    // and then the snapshot record is skipped.
                    node = (Node2) nodeLookup.invoke(dispatcherRef, nodeArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                IllegalArgumentException e1;
                IllegalArgumentException e2;
                l3: {
                    InvocationTargetException e3;
                    l4: {
                        Object value;
                        l5: {
                            l6: {
                                l7: {
                                    IllegalArgumentException e4;
                                    try {
                                        value = parent;
                                        // A key of zero or below skips both the identity check and
                                        // the snapshot, and goes straight to the parent state
                                        // query.
                                        if (key <= 0L) {
                                            break l5;
                                        }
                                        if (state != null) {
                                            break l6;
                                        }
                                        // A snapshot is recorded only when the parent is the very
                                        // same object as a static ComponentRef and the node is not
                                        // null. Otherwise control continues at the state query.
                                        if (value != (ComponentRef) ReflectionHelper.field(-8094721668085985782L, k1).get(null) || node == null) {
                                            break l7;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        try {
                                            throw wrapError(e5);
                                        } catch (IllegalArgumentException e6) {
                                            try {
                                                throw wrapError(e6);
                                            } catch (IllegalArgumentException e7) {
                                                e4 = e7;
                                                throw wrapError(e4);
                                            }
                                        }
                                    }
                                    try {
                                        // A snapshot from the dispatcher, the node and the current
                                        // time are recorded, with k9, in an object held in a
                                        // field.
                                        Object tracker = ReflectionHelper.field(-8092806201524319360L, k1).get(this);
                                        Object currentDispatcher = ReflectionHelper.field(-8090587358728948848L, k1).get(this);
                                        Object[] snapshotArgs = ReflectionHelper.noArgs();
                                        Method snapshotLookup = ReflectionHelper.method(-8090489806671967768L, k1);
                                        Object snapshot;
                                        try {
                                            snapshot = snapshotLookup.invoke(currentDispatcher, snapshotArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        Object[] recordArgs = ReflectionHelper.args(snapshot, node, new Date(), k9);
                                        Method recordLookup = ReflectionHelper.method(-8094210663032888314L, k1);
                                        try {
                                            recordLookup.invoke(tracker, recordArgs);
                                            break l7;
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e4 = e5;
                                    }
                                    throw wrapError(e4);
                                }
                                value = parent;
                            }
                            try {
                                Object[] stateArgs = ReflectionHelper.args(k10);
                                Method stateLookup = ReflectionHelper.method(-8090555983019614151L, k1);
                                Object valueTarget = value;
                                try {
                                    // A method on the parent with k10 returns the value used as a
                                    // Boolean below. If that call throws, the
                                    // InvocationTargetException is kept and its target is rethrown
                                    // at the end of the block.
                                    value = stateLookup.invoke(valueTarget, stateArgs);
                                } catch (InvocationTargetException e4) {
                                    e3 = e4;
                                    break l4;
                                }
                            } catch (IllegalArgumentException e4) {
                                e1 = e4;
                                break l3;
                            }
                        }
                        l8: {
                            IllegalArgumentException e4;
                            l9: {
                                boolean flag;
                                l10: {
                                    try {
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            // value is the Boolean result of the parent state
                                            // query. A null result would throw
                                            // NullPointerException when unboxed.
                                            flag = (Boolean) value;
                                        } catch (InvocationTargetException e5) {
                                            e3 = e5;
                                            break l4;
                                        }
                                        if (state != null) {
                                            break l10;
                                        }
                                        // A false parent state leads straight to the timer branch,
                                        // and the sessions are not consulted.
                                        if (!flag) {
                                            break l9;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e1 = e5;
                                        break l3;
                                    }
                                    try {
                                        Object[] collectionCheckArgs = ReflectionHelper.noArgs();
                                        Method collectionCheckLookup = ReflectionHelper.method(-8092175150728597614L, k1);
                                        try {
                                            // A true parent state makes a no-arg method on the
                                            // sessions collection decide between immediate
                                            // scheduling and the timer branch.
                                            flag = (Boolean) collectionCheckLookup.invoke(sessions, collectionCheckArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e2 = e5;
                                        throw wrapError(e2);
                                    }
                                }
                                try {
                                    // flag true: a notice method on this receives a static value
                                    // and k11, then the consent-gated listener is scheduled.
                                    if (flag) {
                                        Object[] noticeArgs = ReflectionHelper.args(ReflectionHelper.field(-8092952241655510979L, k1).get(null), k11);
                                        Method noticeLookup = ReflectionHelper.method(-8095801903075305627L, k1);
                                        try {
                                            noticeLookup.invoke(this, noticeArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        // The listener goes to a static scheduling method together
                                        // with a field value of this and k12. When it runs, it
                                        // receives the application.
                                        Object[] scheduleArgs = ReflectionHelper.args(ReflectionHelper.field(-8074582492306923037L, k1).get(this),
                                                (AppReadyListener) application -> {
                                            try {
                                                long k15 = 10890994973253L;
                                                long k16 = k15 ^ 0x463faa334ea1L;
                                                int kb1 = (int) (k16 >>> 56);
                                                long k17 = k16 << 8 >>> 8;
                                                long k18 = k15 ^ 0x416db7cad708L;
                                                int kb2 = (int) (k18 >>> 56);
                                                long k19 = k18 << 8 >>> 8;
                                                long k20 = k15 ^ 0x4709f3ff61eeL;
                                                long k21 = k15 ^ 0x6f22b5110facL;
                                                // The lambda reads its own Guard state. A non-null
                                                // state skips every gate and goes straight to the
                                                // finish call.
                                                int[] lambdaState = Guard.getState();
                                                LicensingFeedbackTask task;
                                                l20: {
                                                    l21: {
                                                        try {
                                                            IllegalArgumentException e8;
                                                            l22: {
                                                                IllegalArgumentException e9;
                                                                l23: {
                                                                    IllegalArgumentException e10;
                                                                    l24: {
                                                                        IllegalArgumentException e11;
                                                                        try {
                                                                            task = this;
                                                                            if (lambdaState != null) {
                                                                                break l20;
                                                                            }
                                                                            try {
                                                                                Object[] checkArgs = ReflectionHelper.args((byte) kb1, k17);
                                                                                Method checkLookup = ReflectionHelper.method(-301778168838809428L, k15);
                                                                                LicensingFeedbackTask checkTarget = task;
                                                                                boolean ready;
                                                                                try {
                                                                                    // First gate: a method on this with the split key.
                                                                                    // false skips the consent check and goes to the
                                                                                    // finish call.
                                                                                    ready = (Boolean) checkLookup.invoke(checkTarget,
                                                                                            checkArgs);
                                                                                } catch (InvocationTargetException e12) {
                                                                                    throw e12.getTargetException();
                                                                                }
                                                                                if (ready) {
                                                                                    try {
                                                                                        task = this;
                                                                                        if (lambdaState == null) {
                                                                                            try {
                                                                                                Object[] infoArgs = ReflectionHelper.args((byte) kb2, k19);
                                                                                                Method infoLookup = ReflectionHelper.method(-303698377823386186L, k15);
                                                                                                LicensingFeedbackTask infoTarget = task;
                                                                                                Object info;
                                                                                                try {
                                                                                                    // info is read from this and then asked, with k20,
                                                                                                    // whether the feedback is allowed.
                                                                                                    info = infoLookup.invoke(infoTarget, infoArgs);
                                                                                                } catch (InvocationTargetException e12) {
                                                                                                    throw e12.getTargetException();
                                                                                                }
                                                                                                Object[] allowedArgs = ReflectionHelper.args(k20);
                                                                                                Method allowedLookup = ReflectionHelper.method(-303580643421839366L, k15);
                                                                                                boolean allowed;
                                                                                                try {
                                                                                                    allowed = (Boolean) allowedLookup.invoke(info,
                                                                                                            allowedArgs);
                                                                                                } catch (InvocationTargetException e12) {
                                                                                                    throw e12.getTargetException();
                                                                                                }
                                                                                                try {
                                                                                                    // Two conditions must both hold before anything is
                                                                                                    // posted: the allowed flag, and the Boolean second
                                                                                                    // element of the pair that
                                                                                                    // ConsentOptions.getConsents returns for the EAP
                                                                                                    // feedback consent.
                                                                                                    if (allowed
                                                                                                            && (Boolean) ConsentOptions.getInstance()
                                                                                                            .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                                            .getSecond()) {
                                                                                                        // The posted runnable calls a method on this with
                                                                                                        // true and a fixed key. It runs later, outside this
                                                                                                        // lambda's error handling, and has its own rethrow.
                                                                                                        Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                                                                                                            try {
                                                                                                                long k22 = 72920004623040L;
                                                                                                                Object[] submitArgs = ReflectionHelper.args(true,
                                                                                                                        k22 ^ 0x51310139713fL);
                                                                                                                Method submitLookup = ReflectionHelper.method(-338703803509828021L,
                                                                                                                        k22);
                                                                                                                try {
                                                                                                                    submitLookup.invoke(this, submitArgs);
                                                                                                                    return;
                                                                                                                } catch (InvocationTargetException e14) {
                                                                                                                    throw e14.getTargetException();
                                                                                                                }
                                                                                                            } catch (Throwable thrown) {
                                                                                                                throw rethrow(thrown);
                                                                                                            }
                                                                                                        }, ModalityState.nonModal());
                                                                                                        Method laterLookup = ReflectionHelper.method(-347734349927534911L, k15);
                                                                                                        try {
                                                                                                            // Posted through a method on the application, with
                                                                                                            // ModalityState.nonModal().
                                                                                                            laterLookup.invoke(application, laterArgs);
                                                                                                        } catch (InvocationTargetException e12) {
                                                                                                            throw e12.getTargetException();
                                                                                                        }
                                                                                                    }
                                                                                                    break l21;
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                    e8 = e12;
                                                                                                    break l22;
                                                                                                }
                                                                                            } catch (IllegalArgumentException e12) {
                                                                                                e9 = e12;
                                                                                                break l23;
                                                                                            }
                                                                                        }
                                                                                        break l20;
                                                                                    } catch (IllegalArgumentException e12) {
                                                                                        e10 = e12;
                                                                                        break l24;
                                                                                    }
                                                                                }
                                                                                break l21;
                                                                            } catch (IllegalArgumentException e12) {
                                                                                e11 = e12;
                                                                            }
                                                                        } catch (IllegalArgumentException e12) {
                                                                            try {
                                                                                throw wrapError(e12);
                                                                            } catch (IllegalArgumentException e13) {
                                                                                e11 = e13;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw wrapError(e11);
                                                                        } catch (IllegalArgumentException e12) {
                                                                            e10 = e12;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw wrapError(e10);
                                                                    } catch (IllegalArgumentException e11) {
                                                                        e9 = e11;
                                                                    }
                                                                }
                                                                try {
                                                                    throw wrapError(e9);
                                                                } catch (IllegalArgumentException e10) {
                                                                    e8 = e10;
                                                                }
                                                            }
                                                            throw wrapError(e8);
                                                        } catch (Throwable e8) {
                                                            // Any throwable from the gates first runs the finish
                                                            // call and is then rethrown. Together with the
                                                            // normal exit below, the finish call runs on every
                                                            // exit from this lambda, like a finally block.
                                                            Object[] finishArgs = ReflectionHelper.args(k21);
                                                            Method finishLookup = ReflectionHelper.method(-322164901425975960L, k15);
                                                            try {
                                                                finishLookup.invoke(this, finishArgs);
                                                            } catch (InvocationTargetException e9) {
                                                                throw e9.getTargetException();
                                                            }
                                                            throw e8;
                                                        }
                                                    }
                                                    task = this;
                                                }
                                                // Normal exit: the same finish call with k21.
                                                Object[] finishArgs = ReflectionHelper.args(k21);
                                                Method finishLookup = ReflectionHelper.method(-322164901425975960L, k15);
                                                LicensingFeedbackTask finishTarget = task;
                                                try {
                                                    finishLookup.invoke(finishTarget, finishArgs);
                                                    return;
                                                } catch (InvocationTargetException e8) {
                                                    throw e8.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw rethrow(thrown);
                                            }
                                        }, k12);
                                        Method scheduleLookup = ReflectionHelper.method(-8090847090617960728L, k1);
                                        try {
                                            scheduleLookup.invoke(null, scheduleArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        // On the path where Guard.getState() returned null, the
                                        // flow leaves here and skips the timer branch. Control
                                        // then reaches the rethrow of the throwable from details.
                                        if (state == null) {
                                            break l8;
                                        }
                                    }
                                } catch (IllegalArgumentException e5) {
                                    try {
                                        throw wrapError(e5);
                                    } catch (IllegalArgumentException e6) {
                                        e4 = e6;
                                        throw wrapError(e4);
                                    }
                                }
                            }
                            try {
                                // Timer branch: a delay from a static method is clamped to the
                                // range 5000 to 900000 and handed, with k14 and this, to an object
                                // held in a field. For example, 1000 becomes 5000, 60000 stays
                                // 60000 and 2000000 becomes 900000.
                                Object timer = ReflectionHelper.field(-8092806201524319360L, k1).get(this);
                                Object[] delayArgs = ReflectionHelper.args(k13);
                                Method delayLookup = ReflectionHelper.method(-8090862950624425524L, k1);
                                long delay;
                                try {
                                    delay = (Long) delayLookup.invoke(null, delayArgs);
                                } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                }
                                // Math.max applies the lower bound first and Math.min the upper
                                // bound, so any delay ends in range, including a negative one.
                                Object[] timerArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), k14, this);
                                Method timerLookup = ReflectionHelper.method(-8090977272485085566L, k1);
                                try {
                                    timerLookup.invoke(timer, timerArgs);
                                } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                }
                                // The follow-up listener goes through the same static scheduling
                                // method as the consent-gated one, with the same field value and
                                // k12. It captures parent, sessions and node as computed above.
                                Object[] followUpArgs = ReflectionHelper.args(ReflectionHelper.field(-8074582492306923037L, k1).get(this),
                                        (AppReadyListener) application -> {
                                    try {
                                        long k15 = 7598929244568L;
                                        long k16 = k15 ^ 0x493128abc57cL;
                                        int kb1 = (int) (k16 >>> 56);
                                        long k17 = k16 << 8 >>> 8;
                                        long k18 = k15 ^ 0x504805c36d71L;
                                        int kb2 = (int) (k18 >>> 56);
                                        long k19 = k18 << 8 >>> 8;
                                        long k20 = k15 ^ 0x7c80ebb0e021L;
                                        long k21 = k15 ^ 0x416efb8a966cL;
                                        long k22 = k15 ^ 0x5dffe3d5b38dL;
                                        long k23 = k15 ^ 0x5e61f5072c46L;
                                        long k24 = k15 ^ 0x58b046489ddcL;
                                        long k25 = k15 ^ 0x54af80da2a69L;
                                        long k26 = k15 ^ 0x39e6b6f7299dL;
                                        long k27 = k15 ^ 0x5676a24675aL;
                                        int[] lambdaState = Guard.getState();
                                        IllegalArgumentException e8;
                                        IllegalArgumentException e9;
                                        l20: {
                                            IllegalArgumentException e10;
                                            l21: {
                                                l22: {
                                                    LicensingFeedbackTask task;
                                                    l23: {
                                                        IllegalArgumentException e11;
                                                        IllegalArgumentException e12;
                                                        l24: {
                                                            try {
                                                                // Parent identical to one static ComponentRef: if
                                                                // the check on this passes, a show method receives
                                                                // the application, and the lambda ends. The rest of
                                                                // the lambda handles every other parent.
                                                                if (parent != (ComponentRef) ReflectionHelper.field(8074086683276729585L, k15)
                                                                        .get(null)) {
                                                                    break l22;
                                                                }
                                                                task = this;
                                                                if (lambdaState != null) {
                                                                    break l23;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                try {
                                                                    throw wrapError(e13);
                                                                } catch (IllegalArgumentException e14) {
                                                                    e11 = e14;
                                                                    break l24;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    Object[] checkArgs = ReflectionHelper.args((byte) kb1, k17);
                                                                    Method checkLookup = ReflectionHelper.method(8075747241475543921L, k15);
                                                                    LicensingFeedbackTask target = task;
                                                                    boolean check;
                                                                    try {
                                                                        check = (Boolean) checkLookup.invoke(target,
                                                                                checkArgs);
                                                                    } catch (InvocationTargetException e13) {
                                                                        throw e13.getTargetException();
                                                                    }
                                                                    // A failed check ends the lambda without any action.
                                                                    if (!check) {
                                                                        return;
                                                                    }
                                                                    task = this;
                                                                    break l23;
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                                throw wrapError(e12);
                                                            }
                                                        }
                                                        try {
                                                            throw wrapError(e11);
                                                        } catch (IllegalArgumentException e13) {
                                                            e12 = e13;
                                                        }
                                                        throw wrapError(e12);
                                                    }
                                                    try {
                                                        Object[] showArgs = ReflectionHelper.args((byte) kb2, k19, application);
                                                        Method showLookup = ReflectionHelper.method(8074860023815779158L, k15);
                                                        LicensingFeedbackTask target = task;
                                                        try {
                                                            // The show call receives the split key (kb2, k19)
                                                            // and the application.
                                                            showLookup.invoke(target, showArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (lambdaState == null) {
                                                            return;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        e10 = e11;
                                                        break l21;
                                                    }
                                                }
                                                l25: {
                                                    LicensingFeedbackTask task;
                                                    l26: {
                                                        try {
                                                            try {
                                                                task = this;
                                                                if (lambdaState != null) {
                                                                    break l26;
                                                                }
                                                            } catch (IllegalArgumentException e11) {
                                                                e10 = e11;
                                                                break l21;
                                                            }
                                                            // Any other parent: a pending check on this receives
                                                            // the parent, the sessions and k20. true leads to a
                                                            // mark call with a static value and k21, which ends
                                                            // the lambda.
                                                            Object[] pendingArgs = ReflectionHelper.args(parent, sessions, k20);
                                                            Method pendingLookup = ReflectionHelper.method(8074928464977973614L, k15);
                                                            LicensingFeedbackTask target = task;
                                                            boolean check;
                                                            try {
                                                                check = (Boolean) pendingLookup.invoke(target, pendingArgs);
                                                            } catch (InvocationTargetException e11) {
                                                                throw e11.getTargetException();
                                                            }
                                                            if (!check) {
                                                                break l25;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            e8 = e11;
                                                            break l20;
                                                        }
                                                        try {
                                                            task = this;
                                                        } catch (IllegalArgumentException e11) {
                                                            e9 = e11;
                                                            throw wrapError(e9);
                                                        }
                                                    }
                                                    Object[] markArgs = ReflectionHelper.args(ReflectionHelper.field(8078155776771225494L, k15).get(null), k21);
                                                    Method markLookup = ReflectionHelper.method(8074600233181915342L, k15);
                                                    LicensingFeedbackTask target = task;
                                                    try {
                                                        markLookup.invoke(target, markArgs);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    if (lambdaState == null) {
                                                        return;
                                                    }
                                                }
                                                // Stays null unless a session is chosen below. null
                                                // is passed on to the request as is.
                                                Context chosenContext = null;
                                                l27: {
                                                    boolean check;
                                                    l28: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            Object[] flagArgs = ReflectionHelper.args(k22);
                                                            Method flagLookup = ReflectionHelper.method(8076012976570605458L, k15);
                                                            try {
                                                                // The context search runs only if a method on the
                                                                // parent returns true and the node is an Asset whose
                                                                // own check with k23 also returns true.
                                                                check = (Boolean) flagLookup.invoke(parent, flagArgs);
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                            if (lambdaState != null) {
                                                                break l28;
                                                            }
                                                            if (!check) {
                                                                break l27;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw wrapError(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw wrapError(e11);
                                                            }
                                                        }
                                                        try {
                                                            // instanceof is false for a null node, so a null
                                                            // node skips the search.
                                                            check = node instanceof Asset;
                                                            break l28;
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw wrapError(e11);
                                                    }
                                                    l29: {
                                                        l30: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                if (lambdaState != null) {
                                                                    break l30;
                                                                }
                                                                if (!check) {
                                                                    break l29;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw wrapError(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw wrapError(e11);
                                                                }
                                                            }
                                                            try {
                                                                Asset asset = (Asset) node;
                                                                Object[] assetArgs = ReflectionHelper.args(k23);
                                                                Method assetLookup = ReflectionHelper.method(8074264958337030842L, k15);
                                                                try {
                                                                    check = (Boolean) assetLookup.invoke(asset, assetArgs);
                                                                    break l30;
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw wrapError(e11);
                                                        }
                                                        if (!check) {
                                                            break l27;
                                                        }
                                                    }
                                                    Object[] iterArgs = ReflectionHelper.noArgs();
                                                    Method iterLookup = ReflectionHelper.method(8077779460339182850L, k15);
                                                    Iterator iterator;
                                                    try {
                                                        // Walks an iterator taken from the sessions through
                                                        // reflectively looked-up calls. An empty collection
                                                        // leaves the loop at once.
                                                        iterator = (Iterator) iterLookup.invoke(sessions, iterArgs);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    while (true) {
                                                        Object[] hasNextArgs = ReflectionHelper.noArgs();
                                                        Method hasNextLookup = ReflectionHelper.method(8138780770447534619L, k15);
                                                        boolean hasNext;
                                                        try {
                                                            hasNext = (Boolean) hasNextLookup.invoke(iterator, hasNextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (!hasNext) {
                                                            break;
                                                        }
                                                        Object[] nextArgs = ReflectionHelper.noArgs();
                                                        Method nextLookup = ReflectionHelper.method(8138858940872059165L, k15);
                                                        Object item;
                                                        try {
                                                            item = nextLookup.invoke(iterator, nextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        LicenseSession session = (LicenseSession) item;
                                                        LicenseSession candidate;
                                                        l32: {
                                                            IllegalArgumentException e11;
                                                            IllegalArgumentException e12;
                                                            l33: {
                                                                try {
                                                                    // On the non-null Guard path, the lambda returns at
                                                                    // the first session and makes no request.
                                                                    if (lambdaState != null) {
                                                                        return;
                                                                    }
                                                                    candidate = session;
                                                                    if (lambdaState != null) {
                                                                        break l32;
                                                                    }
                                                                } catch (IllegalArgumentException e13) {
                                                                    try {
                                                                        throw wrapError(e13);
                                                                    } catch (IllegalArgumentException e14) {
                                                                        e11 = e14;
                                                                        break l33;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        Object[] sessionNodeArgs = ReflectionHelper.args(k24);
                                                                        Method sessionNodeLookup = ReflectionHelper.method(8075889482850653567L, k15);
                                                                        LicenseSession sessionReceiver = candidate;
                                                                        Node2 sessionNode;
                                                                        try {
                                                                            sessionNode = (Node2) sessionNodeLookup.invoke(sessionReceiver,
                                                                                    sessionNodeArgs);
                                                                        } catch (InvocationTargetException e13) {
                                                                            throw e13.getTargetException();
                                                                        }
                                                                        // Sessions whose node method returns non-null are
                                                                        // skipped. The first session with a null node
                                                                        // supplies the context and ends the loop. With no
                                                                        // such session, chosenContext stays null.
                                                                        if (sessionNode != null) {
                                                                            continue;
                                                                        }
                                                                        candidate = session;
                                                                        break l32;
                                                                    } catch (IllegalArgumentException e13) {
                                                                        e11 = e13;
                                                                    }
                                                                } catch (IllegalArgumentException e13) {
                                                                    e12 = e13;
                                                                    throw wrapError(e12);
                                                                }
                                                            }
                                                            try {
                                                                throw wrapError(e11);
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                            }
                                                            throw wrapError(e12);
                                                        }
                                                        Object[] contextArgs = ReflectionHelper.args(k25);
                                                        Method contextLookup = ReflectionHelper.method(8078500313650884096L, k15);
                                                        LicenseSession contextReceiver = candidate;
                                                        try {
                                                            chosenContext = (Context) contextLookup.invoke(contextReceiver, contextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        break;
                                                    }
                                                }
                                                // Event choice by parent identity: a first static
                                                // parent gives one static event, a second gives
                                                // another, and any other parent gives a third.
                                                ActionEvent2 event;
                                                l34: {
                                                    ComponentRef parentCandidate;
                                                    ComponentRef expected;
                                                    l35: {
                                                        l36: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                parentCandidate = parent;
                                                                expected = (ComponentRef) ReflectionHelper.field(8073828183480778514L, k15).get(null);
                                                                if (lambdaState != null) {
                                                                    break l35;
                                                                }
                                                                if (parentCandidate != expected) {
                                                                    break l36;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw wrapError(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw wrapError(e11);
                                                                }
                                                            }
                                                            try {
                                                                event = (ActionEvent2) ReflectionHelper.field(8070513448608701457L,
                                                                        k15).get(null);
                                                                break l34;
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw wrapError(e11);
                                                        }
                                                        parentCandidate = parent;
                                                        expected = (ComponentRef) ReflectionHelper.field(8074707269613662223L, k15).get(null);
                                                    }
                                                    try {
                                                        if (parentCandidate == expected) {
                                                            event = (ActionEvent2) ReflectionHelper.field(8074384031884759810L,
                                                                    k15).get(null);
                                                            break l34;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        throw wrapError(e11);
                                                    }
                                                    event = (ActionEvent2) ReflectionHelper.field(8074430846613146450L, k15)
                                                            .get(null);
                                                }
                                                ActionEvent2 chosenEvent = event;
                                                Context requestContext;
                                                Account account;
                                                BeanHolder holder;
                                                l37: {
                                                    l38: {
                                                        boolean check;
                                                        l39: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                requestContext = chosenContext;
                                                                // The account always comes from a static field,
                                                                // whichever parent is involved.
                                                                account = (Account) ReflectionHelper.field(8074473982227199710L,
                                                                        k15).get(null);
                                                                Object[] flagArgs = ReflectionHelper.args(k22);
                                                                Method flagLookup = ReflectionHelper.method(8076012976570605458L, k15);
                                                                try {
                                                                    // The same parent method as in the context search is
                                                                    // called again here, not reused.
                                                                    check = (Boolean) flagLookup.invoke(parent, flagArgs);
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                                if (lambdaState != null) {
                                                                    break l39;
                                                                }
                                                                // Text is attached only when that parent method
                                                                // returns false and the check on this returns true.
                                                                // In every other case the holder is null.
                                                                if (check) {
                                                                    break l38;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw wrapError(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw wrapError(e11);
                                                                }
                                                            }
                                                            try {
                                                                Object[] checkArgs = ReflectionHelper.args((byte) kb1, k17);
                                                                Method checkLookup = ReflectionHelper.method(8075747241475543921L, k15);
                                                                try {
                                                                    check = (Boolean) checkLookup.invoke(this, checkArgs);
                                                                    break l39;
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw wrapError(e11);
                                                        }
                                                        try {
                                                            if (check) {
                                                                // The text comes from a static method given a
                                                                // decoded format entry, k26 and a one-element array
                                                                // holding a String field of this.
                                                                Object[] textArgs = ReflectionHelper.args(decodeText(1132051590 + (char) -28617,
                                                                        -1132051590 + -(char) -27031, (int) k15), k26,
                                                                        new Object[]{(String) ReflectionHelper.field(8095962572594043232L,
                                                                        k15).get(this)});
                                                                Method textLookup = ReflectionHelper.method(8078657506136247685L, k15);
                                                                String text;
                                                                try {
                                                                    text = (String) textLookup.invoke(null, textArgs);
                                                                } catch (InvocationTargetException e11) {
                                                                    throw e11.getTargetException();
                                                                }
                                                                // The holder's first value is null and its second is
                                                                // the text.
                                                                holder = new BeanHolder<>(null, text);
                                                                break l37;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            throw wrapError(e11);
                                                        }
                                                    }
                                                    holder = null;
                                                }
                                                BeanHolder feedbackHolder = holder;
                                                // The request method on this receives the
                                                // application, the chosen context (which may be
                                                // null), k27, the account, the event and the holder
                                                // (which may be null).
                                                Object[] requestArgs = ReflectionHelper.args(application, requestContext, k27, account, chosenEvent, feedbackHolder);
                                                Method requestLookup = ReflectionHelper.method(8070660633793315705L, k15);
                                                try {
                                                    requestLookup.invoke(this, requestArgs);
                                                    return;
                                                } catch (InvocationTargetException e11) {
                                                    throw e11.getTargetException();
                                                }
                                            }
                                            try {
                                                throw wrapError(e10);
                                            } catch (IllegalArgumentException e11) {
                                                e8 = e11;
                                            }
                                        }
                                        try {
                                            throw wrapError(e8);
                                        } catch (IllegalArgumentException e10) {
                                            e9 = e10;
                                        }
                                        throw wrapError(e9);
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                }, k12);
                                Method followUpLookup = ReflectionHelper.method(-8090847090617960728L, k1);
                                try {
                                    // Once the follow-up is scheduled, control leaves the block
                                    // and reaches the rethrow of the throwable from details.
                                    followUpLookup.invoke(null, followUpArgs);
                                    break l8;
                                } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                }
                            } catch (IllegalArgumentException e5) {
                                e4 = e5;
                            }
                            throw wrapError(e4);
                        }
                        // The throwable from the call on details is rethrown here, after the
                        // follow-up work has been scheduled.
                        throw e;
                    }
                    try {
                        // An InvocationTargetException kept from the parent state query surfaces
                        // here as its target exception.
                        throw e3.getTargetException();
                    } catch (IllegalArgumentException e4) {
                        e1 = e4;
                    }
                }
                try {
                    throw wrapError(e1);
                } catch (IllegalArgumentException e3) {
                    e2 = e3;
                }
                throw wrapError(e2);
            }
            // Same lazy Iterable as in the catch path. This copy runs when the call on details
            // returned normally.
            Object[] parentArgs = ReflectionHelper.args((Iterable<Object>) () -> {
                try {
                    long k15 = 55929326092726L;
                    long k16 = k15 ^ 0x6979916c2bddL;
                    Object[] sourceArgs = ReflectionHelper.args((byte) (int) (k16 >>> 56), ReflectionHelper.field(4644082004000750596L, k15).get(this),
                            k16 << 8 >>> 8);
                    Method sourceLookup = ReflectionHelper.method(4629686853896135968L, k15);
                    Object sourceItems;
                    try {
                        sourceItems = sourceLookup.invoke(null, sourceArgs);
                    } catch (InvocationTargetException e8) {
                        throw e8.getTargetException();
                    }
                    Object[] mapArgs = ReflectionHelper.args(sourceItems, (Function<LicenseEntry, LicenseSession>) entry -> {
                        try {
                            long k17 = 112084057587337L;
                            long k18 = k17 ^ 0x442ed7dc4537L;
                            int kb1 = (int) (k18 >>> 56);
                            long k19 = k18 << 8 >>> 8;
                            long k20 = k17 ^ 0x1f842bb2c086L;
                            return new LicenseSession((byte) (int) (k20 >>> 56), this, entry,
                                    new PluginDescriptor((byte) kb1, entry,
                                    (String) ReflectionHelper.field(-49598946525130890L, k17).get(this), k19,
                                    (File) ReflectionHelper.field(-50306726663230161L, k17).get(this)), k20 << 8 >>> 8);
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method mapLookup = ReflectionHelper.method(4628615261456382177L, k15);
                    try {
                        return (Iterator) mapLookup.invoke(null, mapArgs);
                    } catch (InvocationTargetException e8) {
                        throw e8.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, k6);
            // Parent, sessions, boolean field and node are obtained in the same order as in the
            // catch path. The boolean field must be set before the node is read.
            Method parentLookup = ReflectionHelper.method(-8094904095678975047L, k1);
            ComponentRef parentResult;
            try {
                parentResult = (ComponentRef) parentLookup.invoke(this, parentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentRef parent = parentResult;
            Object[] sessionArgs = ReflectionHelper.args(k7, true, null);
            Method sessionLookup = ReflectionHelper.method(-8092874413732958694L, k1);
            Collection sessionResult;
            try {
                sessionResult = (Collection) sessionLookup.invoke(this, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection sessions = sessionResult;
            ReflectionHelper.field(-8092258863393579012L, k1).setBoolean(this, true);
            Object dispatcherRef = ReflectionHelper.field(-8090587358728948848L, k1).get(this);
            Object[] nodeArgs = ReflectionHelper.args(k8);
            Method nodeLookup = ReflectionHelper.method(-8090712865771902252L, k1);
            Node2 node;
            try {
                node = (Node2) nodeLookup.invoke(dispatcherRef, nodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            IllegalArgumentException e;
            l11: {
                IllegalArgumentException e1;
                l12: {
                    InvocationTargetException e2;
                    l13: {
                        Object value;
                        l14: {
                            l15: {
                                l16: {
                                    IllegalArgumentException e3;
                                    l17: {
                                        IllegalArgumentException e4;
                                        try {
                                            value = parent;
                                            // Same snapshot rule as in the catch path: positive
                                            // key, null Guard state, parent identical to the
                                            // static ComponentRef and a non-null node.
                                            if (key <= 0L) {
                                                break l14;
                                            }
                                            if (state != null) {
                                                break l15;
                                            }
                                            try {
                                                // Any other combination skips the snapshot and goes
                                                // to the parent state query.
                                                if (value == (ComponentRef) ReflectionHelper.field(-8094721668085985782L, k1).get(null) && node != null) {
                                                    break l17;
                                                }
                                                break l16;
                                            } catch (IllegalArgumentException e5) {
                                                e4 = e5;
                                            }
                                        } catch (IllegalArgumentException e5) {
                                            try {
                                                throw wrapError(e5);
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                            }
                                        }
                                        try {
                                            throw wrapError(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                            throw wrapError(e3);
                                        }
                                    }
                                    try {
                                        Object tracker = ReflectionHelper.field(-8092806201524319360L, k1).get(this);
                                        Object currentDispatcher = ReflectionHelper.field(-8090587358728948848L, k1).get(this);
                                        Object[] snapshotArgs = ReflectionHelper.noArgs();
                                        Method snapshotLookup = ReflectionHelper.method(-8090489806671967768L, k1);
                                        Object snapshot;
                                        try {
                                            snapshot = snapshotLookup.invoke(currentDispatcher, snapshotArgs);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        Object[] recordArgs = ReflectionHelper.args(snapshot, node, new Date(), k9);
                                        Method recordLookup = ReflectionHelper.method(-8094210663032888314L, k1);
                                        try {
                                            recordLookup.invoke(tracker, recordArgs);
                                            break l16;
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e4) {
                                        e3 = e4;
                                    }
                                    throw wrapError(e3);
                                }
                                value = parent;
                            }
                            try {
                                Object[] stateArgs = ReflectionHelper.args(k10);
                                Method stateLookup = ReflectionHelper.method(-8090555983019614151L, k1);
                                Object valueTarget = value;
                                try {
                                    value = stateLookup.invoke(valueTarget, stateArgs);
                                } catch (InvocationTargetException e3) {
                                    e2 = e3;
                                    break l13;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l12;
                            }
                        }
                        IllegalArgumentException e3;
                        l18: {
                            l19: {
                                boolean flag;
                                try {
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        flag = (Boolean) value;
                                    } catch (InvocationTargetException e4) {
                                        e2 = e4;
                                        break l13;
                                    }
                                    // Here the false-state test and the sessions check sit inside
                                    // one state == null test. On that path the outcome matches the
                                    // catch path.
                                    if (state == null) {
                                        try {
                                            if (!flag) {
                                                break l19;
                                            }
                                            Object[] collectionCheckArgs = ReflectionHelper.noArgs();
                                            Method collectionCheckLookup = ReflectionHelper.method(-8092175150728597614L, k1);
                                            try {
                                                flag = (Boolean) collectionCheckLookup.invoke(sessions, collectionCheckArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e = e4;
                                            break l11;
                                        }
                                    }
                                } catch (IllegalArgumentException e4) {
                                    e1 = e4;
                                    break l12;
                                }
                                try {
                                    // flag true: notice call, then consent-gated scheduling, then
                                    // return without arming the timer.
                                    if (flag) {
                                        try {
                                            Object[] noticeArgs = ReflectionHelper.args(ReflectionHelper.field(-8092952241655510979L, k1).get(null), k11);
                                            Method noticeLookup = ReflectionHelper.method(-8095801903075305627L, k1);
                                            try {
                                                noticeLookup.invoke(this, noticeArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            // This listener body is the same as the catch-path
                                            // one: gate on this, allowed flag and consent,
                                            // optional posted submission, and a finish call on
                                            // every exit.
                                            Object[] scheduleArgs = ReflectionHelper.args(ReflectionHelper.field(-8074582492306923037L, k1).get(this),
                                                    (AppReadyListener) application -> {
                                                try {
                                                    long k15 = 10890994973253L;
                                                    long k16 = k15 ^ 0x463faa334ea1L;
                                                    int kb1 = (int) (k16 >>> 56);
                                                    long k17 = k16 << 8 >>> 8;
                                                    long k18 = k15 ^ 0x416db7cad708L;
                                                    int kb2 = (int) (k18 >>> 56);
                                                    long k19 = k18 << 8 >>> 8;
                                                    long k20 = k15 ^ 0x4709f3ff61eeL;
                                                    long k21 = k15 ^ 0x6f22b5110facL;
                                                    int[] lambdaState = Guard.getState();
                                                    LicensingFeedbackTask task;
                                                    l20: {
                                                        l21: {
                                                            try {
                                                                IllegalArgumentException e8;
                                                                l22: {
                                                                    IllegalArgumentException e9;
                                                                    l23: {
                                                                        IllegalArgumentException e10;
                                                                        l24: {
                                                                            IllegalArgumentException e11;
                                                                            try {
                                                                                task = this;
                                                                                if (lambdaState != null) {
                                                                                    break l20;
                                                                                }
                                                                                try {
                                                                                    Object[] checkArgs = ReflectionHelper.args((byte) kb1, k17);
                                                                                    Method checkLookup = ReflectionHelper.method(-301778168838809428L, k15);
                                                                                    LicensingFeedbackTask checkTarget = task;
                                                                                    boolean ready;
                                                                                    try {
                                                                                        ready = (Boolean) checkLookup.invoke(checkTarget,
                                                                                                checkArgs);
                                                                                    } catch (InvocationTargetException e12) {
                                                                                        throw e12.getTargetException();
                                                                                    }
                                                                                    if (ready) {
                                                                                        try {
                                                                                            task = this;
                                                                                            if (lambdaState == null) {
                                                                                                try {
                                                                                                    Object[] infoArgs = ReflectionHelper.args((byte) kb2, k19);
                                                                                                    Method infoLookup = ReflectionHelper.method(-303698377823386186L, k15);
                                                                                                    LicensingFeedbackTask infoTarget = task;
                                                                                                    Object info;
                                                                                                    try {
                                                                                                        info = infoLookup.invoke(infoTarget, infoArgs);
                                                                                                    } catch (InvocationTargetException e12) {
                                                                                                        throw e12.getTargetException();
                                                                                                    }
                                                                                                    Object[] allowedArgs = ReflectionHelper.args(k20);
                                                                                                    Method allowedLookup = ReflectionHelper.method(-303580643421839366L, k15);
                                                                                                    boolean allowed;
                                                                                                    try {
                                                                                                        allowed = (Boolean) allowedLookup.invoke(info,
                                                                                                                allowedArgs);
                                                                                                    } catch (InvocationTargetException e12) {
                                                                                                        throw e12.getTargetException();
                                                                                                    }
                                                                                                    try {
                                                                                                        if (allowed
                                                                                                                && (Boolean) ConsentOptions.getInstance()
                                                                                                                .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                                                                                .getSecond()) {
                                                                                                            // Posted only when both the allowed flag and the EAP
                                                                                                            // feedback consent value are true.
                                                                                                            Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                                                                                                                try {
                                                                                                                    long k22 = 72920004623040L;
                                                                                                                    Object[] submitArgs = ReflectionHelper.args(true,
                                                                                                                            k22 ^ 0x51310139713fL);
                                                                                                                    Method submitLookup = ReflectionHelper.method(-338703803509828021L,
                                                                                                                            k22);
                                                                                                                    try {
                                                                                                                        submitLookup.invoke(this, submitArgs);
                                                                                                                        return;
                                                                                                                    } catch (InvocationTargetException e14) {
                                                                                                                        throw e14.getTargetException();
                                                                                                                    }
                                                                                                                } catch (Throwable thrown) {
                                                                                                                    throw rethrow(thrown);
                                                                                                                }
                                                                                                            }, ModalityState.nonModal());
                                                                                                            Method laterLookup = ReflectionHelper.method(-347734349927534911L, k15);
                                                                                                            try {
                                                                                                                laterLookup.invoke(application, laterArgs);
                                                                                                            } catch (InvocationTargetException e12) {
                                                                                                                throw e12.getTargetException();
                                                                                                            }
                                                                                                        }
                                                                                                        break l21;
                                                                                                    } catch (IllegalArgumentException e12) {
                                                                                                        e8 = e12;
                                                                                                        break l22;
                                                                                                    }
                                                                                                } catch (IllegalArgumentException e12) {
                                                                                                    e9 = e12;
                                                                                                    break l23;
                                                                                                }
                                                                                            }
                                                                                            break l20;
                                                                                        } catch (IllegalArgumentException e12) {
                                                                                            e10 = e12;
                                                                                            break l24;
                                                                                        }
                                                                                    }
                                                                                    break l21;
                                                                                } catch (IllegalArgumentException e12) {
                                                                                    e11 = e12;
                                                                                }
                                                                            } catch (IllegalArgumentException e12) {
                                                                                try {
                                                                                    throw wrapError(e12);
                                                                                } catch (IllegalArgumentException e13) {
                                                                                    e11 = e13;
                                                                                }
                                                                            }
                                                                            try {
                                                                                throw wrapError(e11);
                                                                            } catch (IllegalArgumentException e12) {
                                                                                e10 = e12;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw wrapError(e10);
                                                                        } catch (IllegalArgumentException e11) {
                                                                            e9 = e11;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw wrapError(e9);
                                                                    } catch (IllegalArgumentException e10) {
                                                                        e8 = e10;
                                                                    }
                                                                }
                                                                throw wrapError(e8);
                                                            } catch (Throwable e8) {
                                                                // The finish call runs here before the rethrow, as
                                                                // in the catch-path copy.
                                                                Object[] finishArgs = ReflectionHelper.args(k21);
                                                                Method finishLookup = ReflectionHelper.method(-322164901425975960L, k15);
                                                                try {
                                                                    finishLookup.invoke(this, finishArgs);
                                                                } catch (InvocationTargetException e9) {
                                                                    throw e9.getTargetException();
                                                                }
                                                                throw e8;
                                                            }
                                                        }
                                                        task = this;
                                                    }
                                                    Object[] finishArgs = ReflectionHelper.args(k21);
                                                    Method finishLookup = ReflectionHelper.method(-322164901425975960L, k15);
                                                    LicensingFeedbackTask finishTarget = task;
                                                    try {
                                                        finishLookup.invoke(finishTarget, finishArgs);
                                                        return;
                                                    } catch (InvocationTargetException e8) {
                                                        throw e8.getTargetException();
                                                    }
                                                } catch (Throwable thrown) {
                                                    throw rethrow(thrown);
                                                }
                                            }, k12);
                                            Method scheduleLookup = ReflectionHelper.method(-8090847090617960728L, k1);
                                            try {
                                                scheduleLookup.invoke(null, scheduleArgs);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                            // Normal completion after immediate scheduling: return
                                            // instead of the catch path's rethrow.
                                            if (state == null) {
                                                return;
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e3 = e4;
                                            break l18;
                                        }
                                    }
                                } catch (IllegalArgumentException e4) {
                                    try {
                                        throw wrapError(e4);
                                    } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break l18;
                                    }
                                }
                            }
                            try {
                                Object timer = ReflectionHelper.field(-8092806201524319360L, k1).get(this);
                                Object[] delayArgs = ReflectionHelper.args(k13);
                                Method delayLookup = ReflectionHelper.method(-8090862950624425524L, k1);
                                long delay;
                                try {
                                    delay = (Long) delayLookup.invoke(null, delayArgs);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                // Same clamp as in the catch path. A delay of 4000 becomes 5000,
                                // and 1000000 becomes 900000.
                                Object[] timerArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L), k14, this);
                                Method timerLookup = ReflectionHelper.method(-8090977272485085566L, k1);
                                try {
                                    timerLookup.invoke(timer, timerArgs);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                // Same follow-up listener as in the catch path. It captures
                                // parent, sessions and node from this copy.
                                Object[] followUpArgs = ReflectionHelper.args(ReflectionHelper.field(-8074582492306923037L, k1).get(this),
                                        (AppReadyListener) application -> {
                                    try {
                                        long k15 = 7598929244568L;
                                        long k16 = k15 ^ 0x493128abc57cL;
                                        int kb1 = (int) (k16 >>> 56);
                                        long k17 = k16 << 8 >>> 8;
                                        long k18 = k15 ^ 0x504805c36d71L;
                                        int kb2 = (int) (k18 >>> 56);
                                        long k19 = k18 << 8 >>> 8;
                                        long k20 = k15 ^ 0x7c80ebb0e021L;
                                        long k21 = k15 ^ 0x416efb8a966cL;
                                        long k22 = k15 ^ 0x5dffe3d5b38dL;
                                        long k23 = k15 ^ 0x5e61f5072c46L;
                                        long k24 = k15 ^ 0x58b046489ddcL;
                                        long k25 = k15 ^ 0x54af80da2a69L;
                                        long k26 = k15 ^ 0x39e6b6f7299dL;
                                        long k27 = k15 ^ 0x5676a24675aL;
                                        int[] lambdaState = Guard.getState();
                                        IllegalArgumentException e8;
                                        IllegalArgumentException e9;
                                        l20: {
                                            IllegalArgumentException e10;
                                            l21: {
                                                l22: {
                                                    LicensingFeedbackTask task;
                                                    l23: {
                                                        IllegalArgumentException e11;
                                                        IllegalArgumentException e12;
                                                        l24: {
                                                            try {
                                                                // Identity check against the static ComponentRef
                                                                // that selects the show branch.
                                                                if (parent != (ComponentRef) ReflectionHelper.field(8074086683276729585L, k15)
                                                                        .get(null)) {
                                                                    break l22;
                                                                }
                                                                task = this;
                                                                if (lambdaState != null) {
                                                                    break l23;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                try {
                                                                    throw wrapError(e13);
                                                                } catch (IllegalArgumentException e14) {
                                                                    e11 = e14;
                                                                    break l24;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    Object[] checkArgs = ReflectionHelper.args((byte) kb1, k17);
                                                                    Method checkLookup = ReflectionHelper.method(8075747241475543921L, k15);
                                                                    LicensingFeedbackTask target = task;
                                                                    boolean check;
                                                                    try {
                                                                        check = (Boolean) checkLookup.invoke(target,
                                                                                checkArgs);
                                                                    } catch (InvocationTargetException e13) {
                                                                        throw e13.getTargetException();
                                                                    }
                                                                    if (!check) {
                                                                        return;
                                                                    }
                                                                    task = this;
                                                                    break l23;
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                }
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                                throw wrapError(e12);
                                                            }
                                                        }
                                                        try {
                                                            throw wrapError(e11);
                                                        } catch (IllegalArgumentException e13) {
                                                            e12 = e13;
                                                        }
                                                        throw wrapError(e12);
                                                    }
                                                    try {
                                                        Object[] showArgs = ReflectionHelper.args((byte) kb2, k19, application);
                                                        Method showLookup = ReflectionHelper.method(8074860023815779158L, k15);
                                                        LicensingFeedbackTask target = task;
                                                        try {
                                                            showLookup.invoke(target, showArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (lambdaState == null) {
                                                            return;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        e10 = e11;
                                                        break l21;
                                                    }
                                                }
                                                l25: {
                                                    LicensingFeedbackTask task;
                                                    l26: {
                                                        try {
                                                            try {
                                                                task = this;
                                                                if (lambdaState != null) {
                                                                    break l26;
                                                                }
                                                            } catch (IllegalArgumentException e11) {
                                                                e10 = e11;
                                                                break l21;
                                                            }
                                                            // Pending check for every other parent. true ends
                                                            // the lambda after the mark call.
                                                            Object[] pendingArgs = ReflectionHelper.args(parent, sessions, k20);
                                                            Method pendingLookup = ReflectionHelper.method(8074928464977973614L, k15);
                                                            LicensingFeedbackTask target = task;
                                                            boolean check;
                                                            try {
                                                                check = (Boolean) pendingLookup.invoke(target, pendingArgs);
                                                            } catch (InvocationTargetException e11) {
                                                                throw e11.getTargetException();
                                                            }
                                                            if (!check) {
                                                                break l25;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            e8 = e11;
                                                            break l20;
                                                        }
                                                        try {
                                                            task = this;
                                                        } catch (IllegalArgumentException e11) {
                                                            e9 = e11;
                                                            throw wrapError(e9);
                                                        }
                                                    }
                                                    Object[] markArgs = ReflectionHelper.args(ReflectionHelper.field(8078155776771225494L, k15).get(null), k21);
                                                    Method markLookup = ReflectionHelper.method(8074600233181915342L, k15);
                                                    LicensingFeedbackTask target = task;
                                                    try {
                                                        markLookup.invoke(target, markArgs);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    if (lambdaState == null) {
                                                        return;
                                                    }
                                                }
                                                // Starts null and is set only by the session search
                                                // below.
                                                Context chosenContext = null;
                                                l27: {
                                                    boolean check;
                                                    l28: {
                                                        IllegalArgumentException e11;
                                                        try {
                                                            Object[] flagArgs = ReflectionHelper.args(k22);
                                                            Method flagLookup = ReflectionHelper.method(8076012976570605458L, k15);
                                                            try {
                                                                check = (Boolean) flagLookup.invoke(parent, flagArgs);
                                                            } catch (InvocationTargetException e12) {
                                                                throw e12.getTargetException();
                                                            }
                                                            if (lambdaState != null) {
                                                                break l28;
                                                            }
                                                            if (!check) {
                                                                break l27;
                                                            }
                                                        } catch (IllegalArgumentException e12) {
                                                            try {
                                                                throw wrapError(e12);
                                                            } catch (IllegalArgumentException e13) {
                                                                e11 = e13;
                                                                throw wrapError(e11);
                                                            }
                                                        }
                                                        try {
                                                            check = node instanceof Asset;
                                                            break l28;
                                                        } catch (IllegalArgumentException e12) {
                                                            e11 = e12;
                                                        }
                                                        throw wrapError(e11);
                                                    }
                                                    l29: {
                                                        l30: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                if (lambdaState != null) {
                                                                    break l30;
                                                                }
                                                                if (!check) {
                                                                    break l29;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw wrapError(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw wrapError(e11);
                                                                }
                                                            }
                                                            try {
                                                                Asset asset = (Asset) node;
                                                                Object[] assetArgs = ReflectionHelper.args(k23);
                                                                Method assetLookup = ReflectionHelper.method(8074264958337030842L, k15);
                                                                try {
                                                                    check = (Boolean) assetLookup.invoke(asset, assetArgs);
                                                                    break l30;
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw wrapError(e11);
                                                        }
                                                        if (!check) {
                                                            break l27;
                                                        }
                                                    }
                                                    Object[] iterArgs = ReflectionHelper.noArgs();
                                                    Method iterLookup = ReflectionHelper.method(8077779460339182850L, k15);
                                                    Iterator iterator;
                                                    try {
                                                        iterator = (Iterator) iterLookup.invoke(sessions, iterArgs);
                                                    } catch (InvocationTargetException e11) {
                                                        throw e11.getTargetException();
                                                    }
                                                    while (true) {
                                                        Object[] hasNextArgs = ReflectionHelper.noArgs();
                                                        Method hasNextLookup = ReflectionHelper.method(8138780770447534619L, k15);
                                                        boolean hasNext;
                                                        try {
                                                            hasNext = (Boolean) hasNextLookup.invoke(iterator, hasNextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        if (!hasNext) {
                                                            break;
                                                        }
                                                        Object[] nextArgs = ReflectionHelper.noArgs();
                                                        Method nextLookup = ReflectionHelper.method(8138858940872059165L, k15);
                                                        Object item;
                                                        try {
                                                            item = nextLookup.invoke(iterator, nextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        LicenseSession session = (LicenseSession) item;
                                                        LicenseSession candidate;
                                                        l32: {
                                                            IllegalArgumentException e11;
                                                            IllegalArgumentException e12;
                                                            l33: {
                                                                try {
                                                                    if (lambdaState != null) {
                                                                        return;
                                                                    }
                                                                    candidate = session;
                                                                    if (lambdaState != null) {
                                                                        break l32;
                                                                    }
                                                                } catch (IllegalArgumentException e13) {
                                                                    try {
                                                                        throw wrapError(e13);
                                                                    } catch (IllegalArgumentException e14) {
                                                                        e11 = e14;
                                                                        break l33;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        Object[] sessionNodeArgs = ReflectionHelper.args(k24);
                                                                        Method sessionNodeLookup = ReflectionHelper.method(8075889482850653567L, k15);
                                                                        LicenseSession sessionReceiver = candidate;
                                                                        Node2 sessionNode;
                                                                        try {
                                                                            sessionNode = (Node2) sessionNodeLookup.invoke(sessionReceiver,
                                                                                    sessionNodeArgs);
                                                                        } catch (InvocationTargetException e13) {
                                                                            throw e13.getTargetException();
                                                                        }
                                                                        // Skips sessions with a non-null node. The first
                                                                        // session with a null node supplies the context.
                                                                        if (sessionNode != null) {
                                                                            continue;
                                                                        }
                                                                        candidate = session;
                                                                        break l32;
                                                                    } catch (IllegalArgumentException e13) {
                                                                        e11 = e13;
                                                                    }
                                                                } catch (IllegalArgumentException e13) {
                                                                    e12 = e13;
                                                                    throw wrapError(e12);
                                                                }
                                                            }
                                                            try {
                                                                throw wrapError(e11);
                                                            } catch (IllegalArgumentException e13) {
                                                                e12 = e13;
                                                            }
                                                            throw wrapError(e12);
                                                        }
                                                        Object[] contextArgs = ReflectionHelper.args(k25);
                                                        Method contextLookup = ReflectionHelper.method(8078500313650884096L, k15);
                                                        LicenseSession contextReceiver = candidate;
                                                        try {
                                                            chosenContext = (Context) contextLookup.invoke(contextReceiver, contextArgs);
                                                        } catch (InvocationTargetException e11) {
                                                            throw e11.getTargetException();
                                                        }
                                                        break;
                                                    }
                                                }
                                                ActionEvent2 event;
                                                l34: {
                                                    ComponentRef parentCandidate;
                                                    ComponentRef expected;
                                                    l35: {
                                                        l36: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                parentCandidate = parent;
                                                                // Event chosen by identity against two static
                                                                // parents, with a third event for any other parent.
                                                                expected = (ComponentRef) ReflectionHelper.field(8073828183480778514L, k15).get(null);
                                                                if (lambdaState != null) {
                                                                    break l35;
                                                                }
                                                                if (parentCandidate != expected) {
                                                                    break l36;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw wrapError(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw wrapError(e11);
                                                                }
                                                            }
                                                            try {
                                                                event = (ActionEvent2) ReflectionHelper.field(8070513448608701457L,
                                                                        k15).get(null);
                                                                break l34;
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw wrapError(e11);
                                                        }
                                                        parentCandidate = parent;
                                                        expected = (ComponentRef) ReflectionHelper.field(8074707269613662223L, k15).get(null);
                                                    }
                                                    try {
                                                        if (parentCandidate == expected) {
                                                            event = (ActionEvent2) ReflectionHelper.field(8074384031884759810L,
                                                                    k15).get(null);
                                                            break l34;
                                                        }
                                                    } catch (IllegalArgumentException e11) {
                                                        throw wrapError(e11);
                                                    }
                                                    event = (ActionEvent2) ReflectionHelper.field(8074430846613146450L, k15)
                                                            .get(null);
                                                }
                                                ActionEvent2 chosenEvent = event;
                                                Context requestContext;
                                                Account account;
                                                BeanHolder holder;
                                                l37: {
                                                    l38: {
                                                        boolean check;
                                                        l39: {
                                                            IllegalArgumentException e11;
                                                            try {
                                                                requestContext = chosenContext;
                                                                account = (Account) ReflectionHelper.field(8074473982227199710L,
                                                                        k15).get(null);
                                                                Object[] flagArgs = ReflectionHelper.args(k22);
                                                                Method flagLookup = ReflectionHelper.method(8076012976570605458L, k15);
                                                                try {
                                                                    check = (Boolean) flagLookup.invoke(parent, flagArgs);
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                                if (lambdaState != null) {
                                                                    break l39;
                                                                }
                                                                if (check) {
                                                                    break l38;
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                try {
                                                                    throw wrapError(e12);
                                                                } catch (IllegalArgumentException e13) {
                                                                    e11 = e13;
                                                                    throw wrapError(e11);
                                                                }
                                                            }
                                                            try {
                                                                Object[] checkArgs = ReflectionHelper.args((byte) kb1, k17);
                                                                Method checkLookup = ReflectionHelper.method(8075747241475543921L, k15);
                                                                try {
                                                                    check = (Boolean) checkLookup.invoke(this, checkArgs);
                                                                    break l39;
                                                                } catch (InvocationTargetException e12) {
                                                                    throw e12.getTargetException();
                                                                }
                                                            } catch (IllegalArgumentException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw wrapError(e11);
                                                        }
                                                        try {
                                                            // Text is built only when the parent method returned
                                                            // false and the check on this returned true.
                                                            if (check) {
                                                                Object[] textArgs = ReflectionHelper.args(decodeText(1132051590 + (char) -28617,
                                                                        -1132051590 + -(char) -27031, (int) k15), k26,
                                                                        new Object[]{(String) ReflectionHelper.field(8095962572594043232L,
                                                                        k15).get(this)});
                                                                Method textLookup = ReflectionHelper.method(8078657506136247685L, k15);
                                                                String text;
                                                                try {
                                                                    text = (String) textLookup.invoke(null, textArgs);
                                                                } catch (InvocationTargetException e11) {
                                                                    throw e11.getTargetException();
                                                                }
                                                                holder = new BeanHolder<>(null, text);
                                                                break l37;
                                                            }
                                                        } catch (IllegalArgumentException e11) {
                                                            throw wrapError(e11);
                                                        }
                                                    }
                                                    holder = null;
                                                }
                                                BeanHolder feedbackHolder = holder;
                                                // The request is made once per run of this listener,
                                                // with whatever context and holder were chosen.
                                                Object[] requestArgs = ReflectionHelper.args(application, requestContext, k27, account, chosenEvent, feedbackHolder);
                                                Method requestLookup = ReflectionHelper.method(8070660633793315705L, k15);
                                                try {
                                                    requestLookup.invoke(this, requestArgs);
                                                    return;
                                                } catch (InvocationTargetException e11) {
                                                    throw e11.getTargetException();
                                                }
                                            }
                                            try {
                                                throw wrapError(e10);
                                            } catch (IllegalArgumentException e11) {
                                                e8 = e11;
                                            }
                                        }
                                        try {
                                            throw wrapError(e8);
                                        } catch (IllegalArgumentException e10) {
                                            e9 = e10;
                                        }
                                        throw wrapError(e9);
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                }, k12);
                                Method followUpLookup = ReflectionHelper.method(-8090847090617960728L, k1);
                                try {
                                    // Normal completion: return after scheduling, where the catch
                                    // path rethrows instead.
                                    followUpLookup.invoke(null, followUpArgs);
                                    return;
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                            } catch (IllegalArgumentException e4) {
                                e3 = e4;
                            }
                        }
                        throw wrapError(e3);
                    }
                    try {
                        throw e2.getTargetException();
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                    }
                }
                try {
                    throw wrapError(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                }
            }
            // Reached only from the IllegalArgumentException handlers above. It rethrows the
            // caught exception unchanged.
            throw wrapError(e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the owner launcher only when the listener's context passes its check and this task's
     * check fails. In that case it schedules the launcher call and returns a static ComponentRef
     * at once. In every other case it returns the superclass result.
     */
    @Override
    @Nullable
    protected ComponentRef resolveParent(LicenseListener listener, long key, boolean flag) {
        try {
            long k1 = key ^ 0x3956d86858ebL;
            long k2 = key ^ 0x28285c108591L;
            int kb1 = (int) (k2 >>> 56);
            long k3 = k2 << 8 >>> 8;
            long k4 = key ^ 0x400a73372dfbL;
            int kb2 = (int) (k4 >>> 56);
            long k5 = k4 << 8 >>> 8;
            long k6 = key ^ 0x19085e1c106dL;
            // key ^ 0L equals key, so the superclass receives the caller's key unchanged.
            long k7 = key ^ 0L;
            int[] state = Guard.getState();
            Object[] contextArgs = ReflectionHelper.args(k1);
            Method contextLookup = ReflectionHelper.method(-7452631170357279869L, key);
            Context context;
            int[] guard;
            try {
                // The context comes from a method invoked on the listener with k1.
                context = (Context) contextLookup.invoke(listener, contextArgs);
                guard = state;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicensingTask base;
            l1: {
                l2: {
                    boolean check;
                    l3: {
                        IllegalArgumentException e;
                        IllegalArgumentException e1;
                        l4: {
                            try {
                                Object[] checkArgs = ReflectionHelper.args((byte) kb1, k3);
                                Method checkLookup = ReflectionHelper.method(-7432237031525920592L, key);
                                try {
                                    // First check, on the context, with the split key (kb1, k3).
                                    check = (Boolean) checkLookup.invoke(context, checkArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (guard != null) {
                                    break l3;
                                }
                                // A failed context check goes straight to the superclass.
                                if (!check) {
                                    break l2;
                                }
                            } catch (IllegalArgumentException e2) {
                                try {
                                    throw wrapError(e2);
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                    break l4;
                                }
                            }
                            try {
                                try {
                                    base = this;
                                    if (guard != null) {
                                        break l1;
                                    }
                                } catch (IllegalArgumentException e2) {
                                    e = e2;
                                    break l4;
                                }
                                Object[] checkArgs = ReflectionHelper.args((byte) kb2, k5);
                                Method checkLookup = ReflectionHelper.method(-7451812035343320074L, key);
                                LicensingFeedbackTask self = (LicensingFeedbackTask) base;
                                try {
                                    // Second check, on this. true also goes to the superclass.
                                    check = (Boolean) checkLookup.invoke(self, checkArgs);
                                    break l3;
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                throw wrapError(e1);
                            }
                        }
                        try {
                            throw wrapError(e);
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw wrapError(e1);
                    }
                    try {
                        if (!check) {
                            // Two levels of deferral: the static method schedules an
                            // AppReadyListener, and that listener posts a runnable on the
                            // application. The runnable fetches the launcher from this and calls
                            // it with the context, false, a key and flag.
                            Object[] scheduleArgs = ReflectionHelper.args(ReflectionHelper.field(-7431772764396964145L, key).get(this),
                                    (AppReadyListener) application -> {
                                try {
                                    long k8 = 129915498965905L;
                                    Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                                        try {
                                            long k9 = 44307752538065L;
                                            long k10 = k9 ^ 0x3869f49e3d07L;
                                            int kb3 = (int) (k10 >>> 56);
                                            long k11 = k10 << 8 >>> 8;
                                            long k12 = k9 ^ 0x5bb5e540ab82L;
                                            Object[] ownerArgs = ReflectionHelper.args((byte) kb3, k11);
                                            Method ownerLookup = ReflectionHelper.method(-3596361624912000930L, k9);
                                            Object launcher;
                                            try {
                                                // The launcher is fetched when the runnable runs,
                                                // not when it is posted.
                                                launcher = ownerLookup.invoke(this, ownerArgs);
                                            } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                            }
                                            Object[] openArgs = ReflectionHelper.args(context, false, k12, flag);
                                            Method openLookup = ReflectionHelper.method(-3597033010201541698L, k9);
                                            try {
                                                openLookup.invoke(launcher, openArgs);
                                                return;
                                            } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                            }
                                        } catch (Throwable thrown) {
                                            throw rethrow(thrown);
                                        }
                                    });
                                    Method laterLookup = ReflectionHelper.method(-6172731257387932741L, k8);
                                    try {
                                        laterLookup.invoke(application, laterArgs);
                                        return;
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            }, k6);
                            Method scheduleLookup = ReflectionHelper.method(-7450130832386055740L, key);
                            try {
                                scheduleLookup.invoke(null, scheduleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // This static ComponentRef is returned before the scheduled work runs.
                            return (ComponentRef) ReflectionHelper.field(-7454616044243045258L, key).get(null);
                        }
                    } catch (IllegalArgumentException e) {
                        throw wrapError(e);
                    }
                }
                base = this;
            }
            // base is always this. The cast gives access to the private superResolveParent.
            return ((LicensingFeedbackTask) base).superResolveParent(listener, k7, flag);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Invokes a method on this, found by id with a key rebuilt from keyByte and key, passing false
     * and a derived key. markActive makes the matching call with true.
     */
    @Override
    protected final void markInactive(byte keyByte, long key) {
        try {
            long k1 = (long) keyByte << 56 | key << 8 >>> 8;
            Object[] args = ReflectionHelper.args(false, k1 ^ 0x4c1c0278d5c2L);
            Method method = ReflectionHelper.method(-4213874596143893946L, k1);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike markInactive, the lookup uses the caller's key as given, without rebuilding it from a
     * byte and a long.
     */
    @Override
    protected final void markActive(long key) {
        try {
            Object[] args = ReflectionHelper.args(true, key ^ 0xb9f3b4a74ccL);
            Method method = ReflectionHelper.method(7244894195431658312L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Waits briefly for the project and, if it is present and not disposed, posts a runnable that
     * passes it and flag to a consumer held in a field. The outer catch is empty, so any
     * throwable, including a wait that ends without a value, ends the method with no effect.
     */
    private void scheduleDisposeCheck(boolean flag, long key) {
        int[] state = Guard.getState();
        try {
            Object future = ReflectionHelper.field(1171533736452472400L, key).get(this);
            // The wait on the future is bounded to 10 milliseconds, so the calling thread is held
            // only briefly.
            Object[] getArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
            Method getLookup = ReflectionHelper.method(1153237595652197621L, key);
            Object result;
            try {
                result = getLookup.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) result;
            Project current;
            try {
                current = project;
                if (state == null) {
                    // A null project ends the method without posting anything.
                    if (current == null) {
                        return;
                    }
                    current = project;
                }
            } catch (Throwable e) {
                throw wrapError(e);
            }
            // Disposal is checked here before posting and again inside the runnable, because the
            // project can be disposed between posting and running.
            if (!current.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Application app;
                try {
                    app = application;
                    // A negative key returns before anything is posted.
                    if (key < 0L) {
                        return;
                    }
                    if (state == null) {
                        // With no application there is nothing to post to, so the method returns.
                        if (app == null) {
                            return;
                        }
                        app = application;
                    }
                } catch (Throwable e) {
                    throw wrapError(e);
                }
                // The runnable is posted through a method on the application, with
                // ModalityState.nonModal().
                Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                    try {
                        long k1 = 37303683591415L;
                        try {
                            // Checked again when the runnable runs. A disposed project skips the
                            // consumer.
                            if (!project.isDisposed()) {
                                Object consumer = ReflectionHelper.field(3257200878564916474L, k1).get(this);
                                // flag is boxed and passed to the consumer together with the
                                // project.
                                Object[] acceptArgs = ReflectionHelper.args(project, Boolean.valueOf(flag));
                                Method acceptLookup = ReflectionHelper.method(3274527038504546424L, k1);
                                try {
                                    acceptLookup.invoke(consumer, acceptArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            return;
                        } catch (IllegalArgumentException e1) {
                            throw wrapError(e1);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, ModalityState.nonModal());
                Method laterLookup = ReflectionHelper.method(1218657957043684612L, key);
                Application receiver = app;
                try {
                    laterLookup.invoke(receiver, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {}
    }

    /**
     * Starts the inherited collection, then checks a field's object twice. Only when the first
     * check is true and the second false does it return a mapped Deferred that forwards a
     * LicensingFacade result with the project to a consumer. In every other case it returns the
     * inherited Deferred.
     */
    @Override
    @NotNull
    public Deferred startCollection(long key) {
        try {
            // key ^ 0L equals key, so the superclass receives the caller's key.
            long k1 = key ^ 0L;
            long k2 = key ^ 0x37a68354c7e3L;
            int[] state = Guard.getState();
            Deferred deferred = super.startCollection(k1);
            int[] guard = state;
            IllegalArgumentException e;
            IllegalArgumentException e1;
            l1: {
                l2: {
                    boolean check;
                    l3: {
                        IllegalArgumentException e2;
                        try {
                            Object fieldValue = ReflectionHelper.field(-852478729683248583L, key).get(this);
                            Object[] checkArgs = ReflectionHelper.noArgs();
                            Method checkLookup = ReflectionHelper.method(-833646190871785444L, key);
                            try {
                                check = (Boolean) checkLookup.invoke(fieldValue, checkArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            if (guard != null) {
                                break l3;
                            }
                            // First check false: the inherited Deferred is returned unchanged.
                            if (!check) {
                                break l2;
                            }
                        } catch (IllegalArgumentException e3) {
                            try {
                                throw wrapError(e3);
                            } catch (IllegalArgumentException e4) {
                                e2 = e4;
                                throw wrapError(e2);
                            }
                        }
                        try {
                            Object fieldValue = ReflectionHelper.field(-852478729683248583L, key).get(this);
                            Object[] checkArgs = ReflectionHelper.noArgs();
                            Method checkLookup = ReflectionHelper.method(-833661951143765352L, key);
                            try {
                                // The second check runs only after the first passed. true also
                                // returns the inherited Deferred.
                                check = (Boolean) checkLookup.invoke(fieldValue, checkArgs);
                                break l3;
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalArgumentException e3) {
                            e2 = e3;
                        }
                        throw wrapError(e2);
                    }
                    try {
                        if (check) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break l1;
                    }
                    try {
                        // Maps the Deferred in GlobalScope through a function that returns every
                        // result unchanged and adds a side effect only for LicensingFacade
                        // results.
                        Object[] mapArgs = ReflectionHelper.args(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) result -> {
                            try {
                                long k3 = 90643882402331L;
                                int[] lambdaState = Guard.getState();
                                Object value;
                                l4: {
                                    try {
                                        value = result;
                                        if (lambdaState != null) {
                                            return value;
                                        }
                                        // Other result types, and null, skip the side effect.
                                        if (!(value instanceof LicensingFacade)) {
                                            break l4;
                                        }
                                    } catch (Throwable e5) {
                                        throw wrapError(e5);
                                    }
                                    // Side effect: the project is read from a field's object when
                                    // the result arrives, then a runnable hands it and the facade
                                    // to a consumer. The empty catch below keeps any failure here
                                    // from changing the returned result.
                                    try {
                                        Object futureValue = ReflectionHelper.field(7194878264978820555L, k3).get(this);
                                        Object[] getArgs = ReflectionHelper.noArgs();
                                        Method getLookup = ReflectionHelper.method(7177096131391634000L, k3);
                                        Object projectValue;
                                        try {
                                            projectValue = getLookup.invoke(futureValue, getArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        Project project = (Project) projectValue;
                                        Application application = ApplicationManager.getApplication();
                                        // Posted with ModalityState.any(), so the runnable runs
                                        // even while a modal dialog is shown.
                                        Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                                            try {
                                                long k4 = 89246507795032L;
                                                Object consumer = ReflectionHelper.field(260349340565429279L, k4).get(this);
                                                Object[] acceptArgs = ReflectionHelper.args(project, (LicensingFacade) result);
                                                Method acceptLookup = ReflectionHelper.method(278664866243518167L, k4);
                                                try {
                                                    acceptLookup.invoke(consumer, acceptArgs);
                                                    return;
                                                } catch (InvocationTargetException e6) {
                                                    throw e6.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw rethrow(thrown);
                                            }
                                        }, ModalityState.any());
                                        Method laterLookup = ReflectionHelper.method(7166004241907431071L, k3);
                                        try {
                                            laterLookup.invoke(application, laterArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (Throwable e5) {}
                                }
                                value = result;
                                return value;
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }, k2);
                        Method mapLookup = ReflectionHelper.method(-833500191278917707L, key);
                        Deferred mapped;
                        try {
                            mapped = (Deferred) mapLookup.invoke(null, mapArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        // With a nonnegative key, a null mapped result triggers the static call
                        // with code 5.
                        if (key >= 0L && mapped == null) {
                            Object[] errorArgs = ReflectionHelper.args(5);
                            Method errorLookup = ReflectionHelper.method(-852421273378515114L, key);
                            try {
                                errorLookup.invoke(null, errorArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        return mapped;
                    } catch (IllegalArgumentException e2) {
                        throw wrapError(e2);
                    }
                }
                try {
                    try {
                        // A null inherited Deferred triggers the static call with code 4 and is
                        // then returned.
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break l1;
                    }
                    Object[] errorArgs = ReflectionHelper.args(4);
                    Method errorLookup = ReflectionHelper.method(-852421273378515114L, key);
                    try {
                        errorLookup.invoke(null, errorArgs);
                        return deferred;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw wrapError(e1);
                }
            }
            try {
                throw wrapError(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw wrapError(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Clears a flag, resets an object held in a field, collects up to two objects in a SmartList
     * and passes the list to a static method. The superclass reset then runs, also when one of
     * these steps throws.
     */
    @Override
    protected void resetState(long key) {
        try {
            long k1 = key ^ 0xd35dba9d9c0L;
            long k2 = key ^ 0x4bc48a514c46L;
            long k3 = key ^ 0L;
            int[] state = Guard.getState();
            try {
                // The flag is cleared first, before the reset and disposal steps.
                ReflectionHelper.field(6382189716906457441L, key).setBoolean(this, false);
                Object target = ReflectionHelper.field(6399421680067374762L, key).get(this);
                Object[] resetArgs = ReflectionHelper.args(k1, null);
                Method resetLookup = ReflectionHelper.method(6399572220604228988L, key);
                try {
                    // The field's object is reset with k1 and null.
                    resetLookup.invoke(target, resetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Collects the objects to hand over. Depending on key and the dispatcher, it ends
                // up with zero, one or two entries.
                SmartList list = new SmartList();
                EventDispatcher dispatcher = (EventDispatcher) ReflectionHelper.field(6402559023794038002L, key).get(this);
                l1: {
                    l2: {
                        IllegalArgumentException e;
                        try {
                            // On the path where Guard.getState() returns non-null, the method
                            // returns here, so neither the disposal nor the superclass reset runs.
                            if (state != null) {
                                return;
                            }
                            try {
                                if (key >= 0L) {
                                    // A null dispatcher is left out of the list.
                                    if (dispatcher != null) {
                                        Object[] addArgs = ReflectionHelper.args(dispatcher);
                                        Method addLookup = ReflectionHelper.method(6413085936470630978L, key);
                                        try {
                                            addLookup.invoke(list, addArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                    }
                                    break l2;
                                }
                                // A negative key skips both additions, so the list stays empty.
                                break l1;
                            } catch (IllegalArgumentException e1) {
                                e = e1;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw wrapError(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                            }
                        }
                        throw wrapError(e);
                    }
                    // For a nonnegative key, an object from another field is added after the
                    // dispatcher.
                    Object[] addArgs = ReflectionHelper.args(ReflectionHelper.field(6401454141375797553L, key).get(this));
                    Method addLookup = ReflectionHelper.method(6382257627599970790L, key);
                    try {
                        addLookup.invoke(list, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] disposeArgs = ReflectionHelper.args(k2, list);
                Method disposeLookup = ReflectionHelper.method(6402224144677214952L, key);
                try {
                    // A static method receives k2 and the list, which may be empty.
                    disposeLookup.invoke(null, disposeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                // On failure the superclass reset still runs before the throwable is rethrown,
                // like a finally block.
                super.resetState(k3);
                throw e;
            }
            // k3 equals key, so the superclass receives the caller's key.
            super.resetState(k3);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * For a nonnegative keyByte, returns true when the superclass says so, or when the owner check
     * is true, the check on this is false and a static check is true. Any other combination gives
     * false. For a negative keyByte with a false superclass result, the owner check alone decides.
     */
    @Override
    protected boolean shouldSubmit(byte keyByte, long key) {
        try {
            long k1 = (long) keyByte << 56 | key << 8 >>> 8;
            // k2 equals k1, so the superclass gets the split of the rebuilt key.
            long k2 = k1 ^ 0L;
            int kb1 = (int) (k2 >>> 56);
            long k3 = k2 << 8 >>> 8;
            long k4 = k1 ^ 0x56f1dff4bcdbL;
            int kb2 = (int) (k4 >>> 56);
            long k5 = k4 << 8 >>> 8;
            long k6 = k1 ^ 0x66ffa3067f8cL;
            long k7 = k1 ^ 0x195bf2902cb1L;
            int kb3 = (int) (k7 >>> 56);
            long k8 = k7 << 8 >>> 8;
            int[] state = Guard.getState();
            IllegalArgumentException e;
            IllegalArgumentException e1;
            l1: {
                IllegalArgumentException e2;
                l2: {
                    boolean result;
                    try {
                        // The superclass decision comes first. true returns at once, and nothing
                        // else runs.
                        result = super.shouldSubmit((byte) kb1, k3);
                        if (state != null) {
                            return result;
                        }
                        if (result) {
                            result = true;
                            return result;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw wrapError(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            break l2;
                        }
                    }
                    IllegalArgumentException e3;
                    IllegalArgumentException e4;
                    l3: {
                        int[] guard;
                        l4: {
                            l5: {
                                try {
                                    try {
                                        Object ownerRef = ReflectionHelper.field(-6804913719887389942L, k1).get(this);
                                        Object[] ownerArgs = ReflectionHelper.args((byte) kb2, k5);
                                        Method ownerLookup = ReflectionHelper.method(-6804625583088014854L, k1);
                                        try {
                                            // Owner check: a method on an object held in a field,
                                            // called with the split key (kb2, k5).
                                            result = (Boolean) ownerLookup.invoke(ownerRef, ownerArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        guard = state;
                                        if (keyByte < 0) {
                                            break l4;
                                        }
                                        if (guard != null) {
                                            break l5;
                                        }
                                    } catch (IllegalArgumentException e5) {
                                        e2 = e5;
                                        break l2;
                                    }
                                    // With a nonnegative keyByte, a false owner check returns
                                    // false.
                                    if (!result) {
                                        return false;
                                    }
                                } catch (IllegalArgumentException e5) {
                                    e = e5;
                                    break l1;
                                }
                                try {
                                    Object[] activeArgs = ReflectionHelper.args(k6);
                                    Method activeLookup = ReflectionHelper.method(-6781302470057062466L, k1);
                                    try {
                                        // Check on this with k6. Its result is inverted below.
                                        result = (Boolean) activeLookup.invoke(this, activeArgs);
                                    } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                    }
                                } catch (IllegalArgumentException e5) {
                                    e1 = e5;
                                    throw wrapError(e1);
                                }
                            }
                            try {
                                guard = state;
                            } catch (IllegalArgumentException e5) {
                                e3 = e5;
                                break l3;
                            }
                        }
                        IllegalArgumentException e5;
                        l6: {
                            l7: {
                                try {
                                    if (keyByte < 0) {
                                        break l6;
                                    }
                                    if (guard != null) {
                                        break l7;
                                    }
                                    // A true result from the check on this gives false, so the
                                    // static check runs only when that check was false.
                                    if (result) {
                                        return false;
                                    }
                                } catch (IllegalArgumentException e6) {
                                    e3 = e6;
                                    break l3;
                                }
                                try {
                                    Object[] staticArgs = ReflectionHelper.args((byte) kb3, k8);
                                    Method staticLookup = ReflectionHelper.method(-6804727353820866240L, k1);
                                    try {
                                        // The static check with (kb3, k8) gives the final answer.
                                        result = (Boolean) staticLookup.invoke(null, staticArgs);
                                    } catch (InvocationTargetException e6) {
                                        throw e6.getTargetException();
                                    }
                                } catch (IllegalArgumentException e6) {
                                    e4 = e6;
                                    throw wrapError(e4);
                                }
                            }
                            try {
                                guard = state;
                            } catch (IllegalArgumentException e6) {
                                e5 = e6;
                                throw wrapError(e5);
                            }
                        }
                        try {
                            if (guard == null) {
                                if (result) {
                                    result = true;
                                    return result;
                                }
                                return false;
                            }
                            return result;
                        } catch (IllegalArgumentException e6) {
                            e5 = e6;
                        }
                        throw wrapError(e5);
                    }
                    try {
                        throw wrapError(e3);
                    } catch (IllegalArgumentException e5) {
                        e4 = e5;
                    }
                    throw wrapError(e4);
                }
                try {
                    throw wrapError(e2);
                } catch (IllegalArgumentException e3) {
                    e = e3;
                }
            }
            try {
                throw wrapError(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw wrapError(e1);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws the error for a missing argument; kinds 4 and 5 give an IllegalStateException
    private static void buildMessage(int kind) {
        try {
            long key = 52119456859733L;
            int[] state = Guard.getState();
            String format;
            l1: {
                try {
                    switch (kind) {
                        case 4:
                        case 5:
                            break;
                        default:
                            // Kinds other than 4 and 5 use one format entry. Kinds 4 and 5 share a
                            // different one.
                            format = decodeText(28704330 + 32040, 28704330 + 18685, (int) key);
                            break l1;
                    }
                } catch (IllegalArgumentException e) {
                    throw wrapError(e);
                }
                format = decodeText(28704330 + 32041, 28704330 + 26986, (int) key);
            }
            int size;
            l3: {
                IllegalArgumentException e;
                try {
                    size = kind;
                    if (state != null) {
                        break l3;
                    }
                    switch (size) {
                        case 4:
                        case 5:
                            // Kinds 4 and 5 fill two parameters and every other kind fills three,
                            // so the array has 2 or 3 slots.
                            size = 2;
                            break l3;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw wrapError(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrapError(e);
                    }
                }
                try {
                    size = 3;
                    break l3;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw wrapError(e);
            }
            Object[] params;
            l5: {
                IllegalArgumentException e;
                l6: {
                    IllegalArgumentException e1;
                    l7: {
                        l8: {
                            IllegalArgumentException e2;
                            l9: {
                                l10: {
                                    IllegalArgumentException e3;
                                    l11: {
                                        l12: {
                                            IllegalArgumentException e4;
                                            l13: {
                                                try {
                                                    params = new Object[size];
                                                    if (state != null) {
                                                        break l5;
                                                    }
                                                    // The first parameter depends on the kind: 1, 2, 3
                                                    // and the pair 4/5 each select their own entry.
                                                    // Every other kind, such as 0 from the constructor,
                                                    // uses the default entry below.
                                                    switch (kind) {
                                                        case 1:
                                                            break l12;
                                                        case 2:
                                                            break l10;
                                                        case 3:
                                                            break l8;
                                                        case 4:
                                                        case 5:
                                                            break l6;
                                                        default:
                                                            break;
                                                    }
                                                } catch (IllegalArgumentException e5) {
                                                    try {
                                                        throw wrapError(e5);
                                                    } catch (IllegalArgumentException e6) {
                                                        e4 = e6;
                                                        break l13;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        // Default entry for the first parameter, used for
                                                        // kind 0.
                                                        params[0] = decodeText(28704330 + 32042, -28704330 - 4652, (int) key);
                                                        if (state != null) {
                                                            break l12;
                                                        }
                                                        break l5;
                                                    } catch (IllegalArgumentException e5) {
                                                        e4 = e5;
                                                    }
                                                } catch (IllegalArgumentException e5) {
                                                    e3 = e5;
                                                    break l11;
                                                }
                                            }
                                            try {
                                                throw wrapError(e4);
                                            } catch (IllegalArgumentException e5) {
                                                e3 = e5;
                                                break l11;
                                            }
                                        }
                                        try {
                                            try {
                                                params[0] = decodeText(28704330 + 32043, 28704330 + 16432, (int) key);
                                                if (state != null) {
                                                    break l10;
                                                }
                                                break l5;
                                            } catch (IllegalArgumentException e4) {
                                                e3 = e4;
                                            }
                                        } catch (IllegalArgumentException e4) {
                                            e2 = e4;
                                            break l9;
                                        }
                                    }
                                    try {
                                        throw wrapError(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break l9;
                                    }
                                }
                                try {
                                    try {
                                        params[0] = decodeText(28704330 + 32044, 28704330 + 21722, (int) key);
                                        if (state != null) {
                                            break l8;
                                        }
                                        break l5;
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    break l7;
                                }
                            }
                            try {
                                throw wrapError(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l7;
                            }
                        }
                        try {
                            try {
                                params[0] = decodeText(28704330 + 32045, -28704330 - 28512, (int) key);
                                if (state != null) {
                                    break l6;
                                }
                                break l5;
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw wrapError(e);
                        }
                    }
                    try {
                        throw wrapError(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrapError(e);
                    }
                }
                try {
                    params[0] = decodeText(28704330 + 32046, -28704330 - 23132, (int) key);
                    break l5;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw wrapError(e);
            }
            l15: {
                IllegalArgumentException e;
                try {
                    // Second parameter: one entry for kinds 4 and 5, another for every other kind.
                    switch (kind) {
                        case 4:
                        case 5:
                            break;
                        default:
                            params[1] = decodeText(28704330 + 32047, 28704330 + 19773, (int) key);
                            if (state != null) {
                                break;
                            }
                            break l15;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw wrapError(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw wrapError(e);
                    }
                }
                try {
                    params[1] = decodeText(28704330 + 32048, 28704330 + 26939, (int) key);
                    break l15;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw wrapError(e);
            }
            l17: {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                l18: {
                    l19: {
                        IllegalArgumentException e2;
                        l20: {
                            try {
                                // Third parameter: kinds 1 and 2 share an entry and kind 3 has its
                                // own. Kinds 4 and 5 set nothing, since their array has two slots.
                                // Every other kind uses the default entry.
                                switch (kind) {
                                    case 1:
                                    case 2:
                                        break;
                                    case 3:
                                        break l19;
                                    case 4:
                                    case 5:
                                        break l17;
                                    default:
                                        params[2] = decodeText(28704330 + 32049, -28704330 - 2395, (int) key);
                                        if (state != null) {
                                            break;
                                        }
                                        break l17;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw wrapError(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l20;
                                }
                            }
                            try {
                                try {
                                    params[2] = decodeText(28704330 + 32050, -28704330 - 1422, (int) key);
                                    if (state != null) {
                                        break l19;
                                    }
                                    break l17;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e = e3;
                                break l18;
                            }
                        }
                        try {
                            throw wrapError(e2);
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                            break l18;
                        }
                    }
                    try {
                        try {
                            params[2] = decodeText(28704330 + 32051, -28704330 - 12186, (int) key);
                            break l17;
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                        throw wrapError(e1);
                    }
                }
                try {
                    throw wrapError(e);
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw wrapError(e1);
            }
            RuntimeException error;
            l22: {
                String message;
                try {
                    // String.format fills the format with params. For kind 0 these are the default
                    // entries at all three positions.
                    message = String.format(format, params);
                    switch (kind) {
                        case 4:
                        case 5:
                            break;
                        default:
                            error = new IllegalArgumentException(message);
                            break l22;
                    }
                } catch (IllegalArgumentException e1) {
                    throw wrapError(e1);
                }
                // Kinds 4 and 5 throw IllegalStateException. Every other kind throws
                // IllegalArgumentException.
                error = new IllegalStateException(message);
            }
            // The method never returns normally. Every path ends in a throw, which rethrow passes
            // through unchanged.
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so each throw wrapError(e) rethrows e itself. The nested
     * catches around these calls never change which exception escapes.
     */
    private static Throwable wrapError(Throwable e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it
    private static String decodeText(int id, int seed, int key) {
        // Table index: id XOR key XOR 0x3d25, keeping the low 16 bits. It must fall in 0 to 13 for
        // the 14-slot tables, or the array access throws.
        int index = (id ^ key ^ 0x3d25) & 0xffff;
        // A filled slot is returned directly, so each entry is decoded once and reused afterwards.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first character selects an offset from a fixed table, with one
            // case for each value from 0 to 254 and the default for 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 42;
                    break;
                case 1:
                    shift = 56;
                    break;
                case 2:
                    shift = 61;
                    break;
                case 3:
                    shift = 92;
                    break;
                case 4:
                    shift = 60;
                    break;
                case 5:
                    shift = 204;
                    break;
                case 6:
                    shift = 53;
                    break;
                case 7:
                    shift = 152;
                    break;
                case 8:
                    shift = 206;
                    break;
                case 9:
                    shift = 212;
                    break;
                case 10:
                    shift = 203;
                    break;
                case 11:
                    shift = 107;
                    break;
                case 12:
                    shift = 175;
                    break;
                case 13:
                    shift = 114;
                    break;
                case 14:
                    shift = 78;
                    break;
                case 15:
                    shift = 81;
                    break;
                case 16:
                    shift = 241;
                    break;
                case 17:
                    shift = 230;
                    break;
                case 18:
                    shift = 69;
                    break;
                case 19:
                    shift = 120;
                    break;
                case 20:
                    shift = 6;
                    break;
                case 21:
                    shift = 82;
                    break;
                case 22:
                    shift = 192;
                    break;
                case 23:
                    shift = 189;
                    break;
                case 24:
                    shift = 228;
                    break;
                case 25:
                    shift = 4;
                    break;
                case 26:
                    shift = 140;
                    break;
                case 27:
                    shift = 86;
                    break;
                case 28:
                    shift = 179;
                    break;
                case 29:
                    shift = 137;
                    break;
                case 30:
                    shift = 24;
                    break;
                case 31:
                    shift = 143;
                    break;
                case 32:
                    shift = 40;
                    break;
                case 33:
                    shift = 111;
                    break;
                case 34:
                    shift = 148;
                    break;
                case 35:
                    shift = 202;
                    break;
                case 36:
                    shift = 71;
                    break;
                case 37:
                    shift = 178;
                    break;
                case 38:
                    shift = 207;
                    break;
                case 39:
                    shift = 177;
                    break;
                case 40:
                    shift = 124;
                    break;
                case 41:
                    shift = 105;
                    break;
                case 42:
                    shift = 169;
                    break;
                case 43:
                    shift = 185;
                    break;
                case 44:
                    shift = 246;
                    break;
                case 45:
                    shift = 67;
                    break;
                case 46:
                    shift = 49;
                    break;
                case 47:
                    shift = 59;
                    break;
                case 48:
                    shift = 99;
                    break;
                case 49:
                    shift = 222;
                    break;
                case 50:
                    shift = 2;
                    break;
                case 51:
                    shift = 58;
                    break;
                case 52:
                    shift = 216;
                    break;
                case 53:
                    shift = 157;
                    break;
                case 54:
                    shift = 181;
                    break;
                case 55:
                    shift = 211;
                    break;
                case 56:
                    shift = 186;
                    break;
                case 57:
                    shift = 198;
                    break;
                case 58:
                    shift = 34;
                    break;
                case 59:
                    shift = 236;
                    break;
                case 60:
                    shift = 32;
                    break;
                case 61:
                    shift = 205;
                    break;
                case 62:
                    shift = 48;
                    break;
                case 63:
                    shift = 217;
                    break;
                case 64:
                    shift = 39;
                    break;
                case 65:
                    shift = 253;
                    break;
                case 66:
                    shift = 187;
                    break;
                case 67:
                    shift = 102;
                    break;
                case 68:
                    shift = 158;
                    break;
                case 69:
                    shift = 76;
                    break;
                case 70:
                    shift = 43;
                    break;
                case 71:
                    shift = 37;
                    break;
                case 72:
                    shift = 249;
                    break;
                case 73:
                    shift = 174;
                    break;
                case 74:
                    shift = 126;
                    break;
                case 75:
                    shift = 151;
                    break;
                case 76:
                    shift = 135;
                    break;
                case 77:
                    shift = 112;
                    break;
                case 78:
                    shift = 26;
                    break;
                case 79:
                    shift = 50;
                    break;
                case 80:
                    shift = 172;
                    break;
                case 81:
                    shift = 123;
                    break;
                case 82:
                    shift = 160;
                    break;
                case 83:
                    shift = 108;
                    break;
                case 84:
                    shift = 79;
                    break;
                case 85:
                    shift = 64;
                    break;
                case 86:
                    shift = 213;
                    break;
                case 87:
                    shift = 14;
                    break;
                case 88:
                    shift = 242;
                    break;
                case 89:
                    shift = 182;
                    break;
                case 90:
                    shift = 35;
                    break;
                case 91:
                    shift = 33;
                    break;
                case 92:
                    shift = 23;
                    break;
                case 93:
                    shift = 68;
                    break;
                case 94:
                    shift = 163;
                    break;
                case 95:
                    shift = 73;
                    break;
                case 96:
                    shift = 156;
                    break;
                case 97:
                    shift = 52;
                    break;
                case 98:
                    shift = 197;
                    break;
                case 99:
                    shift = 11;
                    break;
                case 100:
                    shift = 171;
                    break;
                case 101:
                    shift = 199;
                    break;
                case 102:
                    shift = 200;
                    break;
                case 103:
                    shift = 101;
                    break;
                case 104:
                    shift = 83;
                    break;
                case 105:
                    shift = 0;
                    break;
                case 106:
                    shift = 183;
                    break;
                case 107:
                    shift = 144;
                    break;
                case 108:
                    shift = 243;
                    break;
                case 109:
                    shift = 220;
                    break;
                case 110:
                    shift = 195;
                    break;
                case 111:
                    shift = 54;
                    break;
                case 112:
                    shift = 110;
                    break;
                case 113:
                    shift = 130;
                    break;
                case 114:
                    shift = 201;
                    break;
                case 115:
                    shift = 227;
                    break;
                case 116:
                    shift = 162;
                    break;
                case 117:
                    shift = 51;
                    break;
                case 118:
                    shift = 94;
                    break;
                case 119:
                    shift = 154;
                    break;
                case 120:
                    shift = 22;
                    break;
                case 121:
                    shift = 115;
                    break;
                case 122:
                    shift = 84;
                    break;
                case 123:
                    shift = 150;
                    break;
                case 124:
                    shift = 25;
                    break;
                case 125:
                    shift = 75;
                    break;
                case 126:
                    shift = 223;
                    break;
                case 127:
                    shift = 31;
                    break;
                case 128:
                    shift = 159;
                    break;
                case 129:
                    shift = 219;
                    break;
                case 130:
                    shift = 127;
                    break;
                case 131:
                    shift = 13;
                    break;
                case 132:
                    shift = 245;
                    break;
                case 133:
                    shift = 142;
                    break;
                case 134:
                    shift = 77;
                    break;
                case 135:
                    shift = 240;
                    break;
                case 136:
                    shift = 38;
                    break;
                case 137:
                    shift = 74;
                    break;
                case 138:
                    shift = 55;
                    break;
                case 139:
                    shift = 167;
                    break;
                case 140:
                    shift = 65;
                    break;
                case 141:
                    shift = 7;
                    break;
                case 142:
                    shift = 239;
                    break;
                case 143:
                    shift = 113;
                    break;
                case 144:
                    shift = 138;
                    break;
                case 145:
                    shift = 21;
                    break;
                case 146:
                    shift = 128;
                    break;
                case 147:
                    shift = 91;
                    break;
                case 148:
                    shift = 176;
                    break;
                case 149:
                    shift = 238;
                    break;
                case 150:
                    shift = 214;
                    break;
                case 151:
                    shift = 180;
                    break;
                case 152:
                    shift = 131;
                    break;
                case 153:
                    shift = 196;
                    break;
                case 154:
                    shift = 221;
                    break;
                case 155:
                    shift = 251;
                    break;
                case 156:
                    shift = 133;
                    break;
                case 157:
                    shift = 125;
                    break;
                case 158:
                    shift = 8;
                    break;
                case 159:
                    shift = 46;
                    break;
                case 160:
                    shift = 1;
                    break;
                case 161:
                    shift = 166;
                    break;
                case 162:
                    shift = 237;
                    break;
                case 163:
                    shift = 132;
                    break;
                case 164:
                    shift = 190;
                    break;
                case 165:
                    shift = 247;
                    break;
                case 166:
                    shift = 254;
                    break;
                case 167:
                    shift = 145;
                    break;
                case 168:
                    shift = 165;
                    break;
                case 169:
                    shift = 15;
                    break;
                case 170:
                    shift = 191;
                    break;
                case 171:
                    shift = 16;
                    break;
                case 172:
                    shift = 134;
                    break;
                case 173:
                    shift = 106;
                    break;
                case 174:
                    shift = 139;
                    break;
                case 175:
                    shift = 80;
                    break;
                case 176:
                    shift = 29;
                    break;
                case 177:
                    shift = 235;
                    break;
                case 178:
                    shift = 85;
                    break;
                case 179:
                    shift = 149;
                    break;
                case 180:
                    shift = 248;
                    break;
                case 181:
                    shift = 93;
                    break;
                case 182:
                    shift = 63;
                    break;
                case 183:
                    shift = 229;
                    break;
                case 184:
                    shift = 118;
                    break;
                case 185:
                    shift = 193;
                    break;
                case 186:
                    shift = 90;
                    break;
                case 187:
                    shift = 255;
                    break;
                case 188:
                    shift = 153;
                    break;
                case 189:
                    shift = 208;
                    break;
                case 190:
                    shift = 184;
                    break;
                case 191:
                    shift = 45;
                    break;
                case 192:
                    shift = 47;
                    break;
                case 193:
                    shift = 5;
                    break;
                case 194:
                    shift = 117;
                    break;
                case 195:
                    shift = 44;
                    break;
                case 196:
                    shift = 109;
                    break;
                case 197:
                    shift = 233;
                    break;
                case 198:
                    shift = 20;
                    break;
                case 199:
                    shift = 141;
                    break;
                case 200:
                    shift = 10;
                    break;
                case 201:
                    shift = 17;
                    break;
                case 202:
                    shift = 9;
                    break;
                case 203:
                    shift = 234;
                    break;
                case 204:
                    shift = 136;
                    break;
                case 205:
                    shift = 146;
                    break;
                case 206:
                    shift = 210;
                    break;
                case 207:
                    shift = 232;
                    break;
                case 208:
                    shift = 147;
                    break;
                case 209:
                    shift = 226;
                    break;
                case 210:
                    shift = 3;
                    break;
                case 211:
                    shift = 129;
                    break;
                case 212:
                    shift = 104;
                    break;
                case 213:
                    shift = 62;
                    break;
                case 214:
                    shift = 122;
                    break;
                case 215:
                    shift = 164;
                    break;
                case 216:
                    shift = 173;
                    break;
                case 217:
                    shift = 72;
                    break;
                case 218:
                    shift = 36;
                    break;
                case 219:
                    shift = 116;
                    break;
                case 220:
                    shift = 98;
                    break;
                case 221:
                    shift = 225;
                    break;
                case 222:
                    shift = 224;
                    break;
                case 223:
                    shift = 57;
                    break;
                case 224:
                    shift = 27;
                    break;
                case 225:
                    shift = 18;
                    break;
                case 226:
                    shift = 218;
                    break;
                case 227:
                    shift = 250;
                    break;
                case 228:
                    shift = 88;
                    break;
                case 229:
                    shift = 161;
                    break;
                case 230:
                    shift = 155;
                    break;
                case 231:
                    shift = 70;
                    break;
                case 232:
                    shift = 30;
                    break;
                case 233:
                    shift = 87;
                    break;
                case 234:
                    shift = 252;
                    break;
                case 235:
                    shift = 168;
                    break;
                case 236:
                    shift = 41;
                    break;
                case 237:
                    shift = 209;
                    break;
                case 238:
                    shift = 119;
                    break;
                case 239:
                    shift = 215;
                    break;
                case 240:
                    shift = 244;
                    break;
                case 241:
                    shift = 96;
                    break;
                case 242:
                    shift = 95;
                    break;
                case 243:
                    shift = 28;
                    break;
                case 244:
                    shift = 188;
                    break;
                case 245:
                    shift = 121;
                    break;
                case 246:
                    shift = 19;
                    break;
                case 247:
                    shift = 194;
                    break;
                case 248:
                    shift = 12;
                    break;
                case 249:
                    shift = 103;
                    break;
                case 250:
                    shift = 100;
                    break;
                case 251:
                    shift = 89;
                    break;
                case 252:
                    shift = 231;
                    break;
                case 253:
                    shift = 97;
                    break;
                case 254:
                    shift = 170;
                    break;
                default:
                    shift = 66;
                    break;
            }
            int offset = shift;
            int mixed;
            // evenKey is the low byte of seed ^ key minus the offset, wrapped into 0 to 255. For
            // example, a low byte of 10 with offset 42 gives 10 - 42 = -32, then -32 + 256 = 224.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is computed the same way from the second byte of seed ^ key.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int pos = i;
                char c = chars[pos];
                // Even positions use evenKey and odd positions use oddKey, so the two key streams
                // change independently.
                if (parity == 0) {
                    chars[pos] = (char) (c ^ evenKey);
                    // After each character, the key is rotated right by 3 within 8 bits and XORed
                    // with the just-decoded character. For example, key 0x41 rotates to 0x28, and
                    // a decoded 0x00 leaves it at 0x28. So every later character in the same
                    // stream depends on the earlier ones.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so later calls with the same index return this same instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts checked throwables here.
        // The RuntimeException return type lets callers write throw rethrow(e), so every path
        // visibly ends in a throw.
        throw (T) thrown;
    }

    /**
     * Gives this class access to the superclass resolveParent, which it overrides. resolveParent
     * uses it as its fallback.
     */
    private ComponentRef superResolveParent(LicenseListener listener, long key, boolean flag) {
        return super.resolveParent(listener, key, flag);
    }
}
