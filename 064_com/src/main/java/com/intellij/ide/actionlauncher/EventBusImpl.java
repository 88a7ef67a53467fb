/*
 * Keeps, for each ReportFlags key, the last value published under it and the consumers subscribed
 * to it, and routes each published value to those consumers. Subscribing replays the stored value
 * at once, so a late subscriber still sees the current state, and publish skips delivery when the
 * new value equals the stored one. The pair, mapped and combined subscriptions are built from
 * subscribe, publish and fetchValue: when one side changes they read the other flag's stored
 * value, and the mapped and combined forms publish their result under another flag, so flags can
 * be chained. Constructor and getPublisher failures go through throwError, whose messages come
 * from a seven-entry string table built in the static initializer and decoded lazily by
 * decodeString.
 */
package com.intellij.ide.actionlauncher;

import com.intellij.ide.startup.ActionContext;
import com.intellij.openapi.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Each instance owns its own listener and value maps, so a flag published on one bus is not seen
 * by another; the string tables below are static and shared by all instances.
 */
public class EventBusImpl implements EventBus {

    /**
     * Set once in the constructor, which throws before assigning when given null, so a constructed
     * bus always holds a non-null context.
     */
    @NotNull
    private final ActionContext context;

    /**
     * Per flag, the consumers in subscription order; each list is copy-on-write, so publish
     * iterates a snapshot while callbacks subscribe or unsubscribe.
     */
    private final Map<ReportFlags<?>, List<Consumer<?>>> listeners = new HashMap<>();
    /**
     * Per flag, the last published value wrapped in a holder, so a stored null can be told apart
     * from a flag that was never published.
     */
    private final Map<ReportFlags<?>, ValueHolder<?>> values = new HashMap<>();

    public EventBusImpl(long key, @NotNull ActionContext actionContext) {
        // throwError(0) takes its default branch and throws IllegalArgumentException.
        if (actionContext == null) {
            throwError(0);
        }
        this.context = actionContext;
    }

    @Override
    @NotNull
    public ActionContext getPublisher(long key) {
        // The constructor refuses null, so this check only backs the @NotNull contract; index 1
        // makes throwError raise IllegalStateException rather than IllegalArgumentException.
        ActionContext result = context;
        if (result == null) {
            throwError(1);
        }
        return result;
    }

    @Override
    public <T> Subscription subscribe(long key, ReportFlags<T> flag, Consumer<T> consumer) {
        // computeIfAbsent creates the flag's list on first subscription; being copy-on-write, it
        // lets a listener subscribe or unsubscribe during publish without
        // ConcurrentModificationException, and that publish keeps iterating the old snapshot.
        List<Consumer<?>> list = this.listeners.computeIfAbsent(flag, k -> new CopyOnWriteArrayList<>());
        // Added before the replay below, so the consumer is already registered if its own callback
        // publishes to this flag. Subscribing the same consumer twice adds it twice, and it then
        // receives each value twice.
        list.add(consumer);
        ValueHolder<?> previous = this.values.get(flag);
        // A holder exists once the flag has been published, even with null, so a subscriber
        // arriving after publish(flag, null) gets null replayed; a flag never published replays
        // nothing.
        if (previous != null) {
            consumer.accept((T) previous.value);
        }
        // disable removes this consumer from the list captured above; List.remove drops only the
        // first equal entry, so one disable undoes one duplicate registration.
        return () -> {
            list.remove(consumer);
        };
    }

    @Override
    public <T, V> Subscription subscribePair(ReportFlags<T> flag1, ReportFlags<V> flag2, long key, Consumer<Pair<T, V>> consumer) {
        // key handed on to the nested subscriptions
        long subscribeKey = key ^ 0x6efa1512f89fL;
        // Fires when flag1 changes, pairing the new value with flag2's stored value, which is null
        // when flag2 has never been published.
        Consumer<T> s1 = value1 -> {
            consumer.accept(new Pair<>(value1, (V) fetchValue(7748886430793L ^ 0x31afa226d2a2L, flag2)));
        };
        Consumer<V> s2 = value2 -> {
            consumer.accept(new Pair<>((T) fetchValue(50726530902279L ^ 0x18813f63bfecL, flag1), value2));
        };
        // Because subscribe replays stored values, if both flags already hold values the consumer
        // is called twice here with equal pairs, first from flag1's replay and then from flag2's;
        // if only flag2 holds a value, it is called once with (null, value2).
        Subscription sub1 = subscribe(subscribeKey, flag1, s1);
        Subscription sub2 = subscribe(subscribeKey, flag2, s2);
        // Disabling the returned handle removes both inner consumers, each from its own flag's
        // list.
        return () -> {
            sub1.disable();
            sub2.disable();
        };
    }

