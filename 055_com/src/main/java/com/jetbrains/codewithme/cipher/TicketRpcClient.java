/*
 * Builds ticket requests (obtain, prolong, release, ping), sends them through methods looked up at
 * run time by numeric id, and checks the response of a generic request. Each public method derives
 * several keys from its long argument by XOR with fixed constants, and splits one of them into a
 * 32-bit part and two 16-bit parts that travel together with a string. Every lookup and invocation
 * goes through call, which takes a method id and the caller's long key, and every Throwable leaves
 * through rethrow without being wrapped. Message text comes from decodeEntry, which fills the
 * decodedStrings cache lazily from the table built by the static initializer.
 */
package com.jetbrains.codewithme.cipher;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * All members shown are static, so the class keeps no per-instance state; the only shared state is
 * the pair of string tables.
 */
public class TicketRpcClient extends BaseRpcClient {
    /**
     * Packed table entries set once by the static initializer; decodeEntry reads them by position
     * and never changes them.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings and of the same length: a slot stays null until its entry
     * is first decoded, then holds the interned result.
     */
    private static final String[] decodedStrings;

    /**
     * Position is (key1 ^ index ^ 0xf65) masked to 16 bits and must land inside the three-slot
     * tables, or the array access throws. Once a slot is cached, later calls that reach the same
     * position get the cached string whatever key2 and index are, because those two only feed the
     * decoding step.
     */
    private static String decodeEntry(int key1, int key2, int index) {
        int position = (key1 ^ index ^ 0xf65) & 0xffff;
        String entry = decodedStrings[position];
        if (entry == null) {
            char[] chars = encodedStrings[position].toCharArray();
            // The low byte of the first char, 0 to 255, selects the decoding key from the fixed
            // table below; the default branch covers only the value 255. An empty entry would
            // throw here, because chars[0] is read before any check.
            int decodeKey = switch (chars[0] & 0xff) {
                case 0 -> 23;
                case 1 -> 193;
                case 2 -> 93;
                case 3 -> 35;
                case 4 -> 13;
                case 5 -> 249;
                case 6 -> 153;
                case 7 -> 42;
                case 8 -> 88;
                case 9 -> 54;
                case 10 -> 21;
                case 11 -> 119;
                case 12 -> 49;
                case 13 -> 56;
                case 14 -> 16;
                case 15 -> 228;
                case 16 -> 3;
                case 17 -> 89;
                case 18 -> 225;
                case 19 -> 185;
                case 20 -> 186;
                case 21 -> 169;
                case 22 -> 0;
                case 23 -> 171;
                case 24 -> 168;
                case 25 -> 162;
                case 26 -> 207;
                case 27 -> 40;
                case 28 -> 9;
                case 29 -> 90;
                case 30 -> 59;
                case 31 -> 163;
                case 32 -> 31;
                case 33 -> 114;
                case 34 -> 234;
                case 35 -> 246;
                case 36 -> 84;
                case 37 -> 194;
                case 38 -> 124;
                case 39 -> 221;
                case 40 -> 122;
                case 41 -> 164;
                case 42 -> 226;
                case 43 -> 2;
                case 44 -> 157;
                case 45 -> 136;
                case 46 -> 57;
                case 47 -> 161;
                case 48 -> 237;
                case 49 -> 127;
                case 50 -> 58;
                case 51 -> 251;
                case 52 -> 81;
                case 53 -> 128;
                case 54 -> 160;
                case 55 -> 137;
                case 56 -> 116;
                case 57 -> 227;
                case 58 -> 41;
                case 59 -> 7;
                case 60 -> 102;
                case 61 -> 198;
                case 62 -> 108;
                case 63 -> 248;
                case 64 -> 208;
                case 65 -> 155;
                case 66 -> 61;
                case 67 -> 254;
                case 68 -> 170;
                case 69 -> 71;
                case 70 -> 55;
                case 71 -> 121;
                case 72 -> 175;
                case 73 -> 223;
                case 74 -> 18;
                case 75 -> 247;
                case 76 -> 148;
                case 77 -> 115;
                case 78 -> 109;
                case 79 -> 172;
                case 80 -> 176;
                case 81 -> 70;
                case 82 -> 253;
                case 83 -> 95;
                case 84 -> 183;
                case 85 -> 187;
                case 86 -> 192;
                case 87 -> 66;
                case 88 -> 125;
                case 89 -> 167;
                case 90 -> 47;
                case 91 -> 199;
                case 92 -> 79;
                case 93 -> 209;
                case 94 -> 203;
                case 95 -> 100;
                case 96 -> 68;
                case 97 -> 98;
                case 98 -> 196;
                case 99 -> 239;
                case 100 -> 204;
                case 101 -> 91;
                case 102 -> 145;
                case 103 -> 48;
                case 104 -> 214;
                case 105 -> 181;
                case 106 -> 252;
                case 107 -> 211;
                case 108 -> 105;
                case 109 -> 4;
                case 110 -> 212;
                case 111 -> 67;
                case 112 -> 72;
                case 113 -> 132;
                case 114 -> 110;
                case 115 -> 32;
                case 116 -> 123;
                case 117 -> 14;
                case 118 -> 101;
                case 119 -> 43;
                case 120 -> 111;
                case 121 -> 24;
                case 122 -> 241;
                case 123 -> 231;
                case 124 -> 52;
                case 125 -> 138;
                case 126 -> 85;
                case 127 -> 232;
                case 128 -> 34;
                case 129 -> 191;
                case 130 -> 182;
                case 131 -> 45;
                case 132 -> 27;
                case 133 -> 245;
                case 134 -> 131;
                case 135 -> 134;
                case 136 -> 210;
                case 137 -> 33;
                case 138 -> 151;
                case 139 -> 139;
                case 140 -> 15;
                case 141 -> 142;
                case 142 -> 99;
                case 143 -> 180;
                case 144 -> 75;
                case 145 -> 5;
                case 146 -> 133;
                case 147 -> 77;
                case 148 -> 189;
                case 149 -> 20;
                case 150 -> 17;
                case 151 -> 129;
                case 152 -> 200;
                case 153 -> 250;
                case 154 -> 159;
                case 155 -> 97;
                case 156 -> 150;
                case 157 -> 50;
                case 158 -> 103;
                case 159 -> 230;
                case 160 -> 92;
                case 161 -> 65;
                case 162 -> 19;
                case 163 -> 94;
                case 164 -> 195;
                case 165 -> 87;
                case 166 -> 152;
                case 167 -> 6;
                case 168 -> 28;
                case 169 -> 112;
                case 170 -> 76;
                case 171 -> 201;
                case 172 -> 69;
                case 173 -> 178;
                case 174 -> 51;
                case 175 -> 39;
                case 176 -> 117;
                case 177 -> 118;
                case 178 -> 224;
                case 179 -> 213;
                case 180 -> 10;
                case 181 -> 229;
                case 182 -> 154;
                case 183 -> 143;
                case 184 -> 38;
                case 185 -> 106;
                case 186 -> 174;
                case 187 -> 36;
                case 188 -> 197;
                case 189 -> 96;
                case 190 -> 216;
                case 191 -> 63;
                case 192 -> 64;
                case 193 -> 8;
                case 194 -> 243;
                case 195 -> 140;
                case 196 -> 78;
                case 197 -> 73;
                case 198 -> 222;
                case 199 -> 188;
                case 200 -> 179;
                case 201 -> 235;
                case 202 -> 166;
                case 203 -> 107;
                case 204 -> 156;
                case 205 -> 206;
                case 206 -> 12;
                case 207 -> 218;
                case 208 -> 120;
                case 209 -> 46;
                case 210 -> 202;
                case 211 -> 60;
                case 212 -> 22;
                case 213 -> 220;
                case 214 -> 144;
                case 215 -> 1;
                case 216 -> 149;
                case 217 -> 244;
                case 218 -> 37;
                case 219 -> 104;
                case 220 -> 215;
                case 221 -> 53;
                case 222 -> 177;
                case 223 -> 130;
                case 224 -> 30;
                case 225 -> 158;
                case 226 -> 82;
                case 227 -> 255;
                case 228 -> 146;
                case 229 -> 242;
                case 230 -> 147;
                case 231 -> 205;
                case 232 -> 190;
                case 233 -> 86;
                case 234 -> 74;
                case 235 -> 25;
                case 236 -> 11;
                case 237 -> 219;
                case 238 -> 29;
                case 239 -> 80;
                case 240 -> 184;
                case 241 -> 113;
                case 242 -> 236;
                case 243 -> 165;
                case 244 -> 173;
                case 245 -> 217;
                case 246 -> 240;
                case 247 -> 83;
                case 248 -> 233;
                case 249 -> 141;
                case 250 -> 126;
                case 251 -> 238;
                case 252 -> 62;
                case 253 -> 26;
                case 254 -> 44;
                default -> 135;
            };
            // Both stream keys come from key2 ^ index, so the same entry decodes differently for a
            // different caller index on its first, uncached decode.
            int xoredValue = key2 ^ index;
            // Subtraction is wrapped modulo 256 by the mask: with a low byte of 0x34 and a
            // decodeKey of 0x40, keyA becomes (0x34 - 0x40) & 0xff = 0xF4.
            int keyA = ((xoredValue & 0xff) - decodeKey) & 0xff;
            // Takes bits 8 to 15 of the XOR result: for 0x1234 the byte is 0x12, and with a
            // decodeKey of 0x10 keyB is 0x02.
            int keyB = (((xoredValue & 0xffff) >>> 8) - decodeKey) & 0xff;
            // Even positions use keyA and odd positions use keyB, so the entry is decoded as two
            // interleaved streams; the first char is decoded as well, even though it also chose
            // the key.
            for (int i = 0; i < chars.length; i++) {
                char item = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (item ^ keyA);
                    // Rotates keyA right by 3 within 8 bits, then mixes in the char just produced,
                    // so each output depends on every earlier output of its stream and the loop
                    // must run left to right. For keyA 0x24 the rotation gives (0x04 | 0x480) &
                    // 0xff = 0x84 before the XOR.
                    keyA = ((keyA >>> 3 | keyA << 5) ^ chars[i]) & 0xff;
                } else {
                    // Same step for the odd stream, with keyB in place of keyA.
                    chars[i] = (char) (item ^ keyB);
                    keyB = ((keyB >>> 3 | keyB << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning lets equal decoded strings share one instance; the slot is written only
            // after the whole char array is done.
            decodedStrings[position] = entry = new String(chars).intern();
        }
        return entry;
    }

    // Splits the packed source into length-prefixed blocks and unmasks each block into the string table
    static {
        // Holds at most three blocks, so the packed source may contain no more than three, or the
        // store below goes past the array.
        String[] strings = new String[3];
        StringBuilder builder = new StringBuilder();
        builder.append("");
        int stringIndex = 0;
        // pos always points at the char just before the next block; starting at -1 lets the first
        // block begin at 0 with no length prefix.
        int pos = -1;
        // The first block has the fixed length 75; every later length is read from the source
        // itself.
        int block = 75;
        int max = builder.length();
        do {
            // The ++pos in the start argument runs before pos + block is evaluated, so the slice
            // is exactly block chars long and skips the length char.
            char[] data = builder.substring(++pos, pos + block).toCharArray();
            int i = 0;
            do {
                char item = data[i];
                // The mask cycles with period 7 over the chars of a block and restarts at the
                // beginning of every block.
                int m = i % 7;
                data[i] = (char) (item ^ (46 ^ switch (m) {
                    case 0 -> 117;
                    case 1 -> 68;
                    case 2 -> 12;
                    case 3 -> 121;
                    case 4 -> 81;
                    case 5 -> 57;
                    default -> 70;
                }));
                i++;
            } while (i < data.length);
            strings[stringIndex++] = new String(data).intern();
            // After the block, pos lands on the char holding the length of the next block, or
            // reaches the end, which stops the loop.
            pos += block;
            if (pos < max) {
                block = builder.charAt(pos);
            } else {
                break;
            }
        } while (true);
        encodedStrings = strings;
        decodedStrings = new String[3];
    }

    /**
     * Sends the request, then returns the response without further checks when the flags are
     * present or the code is not OK; otherwise it requires a non-null message, reports it, and
     * rejects it when its leading number is below a looked-up minimum. The long tag is also the
     * key for every lookup and, cast to int, the index for decodeEntry.
     */
    public @NotNull static AbstractFloatingResponse sendRequest(String sessionId, long tag, AbstractRequest request) throws IOException, ParseFlags {
        try {
            // Splits the masked tag into bits 32 to 63, 16 to 31 and 0 to 15: for
            // 0x0000123456789ABC that gives high 0x1234, middle 0x5678 and low 0x9ABC. resolveName
            // rebuilds the same 64-bit value from these three parts.
            long packed = tag ^ 0x40eb2e9d9627L;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            long reportKey = tag ^ 0x5904f770683bL;
            final String[] decompilerSignature = ParseFlags.getFlags();
            Object result = call(null, ReflectionHelper.args(high, middle, (char) low, sessionId, request), -4783074356496464747L, tag);
            // The response is read from a field of the returned object, looked up by id with the
            // same tag.
            final AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionHelper.field(-4702011970048278781L, tag).get(result);
            // The message checks below run only for an OK response when no flags were returned.
            if (decompilerSignature != null || response.getResponseCode() != ResponseCode.OK) {
                return response;
            }
            String message = (String) call(response, ReflectionHelper.noArgs(), -4782992100237591347L, tag);
            if (message == null) {
                // A missing message ends the request with a ParseFlags exception whose text comes
                // from the string table.
                throw new ParseFlags(decodeEntry(3669960 + (char) -20278, 3669960 + (char) -8688, (int) tag));
            }
            Object detail = call(response, ReflectionHelper.noArgs(), -4782905604905494692L, tag);
            // The empty Option array is passed explicitly as the last argument of the looked-up
            // method.
            call(null, ReflectionHelper.args(reportKey, message, detail, new Option[]{}), -4700273190462505144L, tag);
            // The number before the first ':' must not be below the reference value
            long seconds = Long.parseLong(message.substring(0, message.indexOf(58)));
            long minimal = (Long) call(null, ReflectionHelper.noArgs(), -4733717510942526900L, tag);
            if (seconds < minimal) {
                // The second failure text uses a key1 one higher than the missing-message case, so
                // it selects a different table entry.
                throw new ParseFlags(decodeEntry(3669960 + (char) -20277, 3669960 + (char) -16596, (int) tag));
            }
            return response;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Assembles an ObtainTicketRequest from a stamp, a value resolved from project and three
     * looked-up strings, attaches an extra value and clientMeta, and then sends it with hash and
     * sendKey. Each derived key is the tag XOR a fixed constant, so a different tag yields
     * different keys for every lookup.
     */
    public static ObtainTicketResponse obtainTicket(long tag, String hash, String project, int projectVersion, int permanentEventSupplierCode, boolean isPermanent, Map clientMeta) throws IOException, ParseFlags {
        try {
            long packed = tag ^ 0x3328e19d04f9L;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            long firstKey = tag ^ 0x5dfbb7105760L;
            long secondKey = tag ^ 0x5ccc3859803eL;
            long thirdKey = tag ^ 0x4c4001810bdL;
            long fourthKey = tag ^ 0x18cc9a93914cL;
            long sendKey = tag ^ 0x27832c255451L;
            long stamp = (Long) call(null, ReflectionHelper.noArgs(), -1576450625701665251L, tag);
            String resolved = (String) call(null, ReflectionHelper.args(high, middle, (char) low, project), -1606184564580731497L, tag);
            String firstValue = (String) call(null, ReflectionHelper.args(firstKey), -1602784094404999008L, tag);
            String secondValue = (String) call(null, ReflectionHelper.args(secondKey), -1602902551407493882L, tag);
            String thirdValue = (String) call(null, ReflectionHelper.args(thirdKey), -1598779328981037436L, tag);
            // The request must exist before the next two calls, which apply the extra value and
            // clientMeta to it; sending happens last so that the request goes out complete.
            ObtainTicketRequest e = new ObtainTicketRequest(stamp, project, projectVersion, permanentEventSupplierCode, isPermanent, resolved, firstValue, secondValue, thirdValue);
            Object extra = call(null, ReflectionHelper.args(fourthKey), -1603136538619560722L, tag);
            call(e, ReflectionHelper.args(extra), -1603009894892655107L, tag);
            call(e, ReflectionHelper.args(clientMeta), -1598930586285985935L, tag);
            // The cast assumes the looked-up sender returns an ObtainTicketResponse; any other
            // type throws ClassCastException, which leaves through rethrow.
            return (ObtainTicketResponse) call(null, ReflectionHelper.args(hash, sendKey, e), -1598915515061630030L, tag);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same steps as obtainTicket, but the long key is the last parameter, and the String parameter
     * named tag is request data, not a key.
     */
    public static ProlongTicketResponse prolongTicket(String id, String tag, String project, Map clientMeta, long value) throws IOException, ParseFlags {
        try {
            long packed = value ^ 0x34cec6b5e28eL;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            long firstKey = value ^ 0x5a1d9038b117L;
            long secondKey = value ^ 0x5b2a1f716649L;
            long thirdKey = value ^ 0x3222730f6caL;
            long fourthKey = value ^ 0x1f2abdbb773bL;
            long sendKey = value ^ 0x20650b0db226L;
            long stamp = (Long) call(null, ReflectionHelper.noArgs(), 894058414122254442L, value);
            String resolved = (String) call(null, ReflectionHelper.args(high, middle, (char) low, project), 1135655049542489056L, value);
            String firstValue = (String) call(null, ReflectionHelper.args(firstKey), 1132307575236259543L, value);
            String secondValue = (String) call(null, ReflectionHelper.args(secondKey), 1132197330076900209L, value);
            String thirdValue = (String) call(null, ReflectionHelper.args(thirdKey), 1132929419198982387L, value);
            // The constructor takes tag before project, while ReleaseTicketRequest takes project
            // before tag, so the two orders must not be swapped when editing either method.
            ProlongTicketRequest req = new ProlongTicketRequest(stamp, tag, project, resolved, firstValue, secondValue, thirdValue);
            Object extra = call(null, ReflectionHelper.args(fourthKey), 1132519147197520537L, value);
            call(req, ReflectionHelper.args(extra), 1132638917834853258L, value);
            call(req, ReflectionHelper.args(clientMeta), 1132781734161697030L, value);
            return (ProlongTicketResponse) call(null, ReflectionHelper.args(id, sendKey, req), 1132801718997544389L, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Mirrors prolongTicket with its own constants and method ids; here the long key comes before
     * clientMeta.
     */
    public static ReleaseTicketResponse releaseTicket(String id, String tag, String project, long value, Map clientMeta) throws IOException, ParseFlags {
        try {
            long packed = value ^ 0x115d5cf875eeL;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            long firstKey = value ^ 0x7f8e0a752677L;
            long secondKey = value ^ 0x7eb9853cf129L;
            long thirdKey = value ^ 0x26b1bd7d61aaL;
            long fourthKey = value ^ 0x3ab927f6e05bL;
            long sendKey = value ^ 0x5f691402546L;
            long stamp = (Long) call(null, ReflectionHelper.noArgs(), -7275440989232605430L, value);
            String resolved = (String) call(null, ReflectionHelper.args(high, middle, (char) low, project), -7448234893167410048L, value);
            String firstValue = (String) call(null, ReflectionHelper.args(firstKey), -7433501049345967689L, value);
            String secondValue = (String) call(null, ReflectionHelper.args(secondKey), -7433618987328697327L, value);
            String thirdValue = (String) call(null, ReflectionHelper.args(thirdKey), -7432948336908533869L, value);
            // Argument order here is stamp, project, tag.
            ReleaseTicketRequest req = new ReleaseTicketRequest(stamp, project, tag, resolved, firstValue, secondValue, thirdValue);
            Object extra = call(null, ReflectionHelper.args(fourthKey), -7433294838033494535L, value);
            call(req, ReflectionHelper.args(extra), -7433238962759934742L, value);
            call(req, ReflectionHelper.args(clientMeta), -7433095047189373338L, value);
            return (ReleaseTicketResponse) call(null, ReflectionHelper.args(id, sendKey, req), -7433014460903490907L, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike the ticket methods, the request is created empty and every field is applied by a
     * separate looked-up call, in the order shown, before the request is sent with hash and
     * sendKey.
     */
    public static PingResponse ping(String hash, String message, long value, Map clientMeta) throws IOException, ParseFlags {
        try {
            long packed = value ^ 0x73f02a43eafcL;
            int high = (int) (packed >>> 32);
            int middle = (int) (packed << 32 >>> 48);
            int low = (int) (packed << 48 >>> 48);
            long firstKey = value ^ 0x1c14f3876e3bL;
            long secondKey = value ^ 0x1d237cceb965L;
            long thirdKey = value ^ 0x5814514d7f49L;
            // Only three looked-up values are needed here, so no fourth key is derived.
            long sendKey = value ^ 0x675be7fbba54L;
            PingRequest ping = new PingRequest();
            Object resolved = call(null, ReflectionHelper.args(high, middle, (char) low, message), 554206082028657554L, value);
            call(ping, ReflectionHelper.args(resolved), 559677569275336304L, value);
            Object firstValue = call(null, ReflectionHelper.args(firstKey), 559598951051236099L, value);
            call(ping, ReflectionHelper.args(firstValue), 559843873614138555L, value);
            Object secondValue = call(null, ReflectionHelper.args(secondKey), 559717953529374373L, value);
            call(ping, ReflectionHelper.args(secondValue), 559957582701313141L, value);
            // message is used twice: first to resolve a value together with the split key, then
            // applied to the request unchanged.
            call(ping, ReflectionHelper.args(message), 559914894109258635L, value);
            Object thirdValue = call(null, ReflectionHelper.args(thirdKey), 560068232547881707L, value);
            call(ping, ReflectionHelper.args(thirdValue), 560054005831713784L, value);
            // The stamp is taken only after the other fields are applied, just before clientMeta
            // and the send.
            long stamp = (Long) call(null, ReflectionHelper.noArgs(), 295568907241179160L, value);
            call(ping, ReflectionHelper.args(stamp), 561336336189498719L, value);

            call(ping, ReflectionHelper.args(clientMeta), 561320213655863668L, value);

            return (PingResponse) call(null, ReflectionHelper.args(hash, sendKey, ping), 561474510574511543L, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds one 64-bit key from its three parts: key1 fills bits 32 to 63, the low 16 bits of
     * key2 fill bits 16 to 31, and type fills bits 0 to 15. With 0x1234, 0x5678 and 0x9ABC the key
     * is 0x0000123456789ABC. The sign of key1 has no effect, because the shift discards it.
     */
    public static String resolveName(int key1, int key2, char type, String old) {
        try {
            long key = (long) key1 << 32 | (long) key2 << 48 >>> 32 | (long) type << 48 >>> 48;
            long extra1 = key ^ 0x65a908de442dL;
            long extra2 = key ^ 0x1439de9124f9L;
            String[] decompilerSignature = ParseFlags.getFlags();
            String name = decodeEntry(-847236480 - -(char) -21063, -847236480 - -(char) -32743, (int) key);
            // When flags are present, the decoded name is returned without either lookup.
            if (decompilerSignature != null) {
                return name;
            }
            // A null old never equals the name, so it always takes the extra2 branch.
            if (name.equals(old)) {
                return (String) call(null, ReflectionHelper.args(extra1), -1354366520735611756L, key);
            }
            return (String) call(null, ReflectionHelper.args(extra2), -1354396885900098827L, key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Resolves the target method by id and invokes it, unwrapping the exception it throws
    private static Object call(Object target, Object[] args, long id, long key) throws Throwable {
        Method method = ReflectionHelper.method(id, key);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping makes the callers' catch blocks see the exception thrown by the target
            // itself rather than the reflection wrapper.
            throw e.getTargetException();
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so the compiler treats the throw as
     * unchecked; at run time the cast is erased and the original Throwable is thrown unchanged.
     * The RuntimeException return type only lets callers write throw rethrow(...) so that the
     * compiler sees the path end; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
