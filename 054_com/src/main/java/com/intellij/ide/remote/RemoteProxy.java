/*
 * Implements Delegate by forwarding each call in two reflective steps: a lookup invoked on this
 * proxy returns a per-client target, and the matching operation is then invoked on that target
 * with the caller's arguments. Methods and fields are reached through ReflectionBridge by a long
 * id plus the key. Each key is XORed with a per-method constant for the lookup, and is packed into
 * or split from a high int, a mid short and a low int where a signature needs it. findDelegate
 * matches the client id against registry sessions and falls back to a default, and resolveDelegate
 * adds one retry. Null @NotNull results go to a static report call with a numeric code, and
 * throwables leave through sneakyThrow.
 */
package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.client.ClientResult;
import com.intellij.ide.session.Attendee;
import com.intellij.ide.session.ClientId2;
import com.intellij.ide.session.Delegate;
import com.intellij.ide.session.Result;
import com.intellij.ide.feedback.ErrorReporter;
import com.intellij.ide.feedback.LinkItem;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no mutable state of its own. Both final fields are set once in the constructor, so every
 * routing decision depends on the call's arguments, the reflective targets and the ControlFlags
 * values read during the call.
 */
class RemoteProxy implements Delegate {

    /**
     * Reporter given at construction and never reassigned in this class. It has the same
     * ErrorReporter type as the fallback value that findDelegate returns and that resolveDelegate
     * compares against by reference.
     */
    final ErrorReporter defaultMessages;

    /**
     * Session bridge given at construction and never reassigned in this class. findDelegate
     * reaches its registry by reading a field of this proxy and then a field of that value.
     */
    final SessionBridge owner;

    /**
     * Encoded entries filled once by the static initializer. decode only reads an entry, never
     * writes it, and uses the entry's first character to choose an offset.
     */
    private static final String[] decodedNames;

    /**
     * Decoded results, indexed in step with decodedNames. A null slot means the entry has not been
     * decoded yet; once it has, the interned string is returned from here without repeating the
     * work.
     */
    private static final String[] decodedCache;

    /**
     * Stores both collaborators as given, without null checks; nothing else in the class assigns
     * them.
     */
    RemoteProxy(SessionBridge sessionBridge, ErrorReporter errorReporter) {
        this.owner = sessionBridge;
        this.defaultMessages = errorReporter;
    }

