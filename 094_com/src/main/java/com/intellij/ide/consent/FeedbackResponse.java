/*
 * Tracks one feedback response: setting a name builds a Request through an object held in a field,
 * starts it through a method of this object, and stores the result in a field that is first tested
 * as a Future, so a task that is still running can be stopped before it is replaced. Every
 * instance method reaches its fields and methods through ReflectionHelper, which resolves a Field
 * or Method from a numeric id plus the long key passed into the call, and derived keys are that
 * key XORed with fixed constants. Outcomes flow to a collection of callbacks and a collection of
 * sinks, and user text is assembled through IdeBundle. Many branches turn on whether Mode.flags()
 * returns null and on the sign of the key. Invocation errors are unwrapped to their cause and
 * rethrown unchecked, and message keys come from decode over the static table built in the static
 * initializer.
 */
package com.intellij.ide.consent;

import com.intellij.ide.cache.CacheException;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.cache.Request;
import com.intellij.ide.cache.ResponseHandle;
import com.intellij.ide.cache.ResultState;
import com.intellij.ide.dialog.FeedbackData;
import com.intellij.ide.IdeBundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclass of ResponseSupplier that overrides process, isCancelled, cancel and fire; the presenter
 * goes to the superclass constructor and the rest of the state sits in the fields below.
 */
public class FeedbackResponse extends ResponseSupplier {
    /**
     * Final, so it keeps the constructor's value for the object's whole life.
     */
    private final boolean flag;
    /**
     * Encoded entries built by the static initializer, eighteen in all; decode reads the entry at
     * a computed index and leaves this array unchanged.
     */
    private static final String[] strings;
    /**
     * Per-index cache parallel to strings and of the same length; a null slot means that entry has
     * not been turned into text yet, and decode fills it on first use.
     */
    private static final String[] stringCache;

    /**
     * Final handle from the constructor, assigned exactly once.
     */
    @NotNull
    private final ResponseHandle<FeedbackData> handle;

    /**
     * Optional text from the constructor; it may be null, so any reader has to allow for a missing
     * value.
     */
    @Nullable
    private final String label;
    /**
     * Starts false, the Java default for a boolean field; the constructor does not set it.
     */
    private boolean finished;
    /**
     * Starts null until something assigns it.
     */
    private Future<?> future;

    /**
     * Hands the presenter to ResponseSupplier first, as Java requires, then copies handle, flag
     * and label into the final fields, each assigned once here.
     */
    public FeedbackResponse(DefaultPresenter presenter, @NotNull ResponseHandle handle, long key, @Nullable boolean flag, @Nullable String label) {
        super(presenter);
        this.handle = handle;
        this.flag = flag;
        this.label = label;
    }

