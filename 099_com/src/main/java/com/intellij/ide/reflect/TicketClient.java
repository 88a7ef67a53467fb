/*
 * Obtains, prolongs, releases and pings tickets against a server given by URL. Results come back
 * as CommercialPluginMarker objects, TicketResult constants, booleans or typed exceptions. Almost
 * every call, field read and constant is reached through Members.method or Members.field, selected
 * by a numeric id plus a long key. Each method derives its argument keys by XORing its key with
 * constants and splitting the result into int, short and int parts. The constructor fills
 * retryCount and session once, while the static initializer and lookupString share the string
 * tables used for log and error text.
 */
package com.intellij.ide.reflect;

import com.intellij.consent.state.ConsentState;
import com.intellij.ide.agreement.AgreementSettings;
import com.intellij.ide.licensing.AboutException;
import com.intellij.ide.licensing.ApplicationInfoSource;
import com.intellij.ide.licensing.EventSinks;
import com.intellij.ide.licensing.ServerDescriptor;
import com.intellij.ide.licensing.SharedStore;
import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.crypto.provider.CertSource;
import com.jetbrains.crypto.provider.FloatingResult;
import com.jetbrains.crypto.provider.NotificationFlag;
import com.jetbrains.crypto.provider.ProviderException;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Every method body sits inside a try that catches Throwable and hands it to rethrow$. Exceptions
 * raised by reflective targets therefore leave with their original type, checked or not, whatever
 * the method declares. Each reflective call also catches InvocationTargetException and throws its
 * target exception, so callers never see the reflection wrapper. Instance state is limited to the
 * two final fields set in the constructor plus whatever BaseTicketClient holds. The two static
 * arrays are shared by all instances.
 */
public final class TicketClient extends BaseTicketClient implements EventSinks {
    /**
     * Holds the int that a static reflective call parses from a value read off the
     * ApplicationInfoSource with countKey. It is assigned once in the constructor, and only after
     * that parse succeeds; a failure there aborts construction instead.
     */
    private final int retryCount;
    /**
     * Holds the Session returned by a reflective call on the ApplicationInfoSource made with the
     * derived sessionKey. It is assigned in the constructor after retryCount, so a failure while
     * reading the count leaves no instance at all.
     */
    private final Session session;
    /**
     * Holds the table of up to 24 strings built by the static initializer. lookupString only reads
     * this array, indexing it by a slot computed from its arguments, and keeps its own decoded
     * copies in part.
     */
    private static final String[] encodedStrings;
    /**
     * Works as a cache parallel to encodedStrings, created with 24 null entries at the moment the
     * initializer finishes its last chunk. lookupString fills a slot the first time that slot is
     * requested. Later requests for the same slot return the cached string without decoding again.
     */
    private static final String[] part;

