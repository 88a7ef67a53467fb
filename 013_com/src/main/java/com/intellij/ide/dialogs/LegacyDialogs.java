/*
 * Builds and shows a set of modal dialogs (a settings dialog, an exit dialog, message and
 * confirmation boxes) and works out titles, event options and settings for a participant session.
 * showRemoteDialog is the entry point. It and the static helpers reach most collaborators through
 * MethodLookup.findMethod with a long key and call them reflectively through invoke. Each method
 * derives its sub-keys by XORing its incoming key with fixed constants, and many pass a key split
 * into a char for the top 16 bits plus a long for the low 48, which the callee rebuilds. Branches
 * depend on the sign of the key and on whether Environment.value() is null. Visible strings come
 * from decodeString, which lazily fills decodedCache from the encodedStrings table that the static
 * initializer builds once.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.session.HostStatus;
import com.intellij.ide.session.Participant;
import com.intellij.ide.session.ParticipantInfo;
import com.intellij.ide.eventlog.EventOptions;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.model.ClientInfo;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.MethodLookup;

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
 * Implements DialogHost through the single instance method showRemoteDialog; everything else is
 * static, called either directly or through reflective lookups chosen by id and key.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class LegacyDialogs implements DialogHost {
    /**
     * Twelve strings produced once by the static initializer; decodeString treats each entry as
     * still-encoded input and never writes here.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings: slot k holds the decoded, interned form of
     * encodedStrings[k] after its first request, so both arrays must keep the same length.
     */
    private static final String[] decodedCache;

    // Builds the string table from two packed blobs, each chunk prefixed by its length.
    static {
        // Twelve slots, one per chunk across both blobs; more chunks than that would overflow idx.
        String[] decoded = new String[12];
        int idx = 0;
        String s = "";
        int len = s.length();
        // c is the length of the chunk about to be read; for the first chunk it is fixed here, and
        // for later ones it is read from the blob itself.
        char c = '\u0015';
        // Starts at -1 because the loop increments i before slicing, so the first chunk begins at
        // index 0; later the same increment skips past the length character.
        int i = -1;
        // Per-blob base mask, combined with the rotating per-position value below.
        int mask = 50;
        boolean secondBlob = false;
        while (true) {
            i++;
            char[] chars = s.substring(i, i + c).toCharArray();
            int j = 0;
            do {
                // The per-character XOR value cycles through seven cases by position within the
                // chunk and restarts at 0 for every chunk; position 8 uses the case 1 value, since
                // 8 % 7 is 1.
                int mix = switch (j % 7) {
                    case 0 -> 5;
                    case 1 -> 113;
                    case 2 -> 78;
                    case 3 -> 60;
                    case 4 -> 30;
                    case 5 -> 56;
                    default -> 72;
                };
                // mask ^ mix is the key for this character; with mask 50 at position 0 the key is
                // 50 ^ 5 = 55.
                chars[j] = (char) (chars[j] ^ (mask ^ mix));
                j++;
            } while (j < chars.length);
            // Chunks are stored in the order read, so a table index equals the chunk's position
            // across both blobs, with the first blob's chunks first.
            decoded[idx++] = new String(chars).intern();
            // Advance past the chunk; if anything remains, the character at the new position is
            // the next chunk's length, and the loop's i++ then steps over that length character.
            if ((i += c) < len) {
                c = s.charAt(i);
                continue;
            }
            // Running out of the second blob ends the loop; running out of the first switches to
            // the second.
            if (secondBlob) {
                break;
            }
            // The second blob restarts with its own first-chunk length and a different base mask,
            // while idx keeps counting so its chunks land after the first blob's.
            secondBlob = true;
            s = "";
            len = s.length();
            c = '\u0013';
            i = -1;
            mask = 67;
        }
        encodedStrings = decoded;
        // Starts all null; decodeString fills slots on demand.
        decodedCache = new String[12];
    }

    /**
     * Resolves a host status, builds the settings dialog, and then either shows it at once, runs
     * the exit-dialog path, or looks up a participant and possibly shows a message box before
     * showing the settings dialog. The status query, whether Environment.value() is null and the
     * sign of key choose the path. Any throwable from a reflective call propagates unchanged.
     */
    @Override
    public void showRemoteDialog(long key, Callback callback) {
        try {
            // Every sub-key is key XOR a fixed constant, so a given key always yields the same set
            // of lookup arguments.
            long statusKey = key ^ 0x747332901adeL;
            long frameKey = key ^ 0x2a6865d8b9abL;
            long proceedKey = key ^ 0x2837f7e6b14eL;
            long showKey = key ^ 0x406470755b93L;
            long fallbackKey = key ^ 0x47a3fdade8f2L;
            long exitDialogKey = key ^ 0x4825f4d3e853L;
            long exitShowKey = key ^ 0x4a7542584718L;
            long allowedKey = key ^ 0x760b6fd68a0eL;
            long choiceKey = key ^ 0x19647be3f5b4L;
            long participantKey = key ^ 0x3a1246eb7324L;
            long messageCheckKey = key ^ 0x56ed32a848dfL;
            long messageKey = key ^ 0x8f0e2fd922eL;
            long messageBoxKey = key ^ 0x5c8eefbb60e2L;
            // The arguments split statusKey in two: the char carries bits 63..48 and the long
            // carries bits 47..0, so 0x0001_0000_0000_0005 becomes char 1 and long 5; callees
            // rebuild it the way isAllowed does.
            HostStatus status = (HostStatus) invoke(MethodLookup.findMethod(-6186188222866934245L, key), null,
                    MethodLookup.args((char) (statusKey >>> 48), statusKey << 16 >>> 16));
            // Read once here; null versus non-null picks among the branches below.
            String flag = Environment.value();
            // Built up front because the early exit just below and every path that reaches the end
            // show it.
            NetworkSettingsDialog settingsDialog = (NetworkSettingsDialog) invoke(
                    MethodLookup.findMethod(-6228933209515313185L, key), null, MethodLookup.args(callback, frameKey));
            boolean proceed = (Boolean) invoke(MethodLookup.findMethod(-6179524080277018213L, key), status,
                    MethodLookup.args((char) (proceedKey >>> 48), proceedKey << 16 >>> 16));
            // With flag set, a true status answer shows the settings dialog at once and skips the
            // exit dialog; a false one is replaced by a second static check.
            if (flag != null) {
                if (proceed) {
                    invoke(MethodLookup.findMethod(-6228860571951164653L, key), settingsDialog,
                            MethodLookup.args((char) (showKey >>> 48), showKey << 16 >>> 16));
                    return;
                }
                proceed = (Boolean) invoke(MethodLookup.findMethod(-6207199078900782864L, key), null,
                        MethodLookup.args(fallbackKey));
            }
            // Holds either a participant looked up from callback or, on one branch, flag itself;
            // it is cast to Participant only after all branches join.
            Object participantSource;
            if (proceed) {
                // Exit-dialog path: the dialog is created from exitDialogKey and callback, and a
                // call with exitShowKey is made on it before any choice is read.
                ExitDialog exitDialog = (ExitDialog) invoke(MethodLookup.findMethod(-6228773604667629094L, key), null,
                        MethodLookup.args(exitDialogKey, callback));
                invoke(MethodLookup.findMethod(-6228703135471809886L, key), exitDialog, MethodLookup.args(exitShowKey));
                // Same lookup id, argument shape and allowedKey as the later allowed check.
                boolean exitAllowed = (Boolean) invoke(MethodLookup.findMethod(-6228681751251645889L, key), null,
                        MethodLookup.args((char) (allowedKey >>> 48), callback, allowedKey << 16 >>> 16));
                Object choiceSource;
                // Without flag the choice always comes from the exit dialog; with flag, an allowed
                // exit or exit code 3 returns early, and a non-positive key uses the dialog object
                // itself as the choice source.
                if (flag == null) {
                    choiceSource = invoke(MethodLookup.findMethod(-6228589513307932565L, key), exitDialog,
                            MethodLookup.args((char) (choiceKey >>> 48), choiceKey << 16 >>> 16));
                } else if (exitAllowed) {
                    return;
                } else if (key <= 0L) {
                    choiceSource = exitDialog;
                } else if (exitDialog.getExitCode() == 3) {
                    return;
                } else {
                    choiceSource = invoke(MethodLookup.findMethod(-6228589513307932565L, key), exitDialog,
                            MethodLookup.args((char) (choiceKey >>> 48), choiceKey << 16 >>> 16));
                }
                ExitChoice choice = (ExitChoice) choiceSource;
                // Only with a positive key and flag set is the choice forwarded and the settings
                // dialog shown here; otherwise this block is skipped.
                if (key > 0L && flag != null) {
                    // A null choice skips the forwarding but still shows the settings dialog.
                    if (choice != null) {
                        // Chain of four calls: fetch the participant from callback, wrap it, map
                        // it through settingsDialog to an Environment, and hand choice to the
                        // result.
                        Object current = invoke(MethodLookup.findMethod(-6147446423092857749L, key), callback,
                                MethodLookup.args(participantKey));
                        Object wrapped = invoke(MethodLookup.findMethod(-6237851885427127003L, key), null,
                                MethodLookup.args(current));
                        Object mapped = invoke(MethodLookup.findMethod(-6237794119353958798L, key), wrapped,
                                MethodLookup.args((Function<Participant, Environment>) item -> {
                                    try {
                                        // Lambdas use a fixed literal key, not one derived from
                                        // key, so their lookups don't vary with the caller's key.
                                        long lambdaKey = 89855694908989L;
                                        return (Environment) invoke(MethodLookup.findMethod(-5983091952250039885L, lambdaKey),
                                                settingsDialog, MethodLookup.args(lambdaKey ^ 0x7f506c4e981cL, item));
                                    } catch (Throwable e) {
                                        // Lambdas can't declare checked exceptions, so sneakyThrow
                                        // carries any throwable out unchanged.
                                        throw sneakyThrow(e);
                                    }
                                }));
                        invoke(MethodLookup.findMethod(-6237722909315100853L, key), mapped,
                                MethodLookup.args((Consumer<Environment>) handler -> {
                                    try {
                                        long lambdaKey = 99645675978650L;
                                        invoke(MethodLookup.findMethod(-4805286750774883113L, lambdaKey), handler,
                                                MethodLookup.args(choice, lambdaKey ^ 0x69fd9df3c82eL));
                                    } catch (Throwable e) {
                                        throw sneakyThrow(e);
                                    }
                                }));
                    }
                    invoke(MethodLookup.findMethod(-6228860571951164653L, key), settingsDialog,
                            MethodLookup.args((char) (showKey >>> 48), showKey << 16 >>> 16));
                }
                // After the exit path, a non-negative key with flag set returns here and the
                // message step never runs; a negative key makes flag itself the participant
                // source.
                if (key >= 0L) {
                    if (flag != null) {
                        return;
                    }
                    participantSource = invoke(MethodLookup.findMethod(-6147446423092857749L, key), callback,
                            MethodLookup.args(participantKey));
                } else {
                    participantSource = flag;
                }
            } else {
                // Status said not to proceed: go straight to the participant lookup with the same
                // participantKey used above.
                participantSource = invoke(MethodLookup.findMethod(-6147446423092857749L, key), callback,
                        MethodLookup.args(participantKey));
            }
            Participant participant = (Participant) participantSource;
            // Same check as exitAllowed, repeated on every path that reaches this point.
            boolean allowed = (Boolean) invoke(MethodLookup.findMethod(-6228681751251645889L, key), null,
                    MethodLookup.args((char) (allowedKey >>> 48), callback, allowedKey << 16 >>> 16));
            // Without flag the message shows exactly when allowed is true; with flag, allowed
            // suppresses it, and otherwise a separate check on the participant decides.
            boolean showMessage;
            if (flag == null) {
                showMessage = allowed;
            } else if (allowed) {
                showMessage = false;
            } else {
                showMessage = (Boolean) invoke(MethodLookup.findMethod(-6207146318202820532L, key), null,
                        MethodLookup.args(participant, messageCheckKey));
            }
            if (showMessage) {
                // The message text is built by callback from the participant, so the participant
                // lookup and cast must come first.
                String message = (String) invoke(MethodLookup.findMethod(-6249358024756733648L, key), callback,
                        MethodLookup.args(messageKey, participant));
                // MessageBox receives messageBoxKey alongside the text.
                new MessageBox(message, messageBoxKey).show();
            }
            // Final step on every path that did not return early; same lookup id and arguments as
            // the other settings-dialog calls.
            invoke(MethodLookup.findMethod(-6228860571951164653L, key), settingsDialog,
                    MethodLookup.args((char) (showKey >>> 48), showKey << 16 >>> 16));
        } catch (Throwable e) {
            // The method declares no checked exceptions, yet reflective calls can raise any, so
            // they are rethrown unchanged.
            throw sneakyThrow(e);
        }
    }

    /**
     * Computes a boolean by a chain over the current participant: wrap it, map it to
     * ParticipantInfo through callback, map that to ClientInfo, map that to a Boolean, and resolve
     * the chain with false as the final call's argument. Takes its key split as a char and a long,
     * the form showRemoteDialog passes.
     */
    private static boolean isAllowed(char keyPart, Callback callback, long key) {
        try {
            // Rebuilds the 64-bit key: keyPart supplies bits 63..48 and key's low 48 bits the
            // rest; keyPart 1 with key 5 gives 0x0001_0000_0000_0005.
            long lookupKey = (long) keyPart << 48 | key << 16 >>> 16;
            Object participant = invoke(MethodLookup.findMethod(2351323238587137637L, lookupKey), callback,
                    MethodLookup.args(lookupKey ^ 0x4c19293df92aL));
            Object wrapped = invoke(MethodLookup.findMethod(2549253756932523819L, lookupKey), null,
                    MethodLookup.args(participant));
            // The three mapping steps share one lookup id, applied in turn to wrapped, info and
            // client.
            Object info = invoke(MethodLookup.findMethod(2549197124733793404L, lookupKey), wrapped,
                    MethodLookup.args((Function<Participant, ParticipantInfo>) item -> {
                        try {
                            long lambdaKey = 31059853987649L;
                            // The lambda splits its own fixed key the same way callers split keys
                            // before passing them.
                            long argumentKey = lambdaKey ^ 0x2cbd2f4b6f55L;
                            return (ParticipantInfo) invoke(MethodLookup.findMethod(5668372676327941084L, lambdaKey), callback,
                                    MethodLookup.args((char) (argumentKey >>> 48), item, argumentKey << 16 >>> 16));
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    }));
            Object client = invoke(MethodLookup.findMethod(2549197124733793404L, lookupKey), info,
                    MethodLookup.args((Function<ParticipantInfo, ClientInfo>) item -> {
                        try {
                            long lambdaKey = 117372457425232L;
                            return (ClientInfo) invoke(MethodLookup.findMethod(-7484372400269542828L, lambdaKey), item,
                                    MethodLookup.args(lambdaKey ^ 0x3b09f158f619L));
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    }));
            Object filtered = invoke(MethodLookup.findMethod(2549197124733793404L, lookupKey), client,
                    MethodLookup.args((Function<ClientInfo, Boolean>) item -> {
                        try {
                            long lambdaKey = 57519641292915L;
                            long argumentKey = lambdaKey ^ 0x2acaf744dd66L;
                            // flag is read on every lambda call, not captured from an outer
                            // method.
                            String flag = Environment.value();
                            boolean result;
                            try {
                                result = (Boolean) invoke(MethodLookup.findMethod(8142559831971269075L, lambdaKey), item,
                                        MethodLookup.args((char) (argumentKey >>> 48), argumentKey << 16 >>> 16));
                                // With flag set, the raw check result is inverted before it is
                                // returned.
                                if (flag != null) {
                                    result = !result;
                                }
                            } catch (IllegalStateException e) {
                                // unwrap returns the same exception, so this catch rethrows it
                                // unchanged.
                                throw unwrap(e);
                            }
                            return result;
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    }));
            // Passes Boolean false as the sole argument of the last call; its result is cast to
            // Boolean and unboxed, so it must be non-null.
            Object result = invoke(MethodLookup.findMethod(2588445357216361893L, lookupKey), filtered,
                    MethodLookup.args(Boolean.valueOf(false)));
            return (Boolean) result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the modal exit dialog: packs it to its natural size, widens it to at least 670 pixels
     * while keeping the packed height, and makes it non-resizable so that size holds.
     */
    private static ExitDialog createDialog(long key, Callback callback) {
        long dialogKey = key ^ 0x2c553438bf7bL;
        // ExitDialog takes dialogKey in split form, the high 16 bits as a char and the low 48 as a
        // long.
        ExitDialog details = new ExitDialog(callback, (char) (dialogKey >>> 48), dialogKey << 16 >>> 16);
        details.pack();
        final Dimension size = details.getSize();
        // Must follow pack so getSize reflects the laid-out size; a packed width of 500 becomes
        // 670, and one of 800 stays 800.
        details.setSize(Math.max(size.width, 670), size.height);
        details.setModal(true);
        details.setResizable(false);
        return details;
    }

    /**
     * Builds the modal settings dialog, sets its title from a resolved string, and computes a size
     * of at least 800 by 540 scaled pixels. That size is applied to the dialog only when key is
     * non-negative and the token is set.
     */
    @NotNull
    private static NetworkSettingsDialog createFrame(Callback callback, long key) {
        try {
            long dialogKey = key ^ 0x4b35dd13b493L;
            long titleKey = key ^ 0x3db237afc7d3L;
            // Made modal before the title and size are set; the caller shows it later.
            final var vm = new NetworkSettingsDialog(dialogKey, callback);
            vm.setModal(true);
            String token = Environment.value();
            // decodeString's first two arguments select and seed the table entry, and the key's
            // low 32 bits complete the seed; the decoded text goes with titleKey to a static
            // lookup that returns the title.
            Object[] titleArgs = MethodLookup.args(decodeString(487973610 + 17883, -487973610 - 17314, (int) key), titleKey,
                    new Object[0]);
            String title = (String) invoke(MethodLookup.findMethod(1422389225272534995L, key), null, titleArgs);
            vm.setTitle(title);
            // pack comes before reading the preferred size so the minimums below compare against
            // laid-out values.
            vm.pack();
            final Dimension size = vm.getPreferredSize();
            // JBUI.scale adapts the 800 by 540 floor to the screen scale; at scale 1 a preferred
            // size of 700 by 600 becomes 800 by 600.
            size.width = Math.max(JBUI.scale(800), size.width);
            size.height = Math.max(JBUI.scale(540), size.height);
            // A negative key returns the dialog packed but without the computed size.
            if (key < 0L) {
                return vm;
            }
            if (token == null) {
                // Without a token, only the width goes to a static call; the dialog keeps its
                // packed size.
                invoke(MethodLookup.findMethod(1165222493447277742L, key), null, MethodLookup.args(size.width));
                return vm;
            }
            vm.setSize(size.width, size.height);
            // JBDimension is given the unscaled 800 by 540, while the floor above goes through
            // JBUI.scale.
            vm.getWindow().setMinimumSize(new JBDimension(800, 540));
            return vm;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Produces a dialog title from the participant's name, passing the application version name as
     * the fallback argument, and shortens long names before inserting them into a message resolved
     * with messageKey. Branches on whether the token is set and on the sign of key; some branches
     * return a decoded string without that resolution.
     */
    @Nls
    @NotNull
    static String getTitle(long key, Callback callback) {
        try {
            long nameKey = key ^ 0x1908c6a7840cL;
            long messageKey = key ^ 0x34c0d23b8950L;
            String token = Environment.value();
            Object participant = invoke(MethodLookup.findMethod(6739567671836214083L, key), callback,
                    MethodLookup.args(nameKey));
            Object wrapped = invoke(MethodLookup.findMethod(6793277449125853709L, key), null, MethodLookup.args(participant));
            // Maps the wrapped participant to a display name through callback; the next call gets
            // a Supplier of the product version name as its other argument.
            Object name = invoke(MethodLookup.findMethod(6793332964629285210L, key), wrapped,
                    MethodLookup.args((Function<Participant, String>) item -> {
                        try {
                            long lambdaKey = 48459151951475L;
                            return (String) invoke(MethodLookup.findMethod(-4291663151580826619L, lambdaKey), callback,
                                    MethodLookup.args(lambdaKey ^ 0x2a165cbaff1bL, item));
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    }));
            String title = (String) invoke(MethodLookup.findMethod(6820934174989643767L, key), name,
                    MethodLookup.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()));
            // Blank covers null, empty and whitespace-only titles.
            boolean empty = StringUtil.isEmptyOrSpaces(title);
            int first;
            // With a token, a blank title yields a fixed resolved message and a non-blank one goes
            // on to the length check; without a token, first becomes 0 or 1, so truncation can
            // never happen.
            if (token != null) {
                if (empty) {
                    String key1 = decodeString(-125696130 - -24265, 125696130 - 27973, (int) key);
                    if (key < 0L) {
                        return key1;
                    }
                    key1 = (String) invoke(MethodLookup.findMethod(6718911066381887824L, key), null,
                            MethodLookup.args(key1, messageKey, new Object[0]));
                    // Returns the resolved text when present; otherwise a static call receives 1
                    // and the null is returned.
                    if (key1 != null) {
                        return key1;
                    }
                    invoke(MethodLookup.findMethod(6820907097285984813L, key), null, MethodLookup.args(1));
                    return key1;
                }
                if (key < 0L) {
                    return title;
                }
                // first holds the title length so it can be compared with the 25-character limit
                // in second.
                first = title.length();
            } else {
                first = empty ? 1 : 0;
            }
            int second = 25;
            if (key >= 0L) {
                // The comparison is strictly greater: a 25-character title stays whole, and a
                // 30-character one keeps its first 24 characters followed by a decoded suffix.
                if (first > second) {
                    title = title.substring(0, 24) + decodeString(-125696130 - -24262, -125696130 - -25039, (int) key);
                }
                // For non-negative keys the decode arguments are replaced by fixed values, so the
                // length decides only the truncation, not which string is decoded.
                first = -125696130 - -24263;
                second = 125696130 + 1625;
            }
            String result = decodeString(first, second, (int) key);
            // Only reached without a token, so first is 0 or 1 and second is 25 here.
            if (key < 0L) {
                return result;
            }
            if (token == null) {
                // Without a token the result is returned unformatted after a static call with 1.
                invoke(MethodLookup.findMethod(6820907097285984813L, key), null, MethodLookup.args(1));
                return result;
            }
            // With a token, the decoded text is resolved with the possibly shortened title as its
            // single argument; a null result triggers the static call with 2, and null is
            // returned.
            result = (String) invoke(MethodLookup.findMethod(6718911066381887824L, key), null,
                    MethodLookup.args(result, messageKey, new Object[]{title}));
            if (result == null) {
                invoke(MethodLookup.findMethod(6820907097285984813L, key), null, MethodLookup.args(2));
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Shows a two-button message dialog over component and returns true only when the answer
     * equals the confirm button text. The message, title and both labels come from four decoded
     * strings, each resolved through the same static lookup with messageKey and no arguments.
     */
    private static boolean confirm(char keyPart, long key, Component component) {
        try {
            long lookupKey = (long) keyPart << 48 | key << 16 >>> 16;
            long messageKey = lookupKey ^ 0x2d382a5783bL;
            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            Object[] messageArgs = MethodLookup.args(decodeString(-1474537500 - -16197, 1474537500 - 20104, (int) lookupKey),
                    messageKey, new Object[0]);
            String message = (String) invoke(MethodLookup.findMethod(-6028798076330911685L, lookupKey), null, messageArgs);
            Object[] titleArgs = MethodLookup.args(decodeString(-1474537500 - -16196, 1474537500 - (char) -28769, (int) lookupKey),
                    messageKey, new Object[]{});
            String title = (String) invoke(MethodLookup.findMethod(-6028798076330911685L, lookupKey), null, titleArgs);
            Object[] confirmArgs = MethodLookup.args(decodeString(-1474537500 - -16199, 1474537500 - (char) -28805, (int) lookupKey),
                    messageKey, new Object[0]);
            String confirmText = (String) invoke(MethodLookup.findMethod(-6028798076330911685L, lookupKey), null, confirmArgs);
            Object[] cancelArgs = MethodLookup.args(decodeString(-1474537500 - -16198, 1474537500 - (char) -29671, (int) lookupKey),
                    messageKey, new Object[0]);
            String cancelText = (String) invoke(MethodLookup.findMethod(-6028798076330911685L, lookupKey), null, cancelArgs);
            // Buttons are ordered cancel then confirm; the comparison is by text, so closing the
            // dialog or pressing cancel yields false as long as the two labels differ.
            return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancelText, confirmText})
                    .show(null, component));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Picks one of several static EventOptions fields by walking from the participant to its info
     * and client and checking them in order. Missing data yields one fallback field, and with the
     * token set, an info check or the first client check can each select a field of its own.
     * Otherwise the final match decides between the last two fields.
     */
    static EventOptions resolveTarget(long key, Callback callback) {
        try {
            long participantKey = key ^ 0x5eb977243d7fL;
            long infoKey = key ^ 0x5addc9dac509L;
            long infoCheckKey = key ^ 0x34b726168e51L;
            long clientKey = key ^ 0x3be95ff88a54L;
            long firstCheckKey = key ^ 0x60e55349b733L;
            long secondCheckKey = key ^ 0x4931a33934f6L;
            String token = Environment.value();
            Participant participant = (Participant) invoke(MethodLookup.findMethod(-1948784685685229008L, key), callback,
                    MethodLookup.args(participantKey));
            Object infoSource = participant;
            // Non-negative keys check for a missing participant and fetch its info; a negative key
            // skips both and casts the participant object itself to ParticipantInfo.
            if (key >= 0L) {
                if (participant == null) {
                    // No participant: the fallback field, the same one later returned when info or
                    // client is missing with a token set.
                    return (EventOptions) MethodLookup.findField(-1739938313691107838L, key).get(null);
                }
                infoSource = invoke(MethodLookup.findMethod(-1948250447393388160L, key), callback,
                        MethodLookup.args((char) (infoKey >>> 48), participant, infoKey << 16 >>> 16));
            }
            ParticipantInfo info = (ParticipantInfo) infoSource;
            if (key >= 0L && token != null && info == null) {
                return (EventOptions) MethodLookup.findField(-1739938313691107838L, key).get(null);
            }
            // With a token, a true info check short-circuits to its own field before the client is
            // fetched.
            if (token != null && (Boolean) invoke(MethodLookup.findMethod(-1988350413143758697L, key), info,
                    MethodLookup.args((char) (infoCheckKey >>> 48), infoCheckKey << 16 >>> 16))) {
                return (EventOptions) MethodLookup.findField(-1740064429267864990L, key).get(null);
            }
            ClientInfo client = (ClientInfo) invoke(MethodLookup.findMethod(-1986322644763261415L, key), info,
                    MethodLookup.args(clientKey));
            Object firstCheck = client;
            // Positive keys run the first client check; zero or negative keys cast the client
            // object to Boolean directly.
            if (key > 0L) {
                if (token != null && client == null) {
                    return (EventOptions) MethodLookup.findField(-1739938313691107838L, key).get(null);
                }
                firstCheck = invoke(MethodLookup.findMethod(-1945903372977415340L, key), client,
                        MethodLookup.args(firstCheckKey));
            }
            boolean matches = (Boolean) firstCheck;
            // With a token, a first-check match returns its own field, and otherwise the second
            // check replaces the result; without a token the first check alone decides between the
            // last two fields.
            if (token != null) {
                if (matches) {
                    return (EventOptions) MethodLookup.findField(-1739846215652650669L, key).get(null);
                }
                matches = (Boolean) invoke(MethodLookup.findMethod(-1945938939404641219L, key), client,
                        MethodLookup.args(secondCheckKey));
            }
            if (matches) {
                return (EventOptions) MethodLookup.findField(-1741349226577459706L, key).get(null);
            }
            // Default field when neither check matched.
            return (EventOptions) MethodLookup.findField(-1739925951678184601L, key).get(null);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Gathers the enabled flag from callback's settings, whether a participant is present, and an
     * active state, then passes them with applyKey in one call to a target obtained from a static
     * lookup.
     */
    static void applySettings(long key, Callback callback) {
        try {
            long settingsKey = key ^ 0x5385f9c067f2L;
            long enabledKey = key ^ 0x1f5c5843fec1L;
            long participantKey = key ^ 0x78c81b10d3c9L;
            long stateKey = key ^ 0x3691094b8aaeL;
            long targetKey = key ^ 0x4228aa54c52aL;
            long applyKey = key ^ 0x52ca96cdea5bL;
            String token = Environment.value();
            Object settings = invoke(MethodLookup.findMethod(740515176670006880L, key), callback,
                    MethodLookup.args((char) (settingsKey >>> 48), settingsKey << 16 >>> 16));
            boolean enabled = (Boolean) invoke(MethodLookup.findMethod(780894612406563223L, key), settings,
                    MethodLookup.args(enabledKey));
            boolean hasParticipant;
            try {
                // Only presence matters: the participant is compared with null and then discarded.
                hasParticipant = (Participant) invoke(MethodLookup.findMethod(739330130466722950L, key), callback,
                        MethodLookup.args(participantKey)) != null;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            boolean active;
            try {
                Object state = invoke(MethodLookup.findMethod(746193029660128590L, key), callback,
                        MethodLookup.args((char) (stateKey >>> 48), stateKey << 16 >>> 16));
                // This query takes no arguments, unlike the other lookups here.
                active = (Boolean) invoke(MethodLookup.findMethod(778584313131859229L, key), state, MethodLookup.emptyArgs());
                // With a token, the active state is inverted before it is applied.
                if (token != null) {
                    active = !active;
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // The target is fetched after all inputs are gathered, so a failure while gathering
            // never reaches it.
            Object target = invoke(MethodLookup.findMethod(736454057183234679L, key), null, MethodLookup.args(targetKey));
            invoke(MethodLookup.findMethod(679232997451817678L, key), target,
                    MethodLookup.args(enabled, hasParticipant, applyKey, active));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads a boolean from callback's settings, builds a service from callback, and passes both
     * with applyKey to a target from a static lookup. Takes the split key form like isAllowed and
     * rebuilds it first.
     */
    static void updateFlags(char keyPart, long key, Callback callback) {
        try {
            long lookupKey = (long) keyPart << 48 | key << 16 >>> 16;
            long settingsKey = lookupKey ^ 0x64c210c25e7fL;
            long enabledKey = lookupKey ^ 0x281bb141c74cL;
            long targetKey = lookupKey ^ 0x756f4356fca7L;
            long serviceKey = lookupKey ^ 0x11368536d73bL;
            long applyKey = lookupKey ^ 0x797b35918de8L;
            Object settings = invoke(MethodLookup.findMethod(3732325097675012077L, lookupKey), callback,
                    MethodLookup.args((char) (settingsKey >>> 48), settingsKey << 16 >>> 16));
            final boolean rotation = (Boolean) invoke(MethodLookup.findMethod(3700688703602051098L, lookupKey), settings,
                    MethodLookup.args(enabledKey));
            Object target = invoke(MethodLookup.findMethod(3725987997943821306L, lookupKey), null, MethodLookup.args(targetKey));
            Object service = invoke(MethodLookup.findMethod(3526233663267574671L, lookupKey), null,
                    MethodLookup.args(serviceKey, callback));
            invoke(MethodLookup.findMethod(3525316161662319043L, lookupKey), target,
                    MethodLookup.args(rotation, applyKey, service));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Always throws IllegalStateException with a message built by String.format from a decoded
     * template and two arguments; it never returns normally.
     */
    private static void fail(int level) {
        // Uses a fixed key instead of taking one from the caller.
        final long key = 102996578380033L;
        String token = Environment.value();
        String message = decodeString(-1032307320 + -(char) -21913, 1032307320 + 21637, (int) key);
        Object[] arguments = new Object[2];
        // The first argument is always set; the second stays null unless a token is present.
        arguments[0] = decodeString(-1032307320 + -(char) -21912, 1032307320 + 17927, (int) key);
        if (token != null) {
            // Levels 1 and 2 share one decoded string; every other level gets another.
            switch (level) {
                case 1, 2 -> arguments[1] = decodeString(-1032307320 + -(char) -21914, -1032307320 - 16316, (int) key);
                default -> arguments[1] = decodeString(-1032307320 + -(char) -21915, 1032307320 + 32086, (int) key);
            }
        }
        String formatted = String.format(message, arguments);
        throw new IllegalStateException(formatted);
    }

    /**
     * Identity: returns its argument, so catch blocks rethrow the very same exception object.
     */
    private static IllegalStateException unwrap(IllegalStateException e) {
        return e;
    }

    // Calls the method reflectively and rethrows whatever the target threw.
    private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers catch an IllegalStateException thrown by the target itself,
            // as several catch blocks here do.
            throw e.getTargetException();
        }
    }

    /**
     * Returns the table entry selected by len and key, decoding it on first use and caching the
     * result by index.
     */
    private static String decodeString(int len, int offset, int key) {
        // The index is the low 16 bits of len ^ key ^ 0x3a28; it must land in 0..11, the size of
        // both arrays.
        int k = (len ^ key ^ 0x3a28) & 0xffff;
        // The cache is keyed by index alone, so the offset and key of the first call for an index
        // fix the string that every later call gets.
        if (decodedCache[k] == null) {
            char[] c = encodedStrings[k].toCharArray();
            // The low byte of the entry's first character picks a shift value from a fixed table;
            // byte 255 takes the default.
            int shift = switch (c[0] & 0xff) {
                case 0 -> 136; case 1 -> 85; case 2 -> 134; case 3 -> 252; case 4 -> 197; case 5 -> 94; case 6 -> 131; case 7 -> 253;
                case 8 -> 19; case 9 -> 0; case 10 -> 50; case 11 -> 90; case 12 -> 156; case 13 -> 190; case 14 -> 168; case 15 -> 236;
                case 16 -> 82; case 17 -> 123; case 18 -> 241; case 19 -> 240; case 20 -> 111; case 21 -> 192; case 22 -> 137; case 23 -> 130;
                case 24 -> 243; case 25 -> 208; case 26 -> 72; case 27 -> 10; case 28 -> 69; case 29 -> 66; case 30 -> 52; case 31 -> 189;
                case 32 -> 121; case 33 -> 247; case 34 -> 210; case 35 -> 120; case 36 -> 132; case 37 -> 155; case 38 -> 159; case 39 -> 122;
                case 40 -> 215; case 41 -> 34; case 42 -> 206; case 43 -> 86; case 44 -> 48; case 45 -> 191; case 46 -> 152; case 47 -> 76;
                case 48 -> 114; case 49 -> 232; case 50 -> 26; case 51 -> 125; case 52 -> 244; case 53 -> 227; case 54 -> 35; case 55 -> 42;
                case 56 -> 44; case 57 -> 118; case 58 -> 150; case 59 -> 77; case 60 -> 251; case 61 -> 198; case 62 -> 205; case 63 -> 83;
                case 64 -> 184; case 65 -> 116; case 66 -> 235; case 67 -> 179; case 68 -> 49; case 69 -> 173; case 70 -> 107; case 71 -> 183;
                case 72 -> 142; case 73 -> 162; case 74 -> 222; case 75 -> 41; case 76 -> 160; case 77 -> 250; case 78 -> 144; case 79 -> 151;
                case 80 -> 218; case 81 -> 157; case 82 -> 126; case 83 -> 53; case 84 -> 28; case 85 -> 51; case 86 -> 105; case 87 -> 95;
                case 88 -> 199; case 89 -> 43; case 90 -> 203; case 91 -> 55; case 92 -> 231; case 93 -> 9; case 94 -> 73; case 95 -> 7;
                case 96 -> 141; case 97 -> 24; case 98 -> 16; case 99 -> 102; case 100 -> 195; case 101 -> 181; case 102 -> 133; case 103 -> 135;
                case 104 -> 98; case 105 -> 84; case 106 -> 40; case 107 -> 108; case 108 -> 74; case 109 -> 37; case 110 -> 182; case 111 -> 217;
                case 112 -> 124; case 113 -> 128; case 114 -> 103; case 115 -> 39; case 116 -> 104; case 117 -> 88; case 118 -> 226; case 119 -> 56;
                case 120 -> 172; case 121 -> 20; case 122 -> 188; case 123 -> 87; case 124 -> 6; case 125 -> 220; case 126 -> 32; case 127 -> 25;
                case 128 -> 143; case 129 -> 59; case 130 -> 45; case 131 -> 29; case 132 -> 13; case 133 -> 242; case 134 -> 209; case 135 -> 254;
                case 136 -> 30; case 137 -> 177; case 138 -> 36; case 139 -> 204; case 140 -> 193; case 141 -> 228; case 142 -> 234; case 143 -> 238;
                case 144 -> 70; case 145 -> 33; case 146 -> 186; case 147 -> 67; case 148 -> 60; case 149 -> 106; case 150 -> 17; case 151 -> 81;
                case 152 -> 80; case 153 -> 22; case 154 -> 180; case 155 -> 161; case 156 -> 1; case 157 -> 187; case 158 -> 127; case 159 -> 169;
                case 160 -> 101; case 161 -> 158; case 162 -> 149; case 163 -> 115; case 164 -> 93; case 165 -> 11; case 166 -> 212; case 167 -> 154;
                case 168 -> 54; case 169 -> 14; case 170 -> 139; case 171 -> 171; case 172 -> 246; case 173 -> 89; case 174 -> 164; case 175 -> 219;
                case 176 -> 224; case 177 -> 201; case 178 -> 216; case 179 -> 2; case 180 -> 176; case 181 -> 96; case 182 -> 165; case 183 -> 15;
                case 184 -> 58; case 185 -> 239; case 186 -> 97; case 187 -> 166; case 188 -> 255; case 189 -> 109; case 190 -> 221; case 191 -> 146;
                case 192 -> 207; case 193 -> 79; case 194 -> 31; case 195 -> 46; case 196 -> 112; case 197 -> 99; case 198 -> 147; case 199 -> 213;
                case 200 -> 113; case 201 -> 214; case 202 -> 237; case 203 -> 63; case 204 -> 194; case 205 -> 245; case 206 -> 3; case 207 -> 202;
                case 208 -> 27; case 209 -> 110; case 210 -> 129; case 211 -> 12; case 212 -> 8; case 213 -> 57; case 214 -> 38; case 215 -> 148;
                case 216 -> 196; case 217 -> 21; case 218 -> 65; case 219 -> 223; case 220 -> 175; case 221 -> 71; case 222 -> 4; case 223 -> 18;
                case 224 -> 225; case 225 -> 119; case 226 -> 170; case 227 -> 145; case 228 -> 233; case 229 -> 248; case 230 -> 23; case 231 -> 167;
                case 232 -> 153; case 233 -> 92; case 234 -> 174; case 235 -> 138; case 236 -> 62; case 237 -> 78; case 238 -> 47; case 239 -> 163;
                case 240 -> 75; case 241 -> 178; case 242 -> 229; case 243 -> 68; case 244 -> 185; case 245 -> 117; case 246 -> 61; case 247 -> 230;
                case 248 -> 91; case 249 -> 211; case 250 -> 64; case 251 -> 140; case 252 -> 249; case 253 -> 5; case 254 -> 100;
                default -> 200;
            };
            // Seeds come from offset ^ key: the low byte feeds even positions and the next byte
            // feeds odd ones, each reduced by shift modulo 256.
            int k1 = offset ^ key;
            int m = (k1 & 0xff) - shift;
            // Wraps into 0..255; a low byte of 10 with shift 20 gives 246.
            if (m < 0) m += 256;
            int m1 = ((k1 & 0xffff) >>> 8) - shift;
            if (m1 < 0) m1 += 256;
            // Even and odd positions use separate running seeds, each updated after use from its
            // previous value and the character just produced.
            for (int i = 0; i < c.length; i++) {
                if (i % 2 == 0) {
                    c[i] = (char) (c[i] ^ m);
                    // (m >>> 3 | m << 5) & 0xff rotates the 8-bit seed right by 3, so 0b00000001
                    // becomes 0b00100000, before it is mixed with the new character.
                    m = ((m >>> 3 | m << 5) ^ c[i]) & 0xff;
                } else {
                    c[i] = (char) (c[i] ^ m1);
                    m1 = ((m1 >>> 3 | m1 << 5) ^ c[i]) & 0xff;
                }
            }
            // Interned and stored, so later calls with the same index skip decoding.
            decodedCache[k] = new String(c).intern();
        }
        return decodedCache[k];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable, checked or not, leaves without
        // a throws clause; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
