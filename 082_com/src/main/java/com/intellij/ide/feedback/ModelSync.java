/*
 * ModelSync is a model backed by a DataSource of LicenseInfo whose fields and methods are all
 * reached through ReflectionBridge lookups, each keyed by a fixed long constant plus a long the
 * caller supplies. start cancels any unfinished Future held in a field, asks a service for a
 * Request, schedules it and stores the new Future, and routes an OperationException to an error
 * report. update cancels the pending work, loads a fresh StateInfo and hands it on with a true
 * flag, while apply hands the info it gets on with a false flag. notifyListeners feeds value
 * listeners and model listeners from that state. getTitle builds its text from IdeBundle messages
 * whose keys come from a string table that the static initializer unpacks and decode resolves
 * lazily.
 */
package com.intellij.ide.feedback;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.dialogs.LicenseInfo;
import com.intellij.ide.core.licensing.DataSource;
import com.intellij.ide.core.licensing.OperationException;
import com.intellij.ide.core.licensing.Request;
import com.intellij.ide.core.licensing.StateInfo;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model whose fields and collaborators are reached through keyed {@link ReflectionBridge} lookups.
 */
public class ModelSync extends ModelBase {
    /**
     * Required data source; the constructor stores whatever it is given, and no code here reads it
     * directly.
     */
    @NotNull
    private final DataSource<LicenseInfo> source;
    /**
     * Mode flag copied from the constructor argument.
     */
    private final boolean modal;
    /**
     * Optional caller-supplied text; it may be null.
     */
    @Nullable
    private final String label;
    /**
     * Instance flag that no method here reads or writes by name.
     */
    private boolean disposed;
    /**
     * Slot for a Future that has the same type as the work start stores, though start and update
     * write through bridge lookups rather than this name.
     */
    private Future<?> pending;
    /**
     * Packed entries filled by the static initializer; decode reads an entry by index and never
     * changes it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings with the same 18 slots, where a null slot means that
     * entry has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the two packed blocks of the string table; each chunk is prefixed by its length.
    static {
        // The table has 18 slots, which is the size decode's index into it must stay below.
        String[] strings = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk length is a fixed initial value; after that, each chunk's length is the
        // character that comes straight after the previous chunk.
        int chunkLength = '$';
        int offset = -1;
        int key = 35;
        boolean lastBlock = false;
        while (true) {
            // Offset starts at -1 and is bumped here, so each chunk begins one past the length
            // character that was just read.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the chunk, so position 9 uses the same mask
                // as position 2. Each character is XORed with key ^ mask, and the key differs
                // between the two blocks.
                switch (index % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 46;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each decoded chunk is interned and stored in the next free slot, so the slot order
            // follows the chunk order across both blocks.
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            // If more input remains in this block, the character at the new offset gives the next
            // chunk's length, and the loop goes on within the same block.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // Once the second block is used up, the loop ends. The first block running out instead
            // falls through to reset the state.
            if (lastBlock) {
                break;
            }
            // Switching to the second block resets the offset to -1 and sets a new chunk length
            // and XOR key, while count carries on so that the second block's strings go after the
            // first block's.
            lastBlock = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0011';
            offset = -1;
            key = 60;
        }
        // Only the packed forms are kept here; plain text is produced per entry on demand by
        // decode.
        encodedStrings = strings;
        decodedStrings = new String[18];
    }

    /**
     * Stores the source, mode and label as given and passes the proxy to ModelBase. The nonce
     * parameter is not stored.
     */
    public ModelSync(RemoteCallProxy remoteCallProxy, @NotNull long nonce, @NotNull DataSource source, @Nullable boolean modal, @Nullable String label) {
        super(remoteCallProxy);
        this.source = source;
        this.modal = modal;
        this.label = label;
    }

