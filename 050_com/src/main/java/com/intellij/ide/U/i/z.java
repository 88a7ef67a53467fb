/*
 * Builds IDE dialogs around a consent, a context object and a callback, hides the splash window,
 * shows them, and offers CompletableFuture variants that finish when the dialog flow reports back.
 * Most steps call a java.lang.reflect.Method that is resolved from a long constant plus a per-call
 * long key. Each such call unwraps InvocationTargetException, so the caller sees the invoked
 * method's own exception. Keys pass between methods either as one long or as three ints (high,
 * middle and low 16-bit parts) that the receiver joins again, and they are XORed with fixed
 * constants before being passed on. Dialog titles come from a string table that is filled once in
 * the static initializer and decoded lazily into a per-slot cache.
 */
package com.intellij.ide.U.i;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.U.U.hs;
import com.intellij.ide.U.U.jb;
import com.intellij.ide.U.U.jj;
import com.intellij.ide.U.U.jz;
import com.intellij.ide.U.U.q1;
import com.intellij.ide.U.n.jm;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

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

/**
 * Static-only holder: both tables and all methods are static, so callers use the class without
 * creating instances.
 */
public final class z {

    /**
     * Encoded string table of 15 entries, assigned once at the end of the static initializer;
     * a(int, int, int) reads each slot from here.
     */
    private static final String[] a;
    /**
     * Cache of decoded strings, the same length as the encoded table. A slot stays null until
     * a(int, int, int) decodes it, and every later call returns the interned result.
     */
    private static final String[] b;

    // Fills the encoded string table read by a(int, int, int)
    static {
        // Fifteen slots, matching the size of the cache array created when decoding finishes;
        // count is the next free slot.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; after each chunk, the character that follows it holds the
        // length of the next one.
        char partLength = '\u0012';
        int position = -1;
        outer:
        while (true) {
            // Each chunk is XORed with this base key combined with a mask that cycles through
            // seven values by character position; the second data segment uses the base key set
            // further down.
            int xorKey = 106;
            position++;
            String part = data.substring(position, position + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask is chosen by position modulo 7, so characters 0 and 7 of a chunk
                    // share a mask.
                    switch (index % 7) {
                        case 0: mask = 28; break;
                        case 1: mask = 22; break;
                        case 2: mask = 11; break;
                        case 3: mask = 4; break;
                        case 4: mask = 48; break;
                        case 5: mask = 120; break;
                        default: mask = 116; break;
                    }
                    chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning lets equal decoded strings share one instance.
                decoded[count++] = new String(chars).intern();
                // Skips past the chunk. The character now at position holds the next chunk's
                // length, and the increment at the top of the loop steps over it before the next
                // substring.
                position += partLength;
                // mode -1 means the first data segment is being read and 0 means the second;
                // reaching the end of the second segment publishes both arrays and leaves the
                // loop.
                if (mode == 0) {
                    if (position >= dataLength) {
                        a = decoded;
                        b = new String[15];
                        break outer;
                    }
                    partLength = data.charAt(position);
                } else {
                    if (position < dataLength) {
                        partLength = data.charAt(position);
                        continue outer;
                    }
                    // End of the first segment: switch to the second segment's data and initial
                    // chunk length, and reset position to -1 so the increment below lands on 0.
                    data = "";
                    dataLength = "".length();
                    partLength = '\u0014';
                    position = -1;
                }
                // The second segment uses base key 101 and runs in mode 0, so reaching its end
                // finishes the table.
                xorKey = 101;
                position++;
                part = data.substring(position, position + partLength);
                mode = 0;
            }
        }
    }

