package com.intellij.ide.Y.X;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds and drives one check-and-notify cycle for a product, descriptor and project. The
 * constructor captures its inputs and two callbacks: one takes a project and a Boolean, the other
 * a project and a LicensingFacade. Almost every field access and call goes through reflective
 * lookups keyed by long constants, with wide keys split into int and char parts. The main X(scope,
 * key) runs the scope step, derives a state and a pending list, then either posts a feedback
 * prompt or schedules a retry and posts a request handler. Many branches change depending on
 * whether XR.Y_3() returns null.
 */
public class XM extends Xt {
    /**
     * Set once in the static initializer: the decoded string d(...) followed by the suffix
     * obtained reflectively there.
     */
    private static final String d;
    private final com.intellij.ide.Y.P D;
    /**
     * Given the constructor's onSent argument; it receives a project and a Boolean.
     */
    private final BiConsumer<? super Project, Boolean> y;
    /**
     * Given the constructor's onLicense argument; it receives a project and a LicensingFacade.
     */
    private final BiConsumer<? super Project, ? super LicensingFacade> s;
    /**
     * Future for the project that callbacks are delivered to; it is only waited on briefly before
     * any callback is posted.
     */
    private final Future<? extends Project> C;
    private final com.intellij.ide.Y.m L;
    private final Date t;
    private final int V;
    private final String P;
    private final Collection<com.intellij.ide.Y.w.Y> e;
    private final String J;
    private final String v;
    private volatile boolean m;
    @NotNull
    private File S;
    /**
     * Packed string table decoded once in the static initializer; d(...) indexes it.
     */
    private static final String[] p;
    /**
     * Lazy cache for d(...), parallel to p; a null slot means that entry has not been decoded yet.
     */
    private static final String[] r;

