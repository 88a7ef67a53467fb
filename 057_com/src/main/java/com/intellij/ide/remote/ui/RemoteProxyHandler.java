/*
 * Wires a remote proxy onto its ProxyTopicBus base during construction, and offers helpers that
 * query or update the connection through reflection. Each call site builds an argument array with
 * MethodAccessor.args, resolves a Field or Method through MethodAccessor from a numeric id plus a
 * 64-bit key, invokes it, and unwraps InvocationTargetException so the callee's own throwable
 * surfaces. The constructor packs three key parts into one long, derives a key per call by XOR,
 * and runs merge, listener, slot and mapping registrations in a fixed order. Several paths branch
 * on ConnectionState.mode() and do their reflective work only when it returns 0, and sneakyThrow
 * lets every method rethrow checked throwables without declaring them.
 */
package com.intellij.ide.remote.ui;

import com.intellij.account.auth.Condition;
import com.intellij.ide.recent.Callback;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.recent.Message;
import com.intellij.ide.remote.status.StatusMessage;
import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the session and client context once; both stay fixed after construction
 * because the fields are final.
 */
public abstract class RemoteProxyHandler extends ProxyTopicBus {

    /**
     * Handler passed to the constructor and stored right after the super call, before any of the
     * reflective registration steps run.
     */
    @NotNull
    protected final RemoteHandler session;

    /**
     * Client context from the constructor; the name-mapping lambda registered last captures the
     * constructor parameter directly rather than reading this field.
     */
    protected final ClientContext context;
    private boolean flag;


