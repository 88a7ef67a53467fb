/*
 * Runs a license flow for a feedback request on top of AbstractLicenseFlow, reaching its fields
 * and helper methods through MemberLookup ids paired with long keys that are split into a short
 * high part and a 48-bit low part. The constructor stores the request data, wraps the project
 * entries and builds a LicenseSession, and startFlow then builds a ComponentGroup, starts the
 * LicenseRequest, resolves a ListenerSlot from one ComponentNode per ProjectEntry and schedules
 * ApplicationAction callbacks. One callback may ask for feedback under the EAP feedback consent,
 * and the other picks a LicenseStatus, an optional hint and a target request and hands them to a
 * show method. Project results and LicensingFacade values reach BiConsumer consumers inside
 * Runnables given to the Application with a ModalityState. resetState clears the flow and disposes
 * the group, and message texts come from a 14-slot table that the static initializer fills and
 * decode turns into text on first use.
 */
package com.intellij.ide.asset;

import com.intellij.account.agreement.AgreementStore;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.licensing.ActionRequest;
import com.intellij.ide.licensing.CallContext;
import com.intellij.ide.licensing.GuardToken;
import com.intellij.ide.licensing.LicenseRequest;
import com.intellij.ide.licensing.LicenseSession;
import com.intellij.ide.bootstrap.ApplicationAction;
import com.intellij.ide.bootstrap.ConfigHolder;
import com.intellij.ide.licensing.flow.FlowRequest;
import com.intellij.ide.bootstrap.LicenseStatus;
import com.intellij.ide.licensing.flow.SessionSource;
import com.intellij.ide.licensing.model.EntryContext;
import com.intellij.ide.licensing.model.ProjectEntry;
import com.intellij.ide.licensing.model.SessionSpec;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.licensing.util.LabeledValue;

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

