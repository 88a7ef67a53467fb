/*
 * Builds two parallel static lookup tables from one long key. The single method mixes its argument
 * with a value from ae and narrows the result to an int. It then fills table slots 0 through 632
 * in ascending order. Most slots receive a decodeString result. Slots 1, 6, 7, 9 and 15 receive
 * primitive Class objects instead, and the decodeString result for each of those indices goes into
 * the same index of match. Both arrays are shared static state and must already exist, with room
 * for the highest index written, before the method runs.
 */
package app.reflect;

import com.intellij.ide.U.P.ae;

public class EventTag {
	/**
	 * Main lookup array, typed Object because it holds two kinds of entry: decodeString results,
	 * which the match assignments show are assignable to String, and the five primitive Class
	 * objects boolean, long, int, short and void. The reference is final, but the elements are
	 * not, so populate can overwrite them on every call. Its length must be at least 633, because
	 * index 632 is the highest slot written; a shorter array throws ArrayIndexOutOfBoundsException
	 * part way through the fill.
	 */
	private static final Object[] table;
	/**
	 * Side array that populate writes only at indices 1, 6, 7, 9 and 15, the slots where table
	 * holds a primitive Class rather than a string. For those indices the string produced for the
	 * slot lands here, so callers can read the Class from table and the matching string from match
	 * under one index. Its length must be at least 16, since index 15 is the highest slot written.
	 * Every other slot of match keeps whatever value it held before populate ran.
	 */
	private static final String[] match;
	