    /**
     * Returns the String produced by a method resolved through ReflectionHelper and invoked on the
     * value of a field of this object; the result may be null, per the annotation. The caller's
     * key selects both the field and the method, and a key derived from it is the only argument.
     */
    @Nullable
    public String getText(long j) {
        try {
            // Derived key: j XORed with a fixed constant, so an equal j gives an equal argument on
            // every call.
            long j1 = j ^ 0x395d6a9ffab2L;
            Object source = ReflectionHelper.field(-8970362568758093719L, j).get(this);
            Object[] os = ReflectionHelper.args(j1);
            Method method = ReflectionHelper.method(-8991139328034569997L, j);
            try {
                return (String) method.invoke(source, os);
            } catch (InvocationTargetException e) {
                // Reflection wraps whatever the target throws in InvocationTargetException;
                // rethrowing the cause lets callers see the original exception type instead of the
                // wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrow passes any Throwable, checked ones included, up unchanged while this method
            // declares none; the throw keyword only marks for the Java compiler that this path
            // ends here.
            throw rethrow(t);
        }
    }

    /**
     * Packs its three parameters into one long key, then invokes a method of this object with a
     * key derived from it, the converter and false. Example: rowPadding 1, axis 2 and
     * columnPadding 3 give 0x0000000100020003.
     */
    @Override // com.intellij.ide.consent.ResponseSupplier
    protected void process(@NotNull int rowPadding, char axis, int columnPadding, @NotNull ResultState rowConverter) {
        try {
            // rowPadding fills bits 32 to 63, axis bits 16 to 31 and columnPadding bits 0 to 15;
            // the left shift by 48 followed by the unsigned right shift keeps only 16 bits, so a
            // negative columnPadding cannot spill into the other fields, and -1 becomes 0xFFFF.
            long j = ((long) rowPadding << 32) | (((long) axis << 48) >>> 32) | (((long) columnPadding << 48) >>> 48);
            long j1 = j ^ 0x7c0b9f7d7ebfL;
            // The argument order is derived key, converter, then false, and it has to match the
            // parameter list of the resolved method.
            Object[] os = ReflectionHelper.args(j1, rowConverter, false);
            Method method = ReflectionHelper.method(4714322880277332518L, j);
            try {
                method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Asks the converter, through a reflectively resolved boolean method called with the three
     * values unpacked from the key, whether it accepts. Depending on that answer and on
     * Mode.flags(), it runs the callbacks, forwards the converter to each sink, sets a boolean
     * field and may finally pass z to each element of the sinks collection.
     */
    private void dispatch(@NotNull long j, @NotNull ResultState rowConverter, boolean z) {
        try {
            // The unpacking below reverses the layout used for packing in process and fire: bits
            // 32 to 63 give the first int, bits 16 to 31 the char value and bits 0 to 15 the last
            // int, so 0x0000000100020003 yields 1, 2 and 3.
            long j2 = j ^ 0x1219ae8868d7L;
            int Visible = (int) (j2 >>> 32);
            // Shifting left by 32 and then unsigned right by 48 isolates bits 16 to 31 with no
            // sign extension, so the value lies in 0 to 65535 and the later cast to char loses
            // nothing.
            int Visible2 = (int) ((j2 << 32) >>> 48);
            // Shifting left by 48 and then unsigned right by 48 keeps only the low 16 bits, again
            // in 0 to 65535.
            int action = (int) ((j2 << 48) >>> 48);
            // A null array from Mode.flags() skips both collection loops and the second query and
            // leads straight to the accepted check.
            String[] flags = Mode.flags();
            Object sinks;
            try {
                Object[] os = ReflectionHelper.args(Visible, (char) Visible2, action);
                Method method = ReflectionHelper.method(4191376443623769277L, j);
                boolean accepted;
                try {
                    // The resolved method returns a Boolean that is unboxed here; this answer
                    // decides whether the callbacks run and whether the method returns early.
                    accepted = (Boolean) method.invoke(rowConverter, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Labelled block: leaving it by break or by reaching its end both lead to the
                // final loop, with sinks holding the value assigned last.
                collect: {
                    if (flags != null) {
                        // Callbacks run only when the first answer is a rejection; each callback
                        // gets a value that is looked up afresh from a field of this object for
                        // that callback.
                        if (!accepted) {
                            ((Collection) ReflectionHelper.field(4059671292450850618L, j).get(this)).forEach((Consumer<ResultCallback>) callback -> {
                                try {
                                    // Inside the lambda the key is a fixed literal instead of j,
                                    // so the field and method lookups here do not depend on the
                                    // caller's key.
                                    long lambdaKey = 18944177438342L;
                                    long lookupKey = lambdaKey ^ 0x54c1589f59deL;
                                    Object source = ReflectionHelper.field(8791051145143020172L, lambdaKey).get(this);
                                    Object[] lookupArgs = ReflectionHelper.args(lookupKey);
                                    Method lookup = ReflectionHelper.method(8941326192941873926L, lambdaKey);
                                    Object value;
                                    try {
                                        // The looked-up value becomes the single argument passed
                                        // to the callback in the next call.
                                        value = lookup.invoke(source, lookupArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    Object[] callArgs = ReflectionHelper.args(value);
                                    Method call = ReflectionHelper.method(9044753651545076145L, lambdaKey);
                                    try {
                                        call.invoke(callback, callArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            });
                        }
                        ((Collection) ReflectionHelper.field(4059601044699410832L, j).get(this)).forEach((Consumer<RemoteSink>) sink -> {
                            try {
                                long lambdaKey = 12674459883501L;
                                Object[] callArgs = ReflectionHelper.args(rowConverter, lambdaKey ^ 0x2d24041d6162L);
                                Method call = ReflectionHelper.method(-3212495196285075701L, lambdaKey);
                                try {
                                    call.invoke(sink, callArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                        // sinks has to be definitely assigned before the labelled block ends, as
                        // Java requires for the loop that follows it.
                        sinks = flags;
                        // With a zero or negative key the block is left here and the second query
                        // does not run.
                        if (j <= 0L) {
                            break collect;
                        }
                        // The converter is asked again with the same three values after the
                        // callbacks and sinks have run, and this newer answer replaces the first
                        // one for the check below.
                        Object[] os1 = ReflectionHelper.args(Visible, (char) Visible2, action);
                        Method method1 = ReflectionHelper.method(4191376443623769277L, j);
                        try {
                            accepted = (Boolean) method1.invoke(rowConverter, os1);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // An accepted answer ends the method without touching the boolean field or
                    // running the final loop.
                    if (accepted) {
                        return;
                    }
                    // On rejection a boolean field of this object is set true before the sinks are
                    // told, so a sink that reads it during its call already sees the new value.
                    ReflectionHelper.field(4599161148593066437L, j).setBoolean(this, true);
                    // The same sinks collection as in the loop above is loaded again, this time
                    // for the final notification.
                    sinks = ReflectionHelper.field(4059601044699410832L, j).get(this);
                }
            } catch (IllegalArgumentException e) {
                // unwrap returns the exception it is given, so this rethrows the same
                // IllegalArgumentException object, which the outer catch then passes on through
                // rethrow.
                throw unwrap(e);
            }
            ((Collection) sinks).forEach((Consumer<RemoteSink>) sink -> {
                try {
                    long lambdaKey = 65870899025415L;
                    // Each sink gets z and a key derived from a fixed literal.
                    Object[] callArgs = ReflectionHelper.args(z, lambdaKey ^ 0x26f8f868da13L);
                    Method call = ReflectionHelper.method(-7890107914520200900L, lambdaKey);
                    try {
                        call.invoke(sink, callArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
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
     * Builds a localized description through IdeBundle. It first gets a text, possibly null, from
     * a method of this object. When that text is missing, the key is not positive or Mode.flags()
     * is null, it composes a message from a title and two decoded strings. Otherwise it picks one
     * of two messages that take the text as their parameter, based on a boolean method of this
     * object.
     */
    @NotNull
    @Nls
    public String describe(long j) {
        try {
            // Two derived keys: j2 is the argument for the text lookup and j3 for the boolean
            // query further down.
            long j2 = j ^ 0x680e59d0cecfL;
            long j3 = j ^ 0x5cb1edca3ee0L;
            // Whether this array is null switches between the title-based message and the
            // text-based ones, and the array also serves as the parameter array for the first
            // IdeBundle lookup.
            String[] flags = Mode.flags();
            Object[] os = ReflectionHelper.args(j2);
            Method method = ReflectionHelper.method(5570774695829097391L, j);
            String str;
            try {
                // Text for the description; a null here forces the title-based branch.
                str = (String) method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String message;
                // Taken when the key is not positive, Mode.flags() is null, or the text is null;
                // otherwise the text-based messages below are used.
                if (j <= 0L || flags == null || str == null) {
                    String key = str;
                    Object[] params = flags;
                    // This can hold only when the text itself is null, because the outer condition
                    // was met with a positive key and a non-null flags array; the stored field
                    // value then becomes the message key.
                    if (j > 0L && flags != null) {
                        // no text available, fall back to the stored label
                        key = (String) ReflectionHelper.field(5570875417459909003L, j).get(this);
                    }
                    String title;
                    // Non-positive key: the title is looked up straight from IdeBundle with key
                    // and params as they stand, params being whatever Mode.flags() returned.
                    if (j <= 0L) {
                        title = IdeBundle.message(key, params);
                    } else if (params != null && key != null) {
                        title = (String) ReflectionHelper.field(5570875417459909003L, j).get(this);
                    } else {
                        // Reached with a positive key either when flags is null, in which case key
                        // is still the text, or when the field value was null, in which case a
                        // decoded key replaces it; in both cases the lookup below gets an empty
                        // parameter array.
                        if (params != null) {
                            key = decode(-333966360 - -(char) -399, -333835290 + -(char) -9649, (int) j);
                        }
                        params = new Object[0];
                        title = IdeBundle.message(key, params);
                    }
                    // The outer message takes three parameters: the title and two more decoded
                    // strings. decode uses the low 16 bits of j in its index, so the key's value
                    // affects which entries are read.
                    message = IdeBundle.message(decode(-333966360 - -(char) -400, 333835290 + (char) -2943, (int) j),
                            new Object[]{title, decode(-333966360 - -(char) -397, 333835290 + (char) -8054, (int) j),
                            decode(-333966360 - -(char) -398, 333835290 + (char) -15966, (int) j)});
                    // With a positive key and a null flags array the method does not return here;
                    // it continues to the text-based branch, where this message is replaced.
                    if (j <= 0L || flags != null) {
                        return message;
                    }
                }
                // The boolean query runs only on the text-based path and receives the second
                // derived key.
                Object[] os1 = ReflectionHelper.args(j3);
                Method method1 = ReflectionHelper.method(5570886575086711023L, j);
                boolean booleanValue;
                try {
                    booleanValue = (Boolean) method1.invoke(this, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A true answer selects the first text-based message and false the second; both
                // take the text as their sole parameter, and that text can be null on the
                // fall-through path where flags was null.
                if (booleanValue) {
                    message = IdeBundle.message(decode(-333966360 - -(char) -395, 333835290 + (char) -21622, (int) j),
                            new Object[]{str});
                    // Same return rule as above: with a positive key and null flags, control falls
                    // through to the last message instead.
                    if (j <= 0L || flags != null) {
                        return message;
                    }
                }
                // Last choice, reached on a false answer or on the fall-through paths above.
                message = IdeBundle.message(decode(-333966360 - -(char) -396, 333835290 + (char) -18941, (int) j),
                        new Object[]{str});
                return message;
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads a field of this object and returns the Boolean from a method resolved by key and
     * invoked on it with a derived key; the result is unboxed, so that method has to return a
     * non-null Boolean.
     */
    public boolean isReady(long j) {
        try {
            long j1 = j ^ 0x6ad9852b0fb0L;
            Object source = ReflectionHelper.field(-664393818899878612L, j).get(this);
            Object[] os = ReflectionHelper.args(j1);
            Method method = ReflectionHelper.method(-1052183586540519963L, j);
            try {
                return (Boolean) method.invoke(source, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Starts a new request for the given name. Unless the key path skips it, a task stored in a
     * field is checked first and, if not done, stopped. A method on the object held in another
     * field then builds a Request from the name, a method of this object starts it, and the
     * returned value is stored back in the task field. A CacheException from these steps is
     * converted by a static method and reported to a method of this object.
     */
    public void setName(@NotNull String name, long j) {
        try {
            // Four derived keys: j1 goes with the name to the request builder, j2 with the request
            // to the start method, j3 with a caught failure, and j4 is unpacked into three values
            // for the failure report.
            long j1 = j ^ 0x19726f2c7003L;
            long j2 = j ^ 0x65f42060e62eL;
            long j3 = j ^ 0x316a92a47507L;
            long j4 = j ^ 0x4290050e0efaL;
            int Visible = (int) (j4 >>> 32);
            int Visible2 = (int) ((j4 << 32) >>> 48);
            // Same 32/16/16 bit layout as in dispatch; the middle value is later cast to char,
            // which holds it without loss because it is below 65536.
            int action = (int) ((j4 << 48) >>> 48);
            String[] flags = Mode.flags();
            Object target = this;
            Object[] arguments = null;
            // Stays true unless the non-positive key path below clears it; when false, target and
            // arguments are used as they were left instead of being reloaded.
            boolean loadHandle = true;
            // a still running request is cancelled before a new one is started
            checkFuture: {
                // For a non-negative key, a null flags array skips the whole check; otherwise
                // target becomes the stored task.
                if (j >= 0L) {
                    if (flags == null) {
                        break checkFuture;
                    }
                    target = ReflectionHelper.field(5734818087604882173L, j).get(target);
                }
                // A null task means there is nothing to stop, so the block just resets target to
                // this.
                if ((Future) target != null) {
                    target = this;
                    arguments = flags;
                    // A key of zero also takes this path, because zero passes both the
                    // non-negative test above and the non-positive test here; the builder lookup
                    // is then skipped and the Mode.flags() array becomes the argument list.
                    if (j <= 0L) {
                        loadHandle = false;
                        break checkFuture;
                    }
                    // This can only be null for a negative key, where flags was not checked
                    // earlier.
                    if (arguments == null) {
                        break checkFuture;
                    }
                    // The task is read again from the field instead of reused from target, because
                    // target was reset to this above.
                    Object running = ReflectionHelper.field(5734818087604882173L, j).get(target);
                    Object[] os = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(5373925674482649095L, j);
                    boolean done;
                    try {
                        // A no-argument boolean query on the stored task; only when it returns
                        // false does the task receive a call with true, so a task the query
                        // reports as finished is left alone.
                        done = (Boolean) method.invoke(running, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!done) {
                        Object pending = ReflectionHelper.field(5734818087604882173L, j).get(this);
                        Object[] os1 = ReflectionHelper.args(true);
                        Method method1 = ReflectionHelper.method(5400783831841156929L, j);
                        try {
                            method1.invoke(pending, os1);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // After the check target is this again, ready to be replaced by the field loaded
                // in the next step.
                target = this;
            }
            try {
                if (loadHandle) {
                    // The builder is read from target, which is this on every path that keeps
                    // loadHandle true.
                    target = ReflectionHelper.field(5735237007303136380L, j).get(target);
                    arguments = ReflectionHelper.args(name, j1);
                }
                Method method = ReflectionHelper.method(5373680498095052068L, j);
                Request request;
                try {
                    // Builds the Request; when loadHandle is false, the call goes to this with the
                    // Mode.flags() array as its arguments instead.
                    request = (Request) method.invoke(target, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os = ReflectionHelper.args(request, j2);
                Method method1 = ReflectionHelper.method(5735175145443926497L, j);
                Object started;
                try {
                    // Starts the request through a method of this object; its return value is what
                    // the next line stores.
                    started = method1.invoke(this, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The new value is written only after the old task was checked and stopped, and
                // into the same field id the check read, so the next call with an equal key finds
                // it there.
                ReflectionHelper.field(5734818087604882173L, j).set(this, started);
            } catch (CacheException failure) {
                Object[] os = ReflectionHelper.args(failure, j3);
                Method method = ReflectionHelper.method(5203816539384195836L, j);
                Object reported;
                try {
                    // Static method, hence the null receiver; it turns the failure into the value
                    // reported below.
                    reported = method.invoke(null, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os1 = ReflectionHelper.args(Visible, (char) Visible2, action, reported);
                Method method1 = ReflectionHelper.method(5734892037925602694L, j);
                try {
                    // Reports the converted failure together with the three values unpacked from
                    // j4.
                    method1.invoke(this, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a boolean field selected by id and key, with no method call and no side effect.
     */
    public boolean isActive(long j) {
        try {
            return ReflectionHelper.field(8335676937674596267L, j).getBoolean(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns a boolean field selected by id and key directly; nothing is computed or changed.
     */
    @Override // com.intellij.ide.consent.ResponseSupplier
    public boolean isCancelled(long j) {
        try {
            return ReflectionHelper.field(-6432859321734051665L, j).getBoolean(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Stops the stored task if it is still running, gets a value from a static no-argument method,
     * and passes it with a derived key and true to a method of this object. With a non-positive
     * key and a stored task present, the Mode.flags() array takes the place of that static result.
     */
    @Override // com.intellij.ide.consent.ResponseSupplier
    public void cancel(long j) {
        try {
            long j2 = j ^ 0x590150920380L;
            String[] flags = Mode.flags();
            Object result;
            try {
                load: {
                    // Both conditions have to hold for the stop check: a non-null Mode.flags()
                    // array and a non-null stored task; otherwise control goes straight to the
                    // static call.
                    if (flags != null && (Future) ReflectionHelper.field(4346902935403100472L, j).get(this) != null) {
                        // A non-positive key skips both the stop check and the static call.
                        if (j <= 0L) {
                            result = flags;
                            break load;
                        }
                        // The field is read afresh for each use instead of being kept in a local,
                        // as setName also does.
                        Object running = ReflectionHelper.field(4346902935403100472L, j).get(this);
                        Object[] os = ReflectionHelper.noArgs();
                        Method method = ReflectionHelper.method(4130191698007604162L, j);
                        boolean done;
                        try {
                            done = (Boolean) method.invoke(running, os);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Only an unfinished task receives the call with true; a completed one is
                        // left as it is.
                        if (!done) {
                            Object pending = ReflectionHelper.field(4346902935403100472L, j).get(this);
                            Object[] os1 = ReflectionHelper.args(true);
                            Method method1 = ReflectionHelper.method(4122508746984381572L, j);
                            try {
                                method1.invoke(pending, os1);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    // Reached after the stop check or when it was skipped; the method is static,
                    // so the receiver is null.
                    Object[] os = ReflectionHelper.noArgs();
                    Method method = ReflectionHelper.method(4322241491407350002L, j);
                    try {
                        result = method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // Final report: the derived key, the value from above, and a fixed true.
            Object[] os = ReflectionHelper.args(j2, result, true);
            Method method = ReflectionHelper.method(4346966105693241113L, j);
            try {
                method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Packs its three arguments into one key with the same layout as process and uses it only to
     * locate a collection field; each element then receives this object and a key derived from a
     * fixed literal.
     */
    @Override // com.intellij.ide.consent.ResponseSupplier
    void fire(int Usages, char Disabled, int Visible) {
        try {
            ((Collection) ReflectionHelper.field(-3147539535759532649L, ((long) Usages << 32) | (((long) Disabled << 48) >>> 32) | (((long) Visible << 48) >>> 48))
                    .get(this)).forEach((Consumer<RemoteSink>) sink -> {
                try {
                    // A fixed literal instead of the packed key, so the per-sink method lookup is
                    // the same on every call.
                    long j = 76710562829474L;
                    Object[] os = ReflectionHelper.args(this, j ^ 0x7a8607d668c3L);
                    Method method = ReflectionHelper.method(1163360537463601786L, j);
                    try {
                        method.invoke(sink, os);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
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
     * Identity: returns its argument unchanged, so catch blocks that call it rethrow the very same
     * exception object.
     */
    private static Exception unwrap(Exception exception) {
        return exception;
    }

    /**
     * Returns the text for one slot, converting the stored chars on first use and caching the
     * interned result. The slot is the low 16 bits of ordinal XOR visible XOR 0x5b90 and has to
     * fall within the eighteen slots; count XOR visible seeds two byte streams that are XORed into
     * the chars.
     */
    private static String decode(int ordinal, int count, int visible) {
        int index = (ordinal ^ visible ^ 0x5b90) & 0xffff;
        // A filled slot is returned at once, so the conversion runs at most once per slot while
        // the cache holds it.
        if (stringCache[index] == null) {
            // toCharArray gives a fresh array, so the entry in strings is not changed by the work
            // below.
            char[] cArr = FeedbackResponse.strings[index].toCharArray();
            // 175 is the value kept when the low byte of the first char is 255, the one byte value
            // the switch has no case for.
            int key = 175;
            // Only the low 8 bits of the first char choose the value; the first char is then
            // transformed by the loop like every other char.
            switch (cArr[0] & 255) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 255;
                    break;
                case 2:
                    key = 161;
                    break;
                case 3:
                    key = 151;
                    break;
                case 4:
                    key = 148;
                    break;
                case 5:
                    key = 183;
                    break;
                case 6:
                    key = 156;
                    break;
                case 7:
                    key = 243;
                    break;
                case 8:
                    key = 124;
                    break;
                case 9:
                    key = 79;
                    break;
                case 10:
                    key = 113;
                    break;
                case 11:
                    key = 86;
                    break;
                case 12:
                    key = 50;
                    break;
                case 13:
                    key = 231;
                    break;
                case 14:
                    key = 228;
                    break;
                case 15:
                    key = 19;
                    break;
                case 16:
                    key = 131;
                    break;
                case 17:
                    key = 177;
                    break;
                case 18:
                    key = 197;
                    break;
                case 19:
                    key = 198;
                    break;
                case 20:
                    key = 61;
                    break;
                case 21:
                    key = 46;
                    break;
                case 22:
                    key = 30;
                    break;
                case 23:
                    key = 126;
                    break;
                case 24:
                    key = 6;
                    break;
                case 25:
                    key = 26;
                    break;
                case 26:
                    key = 172;
                    break;
                case 27:
                    key = 69;
                    break;
                case 28:
                    key = 41;
                    break;
                case 29:
                    key = 132;
                    break;
                case 30:
                    key = 47;
                    break;
                case 31:
                    key = 237;
                    break;
                case 32:
                    key = 203;
                    break;
                case 33:
                    key = 4;
                    break;
                case 34:
                    key = 68;
                    break;
                case 35:
                    key = 213;
                    break;
                case 36:
                    key = 179;
                    break;
                case 37:
                    key = 244;
                    break;
                case 38:
                    key = 108;
                    break;
                case 39:
                    key = 140;
                    break;
                case 40:
                    key = 121;
                    break;
                case 41:
                    key = 82;
                    break;
                case 42:
                    key = 188;
                    break;
                case 43:
                    key = 16;
                    break;
                case 44:
                    key = 169;
                    break;
                case 45:
                    key = 36;
                    break;
                case 46:
                    key = 59;
                    break;
                case 47:
                    key = 184;
                    break;
                case 48:
                    key = 18;
                    break;
                case 49:
                    key = 160;
                    break;
                case 50:
                    key = 242;
                    break;
                case 51:
                    key = 246;
                    break;
                case 52:
                    key = 227;
                    break;
                case 53:
                    key = 72;
                    break;
                case 54:
                    key = 204;
                    break;
                case 55:
                    key = 122;
                    break;
                case 56:
                    key = 38;
                    break;
                case 57:
                    key = 216;
                    break;
                case 58:
                    key = 87;
                    break;
                case 59:
                    key = 112;
                    break;
                case 60:
                    key = 137;
                    break;
                case 61:
                    key = 92;
                    break;
                case 62:
                    key = 24;
                    break;
                case 63:
                    key = 229;
                    break;
                case 64:
                    key = 88;
                    break;
                case 65:
                    key = 241;
                    break;
                case 66:
                    key = 28;
                    break;
                case 67:
                    key = 145;
                    break;
                case 68:
                    key = 240;
                    break;
                case 69:
                    key = 85;
                    break;
                case 70:
                    key = 93;
                    break;
                case 71:
                    key = 22;
                    break;
                case 72:
                    key = 165;
                    break;
                case 73:
                    key = 199;
                    break;
                case 74:
                    key = 76;
                    break;
                case 75:
                    key = 49;
                    break;
                case 76:
                    key = 11;
                    break;
                case 77:
                    key = 239;
                    break;
                case 78:
                    key = 251;
                    break;
                case 79:
                    key = 234;
                    break;
                case 80:
                    key = 168;
                    break;
                case 81:
                    key = 63;
                    break;
                case 82:
                    key = 27;
                    break;
                case 83:
                    key = 144;
                    break;
                case 84:
                    key = 211;
                    break;
                case 85:
                    key = 62;
                    break;
                case 86:
                    key = 70;
                    break;
                case 87:
                    key = 220;
                    break;
                case 88:
                    key = 253;
                    break;
                case 89:
                    key = 56;
                    break;
                case 90:
                    key = 142;
                    break;
                case 91:
                    key = 64;
                    break;
                case 92:
                    key = 171;
                    break;
                case 93:
                    key = 17;
                    break;
                case 94:
                    key = 154;
                    break;
                case 95:
                    key = 13;
                    break;
                case 96:
                    key = 95;
                    break;
                case 97:
                    key = 12;
                    break;
                case 98:
                    key = 15;
                    break;
                case 99:
                    key = 98;
                    break;
                case 100:
                    key = 57;
                    break;
                case 101:
                    key = 83;
                    break;
                case 102:
                    key = 0;
                    break;
                case 103:
                    key = 100;
                    break;
                case 104:
                    key = 232;
                    break;
                case 105:
                    key = 247;
                    break;
                case 106:
                    key = 136;
                    break;
                case 107:
                    key = 120;
                    break;
                case 108:
                    key = 190;
                    break;
                case 109:
                    key = 209;
                    break;
                case 110:
                    key = 73;
                    break;
                case 111:
                    key = 248;
                    break;
                case 112:
                    key = 133;
                    break;
                case 113:
                    key = 33;
                    break;
                case 114:
                    key = 178;
                    break;
                case 115:
                    key = 192;
                    break;
                case 116:
                    key = 187;
                    break;
                case 117:
                    key = 10;
                    break;
                case 118:
                    key = 54;
                    break;
                case 119:
                    key = 181;
                    break;
                case 120:
                    key = 23;
                    break;
                case 121:
                    key = 104;
                    break;
                case 122:
                    key = 235;
                    break;
                case 123:
                    key = 152;
                    break;
                case 124:
                    key = 3;
                    break;
                case 125:
                    key = 166;
                    break;
                case 126:
                    key = 65;
                    break;
                case 127:
                    key = 191;
                    break;
                case 128:
                    key = 205;
                    break;
                case 129:
                    key = 146;
                    break;
                case 130:
                    key = 106;
                    break;
                case 131:
                    key = 138;
                    break;
                case 132:
                    key = 48;
                    break;
                case 133:
                    key = 130;
                    break;
                case 134:
                    key = 221;
                    break;
                case 135:
                    key = 60;
                    break;
                case 136:
                    key = 71;
                    break;
                case 137:
                    key = 196;
                    break;
                case 138:
                    key = 155;
                    break;
                case 139:
                    key = 107;
                    break;
                case 140:
                    key = 139;
                    break;
                case 141:
                    key = 91;
                    break;
                case 142:
                    key = 225;
                    break;
                case 143:
                    key = 42;
                    break;
                case 144:
                    key = 37;
                    break;
                case 145:
                    key = 102;
                    break;
                case 146:
                    key = 89;
                    break;
                case 147:
                    key = 217;
                    break;
                case 148:
                    key = 164;
                    break;
                case 149:
                    key = 97;
                    break;
                case 150:
                    key = 218;
                    break;
                case 151:
                    key = 58;
                    break;
                case 152:
                    key = 149;
                    break;
                case 153:
                    key = 52;
                    break;
                case 154:
                    key = 210;
                    break;
                case 155:
                    key = 51;
                    break;
                case 156:
                    key = 226;
                    break;
                case 157:
                    key = 186;
                    break;
                case 158:
                    key = 94;
                    break;
                case 159:
                    key = 223;
                    break;
                case 160:
                    key = 135;
                    break;
                case 161:
                    key = 74;
                    break;
                case 162:
                    key = 134;
                    break;
                case 163:
                    key = 119;
                    break;
                case 164:
                    key = 208;
                    break;
                case 165:
                    key = 111;
                    break;
                case 166:
                    key = 78;
                    break;
                case 167:
                    key = 75;
                    break;
                case 168:
                    key = 200;
                    break;
                case 169:
                    key = 99;
                    break;
                case 170:
                    key = 180;
                    break;
                case 171:
                    key = 105;
                    break;
                case 172:
                    key = 222;
                    break;
                case 173:
                    key = 5;
                    break;
                case 174:
                    key = 163;
                    break;
                case 175:
                    key = 201;
                    break;
                case 176:
                    key = 127;
                    break;
                case 177:
                    key = 20;
                    break;
                case 178:
                    key = 84;
                    break;
                case 179:
                    key = 53;
                    break;
                case 180:
                    key = 7;
                    break;
                case 181:
                    key = 66;
                    break;
                case 182:
                    key = 116;
                    break;
                case 183:
                    key = 14;
                    break;
                case 184:
                    key = 44;
                    break;
                case 185:
                    key = 224;
                    break;
                case 186:
                    key = 123;
                    break;
                case 187:
                    key = 8;
                    break;
                case 188:
                    key = 115;
                    break;
                case 189:
                    key = 250;
                    break;
                case 190:
                    key = 45;
                    break;
                case 191:
                    key = 214;
                    break;
                case 192:
                    key = 31;
                    break;
                case 193:
                    key = 173;
                    break;
                case 194:
                    key = 141;
                    break;
                case 195:
                    key = 25;
                    break;
                case 196:
                    key = 174;
                    break;
                case 197:
                    key = 117;
                    break;
                case 198:
                    key = 176;
                    break;
                case 199:
                    key = 67;
                    break;
                case 200:
                    key = 81;
                    break;
                case 201:
                    key = 219;
                    break;
                case 202:
                    key = 153;
                    break;
                case 203:
                    key = 80;
                    break;
                case 204:
                    key = 215;
                    break;
                case 205:
                    key = 195;
                    break;
                case 206:
                    key = 29;
                    break;
                case 207:
                    key = 238;
                    break;
                case 208:
                    key = 236;
                    break;
                case 209:
                    key = 182;
                    break;
                case 210:
                    key = 129;
                    break;
                case 211:
                    key = 233;
                    break;
                case 212:
                    key = 1;
                    break;
                case 213:
                    key = 185;
                    break;
                case 214:
                    key = 125;
                    break;
                case 215:
                    key = 2;
                    break;
                case 216:
                    key = 194;
                    break;
                case 217:
                    key = 162;
                    break;
                case 218:
                    key = 193;
                    break;
                case 219:
                    key = 9;
                    break;
                case 220:
                    key = 90;
                    break;
                case 221:
                    key = 147;
                    break;
                case 222:
                    key = 158;
                    break;
                case 223:
                    key = 128;
                    break;
                case 224:
                    key = 167;
                    break;
                case 225:
                    key = 101;
                    break;
                case 226:
                    key = 249;
                    break;
                case 227:
                    key = 103;
                    break;
                case 228:
                    key = 109;
                    break;
                case 229:
                    key = 254;
                    break;
                case 230:
                    key = 118;
                    break;
                case 231:
                    key = 170;
                    break;
                case 232:
                    key = 206;
                    break;
                case 233:
                    key = 252;
                    break;
                case 234:
                    key = 39;
                    break;
                case 235:
                    key = 114;
                    break;
                case 236:
                    key = 212;
                    break;
                case 237:
                    key = 150;
                    break;
                case 238:
                    key = 34;
                    break;
                case 239:
                    key = 96;
                    break;
                case 240:
                    key = 143;
                    break;
                case 241:
                    key = 245;
                    break;
                case 242:
                    key = 207;
                    break;
                case 243:
                    key = 159;
                    break;
                case 244:
                    key = 230;
                    break;
                case 245:
                    key = 77;
                    break;
                case 246:
                    key = 157;
                    break;
                case 247:
                    key = 43;
                    break;
                case 248:
                    key = 40;
                    break;
                case 249:
                    key = 189;
                    break;
                case 250:
                    key = 32;
                    break;
                case 251:
                    key = 202;
                    break;
                case 252:
                    key = 110;
                    break;
                case 253:
                    key = 21;
                    break;
                case 254:
                    key = 35;
                    break;
            }
            int key2 = key;
            int i = count ^ visible;
            // i2 is the low byte of count XOR visible minus key, wrapped into 0 to 255; for a byte
            // of 10 and key 20 the difference is -10, so 256 is added and the result is 246.
            int i2 = ((i & 255) - key2) >= 0 ? ((i & 255) - key2) : 256 + ((i & 255) - key2);
            // (i & 65535) >>> 8 keeps only the second byte, in 0 to 255, before the same wrapped
            // subtraction produces i3.
            int i3 = (((i & 65535) >>> 8) - key2) >= 0 ? (((i & 65535) >>> 8) - key2) : 256 + (((i & 65535) >>> 8) - key2);
            for (int i4 = 0; i4 < cArr.length; i4++) {
                // Even positions use the i2 stream and odd ones the i3 stream, so the two streams
                // advance independently.
                if (i4 % 2 == 0) {
                    cArr[i4] = (char) (cArr[i4] ^ i2);
                    // After each char the stream is rotated right by 3 within 8 bits and XORed
                    // with the char just produced; for i2 equal to 1 the rotation gives 32 before
                    // the XOR. Because each new char feeds back in, every output depends on all
                    // earlier ones in its stream.
                    i2 = (((i2 >>> 3) | (i2 << 5)) ^ cArr[i4]) & 255;
                } else {
                    cArr[i4] = (char) (cArr[i4] ^ i3);
                    i3 = (((i3 >>> 3) | (i3 << 5)) ^ cArr[i4]) & 255;
                }
            }
            // Interning lets repeated lookups of the same slot share one String object, and the
            // cache entry skips the conversion next time.
            stringCache[index] = new String(cArr).intern();
        }
        return stringCache[index];
    }

    /**
     * Throws any Throwable, checked or not, without declaring it: at a call site such as throw
     * rethrow(t) T is inferred as an unchecked type, and the cast to T is unchecked, so nothing is
     * tested at run time. The method always throws, and the RuntimeException return type only lets
     * callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    static {
        // Eighteen entries, matching the length of both static arrays and so the index range
        // decode can use.
        String[] strArr = new String[18];
        int i = 0;
        String str = "";
        int length = "".length();
        // Length of the first segment; each later segment length is read from the char just after
        // the previous segment.
        char c = '$';
        int i2 = -1;
        // Per-part value mixed into every char; the second part switches to its own value once the
        // first part is used up.
        int key = 39;
        // Marks that the second packed part is being read, so the loop ends after two parts
        // instead of cycling.
        boolean secondPart = false;
        while (true) {
            i2++;
            // i2 was moved past the length char, so the segment starts right after it.
            char[] cArr = str.substring(i2, i2 + c).toCharArray();
            int i4 = 0;
            do {
                // Each char is XORed with the part value combined with one of seven constants
                // picked by position modulo 7, so the pattern repeats every seven chars.
                cArr[i4] = (char) (cArr[i4] ^ (key ^ (i4 % 7 != 0 ? i4 % 7 != 1 ? i4 % 7 != 2 ? i4 % 7 != 3 ? i4 % 7 != 4 ? i4 % 7 != 5 ? 34 : 52 : 118 : 96 : 33 : 58 : 16)));
                i4++;
            } while (i4 < cArr.length);
            // Entries are stored in reading order, first part then second, with i counting them;
            // more than eighteen segments would overrun strArr.
            strArr[i++] = new String(cArr).intern();
            // Moves i2 to the char after the segment; while that position is inside the string, it
            // gives the next segment's length.
            if ((i2 += c) < length) {
                c = str.charAt(i2);
                continue;
            }
            // After the second part the entries are complete and the loop exits.
            if (secondPart) {
                break;
            }
            str = "";
            length = "".length();
            // Initial segment length for the second part, paired with its own part value set next.
            c = '\u0011';
            i2 = -1;
            key = 51;
            secondPart = true;
        }
        // Assigned only after every entry is filled.
        strings = strArr;
        // A cache of the same size, all slots null; decode fills them on demand.
        stringCache = new String[18];
    }
}