// Fields and methods are resolved reflectively by id; the long keys are handed on to the callees.
public class EapFeedbackService extends AbstractLicenseFlow {
    /**
     * Built once in the static initializer: a string from the decode table joined with a suffix
     * that a reflected method returns.
     */
    private static final String decodedKey;
    /**
     * Session created in the constructor by a reflected call on this, built from a SessionSpec
     * whose name comes from the ActionRequest.
     */
    private final LicenseSession session;
    /**
     * Consumer typed for a Project and a Boolean result; notifyResult reads a consumer field by id
     * and passes it a project and Boolean.valueOf(result).
     */
    private final BiConsumer<? super Project, Boolean> onResult;
    /**
     * Consumer typed for a Project and a LicensingFacade; fetchLicense forwards facade values to a
     * consumer field read by id.
     */
    private final BiConsumer<? super Project, ? super LicensingFacade> onLicensing;
    /**
     * Future that yields the Project the results are reported for; it is read through reflected
     * calls with and without a timeout.
     */
    private final Future<? extends Project> projectFuture;
    private final ActionRequest context;
    /**
     * When FlowGuard.tokens() returns null, the constructor replaces a null date with the
     * construction time, so this holds a date on that path.
     */
    private final Date createdAt;
    private final int sequence;
    private final String title;
    /**
     * Holds the collection returned by a reflected wrapping call, not the caller's collection, so
     * later changes to the caller's collection go through whatever that call returned.
     */
    private final Collection<ProjectEntry> entries;
    private final String label;
    private final String source;
    /**
     * Volatile, so a write made on one thread is seen by reads on other threads, such as callbacks
     * run by the Application.
     */
    private volatile boolean pending;
    @NotNull
    private File file;
    /**
     * Encoded form of the 14 strings, filled in order by the static initializer and read only by
     * decode.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decoded strings, parallel to encodedStrings; a null slot means that string has not
     * been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Runs once when the class initializes; any failure is rethrown unchecked through
        // sneakyThrow, and an exception escaping a static initializer leaves the class unusable
        // afterwards.
        try {
            long key = 112053976559212L;
            // Derived from key by XOR and passed on as the argument set for the suffix method, so
            // the callee receives this key and not key itself.
            long lookupKey = key ^ 0x34cbc246ca8dL;
            String[] strings = new String[14];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            // Length of the first chunk of the first run; later chunk lengths are read from the
            // data itself.
            int chunkLength = '\u001a';
            // Starts at -1 because the loop increments index before use, so the first substring
            // begins at 0.
            int index = -1;
            // XOR key of the first run; the second run switches it to 48, so the same position
            // mask yields a different character key in each run.
            int xorKey = 20;
            boolean secondPart = false;
            // Two packed runs; every chunk after the first one of a run is prefixed with its length.
            while (true) {
                index++;
                // Copies one chunk out of the current run, starting at index and spanning
                // chunkLength characters.
                char[] chars = data.substring(index, index + chunkLength).toCharArray();
                int length = chars.length;
                int position = 0;
                do {
                    int mask;
                    // The mask cycles with period 7 over positions within a chunk; for example
                    // position 9 uses the same mask as position 2, since 9 % 7 is 2.
                    switch (position % 7) {
                        case 0:
                            mask = 30;
                            break;
                        case 1:
                            mask = 121;
                            break;
                        case 2:
                            mask = 66;
                            break;
                        case 3:
                            mask = 1;
                            break;
                        case 4:
                            mask = 86;
                            break;
                        case 5:
                            mask = 27;
                            break;
                        default:
                            mask = 35;
                            break;
                    }
                    // Each character is XORed with the run key combined with its position mask;
                    // both operands stay below 128, so the character's high byte is left
                    // unchanged.
                    chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
                    position++;
                } while (position < length);
                // count grows across both runs, so strings from the second run follow those of the
                // first in the same 14-element array.
                strings[count++] = new String(chars).intern();
                // After this step index points at the length character of the next chunk; the next
                // pass's index++ skips it. With a 26-character first chunk, index goes from 0 to
                // 26, the length is read at 26 and the next chunk starts at 27.
                index += chunkLength;
                if (index < dataLength) {
                    chunkLength = data.charAt(index);
                    continue;
                }
                // Reaching the end of the second run ends decoding; reaching the end of the first
                // run loads the second run with chunk length 25 and XOR key 48.
                if (secondPart) {
                    break;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u0019';
                index = -1;
                xorKey = 48;
                secondPart = true;
            }
            encodedStrings = strings;
            // Same size as encodedStrings; every slot starts as null until decode fills it.
            decodedStrings = new String[14];
            // get(null) reads a static field, and the suffix method is then invoked with that
            // value as its receiver.
            Object holder = MemberLookup.field(-1175555397173713849L, key).get(null);
            Object[] suffixArguments = MemberLookup.args(lookupKey);
            Method suffixMethod = MemberLookup.method(-1161478801894741079L, key);
            String suffix;
            try {
                // The suffix comes from a reflected call; its result is appended when decodedKey
                // is built below.
                suffix = (String) suffixMethod.invoke(holder, suffixArguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the callee's own exception propagates instead
                // of InvocationTargetException; every reflected call in this class repeats this
                // pattern.
                throw e.getTargetException();
            }
            // decode caches its result, so this first call also fills one slot of decodedStrings
            // for later callers.
            decodedKey = decode(-1720162680 + -(char) -17956, -1720162680 + -(char) -10790, (int) key)
                    + suffix + "";
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked exceptions without wrapping; the throw keyword only
            // tells the compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * keyHigh and keyLow are the two halves of one 64-bit key that selects the members used here;
     * callers split a key the same way before calling.
     */
    public EapFeedbackService(ActionRequest context, Date createdAt, int sequence, String title, String source,
            short keyHigh, Collection entries, String label, long keyLow, Future projectFuture,
            @NotNull BiConsumer onResult, BiConsumer onLicensing, @NotNull File file) {
        // Packs the two halves, XORs the result with a constant and splits it again for the super
        // constructor, passing the high 16 bits as a short and the low 48 bits as a long.
        super((short) ((((long) keyHigh << 48 | keyLow << 16 >>> 16) ^ 0x4a1aeca2e5f1L) >>> 48),
                new FeedbackContext(title, context),
                (((long) keyHigh << 48 | keyLow << 16 >>> 16) ^ 0x4a1aeca2e5f1L) << 16 >>> 16);
        // Packs the key: the high short is sign-extended and moved to bits 48 to 63, and keyLow
        // keeps only its low 48 bits. For example keyHigh 1 with keyLow 0xFFFF000000000005 gives
        // 0x0001000000000005.
        long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
        long nameKey = key ^ 0x4bd5363206e8L;
        // Splits nameKey the same way: the top 16 bits become a short argument and the low 48 bits
        // a long one, and packing them again restores nameKey.
        int nameKeyHigh = (int) (nameKey >>> 48);
        long nameKeyLow = nameKey << 16 >>> 16;
        long specKey = key ^ 0x7928f90b9996L;
        long sessionKey = key ^ 0x3ec85d45332eL;
        GuardToken[] tokens = FlowGuard.tokens();
        // A null file ends construction here: throwFormatted(0) throws before any of this class's
        // fields are assigned.
        if (file == null) {
            throwFormatted(0);
        }
        try {
            // A boolean field is set to true before any other field is assigned, so a later
            // failure in this block still leaves it set.
            MemberLookup.field(6702978245666486826L, key).setBoolean(this, true);
            this.context = context;
            Date date = createdAt;
            // The date is only replaced when FlowGuard.tokens() returns null; then a null
            // createdAt becomes the current time, and a non-null one is kept.
            if (tokens == null) {
                date = date != null ? createdAt : new Date();
            }
            this.createdAt = date;
            this.sequence = sequence;
            this.title = title;
            this.source = source;
            this.label = label;
            // MemberLookup.args packs the entries into the argument array for a static wrapping
            // method, whose result is stored instead of the original collection.
            Object[] entryArguments = MemberLookup.args(entries);
            Method wrapMethod = MemberLookup.method(6719419522930076183L, key);
            Collection wrapped;
            try {
                wrapped = (Collection) wrapMethod.invoke(null, entryArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.entries = wrapped;
            this.projectFuture = projectFuture;
            Object[] nameArguments = MemberLookup.args((short) nameKeyHigh, nameKeyLow);
            Method nameMethod = MemberLookup.method(6720381680585484073L, key);
            String name;
            try {
                // The name is read from the ActionRequest itself through a reflected method, with
                // the split nameKey as its two arguments.
                name = (String) nameMethod.invoke(context, nameArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The session is created by a method invoked on this, so it must run after the fields
            // it may read are set; context, dates, title, source, label and entries are already
            // assigned by now.
            Object[] sessionArguments = MemberLookup.args(new SessionSpec(name, specKey), sessionKey);
            Method sessionMethod = MemberLookup.method(6702012657373562669L, key);
            LicenseSession createdSession;
            try {
                createdSession = (LicenseSession) sessionMethod.invoke(this, sessionArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.session = createdSession;
            this.onResult = onResult;
            this.onLicensing = onLicensing;
            // The file is stored last, through a field resolved by id, after the session exists.
            MemberLookup.field(6701929955293898072L, key).set(this, file);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected boolean isPending(short keyHigh, long keyLow) {
        try {
            // Reads a boolean field of this, resolved with the key packed from both halves.
            return MemberLookup.field(1392926749171938427L, (long) keyHigh << 48 | keyLow << 16 >>> 16)
                    .getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public LicenseSession getSession(long key) {
        try {
            // Returns the value of a field resolved by id, cast to LicenseSession; no new session
            // is created here.
            return (LicenseSession) MemberLookup.field(2610127012708628545L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private LicenseSession createSession(SessionSource sessionSource, long key) {
        // Each call builds a new FeedbackSession that gets this flow, the source and a key derived
        // by XOR.
        return new FeedbackSession(this, key ^ 0x6580b2f2692bL, sessionSource);
    }

    @Override
    @NotNull
    protected CallContext createSettings(long key) {
        try {
            // Builds settings from fields read by id; the same int field is passed twice, once as
            // a number and once as its decimal text, so 7 becomes both 7 and "7".
            return new FeedbackSettings(this, (ActionRequest) MemberLookup.field(-2787585729009097573L, key).get(this),
                    MemberLookup.field(-2786732556020174950L, key).getInt(this),
                    String.valueOf(MemberLookup.field(-2786732556020174950L, key).getInt(this)),
                    (String) MemberLookup.field(-2786631464624171299L, key).get(this), this,
                    (File) MemberLookup.field(-2787334038443646709L, key).get(this), key ^ 0x12c4fe684111L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    protected FlowRequest createRequest(ActionRequest request, @NotNull ConfigHolder config, @NotNull long key,
            LicenseStatus status, @Nullable LicenseRequest licenseRequest, @Nullable String message) {
        try {
            // Derived key handed to the new FeedbackRequest, so the request works with a key
            // different from the one this method received.
            long requestKey = key ^ 0x2db66a0dbb8fL;
            // A null config is reported with code 1 through a static method resolved by id;
            // construction of the request still goes on if that call returns.
            if (config == null) {
                Object[] reportArguments = MemberLookup.args(1);
                Method reportMethod = MemberLookup.method(-2008557329737734247L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A null status is reported with code 2, but only when key is zero or positive.
            if (key >= 0L && status == null) {
                Object[] reportArguments = MemberLookup.args(2);
                Method reportMethod = MemberLookup.method(-2008557329737734247L, key);
                try {
                    reportMethod.invoke(null, reportArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The request also receives a string read from a field of this, besides the caller's
            // request, config, status and optional licenseRequest and message.
            return new FeedbackRequest(this, requestKey,
                    (String) MemberLookup.field(-2008107642321718826L, key).get(this), request, config, status,
                    licenseRequest, message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void startFlow(@NotNull LicenseRequest request, long key) {
        try {
            // Every step below uses its own key derived from the method's key by XOR with a
            // distinct constant; changing one constant changes only the member reached at that
            // step.
            long settingsKey = key ^ 0x41b69815673L;
            long groupKey = key ^ 0x2a7ecc327508L;
            int groupKeyHigh = (int) (groupKey >>> 48);
            long groupKeyLow = groupKey << 16 >>> 16;
            long startKey = key ^ 0x1e68721d8b6fL;
            int startKeyHigh = (int) (startKey >>> 48);
            long startKeyLow = startKey << 16 >>> 16;
            long slotKey = key ^ 0x152b1e31b01aL;
            long nodesKey = key ^ 0x60ed2c56b990L;
            long storeKey = key ^ 0x7bc84ac4a4a9L;
            int storeKeyHigh = (int) (storeKey >>> 48);
            long storeKeyLow = storeKey << 16 >>> 16;
            long recordKey = key ^ 0xbe2f4586ea1L;
            long checkKey = key ^ 0x76a5bc6b23a1L;
            int checkKeyHigh = (int) (checkKey >>> 48);
            long checkKeyLow = checkKey << 16 >>> 16;
            long prepareKey = key ^ 0x716bb96cff7fL;
            long scheduleKey = key ^ 0x58dccef95eb5L;
            long delayKey = key ^ 0x455f715f7c46L;
            long timerKey = key ^ 0x55b6012e71caL;
            // A null result from FlowGuard.tokens() selects the full path; a non-null one skips
            // the group setup and changes several later branches.
            GuardToken[] tokens = FlowGuard.tokens();
            if (tokens == null) {
                // A null request is reported with code 3 before the settings are built.
                if (request == null) {
                    Object[] reportArguments = MemberLookup.args(3);
                    Method reportMethod = MemberLookup.method(2388062152988320413L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The group key's high half is narrowed to a short for the ComponentGroup
                // constructor, paired with its 48-bit low half.
                short groupHigh = (short) groupKeyHigh;
                Object[] settingsArguments = MemberLookup.args(settingsKey);
                Method settingsMethod = MemberLookup.method(2407195977831859580L, key);
                CallContext settings;
                try {
                    // Settings come from a method invoked on this with the derived settings key,
                    // and the new ComponentGroup is built from them.
                    settings = (CallContext) settingsMethod.invoke(this, settingsArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ComponentGroup newGroup = new ComponentGroup(groupHigh, this, settings, groupKeyLow);
                // The group is stored in a field and read back below; on the path where
                // FlowGuard.tokens() is non-null that field keeps whatever it held before.
                MemberLookup.field(2408392317779395962L, key).set(this, newGroup);
            }
            // The rest of the flow sits in finally, so the slot, the nodes and the scheduling
            // still run when starting the request throws; that exception then propagates unless
            // the finally block throws its own.
            try {
                Object[] startArguments = MemberLookup.args((short) startKeyHigh, startKeyLow);
                Method startMethod = MemberLookup.method(2406566245763885740L, key);
                try {
                    // Starts the LicenseRequest through a reflected method, passing the split
                    // start key.
                    startMethod.invoke(request, startArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                // Each call of this Iterable's iterator() rebuilds the sequence: it lists the
                // entries field and maps every ProjectEntry to a new ComponentNode. It uses a
                // fixed key of its own, not the key given to startFlow.
                Object[] slotArguments = MemberLookup.args((Iterable<Object>) () -> {
                    try {
                        long entriesKey = 57431707903535L;
                        long listKey = entriesKey ^ 0x331e92b6373bL;
                        Object[] listArguments = MemberLookup.args((short) (int) (listKey >>> 48),
                                MemberLookup.field(7487884821053477941L, entriesKey).get(this),
                                listKey << 16 >>> 16);
                        Method listMethod = MemberLookup.method(7468400215331389903L, entriesKey);
                        Object list;
                        try {
                            list = listMethod.invoke(null, listArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArguments = MemberLookup.args(list,
                                (Function<ProjectEntry, ComponentNode>) entry -> {
                            try {
                                long nodeKey = 43862815988840L;
                                return new ComponentNode(nodeKey ^ 0x69ba4651efacL, this, entry,
                                        new EntryContext(nodeKey ^ 0x45e21f8d6438L, entry,
                                        (String) MemberLookup.field(-2472772976630803936L, nodeKey).get(this),
                                        (File) MemberLookup.field(-2473477766588389898L, nodeKey).get(this)));
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method mapMethod = MemberLookup.method(7468461084882536588L, entriesKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, slotKey);
                Method slotMethod = MemberLookup.method(2413286969313742679L, key);
                ListenerSlot resolved;
                try {
                    // The slot is resolved by a method on this from the node Iterable and slotKey;
                    // it is compared by identity with static slot fields below.
                    resolved = (ListenerSlot) slotMethod.invoke(this, slotArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ListenerSlot slot = resolved;
                Object[] nodesArguments = MemberLookup.args(true, nodesKey, null);
                Method nodesMethod = MemberLookup.method(2406118591387835873L, key);
                Collection collected;
                try {
                    // Collects the nodes with true, nodesKey and a null third argument; the same
                    // collection is checked below and searched by the second callback.
                    collected = (Collection) nodesMethod.invoke(this, nodesArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Collection nodes = collected;
                // A boolean field is set to true after the nodes are collected and before the
                // group is read.
                MemberLookup.field(2406349661798283276L, key).setBoolean(this, true);
                Object group = MemberLookup.field(2408392317779395962L, key).get(this);
                Object[] storeArguments = MemberLookup.args((short) storeKeyHigh, storeKeyLow);
                Method storeMethod = MemberLookup.method(2408510187237586208L, key);
                AgreementStore store;
                try {
                    // The agreement store is read from the group stored in a field; a null store
                    // skips the record step below.
                    store = (AgreementStore) storeMethod.invoke(group, storeArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // By default the check receives the guard tokens as its argument array; when key
                // is positive it receives the split check key.
                Object[] checkArguments = tokens;
                if (key > 0L) {
                    if (tokens == null) {
                        // Only when the slot is the same object as a static slot field and a store
                        // exists does the tracker record the group id, recordKey, the store and
                        // the current date.
                        if (slot == (ListenerSlot) MemberLookup.field(2413363766216334936L, key).get(null)
                                && store != null) {
                            Object tracker = MemberLookup.field(2405815593466090258L, key).get(this);
                            Object currentGroup = MemberLookup.field(2408392317779395962L, key).get(this);
                            Object[] idArguments = MemberLookup.noArgs();
                            Method idMethod = MemberLookup.method(2408535766338523424L, key);
                            Object groupId;
                            try {
                                groupId = idMethod.invoke(currentGroup, idArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] recordArguments = MemberLookup.args(groupId, recordKey, store, new Date());
                            Method recordMethod = MemberLookup.method(2413403702289720910L, key);
                            try {
                                recordMethod.invoke(tracker, recordArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    checkArguments = MemberLookup.args((short) checkKeyHigh, checkKeyLow);
                }
                Method checkMethod = MemberLookup.method(2408080462703415204L, key);
                boolean ready;
                try {
                    // ready starts as the slot's own check result.
                    ready = (Boolean) checkMethod.invoke(slot, checkArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With null tokens a true check is followed by a no-argument method on the node
                // collection, so ready ends true only when both calls return true.
                if (tokens == null && ready) {
                    Object[] emptyArguments = MemberLookup.noArgs();
                    Method emptyMethod = MemberLookup.method(2406828896270407401L, key);
                    try {
                        ready = (Boolean) emptyMethod.invoke(nodes, emptyArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // When ready, a prepare method runs with a static field value, and then the first
                // callback is scheduled.
                if (ready) {
                    Object[] prepareArguments = MemberLookup.args(prepareKey,
                            MemberLookup.field(2406198246310016967L, key).get(null));
                    Method prepareMethod = MemberLookup.method(2409962609713678567L, key);
                    try {
                        prepareMethod.invoke(this, prepareArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The scheduling method is static and receives a field value of this,
                    // scheduleKey and the callback; the second path below schedules through the
                    // same method.
                    Object[] scheduleArguments = MemberLookup.args(
                            MemberLookup.field(2388416909559700759L, key).get(this), scheduleKey,
                            (ApplicationAction) application -> {
                        try {
                            // Callback keys come from a fixed base key, not from startFlow's key,
                            // since the callback may run after startFlow has returned.
                            long actionKey = 103528604397965L;
                            long enabledKey = actionKey ^ 0x29f6b36b26f3L;
                            long providerKey = actionKey ^ 0x243c51de2f79L;
                            long eapKey = actionKey ^ 0x5f55999bcae0L;
                            int eapKeyHigh = (int) (eapKey >>> 48);
                            long eapKeyLow = eapKey << 16 >>> 16;
                            long doneKey = actionKey ^ 0x68bace8554b7L;
                            GuardToken[] actionTokens = FlowGuard.tokens();
                            try {
                                // With non-null tokens the callback skips all checks and only runs
                                // the finally step.
                                if (actionTokens == null) {
                                    Object[] enabledArguments = MemberLookup.args(enabledKey);
                                    Method enabledMethod = MemberLookup.method(8072217047077958743L, actionKey);
                                    boolean enabled;
                                    try {
                                        enabled = (Boolean) enabledMethod.invoke(this, enabledArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (enabled) {
                                        Object[] providerArguments = MemberLookup.args(providerKey);
                                        Method providerMethod = MemberLookup.method(8070770375314770636L, actionKey);
                                        Object provider;
                                        try {
                                            provider = providerMethod.invoke(this, providerArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] eapArguments = MemberLookup.args((short) eapKeyHigh, eapKeyLow);
                                        Method eapMethod = MemberLookup.method(8070987729575122938L, actionKey);
                                        boolean eap;
                                        try {
                                            eap = (Boolean) eapMethod.invoke(provider, eapArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Feedback is only requested when the enabled check, the
                                        // provider's EAP check and the second element of the pair
                                        // returned by getConsents for the EAP feedback consent
                                        // condition are all true. For example consent false with
                                        // the other two true skips the request.
                                        if (eap && (Boolean) ConsentOptions.getInstance()
                                                .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                .getSecond()) {
                                            // The request runs later on the Application with
                                            // ModalityState.nonModal(), calling a method on this
                                            // with true and a key of its own.
                                            Object[] laterArguments = MemberLookup.args((Runnable) () -> {
                                                try {
                                                    long requestKey = 90556096501315L;
                                                    Object[] requestArguments = MemberLookup.args(true,
                                                            requestKey ^ 0x607503f17e5dL);
                                                    Method requestMethod = MemberLookup.method(-2896268193632813088L,
                                                            requestKey);
                                                    try {
                                                        requestMethod.invoke(this, requestArguments);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (Throwable thrown) {
                                                    throw sneakyThrow(thrown);
                                                }
                                            }, ModalityState.nonModal());
                                            Method laterMethod = MemberLookup.method(8134837849660784011L, actionKey);
                                            try {
                                                laterMethod.invoke(application, laterArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                    }
                                }
                            } finally {
                                // Runs whether the checks pass, fail or throw, so the closing step
                                // of this callback is not skipped on an early exit.
                                Object[] doneArguments = MemberLookup.args(doneKey);
                                Method doneMethod = MemberLookup.method(8092933290135705221L, actionKey);
                                try {
                                    doneMethod.invoke(this, doneArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    Method scheduleMethod = MemberLookup.method(2405539184024447515L, key);
                    try {
                        scheduleMethod.invoke(null, scheduleArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // This path runs when the check failed or tokens are non-null; with non-null
                // tokens a ready flow schedules both callbacks.
                if (!ready || tokens != null) {
                    Object tracker = MemberLookup.field(2405815593466090258L, key).get(this);
                    Object[] delayArguments = MemberLookup.args(delayKey);
                    Method delayMethod = MemberLookup.method(2405891930305523354L, key);
                    long delay;
                    try {
                        // The delay comes from a static method; its value is clamped below before
                        // it reaches the timer.
                        delay = (Long) delayMethod.invoke(null, delayArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The delay is clamped to between 5 seconds and 15 minutes: 1200 becomes 5000,
                    // 60000 stays 60000, and 3600000 becomes 900000.
                    Object[] timerArguments = MemberLookup.args(Math.min(Math.max(5000L, delay), 900000L), this,
                            timerKey);
                    Method timerMethod = MemberLookup.method(2405911836875431840L, key);
                    try {
                        // The tracker receives the clamped delay, this flow and timerKey.
                        timerMethod.invoke(tracker, timerArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] scheduleArguments = MemberLookup.args(
                            MemberLookup.field(2388416909559700759L, key).get(this), scheduleKey,
                            (ApplicationAction) application -> {
                        try {
                            long actionKey = 30231001961538L;
                            long enabledKey = actionKey ^ 0x6ca0a6f9433cL;
                            long applyKey = actionKey ^ 0x59a806402517L;
                            int applyKeyHigh = (int) (applyKey >>> 48);
                            long applyKeyLow = applyKey << 16 >>> 16;
                            long pendingKey = actionKey ^ 0x6e6ce7a923dL;
                            long refreshKey = actionKey ^ 0x6f3c42a4cbdaL;
                            long slotCheckKey = actionKey ^ 0x68f247a31704L;
                            int slotCheckKeyHigh = (int) (slotCheckKey >>> 48);
                            long slotCheckKeyLow = slotCheckKey << 16 >>> 16;
                            long storeCheckKey = actionKey ^ 0x64db8fb0a5c0L;
                            long nodeStoreKey = actionKey ^ 0x659fb10c900cL;
                            int nodeStoreKeyHigh = (int) (nodeStoreKey >>> 48);
                            long nodeStoreKeyLow = nodeStoreKey << 16 >>> 16;
                            long nodeRequestKey = actionKey ^ 0x70e8dc76fbe7L;
                            long formatKey = actionKey ^ 0x30f8dddf19e1L;
                            long showKey = actionKey ^ 0x2bf037f86683L;
                            GuardToken[] actionTokens = FlowGuard.tokens();
                            // A slot identical to a static slot field takes a short route: when
                            // tokens are null it checks the enabled method and returns early if it
                            // answers false.
                            if (slot == (ListenerSlot) MemberLookup.field(1573754491241502499L, actionKey).get(null)) {
                                if (actionTokens == null) {
                                    Object[] enabledArguments = MemberLookup.args(enabledKey);
                                    Method enabledMethod = MemberLookup.method(1569790295338209688L, actionKey);
                                    boolean enabled;
                                    try {
                                        enabled = (Boolean) enabledMethod.invoke(this, enabledArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!enabled) {
                                        return;
                                    }
                                }
                                // Applies the flow to the Application passed to the callback; with
                                // null tokens the callback ends right after.
                                Object[] applyArguments = MemberLookup.args((short) applyKeyHigh, application,
                                        applyKeyLow);
                                Method applyMethod = MemberLookup.method(1573441078917510550L, actionKey);
                                try {
                                    applyMethod.invoke(this, applyArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (actionTokens == null) {
                                    return;
                                }
                            }
                            // Non-null tokens force the refresh; otherwise a method on this
                            // decides from the slot, pendingKey and the collected nodes.
                            boolean refresh = actionTokens != null;
                            if (!refresh) {
                                Object[] pendingArguments = MemberLookup.args(slot, pendingKey, nodes);
                                Method pendingMethod = MemberLookup.method(1574588504733654126L, actionKey);
                                try {
                                    refresh = (Boolean) pendingMethod.invoke(this, pendingArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            if (refresh) {
                                // The refresh passes a static field value; with null tokens the
                                // callback ends after it.
                                Object[] refreshArguments = MemberLookup.args(refreshKey,
                                        MemberLookup.field(1567700006363841378L, actionKey).get(null));
                                Method refreshMethod = MemberLookup.method(1573153123814161474L, actionKey);
                                try {
                                    refreshMethod.invoke(this, refreshArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (actionTokens == null) {
                                    return;
                                }
                            }
                            // Stays null unless the node search below finds a match, so the show
                            // call may receive a null target request.
                            ActionRequest found = null;
                            Object[] slotCheckArguments = MemberLookup.args((short) slotCheckKeyHigh, slotCheckKeyLow);
                            Method slotCheckMethod = MemberLookup.method(1571235358639061761L, actionKey);
                            boolean search;
                            try {
                                search = (Boolean) slotCheckMethod.invoke(slot, slotCheckArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // With null tokens a true slot check is refined by the store: a store
                            // that is not a CheckableAgreementStore, including a null store, keeps
                            // the search on, and a checkable store decides through its own check.
                            if (actionTokens == null && search) {
                                search = !(store instanceof CheckableAgreementStore);
                                if (!search) {
                                    CheckableAgreementStore checkable = (CheckableAgreementStore) store;
                                    Object[] storeCheckArguments = MemberLookup.args(storeCheckKey);
                                    Method storeCheckMethod = MemberLookup.method(1573952567594171146L, actionKey);
                                    try {
                                        search = (Boolean) storeCheckMethod.invoke(checkable, storeCheckArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                            if (search) {
                                Object[] iteratorArguments = MemberLookup.noArgs();
                                Method iteratorMethod = MemberLookup.method(1567362421952527412L, actionKey);
                                Iterator iterator;
                                try {
                                    // Iterates the collected nodes through reflected iterator,
                                    // hasNext and next calls.
                                    iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The first node without its own agreement store supplies the request.
                                while (true) {
                                    Object[] hasNextArguments = MemberLookup.noArgs();
                                    Method hasNextMethod = MemberLookup.method(1524769146439271743L, actionKey);
                                    boolean hasNext;
                                    try {
                                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!hasNext) {
                                        break;
                                    }
                                    Object[] nextArguments = MemberLookup.noArgs();
                                    Method nextMethod = MemberLookup.method(1524833942844752115L, actionKey);
                                    Object next;
                                    try {
                                        next = nextMethod.invoke(iterator, nextArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    ComponentNode node = (ComponentNode) next;
                                    // With non-null tokens the callback ends when it reaches the
                                    // first node, so no view is shown.
                                    if (actionTokens != null) {
                                        return;
                                    }
                                    Object[] nodeStoreArguments = MemberLookup.args((short) nodeStoreKeyHigh,
                                            nodeStoreKeyLow);
                                    Method nodeStoreMethod = MemberLookup.method(1569963064734548357L, actionKey);
                                    AgreementStore nodeStore;
                                    try {
                                        nodeStore = (AgreementStore) nodeStoreMethod.invoke(node, nodeStoreArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Nodes whose own store is non-null are skipped, so the search
                                    // goes on to the next node.
                                    if (nodeStore != null) {
                                        continue;
                                    }
                                    Object[] nodeRequestArguments = MemberLookup.args(nodeRequestKey);
                                    Method nodeRequestMethod = MemberLookup.method(1569213042716248057L, actionKey);
                                    try {
                                        found = (ActionRequest) nodeRequestMethod.invoke(node, nodeRequestArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Stops at the first match; later nodes are not inspected.
                                    break;
                                }
                            }
                            ListenerSlot expected = (ListenerSlot) MemberLookup.field(1573504240051610583L, actionKey)
                                    .get(null);
                            LicenseStatus status;
                            // The status is chosen by slot identity: with null tokens, a slot
                            // equal to the first static slot takes the first status. Otherwise the
                            // slot is compared with a second static slot, which selects the second
                            // status, and any other slot gets the third.
                            if (actionTokens == null && slot == expected) {
                                status = (LicenseStatus) MemberLookup.field(1574697103920338221L, actionKey).get(null);
                            } else {
                                // With non-null tokens expected still holds the first static slot,
                                // so the second comparison checks the slot against that one.
                                if (actionTokens == null) {
                                    expected = (ListenerSlot) MemberLookup.field(1573301865244348562L, actionKey)
                                            .get(null);
                                }
                                if (slot == expected) {
                                    status = (LicenseStatus) MemberLookup.field(1572917733229087373L, actionKey)
                                            .get(null);
                                } else {
                                    status = (LicenseStatus) MemberLookup.field(1572989616233647168L, actionKey)
                                            .get(null);
                                }
                            }
                            ActionRequest target = found;
                            ConfigHolder config = (ConfigHolder) MemberLookup.field(1573091590271115603L, actionKey)
                                    .get(null);
                            // Uses the same method and arguments as the search check above, so
                            // showHint starts from the same answer.
                            Object[] hintCheckArguments = MemberLookup.args((short) slotCheckKeyHigh, slotCheckKeyLow);
                            Method hintCheckMethod = MemberLookup.method(1571235358639061761L, actionKey);
                            boolean showHint;
                            try {
                                showHint = (Boolean) hintCheckMethod.invoke(slot, hintCheckArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // With null tokens the hint is inverted against that check: a true
                            // check gives no hint, and a false check shows the hint only when the
                            // enabled method returns true.
                            if (actionTokens == null) {
                                if (showHint) {
                                    showHint = false;
                                } else {
                                    Object[] enabledArguments = MemberLookup.args(enabledKey);
                                    Method enabledMethod = MemberLookup.method(1569790295338209688L, actionKey);
                                    try {
                                        showHint = (Boolean) enabledMethod.invoke(this, enabledArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                            LabeledValue hint;
                            if (showHint) {
                                // The hint text is a decoded format string filled by a static
                                // formatting method with formatKey and a one-element array holding
                                // a string field of this.
                                Object[] formatArguments = MemberLookup.args(decode(-1272820770 - -2725,
                                        1272820770 + 8011, (int) actionKey), formatKey,
                                        new Object[]{(String) MemberLookup.field(1549494229669462135L, actionKey)
                                        .get(this)});
                                Method formatMethod = MemberLookup.method(1569338111906377253L, actionKey);
                                String text;
                                try {
                                    text = (String) formatMethod.invoke(null, formatArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The hint carries no label, only the formatted text.
                                hint = new LabeledValue<>(null, text);
                            } else {
                                hint = null;
                            }
                            // Hands the Application, the found request (possibly null), a static
                            // config, the status and the optional hint to a method on this that
                            // shows the result.
                            Object[] showArguments = MemberLookup.args(application, target, config, showKey, status,
                                    hint);
                            Method showMethod = MemberLookup.method(1574850832073660337L, actionKey);
                            try {
                                showMethod.invoke(this, showArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    // The second callback is scheduled through the same static method as the
                    // first, with the same field value and scheduleKey.
                    Method scheduleMethod = MemberLookup.method(2405539184024447515L, key);
                    try {
                        scheduleMethod.invoke(null, scheduleArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    protected ListenerSlot resolveState(long key, CallContext callContext, boolean force) {
        try {
            long requestKey = key ^ 0x6422cfee97acL;
            int requestKeyHigh = (int) (requestKey >>> 48);
            long requestKeyLow = requestKey << 16 >>> 16;
            long validKey = key ^ 0x2d739169e755L;
            long enabledKey = key ^ 0x2b09115f7114L;
            long scheduleKey = key ^ 0x12282975838L;
            // XOR with 0 leaves the key unchanged, so super receives exactly this method's key.
            long superKey = key ^ 0L;
            GuardToken[] tokens = FlowGuard.tokens();
            Object[] requestArguments = MemberLookup.args((short) requestKeyHigh, requestKeyLow);
            Method requestMethod = MemberLookup.method(2874518448435044989L, key);
            ActionRequest request;
            try {
                // The ActionRequest is taken from the given CallContext and then checked for
                // validity.
                request = (ActionRequest) requestMethod.invoke(callContext, requestArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] validArguments = MemberLookup.args(validKey);
            Method validMethod = MemberLookup.method(2859466772180099566L, key);
            boolean valid;
            try {
                valid = (Boolean) validMethod.invoke(request, validArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean schedule;
            // With null tokens, scheduling happens only for a valid request whose enabled check
            // returns false; for example valid and enabled both true falls through to super. With
            // non-null tokens an invalid request is scheduled instead.
            if (tokens == null) {
                schedule = false;
                if (valid) {
                    Object[] enabledArguments = MemberLookup.args(enabledKey);
                    Method enabledMethod = MemberLookup.method(2873653205254497200L, key);
                    boolean enabled;
                    try {
                        enabled = (Boolean) enabledMethod.invoke(this, enabledArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    schedule = !enabled;
                }
            } else {
                schedule = !valid;
            }
            if (schedule) {
                // The callback queues a Runnable on the Application passed to it; that Runnable
                // reads the current session and applies the request to it.
                Object[] scheduleArguments = MemberLookup.args(MemberLookup.field(2857539976818170778L, key).get(this),
                        scheduleKey, (ApplicationAction) application -> {
                    try {
                        long laterKey = 80647415655719L;
                        Object[] laterArguments = MemberLookup.args((Runnable) () -> {
                            try {
                                long resetKey = 108366809792142L;
                                long sessionKey = resetKey ^ 0x72ab6ef3db70L;
                                long applyKey = resetKey ^ 0x2d59431864eaL;
                                Object[] sessionArguments = MemberLookup.args(sessionKey);
                                Method sessionMethod = MemberLookup.method(-51775521669848604L, resetKey);
                                Object currentSession;
                                try {
                                    currentSession = sessionMethod.invoke(this, sessionArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Passes the request, a key, false and the caller's force flag;
                                // force is captured when this method runs, not when the Runnable
                                // runs.
                                Object[] applyArguments = MemberLookup.args(request, applyKey, false, force);
                                Method applyMethod = MemberLookup.method(-51667462851180804L, resetKey);
                                try {
                                    applyMethod.invoke(currentSession, applyArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        Method laterMethod = MemberLookup.method(-1377835800157679928L, laterKey);
                        try {
                            laterMethod.invoke(application, laterArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method scheduleMethod = MemberLookup.method(2877633975669582998L, key);
                try {
                    scheduleMethod.invoke(null, scheduleArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // After scheduling, a static slot field is returned and super.resolveState is not
                // called.
                return (ListenerSlot) MemberLookup.field(2882126699636860171L, key).get(null);
            }
            // Every case that schedules nothing is decided by super with the unchanged key.
            return super.resolveState(superKey, callContext, force);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void deactivate(long key) {
        try {
            // Calls a method on this with a derived key and false; activate below makes the
            // matching call with true.
            Object[] notifyArguments = MemberLookup.args(key ^ 0x5c20c88fbc1fL, false);
            Method notifyMethod = MemberLookup.method(-7677435594665897729L, key);
            try {
                notifyMethod.invoke(this, notifyArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void activate(short keyHigh, long keyLow) {
        try {
            // Packs both halves into one key before deriving the call's key, as the constructor
            // does.
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            Object[] notifyArguments = MemberLookup.args(key ^ 0x206e92121d4cL, true);
            Method notifyMethod = MemberLookup.method(3758035424377991596L, key);
            try {
                notifyMethod.invoke(this, notifyArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void notifyResult(long key, boolean result) {
        // Read before the try block, so the checks below use one tokens value throughout.
        GuardToken[] tokens = FlowGuard.tokens();
        try {
            Object future = MemberLookup.field(2985374588433569116L, key).get(this);
            // Waits on a future field through a reflected call given 10 and TimeUnit.MILLISECONDS;
            // any exception from it, such as a timeout, lands in the outer catch and the result is
            // dropped.
            Object[] getArguments = MemberLookup.args(10L, TimeUnit.MILLISECONDS);
            Method getMethod = MemberLookup.method(2967045338678246010L, key);
            Object value;
            try {
                value = getMethod.invoke(future, getArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) value;
            // With null tokens a null project ends the notification without calling the consumer.
            if (tokens == null && project == null) {
                return;
            }
            // A disposed project is skipped before anything is queued.
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Object[] laterArguments = tokens;
                if (key >= 0L) {
                    // A null Application ends the call on this path instead of failing in the
                    // reflected call below.
                    if (tokens == null && application == null) {
                        return;
                    }
                    laterArguments = MemberLookup.args((Runnable) () -> {
                        try {
                            long consumerKey = 49562574058856L;
                            // Disposal is checked again when the Runnable runs, since the project
                            // can be disposed between queuing and running.
                            if (!project.isDisposed()) {
                                Object consumer = MemberLookup.field(-815969109583437513L, consumerKey).get(this);
                                // The consumer receives the project and the result boxed with
                                // Boolean.valueOf.
                                Object[] acceptArguments = MemberLookup.args(project, Boolean.valueOf(result));
                                Method acceptMethod = MemberLookup.method(-797514924251383191L, consumerKey);
                                try {
                                    acceptMethod.invoke(consumer, acceptArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, ModalityState.nonModal());
                }
                // The Runnable is handed to the Application with ModalityState.nonModal().
                Method laterMethod = MemberLookup.method(3009977083648320682L, key);
                try {
                    laterMethod.invoke(application, laterArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable ignored) {
            // Notification failures are ignored.
        }
    }

    @Override
    @NotNull
    public Deferred fetchLicense(long key) {
        try {
            long superKey = key ^ 0L;
            long combineKey = key ^ 0x29818d82bde3L;
            GuardToken[] tokens = FlowGuard.tokens();
            // The parent deferred is fetched first; the rest only decides whether to return it as
            // is or a combined one.
            Deferred deferred = super.fetchLicense(superKey);
            Object state = MemberLookup.field(2664001489471051978L, key).get(this);
            Object[] firstArguments = MemberLookup.noArgs();
            Method firstMethod = MemberLookup.method(2647402866898507536L, key);
            boolean first;
            try {
                first = (Boolean) firstMethod.invoke(state, firstArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean combine;
            // With null tokens the result is combined only when the first state check is true and
            // the second is false. For example first true, second false combines; first false
            // returns the parent's deferred.
            if (tokens == null) {
                combine = false;
                if (first) {
                    Object currentState = MemberLookup.field(2664001489471051978L, key).get(this);
                    Object[] secondArguments = MemberLookup.noArgs();
                    Method secondMethod = MemberLookup.method(2647419158526936327L, key);
                    boolean second;
                    try {
                        second = (Boolean) secondMethod.invoke(currentState, secondArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    combine = !second;
                }
            } else {
                combine = !first;
            }
            if (combine) {
                // The combined deferred is built by a static method from combineKey,
                // GlobalScope.INSTANCE, the parent deferred and a mapping function.
                Object[] combineArguments = MemberLookup.args(combineKey, GlobalScope.INSTANCE, deferred,
                        (Function<Object, Object>) value -> {
                    try {
                        long projectKey = 128854055797506L;
                        GuardToken[] valueTokens = FlowGuard.tokens();
                        // With non-null tokens the mapping passes the value through untouched.
                        if (valueTokens != null) {
                            return value;
                        }
                        // Only LicensingFacade values trigger the callback; every value, of any
                        // type, is returned unchanged.
                        if (value instanceof LicensingFacade) {
                            try {
                                Object future = MemberLookup.field(4809893460188659442L, projectKey).get(this);
                                Object[] getArguments = MemberLookup.noArgs();
                                // Reads the project from the future field through a no-argument
                                // reflected call before queuing the consumer.
                                Method getMethod = MemberLookup.method(4792902096374227819L, projectKey);
                                Object result;
                                try {
                                    result = getMethod.invoke(future, getArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Project project = (Project) result;
                                Application application = ApplicationManager.getApplication();
                                Object[] laterArguments = MemberLookup.args((Runnable) () -> {
                                    try {
                                        long licensingKey = 57251328104765L;
                                        Object consumer = MemberLookup.field(1799682309111676333L, licensingKey)
                                                .get(this);
                                        Object[] acceptArguments = MemberLookup.args(project, (LicensingFacade) value);
                                        Method acceptMethod = MemberLookup.method(1782213123535640124L, licensingKey);
                                        try {
                                            acceptMethod.invoke(consumer, acceptArguments);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }, ModalityState.any());
                                Method laterMethod = MemberLookup.method(4786082809064705796L, projectKey);
                                try {
                                    laterMethod.invoke(application, laterArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable ignored) {
                                // Failures while passing on the licensing facade are ignored.
                            }
                        }
                        return value;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method combineMethod = MemberLookup.method(2647506430265613793L, key);
                Deferred combined;
                try {
                    combined = (Deferred) combineMethod.invoke(null, combineArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null combined deferred is reported with code 5 when key is positive; the null
                // is still returned.
                if (key > 0L && combined == null) {
                    Object[] reportArguments = MemberLookup.args(5);
                    Method reportMethod = MemberLookup.method(2664207225076279104L, key);
                    try {
                        reportMethod.invoke(null, reportArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return combined;
            }
            if (deferred != null) {
                return deferred;
            }
            // A null parent deferred on the non-combining path is reported with code 4 and then
            // returned as is.
            Object[] reportArguments = MemberLookup.args(4);
            Method reportMethod = MemberLookup.method(2664207225076279104L, key);
            try {
                reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return deferred;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void resetState(long key) {
        try {
            long clearKey = key ^ 0x4898c3e2b6e7L;
            long disposeKey = key ^ 0x4549ecc2c1c3L;
            int disposeKeyHigh = (int) (disposeKey >>> 48);
            long disposeKeyLow = disposeKey << 16 >>> 16;
            long superKey = key ^ 0L;
            GuardToken[] tokens = FlowGuard.tokens();
            try {
                // A boolean field is reset to false first, before the holder is cleared and the
                // group is collected.
                MemberLookup.field(-2605092823500342025L, key).setBoolean(this, false);
                Object holder = MemberLookup.field(-2628670876163479847L, key).get(this);
                // The holder is cleared by passing null and clearKey to one of its methods.
                Object[] clearArguments = MemberLookup.args(null, clearKey);
                Method clearMethod = MemberLookup.method(-2628498047987127581L, key);
                try {
                    clearMethod.invoke(holder, clearArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Collects what is to be disposed: the group when present and the value of one
                // more field.
                SmartList list = new SmartList();
                ComponentGroup group = (ComponentGroup) MemberLookup.field(-2625575730925486202L, key).get(this);
                // With non-null tokens the reset returns here, before anything is disposed.
                if (tokens != null) {
                    return;
                }
                // Only a positive key adds items; with a zero or negative key the list handed to
                // dispose stays empty.
                if (key > 0L) {
                    if (group != null) {
                        Object[] groupArguments = MemberLookup.args(group);
                        Method groupMethod = MemberLookup.method(-2615013852158513392L, key);
                        try {
                            groupMethod.invoke(list, groupArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] addArguments = MemberLookup.args(MemberLookup.field(-2624629439729528830L, key).get(this));
                    Method addMethod = MemberLookup.method(-2605271877317654516L, key);
                    try {
                        addMethod.invoke(list, addArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A static method disposes the collected list, receiving the split dispose key
                // with it.
                Object[] disposeArguments = MemberLookup.args((short) disposeKeyHigh, disposeKeyLow, list);
                Method disposeMethod = MemberLookup.method(-2624747003651301646L, key);
                try {
                    disposeMethod.invoke(null, disposeArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable thrown) {
                super.resetState(superKey);
                throw thrown;
            }
            // On normal completion the parent reset runs after this class's own cleanup.
            super.resetState(superKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected boolean shouldShow(short keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long superKey = key ^ 0L;
            int superKeyHigh = (int) (superKey >>> 48);
            long superKeyLow = superKey << 16 >>> 16;
            long stateKey = key ^ 0x714860944778L;
            long enabledKey = key ^ 0xb669cc1409L;
            long eapKey = key ^ 0xd6328e53b76L;
            int eapKeyHigh = (int) (eapKey >>> 48);
            long eapKeyLow = eapKey << 16 >>> 16;
            GuardToken[] tokens = FlowGuard.tokens();
            // The parent decides first; with non-null tokens its answer is final.
            boolean result = super.shouldShow((short) superKeyHigh, superKeyLow);
            if (tokens != null) {
                return result;
            }
            // A true parent answer shows without further checks.
            if (result) {
                return true;
            }
            Object holder = MemberLookup.field(-8682181545885844919L, key).get(this);
            Object[] stateArguments = MemberLookup.args(stateKey);
            Method stateMethod = MemberLookup.method(-8681952879525871165L, key);
            try {
                // The state method is invoked on a holder field; its answer replaces the parent's
                // false result.
                result = (Boolean) stateMethod.invoke(holder, stateArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // For a non-negative keyLow a false state means do not show; a true state is replaced
            // by the enabled check.
            if (keyLow >= 0L) {
                if (!result) {
                    return false;
                }
                Object[] enabledArguments = MemberLookup.args(enabledKey);
                Method enabledMethod = MemberLookup.method(-8650904778052595121L, key);
                try {
                    result = (Boolean) enabledMethod.invoke(this, enabledArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For a non-negative keyHigh an enabled result of true means do not show; otherwise a
            // static EAP check gives the answer. For example state true and enabled false returns
            // that EAP check, while enabled true returns false.
            if (keyHigh >= 0) {
                if (result) {
                    return false;
                }
                Object[] eapArguments = MemberLookup.args((short) eapKeyHigh, eapKeyLow);
                Method eapMethod = MemberLookup.method(-8682161200708539002L, key);
                try {
                    result = (Boolean) eapMethod.invoke(null, eapArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds the message from the decoded format and arguments for the given code and throws it.
    private static void throwFormatted(int code) {
        // Fixed key that each decode call below combines with its index to pick a slot.
        long key = 126710537207664L;
        GuardToken[] tokens = FlowGuard.tokens();
        String format;
        // Codes 4 and 5 share one format and two arguments; every other code uses another format
        // with three arguments.
        if (code == 4 || code == 5) {
            format = decode(412084080 - 27070, 412084080 - (char) -31036, (int) key);
        } else {
            format = decode(412084080 - 27069, 412084080 - (char) -19680, (int) key);
        }
        // With null tokens the array size comes from the code, 2 for codes 4 and 5 and 3
        // otherwise; code 0 from the constructor gets 3.
        int size = code;
        if (tokens == null) {
            size = code == 4 || code == 5 ? 2 : 3;
        }
        Object[] arguments = new Object[size];
        if (tokens == null) {
            // The first argument depends on the code, and codes 4 and 5 share one text.
            switch (code) {
                case 1:
                    arguments[0] = decode(412084080 - 27068, 412084080 - (char) -13677, (int) key);
                    break;
                case 2:
                    arguments[0] = decode(412084080 - 27065, -412084080 - -(char) -7115, (int) key);
                    break;
                case 3:
                    arguments[0] = decode(412084080 - 27066, -412084080 - -(char) -8121, (int) key);
                    break;
                case 4:
                case 5:
                    arguments[0] = decode(412084080 - 27063, 412084080 - (char) -18175, (int) key);
                    break;
                default:
                    arguments[0] = decode(412084080 - 27067, -412084080 - -(char) -20925, (int) key);
                    break;
            }
        }
        // The second argument is one text for codes 4 and 5 and another for the rest.
        if (code == 4 || code == 5) {
            arguments[1] = decode(412084080 - 27061, 412084080 - (char) -21934, (int) key);
        } else {
            arguments[1] = decode(412084080 - 27064, -412084080 - -(char) -15445, (int) key);
            if (tokens != null) {
                arguments[1] = decode(412084080 - 27061, 412084080 - (char) -21934, (int) key);
            }
        }
        // Codes 4 and 5 take no third argument, matching their two-element array.
        switch (code) {
            case 1:
            case 2:
                arguments[2] = decode(412084080 - 27059, 412084080 - (char) -27004, (int) key);
                if (tokens != null) {
                    arguments[2] = decode(412084080 - 27060, 412084080 - (char) -9120, (int) key);
                }
                break;
            case 3:
                arguments[2] = decode(412084080 - 27060, 412084080 - (char) -9120, (int) key);
                break;
            case 4:
            case 5:
                break;
            default:
                arguments[2] = decode(412084080 - 27062, -412084080 - -(char) -26153, (int) key);
                if (tokens != null) {
                    arguments[2] = decode(412084080 - 27059, 412084080 - (char) -27004, (int) key);
                    arguments[2] = decode(412084080 - 27060, 412084080 - (char) -9120, (int) key);
                }
                break;
        }
        // Standard String.format fills the decoded format with the collected arguments.
        String message = String.format(format, arguments);
        RuntimeException exception;
        // Codes 4 and 5 throw IllegalStateException and every other code IllegalArgumentException;
        // the method never returns normally.
        if (code == 4 || code == 5) {
            exception = new IllegalStateException(message);
        } else {
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    private static String decode(int index, int seed, int key) {
        // The slot is the low 16 bits of index XOR key XOR a constant, and it must land in 0 to
        // 13, the size of both tables.
        int slot = (index ^ key ^ 0x42c1) & 0xffff;
        // Decoding happens once per slot; later calls return the cached string.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first encoded character selects an offset from a 256-case table,
            // including the default case.
            switch (chars[0] & 0xff) {
                case 0: offset = 242; break;
                case 1: offset = 240; break;
                case 2: offset = 118; break;
                case 3: offset = 182; break;
                case 4: offset = 0; break;
                case 5: offset = 189; break;
                case 6: offset = 186; break;
                case 7: offset = 56; break;
                case 8: offset = 187; break;
                case 9: offset = 248; break;
                case 10: offset = 75; break;
                case 11: offset = 167; break;
                case 12: offset = 45; break;
                case 13: offset = 241; break;
                case 14: offset = 226; break;
                case 15: offset = 188; break;
                case 16: offset = 221; break;
                case 17: offset = 175; break;
                case 18: offset = 216; break;
                case 19: offset = 253; break;
                case 20: offset = 199; break;
                case 21: offset = 132; break;
                case 22: offset = 112; break;
                case 23: offset = 22; break;
                case 24: offset = 24; break;
                case 25: offset = 137; break;
                case 26: offset = 143; break;
                case 27: offset = 138; break;
                case 28: offset = 243; break;
                case 29: offset = 222; break;
                case 30: offset = 183; break;
                case 31: offset = 40; break;
                case 32: offset = 1; break;
                case 33: offset = 55; break;
                case 34: offset = 70; break;
                case 35: offset = 57; break;
                case 36: offset = 247; break;
                case 37: offset = 150; break;
                case 38: offset = 135; break;
                case 39: offset = 100; break;
                case 40: offset = 159; break;
                case 41: offset = 206; break;
                case 42: offset = 238; break;
                case 43: offset = 229; break;
                case 44: offset = 251; break;
                case 45: offset = 202; break;
                case 46: offset = 181; break;
                case 47: offset = 239; break;
                case 48: offset = 160; break;
                case 49: offset = 158; break;
                case 50: offset = 168; break;
                case 51: offset = 146; break;
                case 52: offset = 69; break;
                case 53: offset = 141; break;
                case 54: offset = 228; break;
                case 55: offset = 19; break;
                case 56: offset = 244; break;
                case 57: offset = 2; break;
                case 58: offset = 67; break;
                case 59: offset = 121; break;
                case 60: offset = 64; break;
                case 61: offset = 65; break;
                case 62: offset = 87; break;
                case 63: offset = 28; break;
                case 64: offset = 223; break;
                case 65: offset = 93; break;
                case 66: offset = 128; break;
                case 67: offset = 140; break;
                case 68: offset = 255; break;
                case 69: offset = 231; break;
                case 70: offset = 147; break;
                case 71: offset = 144; break;
                case 72: offset = 96; break;
                case 73: offset = 101; break;
                case 74: offset = 33; break;
                case 75: offset = 73; break;
                case 76: offset = 74; break;
                case 77: offset = 225; break;
                case 78: offset = 133; break;
                case 79: offset = 136; break;
                case 80: offset = 215; break;
                case 81: offset = 218; break;
                case 82: offset = 53; break;
                case 83: offset = 110; break;
                case 84: offset = 42; break;
                case 85: offset = 5; break;
                case 86: offset = 98; break;
                case 87: offset = 38; break;
                case 88: offset = 81; break;
                case 89: offset = 68; break;
                case 90: offset = 246; break;
                case 91: offset = 195; break;
                case 92: offset = 161; break;
                case 93: offset = 130; break;
                case 94: offset = 59; break;
                case 95: offset = 191; break;
                case 96: offset = 102; break;
                case 97: offset = 104; break;
                case 98: offset = 139; break;
                case 99: offset = 134; break;
                case 100: offset = 252; break;
                case 101: offset = 99; break;
                case 102: offset = 249; break;
                case 103: offset = 76; break;
                case 104: offset = 46; break;
                case 105: offset = 177; break;
                case 106: offset = 180; break;
                case 107: offset = 211; break;
                case 108: offset = 152; break;
                case 109: offset = 49; break;
                case 110: offset = 224; break;
                case 111: offset = 210; break;
                case 112: offset = 3; break;
                case 113: offset = 120; break;
                case 114: offset = 214; break;
                case 115: offset = 23; break;
                case 116: offset = 163; break;
                case 117: offset = 92; break;
                case 118: offset = 151; break;
                case 119: offset = 174; break;
                case 120: offset = 48; break;
                case 121: offset = 162; break;
                case 122: offset = 237; break;
                case 123: offset = 94; break;
                case 124: offset = 39; break;
                case 125: offset = 60; break;
                case 126: offset = 7; break;
                case 127: offset = 197; break;
                case 128: offset = 107; break;
                case 129: offset = 50; break;
                case 130: offset = 72; break;
                case 131: offset = 149; break;
                case 132: offset = 27; break;
                case 133: offset = 15; break;
                case 134: offset = 192; break;
                case 135: offset = 235; break;
                case 136: offset = 84; break;
                case 137: offset = 250; break;
                case 138: offset = 54; break;
                case 139: offset = 245; break;
                case 140: offset = 173; break;
                case 141: offset = 30; break;
                case 142: offset = 31; break;
                case 143: offset = 164; break;
                case 144: offset = 36; break;
                case 145: offset = 205; break;
                case 146: offset = 8; break;
                case 147: offset = 26; break;
                case 148: offset = 142; break;
                case 149: offset = 166; break;
                case 150: offset = 203; break;
                case 151: offset = 11; break;
                case 152: offset = 127; break;
                case 153: offset = 29; break;
                case 154: offset = 77; break;
                case 155: offset = 184; break;
                case 156: offset = 220; break;
                case 157: offset = 79; break;
                case 158: offset = 25; break;
                case 159: offset = 169; break;
                case 160: offset = 212; break;
                case 161: offset = 35; break;
                case 162: offset = 17; break;
                case 163: offset = 113; break;
                case 164: offset = 126; break;
                case 165: offset = 111; break;
                case 166: offset = 233; break;
                case 167: offset = 125; break;
                case 168: offset = 97; break;
                case 169: offset = 165; break;
                case 170: offset = 234; break;
                case 171: offset = 80; break;
                case 172: offset = 43; break;
                case 173: offset = 85; break;
                case 174: offset = 114; break;
                case 175: offset = 117; break;
                case 176: offset = 157; break;
                case 177: offset = 254; break;
                case 178: offset = 78; break;
                case 179: offset = 95; break;
                case 180: offset = 194; break;
                case 181: offset = 63; break;
                case 182: offset = 119; break;
                case 183: offset = 196; break;
                case 184: offset = 108; break;
                case 185: offset = 190; break;
                case 186: offset = 88; break;
                case 187: offset = 154; break;
                case 188: offset = 185; break;
                case 189: offset = 9; break;
                case 190: offset = 204; break;
                case 191: offset = 201; break;
                case 192: offset = 148; break;
                case 193: offset = 62; break;
                case 194: offset = 171; break;
                case 195: offset = 109; break;
                case 196: offset = 227; break;
                case 197: offset = 20; break;
                case 198: offset = 52; break;
                case 199: offset = 6; break;
                case 200: offset = 44; break;
                case 201: offset = 122; break;
                case 202: offset = 232; break;
                case 203: offset = 176; break;
                case 204: offset = 91; break;
                case 205: offset = 12; break;
                case 206: offset = 153; break;
                case 207: offset = 170; break;
                case 208: offset = 129; break;
                case 209: offset = 14; break;
                case 210: offset = 41; break;
                case 211: offset = 18; break;
                case 212: offset = 82; break;
                case 213: offset = 47; break;
                case 214: offset = 209; break;
                case 215: offset = 83; break;
                case 216: offset = 105; break;
                case 217: offset = 13; break;
                case 218: offset = 4; break;
                case 219: offset = 236; break;
                case 220: offset = 115; break;
                case 221: offset = 178; break;
                case 222: offset = 145; break;
                case 223: offset = 208; break;
                case 224: offset = 16; break;
                case 225: offset = 86; break;
                case 226: offset = 90; break;
                case 227: offset = 217; break;
                case 228: offset = 71; break;
                case 229: offset = 198; break;
                case 230: offset = 200; break;
                case 231: offset = 66; break;
                case 232: offset = 21; break;
                case 233: offset = 124; break;
                case 234: offset = 51; break;
                case 235: offset = 156; break;
                case 236: offset = 116; break;
                case 237: offset = 213; break;
                case 238: offset = 131; break;
                case 239: offset = 89; break;
                case 240: offset = 193; break;
                case 241: offset = 34; break;
                case 242: offset = 230; break;
                case 243: offset = 10; break;
                case 244: offset = 172; break;
                case 245: offset = 58; break;
                case 246: offset = 106; break;
                case 247: offset = 123; break;
                case 248: offset = 207; break;
                case 249: offset = 61; break;
                case 250: offset = 103; break;
                case 251: offset = 219; break;
                case 252: offset = 32; break;
                case 253: offset = 179; break;
                case 254: offset = 155; break;
                default: offset = 37; break;
            }
            int mixed;
            // The even key is the low byte of seed XOR key minus the offset, wrapped into 0 to
            // 255; for example low byte 5 and offset 200 give -195, which becomes 61.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key comes from bits 8 to 15 of the same mix, with the same offset and wrap.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even and odd positions use separate keys, each updated after every
            // character it decodes.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                char c = chars[i];
                if (parity == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and mixed with the decoded
                    // character; for example key 0x01 rotates to 0x20, and decoding 'A' (0x41)
                    // yields 0x61, so each key depends on every earlier decoded character of its
                    // parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes repeated lookups of a slot return the same String instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown from methods that declare no checked
     * exceptions; it only returns RuntimeException so callers can write throw in front of the
     * call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
