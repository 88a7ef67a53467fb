/*
 * Wraps an asynchronous task owned by an account session and drives it almost entirely through
 * reflection. Nearly every method takes a long key, asks ReflectionHelper for a field or Method
 * using a constant together with that key, invokes it, and unwraps InvocationTargetException so
 * the callee's own exception surfaces through sneakyThrow. updateLabel and restart cancel a
 * still-running task held in a looked-up field before creating and starting a replacement.
 * notifyListeners and notifyChanged pass state on to collections of AsyncTask and StateListener
 * objects. Display text comes from IdeBundle, with keys produced by decodeString, and argument
 * checks end in formatError or in reflected static error calls.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent2.AccountSession;
import com.intellij.ide.reflect.BindingException;
import com.intellij.ide.support.reflect.Callback;
import com.intellij.ide.reflect.Listener;
import com.intellij.ide.reflect.Property2;
import com.intellij.ide.support.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionHelper lookups keyed by the call's key.
public class AsyncTaskHandle
    extends BaseTask
{
    /**
     * Never null once construction finishes, because the constructor calls formatError, which
     * always throws, before this field is assigned.
     */
    @NotNull 
    private final Property2<AccountSession> owner;
    private final boolean nullable;
    
    @Nullable
    private final String label;
    
    /**
     * Neither this flag nor pending is referenced by name anywhere in this class; the only field
     * access here goes through ReflectionHelper lookups.
     */
    private boolean initialized;
    private Future<?> pending;
    
    /**
     * The three key parts arrive split (int, byte, int) and are recombined into one long the same
     * way isInitialized and restart recombine theirs.
     */
    public AsyncTaskHandle(
        TicketLookupException lookupException, 
        int keyHigh,
        byte keyMid,
        @NotNull
        Property2<AccountSession> owner,
        boolean nullable,
        int keyLow,
        @Nullable
        String label)
    {
        // BaseTask receives the lookup exception before any check runs, so the superclass is
        // initialised even when the owner check below then throws.
        super(lookupException);
        
        // the three key parts pack into one long: high int, middle byte, low 24 bits
        long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        // Despite @NotNull, a null owner can still arrive at runtime. formatError(0) ends in a
        // throw on every path, so the assignments below run only for a non-null owner. With the
        // flow flag clear it throws an IllegalArgumentException built from three format arguments.
        if (owner == null)
            AsyncTaskHandle.formatError(0);
        this.owner = owner;
        this.nullable = nullable;
        this.label = label;
    }
    
    /**
     * Reads one field of this object, selected by the key, and returns the String produced by
     * calling a key-selected method on that field's value.
     */
    @Nullable
    public String describe(long key)
    {
        try
        {
            // The argument set is looked up under key XOR a per-method constant, so each call site
            // draws its arguments from a different lookup than the one used for the field and the
            // method.
            long argKey = key ^ 0x269febf96c2fL;
            Object target = ReflectionHelper.field(554283408199921740L, key).get(this);
            Object[] args = ReflectionHelper.args(argKey);
            Method method = ReflectionHelper.method(507771223833208987L, key);
            try
            {
                // The unwrap makes the caller see the invoked method's own exception instead of
                // the reflection wrapper. The outer catch then rethrows it unchecked through
                // sneakyThrow, even when it is a checked type.
                return (String) method.invoke(target, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Forwards the listener to one key-selected method invoked on this object, after a null guard.
     */
    @Override
    protected void apply(@NotNull Listener listener, long key) 
    {
        try
        {
            long argKey = key ^ 0x3ea261164795L;
            // @NotNull is not enforced at runtime, so a null listener is checked here. It triggers
            // a static error method with call number 1 (the null target passed to invoke marks a
            // static call). Only if that method returns normally does the main call below still
            // run.
            if (listener == null)
            {
                Object[] errorArgs = ReflectionHelper.args(1);
                Method errorMethod = ReflectionHelper.method(-5302864024760357161L, key);
                try
                {
                    errorMethod.invoke(null, errorArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
            // The final false is passed through ReflectionHelper.args with the listener and the
            // derived argument key.
            Object[] args = ReflectionHelper.args(listener, argKey, false);
            Method method = ReflectionHelper.method(-5302632325732843779L, key);
            try
            {
                method.invoke(this, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Asks the listener whether the task is done, feeds pending AsyncTasks and StateListeners when
     * the primary flow flag is set, and, if the task is still not done, raises a key-selected
     * boolean field and notifies every StateListener with the forced flag.
     */
    private void notifyListeners(@NotNull Listener listener, long key, boolean forced)
    {
        try
        {
            long argKey = key ^ 0x67f938a80701L;
            // A zero primary flag skips the whole block below, so only the first done-query and
            // the final notification step run.
            int flow = FlowFlags.primary();
            if (flow != 0 && listener == null)
            {
                Object[] errorArgs = ReflectionHelper.args(2);
                Method errorMethod = ReflectionHelper.method(-1009562911411820222L, key);
                try
                {
                    errorMethod.invoke(null, errorArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
            Object[] args = ReflectionHelper.args(argKey);
            Method doneMethod = ReflectionHelper.method(-863061458026221379L, key);
            boolean taskDone;
            try
            {
                // The reflective result is unboxed to boolean, so the invoked method must return a
                // non-null Boolean or unboxing throws NullPointerException.
                taskDone = (Boolean) doneMethod.invoke(listener, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            if (flow != 0)
            {
                // The collected AsyncTasks are fed only while the listener reports not done. Each
                // task receives a value freshly fetched from a source object, so tasks see the
                // source's state at notification time.
                if (!taskDone)
                {
                    ((Collection) ReflectionHelper.field(-686421682699672102L, key).get(this)).forEach((Consumer<AsyncTask>) task -> {
                        try
                        {
                            // This key is a fixed constant rather than the caller's key, so the
                            // field and method lookups inside the lambda resolve the same way on
                            // every call.
                            long taskKey = 106225814818194L;
                            long taskArgKey = taskKey ^ 0x36276db5700dL;
                            Object source = ReflectionHelper.field(5266896007858318359L, taskKey).get(this);
                            Object[] sourceArgs = ReflectionHelper.args(taskArgKey);
                            Method sourceMethod = ReflectionHelper.method(5692868081355570819L, taskKey);
                            Object value;
                            try
                            {
                                value = sourceMethod.invoke(source, sourceArgs);
                            }
                            catch (InvocationTargetException taskError)
                            {
                                throw taskError.getTargetException();
                            }
                            Object[] taskArgs = ReflectionHelper.args(value);
                            Method taskMethod = ReflectionHelper.method(5661206410159102205L, taskKey);
                            try
                            {
                                taskMethod.invoke(task, taskArgs);
                            }
                            catch (InvocationTargetException taskError)
                            {
                                throw taskError.getTargetException();
                            }
                        }
                        catch (Throwable taskFailure)
                        {
                            throw sneakyThrow(taskFailure);
                        }
                    });
                }
                // Every StateListener in this collection is told about the listener, whether or
                // not the task was done.
                Collection listeners = (Collection) ReflectionHelper.field(-686496469325133725L, key).get(this);
                Consumer changeNotifier = (Consumer<StateListener>) stateListener -> {
                    try
                    {
                        long listenerKey = 3266747140848L;
                        Object[] listenerArgs = ReflectionHelper.args(listener, listenerKey ^ 0x692517684398L);
                        Method listenerMethod = ReflectionHelper.method(-8180982622791938368L, listenerKey);
                        try
                        {
                            listenerMethod.invoke(stateListener, listenerArgs);
                        }
                        catch (InvocationTargetException listenerError)
                        {
                            throw listenerError.getTargetException();
                        }
                    }
                    catch (Throwable listenerFailure)
                    {
                        throw sneakyThrow(listenerFailure);
                    }
                };
                listeners.forEach(changeNotifier);
                // A negative key stops here, right after the change notification, skipping both
                // the re-query and the final done step.
                if (key < 0L)
                    return;
                // The done-state is queried again after tasks and listeners have run, and this
                // second answer, not the first, decides whether the final step below runs.
                Object[] recheckArgs = ReflectionHelper.args(argKey);
                Method recheckMethod = ReflectionHelper.method(-863061458026221379L, key);
                try
                {
                    taskDone = (Boolean) recheckMethod.invoke(listener, recheckArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
            if (taskDone)
                return;
            // The boolean field is raised before the listeners are called, so any listener reading
            // it during notification already sees true.
            ReflectionHelper.field(-1009874290555964671L, key).setBoolean(this, true);
            Collection listeners = (Collection) ReflectionHelper.field(-686496469325133725L, key).get(this);
            Consumer doneNotifier = (Consumer<StateListener>) stateListener -> {
                try
                {
                    long listenerKey = 61385522319838L;
                    // The packed key is split exactly as the constructor packs it: the high 32
                    // bits as an int, bits 24 to 31 as a byte, and the low 24 bits as an int. For
                    // example 0x102000003 splits into 1, 2 and 3, with forced passed as the second
                    // argument.
                    long packedKey = listenerKey ^ 0xc439ccfc28bL;
                    Object[] listenerArgs = ReflectionHelper.args((int) (packedKey >>> 32), forced, (byte) (int) (packedKey << 32 >>> 56),
                            (int) (packedKey << 40 >>> 40));
                    Method listenerMethod = ReflectionHelper.method(-7685107362076067000L, listenerKey);
                    try
                    {
                        listenerMethod.invoke(stateListener, listenerArgs);
                    }
                    catch (InvocationTargetException listenerError)
                    {
                        throw listenerError.getTargetException();
                    }
                }
                catch (Throwable listenerFailure)
                {
                    throw sneakyThrow(listenerFailure);
                }
            };
            listeners.forEach(doneNotifier);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Builds the user-visible name from a reflected name accessor. With a name it formats one of
     * two bundle messages around it; without one it formats a wrapper message around a title taken
     * from a field or from the bundle.
     */
    @NotNull
    @Nls
    public String getDisplayName(long key)
    {
        try
        {
            long nameKey = key ^ 0x95493242154L;
            long flagKey = key ^ 0x168717dc54acL;
            // The secondary flow flag together with the key's sign picks the branch below. With
            // flag 0 and a positive key, only the name and fallback paths described in the later
            // comments can run.
            int flow = FlowFlags.secondary();
            Object[] args = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(2802587664861270801L, key);
            String name;
            try
            {
                name = (String) nameMethod.invoke(this, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            String text = null;
            // Trace with key 5, flag 0 and name "N": useName is true, the fallback block is
            // skipped, and text comes from the flag branch below.
            boolean useName = key >= 0L && flow == 0 && name != null;
            if (!useName)
            {
                // Trace with key 5, flag 0 and name null: bundleKey becomes the field value. If
                // that value is non-null it is also used directly as the title; otherwise a
                // decoded bundle key is formatted with an empty argument array.
                String bundleKey = name;
                int argCount = flow;
                if (key >= 0L && flow == 0)
                    bundleKey = (String) ReflectionHelper.field(2803261013481153068L, key).get(this);
                String title;
                if (key > 0L && argCount == 0 && bundleKey != null)
                {
                    title = (String) ReflectionHelper.field(2803261013481153068L, key).get(this);
                }
                else
                {
                    if (key > 0L)
                    {
                        if (argCount == 0)
                            bundleKey = decodeString(1989773670 - (char) -24669, 1989773670 - (char) -15130, (int) key);
                        argCount = 0;
                    }
                    // argCount is forced to 0 on the positive-key path, so the message gets an
                    // empty array. With a key of 0 or below it keeps the flag value, and the
                    // message gets that many null arguments; a flag of 2 gives two nulls.
                    title = IdeBundle.message(bundleKey, new Object[argCount]);
                }
                // The title becomes the first of three format arguments, followed by two more
                // decoded strings, in a separately keyed wrapper message.
                text = IdeBundle.message(decodeString(1989773670 - (char) -24668, -1989642600 + -(char) -521, (int) key),
                        new Object[]{title, decodeString(1989773670 - (char) -24667, 1989773670 - (char) -14985, (int) key),
                        decodeString(1989773670 - (char) -24666, 1989773670 - (char) -14199, (int) key)});
                // useName is recomputed here, so the flag branch can also run after the fallback,
                // though only with a non-negative key and a nonzero flow flag.
                useName = key >= 0L && flow != 0;
            }
            if (useName)
            {
                Object[] flagArgs = ReflectionHelper.args(flagKey);
                Method flagMethod = ReflectionHelper.method(2803309804068983763L, key);
                boolean flag;
                try
                {
                    flag = (Boolean) flagMethod.invoke(this, flagArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
                // With flow flag 0 exactly one of the two messages is produced: a true flag
                // selects this one and a false flag the next. With a nonzero flag and a positive
                // key, the second assignment overwrites the first.
                if (flag)
                {
                    text = IdeBundle.message(decodeString(1989773670 - (char) -24673, 1989773670 - (char) -6392, (int) key),
                            new Object[]{name});
                }
                if (!flag || (key > 0L && flow != 0))
                {
                    text = IdeBundle.message(decodeString(1989773670 - (char) -24672, -1989773670 - -(char) -3132, (int) key),
                            new Object[]{name});
                }
            }
            // A missing text with a non-negative key leads to the static error method with call
            // number 3. A negative key can return null despite @NotNull.
            if (key >= 0L && text == null)
            {
                Object[] errorArgs = ReflectionHelper.args(3);
                Method errorMethod = ReflectionHelper.method(2802755859847806554L, key);
                try
                {
                    errorMethod.invoke(null, errorArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
            return text;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Reads a key-selected field and returns the Boolean answer of a key-selected method invoked
     * on it. The result is unboxed, so that method must not return null.
     */
    public boolean isOwnerActive(long key)
    {
        try
        {
            long argKey = key ^ 0x7608059cb9bdL;
            Object target = ReflectionHelper.field(1035638127086156194L, key).get(this);
            Object[] args = ReflectionHelper.args(argKey);
            Method method = ReflectionHelper.method(719790860879651027L, key);
            try
            {
                return (Boolean) method.invoke(target, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Replaces the background task for a new label. It cancels the previous task if it is still
     * running, creates a callback for the label through a factory field, submits it, and stores
     * the result. A BindingException is converted and reported instead of escaping.
     */
    public void updateLabel(long key, @NotNull String label)
    {
        try
        {
            long createKey = key ^ 0x5317c801e0f7L;
            long submitKey = key ^ 0x778e14f1ed69L;
            long errorKey = key ^ 0x5ad05e98c018L;
            long reportKey = key ^ 0x7aac6e641b93L;
            int flow = FlowFlags.secondary();
            // @NotNull is not enforced at runtime, so a null label goes to the static error method
            // with call number 4 before anything else.
            if (label == null)
            {
                Object[] errorArgs = ReflectionHelper.args(4);
                Method errorMethod = ReflectionHelper.method(-5910116962560510652L, key);
                try
                {
                    errorMethod.invoke(null, errorArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
            }
            // current starts as this and is replaced by the pending-task field only when the key
            // is non-negative and the flag is 0. On the other paths the non-null test below
            // therefore always passes.
            Object current = this;
            boolean skipCreate = false;
            if (key >= 0L && flow == 0)
                current = ReflectionHelper.field(-5909879480201564560L, key).get(current);
            if (key < 0L || flow == 0)
            {
                if ((Future<?>) current != null)
                {
                    // A key of 0 or below skips the factory. For a negative key this happens
                    // unconditionally, because current is still this. Then created stays this and
                    // this object itself is submitted as the Callback.
                    if (key <= 0L)
                    {
                        skipCreate = true;
                    }
                    else
                    {
                        // cancel the previous task unless it has already finished
                        Object pendingTask = ReflectionHelper.field(-5909879480201564560L, key).get(this);
                        Object[] doneArgs = ReflectionHelper.noArgs();
                        Method doneMethod = ReflectionHelper.method(-6271151902926105312L, key);
                        boolean taskDone;
                        try
                        {
                            taskDone = (Boolean) doneMethod.invoke(pendingTask, doneArgs);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getTargetException();
                        }
                        if (!taskDone)
                        {
                            Object runningTask = ReflectionHelper.field(-5909879480201564560L, key).get(this);
                            Object[] cancelArgs = ReflectionHelper.args(true);
                            Method cancelMethod = ReflectionHelper.method(-6296174236362521012L, key);
                            try
                            {
                                cancelMethod.invoke(runningTask, cancelArgs);
                            }
                            catch (InvocationTargetException e)
                            {
                                throw e.getTargetException();
                            }
                        }
                    }
                }
            }
            // Only BindingException from creating or submitting the callback is handled here. Any
            // other failure propagates through the outer sneakyThrow.
            BindingException failure;
            try
            {
                Object created = this;
                if (!skipCreate)
                {
                    Object factory = ReflectionHelper.field(-5910036681422235130L, key).get(this);
                    // The factory receives the derived create key and the new label, in that
                    // order.
                    Object[] createArgs = ReflectionHelper.args(createKey, label);
                    Method createMethod = ReflectionHelper.method(-6269217241621855884L, key);
                    try
                    {
                        created = createMethod.invoke(factory, createArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                }
                Callback callback = (Callback) created;
                Object[] submitArgs = ReflectionHelper.args(callback, submitKey);
                Method submitMethod = ReflectionHelper.method(-5909652584657580305L, key);
                Object submitted;
                try
                {
                    submitted = submitMethod.invoke(this, submitArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
                // The store uses the same lookup constant as the reads of the previous task above,
                // so the new submission takes the place of the one just checked or cancelled.
                ReflectionHelper.field(-5909879480201564560L, key).set(this, submitted);
                // Returning here keeps a successful submission from reaching the error conversion
                // below.
                return;
            }
            catch (BindingException e)
            {
                failure = e;
            }
            // The caught exception is first turned into another object by a static method, then
            // handed to a reporting method on this object, each call with its own derived key.
            Object[] errorArgs = ReflectionHelper.args(failure, errorKey);
            Method errorMethod = ReflectionHelper.method(-6171207054778758628L, key);
            Object converted;
            try
            {
                converted = errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(converted, reportKey);
            Method reportMethod = ReflectionHelper.method(-5909929456945180526L, key);
            try
            {
                reportMethod.invoke(this, reportArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Returns a key-selected boolean field of this object directly.
     */
    public boolean isReady(long key)
    {
        try
        {
            return ReflectionHelper.field(8235858396688844083L, key).getBoolean(this);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Rebuilds the long key from its three parts, as the constructor does, and returns the boolean
     * field it selects.
     */
    @Override
    public boolean isInitialized(int keyHigh, byte keyMid, int keyLow)
    {
        try
        {
            return ReflectionHelper.field(703526590190930750L, (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40)
                    .getBoolean(this);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Cancels the current task if it is still running, then starts a new one from a static
     * no-argument factory.
     */
    @Override
    public void restart(int keyHigh, byte keyMid, int keyLow)
    {
        try
        {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long startKey = key ^ 0x5797fc63b06eL;
            int flow = FlowFlags.secondary();
            // A nonzero secondary flag skips the cancel check entirely, so any earlier task is
            // left alone while the new one starts.
            if (flow == 0 && (Future<?>) ReflectionHelper.field(4725384820520567320L, key).get(this) != null)
            {
                Object pendingTask = ReflectionHelper.field(4725384820520567320L, key).get(this);
                Object[] doneArgs = ReflectionHelper.noArgs();
                Method doneMethod = ReflectionHelper.method(4940579667712342344L, key);
                boolean taskDone;
                try
                {
                    taskDone = (Boolean) doneMethod.invoke(pendingTask, doneArgs);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getTargetException();
                }
                if (!taskDone)
                {
                    Object runningTask = ReflectionHelper.field(4725384820520567320L, key).get(this);
                    // true is the only argument to the cancel method. For a
                    // java.util.concurrent.Future this means an already running task may be
                    // interrupted.
                    Object[] cancelArgs = ReflectionHelper.args(true);
                    Method cancelMethod = ReflectionHelper.method(4969561084826790436L, key);
                    try
                    {
                        cancelMethod.invoke(runningTask, cancelArgs);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getTargetException();
                    }
                }
            }
            Object[] createArgs = ReflectionHelper.noArgs();
            Method createMethod = ReflectionHelper.method(5060405012690458683L, key);
            Object created;
            try
            {
                created = createMethod.invoke(null, createArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            // The created object, the derived start key and true are passed, in that order, to a
            // key-selected method on this object.
            Object[] startArgs = ReflectionHelper.args(created, startKey, true);
            Method startMethod = ReflectionHelper.method(4724886010822215942L, key);
            try
            {
                startMethod.invoke(this, startArgs);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Tells every StateListener in a key-selected collection that this object changed.
     */
    @Override
    void notifyChanged(long key)
    {
        try
        {
            ((Collection) ReflectionHelper.field(6051175562178293216L, key).get(this)).forEach((Consumer<StateListener>) stateListener -> {
                try
                {
                    long listenerKey = 109694273356678L;
                    // Each listener gets a fixed derived key and this object. Because listenerKey
                    // is a constant, the lookups are identical on every call, whatever key was
                    // passed in.
                    Object[] listenerArgs = ReflectionHelper.args(listenerKey ^ 0x3e9a7e790674L, this);
                    Method listenerMethod = ReflectionHelper.method(-8718770427437757662L, listenerKey);
                    try
                    {
                        listenerMethod.invoke(stateListener, listenerArgs);
                    }
                    catch (InvocationTargetException listenerError)
                    {
                        throw listenerError.getTargetException();
                    }
                }
                catch (Throwable listenerFailure)
                {
                    throw sneakyThrow(listenerFailure);
                }
            });
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a formatted message for a numbered failure and always throws: call number 3 gives an
     * IllegalStateException, and every other number gives an IllegalArgumentException.
     */
    private static void formatError(int callNumber)
    {
        long key = 93298483099186L;
        int flow = FlowFlags.secondary();
        String message;
        // Call number 3 has its own message template, and every other number shares one.
        switch (callNumber)
        {
            case 3:
                message = decodeString(1091419890 + (char) -347, -1091419890 + -(char) -2344, (int) key);
            break;
        default:
            message = decodeString(1091419890 + (char) -348, 1091419890 + (char) -4540, (int) key);
        }

        int argsNum;
        // With flag 0 the array holds two slots for call number 3 and three for all others. With a
        // nonzero flag its length equals the call number itself.
        if (flow != 0)
        {
            argsNum = callNumber;
        }
        else
        {
            switch (callNumber)
            {
                case 3:
                    argsNum = 2;
                break;
            default:
                argsNum = 3;
                break;
            }
        }
        Object[] arguments = new Object[argsNum];
        // The first format argument depends on the call number. Calls 1 and 2 share a value, 3 and
        // 4 each have their own, and every other number, including the 0 used by the constructor,
        // takes the default.
        if (flow == 0)
        {
            switch (callNumber)
            {
                case 1:
                case 2:
                    arguments[0] = decodeString(1091419890 + (char) -345, 1091550960 - (char) -5140, (int) key);
                break;
                case 3:
                    arguments[0] = decodeString(1091419890 + (char) -344, -1091419890 + -(char) -13645, (int) key);
                break;
                case 4:
                    arguments[0] = decodeString(1091419890 + (char) -343, -1091419890 + -(char) -5289, (int) key);
                break;
            default:
                arguments[0] = decodeString(1091419890 + (char) -346, -1091550960 - -(char) -3865, (int) key);
                break;
            }
        }
        // with the flow flag set, each branch also falls through to the next one
        switch (callNumber)
        {
        default:
            // With flag 0, every call number except 3 gets this second argument, and 3 gets its
            // own.
            arguments[1] = decodeString(1091419890 + (char) -342, -1091419890 + -(char) -8676, (int) key);
            if (flow == 0)
                break;
            case 3:
                arguments[1] = decodeString(1091419890 + (char) -341, 1091550960 - (char) -5260, (int) key);
            break;
        }
        switch (callNumber)
        {
        default:
            // With flag 0, call numbers 1, 2 and 4 each write a distinct third argument, and all
            // other numbers except 3 take this default.
            arguments[2] = decodeString(1091419890 + (char) -340, 1091419890 + (char) -10315, (int) key);
            if (flow == 0)
                break;
            case 1:
                arguments[2] = decodeString(1091419890 + (char) -339, 1091550960 - (char) -4165, (int) key);
                if (flow == 0)
                    break;
            case 2:
                arguments[2] = decodeString(1091419890 + (char) -370, 1091550960 - (char) -7447, (int) key);
                if (flow == 0)
                    break;
            case 3:
                // Call number 3 must break without writing here, because with flag 0 its array has
                // only two slots and writing index 2 would throw ArrayIndexOutOfBoundsException.
                if (flow == 0)
                    break;
            case 4:
                arguments[2] = decodeString(1091419890 + (char) -369, 1091419890 + (char) -4116, (int) key);
            break;
        }
        
        // String.format ignores surplus arguments, so each template may use fewer arguments than
        // the array holds, but not more.
        var formatted = String.format(message, arguments);
        RuntimeException generatedException = null;
        switch (callNumber)
        {
        case 3:
                generatedException = new IllegalStateException(formatted);
            break;
        default:
                generatedException = new IllegalArgumentException(formatted);
            break;
        }
        // Every path ends in this throw, so callers never see formatError return normally.
        throw generatedException;
    }
    
    /**
     * Filled once by the static initializer with the 18 strings decodeString reads from.
     */
    private static final String[] encryptedStrings;
    /**
     * Same length as encryptedStrings and filled lazily, one slot per first decodeString request
     * for that slot.
     */
    private static final String[] decodedStrings;

    /**
     * Splits two packed strings into length-prefixed chunks and XOR-transforms each chunk into a
     * slot of the 18-entry table. The first string is processed with key 72 and the second with
     * key 125, and both arrays are published only after the second string is exhausted.
     */
    static 
    { 
        String[] strings = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
            .length();
        // The chunk length is a char read as a number: '$' is 36, so the first chunk is 36 chars
        // long. After each chunk, the char at the next offset supplies the next length.
        char chunkLength = '$';
        int offset = -1;
        outer:
        while (true)
        {
            int key = 72;
            // The pre-increment moves past the length char, so the substring starts at the first
            // data character.
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true)
            {
                char[] chars = chunk.toCharArray();
                int pos = 0;
                do
                {
                    int salt;
                    // The salt repeats with period 7 over positions, so position 8 uses the same
                    // salt as position 1. Each char is XORed with the pass key combined with that
                    // salt.
                    switch (pos % 7)
                    {
                    case 0: salt = 11; break;
                    case 1: salt = 125; break;
                    case 2: salt = 117; break;
                    case 3: salt = 56; break;
                    case 4: salt = 26; break;
                    case 5: salt = 38; break;
                    default: salt = 107; break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (key ^ salt));
                    pos++;
                }
                while (pos < chars.length);
                // Interning makes equal decoded strings share one instance.
                String decoded = new String(chars).intern();
                // Stage -1 marks the first packed string. When it runs out, the default branch
                // switches to the second string with key 125 and stage 0, and exhausting that one
                // assigns both static arrays and leaves both loops.
                switch (stage)
                {
                case 0:
                    strings[count++] = decoded;
                    // Adding the chunk length moves the offset onto the next length char. The loop
                    // continues only while that offset is still inside the packed string.
                    if ((offset += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    encryptedStrings = strings;
                    decodedStrings = new String[18];
                    break outer;
                default:
                    strings[count++] = decoded;
                    if ((offset += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(offset);
                        continue outer;
                    }
                    packed = "";
                    packedLength = ""
                        .length();
                    chunkLength = '\u0011';
                    offset = -1;
                    break;
                }
                key = 125;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Returns a table string for a computed slot, decoding it on first use and serving it from
     * decodedStrings afterwards. Callers pass their key as magic, so the same id with a different
     * key selects a different slot and different decode state.
     */
    private static String decodeString(int id, int external_id, int magic) 
    {
        // The slot is the low 16 bits of id, magic and a constant XORed together, and it must land
        // in 0 to 17 to index the 18-entry arrays.
        var internal_id = (id ^ magic ^ 0xFFFFCBA2) & 0xFFFF; 
        if (decodedStrings[internal_id] == null) 
        { 
            char[] buffer = encryptedStrings[internal_id].toCharArray(); 
            int mask = 256;
            // Every branch assigns a mask, so the initial 256 is never used. The mask depends only
            // on the low byte of the stored first char, and 255 falls to the default.
            switch (0xFF & buffer[0])
            {
            case 0: mask = 205; break;
            case 1: mask = 232; break;
            case 2: mask = 132; break;
            case 3: mask = 61; break;
            case 4: mask = 23; break;
            case 5: mask = 169; break;
            case 6: mask = 17; break;
            case 7: mask = 20; break;
            case 8: mask = 58; break;
            case 9: mask = 74; break;
            case 10: mask = 199; break;
            case 11: mask = 89; break;
            case 12: mask = 181; break;
            case 13: mask = 38; break;
            case 14: mask = 252; break;
            case 15: mask = 48; break;
            case 16: mask = 182; break;
            case 17: mask = 214; break;
            case 18: mask = 5; break;
            case 19: mask = 174; break;
            case 20: mask = 27; break;
            case 21: mask = 115; break;
            case 22: mask = 8; break;
            case 23: mask = 188; break;
            case 24: mask = 87; break;
            case 25: mask = 146; break;
            case 26: mask = 14; break;
            case 27: mask = 244; break;
            case 28: mask = 118; break;
            case 29: mask = 66; break;
            case 30: mask = 208; break;
            case 31: mask = 69; break;
            case 32: mask = 152; break;
            case 33: mask = 242; break;
            case 34: mask = 161; break;
            case 35: mask = 4; break;
            case 36: mask = 19; break;
            case 37: mask = 255; break;
            case 38: mask = 81; break;
            case 39: mask = 44; break;
            case 40: mask = 217; break;
            case 41: mask = 248; break;
            case 42: mask = 203; break;
            case 43: mask = 78; break;
            case 44: mask = 166; break;
            case 45: mask = 111; break;
            case 46: mask = 42; break;
            case 47: mask = 55; break;
            case 48: mask = 191; break;
            case 49: mask = 114; break;
            case 50: mask = 254; break;
            case 51: mask = 227; break;
            case 52: mask = 177; break;
            case 53: mask = 184; break;
            case 54: mask = 30; break;
            case 55: mask = 105; break;
            case 56: mask = 229; break;
            case 57: mask = 99; break;
            case 58: mask = 106; break;
            case 59: mask = 98; break;
            case 60: mask = 72; break;
            case 61: mask = 73; break;
            case 62: mask = 77; break;
            case 63: mask = 97; break;
            case 64: mask = 95; break;
            case 65: mask = 80; break;
            case 66: mask = 39; break;
            case 67: mask = 235; break;
            case 68: mask = 21; break;
            case 69: mask = 243; break;
            case 70: mask = 131; break;
            case 71: mask = 67; break;
            case 72: mask = 34; break;
            case 73: mask = 216; break;
            case 74: mask = 125; break;
            case 75: mask = 11; break;
            case 76: mask = 45; break;
            case 77: mask = 228; break;
            case 78: mask = 206; break;
            case 79: mask = 225; break;
            case 80: mask = 112; break;
            case 81: mask = 91; break;
            case 82: mask = 50; break;
            case 83: mask = 145; break;
            case 84: mask = 172; break;
            case 85: mask = 122; break;
            case 86: mask = 180; break;
            case 87: mask = 70; break;
            case 88: mask = 63; break;
            case 89: mask = 189; break;
            case 90: mask = 212; break;
            case 91: mask = 49; break;
            case 92: mask = 198; break;
            case 93: mask = 183; break;
            case 94: mask = 224; break;
            case 95: mask = 204; break;
            case 96: mask = 9; break;
            case 97: mask = 103; break;
            case 98: mask = 194; break;
            case 99: mask = 109; break;
            case 100: mask = 76; break;
            case 101: mask = 82; break;
            case 102: mask = 226; break;
            case 103: mask = 123; break;
            case 104: mask = 102; break;
            case 105: mask = 246; break;
            case 106: mask = 1; break;
            case 107: mask = 222; break;
            case 108: mask = 141; break;
            case 109: mask = 230; break;
            case 110: mask = 138; break;
            case 111: mask = 56; break;
            case 112: mask = 196; break;
            case 113: mask = 134; break;
            case 114: mask = 163; break;
            case 115: mask = 207; break;
            case 116: mask = 142; break;
            case 117: mask = 239; break;
            case 118: mask = 201; break;
            case 119: mask = 127; break;
            case 120: mask = 0; break;
            case 121: mask = 117; break;
            case 122: mask = 85; break;
            case 123: mask = 233; break;
            case 124: mask = 53; break;
            case 125: mask = 247; break;
            case 126: mask = 83; break;
            case 127: mask = 144; break;
            case 128: mask = 62; break;
            case 129: mask = 116; break;
            case 130: mask = 215; break;
            case 131: mask = 29; break;
            case 132: mask = 154; break;
            case 133: mask = 176; break;
            case 134: mask = 28; break;
            case 135: mask = 94; break;
            case 136: mask = 159; break;
            case 137: mask = 220; break;
            case 138: mask = 3; break;
            case 139: mask = 110; break;
            case 140: mask = 79; break;
            case 141: mask = 33; break;
            case 142: mask = 250; break;
            case 143: mask = 101; break;
            case 144: mask = 52; break;
            case 145: mask = 238; break;
            case 146: mask = 187; break;
            case 147: mask = 193; break;
            case 148: mask = 140; break;
            case 149: mask = 90; break;
            case 150: mask = 24; break;
            case 151: mask = 237; break;
            case 152: mask = 40; break;
            case 153: mask = 108; break;
            case 154: mask = 46; break;
            case 155: mask = 218; break;
            case 156: mask = 200; break;
            case 157: mask = 120; break;
            case 158: mask = 153; break;
            case 159: mask = 68; break;
            case 160: mask = 160; break;
            case 161: mask = 43; break;
            case 162: mask = 93; break;
            case 163: mask = 84; break;
            case 164: mask = 223; break;
            case 165: mask = 185; break;
            case 166: mask = 100; break;
            case 167: mask = 210; break;
            case 168: mask = 92; break;
            case 169: mask = 36; break;
            case 170: mask = 186; break;
            case 171: mask = 173; break;
            case 172: mask = 168; break;
            case 173: mask = 195; break;
            case 174: mask = 167; break;
            case 175: mask = 126; break;
            case 176: mask = 171; break;
            case 177: mask = 155; break;
            case 178: mask = 86; break;
            case 179: mask = 157; break;
            case 180: mask = 12; break;
            case 181: mask = 6; break;
            case 182: mask = 75; break;
            case 183: mask = 209; break;
            case 184: mask = 26; break;
            case 185: mask = 59; break;
            case 186: mask = 178; break;
            case 187: mask = 192; break;
            case 188: mask = 147; break;
            case 189: mask = 54; break;
            case 190: mask = 15; break;
            case 191: mask = 119; break;
            case 192: mask = 32; break;
            case 193: mask = 213; break;
            case 194: mask = 104; break;
            case 195: mask = 149; break;
            case 196: mask = 164; break;
            case 197: mask = 219; break;
            case 198: mask = 240; break;
            case 199: mask = 47; break;
            case 200: mask = 88; break;
            case 201: mask = 37; break;
            case 202: mask = 151; break;
            case 203: mask = 113; break;
            case 204: mask = 35; break;
            case 205: mask = 2; break;
            case 206: mask = 64; break;
            case 207: mask = 96; break;
            case 208: mask = 31; break;
            case 209: mask = 18; break;
            case 210: mask = 162; break;
            case 211: mask = 41; break;
            case 212: mask = 221; break;
            case 213: mask = 245; break;
            case 214: mask = 133; break;
            case 215: mask = 241; break;
            case 216: mask = 124; break;
            case 217: mask = 107; break;
            case 218: mask = 128; break;
            case 219: mask = 211; break;
            case 220: mask = 165; break;
            case 221: mask = 197; break;
            case 222: mask = 136; break;
            case 223: mask = 143; break;
            case 224: mask = 121; break;
            case 225: mask = 251; break;
            case 226: mask = 10; break;
            case 227: mask = 156; break;
            case 228: mask = 22; break;
            case 229: mask = 65; break;
            case 230: mask = 179; break;
            case 231: mask = 249; break;
            case 232: mask = 25; break;
            case 233: mask = 148; break;
            case 234: mask = 71; break;
            case 235: mask = 158; break;
            case 236: mask = 170; break;
            case 237: mask = 129; break;
            case 238: mask = 139; break;
            case 239: mask = 7; break;
            case 240: mask = 150; break;
            case 241: mask = 51; break;
            case 242: mask = 234; break;
            case 243: mask = 190; break;
            case 244: mask = 130; break;
            case 245: mask = 16; break;
            case 246: mask = 175; break;
            case 247: mask = 135; break;
            case 248: mask = 13; break;
            case 249: mask = 253; break;
            case 250: mask = 57; break;
            case 251: mask = 137; break;
            case 252: mask = 231; break;
            case 253: mask = 202; break;
            case 254: mask = 236; break;
            default: mask = 60; break;
            }
                     
            // The two states start from the low and the second-lowest byte of magic XOR
            // external_id.
            int state1 =  (magic ^ external_id) & 0xff ; 
            int state2 = ((magic ^ external_id) & 0xFFFF) >>> 8; 
            // Subtraction wraps within 0 to 255: a state of 10 with mask 20 gives -10, which
            // becomes 246.
            state1 = (state1 - mask); 
            if (state1 < 0) state1 += 256; 
            state2 = (state2 - mask); 
            if (state2 < 0) state2 += 256; 
            // Even positions use state1 and odd positions use state2. Since ^ binds tighter than
            // |, each state is updated to (s >>> 3) | ((s << 5) ^ c), masked to a byte. Here c is
            // the character just produced, so each output affects the next step of its own chain.
            for (int i = 0; i < buffer.length; i ++) 
            { 
                if (i % 2 == 0) 
                { 
                    buffer[i] = (char)(buffer[i] ^ state1); 
                    state1 = ( (state1 >>> 3) | (state1 << 5) ^ buffer[i] ) & 0xFF; 
                } 
                else 
                { 
                    buffer[i] = (char)(buffer[i] ^ state2); 
                    state2 = ( (state2 >>> 3) | (state2 << 5) ^ buffer[i] ) & 0xFF; 
                } 
            } 
            // The interned result is cached, so later calls for the same slot return it without
            // decoding again.
            decodedStrings[internal_id] = new String(buffer).intern(); 
        } 
        return decodedStrings[internal_id];
    } 

    /**
     * The cast to T is erased, so the original Throwable, checked or not, is rethrown unchanged.
     * The RuntimeException return type only lets callers write throw sneakyThrow(x) so that the
     * compiler accepts the method's end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
