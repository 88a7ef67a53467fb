/*
 * Sets up a session, a subclass of AbstractSession that implements Locator, that fills a set of
 * properties with three external-link items and some Boolean flags, and that starts an AsyncRunner
 * and writes its outcome back into properties. The constructor derives several keys from one seed,
 * creates the runner through the ServiceProvider, and then runs the notice step, whose argument
 * shape matches showNotice. refresh() picks an entry list, reports a Boolean, stores a status, and
 * starts the runner under a lock on an ActionHandler; a completion handler records either the
 * converted result or an error message. Most calls are looked up through ReflectionHelper by a
 * long id plus a key, and failures are rethrown unchecked through sneakyThrow. Literal strings
 * come from a table built once in the static initializer and decoded lazily by decodeString.
 */
package com.intellij.ide.licensing.async.focus;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.licensing.ActivationState;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.async.ActionHandler;
import com.intellij.ide.async.AsyncRunner;
import com.intellij.ide.licensing.async.LicenseInfo;
import com.intellij.ide.licensing.async.LinkSource;
import com.intellij.ide.async.ServiceProvider;
import com.intellij.ide.consent.Descriptor;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.jba.result.ConfirmResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The ids passed to ReflectionHelper are paired with a key derived from the seed or from a fixed
 * constant, so each call site has to keep its id and key together. Moving a call into another
 * method changes which key is in scope.
 */
