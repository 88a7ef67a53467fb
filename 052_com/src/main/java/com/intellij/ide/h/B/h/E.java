/*
 * Builds a set of agreement properties on this object and later applies the user's choices. The
 * constructor checks its arguments, stores an executor and a newly built terms store, then
 * reflectively runs n. n puts hq link values, boolean flags and a cleared slot, using hs.h() and
 * LicenseAiNonCommercialUtil to decide whether one flag starts true and whether the last link is
 * filled. Z reads two boolean properties and records one through LicenseAiNonCommercialUtil. Under
 * a lock on an hr object, it then starts a load on the store and attaches a callback that writes
 * status and error properties. Almost every member access and call is resolved at run time through
 * nh by a long id and key, and text comes from the lazily decoded table held in a and c.
 */
package com.intellij.ide.h.B.h;

import com.intellij.icons.AllIcons;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.ide.h.B.hr;
import com.intellij.ide.licensing.nh;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Z implements a member of M or R. The constructor passes most of its arguments straight to M's
 * constructor and keeps only the executor and the new store for this class.
 */
public final class E extends M implements R {
    /**
     * Assigned once in the constructor from the executor argument, after that argument has passed
     * the null check, and final from then on.
     */
    @NotNull
    private final Executor Q;
    /**
     * Not assigned by name in this class. The constructor's nh.c(...).set(this, termsStore) call
     * writes a member of this object with the new i instance, and Z reads a member through another
     * nh.c lookup before calling the load method on it.
     */
    @NotNull
    private com.intellij.ide.h.B.i w;
    /**
     * Raw entries built by the static initializer, one per table slot. a(int, int, int) only reads
     * them, by the index it computes, and never writes them.
     */
    private static final String[] a;
    /**
     * Cache kept parallel to a and allocated with 14 null slots when the static initializer
     * finishes. a(int, int, int) fills a slot the first time its index is asked for and returns
     * the cached string on every later call for that index.
     */
    private static final String[] c;

