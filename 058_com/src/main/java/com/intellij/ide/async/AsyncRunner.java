/*
 * Runs handler work on a background executor and hands callers a CompletableFuture for the result.
 * The constructor fills four nullable handler fields from one collection, which a reflective call
 * on the ActionHandler returns. Each public entry point checks that the handler it needs is
 * non-null. If so, it wraps its work in a ThrowableComputable and passes it, with a key derived
 * from the caller's key, to a method of this instance resolved through ReflectionHelper; those
 * arguments have the (long, ThrowableComputable) shape that runComputable takes. If the handler is
 * missing, the entry point logs an error and returns the future a static method builds from a new
 * ExitTask. Most computables end with a call shaped like resolve (event, key), which registers the
 * event and asks a ResultProvider for a ConfirmResult, and every failure leaves through rethrow
 * unchanged.
 */
package com.intellij.ide.async;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.DispatchEvent;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.licensing.ProcessException;
import com.intellij.ide.licensing.ResultProvider;
import com.intellij.ide.licensing.ServiceException;
import com.intellij.ide.licensing.SubmissionException;
import com.intellij.ide.licensing.UnavailableException;
import com.intellij.ide.licensing.handlers.CallbackRequest;
import com.intellij.ide.licensing.handlers.CompletionEvent;
import com.intellij.ide.licensing.Container3;
import com.intellij.ide.licensing.handlers.Descriptor2;
import com.intellij.ide.licensing.HandlerB;
import com.intellij.ide.licensing.HandlerU;
import com.intellij.ide.licensing.LicensedAsset;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.ReportEntry;
import com.intellij.ide.licensing.ReportFormat;
import com.intellij.ide.licensing.handlers.StatusCheck;
import com.intellij.ide.licensing.TicketServiceProxy;
import com.intellij.ide.licensing.UpdateCache;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.licensing.state.ServiceState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.shared.model.ConfirmResult;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field is final, so the handlers chosen in the constructor stay fixed for the life of the
 * runner. A handler that was missing at construction is reported again, with a logged error, on
 * each call that needs it; it is never looked up a second time.
 */
public class AsyncRunner {
    /**
     * Assigned last in the static initializer, after both string tables exist. The entry points
     * read a Logger through ReflectionHelper.field with a null receiver and call error on it when
     * a handler is missing.
     */
    private static final Logger LOG;
    
    /**
     * Taken from AppExecutorUtil.getAppExecutorService() in the constructor rather than supplied
     * by the caller, so the runner uses the application's shared pooled executor.
     */
    @NotNull
    private final ExecutorService executor;
    
    /**
     * Required: a null value makes the constructor report index 0 through throwNullArgument before
     * any field is assigned.
     */
    @NotNull
    private final Descriptor context;
    
    /**
     * Required (index 1). The constructor queries it once through a reflective call, and the
     * Collection that call returns is the only source of the four handler fields.
     */
    @NotNull
    private final ActionHandler target;
    
    /**
     * Required (index 2). It is also passed, together with a key derived from the constructor key,
     * as an argument to the call that returns the handler collection.
     */
    @NotNull
    private final LicenseContext settings;
    
    /**
     * The first UpdateCache found in the handler collection, or null when there is none.
     * startTask, submitList, submitItem and closeAll each read an UpdateCache-typed field and test
     * it for null before scheduling anything.
     */
    @Nullable
    private final UpdateCache listener;
    
    /**
     * The first HandlerB in the collection, or null. refresh and submitText read a HandlerB-typed
     * field; if it is null they log an error and return the ExitTask future.
     */
    @Nullable
    private final HandlerB firstHandler;
    
    /**
     * The first TicketServiceProxy in the collection, or null. runAsync tests a field of this type
     * before sending its text.
     */
    @Nullable
    private final TicketServiceProxy secondHandler;
    
    /**
     * The first HandlerU in the collection, or null. fetchResult tests a field of this type before
     * scheduling its resolve-only computable.
     */
    @Nullable
    private final HandlerU thirdHandler;

