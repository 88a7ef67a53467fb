/*
 * Resolves the items for a key from a list held in a field of this handler, found through
 * ReflectionBridge. It then returns that list, returns a list from a static call, or builds a lazy
 * Iterable of SessionConfig entries. Every member and method is looked up by a numeric id plus the
 * caller's key, so the key both selects members and decides branches. Each reflective call unwraps
 * InvocationTargetException so the underlying exception reaches the IllegalStateException
 * handlers, which pass it through translate. Any other Throwable ends in rethrow.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.ide.remote.BreakpointTarget;
import com.intellij.ide.remote.SessionConfig;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses inherit getItems as final, so they can't change the resolution path.
 */
public abstract class AbstractBreakpointResolver
extends AbstractRemoteHandler {
    protected final ClientSession session;
    private final ThinClientAuth delegate;

    @Override
    @NotNull
    public final Iterable getItems(long key) {
        try {
            // Only compared with null below; a non-null array skips the boolean check entirely.
            ThinClientLineBreakpointType[] types = BreakpointTypeError.getBreakpointTypes();
            Iterable iterable;
            done: {
                wrap: {
                    IllegalStateException failure;
                    IllegalStateException translated;
                    failed: {
                        try {
                            // Read before any branching so the early exit at break done can return
                            // it unchanged.
                            iterable = (List) ReflectionBridge.field(1671411549021806402L, key).get(this);
                            // Example: key -5 leaves at done with this list even when types is
                            // null, while key 5 with null types goes on to the check.
                            if (key < 0L || types != null) {
                                break done;
                            }
                            Object[] arguments = ReflectionBridge.noArgs();
                            Method method = ReflectionBridge.method(1674375697744340221L, key);
                            Iterable receiver = iterable;
                            boolean booleanValue;
                            try {
                                // Unwrapping InvocationTargetException lets an
                                // IllegalStateException from the invoked method reach the handler
                                // below instead of arriving wrapped.
                                booleanValue = (Boolean) method.invoke(receiver, arguments);
                            } catch (InvocationTargetException invocationFailure) {
                                throw invocationFailure.getTargetException();
                            }
                            // A false result jumps to the lazy Iterable built after the wrap
                            // block; true falls through to the static list lookup.
                            if (!booleanValue) {
                                break wrap;
                            }
                        } catch (IllegalStateException stateFailure) {
                            try {
                                // Whatever translate returns is thrown. If that is an
                                // IllegalStateException, it is kept and sent to the shared failure
                                // path after the failed block; otherwise it escapes to rethrow.
                                throw translate(stateFailure);
                            } catch (IllegalStateException translatedFailure) {
                                failure = translatedFailure;
                                break failed;
                            }
                        }
                        try {
                            List list;
                            try {
                                Object[] arguments = ReflectionBridge.noArgs();
                                Method method = ReflectionBridge.method(1671745243829564303L, key);
                                try {
                                    list = (List) method.invoke(null, arguments);
                                } catch (InvocationTargetException invocationFailure) {
                                    throw invocationFailure.getTargetException();
                                }
                                // A non-null list from the static call is returned as is and
                                // bypasses the final null handling.
                                if (list != null) {
                                    return list;
                                }
                            } catch (IllegalStateException stateFailure) {
                                failure = stateFailure;
                                break failed;
                            }
                            // Reached only when the static call gave null; the follow-up call gets
                            // argument 0 and that null list is returned.
                            Object[] arguments = ReflectionBridge.args(0);
                            Method method = ReflectionBridge.method(1666260688157519971L, key);
                            try {
                                method.invoke(null, arguments);
                                return list;
                            } catch (InvocationTargetException invocationFailure) {
                                throw invocationFailure.getTargetException();
                            }
                        } catch (IllegalStateException stateFailure) {
                            translated = stateFailure;
                            throw translate(translated);
                        }
                    }
                    // Failures from the check or the static lookup are translated twice: if the
                    // first result is an IllegalStateException, it is translated again and that
                    // result is thrown.
                    try {
                        throw translate(failure);
                    } catch (IllegalStateException stateFailure) {
                        translated = stateFailure;
                    }
                    throw translate(translated);
                }
                // Lazily maps each breakpoint location to an entry when iterated.
                iterable = () -> {
                    // Each iterator() call re-reads the source field and re-runs the getter, so
                    // the Iterator reflects the state at that moment, not at getItems time.
                    try {
                        long lambdaKey = 39510045823238L;
                        Object source = ReflectionBridge.field(1159417604739766375L, lambdaKey).get(this);
                        Object[] noArguments = ReflectionBridge.noArgs();
                        Method getter = ReflectionBridge.method(1158165133207820598L, lambdaKey);
                        Object collection;
                        try {
                            collection = getter.invoke(source, noArguments);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        // The collection and the mapping function go to a static reflective method
                        // that returns the Iterator; the function builds one SessionConfig per
                        // BreakpointLocation.
                        Object[] mapArguments = ReflectionBridge.args(collection,
                                (Function<BreakpointLocation, SessionConfig>) location -> {
                            try {
                                long mapKey = 36288371192323L;
                                // Every per-call id derives from mapKey by XOR, so changing mapKey
                                // changes every derived argument and the entry key.
                                long contextKey = mapKey ^ 0x78bfbe82ae88L;
                                long targetKey = mapKey ^ 0x14b8bcf76126L;
                                long packed = mapKey ^ 0x5c87beab642bL;
                                // Splits one long into a top byte and a 56-bit rest. For
                                // 0x0102030405060708 the tag is 0x01 and the payload is
                                // 0x02030405060708, since shifting left then unsigned right by 8
                                // clears the top byte.
                                int tag = (int) (packed >>> 56);
                                long payload = packed << 8 >>> 8;
                                long checkKey = mapKey ^ 0x1c2166f370cbL;
                                long entryKey = mapKey ^ 0x504425db35f0L;
                                Object[] contextArguments = ReflectionBridge.args(contextKey);
                                Method contextMethod = ReflectionBridge.method(8291399529987503609L, mapKey);
                                ActionContext context;
                                try {
                                    context = (ActionContext) contextMethod.invoke(location, contextArguments);
                                } catch (InvocationTargetException callFailure) {
                                    throw callFailure.getTargetException();
                                }
                                Object[] targetArguments = ReflectionBridge.args(targetKey);
                                Method targetMethod = ReflectionBridge.method(8303179642508836831L, mapKey);
                                BreakpointTarget target;
                                try {
                                    target = (BreakpointTarget) targetMethod.invoke(location, targetArguments);
                                } catch (InvocationTargetException callFailure) {
                                    throw callFailure.getTargetException();
                                }
                                // The tag is narrowed to a byte, matching the split above, so the
                                // call receives (byte, long).
                                Object[] locationArguments = ReflectionBridge.args((byte) tag, payload);
                                Method locationMethod = ReflectionBridge.method(8302873354990832253L, mapKey);
                                Object locationValue;
                                try {
                                    locationValue = locationMethod.invoke(location, locationArguments);
                                } catch (InvocationTargetException callFailure) {
                                    throw callFailure.getTargetException();
                                }
                                Object[] checkArguments = ReflectionBridge.args(checkKey);
                                Method checkMethod = ReflectionBridge.method(8303077201994183736L, mapKey);
                                boolean checked;
                                try {
                                    // The check runs on the value returned for the location, not
                                    // on the location itself, and its result becomes the last
                                    // constructor argument.
                                    checked = (Boolean) checkMethod.invoke(locationValue, checkArguments);
                                } catch (InvocationTargetException callFailure) {
                                    throw callFailure.getTargetException();
                                }
                                // The fourth argument is always true and entryKey is constant;
                                // only context, target and checked vary per location.
                                return new SessionConfig(context, target, entryKey, true, checked);
                            } catch (Throwable thrown) {
                                // Any failure during mapping, including unwrapped reflective
                                // exceptions, goes through rethrow, since a Function cannot
                                // declare checked exceptions.
                                throw rethrow(thrown);
                            }
                        });
                        Method iteratorMethod = ReflectionBridge.method(1168906300751357092L, lambdaKey);
                        try {
                            return (Iterator) iteratorMethod.invoke(null, mapArguments);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                };
            }
            try {
                // Applies only to non-negative keys whose early-exit list was null. The same
                // static method as on the null-list path is called, now with argument 1, and null
                // is still returned.
                if (key >= 0L && iterable == null) {
                    Object[] arguments = ReflectionBridge.args(1);
                    Method method = ReflectionBridge.method(1666260688157519971L, key);
                    try {
                        method.invoke(null, arguments);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                }
                return iterable;
            } catch (IllegalStateException stateFailure) {
                // An IllegalStateException from this last call is passed through translate;
                // anything else reaches the outer rethrow.
                throw translate(stateFailure);
            }
        } catch (Throwable thrown) {
            // Any Throwable not already converted, including checked ones unwrapped from
            // reflective calls, leaves through rethrow, since getItems declares none.
            throw rethrow(thrown);
        }
    }
}
