/*
 * Manages one asynchronous job. It starts a job for a given text, cancels an earlier job that is
 * still running, routes a JobException to a report-and-handle step, and notifies listener
 * collections when a progress finishes. Nearly every field read and method call goes through
 * ReflectionTable, which resolves a member from a numeric id together with a long key. Public
 * methods receive that key either whole or as a char, int and char triple that packs into one
 * long. Each reflective call unwraps InvocationTargetException and rethrows the cause through
 * rethrow. Argument-error messages are built by fail from strings that the static block unpacks
 * and decode unmasks on demand.
 */
package com.intellij.ide.asyncactions;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.async.core.JobException;
import com.intellij.ide.async.core.JobProgress;
import com.intellij.ide.async.core.JobRequest;
import com.intellij.ide.async.core.JobSource;
import com.intellij.ide.async.core.ReflectionTable;
import com.intellij.ide.dialogs.BrowserResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AsyncTaskHandler extends TaskHandler {
    /**
     * Required at construction. A null argument makes the constructor throw through fail(0) before
     * this assignment is reached.
     */
    private final @NotNull JobSource<BrowserResult> delegate;
    private final boolean enabled;
    private final @Nullable String title;
    private boolean done;
    private Future<?> task;
    /**
     * Masked strings produced by the static block, one per slot. decode reads the entry at a slot
     * and never modifies the array.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Cache that runs parallel to ENCODED_STRINGS. A slot stays null until decode first unmasks
     * that entry. After that, every call for the slot returns the cached, interned string.
     */
    private static final String[] DECODED_STRINGS;

    // Unpacks the string table: two blocks of length-prefixed chunks, each chunk xor-masked.
    static {
        // Holds at most 18 results. Both blocks together must yield no more chunks than that, or
        // count runs past the end of the array.
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Only the first chunk's length is given here. Each later length is read from the data
        // itself, from the character just after the previous chunk.
        char chunkLength = '$';
        // Starts at -1 because the loop increments before every read. On later passes, the same
        // increment steps past the length character that was just read.
        int position = -1;
        int chunkKey = 9;
        boolean secondBlock = false;
        while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the characters of a chunk and is combined
                // with the block's key. The same character value is therefore masked differently
                // at different positions and in different blocks.
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                // Worked example: with chunkKey 9 and mask 14, the character at index 0 is XORed
                // with 9 ^ 14 = 7. XOR is its own inverse, so applying the same value twice
                // restores a character.
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal strings share one instance, both here and in the decode cache.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // More data remains, so the character at position gives the next chunk's length. The
            // continue re-enters the loop, where position++ moves past that length character.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The second block has also run out, so unpacking is complete.
            if (secondBlock) {
                break;
            }
            // Switches to the second block, which has its own first chunk length and its own key.
            // Position is reset so the same loop processes it.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0011';
            position = -1;
            chunkKey = 24;
            secondBlock = true;
        }
        // The unmasked chunks become the table that decode reads from. The cache starts with the
        // same 18 slots, all null.
        ENCODED_STRINGS = decoded;
        DECODED_STRINGS = new String[18];
    }

    /**
     * Passes the pool to TaskHandler and keeps the delegate, the enabled flag and the nullable
     * title.
     */
    public AsyncTaskHandler(TaskPool pool, char keyHigh, @NotNull JobSource<BrowserResult> delegate, boolean enabled,
            @Nullable String title, int keyMiddle, char keyLow) {
        super(pool);
        // The @NotNull annotation does not reject null at runtime by itself, so the check is
        // explicit. fail always throws, so the assignments below never run with a null delegate.
        if (delegate == null) {
            fail(0);
        }
        this.delegate = delegate;
        this.enabled = enabled;
        this.title = title;
    }

    /**
     * Splits a key derived from the caller's key into three parts: the top 16 bits, the middle 32
     * bits and the low 16 bits, which is the same layout that the three-argument methods pack. It
     * passes them to a method invoked on the object held in a field, and returns that method's
     * String result.
     */
    @Nullable
    public String resolveText(long key) {
        try {
            long derived = key ^ 0x6838ca6c1bf3L;
            // Worked example: for derived 0x0001000000020003, high is 1, middle is 2 and low is 3.
            // Shifting left by 16 and then unsigned right by 32 isolates bits 16 to 47.
            int high = (int) (derived >>> 48);
            int middle = (int) (derived << 16 >>> 32);
            int low = (int) (derived << 48 >>> 48);
            Object source = ReflectionTable.field(-4354727761939464355L, key).get(this);
            Object[] arguments = ReflectionTable.args((char) high, middle, (char) low);
            Method method = ReflectionTable.method(-4383393709680441484L, key);
            // Unwrapping InvocationTargetException makes the callee's own exception reach the
            // caller unchanged, through the outer catch and rethrow.
            try {
                return (String) method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A null progress is first reported through a static call with code 1. Then progress, a
     * derived key and false are forwarded to a method invoked on this object.
     */
    @Override
    protected void setUp(@NotNull JobProgress progress, long key) {
        try {
            long derived = key ^ 0x19c3a4e81a3dL;
            if (progress == null) {
                Object[] arguments = ReflectionTable.args(1);
                Method method = ReflectionTable.method(-6538692375591727690L, key);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The derived key is passed on as an argument, while the method itself is still looked
            // up with the caller's key.
            Object[] arguments = ReflectionTable.args(progress, derived, false);
            Method method = ReflectionTable.method(-6539000461450843527L, key);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Asks progress whether it is finished. On the primary state it first notifies two listener
     * collections and may re-check. If the progress is still unfinished, it sets a boolean field
     * to true and passes the sync flag to each listener of the second collection.
     */
    private void fireListeners(@NotNull JobProgress progress, long key, boolean sync) {
        try {
            long derived = key ^ 0x6b857788754bL;
            // Read once, so every branch below sees the same state even if it changes while
            // listeners run.
            boolean primary = BrowserState.isPrimary();
            // Only on the primary state is a null progress reported, through a static call with
            // code 2.
            if (primary && progress == null) {
                Object[] failArgs = ReflectionTable.args(2);
                Method failMethod = ReflectionTable.method(-4648563440088721525L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] arguments = ReflectionTable.args(derived);
            Method finishedMethod = ReflectionTable.method(-5006624008854807446L, key);
            boolean finished;
            try {
                // The result is unboxed, so the invoked method has to return a non-null Boolean.
                finished = (Boolean) finishedMethod.invoke(progress, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (primary) {
                // Listeners of the first collection are notified only while the progress is not
                // yet finished. Each listener receives a value fetched from the object held in
                // another field.
                if (!finished) {
                    ((Collection<?>) ReflectionTable.field(-5118071639325962722L, key).get(this)).forEach(listener -> {
                        try {
                            // The lambda uses a fixed key of its own, not the enclosing method's
                            // key, both for its lookups and for the derived argument.
                            long listenerKey = 5941650797780L;
                            long listenerDerived = listenerKey ^ 0x17f59de98a77L;
                            Object owner = ReflectionTable.field(3481909666152499027L, listenerKey).get(this);
                            Object[] ownerArgs = ReflectionTable.args(listenerDerived);
                            Method ownerMethod = ReflectionTable.method(3911325076494658997L, listenerKey);
                            Object value;
                            try {
                                value = ownerMethod.invoke(owner, ownerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] listenerArgs = ReflectionTable.args(value);
                            Method listenerMethod = ReflectionTable.method(4023791031930969649L, listenerKey);
                            try {
                                listenerMethod.invoke(listener, listenerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
                }
                ((Collection<?>) ReflectionTable.field(-5118189004114796175L, key).get(this)).forEach(listener -> {
                    try {
                        long listenerKey = 100500928585679L;
                        long listenerDerived = listenerKey ^ 0x238706c7ce90L;
                        // Same split as in resolveText: the top 16 bits as a char, the middle 32
                        // bits as an int, and the bottom 16 bits as a char, with progress placed
                        // second.
                        Object[] listenerArgs = ReflectionTable.args((char) (int) (listenerDerived >>> 48), progress,
                                (int) (listenerDerived << 16 >>> 32), (char) (int) (listenerDerived << 48 >>> 48));
                        Method listenerMethod = ReflectionTable.method(-2645708949292937370L, listenerKey);
                        try {
                            listenerMethod.invoke(listener, listenerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                // A non-positive key ends the call here. The listeners above have already run, but
                // the finished check is not repeated and the boolean field is not set.
                if (key <= 0L) {
                    return;
                }
                // Asked again because the listeners just notified may have changed the state of
                // the progress.
                arguments = ReflectionTable.args(derived);
                finishedMethod = ReflectionTable.method(-5006624008854807446L, key);
                try {
                    finished = (Boolean) finishedMethod.invoke(progress, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A finished progress leaves the boolean field and the sync notification untouched.
            // Off the primary state this is the only decision made after the first query.
            if (finished) {
                return;
            }
            // Set before the listeners below run, so any listener that reads this field already
            // sees true.
            ReflectionTable.field(-4648393526083846051L, key).setBoolean(this, true);
            ((Collection<?>) ReflectionTable.field(-5118189004114796175L, key).get(this)).forEach(listener -> {
                try {
                    long listenerKey = 2963037142111L;
                    // Each listener receives a key derived from the lambda's fixed key, together
                    // with the sync flag passed by the caller.
                    Object[] listenerArgs = ReflectionTable.args(listenerKey ^ 0x781d690dfa82L, sync);
                    Method listenerMethod = ReflectionTable.method(-5127145190693945188L, listenerKey);
                    try {
                        listenerMethod.invoke(listener, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a localized text with IdeBundle. The resource key is chosen by the sign of keyMiddle,
     * the primary state, and whether a name lookup returned null. A null result with non-negative
     * keyMiddle is reported through a static call with code 3.
     */
    @NotNull
    @Nls
    public String getDisplayName(char keyHigh, int keyMiddle, char keyLow) {
        try {
            // Worked example: keyHigh 1, keyMiddle 2 and keyLow 3 pack to 0x0001000000020003.
            // keyMiddle's 32 bits land in bits 16 to 47 and keyLow's 16 bits in bits 0 to 15, so a
            // negative keyMiddle does not spill into the top bits.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long nameKey = key ^ 0x4b8fbe3595fbL;
            long stateKey = key ^ 0x673d0c11b750L;
            // 1 on the primary state and 0 otherwise. It also serves as the argument count for the
            // first bundle lookup below.
            int flag = BrowserState.isPrimary() ? 1 : 0;
            Object[] nameArgs = ReflectionTable.args(nameKey);
            Method nameMethod = ReflectionTable.method(6226605950779487902L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String message = null;
            boolean checkState;
            // With a positive keyMiddle, the primary state and a non-null name, no composite
            // message is built. Only the state check below then sets the text.
            if (keyMiddle > 0 && flag != 0 && name != null) {
                checkState = true;
            } else {
                String resourceKey = name;
                int count = flag;
                if (keyMiddle > 0 && flag != 0) {
                    // Reaching this branch with a positive keyMiddle on the primary state means
                    // name was null, so a String field takes over as the resource key.
                    resourceKey = (String) ReflectionTable.field(6226717078765689016L, key).get(this);
                }
                String text;
                // When that field is non-null, its value is used directly as the text, with no
                // bundle lookup.
                if (keyMiddle > 0 && count != 0 && resourceKey != null) {
                    text = (String) ReflectionTable.field(6226717078765689016L, key).get(this);
                } else {
                    // For a positive keyMiddle, the resource key is replaced by a fixed decoded
                    // key when primary, and the argument count drops to zero. For a non-positive
                    // keyMiddle the key stays name, and on the primary state one null argument is
                    // passed.
                    if (keyMiddle > 0) {
                        if (count != 0) {
                            resourceKey = decode(-1445964240 - -21815, -1445964240 - -(char) -28079, (int) key);
                        }
                        count = 0;
                    }
                    text = IdeBundle.message(resourceKey, new Object[count]);
                }
                // The chosen text is embedded in a fixed template together with two more fixed
                // strings.
                message = IdeBundle.message(decode(-1445964240 - -21814, -1445964240 - -11923, (int) key),
                        new Object[]{text, decode(-1445964240 - -21813, -1445964240 - -17885, (int) key),
                        decode(-1445964240 - -21812, -1445964240 - -31609, (int) key)});
                // A char is never below '\0', so this is true exactly when the state is not
                // primary.
                checkState = keyHigh >= '\0' && flag == 0;
            }
            // Trace when not primary: flag is 0, so checkState is true. Whatever the state method
            // returns, the second message below replaces any earlier one, because its condition
            // holds whenever flag is 0. Only on the primary path does a true state keep the first
            // message.
            if (checkState) {
                Object[] stateArgs = ReflectionTable.args(stateKey);
                Method stateMethod = ReflectionTable.method(6226741060455517312L, key);
                boolean state;
                try {
                    state = (Boolean) stateMethod.invoke(this, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (state) {
                    message = IdeBundle.message(decode(-1445964240 - -21811, 1445964240 - 17252, (int) key), new Object[]{name});
                }
                if (!state || keyHigh >= '\0' && flag == 0) {
                    message = IdeBundle.message(decode(-1445964240 - -21810, -1445964240 - -28658, (int) key), new Object[]{name});
                }
            }
            // Only a non-negative keyMiddle triggers the code-3 report for a null message. A
            // negative keyMiddle returns the message as it is.
            if (keyMiddle >= 0 && message == null) {
                Object[] failArgs = ReflectionTable.args(3);
                Method failMethod = ReflectionTable.method(6227344573305601692L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return message;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Invokes a boolean method on the object held in a field, passing a key derived from the
     * packed triple, and returns the unboxed result.
     */
    public boolean isReady(char keyHigh, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long derived = key ^ 0x750cc32a42d9L;
            Object source = ReflectionTable.field(8441021606702565865L, key).get(this);
            Object[] arguments = ReflectionTable.args(derived);
            Method method = ReflectionTable.method(8252531973306236787L, key);
            try {
                return (Boolean) method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Starts a job for text. It may cancel the value held in a field, then obtains a request from
     * a source field unless that step is skipped. It starts the request through a method on this
     * object and stores the started value back in the same field. A JobException instead goes to a
     * static report method, whose result is handled by a method on this object.
     */
    public void updateTitle(@NotNull long key, @NotNull String text) {
        try {
            // Four keys are derived from the one passed in: one for the request, one for the start
            // call (passed split into three parts), one for the report and one for the handler.
            long sourceKey = key ^ 0x5d9217df4e0L;
            long requestKey = key ^ 0x747fa8611baL;
            int requestHigh = (int) (requestKey >>> 48);
            int requestMiddle = (int) (requestKey << 16 >>> 32);
            int requestLow = (int) (requestKey << 48 >>> 48);
            long reportKey = key ^ 0x112a991bca12L;
            long handleKey = key ^ 0x38c0c2b5c2ddL;
            boolean primary = BrowserState.isPrimary();
            // Null text is reported through a static call with code 4 before any job handling
            // happens.
            if (text == null) {
                Object[] failArgs = ReflectionTable.args(4);
                Method failMethod = ReflectionTable.method(7466085468891320171L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Cancels a still running task before a new one is started.
            boolean createRequest = true;
            // Runs only for a negative key or on the primary state. Otherwise any earlier job is
            // left as it is and a new request is created regardless.
            if (key < 0L || primary) {
                Object pending = key >= 0L ? ReflectionTable.field(7466161315076891075L, key).get(this) : this;
                if ((Future<?>) pending != null) {
                    // If the value is present and the key is zero or negative, the old job is
                    // neither checked nor cancelled, and no new request is created.
                    if (key <= 0L) {
                        createRequest = false;
                    } else {
                        // For a positive key the field is read again. A no-argument boolean method
                        // is invoked on its value, and if that method returns false, a method
                        // taking true is invoked on it.
                        Object running = ReflectionTable.field(7466161315076891075L, key).get(this);
                        Object[] noArguments = ReflectionTable.noArgs();
                        Method isDoneMethod = ReflectionTable.method(7106453563347301079L, key);
                        boolean finished;
                        try {
                            finished = (Boolean) isDoneMethod.invoke(running, noArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!finished) {
                            Object current = ReflectionTable.field(7466161315076891075L, key).get(this);
                            Object[] cancelArgs = ReflectionTable.args(true);
                            Method cancelMethod = ReflectionTable.method(7131586109860182879L, key);
                            try {
                                cancelMethod.invoke(current, cancelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                }
            }
            // Holds a JobException caught from the request or start calls. Any other throwable
            // goes straight to the outer catch.
            JobException failure;
            try {
                Object result = this;
                if (createRequest) {
                    Object source = ReflectionTable.field(7465992279510637393L, key).get(this);
                    Object[] sourceArgs = ReflectionTable.args(sourceKey, text);
                    Method requestMethod = ReflectionTable.method(7104450650847754997L, key);
                    try {
                        result = requestMethod.invoke(source, sourceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The cast needs the request method to return a JobRequest, or this object when
                // creation is skipped.
                JobRequest request = (JobRequest) result;
                Object[] startArgs = ReflectionTable.args(request, (char) requestHigh, requestMiddle, (char) requestLow);
                Method startMethod = ReflectionTable.method(7465944029135735430L, key);
                Object started;
                try {
                    started = startMethod.invoke(this, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Storing the started value in the field read above is what lets the next call
                // find it and cancel it.
                ReflectionTable.field(7466161315076891075L, key).set(this, started);
                return;
            } catch (JobException e) {
                failure = e;
            }
            // The failure and a derived key go to a static method. Its result is then passed, with
            // another derived key, to a method on this object.
            Object[] reportArgs = ReflectionTable.args(failure, reportKey);
            Method reportMethod = ReflectionTable.method(6934561618162622654L, key);
            Object report;
            try {
                report = reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handleArgs = ReflectionTable.args(report, handleKey);
            Method handleMethod = ReflectionTable.method(7466248198113584604L, key);
            try {
                handleMethod.invoke(this, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a boolean field of this object, resolved with the caller's key.
     */
    public boolean isDone(long key) {
        try {
            return ReflectionTable.field(-2217940448359133255L, key).getBoolean(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a boolean field of this object, resolved with the key packed from the three parts.
     */
    @Override
    public boolean isApplicable(char keyHigh, int keyMiddle, char keyLow) {
        try {
            return ReflectionTable.field(-2160996803981714142L, (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48)
                    .getBoolean(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Unless the state is secondary, cancels an unfinished value held in a field. Then it creates
     * a value through a static no-argument factory and hands it to a method on this object,
     * together with a derived key and true.
     */
    @Override
    public void refresh(char keyHigh, int keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long startKey = key ^ 0x6ac5b6ab01deL;
            boolean secondary = BrowserState.isSecondary();
            // The null check comes first, so the no-argument method is never invoked on a null
            // value.
            if (!secondary && (Future<?>) ReflectionTable.field(-4709804313099290371L, key).get(this) != null) {
                Object running = ReflectionTable.field(-4709804313099290371L, key).get(this);
                Object[] noArguments = ReflectionTable.noArgs();
                Method isDoneMethod = ReflectionTable.method(-4926522258552706071L, key);
                boolean finished;
                try {
                    finished = (Boolean) isDoneMethod.invoke(running, noArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!finished) {
                    Object current = ReflectionTable.field(-4709804313099290371L, key).get(this);
                    Object[] cancelArgs = ReflectionTable.args(true);
                    Method cancelMethod = ReflectionTable.method(-4916189102587141535L, key);
                    try {
                        cancelMethod.invoke(current, cancelArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            Object[] noArguments = ReflectionTable.noArgs();
            Method factoryMethod = ReflectionTable.method(-5112816863091543980L, key);
            Object created;
            try {
                created = factoryMethod.invoke(null, noArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The return value of this call is not kept here.
            Object[] startArgs = ReflectionTable.args(created, startKey, true);
            Method startMethod = ReflectionTable.method(-4709711054943784550L, key);
            try {
                startMethod.invoke(this, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Passes this object and a key derived from a fixed key to each listener of a collection
     * field, in the collection's iteration order. An exception from one listener is rethrown and
     * ends the loop, so the remaining listeners are not called.
     */
    @Override
    void dispose(long key) {
        try {
            ((Collection<?>) ReflectionTable.field(1030981628451739591L, key).get(this)).forEach(listener -> {
                try {
                    long listenerKey = 57644812532055L;
                    Object[] listenerArgs = ReflectionTable.args(this, listenerKey ^ 0x70b3b0061583L);
                    Method listenerMethod = ReflectionTable.method(-157485674142652491L, listenerKey);
                    try {
                        listenerMethod.invoke(listener, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Always throws: IllegalStateException for index 3 and IllegalArgumentException for any other
     * index. The message is formatted from decoded strings.
     */
    private static void fail(int index) {
        // fail is static and has no caller key, so a fixed key is used. Its low 32 bits go to
        // every decode call below.
        long key = 57161559820208L;
        boolean secondary = BrowserState.isSecondary();
        String format;
        if (index == 3) {
            format = decode(159905400 + 18375, -159905400 - 13932, (int) key);
        } else {
            format = decode(159905400 + 18374, -159905400 + -(char) -32169, (int) key);
        }
        // Off the secondary state, the array holds three arguments, or two for index 3.
        int size = index;
        if (!secondary) {
            size = index == 3 ? 2 : 3;
        }
        Object[] arguments = new Object[size];
        if (!secondary) {
            // The first argument depends on the index. Indexes 1 and 2 share one string, and 0
            // falls to the default.
            switch (index) {
                case 1:
                case 2:
                    arguments[0] = decode(159905400 + 18361, -159905400 - 20766, (int) key);
                    break;
                case 3:
                    arguments[0] = decode(159905400 + 18362, 159905400 + 10652, (int) key);
                    break;
                case 4:
                    arguments[0] = decode(159905400 + 18363, 159905400 + 14467, (int) key);
                    break;
                default:
                    arguments[0] = decode(159905400 + 18360, 159905400 + 14312, (int) key);
                    break;
            }
        }
        // Off the secondary state, each case stops at its break. On it, control falls through into
        // the next case, so later assignments overwrite earlier ones.
        switch (index) {
            default:
                arguments[1] = decode(159905400 + 18364, 159905400 + 14555, (int) key);
                if (!secondary) {
                    break;
                }
            case 3:
                arguments[1] = decode(159905400 + 18365, -159905400 - 28102, (int) key);
        }
        // Trace off the secondary state: index 0 takes the default entry, indexes 1, 2 and 4 each
        // take their own, and index 3 sets none, which matches its two-element array.
        switch (index) {
            default:
                arguments[2] = decode(159905400 + 18366, -159905400 - 22670, (int) key);
                if (!secondary) {
                    break;
                }
            case 1:
                arguments[2] = decode(159905400 + 18367, 159905400 + 7128, (int) key);
                if (!secondary) {
                    break;
                }
            case 2:
                arguments[2] = decode(159905400 + 18352, -159905400 - 29227, (int) key);
                if (!secondary) {
                    break;
                }
            case 3:
                if (!secondary) {
                    break;
                }
            case 4:
                arguments[2] = decode(159905400 + 18353, -159905400 - 17501, (int) key);
        }
        // String.format fills the chosen template with these arguments and ignores any it does not
        // use.
        String text = String.format(format, arguments);
        RuntimeException exception;
        if (index == 3) {
            exception = new IllegalStateException(text);
        } else {
            exception = new IllegalArgumentException(text);
        }
        throw exception;
    }

    // Decrypts one entry of the string table on first use and caches it.
    private static String decode(int index, int seed, int key) {
        // The slot comes from the index and the low bits of the key, masked to 16 bits. It has to
        // fall within the 18-entry tables.
        int slot = (index ^ key ^ 0xfffff988) & 0xffff;
        // The unmasking runs once per slot. Later calls return the cached text whatever seed and
        // key they pass.
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            int shift;
            // The low byte of the entry's first character selects a shift from a fixed 256-way
            // table. Only the value 255 reaches the default.
            switch (chars[0] & 0xff) {
                case 0: shift = 125; break;
                case 1: shift = 52; break;
                case 2: shift = 109; break;
                case 3: shift = 170; break;
                case 4: shift = 128; break;
                case 5: shift = 234; break;
                case 6: shift = 29; break;
                case 7: shift = 33; break;
                case 8: shift = 56; break;
                case 9: shift = 174; break;
                case 10: shift = 88; break;
                case 11: shift = 49; break;
                case 12: shift = 23; break;
                case 13: shift = 141; break;
                case 14: shift = 195; break;
                case 15: shift = 253; break;
                case 16: shift = 6; break;
                case 17: shift = 205; break;
                case 18: shift = 30; break;
                case 19: shift = 77; break;
                case 20: shift = 71; break;
                case 21: shift = 32; break;
                case 22: shift = 60; break;
                case 23: shift = 202; break;
                case 24: shift = 81; break;
                case 25: shift = 134; break;
                case 26: shift = 219; break;
                case 27: shift = 8; break;
                case 28: shift = 55; break;
                case 29: shift = 166; break;
                case 30: shift = 62; break;
                case 31: shift = 254; break;
                case 32: shift = 101; break;
                case 33: shift = 90; break;
                case 34: shift = 250; break;
                case 35: shift = 226; break;
                case 36: shift = 124; break;
                case 37: shift = 110; break;
                case 38: shift = 169; break;
                case 39: shift = 35; break;
                case 40: shift = 218; break;
                case 41: shift = 209; break;
                case 42: shift = 43; break;
                case 43: shift = 132; break;
                case 44: shift = 214; break;
                case 45: shift = 203; break;
                case 46: shift = 255; break;
                case 47: shift = 19; break;
                case 48: shift = 69; break;
                case 49: shift = 68; break;
                case 50: shift = 86; break;
                case 51: shift = 238; break;
                case 52: shift = 249; break;
                case 53: shift = 177; break;
                case 54: shift = 200; break;
                case 55: shift = 148; break;
                case 56: shift = 84; break;
                case 57: shift = 44; break;
                case 58: shift = 183; break;
                case 59: shift = 76; break;
                case 60: shift = 47; break;
                case 61: shift = 91; break;
                case 62: shift = 221; break;
                case 63: shift = 246; break;
                case 64: shift = 87; break;
                case 65: shift = 102; break;
                case 66: shift = 48; break;
                case 67: shift = 130; break;
                case 68: shift = 89; break;
                case 69: shift = 187; break;
                case 70: shift = 113; break;
                case 71: shift = 252; break;
                case 72: shift = 140; break;
                case 73: shift = 159; break;
                case 74: shift = 154; break;
                case 75: shift = 173; break;
                case 76: shift = 229; break;
                case 77: shift = 181; break;
                case 78: shift = 0; break;
                case 79: shift = 21; break;
                case 80: shift = 143; break;
                case 81: shift = 2; break;
                case 82: shift = 217; break;
                case 83: shift = 12; break;
                case 84: shift = 41; break;
                case 85: shift = 236; break;
                case 86: shift = 61; break;
                case 87: shift = 232; break;
                case 88: shift = 146; break;
                case 89: shift = 163; break;
                case 90: shift = 165; break;
                case 91: shift = 99; break;
                case 92: shift = 184; break;
                case 93: shift = 22; break;
                case 94: shift = 247; break;
                case 95: shift = 53; break;
                case 96: shift = 193; break;
                case 97: shift = 190; break;
                case 98: shift = 27; break;
                case 99: shift = 119; break;
                case 100: shift = 158; break;
                case 101: shift = 171; break;
                case 102: shift = 106; break;
                case 103: shift = 239; break;
                case 104: shift = 117; break;
                case 105: shift = 188; break;
                case 106: shift = 5; break;
                case 107: shift = 227; break;
                case 108: shift = 80; break;
                case 109: shift = 72; break;
                case 110: shift = 74; break;
                case 111: shift = 67; break;
                case 112: shift = 97; break;
                case 113: shift = 38; break;
                case 114: shift = 79; break;
                case 115: shift = 24; break;
                case 116: shift = 133; break;
                case 117: shift = 201; break;
                case 118: shift = 131; break;
                case 119: shift = 98; break;
                case 120: shift = 151; break;
                case 121: shift = 155; break;
                case 122: shift = 204; break;
                case 123: shift = 223; break;
                case 124: shift = 9; break;
                case 125: shift = 26; break;
                case 126: shift = 240; break;
                case 127: shift = 118; break;
                case 128: shift = 142; break;
                case 129: shift = 108; break;
                case 130: shift = 147; break;
                case 131: shift = 93; break;
                case 132: shift = 237; break;
                case 133: shift = 63; break;
                case 134: shift = 233; break;
                case 135: shift = 241; break;
                case 136: shift = 231; break;
                case 137: shift = 121; break;
                case 138: shift = 206; break;
                case 139: shift = 213; break;
                case 140: shift = 126; break;
                case 141: shift = 199; break;
                case 142: shift = 178; break;
                case 143: shift = 103; break;
                case 144: shift = 111; break;
                case 145: shift = 114; break;
                case 146: shift = 172; break;
                case 147: shift = 167; break;
                case 148: shift = 105; break;
                case 149: shift = 242; break;
                case 150: shift = 228; break;
                case 151: shift = 16; break;
                case 152: shift = 78; break;
                case 153: shift = 211; break;
                case 154: shift = 15; break;
                case 155: shift = 54; break;
                case 156: shift = 189; break;
                case 157: shift = 20; break;
                case 158: shift = 120; break;
                case 159: shift = 162; break;
                case 160: shift = 145; break;
                case 161: shift = 235; break;
                case 162: shift = 164; break;
                case 163: shift = 153; break;
                case 164: shift = 100; break;
                case 165: shift = 210; break;
                case 166: shift = 75; break;
                case 167: shift = 50; break;
                case 168: shift = 104; break;
                case 169: shift = 225; break;
                case 170: shift = 123; break;
                case 171: shift = 135; break;
                case 172: shift = 95; break;
                case 173: shift = 25; break;
                case 174: shift = 222; break;
                case 175: shift = 194; break;
                case 176: shift = 215; break;
                case 177: shift = 144; break;
                case 178: shift = 157; break;
                case 179: shift = 70; break;
                case 180: shift = 139; break;
                case 181: shift = 1; break;
                case 182: shift = 212; break;
                case 183: shift = 7; break;
                case 184: shift = 51; break;
                case 185: shift = 10; break;
                case 186: shift = 66; break;
                case 187: shift = 31; break;
                case 188: shift = 224; break;
                case 189: shift = 186; break;
                case 190: shift = 136; break;
                case 191: shift = 150; break;
                case 192: shift = 18; break;
                case 193: shift = 127; break;
                case 194: shift = 182; break;
                case 195: shift = 85; break;
                case 196: shift = 58; break;
                case 197: shift = 216; break;
                case 198: shift = 156; break;
                case 199: shift = 65; break;
                case 200: shift = 176; break;
                case 201: shift = 137; break;
                case 202: shift = 46; break;
                case 203: shift = 83; break;
                case 204: shift = 208; break;
                case 205: shift = 73; break;
                case 206: shift = 57; break;
                case 207: shift = 82; break;
                case 208: shift = 45; break;
                case 209: shift = 185; break;
                case 210: shift = 251; break;
                case 211: shift = 152; break;
                case 212: shift = 197; break;
                case 213: shift = 192; break;
                case 214: shift = 59; break;
                case 215: shift = 28; break;
                case 216: shift = 13; break;
                case 217: shift = 3; break;
                case 218: shift = 112; break;
                case 219: shift = 161; break;
                case 220: shift = 42; break;
                case 221: shift = 175; break;
                case 222: shift = 160; break;
                case 223: shift = 149; break;
                case 224: shift = 92; break;
                case 225: shift = 191; break;
                case 226: shift = 107; break;
                case 227: shift = 96; break;
                case 228: shift = 207; break;
                case 229: shift = 122; break;
                case 230: shift = 116; break;
                case 231: shift = 179; break;
                case 232: shift = 17; break;
                case 233: shift = 40; break;
                case 234: shift = 36; break;
                case 235: shift = 94; break;
                case 236: shift = 11; break;
                case 237: shift = 37; break;
                case 238: shift = 220; break;
                case 239: shift = 129; break;
                case 240: shift = 168; break;
                case 241: shift = 115; break;
                case 242: shift = 180; break;
                case 243: shift = 4; break;
                case 244: shift = 245; break;
                case 245: shift = 14; break;
                case 246: shift = 244; break;
                case 247: shift = 138; break;
                case 248: shift = 230; break;
                case 249: shift = 248; break;
                case 250: shift = 64; break;
                case 251: shift = 196; break;
                case 252: shift = 243; break;
                case 253: shift = 198; break;
                case 254: shift = 39; break;
                default: shift = 34; break;
            }
            // Worked example: if mixed has a low byte of 16 and the shift is 32, evenKey is 16 -
            // 32 + 256 = 240. The second byte of mixed gives oddKey in the same way.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 isolates bits 8 to 15 of mixed.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each character, its key is
            // rotated right by three bits within a byte and XORed with the unmasked character, so
            // each output depends on every earlier character of the same parity.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // Example of the rotation: 0x81 (1000 0001) becomes 0x30 (0011 0000) before
                    // the XOR. The final & 0xff keeps the key to one byte even when the character
                    // is above 255.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned before caching, so each slot shares a single instance with equal strings
            // elsewhere.
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable T is unchecked and erased, so nothing is checked at
        // runtime. At call sites T is inferred as RuntimeException, which lets checked throwables
        // escape without a throws clause. The method never returns; its return type only lets
        // callers write throw rethrow(t), so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