    /**
     * The packed string table filled by the static initializer. decryptString picks an entry by
     * index and decodes it the first time that entry is asked for.
     */
    private static final String[] encodedStrings;
    /**
     * A cache that runs parallel to encodedStrings with the same 18 slots. A null slot means the
     * entry has not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table used by decryptString
    static {
        // Room for exactly 18 entries, and count is the next free slot. The packed sources
        // together must therefore yield no more than 18 chunks, or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Each chunk is preceded by a char that holds its length. This value is the length of the
        // first chunk; later lengths are read with packed.charAt at the running offset.
        char chunkLength = '0';
        // Starts at -1 because offset is incremented before the substring is taken. The first
        // chunk therefore starts at index 0, and each later increment steps over that chunk's
        // length char. For example, a first chunk of length 5 covers indices 0 to 4, its
        // successor's length sits at 5, and the next chunk starts at 6.
        int offset = -1;
        chunks: while (true) {
            // The XOR seed for chunks of the first source; the code that loads the second source
            // switches it to 66.
            int seed = 24;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // Mode -1 marks chunks of the first source. After that source runs out, mode becomes
            // 0, and the switch below then ends the outer loop when the second source runs out
            // instead of loading another.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int previousMode = mode;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                int mask = seed;
                int pending;
                // For a chunk longer than one char, pending 1 only routes through the end-of-chunk
                // test, which cannot pass while position is 0. Both values therefore reach the XOR
                // step first.
                if (length <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        // Once position reaches the chunk length, every char has been XORed in
                        // place, so the buffer is interned and stored in the next slot.
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            // The mode decides what happens after a stored chunk. Case 0 (second
                            // source) either reads the next chunk or leaves the outer loop. The
                            // default (first source) either continues with the next chunk under
                            // seed 24 or, when exhausted, loads the second source.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moves offset past the chunk just stored; the char at the new
                                    // offset is the next chunk's length. The break leaves only the
                                    // switch, so the tail below reads that chunk under seed 66.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    // The first source is exhausted, so the second packed source
                                    // is loaded with a first chunk 16 chars long. Offset -1 makes
                                    // the increment in the tail below land on index 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // A shared tail for continuing within the second source or starting
                            // it: from here on every chunk uses seed 66 and mode 0. The break
                            // returns to the loop that converts the new chunk to chars.
                            seed = 66;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int stepMask = mask;
                    char[] work = buffer;
                    int index = position;
                    while (true) {
                        char[] workChars = work;
                        int workIndex = index;
                        int xorMask = stepMask;
                        char current = work[index];
                        int salt;
                        // The salt cycles through seven values by position, and the effective XOR
                        // mask is seed ^ salt. With seed 24 at position 8, 8 % 7 is 1, the salt is
                        // 20, and the mask is 24 ^ 20 = 12.
                        switch (position % 7) {
                            case 0:
                                salt = 126;
                                break;
                            case 1:
                                salt = 20;
                                break;
                            case 2:
                                salt = 16;
                                break;
                            case 3:
                                salt = 56;
                                break;
                            case 4:
                                salt = 71;
                                break;
                            case 5:
                                salt = 104;
                                break;
                            default:
                                salt = 14;
                                break;
                        }
                        workChars[workIndex] = (char) (current ^ (xorMask ^ salt));
                        position++;
                        // The mask is the seed, 24 or 66, so it is non-zero, and after each char
                        // control returns to the end-of-chunk test.
                        if (mask != 0) {
                            pending = 1;
                            break;
                        }
                        stepMask = mask;
                        work = buffer;
                        index = mask;
                    }
                }
            }
        }
        // The table is published only after the loop has stored every chunk, so decryptString
        // never sees a partly filled array.
        encodedStrings = decoded;
        // A fresh cache of the same size; decryptString fills it lazily, one slot per first use.
        decodedStrings = new String[18];
        LOG = Logger.getInstance(AsyncRunner.class);
    }

    /**
     * Builds the runner and picks its handlers. Null checks run in parameter order, then the
     * executor and the three required fields are set. Last, one reflective call on target, given
     * settings and a key derived from the constructor key, returns the Collection the handlers are
     * searched in. Any failure leaves through rethrow unchanged, including a checked exception
     * from that call.
     */
    public AsyncRunner(@NotNull Descriptor context, @NotNull ActionHandler target, @NotNull LicenseContext settings, long key) {
        try {
            // Computed before the null checks, but used only as the first argument of the
            // collection lookup.
            long argsKey = key ^ 0x7f30b8775013L;
            // Checked in parameter order, so when several arguments are null the reported index is
            // the lowest, 0.
            if (context == null) {
                throwNullArgument(0);
            }
            if (target == null) {
                throwNullArgument(1);
            }
            if (settings == null) {
                throwNullArgument(2);
            }
            this.executor = AppExecutorUtil.getAppExecutorService();
            this.context = context;
            this.target = target;
            this.settings = settings;
            // args assembles the argument array for the reflective call, and the pair
            // (9121781436150223284L, key) selects the method invoked on target.
            Object[] params = ReflectionHelper.args(argsKey, settings);
            Method method = ReflectionHelper.method(9121781436150223284L, key);
            Collection collection;
            try {
                // The call must return a Collection; any other non-null type fails this cast with
                // ClassCastException.
                collection = (Collection) method.invoke(target, params);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so that callers see the exception the invoked
                // method threw rather than InvocationTargetException. Every reflective call in
                // this class follows the same pattern.
                throw e.getTargetException();
            }
            Collection handlers = collection;
            // ContainerUtil.find returns the first matching element or null, so when the
            // collection holds two HandlerB items only the first is kept. The cast to
            // DispatchEvent inside each predicate makes any element that is not a DispatchEvent
            // fail with ClassCastException; a null element simply does not match.
            this.firstHandler = (HandlerB) ContainerUtil.find(handlers, item -> ((DispatchEvent) item) instanceof HandlerB);
            this.listener = (UpdateCache) ContainerUtil.find(handlers, item -> ((DispatchEvent) item) instanceof UpdateCache);
            this.secondHandler = (TicketServiceProxy) ContainerUtil.find(handlers, item -> ((DispatchEvent) item) instanceof TicketServiceProxy);
            // Each type is searched independently, so one element that implements several of these
            // types can land in more than one field.
            this.thirdHandler = (HandlerU) ContainerUtil.find(handlers, item -> ((DispatchEvent) item) instanceof HandlerU);
        } catch (Throwable thrown) {
            // rethrow passes the Throwable out unchanged, including checked exceptions that the
            // constructor does not declare.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Schedules a list-based report through the UpdateCache-typed handler after two gates. First,
     * a reflective call on list must return Boolean true. Second, a ServiceState read from another
     * field must be the very same object as a static ServiceState. If either gate fails, the
     * method returns a future a static method builds from an IllegalStateException. If both pass,
     * it builds a ReportEntry and hands a submit-then-resolve computable to the run method.
     */
    public CompletableFuture startTask(long key, List list) {
        try {
            long formatKey = key ^ 0x6e03c3c2b1deL;
            // Splits the derived key into three parts: bits 32 and up, bits 16 to 31, and the low
            // 16 bits. For 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC.
            int formatHigh = (int) (formatKey >>> 32);
            // The middle part is narrowed to short where it is passed on, so a middle value of
            // 0x9ABC (39612) arrives as -25924.
            int formatMid = (int) (formatKey << 32 >>> 48);
            int formatLow = (int) (formatKey << 48 >>> 48);
            // Used whole rather than split, as the single argument of the state lookup below.
            long stateKey = key ^ 0xbd6745defaL;
            long consentKey = key ^ 0x5c1ac7c3b67fL;
            int consentHigh = (int) (consentKey >>> 32);
            int consentMid = (int) (consentKey << 32 >>> 48);
            int consentLow = (int) (consentKey << 48 >>> 48);
            long entryKey = key ^ 0x493b2c5d202cL;
            int entryHigh = (int) (entryKey >>> 32);
            int entryMid = (int) (entryKey << 32 >>> 48);
            int entryLow = (int) (entryKey << 48 >>> 48);
            long runKey = key ^ 0x25c868a9801bL;
            // Most methods here start by reading FlowState.get(), and a non-null result takes
            // alternative branches. In this method it leads straight to the ExitTask return.
            String[] flowState = FlowState.get();
            // The labeled blocks stand in for nested ifs. Breaking out of unavailable reaches the
            // ExitTask return at the end. Breaking out of invocationFailed rethrows a failed call
            // on list. Breaking out of valueReady goes to the Boolean gate, and breaking out of
            // listenerPresent goes to the call on list.
            unavailable: {
                InvocationTargetException invokeError;
                IllegalStateException stateError;
                invocationFailed: {
                    Object value;
                    valueReady: {
                        listenerPresent: {
                            IllegalStateException listenerError;
                            try {
                                if (flowState != null) {
                                    break unavailable;
                                }
                                // Reads the UpdateCache-typed field. While key is non-negative, a
                                // null value here logs an error and ends in the ExitTask future.
                                value = (UpdateCache) ReflectionHelper.field(8296516720126677467L, key).get(this);
                                // A negative key skips both the null check and the call on list,
                                // carrying the field value itself into the Boolean gate.
                                if (key < 0L) {
                                    break valueReady;
                                }
                                if (value != null) {
                                    break listenerPresent;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    // wrapException returns its argument, so this throw and the
                                    // catch right after it rethrow the same IllegalStateException
                                    // object. The pattern recurs throughout the class.
                                    throw wrapException(e);
                                } catch (IllegalStateException wrapped) {
                                    listenerError = wrapped;
                                    throw wrapException(listenerError);
                                }
                            }
                            // Missing handler: logs an IllegalStateException, with a message taken
                            // from the string table, through the static Logger, then breaks out to
                            // the ExitTask return without scheduling anything.
                            try {
                                ((Logger) ReflectionHelper.field(8296593429863256288L, key).get(null))
                                        .error(new IllegalStateException(decryptString(179828040 - 27290, 179828040 - 11609,
                                        (int) key)));
                                break unavailable;
                            } catch (IllegalStateException e) {
                                listenerError = e;
                            }
                            throw wrapException(listenerError);
                        }
                        try {
                            // The arguments for the call on list come from a decoded table entry,
                            // and the call's result feeds the Boolean gate.
                            Object[] params = ReflectionHelper.args(decryptString(179828040 - 27289, 179828040 - 3410, (int) key));
                            Method method = ReflectionHelper.method(8199707112470644804L, key);
                            try {
                                // A failure here is kept as the InvocationTargetException itself
                                // rather than unwrapped at once; the code after the
                                // invocationFailed block then rethrows its target.
                                value = method.invoke(list, params);
                            } catch (InvocationTargetException e) {
                                invokeError = e;
                                break invocationFailed;
                            }
                        } catch (IllegalStateException e) {
                            stateError = e;
                            throw wrapException(stateError);
                        }
                    }
                    try {
                        boolean accepted;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            // Unboxing a null result throws NullPointerException, and a false
                            // result takes the rejection path below.
                            accepted = (Boolean) value;
                        } catch (InvocationTargetException e) {
                            invokeError = e;
                            break invocationFailed;
                        }
                        // Rejected: a static format call, given the three format parts, a decoded
                        // pattern and an empty argument array, supplies a message. A static method
                        // then turns an IllegalStateException carrying that message into the
                        // returned future, and nothing is scheduled.
                        if (!accepted) {
                            Object[] formatParams = ReflectionHelper.args(formatHigh, (short) formatMid, formatLow,
                                    decryptString(179828040 - 27292, -179828040 - -6890, (int) key), new Object[0]);
                            Method formatMethod = ReflectionHelper.method(8185144725339457998L, key);
                            String message;
                            try {
                                message = (String) formatMethod.invoke(null, formatParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] failParams = ReflectionHelper.args(new IllegalStateException(message));
                            Method failMethod = ReflectionHelper.method(8269814771234497602L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        stateError = e;
                        throw wrapException(stateError);
                    }
                    try {
                        // The second gate: a state is read from the object in another field, with
                        // stateKey as the only argument.
                        Object contextValue = ReflectionHelper.field(8296672263168028759L, key).get(this);
                        Object[] stateParams = ReflectionHelper.args(stateKey);
                        Method stateMethod = ReflectionHelper.method(8252295076258576642L, key);
                        ServiceState state;
                        try {
                            state = (ServiceState) stateMethod.invoke(contextValue, stateParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Compared by reference with a static ServiceState read through
                        // ReflectionHelper. Any other value, null included, is rejected the same
                        // way as the first gate, but with a different decoded pattern.
                        if (state != (ServiceState) ReflectionHelper.field(8256735184864945327L, key).get(null)) {
                            Object[] formatParams = ReflectionHelper.args(formatHigh, (short) formatMid, formatLow,
                                    decryptString(179828040 - 27291, -179828040 - -2863, (int) key), new Object[0]);
                            Method formatMethod = ReflectionHelper.method(8185144725339457998L, key);
                            String message;
                            try {
                                message = (String) formatMethod.invoke(null, formatParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] failParams = ReflectionHelper.args(new IllegalStateException(message));
                            Method failMethod = ReflectionHelper.method(8269814771234497602L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        throw wrapException(e);
                    }
                    // Both gates passed, so the consent text is fetched from the same field's
                    // object using the consent key parts.
                    Object contextObject = ReflectionHelper.field(8296672263168028759L, key).get(this);
                    Object[] consentParams = ReflectionHelper.args(consentHigh, (short) consentMid, consentLow);
                    Method consentMethod = ReflectionHelper.method(8242850934608983117L, key);
                    ConsentText consent;
                    try {
                        consent = (ConsentText) consentMethod.invoke(contextObject, consentParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Built on the calling thread. The entry key parts are interleaved with the
                    // consent text, a static ReportFormat and list, and the computable below only
                    // captures the finished entry.
                    ReportEntry entry = new ReportEntry(consent, entryHigh,
                            (ReportFormat) ReflectionHelper.field(8250994956084560739L, key).get(null), (short) entryMid, list, entryLow);
                    // The work that the run method executes later. It reads the field, passes the
                    // entry to a submit call with the submit key parts, then calls a method of
                    // this with the field value and resolveKey, the argument shape of resolve.
                    // That call's ConfirmResult becomes the computable's value.
                    Object[] runParams = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
                        // The computable uses its own fixed base key rather than one derived from
                        // the caller's key, so its lookups do not depend on the key passed to
                        // startTask.
                        long lambdaKey = 125550130824097L;
                        long submitKey = lambdaKey ^ 0x3e8e3ce3d81aL;
                        int submitHigh = (int) (submitKey >>> 32);
                        int submitMid = (int) (submitKey << 32 >>> 48);
                        int submitLow = (int) (submitKey << 48 >>> 48);
                        long resolveKey = lambdaKey ^ 0x6d3c6af243f5L;
                        Object listenerValue = ReflectionHelper.field(40627539156542056L, lambdaKey).get(this);
                        Object[] submitParams = ReflectionHelper.args(submitHigh, entry, (short) submitMid, submitLow);
                        Method submitMethod = ReflectionHelper.method(158275279731123287L, lambdaKey);
                        try {
                            submitMethod.invoke(listenerValue, submitParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resolveParams = ReflectionHelper.args(ReflectionHelper.field(40627539156542056L, lambdaKey).get(this), resolveKey);
                        Method resolveMethod = ReflectionHelper.method(41053236535678718L, lambdaKey);
                        try {
                            return (ConfirmResult) resolveMethod.invoke(this, resolveParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    });
                    // The run method is looked up with the caller's key and invoked on this with
                    // runKey and the computable. The CompletableFuture it returns is handed back
                    // as it is.
                    Method runMethod = ReflectionHelper.method(8296199661161726289L, key);
                    try {
                        return (CompletableFuture) runMethod.invoke(this, runParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    // Reached only when the call on list failed: its target exception is rethrown
                    // and passes through the IllegalStateException catch unchanged.
                    throw invokeError.getTargetException();
                } catch (IllegalStateException e) {
                    stateError = e;
                }
                throw wrapException(stateError);
            }
            // The ExitTask path, reached when FlowState.get() is non-null or the handler is
            // missing: a static method builds the returned future from a new ExitTask.
            Object[] params = ReflectionHelper.args(new ExitTask());
            Method method = ReflectionHelper.method(8269814771234497602L, key);
            try {
                return (CompletableFuture) method.invoke(null, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Refreshes through the HandlerB-typed field. The computable fetches a value from the handler,
     * stores it back into the same handler, resolves a ConfirmResult, and then calls a method of
     * this with the handler (the argument shape of setupHandlers) before returning that result. A
     * missing handler is logged and gives the ExitTask future; a non-null FlowState skips that
     * check entirely.
     */
    public CompletableFuture refresh(long key) {
        try {
            long runKey = key ^ 0x139307a5cb29L;
            String[] flowState = FlowState.get();
            AsyncRunner runner;
            ready: {
                present: {
                    IllegalStateException error;
                    try {
                        runner = this;
                        // A non-null FlowState jumps past the presence check straight to building
                        // the computable.
                        if (flowState != null) {
                            break ready;
                        }
                        if ((HandlerB) ReflectionHelper.field(4039799848428746847L, key).get(runner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw wrapException(e);
                        } catch (IllegalStateException wrapped) {
                            error = wrapped;
                            throw wrapException(error);
                        }
                    }
                    // Handler missing: logs, then returns the ExitTask future from a static
                    // method; no computable is built.
                    try {
                        ((Logger) ReflectionHelper.field(4040113278340996050L, key).get(null))
                                .error(new IllegalStateException(decryptString(1706793540 + 10068, -1706793540 - -5556, (int) key)));
                        Object[] params = ReflectionHelper.args(new ExitTask());
                        Method method = ReflectionHelper.method(4176665219914379120L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, params);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        error = e;
                    }
                    throw wrapException(error);
                }
                runner = this;
            }
            Object[] params = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
                // The fixed base key for every lookup inside this computable.
                long lambdaKey = 12066231845759L;
                long fetchKey = lambdaKey ^ 0x6ce8693a8f9cL;
                long storeKey = lambdaKey ^ 0x105f9260c40aL;
                long resolveKey = lambdaKey ^ 0x15eae377c32bL;
                long browseKey = lambdaKey ^ 0x62ca611e5cf8L;
                // handler and source are read through the same field id, so the fetch and the
                // store both act on one object.
                Object handler = ReflectionHelper.field(-9200996378087063552L, lambdaKey).get(this);
                Object source = ReflectionHelper.field(-9200996378087063552L, lambdaKey).get(this);
                Object[] fetchParams = ReflectionHelper.args(fetchKey);
                Method fetchMethod = ReflectionHelper.method(-9011232460011983892L, lambdaKey);
                Object fetched;
                try {
                    fetched = fetchMethod.invoke(source, fetchParams);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The store runs before the resolve call, so the ConfirmResult is taken only after
                // the fetched value has been handed to the handler.
                Object[] storeParams = ReflectionHelper.args(storeKey, fetched);
                Method storeMethod = ReflectionHelper.method(-9011156874564157665L, lambdaKey);
                try {
                    storeMethod.invoke(handler, storeParams);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] resolveParams = ReflectionHelper.args(ReflectionHelper.field(-9200996378087063552L, lambdaKey).get(this), resolveKey);
                Method resolveMethod = ReflectionHelper.method(-9200958054419180000L, lambdaKey);
                ConfirmResult resolved;
                try {
                    resolved = (ConfirmResult) resolveMethod.invoke(this, resolveParams);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The result is held before the follow-up call; if that call throws, the
                // computable throws instead of returning the result.
                ConfirmResult result = resolved;
                // The follow-up call on this takes browseKey and the handler, the argument shape
                // of setupHandlers, which may open a browser page.
                Object[] browseParams = ReflectionHelper.args(browseKey, ReflectionHelper.field(-9200996378087063552L, lambdaKey).get(this));
                Method browseMethod = ReflectionHelper.method(-9201551895676703885L, lambdaKey);
                try {
                    browseMethod.invoke(this, browseParams);
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            });
            // Looked up with the caller's key. runner is this on every path, since both branches
            // above assign this.
            Method runMethod = ReflectionHelper.method(4039786012745828963L, key);
            AsyncRunner owner = runner;
            try {
                return (CompletableFuture) runMethod.invoke(owner, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Opens a browser page when the handler's current result passes a status check. A static call
     * wraps the handler, a Function maps it to a ConfirmResult, a Predicate keeps only a
     * Container3 whose status, visited with a new StatusCheck, equals Boolean.TRUE, and a Consumer
     * given to the filtered holder builds a URL and opens it. Failures in any step leave through
     * rethrow.
     */
    private void setupHandlers(long key, HandlerB handler) {
        try {
            // The static call wraps the single handler so that the map, filter and consume calls
            // can be chained on its result.
            Object[] holderParams = ReflectionHelper.args(handler);
            Method holderMethod = ReflectionHelper.method(-2514102430730210901L, key);
            Object holder;
            try {
                holder = holderMethod.invoke(null, holderParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapParams = ReflectionHelper.args((Function<HandlerB, ConfirmResult>) item -> {
                try {
                    long lambdaKey = 95560495719661L;
                    Object[] noParams = ReflectionHelper.noArgs();
                    // A getter with no arguments, called on the mapped item, supplies its
                    // ConfirmResult.
                    Method getter = ReflectionHelper.method(-1917646913076632766L, lambdaKey);
                    try {
                        return (ConfirmResult) getter.invoke(item, noParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method mapMethod = ReflectionHelper.method(-2513909335869248325L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(holder, mapParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Predicate: true only for a Container3 whose status check yields Boolean.TRUE; any
            // other type or outcome gives false.
            Object[] filterParams = ReflectionHelper.args((Predicate<ConfirmResult>) result -> {
                try {
                    long lambdaKey = 32885843274695L;
                    long checkKey = lambdaKey ^ 0xcfcb55d49eeL;
                    int checkHigh = (int) (checkKey >>> 32);
                    int checkMid = (int) (checkKey << 32 >>> 48);
                    int checkLow = (int) (checkKey << 48 >>> 48);
                    long visitKey = lambdaKey ^ 0x3baacc18dda4L;
                    String[] flowState = FlowState.get();
                    boolean matches;
                    rejected: {
                        ConfirmResult candidate;
                        unwrap: {
                            IllegalStateException error;
                            try {
                                candidate = result;
                                // With a non-null FlowState the instanceof test is skipped and the
                                // value is cast to Container3 directly.
                                if (flowState != null) {
                                    break unwrap;
                                }
                                if (!(candidate instanceof Container3)) {
                                    break rejected;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw wrapException(e);
                                } catch (IllegalStateException wrapped) {
                                    error = wrapped;
                                    throw wrapException(error);
                                }
                            }
                            try {
                                candidate = result;
                                break unwrap;
                            } catch (IllegalStateException e) {
                                error = e;
                            }
                            throw wrapException(error);
                        }
                        Container3 container = (Container3) candidate;
                        try {
                            Boolean expected = Boolean.TRUE;
                            Object[] statusParams = ReflectionHelper.args(checkHigh, (short) checkMid, checkLow);
                            Method statusMethod = ReflectionHelper.method(-6168317746731329764L, lambdaKey);
                            Object status;
                            try {
                                status = statusMethod.invoke(container, statusParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] visitParams = ReflectionHelper.args(new StatusCheck(), visitKey);
                            Method visitMethod = ReflectionHelper.method(-6168302087813920435L, lambdaKey);
                            Object outcome;
                            try {
                                outcome = visitMethod.invoke(status, visitParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Boolean.TRUE.equals is used instead of unboxing, so a null or
                            // non-Boolean outcome counts as false rather than throwing.
                            matches = expected.equals(outcome);
                            if (flowState != null) {
                                return matches;
                            }
                            if (matches) {
                                return true;
                            }
                        } catch (IllegalStateException e) {
                            throw wrapException(e);
                        }
                    }
                    matches = false;
                    return matches;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method filterMethod = ReflectionHelper.method(-2514275783585417539L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Consumer: the incoming result is not used. The URL is built from the handler that
            // setupHandlers received and from a field of this.
            Object[] actionParams = ReflectionHelper.args((Consumer<ConfirmResult>) result -> {
                try {
                    long lambdaKey = 75895314125058L;
                    long countKey = lambdaKey ^ 0x184d5c029e5dL;
                    int countHigh = (int) (countKey >>> 32);
                    int countMid = (int) (countKey << 32 >>> 48);
                    int countLow = (int) (countKey << 48 >>> 48);
                    long valueKey = lambdaKey ^ 0x47bca486d8f0L;
                    long idKey = lambdaKey ^ 0x307a78da1efcL;
                    long instanceKey = lambdaKey ^ 0x5987e4eb6719L;
                    long serviceKey = lambdaKey ^ 0x67a5e3424b65L;
                    long builderKey = lambdaKey ^ 0x3c55dd3967acL;
                    long urlKey = lambdaKey ^ 0x7310a0afbda6L;
                    String[] flowState = FlowState.get();
                    Object[] countParams = ReflectionHelper.args(countHigh, (short) countMid, countLow);
                    Method countMethod = ReflectionHelper.method(1372837265555647982L, lambdaKey);
                    Object countHolder;
                    try {
                        // The count comes in two steps: a holder obtained from the handler with
                        // the count key parts, then an Integer read from that holder. Unboxing a
                        // null Integer throws NullPointerException.
                        countHolder = countMethod.invoke(handler, countParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueParams = ReflectionHelper.args(valueKey);
                    Method valueMethod = ReflectionHelper.method(1199485624927657274L, lambdaKey);
                    int count;
                    try {
                        count = (Integer) valueMethod.invoke(countHolder, valueParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Decimal text of the count; for example, 3 becomes "3".
                    String countText = Integer.toString(count);
                    String[] savedState = flowState;
                    // The id string comes from a field of this, read with the consumer's own base
                    // key.
                    Object fieldValue = ReflectionHelper.field(1310682805072418236L, lambdaKey).get(this);
                    Object[] idParams = ReflectionHelper.args(idKey);
                    Method idMethod = ReflectionHelper.method(1193316094844351536L, lambdaKey);
                    String idValue;
                    try {
                        idValue = (String) idMethod.invoke(fieldValue, idParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String id = idValue;
                    Object[] instanceParams = ReflectionHelper.args(instanceKey);
                    Method instanceMethod = ReflectionHelper.method(1222936808421823680L, lambdaKey);
                    Object instance;
                    try {
                        // A static lookup with no receiver, then two instance calls, each with its
                        // own derived key, reach the object that builds the URL.
                        instance = instanceMethod.invoke(null, instanceParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] serviceParams = ReflectionHelper.args(serviceKey);
                    Method serviceMethod = ReflectionHelper.method(1196159962259369935L, lambdaKey);
                    Object service;
                    try {
                        service = serviceMethod.invoke(instance, serviceParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] builderParams = ReflectionHelper.args(builderKey);
                    Method builderMethod = ReflectionHelper.method(1404832051860962396L, lambdaKey);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(service, builderParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The URL builder receives the id, a key, the count text and an explicit null
                    // as its fourth argument.
                    Object[] urlParams = ReflectionHelper.args(id, urlKey, countText, null);
                    Method urlMethod = ReflectionHelper.method(1411488774930192050L, lambdaKey);
                    String urlValue;
                    try {
                        urlValue = (String) urlMethod.invoke(builder, urlParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String url;
                    try {
                        url = urlValue;
                        // With a null FlowState, a null URL returns here and nothing is opened.
                        // With a non-null FlowState this check is skipped and the value goes
                        // straight to BrowserUtil.browse.
                        if (savedState == null) {
                            if (url == null) {
                                return;
                            }
                            url = urlValue;
                        }
                    } catch (IllegalStateException e) {
                        throw wrapException(e);
                    }
                    // Opens the URL in the system browser through the platform's BrowserUtil.
                    BrowserUtil.browse(url);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method actionMethod = ReflectionHelper.method(-2513942399560206169L, key);
            try {
                // Consumes the filtered holder with the Consumer above; setupHandlers returns
                // nothing.
                actionMethod.invoke(filtered, actionParams);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Like startTask but without its two gates. It checks the UpdateCache-typed field, builds a
     * ReportEntry from consent text, the entry key parts, a static ReportFormat and list, and
     * schedules a computable that submits the entry and resolves a ConfirmResult. A missing
     * handler is logged and, as with a non-null FlowState, ends in the ExitTask future.
     */
    public CompletableFuture submitList(long key, List list) {
        try {
            long consentKey = key ^ 0x3538cf708f07L;
            int consentHigh = (int) (consentKey >>> 32);
            int consentMid = (int) (consentKey << 32 >>> 48);
            int consentLow = (int) (consentKey << 48 >>> 48);
            long entryKey = key ^ 0x201924ee1954L;
            int entryHigh = (int) (entryKey >>> 32);
            int entryMid = (int) (entryKey << 32 >>> 48);
            int entryLow = (int) (entryKey << 48 >>> 48);
            long runKey = key ^ 0x4cea601ab963L;
            String[] flowState = FlowState.get();
            unavailable: {
                present: {
                    IllegalStateException error;
                    try {
                        // A non-null FlowState goes straight to the ExitTask return at the end.
                        if (flowState != null) {
                            break unavailable;
                        }
                        if ((UpdateCache) ReflectionHelper.field(5357963189144152227L, key).get(this) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw wrapException(e);
                        } catch (IllegalStateException wrapped) {
                            error = wrapped;
                            throw wrapException(error);
                        }
                    }
                    // Missing handler: logs, then breaks out of the unavailable block to the
                    // ExitTask return.
                    try {
                        ((Logger) ReflectionHelper.field(5357879370170362264L, key).get(null))
                                .error(new IllegalStateException(decryptString(33816060 + (char) -18986, -33816060 + -(char) -1846,
                                (int) key)));
                        break unavailable;
                    } catch (IllegalStateException e) {
                        error = e;
                    }
                    throw wrapException(error);
                }
                // The consent text is read from a field's object with the consent key parts before
                // the entry is built.
                Object contextValue = ReflectionHelper.field(5358116241355852079L, key).get(this);
                Object[] consentParams = ReflectionHelper.args(consentHigh, (short) consentMid, consentLow);
                Method consentMethod = ReflectionHelper.method(5412223266241531189L, key);
                ConsentText consent;
                try {
                    consent = (ConsentText) consentMethod.invoke(contextValue, consentParams);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReportEntry entry = new ReportEntry(consent, entryHigh,
                        (ReportFormat) ReflectionHelper.field(5258200761010107912L, key).get(null), (short) entryMid, list, entryLow);
                // Submits the entry to the handler field's object, then resolves a ConfirmResult
                // for that same object. Both steps run when the run method executes the
                // computable, not while submitList is running.
                Object[] runParams = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
                    long lambdaKey = 109817246622708L;
                    long submitKey = lambdaKey ^ 0x2f4107e9784fL;
                    int submitHigh = (int) (submitKey >>> 32);
                    int submitMid = (int) (submitKey << 32 >>> 48);
                    int submitLow = (int) (submitKey << 48 >>> 48);
                    long resolveKey = lambdaKey ^ 0x7cf351f8e3a0L;
                    Object listenerValue = ReflectionHelper.field(-6862000086213426627L, lambdaKey).get(this);
                    Object[] submitParams = ReflectionHelper.args(submitHigh, entry, (short) submitMid, submitLow);
                    Method submitMethod = ReflectionHelper.method(-6744317152073628670L, lambdaKey);
                    try {
                        submitMethod.invoke(listenerValue, submitParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resolveParams = ReflectionHelper.args(ReflectionHelper.field(-6862000086213426627L, lambdaKey).get(this), resolveKey);
                    Method resolveMethod = ReflectionHelper.method(-6862139496102857045L, lambdaKey);
                    try {
                        return (ConfirmResult) resolveMethod.invoke(this, resolveParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                });
                Method runMethod = ReflectionHelper.method(5357714007848515625L, key);
                try {
                    return (CompletableFuture) runMethod.invoke(this, runParams);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The ExitTask future from a static method: the return for a non-null FlowState or a
            // missing handler.
            Object[] params = ReflectionHelper.args(new ExitTask());
            Method method = ReflectionHelper.method(5457273794261867834L, key);
            try {
                return (CompletableFuture) method.invoke(null, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Receives its key split into three parts and rebuilds it. After checking asset, it schedules
     * a computable that adds the asset to the UpdateCache-typed handler with the add key parts and
     * then resolves a value, returned cast to LicensedAsset. A missing handler is logged and gives
     * the ExitTask future.
     */
    public CompletableFuture submitItem(@NotNull int keyHigh, short keyMid, int keyLow, @NotNull LicensedAsset asset) {
        try {
            // Rebuilds a 48-bit key: keyHigh fills bits 32 and up, keyMid bits 16 to 31, and
            // keyLow bits 0 to 15. The shifts drop sign extension, so keyHigh 0x1234, keyMid
            // (short) 0x9ABC (-25924) and keyLow 0x5678 give 0x12349ABC5678.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x3dac173bf1ebL;
            String[] flowState = FlowState.get();
            try {
                // A null asset is reported through a static method called with 3, the argument
                // shape of throwNullArgument.
                if (asset == null) {
                    Object[] params = ReflectionHelper.args(3);
                    Method method = ReflectionHelper.method(202965580652733523L, key);
                    try {
                        method.invoke(null, params);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw wrapException(e);
            }
            AsyncRunner runner;
            Object[] runParams;
            invoke: {
                build: {
                    present: {
                        IllegalStateException error;
                        try {
                            runner = this;
                            runParams = flowState;
                            if (keyHigh < 0) {
                                break invoke;
                            }
                            // A non-null FlowState skips the presence check and goes on to build
                            // the computable.
                            if (runParams != null) {
                                break build;
                            }
                            if ((UpdateCache) ReflectionHelper.field(203575009387421739L, key).get(runner) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw wrapException(e);
                            } catch (IllegalStateException wrapped) {
                                error = wrapped;
                                throw wrapException(error);
                            }
                        }
                        // Handler missing: logs, then returns the ExitTask future from a static
                        // method.
                        try {
                            ((Logger) ReflectionHelper.field(203633539584139536L, key).get(null))
                                    .error(new IllegalStateException(decryptString(1965394650 + 28800, -1965394650 - 13172, (int) key)));
                            Object[] params = ReflectionHelper.args(new ExitTask());
                            Method method = ReflectionHelper.method(230898388506744242L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, params);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            error = e;
                        }
                        throw wrapException(error);
                    }
                    runner = this;
                }
                // The asset is added before resolving. The resolved value is cast to
                // LicensedAsset, so any other non-null result makes the computable throw
                // ClassCastException.
                runParams = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
                    long lambdaKey = 11479361524297L;
                    long addKey = lambdaKey ^ 0xc0c96220535L;
                    int addHigh = (int) (addKey >>> 32);
                    int addMid = (int) (addKey << 32 >>> 48);
                    int addLow = (int) (addKey << 48 >>> 48);
                    long resolveKey = lambdaKey ^ 0x15633f45521dL;
                    Object listenerValue = ReflectionHelper.field(1258807597913420672L, lambdaKey).get(this);
                    Object[] addParams = ReflectionHelper.args(asset, addHigh, (short) addMid, addLow);
                    Method addMethod = ReflectionHelper.method(1437639142761448731L, lambdaKey);
                    try {
                        addMethod.invoke(listenerValue, addParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resolveParams = ReflectionHelper.args(ReflectionHelper.field(1258807597913420672L, lambdaKey).get(this), resolveKey);
                    Method resolveMethod = ReflectionHelper.method(1259215606501197590L, lambdaKey);
                    Object resolved;
                    try {
                        resolved = resolveMethod.invoke(this, resolveParams);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (LicensedAsset) resolved;
                });
            }
            Method runMethod = ReflectionHelper.method(203257671620538529L, key);
            AsyncRunner owner = runner;
            Object[] ownerParams = runParams;
            try {
                return (CompletableFuture) runMethod.invoke(owner, ownerParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Sets trimmed text on the HandlerB-typed handler, then decides whether to wait. If the
     * handler's current result is a Container3 whose status check gives Boolean.TRUE, it resolves
     * at once. Otherwise it runs a step on the handler through a nested computable and waits up to
     * 5000 ms for it. A SubmissionException returned by that step is thrown; in every other case
     * the handler's ConfirmResult is resolved.
     */
    public CompletableFuture submitText(@NotNull int keyHigh, short keyMid, @NotNull String text, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x7bbc9f32399bL;
            String[] flowState = FlowState.get();
            try {
                // A null text is reported through a static method called with 4, the argument
                // shape of throwNullArgument.
                if (text == null) {
                    Object[] params = ReflectionHelper.args(4);
                    Method method = ReflectionHelper.method(-3845702385634235357L, key);
                    try {
                        method.invoke(null, params);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw wrapException(e);
            }
            AsyncRunner runner;
            Object[] runParams;
            invoke: {
                build: {
                    present: {
                        IllegalStateException error;
                        try {
                            runner = this;
                            runParams = flowState;
                            if (keyLow <= 0) {
                                break invoke;
                            }
                            // A non-null FlowState skips the presence check and goes on to build
                            // the computable.
                            if (runParams != null) {
                                break build;
                            }
                            if ((HandlerB) ReflectionHelper.field(-3845466458090747155L, key).get(runner) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw wrapException(e);
                            } catch (IllegalStateException wrapped) {
                                error = wrapped;
                                throw wrapException(error);
                            }
                        }
                        // Handler missing: logs, then returns the ExitTask future.
                        try {
                            ((Logger) ReflectionHelper.field(-3845170624141104800L, key).get(null))
                                    .error(new IllegalStateException(decryptString(-47447340 - -12374, 47447340 - 29546, (int) key)));
                            Object[] params = ReflectionHelper.args(new ExitTask());
                            Method method = ReflectionHelper.method(-3799887116370027070L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, params);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            error = e;
                        }
                        throw wrapException(error);
                    }
                    runner = this;
                }
                runParams = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
                    long lambdaKey = 9126077399001L;
                    long textKey = lambdaKey ^ 0x12ea258fb8acL;
                    long checkKey = lambdaKey ^ 0x1958b4c51df0L;
                    int checkHigh = (int) (checkKey >>> 32);
                    int checkMid = (int) (checkKey << 32 >>> 48);
                    int checkLow = (int) (checkKey << 48 >>> 48);
                    long visitKey = lambdaKey ^ 0x2e0ecd8089baL;
                    long waitKey = lambdaKey ^ 0x2f2349780fd0L;
                    long resolveKey = lambdaKey ^ 0x175f5498bf8dL;
                    String[] innerState = FlowState.get();
                    Object handlerValue = ReflectionHelper.field(-222510097633870682L, lambdaKey).get(this);
                    // text.trim() runs when the computable runs, not when submitText is called. It
                    // drops leading and trailing whitespace, so "  ab " becomes "ab".
                    Object[] textParams = ReflectionHelper.args(textKey, text.trim());
                    Method textMethod = ReflectionHelper.method(-119360622702378055L, lambdaKey);
                    String[] savedState;
                    SubmissionException failure;
                    try {
                        textMethod.invoke(handlerValue, textParams);
                        savedState = innerState;
                        // failure starts as null and is set only from the outcome of the wait
                        // below.
                        failure = null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Any throwable inside this block, whether from the status check, the wait, or
                    // the cast of its outcome, is caught and dropped by the empty catch at the
                    // block's end. failure then stays null, and the flow continues to resolve.
                    confirmed: {
                        try {
                            Object currentHandler = ReflectionHelper.field(-222510097633870682L, lambdaKey).get(this);
                            Object[] noParams = ReflectionHelper.noArgs();
                            Method currentMethod = ReflectionHelper.method(-119493895857997706L, lambdaKey);
                            ConfirmResult current;
                            try {
                                // The handler's current result, read right after the text was set.
                                current = (ConfirmResult) currentMethod.invoke(currentHandler, noParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object outcome;
                            resolved: {
                                Throwable problem;
                                failed: {
                                    notConfirmed: {
                                        try {
                                            outcome = current;
                                            if (savedState != null) {
                                                break resolved;
                                            }
                                            // Not a Container3: the status check is skipped and
                                            // control goes to the waiting step.
                                            if (!(outcome instanceof Container3)) {
                                                break notConfirmed;
                                            }
                                        } catch (Throwable e) {
                                            throw wrapException(e);
                                        }
                                        Container3 container = (Container3) current;
                                        try {
                                            outcome = Boolean.TRUE;
                                            if (savedState != null) {
                                                break resolved;
                                            }
                                            try {
                                                Object[] statusParams = ReflectionHelper.args(checkHigh, (short) checkMid, checkLow);
                                                Method statusMethod = ReflectionHelper.method(-109302361699187966L, lambdaKey);
                                                Object status;
                                                try {
                                                    status = statusMethod.invoke(container, statusParams);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] visitParams = ReflectionHelper.args(new StatusCheck(), visitKey);
                                                Method visitMethod = ReflectionHelper.method(-109251552785113773L, lambdaKey);
                                                Object visited;
                                                try {
                                                    visited = visitMethod.invoke(status, visitParams);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // A status equal to Boolean.TRUE ends the block with
                                                // failure still null; any other status falls through
                                                // to the waiting step.
                                                if (((Boolean) outcome).equals(visited)) {
                                                    break confirmed;
                                                }
                                            } catch (Throwable e) {
                                                problem = e;
                                                break failed;
                                            }
                                        } catch (Throwable e) {
                                            try {
                                                throw wrapException(e);
                                            } catch (Throwable wrapped) {
                                                problem = wrapped;
                                                break failed;
                                            }
                                        }
                                    }
                                    try {
                                        // The nested computable calls a method on the handler with
                                        // the close key parts. It returns null on success, or
                                        // returns the SubmissionException that call raised, so the
                                        // exception travels as an ordinary value instead of
                                        // failing the wait.
                                        Object[] waitParams = ReflectionHelper.args(waitKey, (ThrowableComputable) () -> {
                                            long nestedKey = 135395130951313L;
                                            long closeKey = nestedKey ^ 0x556c7bbfacbL;
                                            int closeHigh = (int) (closeKey >>> 32);
                                            int closeMid = (int) (closeKey << 32 >>> 48);
                                            int closeLow = (int) (closeKey << 48 >>> 48);
                                            try {
                                                Object nestedHandler = ReflectionHelper.field(5017308323145237998L, nestedKey).get(this);
                                                Object[] closeParams = ReflectionHelper.args(closeHigh, (short) closeMid, closeLow);
                                                Method closeMethod = ReflectionHelper.method(5017845271686230714L, nestedKey);
                                                try {
                                                    closeMethod.invoke(nestedHandler, closeParams);
                                                    return null;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (SubmissionException submissionError) {
                                                return submissionError;
                                            }
                                        });
                                        Method waitMethod = ReflectionHelper.method(-222629896670458214L, lambdaKey);
                                        Object future;
                                        try {
                                            // The wait method is called on this with waitKey and
                                            // the nested computable, and the object it returns is
                                            // then queried with a time limit.
                                            future = waitMethod.invoke(this, waitParams);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Waits at most 5000 milliseconds. The value obtained
                                        // becomes outcome: null on success, or the
                                        // SubmissionException from the nested step.
                                        Object[] getParams = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
                                        Method getMethod = ReflectionHelper.method(-98499952471377254L, lambdaKey);
                                        try {
                                            outcome = (Object) getMethod.invoke(future, getParams);
                                            break resolved;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable e) {
                                        problem = e;
                                    }
                                }
                                // Thrown into the enclosing catch, which drops it.
                                throw wrapException(problem);
                            }
                            // A null outcome leaves failure null, while a SubmissionException
                            // outcome is kept for the check below.
                            failure = (SubmissionException) outcome;
                        } catch (Throwable e) {}
                    }
                    SubmissionException pending;
                    thrown: {
                        try {
                            pending = failure;
                            if (savedState != null) {
                                break thrown;
                            }
                            // A stored SubmissionException is thrown out of the computable instead
                            // of a result being resolved.
                            if (pending != null) {
                                pending = failure;
                                break thrown;
                            }
                        } catch (Throwable e) {
                            throw wrapException(e);
                        }
                        // No failure: resolves a ConfirmResult for the handler with resolveKey and
                        // returns it.
                        Object[] resolveParams = ReflectionHelper.args(ReflectionHelper.field(-222510097633870682L, lambdaKey).get(this), resolveKey);
                        Method resolveMethod = ReflectionHelper.method(-222466591705781626L, lambdaKey);
                        try {
                            return (ConfirmResult) resolveMethod.invoke(this, resolveParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    throw pending;
                });
            }
            Method runMethod = ReflectionHelper.method(-3845410156957828911L, key);
            AsyncRunner owner = runner;
            Object[] ownerParams = runParams;
            try {
                return (CompletableFuture) runMethod.invoke(owner, ownerParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Schedules work on the UpdateCache-typed handler: open an asset, submit a ReportEntry built
     * from consent text, list items, and close the asset on every exit. An UnavailableException
     * from those steps yields a list from a static no-argument method instead of a failure. Any
     * other failure still closes the asset before it is rethrown. A missing handler is logged and
     * gives the ExitTask future.
     */
    public CompletableFuture closeAll(long key) {
        try {
            long runKey = key ^ 0x56ec46df2365L;
            String[] flowState = FlowState.get();
            AsyncRunner runner;
            ready: {
                present: {
                    IllegalStateException error;
                    try {
                        runner = this;
                        if (flowState != null) {
                            break ready;
                        }
                        if ((UpdateCache) ReflectionHelper.field(-3432493727236754779L, key).get(runner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw wrapException(e);
                        } catch (IllegalStateException wrapped) {
                            error = wrapped;
                            throw wrapException(error);
                        }
                    }
                    try {
                        ((Logger) ReflectionHelper.field(-3432559989449788514L, key).get(null))
                                .error(new IllegalStateException(decryptString(616684350 - (char) -20118, -616684350 - -28282,
                                (int) key)));
                        Object[] params = ReflectionHelper.args(new ExitTask());
                        Method method = ReflectionHelper.method(-3334287031910840516L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, params);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        error = e;
                    }
                    throw wrapException(error);
                }
                runner = this;
            }
            Object[] params = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
                long lambdaKey = 55080113022553L;
                long openKey = lambdaKey ^ 0x3917984fdc32L;
                int openHigh = (int) (openKey >>> 32);
                int openMid = (int) (openKey << 32 >>> 48);
                int openLow = (int) (openKey << 48 >>> 48);
                long consentKey = lambdaKey ^ 0x6ca56419e034L;
                int consentHigh = (int) (consentKey >>> 32);
                int consentMid = (int) (consentKey << 32 >>> 48);
                int consentLow = (int) (consentKey << 48 >>> 48);
                long entryKey = lambdaKey ^ 0x3cb0a4623ceeL;
                int entryHigh = (int) (entryKey >>> 32);
                int entryMid = (int) (entryKey << 32 >>> 48);
                int entryLow = (int) (entryKey << 48 >>> 48);
                long submitKey = lambdaKey ^ 0x7eb98082fde2L;
                int submitHigh = (int) (submitKey >>> 32);
                int submitMid = (int) (submitKey << 32 >>> 48);
                int submitLow = (int) (submitKey << 48 >>> 48);
                long listKey = lambdaKey ^ 0x1c72d99b5314L;
                long closeKey = lambdaKey ^ 0x34647ff43125L;
                int closeHigh = (int) (closeKey >>> 32);
                int closeMid = (int) (closeKey << 32 >>> 48);
                int closeLow = (int) (closeKey << 48 >>> 48);
                // The asset is opened before the try, so a failure here leaves nothing to close;
                // every later path passes this same asset to the close call.
                Object listenerValue = ReflectionHelper.field(2695429389459851152L, lambdaKey).get(this);
                Object[] openParams = ReflectionHelper.args(openHigh, (short) openMid, openLow);
                Method openMethod = ReflectionHelper.method(2867202713196575942L, lambdaKey);
                LicensedAsset asset;
                try {
                    asset = (LicensedAsset) openMethod.invoke(listenerValue, openParams);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                List items;
                collected: {
                    List fallback;
                    try {
                        try {
                            Object listenerTarget = ReflectionHelper.field(2695429389459851152L, lambdaKey).get(this);
                            Object contextValue = ReflectionHelper.field(2695549274483926556L, lambdaKey).get(this);
                            Object[] consentParams = ReflectionHelper.args(consentHigh, (short) consentMid, consentLow);
                            Method consentMethod = ReflectionHelper.method(2607388466983936518L, lambdaKey);
                            ConsentText consent;
                            try {
                                consent = (ConsentText) consentMethod.invoke(contextValue, consentParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // This ReportEntry uses the four-argument form, with no list: the
                            // entry key parts wrapped around the consent text.
                            Object[] submitParams = ReflectionHelper.args(submitHigh, new ReportEntry(entryHigh, (short) entryMid, consent, entryLow),
                                    (short) submitMid, submitLow);
                            Method submitMethod = ReflectionHelper.method(2867120266104291759L, lambdaKey);
                            try {
                                submitMethod.invoke(listenerTarget, submitParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object listSource = ReflectionHelper.field(2695429389459851152L, lambdaKey).get(this);
                            Object[] listParams = ReflectionHelper.args(listKey);
                            Method listMethod = ReflectionHelper.method(2605410137969781240L, lambdaKey);
                            try {
                                // The list returned here becomes the computable's value after the
                                // close call below.
                                items = (List) listMethod.invoke(listSource, listParams);
                                break collected;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (UnavailableException unavailable) {
                            Object[] noParams = ReflectionHelper.noArgs();
                            Method emptyMethod = ReflectionHelper.method(2880786222414265976L, lambdaKey);
                            try {
                                fallback = (List) emptyMethod.invoke(null, noParams);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable e) {
                        Object closeTarget = ReflectionHelper.field(2695429389459851152L, lambdaKey).get(this);
                        Object[] closeParams = ReflectionHelper.args(asset, closeHigh, (short) closeMid, closeLow);
                        Method closeMethod = ReflectionHelper.method(2874349095985115403L, lambdaKey);
                        try {
                            closeMethod.invoke(closeTarget, closeParams);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        throw e;
                    }
                    // Fallback path: closes the asset, then returns the fallback list.
                    Object closeTarget = ReflectionHelper.field(2695429389459851152L, lambdaKey).get(this);
                    Object[] closeParams = ReflectionHelper.args(asset, closeHigh, (short) closeMid, closeLow);
                    Method closeMethod = ReflectionHelper.method(2874349095985115403L, lambdaKey);
                    try {
                        closeMethod.invoke(closeTarget, closeParams);
                        return fallback;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Normal path: closes the asset, then returns the listed items.
                Object closeTarget = ReflectionHelper.field(2695429389459851152L, lambdaKey).get(this);
                Object[] closeParams = ReflectionHelper.args(asset, closeHigh, (short) closeMid, closeLow);
                Method closeMethod = ReflectionHelper.method(2874349095985115403L, lambdaKey);
                try {
                    closeMethod.invoke(closeTarget, closeParams);
                    return items;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            });
            Method runMethod = ReflectionHelper.method(-3432738494522039761L, key);
            AsyncRunner owner = runner;
            try {
                return (CompletableFuture) runMethod.invoke(owner, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Sends text to the TicketServiceProxy-typed handler with a callback and resolves a
     * Descriptor2 result. The computable calls a start method on the handler, sends a
     * CallbackRequest carrying the text and a consumer that runs callback on each non-null event,
     * then resolves. A ServiceException is always rethrown, and for some exceptions a finishing
     * call on the handler is made first.
     */
    public CompletableFuture runAsync(@NotNull String text, @Nullable long key, @Nullable Runnable callback) {
        try {
            long runKey = key ^ 0x7215ad733fafL;
            String[] flowState = FlowState.get();
            try {
                // A null text is reported through a static method called with 5, the argument
                // shape of throwNullArgument.
                if (text == null) {
                    Object[] params = ReflectionHelper.args(5);
                    Method method = ReflectionHelper.method(-3704954343709529577L, key);
                    try {
                        method.invoke(null, params);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw wrapException(e);
            }
            AsyncRunner runner;
            Object[] runParams;
            invoke: {
                build: {
                    present: {
                        IllegalStateException error;
                        try {
                            runner = this;
                            runParams = flowState;
                            if (key <= 0L) {
                                break invoke;
                            }
                            if (runParams != null) {
                                break build;
                            }
                            if ((TicketServiceProxy) ReflectionHelper.field(-3705140697484933325L, key).get(runner) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw wrapException(e);
                            } catch (IllegalStateException wrapped) {
                                error = wrapped;
                                throw wrapException(error);
                            }
                        }
                        try {
                            ((Logger) ReflectionHelper.field(-3704426087513821356L, key).get(null))
                                    .error(new IllegalStateException(decryptString(-814862190 + -(char) -1164,
                                    814862190 + (char) -16248, (int) key)));
                            Object[] params = ReflectionHelper.args(new ExitTask());
                            Method method = ReflectionHelper.method(-3643377576393614346L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, params);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            error = e;
                        }
                        throw wrapException(error);
                    }
                    runner = this;
                }
                runParams = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
                    long lambdaKey = 60903269764501L;
                    long startKey = lambdaKey ^ 0x361b976c416L;
                    int startHigh = (int) (startKey >>> 32);
                    int startMid = (int) (startKey << 32 >>> 48);
                    int startLow = (int) (startKey << 48 >>> 48);
                    long requestKey = lambdaKey ^ 0x61267d46951bL;
                    long sendKey = lambdaKey ^ 0x2de220eb2908L;
                    long resolveKey = lambdaKey ^ 0x2877a5c3cdc1L;
                    long retryKey = lambdaKey ^ 0xb630f48a05L;
                    long messageKey = lambdaKey ^ 0x5335652b6f86L;
                    long finishKey = lambdaKey ^ 0x6499071e6efbL;
                    int finishHigh = (int) (finishKey >>> 32);
                    // Only two parts here, and finishLow keeps the whole low 32 bits. For
                    // 0x123456789ABC this gives finishHigh 0x1234 and finishLow 0x56789ABC.
                    int finishLow = (int) (finishKey << 32 >>> 32);
                    String[] innerState = FlowState.get();
                    try {
                        // The start call, with the start key parts, is made before the request is
                        // sent.
                        Object proxy = ReflectionHelper.field(-8167330475195431680L, lambdaKey).get(this);
                        Object[] startParams = ReflectionHelper.args(startHigh, (short) startMid, startLow);
                        Method startMethod = ReflectionHelper.method(-8091140776758507769L, lambdaKey);
                        try {
                            startMethod.invoke(proxy, startParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object sendTarget = ReflectionHelper.field(-8167330475195431680L, lambdaKey).get(this);
                        // The consumer runs callback once for each non-null CompletionEvent; a
                        // null event or a null callback does nothing. When the consumer fires
                        // depends on the handler, not on this method.
                        Object[] sendParams = ReflectionHelper.args(sendKey, new CallbackRequest(requestKey, text, (Consumer<CompletionEvent>) event -> {
                            try {
                                long callbackKey = 30034671320034L;
                                String[] callbackState = FlowState.get();
                                Runnable toRun;
                                run: {
                                    IllegalStateException error;
                                    try {
                                        if (event == null) {
                                            return;
                                        }
                                        toRun = callback;
                                        // With a non-null FlowState the null test on callback is
                                        // skipped and callback is run directly.
                                        if (callbackState != null) {
                                            break run;
                                        }
                                    } catch (IllegalStateException e) {
                                        try {
                                            throw wrapException(e);
                                        } catch (IllegalStateException wrapped) {
                                            error = wrapped;
                                            throw wrapException(error);
                                        }
                                    }
                                    try {
                                        if (toRun == null) {
                                            return;
                                        }
                                        toRun = callback;
                                        break run;
                                    } catch (IllegalStateException e) {
                                        error = e;
                                    }
                                    throw wrapException(error);
                                }
                                toRun.run();
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }));
                        Method sendMethod = ReflectionHelper.method(-8092291257273538359L, lambdaKey);
                        try {
                            sendMethod.invoke(sendTarget, sendParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] resolveParams = ReflectionHelper.args(ReflectionHelper.field(-8167330475195431680L, lambdaKey).get(this), resolveKey);
                        Method resolveMethod = ReflectionHelper.method(-8167949757186615094L, lambdaKey);
                        Object resolved;
                        try {
                            resolved = resolveMethod.invoke(this, resolveParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The resolved value is cast to Descriptor2, and no finishing call is made
                        // on this success path.
                        return (Descriptor2) resolved;
                    } catch (ServiceException e) {
                        ServiceException rethrown;
                        done: {
                            finish: {
                                ServiceException failure;
                                checkMessage: {
                                    checkRetry: {
                                        ServiceException retryError;
                                        try {
                                            rethrown = e;
                                            if (innerState != null) {
                                                break checkRetry;
                                            }
                                            Object[] retryParams = ReflectionHelper.args(retryKey);
                                            Method retryMethod = ReflectionHelper.method(-8140832794808612550L, lambdaKey);
                                            ServiceException candidate = rethrown;
                                            boolean retryable;
                                            try {
                                                // The boolean check must return a non-null Boolean,
                                                // since it is unboxed.
                                                retryable = (Boolean) retryMethod.invoke(candidate, retryParams);
                                            } catch (InvocationTargetException inner) {
                                                throw inner.getTargetException();
                                            }
                                            // True jumps past the message check straight to the
                                            // finishing call.
                                            if (retryable) {
                                                break checkMessage;
                                            }
                                        } catch (ServiceException inner) {
                                            try {
                                                throw wrapException(inner);
                                            } catch (ServiceException wrapped) {
                                                retryError = wrapped;
                                                throw wrapException(retryError);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (ServiceException) null;
                                            }
                                            rethrown = e;
                                            break checkRetry;
                                        } catch (ServiceException inner) {
                                            retryError = inner;
                                        }
                                        throw wrapException(retryError);
                                    }
                                    try {
                                        if (innerState != null) {
                                            break done;
                                        }
                                        Object[] messageParams = ReflectionHelper.args(messageKey);
                                        Method messageMethod = ReflectionHelper.method(-8141335776031120076L, lambdaKey);
                                        ServiceException source = rethrown;
                                        String message;
                                        try {
                                            message = (String) messageMethod.invoke(source, messageParams);
                                        } catch (InvocationTargetException inner) {
                                            throw inner.getTargetException();
                                        }
                                        // A non-null message skips the finishing call and goes
                                        // straight to the rethrow.
                                        if (message != null) {
                                            break finish;
                                        }
                                    } catch (ServiceException inner) {
                                        try {
                                            throw wrapException(inner);
                                        } catch (ServiceException wrapped) {
                                            failure = wrapped;
                                            throw wrapException(failure);
                                        }
                                    }
                                }
                                try {
                                    // The finishing call on the handler uses finishHigh and
                                    // finishLow; afterwards the break leads to the rethrow of the
                                    // original exception.
                                    Object finishTarget = ReflectionHelper.field(-8167330475195431680L, lambdaKey).get(this);
                                    Object[] finishParams = ReflectionHelper.args(finishHigh, finishLow);
                                    Method finishMethod = ReflectionHelper.method(-8141244876039542982L, lambdaKey);
                                    try {
                                        finishMethod.invoke(finishTarget, finishParams);
                                        break finish;
                                    } catch (InvocationTargetException inner) {
                                        throw inner.getTargetException();
                                    }
                                } catch (ServiceException inner) {
                                    failure = inner;
                                }
                                throw wrapException(failure);
                            }
                            rethrown = e;
                        }
                        throw rethrown;
                    } catch (Throwable e) {
                        Object finishTarget = ReflectionHelper.field(-8167330475195431680L, lambdaKey).get(this);
                        Object[] finishParams = ReflectionHelper.args(finishHigh, finishLow);
                        Method finishMethod = ReflectionHelper.method(-8141244876039542982L, lambdaKey);
                        try {
                            finishMethod.invoke(finishTarget, finishParams);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        throw e;
                    }
                });
            }
            Method runMethod = ReflectionHelper.method(-3704682937101811995L, key);
            AsyncRunner owner = runner;
            Object[] ownerParams = runParams;
            try {
                return (CompletableFuture) runMethod.invoke(owner, ownerParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * If the HandlerU-typed field is set, schedules a computable that only resolves a
     * ConfirmResult for it; otherwise logs and returns the ExitTask future. A non-null FlowState
     * skips the presence check.
     */
    public CompletableFuture fetchResult(long key) {
        try {
            long runKey = key ^ 0x5903eb9f9867L;
            String[] flowState = FlowState.get();
            AsyncRunner runner;
            ready: {
                present: {
                    IllegalStateException error;
                    try {
                        runner = this;
                        if (flowState != null) {
                            break ready;
                        }
                        if ((HandlerU) ReflectionHelper.field(7736404119992860841L, key).get(runner) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw wrapException(e);
                        } catch (IllegalStateException wrapped) {
                            error = wrapped;
                            throw wrapException(error);
                        }
                    }
                    try {
                        ((Logger) ReflectionHelper.field(7736928041995126940L, key).get(null))
                                .error(new IllegalStateException(decryptString(-1987938690 + -(char) -7257,
                                -1987938690 + -(char) -23052, (int) key)));
                        Object[] params = ReflectionHelper.args(new ExitTask());
                        Method method = ReflectionHelper.method(7689954034786237502L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, params);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        error = e;
                    }
                    throw wrapException(error);
                }
                runner = this;
            }
            Object[] params = ReflectionHelper.args(runKey, (ThrowableComputable) () -> {
                long lambdaKey = 65056532797265L;
                // The resolve key is derived inline from the computable's fixed base key.
                Object[] resolveParams = ReflectionHelper.args(ReflectionHelper.field(1468876931938287510L, lambdaKey).get(this), lambdaKey ^ 0x2438a7865705L);
                Method resolveMethod = ReflectionHelper.method(1468614072137335310L, lambdaKey);
                try {
                    return (ConfirmResult) resolveMethod.invoke(this, resolveParams);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            });
            Method runMethod = ReflectionHelper.method(7736754703869204781L, key);
            AsyncRunner owner = runner;
            try {
                return (CompletableFuture) runMethod.invoke(owner, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Registers the event, then asks for a ResultProvider. A register call on one field's object
     * receives registerKey, a second field and event; a lookup on the same object with providerKey
     * and that second field then returns the provider. With a positive key and a null FlowState, a
     * null provider makes the method return null; otherwise the provider's result call with
     * resultKey gives the ConfirmResult.
     */
    @Nullable
    private ConfirmResult resolve(DispatchEvent event, long key) throws Exception {
        try {
            long registerKey = key ^ 0x536d8662d9ddL;
            long providerKey = key ^ 0x6ff625b974e2L;
            long resultKey = key ^ 0x620e46735f7L;
            String[] flowState = FlowState.get();
            Object registry = ReflectionHelper.field(4856543762432897033L, key).get(this);
            Object[] registerParams = ReflectionHelper.args(registerKey, ReflectionHelper.field(4856605550851491050L, key).get(this), event);
            Method registerMethod = ReflectionHelper.method(4750467966609819410L, key);
            try {
                // The register call runs even when the provider lookup later returns null, so
                // every call makes a registration.
                registerMethod.invoke(registry, registerParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] savedState = flowState;
            Object providerSource = ReflectionHelper.field(4856543762432897033L, key).get(this);
            Object[] providerParams = ReflectionHelper.args(providerKey, ReflectionHelper.field(4856605550851491050L, key).get(this));
            Method providerMethod = ReflectionHelper.method(4769735885491708326L, key);
            ResultProvider provider;
            try {
                provider = (ResultProvider) providerMethod.invoke(providerSource, providerParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ResultProvider current;
            Object[] resultParams;
            invoke: {
                build: {
                    present: {
                        Exception error;
                        try {
                            current = provider;
                            resultParams = savedState;
                            if (key <= 0L) {
                                break invoke;
                            }
                            if (resultParams != null) {
                                break build;
                            }
                            if (current != null) {
                                break present;
                            }
                        } catch (Exception e) {
                            try {
                                throw wrapException(e);
                            } catch (Exception wrapped) {
                                error = wrapped;
                                throw wrapException(error);
                            }
                        }
                        try {
                            // No provider: the method returns null instead of throwing.
                            return null;
                        } catch (Exception e) {
                            error = e;
                        }
                        throw wrapException(error);
                    }
                    current = provider;
                }
                resultParams = ReflectionHelper.args(resultKey);
            }
            Method resultMethod = ReflectionHelper.method(4754632298227882800L, key);
            ResultProvider owner = current;
            Object[] ownerParams = resultParams;
            try {
                return (ConfirmResult) resultMethod.invoke(owner, ownerParams);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Creates a CompletableFuture and submits a Runnable to an executor read from a field,
     * returning the future at once. The Runnable computes on the executor thread and passes the
     * value, or any failure, to a method of the future. Entry points hand their run method
     * arguments of exactly this (long, ThrowableComputable) shape.
     */
    private CompletableFuture runComputable(long key, ThrowableComputable computable) {
        try {
            // Created before submission so it can be returned immediately while the work is still
            // pending.
            CompletableFuture future = new CompletableFuture<>();
            Object executorValue = ReflectionHelper.field(-920458208979426767L, key).get(this);
            Object[] params = ReflectionHelper.args((Runnable) () -> {
                try {
                    long lambdaKey = 39765898890581L;
                    long logKey = lambdaKey ^ 0x2f24ef701955L;
                    try {
                        // compute() runs on the executor thread, and its value is passed to one
                        // method of the future.
                        Object[] completeParams = ReflectionHelper.args(computable.compute());
                        Method completeMethod = ReflectionHelper.method(914466752256875869L, lambdaKey);
                        try {
                            completeMethod.invoke(future, completeParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (ProcessException processError) {
                        Object logTarget = ReflectionHelper.field(1037118717239495952L, lambdaKey).get(this);
                        Object[] logParams = ReflectionHelper.args(logKey);
                        Method logMethod = ReflectionHelper.method(1135831277911891963L, lambdaKey);
                        try {
                            logMethod.invoke(logTarget, logParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failParams = ReflectionHelper.args(processError);
                        Method failMethod = ReflectionHelper.method(1037916881408641755L, lambdaKey);
                        try {
                            failMethod.invoke(future, failParams);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        Object[] failParams = ReflectionHelper.args(e);
                        Method failMethod = ReflectionHelper.method(1037916881408641755L, lambdaKey);
                        try {
                            failMethod.invoke(future, failParams);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method submitMethod = ReflectionHelper.method(-1046453620023875527L, key);
            try {
                // If submission itself throws, the exception leaves through rethrow and the future
                // is never returned.
                submitMethod.invoke(executorValue, params);
                return future;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    // Builds and throws the exception for a null @NotNull argument at the given position
    private static void throwNullArgument(int index) {
        // Picks the first format argument by index: 1 to 5 each have their own entry, while 0 and
        // any other value share a default. The second argument is fixed. The third has its own
        // entry for 3, 4 and 5 and a shared one for everything else. The constructor passes 0, 1
        // and 2; other methods call a static method of this shape with 3, 4 and 5.
        try {
            long key = 89124579915200L;
            String[] flowState = FlowState.get();
            String format;
            Object[] formatArgs;
            firstChosen: {
                IllegalStateException fiveError;
                caseFive: {
                    IllegalStateException fourError;
                    caseFourFailed: {
                        caseFour: {
                            IllegalStateException threeError;
                            caseThreeFailed: {
                                caseThree: {
                                    IllegalStateException twoError;
                                    caseTwoFailed: {
                                        caseTwo: {
                                            IllegalStateException oneError;
                                            caseOneFailed: {
                                                caseOne: {
                                                    IllegalStateException zeroError;
                                                    caseZeroFailed: {
                                                        try {
                                                            // The format pattern is fixed, and formatArgs holds
                                                            // the three values filled in below.
                                                            format = decryptString(286387950 + (char) -8052,
                                                                    -286387950 + -(char) -17270, (int) key);
                                                            formatArgs = new Object[3];
                                                            // A non-null FlowState leaves formatArgs[0] null and
                                                            // moves on to the second argument.
                                                            if (flowState != null) {
                                                                break firstChosen;
                                                            }
                                                            // Each case breaks out to the block that follows its
                                                            // label, while 0 and unlisted values fall out of the
                                                            // switch to the default entry just below. For
                                                            // example, index 2 breaks out of caseTwo and lands
                                                            // on the assignment after that block.
                                                            switch (index) {
                                                                case 1:
                                                                    break caseOne;
                                                                case 2:
                                                                    break caseTwo;
                                                                case 3:
                                                                    break caseThree;
                                                                case 4:
                                                                    break caseFour;
                                                                case 5:
                                                                    break caseFive;
                                                                default:
                                                                    break;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            try {
                                                                throw wrapException(caught);
                                                            } catch (IllegalStateException wrapped) {
                                                                zeroError = wrapped;
                                                                break caseZeroFailed;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                // The default first argument, used for index 0 and
                                                                // for values outside 1 to 5.
                                                                formatArgs[0] = decryptString(286387950 + (char) -8051,
                                                                        -286387950 + -(char) -26106, (int) key);
                                                                if (flowState != null) {
                                                                    break caseOne;
                                                                }
                                                                break firstChosen;
                                                            } catch (IllegalStateException caught) {
                                                                zeroError = caught;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            oneError = caught;
                                                            break caseOneFailed;
                                                        }
                                                    }
                                                    try {
                                                        throw wrapException(zeroError);
                                                    } catch (IllegalStateException caught) {
                                                        oneError = caught;
                                                        break caseOneFailed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        formatArgs[0] = decryptString(286387950 + (char) -8058, -286387950 + -(char) -1438,
                                                                (int) key);
                                                        if (flowState != null) {
                                                            break caseTwo;
                                                        }
                                                        break firstChosen;
                                                    } catch (IllegalStateException caught) {
                                                        oneError = caught;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    twoError = caught;
                                                    break caseTwoFailed;
                                                }
                                            }
                                            try {
                                                throw wrapException(oneError);
                                            } catch (IllegalStateException caught) {
                                                twoError = caught;
                                                break caseTwoFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[0] = decryptString(286387950 + (char) -8057, -286387950 + -(char) -27821,
                                                        (int) key);
                                                if (flowState != null) {
                                                    break caseThree;
                                                }
                                                break firstChosen;
                                            } catch (IllegalStateException caught) {
                                                twoError = caught;
                                            }
                                        } catch (IllegalStateException caught) {
                                            threeError = caught;
                                            break caseThreeFailed;
                                        }
                                    }
                                    try {
                                        throw wrapException(twoError);
                                    } catch (IllegalStateException caught) {
                                        threeError = caught;
                                        break caseThreeFailed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = decryptString(286387950 + (char) -8056, 286387950 + (char) -19454, (int) key);
                                        if (flowState != null) {
                                            break caseFour;
                                        }
                                        break firstChosen;
                                    } catch (IllegalStateException caught) {
                                        threeError = caught;
                                    }
                                } catch (IllegalStateException caught) {
                                    fourError = caught;
                                    break caseFourFailed;
                                }
                            }
                            try {
                                throw wrapException(threeError);
                            } catch (IllegalStateException caught) {
                                fourError = caught;
                                break caseFourFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decryptString(286387950 + (char) -8055, -286387950 + -(char) -22881, (int) key);
                                if (flowState != null) {
                                    break caseFive;
                                }
                                break firstChosen;
                            } catch (IllegalStateException caught) {
                                fourError = caught;
                            }
                        } catch (IllegalStateException caught) {
                            fiveError = caught;
                            throw wrapException(fiveError);
                        }
                    }
                    try {
                        throw wrapException(fourError);
                    } catch (IllegalStateException caught) {
                        fiveError = caught;
                        throw wrapException(fiveError);
                    }
                }
                try {
                    // The first argument for index 5.
                    formatArgs[0] = decryptString(286387950 + (char) -8062, -286519020 - -(char) -2651, (int) key);
                    break firstChosen;
                } catch (IllegalStateException caught) {
                    fiveError = caught;
                }
                throw wrapException(fiveError);
            }
            suffixChosen: {
                IllegalStateException suffixFiveError;
                suffixFive: {
                    IllegalStateException suffixFourError;
                    suffixFourFailed: {
                        suffixFour: {
                            IllegalStateException suffixThreeError;
                            suffixThreeFailed: {
                                suffixThree: {
                                    IllegalStateException suffixDefaultError;
                                    suffixDefaultFailed: {
                                        try {
                                            // The second argument is the same for every index.
                                            formatArgs[1] = decryptString(286387950 + (char) -8061, -286387950 + -(char) -14737, (int) key);
                                            if (flowState != null) {
                                                break suffixChosen;
                                            }
                                            // Only 3, 4 and 5 get their own third argument; every
                                            // other index uses the shared entry just below.
                                            switch (index) {
                                                case 3:
                                                    break suffixThree;
                                                case 4:
                                                    break suffixFour;
                                                case 5:
                                                    break suffixFive;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalStateException caught) {
                                            try {
                                                throw wrapException(caught);
                                            } catch (IllegalStateException wrapped) {
                                                suffixDefaultError = wrapped;
                                                break suffixDefaultFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[2] = decryptString(286387950 + (char) -8060, 286387950 + (char) -22350, (int) key);
                                                if (flowState != null) {
                                                    break suffixThree;
                                                }
                                                break suffixChosen;
                                            } catch (IllegalStateException caught) {
                                                suffixDefaultError = caught;
                                            }
                                        } catch (IllegalStateException caught) {
                                            suffixThreeError = caught;
                                            break suffixThreeFailed;
                                        }
                                    }
                                    try {
                                        throw wrapException(suffixDefaultError);
                                    } catch (IllegalStateException caught) {
                                        suffixThreeError = caught;
                                        break suffixThreeFailed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[2] = decryptString(286387950 + (char) -8059, -286387950 + -(char) -5235, (int) key);
                                        if (flowState != null) {
                                            break suffixFour;
                                        }
                                        break suffixChosen;
                                    } catch (IllegalStateException caught) {
                                        suffixThreeError = caught;
                                    }
                                } catch (IllegalStateException caught) {
                                    suffixFourError = caught;
                                    break suffixFourFailed;
                                }
                            }
                            try {
                                throw wrapException(suffixThreeError);
                            } catch (IllegalStateException caught) {
                                suffixFourError = caught;
                                break suffixFourFailed;
                            }
                        }
                        try {
                            try {
                                formatArgs[2] = decryptString(286387950 + (char) -8066, -286519020 - -(char) -3904, (int) key);
                                if (flowState != null) {
                                    break suffixFive;
                                }
                                break suffixChosen;
                            } catch (IllegalStateException caught) {
                                suffixFourError = caught;
                            }
                        } catch (IllegalStateException caught) {
                            suffixFiveError = caught;
                            throw wrapException(suffixFiveError);
                        }
                    }
                    try {
                        throw wrapException(suffixFourError);
                    } catch (IllegalStateException caught) {
                        suffixFiveError = caught;
                        throw wrapException(suffixFiveError);
                    }
                }
                try {
                    formatArgs[2] = decryptString(286387950 + (char) -8065, 286387950 + (char) -1661, (int) key);
                    break suffixChosen;
                } catch (IllegalStateException caught) {
                    suffixFiveError = caught;
                }
                throw wrapException(suffixFiveError);
            }
            // String.format applies the decoded pattern to all three slots; a slot left null, as
            // under a non-null FlowState, is passed as null.
            String message = String.format(format, formatArgs);
            // Every path ends by throwing. IllegalArgumentException is unchecked, and the outer
            // catch passes it on through rethrow unchanged.
            throw new IllegalArgumentException(message);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * An identity function that returns the same Throwable, so throw wrapException(e) rethrows the
     * original object with its stack trace untouched.
     */
    private static Throwable wrapException(Throwable t) {
        return t;
    }
    
    // Decodes (and caches) an entry of the encoded string table
    private static String decryptString(int id, int seed, int key) {
        // The slot index mixes id and key with a constant and keeps the low 16 bits. The result
        // must be below 18, the table size, or the lookup throws ArrayIndexOutOfBoundsException.
        // Callers pass (int) of their own key, so a given id reaches its entry only together with
        // the matching key.
        int index = (id ^ key ^ 0xfffffabc) & 0xffff;
        // Each slot is decoded once; later calls return the cached interned string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first char selects a shift from a 256-case table. The first char
            // also goes through the XOR pass like every other char.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 98;
                    break;
                case 1:
                    shift = 171;
                    break;
                case 2:
                    shift = 202;
                    break;
                case 3:
                    shift = 165;
                    break;
                case 4:
                    shift = 129;
                    break;
                case 5:
                    shift = 160;
                    break;
                case 6:
                    shift = 232;
                    break;
                case 7:
                    shift = 22;
                    break;
                case 8:
                    shift = 31;
                    break;
                case 9:
                    shift = 72;
                    break;
                case 10:
                    shift = 1;
                    break;
                case 11:
                    shift = 26;
                    break;
                case 12:
                    shift = 7;
                    break;
                case 13:
                    shift = 90;
                    break;
                case 14:
                    shift = 189;
                    break;
                case 15:
                    shift = 224;
                    break;
                case 16:
                    shift = 34;
                    break;
                case 17:
                    shift = 131;
                    break;
                case 18:
                    shift = 154;
                    break;
                case 19:
                    shift = 124;
                    break;
                case 20:
                    shift = 6;
                    break;
                case 21:
                    shift = 54;
                    break;
                case 22:
                    shift = 51;
                    break;
                case 23:
                    shift = 120;
                    break;
                case 24:
                    shift = 212;
                    break;
                case 25:
                    shift = 17;
                    break;
                case 26:
                    shift = 81;
                    break;
                case 27:
                    shift = 100;
                    break;
                case 28:
                    shift = 46;
                    break;
                case 29:
                    shift = 47;
                    break;
                case 30:
                    shift = 180;
                    break;
                case 31:
                    shift = 64;
                    break;
                case 32:
                    shift = 33;
                    break;
                case 33:
                    shift = 38;
                    break;
                case 34:
                    shift = 245;
                    break;
                case 35:
                    shift = 195;
                    break;
                case 36:
                    shift = 183;
                    break;
                case 37:
                    shift = 136;
                    break;
                case 38:
                    shift = 30;
                    break;
                case 39:
                    shift = 155;
                    break;
                case 40:
                    shift = 36;
                    break;
                case 41:
                    shift = 201;
                    break;
                case 42:
                    shift = 20;
                    break;
                case 43:
                    shift = 193;
                    break;
                case 44:
                    shift = 37;
                    break;
                case 45:
                    shift = 10;
                    break;
                case 46:
                    shift = 217;
                    break;
                case 47:
                    shift = 5;
                    break;
                case 48:
                    shift = 95;
                    break;
                case 49:
                    shift = 148;
                    break;
                case 50:
                    shift = 70;
                    break;
                case 51:
                    shift = 99;
                    break;
                case 52:
                    shift = 240;
                    break;
                case 53:
                    shift = 170;
                    break;
                case 54:
                    shift = 80;
                    break;
                case 55:
                    shift = 185;
                    break;
                case 56:
                    shift = 122;
                    break;
                case 57:
                    shift = 173;
                    break;
                case 58:
                    shift = 92;
                    break;
                case 59:
                    shift = 172;
                    break;
                case 60:
                    shift = 77;
                    break;
                case 61:
                    shift = 187;
                    break;
                case 62:
                    shift = 108;
                    break;
                case 63:
                    shift = 84;
                    break;
                case 64:
                    shift = 159;
                    break;
                case 65:
                    shift = 145;
                    break;
                case 66:
                    shift = 110;
                    break;
                case 67:
                    shift = 200;
                    break;
                case 68:
                    shift = 0;
                    break;
                case 69:
                    shift = 45;
                    break;
                case 70:
                    shift = 67;
                    break;
                case 71:
                    shift = 166;
                    break;
                case 72:
                    shift = 13;
                    break;
                case 73:
                    shift = 213;
                    break;
                case 74:
                    shift = 247;
                    break;
                case 75:
                    shift = 40;
                    break;
                case 76:
                    shift = 68;
                    break;
                case 77:
                    shift = 135;
                    break;
                case 78:
                    shift = 206;
                    break;
                case 79:
                    shift = 61;
                    break;
                case 80:
                    shift = 191;
                    break;
                case 81:
                    shift = 21;
                    break;
                case 82:
                    shift = 24;
                    break;
                case 83:
                    shift = 115;
                    break;
                case 84:
                    shift = 112;
                    break;
                case 85:
                    shift = 106;
                    break;
                case 86:
                    shift = 73;
                    break;
                case 87:
                    shift = 123;
                    break;
                case 88:
                    shift = 62;
                    break;
                case 89:
                    shift = 215;
                    break;
                case 90:
                    shift = 28;
                    break;
                case 91:
                    shift = 55;
                    break;
                case 92:
                    shift = 76;
                    break;
                case 93:
                    shift = 243;
                    break;
                case 94:
                    shift = 177;
                    break;
                case 95:
                    shift = 11;
                    break;
                case 96:
                    shift = 139;
                    break;
                case 97:
                    shift = 231;
                    break;
                case 98:
                    shift = 74;
                    break;
                case 99:
                    shift = 233;
                    break;
                case 100:
                    shift = 197;
                    break;
                case 101:
                    shift = 167;
                    break;
                case 102:
                    shift = 29;
                    break;
                case 103:
                    shift = 227;
                    break;
                case 104:
                    shift = 117;
                    break;
                case 105:
                    shift = 118;
                    break;
                case 106:
                    shift = 156;
                    break;
                case 107:
                    shift = 241;
                    break;
                case 108:
                    shift = 208;
                    break;
                case 109:
                    shift = 255;
                    break;
                case 110:
                    shift = 114;
                    break;
                case 111:
                    shift = 182;
                    break;
                case 112:
                    shift = 126;
                    break;
                case 113:
                    shift = 41;
                    break;
                case 114:
                    shift = 237;
                    break;
                case 115:
                    shift = 184;
                    break;
                case 116:
                    shift = 2;
                    break;
                case 117:
                    shift = 89;
                    break;
                case 118:
                    shift = 132;
                    break;
                case 119:
                    shift = 116;
                    break;
                case 120:
                    shift = 158;
                    break;
                case 121:
                    shift = 236;
                    break;
                case 122:
                    shift = 220;
                    break;
                case 123:
                    shift = 222;
                    break;
                case 124:
                    shift = 71;
                    break;
                case 125:
                    shift = 58;
                    break;
                case 126:
                    shift = 85;
                    break;
                case 127:
                    shift = 121;
                    break;
                case 128:
                    shift = 43;
                    break;
                case 129:
                    shift = 141;
                    break;
                case 130:
                    shift = 105;
                    break;
                case 131:
                    shift = 203;
                    break;
                case 132:
                    shift = 209;
                    break;
                case 133:
                    shift = 125;
                    break;
                case 134:
                    shift = 238;
                    break;
                case 135:
                    shift = 57;
                    break;
                case 136:
                    shift = 181;
                    break;
                case 137:
                    shift = 14;
                    break;
                case 138:
                    shift = 119;
                    break;
                case 139:
                    shift = 174;
                    break;
                case 140:
                    shift = 150;
                    break;
                case 141:
                    shift = 199;
                    break;
                case 142:
                    shift = 27;
                    break;
                case 143:
                    shift = 63;
                    break;
                case 144:
                    shift = 32;
                    break;
                case 145:
                    shift = 204;
                    break;
                case 146:
                    shift = 248;
                    break;
                case 147:
                    shift = 153;
                    break;
                case 148:
                    shift = 210;
                    break;
                case 149:
                    shift = 214;
                    break;
                case 150:
                    shift = 56;
                    break;
                case 151:
                    shift = 102;
                    break;
                case 152:
                    shift = 164;
                    break;
                case 153:
                    shift = 228;
                    break;
                case 154:
                    shift = 59;
                    break;
                case 155:
                    shift = 168;
                    break;
                case 156:
                    shift = 12;
                    break;
                case 157:
                    shift = 113;
                    break;
                case 158:
                    shift = 169;
                    break;
                case 159:
                    shift = 8;
                    break;
                case 160:
                    shift = 103;
                    break;
                case 161:
                    shift = 225;
                    break;
                case 162:
                    shift = 50;
                    break;
                case 163:
                    shift = 4;
                    break;
                case 164:
                    shift = 107;
                    break;
                case 165:
                    shift = 188;
                    break;
                case 166:
                    shift = 192;
                    break;
                case 167:
                    shift = 234;
                    break;
                case 168:
                    shift = 60;
                    break;
                case 169:
                    shift = 221;
                    break;
                case 170:
                    shift = 198;
                    break;
                case 171:
                    shift = 88;
                    break;
                case 172:
                    shift = 163;
                    break;
                case 173:
                    shift = 111;
                    break;
                case 174:
                    shift = 138;
                    break;
                case 175:
                    shift = 97;
                    break;
                case 176:
                    shift = 35;
                    break;
                case 177:
                    shift = 230;
                    break;
                case 178:
                    shift = 82;
                    break;
                case 179:
                    shift = 196;
                    break;
                case 180:
                    shift = 223;
                    break;
                case 181:
                    shift = 87;
                    break;
                case 182:
                    shift = 211;
                    break;
                case 183:
                    shift = 249;
                    break;
                case 184:
                    shift = 39;
                    break;
                case 185:
                    shift = 250;
                    break;
                case 186:
                    shift = 149;
                    break;
                case 187:
                    shift = 162;
                    break;
                case 188:
                    shift = 96;
                    break;
                case 189:
                    shift = 157;
                    break;
                case 190:
                    shift = 229;
                    break;
                case 191:
                    shift = 219;
                    break;
                case 192:
                    shift = 19;
                    break;
                case 193:
                    shift = 52;
                    break;
                case 194:
                    shift = 134;
                    break;
                case 195:
                    shift = 216;
                    break;
                case 196:
                    shift = 152;
                    break;
                case 197:
                    shift = 3;
                    break;
                case 198:
                    shift = 101;
                    break;
                case 199:
                    shift = 94;
                    break;
                case 200:
                    shift = 109;
                    break;
                case 201:
                    shift = 16;
                    break;
                case 202:
                    shift = 251;
                    break;
                case 203:
                    shift = 142;
                    break;
                case 204:
                    shift = 207;
                    break;
                case 205:
                    shift = 161;
                    break;
                case 206:
                    shift = 42;
                    break;
                case 207:
                    shift = 147;
                    break;
                case 208:
                    shift = 218;
                    break;
                case 209:
                    shift = 65;
                    break;
                case 210:
                    shift = 86;
                    break;
                case 211:
                    shift = 178;
                    break;
                case 212:
                    shift = 205;
                    break;
                case 213:
                    shift = 53;
                    break;
                case 214:
                    shift = 49;
                    break;
                case 215:
                    shift = 179;
                    break;
                case 216:
                    shift = 78;
                    break;
                case 217:
                    shift = 79;
                    break;
                case 218:
                    shift = 133;
                    break;
                case 219:
                    shift = 9;
                    break;
                case 220:
                    shift = 83;
                    break;
                case 221:
                    shift = 104;
                    break;
                case 222:
                    shift = 143;
                    break;
                case 223:
                    shift = 176;
                    break;
                case 224:
                    shift = 91;
                    break;
                case 225:
                    shift = 93;
                    break;
                case 226:
                    shift = 140;
                    break;
                case 227:
                    shift = 254;
                    break;
                case 228:
                    shift = 48;
                    break;
                case 229:
                    shift = 137;
                    break;
                case 230:
                    shift = 69;
                    break;
                case 231:
                    shift = 253;
                    break;
                case 232:
                    shift = 186;
                    break;
                case 233:
                    shift = 235;
                    break;
                case 234:
                    shift = 44;
                    break;
                case 235:
                    shift = 239;
                    break;
                case 236:
                    shift = 128;
                    break;
                case 237:
                    shift = 190;
                    break;
                case 238:
                    shift = 194;
                    break;
                case 239:
                    shift = 246;
                    break;
                case 240:
                    shift = 226;
                    break;
                case 241:
                    shift = 23;
                    break;
                case 242:
                    shift = 146;
                    break;
                case 243:
                    shift = 130;
                    break;
                case 244:
                    shift = 244;
                    break;
                case 245:
                    shift = 252;
                    break;
                case 246:
                    shift = 18;
                    break;
                case 247:
                    shift = 127;
                    break;
                case 248:
                    shift = 151;
                    break;
                case 249:
                    shift = 175;
                    break;
                case 250:
                    shift = 25;
                    break;
                case 251:
                    shift = 66;
                    break;
                case 252:
                    shift = 75;
                    break;
                case 253:
                    shift = 144;
                    break;
                case 254:
                    shift = 15;
                    break;
                default:
                    shift = 242;
                    break;
            }
            int offset = shift;
            int mixed;
            // Two running keys come from seed ^ key: the low byte for even positions and the
            // second byte for odd ones, each minus the shift and wrapped into 0 to 255. With a low
            // byte of 10 and shift 30, 10 - 30 = -20, and adding 256 gives 236.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 is the second byte; for example, 0x3A7F gives 0x3A.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                // Even and odd positions use separate keys, and each key is updated right after it
                // is used.
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // The next even key is the 8-bit key rotated right by 3, XORed with the char
                    // just produced, and masked to 8 bits. For key 1, (1 >>> 3 | 1 << 5) is 32, so
                    // a produced char 0x41 gives 32 ^ 0x41 = 0x61.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned before caching, so repeated decodes of one slot yield the same String
            // object.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
    
    /**
     * Lets any Throwable, checked or not, escape a method that does not declare it. The cast to
     * the type variable T is unchecked and erased, so the original object is thrown unchanged. The
     * RuntimeException return type is never produced; it only lets the call stand after throw, as
     * in throw rethrow(t), to end a branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