    static {
        try {
            // Only keys derived from this seed are used to resolve the suffix reflectively, so it
            // must match the values those lookups were built with.
            long seed = 86254821414266L;
            long suffixKey = seed ^ 0x69c2669d8ea8L;
            // Decodes the packed string table; every entry after the first is prefixed by its length
            String[] decoded = new String[14];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // This is the length of the first part in the first block; later part lengths are read
            // from the packed text itself.
            int partLength = '\u001a';
            int pos = -1;
            int partKey = 37;
            boolean lastBlock = false;
            // Runs once per part, then once more for the second block (lastBlock), and ends after
            // that block's final part.
            while (true) {
                pos++;
                char[] chars = packed.substring(pos, pos + partLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The per-character mask cycles through seven values by position; it is
                    // combined with partKey, so for the first block position 0 uses 37 ^ 41 = 12
                    // and position 1 uses 37 ^ 60 = 25.
                    switch (index % 7) {
                        case 0:
                            mask = 41;
                            break;
                        case 1:
                            mask = 60;
                            break;
                        case 2:
                            mask = 37;
                            break;
                        case 3:
                            mask = 51;
                            break;
                        case 4:
                            mask = 32;
                            break;
                        case 5:
                            mask = 94;
                            break;
                        default:
                            mask = 49;
                            break;
                    }
                    // XOR is its own inverse, so this one step both encodes and decodes a
                    // character.
                    chars[index] = (char) (chars[index] ^ (partKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded strings share one instance, and count advances so
                // entries fill the 14-slot array in order.
                decoded[count++] = new String(chars).intern();
                pos += partLength;
                // While text remains in this block, the character after the part is read as the
                // next part's length, and the loop continues from there.
                if (pos < packedLength) {
                    partLength = packed.charAt(pos);
                    continue;
                }
                // The second pass through here ends decoding; the first pass switches to the
                // second block below.
                if (lastBlock) {
                    break;
                }
                // The second block has its own text, first-part length and partKey (77), so its
                // masks differ from the first block's.
                packed = "";
                packedLength = ""
                        .length();
                partLength = '\u0019';
                pos = -1;
                partKey = 77;
                lastBlock = true;
            }
            // r starts all-null and is filled lazily by d(...), one slot per p entry.
            p = decoded;
            r = new String[14];
            // The suffix comes from a reflective call on a value read from a static field, then it
            // is appended to the decoded prefix to form d.
            Object source = tp.c(-7729906740572349951L, seed).get(null);
            String suffix = (String) call(source, tp.a(suffixKey), tp.d(-7712453949667079225L, seed));
            d = d(-1006748670 - 27410, 1006748670 + (char) -23490, (int) seed) + suffix + "";
        } catch (Throwable thrown) {
            // Any failure here, including a failed lookup, is rethrown unchanged, and class
            // initialization fails with it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The key arrives split into keyHigh, keyMid and keyLow, and every reflective lookup in the
     * constructor uses keys derived from it.
     */
    public XM(com.intellij.ide.Y.m descriptor, int keyHigh, Date date, int number, String productCode, String label,
            Collection items, char keyMid, String title, Future projectFuture, @NotNull char keyLow,
            BiConsumer onSent, BiConsumer onLicense, @NotNull File file) {
        // Rebuilds a 48-bit key from its parts: keyHigh in bits 32 and up, keyMid in bits 16 to
        // 31, keyLow in bits 0 to 15; for example keyHigh=1, keyMid=2, keyLow=3 gives 0x100020003.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        // Each XOR constant gives a separate sub-key for one lookup, so changing one constant
        // affects only that lookup.
        long superKey = key ^ 0x4e4fa8c3110cL;
        long nameKey = key ^ 0x53a88e26b44cL;
        long sourceKey = key ^ 0x148f6504737aL;
        long factoryKey = key ^ 0x375dca78302eL;
        // Splits the 48-bit factory key back into int, middle char and low char parts by shifting,
        // which reverses the packing done above.
        int factoryHigh = (int) (factoryKey >>> 32);
        int factoryMid = (int) (factoryKey << 32 >>> 48);
        int factoryLow = (int) (factoryKey << 48 >>> 48);
        // XR.Y_3() is read before super(...) because the Date defaulting below depends on it.
        String flag = XR.Y_3();
        super(superKey, new S(productCode, descriptor));
        try {
            // Sets a boolean on this instance to true during construction; B(long) later reads a
            // boolean back through a keyed lookup.
            tp.c(-2242972911269544536L, key).setBoolean(this, true);
            L = descriptor;
            Date created = date;
            // A null date is replaced by the current time only when XR.Y_3() is non-null;
            // otherwise null is stored as given.
            if (flag != null) {
                created = created != null ? date : new Date();
            }
            t = created;
            V = number;
            P = productCode;
            v = label;
            J = title;
            // items is passed through a static reflective call, and the result is stored in e
            // instead of the raw collection.
            e = (Collection) call(null, tp.a(items), tp.d(-2262452297667323160L, key));
            C = projectFuture;
            // The name read from the descriptor becomes the first constructor argument of the
            // source object built just below.
            String name = (String) call(descriptor, tp.a(nameKey), tp.d(-2262594578786731406L, key));
            // The argument list (source, int, char, char) has the shape of the private X factory
            // below, which wraps the source in an XS bound to this instance.
            D = (com.intellij.ide.Y.P) call(this,
                    tp.a(new com.intellij.ide.Y.w.b(name, sourceKey), factoryHigh, (char) factoryMid, (char) factoryLow),
                    tp.d(-2242829727171454478L, key));
            y = onSent;
            s = onLicense;
            // file is stored through a keyed field write rather than by name; Y_4 and the item
            // mapper in X(scope, key) read a File back the same way.
            tp.c(-2245004905097080863L, key).set(this, file);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a boolean read from this instance through a keyed lookup; any failure is rethrown
     * unchanged.
     */
    @Override
    protected boolean B(long key) {
        try {
            return tp.c(2822386688810203740L, key).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public com.intellij.ide.Y.P X_5(long key) {
        try {
            return (com.intellij.ide.Y.P) tp.c(-8885987968540350941L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Combines the three key parts into one long as the constructor does, XORs it with a fixed
     * constant, and passes the result to the XS it creates.
     */
    private com.intellij.ide.Y.P X(com.intellij.ide.Y.F.XN source, int keyHigh, char keyMid, char keyLow) {
        return new XS(this, source,
                ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x173384a81015L);
    }

    /**
     * Builds a YV from this instance's descriptor, an int field (passed both as a number and as
     * its decimal String), a String field, this, a derived key and a File field.
     */
    @Override
    @NotNull
    protected com.intellij.ide.Y.D Y_4(long key) {
        try {
            return new YV(this, (com.intellij.ide.Y.m) tp.c(4726020848469916130L, key).get(this),
                    tp.c(4725722340778839767L, key).getInt(this),
                    String.valueOf(tp.c(4725722340778839767L, key).getInt(this)),
                    (String) tp.c(4725944087992987992L, key).get(this), this, key ^ 0x5c923cc43d46L,
                    (File) tp.c(4726362511468490414L, key).get(this));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the 48-bit key from its three parts, then passes a derived key to H, split again
     * into int and char parts, together with a String field of this instance.
     */
    @Override
    @NotNull
    protected com.intellij.ide.Y.F.Xk X(int keyHigh, @NotNull char keyMid, com.intellij.ide.Y.@NotNull m descriptor,
            @NotNull com.intellij.ide.Y.F.XE context, @Nullable char keyLow, com.intellij.ide.Y.F.l option,
            com.intellij.ide.Y.J scope, @Nullable String text) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long handleKey = key ^ 0x6c63161a83d0L;
            int handleHigh = (int) (handleKey >>> 32);
            int handleMid = (int) (handleKey << 32 >>> 48);
            int handleLow = (int) (handleKey << 48 >>> 48);
            return new H(this, (String) tp.c(8221767893427624463L, key).get(this), handleHigh, (char) handleMid,
                    descriptor, context, (char) handleLow, option, scope, text);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs one full cycle. An optional holder is set up first. Then the scope step runs, and in
     * all cases the state and pending list are computed, a boolean is set, and the cycle ends
     * either in a feedback prompt or in a scheduled retry plus a request handler posted to the
     * application.
     */
    @Override
    public void X(@NotNull com.intellij.ide.Y.J scope, long key) {
        try {
            // All sub-keys are derived up front from the one key, each by XOR with its own
            // constant; those used with split-argument methods are divided into high, middle and
            // low parts.
            long sessionKey = key ^ 0x6fde8555e2a4L;
            long holderKey = key ^ 0x770c6988292dL;
            long startKey = key ^ 0x4cef2aca7c9L;
            int startHigh = (int) (startKey >>> 32);
            int startMid = (int) (startKey << 32 >>> 48);
            int startLow = (int) (startKey << 48 >>> 48);
            long stateKey = key ^ 0x49365ffb7792L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long itemsKey = key ^ 0x5ba9d69bec03L;
            int itemsHigh = (int) (itemsKey >>> 32);
            int itemsMid = (int) (itemsKey << 32 >>> 48);
            int itemsLow = (int) (itemsKey << 48 >>> 48);
            long resultKey = key ^ 0xbd89f08ebe2L;
            long recordKey = key ^ 0x75a7705e579eL;
            long readyKey = key ^ 0x3d5d46641065L;
            int readyHigh = (int) (readyKey >>> 32);
            int readyMid = (int) (readyKey << 32 >>> 48);
            int readyLow = (int) (readyKey << 48 >>> 48);
            long markKey = key ^ 0xccb189d2ce9L;
            long dispatchKey = key ^ 0x6ba4c08440d8L;
            long delayKey = key ^ 0x724c48046e8eL;
            int delayHigh = (int) (delayKey >>> 32);
            int delayMid = (int) (delayKey << 32 >>> 48);
            int delayLow = (int) (delayKey << 48 >>> 48);
            long scheduleKey = key ^ 0xe8129e37adfL;
            String flag = XR.Y_3();
            // Only when XR.Y_3() is non-null is a session built and wrapped in a holder stored on
            // this instance; the result lookup below reads the holder from that same field.
            if (flag != null) {
                com.intellij.ide.Y.D session = (com.intellij.ide.Y.D) call(this, tp.a(sessionKey),
                        tp.d(6376160323451025553L, key));
                Y holder = new Y(this, holderKey, session);
                tp.c(6375246717701587198L, key).set(this, holder);
            }
            // The finally block makes the state evaluation and notification run even if the scope
            // step throws; that exception still propagates after the finally completes.
            try {
                call(scope, tp.a(startHigh, (char) startMid, (char) startLow), tp.d(6372807674690614947L, key));
            } finally {
                // The Iterable is lazy: each call to its iterator() reads the items field again
                // and maps the items afresh, so the state call can iterate it more than once.
                n state = (n) call(this, tp.a(stateHigh, (char) stateMid, (char) stateLow, (Iterable<Object>) () -> {
                    try {
                        long listKey = 76925481104506L;
                        Object source = call(null,
                                tp.a(tp.c(-5350425922767316003L, listKey).get(this), listKey ^ 0x2ab0cbb775e1L),
                                tp.d(-5335737049190242005L, listKey));
                        // Each item becomes an f that also holds a w.O built from the item, a
                        // String field and a File field of this instance; any failure while
                        // mapping is rethrown.
                        return (Iterator) call(null, tp.a(source, (Function<com.intellij.ide.Y.w.Y, f>) item -> {
                            try {
                                long itemKey = 9297943947724L;
                                return new f(this, item, itemKey ^ 0x2d8f18eeca40L,
                                        new com.intellij.ide.Y.w.O(item, itemKey ^ 0x2b0994833997L,
                                        (String) tp.c(7496979403948153031L, itemKey).get(this),
                                        (File) tp.c(7496272084132120369L, itemKey).get(this)));
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }), tp.d(-5336670718112248932L, listKey));
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }), tp.d(6370404100336726307L, key));
                // The pending collection is requested with true and a null argument; later both
                // the feedback gate and the request handler use it.
                Collection pending = (Collection) call(this, tp.a(true, itemsHigh, (char) itemsMid, null, (char) itemsLow),
                        tp.d(6373010737900841472L, key));
                // This boolean is set only after state and pending have been computed, so it is
                // never set before they exist.
                tp.c(6373610118414671009L, key).setBoolean(this, true);
                Object currentHolder = tp.c(6375246717701587198L, key).get(this);
                com.intellij.X.O.f result = (com.intellij.X.O.f) call(currentHolder, tp.a(resultKey),
                        tp.d(6375131217623491954L, key));
                Object ready = state;
                // The recording and the readiness check run only for a positive key; otherwise
                // ready keeps the state object.
                if (key > 0L) {
                    // An entry is recorded only when XR.Y_3() is non-null, state is the same
                    // instance as a specific static constant, and the holder produced a result; it
                    // gets the holder's current value, that result and the current time.
                    if (flag != null && state == (n) tp.c(6370577687536742685L, key).get(null) && result != null) {
                        Object recorder = tp.c(6373085232081052436L, key).get(this);
                        Object current = call(tp.c(6375246717701587198L, key).get(this), tp.d(),
                                tp.d(6375347249068326870L, key));
                        call(recorder, tp.a(recordKey, current, result, new Date()), tp.d(6371059901105834353L, key));
                    }
                    // Readiness comes from a Boolean-returning call on the state object.
                    ready = call(ready, tp.a(readyHigh, (char) readyMid, (char) readyLow), tp.d(6375299101952104388L, key));
                }
                boolean notify = (Boolean) ready;
                // When XR.Y_3() is non-null, notification also needs a Boolean-returning no-arg
                // call on the pending collection to return true.
                if (flag != null && notify) {
                    notify = (Boolean) call(pending, tp.d(), tp.d(6373704946639319672L, key));
                }
                // Only the notify path marks this instance with a static constant and posts the
                // feedback handler; the retry path below runs instead when notify is false or
                // XR.Y_3() is null.
                if (notify) {
                    call(this, tp.a(tp.c(6372925696444823604L, key).get(null), markKey), tp.d(6369489936546483641L, key));
                    // The handler is passed through a static dispatch call with a derived key and
                    // a value read from this instance, and receives the application when it runs.
                    call(null, tp.a(dispatchKey, tp.c(6354652899081476376L, key).get(this),
                            (com.intellij.ide.Y.F.XU) application -> {
                        try {
                            long feedbackKey = 140503180544257L;
                            long allowKey = feedbackKey ^ 0x41612f86d25fL;
                            int allowHigh = (int) (allowKey >>> 32);
                            int allowMid = (int) (allowKey << 32 >>> 48);
                            int allowLow = (int) (allowKey << 48 >>> 48);
                            long sourceKey = feedbackKey ^ 0x7892f04c9addL;
                            long checkKey = feedbackKey ^ 0x73555abcadd9L;
                            int checkHigh = (int) (checkKey >>> 32);
                            int checkMid = (int) (checkKey << 32 >>> 48);
                            int checkLow = (int) (checkKey << 48 >>> 48);
                            long doneKey = feedbackKey ^ 0x1e5070fd0c89L;
                            String feedbackFlag = XR.Y_3();
                            // The finally makes the completion call at the end of this handler run
                            // whether or not a prompt was posted or a check threw.
                            try {
                                if (feedbackFlag != null) {
                                    boolean eligible = (Boolean) call(this, tp.a(allowHigh, (char) allowMid, (char) allowLow),
                                            tp.d(-8607603399538092997L, feedbackKey));
                                    if (eligible) {
                                        Object source = call(this, tp.a(sourceKey), tp.d(-8607151717638058506L, feedbackKey));
                                        boolean enabled = (Boolean) call(source, tp.a(checkHigh, (char) checkMid, (char) checkLow),
                                                tp.d(-8607174557659996668L, feedbackKey));
                                        // The prompt is posted only when three checks pass: this
                                        // instance is eligible, the source reports enabled, and
                                        // the EAP feedback consent's second value is true.
                                        if (enabled && (Boolean) ConsentOptions.getInstance()
                                                .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                .getSecond()) {
                                            // The prompt runs later with ModalityState.nonModal(),
                                            // so it waits until no modal dialog is open.
                                            call(application, tp.a((Runnable) () -> {
                                                try {
                                                    long promptKey = 89858628355961L;
                                                    call(this, tp.a(true, promptKey ^ 0x2481494b5f40L),
                                                            tp.d(-8721864630832367732L, promptKey));
                                                } catch (Throwable thrown) {
                                                    throw sneakyThrow(thrown);
                                                }
                                            }, ModalityState.nonModal()), tp.d(-8617415066520892291L, feedbackKey));
                                        }
                                    }
                                }
                            } finally {
                                // Runs even when XR.Y_3() is null or a check fails, so every run
                                // of the handler ends with this call.
                                call(this, tp.a(doneKey), tp.d(-8591964461974959373L, feedbackKey));
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }), tp.d(6374486462428234253L, key));
                }
                // Also taken when XR.Y_3() is null even if notify is true, so in that case both
                // handlers are posted.
                if (!notify || flag == null) {
                    Object scheduler = tp.c(6373085232081052436L, key).get(this);
                    // The raw delay comes from a static call; it is clamped below before use.
                    long delay = (Long) call(null, tp.a(delayHigh, (char) delayMid, (char) delayLow),
                            tp.d(6374401457926796068L, key));
                    // The delay is clamped to the range 5000 to 900000: 1000 becomes 5000, 60000
                    // stays 60000, and 2,000,000 becomes 900000.
                    call(scheduler, tp.a(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey),
                            tp.d(6374309415418248861L, key));
                    // Posts the request handler through the same dispatch call as the feedback
                    // handler; it reads state, pending and result captured from the enclosing
                    // method.
                    call(null, tp.a(dispatchKey, tp.c(6354652899081476376L, key).get(this),
                            (com.intellij.ide.Y.F.XU) application -> {
                        try {
                            long requestKey = 5864563458364L;
                            long allowKey = requestKey ^ 0x3bfd2e949a62L;
                            int allowHigh = (int) (allowKey >>> 32);
                            int allowMid = (int) (allowKey << 32 >>> 48);
                            int allowLow = (int) (allowKey << 48 >>> 48);
                            long showKey = requestKey ^ 0x37ee8528603eL;
                            long pendingKey = requestKey ^ 0x453ce219ca97L;
                            int pendingHigh = (int) (pendingKey >>> 32);
                            int pendingMid = (int) (pendingKey << 32 >>> 48);
                            int pendingLow = (int) (pendingKey << 48 >>> 48);
                            long reportKey = requestKey ^ 0x5be9734eb427L;
                            long expiredKey = requestKey ^ 0x6a7f2db788abL;
                            int expiredHigh = (int) (expiredKey >>> 32);
                            int expiredMid = (int) (expiredKey << 32 >>> 48);
                            int expiredLow = (int) (expiredKey << 48 >>> 48);
                            long validKey = requestKey ^ 0x3f743e18a4baL;
                            long answerKey = requestKey ^ 0x5cfaf4db732cL;
                            long descriptorKey = requestKey ^ 0x67f5d010ad43L;
                            long messageKey = requestKey ^ 0x5d6f1d0d9cefL;
                            long notifyKey = requestKey ^ 0x7db87d72cd61L;
                            String requestFlag = XR.Y_3();
                            // If state is the same instance as this static constant, a show step
                            // runs; with XR.Y_3() non-null it needs the allow check first and ends
                            // the handler afterwards.
                            if (state == (n) tp.c(-4564126370307786306L, requestKey).get(null)) {
                                if (requestFlag != null && !(Boolean) call(this, tp.a(allowHigh, (char) allowMid, (char) allowLow),
                                        tp.d(-4560214803229697018L, requestKey))) {
                                    return;
                                }
                                call(this, tp.a(showKey, application), tp.d(-4563411159294110615L, requestKey));
                                if (requestFlag != null) {
                                    return;
                                }
                            }
                            // With XR.Y_3() null the report step always runs; otherwise it runs
                            // only when the check on state and pending returns true, and then the
                            // handler ends.
                            if (requestFlag == null || (Boolean) call(this,
                                    tp.a(state, pendingHigh, pending, (char) pendingMid, (char) pendingLow),
                                    tp.d(-4563333527910818800L, requestKey))) {
                                call(this, tp.a(tp.c(-4557791232417406726L, requestKey).get(null), reportKey),
                                        tp.d(-4563643425733945993L, requestKey));
                                if (requestFlag != null) {
                                    return;
                                }
                            }
                            // descriptor stays null unless the search below finds a pending entry
                            // with no answer.
                            com.intellij.ide.Y.m descriptor = null;
                            boolean search = (Boolean) call(state, tp.a(expiredHigh, (char) expiredMid, (char) expiredLow),
                                    tp.d(-4559951921612632310L, requestKey));
                            // For an Xm result, its own validity check must also pass before the
                            // search runs.
                            if (requestFlag != null && search && result instanceof Xm) {
                                search = (Boolean) call((Xm) result, tp.a(validKey), tp.d(-4563972347194508870L, requestKey));
                            }
                            // The search walks pending in order and stops at the first entry whose
                            // answer is null, taking that entry's descriptor; entries that already
                            // have an answer are skipped.
                            if (search) {
                                Iterator iterator = (Iterator) call(pending, tp.d(), tp.d(-4558194511265359159L, requestKey));
                                while ((Boolean) call(iterator, tp.d(), tp.d(-4587243752313061989L, requestKey))) {
                                    f entry = (f) call(iterator, tp.d(), tp.d(-4587145216041485316L, requestKey));
                                    if (requestFlag == null) {
                                        return;
                                    }
                                    if ((com.intellij.X.O.f) call(entry, tp.a(answerKey),
                                            tp.d(-4560084620571296324L, requestKey)) != null) {
                                        continue;
                                    }
                                    descriptor = (com.intellij.ide.Y.m) call(entry, tp.a(descriptorKey),
                                            tp.d(-4559714745993412698L, requestKey));
                                    break;
                                }
                            }
                            // kind is one of three static constants. With XR.Y_3() non-null: state
                            // equal to the first constant gives the first kind, equal to the
                            // second gives the second kind, and anything else gives the third.
                            // With XR.Y_3() null, only the first constant is compared, giving the
                            // second kind or the third.
                            com.intellij.ide.Y.F.l kind;
                            n expected = (n) tp.c(-4562164289732005862L, requestKey).get(null);
                            if (requestFlag != null && state == expected) {
                                kind = (com.intellij.ide.Y.F.l) tp.c(-4565509546505285470L, requestKey).get(null);
                            } else {
                                if (requestFlag != null) {
                                    expected = (n) tp.c(-4563547823417649196L, requestKey).get(null);
                                }
                                if (state == expected) {
                                    kind = (com.intellij.ide.Y.F.l) tp.c(-4563840802561186864L, requestKey).get(null);
                                } else {
                                    kind = (com.intellij.ide.Y.F.l) tp.c(-4563783160040522719L, requestKey).get(null);
                                }
                            }
                            com.intellij.ide.Y.F.XE context = (com.intellij.ide.Y.F.XE) tp.c(-4563729951211619376L,
                                    requestKey).get(null);
                            boolean message = (Boolean) call(state, tp.a(expiredHigh, (char) expiredMid, (char) expiredLow),
                                    tp.d(-4559951921612632310L, requestKey));
                            // With XR.Y_3() non-null, a message is built only when the state check
                            // is false and the allow check passes; with it null, the raw state
                            // check decides.
                            if (requestFlag != null) {
                                message = !message && (Boolean) call(this, tp.a(allowHigh, (char) allowMid, (char) allowLow),
                                        tp.d(-4560214803229697018L, requestKey));
                            }
                            com.jetbrains.Y.X.Xy reason = null;
                            if (message) {
                                // The text is produced by a static call from a decoded key, a
                                // derived key and one String argument read from this instance.
                                String text = (String) call(null, tp.a(d(1933020360 + (char) -2065,
                                        -1933151430 - -(char) -29153, (int) requestKey), messageKey,
                                        new Object[]{(String) tp.c(-4540024096605427480L, requestKey).get(this)}),
                                        tp.d(-4559551711696579448L, requestKey));
                                reason = new com.jetbrains.Y.X.Xy<>(null, text);
                            }
                            // All choices made above are passed in one call: the application, the
                            // descriptor found (or null), the context, kind and the optional
                            // reason.
                            call(this, tp.a(application, descriptor, context, notifyKey, kind, reason),
                                    tp.d(-4565314917946314912L, requestKey));
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }), tp.d(6374486462428234253L, key));
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decides what state results for a source. When the check blocks it, an open step is posted on
     * the application and a static constant is returned; otherwise the call is passed to the
     * superclass.
     */
    @Override
    @Nullable
    protected n X(com.intellij.ide.Y.D source, long key, boolean enabled) {
        try {
            long descriptorKey = key ^ 0x5241ebef75d9L;
            long checkKey = key ^ 0x206b96f6d46bL;
            long allowedKey = key ^ 0x704b5139f718L;
            int allowedHigh = (int) (allowedKey >>> 32);
            int allowedMid = (int) (allowedKey << 32 >>> 48);
            int allowedLow = (int) (allowedKey << 48 >>> 48);
            long dispatchKey = key ^ 0x7730d4fab56cL;
            long superKey = key ^ 0L;
            String flag = XR.Y_3();
            com.intellij.ide.Y.m descriptor = (com.intellij.ide.Y.m) call(source, tp.a(descriptorKey),
                    tp.d(-5923498835292095139L, key));
            boolean checked = (Boolean) call(descriptor, tp.a(checkKey), tp.d(-5944148484533518379L, key));
            boolean proceed;
            // With XR.Y_3() non-null, a failed descriptor check can still proceed if the allowed
            // check passes; with it null, only the descriptor check decides.
            if (flag != null) {
                proceed = !checked || (Boolean) call(this, tp.a(allowedHigh, (char) allowedMid, (char) allowedLow),
                        tp.d(-5923192858220072580L, key));
            } else {
                proceed = checked;
            }
            // The open step runs later on the application, so the constant is returned before the
            // step has run.
            if (!proceed) {
                call(null, tp.a(dispatchKey, tp.c(-5943520395937796948L, key).get(this),
                        (com.intellij.ide.Y.F.XU) application -> {
                    try {
                        long dispatchSeed = 135361172891966L;
                        call(application, tp.a((Runnable) () -> {
                            try {
                                long openSeed = 1827809273990L;
                                long ownerKey = openSeed ^ 0x7b0843feadeeL;
                                long openKey = openSeed ^ 0x4bfc9985f5ebL;
                                int openHigh = (int) (openKey >>> 32);
                                int openMid = (int) (openKey << 32 >>> 48);
                                int openLow = (int) (openKey << 48 >>> 48);
                                Object owner = call(this, tp.a(ownerKey), tp.d(2972428514930993991L, openSeed));
                                call(owner, tp.a(descriptor, openHigh, false, (char) openMid, (char) openLow, enabled),
                                        tp.d(2973477592635062519L, openSeed));
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }), tp.d(7564109697973218585L, dispatchSeed));
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }), tp.d(-5925992473574983751L, key));
                // This static constant is the value returned whenever the open step was posted
                // instead of calling the superclass.
                return (n) tp.c(-5921463263368653628L, key).get(null);
            }
            // The superclass gets key ^ 0, which is the same key unchanged.
            return super.X(source, superKey, enabled);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes false with a derived key; the argument shape matches the private w(long, boolean)
     * below.
     */
    @Override
    protected final void Z(long key) {
        try {
            call(this, tp.a(key ^ 0x114249e5ce5dL, false), tp.d(7876291810938964117L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the key from its three parts and passes true with a derived key; the argument shape
     * matches the private w(long, boolean) below.
     */
    @Override
    protected final void F_3(int keyHigh, char keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            call(this, tp.a(key ^ 0x14a521fd55adL, true), tp.d(-667042589239848091L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delivers result and the project to a listener on the application, but only after a short
     * wait for the project and only while the project is not disposed. Any exception makes the
     * method end silently.
     */
    private void w(long key, boolean result) {
        String flag = XR.Y_3();
        try {
            Object future = tp.c(-6695098179988053442L, key).get(this);
            // The arguments are a 10 ms timeout, so the method waits only briefly for the project;
            // any exception from that call reaches the outer catch and ends the method.
            Project project = (Project) call(future, tp.a(10L, TimeUnit.MILLISECONDS), tp.d(-6677424773426404992L, key));
            if (flag != null && project == null) {
                return;
            }
            // Checked here before posting, and again inside the Runnable because the project can
            // be disposed before the Runnable runs.
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                if (key <= 0L) {
                    return;
                }
                if (flag != null && application == null) {
                    return;
                }
                // nonModal() delays the callback until no modal dialog is open.
                call(application, tp.a((Runnable) () -> {
                    try {
                        long sentKey = 79634519849235L;
                        // Re-checked after the delay; if the project has been disposed by then,
                        // the listener is not called.
                        if (!project.isDisposed()) {
                            Object listener = tp.c(8707637239319396817L, sentKey).get(this);
                            call(listener, tp.a(project, Boolean.valueOf(result)), tp.d(8688861790701059899L, sentKey));
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, ModalityState.nonModal()), tp.d(-6647982030431230040L, key));
            }
        } catch (Throwable ignored) {
            // failures are ignored
        }
    }

    /**
     * Gets the superclass Deferred and, depending on two checks on a field of this instance,
     * returns it unchanged or returns a mapped Deferred that also reports LicensingFacade values.
     */
    @Override
    @NotNull
    public Deferred X_9(long key) {
        try {
            long superKey = key ^ 0L;
            long mapKey = key ^ 0xbfc97b60886L;
            String flag = XR.Y_3();
            // The superclass gets key ^ 0, which is the same key.
            Deferred deferred = super.X_9(superKey);
            boolean first = (Boolean) call(tp.c(-8914188496678910622L, key).get(this), tp.d(),
                    tp.d(-8930792996889418402L, key));
            boolean keep;
            // With XR.Y_3() non-null, the original is kept when the first check is false or the
            // second is true; with it null, only the first check decides.
            if (flag != null) {
                keep = !first || (Boolean) call(tp.c(-8914188496678910622L, key).get(this), tp.d(),
                        tp.d(-8930863952100032018L, key));
            } else {
                keep = first;
            }
            if (keep) {
                return deferred;
            }
            // The mapping function passes every value through unchanged, so callers see the same
            // result either way; it only adds the license callback as a side effect.
            return (Deferred) call(null, tp.a(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
                try {
                    long licenseKey = 70005719166227L;
                    String licenseFlag = XR.Y_3();
                    if (licenseFlag == null) {
                        return value;
                    }
                    // Only LicensingFacade values trigger the callback; other values, including
                    // null, just pass through.
                    if (value instanceof LicensingFacade) {
                        try {
                            Object owner = tp.c(-1382271964411400711L, licenseKey).get(this);
                            Project project = (Project) call(owner, tp.d(), tp.d(-1399920089800255154L, licenseKey));
                            Application application = ApplicationManager.getApplication();
                            // ModalityState.any() lets the callback run even while a modal dialog
                            // is open, unlike the nonModal() posts elsewhere in this class.
                            call(application, tp.a((Runnable) () -> {
                                try {
                                    long notifyKey = 127236738278605L;
                                    Object listener = tp.c(7280607282117378066L, notifyKey).get(this);
                                    call(listener, tp.a(project, (LicensingFacade) value),
                                            tp.d(7298982693820261093L, notifyKey));
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }, ModalityState.any()), tp.d(-1406659353179379601L, licenseKey));
                        } catch (Throwable ignored) {
                            // failures are ignored
                        }
                    }
                    // Any failure while posting was ignored above, so the value is still returned.
                    return value;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, mapKey), tp.d(-8930661411113256686L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clears state and releases resources, then runs the superclass cleanup. The superclass step
     * runs after a normal finish and after a failure, where the failure is rethrown afterwards.
     */
    @Override
    protected void w(int keyHigh, char keyMid, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long resetKey = key ^ 0x291084961f7cL;
            long disposeKey = key ^ 0x6807f399d7cL;
            long superKey = key ^ 0L;
            int superHigh = (int) (superKey >>> 32);
            int superMid = (int) (superKey << 32 >>> 48);
            int superLow = (int) (superKey << 48 >>> 48);
            String flag = XR.Y_3();
            try {
                // A boolean on this instance is cleared first, before the session is reset.
                tp.c(-3760666116765624648L, key).setBoolean(this, false);
                Object session = tp.c(-3777944529214675656L, key).get(this);
                call(session, tp.a(null, resetKey), tp.d(-3777767050324854106L, key));
                SmartList list = new SmartList();
                Y holder = (Y) tp.c(-3780985888234106112L, key).get(this);
                // When XR.Y_3() is null the method returns here, before the list is released and
                // before the super.w call at the end.
                if (flag == null) {
                    return;
                }
                // The holder and the second value are added only for a non-negative keyHigh; the
                // list is released below either way, even when empty.
                if (keyHigh >= 0) {
                    if (holder != null) {
                        call(list, tp.a(holder), tp.d(-3773280853965653641L, key));
                    }
                    call(list, tp.a(tp.c(-3779698571320683003L, key).get(this)), tp.d(-3760784839280487521L, key));
                }
                // The whole list is passed to one static call with a derived key.
                call(null, tp.a(list, disposeKey), tp.d(-3781892583870816388L, key));
            } catch (Throwable thrown) {
                // The superclass cleanup runs before the failure is rethrown, so it is not skipped
                // when the steps above fail.
                super.w(superHigh, (char) superMid, (char) superLow);
                throw thrown;
            }
            // Reached only when the steps above finish without returning early.
            super.w(superHigh, (char) superMid, (char) superLow);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The superclass answer wins when true; otherwise, with XR.Y_3() non-null, the session state
     * and two more checks decide.
     */
    @Override
    protected boolean h(long key) {
        try {
            long superKey = key ^ 0L;
            long stateKey = key ^ 0x10d81691c2e1L;
            long checkKey = key ^ 0x6b83075a2581L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long staticKey = key ^ 0x7c36a1b69bc6L;
            String flag = XR.Y_3();
            boolean result = super.h(superKey);
            // With XR.Y_3() null, only the superclass answer is used.
            if (flag == null) {
                return result;
            }
            if (result) {
                return true;
            }
            Object session = tp.c(-4969380379402812547L, key).get(this);
            result = (Boolean) call(session, tp.a(stateKey), tp.d(-4969699365895214753L, key));
            // For a key that is not positive, the session state is returned as is; for a positive
            // key, a false state gives false, a passing check also gives false, and otherwise the
            // static call decides.
            if (key > 0L) {
                if (!result) {
                    return false;
                }
                result = (Boolean) call(this, tp.a(checkHigh, (char) checkMid, (char) checkLow),
                        tp.d(-4937419490590859147L, key));
                if (result) {
                    return false;
                }
                result = (Boolean) call(null, tp.a(staticKey), tp.d(-4969191770162970614L, key));
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes table entry p[index] on first use and caches it in r[index], so each slot is decoded
     * once and later calls return the cached string.
     */
    private static String d(int slot, int mask, int key) {
        // The slot is recovered from its XOR with key and a constant; the low 16 bits must give an
        // index from 0 to 13 or the table access fails.
        int index = (slot ^ key ^ 0x458b) & 0xffff;
        // r and p are parallel arrays, so a filled r slot means p at the same index has already
        // been decoded.
        if (r[index] == null) {
            char[] chars = p[index].toCharArray();
            int shift;
            // The low byte of the first character picks the shift from a 256-entry table; values 0
            // to 254 are listed and 255 falls to default.
            switch (chars[0] & 0xff) {
                case 0: shift = 199; break;
                case 1: shift = 40; break;
                case 2: shift = 170; break;
                case 3: shift = 219; break;
                case 4: shift = 161; break;
                case 5: shift = 59; break;
                case 6: shift = 227; break;
                case 7: shift = 143; break;
                case 8: shift = 206; break;
                case 9: shift = 201; break;
                case 10: shift = 250; break;
                case 11: shift = 91; break;
                case 12: shift = 109; break;
                case 13: shift = 164; break;
                case 14: shift = 68; break;
                case 15: shift = 183; break;
                case 16: shift = 131; break;
                case 17: shift = 231; break;
                case 18: shift = 128; break;
                case 19: shift = 16; break;
                case 20: shift = 146; break;
                case 21: shift = 9; break;
                case 22: shift = 160; break;
                case 23: shift = 13; break;
                case 24: shift = 233; break;
                case 25: shift = 89; break;
                case 26: shift = 103; break;
                case 27: shift = 35; break;
                case 28: shift = 79; break;
                case 29: shift = 62; break;
                case 30: shift = 168; break;
                case 31: shift = 90; break;
                case 32: shift = 50; break;
                case 33: shift = 76; break;
                case 34: shift = 14; break;
                case 35: shift = 107; break;
                case 36: shift = 155; break;
                case 37: shift = 239; break;
                case 38: shift = 87; break;
                case 39: shift = 188; break;
                case 40: shift = 208; break;
                case 41: shift = 165; break;
                case 42: shift = 122; break;
                case 43: shift = 191; break;
                case 44: shift = 113; break;
                case 45: shift = 86; break;
                case 46: shift = 162; break;
                case 47: shift = 23; break;
                case 48: shift = 187; break;
                case 49: shift = 134; break;
                case 50: shift = 181; break;
                case 51: shift = 133; break;
                case 52: shift = 156; break;
                case 53: shift = 124; break;
                case 54: shift = 26; break;
                case 55: shift = 129; break;
                case 56: shift = 182; break;
                case 57: shift = 197; break;
                case 58: shift = 78; break;
                case 59: shift = 228; break;
                case 60: shift = 166; break;
                case 61: shift = 196; break;
                case 62: shift = 80; break;
                case 63: shift = 100; break;
                case 64: shift = 126; break;
                case 65: shift = 174; break;
                case 66: shift = 179; break;
                case 67: shift = 82; break;
                case 68: shift = 105; break;
                case 69: shift = 55; break;
                case 70: shift = 225; break;
                case 71: shift = 248; break;
                case 72: shift = 189; break;
                case 73: shift = 84; break;
                case 74: shift = 71; break;
                case 75: shift = 22; break;
                case 76: shift = 224; break;
                case 77: shift = 232; break;
                case 78: shift = 17; break;
                case 79: shift = 39; break;
                case 80: shift = 112; break;
                case 81: shift = 102; break;
                case 82: shift = 96; break;
                case 83: shift = 75; break;
                case 84: shift = 3; break;
                case 85: shift = 148; break;
                case 86: shift = 121; break;
                case 87: shift = 226; break;
                case 88: shift = 10; break;
                case 89: shift = 52; break;
                case 90: shift = 7; break;
                case 91: shift = 77; break;
                case 92: shift = 163; break;
                case 93: shift = 92; break;
                case 94: shift = 45; break;
                case 95: shift = 247; break;
                case 96: shift = 21; break;
                case 97: shift = 115; break;
                case 98: shift = 220; break;
                case 99: shift = 178; break;
                case 100: shift = 222; break;
                case 101: shift = 8; break;
                case 102: shift = 104; break;
                case 103: shift = 37; break;
                case 104: shift = 19; break;
                case 105: shift = 198; break;
                case 106: shift = 193; break;
                case 107: shift = 246; break;
                case 108: shift = 83; break;
                case 109: shift = 33; break;
                case 110: shift = 211; break;
                case 111: shift = 235; break;
                case 112: shift = 242; break;
                case 113: shift = 230; break;
                case 114: shift = 245; break;
                case 115: shift = 48; break;
                case 116: shift = 132; break;
                case 117: shift = 97; break;
                case 118: shift = 147; break;
                case 119: shift = 223; break;
                case 120: shift = 251; break;
                case 121: shift = 64; break;
                case 122: shift = 144; break;
                case 123: shift = 56; break;
                case 124: shift = 212; break;
                case 125: shift = 167; break;
                case 126: shift = 136; break;
                case 127: shift = 4; break;
                case 128: shift = 61; break;
                case 129: shift = 238; break;
                case 130: shift = 194; break;
                case 131: shift = 38; break;
                case 132: shift = 114; break;
                case 133: shift = 101; break;
                case 134: shift = 119; break;
                case 135: shift = 31; break;
                case 136: shift = 190; break;
                case 137: shift = 195; break;
                case 138: shift = 6; break;
                case 139: shift = 253; break;
                case 140: shift = 111; break;
                case 141: shift = 169; break;
                case 142: shift = 252; break;
                case 143: shift = 175; break;
                case 144: shift = 98; break;
                case 145: shift = 205; break;
                case 146: shift = 116; break;
                case 147: shift = 67; break;
                case 148: shift = 36; break;
                case 149: shift = 229; break;
                case 150: shift = 244; break;
                case 151: shift = 214; break;
                case 152: shift = 42; break;
                case 153: shift = 240; break;
                case 154: shift = 81; break;
                case 155: shift = 177; break;
                case 156: shift = 210; break;
                case 157: shift = 192; break;
                case 158: shift = 139; break;
                case 159: shift = 243; break;
                case 160: shift = 12; break;
                case 161: shift = 135; break;
                case 162: shift = 57; break;
                case 163: shift = 11; break;
                case 164: shift = 172; break;
                case 165: shift = 2; break;
                case 166: shift = 27; break;
                case 167: shift = 218; break;
                case 168: shift = 150; break;
                case 169: shift = 85; break;
                case 170: shift = 216; break;
                case 171: shift = 254; break;
                case 172: shift = 44; break;
                case 173: shift = 204; break;
                case 174: shift = 171; break;
                case 175: shift = 141; break;
                case 176: shift = 46; break;
                case 177: shift = 24; break;
                case 178: shift = 93; break;
                case 179: shift = 1; break;
                case 180: shift = 207; break;
                case 181: shift = 200; break;
                case 182: shift = 125; break;
                case 183: shift = 58; break;
                case 184: shift = 215; break;
                case 185: shift = 20; break;
                case 186: shift = 142; break;
                case 187: shift = 110; break;
                case 188: shift = 94; break;
                case 189: shift = 0; break;
                case 190: shift = 47; break;
                case 191: shift = 138; break;
                case 192: shift = 99; break;
                case 193: shift = 120; break;
                case 194: shift = 18; break;
                case 195: shift = 60; break;
                case 196: shift = 209; break;
                case 197: shift = 123; break;
                case 198: shift = 152; break;
                case 199: shift = 151; break;
                case 200: shift = 127; break;
                case 201: shift = 28; break;
                case 202: shift = 70; break;
                case 203: shift = 41; break;
                case 204: shift = 69; break;
                case 205: shift = 25; break;
                case 206: shift = 117; break;
                case 207: shift = 95; break;
                case 208: shift = 185; break;
                case 209: shift = 63; break;
                case 210: shift = 106; break;
                case 211: shift = 137; break;
                case 212: shift = 221; break;
                case 213: shift = 145; break;
                case 214: shift = 236; break;
                case 215: shift = 73; break;
                case 216: shift = 202; break;
                case 217: shift = 154; break;
                case 218: shift = 255; break;
                case 219: shift = 249; break;
                case 220: shift = 217; break;
                case 221: shift = 43; break;
                case 222: shift = 159; break;
                case 223: shift = 140; break;
                case 224: shift = 34; break;
                case 225: shift = 49; break;
                case 226: shift = 130; break;
                case 227: shift = 54; break;
                case 228: shift = 15; break;
                case 229: shift = 88; break;
                case 230: shift = 118; break;
                case 231: shift = 213; break;
                case 232: shift = 234; break;
                case 233: shift = 66; break;
                case 234: shift = 241; break;
                case 235: shift = 173; break;
                case 236: shift = 30; break;
                case 237: shift = 176; break;
                case 238: shift = 180; break;
                case 239: shift = 32; break;
                case 240: shift = 53; break;
                case 241: shift = 153; break;
                case 242: shift = 237; break;
                case 243: shift = 203; break;
                case 244: shift = 186; break;
                case 245: shift = 65; break;
                case 246: shift = 29; break;
                case 247: shift = 149; break;
                case 248: shift = 108; break;
                case 249: shift = 157; break;
                case 250: shift = 51; break;
                case 251: shift = 5; break;
                case 252: shift = 74; break;
                case 253: shift = 158; break;
                case 254: shift = 72; break;
                default: shift = 184; break;
            }
            // Two starting keys come from mixed: the even key from its low byte and the odd key
            // from the next byte, each reduced by the shift modulo 256.
            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // For example, with mixed = 0x1234 and shift = 0x40, the even key is 0x34 - 0x40 + 256
            // = 244 and the odd key is 0x12 - 0x40 + 256 = 210.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters at even and odd positions each use their own rolling key, so one index
            // sequence drives two separate streams.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // After each character, its key is rotated right by three within 8 bits and
                    // then XORed with the decoded character, so each later key depends on the text
                    // decoded before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Stored interned, so repeated calls return the same String instance.
            r[index] = new String(chars).intern();
        }
        return r[index];
    }

    // Invokes a reflectively resolved method and rethrows what the target threw
    private static Object call(Object target, Object[] args, Method method) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, be thrown without declaring it. The
     * RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler treats
     * that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
