/*
 * Extends nW with a constructor and two methods that do almost all of their work through
 * reflective calls, plus a lazily decoded string table. The constructor splits a packed long key
 * into parts for nW. It then creates an nL through the dispatcher, keeps the executor and
 * consumer, and invokes a keyed method on itself. E derives per-call keys from its argument,
 * builds three L items with link text, and writes them and some flags into slots. G picks which
 * groups to load, sets visibility and an intro value, then starts a load under a lock and handles
 * its outcome in a callback. Literal strings come from a table built at class load and decoded on
 * first use by decode.
 */
package com.intellij.ide.M.c.M;

import com.intellij.icons.AllIcons;
import com.intellij.ide.M.C.vp;
import com.intellij.ide.M.c.nL;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.jbaccount.C.n;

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
 * Every Throwable from the reflective calls is passed through rethrow$, so the constructor, E, G
 * and the callback declare no checked exceptions even though the code inside them can raise any
 * Throwable.
 */
final class nB extends nW implements k {
    /**
     * Executor received from the constructor and assigned first inside its try block, before any
     * reflective call runs.
     */
    @NotNull
    private final Executor d;
    /**
     * Result of the factory method invoked on the dispatcher during construction; the cast to nL
     * fails with ClassCastException if that method returns another type.
     */
    @NotNull
    private final nL V;
    /**
     * Consumer of Boolean supplied by the caller; stored after V and before the keyed method is
     * invoked on this.
     */
    @NotNull
    private final Consumer<Boolean> N;
    /**
     * Encoded string table filled by the static initializer; decode reads entries from it by
     * index, and it has room for 16 entries.
     */
    private static final String[] strings;
    /**
     * Cache parallel to strings: a null slot means that entry has not been decoded yet, and decode
     * fills each slot once and returns it on later calls.
     */
    private static final String[] dp;

