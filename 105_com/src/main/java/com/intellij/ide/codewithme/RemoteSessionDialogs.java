/*
 * Shows the dialogs around a remote client session: a modal join dialog, an optional modal
 * progress dialog whose result is applied to per-client entries, and an optional message dialog,
 * with showSessionDialog driving the sequence and the helpers building dialogs, fetching texts and
 * answering checks. Most collaborator calls go through ReflectionAccess: arguments are packed with
 * packArgs, a Method is found from a numeric id plus the caller's long key, and it is invoked,
 * with InvocationTargetException unwrapped to its cause. Derived keys are the incoming key XOR a
 * constant, sometimes split into an int high part, a byte middle part and a 24-bit int low part
 * that the receiving method reassembles. A value from FlagSource and the sign of the key choose
 * between paths. Strings come from decodeString, backed by two tables the static initializer sets
 * once, and every throwable leaves through rethrowUnchecked.
 */
package com.intellij.ide.codewithme;

import com.intellij.guest.status.CompletionHandler;
import com.intellij.ide.codewithme.ClientContext;
import com.intellij.ide.codewithme.ClientInstance;
import com.intellij.ide.codewithme.Connection;
import com.intellij.ide.codewithme.Settings;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Marked deprecated for removal, so new code should not start depending on this class or its
 * helpers.
 */
@Deprecated(since = "2024.3", forRemoval = true)

