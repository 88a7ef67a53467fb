/*
 * Implements rp as an rZ subclass tied to an r8 owner. The constructor stores the name, code and
 * descriptions, derives two booleans from the text, and files each of the owner's y records under
 * the code that record reports. The per-code queries compare the requested code with the current
 * code, which a keyed call on this returns, and otherwise fall back to those records. Nearly every
 * step is a reflective call: h3.d supplies the Method and h3.a the argument array, both driven by
 * a long key that each method XORs into sub-keys or splits into char, int and short parts. r_11
 * and J(z) release the object they worked on at both normal and exceptional exits, and invoke and
 * sneakyThrow pass every failure on unchecked and unwrapped.
 */
package com.intellij.ide.r.d;

import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public class rs extends rZ implements com.intellij.ide.r.J.rp {
    @NlsSafe
    private final String d;
    /**
     * Code given to the constructor, stored as is and never reassigned.
     */
    private final com.intellij.ide.r.o k;
    @NotNull
    private final com.intellij.ide.r.J.rj a;
    /**
     * Detailed description object from the constructor, stored unchanged.
     */
    private final com.intellij.ide.r.V G;
    /**
     * Set during construction in two steps: a keyed call on the owner returns an intermediate
     * object, and a keyed call on that object returns this code.
     */
    private final com.intellij.ide.r.o p;
    /**
     * Map from code to y record; as a HashMap, putting a second record under an equal code
     * replaces the earlier one.
     */
    private final Map<com.intellij.ide.r.o, y> g = new HashMap<>();
    /**
     * Result of a static keyed check on the constructor's text, fixed for the life of the
     * instance.
     */
    private final boolean x;
    /**
     * Result of a second static keyed check on the same text, whose sub-key is passed in char, int
     * and short parts.
     */
    private final boolean L;
    /**
     * The only non-final instance field; none of the shown methods assigns it by name.
     */
    private boolean n;
    /**
     * Enclosing r8 owner; it is assigned before the super call, so it is already set for anything
     * the rZ constructor triggers.
     */
    final r8 this$0;
    /**
     * Encoded strings filled by the static initializer; b(int, int, int) decodes entries from it
     * on demand.
     */
    private static final String[] e;
    /**
     * Cache of decoded strings, the same length as e; a null slot means that entry has not yet
     * been decoded.
     */
    private static final String[] f;

    // Unpacks the string table that b(int, int, int) reads from.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // chunkLength is a char used as a count: the literal sets the first chunk's length, and
        // each later length is read from the packed text itself.
        char chunkLength = ')';
        int position = -1;
        // The first block uses this seed; the second block restarts with seed 9, its own chunk
        // length and position -1.
        int seed = 36;
        boolean lastBlock = false;
        while (true) {
            char[] chars = packed.substring(++position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by index % 7 and is combined with the block
                // seed, so chars 0 and 7 of a chunk get the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 113;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Each decoded chunk becomes one interned entry, in order; decoded has room for 14
            // entries across both blocks.
            decoded[count++] = new String(chars).intern();
            // After a chunk, position points at the char holding the next chunk's length, and the
            // pre-increment in substring then skips over it. With a first length of 5, the chunk
            // spans 0..4, the length char sits at 5, and the next chunk starts at 6.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The two blocks are decoded in turn; lastBlock ends the loop once the second block
            // runs out.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001a';
            position = -1;
            seed = 9;
            lastBlock = true;
        }
        e = decoded;
        f = new String[14];
    }

    /**
     * Builds the entry and indexes the owner's records. key is the root of every sub-key used
     * here, so one wrong key value changes all of the reflective calls below together.
     */
    public rs(r8 owner, long key, @NotNull String name, @NotNull com.intellij.ide.r.o code,
            com.intellij.ide.r.J.@NlsContexts.DetailedDescription rj description,
            @NlsContexts.DetailedDescription com.intellij.ide.r.V details, String text) {
        // Each sub-key is the caller's key XORed with its own constant, so all of them follow from
        // the single key argument.
        long textKey = key ^ 0x3b50e2a461bdL;
        long supportedKey = key ^ 0x4d3c4d2552b0L;
        long permissionKey = key ^ 0x173f8b4b7306L;
        long lookupKey = key ^ 0x138c05d0be3fL;
        long entryKey = key ^ 0xe262d347abeL;
        long codeKey = key ^ 0x15b417dfcbc6L;
        // flags comes from M.J(); the record loop below repeats only while it is non-null.
        String[] flags = M.J();
        this$0 = owner;
        // The superclass receives null instead of text whenever r(text, textKey) reports true.
        super(owner, r(text, textKey) ? null : text);
        try {
            // The second call splits its sub-key into char, int and short parts. For
            // 0x0001_0000_0002_0003 the parts are (char) 1, 2 and (short) 3, which r_6 and J(char,
            // String, int, short) put back together.
            x = (Boolean) invoke(null, h3.a(text, supportedKey), h3.d(-7562528446992143851L, key));
            L = (Boolean) invoke(null, h3.a((char) (permissionKey >>> 48), text, (int) (permissionKey << 16 >>> 32),
                    (short) (permissionKey << 48 >>> 48)), h3.d(-7562250038423825921L, key));
            this.d = name;
            this.k = code;
            this.a = description;
            G = details;
            // The intermediate object is used only to reach the code stored in p; it is not kept.
            Object catalog = invoke(owner, h3.a((char) (lookupKey >>> 48), (int) (lookupKey << 16 >>> 32),
                    (short) (lookupKey << 48 >>> 48)), h3.d(-7562388156191623952L, key));
            p = (com.intellij.ide.r.o) invoke(catalog, h3.a((char) (entryKey >>> 48), (int) (entryKey << 16 >>> 32),
                    (short) (entryKey << 48 >>> 48)), h3.d(-7532087446594946030L, key));
            // Walks an iterator obtained reflectively from a collection read off the owner; the
            // constructor ends through the return below once the first keyed call on the iterator
            // yields false.
            Object records = h3.c(-7543396883387903952L, key).get(owner);
            Iterator iterator = (Iterator) invoke(records, h3.d(), h3.d(-7516521665611980599L, key));
            do {
                if (!(Boolean) invoke(iterator, h3.d(), h3.d(-7515533030158404863L, key))) {
                    return;
                }
                // Each record is stored, with the code it reports, through a keyed call on a map
                // read from this.
                y record = (y) invoke(iterator, h3.d(), h3.d(-7515662405571373248L, key));
                com.intellij.ide.r.o recordCode = (com.intellij.ide.r.o) invoke(record, h3.a(codeKey),
                        h3.d(-7539971033278756316L, key));
                Object map = h3.c(-7562141795908295115L, key).get(this);
                invoke(map, h3.a(recordCode, record), h3.d(-7520684277542979020L, key));
            } while (flags != null);
        } catch (Throwable t) {
            // Any failure, checked or not, propagates through sneakyThrow with its original type,
            // so a half-built instance is never returned.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reports whether text passes either of two static keyed checks. The first result is returned
     * when it is true or when flags is null; otherwise the second check decides. With flags
     * non-null, false from the first check and true from the second gives true.
     */
    private static boolean r(String text, long key) {
        try {
            long supportedKey = key ^ 0x766caf81330dL;
            long permissionKey = key ^ 0x2c6f69ef12bbL;
            String[] flags = M.J();
            boolean matches = (Boolean) invoke(null, h3.a(text, supportedKey), h3.d(-670549110845387864L, key));
            if (flags == null || matches) {
                return matches;
            }
            return (Boolean) invoke(null, h3.a((char) (permissionKey >>> 48), text, (int) (permissionKey << 16 >>> 32),
                    (short) (permissionKey << 48 >>> 48)), h3.d(-670958309356588990L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static keyed check of text paired with a string that b decodes from this same key. The key
     * therefore picks both the table slot and the Method, and a change in key changes both.
     */
    private static boolean g(String text, long key) {
        try {
            return (Boolean) invoke(null, h3.a(b(-2105639550 - -23310, -2105639550 - -31535, (int) key), text),
                    h3.d(-4195839113266643018L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same shape as g(String, long), but the key arrives in three parts and is rebuilt first. A
     * negative keyLow such as -1 contributes only 0xFFFF, because the shifts drop its sign
     * extension.
     */
    private static boolean J(char keyHigh, String text, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            return (Boolean) invoke(null, h3.a(b(1142012910 - (char) -15673, 1141881840 + (char) -14194, (int) key), text),
                    h3.d(-1985180831133262336L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reports whether the record filed for this instance's entry has an active status. The status
     * comes from the tracker only when the record's state carries a grant; otherwise a static rL
     * value is used.
     */
    private boolean g(long key) {
        try {
            long entryKey = key ^ 0x58ccecd1bc57L;
            long stateKey = key ^ 0x7a8b0f08f84fL;
            long valueKey = key ^ 0x4659e065af2L;
            long statusKey = key ^ 0x74322a0e067eL;
            long activeKey = key ^ 0x54e4c15d5c27L;
            String[] flags = M.J();
            Object records = h3.c(3557365511080763669L, key).get(this);
            y record = (y) invoke(records, h3.a(entryKey), h3.d(3547564042356027334L, key));
            // With a positive key and non-null flags, a missing record means false before any
            // state is read.
            if (key > 0L && flags != null && record == null) {
                return false;
            }
            com.intellij.ide.r.s state = (com.intellij.ide.r.s) invoke(record, key <= 0L ? flags : h3.a(stateKey),
                    h3.d(3542743755556782847L, key));
            rL status;
            // Without a state, or with a state whose grant is null, status falls back to a static
            // rL value read with a null target. Only a state with a grant gets its status computed
            // from the record's value and the state.
            if (key >= 0L && flags != null && state == null) {
                status = (rL) h3.c(3537681454194857512L, key).get(null);
            } else {
                com.intellij.jbaccount.L.g grant = (com.intellij.jbaccount.L.g) invoke(state, key < 0L ? flags : h3.d(),
                        h3.d(3532467216248420591L, key));
                if (grant != null) {
                    // Uses the same h3.c arguments as the read at the start of the method, so both
                    // lookups go through one source.
                    Object tracker = h3.c(3557365511080763669L, key).get(this);
                    Object value = invoke(record, h3.a(valueKey), h3.d(3539969133986122933L, key));
                    status = (rL) invoke(tracker, h3.a(value, state, statusKey), h3.d(3549920658890321573L, key));
                } else {
                    status = (rL) h3.c(3537681454194857512L, key).get(null);
                }
            }
            boolean active = (Boolean) invoke(status, h3.a(activeKey), h3.d(3532019487332869882L, key));
            // An active status counts only when the state is an rr; any other state type turns
            // true into false here.
            if (key >= 0L && flags != null && active) {
                active = state instanceof rr;
            }
            return active;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Decides whether to go ahead, asking the user only when a keyed check on this calls for it.
     * When no question is needed, it stores false in a boolean on this and still returns true.
     * Otherwise it stores and returns the user's answer.
     */
    @Override
    public boolean J_3(long key) {
        try {
            long checkKey = key ^ 0x737b86103d9L;
            long messageKey = key ^ 0x6b8d58cb8887L;
            String[] flags = M.J();
            boolean needsConfirmation = (Boolean) invoke(this, h3.a(checkKey), h3.d(3642078236734258544L, key));
            if (flags == null) {
                return needsConfirmation;
            }
            if (!needsConfirmation) {
                h3.c(3642009419869582041L, key).setBoolean(this, false);
                return true;
            }
            // Title, message and both button labels are fetched the same way: b decodes a key
            // string, and a static keyed call returns the String shown. The four slot seeds are
            // distinct consecutive values, and XOR with the same key and 0x1cf8 is one-to-one, so
            // each maps to its own slot.
            String title = (String) invoke(null,
                    h3.a(messageKey, b(1838125680 - 25285, 1838125680 - 20604, (int) key), new Object[0]),
                    h3.d(3662567782353939501L, key));
            String message = (String) invoke(null,
                    h3.a(messageKey, b(1838125680 - 25286, -1838125680 - -19306, (int) key), new Object[0]),
                    h3.d(3662567782353939501L, key));
            // Builds a Yes/No dialog from the decoded title and message; yesText and noText below
            // then replace the default button labels.
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
            String yesText = (String) invoke(null,
                    h3.a(messageKey, b(1838125680 - 25283, -1838125680 - -(char) -29587, (int) key), new Object[0]),
                    h3.d(3662567782353939501L, key));
            MessageDialogBuilder.YesNo withYes = dialog.yesText(yesText);
            String noText = (String) invoke(null,
                    h3.a(messageKey, b(1838125680 - 25284, -1838125680 - -16229, (int) key), new Object[0]),
                    h3.d(3662567782353939501L, key));
            // guessWindowAndAsk shows the dialog modally over a guessed parent window and returns
            // true only for Yes.
            boolean confirmed = withYes.noText(noText).guessWindowAndAsk();
            h3.c(3642009419869582041L, key).setBoolean(this, confirmed);
            return confirmed;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs one static keyed action only when a boolean read from this is set. The key arrives in
     * three parts and is rebuilt first, in the same way as in J(char, String, int, short).
     */
    @Override
    public void r_6(char keyHigh, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long actionKey = key ^ 0x6b64f09ed38eL;
            if (h3.c(-2720377647629329811L, key).getBoolean(this)) {
                invoke(null, h3.a(actionKey), h3.d(-2723739858943047981L, key));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Result of one static keyed call on a derived key; nothing is read from this instance.
     */
    @Override
    public boolean r_7(long key) {
        try {
            return (Boolean) invoke(null, h3.a(key ^ 0x7920b199a866L), h3.d(-6236061096247022863L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a code read from this. Only when that value is null and flags is non-null does a
     * keyed call on this supply the result instead.
     */
    @Override
    public com.intellij.ide.r.o J(long key) {
        try {
            long fallbackKey = key ^ 0x5128b81c3ba8L;
            String[] flags = M.J();
            com.intellij.ide.r.o value = (com.intellij.ide.r.o) h3.c(2322414191798085694L, key).get(this);
            if (flags == null || value != null) {
                return value;
            }
            return (com.intellij.ide.r.o) invoke(this, h3.a((char) (fallbackKey >>> 48), (int) (fallbackKey << 16 >>> 32),
                    (short) (fallbackKey << 48 >>> 48)), h3.d(2321306575355334229L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.r.J.rj r_4(long key) {
        try {
            return (com.intellij.ide.r.J.rj) h3.c(7702556389368123387L, key).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Like r_4, but the three-part key is rebuilt inline before the read.
     */
    @Override
    public com.intellij.ide.r.o r_8(char keyHigh, int keyMiddle, short keyLow) {
        try {
            return (com.intellij.ide.r.o) h3.c(1986995693701848682L,
                    (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes the values of a map read from this through a keyed call and hands them to a static
     * keyed call, whose result is returned.
     */
    @Override
    public Collection r_9(long key) {
        try {
            Object map = h3.c(6643260705629252873L, key).get(this);
            Object values = invoke(map, h3.d(), h3.d(6646709917021648317L, key));
            return (Collection) invoke(null, h3.a(values), h3.d(6657011799783037929L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a b describing a code. The current code is answered by the tracker's default; any
     * other code goes through the record filed for it, and an unknown code gives null.
     */
    @Override
    public com.intellij.ide.r.b r(com.intellij.ide.r.o code, char keyHigh, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long currentKey = key ^ 0x2b9da94256e3L;
            long defaultKey = key ^ 0x4a8a7023644cL;
            long stateKey = key ^ 0x295a604e846cL;
            long valueKey = key ^ 0x4a2c54da7a78L;
            long enabledKey = key ^ 0x4cb20b4755cdL;
            long snapshotKey = key ^ 0x129be998e890L;
            String[] flags = M.J();
            Object found = code;
            if (flags != null) {
                com.intellij.ide.r.o current = (com.intellij.ide.r.o) invoke(this, h3.a((char) (currentKey >>> 48),
                        (int) (currentKey << 16 >>> 32), (short) (currentKey << 48 >>> 48)),
                        h3.d(5583771657891947294L, key));
                // For the current code the tracker answers directly, so a record filed under that
                // code is never consulted here.
                if (code.equals(current)) {
                    Object tracker = h3.c(5583652943518211382L, key).get(this);
                    return (com.intellij.ide.r.b) invoke(tracker, h3.a((char) (defaultKey >>> 48),
                            (int) (defaultKey << 16 >>> 32), (short) (defaultKey << 48 >>> 48)),
                            h3.d(5583998498163945091L, key));
                }
                Object records = h3.c(5584104118772022342L, key).get(this);
                found = invoke(records, h3.a(code), h3.d(5583564997878477774L, key));
            }
            y record = (y) found;
            // A known code gives a new b holding the code, the record's state, true, the enabled
            // flag of the record's value and snapshotKey.
            if (record != null) {
                com.intellij.ide.r.s state = (com.intellij.ide.r.s) invoke(record, h3.a(stateKey),
                        h3.d(5550978450458967772L, key));
                Object value = invoke(record, h3.a(valueKey), h3.d(5549968649482592182L, key));
                boolean enabled = (Boolean) invoke(value, h3.a(enabledKey), h3.d(5556141505121581833L, key));
                return new com.intellij.ide.r.b(code, state, true, enabled, snapshotKey);
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reports whether a code's record passes its keyed check. With flags non-null, the current
     * code gives false before any lookup, and an unknown code gives false when key is
     * non-negative.
     */
    @Override
    public boolean r(long key, com.intellij.ide.r.o code) {
        try {
            long currentKey = key ^ 0x56c549e6dc9dL;
            long checkKey = key ^ 0x240cb50d3281L;
            String[] flags = M.J();
            Object found = code;
            if (flags != null) {
                com.intellij.ide.r.o current = (com.intellij.ide.r.o) invoke(this, h3.a((char) (currentKey >>> 48),
                        (int) (currentKey << 16 >>> 32), (short) (currentKey << 48 >>> 48)),
                        h3.d(-4106165868030875296L, key));
                if (code.equals(current)) {
                    return false;
                }
                Object records = h3.c(-4107067060258392520L, key).get(this);
                found = invoke(records, h3.a(code), h3.d(-4106522476090132048L, key));
            }
            y record = (y) found;
            if (key >= 0L && flags != null && record == null) {
                return false;
            }
            return (Boolean) invoke(record, key < 0L ? flags : h3.a(checkKey), h3.d(-4077699407468473202L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    @NotNull
    public Collection r(com.intellij.ide.r.o code, long key) {
        try {
            long currentKey = key ^ 0xc565cbe0a82L;
            long listKey = key ^ 0x49cb5d8e99efL;
            String[] flags = M.J();
            C group;
            if (flags != null) {
                com.intellij.ide.r.o current = (com.intellij.ide.r.o) invoke(this, h3.a((char) (currentKey >>> 48),
                        (int) (currentKey << 16 >>> 32), (short) (currentKey << 48 >>> 48)),
                        h3.d(1233051124244119423L, key));
                if (code.equals(current)) {
                    Object tracker = h3.c(1232923135427985751L, key).get(this);
                    // For the current code, the group is read from the tracker object rather than
                    // from the records.
                    group = (C) h3.c(1225204200647268259L, key).get(tracker);
                } else {
                    Object records = h3.c(1233879472429588519L, key).get(this);
                    group = (C) invoke(records, h3.a(code), h3.d(1233398074800713647L, key));
                }
            } else {
                Object found = code;
                group = (C) found;
            }
            Collection states;
            if (key >= 0L && flags != null && group == null) {
                states = (List) invoke(null, h3.d(), h3.d(1254730681713747577L, key));
            } else {
                states = (Collection) invoke(group, key < 0L ? flags : h3.a(listKey), h3.d(1250498094769372722L, key));
            }
            return states;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Applies a state to a code and returns the refreshed description. Applying works on the
     * code's filed record or, for the current code with no record, on the tracker's group. The
     * method then re-reads the code through a keyed call on this, so the caller always gets a b
     * even when nothing was applied.
     */
    @Override
    public com.intellij.ide.r.b r(com.intellij.ide.r.o code, com.intellij.ide.r.s state, long key) {
        try {
            long currentKey = key ^ 0x5dfffe39368bL;
            long readyKey = key ^ 0x4c03a3f4d874L;
            long codeKey = key ^ 0x66d75dfabe0L;
            long buildKey = key ^ 0x61e6bcd762bfL;
            long refreshKey = key ^ 0x60c7f646ada9L;
            long valueKey = key ^ 0x21d6a63b46b9L;
            long groupStatusKey = key ^ 0x518112331a35L;
            long entryStatusKey = key ^ 0x13d016551250L;
            long activeKey = key ^ 0x7157f960406cL;
            long historyKey = key ^ 0x74edf2845398L;
            long applyKey = key ^ 0x6e40f34c8031L;
            long publishKey = key ^ 0x52e83aaed1e5L;
            long resultKey = key ^ 0x7662577b6068L;
            String[] flags = M.J();
            com.intellij.ide.r.o current = (com.intellij.ide.r.o) invoke(this, h3.a((char) (currentKey >>> 48),
                    (int) (currentKey << 16 >>> 32), (short) (currentKey << 48 >>> 48)),
                    h3.d(3248780742149292918L, key));
            // isCurrent is computed once and steers both the choice of group and which status path
            // runs below.
            boolean isCurrent = code.equals(current);
            Object records = h3.c(3249012322932939822L, key).get(this);
            y record = (y) invoke(records, h3.a(code), h3.d(3248424271552353190L, key));
            C group;
            // A record takes precedence even for the current code; the tracker's group is used
            // only when the current code has no filed record.
            if (record == null && isCurrent) {
                Object tracker = h3.c(3248617770808311134L, key).get(this);
                group = (C) h3.c(3245297711534222250L, key).get(tracker);
            } else {
                group = record;
            }
            // A code that is neither filed nor current skips all work, leaving just the final
            // re-read.
            if (key < 0L || group != null) {
                // An re state follows a separate path: three tracker checks, on readiness, the
                // code's value and the build date, must all pass before a refresh. No status is
                // computed and nothing is applied to the group.
                boolean useGroup = state instanceof re;
                if (key > 0L && flags != null && useGroup) {
                    Object tracker = h3.c(3248617770808311134L, key).get(this);
                    if ((Boolean) invoke(tracker, h3.a(readyKey), h3.d(3262942290190323112L, key))) {
                        tracker = h3.c(3248617770808311134L, key).get(this);
                        Object codeValue = invoke(code, h3.a(codeKey), h3.d(3264743425374352678L, key));
                        if ((Boolean) invoke(tracker, h3.a(codeValue), h3.d(3243899459943102235L, key))) {
                            tracker = h3.c(3248617770808311134L, key).get(this);
                            // The build date comes from ApplicationInfoImpl's build time as epoch
                            // milliseconds wrapped in a Date, and is passed alongside the group.
                            Object[] buildArgs = h3.a((char) (buildKey >>> 48), group,
                                    new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant()
                                            .toEpochMilli()),
                                    (int) (buildKey << 16 >>> 32), (short) (buildKey << 48 >>> 48));
                            if ((Boolean) invoke(tracker, buildArgs, h3.d(3245851743829997273L, key))) {
                                invoke(h3.c(3248617770808311134L, key).get(this), h3.a((char) (refreshKey >>> 48),
                                        (int) (refreshKey << 16 >>> 32), (short) (refreshKey << 48 >>> 48)),
                                        h3.d(3274698927115227663L, key));
                            }
                        }
                    }
                } else {
                    // For the other state types, useGroup is reset to isCurrent, so the current
                    // code is judged from its group's value and any other code from its record.
                    if (key > 0L && flags != null) {
                        useGroup = isCurrent;
                    }
                    rL status;
                    if (useGroup) {
                        Object tracker = h3.c(3248617770808311134L, key).get(this);
                        Object value = invoke(group, h3.a(valueKey), h3.d(3272809166370640126L, key));
                        status = (rL) invoke(tracker, h3.a(value, state, groupStatusKey), h3.d(3245124683666256622L, key));
                    } else {
                        Object tracker = h3.c(3248617770808311134L, key).get(this);
                        // In this branch the code is not current, so group is the record itself
                        // and record is non-null; the trailing null fills the fourth argument.
                        status = (rL) invoke(tracker, h3.a(record, state, entryStatusKey, null),
                                h3.d(3275113761715668539L, key));
                    }
                    // Nothing is applied unless the computed status is active; an inactive status
                    // leaves the group as it was.
                    if ((Boolean) invoke(status, h3.a(activeKey), h3.d(3264938968823020209L, key))) {
                        com.intellij.jbaccount.L.g grant = (com.intellij.jbaccount.L.g) invoke(state, h3.d(),
                                h3.d(3264825525902648484L, key));
                        if (key >= 0L) {
                            if (flags != null) {
                                // A history entry is appended only for the current code, when the
                                // status equals one particular static rL value and the state has a
                                // grant. The entry records the code's value, the grant and the
                                // current time.
                                if (isCurrent && status == (rL) h3.c(3267798504067176758L, key).get(null)
                                        && grant != null) {
                                    Object tracker = h3.c(3248617770808311134L, key).get(this);
                                    Object history = h3.c(3262709930663503857L, key).get(tracker);
                                    Object codeValue = invoke(code, h3.a(codeKey), h3.d(3264743425374352678L, key));
                                    invoke(history, h3.a((char) (historyKey >>> 48), (int) (historyKey << 16 >>> 32),
                                            codeValue, grant, new Date(), (short) (historyKey << 48 >>> 48)),
                                            h3.d(3268008384030734411L, key));
                                }
                                // The state is applied to the group with true, then the tracker
                                // publishes with true and a null extra argument before the refresh
                                // that follows.
                                invoke(group, h3.a(applyKey, state, true), h3.d(3265736376140420660L, key));
                                invoke(h3.c(3248617770808311134L, key).get(this), h3.a(true, publishKey, null),
                                        h3.d(3260662969150890937L, key));
                            }
                            invoke(h3.c(3248617770808311134L, key).get(this), h3.a((char) (refreshKey >>> 48),
                                    (int) (refreshKey << 16 >>> 32), (short) (refreshKey << 48 >>> 48)),
                                    h3.d(3274698927115227663L, key));
                        }
                    }
                }
            }
            // The returned b is built by a keyed call on this with the code and a three-part key,
            // the same argument shape as r(code, keyHigh, keyMiddle, keyLow).
            return (com.intellij.ide.r.b) invoke(this, h3.a(code, (char) (resultKey >>> 48),
                    (int) (resultKey << 16 >>> 32), (short) (resultKey << 48 >>> 48)), h3.d(3250200343589748085L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Finds a display name for a code with a fixed key. The current code uses a name read from
     * this, and any other code uses the name on its record's value. If both give null, the code
     * itself is asked through a keyed call.
     */
    @Override
    public String J(com.intellij.ide.r.o code) {
        try {
            long key = 24386140201482L;
            long currentKey = key ^ 0x216ec4d37842L;
            long entryKey = key ^ 0x40df394b54d9L;
            long nameKey = key ^ 0x71da5d32aa7eL;
            long fallbackKey = key ^ 0x1a0de633ed41L;
            String[] flags = M.J();
            String name = null;
            // Breaking out of lookup skips the record read; for an unknown code, name stays null
            // and the fallback below decides.
            lookup:
            {
                Object found = code;
                if (flags != null) {
                    com.intellij.ide.r.o current = (com.intellij.ide.r.o) invoke(this, h3.a((char) (currentKey >>> 48),
                            (int) (currentKey << 16 >>> 32), (short) (currentKey << 48 >>> 48)),
                            h3.d(7195767379041324479L, key));
                    if (code.equals(current)) {
                        name = (String) h3.c(7192997549468736749L, key).get(this);
                        break lookup;
                    }
                    Object records = h3.c(7196668570143724263L, key).get(this);
                    found = invoke(records, h3.a(code), h3.d(7196123538284666223L, key));
                }
                y record = (y) found;
                if (flags != null && record == null) {
                    break lookup;
                }
                Object value = invoke(record, h3.a(entryKey), h3.d(7179997741251555607L, key));
                name = (String) invoke(value, h3.a(nameKey), h3.d(7187527661835472505L, key));
            }
            // A non-null name is returned as found; only null with non-null flags reaches the
            // fallback call on code.
            if (flags == null || name != null) {
                return name;
            }
            return (String) invoke(code, h3.a((char) (fallbackKey >>> 48), (int) (fallbackKey << 16 >>> 32),
                    (short) (fallbackKey << 48 >>> 48)), h3.d(7174167389615233160L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Re-checks every state of a code in two passes. The first pass prepares each state, and the
     * second refreshes them and validates their grants until one fails and is rejected. An object
     * read from this is released at the end, and the current code triggers a static notification
     * after that.
     */
    @Override
    public void r_11(long key, com.intellij.ide.r.o code) {
        try {
            long currentKey = key ^ 0x404b17d17cd8L;
            long statesKey = key ^ 0x4c1d4b6f765aL;
            long prepareKey = key ^ 0x6ee142da145cL;
            long refreshKey = key ^ 0x1c1b3c4fe620L;
            long validKey = key ^ 0x254839b37ca6L;
            long rejectKey = key ^ 0x1db4e9e84a53L;
            long releaseKey = key ^ 0x7d731faee7faL;
            long notifyKey = key ^ 0x16e0a0fd6efbL;
            String[] flags = M.J();
            com.intellij.ide.r.o current = (com.intellij.ide.r.o) invoke(this, h3.a((char) (currentKey >>> 48),
                    (int) (currentKey << 16 >>> 32), (short) (currentKey << 48 >>> 48)),
                    h3.d(7441883286656780581L, key));
            boolean isCurrent = code.equals(current);
            finish:
            {
                try {
                    // The states come from a keyed call on this with the code and statesKey, the
                    // same argument shape as r(code, key), so both passes walk that one
                    // collection.
                    Collection states = (Collection) invoke(this, h3.a(code, statesKey), h3.d(7441841252601872844L, key));
                    Object iterator = (Iterator) invoke(states, h3.d(), h3.d(7427026955409438703L, key));
                    // The first pass prepares every state, the second one validates them until one is rejected.
                    scan:
                    while (true) {
                        Object element = null;
                        boolean exhausted = true;
                        if ((Boolean) invoke(iterator, h3.d(), h3.d(7492657549352731465L, key))) {
                            element = invoke(iterator, h3.d(), h3.d(7492637433981953800L, key));
                            exhausted = false;
                        }
                        while (true) {
                            Object hasMore = null;
                            boolean known;
                            validate:
                            {
                                if (!exhausted) {
                                    com.intellij.ide.r.s state = (com.intellij.ide.r.s) element;
                                    prepared:
                                    {
                                        try {
                                            // A failing prepare is swallowed and the scan moves on
                                            // to the next state, so one bad state does not stop
                                            // the first pass.
                                            invoke(state, h3.a((char) (prepareKey >>> 48), (int) (prepareKey << 16 >>> 32),
                                                    (short) (prepareKey << 48 >>> 48)), h3.d(7441497035786661936L, key));
                                        } catch (Throwable ignored) {
                                            break prepared;
                                        }
                                        hasMore = flags;
                                        if (key < 0L) {
                                            known = true;
                                            break validate;
                                        }
                                        if (hasMore == null) {
                                            known = false;
                                            break validate;
                                        }
                                    }
                                    if (flags == null) {
                                        exhausted = true;
                                        continue;
                                    }
                                    continue scan;
                                }
                                // Once the first pass runs out, a fresh iterator starts the second
                                // pass from the beginning of the same collection.
                                Object restarted = (Iterator) invoke(states, h3.d(), h3.d(7427026955409438703L, key));
                                if (key < 0L) {
                                    element = restarted;
                                    exhausted = false;
                                    continue;
                                }
                                iterator = restarted;
                                known = false;
                            }
                            while (true) {
                                if (!known) {
                                    hasMore = invoke(iterator, h3.d(), h3.d(7492657549352731465L, key));
                                    known = true;
                                    continue;
                                }
                                if (!(Boolean) hasMore) {
                                    break;
                                }
                                com.intellij.ide.r.s state = (com.intellij.ide.r.s) invoke(iterator, h3.d(),
                                        h3.d(7492637433981953800L, key));
                                // refreshKey is passed as its high and low 32-bit halves;
                                // 0x0000_0001_0000_0002 becomes 1 and 2.
                                invoke(state, h3.a((int) (refreshKey >>> 32), (int) (refreshKey << 32 >>> 32)),
                                        h3.d(7422105394718786680L, key));
                                com.intellij.jbaccount.L.g grant = (com.intellij.jbaccount.L.g) invoke(state, h3.d(),
                                        h3.d(7430341458955497207L, key));
                                if (key < 0L || flags == null) {
                                    break finish;
                                }
                                Object[] args;
                                if (key > 0L) {
                                    // A state without a grant is skipped, not rejected, and the
                                    // scan moves to the next state.
                                    if (grant == null) {
                                        known = false;
                                        continue;
                                    }
                                    args = h3.a(validKey);
                                } else {
                                    args = flags;
                                }
                                // The first grant that fails its check has its state rejected
                                // through a keyed call on this with the code and the state. The
                                // scan stops there, so later states are left unchecked.
                                if (!(Boolean) invoke(grant, args, h3.d(7431196936560388648L, key))) {
                                    invoke(this, h3.a(code, state, rejectKey), h3.d(7442056026462668110L, key));
                                    if (key > 0L) {
                                        break;
                                    }
                                    break finish;
                                }
                                known = false;
                            }
                            break scan;
                        }
                    }
                } catch (Throwable t) {
                    // On any exception the same release runs and, for the current code with a
                    // positive key, the notification is sent before the exception propagates. Both
                    // exits therefore leave the object released.
                    invoke(h3.c(7441764156491216653L, key).get(this), h3.a((char) (releaseKey >>> 48),
                            (int) (releaseKey << 16 >>> 32), (short) (releaseKey << 48 >>> 48)),
                            h3.d(7431235042403555420L, key));
                    if (key > 0L && isCurrent) {
                        invoke(null, h3.a(notifyKey), h3.d(7441679978175085478L, key));
                    }
                    throw t;
                }
                // The normal exit releases the same object with the same three-part key as the
                // exceptional path above.
                invoke(h3.c(7441764156491216653L, key).get(this), h3.a((char) (releaseKey >>> 48),
                        (int) (releaseKey << 16 >>> 32), (short) (releaseKey << 48 >>> 48)),
                        h3.d(7431235042403555420L, key));
            }
            // The notification follows the release, so whatever it triggers sees the object
            // already released.
            if (flags != null && isCurrent) {
                invoke(null, h3.a(notifyKey), h3.d(7441679978175085478L, key));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs a static keyed action, then disables the plugin whose PluginId is held in a static
     * value. Last, it queues r(application) through a keyed call on the application;
     * ModalityState.any() lets the queued call run even while a modal dialog is open.
     */
    private static void g_3(long key) {
        try {
            invoke(null, h3.a(key ^ 0x5ad472f86b92L), h3.d(702548746948045611L, key));
            PluginManagerCore.disablePlugin((PluginId) h3.c(710035051768529536L, key).get(null));
            Application application = ApplicationManager.getApplication();
            invoke(application, h3.a((Runnable) () -> r(application), ModalityState.any()),
                    h3.d(649232995535708113L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Either schedules n on the application or, failing that, settles the startup flag and runs
     * J(z) on a pooled thread. It reloads when one of two booleans on this is set and the status
     * of this instance's record is not active.
     */
    @Override
    public void r(boolean z, long key) {
        try {
            long entryKey = key ^ 0x6707f9bedc3aL;
            long stateKey = key ^ 0x45401a679822L;
            long valueKey = key ^ 0x3bae8b693a9fL;
            long statusKey = key ^ 0x4bf93f616613L;
            long activeKey = key ^ 0x6b2fd4323c4aL;
            String[] flags = M.J();
            // The second boolean is consulted only when the first is false and flags is non-null.
            boolean reload = h3.c(5850768502942406029L, key).getBoolean(this);
            if (flags != null && !reload) {
                reload = h3.c(5850958327486193489L, key).getBoolean(this);
            }
            if (flags == null || reload) {
                Object records = h3.c(5851146641869799800L, key).get(this);
                y record = (y) invoke(records, h3.a(entryKey), h3.d(5860948348780613547L, key));
                if (key < 0L || flags == null || record != null) {
                    // Computes the status the same way g(long) does: a static fallback for a
                    // missing state or grant, and otherwise the tracker's result for the record's
                    // value and the state.
                    com.intellij.ide.r.s state = (com.intellij.ide.r.s) invoke(record, key < 0L ? flags : h3.a(stateKey),
                            h3.d(5856761337725411986L, key));
                    rL status;
                    if (key > 0L && flags != null && state == null) {
                        status = (rL) h3.c(5869704621427717701L, key).get(null);
                    } else {
                        com.intellij.jbaccount.L.g grant = (com.intellij.jbaccount.L.g) invoke(state, key <= 0L ? flags : h3.d(),
                                h3.d(5866193587126687874L, key));
                        if (grant != null) {
                            Object tracker = h3.c(5851146641869799800L, key).get(this);
                            Object value = invoke(record, h3.a(valueKey), h3.d(5858410025096604888L, key));
                            status = (rL) invoke(tracker, h3.a(value, state, statusKey), h3.d(5849865634507460296L, key));
                        } else {
                            status = (rL) h3.c(5869704621427717701L, key).get(null);
                        }
                    }
                    boolean active = (Boolean) invoke(status, h3.a(activeKey), h3.d(5866359394456094359L, key));
                    // The result is inverted, so reload stays true only when the status is not
                    // active; an active record falls through to the startup and executor steps.
                    if (flags != null) {
                        active = !active;
                    }
                    reload = active;
                }
                if (key < 0L) {
                    return;
                }
                // n runs through a keyed call on the application and the method returns, so the
                // startup and executor steps below are skipped.
                if (reload) {
                    Application application = ApplicationManager.getApplication();
                    invoke(application, h3.a((Runnable) this::n), h3.d(5846466032436573615L, key));
                    return;
                }
            }
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            if (flags == null) {
                return;
            }
            // The startup deferred is completed with false only when z is set and it is not yet
            // complete; a deferred that is already complete is left untouched.
            if (z && (key < 0L || isInitialStart != null) && !isInitialStart.isCompleted()) {
                isInitialStart.complete(false);
            }
            // J(z) then runs on the application's shared pooled executor, off the calling thread.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            invoke(appExecutorService, h3.a((Runnable) () -> J(z)), h3.d(5878979763721202285L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs on a pooled thread. It starts a session on the owner, compares the owner's entry with
     * the grants that pass r(grant), and then acts on the outcome. When the list changed and held
     * the entry, it schedules J(); when the list merely changed, it reports that. Otherwise a
     * state with a grant loads paid plugins and triggers a refresh. The finishing call runs on
     * every exit, including exceptions.
     */
    private void J(boolean z) {
        try {
            long key = 14066382443302L;
            long prepareKey = key ^ 0x46fda62c4428L;
            long startKey = key ^ 0x1e3249d0171bL;
            long checkKey = key ^ 0x55a9410193ecL;
            long skipKey = key ^ 0x79b549dee9f8L;
            long entryKey = key ^ 0x1b082c851ff9L;
            long candidatesKey = key ^ 0x349fc2c76e00L;
            long descriptorKey = key ^ 0x5a39fbc8a5f5L;
            long enabledKey = key ^ 0x47854ce14c26L;
            long confirmKey = key ^ 0x6b1c90f9f78bL;
            long idKey = key ^ 0x715b7c29dc2eL;
            long applyKey = key ^ 0x23aa2a07792aL;
            long restartKey = key ^ 0x37f7c384f0dfL;
            long scheduleKey = key ^ 0x92cd77f7807L;
            long changedKey = key ^ 0x50a5c9d80a1bL;
            long stateKey = key ^ 0x394fcf5c5be1L;
            long paidKey = key ^ 0x1afb974be733L;
            long refreshKey = key ^ 0x67f02673ccb8L;
            long releaseKey = key ^ 0x3f9809d9288L;
            String[] flags = M.J();
            // owner is read once for the session setup and read again after the check, so later
            // calls use the value current at that point.
            r8 owner = (r8) h3.c(-7858765057199095109L, key).get(this);
            if (flags != null) {
                // The session object is only used to start it; this method does not keep it.
                Object session = invoke(owner, h3.a((char) (prepareKey >>> 48), (int) (prepareKey << 16 >>> 32),
                        (short) (prepareKey << 48 >>> 48)), h3.d(-7882509157410719204L, key));
                invoke(session, h3.a((char) (startKey >>> 48), (int) (startKey << 16 >>> 32),
                        (short) (startKey << 48 >>> 48)), h3.d(-7882442090203324974L, key));
            }
            done:
            {
                try {
                    if (flags != null) {
                        // When z is set and a static check fails, the owner is told to skip and
                        // everything else is bypassed; the finishing call below still runs.
                        if (z && !(Boolean) invoke(null, h3.a(checkKey), h3.d(-7854519707518889605L, key))) {
                            invoke(h3.c(-7858765057199095109L, key).get(this), h3.a(skipKey),
                                    h3.d(-7873451782821813822L, key));
                            break done;
                        }
                        owner = (r8) h3.c(-7858765057199095109L, key).get(this);
                    }
                    y entry = (y) invoke(owner, h3.a(entryKey), h3.d(-7884332386647749528L, key));
                    Object model = h3.c(-7858765057199095109L, key).get(this);
                    // Candidates are grants filtered with rs::r, so grants of any type other than
                    // u always pass, and u grants pass only their own keyed check.
                    Collection candidates = (Collection) invoke(model,
                            h3.a(false, candidatesKey, (Predicate<com.intellij.jbaccount.L.g>) rs::r),
                            h3.d(-7879797663570600868L, key));
                    // Copied into an ArrayList so the entry can be removed and the list handed on
                    // without touching the owner's collection.
                    ArrayList list = new ArrayList<>(candidates);
                    boolean hasEntry = entry != null
                            && (Boolean) invoke(list, h3.a(entry), h3.d(-7854571355569689497L, key));
                    boolean pending = hasEntry;
                    if (flags != null) {
                        boolean changed = false;
                        // enabled can be true only when the entry exists but is not among the
                        // candidates and its descriptor reports enabled. When the list contains
                        // the entry, enabled is false, so the confirm call below always runs.
                        boolean enabled = !hasEntry && entry != null && (Boolean) invoke(
                                invoke(entry, h3.a(descriptorKey), h3.d(-7887945890220736453L, key)),
                                h3.a(enabledKey), h3.d(-7857007194987094613L, key));
                        // The confirm call receives false as its last argument; its true result
                        // marks the list as changed.
                        if (!enabled && (Boolean) invoke(null, h3.a((char) (confirmKey >>> 48),
                                (int) (confirmKey << 16 >>> 32), (short) (confirmKey << 48 >>> 48), false),
                                h3.d(-7858168708560136900L, key))) {
                            changed = true;
                            // Removing the entry from the list is paired with disabling its plugin
                            // through PluginManagerCore, using the id from the entry's descriptor.
                            if (hasEntry) {
                                invoke(list, h3.a(entry), h3.d(-7854435458907194098L, key));
                                Object descriptor = invoke(entry, h3.a(descriptorKey), h3.d(-7887945890220736453L, key));
                                PluginId id = (PluginId) invoke(descriptor, h3.a(idKey), h3.d(-7887892456980754594L, key));
                                PluginManagerCore.disablePlugin(id);
                            }
                        }
                        Object target = h3.c(-7858765057199095109L, key).get(this);
                        Object update = invoke(target, h3.a((char) (applyKey >>> 48), (int) (applyKey << 16 >>> 32),
                                list, (short) (applyKey << 48 >>> 48)), h3.d(-7888544887527315282L, key));
                        // Applying the list yields an update object, and a false answer from its
                        // keyed call also counts as a change.
                        if (!(Boolean) invoke(update, h3.d(), h3.d(-7860284798319353168L, key))) {
                            changed = true;
                        }
                        // A change together with the entry leads to a static keyed call, after
                        // which the owner schedules rs::J, and the method stops. For example, if
                        // the confirm call returns true for a listed entry, the entry is removed,
                        // its plugin is disabled and J() is scheduled.
                        if (changed && hasEntry) {
                            invoke(null, h3.a(restartKey), h3.d(-7858049627956219802L, key));
                            invoke(h3.c(-7858765057199095109L, key).get(this), h3.a((char) (scheduleKey >>> 48),
                                    (int) (scheduleKey << 16 >>> 32), (Runnable) rs::J, (short) (scheduleKey << 48 >>> 48)),
                                    h3.d(-7883335070250411031L, key));
                            break done;
                        }
                        // With flags non-null, a change alone, without the entry, is reported
                        // through the owner and the method stops.
                        pending = changed;
                    }
                    if (pending) {
                        invoke(h3.c(-7858765057199095109L, key).get(this), h3.a(changedKey),
                                h3.d(-7860199584959237120L, key));
                        if (flags != null) {
                            break done;
                        }
                    }
                    // Only when nothing changed does the method read a state from a registry held
                    // by the owner.
                    Object source = h3.c(-7858765057199095109L, key).get(this);
                    Object registry = h3.c(-7859630838490917809L, key).get(source);
                    com.intellij.ide.r.s state = (com.intellij.ide.r.s) invoke(registry, h3.a(stateKey),
                            h3.d(-7889152712101158575L, key));
                    if (flags == null) {
                        return;
                    }
                    if (state != null) {
                        com.intellij.jbaccount.L.g grant = (com.intellij.jbaccount.L.g) invoke(state, h3.d(),
                                h3.d(-7878031653473903807L, key));
                        // A state with a grant tells the owner, asks DynamicPaidPluginsService to
                        // load paid plugins, and then makes a static refresh call; without a grant
                        // the method simply finishes.
                        if (grant != null) {
                            invoke(h3.c(-7858765057199095109L, key).get(this), h3.a(paidKey),
                                    h3.d(-7860529536612205226L, key));
                            DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                            invoke(null, h3.a((char) (refreshKey >>> 48), (int) (refreshKey << 16 >>> 32),
                                    (short) (refreshKey << 48 >>> 48)), h3.d(-7856889546596836914L, key));
                        }
                    }
                } catch (Throwable t) {
                    // On failure the owner receives the same release call as on the normal exit,
                    // with a value read from this and releaseKey, before the exception propagates.
                    invoke(h3.c(-7858765057199095109L, key).get(this),
                            h3.a(h3.c(-7854400496959368573L, key).get(this), releaseKey),
                            h3.d(-7858978390574464299L, key));
                    throw t;
                }
            }
            // The normal exit makes the same release call, so every path through the done block
            // ends with it.
            invoke(h3.c(-7858765057199095109L, key).get(this),
                    h3.a(h3.c(-7854400496959368573L, key).get(this), releaseKey),
                    h3.d(-7858978390574464299L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static keyed action with a fixed key; J(boolean) passes it to the owner as a Runnable when
     * the candidate list changed and held the entry.
     */
    private static void J() {
        try {
            long key = 135628242888254L;
            long actionKey = key ^ 0x10615af479a0L;
            invoke(null, h3.a((char) (actionKey >>> 48), (int) (actionKey << 16 >>> 32),
                    (short) (actionKey << 48 >>> 48)), h3.d(2877464831296416982L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Filter used by J(boolean). With flags non-null, a grant of any type other than u passes at
     * once, and a u grant passes only when its keyed check returns true. With flags null, the
     * result is just whether the grant is a u.
     */
    private static boolean r(com.intellij.jbaccount.L.g grant) {
        try {
            long key = 12946827797211L;
            long checkKey = key ^ 0x232d4306fd0L;
            String[] flags = M.J();
            boolean checked = grant instanceof u;
            if (flags == null) {
                return checked;
            }
            if (!checked) {
                return true;
            }
            return (Boolean) invoke((u) grant, h3.a((char) (checkKey >>> 48), (int) (checkKey << 16 >>> 32),
                    (short) (checkKey << 48 >>> 48)), h3.d(7155888284056929352L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes a boolean read from this, together with actionKey, to a keyed call on an object read
     * from this; r(boolean, long) queues it through the application.
     */
    private void n() {
        try {
            long key = 87642428817639L;
            long actionKey = key ^ 0x30104d51c832L;
            Object tracker = h3.c(4697621303191507322L, key).get(this);
            invoke(tracker, h3.a(h3.c(4697528088647077715L, key).getBoolean(this), actionKey),
                    h3.d(4699121449148140696L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Makes one keyed call on the application with three true flags and the int 7, using a fixed
     * key; g_3 queues it with ModalityState.any().
     */
    private static void r(Application application) {
        try {
            long key = 29529958684264L;
            invoke(application, h3.a(true, true, true, 7), h3.d(-7505465198900851038L, key));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes the string in the given slot of the table once and caches it.
    private static String b(int slotSeed, int maskSeed, int key) {
        // The slot comes from the low 16 bits of slotSeed XOR key XOR 0x1cf8, so the same slotSeed
        // reaches different slots under different keys.
        int slot = (slotSeed ^ key ^ 0x1cf8) & 0xffff;
        if (f[slot] == null) {
            char[] chars = e[slot].toCharArray();
            int offset;
            // The low byte of the still-encoded first char selects an offset from a 256-entry
            // table; any value from 255 up falls to the default.
            switch (chars[0] & 0xff) {
                case 0: offset = 30; break;
                case 1: offset = 128; break;
                case 2: offset = 120; break;
                case 3: offset = 26; break;
                case 4: offset = 250; break;
                case 5: offset = 35; break;
                case 6: offset = 230; break;
                case 7: offset = 95; break;
                case 8: offset = 17; break;
                case 9: offset = 219; break;
                case 10: offset = 24; break;
                case 11: offset = 82; break;
                case 12: offset = 159; break;
                case 13: offset = 10; break;
                case 14: offset = 226; break;
                case 15: offset = 125; break;
                case 16: offset = 0; break;
                case 17: offset = 9; break;
                case 18: offset = 63; break;
                case 19: offset = 112; break;
                case 20: offset = 228; break;
                case 21: offset = 119; break;
                case 22: offset = 41; break;
                case 23: offset = 28; break;
                case 24: offset = 110; break;
                case 25: offset = 50; break;
                case 26: offset = 167; break;
                case 27: offset = 51; break;
                case 28: offset = 161; break;
                case 29: offset = 71; break;
                case 30: offset = 168; break;
                case 31: offset = 163; break;
                case 32: offset = 252; break;
                case 33: offset = 225; break;
                case 34: offset = 154; break;
                case 35: offset = 209; break;
                case 36: offset = 33; break;
                case 37: offset = 180; break;
                case 38: offset = 44; break;
                case 39: offset = 192; break;
                case 40: offset = 38; break;
                case 41: offset = 172; break;
                case 42: offset = 91; break;
                case 43: offset = 205; break;
                case 44: offset = 157; break;
                case 45: offset = 177; break;
                case 46: offset = 206; break;
                case 47: offset = 12; break;
                case 48: offset = 153; break;
                case 49: offset = 31; break;
                case 50: offset = 75; break;
                case 51: offset = 181; break;
                case 52: offset = 207; break;
                case 53: offset = 83; break;
                case 54: offset = 69; break;
                case 55: offset = 175; break;
                case 56: offset = 131; break;
                case 57: offset = 43; break;
                case 58: offset = 87; break;
                case 59: offset = 72; break;
                case 60: offset = 134; break;
                case 61: offset = 4; break;
                case 62: offset = 214; break;
                case 63: offset = 115; break;
                case 64: offset = 160; break;
                case 65: offset = 18; break;
                case 66: offset = 8; break;
                case 67: offset = 3; break;
                case 68: offset = 248; break;
                case 69: offset = 150; break;
                case 70: offset = 27; break;
                case 71: offset = 162; break;
                case 72: offset = 233; break;
                case 73: offset = 196; break;
                case 74: offset = 139; break;
                case 75: offset = 92; break;
                case 76: offset = 186; break;
                case 77: offset = 22; break;
                case 78: offset = 133; break;
                case 79: offset = 195; break;
                case 80: offset = 70; break;
                case 81: offset = 58; break;
                case 82: offset = 37; break;
                case 83: offset = 99; break;
                case 84: offset = 114; break;
                case 85: offset = 80; break;
                case 86: offset = 34; break;
                case 87: offset = 100; break;
                case 88: offset = 65; break;
                case 89: offset = 67; break;
                case 90: offset = 227; break;
                case 91: offset = 5; break;
                case 92: offset = 49; break;
                case 93: offset = 229; break;
                case 94: offset = 191; break;
                case 95: offset = 242; break;
                case 96: offset = 88; break;
                case 97: offset = 245; break;
                case 98: offset = 223; break;
                case 99: offset = 232; break;
                case 100: offset = 202; break;
                case 101: offset = 117; break;
                case 102: offset = 166; break;
                case 103: offset = 21; break;
                case 104: offset = 251; break;
                case 105: offset = 129; break;
                case 106: offset = 94; break;
                case 107: offset = 236; break;
                case 108: offset = 66; break;
                case 109: offset = 73; break;
                case 110: offset = 141; break;
                case 111: offset = 188; break;
                case 112: offset = 213; break;
                case 113: offset = 231; break;
                case 114: offset = 25; break;
                case 115: offset = 210; break;
                case 116: offset = 147; break;
                case 117: offset = 183; break;
                case 118: offset = 171; break;
                case 119: offset = 244; break;
                case 120: offset = 84; break;
                case 121: offset = 86; break;
                case 122: offset = 215; break;
                case 123: offset = 13; break;
                case 124: offset = 126; break;
                case 125: offset = 143; break;
                case 126: offset = 174; break;
                case 127: offset = 52; break;
                case 128: offset = 249; break;
                case 129: offset = 1; break;
                case 130: offset = 61; break;
                case 131: offset = 170; break;
                case 132: offset = 241; break;
                case 133: offset = 111; break;
                case 134: offset = 185; break;
                case 135: offset = 39; break;
                case 136: offset = 173; break;
                case 137: offset = 104; break;
                case 138: offset = 132; break;
                case 139: offset = 103; break;
                case 140: offset = 237; break;
                case 141: offset = 179; break;
                case 142: offset = 136; break;
                case 143: offset = 182; break;
                case 144: offset = 101; break;
                case 145: offset = 238; break;
                case 146: offset = 193; break;
                case 147: offset = 107; break;
                case 148: offset = 220; break;
                case 149: offset = 45; break;
                case 150: offset = 46; break;
                case 151: offset = 190; break;
                case 152: offset = 85; break;
                case 153: offset = 76; break;
                case 154: offset = 255; break;
                case 155: offset = 55; break;
                case 156: offset = 42; break;
                case 157: offset = 79; break;
                case 158: offset = 240; break;
                case 159: offset = 243; break;
                case 160: offset = 235; break;
                case 161: offset = 178; break;
                case 162: offset = 20; break;
                case 163: offset = 146; break;
                case 164: offset = 176; break;
                case 165: offset = 74; break;
                case 166: offset = 57; break;
                case 167: offset = 198; break;
                case 168: offset = 254; break;
                case 169: offset = 81; break;
                case 170: offset = 118; break;
                case 171: offset = 137; break;
                case 172: offset = 89; break;
                case 173: offset = 2; break;
                case 174: offset = 184; break;
                case 175: offset = 68; break;
                case 176: offset = 54; break;
                case 177: offset = 217; break;
                case 178: offset = 53; break;
                case 179: offset = 102; break;
                case 180: offset = 6; break;
                case 181: offset = 152; break;
                case 182: offset = 246; break;
                case 183: offset = 48; break;
                case 184: offset = 164; break;
                case 185: offset = 204; break;
                case 186: offset = 7; break;
                case 187: offset = 212; break;
                case 188: offset = 16; break;
                case 189: offset = 78; break;
                case 190: offset = 140; break;
                case 191: offset = 201; break;
                case 192: offset = 200; break;
                case 193: offset = 121; break;
                case 194: offset = 222; break;
                case 195: offset = 36; break;
                case 196: offset = 221; break;
                case 197: offset = 216; break;
                case 198: offset = 15; break;
                case 199: offset = 203; break;
                case 200: offset = 189; break;
                case 201: offset = 218; break;
                case 202: offset = 144; break;
                case 203: offset = 32; break;
                case 204: offset = 23; break;
                case 205: offset = 56; break;
                case 206: offset = 60; break;
                case 207: offset = 234; break;
                case 208: offset = 122; break;
                case 209: offset = 47; break;
                case 210: offset = 19; break;
                case 211: offset = 130; break;
                case 212: offset = 148; break;
                case 213: offset = 93; break;
                case 214: offset = 145; break;
                case 215: offset = 108; break;
                case 216: offset = 247; break;
                case 217: offset = 158; break;
                case 218: offset = 98; break;
                case 219: offset = 135; break;
                case 220: offset = 62; break;
                case 221: offset = 127; break;
                case 222: offset = 138; break;
                case 223: offset = 165; break;
                case 224: offset = 97; break;
                case 225: offset = 59; break;
                case 226: offset = 208; break;
                case 227: offset = 156; break;
                case 228: offset = 11; break;
                case 229: offset = 96; break;
                case 230: offset = 211; break;
                case 231: offset = 14; break;
                case 232: offset = 155; break;
                case 233: offset = 29; break;
                case 234: offset = 197; break;
                case 235: offset = 187; break;
                case 236: offset = 109; break;
                case 237: offset = 77; break;
                case 238: offset = 194; break;
                case 239: offset = 253; break;
                case 240: offset = 64; break;
                case 241: offset = 239; break;
                case 242: offset = 123; break;
                case 243: offset = 149; break;
                case 244: offset = 142; break;
                case 245: offset = 113; break;
                case 246: offset = 151; break;
                case 247: offset = 116; break;
                case 248: offset = 105; break;
                case 249: offset = 40; break;
                case 250: offset = 124; break;
                case 251: offset = 106; break;
                case 252: offset = 224; break;
                case 253: offset = 90; break;
                case 254: offset = 199; break;
                default: offset = 169; break;
            }
            // mixed supplies two starting masks: its low byte for even positions and its second
            // byte for odd positions, each reduced by the offset.
            int mixed = maskSeed ^ key;
            // The subtraction wraps into 0..255; a low byte of 16 with offset 30 gives -14, which
            // becomes 242.
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenMask);
                    // After each char is decoded, its mask is rotated right by 3 within 8 bits and
                    // XORed with the decoded char, so every char depends on the ones before it at
                    // the same parity. A mask of 0x01 rotates to 0x20 before that XOR.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
                }
            }
            // The interned result is cached in f, so later calls for the same slot return it
            // without decoding again.
            f[slot] = new String(chars).intern();
        }
        return f[slot];
    }

    // Calls the method reflectively and rethrows whatever the target itself threw.
    private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
        try {
            // Unwrapping InvocationTargetException lets callers see the target method's own
            // exception rather than the reflection wrapper; other reflection errors pass through
            // unchanged.
            return method.invoke(target, args);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
     * clause. The declared RuntimeException return lets callers write throw sneakyThrow(t) to
     * satisfy flow analysis, but the method never actually returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
