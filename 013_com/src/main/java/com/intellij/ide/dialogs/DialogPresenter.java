/*
 * Chooses which modal IDE dialog to show for a caller-supplied Callback, shows it, and reports the
 * outcome back to that callback in a finally block once the feature state has been read. Queries
 * about features, entries, tokens and accounts go through methods resolved at runtime from an id
 * and a long key. These methods are invoked reflectively by call, and their failures, checked ones
 * included, pass through unchanged via rethrow. showDialog is the entry point: it derives a key
 * for each step from its one input key, runs the gating checks isSkippable and isAccountLinked,
 * and builds the onboarding or confirm dialog through createWrapper or createConfirmDialog. Shared
 * static state is a string table unpacked by the class initializer and decoded lazily by
 * decodeString, plus a Swing executor handed to each instance's ModelFactory.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.model.Account;
import com.intellij.ide.core.ClientToken;
import com.intellij.ide.core.Entry;
import com.intellij.ide.core.FeatureState;
import com.intellij.ide.bridge.reflect.ActionSource;
import com.intellij.ide.core.dialogs.model.ConfirmDialogModel;
import com.intellij.ide.bridge.reflect.Item;
import com.intellij.ide.core.dialogs.model.ModelFactory;
import com.intellij.ide.rpc.proxy.RemoteProxy;
import com.intellij.ide.eventlog.EventContext;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MethodLookup;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements DialogHost; apart from the ModelFactory, all of its state is static and set once by
 * the class initializer.
 */
public class DialogPresenter implements DialogHost {
    /**
     * Lower bound for the confirm dialog's size; createConfirmDialog only enlarges a packed dialog
     * up to it and never shrinks it.
     */
    private static final Dimension defaultSize;
    /**
     * Posts tasks to the Swing event dispatch thread through SwingUtilities.invokeLater; it is
     * assigned at the end of the static initializer.
     */
    private static final Executor uiExecutor;
    /**
     * Class initialization completes before any instance exists, so uiExecutor is already assigned
     * when this initializer runs; the same factory builds the models of both the onboarding and
     * confirm dialogs.
     */
    private final ModelFactory reflector = new ModelFactory(uiExecutor);

