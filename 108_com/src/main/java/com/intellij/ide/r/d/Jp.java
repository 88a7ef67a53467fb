/*
 * Drives one refresh round for an object reached through reflective handles. r(Application) reads
 * a prior state from a shared Ref and may request a new value, which it stores in a second Ref. It
 * builds an error message from the request's failure text or from the prior state's type, then
 * ends in one of two ways: it applies and accepts the ticket and posts an IntelliJ notification,
 * or it hands the message and the Application to a holder object. r(long) repeats only the last
 * step, which copies two values from the stored ticket to an owner. Most call targets and field
 * reads go through h3 with a numeric key and a seed, and the three strings passed through a(int,
 * int, int) come from the table that the static initializer fills.
 */
package com.intellij.ide.r.d;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Keeps the constructor's five values and implements both r methods of com.intellij.ide.r.J.O. The
 * static arrays a and b are shared by every instance, so a string decoded for one instance is
 * reused by all of them.
 */
class Jp implements com.intellij.ide.r.J.O {
    /**
     * The constructor stores the caller's own Ref object here and in val$newLicenseRef, not a
     * copy. Anything one side sets through it is therefore seen by the other, and that is how a
     * value produced by this object can reach its creator.
     */
    final Ref val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref val$newLicenseRef;
    /**
     * The object passed to the constructor as licenseManager. It is assigned once and never
     * reassigned in this class.
     */
    final r1 this$0;
    /**
     * Cache of decoded strings, indexed the same way as a. a(int, int, int) fills a slot on its
     * first request and returns the stored instance afterwards. The array has three slots, so
     * every index that method computes must fall in 0..2.
     */
    private static final String[] b;
    /**
     * Encoded table that is assigned once, when the static initializer finishes. a(int, int, int)
     * decodes a char copy made by toCharArray, so the strings held here are left as they are.
     */
    private static final String[] a;

    /**
     * Assigns each parameter to its field with no checks. Null Refs, a null URL or a null
     * licenseManager are stored exactly as given.
     */
    Jp(r1 licenseManager, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
        this.this$0 = licenseManager;
        this.val$errorRef = errorRef;
        this.val$allowOldTicketReuse = allowOldTicketReuse;
        this.val$serverUrl = serverUrl;
        this.val$newLicenseRef = newLicenseRef;
    }

