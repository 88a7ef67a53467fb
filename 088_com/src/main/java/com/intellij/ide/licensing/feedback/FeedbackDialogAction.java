/*
 * Builds a feedback loader that, at startup, either hands off to its superclass or queues a
 * refresh on the application, depending on flags, a listener lookup and a feedback state check.
 * Most collaborators are reached through ReflectionHelper, which turns numeric ids plus a long key
 * into Field and Method handles and argument arrays. The constructor sets two boolean flags once
 * and chooses whether the superclass sees the value string. scheduleStartup reads those objects
 * and reaches the superclass only on the forced path or when the state check reports it handled.
 * Otherwise refresh runs later through the Application. String constants come from a seven-entry
 * table unpacked in the static initializer and decoded lazily, with each result cached, by
 * decryptString.
 */
package com.intellij.ide.licensing.feedback;

import com.intellij.ide.licensing.Binding;
import com.intellij.ide.licensing.FeedbackContext;
import com.intellij.ide.licensing.Listener;
import com.intellij.ide.async.FeedbackLevel;
import com.intellij.ide.async.FeedbackPolicy;
import com.intellij.licensing.model.AssetRecord;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Subclass of ExtensionTreeLoader whose startup hook inserts extra checks before delegating, and
 * whose constructor may pass null to the superclass in place of the value string.
 */