    /**
     * Decides in a fixed order: if the feature check passes, show the confirm dialog; else if an
     * account is required but not linked, show onboarding; else optionally show a notice, then the
     * confirm dialog.
     */
    @Override
    public void showDialog(long key, Callback callback) {
        try {
            // Each step gets its own key by XOR with a fixed constant, so one input key yields a
            // distinct value per step, and the same input key also selects each resolved method.
            long stateKey = key ^ 0x747332901adeL;
            // Callees that take a split key receive its top 16 bits as a char and its low 48 bits
            // as a long; for example, 0x0003_0000_0000_0005 splits into high 3 and low 5, and the
            // "<< 16 >>> 16" pair clears the top 16 bits without sign extension.
            char stateKeyHigh = (char) (stateKey >>> 48);
            long stateKeyLow = stateKey << 16 >>> 16;
            long enabledKey = key ^ 0x2837f7e6b14eL;
            char enabledKeyHigh = (char) (enabledKey >>> 48);
            long enabledKeyLow = enabledKey << 16 >>> 16;
            long confirmKey = key ^ 0x5ec70550be1fL;
            long skipKey = key ^ 0x7dd39e8a5f5eL;
            long resultKey = key ^ 0x5387089552ebL;
            long requiredKey = key ^ 0x47a3fdade8f2L;
            long linkedKey = key ^ 0x32f83f3fc57cL;
            char linkedKeyHigh = (char) (linkedKey >>> 48);
            long linkedKeyLow = linkedKey << 16 >>> 16;
            long wrapperKey = key ^ 0x40cca7dce306L;
            char wrapperKeyHigh = (char) (wrapperKey >>> 48);
            long wrapperKeyLow = wrapperKey << 16 >>> 16;
            long entryKey = key ^ 0x3a1246eb7324L;
            long noticeCheckKey = key ^ 0x56ed32a848dfL;
            long noticeTextKey = key ^ 0x8f0e2fd922eL;
            long noticeDialogKey = key ^ 0x5c8eefbb60e2L;

            // A null target means a static method is invoked; this call sits outside the inner
            // try, so if it throws, no outcome is reported to the callback.
            FeatureState state = (FeatureState) call(MethodLookup.method(-6186188222866934245L, key), null,
                    MethodLookup.args(stateKeyHigh, stateKeyLow));
            try {
                // Unboxing the Boolean result throws NullPointerException on null; when the check
                // passes, the account and notice steps are skipped, but the finally block still
                // runs on return.
                boolean enabled = (Boolean) call(MethodLookup.method(-6179524080277018213L, key), state,
                        MethodLookup.args(enabledKeyHigh, enabledKeyLow));
                if (enabled) {
                    createConfirmDialog(callback, confirmKey).show();
                    return;
                }

                // Onboarding is shown only when both conditions hold; a required flag with a
                // linked account, or no requirement at all, falls through to the notice and
                // confirm path.
                boolean required = (Boolean) call(MethodLookup.method(-6207199078900782864L, key), null,
                        MethodLookup.args(requiredKey));
                if (required && !isAccountLinked(callback, linkedKeyHigh, linkedKeyLow)) {
                    createWrapper(wrapperKeyHigh, callback, wrapperKeyLow).show();
                    return;
                }

                // This entry is fetched once and reused for both notice calls; isSkippable does
                // its own entry lookup.
                Entry entry = (Entry) call(MethodLookup.method(-6147446423092857749L, key), callback,
                        MethodLookup.args(entryKey));
                // A notice is considered only for callers that are not skippable; showNotice is
                // unboxed by the if, so a null result throws.
                if (!isSkippable(skipKey, callback)) {
                    Boolean showNotice = (Boolean) call(MethodLookup.method(-6207146318202820532L, key), null,
                            MethodLookup.args(entry, noticeCheckKey));
                    if (showNotice) {
                        String noticeText = (String) call(MethodLookup.method(-6249358024756733648L, key), callback,
                                MethodLookup.args(noticeTextKey, entry));
                        // On this path the notice dialog is shown before the confirm dialog.
                        new NoticeDialog(noticeText, noticeDialogKey).show();
                    }
                }

                // Reached by every path that did not return early, with or without a notice.
                createConfirmDialog(callback, confirmKey).show();
            } finally {
                // The callback is always told the outcome, also when showing a dialog failed.
                boolean skippable = isSkippable(skipKey, callback);
                call(MethodLookup.method(-6208193179583368583L, key), callback,
                        MethodLookup.args(resultKey, !skippable));
            }
        } catch (Throwable throwable) {
            // The outer catch hands any throwable, checked ones included, to the caller unchanged
            // instead of wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds but does not show the onboarding dialog; the caller decides when to call show().
     */
    @NotNull
    private DialogWrapper createWrapper(char keyHigh, Callback callback, long keyLow) {
        try {
            // Rebuilds the full key from its split parts; high 3 and low 5 give back
            // 0x0003_0000_0000_0005, and the shift pair drops any stray top bits of keyLow so they
            // cannot overlap the char.
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long sourceKey = key ^ 0x7adee1379022L;
            long modelKey = key ^ 0x251232ce0b57L;
            long dialogKey = key ^ 0x3dab69d7f28cL;
            // The source obtained from the callback is passed, together with the callback and
            // modelKey, to the shared factory to produce the ActionSource that drives the dialog.
            Object source = call(MethodLookup.method(5307952585042368365L, key), callback,
                    MethodLookup.args(sourceKey));
            ActionSource actionSource = (ActionSource) call(MethodLookup.method(5395066682523327488L, key), reflector,
                    MethodLookup.args(callback, modelKey, source));
            OnboardingDialog dialog = new OnboardingDialog(actionSource, callback, dialogKey);
            // JBUI.scale converts logical pixels to the current UI scale, so the dialog keeps a
            // 720 by 562 logical size on HiDPI screens; this size is set directly and not derived
            // from pack.
            int width = JBUI.scale(720);
            dialog.setSize(width, JBUI.scale(562));
            return dialog;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Builds a modal confirm dialog from up to two entries of the callback; like createWrapper, it
     * returns without showing.
     */
    @NotNull
    private DialogWrapper createConfirmDialog(Callback callback, long key) {
        try {
            long entryKey = key ^ 0x64d543bbcd3bL;
            long extraKey = key ^ 0x2a8c51e0945cL;
            char extraKeyHigh = (char) (extraKey >>> 48);
            long extraKeyLow = extraKey << 16 >>> 16;
            long modelKey = key ^ 0x62125bb4b632L;
            long dialogKey = key ^ 0x4cd020047b34L;
            // The primary entry is passed to the list only when it is non-null, whereas the extra
            // entry is passed without a null check.
            ArrayList<Object> entries = new ArrayList<>();
            Entry entry = (Entry) call(MethodLookup.method(1490899058848254580L, key), callback,
                    MethodLookup.args(entryKey));
            if (entry != null) {
                call(MethodLookup.method(1458169219566104622L, key), entries, MethodLookup.args(entry));
            }

            Object extraEntry = call(MethodLookup.method(1488754713677048764L, key), callback,
                    MethodLookup.args(extraKeyHigh, extraKeyLow));
            call(MethodLookup.method(1483198672324265985L, key), entries, MethodLookup.args(extraEntry));

            // The model is built by the shared factory from the callback, modelKey and the
            // collected entries.
            ConfirmDialogModel model = (ConfirmDialogModel) call(MethodLookup.method(1712632193272259741L, key),
                    reflector, MethodLookup.args(callback, modelKey, entries));
            ConfirmDialog dialog = new ConfirmDialog(model, dialogKey, callback);
            // pack first yields the preferred size, and each dimension is then raised to at least
            // defaultSize; a packed 650 by 600 dialog becomes 800 by 600.
            dialog.pack();
            Dimension size = dialog.getSize();
            dialog.setSize(
                    Math.max(size.width, defaultSize.width),
                    Math.max(size.height, defaultSize.height)
            );
            // Modal, so a later show() blocks the calling code until the dialog closes, which is
            // why showDialog can report the result right after showing it.
            dialog.setModal(true);

            return dialog;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns true when the callback has no entry or no token, false when the token has no
     * account, and otherwise the negation of the account's flag.
     */
    private static boolean isSkippable(long key, Callback callback) {
        try {
            long entryKey = key ^ 0x47c1d8612c7aL;
            long tokenKey = key ^ 0x43a5669fd40cL;
            char tokenKeyHigh = (char) (tokenKey >>> 48);
            long tokenKeyLow = tokenKey << 16 >>> 16;
            long accountKey = key ^ 0x2291f0bd9b51L;
            long accountStateKey = key ^ 0x6dbd44c9590dL;
            char accountStateKeyHigh = (char) (accountStateKey >>> 48);
            long accountStateKeyLow = accountStateKey << 16 >>> 16;

            // The entry check comes first because the token lookup needs the entry as an argument.
            Entry entry = (Entry) call(MethodLookup.method(-724622281056736459L, key), callback,
                    MethodLookup.args(entryKey));
            if (entry == null) {
                return true;
            }
            ClientToken token = (ClientToken) call(MethodLookup.method(-724105428625385339L, key), callback,
                    MethodLookup.args(tokenKeyHigh, entry, tokenKeyLow));
            if (token == null) {
                return true;
            }
            Account account = (Account) call(MethodLookup.method(-762740644935936228L, key), token,
                    MethodLookup.args(accountKey));
            // A token without an account counts as not skippable, unlike a missing entry or token.
            if (account == null) {
                return false;
            }
            // Unboxing throws NullPointerException if the account's flag comes back null.
            boolean accountState = (Boolean) call(MethodLookup.method(-762400876956578376L, key), account,
                    MethodLookup.args(accountStateKeyHigh, accountStateKeyLow));
            return !accountState;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * An account counts as linked only when an entry exists and the static account lookup for that
     * entry and callback returns non-null.
     */
    private static boolean isAccountLinked(@NotNull Callback callback, char keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long entryKey = key ^ 0x8ea79d4b658L;
            long accountKey = key ^ 0x7c0d3c883c78L;

            // Without an entry there is nothing to look up, so the account counts as unlinked.
            Entry entry = (Entry) call(MethodLookup.method(8058013905843269911L, key), callback,
                    MethodLookup.args(entryKey));
            if (entry == null) {
                return false;
            }
            Account account = (Account) call(MethodLookup.method(7828811992316483320L, key), null,
                    MethodLookup.args(entry, accountKey, callback));
            return account != null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Fetches four localized strings through the same static resolved method: message, title, yes
     * label and no label. It then shows a two-button message dialog and returns true only when the
     * yes label comes back.
     */
    private static boolean askYesNo(long key, Component parent) {
        try {
            long messageKey = key ^ 0xbe35ea32abbL;
            String productName = ApplicationNamesInfo.getInstance().getFullProductName();
            String message = (String) call(MethodLookup.method(-84054194923074885L, key), null,
                    MethodLookup.args(decodeString(-1947962340 - -(char) -6068, 1947962340 - (char) -25470, (int) key),
                            messageKey, new Object[]{}));
            String title = (String) call(MethodLookup.method(-84054194923074885L, key), null,
                    MethodLookup.args(decodeString(-1947962340 - -(char) -6067, -1947831270 + -(char) -1043, (int) key),
                            messageKey, new Object[0]));
            String yes = (String) call(MethodLookup.method(-84054194923074885L, key), null,
                    MethodLookup.args(decodeString(-1947962340 - -(char) -6066, 1947962340 - (char) -15608, (int) key),
                            messageKey, new Object[0]));
            String no = (String) call(MethodLookup.method(-84054194923074885L, key), null,
                    MethodLookup.args(decodeString(-1947962340 - -(char) -6065, 1947962340 - (char) -11160, (int) key),
                            messageKey, new Object[0]));
            // The no label is the default button; because the comparison is written as
            // yes.equals(...), a null result from show counts as no rather than throwing.
            return yes.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{yes, no})
                    .defaultButton(no).show(null, parent));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Nullable
    private static EventContext toEventContext(Item item, long key) {
        try {
            long contextKey = key ^ 0x6ab840429154L;
            if (!(item instanceof RemoteProxy)) {
                return null;
            }
            RemoteProxy proxy = (RemoteProxy) item;
            return (EventContext) call(MethodLookup.method(2960690566234934616L, key), proxy,
                    MethodLookup.args(contextKey));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Invokes a method resolved at runtime and rethrows whatever the method itself threw.
    private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
        // A null target invokes a static method, and the arguments array is spread over the
        // method's parameters.
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the invoked method's own exception instead of the
            // reflection wrapper.
            throw e.getTargetException();
        }
    }

    // Decrypts one entry of the string table on first use and caches it.
    private static String decodeString(int seedLow, int seedHigh, int seedMix) {
        // The cache slot is the low 16 bits of seedLow XOR seedMix XOR a fixed mask, so the same
        // seeds always hit the same slot; each slot is decoded once and then served from
        // decodedStrings.
        int cacheIndex = (seedLow ^ seedMix ^ 0xFFFFA3ED) & 0xFFFF;
        if (decodedStrings[cacheIndex] == null) {
            // toCharArray returns a fresh array, so decoding in place leaves the encoded table
            // untouched.
            char[] buffer = encodedStrings[cacheIndex].toCharArray();
            // The low byte of the first char selects a base value through a fixed substitution
            // table, and the default branch covers the one remaining byte value, 0xFF.
            int base = switch (buffer[0] & 0xFF) {
                case 0x00 -> 0xA5;
                case 0x01 -> 0xE7;
                case 0x02 -> 0x3E;
                case 0x03 -> 0xE9;
                case 0x04 -> 0x8C;
                case 0x05 -> 0xF6;
                case 0x06 -> 0x4B;
                case 0x07 -> 0xA9;
                case 0x08 -> 0xD8;
                case 0x09 -> 0xAC;
                case 0x0A -> 0xFF;
                case 0x0B -> 0xD3;
                case 0x0C -> 0xEE;
                case 0x0D -> 0xF3;
                case 0x0E -> 0x37;
                case 0x0F -> 0x4A;
                case 0x10 -> 0x1F;
                case 0x11 -> 0x56;
                case 0x12 -> 0xE2;
                case 0x13 -> 0x01;
                case 0x14 -> 0xDF;
                case 0x15 -> 0x34;
                case 0x16 -> 0x33;
                case 0x17 -> 0xE0;
                case 0x18 -> 0x02;
                case 0x19 -> 0x86;
                case 0x1A -> 0xC3;
                case 0x1B -> 0x42;
                case 0x1C -> 0x27;
                case 0x1D -> 0x6B;
                case 0x1E -> 0x25;
                case 0x1F -> 0x1B;
                case 0x20 -> 0x7D;
                case 0x21 -> 0xB8;
                case 0x22 -> 0xB9;
                case 0x23 -> 0x31;
                case 0x24 -> 0xF1;
                case 0x25 -> 0x1A;
                case 0x26 -> 0x46;
                case 0x27 -> 0x62;
                case 0x28 -> 0x65;
                case 0x29 -> 0x7E;
                case 0x2A -> 0x78;
                case 0x2B -> 0x0A;
                case 0x2C -> 0xBE;
                case 0x2D -> 0x0D;
                case 0x2E -> 0xF9;
                case 0x2F -> 0x44;
                case 0x30 -> 0x67;
                case 0x31 -> 0x24;
                case 0x32 -> 0x9E;
                case 0x33 -> 0x90;
                case 0x34 -> 0x8A;
                case 0x35 -> 0x48;
                case 0x36 -> 0xDA;
                case 0x37 -> 0x8E;
                case 0x38 -> 0xEF;
                case 0x39 -> 0xD2;
                case 0x3A -> 0x49;
                case 0x3B -> 0x5F;
                case 0x3C -> 0x3D;
                case 0x3D -> 0xCF;
                case 0x3E -> 0x45;
                case 0x3F -> 0x81;
                case 0x40 -> 0x6A;
                case 0x41 -> 0x1C;
                case 0x42 -> 0x35;
                case 0x43 -> 0x4E;
                case 0x44 -> 0x97;
                case 0x45 -> 0x52;
                case 0x46 -> 0xC7;
                case 0x47 -> 0x5D;
                case 0x48 -> 0xA6;
                case 0x49 -> 0x83;
                case 0x4A -> 0xBB;
                case 0x4B -> 0x5C;
                case 0x4C -> 0x6C;
                case 0x4D -> 0x92;
                case 0x4E -> 0x1E;
                case 0x4F -> 0xED;
                case 0x50 -> 0x6E;
                case 0x51 -> 0x88;
                case 0x52 -> 0x3F;
                case 0x53 -> 0x0B;
                case 0x54 -> 0x87;
                case 0x55 -> 0xB5;
                case 0x56 -> 0xD4;
                case 0x57 -> 0x6F;
                case 0x58 -> 0x7B;
                case 0x59 -> 0x39;
                case 0x5A -> 0xFB;
                case 0x5B -> 0x58;
                case 0x5C -> 0x72;
                case 0x5D -> 0xF2;
                case 0x5E -> 0xB4;
                case 0x5F -> 0x2C;
                case 0x60 -> 0x57;
                case 0x61 -> 0xAB;
                case 0x62 -> 0x2F;
                case 0x63 -> 0x50;
                case 0x64 -> 0x7F;
                case 0x65 -> 0xF4;
                case 0x66 -> 0xFC;
                case 0x67 -> 0xC9;
                case 0x68 -> 0x05;
                case 0x69 -> 0xEC;
                case 0x6A -> 0xE8;
                case 0x6B -> 0xC6;
                case 0x6C -> 0x22;
                case 0x6D -> 0x1D;
                case 0x6E -> 0xD5;
                case 0x6F -> 0x51;
                case 0x70 -> 0xF5;
                case 0x71 -> 0x4C;
                case 0x72 -> 0xCE;
                case 0x73 -> 0xDE;
                case 0x74 -> 0x82;
                case 0x75 -> 0x6D;
                case 0x76 -> 0xD7;
                case 0x77 -> 0xC8;
                case 0x78 -> 0x77;
                case 0x79 -> 0x15;
                case 0x7A -> 0x9D;
                case 0x7B -> 0x71;
                case 0x7C -> 0x61;
                case 0x7D -> 0x8D;
                case 0x7E -> 0x14;
                case 0x7F -> 0xD1;
                case 0x80 -> 0x66;
                case 0x81 -> 0xFD;
                case 0x82 -> 0xA2;
                case 0x83 -> 0xE6;
                case 0x84 -> 0xAD;
                case 0x85 -> 0x09;
                case 0x86 -> 0x43;
                case 0x87 -> 0xC2;
                case 0x88 -> 0x19;
                case 0x89 -> 0x9C;
                case 0x8A -> 0xE4;
                case 0x8B -> 0xE1;
                case 0x8C -> 0xD9;
                case 0x8D -> 0x17;
                case 0x8E -> 0x03;
                case 0x8F -> 0xEB;
                case 0x90 -> 0x80;
                case 0x91 -> 0x55;
                case 0x92 -> 0x84;
                case 0x93 -> 0x60;
                case 0x94 -> 0xAE;
                case 0x95 -> 0x93;
                case 0x96 -> 0x96;
                case 0x97 -> 0x53;
                case 0x98 -> 0xA3;
                case 0x99 -> 0x10;
                case 0x9A -> 0x8F;
                case 0x9B -> 0xB2;
                case 0x9C -> 0x38;
                case 0x9D -> 0x89;
                case 0x9E -> 0x95;
                case 0x9F -> 0xE5;
                case 0xA0 -> 0xDB;
                case 0xA1 -> 0x11;
                case 0xA2 -> 0xD0;
                case 0xA3 -> 0x2E;
                case 0xA4 -> 0xAA;
                case 0xA5 -> 0x3B;
                case 0xA6 -> 0xCC;
                case 0xA7 -> 0x9A;
                case 0xA8 -> 0x85;
                case 0xA9 -> 0x3C;
                case 0xAA -> 0x08;
                case 0xAB -> 0x04;
                case 0xAC -> 0xC5;
                case 0xAD -> 0x74;
                case 0xAE -> 0xFE;
                case 0xAF -> 0x12;
                case 0xB0 -> 0x3A;
                case 0xB1 -> 0x68;
                case 0xB2 -> 0xDD;
                case 0xB3 -> 0x5E;
                case 0xB4 -> 0x2B;
                case 0xB5 -> 0xCD;
                case 0xB6 -> 0x69;
                case 0xB7 -> 0x70;
                case 0xB8 -> 0x23;
                case 0xB9 -> 0xC1;
                case 0xBA -> 0x4D;
                case 0xBB -> 0x18;
                case 0xBC -> 0x0F;
                case 0xBD -> 0x9B;
                case 0xBE -> 0x32;
                case 0xBF -> 0xB0;
                case 0xC0 -> 0xA8;
                case 0xC1 -> 0x7A;
                case 0xC2 -> 0xB1;
                case 0xC3 -> 0xCB;
                case 0xC4 -> 0x64;
                case 0xC5 -> 0x91;
                case 0xC6 -> 0xF0;
                case 0xC7 -> 0x30;
                case 0xC8 -> 0xEA;
                case 0xC9 -> 0x0E;
                case 0xCA -> 0xBD;
                case 0xCB -> 0x2A;
                case 0xCC -> 0x59;
                case 0xCD -> 0x13;
                case 0xCE -> 0xA0;
                case 0xCF -> 0xA1;
                case 0xD0 -> 0xBC;
                case 0xD1 -> 0xB3;
                case 0xD2 -> 0x06;
                case 0xD3 -> 0xF7;
                case 0xD4 -> 0x00;
                case 0xD5 -> 0x94;
                case 0xD6 -> 0x2D;
                case 0xD7 -> 0x26;
                case 0xD8 -> 0x41;
                case 0xD9 -> 0x0C;
                case 0xDA -> 0x99;
                case 0xDB -> 0x29;
                case 0xDC -> 0x54;
                case 0xDD -> 0x20;
                case 0xDE -> 0xA4;
                case 0xDF -> 0x63;
                case 0xE0 -> 0xA7;
                case 0xE1 -> 0x5A;
                case 0xE2 -> 0xB7;
                case 0xE3 -> 0x4F;
                case 0xE4 -> 0xC0;
                case 0xE5 -> 0xD6;
                case 0xE6 -> 0x47;
                case 0xE7 -> 0xFA;
                case 0xE8 -> 0x8B;
                case 0xE9 -> 0xBA;
                case 0xEA -> 0x75;
                case 0xEB -> 0x76;
                case 0xEC -> 0xE3;
                case 0xED -> 0x07;
                case 0xEE -> 0x98;
                case 0xEF -> 0x40;
                case 0xF0 -> 0x28;
                case 0xF1 -> 0x73;
                case 0xF2 -> 0xF8;
                case 0xF3 -> 0xB6;
                case 0xF4 -> 0x7C;
                case 0xF5 -> 0xAF;
                case 0xF6 -> 0xBF;
                case 0xF7 -> 0x5B;
                case 0xF8 -> 0x21;
                case 0xF9 -> 0x36;
                case 0xFA -> 0x16;
                case 0xFB -> 0xC4;
                case 0xFC -> 0x79;
                case 0xFD -> 0x9F;
                case 0xFE -> 0xDC;
                default -> 0xCA;
            };
            // key1 is the low byte of seedHigh XOR seedMix minus base, wrapped back into 0 to 255;
            // for example, 0x10 minus 0x20 gives -16, which becomes 240.
            int key1 = (
                    ((seedHigh ^ seedMix) & 0xFF) - base
            );
            if (key1 < 0) key1 += 0x100;
            // key2 is derived the same way from the second byte of seedHigh XOR seedMix.
            int key2 = (
                    (((seedHigh ^ seedMix) & 0xFFFF) >>> 8) - base
            );
            if (key2 < 0) key2 += 0x100;
            // Even positions use key1 and odd positions use key2; after each char, its key is
            // rotated right by 3 within 8 bits and XORed with the just-decoded char, so key 0x01
            // rotates to 0x20 before the XOR. Each char therefore depends on all earlier chars in
            // its lane, and the first char, which chose the base, is decoded as well.
            for (int i = 0; i < buffer.length; i++) {
                if (i % 2 == 0) {
                    buffer[i] = (char) (buffer[i] ^ key1);
                    key1 = (((key1 >>> 3) | (key1 << 5)) ^ buffer[i]) & 0xFF;
                } else {
                    buffer[i] = (char) (buffer[i] ^ key2);
                    key2 = (((key2 >>> 3) | (key2 << 5)) ^ buffer[i]) & 0xFF;
                }
            }

            // Interning makes equal decoded strings share one instance.
            decodedStrings[cacheIndex] = new String(buffer).intern();
        }

        return decodedStrings[cacheIndex];
    }

    /**
     * Raw table entries filled once by the static initializer and read only by decodeString.
     */
    private static final String[] encodedStrings;

    /**
     * Parallel cache of decoded entries; each slot stays null until its first decodeString call.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table: each source holds chunks prefixed by their length,
    // every chunk is unmasked with the source's key.
    static {
        // Fills the table from two sources in turn, each with its own first chunk length and key.
        String[] decoded = new String[12];
        int index = 0;
        String sourceString = "";
        int sourceLength = sourceString.length();
        // The first chunk's length is given up front, while every later length is the char just
        // before its chunk; startPos starts at -1 so that the increment at the top of the loop
        // lands on the first chunk.
        char chunkLength = '!';
        int startPos = -1;
        int key = 43;
        boolean firstSource = true;
        while (true) {
            startPos++;
            // After a length char has been read, the increment at the top of the loop steps past
            // it, so a length char at position 33 means the next chunk starts at 34.
            String chunk = sourceString.substring(startPos, startPos + chunkLength);
            char[] buffer = chunk.toCharArray();
            int offset = 0;
            do {
                // Each char is masked with the source key XOR one of seven codes chosen by
                // position modulo 7; at offset 8 the code is 44, and with key 43 the mask is 43
                // XOR 44, which is 7.
                int code = switch (offset % 7) {
                    case 0 -> 3;
                    case 1 -> 44;
                    case 2 -> 94;
                    case 3 -> 108;
                    case 4 -> 30;
                    case 5 -> 86;
                    default -> 120;
                };
                buffer[offset] = (char) (buffer[offset] ^ (key ^ code));
                offset++;
            } while (offset < buffer.length);
            decoded[index++] = new String(buffer).intern();

            startPos += chunkLength;
            // More chars in the current source mean another length char follows, so the loop
            // continues with it.
            if (startPos < sourceLength) {
                chunkLength = sourceString.charAt(startPos);
                continue;
            }
            // Once the first source is used up, the loop switches to the second one, with first
            // length 22 and key 33, and resets startPos; after the second source is used up, the
            // loop ends.
            if (!firstSource) {
                break;
            }
            sourceString = "";
            sourceLength = sourceString.length();
            chunkLength = '\u0016';
            startPos = -1;
            key = 33;
            firstSource = false;
        }

        // These assignments complete before any instance is created or decodeString is called, so
        // the tables, defaultSize and uiExecutor are ready for every other member.
        encodedStrings = decoded;
        decodedStrings = new String[12];
        defaultSize = new Dimension(800, 540);
        uiExecutor = runnable -> SwingUtilities.invokeLater(runnable);
    }

    /**
     * The cast to T is erased at runtime, so any throwable, checked or not, is thrown as-is
     * without being declared. The RuntimeException return type lets callers write throw
     * rethrow(t), which the compiler accepts as ending the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
