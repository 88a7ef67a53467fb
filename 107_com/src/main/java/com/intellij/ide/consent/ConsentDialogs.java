/*
 * Shows consent, feedback and probe dialogs by sending each step through methods and fields that
 * ReflectionHelper looks up from a fixed long id plus a caller-supplied key. When a reflective
 * target throws, its own exception is re-thrown in place of the InvocationTargetException. Public
 * entry points derive sub-keys by XORing the key with per-site constants. Some split a sub-key
 * into 16-, 32- and 16-bit parts that a private method later joins back together. Dialogs go
 * through a shared builder that sizes, colours, titles and attaches a window listener, while the
 * asynchronous variants return CompletableFutures. Null titles are reported as an
 * IllegalArgumentException whose text is built from a lazily filled, cached string table.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.eap.cache.ConsentContext;
import com.intellij.ide.eap.cache.PendingResult;
import com.intellij.ide.eap.cache.ConsentListener;
import com.intellij.ide.eap.cache.ConsentResult;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.dialogs.LicenseGroup;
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
 * Holds only static members and no state apart from the two string tables. Each public method gets
 * its behaviour from reflective targets selected by its key argument, so passing a different key
 * changes which members are reached, not just the data passed to them.
 */
public final class ConsentDialogs {

    /**
     * Checks the title, then calls one reflective static target with the context, a derived
     * sub-key, the current value of a reflectively read static field, and the title. The field is
     * read at call time, so later changes to it are seen by later calls.
     */
    public static void showConsentDialog(long key, @NotNull @NlsSafe ConsentContext context, @NotNull @NlsSafe String title) {
        try {
            // The sub-key, not the raw key, travels onward. Each method XORs with its own
            // constant, so one caller key yields a different value at every call site.
            long dialogKey = key ^ 0x7453608df397L;
            try {
                // The @NotNull annotation is not enforced at run time, so a null title really can
                // arrive. It is routed to a reflective error call with type index 0; that index
                // picks the wording of the error.
                if (title == null) {
                    Object[] errorArgs = ReflectionHelper.args(0);
                    Method errorMethod = ReflectionHelper.method(3925384787188164546L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        // Re-throws the callee's real exception, so callers see what the target
                        // threw rather than the reflection wrapper. The same pattern follows every
                        // invoke in this class.
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                // unwrapError hands back the same instance, so an IllegalArgumentException from
                // the error call leaves unchanged. That includes one raised by Method.invoke
                // itself for mismatched arguments. Only exceptions inside this title-check block
                // pass through here.
                throw unwrapError(e);
            }
            Object[] args = ReflectionHelper.args(context, dialogKey,
                    ReflectionHelper.field(3911208776040887037L, key).get(null), title);
            Method method = ReflectionHelper.method(3911287954460238006L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is passed out through rethrow without being
            // wrapped. The method therefore needs no throws clause even though reflective calls
            // declare checked exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Looks up a consent by a derived key, then, for a non-negative key, builds a dialog from the
     * title, the split sub-key and that consent. It hides the splash and shows the result. A null
     * consent on that branch ends the call with nothing shown.
     */
    public static void showFeedbackConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String title) {
        try {
            long consentKey = key ^ 0xa90ee761292L;
            long dialogKey = key ^ 0x22132bf22dc4L;
            // The top 16 bits of dialogKey. For dialogKey 0x0001_00000002_0003 this gives 1.
            int keyHigh = (int) (dialogKey >>> 48);
            // Shifting left 16 discards the top 16 bits, then the unsigned shift right 32 leaves
            // bits 47..16. For the same example value this is 2.
            int keyMiddle = (int) (dialogKey << 16 >>> 32);
            // The low 16 bits; 3 for the example value. The three parts are later cast to short,
            // int and short and rejoined by the receiving method.
            int keyLow = (int) (dialogKey << 48 >>> 48);
            try {
                if (title == null) {
                    Object[] errorArgs = ReflectionHelper.args(1);
                    Method errorMethod = ReflectionHelper.method(-5402736129859836738L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            // consentKey is the only argument to the lookup, so the Consent chosen depends on the
            // caller's key.
            Object[] consentArgs = ReflectionHelper.args(consentKey);
            Method consentMethod = ReflectionHelper.method(-5388554093036247333L, key);
            Consent consent;
            try {
                consent = (Consent) consentMethod.invoke(null, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = consent;
            // Only on this non-negative branch is the null check made and the consent turned into
            // a dialog.
            if (key >= 0L) {
                if (result == null) {
                    return;
                }
                // The argument order (title, short, int, short, Consent) matches the parameter
                // list of createConsentWrapper, which rejoins the three key parts into one long.
                Object[] dialogArgs = ReflectionHelper.args(title, (short) keyHigh, keyMiddle, (short) keyLow, consent);
                Method dialogMethod = ReflectionHelper.method(-5388337276003548638L, key);
                try {
                    result = dialogMethod.invoke(null, dialogArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper wrapper = (DialogWrapper) result;
            // The splash is hidden before show(), so the splash window is not left on screen while
            // the dialog is up.
            SplashManagerKt.hideSplash();
            wrapper.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Fetches a value from a no-argument reflective static call, then passes the context, a
     * derived sub-key, the dialog info and that value to a second static target. The first call
     * must come first because its result is one of the second call's arguments.
     */
    public static void runDialog(ConsentContext context, DialogInfo info, long key) {
        try {
            long dialogKey = key ^ 0x7ee3dcf42bb6L;
            Object[] noArgs = ReflectionHelper.noArgs();
            Method versionMethod = ReflectionHelper.method(-1268635206230392100L, key);
            Object version;
            try {
                version = versionMethod.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args = ReflectionHelper.args(context, dialogKey, info, version);
            Method method = ReflectionHelper.method(-1268144708339353449L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Validates the title, builds a DialogWrapper reflectively from the context, a derived
     * sub-key, the info and the title, then hides the splash and shows it. The argument list
     * matches the shape of createConsentDialog.
     */
    public static void openDialog(ConsentContext context, long key, @NotNull @NlsSafe DialogInfo info, @NotNull @NlsSafe String title) {
        try {
            long dialogKey = key ^ 0x46ff0e784c0eL;
            try {
                if (title == null) {
                    Object[] errorArgs = ReflectionHelper.args(2);
                    Method errorMethod = ReflectionHelper.method(-4184212416132852651L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            Object[] args = ReflectionHelper.args(context, dialogKey, info, title);
            Method method = ReflectionHelper.method(-4192266824077560983L, key);
            DialogWrapper dialog;
            try {
                dialog = (DialogWrapper) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SplashManagerKt.hideSplash();
            dialog.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void showProbeDialog(long key, NativeProbe probe, @Nullable boolean isErrorMessage, @Nullable String aboutBody) {
        try {
            long wrapperKey = key ^ 0x5bf3e33b123bL;
            Object[] noArgs = ReflectionHelper.noArgs();
            Method versionMethod = ReflectionHelper.method(-6092002272278280244L, key);
            Object version;
            try {
                version = versionMethod.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args = ReflectionHelper.args(probe, isErrorMessage, aboutBody, wrapperKey, version);
            Method method = ReflectionHelper.method(-6092191382028691898L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Validates the title with error index 3, builds a wrapper from the probe, a reflectively read
     * static field, a sub-key and the title, then calls an instance method on the probe. The
     * wrapper is shown only after that call returns. Unlike openDialog, it does not hide the
     * splash first.
     */
    public static void showWrapper(NativeProbe probe, boolean isErrorMessage, @Nullable String aboutBody, @NotNull @NlsSafe long key, @NotNull @NlsSafe String title) {
        try {
            long wrapperKey = key ^ 0x47c863131362L;
            long activationKey = key ^ 0x1c935e197283L;
            try {
                if (title == null) {
                    Object[] errorArgs = ReflectionHelper.args(3);
                    Method errorMethod = ReflectionHelper.method(-5083527292932708152L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            // The argument shape (probe, field value, long, String) matches createWrapper, with
            // the field value taking the DialogInfo slot.
            Object[] wrapperArgs = ReflectionHelper.args(probe,
                    ReflectionHelper.field(-5094260963550749473L, key).get(null), wrapperKey, title);
            Method wrapperMethod = ReflectionHelper.method(-5094602198142777790L, key);
            DialogWrapper wrapper;
            try {
                wrapper = (DialogWrapper) wrapperMethod.invoke(null, wrapperArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] activationArgs = ReflectionHelper.args(isErrorMessage, activationKey, aboutBody);
            Method activationMethod = ReflectionHelper.method(-5094063759586428611L, key);
            try {
                // This call is made on the probe instance rather than statically. It receives a
                // second, independent sub-key derived with a different constant.
                activationMethod.invoke(probe, activationArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            wrapper.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Splits a sub-key into 16/32/16-bit parts and sends them, with the URL, listener and existing
     * consent map, to an instance method on the context, which yields a PendingResult. It then
     * hands a supplier that reads that result, plus the application's shared executor, to a static
     * target whose CompletableFuture is returned.
     */
    public static CompletableFuture requestConsentAsync(@Nullable String licenseFileUrl, long key, ConsentContext context, ConsentListener listener, Map existingConsent) {
        try {
            long requestKey = key ^ 0x1b13116b29aaL;
            // The split parts are placed at the first, fifth and sixth positions, interleaved with
            // the other arguments. The receiving method must read them back from those positions.
            Object[] requestArgs = ReflectionHelper.args((short) (int) (requestKey >>> 48), licenseFileUrl, listener,
                    existingConsent, (int) (requestKey << 16 >>> 32), (short) (int) (requestKey << 48 >>> 48));
            Method requestMethod = ReflectionHelper.method(-5715759241560047820L, key);
            PendingResult pendingResult;
            try {
                pendingResult = (PendingResult) requestMethod.invoke(context, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier runs later on the executor, not on the calling thread. It captures
            // pendingResult, so every run reads the same pending request.
            Object[] asyncArgs = ReflectionHelper.args((Supplier<ConsentResult>) () -> {
                try {
                    // Inside the lambda a fixed constant serves as the key, not the enclosing
                    // method's key.
                    long resultKey = 72670612315865L;
                    Object[] noArgs = ReflectionHelper.noArgs();
                    Method resultMethod = ReflectionHelper.method(6891973244434221422L, resultKey);
                    Object result;
                    try {
                        result = resultMethod.invoke(pendingResult, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (ConsentResult) result;
                } catch (Throwable thrown) {
                    // An exception from the result read leaves the supplier unwrapped. Where it
                    // ends up depends on the static target that runs the supplier.
                    throw rethrow(thrown);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method asyncMethod = ReflectionHelper.method(-5509896231764545897L, key);
            try {
                return (CompletableFuture) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Validates the title with error index 5, then calls a static target with the split sub-key
     * and a fixed true flag. The nine-argument order matches createFutureOnEdt, so the null lands
     * in its licenseFileUrl slot and the title in its title slot.
     */
    public static CompletableFuture createConsentFuture(ConsentContext context, long key, @NotNull @NlsSafe ConsentListener listener, @NotNull @NlsSafe String title, Map existingConsent) {
        try {
            long futureKey = key ^ 0x272365239934L;
            int keyHigh = (int) (futureKey >>> 48);
            int keyMiddle = (int) (futureKey << 16 >>> 32);
            int keyLow = (int) (futureKey << 48 >>> 48);
            try {
                if (title == null) {
                    Object[] errorArgs = ReflectionHelper.args(5);
                    Method errorMethod = ReflectionHelper.method(6573499141104061058L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            Object[] args = ReflectionHelper.args((short) keyHigh, context, keyMiddle, listener, true, null, title,
                    (short) keyLow, existingConsent);
            Method method = ReflectionHelper.method(6559159703502046474L, key);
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
     * Rejoins the split key, validates the title with error index 6, and returns a fresh
     * CompletableFuture at once. The dialog work is queued on the Swing event thread, and the
     * future is handed to a ResultHandler there.
     */
    private static CompletableFuture createFutureOnEdt(short keyHigh, ConsentContext context, int keyMiddle, @Nullable ConsentListener listener,
            @NotNull @NlsSafe boolean instrumented, @Nullable String licenseFileUrl, @NotNull @NlsSafe String title, short keyLow,
            Map existingConsent) {
        try {
            // Each part is shifted so that sign extension from the int or short casts is pushed
            // out of the word. The << 32 >>> 16 keeps exactly the 32 middle bits, and << 48 >>> 48
            // keeps only the low 16. For example, parts 1, 2 and 3 rejoin to 0x0001_00000002_0003,
            // and a negative short like -1 still restores only 0xFFFF in its slot.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            try {
                if (title == null) {
                    Object[] errorArgs = ReflectionHelper.args(6);
                    Method errorMethod = ReflectionHelper.method(-4463659285759110218L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            // The returned future is not completed by this method. It is passed to the
            // ResultHandler built on the event thread below.
            CompletableFuture result = new CompletableFuture<>();
            // Swing components are created on the event dispatch thread, and invokeLater means
            // this method returns before the view exists. An exception inside the runnable is
            // thrown on that thread, not to this method's caller.
            SwingUtilities.invokeLater(() -> {
                try {
                    // Every sub-key in the runnable comes from this fixed constant, so the
                    // enclosing method's key affects only the title check above.
                    long edtKey = 26086741710679L;
                    long handlerKey = edtKey ^ 0x318617c6161dL;
                    int handlerHigh = (int) (handlerKey >>> 48);
                    int handlerMiddle = (int) (handlerKey << 16 >>> 32);
                    int handlerLow = (int) (handlerKey << 48 >>> 48);
                    long viewKey = edtKey ^ 0x7bb69430ccf2L;
                    long wrapperKey = edtKey ^ 0x59419356ac7bL;
                    // The view is built from the captured context and listener. It must exist
                    // before the handler is attached and before the wrapper call receives it.
                    ConsentView view = new ConsentView(context, listener);
                    Object[] handlerArgs = ReflectionHelper.args(
                            new ResultHandler((short) handlerHigh, handlerMiddle, (short) handlerLow, result), viewKey);
                    Method handlerMethod = ReflectionHelper.method(1528361514804092293L, edtKey);
                    try {
                        // Attaches a ResultHandler, holding the split handler key and the pending
                        // future, to the view through an instance call.
                        handlerMethod.invoke(view, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The view, the instrumented flag, the URL, a third sub-key and the title are
                    // passed on. The view already carries its handler at this point because of the
                    // order of the two calls.
                    Object[] wrapperArgs = ReflectionHelper.args(view, instrumented, licenseFileUrl, wrapperKey, title);
                    Method wrapperMethod = ReflectionHelper.method(1527901721237809158L, edtKey);
                    try {
                        wrapperMethod.invoke(null, wrapperArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NlsSafe
    private static String getAppVersion() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Reads the control flag once, so every branch sees the same value. For a non-negative key and
     * no flag: a null result gives true; a result with no group gives true; a group whose version
     * is null gives true. Otherwise the answer is whatever the result's check method returns for
     * checkKey.
     */
    private static boolean isAccepted(long key, ConsentResult consentResult) {
        try {
            long checkKey = key ^ 0x4c0ae8a6981L;
            String flag = ControlState.current();
            Object value = consentResult;
            // With no flag, the result's group is read first, so the null-group shortcut below can
            // be tested.
            if (flag == null) {
                if (value == null) {
                    return true;
                }
                Object[] groupArgs = ReflectionHelper.noArgs();
                Method groupMethod = ReflectionHelper.method(4425723246614132041L, key);
                try {
                    value = groupMethod.invoke(consentResult, groupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && flag == null && value == null) {
                return true;
            }
            Object target;
            if (key == 0L && flag == null) {
                target = consentResult;
            } else {
                if (key >= 0L) {
                    if (flag == null) {
                        // The group is fetched again here from consentResult, replacing the value
                        // read above, before being cast to LicenseGroup.
                        Object[] groupArgs = ReflectionHelper.noArgs();
                        Method groupMethod = ReflectionHelper.method(4425723246614132041L, key);
                        try {
                            value = groupMethod.invoke(consentResult, groupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    LicenseGroup group = (LicenseGroup) value;
                    Object[] versionArgs = ReflectionHelper.noArgs();
                    // The group's version string decides whether any check is needed; a null
                    // version accepts without one.
                    Method versionMethod = ReflectionHelper.method(4510690651731962121L, key);
                    try {
                        value = versionMethod.invoke(group, versionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                String version = (String) value;
                if (version == null) {
                    return true;
                }
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method checkMethod = ReflectionHelper.method(4500801160407640188L, key);
                try {
                    target = checkMethod.invoke(consentResult, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Unboxing a null Boolean here would throw a NullPointerException, which the catch
            // below would pass through rethrow.
            return (Boolean) target;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the first consent from the list paired with the EAP feedback condition, or null when
     * the iterator reports no element. Iteration goes through reflective iterator, hasNext and
     * next calls, and the key selects those targets.
     */
    @Nullable
    static Consent findConsent(long key) {
        try {
            String flag = ControlState.current();
            // getConsents returns a pair, and only its first element, the list, is used here.
            List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                    .getFirst();
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-6575302247033077237L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(consents, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object value = iterator;
            // For a positive key and no flag, value becomes the hasNext answer, and the next lines
            // read at most one element.
            if (key > 0L) {
                if (flag != null) {
                    return (Consent) value;
                }
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-6583291777362178915L, key);
                try {
                    value = hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean hasNext = (Boolean) value;
            // An empty list ends here with null, before next is ever called.
            if (!hasNext) {
                return null;
            }
            Object[] nextArgs = ReflectionHelper.noArgs();
            Method nextMethod = ReflectionHelper.method(-6583383643925006638L, key);
            try {
                value = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Consent) value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Validates the title with error index 7, builds a ConsentView from the context and a listener
     * read from a static field, and returns the DialogWrapper a reflective static target builds
     * from that view, the info, a sub-key and the title.
     */
    private static DialogWrapper createConsentDialog(ConsentContext context, long key, @NotNull @NlsSafe DialogInfo info, @NotNull @NlsSafe String title) {
        try {
            long wrapperKey = key ^ 0x1f12c04a23f1L;
            try {
                if (title == null) {
                    Object[] errorArgs = ReflectionHelper.args(7);
                    Method errorMethod = ReflectionHelper.method(-8511532785907328933L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            // The static listener field is read on each call, so the view receives whatever
            // listener the field holds at that moment.
            Object[] args = ReflectionHelper.args(
                    new ConsentView(context, (ConsentListener) ReflectionHelper.field(-8479936539414811462L, key).get(null)),
                    info, wrapperKey, title);
            Method method = ReflectionHelper.method(-8512068751944861999L, key);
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
     * Creates a dialog lazily. A supplier that constructs a ConsentDialogWrapper is passed with
     * the title and a sub-key to a static target matching createDialog's parameter order. The
     * title check here runs only when no control flag is set.
     */
    private static DialogWrapper createWrapper(NativeProbe probe, DialogInfo info, @NotNull @NlsSafe long key, @NotNull @NlsSafe String title) {
        try {
            long dialogKey = key ^ 0x6bda167b11b2L;
            String flag = ControlState.current();
            try {
                if (flag == null && title == null) {
                    Object[] errorArgs = ReflectionHelper.args(8);
                    Method errorMethod = ReflectionHelper.method(-6191911739581449302L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            Object[] args = ReflectionHelper.args(title, dialogKey, (Supplier<DialogWrapper>) () -> {
                // The wrapper key comes from two fixed constants and is then split into
                // 16/32/16-bit parts for the constructor, independent of the method's key.
                long wrapperKey = 0xa0abdd3e49bL ^ 0x125d94901e9aL;
                return new ConsentDialogWrapper(probe, (short) (int) (wrapperKey >>> 48), (int) (wrapperKey << 16 >>> 32),
                        (short) (int) (wrapperKey << 48 >>> 48), info, title);
            });
            Method method = ReflectionHelper.method(-6184083119979830054L, key);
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
     * Rejoins the split key the same way as createFutureOnEdt, then passes the title, a sub-key
     * and a lazy ConsentWrapper supplier to a static target with createDialog's parameter order.
     * The consent is captured by the supplier and used only when the supplier runs.
     */
    private static DialogWrapper createConsentWrapper(@NotNull @NlsSafe String title, short keyHigh, int keyMiddle, short keyLow, Consent consent) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long dialogKey = key ^ 0xc060ad2362L;
            String flag = ControlState.current();
            try {
                if (flag == null && title == null) {
                    Object[] errorArgs = ReflectionHelper.args(9);
                    Method errorMethod = ReflectionHelper.method(-7439522111464732294L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            Object[] args = ReflectionHelper.args(title, dialogKey,
                    (Supplier<DialogWrapper>) () -> new ConsentWrapper(title, consent, 0x2006404c7a35L ^ 0x67e54c9605c8L));
            Method method = ReflectionHelper.method(-7422545504236808694L, key);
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
     * Gets the dialog from the supplier, then gives it a fixed 600 by 500 size, theme background
     * colours and a localized title, and attaches a JsonHandler window listener. The title is
     * checked only for a positive key (index 10). The builder's null check (index 11) and the
     * reflective get call run only when no control flag is set.
     */
    private static DialogWrapper createDialog(@NotNull @NlsSafe String title, @NotNull long key, @NotNull Supplier builder) {
        try {
            String flag = ControlState.current();
            try {
                if (key > 0L && title == null) {
                    Object[] errorArgs = ReflectionHelper.args(10);
                    Method errorMethod = ReflectionHelper.method(-4925949745335752168L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrapError(e);
            }
            // built starts as the supplier itself and is replaced by the supplied dialog only
            // inside the no-flag branch.
            Object built = builder;
            if (flag == null) {
                try {
                    if (built == null) {
                        Object[] errorArgs = ReflectionHelper.args(11);
                        Method errorMethod = ReflectionHelper.method(-4925949745335752168L, key);
                        try {
                            errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrapError(e);
                }
                Object[] noArgs = ReflectionHelper.noArgs();
                Method getMethod = ReflectionHelper.method(-5187129903181949961L, key);
                try {
                    built = getMethod.invoke(builder, noArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DialogWrapper dialog = (DialogWrapper) built;
            // Size is set before resizing is turned off, so the 600 by 500 pixel size becomes the
            // fixed size of the window.
            dialog.setSize(600, 500);
            // Both the content panel and the root pane get JBColor.background(), so no default
            // colour shows between them. JBColor follows the current light or dark theme.
            dialog.getContentPanel().setBackground(JBColor.background());
            dialog.getRootPane().setBackground(JBColor.background());

            dialog.setResizable(false);
            // The bundle key comes from the string table through decodeString, using the low 32
            // bits of key as its third input. The title fills the message's first placeholder.
            dialog.setTitle(IdeBundle.message(decodeString(-751293240 - -18459, -751293240 - 9916, (int) key), new Object[]{title}));
            // getWindow() is used after the wrapper has been built, and the listener receives the
            // dialog itself.
            dialog.getWindow().addWindowListener(new JsonHandler(dialog));

            return dialog;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Waits on the pending result through a reflective call given 30000 with
     * TimeUnit.MILLISECONDS, which is 30 seconds, and casts the outcome to ConsentResult. What
     * happens when the wait runs out depends on the called method.
     */
    private static ConsentResult awaitResult(PendingResult pendingResult) {
        try {
            long key = 69797473987159L;
            Object[] args = ReflectionHelper.args(30000L, TimeUnit.MILLISECONDS);
            Method method = ReflectionHelper.method(-6113079388835871774L, key);
            Object result;
            try {
                result = method.invoke(pendingResult, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (ConsentResult) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * With no control flag, checks the result with a (long, ConsentResult) call shaped like
     * isAccepted. When it is accepted, the result's options seed another future through a
     * nine-argument call shaped like createFutureOnEdt, with instrumented set to false. Otherwise,
     * or when a flag is set, an already-completed future holding consentResult is returned.
     */
    private static CompletionStage chainConsent(ConsentContext context, ConsentListener listener, String licenseFileUrl, Map existingConsent, ConsentResult consentResult) {
        try {
            long key = 134593995245260L;
            long checkKey = key ^ 0x7d69bb8ab9c7L;
            long futureKey = key ^ 0x7fcae9a3469eL;
            // Same 16/32/16-bit split as elsewhere; the parts go to the first, third and eighth
            // argument positions.
            int keyHigh = (int) (futureKey >>> 48);
            int keyMiddle = (int) (futureKey << 16 >>> 32);
            int keyLow = (int) (futureKey << 48 >>> 48);
            String flag = ControlState.current();
            if (flag == null) {
                Object[] checkArgs = ReflectionHelper.args(checkKey, consentResult);
                Method checkMethod = ReflectionHelper.method(-8886368213487983973L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (accepted) {
                    Object[] noArgs = ReflectionHelper.noArgs();
                    Method optionsMethod = ReflectionHelper.method(-8886454795344988222L, key);
                    Object options;
                    try {
                        options = optionsMethod.invoke(consentResult, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // By position, options fills the licenseFileUrl parameter and licenseFileUrl
                    // fills the title parameter of the matching signature.
                    Object[] futureArgs = ReflectionHelper.args((short) keyHigh, context, keyMiddle, listener, false, options,
                            licenseFileUrl, (short) keyLow, existingConsent);
                    Method futureMethod = ReflectionHelper.method(-8886578336289318240L, key);
                    try {
                        return (CompletableFuture) futureMethod.invoke(null, futureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            Object[] completedArgs = ReflectionHelper.args(consentResult);
            Method completedMethod = ReflectionHelper.method(-8873365833638008450L, key);
            try {
                return (CompletableFuture) completedMethod.invoke(null, completedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so callers throw the very same IllegalArgumentException
     * instance.
     */
    private static IllegalArgumentException unwrapError(IllegalArgumentException ae) {
        return ae;
    }

    /**
     * Raw table entries filled once by the static initializer. decodeString indexes it by slot, so
     * its length bounds the valid slots.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with the same 15 slots. A null slot means that entry has not been processed yet,
     * and each slot is written at most once per value.
     */
    private static final String[] decodedStrings;

    static {
        // Fills the raw table from two length-prefixed chunks, each with its own base key. The
        // loop stops after the second chunk, detected by the key no longer being the first
        // chunk's.
        String[] strings = new String[15];
        int index = 0;
        String chunk = "";
        int lastIndex = "".length();
        char chunkLength = '\u0012';
        int chunkIndex = -1;
        int key = 108;
        while (true) {
            chunkIndex++;
            // Reads one entry of chunkLength chars starting just past the current position; the
            // first length is preset before the loop.
            char[] chars = chunk.substring(chunkIndex, chunkIndex + chunkLength).toCharArray();
            int i = 0;
            do {
                int charOf;
                // The mask cycles through seven values by position, so the mask for char 8 is the
                // same as for char 1, key ^ 99.
                switch (i % 7) {
                    case 0: charOf = 92; break;
                    case 1: charOf = 99; break;
                    case 2: charOf = 87; break;
                    case 3: charOf = 7; break;
                    case 4: charOf = 45; break;
                    case 5: charOf = 63; break;
                    default: charOf = 116; break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ charOf));
                i++;
            } while (i < chars.length);
            // Entries are interned, so equal strings from both chunks share one instance.
            strings[index++] = new String(chars).intern();
            // each entry is prefixed by the length of the next one
            if ((chunkIndex += chunkLength) < lastIndex) {
                // The char right after an entry holds the next entry's length, and the loop
                // continues from there.
                chunkLength = chunk.charAt(chunkIndex);
                continue;
            }
            if (key != 108) {
                break;
            }
            // the second table starts with its own length and key
            chunk = "";
            lastIndex = "".length();
            chunkLength = '\u0014';
            chunkIndex = -1;
            key = 111;
        }
        encodedStrings = strings;
        decodedStrings = new String[15];
    }

    private static String decodeString(int offsetA, int offsetB, int ind) {
        // the cache slot and the two rolling keys both come from the call-site constants
        int index = (offsetA ^ ind ^ 0xffffcd1f) & 0xffff;
        // Work is done only on the first request for a slot; later calls return the cached string
        // directly.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int baseIndex = 93;
            // The low byte of the entry's first char picks a base offset from a fixed 255-case
            // table. A value of 255 is not listed and keeps the preset 93.
            switch (chars[0] & 0xFF) {
                case 0: baseIndex = 33; break;
                case 1: baseIndex = 63; break;
                case 2: baseIndex = 118; break;
                case 3: baseIndex = 172; break;
                case 4: baseIndex = 29; break;
                case 5: baseIndex = 132; break;
                case 6: baseIndex = 179; break;
                case 7: baseIndex = 158; break;
                case 8: baseIndex = 250; break;
                case 9: baseIndex = 136; break;
                case 10: baseIndex = 171; break;
                case 11: baseIndex = 25; break;
                case 12: baseIndex = 235; break;
                case 13: baseIndex = 242; break;
                case 14: baseIndex = 143; break;
                case 15: baseIndex = 84; break;
                case 16: baseIndex = 226; break;
                case 17: baseIndex = 114; break;
                case 18: baseIndex = 104; break;
                case 19: baseIndex = 31; break;
                case 20: baseIndex = 194; break;
                case 21: baseIndex = 106; break;
                case 22: baseIndex = 170; break;
                case 23: baseIndex = 150; break;
                case 24: baseIndex = 253; break;
                case 25: baseIndex = 61; break;
                case 26: baseIndex = 92; break;
                case 27: baseIndex = 218; break;
                case 28: baseIndex = 191; break;
                case 29: baseIndex = 125; break;
                case 30: baseIndex = 101; break;
                case 31: baseIndex = 100; break;
                case 32: baseIndex = 202; break;
                case 33: baseIndex = 178; break;
                case 34: baseIndex = 121; break;
                case 35: baseIndex = 228; break;
                case 36: baseIndex = 10; break;
                case 37: baseIndex = 28; break;
                case 38: baseIndex = 188; break;
                case 39: baseIndex = 227; break;
                case 40: baseIndex = 135; break;
                case 41: baseIndex = 244; break;
                case 42: baseIndex = 147; break;
                case 43: baseIndex = 1; break;
                case 44: baseIndex = 35; break;
                case 45: baseIndex = 57; break;
                case 46: baseIndex = 160; break;
                case 47: baseIndex = 13; break;
                case 48: baseIndex = 8; break;
                case 49: baseIndex = 204; break;
                case 50: baseIndex = 59; break;
                case 51: baseIndex = 87; break;
                case 52: baseIndex = 210; break;
                case 53: baseIndex = 81; break;
                case 54: baseIndex = 26; break;
                case 55: baseIndex = 105; break;
                case 56: baseIndex = 155; break;
                case 57: baseIndex = 219; break;
                case 58: baseIndex = 245; break;
                case 59: baseIndex = 99; break;
                case 60: baseIndex = 89; break;
                case 61: baseIndex = 64; break;
                case 62: baseIndex = 41; break;
                case 63: baseIndex = 20; break;
                case 64: baseIndex = 73; break;
                case 65: baseIndex = 221; break;
                case 66: baseIndex = 176; break;
                case 67: baseIndex = 69; break;
                case 68: baseIndex = 165; break;
                case 69: baseIndex = 86; break;
                case 70: baseIndex = 193; break;
                case 71: baseIndex = 98; break;
                case 72: baseIndex = 58; break;
                case 73: baseIndex = 21; break;
                case 74: baseIndex = 43; break;
                case 75: baseIndex = 205; break;
                case 76: baseIndex = 131; break;
                case 77: baseIndex = 207; break;
                case 78: baseIndex = 46; break;
                case 79: baseIndex = 17; break;
                case 80: baseIndex = 40; break;
                case 81: baseIndex = 148; break;
                case 82: baseIndex = 24; break;
                case 83: baseIndex = 53; break;
                case 84: baseIndex = 154; break;
                case 85: baseIndex = 80; break;
                case 86: baseIndex = 88; break;
                case 87: baseIndex = 54; break;
                case 88: baseIndex = 145; break;
                case 89: baseIndex = 177; break;
                case 90: baseIndex = 52; break;
                case 91: baseIndex = 3; break;
                case 92: baseIndex = 94; break;
                case 93: baseIndex = 173; break;
                case 94: baseIndex = 72; break;
                case 95: baseIndex = 71; break;
                case 96: baseIndex = 161; break;
                case 97: baseIndex = 232; break;
                case 98: baseIndex = 200; break;
                case 99: baseIndex = 130; break;
                case 100: baseIndex = 229; break;
                case 101: baseIndex = 56; break;
                case 102: baseIndex = 4; break;
                case 103: baseIndex = 255; break;
                case 104: baseIndex = 224; break;
                case 105: baseIndex = 175; break;
                case 106: baseIndex = 60; break;
                case 107: baseIndex = 37; break;
                case 108: baseIndex = 119; break;
                case 109: baseIndex = 90; break;
                case 110: baseIndex = 2; break;
                case 111: baseIndex = 206; break;
                case 112: baseIndex = 139; break;
                case 113: baseIndex = 120; break;
                case 114: baseIndex = 30; break;
                case 115: baseIndex = 67; break;
                case 116: baseIndex = 36; break;
                case 117: baseIndex = 111; break;
                case 118: baseIndex = 123; break;
                case 119: baseIndex = 146; break;
                case 120: baseIndex = 51; break;
                case 121: baseIndex = 140; break;
                case 122: baseIndex = 243; break;
                case 123: baseIndex = 117; break;
                case 124: baseIndex = 187; break;
                case 125: baseIndex = 44; break;
                case 126: baseIndex = 82; break;
                case 127: baseIndex = 9; break;
                case 128: baseIndex = 5; break;
                case 129: baseIndex = 110; break;
                case 130: baseIndex = 39; break;
                case 131: baseIndex = 190; break;
                case 132: baseIndex = 116; break;
                case 133: baseIndex = 254; break;
                case 134: baseIndex = 152; break;
                case 135: baseIndex = 166; break;
                case 136: baseIndex = 208; break;
                case 137: baseIndex = 74; break;
                case 138: baseIndex = 246; break;
                case 139: baseIndex = 168; break;
                case 140: baseIndex = 95; break;
                case 141: baseIndex = 159; break;
                case 142: baseIndex = 124; break;
                case 143: baseIndex = 6; break;
                case 144: baseIndex = 212; break;
                case 145: baseIndex = 75; break;
                case 146: baseIndex = 122; break;
                case 147: baseIndex = 222; break;
                case 148: baseIndex = 180; break;
                case 149: baseIndex = 186; break;
                case 150: baseIndex = 230; break;
                case 151: baseIndex = 129; break;
                case 152: baseIndex = 7; break;
                case 153: baseIndex = 225; break;
                case 154: baseIndex = 134; break;
                case 155: baseIndex = 48; break;
                case 156: baseIndex = 203; break;
                case 157: baseIndex = 163; break;
                case 158: baseIndex = 234; break;
                case 159: baseIndex = 197; break;
                case 160: baseIndex = 144; break;
                case 161: baseIndex = 241; break;
                case 162: baseIndex = 109; break;
                case 163: baseIndex = 65; break;
                case 164: baseIndex = 78; break;
                case 165: baseIndex = 209; break;
                case 166: baseIndex = 85; break;
                case 167: baseIndex = 79; break;
                case 168: baseIndex = 68; break;
                case 169: baseIndex = 23; break;
                case 170: baseIndex = 12; break;
                case 171: baseIndex = 217; break;
                case 172: baseIndex = 216; break;
                case 173: baseIndex = 137; break;
                case 174: baseIndex = 238; break;
                case 175: baseIndex = 183; break;
                case 176: baseIndex = 162; break;
                case 177: baseIndex = 220; break;
                case 178: baseIndex = 76; break;
                case 179: baseIndex = 149; break;
                case 180: baseIndex = 126; break;
                case 181: baseIndex = 249; break;
                case 182: baseIndex = 70; break;
                case 183: baseIndex = 237; break;
                case 184: baseIndex = 16; break;
                case 185: baseIndex = 47; break;
                case 186: baseIndex = 164; break;
                case 187: baseIndex = 49; break;
                case 188: baseIndex = 201; break;
                case 189: baseIndex = 103; break;
                case 190: baseIndex = 0; break;
                case 191: baseIndex = 214; break;
                case 192: baseIndex = 141; break;
                case 193: baseIndex = 182; break;
                case 194: baseIndex = 233; break;
                case 195: baseIndex = 27; break;
                case 196: baseIndex = 151; break;
                case 197: baseIndex = 55; break;
                case 198: baseIndex = 231; break;
                case 199: baseIndex = 15; break;
                case 200: baseIndex = 195; break;
                case 201: baseIndex = 102; break;
                case 202: baseIndex = 185; break;
                case 203: baseIndex = 157; break;
                case 204: baseIndex = 96; break;
                case 205: baseIndex = 22; break;
                case 206: baseIndex = 236; break;
                case 207: baseIndex = 14; break;
                case 208: baseIndex = 240; break;
                case 209: baseIndex = 83; break;
                case 210: baseIndex = 91; break;
                case 211: baseIndex = 45; break;
                case 212: baseIndex = 189; break;
                case 213: baseIndex = 184; break;
                case 214: baseIndex = 252; break;
                case 215: baseIndex = 156; break;
                case 216: baseIndex = 251; break;
                case 217: baseIndex = 107; break;
                case 218: baseIndex = 213; break;
                case 219: baseIndex = 167; break;
                case 220: baseIndex = 38; break;
                case 221: baseIndex = 19; break;
                case 222: baseIndex = 199; break;
                case 223: baseIndex = 211; break;
                case 224: baseIndex = 112; break;
                case 225: baseIndex = 138; break;
                case 226: baseIndex = 223; break;
                case 227: baseIndex = 97; break;
                case 228: baseIndex = 50; break;
                case 229: baseIndex = 18; break;
                case 230: baseIndex = 247; break;
                case 231: baseIndex = 169; break;
                case 232: baseIndex = 34; break;
                case 233: baseIndex = 174; break;
                case 234: baseIndex = 128; break;
                case 235: baseIndex = 66; break;
                case 236: baseIndex = 11; break;
                case 237: baseIndex = 77; break;
                case 238: baseIndex = 127; break;
                case 239: baseIndex = 115; break;
                case 240: baseIndex = 32; break;
                case 241: baseIndex = 192; break;
                case 242: baseIndex = 62; break;
                case 243: baseIndex = 196; break;
                case 244: baseIndex = 248; break;
                case 245: baseIndex = 113; break;
                case 246: baseIndex = 142; break;
                case 247: baseIndex = 108; break;
                case 248: baseIndex = 198; break;
                case 249: baseIndex = 181; break;
                case 250: baseIndex = 215; break;
                case 251: baseIndex = 42; break;
                case 252: baseIndex = 133; break;
                case 253: baseIndex = 239; break;
                case 254: baseIndex = 153; break;
                default: break;
            }
            // The second and third arguments are XORed, and the low two bytes of the result seed
            // the two rolling keys.
            int first = offsetB ^ ind;
            // Each seed byte minus the base offset is wrapped into 0..255. For example, a low byte
            // of 5 with base 33 gives -28, then 228.
            int k1 = (first & 0xFF) - baseIndex;
            if (k1 < 0) k1 += 256;
            int k2 = ((first & 0xFFFF) >>> 8) - baseIndex;
            if (k2 < 0) k2 += 256;
            // Even positions use k1 and odd positions use k2. Each key is then rolled from the
            // char just processed, so every char depends on all earlier chars at its parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] ^= k1;
                    // k1 >>> 3 | k1 << 5 rotates the byte right by three, with the spill above bit
                    // 7 removed by the mask. For k1 = 0x10 and a processed char 0x41, this gives
                    // (0x41 ^ 0x202) & 0xFF = 0x43.
                    k1 = ((chars[i] ^ (k1 >>> 3 | k1 << 5)) & 0xFF);
                } else {
                    chars[i] ^= k2;
                    k2 = ((chars[i] ^ (k2 >>> 3 | k2 << 5)) & 0xFF);
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Formats a table string with three arguments and always ends by throwing
     * IllegalArgumentException. The typeIndex values handled here run from 0 to 11, the same range
     * passed by the error calls in this class. The first and third arguments are set only when no
     * control flag is set; otherwise they stay null and String.format prints them as "null".
     */
    private static void buildErrorMessage(int typeIndex) {
        long key = 22626317247278L;
        String flag = ControlState.current();
        String message = decodeString(-429516390 - 11114, 429516390 + 29613, (int) key);
        Object[] arguments = new Object[3];
        if (flag == null) {
            switch (typeIndex) {
                // Index 11 picks a different first argument; every other index shares the default
                // one.
                case 11: {
                    arguments[0] = decodeString(-429516390 - 11112, 429516390 + 26163, (int) key);
                    break;
                }
                default: {
                    arguments[0] = decodeString(-429516390 - 11111, -429516390 - 20931, (int) key);
                    break;
                }
            }
        }
        arguments[1] = decodeString(-429516390 - 11109, 429516390 + 27366, (int) key);
        if (flag == null) {
            switch (typeIndex) {
                case 1: {
                    arguments[2] = decodeString(-429516390 - 11107, -429516390 - 23543, (int) key);
                    break;
                }
                case 2: {
                    arguments[2] = decodeString(-429516390 - 11108, 429516390 + 7979, (int) key);
                    break;
                }
                case 3: {
                    arguments[2] = decodeString(-429516390 - 11105, 429516390 + 14325, (int) key);
                    break;
                }
                case 4: {
                    arguments[2] = decodeString(-429516390 - 11106, 429516390 + 30254, (int) key);
                    break;
                }
                case 5: {
                    arguments[2] = decodeString(-429516390 - 11103, -429516390 - 12631, (int) key);
                    break;
                }
                case 6: {
                    arguments[2] = decodeString(-429516390 - 11104, 429516390 + 24640, (int) key);
                    break;
                }
                // Indices 7 and 8 share one third argument, as do 10 and 11 below. Index 0 and any
                // value not listed fall to the default.
                case 7:
                case 8: {
                    arguments[2] = decodeString(-429516390 - 11101, -429516390 - 25768, (int) key);
                    break;
                }
                case 9: {
                    arguments[2] = decodeString(-429516390 - 11102, -429516390 - 6923, (int) key);
                    break;
                }
                case 10:
                case 11: {
                    arguments[2] = decodeString(-429516390 - 11099, -429516390 - 12977, (int) key);
                    break;
                }
                default: {
                    arguments[2] = decodeString(-429516390 - 11110, 429516390 + 25324, (int) key);
                    break;
                }
            }
        }
        message = String.format(message, arguments);
        // The thrown exception is the one the callers' IllegalArgumentException handlers pass
        // through unwrapError.
        throw new IllegalArgumentException(message);
    }

    /**
     * Throws any Throwable as-is by an unchecked cast to T. Because of erasure the cast does
     * nothing at run time, so checked exceptions pass without wrapping. The RuntimeException
     * return type lets callers write throw rethrow(e), which satisfies the compiler's reachability
     * rules even though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