    /**
     * XORs the key with a constant and splits it into three ints, then forwards them with the
     * context, a static value read via get(null) and the name; the argument order matches the
     * six-parameter overload j(jb, int, int, L, String, int).
     */
    public static void j(jb context, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
        try {
            // Splitting example: for derived 0x1_0002_0003, >>>32 gives 1, <<32>>>48 keeps bits 16
            // to 31 and gives 2, and <<48>>>48 keeps the low 16 bits and gives 3.
            long derived = key ^ 0x5a6bbedf3244L;
            int keyHigh = (int) (derived >>> 32);
            int keyMid = (int) (derived << 32 >>> 48);
            int keyLow = (int) (derived << 48 >>> 48);
            Object[] args = q1.a(context, keyHigh, keyMid, q1.c(-3562116589288615646L, key).get(null), name, keyLow);
            Method method = q1.d(-3562148892802011393L, key);
            try {
                // The null receiver means the resolved method is invoked as a static method.
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwrapping here means callers see the exception the invoked method threw, not
                // the reflective wrapper; rethrow then passes it on even when it is a checked
                // exception.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Joins the three key parts, looks up a Consent, builds a dialog from the name and that
     * consent, hides the splash window and shows the dialog.
     */
    public static void j(@NotNull @NlsSafe String name, int keyHigh, int keyMid, int keyLow) {
        try {
            // Joining reverses the callers' split: high 1, mid 2 and low 3 give (1<<32) | (2<<16)
            // | 3 = 0x1_0002_0003. The <<48>>>32 and <<48>>>48 shifts drop every bit of mid and
            // low above their low 16, sign bits included.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Two separate keys come from the joined key: one for the consent lookup and one for
            // building the dialog.
            long consentKey = key ^ 0x3e269fd29f44L;
            long dialogKey = key ^ 0x18197f7b0034L;
            Object[] args = q1.a(consentKey);
            Method method = q1.d(9135435212273236329L, key);
            Consent consent;
            try {
                consent = (Consent) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object dialog = consent;
            // When the low part is non-negative, a missing consent ends the call here, so no
            // dialog appears and the splash window is left as it was.
            if (keyLow >= 0) {
                if (dialog == null) {
                    return;
                }
                // The dialog key derived above travels with the name and consent; the order
                // matches the private j(String, Consent, long).
                Object[] dialogArgs = q1.a(name, consent, dialogKey);
                Method dialogMethod = q1.d(9135515295920655359L, key);
                try {
                    dialog = dialogMethod.invoke(null, dialogArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper wrapper = (DialogWrapper) dialog;
            // The splash window is hidden right before the dialog is shown, so the two are not on
            // screen at once.
            SplashManagerKt.hideSplash();
            wrapper.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Two-step variant. It first fetches a name from a no-argument static method, then passes that
     * name, the context, the callback and the split key to a six-argument static method in the
     * order of j(jb, int, int, L, String, int).
     */
    public static void j(long key, jb context, L callback) {
        try {
            long derived = key ^ 0x404b967a329aL;
            int keyHigh = (int) (derived >>> 32);
            int keyMid = (int) (derived << 32 >>> 48);
            int keyLow = (int) (derived << 48 >>> 48);
            Object[] args = q1.d();
            Method method = q1.d(-3581100171999782108L, key);
            Object name;
            try {
                name = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] showArgs = q1.a(context, keyHigh, keyMid, callback, name, keyLow);
            Method showMethod = q1.d(-3580732976438628831L, key);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Joins the key, derives the next key's three parts, obtains a DialogWrapper built from the
     * context, callback and name, then hides the splash window and shows the dialog.
     */
    public static void j(jb context, int keyHigh, @NotNull @NlsSafe int keyMid, L callback, @NotNull @NlsSafe String name, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Each hop XORs the joined key with its own constant, so the parts passed on differ
            // from the parts received.
            long derived = key ^ 0x4f3eb3e9e3c7L;
            int nextHigh = (int) (derived >>> 32);
            int nextMid = (int) (derived << 32 >>> 48);
            int nextLow = (int) (derived << 48 >>> 48);
            Object[] args = q1.a(context, nextHigh, nextMid, callback, name, nextLow);
            Method method = q1.d(-227786697602645399L, key);
            DialogWrapper wrapper;
            try {
                wrapper = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SplashManagerKt.hideSplash();
            wrapper.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Joins the key and fetches a name from a no-argument static method. It then forwards the
     * owner, flag, text and name with the derived long key, in the order of j(long, P, boolean,
     * String, String).
     */
    public static void j(int keyHigh, P owner, @Nullable boolean flag, @Nullable String text, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long derived = key ^ 0xccdd9153008L;
            Object[] args = q1.d();
            Method method = q1.d(8943036086919391605L, key);
            Object name;
            try {
                name = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] applyArgs = q1.a(derived, owner, flag, text, name);
            Method applyMethod = q1.d(8943412651268747145L, key);
            try {
                applyMethod.invoke(null, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a DialogWrapper for the owner and name, then calls a method on the owner itself with
     * a second derived key, the flag and the text. Only after that does it show the dialog, so the
     * owner is updated before the window opens.
     */
    public static void j(long key, P owner, @Nullable boolean flag, @Nullable @NotNull @NlsSafe String text,
            @NotNull @NlsSafe String name) {
        try {
            long derived = key ^ 0x4c1b862c075eL;
            int keyHigh = (int) (derived >>> 32);
            int keyMid = (int) (derived << 32 >>> 48);
            int keyLow = (int) (derived << 48 >>> 48);
            // ownerKey is derived from the incoming long rather than from the split parts, so both
            // derivations start from the same value.
            long ownerKey = key ^ 0xe041070b564L;
            Object[] args = q1.a(owner, keyHigh, keyMid, q1.c(5482619714524097902L, key).get(null), name, keyLow);
            Method method = q1.d(5487747347243446372L, key);
            DialogWrapper wrapper;
            try {
                wrapper = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ownerArgs = q1.a(ownerKey, flag, text);
            Method ownerMethod = q1.d(5482675735286961100L, key);
            try {
                // Here the owner is the receiver, unlike the static invocations elsewhere in this
                // class.
                ownerMethod.invoke(owner, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            wrapper.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Starts work on the context and returns a future for its result. A method on the context
     * returns a pending jj object; a Supplier that waits on it is then passed, with the
     * application executor service, to a static method whose CompletableFuture is returned.
     */
    public static CompletableFuture j(@Nullable String text, jb context, long key, hs config, Map options) {
        try {
            long derived = key ^ 0x6f6885bd8794L;
            // The key is split inline instead of into locals; the three ints follow the text, and
            // config and options come last.
            Object[] args = q1.a(text, (int) (derived >>> 32), (int) (derived << 32 >>> 48), (int) (derived << 48 >>> 48), config, options);
            Method method = q1.d(-7253120875213031893L, key);
            jj pending;
            try {
                pending = (jj) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Supplier does not run here; it only captures pending, so the wait happens when
            // the resolved method invokes it. Its checked exceptions leave through rethrow,
            // because Supplier.get declares none.
            Object[] supplyArgs = q1.a((Supplier<jz>) () -> {
                try {
                    // The lambda uses a fixed key for its lookup, independent of the outer key.
                    long lambdaKey = 2504506889835L;
                    Object[] noArgs = q1.d();
                    Method awaitMethod = q1.d(6275525303400615980L, lambdaKey);
                    Object result;
                    try {
                        result = awaitMethod.invoke(pending, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (jz) result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method supplyMethod = q1.d(-7461358324260429778L, key);
            try {
                return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Entry point that passes flag true and no text, together with the context, config, name,
     * options and split key. The argument order matches the nine-parameter overload j(jb, hs,
     * boolean, String, String, Map, int, int, int), whose future it returns.
     */
    public static CompletableFuture j(jb context, hs config, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name, Map options) {
        try {
            long derived = key ^ 0x3414534f0991L;
            int keyHigh = (int) (derived >>> 32);
            int keyMid = (int) (derived << 32 >>> 48);
            int keyLow = (int) (derived << 48 >>> 48);
            Object[] args = q1.a(context, config, true, null, name, options, keyHigh, keyMid, keyLow);
            Method method = q1.d(4476952882747967608L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new future at once and does the UI work later on the Swing event dispatch thread.
     * There it creates the owner from context and config, registers an object built from the
     * future on that owner, and invokes the static show method with the owner, flag, text and
     * name.
     */
    private static CompletableFuture j(jb context, hs config, boolean flag, @Nullable String text, @NotNull @NlsSafe String name,
            Map options, int keyHigh, int keyMid, int keyLow) {
        // This method never completes the future itself; completion can come only through the
        // object built around it and registered on the owner below.
        CompletableFuture future = new CompletableFuture<>();
        // invokeLater queues the work, so the caller holds the future before the owner or any
        // dialog exists. An exception inside the lambda is rethrown on the event thread, not
        // delivered through the future.
        SwingUtilities.invokeLater(() -> {
            try {
                long lambdaKey = 26281024453979L;
                long callbackKey = lambdaKey ^ 0x537226a763b7L;
                long listenerKey = lambdaKey ^ 0x59242e482e1cL;
                long showKey = lambdaKey ^ 0x1b3b0b91332cL;
                j owner = new j(context, config);
                // Registered before the show call, so the owner already carries it when the dialog
                // opens.
                Object[] listenerArgs = q1.a(new T(callbackKey, future), listenerKey);
                Method listenerMethod = q1.d(9167368067898049833L, lambdaKey);
                try {
                    listenerMethod.invoke(owner, listenerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] showArgs = q1.a(showKey, owner, flag, text, name);
                Method showMethod = q1.d(9167487824467831981L, lambdaKey);
                try {
                    showMethod.invoke(null, showArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        });
        return future;
    }

    /**
     * Returns the product version name from the shadow ApplicationInfoImpl instance.
     */
    @NlsSafe
    private static String j() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Decides for a result whether a second round is needed. It reads a jm value from the result
     * and a String from that value, and returns true as soon as the result or the text is null.
     * Otherwise it returns the boolean from a method called on the result with a derived key.
     */
    private static boolean j(int keyHigh, jz result, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Only the final check receives this derived key; the getters are called without
            // arguments.
            long checkKey = key ^ 0x651414775a6eL;
            String[] flags = u.j_3();
            Object value = result;
            if (flags == null) {
                if (value == null) {
                    return true;
                }
                Object[] noArgs = q1.d();
                Method getter = q1.d(-8369386830804478435L, key);
                try {
                    value = getter.invoke(result, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args;
            check: {
                // With a negative low part, the String read is skipped and the value already held
                // is cast to String.
                if (keyLow >= 0) {
                    if (flags == null) {
                        if (value == null) {
                            return true;
                        }
                        if (keyMid < 0) {
                            args = flags;
                            break check;
                        }
                        Object[] noArgs = q1.d();
                        Method getter = q1.d(-8369386830804478435L, key);
                        try {
                            value = getter.invoke(result, noArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    jm details = (jm) value;
                    Object[] noArgs = q1.d();
                    Method textGetter = q1.d(-8640248166294607790L, key);
                    try {
                        value = textGetter.invoke(details, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                String text = (String) value;
                // A missing text counts as true, the same as a missing result.
                if (text == null) {
                    return true;
                }
                args = q1.a(checkKey);
            }
            Method method = q1.d(-8576355576528043727L, key);
            try {
                return (Boolean) method.invoke(result, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the first consent in the first component of getConsents for the EAP feedback
     * condition, or null when that list is empty. The list is walked through resolved methods
     * whose results are cast to Iterator and Boolean.
     */
    @Nullable
    static Consent j(long key) {
        try {
            String[] flags = u.j_3();
            List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                    .getFirst();
            Object[] args = q1.d();
            Method method = q1.d(-2119681714012928006L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) method.invoke(consents, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found = iterator;
            search: {
                Object[] hasNextArgs = flags;
                if (key > 0L) {
                    if (hasNextArgs != null) {
                        break search;
                    }
                    hasNextArgs = q1.d();
                }
                Method hasNextMethod = q1.d(-2123215946786760688L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Only the first element is read; an empty list yields null, and no later element
                // is ever examined.
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = q1.d();
                Method nextMethod = q1.d(-2123121688732964174L, key);
                try {
                    found = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Consent) found;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a dialog for a new owner made from the context and a static hs value read via
     * get(null), passing the callback, name and next key parts in the order of the private j(P,
     * int, int, L, String, int).
     */
    private static DialogWrapper j_3(jb context, int keyHigh, @NotNull @NlsSafe int keyMid, L callback, @NotNull @NlsSafe String name, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long derived = key ^ 0x240eda22545aL;
            int nextHigh = (int) (derived >>> 32);
            int nextMid = (int) (derived << 32 >>> 48);
            int nextLow = (int) (derived << 48 >>> 48);
            Object[] args = q1.a(new j(context, (hs) q1.c(2062317413024554094L, key).get(null)), nextHigh, nextMid, callback, name, nextLow);
            Method method = q1.d(2246184841031181152L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Defers creating the c instance to a Supplier, then hands the name, the supplier and the next
     * key parts to a method with the order of j(int, String, int, Supplier, int), and returns the
     * DialogWrapper it produces.
     */
    private static DialogWrapper j(P owner, int keyHigh, @NotNull @NlsSafe int keyMid, L callback, @NotNull @NlsSafe String name, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long derived = key ^ 0x645e5274588fL;
            int nextHigh = (int) (derived >>> 32);
            int nextMid = (int) (derived << 32 >>> 48);
            int nextLow = (int) (derived << 48 >>> 48);
            Supplier supplier = () -> {
                // The lambda's key comes from two constants rather than from the outer key, so the
                // parts it passes do not depend on the caller.
                long lambdaKey = 0x6fa69a4b672bL ^ 0x7343851c40fdL;
                return new c((int) (lambdaKey >>> 32), (int) (lambdaKey << 32 >>> 48), owner, (int) (lambdaKey << 48 >>> 48), callback, name);
            };
            Object[] args = q1.a(nextHigh, name, nextMid, supplier, nextLow);
            Method method = q1.d(5425613139246692349L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same pattern as the owner variant, except that the Supplier creates a b instance from the
     * name, the consent and a constant key.
     */
    private static DialogWrapper j(@NotNull @NlsSafe String name, Consent consent, long key) {
        try {
            long derived = key ^ 0x129ff84b6d34L;
            int keyHigh = (int) (derived >>> 32);
            int keyMid = (int) (derived << 32 >>> 48);
            int keyLow = (int) (derived << 48 >>> 48);
            Supplier supplier = () -> new b(name, consent, 0x31121f08ec58L ^ 0x3fdcd16f295bL);
            Object[] args = q1.a(keyHigh, name, keyMid, supplier, keyLow);
            Method method = q1.d(9147040257915650630L, key);
            try {
                return (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Gets the dialog from the supplier and applies common window settings: a fixed 600 by 500
     * size, the theme background on the content and root panes, no resizing, a localized title
     * with the name as its argument, and a window listener built with the dialog.
     */
    private static DialogWrapper j(@NotNull @NlsSafe int keyHigh, @NotNull @NlsSafe String name, int keyMid,
            @NotNull Supplier supplier, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String[] flags = u.j_3();
            Object dialog = supplier;
            if (flags == null) {
                Object[] args = q1.d();
                Method method = q1.d(1178046755562096119L, key);
                try {
                    dialog = method.invoke(supplier, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper wrapper = (DialogWrapper) dialog;
            // The size is set before setResizable(false), so the dialog stays at 600 by 500
            // pixels.
            wrapper.setSize(600, 500);
            wrapper.getContentPanel().setBackground(JBColor.background());
            wrapper.getRootPane().setBackground(JBColor.background());
            wrapper.setResizable(false);
            // The bundle key is a table string selected by three computed ints, and the name fills
            // the message's first placeholder.
            wrapper.setTitle(IdeBundle.message(a(655874280 - (char) -9238, -655874280 - -(char) -4226, (int) key),
                    new Object[]{name}));
            // The listener is attached only after every other setting, and it is constructed with
            // the dialog itself.
            wrapper.getWindow().addWindowListener(new o(wrapper));
            return wrapper;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Waits on the pending object by calling a method with a 30000 millisecond (30 second) timeout
     * and its unit, and returns the result cast to jz; any exception from the wait is passed on
     * unchanged through rethrow.
     */
    private static jz U(jj pending) {
        try {
            long key = 48705719384995L;
            Object[] args = q1.a(30000L, TimeUnit.MILLISECONDS);
            Method method = q1.d(4241746919542595616L, key);
            Object result;
            try {
                result = method.invoke(pending, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (jz) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Chooses the next stage for a finished result. If a check on the result returns true, it
     * reads a text from the result and starts the dialog flow again with flag false and that text,
     * returning the new future. Otherwise it wraps the result in a CompletableFuture from a
     * one-argument static method.
     */
    private static CompletionStage j(jb context, hs config, String name, Map options, jz result) {
        try {
            long key = 11797986506122L;
            // Two keys come from one fixed key: one is split for the check, whose argument order
            // matches j(int, jz, int, int), and the other is split for the nine-argument request.
            long checkKey = key ^ 0x6b471363fc0cL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long requestKey = key ^ 0x7b83f9ed405aL;
            int requestHigh = (int) (requestKey >>> 32);
            int requestMid = (int) (requestKey << 32 >>> 48);
            int requestLow = (int) (requestKey << 48 >>> 48);
            String[] flags = u.j_3();
            if (flags == null) {
                Object[] checkArgs = q1.a(checkHigh, result, checkMid, checkLow);
                Method checkMethod = q1.d(8640793820335413957L, key);
                boolean required;
                try {
                    required = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The text for the second round is read from the result. Flag false separates this
                // call from the first entry point, which passes true and no text.
                if (required) {
                    Object[] noArgs = q1.d();
                    Method textMethod = q1.d(8635020358899893597L, key);
                    Object text;
                    try {
                        text = textMethod.invoke(result, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] requestArgs = q1.a(context, config, false, text, name, options, requestHigh, requestMid, requestLow);
                    Method requestMethod = q1.d(8640749049738740147L, key);
                    try {
                        return (CompletableFuture) requestMethod.invoke(null, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            // Reached when the check is false or the array from u.j_3() is non-null, so the result
            // goes on without a second round.
            Object[] args = q1.a(result);
            Method method = q1.d(8618925262630356439L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes one entry of the string table on first use and caches it
    private static String a(int index, int keySeed, int salt) {
        // The slot comes from index, salt and a constant, masked to 16 bits; the cache check and
        // the final return use the same slot.
        int slot = (index ^ salt ^ 0xffffed58) & 0xffff;
        if (b[slot] == null) {
            // Decoding works on a character copy, so the encoded table entry stays unchanged.
            char[] chars = a[slot].toCharArray();
            int decodeValue = 0;
            // The low byte of the first stored character selects a value from a fixed 256-entry
            // lookup; that value offsets both key bytes below.
            switch (chars[0] & 0xFF) {
                case 0: decodeValue = 237; break;
                case 1: decodeValue = 227; break;
                case 2: decodeValue = 116; break;
                case 3: decodeValue = 124; break;
                case 4: decodeValue = 214; break;
                case 5: decodeValue = 187; break;
                case 6: decodeValue = 129; break;
                case 7: decodeValue = 240; break;
                case 8: decodeValue = 220; break;
                case 9: decodeValue = 205; break;
                case 10: decodeValue = 211; break;
                case 11: decodeValue = 72; break;
                case 12: decodeValue = 248; break;
                case 13: decodeValue = 112; break;
                case 14: decodeValue = 37; break;
                case 15: decodeValue = 167; break;
                case 16: decodeValue = 196; break;
                case 17: decodeValue = 232; break;
                case 18: decodeValue = 226; break;
                case 19: decodeValue = 143; break;
                case 20: decodeValue = 133; break;
                case 21: decodeValue = 29; break;
                case 22: decodeValue = 184; break;
                case 23: decodeValue = 25; break;
                case 24: decodeValue = 50; break;
                case 25: decodeValue = 217; break;
                case 26: decodeValue = 159; break;
                case 27: decodeValue = 154; break;
                case 28: decodeValue = 145; break;
                case 29: decodeValue = 96; break;
                case 30: decodeValue = 41; break;
                case 31: decodeValue = 20; break;
                case 32: decodeValue = 163; break;
                case 33: decodeValue = 77; break;
                case 34: decodeValue = 213; break;
                case 35: decodeValue = 144; break;
                case 36: decodeValue = 121; break;
                case 37: decodeValue = 241; break;
                case 38: decodeValue = 87; break;
                case 39: decodeValue = 108; break;
                case 40: decodeValue = 53; break;
                case 41: decodeValue = 132; break;
                case 42: decodeValue = 118; break;
                case 43: decodeValue = 49; break;
                case 44: decodeValue = 207; break;
                case 45: decodeValue = 52; break;
                case 46: decodeValue = 101; break;
                case 47: decodeValue = 24; break;
                case 48: decodeValue = 23; break;
                case 49: decodeValue = 153; break;
                case 50: decodeValue = 195; break;
                case 51: decodeValue = 206; break;
                case 52: decodeValue = 10; break;
                case 53: decodeValue = 231; break;
                case 54: decodeValue = 85; break;
                case 55: decodeValue = 35; break;
                case 56: decodeValue = 180; break;
                case 57: decodeValue = 32; break;
                case 58: decodeValue = 194; break;
                case 59: decodeValue = 149; break;
                case 60: decodeValue = 46; break;
                case 61: decodeValue = 225; break;
                case 62: decodeValue = 56; break;
                case 63: decodeValue = 221; break;
                case 64: decodeValue = 140; break;
                case 65: decodeValue = 71; break;
                case 66: decodeValue = 86; break;
                case 67: decodeValue = 39; break;
                case 68: decodeValue = 90; break;
                case 69: decodeValue = 238; break;
                case 70: decodeValue = 161; break;
                case 71: decodeValue = 210; break;
                case 72: decodeValue = 122; break;
                case 73: decodeValue = 66; break;
                case 74: decodeValue = 246; break;
                case 75: decodeValue = 4; break;
                case 76: decodeValue = 75; break;
                case 77: decodeValue = 19; break;
                case 78: decodeValue = 137; break;
                case 79: decodeValue = 253; break;
                case 80: decodeValue = 59; break;
                case 81: decodeValue = 166; break;
                case 82: decodeValue = 11; break;
                case 83: decodeValue = 198; break;
                case 84: decodeValue = 173; break;
                case 85: decodeValue = 250; break;
                case 86: decodeValue = 74; break;
                case 87: decodeValue = 106; break;
                case 88: decodeValue = 9; break;
                case 89: decodeValue = 3; break;
                case 90: decodeValue = 69; break;
                case 91: decodeValue = 157; break;
                case 92: decodeValue = 183; break;
                case 93: decodeValue = 89; break;
                case 94: decodeValue = 142; break;
                case 95: decodeValue = 33; break;
                case 96: decodeValue = 179; break;
                case 97: decodeValue = 73; break;
                case 98: decodeValue = 114; break;
                case 99: decodeValue = 54; break;
                case 100: decodeValue = 57; break;
                case 101: decodeValue = 251; break;
                case 102: decodeValue = 162; break;
                case 103: decodeValue = 191; break;
                case 104: decodeValue = 168; break;
                case 105: decodeValue = 135; break;
                case 106: decodeValue = 190; break;
                case 107: decodeValue = 93; break;
                case 108: decodeValue = 239; break;
                case 109: decodeValue = 92; break;
                case 110: decodeValue = 172; break;
                case 111: decodeValue = 30; break;
                case 112: decodeValue = 45; break;
                case 113: decodeValue = 81; break;
                case 114: decodeValue = 104; break;
                case 115: decodeValue = 38; break;
                case 116: decodeValue = 245; break;
                case 117: decodeValue = 146; break;
                case 118: decodeValue = 58; break;
                case 119: decodeValue = 127; break;
                case 120: decodeValue = 88; break;
                case 121: decodeValue = 83; break;
                case 122: decodeValue = 136; break;
                case 123: decodeValue = 40; break;
                case 124: decodeValue = 243; break;
                case 125: decodeValue = 117; break;
                case 126: decodeValue = 115; break;
                case 127: decodeValue = 28; break;
                case 128: decodeValue = 182; break;
                case 129: decodeValue = 202; break;
                case 130: decodeValue = 200; break;
                case 131: decodeValue = 63; break;
                case 132: decodeValue = 123; break;
                case 133: decodeValue = 219; break;
                case 134: decodeValue = 230; break;
                case 135: decodeValue = 138; break;
                case 136: decodeValue = 216; break;
                case 137: decodeValue = 62; break;
                case 138: decodeValue = 60; break;
                case 139: decodeValue = 47; break;
                case 140: decodeValue = 119; break;
                case 141: decodeValue = 236; break;
                case 142: decodeValue = 125; break;
                case 143: decodeValue = 169; break;
                case 144: decodeValue = 218; break;
                case 145: decodeValue = 178; break;
                case 146: decodeValue = 208; break;
                case 147: decodeValue = 212; break;
                case 148: decodeValue = 21; break;
                case 149: decodeValue = 128; break;
                case 150: decodeValue = 254; break;
                case 151: decodeValue = 235; break;
                case 152: decodeValue = 175; break;
                case 153: decodeValue = 111; break;
                case 154: decodeValue = 78; break;
                case 155: decodeValue = 148; break;
                case 156: decodeValue = 26; break;
                case 157: decodeValue = 6; break;
                case 158: decodeValue = 215; break;
                case 159: decodeValue = 158; break;
                case 160: decodeValue = 150; break;
                case 161: decodeValue = 186; break;
                case 162: decodeValue = 64; break;
                case 163: decodeValue = 84; break;
                case 164: decodeValue = 189; break;
                case 165: decodeValue = 228; break;
                case 166: decodeValue = 65; break;
                case 167: decodeValue = 152; break;
                case 168: decodeValue = 113; break;
                case 169: decodeValue = 222; break;
                case 170: decodeValue = 255; break;
                case 171: decodeValue = 8; break;
                case 172: decodeValue = 171; break;
                case 173: decodeValue = 107; break;
                case 174: decodeValue = 80; break;
                case 175: decodeValue = 105; break;
                case 176: decodeValue = 44; break;
                case 177: decodeValue = 14; break;
                case 178: decodeValue = 204; break;
                case 179: decodeValue = 31; break;
                case 180: decodeValue = 139; break;
                case 181: decodeValue = 233; break;
                case 182: decodeValue = 91; break;
                case 183: decodeValue = 192; break;
                case 184: decodeValue = 99; break;
                case 185: decodeValue = 193; break;
                case 186: decodeValue = 76; break;
                case 187: decodeValue = 22; break;
                case 188: decodeValue = 224; break;
                case 189: decodeValue = 70; break;
                case 190: decodeValue = 61; break;
                case 191: decodeValue = 199; break;
                case 192: decodeValue = 55; break;
                case 193: decodeValue = 103; break;
                case 194: decodeValue = 252; break;
                case 195: decodeValue = 42; break;
                case 196: decodeValue = 82; break;
                case 197: decodeValue = 34; break;
                case 198: decodeValue = 141; break;
                case 199: decodeValue = 94; break;
                case 200: decodeValue = 0; break;
                case 201: decodeValue = 2; break;
                case 202: decodeValue = 100; break;
                case 203: decodeValue = 5; break;
                case 204: decodeValue = 126; break;
                case 205: decodeValue = 229; break;
                case 206: decodeValue = 249; break;
                case 207: decodeValue = 1; break;
                case 208: decodeValue = 98; break;
                case 209: decodeValue = 165; break;
                case 210: decodeValue = 209; break;
                case 211: decodeValue = 130; break;
                case 212: decodeValue = 79; break;
                case 213: decodeValue = 109; break;
                case 214: decodeValue = 223; break;
                case 215: decodeValue = 131; break;
                case 216: decodeValue = 17; break;
                case 217: decodeValue = 16; break;
                case 218: decodeValue = 164; break;
                case 219: decodeValue = 234; break;
                case 220: decodeValue = 95; break;
                case 221: decodeValue = 18; break;
                case 222: decodeValue = 7; break;
                case 223: decodeValue = 185; break;
                case 224: decodeValue = 68; break;
                case 225: decodeValue = 197; break;
                case 226: decodeValue = 242; break;
                case 227: decodeValue = 181; break;
                case 228: decodeValue = 27; break;
                case 229: decodeValue = 15; break;
                case 230: decodeValue = 48; break;
                case 231: decodeValue = 203; break;
                case 232: decodeValue = 156; break;
                case 233: decodeValue = 177; break;
                case 234: decodeValue = 13; break;
                case 235: decodeValue = 51; break;
                case 236: decodeValue = 43; break;
                case 237: decodeValue = 12; break;
                case 238: decodeValue = 160; break;
                case 239: decodeValue = 170; break;
                case 240: decodeValue = 247; break;
                case 241: decodeValue = 147; break;
                case 242: decodeValue = 188; break;
                case 243: decodeValue = 176; break;
                case 244: decodeValue = 201; break;
                case 245: decodeValue = 151; break;
                case 246: decodeValue = 120; break;
                case 247: decodeValue = 155; break;
                case 248: decodeValue = 36; break;
                case 249: decodeValue = 110; break;
                case 250: decodeValue = 102; break;
                case 251: decodeValue = 67; break;
                case 252: decodeValue = 134; break;
                case 253: decodeValue = 244; break;
                case 254: decodeValue = 97; break;
                default: decodeValue = 174; break;
            }

            int decodeFactorLow = decodeValue;
            int decodeFactorHigh = decodeValue;

            // Both key bytes come from keySeed XOR salt: bits 0 to 7 give the low key and bits 8
            // to 15 the high key, each minus the looked-up value modulo 256. For example, key byte
            // 10 with value 237 gives 10 - 237 = -227, and adding 256 gives 29.
            int key = (keySeed ^ salt) & 0xFF;
            int keyLow = key - decodeFactorLow;
            if (keyLow < 0) {
                keyLow += 256;
            }
            int keyHigh = (((keySeed ^ salt) & 0xFFFF) >>> 8) - decodeFactorHigh;
            if (keyHigh < 0) {
                keyHigh += 256;
            }

            // Even positions use the low key and odd positions the high key. After each character,
            // its key is rotated left by 5 within the byte and XORed with the decoded character,
            // so each result depends on all earlier characters of the same parity; with key 129
            // and decoded char 0, (129<<5 | 129>>>3) & 0xFF = 4144 & 0xFF = 48.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ keyLow);
                    keyLow = ((keyLow << 5 | keyLow >>> 3) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ keyHigh);
                    keyHigh = ((keyHigh << 5 | keyHigh >>> 3) ^ chars[i]) & 0xFF;
                }
            }
            // Interned and cached, so later calls for the same slot skip decoding.
            b[slot] = new String(chars).intern();
        }

        return b[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast performs no check and the original throwable,
        // checked or not, is thrown as is. The RuntimeException return type lets callers write
        // throw rethrow(x), so the compiler sees each catch path end in a throw.
        throw (T) thrown;
    }
}
