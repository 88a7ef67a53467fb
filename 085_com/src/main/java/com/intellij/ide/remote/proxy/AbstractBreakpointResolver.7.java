/*
 * Coordinates logging, scheduled updates and breakpoint targets by resolving methods and fields at
 * run time through ReflectionBridge and calling them with keys derived per call by XOR with fixed
 * constants. Keys cross calls split into a signed top byte and a 56-bit tail, which logTrace,
 * createContext and handleEvent join back together. invokeRemote makes a static call shaped like
 * logTrace, then runs a check that chooses between a fallback step and handing a runnable to a
 * scheduler; that runnable builds an object with arguments shaped like createContext and applies
 * it. handleEvent either switches on breakpoint targets of matching entries or resolves a context
 * by name and applies a description to it.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.BreakpointTarget;
import com.intellij.ide.remote.ClientHandler;
import com.intellij.ide.collab.ConnectionModel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractBreakpointResolver extends AbstractRemoteHandler {
    /**
     * Final, so each instance gets its session once, when it is built; protected so subclasses
     * read the same reference.
     */
    protected final ClientSession2 session;
    private final ThinClientAuth delegate;
    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    private static String cachedValue;

    /**
     * Returns the check call's result when getTypes() gave a non-null array, false after the
     * fallback step when the check returns true, and otherwise the Boolean from the scheduling
     * call that receives the update runnable. context, handler, message and option are captured by
     * that runnable, so on the scheduling path they are used only when it runs.
     */
    protected final boolean invokeRemote(ActionContext context, ClientHandler handler, @Nullable long key,
            @Nullable String message, boolean option) {
        try {
            // Each call site derives its own key from the caller's key.
            long logKey = key ^ 0x1969abc31a04L;
            // The top byte becomes the salt and the low 56 bits the tail: for logKey
            // 0x0123456789ABCDEF the salt is 0x01 and the tail 0x0023456789ABCDEF. The salt is
            // cast to byte when packed, so a top byte of 0xF0 arrives as -16; shifting (long) -16
            // left by 56 pushes the sign-extended bits out and restores 0xF0 as the top byte.
            int logSalt = (int) (logKey >>> 56);
            long logTail = logKey << 8 >>> 8;
            long checkKey = key ^ 0x19e2ececeeacL;
            long fallbackKey = key ^ 0x7141ff5e4e8bL;
            long scheduleKey = key ^ 0x1cc1d9c7fc12L;
            // Read once and kept as marker; a non-null array returns the check result before
            // either the fallback or the scheduling step can run.
            ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
            Object[] logArgs = ReflectionBridge.pack(context, message, (byte) logSalt, logTail);
            // Methods are looked up by a numeric id together with the caller's key; this one is
            // static, hence the null receiver at the invoke below.
            Method logMethod = ReflectionBridge.method(-6236496496187450619L, key);
            ThinClientLineBreakpointType[] marker;
            try {
                logMethod.invoke(null, logArgs);
                marker = types;
            } catch (InvocationTargetException e) {
                // InvocationTargetException only wraps what the target method threw; rethrowing
                // getTargetException hands that original exception to the outer catch instead of
                // the wrapper.
                throw e.getTargetException();
            }
            boolean result;
            schedule: {
                IllegalStateException error;
                try {
                    Object[] checkArgs = ReflectionBridge.pack(checkKey);
                    Method checkMethod = ReflectionBridge.method(-6235337718266412807L, key);
                    try {
                        // The check is static and gets only checkKey; the result is unboxed, so a
                        // null return would raise NullPointerException here.
                        result = (Boolean) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (marker != null) {
                        return result;
                    }
                    // false jumps past the fallback block straight to scheduling; true falls
                    // through to the fallback call on this.
                    if (!result) {
                        break schedule;
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException goes through translateException; if what that
                    // returns is again an IllegalStateException, the inner catch passes it through
                    // translateException once more before it leaves.
                    try {
                        throw translateException(e);
                    } catch (IllegalStateException inner) {
                        error = inner;
                        throw translateException(error);
                    }
                }
                try {
                    Object[] fallbackArgs = ReflectionBridge.pack(fallbackKey);
                    Method fallbackMethod = ReflectionBridge.method(-6266699108126308597L, key);
                    try {
                        // The fallback runs on this with fallbackKey, and when it returns normally
                        // invokeRemote reports false without scheduling anything.
                        fallbackMethod.invoke(this, fallbackArgs);
                        return false;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException e) {
                    error = e;
                }
                // Reached only when the fallback threw an IllegalStateException, which then leaves
                // by way of translateException.
                throw translateException(error);
            }
            // The runnable captures this along with context, handler, message and option; nothing
            // in it happens until the scheduler runs it.
            Object[] scheduleArgs = ReflectionBridge.pack(scheduleKey, (Runnable) () -> {
                try {
                    // The runnable has its own fixed base key, so the keys it derives do not
                    // depend on the key passed to invokeRemote.
                    long lambdaKey = 2427988313237L;
                    long beginKey = lambdaKey ^ 0x5c8ffd789bd4L;
                    int beginSalt = (int) (beginKey >>> 56);
                    long beginTail = beginKey << 8 >>> 8;
                    long applyKey = lambdaKey ^ 0x6b2dfdf6d19fL;
                    int applySalt = (int) (applyKey >>> 56);
                    long applyTail = applyKey << 8 >>> 8;
                    long finishKey = lambdaKey ^ 0x29502a366252L;
                    // Read again when the runnable runs rather than reusing marker; a non-null
                    // array sends control straight to the finish call on this.
                    ThinClientLineBreakpointType[] lambdaMarker = BreakpointTypeError.getTypes();
                    AbstractBreakpointResolver target;
                    finish: {
                        IllegalStateException failure;
                        update: {
                            try {
                                target = this;
                                if (lambdaMarker != null) {
                                    break finish;
                                }
                                // When this boolean field of this is true the update is skipped,
                                // and control goes through the block after update to the finish
                                // call.
                                if (ReflectionBridge.field(-8802579718924831607L, lambdaKey).getBoolean(target)) {
                                    break update;
                                }
                            } catch (IllegalStateException inner) {
                                throw translateException(inner);
                            }
                            // The flag is raised while the update runs and cleared afterwards.
                            Object lock = ReflectionBridge.field(-8815065719169574178L, lambdaKey).get(this);
                            Object[] lockArgs = ReflectionBridge.pack(true);
                            Method lockMethod = ReflectionBridge.method(-8804087703582583595L, lambdaKey);
                            try {
                                // Called with true before the build step; the finally block calls
                                // the same method with false on the object read from the same
                                // field, so the false call also happens when building or applying
                                // throws.
                                lockMethod.invoke(lock, lockArgs);
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                            try {
                                // The build call on this takes context, handler, a salt byte,
                                // message and a tail, the same parameter shape as createContext,
                                // with beginKey split into its top byte and 56-bit tail.
                                Object[] buildArgs = ReflectionBridge.pack(context, handler, (byte) beginSalt, message,
                                        beginTail);
                                Method buildMethod = ReflectionBridge.method(-8804010964658807539L, lambdaKey);
                                Object built;
                                try {
                                    built = buildMethod.invoke(this, buildArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                // The built object goes to a static apply method together with the
                                // apply key's byte and tail and the option flag captured from
                                // invokeRemote.
                                Object[] applyArgs = ReflectionBridge.pack((byte) applySalt, built, applyTail, option);
                                Method applyMethod = ReflectionBridge.method(-8804485492563080194L, lambdaKey);
                                try {
                                    applyMethod.invoke(null, applyArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                            } finally {
                                Object unlockTarget = ReflectionBridge.field(-8815065719169574178L, lambdaKey).get(this);
                                Object[] unlockArgs = ReflectionBridge.pack(false);
                                Method unlockMethod = ReflectionBridge.method(-8804087703582583595L, lambdaKey);
                                try {
                                    unlockMethod.invoke(unlockTarget, unlockArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                            }
                            try {
                                // lambdaMarker is always null on this path, so the runnable
                                // returns after the update and never reaches the finish call from
                                // here.
                                if (lambdaMarker == null) {
                                    return;
                                }
                            } catch (IllegalStateException inner) {
                                failure = inner;
                                throw translateException(failure);
                            }
                        }
                        // Reached only when the boolean field was true; target is set to this
                        // before jumping to the finish call.
                        try {
                            target = this;
                            break finish;
                        } catch (IllegalStateException inner) {
                            failure = inner;
                        }
                        throw translateException(failure);
                    }
                    // target is this on every path that gets here, and the finish call on it with
                    // finishKey ends the runnable.
                    Object[] finishArgs = ReflectionBridge.pack(finishKey);
                    Method finishMethod = ReflectionBridge.method(-8804134520535651374L, lambdaKey);
                    AbstractBreakpointResolver receiver = target;
                    try {
                        finishMethod.invoke(receiver, finishArgs);
                        return;
                    } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    // Runnable.run declares no checked exceptions, so every Throwable is passed to
                    // sneakyThrow and what it returns is thrown.
                    throw sneakyThrow(undeclared);
                }
            });
            Method scheduleMethod = ReflectionBridge.method(-6266664470585437353L, key);
            try {
                // The scheduler is static and gets scheduleKey and the runnable; its Boolean
                // becomes invokeRemote's result.
                result = (Boolean) scheduleMethod.invoke(null, scheduleArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Catching Throwable lets checked exceptions from the reflective calls leave a method
            // that declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a text from fixed pieces, the context's name when context is non-null and the
     * message, then writes it to a Logger held in a static field, either on the calling thread or
     * from the shared pooled executor. A negative salt builds the text but logs nothing.
     */
    private static void logTrace(@Nullable ActionContext context, @Nullable String message, byte salt, long key) {
        try {
            // Joins salt and tail back into one key: salt 0x01 with tail 0x0023456789ABCDEF gives
            // 0x0123456789ABCDEF, and salt -16 yields top byte 0xF0 because the sign-extended bits
            // shift out.
            long fullKey = (long) salt << 56 | key << 8 >>> 8;
            long nameKey = fullKey ^ 0x2f8448f10a31L;
            long enabledKey = fullKey ^ 0x8b472ff4a8L;
            // A non-null array skips the context part, leaves a null message as is, and sends the
            // text to the pooled executor without asking whether direct logging is enabled.
            ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
            StringBuilder builder = new StringBuilder();
            ThinClientLineBreakpointType[] marker = types;
            StringBuilder tail;
            header: {
                contextPart: {
                    IllegalStateException error;
                    try {
                        // Every text starts with this piece; StringBuilder.append returns the same
                        // builder, so tail and builder name one buffer and later appends land in
                        // it.
                        tail = builder.append(decrypt(835440180 - (char) -1442, -835440180 - -(char) -9246, (int) fullKey));
                        if (marker != null) {
                            break header;
                        }
                        // Without a context, only the closing piece of the header is added after
                        // the first one.
                        if (context == null) {
                            break contextPart;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw translateException(e);
                        } catch (IllegalStateException inner) {
                            error = inner;
                            throw translateException(error);
                        }
                    }
                    try {
                        StringBuilder contextBuilder = builder.append(decrypt(835440180 - (char) -1443,
                                835440180 - (char) -7873, (int) fullKey));
                        Object[] nameArgs = ReflectionBridge.pack(nameKey);
                        Method nameMethod = ReflectionBridge.method(-5528751265939104187L, fullKey);
                        String contextName;
                        try {
                            // The context's name comes from a method on the context called with
                            // nameKey and is appended after the second fixed piece.
                            contextName = (String) nameMethod.invoke(context, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        contextBuilder.append(contextName);
                        break contextPart;
                    } catch (IllegalStateException e) {
                        error = e;
                    }
                    throw translateException(error);
                }
                // Both context paths end here, so this piece follows either the first piece or the
                // context name.
                tail = builder.append(decrypt(835440180 - (char) -1444, 835309110 + (char) -6350, (int) fullKey));
            }
            String text;
            resolved: {
                try {
                    text = message;
                    if (marker != null) {
                        break resolved;
                    }
                } catch (IllegalStateException e) {
                    throw translateException(e);
                }
                // A null message is replaced by a fixed piece; a non-null message is used as
                // given.
                text = text == null ? decrypt(835440180 - (char) -1445, -835440180 - -(char) -9541, (int) fullKey) : message;
            }
            IllegalStateException failure;
            async: {
                ThinClientLineBreakpointType[] current;
                checked: {
                    logged: {
                        IllegalStateException error;
                        try {
                            tail.append(text);
                            current = marker;
                            // A negative salt leads to the return below once the text is built, so
                            // nothing is logged for it.
                            if (salt < 0) {
                                break checked;
                            }
                            if (current != null) {
                                break logged;
                            }
                            // Static check with enabledKey: true logs on the calling thread and
                            // returns, false falls through to the pooled executor.
                            Object[] enabledArgs = ReflectionBridge.pack(enabledKey);
                            Method enabledMethod = ReflectionBridge.method(-5515862774034343171L, fullKey);
                            boolean enabled;
                            try {
                                enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!enabled) {
                                break async;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw translateException(e);
                            } catch (IllegalStateException inner) {
                                error = inner;
                                throw translateException(error);
                            }
                        }
                        try {
                            ((Logger) ReflectionBridge.field(-5515676721578792990L, fullKey).get(null))
                                    .info(builder.toString());
                            break logged;
                        } catch (IllegalStateException e) {
                            error = e;
                        }
                        throw translateException(error);
                    }
                    try {
                        current = marker;
                    } catch (IllegalStateException inner) {
                        failure = inner;
                        throw translateException(failure);
                    }
                }
                try {
                    // Returns after direct logging, where current is null, or for a negative salt;
                    // a non-null marker goes on to the executor.
                    if (salt < 0 || current == null) {
                        return;
                    }
                } catch (IllegalStateException inner) {
                    failure = inner;
                    throw translateException(failure);
                }
            }
            // Otherwise the message is written from a pooled thread.
            try {
                // Shared application pool from AppExecutorUtil; the task turns builder into a
                // String only when it runs, and builder is not appended to after this point.
                ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
                Object[] executeArgs = ReflectionBridge.pack((Runnable) () -> {
                    // The pooled task logs through a Logger read from a static field.
                    try {
                        ((Logger) ReflectionBridge.field(-5159991992010167054L, 40599452563800L).get(null))
                                .info(builder.toString());
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                });
                Method executeMethod = ReflectionBridge.method(-5545337607369804916L, fullKey);
                try {
                    executeMethod.invoke(appExecutorService, executeArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalStateException inner) {
                failure = inner;
            }
            // Reached only when submitting the task threw an IllegalStateException.
            throw translateException(failure);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NotNull
    protected ConnectionModel createContext(ActionContext context, ClientHandler handler,
            @NlsContexts.DetailedDescription @Nullable byte salt, @NlsContexts.DetailedDescription @Nullable String message,
            long key) {
        long modelKey = ((long) salt << 56 | key << 8 >>> 8) ^ 0x262bb4ff0affL;
        // Only the top byte survives the byte cast, so a top byte of 0x9A reaches the constructor
        // as -102.
        return new RemoteConnectionModel((byte) (int) (modelKey >>> 56), this, modelKey << 8 >>> 8, context, handler,
                message);
    }

    /**
     * With updateAll, switches on the breakpoint target of each entry in a collection field whose
     * name matches name. Otherwise, for a positive key, it resolves an ActionContext for name
     * through a static lookup, falls back to the last location with that name, and passes the
     * context, description and option to an apply method on this.
     */
    @Override
    public void handleEvent(byte salt, long key, String name, String description, boolean updateAll, boolean option) {
        try {
            // Same salt-and-tail join as logTrace; every derived key below is XOR-ed from this
            // full value.
            long fullKey = (long) salt << 56 | key << 8 >>> 8;
            long nameKey = fullKey ^ 0x55a5df6d4f14L;
            int nameSalt = (int) (nameKey >>> 56);
            long nameTail = nameKey << 8 >>> 8;
            long targetKey = fullKey ^ 0x631f83d75839L;
            long toggleKey = fullKey ^ 0x6a0a3acaa290L;
            long lookupKey = fullKey ^ 0x56f61e191ce6L;
            int lookupSalt = (int) (lookupKey >>> 56);
            long lookupTail = lookupKey << 8 >>> 8;
            long contextKey = fullKey ^ 0xf1881a29797L;
            long descriptionKey = fullKey ^ 0xc82ae50e350L;
            // A non-null array makes the update loop return at its first element and the name
            // search return at its first location.
            ThinClientLineBreakpointType[] types = BreakpointTypeError.getTypes();
            Object current = null;
            InvocationTargetException invocationError;
            lookup: {
                // The collection is read from a field of this and walked with iterator, hasNext
                // and next methods resolved by id.
                if (updateAll) {
                    Object entries = ReflectionBridge.field(5336028208091316861L, fullKey).get(this);
                    Object[] iteratorArgs = ReflectionBridge.noArgs();
                    Method iteratorMethod = ReflectionBridge.method(5334747149265404716L, fullKey);
                    Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    scan: while (true) {
                        Object[] hasNextArgs = ReflectionBridge.noArgs();
                        Method hasNextMethod = ReflectionBridge.method(5337611127381967675L, fullKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // state 0 means an element was fetched and is handled in the inner loop;
                        // state 1 means the collection is exhausted.
                        int state;
                        if (hasNext) {
                            Object[] nextArgs = ReflectionBridge.noArgs();
                            Method nextMethod = ReflectionBridge.method(5337862332094943806L, fullKey);
                            try {
                                current = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            state = 0;
                        } else {
                            state = 1;
                        }
                        while (true) {
                            if (state == 0) {
                                SessionProxy proxy = (SessionProxy) current;
                                toggled: {
                                    // A missing name matches every entry.
                                    matched: {
                                        String expected;
                                        Object actual;
                                        InvocationTargetException error;
                                        resolved: {
                                            compare: {
                                                IllegalStateException failure;
                                                try {
                                                    if (types != null) {
                                                        return;
                                                    }
                                                    expected = name;
                                                    actual = types;
                                                    if (salt < 0) {
                                                        break resolved;
                                                    }
                                                    if (actual != null) {
                                                        break compare;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    try {
                                                        throw translateException(e);
                                                    } catch (IllegalStateException inner) {
                                                        failure = inner;
                                                        throw translateException(failure);
                                                    }
                                                }
                                                try {
                                                    if (expected == null) {
                                                        break matched;
                                                    }
                                                    expected = name;
                                                    break compare;
                                                } catch (IllegalStateException e) {
                                                    failure = e;
                                                }
                                                throw translateException(failure);
                                            }
                                            // The entry's name comes from a method called with the
                                            // name key's byte and tail; an entry whose name
                                            // differs from name skips the toggle.
                                            Object[] proxyNameArgs = ReflectionBridge.pack((byte) nameSalt, nameTail);
                                            Method proxyNameMethod = ReflectionBridge.method(5341624194124826124L,
                                                    fullKey);
                                            try {
                                                actual = proxyNameMethod.invoke(proxy, proxyNameArgs);
                                            } catch (InvocationTargetException e) {
                                                error = e;
                                                throw error.getTargetException();
                                            }
                                        }
                                        String actualName;
                                        try {
                                            if (false) {
                                                throw (InvocationTargetException) null;
                                            }
                                            actualName = (String) actual;
                                        } catch (InvocationTargetException e) {
                                            error = e;
                                            throw error.getTargetException();
                                        }
                                        if (!expected.equals(actualName)) {
                                            break toggled;
                                        }
                                    }
                                    // A matched entry's breakpoint target comes from a method on
                                    // the proxy called with targetKey.
                                    Object[] targetArgs = ReflectionBridge.pack(targetKey);
                                    Method targetMethod = ReflectionBridge.method(5342859342706001600L, fullKey);
                                    BreakpointTarget breakpoint;
                                    try {
                                        breakpoint = (BreakpointTarget) targetMethod.invoke(proxy, targetArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    BreakpointTarget receiver;
                                    Object[] toggleArgs;
                                    prepared: {
                                        try {
                                            receiver = breakpoint;
                                            toggleArgs = types;
                                            if (salt < 0) {
                                                break prepared;
                                            }
                                            // An entry whose target is null is left alone and the
                                            // loop moves on to the next one.
                                            if (toggleArgs == null) {
                                                if (receiver == null) {
                                                    break toggled;
                                                }
                                                receiver = breakpoint;
                                            }
                                        } catch (IllegalStateException e) {
                                            throw translateException(e);
                                        }
                                        // Each toggle call passes true together with toggleKey.
                                        toggleArgs = ReflectionBridge.pack(true, toggleKey);
                                    }
                                    Method toggleMethod = ReflectionBridge.method(5341295286654819736L, fullKey);
                                    BreakpointTarget toggleTarget = receiver;
                                    Object[] toggleValues = toggleArgs;
                                    try {
                                        toggleMethod.invoke(toggleTarget, toggleValues);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                // With a null array from getTypes(), break returns to the outer
                                // loop to fetch the next element.
                                if (types != null) {
                                    state = 1;
                                    continue;
                                }
                                break;
                            }
                            current = types;
                            // When getTypes() gave null and key and salt are both non-negative, an
                            // exhausted collection ends the method here, so no lookup or apply
                            // follows the update loop.
                            if (key >= 0L) {
                                if (salt >= 0) {
                                    if (current != null) {
                                        break scan;
                                    }
                                    return;
                                }
                                break lookup;
                            }
                            state = 0;
                        }
                    }
                }
                // Static lookup with the lookup key's byte and tail and name; its result, possibly
                // null, is cast to ActionContext below.
                Object[] lookupArgs = ReflectionBridge.pack((byte) lookupSalt, lookupTail, name);
                Method lookupMethod = ReflectionBridge.method(5337344269542488529L, fullKey);
                try {
                    current = lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
            }
            ActionContext context;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                context = (ActionContext) current;
            } catch (InvocationTargetException e) {
                invocationError = e;
                throw invocationError.getTargetException();
            }
            Object result;
            InvocationTargetException resultError;
            applied: {
                search: {
                    try {
                        result = context;
                        // A key of zero or less skips both the name search and the apply call.
                        if (key <= 0L) {
                            break applied;
                        }
                        // A context from the lookup goes straight to apply; with no context and a
                        // null name, apply gets a null context.
                        if (result != null) {
                            break search;
                        }
                        result = name;
                        if (key <= 0L) {
                            break applied;
                        }
                        if (result == null) {
                            break search;
                        }
                    } catch (IllegalStateException e) {
                        throw translateException(e);
                    }
                    // Fall back to the context of the location with the same name.
                    Object locations = ReflectionBridge.field(5336028208091316861L, fullKey).get(this);
                    Object[] iteratorArgs = ReflectionBridge.noArgs();
                    Method iteratorMethod = ReflectionBridge.method(5334747149265404716L, fullKey);
                    Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(locations, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The loop does not stop at a match, so when locations A and then B both carry
                    // name, B's context is the one applied. With no match the context stays null.
                    do {
                        Object[] hasNextArgs = ReflectionBridge.noArgs();
                        Method hasNextMethod = ReflectionBridge.method(5337611127381967675L, fullKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            break;
                        }
                        Object[] nextArgs = ReflectionBridge.noArgs();
                        Method nextMethod = ReflectionBridge.method(5337862332094943806L, fullKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        BreakpointLocation location = (BreakpointLocation) next;
                        try {
                            Object[] locationNameArgs = ReflectionBridge.pack((byte) nameSalt, nameTail);
                            Method locationNameMethod = ReflectionBridge.method(5341624194124826124L, fullKey);
                            String locationName;
                            try {
                                locationName = (String) locationNameMethod.invoke(location, locationNameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // name is non-null here, since a null name left the search block
                            // earlier.
                            boolean equals = name.equals(locationName);
                            if (types != null) {
                                return;
                            }
                            if (!equals) {
                                continue;
                            }
                        } catch (IllegalStateException e) {
                            throw translateException(e);
                        }
                        Object[] contextArgs = ReflectionBridge.pack(contextKey);
                        Method contextMethod = ReflectionBridge.method(5336625192000998630L, fullKey);
                        try {
                            // The matching location's context comes from a method called with
                            // contextKey.
                            context = (ActionContext) contextMethod.invoke(location, contextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } while (types == null);
                }
                // Apply runs on this with the context, a value read from a static field,
                // descriptionKey, description and option.
                Object[] applyArgs = ReflectionBridge.pack(context,
                        ReflectionBridge.field(5336368437317216599L, fullKey).get(null), descriptionKey, description,
                        option);
                Method applyMethod = ReflectionBridge.method(5341551460804477909L, fullKey);
                try {
                    result = applyMethod.invoke(this, applyArgs);
                } catch (InvocationTargetException e) {
                    resultError = e;
                    throw resultError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                ((Boolean) result).booleanValue();
                return;
            } catch (InvocationTargetException e) {
                resultError = e;
            }
            throw resultError.getTargetException();
        } catch (Throwable undeclared) {
            // Every Throwable leaves through sneakyThrow, so handleEvent declares no checked
            // exceptions.
            throw sneakyThrow(undeclared);
        }
    }
}