    // Unpacks the encoded string table; entries are decoded lazily by a(int, int, int).
    static {
        // Fourteen slots, the same size as c, so any index that a(int, int, int) accepts exists in
        // both arrays. count is the next free slot and rises by one for each finished part.
        String[] decoded = new String[14];
        int count = 0;
        // First source of length-prefixed parts. Each part after the first is preceded by one char
        // whose code gives that part's length, while the first part's length starts in partLength.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first part. The char '%' has code 37, so once offset moves from -1 to 0
        // the first substring spans offsets 0 to 36.
        char partLength = '%';
        int offset = -1;
        // The outer loop runs once per part of the first source, and continue outer starts the
        // next part with seed 16 again. Leaving it by break outer ends the initializer.
        outer: while (true) {
            int seed = 16;
            // Steps past the length char just read, or from -1 to 0 for the first part, so the
            // substring starts at the part's first char. Example: after a 37-char part starting at
            // 0, offset becomes 37 and the length is read there. This step then moves offset to
            // 38.
            offset++;
            String part = packed.substring(offset, offset + partLength);
            // stage -1 marks parts from the first source, which the default branch handles. stage
            // 0, set further down, marks parts from the second source, which case 0 handles.
            int stage = -1;
            while (true) {
                int mode = stage;
                int stageCopy = stage;
                // toCharArray returns a new array, so each part is XORed in place without changing
                // the packed source string.
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int pending;
                // pending 1 means check for the end before XORing the next char. A part of 0 or 1
                // chars skips that first check and goes straight to the XOR step.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedValue = seedCopy;
                        limit = limitCopy;
                        // The end check. Once pos reaches the part's length, every char has been
                        // XORed exactly once, so the buffer becomes an interned string stored at
                        // slot count.
                        if (limitCopy <= pos) {
                            String text = new String(buffer).intern();
                            int limitValue = limit;
                            // mode records which source the finished part came from. That source
                            // decides what happens when its last part has been stored.
                            switch (mode) {
                                // Second source: storing its last part completes the table. At
                                // that point a is published, c is allocated with empty slots, and
                                // the whole initializer ends through break outer.
                                case 0:
                                    decoded[count++] = text;
                                    // Moves past the stored part. If the offset is still inside
                                    // the source, the char there gives the next part's length, and
                                    // the step after the switch skips that char.
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = decoded;
                                    c = new String[14];
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    // Replaces the source and resets offset to -1, so the
                                    // increment below starts reading the second source at offset
                                    // 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    partLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            // Reached after every part of the second source and once at the switch
                            // away from the first. Setting seed 31 and stage 0 sends the next part
                            // to case 0.
                            seed = 31;
                            offset++;
                            part = packed.substring(offset, offset + partLength);
                            stage = 0;
                            // Leaves the char loop so the loop above restarts with the new part,
                            // seed and stage.
                            break;
                        }
                        // The part is not finished yet, so the next pass XORs the char at pos.
                        pending = 0;
                        continue;
                    }
                    // mixKey equals the part's seed for every char, so all chars of one part share
                    // the same seed and differ only by their position mask.
                    int mixKey = seedCopy;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int at = index;
                        int mixValue = mixKey;
                        char current = target[index];
                        int mask;
                        // The mask cycles through seven values by position. Example: the char at
                        // pos 9 gives 9 % 7 = 2, so mask 119, and with seed 16 that char is XORed
                        // with 16 ^ 119 = 103.
                        switch (pos % 7) {
                            case 0:
                                mask = 107;
                                break;
                            case 1:
                                mask = 78;
                                break;
                            case 2:
                                mask = 119;
                                break;
                            case 3:
                                mask = 9;
                                break;
                            case 4:
                                mask = 61;
                                break;
                            case 5:
                                mask = 85;
                                break;
                            default:
                                mask = 24;
                                break;
                        }
                        // Writes the XORed char back into the same array, then advances pos so the
                        // end check sees the new count.
                        out[at] = (char) (current ^ (mixValue ^ mask));
                        pos++;
                        // With a non-zero seed, as both sources use, control returns to the end
                        // check after each char.
                        if (seedCopy != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = seedCopy;
                        target = buffer;
                        index = seedCopy;
                    }
                }
            }
        }
    }

    /**
     * The key is split into per-use keys by XOR with fixed constants. superKey goes to M, storeKey
     * to the new i, and initKey goes to n in three pieces because n takes (int, short, int).
     */
    public E(@NotNull com.intellij.ide.h.x projectContext, @NotNull com.intellij.ide.h.V subscriptionData, @NotNull hr type,
            @NotNull com.intellij.ide.h.b.e subscriptionData_TermsHolder, @NotNull Executor executor, @NotNull com.intellij.ide.h.B.N actionOwner, long key) {
        long superKey = key ^ 0x7aae8bbf1138L;
        long storeKey = key ^ 0x5293e4b7f509L;
        long initKey = key ^ 0x3279f7ac0b98L;
        // initKey is split into bits 32 to 63, 16 to 31 and 0 to 15. Example: 0x000012345678ABCD
        // gives high 0x1234, middle 0x5678 and low 0xABCD, and n rebuilds the same long from these
        // three pieces.
        int initKeyHigh = (int) (initKey >>> 32);
        int initKeyMiddle = (int) (initKey << 32 >>> 48);
        int initKeyLow = (int) (initKey << 48 >>> 48);
        // Each null argument is reported by h with its parameter position, 0 for projectContext up
        // to 5 for actionOwner. h ends every path with a throw, so no later step sees a null. key
        // is a primitive and needs no check.
        if (projectContext == null) {
            h(0);
        }
        if (subscriptionData == null) {
            h(1);
        }
        if (type == null) {
            h(2);
        }
        if (subscriptionData_TermsHolder == null) {
            h(3);
        }
        if (executor == null) {
            h(4);
        }
        if (actionOwner == null) {
            h(5);
        }
        // Runs only after all six checks, so M's constructor never receives a null argument from
        // this call.
        super(projectContext, subscriptionData, type, subscriptionData_TermsHolder, superKey, actionOwner);
        try {
            // The executor is stored first. The surrounding try sends any Throwable from the steps
            // below through rethrow$ without wrapping it.
            Q = executor;
            // A new i is built from the terms holder, storeKey, the type and the subscription
            // data. It is then written into a member of this object through the accessor that nh.c
            // returns for the given id and key.
            com.intellij.ide.h.B.i termsStore = new com.intellij.ide.h.B.i(subscriptionData_TermsHolder, storeKey, type, subscriptionData);
            nh.c(-7879458334623851212L, key).set(this, termsStore);
            // The initializer is looked up by id and key and invoked on this object. Its arguments
            // are the three key pieces, packed by nh.a in n's (int, short, int) parameter order.
            Object[] initArgs = nh.a(initKeyHigh, (short) initKeyMiddle, initKeyLow);
            Method initMethod = nh.d(-7881006004439992955L, key);
            try {
                initMethod.invoke(this, initArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow$ throws its argument itself. This throw statement only ends the path for the
            // compiler and never throws a RuntimeException of its own.
            throw rethrow$(thrown);
        }
    }

    /**
     * Called once, reflectively, from the constructor with the key split into three pieces. It
     * fills the link, flag and cleared properties in a fixed order.
     */
    private void n(int keyHigh, short keyMiddle, int keyLow) {
        try {
            // Rebuilds the 64-bit key. keyHigh fills bits 32 to 63, and keyMiddle is shifted up 48
            // and back down 32, which drops its sign extension and lands it in bits 16 to 31.
            // keyLow is masked to bits 0 to 15 the same way. Example: 0x1234, 0x5678 and 0xABCD
            // give 0x000012345678ABCD.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Four derived keys are used: messageKey for every message lookup, linkKey for each hq
            // value, putKey for every put on this object and listKey for the item list call.
            long messageKey = key ^ 0x196361a50bd3L;
            long linkKey = key ^ 0x493882d5a395L;
            long putKey = key ^ 0x440925969337L;
            long listKey = key ^ 0x26f3b7616788L;
            // The first property id is read from a static member, as the get(null) call shows.
            Object termsProperty = nh.c(-7404127755067377510L, key).get(null);
            // The message text comes from a static reflective call that takes messageKey, a table
            // string and an empty argument array, and returns a String.
            Object[] termsMessageArgs = nh.a(messageKey, a(1794610440 - 24715, -1794610440 - -(char) -28966, (int) key), new Object[0]);
            Method termsMessage = nh.d(-7153873803635275256L, key);
            String termsText;
            try {
                termsText = (String) termsMessage.invoke(null, termsMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first link value combines the message text, the external-link arrow icon,
            // linkKey and a second table string. It is put on this object under the property read
            // above.
            Object[] putTermsArgs = nh.a(putKey, termsProperty,
                    new hq(termsText, AllIcons.Ide.External_link_arrow, linkKey, a(1794610440 - 24716, 1794610440 - 25023, (int) key)));
            Method putTerms = nh.d(-6987055039910189897L, key);
            try {
                putTerms.invoke(this, putTermsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // hs.h() is read once here and kept in savedFlag. The checkbox decision further down
            // depends on it.
            int flag = hs.h();
            // A second static property is put to false before the item list is read.
            Object[] putDisabledArgs = nh.a(putKey, nh.c(-7404033509568162661L, key).get(null), Boolean.valueOf(false));
            Method putDisabled = nh.d(-6987055039910189897L, key);
            try {
                putDisabled.invoke(this, putDisabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int savedFlag = flag;
            // Items are listed from a member of this object using listKey. A static call then
            // turns them into another object, the result is mapped with I::P, and a call taking an
            // empty string combines them. The cast below shows that the combined result is a
            // String.
            Object owner = nh.c(-6951187089158835751L, key).get(this);
            Object[] listArgs = nh.a(listKey);
            Method listMethod = nh.d(-7006759752231381276L, key);
            Object items;
            try {
                items = listMethod.invoke(owner, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The static call receives the listed items as its only argument.
            Object[] sequenceArgs = nh.a(items);
            Method sequenceMethod = nh.d(-6942299978900019735L, key);
            Object sequence;
            try {
                sequence = sequenceMethod.invoke(null, sequenceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // I::P is applied through a reflective call that takes the Function, so the mapping
            // runs inside the called method.
            Object[] mapArgs = nh.a((Function<com.intellij.ide.h.B.I, String>) com.intellij.ide.h.B.I::P);
            Method mapMethod = nh.d(-6942797061442171944L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(sequence, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] joinArgs = nh.a("");
            Method joinMethod = nh.d(-6924499542060798165L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The combined text becomes the link target of the consent value put below.
            String joinedText = (String) joined;
            // The block labelled checked sets the consent link and decides one boolean property.
            // Leaving it by break goes on to the last link at the end of n, while the return
            // inside it skips that link.
            checked: {
                IllegalArgumentException failure;
                try {
                    Object consentProperty = nh.c(-7403944989612520959L, key).get(null);
                    // A third table string selects the consent message, looked up with the same
                    // static message call as the first link.
                    Object[] consentMessageArgs = nh.a(messageKey, a(1794610440 - 24713, -1794610440 - -5454, (int) key), new Object[0]);
                    Method consentMessage = nh.d(-7153873803635275256L, key);
                    String consentText;
                    try {
                        consentText = (String) consentMessage.invoke(null, consentMessageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The consent link reuses the icon and linkKey, but its link target is the
                    // text joined from the items mapped with I::P.
                    Object[] putConsentArgs = nh.a(putKey, consentProperty, new hq(consentText, AllIcons.Ide.External_link_arrow, linkKey, joinedText));
                    Method putConsent = nh.d(-6987055039910189897L, key);
                    try {
                        putConsent.invoke(this, putConsentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // This property is put to false first and switched to true further down only
                    // when the checks allow it, so it always holds a value when n finishes.
                    Object[] putUncheckedArgs = nh.a(putKey, nh.c(-7404449983473449022L, key).get(null), Boolean.valueOf(false));
                    Method putUnchecked = nh.d(-6987055039910189897L, key);
                    try {
                        putUnchecked.invoke(this, putUncheckedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Another property is cleared to null here. Only the last step of n fills it,
                    // so it stays null whenever n returns early below.
                    Object[] clearExtraArgs = nh.a(putKey, nh.c(-7404340169252143373L, key).get(null), null);
                    Method clearExtra = nh.d(-6987055039910189897L, key);
                    try {
                        clearExtra.invoke(this, clearExtraArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With keyHigh <= 0, a zero savedFlag returns and a non-zero one puts true.
                    // With keyHigh > 0, a non-zero savedFlag leaves the property false and goes on
                    // to the last link. A zero one asks isNonCommercialAiLicenseAvailable,
                    // returning when it is false and putting true when it is true.
                    int enabled = savedFlag;
                    if (keyHigh > 0) {
                        if (enabled != 0) {
                            break checked;
                        }
                        enabled = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
                    }
                    if (enabled == 0) {
                        // The early return skips both the true value and the last link.
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw c(e);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw c(failure);
                    }
                }
                // Reached only when enabled is non-zero. It puts true on the property that was set
                // to false above, then leaves the checked block.
                try {
                    Object[] putCheckedArgs = nh.a(putKey, nh.c(-7404449983473449022L, key).get(null), Boolean.valueOf(true));
                    Method putChecked = nh.d(-6987055039910189897L, key);
                    try {
                        putChecked.invoke(this, putCheckedArgs);
                        break checked;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw c(failure);
            }
            // The last link is reached from the checked block by break and never after the early
            // return. It fills the property that was cleared to null above.
            Object extraProperty = nh.c(-7404340169252143373L, key).get(null);
            // A fourth table string selects this link's message text.
            Object[] extraMessageArgs = nh.a(messageKey, a(1794610440 - 24714, 1794610440 - 20533, (int) key), new Object[0]);
            Method extraMessage = nh.d(-7153873803635275256L, key);
            String extraText;
            try {
                extraText = (String) extraMessage.invoke(null, extraMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same external-link arrow icon as the other two links.
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The items are listed again from the same member with the same listKey, so any change
            // to that list since the consent link is reflected here.
            Object extraOwner = nh.c(-6951187089158835751L, key).get(this);
            Object[] extraListArgs = nh.a(listKey);
            Method extraListMethod = nh.d(-7006759752231381276L, key);
            Object extraItems;
            try {
                extraItems = extraListMethod.invoke(extraOwner, extraListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] extraSequenceArgs = nh.a(extraItems);
            Method extraSequenceMethod = nh.d(-6942299978900019735L, key);
            Object extraSequence;
            try {
                extraSequence = extraSequenceMethod.invoke(null, extraSequenceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same chain as for the consent link, but each item is mapped with I::q instead of
            // I::P.
            Object[] extraMapArgs = nh.a((Function<com.intellij.ide.h.B.I, String>) com.intellij.ide.h.B.I::q);
            Method extraMapMethod = nh.d(-6942797061442171944L, key);
            Object extraMapped;
            try {
                extraMapped = extraMapMethod.invoke(extraSequence, extraMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] extraJoinArgs = nh.a("");
            Method extraJoinMethod = nh.d(-6924499542060798165L, key);
            Object extraJoined;
            try {
                extraJoined = extraJoinMethod.invoke(extraMapped, extraJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last link is put with its message text, icon, linkKey and the text joined from
            // I::q.
            Object[] putExtraArgs = nh.a(putKey, extraProperty, new hq(extraText, icon, linkKey, (String) extraJoined));
            Method putExtra = nh.d(-6987055039910189897L, key);
            try {
                putExtra.invoke(this, putExtraArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Applies the current choices. It reads two boolean properties, records one, puts a fresh
     * value, then starts a load and registers a callback that writes the outcome back as
     * properties.
     */
    @Override
    public void Z() {
        try {
            // Z takes no key, so its keys derive from this fixed value. The read key is split the
            // same way the constructor splits initKey.
            long key = 16363884644896L;
            long readKey = key ^ 0x2e1c9bd27faeL;
            int readKeyHigh = (int) (readKey >>> 32);
            int readKeyMiddle = (int) (readKey << 32 >>> 48);
            int readKeyLow = (int) (readKey << 48 >>> 48);
            long putKey = key ^ 0x60c4b316042aL;
            long loadKey = key ^ 0x3ecfbc7611e8L;
            List selection;
            chosen: {
                try {
                    // The read call takes the split key and a static property id and returns a
                    // Boolean. The cast and unboxing in the if below throw NullPointerException if
                    // it returns null.
                    Object[] readArgs = nh.a(readKeyHigh, (short) readKeyMiddle, nh.c(1018572237925073798L, key).get(null), readKeyLow);
                    Method readMethod = nh.d(626898603432778674L, key);
                    Object checked;
                    try {
                        checked = readMethod.invoke(this, readArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // When the property is true, the list comes from a static call with a table
                    // string, and break chosen skips the fallback. When it is false, a static
                    // no-argument call supplies the list instead.
                    if ((Boolean) checked) {
                        Object[] listArgs = nh.a(a(-59243640 - 24612, 59243640 + 6194, (int) key));
                        Method listMethod = nh.d(623809810991254670L, key);
                        try {
                            selection = (List) listMethod.invoke(null, listArgs);
                            break chosen;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw c(e);
                }
                // Fallback list used whenever the first property is false.
                Object[] emptyArgs = nh.d();
                Method emptyMethod = nh.d(829652583444812257L, key);
                try {
                    selection = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List items = selection;
            // A second property, read through the same method, gives the value passed to
            // storeAiNonCommercialTermsAcceptedState. The stored state therefore follows that
            // property each time Z runs.
            Object[] consentArgs = nh.a(readKeyHigh, (short) readKeyMiddle, nh.c(1018727441464266975L, key).get(null), readKeyLow);
            Method consentMethod = nh.d(626898603432778674L, key);
            Object consent;
            try {
                consent = consentMethod.invoke(this, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseAiNonCommercialUtil.storeAiNonCommercialTermsAcceptedState((Boolean) consent);
            // A value from a static no-argument call is put under another static property before
            // the load starts.
            Object property = nh.c(618240305429344307L, key).get(null);
            Object[] valueArgs = nh.d();
            Method valueMethod = nh.d(620668619401671041L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putArgs = nh.a(putKey, property, value);
            Method putMethod = nh.d(582612211806794666L, key);
            try {
                putMethod.invoke(this, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lock is the hr object read from a member of this object. It covers starting the
            // load and registering the callback, not necessarily the callback's own run.
            synchronized ((hr) nh.c(618480677752891076L, key).get(this)) {
                Object store = nh.c(1018830358678700465L, key).get(this);
                // The load method is called on the store member with loadKey and the list chosen
                // above. It returns the object the callback is attached to.
                Object[] loadArgs = nh.a(loadKey, items);
                Method loadMethod = nh.d(1018212867103574255L, key);
                Object pending;
                try {
                    pending = loadMethod.invoke(store, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback takes a result and a Throwable. A non-zero hs.h() writes only the
                // error property. A non-null error first writes the status from null and then the
                // error property. Success runs a reset, an apply call, a status write from the
                // result and a clear of the error property.
                Object[] callbackArgs = nh.a((BiConsumer<com.intellij.jbaccount.B.b, Throwable>) (result, error) -> {
                    try {
                        // The callback's keys derive from its own fixed value. The apply and error
                        // keys are split into high, middle and low pieces like Z's read key.
                        long lambdaKey = 10680801824252L;
                        long resetKey = lambdaKey ^ 0x2ed6fbebd890L;
                        long applyKey = lambdaKey ^ 0x6af52c978e98L;
                        int applyKeyHigh = (int) (applyKey >>> 32);
                        int applyKeyMiddle = (int) (applyKey << 32 >>> 48);
                        int applyKeyLow = (int) (applyKey << 48 >>> 48);
                        long statusKey = lambdaKey ^ 0x679061f803f6L;
                        long clearKey = lambdaKey ^ 0x119e84718636L;
                        long errorKey = lambdaKey ^ 0x1a80b684237cL;
                        int errorKeyHigh = (int) (errorKey >>> 32);
                        int errorKeyMiddle = (int) (errorKey << 32 >>> 48);
                        int errorKeyLow = (int) (errorKey << 48 >>> 48);
                        // hs.h() is read once per callback run and decides the first branch.
                        int flag = hs.h();
                        finished: {
                            IllegalArgumentException failure;
                            failed: {
                                IllegalArgumentException cause;
                                wrapped: {
                                    try {
                                        // A non-zero flag jumps past every block to the error
                                        // write at the end.
                                        if (flag != 0) {
                                            break finished;
                                        }
                                        // A failure jumps out of the failed block to the
                                        // null-status write, which then continues to the error
                                        // write.
                                        if (error != null) {
                                            break failed;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        try {
                                            throw c(e);
                                        } catch (IllegalArgumentException rethrown) {
                                            cause = rethrown;
                                            break wrapped;
                                        }
                                    }
                                    try {
                                        try {
                                            // The success path first makes a static reset call
                                            // with resetKey.
                                            Object[] resetArgs = nh.a(resetKey);
                                            Method resetMethod = nh.d(719965833822408436L, lambdaKey);
                                            try {
                                                resetMethod.invoke(null, resetArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The apply call on this object takes the split
                                            // applyKey and a static property id, in the order
                                            // (int, id, short, int).
                                            Object[] applyArgs = nh.a(applyKeyHigh, nh.c(1098009246527879673L, lambdaKey).get(null),
                                                    (short) applyKeyMiddle, applyKeyLow);
                                            Method applyMethod = nh.d(1099726664364892553L, lambdaKey);
                                            try {
                                                applyMethod.invoke(this, applyArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object statusProperty = nh.c(1101245681833605103L, lambdaKey).get(null);
                                            Object[] describeArgs = nh.a(result);
                                            // A static call turns the result into the status
                                            // value.
                                            Method describeMethod = nh.d(1101601072159005372L, lambdaKey);
                                            Object description;
                                            try {
                                                description = describeMethod.invoke(null, describeArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The status is put on this object with statusKey, the
                                            // same key used for every put in the callback.
                                            Object[] putStatusArgs = nh.a(statusKey, statusProperty, description);
                                            Method putStatus = nh.d(1137684389059261558L, lambdaKey);
                                            try {
                                                putStatus.invoke(this, putStatusArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // The error property is cleared to null after a
                                            // successful load, so an error left by an earlier run
                                            // does not persist.
                                            Object[] clearErrorArgs = nh.a(clearKey, nh.c(1101007368421915162L, lambdaKey).get(null), null);
                                            Method clearError = nh.d(1099886082459412281L, lambdaKey);
                                            try {
                                                clearError.invoke(this, clearErrorArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            if (flag != 0) {
                                                break failed;
                                            }
                                            // Success ends here, so neither the null status nor
                                            // the error write below runs.
                                            return;
                                        } catch (IllegalArgumentException e) {
                                            cause = e;
                                        }
                                    } catch (IllegalArgumentException e) {
                                        failure = e;
                                        throw c(failure);
                                    }
                                }
                                // c returns its argument, so the IllegalArgumentException caught
                                // above is rethrown unchanged and reaches rethrow$.
                                try {
                                    throw c(cause);
                                } catch (IllegalArgumentException e) {
                                    failure = e;
                                    throw c(failure);
                                }
                            }
                            // Failure path: the status property is set from describing null, then
                            // the break continues to the error write.
                            try {
                                Object emptyStatusProperty = nh.c(1101245681833605103L, lambdaKey).get(null);
                                Object[] emptyDescribeArgs = nh.a(null);
                                Method emptyDescribe = nh.d(1101601072159005372L, lambdaKey);
                                Object emptyDescription;
                                try {
                                    emptyDescription = emptyDescribe.invoke(null, emptyDescribeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] putEmptyStatusArgs = nh.a(statusKey, emptyStatusProperty, emptyDescription);
                                Method putEmptyStatus = nh.d(1137684389059261558L, lambdaKey);
                                try {
                                    putEmptyStatus.invoke(this, putEmptyStatusArgs);
                                    break finished;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                failure = e;
                            }
                            throw c(failure);
                        }
                        // The error text is built from the split errorKey and the Throwable and
                        // put under the error property. On the flag path, error may be null here
                        // and is passed on unchanged.
                        Object errorProperty = nh.c(1101007368421915162L, lambdaKey).get(null);
                        Object[] errorDescribeArgs = nh.a(errorKeyHigh, (short) errorKeyMiddle, errorKeyLow, error);
                        Method errorDescribe = nh.d(1099844523819277554L, lambdaKey);
                        Object errorText;
                        try {
                            errorText = errorDescribe.invoke(null, errorDescribeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] putErrorArgs = nh.a(statusKey, errorProperty, errorText);
                        Method putError = nh.d(1137684389059261558L, lambdaKey);
                        try {
                            putError.invoke(this, putErrorArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, nh.c(1018883177360805690L, key).get(this));
                // The completion method is invoked on the object the load returned, registering
                // the callback together with that member.
                Method completionMethod = nh.d(620828989223628490L, key);
                try {
                    completionMethod.invoke(pending, callbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Reports a null value passed for the @NotNull constructor parameter at the given index.
    private static void h(int index) {
        long key = 107877854135608L;
        // hs.B() decides the message. When it returns zero, argument 0 of the format stays null.
        // Otherwise the index picks one of six table strings for that argument.
        int flag = hs.B();
        String format;
        Object[] formatArgs;
        chosen: {
            IllegalArgumentException failure;
            sixth: {
                IllegalArgumentException sixthFailure;
                fifthFailed: {
                    fifth: {
                        IllegalArgumentException fifthFailure;
                        fourthFailed: {
                            fourth: {
                                IllegalArgumentException fourthFailure;
                                thirdFailed: {
                                    third: {
                                        IllegalArgumentException thirdFailure;
                                        secondFailed: {
                                            second: {
                                                IllegalArgumentException secondFailure;
                                                firstFailed: {
                                                    try {
                                                        // The format string is always read first. formatArgs
                                                        // has three slots: slot 0 is filled according to the
                                                        // index, and slots 1 and 2 by fixed table strings
                                                        // further down.
                                                        format = a(-1160493780 + -(char) -10065, 1160624850 - (char) -13196,
                                                                (int) key);
                                                        formatArgs = new Object[3];
                                                        if (flag == 0) {
                                                            break chosen;
                                                        }
                                                        // Each break jumps past the blocks for lower indexes
                                                        // and lands on the assignment for this index.
                                                        // Example: index 2 breaks out of third and lands on
                                                        // the third of the six assignments to argument 0.
                                                        // Index 0, and any value outside 1 to 5, falls
                                                        // through to the first assignment.
                                                        switch (index) {
                                                            case 1:
                                                                break second;
                                                            case 2:
                                                                break third;
                                                            case 3:
                                                                break fourth;
                                                            case 4:
                                                                break fifth;
                                                            case 5:
                                                                break sixth;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        // c returns the same exception, so this rethrow and
                                                        // catch only move it into a local before it is
                                                        // thrown again further down.
                                                        try {
                                                            throw c(caught);
                                                        } catch (IllegalArgumentException rethrown) {
                                                            secondFailure = rethrown;
                                                            break firstFailed;
                                                        }
                                                    }
                                                    // Assignment for index 0 and for any index outside 1
                                                    // to 5. break chosen then skips the other five
                                                    // assignments.
                                                    try {
                                                        try {
                                                            formatArgs[0] = a(-1160493780 + -(char) -10066,
                                                                    -1160624850 - -(char) -4075, (int) key);
                                                            if (flag == 0) {
                                                                break second;
                                                            }
                                                            break chosen;
                                                        } catch (IllegalArgumentException caught) {
                                                            secondFailure = caught;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        thirdFailure = caught;
                                                        break secondFailed;
                                                    }
                                                }
                                                try {
                                                    throw c(secondFailure);
                                                } catch (IllegalArgumentException caught) {
                                                    thirdFailure = caught;
                                                    break secondFailed;
                                                }
                                            }
                                            // Assignment for index 1.
                                            try {
                                                try {
                                                    formatArgs[0] = a(-1160493780 + -(char) -10067,
                                                            -1160493780 + -(char) -12218, (int) key);
                                                    if (flag == 0) {
                                                        break third;
                                                    }
                                                    break chosen;
                                                } catch (IllegalArgumentException secondFailure) {
                                                    thirdFailure = secondFailure;
                                                }
                                            } catch (IllegalArgumentException secondFailure) {
                                                fourthFailure = secondFailure;
                                                break thirdFailed;
                                            }
                                        }
                                        try {
                                            throw c(thirdFailure);
                                        } catch (IllegalArgumentException secondFailure) {
                                            fourthFailure = secondFailure;
                                            break thirdFailed;
                                        }
                                    }
                                    // Assignment for index 2.
                                    try {
                                        try {
                                            formatArgs[0] = a(-1160493780 + -(char) -10052, 1160493780 + (char) -6584, (int) key);
                                            if (flag == 0) {
                                                break fourth;
                                            }
                                            break chosen;
                                        } catch (IllegalArgumentException thirdFailure) {
                                            fourthFailure = thirdFailure;
                                        }
                                    } catch (IllegalArgumentException thirdFailure) {
                                        fifthFailure = thirdFailure;
                                        break fourthFailed;
                                    }
                                }
                                try {
                                    throw c(fourthFailure);
                                } catch (IllegalArgumentException thirdFailure) {
                                    fifthFailure = thirdFailure;
                                    break fourthFailed;
                                }
                            }
                            // Assignment for index 3.
                            try {
                                try {
                                    formatArgs[0] = a(-1160493780 + -(char) -10053, 1160624850 - (char) -11315, (int) key);
                                    if (flag == 0) {
                                        break fifth;
                                    }
                                    break chosen;
                                } catch (IllegalArgumentException fourthFailure) {
                                    fifthFailure = fourthFailure;
                                }
                            } catch (IllegalArgumentException fourthFailure) {
                                sixthFailure = fourthFailure;
                                break fifthFailed;
                            }
                        }
                        try {
                            throw c(fifthFailure);
                        } catch (IllegalArgumentException fourthFailure) {
                            sixthFailure = fourthFailure;
                            break fifthFailed;
                        }
                    }
                    // Assignment for index 4.
                    try {
                        try {
                            formatArgs[0] = a(-1160493780 + -(char) -10054, -1160624850 - -(char) -4627, (int) key);
                            if (flag == 0) {
                                break sixth;
                            }
                            break chosen;
                        } catch (IllegalArgumentException fifthFailure) {
                            sixthFailure = fifthFailure;
                        }
                    } catch (IllegalArgumentException fifthFailure) {
                        failure = fifthFailure;
                        throw c(failure);
                    }
                }
                try {
                    throw c(sixthFailure);
                } catch (IllegalArgumentException fifthFailure) {
                    failure = fifthFailure;
                    throw c(failure);
                }
            }
            // Assignment for index 5, the last parameter.
            try {
                formatArgs[0] = a(-1160493780 + -(char) -10055, 1160624850 - (char) -15822, (int) key);
                break chosen;
            } catch (IllegalArgumentException sixthFailure) {
                failure = sixthFailure;
            }
            throw c(failure);
        }
        // Arguments 1 and 2 are the same for every index and are filled after the label chosen, on
        // both the zero and the non-zero flag paths.
        formatArgs[1] = a(-1160493780 + -(char) -10056, 1160493780 + (char) -7227, (int) key);
        formatArgs[2] = a(-1160493780 + -(char) -10057, -1160493780 + -(char) -8505, (int) key);
        // The message is built from the format and its three arguments and always thrown, so h
        // never returns normally. The constructor relies on this to stop before calling super.
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged. throw c(e) is therefore the same as throw e, and every
     * catch-and-rethrow through c passes the original exception on.
     */
    private static IllegalArgumentException c(IllegalArgumentException e) {
        return e;
    }

    // Decodes the table entry selected by id and caches the result.
    private static String a(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ 0xffffa940 are kept. Any result outside 0 to 13, the
        // size of a and c, throws ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0xffffa940) & 0xffff;
        // Each slot is decoded once. Later calls return the cached string whatever seed they pass,
        // so the seed matters only on the first call for each index. Nothing here is synchronized:
        // two threads may decode the same slot, and the later write replaces the earlier one.
        if (E.c[index] == null) {
            char[] chars = a[index].toCharArray();
            int shift;
            // The low byte of the entry's first char picks a starting offset from a 256-case
            // table. Example: a first char whose low byte is 5 gives shift 10, and any byte above
            // 254 takes the default of 159.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 61;
                    break;
                case 1:
                    shift = 195;
                    break;
                case 2:
                    shift = 172;
                    break;
                case 3:
                    shift = 147;
                    break;
                case 4:
                    shift = 52;
                    break;
                case 5:
                    shift = 10;
                    break;
                case 6:
                    shift = 126;
                    break;
                case 7:
                    shift = 119;
                    break;
                case 8:
                    shift = 167;
                    break;
                case 9:
                    shift = 106;
                    break;
                case 10:
                    shift = 92;
                    break;
                case 11:
                    shift = 194;
                    break;
                case 12:
                    shift = 46;
                    break;
                case 13:
                    shift = 97;
                    break;
                case 14:
                    shift = 26;
                    break;
                case 15:
                    shift = 114;
                    break;
                case 16:
                    shift = 151;
                    break;
                case 17:
                    shift = 50;
                    break;
                case 18:
                    shift = 203;
                    break;
                case 19:
                    shift = 214;
                    break;
                case 20:
                    shift = 189;
                    break;
                case 21:
                    shift = 154;
                    break;
                case 22:
                    shift = 208;
                    break;
                case 23:
                    shift = 197;
                    break;
                case 24:
                    shift = 98;
                    break;
                case 25:
                    shift = 192;
                    break;
                case 26:
                    shift = 48;
                    break;
                case 27:
                    shift = 23;
                    break;
                case 28:
                    shift = 161;
                    break;
                case 29:
                    shift = 85;
                    break;
                case 30:
                    shift = 116;
                    break;
                case 31:
                    shift = 136;
                    break;
                case 32:
                    shift = 186;
                    break;
                case 33:
                    shift = 6;
                    break;
                case 34:
                    shift = 247;
                    break;
                case 35:
                    shift = 54;
                    break;
                case 36:
                    shift = 219;
                    break;
                case 37:
                    shift = 100;
                    break;
                case 38:
                    shift = 59;
                    break;
                case 39:
                    shift = 129;
                    break;
                case 40:
                    shift = 31;
                    break;
                case 41:
                    shift = 22;
                    break;
                case 42:
                    shift = 99;
                    break;
                case 43:
                    shift = 230;
                    break;
                case 44:
                    shift = 190;
                    break;
                case 45:
                    shift = 47;
                    break;
                case 46:
                    shift = 191;
                    break;
                case 47:
                    shift = 49;
                    break;
                case 48:
                    shift = 210;
                    break;
                case 49:
                    shift = 224;
                    break;
                case 50:
                    shift = 169;
                    break;
                case 51:
                    shift = 244;
                    break;
                case 52:
                    shift = 241;
                    break;
                case 53:
                    shift = 211;
                    break;
                case 54:
                    shift = 236;
                    break;
                case 55:
                    shift = 8;
                    break;
                case 56:
                    shift = 220;
                    break;
                case 57:
                    shift = 120;
                    break;
                case 58:
                    shift = 188;
                    break;
                case 59:
                    shift = 44;
                    break;
                case 60:
                    shift = 165;
                    break;
                case 61:
                    shift = 139;
                    break;
                case 62:
                    shift = 79;
                    break;
                case 63:
                    shift = 110;
                    break;
                case 64:
                    shift = 175;
                    break;
                case 65:
                    shift = 112;
                    break;
                case 66:
                    shift = 74;
                    break;
                case 67:
                    shift = 90;
                    break;
                case 68:
                    shift = 221;
                    break;
                case 69:
                    shift = 234;
                    break;
                case 70:
                    shift = 96;
                    break;
                case 71:
                    shift = 251;
                    break;
                case 72:
                    shift = 62;
                    break;
                case 73:
                    shift = 39;
                    break;
                case 74:
                    shift = 152;
                    break;
                case 75:
                    shift = 67;
                    break;
                case 76:
                    shift = 27;
                    break;
                case 77:
                    shift = 133;
                    break;
                case 78:
                    shift = 34;
                    break;
                case 79:
                    shift = 57;
                    break;
                case 80:
                    shift = 86;
                    break;
                case 81:
                    shift = 157;
                    break;
                case 82:
                    shift = 213;
                    break;
                case 83:
                    shift = 37;
                    break;
                case 84:
                    shift = 131;
                    break;
                case 85:
                    shift = 180;
                    break;
                case 86:
                    shift = 66;
                    break;
                case 87:
                    shift = 163;
                    break;
                case 88:
                    shift = 253;
                    break;
                case 89:
                    shift = 18;
                    break;
                case 90:
                    shift = 121;
                    break;
                case 91:
                    shift = 200;
                    break;
                case 92:
                    shift = 239;
                    break;
                case 93:
                    shift = 71;
                    break;
                case 94:
                    shift = 102;
                    break;
                case 95:
                    shift = 45;
                    break;
                case 96:
                    shift = 149;
                    break;
                case 97:
                    shift = 115;
                    break;
                case 98:
                    shift = 109;
                    break;
                case 99:
                    shift = 20;
                    break;
                case 100:
                    shift = 3;
                    break;
                case 101:
                    shift = 215;
                    break;
                case 102:
                    shift = 142;
                    break;
                case 103:
                    shift = 63;
                    break;
                case 104:
                    shift = 177;
                    break;
                case 105:
                    shift = 225;
                    break;
                case 106:
                    shift = 252;
                    break;
                case 107:
                    shift = 12;
                    break;
                case 108:
                    shift = 94;
                    break;
                case 109:
                    shift = 16;
                    break;
                case 110:
                    shift = 160;
                    break;
                case 111:
                    shift = 65;
                    break;
                case 112:
                    shift = 123;
                    break;
                case 113:
                    shift = 249;
                    break;
                case 114:
                    shift = 187;
                    break;
                case 115:
                    shift = 29;
                    break;
                case 116:
                    shift = 156;
                    break;
                case 117:
                    shift = 118;
                    break;
                case 118:
                    shift = 107;
                    break;
                case 119:
                    shift = 146;
                    break;
                case 120:
                    shift = 105;
                    break;
                case 121:
                    shift = 104;
                    break;
                case 122:
                    shift = 43;
                    break;
                case 123:
                    shift = 76;
                    break;
                case 124:
                    shift = 170;
                    break;
                case 125:
                    shift = 164;
                    break;
                case 126:
                    shift = 238;
                    break;
                case 127:
                    shift = 150;
                    break;
                case 128:
                    shift = 117;
                    break;
                case 129:
                    shift = 42;
                    break;
                case 130:
                    shift = 134;
                    break;
                case 131:
                    shift = 173;
                    break;
                case 132:
                    shift = 75;
                    break;
                case 133:
                    shift = 69;
                    break;
                case 134:
                    shift = 216;
                    break;
                case 135:
                    shift = 41;
                    break;
                case 136:
                    shift = 56;
                    break;
                case 137:
                    shift = 158;
                    break;
                case 138:
                    shift = 235;
                    break;
                case 139:
                    shift = 148;
                    break;
                case 140:
                    shift = 93;
                    break;
                case 141:
                    shift = 9;
                    break;
                case 142:
                    shift = 88;
                    break;
                case 143:
                    shift = 80;
                    break;
                case 144:
                    shift = 153;
                    break;
                case 145:
                    shift = 91;
                    break;
                case 146:
                    shift = 228;
                    break;
                case 147:
                    shift = 199;
                    break;
                case 148:
                    shift = 168;
                    break;
                case 149:
                    shift = 179;
                    break;
                case 150:
                    shift = 255;
                    break;
                case 151:
                    shift = 217;
                    break;
                case 152:
                    shift = 135;
                    break;
                case 153:
                    shift = 246;
                    break;
                case 154:
                    shift = 33;
                    break;
                case 155:
                    shift = 181;
                    break;
                case 156:
                    shift = 240;
                    break;
                case 157:
                    shift = 113;
                    break;
                case 158:
                    shift = 196;
                    break;
                case 159:
                    shift = 30;
                    break;
                case 160:
                    shift = 7;
                    break;
                case 161:
                    shift = 182;
                    break;
                case 162:
                    shift = 2;
                    break;
                case 163:
                    shift = 250;
                    break;
                case 164:
                    shift = 193;
                    break;
                case 165:
                    shift = 128;
                    break;
                case 166:
                    shift = 176;
                    break;
                case 167:
                    shift = 171;
                    break;
                case 168:
                    shift = 55;
                    break;
                case 169:
                    shift = 77;
                    break;
                case 170:
                    shift = 122;
                    break;
                case 171:
                    shift = 35;
                    break;
                case 172:
                    shift = 4;
                    break;
                case 173:
                    shift = 36;
                    break;
                case 174:
                    shift = 185;
                    break;
                case 175:
                    shift = 254;
                    break;
                case 176:
                    shift = 24;
                    break;
                case 177:
                    shift = 13;
                    break;
                case 178:
                    shift = 138;
                    break;
                case 179:
                    shift = 155;
                    break;
                case 180:
                    shift = 174;
                    break;
                case 181:
                    shift = 68;
                    break;
                case 182:
                    shift = 60;
                    break;
                case 183:
                    shift = 38;
                    break;
                case 184:
                    shift = 248;
                    break;
                case 185:
                    shift = 227;
                    break;
                case 186:
                    shift = 78;
                    break;
                case 187:
                    shift = 144;
                    break;
                case 188:
                    shift = 198;
                    break;
                case 189:
                    shift = 201;
                    break;
                case 190:
                    shift = 17;
                    break;
                case 191:
                    shift = 166;
                    break;
                case 192:
                    shift = 15;
                    break;
                case 193:
                    shift = 11;
                    break;
                case 194:
                    shift = 73;
                    break;
                case 195:
                    shift = 233;
                    break;
                case 196:
                    shift = 178;
                    break;
                case 197:
                    shift = 72;
                    break;
                case 198:
                    shift = 103;
                    break;
                case 199:
                    shift = 58;
                    break;
                case 200:
                    shift = 143;
                    break;
                case 201:
                    shift = 204;
                    break;
                case 202:
                    shift = 218;
                    break;
                case 203:
                    shift = 223;
                    break;
                case 204:
                    shift = 207;
                    break;
                case 205:
                    shift = 184;
                    break;
                case 206:
                    shift = 21;
                    break;
                case 207:
                    shift = 242;
                    break;
                case 208:
                    shift = 124;
                    break;
                case 209:
                    shift = 237;
                    break;
                case 210:
                    shift = 53;
                    break;
                case 211:
                    shift = 137;
                    break;
                case 212:
                    shift = 108;
                    break;
                case 213:
                    shift = 206;
                    break;
                case 214:
                    shift = 83;
                    break;
                case 215:
                    shift = 87;
                    break;
                case 216:
                    shift = 1;
                    break;
                case 217:
                    shift = 231;
                    break;
                case 218:
                    shift = 95;
                    break;
                case 219:
                    shift = 127;
                    break;
                case 220:
                    shift = 232;
                    break;
                case 221:
                    shift = 25;
                    break;
                case 222:
                    shift = 125;
                    break;
                case 223:
                    shift = 212;
                    break;
                case 224:
                    shift = 202;
                    break;
                case 225:
                    shift = 226;
                    break;
                case 226:
                    shift = 205;
                    break;
                case 227:
                    shift = 183;
                    break;
                case 228:
                    shift = 111;
                    break;
                case 229:
                    shift = 141;
                    break;
                case 230:
                    shift = 101;
                    break;
                case 231:
                    shift = 64;
                    break;
                case 232:
                    shift = 81;
                    break;
                case 233:
                    shift = 130;
                    break;
                case 234:
                    shift = 5;
                    break;
                case 235:
                    shift = 243;
                    break;
                case 236:
                    shift = 145;
                    break;
                case 237:
                    shift = 140;
                    break;
                case 238:
                    shift = 209;
                    break;
                case 239:
                    shift = 0;
                    break;
                case 240:
                    shift = 132;
                    break;
                case 241:
                    shift = 245;
                    break;
                case 242:
                    shift = 19;
                    break;
                case 243:
                    shift = 28;
                    break;
                case 244:
                    shift = 89;
                    break;
                case 245:
                    shift = 84;
                    break;
                case 246:
                    shift = 51;
                    break;
                case 247:
                    shift = 14;
                    break;
                case 248:
                    shift = 162;
                    break;
                case 249:
                    shift = 40;
                    break;
                case 250:
                    shift = 32;
                    break;
                case 251:
                    shift = 229;
                    break;
                case 252:
                    shift = 222;
                    break;
                case 253:
                    shift = 70;
                    break;
                case 254:
                    shift = 82;
                    break;
                default:
                    shift = 159;
                    break;
            }
            // The offset is subtracted from both starting keys below.
            int offset = shift;
            int mixed;
            // Even positions start from the low byte of seed ^ key and odd positions from its
            // second byte, each minus the offset and wrapped into 0 to 255. Example: a low byte of
            // 3 with offset 10 gives 3 - 10 = -7, plus 256 = 249.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The mask keeps 16 bits before the shift, so only bits 8 to 15 of seed ^ key feed the
            // odd key.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Every char, including the first one used to pick the offset, is XORed with the
            // running key for its parity, so even and odd positions form two separate chains.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and XORed with the char just
                    // decoded, so each step depends on the previous output. Example: 249
                    // (11111001) rotates to 63 (00111111) before that XOR and the final mask.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    // The odd chain updates the same way using only odd positions, so a change at
                    // one odd position affects every later odd position but no even one.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The decoded chars are interned and cached in c at the same index as the raw entry in
            // a.
            E.c[index] = new String(chars).intern();
        }
        return E.c[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so thrown leaves exactly as it is, without
        // wrapping. Callers write throw rethrow$(...) so the compiler sees the path end, and the
        // declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