    // Decodes the packed string table; entries are resolved lazily by lookupString.
    static {
        // table collects the output of each finished chunk. count is the next free index and moves
        // up by one per chunk across both batches, so the two batches share a single sequence of
        // indexes.
        String[] table = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk's length comes from this literal, 24 characters. Every later chunk's
        // length is read from the single character that follows the previous chunk. offset
        // therefore alternates between pointing at a length character and pointing at chunk data.
        char chunkLength = '\u0018';
        int offset = -1;
        // The labelled loop restarts once per chunk of the first batch. Resetting seed to 26 here
        // means every chunk of that batch is XORed with the same seed.
        decodeAll: while (true) {
            int seed = 26;
            offset++;
            // At this point offset has just moved from -1 to 0 on the first pass, or from a length
            // character to the character after it. The substring therefore starts at the chunk's
            // first data character and spans chunkLength characters.
            String chunk = packed.substring(offset, offset + chunkLength);
            // batch stays -1 while the first packed string is being read. It is set to 0 when the
            // second string begins. When a chunk completes, the switch below reads it through
            // currentBatch to pick between the two completion rules.
            int batch = -1;
            while (true) {
                int currentBatch = batch;
                int batchCopy = batch;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int pending;
                // pending 0 means the next step XORs one character; pending 1 means the next step
                // checks whether the chunk is done. Both starts transform character 0 first. With
                // more than one character the done-check fails at once, because charIndex 0 is
                // still below limit.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedAlias = seedCopy;
                        limit = limitCopy;
                        // Once charIndex has reached limit, every character of the chunk has been
                        // XORed exactly once. The buffer becomes an interned String and is stored
                        // in table before the switch decides what comes next.
                        if (limitCopy <= charIndex) {
                            String decoded = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentBatch) {
                                case 0:
                                    table[count++] = decoded;
                                    // Adding chunkLength moves offset onto the length character of
                                    // the following chunk. If that position lies past the end of
                                    // the packed string, the second batch is complete and the
                                    // tables are published.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Only the second batch ends here. It publishes the finished
                                    // table and creates the empty cache, then leaves the whole
                                    // initializer through the labelled break. lookupString must
                                    // therefore not run before this point.
                                    encodedStrings = table;
                                    part = new String[24];
                                    break decodeAll;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decodeAll;
                                    }
                                    // The first batch has ended, so decoding switches to the
                                    // second packed string. Its first chunk length is 0x16, which
                                    // is 22, and offset is reset to -1. The code after the switch
                                    // then applies the second batch's settings.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0016';
                                    offset = -1;
                                    break;
                            }
                            // This is reached when the second batch starts and after each
                            // non-final chunk of it. Seed 111 applies to every chunk of that
                            // batch, and offset++ skips the length character. Setting batch to 0
                            // routes the next completion into case 0. The break leaves only the
                            // innermost loop, so the middle loop picks up the new chunk with
                            // currentBatch refreshed.
                            seed = 111;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            batch = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixSeed = seedCopy;
                    char[] target = buffer;
                    int position = charIndex;
                    while (true) {
                        char[] targetCopy = target;
                        int slot = position;
                        int seedValue = mixSeed;
                        char original = target[position];
                        int mask;
                        // The per-character mask cycles through seven constants, chosen by the
                        // character's index modulo 7. Characters 0, 7 and 14 of a chunk therefore
                        // share one mask, and the index restarts at 0 for each chunk.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 108;
                                break;
                            case 1:
                                mask = 11;
                                break;
                            case 2:
                                mask = 98;
                                break;
                            case 3:
                                mask = 54;
                                break;
                            case 4:
                                mask = 51;
                                break;
                            case 5:
                                mask = 4;
                                break;
                            default:
                                mask = 35;
                                break;
                        }
                        // Each character is XORed with seed ^ mask. In the first batch, index 0
                        // gives 26 ^ 108 = 118 and index 1 gives 26 ^ 11 = 17. In the second
                        // batch, index 0 gives 111 ^ 108 = 3. XOR is its own inverse, so the same
                        // pair applied twice restores a character.
                        targetCopy[slot] = (char) (original ^ (seedValue ^ mask));
                        charIndex++;
                        // seedCopy only ever holds 26 or 111 here, both nonzero. The loop
                        // therefore exits after one character and hands the done-check back to the
                        // loop above. The three reassignments below would run only with a zero
                        // seed.
                        if (seedCopy != 0) {
                            pending = 1;
                            break;
                        }
                        mixSeed = seedCopy;
                        target = buffer;
                        position = seedCopy;
                    }
                }
            }
        }
    }

    /**
     * Builds the combined key from the three parts and passes the base class the server settings
     * read with one derived key, a second derived key and the flags. It then runs three reflective
     * steps in a fixed order. First it reads a value from source with countKey and parses it
     * statically into retryCount. Next it fetches a Session from source into session. Finally it
     * calls a static method with the current AgreementSettings value and agreementKey, ignoring
     * the result. An exception at any step stops construction and is rethrown unchanged.
     */
    public TicketClient(@NotNull ApplicationInfoSource source, int keyHigh, short keyMid, int keyLow, RuntimeFlags flags) {
        // packKey is called inline twice because the call to super must come first and cannot use
        // locals. Each use XORs a different constant, so the base class receives two distinct keys
        // derived from the same three parts.
        super(source, source.getServerSettings(packKey(keyHigh, keyMid, keyLow) ^ 0x1ec44c351e9aL),
                packKey(keyHigh, keyMid, keyLow) ^ 0x52eb23a352f2L, flags);
        long key = packKey(keyHigh, keyMid, keyLow);
        long countKey = key ^ 0x237886f156bdL;
        long parseKey = key ^ 0x41d90859a359L;
        // This split reverses packKey. For parseKey 0x12_3456_789A, the high part is 0x12 (bits 32
        // and up), the mid part is 0x3456 (bits 16 to 31) and the low part is 0x789A (bits 0 to
        // 15). The same three-way split recurs throughout the class for every key passed as int,
        // short, int.
        int parseHigh = (int) (parseKey >>> 32);
        int parseMid = (int) (parseKey << 32 >>> 48);
        int parseLow = (int) (parseKey << 48 >>> 48);
        long sessionKey = key ^ 0x60c370217f57L;
        long agreementKey = key ^ 0x361fe80ea77eL;
        try {
            Object[] countArgs = Members.args(countKey);
            // Each Method is obtained from Members.method with an id and the instance key, then
            // invoked with the array built by Members.args. The InvocationTargetException catch
            // around each invoke throws the target's own exception. Callers therefore see exactly
            // what the called method threw.
            Method countMethod = Members.method(-6319035675922700137L, key);
            Object countSource;
            try {
                countSource = countMethod.invoke(source, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] parseArgs = Members.args(parseHigh, (short) parseMid, parseLow, countSource);
            Method parseMethod = Members.method(-6315409615345092771L, key);
            int count;
            try {
                // The parse is a static call, invoked on null, and its Integer result is unboxed
                // straight into an int. The raw value from the first call is passed last, after
                // the three parts of parseKey.
                count = (Integer) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            retryCount = count;
            Object[] sessionArgs = Members.args(sessionKey);
            Method sessionMethod = Members.method(-6315186375505205366L, key);
            Session currentSession;
            try {
                currentSession = (Session) sessionMethod.invoke(source, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            session = currentSession;
            // The agreement value is cast to String and passed with agreementKey to a static
            // method whose result is discarded. The return inside the try ends construction here,
            // so nothing after this call runs on success.
            Object[] agreementArgs = Members.args((String) AgreementSettings.getInstance().getValue(), agreementKey);
            Method agreementMethod = Members.method(-5876544383394280929L, key);
            try {
                agreementMethod.invoke(null, agreementArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            // rethrow$ always throws, so this throw never completes on its own. Writing it lets
            // Java's flow rules see the catch block as ending abruptly and accept the final field
            // assignments above.
            throw rethrow$(undeclared$);
        }
    }

    // Combines the three key parts into one 48-bit key.
    private static long packKey(int keyHigh, short keyMid, int keyLow) {
        // Worked example: keyHigh 0x12, keyMid 0x3456 and keyLow 0x789A give 0x12_3456_789A. A
        // negative keyMid such as (short) -1 contributes only 0xFFFF in bits 16 to 31, because the
        // shift left by 48 drops the sign-extended upper bits. keyLow keeps only its low 16 bits,
        // so 0x1_0005 contributes 5.
        return (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    }

    @Override
    protected String getRequestUrl(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] urlArgs = Members.args(key ^ 0x4090e631cb90L);
            Method urlMethod = Members.method(5055004739503734124L, key);
            try {
                return (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks up a name through a static reflective call, passing a source obtained from this. The
     * answer depends on the flag, the key's sign and nulls. With the flag zero and a non-negative
     * key, a non-null first answer is returned at once. A null answer triggers a static fallback
     * lookup, and if that is null too, a second name lookup fed from a session object. With the
     * flag nonzero, the first answer is returned unchanged, even when null.
     */
    public String getTicketName(long key) {
        try {
            long nameKey = key ^ 0x71c77f057670L;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMid = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long fallbackKey = key ^ 0x1efb89cfc366L;
            long sessionKey = key ^ 0x702b3e1c0c69L;
            // The flag from RuntimeFlags.primaryFlag() is copied into state and later into
            // resultState. A nonzero value ends the method with the first lookup's result before
            // any fallback is tried.
            int flag = RuntimeFlags.primaryFlag();
            Object[] sourceArgs = Members.noArgs();
            Method sourceMethod = Members.method(-7805151222430262816L, key);
            Object source;
            try {
                // The source comes from a no-argument method invoked on this. It is placed third
                // in the name arguments, in the order high, mid, source, low, and the same order
                // is reused for the retry at the end of the method.
                source = sourceMethod.invoke(this, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = Members.args(nameHigh, (short) nameMid, source, nameLow);
            Method nameMethod = Members.method(-7651662396477162616L, key);
            String name;
            int state;
            try {
                name = (String) nameMethod.invoke(null, nameArgs);
                state = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String result;
            int resultState;
            IllegalArgumentException failure;
            // The labelled blocks give three exits. resolved jumps straight to the final checks,
            // flagged skips the fallback, and missing runs the fallback. Trace with flag 0 and key
            // 5: a null name breaks missing, and the fallback result is returned if non-null.
            // Otherwise the session-based retry decides the answer.
            resolved: {
                flagged: {
                    missing: {
                        IllegalArgumentException pending;
                        try {
                            result = name;
                            resultState = state;
                            // A negative key skips both the flag test and the fallback. It goes
                            // directly to the final checks with resultState equal to state, so for
                            // a negative key a null name leads straight to the session-based
                            // retry.
                            if (key < 0L) {
                                break resolved;
                            }
                            if (resultState != 0) {
                                break flagged;
                            }
                            if (result == null) {
                                break missing;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                pending = rethrown;
                                throw passThrough(pending);
                            }
                        }
                        try {
                            return name;
                        } catch (IllegalArgumentException caught) {
                            pending = caught;
                        }
                        throw passThrough(pending);
                    }
                    // The fallback runs only when the flag is zero, the key is non-negative and
                    // the first lookup gave null. Its answer replaces both name and result, so the
                    // returns below yield the fallback value.
                    Object[] fallbackArgs = Members.args(fallbackKey);
                    Method fallbackMethod = Members.method(-7925489029793157135L, key);
                    try {
                        name = (String) fallbackMethod.invoke(null, fallbackArgs);
                        result = name;
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
                try {
                    resultState = state;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                    throw passThrough(failure);
                }
            }
            // Every path that reaches this point has result equal to name, so returning name when
            // result is non-null returns the same value. A nonzero resultState returns result even
            // when it is null.
            try {
                if (resultState != 0) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException caught) {
                failure = caught;
                throw passThrough(failure);
            }
            // This is the last resort, reached when the flag is zero and every earlier answer was
            // null. A field of this supplies an object, and a method on it called with sessionKey
            // gives a new source. The name method with the same id is then called again, and its
            // answer is returned even if null.
            Object sessionHolder = Members.field(-7659499349887824263L, key).get(this);
            Object[] sessionArgs = Members.args(sessionKey);
            Method sessionMethod = Members.method(-7660043097501438878L, key);
            Object sessionSource;
            try {
                sessionSource = sessionMethod.invoke(sessionHolder, sessionArgs);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
            Object[] retryArgs = Members.args(nameHigh, (short) nameMid, sessionSource, nameLow);
            Method retryMethod = Members.method(-7651662396477162616L, key);
            try {
                result = (String) retryMethod.invoke(null, retryArgs);
                return result;
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void refreshTicket(long key) {
        try {
            long storedKey = key ^ 0x76affca4cf73L;
            long loadKey = key ^ 0x25eacf616b11L;
            long sessionKey = key ^ 0x187f4b77007cL;
            long enabledKey = key ^ 0x3765ac2ab0edL;
            long validKey = key ^ 0x3fb2f711236fL;
            int validHigh = (int) (validKey >>> 32);
            int validMid = (int) (validKey << 32 >>> 48);
            int validLow = (int) (validKey << 48 >>> 48);
            long copyKey = key ^ 0x5b9daf656985L;
            int copyHigh = (int) (copyKey >>> 32);
            int copyMid = (int) (copyKey << 32 >>> 48);
            int copyLow = (int) (copyKey << 48 >>> 48);
            long mergeKey = key ^ 0x68d00b62aa2aL;
            long applyKey = key ^ 0x64f444f5ead8L;
            int flag = RuntimeFlags.primaryFlag();
            // Two static calls produce the marker. The first reads a stored value with storedKey,
            // and the second turns that value plus loadKey into a CommercialPluginMarker, which
            // may be null.
            Object[] storedArgs = Members.args(storedKey);
            Method storedMethod = Members.method(-7055335339891137564L, key);
            Object stored;
            try {
                stored = storedMethod.invoke(null, storedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] loadArgs = Members.args(loadKey, stored);
            Method loadMethod = Members.method(-7012122353218365446L, key);
            CommercialPluginMarker marker;
            int state;
            try {
                marker = (CommercialPluginMarker) loadMethod.invoke(null, loadArgs);
                state = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CommercialPluginMarker current;
            // With state nonzero the loaded marker is used as it is, and a null one ends the
            // method at the check below. With state zero and nothing loaded, a second source is
            // tried: a method called with sessionKey on an object held in a field of this.
            loaded: {
                fromSession: {
                    try {
                        if (false) {
                            throw (AboutException) null;
                        }
                        current = marker;
                        if (state != 0) {
                            break loaded;
                        }
                        if (current != null) {
                            break fromSession;
                        }
                    } catch (AboutException caught) {
                        throw passThrough(caught);
                    }
                    Object sessionHolder = Members.field(-7375042721293876628L, key).get(this);
                    Object[] sessionArgs = Members.args(sessionKey);
                    Method sessionMethod = Members.method(-7374812377728589705L, key);
                    try {
                        marker = (CommercialPluginMarker) sessionMethod.invoke(sessionHolder, sessionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                current = marker;
            }
            // No marker from either source means there is nothing to refresh, so the method
            // returns without applying anything and without consulting the enabled check.
            if (current == null) {
                return;
            }
            Object[] enabledArgs = Members.args(enabledKey);
            Method enabledMethod = Members.method(-7204639917027695458L, key);
            boolean enabled;
            try {
                // The Boolean result is unboxed. When it is false, validation, copy and merge are
                // all skipped, and the loaded marker is applied unchanged by the final block.
                enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AboutException failure;
            if (enabled) {
                try {
                    CommercialPluginMarker updated;
                    merged: {
                        Object target;
                        build: {
                            AboutException pending;
                            rethrow: {
                                try {
                                    target = this;
                                    int validState = state;
                                    // The validator depends on key and state. With key positive
                                    // and state zero, the validator is an object held in a field
                                    // of this and the high part is validHigh. With key positive
                                    // and state nonzero, validation is skipped and this merges.
                                    // With key zero or negative, this validates, using state as
                                    // the high part.
                                    if (key > 0L) {
                                        if (validState != 0) {
                                            break build;
                                        }
                                        try {
                                            if (false) {
                                                throw (AboutException) null;
                                            }
                                            target = Members.field(-6952736762797289300L, key).get(target);
                                            validState = validHigh;
                                        } catch (AboutException caught) {
                                            pending = caught;
                                            break rethrow;
                                        }
                                    }
                                    try {
                                        Object[] validArgs = Members.args(validState, (short) validMid, validLow);
                                        Method validMethod = Members.method(-7200878224346029487L, key);
                                        Object validator = target;
                                        boolean valid;
                                        try {
                                            valid = (Boolean) validMethod.invoke(validator, validArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // A marker that validates is applied as it is. A failing
                                        // one goes to copy and merge with this as the merger,
                                        // because target is reset to this before the break.
                                        if (valid) {
                                            updated = marker;
                                            break merged;
                                        }
                                        target = this;
                                        break build;
                                    } catch (AboutException caught) {
                                        pending = caught;
                                    }
                                } catch (AboutException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (AboutException rethrown) {
                                        pending = rethrown;
                                    }
                                }
                            }
                            throw passThrough(pending);
                        }
                        // The merge works on a copy of the marker, made by a method on the marker
                        // using the copy parts, never on the original. The result of
                        // target.merge(mergeKey, copy, null) is what gets applied.
                        CommercialPluginMarker source = marker;
                        Object[] copyArgs = Members.args(copyHigh, (short) copyMid, copyLow);
                        Method copyMethod = Members.method(-6952062203316464022L, key);
                        Object copy;
                        try {
                            copy = copyMethod.invoke(source, copyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mergeArgs = Members.args(mergeKey, copy, null);
                        Method mergeMethod = Members.method(-6937398251102385368L, key);
                        Object merger = target;
                        try {
                            updated = (CommercialPluginMarker) mergeMethod.invoke(merger, mergeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The marker is applied through a method on this with applyKey. Returning here
                    // means the fallback apply further down is not reached on this path.
                    Object[] applyArgs = Members.args(applyKey, updated);
                    Method applyMethod = Members.method(-7188663113318500997L, key);
                    try {
                        applyMethod.invoke(this, applyArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (AboutException caught) {
                    try {
                        Object[] applyArgs = Members.args(applyKey, marker);
                        Method applyMethod = Members.method(-7188663113318500997L, key);
                        try {
                            applyMethod.invoke(this, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (key < 0L || state == 0) {
                            return;
                        }
                    } catch (AboutException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
            }
            // This is reached when the enabled check returned false, or from the handler above
            // with a non-negative key and nonzero state. An AboutException here is rethrown
            // unchanged through passThrough.
            try {
                Object[] applyArgs = Members.args(applyKey, marker);
                Method applyMethod = Members.method(-7188663113318500997L, key);
                try {
                    applyMethod.invoke(this, applyArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (AboutException caught) {
                failure = caught;
            }
            throw passThrough(failure);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void logTicketState(long key) {
        try {
            long nameKey = key ^ 0x73f9c080c2cdL;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMid = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            long detailKey = key ^ 0x734b1afafeb4L;
            int detailHigh = (int) (detailKey >>> 32);
            int detailMid = (int) (detailKey << 32 >>> 48);
            int detailLow = (int) (detailKey << 48 >>> 48);
            long reportKey = key ^ 0x2d34e77b8bdbL;
            long resetKey = key ^ 0x3cb25d24ba83L;
            int resetHigh = (int) (resetKey >>> 32);
            int resetMid = (int) (resetKey << 32 >>> 48);
            int resetLow = (int) (resetKey << 48 >>> 48);
            long clearKey = key ^ 0x4c902b104190L;
            long notifyKey = key ^ 0x7d7aee0d2f2bL;
            int notifyHigh = (int) (notifyKey >>> 32);
            int notifyMid = (int) (notifyKey << 32 >>> 48);
            int notifyLow = (int) (notifyKey << 48 >>> 48);
            long listenerKey = key ^ 0x6d8a3aede18dL;
            long publishKey = key ^ 0x2de16017514dL;
            Object[] markerArgs = Members.noArgs();
            Method markerMethod = Members.method(3815613628423880381L, key);
            CommercialPluginMarker marker;
            try {
                // The marker comes from a no-argument method on this, and may be null.
                marker = (CommercialPluginMarker) markerMethod.invoke(this, markerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CommercialPluginMarker current = marker;
            int flag = RuntimeFlags.primaryFlag();
            String name = null;
            String detail = null;
            int state = flag;
            // With key positive, state zero and no marker, name and detail both stay null and the
            // two reads are skipped. Otherwise the name is read with nameHigh as the high part
            // when key is positive, or with state when it is not. The detail is always read from
            // current.
            described: {
                CommercialPluginMarker target;
                int nameState;
                try {
                    target = current;
                    nameState = state;
                    if (key > 0L) {
                        if (nameState == 0) {
                            if (target == null) {
                                break described;
                            }
                            target = current;
                        }
                        nameState = nameHigh;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] nameArgs = Members.args(nameState, (short) nameMid, nameLow);
                Method nameMethod = Members.method(3804829365154528546L, key);
                CommercialPluginMarker named = target;
                String value;
                try {
                    value = (String) nameMethod.invoke(named, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                name = value;
                Object[] detailArgs = Members.args(detailHigh, (short) detailMid, detailLow);
                Method detailMethod = Members.method(3804730300483230331L, key);
                try {
                    detail = (String) detailMethod.invoke(current, detailArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            reported: {
                IllegalArgumentException failure;
                try {
                    // Report, reset and clear run in this order whether or not a name was found.
                    // Report receives the name, reportKey and the detail, any of which may be
                    // null. Clear receives clearKey and null.
                    Object[] reportArgs = Members.args(name, reportKey, detail);
                    Method reportMethod = Members.method(3644043671511401670L, key);
                    try {
                        reportMethod.invoke(this, reportArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    Object[] resetArgs = Members.args(resetHigh, (short) resetMid, resetLow);
                    Method resetMethod = Members.method(3803369536761349270L, key);
                    try {
                        resetMethod.invoke(this, resetArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    Object[] clearArgs = Members.args(clearKey, null);
                    Method clearMethod = Members.method(3995982151003135539L, key);
                    try {
                        clearMethod.invoke(this, clearArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    // With state nonzero the notifier is skipped and the flow goes straight to
                    // publishing. With state zero, a null name returns here. A non-null name runs
                    // the notifier and then publishes.
                    if (state != 0) {
                        break reported;
                    }
                    if (name == null) {
                        return;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    // The notifier is an object held in a field of this and is invoked with the
                    // split notify parts. The break after it continues to the publish step rather
                    // than returning.
                    Object notifier = Members.field(3670079500388362532L, key).get(this);
                    Object[] notifyArgs = Members.args(notifyHigh, (short) notifyMid, notifyLow);
                    Method notifyMethod = Members.method(3801528416730577119L, key);
                    try {
                        notifyMethod.invoke(notifier, notifyArgs);
                        break reported;
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw passThrough(failure);
            }
            // The listener is fetched with listenerKey from an object held in a field of this,
            // then receives publishKey and the name. With state nonzero the published name can be
            // null.
            Object listenerHolder = Members.field(3804066845759028196L, key).get(this);
            Object[] listenerArgs = Members.args(listenerKey);
            Method listenerMethod = Members.method(3994691885598670682L, key);
            Object listener;
            try {
                listener = listenerMethod.invoke(listenerHolder, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] publishArgs = Members.args(publishKey, name);
            Method publishMethod = Members.method(3644192053314489368L, key);
            try {
                publishMethod.invoke(listener, publishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void registerListener(long key, ConsentState consentState) throws ConnectionException2 {
        try {
            long registerKey = key ^ 0x2cc94dade924L;
            Object registry = Members.field(546766748272778332L, key).get(this);
            Object[] registerArgs = Members.args(registerKey, consentState);
            Method registerMethod = Members.method(125633669365434415L, key);
            try {
                registerMethod.invoke(registry, registerArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    protected TicketResult handleResponse(CommercialPluginMarker marker, long key) {
        try {
            long urlKey = key ^ 0x151b55f339f7L;
            int urlHigh = (int) (urlKey >>> 32);
            int urlMid = (int) (urlKey << 32 >>> 48);
            int urlLow = (int) (urlKey << 48 >>> 48);
            long checkKey = key ^ 0x798ca5ebb7d2L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long activeKey = key ^ 0x790d9a0cd1a6L;
            int activeHigh = (int) (activeKey >>> 32);
            int activeMid = (int) (activeKey << 32 >>> 48);
            int activeLow = (int) (activeKey << 48 >>> 48);
            long callbackKey = key ^ 0x6614253e0c02L;
            long clientKey = key ^ 0xb68af9e1ab7L;
            long prolongKey = key ^ 0x3a1b4eb84268L;
            long titleKey = key ^ 0x5673aa44bc26L;
            int titleHigh = (int) (titleKey >>> 32);
            int titleMid = (int) (titleKey << 32 >>> 48);
            int titleLow = (int) (titleKey << 48 >>> 48);
            long notifyKey = key ^ 0x84ed41f0b90L;
            long updateKey = key ^ 0x5cdff7d00aa3L;
            int updateHigh = (int) (updateKey >>> 32);
            int updateMid = (int) (updateKey << 32 >>> 48);
            int updateLow = (int) (updateKey << 48 >>> 48);
            long nameKey = key ^ 0x15a98f89058eL;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMid = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            // Unlike most methods here, this one reads RuntimeFlags.secondaryFlag(). The value,
            // copied to state, decides whether the response code is examined at all and whether a
            // null message is blanked.
            int flag = RuntimeFlags.secondaryFlag();
            Object[] urlArgs = Members.args(urlHigh, (short) urlMid, urlLow);
            Method urlMethod = Members.method(-3461263959293606376L, key);
            String serverUrl;
            int state;
            try {
                // The URL is read from the marker with the split url parts. It is then passed to a
                // static check with the check parts. If that check throws a CertSource or
                // ProlongFailedException, the method returns the failed result. Any other
                // exception is handled by the logging catch at the end.
                serverUrl = (String) urlMethod.invoke(marker, urlArgs);
                state = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            TicketResult inactiveResult;
            inactive: {
                TicketResult retryResult;
                retryLater: {
                    TicketResult codeResult;
                    coded: {
                        TicketResult prolongedResult;
                        try {
                            Object[] checkArgs = Members.args(serverUrl, checkHigh, (short) checkMid, checkLow);
                            Method checkMethod = Members.method(-3462596614870244971L, key);
                            try {
                                checkMethod.invoke(null, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] activeArgs = Members.args(activeHigh, (short) activeMid, activeLow);
                            Method activeMethod = Members.method(-3711556116374885538L, key);
                            boolean active;
                            try {
                                active = (Boolean) activeMethod.invoke(marker, activeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // An inactive marker returns the inactive result without contacting
                            // the server. The same static field is reused later for a response
                            // code that matches neither known constant.
                            if (!active) {
                                inactiveResult = (TicketResult) Members.field(-3574629625165938659L, key).get(null);
                                break inactive;
                            }
                            Object[] checkerArgs = Members.noArgs();
                            Method checkerMethod = Members.method(-3903627155324976843L, key);
                            ResponseChecker checker;
                            try {
                                checker = (ResponseChecker) checkerMethod.invoke(null, checkerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ResponseChecker responseChecker = checker;
                            // The callback receives this, the URL, the marker and callbackKey.
                            // After the request, a boolean field of the callback is read to decide
                            // whether the checker is consulted about a retry. The callback is
                            // therefore both passed into the request and inspected afterwards.
                            ReleaseCallback callback = new ReleaseCallback(this, serverUrl, marker, callbackKey);
                            Object clientHolder = Members.field(-3463087490104213282L, key).get(this);
                            Object[] clientArgs = Members.args(clientKey);
                            Method clientMethod = Members.method(-3722900224485784480L, key);
                            Object client;
                            try {
                                client = clientMethod.invoke(clientHolder, clientArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] prolongArgs = Members.args(serverUrl, callback, responseChecker, prolongKey);
                            Method prolongMethod = Members.method(-3903503961692313717L, key);
                            Object prolongResult;
                            try {
                                // The client comes from an object held in a field of this, called
                                // with clientKey. prolong receives the URL, the callback, the
                                // checker and prolongKey, and its result is cast to
                                // ProlongTicketResponse.
                                prolongResult = prolongMethod.invoke(client, prolongArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ProlongTicketResponse response = (ProlongTicketResponse) prolongResult;
                            Object value;
                            InvocationTargetException invocationFailure;
                            messageRead: {
                                readMessage: {
                                    checkCode: {
                                        notRetried: {
                                            boolean retry;
                                            retryDecided: {
                                                CertSource outerFailure;
                                                rethrowOuter: {
                                                    CertSource middleFailure;
                                                    rethrowMiddle: {
                                                        CertSource innerFailure;
                                                        // With state zero the response code is not examined
                                                        // at all, and the message read, notification, update
                                                        // and save follow directly. With state nonzero the
                                                        // code is compared with a static constant. A match
                                                        // takes the same success path. A mismatch goes to
                                                        // the retry decision and then to a code-based
                                                        // result.
                                                        try {
                                                            value = response;
                                                            if (key <= 0L) {
                                                                break messageRead;
                                                            }
                                                            if (state == 0) {
                                                                break readMessage;
                                                            }
                                                            try {
                                                                if (((ProlongTicketResponse) value).getResponseCode()
                                                                        != (ResponseCode) Members.field(-3742553729490204209L, key)
                                                                        .get(null)) {
                                                                    try {
                                                                        retry = Members.field(-3903481571489328740L, key)
                                                                                .getBoolean(callback);
                                                                        if (state != 0) {
                                                                            try {
                                                                                // The checker is consulted only when the callback's
                                                                                // flag is set. It is called with the response and
                                                                                // null, and its answer becomes final. When the flag
                                                                                // is unset the retry decision is skipped and the
                                                                                // code-based result applies.
                                                                                if (retry) {
                                                                                    Object[] retryArgs = Members.args(response, null);
                                                                                    Method retryMethod = Members.method(-3738575010198537798L, key);
                                                                                    try {
                                                                                        retry = (Boolean) retryMethod.invoke(responseChecker, retryArgs);
                                                                                        break retryDecided;
                                                                                    } catch (InvocationTargetException caught) {
                                                                                        throw caught.getTargetException();
                                                                                    }
                                                                                }
                                                                                break notRetried;
                                                                            } catch (CertSource caught) {
                                                                                outerFailure = caught;
                                                                                break rethrowOuter;
                                                                            }
                                                                        }
                                                                        break retryDecided;
                                                                    } catch (CertSource caught) {
                                                                        middleFailure = caught;
                                                                        break rethrowMiddle;
                                                                    }
                                                                }
                                                                break checkCode;
                                                            } catch (CertSource caught) {
                                                                innerFailure = caught;
                                                            }
                                                        } catch (CertSource caught) {
                                                            try {
                                                                throw passThrough(caught);
                                                            } catch (CertSource rethrown) {
                                                                innerFailure = rethrown;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(innerFailure);
                                                        } catch (CertSource caught) {
                                                            middleFailure = caught;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(middleFailure);
                                                    } catch (CertSource caught) {
                                                        outerFailure = caught;
                                                    }
                                                }
                                                throw passThrough(outerFailure);
                                            }
                                            // A positive retry decision returns the retry result.
                                            // The same constant is used for the second known code
                                            // and for unexpected exceptions below, so callers get
                                            // one value for all three cases.
                                            if (retry) {
                                                retryResult = (TicketResult) Members.field(-3574540201605200753L, key).get(null);
                                                break retryLater;
                                            }
                                        }
                                        Object responseCode;
                                        codeResolved: {
                                            try {
                                                if (false) {
                                                    throw (CertSource) null;
                                                }
                                                // A code equal to a second static constant yields
                                                // the same result as a retry. Any other code yields
                                                // the same result as an inactive marker. Either way,
                                                // no notification is shown and nothing is saved.
                                                responseCode = response.getResponseCode();
                                                if (key < 0L) {
                                                    break codeResolved;
                                                }
                                                if (responseCode
                                                        == (ResponseCode) Members.field(-3467639553653282442L, key).get(null)) {
                                                    codeResult = (TicketResult) Members.field(-3574540201605200753L, key).get(null);
                                                    break coded;
                                                }
                                            } catch (CertSource caught) {
                                                throw passThrough(caught);
                                            }
                                            responseCode = Members.field(-3574629625165938659L, key).get(null);
                                        }
                                        codeResult = (TicketResult) responseCode;
                                        break coded;
                                    }
                                    // The response code matched the first constant, so the
                                    // response is treated as accepted and its message is read
                                    // next.
                                    value = response;
                                }
                                Object[] messageArgs = Members.noArgs();
                                Method messageMethod = Members.method(-3467396272371934314L, key);
                                Object source = value;
                                try {
                                    value = messageMethod.invoke(source, messageArgs);
                                } catch (InvocationTargetException caught) {
                                    invocationFailure = caught;
                                    throw invocationFailure.getTargetException();
                                }
                            }
                            String responseMessage;
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                responseMessage = (String) value;
                            } catch (InvocationTargetException caught) {
                                invocationFailure = caught;
                                throw invocationFailure.getTargetException();
                            }
                            String title;
                            String content;
                            try {
                                Object[] titleArgs = Members.args(titleHigh, (short) titleMid, titleLow, response);
                                Method titleMethod = Members.method(-3467282423253261494L, key);
                                try {
                                    // The title comes from a static call with the title parts and
                                    // the response. Content is the response message; with state
                                    // nonzero a null message becomes an empty string, while with
                                    // state zero it stays null.
                                    title = (String) titleMethod.invoke(null, titleArgs);
                                } catch (InvocationTargetException caught) {
                                    throw caught.getTargetException();
                                }
                                content = responseMessage;
                                if (state != 0) {
                                    content = content == null ? "" : responseMessage;
                                }
                            } catch (CertSource caught) {
                                throw passThrough(caught);
                            }
                            // The notification receives the title, notifyKey, the content and a
                            // one-element NotificationFlag array whose single flag is read from a
                            // static field.
                            Object[] notifyArgs = Members.args(title, notifyKey, content,
                                    new NotificationFlag[]{(NotificationFlag) Members.field(-3577636203755171337L, key)
                                    .get(null)});
                            Method notifyMethod = Members.method(-3460948968803150857L, key);
                            try {
                                notifyMethod.invoke(null, notifyArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] ticketArgs = Members.noArgs();
                            Method ticketMethod = Members.method(-3903410969516971763L, key);
                            Object ticketData;
                            try {
                                // The ticket data read from the response is written into the
                                // marker through an update call, with arguments in the order high,
                                // mid, data, low. Only then is the marker saved through a store
                                // fetched from an object held in a field, so the saved marker
                                // carries the new data.
                                ticketData = ticketMethod.invoke(response, ticketArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] updateArgs = Members.args(updateHigh, (short) updateMid, ticketData, updateLow);
                            Method updateMethod = Members.method(-3903304484413076267L, key);
                            try {
                                updateMethod.invoke(marker, updateArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object storeHolder = Members.field(-3463393280915931064L, key).get(this);
                            Object[] storeArgs = Members.noArgs();
                            Method storeMethod = Members.method(-3465602709811315178L, key);
                            Object store;
                            try {
                                store = storeMethod.invoke(storeHolder, storeArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] saveArgs = Members.args(marker);
                            Method saveMethod = Members.method(-3465582532022082435L, key);
                            try {
                                saveMethod.invoke(store, saveArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            // Every step succeeded, so the prolonged result is the value returned.
                            prolongedResult = (TicketResult) Members.field(-3574467409078228965L, key).get(null);
                        } catch (CertSource | ProlongFailedException e) {
                            TicketResult failedResult = (TicketResult) Members.field(-3574434517661661729L, key).get(null);
                            return failedResult;
                        } catch (Throwable e) {
                            StringBuilder builder = new StringBuilder();
                            StringBuilder prefix = builder.append(lookupString(-1240970760 - 5466, -1240970760 - 4130, (int) key));
                            Object[] nameArgs = Members.args(nameHigh, (short) nameMid, nameLow);
                            Method nameMethod = Members.method(-3461164823419281087L, key);
                            String markerName;
                            try {
                                markerName = (String) nameMethod.invoke(marker, nameArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            prefix.append(markerName).append(lookupString(-1240970760 - 5465, -1240970760 - 11594, (int) key)).append(serverUrl)
                                    .append(lookupString(-1240970760 - 5468, -1240970760 - 11811, (int) key));
                            builder.append(e.getClass().getName());
                            String message = e.getMessage();
                            logged: {
                                Object logTarget;
                                loggerReady: {
                                    messageAppended: {
                                        CertSource pending;
                                        try {
                                            if (false) {
                                                throw (CertSource) null;
                                            }
                                            // Logging happens only when the key is non-negative
                                            // and state is nonzero; otherwise the line is built
                                            // but never written. The exception message is appended
                                            // only when it is non-null, and the Logger comes from
                                            // a static field.
                                            if (key < 0L || state == 0) {
                                                break logged;
                                            }
                                            logTarget = message;
                                            if (key < 0L) {
                                                break loggerReady;
                                            }
                                            if (logTarget == null) {
                                                break messageAppended;
                                            }
                                        } catch (CertSource caught) {
                                            try {
                                                throw passThrough(caught);
                                            } catch (CertSource rethrown) {
                                                pending = rethrown;
                                                throw passThrough(pending);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (CertSource) null;
                                            }
                                            builder.append(lookupString(-1240970760 - 5467, 1240970760 + 6711, (int) key))
                                                    .append(message);
                                            break messageAppended;
                                        } catch (CertSource caught) {
                                            pending = caught;
                                        }
                                        throw passThrough(pending);
                                    }
                                    logTarget = Members.field(-3461922902929588924L, key).get(null);
                                }
                                ((Logger) logTarget).info(builder.toString());
                            }
                            TicketResult fallbackResult = (TicketResult) Members.field(-3574540201605200753L, key).get(null);
                            return fallbackResult;
                        }
                        return prolongedResult;
                    }
                    return codeResult;
                }
                return retryResult;
            }
            return inactiveResult;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected boolean releaseTicket(String serverUrl, long key, String ticketId) {
        try {
            long clientKey = key ^ 0x40bedd966a56L;
            long releaseKey = key ^ 0x71cd3cb03289L;
            int flag = RuntimeFlags.secondaryFlag();
            Throwable failure;
            failed: {
                rejected: {
                    Object value;
                    try {
                        value = serverUrl;
                        // Guard trace with flag 1 and key 7. A null serverUrl returns false.
                        // Otherwise value becomes ticketId, a null ticketId returns false, and an
                        // empty ticketId returns false at the isEmpty check further down.
                        if (flag != 0) {
                            if (value == null) {
                                break rejected;
                            }
                            value = ticketId;
                        }
                    } catch (Throwable caught) {
                        throw passThrough(caught);
                    }
                    Throwable pending;
                    rethrow: {
                        int checkState;
                        checked: {
                            try {
                                checkState = flag;
                                if (key <= 0L) {
                                    break checked;
                                }
                                if (checkState != 0) {
                                    if (value == null) {
                                        break rejected;
                                    }
                                    value = ticketId;
                                }
                            } catch (Throwable caught) {
                                throw passThrough(caught);
                            }
                            try {
                                checkState = flag;
                            } catch (Throwable caught) {
                                pending = caught;
                                break rethrow;
                            }
                        }
                        Throwable requestFailure;
                        requestFailed: {
                            request: {
                                try {
                                    if (checkState == 0) {
                                        break request;
                                    }
                                    try {
                                        if (((String) value).isEmpty()) {
                                            break rejected;
                                        }
                                    } catch (Throwable caught) {
                                        failure = caught;
                                        break failed;
                                    }
                                } catch (Throwable caught) {
                                    pending = caught;
                                    break rethrow;
                                }
                                try {
                                    Object clientHolder = Members.field(-4678695132546650049L, key).get(this);
                                    Object[] clientArgs = Members.args(clientKey);
                                    Method clientMethod = Members.method(-4849019803571719039L, key);
                                    Object client;
                                    try {
                                        client = clientMethod.invoke(clientHolder, clientArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                    // The sender runs with its own fixed key rather than the
                                    // method's key. On each call it reads a host value from this
                                    // and sends a static release request carrying the URL,
                                    // ticketId, the host and the map the client supplies.
                                    RequestSender sender = (map, retried) -> {
                                        long lambdaKey = 81534495892568L;
                                        long hostKey = lambdaKey ^ 0xbca7314d0b5L;
                                        int hostHigh = (int) (hostKey >>> 32);
                                        int hostMid = (int) (hostKey << 32 >>> 48);
                                        int hostLow = (int) (hostKey << 48 >>> 48);
                                        long requestKey = lambdaKey ^ 0x66a1580f8e1dL;
                                        Object[] hostArgs = Members.args(hostHigh, (short) hostMid, hostLow);
                                        Method hostMethod = Members.method(2773557000976638755L, lambdaKey);
                                        Object host;
                                        try {
                                            host = hostMethod.invoke(this, hostArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        Object[] requestArgs = Members.args(requestKey, serverUrl, ticketId, host, map);
                                        Method requestMethod = Members.method(2313287119967989132L, lambdaKey);
                                        try {
                                            return (ReleaseTicketResponse) requestMethod.invoke(null, requestArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                    };
                                    // A timeout object is built from the value 1000 by a static
                                    // call. The client's release method receives the URL, the
                                    // sender, that timeout and releaseKey, and returns the
                                    // response.
                                    Object[] timeoutArgs = Members.args(1000L);
                                    Method timeoutMethod = Members.method(-5095420470838331879L, key);
                                    Object timeout;
                                    try {
                                        timeout = timeoutMethod.invoke(null, timeoutArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                    Object[] releaseArgs = Members.args(serverUrl, sender, timeout, releaseKey);
                                    Method releaseMethod = Members.method(-5101808709370669206L, key);
                                    try {
                                        value = (Object) releaseMethod.invoke(client, releaseArgs);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                } catch (Throwable caught) {
                                    requestFailure = caught;
                                    break requestFailed;
                                }
                            }
                            try {
                                ReleaseTicketResponse response = (ReleaseTicketResponse) value;
                                // The comparison is by reference against the ResponseCode constant
                                // read from a static field. Any other code returns false without
                                // logging.
                                try {
                                    return response.getResponseCode()
                                            == (ResponseCode) Members.field(-4832770455567582930L, key).get(null);
                                } catch (Throwable caught) {
                                    throw passThrough(caught);
                                }
                            } catch (Throwable caught) {
                                requestFailure = caught;
                            }
                        }
                        // This is reached when the client, the sender setup, the release call, the
                        // cast or the comparison threw. The info line joins three looked-up
                        // fragments with the ticket id, the URL and the exception message.
                        Logger logger = (Logger) Members.field(-4677678017904915035L, key).get(null);
                        String message = requestFailure.getMessage();
                        logger.info(lookupString(-1006617600 - -2171, 1006617600 + 915, (int) key) + ticketId
                                + lookupString(-1006617600 - -2170, 1006617600 - 5585, (int) key) + serverUrl
                                + lookupString(-1006617600 - -2172, 1006617600 - 8994, (int) key) + message);
                        return false;
                    }
                    try {
                        throw passThrough(pending);
                    } catch (Throwable caught) {
                        failure = caught;
                        break failed;
                    }
                }
                try {
                    return false;
                } catch (Throwable caught) {
                    failure = caught;
                }
            }
            // An exception from the argument guards is rethrown unchanged here, through
            // passThrough and then rethrow$.
            throw passThrough(failure);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns true when a ping to serverUrl comes back with the expected response code. The URL
     * check, the client lookup, the timeout and the ping run in that order, and any exception from
     * them, or from the code comparison, makes the method return false. The inner catch rethrows
     * through passThrough, so the outer catch sees the original exception and turns it into false.
     */
    public boolean pingTicket(String serverUrl, long key) {
        long checkKey = key ^ 0x3ecbc6c4b0f3L;
        int checkHigh = (int) (checkKey >>> 32);
        int checkMid = (int) (checkKey << 32 >>> 48);
        int checkLow = (int) (checkKey << 48 >>> 48);
        long clientKey = key ^ 0x4c2fccb11d96L;
        long pingKey = key ^ 0x7d5c2d974549L;
        try {
            try {
                Object[] checkArgs = Members.args(serverUrl, checkHigh, (short) checkMid, checkLow);
                Method checkMethod = Members.method(-3975792272898824524L, key);
                try {
                    checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object clientHolder = Members.field(-3976147399250655233L, key).get(this);
                Object[] clientArgs = Members.args(clientKey);
                Method clientMethod = Members.method(-3786156474348960959L, key);
                Object client;
                try {
                    client = clientMethod.invoke(clientHolder, clientArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The ping sender also uses its own fixed key. Its request takes the URL, the host
                // value read from this, requestKey and the map, and carries no ticket id.
                RequestSender sender = (map, retried) -> {
                    long lambdaKey = 66509508848558L;
                    long hostKey = lambdaKey ^ 0x7d90ba18df43L;
                    int hostHigh = (int) (hostKey >>> 32);
                    int hostMid = (int) (hostKey << 32 >>> 48);
                    int hostLow = (int) (hostKey << 48 >>> 48);
                    long requestKey = lambdaKey ^ 0x50448f5c665fL;
                    Object[] hostArgs = Members.args(hostHigh, (short) hostMid, hostLow);
                    Method hostMethod = Members.method(2993716447820033237L, lambdaKey);
                    Object host;
                    try {
                        host = hostMethod.invoke(this, hostArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Object[] requestArgs = Members.args(serverUrl, host, requestKey, map);
                    Method requestMethod = Members.method(3454251346011724107L, lambdaKey);
                    try {
                        return (PingResponse) requestMethod.invoke(null, requestArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                };
                Object[] timeoutArgs = Members.args(1000L);
                Method timeoutMethod = Members.method(-3564209306594573863L, key);
                Object timeout;
                try {
                    timeout = timeoutMethod.invoke(null, timeoutArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] pingArgs = Members.args(serverUrl, sender, timeout, pingKey);
                Method pingMethod = Members.method(-3534568610165890902L, key);
                Object pingResult;
                try {
                    pingResult = pingMethod.invoke(client, pingArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The result is true only when the PingResponse code is the same constant object
                // read from a static field.
                return ((PingResponse) pingResult).getResponseCode() == (ResponseCode) Members.field(-3805963411661828370L, key).get(null);
            } catch (Throwable e) {
                throw passThrough(e);
            }
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    @NotNull
    protected CommercialPluginMarker obtainTicket(long key, String serverUrl, Consumer consumer) throws LicenseInvalidState, LicenseError, TicketFailureException, LicenseExpiredState {
        try {
            long checkKey = key ^ 0x1f9106c7587dL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long clientKey = key ^ 0x6d750cb2f518L;
            long obtainKey = key ^ 0x5c06ed94adc7L;
            long titleKey = key ^ 0x306e09685389L;
            int titleHigh = (int) (titleKey >>> 32);
            int titleMid = (int) (titleKey << 32 >>> 48);
            int titleLow = (int) (titleKey << 48 >>> 48);
            long notifyKey = key ^ 0x6e537733e43fL;
            long createKey = key ^ 0xe2ca8cdaa0L;
            long primaryDetailKey = key ^ 0x4f0e07195bf2L;
            long secondaryDetailKey = key ^ 0x274200c63f30L;
            long extraDetailKey = key ^ 0x6b20f6f59441L;
            long validateKey = key ^ 0x5a7f66edd547L;
            long problemKey = key ^ 0x315a0066584aL;
            long reasonKey = key ^ 0x603a4bcbc6aeL;
            int reasonHigh = (int) (reasonKey >>> 32);
            int reasonMid = (int) (reasonKey << 32 >>> 48);
            int reasonLow = (int) (reasonKey << 48 >>> 48);
            long errorFlagKey = key ^ 0xea396402a54L;
            long serverKey = key ^ 0x7dde6bb817b9L;
            int serverHigh = (int) (serverKey >>> 32);
            int serverMid = (int) (serverKey << 32 >>> 48);
            int serverLow = (int) (serverKey << 48 >>> 48);
            long storeKey = key ^ 0x625f461508feL;
            long describeKey = key ^ 0x492eb1a15371L;
            long formatKey = key ^ 0x3dd5f13a39deL;
            // The value of RuntimeFlags.primaryFlag() steers several branches below. Only when it
            // is zero can an accepted response reach the marker-building path; with it nonzero,
            // every response ends in one of the rejection exceptions.
            int flag = RuntimeFlags.primaryFlag();
            CommercialPluginMarker marker;
            obtained: {
                try {
                    // The URL check runs before any request. Exceptions it throws are mapped by
                    // the catch clauses at the end; for example, an IOException becomes a
                    // TicketFailureException that names the URL.
                    Object[] checkArgs = Members.args(serverUrl, checkHigh, (short) checkMid, checkLow);
                    Method checkMethod = Members.method(2332025287977242170L, key);
                    try {
                        checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object clientHolder = Members.field(2332796828184063857L, key).get(this);
                    Object[] clientArgs = Members.args(clientKey);
                    Method clientMethod = Members.method(2592665898181553103L, key);
                    Object client;
                    try {
                        client = clientMethod.invoke(clientHolder, clientArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The sender reads a host value and a build number from this, plus an int
                    // field of this. It passes them with the URL, requestKey, false and the map to
                    // a static request. withHeaders is true exactly when the map was non-null, and
                    // FloatingResult pairs that fact with the response for the caller.
                    Object[] obtainArgs = Members.args(serverUrl, (RequestSender<FloatingResult>) (map, retried) -> {
                        long lambdaKey = 10948327197412L;
                        long hostKey = lambdaKey ^ 0x4818d299be09L;
                        int hostHigh = (int) (hostKey >>> 32);
                        int hostMid = (int) (hostKey << 32 >>> 48);
                        int hostLow = (int) (hostKey << 48 >>> 48);
                        long buildKey = lambdaKey ^ 0x6893e8faf167L;
                        long requestKey = lambdaKey ^ 0x34a073fa6fbdL;
                        ObtainTicketResponse ticketResponse;
                        boolean withHeaders;
                        try {
                            Object[] hostArgs = Members.args(hostHigh, (short) hostMid, hostLow);
                            Method hostMethod = Members.method(5242722916370468255L, lambdaKey);
                            Object host;
                            try {
                                host = hostMethod.invoke(this, hostArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] buildArgs = Members.args(buildKey);
                            Method buildMethod = Members.method(5666961679151879773L, lambdaKey);
                            int build;
                            try {
                                build = (Integer) buildMethod.invoke(this, buildArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object[] requestArgs = Members.args(serverUrl, host, build, Members.field(5667036088316170356L, lambdaKey).getInt(this), requestKey,
                                    false, map);
                            Method requestMethod = Members.method(5667084324601525467L, lambdaKey);
                            try {
                                ticketResponse = (ObtainTicketResponse) requestMethod.invoke(null, requestArgs);
                                withHeaders = map != null;
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (Throwable failure) {
                            throw passThrough(failure);
                        }
                        return new FloatingResult<>(ticketResponse, withHeaders);
                    }, (ResponseChecker<FloatingResult>) (result, error) -> {
                        try {
                            long lambdaKey = 67892554257931L;
                            int lambdaFlag = RuntimeFlags.secondaryFlag();
                            ResponseChecker checker;
                            AbstractFloatingResponse floatingResponse;
                            extracted: {
                                Object value;
                                unwrapped: {
                                    IllegalArgumentException pending;
                                    try {
                                        Object[] checkerArgs = Members.noArgs();
                                        Method checkerMethod = Members.method(5922375226350033622L, lambdaKey);
                                        try {
                                            checker = (ResponseChecker) checkerMethod.invoke(null, checkerArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        value = result;
                                        if (lambdaFlag == 0) {
                                            break unwrapped;
                                        }
                                        if (value == null) {
                                            floatingResponse = null;
                                            break extracted;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            pending = rethrown;
                                            throw passThrough(pending);
                                        }
                                    }
                                    try {
                                        value = (Object) Members.field(6314167398742794503L, lambdaKey).get(result);
                                        break unwrapped;
                                    } catch (IllegalArgumentException caught) {
                                        pending = caught;
                                    }
                                    throw passThrough(pending);
                                }
                                floatingResponse = (AbstractFloatingResponse) value;
                            }
                            Object[] verdictArgs = Members.args(floatingResponse, error);
                            Method verdictMethod = Members.method(6340768096727671385L, lambdaKey);
                            try {
                                return (Boolean) verdictMethod.invoke(checker, verdictArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }, obtainKey);
                    Method obtainMethod = Members.method(2773251766061565988L, key);
                    Object obtainResult;
                    try {
                        obtainResult = obtainMethod.invoke(client, obtainArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    FloatingResult floatingResult = (FloatingResult) obtainResult;
                    // The response and the headers flag are read from fields of the
                    // FloatingResult. Boolean.TRUE.equals makes a missing flag count as false.
                    ObtainTicketResponse response = (ObtainTicketResponse) Members.field(2588458166784480587L, key).get(floatingResult);
                    boolean headersSent = Boolean.TRUE.equals(Members.field(2588702585910260989L, key).get(floatingResult));
                    rejected: {
                        Object value;
                        InvocationTargetException invocationFailure;
                        detailsRead: {
                            readDetails: {
                                ResponseCode responseCode;
                                ResponseCode code;
                                compared: {
                                    notOk: {
                                        // The response is accepted only when the flag is zero and
                                        // the code equals the constant read from a static field.
                                        // With the flag nonzero, the same comparison happens
                                        // further down, where a mismatch raises
                                        // LicenseInvalidState and a match reads the details.
                                        try {
                                            if (false) {
                                                throw (LicenseInvalidState) null;
                                            }
                                            responseCode = response.getResponseCode();
                                            code = (ResponseCode) Members.field(2567228997477901920L, key).get(null);
                                            if (flag != 0) {
                                                break compared;
                                            }
                                            if (responseCode != code) {
                                                break notOk;
                                            }
                                        } catch (LicenseInvalidState caught) {
                                            throw passThrough(caught);
                                        }
                                        // This branch runs only with the flag zero, so a null
                                        // message always becomes an empty string before the
                                        // notification is shown.
                                        Object[] messageArgs = Members.noArgs();
                                        Method messageMethod = Members.method(2327854595187749945L, key);
                                        String ticketMessage;
                                        try {
                                            ticketMessage = (String) messageMethod.invoke(response, messageArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        String title;
                                        String content;
                                        try {
                                            Object[] titleArgs = Members.args(titleHigh, (short) titleMid, titleLow, response);
                                            Method titleMethod = Members.method(2328038970856066277L, key);
                                            try {
                                                title = (String) titleMethod.invoke(null, titleArgs);
                                            } catch (InvocationTargetException caught) {
                                                throw caught.getTargetException();
                                            }
                                            content = ticketMessage;
                                            if (flag == 0) {
                                                content = content == null ? "" : ticketMessage;
                                            }
                                        } catch (LicenseInvalidState caught) {
                                            throw passThrough(caught);
                                        }
                                        Object[] notifyArgs = Members.args(title, notifyKey, content,
                                                new NotificationFlag[]{(NotificationFlag) Members.field(2447364235831049816L,
                                                key).get(null)});
                                        Method notifyMethod = Members.method(2330431535176957016L, key);
                                        try {
                                            notifyMethod.invoke(null, notifyArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        Object[] dataArgs = Members.noArgs();
                                        Method dataMethod = Members.method(2772780518130959726L, key);
                                        Object ticketData;
                                        try {
                                            ticketData = dataMethod.invoke(response, dataArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        Object[] timeArgs = Members.noArgs();
                                        Method timeMethod = Members.method(2772682135502266650L, key);
                                        long ticketTime;
                                        try {
                                            ticketTime = (Long) timeMethod.invoke(response, timeArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        Object[] detailsArgs = Members.noArgs();
                                        Method detailsMethod = Members.method(2772856699701102242L, key);
                                        Object ticketDetails;
                                        try {
                                            ticketDetails = detailsMethod.invoke(response, detailsArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        Object[] stampArgs = Members.noArgs();
                                        Method stampMethod = Members.method(2772362353084205911L, key);
                                        Object ticketStamp;
                                        try {
                                            ticketStamp = stampMethod.invoke(response, stampArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        // The marker is created on this from the URL, ticket data,
                                        // ticket time, details, stamp and createKey, in that
                                        // order. It is saved through the store before break
                                        // obtained leaves the block to return it.
                                        Object[] createArgs = Members.args(serverUrl, ticketData, ticketTime, ticketDetails, ticketStamp, createKey);
                                        Method createMethod = Members.method(2332297891429684071L, key);
                                        CommercialPluginMarker created;
                                        try {
                                            created = (CommercialPluginMarker) createMethod.invoke(this, createArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        marker = created;
                                        Object storeHolder = Members.field(2324112720152293351L, key).get(this);
                                        Object[] storeArgs = Members.noArgs();
                                        Method storeMethod = Members.method(2326340860058030521L, key);
                                        Object store;
                                        try {
                                            store = storeMethod.invoke(storeHolder, storeArgs);
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                        Object[] saveArgs = Members.args(marker);
                                        Method saveMethod = Members.method(2326286305348717522L, key);
                                        try {
                                            saveMethod.invoke(store, saveArgs);
                                            break obtained;
                                        } catch (InvocationTargetException caught) {
                                            throw caught.getTargetException();
                                        }
                                    }
                                    // A code other than the accepted one, with the flag zero and a
                                    // non-negative key, is compared with a second static constant.
                                    // A mismatch throws LicenseInvalidState with the response
                                    // message, and a match reads the three detail strings.
                                    try {
                                        if (false) {
                                            throw (LicenseInvalidState) null;
                                        }
                                        value = response;
                                        if (key < 0L) {
                                            break detailsRead;
                                        }
                                        if (flag != 0) {
                                            break readDetails;
                                        }
                                        responseCode = ((ObtainTicketResponse) value).getResponseCode();
                                        code = (ResponseCode) Members.field(2307222846834819314L, key).get(null);
                                    } catch (LicenseInvalidState caught) {
                                        throw passThrough(caught);
                                    }
                                }
                                if (responseCode != code) {
                                    break rejected;
                                }
                                value = response;
                            }
                            // The primary detail is read first from the response, then the
                            // secondary and extra details. All three are needed by the
                            // LicenseError built below.
                            Object[] detailArgs = Members.noArgs();
                            Method detailMethod = Members.method(2772248872025465857L, key);
                            Object source = value;
                            try {
                                value = detailMethod.invoke(source, detailArgs);
                            } catch (InvocationTargetException caught) {
                                invocationFailure = caught;
                                throw invocationFailure.getTargetException();
                            }
                        }
                        String primaryValue;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            primaryValue = (String) value;
                        } catch (InvocationTargetException caught) {
                            invocationFailure = caught;
                            throw invocationFailure.getTargetException();
                        }
                        String primaryDetail = primaryValue;
                        Object[] secondaryArgs = Members.noArgs();
                        Method secondaryMethod = Members.method(2772518820920083971L, key);
                        String secondaryValue;
                        try {
                            secondaryValue = (String) secondaryMethod.invoke(response, secondaryArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        String secondaryDetail = secondaryValue;
                        Object[] extraArgs = Members.noArgs();
                        Method extraMethod = Members.method(2772455091687161198L, key);
                        String extraDetail;
                        try {
                            extraDetail = (String) extraMethod.invoke(response, extraArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        String checked;
                        // With the flag zero and a positive key, each detail is tested in turn:
                        // primary, then secondary, then extra. Any null ends in
                        // LicenseInvalidState. When all three are present, a LicenseError is
                        // thrown carrying the message, the primary, extra and secondary details
                        // and headersSent. Example: primary present and secondary null gives
                        // LicenseInvalidState.
                        detailChecked: {
                            int detailState;
                            LicenseInvalidState invalid;
                            stateRead: {
                                try {
                                    if (false) {
                                        throw (LicenseInvalidState) null;
                                    }
                                    checked = primaryDetail;
                                    detailState = flag;
                                    if (key < 0L) {
                                        break stateRead;
                                    }
                                    if (detailState == 0) {
                                        if (checked == null) {
                                            break rejected;
                                        }
                                        checked = secondaryDetail;
                                    }
                                } catch (LicenseInvalidState caught) {
                                    throw passThrough(caught);
                                }
                                try {
                                    if (false) {
                                        throw (LicenseInvalidState) null;
                                    }
                                    if (key <= 0L) {
                                        break detailChecked;
                                    }
                                    detailState = flag;
                                } catch (LicenseInvalidState caught) {
                                    invalid = caught;
                                    throw passThrough(invalid);
                                }
                            }
                            try {
                                if (false) {
                                    throw (LicenseInvalidState) null;
                                }
                                if (detailState != 0) {
                                    break detailChecked;
                                }
                                if (checked == null) {
                                    break rejected;
                                }
                                checked = extraDetail;
                                break detailChecked;
                            } catch (LicenseInvalidState caught) {
                                invalid = caught;
                            }
                            throw passThrough(invalid);
                        }
                        try {
                            if (false) {
                                throw (LicenseInvalidState) null;
                            }
                            if (checked != null) {
                                // Both exceptions thrown here are still inside the try. A
                                // LicenseError is therefore caught by the LicenseError handler
                                // below and checked again. The LicenseInvalidState thrown just
                                // after is caught and rebuilt.
                                throw new LicenseError(response.getMessage(), primaryDetail, extraDetail, secondaryDetail, headersSent);
                            }
                        } catch (LicenseInvalidState caught) {
                            throw passThrough(caught);
                        }
                    }
                    throw new LicenseInvalidState(response.getMessage());
                } catch (LicenseInvalidState invalid) {
                    throw new LicenseInvalidState(invalid.getMessage());
                } catch (LicenseError error) {
                    Object clientHolder = Members.field(2332796828184063857L, key).get(this);
                    Object[] clientArgs = Members.args(clientKey);
                    Method clientMethod = Members.method(2592665898181553103L, key);
                    Object client;
                    try {
                        client = clientMethod.invoke(clientHolder, clientArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] primaryArgs = Members.args(primaryDetailKey);
                    Method primaryMethod = Members.method(2331305143583309402L, key);
                    Object primary;
                    try {
                        primary = primaryMethod.invoke(error, primaryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondaryArgs = Members.args(secondaryDetailKey);
                    Method secondaryMethod = Members.method(2772081833119413402L, key);
                    Object secondary;
                    try {
                        secondary = secondaryMethod.invoke(error, secondaryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] extraArgs = Members.args(extraDetailKey);
                    Method extraMethod = Members.method(2771975754348595268L, key);
                    Object extra;
                    try {
                        extra = extraMethod.invoke(error, extraArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object mode = Members.field(2575842704030187424L, key).get(null);
                    Object[] contextArgs = Members.noArgs();
                    Method contextMethod = Members.method(2357770488176111048L, key);
                    Object context;
                    try {
                        context = contextMethod.invoke(null, contextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Besides the caller's consumer, the validation receives the three details,
                    // validateKey, a fixed true and two nulls, in that order.
                    Object[] validateArgs = Members.args(serverUrl, primary, secondary, extra, validateKey, true, null, null, consumer, mode, context);
                    Method validateMethod = Members.method(2405443005842031380L, key);
                    ValidationResult validation;
                    try {
                        validation = (ValidationResult) validateMethod.invoke(client, validateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String reason;
                    String reasonText;
                    reasonRead: {
                        ValidationResult checkedValidation;
                        int reasonState;
                        // With the flag zero and a positive key, a failed validation whose problem
                        // text is non-null throws TicketFailureException with that text. A failed
                        // validation with null text, or one that did not fail, takes its reason
                        // from a separate method on the validation. With the flag nonzero, the
                        // reason always comes from that method.
                        fromResult: {
                            notFailed: {
                                noProblem: {
                                    try {
                                        checkedValidation = validation;
                                        reasonState = flag;
                                        if (key <= 0L) {
                                            break fromResult;
                                        }
                                        if (reasonState != 0) {
                                            break notFailed;
                                        }
                                        Object[] failedArgs = Members.noArgs();
                                        Method failedMethod = Members.method(2538595661789291686L, key);
                                        ValidationResult target = checkedValidation;
                                        boolean failed;
                                        try {
                                            failed = (Boolean) failedMethod.invoke(target, failedArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!failed) {
                                            break noProblem;
                                        }
                                    } catch (LicenseInvalidState caught) {
                                        throw passThrough(caught);
                                    }
                                    Object[] problemArgs = Members.args(problemKey);
                                    Method problemMethod = Members.method(2578157704899726806L, key);
                                    Object problem;
                                    try {
                                        problem = problemMethod.invoke(validation, problemArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] problemTextArgs = Members.noArgs();
                                    Method problemTextMethod = Members.method(2317046784156610240L, key);
                                    try {
                                        reason = (String) problemTextMethod.invoke(problem, problemTextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    LicenseInvalidState invalid;
                                    try {
                                        if (false) {
                                            throw (LicenseInvalidState) null;
                                        }
                                        reasonText = reason;
                                        if (key < 0L || flag != 0) {
                                            break reasonRead;
                                        }
                                        if (reasonText == null) {
                                            break noProblem;
                                        }
                                    } catch (LicenseInvalidState caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (LicenseInvalidState rethrown) {
                                            invalid = rethrown;
                                            throw passThrough(invalid);
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (LicenseInvalidState) null;
                                        }
                                        throw new TicketFailureException(reason);
                                    } catch (LicenseInvalidState caught) {
                                        invalid = caught;
                                    }
                                    throw passThrough(invalid);
                                }
                                checkedValidation = validation;
                            }
                            reasonState = reasonHigh;
                        }
                        Object[] reasonArgs = Members.args(reasonState, (short) reasonMid, reasonLow);
                        Method reasonMethod = Members.method(2772240010190203041L, key);
                        ValidationResult target = checkedValidation;
                        try {
                            reason = (String) reasonMethod.invoke(target, reasonArgs);
                            reasonText = reason;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // A non-null reason produces a new LicenseError, with the reason in place of
                    // the primary detail and the extra, secondary and flag values read again from
                    // the original error. A null reason produces TicketFailureException with the
                    // error's message. Both are thrown from inside a catch clause, so they leave
                    // the method.
                    try {
                        if (reasonText != null) {
                            String message = error.getMessage();
                            String errorReason = reason;
                            Object[] extraTextArgs = Members.args(extraDetailKey);
                            Method extraTextMethod = Members.method(2771975754348595268L, key);
                            String extraText;
                            try {
                                extraText = (String) extraTextMethod.invoke(error, extraTextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] secondaryTextArgs = Members.args(secondaryDetailKey);
                            Method secondaryTextMethod = Members.method(2772081833119413402L, key);
                            String secondaryText;
                            try {
                                secondaryText = (String) secondaryTextMethod.invoke(error, secondaryTextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] errorFlagArgs = Members.args(errorFlagKey);
                            Method errorFlagMethod = Members.method(2331192659537687865L, key);
                            boolean errorFlag;
                            try {
                                errorFlag = (Boolean) errorFlagMethod.invoke(error, errorFlagArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new LicenseError(message, errorReason, extraText, secondaryText, errorFlag);
                        }
                    } catch (LicenseInvalidState caught) {
                        throw passThrough(caught);
                    }
                    throw new TicketFailureException(error.getMessage());
                } catch (TicketRequestException requestFailure) {
                    Object[] messageArgs = Members.noArgs();
                    Method messageMethod = Members.method(2772165841825083502L, key);
                    String requestMessage;
                    try {
                        requestMessage = (String) messageMethod.invoke(requestFailure, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw new TicketFailureException(requestMessage);
                } catch (ProviderException providerFailure) {
                    int lookupIndex = 354675420 + (char) -4005;
                    Object serverHolder = Members.field(2332796828184063857L, key).get(this);
                    Object[] serverArgs = Members.args(serverHigh, (short) serverMid, serverLow);
                    Method serverMethod = Members.method(2584142720192751151L, key);
                    ServerDescriptor server;
                    try {
                        server = (ServerDescriptor) serverMethod.invoke(serverHolder, serverArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ServerDescriptor found = server;
                    lookupString(lookupIndex, 354675420 + (char) -16689, (int) key);
                    String description;
                    // With the flag zero and no descriptor, the description stays null. Otherwise
                    // a store is fetched with storeKey, and the descriptor describes itself from
                    // describeKey, that store and whether the store holder is a SharedStore.
                    described: {
                        ServerDescriptor target;
                        try {
                            if (false) {
                                throw (LicenseInvalidState) null;
                            }
                            target = found;
                            if (flag == 0) {
                                if (target == null) {
                                    description = null;
                                    break described;
                                }
                                target = found;
                            }
                        } catch (LicenseInvalidState caught) {
                            throw passThrough(caught);
                        }
                        Object storeHolder = Members.field(2324112720152293351L, key).get(this);
                        Object[] storeArgs = Members.args(storeKey);
                        Method storeMethod = Members.method(2578677815646537902L, key);
                        Object store;
                        try {
                            store = storeMethod.invoke(storeHolder, storeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] describeArgs = Members.args(describeKey, store,
                                Members.field(2324112720152293351L, key).get(this) instanceof SharedStore);
                        Method describeMethod = Members.method(2324393057020629539L, key);
                        ServerDescriptor describer = target;
                        try {
                            description = (String) describeMethod.invoke(describer, describeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    String serverDescription = description;
                    String failureText;
                    explained: {
                        try {
                            if (false) {
                                throw (LicenseInvalidState) null;
                            }
                            // A null description gives a fixed looked-up text. Otherwise the
                            // description, plus a fragment, is passed to a static format call with
                            // formatKey, and the formatted text is wrapped between two more
                            // fragments.
                            if (serverDescription == null) {
                                failureText = lookupString(354675420 + (char) -4006, 354675420 + (char) -25681, (int) key);
                                break explained;
                            }
                        } catch (LicenseInvalidState caught) {
                            throw passThrough(caught);
                        }
                        Object[] formatArgs = Members.args(serverDescription + lookupString(354675420 + (char) -4003, -354806490 - -(char) -3963, (int) key),
                                lookupString(354675420 + (char) -4004, -354675420 + -(char) -22591, (int) key), formatKey);
                        Method formatMethod = Members.method(2772590835098539017L, key);
                        String formatted;
                        try {
                            formatted = (String) formatMethod.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        failureText = lookupString(354675420 + (char) -4001, -354675420 + -(char) -11279, (int) key) + formatted
                                + lookupString(354675420 + (char) -4002, 354675420 + (char) -11789, (int) key);
                    }
                    throw new TicketFailureException(failureText);
                } catch (CertSource certFailure) {
                    // A CertSource becomes LicenseExpiredState carrying its message when there is
                    // one, and the no-argument form when the message is null.
                    String message = certFailure.getMessage();
                    LicenseExpiredState expired;
                    built: {
                        try {
                            if (false) {
                                throw (LicenseInvalidState) null;
                            }
                            if (message != null) {
                                expired = new LicenseExpiredState(message);
                                break built;
                            }
                        } catch (LicenseInvalidState caught) {
                            throw passThrough(caught);
                        }
                        expired = new LicenseExpiredState();
                    }
                    throw expired;
                } catch (IOException e) {
                    String macOsNetworkSolutionMessage = IdeUiService.getInstance()
                            .getMacOsNetworkSolutionMessage(e, false);
                    String cause;
                    explainedCause: {
                        try {
                            if (false) {
                                throw (LicenseInvalidState) null;
                            }
                            if (e instanceof UnknownHostException) {
                                String message = e.getMessage();
                                cause = lookupString(354675420 + (char) -3999, -354675420 + -(char) -15992, (int) key) + message;
                                break explainedCause;
                            }
                        } catch (LicenseInvalidState caught) {
                            throw passThrough(caught);
                        }
                        cause = e.toString();
                    }
                    throw (TicketFailureException) new TicketFailureException(lookupString(354675420 + (char) -4000, 354675420 + (char) -2230, (int) key) + serverUrl
                            + lookupString(354675420 + (char) -3997, -354675420 + -(char) -7487, (int) key) + cause,
                            macOsNetworkSolutionMessage).initCause(e);
                } catch (Throwable e) {
                    String message = e.getMessage();
                    throw new TicketFailureException(lookupString(354675420 + (char) -3998, 354675420 + (char) -9379, (int) key) + serverUrl
                            + lookupString(354675420 + (char) -4010, -354675420 + -(char) -10860, (int) key) + message,
                            e.getClass().getName());
                }
            }
            // The only normal way to reach this line is break obtained, taken after the new marker
            // has been saved.
            return marker;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Supplies a ResponseChecker that accepts a response only when it passes several null and code
     * checks. With the flag zero, a null response, a code equal to a static constant, or a null
     * value from any of three getters returns false, and only the third getter's non-null value
     * returns true. With the flag nonzero, the code check and the later getters are skipped, and
     * the result is whether the first getter returned non-null.
     */
    private static <R extends AbstractFloatingResponse> ResponseChecker<R> successPredicate() {
        return (response, error) -> {
            try {
                // The predicate uses a fixed key of its own, so its reflective ids do not depend
                // on any caller's key.
                long key = 45970444303084L;
                int flag = RuntimeFlags.primaryFlag();
                AbstractFloatingResponse checked;
                try {
                    checked = response;
                    if (flag == 0) {
                        if (checked == null) {
                            return false;
                        }
                        checked = response;
                    }
                } catch (IllegalArgumentException caught) {
                    throw passThrough(caught);
                }
                codeChecked: {
                    IllegalArgumentException pending;
                    try {
                        if (flag != 0) {
                            break codeChecked;
                        }
                        // A response whose code equals this constant is rejected outright, before
                        // any getter is read.
                        if (checked.getResponseCode() == (ResponseCode) Members.field(-4968644197694619957L, key).get(null)) {
                            return false;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            pending = rethrown;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        checked = response;
                        break codeChecked;
                    } catch (IllegalArgumentException caught) {
                        pending = caught;
                    }
                    throw passThrough(pending);
                }
                String value;
                firstRead: {
                    IllegalArgumentException pending;
                    try {
                        Object[] firstArgs = Members.noArgs();
                        // Three getters are read in turn; the second and third are called on
                        // response directly, not on checked. With the flag zero, each value must
                        // be non-null before the next is read, and the last value read decides the
                        // result.
                        Method firstMethod = Members.method(-4696562889386509142L, key);
                        AbstractFloatingResponse target = checked;
                        try {
                            value = (String) firstMethod.invoke(target, firstArgs);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        if (flag != 0) {
                            break firstRead;
                        }
                        if (value == null) {
                            return false;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            pending = rethrown;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        Object[] secondArgs = Members.noArgs();
                        Method secondMethod = Members.method(-4696548064769515864L, key);
                        try {
                            value = (String) secondMethod.invoke(response, secondArgs);
                            break firstRead;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        pending = caught;
                    }
                    throw passThrough(pending);
                }
                secondRead: {
                    IllegalArgumentException pending;
                    try {
                        if (flag != 0) {
                            break secondRead;
                        }
                        if (value == null) {
                            return false;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            pending = rethrown;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        Object[] thirdArgs = Members.noArgs();
                        Method thirdMethod = Members.method(-4696471070492334651L, key);
                        try {
                            value = (String) thirdMethod.invoke(response, thirdArgs);
                            break secondRead;
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalArgumentException caught) {
                        pending = caught;
                    }
                    throw passThrough(pending);
                }
                try {
                    if (value != null) {
                        return true;
                    }
                    return false;
                } catch (IllegalArgumentException caught) {
                    throw passThrough(caught);
                }
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        };
    }

    /**
     * Returns its argument unchanged. Callers write throw passThrough(x), which rethrows exactly x
     * with its original type and stack trace.
     */
    private static Throwable passThrough(Throwable e) {
        return e;
    }

    // Decodes the string at the given index once and caches it.
    private static String lookupString(int id, int seed, int key) {
        // The slot is id ^ key ^ 0xfffff976, keeping only the low 16 bits. For example, 0x12345
        // becomes 0x2345. Because callers pass (int) key, the same id reaches the same slot only
        // under the same key.
        int slot = (id ^ key ^ 0xfffff976) & 0xffff;
        // Decoding happens once per slot. Later calls return the cached string whatever seed they
        // pass, so the seed matters only on the first request for a slot.
        if (part[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the stored string's first character selects a shift value through
            // this switch. Values 0 to 254 have their own cases, and 255 uses the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 115;
                    break;
                case 1:
                    shift = 251;
                    break;
                case 2:
                    shift = 234;
                    break;
                case 3:
                    shift = 69;
                    break;
                case 4:
                    shift = 102;
                    break;
                case 5:
                    shift = 173;
                    break;
                case 6:
                    shift = 65;
                    break;
                case 7:
                    shift = 129;
                    break;
                case 8:
                    shift = 229;
                    break;
                case 9:
                    shift = 139;
                    break;
                case 10:
                    shift = 166;
                    break;
                case 11:
                    shift = 7;
                    break;
                case 12:
                    shift = 165;
                    break;
                case 13:
                    shift = 141;
                    break;
                case 14:
                    shift = 240;
                    break;
                case 15:
                    shift = 186;
                    break;
                case 16:
                    shift = 192;
                    break;
                case 17:
                    shift = 187;
                    break;
                case 18:
                    shift = 142;
                    break;
                case 19:
                    shift = 64;
                    break;
                case 20:
                    shift = 112;
                    break;
                case 21:
                    shift = 178;
                    break;
                case 22:
                    shift = 111;
                    break;
                case 23:
                    shift = 100;
                    break;
                case 24:
                    shift = 163;
                    break;
                case 25:
                    shift = 176;
                    break;
                case 26:
                    shift = 132;
                    break;
                case 27:
                    shift = 76;
                    break;
                case 28:
                    shift = 226;
                    break;
                case 29:
                    shift = 40;
                    break;
                case 30:
                    shift = 136;
                    break;
                case 31:
                    shift = 34;
                    break;
                case 32:
                    shift = 228;
                    break;
                case 33:
                    shift = 184;
                    break;
                case 34:
                    shift = 30;
                    break;
                case 35:
                    shift = 47;
                    break;
                case 36:
                    shift = 125;
                    break;
                case 37:
                    shift = 8;
                    break;
                case 38:
                    shift = 126;
                    break;
                case 39:
                    shift = 11;
                    break;
                case 40:
                    shift = 31;
                    break;
                case 41:
                    shift = 230;
                    break;
                case 42:
                    shift = 67;
                    break;
                case 43:
                    shift = 117;
                    break;
                case 44:
                    shift = 4;
                    break;
                case 45:
                    shift = 78;
                    break;
                case 46:
                    shift = 211;
                    break;
                case 47:
                    shift = 113;
                    break;
                case 48:
                    shift = 214;
                    break;
                case 49:
                    shift = 197;
                    break;
                case 50:
                    shift = 95;
                    break;
                case 51:
                    shift = 93;
                    break;
                case 52:
                    shift = 105;
                    break;
                case 53:
                    shift = 3;
                    break;
                case 54:
                    shift = 254;
                    break;
                case 55:
                    shift = 130;
                    break;
                case 56:
                    shift = 106;
                    break;
                case 57:
                    shift = 147;
                    break;
                case 58:
                    shift = 221;
                    break;
                case 59:
                    shift = 85;
                    break;
                case 60:
                    shift = 190;
                    break;
                case 61:
                    shift = 41;
                    break;
                case 62:
                    shift = 84;
                    break;
                case 63:
                    shift = 140;
                    break;
                case 64:
                    shift = 138;
                    break;
                case 65:
                    shift = 220;
                    break;
                case 66:
                    shift = 0;
                    break;
                case 67:
                    shift = 48;
                    break;
                case 68:
                    shift = 104;
                    break;
                case 69:
                    shift = 108;
                    break;
                case 70:
                    shift = 209;
                    break;
                case 71:
                    shift = 231;
                    break;
                case 72:
                    shift = 135;
                    break;
                case 73:
                    shift = 127;
                    break;
                case 74:
                    shift = 160;
                    break;
                case 75:
                    shift = 227;
                    break;
                case 76:
                    shift = 162;
                    break;
                case 77:
                    shift = 61;
                    break;
                case 78:
                    shift = 32;
                    break;
                case 79:
                    shift = 157;
                    break;
                case 80:
                    shift = 196;
                    break;
                case 81:
                    shift = 195;
                    break;
                case 82:
                    shift = 143;
                    break;
                case 83:
                    shift = 154;
                    break;
                case 84:
                    shift = 171;
                    break;
                case 85:
                    shift = 56;
                    break;
                case 86:
                    shift = 49;
                    break;
                case 87:
                    shift = 213;
                    break;
                case 88:
                    shift = 245;
                    break;
                case 89:
                    shift = 175;
                    break;
                case 90:
                    shift = 170;
                    break;
                case 91:
                    shift = 232;
                    break;
                case 92:
                    shift = 20;
                    break;
                case 93:
                    shift = 161;
                    break;
                case 94:
                    shift = 74;
                    break;
                case 95:
                    shift = 236;
                    break;
                case 96:
                    shift = 250;
                    break;
                case 97:
                    shift = 222;
                    break;
                case 98:
                    shift = 58;
                    break;
                case 99:
                    shift = 241;
                    break;
                case 100:
                    shift = 70;
                    break;
                case 101:
                    shift = 101;
                    break;
                case 102:
                    shift = 169;
                    break;
                case 103:
                    shift = 177;
                    break;
                case 104:
                    shift = 179;
                    break;
                case 105:
                    shift = 164;
                    break;
                case 106:
                    shift = 146;
                    break;
                case 107:
                    shift = 204;
                    break;
                case 108:
                    shift = 25;
                    break;
                case 109:
                    shift = 155;
                    break;
                case 110:
                    shift = 181;
                    break;
                case 111:
                    shift = 150;
                    break;
                case 112:
                    shift = 152;
                    break;
                case 113:
                    shift = 219;
                    break;
                case 114:
                    shift = 238;
                    break;
                case 115:
                    shift = 124;
                    break;
                case 116:
                    shift = 21;
                    break;
                case 117:
                    shift = 114;
                    break;
                case 118:
                    shift = 29;
                    break;
                case 119:
                    shift = 122;
                    break;
                case 120:
                    shift = 206;
                    break;
                case 121:
                    shift = 2;
                    break;
                case 122:
                    shift = 208;
                    break;
                case 123:
                    shift = 98;
                    break;
                case 124:
                    shift = 83;
                    break;
                case 125:
                    shift = 99;
                    break;
                case 126:
                    shift = 46;
                    break;
                case 127:
                    shift = 42;
                    break;
                case 128:
                    shift = 57;
                    break;
                case 129:
                    shift = 148;
                    break;
                case 130:
                    shift = 50;
                    break;
                case 131:
                    shift = 218;
                    break;
                case 132:
                    shift = 82;
                    break;
                case 133:
                    shift = 128;
                    break;
                case 134:
                    shift = 79;
                    break;
                case 135:
                    shift = 9;
                    break;
                case 136:
                    shift = 86;
                    break;
                case 137:
                    shift = 153;
                    break;
                case 138:
                    shift = 156;
                    break;
                case 139:
                    shift = 23;
                    break;
                case 140:
                    shift = 17;
                    break;
                case 141:
                    shift = 91;
                    break;
                case 142:
                    shift = 121;
                    break;
                case 143:
                    shift = 223;
                    break;
                case 144:
                    shift = 24;
                    break;
                case 145:
                    shift = 134;
                    break;
                case 146:
                    shift = 123;
                    break;
                case 147:
                    shift = 207;
                    break;
                case 148:
                    shift = 45;
                    break;
                case 149:
                    shift = 252;
                    break;
                case 150:
                    shift = 33;
                    break;
                case 151:
                    shift = 75;
                    break;
                case 152:
                    shift = 189;
                    break;
                case 153:
                    shift = 202;
                    break;
                case 154:
                    shift = 27;
                    break;
                case 155:
                    shift = 107;
                    break;
                case 156:
                    shift = 144;
                    break;
                case 157:
                    shift = 183;
                    break;
                case 158:
                    shift = 203;
                    break;
                case 159:
                    shift = 145;
                    break;
                case 160:
                    shift = 243;
                    break;
                case 161:
                    shift = 51;
                    break;
                case 162:
                    shift = 253;
                    break;
                case 163:
                    shift = 205;
                    break;
                case 164:
                    shift = 188;
                    break;
                case 165:
                    shift = 215;
                    break;
                case 166:
                    shift = 71;
                    break;
                case 167:
                    shift = 89;
                    break;
                case 168:
                    shift = 149;
                    break;
                case 169:
                    shift = 43;
                    break;
                case 170:
                    shift = 39;
                    break;
                case 171:
                    shift = 118;
                    break;
                case 172:
                    shift = 244;
                    break;
                case 173:
                    shift = 13;
                    break;
                case 174:
                    shift = 110;
                    break;
                case 175:
                    shift = 73;
                    break;
                case 176:
                    shift = 159;
                    break;
                case 177:
                    shift = 247;
                    break;
                case 178:
                    shift = 80;
                    break;
                case 179:
                    shift = 12;
                    break;
                case 180:
                    shift = 249;
                    break;
                case 181:
                    shift = 72;
                    break;
                case 182:
                    shift = 60;
                    break;
                case 183:
                    shift = 6;
                    break;
                case 184:
                    shift = 87;
                    break;
                case 185:
                    shift = 54;
                    break;
                case 186:
                    shift = 63;
                    break;
                case 187:
                    shift = 242;
                    break;
                case 188:
                    shift = 28;
                    break;
                case 189:
                    shift = 109;
                    break;
                case 190:
                    shift = 224;
                    break;
                case 191:
                    shift = 96;
                    break;
                case 192:
                    shift = 88;
                    break;
                case 193:
                    shift = 44;
                    break;
                case 194:
                    shift = 18;
                    break;
                case 195:
                    shift = 62;
                    break;
                case 196:
                    shift = 180;
                    break;
                case 197:
                    shift = 201;
                    break;
                case 198:
                    shift = 216;
                    break;
                case 199:
                    shift = 81;
                    break;
                case 200:
                    shift = 248;
                    break;
                case 201:
                    shift = 55;
                    break;
                case 202:
                    shift = 167;
                    break;
                case 203:
                    shift = 233;
                    break;
                case 204:
                    shift = 200;
                    break;
                case 205:
                    shift = 168;
                    break;
                case 206:
                    shift = 239;
                    break;
                case 207:
                    shift = 94;
                    break;
                case 208:
                    shift = 90;
                    break;
                case 209:
                    shift = 182;
                    break;
                case 210:
                    shift = 15;
                    break;
                case 211:
                    shift = 199;
                    break;
                case 212:
                    shift = 26;
                    break;
                case 213:
                    shift = 225;
                    break;
                case 214:
                    shift = 255;
                    break;
                case 215:
                    shift = 77;
                    break;
                case 216:
                    shift = 52;
                    break;
                case 217:
                    shift = 194;
                    break;
                case 218:
                    shift = 237;
                    break;
                case 219:
                    shift = 185;
                    break;
                case 220:
                    shift = 151;
                    break;
                case 221:
                    shift = 19;
                    break;
                case 222:
                    shift = 38;
                    break;
                case 223:
                    shift = 14;
                    break;
                case 224:
                    shift = 131;
                    break;
                case 225:
                    shift = 158;
                    break;
                case 226:
                    shift = 92;
                    break;
                case 227:
                    shift = 193;
                    break;
                case 228:
                    shift = 59;
                    break;
                case 229:
                    shift = 16;
                    break;
                case 230:
                    shift = 137;
                    break;
                case 231:
                    shift = 172;
                    break;
                case 232:
                    shift = 174;
                    break;
                case 233:
                    shift = 5;
                    break;
                case 234:
                    shift = 36;
                    break;
                case 235:
                    shift = 53;
                    break;
                case 236:
                    shift = 191;
                    break;
                case 237:
                    shift = 97;
                    break;
                case 238:
                    shift = 235;
                    break;
                case 239:
                    shift = 10;
                    break;
                case 240:
                    shift = 217;
                    break;
                case 241:
                    shift = 103;
                    break;
                case 242:
                    shift = 66;
                    break;
                case 243:
                    shift = 1;
                    break;
                case 244:
                    shift = 22;
                    break;
                case 245:
                    shift = 212;
                    break;
                case 246:
                    shift = 35;
                    break;
                case 247:
                    shift = 198;
                    break;
                case 248:
                    shift = 116;
                    break;
                case 249:
                    shift = 120;
                    break;
                case 250:
                    shift = 68;
                    break;
                case 251:
                    shift = 37;
                    break;
                case 252:
                    shift = 119;
                    break;
                case 253:
                    shift = 210;
                    break;
                case 254:
                    shift = 133;
                    break;
                default:
                    shift = 246;
                    break;
            }
            int offset = shift;
            int mixed;
            // mixed is seed ^ key. The even mask is its low byte minus the shift, and the odd mask
            // is its second byte minus the shift, each wrapped back into 0 to 255. Example: low
            // byte 16 with shift 115 gives -99, and adding 256 gives 157.
            int evenMask = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Characters at even and odd positions use separate masks. After each character, its
            // mask is rotated right by 3 within one byte and XORed with the character just
            // produced. Example: 157 rotates to 179 before the XOR, so each mask depends on every
            // earlier character of the same parity.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char original = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (original ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (original ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            // The decoded text is interned and stored in the cache, so repeated calls return the
            // same String instance.
            part[slot] = new String(chars).intern();
        }
        return part[slot];
    }

    /**
     * T is inferred as RuntimeException at each call site. The unchecked cast therefore lets any
     * Throwable, checked ones included, be thrown without being declared. The method never returns
     * normally; its RuntimeException return type exists so callers can write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