    /**
     * The char and the two ints are key parts that packKey joins. Only the low 16 bits of
     * remoteData survive, so values above 65535 lose their upper bits. remoteContext is used only
     * in the third slot registration, and handler and clientContext go into the final fields.
     */
    protected RemoteProxyHandler(@NotNull RemoteHandler handler, @NotNull RemoteContext remoteContext, @NotNull char keyHigh, @NotNull int keyMiddle, @NotNull
        ClientContext clientContext, @NotNull Message message, int remoteData) {
        // Java allows no statements before super, so the packed key is recomputed for each of the
        // three base arguments: XOR with one constant, then the top 16 bits become the char, bits
        // 16 to 47 the first int and the low 16 bits the second int.
        super((char) ((packKey(keyHigh, keyMiddle, remoteData) ^ 0x28fa81d0487cL) >>> 48), message,
                (int) ((packKey(keyHigh, keyMiddle, remoteData) ^ 0x28fa81d0487cL) << 16 >>> 32),
                (int) ((packKey(keyHigh, keyMiddle, remoteData) ^ 0x28fa81d0487cL) << 48 >>> 48));
        this.session = handler;
        this.context = clientContext;
        // Any throwable from the reflective steps, checked or not, reaches the outer catch and is
        // rethrown through sneakyThrow, since the constructor declares no exceptions.
        try {
            long key = packKey(keyHigh, keyMiddle, remoteData);
            // Each XOR constant yields a separate derived key, and the slot, listener and mapping
            // keys are split with the same shift pattern as the super call. For example, a derived
            // key of 0x0001000000020003 splits into char 1, high int 2 and low int 3.
            long argKey = key ^ 0x406526f67771L;
            long slotKey = key ^ 0x3521e2658890L;
            int slotChar = (int) (slotKey >>> 48);
            int slotHigh = (int) (slotKey << 16 >>> 32);
            int slotLow = (int) (slotKey << 48 >>> 48);
            long mergeKey = key ^ 0x5251464b1087L;
            long listenerKey = key ^ 0x345dcf99c164L;
            int listenerChar = (int) (listenerKey >>> 48);
            int listenerHigh = (int) (listenerKey << 16 >>> 32);
            int listenerLow = (int) (listenerKey << 48 >>> 48);
            long mappingKey = key ^ 0xbcec25ede06L;
            int mappingChar = (int) (mappingKey >>> 48);
            int mappingHigh = (int) (mappingKey << 16 >>> 32);
            int mappingLow = (int) (mappingKey << 48 >>> 48);

            // The first two steps call the same resolved method on this, differing only in the
            // static field passed as the first argument; the middle argument is null and argKey
            // comes third.
            Object[] args = MethodAccessor.args(MethodAccessor.field(-4202349433969462688L, key).get(null), null, argKey);
            Method method = MethodAccessor.method(-4205687245985614186L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                // Unwrapping swaps the reflection wrapper for the callee's own throwable, which
                // the outer catch then rethrows unchanged; every invoke in this file uses the same
                // pattern.
                throw e.getTargetException();
            }

            args = MethodAccessor.args(MethodAccessor.field(-4227950116056546165L, key).get(null), null, argKey);
            method = MethodAccessor.method(-4205687245985614186L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Slot registration passes a char, a static field, two ints and a final value, here
            // null. The same method id is reused twice more with other static fields, and only the
            // last of the three passes remoteContext as the value.
            args = MethodAccessor.args((char) slotChar, MethodAccessor.field(-4199613841329436369L, key).get(null), slotHigh, slotLow, null);
            method = MethodAccessor.method(-4186036223392315709L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Merge step: the lambda picks which of two invitations wins. While
            // ConnectionState.mode() is nonzero the second one is returned untouched. Otherwise a
            // non-null second value wins and sets a boolean field of this to true, and a null
            // second value keeps the first and sets that field to false.
            args = MethodAccessor.args(MethodAccessor.field(-4204374066398008998L, key).get(null),
                    MethodAccessor.field(-4227950116056546165L, key).get(null), mergeKey,
                    MethodAccessor.field(-4202349433969462688L, key).get(null),
                    (BiFunction<Invitation, Invitation, Invitation>) (invitation, invitation1) -> {
                try {
                    long flagKey = 131948317823726L;
                    int state = ConnectionState.mode();
                    if (state != 0) {
                        return invitation1;
                    }
                    if (invitation1 != null) {
                        MethodAccessor.field(-2964282584279379950L, flagKey).setBoolean(this, true);
                        return invitation1;
                    }
                    // Example: with mode 0, merging A with null yields A and clears the boolean
                    // field, while merging A with B yields B and sets it.
                    MethodAccessor.field(-2964282584279379950L, flagKey).setBoolean(this, false);
                    return invitation;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            method = MethodAccessor.method(-4229682470643767613L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Listener step: only a null invitation does any work; a non-null one returns at once
            // without changing any state.
            args = MethodAccessor.args(MethodAccessor.field(-4204374066398008998L, key).get(null), (char) listenerChar, (Consumer<Invitation>) invitation -> {
                try {
                    long lambdaKey = 106944521142966L;
                    long stateKey = lambdaKey ^ 0x378a7cc5321fL;
                    if (invitation != null) {
                        return;
                    }
                    ConnectionState nextState;
                    // A boolean field of this chooses between two static ConnectionState values,
                    // and the chosen one is passed with a derived key to a method on this.
                    if (!MethodAccessor.field(-8753632135777370038L, lambdaKey).getBoolean(this)) {
                        nextState = (ConnectionState) MethodAccessor.field(-9206138109092986395L, lambdaKey).get(null);
                    } else {
                        nextState = (ConnectionState) MethodAccessor.field(-9169268801104185586L, lambdaKey).get(null);
                    }
                    Object[] stateArgs = MethodAccessor.args(nextState, null, stateKey);
                    Method setState = MethodAccessor.method(-9165930985985821704L, lambdaKey);
                    try {
                        setState.invoke(this, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }, listenerHigh, listenerLow);
            // Both listeners register through this method id and share listenerChar, listenerHigh
            // and listenerLow; they differ only in the static field and the consumer.
            method = MethodAccessor.method(-4210739583285444466L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Mapping step: pairs two static fields with this::wrap, so wrap turns each
            // RemoteContext into a LicenseEntry whenever the mapping is applied.
            args = MethodAccessor.args(MethodAccessor.field(-4199848256964446202L, key).get(null), (char) mappingChar, mappingHigh, mappingLow,
                    MethodAccessor.field(-4206008468397143179L, key).get(null),
                    (Function<RemoteContext, LicenseEntry>) this::wrap);
            // All three mapping steps share this method id and the mapping key parts, and each
            // names two static fields before its function.
            method = MethodAccessor.method(-4230256749788652793L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Second slot registration, again with a null value, differing from the first only in
            // the static field it names.
            args = MethodAccessor.args((char) slotChar, MethodAccessor.field(-4205931273172018179L, key).get(null), slotHigh, slotLow, null);
            method = MethodAccessor.method(-4186036223392315709L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Listener for license entries. With mode 0, an entry whose check method returns true
            // stops here, and any other entry is replaced by a value read from it; with a nonzero
            // mode the entry itself is kept. A non-null result then triggers a slot registration
            // on this whose value is null, so the result is not passed along.
            args = MethodAccessor.args(MethodAccessor.field(-4199848256964446202L, key).get(null), (char) listenerChar, (Consumer<LicenseEntry>) entry -> {
                try {
                    long lambdaKey = 28208053639278L;
                    long checkKey = lambdaKey ^ 0x6a134dea070dL;
                    long valueKey = lambdaKey ^ 0x505b76f93721L;
                    long entrySlotKey = lambdaKey ^ 0x3a2afd631726L;
                    int entryChar = (int) (entrySlotKey >>> 48);
                    int entryHigh = (int) (entrySlotKey << 16 >>> 32);
                    int entryLow = (int) (entrySlotKey << 48 >>> 48);
                    int state = ConnectionState.mode();
                    Object value = entry;
                    if (state == 0) {
                        Object[] checkArgs = MethodAccessor.args(checkKey);
                        Method check = MethodAccessor.method(6493930403903436395L, lambdaKey);
                        boolean matched;
                        try {
                            matched = (Boolean) check.invoke(entry, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (matched) {
                            return;
                        }
                        Object[] valueArgs = MethodAccessor.args(valueKey);
                        Method read = MethodAccessor.method(6485537351751428304L, lambdaKey);
                        try {
                            value = read.invoke(entry, valueArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Example: with mode 0, an entry whose check is false and whose read yields
                    // null registers nothing.
                    if (value != null) {
                        Object[] slotArgs = MethodAccessor.args((char) entryChar,
                                MethodAccessor.field(6491807753070609483L, lambdaKey).get(null), entryHigh, entryLow, null);
                        Method put = MethodAccessor.method(6511704992243390837L, lambdaKey);
                        try {
                            put.invoke(this, slotArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }, listenerHigh, listenerLow);
            method = MethodAccessor.method(-4210739583285444466L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Maps conditions to runnables. A null condition maps to null, and any other condition
            // gets a runnable that calls a method on this with a derived key; the condition is
            // used only for the null test.
            args = MethodAccessor.args(MethodAccessor.field(-4311262663269936047L, key).get(null), (char) mappingChar, mappingHigh, mappingLow,
                    MethodAccessor.field(-4205931273172018179L, key).get(null),
                    (Function<Condition, Runnable>) condition -> {
                if (condition == null) {
                    return null;
                }
                return () -> {
                    try {
                        long functionId = 113106609181349L;
                        // The runnable builds its key from its own fixed constant instead of
                        // capturing the constructor's key.
                        Object[] runArgs = MethodAccessor.args(functionId ^ 0x302674dec318L);
                        Method run = MethodAccessor.method(1627579402777108268L, functionId);
                        try {
                            run.invoke(this, runArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                };
            });
            method = MethodAccessor.method(-4230256749788652793L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Third slot registration, the only one that passes remoteContext as its value, and it
            // comes before the name mapping that names the same static field.
            args = MethodAccessor.args((char) slotChar, MethodAccessor.field(-4206008468397143179L, key).get(null), slotHigh, slotLow, remoteContext);
            method = MethodAccessor.method(-4186036223392315709L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Name mapping: each target RemoteContext is turned into a String by a static method
            // that receives the target, a derived key and the captured clientContext parameter.
            args = MethodAccessor.args(MethodAccessor.field(-4233072218640847429L, key).get(null), (char) mappingChar, mappingHigh, mappingLow,
                    MethodAccessor.field(-4206008468397143179L, key).get(null),
                    (Function<RemoteContext, String>) target -> {
                try {
                    long nameKey = 76105913916291L;
                    Object[] nameArgs = MethodAccessor.args(target, nameKey ^ 0x63334d6aab3aL, clientContext);
                    Method lookup = MethodAccessor.method(-2327869666354253584L, nameKey);
                    try {
                        return (String) lookup.invoke(null, nameArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            });
            method = MethodAccessor.method(-4230256749788652793L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Converts a RemoteContext in two static calls: the first combines it with a field read from
     * this and a derived key, and the second turns that intermediate object into the returned
     * LicenseEntry. The constructor's first mapping step reaches it through a method reference.
     */
    protected final LicenseEntry<Condition> wrap(@NotNull RemoteContext remoteContext) {
        try {
            long remoteId = 126799586392133L;
            long data = remoteId ^ 0x44158a169e03L;
            Object[] args = MethodAccessor.args(remoteContext, MethodAccessor.field(-417339240349560976L, remoteId).get(this), data);
            Method method = MethodAccessor.method(-289492543289670972L, remoteId);
            Object target;
            try {
                target = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = MethodAccessor.args(target);
            method = MethodAccessor.method(-417394887735409270L, remoteId);
            try {
                return (LicenseEntry) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Resolves a Condition through a chain of calls that runs only when ConnectionState.mode() is
     * 0. A method on clientContext takes remoteContext and a derived key, a static call wraps its
     * result, and a function from Callback to Condition is handed to a call on that object. The
     * caller's key selects every resolved method in the chain.
     */
    @Nullable
    public static Condition findTarget(@NotNull RemoteContext remoteContext, @NotNull ClientContext clientContext, long key) {
        try {
            long config = key ^ 0x22cdd68780b6L;
            int state = ConnectionState.mode();
            Object result = clientContext;
            if (state == 0) {
                Object[] args = MethodAccessor.args(remoteContext, config);
                Method method = MethodAccessor.method(7232713758529703192L, key);
                Object source;
                try {
                    source = method.invoke(clientContext, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = MethodAccessor.args(source);
                method = MethodAccessor.method(7210467612300119004L, key);
                Object stream;
                try {
                    stream = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each callback is turned into a Condition by a no-argument-style call on the
                // callback itself, with only a derived key passed.
                args = MethodAccessor.args((Function<Callback, Condition>) callback -> {
                    try {
                        long callbackKey = 49123930333385L;
                        Object[] callbackArgs = MethodAccessor.args(callbackKey ^ 0x206829cc4943L);
                        Method toCondition = MethodAccessor.method(-2183978021188796246L, callbackKey);
                        try {
                            return (Condition) toCondition.invoke(callback, callbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                });
                method = MethodAccessor.method(7210532425498737567L, key);
                Object mapped;
                try {
                    mapped = method.invoke(stream, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The last call receives a single null argument, and its return value, cast to
                // Condition, becomes the method's result.
                args = MethodAccessor.args(null);
                method = MethodAccessor.method(7301607738184623622L, key);
                try {
                    result = method.invoke(mapped, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Condition) result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The lookup on clientContext runs only for a non-negative key. The key also selects which
     * method is invoked, and the result is cast to String.
     */
    protected static String readName(RemoteContext remoteContext, @NotNull long key, @NotNull ClientContext clientContext) {
        try {
            Object result = clientContext;
            if (key >= 0L) {
                Object[] args = MethodAccessor.args(remoteContext);
                Method method = MethodAccessor.method(8253118617069560584L, key);
                try {
                    result = method.invoke(clientContext, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (String) result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Performs two slot registrations in order. The first uses a runnable built from a condition
     * that a method on this derives from a static field. The second names that same static field
     * with a null value. The owner static field is read once at the start and serves as the field
     * of the first registration.
     */
    private void setupState(long key) {
        try {
            long entryKey = key ^ 0x4ca2aa70d4e2L;
            long slotKey = key ^ 0x757595fa9ef5L;
            int slotChar = (int) (slotKey >>> 48);
            int slotHigh = (int) (slotKey << 16 >>> 32);
            int slotLow = (int) (slotKey << 48 >>> 48);
            char slotMarker = (char) slotChar;
            Object owner = MethodAccessor.field(-3183371934997402013L, key).get(null);
            Object[] args = MethodAccessor.args(MethodAccessor.field(-3187203150700409448L, key).get(null), entryKey);
            Method method = MethodAccessor.method(-3173955622624178463L, key);
            Object condition;
            try {
                condition = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The condition is cast before the static call, so a result that is not a Condition
            // fails here with a ClassCastException.
            args = MethodAccessor.args((Condition) condition);
            method = MethodAccessor.method(-3184827626985902990L, key);
            Object runnable;
            try {
                runnable = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = MethodAccessor.args(slotMarker, owner, slotHigh, slotLow, runnable);
            method = MethodAccessor.method(-3202773537515925338L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = MethodAccessor.args((char) slotChar, MethodAccessor.field(-3187203150700409448L, key).get(null), slotHigh, slotLow, null);
            method = MethodAccessor.method(-3202773537515925338L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Compares two RemoteContext values. One comes from a method on this given a static field, and
     * the other from a method on an owner object held in a field of this. The result is whatever
     * equals on the first one reports.
     */
    boolean matchesHandle(long key) {
        try {
            long currentKey = key ^ 0x5376ee6cc41dL;
            long otherKey = key ^ 0x2137e9e3899bL;
            Object[] args = MethodAccessor.args(MethodAccessor.field(-4378873136517198353L, key).get(null), currentKey);
            Method method = MethodAccessor.method(-4391915663514542562L, key);
            Object current;
            try {
                current = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            RemoteContext handle = (RemoteContext) current;
            Object owner = MethodAccessor.field(-4381322585851414921L, key).get(this);
            args = MethodAccessor.args(otherKey);
            method = MethodAccessor.method(-4369936745593379135L, key);
            RemoteContext other;
            try {
                other = (RemoteContext) method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return handle.equals(other);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Starts from a boolean method on this. Only when key is positive, mode is 0 and that first
     * answer is true does it ask a no-argument method on a field of this, whose answer replaces
     * the first. Example: true then false gives false; with a key of 0 or below, the first answer
     * is returned alone.
     */
    public boolean checkAvailable(long key) {
        try {
            long checkKey = key ^ 0x49a8e1392d77L;
            // Mode is read once before the first call, so the branch below uses that earlier
            // value.
            int state = ConnectionState.mode();
            Object[] args = MethodAccessor.args(checkKey);
            Method method = MethodAccessor.method(-1277407163092130245L, key);
            boolean available;
            try {
                available = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && state == 0 && available) {
                Object owner = MethodAccessor.field(-1277349207877026013L, key).get(this);
                args = MethodAccessor.emptyArgs();
                method = MethodAccessor.method(-1273189095093842171L, key);
                try {
                    available = (Boolean) method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return available;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Dispatches the message through a method on this. With a non-negative key and mode 0, a
     * readiness check runs first, and a false answer drops the message without dispatch.
     */
    void handleMessage(@NotNull long key, @NotNull StatusMessage message) {
        try {
            long checkKey = key ^ 0x2975aff04ba0L;
            long slotKey = key ^ 0x43d47e16c5aaL;
            int slotChar = (int) (slotKey >>> 48);
            int slotHigh = (int) (slotKey << 16 >>> 32);
            int slotLow = (int) (slotKey << 48 >>> 48);
            int state = ConnectionState.mode();
            // The char marker starts as the mode value and is replaced by the slot char only for a
            // non-negative key. Example: a negative key with mode 0 skips the readiness check and
            // sends marker char 0.
            int marker = state;
            if (key >= 0L) {
                if (state == 0) {
                    Object[] checkArgs = MethodAccessor.args(checkKey);
                    Method check = MethodAccessor.method(-8605573868015075092L, key);
                    boolean ready;
                    try {
                        ready = (Boolean) check.invoke(this, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!ready) {
                        return;
                    }
                }
                marker = (char) slotChar;
            }
            Object[] args = MethodAccessor.args((char) marker, MethodAccessor.field(-8609008439467449388L, key).get(null), slotHigh, slotLow, message);
            Method method = MethodAccessor.method(-8587730285335163911L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Packs the three constructor key parts into one 64-bit key.
    private static long packKey(char high, int middle, int low) {
        // Bits 48 to 63 hold high, bits 16 to 47 hold middle, and bits 0 to 15 hold the low 16
        // bits of low. Example: high 1, middle 2, low 3 gives 0x0001000000020003, and the
        // constructor's shifts split it back into 1, 2 and 3. A negative middle survives intact
        // because the left shift drops its sign extension before the unsigned right shift.
        return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The unchecked cast to E is erased, so checked throwables pass through unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns normally.
        throw (E) thrown;
    }
}