    @Override
    public void publish(ReportFlags<?> flag, long key, Object value) {
        // put stores the new holder first and returns the old one, so the stored value is replaced
        // even when delivery is then skipped, and a listener calling fetchValue during delivery
        // already sees the new value.
        ValueHolder<?> deliver = this.values.put(flag, new ValueHolder(value));
        // an unchanged value is not delivered again
        if (deliver != null && Objects.equals(deliver.value, value)) {
            // Equality is by equals, not identity, and Objects.equals counts two nulls as equal,
            // so republishing null is skipped, while the first publish under a flag always gets
            // through because no old holder exists.
            return;
        }
        // A flag with no subscribers yields an empty list, so the value is only stored and reaches
        // later subscribers through the replay in subscribe.
        List<Consumer<?>> toInvoke = this.listeners.getOrDefault(flag, Collections.emptyList());
        // Listeners run synchronously in subscription order on the publishing thread; an exception
        // from one stops the rest and propagates out of publish, after the new value has already
        // been stored.
        toInvoke.forEach(c -> {
            ((Consumer<Object>) c).accept(value);
        });
    }

    @Override
    public Object fetchValue(long key, ReportFlags<?> flag) {
        // Returns null both for a flag never published and for one whose last value was null;
        // subscribePair and subscribeCombined pass either case on as null.
        return Optional.ofNullable(this.values.get(flag)).map(ValueHolder::getValue).orElse(null);
    }

    @Override
    public <T, V> Subscription subscribeMapped(ReportFlags<V> to, long key, ReportFlags<? extends T> from, Function<T, V> mapper, int keyLow) {
        // Packs key into the high 32 bits and keyLow, as unsigned, into the low 32: shifting left
        // then unsigned right by 32 clears the sign extension of the int-to-long cast. For key 1
        // and keyLow -1, (long) -1 << 32 >>> 32 is 0xFFFFFFFF, key << 32 is 0x100000000, and the
        // result is 0x1FFFFFFFF.
        long combinedKey = key << 32 | (long) keyLow << 32 >>> 32;
        // Subscribing replays from's stored value, so to is published at once when from already
        // holds one; later changes are mapped and republished, and publish's equality check drops
        // a result equal to the one stored.
        return subscribe(combinedKey ^ 0x60a83b1592d8L, from, v1 -> {
            // The mapper runs inside the publish that delivered the source value, so a chain of
            // mapped flags is updated depth-first before that publish returns.
            publish(to, 104334779675560L ^ 0x52650faf780L, mapper.apply(v1));
        });
    }

    @Override
    public <T, V, R> Subscription subscribeCombined(ReportFlags<R> to, long key, ReportFlags<T> from1, ReportFlags<V> from2, int keyLow, BiFunction<T, V, R> mapper) {
        // Same packing as in subscribeMapped: key in the high 32 bits, keyLow unsigned in the low
        // 32.
        long combinedKey = key << 32 | (long) keyLow << 32 >>> 32;
        long subscribeKey = combinedKey ^ 0x45493af4f008L;
        // On a from1 change, pairs it with from2's stored value, which is null if from2 has never
        // been published, so the mapper must accept a null second argument.
        Consumer<T> s1 = v1 -> {
            publish(to, 91215915673662L ^ 0x937d9c06c16L,
                    mapper.apply(v1, (V) fetchValue(91215915673662L ^ 0x645653f93ed5L, from2)));
        };
        // Mirror of the consumer above; the mapper gets null as its first argument while from1 has
        // never been published.
        Consumer<V> s2 = v2 -> {
            publish(to, 111074210075001L ^ 0x3ec77f55d551L,
                    mapper.apply((T) fetchValue(111074210075001L ^ 0x53a6f56c8792L, from1), v2));
        };
        // With both sources already holding values, the two replays each publish a mapper result
        // to to; when the two results are equal, publish drops the second.
        Subscription sub1 = subscribe(subscribeKey, from1, s1);
        Subscription sub2 = subscribe(subscribeKey, from2, s2);
        return () -> {
            sub1.disable();
            sub2.disable();
        };
    }

