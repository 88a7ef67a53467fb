/*
 * Drives an IDE about-and-consent flow: it builds a modal consent window and a fixed-width about
 * dialog, shows them, and passes the about dialog's result on to objects obtained through the
 * consent window, optionally ending with an information dialog. It also supplies helpers for a
 * version title, a status lookup, a two-button confirmation and option updates. Almost every step
 * reaches its target through invoke, which resolves a member from a long key plus a seed; each
 * method derives its per-call keys by XORing its seed with constants. Text comes from
 * decryptString, which decodes entries of the table built in the static initializer and caches
 * them. Each method reads StringTable.getAll() into flag and branches on whether it is null, so
 * behaviour depends on that array and on the sign of the seed.
 */
package com.intellij.ide.about;

import com.intellij.ide.about.AboutContext;
import com.intellij.ide.about.DialogState;
import com.intellij.ide.about.IdeSettings;
import com.intellij.ide.about.status.AboutStatus;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.assets.Asset;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MemberResolver;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * forRemoval = true makes the compiler report a removal warning at each use of this class from
 * other code.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class AboutDialogs implements AboutDialogHandler {
    /**
     * Holds exactly twelve entries, filled once by the static initializer in the order the chunks
     * appear; decryptString reads an entry by slot and never writes here.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings: slot i holds the decoded, interned form of entry i once
     * decryptString has produced it, and null until then.
     */
    private static final String[] decryptedStrings;

    // Decodes the two length-prefixed blobs into the encrypted string table.
    static {
        // Room for exactly 12 chunks; the two blobs together must hold no more, or table[count++]
        // runs past the end of the array.
        String[] table = new String[12];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // Length of the first chunk of the first blob; each later chunk's length is read from the
        // character that follows the previous chunk.
        char chunkLength = '\u0015';
        // position starts at -1 because the loop increments it before each substring, so the first
        // chunk starts at index 0 and each later chunk starts just past its length character.
        int position = -1;
        // XOR key for the first blob; the blob change below switches to a different key for the
        // second blob.
        int key = 61;
        boolean secondBlob = false;
        while (true) {
            position++;
            // substring's end index is exclusive, so a chunk of length n covers position up to
            // position + n - 1.
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over the character index within the chunk, so
                // characters 0, 7, 14 and so on share one mask; it is combined with the blob key
                // before the XOR.
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 43;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                // XOR is its own inverse, so one key ^ mask pair both encodes and decodes a
                // character; the mask depends on the index within the chunk, not within the blob.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes each decoded entry the canonical String instance for its content.
            table[count++] = new String(chars).intern();
            // Moves position onto the character holding the next chunk's length; when that index
            // is at or past the blob's length, the blob is finished.
            position += chunkLength;
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The first time a blob runs out the loop switches to the second blob; the second time
            // it stops, so exactly two blobs are read.
            if (secondBlob) {
                break;
            }
            // Resets all cursor state for the second blob: a new source and its length, a fresh
            // first chunk length, position back to -1 and a different key.
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u0013';
            position = -1;
            key = 34;
            secondBlob = true;
        }
        // Assigned only after both blobs are decoded, so the static final fields are complete
        // before any method of the class can run.
        encryptedStrings = table;
        // Same size as the table, so any slot valid there is valid in the cache.
        decryptedStrings = new String[12];
    }

    /**
     * Reads settings and builds the consent window first, then either finishes at once or shows
     * the about dialog, forwards its result and may show an information dialog. The consent window
     * gets the finish call made with finishKey on every normal path except the two early returns
     * after the about dialog is shown, which leave it untouched. Any throwable, checked or not,
     * leaves through sneakyThrow unchanged.
     */
    @Override
    public void showAboutDialog(long seed, ProxyListener proxy) {
        try {
            // Each key is the seed XORed with a fixed constant, so one seed fixes all thirteen
            // keys; changing a constant changes the argument that the called member receives.
            long settingsKey = seed ^ 0x2ed14548cf7fL;
            long windowKey = seed ^ 0xdec9ec93b16L;
            long enabledKey = seed ^ 0x6cdc7c964dd0L;
            long finishKey = seed ^ 0x12b64138f5ddL;
            long fallbackKey = seed ^ 0xef4c7a3c890L;
            long dialogKey = seed ^ 0x272242cd704fL;
            long showKey = seed ^ 0x3ce07b50f91cL;
            long conditionKey = seed ^ 0x22c397303980L;
            long resultKey = seed ^ 0x3588ed88f6c6L;
            long contextKey = seed ^ 0x9a8917ed39cL;
            long confirmKey = seed ^ 0x29410c57b780L;
            long messageKey = seed ^ 0xac93a9e08adL;
            long infoKey = seed ^ 0x3501e70fd32L;
            // Read once; every later test of flag in this method uses this single array reference.
            String[] flag = StringTable.getAll();
            // The null target marks a static member; the result is cast to IdeSettings and serves
            // only as the target of the enabled check below.
            IdeSettings config = (IdeSettings) invoke(8247202647060121164L, seed, null,
                    MemberResolver.args(settingsKey));
            ConsentDialog consentDialog = (ConsentDialog) invoke(8203964090533584462L, seed, null,
                    MemberResolver.args(windowKey, proxy));
            // A 64-bit key handed over as three parts: the top 16 bits as a short, bits 16 to 47
            // as an int, and the low 16 bits as an int in 0..65535. For enabledKey
            // 0x123456789ABCDEF0 the parts are 0x1234, 0x56789ABC and 0xDEF0; checkCondition,
            // createDialog and getVersionTitle rebuild keys split this way with shifts.
            boolean enabled = (Boolean) invoke(8245831819251618766L, seed, config,
                    MemberResolver.args((short) (enabledKey >>> 48), (int) (enabledKey << 16 >>> 32),
                            (int) (enabledKey << 48 >>> 48)));
            // With a null flag, an enabled setting finishes the consent window and returns without
            // showing anything else, and a disabled one is replaced by a static check; with a
            // non-null flag the setting's value is used as is.
            if (flag == null) {
                if (enabled) {
                    invoke(8203897528766305659L, seed, consentDialog,
                            MemberResolver.args((short) (finishKey >>> 48), (int) (finishKey << 16 >>> 32),
                                    (int) (finishKey << 48 >>> 48)));
                    return;
                }
                enabled = (Boolean) invoke(8182415061129434531L, seed, null,
                        MemberResolver.args((short) (fallbackKey >>> 48), (int) (fallbackKey << 16 >>> 32),
                                (int) (fallbackKey << 48 >>> 48)));
            }
            Object contextSource;
            // enabled decides whether the about dialog is built; otherwise the flow goes straight
            // to fetching the context from proxy for the information step.
            if (enabled) {
                // The about dialog receives the split dialogKey and proxy; the following call on
                // the dialog takes showKey as its only argument.
                AboutDialog aboutDialog = (AboutDialog) invoke(8204114025798583879L, seed, null,
                        MemberResolver.args((short) (dialogKey >>> 48), (int) (dialogKey << 16 >>> 32),
                                (int) (dialogKey << 48 >>> 48), proxy));
                invoke(8204056367944655772L, seed, aboutDialog, MemberResolver.args(showKey));
                // The boolean result becomes 1 or 0 so it can share the exitCode variable, which
                // the dialog's own exit code may overwrite below.
                int exitCode = (Boolean) invoke(8203664963152560759L, seed, null,
                        MemberResolver.args((short) (conditionKey >>> 48), (int) (conditionKey << 16 >>> 32), proxy,
                                (int) (conditionKey << 48 >>> 48))) ? 1 : 0;
                Object[] resultArgs;
                // With a null flag a true condition ends the flow right after the dialog is shown,
                // without the finish call on the consent window.
                if (flag == null && exitCode != 0) {
                    return;
                }
                // A negative seed with a null flag passes a null argument array to the result call
                // below, which Method.invoke accepts for a member with no parameters.
                if (flag == null && seed < 0L) {
                    resultArgs = null;
                } else {
                    if (flag == null) {
                        // Only here is the dialog's own exit code read; an exit code of 3 returns
                        // at once, again skipping the finish call.
                        exitCode = aboutDialog.getExitCode();
                    }
                    if (exitCode == 3) {
                        return;
                    }
                    resultArgs = MemberResolver.args(resultKey);
                }
                // The result object is kept for the consumer lambda below, which forwards it to
                // each mapped value.
                DialogResult result = (DialogResult) invoke(8203612322471431371L, seed, aboutDialog, resultArgs);
                if (seed < 0L) {
                    contextSource = flag;
                } else if (flag == null) {
                    // A null result skips forwarding but still finishes the consent window and
                    // returns, so the information step below is not reached on this path.
                    if (result != null) {
                        // The context from proxy is wrapped by a static call, mapped to a
                        // StringTable through the consent window, and each mapped value then
                        // receives the dialog result; the mapping and consuming calls take a
                        // Function and a Consumer as their only argument.
                        Object current = invoke(8284680340979791677L, seed, proxy, MemberResolver.args(contextKey));
                        Object optional = invoke(8158929961616544341L, seed, null, MemberResolver.args(current));
                        Object mapped = invoke(8158858296071337183L, seed, optional,
                                MemberResolver.args((Function<AboutContext, StringTable>) item -> {
                                    try {
                                        // Lambdas use fixed seeds of their own instead of the
                                        // outer seed, so their member lookups do not vary with the
                                        // seed passed to showAboutDialog.
                                        long lambdaSeed = 90754637606085L;
                                        return (StringTable) invoke(-5904723046783158294L, lambdaSeed, consentDialog,
                                                MemberResolver.args(lambdaSeed ^ 0x18be479ff478L, item));
                                    } catch (Throwable thrown) {
                                        // Function and Consumer cannot throw checked exceptions,
                                        // so each lambda wraps its reflective call and rethrows
                                        // through sneakyThrow.
                                        throw sneakyThrow(thrown);
                                    }
                                }));
                        invoke(8159113658418719197L, seed, mapped,
                                MemberResolver.args((Consumer<StringTable>) table -> {
                                    try {
                                        long lambdaSeed = 92852619290671L;
                                        long lambdaKey = lambdaSeed ^ 0x1b4194b81a19L;
                                        invoke(-6132705072055094427L, lambdaSeed, table,
                                                MemberResolver.args((short) (lambdaKey >>> 48), result,
                                                        (int) (lambdaKey << 16 >>> 32), (int) (lambdaKey << 48 >>> 48)));
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }));
                    }
                    // Last step of the forwarding path: finish the consent window and return.
                    invoke(8203897528766305659L, seed, consentDialog,
                            MemberResolver.args((short) (finishKey >>> 48), (int) (finishKey << 16 >>> 32),
                                    (int) (finishKey << 48 >>> 48)));
                    return;
                } else {
                    contextSource = invoke(8284680340979791677L, seed, proxy, MemberResolver.args(contextKey));
                }
            } else {
                contextSource = invoke(8284680340979791677L, seed, proxy, MemberResolver.args(contextKey));
            }
            AboutContext aboutContext = (AboutContext) contextSource;
            // The same condition call as after the dialog was shown, made again because that
            // earlier value was either never computed (enabled false) or folded into exitCode.
            boolean answer = (Boolean) invoke(8203664963152560759L, seed, null,
                    MemberResolver.args((short) (conditionKey >>> 48), (int) (conditionKey << 16 >>> 32), proxy,
                            (int) (conditionKey << 48 >>> 48)));
            // With a non-null flag the condition decides directly; with a null flag a true
            // condition suppresses the information dialog and a false one defers to a static check
            // on the context with confirmKey.
            boolean showInfo;
            if (flag != null) {
                showInfo = answer;
            } else if (answer) {
                showInfo = false;
            } else {
                showInfo = (Boolean) invoke(8182343210288925385L, seed, null,
                        MemberResolver.args(confirmKey, aboutContext));
            }
            if (showInfo) {
                String message = (String) invoke(8149027758463706544L, seed, proxy,
                        MemberResolver.args((short) (messageKey >>> 48), aboutContext, (int) (messageKey << 16 >>> 32),
                                (int) (messageKey << 48 >>> 48)));
                // The message comes from proxy using the split messageKey and the context;
                // DialogInfo receives infoKey along with it.
                new DialogInfo(infoKey, message).show();
            }
            // Reached by every path that gets past the information step, after any information
            // dialog has been shown.
            invoke(8203897528766305659L, seed, consentDialog,
                    MemberResolver.args((short) (finishKey >>> 48), (int) (finishKey << 16 >>> 32),
                            (int) (finishKey << 48 >>> 48)));
        } catch (Throwable thrown) {
            // invoke declares Throwable, so this catch also covers checked exceptions, which
            // sneakyThrow rethrows untouched.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds a 64-bit key from three parts and runs a chain on the context from proxy: context
     * to DialogState, state to Asset, asset to Boolean, with Boolean false given to the final
     * call. The three mapping calls share one method key and differ only in their target and
     * function. With a null flag in the last step, the asset's answer is inverted before it is
     * returned.
     */
    private static boolean checkCondition(final short keyHigh, final int keyMiddle, final ProxyListener proxy,
                                          final int keyLow) {
        try {
            // Inverse of the callers' split: keyHigh goes to bits 48 to 63, keyMiddle is shifted
            // up 32 then logically down 16 into bits 16 to 47, dropping its sign extension, and
            // keyLow is masked to its low 16 bits. Parts 0x1234, 0x56789ABC and 0xDEF0 give back
            // 0x123456789ABCDEF0.
            final long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The target is proxy, so the context comes from an instance call; the wrapping call
            // that follows is static, with a null target.
            final Object aboutContext = invoke(5438441950631104189L, key, proxy,
                    MemberResolver.args(key ^ 0x2b6b064eea1cL));
            final Object optional = invoke(5240630111081999317L, key, null, MemberResolver.args(aboutContext));
            final Object states = invoke(5240559008685002079L, key, optional,
                    MemberResolver.args((Function<AboutContext, DialogState>) item -> {
                        try {
                            long lambdaSeed = 16367387473771L;
                            long lambdaKey = lambdaSeed ^ 0x17cdf84123beL;
                            // proxy is captured from the enclosing call, so the state lookup runs
                            // on the same proxy that supplied the context.
                            return (DialogState) invoke(-684362211626578946L, lambdaSeed, proxy,
                                    MemberResolver.args((short) (lambdaKey >>> 48), (int) (lambdaKey << 16 >>> 32),
                                            item, (int) (lambdaKey << 48 >>> 48)));
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }));
            final Object assets = invoke(5240559008685002079L, key, states,
                    MemberResolver.args((Function<DialogState, Asset>) dialogState -> {
                        try {
                            long lambdaSeed = 18713355169646L;
                            long lambdaKey = lambdaSeed ^ 0x283212b56a34L;
                            return (Asset) invoke(3322742900209932167L, lambdaSeed, dialogState,
                                    MemberResolver.args((short) (lambdaKey >>> 48), (int) (lambdaKey << 16 >>> 32),
                                            (int) (lambdaKey << 48 >>> 48)));
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }));
            final Object answers = invoke(5240559008685002079L, key, assets,
                    MemberResolver.args((Function<Asset, Boolean>) asset -> {
                        try {
                            long lambdaSeed = 93580334543468L;
                            long lambdaKey = lambdaSeed ^ 0x44edcb7fbe41L;
                            // The lambda calls getAll() itself rather than reusing a flag read by
                            // its caller.
                            String[] flag = StringTable.getAll();
                            boolean answer;
                            try {
                                answer = (Boolean) invoke(3683924236858594711L, lambdaSeed, asset,
                                        MemberResolver.args(lambdaKey));
                                if (flag == null) {
                                    answer = !answer;
                                }
                            } catch (IllegalStateException e) {
                                // passThrough returns the same exception, so an
                                // IllegalStateException from the asset check leaves the lambda
                                // unchanged, just as the outer catch would rethrow it.
                                throw passThrough(e);
                            }
                            return answer;
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }));
            // Boolean false is the only argument of the last call; its result is unboxed, so a
            // null return would throw NullPointerException here.
            return (Boolean) invoke(5203400918353372235L, key, answers, MemberResolver.args(Boolean.valueOf(false)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the about dialog from the rebuilt key XORed with a constant, then fixes its layout
     * and returns it without showing it.
     */
    private static AboutDialog createDialog(final short keyHigh, final int keyMiddle, final int keyLow,
                                            final ProxyListener proxy) {
        final AboutDialog aboutDialog = new AboutDialog(proxy,
                ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x1f8f1a4094eaL);
        // Packing first lets getSize report the natural size; the widening below keeps the packed
        // height.
        aboutDialog.pack();
        final Dimension size = aboutDialog.getSize();
        // Width is raised to at least 670 pixels and never reduced: a packed width of 540 becomes
        // 670, while one of 720 stays 720. Unlike the consent window, this minimum is not passed
        // through JBUI scaling.
        aboutDialog.setSize(Math.max(size.width, 670), size.height);
        aboutDialog.setModal(true);
        aboutDialog.setResizable(false);
        return aboutDialog;
    }

    /**
     * Builds the modal consent window, titles it from a resource lookup and sizes it to at least
     * 800 by 540 scaled for the screen. A negative seed returns it after packing but before any
     * size is applied, and a non-null flag hands only the width to a static call instead of sizing
     * the window here.
     */
    @NotNull
    private static ConsentDialog createMainWindow(final long seed, final ProxyListener proxy) {
        try {
            // windowKey goes to the ConsentDialog constructor; bundleKey is the first argument of
            // the title lookup.
            final long windowKey = seed ^ 0x4b3b885df537L;
            final long bundleKey = seed ^ 0x3da5e6eebe2fL;
            final String[] flag = StringTable.getAll();
            final ConsentDialog consentDialog = new ConsentDialog(proxy, windowKey);
            consentDialog.setModal(true);
            // The title lookup receives bundleKey, a decoded entry and an empty parameter array.
            final String title = (String) invoke(5284323123467474324L, seed, null,
                    MemberResolver.args(bundleKey, decryptString(-190051500 - -14955, 190051500 - 13249, (int) seed),
                            new Object[0]));
            consentDialog.setTitle(title);
            // Packing before reading the preferred size makes that size reflect the laid-out
            // content.
            consentDialog.pack();
            final Dimension preferredSize = consentDialog.getPreferredSize();
            // JBUI.scale converts the 800 and 540 logical sizes to device pixels, so on a scaled
            // display the floor grows with the scale; larger preferred sizes are kept. At scale 1
            // a preferred 900 by 400 becomes 900 by 540.
            preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
            preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
            // A negative seed returns here, leaving the window at its packed size with no explicit
            // minimum.
            if (seed < 0L) {
                return consentDialog;
            }
            final int width = preferredSize.width;
            if (flag == null) {
                consentDialog.setSize(width, preferredSize.height);
                // JBDimension scales its 800 by 540 the same way JBUI.scale does, so the minimum
                // matches the floor computed above.
                consentDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
                return consentDialog;
            }
            // With a non-null flag only the width goes to this static call, and the window keeps
            // its packed size.
            invoke(5386890567132882856L, seed, null, MemberResolver.args(width));
            return consentDialog;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up a name through the context from proxy, falls back to the application version name,
     * then formats the title through a resource lookup. A blank version gives a fixed fallback
     * text, and a long version is shortened to 24 characters plus a suffix. The sign of each key
     * part picks between returning raw decoded text, the looked-up text, or making a static call
     * with code 1 or 2 before returning.
     */
    @Nls
    @NotNull
    static String getVersionTitle(final ProxyListener proxy, final short keyHigh, final int keyMiddle,
                                  final int keyLow) {
        try {
            // Same three-part key rebuild as in checkCondition.
            final long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            final long contextKey = key ^ 0x271757de53b5L;
            final long bundleKey = key ^ 0x1ef6be870510L;
            final String[] flag = StringTable.getAll();
            final Object aboutContext = invoke(-950199737453922540L, key, proxy, MemberResolver.args(contextKey));
            final Object optional = invoke(-1075382648679787908L, key, null, MemberResolver.args(aboutContext));
            // The mapping runs on proxy captured from the enclosing call and turns the context
            // into a name string.
            final Object names = invoke(-1075453371542653706L, key, optional,
                    MemberResolver.args((Function<AboutContext, String>) item -> {
                        try {
                            long lambdaSeed = 12087766947360L;
                            long lambdaKey = lambdaSeed ^ 0x5ad637f56d9eL;
                            return (String) invoke(1451418627045425283L, lambdaSeed, proxy,
                                    MemberResolver.args((short) (lambdaKey >>> 48), item,
                                            (int) (lambdaKey << 16 >>> 32), (int) (lambdaKey << 48 >>> 48)));
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }));
            // The supplier reads ApplicationInfoImpl.getShadowInstance().getVersionName() and is
            // the only argument of the call on the mapped value, supplying a fallback version
            // text.
            String version = (String) invoke(-1009433871137411599L, key, names,
                    MemberResolver.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
                            .getVersionName()));
            String title;
            // The labeled block lets the keyHigh < 0 case skip all formatting and go straight to
            // the final null check with the version itself as title.
            checked:
            {
                // measure first holds 1 for a blank version and 0 otherwise; with a null flag a
                // non-blank version replaces it with the version length before the truncation
                // test.
                int measure = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
                if (flag == null) {
                    if (measure != 0) {
                        // The fallback text is returned raw when keyMiddle is zero or negative,
                        // and otherwise passed through the same resource lookup used for the
                        // title, with no parameters.
                        String fallback = decryptString(-1396288710 - 21689, -1396288710 + -(char) -24719, (int) key);
                        if (keyMiddle <= 0) {
                            return fallback;
                        }
                        fallback = (String) invoke(-978815276009066837L, key, null,
                                MemberResolver.args(bundleKey, fallback, new Object[0]));
                        if (fallback != null) {
                            return fallback;
                        }
                        // Reached only when the lookup returned null; the static call gets code 1,
                        // and null is returned if it comes back.
                        invoke(-1009590004957963113L, key, null, MemberResolver.args(1));
                        return fallback;
                    }
                    if (keyHigh < 0) {
                        title = version;
                        break checked;
                    }
                    // From here measure is a character count compared against limit.
                    measure = version.length();
                }
                // Truncation keeps 24 characters and appends a decoded suffix, so a 30-character
                // version becomes its first 24 characters plus that suffix, while one of exactly
                // 25 is left whole.
                int limit = 25;
                if (keyLow >= 0) {
                    if (measure > limit) {
                        version = version.substring(0, 24)
                                + decryptString(-1396288710 - 21688, -1396288710 - 29700, (int) key);
                    }
                    // measure and limit are reused as the two arguments to decryptString below, so
                    // after this point they no longer hold a length or a limit.
                    measure = -1396288710 - 21687;
                    limit = 1396288710 + 28208;
                }
                // title is the decoded template; a negative keyMiddle returns it unformatted.
                title = decryptString(measure, limit, (int) key);
                if (keyMiddle < 0) {
                    return title;
                }
                // With a non-null flag the static call gets code 1 and the unformatted template is
                // returned.
                if (flag != null) {
                    invoke(-1009590004957963113L, key, null, MemberResolver.args(1));
                    return title;
                }
                // The template is resolved with the possibly shortened version as its single
                // format parameter.
                title = (String) invoke(-978815276009066837L, key, null,
                        MemberResolver.args(bundleKey, title, new Object[]{version}));
            }
            if (title != null) {
                return title;
            }
            // A null title after formatting leads to the static call with code 2 before null is
            // returned.
            invoke(-1009590004957963113L, key, null, MemberResolver.args(2));
            return title;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows a two-button message whose texts all come from one resource lookup and reports whether
     * the confirming button was chosen. The show call returns the chosen button's text; comparing
     * with confirmText.equals makes a null return count as no.
     */
    private static boolean showConfirmation(final long seed, final Component component) {
        try {
            final long bundleKey = seed ^ 0x64f30ccac38aL;
            final String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            // Each of the four texts uses the same lookup with bundleKey, its own decoded entry
            // and no parameters: message, title, confirming text and other text, in that order.
            final String message = (String) invoke(3814820141473802289L, seed, null,
                    MemberResolver.args(bundleKey, decryptString(512221560 + 22182, 512221560 + 17327, (int) seed),
                            new Object[0]));
            final String title = (String) invoke(3814820141473802289L, seed, null,
                    MemberResolver.args(bundleKey, decryptString(512221560 + 22183, 512221560 + 25104, (int) seed),
                            new Object[]{}));
            final String confirmText = (String) invoke(3814820141473802289L, seed, null,
                    MemberResolver.args(bundleKey, decryptString(512221560 + 22180, 512221560 + 27570, (int) seed),
                            new Object[0]));
            final String otherText = (String) invoke(3814820141473802289L, seed, null,
                    MemberResolver.args(bundleKey,
                            decryptString(512221560 + 22181, 512221560 + (char) -30443, (int) seed), new Object[0]));
            // Buttons are ordered other text first and confirming text second; show gets a null
            // project and component as the parent.
            return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{
                    otherText,
                    confirmText
            }).show(null, component));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps the current context to one of five status values read from static fields, after checks
     * on the context, its DialogState and that state's Asset. A missing context (seed zero or
     * above), state or asset (these two only for a positive seed and null flag) all yield the same
     * status, read from one field key used three times. Otherwise the first check that matches
     * chooses its status, and the last field is returned when none matches.
     */
    static AboutStatus resolveFactory(final ProxyListener proxy, final long seed) {
        try {
            final long contextKey = seed ^ 0x4b82e4c197cfL;
            final long stateKey = seed ^ 0x1e433cbe395L;
            final long firstCheckKey = seed ^ 0x4723d005327bL;
            final long assetKey = seed ^ 0x21fc078c721aL;
            final long secondCheckKey = seed ^ 0x3876d615f268L;
            final long thirdCheckKey = seed ^ 0x15c8bb675ff2L;
            final String[] flag = StringTable.getAll();
            final AboutContext context = (AboutContext) invoke(3939060648599384942L, seed, proxy,
                    MemberResolver.args(contextKey));
            Object stateSource = context;
            // Only a seed of zero or more checks for a missing context and looks up the state; a
            // negative seed uses the context object itself as the state source.
            if (seed >= 0L) {
                if (context == null) {
                    // Field.get(null) reads a static field, so no instance is needed to obtain the
                    // status.
                    return (AboutStatus) MemberResolver.field(3857315456719834401L, seed).get(null);
                }
                stateSource = invoke(3939451309585255381L, seed, proxy,
                        MemberResolver.args((short) (stateKey >>> 48), (int) (stateKey << 16 >>> 32), context,
                                (int) (stateKey << 48 >>> 48)));
            }
            final DialogState state = (DialogState) stateSource;
            // This test needs seed > 0 while the one above needs seed >= 0, so for a zero seed a
            // null state is not caught here.
            if (seed > 0L && flag == null && state == null) {
                return (AboutStatus) MemberResolver.field(3857315456719834401L, seed).get(null);
            }
            Object[] assetArgs;
            if (seed < 0L) {
                assetArgs = flag;
            } else {
                if (flag == null) {
                    // The first check runs only with a null flag and, when true, returns the
                    // second status before any asset is fetched.
                    final boolean stateMatches = (Boolean) invoke(3907718289215488923L, seed, state,
                            MemberResolver.args(firstCheckKey));
                    if (stateMatches) {
                        return (AboutStatus) MemberResolver.field(3857337057277138479L, seed).get(null);
                    }
                }
                assetArgs = MemberResolver.args((short) (assetKey >>> 48), (int) (assetKey << 16 >>> 32),
                        (int) (assetKey << 48 >>> 48));
            }
            // The asset comes from the state, with the split assetKey as arguments for a
            // non-negative seed and the flag array for a negative one.
            final Asset asset = (Asset) invoke(3905404683561193385L, seed, state, assetArgs);
            if (seed > 0L && flag == null && asset == null) {
                return (AboutStatus) MemberResolver.field(3857315456719834401L, seed).get(null);
            }
            // A seed of zero or below passes the flag array as arguments; a positive seed passes
            // secondCheckKey.
            final Object[] checkArgs = seed <= 0L ? flag : MemberResolver.args(secondCheckKey);
            boolean matched = (Boolean) invoke(3937334193077422888L, seed, asset, checkArgs);
            // With a null flag a failed second check gets one more chance through a third check on
            // the same asset; with a non-null flag the second check alone decides between the last
            // two statuses.
            if (flag == null) {
                if (matched) {
                    return (AboutStatus) MemberResolver.field(3857445652155469910L, seed).get(null);
                }
                matched = (Boolean) invoke(3937384445742365865L, seed, asset, MemberResolver.args(thirdCheckKey));
            }
            if (matched) {
                return (AboutStatus) MemberResolver.field(3857584132828839249L, seed).get(null);
            }
            return (AboutStatus) MemberResolver.field(3857529294964943338L, seed).get(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gathers three booleans, a feature check on the dialog state, whether proxy has a context,
     * and a check on a list from proxy, and passes them with applyKey to a service obtained
     * statically. The values are read in that order before the service is looked up.
     */
    static void configureOptions(final long seed, final ProxyListener proxy) {
        try {
            final long contextKey = seed ^ 0xe5beca69e67L;
            final long featureKey = seed ^ 0x1e00a391954dL;
            final long presenceKey = seed ^ 0x985bd6c49c6L;
            final long listKey = seed ^ 0x5e53b62f1393L;
            final long serviceKey = seed ^ 0x5d826f2abea2L;
            final long applyKey = seed ^ 0x2881d0c0e57dL;
            final String[] flag = StringTable.getAll();
            final Object dialogState = invoke(-1682262252619149198L, seed, proxy, MemberResolver.args(contextKey));
            final boolean canIssueListener = (Boolean) invoke(-1714469771193054298L, seed, dialogState,
                    MemberResolver.args((short) (featureKey >>> 48), (int) (featureKey << 16 >>> 32),
                            (int) (featureKey << 48 >>> 48)));
            // The context object itself is not kept; only whether the call returned non-null
            // matters.
            final boolean b = (AboutContext) invoke(-1683474565116613273L, seed, proxy,
                    MemberResolver.args(presenceKey)) != null;
            final Object items = invoke(-1677152001356852689L, seed, proxy, MemberResolver.args(listKey));
            // The check on items takes no arguments; with a null flag its answer is inverted
            // before being passed on.
            boolean b2 = (Boolean) invoke(-1716827193178037467L, seed, items, MemberResolver.emptyArgs());
            if (flag == null) {
                b2 = !b2;
            }
            final Object service = invoke(-1667739400091147412L, seed, null, MemberResolver.args(serviceKey));
            // Argument order is canIssueListener, b, b2, then applyKey, so the target's parameters
            // must follow that order.
            invoke(-1473138931283047543L, seed, service, MemberResolver.args(canIssueListener, b, b2, applyKey));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads one feature flag from the dialog state and a value built from proxy and stateKey, then
     * hands both, with applyKey split into three parts, to a service obtained statically.
     */
    static void applyState(final long seed, final ProxyListener proxy) {
        try {
            final long contextKey = seed ^ 0x78ce68b25050L;
            final long featureKey = seed ^ 0x689527855b7aL;
            final long serviceKey = seed ^ 0x2b17eb3e7095L;
            final long stateKey = seed ^ 0x3492ddb9103eL;
            final long applyKey = seed ^ 0x1ff3975f3c48L;
            final Object dialogState = invoke(2778740698642554437L, seed, proxy, MemberResolver.args(contextKey));
            final boolean cancelImplicitly = (Boolean) invoke(2739187231216387473L, seed, dialogState,
                    MemberResolver.args((short) (featureKey >>> 48), (int) (featureKey << 16 >>> 32),
                            (int) (featureKey << 48 >>> 48)));
            final Object service = invoke(2805049117526469979L, seed, null, MemberResolver.args(serviceKey));
            final short applyHigh = (short) (applyKey >>> 48);
            final Object value = invoke(2716944575253754958L, seed, null, MemberResolver.args(proxy, stateKey));
            // The split applyKey comes first, then cancelImplicitly and value; applyHigh is simply
            // the top 16 bits of applyKey.
            invoke(2717056942380230312L, seed, service, MemberResolver.args(applyHigh, (int) (applyKey << 16 >>> 32),
                    (int) (applyKey << 48 >>> 48), cancelImplicitly, value));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always ends by throwing IllegalStateException, whose message String.format builds from a
     * decoded pattern and two arguments. The fixed salt, not a seed, selects and keys every
     * decoded entry here.
     */
    private static void throwFormattedError(final int code) {
        final long salt = 5906899575861L;
        final String[] flag = StringTable.getAll();
        final String s = decryptString(1319481690 + (char) -2003, -1319612760 - -(char) -17225, (int) salt);
        final Object[] array = new Object[2];
        array[0] = decryptString(1319481690 + (char) -2004, -1319612760 - -(char) -10800, (int) salt);
        // With a null flag, codes 1 and 2 share one second argument and every other code gets
        // another; with a non-null flag the second argument stays null.
        if (flag == null) {
            switch (code) {
                case 1:
                case 2:
                    array[1] = decryptString(1319481690 + (char) -2006, -1319612760 - -(char) -1697, (int) salt);
                    break;
                default:
                    array[1] = decryptString(1319481690 + (char) -2005, 1319612760 - (char) -7210, (int) salt);
                    break;
            }
        }
        throw new IllegalStateException(String.format(s, array));
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) rethrows the very same exception
     * object.
     */
    private static IllegalStateException passThrough(final IllegalStateException e) {
        return e;
    }

    // Resolves a method by its encoded key and calls it, rethrowing the target's own exception.
    private static Object invoke(final long methodKey, final long seed, final Object target, final Object[] arguments)
            throws Throwable {
        // Resolution takes both the method key and the seed; the per-call keys travel separately
        // inside the arguments array.
        final Method method = MemberResolver.method(methodKey, seed);
        try {
            // A null target is how static members are called; arguments must match the resolved
            // parameter list in count and type, with primitives passed boxed.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Decrypts and caches an entry of the string table.
    private static String decryptString(int length, int key, final int salt) {
        // The slot comes from XORing the first argument with the salt and 0xdba and keeping 16
        // bits, so callers must choose arguments whose result lands in 0..11. The second argument
        // plays no part in choosing the slot.
        final int slot = (length ^ salt ^ 0xdba) & 0xFFFF;
        // Once a slot holds a string it is returned without decoding again.
        if (AboutDialogs.decryptedStrings[slot] == null) {
            int tableValue;
            // toCharArray returns a new array, so decoding in place leaves the table entry
            // unchanged.
            final char[] charArray = AboutDialogs.encryptedStrings[slot].toCharArray();
            // The low 8 bits of the first character, read before any decoding, select a value from
            // this 256-case switch; that value is subtracted from both key bytes below.
            switch (charArray[0] & 0xFF) {
                case 0:
                    tableValue = 119;
                    break;
                case 1:
                    tableValue = 105;
                    break;
                case 2:
                    tableValue = 10;
                    break;
                case 3:
                    tableValue = 67;
                    break;
                case 4:
                    tableValue = 65;
                    break;
                case 5:
                    tableValue = 190;
                    break;
                case 6:
                    tableValue = 176;
                    break;
                case 7:
                    tableValue = 39;
                    break;
                case 8:
                    tableValue = 248;
                    break;
                case 9:
                    tableValue = 178;
                    break;
                case 10:
                    tableValue = 37;
                    break;
                case 11:
                    tableValue = 172;
                    break;
                case 12:
                    tableValue = 118;
                    break;
                case 13:
                    tableValue = 230;
                    break;
                case 14:
                    tableValue = 192;
                    break;
                case 15:
                    tableValue = 25;
                    break;
                case 16:
                    tableValue = 238;
                    break;
                case 17:
                    tableValue = 204;
                    break;
                case 18:
                    tableValue = 147;
                    break;
                case 19:
                    tableValue = 225;
                    break;
                case 20:
                    tableValue = 168;
                    break;
                case 21:
                    tableValue = 224;
                    break;
                case 22:
                    tableValue = 35;
                    break;
                case 23:
                    tableValue = 80;
                    break;
                case 24:
                    tableValue = 32;
                    break;
                case 25:
                    tableValue = 110;
                    break;
                case 26:
                    tableValue = 20;
                    break;
                case 27:
                    tableValue = 200;
                    break;
                case 28:
                    tableValue = 161;
                    break;
                case 29:
                    tableValue = 64;
                    break;
                case 30:
                    tableValue = 79;
                    break;
                case 31:
                    tableValue = 75;
                    break;
                case 32:
                    tableValue = 109;
                    break;
                case 33:
                    tableValue = 174;
                    break;
                case 34:
                    tableValue = 117;
                    break;
                case 35:
                    tableValue = 221;
                    break;
                case 36:
                    tableValue = 167;
                    break;
                case 37:
                    tableValue = 206;
                    break;
                case 38:
                    tableValue = 201;
                    break;
                case 39:
                    tableValue = 212;
                    break;
                case 40:
                    tableValue = 56;
                    break;
                case 41:
                    tableValue = 218;
                    break;
                case 42:
                    tableValue = 173;
                    break;
                case 43:
                    tableValue = 215;
                    break;
                case 44:
                    tableValue = 197;
                    break;
                case 45:
                    tableValue = 9;
                    break;
                case 46:
                    tableValue = 159;
                    break;
                case 47:
                    tableValue = 234;
                    break;
                case 48:
                    tableValue = 124;
                    break;
                case 49:
                    tableValue = 86;
                    break;
                case 50:
                    tableValue = 96;
                    break;
                case 51:
                    tableValue = 91;
                    break;
                case 52:
                    tableValue = 5;
                    break;
                case 53:
                    tableValue = 57;
                    break;
                case 54:
                    tableValue = 108;
                    break;
                case 55:
                    tableValue = 211;
                    break;
                case 56:
                    tableValue = 103;
                    break;
                case 57:
                    tableValue = 253;
                    break;
                case 58:
                    tableValue = 151;
                    break;
                case 59:
                    tableValue = 131;
                    break;
                case 60:
                    tableValue = 115;
                    break;
                case 61:
                    tableValue = 241;
                    break;
                case 62:
                    tableValue = 21;
                    break;
                case 63:
                    tableValue = 106;
                    break;
                case 64:
                    tableValue = 243;
                    break;
                case 65:
                    tableValue = 148;
                    break;
                case 66:
                    tableValue = 242;
                    break;
                case 67:
                    tableValue = 6;
                    break;
                case 68:
                    tableValue = 19;
                    break;
                case 69:
                    tableValue = 16;
                    break;
                case 70:
                    tableValue = 199;
                    break;
                case 71:
                    tableValue = 198;
                    break;
                case 72:
                    tableValue = 125;
                    break;
                case 73:
                    tableValue = 232;
                    break;
                case 74:
                    tableValue = 33;
                    break;
                case 75:
                    tableValue = 149;
                    break;
                case 76:
                    tableValue = 69;
                    break;
                case 77:
                    tableValue = 233;
                    break;
                case 78:
                    tableValue = 92;
                    break;
                case 79:
                    tableValue = 207;
                    break;
                case 80:
                    tableValue = 220;
                    break;
                case 81:
                    tableValue = 138;
                    break;
                case 82:
                    tableValue = 120;
                    break;
                case 83:
                    tableValue = 23;
                    break;
                case 84:
                    tableValue = 226;
                    break;
                case 85:
                    tableValue = 36;
                    break;
                case 86:
                    tableValue = 127;
                    break;
                case 87:
                    tableValue = 143;
                    break;
                case 88:
                    tableValue = 184;
                    break;
                case 89:
                    tableValue = 154;
                    break;
                case 90:
                    tableValue = 235;
                    break;
                case 91:
                    tableValue = 4;
                    break;
                case 92:
                    tableValue = 3;
                    break;
                case 93:
                    tableValue = 214;
                    break;
                case 94:
                    tableValue = 22;
                    break;
                case 95:
                    tableValue = 122;
                    break;
                case 96:
                    tableValue = 251;
                    break;
                case 97:
                    tableValue = 140;
                    break;
                case 98:
                    tableValue = 146;
                    break;
                case 99:
                    tableValue = 126;
                    break;
                case 100:
                    tableValue = 203;
                    break;
                case 101:
                    tableValue = 216;
                    break;
                case 102:
                    tableValue = 94;
                    break;
                case 103:
                    tableValue = 50;
                    break;
                case 104:
                    tableValue = 134;
                    break;
                case 105:
                    tableValue = 13;
                    break;
                case 106:
                    tableValue = 132;
                    break;
                case 107:
                    tableValue = 217;
                    break;
                case 108:
                    tableValue = 42;
                    break;
                case 109:
                    tableValue = 68;
                    break;
                case 110:
                    tableValue = 114;
                    break;
                case 111:
                    tableValue = 210;
                    break;
                case 112:
                    tableValue = 74;
                    break;
                case 113:
                    tableValue = 111;
                    break;
                case 114:
                    tableValue = 136;
                    break;
                case 115:
                    tableValue = 41;
                    break;
                case 116:
                    tableValue = 49;
                    break;
                case 117:
                    tableValue = 181;
                    break;
                case 118:
                    tableValue = 54;
                    break;
                case 119:
                    tableValue = 196;
                    break;
                case 120:
                    tableValue = 93;
                    break;
                case 121:
                    tableValue = 155;
                    break;
                case 122:
                    tableValue = 59;
                    break;
                case 123:
                    tableValue = 208;
                    break;
                case 124:
                    tableValue = 99;
                    break;
                case 125:
                    tableValue = 133;
                    break;
                case 126:
                    tableValue = 61;
                    break;
                case 127:
                    tableValue = 135;
                    break;
                case 128:
                    tableValue = 14;
                    break;
                case 129:
                    tableValue = 141;
                    break;
                case 130:
                    tableValue = 66;
                    break;
                case 131:
                    tableValue = 113;
                    break;
                case 132:
                    tableValue = 72;
                    break;
                case 133:
                    tableValue = 40;
                    break;
                case 134:
                    tableValue = 71;
                    break;
                case 135:
                    tableValue = 1;
                    break;
                case 136:
                    tableValue = 0;
                    break;
                case 137:
                    tableValue = 247;
                    break;
                case 138:
                    tableValue = 153;
                    break;
                case 139:
                    tableValue = 90;
                    break;
                case 140:
                    tableValue = 150;
                    break;
                case 141:
                    tableValue = 183;
                    break;
                case 142:
                    tableValue = 87;
                    break;
                case 143:
                    tableValue = 83;
                    break;
                case 144:
                    tableValue = 145;
                    break;
                case 145:
                    tableValue = 55;
                    break;
                case 146:
                    tableValue = 227;
                    break;
                case 147:
                    tableValue = 46;
                    break;
                case 148:
                    tableValue = 34;
                    break;
                case 149:
                    tableValue = 162;
                    break;
                case 150:
                    tableValue = 171;
                    break;
                case 151:
                    tableValue = 121;
                    break;
                case 152:
                    tableValue = 84;
                    break;
                case 153:
                    tableValue = 191;
                    break;
                case 154:
                    tableValue = 142;
                    break;
                case 155:
                    tableValue = 139;
                    break;
                case 156:
                    tableValue = 202;
                    break;
                case 157:
                    tableValue = 81;
                    break;
                case 158:
                    tableValue = 73;
                    break;
                case 159:
                    tableValue = 44;
                    break;
                case 160:
                    tableValue = 231;
                    break;
                case 161:
                    tableValue = 130;
                    break;
                case 162:
                    tableValue = 89;
                    break;
                case 163:
                    tableValue = 95;
                    break;
                case 164:
                    tableValue = 45;
                    break;
                case 165:
                    tableValue = 47;
                    break;
                case 166:
                    tableValue = 63;
                    break;
                case 167:
                    tableValue = 98;
                    break;
                case 168:
                    tableValue = 157;
                    break;
                case 169:
                    tableValue = 254;
                    break;
                case 170:
                    tableValue = 123;
                    break;
                case 171:
                    tableValue = 17;
                    break;
                case 172:
                    tableValue = 186;
                    break;
                case 173:
                    tableValue = 175;
                    break;
                case 174:
                    tableValue = 129;
                    break;
                case 175:
                    tableValue = 177;
                    break;
                case 176:
                    tableValue = 28;
                    break;
                case 177:
                    tableValue = 128;
                    break;
                case 178:
                    tableValue = 187;
                    break;
                case 179:
                    tableValue = 15;
                    break;
                case 180:
                    tableValue = 189;
                    break;
                case 181:
                    tableValue = 152;
                    break;
                case 182:
                    tableValue = 188;
                    break;
                case 183:
                    tableValue = 48;
                    break;
                case 184:
                    tableValue = 18;
                    break;
                case 185:
                    tableValue = 12;
                    break;
                case 186:
                    tableValue = 182;
                    break;
                case 187:
                    tableValue = 100;
                    break;
                case 188:
                    tableValue = 38;
                    break;
                case 189:
                    tableValue = 223;
                    break;
                case 190:
                    tableValue = 160;
                    break;
                case 191:
                    tableValue = 239;
                    break;
                case 192:
                    tableValue = 2;
                    break;
                case 193:
                    tableValue = 193;
                    break;
                case 194:
                    tableValue = 116;
                    break;
                case 195:
                    tableValue = 31;
                    break;
                case 196:
                    tableValue = 246;
                    break;
                case 197:
                    tableValue = 53;
                    break;
                case 198:
                    tableValue = 166;
                    break;
                case 199:
                    tableValue = 7;
                    break;
                case 200:
                    tableValue = 209;
                    break;
                case 201:
                    tableValue = 158;
                    break;
                case 202:
                    tableValue = 60;
                    break;
                case 203:
                    tableValue = 240;
                    break;
                case 204:
                    tableValue = 58;
                    break;
                case 205:
                    tableValue = 51;
                    break;
                case 206:
                    tableValue = 165;
                    break;
                case 207:
                    tableValue = 137;
                    break;
                case 208:
                    tableValue = 112;
                    break;
                case 209:
                    tableValue = 78;
                    break;
                case 210:
                    tableValue = 102;
                    break;
                case 211:
                    tableValue = 213;
                    break;
                case 212:
                    tableValue = 82;
                    break;
                case 213:
                    tableValue = 180;
                    break;
                case 214:
                    tableValue = 163;
                    break;
                case 215:
                    tableValue = 107;
                    break;
                case 216:
                    tableValue = 252;
                    break;
                case 217:
                    tableValue = 88;
                    break;
                case 218:
                    tableValue = 11;
                    break;
                case 219:
                    tableValue = 249;
                    break;
                case 220:
                    tableValue = 97;
                    break;
                case 221:
                    tableValue = 52;
                    break;
                case 222:
                    tableValue = 228;
                    break;
                case 223:
                    tableValue = 85;
                    break;
                case 224:
                    tableValue = 169;
                    break;
                case 225:
                    tableValue = 101;
                    break;
                case 226:
                    tableValue = 250;
                    break;
                case 227:
                    tableValue = 179;
                    break;
                case 228:
                    tableValue = 205;
                    break;
                case 229:
                    tableValue = 29;
                    break;
                case 230:
                    tableValue = 144;
                    break;
                case 231:
                    tableValue = 70;
                    break;
                case 232:
                    tableValue = 236;
                    break;
                case 233:
                    tableValue = 195;
                    break;
                case 234:
                    tableValue = 185;
                    break;
                case 235:
                    tableValue = 237;
                    break;
                case 236:
                    tableValue = 164;
                    break;
                case 237:
                    tableValue = 24;
                    break;
                case 238:
                    tableValue = 26;
                    break;
                case 239:
                    tableValue = 219;
                    break;
                case 240:
                    tableValue = 8;
                    break;
                case 241:
                    tableValue = 43;
                    break;
                case 242:
                    tableValue = 27;
                    break;
                case 243:
                    tableValue = 76;
                    break;
                case 244:
                    tableValue = 77;
                    break;
                case 245:
                    tableValue = 255;
                    break;
                case 246:
                    tableValue = 170;
                    break;
                case 247:
                    tableValue = 244;
                    break;
                case 248:
                    tableValue = 30;
                    break;
                case 249:
                    tableValue = 156;
                    break;
                case 250:
                    tableValue = 62;
                    break;
                case 251:
                    tableValue = 194;
                    break;
                case 252:
                    tableValue = 104;
                    break;
                case 253:
                    tableValue = 245;
                    break;
                case 254:
                    tableValue = 229;
                    break;
                default:
                    tableValue = 222;
                    break;
            }
            final int registerVersion = tableValue;
            // Only the low 16 bits of key ^ salt are used: the low byte seeds the even positions
            // and the next byte seeds the odd positions.
            final int mixed = key ^ salt;
            // The subtraction is wrapped into 0..255: a low byte of 16 with a selected value of 40
            // gives -24, corrected to 232.
            int evenKey = (mixed & 0xFF) - registerVersion;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - registerVersion;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use two independent running keys, so each character depends
            // only on earlier characters of the same parity.
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= evenKey;
                    // After each XOR the running key is rotated right by three within eight bits
                    // and mixed with the decoded character, and & 0xFF keeps it a byte. A key of 1
                    // rotates to 32 before the mix, so characters must be decoded strictly in
                    // order.
                    evenKey = (((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF);
                } else {
                    charArray[i] ^= oddKey;
                    oddKey = (((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF);
                }
            }
            // The first character is decoded along with the rest, so the cached string includes
            // it.
            AboutDialogs.decryptedStrings[slot] = new String(charArray).intern();
        }
        // Later calls whose arguments map to the same slot get this cached string, whatever key
        // they pass.
        return AboutDialogs.decryptedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so callers need no throws clause;
        // the cast is unchecked and erased, so the same throwable object is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // call never completes normally.
        throw (T) thrown;
    }
}
