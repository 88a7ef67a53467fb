/*
 * Listens for dynamic plugin load and unload events and turns each event into a set of plugin ids.
 * The set is handed to a stamping call and then to processPluginSet, which may schedule
 * refreshPluginIds as a Runnable, using calls resolved at run time through Reflect.
 * refreshPluginIds copies a shared set under that set's own lock and passes the copy on to an
 * update step. The update step claims a busy flag, checks readiness and a status, hands the set to
 * the FlagTable, and re-dispatches the set when retry ends up true. Every step receives a long key
 * derived by XOR from its caller's key, sometimes split into three ints and rebuilt on the other
 * side. Failures from reflected calls are unwrapped and rethrown unchecked, and argument-error
 * messages are decoded lazily from tables built in the static initializer.
 */
package com.intellij.ide.license;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Implements pluginLoaded and pluginUnloaded of DynamicPluginListener. The other instance methods
 * take argument lists shaped like those passed by the reflective calls made on this, so changing
 * their parameter order or types changes what those calls must find.
 */
public class ReflectivePluginListener implements DynamicPluginListener {
    /**
     * Final, so the same AtomicBoolean lasts as long as the listener; it is created with the value
     * false.
     */
    private final AtomicBoolean loadingFlag;
    private final AtomicBoolean unloadingFlag;
    /**
     * Holds whatever the constructor's static call returns when given a new empty HashSet, so it
     * may be that set or another one; it is assigned once.
     */
    private final Set<PluginId> pluginIds;
    /**
     * Package-private and final, so code in this package can read the table directly; it is stored
     * before any reflective call in the constructor can fail.
     */
    final FlagTable flagTable;

