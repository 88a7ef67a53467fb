package com.intellij.ide.C.q;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All behaviour is reached through Method and Field handles that il picks from numeric constants
 * and the caller's key, so the compiler cannot check that a call and its reflective target still
 * agree in argument count, order or type.
 */
class Cy implements com.intellij.ide.C.I {
    final com.intellij.ide.C.u.L val$defaultMessages;
    /**
     * Owning CG given at construction.
     */
    final CG this$0;

    /**
     * Stores both references exactly as given, without null checks, so a null owner or
     * defaultMessages is kept as is.
     */
    Cy(CG owner, com.intellij.ide.C.u.L defaultMessages) {
        this.this$0 = owner;
        this.val$defaultMessages = defaultMessages;
    }

    /**
     * Resolves a target for context and flag, then asks it for an s, passing creaetNew and the
     * caller's key on; any exception from either step reaches the caller as the original
     * throwable.
     */
    @Override
    public com.intellij.ide.C.s C(com.intellij.ide.C.F context, boolean flag, boolean creaetNew, long key) {
        try {
            // The lookup call gets the key XORed with a constant specific to this method, so each
            // method hands its first reflective call a different value even for the same caller
            // key.
            long lookupKey = key ^ 0x40309c37036bL;
            // XOR with zero leaves the value unchanged, so callKey always equals key, and that is
            // what the second call receives.
            long callKey = key ^ 0L;
            // The resulting array goes to Method.invoke, which throws IllegalArgumentException if
            // its length or element types do not fit the chosen method's parameters.
            Object[] lookupArgs = il.a(context, flag, lookupKey);
            // il.d takes both a fixed constant and the caller's key to produce the Method; only
            // the constant differs between the lookup and the operation call.
            Method lookup = il.d(-3568343866631719700L, key);
            Object target;
            try {
                // Invoked with this as receiver, so the lookup method must be declared by Cy or
                // one of its supertypes; its result becomes the receiver of the second call.
                target = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the called method throws in
                // InvocationTargetException; unwrapping here makes callers see the original
                // exception rather than the reflective wrapper.
                throw e.getTargetException();
            }
            Object[] callArgs = il.a(context, flag, creaetNew, callKey);
            Method call = il.d(-3624293438437818373L, key);
            try {
                // The cast throws ClassCastException if the target returns another type; a null
                // result passes through unchanged.
                return (com.intellij.ide.C.s) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, is handed to rethrow$, which throws it unchanged;
            // the throw keyword here only satisfies the compiler, since rethrow$ never returns
            // normally.
            throw rethrow$(thrown);
        }
    }

    /**
     * Same two-step pattern as the s-returning variant, but the operation yields a boolean; option
     * and the caller's key travel only to the second call.
     */
    @Override
    public boolean C(com.intellij.ide.C.F context, boolean flag, long key, boolean option) {
        try {
            long lookupKey = key ^ 0x84e0602edaeL;
            long callKey = key ^ 0L;
            Object[] lookupArgs = il.a(context, flag, lookupKey);
            Method lookup = il.d(2359879978562951721L, key);
            Object target;
            try {
                target = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Here the key sits third, before option, following this method's own parameter order
            // rather than the lookup's.
            Object[] callArgs = il.a(context, flag, callKey, option);
            Method call = il.d(2373343009959437497L, key);
            try {
                // Unboxing the Boolean throws NullPointerException if the target returns null.
                return (Boolean) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Although named source, the long acts as the key: it is XORed for the lookup and passed
     * unchanged, second in order, to the void operation.
     */
    @Override
    public void C(com.intellij.ide.C.F context, long source, boolean flag, boolean option) {
        try {
            long lookupKey = source ^ 0x54f281019b76L;
            long callKey = source ^ 0L;
            Object[] lookupArgs = il.a(context, flag, lookupKey);
            Method lookup = il.d(6226128537536851185L, source);
            Object target;
            try {
                target = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The operation's arguments put the key between context and the two flags, unlike the
            // lookup, which receives context, flag and key.
            Object[] callArgs = il.a(context, callKey, flag, option);
            Method call = il.d(6193684733612645335L, source);
            try {
                // The return value of the void operation is discarded; reaching the return means
                // the call completed without throwing.
                call.invoke(target, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The lookup takes only the key and provider, with no flag, and the resulting source object
     * then receives provider and the unchanged key.
     */
    @Override
    public void C(com.intellij.ide.C.F provider, long key) {
        try {
            long lookupKey = key ^ 0x474dbfe2fa2aL;
            long callKey = key ^ 0L;
            // Lookup arguments put the key first and the provider second, the reverse of the
            // operation call below.
            Object[] lookupArgs = il.a(lookupKey, provider);
            Method lookup = il.d(3749048270105447037L, key);
            Object source;
            try {
                source = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The operation is invoked on the object the lookup returned, with provider first and
            // the unchanged key second.
            Object[] callArgs = il.a(provider, callKey);
            Method call = il.d(4020948713881555586L, key);
            try {
                call.invoke(source, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Resolves a delegate for target alone, then hands it target, the uY reporter and the key;
     * reporter never reaches the lookup step.
     */
    @Override
    public void C(com.intellij.ide.C.F target, uY reporter, long key) {
        try {
            long lookupKey = key ^ 0xa5c694f78cdL;
            long callKey = key ^ 0L;
            Object[] lookupArgs = il.a(lookupKey, target);
            Method lookup = il.d(-5269204313988659046L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // reporter is added only at this stage, between target and the key.
            Object[] callArgs = il.a(target, reporter, callKey);
            Method call = il.d(-5260809966689154762L, key);
            try {
                call.invoke(delegate, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Resolves a base object for provider and returns the List it computes for argument.
     */
    @Override
    public List C(com.intellij.ide.C.F provider, com.intellij.C.g.q argument, long key) {
        try {
            long lookupKey = key ^ 0x8cf553aa7aaL;
            long callKey = key ^ 0L;
            Object[] lookupArgs = il.a(lookupKey, provider);
            Method lookup = il.d(7604050942131296253L, key);
            Object base;
            try {
                base = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = il.a(provider, argument, callKey);
            Method call = il.d(7670340562816001407L, key);
            try {
                // The cast checks only that the result is a List or null; element types are not
                // verified because the List is raw.
                return (List) call.invoke(base, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Takes its key split across three parameters and rebuilds it before use, so the lookup and
     * il.d see one long while the operation receives the three parts again.
     */
    @Override
    public String K(com.intellij.ide.C.F reporter, int exception, char corrected, boolean flag, int configurationIndex) {
        try {
            // the three arguments together form the call key
            long key = (long) exception << 32 | (long) corrected << 48 >>> 32 | (long) configurationIndex << 48 >>> 48;
            // The lookup key mixes the rebuilt long, not any single parameter, with this method's
            // constant.
            long lookupKey = key ^ 0x6808c64660dcL;
            long callKey = key ^ 0L;
            // Top 32 bits of the key, which give back exception exactly, sign included, because
            // the int cast keeps the low 32 bits of the shifted value.
            int high = (int) (callKey >>> 32);
            // Bits 16 to 31 of the key: shifting left 32 and then unsigned right 48 isolates them,
            // giving back corrected; for exception 1, corrected 2 and configurationIndex 3 the key
            // is 0x0000000100020003 and this yields 2.
            int middle = (int) (callKey << 32 >>> 48);
            // Low 16 bits, which give back configurationIndex only when it lies in 0 to 65535; an
            // input of 65537 packs and unpacks as 1, and -1 comes back as 65535.
            int low = (int) (callKey << 48 >>> 48);
            Object[] lookupArgs = il.a(lookupKey, reporter);
            Method lookup = il.d(-5840776411554967413L, key);
            Object base;
            try {
                base = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The operation receives the parts in its own order, with flag between the char and
            // the low part; middle is cast back to char to match the type of corrected.
            Object[] callArgs = il.a(reporter, high, (char) middle, flag, low);
            Method call = il.d(-5964030155165706442L, key);
            try {
                return (String) call.invoke(base, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Both reflective calls get the same provider and flag; only the key differs, XORed for the
     * lookup and unchanged for the operation.
     */
    @Override
    public String C(com.intellij.ide.C.F provider, boolean flag, long key) {
        try {
            long lookupKey = key ^ 0x1a4f31409de4L;
            long callKey = key ^ 0L;
            Object[] lookupArgs = il.a(provider, flag, lookupKey);
            Method lookup = il.d(5833824354526259811L, key);
            Object target;
            try {
                target = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = il.a(provider, flag, callKey);
            Method call = il.d(5811404022329153043L, key);
            try {
                return (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Like the previous method but with the key before flag in its own signature; the lookup still
     * takes provider, flag and key in that order.
     */
    @Override
    public String u(com.intellij.ide.C.F provider, long key, boolean flag) {
        try {
            long lookupKey = key ^ 0x7e29d649d5aaL;
            long callKey = key ^ 0L;
            Object[] lookupArgs = il.a(provider, flag, lookupKey);
            Method lookup = il.d(1782172221960495661L, key);
            Object target;
            try {
                target = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The operation call follows this method's parameter order, key before flag.
            Object[] callArgs = il.a(provider, callKey, flag);
            Method call = il.d(1781187834927008610L, key);
            try {
                return (String) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Has no lookup step: the target is the current value of a field reached through il.c and read
     * from this object, so whatever it holds at call time is used.
     */
    @Override
    public String q(com.intellij.ide.C.F provider, long key, boolean flag) {
        try {
            long callKey = key ^ 0L;
            // The value is read on every call, not cached, and becomes the receiver of the
            // reflective call below.
            Object base = il.c(5419547096102233839L, key).get(this);
            Object[] array = il.a(provider, callKey, flag);
            Method call = il.d(5419163553890216175L, key);
            try {
                return (String) call.invoke(base, array);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Combines the field-read target of q with the split-key scheme of K: the three numeric
     * parameters are packed into one long and unpacked again for the call.
     */
    @Override
    public String Z(com.intellij.ide.C.F provider, int exception, char offset, int length, boolean flag) {
        try {
            // the three arguments together form the call key
            long key = (long) exception << 32 | (long) offset << 48 >>> 32 | (long) length << 48 >>> 48;
            long callKey = key ^ 0L;
            // The same unpacking as in K; with exception -1, offset 0 and length 5 the key is
            // 0xFFFFFFFF00000005, and high comes back as -1, middle as 0 and low as 5.
            int high = (int) (callKey >>> 32);
            int middle = (int) (callKey << 32 >>> 48);
            int low = (int) (callKey << 48 >>> 48);
            Object base = il.c(-5928382775502339997L, key).get(this);
            // Here low precedes flag, following this method's own parameter order, unlike K where
            // flag comes before the low part.
            Object[] params = il.a(provider, high, (char) middle, low, flag);
            Method call = il.d(-5929154040320915966L, key);
            try {
                return (String) call.invoke(base, params);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Takes only a key: reads the target from a field, then invokes an operation whose sole
     * argument is that key, and casts the result to S.
     */
    @Override
    public com.intellij.ide.C.u.S C(long key) {
        try {
            long callKey = key ^ 0L;
            // The target is read from a field on each call; Method.invoke throws
            // NullPointerException if it is null and the chosen method is not static.
            Object base = il.c(7598169117246833835L, key).get(this);
            Object[] callArgs = il.a(callKey);
            Method call = il.d(7601859834790502577L, key);
            try {
                return (com.intellij.ide.C.u.S) call.invoke(base, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Resolves an implementation for component and asks it for a String; for a componentId of zero
     * or more, a null answer leads to the failure call with reason code 0, while a negative
     * componentId returns null as is.
     */
    @Override
    @NotNull
    public String K(@Nullable com.intellij.ide.C.F component, long componentId) {
        try {
            long lookupKey = componentId ^ 0x55ee28909dc5L;
            long callKey = componentId ^ 0L;
            // This inner try routes any IllegalStateException raised inside, including one from
            // the failure call, through a() before the outer catch sees it.
            try {
                Object[] lookupArgs = il.a(lookupKey, component);
                Method lookup = il.d(6046180537844886930L, componentId);
                Object impl;
                try {
                    impl = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = il.a(component, callKey);
                Method call = il.d(6046296395699114834L, componentId);
                String result;
                try {
                    result = (String) call.invoke(impl, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Both conditions are needed: only non-negative keys have their results validated,
                // and only a null result causes the failure call.
                if (componentId >= 0L && result == null) {
                    // The single int is the reason code; each of these String methods passes its
                    // own code, from 0 to 5.
                    Object[] failArgs = il.a(0);
                    Method fail = il.d(6046249959435380955L, componentId);
                    try {
                        // Invoked with a null receiver, so the chosen method must be static;
                        // Method.invoke throws NullPointerException for an instance method called
                        // this way.
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same as K(F, long) with reason code 1, except that the null check requires a strictly
     * positive componentId, so a key of 0 also lets a null result through.
     */
    @Override
    @NotNull
    public String u(@Nullable com.intellij.ide.C.F component, long componentId) {
        try {
            long lookupKey = componentId ^ 0x30b733b53f5aL;
            long callKey = componentId ^ 0L;
            try {
                Object[] lookupArgs = il.a(lookupKey, component);
                Method lookup = il.d(-1047301922157342963L, componentId);
                Object impl;
                try {
                    impl = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = il.a(component, callKey);
                Method call = il.d(-1047636903118003591L, componentId);
                String result;
                try {
                    result = (String) call.invoke(impl, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (componentId > 0L && result == null) {
                    Object[] failArgs = il.a(1);
                    Method fail = il.d(-1047090123239847356L, componentId);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same shape as K(F, long), with reason code 2 and a non-negative key check, but with the key
     * first in its own signature.
     */
    @Override
    @NotNull
    public String q(@Nullable long componentId, @Nullable com.intellij.ide.C.F component) {
        try {
            long lookupKey = componentId ^ 0x1e6870f31b3L;
            long callKey = componentId ^ 0L;
            try {
                Object[] lookupArgs = il.a(lookupKey, component);
                Method lookup = il.d(-27570104120098332L, componentId);
                Object impl;
                try {
                    impl = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The operation receives the key before component, mirroring this method's
                // parameter order rather than that of K(F, long).
                Object[] callArgs = il.a(callKey, component);
                Method call = il.d(-27171129812398663L, componentId);
                String result;
                try {
                    result = (String) call.invoke(impl, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (componentId >= 0L && result == null) {
                    Object[] failArgs = il.a(2);
                    Method fail = il.d(-27359950711683923L, componentId);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Checks name, resolves a target for provider and returns the String it computes from name;
     * reason code 3 is used for a null name and 4 for a null result.
     */
    @Override
    @NotNull
    public String C(@Nullable com.intellij.ide.C.F provider, @NotNull String name, long id) {
        try {
            long lookupKey = id ^ 0x62951c017b5dL;
            long callKey = id ^ 0L;
            // This value decides the whole path: if CZ.C() returns non-null, the labeled block is
            // left at once and name itself becomes the result, with no lookup and no call.
            int[] guard = CZ.C();
            String result;
            resolved:
            {
                try {
                    result = name;
                    // Breaking out keeps result equal to name, so the later null check applies to
                    // name; with id above 0, a null name then fails with code 4 rather than 3.
                    if (guard != null) {
                        break resolved;
                    }
                    // A null name invokes the failure method with code 3 before any lookup; if
                    // that method returns normally, execution continues with name still null.
                    if (result == null) {
                        Object[] failArgs = il.a(3);
                        Method fail = il.d(-5372601706644484541L, id);
                        try {
                            fail.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                Object[] lookupArgs = il.a(lookupKey, provider);
                Method lookup = il.d(-5372673059359683830L, id);
                Object target;
                try {
                    target = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // name is passed through as given, and the operation's answer replaces the copy of
                // name held in result.
                Object[] callArgs = il.a(provider, name, callKey);
                Method call = il.d(-5372299757237523479L, id);
                try {
                    result = (String) call.invoke(target, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // Uses the same failure constant as the name check but code 4, and only for
                // strictly positive ids.
                if (id > 0L && result == null) {
                    Object[] failArgs = il.a(4);
                    Method fail = il.d(-5372601706644484541L, id);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads its target from a field, passes options and the unchanged location to one reflective
     * call and checks the String result.
     */
    @Override
    @NotNull
    public String C(String options, long location) {
        try {
            long callKey = location ^ 0L;
            try {
                Object base = il.c(-879009671810195948L, location).get(this);
                Object[] array = il.a(options, callKey);
                Method call = il.d(-882454864360601989L, location);
                String result;
                try {
                    result = (String) call.invoke(base, array);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Non-negative locations have a null result reported with reason code 5; a
                // negative location returns null unchanged.
                if (location >= 0L && result == null) {
                    Object[] failArgs = il.a(5);
                    Method fail = il.d(-878609202640320259L, location);
                    try {
                        fail.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private com.intellij.ide.C.I C(long key, com.intellij.ide.C.F target) {
        try {
            long lookupKey = key ^ 0x23f6c032033fL;
            // When key is positive and CZ.C() returns non-null, the first lookup result is
            // returned without any comparison or retry.
            int[] guard = CZ.C();
            Object[] lookupArgs = il.a(target, false, lookupKey);
            Method lookup = il.d(-3589701030201396040L, key);
            com.intellij.ide.C.I found;
            try {
                // The lookup runs on this object with target, false and the mixed key; its result
                // is cast to I, so any other type fails with ClassCastException.
                found = (com.intellij.ide.C.I) lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object fallback = guard;
                if (key > 0L) {
                    if (fallback != null) {
                        return found;
                    }
                    // The comparison object is read fresh from this object on every call.
                    fallback = il.c(-3589824744696847369L, key).get(this);
                }
                if (found != (com.intellij.ide.C.u.L) fallback) {
                    return found;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // only the fallback was found, so retry with the exact lookup
            Object[] exactArgs = il.a(target, true, lookupKey);
            Method exactLookup = il.d(-3589701030201396040L, key);
            try {
                // The second result is returned as is, even if it is again the fallback.
                return (com.intellij.ide.C.I) exactLookup.invoke(this, exactArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private com.intellij.ide.C.I C_4(com.intellij.ide.C.F component, boolean exact, long componentId) {
        try {
            // Derives the int, char and int parts passed to each entry's usage query, using the
            // same 32, 16 and 16-bit split as K; the other keys go to the context, provider and
            // descriptor calls.
            long usageKey = componentId ^ 0x6c618b095454L;
            int usageHigh = (int) (usageKey >>> 32);
            int usageMiddle = (int) (usageKey << 32 >>> 48);
            int usageLow = (int) (usageKey << 48 >>> 48);
            long contextKey = componentId ^ 0x7f00f0546155L;
            long providerKey = componentId ^ 0x5013ebae6053L;
            long descriptorKey = componentId ^ 0x769179b04490L;
            int[] guard = CZ.C();
            try {
                // A null component skips the registry entirely, which also keeps the equals calls
                // below from running on null.
                if (component == null) {
                    return (com.intellij.ide.C.u.L) il.c(-3670078979951435576L, componentId).get(this);
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // Two hops: a field of this object gives an owner, and a field of that owner gives the
            // registry; neither value is cached.
            Object owner = il.c(-3669959592643654048L, componentId).get(this);
            Object registry = il.c(-3669149169024735187L, componentId).get(owner);
            // The argument array for the next call comes from il.d() without parameters; the same
            // form is used before each iterator step below.
            Object[] entriesArgs = il.d();
            Method entriesMethod = il.d(-3668981613487479664L, componentId);
            Object entries;
            try {
                entries = entriesMethod.invoke(registry, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = il.d();
            Method iteratorMethod = il.d(-3547080106711634642L, componentId);
            Iterator descriptor;
            try {
                // The result is cast to Iterator, but its elements are still fetched through
                // reflective calls rather than through the interface.
                descriptor = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each pass of this loop takes one entry; continue nextEntry moves to the next one,
            // and running out of entries switches to the fallback.
            nextEntry:
            while (true) {
                Object[] hasNextArgs = il.d();
                Method hasNext = il.d(-3589679590049835501L, componentId);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(descriptor, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // context holds the current entry; it stays null when the iterator has no more
                // elements until the fallback is loaded.
                Object context = null;
                boolean useDefault;
                if (more) {
                    Object[] nextArgs = il.d();
                    Method next = il.d(-3589589897943826639L, componentId);
                    try {
                        context = next.invoke(descriptor, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    useDefault = false;
                } else {
                    useDefault = true;
                }
                while (true) {
                    if (useDefault) {
                        // With the scan exhausted, the L value read from this object is returned
                        // when the key is zero or more.
                        context = (com.intellij.ide.C.u.L) il.c(-3670078979951435576L, componentId).get(this);
                        if (componentId >= 0L) {
                            return (com.intellij.ide.C.I) context;
                        }
                        useDefault = false;
                    }
                    // Every element yielded by the iterator is cast to CZ, so a registry holding
                    // another type fails here with ClassCastException.
                    CZ entry = (CZ) context;
                    boolean matched = exact;
                    // Matching runs only for a strictly positive key with CZ.C() returning null;
                    // otherwise matched keeps the value of exact, so in exact mode the first
                    // entry's provider is returned without comparing contexts.
                    if (componentId > 0L && guard == null) {
                        // In exact mode the entry's usages are scanned instead of its descriptor,
                        // and an entry with no matching usage is skipped without reaching the
                        // descriptor check.
                        if (matched) {
                            // an exact lookup compares against every usage of the entry
                            Object[] usagesArgs = il.a(usageHigh, (char) usageMiddle, usageLow);
                            Method usagesMethod = il.d(-3537342453425896502L, componentId);
                            Iterable usages;
                            try {
                                // The usage query receives the three parts of usageKey and must
                                // return an Iterable, whose iterator is then stepped reflectively
                                // with the same method constants as the outer scan.
                                usages = (Iterable) usagesMethod.invoke(entry, usagesArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Iterator usageIterator = usages.iterator();
                            while (true) {
                                Object[] usageHasNextArgs = il.d();
                                Method usageHasNext = il.d(-3589679590049835501L, componentId);
                                boolean moreUsages;
                                try {
                                    moreUsages = (Boolean) usageHasNext.invoke(usageIterator, usageHasNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // Running out of usages abandons this entry and resumes the outer
                                // scan at the next one.
                                if (!moreUsages) {
                                    continue nextEntry;
                                }
                                Object[] usageNextArgs = il.d();
                                Method usageNext = il.d(-3589589897943826639L, componentId);
                                Object usageObject;
                                try {
                                    usageObject = usageNext.invoke(usageIterator, usageNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                com.intellij.ide.C.U usage = (com.intellij.ide.C.U) usageObject;
                                // The same method constant reads the context of a usage here and
                                // of a descriptor further down.
                                Object[] usageContextArgs = il.a(contextKey);
                                Method usageContextMethod = il.d(-3538535721170255904L, componentId);
                                com.intellij.ide.C.F usageContext;
                                try {
                                    usageContext = (com.intellij.ide.C.F) usageContextMethod.invoke(usage, usageContextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // component.equals decides the match, so component's own equality
                                // rules apply; a null usage context never matches under the equals
                                // contract.
                                if (component.equals(usageContext)) {
                                    Object[] providerArgs = il.a(providerKey);
                                    Method providerMethod = il.d(-3539902084487587660L, componentId);
                                    try {
                                        return (com.intellij.ide.C.I) providerMethod.invoke(entry, providerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                        }
                        // Non-exact mode compares component with the context of the entry's
                        // descriptor, read through the descriptor object in two reflective steps.
                        Object[] descriptorArgs = il.a(descriptorKey);
                        Method descriptorMethod = il.d(-3536471096630442519L, componentId);
                        Object entryDescriptor;
                        try {
                            entryDescriptor = descriptorMethod.invoke(entry, descriptorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] entryContextArgs = il.a(contextKey);
                        Method entryContextMethod = il.d(-3538535721170255904L, componentId);
                        com.intellij.ide.C.F entryContext;
                        try {
                            entryContext = (com.intellij.ide.C.F) entryContextMethod.invoke(entryDescriptor, entryContextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Storing the equals result means a non-matching entry falls through to
                        // the check after the provider return and then on to the next entry.
                        matched = component.equals(entryContext);
                    }
                    // In either mode, a match returns the provider of the current entry, read with
                    // the provider key.
                    if (matched) {
                        Object[] providerArgs = il.a(providerKey);
                        Method providerMethod = il.d(-3539902084487587660L, componentId);
                        try {
                            return (com.intellij.ide.C.I) providerMethod.invoke(entry, providerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // With CZ.C() returning null, a failed entry always moves on to the next one;
                    // otherwise the inner loop goes round again with useDefault set.
                    if (guard == null) {
                        continue nextEntry;
                    }
                    useDefault = true;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds the failure message for the given reason and throws it
    private static void C(int reason) {
        // This fixed key, cast to int, is fed into every string-table read in this method, so only
        // the two int arguments of each a() call pick the entry.
        long key = 60600150316470L;
        int[] guard = CZ.C();
        // Reason 3 selects a different format from all other codes; String.format later fills it
        // with the args built below.
        String format = reason != 3 ? a(-1838256750 - -13331, -1838256750 - -16422, (int) key) : a(-1838256750 - -13330, -1838256750 - -6458, (int) key);
        int size;
        if (guard != null) {
            size = reason;
        } else {
            // When CZ.C() returns null, reason 3 gets three format arguments and every other code
            // gets two.
            size = reason == 3 ? 3 : 2;
        }
        Object[] args = new Object[size];
        if (guard == null) {
            // The first argument also depends only on whether the reason is 3.
            args[0] = reason == 3 ? a(-1838256750 - -13332, 1838256750 - 8121, (int) key) : a(-1838256750 - -13333, 1838256750 - 8423, (int) key);
        }
        // With CZ.C() returning null, each case breaks after setting its own second argument, so
        // codes 1 to 5 each choose one entry and any other code, 0 included, takes the default
        // entry.
        switch (reason) {
            default:
                args[1] = a(-1838256750 - -13327, -1838256750 - -9090, (int) key);
                if (guard == null) {
                    break;
                }
            case 1:
                args[1] = a(-1838256750 - -13326, 1838256750 - 25629, (int) key);
                if (guard == null) {
                    break;
                }
            case 2:
                args[1] = a(-1838256750 - -13329, -1838256750 - -17003, (int) key);
                if (guard == null) {
                    break;
                }
            case 3:
                args[1] = a(-1838256750 - -13328, -1838256750 - -10860, (int) key);
                if (guard == null) {
                    break;
                }
            case 4:
                args[1] = a(-1838256750 - -13339, -1838256750 - -18120, (int) key);
                if (guard == null) {
                    break;
                }
            case 5:
                args[1] = a(-1838256750 - -13338, 1838256750 - (char) -28662, (int) key);
        }
        // The third argument is filled only for reason 3 here, matching the three-slot array made
        // for it.
        if (reason == 3 || guard != null) {
            args[2] = a(-1838256750 - -13341, 1838256750 - 5389, (int) key);
        }
        // String.format throws if the format needs more arguments than supplied, so the format,
        // array size and filled slots must stay in step.
        String message = String.format(format, args);
        // Reason 3 raises IllegalArgumentException and every other code IllegalStateException;
        // catch clauses written for IllegalStateException do not match the former.
        throw reason == 3 ? new IllegalArgumentException(message) : new IllegalStateException(message);
    }

    /**
     * Returns its argument unchanged; callers write throw a(e), so the same exception object, with
     * its stack trace, propagates.
     */
    private static IllegalStateException a(IllegalStateException exception) {
        return exception;
    }

    /**
     * Because T is inferred as RuntimeException at each call site and the cast to T is erased at
     * run time, any Throwable, checked ones included, is thrown as is without being declared or
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The declared RuntimeException return value is never produced; it lets callers write
        // throw rethrow$(...) so the compiler treats the path as ending there.
        throw (T) thrown;
    }

    /**
     * Source entries filled once by the static block and indexed by the slot that a() computes.
     */
    private static final String[] a;

    /**
     * Cache of transformed entries, the same size as the source table; a null slot means the entry
     * has not been transformed yet.
     */
    private static final String[] b;

    // Unpacks the encrypted string table
    static {
        // Room for eleven entries; each stored chunk takes the next index through count++.
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is the character '*', 42 as a number; after each chunk, the
        // character at the following position gives the next chunk's length.
        char chunkLength = '*';
        int position = -1;
        readChunks:
        while (true) {
            int key = 119;
            position++;
            // Each chunk is copied out with substring and then transformed in place in a char
            // array.
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                // Each character is XORed exactly once: the loop alternates between an end check
                // and one transform step, and checkEnd only decides which of the two runs first.
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            // pass is -1 for the first sequence of chunks and 0 for the second;
                            // the first sequence ends by resetting the source state, the second by
                            // publishing the tables.
                            switch (pass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    // Both static tables are assigned only here, after every chunk
                                    // of the second sequence has been stored.
                                    a = decoded;
                                    b = new String[11];
                                    break readChunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue readChunks;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    // The second sequence starts with a chunk length of 20 and,
                                    // below, key 79, instead of 42 and 119.
                                    chunkLength = '\u0014';
                                    position = -1;
                                    break;
                            }
                            key = 79;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int slot = index;
                    while (true) {
                        int mask;
                        // The mask cycles through seven values by character position and is
                        // combined with the current key before use; for key 119 at position 0 the
                        // combined value is 119 ^ 37 = 82.
                        switch (index % 7) {
                            case 0:
                                mask = 37;
                                break;
                            case 1:
                                mask = 75;
                                break;
                            case 2:
                                mask = 72;
                                break;
                            case 3:
                                mask = 7;
                                break;
                            case 4:
                                mask = 48;
                                break;
                            case 5:
                                mask = 98;
                                break;
                            default:
                                mask = 70;
                                break;
                        }
                        // XOR is its own inverse, so running the same key and mask sequence over
                        // the result would restore the characters it started from.
                        chars[slot] = (char) (chars[slot] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        slot = key;
                    }
                }
            }
        }
    }

    // Decodes one entry of the string table on first use and caches it
    private static String a(int id, int seed, int key) {
        // The slot comes from XORing id with the key and a fixed constant and keeping the low 16
        // bits; it must fall within the eleven-entry tables or the array access throws.
        int slot = (id ^ key ^ 0x7413) & 0xffff;
        // Each entry is transformed on first use only; later calls with the same slot return the
        // cached String.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the entry's first stored character picks a shift value from a fixed
            // 256-way table.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 2;
                    break;
                case 1:
                    shift = 101;
                    break;
                case 2:
                    shift = 10;
                    break;
                case 3:
                    shift = 93;
                    break;
                case 4:
                    shift = 116;
                    break;
                case 5:
                    shift = 61;
                    break;
                case 6:
                    shift = 225;
                    break;
                case 7:
                    shift = 89;
                    break;
                case 8:
                    shift = 144;
                    break;
                case 9:
                    shift = 199;
                    break;
                case 10:
                    shift = 12;
                    break;
                case 11:
                    shift = 47;
                    break;
                case 12:
                    shift = 38;
                    break;
                case 13:
                    shift = 160;
                    break;
                case 14:
                    shift = 181;
                    break;
                case 15:
                    shift = 68;
                    break;
                case 16:
                    shift = 54;
                    break;
                case 17:
                    shift = 165;
                    break;
                case 18:
                    shift = 175;
                    break;
                case 19:
                    shift = 15;
                    break;
                case 20:
                    shift = 80;
                    break;
                case 21:
                    shift = 164;
                    break;
                case 22:
                    shift = 158;
                    break;
                case 23:
                    shift = 157;
                    break;
                case 24:
                    shift = 28;
                    break;
                case 25:
                    shift = 37;
                    break;
                case 26:
                    shift = 170;
                    break;
                case 27:
                    shift = 242;
                    break;
                case 28:
                    shift = 219;
                    break;
                case 29:
                    shift = 254;
                    break;
                case 30:
                    shift = 176;
                    break;
                case 31:
                    shift = 185;
                    break;
                case 32:
                    shift = 243;
                    break;
                case 33:
                    shift = 178;
                    break;
                case 34:
                    shift = 65;
                    break;
                case 35:
                    shift = 83;
                    break;
                case 36:
                    shift = 196;
                    break;
                case 37:
                    shift = 75;
                    break;
                case 38:
                    shift = 193;
                    break;
                case 39:
                    shift = 122;
                    break;
                case 40:
                    shift = 182;
                    break;
                case 41:
                    shift = 205;
                    break;
                case 42:
                    shift = 87;
                    break;
                case 43:
                    shift = 188;
                    break;
                case 44:
                    shift = 191;
                    break;
                case 45:
                    shift = 250;
                    break;
                case 46:
                    shift = 204;
                    break;
                case 47:
                    shift = 24;
                    break;
                case 48:
                    shift = 102;
                    break;
                case 49:
                    shift = 125;
                    break;
                case 50:
                    shift = 109;
                    break;
                case 51:
                    shift = 44;
                    break;
                case 52:
                    shift = 130;
                    break;
                case 53:
                    shift = 140;
                    break;
                case 54:
                    shift = 105;
                    break;
                case 55:
                    shift = 227;
                    break;
                case 56:
                    shift = 218;
                    break;
                case 57:
                    shift = 142;
                    break;
                case 58:
                    shift = 113;
                    break;
                case 59:
                    shift = 198;
                    break;
                case 60:
                    shift = 123;
                    break;
                case 61:
                    shift = 149;
                    break;
                case 62:
                    shift = 234;
                    break;
                case 63:
                    shift = 139;
                    break;
                case 64:
                    shift = 41;
                    break;
                case 65:
                    shift = 229;
                    break;
                case 66:
                    shift = 156;
                    break;
                case 67:
                    shift = 162;
                    break;
                case 68:
                    shift = 169;
                    break;
                case 69:
                    shift = 183;
                    break;
                case 70:
                    shift = 35;
                    break;
                case 71:
                    shift = 197;
                    break;
                case 72:
                    shift = 21;
                    break;
                case 73:
                    shift = 174;
                    break;
                case 74:
                    shift = 117;
                    break;
                case 75:
                    shift = 40;
                    break;
                case 76:
                    shift = 52;
                    break;
                case 77:
                    shift = 163;
                    break;
                case 78:
                    shift = 56;
                    break;
                case 79:
                    shift = 131;
                    break;
                case 80:
                    shift = 20;
                    break;
                case 81:
                    shift = 231;
                    break;
                case 82:
                    shift = 246;
                    break;
                case 83:
                    shift = 133;
                    break;
                case 84:
                    shift = 104;
                    break;
                case 85:
                    shift = 208;
                    break;
                case 86:
                    shift = 195;
                    break;
                case 87:
                    shift = 19;
                    break;
                case 88:
                    shift = 58;
                    break;
                case 89:
                    shift = 232;
                    break;
                case 90:
                    shift = 95;
                    break;
                case 91:
                    shift = 173;
                    break;
                case 92:
                    shift = 190;
                    break;
                case 93:
                    shift = 143;
                    break;
                case 94:
                    shift = 79;
                    break;
                case 95:
                    shift = 26;
                    break;
                case 96:
                    shift = 146;
                    break;
                case 97:
                    shift = 0;
                    break;
                case 98:
                    shift = 248;
                    break;
                case 99:
                    shift = 210;
                    break;
                case 100:
                    shift = 64;
                    break;
                case 101:
                    shift = 172;
                    break;
                case 102:
                    shift = 238;
                    break;
                case 103:
                    shift = 127;
                    break;
                case 104:
                    shift = 9;
                    break;
                case 105:
                    shift = 255;
                    break;
                case 106:
                    shift = 239;
                    break;
                case 107:
                    shift = 107;
                    break;
                case 108:
                    shift = 153;
                    break;
                case 109:
                    shift = 209;
                    break;
                case 110:
                    shift = 203;
                    break;
                case 111:
                    shift = 18;
                    break;
                case 112:
                    shift = 92;
                    break;
                case 113:
                    shift = 249;
                    break;
                case 114:
                    shift = 45;
                    break;
                case 115:
                    shift = 252;
                    break;
                case 116:
                    shift = 167;
                    break;
                case 117:
                    shift = 69;
                    break;
                case 118:
                    shift = 22;
                    break;
                case 119:
                    shift = 11;
                    break;
                case 120:
                    shift = 214;
                    break;
                case 121:
                    shift = 48;
                    break;
                case 122:
                    shift = 121;
                    break;
                case 123:
                    shift = 119;
                    break;
                case 124:
                    shift = 100;
                    break;
                case 125:
                    shift = 43;
                    break;
                case 126:
                    shift = 129;
                    break;
                case 127:
                    shift = 99;
                    break;
                case 128:
                    shift = 110;
                    break;
                case 129:
                    shift = 14;
                    break;
                case 130:
                    shift = 55;
                    break;
                case 131:
                    shift = 241;
                    break;
                case 132:
                    shift = 111;
                    break;
                case 133:
                    shift = 230;
                    break;
                case 134:
                    shift = 224;
                    break;
                case 135:
                    shift = 7;
                    break;
                case 136:
                    shift = 17;
                    break;
                case 137:
                    shift = 103;
                    break;
                case 138:
                    shift = 98;
                    break;
                case 139:
                    shift = 213;
                    break;
                case 140:
                    shift = 168;
                    break;
                case 141:
                    shift = 180;
                    break;
                case 142:
                    shift = 189;
                    break;
                case 143:
                    shift = 86;
                    break;
                case 144:
                    shift = 134;
                    break;
                case 145:
                    shift = 141;
                    break;
                case 146:
                    shift = 85;
                    break;
                case 147:
                    shift = 3;
                    break;
                case 148:
                    shift = 147;
                    break;
                case 149:
                    shift = 212;
                    break;
                case 150:
                    shift = 42;
                    break;
                case 151:
                    shift = 126;
                    break;
                case 152:
                    shift = 114;
                    break;
                case 153:
                    shift = 50;
                    break;
                case 154:
                    shift = 161;
                    break;
                case 155:
                    shift = 217;
                    break;
                case 156:
                    shift = 132;
                    break;
                case 157:
                    shift = 124;
                    break;
                case 158:
                    shift = 70;
                    break;
                case 159:
                    shift = 179;
                    break;
                case 160:
                    shift = 244;
                    break;
                case 161:
                    shift = 220;
                    break;
                case 162:
                    shift = 233;
                    break;
                case 163:
                    shift = 120;
                    break;
                case 164:
                    shift = 53;
                    break;
                case 165:
                    shift = 90;
                    break;
                case 166:
                    shift = 150;
                    break;
                case 167:
                    shift = 29;
                    break;
                case 168:
                    shift = 206;
                    break;
                case 169:
                    shift = 27;
                    break;
                case 170:
                    shift = 8;
                    break;
                case 171:
                    shift = 6;
                    break;
                case 172:
                    shift = 106;
                    break;
                case 173:
                    shift = 108;
                    break;
                case 174:
                    shift = 226;
                    break;
                case 175:
                    shift = 32;
                    break;
                case 176:
                    shift = 148;
                    break;
                case 177:
                    shift = 76;
                    break;
                case 178:
                    shift = 34;
                    break;
                case 179:
                    shift = 192;
                    break;
                case 180:
                    shift = 96;
                    break;
                case 181:
                    shift = 91;
                    break;
                case 182:
                    shift = 166;
                    break;
                case 183:
                    shift = 82;
                    break;
                case 184:
                    shift = 184;
                    break;
                case 185:
                    shift = 245;
                    break;
                case 186:
                    shift = 25;
                    break;
                case 187:
                    shift = 177;
                    break;
                case 188:
                    shift = 207;
                    break;
                case 189:
                    shift = 202;
                    break;
                case 190:
                    shift = 200;
                    break;
                case 191:
                    shift = 154;
                    break;
                case 192:
                    shift = 30;
                    break;
                case 193:
                    shift = 60;
                    break;
                case 194:
                    shift = 251;
                    break;
                case 195:
                    shift = 155;
                    break;
                case 196:
                    shift = 171;
                    break;
                case 197:
                    shift = 5;
                    break;
                case 198:
                    shift = 73;
                    break;
                case 199:
                    shift = 57;
                    break;
                case 200:
                    shift = 136;
                    break;
                case 201:
                    shift = 128;
                    break;
                case 202:
                    shift = 97;
                    break;
                case 203:
                    shift = 51;
                    break;
                case 204:
                    shift = 23;
                    break;
                case 205:
                    shift = 247;
                    break;
                case 206:
                    shift = 72;
                    break;
                case 207:
                    shift = 74;
                    break;
                case 208:
                    shift = 221;
                    break;
                case 209:
                    shift = 33;
                    break;
                case 210:
                    shift = 187;
                    break;
                case 211:
                    shift = 135;
                    break;
                case 212:
                    shift = 152;
                    break;
                case 213:
                    shift = 13;
                    break;
                case 214:
                    shift = 151;
                    break;
                case 215:
                    shift = 145;
                    break;
                case 216:
                    shift = 16;
                    break;
                case 217:
                    shift = 1;
                    break;
                case 218:
                    shift = 159;
                    break;
                case 219:
                    shift = 46;
                    break;
                case 220:
                    shift = 222;
                    break;
                case 221:
                    shift = 84;
                    break;
                case 222:
                    shift = 4;
                    break;
                case 223:
                    shift = 77;
                    break;
                case 224:
                    shift = 137;
                    break;
                case 225:
                    shift = 39;
                    break;
                case 226:
                    shift = 240;
                    break;
                case 227:
                    shift = 194;
                    break;
                case 228:
                    shift = 186;
                    break;
                case 229:
                    shift = 78;
                    break;
                case 230:
                    shift = 36;
                    break;
                case 231:
                    shift = 31;
                    break;
                case 232:
                    shift = 59;
                    break;
                case 233:
                    shift = 235;
                    break;
                case 234:
                    shift = 115;
                    break;
                case 235:
                    shift = 63;
                    break;
                case 236:
                    shift = 201;
                    break;
                case 237:
                    shift = 211;
                    break;
                case 238:
                    shift = 215;
                    break;
                case 239:
                    shift = 81;
                    break;
                case 240:
                    shift = 237;
                    break;
                case 241:
                    shift = 118;
                    break;
                case 242:
                    shift = 67;
                    break;
                case 243:
                    shift = 253;
                    break;
                case 244:
                    shift = 62;
                    break;
                case 245:
                    shift = 112;
                    break;
                case 246:
                    shift = 71;
                    break;
                case 247:
                    shift = 88;
                    break;
                case 248:
                    shift = 49;
                    break;
                case 249:
                    shift = 216;
                    break;
                case 250:
                    shift = 228;
                    break;
                case 251:
                    shift = 236;
                    break;
                case 252:
                    shift = 66;
                    break;
                case 253:
                    shift = 223;
                    break;
                case 254:
                    shift = 138;
                    break;
                default:
                    shift = 94;
                    break;
            }
            // seed and key are combined once; the low byte of the result seeds the even positions
            // and the next byte the odd ones.
            int mixed = seed ^ key;
            // The shift is subtracted modulo 256 by hand: with a low byte of 5 and a shift of 10
            // the result is -5, corrected to 251.
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            // The second byte is taken by masking to 16 bits before shifting right by 8, and gets
            // the same shift and wrap-around as the low byte.
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Characters at even and odd positions use two separate running keys, each updated
            // from the character just produced.
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ even);
                    // The update rotates the 8-bit key right by 3 and XORs in the new character: a
                    // key of 1 rotates to 32, and with a new character of 3 it becomes 35, masked
                    // to 8 bits.
                    even = ((even >>> 3 | even << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interning makes equal results share one String instance across the program.
            b[slot] = new String(chars).intern();
        }
        // Returns the cached value, so repeated calls with the same slot cost one array read.
        return b[slot];
    }
}