	// Fills the lookup tables with decoded entries and primitive class literals.
	private static void populate(long key) {
		// The caller's key is XOR-combined with a long obtained from ae before any slot is
		// written. Each later call receives only the low 32 bits of the result, so two keys that
		// differ only in their upper 32 bits after this step pass the same int to every
		// decodeString call. If the ae chain throws, no slot of either array has been touched yet.
		// This statement is the only place the incoming key is changed, and every entry below
		// depends on its result.
		key ^= ae.a(5901275615359376975L, -1839426743844957693L, null).a(188234300843028L);
		// Caches the static array reference in a local of the same name, which shadows the field
		// for the rest of the method. Both names refer to one array object, so every write below
		// updates EventTag.table itself. Reassigning this local would not redirect the field. The
		// match array is not cached this way and is written through its field name.
		var table = EventTag.table;
		// Each first argument follows one rule across all 633 indices: it equals 607509450 + 2102
		// + (i ^ 418), where i is the slot index. For i = 0, 0 ^ 418 = 418, so the offset is 2520
		// and the argument is 607511970. Because XOR with a fixed value is one-to-one, every index
		// gets a distinct first argument. Within each run of 32 slots, the offsets come in fours
		// as base+2, base+3, base, base+1, which is the i ^ 2 part of that rule.
		table[0] = decodeString(607509450 + 2520, -607509450 - -11790, (int)key);
		// Slot 1 holds a Class object rather than a string. Code reading table[1] must expect
		// boolean.class, not text.
		table[1] = boolean.class;
		// Slot 1's string still follows the index rule: 1 ^ 418 = 419, and 2102 + 419 = 2521. It
		// is stored in match[1] because table[1] already holds boolean.class.
		match[1] = decodeString(607509450 + 2521, -607509450 - -4704, (int)key);
		// Slot 2 shows the swap inside each group of four: 2 ^ 418 = 416, so the offset is 2518.
		// That is lower than the 2520 used for slot 0.
		table[2] = decodeString(607509450 + 2518, -607509450 - 8238, (int)key);
		table[3] = decodeString(607509450 + 2519, -607509450 - 5988, (int)key);
		table[4] = decodeString(607509450 + 2524, -607509450 - -18319, (int)key);
		// Unlike most slots, this second argument starts from +607509450 instead of −607509450.
		// The sign and the subtracted amount vary from line to line with no rule tied to the
		// index, so each pair must be kept exactly as written.
		table[5] = decodeString(607509450 + 2525, 607509450 - 3874, (int)key);
		// Slot 6 holds long.class, so its decoded string goes to match[6] on the next line. The
		// offset is 6 ^ 418 = 420, giving 2522.
		table[6] = long.class;
		match[6] = decodeString(607509450 + 2522, -607509450 - 281, (int)key);
		// Slot 7 holds int.class, with its string in match[7] at offset 2523. Slots 6 and 7 are
		// the pair that precedes 4 and 5 in first-argument order, matching the i ^ 2 pattern.
		table[7] = int.class;
		match[7] = decodeString(607509450 + 2523, -607509450 - 8472, (int)key);
		table[8] = decodeString(607509450 + 2528, 607509450 - 18287, (int)key);
		// Slot 9 holds short.class, with its string in match[9]. The offset is 9 ^ 418 = 427,
		// giving 2529.
		table[9] = short.class;
		match[9] = decodeString(607509450 + 2529, 607509450 - 7720, (int)key);
		table[10] = decodeString(607509450 + 2526, 607509450 - 201, (int)key);
		table[11] = decodeString(607509450 + 2527, -607509450 - -1759, (int)key);
		table[12] = decodeString(607509450 + 2532, -607509450 - -23484, (int)key);
		table[13] = decodeString(607509450 + 2533, 607509450 + 5581, (int)key);
		table[14] = decodeString(607509450 + 2530, 607509450 - 6425, (int)key);
		// Slot 15 holds void.class, the last primitive slot. Every table index after 15 receives a
		// decodeString result directly, and match is not written again.
		table[15] = void.class;
		// Slot 15's string uses offset 15 ^ 418 = 429, giving 2531. It is stored at match[15], the
		// highest index this method writes in match.
		match[15] = decodeString(607509450 + 2531, -607509450 - -14309, (int)key);
		// From here on, every call shares the same third argument, the int formed from key.
		// Because XOR with the fixed value 418 never repeats, each slot's first argument is
		// distinct from every other slot's.
		table[16] = decodeString(607509450 + 2536, 607509450 - 2529, (int)key);
		table[17] = decodeString(607509450 + 2537, 607509450 + 1708, (int)key);
		table[18] = decodeString(607509450 + 2534, 607509450 + 1587, (int)key);
		table[19] = decodeString(607509450 + 2535, 607509450 - 4338, (int)key);
		table[20] = decodeString(607509450 + 2540, 607509450 + 8989, (int)key);
		table[21] = decodeString(607509450 + 2541, -607509450 - -14805, (int)key);
		table[22] = decodeString(607509450 + 2538, -607509450 - -22058, (int)key);
		table[23] = decodeString(607509450 + 2539, -607509450 - -4637, (int)key);
		table[24] = decodeString(607509450 + 2544, -607509450 - -12222, (int)key);
		table[25] = decodeString(607509450 + 2545, 607509450 - 13433, (int)key);
		table[26] = decodeString(607509450 + 2542, -607509450 - -5922, (int)key);
		table[27] = decodeString(607509450 + 2543, -607509450 - 2104, (int)key);
		table[28] = decodeString(607509450 + 2548, -607509450 - -364, (int)key);
		table[29] = decodeString(607509450 + 2549, -607509450 - -8104, (int)key);
		table[30] = decodeString(607509450 + 2546, 607509450 - 12018, (int)key);
		table[31] = decodeString(607509450 + 2547, -607509450 - -9935, (int)key);
		// Slot 32 starts the second run of 32 slots. 32 ^ 418 = 386, giving offset 2488, which is
		// 32 below the first run's base of 2520. Writes still proceed in strict index order, so if
		// a call throws here, slots 0 through 31 are filled and the rest keep their previous
		// contents.
		table[32] = decodeString(607509450 + 2488, 607509450 - 4539, (int)key);
		table[33] = decodeString(607509450 + 2489, -607509450 - 2006, (int)key);
		table[34] = decodeString(607509450 + 2486, -607509450 - -3508, (int)key);
		table[35] = decodeString(607509450 + 2487, -607509450 - 2700, (int)key);
		table[36] = decodeString(607509450 + 2492, -607509450 - 1315, (int)key);
		table[37] = decodeString(607509450 + 2493, -607509450 - -21958, (int)key);
		table[38] = decodeString(607509450 + 2490, 607509450 - 3397, (int)key);
		table[39] = decodeString(607509450 + 2491, 607509450 + 2527, (int)key);
		table[40] = decodeString(607509450 + 2496, 607509450 - 13333, (int)key);
		table[41] = decodeString(607509450 + 2497, 607509450 - 19945, (int)key);
		table[42] = decodeString(607509450 + 2494, 607509450 + 8213, (int)key);
		table[43] = decodeString(607509450 + 2495, -607509450 - -4137, (int)key);
		table[44] = decodeString(607509450 + 2500, 607509450 - 15025, (int)key);
		table[45] = decodeString(607509450 + 2501, 607509450 - 12753, (int)key);
		table[46] = decodeString(607509450 + 2498, 607509450 - 15284, (int)key);
		table[47] = decodeString(607509450 + 2499, -607509450 - 2493, (int)key);
		table[48] = decodeString(607509450 + 2504, -607509450 - -14474, (int)key);
		table[49] = decodeString(607509450 + 2505, -607509450 - -4721, (int)key);
		table[50] = decodeString(607509450 + 2502, 607509450 - 19774, (int)key);
		table[51] = decodeString(607509450 + 2503, -607509450 - 1995, (int)key);
		table[52] = decodeString(607509450 + 2508, -607509450 - 1894, (int)key);
		table[53] = decodeString(607509450 + 2509, -607509450 - -10505, (int)key);
		table[54] = decodeString(607509450 + 2506, 607509450 + 7514, (int)key);
		table[55] = decodeString(607509450 + 2507, -607509450 - -7284, (int)key);
		table[56] = decodeString(607509450 + 2512, 607509450 - 1110, (int)key);
		table[57] = decodeString(607509450 + 2513, -607509450 - -10099, (int)key);
		table[58] = decodeString(607509450 + 2510, 607509450 - 11486, (int)key);
		table[59] = decodeString(607509450 + 2511, -607509450 - -17505, (int)key);
		table[60] = decodeString(607509450 + 2516, 607509450 - 6472, (int)key);
		table[61] = decodeString(607509450 + 2517, -607509450 - -20948, (int)key);
		table[62] = decodeString(607509450 + 2514, 607509450 - 20568, (int)key);
		table[63] = decodeString(607509450 + 2515, 607509450 + 5471, (int)key);
		// Slot 64 gives 64 ^ 418 = 482 and offset 2584, so this run's first arguments are higher
		// than both earlier runs. Ascending table index therefore does not mean ascending first
		// argument. Code that relies on the index must go by the position in table, not by the
		// argument order.
		table[64] = decodeString(607509450 + 2584, 607509450 - 19225, (int)key);
		table[65] = decodeString(607509450 + 2585, 607509450 - 6074, (int)key);
		table[66] = decodeString(607509450 + 2582, 607509450 - 11899, (int)key);
		table[67] = decodeString(607509450 + 2583, 607509450 - 11612, (int)key);
		table[68] = decodeString(607509450 + 2588, 607509450 - 11808, (int)key);
		table[69] = decodeString(607509450 + 2589, -607509450 - -13715, (int)key);
		table[70] = decodeString(607509450 + 2586, 607509450 - 9369, (int)key);
		table[71] = decodeString(607509450 + 2587, -607509450 - -6891, (int)key);
		table[72] = decodeString(607509450 + 2592, -607509450 - 3073, (int)key);
		table[73] = decodeString(607509450 + 2593, -607509450 - -17301, (int)key);
		table[74] = decodeString(607509450 + 2590, 607509450 - 1916, (int)key);
		table[75] = decodeString(607509450 + 2591, 607509450 - 12935, (int)key);
		table[76] = decodeString(607509450 + 2596, -607509450 - -13531, (int)key);
		table[77] = decodeString(607509450 + 2597, 607509450 - 2160, (int)key);
		table[78] = decodeString(607509450 + 2594, 607509450 - 8796, (int)key);
		table[79] = decodeString(607509450 + 2595, -607509450 - 1386, (int)key);
		table[80] = decodeString(607509450 + 2600, -607509450 - -11920, (int)key);
		table[81] = decodeString(607509450 + 2601, 607509450 - 17371, (int)key);
		table[82] = decodeString(607509450 + 2598, 607509450 + 1715, (int)key);
		table[83] = decodeString(607509450 + 2599, -607509450 - 6556, (int)key);
		table[84] = decodeString(607509450 + 2604, -607509450 - -3509, (int)key);
		table[85] = decodeString(607509450 + 2605, 607509450 - 4451, (int)key);
		table[86] = decodeString(607509450 + 2602, -607509450 - -14025, (int)key);
		table[87] = decodeString(607509450 + 2603, 607509450 - 15430, (int)key);
		table[88] = decodeString(607509450 + 2608, -607509450 - 1345, (int)key);
		table[89] = decodeString(607509450 + 2609, -607509450 - -78, (int)key);
		table[90] = decodeString(607509450 + 2606, -607509450 - 2280, (int)key);
		table[91] = decodeString(607509450 + 2607, 607509450 + 182, (int)key);
		table[92] = decodeString(607509450 + 2612, -607509450 - 9035, (int)key);
		table[93] = decodeString(607509450 + 2613, 607509450 - 13949, (int)key);
		table[94] = decodeString(607509450 + 2610, -607509450 - -22168, (int)key);
		table[95] = decodeString(607509450 + 2611, 607509450 + 1882, (int)key);
		// Slot 96 gives 96 ^ 418 = 450 and offset 2552, so slots 96 through 127 use offsets 2550
		// to 2581. The four runs covering slots 0 to 127 together use every offset from 2486 to
		// 2613 exactly once.
		table[96] = decodeString(607509450 + 2552, -607509450 - -305, (int)key);
		table[97] = decodeString(607509450 + 2553, 607509450 - 10757, (int)key);
		table[98] = decodeString(607509450 + 2550, 607509450 - 19139, (int)key);
		table[99] = decodeString(607509450 + 2551, -607509450 - -10140, (int)key);
		table[100] = decodeString(607509450 + 2556, 607509450 - 431, (int)key);
		table[101] = decodeString(607509450 + 2557, 607509450 + 5355, (int)key);
		table[102] = decodeString(607509450 + 2554, -607509450 - 8491, (int)key);
		table[103] = decodeString(607509450 + 2555, 607509450 - 12192, (int)key);
		table[104] = decodeString(607509450 + 2560, 607509450 + 9150, (int)key);
		table[105] = decodeString(607509450 + 2561, -607509450 - -3396, (int)key);
		table[106] = decodeString(607509450 + 2558, -607509450 - -3766, (int)key);
		table[107] = decodeString(607509450 + 2559, 607509450 - 19443, (int)key);
		table[108] = decodeString(607509450 + 2564, 607509450 + 3437, (int)key);
		table[109] = decodeString(607509450 + 2565, -607509450 - -3930, (int)key);
		table[110] = decodeString(607509450 + 2562, 607509450 - 11284, (int)key);
		table[111] = decodeString(607509450 + 2563, -607509450 - -6095, (int)key);
		table[112] = decodeString(607509450 + 2568, -607509450 - 7347, (int)key);
		table[113] = decodeString(607509450 + 2569, 607509450 - 17011, (int)key);
		table[114] = decodeString(607509450 + 2566, 607509450 + 7141, (int)key);
		table[115] = decodeString(607509450 + 2567, -607509450 - -12015, (int)key);
		table[116] = decodeString(607509450 + 2572, 607509450 - 4053, (int)key);
		table[117] = decodeString(607509450 + 2573, -607509450 - 6708, (int)key);
		table[118] = decodeString(607509450 + 2570, -607509450 - -10268, (int)key);
		table[119] = decodeString(607509450 + 2571, -607509450 - -20889, (int)key);
		table[120] = decodeString(607509450 + 2576, -607509450 - 2298, (int)key);
		table[121] = decodeString(607509450 + 2577, 607509450 - 12524, (int)key);
		table[122] = decodeString(607509450 + 2574, 607509450 + 8863, (int)key);
		table[123] = decodeString(607509450 + 2575, 607509450 - 2728, (int)key);
		table[124] = decodeString(607509450 + 2580, 607509450 - 14769, (int)key);
		table[125] = decodeString(607509450 + 2581, -607509450 - 9100, (int)key);
		table[126] = decodeString(607509450 + 2578, 607509450 - 14662, (int)key);
		table[127] = decodeString(607509450 + 2579, 607509450 + 1519, (int)key);
		// Slot 128 flips bit 7, which is set in 418: 128 ^ 418 = 290, giving offset 2392. From
		// here the offsets drop below the 2486 floor of the first 128 slots, to the range 2358 to
		// 2485 for slots 128 through 255.
		table[128] = decodeString(607509450 + 2392, 607509450 - 13413, (int)key);
		table[129] = decodeString(607509450 + 2393, 607509450 + 5832, (int)key);
		table[130] = decodeString(607509450 + 2390, -607509450 - -9110, (int)key);
		table[131] = decodeString(607509450 + 2391, -607509450 - -22153, (int)key);
		table[132] = decodeString(607509450 + 2396, 607509450 + 7820, (int)key);
		table[133] = decodeString(607509450 + 2397, -607509450 - 5764, (int)key);
		table[134] = decodeString(607509450 + 2394, -607509450 - -2636, (int)key);
		table[135] = decodeString(607509450 + 2395, 607509450 + 3116, (int)key);
		table[136] = decodeString(607509450 + 2400, -607509450 - -9523, (int)key);
		table[137] = decodeString(607509450 + 2401, 607509450 - 13690, (int)key);
		table[138] = decodeString(607509450 + 2398, -607509450 - -14687, (int)key);
		table[139] = decodeString(607509450 + 2399, -607509450 - 6980, (int)key);
		table[140] = decodeString(607509450 + 2404, 607509450 + 2284, (int)key);
		table[141] = decodeString(607509450 + 2405, -607509450 - -9711, (int)key);
		table[142] = decodeString(607509450 + 2402, 607509450 - 18067, (int)key);
		table[143] = decodeString(607509450 + 2403, -607509450 - -6897, (int)key);
		table[144] = decodeString(607509450 + 2408, -607509450 - -23173, (int)key);
		table[145] = decodeString(607509450 + 2409, -607509450 - -21082, (int)key);
		table[146] = decodeString(607509450 + 2406, -607509450 - -10215, (int)key);
		table[147] = decodeString(607509450 + 2407, 607509450 - 1833, (int)key);
		table[148] = decodeString(607509450 + 2412, 607509450 + 698, (int)key);
		table[149] = decodeString(607509450 + 2413, -607509450 - 356, (int)key);
		table[150] = decodeString(607509450 + 2410, -607509450 - 3212, (int)key);
		table[151] = decodeString(607509450 + 2411, 607509450 + 8467, (int)key);
		table[152] = decodeString(607509450 + 2416, -607509450 - 8382, (int)key);
		table[153] = decodeString(607509450 + 2417, -607509450 - 3720, (int)key);
		table[154] = decodeString(607509450 + 2414, 607509450 + 8431, (int)key);
		table[155] = decodeString(607509450 + 2415, -607509450 - -14864, (int)key);
		table[156] = decodeString(607509450 + 2420, -607509450 - -6969, (int)key);
		table[157] = decodeString(607509450 + 2421, -607509450 - -8099, (int)key);
		table[158] = decodeString(607509450 + 2418, -607509450 - -20280, (int)key);
		table[159] = decodeString(607509450 + 2419, -607509450 - -13984, (int)key);
		// Slot 160 gives 160 ^ 418 = 258, so the offset is 2360, the lowest first argument so far.
		// The run spans 2358 to 2389.
		table[160] = decodeString(607509450 + 2360, -607509450 - 6855, (int)key);
		table[161] = decodeString(607509450 + 2361, 607509450 + 946, (int)key);
		table[162] = decodeString(607509450 + 2358, -607509450 - 8057, (int)key);
		table[163] = decodeString(607509450 + 2359, 607509450 - 3436, (int)key);
		table[164] = decodeString(607509450 + 2364, -607509450 - 6181, (int)key);
		table[165] = decodeString(607509450 + 2365, 607509450 - 21246, (int)key);
		table[166] = decodeString(607509450 + 2362, -607509450 - -7260, (int)key);
		table[167] = decodeString(607509450 + 2363, -607509450 - -8296, (int)key);
		table[168] = decodeString(607509450 + 2368, -607509450 - -21917, (int)key);
		table[169] = decodeString(607509450 + 2369, -607509450 - 5239, (int)key);
		table[170] = decodeString(607509450 + 2366, -607509450 - 3304, (int)key);
		table[171] = decodeString(607509450 + 2367, -607509450 - -10298, (int)key);
		table[172] = decodeString(607509450 + 2372, 607509450 - 8977, (int)key);
		table[173] = decodeString(607509450 + 2373, 607509450 - 15097, (int)key);
		table[174] = decodeString(607509450 + 2370, 607509450 + 5211, (int)key);
		table[175] = decodeString(607509450 + 2371, 607509450 + 8628, (int)key);
		table[176] = decodeString(607509450 + 2376, -607509450 - 534, (int)key);
		table[177] = decodeString(607509450 + 2377, 607509450 + 3724, (int)key);
		table[178] = decodeString(607509450 + 2374, 607509450 - 11562, (int)key);
		table[179] = decodeString(607509450 + 2375, -607509450 - 971, (int)key);
		table[180] = decodeString(607509450 + 2380, -607509450 - 7573, (int)key);
		table[181] = decodeString(607509450 + 2381, -607509450 - 8325, (int)key);
		table[182] = decodeString(607509450 + 2378, 607509450 + 3527, (int)key);
		table[183] = decodeString(607509450 + 2379, 607509450 - 3651, (int)key);
		table[184] = decodeString(607509450 + 2384, -607509450 - -12734, (int)key);
		table[185] = decodeString(607509450 + 2385, 607509450 - 1498, (int)key);
		table[186] = decodeString(607509450 + 2382, 607509450 - 10359, (int)key);
		table[187] = decodeString(607509450 + 2383, -607509450 - 7072, (int)key);
		table[188] = decodeString(607509450 + 2388, -607509450 - 5804, (int)key);
		table[189] = decodeString(607509450 + 2389, 607509450 - 13194, (int)key);
		table[190] = decodeString(607509450 + 2386, -607509450 - 858, (int)key);
		table[191] = decodeString(607509450 + 2387, 607509450 - 5329, (int)key);
		// Slot 192 gives 192 ^ 418 = 354, offset 2456. Slots 192 through 223 use 2454 to 2485.
		table[192] = decodeString(607509450 + 2456, 607509450 - 4581, (int)key);
		table[193] = decodeString(607509450 + 2457, 607509450 + 6367, (int)key);
		table[194] = decodeString(607509450 + 2454, -607509450 - -19965, (int)key);
		table[195] = decodeString(607509450 + 2455, 607509450 - 5540, (int)key);
		table[196] = decodeString(607509450 + 2460, -607509450 - -17243, (int)key);
		table[197] = decodeString(607509450 + 2461, -607509450 - -21364, (int)key);
		table[198] = decodeString(607509450 + 2458, -607509450 - 4340, (int)key);
		table[199] = decodeString(607509450 + 2459, -607509450 - -11413, (int)key);
		table[200] = decodeString(607509450 + 2464, -607509450 - 2495, (int)key);
		table[201] = decodeString(607509450 + 2465, -607509450 - -5729, (int)key);
		table[202] = decodeString(607509450 + 2462, -607509450 - -108, (int)key);
		table[203] = decodeString(607509450 + 2463, 607509450 + 5082, (int)key);
		table[204] = decodeString(607509450 + 2468, -607509450 - -5961, (int)key);
		table[205] = decodeString(607509450 + 2469, -607509450 - -15943, (int)key);
		table[206] = decodeString(607509450 + 2466, -607509450 - -12395, (int)key);
		table[207] = decodeString(607509450 + 2467, 607509450 - 21839, (int)key);
		table[208] = decodeString(607509450 + 2472, 607509450 - 23017, (int)key);
		table[209] = decodeString(607509450 + 2473, 607509450 + 6921, (int)key);
		table[210] = decodeString(607509450 + 2470, 607509450 - 19820, (int)key);
		table[211] = decodeString(607509450 + 2471, -607509450 - -12022, (int)key);
		table[212] = decodeString(607509450 + 2476, 607509450 - 21535, (int)key);
		table[213] = decodeString(607509450 + 2477, -607509450 - 3659, (int)key);
		table[214] = decodeString(607509450 + 2474, -607509450 - -20073, (int)key);
		table[215] = decodeString(607509450 + 2475, 607509450 - 2815, (int)key);
		table[216] = decodeString(607509450 + 2480, 607509450 - 18342, (int)key);
		table[217] = decodeString(607509450 + 2481, -607509450 - -11675, (int)key);
		table[218] = decodeString(607509450 + 2478, -607509450 - 8085, (int)key);
		table[219] = decodeString(607509450 + 2479, -607509450 - 8719, (int)key);
		table[220] = decodeString(607509450 + 2484, 607509450 - 5116, (int)key);
		table[221] = decodeString(607509450 + 2485, -607509450 - 8022, (int)key);
		table[222] = decodeString(607509450 + 2482, -607509450 - -5974, (int)key);
		table[223] = decodeString(607509450 + 2483, 607509450 - 17393, (int)key);
		// Slot 224 gives 224 ^ 418 = 322, offset 2424. This run, covering 2422 to 2453, closes the
		// second group of 128 slots.
		table[224] = decodeString(607509450 + 2424, -607509450 - 5626, (int)key);
		table[225] = decodeString(607509450 + 2425, -607509450 - -18866, (int)key);
		table[226] = decodeString(607509450 + 2422, 607509450 - 10552, (int)key);
		table[227] = decodeString(607509450 + 2423, -607509450 - -19581, (int)key);
		table[228] = decodeString(607509450 + 2428, -607509450 - -18906, (int)key);
		table[229] = decodeString(607509450 + 2429, 607509450 - 1844, (int)key);
		table[230] = decodeString(607509450 + 2426, -607509450 - -14761, (int)key);
		table[231] = decodeString(607509450 + 2427, 607509450 - 19347, (int)key);
		table[232] = decodeString(607509450 + 2432, 607509450 - 15297, (int)key);
		table[233] = decodeString(607509450 + 2433, 607509450 - 17106, (int)key);
		table[234] = decodeString(607509450 + 2430, -607509450 - -19820, (int)key);
		table[235] = decodeString(607509450 + 2431, 607509450 + 1027, (int)key);
		table[236] = decodeString(607509450 + 2436, -607509450 - 1189, (int)key);
		table[237] = decodeString(607509450 + 2437, 607509450 - 12760, (int)key);
		table[238] = decodeString(607509450 + 2434, 607509450 - 806, (int)key);
		table[239] = decodeString(607509450 + 2435, 607509450 - 1897, (int)key);
		table[240] = decodeString(607509450 + 2440, -607509450 - -9827, (int)key);
		table[241] = decodeString(607509450 + 2441, -607509450 - -5490, (int)key);
		table[242] = decodeString(607509450 + 2438, -607509450 - 5140, (int)key);
		table[243] = decodeString(607509450 + 2439, -607509450 - -3079, (int)key);
		table[244] = decodeString(607509450 + 2444, -607509450 - 7121, (int)key);
		table[245] = decodeString(607509450 + 2445, -607509450 - -6468, (int)key);
		table[246] = decodeString(607509450 + 2442, -607509450 - -23381, (int)key);
		table[247] = decodeString(607509450 + 2443, 607509450 - 2844, (int)key);
		table[248] = decodeString(607509450 + 2448, 607509450 - 3330, (int)key);
		table[249] = decodeString(607509450 + 2449, -607509450 - -19812, (int)key);
		table[250] = decodeString(607509450 + 2446, 607509450 - 9970, (int)key);
		table[251] = decodeString(607509450 + 2447, 607509450 - 11687, (int)key);
		table[252] = decodeString(607509450 + 2452, 607509450 - 1534, (int)key);
		table[253] = decodeString(607509450 + 2453, -607509450 - 6894, (int)key);
		table[254] = decodeString(607509450 + 2450, -607509450 - 1792, (int)key);
		table[255] = decodeString(607509450 + 2451, -607509450 - -3258, (int)key);
		// Slot 256 flips bit 8, which is also set in 418: 256 ^ 418 = 162, giving offset 2264.
		// Slots 256 through 383 therefore use the range 2230 to 2357.
		table[256] = decodeString(607509450 + 2264, 607509450 - 20939, (int)key);
		table[257] = decodeString(607509450 + 2265, 607509450 + 6156, (int)key);
		table[258] = decodeString(607509450 + 2262, 607509450 - 18469, (int)key);
		table[259] = decodeString(607509450 + 2263, -607509450 - -14003, (int)key);
		table[260] = decodeString(607509450 + 2268, -607509450 - -15484, (int)key);
		table[261] = decodeString(607509450 + 2269, 607509450 - 10555, (int)key);
		table[262] = decodeString(607509450 + 2266, -607509450 - -12, (int)key);
		table[263] = decodeString(607509450 + 2267, -607509450 - -11968, (int)key);
		table[264] = decodeString(607509450 + 2272, -607509450 - -17316, (int)key);
		table[265] = decodeString(607509450 + 2273, -607509450 - -6532, (int)key);
		table[266] = decodeString(607509450 + 2270, 607509450 - 19762, (int)key);
		table[267] = decodeString(607509450 + 2271, -607509450 - -6863, (int)key);
		table[268] = decodeString(607509450 + 2276, -607509450 - 7350, (int)key);
		table[269] = decodeString(607509450 + 2277, -607509450 - -9748, (int)key);
		table[270] = decodeString(607509450 + 2274, -607509450 - -9233, (int)key);
		table[271] = decodeString(607509450 + 2275, -607509450 - -4258, (int)key);
		table[272] = decodeString(607509450 + 2280, 607509450 - 22394, (int)key);
		table[273] = decodeString(607509450 + 2281, 607509450 - 12128, (int)key);
		table[274] = decodeString(607509450 + 2278, 607509450 + 2087, (int)key);
		table[275] = decodeString(607509450 + 2279, -607509450 - 1459, (int)key);
		table[276] = decodeString(607509450 + 2284, 607509450 - 5411, (int)key);
		table[277] = decodeString(607509450 + 2285, 607509450 - 11250, (int)key);
		table[278] = decodeString(607509450 + 2282, -607509450 - -22428, (int)key);
		table[279] = decodeString(607509450 + 2283, 607509450 - 5545, (int)key);
		table[280] = decodeString(607509450 + 2288, 607509450 + 2919, (int)key);
		table[281] = decodeString(607509450 + 2289, 607509450 + 9232, (int)key);
		table[282] = decodeString(607509450 + 2286, -607509450 - -19654, (int)key);
		table[283] = decodeString(607509450 + 2287, 607509450 - 5677, (int)key);
		table[284] = decodeString(607509450 + 2292, -607509450 - 7639, (int)key);
		table[285] = decodeString(607509450 + 2293, -607509450 - -8569, (int)key);
		table[286] = decodeString(607509450 + 2290, 607509450 - 3793, (int)key);
		table[287] = decodeString(607509450 + 2291, 607509450 + 8549, (int)key);
		// Slot 288 gives 288 ^ 418 = 130, offset 2232. Slots 288 through 319 span 2230 to 2261.
		table[288] = decodeString(607509450 + 2232, 607509450 + 7576, (int)key);
		table[289] = decodeString(607509450 + 2233, -607509450 - 8145, (int)key);
		table[290] = decodeString(607509450 + 2230, -607509450 - -3517, (int)key);
		table[291] = decodeString(607509450 + 2231, 607509450 - 9873, (int)key);
		table[292] = decodeString(607509450 + 2236, 607509450 + 3645, (int)key);
		table[293] = decodeString(607509450 + 2237, -607509450 - -3110, (int)key);
		table[294] = decodeString(607509450 + 2234, 607509450 - 791, (int)key);
		table[295] = decodeString(607509450 + 2235, 607509450 - 20825, (int)key);
		table[296] = decodeString(607509450 + 2240, 607509450 - 11348, (int)key);
		table[297] = decodeString(607509450 + 2241, 607509450 - 21592, (int)key);
		table[298] = decodeString(607509450 + 2238, 607509450 - 242, (int)key);
		table[299] = decodeString(607509450 + 2239, -607509450 - -13778, (int)key);
		table[300] = decodeString(607509450 + 2244, 607509450 + 5214, (int)key);
		table[301] = decodeString(607509450 + 2245, -607509450 - 945, (int)key);
		table[302] = decodeString(607509450 + 2242, 607509450 - 5090, (int)key);
		table[303] = decodeString(607509450 + 2243, -607509450 - -13253, (int)key);
		table[304] = decodeString(607509450 + 2248, 607509450 - 14813, (int)key);
		table[305] = decodeString(607509450 + 2249, -607509450 - -12129, (int)key);
		table[306] = decodeString(607509450 + 2246, -607509450 - -15771, (int)key);
		table[307] = decodeString(607509450 + 2247, -607509450 - 9193, (int)key);
		table[308] = decodeString(607509450 + 2252, 607509450 - 17021, (int)key);
		table[309] = decodeString(607509450 + 2253, -607509450 - -7518, (int)key);
		table[310] = decodeString(607509450 + 2250, 607509450 - 7746, (int)key);
		table[311] = decodeString(607509450 + 2251, 607509450 - 21340, (int)key);
		table[312] = decodeString(607509450 + 2256, 607509450 - 7043, (int)key);
		table[313] = decodeString(607509450 + 2257, 607509450 - 4068, (int)key);
		table[314] = decodeString(607509450 + 2254, 607509450 + 2891, (int)key);
		table[315] = decodeString(607509450 + 2255, -607509450 - 6383, (int)key);
		table[316] = decodeString(607509450 + 2260, 607509450 - 5760, (int)key);
		table[317] = decodeString(607509450 + 2261, 607509450 + 868, (int)key);
		table[318] = decodeString(607509450 + 2258, 607509450 - 18125, (int)key);
		table[319] = decodeString(607509450 + 2259, 607509450 - 6446, (int)key);
		// Slot 320 gives 320 ^ 418 = 226, offset 2328. This run spans 2326 to 2357.
		table[320] = decodeString(607509450 + 2328, -607509450 - -15732, (int)key);
		table[321] = decodeString(607509450 + 2329, -607509450 - 1740, (int)key);
		table[322] = decodeString(607509450 + 2326, 607509450 + 7401, (int)key);
		table[323] = decodeString(607509450 + 2327, -607509450 - 9208, (int)key);
		table[324] = decodeString(607509450 + 2332, -607509450 - 3406, (int)key);
		table[325] = decodeString(607509450 + 2333, -607509450 - -7246, (int)key);
		table[326] = decodeString(607509450 + 2330, 607509450 - 4102, (int)key);
		table[327] = decodeString(607509450 + 2331, -607509450 - -7561, (int)key);
		table[328] = decodeString(607509450 + 2336, 607509450 - 18790, (int)key);
		table[329] = decodeString(607509450 + 2337, -607509450 - -18950, (int)key);
		table[330] = decodeString(607509450 + 2334, -607509450 - 3555, (int)key);
		table[331] = decodeString(607509450 + 2335, -607509450 - -11768, (int)key);
		table[332] = decodeString(607509450 + 2340, -607509450 - -13708, (int)key);
		table[333] = decodeString(607509450 + 2341, -607509450 - 1882, (int)key);
		table[334] = decodeString(607509450 + 2338, 607509450 - 18627, (int)key);
		table[335] = decodeString(607509450 + 2339, -607509450 - -1530, (int)key);
		table[336] = decodeString(607509450 + 2344, -607509450 - -13578, (int)key);
		table[337] = decodeString(607509450 + 2345, -607509450 - -23340, (int)key);
		table[338] = decodeString(607509450 + 2342, -607509450 - -19001, (int)key);
		table[339] = decodeString(607509450 + 2343, 607509450 - 21394, (int)key);
		table[340] = decodeString(607509450 + 2348, -607509450 - -8999, (int)key);
		table[341] = decodeString(607509450 + 2349, -607509450 - -7299, (int)key);
		table[342] = decodeString(607509450 + 2346, -607509450 - -21288, (int)key);
		table[343] = decodeString(607509450 + 2347, -607509450 - -6597, (int)key);
		table[344] = decodeString(607509450 + 2352, -607509450 - -9428, (int)key);
		table[345] = decodeString(607509450 + 2353, 607509450 - 18396, (int)key);
		table[346] = decodeString(607509450 + 2350, -607509450 - 3649, (int)key);
		table[347] = decodeString(607509450 + 2351, -607509450 - -19758, (int)key);
		table[348] = decodeString(607509450 + 2356, 607509450 - 11972, (int)key);
		table[349] = decodeString(607509450 + 2357, -607509450 - -12179, (int)key);
		table[350] = decodeString(607509450 + 2354, 607509450 - 1100, (int)key);
		table[351] = decodeString(607509450 + 2355, -607509450 - -7179, (int)key);
		// Slot 352 gives 352 ^ 418 = 194, offset 2296. This run spans 2294 to 2325.
		table[352] = decodeString(607509450 + 2296, 607509450 - 20675, (int)key);
		table[353] = decodeString(607509450 + 2297, -607509450 - 1946, (int)key);
		table[354] = decodeString(607509450 + 2294, -607509450 - -8282, (int)key);
		table[355] = decodeString(607509450 + 2295, 607509450 - 5726, (int)key);
		table[356] = decodeString(607509450 + 2300, -607509450 - 2497, (int)key);
		table[357] = decodeString(607509450 + 2301, 607509450 - 18004, (int)key);
		table[358] = decodeString(607509450 + 2298, 607509450 + 7838, (int)key);
		table[359] = decodeString(607509450 + 2299, -607509450 - -7035, (int)key);
		table[360] = decodeString(607509450 + 2304, -607509450 - 7527, (int)key);
		table[361] = decodeString(607509450 + 2305, 607509450 + 7938, (int)key);
		table[362] = decodeString(607509450 + 2302, -607509450 - -22336, (int)key);
		table[363] = decodeString(607509450 + 2303, -607509450 - 4881, (int)key);
		table[364] = decodeString(607509450 + 2308, -607509450 - -13367, (int)key);
		table[365] = decodeString(607509450 + 2309, -607509450 - 2979, (int)key);
		table[366] = decodeString(607509450 + 2306, -607509450 - -8182, (int)key);
		table[367] = decodeString(607509450 + 2307, -607509450 - -10177, (int)key);
		table[368] = decodeString(607509450 + 2312, 607509450 - 17385, (int)key);
		table[369] = decodeString(607509450 + 2313, 607509450 - 6453, (int)key);
		table[370] = decodeString(607509450 + 2310, -607509450 - -21154, (int)key);
		table[371] = decodeString(607509450 + 2311, -607509450 - -7731, (int)key);
		table[372] = decodeString(607509450 + 2316, 607509450 - 6529, (int)key);
		table[373] = decodeString(607509450 + 2317, 607509450 + 4185, (int)key);
		table[374] = decodeString(607509450 + 2314, 607509450 + 8255, (int)key);
		table[375] = decodeString(607509450 + 2315, 607509450 + 4212, (int)key);
		table[376] = decodeString(607509450 + 2320, -607509450 - -1321, (int)key);
		table[377] = decodeString(607509450 + 2321, 607509450 - 349, (int)key);
		table[378] = decodeString(607509450 + 2318, -607509450 - -6578, (int)key);
		table[379] = decodeString(607509450 + 2319, -607509450 - -17172, (int)key);
		table[380] = decodeString(607509450 + 2324, 607509450 - 7086, (int)key);
		table[381] = decodeString(607509450 + 2325, -607509450 - -12865, (int)key);
		table[382] = decodeString(607509450 + 2322, 607509450 - 17726, (int)key);
		table[383] = decodeString(607509450 + 2323, -607509450 - -18963, (int)key);
		// Slot 384 has both bits 7 and 8 set, and both cancel the same bits in 418: 384 ^ 418 =
		// 34, giving offset 2136. Slots 384 through 511 fall in the lowest range, 2102 to 2229.
		table[384] = decodeString(607509450 + 2136, -607509450 - -10057, (int)key);
		table[385] = decodeString(607509450 + 2137, 607509450 - 20040, (int)key);
		table[386] = decodeString(607509450 + 2134, -607509450 - 313, (int)key);
		table[387] = decodeString(607509450 + 2135, 607509450 - 14832, (int)key);
		table[388] = decodeString(607509450 + 2140, -607509450 - -19202, (int)key);
		table[389] = decodeString(607509450 + 2141, -607509450 - -9073, (int)key);
		table[390] = decodeString(607509450 + 2138, -607509450 - 7265, (int)key);
		table[391] = decodeString(607509450 + 2139, 607509450 - 15253, (int)key);
		table[392] = decodeString(607509450 + 2144, -607509450 - -6335, (int)key);
		table[393] = decodeString(607509450 + 2145, -607509450 - 4193, (int)key);
		table[394] = decodeString(607509450 + 2142, -607509450 - 4363, (int)key);
		table[395] = decodeString(607509450 + 2143, -607509450 - -10716, (int)key);
		table[396] = decodeString(607509450 + 2148, -607509450 - -23101, (int)key);
		table[397] = decodeString(607509450 + 2149, -607509450 - 7134, (int)key);
		table[398] = decodeString(607509450 + 2146, -607509450 - -4912, (int)key);
		table[399] = decodeString(607509450 + 2147, 607509450 - 2896, (int)key);
		table[400] = decodeString(607509450 + 2152, -607509450 - 2523, (int)key);
		table[401] = decodeString(607509450 + 2153, 607509450 + 5803, (int)key);
		table[402] = decodeString(607509450 + 2150, 607509450 - 18085, (int)key);
		table[403] = decodeString(607509450 + 2151, 607509450 + 7668, (int)key);
		table[404] = decodeString(607509450 + 2156, -607509450 - -15535, (int)key);
		table[405] = decodeString(607509450 + 2157, 607509450 + 8117, (int)key);
		table[406] = decodeString(607509450 + 2154, -607509450 - -7633, (int)key);
		table[407] = decodeString(607509450 + 2155, -607509450 - -21565, (int)key);
		table[408] = decodeString(607509450 + 2160, 607509450 - 3046, (int)key);
		table[409] = decodeString(607509450 + 2161, -607509450 - -850, (int)key);
		table[410] = decodeString(607509450 + 2158, -607509450 - -18738, (int)key);
		table[411] = decodeString(607509450 + 2159, 607509450 - 4928, (int)key);
		table[412] = decodeString(607509450 + 2164, -607509450 - -5226, (int)key);
		table[413] = decodeString(607509450 + 2165, 607509450 + 2305, (int)key);
		table[414] = decodeString(607509450 + 2162, -607509450 - -2515, (int)key);
		table[415] = decodeString(607509450 + 2163, -607509450 - 4952, (int)key);
		// Slot 416 gives 416 ^ 418 = 2, offset 2104, one of the smallest first arguments. Slot 418
		// below reaches the minimum, 2102, since 418 ^ 418 = 0.
		table[416] = decodeString(607509450 + 2104, -607509450 - 6453, (int)key);
		table[417] = decodeString(607509450 + 2105, 607509450 + 1396, (int)key);
		table[418] = decodeString(607509450 + 2102, 607509450 - 15397, (int)key);
		table[419] = decodeString(607509450 + 2103, -607509450 - -7981, (int)key);
		table[420] = decodeString(607509450 + 2108, -607509450 - -21447, (int)key);
		table[421] = decodeString(607509450 + 2109, 607509450 - 7215, (int)key);
		table[422] = decodeString(607509450 + 2106, 607509450 - 8954, (int)key);
		table[423] = decodeString(607509450 + 2107, 607509450 - 4594, (int)key);
		table[424] = decodeString(607509450 + 2112, -607509450 - -12402, (int)key);
		table[425] = decodeString(607509450 + 2113, -607509450 - 5167, (int)key);
		table[426] = decodeString(607509450 + 2110, 607509450 - 5232, (int)key);
		table[427] = decodeString(607509450 + 2111, -607509450 - 334, (int)key);
		table[428] = decodeString(607509450 + 2116, -607509450 - -13599, (int)key);
		table[429] = decodeString(607509450 + 2117, -607509450 - -16235, (int)key);
		table[430] = decodeString(607509450 + 2114, 607509450 - 4701, (int)key);
		table[431] = decodeString(607509450 + 2115, 607509450 + 2426, (int)key);
		table[432] = decodeString(607509450 + 2120, -607509450 - -2686, (int)key);
		table[433] = decodeString(607509450 + 2121, -607509450 - -2514, (int)key);
		table[434] = decodeString(607509450 + 2118, 607509450 - 22633, (int)key);
		table[435] = decodeString(607509450 + 2119, 607509450 + 5258, (int)key);
		table[436] = decodeString(607509450 + 2124, 607509450 - 2904, (int)key);
		table[437] = decodeString(607509450 + 2125, -607509450 - -21430, (int)key);
		table[438] = decodeString(607509450 + 2122, -607509450 - 153, (int)key);
		table[439] = decodeString(607509450 + 2123, 607509450 + 651, (int)key);
		table[440] = decodeString(607509450 + 2128, 607509450 + 3968, (int)key);
		table[441] = decodeString(607509450 + 2129, -607509450 - -8723, (int)key);
		table[442] = decodeString(607509450 + 2126, 607509450 - 19913, (int)key);
		table[443] = decodeString(607509450 + 2127, -607509450 - -15319, (int)key);
		table[444] = decodeString(607509450 + 2132, -607509450 - 3487, (int)key);
		table[445] = decodeString(607509450 + 2133, -607509450 - -7326, (int)key);
		table[446] = decodeString(607509450 + 2130, 607509450 - 15365, (int)key);
		table[447] = decodeString(607509450 + 2131, 607509450 + 9149, (int)key);
		// Slot 448 gives 448 ^ 418 = 98, offset 2200. This run spans 2198 to 2229.
		table[448] = decodeString(607509450 + 2200, 607509450 + 5111, (int)key);
		table[449] = decodeString(607509450 + 2201, 607509450 - 1597, (int)key);
		table[450] = decodeString(607509450 + 2198, -607509450 - 1478, (int)key);
		table[451] = decodeString(607509450 + 2199, -607509450 - -1311, (int)key);
		table[452] = decodeString(607509450 + 2204, -607509450 - 4613, (int)key);
		table[453] = decodeString(607509450 + 2205, 607509450 - 18721, (int)key);
		table[454] = decodeString(607509450 + 2202, -607509450 - -3285, (int)key);
		table[455] = decodeString(607509450 + 2203, -607509450 - 4546, (int)key);
		table[456] = decodeString(607509450 + 2208, -607509450 - -4328, (int)key);
		table[457] = decodeString(607509450 + 2209, -607509450 - -21058, (int)key);
		table[458] = decodeString(607509450 + 2206, 607509450 - 15251, (int)key);
		table[459] = decodeString(607509450 + 2207, -607509450 - -5143, (int)key);
		table[460] = decodeString(607509450 + 2212, 607509450 - 16351, (int)key);
		table[461] = decodeString(607509450 + 2213, -607509450 - -22421, (int)key);
		table[462] = decodeString(607509450 + 2210, -607509450 - -16701, (int)key);
		table[463] = decodeString(607509450 + 2211, 607509450 + 4562, (int)key);
		table[464] = decodeString(607509450 + 2216, -607509450 - 2151, (int)key);
		table[465] = decodeString(607509450 + 2217, -607509450 - -22471, (int)key);
		table[466] = decodeString(607509450 + 2214, 607509450 - 19314, (int)key);
		table[467] = decodeString(607509450 + 2215, 607509450 - 17311, (int)key);
		table[468] = decodeString(607509450 + 2220, 607509450 - 21023, (int)key);
		table[469] = decodeString(607509450 + 2221, 607509450 - 8078, (int)key);
		table[470] = decodeString(607509450 + 2218, -607509450 - -5764, (int)key);
		table[471] = decodeString(607509450 + 2219, -607509450 - 4033, (int)key);
		table[472] = decodeString(607509450 + 2224, -607509450 - -23342, (int)key);
		table[473] = decodeString(607509450 + 2225, 607509450 - 18365, (int)key);
		table[474] = decodeString(607509450 + 2222, -607509450 - -21878, (int)key);
		table[475] = decodeString(607509450 + 2223, 607509450 - 19240, (int)key);
		table[476] = decodeString(607509450 + 2228, 607509450 - 16173, (int)key);
		table[477] = decodeString(607509450 + 2229, 607509450 + 3862, (int)key);
		table[478] = decodeString(607509450 + 2226, 607509450 - 8234, (int)key);
		table[479] = decodeString(607509450 + 2227, -607509450 - 2633, (int)key);
		// Slot 480 gives 480 ^ 418 = 66, offset 2168. Slots 480 through 511 span 2166 to 2197,
		// which ends the lowest group.
		table[480] = decodeString(607509450 + 2168, 607509450 - 23156, (int)key);
		table[481] = decodeString(607509450 + 2169, 607509450 + 2230, (int)key);
		table[482] = decodeString(607509450 + 2166, -607509450 - -13996, (int)key);
		table[483] = decodeString(607509450 + 2167, -607509450 - 2051, (int)key);
		table[484] = decodeString(607509450 + 2172, -607509450 - -12963, (int)key);
		table[485] = decodeString(607509450 + 2173, 607509450 - 10402, (int)key);
		table[486] = decodeString(607509450 + 2170, 607509450 - 16270, (int)key);
		table[487] = decodeString(607509450 + 2171, -607509450 - -8044, (int)key);
		table[488] = decodeString(607509450 + 2176, 607509450 - 12577, (int)key);
		table[489] = decodeString(607509450 + 2177, 607509450 + 2967, (int)key);
		table[490] = decodeString(607509450 + 2174, 607509450 - 12732, (int)key);
		table[491] = decodeString(607509450 + 2175, 607509450 - 6660, (int)key);
		table[492] = decodeString(607509450 + 2180, 607509450 - 20533, (int)key);
		table[493] = decodeString(607509450 + 2181, 607509450 - 10148, (int)key);
		table[494] = decodeString(607509450 + 2178, 607509450 - 19351, (int)key);
		table[495] = decodeString(607509450 + 2179, 607509450 + 5251, (int)key);
		table[496] = decodeString(607509450 + 2184, 607509450 - 17140, (int)key);
		table[497] = decodeString(607509450 + 2185, 607509450 - 18224, (int)key);
		table[498] = decodeString(607509450 + 2182, -607509450 - -670, (int)key);
		table[499] = decodeString(607509450 + 2183, 607509450 - 18479, (int)key);
		table[500] = decodeString(607509450 + 2188, -607509450 - -19899, (int)key);
		table[501] = decodeString(607509450 + 2189, 607509450 - 13820, (int)key);
		table[502] = decodeString(607509450 + 2186, 607509450 - 12810, (int)key);
		table[503] = decodeString(607509450 + 2187, -607509450 - -9389, (int)key);
		table[504] = decodeString(607509450 + 2192, 607509450 + 2270, (int)key);
		table[505] = decodeString(607509450 + 2193, -607509450 - -2428, (int)key);
		table[506] = decodeString(607509450 + 2190, -607509450 - -1474, (int)key);
		table[507] = decodeString(607509450 + 2191, -607509450 - -22301, (int)key);
		table[508] = decodeString(607509450 + 2196, -607509450 - 8675, (int)key);
		table[509] = decodeString(607509450 + 2197, 607509450 - 18876, (int)key);
		table[510] = decodeString(607509450 + 2194, -607509450 - 7823, (int)key);
		table[511] = decodeString(607509450 + 2195, -607509450 - -13160, (int)key);
		// Slot 512 sets bit 9, which 418 lacks: 512 ^ 418 = 930, giving offset 3032. From here on,
		// every first argument is above 2997.
		table[512] = decodeString(607509450 + 3032, 607509450 - 19715, (int)key);
		table[513] = decodeString(607509450 + 3033, 607509450 - 2486, (int)key);
		table[514] = decodeString(607509450 + 3030, -607509450 - -9187, (int)key);
		table[515] = decodeString(607509450 + 3031, 607509450 - 17976, (int)key);
		table[516] = decodeString(607509450 + 3036, -607509450 - -17385, (int)key);
		table[517] = decodeString(607509450 + 3037, -607509450 - 5629, (int)key);
		table[518] = decodeString(607509450 + 3034, 607509450 + 5059, (int)key);
		table[519] = decodeString(607509450 + 3035, -607509450 - -16730, (int)key);
		table[520] = decodeString(607509450 + 3040, -607509450 - -12633, (int)key);
		table[521] = decodeString(607509450 + 3041, -607509450 - -5307, (int)key);
		table[522] = decodeString(607509450 + 3038, -607509450 - -19185, (int)key);
		table[523] = decodeString(607509450 + 3039, -607509450 - 9173, (int)key);
		table[524] = decodeString(607509450 + 3044, 607509450 - 3317, (int)key);
		table[525] = decodeString(607509450 + 3045, 607509450 - 1466, (int)key);
		table[526] = decodeString(607509450 + 3042, -607509450 - -17867, (int)key);
		table[527] = decodeString(607509450 + 3043, -607509450 - -6796, (int)key);
		table[528] = decodeString(607509450 + 3048, -607509450 - 178, (int)key);
		table[529] = decodeString(607509450 + 3049, -607509450 - -9774, (int)key);
		table[530] = decodeString(607509450 + 3046, 607509450 - 13133, (int)key);
		table[531] = decodeString(607509450 + 3047, -607509450 - 7597, (int)key);
		table[532] = decodeString(607509450 + 3052, -607509450 - -20922, (int)key);
		table[533] = decodeString(607509450 + 3053, -607509450 - 250, (int)key);
		table[534] = decodeString(607509450 + 3050, -607509450 - -10674, (int)key);
		table[535] = decodeString(607509450 + 3051, 607509450 - 10820, (int)key);
		table[536] = decodeString(607509450 + 3056, -607509450 - 9093, (int)key);
		table[537] = decodeString(607509450 + 3057, 607509450 + 4813, (int)key);
		table[538] = decodeString(607509450 + 3054, 607509450 - 970, (int)key);
		table[539] = decodeString(607509450 + 3055, -607509450 - -1770, (int)key);
		table[540] = decodeString(607509450 + 3060, 607509450 - 2467, (int)key);
		table[541] = decodeString(607509450 + 3061, -607509450 - 8234, (int)key);
		table[542] = decodeString(607509450 + 3058, -607509450 - -14721, (int)key);
		table[543] = decodeString(607509450 + 3059, 607509450 - 5102, (int)key);
		// Slot 544 gives 544 ^ 418 = 898, offset 3000. This run spans 2998 to 3029.
		table[544] = decodeString(607509450 + 3000, -607509450 - -22303, (int)key);
		table[545] = decodeString(607509450 + 3001, 607509450 + 6880, (int)key);
		table[546] = decodeString(607509450 + 2998, -607509450 - 599, (int)key);
		table[547] = decodeString(607509450 + 2999, -607509450 - -1542, (int)key);
		table[548] = decodeString(607509450 + 3004, -607509450 - 4244, (int)key);
		table[549] = decodeString(607509450 + 3005, 607509450 - 8173, (int)key);
		table[550] = decodeString(607509450 + 3002, -607509450 - -21103, (int)key);
		table[551] = decodeString(607509450 + 3003, 607509450 + 1462, (int)key);
		table[552] = decodeString(607509450 + 3008, 607509450 - 1740, (int)key);
		table[553] = decodeString(607509450 + 3009, 607509450 + 2176, (int)key);
		table[554] = decodeString(607509450 + 3006, -607509450 - -1573, (int)key);
		table[555] = decodeString(607509450 + 3007, 607509450 - 6445, (int)key);
		table[556] = decodeString(607509450 + 3012, -607509450 - -20076, (int)key);
		table[557] = decodeString(607509450 + 3013, 607509450 - 20520, (int)key);
		table[558] = decodeString(607509450 + 3010, 607509450 - 4822, (int)key);
		table[559] = decodeString(607509450 + 3011, 607509450 - 12816, (int)key);
		table[560] = decodeString(607509450 + 3016, 607509450 - 18181, (int)key);
		table[561] = decodeString(607509450 + 3017, 607509450 - 12880, (int)key);
		table[562] = decodeString(607509450 + 3014, 607509450 + 7937, (int)key);
		table[563] = decodeString(607509450 + 3015, -607509450 - 9088, (int)key);
		table[564] = decodeString(607509450 + 3020, -607509450 - -22563, (int)key);
		table[565] = decodeString(607509450 + 3021, 607509450 - 20634, (int)key);
		table[566] = decodeString(607509450 + 3018, -607509450 - -2653, (int)key);
		table[567] = decodeString(607509450 + 3019, -607509450 - 5847, (int)key);
		table[568] = decodeString(607509450 + 3024, -607509450 - 554, (int)key);
		table[569] = decodeString(607509450 + 3025, -607509450 - -6735, (int)key);
		table[570] = decodeString(607509450 + 3022, -607509450 - -9772, (int)key);
		table[571] = decodeString(607509450 + 3023, 607509450 - 17358, (int)key);
		table[572] = decodeString(607509450 + 3028, 607509450 - 2497, (int)key);
		table[573] = decodeString(607509450 + 3029, 607509450 - 2474, (int)key);
		table[574] = decodeString(607509450 + 3026, -607509450 - -11101, (int)key);
		table[575] = decodeString(607509450 + 3027, -607509450 - 3117, (int)key);
		// Slot 576 gives 576 ^ 418 = 994, offset 3096. This run spans 3094 to 3125, and slot 605
		// reaches the maximum, 3125, because 605 ^ 418 = 1023.
		table[576] = decodeString(607509450 + 3096, -607509450 - 4958, (int)key);
		table[577] = decodeString(607509450 + 3097, -607509450 - -19580, (int)key);
		table[578] = decodeString(607509450 + 3094, 607509450 - 6777, (int)key);
		table[579] = decodeString(607509450 + 3095, -607509450 - -21685, (int)key);
		table[580] = decodeString(607509450 + 3100, -607509450 - -3699, (int)key);
		table[581] = decodeString(607509450 + 3101, 607509450 - 5504, (int)key);
		table[582] = decodeString(607509450 + 3098, 607509450 + 5429, (int)key);
		table[583] = decodeString(607509450 + 3099, 607509450 + 2460, (int)key);
		table[584] = decodeString(607509450 + 3104, -607509450 - -21675, (int)key);
		table[585] = decodeString(607509450 + 3105, -607509450 - -18572, (int)key);
		table[586] = decodeString(607509450 + 3102, 607509450 - 17336, (int)key);
		table[587] = decodeString(607509450 + 3103, 607509450 - 20573, (int)key);
		table[588] = decodeString(607509450 + 3108, -607509450 - 4360, (int)key);
		table[589] = decodeString(607509450 + 3109, 607509450 + 1080, (int)key);
		table[590] = decodeString(607509450 + 3106, 607509450 - 20203, (int)key);
		table[591] = decodeString(607509450 + 3107, 607509450 - 22736, (int)key);
		table[592] = decodeString(607509450 + 3112, -607509450 - 6604, (int)key);
		table[593] = decodeString(607509450 + 3113, -607509450 - -10577, (int)key);
		table[594] = decodeString(607509450 + 3110, 607509450 - 13180, (int)key);
		table[595] = decodeString(607509450 + 3111, -607509450 - -21185, (int)key);
		table[596] = decodeString(607509450 + 3116, -607509450 - -6643, (int)key);
		table[597] = decodeString(607509450 + 3117, 607509450 + 4054, (int)key);
		table[598] = decodeString(607509450 + 3114, -607509450 - 2097, (int)key);
		table[599] = decodeString(607509450 + 3115, -607509450 - -19581, (int)key);
		table[600] = decodeString(607509450 + 3120, -607509450 - 2575, (int)key);
		table[601] = decodeString(607509450 + 3121, 607509450 + 6243, (int)key);
		table[602] = decodeString(607509450 + 3118, 607509450 - 17284, (int)key);
		table[603] = decodeString(607509450 + 3119, -607509450 - -1747, (int)key);
		table[604] = decodeString(607509450 + 3124, 607509450 - 16430, (int)key);
		table[605] = decodeString(607509450 + 3125, -607509450 - -20395, (int)key);
		table[606] = decodeString(607509450 + 3122, 607509450 - 4380, (int)key);
		table[607] = decodeString(607509450 + 3123, 607509450 - 10223, (int)key);
		// Slot 608 gives 608 ^ 418 = 962, offset 3064. This final run is only 25 slots long, 608
		// through 632, instead of 32.
		table[608] = decodeString(607509450 + 3064, -607509450 - -21140, (int)key);
		table[609] = decodeString(607509450 + 3065, 607509450 - 16435, (int)key);
		table[610] = decodeString(607509450 + 3062, 607509450 - 5615, (int)key);
		table[611] = decodeString(607509450 + 3063, -607509450 - -18579, (int)key);
		table[612] = decodeString(607509450 + 3068, 607509450 - 18892, (int)key);
		table[613] = decodeString(607509450 + 3069, -607509450 - 5756, (int)key);
		table[614] = decodeString(607509450 + 3066, 607509450 - 20684, (int)key);
		table[615] = decodeString(607509450 + 3067, -607509450 - 6317, (int)key);
		table[616] = decodeString(607509450 + 3072, -607509450 - -8867, (int)key);
		table[617] = decodeString(607509450 + 3073, 607509450 - 14284, (int)key);
		table[618] = decodeString(607509450 + 3070, -607509450 - -15083, (int)key);
		table[619] = decodeString(607509450 + 3071, -607509450 - -3802, (int)key);
		table[620] = decodeString(607509450 + 3076, 607509450 - 14496, (int)key);
		table[621] = decodeString(607509450 + 3077, 607509450 - 20556, (int)key);
		table[622] = decodeString(607509450 + 3074, -607509450 - 2114, (int)key);
		table[623] = decodeString(607509450 + 3075, 607509450 - 7965, (int)key);
		table[624] = decodeString(607509450 + 3080, 607509450 - 9348, (int)key);
		table[625] = decodeString(607509450 + 3081, -607509450 - -17827, (int)key);
		table[626] = decodeString(607509450 + 3078, -607509450 - 226, (int)key);
		table[627] = decodeString(607509450 + 3079, -607509450 - -7367, (int)key);
		table[628] = decodeString(607509450 + 3084, -607509450 - 8280, (int)key);
		table[629] = decodeString(607509450 + 3085, -607509450 - -31, (int)key);
		table[630] = decodeString(607509450 + 3082, -607509450 - -15517, (int)key);
		table[631] = decodeString(607509450 + 3083, 607509450 - 14758, (int)key);
		// The last write: 632 ^ 418 = 986, so the offset is 2102 + 986 = 3088. Slots above 632, if
		// table has any, are never touched by this method. A later call repeats the whole fill and
		// overwrites every slot listed here.
		table[632] = decodeString(607509450 + 3088, -607509450 - -20526, (int)key);
	}
}