public class RemoteSessionDialogs implements RemoteDialogHandler {
    /**
     * Loads the client context, creates the join dialog, decides whether the progress step is
     * enabled, optionally runs that step and applies its result, then optionally shows a message
     * and closes the join dialog. Which steps run depends on mode (read from FlagSource), on
     * enabled, on two permission checks and on whether key is positive; the comments below trace
     * each branch. Every exception, checked or not, is rethrown unchanged by the outer catch, so
     * the method needs no throws clause.
     */
    @Override
    public void showSessionDialog(long key, ClientSession session) {
        try {
            // Each derived key is key XOR a per-target constant, computed once here and reused for
            // every call to the same target: closeKey serves all three close calls, checkKey both
            // permission checks, and the split instanceKey both instance lookups.
            long contextKey = key ^ 0x45bde139f238L;
            long joinDialogKey = key ^ 0x4e23ac45a585L;
            long enabledKey = key ^ 0x2cebadfc4c10L;
            long closeKey = key ^ 0x20fdc69dbc55L;
            long fallbackKey = key ^ 0x6942a189f17bL;
            long progressKey = key ^ 0x36b77e4ab003L;
            // Splits progressKey for targets that take three parts: high is the top 32 bits, mid
            // is bits 24 to 31 (shift the low word to the top, then keep its top byte) and low is
            // bits 0 to 23. For example 0x0000123456789ABC gives high 0x1234, mid 0x56 and low
            // 0x789ABC; createProgressDialog shows the matching reassembly.
            int progressHigh = (int) (progressKey >>> 32);
            int progressMid = (int) (progressKey << 32 >>> 56);
            int progressLow = (int) (progressKey << 40 >>> 40);
            long initKey = key ^ 0x3229998d9d13L;
            int initHigh = (int) (initKey >>> 32);
            int initMid = (int) (initKey << 32 >>> 56);
            int initLow = (int) (initKey << 40 >>> 40);
            long checkKey = key ^ 0x40be127e0938L;
            long resultKey = key ^ 0x17eb1f782106L;
            long instanceKey = key ^ 0x165102175baeL;
            int instanceHigh = (int) (instanceKey >>> 32);
            int instanceMid = (int) (instanceKey << 32 >>> 56);
            int instanceLow = (int) (instanceKey << 40 >>> 40);
            long allowedKey = key ^ 0x1fc536de6fbcL;
            long messageKey = key ^ 0x12f9bd038775L;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 56);
            int messageLow = (int) (messageKey << 40 >>> 40);
            // Read once and copied into mode, so every later mode test compares against this
            // single value and the branch chosen stays consistent through the whole method.
            int flag = FlagSource.getFlag();
            // Static call (null receiver) returning the ClientContext on which the enabled check
            // is later invoked.
            Object[] contextArgs = ReflectionAccess.packArgs(contextKey);
            // Each target is found by a fixed numeric id together with key, so the same id
            // reappears wherever the same target is reused, as with the three close lookups and
            // the two permission checks.
            Method contextGetter = ReflectionAccess.findMethod(7811973663304754582L, key);
            ClientContext loadedContext;
            try {
                loadedContext = (ClientContext) contextGetter.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                // Reflection wraps whatever the target throws in InvocationTargetException;
                // rethrowing getTargetException hands the caller the original exception, which the
                // outer catch then passes on through rethrowUnchecked. The same pattern follows
                // every invoke in this class.
                throw e.getTargetException();
            }
            ClientContext context = loadedContext;
            // Creates the join dialog through a static factory taking the session and
            // joinDialogKey; this same joinDialog is closed later and, inside a lambda, used to
            // build one entry per client.
            Object[] joinArgs = ReflectionAccess.packArgs(session, joinDialogKey);
            Method joinFactory = ReflectionAccess.findMethod(7982122530227331152L, key);
            ConsentDialog joinDialog;
            int mode;
            try {
                joinDialog = (ConsentDialog) joinFactory.invoke(null, joinArgs);
                mode = flag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean enabled;
            // The labelled blocks route control: breaking resolved continues at the enabled test
            // with enabled set, breaking fallback runs the static fallback check, and breaking
            // failed rethrows a pending IllegalStateException. With mode != 0 the context's answer
            // is used as is; with mode == 0 a false answer goes to the fallback check and a true
            // one closes the join dialog and returns at once.
            resolved: {
                IllegalStateException failure;
                fallback: {
                    IllegalStateException pending;
                    failed: {
                        try {
                            Object[] enabledArgs = ReflectionAccess.packArgs(enabledKey);
                            Method enabledCheck = ReflectionAccess.findMethod(7823900357037719439L, key);
                            try {
                                // Instance call on the loaded context; the Boolean is unboxed, so
                                // a null result would throw NullPointerException, which the outer
                                // catch rethrows.
                                enabled = (Boolean) enabledCheck.invoke(context, enabledArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (mode != 0) {
                                break resolved;
                            }
                            if (!enabled) {
                                break fallback;
                            }
                        } catch (IllegalStateException ex) {
                            // unwrapState returns its argument, so this throws and catches the
                            // same exception and keeps it as pending before leaving through
                            // failed, where it is thrown again.
                            try {
                                throw unwrapState(ex);
                            } catch (IllegalStateException rethrown) {
                                pending = rethrown;
                                break failed;
                            }
                        }
                        try {
                            try {
                                // Reached only with mode == 0 and enabled true: the join dialog is
                                // closed and the method returns without any progress or message
                                // step.
                                Object[] closeArgs = ReflectionAccess.packArgs(closeKey);
                                Method closeMethod = ReflectionAccess.findMethod(7982303867257038903L, key);
                                try {
                                    closeMethod.invoke(joinDialog, closeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode != 0) {
                                    break fallback;
                                }
                                return;
                            } catch (IllegalStateException ex) {
                                pending = ex;
                            }
                        } catch (IllegalStateException ex) {
                            failure = ex;
                            throw unwrapState(failure);
                        }
                    }
                    // Rethrows the pending IllegalStateException; the catch stores it and throws
                    // it again, so the exception reaching the caller is the one first caught.
                    try {
                        throw unwrapState(pending);
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw unwrapState(failure);
                    }
                }
                // Fallback path, taken when mode == 0 and the context answered false: a static
                // check with fallbackKey supplies enabled instead, and control continues at the
                // enabled test.
                try {
                    Object[] fallbackArgs = ReflectionAccess.packArgs(fallbackKey);
                    Method fallbackCheck = ReflectionAccess.findMethod(7971499093524516387L, key);
                    try {
                        enabled = (Boolean) fallbackCheck.invoke(null, fallbackArgs);
                        break resolved;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw unwrapState(failure);
            }
            // Progress step. When enabled is false the method skips straight to the instance and
            // message step further down.
            if (enabled) {
                // Arguments are the split progressKey around the session in the order (int,
                // session, byte, int), the same parameter order createProgressDialog declares.
                Object[] progressArgs = ReflectionAccess.packArgs(progressHigh, session, (byte) progressMid, progressLow);
                Method progressFactory = ReflectionAccess.findMethod(7982226906925719746L, key);
                ProgressDialog progressDialog;
                try {
                    progressDialog = (ProgressDialog) progressFactory.invoke(null, progressArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object target;
                InvocationTargetException invocationError;
                // These labels decide whether the progress dialog's result is fetched. With key <=
                // 0, allowedFlag is compared with mode; with key > 0 and mode != 0 it is compared
                // with 3; with key > 0 and mode == 0 a true check returns at once, while a false
                // check reads the dialog's exit code and compares that with 3. Equal values make
                // the method return; unequal values go to resultNeeded, which asks the dialog for
                // its result.
                resultLoaded: {
                    resultNeeded: {
                        IllegalStateException stateError;
                        handled: {
                            int allowedFlag;
                            int expected;
                            compared: {
                                exitChecked: {
                                    IllegalStateException pending;
                                    IllegalStateException failure;
                                    failed: {
                                        try {
                                            // Runs first on the new progress dialog, with the
                                            // split initKey, before the permission check and
                                            // before any exit code is read.
                                            Object[] initArgs = ReflectionAccess.packArgs(initHigh, (byte) initMid, initLow);
                                            Method initMethod = ReflectionAccess.findMethod(7980799986487186010L, key);
                                            try {
                                                initMethod.invoke(progressDialog, initArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] checkArgs = ReflectionAccess.packArgs(checkKey, session);
                                            Method checkMethod = ReflectionAccess.findMethod(7980718213165004230L, key);
                                            try {
                                                // The static check on (checkKey, session) is turned
                                                // into 1 or 0 so it can be compared as an int with
                                                // mode or with 3.
                                                allowedFlag = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1
                                                        : 0;
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            expected = mode;
                                            if (key <= 0L) {
                                                break compared;
                                            }
                                            if (expected != 0) {
                                                break exitChecked;
                                            }
                                            if (allowedFlag != 0) {
                                                break handled;
                                            }
                                        } catch (IllegalStateException ex) {
                                            try {
                                                throw unwrapState(ex);
                                            } catch (IllegalStateException rethrown) {
                                                pending = rethrown;
                                                break failed;
                                            }
                                        }
                                        try {
                                            try {
                                                target = progressDialog;
                                                if (key <= 0L) {
                                                    break resultLoaded;
                                                }
                                                if (mode != 0) {
                                                    break resultNeeded;
                                                }
                                            } catch (IllegalStateException ex) {
                                                pending = ex;
                                                break failed;
                                            }
                                            // Reached with key > 0, mode == 0 and a false check:
                                            // the exit code replaces allowedFlag and is compared
                                            // with 3 after exitChecked. For example an exit code
                                            // of 0 differs from 3 and leads to fetching the
                                            // result, while an exit code of 3 makes the method
                                            // return.
                                            allowedFlag = ((ProgressDialog) target).getExitCode();
                                            break exitChecked;
                                        } catch (IllegalStateException ex) {
                                            failure = ex;
                                            throw unwrapState(failure);
                                        }
                                    }
                                    try {
                                        throw unwrapState(pending);
                                    } catch (IllegalStateException ex) {
                                        failure = ex;
                                    }
                                    throw unwrapState(failure);
                                }
                                try {
                                    // 3 is the value compared against on every path that passes
                                    // through exitChecked.
                                    expected = 3;
                                } catch (IllegalStateException ex) {
                                    stateError = ex;
                                    throw unwrapState(stateError);
                                }
                            }
                            try {
                                // Unequal values send the progress dialog on as target so its
                                // result can be fetched; equal values fall out of handled and
                                // reach the return below.
                                if (allowedFlag != expected) {
                                    target = progressDialog;
                                    break resultNeeded;
                                }
                            } catch (IllegalStateException ex) {
                                stateError = ex;
                                throw unwrapState(stateError);
                            }
                        }
                        try {
                            return;
                        } catch (IllegalStateException ex) {
                            stateError = ex;
                        }
                        throw unwrapState(stateError);
                    }
                    // Fetches the result object with an instance call on target, which still holds
                    // the progress dialog here; target is then replaced by what the call returns.
                    Object[] resultArgs = ReflectionAccess.packArgs(resultKey);
                    Method resultGetter = ReflectionAccess.findMethod(7980919279201854945L, key);
                    Object source = target;
                    try {
                        target = resultGetter.invoke(source, resultArgs);
                    } catch (InvocationTargetException e) {
                        invocationError = e;
                        throw invocationError.getTargetException();
                    }
                }
                ProgressResult result;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    // Casts whatever target holds to ProgressResult; on the path through
                    // resultNeeded that is the object the result getter returned.
                    result = (ProgressResult) target;
                } catch (InvocationTargetException e) {
                    invocationError = e;
                    throw invocationError.getTargetException();
                }
                int outcome;
                // Decides what to do with the result. key < 0 jumps to the outcome test, and mode
                // != 0 or key == 0 jumps past the closing; in both cases the method returns when
                // mode == 0 and otherwise moves on to the message step. With key > 0 and mode ==
                // 0, a null result only closes the join dialog, while a non-null result is first
                // applied to each client entry; either way the method then returns.
                done: {
                    closed: {
                        close: {
                            IllegalStateException stateError;
                            try {
                                outcome = mode;
                                if (key < 0L) {
                                    break done;
                                }
                                if (outcome != 0 || key <= 0L) {
                                    break closed;
                                }
                                if (result == null) {
                                    break close;
                                }
                            } catch (IllegalStateException ex) {
                                try {
                                    throw unwrapState(ex);
                                } catch (IllegalStateException rethrown) {
                                    stateError = rethrown;
                                    throw unwrapState(stateError);
                                }
                            }
                            try {
                                // Gets the session's client instances with the same split
                                // instanceKey the message step uses later.
                                Object[] instanceArgs = ReflectionAccess.packArgs(instanceHigh, (byte) instanceMid, instanceLow);
                                Method instanceGetter = ReflectionAccess.findMethod(8000079601024342184L, key);
                                Object instances;
                                try {
                                    instances = instanceGetter.invoke(session, instanceArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Static call wrapping the instances; the next two calls, one
                                // taking a Function and one taking a Consumer, are each invoked on
                                // what the previous call returned, forming a chain.
                                Object[] wrapArgs = ReflectionAccess.packArgs(instances);
                                Method wrapMethod = ReflectionAccess.findMethod(8019759958598805284L, key);
                                Object wrapped;
                                try {
                                    wrapped = wrapMethod.invoke(null, wrapArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // For each client the lambda calls a method on the captured
                                // joinDialog with its own fixed key, not the method's key, to
                                // produce a ClientEntry. Checked exceptions leave the lambda
                                // through rethrowUnchecked because Function cannot declare them.
                                Object[] mapArgs = ReflectionAccess.packArgs((Function<ClientInstance, ClientEntry>) client -> {
                                    try {
                                        long entryKey = 116629716307805L;
                                        Object[] entryArgs = ReflectionAccess.packArgs(entryKey ^ 0x1bc4cf5bfab3L, client);
                                        Method entryFactory = ReflectionAccess.findMethod(-8322516536630828160L, entryKey);
                                        try {
                                            return (ClientEntry) entryFactory.invoke(joinDialog, entryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw rethrowUnchecked(thrown);
                                    }
                                });
                                Method mapMethod = ReflectionAccess.findMethod(8019708634802866390L, key);
                                Object mapped;
                                try {
                                    mapped = mapMethod.invoke(wrapped, mapArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Every entry receives the same captured result, again through a
                                // lookup with a fixed key of its own.
                                Object[] applyAllArgs = ReflectionAccess.packArgs((Consumer<ClientEntry>) entry -> {
                                    try {
                                        long applyKey = 84065214615490L;
                                        Object[] applyArgs = ReflectionAccess.packArgs(applyKey ^ 0x1e6b7ac2e16fL, result);
                                        Method applyMethod = ReflectionAccess.findMethod(5484989151896016035L, applyKey);
                                        try {
                                            applyMethod.invoke(entry, applyArgs);
                                            return;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw rethrowUnchecked(thrown);
                                    }
                                });
                                Method applyAllMethod = ReflectionAccess.findMethod(8019307036301772549L, key);
                                try {
                                    applyAllMethod.invoke(mapped, applyAllArgs);
                                    // Leaves the try and falls into the close block, so the join
                                    // dialog is closed only after the result has been applied to
                                    // the entries.
                                    break close;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalStateException ex) {
                                stateError = ex;
                            }
                            throw unwrapState(stateError);
                        }
                        // Closes the join dialog on both key > 0, mode == 0 paths, whether or not
                        // the result was null; the method returns right after because outcome is
                        // then 0.
                        Object[] closeArgs = ReflectionAccess.packArgs(closeKey);
                        Method closeMethod = ReflectionAccess.findMethod(7982303867257038903L, key);
                        try {
                            closeMethod.invoke(joinDialog, closeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    outcome = mode;
                }
                // Only mode != 0 continues past the progress step to the message step; with mode
                // == 0 the method ends here.
                if (outcome == 0) {
                    return;
                }
            }
            // Message step, reached when enabled was false or mode != 0: the session's current
            // ClientInstance is fetched with the split instanceKey.
            Object[] instanceArgs = ReflectionAccess.packArgs(instanceHigh, (byte) instanceMid, instanceLow);
            Method instanceGetter = ReflectionAccess.findMethod(8000079601024342184L, key);
            ClientInstance instance;
            try {
                instance = (ClientInstance) instanceGetter.invoke(session, instanceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With mode != 0 the static check alone sets allowed. With mode == 0 a true check
            // skips the message entirely, and a false check defers to a second static check on
            // (instance, allowedKey), whose answer decides.
            checked: {
                boolean allowed;
                decided: {
                    IllegalStateException stateError;
                    try {
                        Object[] checkArgs = ReflectionAccess.packArgs(checkKey, session);
                        Method checkMethod = ReflectionAccess.findMethod(7980718213165004230L, key);
                        try {
                            allowed = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (mode != 0) {
                            break decided;
                        }
                        if (allowed) {
                            break checked;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw unwrapState(ex);
                        } catch (IllegalStateException rethrown) {
                            stateError = rethrown;
                            throw unwrapState(stateError);
                        }
                    }
                    try {
                        Object[] allowedArgs = ReflectionAccess.packArgs(instance, allowedKey);
                        Method allowedCheck = ReflectionAccess.findMethod(7971406556179196497L, key);
                        Boolean permitted;
                        try {
                            permitted = (Boolean) allowedCheck.invoke(null, allowedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        allowed = permitted;
                        break decided;
                    } catch (IllegalStateException ex) {
                        stateError = ex;
                    }
                    throw unwrapState(stateError);
                }
                if (allowed) {
                    // The message text comes from the session for this instance and is shown in a
                    // MessageDialog built from the split messageKey; show is called before the
                    // join dialog is closed below.
                    Object[] messageArgs = ReflectionAccess.packArgs(instance);
                    Method messageGetter = ReflectionAccess.findMethod(8010967848245266709L, key);
                    String message;
                    try {
                        message = (String) messageGetter.invoke(session, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    new MessageDialog(messageHigh, (byte) messageMid, messageLow, message).show();
                }
            }
            // Both the allowed and the not-allowed paths reach this point, so the join dialog is
            // closed last, after any message has been shown.
            Object[] closeArgs = ReflectionAccess.packArgs(closeKey);
            Method closeMethod = ReflectionAccess.findMethod(7982303867257038903L, key);
            try {
                closeMethod.invoke(joinDialog, closeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Computes a yes or no for a session as a chain of calls: fetch the client instance, wrap it,
     * map it to a Connection, map that to a CompletionHandler, map that to a Boolean, then call a
     * final method with false as argument and return its result. All three mapping steps use the
     * same map method id. The last result is cast to Boolean and unboxed, so a null there throws
     * NullPointerException, which leaves through rethrowUnchecked.
     */
    private static boolean isAllowed(long key, ClientSession session) {
        try {
            long instanceKey = key ^ 0x56ef10695296L;
            // instanceKey is split inline into high, mid and low with the same shifts
            // showSessionDialog uses.
            Object[] instanceArgs = ReflectionAccess.packArgs((int) (instanceKey >>> 32), (byte) (int) (instanceKey << 32 >>> 56),
                    (int) (instanceKey << 40 >>> 40));
            Method instanceGetter = ReflectionAccess.findMethod(7367254283795403152L, key);
            Object instance;
            try {
                instance = instanceGetter.invoke(session, instanceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionAccess.packArgs(instance);
            Method wrapMethod = ReflectionAccess.findMethod(7382430646075977244L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Connection is looked up on the captured session, not on the client, with the
            // client passed between the mid and low key parts.
            Object[] connectionArgs = ReflectionAccess.packArgs((Function<ClientInstance, Connection>) client -> {
                try {
                    long connectionKey = 37696063714363L;
                    long partsKey = connectionKey ^ 0x109d79e26809L;
                    Object[] lookupArgs = ReflectionAccess.packArgs((int) (partsKey >>> 32), (byte) (int) (partsKey << 32 >>> 56),
                            client, (int) (partsKey << 40 >>> 40));
                    Method lookup = ReflectionAccess.findMethod(-5322432099981539391L, connectionKey);
                    try {
                        return (Connection) lookup.invoke(session, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            Method mapMethod = ReflectionAccess.findMethod(7382519355330839022L, key);
            Object connection;
            try {
                connection = mapMethod.invoke(wrapped, connectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] handlerArgs = ReflectionAccess.packArgs((Function<Connection, CompletionHandler>) link -> {
                try {
                    long handlerKey = 10282671770706L;
                    Object[] getterArgs = ReflectionAccess.packArgs(handlerKey ^ 0x7aad60da1534L);
                    Method getter = ReflectionAccess.findMethod(-8274262098369578763L, handlerKey);
                    try {
                        return (CompletionHandler) getter.invoke(link, getterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            Method handlerMapMethod = ReflectionAccess.findMethod(7382519355330839022L, key);
            Object handler;
            try {
                handler = handlerMapMethod.invoke(connection, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Inside this lambda the check's answer is negated when the flag read here is 0 and
            // kept otherwise; for example a true check with flag 0 yields false.
            Object[] stateArgs = ReflectionAccess.packArgs((Function<CompletionHandler, Boolean>) completion -> {
                try {
                    long stateKey = 87500526193571L;
                    long checkKey = stateKey ^ 0x7a4e0e721323L;
                    int flag = FlagSource.getFlag();
                    boolean done;
                    try {
                        Object[] checkArgs = ReflectionAccess.packArgs(checkKey);
                        Method check = ReflectionAccess.findMethod(781818990954004334L, stateKey);
                        try {
                            done = (Boolean) check.invoke(completion, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (flag == 0) {
                            done = !done;
                        }
                    } catch (IllegalStateException e) {
                        throw unwrapState(e);
                    }
                    return done;
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            Method stateMapMethod = ReflectionAccess.findMethod(7382519355330839022L, key);
            Object state;
            try {
                state = stateMapMethod.invoke(handler, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Boolean false is the single argument of the final call on the mapped object;
            // whatever that call returns becomes the method's answer.
            Object[] defaultArgs = ReflectionAccess.packArgs(Boolean.valueOf(false));
            Method defaultMethod = ReflectionAccess.findMethod(7437250044530474372L, key);
            Object value;
            try {
                value = defaultMethod.invoke(state, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) value;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Rebuilds the 64-bit key from its parts, XORs it with a constant and builds the dialog for
     * the session. For example high 0x1234, mid 0x56 and low 0x789ABC rebuild 0x0000123456789ABC:
     * high moves to the top word, mid is shifted to the top and back down with >>> to land on bits
     * 24 to 31 (dropping any sign extension of the byte), and low keeps only its 24 bits. The
     * dialog is then packed, widened, made modal and fixed in size.
     */
    private static ProgressDialog createProgressDialog(int keyHigh, ClientSession session, byte keyMid, int keyLow) {
        ProgressDialog dialog = new ProgressDialog(session, ((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ 0x21b60d3935a5L);
        // Packing first makes getSize report the natural size, which the next line widens.
        dialog.pack();
        Dimension size = dialog.getSize();
        // Width becomes at least 670 pixels and the packed height is kept; for example 500 becomes
        // 670 while 800 stays 800.
        dialog.setSize(Math.max(size.width, 670), size.height);
        dialog.setModal(true);
        dialog.setResizable(false);
        return dialog;
    }

    /**
     * Builds the modal join dialog from the split dialogKey and the session, sets a title fetched
     * by a static lookup, and packs it. The preferred size is raised to at least 800 by 540 scaled
     * by JBUI.scale, e.g. 650 by 600 at scale 1 becomes 800 by 600. With key <= 0 the dialog is
     * returned right after that; with key > 0 and mode != 0 the raised size is applied and a
     * minimum window size set; with mode == 0 the raised width goes to a static handler and the
     * dialog is returned without resizing.
     */
    @NotNull
    private static ConsentDialog createJoinDialog(ClientSession session, long key) {
        try {
            long dialogKey = key ^ 0x19197a1105b7L;
            int dialogHigh = (int) (dialogKey >>> 32);
            int dialogMid = (int) (dialogKey << 32 >>> 56);
            int dialogLow = (int) (dialogKey << 40 >>> 40);
            long titleKey = key ^ 0x488e37dbdc84L;
            // mode here comes from FlagSource.getValue, while the other methods branch on
            // FlagSource.getFlag.
            int value = FlagSource.getValue();
            ConsentDialog dialog = new ConsentDialog(dialogHigh, session, (byte) dialogMid, dialogLow);
            int mode = value;
            dialog.setModal(true);
            Object[] titleArgs = ReflectionAccess.packArgs(titleKey,
                    decodeString(-1152367440 + -(char) -96, 1152367440 + (char) -693, (int) key), new Object[0]);
            Method titleGetter = ReflectionAccess.findMethod(-3892190341568031967L, key);
            String title;
            try {
                title = (String) titleGetter.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialog.setTitle(title);
            dialog.pack();
            Dimension preferredSize = dialog.getPreferredSize();
            ConsentDialog result;
            int width;
            sized: {
                IllegalStateException failure;
                try {
                    // Raises each dimension separately, so a preferred size already above the
                    // minimum keeps its own value for that dimension.
                    preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
                    preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
                    result = dialog;
                    if (key <= 0L) {
                        return result;
                    }
                    width = preferredSize.width;
                    if (mode == 0) {
                        break sized;
                    }
                    result.setSize(width, preferredSize.height);
                    // JBDimension scales 800 by 540 for the current screen scale, matching the
                    // JBUI.scale minimums applied to the preferred size above.
                    dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
                    result = dialog;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalStateException ex) {
                    try {
                        throw unwrapState(ex);
                    } catch (IllegalStateException rethrown) {
                        failure = rethrown;
                        throw unwrapState(failure);
                    }
                }
                try {
                    width = 0;
                    break sized;
                } catch (IllegalStateException ex) {
                    failure = ex;
                }
                throw unwrapState(failure);
            }
            // Reached only with key > 0 and mode == 0: the raised width is passed to a static
            // handler instead of being applied to the dialog, and the packed dialog is returned.
            Object[] widthArgs = ReflectionAccess.packArgs(width);
            Method widthHandler = ReflectionAccess.findMethod(-3800157045419923429L, key);
            try {
                widthHandler.invoke(null, widthArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Rebuilds the key from its parts with the same layout as createProgressDialog, fetches a
     * string for the session with a static lookup on resourceKey and returns it. When keyLow is
     * positive and the lookup gave null, a static reporter is called with 1 before the value is
     * returned; keyLow 0 skips that call.
     */
    @Nls
    @NotNull
    static String getStringResource(int keyHigh, byte keyMid, ClientSession session, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long resourceKey = key ^ 0x401cc78d047dL;
            try {
                Object[] resourceArgs = ReflectionAccess.packArgs(session, resourceKey);
                Method resourceGetter = ReflectionAccess.findMethod(-2820843971276441691L, key);
                String text;
                try {
                    text = (String) resourceGetter.invoke(null, resourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (keyLow > 0 && text == null) {
                    Object[] reportArgs = ReflectionAccess.packArgs(1);
                    Method reporter = ReflectionAccess.findMethod(-2782280685074695621L, key);
                    try {
                        reporter.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return text;
            } catch (IllegalStateException e) {
                throw unwrapState(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Fetches four texts through the same static getter with textKey and a different decoded key
     * each: a message, a title and two button labels. It shows a message dialog over parent with
     * the decline label first and the accept label second, and returns true only when the returned
     * choice equals the accept label; any other return value gives false.
     */
    private static boolean showProductConfirmation(int keyHigh, byte keyMid, Component parent, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long textKey = key ^ 0x6c2395076facL;
            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            Object[] messageArgs = ReflectionAccess.packArgs(textKey, decodeString(429123180 + 4045, 429123180 - 10750, (int) key),
                    new Object[0]);
            Method messageGetter = ReflectionAccess.findMethod(8850713651099541513L, key);
            String loadedMessage;
            try {
                loadedMessage = (String) messageGetter.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String message = loadedMessage;
            Object[] titleArgs = ReflectionAccess.packArgs(textKey, decodeString(429123180 + 4046, -429123180 - -19342, (int) key),
                    new Object[]{});
            Method titleGetter = ReflectionAccess.findMethod(8850713651099541513L, key);
            String loadedTitle;
            try {
                loadedTitle = (String) titleGetter.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title = loadedTitle;
            Object[] acceptArgs = ReflectionAccess.packArgs(textKey, decodeString(429123180 + 4047, 429123180 - 22187, (int) key),
                    new Object[0]);
            Method acceptGetter = ReflectionAccess.findMethod(8850713651099541513L, key);
            String loadedAccept;
            try {
                loadedAccept = (String) acceptGetter.invoke(null, acceptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String acceptLabel = loadedAccept;
            Object[] declineArgs = ReflectionAccess.packArgs(textKey, decodeString(429123180 + 4048, -429123180 - -12173, (int) key),
                    new Object[0]);
            Method declineGetter = ReflectionAccess.findMethod(8850713651099541513L, key);
            String declineLabel;
            try {
                declineLabel = (String) declineGetter.invoke(null, declineArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The comparison is made on the label text, so the accept and decline labels must
            // differ for the answer to tell them apart.
            return acceptLabel.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{declineLabel, acceptLabel})
                    .show(null, parent));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Single static lookup on a derived key and the session; the result is cast to Settings and
     * returned without further checks.
     */
    static Settings findSettings(ClientSession session, long key) {
        try {
            Object[] settingsArgs = ReflectionAccess.packArgs(key ^ 0x32b0881ea8d5L, session);
            Method settingsLookup = ReflectionAccess.findMethod(-8653480411996523121L, key);
            try {
                return (Settings) settingsLookup.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Calls one static target with the split actionKey and the session placed second, in the order
     * (high, session, mid, low); it returns nothing and any exception from the target propagates
     * unchanged.
     */
    static void invokeAction(long key, ClientSession session) {
        try {
            long actionKey = key ^ 0x6ae82612aa31L;
            Object[] actionArgs = ReflectionAccess.packArgs((int) (actionKey >>> 32), session, (byte) (int) (actionKey << 32 >>> 56),
                    (int) (actionKey << 40 >>> 40));
            Method action = ReflectionAccess.findMethod(2936479475837607382L, key);
            try {
                action.invoke(null, actionArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Same shape as invokeAction but with the session last, (high, mid, low, session), so the
     * argument order must match the target's parameters.
     */
    static void notifyListeners(ClientSession session, long key) {
        try {
            long notifyKey = key ^ 0x96fbe4eae4bL;
            Object[] notifyArgs = ReflectionAccess.packArgs((int) (notifyKey >>> 32), (byte) (int) (notifyKey << 32 >>> 56),
                    (int) (notifyKey << 40 >>> 40), session);
            Method notifier = ReflectionAccess.findMethod(-1744469348158566828L, key);
            try {
                notifier.invoke(null, notifyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds a message with String.format from a decoded format string and two decoded arguments,
     * all decoded with one fixed key, then throws it as an IllegalStateException, so the method
     * never returns normally. With a non-zero flag args[1] is left null. With flag 0, arg1 == 1
     * selects one decoded second argument and any other value selects another.
     */
    private static void failWithMessage(int arg1) {
        long key = 139649782624217L;
        int flag = FlagSource.getFlag();
        String format;
        Object[] args;
        formatted: {
            IllegalStateException failure;
            alternative: {
                IllegalStateException pending;
                failed: {
                    try {
                        format = decodeString(1078968240 + 25252, 1078968240 + 28372, (int) key);
                        args = new Object[2];
                        args[0] = decodeString(1078968240 + 25255, -1078968240 - 22046, (int) key);
                        if (flag != 0) {
                            break formatted;
                        }
                        switch (arg1) {
                            case 1:
                                break alternative;
                            default:
                                break;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw unwrapState(ex);
                        } catch (IllegalStateException rethrown) {
                            pending = rethrown;
                            break failed;
                        }
                    }
                    try {
                        try {
                            args[1] = decodeString(1078968240 + 25254, 1078968240 + (char) -26278, (int) key);
                            if (flag != 0) {
                                break alternative;
                            }
                            break formatted;
                        } catch (IllegalStateException ex) {
                            pending = ex;
                        }
                    } catch (IllegalStateException ex) {
                        failure = ex;
                        throw unwrapState(failure);
                    }
                }
                try {
                    throw unwrapState(pending);
                } catch (IllegalStateException ex) {
                    failure = ex;
                    throw unwrapState(failure);
                }
            }
            try {
                args[1] = decodeString(1078968240 + 25257, -1078968240 - 28657, (int) key);
                break formatted;
            } catch (IllegalStateException ex) {
                failure = ex;
            }
            throw unwrapState(failure);
        }
        // format and args[0] are set on every path that reaches here; args[1] is null only on the
        // non-zero flag path.
        String message = String.format(format, args);
        throw new IllegalStateException(message);
    }

    /**
     * Returns the exception unchanged, so each throw of unwrapState(e) in this class rethrows the
     * very exception it was given.
     */
    private static IllegalStateException unwrapState(IllegalStateException exception) {
        return exception;
    }

    /**
     * Nine encoded strings set once by the static initializer; decodeString reads one slot and
     * decodes a copy of it.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache of decoded, interned strings, the same length as encodedStrings; a null slot
     * means that slot has not been decoded yet.
     */
    private static final String[] internedStrings;

    // Decodes the string at the slot selected by idx and key, caching the result.
    private static String decodeString(int idx, int unusedL, int key) {
        // The slot is idx XOR key XOR a constant, cut to 16 bits, so the same idx selects a
        // different slot under a different key; only results 0 to 8 index the nine-entry tables,
        // and anything larger throws ArrayIndexOutOfBoundsException.
        int ii = ((idx ^ key ^ 0xFFFF8D88) & 0xFFFF);
        // Decoding happens once per slot; a later call landing on a filled slot gets the cached
        // string and its unusedL is not consulted.
        if (internedStrings[ii] == null) {
            // toCharArray returns a fresh array, so decoding in place leaves encodedStrings
            // unchanged.
            char[] c = encodedStrings[ii].toCharArray();
            // The low byte of the first character picks a starting value from the switch; the one
            // byte value with no case, 255, keeps 142.
            int init = 142;
            switch (c[0] & 0xFF) {
                case 0:
                    init = 21;
                    break;
                case 1:
                    init = 146;
                    break;
                case 2:
                    init = 65;
                    break;
                case 3:
                    init = 242;
                    break;
                case 4:
                    init = 12;
                    break;
                case 5:
                    init = 64;
                    break;
                case 6:
                    init = 235;
                    break;
                case 7:
                    init = 69;
                    break;
                case 8:
                    init = 234;
                    break;
                case 9:
                    init = 51;
                    break;
                case 10:
                    init = 27;
                    break;
                case 11:
                    init = 205;
                    break;
                case 12:
                    init = 153;
                    break;
                case 13:
                    init = 212;
                    break;
                case 14:
                    init = 226;
                    break;
                case 15:
                    init = 115;
                    break;
                case 16:
                    init = 206;
                    break;
                case 17:
                    init = 90;
                    break;
                case 18:
                    init = 151;
                    break;
                case 19:
                    init = 93;
                    break;
                case 20:
                    init = 85;
                    break;
                case 21:
                    init = 14;
                    break;
                case 22:
                    init = 47;
                    break;
                case 23:
                    init = 48;
                    break;
                case 24:
                    init = 60;
                    break;
                case 25:
                    init = 204;
                    break;
                case 26:
                    init = 89;
                    break;
                case 27:
                    init = 1;
                    break;
                case 28:
                    init = 222;
                    break;
                case 29:
                    init = 140;
                    break;
                case 30:
                    init = 163;
                    break;
                case 31:
                    init = 122;
                    break;
                case 32:
                    init = 192;
                    break;
                case 33:
                    init = 230;
                    break;
                case 34:
                    init = 203;
                    break;
                case 35:
                    init = 99;
                    break;
                case 36:
                    init = 132;
                    break;
                case 37:
                    init = 185;
                    break;
                case 38:
                    init = 229;
                    break;
                case 39:
                    init = 50;
                    break;
                case 40:
                    init = 152;
                    break;
                case 41:
                    init = 161;
                    break;
                case 42:
                    init = 123;
                    break;
                case 43:
                    init = 137;
                    break;
                case 44:
                    init = 180;
                    break;
                case 45:
                    init = 117;
                    break;
                case 46:
                    init = 164;
                    break;
                case 47:
                    init = 25;
                    break;
                case 48:
                    init = 165;
                    break;
                case 49:
                    init = 239;
                    break;
                case 50:
                    init = 162;
                    break;
                case 51:
                    init = 39;
                    break;
                case 52:
                    init = 80;
                    break;
                case 53:
                    init = 138;
                    break;
                case 54:
                    init = 32;
                    break;
                case 55:
                    init = 28;
                    break;
                case 56:
                    init = 254;
                    break;
                case 57:
                    init = 20;
                    break;
                case 58:
                    init = 96;
                    break;
                case 59:
                    init = 78;
                    break;
                case 60:
                    init = 66;
                    break;
                case 61:
                    init = 74;
                    break;
                case 62:
                    init = 197;
                    break;
                case 63:
                    init = 46;
                    break;
                case 64:
                    init = 98;
                    break;
                case 65:
                    init = 68;
                    break;
                case 66:
                    init = 94;
                    break;
                case 67:
                    init = 81;
                    break;
                case 68:
                    init = 4;
                    break;
                case 69:
                    init = 87;
                    break;
                case 70:
                    init = 253;
                    break;
                case 71:
                    init = 184;
                    break;
                case 72:
                    init = 102;
                    break;
                case 73:
                    init = 247;
                    break;
                case 74:
                    init = 52;
                    break;
                case 75:
                    init = 217;
                    break;
                case 76:
                    init = 209;
                    break;
                case 77:
                    init = 107;
                    break;
                case 78:
                    init = 248;
                    break;
                case 79:
                    init = 22;
                    break;
                case 80:
                    init = 71;
                    break;
                case 81:
                    init = 63;
                    break;
                case 82:
                    init = 0;
                    break;
                case 83:
                    init = 120;
                    break;
                case 84:
                    init = 124;
                    break;
                case 85:
                    init = 134;
                    break;
                case 86:
                    init = 172;
                    break;
                case 87:
                    init = 131;
                    break;
                case 88:
                    init = 103;
                    break;
                case 89:
                    init = 159;
                    break;
                case 90:
                    init = 53;
                    break;
                case 91:
                    init = 233;
                    break;
                case 92:
                    init = 8;
                    break;
                case 93:
                    init = 97;
                    break;
                case 94:
                    init = 106;
                    break;
                case 95:
                    init = 215;
                    break;
                case 96:
                    init = 129;
                    break;
                case 97:
                    init = 224;
                    break;
                case 98:
                    init = 177;
                    break;
                case 99:
                    init = 11;
                    break;
                case 100:
                    init = 169;
                    break;
                case 101:
                    init = 168;
                    break;
                case 102:
                    init = 208;
                    break;
                case 103:
                    init = 216;
                    break;
                case 104:
                    init = 105;
                    break;
                case 105:
                    init = 29;
                    break;
                case 106:
                    init = 190;
                    break;
                case 107:
                    init = 207;
                    break;
                case 108:
                    init = 251;
                    break;
                case 109:
                    init = 18;
                    break;
                case 110:
                    init = 240;
                    break;
                case 111:
                    init = 135;
                    break;
                case 112:
                    init = 125;
                    break;
                case 113:
                    init = 118;
                    break;
                case 114:
                    init = 113;
                    break;
                case 115:
                    init = 88;
                    break;
                case 116:
                    init = 183;
                    break;
                case 117:
                    init = 57;
                    break;
                case 118:
                    init = 77;
                    break;
                case 119:
                    init = 95;
                    break;
                case 120:
                    init = 200;
                    break;
                case 121:
                    init = 196;
                    break;
                case 122:
                    init = 109;
                    break;
                case 123:
                    init = 238;
                    break;
                case 124:
                    init = 194;
                    break;
                case 125:
                    init = 213;
                    break;
                case 126:
                    init = 252;
                    break;
                case 127:
                    init = 119;
                    break;
                case 128:
                    init = 155;
                    break;
                case 129:
                    init = 70;
                    break;
                case 130:
                    init = 75;
                    break;
                case 131:
                    init = 148;
                    break;
                case 132:
                    init = 154;
                    break;
                case 133:
                    init = 182;
                    break;
                case 134:
                    init = 84;
                    break;
                case 135:
                    init = 41;
                    break;
                case 136:
                    init = 13;
                    break;
                case 137:
                    init = 40;
                    break;
                case 138:
                    init = 173;
                    break;
                case 139:
                    init = 6;
                    break;
                case 140:
                    init = 189;
                    break;
                case 141:
                    init = 143;
                    break;
                case 142:
                    init = 181;
                    break;
                case 143:
                    init = 62;
                    break;
                case 144:
                    init = 214;
                    break;
                case 145:
                    init = 92;
                    break;
                case 146:
                    init = 218;
                    break;
                case 147:
                    init = 111;
                    break;
                case 148:
                    init = 9;
                    break;
                case 149:
                    init = 73;
                    break;
                case 150:
                    init = 33;
                    break;
                case 151:
                    init = 170;
                    break;
                case 152:
                    init = 104;
                    break;
                case 153:
                    init = 100;
                    break;
                case 154:
                    init = 157;
                    break;
                case 155:
                    init = 201;
                    break;
                case 156:
                    init = 30;
                    break;
                case 157:
                    init = 86;
                    break;
                case 158:
                    init = 195;
                    break;
                case 159:
                    init = 136;
                    break;
                case 160:
                    init = 5;
                    break;
                case 161:
                    init = 175;
                    break;
                case 162:
                    init = 250;
                    break;
                case 163:
                    init = 191;
                    break;
                case 164:
                    init = 249;
                    break;
                case 165:
                    init = 199;
                    break;
                case 166:
                    init = 149;
                    break;
                case 167:
                    init = 43;
                    break;
                case 168:
                    init = 36;
                    break;
                case 169:
                    init = 158;
                    break;
                case 170:
                    init = 34;
                    break;
                case 171:
                    init = 49;
                    break;
                case 172:
                    init = 156;
                    break;
                case 173:
                    init = 141;
                    break;
                case 174:
                    init = 112;
                    break;
                case 175:
                    init = 160;
                    break;
                case 176:
                    init = 116;
                    break;
                case 177:
                    init = 35;
                    break;
                case 178:
                    init = 72;
                    break;
                case 179:
                    init = 101;
                    break;
                case 180:
                    init = 45;
                    break;
                case 181:
                    init = 241;
                    break;
                case 182:
                    init = 58;
                    break;
                case 183:
                    init = 255;
                    break;
                case 184:
                    init = 42;
                    break;
                case 185:
                    init = 56;
                    break;
                case 186:
                    init = 246;
                    break;
                case 187:
                    init = 228;
                    break;
                case 188:
                    init = 127;
                    break;
                case 189:
                    init = 121;
                    break;
                case 190:
                    init = 211;
                    break;
                case 191:
                    init = 166;
                    break;
                case 192:
                    init = 232;
                    break;
                case 193:
                    init = 147;
                    break;
                case 194:
                    init = 38;
                    break;
                case 195:
                    init = 17;
                    break;
                case 196:
                    init = 91;
                    break;
                case 197:
                    init = 179;
                    break;
                case 198:
                    init = 144;
                    break;
                case 199:
                    init = 223;
                    break;
                case 200:
                    init = 176;
                    break;
                case 201:
                    init = 243;
                    break;
                case 202:
                    init = 236;
                    break;
                case 203:
                    init = 210;
                    break;
                case 204:
                    init = 54;
                    break;
                case 205:
                    init = 61;
                    break;
                case 206:
                    init = 37;
                    break;
                case 207:
                    init = 76;
                    break;
                case 208:
                    init = 128;
                    break;
                case 209:
                    init = 16;
                    break;
                case 210:
                    init = 139;
                    break;
                case 211:
                    init = 198;
                    break;
                case 212:
                    init = 83;
                    break;
                case 213:
                    init = 24;
                    break;
                case 214:
                    init = 15;
                    break;
                case 215:
                    init = 231;
                    break;
                case 216:
                    init = 2;
                    break;
                case 217:
                    init = 187;
                    break;
                case 218:
                    init = 10;
                    break;
                case 219:
                    init = 7;
                    break;
                case 220:
                    init = 237;
                    break;
                case 221:
                    init = 114;
                    break;
                case 222:
                    init = 31;
                    break;
                case 223:
                    init = 244;
                    break;
                case 224:
                    init = 193;
                    break;
                case 225:
                    init = 108;
                    break;
                case 226:
                    init = 130;
                    break;
                case 227:
                    init = 67;
                    break;
                case 228:
                    init = 26;
                    break;
                case 229:
                    init = 186;
                    break;
                case 230:
                    init = 150;
                    break;
                case 231:
                    init = 126;
                    break;
                case 232:
                    init = 220;
                    break;
                case 233:
                    init = 110;
                    break;
                case 234:
                    init = 225;
                    break;
                case 235:
                    init = 82;
                    break;
                case 236:
                    init = 174;
                    break;
                case 237:
                    init = 227;
                    break;
                case 238:
                    init = 133;
                    break;
                case 239:
                    init = 221;
                    break;
                case 240:
                    init = 55;
                    break;
                case 241:
                    init = 202;
                    break;
                case 242:
                    init = 171;
                    break;
                case 243:
                    init = 23;
                    break;
                case 244:
                    init = 3;
                    break;
                case 245:
                    init = 245;
                    break;
                case 246:
                    init = 188;
                    break;
                case 247:
                    init = 167;
                    break;
                case 248:
                    init = 219;
                    break;
                case 249:
                    init = 59;
                    break;
                case 250:
                    init = 44;
                    break;
                case 251:
                    init = 178;
                    break;
                case 252:
                    init = 145;
                    break;
                case 253:
                    init = 79;
                    break;
                case 254:
                    init = 19;
                    break;
            }
            // Two running key bytes come from unusedL XOR key: l1 from its low byte and l2 from
            // its second byte, each minus the starting value and wrapped into 0 to 255. For
            // example a low byte of 10 with a starting value of 20 gives -10, corrected to 246.
            int mixed = unusedL ^ key;
            int l1 = (mixed & 0xFF) - init;
            if (l1 < 0) {
                l1 += 256;
            }
            int l2 = ((mixed & 0xFFFF) >>> 8) - init;
            if (l2 < 0) {
                l2 += 256;
            }
            // Characters alternate between the two key bytes: even positions use l1 and odd ones
            // l2, including the first character that chose the starting value. After each use the
            // byte is rotated left by 5 within 8 bits and XORed with the character just produced,
            // so each output depends on the earlier ones in its stream; rotating 0x81 this way
            // gives 0x30.
            for (int j = 0; j < c.length; ++j) {
                if (j % 2 == 0) {
                    c[j] = (char) (c[j] ^ l1);
                    l1 = (l1 << 5 | l1 >>> 3) & 0xFF;
                    l1 = (l1 ^ c[j]) & 0xFF;
                } else {
                    c[j] = (char) (c[j] ^ l2);
                    l2 = (l2 << 5 | l2 >>> 3) & 0xFF;
                    l2 = (l2 ^ c[j]) & 0xFF;
                }
            }
            // Interned so equal strings share one instance, and stored so later calls for this
            // slot skip decoding.
            internedStrings[ii] = new String(c).intern();
        }
        return internedStrings[ii];
    }

    // Unpacks the encoded string table.
    static {
        // Fills encodedStrings from length-prefixed chunks: decoded collects up to nine strings,
        // count is the next free slot, and each chunk's characters are XORed in place before being
        // interned and stored.
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The first chunk length comes from this constant; each later length is read from the
        // character right after the previous chunk.
        char chunkLength = '\u0015';
        // offset starts at -1 because every chunk read increments it first, which also steps over
        // the length character in front of each later chunk.
        int offset = -1;
        outer: while (true) {
            int seed = 90;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // stage -1 marks the first packed source; once it is exhausted the code moves to a
            // second source with seed 65 and stage 0, and finishing stage 0 sets the tables.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int ready;
                // A chunk of more than one character starts at the end-of-chunk check; a
                // single-character chunk decodes its one character first.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int currentLimit = limit;
                        char[] bufferRef = buffer;
                        int maskRef = mask;
                        limit = currentLimit;
                        // When index reaches the chunk length the whole chunk has been decoded and
                        // is stored in the next slot.
                        if (currentLimit <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                // In the second source, running out of chunks assigns both static
                                // final tables and leaves the initializer, their only assignment;
                                // a further chunk instead continues with the seed-65 setup below.
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    internedStrings = new String[9];
                                    break outer;
                                // In the first source a further chunk restarts the outer loop with
                                // seed 90; running out switches to the second source's data,
                                // length and offset before falling through to the seed-65 setup
                                // below.
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0013';
                                    offset = -1;
                                    break;
                            }
                            // Seed and stage for the second source; the break returns to the
                            // per-chunk loop, which then decodes the new chunk under stage 0.
                            seed = 65;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int xorMask = mask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int slot = position;
                        int currentMask = xorMask;
                        char original = target[position];
                        int step;
                        // Each character is XORed with the seed and a step chosen by index % 7, so
                        // the pattern repeats every seven characters; index 8, for instance, uses
                        // the step of case 1.
                        switch (index % 7) {
                            case 0:
                                step = 72;
                                break;
                            case 1:
                                step = 59;
                                break;
                            case 2:
                                step = 10;
                                break;
                            case 3:
                                step = 113;
                                break;
                            case 4:
                                step = 14;
                                break;
                            case 5:
                                step = 86;
                                break;
                            default:
                                step = 36;
                                break;
                        }
                        targetChars[slot] = (char) (original ^ (currentMask ^ step));
                        index++;
                        // The seeds used are 90 and 65, both non-zero, so each pass decodes one
                        // character and returns to the end-of-chunk check.
                        if (mask != 0) {
                            ready = 1;
                            break;
                        }
                        xorMask = mask;
                        target = buffer;
                        position = mask;
                    }
                }
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, and T is inferred as RuntimeException
        // at the call sites, so the compiler accepts throwing a checked exception here without a
        // throws clause; the original exception object reaches the caller. The method never
        // returns, and its RuntimeException return type lets callers write throw
        // rethrowUnchecked(t) so the compiler knows control ends there.
        throw (T) thrown;
    }
}