    /**
     * Never returns normally: index 1 raises IllegalStateException from a format string with two
     * arguments, any other index raises IllegalArgumentException from a format string with three;
     * every text comes from decodeString with the same key.
     */
    private static void throwError(int index) {
        long key = 91546793863049L;
        String s;
        Object[] objs;
        switch (index) {
            case 1:
                try {
                    // (int) key keeps only the low 32 bits of the long, and each (char) cast of a
                    // negative literal wraps it into 0 to 65535 before the outer arithmetic, so
                    // ids and seeds are fixed ints.
                    s = decodeString(-434103840 - -(char) -15299, 434103840 - (char) -18020, (int) key);
                    objs = new Object[2];
                    objs[0] = decodeString(-434103840 - -(char) -15297, 434103840 - (char) -21578, (int) key);
                    objs[1] = decodeString(-434103840 - -(char) -15303, 434103840 - (char) -16958, (int) key);
                    // Not caught by the IllegalArgumentException handler below, so it leaves the
                    // method directly.
                    throw new IllegalStateException(String.format(s, objs));
                } catch (IllegalArgumentException e) {
                    // Reached if decodeString or String.format throws IllegalArgumentException,
                    // including IllegalFormatException when the format does not match its
                    // arguments; the exception is rethrown as is.
                    throw passThrough(e);
                }
            default:
                try {
                    s = decodeString(-434103840 - -(char) -15300, -434103840 - -(char) -31401, (int) key);
                    objs = new Object[3];
                    objs[0] = decodeString(-434103840 - -(char) -15298, -434103840 - -(char) -16702, (int) key);
                    objs[1] = decodeString(-434103840 - -(char) -15304, 434103840 - 27804, (int) key);
                    objs[2] = decodeString(-434103840 - -(char) -15302, -434103840 - -(char) -28255, (int) key);
                    // Caught by the handler below and rethrown unchanged, so the caller sees this
                    // same instance.
                    throw new IllegalArgumentException(String.format(s, objs));
                } catch (IllegalArgumentException e2) {
                    throw passThrough(e2);
                }
        }
    }