final class CryptoSession extends AbstractSession implements Locator {
    /**
     * Stored by the constructor before any reflective call, so it is already set when the notice
     * step runs.
     */
    @NotNull
    private final Executor executor;
    /**
     * Holds the AsyncRunner that the constructor gets from ServiceProvider. It is assigned only if
     * that reflective call succeeds; otherwise the constructor throws and no session exists.
     */
    @NotNull
    private final AsyncRunner runner;
    /**
     * Assigned from the raw Consumer parameter, so the Boolean element type is not checked when
     * the value is stored.
     */
    @NotNull
    private final Consumer<Boolean> callback;
    /**
     * Holds the 16 strings built by the static initializer, still encoded with decodeString's
     * per-string scheme. It is filled once, when the class is initialised, and not replaced
     * afterwards.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache that parallels encodedStrings slot for slot. A null slot means the entry has not
     * been decoded yet, and decodeString fills it on first request.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table used by decodeString.
    static {
        // Holds exactly 16 slots, and count is the next free slot. Each decoded chunk is appended
        // here, so the sources together must yield at most 16 chunks.
        String[] table = new String[16];
        int count = 0;
        // The string is read as a run of chunks, each preceded by one char that gives its length.
        // The first length comes from chunkLength, and position starts at -1 so that the first
        // increment lands on offset 0.
        String source = "";
        int length = ""
                .length();
        char chunkLength = '2';
        int position = -1;
        // Labelled so that the first-stage branch can move to the next chunk with continue
        // tableLoop, which also resets chunkKey, and so that the final stage can leave every
        // nested loop with one break.
        tableLoop: while (true) {
            // The first source's chunks are XORed with this key. The second source switches to a
            // different key at the point where its first chunk is taken.
            int chunkKey = 57;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            // A stage of -1 marks the first source and 0 marks the second. The switch below uses
            // it to decide whether running out of input means "load the next source" or "publish
            // the table".
            int nextStage = -1;
            while (true) {
                int stage = nextStage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int key = chunkKey;
                int decoded;
                // A chunk of one char starts in XOR mode, while a longer chunk starts in check
                // mode, which clears the flag before the first XOR. Either way, every char is
                // XORed exactly once before the index reaches the limit.
                if (charCount <= 1) {
                    decoded = 0;
                } else {
                    decoded = 1;
                }
                // Alternates between a bounds check (decoded set) and one XOR step (decoded
                // clear). Each XOR step sets decoded again, so the next pass checks whether index
                // has reached the chunk length.
                while (true) {
                    if (decoded != 0) {
                        if (limit <= index) {
                            // The whole chunk has been transformed. The interned String is what
                            // the table stores, so equal decoded entries share one instance.
                            String value = new String(target).intern();
                            // Both stages append the value and read the next length char, which
                            // sits right after the chunk. They differ only in what happens when
                            // the current source is used up.
                            switch (stage) {
                                case 0:
                                    table[count++] = value;
                                    // position jumps past the chunk to the length char. Example:
                                    // with position 3 and chunkLength 5, position becomes 8, and
                                    // chars 9 to 13 form the next chunk once the loop adds one.
                                    if ((position += chunkLength) < length) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    // Reached only when the second source is used up. The tables
                                    // are published here, and decodedStrings gets the same size as
                                    // the table so that indices line up.
                                    encodedStrings = table;
                                    decodedStrings = new String[16];
                                    break tableLoop;
                                default:
                                    table[count++] = value;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = source.charAt(position);
                                        continue tableLoop;
                                    }
                                    // The first source is used up. Control switches to the second
                                    // source with a fresh initial length and position -1, then
                                    // falls through to take its first chunk.
                                    source = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    position = -1;
                                    break;
                            }
                            // Shared by both stages to take the next chunk under the second key.
                            // Setting nextStage to 0 routes this chunk's completion to the case-0
                            // branch.
                            chunkKey = 19;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            nextStage = 0;
                            break;
                        }
                        decoded = 0;
                        continue;
                    }
                    // Transforms one char in place at the current index. The loop runs once in
                    // practice, because chunkKey is never 0 here and the key check breaks out
                    // right after the write.
                    int mixKey = key;
                    char[] buffer = target;
                    int slot = index;
                    while (true) {
                        char[] dest = buffer;
                        int destSlot = slot;
                        int currentKey = mixKey;
                        char current = buffer[slot];
                        int salt;
                        // The salt cycles through seven values by position within the chunk.
                        // Example: at index 8, 8 % 7 is 1, which gives salt 60. With chunkKey 57,
                        // that char is XORed with 57 ^ 60 = 5.
                        switch (index % 7) {
                            case 0:
                                salt = 38;
                                break;
                            case 1:
                                salt = 60;
                                break;
                            case 2:
                                salt = 29;
                                break;
                            case 3:
                                salt = 118;
                                break;
                            case 4:
                                salt = 77;
                                break;
                            case 5:
                                salt = 24;
                                break;
                            default:
                                salt = 101;
                                break;
                        }
                        // XOR is its own inverse, so applying the same key and salt to the output
                        // would restore the input char.
                        dest[destSlot] = (char) (current ^ (currentKey ^ salt));
                        index++;
                        // Setting decoded sends the next pass back to the bounds check. Without
                        // this, the loop would keep rewriting the same slot.
                        if (key != 0) {
                            decoded = 1;
                            break;
                        }
                        mixKey = key;
                        buffer = target;
                        slot = key;
                    }
                }
            }
        }
    }

    /**
     * Creates the runner and fills the initial properties, so the session is usable once
     * construction returns. Every key is derived from seed, and a different seed changes every
     * reflective lookup made here and in the notice step.
     */
    CryptoSession(@NotNull ActivationState state, @NotNull LicenseContext context, @NotNull ActionHandler handler,
            @NotNull Descriptor descriptor, @NotNull Executor executor, @NotNull long seed,
            @NotNull ServiceProvider provider, @NotNull Consumer callback, @NotNull LicenseInfo info) {
        // Three independent keys come from one seed by XOR with distinct constants. sessionKey
        // goes to the superclass, runnerKey to runner creation, and noticeKey to the notice step.
        long sessionKey = seed ^ 0x69417b0b27acL;
        long runnerKey = seed ^ 0x7791de43c354L;
        long noticeKey = seed ^ 0x7c886aa4a662L;
        // Splits the low 64 bits into a high int (bits 32 to 63) and two 16-bit parts (bits 16 to
        // 31 and bits 0 to 15). Example: key 0x00001234ABCD5678 gives 0x1234, 0xABCD and 0x5678,
        // and the receiver reassembles them.
        int noticeHigh = (int) (noticeKey >>> 32);
        int noticeMid = (int) (noticeKey << 32 >>> 48);
        int noticeLow = (int) (noticeKey << 48 >>> 48);
        // Only key derivation, which needs no instance state, comes before the superclass call.
        // Everything that touches fields follows it.
        super(sessionKey, state, context, handler, descriptor, info);
        try {
            this.executor = executor;
            // Packs descriptor, handler, context and runnerKey in the order the looked-up method
            // expects. The method is invoked on provider, and its result is cast to AsyncRunner.
            Object[] runnerArgs = ReflectionHelper.args(descriptor, handler, context, runnerKey);
            Method createRunner = ReflectionHelper.method(-5623144755048893606L, seed);
            AsyncRunner createdRunner;
            try {
                createdRunner = (AsyncRunner) createRunner.invoke(provider, runnerArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that callers see the exception the target
                // method actually threw, not InvocationTargetException.
                throw e.getTargetException();
            }
            runner = createdRunner;
            this.callback = callback;
            // The middle part is cast to short. The receiver sign-extends and then masks it, so
            // values of 0x8000 and above survive as negative shorts.
            Object[] noticeArgs = ReflectionHelper.args(noticeHigh, (short) noticeMid, noticeLow);
            Method showNoticeMethod = ReflectionHelper.method(-5241085654072850837L, seed);
            try {
                // Invoked on this with an (int, short, int) triple, the same shape as showNotice's
                // parameters, as the constructor's last step.
                showNoticeMethod.invoke(this, noticeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked ones included, leaves the constructor unchanged and
            // undeclared. The runner, executor and callback are not set up if this point is
            // reached first.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Adds up to three external-link items and their flags to this session's properties. Whether
     * the third item and the enable flag are added depends on a control flag, the sign of keyMid
     * and the non-commercial AI licence check.
     */
    private void showNotice(int keyHigh, short keyMid, int keyLow) {
        try {
            // Reverses the constructor's split. keyMid is shifted left 48 and then right 32
            // (unsigned), so sign extension is discarded. Example: short 0xABCD becomes
            // 0x00000000ABCD0000, and OR-ing in 0x1234 << 32 and 0x5678 gives 0x00001234ABCD5678.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // messageKey is split the same way for the message lookups. linkKey goes into each
            // ExternalLinkItem, propertyKey into every property write, and entriesKey into both
            // entry lookups.
            long messageKey = key ^ 0x54a11b88d4efL;
            int messageHigh = (int) (messageKey >>> 32);
            int messageMid = (int) (messageKey << 32 >>> 48);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long linkKey = key ^ 0x7588872bea9dL;
            long propertyKey = key ^ 0x1fa17a2b1b93L;
            long entriesKey = key ^ 0x1b0b79bddf70L;
            // Captured once at the start so that the branch in the secondLink block sees the value
            // as it was before any property was written.
            int flag = ControlFlags.current();
            // A static field value, read with get(null), that serves as the property identifier
            // for the first link item.
            Object linkProperty = ReflectionHelper.field(1647464005941989820L, key).get(null);
            // Asks a static message method for the title. It receives the split messageKey, a
            // decoded key string and an empty varargs array, so the message gets no format
            // arguments.
            Object[] titleArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
                    decodeString(755094270 + 16635, 755094270 + 15603, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(1487950806845959423L, key);
            String title;
            try {
                // The result is cast straight to String, so a non-String return would surface as a
                // ClassCastException wrapped by sneakyThrow.
                title = (String) messageMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first link uses a fixed decoded string as its target. The same icon and linkKey
            // are reused for every link item in this method.
            Object[] linkArgs = ReflectionHelper.args(linkProperty, propertyKey,
                    new ExternalLinkItem(title, AllIcons.Ide.External_link_arrow,
                            decodeString(755094270 + 16634, -755094270 - 12641, (int) key), linkKey));
            // This same id and key pair serves every property write in showNotice, with the
            // arguments (property, propertyKey, value).
            Method putLink = ReflectionHelper.method(1663299919720473319L, key);
            try {
                putLink.invoke(this, linkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Kept as a separate copy for the later branch. Nothing in between reassigns flag.
            int noticeFlag = flag;
            // Stores false under a second static property before the entry-derived links are
            // built.
            Object[] flagArgs = ReflectionHelper.args(ReflectionHelper.field(1234846988114647628L, key).get(null),
                    propertyKey, Boolean.valueOf(false));
            Method putFlag = ReflectionHelper.method(1663299919720473319L, key);
            try {
                putFlag.invoke(this, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The entries come from an object held in an instance field, queried with entriesKey.
            // The same chain runs again for the third link, so both see the entries as they are at
            // that moment.
            Object entriesOwner = ReflectionHelper.field(1699818887675296460L, key).get(this);
            Object[] entriesArgs = ReflectionHelper.args(entriesKey);
            Method entriesMethod = ReflectionHelper.method(1234941585838428436L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(entriesOwner, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Passes the entries through a static method and then a mapping step. With
            // LinkSource::primaryLink as the mapper, each entry contributes its primary link.
            Object[] streamArgs = ReflectionHelper.args(entries);
            Method streamMethod = ReflectionHelper.method(1709200853992995599L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<LinkSource, String>) LinkSource::primaryLink);
            Method mapMethod = ReflectionHelper.method(1709288617799804447L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last step of the chain. Its result is cast to String and becomes the target of
            // the second link item.
            Object[] joinArgs = ReflectionHelper.args("");
            Method joinMethod = ReflectionHelper.method(1727591407017401122L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String primaryLinks = (String) joined;
            // The block ends in one of three ways. A break skips to the third link. The return
            // inside ends the method without the third link. Reaching its last statement rethrows
            // a stored failure.
            secondLink: {
                IllegalArgumentException failure;
                try {
                    // Builds the second link the same way as the first: a message lookup for the
                    // title, then a property write. Here the target is the joined primary links
                    // instead of a fixed string.
                    Object secondProperty = ReflectionHelper.field(1235031491426540102L, key).get(null);
                    Object[] secondTitleArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
                            decodeString(755094270 + 16637, 755094270 + 31700, (int) key), new Object[0]);
                    Method secondMessage = ReflectionHelper.method(1487950806845959423L, key);
                    String secondTitle;
                    try {
                        secondTitle = (String) secondMessage.invoke(null, secondTitleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondLinkArgs = ReflectionHelper.args(secondProperty, propertyKey,
                            new ExternalLinkItem(secondTitle, AllIcons.Ide.External_link_arrow, primaryLinks, linkKey));
                    Method putSecondLink = ReflectionHelper.method(1663299919720473319L, key);
                    try {
                        putSecondLink.invoke(this, secondLinkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Sets the same property that the enable step may later set to true. It starts
                    // as false on every path through this block.
                    Object[] hiddenArgs = ReflectionHelper.args(
                            ReflectionHelper.field(1235051195623331597L, key).get(null), propertyKey,
                            Boolean.valueOf(false));
                    Method putHidden = ReflectionHelper.method(1663299919720473319L, key);
                    try {
                        putHidden.invoke(this, hiddenArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Writes null under the property that the third link item later fills, so that
                    // property is empty if the method returns before the third link is added.
                    Object[] clearArgs = ReflectionHelper.args(
                            ReflectionHelper.field(1234551737175586752L, key).get(null), propertyKey, null);
                    Method putCleared = ReflectionHelper.method(1663299919720473319L, key);
                    try {
                        putCleared.invoke(this, clearArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Four cases. Negative keyMid with flag 0 returns early, and negative keyMid
                    // with a nonzero flag enables. Non-negative keyMid with flag 0 skips the
                    // enable, and non-negative keyMid with a nonzero flag enables only when the
                    // non-commercial AI licence is available.
                    int available = noticeFlag;
                    // keyMid is negative exactly when bit 31 of the combined key is set. Example:
                    // a middle part of 0xABCD is negative, so the licence check is skipped.
                    if (keyMid >= 0) {
                        if (available == 0) {
                            break secondLink;
                        }
                        available = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
                    }
                    // Either the original flag or the licence result is 0. The method ends here,
                    // leaving the third property at the null written above.
                    if (available == 0) {
                        return;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw unwrap(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw unwrap(failure);
                    }
                }
                // Turns the flag written as false above to true, then jumps past the block to add
                // the third link.
                try {
                    Object[] enableArgs = ReflectionHelper.args(
                            ReflectionHelper.field(1235051195623331597L, key).get(null), propertyKey,
                            Boolean.valueOf(true));
                    Method putEnabled = ReflectionHelper.method(1663299919720473319L, key);
                    try {
                        putEnabled.invoke(this, enableArgs);
                        break secondLink;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                // Reached only when the enable write failed with IllegalArgumentException, and it
                // rethrows that exception.
                throw unwrap(failure);
            }
            // The third link reuses the property that was cleared to null earlier, so a successful
            // run replaces that null with an item.
            Object thirdProperty = ReflectionHelper.field(1234551737175586752L, key).get(null);
            Object[] thirdTitleArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
                    decodeString(755094270 + 16636, 755094270 + 16005, (int) key), new Object[0]);
            Method thirdMessage = ReflectionHelper.method(1487950806845959423L, key);
            String thirdTitle;
            try {
                thirdTitle = (String) thirdMessage.invoke(null, thirdTitleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Icon and entry owner are read fresh, and the entries are queried again instead of
            // reusing the earlier list. Any change between the two queries shows up here.
            Icon icon = AllIcons.Ide.External_link_arrow;
            Object linksOwner = ReflectionHelper.field(1699818887675296460L, key).get(this);
            Object[] linksArgs = ReflectionHelper.args(entriesKey);
            Method linksMethod = ReflectionHelper.method(1234941585838428436L, key);
            Object links;
            try {
                links = linksMethod.invoke(linksOwner, linksArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linksStreamArgs = ReflectionHelper.args(links);
            Method linksStreamMethod = ReflectionHelper.method(1709200853992995599L, key);
            Object linksStream;
            try {
                linksStream = linksStreamMethod.invoke(null, linksStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same chain as for the second link, except that the mapper takes each entry's
            // secondaryLink.
            Object[] linksMapArgs = ReflectionHelper.args((Function<LinkSource, String>) LinkSource::secondaryLink);
            Method linksMapMethod = ReflectionHelper.method(1709288617799804447L, key);
            Object linksMapped;
            try {
                linksMapped = linksMapMethod.invoke(linksStream, linksMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] linksJoinArgs = ReflectionHelper.args("");
            Method linksJoinMethod = ReflectionHelper.method(1727591407017401122L, key);
            Object linksJoined;
            try {
                linksJoined = linksJoinMethod.invoke(linksMapped, linksJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The joined secondary links become the target of the third item, which is stored
            // under the previously cleared property.
            Object[] thirdLinkArgs = ReflectionHelper.args(thirdProperty, propertyKey,
                    new ExternalLinkItem(thirdTitle, icon, (String) linksJoined, linkKey));
            Method putThirdLink = ReflectionHelper.method(1663299919720473319L, key);
            try {
                putThirdLink.invoke(this, thirdLinkArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Runs the session's action. It selects the entry list, reports a check result, stores a
     * status, and then starts the runner while holding the ActionHandler's monitor. The work
     * finishes asynchronously, and refresh returns once the completion handler is attached.
     */
    @Override
    public void refresh() {
        try {
            // Uses a fixed key instead of the seed, so every id in this method must be paired with
            // this constant. The derived keys are split or passed on as in the constructor.
            long key = 14946358893119L;
            long checkKey = key ^ 0x7afceafa25daL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long propertyKey = key ^ 0x2a33af40948fL;
            long runKey = key ^ 0xf300d21ea2dL;
            List entries;
            // Produces entries from exactly one of two sources. When the Boolean check on the
            // first static property is true, a static loader receives a decoded string; otherwise,
            // or after a false check, a no-argument static method supplies them.
            loadEntries: {
                try {
                    Object[] checkArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-7043846035056929456L, key).get(null), checkHigh, (short) checkMid,
                            checkLow);
                    Method checkMethod = ReflectionHelper.method(-7445391579119464423L, key);
                    Object enabled;
                    try {
                        enabled = checkMethod.invoke(this, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Unboxes the reflective result. A null or non-Boolean return fails here
                    // instead of falling back to the default list.
                    if ((Boolean) enabled) {
                        Object[] loadArgs = ReflectionHelper.args(
                                decodeString(-127268970 - 27317, 127268970 + 8183, (int) key));
                        Method loadMethod = ReflectionHelper.method(-7442276736292043354L, key);
                        try {
                            entries = (List) loadMethod.invoke(null, loadArgs);
                            break loadEntries;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
                // Reached only when the check returned false, because the true branch leaves the
                // block with break.
                Object[] defaultArgs = ReflectionHelper.noArgs();
                Method defaultMethod = ReflectionHelper.method(-7233726298992098786L, key);
                try {
                    entries = (List) defaultMethod.invoke(null, defaultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Captured before the lock is taken, so the list passed to the runner is the one
            // chosen above even if the properties change meanwhile.
            List selected = entries;
            // The object that receives the Boolean comes from an instance field. The Boolean is a
            // second call of the same check method, now against a different static property.
            Object callbackHolder = ReflectionHelper.field(-7044057563084146437L, key).get(this);
            Object[] stateArgs = ReflectionHelper.args(ReflectionHelper.field(-7043633021120456687L, key).get(null),
                    checkHigh, (short) checkMid, checkLow);
            Method stateCheck = ReflectionHelper.method(-7445391579119464423L, key);
            Object state;
            try {
                state = stateCheck.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] acceptArgs = ReflectionHelper.args((Boolean) state);
            Method acceptMethod = ReflectionHelper.method(-7222226199331585706L, key);
            try {
                acceptMethod.invoke(callbackHolder, acceptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Fetches a status value from a static no-argument method and stores it under a static
            // property with propertyKey, before the runner starts.
            Object statusProperty = ReflectionHelper.field(-7454640103601942373L, key).get(null);
            Object[] statusArgs = ReflectionHelper.noArgs();
            Method statusMethod = ReflectionHelper.method(-7457248928218019101L, key);
            Object status;
            try {
                status = statusMethod.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putStatusArgs = ReflectionHelper.args(statusProperty, propertyKey, status);
            Method putStatus = ReflectionHelper.method(-7491439032410018309L, key);
            try {
                putStatus.invoke(this, putStatusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Locks on the ActionHandler read from an instance field. This keeps runner start and
            // handler attachment in one critical section for every caller that locks the same
            // handler.
            synchronized ((ActionHandler) ReflectionHelper.field(-7454919908195224112L, key).get(this)) {
                Object runnerHolder = ReflectionHelper.field(-7043995071707723216L, key).get(this);
                // The runner receives runKey and the selected entries, and the returned object is
                // the one that later gets the completion handler.
                Object[] runArgs = ReflectionHelper.args(runKey, selected);
                Method runMethod = ReflectionHelper.method(-7043924981117939032L, key);
                Object future;
                try {
                    future = runMethod.invoke(runnerHolder, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Called with the ConfirmResult or a Throwable when the run ends. It records a
                // converted result, or a null result plus an error message, into this session's
                // properties.
                Object[] completionArgs = ReflectionHelper.args((BiConsumer<ConfirmResult, Throwable>) (result, error) -> {
                    try {
                        // Fixed key for the completion path. Every id here is paired with
                        // callbackKey, not with the outer key.
                        long callbackKey = 93342223291800L;
                        long resetKey = callbackKey ^ 0xc64f7608c95L;
                        long logKey = callbackKey ^ 0x6c1524c6129fL;
                        long updateKey = callbackKey ^ 0x7340b926db28L;
                        long clearKey = callbackKey ^ 0x7e68c8c9f6a3L;
                        long errorKey = callbackKey ^ 0x2b3b9ba93b79L;
                        // Read when the handler runs, not when it is attached, so its value
                        // reflects the state at completion time.
                        int flowFlag = ControlFlags.check();
                        // Labels route the paths. Breaking reportError runs the final message
                        // write. Breaking clearResult writes a null result first. Breaking
                        // rethrowPending rethrows a captured failure.
                        reportError: {
                            IllegalArgumentException failure;
                            clearResult: {
                                IllegalArgumentException pending;
                                rethrowPending: {
                                    try {
                                        // A nonzero flag skips both the success and the failure
                                        // branch and goes straight to the message write at the end
                                        // of reportError.
                                        if (flowFlag != 0) {
                                            break reportError;
                                        }
                                        // Any non-null error takes the failure branch, whatever
                                        // result holds.
                                        if (error != null) {
                                            break clearResult;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw unwrap(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            pending = rethrown;
                                            break rethrowPending;
                                        }
                                    }
                                    // Success path. It runs two static and instance calls, stores
                                    // the converted result, calls a separate clear method on the
                                    // error property with null, and finally sets a completion
                                    // property to true.
                                    try {
                                        try {
                                            // Called first on success, with only its derived key.
                                            Object[] resetArgs = ReflectionHelper.args(resetKey);
                                            Method resetMethod = ReflectionHelper.method(-3343344212581724870L,
                                                    callbackKey);
                                            try {
                                                resetMethod.invoke(null, resetArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // Passes logKey and a static field value to an
                                            // instance method on this session.
                                            Object[] logArgs = ReflectionHelper.args(logKey,
                                                    ReflectionHelper.field(-2929277778511784098L, callbackKey)
                                                            .get(null));
                                            Method logMethod = ReflectionHelper.method(-2943130815235259714L,
                                                    callbackKey);
                                            try {
                                                logMethod.invoke(this, logArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The converter is static and receives the raw
                                            // ConfirmResult. Its output is what gets stored, not
                                            // the result itself.
                                            Object resultProperty = ReflectionHelper
                                                    .field(-2941812485767127236L, callbackKey).get(null);
                                            Object[] convertArgs = ReflectionHelper.args(result);
                                            Method convertMethod = ReflectionHelper.method(-2941283103898948951L,
                                                    callbackKey);
                                            Object converted;
                                            try {
                                                converted = convertMethod.invoke(null, convertArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] updateArgs = ReflectionHelper.args(resultProperty, updateKey,
                                                    converted);
                                            Method updateMethod = ReflectionHelper.method(-2905289502416035236L,
                                                    callbackKey);
                                            try {
                                                updateMethod.invoke(this, updateArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // Targets the same static property that the failure
                                            // path later fills with a message. The argument order
                                            // here is (property, null, key), unlike the (property,
                                            // key, value) order of the write calls.
                                            Object[] clearArgs = ReflectionHelper.args(
                                                    ReflectionHelper.field(-2944141134454011777L, callbackKey)
                                                            .get(null),
                                                    null, clearKey);
                                            Method clearMethod = ReflectionHelper.method(-2929471556994181921L,
                                                    callbackKey);
                                            try {
                                                clearMethod.invoke(this, clearArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // Written last, so the true value is set only after
                                            // the result has been stored and the error property
                                            // cleared.
                                            Object[] doneArgs = ReflectionHelper.args(
                                                    ReflectionHelper.field(-2928226818070712847L, callbackKey)
                                                            .get(null),
                                                    updateKey, Boolean.valueOf(true));
                                            Method doneMethod = ReflectionHelper.method(-2905289502416035236L,
                                                    callbackKey);
                                            try {
                                                doneMethod.invoke(this, doneArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // flowFlag was already 0 to reach this branch, so this
                                            // break is not taken and the method returns.
                                            if (flowFlag != 0) {
                                                break clearResult;
                                            }
                                            return;
                                        } catch (IllegalArgumentException caught) {
                                            pending = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        failure = caught;
                                        throw unwrap(failure);
                                    }
                                }
                                // Reached only after an IllegalArgumentException was captured in
                                // pending. unwrap returns it unchanged, so it is rethrown as it
                                // was.
                                try {
                                    throw unwrap(pending);
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    throw unwrap(failure);
                                }
                            }
                            // Failure path. It stores the converter's output for a null input as
                            // the result, then jumps to the error step so that the message is
                            // written as well.
                            try {
                                Object resultProperty = ReflectionHelper.field(-2941812485767127236L, callbackKey)
                                        .get(null);
                                Object[] emptyArgs = ReflectionHelper.args((Object) null);
                                Method convertMethod = ReflectionHelper.method(-2941283103898948951L, callbackKey);
                                Object converted;
                                try {
                                    converted = convertMethod.invoke(null, emptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] updateArgs = ReflectionHelper.args(resultProperty, updateKey, converted);
                                Method updateMethod = ReflectionHelper.method(-2905289502416035236L, callbackKey);
                                try {
                                    updateMethod.invoke(this, updateArgs);
                                    break reportError;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                            }
                            throw unwrap(failure);
                        }
                        // Builds a message from errorKey and the error through a static method and
                        // stores it under the same property that the success path clears.
                        Object errorProperty = ReflectionHelper.field(-2944141134454011777L, callbackKey).get(null);
                        Object[] errorArgs = ReflectionHelper.args(errorKey, error);
                        Method errorMethod = ReflectionHelper.method(-2943213637191362303L, callbackKey);
                        Object message;
                        try {
                            message = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] updateArgs = ReflectionHelper.args(errorProperty, updateKey, message);
                        Method updateMethod = ReflectionHelper.method(-2905289502416035236L, callbackKey);
                        try {
                            updateMethod.invoke(this, updateArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                }, ReflectionHelper.field(-7044428904857676953L, key).get(this));
                // The handler goes in together with a value read from an instance field. The call
                // happens inside the lock, so it is attached before the lock is released.
                Method completionMethod = ReflectionHelper.method(-7457648053052664593L, key);
                try {
                    completionMethod.invoke(future, completionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared) {
            // Failures from any reflective step in refresh, checked ones included, leave the
            // method undeclared through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns its argument unchanged. Each throw unwrap(x) is the same as throw x, so the
     * catch-and-rethrow blocks that use it pass the original exception through.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int id, int salt, int key) {
        // The slot comes from id ^ key ^ 0x6da masked to 16 bits. Example: with id ^ key equal to
        // 0x6DD, 0x6DD ^ 0x6DA is 7, so slot 7 is used. The same id and key always map to the same
        // slot, and the first call per slot does the decoding work.
        int index = (id ^ key ^ 0x6da) & 0xffff;
        // Decoding happens once per slot, and later calls return the cached interned String from
        // decodedStrings.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int mask;
            // The low byte of the first encoded char selects an offset from a 256-entry table.
            // Each possible byte value has its own case, and values above 254 go to default.
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 143;
                    break;
                case 2:
                    mask = 135;
                    break;
                case 3:
                    mask = 50;
                    break;
                case 4:
                    mask = 26;
                    break;
                case 5:
                    mask = 15;
                    break;
                case 6:
                    mask = 57;
                    break;
                case 7:
                    mask = 225;
                    break;
                case 8:
                    mask = 248;
                    break;
                case 9:
                    mask = 10;
                    break;
                case 10:
                    mask = 103;
                    break;
                case 11:
                    mask = 193;
                    break;
                case 12:
                    mask = 190;
                    break;
                case 13:
                    mask = 63;
                    break;
                case 14:
                    mask = 235;
                    break;
                case 15:
                    mask = 62;
                    break;
                case 16:
                    mask = 161;
                    break;
                case 17:
                    mask = 230;
                    break;
                case 18:
                    mask = 244;
                    break;
                case 19:
                    mask = 182;
                    break;
                case 20:
                    mask = 178;
                    break;
                case 21:
                    mask = 31;
                    break;
                case 22:
                    mask = 214;
                    break;
                case 23:
                    mask = 222;
                    break;
                case 24:
                    mask = 210;
                    break;
                case 25:
                    mask = 17;
                    break;
                case 26:
                    mask = 252;
                    break;
                case 27:
                    mask = 45;
                    break;
                case 28:
                    mask = 176;
                    break;
                case 29:
                    mask = 179;
                    break;
                case 30:
                    mask = 215;
                    break;
                case 31:
                    mask = 164;
                    break;
                case 32:
                    mask = 198;
                    break;
                case 33:
                    mask = 127;
                    break;
                case 34:
                    mask = 121;
                    break;
                case 35:
                    mask = 226;
                    break;
                case 36:
                    mask = 124;
                    break;
                case 37:
                    mask = 27;
                    break;
                case 38:
                    mask = 171;
                    break;
                case 39:
                    mask = 224;
                    break;
                case 40:
                    mask = 78;
                    break;
                case 41:
                    mask = 153;
                    break;
                case 42:
                    mask = 5;
                    break;
                case 43:
                    mask = 205;
                    break;
                case 44:
                    mask = 118;
                    break;
                case 45:
                    mask = 216;
                    break;
                case 46:
                    mask = 60;
                    break;
                case 47:
                    mask = 160;
                    break;
                case 48:
                    mask = 128;
                    break;
                case 49:
                    mask = 24;
                    break;
                case 50:
                    mask = 155;
                    break;
                case 51:
                    mask = 41;
                    break;
                case 52:
                    mask = 196;
                    break;
                case 53:
                    mask = 79;
                    break;
                case 54:
                    mask = 22;
                    break;
                case 55:
                    mask = 35;
                    break;
                case 56:
                    mask = 67;
                    break;
                case 57:
                    mask = 111;
                    break;
                case 58:
                    mask = 253;
                    break;
                case 59:
                    mask = 20;
                    break;
                case 60:
                    mask = 29;
                    break;
                case 61:
                    mask = 28;
                    break;
                case 62:
                    mask = 162;
                    break;
                case 63:
                    mask = 75;
                    break;
                case 64:
                    mask = 129;
                    break;
                case 65:
                    mask = 139;
                    break;
                case 66:
                    mask = 82;
                    break;
                case 67:
                    mask = 180;
                    break;
                case 68:
                    mask = 87;
                    break;
                case 69:
                    mask = 212;
                    break;
                case 70:
                    mask = 11;
                    break;
                case 71:
                    mask = 85;
                    break;
                case 72:
                    mask = 107;
                    break;
                case 73:
                    mask = 30;
                    break;
                case 74:
                    mask = 88;
                    break;
                case 75:
                    mask = 120;
                    break;
                case 76:
                    mask = 92;
                    break;
                case 77:
                    mask = 40;
                    break;
                case 78:
                    mask = 33;
                    break;
                case 79:
                    mask = 145;
                    break;
                case 80:
                    mask = 77;
                    break;
                case 81:
                    mask = 199;
                    break;
                case 82:
                    mask = 70;
                    break;
                case 83:
                    mask = 163;
                    break;
                case 84:
                    mask = 239;
                    break;
                case 85:
                    mask = 104;
                    break;
                case 86:
                    mask = 81;
                    break;
                case 87:
                    mask = 99;
                    break;
                case 88:
                    mask = 241;
                    break;
                case 89:
                    mask = 97;
                    break;
                case 90:
                    mask = 0;
                    break;
                case 91:
                    mask = 232;
                    break;
                case 92:
                    mask = 194;
                    break;
                case 93:
                    mask = 25;
                    break;
                case 94:
                    mask = 83;
                    break;
                case 95:
                    mask = 187;
                    break;
                case 96:
                    mask = 73;
                    break;
                case 97:
                    mask = 227;
                    break;
                case 98:
                    mask = 49;
                    break;
                case 99:
                    mask = 34;
                    break;
                case 100:
                    mask = 220;
                    break;
                case 101:
                    mask = 184;
                    break;
                case 102:
                    mask = 114;
                    break;
                case 103:
                    mask = 174;
                    break;
                case 104:
                    mask = 58;
                    break;
                case 105:
                    mask = 223;
                    break;
                case 106:
                    mask = 86;
                    break;
                case 107:
                    mask = 137;
                    break;
                case 108:
                    mask = 146;
                    break;
                case 109:
                    mask = 245;
                    break;
                case 110:
                    mask = 234;
                    break;
                case 111:
                    mask = 3;
                    break;
                case 112:
                    mask = 238;
                    break;
                case 113:
                    mask = 38;
                    break;
                case 114:
                    mask = 1;
                    break;
                case 115:
                    mask = 125;
                    break;
                case 116:
                    mask = 142;
                    break;
                case 117:
                    mask = 95;
                    break;
                case 118:
                    mask = 19;
                    break;
                case 119:
                    mask = 157;
                    break;
                case 120:
                    mask = 89;
                    break;
                case 121:
                    mask = 186;
                    break;
                case 122:
                    mask = 8;
                    break;
                case 123:
                    mask = 91;
                    break;
                case 124:
                    mask = 47;
                    break;
                case 125:
                    mask = 167;
                    break;
                case 126:
                    mask = 39;
                    break;
                case 127:
                    mask = 197;
                    break;
                case 128:
                    mask = 154;
                    break;
                case 129:
                    mask = 101;
                    break;
                case 130:
                    mask = 36;
                    break;
                case 131:
                    mask = 177;
                    break;
                case 132:
                    mask = 237;
                    break;
                case 133:
                    mask = 59;
                    break;
                case 134:
                    mask = 4;
                    break;
                case 135:
                    mask = 16;
                    break;
                case 136:
                    mask = 46;
                    break;
                case 137:
                    mask = 206;
                    break;
                case 138:
                    mask = 133;
                    break;
                case 139:
                    mask = 136;
                    break;
                case 140:
                    mask = 229;
                    break;
                case 141:
                    mask = 201;
                    break;
                case 142:
                    mask = 218;
                    break;
                case 143:
                    mask = 138;
                    break;
                case 144:
                    mask = 7;
                    break;
                case 145:
                    mask = 149;
                    break;
                case 146:
                    mask = 188;
                    break;
                case 147:
                    mask = 200;
                    break;
                case 148:
                    mask = 165;
                    break;
                case 149:
                    mask = 181;
                    break;
                case 150:
                    mask = 242;
                    break;
                case 151:
                    mask = 21;
                    break;
                case 152:
                    mask = 246;
                    break;
                case 153:
                    mask = 94;
                    break;
                case 154:
                    mask = 55;
                    break;
                case 155:
                    mask = 217;
                    break;
                case 156:
                    mask = 134;
                    break;
                case 157:
                    mask = 168;
                    break;
                case 158:
                    mask = 255;
                    break;
                case 159:
                    mask = 254;
                    break;
                case 160:
                    mask = 236;
                    break;
                case 161:
                    mask = 23;
                    break;
                case 162:
                    mask = 250;
                    break;
                case 163:
                    mask = 102;
                    break;
                case 164:
                    mask = 202;
                    break;
                case 165:
                    mask = 123;
                    break;
                case 166:
                    mask = 54;
                    break;
                case 167:
                    mask = 158;
                    break;
                case 168:
                    mask = 228;
                    break;
                case 169:
                    mask = 113;
                    break;
                case 170:
                    mask = 2;
                    break;
                case 171:
                    mask = 159;
                    break;
                case 172:
                    mask = 169;
                    break;
                case 173:
                    mask = 147;
                    break;
                case 174:
                    mask = 80;
                    break;
                case 175:
                    mask = 42;
                    break;
                case 176:
                    mask = 141;
                    break;
                case 177:
                    mask = 219;
                    break;
                case 178:
                    mask = 173;
                    break;
                case 179:
                    mask = 150;
                    break;
                case 180:
                    mask = 96;
                    break;
                case 181:
                    mask = 131;
                    break;
                case 182:
                    mask = 105;
                    break;
                case 183:
                    mask = 9;
                    break;
                case 184:
                    mask = 183;
                    break;
                case 185:
                    mask = 74;
                    break;
                case 186:
                    mask = 6;
                    break;
                case 187:
                    mask = 117;
                    break;
                case 188:
                    mask = 108;
                    break;
                case 189:
                    mask = 203;
                    break;
                case 190:
                    mask = 90;
                    break;
                case 191:
                    mask = 132;
                    break;
                case 192:
                    mask = 140;
                    break;
                case 193:
                    mask = 119;
                    break;
                case 194:
                    mask = 251;
                    break;
                case 195:
                    mask = 14;
                    break;
                case 196:
                    mask = 191;
                    break;
                case 197:
                    mask = 130;
                    break;
                case 198:
                    mask = 106;
                    break;
                case 199:
                    mask = 247;
                    break;
                case 200:
                    mask = 221;
                    break;
                case 201:
                    mask = 156;
                    break;
                case 202:
                    mask = 64;
                    break;
                case 203:
                    mask = 66;
                    break;
                case 204:
                    mask = 148;
                    break;
                case 205:
                    mask = 208;
                    break;
                case 206:
                    mask = 51;
                    break;
                case 207:
                    mask = 126;
                    break;
                case 208:
                    mask = 170;
                    break;
                case 209:
                    mask = 112;
                    break;
                case 210:
                    mask = 115;
                    break;
                case 211:
                    mask = 110;
                    break;
                case 212:
                    mask = 172;
                    break;
                case 213:
                    mask = 13;
                    break;
                case 214:
                    mask = 32;
                    break;
                case 215:
                    mask = 243;
                    break;
                case 216:
                    mask = 52;
                    break;
                case 217:
                    mask = 166;
                    break;
                case 218:
                    mask = 204;
                    break;
                case 219:
                    mask = 122;
                    break;
                case 220:
                    mask = 116;
                    break;
                case 221:
                    mask = 144;
                    break;
                case 222:
                    mask = 152;
                    break;
                case 223:
                    mask = 43;
                    break;
                case 224:
                    mask = 93;
                    break;
                case 225:
                    mask = 189;
                    break;
                case 226:
                    mask = 192;
                    break;
                case 227:
                    mask = 65;
                    break;
                case 228:
                    mask = 44;
                    break;
                case 229:
                    mask = 84;
                    break;
                case 230:
                    mask = 211;
                    break;
                case 231:
                    mask = 209;
                    break;
                case 232:
                    mask = 109;
                    break;
                case 233:
                    mask = 151;
                    break;
                case 234:
                    mask = 100;
                    break;
                case 235:
                    mask = 71;
                    break;
                case 236:
                    mask = 195;
                    break;
                case 237:
                    mask = 61;
                    break;
                case 238:
                    mask = 37;
                    break;
                case 239:
                    mask = 18;
                    break;
                case 240:
                    mask = 53;
                    break;
                case 241:
                    mask = 48;
                    break;
                case 242:
                    mask = 175;
                    break;
                case 243:
                    mask = 240;
                    break;
                case 244:
                    mask = 98;
                    break;
                case 245:
                    mask = 233;
                    break;
                case 246:
                    mask = 76;
                    break;
                case 247:
                    mask = 69;
                    break;
                case 248:
                    mask = 213;
                    break;
                case 249:
                    mask = 56;
                    break;
                case 250:
                    mask = 12;
                    break;
                case 251:
                    mask = 231;
                    break;
                case 252:
                    mask = 207;
                    break;
                case 253:
                    mask = 185;
                    break;
                case 254:
                    mask = 249;
                    break;
                default:
                    mask = 72;
                    break;
            }
            // The offset is subtracted from both key bytes below, so each string's first char
            // affects how every char of it is decoded.
            int offset = mask;
            int mixed;
            // Takes the low byte of salt ^ key minus the offset, and wraps it into 0 to 255.
            // Example: low byte 0x34 (52) with offset 60 gives -8, and adding 256 gives 248.
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Uses the second byte instead. Example: with salt ^ key equal to 0x1234, the byte is
            // 0x12 (18), and 18 - 60 = -42 wraps to 214.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys, so a char's output depends on the
            // chars before it at the same parity. Decoding must therefore start at index 0 and run
            // in order.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int slot = position;
                char original = chars[slot];
                // Index 0 is handled too, so the char that chose the offset is itself transformed
                // and included in the stored string.
                if (parity == 0) {
                    chars[slot] = (char) (original ^ evenKey);
                    // Rotates the 8-bit key right by 3 and XORs it with the char just produced.
                    // Example: key 0x0B rotates to 0x61, and after producing 0x41 the next even
                    // key is 0x61 ^ 0x41 = 0x20.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[slot] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Stored interned, so repeated requests, and equal strings from other slots, share one
            // instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable be thrown without a throws clause. The
        // RuntimeException return type lets callers write throw sneakyThrow(x), but the method
        // always throws and never returns.
        throw (T) thrown;
    }
}