final class FeedbackDialogAction
extends ExtensionTreeLoader {
    /**
     * Result of the first reflective check on the constructor's value string; assigned once in the
     * constructor and not changed afterwards.
     */
    private final boolean primaryFlag;
    /**
     * Result of the second reflective check on the same value string, likewise assigned once in
     * the constructor.
     */
    private final boolean secondaryFlag;
    /**
     * Package-visible reference to the same notifier given to the superclass constructor.
     */
    final FeedbackNotifier notifier;
    /**
     * Seven packed entries, indexed by the slot decryptString computes; filled once by the static
     * initializer.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache parallel to encryptedStrings; a null slot means that entry has not been decoded
     * yet.
     */
    private static final String[] decryptedStrings;

    // Unpacks the encrypted string table used by decryptString.
    static {
        // Sized for exactly seven entries, so the two unpacking passes must together produce no
        // more than seven chunks.
        String[] table = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk; after each chunk, the character that follows it gives the
        // length of the next one.
        char chunkLength = ')';
        int offset = -1;
        int mask = 44;
        boolean lastBlock = false;
        // Each pass slices chunks out of the current packed text, XORs them, and stores them. When
        // the text runs out, the loop switches to the second text with a new mask, and it ends
        // after that second text.
        while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int salt;
                // The salt cycles with period seven over chunk positions, and each character is
                // XORed with mask ^ salt; e.g. position 3 with mask 44 uses 44 ^ 118 = 90.
                switch (pos % 7) {
                    case 0: salt = 48; break;
                    case 1: salt = 20; break;
                    case 2: salt = 2; break;
                    case 3: salt = 118; break;
                    case 4: salt = 62; break;
                    case 5: salt = 66; break;
                    default: salt = 120; break;
                }
                chars[pos] = (char)(chars[pos] ^ (mask ^ salt));
                pos++;
            } while (pos < chars.length);
            // Interned so that equal decoded entries share one String instance.
            table[count++] = new String(chars).intern();
            // Advances past the chunk just read; if text remains, the next character is the length
            // of the following chunk and the loop continues at that character's index.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second text has been consumed, so unpacking stops here rather than switching
            // again.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0017';
            offset = -1;
            // The second text uses mask 16 instead of 44, and lastBlock makes its end terminate
            // the loop.
            mask = 16;
            lastBlock = true;
        }
        encryptedStrings = table;
        decryptedStrings = new String[7];
    }

    /**
     * The long key encodes the values handed to the helper calls below; XORing it with fixed
     * constants yields each one, so the same key must be supplied by callers for the lookups to
     * resolve.
     */
    FeedbackDialogAction(FeedbackNotifier feedbackNotifier, String name, @NotNull Binding binding, @NotNull FeedbackLevel feedbackLevel, FeedbackPolicy feedbackPolicy, @NlsContexts.DetailedDescription long key, @NlsContexts.DetailedDescription FeedbackContext feedbackContext, String value) {
        // The key packs the arguments for the helper calls below
        long seed = key ^ 0x7CA0609F89BBL;
        // A long is split into a char, short and int as top 16 bits, next 16 bits, low 32 bits;
        // e.g. 0x0001_0002_00000003 gives 1, 2 and 3. This is the inverse of the packing in
        // scheduleStartup and isSupported.
        int high = (int)(seed >>> 48);
        int mid = (int)(seed << 16 >>> 48);
        int low = (int)(seed << 32 >>> 32);
        long superKey = key ^ 0x40858CCF3262L;
        long primaryArg = key ^ 0x3B20EBC7BE10L;
        long secondaryArg = key ^ 0x1F8127B19D56L;
        // feedbackLevel and feedbackPolicy are checked before any field is set; fail throws
        // IllegalArgumentException, with index 0 or 1 choosing which parameter the message names.
        if (feedbackLevel == null) {
            FeedbackDialogAction.fail(0);
        }
        if (feedbackPolicy == null) {
            FeedbackDialogAction.fail(1);
        }
        this.notifier = feedbackNotifier;
        // When isSupported reports true for the value, the superclass receives null in place of
        // that value; otherwise it receives the value unchanged.
        super(feedbackNotifier, superKey, name, binding, feedbackLevel, feedbackPolicy, feedbackContext, FeedbackDialogAction.isSupported((char)high, (short)mid, value, low) ? null : value);
        try {
            // Both flags come from static methods invoked with null receivers; each takes its own
            // derived long plus the value string and must return a Boolean.
            Object[] objectArray = ReflectionHelper.args(primaryArg, value);
            Method method = ReflectionHelper.method(5210951128341650782L, key);
            boolean primary;
            try {
                primary = (Boolean)method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                // Unwraps reflective failures so callers see the invoked method's own exception
                // rather than InvocationTargetException.
                throw invocationTargetException.getTargetException();
            }
            this.primaryFlag = primary;
            Object[] objectArray2 = ReflectionHelper.args(secondaryArg, value);
            Method method2 = ReflectionHelper.method(5211077251493800061L, key);
            boolean secondary;
            try {
                secondary = (Boolean)method2.invoke(null, objectArray2);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            this.secondaryFlag = secondary;
        }
        catch (Throwable e) {
            // Any throwable, checked or not, leaves the constructor unchanged through rethrow,
            // which is why the final flags can be assigned inside the try.
            throw FeedbackDialogAction.rethrow(e);
        }
    }

    /**
     * Gates the superclass startup. A current Marker makes it return at once, force goes straight
     * to the superclass, and otherwise a listener, a FeedbackState and a Boolean check decide
     * between delegating now and queuing refresh on the Application without delegating.
     */
    @Override
    public void scheduleStartup(char c, short s, int n, boolean force) {
        try {
            // Packs the three parameters into one key: c in bits 48 to 63, s masked to bits 32 to
            // 47 by the shift pair, n in the low 32 bits; e.g. c=1, s=2, n=3 gives
            // 0x0001_0002_00000003.
            long key = (long)c << 48 | (long)s << 48 >>> 16 | (long)n << 32 >>> 32;
            long listenerArg = key ^ 0x56C6C994A232L;
            long stateSeed = key ^ 0x22E7C880775AL;
            int stateHigh = (int)(stateSeed >>> 48);
            int stateMid = (int)(stateSeed << 16 >>> 48);
            int stateLow = (int)(stateSeed << 32 >>> 32);
            long recordArg = key ^ 0x5BA477E427C7L;
            long checkArg = key ^ 0x188035416F6AL;
            // XOR with zero leaves the key as is, so the superclass later receives the same c, s
            // and n this method was called with.
            long superSeed = key ^ 0L;
            int superHigh = (int)(superSeed >>> 48);
            int superMid = (int)(superSeed << 16 >>> 48);
            int superLow = (int)(superSeed << 32 >>> 32);
            String marker = Marker.current();
            callSuper: {
                // A non-null Marker ends the call here, with neither the superclass nor refresh
                // being run.
                if (marker != null) {
                    return;
                }
                if (force) {
                    break callSuper;
                }
                Object target;
                lookupDone: {
                    lookup: {
                        checked: {
                            target = this;
                            // With s not positive, the lookup is skipped and this object itself is
                            // cast to Listener in the next block.
                            if (s <= 0) {
                                break lookupDone;
                            }
                            // For n not positive, the flag checks are bypassed and the listener is
                            // looked up from this object's fields directly.
                            if (marker != null || n <= 0) {
                                break lookup;
                            }
                            // If the first boolean field is set the lookup proceeds. If it is
                            // clear, a second boolean field decides, and when that one is also
                            // clear the method delegates to the superclass without any lookup.
                            if (ReflectionHelper.field(7713068745367448674L, key).getBoolean(target)) {
                                break checked;
                            }
                            if (n < 0) {
                                return;
                            }
                            if (marker != null) {
                                break callSuper;
                            }
                            if (!ReflectionHelper.field(7713179685576617071L, key).getBoolean(this)) {
                                break callSuper;
                            }
                        }
                        target = this;
                    }
                    // Walks two field hops, this to owner to registry, then asks the registry for
                    // the listener using listenerArg.
                    Object owner = ReflectionHelper.field(7713198939338301384L, key).get(target);
                    Object registry = ReflectionHelper.field(7983576582411788934L, key).get(owner);
                    Object[] objectArray = ReflectionHelper.args(listenerArg);
                    Method method = ReflectionHelper.method(7989951836925601450L, key);
                    try {
                        target = method.invoke(registry, objectArray);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                Listener listener = (Listener)target;
                FeedbackState feedbackState;
                stateResolved: {
                    fallback: {
                        // The record starts as the listener; a null listener skips straight to the
                        // fallback FeedbackState.
                        Object record = listener;
                        fetched: {
                            if (c < 0) {
                                break fetched;
                            }
                            if (marker == null) {
                                if (record == null) {
                                    break fallback;
                                }
                                record = listener;
                            }
                            Object[] objectArray = ReflectionHelper.emptyArgs();
                            Method method = ReflectionHelper.method(7984179707191992391L, key);
                            try {
                                // Calls a no-argument method on the listener and treats its result
                                // as an AssetRecord.
                                record = method.invoke(record, objectArray);
                            }
                            catch (InvocationTargetException invocationTargetException) {
                                throw invocationTargetException.getTargetException();
                            }
                        }
                        AssetRecord assetRecord = (AssetRecord)record;
                        // With a record present, a new FeedbackState is built from an object the
                        // registry creates, the listener and recordArg. A null record falls
                        // through to the static field read after this block.
                        if (assetRecord != null) {
                            // manager and owner are read from the same field id, so both refer to
                            // the same object; the registry is then taken from that owner.
                            Object manager = ReflectionHelper.field(7713198939338301384L, key).get(this);
                            Object owner = ReflectionHelper.field(7713198939338301384L, key).get(this);
                            Object registry = ReflectionHelper.field(7983576582411788934L, key).get(owner);
                            Object[] objectArray = ReflectionHelper.args((char)stateHigh, (short)stateMid, stateLow);
                            Method method = ReflectionHelper.method(7991704779662965431L, key);
                            Object created;
                            try {
                                created = method.invoke(registry, objectArray);
                            }
                            catch (InvocationTargetException invocationTargetException) {
                                throw invocationTargetException.getTargetException();
                            }
                            Object[] objectArray2 = ReflectionHelper.args(created, listener, recordArg);
                            Method method2 = ReflectionHelper.method(7985194862605033195L, key);
                            try {
                                feedbackState = (FeedbackState)method2.invoke(manager, objectArray2);
                            }
                            catch (InvocationTargetException invocationTargetException) {
                                throw invocationTargetException.getTargetException();
                            }
                            break stateResolved;
                        }
                    }
                    // Static field read with a null receiver, used whenever no listener or no
                    // record was available.
                    feedbackState = (FeedbackState)ReflectionHelper.field(7984910159448269056L, key).get(null);
                }
                Object result = marker;
                // For non-negative s, the state's check method, called with checkArg, supplies the
                // Boolean that decides the next step; the Marker recheck just before it returns
                // early if a Marker is present.
                if (s >= 0) {
                    if (result != null) {
                        return;
                    }
                    Object[] objectArray = ReflectionHelper.args(checkArg);
                    Method method = ReflectionHelper.method(7983771529610730679L, key);
                    try {
                        result = method.invoke(feedbackState, objectArray);
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        throw invocationTargetException.getTargetException();
                    }
                }
                // A true check result means the superclass runs now; false means refresh is handed
                // to the Application and this call returns without reaching the superclass.
                boolean handled = (Boolean)result;
                if (handled) {
                    break callSuper;
                }
                Application application = ApplicationManager.getApplication();
                // Wraps refresh as a Runnable so the Application can run it later, outside this
                // call.
                Object[] objectArray = ReflectionHelper.args((Runnable)this::refresh);
                Method method = ReflectionHelper.method(7964595438150493799L, key);
                try {
                    method.invoke(application, objectArray);
                    return;
                }
                catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            }
            // Reached only through the force path, a handled state, or cleared flags; the values
            // passed equal the original c, s and n.
            super.scheduleStartup((char)superHigh, (short)superMid, superLow, force);
        }
        catch (Throwable throwable) {
            // Unwraps nothing further; every failure leaves through rethrow, including the
            // unwrapped targets of reflective calls.
            throw FeedbackDialogAction.rethrow(throwable);
        }
    }

    /**
     * Decides whether the constructor hides the value from its superclass. It repacks c, s and n
     * into a key the same way scheduleStartup does and ORs two reflective static checks on the
     * value.
     */
    private static boolean isSupported(char c, short s, String value, int n) {
        try {
            long key = (long)c << 48 | (long)s << 48 >>> 16 | (long)n << 32 >>> 32;
            long firstArg = key ^ 0x47808B5837ABL;
            long secondArg = key ^ 0x6321472E14EDL;
            String marker = Marker.current();
            Object[] objectArray = ReflectionHelper.args(firstArg, value);
            Method method = ReflectionHelper.method(-4473630440222747419L, key);
            boolean first;
            try {
                first = (Boolean)method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // With a Marker present, the first check's answer is returned as is and the second
            // check is never made.
            if (marker != null) return first;
            // The checks short-circuit: a true first result returns without invoking the second
            // method.
            if (first) {
                return true;
            }
            Object[] objectArray2 = ReflectionHelper.args(secondArg, value);
            Method method2 = ReflectionHelper.method(-4473750605508664890L, key);
            boolean second;
            try {
                second = (Boolean)method2.invoke(null, objectArray2);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            if (marker != null) return second;
            // Reached only when the first check was false, so the outcome equals the second
            // check's result.
            if (second) return true;
            return false;
        }
        catch (Throwable throwable) {
            throw FeedbackDialogAction.rethrow(throwable);
        }
    }

    /**
     * Forwards the value, with a table string chosen by the low 32 bits of key, to a reflective
     * static predicate and returns its Boolean.
     */
    private static boolean checkOption(long key, String value) {
        try {
            // The (int) cast keeps only the low 32 bits of key, which decryptString uses both for
            // the slot and for the character keys.
            Object[] objectArray = ReflectionHelper.args(FeedbackDialogAction.decryptString(1360637670 - 26892, -1360637670 - -17106, (int)key), value);
            Method method = ReflectionHelper.method(-889620780981770688L, key);
            try {
                return (Boolean)method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw FeedbackDialogAction.rethrow(throwable);
        }
    }

    /**
     * Same shape as checkOption, but with a different table entry and a different target method.
     */
    private static boolean checkAlternateOption(long key, String value) {
        try {
            Object[] objectArray = ReflectionHelper.args(FeedbackDialogAction.decryptString(-1653579120 + -(char)-1037, 1653710190 - (char)-8839, (int)key), value);
            Method method = ReflectionHelper.method(-3395351017256090362L, key);
            try {
                return (Boolean)method.invoke(null, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw FeedbackDialogAction.rethrow(throwable);
        }
    }

    /**
     * Runs later through the Application when the startup check did not report handled. It takes a
     * target object and some content from the same owner field and applies the content to the
     * target, passing along one of this object's boolean fields.
     */
    private void refresh() {
        try {
            // Uses a fixed key instead of one passed in, so the three derived argument groups
            // below are the same on every call.
            long key = 10201519662689L;
            long targetSeed = key ^ 0x303454E65BB8L;
            int targetHigh = (int)(targetSeed >>> 48);
            int targetMid = (int)(targetSeed << 16 >>> 48);
            int targetLow = (int)(targetSeed << 32 >>> 32);
            long contentArg = key ^ 0x53B5E6B9AB5FL;
            long applySeed = key ^ 0x405DC4533B24L;
            int applyHigh = (int)(applySeed >>> 48);
            int applyMid = (int)(applySeed << 16 >>> 48);
            int applyLow = (int)(applySeed << 32 >>> 32);
            // The owner is read twice from the same field id, once to obtain the target and once
            // to reach the content source.
            Object owner = ReflectionHelper.field(-6761064191528069399L, key).get(this);
            Object[] objectArray = ReflectionHelper.args((char)targetHigh, (short)targetMid, targetLow);
            Method method = ReflectionHelper.method(-6365928489517652812L, key);
            Object target;
            try {
                target = method.invoke(owner, objectArray);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            Object owner2 = ReflectionHelper.field(-6761064191528069399L, key).get(this);
            Object source = ReflectionHelper.field(-6347178280868713561L, key).get(owner2);
            Object[] objectArray2 = ReflectionHelper.args(contentArg);
            Method method2 = ReflectionHelper.method(-6348429400997065901L, key);
            Object content;
            try {
                content = method2.invoke(source, objectArray2);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // The apply call receives the content, the split applySeed parts, a constant false,
            // and a boolean field read from this at call time.
            Object[] objectArray3 = ReflectionHelper.args(content, (char)applyHigh, false, ReflectionHelper.field(-6761118619993938610L, key).getBoolean(this), (short)applyMid, applyLow);
            Method method3 = ReflectionHelper.method(-6365991975812903759L, key);
            try {
                method3.invoke(target, objectArray3);
            }
            catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw FeedbackDialogAction.rethrow(throwable);
        }
    }

    // Reports a null argument; index selects the parameter named in the message.
    private static void fail(int index) {
        long key = 85301598493301L;
        // A non-null Marker leaves formatArgs[0] null, while entries 1 and 2 are always filled
        // before formatting.
        String marker = Marker.current();
        String format = FeedbackDialogAction.decryptString(746967930 - 9683, 746967930 + 10554, (int)key);
        Object[] formatArgs = new Object[3];
        filled: {
            if (marker != null) {
                break filled;
            }
            second: {
                // Index 1 selects one table entry for the first placeholder; any other index,
                // including 0, selects a different entry.
                if (index == 1) {
                    break second;
                }
                formatArgs[0] = FeedbackDialogAction.decryptString(746967930 - 9684, -746967930 - -13302, (int)key);
                if (marker == null) {
                    break filled;
                }
            }
            formatArgs[0] = FeedbackDialogAction.decryptString(746967930 - 9689, 746967930 + 10227, (int)key);
        }
        formatArgs[1] = FeedbackDialogAction.decryptString(746967930 - 9690, -746967930 - 4969, (int)key);
        formatArgs[2] = FeedbackDialogAction.decryptString(746967930 - 9687, 746967930 - 5025, (int)key);
        // The decoded format must hold no more than three placeholders, one per formatArgs entry,
        // or String.format throws.
        String message = String.format(format, formatArgs);
        // Always throws, so a constructor argument check that calls this never continues past it.
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, with no wrapping or side effects.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decrypts the table entry selected by id and key, caching the result.
    private static String decryptString(int id, int seed, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0xffffb7d0, and it must land in 0 to 6 or the
        // array access throws ArrayIndexOutOfBoundsException. Only key's low 32 bits matter,
        // because callers pass (int)key.
        int slot = (id ^ key ^ 0xffffb7d0) & 0xffff;
        // Decoding happens only on the first request for a slot; later calls return the cached
        // string.
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int shift;
            // The first character's low byte picks a shift from a fixed 256-entry table, and the
            // shift is subtracted from both starting keys.
            switch (chars[0] & 0xff) {
                case 0: shift = 139; break;
                case 1: shift = 130; break;
                case 2: shift = 162; break;
                case 3: shift = 75; break;
                case 4: shift = 102; break;
                case 5: shift = 168; break;
                case 6: shift = 52; break;
                case 7: shift = 220; break;
                case 8: shift = 93; break;
                case 9: shift = 246; break;
                case 10: shift = 255; break;
                case 11: shift = 201; break;
                case 12: shift = 244; break;
                case 13: shift = 91; break;
                case 14: shift = 80; break;
                case 15: shift = 94; break;
                case 16: shift = 232; break;
                case 17: shift = 171; break;
                case 18: shift = 167; break;
                case 19: shift = 23; break;
                case 20: shift = 147; break;
                case 21: shift = 248; break;
                case 22: shift = 128; break;
                case 23: shift = 33; break;
                case 24: shift = 159; break;
                case 25: shift = 179; break;
                case 26: shift = 185; break;
                case 27: shift = 120; break;
                case 28: shift = 76; break;
                case 29: shift = 237; break;
                case 30: shift = 152; break;
                case 31: shift = 164; break;
                case 32: shift = 99; break;
                case 33: shift = 108; break;
                case 34: shift = 233; break;
                case 35: shift = 192; break;
                case 36: shift = 188; break;
                case 37: shift = 34; break;
                case 38: shift = 38; break;
                case 39: shift = 236; break;
                case 40: shift = 142; break;
                case 41: shift = 14; break;
                case 42: shift = 176; break;
                case 43: shift = 124; break;
                case 44: shift = 218; break;
                case 45: shift = 2; break;
                case 46: shift = 117; break;
                case 47: shift = 109; break;
                case 48: shift = 239; break;
                case 49: shift = 97; break;
                case 50: shift = 19; break;
                case 51: shift = 134; break;
                case 52: shift = 57; break;
                case 53: shift = 199; break;
                case 54: shift = 226; break;
                case 55: shift = 22; break;
                case 56: shift = 113; break;
                case 57: shift = 28; break;
                case 58: shift = 234; break;
                case 59: shift = 87; break;
                case 60: shift = 209; break;
                case 61: shift = 160; break;
                case 62: shift = 173; break;
                case 63: shift = 8; break;
                case 64: shift = 151; break;
                case 65: shift = 18; break;
                case 66: shift = 84; break;
                case 67: shift = 0; break;
                case 68: shift = 17; break;
                case 69: shift = 242; break;
                case 70: shift = 247; break;
                case 71: shift = 51; break;
                case 72: shift = 154; break;
                case 73: shift = 49; break;
                case 74: shift = 73; break;
                case 75: shift = 92; break;
                case 76: shift = 223; break;
                case 77: shift = 222; break;
                case 78: shift = 81; break;
                case 79: shift = 161; break;
                case 80: shift = 54; break;
                case 81: shift = 125; break;
                case 82: shift = 39; break;
                case 83: shift = 225; break;
                case 84: shift = 198; break;
                case 85: shift = 50; break;
                case 86: shift = 32; break;
                case 87: shift = 104; break;
                case 88: shift = 27; break;
                case 89: shift = 110; break;
                case 90: shift = 7; break;
                case 91: shift = 59; break;
                case 92: shift = 78; break;
                case 93: shift = 107; break;
                case 94: shift = 13; break;
                case 95: shift = 163; break;
                case 96: shift = 11; break;
                case 97: shift = 85; break;
                case 98: shift = 174; break;
                case 99: shift = 207; break;
                case 100: shift = 45; break;
                case 101: shift = 83; break;
                case 102: shift = 16; break;
                case 103: shift = 165; break;
                case 104: shift = 210; break;
                case 105: shift = 202; break;
                case 106: shift = 241; break;
                case 107: shift = 166; break;
                case 108: shift = 47; break;
                case 109: shift = 155; break;
                case 110: shift = 197; break;
                case 111: shift = 89; break;
                case 112: shift = 123; break;
                case 113: shift = 215; break;
                case 114: shift = 65; break;
                case 115: shift = 53; break;
                case 116: shift = 126; break;
                case 117: shift = 212; break;
                case 118: shift = 60; break;
                case 119: shift = 140; break;
                case 120: shift = 180; break;
                case 121: shift = 228; break;
                case 122: shift = 129; break;
                case 123: shift = 114; break;
                case 124: shift = 42; break;
                case 125: shift = 111; break;
                case 126: shift = 64; break;
                case 127: shift = 205; break;
                case 128: shift = 66; break;
                case 129: shift = 254; break;
                case 130: shift = 72; break;
                case 131: shift = 115; break;
                case 132: shift = 12; break;
                case 133: shift = 219; break;
                case 134: shift = 122; break;
                case 135: shift = 30; break;
                case 136: shift = 243; break;
                case 137: shift = 141; break;
                case 138: shift = 177; break;
                case 139: shift = 249; break;
                case 140: shift = 204; break;
                case 141: shift = 227; break;
                case 142: shift = 145; break;
                case 143: shift = 211; break;
                case 144: shift = 5; break;
                case 145: shift = 144; break;
                case 146: shift = 25; break;
                case 147: shift = 69; break;
                case 148: shift = 172; break;
                case 149: shift = 106; break;
                case 150: shift = 35; break;
                case 151: shift = 29; break;
                case 152: shift = 149; break;
                case 153: shift = 143; break;
                case 154: shift = 119; break;
                case 155: shift = 103; break;
                case 156: shift = 184; break;
                case 157: shift = 193; break;
                case 158: shift = 15; break;
                case 159: shift = 31; break;
                case 160: shift = 189; break;
                case 161: shift = 183; break;
                case 162: shift = 62; break;
                case 163: shift = 186; break;
                case 164: shift = 213; break;
                case 165: shift = 135; break;
                case 166: shift = 150; break;
                case 167: shift = 238; break;
                case 168: shift = 136; break;
                case 169: shift = 195; break;
                case 170: shift = 95; break;
                case 171: shift = 101; break;
                case 172: shift = 40; break;
                case 173: shift = 61; break;
                case 174: shift = 48; break;
                case 175: shift = 55; break;
                case 176: shift = 127; break;
                case 177: shift = 88; break;
                case 178: shift = 41; break;
                case 179: shift = 170; break;
                case 180: shift = 250; break;
                case 181: shift = 224; break;
                case 182: shift = 191; break;
                case 183: shift = 63; break;
                case 184: shift = 43; break;
                case 185: shift = 175; break;
                case 186: shift = 96; break;
                case 187: shift = 157; break;
                case 188: shift = 206; break;
                case 189: shift = 230; break;
                case 190: shift = 169; break;
                case 191: shift = 26; break;
                case 192: shift = 121; break;
                case 193: shift = 156; break;
                case 194: shift = 148; break;
                case 195: shift = 3; break;
                case 196: shift = 200; break;
                case 197: shift = 221; break;
                case 198: shift = 240; break;
                case 199: shift = 178; break;
                case 200: shift = 182; break;
                case 201: shift = 153; break;
                case 202: shift = 44; break;
                case 203: shift = 137; break;
                case 204: shift = 98; break;
                case 205: shift = 187; break;
                case 206: shift = 116; break;
                case 207: shift = 132; break;
                case 208: shift = 253; break;
                case 209: shift = 216; break;
                case 210: shift = 4; break;
                case 211: shift = 245; break;
                case 212: shift = 100; break;
                case 213: shift = 79; break;
                case 214: shift = 217; break;
                case 215: shift = 158; break;
                case 216: shift = 67; break;
                case 217: shift = 77; break;
                case 218: shift = 190; break;
                case 219: shift = 235; break;
                case 220: shift = 70; break;
                case 221: shift = 20; break;
                case 222: shift = 6; break;
                case 223: shift = 112; break;
                case 224: shift = 10; break;
                case 225: shift = 37; break;
                case 226: shift = 24; break;
                case 227: shift = 231; break;
                case 228: shift = 196; break;
                case 229: shift = 46; break;
                case 230: shift = 194; break;
                case 231: shift = 229; break;
                case 232: shift = 90; break;
                case 233: shift = 21; break;
                case 234: shift = 181; break;
                case 235: shift = 138; break;
                case 236: shift = 252; break;
                case 237: shift = 214; break;
                case 238: shift = 9; break;
                case 239: shift = 74; break;
                case 240: shift = 146; break;
                case 241: shift = 105; break;
                case 242: shift = 82; break;
                case 243: shift = 133; break;
                case 244: shift = 68; break;
                case 245: shift = 71; break;
                case 246: shift = 118; break;
                case 247: shift = 36; break;
                case 248: shift = 208; break;
                case 249: shift = 131; break;
                case 250: shift = 1; break;
                case 251: shift = 86; break;
                case 252: shift = 58; break;
                case 253: shift = 251; break;
                case 254: shift = 203; break;
                default: shift = 56; break;
            }
            int mixed;
            // The even key starts from the low byte of seed ^ key minus shift, wrapped into 0 to
            // 255; e.g. low byte 0x10 with shift 32 gives 16 - 32 = -16, then 240.
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key uses the next byte, bits 8 to 15 of seed ^ key, wrapped the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each carry their own running key, which changes after every
            // character, so each output depends on all earlier characters at the same parity.
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char)(ch ^ evenKey);
                    // Rotates the 8-bit key right by three and XORs in the decoded character; e.g.
                    // key 1 becomes 32 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char)(ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Stored interned, so repeated lookups of the same slot return one shared instance.
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked, so the JVM throws the original throwable even when it is
        // checked. Callers write "throw rethrow(e)" so the compiler sees the path end, and the
        // method never actually returns.
        throw (T) throwable;
    }
}
