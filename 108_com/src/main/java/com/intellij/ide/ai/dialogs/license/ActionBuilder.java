/*
 * Builds a panel that shows three external links and two boolean settings, then, on apply(),
 * records what the user accepted and submits it asynchronously. Nearly every step works the same
 * way: a field or method is looked up through ReflectionHelper from a numeric id plus a seed, and
 * then read or invoked. A seed passed into the constructor or a method is XOR-ed with fixed
 * constants to make the seeds for the next calls. initLinks sets each property through one setter
 * with the shape (key, value, seed) and checks the non-commercial AI license before it adds the
 * third link. Text comes from a string table that the static initializer builds and decodeString
 * deciphers into stringCache on first use. Every reflective InvocationTargetException is
 * unwrapped, and every Throwable leaves through rethrow without being wrapped.
 */
package com.intellij.ide.ai.dialogs.license;

import com.intellij.ai.response.ActionResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.ai.AccountConfig;
import com.intellij.ide.ai.ActionTarget;
import com.intellij.ide.consent.SurveyStatus;
import com.intellij.ide.ai.dialogs.ActionHost;
import com.intellij.ide.dialogs.AiTermsText;
import com.intellij.ide.dialogs.AsyncTaskRunner;
import com.intellij.ide.dialogs.SurveyContext;
import com.intellij.ide.ai.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ActionBuilder extends AiPanelBase implements AclStorage {
    /**
     * Assigned exactly once, inside the constructor's try block. Java accepts this final
     * assignment there because every catch path ends in a throw.
     */
    @NotNull
    private final Executor executor;
    /**
     * Not final, unlike executor, and no statement in this class assigns it by name.
     */
    @NotNull
    private AsyncTaskRunner taskRunner;
    /**
     * Holds the 14 entries produced by the static initializer. They are still enciphered and only
     * become usable text through decodeString.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with the same indices as encodedStrings. A null slot means that entry has not
     * been deciphered yet, and a filled slot is returned as is on every later call.
     */
    private static final String[] stringCache;

    static {
        // unpacks the encrypted string table: two packed blocks of length-prefixed chunks
        String[] decoded = new String[14];
        // Next free slot in decoded. It grows by one per chunk, so the two blocks together must
        // hold at most 14 chunks or the store overflows the array.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk in the first block. The char '%' is 37 as a number. After
        // that, each chunk's length is read from the character that directly follows the chunk.
        char chunkLength = '%';
        // Starts at -1 because the loop increments it before the first substring, so the first
        // chunk begins at index 0.
        int offset = -1;
        // Block-wide key for the first block. It is combined with the per-position mask, so each
        // character is XOR-ed with key ^ mask.
        int key = 53;
        boolean lastBlock = false;
        while (true) {
            offset++;
            // Takes the chunkLength characters after offset as a mutable array so they can be
            // deciphered in place.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, and it
                // restarts at position 0 for each new chunk. For example, position 0 in the first
                // block uses 53 ^ 98 = 87, and position 7 uses the same mask again.
                switch (pos % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                // XOR is its own inverse, so applying the same key ^ mask again would restore the
                // stored character.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interning makes equal deciphered chunks share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves offset to the end of the chunk. If characters remain, the next character gives
            // the next chunk's length, and the loop's offset++ then skips past that length
            // character.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The loop ends only after the second block is used up. The first time the first block
            // runs out, the state is reset for the second block instead.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0019';
            offset = -1;
            key = 126;
            lastBlock = true;
        }
        // Published only after both blocks are filled. Until decodeString runs, stringCache stays
        // all null.
        encodedStrings = decoded;
        stringCache = new String[14];
    }

    /**
     * The seed is never used directly. It is XOR-ed with separate constants for the superclass,
     * the task runner and the initialization call, so each one gets its own derived value.
     */
    public ActionBuilder(@NotNull AccountConfig config, @NotNull ActionTarget target, @NotNull SurveyContext context,
            @NotNull SurveyStatus status, @NotNull Executor executor, long seed, @NotNull ActionHost actionTarget) {
        // The superclass gets its own derived seed along with the config, target, context, status
        // and host. It runs before any field of this class is set.
        super(seed ^ 0x6c95a73ff8f2L, config, target, context, status, actionTarget);
        long runnerSeed = seed ^ 0x1e61e562d2aeL;
        long initSeed = seed ^ 0x1678a0439dcdL;
        try {
            // Stored before any reflective call, so a method invoked at construction time can
            // already see the executor.
            this.executor = executor;
            // The runner gets the same status, context and target as the superclass, plus its own
            // seed.
            AsyncTaskRunner runner = new AsyncTaskRunner(status, context, target, runnerSeed);
            // stored through a reflective field handle
            ReflectionHelper.field(-4064325594124304525L, seed).set(this, runner);
            // Builds the argument array for the call below from initSeed alone.
            Object[] initArgs = ReflectionHelper.args(initSeed);
            try {
                // Calls a method on this, found by id, during construction. Anything it reads from
                // subclass state must already have been set above.
                ReflectionHelper.method(-4062480854311320907L, seed).invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception that the invoked method itself threw, so callers see the
                // real cause and not the reflection wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // Any failure, checked or not, leaves the constructor unchanged and unwrapped, and no
            // partly built instance is returned.
            throw rethrow(t);
        }
    }

    /**
     * Fills in the panel's three link properties and two flag properties. Every write goes through
     * the same reflective method id with the arguments (key, value, propertySeed). The link order
     * is fixed, and the third link depends on the license check further down.
     */
    private void initLinks(long seed) {
        try {
            // One derived seed for each kind of call: text lookup, link item construction,
            // property writes and terms lookup. Each kind reuses its seed for all three links.
            long textSeed = seed ^ 0xab175e6e580L;
            long linkSeed = seed ^ 0x241dd00d5830L;
            long propertySeed = seed ^ 0x13626e9f2566L;
            long termsSeed = seed ^ 0x1c5efc058cbaL;
            // Read once at the start. Whether it is null decides the license branch below, and
            // nothing else in this method reads it.
            int[] flags = FlagHelper.state();
            // Static field looked up by id (get(null)). It serves as the key under which the first
            // link item is stored.
            Object firstLinkKey = ReflectionHelper.field(6508950159965482847L, seed).get(null);
            // Arguments for a static text lookup: the text seed, a deciphered table entry and an
            // empty extra-argument array. The second and third links use the same pattern with
            // different entries.
            Object[] firstTextArgs = ReflectionHelper.args(textSeed,
                    decodeString(1084342110 + (char) -32015, 1084342110 + 29318, (int) seed), new Object[0]);
            String firstText;
            try {
                firstText = (String) ReflectionHelper.method(6904982234668876074L, seed).invoke(null, firstTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first link's target is another deciphered table entry. The second and third
            // links instead get targets built from the terms objects.
            Object[] firstLinkArgs = ReflectionHelper.args(firstLinkKey,
                    new ExternalLinkItem(firstText, AllIcons.Ide.External_link_arrow,
                            decodeString(1084342110 + (char) -32016, -1084342110 - 30981, (int) seed), linkSeed),
                    propertySeed);
            try {
                // The same setter id is used for every property write in this method, so changing
                // its signature would affect all five keys.
                ReflectionHelper.method(6657431895300990623L, seed).invoke(this, firstLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Stores false under a second static key right after the first link.
            Object[] firstFlagArgs = ReflectionHelper.args(
                    ReflectionHelper.field(6508999408185620333L, seed).get(null), false, propertySeed);
            try {
                ReflectionHelper.method(6657431895300990623L, seed).invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Reads a holder object from a field of this and asks it, with termsSeed, for the
            // terms. The same four-step chain runs again for the third link.
            Object termsHolder = ReflectionHelper.field(6693308241417863686L, seed).get(this);
            Object[] termsArgs = ReflectionHelper.args(termsSeed);
            Object terms;
            try {
                terms = ReflectionHelper.method(6749166317137677226L, seed).invoke(termsHolder, termsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The terms result goes to a static method, and its result goes to a call that
            // receives the getTermsText mapping function.
            Object[] streamArgs = ReflectionHelper.args(terms);
            Object termsStream;
            try {
                termsStream = ReflectionHelper.method(6686935643253004287L, seed).invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each AiTermsText is reduced to its terms text. The third link uses getNoticeText
            // instead, which is the only difference between the two chains.
            Object[] mapArgs = ReflectionHelper.args((Function<AiTermsText, String>) AiTermsText::getTermsText);
            Object mappedTerms;
            try {
                mappedTerms = ReflectionHelper.method(6687063980132790562L, seed).invoke(termsStream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last call of the chain produces the single String that becomes the second link's
            // target.
            Object[] joinArgs = ReflectionHelper.args("");
            String termsText;
            try {
                termsText = (String) ReflectionHelper.method(6668760381162234118L, seed).invoke(mappedTerms, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The second link gets a new key and text, the same icon and linkSeed, and the terms
            // string built above as its target.
            Object secondLinkKey = ReflectionHelper.field(6509079486644026820L, seed).get(null);
            Object[] secondTextArgs = ReflectionHelper.args(textSeed,
                    decodeString(1084342110 + (char) -32017, -1084342110 + -(char) -30597, (int) seed), new Object[0]);
            String secondText;
            try {
                secondText = (String) ReflectionHelper.method(6904982234668876074L, seed).invoke(null, secondTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondLinkArgs = ReflectionHelper.args(secondLinkKey,
                    new ExternalLinkItem(secondText, AllIcons.Ide.External_link_arrow, termsText, linkSeed), propertySeed);
            try {
                ReflectionHelper.method(6657431895300990623L, seed).invoke(this, secondLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Writes false under this key. The license branch below may later overwrite it with
            // true, because it uses the same field id.
            Object[] secondFlagArgs = ReflectionHelper.args(
                    ReflectionHelper.field(6509140236001776796L, seed).get(null), false, propertySeed);
            try {
                ReflectionHelper.method(6657431895300990623L, seed).invoke(this, secondFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Writes null under the key that the third link uses later. If the method returns
            // early at the license check, that key stays null.
            Object[] clearArgs = ReflectionHelper.args(
                    ReflectionHelper.field(6509204179787886785L, seed).get(null), null, propertySeed);
            try {
                ReflectionHelper.method(6657431895300990623L, seed).invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Three outcomes. With flags null, this block is skipped and the third link is added.
            // With flags set and no non-commercial AI license, the method returns with the third
            // link's key left null. With flags set and a license, the earlier false flag becomes
            // true and the third link is added.
            if (flags != null) {
                if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
                    return;
                }
                // Same key as the second flag write above, now with true.
                Object[] enableArgs = ReflectionHelper.args(
                        ReflectionHelper.field(6509140236001776796L, seed).get(null), true, propertySeed);
                try {
                    ReflectionHelper.method(6657431895300990623L, seed).invoke(this, enableArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Same field id as the null write above, so the link item built below replaces that
            // null.
            Object thirdLinkKey = ReflectionHelper.field(6509204179787886785L, seed).get(null);
            Object[] thirdTextArgs = ReflectionHelper.args(textSeed,
                    decodeString(1084342110 + (char) -32018, -1084342110 + -(char) -27122, (int) seed), new Object[0]);
            String thirdText;
            try {
                thirdText = (String) ReflectionHelper.method(6904982234668876074L, seed).invoke(null, thirdTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // All three links use the same external-link arrow icon.
            Icon icon = AllIcons.Ide.External_link_arrow;
            Object extraHolder = ReflectionHelper.field(6693308241417863686L, seed).get(this);
            Object[] extraArgs = ReflectionHelper.args(termsSeed);
            Object extraTerms;
            try {
                extraTerms = ReflectionHelper.method(6749166317137677226L, seed).invoke(extraHolder, extraArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] extraStreamArgs = ReflectionHelper.args(extraTerms);
            Object extraStream;
            try {
                extraStream = ReflectionHelper.method(6686935643253004287L, seed).invoke(null, extraStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same holder, seed and stream chain as for the second link, but each AiTermsText is
            // mapped to its notice text.
            Object[] extraMapArgs = ReflectionHelper.args((Function<AiTermsText, String>) AiTermsText::getNoticeText);
            Object mappedExtra;
            try {
                mappedExtra = ReflectionHelper.method(6687063980132790562L, seed).invoke(extraStream, extraMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] extraJoinArgs = ReflectionHelper.args("");
            Object extraText;
            try {
                extraText = ReflectionHelper.method(6668760381162234118L, seed).invoke(mappedExtra, extraJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result of the join call is cast to String only here, where the link item needs
            // it.
            Object[] thirdLinkArgs = ReflectionHelper.args(thirdLinkKey,
                    new ExternalLinkItem(thirdText, icon, (String) extraText, linkSeed), propertySeed);
            try {
                ReflectionHelper.method(6657431895300990623L, seed).invoke(this, thirdLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Collects the user's choices and hands them on. It runs two acceptance checks, picks a list
     * from the first result, stores the second result through LicenseAiNonCommercialUtil, writes a
     * state value on this, and then submits the list under the context lock. The submission result
     * is handled later in a callback and not within this call.
     */
    @Override
    public void apply() {
        try {
            // A fixed seed, unlike the constructor, which takes its seed as a parameter. All ids
            // resolved in this method pair with this value.
            long seed = 17414354137104L;
            long checkSeed = seed ^ 0x7579082e8bfaL;
            // Splits the 64-bit value into three parts: bits 48–63 as a char, bits 16–47 as an
            // int, and bits 0–15 as a short. For example, 0x0001_2345_6789_ABCD splits into
            // 0x0001, 0x23456789 and 0xABCD.
            int checkHigh = (int) (checkSeed >>> 48);
            int checkMid = (int) (checkSeed << 16 >>> 32);
            int checkLow = (int) (checkSeed << 48 >>> 48);
            long stateSeed = seed ^ 0x35b0b6590b20L;
            long submitSeed = seed ^ 0x33bcc6584c19L;
            // The same three-way split as checkSeed, applied to the submit seed, for the submitter
            // call below.
            int submitHigh = (int) (submitSeed >>> 48);
            int submitMid = (int) (submitSeed << 16 >>> 32);
            int submitLow = (int) (submitSeed << 48 >>> 48);
            // Assigned on both branches below, so it is always set before the copy into selection.
            List list;
            // Calls the check method on this with the split seed parts and a static key. The
            // second call below differs only in the key.
            Object[] acceptedArgs = ReflectionHelper.args((char) checkHigh, checkMid,
                    ReflectionHelper.field(8363952702000437547L, seed).get(null), (short) checkLow);
            Object accepted;
            try {
                accepted = ReflectionHelper.method(8251490228158230590L, seed).invoke(this, acceptedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Boolean cast assumes the check returned a non-null Boolean; null would throw
            // NullPointerException on unboxing. When true, the list comes from a static call with
            // a deciphered table entry. When false, it comes from a static call with no arguments.
            if ((Boolean) accepted) {
                Object[] listArgs = ReflectionHelper.args(
                        decodeString(-1738250340 - -1137, -1738250340 - -2789, (int) seed));
                try {
                    list = (List) ReflectionHelper.method(8257362789918954762L, seed).invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] emptyArgs = ReflectionHelper.noArgs();
                try {
                    list = (List) ReflectionHelper.method(8193039670308013731L, seed).invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // An unchanging copy of the list. The later submit arguments refer to this variable.
            List selection = list;
            Object[] nonCommercialArgs = ReflectionHelper.args((char) checkHigh, checkMid,
                    ReflectionHelper.field(8364093100050660058L, seed).get(null), (short) checkLow);
            Object nonCommercialAccepted;
            try {
                nonCommercialAccepted = ReflectionHelper.method(8251490228158230590L, seed).invoke(this, nonCommercialArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second check result goes straight into the non-commercial terms store, whatever
            // the first check returned.
            LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) nonCommercialAccepted);
            // The key is a static field and the value comes from a static call with no arguments.
            // Both are then written on this with stateSeed before submission.
            Object stateKey = ReflectionHelper.field(8260815512325052490L, seed).get(null);
            Object[] stateValueArgs = ReflectionHelper.noArgs();
            Object stateValue;
            try {
                stateValue = ReflectionHelper.method(8263288195271052732L, seed).invoke(null, stateValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateArgs = ReflectionHelper.args(stateKey, stateValue, stateSeed);
            try {
                ReflectionHelper.method(8225215433637316825L, seed).invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Locks the SurveyContext held in a field of this. Submission and callback
            // registration happen as one step, so other code that locks the same object cannot run
            // between them. The callback itself may run later, after the lock is released.
            synchronized ((SurveyContext) ReflectionHelper.field(8261095613013044288L, seed).get(this)) {
                // The submitter is read inside the lock, so a concurrent change to that field
                // cannot mix with this submission.
                Object submitter = ReflectionHelper.field(8364220031591288056L, seed).get(this);
                // The submitter gets the three parts of submitSeed followed by the chosen list.
                Object[] submitArgs = ReflectionHelper.args((char) submitHigh, submitMid, (short) submitLow, selection);
                Object pending;
                try {
                    pending = ReflectionHelper.method(8363587744116351759L, seed).invoke(submitter, submitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Result handler with three paths. With flags set and no error, the result is
                // published and the step is finished. With flags set and an error, the result is
                // cleared and the error recorded. With flags null, the error argument is recorded
                // as it is, even if it is null.
                Object[] callbackArgs = ReflectionHelper.args((BiConsumer<ActionResult, Throwable>) (result, error) -> {
                    try {
                        // The callback uses its own fixed seed because it can run after apply()
                        // has returned.
                        long callbackSeed = 97415074648600L;
                        long notifySeed = callbackSeed ^ 0x2015e087a030L;
                        long statusSeed = callbackSeed ^ 0x6cdfdb49129L;
                        long resultSeed = callbackSeed ^ 0x62ff18d6e928L;
                        long finishSeed = callbackSeed ^ 0x6079c9df5729L;
                        long errorSeed = callbackSeed ^ 0x2268df5b433bL;
                        // Read again at callback time and not captured from initLinks, so its
                        // value then decides which path runs.
                        int[] flags = FlagHelper.state();
                        if (flags != null) {
                            if (error == null) {
                                Object[] notifyArgs = ReflectionHelper.args(notifySeed);
                                try {
                                    // On success it first makes a static notification call with
                                    // its own seed, and then updates the status.
                                    ReflectionHelper.method(-7630899953019804456L, callbackSeed).invoke(null, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Writes a static status value on this before the result is
                                // stored.
                                Object[] statusArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(-8009441973033926480L, callbackSeed).get(null), statusSeed);
                                try {
                                    ReflectionHelper.method(-8023349414792724843L, callbackSeed).invoke(this, statusArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The result is converted by a static call, then stored under a
                                // static key with resultSeed.
                                Object resultKey = ReflectionHelper.field(-8022009625595069886L, callbackSeed).get(null);
                                Object[] resultArgs = ReflectionHelper.args(result);
                                Object resultValue;
                                try {
                                    resultValue = ReflectionHelper.method(-8021529530435064123L, callbackSeed)
                                            .invoke(null, resultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] setResultArgs = ReflectionHelper.args(resultKey, resultValue, resultSeed);
                                try {
                                    ReflectionHelper.method(-8057640585230767407L, callbackSeed).invoke(this, setResultArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Calls a finishing method on this with a static key, finishSeed
                                // and null. That key has the same field id as the error key used
                                // further down.
                                Object[] finishArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(-8024322787959263258L, callbackSeed).get(null), finishSeed, null);
                                try {
                                    ReflectionHelper.method(-8023177818477024836L, callbackSeed).invoke(this, finishArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Always true here, because this code only runs inside the outer
                                // flags != null test. A successful result therefore never reaches
                                // the error handling below.
                                if (flags != null) {
                                    return;
                                }
                            }
                            // Reached only when there is an error: the same conversion is applied
                            // to null, and the result key is overwritten with that value.
                            Object clearedKey = ReflectionHelper.field(-8022009625595069886L, callbackSeed).get(null);
                            Object[] clearedArgs = ReflectionHelper.args(null);
                            Object clearedValue;
                            try {
                                clearedValue = ReflectionHelper.method(-8021529530435064123L, callbackSeed)
                                        .invoke(null, clearedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] setClearedArgs = ReflectionHelper.args(clearedKey, clearedValue, resultSeed);
                            try {
                                ReflectionHelper.method(-8057640585230767407L, callbackSeed).invoke(this, setClearedArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Reached both after an error and when flags was null. The error, possibly
                        // null, is converted with errorSeed.
                        Object errorKey = ReflectionHelper.field(-8024322787959263258L, callbackSeed).get(null);
                        Object[] errorArgs = ReflectionHelper.args(error, errorSeed);
                        Object errorValue;
                        try {
                            errorValue = ReflectionHelper.method(-8023421259343393587L, callbackSeed).invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Stores the converted error under the same key the success path finishes
                        // with. It passes resultSeed, not errorSeed, to the setter.
                        Object[] setErrorArgs = ReflectionHelper.args(errorKey, errorValue, resultSeed);
                        try {
                            ReflectionHelper.method(-8057640585230767407L, callbackSeed).invoke(this, setErrorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        // Failures inside the callback are rethrown unchanged to whatever invokes
                        // it, and are not swallowed.
                        throw rethrow(t);
                    }
                }, ReflectionHelper.field(8364246798620556032L, seed).get(this));
                try {
                    // Attaches the callback to the pending result. A second argument, read from a
                    // field of this, goes with it.
                    ReflectionHelper.method(8263453010349864734L, seed).invoke(pending, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            // Passes on any failure of apply(), including ones from the acceptance checks or the
            // submission, without wrapping.
            throw rethrow(t);
        }
    }

    // decrypts a string table entry on first use and caches it
    private static String decodeString(int indexKey, int cipherKey, int seed) {
        // Only the low 16 bits of indexKey ^ seed ^ 0x1c19 are kept, so the index lies from 0 to
        // 65535. Only 0 to 13 stay inside the 14-slot arrays; anything larger throws
        // ArrayIndexOutOfBoundsException.
        int index = (indexKey ^ seed ^ 0x1c19) & 0xffff;
        // A cache hit skips all deciphering. Each entry is worked out at most once per slot,
        // except that two threads arriving at the same time may both compute it.
        if (ActionBuilder.stringCache[index] == null) {
            // Works on a copy of the table entry, so the stored enciphered text is never changed.
            char[] charArray = ActionBuilder.encodedStrings[index].toCharArray();
            int rawShift = 0;
            // The low byte of the first, still enciphered character selects the starting shift
            // from a fixed 256-entry table. The first character is then deciphered with all the
            // others.
            switch (charArray[0] & 255) {
                case 0:
                    rawShift = 217;
                    break;
                case 1:
                    rawShift = 174;
                    break;
                case 2:
                    rawShift = 168;
                    break;
                case 3:
                    rawShift = 188;
                    break;
                case 4:
                    rawShift = 213;
                    break;
                case 5:
                    rawShift = 87;
                    break;
                case 6:
                    rawShift = 206;
                    break;
                case 7:
                    rawShift = 112;
                    break;
                case 8:
                    rawShift = 3;
                    break;
                case 9:
                    rawShift = 15;
                    break;
                case 10:
                    rawShift = 123;
                    break;
                case 11:
                    rawShift = 115;
                    break;
                case 12:
                    rawShift = 158;
                    break;
                case 13:
                    rawShift = 150;
                    break;
                case 14:
                    rawShift = 18;
                    break;
                case 15:
                    rawShift = 184;
                    break;
                case 16:
                    rawShift = 156;
                    break;
                case 17:
                    rawShift = 88;
                    break;
                case 18:
                    rawShift = 49;
                    break;
                case 19:
                    rawShift = 163;
                    break;
                case 20:
                    rawShift = 17;
                    break;
                case 21:
                    rawShift = 236;
                    break;
                case 22:
                    rawShift = 252;
                    break;
                case 23:
                    rawShift = 176;
                    break;
                case 24:
                    rawShift = 185;
                    break;
                case 25:
                    rawShift = 182;
                    break;
                case 26:
                    rawShift = 193;
                    break;
                case 27:
                    rawShift = 20;
                    break;
                case 28:
                    rawShift = 104;
                    break;
                case 29:
                    rawShift = 120;
                    break;
                case 30:
                    rawShift = 80;
                    break;
                case 31:
                    rawShift = 90;
                    break;
                case 32:
                    rawShift = 31;
                    break;
                case 33:
                    rawShift = 110;
                    break;
                case 34:
                    rawShift = 219;
                    break;
                case 35:
                    rawShift = 160;
                    break;
                case 36:
                    rawShift = 47;
                    break;
                case 37:
                    rawShift = 197;
                    break;
                case 38:
                    rawShift = 214;
                    break;
                case 39:
                    rawShift = 103;
                    break;
                case 40:
                    rawShift = 186;
                    break;
                case 41:
                    rawShift = 134;
                    break;
                case 42:
                    rawShift = 179;
                    break;
                case 43:
                    rawShift = 139;
                    break;
                case 44:
                    rawShift = 101;
                    break;
                case 45:
                    rawShift = 48;
                    break;
                case 46:
                    rawShift = 40;
                    break;
                case 47:
                    rawShift = 222;
                    break;
                case 48:
                    rawShift = 231;
                    break;
                case 49:
                    rawShift = 218;
                    break;
                case 50:
                    rawShift = 203;
                    break;
                case 51:
                    rawShift = 196;
                    break;
                case 52:
                    rawShift = 148;
                    break;
                case 53:
                    rawShift = 161;
                    break;
                case 54:
                    rawShift = 124;
                    break;
                case 55:
                    rawShift = 229;
                    break;
                case 56:
                    rawShift = 234;
                    break;
                case 57:
                    rawShift = 243;
                    break;
                case 58:
                    rawShift = 237;
                    break;
                case 59:
                    rawShift = 157;
                    break;
                case 60:
                    rawShift = 180;
                    break;
                case 61:
                    rawShift = 224;
                    break;
                case 62:
                    rawShift = 238;
                    break;
                case 63:
                    rawShift = 177;
                    break;
                case 64:
                    rawShift = 191;
                    break;
                case 65:
                    rawShift = 225;
                    break;
                case 66:
                    rawShift = 91;
                    break;
                case 67:
                    rawShift = 9;
                    break;
                case 68:
                    rawShift = 189;
                    break;
                case 69:
                    rawShift = 81;
                    break;
                case 70:
                    rawShift = 249;
                    break;
                case 71:
                    rawShift = 10;
                    break;
                case 72:
                    rawShift = 105;
                    break;
                case 73:
                    rawShift = 12;
                    break;
                case 74:
                    rawShift = 75;
                    break;
                case 75:
                    rawShift = 232;
                    break;
                case 76:
                    rawShift = 151;
                    break;
                case 77:
                    rawShift = 77;
                    break;
                case 78:
                    rawShift = 29;
                    break;
                case 79:
                    rawShift = 216;
                    break;
                case 80:
                    rawShift = 64;
                    break;
                case 81:
                    rawShift = 159;
                    break;
                case 82:
                    rawShift = 126;
                    break;
                case 83:
                    rawShift = 215;
                    break;
                case 84:
                    rawShift = 89;
                    break;
                case 85:
                    rawShift = 171;
                    break;
                case 86:
                    rawShift = 166;
                    break;
                case 87:
                    rawShift = 244;
                    break;
                case 88:
                    rawShift = 254;
                    break;
                case 89:
                    rawShift = 24;
                    break;
                case 90:
                    rawShift = 62;
                    break;
                case 91:
                    rawShift = 155;
                    break;
                case 92:
                    rawShift = 98;
                    break;
                case 93:
                    rawShift = 242;
                    break;
                case 94:
                    rawShift = 212;
                    break;
                case 95:
                    rawShift = 144;
                    break;
                case 96:
                    rawShift = 132;
                    break;
                case 97:
                    rawShift = 113;
                    break;
                case 98:
                    rawShift = 149;
                    break;
                case 99:
                    rawShift = 240;
                    break;
                case 100:
                    rawShift = 141;
                    break;
                case 101:
                    rawShift = 74;
                    break;
                case 102:
                    rawShift = 34;
                    break;
                case 103:
                    rawShift = 183;
                    break;
                case 104:
                    rawShift = 43;
                    break;
                case 105:
                    rawShift = 121;
                    break;
                case 106:
                    rawShift = 116;
                    break;
                case 107:
                    rawShift = 170;
                    break;
                case 108:
                    rawShift = 167;
                    break;
                case 109:
                    rawShift = 33;
                    break;
                case 110:
                    rawShift = 7;
                    break;
                case 111:
                    rawShift = 54;
                    break;
                case 112:
                    rawShift = 72;
                    break;
                case 113:
                    rawShift = 114;
                    break;
                case 114:
                    rawShift = 192;
                    break;
                case 115:
                    rawShift = 143;
                    break;
                case 116:
                    rawShift = 0;
                    break;
                case 117:
                    rawShift = 66;
                    break;
                case 118:
                    rawShift = 187;
                    break;
                case 119:
                    rawShift = 235;
                    break;
                case 120:
                    rawShift = 1;
                    break;
                case 121:
                    rawShift = 140;
                    break;
                case 122:
                    rawShift = 76;
                    break;
                case 123:
                    rawShift = 255;
                    break;
                case 124:
                    rawShift = 92;
                    break;
                case 125:
                    rawShift = 22;
                    break;
                case 126:
                    rawShift = 38;
                    break;
                case 127:
                    rawShift = 107;
                    break;
                case 128:
                    rawShift = 127;
                    break;
                case 129:
                    rawShift = 97;
                    break;
                case 130:
                    rawShift = 102;
                    break;
                case 131:
                    rawShift = 53;
                    break;
                case 132:
                    rawShift = 85;
                    break;
                case 133:
                    rawShift = 42;
                    break;
                case 134:
                    rawShift = 55;
                    break;
                case 135:
                    rawShift = 128;
                    break;
                case 136:
                    rawShift = 200;
                    break;
                case 137:
                    rawShift = 210;
                    break;
                case 138:
                    rawShift = 181;
                    break;
                case 139:
                    rawShift = 129;
                    break;
                case 140:
                    rawShift = 152;
                    break;
                case 141:
                    rawShift = 2;
                    break;
                case 142:
                    rawShift = 35;
                    break;
                case 143:
                    rawShift = 27;
                    break;
                case 144:
                    rawShift = 147;
                    break;
                case 145:
                    rawShift = 172;
                    break;
                case 146:
                    rawShift = 142;
                    break;
                case 147:
                    rawShift = 175;
                    break;
                case 148:
                    rawShift = 60;
                    break;
                case 149:
                    rawShift = 122;
                    break;
                case 150:
                    rawShift = 46;
                    break;
                case 151:
                    rawShift = 6;
                    break;
                case 152:
                    rawShift = 11;
                    break;
                case 153:
                    rawShift = 136;
                    break;
                case 154:
                    rawShift = 5;
                    break;
                case 155:
                    rawShift = 250;
                    break;
                case 156:
                    rawShift = 32;
                    break;
                case 157:
                    rawShift = 211;
                    break;
                case 158:
                    rawShift = 86;
                    break;
                case 159:
                    rawShift = 195;
                    break;
                case 160:
                    rawShift = 73;
                    break;
                case 161:
                    rawShift = 198;
                    break;
                case 162:
                    rawShift = 58;
                    break;
                case 163:
                    rawShift = 207;
                    break;
                case 164:
                    rawShift = 248;
                    break;
                case 165:
                    rawShift = 8;
                    break;
                case 166:
                    rawShift = 202;
                    break;
                case 167:
                    rawShift = 51;
                    break;
                case 168:
                    rawShift = 247;
                    break;
                case 169:
                    rawShift = 204;
                    break;
                case 170:
                    rawShift = 241;
                    break;
                case 171:
                    rawShift = 70;
                    break;
                case 172:
                    rawShift = 130;
                    break;
                case 173:
                    rawShift = 39;
                    break;
                case 174:
                    rawShift = 228;
                    break;
                case 175:
                    rawShift = 100;
                    break;
                case 176:
                    rawShift = 25;
                    break;
                case 177:
                    rawShift = 79;
                    break;
                case 178:
                    rawShift = 63;
                    break;
                case 179:
                    rawShift = 71;
                    break;
                case 180:
                    rawShift = 61;
                    break;
                case 181:
                    rawShift = 50;
                    break;
                case 182:
                    rawShift = 36;
                    break;
                case 183:
                    rawShift = 57;
                    break;
                case 184:
                    rawShift = 96;
                    break;
                case 185:
                    rawShift = 82;
                    break;
                case 186:
                    rawShift = 19;
                    break;
                case 187:
                    rawShift = 111;
                    break;
                case 188:
                    rawShift = 118;
                    break;
                case 189:
                    rawShift = 253;
                    break;
                case 190:
                    rawShift = 245;
                    break;
                case 191:
                    rawShift = 56;
                    break;
                case 192:
                    rawShift = 133;
                    break;
                case 193:
                    rawShift = 221;
                    break;
                case 194:
                    rawShift = 230;
                    break;
                case 195:
                    rawShift = 251;
                    break;
                case 196:
                    rawShift = 28;
                    break;
                case 197:
                    rawShift = 67;
                    break;
                case 198:
                    rawShift = 199;
                    break;
                case 199:
                    rawShift = 117;
                    break;
                case 200:
                    rawShift = 52;
                    break;
                case 201:
                    rawShift = 146;
                    break;
                case 202:
                    rawShift = 190;
                    break;
                case 203:
                    rawShift = 145;
                    break;
                case 204:
                    rawShift = 239;
                    break;
                case 205:
                    rawShift = 208;
                    break;
                case 206:
                    rawShift = 94;
                    break;
                case 207:
                    rawShift = 59;
                    break;
                case 208:
                    rawShift = 84;
                    break;
                case 209:
                    rawShift = 131;
                    break;
                case 210:
                    rawShift = 226;
                    break;
                case 211:
                    rawShift = 125;
                    break;
                case 212:
                    rawShift = 68;
                    break;
                case 213:
                    rawShift = 78;
                    break;
                case 214:
                    rawShift = 164;
                    break;
                case 215:
                    rawShift = 227;
                    break;
                case 216:
                    rawShift = 165;
                    break;
                case 217:
                    rawShift = 201;
                    break;
                case 218:
                    rawShift = 162;
                    break;
                case 219:
                    rawShift = 41;
                    break;
                case 220:
                    rawShift = 26;
                    break;
                case 221:
                    rawShift = 233;
                    break;
                case 222:
                    rawShift = 154;
                    break;
                case 223:
                    rawShift = 137;
                    break;
                case 224:
                    rawShift = 95;
                    break;
                case 225:
                    rawShift = 138;
                    break;
                case 226:
                    rawShift = 119;
                    break;
                case 227:
                    rawShift = 106;
                    break;
                case 228:
                    rawShift = 37;
                    break;
                case 229:
                    rawShift = 83;
                    break;
                case 230:
                    rawShift = 135;
                    break;
                case 231:
                    rawShift = 108;
                    break;
                case 232:
                    rawShift = 44;
                    break;
                case 233:
                    rawShift = 194;
                    break;
                case 234:
                    rawShift = 246;
                    break;
                case 235:
                    rawShift = 109;
                    break;
                case 236:
                    rawShift = 93;
                    break;
                case 237:
                    rawShift = 205;
                    break;
                case 238:
                    rawShift = 21;
                    break;
                case 239:
                    rawShift = 13;
                    break;
                case 240:
                    rawShift = 30;
                    break;
                case 241:
                    rawShift = 45;
                    break;
                case 242:
                    rawShift = 99;
                    break;
                case 243:
                    rawShift = 178;
                    break;
                case 244:
                    rawShift = 65;
                    break;
                case 245:
                    rawShift = 16;
                    break;
                case 246:
                    rawShift = 153;
                    break;
                case 247:
                    rawShift = 14;
                    break;
                case 248:
                    rawShift = 169;
                    break;
                case 249:
                    rawShift = 69;
                    break;
                case 250:
                    rawShift = 220;
                    break;
                case 251:
                    rawShift = 209;
                    break;
                case 252:
                    rawShift = 223;
                    break;
                case 253:
                    rawShift = 173;
                    break;
                case 254:
                    rawShift = 4;
                    break;
                case 255:
                    rawShift = 23;
                    break;
            }
            int shift = rawShift;
            // The shift is taken away from the low byte and the second byte of cipherKey ^ seed,
            // giving one starting key for even positions and one for odd positions.
            int mixed = cipherKey ^ seed;
            int evenKey = (mixed & 255) - shift;
            // Wraps a negative difference back into 0–255. For example, a byte of 10 minus a shift
            // of 20 gives -10, which becomes 246.
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking with 65535 and shifting right by 8 isolates bits 8–15 of the mixed value.
            int oddKey = ((mixed & 65535) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are deciphered with two separate key streams.
            for (int pos = 0; pos < charArray.length; pos++) {
                if (pos % 2 == 0) {
                    charArray[pos] = (char) (charArray[pos] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and XORs in the just-deciphered character,
                    // so each key depends on all earlier plaintext at its parity. For example, key
                    // 1 rotates to 32 before the XOR.
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ charArray[pos]) & 255;
                } else {
                    charArray[pos] = (char) (charArray[pos] ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ charArray[pos]) & 255;
                }
            }
            // Interned and cached, so later calls with the same index return the same String
            // instance.
            ActionBuilder.stringCache[index] = new String(charArray).intern();
        }
        return ActionBuilder.stringCache[index];
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
        // unchanged even if it is a checked exception. The RuntimeException return type lets
        // callers write throw rethrow(t), so the compiler sees that the path ends there.
        throw (T) thrown;
    }
}