    @Nullable
    public String describe(long nonce) {
        try {
            // The XOR with the caller's nonce derives a per-call argument key, so the same method
            // receives a different key for each nonce.
            long describeKey = nonce ^ 0xea87a5109fL;
            Object target = ReflectionBridge.field(-2521034819104155491L, nonce).get(this);
            Object[] args = ReflectionBridge.args(describeKey);
            Method method = ReflectionBridge.method(-2501207682316250013L, nonce);
            try {
                // Reads a field of this model and invokes a bridged method on that object, casting
                // the result to String, which may be null as the annotation allows.
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable unchanged, including a checked one, so callers
            // see the original exception with no wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards to a bridged method with the arguments (info, key, false), which matches
     * notifyListeners's parameter shape. The false flag is what sets apply apart from update,
     * which passes true.
     */
    @Override
    protected void apply(@NotNull StateInfo info, long nonce) {
        try {
            long notifyKey = nonce ^ 0x1e158e630dacL;
            Object[] args = ReflectionBridge.args(info, notifyKey, false);
            Method method = ReflectionBridge.method(-5731715760859732283L, nonce);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks info for a boolean state. While no ControlState flags are set, an unset state first
     * pushes a freshly read value to each value listener, every model listener then gets the info,
     * and for a non-negative nonce the state is queried again. If the state is still unset after
     * that, or when flags are present, a boolean field is set to true and each model listener gets
     * the overridden flag. A set state returns early before that marking.
     */
    private void notifyListeners(@NotNull StateInfo info, long nonce, boolean overridden) {
        try {
            long stateKey = nonce ^ 0x1aac5408e571L;
            // ControlState.flags() decides which branch runs: a null result takes the full
            // listener path, and a non-null result goes straight to the marking step.
            int[] flags = ControlState.flags();
            Object[] args = ReflectionBridge.args(stateKey);
            Method method = ReflectionBridge.method(-4926736452427640773L, nonce);
            boolean state;
            try {
                // The same bridged query, with the same key, runs again in the recheck, so a state
                // that a listener changes during notification is seen.
                state = (Boolean) method.invoke(info, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object listeners = null;
            boolean markAndLoad = true;
            if (flags == null) {
                // Value listeners are fed only while the state reads false. Each one receives a
                // value read from a holder field at that moment.
                if (!state) {
                    ((Collection) ReflectionBridge.field(-4991990030941561229L, nonce).get(this))
                            .forEach((Consumer<ValueListener>) listener -> {
                        try {
                            long lambdaKey = 127483809027145L;
                            long valueKey = lambdaKey ^ 0x7d952a77342dL;
                            // Lookups inside the lambdas use a fixed key instead of the method's
                            // nonce, so they resolve the same way whatever the caller passed.
                            Object holder = ReflectionBridge.field(-3448466630999895565L, lambdaKey).get(this);
                            Object[] valueArgs = ReflectionBridge.args(valueKey);
                            Method valueMethod = ReflectionBridge.method(-3024459998320873429L, lambdaKey);
                            Object value;
                            try {
                                value = valueMethod.invoke(holder, valueArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] passArgs = ReflectionBridge.args(value);
                            Method passMethod = ReflectionBridge.method(-2929221853914416462L, lambdaKey);
                            try {
                                passMethod.invoke(listener, passArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                }
                ((Collection) ReflectionBridge.field(-4992175397156068893L, nonce).get(this))
                        .forEach((Consumer<ModelListener>) listener -> {
                    try {
                        long lambdaKey = 74400249658719L;
                        Object[] callArgs = ReflectionBridge.args(lambdaKey ^ 0x31fa628b06f1L, info);
                        Method callMethod = ReflectionBridge.method(-5102319108875879048L, lambdaKey);
                        try {
                            callMethod.invoke(listener, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // A negative nonce skips both the recheck and the field marking and iterates flags
                // in place of the listener collection.
                if (nonce < 0L) {
                    listeners = flags;
                    markAndLoad = false;
                } else {
                    Object[] recheckArgs = ReflectionBridge.args(stateKey);
                    Method recheckMethod = ReflectionBridge.method(-4926736452427640773L, nonce);
                    try {
                        state = (Boolean) recheckMethod.invoke(info, recheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Marking happens only after the state is confirmed unset, so listeners get the
            // overridden call once, after the field is set to true.
            if (markAndLoad) {
                if (state) {
                    return;
                }
                ReflectionBridge.field(-4767048951203445021L, nonce).setBoolean(this, true);
                listeners = ReflectionBridge.field(-4992175397156068893L, nonce).get(this);
            }
            ((Collection) listeners).forEach((Consumer<ModelListener>) listener -> {
                try {
                    long lambdaKey = 140723604398523L;
                    // Each listener receives a derived key together with the overridden flag
                    // passed in by apply (false) or update (true).
                    Object[] callArgs = ReflectionBridge.args(lambdaKey ^ 0x4262e272e97eL, overridden);
                    Method callMethod = ReflectionBridge.method(-6497563187312715184L, lambdaKey);
                    try {
                        callMethod.invoke(listener, callArgs);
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
    }

    /**
     * Builds the display title. If the bridged description is non-null for a positive nonce with
     * no flags set, the title wraps the description in one of two messages, chosen by a bridged
     * boolean check. In any other case the title formats a label with two further table entries.
     */
    @NotNull
    @Nls
    public String getTitle(long nonce) {
        try {
            // There are two per-call keys, one for the description lookup and one for the boolean
            // check, both derived from the nonce.
            long describeKey = nonce ^ 0x7a9a13f3868bL;
            long checkKey = nonce ^ 0x3beeb72dd5dL;
            int[] flags = ControlState.flags();
            Object[] args = ReflectionBridge.args(describeKey);
            Method method = ReflectionBridge.method(6596157917022275826L, nonce);
            String description;
            try {
                description = (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title = null;
            boolean described;
            // Example: with nonce 5, flags null and description "x", the else branch is skipped,
            // described is true, and the result depends only on the check.
            if (nonce > 0L && flags == null && description != null) {
                described = true;
            } else {
                String labelKey = description;
                // For a positive nonce with no flags, the label field replaces the missing
                // description as the candidate key.
                if (nonce > 0L && flags == null) {
                    labelKey = (String) ReflectionBridge.field(6596142837638251172L, nonce).get(this);
                }
                String sourceLabel;
                // With flags set, the candidate is used as a bundle key. A null candidate falls
                // back to a key from the string table. A non-null field value is used as display
                // text directly, without any bundle lookup.
                if (flags != null) {
                    sourceLabel = IdeBundle.message(labelKey, new Object[0]);
                } else if (labelKey == null) {
                    // Each decode call pairs a fixed id and salt with the low 32 bits of the
                    // nonce, so the resolved entry depends on the nonce passed in.
                    labelKey = decode(-624548550 - 7296, 624548550 - 16172, (int) nonce);
                    sourceLabel = IdeBundle.message(labelKey, new Object[0]);
                } else {
                    sourceLabel = (String) ReflectionBridge.field(6596142837638251172L, nonce).get(this);
                }
                // The title format takes three arguments: the resolved label and two more table
                // entries.
                title = IdeBundle.message(decode(-624548550 - 7295, -624548550 - -9989, (int) nonce),
                        new Object[]{sourceLabel, decode(-624548550 - 7298, -624548550 - 5804, (int) nonce),
                                decode(-624548550 - 7297, -624548550 - -864, (int) nonce)});
                // After the label path, the description wrapping is applied again only for a
                // non-negative nonce with flags set.
                described = nonce >= 0L && flags != null;
            }
            if (described) {
                Object[] checkArgs = ReflectionBridge.args(checkKey);
                Method checkMethod = ReflectionBridge.method(6596335861814588554L, nonce);
                boolean marked;
                try {
                    marked = (Boolean) checkMethod.invoke(this, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A true check selects the first wrapper message. That result is returned at once
                // unless the nonce is non-negative and flags are set, and in that case the second
                // wrapper replaces it.
                if (marked) {
                    title = IdeBundle.message(decode(-624548550 - 7292, 624548550 - 17094, (int) nonce),
                            new Object[]{description});
                    if (nonce < 0L || flags == null) {
                        return title;
                    }
                }
                title = IdeBundle.message(decode(-624548550 - 7291, 624548550 + 5825, (int) nonce),
                        new Object[]{description});
            }
            return title;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a field, invokes a bridged boolean query on it, and unboxes the result.
     */
    public boolean isReady(long nonce) {
        try {
            long readyKey = nonce ^ 0x47d58a274dfbL;
            Object target = ReflectionBridge.field(-3019292017728826489L, nonce).get(this);
            Object[] args = ReflectionBridge.args(readyKey);
            Method method = ReflectionBridge.method(-3363519721064502740L, nonce);
            try {
                return (Boolean) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Cancels any unfinished pending work, then gets a Request for projectName and schedules it,
     * keeping the returned Future in a field. An OperationException from getting or scheduling the
     * request is converted by a static bridged method and reported on this model rather than
     * thrown.
     */
    public void start(@NotNull long identity, @NotNull String projectName) {
        try {
            long startKey = identity ^ 0x2909e0547143L;
            long scheduleKey = identity ^ 0x6cdcc855a67bL;
            long errorKey = identity ^ 0x433b329b295eL;
            long reportKey = identity ^ 0x561c8f1c4ea6L;
            int[] flags = ControlState.flags();
            // Cancellation runs only for a positive identity while no flags are set; otherwise any
            // earlier Future is left running and its field is overwritten below.
            if (identity > 0L && flags == null) {
                Object previous = ReflectionBridge.field(-84465031481768377L, identity).get(this);
                // The field is read again before each step instead of being cached, so each call
                // acts on the current value of the field.
                if ((Future) previous != null) {
                    Object running = ReflectionBridge.field(-84465031481768377L, identity).get(this);
                    Object[] doneArgs = ReflectionBridge.noArgs();
                    Method doneMethod = ReflectionBridge.method(-300801255425583030L, identity);
                    boolean done;
                    try {
                        done = (Boolean) doneMethod.invoke(running, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!done) {
                        Object unfinished = ReflectionBridge.field(-84465031481768377L, identity).get(this);
                        // The true argument matches Future.cancel's mayInterruptIfRunning
                        // parameter, so work that is already running may be interrupted rather
                        // than left to finish.
                        Object[] cancelArgs = ReflectionBridge.args(true);
                        Method cancelMethod = ReflectionBridge.method(-300349215067375418L, identity);
                        try {
                            cancelMethod.invoke(unfinished, cancelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            OperationException failure;
            try {
                Object request;
                // A positive identity asks the service held in a field for a request, passing the
                // project name and a derived key.
                if (identity > 0L) {
                    Object service = ReflectionBridge.field(-84629860918297779L, identity).get(this);
                    Object[] startArgs = ReflectionBridge.args(projectName, startKey);
                    Method startMethod = ReflectionBridge.method(-460433377767447318L, identity);
                    try {
                        request = startMethod.invoke(service, startArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // A non-positive key hands this model on as the request.
                    request = (Future) (Object) this;
                }
                // This cast fails with ClassCastException if the service or this model is not a
                // Request. That exception is not an OperationException, so it reaches sneakyThrow
                // instead of the error path.
                Request started = (Request) request;
                Object[] scheduleArgs = ReflectionBridge.args(scheduleKey, started);
                Method scheduleMethod = ReflectionBridge.method(-84691429770024499L, identity);
                Object future;
                try {
                    future = scheduleMethod.invoke(this, scheduleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The Future is stored only after scheduling returns, so a failure in scheduling
                // leaves the previous value in place.
                ReflectionBridge.field(-84465031481768377L, identity).set(this, future);
                return;
            } catch (OperationException e) {
                failure = e;
            }
            // The failure goes to a static bridged method, since the target is null, and the
            // object it returns is reported on this model along with another derived key.
            Object[] errorArgs = ReflectionBridge.args(failure, errorKey);
            Method errorMethod = ReflectionBridge.method(-460929940700440520L, identity);
            Object error;
            try {
                error = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionBridge.args(error, reportKey);
            Method reportMethod = ReflectionBridge.method(-84965031771236873L, identity);
            try {
                reportMethod.invoke(this, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a boolean field of this model through the bridge.
     */
    public boolean isCancelled(long nonce) {
        try {
            return ReflectionBridge.field(-8730299368264797746L, nonce).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Packs the three arguments into a single lookup key. Example: high 1, middle 2 and low 3 give
     * 0x0001000000020003, with high in bits 48 to 63, middle's 32 bits in bits 16 to 47, and low
     * in bits 0 to 15.
     */
    @Override
    public boolean check(char high, int middle, short low) {
        try {
            // The middle value is shifted left 32 bits and then right 16 bits, which drops its
            // sign extension, and shifting low left then right by 48 keeps only its 16 bits, so
            // the three parts never overlap.
            return ReflectionBridge.field(-6325290207140457725L,
                    (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Cancels any unfinished Future, loads a StateInfo from a static no-argument method and passes
     * it on with the flag set to true, which matches notifyListeners's overridden parameter.
     */
    @Override
    public void update(long stamp) {
        try {
            long notifyKey = stamp ^ 0x235ee12bd45aL;
            int[] flags = ControlState.flags();
            Object info = null;
            boolean load = true;
            // The cancel-and-load step runs only when no flags are set and a Future is stored.
            // Otherwise the code goes straight to loading.
            if (flags == null && (Future) ReflectionBridge.field(7603062259971182871L, stamp).get(this) != null) {
                // A negative stamp skips the cancellation and the load, so the info passed on is
                // flags, which is null in this branch.
                if (stamp < 0L) {
                    info = flags;
                    load = false;
                } else {
                    Object running = ReflectionBridge.field(7603062259971182871L, stamp).get(this);
                    Object[] doneArgs = ReflectionBridge.noArgs();
                    Method doneMethod = ReflectionBridge.method(7819161057972801306L, stamp);
                    boolean done;
                    try {
                        done = (Boolean) doneMethod.invoke(running, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Work that is already done is left alone, and only unfinished work is
                    // cancelled, with interruption allowed.
                    if (!done) {
                        Object unfinished = ReflectionBridge.field(7603062259971182871L, stamp).get(this);
                        Object[] cancelArgs = ReflectionBridge.args(true);
                        Method cancelMethod = ReflectionBridge.method(7819544921093959574L, stamp);
                        try {
                            cancelMethod.invoke(unfinished, cancelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            if (load) {
                Object[] loadArgs = ReflectionBridge.noArgs();
                Method loadMethod = ReflectionBridge.method(8025146544822924058L, stamp);
                try {
                    // A null target marks this as a static call, so the loaded info does not
                    // depend on this model's state.
                    info = loadMethod.invoke(null, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = ReflectionBridge.args(info, notifyKey, true);
            Method method = ReflectionBridge.method(7602893835185323827L, stamp);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls each model listener in a field-held collection with a derived key and this model.
     */
    @Override
    void fireAll(long timestamp) {
        try {
            ((Collection) ReflectionBridge.field(7534375754457330644L, timestamp).get(this))
                    .forEach((Consumer<ModelListener>) listener -> {
                try {
                    long lambdaKey = 94968152746632L;
                    // The lambda's key is a fixed constant, so every listener gets the same
                    // derived key whatever timestamp was passed.
                    Object[] args = ReflectionBridge.args(lambdaKey ^ 0x588d7ba03e5L, this);
                    Method method = ReflectionBridge.method(7991435839248460023L, lambdaKey);
                    try {
                        method.invoke(listener, args);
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
    }

    // Decrypts one entry of the string table on first use and caches it.
    private static String decode(int id, int salt, int key) {
        // The table index is id ^ key ^ 0x575e cut to 16 bits. It has to land in 0 to 17, and
        // anything higher falls outside the 18-entry table.
        int index = (id ^ key ^ 0x575e) & 0xffff;
        // Each entry is decoded once, cached and interned, so later calls return the same String
        // instance.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            // The low byte of the first packed character selects a seed from a 256-entry table,
            // and any value that no case matches uses the default seed.
            switch (chars[0] & 0xff) {
                case 0: seed = 42; break;
                case 1: seed = 4; break;
                case 2: seed = 109; break;
                case 3: seed = 240; break;
                case 4: seed = 251; break;
                case 5: seed = 191; break;
                case 6: seed = 198; break;
                case 7: seed = 227; break;
                case 8: seed = 44; break;
                case 9: seed = 21; break;
                case 10: seed = 167; break;
                case 11: seed = 66; break;
                case 12: seed = 79; break;
                case 13: seed = 174; break;
                case 14: seed = 152; break;
                case 15: seed = 140; break;
                case 16: seed = 202; break;
                case 17: seed = 49; break;
                case 18: seed = 224; break;
                case 19: seed = 234; break;
                case 20: seed = 108; break;
                case 21: seed = 80; break;
                case 22: seed = 247; break;
                case 23: seed = 226; break;
                case 24: seed = 172; break;
                case 25: seed = 73; break;
                case 26: seed = 47; break;
                case 27: seed = 85; break;
                case 28: seed = 11; break;
                case 29: seed = 187; break;
                case 30: seed = 106; break;
                case 31: seed = 103; break;
                case 32: seed = 134; break;
                case 33: seed = 179; break;
                case 34: seed = 39; break;
                case 35: seed = 41; break;
                case 36: seed = 117; break;
                case 37: seed = 7; break;
                case 38: seed = 48; break;
                case 39: seed = 28; break;
                case 40: seed = 230; break;
                case 41: seed = 218; break;
                case 42: seed = 166; break;
                case 43: seed = 214; break;
                case 44: seed = 31; break;
                case 45: seed = 105; break;
                case 46: seed = 100; break;
                case 47: seed = 189; break;
                case 48: seed = 223; break;
                case 49: seed = 111; break;
                case 50: seed = 98; break;
                case 51: seed = 243; break;
                case 52: seed = 241; break;
                case 53: seed = 30; break;
                case 54: seed = 246; break;
                case 55: seed = 173; break;
                case 56: seed = 37; break;
                case 57: seed = 168; break;
                case 58: seed = 40; break;
                case 59: seed = 127; break;
                case 60: seed = 118; break;
                case 61: seed = 97; break;
                case 62: seed = 88; break;
                case 63: seed = 32; break;
                case 64: seed = 193; break;
                case 65: seed = 62; break;
                case 66: seed = 78; break;
                case 67: seed = 242; break;
                case 68: seed = 184; break;
                case 69: seed = 112; break;
                case 70: seed = 151; break;
                case 71: seed = 76; break;
                case 72: seed = 5; break;
                case 73: seed = 139; break;
                case 74: seed = 210; break;
                case 75: seed = 136; break;
                case 76: seed = 1; break;
                case 77: seed = 75; break;
                case 78: seed = 237; break;
                case 79: seed = 22; break;
                case 80: seed = 70; break;
                case 81: seed = 65; break;
                case 82: seed = 16; break;
                case 83: seed = 121; break;
                case 84: seed = 132; break;
                case 85: seed = 180; break;
                case 86: seed = 153; break;
                case 87: seed = 94; break;
                case 88: seed = 110; break;
                case 89: seed = 206; break;
                case 90: seed = 188; break;
                case 91: seed = 220; break;
                case 92: seed = 130; break;
                case 93: seed = 129; break;
                case 94: seed = 197; break;
                case 95: seed = 209; break;
                case 96: seed = 205; break;
                case 97: seed = 55; break;
                case 98: seed = 15; break;
                case 99: seed = 27; break;
                case 100: seed = 45; break;
                case 101: seed = 154; break;
                case 102: seed = 9; break;
                case 103: seed = 51; break;
                case 104: seed = 46; break;
                case 105: seed = 23; break;
                case 106: seed = 178; break;
                case 107: seed = 203; break;
                case 108: seed = 69; break;
                case 109: seed = 116; break;
                case 110: seed = 207; break;
                case 111: seed = 254; break;
                case 112: seed = 12; break;
                case 113: seed = 95; break;
                case 114: seed = 208; break;
                case 115: seed = 91; break;
                case 116: seed = 6; break;
                case 117: seed = 72; break;
                case 118: seed = 176; break;
                case 119: seed = 201; break;
                case 120: seed = 231; break;
                case 121: seed = 222; break;
                case 122: seed = 147; break;
                case 123: seed = 60; break;
                case 124: seed = 87; break;
                case 125: seed = 221; break;
                case 126: seed = 14; break;
                case 127: seed = 194; break;
                case 128: seed = 252; break;
                case 129: seed = 150; break;
                case 130: seed = 128; break;
                case 131: seed = 71; break;
                case 132: seed = 196; break;
                case 133: seed = 58; break;
                case 134: seed = 155; break;
                case 135: seed = 235; break;
                case 136: seed = 59; break;
                case 137: seed = 96; break;
                case 138: seed = 195; break;
                case 139: seed = 204; break;
                case 140: seed = 68; break;
                case 141: seed = 239; break;
                case 142: seed = 19; break;
                case 143: seed = 113; break;
                case 144: seed = 84; break;
                case 145: seed = 163; break;
                case 146: seed = 162; break;
                case 147: seed = 33; break;
                case 148: seed = 36; break;
                case 149: seed = 175; break;
                case 150: seed = 86; break;
                case 151: seed = 131; break;
                case 152: seed = 82; break;
                case 153: seed = 142; break;
                case 154: seed = 255; break;
                case 155: seed = 57; break;
                case 156: seed = 211; break;
                case 157: seed = 143; break;
                case 158: seed = 169; break;
                case 159: seed = 104; break;
                case 160: seed = 145; break;
                case 161: seed = 43; break;
                case 162: seed = 190; break;
                case 163: seed = 138; break;
                case 164: seed = 38; break;
                case 165: seed = 35; break;
                case 166: seed = 77; break;
                case 167: seed = 225; break;
                case 168: seed = 24; break;
                case 169: seed = 245; break;
                case 170: seed = 83; break;
                case 171: seed = 20; break;
                case 172: seed = 74; break;
                case 173: seed = 99; break;
                case 174: seed = 158; break;
                case 175: seed = 161; break;
                case 176: seed = 148; break;
                case 177: seed = 185; break;
                case 178: seed = 159; break;
                case 179: seed = 213; break;
                case 180: seed = 232; break;
                case 181: seed = 124; break;
                case 182: seed = 26; break;
                case 183: seed = 63; break;
                case 184: seed = 137; break;
                case 185: seed = 93; break;
                case 186: seed = 107; break;
                case 187: seed = 215; break;
                case 188: seed = 200; break;
                case 189: seed = 3; break;
                case 190: seed = 171; break;
                case 191: seed = 53; break;
                case 192: seed = 89; break;
                case 193: seed = 228; break;
                case 194: seed = 181; break;
                case 195: seed = 133; break;
                case 196: seed = 125; break;
                case 197: seed = 102; break;
                case 198: seed = 81; break;
                case 199: seed = 170; break;
                case 200: seed = 244; break;
                case 201: seed = 34; break;
                case 202: seed = 236; break;
                case 203: seed = 122; break;
                case 204: seed = 192; break;
                case 205: seed = 18; break;
                case 206: seed = 160; break;
                case 207: seed = 253; break;
                case 208: seed = 54; break;
                case 209: seed = 114; break;
                case 210: seed = 13; break;
                case 211: seed = 186; break;
                case 212: seed = 146; break;
                case 213: seed = 164; break;
                case 214: seed = 61; break;
                case 215: seed = 90; break;
                case 216: seed = 183; break;
                case 217: seed = 182; break;
                case 218: seed = 10; break;
                case 219: seed = 199; break;
                case 220: seed = 238; break;
                case 221: seed = 216; break;
                case 222: seed = 50; break;
                case 223: seed = 115; break;
                case 224: seed = 249; break;
                case 225: seed = 8; break;
                case 226: seed = 217; break;
                case 227: seed = 248; break;
                case 228: seed = 67; break;
                case 229: seed = 0; break;
                case 230: seed = 120; break;
                case 231: seed = 56; break;
                case 232: seed = 233; break;
                case 233: seed = 219; break;
                case 234: seed = 126; break;
                case 235: seed = 135; break;
                case 236: seed = 156; break;
                case 237: seed = 119; break;
                case 238: seed = 25; break;
                case 239: seed = 17; break;
                case 240: seed = 141; break;
                case 241: seed = 165; break;
                case 242: seed = 144; break;
                case 243: seed = 149; break;
                case 244: seed = 101; break;
                case 245: seed = 123; break;
                case 246: seed = 157; break;
                case 247: seed = 64; break;
                case 248: seed = 250; break;
                case 249: seed = 212; break;
                case 250: seed = 92; break;
                case 251: seed = 177; break;
                case 252: seed = 52; break;
                case 253: seed = 29; break;
                case 254: seed = 2; break;
                default: seed = 229; break;
            }
            // The two bytes of salt ^ key each give a starting key, one for even positions and one
            // for odd positions.
            int mixed = salt ^ key;
            // Subtracting the seed wraps modulo 256. For example, a low byte of 10 with seed 20
            // gives -10, which becomes 246.
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even and odd positions are decoded with separate running keys, so each
            // half forms its own chain.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    // After each character, the key is rotated right by 3 within 8 bits and mixed
                    // with the character just decoded. For example, key 1 rotates to 32 before the
                    // XOR, and the & 0xff drops the bits that the left shift pushes past 8.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The result is stored before it is returned, and no lock guards the table, so two
            // threads that both find the slot null each decode the same entry and store equal
            // strings.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Callers write throw sneakyThrow(x), so the compiler treats the path as ending even though
     * this method itself never returns. T is inferred as RuntimeException at those call sites, so
     * checked exceptions need no declaration.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of erasure, so at runtime the original Throwable is thrown
        // exactly as it was, with its type and stack trace unchanged.
        throw (T) thrown;
    }
}