    /**
     * The caller's key is passed to the one Reflect lookup here. Any failure, including one raised
     * inside the reflected method, leaves the constructor unchecked through sneakyThrow.
     */
    protected ReflectivePluginListener(FlagTable flagTable, long key) {
        try {
            this.flagTable = flagTable;
            this.loadingFlag = new AtomicBoolean(false);
            this.unloadingFlag = new AtomicBoolean(false);

            Set<PluginId> initialSet = new HashSet<>();
            // Reflect.arguments builds the Object array that is then handed to Method.invoke.
            Object[] args = Reflect.arguments(initialSet);
            Method method = Reflect.method(3753940533630754129L, key);
            Set<PluginId> result = null;
            // The result is cast to Set<PluginId> without a check. Unwrapping
            // InvocationTargetException rethrows the reflected method's own exception instead of
            // the wrapper, so callers see the real failure type.
            try { result = (Set<PluginId>) method.invoke(null, args); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            this.pluginIds = result;
        } catch (Throwable thrown) {
            // sneakyThrow lets a checked Throwable leave a constructor that declares no throws
            // clause, and the throw keyword tells the compiler this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves the loaded plugin's id to a set through a static call. It then dispatches that set
     * on this instance together with a key split into three ints.
     */
    public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
        try {
            long key = 51143596264465L;
            long dispatchKey = key ^ 0x19ae88af3258L;
            // split the derived key into its high, middle and low parts
            int keyHigh = (int) (dispatchKey >>> 32);
            // The middle part is bits 16 to 31: shifting left by 32 drops the high bits, and the
            // unsigned shift right by 48 keeps only those sixteen. For a key of 0x123456789ABC the
            // middle part is 0x5678 and the high part is 0x1234.
            int keyMiddle = (int) (dispatchKey << 32 >>> 48);
            // The low part is the bottom sixteen bits, 0x9ABC in the same example; both 16-bit
            // parts come out non-negative because the unsigned shift fills with zeros.
            int keyLow = (int) (dispatchKey << 48 >>> 48);
            // A null descriptor is checked here despite the NotNull mark, and it leads to a static
            // call made with the index 0.
            if (pluginDescriptor == null) {
                Object[] nullArgs = Reflect.arguments(0);
                Method nullMethod = Reflect.method(5753606884691017023L, key);
                try { nullMethod.invoke(null, nullArgs); }
                catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            }
            // The static lookup receives only the plugin id, not the whole descriptor; its result
            // is passed on untyped as the set to dispatch.
            Object[] idArgs = Reflect.arguments(pluginDescriptor.getPluginId());
            Method idMethod = Reflect.method(5610961298022851056L, key);
            Object pluginSet;
            try { pluginSet = idMethod.invoke(null, idArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            // The argument order is high, middle, set, low, which matches the parameter order of
            // dispatchPluginEvent, where the long key is rebuilt from the three ints.
            Object[] dispatchArgs = Reflect.arguments(keyHigh, keyMiddle, pluginSet, keyLow);
            Method dispatchMethod = Reflect.method(5752897279047099689L, key);
            // The call is invoked on this instance, so the resolved method must be an instance
            // method that this object has.
            try { dispatchMethod.invoke(this, dispatchArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the same steps as pluginLoaded, with its own fixed key and lookup ids. isUpdate is
     * never read, so an unload for an update is handled like any other unload.
     */
    public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
        try {
            long key = 9399215996967L;
            // XOR with a constant different from the one in pluginLoaded gives the two events
            // separate dispatch keys.
            long dispatchKey = key ^ 0x3fa12fa23e6eL;
            // split the derived key into its high, middle and low parts
            int keyHigh = (int) (dispatchKey >>> 32);
            int keyMiddle = (int) (dispatchKey << 32 >>> 48);
            int keyLow = (int) (dispatchKey << 48 >>> 48);
            if (pluginDescriptor == null) {
                // Passes 1 where pluginLoaded passes 0, so the two null cases reach the static
                // call with different values.
                Object[] nullArgs = Reflect.arguments(1);
                Method nullMethod = Reflect.method(4895075201600123145L, key);
                try { nullMethod.invoke(null, nullArgs); }
                catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            }
            Object[] idArgs = Reflect.arguments(pluginDescriptor.getPluginId());
            Method idMethod = Reflect.method(4749051979703053766L, key);
            Object pluginSet;
            try { pluginSet = idMethod.invoke(null, idArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            Object[] dispatchArgs = Reflect.arguments(keyHigh, keyMiddle, pluginSet, keyLow);
            Method dispatchMethod = Reflect.method(4890983515403118879L, key);
            try { dispatchMethod.invoke(this, dispatchArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the 48-bit key from the three ints and asks the object held in a field of this for
     * a long stamp for the set. It then passes processKey, the set and the stamp to an instance
     * call whose argument order matches processPluginSet.
     */
    void dispatchPluginEvent(int keyHigh, int keyMiddle, Set<PluginId> pluginDescriptors, int keyLow) {
        try {
            // Reverses the split: high goes into bits 32 and up, middle moves to bits 16 to 31,
            // and low stays in bits 0 to 15, so high 0x1234, middle 0x5678 and low 0x9ABC yield
            // 0x123456789ABC. The shift left by 48 followed by the unsigned shift right discards
            // any sign bits that widening an int would add.
            long key = ((long) keyHigh << 32) | (((long) keyMiddle << 48) >>> 32) | (((long) keyLow << 48) >>> 48);
            long processKey = key ^ 0x79bec1d6a3a9L;
            Object target = Reflect.field(9047352975992506569L, key).get(this);
            Object[] stampArgs = Reflect.arguments(pluginDescriptors);
            Method stampMethod = Reflect.method(9044139242369586754L, key);
            long stamp;
            // The stamp is unboxed from Long, so a null result from the call would throw
            // NullPointerException here.
            try { stamp = (Long) stampMethod.invoke(target, stampArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            Object[] processArgs = Reflect.arguments(processKey, pluginDescriptors, stamp);
            Method processMethod = Reflect.method(9189169318221799019L, key);
            try { processMethod.invoke(this, processArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decides whether a refresh is scheduled. It reports the set to the object held in one field
     * and, depending on FlagTable.flags(), may also call another field's object with true before
     * scheduling refreshPluginIds with the stamp and a derived key.
     */
    void processPluginSet(long key, Set<PluginId> pluginDescriptors, long stamp) {
        try {
            long scheduleKey = key ^ 0x3073263d9360L;
            // A null result from FlagTable.flags() selects the two-step check below; with a
            // non-null array, only the first call's answer decides.
            int[] flags = FlagTable.flags();
            boolean state;
            Object pending = Reflect.field(-2438662112053280668L, key).get(this);
            Object[] pendingArgs = Reflect.arguments(pluginDescriptors);
            Method pendingMethod = Reflect.method(-2438431039264787217L, key);
            // The answer is unboxed to boolean, so the call must not return null.
            try { state = (Boolean) pendingMethod.invoke(pending, pendingArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            if (flags == null) {
                // With a null flags array, a false first answer ends the method without scheduling
                // anything.
                if (!state) {
                    return;
                }
                Object flag = Reflect.field(-2438556077293435447L, key).get(this);
                Object[] flagArgs = Reflect.arguments(true);
                Method flagMethod = Reflect.method(-2574722951090784847L, key);
                // The second call, made with true, replaces state. With a null flags array, a
                // refresh is therefore queued only when the first call says true and this one says
                // false.
                try { state = (Boolean) flagMethod.invoke(flag, flagArgs); }
                catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            }
            if (!state) {
                // The method reference binds this listener, so the scheduled task works on this
                // instance; the stamp and scheduleKey come first in the argument list.
                Object[] scheduleArgs = Reflect.arguments(stamp, scheduleKey, (Runnable) this::refreshPluginIds);
                Method scheduleMethod = Reflect.method(-2584687760127235056L, key);
                try { scheduleMethod.invoke(null, scheduleArgs); }
                catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works on a copy of plugin ids. It may return early when a no-argument call on the set
     * reports true, then claims a busy flag, checks readiness and a status, hands the set to the
     * FlagTable and releases the flag. Whenever retry ends up true and the key is positive, the
     * set is sent back through dispatch.
     */
    private void updatePluginSet(Set<PluginId> pluginDescriptors, long key) {
        try {
            // Three keys are derived up front: one for the readiness check, split into ints; one
            // for the FlagTable call; and one for re-dispatch, also split. Deriving them here lets
            // both the normal path and the failure path use them.
            long checkKey = key ^ 0x64438266402dL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long processKey = key ^ 0x4963a9023d47L;
            long dispatchKey = key ^ 0x6c9892efce74L;
            int dispatchHigh = (int) (dispatchKey >>> 32);
            int dispatchMiddle = (int) (dispatchKey << 32 >>> 48);
            int dispatchLow = (int) (dispatchKey << 48 >>> 48);
            int[] flags = FlagTable.flags();
            boolean empty;
            Object[] emptyArgs = Reflect.noArguments();
            Method emptyMethod = Reflect.method(-5624681583369174993L, key);
            try { empty = (Boolean) emptyMethod.invoke(pluginDescriptors, emptyArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            // With a null flags array, a true answer returns at once and a false one leaves empty
            // false, so retry starts as false. Otherwise retry starts with whatever the call
            // returned.
            if (flags == null) {
                if (empty) {
                    return;
                }
                empty = false;
            }
            // retry records whether the set must go back through dispatch after the work below; it
            // is read both when the block throws and when it completes.
            boolean retry = empty;
            try {
                Object busyFlag = Reflect.field(-5477866954282713092L, key).get(this);
                Object[] busyArgs = Reflect.arguments(true);
                Method busyMethod = Reflect.method(-5649297098956777364L, key);
                boolean busy;
                // The busy field's object is called with true, and its boolean answer decides
                // whether this call goes on to do the work.
                try { busy = (Boolean) busyMethod.invoke(busyFlag, busyArgs); }
                catch (InvocationTargetException ex) { throw ex.getTargetException(); }
                // A non-null flags array or a true answer skips the work and sets retry to that
                // answer. On this branch no release call is made, because the release calls sit
                // only in the other branch.
                if (flags != null || busy) {
                    retry = busy;
                } else {
                    try {
                        Object[] checkArgs = Reflect.arguments(checkHigh, checkMiddle, checkLow);
                        Method checkMethod = Reflect.method(-5540844202759280030L, key);
                        boolean ready;
                        // The static readiness check receives the three parts of checkKey. A false
                        // answer marks retry and skips the FlagTable work, but the release below
                        // still runs.
                        try { ready = (Boolean) checkMethod.invoke(null, checkArgs); }
                        catch (InvocationTargetException ex) { throw ex.getTargetException(); }
                        if (!ready) {
                            retry = true;
                        } else {
                            FlagTable table = (FlagTable) Reflect.field(-5477842794515757379L, key).get(this);
                            // The sign of the key chooses the path: a positive key runs the status
                            // check, and a zero key falls through to the release with no work
                            // done.
                            if (key > 0L) {
                                Object holder = Reflect.field(-5651632511937910272L, key).get(table);
                                Object[] stateArgs = Reflect.noArguments();
                                Method stateMethod = Reflect.method(-5635459564505026123L, key);
                                Object state;
                                try { state = stateMethod.invoke(holder, stateArgs); }
                                catch (InvocationTargetException ex) { throw ex.getTargetException(); }
                                // This is an identity comparison against a static Status value;
                                // any other object, including null, marks retry instead of
                                // processing the set.
                                if (state != (Status) Reflect.field(-5650083946794836690L, key).get(null)) {
                                    retry = true;
                                } else {
                                    // The table field is read a second time just before use, and
                                    // the set is passed to it together with processKey.
                                    table = (FlagTable) Reflect.field(-5477842794515757379L, key).get(this);
                                    Object[] processArgs = Reflect.arguments(pluginDescriptors, processKey);
                                    Method processMethod = Reflect.method(-5479399983359506702L, key);
                                    try { processMethod.invoke(table, processArgs); }
                                    catch (InvocationTargetException ex) { throw ex.getTargetException(); }
                                }
                            } else if (key < 0L) {
                                // a negative key leaves without clearing the busy flag
                                return;
                            }
                        }
                    } catch (Throwable failure) {
                        // When the check or the work throws, the busy flag's object is called with
                        // false before the failure is rethrown, the same release the normal path
                        // makes.
                        Object releaseFlag = Reflect.field(-5477866954282713092L, key).get(this);
                        Object[] releaseArgs = Reflect.arguments(false);
                        Method releaseMethod = Reflect.method(-5647350435323988768L, key);
                        try { releaseMethod.invoke(releaseFlag, releaseArgs); }
                        catch (InvocationTargetException ex) { throw ex.getTargetException(); }
                        throw failure;
                    }
                    // This is the normal release, reached for ready and not-ready outcomes and for
                    // a zero key.
                    Object releaseFlag = Reflect.field(-5477866954282713092L, key).get(this);
                    Object[] releaseArgs = Reflect.arguments(false);
                    Method releaseMethod = Reflect.method(-5647350435323988768L, key);
                    try { releaseMethod.invoke(releaseFlag, releaseArgs); }
                    catch (InvocationTargetException ex) { throw ex.getTargetException(); }
                }
            } catch (Throwable failure) {
                // Even when the block throws, a positive key with retry set re-dispatches the set
                // first and then rethrows; the argument order matches dispatchPluginEvent.
                if (key > 0L && retry) {
                    Object[] dispatchArgs = Reflect.arguments(dispatchHigh, dispatchMiddle, pluginDescriptors, dispatchLow);
                    Method dispatchMethod = Reflect.method(-5478047656147609339L, key);
                    try { dispatchMethod.invoke(this, dispatchArgs); }
                    catch (InvocationTargetException ex) { throw ex.getTargetException(); }
                }
                throw failure;
            }
            // On the normal path, a set that met a busy answer, a failed readiness check or an
            // unexpected status goes back through dispatch with the dispatch key parts, so it may
            // be scheduled again.
            if (key > 0L && retry) {
                Object[] dispatchArgs = Reflect.arguments(dispatchHigh, dispatchMiddle, pluginDescriptors, dispatchLow);
                Method dispatchMethod = Reflect.method(-5478047656147609339L, key);
                try { dispatchMethod.invoke(this, dispatchArgs); }
                catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs as the task scheduled by processPluginSet. It calls a flag field's object with false,
     * copies a shared set field and then calls a no-argument method on it under its own monitor,
     * and passes the copy with a derived key to an instance call shaped like updatePluginSet.
     */
    private void refreshPluginIds() {
        try {
            long key = 76494284431446L;
            long updateKey = key ^ 0x1e27e705106bL;
            Object flag = Reflect.field(-6656732380286257025L, key).get(this);
            Object[] flagArgs = Reflect.arguments(false);
            Method flagMethod = Reflect.method(-6788179641525295989L, key);
            try { flagMethod.invoke(flag, flagArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            Set<PluginId> current;
            // The lock is taken on the set object itself, so code that synchronizes on the same
            // set cannot change it between the copy and the no-argument call.
            synchronized ((Set<PluginId>) Reflect.field(-6656836214414361134L, key).get(this)) {
                // The copy is a new HashSet, so later changes to the shared set do not reach the
                // copy handed on below.
                current = new HashSet<>((Set<PluginId>) Reflect.field(-6656836214414361134L, key).get(this));
                Object ids = Reflect.field(-6656836214414361134L, key).get(this);
                Object[] idsArgs = Reflect.noArguments();
                Method idsMethod = Reflect.method(-6656531182683567267L, key);
                try { idsMethod.invoke(ids, idsArgs); }
                catch (InvocationTargetException ex) { throw ex.getTargetException(); }
            }
            // The update runs after the lock is released, so the shared set is not held during the
            // update work.
            Object[] updateArgs = Reflect.arguments(current, updateKey);
            Method updateMethod = Reflect.method(-6656535970977074600L, key);
            try { updateMethod.invoke(this, updateArgs); }
            catch (InvocationTargetException ex) { throw ex.getTargetException(); }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds an IllegalArgumentException message from a decoded format string and three decoded
     * arguments, choosing the third by index. It never returns normally.
     */
    private static void reportNullArgument(int index) {
        long key = 8750956153888L;
        int[] flags = FlagTable.flags();
        String format = decodeString(2107736670 + (char) -19444, -2107736670 + -(char) -27127, (int) key);
        Object[] args = new Object[3];
        args[0] = decodeString(2107736670 + (char) -19443, 2107736670 + (char) -2267, (int) key);
        args[1] = decodeString(2107736670 + (char) -19446, -2107736670 + -(char) -7505, (int) key);
        // When FlagTable.flags() is non-null the switch is skipped, and args[2] stays null when it
        // is passed to String.format.
        if (flags == null) {
            switch (index) {
                // Index 1 picks one third argument; every other index, including 0, picks the
                // default.
                case 1:
                    args[2] = decodeString(2107736670 + (char) -19440, -2107736670 + -(char) -26481, (int) key);
                    break;
                default:
                    args[2] = decodeString(2107736670 + (char) -19445, 2107736670 + (char) -22111, (int) key);
                    break;
            }
        }
        // IllegalArgumentException is unchecked, so callers need no throws clause.
        throw new IllegalArgumentException(String.format(format, args));
    }

    /**
     * Decodes one entry of encodedStrings and caches the result. The slot comes from mixed, key
     * and a constant, the starting masks come from data and key, and the low byte of the string's
     * first char selects an offset through a fixed 256-entry table.
     */
    private static String decodeString(int mixed, int data, int key) {
        // The slot is the low sixteen bits of the XOR, and it must fall within the five-element
        // arrays or the lookup throws ArrayIndexOutOfBoundsException.
        final int port = (mixed^key^0x3a4a) & 0xffff;

        // The cache is keyed by slot alone, so a later call with the same slot gets the first
        // result even if its data or key differ.
        if (decodedStringCache[port] == null) {
            final char[] chars = encodedStrings[port].toCharArray();
            int code = 0;
            // Only the low eight bits of the first char select the case, and every value from 0 to
            // 255 has one, so code is always assigned.
            switch (chars[0]&0xff) {
                case 0: code = 28; break;
                case 1: code = 22; break;
                case 2: code = 133; break;
                case 3: code = 50; break;
                case 4: code = 240; break;
                case 5: code = 30; break;
                case 6: code = 56; break;
                case 7: code = 23; break;
                case 8: code = 233; break;
                case 9: code = 234; break;
                case 10: code = 10; break;
                case 11: code = 52; break;
                case 12: code = 252; break;
                case 13: code = 218; break;
                case 14: code = 231; break;
                case 15: code = 171; break;
                case 16: code = 153; break;
                case 17: code = 245; break;
                case 18: code = 54; break;
                case 19: code = 208; break;
                case 20: code = 34; break;
                case 21: code = 138; break;
                case 22: code = 130; break;
                case 23: code = 185; break;
                case 24: code = 85; break;
                case 25: code = 33; break;
                case 26: code = 223; break;
                case 27: code = 49; break;
                case 28: code = 67; break;
                case 29: code = 137; break;
                case 30: code = 190; break;
                case 31: code = 77; break;
                case 32: code = 188; break;
                case 33: code = 43; break;
                case 34: code = 8; break;
                case 35: code = 226; break;
                case 36: code = 189; break;
                case 37: code = 247; break;
                case 38: code = 221; break;
                case 39: code = 165; break;
                case 40: code = 232; break;
                case 41: code = 63; break;
                case 42: code = 83; break;
                case 43: code = 66; break;
                case 44: code = 225; break;
                case 45: code = 199; break;
                case 46: code = 157; break;
                case 47: code = 61; break;
                case 48: code = 213; break;
                case 49: code = 24; break;
                case 50: code = 41; break;
                case 51: code = 123; break;
                case 52: code = 202; break;
                case 53: code = 200; break;
                case 54: code = 44; break;
                case 55: code = 102; break;
                case 56: code = 15; break;
                case 57: code = 90; break;
                case 58: code = 215; break;
                case 59: code = 193; break;
                case 60: code = 212; break;
                case 61: code = 87; break;
                case 62: code = 140; break;
                case 63: code = 91; break;
                case 64: code = 27; break;
                case 65: code = 7; break;
                case 66: code = 71; break;
                case 67: code = 162; break;
                case 68: code = 100; break;
                case 69: code = 115; break;
                case 70: code = 45; break;
                case 71: code = 95; break;
                case 72: code = 106; break;
                case 73: code = 96; break;
                case 74: code = 4; break;
                case 75: code = 74; break;
                case 76: code = 62; break;
                case 77: code = 58; break;
                case 78: code = 224; break;
                case 79: code = 254; break;
                case 80: code = 154; break;
                case 81: code = 156; break;
                case 82: code = 147; break;
                case 83: code = 29; break;
                case 84: code = 127; break;
                case 85: code = 180; break;
                case 86: code = 101; break;
                case 87: code = 129; break;
                case 88: code = 17; break;
                case 89: code = 120; break;
                case 90: code = 158; break;
                case 91: code = 19; break;
                case 92: code = 72; break;
                case 93: code = 98; break;
                case 94: code = 94; break;
                case 95: code = 206; break;
                case 96: code = 84; break;
                case 97: code = 132; break;
                case 98: code = 246; break;
                case 99: code = 107; break;
                case 100: code = 244; break;
                case 101: code = 255; break;
                case 102: code = 26; break;
                case 103: code = 241; break;
                case 104: code = 18; break;
                case 105: code = 42; break;
                case 106: code = 5; break;
                case 107: code = 119; break;
                case 108: code = 166; break;
                case 109: code = 203; break;
                case 110: code = 105; break;
                case 111: code = 148; break;
                case 112: code = 2; break;
                case 113: code = 81; break;
                case 114: code = 116; break;
                case 115: code = 3; break;
                case 116: code = 219; break;
                case 117: code = 20; break;
                case 118: code = 194; break;
                case 119: code = 205; break;
                case 120: code = 82; break;
                case 121: code = 131; break;
                case 122: code = 31; break;
                case 123: code = 187; break;
                case 124: code = 172; break;
                case 125: code = 182; break;
                case 126: code = 174; break;
                case 127: code = 183; break;
                case 128: code = 59; break;
                case 129: code = 251; break;
                case 130: code = 191; break;
                case 131: code = 76; break;
                case 132: code = 176; break;
                case 133: code = 16; break;
                case 134: code = 222; break;
                case 135: code = 32; break;
                case 136: code = 210; break;
                case 137: code = 86; break;
                case 138: code = 146; break;
                case 139: code = 1; break;
                case 140: code = 65; break;
                case 141: code = 38; break;
                case 142: code = 114; break;
                case 143: code = 60; break;
                case 144: code = 104; break;
                case 145: code = 48; break;
                case 146: code = 248; break;
                case 147: code = 243; break;
                case 148: code = 70; break;
                case 149: code = 25; break;
                case 150: code = 55; break;
                case 151: code = 237; break;
                case 152: code = 92; break;
                case 153: code = 145; break;
                case 154: code = 109; break;
                case 155: code = 204; break;
                case 156: code = 201; break;
                case 157: code = 64; break;
                case 158: code = 143; break;
                case 159: code = 69; break;
                case 160: code = 11; break;
                case 161: code = 192; break;
                case 162: code = 14; break;
                case 163: code = 118; break;
                case 164: code = 36; break;
                case 165: code = 111; break;
                case 166: code = 196; break;
                case 167: code = 103; break;
                case 168: code = 40; break;
                case 169: code = 179; break;
                case 170: code = 135; break;
                case 171: code = 12; break;
                case 172: code = 128; break;
                case 173: code = 121; break;
                case 174: code = 235; break;
                case 175: code = 117; break;
                case 176: code = 47; break;
                case 177: code = 53; break;
                case 178: code = 112; break;
                case 179: code = 122; break;
                case 180: code = 164; break;
                case 181: code = 249; break;
                case 182: code = 39; break;
                case 183: code = 75; break;
                case 184: code = 228; break;
                case 185: code = 170; break;
                case 186: code = 21; break;
                case 187: code = 13; break;
                case 188: code = 211; break;
                case 189: code = 136; break;
                case 190: code = 178; break;
                case 191: code = 220; break;
                case 192: code = 51; break;
                case 193: code = 9; break;
                case 194: code = 227; break;
                case 195: code = 151; break;
                case 196: code = 93; break;
                case 197: code = 168; break;
                case 198: code = 197; break;
                case 199: code = 155; break;
                case 200: code = 35; break;
                case 201: code = 141; break;
                case 202: code = 144; break;
                case 203: code = 238; break;
                case 204: code = 99; break;
                case 205: code = 230; break;
                case 206: code = 150; break;
                case 207: code = 253; break;
                case 208: code = 46; break;
                case 209: code = 126; break;
                case 210: code = 229; break;
                case 211: code = 216; break;
                case 212: code = 57; break;
                case 213: code = 214; break;
                case 214: code = 163; break;
                case 215: code = 177; break;
                case 216: code = 139; break;
                case 217: code = 0; break;
                case 218: code = 207; break;
                case 219: code = 108; break;
                case 220: code = 173; break;
                case 221: code = 159; break;
                case 222: code = 169; break;
                case 223: code = 186; break;
                case 224: code = 161; break;
                case 225: code = 217; break;
                case 226: code = 124; break;
                case 227: code = 80; break;
                case 228: code = 78; break;
                case 229: code = 37; break;
                case 230: code = 97; break;
                case 231: code = 88; break;
                case 232: code = 68; break;
                case 233: code = 184; break;
                case 234: code = 160; break;
                case 235: code = 242; break;
                case 236: code = 79; break;
                case 237: code = 236; break;
                case 238: code = 181; break;
                case 239: code = 195; break;
                case 240: code = 250; break;
                case 241: code = 89; break;
                case 242: code = 152; break;
                case 243: code = 134; break;
                case 244: code = 73; break;
                case 245: code = 125; break;
                case 246: code = 149; break;
                case 247: code = 239; break;
                case 248: code = 167; break;
                case 249: code = 113; break;
                case 250: code = 175; break;
                case 251: code = 6; break;
                case 252: code = 110; break;
                case 253: code = 142; break;
                case 254: code = 209; break;
                case 255: code = 198; break;
            }

            final int n1 = code;

            // The even-position mask starts as the low byte of data XOR key minus code, wrapped
            // into 0 to 255. For a low byte of 10 and a code of 30, it is 10 - 30 + 256 = 236.
            int z = (data ^ key) & 0xff;
            int a = (z - n1);
            
            if (a < 0) a += 256;
            
            // The odd-position mask uses the second byte of the same XOR, wrapped the same way.
            int i = ((data ^ key) & 0xffff) >>> 8;
            int j = (i - n1);
            
            if (j < 0) j += 256;

            // Two running masks alternate by position, and position 0 is unmasked too even though
            // its char already chose the code. After each char is unmasked, its mask is rotated
            // right by three within eight bits and XORed with the new char, so each output depends
            // on every earlier char of the same parity.
            for (int k = 0; k < chars.length; k++) {
                if (k%2 == 0) {
                    chars[k] = (char) (chars[k] ^ a);
                    a = ((a >>> 3 | a << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (chars[k] ^ j);
                    j = ((j >>> 3 | j << 5) ^ chars[k]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance.
            decodedStringCache[port] = new String(chars).intern();
        }
        return decodedStringCache[port];
    }

    /**
     * Rethrows any Throwable without declaring it. The cast to T is erased at run time, so the
     * original object is thrown unchanged, and the RuntimeException return type lets callers write
     * throw sneakyThrow(...) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Filled once by the static block; each slot here pairs with the same slot of
     * decodedStringCache.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStringCache;
    static {
        // There is room for five strings, and the loop writes one per chunk, so the two sources
        // together must hold at most five chunks.
        String[] strings = new String[5];
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        char chunkLength = '>';
        // offset starts at -1 so that the increment at the top of the loop lands on 0 for the
        // first chunk, whose size comes from chunkLength. For later chunks, offset points at the
        // length char and the increment steps past it.
        int offset = -1;
        // xorKey is combined with the cycling mask for every char, and the second source sets its
        // own key.
        int xorKey = 66;
        boolean secondSource = false;

        // each chunk is prefixed by its length and xor-masked with a 7-step pattern
        while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk and restarts
                // at zero for each new chunk.
                switch (index % 7) {
                    case 0: mask = 56; break;
                    case 1: mask = 101; break;
                    case 2: mask = 60; break;
                    case 3: mask = 106; break;
                    case 4: mask = 39; break;
                    case 5: mask = 126; break;
                    default: mask = 116; break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);

            strings[count++] = new String(chars).intern();
            // A length char follows each chunk while text remains, and reading it sets the next
            // chunk's size.
            if ((offset += chunkLength) < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }
            // When the first source is used up, the loop switches once to the second source with
            // its own first length and key; finishing the second source ends the loop.
            if (secondSource) {
                break;
            }
            source = "";
            sourceLength = source.length();
            chunkLength = '\f';
            offset = -1;
            xorKey = 16;
            secondSource = true;
        }

        encodedStrings = strings;
        // The cache starts with every slot null, and decodeString fills a slot on first use.
        decodedStringCache = new String[5];
    }
}