    // Builds the encoded string table from two data chunks.
    static {
        String[] table = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // A char used as a number: its code point is the length of the first chunk, and later
        // lengths are read the same way from the character that follows each chunk.
        char chunkLength = '2';
        int position = -1;
        int key = 4;
        boolean secondPart = false;
        // Each pass takes one chunk, decodes it into the next table slot, then reads the following
        // length; the loop ends only once the second data block is exhausted.
        while (true) {
            // position starts at -1, so this increment moves it to the first character of the
            // chunk; after each chunk it points at the length character, and this increment steps
            // past it.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt cycles every seven characters by position, so the mask for a character
                // depends on both the block key and its index within the chunk.
                switch (index % 7) {
                    case 0:
                        salt = 16;
                        break;
                    case 1:
                        salt = 23;
                        break;
                    case 2:
                        salt = 116;
                        break;
                    case 3:
                        salt = 85;
                        break;
                    case 4:
                        salt = 44;
                        break;
                    case 5:
                        salt = 32;
                        break;
                    default:
                        salt = 36;
                        break;
                }
                // Each character is XORed with key ^ salt; with key 4 at index 0 the mask is 4 ^
                // 16 = 20, and at index 2 it is 4 ^ 116 = 112. XOR is its own inverse, so applying
                // the same masks again restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            // count is not checked against the table size, so the data must hold at most 16 chunks
            // in total or this store throws ArrayIndexOutOfBoundsException.
            table[count++] = new String(chars).intern();
            position += chunkLength;
            // If characters remain, the one at position gives the next chunk length; otherwise the
            // loop moves on to the second block or stops.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
            } else if (!secondPart) {
                data = "";
                dataLength = ""
                        .length();
                chunkLength = '\u0019';
                position = -1;
                key = 26;
                secondPart = true;
            } else {
                break;
            }
        }
        // dp gets the same size as the table, so each index that decode computes maps to exactly
        // one cache slot.
        strings = table;
        dp = new String[16];
    }

    /**
     * The three key parts arrive as separate arguments. They are packed with packKey and XORed
     * with different constants to produce the keys for the superclass, the factory call and the
     * keyed call on this. The final fields are assigned inside the try block. Because every catch
     * there rethrows, each one is definitely assigned whenever construction completes.
     */
    nB(@NotNull com.intellij.ide.M.d prevDialog, @NotNull short registry, @NotNull int guiAdapterSet,
            @NotNull com.intellij.ide.M.X isCopyMode, @NotNull com.intellij.ide.M.c.d hotkeyActionMap,
            @NotNull com.intellij.ide.M.n.r actionDispatcherMap, @NotNull short adapterIndex,
            @NotNull Executor executor, @NotNull com.intellij.ide.M.c.j dispatcher, @NotNull Consumer consumer,
            @NotNull com.intellij.ide.M.c.G onHide) {
        // The superclass receives the packed key XORed with a constant, split back into three
        // parts. Bits 48 to 63 become a short, bits 16 to 47 an int via << 16 >>> 32, and bits 0
        // to 15 a short via << 48 >>> 48. packKey is called three times because no statement can
        // run before the super call to hold the value.
        super((short) ((packKey(registry, guiAdapterSet, adapterIndex) ^ 0x8b6e8838e3dL) >>> 48),
                (int) ((packKey(registry, guiAdapterSet, adapterIndex) ^ 0x8b6e8838e3dL) << 16 >>> 32),
                prevDialog, isCopyMode, hotkeyActionMap, actionDispatcherMap, onHide,
                (short) ((packKey(registry, guiAdapterSet, adapterIndex) ^ 0x8b6e8838e3dL) << 48 >>> 48));
        // The same packed key is computed again after super returns. It is used both to look up
        // methods through vp.d and, XORed with two further constants, as arguments to those
        // methods.
        long key = packKey(registry, guiAdapterSet, adapterIndex);
        long factoryKey = key ^ 0x5ad7ba56b39cL;
        long linksKey = key ^ 0x7f1379ebf1eeL;
        try {
            d = executor;
            // The factory arguments bundle the action dispatcher map, hotkey map, derived factory
            // key and copy mode object; the Method they go to is obtained from vp.d with an id and
            // the packed key.
            Object[] factoryArgs = vp.a(actionDispatcherMap, hotkeyActionMap, factoryKey, isCopyMode);
            Method factoryMethod = vp.d(6958807374470630939L, key);
            nL state;
            try {
                // Invoked with dispatcher as the receiver, so the resolved method must be an
                // instance method callable on that object; its result becomes the state kept in V.
                state = (nL) factoryMethod.invoke(dispatcher, factoryArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException rethrows the exception the invoked method
                // itself raised, so callers see that exception instead of the reflection wrapper;
                // the same pattern follows every reflective call below.
                throw e.getTargetException();
            }
            // V and N are set before the next call, which runs with this as receiver, so any use
            // of them inside that call sees assigned values rather than null.
            V = state;
            N = consumer;
            // The keyed call on this receives only the links key, derived from the packed key with
            // its own constant.
            Object[] linksArgs = vp.a(linksKey);
            Method linksMethod = vp.d(7361099618824280736L, key);
            try {
                linksMethod.invoke(this, linksArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            // Any Throwable, including checked ones from the unwrapping above, leaves the
            // constructor unchanged through rethrow$; the throw keyword only satisfies the
            // compiler, since rethrow$ never returns normally.
            throw rethrow$(undeclared$);
        }
    }

    // Combines the three key parts passed to the constructor into one long key.
    private static long packKey(short high, int middle, short low) {
        // high fills bits 48 to 63, and middle is shifted left 32 then logically right 16, so it
        // lands in bits 16 to 47 with no sign bits. low keeps only its 16 bits. For high 1, middle
        // 2 and low 3 the result is 0x0001000000020003, and a low of -1 still contributes only
        // 0xFFFF.
        return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
    }

    /**
     * Adds three link items in order and toggles flag slots, each write using the same method id
     * from vp.d with a slot object, itemKey and a value. The first item takes its link text from
     * the string table, and the second and third build theirs from entries read through a field of
     * this. The license check runs only when the int[] from E.n() is non-null. A failed check ends
     * the method before the third item is written.
     */
    private void E(long key) {
        try {
            long textKey = key ^ 0x54b50f8ef1e4L;
            // Derived keys are split into the same three parts packKey takes, so the methods
            // called with them receive a short, an int and a short; a key of 0x0001000000020003
            // splits into 1, 2 and 3.
            int textHigh = (int) (textKey >>> 48);
            int textMiddle = (int) (textKey << 16 >>> 32);
            int textLow = (int) (textKey << 48 >>> 48);
            long linkKey = key ^ 0x4b7d997bbbcdL;
            long itemKey = key ^ 0x67f9eb58dbbcL;
            long entriesKey = key ^ 0x75ea5087f7fcL;
            int entriesHigh = (int) (entriesKey >>> 48);
            int entriesMiddle = (int) (entriesKey << 16 >>> 32);
            int entriesLow = (int) (entriesKey << 48 >>> 48);
            // Read with a null receiver, so the member behind this id is static; the value read is
            // the slot the first item is written to.
            Object firstSlot = vp.c(-8055598462964779200L, key).get(null);
            // The text comes from a static method given the three text key parts, a decoded string
            // and an empty varargs array. decode takes the low 32 bits of key as its mask, so the
            // table index it resolves depends on the key passed to E.
            Object[] firstTextArgs = vp.a((short) textHigh,
                    decode(558620340 + (char) -2904, 558620340 + (char) -2285, (int) key), textMiddle,
                    (short) textLow, new Object[0]);
            Method firstTextMethod = vp.d(-7904270574102589979L, key);
            String firstText;
            try {
                firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Builds the first item from the text, the external link arrow icon, a second decoded
            // string and linkKey, then writes it into the first slot together with itemKey.
            Object[] firstItemArgs = vp.a(firstSlot, itemKey,
                    new L(firstText, AllIcons.Ide.External_link_arrow,
                    decode(558620340 + (char) -2903, 558620340 + (char) -21905, (int) key), linkKey));
            Method firstItemMethod = vp.d(-7927128995480957197L, key);
            try {
                firstItemMethod.invoke(this, firstItemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This flag slot differs from the one enabled later and is only ever set to false in
            // this method.
            Object[] firstFlagArgs = vp.a(vp.c(-7508868050426627194L, key).get(null), itemKey, Boolean.valueOf(false));
            Method firstFlagMethod = vp.d(-7927128995480957197L, key);
            try {
                firstFlagMethod.invoke(this, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Read once and kept for the check near the end of the method; nothing between here
            // and that check reassigns it.
            int[] guard = E.n();
            // The entries come from an object held in a field of this, queried with the three
            // entries key parts. They are passed to a static method, mapped with i::c and combined
            // with a string argument to form the second item's link text.
            Object entriesOwner = vp.c(-7962689718760830381L, key).get(this);
            Object[] entriesArgs = vp.a((short) entriesHigh, entriesMiddle, (short) entriesLow);
            Method entriesMethod = vp.d(-7508779907030857227L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(entriesOwner, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = vp.a(entries);
            Method streamMethod = vp.d(-7975756068276859921L, key);
            Object stream;
            try {
                // Invoked with a null receiver, so this resolved method is static; its single
                // argument is the entries object.
                stream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast fixes the method reference to Function<i, String>, so the reflective call
            // receives a functional object of that type that turns each element into a string
            // through i.c.
            Object[] mapArgs = vp.a((Function<com.intellij.ide.M.c.i, String>) com.intellij.ide.M.c.i::c);
            Method mapMethod = vp.d(-7975707875813374594L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapped result is combined into one object and later cast to String, so the
            // resolved method must return a String or the cast fails.
            Object[] joinArgs = vp.a("");
            Method joinMethod = vp.d(-7993448248724495117L, key);
            Object joined;
            try {
                joined = joinMethod.invoke(mapped, joinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String firstLinks = (String) joined;
            // The second item follows the same text pattern as the first with a different table
            // entry, and its link value is the joined string instead of a decoded constant.
            Object secondSlot = vp.c(-7508705496145871534L, key).get(null);
            Object[] secondTextArgs = vp.a((short) textHigh,
                    decode(558620340 + (char) -2902, 558620340 + (char) -9792, (int) key), textMiddle,
                    (short) textLow, new Object[0]);
            Method secondTextMethod = vp.d(-7904270574102589979L, key);
            String secondText;
            try {
                secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondItemArgs = vp.a(secondSlot, itemKey,
                    new L(secondText, AllIcons.Ide.External_link_arrow, firstLinks, linkKey));
            Method secondItemMethod = vp.d(-7927128995480957197L, key);
            try {
                secondItemMethod.invoke(this, secondItemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second flag slot starts as false; it is the one slot that the license branch can
            // turn to true.
            Object[] secondFlagArgs = vp.a(vp.c(-7508656696005840063L, key).get(null), itemKey, Boolean.valueOf(false));
            Method secondFlagMethod = vp.d(-7927128995480957197L, key);
            try {
                secondFlagMethod.invoke(this, secondFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The third slot is cleared to null before the license check, so an early return
            // leaves that slot holding null instead of an item.
            Object[] clearArgs = vp.a(vp.c(-7509187052577315309L, key).get(null), itemKey, null);
            Method clearMethod = vp.d(-7927128995480957197L, key);
            try {
                clearMethod.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null guard skips this whole block, so neither the license check nor the enabling
            // write happens and the method goes on to write the third item with the second flag
            // still false.
            if (guard != null) {
                // When the non-commercial AI license is not available the method returns here,
                // leaving the second flag false and the third slot null.
                if (!LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable()) {
                    return;
                }
                // Reached only with a non-null guard and an available license; switches the second
                // flag slot to true.
                Object[] enableArgs = vp.a(vp.c(-7508656696005840063L, key).get(null), itemKey, Boolean.valueOf(true));
                Method enableMethod = vp.d(-7927128995480957197L, key);
                try {
                    enableMethod.invoke(this, enableArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Same slot id as the one cleared above, so this write replaces the null with the
            // third item.
            Object lastSlot = vp.c(-7509187052577315309L, key).get(null);
            Object[] lastTextArgs = vp.a((short) textHigh,
                    decode(558620340 + (char) -2901, 558751410 - (char) -7607, (int) key), textMiddle,
                    (short) textLow, new Object[0]);
            Method lastTextMethod = vp.d(-7904270574102589979L, key);
            String lastText;
            try {
                lastText = (String) lastTextMethod.invoke(null, lastTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The entries are fetched again rather than reused, so the third item reflects the
            // owner's contents at this point; they are mapped with i::n instead of i::c.
            Object lastEntriesOwner = vp.c(-7962689718760830381L, key).get(this);
            Object[] lastEntriesArgs = vp.a((short) entriesHigh, entriesMiddle, (short) entriesLow);
            Method lastEntriesMethod = vp.d(-7508779907030857227L, key);
            Object lastEntries;
            try {
                lastEntries = lastEntriesMethod.invoke(lastEntriesOwner, lastEntriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastStreamArgs = vp.a(lastEntries);
            Method lastStreamMethod = vp.d(-7975756068276859921L, key);
            Object lastStream;
            try {
                lastStream = lastStreamMethod.invoke(null, lastStreamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastMapArgs = vp.a((Function<com.intellij.ide.M.c.i, String>) com.intellij.ide.M.c.i::n);
            Method lastMapMethod = vp.d(-7975707875813374594L, key);
            Object lastMapped;
            try {
                lastMapped = lastMapMethod.invoke(lastStream, lastMapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lastJoinArgs = vp.a("");
            Method lastJoinMethod = vp.d(-7993448248724495117L, key);
            Object lastJoined;
            try {
                lastJoined = lastJoinMethod.invoke(lastMapped, lastJoinArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The third item shares the icon and linkKey with the others and is written with the
            // same itemKey.
            Object[] lastItemArgs = vp.a(lastSlot, itemKey, new L(lastText, icon, (String) lastJoined, linkKey));
            Method lastItemMethod = vp.d(-7927128995480957197L, key);
            try {
                lastItemMethod.invoke(this, lastItemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Chooses which groups to load from a boolean check, then updates visibility and an intro
     * value. It starts a load while holding a lock and attaches a callback that writes the result
     * or the error into slots. The callback is a lambda, so this inside it is the enclosing object
     * and its writes land here whenever the load completes.
     */
    @Override
    public void G() {
        try {
            // G uses a fixed key instead of an argument; every derived key and vp.d lookup in it
            // comes from this value, XORed with constants where a derived key is needed.
            long key = 55532222197962L;
            long checkKey = key ^ 0x5270cd8b0b14L;
            long introKey = key ^ 0x7dd05074f8bdL;
            long loadKey = key ^ 0x54810390c524L;
            List groups;
            // The check is a method on this taking checkKey and a static value; its result is
            // unboxed as Boolean, so a null return throws NullPointerException.
            Object[] flagArgs = vp.a(checkKey, vp.c(-5419450606426892153L, key).get(null));
            Method flagMethod = vp.d(-5595283723276810303L, key);
            Object flag;
            try {
                flag = flagMethod.invoke(this, flagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When the check passes, the groups come from a static method given a decoded string;
            // otherwise a static method with no arguments supplies them. Either way the result
            // must be a List or the cast fails.
            if ((Boolean) flag) {
                // decode receives the low 32 bits of G's fixed key as its mask, so the entry
                // chosen here is fixed as well.
                Object[] listArgs = vp.a(decode(-1704958560 - -(char) -30023, 1704958560 - 12872, (int) key));
                Method listMethod = vp.d(-5601731937550760799L, key);
                try {
                    groups = (List) listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // The argument array for the no-argument call comes from the parameterless vp.d
                // overload.
                Object[] emptyArgs = vp.d();
                Method emptyMethod = vp.d(-5662801262356320283L, key);
                try {
                    groups = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The same check method, with a different static value, decides the boolean passed to
            // a method on an object read from a field of this, not on this itself.
            Object visibilityTarget = vp.c(-5419100925419700251L, key).get(this);
            Object[] visibilityCheckArgs = vp.a(checkKey, vp.c(-5419239179297320896L, key).get(null));
            Method visibilityCheckMethod = vp.d(-5595283723276810303L, key);
            Object visible;
            try {
                visible = visibilityCheckMethod.invoke(this, visibilityCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] visibilityArgs = vp.a((Boolean) visible);
            Method visibilityMethod = vp.d(-5678962679061505881L, key);
            try {
                visibilityMethod.invoke(visibilityTarget, visibilityArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The intro slot is filled with a value from a static no-argument method and written
            // through a method on this with introKey.
            Object introSlot = vp.c(-5584807681740350816L, key).get(null);
            Object[] introValueArgs = vp.d();
            Method introValueMethod = vp.d(-5586852234673928346L, key);
            Object introValue;
            try {
                introValue = introValueMethod.invoke(null, introValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] introArgs = vp.a(introSlot, introKey, introValue);
            Method introMethod = vp.d(-5549503448564322830L, key);
            try {
                introMethod.invoke(this, introArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Locks on the object in a field of this, cast to com.intellij.ide.M.c.d; a null there
            // throws NullPointerException before anything below runs. The load call and the
            // callback registration both happen under this lock, so they cannot interleave with
            // other code synchronized on the same object.
            synchronized ((com.intellij.ide.M.c.d) vp.c(-5584518744715613870L, key).get(this)) {
                Object loader = vp.c(-5419034748420462164L, key).get(this);
                // The loader receives the groups chosen above and loadKey, and returns the object
                // on which the callback is then registered.
                Object[] loadArgs = vp.a(groups, loadKey);
                Method loadMethod = vp.d(-5418988341243965918L, key);
                Object pending;
                try {
                    pending = loadMethod.invoke(loader, loadArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback takes a result of type n and a Throwable; which branch runs depends
                // on the int[] from E.n() and on whether error is null.
                Object[] completionArgs = vp.a((BiConsumer<n, Throwable>) (result, error) -> {
                    try {
                        // The callback has its own fixed key, independent of G's, used for its
                        // vp.d lookups and derived keys.
                        long callbackKey = 99471066438777L;
                        long stateKey = callbackKey ^ 0x67fdd374e59fL;
                        int stateHigh = (int) (stateKey >>> 48);
                        int stateMiddle = (int) (stateKey << 16 >>> 32);
                        int stateLow = (int) (stateKey << 48 >>> 48);
                        long refreshKey = callbackKey ^ 0x45d20294a263L;
                        long valueKey = callbackKey ^ 0x15262380d40eL;
                        long resetKey = callbackKey ^ 0x35b60eff44f5L;
                        long errorKey = callbackKey ^ 0x268e7226a267L;
                        // Evaluated on each run of the callback, not when the load was started.
                        int[] guard = E.n();
                        if (guard != null) {
                            // Success path: runs a static method with the state key parts, calls a
                            // method on this with refreshKey, writes a value derived from result,
                            // clears one slot to null and sets a done flag to true.
                            if (error == null) {
                                Object[] stateArgs = vp.a((short) stateHigh, stateMiddle, (short) stateLow);
                                Method stateMethod = vp.d(-7459330535667147713L, callbackKey);
                                try {
                                    stateMethod.invoke(null, stateArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] refreshArgs = vp.a(refreshKey, vp.c(-7009802683667923565L, callbackKey).get(null));
                                Method refreshMethod = vp.d(-7005655088478500216L, callbackKey);
                                try {
                                    refreshMethod.invoke(this, refreshArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object resultSlot = vp.c(-7003748371357075949L, callbackKey).get(null);
                                Object[] resultValueArgs = vp.a(result);
                                Method resultValueMethod = vp.d(-7003259341079887472L, callbackKey);
                                Object resultValue;
                                try {
                                    resultValue = resultValueMethod.invoke(null, resultValueArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] resultArgs = vp.a(resultSlot, valueKey, resultValue);
                                Method resultMethod = vp.d(-7039305496235310783L, callbackKey);
                                try {
                                    resultMethod.invoke(this, resultArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // This slot is the same one the error write below targets, so a
                                // successful completion leaves it null.
                                Object[] resetArgs = vp.a(vp.c(-7006078011476667693L, callbackKey).get(null), resetKey, null);
                                Method resetMethod = vp.d(-7009492738979903505L, callbackKey);
                                try {
                                    resetMethod.invoke(this, resetArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] doneArgs = vp.a(vp.c(-7008217386651823508L, callbackKey).get(null), valueKey,
                                        Boolean.valueOf(true));
                                Method doneMethod = vp.d(-7039305496235310783L, callbackKey);
                                try {
                                    doneMethod.invoke(this, doneArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // Returning here keeps a successful completion from reaching the
                                // error write below.
                                return;
                            }
                            // Failure path with a non-null guard: the result slot is written with
                            // the value the static method derives from null, then execution falls
                            // through to the error write.
                            Object emptySlot = vp.c(-7003748371357075949L, callbackKey).get(null);
                            Object[] emptyValueArgs = vp.a(null);
                            Method emptyValueMethod = vp.d(-7003259341079887472L, callbackKey);
                            Object emptyValue;
                            try {
                                emptyValue = emptyValueMethod.invoke(null, emptyValueArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] emptyArgs = vp.a(emptySlot, valueKey, emptyValue);
                            Method emptyMethod = vp.d(-7039305496235310783L, callbackKey);
                            try {
                                emptyMethod.invoke(this, emptyArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        // Reached after the failure path above, or directly when the guard is null
                        // regardless of error. With a null guard and a null error, the static
                        // method below is called with a null Throwable.
                        Object errorSlot = vp.c(-7006078011476667693L, callbackKey).get(null);
                        Object[] errorValueArgs = vp.a(error, errorKey);
                        Method errorValueMethod = vp.d(-7005730758479556468L, callbackKey);
                        Object errorValue;
                        try {
                            errorValue = errorValueMethod.invoke(null, errorValueArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] errorArgs = vp.a(errorSlot, valueKey, errorValue);
                        Method errorMethod = vp.d(-7039305496235310783L, callbackKey);
                        try {
                            errorMethod.invoke(this, errorArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }, vp.c(-5420046861002184152L, key).get(this));
                Method completionMethod = vp.d(-5587791632540448615L, key);
                try {
                    // Registers the callback on the pending object; the callback body runs when
                    // that object invokes it, which may be after G has returned and the lock has
                    // been released.
                    completionMethod.invoke(pending, completionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Decodes a string-table entry on first use and caches it.
    private static String decode(int idBits, int keyBits, int mask) {
        // The cache index is idBits ^ mask ^ 0x4097 cut to 16 bits; it must fall within 0 to 15 or
        // the array accesses below throw ArrayIndexOutOfBoundsException. Because mask takes part,
        // the same idBits select different entries under different masks.
        int index = (idBits ^ mask ^ 0x4097) & 0xffff;
        // A null cache slot means first use; later calls with the same index skip decoding and
        // return the cached string.
        if (dp[index] == null) {
            char[] chars = strings[index].toCharArray();
            int offset;
            // The low byte of the first encoded character selects one of 256 offsets, with default
            // covering 255. The byte is read before the loop below overwrites that character.
            switch (chars[0] & 0xff) {
                case 0: offset = 174; break;
                case 1: offset = 113; break;
                case 2: offset = 239; break;
                case 3: offset = 178; break;
                case 4: offset = 83; break;
                case 5: offset = 48; break;
                case 6: offset = 177; break;
                case 7: offset = 197; break;
                case 8: offset = 88; break;
                case 9: offset = 122; break;
                case 10: offset = 54; break;
                case 11: offset = 231; break;
                case 12: offset = 10; break;
                case 13: offset = 233; break;
                case 14: offset = 190; break;
                case 15: offset = 131; break;
                case 16: offset = 86; break;
                case 17: offset = 46; break;
                case 18: offset = 11; break;
                case 19: offset = 210; break;
                case 20: offset = 186; break;
                case 21: offset = 70; break;
                case 22: offset = 60; break;
                case 23: offset = 63; break;
                case 24: offset = 138; break;
                case 25: offset = 79; break;
                case 26: offset = 148; break;
                case 27: offset = 147; break;
                case 28: offset = 232; break;
                case 29: offset = 222; break;
                case 30: offset = 51; break;
                case 31: offset = 0; break;
                case 32: offset = 167; break;
                case 33: offset = 98; break;
                case 34: offset = 133; break;
                case 35: offset = 155; break;
                case 36: offset = 224; break;
                case 37: offset = 16; break;
                case 38: offset = 41; break;
                case 39: offset = 208; break;
                case 40: offset = 53; break;
                case 41: offset = 170; break;
                case 42: offset = 195; break;
                case 43: offset = 116; break;
                case 44: offset = 221; break;
                case 45: offset = 74; break;
                case 46: offset = 252; break;
                case 47: offset = 151; break;
                case 48: offset = 39; break;
                case 49: offset = 132; break;
                case 50: offset = 109; break;
                case 51: offset = 95; break;
                case 52: offset = 15; break;
                case 53: offset = 216; break;
                case 54: offset = 27; break;
                case 55: offset = 237; break;
                case 56: offset = 220; break;
                case 57: offset = 215; break;
                case 58: offset = 91; break;
                case 59: offset = 28; break;
                case 60: offset = 20; break;
                case 61: offset = 141; break;
                case 62: offset = 163; break;
                case 63: offset = 160; break;
                case 64: offset = 244; break;
                case 65: offset = 204; break;
                case 66: offset = 182; break;
                case 67: offset = 59; break;
                case 68: offset = 118; break;
                case 69: offset = 168; break;
                case 70: offset = 14; break;
                case 71: offset = 161; break;
                case 72: offset = 43; break;
                case 73: offset = 199; break;
                case 74: offset = 196; break;
                case 75: offset = 93; break;
                case 76: offset = 152; break;
                case 77: offset = 250; break;
                case 78: offset = 104; break;
                case 79: offset = 127; break;
                case 80: offset = 21; break;
                case 81: offset = 202; break;
                case 82: offset = 149; break;
                case 83: offset = 238; break;
                case 84: offset = 30; break;
                case 85: offset = 212; break;
                case 86: offset = 191; break;
                case 87: offset = 97; break;
                case 88: offset = 234; break;
                case 89: offset = 176; break;
                case 90: offset = 57; break;
                case 91: offset = 2; break;
                case 92: offset = 246; break;
                case 93: offset = 73; break;
                case 94: offset = 227; break;
                case 95: offset = 37; break;
                case 96: offset = 22; break;
                case 97: offset = 192; break;
                case 98: offset = 52; break;
                case 99: offset = 1; break;
                case 100: offset = 62; break;
                case 101: offset = 103; break;
                case 102: offset = 157; break;
                case 103: offset = 253; break;
                case 104: offset = 194; break;
                case 105: offset = 67; break;
                case 106: offset = 94; break;
                case 107: offset = 198; break;
                case 108: offset = 255; break;
                case 109: offset = 100; break;
                case 110: offset = 56; break;
                case 111: offset = 71; break;
                case 112: offset = 128; break;
                case 113: offset = 158; break;
                case 114: offset = 229; break;
                case 115: offset = 65; break;
                case 116: offset = 153; break;
                case 117: offset = 17; break;
                case 118: offset = 108; break;
                case 119: offset = 240; break;
                case 120: offset = 150; break;
                case 121: offset = 107; break;
                case 122: offset = 136; break;
                case 123: offset = 179; break;
                case 124: offset = 228; break;
                case 125: offset = 235; break;
                case 126: offset = 211; break;
                case 127: offset = 106; break;
                case 128: offset = 137; break;
                case 129: offset = 245; break;
                case 130: offset = 251; break;
                case 131: offset = 213; break;
                case 132: offset = 230; break;
                case 133: offset = 146; break;
                case 134: offset = 112; break;
                case 135: offset = 129; break;
                case 136: offset = 96; break;
                case 137: offset = 44; break;
                case 138: offset = 193; break;
                case 139: offset = 117; break;
                case 140: offset = 102; break;
                case 141: offset = 85; break;
                case 142: offset = 36; break;
                case 143: offset = 173; break;
                case 144: offset = 225; break;
                case 145: offset = 140; break;
                case 146: offset = 188; break;
                case 147: offset = 58; break;
                case 148: offset = 130; break;
                case 149: offset = 134; break;
                case 150: offset = 144; break;
                case 151: offset = 61; break;
                case 152: offset = 219; break;
                case 153: offset = 78; break;
                case 154: offset = 89; break;
                case 155: offset = 76; break;
                case 156: offset = 162; break;
                case 157: offset = 64; break;
                case 158: offset = 87; break;
                case 159: offset = 248; break;
                case 160: offset = 159; break;
                case 161: offset = 80; break;
                case 162: offset = 47; break;
                case 163: offset = 209; break;
                case 164: offset = 4; break;
                case 165: offset = 223; break;
                case 166: offset = 105; break;
                case 167: offset = 49; break;
                case 168: offset = 31; break;
                case 169: offset = 9; break;
                case 170: offset = 143; break;
                case 171: offset = 254; break;
                case 172: offset = 50; break;
                case 173: offset = 124; break;
                case 174: offset = 68; break;
                case 175: offset = 201; break;
                case 176: offset = 183; break;
                case 177: offset = 84; break;
                case 178: offset = 156; break;
                case 179: offset = 29; break;
                case 180: offset = 24; break;
                case 181: offset = 175; break;
                case 182: offset = 187; break;
                case 183: offset = 23; break;
                case 184: offset = 114; break;
                case 185: offset = 35; break;
                case 186: offset = 75; break;
                case 187: offset = 82; break;
                case 188: offset = 120; break;
                case 189: offset = 207; break;
                case 190: offset = 145; break;
                case 191: offset = 13; break;
                case 192: offset = 66; break;
                case 193: offset = 214; break;
                case 194: offset = 247; break;
                case 195: offset = 166; break;
                case 196: offset = 206; break;
                case 197: offset = 218; break;
                case 198: offset = 205; break;
                case 199: offset = 242; break;
                case 200: offset = 32; break;
                case 201: offset = 125; break;
                case 202: offset = 119; break;
                case 203: offset = 25; break;
                case 204: offset = 243; break;
                case 205: offset = 19; break;
                case 206: offset = 90; break;
                case 207: offset = 69; break;
                case 208: offset = 81; break;
                case 209: offset = 99; break;
                case 210: offset = 123; break;
                case 211: offset = 189; break;
                case 212: offset = 126; break;
                case 213: offset = 241; break;
                case 214: offset = 115; break;
                case 215: offset = 171; break;
                case 216: offset = 180; break;
                case 217: offset = 249; break;
                case 218: offset = 72; break;
                case 219: offset = 121; break;
                case 220: offset = 185; break;
                case 221: offset = 77; break;
                case 222: offset = 3; break;
                case 223: offset = 38; break;
                case 224: offset = 226; break;
                case 225: offset = 6; break;
                case 226: offset = 101; break;
                case 227: offset = 217; break;
                case 228: offset = 45; break;
                case 229: offset = 236; break;
                case 230: offset = 26; break;
                case 231: offset = 5; break;
                case 232: offset = 42; break;
                case 233: offset = 164; break;
                case 234: offset = 40; break;
                case 235: offset = 165; break;
                case 236: offset = 111; break;
                case 237: offset = 200; break;
                case 238: offset = 12; break;
                case 239: offset = 33; break;
                case 240: offset = 18; break;
                case 241: offset = 110; break;
                case 242: offset = 135; break;
                case 243: offset = 154; break;
                case 244: offset = 169; break;
                case 245: offset = 34; break;
                case 246: offset = 55; break;
                case 247: offset = 142; break;
                case 248: offset = 172; break;
                case 249: offset = 139; break;
                case 250: offset = 7; break;
                case 251: offset = 181; break;
                case 252: offset = 184; break;
                case 253: offset = 8; break;
                case 254: offset = 92; break;
                default: offset = 203; break;
            }
            // Both starting keys come from keyBits ^ mask: its low byte minus the offset for even
            // positions and its second byte minus the offset for odd ones, each wrapped into 0 to
            // 255. For a low byte of 10 and an offset of 174, 10 - 174 = -164 becomes 92.
            int key = keyBits ^ mask;
            int evenKey = (key & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys, so each key advances only on every
            // second character.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each character the key is rotated right by 3 within 8 bits and XORed
                    // with the decoded character, so each output depends on all earlier ones at
                    // the same parity. A key of 1 rotates to 32 before the XOR, and a key of 8
                    // rotates to 1.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The decoded string is interned before caching, so repeated lookups of an index
            // return the same instance.
            dp[index] = new String(chars).intern();
        }
        return dp[index];
    }

    /**
     * T is inferred as an unchecked type at each call site, so the compiler accepts passing any
     * Throwable through. The cast is erased and the original exception propagates unchanged. The
     * RuntimeException return type lets callers write throw rethrow$(e), so the compiler treats
     * that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