    /**
     * Replaces the static table shared by all instances; the static initializer sets it to null
     * before building encodedStrings.
     */
    public static void setStringTable(String[] strings) {
        stringTable = strings;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    /**
     * Returns the same exception instance; the caller's throw statement does the throwing, so the
     * catch block cannot complete normally.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException th) {
        return th;
    }

    /**
     * Returns the text of slot (id ^ key ^ 14741) & 65535, decoding it on first use and caching
     * the interned result, so later calls that map to the same slot get the same instance without
     * decoding. The slot must fall inside the seven-entry tables, and its encoded string must be
     * non-empty, since the first char selects the base.
     */
    private static String decodeString(int id, int seed, int key) {
        int index = (id ^ key ^ 14741) & 65535;
        String cached = decodedStrings[index];
        // A null slot means it has not been decoded yet.
        if (cached == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base = 0;
            // Picks a base from a fixed table keyed by the low byte of the first encoded char; the
            // cases cover 0 through 254, so default is reached only for 255. That first char is
            // itself decoded by the loop below like every other char.
            switch (chars[0] & 255) {
                case 0:
                    base = 128;
                    break;
                case 1:
                    base = 107;
                    break;
                case 2:
                    base = 243;
                    break;
                case 3:
                    base = 187;
                    break;
                case 4:
                    base = 72;
                    break;
                case 5:
                    base = 148;
                    break;
                case 6:
                    base = 77;
                    break;
                case 7:
                    base = 46;
                    break;
                case 8:
                    base = 160;
                    break;
                case 9:
                    base = 25;
                    break;
                case 10:
                    base = 115;
                    break;
                case 11:
                    base = 57;
                    break;
                case 12:
                    base = 106;
                    break;
                case 13:
                    base = 51;
                    break;
                case 14:
                    base = 198;
                    break;
                case 15:
                    base = 225;
                    break;
                case 16:
                    base = 88;
                    break;
                case 17:
                    base = 181;
                    break;
                case 18:
                    base = 100;
                    break;
                case 19:
                    base = 40;
                    break;
                case 20:
                    base = 193;
                    break;
                case 21:
                    base = 27;
                    break;
                case 22:
                    base = 2;
                    break;
                case 23:
                    base = 158;
                    break;
                case 24:
                    base = 103;
                    break;
                case 25:
                    base = 12;
                    break;
                case 26:
                    base = 239;
                    break;
                case 27:
                    base = 224;
                    break;
                case 28:
                    base = 240;
                    break;
                case 29:
                    base = 52;
                    break;
                case 30:
                    base = 171;
                    break;
                case 31:
                    base = 121;
                    break;
                case 32:
                    base = 105;
                    break;
                case 33:
                    base = 70;
                    break;
                case 34:
                    base = 1;
                    break;
                case 35:
                    base = 132;
                    break;
                case 36:
                    base = 63;
                    break;
                case 37:
                    base = 24;
                    break;
                case 38:
                    base = 210;
                    break;
                case 39:
                    base = 68;
                    break;
                case 40:
                    base = 251;
                    break;
                case 41:
                    base = 202;
                    break;
                case 42:
                    base = 183;
                    break;
                case 43:
                    base = 0;
                    break;
                case 44:
                    base = 237;
                    break;
                case 45:
                    base = 196;
                    break;
                case 46:
                    base = 74;
                    break;
                case 47:
                    base = 114;
                    break;
                case 48:
                    base = 190;
                    break;
                case 49:
                    base = 153;
                    break;
                case 50:
                    base = 144;
                    break;
                case 51:
                    base = 189;
                    break;
                case 52:
                    base = 204;
                    break;
                case 53:
                    base = 6;
                    break;
                case 54:
                    base = 44;
                    break;
                case 55:
                    base = 209;
                    break;
                case 56:
                    base = 143;
                    break;
                case 57:
                    base = 163;
                    break;
                case 58:
                    base = 120;
                    break;
                case 59:
                    base = 208;
                    break;
                case 60:
                    base = 20;
                    break;
                case 61:
                    base = 33;
                    break;
                case 62:
                    base = 134;
                    break;
                case 63:
                    base = 117;
                    break;
                case 64:
                    base = 49;
                    break;
                case 65:
                    base = 73;
                    break;
                case 66:
                    base = 91;
                    break;
                case 67:
                    base = 109;
                    break;
                case 68:
                    base = 60;
                    break;
                case 69:
                    base = 11;
                    break;
                case 70:
                    base = 15;
                    break;
                case 71:
                    base = 246;
                    break;
                case 72:
                    base = 149;
                    break;
                case 73:
                    base = 142;
                    break;
                case 74:
                    base = 104;
                    break;
                case 75:
                    base = 119;
                    break;
                case 76:
                    base = 97;
                    break;
                case 77:
                    base = 245;
                    break;
                case 78:
                    base = 253;
                    break;
                case 79:
                    base = 53;
                    break;
                case 80:
                    base = 152;
                    break;
                case 81:
                    base = 252;
                    break;
                case 82:
                    base = 34;
                    break;
                case 83:
                    base = 179;
                    break;
                case 84:
                    base = 178;
                    break;
                case 85:
                    base = 19;
                    break;
                case 86:
                    base = 151;
                    break;
                case 87:
                    base = 95;
                    break;
                case 88:
                    base = 244;
                    break;
                case 89:
                    base = 96;
                    break;
                case 90:
                    base = 182;
                    break;
                case 91:
                    base = 227;
                    break;
                case 92:
                    base = 50;
                    break;
                case 93:
                    base = 175;
                    break;
                case 94:
                    base = 141;
                    break;
                case 95:
                    base = 3;
                    break;
                case 96:
                    base = 55;
                    break;
                case 97:
                    base = 17;
                    break;
                case 98:
                    base = 146;
                    break;
                case 99:
                    base = 42;
                    break;
                case 100:
                    base = 236;
                    break;
                case 101:
                    base = 108;
                    break;
                case 102:
                    base = 156;
                    break;
                case 103:
                    base = 130;
                    break;
                case 104:
                    base = 218;
                    break;
                case 105:
                    base = 233;
                    break;
                case 106:
                    base = 162;
                    break;
                case 107:
                    base = 247;
                    break;
                case 108:
                    base = 235;
                    break;
                case 109:
                    base = 159;
                    break;
                case 110:
                    base = 161;
                    break;
                case 111:
                    base = 7;
                    break;
                case 112:
                    base = 217;
                    break;
                case 113:
                    base = 80;
                    break;
                case 114:
                    base = 9;
                    break;
                case 115:
                    base = 195;
                    break;
                case 116:
                    base = 98;
                    break;
                case 117:
                    base = 69;
                    break;
                case 118:
                    base = 238;
                    break;
                case 119:
                    base = 250;
                    break;
                case 120:
                    base = 94;
                    break;
                case 121:
                    base = 214;
                    break;
                case 122:
                    base = 101;
                    break;
                case 123:
                    base = 200;
                    break;
                case 124:
                    base = 93;
                    break;
                case 125:
                    base = 186;
                    break;
                case 126:
                    base = 138;
                    break;
                case 127:
                    base = 26;
                    break;
                case 128:
                    base = 71;
                    break;
                case 129:
                    base = 174;
                    break;
                case 130:
                    base = 249;
                    break;
                case 131:
                    base = 56;
                    break;
                case 132:
                    base = 18;
                    break;
                case 133:
                    base = 86;
                    break;
                case 134:
                    base = 232;
                    break;
                case 135:
                    base = 54;
                    break;
                case 136:
                    base = 248;
                    break;
                case 137:
                    base = 43;
                    break;
                case 138:
                    base = 22;
                    break;
                case 139:
                    base = 145;
                    break;
                case 140:
                    base = 123;
                    break;
                case 141:
                    base = 65;
                    break;
                case 142:
                    base = 126;
                    break;
                case 143:
                    base = 199;
                    break;
                case 144:
                    base = 228;
                    break;
                case 145:
                    base = 16;
                    break;
                case 146:
                    base = 222;
                    break;
                case 147:
                    base = 177;
                    break;
                case 148:
                    base = 37;
                    break;
                case 149:
                    base = 31;
                    break;
                case 150:
                    base = 157;
                    break;
                case 151:
                    base = 110;
                    break;
                case 152:
                    base = 38;
                    break;
                case 153:
                    base = 136;
                    break;
                case 154:
                    base = 81;
                    break;
                case 155:
                    base = 229;
                    break;
                case 156:
                    base = 205;
                    break;
                case 157:
                    base = 184;
                    break;
                case 158:
                    base = 164;
                    break;
                case 159:
                    base = 87;
                    break;
                case 160:
                    base = 66;
                    break;
                case 161:
                    base = 255;
                    break;
                case 162:
                    base = 8;
                    break;
                case 163:
                    base = 215;
                    break;
                case 164:
                    base = 14;
                    break;
                case 165:
                    base = 78;
                    break;
                case 166:
                    base = 45;
                    break;
                case 167:
                    base = 21;
                    break;
                case 168:
                    base = 150;
                    break;
                case 169:
                    base = 84;
                    break;
                case 170:
                    base = 99;
                    break;
                case 171:
                    base = 113;
                    break;
                case 172:
                    base = 169;
                    break;
                case 173:
                    base = 220;
                    break;
                case 174:
                    base = 131;
                    break;
                case 175:
                    base = 221;
                    break;
                case 176:
                    base = 89;
                    break;
                case 177:
                    base = 28;
                    break;
                case 178:
                    base = 127;
                    break;
                case 179:
                    base = 85;
                    break;
                case 180:
                    base = 39;
                    break;
                case 181:
                    base = 242;
                    break;
                case 182:
                    base = 23;
                    break;
                case 183:
                    base = 112;
                    break;
                case 184:
                    base = 75;
                    break;
                case 185:
                    base = 226;
                    break;
                case 186:
                    base = 82;
                    break;
                case 187:
                    base = 201;
                    break;
                case 188:
                    base = 5;
                    break;
                case 189:
                    base = 176;
                    break;
                case 190:
                    base = 122;
                    break;
                case 191:
                    base = 203;
                    break;
                case 192:
                    base = 62;
                    break;
                case 193:
                    base = 185;
                    break;
                case 194:
                    base = 90;
                    break;
                case 195:
                    base = 254;
                    break;
                case 196:
                    base = 137;
                    break;
                case 197:
                    base = 10;
                    break;
                case 198:
                    base = 83;
                    break;
                case 199:
                    base = 76;
                    break;
                case 200:
                    base = 118;
                    break;
                case 201:
                    base = 216;
                    break;
                case 202:
                    base = 29;
                    break;
                case 203:
                    base = 194;
                    break;
                case 204:
                    base = 32;
                    break;
                case 205:
                    base = 147;
                    break;
                case 206:
                    base = 223;
                    break;
                case 207:
                    base = 13;
                    break;
                case 208:
                    base = 166;
                    break;
                case 209:
                    base = 172;
                    break;
                case 210:
                    base = 64;
                    break;
                case 211:
                    base = 213;
                    break;
                case 212:
                    base = 231;
                    break;
                case 213:
                    base = 234;
                    break;
                case 214:
                    base = 61;
                    break;
                case 215:
                    base = 111;
                    break;
                case 216:
                    base = 211;
                    break;
                case 217:
                    base = 173;
                    break;
                case 218:
                    base = 79;
                    break;
                case 219:
                    base = 4;
                    break;
                case 220:
                    base = 212;
                    break;
                case 221:
                    base = 47;
                    break;
                case 222:
                    base = 41;
                    break;
                case 223:
                    base = 125;
                    break;
                case 224:
                    base = 188;
                    break;
                case 225:
                    base = 139;
                    break;
                case 226:
                    base = 155;
                    break;
                case 227:
                    base = 219;
                    break;
                case 228:
                    base = 102;
                    break;
                case 229:
                    base = 58;
                    break;
                case 230:
                    base = 30;
                    break;
                case 231:
                    base = 206;
                    break;
                case 232:
                    base = 92;
                    break;
                case 233:
                    base = 170;
                    break;
                case 234:
                    base = 197;
                    break;
                case 235:
                    base = 192;
                    break;
                case 236:
                    base = 67;
                    break;
                case 237:
                    base = 230;
                    break;
                case 238:
                    base = 140;
                    break;
                case 239:
                    base = 129;
                    break;
                case 240:
                    base = 59;
                    break;
                case 241:
                    base = 116;
                    break;
                case 242:
                    base = 48;
                    break;
                case 243:
                    base = 154;
                    break;
                case 244:
                    base = 35;
                    break;
                case 245:
                    base = 180;
                    break;
                case 246:
                    base = 167;
                    break;
                case 247:
                    base = 207;
                    break;
                case 248:
                    base = 36;
                    break;
                case 249:
                    base = 191;
                    break;
                case 250:
                    base = 135;
                    break;
                case 251:
                    base = 133;
                    break;
                case 252:
                    base = 241;
                    break;
                case 253:
                    base = 124;
                    break;
                case 254:
                    base = 168;
                    break;
                default:
                    base = 165;
                    break;
            }
            int offset = base;
            // Even positions start from the low byte of seed ^ key minus base, modulo 256: for a
            // low byte of 0x34 (52) and base 72, 52 - 72 = -20, and adding 256 gives 236. Both
            // operands lie in 0 to 255, so one correction always brings the result into range.
            int evenKey = ((seed ^ key) & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd positions use the second byte instead: for seed ^ key ending in 0x1234, 0x1234
            // >>> 8 is 0x12 (18), and 18 - 72 + 256 gives 202.
            int oddKey = (((seed ^ key) & 65535) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys, so each char's key depends on all
            // earlier decoded chars of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    // The key never exceeds 255, so only the low 8 bits of the char change; high
                    // bits pass through.
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    // Rotates the 8-bit key right by 3, then mixes in the just-decoded char: for
                    // key 1, 1 >>> 3 is 0 and 1 << 5 is 32, giving 32 before the XOR, and & 255
                    // also drops the char's high bits.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
                }
            }
            // Interning makes equal decoded texts share one instance across the JVM.
            String internedString = new String(chars).intern();
            cached = internedString;
            // A slot is decoded once per class load, so the first caller's seed decides the stored
            // text and later seeds are not used for that slot.
            decodedStrings[index] = internedString;
        }
        return cached;
    }

    /**
     * Static, so setStringTable and getStringTable act on one table for all instances.
     */
    private static String[] stringTable;
    /**
     * Filled once by the static initializer with the entries decodeString indexes into.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings, one slot per entry, null until that slot is first decoded.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table read by decodeString.
    static {
        // Holds at most seven entries, so the data may contain no more than seven segments in
        // total; count is the next free slot.
        String[] strings = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first segment's length is fixed at '>' (62); each later segment in the same data
        // string is preceded by one char whose code is its length.
        char segmentLength = '>';
        setStringTable(null);
        // Starts at -1 because each pass increments pos before taking a segment, which also steps
        // over the length char read at the end of the previous segment.
        int pos = -1;
        decoding:
        while (true) {
            // Reset to 124 on every pass, since the labelled continue re-enters the outer loop
            // here.
            int key = 124;
            pos++;
            String segment = data.substring(pos, pos + segmentLength);
            boolean secondPart = false;
            while (true) {
                char[] chars = segment.toCharArray();
                int k = 0;
                // The do-while touches chars[0] before testing the length, so every segment must
                // be at least one char long.
                do {
                    int mix;
                    // The mask cycles through seven values by position: at position 3 of a
                    // first-part segment it is 124 ^ 5 = 121, and at position 0 of a second-part
                    // segment 60 ^ 99 = 95.
                    switch (k % 7) {
                        case 0:
                            mix = 99;
                            break;
                        case 1:
                            mix = 90;
                            break;
                        case 2:
                            mix = 75;
                            break;
                        case 3:
                            mix = 5;
                            break;
                        case 4:
                            mix = 70;
                            break;
                        case 5:
                            mix = 108;
                            break;
                        default:
                            mix = 12;
                            break;
                    }
                    chars[k] = (char) (chars[k] ^ (key ^ mix));
                    k++;
                } while (k < chars.length);
                // Entries are stored in the order their segments appear, the first data string
                // before the second.
                strings[count++] = new String(chars).intern();
                pos += segmentLength;
                // The second part has no continue: the inner loop takes its segments itself until
                // pos reaches the end, then leaves both loops.
                if (secondPart) {
                    if (pos >= dataLength) {
                        break decoding;
                    }
                    segmentLength = data.charAt(pos);
                } else {
                    // First-part data remains: read the next length and restart the outer loop,
                    // which resets key to 124.
                    if (pos < dataLength) {
                        segmentLength = data.charAt(pos);
                        continue decoding;
                    }
                    // First part exhausted: switch to the second data string, whose first segment
                    // has the fixed length '\t' (9), and reset pos to -1 so the increment below
                    // lands on 0.
                    data = "";
                    dataLength = data.length();
                    segmentLength = '\t';
                    pos = -1;
                }
                // Second-part segments use key 60 instead of 124.
                key = 60;
                pos++;
                segment = data.substring(pos, pos + segmentLength);
                secondPart = true;
            }
        }
        // Assigned only after the loop ends, so each final field is set exactly once;
        // decodedStrings starts all null and is filled by decodeString.
        encodedStrings = strings;
        decodedStrings = new String[7];
    }
}
