/*
 * Resolves a breakpoint for a target on behalf of a remote handler and returns a DefaultsHolder
 * naming the outcome. Every call to the target, the predicate, the location and the registry goes
 * through ReflectionBridge, which hands out Method and Field objects keyed by a numeric id plus a
 * seed built from the type byte and the breakpoint id, so each lookup in one call uses that same
 * seed. The main path fetches the breakpoint, tests it with the predicate, marks the target and
 * returns a static marked result, while a missing or rejected breakpoint yields a static default.
 * Each of the four caught error types is logged with the location's name and the error message and
 * turned into a fallback, two of them after trying to register the breakpoint in a registry held
 * by this handler. On each exit a null result can trigger a static hook, guarded by the sign of
 * type or breakpointId, with a code from 3 to 8 naming that exit.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.BreakpointTarget;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.debug.JBreakpointInfo;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractBreakpointResolver extends com.intellij.ide.remote.AbstractRemoteHandler {
    protected final ClientSession2 session;
    private static final String[] stringCache;

    // Looks up the breakpoint of the target through reflective calls and checks it; on a failed
    // lookup the failure is logged and a fallback result is returned.
    @NotNull
    protected DefaultsHolder findBreakpoint(BreakpointLocation location, byte type, BreakpointTarget target, long breakpointId, Predicate exactMatchPredicate) {
        try {
            // Packs type into the top byte and the low 56 bits of breakpointId below it; the
            // left-then-unsigned-right shift by 8 clears the id's top byte so it cannot overwrite
            // type. For type 2 and breakpointId 0x10, seed is 0x0200000000000010. A negative type
            // sign-extends when widened, but the shift by 56 keeps only its low byte.
            long seed = (long) type << 56 | breakpointId << 8 >>> 8;
            // Each derived key is seed XORed with a fixed mask; markSeed is then split into its
            // high and low 32-bit halves, which become the two arguments of the mark call.
            long markSeed = seed ^ 0x1ec838079e89L;
            int markHigh = (int) (markSeed >>> 32);
            int markLow = (int) (markSeed << 32 >>> 32);
            long nameKey = seed ^ 0x5364b585d5b7L;
            long lookupSeed = seed ^ 0x49a9f6ea0cb9L;
            // The masks fit in 48 bits, so the top byte of lookupSeed and registerSeed is still
            // type's byte, and casting lookupType or registerType back to byte recovers type
            // itself.
            int lookupType = (int) (lookupSeed >>> 56);
            // Clearing the top byte leaves only the 56-bit part of the key, matching the layout of
            // seed.
            long lookupKey = lookupSeed << 8 >>> 8;
            long registerSeed = seed ^ 0x689db93fef53L;
            int registerType = (int) (registerSeed >>> 56);
            long registerKey = registerSeed << 8 >>> 8;
            // knownTypes serves only as a null check when choosing the matching branch; the test
            // call never receives this array.
            ThinClientLineBreakpointType[] types = BreakpointTypeError.lineBreakpointTypes();
            // Starts as null so the error handlers, which pass it to the registry, still have a
            // value when the fetch itself fails.
            JBreakpointInfo breakpoint = null;
            ThinClientLineBreakpointType[] knownTypes = types;
            DefaultsHolder result;
            resolved: {
                marked: {
                    try {
                        Object[] targetArgs = ReflectionBridge.defaultArgs();
                        // Fetches the breakpoint from target with default arguments;
                        // getTargetException unwraps the reflective wrapper so the called method's
                        // own error reaches the typed catch clauses below.
                        Method targetMethod = ReflectionBridge.method(686661312769982032L, seed);
                        try {
                            breakpoint = (JBreakpointInfo) targetMethod.invoke(target, targetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object found;
                        haveResult: {
                            noMatch: {
                                matched: {
                                    Predicate matcher;
                                    Object[] testArgs;
                                    argsReady: {
                                        needArgs: {
                                            reloadMatcher: {
                                                BreakpointError error;
                                                try {
                                                    if (false) {
                                                        throw (BreakpointError) null;
                                                    }
                                                    found = breakpoint;
                                                    // A negative type skips matching: the fetched
                                                    // breakpoint becomes the result directly, and since
                                                    // the final null check also needs a non-negative
                                                    // type, even a null breakpoint is returned without
                                                    // calling the hook.
                                                    if (type < 0) {
                                                        break haveResult;
                                                    }
                                                    // With a non-negative type, a null breakpoint falls
                                                    // to the default result, and hook code 3 fires if
                                                    // that default is null.
                                                    if (found == null) {
                                                        break noMatch;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (BreakpointError) null;
                                                        }
                                                        // Three outcomes: a non-null knownTypes jumps to
                                                        // needArgs and tests with the breakpoint's args; a
                                                        // null knownTypes with a predicate goes through
                                                        // reloadMatcher to the same test; a null knownTypes
                                                        // and no predicate skips the test and counts as a
                                                        // match.
                                                        matcher = exactMatchPredicate;
                                                        testArgs = knownTypes;
                                                        if (type >= 0) {
                                                            if (testArgs == null) {
                                                                if (matcher != null) {
                                                                    break reloadMatcher;
                                                                }
                                                                break matched;
                                                            }
                                                            break needArgs;
                                                        }
                                                        break argsReady;
                                                    } catch (BreakpointError e) {
                                                        error = e;
                                                    }
                                                } catch (BreakpointError e) {
                                                    try {
                                                        throw wrap(e);
                                                    } catch (BreakpointError wrapped) {
                                                        error = wrapped;
                                                    }
                                                }
                                                // Errors raised while choosing the branch leave
                                                // through wrap, once if they come from the inner try
                                                // and twice if from the outer one.
                                                throw wrap(error);
                                            }
                                            matcher = exactMatchPredicate;
                                        }
                                        // The predicate's test receives the breakpoint packed by
                                        // ReflectionBridge.args, replacing whatever testArgs held
                                        // before.
                                        testArgs = ReflectionBridge.args(breakpoint);
                                    }
                                    Method testMethod = ReflectionBridge.method(701622781364922213L, seed);
                                    Predicate testTarget = matcher;
                                    Object[] testCallArgs = testArgs;
                                    boolean matches;
                                    try {
                                        // The reflective result is unboxed, so the test method
                                        // must return a non-null Boolean.
                                        matches = (Boolean) testMethod.invoke(testTarget, testCallArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // A rejected breakpoint joins the null-breakpoint path and
                                    // ends with the default result.
                                    if (!matches) {
                                        break noMatch;
                                    }
                                }
                                // The two halves of markSeed go to target's mark method; on
                                // success control leaves the marked block, bypassing every catch
                                // clause, and returns the static marked result.
                                Object[] markArgs = ReflectionBridge.args(markHigh, markLow);
                                Method markMethod = ReflectionBridge.method(716354077249682286L, seed);
                                try {
                                    markMethod.invoke(target, markArgs);
                                    break marked;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // Default result read from a static field; the no-match paths and all
                            // four error handlers fall back to this same field.
                            found = ReflectionBridge.field(686302661807616806L, seed).get(null);
                        }
                        // Holds either the fetched breakpoint, for a negative type, or the
                        // default, so the cast needs a DefaultsHolder or null.
                        result = (DefaultsHolder) found;
                        break resolved;
                    } catch (BreakpointError error) {
                        DefaultsHolder fallback;
                        registered: {
                            try {
                                // The log line joins the location's name for nameKey, the string
                                // decrypt gives for this seed, and the error's message.
                                Logger logger = (Logger) ReflectionBridge.field(688321601798872347L, seed)
                                        .get(null);
                                Object[] nameArgs = ReflectionBridge.args(nameKey);
                                Method nameMethod = ReflectionBridge.method(716560225198290939L, seed);
                                String name;
                                try {
                                    name = (String) nameMethod.invoke(location, nameArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                String message = error.getMessage();
                                logger.info(name + decrypt(501080610 + (char) -30969, 501080610 + 32665, (int) seed) + message);
                                // registry is read from an instance field of this handler, so the
                                // outcome depends on this resolver's state; lookedUp comes from
                                // location using the type byte and the 56-bit lookup key.
                                Object registry = ReflectionBridge.field(694146188126528531L, seed).get(this);
                                Object[] lookupArgs = ReflectionBridge.args((byte) lookupType, lookupKey);
                                Method lookupMethod = ReflectionBridge.method(688029208369563041L, seed);
                                Object lookedUp;
                                try {
                                    lookedUp = lookupMethod.invoke(location, lookupArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The register call takes the type byte, the looked-up value,
                                // registerKey and the breakpoint; true selects the registered
                                // result, false the shared default.
                                Object[] registerArgs = ReflectionBridge.args((byte) registerType, lookedUp, registerKey, breakpoint);
                                Method registerMethod = ReflectionBridge.method(716579522533391863L, seed);
                                boolean isRegistered;
                                try {
                                    isRegistered = (Boolean) registerMethod.invoke(registry, registerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (isRegistered) {
                                    fallback = (DefaultsHolder) ReflectionBridge.field(716438426188389842L, seed).get(null);
                                    break registered;
                                }
                            } catch (BreakpointError failure) {
                                // A BreakpointError during logging or registration is passed
                                // through wrap and thrown instead of yielding a fallback.
                                throw wrap(failure);
                            }
                            fallback = (DefaultsHolder) ReflectionBridge.field(686302661807616806L, seed).get(null);
                        }
                        try {
                            // static hook called with a code when the result is null
                            if (breakpointId >= 0L && fallback == null) {
                                // Code 4 marks this exit; its guard accepts breakpointId 0, unlike
                                // codes 5 and 8, which need a strictly positive id.
                                Object[] failArgs = ReflectionBridge.args(4);
                                Method failMethod = ReflectionBridge.method(688428249067663089L, seed);
                                try {
                                    failMethod.invoke(null, failArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return fallback;
                        } catch (BreakpointError failure) {
                            throw wrap(failure);
                        }
                    } catch (BreakpointLookupError lookupError) {
                        // The later catch clauses name types that cannot be subclasses of
                        // BreakpointError, since Java rejects a catch already covered by an
                        // earlier clause. A lookup error skips registration and returns the
                        // default, with hook code 5.
                        try {
                            Logger logger = (Logger) ReflectionBridge.field(688321601798872347L, seed)
                                    .get(null);
                            Object[] nameArgs = ReflectionBridge.args(nameKey);
                            Method nameMethod = ReflectionBridge.method(716560225198290939L, seed);
                            String name;
                            try {
                                name = (String) nameMethod.invoke(location, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            String message = lookupError.getMessage();
                            logger.info(name + decrypt(501080610 + (char) -30970, 501080610 + 18376, (int) seed) + message);
                            DefaultsHolder fallback = (DefaultsHolder) ReflectionBridge.field(686302661807616806L, seed).get(null);
                            if (breakpointId > 0L && fallback == null) {
                                Object[] failArgs = ReflectionBridge.args(5);
                                Method failMethod = ReflectionBridge.method(688428249067663089L, seed);
                                try {
                                    failMethod.invoke(null, failArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return fallback;
                        } catch (BreakpointError failure) {
                            throw wrap(failure);
                        }
                    } catch (BreakpointStateError stateError) {
                        // Same logging and registration as the BreakpointError handler; only the
                        // separator string from decrypt and the hook code 6 differ.
                        DefaultsHolder fallback;
                        registered: {
                            try {
                                Logger logger = (Logger) ReflectionBridge.field(688321601798872347L, seed)
                                        .get(null);
                                Object[] nameArgs = ReflectionBridge.args(nameKey);
                                Method nameMethod = ReflectionBridge.method(716560225198290939L, seed);
                                String name;
                                try {
                                    name = (String) nameMethod.invoke(location, nameArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                String message = stateError.getMessage();
                                logger.info(name + decrypt(501080610 + (char) -30967, -501080610 + -(char) -31060, (int) seed)
                                        + message);
                                Object registry = ReflectionBridge.field(694146188126528531L, seed).get(this);
                                Object[] lookupArgs = ReflectionBridge.args((byte) lookupType, lookupKey);
                                Method lookupMethod = ReflectionBridge.method(688029208369563041L, seed);
                                Object lookedUp;
                                try {
                                    lookedUp = lookupMethod.invoke(location, lookupArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] registerArgs = ReflectionBridge.args((byte) registerType, lookedUp, registerKey, breakpoint);
                                Method registerMethod = ReflectionBridge.method(716579522533391863L, seed);
                                boolean isRegistered;
                                try {
                                    isRegistered = (Boolean) registerMethod.invoke(registry, registerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (isRegistered) {
                                    fallback = (DefaultsHolder) ReflectionBridge.field(716438426188389842L, seed).get(null);
                                    break registered;
                                }
                            } catch (BreakpointError failure) {
                                throw wrap(failure);
                            }
                            fallback = (DefaultsHolder) ReflectionBridge.field(686302661807616806L, seed).get(null);
                        }
                        try {
                            // Code 6 fires for a null fallback when breakpointId is zero or
                            // positive.
                            if (breakpointId >= 0L && fallback == null) {
                                Object[] failArgs = ReflectionBridge.args(6);
                                Method failMethod = ReflectionBridge.method(688428249067663089L, seed);
                                try {
                                    failMethod.invoke(null, failArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return fallback;
                        } catch (BreakpointError failure) {
                            throw wrap(failure);
                        }
                    } catch (BreakpointTypeError typeError) {
                        // A type error also skips registration and returns the default, with hook
                        // code 7 for a non-negative id.
                        try {
                            Logger logger = (Logger) ReflectionBridge.field(688321601798872347L, seed)
                                    .get(null);
                            Object[] nameArgs = ReflectionBridge.args(nameKey);
                            Method nameMethod = ReflectionBridge.method(716560225198290939L, seed);
                            String name;
                            try {
                                name = (String) nameMethod.invoke(location, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            String message = typeError.getMessage();
                            logger.info(name + decrypt(501080610 + (char) -30968, -501080610 - 22595, (int) seed) + message);
                            DefaultsHolder fallback = (DefaultsHolder) ReflectionBridge.field(686302661807616806L, seed).get(null);
                            if (breakpointId >= 0L && fallback == null) {
                                Object[] failArgs = ReflectionBridge.args(7);
                                Method failMethod = ReflectionBridge.method(688428249067663089L, seed);
                                try {
                                    failMethod.invoke(null, failArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return fallback;
                        } catch (BreakpointError failure) {
                            throw wrap(failure);
                        }
                    }
                }
                try {
                    // A matched and marked breakpoint returns this static result rather than the
                    // breakpoint itself; code 8 fires only for a positive id.
                    DefaultsHolder markedResult = (DefaultsHolder) ReflectionBridge.field(686510152657037653L, seed).get(null);
                    if (breakpointId > 0L && markedResult == null) {
                        Object[] failArgs = ReflectionBridge.args(8);
                        Method failMethod = ReflectionBridge.method(688428249067663089L, seed);
                        try {
                            failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return markedResult;
                } catch (BreakpointError failure) {
                    throw wrap(failure);
                }
            }
            // Guarded by type rather than breakpointId, so negative-type calls never reach the
            // hook; code 3 covers a null default from the no-match paths.
            if (type >= 0 && result == null) {
                Object[] failArgs = ReflectionBridge.args(3);
                Method failMethod = ReflectionBridge.method(688428249067663089L, seed);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable undeclared) {
            // Any other throwable, including causes unwrapped from reflective calls, leaves
            // through rethrow; since the method has no throws clause, whatever rethrow returns
            // must be unchecked.
            throw rethrow(undeclared);
        }
    }
}
