/*
 * Builds two parallel static tables in one pass over fixed indices. One key is formed from the
 * method argument and an outside call, narrowed to an int, and passed unchanged as the last
 * argument of every decryptString call, so all entries are produced under the same key. Most slots
 * of the Object table receive a decryptString result. Five slots instead receive a primitive Class
 * object, and the String decoded for those indices goes into the String table at the same
 * position. The String table is therefore sparse and only has entries at indices whose Object slot
 * holds a primitive Class.
 */
package app.lookup;

import com.intellij.ide.j.Q.nt;

/**
 * Holds only static state and one private static method, so both tables are shared by every user
 * of this class loaded by the same class loader.
 */
public class MemberLookup {

    /**
     * Mixed-type table. Once initTables returns normally, slots 2, 7, 10, 45 and 115 hold the
     * Class objects for boolean, int, void, long and short, and every other slot from 0 to 642
     * holds the String returned by decryptString. The highest index written is 642, so the array
     * needs at least 643 elements or a write ends in ArrayIndexOutOfBoundsException. A reader that
     * casts slots to String must skip the five Class slots, or the cast throws ClassCastException.
     */
    private static final Object[] cache;
    /**
     * Written only at indices 2, 7, 10 and 45 and 115, so it needs at least 116 elements. Each
     * written element pairs with the Class in cache at the same index. Every other element keeps
     * the value it already had, which is null in a freshly allocated array. decryptString's result
     * is assigned straight into this String array, so that method must return String.
     */
    private static final String[] decodedValues;

