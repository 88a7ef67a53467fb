/*
 * Forwards each operation of the v interface through reflection: the Method and accessor objects
 * it calls come from com.jetbrains.codeWithMe.model.o, looked up by a long key. Most methods pack
 * a byte and two ints into one long key and split it back into a byte, a 32-bit part and a 24-bit
 * part for nested calls. Any failure inside a reflective call is unwrapped and rethrown unchecked,
 * so callers see the original exception without a throws clause. Two methods chain several steps
 * on objects they create and store back into this instance, one of them on the application
 * executor and then on the Swing event thread. A small string table, unpacked once in the static
 * initializer and decoded entry by entry on demand, supplies the text of the IllegalStateException
 * built by the static J(int).
 */
package com.intellij.ide.h.h;

import com.intellij.ide.h.H.h7;
import com.intellij.ide.h.H.hH;
import com.intellij.ide.h.H.ht;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The instance state is the six fields below; the two static arrays are shared by every instance.
 */
public final class V implements v {

    /**
     * Final, so every instance keeps the one list created here for its whole life; only its
     * contents can change.
     */
    final Collection<n> H = new ArrayList<>();

    /**
     * Same lifecycle as H: one list per instance, created empty, with elements typed t.
     */
    final Collection<t> h = new ArrayList<>();

    /**
     * Set once by the constructor from its first argument and never reassigned.
     */
    private final ht J;

    /**
     * The only instance field that is not final; it starts null.
     */
    private K s;

    /**
     * Set once by the constructor from its second argument.
     */
    private final hH k;

    /**
     * Filled exactly once by the static initializer with the unpacked but still encoded table
     * entries that a(int, int, int) reads by index.
     */
    private static final String[] a;

    /**
     * Decode cache parallel to a: slot i stays null until a(int, int, int) first decodes entry i,
     * and later calls return the stored string.
     */
    private static final String[] b;

