/*
 * Builds a notice panel that shows up to three links and records acceptance of terms. The
 * constructor stores the executor, writes a page loader into a field through a reflective handle
 * and then runs an initialization method the same way. showLinks fills link and flag properties on
 * the panel. acceptTerms records acceptance, sets a state property and attaches a completion
 * callback that writes user or error text back onto the panel. Most fields and methods are reached
 * through ReflectionHelper handles picked by a numeric id and a key, and literal text comes from a
 * 14-entry table that the static initializer fills once and decode turns into cached strings on
 * demand.
 */
package com.intellij.ide.about;

import com.intellij.account.model.User;
import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.accessibility.RemoteEndpoint;
import com.intellij.ide.dialogs.ActivationHandler;
import com.intellij.ide.dialogs.ActivationSource;
import com.intellij.ide.dialogs.DialogHost2;
import com.intellij.ide.dialogs.PageLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Code outside the class reaches it through acceptTerms, which overrides an inherited method. No
 * call to showLinks appears in this class, so it is reached from inherited code or through a
 * reflective handle like the ones this class resolves.
 */
public final class AiTermsPanel extends AbstractNoticePanel implements FeedbackTarget {
    /**
     * Final, so it is assigned exactly once, in the constructor, before any reflective step. No
     * method here reads it by name.
     */
    @NotNull
    private final Executor executor;
    /**
     * Not final, and this class never assigns or reads it by name, so any value it holds is
     * written and read through reflective field handles like those the constructor and acceptTerms
     * use.
     */
    @NotNull
    private PageLoader model;
    /**
     * Holds the raw entries, filled once by the static initializer in the order its two passes
     * produce them; decode only reads from it, by slot.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache for decode, with the same 14 slots as the raw table. A slot stays null until
     * its first decode call and then holds the interned result, so later requests for that slot
     * skip the decoding loop.
     */
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table.
    static {
        // The fourteen slots are filled strictly in order through index, which keeps counting
        // across both passes. The table reaches the static fields only after the last piece is
        // stored.
        String[] strings = new String[14];
        int index = 0;
        // After the first piece, each piece is preceded by one char whose value is that piece's
        // length. The first length is not in the text but given below as a literal, which is why
        // position starts one before the first piece.
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '%';
        int position = -1;
        // Each turn of outer starts a first-pass piece, resetting key to 21 and pass to -1; the
        // switch below treats -1 as the first pass through its default branch.
        outer: while (true) {
            int key = 21;
            position++;
            // position++ steps over the length char just read, or from -1 to 0 at the start, so
            // substring takes exactly partLength chars after it.
            String part = packed.substring(position, position + partLength);
            int pass = -1;
            // Each turn of this loop handles one piece. In the second pass control keeps looping
            // here instead of going back to outer, which is why the second pass key of 83 is not
            // reset to 21.
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int decoding;
                // decoding works as a phase flag: 1 means check whether the piece is finished, 0
                // means transform the char at charIndex. A one-char piece starts in the transform
                // phase, so its char is changed once and the next check ends it. Longer pieces
                // start with a check that fails, then alternate transform and check until
                // charIndex reaches the piece length.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy2 = keyCopy;
                        limit = limitCopy;
                        // Reached once every char of the piece has been transformed. The piece
                        // becomes an interned string, and the switch decides what comes next.
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int limitCopy2 = limit;
                            // currentPass is -1 during the first pass, which lands in default, and
                            // 0 during the second pass.
                            switch (currentPass) {
                                // Second pass: store the piece. If the second packed text has
                                // more, read the next length and break out of the switch to load
                                // that piece with key 83. When it is used up, both tables are
                                // published and the initializer ends.
                                case 0:
                                    strings[index++] = value;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        break;
                                    }
                                    encodedStrings = strings;
                                    decodedStrings = new String[14];
                                    break outer;
                                // First pass: store the piece and continue outer for the next one.
                                // When the first packed text is used up, the packed text, its
                                // length, the first piece length of 24 and position are all reset
                                // so the second pass starts from its own text.
                                default:
                                    strings[index++] = value;
                                    if ((position += partLength) < packedLength) {
                                        partLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    partLength = '\u0018';
                                    position = -1;
                                    break;
                            }
                            // Shared tail for both branches that break out of the switch. It loads
                            // the next piece at the new position and sets pass to 0, so the next
                            // turn of the piece loop takes case 0 with key 83.
                            key = 83;
                            position++;
                            part = packed.substring(position, position + partLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mixKey = keyCopy;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] targetCopy = target;
                        int targetIndexCopy = targetIndex;
                        int mixKeyCopy = mixKey;
                        char current = target[targetIndex];
                        int salt;
                        // Each char's mask mixes the pass key with one of seven salts chosen by
                        // charIndex % 7, so the salt sequence repeats every seven chars. charIndex
                        // 0 and 7 both use 5; charIndex 9 uses 127, since 9 % 7 is 2.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 5;
                                break;
                            case 1:
                                salt = 54;
                                break;
                            case 2:
                                salt = 127;
                                break;
                            case 3:
                                salt = 91;
                                break;
                            case 4:
                                salt = 73;
                                break;
                            case 5:
                                salt = 123;
                                break;
                            default:
                                salt = 85;
                                break;
                        }
                        // The char is XORed with key ^ salt and written back into the same buffer
                        // that becomes the piece's string.
                        targetCopy[targetIndexCopy] = (char) (current ^ (mixKeyCopy ^ salt));
                        charIndex++;
                        // Both pass keys, 21 and 83, are nonzero, so this exit is taken after
                        // every single char and control returns to the check phase. The
                        // reassignments below run only with a zero key.
                        if (keyCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        mixKey = keyCopy;
                        target = buffer;
                        targetIndex = keyCopy;
                    }
                }
            }
        }
    }

    /**
     * Every key the constructor hands on is derived from key by XOR with a fixed constant. The
     * superclass, the page loader and the initialization call each get their own value, and all of
     * them change together when key changes. Any failure, checked or not, leaves through
     * sneakyThrow without being declared.
     */
    public AiTermsPanel(@NotNull Context context, @NotNull ActionContext actionContext,
            @NotNull ActivationHandler activationHandler, @NotNull long key,
            @NotNull RemoteEndpoint remoteEndpoint, @NotNull Executor executor, @NotNull ActivationSource source) {
        super(context, actionContext, activationHandler, remoteEndpoint, key ^ 0x5077159aa831L, source);
        long loaderKey = key ^ 0x61a95b730f0fL;
        long initKey = key ^ 0x562ca0881e23L;
        try {
            // executor is final, so it is assigned before the first reflective step. If that step
            // throws, construction fails anyway.
            this.executor = executor;
            // The page loader is injected reflectively before the page is initialised.
            PageLoader loader = new PageLoader(remoteEndpoint, loaderKey, activationHandler, actionContext);
            // The field handle is resolved from a fixed id and key and written on this instance;
            // the loader itself was built with loaderKey rather than key.
            ReflectionHelper.field(-8206266871780636911L, key).set(this, loader);
            // The initialization arguments come only from initKey, so the call below needs nothing
            // else from the constructor's parameters.
            Object[] initArgs = ReflectionHelper.args(initKey);
            Method initMethod = ReflectionHelper.method(-8206187663781022545L, key);
            try {
                // Returns straight after a successful call; the only other way out is a throw.
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets the invoked method's own exception
                // reach the caller instead of the reflection wrapper. The same pattern follows
                // every reflective invoke in this class.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets up to three link properties plus two flags on the panel. The first link's target is a
     * decoded string, the second's is built from each entry's primaryText, and the third's from
     * each entry's secondaryText. Whether the third link appears depends on the sign of key,
     * FlowState.current() and the non-commercial license check.
     */
    private void showLinks(long key) {
        try {
            // messageKey goes unchanged to each message lookup; the other three keys are packed
            // and split below.
            long messageKey = key ^ 0x60a9d9d47187L;
            long linkKeyPacked = key ^ 0x3bf6c320c96L;
            // Each packed key splits in two: the bits above the lowest byte form the key, and the
            // lowest byte forms a salt, because shifting left by 56 and then unsigned right by 56
            // keeps only bits 0 to 7. For a packed value of 0x1234 the key is 0x12 and the salt
            // 0x34.
            long linkKey = linkKeyPacked >>> 8;
            int linkSalt = (int) (linkKeyPacked << 56 >>> 56);
            long propertyKeyPacked = key ^ 0x359361925b74L;
            long propertyKey = propertyKeyPacked >>> 8;
            int propertySalt = (int) (propertyKeyPacked << 56 >>> 56);
            long entriesKeyPacked = key ^ 0x2af8eb7de9aeL;
            long entriesKey = entriesKeyPacked >>> 8;
            int entriesSalt = (int) (entriesKeyPacked << 56 >>> 56);
            // get(null) reads a static field; its value is the property the first link is stored
            // under.
            Object firstLinkProperty = ReflectionHelper.field(-8052618365078804829L, key).get(null);
            // The message lookup is a static call given messageKey, a decoded string and an empty
            // trailing array of arguments; its result is cast to String.
            Object[] firstMessageArgs = ReflectionHelper.args(messageKey,
                    decode(1188411690 - (char) -24723, 1188411690 - 31410, (int) key), new Object[0]);
            Method firstMessageMethod = ReflectionHelper.method(-7658242017010912094L, key);
            String firstLinkText;
            try {
                firstLinkText = (String) firstMessageMethod.invoke(null, firstMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstLinkArgs = ReflectionHelper.args(propertyKey, firstLinkProperty,
                    new HtmlLink(firstLinkText, linkKey, AllIcons.Ide.External_link_arrow, (byte) linkSalt,
                    decode(1188411690 - (char) -24722, 1188411690 - 23974, (int) key)), (byte) propertySalt);
            // Every link and flag write in this method goes through a setter handle with this same
            // id. It is called on this with propertyKey, the property, the value and propertySalt.
            Method firstLinkSetter = ReflectionHelper.method(-7635626246476536263L, key);
            try {
                firstLinkSetter.invoke(this, firstLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This static property is set to false, and nothing later in this method changes it.
            Object[] firstFlagArgs = ReflectionHelper.args(propertyKey,
                    ReflectionHelper.field(-8052669723908545291L, key).get(null), Boolean.valueOf(false),
                    (byte) propertySalt);
            Method firstFlagSetter = ReflectionHelper.method(-7635626246476536263L, key);
            try {
                firstFlagSetter.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The flow value is read once here and reused in the branch below, so a change in
            // FlowState during the calls in between does not change which branch runs.
            int flow = FlowState.current();
            // The entries come from a method, called with entriesKey and entriesSalt, on the
            // object held in an instance field. That result is passed to a static method, and the
            // returned object gets each entry mapped to DialogHost2.primaryText.
            Object entriesSource = ReflectionHelper.field(-7599728982390721101L, key).get(this);
            Object[] entriesArgs = ReflectionHelper.args(entriesKey, (byte) entriesSalt);
            Method entriesMethod = ReflectionHelper.method(-7511186509991617997L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(entriesSource, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.args(entries);
            Method streamMethod = ReflectionHelper.method(-7590853886615535001L, key);
            Object entryStream;
            try {
                entryStream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<DialogHost2, String>) DialogHost2::primaryText);
            Method mapMethod = ReflectionHelper.method(-7590895207625338695L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(entryStream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last call takes an empty string, and its result is cast to String to become the
            // second link's target. A non-String result would fail that cast with
            // ClassCastException.
            Object[] joinArgs = ReflectionHelper.args("");
            Method joinMethod = ReflectionHelper.method(-7573785541084130611L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String primaryTarget = (String) joined;
            // Second link: same steps as the first, with its own property and message, but its
            // target is primaryTarget built above.
            Object secondLinkProperty = ReflectionHelper.field(-8052458485658385691L, key).get(null);
            Object[] secondMessageArgs = ReflectionHelper.args(messageKey,
                    decode(1188411690 - (char) -24725, -1188411690 - -(char) -27708, (int) key), new Object[0]);
            Method secondMessageMethod = ReflectionHelper.method(-7658242017010912094L, key);
            String secondLinkText;
            try {
                secondLinkText = (String) secondMessageMethod.invoke(null, secondMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondLinkArgs = ReflectionHelper.args(propertyKey, secondLinkProperty,
                    new HtmlLink(secondLinkText, linkKey, AllIcons.Ide.External_link_arrow, (byte) linkSalt,
                    primaryTarget), (byte) propertySalt);
            Method secondLinkSetter = ReflectionHelper.method(-7635626246476536263L, key);
            try {
                secondLinkSetter.invoke(this, secondLinkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This is the flag the enable step below may later set to true; here it starts as
            // false.
            Object[] secondFlagArgs = ReflectionHelper.args(propertyKey,
                    ReflectionHelper.field(-8052531636280427333L, key).get(null), Boolean.valueOf(false),
                    (byte) propertySalt);
            Method secondFlagSetter = ReflectionHelper.method(-7635626246476536263L, key);
            try {
                secondFlagSetter.invoke(this, secondFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The third link's property is cleared to null before the decision below. An early
            // return therefore leaves it empty instead of keeping whatever an earlier call stored.
            Object[] clearArgs = ReflectionHelper.args(propertyKey,
                    ReflectionHelper.field(-8052898305518042737L, key).get(null), null, (byte) propertySalt);
            Method clearSetter = ReflectionHelper.method(-7635626246476536263L, key);
            int flowState;
            try {
                clearSetter.invoke(this, clearArgs);
                flowState = flow;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Decides whether the third link is added. With key >= 0, a nonzero flow skips
            // straight to the link and leaves the flag false; a zero flow asks
            // isNonCommercialAiLicenseAvailable, returning when it is false and otherwise setting
            // the flag to true before adding the link. With key < 0, the flow value alone decides:
            // zero returns, and nonzero sets the flag and adds the link.
            extraLink: {
                IllegalArgumentException failure;
                try {
                    int enabled = flowState;
                    if (key >= 0L) {
                        if (enabled != 0) {
                            break extraLink;
                        }
                        enabled = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
                    }
                    if (enabled == 0) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw passThrough(e);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    // Same property as the second flag, now set to true; break extraLink then
                    // moves on to build the third link.
                    Object[] enableArgs = ReflectionHelper.args(propertyKey,
                            ReflectionHelper.field(-8052531636280427333L, key).get(null), Boolean.valueOf(true),
                            (byte) propertySalt);
                    Method enableSetter = ReflectionHelper.method(-7635626246476536263L, key);
                    try {
                        enableSetter.invoke(this, enableArgs);
                        break extraLink;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                // Reached only when the enable step threw IllegalArgumentException; that exception
                // is rethrown unchanged.
                throw passThrough(failure);
            }
            // Third link: the same property that was cleared above, with its own message and the
            // same arrow icon.
            Object thirdLinkProperty = ReflectionHelper.field(-8052898305518042737L, key).get(null);
            Object[] thirdMessageArgs = ReflectionHelper.args(messageKey,
                    decode(1188411690 - (char) -24724, 1188411690 - 15554, (int) key), new Object[0]);
            Method thirdMessageMethod = ReflectionHelper.method(-7658242017010912094L, key);
            String thirdLinkText;
            try {
                thirdLinkText = (String) thirdMessageMethod.invoke(null, thirdMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Icon linkIcon = AllIcons.Ide.External_link_arrow;
            // The entries are fetched again instead of reusing the earlier result, so this link
            // reflects them as they are now, mapped to secondaryText instead of primaryText.
            Object secondEntriesSource = ReflectionHelper.field(-7599728982390721101L, key).get(this);
            Object[] secondEntriesArgs = ReflectionHelper.args(entriesKey, (byte) entriesSalt);
            Method secondEntriesMethod = ReflectionHelper.method(-7511186509991617997L, key);
            Object secondEntries;
            try {
                secondEntries = secondEntriesMethod.invoke(secondEntriesSource, secondEntriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondStreamArgs = ReflectionHelper.args(secondEntries);
            Method secondStreamMethod = ReflectionHelper.method(-7590853886615535001L, key);
            Object secondEntryStream;
            try {
                secondEntryStream = secondStreamMethod.invoke(null, secondStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondMapArgs =
                    ReflectionHelper.args((Function<DialogHost2, String>) DialogHost2::secondaryText);
            Method secondMapMethod = ReflectionHelper.method(-7590895207625338695L, key);
            Object secondMapped;
            try {
                secondMapped = secondMapMethod.invoke(secondEntryStream, secondMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondJoinArgs = ReflectionHelper.args("");
            Method secondJoinMethod = ReflectionHelper.method(-7573785541084130611L, key);
            Object secondJoined;
            try {
                secondJoined = secondJoinMethod.invoke(secondMapped, secondJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Built with the same linkKey, linkSalt and propertyKey as the other two links; once
            // it is stored, the method returns.
            Object[] thirdLinkArgs = ReflectionHelper.args(propertyKey, thirdLinkProperty,
                    new HtmlLink(thirdLinkText, linkKey, linkIcon, (byte) linkSalt, (String) secondJoined),
                    (byte) propertySalt);
            Method thirdLinkSetter = ReflectionHelper.method(-7635626246476536263L, key);
            try {
                thirdLinkSetter.invoke(this, thirdLinkArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Picks a list to request, stores the result of a second check through
     * storeAiNonCommercialTermsAcceptedState and sets a state property. Then, holding the monitor
     * of a handler read from an instance field, it builds a request on another field's object and
     * attaches a callback that updates the panel when the request completes with a user or an
     * error.
     */
    @Override
    public void acceptTerms() {
        try {
            // acceptTerms takes no arguments, so all of its keys derive from this fixed local
            // value, using the same XOR and split steps as showLinks.
            long key = 24777147009946L;
            long checkKeyPacked = key ^ 0xf361bd221b3L;
            long checkKey = checkKeyPacked >>> 8;
            int checkSalt = (int) (checkKeyPacked << 56 >>> 56);
            long setterKeyPacked = key ^ 0x45c839b304d3L;
            long setterKey = setterKeyPacked >>> 8;
            int setterSalt = (int) (setterKeyPacked << 56 >>> 56);
            long requestKey = key ^ 0x35b753de666dL;
            List products;
            // choose produces the list to request. When the check call on this returns true for
            // the first static value, the list comes from a static method given a decoded string;
            // when it returns false, it comes from a static method taking no arguments.
            choose: {
                try {
                    Object[] checkArgs = ReflectionHelper.args(checkKey, (byte) checkSalt,
                            ReflectionHelper.field(-3487936935295304878L, key).get(null));
                    Method checkMethod = ReflectionHelper.method(-3960701931766051490L, key);
                    Object checked;
                    try {
                        checked = checkMethod.invoke(this, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The reflective result is unboxed, so the check must return a non-null
                    // Boolean; a null here would throw NullPointerException.
                    if ((Boolean) checked) {
                        Object[] listArgs = ReflectionHelper.args(decode(519299340 + 25874, -519299340 - 10893, (int) key));
                        Method listMethod = ReflectionHelper.method(-3954733948595198999L, key);
                        try {
                            products = (List) listMethod.invoke(null, listArgs);
                            break choose;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // passThrough hands back the same IllegalArgumentException, so this simply
                    // rethrows it.
                    throw passThrough(e);
                }
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyListMethod = ReflectionHelper.method(-3874991978095923867L, key);
                try {
                    products = (List) emptyListMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List requested = products;
            // The same check method, given a different static value, yields the state passed to
            // storeAiNonCommercialTermsAcceptedState. That result is unboxed too, so it must not
            // be null.
            Object[] acceptedArgs = ReflectionHelper.args(checkKey, (byte) checkSalt,
                    ReflectionHelper.field(-3487798770626092260L, key).get(null));
            Method acceptedMethod = ReflectionHelper.method(-3960701931766051490L, key);
            Object accepted;
            try {
                accepted = acceptedMethod.invoke(this, acceptedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) accepted);
            // A state property is set to the value of a static no-argument method, using setterKey
            // and setterSalt rather than the check pair.
            Object stateProperty = ReflectionHelper.field(-3950209210590469298L, key).get(null);
            Object[] stateValueArgs = ReflectionHelper.noArgs();
            Method stateValueMethod = ReflectionHelper.method(-3952235723003037982L, key);
            Object stateValue;
            try {
                stateValue = stateValueMethod.invoke(null, stateValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stateArgs = ReflectionHelper.args(setterKey, stateProperty, stateValue, (byte) setterSalt);
            Method stateSetter = ReflectionHelper.method(-3913700398917174882L, key);
            try {
                stateSetter.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The monitor of the ActivationHandler read from an instance field is held while the
            // request is built and the callback is attached. Other code synchronizing on that same
            // handler cannot interleave with these two steps.
            synchronized ((ActivationHandler) ReflectionHelper.field(-3949895904382850540L, key).get(this)) {
                Object loader = ReflectionHelper.field(-3487653401098140011L, key).get(this);
                // The request is built from requested and requestKey by a method on the object
                // read from an instance field.
                Object[] requestArgs = ReflectionHelper.args(requested, requestKey);
                Method requestMethod = ReflectionHelper.method(-3487159552389608801L, key);
                Object request;
                try {
                    request = requestMethod.invoke(loader, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Inside the lambda, this still refers to the panel, so the reflective calls on
                // this target the panel itself. The callback receives a user and a throwable, and
                // which one is set steers the branches below.
                Object[] callbackArgs = ReflectionHelper.args((BiConsumer<User, Throwable>) (user, error) -> {
                    try {
                        // The callback derives its keys from a fixed local value of its own and
                        // captures nothing from acceptTerms except the panel.
                        long resultKey = 59623648402081L;
                        long trackKey = resultKey ^ 0x55ca08943f3fL;
                        long resetKey = resultKey ^ 0x2b571906a526L;
                        long textKeyPacked = resultKey ^ 0x657aeedad5e8L;
                        long textKey = textKeyPacked >>> 8;
                        int textSalt = (int) (textKeyPacked << 56 >>> 56);
                        long closeKeyPacked = resultKey ^ 0x1075f5c7f607L;
                        long closeKey = closeKeyPacked >>> 8;
                        int closeSalt = (int) (closeKeyPacked << 56 >>> 56);
                        long errorKey = resultKey ^ 0x102cbb4716ddL;
                        // flow is read when the callback runs, not when acceptTerms ran.
                        int flow = FlowState.current();
                        // There are three outcomes. A nonzero flow goes straight to the error
                        // display, even when error is null, which then passes null to the error
                        // text method. A non-null error first clears the user text and then shows
                        // the error. Otherwise the success steps run and the callback returns.
                        showError: {
                            IllegalArgumentException failure;
                            clearUser: {
                                IllegalArgumentException pending;
                                checks: {
                                    try {
                                        if (flow != 0) {
                                            break showError;
                                        }
                                        if (error != null) {
                                            break clearUser;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        try {
                                            throw passThrough(e);
                                        } catch (IllegalArgumentException rethrown) {
                                            pending = rethrown;
                                            break checks;
                                        }
                                    }
                                    // Success path, in order: the static call through trackMethod
                                    // with trackKey; resetMethod on the panel with resetKey and a
                                    // static value; the user text built from user and stored under
                                    // the text property; then closeMethod with the error property,
                                    // closeKey, closeSalt and null.
                                    try {
                                        try {
                                            Object[] trackArgs = ReflectionHelper.args(trackKey);
                                            Method trackMethod = ReflectionHelper.method(2206955826627730657L, resultKey);
                                            try {
                                                trackMethod.invoke(null, trackArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] resetArgs = ReflectionHelper.args(resetKey,
                                                    ReflectionHelper.field(1756832109215517722L, resultKey).get(null));
                                            Method resetMethod = ReflectionHelper.method(1738342882433176841L, resultKey);
                                            try {
                                                resetMethod.invoke(this, resetArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // This is the same property the error path writes, so
                                            // success and failure both write this text slot, one
                                            // from user and one from null.
                                            Object userTextProperty = ReflectionHelper.field(1735338398256640629L, resultKey).get(null);
                                            Object[] userTextArgs = ReflectionHelper.args(user);
                                            Method userTextMethod = ReflectionHelper.method(1735098278157095420L, resultKey);
                                            Object userText;
                                            try {
                                                userText = userTextMethod.invoke(null, userTextArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] textArgs = ReflectionHelper.args(textKey, userTextProperty, userText,
                                                    (byte) textSalt);
                                            Method textSetter = ReflectionHelper.method(1771214876964120741L, resultKey);
                                            try {
                                                textSetter.invoke(this, textArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The first argument is the same static field value
                                            // that the error path later writes the error text
                                            // under.
                                            Object[] closeArgs = ReflectionHelper.args(
                                                    ReflectionHelper.field(1736800659724914254L, resultKey).get(null), closeKey,
                                                    (byte) closeSalt, null);
                                            Method closeMethod = ReflectionHelper.method(1737907981468770935L, resultKey);
                                            try {
                                                closeMethod.invoke(this, closeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // Reaching this line means flow was zero on entry to
                                            // this path, so the return below is the exit taken.
                                            if (flow != 0) {
                                                break clearUser;
                                            }
                                            return;
                                        } catch (IllegalArgumentException e) {
                                            pending = e;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        throw passThrough(failure);
                                    }
                                }
                                try {
                                    // Reached through break checks after the flow or error test
                                    // threw IllegalArgumentException; that exception is rethrown
                                    // unchanged.
                                    throw passThrough(pending);
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                    throw passThrough(failure);
                                }
                            }
                            // First step of the error path: the user text is rebuilt from null and
                            // stored under the same property as on success. break showError then
                            // moves on to display the error.
                            try {
                                Object clearedProperty = ReflectionHelper.field(1735338398256640629L, resultKey).get(null);
                                Object[] clearedArgs = ReflectionHelper.args(null);
                                Method clearedMethod = ReflectionHelper.method(1735098278157095420L, resultKey);
                                Object cleared;
                                try {
                                    cleared = clearedMethod.invoke(null, clearedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] clearedTextArgs = ReflectionHelper.args(textKey, clearedProperty, cleared,
                                        (byte) textSalt);
                                Method clearedTextSetter = ReflectionHelper.method(1771214876964120741L, resultKey);
                                try {
                                    clearedTextSetter.invoke(this, clearedTextArgs);
                                    break showError;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw passThrough(failure);
                        }
                        // The error text is built from error and errorKey by a static method. It
                        // is stored under the same property the success path passes first to the
                        // close call.
                        Object errorProperty = ReflectionHelper.field(1736800659724914254L, resultKey).get(null);
                        Object[] errorArgs = ReflectionHelper.args(error, errorKey);
                        Method errorMethod = ReflectionHelper.method(1737871310404845191L, resultKey);
                        Object errorText;
                        try {
                            errorText = errorMethod.invoke(null, errorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] errorTextArgs = ReflectionHelper.args(textKey, errorProperty, errorText, (byte) textSalt);
                        Method errorTextSetter = ReflectionHelper.method(1771214876964120741L, resultKey);
                        try {
                            errorTextSetter.invoke(this, errorTextArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, ReflectionHelper.field(-3487584011468489840L, key).get(this));
                Method callbackMethod = ReflectionHelper.method(-3952112590128806424L, key);
                try {
                    // Called on the request with the callback and that value; an exception raised
                    // by the call is unwrapped and rethrown.
                    callbackMethod.invoke(request, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) behaves exactly like throw e.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decrypts the string table entry selected by the given keys and caches it.
    private static String decode(int index, int keyBits, int seed) {
        // The slot is the low 16 bits of index ^ seed ^ a fixed mask, where callers pass the low
        // 32 bits of their key as seed. The same index can therefore pick different slots for
        // different keys, and the result has to fall within the 14 entries for the array reads to
        // succeed.
        int slot = (index ^ seed ^ 0xffff8d80) & 0xffff;
        // A slot that is already filled is returned from the cache without being decoded again.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first raw char picks a base value from this 256-entry table. The
            // selector is read before that char is itself changed, because position 0 is also
            // XORed in the loop below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 127;
                    break;
                case 1:
                    shift = 188;
                    break;
                case 2:
                    shift = 254;
                    break;
                case 3:
                    shift = 13;
                    break;
                case 4:
                    shift = 27;
                    break;
                case 5:
                    shift = 108;
                    break;
                case 6:
                    shift = 24;
                    break;
                case 7:
                    shift = 197;
                    break;
                case 8:
                    shift = 207;
                    break;
                case 9:
                    shift = 135;
                    break;
                case 10:
                    shift = 118;
                    break;
                case 11:
                    shift = 55;
                    break;
                case 12:
                    shift = 229;
                    break;
                case 13:
                    shift = 39;
                    break;
                case 14:
                    shift = 110;
                    break;
                case 15:
                    shift = 125;
                    break;
                case 16:
                    shift = 133;
                    break;
                case 17:
                    shift = 216;
                    break;
                case 18:
                    shift = 168;
                    break;
                case 19:
                    shift = 22;
                    break;
                case 20:
                    shift = 138;
                    break;
                case 21:
                    shift = 102;
                    break;
                case 22:
                    shift = 51;
                    break;
                case 23:
                    shift = 181;
                    break;
                case 24:
                    shift = 176;
                    break;
                case 25:
                    shift = 152;
                    break;
                case 26:
                    shift = 157;
                    break;
                case 27:
                    shift = 132;
                    break;
                case 28:
                    shift = 72;
                    break;
                case 29:
                    shift = 42;
                    break;
                case 30:
                    shift = 100;
                    break;
                case 31:
                    shift = 80;
                    break;
                case 32:
                    shift = 191;
                    break;
                case 33:
                    shift = 105;
                    break;
                case 34:
                    shift = 83;
                    break;
                case 35:
                    shift = 36;
                    break;
                case 36:
                    shift = 20;
                    break;
                case 37:
                    shift = 7;
                    break;
                case 38:
                    shift = 150;
                    break;
                case 39:
                    shift = 161;
                    break;
                case 40:
                    shift = 112;
                    break;
                case 41:
                    shift = 103;
                    break;
                case 42:
                    shift = 223;
                    break;
                case 43:
                    shift = 76;
                    break;
                case 44:
                    shift = 115;
                    break;
                case 45:
                    shift = 137;
                    break;
                case 46:
                    shift = 106;
                    break;
                case 47:
                    shift = 4;
                    break;
                case 48:
                    shift = 99;
                    break;
                case 49:
                    shift = 245;
                    break;
                case 50:
                    shift = 31;
                    break;
                case 51:
                    shift = 69;
                    break;
                case 52:
                    shift = 214;
                    break;
                case 53:
                    shift = 177;
                    break;
                case 54:
                    shift = 29;
                    break;
                case 55:
                    shift = 222;
                    break;
                case 56:
                    shift = 194;
                    break;
                case 57:
                    shift = 87;
                    break;
                case 58:
                    shift = 63;
                    break;
                case 59:
                    shift = 1;
                    break;
                case 60:
                    shift = 144;
                    break;
                case 61:
                    shift = 104;
                    break;
                case 62:
                    shift = 47;
                    break;
                case 63:
                    shift = 189;
                    break;
                case 64:
                    shift = 93;
                    break;
                case 65:
                    shift = 70;
                    break;
                case 66:
                    shift = 204;
                    break;
                case 67:
                    shift = 233;
                    break;
                case 68:
                    shift = 167;
                    break;
                case 69:
                    shift = 228;
                    break;
                case 70:
                    shift = 234;
                    break;
                case 71:
                    shift = 219;
                    break;
                case 72:
                    shift = 149;
                    break;
                case 73:
                    shift = 134;
                    break;
                case 74:
                    shift = 67;
                    break;
                case 75:
                    shift = 136;
                    break;
                case 76:
                    shift = 155;
                    break;
                case 77:
                    shift = 251;
                    break;
                case 78:
                    shift = 129;
                    break;
                case 79:
                    shift = 12;
                    break;
                case 80:
                    shift = 130;
                    break;
                case 81:
                    shift = 17;
                    break;
                case 82:
                    shift = 199;
                    break;
                case 83:
                    shift = 8;
                    break;
                case 84:
                    shift = 30;
                    break;
                case 85:
                    shift = 249;
                    break;
                case 86:
                    shift = 0;
                    break;
                case 87:
                    shift = 213;
                    break;
                case 88:
                    shift = 38;
                    break;
                case 89:
                    shift = 205;
                    break;
                case 90:
                    shift = 82;
                    break;
                case 91:
                    shift = 201;
                    break;
                case 92:
                    shift = 126;
                    break;
                case 93:
                    shift = 14;
                    break;
                case 94:
                    shift = 35;
                    break;
                case 95:
                    shift = 44;
                    break;
                case 96:
                    shift = 239;
                    break;
                case 97:
                    shift = 84;
                    break;
                case 98:
                    shift = 141;
                    break;
                case 99:
                    shift = 68;
                    break;
                case 100:
                    shift = 40;
                    break;
                case 101:
                    shift = 61;
                    break;
                case 102:
                    shift = 34;
                    break;
                case 103:
                    shift = 117;
                    break;
                case 104:
                    shift = 244;
                    break;
                case 105:
                    shift = 253;
                    break;
                case 106:
                    shift = 21;
                    break;
                case 107:
                    shift = 166;
                    break;
                case 108:
                    shift = 146;
                    break;
                case 109:
                    shift = 185;
                    break;
                case 110:
                    shift = 79;
                    break;
                case 111:
                    shift = 218;
                    break;
                case 112:
                    shift = 198;
                    break;
                case 113:
                    shift = 192;
                    break;
                case 114:
                    shift = 123;
                    break;
                case 115:
                    shift = 241;
                    break;
                case 116:
                    shift = 148;
                    break;
                case 117:
                    shift = 65;
                    break;
                case 118:
                    shift = 57;
                    break;
                case 119:
                    shift = 158;
                    break;
                case 120:
                    shift = 3;
                    break;
                case 121:
                    shift = 58;
                    break;
                case 122:
                    shift = 226;
                    break;
                case 123:
                    shift = 101;
                    break;
                case 124:
                    shift = 53;
                    break;
                case 125:
                    shift = 172;
                    break;
                case 126:
                    shift = 75;
                    break;
                case 127:
                    shift = 2;
                    break;
                case 128:
                    shift = 156;
                    break;
                case 129:
                    shift = 46;
                    break;
                case 130:
                    shift = 91;
                    break;
                case 131:
                    shift = 145;
                    break;
                case 132:
                    shift = 246;
                    break;
                case 133:
                    shift = 200;
                    break;
                case 134:
                    shift = 121;
                    break;
                case 135:
                    shift = 238;
                    break;
                case 136:
                    shift = 247;
                    break;
                case 137:
                    shift = 94;
                    break;
                case 138:
                    shift = 243;
                    break;
                case 139:
                    shift = 48;
                    break;
                case 140:
                    shift = 183;
                    break;
                case 141:
                    shift = 114;
                    break;
                case 142:
                    shift = 208;
                    break;
                case 143:
                    shift = 151;
                    break;
                case 144:
                    shift = 203;
                    break;
                case 145:
                    shift = 170;
                    break;
                case 146:
                    shift = 25;
                    break;
                case 147:
                    shift = 78;
                    break;
                case 148:
                    shift = 190;
                    break;
                case 149:
                    shift = 62;
                    break;
                case 150:
                    shift = 139;
                    break;
                case 151:
                    shift = 171;
                    break;
                case 152:
                    shift = 164;
                    break;
                case 153:
                    shift = 89;
                    break;
                case 154:
                    shift = 248;
                    break;
                case 155:
                    shift = 111;
                    break;
                case 156:
                    shift = 88;
                    break;
                case 157:
                    shift = 225;
                    break;
                case 158:
                    shift = 19;
                    break;
                case 159:
                    shift = 252;
                    break;
                case 160:
                    shift = 86;
                    break;
                case 161:
                    shift = 154;
                    break;
                case 162:
                    shift = 242;
                    break;
                case 163:
                    shift = 41;
                    break;
                case 164:
                    shift = 43;
                    break;
                case 165:
                    shift = 193;
                    break;
                case 166:
                    shift = 5;
                    break;
                case 167:
                    shift = 50;
                    break;
                case 168:
                    shift = 66;
                    break;
                case 169:
                    shift = 173;
                    break;
                case 170:
                    shift = 97;
                    break;
                case 171:
                    shift = 120;
                    break;
                case 172:
                    shift = 109;
                    break;
                case 173:
                    shift = 77;
                    break;
                case 174:
                    shift = 227;
                    break;
                case 175:
                    shift = 163;
                    break;
                case 176:
                    shift = 107;
                    break;
                case 177:
                    shift = 74;
                    break;
                case 178:
                    shift = 143;
                    break;
                case 179:
                    shift = 140;
                    break;
                case 180:
                    shift = 37;
                    break;
                case 181:
                    shift = 212;
                    break;
                case 182:
                    shift = 33;
                    break;
                case 183:
                    shift = 9;
                    break;
                case 184:
                    shift = 131;
                    break;
                case 185:
                    shift = 187;
                    break;
                case 186:
                    shift = 231;
                    break;
                case 187:
                    shift = 45;
                    break;
                case 188:
                    shift = 92;
                    break;
                case 189:
                    shift = 165;
                    break;
                case 190:
                    shift = 179;
                    break;
                case 191:
                    shift = 28;
                    break;
                case 192:
                    shift = 119;
                    break;
                case 193:
                    shift = 160;
                    break;
                case 194:
                    shift = 159;
                    break;
                case 195:
                    shift = 184;
                    break;
                case 196:
                    shift = 18;
                    break;
                case 197:
                    shift = 122;
                    break;
                case 198:
                    shift = 169;
                    break;
                case 199:
                    shift = 71;
                    break;
                case 200:
                    shift = 180;
                    break;
                case 201:
                    shift = 11;
                    break;
                case 202:
                    shift = 56;
                    break;
                case 203:
                    shift = 113;
                    break;
                case 204:
                    shift = 186;
                    break;
                case 205:
                    shift = 202;
                    break;
                case 206:
                    shift = 142;
                    break;
                case 207:
                    shift = 23;
                    break;
                case 208:
                    shift = 15;
                    break;
                case 209:
                    shift = 250;
                    break;
                case 210:
                    shift = 217;
                    break;
                case 211:
                    shift = 237;
                    break;
                case 212:
                    shift = 147;
                    break;
                case 213:
                    shift = 162;
                    break;
                case 214:
                    shift = 96;
                    break;
                case 215:
                    shift = 90;
                    break;
                case 216:
                    shift = 54;
                    break;
                case 217:
                    shift = 240;
                    break;
                case 218:
                    shift = 175;
                    break;
                case 219:
                    shift = 85;
                    break;
                case 220:
                    shift = 206;
                    break;
                case 221:
                    shift = 236;
                    break;
                case 222:
                    shift = 128;
                    break;
                case 223:
                    shift = 95;
                    break;
                case 224:
                    shift = 52;
                    break;
                case 225:
                    shift = 196;
                    break;
                case 226:
                    shift = 124;
                    break;
                case 227:
                    shift = 221;
                    break;
                case 228:
                    shift = 16;
                    break;
                case 229:
                    shift = 235;
                    break;
                case 230:
                    shift = 32;
                    break;
                case 231:
                    shift = 211;
                    break;
                case 232:
                    shift = 174;
                    break;
                case 233:
                    shift = 98;
                    break;
                case 234:
                    shift = 178;
                    break;
                case 235:
                    shift = 60;
                    break;
                case 236:
                    shift = 81;
                    break;
                case 237:
                    shift = 10;
                    break;
                case 238:
                    shift = 220;
                    break;
                case 239:
                    shift = 255;
                    break;
                case 240:
                    shift = 232;
                    break;
                case 241:
                    shift = 49;
                    break;
                case 242:
                    shift = 6;
                    break;
                case 243:
                    shift = 73;
                    break;
                case 244:
                    shift = 210;
                    break;
                case 245:
                    shift = 209;
                    break;
                case 246:
                    shift = 116;
                    break;
                case 247:
                    shift = 230;
                    break;
                case 248:
                    shift = 59;
                    break;
                case 249:
                    shift = 195;
                    break;
                case 250:
                    shift = 26;
                    break;
                case 251:
                    shift = 182;
                    break;
                case 252:
                    shift = 64;
                    break;
                case 253:
                    shift = 215;
                    break;
                case 254:
                    shift = 153;
                    break;
                default:
                    shift = 224;
                    break;
            }
            int base = shift;
            int mixed;
            // Two running keys come from keyBits ^ seed: evenKey from bits 0 to 7 and oddKey from
            // bits 8 to 15, each minus base and wrapped into the range 0 to 255. With a low byte
            // of 10 and a base of 127, 10 - 127 gives -117, which becomes 139.
            int evenKey = ((mixed = keyBits ^ seed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. After each char is changed,
            // its key is rotated right by 3 within 8 bits and XORed with the new char, so each
            // mask depends on the earlier output chars of the same parity. Starting from 139: 139
            // >>> 3 is 17, and (139 << 5) & 0xff is 96; together they make 113, which is then
            // XORed with the char.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The result is interned, like the table entries, and stored so the next request for
            // this slot skips the loop.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at each call site as an unchecked type, so a checked exception passes
        // through without a throws clause. The RuntimeException return type lets callers write
        // throw sneakyThrow(x), so the compiler sees that path end; the method never returns
        // normally.
        throw (T) thrown;
    }
}