    // Fills the cache with decoded entries; slots holding a primitive type also get an entry in decodedValues.
    private static void initTables(long h0) {
        // The chained call runs once, and its 64-bit result is XORed with h0. That single l3 then
        // serves every slot below, so it must be computed before the first decryptString call. If
        // the first call returns null, the chained call throws NullPointerException here. Any
        // exception leaving this line stops the method before any slot is written, so both tables
        // are left as they were.
        long l3 = nt.a(3357978070193692035L, 2179195635818493976L, null).a(130001976873313L) ^ h0;
        // Every call has the same shape: a first int, a second int and (int)l3. Casting a negative
        // int to char wraps it modulo 65536, so (char)-29873 is 65536 - 29873 = 35663, and the
        // first argument is 526377120 - 35663 = 526341457. Likewise (char)-15588 is 49948, which
        // gives a second argument of 526327172. All this arithmetic is done in int and cannot
        // overflow, because 526377120 plus or minus at most 65535 stays far inside the int range.
        MemberLookup.cache[0] = MemberLookup.decryptString(526377120 - (char)-29873, 526377120 - (char)-15588, (int)l3);
        // This second argument uses the other form, -526377120 - -(char)x. The char 34373 from
        // (char)-31163 is promoted to int and negated, and subtracting that negative value adds it
        // back: -526377120 + 34373 = -526342747. Values of this form lie between -526377120 and
        // -526311585. The 526377120 - x form yields values between 526311585 and 526377120, so the
        // two forms never overlap and differ in sign.
        MemberLookup.cache[1] = MemberLookup.decryptString(526377120 - (char)-29872, -526377120 - -(char)-31163, (int)l3);
        // Slot 2 takes the boolean primitive class rather than a decryptString result.
        // boolean.class and Boolean.TYPE are the same object, so identity comparisons against
        // either one succeed.
        MemberLookup.cache[2] = boolean.class;
        // The String for slot 2 is stored in decodedValues at the same index, so this entry is
        // split across both tables: the Class in cache and its String here. The other four
        // primitive slots below follow the same two-line pattern.
        MemberLookup.decodedValues[2] = MemberLookup.decryptString(526377120 - (char)-29875, -526377120 - -(char)-9682, (int)l3);
        // This second argument has no char cast: 526377120 - 27275 is 526349845. It still falls in
        // the same positive range as the cast form, so a plain literal and a char-cast literal
        // both give decryptString a value in that band.
        MemberLookup.cache[3] = MemberLookup.decryptString(526377120 - (char)-29874, 526377120 - 27275, (int)l3);
        // This is the plain-literal version of the negative form: -526377120 - -27180 equals
        // -526377120 + 27180 = -526349940.
        MemberLookup.cache[4] = MemberLookup.decryptString(526377120 - (char)-29877, -526377120 - -27180, (int)l3);
        // (int)l3 is re-evaluated on every line but always yields the same low 32 bits of l3,
        // because l3 is a local that nothing in the method reassigns.
        MemberLookup.cache[5] = MemberLookup.decryptString(526377120 - (char)-29876, 526377120 - (char)-16998, (int)l3);
        // Ordinary slots like this one receive a decryptString result directly, each from an
        // independent call. If any call throws, the method stops at that call: earlier slots stay
        // filled and later slots keep their previous contents.
        MemberLookup.cache[6] = MemberLookup.decryptString(526377120 - (char)-29879, 526377120 - (char)-29721, (int)l3);
        // Integer.TYPE is the class of the int primitive, not Integer.class. Slot 7 therefore
        // holds a Class object, and the String for this index lives in decodedValues[7].
        MemberLookup.cache[7] = Integer.TYPE;
        // As with slot 2, the decryptString result is kept in the String table, so cache[7] and
        // decodedValues[7] together make up the entry.
        MemberLookup.decodedValues[7] = MemberLookup.decryptString(526377120 - (char)-29878, 526377120 - (char)-9108, (int)l3);
        MemberLookup.cache[8] = MemberLookup.decryptString(526377120 - (char)-29881, -526377120 - -(char)-28840, (int)l3);
        MemberLookup.cache[9] = MemberLookup.decryptString(526377120 - (char)-29880, 526377120 - (char)-20501, (int)l3);
        // Void.TYPE is the Class object for the void keyword and is distinct from Void.class. It
        // is a valid Class value even though no variable can have that type.
        MemberLookup.cache[10] = Void.TYPE;
        // decodedValues[10] completes the third pair of a Class and a String. Code that reads the
        // String for a primitive slot must look here, because cache[10] does not hold it.
        MemberLookup.decodedValues[10] = MemberLookup.decryptString(526377120 - (char)-29883, 526377120 - 27172, (int)l3);
        MemberLookup.cache[11] = MemberLookup.decryptString(526377120 - (char)-29882, -526377120 - -27455, (int)l3);
        MemberLookup.cache[12] = MemberLookup.decryptString(526377120 - (char)-29885, -526377120 - -(char)-23481, (int)l3);
        MemberLookup.cache[13] = MemberLookup.decryptString(526377120 - (char)-29884, 526377120 - (char)-11551, (int)l3);
        MemberLookup.cache[14] = MemberLookup.decryptString(526377120 - (char)-29887, 526377120 - (char)-14993, (int)l3);
        MemberLookup.cache[15] = MemberLookup.decryptString(526377120 - (char)-29886, 526377120 - (char)-14689, (int)l3);
        // The first-argument constants do not follow the slot index. Here (char)-29857 is 35679,
        // giving 526341441, while slot 15 one line up used (char)-29886 = 35650, giving 526341470.
        // Each slot's arguments therefore have to be taken from its own line, because the index
        // gives no way to compute them.
        MemberLookup.cache[16] = MemberLookup.decryptString(526377120 - (char)-29857, 526377120 - (char)-23117, (int)l3);
        MemberLookup.cache[17] = MemberLookup.decryptString(526377120 - (char)-29856, -526377120 - -(char)-29027, (int)l3);
        MemberLookup.cache[18] = MemberLookup.decryptString(526377120 - (char)-29859, -526377120 - -30681, (int)l3);
        MemberLookup.cache[19] = MemberLookup.decryptString(526377120 - (char)-29858, 526377120 - 28205, (int)l3);
        MemberLookup.cache[20] = MemberLookup.decryptString(526377120 - (char)-29861, 526377120 - (char)-9185, (int)l3);
        MemberLookup.cache[21] = MemberLookup.decryptString(526377120 - (char)-29860, 526377120 - 27659, (int)l3);
        MemberLookup.cache[22] = MemberLookup.decryptString(526377120 - (char)-29863, 526377120 - (char)-28521, (int)l3);
        MemberLookup.cache[23] = MemberLookup.decryptString(526377120 - (char)-29862, 526377120 - (char)-10280, (int)l3);
        MemberLookup.cache[24] = MemberLookup.decryptString(526377120 - (char)-29865, -526377120 - -(char)-11865, (int)l3);
        MemberLookup.cache[25] = MemberLookup.decryptString(526377120 - (char)-29864, -526377120 - -(char)-13089, (int)l3);
        MemberLookup.cache[26] = MemberLookup.decryptString(526377120 - (char)-29867, 526377120 - (char)-9005, (int)l3);
        MemberLookup.cache[27] = MemberLookup.decryptString(526377120 - (char)-29866, -526377120 - -(char)-24851, (int)l3);
        MemberLookup.cache[28] = MemberLookup.decryptString(526377120 - (char)-29869, 526377120 - (char)-30734, (int)l3);
        MemberLookup.cache[29] = MemberLookup.decryptString(526377120 - (char)-29868, 526377120 - (char)-12297, (int)l3);
        MemberLookup.cache[30] = MemberLookup.decryptString(526377120 - (char)-29871, 526377120 - (char)-14530, (int)l3);
        MemberLookup.cache[31] = MemberLookup.decryptString(526377120 - (char)-29870, -526377120 - -29749, (int)l3);
        MemberLookup.cache[32] = MemberLookup.decryptString(526377120 - (char)-29905, -526377120 - -(char)-17158, (int)l3);
        MemberLookup.cache[33] = MemberLookup.decryptString(526377120 - (char)-29904, -526377120 - -(char)-16465, (int)l3);
        MemberLookup.cache[34] = MemberLookup.decryptString(526377120 - (char)-29907, -526377120 - -(char)-14523, (int)l3);
        MemberLookup.cache[35] = MemberLookup.decryptString(526377120 - (char)-29906, 526377120 - (char)-8691, (int)l3);
        MemberLookup.cache[36] = MemberLookup.decryptString(526377120 - (char)-29909, 526377120 - (char)-27002, (int)l3);
        MemberLookup.cache[37] = MemberLookup.decryptString(526377120 - (char)-29908, 526377120 - (char)-22117, (int)l3);
        MemberLookup.cache[38] = MemberLookup.decryptString(526377120 - (char)-29911, 526377120 - (char)-24957, (int)l3);
        MemberLookup.cache[39] = MemberLookup.decryptString(526377120 - (char)-29910, -526377120 - -(char)-29320, (int)l3);
        MemberLookup.cache[40] = MemberLookup.decryptString(526377120 - (char)-29913, -526377120 - -31669, (int)l3);
        MemberLookup.cache[41] = MemberLookup.decryptString(526377120 - (char)-29912, 526377120 - 27830, (int)l3);
        MemberLookup.cache[42] = MemberLookup.decryptString(526377120 - (char)-29915, 526377120 - (char)-18015, (int)l3);
        MemberLookup.cache[43] = MemberLookup.decryptString(526377120 - (char)-29914, -526377120 - -(char)-30149, (int)l3);
        MemberLookup.cache[44] = MemberLookup.decryptString(526377120 - (char)-29917, 526377120 - 28648, (int)l3);
        // Long.TYPE, the Class for the long primitive, occupies slot 45. This is the fourth slot
        // in cache that holds a Class instead of a String.
        MemberLookup.cache[45] = Long.TYPE;
        // The String paired with slot 45 goes to decodedValues[45], following the same pattern as
        // slots 2, 7 and 10.
        MemberLookup.decodedValues[45] = MemberLookup.decryptString(526377120 - (char)-29916, -526377120 - -(char)-13347, (int)l3);
        MemberLookup.cache[46] = MemberLookup.decryptString(526377120 - (char)-29919, 526377120 - (char)-26354, (int)l3);
        MemberLookup.cache[47] = MemberLookup.decryptString(526377120 - (char)-29918, -526377120 - -(char)-15214, (int)l3);
        MemberLookup.cache[48] = MemberLookup.decryptString(526377120 - (char)-29889, 526377120 - (char)-22219, (int)l3);
        MemberLookup.cache[49] = MemberLookup.decryptString(526377120 - (char)-29888, -526377120 - -30522, (int)l3);
        MemberLookup.cache[50] = MemberLookup.decryptString(526377120 - (char)-29891, -526377120 - -(char)-16985, (int)l3);
        MemberLookup.cache[51] = MemberLookup.decryptString(526377120 - (char)-29890, 526377120 - (char)-19493, (int)l3);
        MemberLookup.cache[52] = MemberLookup.decryptString(526377120 - (char)-29893, 526377120 - (char)-31294, (int)l3);
        MemberLookup.cache[53] = MemberLookup.decryptString(526377120 - (char)-29892, -526377120 - -29277, (int)l3);
        MemberLookup.cache[54] = MemberLookup.decryptString(526377120 - (char)-29895, 526377120 - (char)-18775, (int)l3);
        MemberLookup.cache[55] = MemberLookup.decryptString(526377120 - (char)-29894, -526377120 - -(char)-24396, (int)l3);
        MemberLookup.cache[56] = MemberLookup.decryptString(526377120 - (char)-29897, 526377120 - (char)-9772, (int)l3);
        MemberLookup.cache[57] = MemberLookup.decryptString(526377120 - (char)-29896, 526377120 - (char)-32211, (int)l3);
        MemberLookup.cache[58] = MemberLookup.decryptString(526377120 - (char)-29899, -526377120 - -28399, (int)l3);
        MemberLookup.cache[59] = MemberLookup.decryptString(526377120 - (char)-29898, -526377120 - -(char)-13749, (int)l3);
        MemberLookup.cache[60] = MemberLookup.decryptString(526377120 - (char)-29901, -526377120 - -(char)-9449, (int)l3);
        MemberLookup.cache[61] = MemberLookup.decryptString(526377120 - (char)-29900, 526377120 - (char)-11964, (int)l3);
        MemberLookup.cache[62] = MemberLookup.decryptString(526377120 - (char)-29903, -526377120 - -(char)-18251, (int)l3);
        MemberLookup.cache[63] = MemberLookup.decryptString(526377120 - (char)-29902, -526377120 - -(char)-32087, (int)l3);
        // Here the first argument's char value is (char)-29809 = 35727, so the argument is
        // 526377120 - 35727 = 526341393. It stays inside the positive band, as every first
        // argument does, because each one uses the 526377120 - (char)x form.
        MemberLookup.cache[64] = MemberLookup.decryptString(526377120 - (char)-29809, 526377120 - (char)-15708, (int)l3);
        MemberLookup.cache[65] = MemberLookup.decryptString(526377120 - (char)-29808, 526377120 - (char)-15186, (int)l3);
        MemberLookup.cache[66] = MemberLookup.decryptString(526377120 - (char)-29811, 526377120 - (char)-12386, (int)l3);
        MemberLookup.cache[67] = MemberLookup.decryptString(526377120 - (char)-29810, 526377120 - (char)-24274, (int)l3);
        MemberLookup.cache[68] = MemberLookup.decryptString(526377120 - (char)-29813, 526377120 - 30223, (int)l3);
        MemberLookup.cache[69] = MemberLookup.decryptString(526377120 - (char)-29812, -526377120 - -(char)-17437, (int)l3);
        MemberLookup.cache[70] = MemberLookup.decryptString(526377120 - (char)-29815, 526377120 - 28732, (int)l3);
        MemberLookup.cache[71] = MemberLookup.decryptString(526377120 - (char)-29814, -526377120 - -(char)-24914, (int)l3);
        MemberLookup.cache[72] = MemberLookup.decryptString(526377120 - (char)-29817, 526377120 - 28462, (int)l3);
        MemberLookup.cache[73] = MemberLookup.decryptString(526377120 - (char)-29816, -526377120 - -(char)-24523, (int)l3);
        // A plain literal can sit close to the top of the 16-bit range: 526377120 - 31712 =
        // 526345408. Even so, the result cannot leave the positive band, because a literal without
        // a cast is still below 65536 here.
        MemberLookup.cache[74] = MemberLookup.decryptString(526377120 - (char)-29819, 526377120 - 31712, (int)l3);
        MemberLookup.cache[75] = MemberLookup.decryptString(526377120 - (char)-29818, 526377120 - (char)-23355, (int)l3);
        MemberLookup.cache[76] = MemberLookup.decryptString(526377120 - (char)-29821, 526377120 - (char)-18458, (int)l3);
        MemberLookup.cache[77] = MemberLookup.decryptString(526377120 - (char)-29820, 526377120 - (char)-24924, (int)l3);
        MemberLookup.cache[78] = MemberLookup.decryptString(526377120 - (char)-29823, 526377120 - (char)-13625, (int)l3);
        MemberLookup.cache[79] = MemberLookup.decryptString(526377120 - (char)-29822, 526377120 - (char)-10154, (int)l3);
        MemberLookup.cache[80] = MemberLookup.decryptString(526377120 - (char)-29793, 526377120 - 27308, (int)l3);
        MemberLookup.cache[81] = MemberLookup.decryptString(526377120 - (char)-29792, -526377120 - -(char)-23861, (int)l3);
        MemberLookup.cache[82] = MemberLookup.decryptString(526377120 - (char)-29795, -526377120 - -26774, (int)l3);
        MemberLookup.cache[83] = MemberLookup.decryptString(526377120 - (char)-29794, -526377120 - -(char)-9341, (int)l3);
        MemberLookup.cache[84] = MemberLookup.decryptString(526377120 - (char)-29797, 526377120 - (char)-25476, (int)l3);
        MemberLookup.cache[85] = MemberLookup.decryptString(526377120 - (char)-29796, -526377120 - -(char)-11509, (int)l3);
        MemberLookup.cache[86] = MemberLookup.decryptString(526377120 - (char)-29799, 526377120 - (char)-13665, (int)l3);
        MemberLookup.cache[87] = MemberLookup.decryptString(526377120 - (char)-29798, -526377120 - -(char)-23785, (int)l3);
        MemberLookup.cache[88] = MemberLookup.decryptString(526377120 - (char)-29801, -526377120 - -26068, (int)l3);
        MemberLookup.cache[89] = MemberLookup.decryptString(526377120 - (char)-29800, -526377120 - -(char)-8456, (int)l3);
        MemberLookup.cache[90] = MemberLookup.decryptString(526377120 - (char)-29803, 526377120 - (char)-31935, (int)l3);
        MemberLookup.cache[91] = MemberLookup.decryptString(526377120 - (char)-29802, 526377120 - 26019, (int)l3);
        MemberLookup.cache[92] = MemberLookup.decryptString(526377120 - (char)-29805, -526377120 - -(char)-30406, (int)l3);
        MemberLookup.cache[93] = MemberLookup.decryptString(526377120 - (char)-29804, -526377120 - -(char)-23942, (int)l3);
        MemberLookup.cache[94] = MemberLookup.decryptString(526377120 - (char)-29807, -526377120 - -31212, (int)l3);
        MemberLookup.cache[95] = MemberLookup.decryptString(526377120 - (char)-29806, -526377120 - -(char)-12196, (int)l3);
        MemberLookup.cache[96] = MemberLookup.decryptString(526377120 - (char)-29841, 526377120 - (char)-18941, (int)l3);
        MemberLookup.cache[97] = MemberLookup.decryptString(526377120 - (char)-29840, 526377120 - (char)-8735, (int)l3);
        MemberLookup.cache[98] = MemberLookup.decryptString(526377120 - (char)-29843, 526377120 - 25249, (int)l3);
        MemberLookup.cache[99] = MemberLookup.decryptString(526377120 - (char)-29842, 526377120 - 28899, (int)l3);
        MemberLookup.cache[100] = MemberLookup.decryptString(526377120 - (char)-29845, -526377120 - -(char)-10090, (int)l3);
        MemberLookup.cache[101] = MemberLookup.decryptString(526377120 - (char)-29844, -526377120 - -(char)-16708, (int)l3);
        MemberLookup.cache[102] = MemberLookup.decryptString(526377120 - (char)-29847, -526377120 - -26945, (int)l3);
        MemberLookup.cache[103] = MemberLookup.decryptString(526377120 - (char)-29846, 526377120 - (char)-9884, (int)l3);
        MemberLookup.cache[104] = MemberLookup.decryptString(526377120 - (char)-29849, 526377120 - (char)-12751, (int)l3);
        MemberLookup.cache[105] = MemberLookup.decryptString(526377120 - (char)-29848, 526377120 - 25809, (int)l3);
        MemberLookup.cache[106] = MemberLookup.decryptString(526377120 - (char)-29851, 526377120 - (char)-19783, (int)l3);
        MemberLookup.cache[107] = MemberLookup.decryptString(526377120 - (char)-29850, 526377120 - (char)-12474, (int)l3);
        MemberLookup.cache[108] = MemberLookup.decryptString(526377120 - (char)-29853, -526377120 - -(char)-16949, (int)l3);
        MemberLookup.cache[109] = MemberLookup.decryptString(526377120 - (char)-29852, 526377120 - (char)-30046, (int)l3);
        MemberLookup.cache[110] = MemberLookup.decryptString(526377120 - (char)-29855, -526377120 - -(char)-17782, (int)l3);
        MemberLookup.cache[111] = MemberLookup.decryptString(526377120 - (char)-29854, 526377120 - 26568, (int)l3);
        MemberLookup.cache[112] = MemberLookup.decryptString(526377120 - (char)-29825, 526377120 - (char)-27120, (int)l3);
        MemberLookup.cache[113] = MemberLookup.decryptString(526377120 - (char)-29824, 526377120 - 31745, (int)l3);
        MemberLookup.cache[114] = MemberLookup.decryptString(526377120 - (char)-29827, 526377120 - (char)-12530, (int)l3);
        // Short.TYPE fills slot 115, the fifth and last slot holding a primitive Class. From here
        // to slot 642, every cache write stores a decryptString result.
        MemberLookup.cache[115] = Short.TYPE;
        // decodedValues[115] is the highest index written in the String table, which is why that
        // array needs at least 116 elements.
        MemberLookup.decodedValues[115] = MemberLookup.decryptString(526377120 - (char)-29826, -526377120 - -(char)-16112, (int)l3);
        MemberLookup.cache[116] = MemberLookup.decryptString(526377120 - (char)-29829, 526377120 - 30643, (int)l3);
        MemberLookup.cache[117] = MemberLookup.decryptString(526377120 - (char)-29828, 526377120 - (char)-16854, (int)l3);
        MemberLookup.cache[118] = MemberLookup.decryptString(526377120 - (char)-29831, 526377120 - (char)-28426, (int)l3);
        MemberLookup.cache[119] = MemberLookup.decryptString(526377120 - (char)-29830, -526377120 - -25120, (int)l3);
        MemberLookup.cache[120] = MemberLookup.decryptString(526377120 - (char)-29833, 526377120 - 24965, (int)l3);
        MemberLookup.cache[121] = MemberLookup.decryptString(526377120 - (char)-29832, -526377120 - -30154, (int)l3);
        MemberLookup.cache[122] = MemberLookup.decryptString(526377120 - (char)-29835, -526377120 - -(char)-24408, (int)l3);
        MemberLookup.cache[123] = MemberLookup.decryptString(526377120 - (char)-29834, -526377120 - -(char)-8802, (int)l3);
        MemberLookup.cache[124] = MemberLookup.decryptString(526377120 - (char)-29837, 526377120 - (char)-14883, (int)l3);
        MemberLookup.cache[125] = MemberLookup.decryptString(526377120 - (char)-29836, 526377120 - (char)-31751, (int)l3);
        MemberLookup.cache[126] = MemberLookup.decryptString(526377120 - (char)-29839, 526377120 - (char)-25438, (int)l3);
        MemberLookup.cache[127] = MemberLookup.decryptString(526377120 - (char)-29838, 526377120 - (char)-15481, (int)l3);
        // The char value here is (char)-30001 = 35535, so the first argument is 526341585. It is
        // still within 526311585 to 526377120, like every other first argument.
        MemberLookup.cache[128] = MemberLookup.decryptString(526377120 - (char)-30001, -526377120 - -(char)-23301, (int)l3);
        MemberLookup.cache[129] = MemberLookup.decryptString(526377120 - (char)-30000, -526377120 - -(char)-19780, (int)l3);
        MemberLookup.cache[130] = MemberLookup.decryptString(526377120 - (char)-30003, -526377120 - -(char)-16140, (int)l3);
        MemberLookup.cache[131] = MemberLookup.decryptString(526377120 - (char)-30002, -526377120 - -25610, (int)l3);
        MemberLookup.cache[132] = MemberLookup.decryptString(526377120 - (char)-30005, 526377120 - (char)-17656, (int)l3);
        MemberLookup.cache[133] = MemberLookup.decryptString(526377120 - (char)-30004, 526377120 - (char)-31203, (int)l3);
        MemberLookup.cache[134] = MemberLookup.decryptString(526377120 - (char)-30007, 526377120 - (char)-15874, (int)l3);
        MemberLookup.cache[135] = MemberLookup.decryptString(526377120 - (char)-30006, -526377120 - -29489, (int)l3);
        MemberLookup.cache[136] = MemberLookup.decryptString(526377120 - (char)-30009, 526377120 - (char)-29719, (int)l3);
        MemberLookup.cache[137] = MemberLookup.decryptString(526377120 - (char)-30008, -526377120 - -30381, (int)l3);
        MemberLookup.cache[138] = MemberLookup.decryptString(526377120 - (char)-30011, -526377120 - -(char)-29763, (int)l3);
        MemberLookup.cache[139] = MemberLookup.decryptString(526377120 - (char)-30010, -526377120 - -26882, (int)l3);
        MemberLookup.cache[140] = MemberLookup.decryptString(526377120 - (char)-30013, 526377120 - (char)-21895, (int)l3);
        MemberLookup.cache[141] = MemberLookup.decryptString(526377120 - (char)-30012, 526377120 - (char)-14707, (int)l3);
        MemberLookup.cache[142] = MemberLookup.decryptString(526377120 - (char)-30015, 526377120 - (char)-21453, (int)l3);
        MemberLookup.cache[143] = MemberLookup.decryptString(526377120 - (char)-30014, -526377120 - -(char)-15283, (int)l3);
        MemberLookup.cache[144] = MemberLookup.decryptString(526377120 - (char)-29985, 526377120 - (char)-32340, (int)l3);
        MemberLookup.cache[145] = MemberLookup.decryptString(526377120 - (char)-29984, 526377120 - (char)-27435, (int)l3);
        MemberLookup.cache[146] = MemberLookup.decryptString(526377120 - (char)-29987, 526377120 - (char)-8135, (int)l3);
        MemberLookup.cache[147] = MemberLookup.decryptString(526377120 - (char)-29986, -526377120 - -(char)-29546, (int)l3);
        MemberLookup.cache[148] = MemberLookup.decryptString(526377120 - (char)-29989, -526377120 - -(char)-8174, (int)l3);
        MemberLookup.cache[149] = MemberLookup.decryptString(526377120 - (char)-29988, 526377120 - 27443, (int)l3);
        MemberLookup.cache[150] = MemberLookup.decryptString(526377120 - (char)-29991, -526377120 - -(char)-29234, (int)l3);
        MemberLookup.cache[151] = MemberLookup.decryptString(526377120 - (char)-29990, -526377120 - -26192, (int)l3);
        MemberLookup.cache[152] = MemberLookup.decryptString(526377120 - (char)-29993, -526377120 - -(char)-30382, (int)l3);
        MemberLookup.cache[153] = MemberLookup.decryptString(526377120 - (char)-29992, 526377120 - (char)-12828, (int)l3);
        MemberLookup.cache[154] = MemberLookup.decryptString(526377120 - (char)-29995, 526377120 - (char)-11004, (int)l3);
        MemberLookup.cache[155] = MemberLookup.decryptString(526377120 - (char)-29994, -526377120 - -(char)-26617, (int)l3);
        MemberLookup.cache[156] = MemberLookup.decryptString(526377120 - (char)-29997, 526377120 - 27195, (int)l3);
        MemberLookup.cache[157] = MemberLookup.decryptString(526377120 - (char)-29996, -526377120 - -(char)-28485, (int)l3);
        MemberLookup.cache[158] = MemberLookup.decryptString(526377120 - (char)-29999, -526377120 - -(char)-10824, (int)l3);
        MemberLookup.cache[159] = MemberLookup.decryptString(526377120 - (char)-29998, 526377120 - (char)-14119, (int)l3);
        MemberLookup.cache[160] = MemberLookup.decryptString(526377120 - (char)-30033, -526377120 - -(char)-24164, (int)l3);
        MemberLookup.cache[161] = MemberLookup.decryptString(526377120 - (char)-30032, -526377120 - -(char)-21362, (int)l3);
        MemberLookup.cache[162] = MemberLookup.decryptString(526377120 - (char)-30035, 526377120 - 26148, (int)l3);
        MemberLookup.cache[163] = MemberLookup.decryptString(526377120 - (char)-30034, -526377120 - -(char)-22154, (int)l3);
        MemberLookup.cache[164] = MemberLookup.decryptString(526377120 - (char)-30037, -526377120 - -(char)-22222, (int)l3);
        MemberLookup.cache[165] = MemberLookup.decryptString(526377120 - (char)-30036, 526377120 - (char)-19160, (int)l3);
        MemberLookup.cache[166] = MemberLookup.decryptString(526377120 - (char)-30039, -526377120 - -(char)-18937, (int)l3);
        MemberLookup.cache[167] = MemberLookup.decryptString(526377120 - (char)-30038, 526377120 - (char)-30991, (int)l3);
        MemberLookup.cache[168] = MemberLookup.decryptString(526377120 - (char)-30041, -526377120 - -(char)-14840, (int)l3);
        MemberLookup.cache[169] = MemberLookup.decryptString(526377120 - (char)-30040, -526377120 - -(char)-10284, (int)l3);
        MemberLookup.cache[170] = MemberLookup.decryptString(526377120 - (char)-30043, -526377120 - -(char)-13539, (int)l3);
        MemberLookup.cache[171] = MemberLookup.decryptString(526377120 - (char)-30042, -526377120 - -(char)-16946, (int)l3);
        MemberLookup.cache[172] = MemberLookup.decryptString(526377120 - (char)-30045, 526377120 - (char)-23250, (int)l3);
        MemberLookup.cache[173] = MemberLookup.decryptString(526377120 - (char)-30044, 526377120 - (char)-32131, (int)l3);
        MemberLookup.cache[174] = MemberLookup.decryptString(526377120 - (char)-30047, -526377120 - -25111, (int)l3);
        MemberLookup.cache[175] = MemberLookup.decryptString(526377120 - (char)-30046, -526377120 - -(char)-24327, (int)l3);
        MemberLookup.cache[176] = MemberLookup.decryptString(526377120 - (char)-30017, 526377120 - (char)-22012, (int)l3);
        MemberLookup.cache[177] = MemberLookup.decryptString(526377120 - (char)-30016, -526377120 - -(char)-29557, (int)l3);
        MemberLookup.cache[178] = MemberLookup.decryptString(526377120 - (char)-30019, -526377120 - -(char)-8254, (int)l3);
        MemberLookup.cache[179] = MemberLookup.decryptString(526377120 - (char)-30018, -526377120 - -(char)-21382, (int)l3);
        MemberLookup.cache[180] = MemberLookup.decryptString(526377120 - (char)-30021, 526377120 - (char)-25670, (int)l3);
        // Slot 181 uses the negative plain-literal form, -526377120 + 30219 = -526346901. The sign
        // of the second argument depends only on which of the two expression forms a line uses,
        // not on the slot index.
        MemberLookup.cache[181] = MemberLookup.decryptString(526377120 - (char)-30020, -526377120 - -30219, (int)l3);
        MemberLookup.cache[182] = MemberLookup.decryptString(526377120 - (char)-30023, -526377120 - -32112, (int)l3);
        MemberLookup.cache[183] = MemberLookup.decryptString(526377120 - (char)-30022, 526377120 - (char)-27790, (int)l3);
        MemberLookup.cache[184] = MemberLookup.decryptString(526377120 - (char)-30025, 526377120 - (char)-21971, (int)l3);
        MemberLookup.cache[185] = MemberLookup.decryptString(526377120 - (char)-30024, 526377120 - (char)-20205, (int)l3);
        MemberLookup.cache[186] = MemberLookup.decryptString(526377120 - (char)-30027, -526377120 - -(char)-22720, (int)l3);
        MemberLookup.cache[187] = MemberLookup.decryptString(526377120 - (char)-30026, 526377120 - 27470, (int)l3);
        MemberLookup.cache[188] = MemberLookup.decryptString(526377120 - (char)-30029, 526377120 - (char)-9705, (int)l3);
        MemberLookup.cache[189] = MemberLookup.decryptString(526377120 - (char)-30028, -526377120 - -(char)-18334, (int)l3);
        MemberLookup.cache[190] = MemberLookup.decryptString(526377120 - (char)-30031, 526377120 - 28165, (int)l3);
        MemberLookup.cache[191] = MemberLookup.decryptString(526377120 - (char)-30030, 526377120 - (char)-23786, (int)l3);
        MemberLookup.cache[192] = MemberLookup.decryptString(526377120 - (char)-29937, 526377120 - (char)-27363, (int)l3);
        MemberLookup.cache[193] = MemberLookup.decryptString(526377120 - (char)-29936, -526377120 - -(char)-10169, (int)l3);
        MemberLookup.cache[194] = MemberLookup.decryptString(526377120 - (char)-29939, -526377120 - -(char)-14612, (int)l3);
        MemberLookup.cache[195] = MemberLookup.decryptString(526377120 - (char)-29938, 526377120 - (char)-20637, (int)l3);
        MemberLookup.cache[196] = MemberLookup.decryptString(526377120 - (char)-29941, -526377120 - -(char)-15653, (int)l3);
        MemberLookup.cache[197] = MemberLookup.decryptString(526377120 - (char)-29940, -526377120 - -31357, (int)l3);
        MemberLookup.cache[198] = MemberLookup.decryptString(526377120 - (char)-29943, 526377120 - 25681, (int)l3);
        MemberLookup.cache[199] = MemberLookup.decryptString(526377120 - (char)-29942, -526377120 - -31534, (int)l3);
        MemberLookup.cache[200] = MemberLookup.decryptString(526377120 - (char)-29945, -526377120 - -28198, (int)l3);
        MemberLookup.cache[201] = MemberLookup.decryptString(526377120 - (char)-29944, -526377120 - -(char)-19546, (int)l3);
        MemberLookup.cache[202] = MemberLookup.decryptString(526377120 - (char)-29947, 526377120 - (char)-25982, (int)l3);
        MemberLookup.cache[203] = MemberLookup.decryptString(526377120 - (char)-29946, 526377120 - (char)-18624, (int)l3);
        MemberLookup.cache[204] = MemberLookup.decryptString(526377120 - (char)-29949, 526377120 - (char)-30505, (int)l3);
        MemberLookup.cache[205] = MemberLookup.decryptString(526377120 - (char)-29948, -526377120 - -(char)-19527, (int)l3);
        MemberLookup.cache[206] = MemberLookup.decryptString(526377120 - (char)-29951, -526377120 - -(char)-23127, (int)l3);
        MemberLookup.cache[207] = MemberLookup.decryptString(526377120 - (char)-29950, -526377120 - -(char)-22755, (int)l3);
        MemberLookup.cache[208] = MemberLookup.decryptString(526377120 - (char)-29921, 526377120 - (char)-14046, (int)l3);
        MemberLookup.cache[209] = MemberLookup.decryptString(526377120 - (char)-29920, -526377120 - -(char)-21853, (int)l3);
        MemberLookup.cache[210] = MemberLookup.decryptString(526377120 - (char)-29923, 526377120 - (char)-14806, (int)l3);
        MemberLookup.cache[211] = MemberLookup.decryptString(526377120 - (char)-29922, -526377120 - -29474, (int)l3);
        MemberLookup.cache[212] = MemberLookup.decryptString(526377120 - (char)-29925, 526377120 - (char)-20842, (int)l3);
        MemberLookup.cache[213] = MemberLookup.decryptString(526377120 - (char)-29924, 526377120 - (char)-15963, (int)l3);
        MemberLookup.cache[214] = MemberLookup.decryptString(526377120 - (char)-29927, -526377120 - -(char)-27150, (int)l3);
        MemberLookup.cache[215] = MemberLookup.decryptString(526377120 - (char)-29926, -526377120 - -(char)-23315, (int)l3);
        MemberLookup.cache[216] = MemberLookup.decryptString(526377120 - (char)-29929, 526377120 - (char)-28858, (int)l3);
        MemberLookup.cache[217] = MemberLookup.decryptString(526377120 - (char)-29928, 526377120 - (char)-26955, (int)l3);
        MemberLookup.cache[218] = MemberLookup.decryptString(526377120 - (char)-29931, -526377120 - -(char)-19305, (int)l3);
        MemberLookup.cache[219] = MemberLookup.decryptString(526377120 - (char)-29930, -526377120 - -31808, (int)l3);
        MemberLookup.cache[220] = MemberLookup.decryptString(526377120 - (char)-29933, 526377120 - (char)-11134, (int)l3);
        MemberLookup.cache[221] = MemberLookup.decryptString(526377120 - (char)-29932, 526377120 - (char)-10910, (int)l3);
        MemberLookup.cache[222] = MemberLookup.decryptString(526377120 - (char)-29935, 526377120 - (char)-9960, (int)l3);
        MemberLookup.cache[223] = MemberLookup.decryptString(526377120 - (char)-29934, 526377120 - (char)-21760, (int)l3);
        MemberLookup.cache[224] = MemberLookup.decryptString(526377120 - (char)-29969, -526377120 - -29920, (int)l3);
        MemberLookup.cache[225] = MemberLookup.decryptString(526377120 - (char)-29968, -526377120 - -(char)-23428, (int)l3);
        MemberLookup.cache[226] = MemberLookup.decryptString(526377120 - (char)-29971, -526377120 - -28096, (int)l3);
        MemberLookup.cache[227] = MemberLookup.decryptString(526377120 - (char)-29970, -526377120 - -29139, (int)l3);
        MemberLookup.cache[228] = MemberLookup.decryptString(526377120 - (char)-29973, 526377120 - (char)-24111, (int)l3);
        MemberLookup.cache[229] = MemberLookup.decryptString(526377120 - (char)-29972, 526377120 - (char)-12143, (int)l3);
        MemberLookup.cache[230] = MemberLookup.decryptString(526377120 - (char)-29975, -526377120 - -(char)-19981, (int)l3);
        MemberLookup.cache[231] = MemberLookup.decryptString(526377120 - (char)-29974, 526377120 - (char)-17646, (int)l3);
        MemberLookup.cache[232] = MemberLookup.decryptString(526377120 - (char)-29977, 526377120 - (char)-32100, (int)l3);
        MemberLookup.cache[233] = MemberLookup.decryptString(526377120 - (char)-29976, -526377120 - -(char)-27469, (int)l3);
        MemberLookup.cache[234] = MemberLookup.decryptString(526377120 - (char)-29979, -526377120 - -25079, (int)l3);
        MemberLookup.cache[235] = MemberLookup.decryptString(526377120 - (char)-29978, -526377120 - -(char)-10258, (int)l3);
        MemberLookup.cache[236] = MemberLookup.decryptString(526377120 - (char)-29981, -526377120 - -(char)-29710, (int)l3);
        MemberLookup.cache[237] = MemberLookup.decryptString(526377120 - (char)-29980, -526377120 - -(char)-22773, (int)l3);
        MemberLookup.cache[238] = MemberLookup.decryptString(526377120 - (char)-29983, -526377120 - -25452, (int)l3);
        MemberLookup.cache[239] = MemberLookup.decryptString(526377120 - (char)-29982, -526377120 - -(char)-19602, (int)l3);
        MemberLookup.cache[240] = MemberLookup.decryptString(526377120 - (char)-29953, -526377120 - -(char)-25421, (int)l3);
        MemberLookup.cache[241] = MemberLookup.decryptString(526377120 - (char)-29952, 526377120 - (char)-22768, (int)l3);
        MemberLookup.cache[242] = MemberLookup.decryptString(526377120 - (char)-29955, -526377120 - -(char)-19605, (int)l3);
        MemberLookup.cache[243] = MemberLookup.decryptString(526377120 - (char)-29954, 526377120 - (char)-15391, (int)l3);
        MemberLookup.cache[244] = MemberLookup.decryptString(526377120 - (char)-29957, -526377120 - -(char)-25960, (int)l3);
        MemberLookup.cache[245] = MemberLookup.decryptString(526377120 - (char)-29956, 526377120 - (char)-25061, (int)l3);
        MemberLookup.cache[246] = MemberLookup.decryptString(526377120 - (char)-29959, -526377120 - -(char)-8369, (int)l3);
        MemberLookup.cache[247] = MemberLookup.decryptString(526377120 - (char)-29958, -526377120 - -30864, (int)l3);
        MemberLookup.cache[248] = MemberLookup.decryptString(526377120 - (char)-29961, -526377120 - -25234, (int)l3);
        MemberLookup.cache[249] = MemberLookup.decryptString(526377120 - (char)-29960, 526377120 - (char)-16925, (int)l3);
        MemberLookup.cache[250] = MemberLookup.decryptString(526377120 - (char)-29963, -526377120 - -(char)-24976, (int)l3);
        MemberLookup.cache[251] = MemberLookup.decryptString(526377120 - (char)-29962, -526377120 - -(char)-25188, (int)l3);
        MemberLookup.cache[252] = MemberLookup.decryptString(526377120 - (char)-29965, 526377120 - (char)-8463, (int)l3);
        MemberLookup.cache[253] = MemberLookup.decryptString(526377120 - (char)-29964, -526377120 - -(char)-10885, (int)l3);
        MemberLookup.cache[254] = MemberLookup.decryptString(526377120 - (char)-29967, 526377120 - (char)-24787, (int)l3);
        MemberLookup.cache[255] = MemberLookup.decryptString(526377120 - (char)-29966, 526377120 - (char)-32212, (int)l3);
        // At slot 256, (char)-29617 is 35919, giving a first argument of 526341201. The second
        // argument, 526377120 - (char)-32489, uses (char)-32489 = 33047 and yields 526344073.
        MemberLookup.cache[256] = MemberLookup.decryptString(526377120 - (char)-29617, 526377120 - (char)-32489, (int)l3);
        MemberLookup.cache[257] = MemberLookup.decryptString(526377120 - (char)-29616, -526377120 - -(char)-28501, (int)l3);
        MemberLookup.cache[258] = MemberLookup.decryptString(526377120 - (char)-29619, -526377120 - -(char)-19681, (int)l3);
        MemberLookup.cache[259] = MemberLookup.decryptString(526377120 - (char)-29618, -526377120 - -30858, (int)l3);
        MemberLookup.cache[260] = MemberLookup.decryptString(526377120 - (char)-29621, 526377120 - (char)-16785, (int)l3);
        MemberLookup.cache[261] = MemberLookup.decryptString(526377120 - (char)-29620, 526377120 - (char)-26727, (int)l3);
        MemberLookup.cache[262] = MemberLookup.decryptString(526377120 - (char)-29623, 526377120 - (char)-19935, (int)l3);
        MemberLookup.cache[263] = MemberLookup.decryptString(526377120 - (char)-29622, -526377120 - -(char)-10968, (int)l3);
        MemberLookup.cache[264] = MemberLookup.decryptString(526377120 - (char)-29625, -526377120 - -29548, (int)l3);
        MemberLookup.cache[265] = MemberLookup.decryptString(526377120 - (char)-29624, -526377120 - -27840, (int)l3);
        MemberLookup.cache[266] = MemberLookup.decryptString(526377120 - (char)-29627, -526377120 - -32626, (int)l3);
        MemberLookup.cache[267] = MemberLookup.decryptString(526377120 - (char)-29626, -526377120 - -27390, (int)l3);
        MemberLookup.cache[268] = MemberLookup.decryptString(526377120 - (char)-29629, 526377120 - 29236, (int)l3);
        MemberLookup.cache[269] = MemberLookup.decryptString(526377120 - (char)-29628, -526377120 - -(char)-15452, (int)l3);
        MemberLookup.cache[270] = MemberLookup.decryptString(526377120 - (char)-29631, 526377120 - (char)-23820, (int)l3);
        MemberLookup.cache[271] = MemberLookup.decryptString(526377120 - (char)-29630, 526377120 - (char)-17019, (int)l3);
        MemberLookup.cache[272] = MemberLookup.decryptString(526377120 - (char)-29601, 526377120 - (char)-17309, (int)l3);
        MemberLookup.cache[273] = MemberLookup.decryptString(526377120 - (char)-29600, -526377120 - -(char)-16737, (int)l3);
        MemberLookup.cache[274] = MemberLookup.decryptString(526377120 - (char)-29603, 526377120 - (char)-13166, (int)l3);
        MemberLookup.cache[275] = MemberLookup.decryptString(526377120 - (char)-29602, 526377120 - (char)-14583, (int)l3);
        MemberLookup.cache[276] = MemberLookup.decryptString(526377120 - (char)-29605, 526377120 - (char)-24873, (int)l3);
        MemberLookup.cache[277] = MemberLookup.decryptString(526377120 - (char)-29604, 526377120 - 31874, (int)l3);
        MemberLookup.cache[278] = MemberLookup.decryptString(526377120 - (char)-29607, 526377120 - (char)-15439, (int)l3);
        MemberLookup.cache[279] = MemberLookup.decryptString(526377120 - (char)-29606, -526377120 - -(char)-31670, (int)l3);
        MemberLookup.cache[280] = MemberLookup.decryptString(526377120 - (char)-29609, -526377120 - -30571, (int)l3);
        MemberLookup.cache[281] = MemberLookup.decryptString(526377120 - (char)-29608, 526377120 - (char)-11377, (int)l3);
        MemberLookup.cache[282] = MemberLookup.decryptString(526377120 - (char)-29611, 526377120 - (char)-19496, (int)l3);
        MemberLookup.cache[283] = MemberLookup.decryptString(526377120 - (char)-29610, -526377120 - -(char)-13433, (int)l3);
        MemberLookup.cache[284] = MemberLookup.decryptString(526377120 - (char)-29613, 526377120 - (char)-28787, (int)l3);
        MemberLookup.cache[285] = MemberLookup.decryptString(526377120 - (char)-29612, -526377120 - -(char)-23815, (int)l3);
        MemberLookup.cache[286] = MemberLookup.decryptString(526377120 - (char)-29615, 526377120 - (char)-32175, (int)l3);
        MemberLookup.cache[287] = MemberLookup.decryptString(526377120 - (char)-29614, -526377120 - -26120, (int)l3);
        MemberLookup.cache[288] = MemberLookup.decryptString(526377120 - (char)-29649, -526377120 - -(char)-8404, (int)l3);
        MemberLookup.cache[289] = MemberLookup.decryptString(526377120 - (char)-29648, -526377120 - -(char)-17165, (int)l3);
        MemberLookup.cache[290] = MemberLookup.decryptString(526377120 - (char)-29651, 526377120 - (char)-18050, (int)l3);
        MemberLookup.cache[291] = MemberLookup.decryptString(526377120 - (char)-29650, -526377120 - -(char)-11694, (int)l3);
        MemberLookup.cache[292] = MemberLookup.decryptString(526377120 - (char)-29653, -526377120 - -(char)-15551, (int)l3);
        MemberLookup.cache[293] = MemberLookup.decryptString(526377120 - (char)-29652, 526377120 - (char)-8768, (int)l3);
        MemberLookup.cache[294] = MemberLookup.decryptString(526377120 - (char)-29655, -526377120 - -30839, (int)l3);
        MemberLookup.cache[295] = MemberLookup.decryptString(526377120 - (char)-29654, -526377120 - -(char)-21430, (int)l3);
        MemberLookup.cache[296] = MemberLookup.decryptString(526377120 - (char)-29657, 526377120 - (char)-8546, (int)l3);
        MemberLookup.cache[297] = MemberLookup.decryptString(526377120 - (char)-29656, -526377120 - -30557, (int)l3);
        MemberLookup.cache[298] = MemberLookup.decryptString(526377120 - (char)-29659, 526377120 - (char)-27317, (int)l3);
        MemberLookup.cache[299] = MemberLookup.decryptString(526377120 - (char)-29658, 526377120 - (char)-23286, (int)l3);
        MemberLookup.cache[300] = MemberLookup.decryptString(526377120 - (char)-29661, -526377120 - -(char)-12124, (int)l3);
        MemberLookup.cache[301] = MemberLookup.decryptString(526377120 - (char)-29660, 526377120 - 26385, (int)l3);
        MemberLookup.cache[302] = MemberLookup.decryptString(526377120 - (char)-29663, 526377120 - (char)-16722, (int)l3);
        MemberLookup.cache[303] = MemberLookup.decryptString(526377120 - (char)-29662, -526377120 - -(char)-12305, (int)l3);
        MemberLookup.cache[304] = MemberLookup.decryptString(526377120 - (char)-29633, -526377120 - -30126, (int)l3);
        MemberLookup.cache[305] = MemberLookup.decryptString(526377120 - (char)-29632, -526377120 - -(char)-9195, (int)l3);
        MemberLookup.cache[306] = MemberLookup.decryptString(526377120 - (char)-29635, 526377120 - (char)-27579, (int)l3);
        MemberLookup.cache[307] = MemberLookup.decryptString(526377120 - (char)-29634, -526377120 - -(char)-19780, (int)l3);
        MemberLookup.cache[308] = MemberLookup.decryptString(526377120 - (char)-29637, -526377120 - -(char)-14528, (int)l3);
        MemberLookup.cache[309] = MemberLookup.decryptString(526377120 - (char)-29636, -526377120 - -(char)-11198, (int)l3);
        MemberLookup.cache[310] = MemberLookup.decryptString(526377120 - (char)-29639, 526377120 - (char)-18936, (int)l3);
        MemberLookup.cache[311] = MemberLookup.decryptString(526377120 - (char)-29638, 526377120 - (char)-32711, (int)l3);
        MemberLookup.cache[312] = MemberLookup.decryptString(526377120 - (char)-29641, 526377120 - 29312, (int)l3);
        MemberLookup.cache[313] = MemberLookup.decryptString(526377120 - (char)-29640, -526377120 - -(char)-13420, (int)l3);
        MemberLookup.cache[314] = MemberLookup.decryptString(526377120 - (char)-29643, -526377120 - -27316, (int)l3);
        MemberLookup.cache[315] = MemberLookup.decryptString(526377120 - (char)-29642, -526377120 - -(char)-14904, (int)l3);
        MemberLookup.cache[316] = MemberLookup.decryptString(526377120 - (char)-29645, 526377120 - (char)-26378, (int)l3);
        MemberLookup.cache[317] = MemberLookup.decryptString(526377120 - (char)-29644, 526377120 - 29913, (int)l3);
        MemberLookup.cache[318] = MemberLookup.decryptString(526377120 - (char)-29647, -526377120 - -(char)-27181, (int)l3);
        MemberLookup.cache[319] = MemberLookup.decryptString(526377120 - (char)-29646, 526377120 - (char)-18297, (int)l3);
        MemberLookup.cache[320] = MemberLookup.decryptString(526377120 - (char)-29553, 526377120 - (char)-32596, (int)l3);
        MemberLookup.cache[321] = MemberLookup.decryptString(526377120 - (char)-29552, -526377120 - -(char)-13905, (int)l3);
        MemberLookup.cache[322] = MemberLookup.decryptString(526377120 - (char)-29555, -526377120 - -(char)-20908, (int)l3);
        MemberLookup.cache[323] = MemberLookup.decryptString(526377120 - (char)-29554, -526377120 - -(char)-30571, (int)l3);
        MemberLookup.cache[324] = MemberLookup.decryptString(526377120 - (char)-29557, 526377120 - (char)-29951, (int)l3);
        MemberLookup.cache[325] = MemberLookup.decryptString(526377120 - (char)-29556, 526377120 - 32248, (int)l3);
        MemberLookup.cache[326] = MemberLookup.decryptString(526377120 - (char)-29559, -526377120 - -25706, (int)l3);
        MemberLookup.cache[327] = MemberLookup.decryptString(526377120 - (char)-29558, 526377120 - (char)-30519, (int)l3);
        MemberLookup.cache[328] = MemberLookup.decryptString(526377120 - (char)-29561, 526377120 - 29068, (int)l3);
        MemberLookup.cache[329] = MemberLookup.decryptString(526377120 - (char)-29560, -526377120 - -(char)-12394, (int)l3);
        MemberLookup.cache[330] = MemberLookup.decryptString(526377120 - (char)-29563, 526377120 - (char)-16236, (int)l3);
        MemberLookup.cache[331] = MemberLookup.decryptString(526377120 - (char)-29562, 526377120 - (char)-18126, (int)l3);
        MemberLookup.cache[332] = MemberLookup.decryptString(526377120 - (char)-29565, 526377120 - 28245, (int)l3);
        MemberLookup.cache[333] = MemberLookup.decryptString(526377120 - (char)-29564, -526377120 - -(char)-27582, (int)l3);
        MemberLookup.cache[334] = MemberLookup.decryptString(526377120 - (char)-29567, 526377120 - (char)-18595, (int)l3);
        MemberLookup.cache[335] = MemberLookup.decryptString(526377120 - (char)-29566, -526377120 - -(char)-31087, (int)l3);
        MemberLookup.cache[336] = MemberLookup.decryptString(526377120 - (char)-29537, 526377120 - (char)-10502, (int)l3);
        MemberLookup.cache[337] = MemberLookup.decryptString(526377120 - (char)-29536, -526377120 - -(char)-28288, (int)l3);
        MemberLookup.cache[338] = MemberLookup.decryptString(526377120 - (char)-29539, 526377120 - (char)-26173, (int)l3);
        MemberLookup.cache[339] = MemberLookup.decryptString(526377120 - (char)-29538, -526377120 - -(char)-23152, (int)l3);
        MemberLookup.cache[340] = MemberLookup.decryptString(526377120 - (char)-29541, 526377120 - (char)-17077, (int)l3);
        MemberLookup.cache[341] = MemberLookup.decryptString(526377120 - (char)-29540, 526377120 - 25314, (int)l3);
        MemberLookup.cache[342] = MemberLookup.decryptString(526377120 - (char)-29543, 526377120 - (char)-17930, (int)l3);
        MemberLookup.cache[343] = MemberLookup.decryptString(526377120 - (char)-29542, 526377120 - (char)-26206, (int)l3);
        MemberLookup.cache[344] = MemberLookup.decryptString(526377120 - (char)-29545, -526377120 - -25872, (int)l3);
        MemberLookup.cache[345] = MemberLookup.decryptString(526377120 - (char)-29544, -526377120 - -(char)-31855, (int)l3);
        MemberLookup.cache[346] = MemberLookup.decryptString(526377120 - (char)-29547, -526377120 - -(char)-31441, (int)l3);
        MemberLookup.cache[347] = MemberLookup.decryptString(526377120 - (char)-29546, -526377120 - -(char)-10808, (int)l3);
        MemberLookup.cache[348] = MemberLookup.decryptString(526377120 - (char)-29549, -526377120 - -(char)-24515, (int)l3);
        MemberLookup.cache[349] = MemberLookup.decryptString(526377120 - (char)-29548, -526377120 - -(char)-9844, (int)l3);
        MemberLookup.cache[350] = MemberLookup.decryptString(526377120 - (char)-29551, 526377120 - (char)-22128, (int)l3);
        MemberLookup.cache[351] = MemberLookup.decryptString(526377120 - (char)-29550, -526377120 - -(char)-8968, (int)l3);
        MemberLookup.cache[352] = MemberLookup.decryptString(526377120 - (char)-29585, 526377120 - (char)-28234, (int)l3);
        MemberLookup.cache[353] = MemberLookup.decryptString(526377120 - (char)-29584, 526377120 - (char)-28828, (int)l3);
        MemberLookup.cache[354] = MemberLookup.decryptString(526377120 - (char)-29587, 526377120 - (char)-19475, (int)l3);
        MemberLookup.cache[355] = MemberLookup.decryptString(526377120 - (char)-29586, 526377120 - (char)-31671, (int)l3);
        MemberLookup.cache[356] = MemberLookup.decryptString(526377120 - (char)-29589, -526377120 - -(char)-13350, (int)l3);
        MemberLookup.cache[357] = MemberLookup.decryptString(526377120 - (char)-29588, -526377120 - -(char)-24752, (int)l3);
        MemberLookup.cache[358] = MemberLookup.decryptString(526377120 - (char)-29591, -526377120 - -(char)-19414, (int)l3);
        MemberLookup.cache[359] = MemberLookup.decryptString(526377120 - (char)-29590, -526377120 - -(char)-10425, (int)l3);
        MemberLookup.cache[360] = MemberLookup.decryptString(526377120 - (char)-29593, 526377120 - (char)-15149, (int)l3);
        MemberLookup.cache[361] = MemberLookup.decryptString(526377120 - (char)-29592, 526377120 - (char)-15698, (int)l3);
        MemberLookup.cache[362] = MemberLookup.decryptString(526377120 - (char)-29595, -526377120 - -(char)-25712, (int)l3);
        MemberLookup.cache[363] = MemberLookup.decryptString(526377120 - (char)-29594, 526377120 - (char)-30428, (int)l3);
        MemberLookup.cache[364] = MemberLookup.decryptString(526377120 - (char)-29597, 526377120 - 28427, (int)l3);
        MemberLookup.cache[365] = MemberLookup.decryptString(526377120 - (char)-29596, -526377120 - -(char)-25338, (int)l3);
        MemberLookup.cache[366] = MemberLookup.decryptString(526377120 - (char)-29599, -526377120 - -(char)-19689, (int)l3);
        MemberLookup.cache[367] = MemberLookup.decryptString(526377120 - (char)-29598, -526377120 - -25173, (int)l3);
        MemberLookup.cache[368] = MemberLookup.decryptString(526377120 - (char)-29569, -526377120 - -(char)-11655, (int)l3);
        MemberLookup.cache[369] = MemberLookup.decryptString(526377120 - (char)-29568, -526377120 - -(char)-19802, (int)l3);
        MemberLookup.cache[370] = MemberLookup.decryptString(526377120 - (char)-29571, -526377120 - -29119, (int)l3);
        MemberLookup.cache[371] = MemberLookup.decryptString(526377120 - (char)-29570, 526377120 - (char)-17912, (int)l3);
        MemberLookup.cache[372] = MemberLookup.decryptString(526377120 - (char)-29573, -526377120 - -25144, (int)l3);
        MemberLookup.cache[373] = MemberLookup.decryptString(526377120 - (char)-29572, -526377120 - -31049, (int)l3);
        MemberLookup.cache[374] = MemberLookup.decryptString(526377120 - (char)-29575, -526377120 - -(char)-11764, (int)l3);
        MemberLookup.cache[375] = MemberLookup.decryptString(526377120 - (char)-29574, 526377120 - (char)-25621, (int)l3);
        MemberLookup.cache[376] = MemberLookup.decryptString(526377120 - (char)-29577, -526377120 - -26473, (int)l3);
        MemberLookup.cache[377] = MemberLookup.decryptString(526377120 - (char)-29576, 526377120 - (char)-8977, (int)l3);
        MemberLookup.cache[378] = MemberLookup.decryptString(526377120 - (char)-29579, -526377120 - -(char)-28998, (int)l3);
        MemberLookup.cache[379] = MemberLookup.decryptString(526377120 - (char)-29578, 526377120 - (char)-23182, (int)l3);
        MemberLookup.cache[380] = MemberLookup.decryptString(526377120 - (char)-29581, -526377120 - -(char)-13306, (int)l3);
        MemberLookup.cache[381] = MemberLookup.decryptString(526377120 - (char)-29580, 526377120 - (char)-24046, (int)l3);
        MemberLookup.cache[382] = MemberLookup.decryptString(526377120 - (char)-29583, -526377120 - -(char)-27178, (int)l3);
        MemberLookup.cache[383] = MemberLookup.decryptString(526377120 - (char)-29582, 526377120 - (char)-19079, (int)l3);
        // At slot 384, (char)-29745 is 35791, so the first argument is 526341329. The second
        // argument uses the positive form again; the two forms alternate with no fixed pattern.
        MemberLookup.cache[384] = MemberLookup.decryptString(526377120 - (char)-29745, 526377120 - (char)-17569, (int)l3);
        MemberLookup.cache[385] = MemberLookup.decryptString(526377120 - (char)-29744, 526377120 - (char)-21277, (int)l3);
        MemberLookup.cache[386] = MemberLookup.decryptString(526377120 - (char)-29747, -526377120 - -32100, (int)l3);
        MemberLookup.cache[387] = MemberLookup.decryptString(526377120 - (char)-29746, -526377120 - -(char)-15701, (int)l3);
        MemberLookup.cache[388] = MemberLookup.decryptString(526377120 - (char)-29749, 526377120 - (char)-19174, (int)l3);
        MemberLookup.cache[389] = MemberLookup.decryptString(526377120 - (char)-29748, -526377120 - -(char)-8722, (int)l3);
        MemberLookup.cache[390] = MemberLookup.decryptString(526377120 - (char)-29751, -526377120 - -(char)-16792, (int)l3);
        MemberLookup.cache[391] = MemberLookup.decryptString(526377120 - (char)-29750, -526377120 - -(char)-11544, (int)l3);
        MemberLookup.cache[392] = MemberLookup.decryptString(526377120 - (char)-29753, 526377120 - (char)-23888, (int)l3);
        MemberLookup.cache[393] = MemberLookup.decryptString(526377120 - (char)-29752, 526377120 - 27451, (int)l3);
        MemberLookup.cache[394] = MemberLookup.decryptString(526377120 - (char)-29755, 526377120 - (char)-19797, (int)l3);
        MemberLookup.cache[395] = MemberLookup.decryptString(526377120 - (char)-29754, 526377120 - (char)-9772, (int)l3);
        MemberLookup.cache[396] = MemberLookup.decryptString(526377120 - (char)-29757, -526377120 - -(char)-27938, (int)l3);
        MemberLookup.cache[397] = MemberLookup.decryptString(526377120 - (char)-29756, 526377120 - (char)-24945, (int)l3);
        MemberLookup.cache[398] = MemberLookup.decryptString(526377120 - (char)-29759, 526377120 - 26691, (int)l3);
        MemberLookup.cache[399] = MemberLookup.decryptString(526377120 - (char)-29758, -526377120 - -(char)-30509, (int)l3);
        MemberLookup.cache[400] = MemberLookup.decryptString(526377120 - (char)-29729, -526377120 - -(char)-20718, (int)l3);
        MemberLookup.cache[401] = MemberLookup.decryptString(526377120 - (char)-29728, -526377120 - -(char)-18374, (int)l3);
        MemberLookup.cache[402] = MemberLookup.decryptString(526377120 - (char)-29731, -526377120 - -25151, (int)l3);
        MemberLookup.cache[403] = MemberLookup.decryptString(526377120 - (char)-29730, 526377120 - (char)-17002, (int)l3);
        MemberLookup.cache[404] = MemberLookup.decryptString(526377120 - (char)-29733, 526377120 - 28946, (int)l3);
        MemberLookup.cache[405] = MemberLookup.decryptString(526377120 - (char)-29732, -526377120 - -(char)-13269, (int)l3);
        MemberLookup.cache[406] = MemberLookup.decryptString(526377120 - (char)-29735, 526377120 - (char)-14940, (int)l3);
        MemberLookup.cache[407] = MemberLookup.decryptString(526377120 - (char)-29734, -526377120 - -(char)-27160, (int)l3);
        MemberLookup.cache[408] = MemberLookup.decryptString(526377120 - (char)-29737, -526377120 - -(char)-15180, (int)l3);
        MemberLookup.cache[409] = MemberLookup.decryptString(526377120 - (char)-29736, -526377120 - -(char)-24386, (int)l3);
        MemberLookup.cache[410] = MemberLookup.decryptString(526377120 - (char)-29739, 526377120 - 27082, (int)l3);
        MemberLookup.cache[411] = MemberLookup.decryptString(526377120 - (char)-29738, 526377120 - 29242, (int)l3);
        MemberLookup.cache[412] = MemberLookup.decryptString(526377120 - (char)-29741, -526377120 - -29814, (int)l3);
        MemberLookup.cache[413] = MemberLookup.decryptString(526377120 - (char)-29740, -526377120 - -(char)-28096, (int)l3);
        MemberLookup.cache[414] = MemberLookup.decryptString(526377120 - (char)-29743, 526377120 - 32765, (int)l3);
        MemberLookup.cache[415] = MemberLookup.decryptString(526377120 - (char)-29742, 526377120 - 28920, (int)l3);
        MemberLookup.cache[416] = MemberLookup.decryptString(526377120 - (char)-29777, 526377120 - (char)-21878, (int)l3);
        MemberLookup.cache[417] = MemberLookup.decryptString(526377120 - (char)-29776, -526377120 - -(char)-23880, (int)l3);
        MemberLookup.cache[418] = MemberLookup.decryptString(526377120 - (char)-29779, -526377120 - -(char)-12761, (int)l3);
        MemberLookup.cache[419] = MemberLookup.decryptString(526377120 - (char)-29778, -526377120 - -(char)-24690, (int)l3);
        MemberLookup.cache[420] = MemberLookup.decryptString(526377120 - (char)-29781, 526377120 - (char)-17413, (int)l3);
        MemberLookup.cache[421] = MemberLookup.decryptString(526377120 - (char)-29780, 526377120 - (char)-23595, (int)l3);
        MemberLookup.cache[422] = MemberLookup.decryptString(526377120 - (char)-29783, -526377120 - -(char)-9877, (int)l3);
        MemberLookup.cache[423] = MemberLookup.decryptString(526377120 - (char)-29782, -526377120 - -(char)-10335, (int)l3);
        MemberLookup.cache[424] = MemberLookup.decryptString(526377120 - (char)-29785, -526377120 - -(char)-25040, (int)l3);
        MemberLookup.cache[425] = MemberLookup.decryptString(526377120 - (char)-29784, 526377120 - (char)-27577, (int)l3);
        MemberLookup.cache[426] = MemberLookup.decryptString(526377120 - (char)-29787, 526377120 - (char)-23051, (int)l3);
        MemberLookup.cache[427] = MemberLookup.decryptString(526377120 - (char)-29786, -526377120 - -(char)-13904, (int)l3);
        MemberLookup.cache[428] = MemberLookup.decryptString(526377120 - (char)-29789, -526377120 - -(char)-28845, (int)l3);
        MemberLookup.cache[429] = MemberLookup.decryptString(526377120 - (char)-29788, -526377120 - -(char)-26735, (int)l3);
        MemberLookup.cache[430] = MemberLookup.decryptString(526377120 - (char)-29791, 526377120 - (char)-24502, (int)l3);
        MemberLookup.cache[431] = MemberLookup.decryptString(526377120 - (char)-29790, -526377120 - -(char)-12436, (int)l3);
        MemberLookup.cache[432] = MemberLookup.decryptString(526377120 - (char)-29761, 526377120 - 29561, (int)l3);
        MemberLookup.cache[433] = MemberLookup.decryptString(526377120 - (char)-29760, 526377120 - 27113, (int)l3);
        MemberLookup.cache[434] = MemberLookup.decryptString(526377120 - (char)-29763, 526377120 - (char)-31268, (int)l3);
        MemberLookup.cache[435] = MemberLookup.decryptString(526377120 - (char)-29762, 526377120 - (char)-27285, (int)l3);
        MemberLookup.cache[436] = MemberLookup.decryptString(526377120 - (char)-29765, 526377120 - (char)-14544, (int)l3);
        MemberLookup.cache[437] = MemberLookup.decryptString(526377120 - (char)-29764, -526377120 - -28031, (int)l3);
        MemberLookup.cache[438] = MemberLookup.decryptString(526377120 - (char)-29767, 526377120 - (char)-25863, (int)l3);
        MemberLookup.cache[439] = MemberLookup.decryptString(526377120 - (char)-29766, -526377120 - -(char)-31514, (int)l3);
        MemberLookup.cache[440] = MemberLookup.decryptString(526377120 - (char)-29769, -526377120 - -(char)-26714, (int)l3);
        MemberLookup.cache[441] = MemberLookup.decryptString(526377120 - (char)-29768, -526377120 - -27960, (int)l3);
        MemberLookup.cache[442] = MemberLookup.decryptString(526377120 - (char)-29771, -526377120 - -(char)-9111, (int)l3);
        MemberLookup.cache[443] = MemberLookup.decryptString(526377120 - (char)-29770, 526377120 - 27087, (int)l3);
        MemberLookup.cache[444] = MemberLookup.decryptString(526377120 - (char)-29773, -526377120 - -(char)-10443, (int)l3);
        MemberLookup.cache[445] = MemberLookup.decryptString(526377120 - (char)-29772, -526377120 - -(char)-21929, (int)l3);
        MemberLookup.cache[446] = MemberLookup.decryptString(526377120 - (char)-29775, 526377120 - (char)-17817, (int)l3);
        MemberLookup.cache[447] = MemberLookup.decryptString(526377120 - (char)-29774, 526377120 - (char)-11424, (int)l3);
        MemberLookup.cache[448] = MemberLookup.decryptString(526377120 - (char)-29681, 526377120 - (char)-24447, (int)l3);
        MemberLookup.cache[449] = MemberLookup.decryptString(526377120 - (char)-29680, 526377120 - (char)-10437, (int)l3);
        MemberLookup.cache[450] = MemberLookup.decryptString(526377120 - (char)-29683, 526377120 - (char)-21914, (int)l3);
        MemberLookup.cache[451] = MemberLookup.decryptString(526377120 - (char)-29682, 526377120 - (char)-15602, (int)l3);
        MemberLookup.cache[452] = MemberLookup.decryptString(526377120 - (char)-29685, 526377120 - (char)-30123, (int)l3);
        MemberLookup.cache[453] = MemberLookup.decryptString(526377120 - (char)-29684, -526377120 - -(char)-13400, (int)l3);
        MemberLookup.cache[454] = MemberLookup.decryptString(526377120 - (char)-29687, -526377120 - -(char)-19279, (int)l3);
        MemberLookup.cache[455] = MemberLookup.decryptString(526377120 - (char)-29686, -526377120 - -(char)-17909, (int)l3);
        MemberLookup.cache[456] = MemberLookup.decryptString(526377120 - (char)-29689, 526377120 - (char)-16145, (int)l3);
        MemberLookup.cache[457] = MemberLookup.decryptString(526377120 - (char)-29688, -526377120 - -32484, (int)l3);
        MemberLookup.cache[458] = MemberLookup.decryptString(526377120 - (char)-29691, -526377120 - -(char)-21780, (int)l3);
        MemberLookup.cache[459] = MemberLookup.decryptString(526377120 - (char)-29690, -526377120 - -32374, (int)l3);
        MemberLookup.cache[460] = MemberLookup.decryptString(526377120 - (char)-29693, 526377120 - (char)-21612, (int)l3);
        MemberLookup.cache[461] = MemberLookup.decryptString(526377120 - (char)-29692, 526377120 - (char)-10603, (int)l3);
        MemberLookup.cache[462] = MemberLookup.decryptString(526377120 - (char)-29695, -526377120 - -(char)-26481, (int)l3);
        MemberLookup.cache[463] = MemberLookup.decryptString(526377120 - (char)-29694, 526377120 - (char)-32062, (int)l3);
        MemberLookup.cache[464] = MemberLookup.decryptString(526377120 - (char)-29665, -526377120 - -(char)-19693, (int)l3);
        MemberLookup.cache[465] = MemberLookup.decryptString(526377120 - (char)-29664, 526377120 - (char)-23060, (int)l3);
        MemberLookup.cache[466] = MemberLookup.decryptString(526377120 - (char)-29667, -526377120 - -(char)-31464, (int)l3);
        MemberLookup.cache[467] = MemberLookup.decryptString(526377120 - (char)-29666, -526377120 - -(char)-11862, (int)l3);
        MemberLookup.cache[468] = MemberLookup.decryptString(526377120 - (char)-29669, 526377120 - (char)-19191, (int)l3);
        MemberLookup.cache[469] = MemberLookup.decryptString(526377120 - (char)-29668, 526377120 - (char)-27211, (int)l3);
        MemberLookup.cache[470] = MemberLookup.decryptString(526377120 - (char)-29671, -526377120 - -32014, (int)l3);
        MemberLookup.cache[471] = MemberLookup.decryptString(526377120 - (char)-29670, 526377120 - (char)-27828, (int)l3);
        MemberLookup.cache[472] = MemberLookup.decryptString(526377120 - (char)-29673, -526377120 - -(char)-27234, (int)l3);
        MemberLookup.cache[473] = MemberLookup.decryptString(526377120 - (char)-29672, -526377120 - -(char)-11279, (int)l3);
        MemberLookup.cache[474] = MemberLookup.decryptString(526377120 - (char)-29675, 526377120 - 25496, (int)l3);
        MemberLookup.cache[475] = MemberLookup.decryptString(526377120 - (char)-29674, -526377120 - -(char)-20499, (int)l3);
        MemberLookup.cache[476] = MemberLookup.decryptString(526377120 - (char)-29677, -526377120 - -(char)-19401, (int)l3);
        MemberLookup.cache[477] = MemberLookup.decryptString(526377120 - (char)-29676, 526377120 - (char)-20266, (int)l3);
        MemberLookup.cache[478] = MemberLookup.decryptString(526377120 - (char)-29679, -526377120 - -(char)-25626, (int)l3);
        MemberLookup.cache[479] = MemberLookup.decryptString(526377120 - (char)-29678, -526377120 - -(char)-10760, (int)l3);
        MemberLookup.cache[480] = MemberLookup.decryptString(526377120 - (char)-29713, -526377120 - -(char)-18427, (int)l3);
        MemberLookup.cache[481] = MemberLookup.decryptString(526377120 - (char)-29712, -526377120 - -(char)-28269, (int)l3);
        MemberLookup.cache[482] = MemberLookup.decryptString(526377120 - (char)-29715, 526377120 - 27361, (int)l3);
        MemberLookup.cache[483] = MemberLookup.decryptString(526377120 - (char)-29714, 526377120 - 28326, (int)l3);
        MemberLookup.cache[484] = MemberLookup.decryptString(526377120 - (char)-29717, 526377120 - 25077, (int)l3);
        MemberLookup.cache[485] = MemberLookup.decryptString(526377120 - (char)-29716, 526377120 - (char)-30937, (int)l3);
        MemberLookup.cache[486] = MemberLookup.decryptString(526377120 - (char)-29719, 526377120 - (char)-21993, (int)l3);
        MemberLookup.cache[487] = MemberLookup.decryptString(526377120 - (char)-29718, -526377120 - -(char)-21332, (int)l3);
        MemberLookup.cache[488] = MemberLookup.decryptString(526377120 - (char)-29721, -526377120 - -(char)-9791, (int)l3);
        MemberLookup.cache[489] = MemberLookup.decryptString(526377120 - (char)-29720, 526377120 - (char)-25845, (int)l3);
        MemberLookup.cache[490] = MemberLookup.decryptString(526377120 - (char)-29723, 526377120 - (char)-18530, (int)l3);
        MemberLookup.cache[491] = MemberLookup.decryptString(526377120 - (char)-29722, 526377120 - (char)-19724, (int)l3);
        MemberLookup.cache[492] = MemberLookup.decryptString(526377120 - (char)-29725, 526377120 - (char)-11736, (int)l3);
        MemberLookup.cache[493] = MemberLookup.decryptString(526377120 - (char)-29724, -526377120 - -(char)-21873, (int)l3);
        MemberLookup.cache[494] = MemberLookup.decryptString(526377120 - (char)-29727, 526377120 - (char)-19497, (int)l3);
        MemberLookup.cache[495] = MemberLookup.decryptString(526377120 - (char)-29726, 526377120 - (char)-18787, (int)l3);
        MemberLookup.cache[496] = MemberLookup.decryptString(526377120 - (char)-29697, -526377120 - -(char)-14611, (int)l3);
        MemberLookup.cache[497] = MemberLookup.decryptString(526377120 - (char)-29696, 526377120 - (char)-25018, (int)l3);
        MemberLookup.cache[498] = MemberLookup.decryptString(526377120 - (char)-29699, -526377120 - -(char)-31123, (int)l3);
        MemberLookup.cache[499] = MemberLookup.decryptString(526377120 - (char)-29698, 526377120 - 30090, (int)l3);
        MemberLookup.cache[500] = MemberLookup.decryptString(526377120 - (char)-29701, -526377120 - -(char)-27351, (int)l3);
        MemberLookup.cache[501] = MemberLookup.decryptString(526377120 - (char)-29700, -526377120 - -(char)-17653, (int)l3);
        MemberLookup.cache[502] = MemberLookup.decryptString(526377120 - (char)-29703, -526377120 - -(char)-31716, (int)l3);
        MemberLookup.cache[503] = MemberLookup.decryptString(526377120 - (char)-29702, 526377120 - (char)-20604, (int)l3);
        MemberLookup.cache[504] = MemberLookup.decryptString(526377120 - (char)-29705, 526377120 - (char)-30275, (int)l3);
        MemberLookup.cache[505] = MemberLookup.decryptString(526377120 - (char)-29704, 526377120 - (char)-32343, (int)l3);
        MemberLookup.cache[506] = MemberLookup.decryptString(526377120 - (char)-29707, -526377120 - -(char)-22530, (int)l3);
        MemberLookup.cache[507] = MemberLookup.decryptString(526377120 - (char)-29706, -526377120 - -(char)-14247, (int)l3);
        MemberLookup.cache[508] = MemberLookup.decryptString(526377120 - (char)-29709, 526377120 - (char)-17252, (int)l3);
        MemberLookup.cache[509] = MemberLookup.decryptString(526377120 - (char)-29708, -526377120 - -26384, (int)l3);
        MemberLookup.cache[510] = MemberLookup.decryptString(526377120 - (char)-29711, 526377120 - (char)-9937, (int)l3);
        MemberLookup.cache[511] = MemberLookup.decryptString(526377120 - (char)-29710, 526377120 - (char)-24408, (int)l3);
        // At slot 512, (char)-30385 is 35151, giving a first argument of 526341969. The negative
        // second argument, -526377120 + ((char)-13723 = 51813), is -526325307.
        MemberLookup.cache[512] = MemberLookup.decryptString(526377120 - (char)-30385, -526377120 - -(char)-13723, (int)l3);
        MemberLookup.cache[513] = MemberLookup.decryptString(526377120 - (char)-30384, 526377120 - 25082, (int)l3);
        MemberLookup.cache[514] = MemberLookup.decryptString(526377120 - (char)-30387, -526377120 - -(char)-8622, (int)l3);
        MemberLookup.cache[515] = MemberLookup.decryptString(526377120 - (char)-30386, 526377120 - (char)-19100, (int)l3);
        MemberLookup.cache[516] = MemberLookup.decryptString(526377120 - (char)-30389, 526377120 - (char)-11415, (int)l3);
        MemberLookup.cache[517] = MemberLookup.decryptString(526377120 - (char)-30388, 526377120 - (char)-25820, (int)l3);
        MemberLookup.cache[518] = MemberLookup.decryptString(526377120 - (char)-30391, 526377120 - (char)-16633, (int)l3);
        MemberLookup.cache[519] = MemberLookup.decryptString(526377120 - (char)-30390, 526377120 - (char)-29944, (int)l3);
        MemberLookup.cache[520] = MemberLookup.decryptString(526377120 - (char)-30393, -526377120 - -(char)-18812, (int)l3);
        MemberLookup.cache[521] = MemberLookup.decryptString(526377120 - (char)-30392, 526377120 - 26253, (int)l3);
        MemberLookup.cache[522] = MemberLookup.decryptString(526377120 - (char)-30395, 526377120 - (char)-19194, (int)l3);
        MemberLookup.cache[523] = MemberLookup.decryptString(526377120 - (char)-30394, -526377120 - -26902, (int)l3);
        MemberLookup.cache[524] = MemberLookup.decryptString(526377120 - (char)-30397, -526377120 - -(char)-24236, (int)l3);
        MemberLookup.cache[525] = MemberLookup.decryptString(526377120 - (char)-30396, 526377120 - (char)-22762, (int)l3);
        MemberLookup.cache[526] = MemberLookup.decryptString(526377120 - (char)-30399, 526377120 - (char)-13647, (int)l3);
        MemberLookup.cache[527] = MemberLookup.decryptString(526377120 - (char)-30398, 526377120 - (char)-14259, (int)l3);
        MemberLookup.cache[528] = MemberLookup.decryptString(526377120 - (char)-30369, 526377120 - (char)-23168, (int)l3);
        MemberLookup.cache[529] = MemberLookup.decryptString(526377120 - (char)-30368, 526377120 - (char)-13014, (int)l3);
        MemberLookup.cache[530] = MemberLookup.decryptString(526377120 - (char)-30371, 526377120 - (char)-26380, (int)l3);
        MemberLookup.cache[531] = MemberLookup.decryptString(526377120 - (char)-30370, -526377120 - -(char)-13847, (int)l3);
        MemberLookup.cache[532] = MemberLookup.decryptString(526377120 - (char)-30373, -526377120 - -(char)-19290, (int)l3);
        MemberLookup.cache[533] = MemberLookup.decryptString(526377120 - (char)-30372, 526377120 - (char)-22745, (int)l3);
        MemberLookup.cache[534] = MemberLookup.decryptString(526377120 - (char)-30375, -526377120 - -(char)-19451, (int)l3);
        MemberLookup.cache[535] = MemberLookup.decryptString(526377120 - (char)-30374, 526377120 - (char)-17959, (int)l3);
        MemberLookup.cache[536] = MemberLookup.decryptString(526377120 - (char)-30377, -526377120 - -(char)-29022, (int)l3);
        MemberLookup.cache[537] = MemberLookup.decryptString(526377120 - (char)-30376, -526377120 - -25510, (int)l3);
        MemberLookup.cache[538] = MemberLookup.decryptString(526377120 - (char)-30379, -526377120 - -(char)-10984, (int)l3);
        MemberLookup.cache[539] = MemberLookup.decryptString(526377120 - (char)-30378, -526377120 - -28273, (int)l3);
        MemberLookup.cache[540] = MemberLookup.decryptString(526377120 - (char)-30381, -526377120 - -(char)-19637, (int)l3);
        MemberLookup.cache[541] = MemberLookup.decryptString(526377120 - (char)-30380, -526377120 - -(char)-13841, (int)l3);
        MemberLookup.cache[542] = MemberLookup.decryptString(526377120 - (char)-30383, -526377120 - -(char)-23311, (int)l3);
        MemberLookup.cache[543] = MemberLookup.decryptString(526377120 - (char)-30382, 526377120 - 29955, (int)l3);
        MemberLookup.cache[544] = MemberLookup.decryptString(526377120 - (char)-30417, 526377120 - (char)-29119, (int)l3);
        MemberLookup.cache[545] = MemberLookup.decryptString(526377120 - (char)-30416, -526377120 - -25538, (int)l3);
        MemberLookup.cache[546] = MemberLookup.decryptString(526377120 - (char)-30419, -526377120 - -27751, (int)l3);
        MemberLookup.cache[547] = MemberLookup.decryptString(526377120 - (char)-30418, -526377120 - -(char)-29116, (int)l3);
        MemberLookup.cache[548] = MemberLookup.decryptString(526377120 - (char)-30421, 526377120 - (char)-24690, (int)l3);
        MemberLookup.cache[549] = MemberLookup.decryptString(526377120 - (char)-30420, 526377120 - (char)-19746, (int)l3);
        MemberLookup.cache[550] = MemberLookup.decryptString(526377120 - (char)-30423, 526377120 - (char)-29323, (int)l3);
        MemberLookup.cache[551] = MemberLookup.decryptString(526377120 - (char)-30422, -526377120 - -(char)-18948, (int)l3);
        MemberLookup.cache[552] = MemberLookup.decryptString(526377120 - (char)-30425, -526377120 - -(char)-27198, (int)l3);
        MemberLookup.cache[553] = MemberLookup.decryptString(526377120 - (char)-30424, -526377120 - -(char)-8498, (int)l3);
        MemberLookup.cache[554] = MemberLookup.decryptString(526377120 - (char)-30427, -526377120 - -26852, (int)l3);
        MemberLookup.cache[555] = MemberLookup.decryptString(526377120 - (char)-30426, -526377120 - -(char)-32520, (int)l3);
        MemberLookup.cache[556] = MemberLookup.decryptString(526377120 - (char)-30429, -526377120 - -(char)-29689, (int)l3);
        MemberLookup.cache[557] = MemberLookup.decryptString(526377120 - (char)-30428, -526377120 - -(char)-26290, (int)l3);
        MemberLookup.cache[558] = MemberLookup.decryptString(526377120 - (char)-30431, 526377120 - 32495, (int)l3);
        MemberLookup.cache[559] = MemberLookup.decryptString(526377120 - (char)-30430, 526377120 - (char)-22447, (int)l3);
        MemberLookup.cache[560] = MemberLookup.decryptString(526377120 - (char)-30401, 526377120 - 27919, (int)l3);
        MemberLookup.cache[561] = MemberLookup.decryptString(526377120 - (char)-30400, 526377120 - (char)-14476, (int)l3);
        MemberLookup.cache[562] = MemberLookup.decryptString(526377120 - (char)-30403, 526377120 - 31687, (int)l3);
        MemberLookup.cache[563] = MemberLookup.decryptString(526377120 - (char)-30402, 526377120 - (char)-26877, (int)l3);
        MemberLookup.cache[564] = MemberLookup.decryptString(526377120 - (char)-30405, 526377120 - (char)-21517, (int)l3);
        MemberLookup.cache[565] = MemberLookup.decryptString(526377120 - (char)-30404, 526377120 - (char)-27483, (int)l3);
        MemberLookup.cache[566] = MemberLookup.decryptString(526377120 - (char)-30407, 526377120 - (char)-30590, (int)l3);
        MemberLookup.cache[567] = MemberLookup.decryptString(526377120 - (char)-30406, -526377120 - -(char)-24287, (int)l3);
        MemberLookup.cache[568] = MemberLookup.decryptString(526377120 - (char)-30409, -526377120 - -(char)-28884, (int)l3);
        MemberLookup.cache[569] = MemberLookup.decryptString(526377120 - (char)-30408, -526377120 - -31736, (int)l3);
        MemberLookup.cache[570] = MemberLookup.decryptString(526377120 - (char)-30411, -526377120 - -(char)-22530, (int)l3);
        MemberLookup.cache[571] = MemberLookup.decryptString(526377120 - (char)-30410, 526377120 - (char)-18344, (int)l3);
        MemberLookup.cache[572] = MemberLookup.decryptString(526377120 - (char)-30413, -526377120 - -(char)-23944, (int)l3);
        MemberLookup.cache[573] = MemberLookup.decryptString(526377120 - (char)-30412, -526377120 - -(char)-18031, (int)l3);
        MemberLookup.cache[574] = MemberLookup.decryptString(526377120 - (char)-30415, 526377120 - (char)-12107, (int)l3);
        MemberLookup.cache[575] = MemberLookup.decryptString(526377120 - (char)-30414, 526377120 - (char)-13881, (int)l3);
        // At slot 576, (char)-30321 is 35215, so the first argument is 526341905. The second
        // argument is 526377120 - 36598 = 526340522, because (char)-28938 is 36598.
        MemberLookup.cache[576] = MemberLookup.decryptString(526377120 - (char)-30321, 526377120 - (char)-28938, (int)l3);
        MemberLookup.cache[577] = MemberLookup.decryptString(526377120 - (char)-30320, -526377120 - -25204, (int)l3);
        MemberLookup.cache[578] = MemberLookup.decryptString(526377120 - (char)-30323, 526377120 - (char)-8037, (int)l3);
        MemberLookup.cache[579] = MemberLookup.decryptString(526377120 - (char)-30322, 526377120 - 30062, (int)l3);
        MemberLookup.cache[580] = MemberLookup.decryptString(526377120 - (char)-30325, -526377120 - -25957, (int)l3);
        MemberLookup.cache[581] = MemberLookup.decryptString(526377120 - (char)-30324, 526377120 - (char)-23252, (int)l3);
        MemberLookup.cache[582] = MemberLookup.decryptString(526377120 - (char)-30327, -526377120 - -(char)-32082, (int)l3);
        MemberLookup.cache[583] = MemberLookup.decryptString(526377120 - (char)-30326, 526377120 - (char)-27439, (int)l3);
        MemberLookup.cache[584] = MemberLookup.decryptString(526377120 - (char)-30329, -526377120 - -(char)-25668, (int)l3);
        MemberLookup.cache[585] = MemberLookup.decryptString(526377120 - (char)-30328, -526377120 - -(char)-16193, (int)l3);
        MemberLookup.cache[586] = MemberLookup.decryptString(526377120 - (char)-30331, -526377120 - -(char)-10805, (int)l3);
        MemberLookup.cache[587] = MemberLookup.decryptString(526377120 - (char)-30330, 526377120 - (char)-11761, (int)l3);
        MemberLookup.cache[588] = MemberLookup.decryptString(526377120 - (char)-30333, 526377120 - 28858, (int)l3);
        MemberLookup.cache[589] = MemberLookup.decryptString(526377120 - (char)-30332, -526377120 - -(char)-31911, (int)l3);
        MemberLookup.cache[590] = MemberLookup.decryptString(526377120 - (char)-30335, 526377120 - (char)-22612, (int)l3);
        MemberLookup.cache[591] = MemberLookup.decryptString(526377120 - (char)-30334, 526377120 - 26739, (int)l3);
        MemberLookup.cache[592] = MemberLookup.decryptString(526377120 - (char)-30305, -526377120 - -26295, (int)l3);
        MemberLookup.cache[593] = MemberLookup.decryptString(526377120 - (char)-30304, 526377120 - (char)-13608, (int)l3);
        MemberLookup.cache[594] = MemberLookup.decryptString(526377120 - (char)-30307, 526377120 - (char)-9989, (int)l3);
        MemberLookup.cache[595] = MemberLookup.decryptString(526377120 - (char)-30306, 526377120 - (char)-32366, (int)l3);
        MemberLookup.cache[596] = MemberLookup.decryptString(526377120 - (char)-30309, -526377120 - -(char)-9544, (int)l3);
        MemberLookup.cache[597] = MemberLookup.decryptString(526377120 - (char)-30308, -526377120 - -(char)-32702, (int)l3);
        MemberLookup.cache[598] = MemberLookup.decryptString(526377120 - (char)-30311, 526377120 - 30922, (int)l3);
        MemberLookup.cache[599] = MemberLookup.decryptString(526377120 - (char)-30310, 526377120 - (char)-24536, (int)l3);
        MemberLookup.cache[600] = MemberLookup.decryptString(526377120 - (char)-30313, -526377120 - -(char)-9278, (int)l3);
        MemberLookup.cache[601] = MemberLookup.decryptString(526377120 - (char)-30312, -526377120 - -(char)-28952, (int)l3);
        MemberLookup.cache[602] = MemberLookup.decryptString(526377120 - (char)-30315, 526377120 - (char)-25010, (int)l3);
        MemberLookup.cache[603] = MemberLookup.decryptString(526377120 - (char)-30314, -526377120 - -(char)-29753, (int)l3);
        MemberLookup.cache[604] = MemberLookup.decryptString(526377120 - (char)-30317, -526377120 - -30973, (int)l3);
        MemberLookup.cache[605] = MemberLookup.decryptString(526377120 - (char)-30316, -526377120 - -(char)-12235, (int)l3);
        MemberLookup.cache[606] = MemberLookup.decryptString(526377120 - (char)-30319, -526377120 - -(char)-25245, (int)l3);
        MemberLookup.cache[607] = MemberLookup.decryptString(526377120 - (char)-30318, 526377120 - (char)-20022, (int)l3);
        MemberLookup.cache[608] = MemberLookup.decryptString(526377120 - (char)-30353, 526377120 - 30929, (int)l3);
        MemberLookup.cache[609] = MemberLookup.decryptString(526377120 - (char)-30352, 526377120 - 25060, (int)l3);
        MemberLookup.cache[610] = MemberLookup.decryptString(526377120 - (char)-30355, -526377120 - -27053, (int)l3);
        MemberLookup.cache[611] = MemberLookup.decryptString(526377120 - (char)-30354, -526377120 - -28781, (int)l3);
        MemberLookup.cache[612] = MemberLookup.decryptString(526377120 - (char)-30357, 526377120 - (char)-8067, (int)l3);
        MemberLookup.cache[613] = MemberLookup.decryptString(526377120 - (char)-30356, -526377120 - -(char)-14078, (int)l3);
        MemberLookup.cache[614] = MemberLookup.decryptString(526377120 - (char)-30359, 526377120 - (char)-20491, (int)l3);
        MemberLookup.cache[615] = MemberLookup.decryptString(526377120 - (char)-30358, -526377120 - -(char)-14278, (int)l3);
        MemberLookup.cache[616] = MemberLookup.decryptString(526377120 - (char)-30361, -526377120 - -(char)-27484, (int)l3);
        MemberLookup.cache[617] = MemberLookup.decryptString(526377120 - (char)-30360, -526377120 - -(char)-9511, (int)l3);
        MemberLookup.cache[618] = MemberLookup.decryptString(526377120 - (char)-30363, -526377120 - -(char)-26227, (int)l3);
        MemberLookup.cache[619] = MemberLookup.decryptString(526377120 - (char)-30362, 526377120 - (char)-28324, (int)l3);
        MemberLookup.cache[620] = MemberLookup.decryptString(526377120 - (char)-30365, 526377120 - 25553, (int)l3);
        MemberLookup.cache[621] = MemberLookup.decryptString(526377120 - (char)-30364, 526377120 - (char)-9416, (int)l3);
        MemberLookup.cache[622] = MemberLookup.decryptString(526377120 - (char)-30367, 526377120 - 29331, (int)l3);
        MemberLookup.cache[623] = MemberLookup.decryptString(526377120 - (char)-30366, -526377120 - -(char)-12678, (int)l3);
        MemberLookup.cache[624] = MemberLookup.decryptString(526377120 - (char)-30337, -526377120 - -(char)-19118, (int)l3);
        MemberLookup.cache[625] = MemberLookup.decryptString(526377120 - (char)-30336, 526377120 - (char)-22985, (int)l3);
        MemberLookup.cache[626] = MemberLookup.decryptString(526377120 - (char)-30339, 526377120 - (char)-20518, (int)l3);
        MemberLookup.cache[627] = MemberLookup.decryptString(526377120 - (char)-30338, 526377120 - (char)-9318, (int)l3);
        MemberLookup.cache[628] = MemberLookup.decryptString(526377120 - (char)-30341, -526377120 - -31059, (int)l3);
        MemberLookup.cache[629] = MemberLookup.decryptString(526377120 - (char)-30340, -526377120 - -(char)-16976, (int)l3);
        MemberLookup.cache[630] = MemberLookup.decryptString(526377120 - (char)-30343, 526377120 - 30866, (int)l3);
        MemberLookup.cache[631] = MemberLookup.decryptString(526377120 - (char)-30342, 526377120 - (char)-22413, (int)l3);
        MemberLookup.cache[632] = MemberLookup.decryptString(526377120 - (char)-30345, 526377120 - 32005, (int)l3);
        MemberLookup.cache[633] = MemberLookup.decryptString(526377120 - (char)-30344, -526377120 - -28537, (int)l3);
        MemberLookup.cache[634] = MemberLookup.decryptString(526377120 - (char)-30347, -526377120 - -(char)-29582, (int)l3);
        MemberLookup.cache[635] = MemberLookup.decryptString(526377120 - (char)-30346, 526377120 - (char)-14297, (int)l3);
        MemberLookup.cache[636] = MemberLookup.decryptString(526377120 - (char)-30349, 526377120 - (char)-26795, (int)l3);
        MemberLookup.cache[637] = MemberLookup.decryptString(526377120 - (char)-30348, 526377120 - (char)-19984, (int)l3);
        MemberLookup.cache[638] = MemberLookup.decryptString(526377120 - (char)-30351, 526377120 - (char)-12484, (int)l3);
        MemberLookup.cache[639] = MemberLookup.decryptString(526377120 - (char)-30350, 526377120 - (char)-14511, (int)l3);
        MemberLookup.cache[640] = MemberLookup.decryptString(526377120 - (char)-30513, 526377120 - 28478, (int)l3);
        MemberLookup.cache[641] = MemberLookup.decryptString(526377120 - (char)-30512, -526377120 - -30346, (int)l3);
        // Slot 642 is the highest index written, which sets the minimum cache length at 643. Its
        // second argument is -526377120 + ((char)-17565 = 47971) = -526329149. Once this call
        // returns, both tables hold their final values for the key derived from this h0.
        MemberLookup.cache[642] = MemberLookup.decryptString(526377120 - (char)-30515, -526377120 - -(char)-17565, (int)l3);
    }
}