    /**
     * Runs its steps in a fixed order: an initial reflective call on a component, a single read of
     * the prior state, an optional request, message building, and then one of the endings (apply
     * and accept with a notification, a verification check followed by the holder call, or the
     * fallback store). M.J() yields a guard that is tested on many branches; the behaviour
     * described in these comments is the path taken when that guard is non-null.
     */
    @Override
    public void r(Application application) {
        // The outer catch wraps nothing. It passes every Throwable to rethrow$, which lets checked
        // exceptions leave a method whose signature declares none.
        try {
            // Keys passed to the reflective calls are derived from this seed.
            long seed = 78529981442329L;
            // Each key is the constant seed XOR its own constant, so every key is fixed for this
            // method. The keys are only handed on as arguments to reflective targets and are never
            // interpreted here.
            long ticketRequestKey = seed ^ 0x60fb4eff462bL;
            long errorTextKey = seed ^ 0x78ff9422d869L;
            long messageKey = seed ^ 0x64d91ae152cfL;
            long detailsKey = seed ^ 0x751fd4e07ee0L;
            long detailsTextKey = seed ^ 0xc6f3dcd2fc6L;
            long checkKey = seed ^ 0x11fd0aa8ebd5L;
            // checkKey is split into three pieces that together carry all 64 bits: the top 16 bits
            // sent as a char, bits 47 to 16 as an int, and the low 16 bits as a short. For a key
            // of 0x0001_2345_6789_ABCD the pieces would be 0x0001, 0x23456789 and 0xABCD.
            int checkKeyHigh = (int) (checkKey >>> 48);
            int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            long applyKey = seed ^ 0x69cecb8bce0cL;
            long resetKey = seed ^ 0x4d1734306873L;
            // resetKey, and expireKey below, are split in the same three-part way for their own
            // argument lists, which are packed with the same char, int and short types.
            int resetKeyHigh = (int) (resetKey >>> 48);
            int resetKeyMiddle = (int) (resetKey << 16 >>> 32);
            int resetKeyLow = (int) (resetKey << 48 >>> 48);
            long acceptKey = seed ^ 0x29d62dc78e0aL;
            long notifyKey = seed ^ 0xe7b6b5846beL;
            long expireKey = seed ^ 0x22ff69baeeeL;
            int expireKeyHigh = (int) (expireKey >>> 48);
            int expireKeyMiddle = (int) (expireKey << 16 >>> 32);
            int expireKeyLow = (int) (expireKey << 48 >>> 48);
            long verifyKey = seed ^ 0x207cf36efe82L;
            long sourceKey = seed ^ 0x40d626948850L;
            long showKey = seed ^ 0x7a164e79c979L;
            long firstValueKey = seed ^ 0x2c528f49becaL;
            long secondValueKey = seed ^ 0x4531dc957397L;
            long storeKey = seed ^ 0x739c87728931L;
            // guard is only ever compared with null. It is copied into a second local before the
            // first branch, and that copy is what each later test reads.
            String[] guardArray = M.J();
            // outer and component are read through h3 handles, and the method fetched next is
            // invoked on component with a single false argument before any state is read. The key
            // used for outer is reused later to reach the r1 that receives the request, the check,
            // the apply, the accept and the store calls.
            Object outer = h3.c(-1519443967090777023L, seed).get(this);
            Object component = h3.c(-1509099335817191863L, seed).get(outer);
            Object[] args = h3.a(false);
            Method method = h3.d(-1691262657832855559L, seed);
            try {
                // Method.invoke wraps anything the target throws in an InvocationTargetException.
                // Unwrapping it here, as after every reflective call in this class, lets the catch
                // clauses for U and c see the real exception. Without the unwrap a failed request
                // would skip the handler that extracts its failure text.
                method.invoke(component, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String[] guard = guardArray;
            // The state is taken out of its Ref once, before any request is made. Every later type
            // test therefore sees the state from before this round, even after the other Ref has
            // been overwritten.
            Jf priorLicenseState = (Jf) ((Ref) h3.c(-1519504601813384311L, seed).get(this)).get();
            // Stays null unless a request fails while the prior state is a Jo. The state-based
            // messages further down are built only while it is still null.
            String errorMessage = null;
            // The request runs only when a boolean read from this is true and the prior state is a
            // Jo or a JG. Any other combination leaves through break request with errorMessage
            // still null. For example, a false flag skips the request even when the state is a Jo.
            request: {
                boolean condition;
                reuseCheck: {
                    U failure;
                    try {
                        if (false) {
                            throw (U) null;
                        }
                        // First gate: a false flag jumps straight past the request and skips both
                        // type tests.
                        condition = h3.c(-1519845118461086436L, seed).getBoolean(this);
                        if (guard == null) {
                            break reuseCheck;
                        }
                        try {
                            if (false) {
                                throw (U) null;
                            }
                            if (condition) {
                                condition = priorLicenseState instanceof Jo;
                                break reuseCheck;
                            }
                            break request;
                        } catch (U caught) {
                            failure = caught;
                        }
                    } catch (U caught) {
                        // a(Exception) hands back the exception it was given, so this throw is
                        // caught by the catch (U) right after it. These nested pairs only carry
                        // the original U outward until a final throw passes it to the outer catch.
                        try {
                            throw a(caught);
                        } catch (U rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw a(failure);
                }
                expiredCheck: {
                    expiredTest: {
                        U failure;
                        try {
                            if (false) {
                                throw (U) null;
                            }
                            if (guard == null) {
                                break expiredTest;
                            }
                            try {
                                if (false) {
                                    throw (U) null;
                                }
                                // Reached only when the flag is true. A state that is not a Jo
                                // gets a second chance if it is a JG.
                                if (!condition) {
                                    condition = priorLicenseState instanceof JG;
                                    break expiredTest;
                                }
                                break expiredCheck;
                            } catch (U caught) {
                                failure = caught;
                            }
                        } catch (U caught) {
                            try {
                                throw a(caught);
                            } catch (U rethrown) {
                                failure = rethrown;
                            }
                        }
                        throw a(failure);
                    }
                    // At this point condition is false only when the state is neither a Jo nor a
                    // JG, and then the request is skipped.
                    if (!condition) {
                        break request;
                    }
                }
                // Both locals start at null. A successful call then leaves failureText null, and a
                // failed one leaves requestedTicket null.
                u requestedTicket = null;
                String failureText = null;
                try {
                    // The request is an instance call on the object under the outer key. Its
                    // argument list holds one more value read from this, followed by
                    // ticketRequestKey.
                    Object owner = h3.c(-1519443967090777023L, seed).get(this);
                    Object[] callArgs = h3.a(h3.c(-1519952003475511183L, seed).get(this), ticketRequestKey);
                    Method callee = h3.d(-1511936087381055559L, seed);
                    try {
                        requestedTicket = (u) callee.invoke(owner, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (U caught) {
                    Object[] callArgs = h3.d();
                    Method callee = h3.d(-1519719676683446278L, seed);
                    try {
                        failureText = (String) callee.invoke(caught, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (c failure) {
                    failureText = failure.getMessage();
                }
                Jf stateForMessage;
                describeFailure: {
                    U caught;
                    U rethrown;
                    storeTicket: {
                        try {
                            ((Ref) h3.c(-1519758925260087565L, seed).get(this)).set(requestedTicket);
                            // The Ref was set just above even when the result is null, so a failed
                            // request clears whatever that Ref held before. A non-null result ends
                            // the request step and leaves errorMessage null.
                            if (requestedTicket != null) {
                                break request;
                            }
                            // From here on the request has failed. Its text becomes a message only
                            // when the prior state is a Jo; for a JG, errorMessage stays null and
                            // the state-based messages below are tried instead.
                            stateForMessage = priorLicenseState;
                            if (guard == null) {
                                break describeFailure;
                            }
                        } catch (U thrown) {
                            try {
                                throw a(thrown);
                            } catch (U cause) {
                                caught = cause;
                                break storeTicket;
                            }
                        }
                        try {
                            if (false) {
                                throw (U) null;
                            }
                            try {
                                if (false) {
                                    throw (U) null;
                                }
                                if (!(stateForMessage instanceof Jo)) {
                                    break request;
                                }
                                stateForMessage = priorLicenseState;
                                break describeFailure;
                            } catch (U thrown) {
                                caught = thrown;
                            }
                        } catch (U thrown) {
                            rethrown = thrown;
                            throw a(rethrown);
                        }
                    }
                    try {
                        throw a(caught);
                    } catch (U thrown) {
                        rethrown = thrown;
                    }
                    throw a(rethrown);
                }
                // A static call is given the state, errorTextKey and the failure text, which may
                // be null, and returns the message string. The Jo, Jr and Je branches below use
                // the same target with other third arguments; the JG branch uses a different one.
                Object[] callArgs = h3.a(stateForMessage, errorTextKey, failureText);
                Method callee = h3.d(-1511101174741692969L, seed);
                try {
                    errorMessage = (String) callee.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // result first holds errorMessage so it can be tested. After the block it holds the
            // value read back as the ticket.
            Object result;
            loadTicket: {
                messageReady: {
                    U failure;
                    U caught;
                    describeState: {
                        try {
                            if (false) {
                                throw (U) null;
                            }
                            result = errorMessage;
                            if (guard == null) {
                                break loadTicket;
                            }
                            // A message from a failed request takes priority: it skips every
                            // state-based message and goes straight to reading the ticket.
                            if (result != null) {
                                break messageReady;
                            }
                        } catch (U rethrown) {
                            try {
                                throw a(rethrown);
                            } catch (U thrown) {
                                failure = thrown;
                                break describeState;
                            }
                        }
                        // This chain gives a message to the first type that matches: a Jo with a
                        // null detail, a Jr or a Je with a fixed table string as detail, and a JG
                        // with text from its own getMessage and a further call. It also runs after
                        // a successful request, so a Jo prior state still yields a message even
                        // though a ticket was obtained.
                        boolean condition;
                        firstStateCheck: {
                            U rethrown;
                            firstStateMessage: {
                                try {
                                    if (false) {
                                        throw (U) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (U) null;
                                        }
                                        condition = priorLicenseState instanceof Jo;
                                        if (guard == null) {
                                            break firstStateCheck;
                                        }
                                    } catch (U thrown) {
                                        failure = thrown;
                                        break describeState;
                                    }
                                    if (!condition) {
                                        break firstStateMessage;
                                    }
                                } catch (U thrown) {
                                    caught = thrown;
                                    throw a(caught);
                                }
                                // Passing null as the third argument means the message for a Jo
                                // carries no detail text.
                                Object[] callArgs = h3.a(priorLicenseState, errorTextKey, null);
                                Method callee = h3.d(-1511101174741692969L, seed);
                                try {
                                    errorMessage = (String) callee.invoke(null, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (U) null;
                                    }
                                    if (guard != null) {
                                        break messageReady;
                                    }
                                } catch (U thrown) {
                                    rethrown = thrown;
                                    throw a(rethrown);
                                }
                            }
                            try {
                                if (false) {
                                    throw (U) null;
                                }
                                // Tested only when the state is not a Jo. This line only sets
                                // condition; the message is built in the next block.
                                condition = priorLicenseState instanceof Jr;
                                break firstStateCheck;
                            } catch (U thrown) {
                                rethrown = thrown;
                            }
                            throw a(rethrown);
                        }
                        secondStateCheck: {
                            U rethrown;
                            secondStateMessage: {
                                try {
                                    if (false) {
                                        throw (U) null;
                                    }
                                    if (guard == null) {
                                        break secondStateCheck;
                                    }
                                    if (!condition) {
                                        break secondStateMessage;
                                    }
                                } catch (U thrown) {
                                    throw a(thrown);
                                }
                                // The detail comes from a static call with messageKey, one decoded
                                // table string and an empty argument array. The three such calls
                                // in this method pass consecutive masks and the same third
                                // argument, so each call reads a different slot of the table.
                                Object[] callArgs = h3.a(messageKey, a(799395930 - 16939, 799395930 - 10329, (int) seed), new Object[0]);
                                Method callee = h3.d(-1685469229449087387L, seed);
                                Object detail;
                                try {
                                    detail = callee.invoke(null, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] nextArgs = h3.a(priorLicenseState, errorTextKey, detail);
                                Method nextCallee = h3.d(-1511101174741692969L, seed);
                                try {
                                    errorMessage = (String) nextCallee.invoke(null, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    if (false) {
                                        throw (U) null;
                                    }
                                    if (guard != null) {
                                        break messageReady;
                                    }
                                } catch (U thrown) {
                                    rethrown = thrown;
                                    throw a(rethrown);
                                }
                            }
                            try {
                                if (false) {
                                    throw (U) null;
                                }
                                // Je is tested only after Jo and Jr have failed. If a state were
                                // an instance of more than one of these types, the earlier test
                                // would decide its message.
                                condition = priorLicenseState instanceof Je;
                                break secondStateCheck;
                            } catch (U thrown) {
                                rethrown = thrown;
                            }
                            throw a(rethrown);
                        }
                        thirdStateCheck: {
                            U rethrown;
                            U thrown;
                            thirdStateFailure: {
                                thirdStateMessage: {
                                    try {
                                        if (false) {
                                            throw (U) null;
                                        }
                                        if (guard == null) {
                                            break thirdStateCheck;
                                        }
                                        if (!condition) {
                                            break thirdStateMessage;
                                        }
                                    } catch (U cause) {
                                        throw a(cause);
                                    }
                                    // Same shape as the Jr branch, except that the mask is one
                                    // lower and so selects another table string.
                                    Object[] callArgs = h3.a(messageKey, a(799395930 - 16940, 799395930 + 7958, (int) seed),
                                            new Object[0]);
                                    Method callee = h3.d(-1685469229449087387L, seed);
                                    Object detail;
                                    try {
                                        detail = callee.invoke(null, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] nextArgs = h3.a(priorLicenseState, errorTextKey, detail);
                                    Method nextCallee = h3.d(-1511101174741692969L, seed);
                                    try {
                                        errorMessage = (String) nextCallee.invoke(null, nextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    try {
                                        if (false) {
                                            throw (U) null;
                                        }
                                        if (guard != null) {
                                            break messageReady;
                                        }
                                    } catch (U cause) {
                                        rethrown = cause;
                                        break thirdStateFailure;
                                    }
                                }
                                try {
                                    if (false) {
                                        throw (U) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (U) null;
                                        }
                                        // None of Jo, Jr or Je matched. result holds the state
                                        // only for the JG test and is replaced by the ticket once
                                        // the block ends.
                                        result = priorLicenseState;
                                        if (guard == null) {
                                            break loadTicket;
                                        }
                                    } catch (U cause) {
                                        rethrown = cause;
                                        break thirdStateFailure;
                                    }
                                    condition = result instanceof JG;
                                    break thirdStateCheck;
                                } catch (U cause) {
                                    thrown = cause;
                                    throw a(thrown);
                                }
                            }
                            try {
                                throw a(rethrown);
                            } catch (U cause) {
                                thrown = cause;
                            }
                            throw a(thrown);
                        }
                        // For a JG the message is built from two parts: the state's own
                        // getMessage() and the value a reflective call on the state returns for
                        // detailsKey. Both are given, with detailsTextKey, to a static target that
                        // differs from the one the other branches use.
                        if (condition) {
                            JG detailedState = (JG) priorLicenseState;
                            String message = detailedState.getMessage();
                            Object[] callArgs = h3.a(detailsKey);
                            Method callee = h3.d(-1511615437040647730L, seed);
                            Object detail;
                            try {
                                detail = callee.invoke(detailedState, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] nextArgs = h3.a(message, detailsTextKey, detail);
                            Method nextCallee = h3.d(-1518999487157979522L, seed);
                            try {
                                errorMessage = (String) nextCallee.invoke(null, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // A state that matches none of the tested types, including null, leaves
                        // errorMessage null. Later on that means no notification is sent and null
                        // details are passed.
                        break messageReady;
                    }
                    try {
                        throw a(failure);
                    } catch (U rethrown) {
                        caught = rethrown;
                    }
                    throw a(caught);
                }
                // The ticket is read back from the Ref instead of being taken from the request.
                // When no request was made, it is whatever that Ref already held, possibly null.
                result = ((Ref) h3.c(-1519758925260087565L, seed).get(this)).get();
            }
            // ticket decides the ending. If the check below passes, the ticket is applied and,
            // when non-null, accepted; if the check fails, only its two values are stored.
            u ticket = (u) result;
            U caught;
            U rethrown;
            finish: {
                fallback: {
                    r1 outerInstance;
                    applyTicket: {
                        U thrown;
                        try {
                            // The check is an instance call on the r1 under the outer key, using
                            // checkKey's three pieces. False jumps to the fallback and so skips
                            // the apply, the reset call, the notification and the holder call.
                            outerInstance = (r1) h3.c(-1519443967090777023L, seed).get(this);
                            if (guard == null) {
                                break applyTicket;
                            }
                            Object[] callArgs = h3.a((char) checkKeyHigh, checkKeyMiddle, (short) checkKeyLow);
                            Method callee = h3.d(-1519056540640198869L, seed);
                            r1 checked = outerInstance;
                            boolean allowed;
                            try {
                                allowed = (Boolean) callee.invoke(checked, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!allowed) {
                                break fallback;
                            }
                        } catch (U cause) {
                            try {
                                throw a(cause);
                            } catch (U problem) {
                                thrown = problem;
                                throw a(thrown);
                            }
                        }
                        try {
                            Object owner = h3.c(-1519443967090777023L, seed).get(this);
                            // The ticket is passed with applyKey even when it is null, and this
                            // happens before any acceptance. The r1 is then read again, because
                            // the reset call below is made on an object taken from it.
                            Object[] callArgs = h3.a(ticket, applyKey);
                            Method callee = h3.d(-1675455045490402804L, seed);
                            try {
                                callee.invoke(owner, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            outerInstance = (r1) h3.c(-1519443967090777023L, seed).get(this);
                            break applyTicket;
                        } catch (U cause) {
                            thrown = cause;
                        }
                        throw a(thrown);
                    }
                    // The object read from the r1 under this key receives a call with resetKey's
                    // three pieces. The same key later yields the M that receives the final call
                    // when there is no ticket.
                    Object holderObject = h3.c(-1512903235976848212L, seed).get(outerInstance);
                    Object[] callArgs = h3.a((char) resetKeyHigh, resetKeyMiddle, (short) resetKeyLow);
                    Method callee = h3.d(-1682027930781706283L, seed);
                    try {
                        callee.invoke(holderObject, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The title comes from the third table string. The notification, the predicate
                    // and the details pair all share it, so they refer to the same text.
                    Object[] nextArgs = h3.a(messageKey, a(799395930 - 16941, -799395930 - -8497, (int) seed), new Object[0]);
                    Method nextCallee = h3.d(-1685469229449087387L, seed);
                    String title;
                    try {
                        title = (String) nextCallee.invoke(null, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    notified: {
                        U thrown;
                        U cause;
                        verifyFailure: {
                            U problem;
                            reloadFailure: {
                                U fault;
                                policyCheckFailure: {
                                    U raised;
                                    notifyFailure: {
                                        withoutTicket: {
                                            acceptTicket: {
                                                U error;
                                                try {
                                                    if (false) {
                                                        throw (U) null;
                                                    }
                                                    // With a ticket, the path is accept and then notify.
                                                    // Without one, it is the verification check
                                                    // followed, if needed, by the holder call. The two
                                                    // paths never both run.
                                                    if (guard == null) {
                                                        break acceptTicket;
                                                    }
                                                    if (ticket == null) {
                                                        break withoutTicket;
                                                    }
                                                } catch (U issue) {
                                                    try {
                                                        throw a(issue);
                                                    } catch (U trouble) {
                                                        error = trouble;
                                                        throw a(error);
                                                    }
                                                }
                                                try {
                                                    Object owner = h3.c(-1519443967090777023L, seed).get(this);
                                                    // The ticket is accepted through an instance call on
                                                    // the owner with acceptKey. If this call throws, the
                                                    // exception is rethrown and no notification is sent.
                                                    Object[] lastArgs = h3.a(ticket, acceptKey);
                                                    Method lastCallee = h3.d(-1496336932162466587L, seed);
                                                    try {
                                                        lastCallee.invoke(owner, lastArgs);
                                                        break acceptTicket;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (U issue) {
                                                    error = issue;
                                                }
                                                throw a(error);
                                            }
                                            // Every notification this method raises uses ERROR,
                                            // and the predicate given to the expire call below
                                            // tests for that same type.
                                            NotificationType type = NotificationType.ERROR;
                                            notifyUser: {
                                                Jf state;
                                                expireCheck: {
                                                    U error;
                                                    skipNotify: {
                                                        U issue;
                                                        sendFailure: {
                                                            U trouble;
                                                            stateFailure: {
                                                                try {
                                                                    if (false) {
                                                                        throw (U) null;
                                                                    }
                                                                    // Without a message there is no notification.
                                                                    // Control then falls through to the state check,
                                                                    // which may still call the expire target.
                                                                    if (errorMessage == null) {
                                                                        break skipNotify;
                                                                    }
                                                                    state = priorLicenseState;
                                                                    if (guard == null) {
                                                                        break expireCheck;
                                                                    }
                                                                } catch (U lapse) {
                                                                    try {
                                                                        throw a(lapse);
                                                                    } catch (U slip) {
                                                                        trouble = slip;
                                                                        break stateFailure;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        if (false) {
                                                                            throw (U) null;
                                                                        }
                                                                        // A JG prior state suppresses the notification even
                                                                        // when a message exists, whether that message came
                                                                        // from getMessage or from a failed request.
                                                                        if (state instanceof JG) {
                                                                            break skipNotify;
                                                                        }
                                                                    } catch (U lapse) {
                                                                        trouble = lapse;
                                                                        break stateFailure;
                                                                    }
                                                                    // The notification goes out through a static call
                                                                    // with notifyKey, title, message and type. After it,
                                                                    // the null-state check and the expire call are
                                                                    // skipped.
                                                                    Object[] lastArgs = h3.a(notifyKey, title, errorMessage, type);
                                                                    Method lastCallee = h3.d(-1507376017047817672L, seed);
                                                                    try {
                                                                        lastCallee.invoke(null, lastArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    if (guard == null) {
                                                                        break skipNotify;
                                                                    }
                                                                    break notifyUser;
                                                                } catch (U lapse) {
                                                                    issue = lapse;
                                                                    break sendFailure;
                                                                }
                                                            }
                                                            try {
                                                                throw a(trouble);
                                                            } catch (U lapse) {
                                                                issue = lapse;
                                                            }
                                                        }
                                                        try {
                                                            throw a(issue);
                                                        } catch (U trouble) {
                                                            error = trouble;
                                                            throw a(error);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (U) null;
                                                        }
                                                        state = priorLicenseState;
                                                        break expireCheck;
                                                    } catch (U issue) {
                                                        error = issue;
                                                    }
                                                    throw a(error);
                                                }
                                                try {
                                                    // Reached only when no notification was posted. If
                                                    // the prior state is null, a static call receives
                                                    // expireKey's pieces together with a predicate that
                                                    // accepts only notifications for which
                                                    // r(NotificationType, String, Notification) returns
                                                    // true for ERROR and this title.
                                                    if (state == null) {
                                                        Object[] lastArgs = h3.a((char) expireKeyHigh,
                                                                (Predicate<Notification>) notification -> r(type, title, notification),
                                                                expireKeyMiddle, (short) expireKeyLow);
                                                        Method lastCallee = h3.d(-1673139818810720640L, seed);
                                                        try {
                                                            lastCallee.invoke(null, lastArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                } catch (U error) {
                                                    throw a(error);
                                                }
                                            }
                                            try {
                                                if (false) {
                                                    throw (U) null;
                                                }
                                                if (guard != null) {
                                                    break notified;
                                                }
                                            } catch (U error) {
                                                raised = error;
                                                break notifyFailure;
                                            }
                                        }
                                        // Without a ticket, the object read from the r1 under
                                        // another key is tested for being a com.intellij.ide.r.P.
                                        // If it is one and its reflective check with verifyKey
                                        // returns true, nothing more is done in this round.
                                        r1 current;
                                        reloadOuter: {
                                            policyCheck: {
                                                try {
                                                    if (false) {
                                                        throw (U) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (U) null;
                                                        }
                                                        current = (r1) h3.c(-1519443967090777023L, seed).get(this);
                                                        if (guard == null) {
                                                            break reloadOuter;
                                                        }
                                                    } catch (U error) {
                                                        raised = error;
                                                        break notifyFailure;
                                                    }
                                                    if (!(h3.c(-1504697672504197418L, seed).get(current) instanceof com.intellij.ide.r.P)) {
                                                        break policyCheck;
                                                    }
                                                } catch (U error) {
                                                    fault = error;
                                                    break policyCheckFailure;
                                                }
                                                try {
                                                    try {
                                                        if (false) {
                                                            throw (U) null;
                                                        }
                                                        current = (r1) h3.c(-1519443967090777023L, seed).get(this);
                                                        if (guard == null) {
                                                            break reloadOuter;
                                                        }
                                                    } catch (U error) {
                                                        problem = error;
                                                        break reloadFailure;
                                                    }
                                                    com.intellij.ide.r.P policy = (com.intellij.ide.r.P) h3.c(-1504697672504197418L,
                                                            seed).get(current);
                                                    Object[] lastArgs = h3.a(verifyKey);
                                                    Method lastCallee = h3.d(-1518906256701057364L, seed);
                                                    boolean verified;
                                                    try {
                                                        verified = (Boolean) lastCallee.invoke(policy, lastArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    if (verified) {
                                                        break notified;
                                                    }
                                                } catch (U error) {
                                                    thrown = error;
                                                    break verifyFailure;
                                                }
                                            }
                                            // Reached when that object is not a P or its check
                                            // returned false. The r1 is read once more so the
                                            // holder call can use it.
                                            try {
                                                if (false) {
                                                    throw (U) null;
                                                }
                                                current = (r1) h3.c(-1519443967090777023L, seed).get(this);
                                            } catch (U error) {
                                                cause = error;
                                                throw a(cause);
                                            }
                                        }
                                        M holder;
                                        com.intellij.ide.r.o source;
                                        com.jetbrains.r.J.rS details;
                                        try {
                                            // holder, source and details are all prepared before
                                            // the holder is called, so an exception in any of them
                                            // stops the method before that call. source comes from
                                            // the same object that was tested for P, read again
                                            // through the owner.
                                            holder = (M) h3.c(-1512903235976848212L, seed).get(current);
                                            Object owner = h3.c(-1519443967090777023L, seed).get(this);
                                            Object policyObject = h3.c(-1504697672504197418L, seed).get(owner);
                                            Object[] lastArgs = h3.a(sourceKey);
                                            Method lastCallee = h3.d(-1686789217584601289L, seed);
                                            try {
                                                source = (com.intellij.ide.r.o) lastCallee.invoke(policyObject, lastArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // details is a new rS of title and message only when a
                                            // message exists. Otherwise null is passed and the
                                            // holder receives no text.
                                            details = errorMessage != null ? new com.jetbrains.r.J.rS<>(title, errorMessage) : null;
                                        } catch (U error) {
                                            throw a(error);
                                        }
                                        // The holder receives the Application together with
                                        // source, details and showKey, and this is the last call
                                        // on the path without a ticket.
                                        Object[] lastArgs = h3.a(application, source, details, showKey);
                                        Method lastCallee = h3.d(-1688572878777463313L, seed);
                                        try {
                                            lastCallee.invoke(holder, lastArgs);
                                            break notified;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    try {
                                        throw a(raised);
                                    } catch (U error) {
                                        fault = error;
                                    }
                                }
                                try {
                                    throw a(fault);
                                } catch (U raised) {
                                    problem = raised;
                                }
                            }
                            try {
                                throw a(problem);
                            } catch (U fault) {
                                thrown = fault;
                            }
                        }
                        try {
                            throw a(thrown);
                        } catch (U problem) {
                            cause = problem;
                        }
                        throw a(cause);
                    }
                    try {
                        if (false) {
                            throw (U) null;
                        }
                        // Every branch of the path where the check passed ends here. The fallback
                        // below runs only when the check returned false.
                        if (guard != null) {
                            return;
                        }
                    } catch (U thrown) {
                        caught = thrown;
                        break finish;
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (U) null;
                        }
                        // Fallback: with no ticket there is nothing to store. Otherwise two values
                        // are read from the ticket using firstValueKey and secondValueKey, and
                        // they are handed to the r1 in that order, with storeKey between them.
                        if (ticket == null) {
                            return;
                        }
                    } catch (U thrown) {
                        caught = thrown;
                        break finish;
                    }
                    Object owner = h3.c(-1519443967090777023L, seed).get(this);
                    Object[] callArgs = h3.a(firstValueKey);
                    Method callee = h3.d(-1511066816623725954L, seed);
                    Object firstValue;
                    try {
                        firstValue = callee.invoke(ticket, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nextArgs = h3.a(secondValueKey);
                    Method nextCallee = h3.d(-1511392569172005153L, seed);
                    Object secondValue;
                    try {
                        secondValue = nextCallee.invoke(ticket, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] lastArgs = h3.a(firstValue, storeKey, secondValue);
                    Method lastCallee = h3.d(-1496288649340602188L, seed);
                    try {
                        lastCallee.invoke(owner, lastArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (U thrown) {
                    rethrown = thrown;
                    throw a(rethrown);
                }
            }
            try {
                // A U caught in the fallback reaches this point and is rethrown unchanged through
                // the same a(Exception) chain.
                throw a(caught);
            } catch (U thrown) {
                rethrown = thrown;
            }
            throw a(rethrown);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Copies two values from the ticket in a Ref to another object, using the same three-call
     * shape as the fallback of r(Application). Unlike that method, its keys are derived from the
     * caller's seed, so the argument decides which targets the handles reach.
     */
    @Override
    public void r(long seed) {
        try {
            // Each key is the given seed XOR its own constant, so the whole key set is fixed by
            // the argument.
            long firstValueKey = seed ^ 0x5959cc0b8317L;
            long secondValueKey = seed ^ 0x303a9fd74e4aL;
            long storeKey = seed ^ 0x697c430b4ecL;
            // Begins with the same kind of component call, with a single false argument, that
            // starts r(Application), but reached through keys derived from this seed.
            Object outer = h3.c(-2939534680057996900L, seed).get(this);
            Object component = h3.c(-2966764752709835884L, seed).get(outer);
            Object[] args = h3.a(false);
            Method method = h3.d(-3073116747990078940L, seed);
            try {
                method.invoke(component, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The ticket is read from a Ref and not requested again; this method never changes
            // that Ref.
            u ticket = (u) ((Ref) h3.c(-2939216388307901650L, seed).get(this)).get();
            try {
                Object receiver = ticket;
                // For a positive seed, a null ticket ends the call at once. The two values are
                // then sent to the object under the outer key, and the ticket serves only as the
                // source of those values.
                if (seed > 0L) {
                    if (receiver == null) {
                        return;
                    }
                    receiver = h3.c(-2939534680057996900L, seed).get(this);
                }
                Object[] callArgs = h3.a(firstValueKey);
                Method callee = h3.d(-2964800431542169693L, seed);
                Object firstValue;
                try {
                    firstValue = callee.invoke(ticket, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nextArgs = h3.a(secondValueKey);
                Method nextCallee = h3.d(-2964774297386331390L, seed);
                Object secondValue;
                try {
                    secondValue = nextCallee.invoke(ticket, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] lastArgs = h3.a(firstValue, storeKey, secondValue);
                Method lastCallee = h3.d(-2962972258481961623L, seed);
                Object target = receiver;
                try {
                    lastCallee.invoke(target, lastArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (com.intellij.jbaccount.J.r.n failure) {
                throw a(failure);
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Predicate behind the expire call. A notification matches only if its type equals the given
     * type and a static comparison of title with its title returns true. The type test runs first,
     * so the comparison is never made for a different type.
     */
    private static boolean r(NotificationType type, String title, Notification notification) {
        try {
            long seed = 96734121528452L;
            String[] guard = M.J();
            boolean matches;
            com.intellij.jbaccount.J.r.n failure;
            try {
                if (type != notification.getType()) {
                    matches = false;
                    return matches;
                }
                // The comparison is delegated to a static method fetched by key, with the expected
                // title first and the notification's title second. The unboxed result becomes the
                // answer.
                Object[] args = h3.a(title, notification.getTitle());
                Method method = h3.d(-8275015148419123366L, seed);
                try {
                    matches = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (guard == null) {
                    return matches;
                }
            } catch (com.intellij.jbaccount.J.r.n caught) {
                try {
                    throw a(caught);
                } catch (com.intellij.jbaccount.J.r.n rethrown) {
                    failure = rethrown;
                    throw a(failure);
                }
            }
            try {
                if (!matches) {
                    matches = false;
                    return matches;
                }
                return true;
            } catch (com.intellij.jbaccount.J.r.n caught) {
                failure = caught;
            }
            throw a(failure);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Returns the exception unchanged so that it can be rethrown.
    private static Exception a(Exception exception) {
        // The argument comes back typed as Exception, so every throw a(x) followed by catch (U)
        // catches x itself again.
        return exception;
    }

    // Decrypts and caches the string table entry selected by the arguments.
    private static String a(int mask, int seed, int obfuscationSeed) {
        int stringIndex = (mask ^ obfuscationSeed ^ 0x6736) & 0xFFFF;
        // Each slot is decoded only once. Later calls return the interned string already stored,
        // without touching a.
        if (b[stringIndex] == null) {
            char[] chars = a[stringIndex].toCharArray();
            int baseKey;
            // The low byte of the first encoded char selects the base key from the switch. The
            // switch lists 0 to 254, so the default applies only to 255.
            char c = chars[0];
            switch (c & 0xFF) {
                case 0:                   baseKey = 197;                   break;
                case 1:                   baseKey = 251;                   break;
                case 2:                   baseKey = 165;                   break;
                case 3:                   baseKey = 157;                   break;
                case 4:                   baseKey = 146;                   break;
                case 5:                   baseKey = 182;                   break;
                case 6:                   baseKey = 241;                   break;
                case 7:                   baseKey = 27;                   break;
                case 8:                   baseKey = 194;                   break;
                case 9:                   baseKey = 19;                   break;
                case 10:                   baseKey = 134;                   break;
                case 11:                   baseKey = 154;                   break;
                case 12:                   baseKey = 120;                   break;
                case 13:                   baseKey = 44;                   break;
                case 14:                   baseKey = 200;                   break;
                case 15:                   baseKey = 39;                   break;
                case 16:                   baseKey = 133;                   break;
                case 17:                   baseKey = 76;                   break;
                case 18:                   baseKey = 206;                   break;
                case 19:                   baseKey = 153;                   break;
                case 20:                   baseKey = 123;                   break;
                case 21:                   baseKey = 192;                   break;
                case 22:                   baseKey = 7;                   break;
                case 23:                   baseKey = 24;                   break;
                case 24:                   baseKey = 60;                   break;
                case 25:                   baseKey = 49;                   break;
                case 26:                   baseKey = 179;                   break;
                case 27:                   baseKey = 45;                   break;
                case 28:                   baseKey = 63;                   break;
                case 29:                   baseKey = 231;                   break;
                case 30:                   baseKey = 145;                   break;
                case 31:                   baseKey = 111;                   break;
                case 32:                   baseKey = 229;                   break;
                case 33:                   baseKey = 233;                   break;
                case 34:                   baseKey = 252;                   break;
                case 35:                   baseKey = 249;                   break;
                case 36:                   baseKey = 225;                   break;
                case 37:                   baseKey = 132;                   break;
                case 38:                   baseKey = 219;                   break;
                case 39:                   baseKey = 173;                   break;
                case 40:                   baseKey = 174;                   break;
                case 41:                   baseKey = 183;                   break;
                case 42:                   baseKey = 156;                   break;
                case 43:                   baseKey = 1;                   break;
                case 44:                   baseKey = 119;                   break;
                case 45:                   baseKey = 2;                   break;
                case 46:                   baseKey = 110;                   break;
                case 47:                   baseKey = 176;                   break;
                case 48:                   baseKey = 18;                   break;
                case 49:                   baseKey = 53;                   break;
                case 50:                   baseKey = 90;                   break;
                case 51:                   baseKey = 147;                   break;
                case 52:                   baseKey = 226;                   break;
                case 53:                   baseKey = 30;                   break;
                case 54:                   baseKey = 25;                   break;
                case 55:                   baseKey = 32;                   break;
                case 56:                   baseKey = 36;                   break;
                case 57:                   baseKey = 220;                   break;
                case 58:                   baseKey = 178;                   break;
                case 59:                   baseKey = 114;                   break;
                case 60:                   baseKey = 91;                   break;
                case 61:                   baseKey = 230;                   break;
                case 62:                   baseKey = 22;                   break;
                case 63:                   baseKey = 195;                   break;
                case 64:                   baseKey = 246;                   break;
                case 65:                   baseKey = 152;                   break;
                case 66:                   baseKey = 232;                   break;
                case 67:                   baseKey = 98;                   break;
                case 68:                   baseKey = 201;                   break;
                case 69:                   baseKey = 234;                   break;
                case 70:                   baseKey = 184;                   break;
                case 71:                   baseKey = 108;                   break;
                case 72:                   baseKey = 245;                   break;
                case 73:                   baseKey = 4;                   break;
                case 74:                   baseKey = 248;                   break;
                case 75:                   baseKey = 103;                   break;
                case 76:                   baseKey = 112;                   break;
                case 77:                   baseKey = 122;                   break;
                case 78:                   baseKey = 118;                   break;
                case 79:                   baseKey = 115;                   break;
                case 80:                   baseKey = 78;                   break;
                case 81:                   baseKey = 57;                   break;
                case 82:                   baseKey = 129;                   break;
                case 83:                   baseKey = 82;                   break;
                case 84:                   baseKey = 211;                   break;
                case 85:                   baseKey = 9;                   break;
                case 86:                   baseKey = 21;                   break;
                case 87:                   baseKey = 51;                   break;
                case 88:                   baseKey = 255;                   break;
                case 89:                   baseKey = 216;                   break;
                case 90:                   baseKey = 253;                   break;
                case 91:                   baseKey = 100;                   break;
                case 92:                   baseKey = 33;                   break;
                case 93:                   baseKey = 172;                   break;
                case 94:                   baseKey = 84;                   break;
                case 95:                   baseKey = 250;                   break;
                case 96:                   baseKey = 189;                   break;
                case 97:                   baseKey = 162;                   break;
                case 98:                   baseKey = 70;                   break;
                case 99:                   baseKey = 160;                   break;
                case 100:                   baseKey = 224;                   break;
                case 101:                   baseKey = 85;                   break;
                case 102:                   baseKey = 8;                   break;
                case 103:                   baseKey = 204;                   break;
                case 104:                   baseKey = 228;                   break;
                case 105:                   baseKey = 15;                   break;
                case 106:                   baseKey = 199;                   break;
                case 107:                   baseKey = 164;                   break;
                case 108:                   baseKey = 48;                   break;
                case 109:                   baseKey = 209;                   break;
                case 110:                   baseKey = 138;                   break;
                case 111:                   baseKey = 86;                   break;
                case 112:                   baseKey = 56;                   break;
                case 113:                   baseKey = 203;                   break;
                case 114:                   baseKey = 61;                   break;
                case 115:                   baseKey = 28;                   break;
                case 116:                   baseKey = 244;                   break;
                case 117:                   baseKey = 207;                   break;
                case 118:                   baseKey = 149;                   break;
                case 119:                   baseKey = 210;                   break;
                case 120:                   baseKey = 26;                   break;
                case 121:                   baseKey = 52;                   break;
                case 122:                   baseKey = 217;                   break;
                case 123:                   baseKey = 99;                   break;
                case 124:                   baseKey = 222;                   break;
                case 125:                   baseKey = 142;                   break;
                case 126:                   baseKey = 54;                   break;
                case 127:                   baseKey = 42;                   break;
                case 128:                   baseKey = 68;                   break;
                case 129:                   baseKey = 125;                   break;
                case 130:                   baseKey = 159;                   break;
                case 131:                   baseKey = 58;                   break;
                case 132:                   baseKey = 239;                   break;
                case 133:                   baseKey = 38;                   break;
                case 134:                   baseKey = 75;                   break;
                case 135:                   baseKey = 143;                   break;
                case 136:                   baseKey = 14;                   break;
                case 137:                   baseKey = 11;                   break;
                case 138:                   baseKey = 101;                   break;
                case 139:                   baseKey = 126;                   break;
                case 140:                   baseKey = 155;                   break;
                case 141:                   baseKey = 77;                   break;
                case 142:                   baseKey = 131;                   break;
                case 143:                   baseKey = 124;                   break;
                case 144:                   baseKey = 227;                   break;
                case 145:                   baseKey = 65;                   break;
                case 146:                   baseKey = 62;                   break;
                case 147:                   baseKey = 117;                   break;
                case 148:                   baseKey = 202;                   break;
                case 149:                   baseKey = 150;                   break;
                case 150:                   baseKey = 213;                   break;
                case 151:                   baseKey = 43;                   break;
                case 152:                   baseKey = 167;                   break;
                case 153:                   baseKey = 141;                   break;
                case 154:                   baseKey = 40;                   break;
                case 155:                   baseKey = 0;                   break;
                case 156:                   baseKey = 208;                   break;
                case 157:                   baseKey = 5;                   break;
                case 158:                   baseKey = 171;                   break;
                case 159:                   baseKey = 193;                   break;
                case 160:                   baseKey = 10;                   break;
                case 161:                   baseKey = 158;                   break;
                case 162:                   baseKey = 223;                   break;
                case 163:                   baseKey = 148;                   break;
                case 164:                   baseKey = 102;                   break;
                case 165:                   baseKey = 161;                   break;
                case 166:                   baseKey = 80;                   break;
                case 167:                   baseKey = 166;                   break;
                case 168:                   baseKey = 64;                   break;
                case 169:                   baseKey = 163;                   break;
                case 170:                   baseKey = 106;                   break;
                case 171:                   baseKey = 83;                   break;
                case 172:                   baseKey = 135;                   break;
                case 173:                   baseKey = 136;                   break;
                case 174:                   baseKey = 242;                   break;
                case 175:                   baseKey = 237;                   break;
                case 176:                   baseKey = 71;                   break;
                case 177:                   baseKey = 130;                   break;
                case 178:                   baseKey = 37;                   break;
                case 179:                   baseKey = 31;                   break;
                case 180:                   baseKey = 66;                   break;
                case 181:                   baseKey = 23;                   break;
                case 182:                   baseKey = 236;                   break;
                case 183:                   baseKey = 137;                   break;
                case 184:                   baseKey = 221;                   break;
                case 185:                   baseKey = 247;                   break;
                case 186:                   baseKey = 94;                   break;
                case 187:                   baseKey = 12;                   break;
                case 188:                   baseKey = 205;                   break;
                case 189:                   baseKey = 55;                   break;
                case 190:                   baseKey = 140;                   break;
                case 191:                   baseKey = 89;                   break;
                case 192:                   baseKey = 59;                   break;
                case 193:                   baseKey = 185;                   break;
                case 194:                   baseKey = 214;                   break;
                case 195:                   baseKey = 188;                   break;
                case 196:                   baseKey = 41;                   break;
                case 197:                   baseKey = 235;                   break;
                case 198:                   baseKey = 218;                   break;
                case 199:                   baseKey = 46;                   break;
                case 200:                   baseKey = 191;                   break;
                case 201:                   baseKey = 212;                   break;
                case 202:                   baseKey = 177;                   break;
                case 203:                   baseKey = 121;                   break;
                case 204:                   baseKey = 67;                   break;
                case 205:                   baseKey = 243;                   break;
                case 206:                   baseKey = 198;                   break;
                case 207:                   baseKey = 95;                   break;
                case 208:                   baseKey = 87;                   break;
                case 209:                   baseKey = 240;                   break;
                case 210:                   baseKey = 93;                   break;
                case 211:                   baseKey = 72;                   break;
                case 212:                   baseKey = 81;                   break;
                case 213:                   baseKey = 96;                   break;
                case 214:                   baseKey = 187;                   break;
                case 215:                   baseKey = 50;                   break;
                case 216:                   baseKey = 113;                   break;
                case 217:                   baseKey = 180;                   break;
                case 218:                   baseKey = 168;                   break;
                case 219:                   baseKey = 107;                   break;
                case 220:                   baseKey = 13;                   break;
                case 221:                   baseKey = 88;                   break;
                case 222:                   baseKey = 109;                   break;
                case 223:                   baseKey = 17;                   break;
                case 224:                   baseKey = 238;                   break;
                case 225:                   baseKey = 47;                   break;
                case 226:                   baseKey = 73;                   break;
                case 227:                   baseKey = 6;                   break;
                case 228:                   baseKey = 215;                   break;
                case 229:                   baseKey = 97;                   break;
                case 230:                   baseKey = 74;                   break;
                case 231:                   baseKey = 16;                   break;
                case 232:                   baseKey = 196;                   break;
                case 233:                   baseKey = 254;                   break;
                case 234:                   baseKey = 127;                   break;
                case 235:                   baseKey = 92;                   break;
                case 236:                   baseKey = 175;                   break;
                case 237:                   baseKey = 139;                   break;
                case 238:                   baseKey = 29;                   break;
                case 239:                   baseKey = 3;                   break;
                case 240:                   baseKey = 151;                   break;
                case 241:                   baseKey = 20;                   break;
                case 242:                   baseKey = 181;                   break;
                case 243:                   baseKey = 34;                   break;
                case 244:                   baseKey = 79;                   break;
                case 245:                   baseKey = 105;                   break;
                case 246:                   baseKey = 186;                   break;
                case 247:                   baseKey = 35;                   break;
                case 248:                   baseKey = 104;                   break;
                case 249:                   baseKey = 69;                   break;
                case 250:                   baseKey = 116;                   break;
                case 251:                   baseKey = 169;                   break;
                case 252:                   baseKey = 128;                   break;
                case 253:                   baseKey = 144;                   break;
                case 254:                   baseKey = 170;                   break;
                default:                   baseKey = 190;            }
            int xorKey = baseKey;
            // Only the last two arguments feed the running keys. The low byte of their XOR starts
            // the even key and the next byte starts the odd key; each has the base key subtracted
            // and is wrapped into 0..255. For a low byte of 16 and a base key of 197, 16 - 197 =
            // -181, and adding 256 gives 75.
            int combinedSeed = seed ^ obfuscationSeed;
            int evenKey = (combinedSeed & 0xFF) - xorKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combinedSeed & 0xFFFF) >>> 8) - xorKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            int i = 0;
            // Even and odd positions are decoded with separate rolling keys. After each char, that
            // parity's key is rotated right by three bits within one byte and XORed with the
            // decoded char, so each char depends on all earlier chars of the same parity. For a
            // key of 75, 75 >>> 3 is 9 and the low byte of 75 << 5 is 96, so the rotation gives
            // 105 before the XOR.
            while (i < chars.length) {
                if (i % 2 == 0) {
                    chars[i] = (char)(chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char)(chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
                }
                ++i;
            }
            // intern() makes this result share one instance with any equal string, including a
            // second decode of the same slot.
            b[stringIndex] = new String(chars).intern();
        }
        return b[stringIndex];
    }

    // Builds the encrypted string table read by a(int, int, int).
    static {
        // Segments are laid out as a length char followed by that many chars. The first segment is
        // the exception: its length is the starting chunk value 'P', which is 80.
        String[] decoded = new String[3];
        int count = 0;
        String source = "";
        int length = ""
                .length();
        char chunk = 'P';
        int offset = -1;
        // offset++ steps over the length char before each segment after the first. For the first
        // segment it only moves offset from -1 to 0.
        decode: while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + chunk).toCharArray();
            int charCount = chars.length;
            int position = 0;
            int remaining = charCount;
            char[] buffer = chars;
            int key = 83;
            int state;
            // state 0 decodes one char and state 1 checks whether the segment is finished. A
            // segment of at most one char starts in state 0.
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int currentKey = key;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] output = target;
                        int slot = index;
                        int mix = currentKey;
                        char original = target[index];
                        int salt;
                        // The salt repeats every 7 positions, and each char is XORed with key ^
                        // salt. With key 83, position 0 uses 83 ^ 6 = 85 and position 1 uses 83 ^
                        // 75 = 24.
                        switch (position % 7) {
                            case 0:
                                salt = 6;
                                break;
                            case 1:
                                salt = 75;
                                break;
                            case 2:
                                salt = 122;
                                break;
                            case 3:
                                salt = 98;
                                break;
                            case 4:
                                salt = 66;
                                break;
                            case 5:
                                salt = 59;
                                break;
                            default:
                                salt = 80;
                                break;
                        }
                        output[slot] = (char) (original ^ (mix ^ salt));
                        position++;
                        // key is 83 and is never reassigned, so this inner loop handles exactly
                        // one char each time before control returns to state 1.
                        if (key != 0) {
                            break;
                        }
                        currentKey = key;
                        target = buffer;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                int limit = remaining;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                remaining = limit;
                // Once position reaches the segment length, the decoded segment is interned and
                // stored. The char after it then becomes the next length; at the end of source,
                // the table is published to a and b gets an empty cache of the same three slots.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    int remainingCopy = remaining;
                    decoded[count++] = value;
                    if ((offset += chunk) < length) {
                        chunk = source.charAt(offset);
                        break;
                    }
                    a = decoded;
                    b = new String[3];
                    break decode;
                }
                state = 0;
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original object is thrown whatever its type.
        // Callers write throw rethrow$(x) only so the compiler treats that path as ending. T is
        // inferred as an unchecked type, so no throws clause is needed.
        throw (T) thrown;
    }
}
