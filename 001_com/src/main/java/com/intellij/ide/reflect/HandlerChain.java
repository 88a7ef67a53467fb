/*
 * Holds a context, an ordered collection of component handlers and the handler that is currently
 * active, and moves control from one current handler to the next. The constructor asks the
 * context's result object whether requests and responses are dispatched and drops the handler
 * kinds that are not, or keeps no handlers at all when that result is restricted. dispatch
 * installs a new current handler, may notify it with its asset, and then releases the previous one
 * according to its concrete type. Many methods take a long key, XOR it with a constant and pass it
 * on, sometimes split into a byte and two ints. Log messages come from a static string table that
 * is decoded on first use.
 */
package com.intellij.ide.reflect;

import com.intellij.account.asset.AssetSource;
import com.intellij.ide.context.ActionTarget;
import com.intellij.ide.context.ComponentSource;
import com.intellij.ide.context.Context;
import com.intellij.ide.context.Listener;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HandlerChain {
    
    /**
     * Supplies the result object and the reporter, and is the context handed to the reporter on
     * failure. It is fixed for the chain's lifetime.
     */
    @NotNull
    private final Context context;
    
    /**
     * Handlers left after constructor filtering. findHandler scans them in iteration order, so for
     * the four-handler constructor the order is request, response, change, action, minus any
     * removed kinds.
     */
    @NotNull
    private final Collection<ComponentSource<?>> handlers;
    
    /**
     * Handler most recently passed to dispatch, or null before the first call or after dispatch
     * with a null source. It is volatile, so getCurrent on another thread reads the latest write.
     */
    @Nullable
    private volatile ComponentSource<?> current;
    
    // Encrypted string pool, decoded lazily by decrypt()
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Cache indexed like ENCRYPTED_STRINGS. A null slot means that entry has not been decoded yet.
     */
    private static final String[] DECRYPTED_STRINGS;
    
    static {
        final String[] strings = new String[15];
        // The second unpack run starts at the index the first one returns, so the two runs fill
        // consecutive, non-overlapping ranges of the fifteen slots.
        final int count = unpack(strings, 0, "", 3, 45);
        unpack(strings, count, "", 10, 126);
        ENCRYPTED_STRINGS = strings;
        DECRYPTED_STRINGS = new String[15];
    }
    
    /**
     * Builds the default four handlers, each with its own key derived from hashCode, and passes
     * them with another derived key to the main constructor, which may still remove some.
     */
    HandlerChain(@NotNull StringTable owner, Context context, long hashCode) {
        this(owner, hashCode ^ 0x62327daeb27bL, context, List.of(
                new RequestHandler(context, hashCode ^ 0x24aadfc7b4ebL, owner),
                new ResponseListener(owner, hashCode ^ 0x1806d6eb25d6L, context),
                new ChangeHandler(context, owner, hashCode ^ 0x838efd8233aL),
                new ActionHandler(context, hashCode ^ 0x58da955d757bL)));
    }
    
    protected HandlerChain(@NotNull StringTable owner, @NotNull long hashCode, @NotNull Context context, Collection<ComponentSource<?>> handlers) {
        this.owner = owner;
        this.context = context;
        // keys for the calls below are derived from the caller's key
        final long resultKey = hashCode ^ 0x480bea92bff1L;
        final long requestKey = hashCode ^ 0xdba7908990bL;
        final long listenerKey = hashCode ^ 0x78c0cf6def5bL;
        // dispatchRequests receives requestKey split into its top 8 bits, the next 32 bits and the
        // low 24 bits; dispatch shows the inverse packing. A false result removes every
        // RequestHandler, because isRequest keeps only handlers that are not request handlers.
        var hasRequest = context.findResult(resultKey).dispatchRequests((byte) (requestKey >>> 56),
                (int) (requestKey << 8 >>> 32), (int) (requestKey << 40 >>> 40));
        if (!hasRequest) {
            handlers = handlers.stream()
                    .filter(HandlerChain::isRequest)
                    .toList();
        }
        // Same split, applied to listenerKey. A false result removes every ResponseListener, and
        // this check filters the list the first check may already have shortened.
        hasRequest = context.findResult(resultKey).dispatchResponses((byte) (listenerKey >>> 56),
                (int) (listenerKey << 8 >>> 32), (int) (listenerKey << 40 >>> 40));
        if (!hasRequest) {
            handlers = handlers.stream()
                    .filter(HandlerChain::isListener)
                    .toList();
        }
        // A restricted result empties the chain whatever the two checks above decided, and
        // findHandler then returns null for every class.
        this.handlers = StringTable.isRestricted(context.findResult(resultKey), hashCode ^ 0x7a60ce362c8bL) ? List.of() : handlers;
    }
    
    @NotNull
    private final StringTable owner;
    
    @NotNull
    public ActionTarget findResult(long hashCode) {
        // Every lookup goes back to the context with the caller's key XORed by a constant. Nothing
        // is cached here, so each call asks the context again.
        return context.findResult(hashCode ^ 0x20dec8f523a6L);
    }
    
    @NotNull
    public String describe(long hashCode) {
        // The result is looked up with one key and described with another, and both are derived
        // from the single argument.
        return findResult(hashCode ^ 0x19606d571b28L).describe(hashCode ^ 0x42043940708bL);
    }
    
    @NotNull
    public String toKey() {
        // A fixed key is used, so the method needs no argument and every call passes the same two
        // derived keys.
        final long hashCode = 102246307958162L;
        return findResult(hashCode ^ 0x78c113b3a586L).toKey(hashCode ^ 0x25d9da6eaf0fL);
    }
    
    @NotNull
    public Date getTimestamp(long hashCode) {
        final long dateKey = hashCode ^ 0x46e5046c4d83L;
        // dateKey is split the same way as in the constructor: top 8 bits, next 32 bits, low 24
        // bits.
        return findResult(hashCode ^ 0x66c16751e0aeL).getTimestamp((byte) (dateKey >>> 56),
                (int) (dateKey << 8 >>> 32), (int) (dateKey << 40 >>> 40));
    }
    
    @NotNull
    public Context getContext(long hashCode) {
        // The key is ignored, and the context given at construction is always returned.
        return context;
    }
    
    @Nullable
    public AssetSource findEvent(long hashCode) {
        // Returns null when no handler is current; otherwise it asks the current handler for its
        // asset.
        final var source = getCurrent(hashCode ^ 0x196f85842d96L);
        if (source == null) {
            return null;
        }
        return source.findAsset();
    }
    
    @Nullable
    public ComponentSource<?> getCurrent(long hashCode) {
        return current;
    }
    
    public void dispatch(@Nullable ComponentSource<?> source, boolean massProcess, byte atom, int count, int position) {
        // the three parts form the caller's key
        final long position2 = (long) atom << 56 | (long) count << 32 >>> 8 | (long) position << 40 >>> 40;
        // Worked example: atom 0x01, count 0x02030405 and position 0x060708 pack to
        // 0x0102030405060708. Only the low 24 bits of position survive, and splitting position2 as
        // in the constructor gives the three values back.
        final long replyKey = position2 ^ 0x7377b288c617L;
        final long releaseKey = position2 ^ 0x6152f1265819L;
        final long closeKey = position2 ^ 0x20ceac8eb805L;
        // The previous handler is captured before the swap so it can be released below. The new
        // one is installed first, so getCurrent already returns it while onReply runs.
        final var temp = this.current;
        this.current = source;
        // Only a Listener is notified, and only when massProcess is set. The notification also
        // happens when source is already current.
        if (massProcess && source instanceof Listener) {
            final var asset = source.findAsset();
            try {
                ((Listener) source).onReply((byte) (replyKey >>> 56), asset, (int) (replyKey << 8 >>> 32), (int) (replyKey << 40 >>> 40));
            } catch (ConnectionException ex) {
                // A failed reply is logged with a decoded prefix plus the exception message, or a
                // decoded fallback text when the message is null. It is then passed to the
                // context's reporter and not rethrown, so the previous handler is still released
                // below.
                final var log = StringTable.LOG;
                final var message = ex.getMessage() != null ? ex.getMessage() : decrypt(1853854080 + 12789, 1853854080 - 1074, (int) position2);
                log.error(decrypt(1853854080 + 12788, 1853854080 + 13268, (int) position2) + message, ex);
                context.findReporter(position2 ^ 0x66111ebcbb5L)
                        .handle(getContext(position2 ^ 0x75ef90ee5565L), position2 ^ 0x510b2ac573efL, ex);
            }
        }
        // Dispatching the handler that is already current, including null after null, releases
        // nothing.
        if (temp == source) {
            return;
        }
        // At most one release runs, chosen by the first type that matches. A previous handler of
        // none of these types is dropped without a call, and each close call passes null together
        // with closeKey.
        if (temp instanceof LicenseContext) {
            ((LicenseContext) temp).on((byte) (releaseKey >>> 56), (int) (releaseKey << 8 >>> 32), (int) (releaseKey << 40 >>> 40));
        } else if (temp instanceof ChangeHandler) {
            ((ChangeHandler) temp).commit(null, closeKey);
        } else if (temp instanceof ResponseListener) {
            ((ResponseListener) temp).block(null, closeKey);
        } else if (temp instanceof ActionHandler) {
            ((ActionHandler) temp).cleanup(null, closeKey);
        }
    }
    public ComponentSource findHandler(Class<?> clas, long hashCode) {
        // Returns the first handler, in collection order, whose class is clas or a subtype of it,
        // cast to clas. Returns null when none matches, including when the chain was emptied.
        final var iterator = getHandlers(hashCode ^ 0xcaf767f6b43L).iterator();
        while (iterator.hasNext()) {
            final var handler = iterator.next();
            if (clas.isAssignableFrom(handler.getClass()))
                return (ComponentSource) clas.cast(handler);
        }
        return null;
    }
    
    @NotNull
    public Collection<ComponentSource<?>> getHandlers(long hashCode) {
        // The key is ignored. The filtered collection from construction is returned as is.
        return handlers;
    }
    
    private static boolean isListener(ComponentSource source) {
        // Filter predicate that is true for anything except a ResponseListener, so filtering with
        // it removes response listeners.
        return !(source instanceof ResponseListener);
    }
    
    private static boolean isRequest(ComponentSource source) {
        // Filter predicate that is true for anything except a RequestHandler, so filtering with it
        // removes request handlers.
        return !(source instanceof RequestHandler);
    }
    
    // Splits the packed data into length-prefixed segments and unmasks each one
    private static int unpack(String[] target, int index, String data, int firstLength, int mask) {
        // The first segment's length is firstLength. Each later length is read from the char right
        // after the previous segment, and that length char is skipped. The returned value is the
        // next free index in target, so calls can be chained.
        int length = firstLength;
        int position = 0;
        while (true) {
            final char[] chars = data.substring(position, position + length).toCharArray();
            int j = 0;
            do {
                // Each char is XORed with mask combined with a seven-value cycle from unpackKey,
                // so the per-char key repeats every seven chars.
                chars[j] = (char) (chars[j] ^ (mask ^ unpackKey(j % 7)));
            } while (++j < chars.length);
            target[index++] = new String(chars).intern();
            position += length;
            // The loop stops once the read position reaches or passes the end of data.
            if (position >= data.length()) {
                return index;
            }
            length = data.charAt(position);
            position++;
        }
    }
    
    private static int unpackKey(int index) {
        // Callers pass j % 7, so the index is 0 to 6, and 6 takes the default branch.
        switch (index) {
            case 0:
                return 26;
            case 1:
                return 54;
            case 2:
                return 58;
            case 3:
                return 85;
            case 4:
                return 117;
            case 5:
                return 112;
            default:
                return 72;
        }
    }
    
    private static String decrypt(int id, int seed, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0xffffbe04 and must fall within the fifteen
        // table entries. The first call for a slot decodes and caches it, and later calls return
        // the cached string whatever seed they pass.
        final int index = (id ^ key ^ 0xffffbe04) & 0xffff;
        if (DECRYPTED_STRINGS[index] == null) {
            final char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            // The first char's low byte picks a shift through the substitution table, and it is
            // read before that char is itself decoded.
            final int shift = substitution(chars[0] & 0xff);
            final int mixed = seed ^ key;
            // Starting keys for even and odd positions are the low byte and the second byte of
            // seed ^ key minus the shift, wrapped into 0 to 255. For example, a low byte of 0x10
            // with shift 0x20 gives -16, which wraps to 240.
            int even = (mixed & 0xff) - shift;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xffff) >>> 8) - shift;
            if (odd < 0) {
                odd += 256;
            }
            // Each char is XORed with the running key for its parity. That key is then rotated
            // right by three within a byte and mixed with the decoded char, so each decoded char
            // depends on all earlier chars of the same parity. For example, 0x10 rotates to 0x02
            // before the XOR.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
                }
            }
            DECRYPTED_STRINGS[index] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[index];
    }
    
    private static int substitution(int value) {
        // Maps a value from 0 to 255 to another byte value. Because the caller masks with 0xff,
        // 255 is the only input that reaches the default branch.
        return switch (value) {
            case 0 -> 128;
            case 1 -> 235;
            case 2 -> 41;
            case 3 -> 79;
            case 4 -> 253;
            case 5 -> 171;
            case 6 -> 230;
            case 7 -> 146;
            case 8 -> 122;
            case 9 -> 190;
            case 10 -> 39;
            case 11 -> 143;
            case 12 -> 46;
            case 13 -> 174;
            case 14 -> 69;
            case 15 -> 241;
            case 16 -> 140;
            case 17 -> 32;
            case 18 -> 77;
            case 19 -> 144;
            case 20 -> 23;
            case 21 -> 51;
            case 22 -> 237;
            case 23 -> 195;
            case 24 -> 45;
            case 25 -> 47;
            case 26 -> 231;
            case 27 -> 181;
            case 28 -> 49;
            case 29 -> 66;
            case 30 -> 232;
            case 31 -> 249;
            case 32 -> 139;
            case 33 -> 211;
            case 34 -> 29;
            case 35 -> 172;
            case 36 -> 62;
            case 37 -> 25;
            case 38 -> 115;
            case 39 -> 167;
            case 40 -> 214;
            case 41 -> 200;
            case 42 -> 255;
            case 43 -> 96;
            case 44 -> 71;
            case 45 -> 24;
            case 46 -> 91;
            case 47 -> 90;
            case 48 -> 15;
            case 49 -> 5;
            case 50 -> 229;
            case 51 -> 148;
            case 52 -> 20;
            case 53 -> 210;
            case 54 -> 110;
            case 55 -> 238;
            case 56 -> 243;
            case 57 -> 106;
            case 58 -> 83;
            case 59 -> 191;
            case 60 -> 187;
            case 61 -> 145;
            case 62 -> 64;
            case 63 -> 206;
            case 64 -> 179;
            case 65 -> 135;
            case 66 -> 203;
            case 67 -> 177;
            case 68 -> 102;
            case 69 -> 246;
            case 70 -> 80;
            case 71 -> 132;
            case 72 -> 197;
            case 73 -> 14;
            case 74 -> 251;
            case 75 -> 19;
            case 76 -> 166;
            case 77 -> 157;
            case 78 -> 113;
            case 79 -> 8;
            case 80 -> 125;
            case 81 -> 54;
            case 82 -> 26;
            case 83 -> 217;
            case 84 -> 117;
            case 85 -> 1;
            case 86 -> 228;
            case 87 -> 196;
            case 88 -> 43;
            case 89 -> 240;
            case 90 -> 184;
            case 91 -> 60;
            case 92 -> 138;
            case 93 -> 98;
            case 94 -> 165;
            case 95 -> 16;
            case 96 -> 38;
            case 97 -> 31;
            case 98 -> 141;
            case 99 -> 152;
            case 100 -> 4;
            case 101 -> 57;
            case 102 -> 53;
            case 103 -> 6;
            case 104 -> 17;
            case 105 -> 11;
            case 106 -> 89;
            case 107 -> 131;
            case 108 -> 101;
            case 109 -> 52;
            case 110 -> 30;
            case 111 -> 22;
            case 112 -> 63;
            case 113 -> 185;
            case 114 -> 162;
            case 115 -> 123;
            case 116 -> 67;
            case 117 -> 35;
            case 118 -> 173;
            case 119 -> 136;
            case 120 -> 244;
            case 121 -> 254;
            case 122 -> 192;
            case 123 -> 68;
            case 124 -> 2;
            case 125 -> 223;
            case 126 -> 50;
            case 127 -> 252;
            case 128 -> 88;
            case 129 -> 126;
            case 130 -> 161;
            case 131 -> 40;
            case 132 -> 73;
            case 133 -> 118;
            case 134 -> 156;
            case 135 -> 204;
            case 136 -> 242;
            case 137 -> 56;
            case 138 -> 169;
            case 139 -> 59;
            case 140 -> 151;
            case 141 -> 248;
            case 142 -> 189;
            case 143 -> 198;
            case 144 -> 85;
            case 145 -> 76;
            case 146 -> 7;
            case 147 -> 227;
            case 148 -> 215;
            case 149 -> 149;
            case 150 -> 36;
            case 151 -> 28;
            case 152 -> 150;
            case 153 -> 153;
            case 154 -> 129;
            case 155 -> 250;
            case 156 -> 216;
            case 157 -> 42;
            case 158 -> 142;
            case 159 -> 0;
            case 160 -> 236;
            case 161 -> 222;
            case 162 -> 86;
            case 163 -> 104;
            case 164 -> 55;
            case 165 -> 21;
            case 166 -> 48;
            case 167 -> 245;
            case 168 -> 134;
            case 169 -> 121;
            case 170 -> 75;
            case 171 -> 9;
            case 172 -> 239;
            case 173 -> 84;
            case 174 -> 226;
            case 175 -> 124;
            case 176 -> 13;
            case 177 -> 97;
            case 178 -> 176;
            case 179 -> 72;
            case 180 -> 208;
            case 181 -> 78;
            case 182 -> 120;
            case 183 -> 94;
            case 184 -> 205;
            case 185 -> 116;
            case 186 -> 193;
            case 187 -> 199;
            case 188 -> 221;
            case 189 -> 18;
            case 190 -> 202;
            case 191 -> 100;
            case 192 -> 108;
            case 193 -> 224;
            case 194 -> 114;
            case 195 -> 168;
            case 196 -> 194;
            case 197 -> 61;
            case 198 -> 220;
            case 199 -> 103;
            case 200 -> 213;
            case 201 -> 112;
            case 202 -> 207;
            case 203 -> 82;
            case 204 -> 163;
            case 205 -> 164;
            case 206 -> 109;
            case 207 -> 212;
            case 208 -> 93;
            case 209 -> 201;
            case 210 -> 218;
            case 211 -> 188;
            case 212 -> 92;
            case 213 -> 37;
            case 214 -> 34;
            case 215 -> 95;
            case 216 -> 81;
            case 217 -> 65;
            case 218 -> 186;
            case 219 -> 234;
            case 220 -> 155;
            case 221 -> 44;
            case 222 -> 183;
            case 223 -> 233;
            case 224 -> 58;
            case 225 -> 178;
            case 226 -> 70;
            case 227 -> 247;
            case 228 -> 119;
            case 229 -> 3;
            case 230 -> 159;
            case 231 -> 133;
            case 232 -> 33;
            case 233 -> 10;
            case 234 -> 182;
            case 235 -> 154;
            case 236 -> 158;
            case 237 -> 170;
            case 238 -> 175;
            case 239 -> 99;
            case 240 -> 12;
            case 241 -> 127;
            case 242 -> 219;
            case 243 -> 27;
            case 244 -> 147;
            case 245 -> 87;
            case 246 -> 74;
            case 247 -> 180;
            case 248 -> 209;
            case 249 -> 160;
            case 250 -> 105;
            case 251 -> 130;
            case 252 -> 107;
            case 253 -> 137;
            case 254 -> 225;
            default -> 111;
        };
    }
}