    /**
     * The lookup is invoked on this proxy with (long, ClientId2, boolean), the same shape as
     * findDelegate's parameters. Its result becomes the receiver of the Result-returning
     * operation, which gets all four of this method's arguments in their original order. Both
     * Method objects are fetched from ReflectionBridge on every call by id plus key; nothing is
     * held in this class between calls.
     */
    @Override
    public Result callWithResult(ClientId2 clientId, boolean flag, boolean otherFlag, long key) {
        try {
            // The constant fits in 48 bits, so only the low 48 bits of key change and the top 16
            // pass through; a key of 0 yields the constant itself. Each public method XORs in its
            // own constant, so lookups from different methods receive different derived keys.
            long lookupKey = key ^ 0x4e096bcfbbccL;
            // XOR with zero leaves the value equal to key, so the operation sees the caller's key
            // unchanged.
            long callKey = key ^ 0L;
            Object[] lookupArgs = ReflectionBridge.args(lookupKey, clientId, flag);
            Method lookup = ReflectionBridge.getMethod(4811280622015883589L, key);
            Object delegate;
            try {
                // The receiver is this proxy, so the lookup must be an instance method available
                // on RemoteProxy; its return value becomes the receiver of the second invoke.
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Rethrowing the target's own exception lets the outer catch pass the original
                // error up instead of the reflection wrapper.
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(clientId, flag, otherFlag, callKey);
            Method call = ReflectionBridge.getMethod(4687495979264805365L, key);
            try {
                // The cast happens after the call returns. A value of another type raises
                // ClassCastException, which the outer catch rethrows unchanged; a null passes
                // through as null.
                return (Result) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            // sneakyThrow never returns. The throw keyword in front of it only tells the compiler
            // that the method cannot complete here, and it lets checked exceptions escape a method
            // that declares none.
            throw sneakyThrow(th);
        }
    }

    /**
     * The key arrives split across keyHigh, keyMid and keyLow. It is packed back into one long for
     * the lookup and then split again for the operation, whose parameter list mirrors this
     * method's own.
     */
    @Override
    public boolean checkFlag(ClientId2 clientId, int keyHigh, boolean flag, short keyMid, boolean otherFlag, int keyLow) {
        try {
            // Packs bits 63..32 from keyHigh, bits 31..16 from keyMid and bits 15..0 from the low
            // 16 bits of keyLow; the shift pairs drop sign extension. Example: keyHigh 1, keyMid
            // -1 and keyLow 0x10003 give 0x00000001FFFF0003, because the mid's sign bits and the
            // low value's bits above 16 are discarded.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0x5b287872741bL;
            long callKey = key ^ 0L;
            // Reverses the packing by taking bits 63..32, 31..16 and 15..0. For 0x00000001FFFF0003
            // this yields callHigh 1, callMid 65535 and callLow 3. The mid value becomes -1 again
            // when it is cast to short below, so the round trip is exact for the 16-bit parts.
            int callHigh = (int) (callKey >>> 32);
            int callMid = (int) (callKey << 32 >>> 48);
            int callLow = (int) (callKey << 48 >>> 48);
            // The lookup gets the whole derived key, not the split form, together with clientId
            // and flag.
            Object[] lookupArgs = ReflectionBridge.args(lookupKey, clientId, flag);
            Method lookup = ReflectionBridge.getMethod(-8281540147178641774L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Arguments follow this method's own parameter order, with the mid part narrowed back
            // to short, so the operation is expected to share checkFlag's signature.
            Object[] callArgs = ReflectionBridge.args(clientId, callHigh, flag, (short) callMid, otherFlag, callLow);
            Method call = ReflectionBridge.getMethod(-8159107557915591361L, key);
            try {
                // The Boolean result is unboxed for the primitive return, so a null from the
                // operation ends in NullPointerException, which reaches the caller through
                // sneakyThrow.
                return (Boolean) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same two-step forward as callWithResult: the lookup takes the whole derived key, and the
     * operation receives the original arguments. The operation's return value is discarded.
     */
    @Override
    public void sendEvent(ClientId2 clientId, boolean flag, boolean otherFlag, long key) {
        try {
            // This method's own constant; as elsewhere, it alters only the low 48 bits of key.
            long lookupKey = key ^ 0x428042963a2aL;
            long callKey = key ^ 0L;
            Object[] lookupArgs = ReflectionBridge.args(lookupKey, clientId, flag);
            Method lookup = ReflectionBridge.getMethod(-4385636644734916445L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(clientId, flag, otherFlag, callKey);
            Method call = ReflectionBridge.getMethod(-4542830954440495358L, key);
            try {
                call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The lookup here takes (int, short, ClientId2, int), the shape of resolveDelegate's
     * parameters, so the derived key is split before the call. The operation then receives the
     * caller's key and clientId in this method's own order.
     */
    @Override
    public void dispatch(long key, ClientId2 clientId) {
        try {
            long lookupKey = key ^ 0x3e1d8bd3d13bL;
            // Splits lookupKey into bits 63..32, 31..16 and 15..0; for example, 0x0000000500060007
            // gives 5, 6 and 7. This mirrors the packing that resolveDelegate performs on entry.
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long callKey = key ^ 0L;
            // Order matters: high part, mid part as short, client, low part, matching
            // resolveDelegate's parameter list, so that the packing on the other side rebuilds the
            // same lookupKey.
            Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (short) lookupMid, clientId, lookupLow);
            Method lookup = ReflectionBridge.getMethod(7005322271010817303L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only the unchanged key and clientId are passed on; dispatch involves no flag at
            // either step.
            Object[] callArgs = ReflectionBridge.args(callKey, clientId);
            Method call = ReflectionBridge.getMethod(7133333973392511508L, key);
            try {
                call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Forwarded like dispatch, with the split-key lookup. The callback is handed to the operation
     * untouched, and this method neither calls it nor checks it for null.
     */
    @Override
    public void handle(ClientId2 clientId, long key, Callback callback) {
        try {
            long lookupKey = key ^ 0x4c576ee6f4b5L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long callKey = key ^ 0L;
            Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (short) lookupMid, clientId, lookupLow);
            Method lookup = ReflectionBridge.getMethod(4952153331839443097L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The operation receives clientId, key and callback in this method's parameter order.
            Object[] callArgs = ReflectionBridge.args(clientId, callKey, callback);
            Method call = ReflectionBridge.getMethod(4945290150268000301L, key);
            try {
                call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Forwarded like dispatch. The raw List from the operation is returned without a copy or a
     * null check, and clientResult is handed through unchanged.
     */
    @Override
    public List listItems(ClientId2 clientId, long key, ClientResult clientResult) {
        try {
            long lookupKey = key ^ 0x6d75fff7e3cbL;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long callKey = key ^ 0L;
            Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (short) lookupMid, clientId, lookupLow);
            Method lookup = ReflectionBridge.getMethod(6036991828482308071L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(clientId, callKey, clientResult);
            Method call = ReflectionBridge.getMethod(5767677528798886379L, key);
            try {
                return (List) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Forwarded like dispatch with the split-key lookup; flag goes only to the operation, not to
     * the lookup.
     */
    @Override
    public String getText(ClientId2 clientId, long key, boolean flag) {
        try {
            long lookupKey = key ^ 0x32a2d40f2fe0L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long callKey = key ^ 0L;
            Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (short) lookupMid, clientId, lookupLow);
            Method lookup = ReflectionBridge.getMethod(-6922899308661998644L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(clientId, callKey, flag);
            Method call = ReflectionBridge.getMethod(-7195587087037967508L, key);
            try {
                return (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Unlike getText, the lookup here takes the whole derived key with clientId and flag, the
     * findDelegate shape, so flag is passed to both the lookup and the operation.
     */
    @Override
    public String describe(ClientId2 clientId, long key, boolean flag) {
        try {
            long lookupKey = key ^ 0x2f20c2f37fa0L;
            long callKey = key ^ 0L;
            Object[] lookupArgs = ReflectionBridge.args(lookupKey, clientId, flag);
            Method lookup = ReflectionBridge.getMethod(-8743321868539859671L, key);
            Object delegate;
            try {
                delegate = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = ReflectionBridge.args(clientId, callKey, flag);
            Method call = ReflectionBridge.getMethod(-8803683920676314283L, key);
            try {
                return (String) call.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * No per-client lookup takes place. The target is read reflectively from a field of this
     * proxy, and the operation is invoked on it with only the unchanged key, so clientId plays no
     * part in the result.
     */
    @Override
    public LinkItem getSettings(long key) {
        try {
            long callKey = key ^ 0L;
            Object target = ReflectionBridge.getField(7600283677877595052L, key).get(this);
            Object[] callArgs = ReflectionBridge.args(callKey);
            Method call = ReflectionBridge.getMethod(7600517119855826305L, key);
            try {
                return (LinkItem) call.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    @NotNull
    public String getTitle(@Nullable ClientId2 clientId, long key) {
        try {
            long lookupKey = key ^ 0x2c2cd08dc984L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long callKey = key ^ 0L;
            try {
                Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (short) lookupMid, clientId, lookupLow);
                Method lookup = ReflectionBridge.getMethod(8757519182320737704L, key);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(clientId, callKey);
                Method call = ReflectionBridge.getMethod(8757392207764257907L, key);
                String str;
                try {
                    str = (String) call.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The report runs only when key is above zero; with a key of 0 or below, a null
                // from the operation is returned as is. The invoke passes null as the receiver,
                // which works only for a static target.
                if (key > 0L && str == null) {
                    Object[] reportArgs = ReflectionBridge.args(0);
                    Method report = ReflectionBridge.getMethod(8758197950321736647L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return str;
            } catch (IllegalStateException e) {
                // unwrap returns its argument unchanged, so an IllegalStateException from the
                // report reaches the caller as the same object, rethrown once more by the outer
                // catch through sneakyThrow.
                throw unwrap(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same shape as getTitle, but a null name is reported with code 1.
     */
    @Override
    @NotNull
    public String getName(@Nullable ClientId2 clientId, long key) {
        try {
            long lookupKey = key ^ 0x18bf54a4125fL;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long callKey = key ^ 0L;
            try {
                Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (short) lookupMid, clientId, lookupLow);
                Method lookup = ReflectionBridge.getMethod(-6749838250765171085L, key);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(clientId, callKey);
                Method call = ReflectionBridge.getMethod(-6750837459975006346L, key);
                String str;
                try {
                    str = (String) call.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The test here is key >= 0, so unlike getTitle and getPath, a key of exactly 0
                // also reports a null result; only negative keys skip the report.
                if (key >= 0L && str == null) {
                    Object[] reportArgs = ReflectionBridge.args(1);
                    Method report = ReflectionBridge.getMethod(-6750779080572739556L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return str;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same shape as getTitle: a null path is reported with code 2 and, as in getTitle, only for
     * keys above zero.
     */
    @Override
    @NotNull
    public String getPath(@Nullable ClientId2 clientId, long key) {
        try {
            long lookupKey = key ^ 0x502432f68516L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long callKey = key ^ 0L;
            try {
                Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (short) lookupMid, clientId, lookupLow);
                Method lookup = ReflectionBridge.getMethod(3826521762407829818L, key);
                Object delegate;
                try {
                    delegate = lookup.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] callArgs = ReflectionBridge.args(clientId, callKey);
                Method call = ReflectionBridge.getMethod(3826289834189046634L, key);
                String str;
                try {
                    str = (String) call.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && str == null) {
                    Object[] reportArgs = ReflectionBridge.args(2);
                    Method report = ReflectionBridge.getMethod(3826127475843299157L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return str;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The key arrives split, with keyHigh first, and is packed as in checkFlag. The delegate is
     * consulted only when ControlFlags.primaryFlag() returns zero; otherwise str is returned as
     * given, with no lookup and no input check.
     */
    @Override
    @NotNull
    public String formatMessage(@Nullable int keyHigh, @Nullable @NotNull ClientId2 clientId, short keyMid, int keyLow, @NotNull String str) {
        try {
            // Same packing as checkFlag: keyHigh in the top 32 bits, keyMid in bits 31..16, and
            // the low 16 bits of keyLow at the bottom.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0xe2a1490eb99L;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long callKey = key ^ 0L;
            int callHigh = (int) (callKey >>> 32);
            int callMid = (int) (callKey << 32 >>> 48);
            int callLow = (int) (callKey << 48 >>> 48);
            // Read once, before any branch, so the whole call follows a single path even if the
            // flag's source changes meanwhile.
            int flags = ControlFlags.primaryFlag();
            try {
                String str2 = str;
                // Example: with the flag non-zero and str "x", this block is skipped, str2 keeps
                // "x", and the post-check below finds it non-null and returns it.
                if (flags == 0) {
                    // A null input is reported with code 3 before any lookup. In throwFormatted,
                    // code 3 is the one case that builds an IllegalArgumentException rather than
                    // an IllegalStateException.
                    if (str2 == null) {
                        Object[] reportArgs = ReflectionBridge.args(3);
                        Method report = ReflectionBridge.getMethod(6599599351019215322L, key);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (short) lookupMid, clientId, lookupLow);
                    Method lookup = ReflectionBridge.getMethod(6599417545096740789L, key);
                    Object delegate;
                    try {
                        delegate = lookup.invoke(this, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Operation arguments follow this method's own parameter order: high part,
                    // client, mid part as short, low part, then the text.
                    Object[] callArgs = ReflectionBridge.args(callHigh, clientId, (short) callMid, callLow, str);
                    Method call = ReflectionBridge.getMethod(6599650690123073941L, key);
                    try {
                        str2 = (String) call.invoke(delegate, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The post-check tests keyHigh > 0, the top 32 bits read as a signed int, rather
                // than the whole key. With a keyHigh of 0 or below, a null str2 is returned
                // without a report. Code 4 goes to the same report method id as code 3.
                if (keyHigh > 0 && str2 == null) {
                    Object[] reportArgs = ReflectionBridge.args(4);
                    Method report = ReflectionBridge.getMethod(6599599351019215322L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return str2;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * No per-client lookup takes place. The target comes from a field of this proxy and receives
     * str with the unchanged key, and a null result with a positive key is reported with code 5.
     */
    @Override
    @NotNull
    public String getMessage(String str, long key) {
        try {
            long callKey = key ^ 0L;
            try {
                Object target = ReflectionBridge.getField(-2381013173344904159L, key).get(this);
                Object[] callArgs = ReflectionBridge.args(str, callKey);
                Method call = ReflectionBridge.getMethod(-2380339458775768926L, key);
                String str2;
                try {
                    str2 = (String) call.invoke(target, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && str2 == null) {
                    Object[] reportArgs = ReflectionBridge.args(5);
                    Method report = ReflectionBridge.getMethod(-2380700013109207878L, key);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return str2;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Rebuilds the key from its split form, using the same packing as checkFlag, and derives its
     * own lookup key. It then runs a findDelegate-shaped lookup at most twice, first with the
     * boolean false and then with true. The second run happens only when
     * ControlFlags.secondaryFlag() is non-zero and the first run returned the default object.
     */
    private Delegate resolveDelegate(int keyHigh, short keyMid, ClientId2 clientId, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long lookupKey = key ^ 0x6ccbbce54905L;
            int flags = ControlFlags.secondaryFlag();
            // The first pass always sends false as the boolean argument.
            Object[] firstArgs = ReflectionBridge.args(lookupKey, clientId, false);
            Method find = ReflectionBridge.getMethod(-5761167156203955316L, key);
            Delegate delegate;
            try {
                delegate = (Delegate) find.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With secondaryFlag zero, the first result is returned whatever it is, including the
            // default, and no second lookup happens.
            if (flags == 0) {
                return delegate;
            }
            // This is a reference comparison, not equals. Only the very object held in the default
            // field triggers the retry; any other delegate is returned as found.
            if (delegate != (ErrorReporter) ReflectionBridge.getField(-5760791809640025384L, key).get(this)) {
                return delegate;
            }
            // The first lookup fell back to the default, so search again with the flag set.
            Object[] retryArgs = ReflectionBridge.args(lookupKey, clientId, true);
            // Same method id as the first pass, so the retry differs from it only in the boolean
            // argument.
            Method retry = ReflectionBridge.getMethod(-5761167156203955316L, key);
            try {
                return (Delegate) retry.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Searches registry sessions for one whose client id equals clientId and returns that
     * session's delegate. The attendee list, id getter, delegate getter and primary getter each
     * get the key XORed with their own constant. A null clientId returns the default at once
     * without touching the registry. A key of 0 always ends in the default: every branch for a
     * non-positive key either skips the session or takes the fallback, which returns the default
     * when the key is 0 or more.
     */
    private Delegate findDelegate(long key, ClientId2 clientId, boolean checkAttendees) {
        try {
            long attendeesKey = key ^ 0xa390e0d2d18L;
            // The attendee call receives its key in split form; for example, 0x0000000A000B000C
            // splits into 10, 11 and 12.
            int attendeesHigh = (int) (attendeesKey >>> 32);
            int attendeesMid = (int) (attendeesKey << 32 >>> 48);
            int attendeesLow = (int) (attendeesKey << 48 >>> 48);
            long idKey = key ^ 0x5f202c1582bfL;
            long delegateKey = key ^ 0x3aaee840cce9L;
            long primaryKey = key ^ 0x934f9402907L;
            // Read once per call. Client ids are compared only when this is zero and key is
            // positive.
            int flags = ControlFlags.primaryFlag();
            try {
                // The null check comes first, so every later clientId.equals call has a non-null
                // receiver.
                if (clientId == null) {
                    return (ErrorReporter) ReflectionBridge.getField(-501902229988934691L, key).get(this);
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // Two field reads lead to the registry: the first from this proxy, the second from
            // that value. The registry's values are then walked through a reflectively obtained
            // Iterator.
            Object ownerValue = ReflectionBridge.getField(-501837257604776047L, key).get(this);
            Object registry = ReflectionBridge.getField(-498690745107273295L, key).get(ownerValue);
            Object[] valuesArgs = ReflectionBridge.noArgs();
            Method valuesMethod = ReflectionBridge.getMethod(-498498760220786583L, key);
            Object sessions;
            try {
                sessions = valuesMethod.invoke(registry, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.getMethod(-411223850975572993L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(sessions, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Target of each continue nextSession, which re-enters the outer loop and asks the
            // iterator for another element.
            nextSession:
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.getMethod(-411432087019623576L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object item = null;
                boolean useDefault;
                // Once the iterator is exhausted, useDefault switches the inner loop to the
                // fallback step; an element that was found goes through the matching branches
                // below.
                if (hasNext) {
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.getMethod(-411346224388204620L, key);
                    try {
                        item = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    useDefault = false;
                } else {
                    useDefault = true;
                }
                while (true) {
                    if (useDefault) {
                        // No session matched: fall back to the default delegate.
                        item = (ErrorReporter) ReflectionBridge.getField(-501902229988934691L, key).get(this);
                        // The default is returned at once only for a key of 0 or more.
                        if (key >= 0L) {
                            return (Delegate) item;
                        }
                        useDefault = false;
                        continue;
                    }
                    // Each registry element is cast to ControlFlags; an element of another type
                    // raises ClassCastException, which leaves the method through sneakyThrow.
                    ControlFlags session = (ControlFlags) item;
                    // Main matching path: with a positive key and primaryFlag zero, ids are
                    // compared either against every attendee of the session or against the
                    // session's primary entry, depending on checkAttendees.
                    if (key > 0L && flags == 0) {
                        if (checkAttendees) {
                            Object[] attendeesArgs = ReflectionBridge.args(attendeesHigh, (short) attendeesMid, attendeesLow);
                            Method attendeesMethod = ReflectionBridge.getMethod(-385360541694558181L, key);
                            Iterable attendees;
                            try {
                                attendees = (Iterable) attendeesMethod.invoke(session, attendeesArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // iterator() is called directly here, but each step through the
                            // iterator uses the same reflective method ids as the outer loop's two
                            // iteration steps.
                            Iterator attendeeIterator = attendees.iterator();
                            while (true) {
                                Object[] moreArgs = ReflectionBridge.noArgs();
                                Method moreMethod = ReflectionBridge.getMethod(-411432087019623576L, key);
                                boolean more;
                                try {
                                    more = (Boolean) moreMethod.invoke(attendeeIterator, moreArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!more) {
                                    break;
                                }
                                Object[] nextArgs = ReflectionBridge.noArgs();
                                Method nextMethod = ReflectionBridge.getMethod(-411346224388204620L, key);
                                Object value;
                                try {
                                    value = nextMethod.invoke(attendeeIterator, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Attendee attendee = (Attendee) value;
                                // The same id getter and id key serve both attendees and primary
                                // entries, so both must answer it with a ClientId2.
                                Object[] idArgs = ReflectionBridge.args(idKey);
                                Method idMethod = ReflectionBridge.getMethod(-385799600518213477L, key);
                                ClientId2 attendeeId;
                                try {
                                    attendeeId = (ClientId2) idMethod.invoke(attendee, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The first attendee whose id equals clientId wins; later
                                // attendees and later sessions are not examined.
                                if (clientId.equals(attendeeId)) {
                                    Object[] delegateArgs = ReflectionBridge.args(delegateKey);
                                    Method delegateMethod = ReflectionBridge.getMethod(-400039566757090435L, key);
                                    try {
                                        return (Delegate) delegateMethod.invoke(session, delegateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                            // No attendee matched, so the search moves on to the next session
                            // without checking this session's primary entry.
                            continue nextSession;
                        }
                        // Without checkAttendees, only the primary entry's id is compared. For
                        // example, with two sessions whose primaries carry ids A and B, a clientId
                        // equal to B skips the first session and returns the second session's
                        // delegate.
                        Object[] primaryArgs = ReflectionBridge.args(primaryKey);
                        Method primaryMethod = ReflectionBridge.getMethod(-385871231008169058L, key);
                        Object primary;
                        try {
                            primary = primaryMethod.invoke(session, primaryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] idArgs = ReflectionBridge.args(idKey);
                        Method idMethod = ReflectionBridge.getMethod(-385799600518213477L, key);
                        ClientId2 primaryId;
                        try {
                            primaryId = (ClientId2) idMethod.invoke(primary, idArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (clientId.equals(primaryId)) {
                            Object[] delegateArgs = ReflectionBridge.args(delegateKey);
                            Method delegateMethod = ReflectionBridge.getMethod(-400039566757090435L, key);
                            try {
                                return (Delegate) delegateMethod.invoke(session, delegateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        continue nextSession;
                    }
                    // Positive key with primaryFlag non-zero: no id is compared. With
                    // checkAttendees, the first session's delegate is returned; otherwise the
                    // fallback step returns the default.
                    if (key > 0L) {
                        if (checkAttendees) {
                            Object[] delegateArgs = ReflectionBridge.args(delegateKey);
                            Method delegateMethod = ReflectionBridge.getMethod(-400039566757090435L, key);
                            try {
                                return (Delegate) delegateMethod.invoke(session, delegateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        useDefault = true;
                        continue;
                    }
                    // Key of 0 or below: with checkAttendees the fallback step is taken, and it
                    // returns the default for key 0; without checkAttendees the session is
                    // skipped.
                    if (checkAttendees) {
                        useDefault = true;
                        continue;
                    }
                    continue nextSession;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds a message from a decoded format string and decoded arguments, then always throws. The
     * exception is IllegalArgumentException for code 3 and IllegalStateException for every other
     * code. The report calls in this class pass codes 0 to 5, and code 0 has no case of its own,
     * so it takes the default branch.
     */
    private static void throwFormatted(int code) {
        // Every decode call gets this same key, so only the slot and the seed vary between the
        // strings.
        long j = 82300401675270L;
        int flags = ControlFlags.secondaryFlag();
        String format;
        if (code == 3) {
            format = decode(238285260 + (char) -27448, 238416330 - (char) -417, (int) j);
        } else {
            format = decode(238285260 + (char) -27447, -238285260 + -(char) -12681, (int) j);
        }
        // With secondaryFlag non-zero, the array has three slots for code 3, which also fills a
        // third argument, and two slots for every other code. For example, code 0 gives two slots:
        // the non-3 first argument and the default branch's entry.
        int size = code;
        if (flags != 0) {
            size = code == 3 ? 3 : 2;
        }
        Object[] formatArgs = new Object[size];
        if (flags != 0) {
            if (code == 3) {
                formatArgs[0] = decode(238285260 + (char) -27446, -238285260 + -(char) -4014, (int) j);
            } else {
                formatArgs[0] = decode(238285260 + (char) -27445, 238285260 + (char) -27989, (int) j);
            }
        }
        // Without the flag every case falls through to the last one.
        switch (code) {
            // With the flag set, each case writes its own second argument and breaks, so each code
            // selects exactly one entry for slot 1.
            default:
                formatArgs[1] = decode(238285260 + (char) -27451, 238285260 + (char) -10614, (int) j);
                if (flags != 0) {
                    break;
                }
            case 1:
                formatArgs[1] = decode(238285260 + (char) -27452, -238416330 - -(char) -2517, (int) j);
                if (flags != 0) {
                    break;
                }
            case 2:
                formatArgs[1] = decode(238285260 + (char) -27449, 238285260 + (char) -12829, (int) j);
                if (flags != 0) {
                    break;
                }
            case 3:
                formatArgs[1] = decode(238285260 + (char) -27450, 238285260 + (char) -6219, (int) j);
                if (flags != 0) {
                    break;
                }
            case 4:
                formatArgs[1] = decode(238285260 + (char) -27439, -238285260 + -(char) -21126, (int) j);
                if (flags != 0) {
                    break;
                }
            case 5:
                formatArgs[1] = decode(238285260 + (char) -27440, 238285260 + (char) -4800, (int) j);
        }
        // The third argument exists only in the three-slot array, that is, for code 3 when the
        // flag is set.
        if (code == 3 || flags == 0) {
            formatArgs[2] = decode(238285260 + (char) -27437, 238285260 + (char) -1059, (int) j);
        }
        // String.format ignores surplus arguments, so the array only has to cover the arguments
        // that the format string refers to.
        String message = String.format(format, formatArgs);
        RuntimeException exception;
        // In formatMessage, code 3 accompanies a null str argument, while codes 0, 1, 2, 4 and 5
        // accompany null results; hence the different exception type.
        if (code == 3) {
            exception = new IllegalArgumentException(message);
        } else {
            exception = new IllegalStateException(message);
        }
        throw exception;
    }

    /**
     * Identity function: it returns the same exception object, so each catch that calls it
     * rethrows the original IllegalStateException unchanged.
     */
    private static IllegalStateException unwrap(IllegalStateException illegalState) {
        return illegalState;
    }

    /**
     * Returns the string for one table entry, decoding it on first use and caching the interned
     * result. The entry is chosen from slot and key, while seed combined with key sets the two
     * starting keystream bytes.
     */
    private static String decode(int slot, int seed, int key) {
        // The index is the low 16 bits of slot ^ key ^ 27283. With an 11-entry table, only
        // combinations that give 0..10 are usable; any other value throws
        // ArrayIndexOutOfBoundsException. For example, if slot ^ key equals 27283, the index is 0.
        int index = ((slot ^ key) ^ 27283) & 65535;
        if (decodedCache[index] == null) {
            // toCharArray returns a copy, which is modified in place, so the table entry itself
            // stays as it was.
            char[] charArray = decodedNames[index].toCharArray();
            int offset = 150;
            // The low byte of the first encoded character selects the offset. The cases cover 0 to
            // 254, so only a low byte of 255 keeps the initial 150.
            switch (charArray[0] & 255) {
                case 0:
                    offset = 97;
                    break;
                case 1:
                    offset = 143;
                    break;
                case 2:
                    offset = 114;
                    break;
                case 3:
                    offset = 173;
                    break;
                case 4:
                    offset = 127;
                    break;
                case 5:
                    offset = 175;
                    break;
                case 6:
                    offset = 187;
                    break;
                case 7:
                    offset = 147;
                    break;
                case 8:
                    offset = 148;
                    break;
                case 9:
                    offset = 12;
                    break;
                case 10:
                    offset = 100;
                    break;
                case 11:
                    offset = 60;
                    break;
                case 12:
                    offset = 91;
                    break;
                case 13:
                    offset = 230;
                    break;
                case 14:
                    offset = 7;
                    break;
                case 15:
                    offset = 4;
                    break;
                case 16:
                    offset = 233;
                    break;
                case 17:
                    offset = 159;
                    break;
                case 18:
                    offset = 28;
                    break;
                case 19:
                    offset = 110;
                    break;
                case 20:
                    offset = 37;
                    break;
                case 21:
                    offset = 17;
                    break;
                case 22:
                    offset = 22;
                    break;
                case 23:
                    offset = 117;
                    break;
                case 24:
                    offset = 131;
                    break;
                case 25:
                    offset = 124;
                    break;
                case 26:
                    offset = 89;
                    break;
                case 27:
                    offset = 51;
                    break;
                case 28:
                    offset = 140;
                    break;
                case 29:
                    offset = 79;
                    break;
                case 30:
                    offset = 49;
                    break;
                case 31:
                    offset = 41;
                    break;
                case 32:
                    offset = 174;
                    break;
                case 33:
                    offset = 251;
                    break;
                case 34:
                    offset = 6;
                    break;
                case 35:
                    offset = 27;
                    break;
                case 36:
                    offset = 213;
                    break;
                case 37:
                    offset = 253;
                    break;
                case 38:
                    offset = 167;
                    break;
                case 39:
                    offset = 141;
                    break;
                case 40:
                    offset = 208;
                    break;
                case 41:
                    offset = 63;
                    break;
                case 42:
                    offset = 10;
                    break;
                case 43:
                    offset = 111;
                    break;
                case 44:
                    offset = 54;
                    break;
                case 45:
                    offset = 210;
                    break;
                case 46:
                    offset = 44;
                    break;
                case 47:
                    offset = 170;
                    break;
                case 48:
                    offset = 252;
                    break;
                case 49:
                    offset = 154;
                    break;
                case 50:
                    offset = 105;
                    break;
                case 51:
                    offset = 199;
                    break;
                case 52:
                    offset = 223;
                    break;
                case 53:
                    offset = 71;
                    break;
                case 54:
                    offset = 88;
                    break;
                case 55:
                    offset = 95;
                    break;
                case 56:
                    offset = 204;
                    break;
                case 57:
                    offset = 104;
                    break;
                case 58:
                    offset = 65;
                    break;
                case 59:
                    offset = 242;
                    break;
                case 60:
                    offset = 156;
                    break;
                case 61:
                    offset = 118;
                    break;
                case 62:
                    offset = 202;
                    break;
                case 63:
                    offset = 215;
                    break;
                case 64:
                    offset = 132;
                    break;
                case 65:
                    offset = 152;
                    break;
                case 66:
                    offset = 181;
                    break;
                case 67:
                    offset = 206;
                    break;
                case 68:
                    offset = 165;
                    break;
                case 69:
                    offset = 243;
                    break;
                case 70:
                    offset = 25;
                    break;
                case 71:
                    offset = 77;
                    break;
                case 72:
                    offset = 157;
                    break;
                case 73:
                    offset = 142;
                    break;
                case 74:
                    offset = 40;
                    break;
                case 75:
                    offset = 99;
                    break;
                case 76:
                    offset = 224;
                    break;
                case 77:
                    offset = 78;
                    break;
                case 78:
                    offset = 190;
                    break;
                case 79:
                    offset = 2;
                    break;
                case 80:
                    offset = 144;
                    break;
                case 81:
                    offset = 188;
                    break;
                case 82:
                    offset = 101;
                    break;
                case 83:
                    offset = 177;
                    break;
                case 84:
                    offset = 183;
                    break;
                case 85:
                    offset = 138;
                    break;
                case 86:
                    offset = 116;
                    break;
                case 87:
                    offset = 46;
                    break;
                case 88:
                    offset = 126;
                    break;
                case 89:
                    offset = 182;
                    break;
                case 90:
                    offset = 103;
                    break;
                case 91:
                    offset = 50;
                    break;
                case 92:
                    offset = 3;
                    break;
                case 93:
                    offset = 214;
                    break;
                case 94:
                    offset = 222;
                    break;
                case 95:
                    offset = 112;
                    break;
                case 96:
                    offset = 13;
                    break;
                case 97:
                    offset = 38;
                    break;
                case 98:
                    offset = 55;
                    break;
                case 99:
                    offset = 24;
                    break;
                case 100:
                    offset = 149;
                    break;
                case 101:
                    offset = 113;
                    break;
                case 102:
                    offset = 39;
                    break;
                case 103:
                    offset = 189;
                    break;
                case 104:
                    offset = 8;
                    break;
                case 105:
                    offset = 125;
                    break;
                case 106:
                    offset = 30;
                    break;
                case 107:
                    offset = 246;
                    break;
                case 108:
                    offset = 66;
                    break;
                case 109:
                    offset = 26;
                    break;
                case 110:
                    offset = 42;
                    break;
                case 111:
                    offset = 244;
                    break;
                case 112:
                    offset = 232;
                    break;
                case 113:
                    offset = 237;
                    break;
                case 114:
                    offset = 184;
                    break;
                case 115:
                    offset = 155;
                    break;
                case 116:
                    offset = 81;
                    break;
                case 117:
                    offset = 249;
                    break;
                case 118:
                    offset = 228;
                    break;
                case 119:
                    offset = 194;
                    break;
                case 120:
                    offset = 67;
                    break;
                case 121:
                    offset = 201;
                    break;
                case 122:
                    offset = 119;
                    break;
                case 123:
                    offset = 11;
                    break;
                case 124:
                    offset = 74;
                    break;
                case 125:
                    offset = 220;
                    break;
                case 126:
                    offset = 86;
                    break;
                case 127:
                    offset = 134;
                    break;
                case 128:
                    offset = 227;
                    break;
                case 129:
                    offset = 225;
                    break;
                case 130:
                    offset = 207;
                    break;
                case 131:
                    offset = 137;
                    break;
                case 132:
                    offset = 15;
                    break;
                case 133:
                    offset = 69;
                    break;
                case 134:
                    offset = 166;
                    break;
                case 135:
                    offset = 198;
                    break;
                case 136:
                    offset = 5;
                    break;
                case 137:
                    offset = 130;
                    break;
                case 138:
                    offset = 163;
                    break;
                case 139:
                    offset = 21;
                    break;
                case 140:
                    offset = 196;
                    break;
                case 141:
                    offset = 247;
                    break;
                case 142:
                    offset = 158;
                    break;
                case 143:
                    offset = 64;
                    break;
                case 144:
                    offset = 185;
                    break;
                case 145:
                    offset = 57;
                    break;
                case 146:
                    offset = 197;
                    break;
                case 147:
                    offset = 192;
                    break;
                case 148:
                    offset = 58;
                    break;
                case 149:
                    offset = 115;
                    break;
                case 150:
                    offset = 235;
                    break;
                case 151:
                    offset = 248;
                    break;
                case 152:
                    offset = 1;
                    break;
                case 153:
                    offset = 212;
                    break;
                case 154:
                    offset = 191;
                    break;
                case 155:
                    offset = 108;
                    break;
                case 156:
                    offset = 62;
                    break;
                case 157:
                    offset = 211;
                    break;
                case 158:
                    offset = 20;
                    break;
                case 159:
                    offset = 53;
                    break;
                case 160:
                    offset = 59;
                    break;
                case 161:
                    offset = 161;
                    break;
                case 162:
                    offset = 193;
                    break;
                case 163:
                    offset = 98;
                    break;
                case 164:
                    offset = 92;
                    break;
                case 165:
                    offset = 0;
                    break;
                case 166:
                    offset = 139;
                    break;
                case 167:
                    offset = 93;
                    break;
                case 168:
                    offset = 36;
                    break;
                case 169:
                    offset = 145;
                    break;
                case 170:
                    offset = 43;
                    break;
                case 171:
                    offset = 151;
                    break;
                case 172:
                    offset = 47;
                    break;
                case 173:
                    offset = 123;
                    break;
                case 174:
                    offset = 82;
                    break;
                case 175:
                    offset = 250;
                    break;
                case 176:
                    offset = 80;
                    break;
                case 177:
                    offset = 31;
                    break;
                case 178:
                    offset = 178;
                    break;
                case 179:
                    offset = 96;
                    break;
                case 180:
                    offset = 72;
                    break;
                case 181:
                    offset = 29;
                    break;
                case 182:
                    offset = 255;
                    break;
                case 183:
                    offset = 169;
                    break;
                case 184:
                    offset = 136;
                    break;
                case 185:
                    offset = 52;
                    break;
                case 186:
                    offset = 85;
                    break;
                case 187:
                    offset = 120;
                    break;
                case 188:
                    offset = 94;
                    break;
                case 189:
                    offset = 90;
                    break;
                case 190:
                    offset = 45;
                    break;
                case 191:
                    offset = 245;
                    break;
                case 192:
                    offset = 122;
                    break;
                case 193:
                    offset = 164;
                    break;
                case 194:
                    offset = 128;
                    break;
                case 195:
                    offset = 102;
                    break;
                case 196:
                    offset = 203;
                    break;
                case 197:
                    offset = 73;
                    break;
                case 198:
                    offset = 107;
                    break;
                case 199:
                    offset = 18;
                    break;
                case 200:
                    offset = 14;
                    break;
                case 201:
                    offset = 121;
                    break;
                case 202:
                    offset = 23;
                    break;
                case 203:
                    offset = 146;
                    break;
                case 204:
                    offset = 109;
                    break;
                case 205:
                    offset = 219;
                    break;
                case 206:
                    offset = 56;
                    break;
                case 207:
                    offset = 153;
                    break;
                case 208:
                    offset = 16;
                    break;
                case 209:
                    offset = 226;
                    break;
                case 210:
                    offset = 236;
                    break;
                case 211:
                    offset = 83;
                    break;
                case 212:
                    offset = 87;
                    break;
                case 213:
                    offset = 129;
                    break;
                case 214:
                    offset = 171;
                    break;
                case 215:
                    offset = 9;
                    break;
                case 216:
                    offset = 218;
                    break;
                case 217:
                    offset = 76;
                    break;
                case 218:
                    offset = 68;
                    break;
                case 219:
                    offset = 200;
                    break;
                case 220:
                    offset = 19;
                    break;
                case 221:
                    offset = 179;
                    break;
                case 222:
                    offset = 231;
                    break;
                case 223:
                    offset = 33;
                    break;
                case 224:
                    offset = 239;
                    break;
                case 225:
                    offset = 241;
                    break;
                case 226:
                    offset = 234;
                    break;
                case 227:
                    offset = 238;
                    break;
                case 228:
                    offset = 240;
                    break;
                case 229:
                    offset = 221;
                    break;
                case 230:
                    offset = 168;
                    break;
                case 231:
                    offset = 48;
                    break;
                case 232:
                    offset = 135;
                    break;
                case 233:
                    offset = 34;
                    break;
                case 234:
                    offset = 176;
                    break;
                case 235:
                    offset = 162;
                    break;
                case 236:
                    offset = 70;
                    break;
                case 237:
                    offset = 229;
                    break;
                case 238:
                    offset = 84;
                    break;
                case 239:
                    offset = 209;
                    break;
                case 240:
                    offset = 254;
                    break;
                case 241:
                    offset = 172;
                    break;
                case 242:
                    offset = 217;
                    break;
                case 243:
                    offset = 75;
                    break;
                case 244:
                    offset = 133;
                    break;
                case 245:
                    offset = 160;
                    break;
                case 246:
                    offset = 205;
                    break;
                case 247:
                    offset = 216;
                    break;
                case 248:
                    offset = 35;
                    break;
                case 249:
                    offset = 180;
                    break;
                case 250:
                    offset = 61;
                    break;
                case 251:
                    offset = 32;
                    break;
                case 252:
                    offset = 195;
                    break;
                case 253:
                    offset = 106;
                    break;
                case 254:
                    offset = 186;
                    break;
            }
            // Seed and key are combined once. The low byte seeds even positions and the next byte
            // seeds odd positions, each reduced by the offset modulo 256. For example, mixed
            // 0x0110 with offset 16 gives evenKey 0 and oddKey 241.
            int mixed = seed ^ key;
            int evenKey = ((mixed & 255) - offset) & 255;
            int oddKey = (((mixed & 65535) >>> 8) - offset) & 255;
            // Even and odd positions run two independent 8-bit keystreams. The first character,
            // already read for the offset, is decoded here as well.
            for (int pos = 0; pos < charArray.length; pos++) {
                if (pos % 2 == 0) {
                    charArray[pos] = (char) (charArray[pos] ^ evenKey);
                    // The next key mixes the just-decoded character with the old key rotated right
                    // by 3 within 8 bits. For example, key 0x01 rotates to 0x20, and a decoded
                    // 0x41 then gives 0x61. Because keys stay below 256, only the low byte of each
                    // char changes.
                    evenKey = (charArray[pos] ^ ((evenKey >>> 3) | (evenKey << 5))) & 255;
                } else {
                    charArray[pos] = (char) (charArray[pos] ^ oddKey);
                    oddKey = (charArray[pos] ^ ((oddKey >>> 3) | (oddKey << 5))) & 255;
                }
            }
            // Interning makes equal decoded strings share one instance, and the cache answers
            // later calls with this index without decoding again.
            decodedCache[index] = new String(charArray).intern();
        }
        return decodedCache[index];
    }

    /**
     * T is inferred as RuntimeException at each call site, and the cast is erased, so any
     * throwable, checked or not, is thrown as is without wrapping. The declared RuntimeException
     * return is never produced; it only lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    // Unpacks the length-prefixed string table: the first part is masked with 115, the second with 79.
    static {
        // Same size as decodedCache below, so decode's index range is the same for both arrays.
        String[] strArr = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk of each part has no length prefix of its own, so its length is set here;
        // later chunk lengths are read from the text.
        char chunkLength = '*';
        // Starts at -1 because each pass begins with position++, which for later chunks steps over
        // the length character.
        int position = -1;
        int mask = 115;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] charArray = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt cycles with period 7 by position within the chunk, and each character
                // is XORed with mask ^ salt. For example, position 0 of a first-part chunk uses
                // 115 ^ 22 = 101, and position 8 uses 115 ^ 92 = 47.
                switch (index % 7) {
                    case 0:
                        salt = 22;
                        break;
                    case 1:
                        salt = 92;
                        break;
                    case 2:
                        salt = 74;
                        break;
                    case 3:
                        salt = 106;
                        break;
                    case 4:
                        salt = 45;
                        break;
                    case 5:
                        salt = 32;
                        break;
                    default:
                        salt = 50;
                        break;
                }
                charArray[index] = (char) (charArray[index] ^ (mask ^ salt));
                index++;
            } while (index < charArray.length);
            // Each decoded chunk takes the next array slot in order, first-part chunks before
            // second-part ones.
            strArr[count++] = new String(charArray).intern();
            // After the chunk, position points at the next length character. Its charAt value
            // becomes the next chunk's length, and the loop's position++ then moves past it.
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // The end of the first part switches to the second part's text, length, mask and
            // initial chunk length; the end of the second part leaves the loop.
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0014';
            position = -1;
            mask = 79;
            secondPart = true;
        }
        // Assigned only after the loop, so decode always sees the complete table; the cache starts
        // with every slot null.
        decodedNames = strArr;
        decodedCache = new String[11];
    }
}