    // Unpacks the string table: each packed source is a run of length-prefixed chunks xored with its own key.
    static {
        // Four slots hold the entries of both packed sources together; count runs across both
        // passes.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is given here instead of being read from the packed text; every
        // later length is the char that follows the previous chunk.
        char chunkLength = '*';
        int position = -1;
        // Combined with the seven-value mask cycle below, so the same text position decodes
        // differently in the two sources (102 here, 122 for the second).
        int sourceKey = 102;
        boolean secondSource = false;
        while (true) {
            // The pre-increment steps over the length char that sits before each chunk; starting
            // at -1 makes the first chunk begin at 0, since its length has no char in the text.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars by index within the chunk; for example index
                // 8 gives 8 % 7 = 1, mask 52, and with sourceKey 102 the char is xored with 102 ^
                // 52 = 82.
                switch (index % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (sourceKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal table entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk just read; if text remains, the char now at position is the
            // next chunk length and the loop continues from the pre-increment.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The flag is set only after the first source runs out, so the loop ends when the
            // second source is exhausted.
            if (secondSource) {
                break;
            }
            // Switches to the second source: position resets to -1 and the first chunk length (27)
            // and the source key (122) change, while the mask cycle stays the same.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001b';
            position = -1;
            sourceKey = 122;
            secondSource = true;
        }
        // b has the same length as a so that any index valid for a is valid for the cache.
        a = decoded;
        b = new String[4];
    }

    /**
     * Runs one reflective call whose result it returns, and may run a second static call when that
     * result is null.
     */
    @Override
    @NotNull
    public CompletableFuture J_3(byte tag, int mask, int accumulator) {
        try {
            // Packs the three key parts into one long key.
            long key = (long) tag << 56 | (long) mask << 32 >>> 8 | (long) accumulator << 40 >>> 40;
            // The xor constant spans only bits 0..47, so keyByte below always equals tag & 0xFF
            // while the middle and low parts are altered.
            long innerKey = key ^ 0x47dc2f1a31a9L;
            // The three shifts undo the packing layout: >>> 56 takes the top byte, << 8 >>> 32
            // takes bits 24..55, and << 40 >>> 40 takes bits 0..23.
            int keyByte = (int) (innerKey >>> 56);
            int keyMiddle = (int) (innerKey << 8 >>> 32);
            int keyLow = (int) (innerKey << 40 >>> 40);
            try {
                // The call target is read from this instance through the accessor returned for
                // this key.
                Object target = com.jetbrains.codeWithMe.model.o.c(-6808772760989691145L, key).get(this);
                Object[] args = com.jetbrains.codeWithMe.model.o.a((byte) keyByte, keyMiddle, keyLow);
                Method method = com.jetbrains.codeWithMe.model.o.d(-6802569074209060388L, key);
                CompletableFuture future;
                try {
                    // The reflective call receives the three parts of the derived key, not the
                    // caller's own values.
                    future = (CompletableFuture) method.invoke(target, args);
                } catch (InvocationTargetException ex) {
                    // Unwraps the reflection wrapper so the outer handler rethrows the exception
                    // the called code actually threw.
                    throw ex.getTargetException();
                }
                // Only a non-negative tag together with a null result leads to the static call
                // with argument 0; a negative tag skips it, and the future is returned either way,
                // null included.
                if (tag >= 0 && future == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.o.a(0);
                    Method report = com.jetbrains.codeWithMe.model.o.d(-6807897229559512831L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return future;
            } catch (IllegalStateException ex) {
                // a returns its argument unchanged, so the same IllegalStateException reaches the
                // outer handler and is rethrown as is.
                throw a(ex);
            }
        } catch (Throwable thrown) {
            // Lets checked throwables escape undeclared; writing throw before the call tells the
            // compiler the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a request, wraps it in a new I, stores that stage in this instance, configures two of
     * its members and then starts it; the steps must keep this order.
     */
    @Override
    public void J(byte modules, int property, com.jetbrains.J.J.p assembler, int extResolver) {
        try {
            // Same packing as in J_3: byte in bits 56..63, property in bits 24..55, low 24 bits of
            // extResolver in bits 0..23.
            long key = (long) modules << 56 | (long) property << 32 >>> 8 | (long) extResolver << 40 >>> 40;
            long innerKey = key ^ 0x682e56d4bc90L;
            int keyByte = (int) (innerKey >>> 56);
            int keyMiddle = (int) (innerKey << 8 >>> 32);
            int keyLow = (int) (innerKey << 40 >>> 40);
            // Three separate keys, each the packed key xored with its own constant, feed the name
            // lookup, the request and the start step below.
            long nameKey = key ^ 0x1ec2b580e60dL;
            long requestKey = key ^ 0x125b3384fa54L;
            long startKey = key ^ 0x5b829c22b966L;
            // Read once, before any reflective call, so the choice of version below uses the value
            // seen on entry.
            boolean remote = y.J_3();
            Object[] args = com.jetbrains.codeWithMe.model.o.a((byte) keyByte, keyMiddle, keyLow);
            Method method = com.jetbrains.codeWithMe.model.o.d(-372201106793142581L, key);
            try {
                // Runs on this instance before anything else; if it throws, no request is built
                // and no field is changed.
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String version;
            Object source = assembler;
            try {
                // With a non-negative property, version is null only when remote is false and
                // assembler is null; otherwise the getter is called on assembler and its result is
                // used.
                if (property >= 0 && !remote && source == null) {
                    version = null;
                } else {
                    if (property >= 0) {
                        Object[] nameArgs = com.jetbrains.codeWithMe.model.o.a(nameKey);
                        Method nameGetter = com.jetbrains.codeWithMe.model.o.d(-373416706154328800L, key);
                        try {
                            source = nameGetter.invoke(source, nameArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    // With a negative property the getter is skipped and assembler itself goes
                    // through the String cast.
                    version = (String) source;
                }
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
            // Receiver and parameter are both read from this instance, so the request uses their
            // values at call time.
            Object receiver = com.jetbrains.codeWithMe.model.o.c(-372585131950224991L, key).get(this);
            Object parameter = com.jetbrains.codeWithMe.model.o.c(-372496766167559635L, key).get(this);
            Object[] noArgs = com.jetbrains.codeWithMe.model.o.d();
            Method staticGetter = com.jetbrains.codeWithMe.model.o.d(-372622064807297718L, key);
            Object current;
            try {
                // Invoked with a null target, so the method found for this key is static and takes
                // no arguments.
                current = staticGetter.invoke(null, noArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Argument order is version, parameter, derived request key, then the value from the
            // static getter; the other J method passes its request arguments in a different order.
            Object[] requestArgs = com.jetbrains.codeWithMe.model.o.a(version, parameter, requestKey, current);
            Method requestMethod = com.jetbrains.codeWithMe.model.o.d(-373375798120018961L, key);
            h7 request;
            try {
                request = (h7) requestMethod.invoke(receiver, requestArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The new stage is built around the request and also holds this instance.
            I stage = new I(this, request);
            // The stage is stored before any configuration because each later step reads it back
            // from this instance through the same accessor, not from the local variable.
            com.jetbrains.codeWithMe.model.o.c(-373254455610953440L, key).set(this, stage);
            Object firstOwner = com.jetbrains.codeWithMe.model.o.c(-373254455610953440L, key).get(this);
            Object firstMember = com.jetbrains.codeWithMe.model.o.c(-373451453052485278L, key).get(firstOwner);
            Object[] firstArgs = com.jetbrains.codeWithMe.model.o.a(com.jetbrains.codeWithMe.model.o.c(-372343498911928258L,
                    key).get(this));
            Method firstMethod = com.jetbrains.codeWithMe.model.o.d(-373798146790309829L, key);
            try {
                // Sets up the first member of the stored stage with a value read from this
                // instance.
                firstMethod.invoke(firstMember, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object secondOwner = com.jetbrains.codeWithMe.model.o.c(-373254455610953440L, key).get(this);
            Object secondMember = com.jetbrains.codeWithMe.model.o.c(-372972322263607905L, key).get(secondOwner);
            Object[] secondArgs = com.jetbrains.codeWithMe.model.o.a(com.jetbrains.codeWithMe.model.o.c(-371891232222165148L,
                    key).get(this));
            // Uses the same method key as the first step, but applies it to a different member of
            // the stage and passes a different value from this instance.
            Method secondMethod = com.jetbrains.codeWithMe.model.o.d(-373798146790309829L, key);
            try {
                secondMethod.invoke(secondMember, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object startOwner = com.jetbrains.codeWithMe.model.o.c(-373254455610953440L, key).get(this);
            Object[] startArgs = com.jetbrains.codeWithMe.model.o.a(startKey);
            Method startMethod = com.jetbrains.codeWithMe.model.o.d(-373711925899053264L, key);
            try {
                // Start runs last, after both members are configured, with its own derived key.
                startMethod.invoke(startOwner, startArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            // Every failure from any step, checked or not, leaves through the same undeclared
            // rethrow; steps already done, such as storing the stage, stay in effect.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs one call at once on the calling thread, then hands the rest to a background task that
     * ends with work on the Swing event thread.
     */
    @Override
    public void J(byte assembler, @Nullable boolean property, int value, int calleeFrame, @Nullable String contextImpl) {
        try {
            long key = (long) assembler << 56 | (long) value << 32 >>> 8 | (long) calleeFrame << 40 >>> 40;
            long innerKey = key ^ 0x1b3d0e816a7cL;
            // Splits the derived key inline in the same byte, 32-bit and 24-bit layout used by the
            // other methods.
            Object[] args = com.jetbrains.codeWithMe.model.o.a((byte) (int) (innerKey >>> 56), (int) (innerKey << 8 >>> 32),
                    (int) (innerKey << 40 >>> 40));
            Method method = com.jetbrains.codeWithMe.model.o.d(3186822319645634599L, key);
            try {
                // The only step on the calling thread; if it fails, no task is submitted.
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The rest runs on the IDE's shared application executor, so this method returns
            // without waiting for the request or the UI step.
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] taskArgs = com.jetbrains.codeWithMe.model.o.a((Runnable) () -> {
                try {
                    // The task works with fixed keys instead of the caller's packed key, so its
                    // lookups do not depend on the method arguments.
                    long taskKey = 125825085291292L;
                    long requestKey = taskKey ^ 0x360ee9e65c56L;
                    Object receiver = com.jetbrains.codeWithMe.model.o.c(4203871929035655458L, taskKey).get(this);
                    Object parameter = com.jetbrains.codeWithMe.model.o.c(4204049636579742382L, taskKey).get(this);
                    Object[] noArgs = com.jetbrains.codeWithMe.model.o.d();
                    Method staticGetter = com.jetbrains.codeWithMe.model.o.d(4203906568516533705L, taskKey);
                    Object current;
                    try {
                        current = staticGetter.invoke(null, noArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // Argument order here is derived key, null, parameter, current value, which
                    // differs from the order in the other J method.
                    Object[] requestArgs = com.jetbrains.codeWithMe.model.o.a(requestKey, null, parameter, current);
                    Method requestMethod = com.jetbrains.codeWithMe.model.o.d(4204033773221451118L, taskKey);
                    h7 request;
                    try {
                        request = (h7) requestMethod.invoke(receiver, requestArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The call on the request is bounded to 1000 ms and blocks only the executor
                    // thread.
                    Object[] waitArgs = com.jetbrains.codeWithMe.model.o.a(1000L, TimeUnit.MILLISECONDS);
                    Method waitMethod = com.jetbrains.codeWithMe.model.o.d(4203736731119016783L, taskKey);
                    Object response;
                    try {
                        response = waitMethod.invoke(request, waitArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The result of the bounded call is cast to the v type in package
                    // com.intellij.ide.h.H before it is handed to the event thread.
                    com.intellij.ide.h.H.v outcome = (com.intellij.ide.h.H.v) response;
                    // The remaining steps are queued on the Swing event thread, so they run after
                    // the current event-thread work finishes.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            long uiKey = 31540334671506L;
                            long entityKey = uiKey ^ 0x2853e448e357L;
                            long firstCallKey = uiKey ^ 0x5db6073bf46bL;
                            long secondCallKey = uiKey ^ 0x47c855488814L;
                            // The new object captures the outcome and the caller's property and
                            // contextImpl values, which the lambdas carry across both thread hops.
                            e review = new e(this, entityKey, outcome, property, contextImpl);
                            // Each of the two members of the new object is set up with a value
                            // read from this instance at the time the event-thread step runs.
                            Object firstMember = com.jetbrains.codeWithMe.model.o.c(-5198211883430228881L, uiKey).get(review);
                            Object[] firstMemberArgs = com.jetbrains.codeWithMe.model.o.a(com.jetbrains.codeWithMe.model.o.c(-5199355484725510861L,
                                    uiKey).get(this));
                            Method firstMemberMethod = com.jetbrains.codeWithMe.model.o.d(-5197991091428389578L, uiKey);
                            try {
                                firstMemberMethod.invoke(firstMember, firstMemberArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object secondMember = com.jetbrains.codeWithMe.model.o.c(-5197178628475610990L, uiKey).get(review);
                            Object[] secondMemberArgs = com.jetbrains.codeWithMe.model.o.a(com.jetbrains.codeWithMe.model.o.c(-5198349338517337495L,
                                    uiKey).get(this));
                            // Same method key as the first member step, applied to the second
                            // member with a different value from this instance.
                            Method secondMemberMethod = com.jetbrains.codeWithMe.model.o.d(-5197991091428389578L, uiKey);
                            try {
                                secondMemberMethod.invoke(secondMember, secondMemberArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] firstCallArgs = com.jetbrains.codeWithMe.model.o.a(firstCallKey);
                            Method firstCall = com.jetbrains.codeWithMe.model.o.d(-5205523712137929779L, uiKey);
                            try {
                                // The two calls run in this order, each with its own key derived
                                // from uiKey.
                                firstCall.invoke(review, firstCallArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] secondCallArgs = com.jetbrains.codeWithMe.model.o.a(secondCallKey);
                            Method secondCall = com.jetbrains.codeWithMe.model.o.d(-5205403112360305805L, uiKey);
                            try {
                                secondCall.invoke(review, secondCallArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // The object is stored in this instance only after its members are set
                            // up and both calls succeed, so a failure in an earlier step leaves
                            // the stored value unchanged.
                            com.jetbrains.codeWithMe.model.o.c(-5198023442067915731L, uiKey).set(this, review);
                        } catch (Throwable thrown) {
                            // A failure here is rethrown out of the event-thread runnable; the
                            // calling method has already returned.
                            throw sneakyThrow(thrown);
                        }
                    });
                } catch (Throwable thrown) {
                    // A failure in the background task, including the bounded wait, is rethrown
                    // out of run, and the event-thread step is then never queued.
                    throw sneakyThrow(thrown);
                }
            });
            Method executorCall = com.jetbrains.codeWithMe.model.o.d(3186644893215738309L, key);
            try {
                // The executor and the runnable are passed to a reflective call instead of being
                // called directly.
                executorCall.invoke(executor, taskArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reached only through reflection, since nothing in this class calls it by name; it may set up
     * the object in the K field, may ask it whether to stop, and otherwise makes one final call on
     * it.
     */
    private void h(byte value, int session, int provider) {
        try {
            // Same three-part packing; the two derived keys below serve the check step and the
            // final call.
            long key = (long) value << 56 | (long) session << 32 >>> 8 | (long) provider << 40 >>> 40;
            long checkKey = key ^ 0x41b6d4f504b3L;
            long callKey = key ^ 0x30c8e95a5b5L;
            // Read once, so the same flag decides both enabled branches below.
            boolean enabled = y.h();
            K listener;
            try {
                listener = (K) com.jetbrains.codeWithMe.model.o.c(5062476038600035760L, key).get(this);
                if (enabled) {
                    // When enabled and the field is null, the method ends with no reflective call
                    // at all.
                    if (listener == null) {
                        return;
                    }
                    // The field is read again for each step instead of reusing listener.
                    Object firstOwner = com.jetbrains.codeWithMe.model.o.c(5062476038600035760L, key).get(this);
                    Object firstMember = com.jetbrains.codeWithMe.model.o.c(5062419607233543666L, key).get(firstOwner);
                    Object[] firstArgs = com.jetbrains.codeWithMe.model.o.a(com.jetbrains.codeWithMe.model.o.c(5063527715525168302L,
                            key).get(this));
                    Method firstMethod = com.jetbrains.codeWithMe.model.o.d(5062258067183337142L, key);
                    try {
                        firstMethod.invoke(firstMember, firstArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object secondOwner = com.jetbrains.codeWithMe.model.o.c(5062476038600035760L, key).get(this);
                    Object secondMember = com.jetbrains.codeWithMe.model.o.c(5062757951227848975L, key).get(secondOwner);
                    Object[] secondArgs = com.jetbrains.codeWithMe.model.o.a(com.jetbrains.codeWithMe.model.o.c(5063927019512036340L,
                            key).get(this));
                    Method secondMethod = com.jetbrains.codeWithMe.model.o.d(5062258067183337142L, key);
                    try {
                        secondMethod.invoke(secondMember, secondArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // Read again after configuration, so the later steps use whatever the field
                    // holds after the two calls.
                    listener = (K) com.jetbrains.codeWithMe.model.o.c(5062476038600035760L, key).get(this);
                }
                // A negative session ends the method after configuration but before the check and
                // the final call.
                if (session < 0) {
                    return;
                }
                if (enabled) {
                    Object[] checkArgs = com.jetbrains.codeWithMe.model.o.a(checkKey);
                    Method check = com.jetbrains.codeWithMe.model.o.d(5062197197663400404L, key);
                    K checked = listener;
                    boolean skip;
                    try {
                        // The result is unboxed, so the check method must return a non-null
                        // Boolean.
                        skip = (Boolean) check.invoke(checked, checkArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // A true result from the check skips the final call.
                    if (skip) {
                        return;
                    }
                    // Read again after the check, so the final call targets the field's current
                    // value.
                    listener = (K) com.jetbrains.codeWithMe.model.o.c(5062476038600035760L, key).get(this);
                }
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
            // The final call receives its own derived key; when enabled is false this is the only
            // reflective call made on listener.
            Object[] callArgs = com.jetbrains.codeWithMe.model.o.a(callKey);
            Method call = com.jetbrains.codeWithMe.model.o.d(5070869383650671898L, key);
            K target = listener;
            try {
                call.invoke(target, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void J_4(long type) {
        try {
            // Only the argument passed to the first call is xored; the lookups themselves use type
            // unchanged.
            long innerKey = type ^ 0x1cb5e9bbefb8L;
            Object target = com.jetbrains.codeWithMe.model.o.c(-4179485312762513782L, type).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.o.a(innerKey);
            Method method = com.jetbrains.codeWithMe.model.o.d(-4181105882297539462L, type);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ((Collection) com.jetbrains.codeWithMe.model.o.c(-4179876994772791531L, type).get(this))
                    .forEach((Consumer<t>) task -> {
                        // Runs once per element of the collection read from this instance; an
                        // empty collection means no element calls, and a failure on one element
                        // stops the rest.
                        try {
                            // Each element uses this fixed key, not the caller's type.
                            long taskKey = 82161971305960L;
                            Object[] valueArgs = com.jetbrains.codeWithMe.model.o.a(taskKey ^ 0x2dd70534a8e6L);
                            Method valueMethod = com.jetbrains.codeWithMe.model.o.d(2069766299791059220L, taskKey);
                            Object value;
                            try {
                                // The value is fetched again from this instance for every element
                                // instead of once before the loop.
                                value = valueMethod.invoke(this, valueArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] taskArgs = com.jetbrains.codeWithMe.model.o.a(value);
                            Method taskMethod = com.jetbrains.codeWithMe.model.o.d(2069583057023045598L, taskKey);
                            try {
                                // Passes that value as the element's only argument.
                                taskMethod.invoke(task, taskArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public y J(long key) {
        try {
            // The derived key is split into byte, 32-bit and 24-bit parts for the call that
            // produces the state.
            long innerKey = key ^ 0x5cb5b7c00f2bL;
            int keyByte = (int) (innerKey >>> 56);
            int keyMiddle = (int) (innerKey << 8 >>> 32);
            int keyLow = (int) (innerKey << 40 >>> 40);
            try {
                Object[] args = com.jetbrains.codeWithMe.model.o.a((byte) keyByte, keyMiddle, keyLow);
                Method method = com.jetbrains.codeWithMe.model.o.d(-5457596027487449612L, key);
                Object state;
                try {
                    state = method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] noArgs = com.jetbrains.codeWithMe.model.o.d();
                Method nameMethod = com.jetbrains.codeWithMe.model.o.d(-5457557567810516743L, key);
                String name;
                try {
                    // Called on the state object with no arguments; the result is cast to String.
                    name = (String) nameMethod.invoke(state, noArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (name == null) {
                    // Read with get(null), so it is a static member; it is the result whenever the
                    // name is null.
                    return (y) com.jetbrains.codeWithMe.model.o.c(-5457383146986620208L, key).get(null);
                }
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
            // Also static; returned whenever the name is not null.
            return (y) com.jetbrains.codeWithMe.model.o.c(-5457508077220751798L, key).get(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.dialogs.Q J(byte offset, int offsetDelta, int assembly) {
        try {
            long key = (long) offset << 56 | (long) offsetDelta << 32 >>> 8 | (long) assembly << 40 >>> 40;
            // Unlike J_3, the derived key is passed whole as one long instead of being split.
            long innerKey = key ^ 0x1cc588895e11L;
            try {
                Object target = com.jetbrains.codeWithMe.model.o.c(-4940890195265157093L, key).get(this);
                Object[] args = com.jetbrains.codeWithMe.model.o.a(innerKey);
                Method method = com.jetbrains.codeWithMe.model.o.d(-4942413936478958157L, key);
                com.intellij.ide.dialogs.Q state;
                try {
                    state = (com.intellij.ide.dialogs.Q) method.invoke(target, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Only a non-negative offsetDelta together with a null result leads to the static
                // call; it uses argument 1 where J_3 uses 0.
                if (offsetDelta >= 0 && state == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.o.a(1);
                    Method report = com.jetbrains.codeWithMe.model.o.d(-4942293505157014547L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // Returned as received, which can be null when offsetDelta is negative.
                return state;
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void h(n prev, long root) {
        try {
            Object target = com.jetbrains.codeWithMe.model.o.c(-5956030580831579931L, root).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.o.a(prev);
            Method method = com.jetbrains.codeWithMe.model.o.d(-5956090353156215073L, root);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void J(byte assembly, int assemblyDelta, int callback, n pair) {
        try {
            long likely = (long) assembly << 56 | (long) assemblyDelta << 32 >>> 8 | (long) callback << 40 >>> 40;
            Object target = com.jetbrains.codeWithMe.model.o.c(953031395691671691L, likely).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.o.a(pair);
            Method method = com.jetbrains.codeWithMe.model.o.d(946222092834976559L, likely);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void h(long token, t task) {
        try {
            Object target = com.jetbrains.codeWithMe.model.o.c(-4414016762360264619L, token).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.o.a(task);
            Method method = com.jetbrains.codeWithMe.model.o.d(-4414103155113115339L, token);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void s(t config, long handler) {
        try {
            Object target = com.jetbrains.codeWithMe.model.o.c(-866627461658593006L, handler).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.o.a(config);
            Method method = com.jetbrains.codeWithMe.model.o.d(-872979815879029268L, handler);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Formats a message from the string table and throws it as an IllegalStateException.
    private static void J(int selector) {
        // Truncated to its low 32 bits by the int cast, and that same value is the third seed for
        // all three table lookups.
        long key = 126507261381867L;
        boolean state = y.h();
        // The format pattern comes from one table entry, and its first argument from another.
        String text = a(-1000326240 - 7139, 1000326240 + 13560, (int) key);
        Object[] args = new Object[2];
        args[0] = a(-1000326240 - 7140, 1000326240 - 14203, (int) key);
        // args[1] is set only when y.h() is true, choosing one entry for selector 1 and another
        // for any other value; otherwise it stays null.
        if (state) {
            switch (selector) {
                case 1:
                    args[1] = a(-1000326240 - 7138, -1000326240 - -13567, (int) key);
                    break;
                default:
                    args[1] = a(-1000326240 - 7137, 1000326240 + 14468, (int) key);
                    break;
            }
        }
        // Always throws, so no call of this method returns normally.
        throw new IllegalStateException(String.format(text, args));
    }

    /**
     * Returns its argument unchanged; it adds nothing beyond the rethrow at each call site.
     */
    private static IllegalStateException a(IllegalStateException th) {
        return th;
    }

    // Decodes one entry of the string table and caches it.
    private static String a(final int seed1, final int seed2, final int seed3) {
        // Only the low 16 bits of seed1 ^ seed3 ^ 0x5356 select the entry, and the result must be
        // below the table length of 4 or the array access throws ArrayIndexOutOfBoundsException.
        int index = (seed1 ^ seed3 ^ 0x5356) & 0xffff;
        // Later calls for the same index return the cached string and skip decoding entirely.
        if (b[index] != null) {
            return b[index];
        }
        char[] chars = a[index].toCharArray();
        int shift;
        // The low byte of the first encoded char selects one of 256 shift values; the default case
        // covers 255.
        switch (chars[0] & 255) {
            case 0:
                shift = 64;
                break;
            case 1:
                shift = 97;
                break;
            case 2:
                shift = 236;
                break;
            case 3:
                shift = 240;
                break;
            case 4:
                shift = 161;
                break;
            case 5:
                shift = 96;
                break;
            case 6:
                shift = 86;
                break;
            case 7:
                shift = 60;
                break;
            case 8:
                shift = 109;
                break;
            case 9:
                shift = 154;
                break;
            case 10:
                shift = 233;
                break;
            case 11:
                shift = 94;
                break;
            case 12:
                shift = 41;
                break;
            case 13:
                shift = 35;
                break;
            case 14:
                shift = 156;
                break;
            case 15:
                shift = 255;
                break;
            case 16:
                shift = 160;
                break;
            case 17:
                shift = 208;
                break;
            case 18:
                shift = 118;
                break;
            case 19:
                shift = 252;
                break;
            case 20:
                shift = 67;
                break;
            case 21:
                shift = 143;
                break;
            case 22:
                shift = 50;
                break;
            case 23:
                shift = 231;
                break;
            case 24:
                shift = 175;
                break;
            case 25:
                shift = 92;
                break;
            case 26:
                shift = 250;
                break;
            case 27:
                shift = 193;
                break;
            case 28:
                shift = 230;
                break;
            case 29:
                shift = 81;
                break;
            case 30:
                shift = 192;
                break;
            case 31:
                shift = 244;
                break;
            case 32:
                shift = 138;
                break;
            case 33:
                shift = 166;
                break;
            case 34:
                shift = 172;
                break;
            case 35:
                shift = 248;
                break;
            case 36:
                shift = 15;
                break;
            case 37:
                shift = 85;
                break;
            case 38:
                shift = 132;
                break;
            case 39:
                shift = 225;
                break;
            case 40:
                shift = 152;
                break;
            case 41:
                shift = 37;
                break;
            case 42:
                shift = 202;
                break;
            case 43:
                shift = 102;
                break;
            case 44:
                shift = 70;
                break;
            case 45:
                shift = 73;
                break;
            case 46:
                shift = 224;
                break;
            case 47:
                shift = 170;
                break;
            case 48:
                shift = 33;
                break;
            case 49:
                shift = 206;
                break;
            case 50:
                shift = 55;
                break;
            case 51:
                shift = 104;
                break;
            case 52:
                shift = 222;
                break;
            case 53:
                shift = 62;
                break;
            case 54:
                shift = 185;
                break;
            case 55:
                shift = 182;
                break;
            case 56:
                shift = 223;
                break;
            case 57:
                shift = 61;
                break;
            case 58:
                shift = 25;
                break;
            case 59:
                shift = 34;
                break;
            case 60:
                shift = 183;
                break;
            case 61:
                shift = 184;
                break;
            case 62:
                shift = 39;
                break;
            case 63:
                shift = 177;
                break;
            case 64:
                shift = 89;
                break;
            case 65:
                shift = 136;
                break;
            case 66:
                shift = 199;
                break;
            case 67:
                shift = 1;
                break;
            case 68:
                shift = 117;
                break;
            case 69:
                shift = 113;
                break;
            case 70:
                shift = 0;
                break;
            case 71:
                shift = 221;
                break;
            case 72:
                shift = 57;
                break;
            case 73:
                shift = 4;
                break;
            case 74:
                shift = 241;
                break;
            case 75:
                shift = 19;
                break;
            case 76:
                shift = 145;
                break;
            case 77:
                shift = 43;
                break;
            case 78:
                shift = 168;
                break;
            case 79:
                shift = 253;
                break;
            case 80:
                shift = 5;
                break;
            case 81:
                shift = 38;
                break;
            case 82:
                shift = 219;
                break;
            case 83:
                shift = 84;
                break;
            case 84:
                shift = 76;
                break;
            case 85:
                shift = 29;
                break;
            case 86:
                shift = 78;
                break;
            case 87:
                shift = 178;
                break;
            case 88:
                shift = 105;
                break;
            case 89:
                shift = 165;
                break;
            case 90:
                shift = 87;
                break;
            case 91:
                shift = 51;
                break;
            case 92:
                shift = 99;
                break;
            case 93:
                shift = 140;
                break;
            case 94:
                shift = 226;
                break;
            case 95:
                shift = 124;
                break;
            case 96:
                shift = 169;
                break;
            case 97:
                shift = 237;
                break;
            case 98:
                shift = 201;
                break;
            case 99:
                shift = 157;
                break;
            case 100:
                shift = 116;
                break;
            case 101:
                shift = 229;
                break;
            case 102:
                shift = 247;
                break;
            case 103:
                shift = 30;
                break;
            case 104:
                shift = 119;
                break;
            case 105:
                shift = 120;
                break;
            case 106:
                shift = 20;
                break;
            case 107:
                shift = 150;
                break;
            case 108:
                shift = 211;
                break;
            case 109:
                shift = 22;
                break;
            case 110:
                shift = 181;
                break;
            case 111:
                shift = 93;
                break;
            case 112:
                shift = 42;
                break;
            case 113:
                shift = 232;
                break;
            case 114:
                shift = 228;
                break;
            case 115:
                shift = 47;
                break;
            case 116:
                shift = 110;
                break;
            case 117:
                shift = 139;
                break;
            case 118:
                shift = 11;
                break;
            case 119:
                shift = 88;
                break;
            case 120:
                shift = 123;
                break;
            case 121:
                shift = 131;
                break;
            case 122:
                shift = 188;
                break;
            case 123:
                shift = 90;
                break;
            case 124:
                shift = 12;
                break;
            case 125:
                shift = 227;
                break;
            case 126:
                shift = 198;
                break;
            case 127:
                shift = 173;
                break;
            case 128:
                shift = 187;
                break;
            case 129:
                shift = 220;
                break;
            case 130:
                shift = 217;
                break;
            case 131:
                shift = 8;
                break;
            case 132:
                shift = 158;
                break;
            case 133:
                shift = 40;
                break;
            case 134:
                shift = 147;
                break;
            case 135:
                shift = 69;
                break;
            case 136:
                shift = 141;
                break;
            case 137:
                shift = 137;
                break;
            case 138:
                shift = 254;
                break;
            case 139:
                shift = 235;
                break;
            case 140:
                shift = 197;
                break;
            case 141:
                shift = 21;
                break;
            case 142:
                shift = 3;
                break;
            case 143:
                shift = 16;
                break;
            case 144:
                shift = 108;
                break;
            case 145:
                shift = 13;
                break;
            case 146:
                shift = 186;
                break;
            case 147:
                shift = 213;
                break;
            case 148:
                shift = 91;
                break;
            case 149:
                shift = 135;
                break;
            case 150:
                shift = 189;
                break;
            case 151:
                shift = 242;
                break;
            case 152:
                shift = 144;
                break;
            case 153:
                shift = 65;
                break;
            case 154:
                shift = 74;
                break;
            case 155:
                shift = 121;
                break;
            case 156:
                shift = 205;
                break;
            case 157:
                shift = 179;
                break;
            case 158:
                shift = 133;
                break;
            case 159:
                shift = 18;
                break;
            case 160:
                shift = 243;
                break;
            case 161:
                shift = 71;
                break;
            case 162:
                shift = 246;
                break;
            case 163:
                shift = 83;
                break;
            case 164:
                shift = 151;
                break;
            case 165:
                shift = 14;
                break;
            case 166:
                shift = 98;
                break;
            case 167:
                shift = 100;
                break;
            case 168:
                shift = 163;
                break;
            case 169:
                shift = 114;
                break;
            case 170:
                shift = 146;
                break;
            case 171:
                shift = 48;
                break;
            case 172:
                shift = 128;
                break;
            case 173:
                shift = 210;
                break;
            case 174:
                shift = 171;
                break;
            case 175:
                shift = 239;
                break;
            case 176:
                shift = 52;
                break;
            case 177:
                shift = 174;
                break;
            case 178:
                shift = 82;
                break;
            case 179:
                shift = 130;
                break;
            case 180:
                shift = 204;
                break;
            case 181:
                shift = 215;
                break;
            case 182:
                shift = 207;
                break;
            case 183:
                shift = 164;
                break;
            case 184:
                shift = 44;
                break;
            case 185:
                shift = 214;
                break;
            case 186:
                shift = 75;
                break;
            case 187:
                shift = 2;
                break;
            case 188:
                shift = 209;
                break;
            case 189:
                shift = 53;
                break;
            case 190:
                shift = 24;
                break;
            case 191:
                shift = 234;
                break;
            case 192:
                shift = 31;
                break;
            case 193:
                shift = 251;
                break;
            case 194:
                shift = 23;
                break;
            case 195:
                shift = 101;
                break;
            case 196:
                shift = 194;
                break;
            case 197:
                shift = 17;
                break;
            case 198:
                shift = 9;
                break;
            case 199:
                shift = 126;
                break;
            case 200:
                shift = 115;
                break;
            case 201:
                shift = 59;
                break;
            case 202:
                shift = 238;
                break;
            case 203:
                shift = 200;
                break;
            case 204:
                shift = 212;
                break;
            case 205:
                shift = 125;
                break;
            case 206:
                shift = 32;
                break;
            case 207:
                shift = 127;
                break;
            case 208:
                shift = 195;
                break;
            case 209:
                shift = 79;
                break;
            case 210:
                shift = 142;
                break;
            case 211:
                shift = 63;
                break;
            case 212:
                shift = 6;
                break;
            case 213:
                shift = 7;
                break;
            case 214:
                shift = 190;
                break;
            case 215:
                shift = 10;
                break;
            case 216:
                shift = 148;
                break;
            case 217:
                shift = 66;
                break;
            case 218:
                shift = 159;
                break;
            case 219:
                shift = 36;
                break;
            case 220:
                shift = 58;
                break;
            case 221:
                shift = 77;
                break;
            case 222:
                shift = 153;
                break;
            case 223:
                shift = 106;
                break;
            case 224:
                shift = 103;
                break;
            case 225:
                shift = 155;
                break;
            case 226:
                shift = 80;
                break;
            case 227:
                shift = 72;
                break;
            case 228:
                shift = 149;
                break;
            case 229:
                shift = 46;
                break;
            case 230:
                shift = 112;
                break;
            case 231:
                shift = 249;
                break;
            case 232:
                shift = 180;
                break;
            case 233:
                shift = 26;
                break;
            case 234:
                shift = 49;
                break;
            case 235:
                shift = 203;
                break;
            case 236:
                shift = 68;
                break;
            case 237:
                shift = 122;
                break;
            case 238:
                shift = 167;
                break;
            case 239:
                shift = 162;
                break;
            case 240:
                shift = 107;
                break;
            case 241:
                shift = 111;
                break;
            case 242:
                shift = 196;
                break;
            case 243:
                shift = 27;
                break;
            case 244:
                shift = 129;
                break;
            case 245:
                shift = 216;
                break;
            case 246:
                shift = 56;
                break;
            case 247:
                shift = 95;
                break;
            case 248:
                shift = 245;
                break;
            case 249:
                shift = 176;
                break;
            case 250:
                shift = 134;
                break;
            case 251:
                shift = 28;
                break;
            case 252:
                shift = 191;
                break;
            case 253:
                shift = 45;
                break;
            case 254:
                shift = 218;
                break;
            default:
                shift = 54;
        }
        // Only the two low bytes of seed2 ^ seed3 are used: the lowest starts the even-position
        // key and the next one starts the odd-position key.
        int mix = seed2 ^ seed3;
        // Subtracting the shift wraps modulo 256; for example mix 0x1234 with shift 64 gives key
        // 0x34 - 64 = -12, corrected to 244, and seed 0x12 - 64 = -46, corrected to 210.
        int key = (mix & 0xFF) - shift;
        if (key < 0) {
            key += 0x100;
        }
        int seed = ((mix & 0xFFFF) >>> 8) - shift;
        if (seed < 0) {
            seed += 0x100;
        }
        int p = 0;
        // Even positions use key and odd positions use seed, so the two byte streams advance
        // independently.
        while (p < chars.length) {
            if (p % 2 == 0) {
                chars[p] ^= key;
                // Rotates the 8-bit key right by three and mixes in the decoded char; for example
                // key 0x01 rotates to 0x20 before the xor, and & 0xFF keeps it one byte wide.
                key = ((key >>> 3 | key << 5) ^ chars[p]) & 0xFF;
            } else {
                chars[p] ^= seed;
                seed = ((seed >>> 3 | seed << 5) ^ chars[p]) & 0xFF;
            }
            p++;
        }
        // Stores the interned result so that later calls for this index return the same instance.
        b[index] = new String(chars).intern();
        return b[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so any throwable, checked or not, passes
        // through and no RuntimeException is ever returned.
        throw (T) thrown;
    }

    /**
     * Only J and k are set here; the two lists already exist from their initializers and s stays
     * null.
     */
    public V(ht sessionService, hH factory) {
        J = sessionService;
        k = factory;
    }
}
