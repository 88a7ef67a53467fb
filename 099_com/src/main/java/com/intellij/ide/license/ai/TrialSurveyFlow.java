package com.intellij.ide.license.ai;

import com.intellij.consent.state.ConsentState;
import com.intellij.ide.license.ConfigRegistry;
import com.intellij.ide.license.LicenseDescriptor;
import com.intellij.ide.license.PluginNode;
import com.intellij.ide.license.ai.AbstractBrowserService;
import com.intellij.ide.dialog.ActionSource;
import com.intellij.ide.license.ai.FlowMode;
import com.intellij.ide.license.ai.SurveyPanel;
import com.intellij.ide.consent.ConsentComponent;
import com.intellij.ide.license.consent.ConsentStatus;
import com.intellij.ide.consent.core.Event;
import com.intellij.ide.license.util.ReflectionHelper;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class TrialSurveyFlow extends AbstractNotifier implements StateItem
{
    /**
     * Assigned a new empty ArrayList in the constructor only after surveyState is built; a
     * reflective read of it before that point would see null.
     */
    private final List<ContentBlock> pendingTasks;
    /**
     * Kept from the constructor argument; the constructor rejects a null scenario with index 4
     * before assigning it.
     */
    @NotNull
    private final Scenario scenario;
    /**
     * Kept from the constructor argument after the null check with index 7; being final, it never
     * changes after construction.
     */
    @NotNull
    private final Executor executor;
    /**
     * Starts empty; as an ArrayDeque it rejects null elements and grows as needed, and being final
     * it is only modified, never replaced.
     */
    @NotNull
    private final Deque<ContentBlock> taskQueue = new ArrayDeque<>();
    /**
     * Built once in the constructor from the three parts of stateKey together with consent, source
     * and node, after the step list has passed its check call.
     */
    @NotNull
    private final AbstractBrowserService surveyState;

    // Decoder
    private static String decodeString(int value, int seed, int salt)
    {
        // The cache slot is the low 16 bits of value XOR salt XOR a fixed mask, so the same value
        // and salt always reach the same slot; the slot must be below 31, the length of both
        // tables, or the lookup throws ArrayIndexOutOfBoundsException.
        final int key = (value ^ salt ^ 0xffffd7e8) & 0xffff;
        // Each slot is decoded at most once; later calls for the same slot return the cached
        // string without looking at seed, so the seed of the first call decides that slot's text.
        if (decodedStrings[key] == null) {
            // toCharArray returns a fresh array, so decoding in place leaves encodedStrings
            // untouched.
            char[] data = encodedStrings[key].toCharArray();
            int state;

            // The low byte of the first character picks the starting state through the fixed table
            // below; the cases cover 0 to 254 and the default covers 255, so every byte value has
            // exactly one state.
            switch (data[0] & 0xff) {
            case 0: state = 163; break;
            case 1: state = 64; break;
            case 2: state = 215; break;
            case 3: state = 74; break;
            case 4: state = 26; break;
            case 5: state = 183; break;
            case 6: state = 76; break;
            case 7: state = 8; break;
            case 8: state = 180; break;
            case 9: state = 32; break;
            case 10: state = 207; break;
            case 11: state = 94; break;
            case 12: state = 59; break;
            case 13: state = 68; break;
            case 14: state = 245; break;
            case 15: state = 125; break;
            case 16: state = 129; break;
            case 17: state = 53; break;
            case 18: state = 82; break;
            case 19: state = 89; break;
            case 20: state = 249; break;
            case 21: state = 62; break;
            case 22: state = 90; break;
            case 23: state = 46; break;
            case 24: state = 119; break;
            case 25: state = 211; break;
            case 26: state = 255; break;
            case 27: state = 11; break;
            case 28: state = 189; break;
            case 29: state = 123; break;
            case 30: state = 194; break;
            case 31: state = 50; break;
            case 32: state = 98; break;
            case 33: state = 175; break;
            case 34: state = 43; break;
            case 35: state = 201; break;
            case 36: state = 210; break;
            case 37: state = 160; break;
            case 38: state = 54; break;
            case 39: state = 230; break;
            case 40: state = 92; break;
            case 41: state = 17; break;
            case 42: state = 242; break;
            case 43: state = 6; break;
            case 44: state = 154; break;
            case 45: state = 86; break;
            case 46: state = 208; break;
            case 47: state = 66; break;
            case 48: state = 225; break;
            case 49: state = 231; break;
            case 50: state = 145; break;
            case 51: state = 196; break;
            case 52: state = 81; break;
            case 53: state = 158; break;
            case 54: state = 49; break;
            case 55: state = 61; break;
            case 56: state = 247; break;
            case 57: state = 40; break;
            case 58: state = 209; break;
            case 59: state = 5; break;
            case 60: state = 239; break;
            case 61: state = 102; break;
            case 62: state = 142; break;
            case 63: state = 10; break;
            case 64: state = 121; break;
            case 65: state = 112; break;
            case 66: state = 244; break;
            case 67: state = 246; break;
            case 68: state = 232; break;
            case 69: state = 87; break;
            case 70: state = 186; break;
            case 71: state = 105; break;
            case 72: state = 0; break;
            case 73: state = 9; break;
            case 74: state = 176; break;
            case 75: state = 237; break;
            case 76: state = 114; break;
            case 77: state = 148; break;
            case 78: state = 167; break;
            case 79: state = 25; break;
            case 80: state = 96; break;
            case 81: state = 147; break;
            case 82: state = 38; break;
            case 83: state = 133; break;
            case 84: state = 212; break;
            case 85: state = 12; break;
            case 86: state = 110; break;
            case 87: state = 135; break;
            case 88: state = 79; break;
            case 89: state = 37; break;
            case 90: state = 115; break;
            case 91: state = 140; break;
            case 92: state = 159; break;
            case 93: state = 162; break;
            case 94: state = 202; break;
            case 95: state = 221; break;
            case 96: state = 149; break;
            case 97: state = 41; break;
            case 98: state = 113; break;
            case 99: state = 7; break;
            case 100: state = 57; break;
            case 101: state = 138; break;
            case 102: state = 2; break;
            case 103: state = 191; break;
            case 104: state = 84; break;
            case 105: state = 172; break;
            case 106: state = 164; break;
            case 107: state = 69; break;
            case 108: state = 169; break;
            case 109: state = 28; break;
            case 110: state = 22; break;
            case 111: state = 213; break;
            case 112: state = 126; break;
            case 113: state = 185; break;
            case 114: state = 118; break;
            case 115: state = 166; break;
            case 116: state = 75; break;
            case 117: state = 101; break;
            case 118: state = 181; break;
            case 119: state = 161; break;
            case 120: state = 117; break;
            case 121: state = 195; break;
            case 122: state = 36; break;
            case 123: state = 248; break;
            case 124: state = 127; break;
            case 125: state = 205; break;
            case 126: state = 234; break;
            case 127: state = 55; break;
            case 128: state = 15; break;
            case 129: state = 179; break;
            case 130: state = 109; break;
            case 131: state = 88; break;
            case 132: state = 146; break;
            case 133: state = 31; break;
            case 134: state = 157; break;
            case 135: state = 150; break;
            case 136: state = 30; break;
            case 137: state = 229; break;
            case 138: state = 170; break;
            case 139: state = 200; break;
            case 140: state = 250; break;
            case 141: state = 233; break;
            case 142: state = 120; break;
            case 143: state = 236; break;
            case 144: state = 48; break;
            case 145: state = 27; break;
            case 146: state = 108; break;
            case 147: state = 24; break;
            case 148: state = 128; break;
            case 149: state = 216; break;
            case 150: state = 222; break;
            case 151: state = 70; break;
            case 152: state = 20; break;
            case 153: state = 44; break;
            case 154: state = 171; break;
            case 155: state = 219; break;
            case 156: state = 34; break;
            case 157: state = 199; break;
            case 158: state = 139; break;
            case 159: state = 217; break;
            case 160: state = 1; break;
            case 161: state = 71; break;
            case 162: state = 156; break;
            case 163: state = 35; break;
            case 164: state = 21; break;
            case 165: state = 151; break;
            case 166: state = 73; break;
            case 167: state = 187; break;
            case 168: state = 188; break;
            case 169: state = 152; break;
            case 170: state = 204; break;
            case 171: state = 223; break;
            case 172: state = 214; break;
            case 173: state = 56; break;
            case 174: state = 63; break;
            case 175: state = 116; break;
            case 176: state = 122; break;
            case 177: state = 18; break;
            case 178: state = 238; break;
            case 179: state = 224; break;
            case 180: state = 107; break;
            case 181: state = 206; break;
            case 182: state = 218; break;
            case 183: state = 178; break;
            case 184: state = 197; break;
            case 185: state = 227; break;
            case 186: state = 14; break;
            case 187: state = 58; break;
            case 188: state = 65; break;
            case 189: state = 134; break;
            case 190: state = 190; break;
            case 191: state = 203; break;
            case 192: state = 78; break;
            case 193: state = 226; break;
            case 194: state = 193; break;
            case 195: state = 104; break;
            case 196: state = 153; break;
            case 197: state = 106; break;
            case 198: state = 136; break;
            case 199: state = 240; break;
            case 200: state = 93; break;
            case 201: state = 124; break;
            case 202: state = 184; break;
            case 203: state = 97; break;
            case 204: state = 253; break;
            case 205: state = 111; break;
            case 206: state = 33; break;
            case 207: state = 143; break;
            case 208: state = 3; break;
            case 209: state = 182; break;
            case 210: state = 192; break;
            case 211: state = 173; break;
            case 212: state = 251; break;
            case 213: state = 29; break;
            case 214: state = 85; break;
            case 215: state = 80; break;
            case 216: state = 132; break;
            case 217: state = 177; break;
            case 218: state = 95; break;
            case 219: state = 67; break;
            case 220: state = 220; break;
            case 221: state = 83; break;
            case 222: state = 254; break;
            case 223: state = 228; break;
            case 224: state = 47; break;
            case 225: state = 4; break;
            case 226: state = 241; break;
            case 227: state = 19; break;
            case 228: state = 51; break;
            case 229: state = 137; break;
            case 230: state = 198; break;
            case 231: state = 144; break;
            case 232: state = 252; break;
            case 233: state = 103; break;
            case 234: state = 52; break;
            case 235: state = 72; break;
            case 236: state = 39; break;
            case 237: state = 168; break;
            case 238: state = 141; break;
            case 239: state = 100; break;
            case 240: state = 13; break;
            case 241: state = 99; break;
            case 242: state = 155; break;
            case 243: state = 235; break;
            case 244: state = 77; break;
            case 245: state = 131; break;
            case 246: state = 60; break;
            case 247: state = 130; break;
            case 248: state = 243; break;
            case 249: state = 16; break;
            case 250: state = 174; break;
            case 251: state = 23; break;
            case 252: state = 45; break;
            case 253: state = 165; break;
            case 254: state = 42; break;
            default: state = 91; break;
            }
            // Both running keys come from seed XOR salt minus state: the even key from bits 0-7
            // and the odd key from bits 8-15, each wrapped into 0..255. For example a low byte of
            // 10 with state 30 gives 10 - 30 = -20, and adding 256 yields 236.
            int mixed = seed ^ salt;
            int evenKey = (mixed & 0xff) - state;
            // Both operands lie in 0..255, so the difference is never below -255 and a single
            // addition of 256 brings it back into range.
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 isolates bits 8-15, so the odd key never depends on the upper
            // half of mixed.
            int oddKey = ((mixed & 0xffff) >>> 8) - state;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two keys by position: even indexes use evenKey and
            // odd indexes oddKey, so each stream carries its own chained state.
            for (int i = 0; i < data.length; i++) {
                int mod = i % 2;
                if (mod == 0) {
                    // XOR with a key in 0..255 changes only the low 8 bits of the character;
                    // higher bits pass through unchanged.
                    data[i] = (char) (data[i] ^ evenKey);
                    // After each use the key is rotated right by 3 within 8 bits and XORed with
                    // the character just produced, so every later character in the stream depends
                    // on all earlier ones and the array must be processed front to back. For
                    // example key 1 rotates to 32, since 1 >>> 3 is 0 and 1 << 5 is 32.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ oddKey);
                    // Same chaining as the even branch, kept in its own variable so the two
                    // streams never mix.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 0xff;
                }
            }
            // Interning makes equal texts share one String instance; storing it in the slot lets
            // every later call return without decoding.
            decodedStrings[key] = new String(data).intern();
        }
        return decodedStrings[key];
    }

    // Reports a null argument by its index
    private static void buildErrorMessage(int key)
    {
        // Only the low 32 bits of this constant reach decodeString, through the (int) cast used as
        // the salt in every lookup below.
        long seed = 46410423029726L;
        // When flag is true both switches are skipped, so items[0] and items[2] stay null and only
        // items[1] is filled before formatting.
        boolean flag = Environment.flag();
        // The format pattern is looked up first; the three items are its arguments, filled in the
        // order 0, 1, 2.
        String msg = decodeString(993510600 + (char) -11405, -993510600 + -(char) -11046, (int) seed);
        Object[] items = new Object[3];
        if (!flag) {
            // Keys 1 to 11 each choose their own first argument; key 0, which the constructor uses
            // for a null registry, and any key outside 1-11 take the default.
            switch (key) {
            case 1:
                items[0] = decodeString(993510600 + (char) -11407, -993510600 + -(char) -5213, (int) seed);
                break;
            case 2:
                items[0] = decodeString(993510600 + (char) -11426, -993510600 + -(char) -17446, (int) seed);
                break;
            case 3:
                items[0] = decodeString(993510600 + (char) -11425, -993510600 + -(char) -6617, (int) seed);
                break;
            case 4:
                items[0] = decodeString(993510600 + (char) -11428, -993510600 + -(char) -4938, (int) seed);
                break;
            case 5:
                items[0] = decodeString(993510600 + (char) -11427, -993641670 - -(char) -10409, (int) seed);
                break;
            case 6:
                items[0] = decodeString(993510600 + (char) -11430, 993641670 - (char) -1723, (int) seed);
                break;
            case 7:
                items[0] = decodeString(993510600 + (char) -11429, -993510600 + -(char) -13960, (int) seed);
                break;
            case 8:
                items[0] = decodeString(993510600 + (char) -11432, -993641670 - -(char) -864, (int) seed);
                break;
            case 9:
                items[0] = decodeString(993510600 + (char) -11431, 993641670 - (char) -10841, (int) seed);
                break;
            case 10:
                items[0] = decodeString(993510600 + (char) -11418, 993641670 - (char) -4583, (int) seed);
                break;
            case 11:
                items[0] = decodeString(993510600 + (char) -11417, 993510600 + (char) -17176, (int) seed);
                break;
            default:
                items[0] = decodeString(993510600 + (char) -11408, -993510600 + -(char) -4059, (int) seed);
                break;
            }
        }
        // Filled regardless of flag and key, so the middle argument is the same for every report.
        items[1] = decodeString(993510600 + (char) -11420, 993510600 + (char) -7094, (int) seed);
        if (!flag) {
            // Keys 8 and 9 get distinct third arguments, 10 and 11 share one, and every other key,
            // including the constructor's 0 to 7, shares the default.
            switch (key) {
            case 8:
                items[2] = decodeString(993510600 + (char) -11422, -993641670 - -(char) -6430, (int) seed);
                break;
            case 9:
                items[2] = decodeString(993510600 + (char) -11421, -993641670 - -(char) -10499, (int) seed);
                break;
            case 10:
            case 11:
                items[2] = decodeString(993510600 + (char) -11424, -993641670 - -(char) -1163, (int) seed);
                break;
            default:
                items[2] = decodeString(993510600 + (char) -11419, -993510600 + -(char) -16585, (int) seed);
                break;
            }
        }
        // The array is passed as String.format's varargs array, so its three elements map to the
        // pattern's arguments one to one.
        msg = String.format(msg, items);
        // The method never returns normally, so code placed after a null check that calls it runs
        // only for a non-null argument.
        throw new IllegalArgumentException(msg);
    }

    /**
     * Filled once by the static initializer with 31 entries; decodeString reads it by slot and
     * never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache parallel to encodedStrings: a null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    // Decrypts the string table used by decodeString
    static {
        // Holds exactly 31 entries; each chunk read below fills the next slot, so the data must
        // yield at most 31 chunks or the store throws ArrayIndexOutOfBoundsException.
        String[] table = new String[31];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length comes from this literal; every later length is read from the
        // data itself, from the character that follows the previous chunk.
        char chunkLength = '\u001b';
        // Starts at -1 because the loop increments first; for later chunks that increment steps
        // over the length character just read.
        int position = -1;
        // Per-segment key, combined with a mask that cycles every 7 characters; the second segment
        // switches it to 127.
        int key = 7;
        boolean lastSegment = false;
        // Processes the first segment chunk by chunk, then switches once to the second segment;
        // lastSegment ends the loop when the second one runs out.
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // A do-while always touches chars[0], so a zero-length chunk would throw
            // ArrayIndexOutOfBoundsException.
            do {
                int mask;
                // Each character is XORed with key ^ mask, where mask depends on its index modulo
                // 7; for example with key 7, index 8 uses mask 107 and 7 ^ 107 = 108.
                switch (index % 7) {
                case 0: mask = 82; break;
                case 1: mask = 107; break;
                case 2: mask = 109; break;
                case 3: mask = 29; break;
                case 4: mask = 11; break;
                case 5: mask = 16; break;
                default: mask = 44; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so each table entry is the canonical instance; count advances only here.
            table[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the character at the new position is the next
            // chunk's length and the next iteration's position++ skips it.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Reached when the current segment is used up; after the second segment the table is
            // complete.
            if (lastSegment) {
                break;
            }
            // Switches to the second segment, resetting the data, position, first chunk length and
            // key before marking it as the last.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\r';
            position = -1;
            key = 127;
            lastSegment = true;
        }
        // Assigned only after every chunk is decoded, so the final field is set exactly once with
        // a complete table.
        encodedStrings = table;
        // Same length as the table, so every slot index valid for encodedStrings is valid here.
        decodedStrings = new String[31];
    }

    /**
     * Checks the object arguments, passes shared parts to AbstractNotifier, wires specNode and the
     * steps to this object through listeners, subscribes to panels and license-state changes, and
     * finally updates Environment. requestType, flags and appName are packed into seed, from which
     * every key below is derived, and they also steer the branches in the step loop and at the
     * end.
     */
    TrialSurveyFlow(@NotNull ConfigRegistry registry, @NotNull int requestType, @NotNull short flags,
            @NotNull PluginNode node, @NotNull ActionSource source, @NotNull ConsentComponent consent,
            @NotNull int appName, @NotNull Scenario scenario, @NotNull NodeSpec specNode, @NotNull List steps,
            @NotNull Executor executor) throws IllegalAccessException
    {
        // Packs the arguments into 48 bits: requestType fills bits 32-63, the low 16 bits of flags
        // land in bits 16-31 and the low 16 bits of appName in bits 0-15. For example requestType
        // 1, flags 2 and appName 3 give 0x100020003.
        long seed = (long) requestType << 32 | (long) flags << 48 >>> 32 | (long) appName << 48 >>> 48;
        // Each derived key is seed XORed with its own fixed constant, so different callees receive
        // different values from the same three inputs.
        long superKey = seed ^ 0x6f33bdf22b9fL;
        long checkKey = seed ^ 0x3817421d94a7L;
        long stateKey = seed ^ 0x7f6fb42b95d8L;
        // Splits stateKey in the same layout seed was built from: the high int, bits 16-31 and
        // bits 0-15.
        int stateHigh = (int) (stateKey >>> 32);
        int stateMiddle = (int) (stateKey << 32 >>> 48);
        int stateLow = (int) (stateKey << 48 >>> 48);
        // subscribeKey and listenKey use the same constant, so they always hold the same value;
        // subscribeKey goes with calls on this, listenKey with calls on specNode and the steps.
        long subscribeKey = seed ^ 0x4b070d4bfbb8L;
        long listenKey = seed ^ 0x4b070d4bfbb8L;
        long enqueueKey = seed ^ 0x7f753d51114fL;
        // Split like stateKey, for the enqueue call made after specNode and the steps are added.
        int enqueueHigh = (int) (enqueueKey >>> 32);
        int enqueueMiddle = (int) (enqueueKey << 32 >>> 48);
        int enqueueLow = (int) (enqueueKey << 48 >>> 48);
        long flagKey = seed ^ 0x106ea10f4a85L;
        long lookupKey = seed ^ 0x39ec94ce516dL;
        long consentKey = seed ^ 0x175bb0501f8cL;
        // Split like stateKey, for the consent lookup on the initial license state.
        int consentHigh = (int) (consentKey >>> 32);
        int consentMiddle = (int) (consentKey << 32 >>> 48);
        int consentLow = (int) (consentKey << 48 >>> 48);
        // Read once; it decides how many steps are wired, how the initial state is computed and
        // the value passed to Environment.update.
        boolean flag = Environment.flag();

        // Checks run in parameter order, so the first null argument decides the reported index;
        // buildErrorMessage never returns normally, so later checks and the super call run only
        // when every earlier argument is present.
        if (registry == null) {
            buildErrorMessage(0);
        }
        if (node == null) {
            buildErrorMessage(1);
        }
        if (source == null) {
            buildErrorMessage(2);
        }
        if (consent == null) {
            buildErrorMessage(3);
        }
        if (scenario == null) {
            buildErrorMessage(4);
        }
        if (specNode == null) {
            buildErrorMessage(5);
        }
        if (steps == null) {
            buildErrorMessage(6);
        }
        if (executor == null) {
            buildErrorMessage(7);
        }

        // AbstractNotifier receives the FlowMode read from a static field with the packed seed,
        // plus superKey; scenario, specNode, steps and executor stay with this class.
        super(registry, node, source, consent,
                (FlowMode) ReflectionHelper.field(-5539568342866572662L, seed).get(null), superKey);

        // Every throwable from the setup below, checked or not, leaves through rethrow unchanged.
        try {
            // Both final fields are set before any reflective call that receives this.
            this.scenario = scenario;
            this.executor = executor;
            // A static method is called with steps and checkKey before any listener is attached,
            // so if it throws, construction stops with nothing wired.
            Object[] checkArgs = ReflectionHelper.args(steps, checkKey);
            Method checkMethod = ReflectionHelper.method(-5539968696626084944L, seed);
            invoke(checkMethod, null, checkArgs);
            // Built from the three stateKey parts with consent, source and node.
            surveyState = new AbstractBrowserService(stateHigh, (short) stateMiddle, consent, source, stateLow, node);
            pendingTasks = new ArrayList<>();

            // First wiring: this object is given a Consumer<Signal>, keyed by subscribeKey and a
            // static field value, that forwards each signal to a method on specNode.
            Object[] specSignalArgs = ReflectionHelper.args(subscribeKey,
                    ReflectionHelper.field(-5539439896082892243L, seed).get(null), (Consumer<Signal>) signal -> {
                        try {
                            // Each listener builds its own constant seed and XOR key when it runs,
                            // independent of the constructor's seed, so its lookups resolve the
                            // same way on every call.
                            long listenerSeed = 33945114130650L;
                            Object[] listenerArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(4188004897261925164L, listenerSeed).get(null), signal,
                                    listenerSeed ^ 0x2ceef8b1c384L);
                            Method listenerMethod = ReflectionHelper.method(4213094795270294299L, listenerSeed);
                            invoke(listenerMethod, specNode, listenerArgs);
                        } catch (Throwable thrown) {
                            // Consumer cannot declare checked exceptions, so rethrow lets any
                            // failure escape unchanged to whatever delivers the signal.
                            throw rethrow(thrown);
                        }
                    });
            Method subscribeMethod = ReflectionHelper.method(-5523737127003194318L, seed);
            // Invoked on this, so the subscription is made on this object rather than on specNode.
            invoke(subscribeMethod, this, specSignalArgs);

            // Reverse wiring: specNode is given a Consumer<Signal>, keyed by listenKey, that
            // forwards each signal to a method on this, so signals flow both ways between the two.
            Object[] ownSignalArgs = ReflectionHelper.args(listenKey,
                    ReflectionHelper.field(-5539439896082892243L, seed).get(null), (Consumer<Signal>) signal -> {
                        try {
                            long listenerSeed = 91685055060868L;
                            Object[] listenerArgs = ReflectionHelper.args(
                                    ReflectionHelper.field(6431287601298133106L, listenerSeed).get(null), signal,
                                    listenerSeed ^ 0x615299eaa0daL);
                            Method listenerMethod = ReflectionHelper.method(6463309577869817216L, listenerSeed);
                            invoke(listenerMethod, this, listenerArgs);
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            Method listenMethod = ReflectionHelper.method(-5514852239646758464L, seed);
            invoke(listenMethod, specNode, ownSignalArgs);

            // The same instance field is read at both places by the same id; specNode is passed to
            // it first and steps second, each through its own method, so specNode comes ahead of
            // the steps.
            Object taskList = ReflectionHelper.field(-5539876984891404874L, seed).get(this);
            Object[] addSpecArgs = ReflectionHelper.args(specNode);
            Method addSpecMethod = ReflectionHelper.method(-5731422458687552379L, seed);
            invoke(addSpecMethod, taskList, addSpecArgs);
            Object allTasks = ReflectionHelper.field(-5539876984891404874L, seed).get(this);
            Object[] addStepsArgs = ReflectionHelper.args(steps);
            Method addStepsMethod = ReflectionHelper.method(-5757698575884380272L, seed);
            invoke(addStepsMethod, allTasks, addStepsArgs);
            // Called on this with the three enqueueKey parts and node, after the field above has
            // received specNode and the steps.
            Object[] enqueueArgs = ReflectionHelper.args(enqueueHigh, (short) enqueueMiddle, node, enqueueLow);
            Method enqueueMethod = ReflectionHelper.method(-5539810386865266318L, seed);
            invoke(enqueueMethod, this, enqueueArgs);

            // Steps are walked in list order; each element must be a ContentBlock or the cast in
            // the loop throws ClassCastException.
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-5716043713322048753L, seed);
            Iterator iterator = (Iterator) invoke(iteratorMethod, steps, iteratorArgs);
            // With flag false every step is wired and, once hasNext is false, the panel
            // subscription is made and the loop ends. With flag true only the first step is wired;
            // then requestType > 0 ends the loop without the panel subscription, while requestType
            // <= 0 falls through to it. An empty list goes straight to the panel subscription.
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(-5715032426721857485L, seed);
                boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
                if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(-5714972270208488649L, seed);
                    ContentBlock step = (ContentBlock) invoke(nextMethod, iterator, nextArgs);
                    try {
                        // Each step first receives a static field value, false and flagKey through
                        // the reset method, before its listeners are attached.
                        Object[] resetArgs = ReflectionHelper.args(
                                ReflectionHelper.field(-5539520721651972027L, seed).get(null), Boolean.valueOf(false),
                                flagKey);
                        Method resetMethod = ReflectionHelper.method(-5514983316520140262L, seed);
                        invoke(resetMethod, step, resetArgs);

                        // The step gets four listeners, each keyed by listenKey and a static field
                        // value and each forwarding what it receives to its own method on this: a
                        // LicenseState here, then a Boolean, a Signal and an Event.
                        Object[] stateArgs = ReflectionHelper.args(listenKey,
                                ReflectionHelper.field(-5516959979046131211L, seed).get(null),
                                (Consumer<LicenseState>) changed -> {
                                    try {
                                        long listenerSeed = 136114215341602L;
                                        Object[] listenerArgs = ReflectionHelper.args(
                                                ReflectionHelper.field(5518752005853173260L, listenerSeed).get(null),
                                                changed, listenerSeed ^ 0x49fa01bdb57cL);
                                        Method listenerMethod = ReflectionHelper.method(5482113821924941862L,
                                                listenerSeed);
                                        invoke(listenerMethod, this, listenerArgs);
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                });
                        Method stateListenMethod = ReflectionHelper.method(-5514852239646758464L, seed);
                        // The same listen method id serves every step listener and specNode above;
                        // only the target and arguments differ.
                        invoke(stateListenMethod, step, stateArgs);

                        Object[] booleanArgs = ReflectionHelper.args(listenKey,
                                ReflectionHelper.field(-5539520721651972027L, seed).get(null),
                                (Consumer<Boolean>) value -> {
                                    try {
                                        long listenerSeed = 74717330107785L;
                                        Object[] listenerArgs = ReflectionHelper.args(
                                                ReflectionHelper.field(8020289624434349079L, listenerSeed).get(null),
                                                value, listenerSeed ^ 0x71c5f52296d7L);
                                        Method listenerMethod = ReflectionHelper.method(8052252817194697613L,
                                                listenerSeed);
                                        invoke(listenerMethod, this, listenerArgs);
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                });
                        Method booleanListenMethod = ReflectionHelper.method(-5514852239646758464L, seed);
                        invoke(booleanListenMethod, step, booleanArgs);

                        Object[] signalArgs = ReflectionHelper.args(listenKey,
                                ReflectionHelper.field(-5539439896082892243L, seed).get(null),
                                (Consumer<Signal>) signal -> {
                                    try {
                                        long listenerSeed = 25914299237685L;
                                        Object[] listenerArgs = ReflectionHelper.args(
                                                ReflectionHelper.field(-4039235129061323069L, listenerSeed).get(null),
                                                signal, listenerSeed ^ 0x25a02a503e6bL);
                                        Method listenerMethod = ReflectionHelper.method(-4106423988740822223L,
                                                listenerSeed);
                                        invoke(listenerMethod, this, listenerArgs);
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                });
                        Method signalListenMethod = ReflectionHelper.method(-5514852239646758464L, seed);
                        invoke(signalListenMethod, step, signalArgs);

                        Object[] eventArgs = ReflectionHelper.args(listenKey,
                                ReflectionHelper.field(-5516473157748012862L, seed).get(null),
                                (Consumer<Event>) event -> {
                                    try {
                                        long listenerSeed = 62698677301633L;
                                        Object[] listenerArgs = ReflectionHelper.args(
                                                ReflectionHelper.field(8298893567654758552L, listenerSeed).get(null),
                                                event, listenerSeed ^ 0xb37a2aa8adfL);
                                        Method listenerMethod = ReflectionHelper.method(8338172491588394885L,
                                                listenerSeed);
                                        invoke(listenerMethod, this, listenerArgs);
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                });
                        Method eventListenMethod = ReflectionHelper.method(-5514852239646758464L, seed);
                        invoke(eventListenMethod, step, eventArgs);

                        // A break here leaves the whole while loop, not just the try, so the panel
                        // subscription below is skipped.
                        if (requestType > 0 && flag) {
                            break;
                        }
                        // With flag false the loop returns to hasNext; the code below then runs
                        // only once, after the last step or when flag ends the walk early.
                        if (!flag) {
                            continue;
                        }
                    } catch (IllegalArgumentException e) {
                        // wrapError returns its argument unchanged, so the same
                        // IllegalArgumentException is rethrown.
                        throw wrapError(e);
                    }
                }
                // Subscribes this to SurveyPanel values; for each panel the listener first calls a
                // method on the panel with three key parts, a static field value and a FlowMode
                // supplier, then passes the panel to specNode, then to every step.
                Object[] panelSubscribeArgs = ReflectionHelper.args(subscribeKey,
                        ReflectionHelper.field(-5516907850348406878L, seed).get(null), (Consumer<SurveyPanel>) panel -> {
                            try {
                                long panelSeed = 129351708647427L;
                                long panelKey = panelSeed ^ 0x303e8e730a24L;
                                int panelHigh = (int) (panelKey >>> 32);
                                int panelMiddle = (int) (panelKey << 32 >>> 48);
                                int panelLow = (int) (panelKey << 48 >>> 48);
                                long specKey = panelSeed ^ 0x4794846cdb5dL;
                                Object[] panelArgs = ReflectionHelper.args(panelHigh, (short) panelMiddle, panelLow,
                                        ReflectionHelper.field(2506293675091985419L, panelSeed).get(null),
                                        (Supplier<FlowMode>) () -> {
                                            try {
                                                // The supplier reads the static FlowMode field on
                                                // each call instead of capturing it once, so each
                                                // call sees the field's value at that moment.
                                                return (FlowMode) ReflectionHelper
                                                        .field(6036898972912298578L, 2265812128003L).get(null);
                                            } catch (Throwable thrown) {
                                                throw rethrow(thrown);
                                            }
                                        });
                                Method panelMethod = ReflectionHelper.method(2497507861160540665L, panelSeed);
                                invoke(panelMethod, panel, panelArgs);
                                Object[] specArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(2497341032883603066L, panelSeed).get(null), panel,
                                        specKey);
                                Method specMethod = ReflectionHelper.method(2499075711889773506L, panelSeed);
                                invoke(specMethod, specNode, specArgs);
                                // The lambda holds the steps reference, so the panel reaches
                                // whatever the list contains when the panel arrives, in list
                                // order.
                                steps.forEach((Consumer<ContentBlock>) each -> {
                                    try {
                                        long eachSeed = 36588230814640L;
                                        Object[] eachArgs = ReflectionHelper.args(
                                                ReflectionHelper.field(2961964013701680585L, eachSeed).get(null), panel,
                                                eachSeed ^ 0x13775249d0eeL);
                                        Method eachMethod = ReflectionHelper.method(2962758314579597425L, eachSeed);
                                        invoke(eachMethod, each, eachArgs);
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                });
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                Method panelSubscribeMethod = ReflectionHelper.method(-5523737127003194318L, seed);
                invoke(panelSubscribeMethod, this, panelSubscribeArgs);
                // Ends the loop after its single pass through the code above.
                break;
            }

            // The license state present at construction is read from this.
            Object[] lookupArgs = ReflectionHelper.args(lookupKey,
                    ReflectionHelper.field(-5516959979046131211L, seed).get(null));
            Method lookupMethod = ReflectionHelper.method(-5528006068556203899L, seed);
            LicenseState licenseState = (LicenseState) invoke(lookupMethod, this, lookupArgs);
            // initialState is fixed here and never updated; the state listener below compares
            // every later state against it.
            ConsentState initialState;
            if (flag) {
                initialState = (ConsentState) (Object) licenseState;
            } else if (licenseState == null) {
                initialState = null;
            } else {
                Object[] consentArgs = ReflectionHelper.args(consentHigh, (short) consentMiddle, consentLow);
                Method consentMethod = ReflectionHelper.method(-5517454842433001855L, seed);
                initialState = (ConsentState) invoke(consentMethod, licenseState, consentArgs);
            }

            // Runs on each LicenseState change delivered to this: it reads the current step,
            // derives a consent state from the change and notifies with true only when that state
            // differs from initialState.
            Object[] stateListenerArgs = ReflectionHelper.args(subscribeKey,
                    ReflectionHelper.field(-5516959979046131211L, seed).get(null), (Consumer<LicenseState>) changed -> {
                        try {
                            long listenerSeed = 2573454546747L;
                            long listenerCurrentKey = listenerSeed ^ 0x19e496d0f78dL;
                            long listenerEmptyKey = listenerSeed ^ 0x62533b242050L;
                            long listenerStateKey = listenerSeed ^ 0x3753b24eb96cL;
                            int listenerHigh = (int) (listenerStateKey >>> 32);
                            int listenerMiddle = (int) (listenerStateKey << 32 >>> 48);
                            int listenerLow = (int) (listenerStateKey << 48 >>> 48);
                            long listenerNotifyKey = listenerSeed ^ 0x3066a311ec65L;
                            boolean listenerFlag = Environment.flag();
                            Object[] currentArgs = ReflectionHelper.args(listenerCurrentKey,
                                    ReflectionHelper.field(1584175904097804868L, listenerSeed).get(null));
                            Method currentMethod = ReflectionHelper.method(1560694963625156197L, listenerSeed);
                            ContentBlock currentStep = (ContentBlock) invoke(currentMethod, this, currentArgs);
                            ConsentState currentState;
                            // With listenerFlag true the change itself is used; otherwise a null
                            // change or one the empty check reports as empty counts as no state,
                            // and only a non-empty one is asked for its consent state.
                            if (listenerFlag) {
                                currentState = (ConsentState) (Object) changed;
                            } else if (changed == null) {
                                currentState = null;
                            } else {
                                Object[] emptyArgs = ReflectionHelper.args(listenerEmptyKey);
                                Method emptyMethod = ReflectionHelper.method(1553109697051531239L, listenerSeed);
                                boolean empty = (Boolean) invoke(emptyMethod, changed, emptyArgs);
                                if (empty) {
                                    currentState = null;
                                } else {
                                    Object[] stateValueArgs = ReflectionHelper.args(listenerHigh,
                                            (short) listenerMiddle, listenerLow);
                                    Method stateValueMethod = ReflectionHelper.method(1553231722585981025L,
                                            listenerSeed);
                                    currentState = (ConsentState) invoke(stateValueMethod, changed, stateValueArgs);
                                }
                            }
                            // Only an EventNode current step, or a NodeSpec when listenerFlag is
                            // false, lets the notification proceed; a null current step fails both
                            // instanceof tests and stops here.
                            boolean matches = currentStep instanceof EventNode;
                            if (!listenerFlag && !matches) {
                                matches = currentStep instanceof NodeSpec;
                            }
                            if (!matches) {
                                return;
                            }
                            // With listenerFlag false a missing state never notifies, even when
                            // initialState is non-null.
                            if (!listenerFlag && currentState == null) {
                                return;
                            }
                            // Compared by reference with !=, not equals; for example a null
                            // initialState with a non-null currentState notifies, and so do two
                            // distinct objects that are equal.
                            if (currentState != initialState) {
                                Object[] notifyArgs = ReflectionHelper.args(
                                        ReflectionHelper.field(1585138738870775461L, listenerSeed).get(null),
                                        Boolean.valueOf(true), listenerNotifyKey);
                                Method notifyMethod = ReflectionHelper.method(1516896021801875775L, listenerSeed);
                                invoke(notifyMethod, this, notifyArgs);
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            Method stateSubscribeMethod = ReflectionHelper.method(-5523737127003194318L, seed);
            invoke(stateSubscribeMethod, this, stateListenerArgs);

            // Outcomes: a negative flags passes !ConfigRegistry.isActive() to Environment.update;
            // a non-negative flags returns without any update when inactive, and otherwise passes
            // !flag.
            boolean active = ConfigRegistry.isActive();
            if (flags >= 0) {
                if (!active) {
                    // Every final field is already assigned, so the constructor can end here
                    // without the update.
                    return;
                }
                active = flag;
            }
            Environment.update(!active);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Validates a step list: the result of the isEmptyMethod call on steps, then whether some step
     * is a KeyNode and whether some step is an EventNode, decide which exception, if any, is
     * thrown. With seed1 > 0 and mode true, a non-empty list holding a KeyNode and an EventNode
     * passes, one without a KeyNode fails the second check, and one with a KeyNode but no
     * EventNode fails the last.
     */
    private static void checkPreconditions(List steps, long seed1)
    {
        try {
            // mode gates the first two checks; with mode false only the final check runs, on
            // condition as first computed.
            boolean mode = Environment.status();
            Object[] emptyArgs = ReflectionHelper.noArgs();
            Method isEmptyMethod = ReflectionHelper.method(2655074238342265465L, seed1);
            boolean condition = (Boolean) invoke(isEmptyMethod, steps, emptyArgs);
            boolean checkEvents = true;
            // A non-negative seed1 runs the first check; checkEvents then stays true only for a
            // positive seed1, while a negative seed1 goes straight to the event check with
            // condition still holding the first call's result.
            if (seed1 >= 0L) {
                if (mode) {
                    if (condition) {
                        // A true result from the first call rejects the list with
                        // IllegalArgumentException before any step is examined.
                        throw new IllegalArgumentException(
                                decodeString(-1843106340 - -(char) -31560, -1843106340 - -18177, (int) seed1));
                    }
                    // ContainerUtil.exists stops at the first matching step and yields false for
                    // an empty list.
                    condition = ContainerUtil.exists(steps, block -> hasKeyNode((ContentBlock) block));
                }
                checkEvents = seed1 > 0L;
            }
            // With seed1 equal to 0 this block is skipped, so the last check tests the KeyNode
            // result instead of the EventNode result.
            if (checkEvents && mode) {
                if (!condition) {
                    throw new IllegalStateException(
                            decodeString(-1843106340 - -(char) -31559, 1843106340 - 18667, (int) seed1));
                }
                condition = ContainerUtil.exists(steps, block -> hasEventNode2((ContentBlock) block));
            }
            // Final gate: whichever test was last stored in condition must have held.
            if (!condition) {
                throw new IllegalStateException(
                        decodeString(-1843106340 - -(char) -31558, 1843106340 - 26187, (int) seed1));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Records three values on this through the same setter method, each with valueKey: false, the
     * plugin node, and the first NodeSpec in a list field, or null when there is none, since
     * ContainerUtil.find returns null when nothing matches.
     */
    private void enqueueTask(int requestType, short flags, PluginNode node, int taskId)
    {
        try {
            // Same 48-bit packing as the constructor: requestType in bits 32-63, the low 16 bits
            // of flags in 16-31 and the low 16 bits of taskId in 0-15.
            long seed = (long) requestType << 32 | (long) flags << 48 >>> 32 | (long) taskId << 48 >>> 48;
            long valueKey = seed ^ 0x6f1b9c5e5bcaL;
            Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-6750662513482409718L, seed).get(null),
                    Boolean.valueOf(false), valueKey);
            Method firstMethod = ReflectionHelper.method(-6727736174573810032L, seed);
            invoke(firstMethod, this, firstArgs);
            Object[] nodeArgs = ReflectionHelper.args(ReflectionHelper.field(-6761198262872120831L, seed).get(null),
                    node, valueKey);
            Method nodeMethod = ReflectionHelper.method(-6727736174573810032L, seed);
            invoke(nodeMethod, this, nodeArgs);
            // The list field is read at call time, so only steps it holds at that moment are
            // searched.
            Object[] specArgs = ReflectionHelper.args(ReflectionHelper.field(-6749980041285462549L, seed).get(null),
                    (ContentBlock) ContainerUtil.find((List) ReflectionHelper.field(-6750587639314866951L, seed).get(this),
                            block -> hasNodeSpec((ContentBlock) block)),
                    valueKey);
            Method specMethod = ReflectionHelper.method(-6727736174573810032L, seed);
            invoke(specMethod, this, specArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Makes taskParam the current step while keeping the previous one on a deque, and schedules a
     * drain run when the deque was empty. For example with flag true and flags >= 0 no drain is
     * scheduled; the current step is simply pushed and replaced.
     */
    private void addAndRun(@NotNull int requestType, short flags, @NotNull ContentBlock taskParam,
            int taskType)
    {
        try {
            long seed = (long) requestType << 32 | (long) flags << 48 >>> 32 | (long) taskType << 48 >>> 48;
            long runKey = seed ^ 0x6f248b3c9b10L;
            long stepKey = seed ^ 0x46a6befd80f8L;
            boolean flag = Environment.flag();
            // A null taskParam is reported through a static method called with index 8 before
            // anything is queued.
            if (taskParam == null) {
                Object[] reportArgs = ReflectionHelper.args(8);
                Method reportMethod = ReflectionHelper.method(7100915630737502724L, seed);
                invoke(reportMethod, null, reportArgs);
            }
            // The deque is read here and again after scheduling, so the push below uses the
            // field's value at that point.
            Object queue = (Deque) ReflectionHelper.field(7098918599741718574L, seed).get(this);
            if (flags < 0 || !flag) {
                Object isEmpty = queue;
                // Only for non-negative flags is emptiness tested with the resolved method.
                if (flags >= 0) {
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method isEmptyMethod = ReflectionHelper.method(7098866509214721731L, seed);
                    isEmpty = invoke(isEmptyMethod, queue, emptyArgs);
                }
                // Emptiness is checked before the push, so a drain is scheduled only for a push
                // onto an empty deque; later pushes rely on that pending run.
                if ((Boolean) isEmpty) {
                    Object[] scheduleArgs = ReflectionHelper.args(
                            ReflectionHelper.field(7099076311506277796L, seed).get(null), (Runnable) () -> {
                                try {
                                    long drainSeed = 23846581875087L;
                                    Object[] drainArgs = ReflectionHelper.args(drainSeed ^ 0x3b4381b5b0a6L);
                                    Method drainMethod = ReflectionHelper.method(-5529117652941077643L, drainSeed);
                                    invoke(drainMethod, this, drainArgs);
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            }, runKey);
                    Method scheduleMethod = ReflectionHelper.method(7095499996389789258L, seed);
                    invoke(scheduleMethod, this, scheduleArgs);
                }
                queue = (Deque) ReflectionHelper.field(7098918599741718574L, seed).get(this);
            }
            // The current step is read from this, pushed onto the deque and only then overwritten
            // with taskParam, so the old value is kept before the new one replaces it.
            Object[] currentArgs = ReflectionHelper.args(stepKey,
                    ReflectionHelper.field(7100277572194719025L, seed).get(null));
            Method currentMethod = ReflectionHelper.method(7124110283516356880L, seed);
            Object current = invoke(currentMethod, this, currentArgs);
            Object[] pushArgs = ReflectionHelper.args((ContentBlock) current);
            Method pushMethod = ReflectionHelper.method(7098950408450115530L, seed);
            invoke(pushMethod, queue, pushArgs);
            Object[] setArgs = ReflectionHelper.args(ReflectionHelper.field(7100277572194719025L, seed).get(null),
                    taskParam, runKey);
            Method setMethod = ReflectionHelper.method(7095499996389789258L, seed);
            invoke(setMethod, this, setArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Restores a queued step: the deque is polled and the result becomes the current step, null
     * when the deque is empty. With a positive seed1 a second field of this is then cleared once
     * the deque is empty, or at once when mode is false.
     */
    private void drainQueue(long seed1)
    {
        try {
            long queueKey = seed1 ^ 0x1cc23876fa77L;
            boolean mode = Environment.status();
            Object stepField = ReflectionHelper.field(283220124769236054L, seed1).get(null);
            Object queue = ReflectionHelper.field(280101946001367369L, seed1).get(this);
            Object[] pollArgs = ReflectionHelper.noArgs();
            Method pollMethod = ReflectionHelper.method(279808885376688961L, seed1);
            Object next = invoke(pollMethod, queue, pollArgs);
            Object[] setArgs = ReflectionHelper.args(stepField, (ContentBlock) next, queueKey);
            Method setMethod = ReflectionHelper.method(224955962448097069L, seed1);
            invoke(setMethod, this, setArgs);
            // A non-positive seed1 stops after restoring the step and leaves the second field as
            // it was.
            if (seed1 <= 0L) {
                return;
            }
            // With mode true the second field is cleared only when nothing more is queued; with
            // mode false it is cleared whenever this point is reached.
            if (mode) {
                Object currentQueue = ReflectionHelper.field(280101946001367369L, seed1).get(this);
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method isEmptyMethod = ReflectionHelper.method(280154034804049828L, seed1);
                boolean isEmpty = (Boolean) invoke(isEmptyMethod, currentQueue, emptyArgs);
                if (!isEmpty) {
                    return;
                }
            }
            // The null value clears the slot, through the same setter method id as above but with
            // a different static field.
            Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(280225571931337923L, seed1).get(null),
                    null, queueKey);
            Method clearMethod = ReflectionHelper.method(224955962448097069L, seed1);
            invoke(clearMethod, this, clearArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Starts the survey and returns the stage the caller waits on: with mode true and the
     * experiment option enabled, one particular flow mode records the first ConfigModel step and
     * returns an already completed future; otherwise the consent status picks between a fetch and
     * a fallback future, and a handler records the outcome on this.
     */
    @Override
    public CompletionStage<Void> start()
    {
        try {
            long seed = 118166684042696L;
            long surveyKey = seed ^ 0x6dcc6a5bea9fL;
            long resultKey = seed ^ 0x59495df3fe96L;
            long stateLookupKey = seed ^ 0x70cb6832e57eL;
            long consentKey = seed ^ 0x5e7c4cacab9fL;
            int consentHigh = (int) (consentKey >>> 32);
            int consentMiddle = (int) (consentKey << 32 >>> 48);
            int consentLow = (int) (consentKey << 48 >>> 48);
            long fetchKey = seed ^ 0x3f781a12c915L;
            int fetchHigh = (int) (fetchKey >>> 32);
            int fetchMiddle = (int) (fetchKey << 32 >>> 48);
            int fetchLow = (int) (fetchKey << 48 >>> 48);
            long fallbackKey = seed ^ 0x592464504c92L;
            // mode gates the experiment check, the consent lookup and the result recording below.
            boolean mode = Environment.status();

            // consentResult is reused: it first holds the experiment option, then the flow mode,
            // then the consent status, so its final content depends on which branches ran.
            Object consentResult = ABExperimentOption.SHOW_TRIAL_SURVEY;
            if (mode) {
                // The flow mode is consulted only when the SHOW_TRIAL_SURVEY option reports
                // enabled.
                if (((ABExperimentOption) consentResult).isEnabled()) {
                    Object[] modeArgs = ReflectionHelper.args(surveyKey);
                    Method modeMethod = ReflectionHelper.method(508639978363177025L, seed);
                    consentResult = (FlowMode) invoke(modeMethod, this, modeArgs);
                    // Flow modes are compared by reference with the value of a static field.
                    if (consentResult == (FlowMode) ReflectionHelper.field(507841154336489113L, seed).get(null)) {
                        // ContainerUtil.find returns the first ConfigModel in the list field or
                        // null, and that value is recorded as it is.
                        ConfigModel model = (ConfigModel) ContainerUtil.find(
                                (List) ReflectionHelper.field(508113031374518693L, seed).get(this),
                                block -> isConfigModel((ContentBlock) block));
                        Object[] modelArgs = ReflectionHelper.args(
                                ReflectionHelper.field(508755818105647287L, seed).get(null), model, resultKey);
                        Method modelMethod = ReflectionHelper.method(576022918544632780L, seed);
                        invoke(modelMethod, this, modelArgs);
                        // The static method gets a null argument and its result is returned
                        // directly, so this path skips the consent lookup and the handler.
                        Object[] completedArgs = ReflectionHelper.args(null);
                        Method completedMethod = ReflectionHelper.method(567274671168156516L, seed);
                        return (CompletableFuture) invoke(completedMethod, null, completedArgs);
                    }
                }
                Object[] stateArgs = ReflectionHelper.args(stateLookupKey,
                        ReflectionHelper.field(507625776572969779L, seed).get(null));
                Method stateMethod = ReflectionHelper.method(530258049965509782L, seed);
                LicenseState licenseState = (LicenseState) invoke(stateMethod, this, stateArgs);
                Object[] consentArgs = ReflectionHelper.args(consentHigh, (short) consentMiddle, consentLow);
                Method consentMethod = ReflectionHelper.method(539685568493720210L, seed);
                // The consent status comes from the license state read just above.
                consentResult = invoke(consentMethod, licenseState, consentArgs);
            }
            // With mode false consentResult still holds the experiment option, which is compared
            // by reference with a ConsentStatus value.
            boolean consentGranted = consentResult == (ConsentStatus) ReflectionHelper
                    .field(526837363832391015L, seed).get(null);

            // A value from a static no-argument method is recorded on this under resultKey before
            // either future is created.
            if (mode) {
                Object resultField = ReflectionHelper.field(539476509410467302L, seed).get(null);
                Object[] valueArgs = ReflectionHelper.noArgs();
                Method valueMethod = ReflectionHelper.method(537606443664172641L, seed);
                Object value = invoke(valueMethod, null, valueArgs);
                Object[] resultArgs = ReflectionHelper.args(resultField, value, resultKey);
                Method resultMethod = ReflectionHelper.method(576022918544632780L, seed);
                invoke(resultMethod, this, resultArgs);
            }
            CompletableFuture future;
            // Granted consent with mode true fetches through a field of this with the three
            // fetchKey parts; every other case calls the fallback method on the same field with
            // fallbackKey.
            if (mode && consentGranted) {
                Object fetcher = ReflectionHelper.field(508839670096206870L, seed).get(this);
                Object[] valueArgs = ReflectionHelper.noArgs();
                Method valueMethod = ReflectionHelper.method(318577565685756966L, seed);
                Object value = invoke(valueMethod, null, valueArgs);
                Object[] fetchArgs = ReflectionHelper.args(fetchHigh, value, (short) fetchMiddle, fetchLow);
                Method fetchMethod = ReflectionHelper.method(508800711816301394L, seed);
                future = (CompletableFuture) invoke(fetchMethod, fetcher, fetchArgs);
            } else {
                Object fetcher = ReflectionHelper.field(508839670096206870L, seed).get(this);
                Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
                Method fallbackMethod = ReflectionHelper.method(504524500558299678L, seed);
                future = (CompletableFuture) invoke(fallbackMethod, fetcher, fallbackArgs);
            }

            // The handler receives the outcome state and the failure; consentGranted is captured
            // as it was when the future was chosen. A second argument read from a field of this is
            // passed along with the handler.
            Object[] handlerArgs = ReflectionHelper.args((BiFunction<ConsentState, Throwable, Void>) (state, error) -> {
                try {
                    long handlerSeed = 37749378496100L;
                    long eventKey = handlerSeed ^ 0x439526c7a216L;
                    int eventHigh = (int) (eventKey >>> 32);
                    int eventMiddle = (int) (eventKey << 32 >>> 48);
                    int eventLow = (int) (eventKey << 48 >>> 48);
                    long recordKey = handlerSeed ^ 0x1064b8824d3aL;
                    long finishKey = handlerSeed ^ 0xbe13c7e4007L;
                    int finishHigh = (int) (finishKey >>> 32);
                    int finishMiddle = (int) (finishKey << 32 >>> 48);
                    int finishLow = (int) (finishKey << 48 >>> 48);
                    long errorKey = handlerSeed ^ 0x19129c3e9e91L;
                    boolean handlerFlag = Environment.flag();
                    // With handlerFlag false: on success an event chosen by consentGranted is
                    // fired, the state is wrapped and recorded, the flow is finished and the
                    // handler returns; on failure a wrapped null is recorded first. With
                    // handlerFlag true only the error recording below runs.
                    if (!handlerFlag) {
                        if (error == null) {
                            Event event;
                            if (consentGranted) {
                                event = (Event) ReflectionHelper.field(-5429821067281227997L, handlerSeed).get(null);
                            } else {
                                event = (Event) ReflectionHelper.field(-5427462263550085526L, handlerSeed).get(null);
                            }
                            Object[] eventArgs = ReflectionHelper.args(event, eventHigh, (short) eventMiddle, eventLow);
                            Method eventMethod = ReflectionHelper.method(-5414562883770443968L, handlerSeed);
                            invoke(eventMethod, this, eventArgs);
                            Object resultField = ReflectionHelper.field(-5417599269443621302L, handlerSeed).get(null);
                            Object[] wrapArgs = ReflectionHelper.args(state);
                            Method wrapMethod = ReflectionHelper.method(-5417204217173351942L, handlerSeed);
                            Object wrapped = invoke(wrapMethod, null, wrapArgs);
                            Object[] recordArgs = ReflectionHelper.args(resultField, wrapped, recordKey);
                            Method recordMethod = ReflectionHelper.method(-5453233633883613088L, handlerSeed);
                            invoke(recordMethod, this, recordArgs);
                            Object[] finishArgs = ReflectionHelper.args(finishHigh, (short) finishMiddle, finishLow,
                                    ReflectionHelper.field(-5415550695984932765L, handlerSeed).get(null), null);
                            Method finishMethod = ReflectionHelper.method(-5430207073518156408L, handlerSeed);
                            invoke(finishMethod, this, finishArgs);
                            return null;
                        }
                        // Failure path: a wrapped null is recorded as the result before the error
                        // is recorded below, so both slots are written.
                        Object resultField = ReflectionHelper.field(-5417599269443621302L, handlerSeed).get(null);
                        Object[] wrapArgs = ReflectionHelper.args(null);
                        Method wrapMethod = ReflectionHelper.method(-5417204217173351942L, handlerSeed);
                        Object wrapped = invoke(wrapMethod, null, wrapArgs);
                        Object[] recordArgs = ReflectionHelper.args(resultField, wrapped, recordKey);
                        Method recordMethod = ReflectionHelper.method(-5453233633883613088L, handlerSeed);
                        invoke(recordMethod, this, recordArgs);
                    }
                    // Reached on failure, or every time when handlerFlag is true; the error, which
                    // can be null on that second path, is wrapped by a static method and recorded.
                    Object errorField = ReflectionHelper.field(-5415550695984932765L, handlerSeed).get(null);
                    Object[] errorArgs = ReflectionHelper.args(errorKey, error);
                    Method errorMethod = ReflectionHelper.method(-5414504347144427819L, handlerSeed);
                    Object wrappedError = invoke(errorMethod, null, errorArgs);
                    Object[] recordArgs = ReflectionHelper.args(errorField, wrappedError, recordKey);
                    Method recordMethod = ReflectionHelper.method(-5453233633883613088L, handlerSeed);
                    invoke(recordMethod, this, recordArgs);
                    return null;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, ReflectionHelper.field(504470691368976464L, seed).get(this));
            Method handleMethod = ReflectionHelper.method(537368197325320084L, seed);
            // The returned stage is the result of calling the handle method on future with the
            // handler and its second argument.
            return (CompletableFuture) invoke(handleMethod, future, handlerArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Finds the first KeyNode in a list field, passes it with a message to a static check method,
     * and runs what that returns through a method on this with the three stepKey parts.
     * ContainerUtil.find yields null when the list holds no KeyNode, so the check method then
     * receives null.
     */
    @Override
    public void showFirstSurvey()
    {
        try {
            long seed = 125952179406223L;
            long stepKey = seed ^ 0x2f98831ce5c1L;
            int keyHigh = (int) (stepKey >>> 32);
            int keyMiddle = (int) (stepKey << 32 >>> 48);
            int keyLow = (int) (stepKey << 48 >>> 48);
            Object[] requireArgs = ReflectionHelper.args(
                    (ContentBlock) ContainerUtil.find((List) ReflectionHelper.field(-8698078254549911070L, seed).get(this),
                            block -> isKeyNode((ContentBlock) block)),
                    decodeString(2031453930 + (char) -13446, 2031453930 + (char) -6175, (int) seed));
            Method requireMethod = ReflectionHelper.method(-8699194171255652580L, seed);
            Object target = invoke(requireMethod, null, requireArgs);
            Object[] runArgs = ReflectionHelper.args(keyHigh, (short) keyMiddle, (ContentBlock) target, keyLow);
            Method runMethod = ReflectionHelper.method(-8699207262745970411L, seed);
            invoke(runMethod, this, runArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same sequence as showFirstSurvey, but for the first FilterNode and with its own fixed seed,
     * so its keys and message differ.
     */
    @Override
    public void showSecondSurvey()
    {
        try {
            long seed = 72489408499936L;
            long stepKey = seed ^ 0x1cf8c484f0aeL;
            int keyHigh = (int) (stepKey >>> 32);
            int keyMiddle = (int) (stepKey << 32 >>> 48);
            int keyLow = (int) (stepKey << 48 >>> 48);
            Object[] requireArgs = ReflectionHelper.args(
                    (ContentBlock) ContainerUtil.find((List) ReflectionHelper.field(-7915915782660772723L, seed).get(this),
                            block -> isFilterNode((ContentBlock) block)),
                    decodeString(1049477490 + (char) -31334, -1049477490 + -(char) -32559, (int) seed));
            Method requireMethod = ReflectionHelper.method(-7914667749535618445L, seed);
            Object target = invoke(requireMethod, null, requireArgs);
            Object[] runArgs = ReflectionHelper.args(keyHigh, (short) keyMiddle, (ContentBlock) target, keyLow);
            Method runMethod = ReflectionHelper.method(-7914787766332871558L, seed);
            invoke(runMethod, this, runArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same sequence again, for the first ConfigState step; collectActions wires this method to the
     * action it builds for a ConfigState.
     */
    @Override
    public void showThirdSurvey()
    {
        try {
            long seed = 125496464249332L;
            long stepKey = seed ^ 0x2f3669d971baL;
            int keyHigh = (int) (stepKey >>> 32);
            int keyMiddle = (int) (stepKey << 32 >>> 48);
            int keyLow = (int) (stepKey << 48 >>> 48);
            Object[] requireArgs = ReflectionHelper.args(
                    (ContentBlock) ContainerUtil.find((List) ReflectionHelper.field(1382947341275049369L, seed).get(this),
                            block -> isConfigState((ContentBlock) block)),
                    decodeString(-1814795220 + -(char) -23021, -1814795220 + -(char) -31171, (int) seed));
            Method requireMethod = ReflectionHelper.method(1386334986548669287L, seed);
            Object target = invoke(requireMethod, null, requireArgs);
            Object[] runArgs = ReflectionHelper.args(keyHigh, (short) keyMiddle, (ContentBlock) target, keyLow);
            Method runMethod = ReflectionHelper.method(1386323339022347630L, seed);
            invoke(runMethod, this, runArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same shape as the show methods, for the first NodeCollection, but the seed is packed from
     * the three arguments like the constructor's, so the caller's values decide every key and the
     * message lookup.
     */
    @Override
    public void processTaskType(int contentNameKeyList, short userFlag, int stateValue)
    {
        try {
            long seed = (long) contentNameKeyList << 32 | (long) userFlag << 48 >>> 32
                    | (long) stateValue << 48 >>> 48;
            long stepKey = seed ^ 0x79937c81e14aL;
            int keyHigh = (int) (stepKey >>> 32);
            int keyMiddle = (int) (stepKey << 32 >>> 48);
            int keyLow = (int) (stepKey << 48 >>> 48);
            Object[] requireArgs = ReflectionHelper.args(
                    (ContentBlock) ContainerUtil.find((List) ReflectionHelper.field(-8952766958552629911L, seed).get(this),
                            block -> isNodeCollection((ContentBlock) block)),
                    decodeString(-2037745290 - -(char) -8844, -2037745290 - -(char) -24040, (int) seed));
            Method requireMethod = ReflectionHelper.method(-8949471637997782121L, seed);
            Object target = invoke(requireMethod, null, requireArgs);
            Object[] runArgs = ReflectionHelper.args(keyHigh, (short) keyMiddle, (ContentBlock) target, keyLow);
            Method runMethod = ReflectionHelper.method(-8949387902889345634L, seed);
            invoke(runMethod, this, runArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a text and reports it to a target: the descriptor comes from a source field of this,
     * the plugin node from a lookup on this, and the text from the descriptor given that node and
     * false.
     */
    @Override
    public void scheduleRetry()
    {
        try {
            long seed = 132472133642144L;
            long sourceKey = seed ^ 0x592c1314d25eL;
            int sourceHigh = (int) (sourceKey >>> 32);
            int sourceMiddle = (int) (sourceKey << 32 >>> 48);
            int sourceLow = (int) (sourceKey << 48 >>> 48);
            long nodeKey = seed ^ 0x63c8297f0716L;
            long textKey = seed ^ 0xfd467df4beaL;
            // Target and source are read from instance fields before any call, so both are the
            // values current at call time.
            Object target = ReflectionHelper.field(-1916011988881433434L, seed).get(this);
            Object source = ReflectionHelper.field(-1939096950044085297L, seed).get(this);
            Object[] sourceArgs = ReflectionHelper.args(sourceHigh, (short) sourceMiddle, sourceLow);
            Method sourceMethod = ReflectionHelper.method(-1856717872413482040L, seed);
            Object descriptor = invoke(sourceMethod, source, sourceArgs);
            Object[] nodeArgs = ReflectionHelper.args(nodeKey,
                    ReflectionHelper.field(-1936755299215694539L, seed).get(null));
            Method nodeMethod = ReflectionHelper.method(-1930977849922965762L, seed);
            Object pluginNode = invoke(nodeMethod, this, nodeArgs);
            Object[] textArgs = ReflectionHelper.args(textKey, (PluginNode) pluginNode, false);
            Method textMethod = ReflectionHelper.method(-1876066947630776587L, seed);
            Object text = invoke(textMethod, descriptor, textArgs);
            Object[] reportArgs = ReflectionHelper.args(text);
            Method reportMethod = ReflectionHelper.method(-1916076287826683537L, seed);
            invoke(reportMethod, target, reportArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the first EventNode step, then, for a non-negative seed, finishes that event; with flag
     * false it finishes only when the event's license state reports the expected consent status.
     */
    @Override
    public void handleEvent(long seed)
    {
        try {
            long nodeKey = seed ^ 0x236e5f063e34L;
            int nodeHigh = (int) (nodeKey >>> 32);
            int nodeMiddle = (int) (nodeKey << 32 >>> 48);
            int nodeLow = (int) (nodeKey << 48 >>> 48);
            long lookupKey = seed ^ 0x65c8e1fbbeccL;
            long consentKey = seed ^ 0x4b7fc565f02dL;
            int consentHigh = (int) (consentKey >>> 32);
            int consentMiddle = (int) (consentKey << 32 >>> 48);
            int consentLow = (int) (consentKey << 48 >>> 48);
            long finishKey = seed ^ 0x1be3f8da6b1cL;
            boolean flag = Environment.flag();
            // A cast of null to EventNode succeeds, so a list without an EventNode hands null to
            // the check method.
            Object[] requireArgs = ReflectionHelper.args(
                    (EventNode) ContainerUtil.find((List) ReflectionHelper.field(6683125379275317783L, seed).get(this),
                            block -> hasEventNode((ContentBlock) block)),
                    decodeString(-1525916940 - -11937, 1525916940 - 25205, (int) seed));
            Method requireMethod = ReflectionHelper.method(6679766282620019945L, seed);
            EventNode event = (EventNode) invoke(requireMethod, null, requireArgs);
            Object[] runArgs = ReflectionHelper.args(nodeHigh, (short) nodeMiddle, event, nodeLow);
            Method runMethod = ReflectionHelper.method(6679746321061896928L, seed);
            invoke(runMethod, this, runArgs);
            // A negative seed stops after running the event, leaving it unfinished.
            if (seed < 0L) {
                return;
            }
            if (!flag) {
                Object[] stateArgs = ReflectionHelper.args(lookupKey,
                        ReflectionHelper.field(6681485836002781313L, seed).get(null));
                Method stateMethod = ReflectionHelper.method(6688875591493702683L, seed);
                LicenseState licenseState = (LicenseState) invoke(stateMethod, event, stateArgs);
                Object[] consentArgs = ReflectionHelper.args(consentHigh, (short) consentMiddle, consentLow);
                Method consentMethod = ReflectionHelper.method(6687647713895401760L, seed);
                Object consentStatus = invoke(consentMethod, licenseState, consentArgs);
                // The consent status is compared by reference with a static field value; any other
                // status leaves the event unfinished.
                if (consentStatus != (ConsentStatus) ReflectionHelper.field(6700695203024166613L, seed).get(null)) {
                    return;
                }
            }
            Object[] finishArgs = ReflectionHelper.args(finishKey);
            Method finishMethod = ReflectionHelper.method(6679939982612668141L, seed);
            invoke(finishMethod, event, finishArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Like scheduleRetry, but every key derives from userFlag and the results are typed: the
     * descriptor as LicenseDescriptor and the text as a String, which is passed to a target field
     * of this.
     */
    @Override
    public void reportStatus(long userFlag)
    {
        try {
            long descriptorKey = userFlag ^ 0x4b5f35b6fa56L;
            int descriptorHigh = (int) (descriptorKey >>> 32);
            int descriptorMiddle = (int) (descriptorKey << 32 >>> 48);
            int descriptorLow = (int) (descriptorKey << 48 >>> 48);
            long nodeKey = userFlag ^ 0x71bb0fdd2f1eL;
            long textKey = userFlag ^ 0x7fafefafbe9eL;
            Object source = ReflectionHelper.field(-3666242451846849593L, userFlag).get(this);
            Object[] descriptorArgs = ReflectionHelper.args(descriptorHigh, (short) descriptorMiddle, descriptorLow);
            Method descriptorMethod = ReflectionHelper.method(-3588367670840472640L, userFlag);
            // The cast throws ClassCastException if the call returns something other than a
            // LicenseDescriptor; a null result passes.
            LicenseDescriptor descriptor = (LicenseDescriptor) invoke(descriptorMethod, source, descriptorArgs);
            Object[] nodeArgs = ReflectionHelper.args(nodeKey,
                    ReflectionHelper.field(-3668374164130591427L, userFlag).get(null));
            Method nodeMethod = ReflectionHelper.method(-3658088845945895178L, userFlag);
            Object pluginNode = invoke(nodeMethod, this, nodeArgs);
            Object[] textArgs = ReflectionHelper.args(textKey, (PluginNode) pluginNode, false);
            Method textMethod = ReflectionHelper.method(-3625730118487916596L, userFlag);
            String licenseKeyId = (String) invoke(textMethod, descriptor, textArgs);
            Object target = ReflectionHelper.field(-3647661383359187794L, userFlag).get(this);
            Object[] reportArgs = ReflectionHelper.args(licenseKeyId);
            Method reportMethod = ReflectionHelper.method(-3647730191097613977L, userFlag);
            invoke(reportMethod, target, reportArgs);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the actions offered for the given steps; a default action is added when no config state step is present.
     */
    static List collectActions(@NotNull long seed, @NotNull StateItem stateItem, List steps)
    {
        // The result depends on seed and flag: with a positive seed and flag false each step is
        // tested against four types and each match adds its action; with a negative seed or flag
        // true only the first step is examined and none of its actions are added.
        try {
            long messageKey = seed ^ 0x4be869aa5c61L;
            long keyNodeKey = seed ^ 0x76f79dcfe582L;
            long actionKey = seed ^ 0x4634df61b9fdL;
            boolean flag = Environment.flag();
            // A null stateItem is reported through a static method called with index 9 before the
            // list is built.
            if (stateItem == null) {
                Object[] reportArgs = ReflectionHelper.args(9);
                Method reportMethod = ReflectionHelper.method(4122919518388021688L, seed);
                invoke(reportMethod, null, reportArgs);
            }
            ArrayList actions = new ArrayList<>();
            boolean found = false;
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(4217057675303463206L, seed);
            Iterator iterator = (Iterator) invoke(iteratorMethod, steps, iteratorArgs);
            boolean skipDefault;
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.noArgs();
                Method hasNextMethod = ReflectionHelper.method(4222502136853707290L, seed);
                boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
                // End of the list: a negative seed returns what was collected and skips the
                // default; otherwise the default depends on whether a ConfigState step was found.
                if (!hasNext) {
                    if (seed < 0L) {
                        return actions;
                    }
                    skipDefault = found;
                    break;
                }
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(4222443389076529438L, seed);
                ContentBlock block = (ContentBlock) invoke(nextMethod, iterator, nextArgs);
                boolean matches = block instanceof ConfigModel;
                // Early stop: only the first step is examined and skipDefault becomes whether it
                // is a ConfigModel. For example with flag false and a negative seed, a first step
                // that is not a ConfigModel still leads to the default action.
                if (seed < 0L || flag) {
                    skipDefault = matches;
                    break;
                }
                // A ConfigModel step adds an action whose title and description come from message
                // lookups and whose supplier calls stateItem.start() when invoked, not now.
                if (matches) {
                    Object[] titleArgs = ReflectionHelper.args(
                            decodeString(522313950 - (char) -2868, -522182880 + -(char) -11921, (int) seed), messageKey,
                            new Object[0]);
                    Method titleMethod = ReflectionHelper.method(4212866788005912271L, seed);
                    Object title = invoke(titleMethod, null, titleArgs);
                    Object[] descriptionArgs = ReflectionHelper.args(
                            decodeString(522313950 - (char) -2869, -522182880 + -(char) -2259, (int) seed), messageKey,
                            new Object[0]);
                    Method descriptionMethod = ReflectionHelper.method(4212866788005912271L, seed);
                    Object description = invoke(descriptionMethod, null, descriptionArgs);
                    // The same static method receives stateItem before each action is built.
                    Object[] requireArgs = ReflectionHelper.args(stateItem);
                    Method requireMethod = ReflectionHelper.method(4169612383402023969L, seed);
                    invoke(requireMethod, null, requireArgs);
                    Object[] createArgs = ReflectionHelper.args(title, description,
                            (Supplier<CompletionStage>) () -> stateItem.start());
                    Method createMethod = ReflectionHelper.method(4121992757133162325L, seed);
                    Object action = invoke(createMethod, null, createArgs);
                    Object[] addArgs = ReflectionHelper.args(action);
                    Method addMethod = ReflectionHelper.method(4205397471752490668L, seed);
                    invoke(addMethod, actions, addArgs);
                }
                // The tests are independent, so a block that passes several instanceof checks gets
                // several actions.
                matches = block instanceof KeyNode;
                // Only a positive seed re-tests matches for FilterNode; with seed 0 matches still
                // holds the KeyNode result when the next branch reads it.
                if (seed > 0L) {
                    if (matches) {
                        KeyNode keyNode = (KeyNode) block;
                        Object[] titleArgs = ReflectionHelper.args(keyNodeKey);
                        Method titleMethod = ReflectionHelper.method(4121926719164362913L, seed);
                        Object title = invoke(titleMethod, keyNode, titleArgs);
                        Object[] requireArgs = ReflectionHelper.args(stateItem);
                        Method requireMethod = ReflectionHelper.method(4169612383402023969L, seed);
                        invoke(requireMethod, null, requireArgs);
                        // The title comes from the KeyNode itself rather than from a message
                        // lookup.
                        Object[] createArgs = ReflectionHelper.args(title, actionKey,
                                (Runnable) () -> stateItem.showFirstSurvey());
                        Method createMethod = ReflectionHelper.method(4122158418862950624L, seed);
                        Object action = invoke(createMethod, null, createArgs);
                        Object[] addArgs = ReflectionHelper.args(action);
                        Method addMethod = ReflectionHelper.method(4205397471752490668L, seed);
                        invoke(addMethod, actions, addArgs);
                    }
                    matches = block instanceof FilterNode;
                }
                if (matches) {
                    Object[] titleArgs = ReflectionHelper.args(
                            decodeString(522313950 - (char) -2866, -522313950 - -(char) -1791, (int) seed), messageKey,
                            new Object[0]);
                    Method titleMethod = ReflectionHelper.method(4212866788005912271L, seed);
                    Object title = invoke(titleMethod, null, titleArgs);
                    Object[] requireArgs = ReflectionHelper.args(stateItem);
                    Method requireMethod = ReflectionHelper.method(4169612383402023969L, seed);
                    invoke(requireMethod, null, requireArgs);
                    Object[] createArgs = ReflectionHelper.args(title, actionKey,
                            (Runnable) () -> stateItem.showSecondSurvey());
                    Method createMethod = ReflectionHelper.method(4122158418862950624L, seed);
                    Object action = invoke(createMethod, null, createArgs);
                    Object[] addArgs = ReflectionHelper.args(action);
                    Method addMethod = ReflectionHelper.method(4205397471752490668L, seed);
                    invoke(addMethod, actions, addArgs);
                }
                // A ConfigState step sets found, which suppresses the default action after the
                // loop.
                matches = block instanceof ConfigState;
                if (matches) {
                    Object[] titleArgs = ReflectionHelper.args(
                            decodeString(522313950 - (char) -2867, -522182880 + -(char) -12173, (int) seed), messageKey,
                            new Object[0]);
                    Method titleMethod = ReflectionHelper.method(4212866788005912271L, seed);
                    Object title = invoke(titleMethod, null, titleArgs);
                    Object[] requireArgs = ReflectionHelper.args(stateItem);
                    Method requireMethod = ReflectionHelper.method(4169612383402023969L, seed);
                    invoke(requireMethod, null, requireArgs);
                    Object[] createArgs = ReflectionHelper.args(title, actionKey,
                            (Runnable) () -> stateItem.showThirdSurvey());
                    Method createMethod = ReflectionHelper.method(4122158418862950624L, seed);
                    Object action = invoke(createMethod, null, createArgs);
                    Object[] addArgs = ReflectionHelper.args(action);
                    Method addMethod = ReflectionHelper.method(4205397471752490668L, seed);
                    invoke(addMethod, actions, addArgs);
                    found = true;
                }
            }
            // The default action, which calls stateItem.scheduleRetry(), is added only when flag
            // and skipDefault are both false; an empty list with a non-negative seed gets only
            // this action.
            if (flag || skipDefault) {
                return actions;
            }
            Object[] titleArgs = ReflectionHelper.args(
                    decodeString(522313950 - (char) -2872, 522182880 + (char) -6591, (int) seed), messageKey,
                    new Object[0]);
            Method titleMethod = ReflectionHelper.method(4212866788005912271L, seed);
            Object title = invoke(titleMethod, null, titleArgs);
            Object[] requireArgs = ReflectionHelper.args(stateItem);
            Method requireMethod = ReflectionHelper.method(4169612383402023969L, seed);
            invoke(requireMethod, null, requireArgs);
            Object[] createArgs = ReflectionHelper.args(title, (Runnable) () -> stateItem.scheduleRetry());
            Method createMethod = ReflectionHelper.method(4122081159654933198L, seed);
            Object action = invoke(createMethod, null, createArgs);
            Object[] addArgs = ReflectionHelper.args(action);
            Method addMethod = ReflectionHelper.method(4205397471752490668L, seed);
            ((Boolean) invoke(addMethod, actions, addArgs)).booleanValue();
            return actions;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * AsyncTaskNode takes its arguments in a different order from this method: the transition
     * first, then processState and event.
     */
    private static TaskNode createTask(String processState, String event, Supplier<CompletionStage<Void>> stateTransition)
    {
        return new AsyncTaskNode(stateTransition, processState, event);
    }

    /**
     * The null checks depend on seed: taskName is checked for a non-negative seed and runnable
     * only for a positive one, so a zero seed checks only the name and a negative seed checks
     * neither.
     */
    private static TaskNode createRunnableTask(@NotNull String taskName, @NotNull long seed, @NotNull Runnable runnable)
    {
        try {
            try {
                // Index 10 reports a null taskName.
                if (seed >= 0L && taskName == null) {
                    Object[] reportArgs = ReflectionHelper.args(10);
                    Method reportMethod = ReflectionHelper.method(-9166290607559454651L, seed);
                    invoke(reportMethod, null, reportArgs);
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            try {
                // Index 11 reports a null runnable.
                if (seed > 0L && runnable == null) {
                    Object[] reportArgs = ReflectionHelper.args(11);
                    Method reportMethod = ReflectionHelper.method(-9166290607559454651L, seed);
                    invoke(reportMethod, null, reportArgs);
                }
            } catch (IllegalArgumentException e) {
                throw wrapError(e);
            }
            // Built with the runnable first and the name second.
            return new ConnectionException(runnable, taskName);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Plain factory with no checks; SimpleTaskNode takes the runnable before the name.
     */
    private static TaskNode createNamedTask(@Nls String name, Runnable runnable)
    {
        return new SimpleTaskNode(runnable, name);
    }

    /**
     * Serves as a ContainerUtil.find filter for handleEvent; instanceof is false for null, so null
     * elements never match.
     */
    private static boolean hasEventNode(ContentBlock block)
    {
        return block instanceof EventNode;
    }

    /**
     * processTaskType's filter: the first NodeCollection in the list is the one it runs.
     */
    private static boolean isNodeCollection(ContentBlock block)
    {
        return block instanceof NodeCollection;
    }

    /**
     * showThirdSurvey's filter for its ConfigState step.
     */
    private static boolean isConfigState(ContentBlock block)
    {
        return block instanceof ConfigState;
    }

    /**
     * showSecondSurvey's filter for its FilterNode step.
     */
    private static boolean isFilterNode(ContentBlock block)
    {
        return block instanceof FilterNode;
    }

    /**
     * showFirstSurvey's filter for its KeyNode step.
     */
    private static boolean isKeyNode(ContentBlock block)
    {
        return block instanceof KeyNode;
    }

    /**
     * start uses it to find the ConfigModel it records.
     */
    private static boolean isConfigModel(ContentBlock block)
    {
        return block instanceof ConfigModel;
    }

    /**
     * enqueueTask uses it to pick the NodeSpec it stores; only the first match counts.
     */
    private static boolean hasNodeSpec(ContentBlock block)
    {
        return block instanceof NodeSpec;
    }

    /**
     * Same test as hasEventNode; checkPreconditions uses this one.
     */
    private static boolean hasEventNode2(ContentBlock block)
    {
        return block instanceof EventNode;
    }

    /**
     * Same test as isKeyNode; checkPreconditions uses this one while showFirstSurvey uses
     * isKeyNode.
     */
    private static boolean hasKeyNode(ContentBlock block)
    {
        return block instanceof KeyNode;
    }

    /**
     * Returns its argument unchanged, so throwing its result rethrows the same instance with its
     * original stack trace.
     */
    private static IllegalArgumentException wrapError(IllegalArgumentException e)
    {
        return e;
    }

    // Calls the method reflectively and rethrows the exception raised by the target itself
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable
    {
        try {
            // A static method takes a null target; IllegalAccessException and
            // IllegalArgumentException raised by invoke itself pass through unwrapped.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Only the target's own exception is unwrapped, so callers see the same types a direct
            // call would throw.
            throw e.getTargetException();
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased and never checked, so any Throwable, checked ones included,
        // propagates without a throws clause; the RuntimeException return type lets callers write
        // throw rethrow(x), which tells the compiler the path ends, although the method never
        // returns.
        throw (T) thrown;
    }
}
