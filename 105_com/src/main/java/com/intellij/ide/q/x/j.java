/*
 * Opens feedback and consent dialogs and starts asynchronous feedback rounds, with nearly every
 * step carried out as a reflective Method call whose target comes from m.d, a per-call id and the
 * caller's salt. Entry points that take buildInfo first reject null, then derive keys by XOR-ing
 * salt with a constant. They then build a dialog through a factory and show it, in some cases
 * after hiding the splash. Dialogs built through q(String, long, Supplier) get a fixed size, theme
 * background, no resizing, a localized title and a window listener. The asynchronous path returns
 * a CompletableFuture at once and creates the client and dialog later on the event dispatch
 * thread. Text comes from an encoded table that the static initializer unpacks into a and that
 * a(int, int, int) decodes on demand into the cache b.
 */
package com.intellij.ide.q.x;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.q.I.qS;
import com.intellij.ide.q.I.qe;
import com.intellij.ide.q.I.sk;
import com.intellij.ide.q.I.sq;
import com.intellij.ide.codewithme.qG;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.m;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class j {
    /**
     * Encoded string entries, written once by the static initializer and only read afterwards;
     * a(int, int, int) copies an entry before decoding it, so this array keeps its encoded form.
     */
    private static final String[] a;
    /**
     * Decoded strings, 15 slots matching a; a slot stays null until a(int, int, int) first decodes
     * that entry, after which the cached string is returned without decoding again.
     */
    private static final String[] b;

    static {
        // unpacks the encoded string table; entries are decoded lazily by a(int, int, int)
        String[] table = new String[15];
        // Count of entries written so far and the next index into table; more than 15 chunks
        // across both packed strings would throw ArrayIndexOutOfBoundsException.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk is fixed at 18; every later chunk's length is read from the
        // single char that sits just before that chunk in packed.
        char chunkLength = '\u0012';
        // Starts at -1 because each read first increments offset, so the first chunk begins at
        // index 0; on later reads the same increment steps over the length char.
        int offset = -1;
        outer:
        while (true) {
            // Seed for the first packed string; because it sits inside the outer loop it is reset
            // to 98 for every chunk of that string, while the second string uses 79.
            int seed = 98;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks the first packed string and sends each decoded chunk to the default branch
            // of the switch below; 0 marks the second string and selects case 0.
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask repeats with period 7, so chars 0 and 7 share 65, chars 1 and 8
                    // share 61, and so on through 24 for chars 6 and 13.
                    switch (index % 7) {
                        case 0:
                            mask = 65;
                            break;
                        case 1:
                            mask = 61;
                            break;
                        case 2:
                            mask = 70;
                            break;
                        case 3:
                            mask = 113;
                            break;
                        case 4:
                            mask = 91;
                            break;
                        case 5:
                            mask = 81;
                            break;
                        default:
                            mask = 24;
                            break;
                    }
                    // Each char is XORed with seed ^ mask; for index 0 of the first string that is
                    // 98 ^ 65 = 35, and applying the same XOR a second time would give back the
                    // input char.
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded entries share one String instance.
                String decoded = new String(chars).intern();
                switch (pass) {
                    case 0:
                        table[count++] = decoded;
                        // After a chunk, offset points at the next length char; when that index is
                        // still inside packed, the length is read there and decoding goes on with
                        // the following chunk.
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        // Both packed strings are consumed: the table is published as a and the
                        // decode cache b is allocated with the same 15 slots before both loops are
                        // left.
                        a = table;
                        b = new String[15];
                        break outer;
                    default:
                        table[count++] = decoded;
                        // Same step for the first string: another chunk sends control back to the
                        // outer loop, which resets seed to 98 and, through offset++, skips the
                        // length char.
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        // The first string is exhausted, so decoding switches to the second one,
                        // whose first chunk has the implicit length 20, with offset reset to -1
                        // for the next increment.
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = '\u0014';
                        offset = -1;
                        break;
                }
                // Setup for a chunk of the second string: seed 79, step past the length char (or
                // from -1 to 0), cut the chunk, and set pass 0 so the switch takes case 0.
                seed = 79;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

    /**
     * Checks buildInfo, then makes one reflective static call with the manager, a key derived from
     * salt, the object obtained through m.c(...).get(null) and buildInfo; nothing is returned.
     */
    public static void q(qe accountSessionManager, @NotNull @NlsSafe String buildInfo, long salt) {
        try {
            // Key derivation by XOR: with salt 0 the key equals the constant itself, and each bit
            // that differs in salt flips the same bit of the key, so the key is fully determined
            // by the caller's salt.
            long cardKey = salt ^ 0xf950becd7ebL;
            try {
                // For a null buildInfo, the reflective call below receives the site code 0; each
                // null-check site in this class passes its own code.
                if (buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(0);
                    Method method = m.d(-6748678165405800516L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping InvocationTargetException lets the callee's own exception,
                        // instead of the reflective wrapper, reach the catch blocks and the
                        // caller.
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // a(e) hands back the same object, so the IllegalArgumentException keeps its
                // message and stack trace when thrown on.
                throw a(e);
            }
            // Four arguments in this order: manager, key, the object read through
            // m.c(...).get(null), and buildInfo; the callee's parameters must line up with this
            // array.
            Object[] args = m.a(accountSessionManager, cardKey, m.c(-6748990301983748300L, salt).get(null), buildInfo);
            Method method = m.d(-6749014390697692427L, salt);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrow$ throws t unchanged whether it is checked or not, so callers see the
            // original exception although this method declares none.
            throw rethrow$(t);
        }
    }

    /**
     * Obtains a Consent reflectively; with a non-negative salt it returns silently when there is
     * none, and otherwise passes it with buildInfo to a dialog factory, hides the splash and shows
     * the dialog.
     */
    public static void q(@NotNull @NlsSafe long salt, @NotNull @NlsSafe String buildInfo) {
        try {
            // Two keys from one salt: cardKey goes to the consent lookup and dialogKey to the
            // dialog factory, each made with its own constant.
            long cardKey = salt ^ 0x7d347dd54e6cL;
            long dialogKey = salt ^ 0x3617a32607ebL;
            try {
                if (buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(1);
                    Method method = m.d(-4125706004183448747L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // The consent lookup takes only cardKey; its result is checked for null below before
            // use.
            Object[] args = m.a(cardKey);
            Method method = m.d(-4126225275094966722L, salt);
            Consent consent;
            try {
                consent = (Consent) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = consent;
            // With a non-negative salt, a null Consent ends the call before any splash change or
            // dialog creation, so nothing appears.
            if (salt >= 0L) {
                if (result == null) {
                    return;
                }
                // Argument order (key, buildInfo, consent) follows the parameter order of q(long,
                // String, Consent) further down.
                Object[] dialogArgs = m.a(dialogKey, buildInfo, consent);
                Method dialogMethod = m.d(-4126170525660631497L, salt);
                try {
                    result = dialogMethod.invoke(null, dialogArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper dialog = (DialogWrapper) result;
            // The splash is hidden only once a dialog exists, and show() comes last.
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Gets a value from a no-argument static call and passes it, with the manager, a derived key
     * and screen, to a second static call; this method returns nothing and shows nothing itself.
     */
    public static void q(qe accountSessionManager, E screen, long salt) {
        try {
            long cardKey = salt ^ 0x636a12b20b24L;
            Object[] args = m.d();
            Method method = m.d(9120955274970767089L, salt);
            Object versionName;
            try {
                // The first call has no inputs; its result goes on unchanged as the last argument
                // of the second call.
                versionName = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order is manager, key, screen, value; the callee's parameter order must
            // match this array.
            Object[] showArgs = m.a(accountSessionManager, cardKey, screen, versionName);
            Method showMethod = m.d(9122537837582364218L, salt);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Builds a dialog for screen through a static factory that takes the manager, screen,
     * buildInfo and a derived key, then hides the splash and shows the dialog.
     */
    public static void q(qe accountSessionManager, long salt, @NotNull @NlsSafe E screen, @NotNull @NlsSafe String buildInfo) {
        try {
            long cardKey = salt ^ 0x4475574a8b82L;
            try {
                if (buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(2);
                    Method method = m.d(8483919010371579991L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // Here the key comes last, after buildInfo, unlike the order used by the other screen
            // entry point.
            Object[] args = m.a(accountSessionManager, screen, buildInfo, cardKey);
            Method method = m.d(8484740044793753899L, salt);
            DialogWrapper dialog;
            try {
                // The factory result is cast to DialogWrapper; a result of another type fails here
                // with ClassCastException before the splash is touched.
                dialog = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Channel counterpart of the screen variant above: a no-argument call's value becomes the last
     * of five arguments, after channel, firstAttempt, previousValue and the key.
     */
    public static void q(d channel, long salt, @Nullable boolean firstAttempt, @Nullable String previousValue) {
        try {
            long cardKey = salt ^ 0x4ef67398c041L;
            Object[] args = m.d();
            Method method = m.d(-6768795630584249739L, salt);
            Object versionName;
            try {
                versionName = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // firstAttempt is boxed to Boolean in the argument array; previousValue may be null
            // and is passed as is.
            Object[] showArgs = m.a(channel, firstAttempt, previousValue, cardKey, versionName);
            Method showMethod = m.d(-6764659752721223631L, salt);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Builds a dialog for channel, makes an instance call on channel with firstAttempt and
     * previousValue, and shows the dialog last; unlike the other two show paths here, it leaves
     * the splash alone.
     */
    public static void q(d channel, boolean firstAttempt, @Nullable String previousValue, @NotNull @NlsSafe long salt,
            @NotNull @NlsSafe String buildInfo) {
        try {
            long cardKey = salt ^ 0x7677180ef8d6L;
            // channelKey uses a different constant than cardKey and is used only for the call made
            // on channel.
            long channelKey = salt ^ 0x26501c4e093cL;
            try {
                if (buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(3);
                    Method method = m.d(7087978328742668214L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // Arguments: channel, the object read through m.c(...).get(null), the key and
            // buildInfo.
            Object[] args = m.a(channel, m.c(7088399928544644792L, salt).get(null), cardKey, buildInfo);
            Method method = m.d(7088046010898652217L, salt);
            DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] channelArgs = m.a(channelKey, firstAttempt, previousValue);
            Method channelMethod = m.d(7088517608814053340L, salt);
            try {
                // This call runs on the channel instance after the dialog exists and before it is
                // shown, so whatever it sets up is in place when show() starts.
                channelMethod.invoke(channel, channelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialog.show();
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Starts a request: an instance call on accountSessionManager with token, feedbackRequest,
     * params and a derived key yields a handle, and a supplier reading that handle is given, with
     * the application executor, to a static call whose future is returned.
     */
    public static CompletableFuture q(@Nullable String token, qe accountSessionManager, long salt, qS feedbackRequest, Map params) {
        try {
            // The key is computed inline as salt ^ constant and passed last; token may be null.
            Object[] args = m.a(token, feedbackRequest, params, salt ^ 0x1c7b35a0a37L);
            Method method = m.d(3273602508265059401L, salt);
            sk remoteHandle;
            try {
                remoteHandle = (sk) method.invoke(accountSessionManager, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Creating the supplier does no work; it reads the handle only when its get() is
            // invoked, and then with its own fixed salt instead of this method's salt.
            Object[] asyncArgs = m.a((Supplier<sq>) () -> {
                try {
                    long lambdaSalt = 44985996834179L;
                    Object[] resultArgs = m.d();
                    Method resultMethod = m.d(8425759174024917257L, lambdaSalt);
                    Object result;
                    try {
                        result = resultMethod.invoke(remoteHandle, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The cast to sq happens inside the supplier, so a result of the wrong type
                    // fails that get() call, not this method.
                    return (sq) result;
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            // The supplier and AppExecutorUtil's shared application executor service are the two
            // arguments of this static call.
            Method asyncMethod = m.d(3321085392469265655L, salt);
            try {
                return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Starts the first round: validates buildInfo, then forwards to a static call whose
     * CompletableFuture is returned as is.
     */
    public static CompletableFuture q(qe accountSessionManager, qS feedbackRequest, @NotNull @NlsSafe String buildInfo, Map params,
            long salt) {
        try {
            long cardKey = salt ^ 0x5fe8bb7cb7f1L;
            try {
                if (buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(5);
                    Method method = m.d(7189024103326262831L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // The seven arguments follow the parameter order of the private q(long, qe, qS,
            // boolean, String, String, Map): key first, true for firstAttempt and null for
            // previousValue.
            Object[] args = m.a(cardKey, accountSessionManager, feedbackRequest, true, null, buildInfo, params);
            Method method = m.d(7188841054054812212L, salt);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Returns an incomplete CompletableFuture at once and schedules client and dialog creation on
     * the event dispatch thread; the future goes to a c listener, and nothing in this method
     * completes it.
     */
    private static CompletableFuture q(long salt, qe accountSessionManager, qS feedbackRequest, @Nullable boolean firstAttempt,
            @Nullable @NotNull @NlsSafe String previousValue, @NotNull @NlsSafe String buildInfo, Map params) {
        try {
            try {
                // Only a non-negative salt triggers the buildInfo check, which uses site code 6.
                if (salt >= 0L && buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(6);
                    Method method = m.d(-3155382053490978338L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // Created before anything is scheduled, so the caller receives it while the work below
            // has not run yet.
            CompletableFuture future = new CompletableFuture<>();
            // the client and its dialog are created on the event dispatch thread
            SwingUtilities.invokeLater(() -> {
                try {
                    // The lambda uses its own fixed salt and derives all three keys from it,
                    // independently of the outer salt.
                    long lambdaSalt = 64358918832962L;
                    long callbackKey = lambdaSalt ^ 0x414d5dcbf2d3L;
                    long listenerKey = lambdaSalt ^ 0x1cc6c0f574eL;
                    long dialogKey = lambdaSalt ^ 0x1e7965c6a30bL;
                    // A new U is made for each call from the caller's manager and request.
                    U client = new U(accountSessionManager, feedbackRequest);
                    // The listener receives the future and callbackKey and is registered on the
                    // client before the dialog call, so it is attached by the time that call runs.
                    Object[] listenerArgs = m.a(new c(future, callbackKey), listenerKey);
                    Method listenerMethod = m.d(-4515637715291679673L, lambdaSalt);
                    try {
                        listenerMethod.invoke(client, listenerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // firstAttempt and previousValue pass through from the caller unchanged; the
                    // client passed here is the one that just received the listener.
                    Object[] dialogArgs = m.a(client, firstAttempt, previousValue, dialogKey, buildInfo);
                    Method dialogMethod = m.d(-4515622491825826949L, lambdaSalt);
                    try {
                        dialogMethod.invoke(null, dialogArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    // An exception here is thrown on the event dispatch thread; this code does not
                    // pass it to the returned future.
                    throw rethrow$(t);
                }
            });
            return future;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @NlsSafe
    private static String q() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Returns true when feedbackResult, the object derived from it or the resulting message is
     * null; otherwise returns the Boolean from a call on feedbackResult that receives cardKey
     * split into three parts.
     */
    private static boolean q(long salt, sq feedbackResult) {
        try {
            long cardKey = salt ^ 0x697109745e72L;
            // Key split: for cardKey 0x0000123456789ABC, keyHigh is 0x1234 (upper 32 bits), keyMid
            // is 0x56 (bits 24 to 31) and keyLow is 0x789ABC (low 24 bits).
            int keyHigh = (int) (cardKey >>> 32);
            int keyMid = (int) (cardKey << 32 >>> 56);
            int keyLow = (int) (cardKey << 40 >>> 40);
            // The steps below that test flag from C.q_3() run only when it is 0.
            int flag = C.q_3();
            Object value = feedbackResult;
            if (flag == 0) {
                // A null feedbackResult returns true before any reflective call is made.
                if (value == null) {
                    return true;
                }
                Object[] args = m.d();
                Method method = m.d(-6586209653651413309L, salt);
                try {
                    value = method.invoke(feedbackResult, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (salt >= 0L) {
                if (flag == 0) {
                    // A null object from the previous call also returns true before it is cast to
                    // qG.
                    if (value == null) {
                        return true;
                    }
                    Object[] args = m.d();
                    Method method = m.d(-6586209653651413309L, salt);
                    try {
                        value = method.invoke(feedbackResult, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The object from the no-argument call is cast to qG and asked, through another
                // no-argument call, for the value treated as the message.
                qG remoteResult = (qG) value;
                Object[] args = m.d();
                Method method = m.d(-6405225941039554756L, salt);
                try {
                    value = method.invoke(remoteResult, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String message = (String) value;
            // A null message also gives true, so only a non-null message reaches the final check.
            if (message == null) {
                return true;
            }
            // keyMid is narrowed to byte: 0x56 stays 86, while a middle byte of 0xC3 would become
            // -61.
            Object[] args = m.a(keyHigh, (byte) keyMid, keyLow);
            Method method = m.d(-6586143706855206873L, salt);
            boolean accepted;
            try {
                accepted = (Boolean) method.invoke(feedbackResult, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Boolean from the call is unboxed; a null result would throw NullPointerException
            // at that point.
            return accepted;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Returns the first Consent found for the EAP feedback consent condition, or null when the
     * list yields none; flag and salt choose the path.
     */
    @Nullable
    static Consent q(long salt) {
        try {
            int flag = C.q_3();
            // getFirst() is taken from what getConsents returns and cast to List; with a positive
            // salt and flag 0, an empty list leads to a null result below.
            List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                    .getFirst();
            Object[] args = m.d();
            Method method = m.d(-8390184013364958413L, salt);
            Iterator iterator;
            try {
                // The object from this call is cast to Iterator, and the later calls are made on
                // that iterator.
                iterator = (Iterator) method.invoke(consents, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value = iterator;
            // With a positive salt and flag 0, the iterator is queried through hasNextMethod, and
            // the Boolean decides between null and an element.
            if (salt > 0L) {
                if (flag != 0) {
                    return (Consent) value;
                }
                Object[] hasNextArgs = m.d();
                Method hasNextMethod = m.d(-8389091609932584589L, salt);
                try {
                    value = hasNextMethod.invoke(value, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean hasConsent = (Boolean) value;
            // No element: the method returns null instead of throwing.
            if (!hasConsent) {
                return null;
            }
            Object[] nextArgs = m.d();
            Method nextMethod = m.d(-8389176932691221596L, salt);
            try {
                // Only one element is read from the iterator; any later entries of the list are
                // ignored.
                value = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Consent) value;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Builds, without showing, a dialog for screen whose client is a new U made from the manager
     * and a qS read through m.c(...).get(null), not from a caller-supplied request.
     */
    private static DialogWrapper q(qe accountSessionManager, E screen, @NotNull @NlsSafe String buildInfo, long salt) {
        try {
            long cardKey = salt ^ 0x53ddd77a64b5L;
            try {
                if (buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(7);
                    Method method = m.d(-126475625536209963L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // The U is created here on the calling thread, before the factory call receives it
            // together with screen, the key and buildInfo.
            Object[] args = m.a(new U(accountSessionManager,
                    (qS) m.c(-194118153900196070L, salt).get(null)), screen, cardKey, buildInfo);
            Method method = m.d(-126406590293508006L, salt);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Builds, without showing, a dialog by handing a supplier of S to a static call along with
     * buildInfo and a key; the S is constructed only if that supplier's get() is called.
     */
    private static DialogWrapper q(d channel, E screen, @NotNull @NlsSafe long salt, @NotNull @NlsSafe String buildInfo) {
        try {
            long cardKey = salt ^ 0xd0a4519e431L;
            int flag = C.q_3();
            try {
                // Only flag 0 from C.q_3() triggers the buildInfo check, which uses site code 8.
                if (flag == 0 && buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(8);
                    Method method = m.d(-7310476017660764320L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] args = m.a(buildInfo, cardKey,
                    (Supplier<DialogWrapper>) () -> new S(channel, screen, 0x3896b0f2d502L ^ 0x735c17e6e641L, buildInfo));
            // The argument order (buildInfo, key, supplier) follows the parameter order of
            // q(String, long, Supplier) below.
            Method method = m.d(-7311394573719546362L, salt);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Same pattern as the channel variant, with a supplier of P built from a fixed key, buildInfo
     * and consent.
     */
    private static DialogWrapper q(@NotNull @NlsSafe long salt, @NotNull @NlsSafe String buildInfo, Consent consent) {
        try {
            long cardKey = salt ^ 0x4fe9069dbfefL;
            int flag = C.q_3();
            try {
                if (flag == 0 && buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(9);
                    Method method = m.d(-4515498369739324226L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] args = m.a(buildInfo, cardKey,
                    (Supplier<DialogWrapper>) () -> new P(0x67f8bf30219fL ^ 0x4c6f4a7cbb38L, buildInfo, consent));
            Method method = m.d(-4515149188908053032L, salt);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Turns a dialog supplier into a configured dialog: checks buildInfo and dialogFactory,
     * obtains the dialog from the supplier, then sets size, background, resizability, title and a
     * window listener, and returns it without showing it.
     */
    private static DialogWrapper q(@NotNull @NlsSafe String buildInfo, @NotNull long salt, @NotNull Supplier dialogFactory) {
        try {
            int flag = C.q_3();
            try {
                if (salt >= 0L && buildInfo == null) {
                    // reports the missing argument
                    Object[] args = m.a(10);
                    Method method = m.d(9131881404283009873L, salt);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object value = dialogFactory;
            // With flag 0 the supplier is checked for null and the dialog comes from a no-argument
            // call on dialogFactory.
            if (flag == 0) {
                try {
                    if (value == null) {
                        // reports the missing argument
                        Object[] args = m.a(11);
                        Method method = m.d(9131881404283009873L, salt);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] args = m.d();
                Method method = m.d(9066205448007322132L, salt);
                try {
                    value = method.invoke(dialogFactory, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The value must be a DialogWrapper, or this cast throws ClassCastException before any
            // configuration.
            DialogWrapper dialog = (DialogWrapper) value;
            // Fixed size of 600 by 500 pixels, set before the dialog is shown; setResizable(false)
            // below keeps the user from changing it.
            dialog.setSize(600, 500);
            // The content panel and the root pane both get JBColor.background(), so the areas
            // around the content panel share its color.
            dialog.getContentPanel().setBackground(JBColor.background());
            dialog.getRootPane().setBackground(JBColor.background());
            dialog.setResizable(false);
            // The title is an IdeBundle message whose key is decoded by a(int, int, int) from the
            // table; buildInfo is its only parameter.
            dialog.setTitle(IdeBundle.message(a(2102493870 - (char) -20148, 2102493870 - (char) -29837, (int) salt),
                    new Object[]{buildInfo}));
            // A new M is made for each dialog and attached to that dialog's window, so listeners
            // are never shared between dialogs.
            dialog.getWindow().addWindowListener(new M(dialog));
            // Returned unshown; each caller decides when to call show().
            return dialog;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Reads a result from the handle through one reflective call that receives 30000 and
     * TimeUnit.MILLISECONDS, which is 30 seconds, using a fixed salt; the result is cast to sq.
     */
    private static sq s(sk remoteHandle) {
        try {
            long salt = 131471249656702L;
            // The amount and its unit travel as two separate arguments; 30000L in milliseconds
            // equals 30 seconds.
            Object[] args = m.a(30000L, TimeUnit.MILLISECONDS);
            Method method = m.d(5337825556584179604L, salt);
            Object result;
            try {
                result = method.invoke(remoteHandle, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (sq) result;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Decides what follows a result: when C.s() is non-zero and a check on the result says so, it
     * starts another round seeded with the previous value; otherwise it hands the result to a
     * static call and returns that stage.
     */
    private static CompletionStage q(qe accountSessionManager, qS feedbackRequest, String buildInfo, Map params, sq feedbackResult) {
        try {
            long salt = 85890712093058L;
            // Both keys come from a fixed salt, so this method does not depend on any caller's
            // salt.
            long checkKey = salt ^ 0x520897a9e70eL;
            long retryKey = salt ^ 0x30eddd8297a3L;
            int altFlag = C.s();
            if (altFlag != 0) {
                // Arguments follow the parameter order of q(long, sq): key first, then the result.
                Object[] args = m.a(checkKey, feedbackResult);
                Method method = m.d(4870194783193597622L, salt);
                boolean retry;
                try {
                    retry = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (retry) {
                    // asks again through the dialog, passing along the previous response
                    Object[] valueArgs = m.d();
                    Method valueMethod = m.d(4868946022254988031L, salt);
                    Object previousValue;
                    try {
                        // previousValue is read from the result itself through a no-argument call.
                        previousValue = valueMethod.invoke(feedbackResult, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Parameter order of the private q(long, qe, qS, boolean, String, String,
                    // Map): false marks a later attempt, unlike the true sent by the public entry
                    // point, and previousValue comes from the result.
                    Object[] retryArgs = m.a(retryKey, accountSessionManager, feedbackRequest, false, previousValue, buildInfo, params);
                    Method retryMethod = m.d(4868826452852779622L, salt);
                    try {
                        // The new round's future becomes this method's result.
                        return (CompletableFuture) retryMethod.invoke(null, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Reached when C.s() is 0 or the check returns false: the result alone goes to a
            // static call whose future is returned.
            Object[] args = m.a(feedbackResult);
            Method method = m.d(4868710623161732739L, salt);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // builds the message for a missing argument and throws it
    private static void q(int argumentIndex) {
        // Fixed salt used for every table lookup in this method, independent of any caller.
        long salt = 120961720303203L;
        // When flag is non-zero, args[0] and args[2] stay null and only args[1] is filled.
        int flag = C.q_3();
        // format is the template that String.format fills below with the three values.
        String format = a(1738643550 - (char) -31568, -1738643550 - -(char) -30666, (int) salt);
        Object[] args = new Object[3];
        if (flag == 0) {
            // Code 11 gets its own first value; every other code shares one.
            if (argumentIndex == 11) {
                args[0] = a(1738643550 - (char) -31566, -1738643550 - -24732, (int) salt);
            } else {
                args[0] = a(1738643550 - (char) -31567, -1738643550 - -21492, (int) salt);
            }
        }
        args[1] = a(1738643550 - (char) -31565, 1738643550 - 30736, (int) salt);
        if (flag == 0) {
            // Codes 7 and 8 share a value, as do 10 and 11; codes without a case, such as 0, take
            // the default.
            switch (argumentIndex) {
                case 1:
                    args[2] = a(1738643550 - (char) -31563, -1738643550 - -6700, (int) salt);
                    break;
                case 2:
                    args[2] = a(1738643550 - (char) -31562, 1738643550 - (char) -27174, (int) salt);
                    break;
                case 3:
                    args[2] = a(1738643550 - (char) -31561, -1738643550 - -(char) -27567, (int) salt);
                    break;
                case 4:
                    args[2] = a(1738643550 - (char) -31560, 1738643550 - 23516, (int) salt);
                    break;
                case 5:
                    args[2] = a(1738643550 - (char) -31559, -1738643550 - -(char) -29253, (int) salt);
                    break;
                case 6:
                    args[2] = a(1738643550 - (char) -31558, -1738643550 - -14855, (int) salt);
                    break;
                case 7:
                case 8:
                    args[2] = a(1738643550 - (char) -31557, -1738643550 - -15116, (int) salt);
                    break;
                case 9:
                    args[2] = a(1738643550 - (char) -31556, 1738643550 - 24630, (int) salt);
                    break;
                case 10:
                case 11:
                    args[2] = a(1738643550 - (char) -31555, -1738643550 - -(char) -28565, (int) salt);
                    break;
                default:
                    args[2] = a(1738643550 - (char) -31564, -1738643550 - -6947, (int) salt);
                    break;
            }
        }
        String message = String.format(format, args);
        // Every path ends here with an IllegalArgumentException carrying the formatted message;
        // the method never returns normally.
        throw new IllegalArgumentException(message);
    }

    /**
     * Identity: returns the given exception so a catch block can write throw a(e) and rethrow the
     * very same object.
     */
    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // decodes and caches an entry of the string table
    private static String a(int id, int mask, int salt) {
        // The first argument XOR salt XOR 0xffffadcc, cut to 16 bits, is the table index; it must
        // fall in 0 to 14, or reading b throws ArrayIndexOutOfBoundsException.
        int index = (id ^ salt ^ 0xffffadcc) & 0xffff;
        // Cache check: an entry is decoded once, and later calls with the same index return the
        // cached string even if their mask or salt differ.
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int base;
            // The low byte of the still-encoded first char picks base from a fixed table covering
            // 0 to 254; the one remaining value, 255, takes the default 53.
            switch (chars[0] & 0xff) {
                case 0:
                    base = 44;
                    break;
                case 1:
                    base = 2;
                    break;
                case 2:
                    base = 13;
                    break;
                case 3:
                    base = 172;
                    break;
                case 4:
                    base = 207;
                    break;
                case 5:
                    base = 115;
                    break;
                case 6:
                    base = 178;
                    break;
                case 7:
                    base = 66;
                    break;
                case 8:
                    base = 225;
                    break;
                case 9:
                    base = 119;
                    break;
                case 10:
                    base = 170;
                    break;
                case 11:
                    base = 238;
                    break;
                case 12:
                    base = 83;
                    break;
                case 13:
                    base = 41;
                    break;
                case 14:
                    base = 161;
                    break;
                case 15:
                    base = 74;
                    break;
                case 16:
                    base = 85;
                    break;
                case 17:
                    base = 67;
                    break;
                case 18:
                    base = 69;
                    break;
                case 19:
                    base = 148;
                    break;
                case 20:
                    base = 156;
                    break;
                case 21:
                    base = 194;
                    break;
                case 22:
                    base = 113;
                    break;
                case 23:
                    base = 145;
                    break;
                case 24:
                    base = 98;
                    break;
                case 25:
                    base = 89;
                    break;
                case 26:
                    base = 183;
                    break;
                case 27:
                    base = 90;
                    break;
                case 28:
                    base = 6;
                    break;
                case 29:
                    base = 135;
                    break;
                case 30:
                    base = 107;
                    break;
                case 31:
                    base = 5;
                    break;
                case 32:
                    base = 252;
                    break;
                case 33:
                    base = 20;
                    break;
                case 34:
                    base = 26;
                    break;
                case 35:
                    base = 191;
                    break;
                case 36:
                    base = 68;
                    break;
                case 37:
                    base = 130;
                    break;
                case 38:
                    base = 212;
                    break;
                case 39:
                    base = 198;
                    break;
                case 40:
                    base = 82;
                    break;
                case 41:
                    base = 116;
                    break;
                case 42:
                    base = 21;
                    break;
                case 43:
                    base = 19;
                    break;
                case 44:
                    base = 75;
                    break;
                case 45:
                    base = 91;
                    break;
                case 46:
                    base = 8;
                    break;
                case 47:
                    base = 7;
                    break;
                case 48:
                    base = 173;
                    break;
                case 49:
                    base = 4;
                    break;
                case 50:
                    base = 128;
                    break;
                case 51:
                    base = 3;
                    break;
                case 52:
                    base = 36;
                    break;
                case 53:
                    base = 199;
                    break;
                case 54:
                    base = 56;
                    break;
                case 55:
                    base = 77;
                    break;
                case 56:
                    base = 181;
                    break;
                case 57:
                    base = 144;
                    break;
                case 58:
                    base = 32;
                    break;
                case 59:
                    base = 213;
                    break;
                case 60:
                    base = 59;
                    break;
                case 61:
                    base = 159;
                    break;
                case 62:
                    base = 57;
                    break;
                case 63:
                    base = 149;
                    break;
                case 64:
                    base = 235;
                    break;
                case 65:
                    base = 182;
                    break;
                case 66:
                    base = 80;
                    break;
                case 67:
                    base = 163;
                    break;
                case 68:
                    base = 175;
                    break;
                case 69:
                    base = 46;
                    break;
                case 70:
                    base = 122;
                    break;
                case 71:
                    base = 248;
                    break;
                case 72:
                    base = 39;
                    break;
                case 73:
                    base = 141;
                    break;
                case 74:
                    base = 171;
                    break;
                case 75:
                    base = 255;
                    break;
                case 76:
                    base = 224;
                    break;
                case 77:
                    base = 132;
                    break;
                case 78:
                    base = 37;
                    break;
                case 79:
                    base = 247;
                    break;
                case 80:
                    base = 104;
                    break;
                case 81:
                    base = 233;
                    break;
                case 82:
                    base = 203;
                    break;
                case 83:
                    base = 111;
                    break;
                case 84:
                    base = 100;
                    break;
                case 85:
                    base = 157;
                    break;
                case 86:
                    base = 205;
                    break;
                case 87:
                    base = 18;
                    break;
                case 88:
                    base = 150;
                    break;
                case 89:
                    base = 192;
                    break;
                case 90:
                    base = 186;
                    break;
                case 91:
                    base = 125;
                    break;
                case 92:
                    base = 87;
                    break;
                case 93:
                    base = 185;
                    break;
                case 94:
                    base = 28;
                    break;
                case 95:
                    base = 200;
                    break;
                case 96:
                    base = 55;
                    break;
                case 97:
                    base = 88;
                    break;
                case 98:
                    base = 154;
                    break;
                case 99:
                    base = 254;
                    break;
                case 100:
                    base = 58;
                    break;
                case 101:
                    base = 236;
                    break;
                case 102:
                    base = 73;
                    break;
                case 103:
                    base = 29;
                    break;
                case 104:
                    base = 152;
                    break;
                case 105:
                    base = 11;
                    break;
                case 106:
                    base = 204;
                    break;
                case 107:
                    base = 92;
                    break;
                case 108:
                    base = 231;
                    break;
                case 109:
                    base = 140;
                    break;
                case 110:
                    base = 147;
                    break;
                case 111:
                    base = 33;
                    break;
                case 112:
                    base = 215;
                    break;
                case 113:
                    base = 103;
                    break;
                case 114:
                    base = 201;
                    break;
                case 115:
                    base = 137;
                    break;
                case 116:
                    base = 136;
                    break;
                case 117:
                    base = 126;
                    break;
                case 118:
                    base = 72;
                    break;
                case 119:
                    base = 117;
                    break;
                case 120:
                    base = 243;
                    break;
                case 121:
                    base = 158;
                    break;
                case 122:
                    base = 162;
                    break;
                case 123:
                    base = 174;
                    break;
                case 124:
                    base = 1;
                    break;
                case 125:
                    base = 180;
                    break;
                case 126:
                    base = 43;
                    break;
                case 127:
                    base = 138;
                    break;
                case 128:
                    base = 155;
                    break;
                case 129:
                    base = 52;
                    break;
                case 130:
                    base = 121;
                    break;
                case 131:
                    base = 79;
                    break;
                case 132:
                    base = 209;
                    break;
                case 133:
                    base = 195;
                    break;
                case 134:
                    base = 208;
                    break;
                case 135:
                    base = 190;
                    break;
                case 136:
                    base = 177;
                    break;
                case 137:
                    base = 64;
                    break;
                case 138:
                    base = 202;
                    break;
                case 139:
                    base = 176;
                    break;
                case 140:
                    base = 0;
                    break;
                case 141:
                    base = 179;
                    break;
                case 142:
                    base = 99;
                    break;
                case 143:
                    base = 24;
                    break;
                case 144:
                    base = 97;
                    break;
                case 145:
                    base = 129;
                    break;
                case 146:
                    base = 40;
                    break;
                case 147:
                    base = 47;
                    break;
                case 148:
                    base = 9;
                    break;
                case 149:
                    base = 244;
                    break;
                case 150:
                    base = 76;
                    break;
                case 151:
                    base = 105;
                    break;
                case 152:
                    base = 210;
                    break;
                case 153:
                    base = 12;
                    break;
                case 154:
                    base = 234;
                    break;
                case 155:
                    base = 143;
                    break;
                case 156:
                    base = 22;
                    break;
                case 157:
                    base = 240;
                    break;
                case 158:
                    base = 223;
                    break;
                case 159:
                    base = 232;
                    break;
                case 160:
                    base = 189;
                    break;
                case 161:
                    base = 218;
                    break;
                case 162:
                    base = 184;
                    break;
                case 163:
                    base = 23;
                    break;
                case 164:
                    base = 86;
                    break;
                case 165:
                    base = 10;
                    break;
                case 166:
                    base = 50;
                    break;
                case 167:
                    base = 193;
                    break;
                case 168:
                    base = 153;
                    break;
                case 169:
                    base = 16;
                    break;
                case 170:
                    base = 250;
                    break;
                case 171:
                    base = 146;
                    break;
                case 172:
                    base = 101;
                    break;
                case 173:
                    base = 114;
                    break;
                case 174:
                    base = 228;
                    break;
                case 175:
                    base = 93;
                    break;
                case 176:
                    base = 108;
                    break;
                case 177:
                    base = 35;
                    break;
                case 178:
                    base = 118;
                    break;
                case 179:
                    base = 30;
                    break;
                case 180:
                    base = 84;
                    break;
                case 181:
                    base = 216;
                    break;
                case 182:
                    base = 206;
                    break;
                case 183:
                    base = 48;
                    break;
                case 184:
                    base = 94;
                    break;
                case 185:
                    base = 160;
                    break;
                case 186:
                    base = 226;
                    break;
                case 187:
                    base = 112;
                    break;
                case 188:
                    base = 14;
                    break;
                case 189:
                    base = 221;
                    break;
                case 190:
                    base = 65;
                    break;
                case 191:
                    base = 81;
                    break;
                case 192:
                    base = 229;
                    break;
                case 193:
                    base = 242;
                    break;
                case 194:
                    base = 34;
                    break;
                case 195:
                    base = 169;
                    break;
                case 196:
                    base = 164;
                    break;
                case 197:
                    base = 71;
                    break;
                case 198:
                    base = 15;
                    break;
                case 199:
                    base = 102;
                    break;
                case 200:
                    base = 227;
                    break;
                case 201:
                    base = 168;
                    break;
                case 202:
                    base = 222;
                    break;
                case 203:
                    base = 133;
                    break;
                case 204:
                    base = 127;
                    break;
                case 205:
                    base = 95;
                    break;
                case 206:
                    base = 220;
                    break;
                case 207:
                    base = 106;
                    break;
                case 208:
                    base = 42;
                    break;
                case 209:
                    base = 167;
                    break;
                case 210:
                    base = 230;
                    break;
                case 211:
                    base = 246;
                    break;
                case 212:
                    base = 249;
                    break;
                case 213:
                    base = 49;
                    break;
                case 214:
                    base = 211;
                    break;
                case 215:
                    base = 151;
                    break;
                case 216:
                    base = 219;
                    break;
                case 217:
                    base = 134;
                    break;
                case 218:
                    base = 120;
                    break;
                case 219:
                    base = 188;
                    break;
                case 220:
                    base = 123;
                    break;
                case 221:
                    base = 165;
                    break;
                case 222:
                    base = 142;
                    break;
                case 223:
                    base = 25;
                    break;
                case 224:
                    base = 109;
                    break;
                case 225:
                    base = 70;
                    break;
                case 226:
                    base = 237;
                    break;
                case 227:
                    base = 17;
                    break;
                case 228:
                    base = 78;
                    break;
                case 229:
                    base = 253;
                    break;
                case 230:
                    base = 197;
                    break;
                case 231:
                    base = 96;
                    break;
                case 232:
                    base = 63;
                    break;
                case 233:
                    base = 214;
                    break;
                case 234:
                    base = 61;
                    break;
                case 235:
                    base = 45;
                    break;
                case 236:
                    base = 62;
                    break;
                case 237:
                    base = 31;
                    break;
                case 238:
                    base = 110;
                    break;
                case 239:
                    base = 124;
                    break;
                case 240:
                    base = 187;
                    break;
                case 241:
                    base = 166;
                    break;
                case 242:
                    base = 131;
                    break;
                case 243:
                    base = 245;
                    break;
                case 244:
                    base = 239;
                    break;
                case 245:
                    base = 38;
                    break;
                case 246:
                    base = 54;
                    break;
                case 247:
                    base = 217;
                    break;
                case 248:
                    base = 27;
                    break;
                case 249:
                    base = 51;
                    break;
                case 250:
                    base = 60;
                    break;
                case 251:
                    base = 196;
                    break;
                case 252:
                    base = 241;
                    break;
                case 253:
                    base = 139;
                    break;
                case 254:
                    base = 251;
                    break;
                default:
                    base = 53;
                    break;
            }
            // mask XOR salt supplies two key bytes: its low byte for even positions and its second
            // byte for odd positions, each reduced by base modulo 256.
            int mixed = mask ^ salt;
            int evenKey = (mixed & 0xff) - base;
            // Wraps negative differences into 0 to 255; a low byte of 16 with base 44 gives 16 -
            // 44 = -28, which becomes 228.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys, and each key advances only on its
            // own half of the chars.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After decoding, the key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char: key 1 becomes 32 before that XOR, since 1 >>> 3 is 0 and 1
                    // << 5 is 32.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    // The odd key follows the same rule, so each decoded char affects every later
                    // char of the same parity.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored in b; the encoded entry in a is left unchanged because only its
            // copy was modified.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    /**
     * Always throws: the unchecked cast to T is erased, so the Throwable leaves as is, checked or
     * not, and the RuntimeException return type only lets callers write throw rethrow$(t).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
