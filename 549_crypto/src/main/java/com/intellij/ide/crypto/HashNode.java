package com.intellij.ide.crypto;

import java.util.Vector;

/**
 * A node holds a 64-bit state. Its hash code, equality, sort key and advance output are each a
 * different bit range of that state after its bits are rearranged by the node's shift table. The
 * class also keeps a static registry of nodes, sorted by that key and addressed by a 12-bit index
 * taken from a long.
 */
public class HashNode implements TreeNode {

    /**
     * getOrCreate reads bits startBit..63, so 52 gives a 12-bit index of 0..4095.
     */
    private static int startBit = 52;
    private int[] rotations;
    /**
     * All hashes, comparisons and outputs derive from state. After construction only advance
     * changes it.
     */
    private long state;
    private long[] masks;
    /**
     * next is the following node in a chain built by append. It is null at the tail.
     */
    private TreeNode next;
    /**
     * key is XORed into state together with each increment. It is 0 until setKey is called.
     */
    private long key;
    private static long[] bitMasks = new long[64];
    private static Vector references;
    private static Vector registry;
    /**
     * This bounds mergeSort recursion. With 17, sorting stays complete for registries of up to
     * 131072 entries.
     */
    private static int maxDepth = 17;
    private static Object lock;
    /**
     * This field is reassigned several times. Each node keeps the array it was given when it was
     * built.
     */
    static int[] shiftTable;
    /**
     * Indices below initialCount are looked up in the registry, and indices at or above it create
     * new nodes.
     */
    private static int initialCount;
    /**
     * getOrCreate gives new nodes a fresh clone of shiftTable whenever the registry size is a
     * multiple of this value.
     */
    private static int segmentSize;

    public static Object getLock() {
        // This returns the same object for the lifetime of the class, created in the static
        // initializer. This class only hands it out and takes no lock on it itself.
        return lock;
    }

    public static TreeNode createChain(long k1, long k2, Object ref) {
        // This passes on whether k1 is positive. Zero and negative values both pass false.
        ChainedCipherStage.setEnabled(k1 > 0);
        // Both nodes come from newNode, so unlike nodes from getOrCreate they are not added to the
        // registry and affect neither initialCount nor lookups. They take the static shiftTable
        // current at this call.
        TreeNode node = ChainedCipherStage.chain(newNode(k1), newNode(k2));
        // A null ref is skipped. A non-null ref is kept in references for as long as the class is
        // loaded, because this class never removes entries from it.
        if (ref != null) {
            references.addElement(ref);
        }
        return node;
    }

    // Looks up a registered node by the index held in the top bits of pk; unknown indices get a new node.
    static TreeNode getOrCreate(long pk) {
        // The index is bits 52..63 of pk after pk has been rearranged with the static shiftTable
        // current at call time. It is therefore always 0..4095: only bit 52 set gives 1, and bits
        // 52..63 all set give 4095. The registered nodes were built with the first table in
        // initRegistry. The index is computed with whichever table was installed last, which is
        // the final table of initRegistry or the one set by initShifts. So the registry order and
        // the lookup index depend on different tables.
        int nodeCount = (int)mix(pk,startBit, 63, shiftTable, bitMasks);
        // Only indices below initialCount are looked up. Any index from initialCount up builds a
        // fresh node, including the index of a node that an earlier call appended. So two calls
        // with the same pk past that bound return two different objects and grow the registry
        // twice. rebuildRegistry moves the bound up to the current size.
        if (nodeCount >= initialCount) {
            // When the registry size is a multiple of segmentSize (0, 128, 256, ...), the static
            // table is replaced by a clone before the new node takes it. Nodes therefore end up
            // grouped onto separate array objects, while nodes built earlier keep the array they
            // already hold. The clone has the same values, so mix gives the same results either
            // way.
            if (registry.size() % segmentSize == 0) {
                shiftTable = ( int[])shiftTable.clone();
            }
            // The new node is appended at the end of the registry, so its position has no tie to
            // nodeCount.
            HashNode t = new HashNode(pk);
            registry.addElement(t);
            return t;
        }

        else {
            // nodeCount is below initialCount. initialCount is only ever set to the current
            // registry size, and the registry never shrinks, so elementAt stays in range. After
            // any sort, the index refers to the sorted position.
            return (TreeNode)registry.elementAt(nodeCount);
        }
    }

    /**
     * Builds a node with the current static table, without registering it.
     */
    private static TreeNode newNode(long pk) {
        return new HashNode(pk);
    }

    public long advance(long increment) {
        // The value returned is bits 8..55 of the rearranged state as it was before this call, a
        // 48-bit value. The XOR below only affects later calls.
        long mix = mix(state, 8, 55,  rotations, masks);
        // XOR is its own inverse, so applying the same increment again with an unchanged key
        // restores the previous state. With the default key of 0, only increment is mixed in.
        state ^= (increment ^ key);
        if (null != next) {
            // The rest of the chain receives the same increment and updates each state with that
            // node's own key. Its return value is dropped, so only this node's value is returned.
            // The recursion uses one stack frame per node in the chain.
            next.advance(increment);
        }

        return mix;
    }

    /**
     * The new key is used from the next advance on. The state is not changed here.
     */
    public void setKey(long d) {
        key = d;
    }

    public void append(TreeNode candidate) {
        // The walk to the tail is recursive. Each node compares the candidate with itself on the
        // way, so appending a node that is already reachable from this one stops at that node and
        // changes nothing.
        if (this == candidate) {
            return;
        }
        if (next == null) {
            // The candidate is linked as it is, together with any nodes already chained behind it.
            next = candidate;
        }

        else {
            next.append(candidate);
        }
    }

    public int hashCode() {
        // The result is bits 0..7 of the rearranged state, so it lies in 0..255. These bits are
        // among those equals compares, so equal nodes always have the same hash code. Both values
        // depend on state, which advance changes, so a node should not be advanced while it is a
        // key in a hash-based collection.
        return (int)mix(state,  0, 7, rotations, masks);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof HashNode) {
            // Equality compares bits 0..55 of each rearranged state, each taken with its own
            // node's table. The top 8 bits, which precedes sorts on, are ignored. So equal nodes
            // can still sort apart, and nodes with equal sort keys can be unequal.
            long tmp = mix(state, 0, 55, rotations, masks);
            HashNode n = (HashNode)obj;
            long ref = mix(n.state, 0, 55, n.rotations, n.masks);
            if (tmp != ref) {
                return false;
            }
            return true;
        }
        else {
            return false;
        }
    }

    public boolean precedes(TreeNode n) {
        if (this == n) {
            return true;
        }
        if (n instanceof HashNode) {
            // Both terms are bits 56..63 of a rearranged state, each taken with its node's own
            // table. They are 0..255, so the difference lies in -255..255 and cannot overflow. A
            // positive delta means this node's key is the larger one.
            long delta = mix(state, 56, 63, rotations, masks) - mix(((HashNode)n).state,  56, 63, ((HashNode)n).rotations, ((HashNode)n).masks);
            if (delta > 0) {
                return false;
            }
        }
        // Equal keys, and any TreeNode that is not a HashNode, count as preceding. A node of
        // another class is never ordered after this one.
        return true;
    }

    public int[] getShifts() {
        // This returns the node's table array itself, which is shared with other nodes built in
        // the same group. Writing into it changes mix results for all of them, and for getOrCreate
        // while it is still the static table.
        return rotations;
    }

    private long hashPrefix(int start) {
        return mix(state,0,start-1, rotations, masks);
    }

    private long hashRange(int start, int stop) {
        return mix(state, start, stop, rotations, masks);
    }

    // Moves every set bit of seed by its shift (positive: right, negative: left), then returns bits start..stop.
    private static long mix(long seed, int start, int stop, int[] shifts, long[] masks) {
        // Bit i of seed ends up at bit i minus shifts[i]. A positive entry moves it toward bit 0
        // with an unsigned shift, a negative entry moves it toward bit 63, and zero leaves it in
        // place. For example, an entry of -3 at index 5 puts bit 5 at bit 8, and an entry of 4 at
        // index 5 puts it at bit 1. A bit moved past either end is lost. Two source bits that land
        // on the same position are merged by the OR. So the result is a one-to-one rearrangement
        // only when the table sends every index to a different position inside 0..63.
        long accumulator = 0;
        // The loop reads bitMasks[i] for every table index, and bitMasks has exactly 64 entries,
        // so a table may hold at most 64 entries. Every table in this class holds exactly 64.
        // Entries must stay within -63..63, because Java uses only the low six bits of a long
        // shift count: 64 would act as 0, and -64 would turn into a left shift of 64, which also
        // acts as 0.
        int bits = shifts.length;
        for (int i = 0; i < bits; i++) {
            long b = seed & bitMasks[i];
            int shift = shifts[i];
            // A bit that is clear adds nothing to the OR, so the shift is skipped.
            if (b != 0) {
                if (shift > 0) {
                    b >>>= shift;
                }
                else if (shift < 0) {
                    // (~shift) + 1 is the two's-complement negation of shift. For an entry of -8,
                    // ~(-8) is 7, so this is a left shift by 8.
                    b <<= (~shift) + 1;
                }
                accumulator |= b;
            }
        }
        int capacity = 64;
        int end = capacity - 1;
        long out = accumulator;
        // The two shifts below keep bits start..stop of the rearranged value and move them down so
        // that bit start becomes bit 0. The left shift by 63 - stop drops everything above stop.
        // The unsigned right shift by start + 63 - stop then drops everything below start. For
        // 8..55 that is left by 8, then right by 16, giving a 48-bit value. For 56..63 there is no
        // left shift and a right shift by 56, giving 0..255. For 0..7 it is left by 56, then right
        // by 56. Callers must keep 0 <= start <= stop <= 63, which keeps both counts in 0..63. The
        // > 0 tests only skip shifts by zero.
        end -= stop;
        if (end > 0) {
            out <<= end;
        }
        int begin = start;
        begin += capacity - 1;
        begin -= stop;
        // The right shift is unsigned, so the result is never negative unless the whole range
        // 0..63 is asked for. This is what lets getOrCreate cast its 12-bit result straight to an
        // index.
        if (begin > 0) {
            out >>>= begin;
        }
        return out;
    }

    private HashNode(long pk) {
        // key starts at 0 and next at null until setKey and append change them.
        state = pk;
        // This keeps a reference to the static table current at construction, not a copy. Nodes
        // built between two reassignments share one array, and a later reassignment of shiftTable
        // does not affect this node.
        rotations = shiftTable;
        masks = bitMasks;
    }

    static void rebuildRegistry(ChainedCipherStage chainedCipher) {
        // From here on, every node that getOrCreate appended becomes reachable by index. Indices
        // then refer to positions in the new sorted order, not to the order in which nodes were
        // appended.
        initialCount = registry.size();
        sortRegistry();
        // finish is called only after the registry is in its new order.
        chainedCipher.finish();
    }

    static void initShifts(ChainedCipherStage chainedCipher) {
        // The sort uses each node's own table, so it gives the same order before and after the
        // static table is replaced below. The replacement only changes the indices getOrCreate
        // computes and the table that nodes built afterwards receive.
        sortRegistry();
        int[] shifts = new int[64];
        // As with every table here, this one needs 64 entries within -63..63 for mix to move each
        // bit as written.
        shiftTable = shifts;
        shifts[0] = -33;
        shifts[1] = -2;
        shifts[2] = -53;
        shifts[3] = 2;
        shifts[4] = -47;
        shifts[5] = -5;
        shifts[6] = -22;
        shifts[7] = -40;
        shifts[8] = -23;
        shifts[9] = -53;
        shifts[10] = 5;
        shifts[11] = -37;
        shifts[12] = -15;
        shifts[13] = -43;
        shifts[14] = -6;
        shifts[15] = -7;
        shifts[16] = -26;
        shifts[17] = -24;
        shifts[18] = -18;
        shifts[19] = -13;
        shifts[20] = 6;
        shifts[21] = -40;
        shifts[22] = 7;
        shifts[23] = -27;
        shifts[24] = -22;
        shifts[25] = -9;
        shifts[26] = -31;
        shifts[27] = 15;
        shifts[28] = 22;
        shifts[29] = -8;
        shifts[30] = -14;
        shifts[31] = 23;
        shifts[32] = 13;
        shifts[33] = 33;
        shifts[34] = 9;
        shifts[35] = -17;
        shifts[36] = 18;
        shifts[37] = 8;
        shifts[38] = -5;
        shifts[39] = -21;
        shifts[40] = -19;
        shifts[41] = 24;
        shifts[42] = 26;
        shifts[43] = 5;
        shifts[44] = 14;
        shifts[45] = -8;
        shifts[46] = 22;
        shifts[47] = 40;
        shifts[48] = 37;
        shifts[49] = -9;
        shifts[50] = 27;
        shifts[51] = 47;
        shifts[52] = 17;
        shifts[53] = 8;
        shifts[54] = -9;
        shifts[55] = 53;
        shifts[56] = 43;
        shifts[57] = 31;
        shifts[58] = 9;
        shifts[59] = 19;
        shifts[60] = 21;
        shifts[61] = 40;
        shifts[62] = 53;
        shifts[63] = 9;
        // prepare is called only once every entry of the new table has been set.
        chainedCipher.prepare();
    }

    private static void sortRegistry() {
        int n = registry.size();
        // temp is filled with the current elements rather than just sized. new Vector(n) only
        // reserves capacity with a size of 0, and merge writes into temp with setElementAt.
        Vector temp = new Vector(n);
        for (int idx = 0; idx < n; ++idx) {
            temp.addElement(registry.elementAt(idx));
        }
        // The order is by precedes, the top 8 bits of each node's state rearranged with that
        // node's own table. Nodes with equal keys keep their insertion order.
        mergeSort(0, registry.size() - 1, registry, temp, 0);
    }

    // Ranges below maxDepth are not split further, only merged.
    private static void mergeSort(int start, int end, Vector dest, Vector src, int depth) {
        // Ranges of zero or one element return at once. This includes an empty registry, where end
        // is -1.
        if (start < end) {
            // Writing start + (end - start) / 2 avoids int overflow of start + end. For 0..9 the
            // halves are 0..4 and 5..9.
            int middle = start + (end - start) / 2;
            // After the increment, depth is the level of this call, 1 for the top call. Levels 1
            // to 16 sort both halves before merging. At level 17 the halves are merged as they
            // stand. A level-17 range covers at most ceil(size / 65536) elements. So for any
            // registry of up to 131072 entries, those halves hold at most one element each and the
            // sort is complete.
            depth++;
            if (depth < maxDepth) {
                mergeSort(start, middle, dest, src, depth);
                mergeSort(middle + 1, end, dest, src, depth);
            }
            merge(start, middle, end, dest, src);
        }
    }

    private static void merge(int start, int middle, int end, Vector dest, Vector src) {
        int left = start;
        int right = middle + 1;
        // src is used as a scratch copy of dest[start..end], and dest is then refilled from it.
        // src must already hold at least end + 1 elements, because setElementAt only replaces
        // existing slots and throws for an index at or beyond the size.
        for (int i = start; i <= end; i++) {
            src.setElementAt(dest.elementAt(i), i);
        }
        int tgt = start;
        while(left <= middle && right <= end) {
            TreeNode tmp;
            // precedes returns true on ties, so the left element is taken first and nodes with
            // equal keys keep their relative order. This makes the merge stable.
            if  (((TreeNode)src.elementAt(left)).precedes(((TreeNode)src.elementAt(right)))) {
                tmp = ((TreeNode)src.elementAt(left++));
            }
            else {
                tmp = ((TreeNode)src.elementAt(right++));
            }
            dest.setElementAt(tmp, tgt);
            tgt++;
        }
        // Only leftover left elements need copying. Once the left run is used up, tgt equals
        // right, and dest[right..end] still holds the remaining right elements in their final
        // places. For example, with start 0, middle 2, end 5 and the left run gone after three
        // takes, tgt is 3 + (right - 3), which is right.
        while(left <= middle) {
            dest.setElementAt(src.elementAt(left++), tgt++);
        }
    }

    private static void initRegistry() {
        // Every node added in this method is built with this table, or with a clone holding the
        // same values. Changing an entry changes each node's sort key, and with it which node sits
        // at each lookup index.
        shiftTable = new int[64];
        shiftTable[0] = -8;
        shiftTable[1] = -58;
        shiftTable[2] = -26;
        shiftTable[3] = -16;
        shiftTable[4] = -25;
        shiftTable[5] = -56;
        shiftTable[6] = -46;
        shiftTable[7] = -14;
        shiftTable[8] = 8;
        shiftTable[9] = -29;
        shiftTable[10] = -13;
        shiftTable[11] = -49;
        shiftTable[12] = -32;
        shiftTable[13] = -30;
        shiftTable[14] = -37;
        shiftTable[15] = -9;
        shiftTable[16] = -10;
        shiftTable[17] = -24;
        shiftTable[18] = -27;
        shiftTable[19] = 16;
        shiftTable[20] = -7;
        shiftTable[21] = 14;
        shiftTable[22] = -35;
        shiftTable[23] = 13;
        shiftTable[24] = 9;
        shiftTable[25] = -30;
        shiftTable[26] = 10;
        shiftTable[27] = 7;
        shiftTable[28] = 26;
        shiftTable[29] = 25;
        shiftTable[30] = -3;
        shiftTable[31] = -16;
        shiftTable[32] = -3;
        shiftTable[33] = 3;
        shiftTable[34] = -3;
        shiftTable[35] = 3;
        shiftTable[36] = -13;
        shiftTable[37] = 3;
        shiftTable[38] = 29;
        shiftTable[39] = -17;
        shiftTable[40] = -6;
        shiftTable[41] = 24;
        shiftTable[42] = -8;
        shiftTable[43] = 30;
        shiftTable[44] = 32;
        shiftTable[45] = 27;
        shiftTable[46] = 6;
        shiftTable[47] = 16;
        shiftTable[48] = -15;
        shiftTable[49] = 13;
        shiftTable[50] = 8;
        shiftTable[51] = 37;
        shiftTable[52] = 46;
        shiftTable[53] = -5;
        shiftTable[54] = -8;
        shiftTable[55] = 30;
        shiftTable[56] = 17;
        shiftTable[57] = 35;
        shiftTable[58] = 5;
        shiftTable[59] = 58;
        shiftTable[60] = 49;
        shiftTable[61] = 56;
        shiftTable[62] = 8;
        shiftTable[63] = 15;
        // Insertion order here matters. The registry is sorted afterwards, and nodes with equal
        // sort keys keep this order, so moving, adding or removing lines can change which node a
        // lookup index returns. The number of nodes added in this method becomes initialCount.
        registry.addElement(new HashNode(5930472197896160070L));
        registry.addElement(new HashNode(-9165167386425739424L));
        registry.addElement(new HashNode(-4511272442331862965L));
        registry.addElement(new HashNode(-1245509022438156370L));
        registry.addElement(new HashNode(-828707983977501903L));
        registry.addElement(new HashNode(8972472296145171660L));
        registry.addElement(new HashNode(9198442030869343755L));
        registry.addElement(new HashNode(6991337533284487753L));
        registry.addElement(new HashNode(-2372828957086509360L));
        registry.addElement(new HashNode(-6011639167736376705L));
        registry.addElement(new HashNode(-531363275687706306L));
        registry.addElement(new HashNode(-9115221028656066250L));
        registry.addElement(new HashNode(-7742433091295879501L));
        registry.addElement(new HashNode(-2606769951100904492L));
        registry.addElement(new HashNode(650216271358264455L));
        registry.addElement(new HashNode(5679276328344071015L));
        registry.addElement(new HashNode(-2470228255417837836L));
        registry.addElement(new HashNode(-3562341504411422576L));
        registry.addElement(new HashNode(-4076293177601394568L));
        registry.addElement(new HashNode(-357636733557614939L));
        registry.addElement(new HashNode(-4385761780090787364L));
        registry.addElement(new HashNode(7162152267136994386L));
        registry.addElement(new HashNode(8554462023111103886L));
        registry.addElement(new HashNode(6307298042249533657L));
        registry.addElement(new HashNode(-6612287357524337167L));
        registry.addElement(new HashNode(5306546090976240921L));
        registry.addElement(new HashNode(-8746973316179215897L));
        registry.addElement(new HashNode(3304310964555913319L));
        registry.addElement(new HashNode(6372511988622073454L));
        registry.addElement(new HashNode(-4902106873508163547L));
        registry.addElement(new HashNode(-4363515043629309996L));
        registry.addElement(new HashNode(-8730357559146230270L));
        registry.addElement(new HashNode(36922193569386698L));
        registry.addElement(new HashNode(721373373946392200L));
        registry.addElement(new HashNode(4202126440599264621L));
        registry.addElement(new HashNode(-5422824067489545686L));
        registry.addElement(new HashNode(2739488843531035888L));
        registry.addElement(new HashNode(3764678338110454512L));
        registry.addElement(new HashNode(9003172083916196602L));
        registry.addElement(new HashNode(-3498988307250587291L));
        registry.addElement(new HashNode(-7317560985620442132L));
        registry.addElement(new HashNode(-668666957087660770L));
        registry.addElement(new HashNode(3972030637145718860L));
        registry.addElement(new HashNode(774170002144646288L));
        registry.addElement(new HashNode(-778303717545605209L));
        registry.addElement(new HashNode(5995397907848006466L));
        registry.addElement(new HashNode(-609541086526678475L));
        registry.addElement(new HashNode(4654312698514214033L));
        registry.addElement(new HashNode(-4262763418798477990L));
        registry.addElement(new HashNode(2540123045089900917L));
        registry.addElement(new HashNode(-2582874712036202429L));
        registry.addElement(new HashNode(7885758191580146372L));
        registry.addElement(new HashNode(-8952269882606067012L));
        registry.addElement(new HashNode(-8739429477720469436L));
        registry.addElement(new HashNode(1967775102489122854L));
        registry.addElement(new HashNode(3965530451649466189L));
        registry.addElement(new HashNode(474276310918056345L));
        registry.addElement(new HashNode(7252701512466120512L));
        registry.addElement(new HashNode(2559119231467051027L));
        registry.addElement(new HashNode(-121403870483230456L));
        registry.addElement(new HashNode(-6835248554096559032L));
        registry.addElement(new HashNode(-958649094438532507L));
        registry.addElement(new HashNode(5525423171614717971L));
        registry.addElement(new HashNode(5237421902489168385L));
        registry.addElement(new HashNode(-2501247655530696184L));
        registry.addElement(new HashNode(-962862102846472740L));
        registry.addElement(new HashNode(-1615981254231184220L));
        registry.addElement(new HashNode(-8202511548451278080L));
        registry.addElement(new HashNode(461543319536349085L));
        registry.addElement(new HashNode(2197285756400260730L));
        registry.addElement(new HashNode(-3129630850972735547L));
        registry.addElement(new HashNode(4963533655412340406L));
        registry.addElement(new HashNode(8254227367399593764L));
        registry.addElement(new HashNode(-2288417131928006624L));
        registry.addElement(new HashNode(-6657589403670330886L));
        registry.addElement(new HashNode(5351230025491385893L));
        registry.addElement(new HashNode(-8099465964598627473L));
        registry.addElement(new HashNode(-9037837159934037490L));
        registry.addElement(new HashNode(3491592591112211512L));
        registry.addElement(new HashNode(2372130329082090481L));
        registry.addElement(new HashNode(-1046795906766872573L));
        registry.addElement(new HashNode(6408277252693567099L));
        registry.addElement(new HashNode(4346074836155022196L));
        registry.addElement(new HashNode(5660424700204814633L));
        registry.addElement(new HashNode(-2886409440317127498L));
        registry.addElement(new HashNode(-5614722833757631440L));
        registry.addElement(new HashNode(1061495585836035230L));
        registry.addElement(new HashNode(-6834629063923040982L));
        registry.addElement(new HashNode(125989288481470167L));
        registry.addElement(new HashNode(-1014019874623992601L));
        registry.addElement(new HashNode(7769999075699989568L));
        // Nodes added from here on share a fresh clone with the same values, and the nodes above
        // keep the earlier array. The same applies to each later clone in this method. None of
        // them changes what mix computes.
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(-6834967628871469976L));
        registry.addElement(new HashNode(7685213948862999045L));
        registry.addElement(new HashNode(4815998955969850851L));
        registry.addElement(new HashNode(-787742959347090067L));
        registry.addElement(new HashNode(4907225789988123506L));
        registry.addElement(new HashNode(1409914015481541370L));
        registry.addElement(new HashNode(-8926274638349343800L));
        registry.addElement(new HashNode(8455822973865808324L));
        registry.addElement(new HashNode(644390582142651951L));
        registry.addElement(new HashNode(-8929088483017937174L));
        registry.addElement(new HashNode(-1191993514507779963L));
        registry.addElement(new HashNode(5060302045358172350L));
        registry.addElement(new HashNode(5610658906404787148L));
        registry.addElement(new HashNode(5440334208282948481L));
        registry.addElement(new HashNode(6405264162607779095L));
        registry.addElement(new HashNode(-3837733393108811393L));
        registry.addElement(new HashNode(2713482258402617180L));
        registry.addElement(new HashNode(-2673509741795521067L));
        registry.addElement(new HashNode(-5848849011221146170L));
        registry.addElement(new HashNode(4998111723523236362L));
        registry.addElement(new HashNode(4657413504714977182L));
        registry.addElement(new HashNode(-6042958848065605752L));
        registry.addElement(new HashNode(3566388067058000503L));
        registry.addElement(new HashNode(7114994590552175017L));
        registry.addElement(new HashNode(-760289868791937115L));
        registry.addElement(new HashNode(7781684091650341729L));
        registry.addElement(new HashNode(-6723171273864613901L));
        registry.addElement(new HashNode(7429239178272072569L));
        registry.addElement(new HashNode(-954692389782253956L));
        registry.addElement(new HashNode(1233177783867858772L));
        registry.addElement(new HashNode(1374698896402576556L));
        registry.addElement(new HashNode(552481122174565252L));
        registry.addElement(new HashNode(-7039170538868462115L));
        registry.addElement(new HashNode(-8942391315786148344L));
        registry.addElement(new HashNode(5647074077145059032L));
        registry.addElement(new HashNode(-7705000745737855118L));
        registry.addElement(new HashNode(-5028094729685728544L));
        registry.addElement(new HashNode(5004951316351648124L));
        registry.addElement(new HashNode(4023555185410175398L));
        registry.addElement(new HashNode(-468467976427630455L));
        registry.addElement(new HashNode(-470288944227389252L));
        registry.addElement(new HashNode(-8215271889971482304L));
        registry.addElement(new HashNode(-2255365001460327145L));
        registry.addElement(new HashNode(-4017046437315267917L));
        registry.addElement(new HashNode(7850659065586675884L));
        registry.addElement(new HashNode(-1230044664794564000L));
        registry.addElement(new HashNode(3982853536979352932L));
        registry.addElement(new HashNode(-8734519844623655741L));
        registry.addElement(new HashNode(7793716147652881743L));
        registry.addElement(new HashNode(-1199061752240479207L));
        registry.addElement(new HashNode(-342153659141737905L));
        registry.addElement(new HashNode(4231670188650815169L));
        registry.addElement(new HashNode(-1541464555531219976L));
        registry.addElement(new HashNode(-2909760042098758285L));
        registry.addElement(new HashNode(1657879383294101161L));
        registry.addElement(new HashNode(4215290079615021597L));
        registry.addElement(new HashNode(-2492131785962218714L));
        registry.addElement(new HashNode(1887299843561949873L));
        registry.addElement(new HashNode(8459342439573666915L));
        registry.addElement(new HashNode(3824688246375175573L));
        registry.addElement(new HashNode(6556973267587395147L));
        registry.addElement(new HashNode(899852350671103245L));
        registry.addElement(new HashNode(2945538564293047829L));
        registry.addElement(new HashNode(-6812323033507212568L));
        registry.addElement(new HashNode(1934516145101179757L));
        registry.addElement(new HashNode(-7230951389280002534L));
        registry.addElement(new HashNode(617349215460253730L));
        registry.addElement(new HashNode(-2641800081721600378L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(-5879802077842071100L));
        registry.addElement(new HashNode(5490210028322798944L));
        registry.addElement(new HashNode(2932607721945521335L));
        registry.addElement(new HashNode(7226501576903876974L));
        registry.addElement(new HashNode(7409524576047235970L));
        registry.addElement(new HashNode(-7247329267285199984L));
        registry.addElement(new HashNode(5202129787718472472L));
        registry.addElement(new HashNode(12637543949480502L));
        registry.addElement(new HashNode(6926716965107673647L));
        registry.addElement(new HashNode(323160720139381264L));
        registry.addElement(new HashNode(-6443594422065501377L));
        registry.addElement(new HashNode(-7026725079582030447L));
        registry.addElement(new HashNode(2073002703627279735L));
        registry.addElement(new HashNode(2802190940367441478L));
        registry.addElement(new HashNode(-193752202544218467L));
        registry.addElement(new HashNode(-4810733006061482622L));
        registry.addElement(new HashNode(-7728443456745802786L));
        registry.addElement(new HashNode(-4833042870334400066L));
        registry.addElement(new HashNode(-4534615340300521243L));
        registry.addElement(new HashNode(4895771095633780021L));
        registry.addElement(new HashNode(-3852510415728990153L));
        registry.addElement(new HashNode(-5228374992528499558L));
        registry.addElement(new HashNode(1645433814940483963L));
        registry.addElement(new HashNode(5870567161334222243L));
        registry.addElement(new HashNode(1380778712649007895L));
        registry.addElement(new HashNode(2237203019180169436L));
        registry.addElement(new HashNode(-8606908447015858389L));
        registry.addElement(new HashNode(8279447448498481457L));
        registry.addElement(new HashNode(126434575184324772L));
        registry.addElement(new HashNode(460464152775011752L));
        registry.addElement(new HashNode(1322278622968821100L));
        registry.addElement(new HashNode(-3982787812279514410L));
        registry.addElement(new HashNode(3530183240401689729L));
        registry.addElement(new HashNode(-5465512190718033424L));
        registry.addElement(new HashNode(-5417737309351549054L));
        registry.addElement(new HashNode(2906392090729757488L));
        registry.addElement(new HashNode(82995966508438894L));
        registry.addElement(new HashNode(5954306280216765200L));
        registry.addElement(new HashNode(-4005061884589858447L));
        registry.addElement(new HashNode(868593910898030607L));
        registry.addElement(new HashNode(-4314970515795527607L));
        registry.addElement(new HashNode(6641154196620507738L));
        registry.addElement(new HashNode(-1448144910329797916L));
        registry.addElement(new HashNode(-1882550516704300023L));
        registry.addElement(new HashNode(6293576945064440795L));
        registry.addElement(new HashNode(-3502588481240600731L));
        registry.addElement(new HashNode(-300644434102998980L));
        registry.addElement(new HashNode(-8237854404231159449L));
        registry.addElement(new HashNode(-7449299852650065763L));
        registry.addElement(new HashNode(32068504332775858L));
        registry.addElement(new HashNode(636847257913091541L));
        registry.addElement(new HashNode(1636145690460653947L));
        registry.addElement(new HashNode(-6906002696152138455L));
        registry.addElement(new HashNode(6673463805989091226L));
        registry.addElement(new HashNode(2692236288181630535L));
        registry.addElement(new HashNode(-9164066879290154918L));
        registry.addElement(new HashNode(1291870451745764312L));
        registry.addElement(new HashNode(2107754946851557508L));
        registry.addElement(new HashNode(-7121379001704377883L));
        registry.addElement(new HashNode(-80998525888232580L));
        registry.addElement(new HashNode(3260460112422398173L));
        registry.addElement(new HashNode(851018918487210725L));
        registry.addElement(new HashNode(-6366221023356063515L));
        registry.addElement(new HashNode(4184392967310677325L));
        registry.addElement(new HashNode(-2314320000512769258L));
        registry.addElement(new HashNode(-5562362002368519919L));
        registry.addElement(new HashNode(7568495199748307489L));
        registry.addElement(new HashNode(2209565929920788870L));
        registry.addElement(new HashNode(-6480427194407108136L));
        registry.addElement(new HashNode(-5229854012722600159L));
        registry.addElement(new HashNode(-788024984079614611L));
        registry.addElement(new HashNode(-3133719989016863589L));
        registry.addElement(new HashNode(-3481327965584489572L));
        registry.addElement(new HashNode(-4914731558627759312L));
        registry.addElement(new HashNode(6659837542074766437L));
        registry.addElement(new HashNode(3442131737186935382L));
        registry.addElement(new HashNode(3807280290326703777L));
        registry.addElement(new HashNode(-6341034067504645470L));
        registry.addElement(new HashNode(7756259329575718756L));
        registry.addElement(new HashNode(6956611295624518507L));
        registry.addElement(new HashNode(-4525608141049974587L));
        registry.addElement(new HashNode(4318987658534262673L));
        registry.addElement(new HashNode(-3025028146081266336L));
        registry.addElement(new HashNode(-6364338267539152149L));
        registry.addElement(new HashNode(4953844513179091993L));
        registry.addElement(new HashNode(3003530055202838644L));
        registry.addElement(new HashNode(6407948286589377895L));
        registry.addElement(new HashNode(-5039825462248817908L));
        registry.addElement(new HashNode(-2965458749023369759L));
        registry.addElement(new HashNode(1864912309231236269L));
        registry.addElement(new HashNode(8447711416627999551L));
        registry.addElement(new HashNode(2364697492208929605L));
        registry.addElement(new HashNode(2188379509095904916L));
        registry.addElement(new HashNode(-3710921084041392762L));
        registry.addElement(new HashNode(6859460515897545295L));
        registry.addElement(new HashNode(-6540508365081005642L));
        registry.addElement(new HashNode(3556908942237597212L));
        registry.addElement(new HashNode(-7369750216912967791L));
        registry.addElement(new HashNode(-1643748664889763876L));
        registry.addElement(new HashNode(2480262318710382665L));
        registry.addElement(new HashNode(2952223783017285004L));
        registry.addElement(new HashNode(-3559534218696076929L));
        registry.addElement(new HashNode(-2774125477325552257L));
        registry.addElement(new HashNode(-6657420398662223541L));
        registry.addElement(new HashNode(-8673659250185095083L));
        registry.addElement(new HashNode(-2583371600639728222L));
        registry.addElement(new HashNode(712758445679938571L));
        registry.addElement(new HashNode(-8850049662313600180L));
        registry.addElement(new HashNode(-1748659123734082807L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(-3368443763946827842L));
        registry.addElement(new HashNode(5505494068428601492L));
        registry.addElement(new HashNode(26046096623761607L));
        registry.addElement(new HashNode(-5346470473439901561L));
        registry.addElement(new HashNode(7561216780458830693L));
        registry.addElement(new HashNode(5839981692838208701L));
        registry.addElement(new HashNode(-457950937367623142L));
        registry.addElement(new HashNode(-7768990072556770288L));
        registry.addElement(new HashNode(-4975029104993102469L));
        registry.addElement(new HashNode(-4235889253251776740L));
        registry.addElement(new HashNode(-7869994666270652156L));
        registry.addElement(new HashNode(-2134918383120827726L));
        registry.addElement(new HashNode(-5637097774782082889L));
        registry.addElement(new HashNode(-4020157014437116317L));
        registry.addElement(new HashNode(3177536324131600088L));
        registry.addElement(new HashNode(764601276101638538L));
        registry.addElement(new HashNode(-1814709841680503192L));
        registry.addElement(new HashNode(-5687260717888559190L));
        registry.addElement(new HashNode(1968073319641784883L));
        registry.addElement(new HashNode(-453962406668175001L));
        registry.addElement(new HashNode(5282200776580450563L));
        registry.addElement(new HashNode(-3992138644222899893L));
        registry.addElement(new HashNode(-7250876926233773477L));
        registry.addElement(new HashNode(551850499571831464L));
        registry.addElement(new HashNode(-1346608551551232022L));
        registry.addElement(new HashNode(-7729519215485596386L));
        registry.addElement(new HashNode(-1138713060428857844L));
        registry.addElement(new HashNode(-7010025034090080922L));
        registry.addElement(new HashNode(3593221545789389057L));
        registry.addElement(new HashNode(-3286321888450499849L));
        registry.addElement(new HashNode(-3853519788746863978L));
        registry.addElement(new HashNode(8091556752449201317L));
        registry.addElement(new HashNode(-9075882661444377397L));
        registry.addElement(new HashNode(5276079357087414833L));
        registry.addElement(new HashNode(-5906542200625387034L));
        registry.addElement(new HashNode(1176109941837409987L));
        registry.addElement(new HashNode(5912659734854330043L));
        registry.addElement(new HashNode(7946586620522296813L));
        registry.addElement(new HashNode(1631605834480214686L));
        registry.addElement(new HashNode(-6790689486629289052L));
        registry.addElement(new HashNode(-2456847947311419424L));
        registry.addElement(new HashNode(-6038092359987008044L));
        registry.addElement(new HashNode(4786091761341865739L));
        registry.addElement(new HashNode(6949112254483746551L));
        registry.addElement(new HashNode(5861948874252003698L));
        registry.addElement(new HashNode(1893252827910359770L));
        registry.addElement(new HashNode(-7044534047526751689L));
        registry.addElement(new HashNode(5902856463936656622L));
        registry.addElement(new HashNode(-4887945614841262939L));
        registry.addElement(new HashNode(5393647909968231163L));
        registry.addElement(new HashNode(-735310755124715419L));
        registry.addElement(new HashNode(4347780152601523483L));
        registry.addElement(new HashNode(-5756295741174765372L));
        registry.addElement(new HashNode(2422583710785216007L));
        registry.addElement(new HashNode(7998945217013969205L));
        registry.addElement(new HashNode(-1541600708687623575L));
        registry.addElement(new HashNode(-4271511655096367024L));
        registry.addElement(new HashNode(7666577366437348135L));
        registry.addElement(new HashNode(-3554689829800213559L));
        registry.addElement(new HashNode(4802296518125341559L));
        registry.addElement(new HashNode(6298835633548696839L));
        registry.addElement(new HashNode(-309074880182701165L));
        registry.addElement(new HashNode(3971658587178044351L));
        registry.addElement(new HashNode(3845518444959556939L));
        registry.addElement(new HashNode(2299509540602146369L));
        registry.addElement(new HashNode(5703509313729092159L));
        registry.addElement(new HashNode(-2312475659665310693L));
        registry.addElement(new HashNode(5371269760854778425L));
        registry.addElement(new HashNode(-6413111392690756177L));
        registry.addElement(new HashNode(-5455441764709490515L));
        registry.addElement(new HashNode(792532818246843300L));
        registry.addElement(new HashNode(-8670602011673253840L));
        registry.addElement(new HashNode(7949010951855130638L));
        registry.addElement(new HashNode(867887429447552511L));
        registry.addElement(new HashNode(7257345631622333991L));
        registry.addElement(new HashNode(-2931292781325396589L));
        registry.addElement(new HashNode(-3622009932969425352L));
        registry.addElement(new HashNode(-7388049289907139778L));
        registry.addElement(new HashNode(-2788989833669880988L));
        registry.addElement(new HashNode(-4534079377347584537L));
        registry.addElement(new HashNode(5943921144743318511L));
        registry.addElement(new HashNode(-4796369904400521120L));
        registry.addElement(new HashNode(-8169568608187460916L));
        registry.addElement(new HashNode(-1227410515373822551L));
        registry.addElement(new HashNode(8007783138899611353L));
        registry.addElement(new HashNode(-6296397247048511670L));
        registry.addElement(new HashNode(6266946050348143325L));
        registry.addElement(new HashNode(5933060897081235943L));
        registry.addElement(new HashNode(-7915603129599548272L));
        registry.addElement(new HashNode(8234286357279616835L));
        registry.addElement(new HashNode(-2191873930079577246L));
        registry.addElement(new HashNode(7961115946124589999L));
        registry.addElement(new HashNode(-5853624217004567264L));
        registry.addElement(new HashNode(2170362152144672412L));
        registry.addElement(new HashNode(3186521698989216073L));
        registry.addElement(new HashNode(-96093466351508171L));
        registry.addElement(new HashNode(4654042984965188729L));
        registry.addElement(new HashNode(7339868679723776633L));
        registry.addElement(new HashNode(106366436136317516L));
        registry.addElement(new HashNode(-5843844190733676317L));
        registry.addElement(new HashNode(-8089205413310085966L));
        registry.addElement(new HashNode(2875011849083467619L));
        registry.addElement(new HashNode(4365220586223195945L));
        registry.addElement(new HashNode(-6608907069352051503L));
        registry.addElement(new HashNode(-3898554430840982424L));
        registry.addElement(new HashNode(-2413637575071089700L));
        registry.addElement(new HashNode(5783628874356910933L));
        registry.addElement(new HashNode(-5367803719326928968L));
        registry.addElement(new HashNode(-9142304836621880013L));
        registry.addElement(new HashNode(7654875509176937795L));
        registry.addElement(new HashNode(8153864841235955352L));
        registry.addElement(new HashNode(-5714737161224224508L));
        registry.addElement(new HashNode(-2760648999858404043L));
        registry.addElement(new HashNode(-1564685278845472009L));
        registry.addElement(new HashNode(-6575096122717857608L));
        registry.addElement(new HashNode(-2849420643300451392L));
        registry.addElement(new HashNode(6047583627744246670L));
        registry.addElement(new HashNode(-6016836671492407888L));
        registry.addElement(new HashNode(9058937529582794061L));
        registry.addElement(new HashNode(-5479251489977119084L));
        registry.addElement(new HashNode(3955781030993376169L));
        registry.addElement(new HashNode(6166320326921624802L));
        registry.addElement(new HashNode(-6935460208593205799L));
        registry.addElement(new HashNode(8784108657944287463L));
        registry.addElement(new HashNode(3651332093431097900L));
        registry.addElement(new HashNode(-107855208780716167L));
        registry.addElement(new HashNode(-5047441205360246842L));
        registry.addElement(new HashNode(6629041161574320693L));
        registry.addElement(new HashNode(452479029275128168L));
        registry.addElement(new HashNode(7043688218112724600L));
        registry.addElement(new HashNode(-5698831318040714805L));
        registry.addElement(new HashNode(169021115233439899L));
        registry.addElement(new HashNode(-7378666610045665908L));
        registry.addElement(new HashNode(-4812318773887674355L));
        registry.addElement(new HashNode(-7161265331304143963L));
        registry.addElement(new HashNode(-1413667020423224038L));
        registry.addElement(new HashNode(-131481081717883985L));
        registry.addElement(new HashNode(-6331649287960427107L));
        registry.addElement(new HashNode(8536019893923470615L));
        registry.addElement(new HashNode(329621271275086012L));
        registry.addElement(new HashNode(2863805614229510778L));
        registry.addElement(new HashNode(-395658821361440971L));
        registry.addElement(new HashNode(7242447830026121591L));
        registry.addElement(new HashNode(-6253084968976973475L));
        registry.addElement(new HashNode(-7880717226135704704L));
        registry.addElement(new HashNode(-4979373907393272383L));
        registry.addElement(new HashNode(1285091487373469929L));
        registry.addElement(new HashNode(1738067275315985641L));
        registry.addElement(new HashNode(628583390933221979L));
        registry.addElement(new HashNode(-7798492734900706787L));
        registry.addElement(new HashNode(-5706259904485748261L));
        registry.addElement(new HashNode(7572526000720546152L));
        registry.addElement(new HashNode(-5515792610502211194L));
        registry.addElement(new HashNode(976405331718150059L));
        registry.addElement(new HashNode(2033959356523813508L));
        registry.addElement(new HashNode(4188268481850798621L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(5464004123786364863L));
        registry.addElement(new HashNode(-4916373910116193521L));
        registry.addElement(new HashNode(6492197045503268923L));
        registry.addElement(new HashNode(-1141268529170196160L));
        registry.addElement(new HashNode(53323608592958979L));
        registry.addElement(new HashNode(5999785701289275540L));
        registry.addElement(new HashNode(3494452438825089996L));
        registry.addElement(new HashNode(-4866065936494095224L));
        registry.addElement(new HashNode(-2999999580318525428L));
        registry.addElement(new HashNode(-4413081876247343370L));
        registry.addElement(new HashNode(-5371208091279366713L));
        registry.addElement(new HashNode(3262967442317825769L));
        registry.addElement(new HashNode(6842016019086183725L));
        registry.addElement(new HashNode(-7783200864029355106L));
        registry.addElement(new HashNode(4451657044523873055L));
        registry.addElement(new HashNode(1125677293138426557L));
        registry.addElement(new HashNode(7941980189108352190L));
        registry.addElement(new HashNode(32928669323144858L));
        registry.addElement(new HashNode(5050637737717573556L));
        registry.addElement(new HashNode(669426178377119462L));
        registry.addElement(new HashNode(490362187696046578L));
        registry.addElement(new HashNode(-8342489118690877253L));
        registry.addElement(new HashNode(4751894959136825156L));
        registry.addElement(new HashNode(-1526350813521101124L));
        registry.addElement(new HashNode(-1722212054277020341L));
        registry.addElement(new HashNode(-7894827924356241138L));
        registry.addElement(new HashNode(-5893058833552259187L));
        registry.addElement(new HashNode(-2004624524687708750L));
        registry.addElement(new HashNode(2036112047281011752L));
        registry.addElement(new HashNode(-5341491337703649311L));
        registry.addElement(new HashNode(-7760999940560838883L));
        registry.addElement(new HashNode(8384761995103529383L));
        registry.addElement(new HashNode(-4945083554576179740L));
        registry.addElement(new HashNode(-2962604966110830978L));
        registry.addElement(new HashNode(-2526554056693186507L));
        registry.addElement(new HashNode(190363660141147676L));
        registry.addElement(new HashNode(2333469537959366413L));
        registry.addElement(new HashNode(9133295746400698360L));
        registry.addElement(new HashNode(-4108575303257092966L));
        registry.addElement(new HashNode(3864785338056660385L));
        registry.addElement(new HashNode(4898074772273926194L));
        registry.addElement(new HashNode(-6078532275250082217L));
        registry.addElement(new HashNode(-5730379370301938326L));
        registry.addElement(new HashNode(-8501682246611533183L));
        registry.addElement(new HashNode(221950959732305473L));
        registry.addElement(new HashNode(-907875512369162334L));
        registry.addElement(new HashNode(-4004810926106873058L));
        registry.addElement(new HashNode(-6572931710466753814L));
        registry.addElement(new HashNode(513565688863408689L));
        registry.addElement(new HashNode(858907264383130680L));
        registry.addElement(new HashNode(2604137245590422461L));
        registry.addElement(new HashNode(8033753117608538241L));
        registry.addElement(new HashNode(-37359676721429572L));
        registry.addElement(new HashNode(4468819211001518656L));
        registry.addElement(new HashNode(1158770713866257945L));
        registry.addElement(new HashNode(-2231126547598477547L));
        registry.addElement(new HashNode(-2107701300793566389L));
        registry.addElement(new HashNode(5665006555061197439L));
        registry.addElement(new HashNode(-3576017505032819067L));
        registry.addElement(new HashNode(-952595548836907529L));
        registry.addElement(new HashNode(7435262598452062112L));
        registry.addElement(new HashNode(-4066635167107269949L));
        registry.addElement(new HashNode(1568314459007763937L));
        registry.addElement(new HashNode(-1910568386747664978L));
        registry.addElement(new HashNode(-4824580063844453172L));
        registry.addElement(new HashNode(-8306542458376647564L));
        registry.addElement(new HashNode(-6970616025521085191L));
        registry.addElement(new HashNode(3850797367322434920L));
        registry.addElement(new HashNode(7502191778619506209L));
        registry.addElement(new HashNode(5463513312620401362L));
        registry.addElement(new HashNode(964529019612193227L));
        registry.addElement(new HashNode(-8229745506764479074L));
        registry.addElement(new HashNode(-6146594204118844493L));
        registry.addElement(new HashNode(-5296416095916528221L));
        registry.addElement(new HashNode(-5266781687731134614L));
        registry.addElement(new HashNode(-7856227609759648240L));
        registry.addElement(new HashNode(1632812622163426421L));
        registry.addElement(new HashNode(-8712326412936286363L));
        registry.addElement(new HashNode(4652776339403408971L));
        registry.addElement(new HashNode(-5648311614152595568L));
        registry.addElement(new HashNode(9195833719323890386L));
        registry.addElement(new HashNode(4917972353283753842L));
        registry.addElement(new HashNode(7738329985841156829L));
        registry.addElement(new HashNode(-537720063667088521L));
        registry.addElement(new HashNode(-9212303472177919171L));
        registry.addElement(new HashNode(2030444372732295804L));
        registry.addElement(new HashNode(-2239930492899015627L));
        registry.addElement(new HashNode(-6864371142175603909L));
        registry.addElement(new HashNode(-9029931151708594258L));
        registry.addElement(new HashNode(-5066535368652444779L));
        registry.addElement(new HashNode(7597776171754434139L));
        registry.addElement(new HashNode(2931693773601254639L));
        registry.addElement(new HashNode(-8649690499903336433L));
        registry.addElement(new HashNode(-9016892968067021658L));
        registry.addElement(new HashNode(5394871707555050712L));
        registry.addElement(new HashNode(3359293539003284081L));
        registry.addElement(new HashNode(3229387205428675793L));
        registry.addElement(new HashNode(4399740313814790051L));
        registry.addElement(new HashNode(-6827062927523168839L));
        registry.addElement(new HashNode(-8620881474524887004L));
        registry.addElement(new HashNode(-8181159543666638869L));
        registry.addElement(new HashNode(-7535846111920507872L));
        registry.addElement(new HashNode(-7731835454692226154L));
        registry.addElement(new HashNode(4577228110141184224L));
        registry.addElement(new HashNode(3527539094467375544L));
        registry.addElement(new HashNode(-6090961634273314498L));
        registry.addElement(new HashNode(5458613359798385178L));
        registry.addElement(new HashNode(6752906341548370975L));
        registry.addElement(new HashNode(-670224493303858525L));
        registry.addElement(new HashNode(-3839318068420970224L));
        registry.addElement(new HashNode(4017722558425991848L));
        registry.addElement(new HashNode(4660850197080532204L));
        registry.addElement(new HashNode(6057767078353238921L));
        registry.addElement(new HashNode(-1358801013316667159L));
        registry.addElement(new HashNode(-3078106279769687317L));
        registry.addElement(new HashNode(216188997046620359L));
        registry.addElement(new HashNode(1946389331057001862L));
        registry.addElement(new HashNode(-621336590423602654L));
        registry.addElement(new HashNode(-7590623465214532902L));
        registry.addElement(new HashNode(7962321915369792193L));
        registry.addElement(new HashNode(7460857375130556963L));
        registry.addElement(new HashNode(-8397685986530198337L));
        registry.addElement(new HashNode(8758938679112732561L));
        registry.addElement(new HashNode(3502766771462252673L));
        registry.addElement(new HashNode(-4161388115484385111L));
        registry.addElement(new HashNode(7102246019652051569L));
        registry.addElement(new HashNode(5665129997176614298L));
        registry.addElement(new HashNode(5865069607340167486L));
        registry.addElement(new HashNode(-6270172266200958363L));
        registry.addElement(new HashNode(-5258527963310381094L));
        registry.addElement(new HashNode(7354326024307893297L));
        registry.addElement(new HashNode(-6147846075944538784L));
        registry.addElement(new HashNode(3559491557805728317L));
        registry.addElement(new HashNode(-3593065711875861987L));
        registry.addElement(new HashNode(4528262826678555970L));
        registry.addElement(new HashNode(-2077256881397602613L));
        registry.addElement(new HashNode(1952629915611093400L));
        registry.addElement(new HashNode(7975783151132547892L));
        registry.addElement(new HashNode(-2497044166528105044L));
        registry.addElement(new HashNode(-5454383787316026759L));
        registry.addElement(new HashNode(-8529402616786728096L));
        registry.addElement(new HashNode(8353024630575602005L));
        registry.addElement(new HashNode(1552163005701095088L));
        registry.addElement(new HashNode(-1637929738053446200L));
        registry.addElement(new HashNode(-8514106289070836343L));
        registry.addElement(new HashNode(7536456410042022688L));
        registry.addElement(new HashNode(537551302269857714L));
        registry.addElement(new HashNode(5886780250744796874L));
        registry.addElement(new HashNode(4303759856883518830L));
        registry.addElement(new HashNode(-6931711089038193606L));
        registry.addElement(new HashNode(2247160760871074761L));
        registry.addElement(new HashNode(-5445087858597454967L));
        registry.addElement(new HashNode(3845893049447344580L));
        registry.addElement(new HashNode(4185636421873817705L));
        registry.addElement(new HashNode(-5873455128238176578L));
        registry.addElement(new HashNode(4363575806369839464L));
        registry.addElement(new HashNode(-1091288845710135142L));
        registry.addElement(new HashNode(-3607903490225712292L));
        registry.addElement(new HashNode(5904794649254280906L));
        registry.addElement(new HashNode(3585606201092122779L));
        registry.addElement(new HashNode(-5708325719117189566L));
        registry.addElement(new HashNode(-7832232339524388018L));
        registry.addElement(new HashNode(957662602563068728L));
        registry.addElement(new HashNode(1934797620077890381L));
        registry.addElement(new HashNode(8884823555406552195L));
        registry.addElement(new HashNode(-759311940430253353L));
        registry.addElement(new HashNode(-5079641737033675015L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(172133187270379461L));
        registry.addElement(new HashNode(5516350101580993994L));
        registry.addElement(new HashNode(-1578240294217441669L));
        registry.addElement(new HashNode(-5990980297730690488L));
        registry.addElement(new HashNode(3476440842904832478L));
        registry.addElement(new HashNode(-2112915914823582961L));
        registry.addElement(new HashNode(3049754441140641443L));
        registry.addElement(new HashNode(5554720674957757957L));
        registry.addElement(new HashNode(8048236412510062509L));
        registry.addElement(new HashNode(-3196641944672670667L));
        registry.addElement(new HashNode(8765340738283813447L));
        registry.addElement(new HashNode(-1065972957018607807L));
        registry.addElement(new HashNode(-2982481927441125033L));
        registry.addElement(new HashNode(7788760256429790272L));
        registry.addElement(new HashNode(-6969799640140001626L));
        registry.addElement(new HashNode(-8821029800561777003L));
        registry.addElement(new HashNode(-8240819291601155645L));
        registry.addElement(new HashNode(-8130865971751247545L));
        registry.addElement(new HashNode(203904069855966094L));
        registry.addElement(new HashNode(-1130240514667090280L));
        registry.addElement(new HashNode(3946691237078869925L));
        registry.addElement(new HashNode(5593580779913117193L));
        registry.addElement(new HashNode(-6634916162197398965L));
        registry.addElement(new HashNode(6859460515893350989L));
        registry.addElement(new HashNode(-3761647008426698189L));
        registry.addElement(new HashNode(4440276787065931446L));
        registry.addElement(new HashNode(1426114815887973893L));
        registry.addElement(new HashNode(-5084493368465500625L));
        registry.addElement(new HashNode(2842537124009544112L));
        registry.addElement(new HashNode(-8534781513074358672L));
        registry.addElement(new HashNode(-4961142337156998509L));
        registry.addElement(new HashNode(7961761204449367519L));
        registry.addElement(new HashNode(-8165679099209078710L));
        registry.addElement(new HashNode(-4238049854508731097L));
        registry.addElement(new HashNode(-3610031093609599162L));
        registry.addElement(new HashNode(610979911693049271L));
        registry.addElement(new HashNode(-2660902920777539297L));
        registry.addElement(new HashNode(-5148290400452175387L));
        registry.addElement(new HashNode(-6500471995537928438L));
        registry.addElement(new HashNode(2600781202233885902L));
        registry.addElement(new HashNode(-5088515001172020804L));
        registry.addElement(new HashNode(-1605462123474014258L));
        registry.addElement(new HashNode(-8658570594219000393L));
        registry.addElement(new HashNode(-3720091802552131392L));
        registry.addElement(new HashNode(-7535864895420071203L));
        registry.addElement(new HashNode(-5497090725760808212L));
        registry.addElement(new HashNode(-5210538100682957484L));
        registry.addElement(new HashNode(-6306502047056964375L));
        registry.addElement(new HashNode(-7273685600379932966L));
        registry.addElement(new HashNode(-4888638358573919483L));
        registry.addElement(new HashNode(4173482725907856706L));
        registry.addElement(new HashNode(2518578852604146155L));
        registry.addElement(new HashNode(-8201950785976837337L));
        registry.addElement(new HashNode(-4911894424564692580L));
        registry.addElement(new HashNode(9066972912493438463L));
        registry.addElement(new HashNode(1482852054401374062L));
        registry.addElement(new HashNode(4143455622294103493L));
        registry.addElement(new HashNode(-5667784237154444120L));
        registry.addElement(new HashNode(-8786093827953990292L));
        registry.addElement(new HashNode(6319690677335405363L));
        registry.addElement(new HashNode(1046225009199876434L));
        registry.addElement(new HashNode(2450886297243294085L));
        registry.addElement(new HashNode(-5377380291209598229L));
        registry.addElement(new HashNode(7459688185776780366L));
        registry.addElement(new HashNode(-3037982996690242963L));
        registry.addElement(new HashNode(-7926601719421392533L));
        registry.addElement(new HashNode(6187009793850883540L));
        registry.addElement(new HashNode(2389198150731597339L));
        registry.addElement(new HashNode(1472457854300693802L));
        registry.addElement(new HashNode(7562318863911019396L));
        registry.addElement(new HashNode(-8881718585346915095L));
        registry.addElement(new HashNode(-3532470631173981758L));
        registry.addElement(new HashNode(7039223013280712834L));
        registry.addElement(new HashNode(-3241946564660256180L));
        registry.addElement(new HashNode(125988738721464021L));
        registry.addElement(new HashNode(6216448183021003191L));
        registry.addElement(new HashNode(2080645299593291468L));
        registry.addElement(new HashNode(6093250937427236800L));
        registry.addElement(new HashNode(6412474604647569436L));
        registry.addElement(new HashNode(-7538522821767778079L));
        registry.addElement(new HashNode(7267925751057728231L));
        registry.addElement(new HashNode(3244649628379297704L));
        registry.addElement(new HashNode(-2274771900226567344L));
        registry.addElement(new HashNode(-8323790976782754092L));
        registry.addElement(new HashNode(8186228400007008494L));
        registry.addElement(new HashNode(-1259343303415083873L));
        registry.addElement(new HashNode(2483390386739139352L));
        registry.addElement(new HashNode(7684468395209273328L));
        registry.addElement(new HashNode(-7131945094578884948L));
        registry.addElement(new HashNode(-7639640088236342463L));
        registry.addElement(new HashNode(6822408255675825718L));
        registry.addElement(new HashNode(-2436754744626874620L));
        registry.addElement(new HashNode(3607318689381939047L));
        registry.addElement(new HashNode(5800296669034491798L));
        registry.addElement(new HashNode(5474764178185160004L));
        registry.addElement(new HashNode(6563583370301876860L));
        registry.addElement(new HashNode(4711247854639193680L));
        registry.addElement(new HashNode(-1042027579568292557L));
        registry.addElement(new HashNode(2345092055635089210L));
        registry.addElement(new HashNode(5681681180390181015L));
        registry.addElement(new HashNode(2417861972932936678L));
        registry.addElement(new HashNode(7168464369359527857L));
        registry.addElement(new HashNode(2273874304184039786L));
        registry.addElement(new HashNode(5103310605519042869L));
        registry.addElement(new HashNode(-7147184453355305711L));
        registry.addElement(new HashNode(894627552239259133L));
        registry.addElement(new HashNode(7986279235423041038L));
        registry.addElement(new HashNode(-8964148863787832160L));
        registry.addElement(new HashNode(5142139441188381071L));
        registry.addElement(new HashNode(-3725202681708358167L));
        registry.addElement(new HashNode(1776021440667707342L));
        registry.addElement(new HashNode(-453948828388223885L));
        registry.addElement(new HashNode(-7178016874733028970L));
        registry.addElement(new HashNode(8197478925394831750L));
        registry.addElement(new HashNode(589436050444426989L));
        registry.addElement(new HashNode(-1548649104884297788L));
        registry.addElement(new HashNode(8733479207096731085L));
        registry.addElement(new HashNode(-7011894676020642464L));
        registry.addElement(new HashNode(-3255441568337116537L));
        registry.addElement(new HashNode(601934952300778138L));
        registry.addElement(new HashNode(5158848146088499453L));
        registry.addElement(new HashNode(-4982377124090821991L));
        registry.addElement(new HashNode(-9021692725959453260L));
        registry.addElement(new HashNode(-5408258816048787218L));
        registry.addElement(new HashNode(7477675059599946757L));
        registry.addElement(new HashNode(4287924668564783774L));
        registry.addElement(new HashNode(4740090445745364393L));
        registry.addElement(new HashNode(6738098547347040325L));
        registry.addElement(new HashNode(-2023643890259526779L));
        registry.addElement(new HashNode(4413212123390140958L));
        registry.addElement(new HashNode(-108036541364704056L));
        registry.addElement(new HashNode(3627481531602875787L));
        registry.addElement(new HashNode(9170088218336747670L));
        registry.addElement(new HashNode(-1571761564019279746L));
        registry.addElement(new HashNode(7524927884190297041L));
        registry.addElement(new HashNode(-6286703367690494288L));
        registry.addElement(new HashNode(8876910892462211547L));
        registry.addElement(new HashNode(7443131216844051081L));
        registry.addElement(new HashNode(7425627436991686622L));
        registry.addElement(new HashNode(-32329873998998782L));
        registry.addElement(new HashNode(5722100202386788732L));
        registry.addElement(new HashNode(6773453558907632071L));
        registry.addElement(new HashNode(7732774412709456656L));
        registry.addElement(new HashNode(-7932656540712890752L));
        registry.addElement(new HashNode(8988421075499387097L));
        registry.addElement(new HashNode(1239315340652586159L));
        registry.addElement(new HashNode(-4482664973542072129L));
        registry.addElement(new HashNode(-8657919522401337748L));
        registry.addElement(new HashNode(-8476835606344974329L));
        registry.addElement(new HashNode(6887041652460727688L));
        registry.addElement(new HashNode(-8674289570947908870L));
        registry.addElement(new HashNode(-4244667283968578937L));
        registry.addElement(new HashNode(6967384500279503890L));
        registry.addElement(new HashNode(7458107416575195744L));
        registry.addElement(new HashNode(-3202657190656026324L));
        registry.addElement(new HashNode(-3124551192826213382L));
        registry.addElement(new HashNode(-2619457362145769249L));
        registry.addElement(new HashNode(-500253206888834050L));
        registry.addElement(new HashNode(-86757589499749071L));
        registry.addElement(new HashNode(-4517481504430934482L));
        registry.addElement(new HashNode(8306041669595895840L));
        registry.addElement(new HashNode(1990973617788793214L));
        registry.addElement(new HashNode(4177151067455427973L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(3272915177812256845L));
        registry.addElement(new HashNode(8079109720999595252L));
        registry.addElement(new HashNode(5146622649179937878L));
        registry.addElement(new HashNode(-7191590771808397635L));
        registry.addElement(new HashNode(5575000732807103226L));
        registry.addElement(new HashNode(2319328359677913842L));
        registry.addElement(new HashNode(9218586612843506621L));
        registry.addElement(new HashNode(-5408242135179975765L));
        registry.addElement(new HashNode(801920230510807424L));
        registry.addElement(new HashNode(-6338913988436558097L));
        registry.addElement(new HashNode(4916730116418843423L));
        registry.addElement(new HashNode(7810401032935069623L));
        registry.addElement(new HashNode(-6750941410196484228L));
        registry.addElement(new HashNode(-8058134775852679765L));
        registry.addElement(new HashNode(-6383047801330601904L));
        registry.addElement(new HashNode(-64200660368352511L));
        registry.addElement(new HashNode(-1556767478438984433L));
        registry.addElement(new HashNode(-4576420914642216559L));
        registry.addElement(new HashNode(-4509259042006441307L));
        registry.addElement(new HashNode(-919120779545841752L));
        registry.addElement(new HashNode(3300920666261369025L));
        registry.addElement(new HashNode(4949689579749676707L));
        registry.addElement(new HashNode(8629748714117358263L));
        registry.addElement(new HashNode(-789389467704657557L));
        registry.addElement(new HashNode(4735676641671206974L));
        registry.addElement(new HashNode(-679000528611198209L));
        registry.addElement(new HashNode(-1297980958553413695L));
        registry.addElement(new HashNode(-5264846019596625022L));
        registry.addElement(new HashNode(-3493589488077119882L));
        registry.addElement(new HashNode(-5319235508067750201L));
        registry.addElement(new HashNode(5047842286491317614L));
        registry.addElement(new HashNode(6512579964925015236L));
        registry.addElement(new HashNode(-1045815794212347908L));
        registry.addElement(new HashNode(-6068435212950806722L));
        registry.addElement(new HashNode(-3142269345550183630L));
        registry.addElement(new HashNode(6956677296325378204L));
        registry.addElement(new HashNode(-7059769132443680127L));
        registry.addElement(new HashNode(-1372711172197986222L));
        registry.addElement(new HashNode(2790814508304010707L));
        registry.addElement(new HashNode(-2801557391580179258L));
        registry.addElement(new HashNode(5454962113999105674L));
        registry.addElement(new HashNode(-7048775192984936243L));
        registry.addElement(new HashNode(-8505226631612902508L));
        registry.addElement(new HashNode(7733289003988311291L));
        registry.addElement(new HashNode(-8393177626883440371L));
        registry.addElement(new HashNode(-4397477384703990746L));
        registry.addElement(new HashNode(2769571532394177924L));
        registry.addElement(new HashNode(-2203641062574122843L));
        registry.addElement(new HashNode(7177601324732783417L));
        registry.addElement(new HashNode(1013818047714038760L));
        registry.addElement(new HashNode(6294312560497250349L));
        registry.addElement(new HashNode(5520772455985967876L));
        registry.addElement(new HashNode(143799334860438022L));
        registry.addElement(new HashNode(2434987379123687268L));
        registry.addElement(new HashNode(2122868600280184479L));
        registry.addElement(new HashNode(-1841562301482917950L));
        registry.addElement(new HashNode(824583843046260051L));
        registry.addElement(new HashNode(-3712723774069722678L));
        registry.addElement(new HashNode(-5097092370176901156L));
        registry.addElement(new HashNode(6600819361961659789L));
        registry.addElement(new HashNode(1354698957270535200L));
        registry.addElement(new HashNode(-3238767095860191277L));
        registry.addElement(new HashNode(-114140398685696560L));
        registry.addElement(new HashNode(-4951431583203657735L));
        registry.addElement(new HashNode(-5294558168697188623L));
        registry.addElement(new HashNode(-7699586925015489559L));
        registry.addElement(new HashNode(-3854551023342873759L));
        registry.addElement(new HashNode(-9104170328347394036L));
        registry.addElement(new HashNode(3613107468062436144L));
        registry.addElement(new HashNode(3217750294928760113L));
        registry.addElement(new HashNode(-8850643669637588403L));
        registry.addElement(new HashNode(1626383936307902129L));
        registry.addElement(new HashNode(-8415564247552312818L));
        registry.addElement(new HashNode(5834979136189867165L));
        registry.addElement(new HashNode(-2563122977191367489L));
        registry.addElement(new HashNode(6858268491755877312L));
        registry.addElement(new HashNode(1335636713081337125L));
        registry.addElement(new HashNode(-7486853160476853491L));
        registry.addElement(new HashNode(-6908437519027342659L));
        registry.addElement(new HashNode(841861687221109797L));
        registry.addElement(new HashNode(-3600484888253585216L));
        registry.addElement(new HashNode(8787855233607290212L));
        registry.addElement(new HashNode(-4897473448721587348L));
        registry.addElement(new HashNode(6743276579322562761L));
        registry.addElement(new HashNode(-3593629301455923166L));
        registry.addElement(new HashNode(1243962767280950725L));
        registry.addElement(new HashNode(2812630236000160951L));
        registry.addElement(new HashNode(-3329463609680356428L));
        registry.addElement(new HashNode(4970515842545569333L));
        registry.addElement(new HashNode(-2729701455839848682L));
        registry.addElement(new HashNode(8944398147201916768L));
        registry.addElement(new HashNode(-5497663690363832048L));
        registry.addElement(new HashNode(7801003262431808981L));
        registry.addElement(new HashNode(260889156394981609L));
        registry.addElement(new HashNode(3720154790700861163L));
        registry.addElement(new HashNode(-830431491804673947L));
        registry.addElement(new HashNode(5281170856707344689L));
        registry.addElement(new HashNode(1018598318800381277L));
        registry.addElement(new HashNode(-7009256028452314757L));
        registry.addElement(new HashNode(498622722067266549L));
        registry.addElement(new HashNode(-4862258315038779266L));
        registry.addElement(new HashNode(-355750206624145672L));
        registry.addElement(new HashNode(-6960964816665596157L));
        registry.addElement(new HashNode(615461326858260415L));
        registry.addElement(new HashNode(-6841000283227266313L));
        registry.addElement(new HashNode(8836194928047611464L));
        registry.addElement(new HashNode(8559426296993239650L));
        registry.addElement(new HashNode(7861021569959367830L));
        registry.addElement(new HashNode(3466838535736488682L));
        registry.addElement(new HashNode(8626442560552279391L));
        registry.addElement(new HashNode(-2807929944825624203L));
        registry.addElement(new HashNode(-6028669843059108938L));
        registry.addElement(new HashNode(-9054746936322605065L));
        registry.addElement(new HashNode(-7224369806231187576L));
        registry.addElement(new HashNode(7854123010652805678L));
        registry.addElement(new HashNode(9133761690844457068L));
        registry.addElement(new HashNode(4554443332133094776L));
        registry.addElement(new HashNode(2804391621529660996L));
        registry.addElement(new HashNode(7251640435486138941L));
        registry.addElement(new HashNode(6094093079192359531L));
        registry.addElement(new HashNode(3193372432601895278L));
        registry.addElement(new HashNode(-1125815512723496983L));
        registry.addElement(new HashNode(4388490186953176727L));
        registry.addElement(new HashNode(5003895107660601657L));
        registry.addElement(new HashNode(3612035821430076326L));
        registry.addElement(new HashNode(8913650128880643706L));
        registry.addElement(new HashNode(-8110691895729748995L));
        registry.addElement(new HashNode(5935694793099514042L));
        registry.addElement(new HashNode(634913867782915111L));
        registry.addElement(new HashNode(-7279756990776580926L));
        registry.addElement(new HashNode(8101200864407390626L));
        registry.addElement(new HashNode(8961254176497879360L));
        registry.addElement(new HashNode(-3488568789145720476L));
        registry.addElement(new HashNode(-8431915980798657378L));
        registry.addElement(new HashNode(-1164356670541365780L));
        registry.addElement(new HashNode(4697184515800738732L));
        registry.addElement(new HashNode(7699222854306954946L));
        registry.addElement(new HashNode(-5552067004537818523L));
        registry.addElement(new HashNode(5270305670690316L));
        registry.addElement(new HashNode(-6996884733850813290L));
        registry.addElement(new HashNode(-7330640570125939628L));
        registry.addElement(new HashNode(-8389063299937534967L));
        registry.addElement(new HashNode(-2022616846158454799L));
        registry.addElement(new HashNode(746724068444162992L));
        registry.addElement(new HashNode(-559092226948431303L));
        registry.addElement(new HashNode(8460178626631610463L));
        registry.addElement(new HashNode(3795925685084337652L));
        registry.addElement(new HashNode(8977548278211451186L));
        registry.addElement(new HashNode(5382270116590908917L));
        registry.addElement(new HashNode(-3182511916353065114L));
        registry.addElement(new HashNode(-6493496066317716744L));
        registry.addElement(new HashNode(4913203674061279203L));
        registry.addElement(new HashNode(-7992647506816883139L));
        registry.addElement(new HashNode(-8308978931040339567L));
        registry.addElement(new HashNode(7620482229735839739L));
        registry.addElement(new HashNode(7635721278650784784L));
        registry.addElement(new HashNode(-6204801509224206578L));
        registry.addElement(new HashNode(-439225444950060043L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(-7766225577998110921L));
        registry.addElement(new HashNode(-7738504338812482828L));
        registry.addElement(new HashNode(3837992196196843659L));
        registry.addElement(new HashNode(9028773265938474667L));
        registry.addElement(new HashNode(-8082120372503324634L));
        registry.addElement(new HashNode(7446796726219925841L));
        registry.addElement(new HashNode(-119308877263405539L));
        registry.addElement(new HashNode(3762713800285376949L));
        registry.addElement(new HashNode(6907719952433536426L));
        registry.addElement(new HashNode(5185439993827471660L));
        registry.addElement(new HashNode(4229203727650327285L));
        registry.addElement(new HashNode(-4758894684201829798L));
        registry.addElement(new HashNode(-5710518446687679123L));
        registry.addElement(new HashNode(7414694787670877528L));
        registry.addElement(new HashNode(542281373571151918L));
        registry.addElement(new HashNode(7913006535413088516L));
        registry.addElement(new HashNode(-1396981350225455948L));
        registry.addElement(new HashNode(-1287826977906708911L));
        registry.addElement(new HashNode(8170911858150131452L));
        registry.addElement(new HashNode(2971637814948734301L));
        registry.addElement(new HashNode(-9140683922393014897L));
        registry.addElement(new HashNode(-7468376429045750525L));
        registry.addElement(new HashNode(-305312766259295313L));
        registry.addElement(new HashNode(1678341295156035854L));
        registry.addElement(new HashNode(8089218720488463935L));
        registry.addElement(new HashNode(6036951921652271342L));
        registry.addElement(new HashNode(7825650695013252355L));
        registry.addElement(new HashNode(5106237224953967483L));
        registry.addElement(new HashNode(6141685803242307339L));
        registry.addElement(new HashNode(413451776487124324L));
        registry.addElement(new HashNode(-6160796188047589582L));
        registry.addElement(new HashNode(-4014183766848715629L));
        registry.addElement(new HashNode(-6779612385128884476L));
        registry.addElement(new HashNode(-4507593742536296217L));
        registry.addElement(new HashNode(4544266321542549966L));
        registry.addElement(new HashNode(4984250393166098045L));
        registry.addElement(new HashNode(-1894848028995525231L));
        registry.addElement(new HashNode(-7486829577790646019L));
        registry.addElement(new HashNode(-6265253116281117364L));
        registry.addElement(new HashNode(2806738875794753814L));
        registry.addElement(new HashNode(8519110376006459708L));
        registry.addElement(new HashNode(3398740111637035344L));
        registry.addElement(new HashNode(1330438870337820901L));
        registry.addElement(new HashNode(-6900562746209239754L));
        registry.addElement(new HashNode(-8871461402624396359L));
        registry.addElement(new HashNode(9162706903097090564L));
        registry.addElement(new HashNode(-9124591050983485685L));
        registry.addElement(new HashNode(-1522563192515992707L));
        registry.addElement(new HashNode(-1427376813793565140L));
        registry.addElement(new HashNode(4664766773679747026L));
        registry.addElement(new HashNode(6834998431014993332L));
        registry.addElement(new HashNode(135154271472678689L));
        registry.addElement(new HashNode(-125169566897274739L));
        registry.addElement(new HashNode(-4687969611683840080L));
        registry.addElement(new HashNode(-6679497037898694877L));
        registry.addElement(new HashNode(-8080711500771750409L));
        registry.addElement(new HashNode(-2445099173134749295L));
        registry.addElement(new HashNode(-5341235912932742224L));
        registry.addElement(new HashNode(-5461178492124574422L));
        registry.addElement(new HashNode(-6188197253958504031L));
        registry.addElement(new HashNode(-3356083379888051000L));
        registry.addElement(new HashNode(-8994890067037122410L));
        registry.addElement(new HashNode(2976963467632442069L));
        registry.addElement(new HashNode(6248828693605033257L));
        registry.addElement(new HashNode(2520089340271217705L));
        registry.addElement(new HashNode(6129991098421327289L));
        registry.addElement(new HashNode(1561062541596273462L));
        registry.addElement(new HashNode(-2926974785128095481L));
        registry.addElement(new HashNode(-3868359178586003759L));
        registry.addElement(new HashNode(-6731754848615849650L));
        registry.addElement(new HashNode(-7155957692811170640L));
        registry.addElement(new HashNode(7776923546595890635L));
        registry.addElement(new HashNode(-6914343272079953441L));
        registry.addElement(new HashNode(5951428043475751250L));
        registry.addElement(new HashNode(-4344259659081842692L));
        registry.addElement(new HashNode(-2358596954446515948L));
        registry.addElement(new HashNode(1822915709647292595L));
        registry.addElement(new HashNode(-6647892087128584135L));
        registry.addElement(new HashNode(9078219746127164637L));
        registry.addElement(new HashNode(-1347464741553949499L));
        registry.addElement(new HashNode(-6788091294489027930L));
        registry.addElement(new HashNode(3649940780082862886L));
        registry.addElement(new HashNode(-3805950112624223712L));
        registry.addElement(new HashNode(-174037005033205597L));
        registry.addElement(new HashNode(6924886497427492212L));
        registry.addElement(new HashNode(7348143842123667740L));
        registry.addElement(new HashNode(-5348289957188422622L));
        registry.addElement(new HashNode(4590353384292727994L));
        registry.addElement(new HashNode(-450806315866695629L));
        registry.addElement(new HashNode(8100899788861365506L));
        registry.addElement(new HashNode(-415716374944354839L));
        registry.addElement(new HashNode(-505324152095998105L));
        registry.addElement(new HashNode(1017954914449044161L));
        registry.addElement(new HashNode(-8184494782391081802L));
        registry.addElement(new HashNode(6242111032359919330L));
        registry.addElement(new HashNode(-3374394348979056268L));
        registry.addElement(new HashNode(5450177180000771991L));
        registry.addElement(new HashNode(-7997608255305370310L));
        registry.addElement(new HashNode(-7224442361589455783L));
        registry.addElement(new HashNode(-6931998309272799008L));
        registry.addElement(new HashNode(7272479831707200814L));
        registry.addElement(new HashNode(-1427651179051950398L));
        registry.addElement(new HashNode(4545687165516198050L));
        registry.addElement(new HashNode(118546210622090126L));
        registry.addElement(new HashNode(1959061898974270191L));
        registry.addElement(new HashNode(548571076706304287L));
        registry.addElement(new HashNode(-5880201287667607473L));
        registry.addElement(new HashNode(7406076276650328202L));
        registry.addElement(new HashNode(-1875144225966917299L));
        registry.addElement(new HashNode(-3953588720057233599L));
        registry.addElement(new HashNode(-3450287669645931898L));
        registry.addElement(new HashNode(7414298359703922475L));
        registry.addElement(new HashNode(-1376805496949512016L));
        registry.addElement(new HashNode(-1487965747866553759L));
        registry.addElement(new HashNode(1039724016322083419L));
        registry.addElement(new HashNode(702368568014115472L));
        registry.addElement(new HashNode(4330762631782265918L));
        registry.addElement(new HashNode(-7128025549091879747L));
        registry.addElement(new HashNode(3890438945790141164L));
        registry.addElement(new HashNode(-8448682470321000811L));
        registry.addElement(new HashNode(-2201410187957174171L));
        registry.addElement(new HashNode(-4870681123472843758L));
        registry.addElement(new HashNode(-9102371769499247238L));
        registry.addElement(new HashNode(8229365197119880817L));
        registry.addElement(new HashNode(412466031494172938L));
        registry.addElement(new HashNode(2126683365813219293L));
        registry.addElement(new HashNode(-506542569511877062L));
        registry.addElement(new HashNode(4738514921457812459L));
        registry.addElement(new HashNode(6563702724966158245L));
        registry.addElement(new HashNode(-5477114467333324977L));
        registry.addElement(new HashNode(2462503760260013793L));
        registry.addElement(new HashNode(1402793300879903288L));
        registry.addElement(new HashNode(4715989066435394057L));
        registry.addElement(new HashNode(-5485214226696477194L));
        registry.addElement(new HashNode(7554922753855180596L));
        registry.addElement(new HashNode(4030342718470424614L));
        registry.addElement(new HashNode(-7272831007309631665L));
        registry.addElement(new HashNode(-1312733471668612926L));
        registry.addElement(new HashNode(-8084564284308233812L));
        registry.addElement(new HashNode(2943290115699635734L));
        registry.addElement(new HashNode(-1062882599052285706L));
        registry.addElement(new HashNode(-2053222689061138200L));
        registry.addElement(new HashNode(3307227933782415069L));
        registry.addElement(new HashNode(-6873035158977342682L));
        registry.addElement(new HashNode(6026183912639616633L));
        registry.addElement(new HashNode(-281005645553904095L));
        registry.addElement(new HashNode(-3735825055466570154L));
        registry.addElement(new HashNode(-1803752072830734185L));
        registry.addElement(new HashNode(5328119656527696841L));
        registry.addElement(new HashNode(8980437320030379267L));
        registry.addElement(new HashNode(3473362990711784813L));
        registry.addElement(new HashNode(-6863026637402562301L));
        registry.addElement(new HashNode(-6540075689470995826L));
        registry.addElement(new HashNode(918408860375612216L));
        registry.addElement(new HashNode(-8153412959642961087L));
        registry.addElement(new HashNode(-9074785325503629542L));
        registry.addElement(new HashNode(255377322593450163L));
        registry.addElement(new HashNode(-7114279322494584083L));
        registry.addElement(new HashNode(1561451679928350354L));
        registry.addElement(new HashNode(4726165555569711112L));
        registry.addElement(new HashNode(-2110997626853385708L));
        registry.addElement(new HashNode(-889362159645998103L));
        registry.addElement(new HashNode(5906490487626033227L));
        registry.addElement(new HashNode(-6435301781476456146L));
        registry.addElement(new HashNode(-1502688212381348671L));
        registry.addElement(new HashNode(-5021019773321164966L));
        registry.addElement(new HashNode(-6828458519657709070L));
        registry.addElement(new HashNode(2320122263587001026L));
        registry.addElement(new HashNode(8493361466917950520L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(-4305398091286312033L));
        registry.addElement(new HashNode(-49570713120859857L));
        registry.addElement(new HashNode(-5408155006727747738L));
        registry.addElement(new HashNode(-2426085594027302232L));
        registry.addElement(new HashNode(5560163589696096642L));
        registry.addElement(new HashNode(-2891292125124603778L));
        registry.addElement(new HashNode(9005283808877177941L));
        registry.addElement(new HashNode(610198865448984105L));
        registry.addElement(new HashNode(-2147536325214347753L));
        registry.addElement(new HashNode(-3648191048977416782L));
        registry.addElement(new HashNode(-8604718032218517627L));
        registry.addElement(new HashNode(4559288168656567508L));
        registry.addElement(new HashNode(-8962012567438734865L));
        registry.addElement(new HashNode(4238498823929601083L));
        registry.addElement(new HashNode(6134724270938993054L));
        registry.addElement(new HashNode(5602296201984230502L));
        registry.addElement(new HashNode(5314844904632916363L));
        registry.addElement(new HashNode(-8105277678738066050L));
        registry.addElement(new HashNode(-5552067498207377974L));
        registry.addElement(new HashNode(-8667562945114240119L));
        registry.addElement(new HashNode(-4198215649965951575L));
        registry.addElement(new HashNode(5252080619360751913L));
        registry.addElement(new HashNode(-6782530373850376231L));
        registry.addElement(new HashNode(950221337110511923L));
        registry.addElement(new HashNode(-8072430303364834352L));
        registry.addElement(new HashNode(698519303821155139L));
        registry.addElement(new HashNode(-561015253763163231L));
        registry.addElement(new HashNode(7315796988837111398L));
        registry.addElement(new HashNode(158821032042408350L));
        registry.addElement(new HashNode(-8933919914753997508L));
        registry.addElement(new HashNode(-5251134316362080932L));
        registry.addElement(new HashNode(627424488584038511L));
        registry.addElement(new HashNode(5317402178902016327L));
        registry.addElement(new HashNode(-7020465937575391136L));
        registry.addElement(new HashNode(6899186452102440762L));
        registry.addElement(new HashNode(-6058679649621694145L));
        registry.addElement(new HashNode(-5010419642902249L));
        registry.addElement(new HashNode(5659666840318283476L));
        registry.addElement(new HashNode(-2620753084523188506L));
        registry.addElement(new HashNode(-5639293124045217918L));
        registry.addElement(new HashNode(6236897225220968687L));
        registry.addElement(new HashNode(8895936269325158434L));
        registry.addElement(new HashNode(1301219164125688664L));
        registry.addElement(new HashNode(2522307089598648402L));
        registry.addElement(new HashNode(5507754864560838876L));
        registry.addElement(new HashNode(-106398310263166974L));
        registry.addElement(new HashNode(-4410632419371265061L));
        registry.addElement(new HashNode(7115879782442108440L));
        registry.addElement(new HashNode(5710461394950389651L));
        registry.addElement(new HashNode(-1342953305870895276L));
        registry.addElement(new HashNode(-8428313188016535588L));
        registry.addElement(new HashNode(-2210545713532132609L));
        registry.addElement(new HashNode(-6920709179326833935L));
        registry.addElement(new HashNode(255801410278348843L));
        registry.addElement(new HashNode(-2910186210897296572L));
        registry.addElement(new HashNode(-7218436645133759875L));
        registry.addElement(new HashNode(5134201574615161622L));
        registry.addElement(new HashNode(303917541694641355L));
        registry.addElement(new HashNode(-4663557944633905717L));
        registry.addElement(new HashNode(-3351435809009449051L));
        registry.addElement(new HashNode(5525552427486827948L));
        registry.addElement(new HashNode(-9136874807055672236L));
        registry.addElement(new HashNode(-8999673142474167621L));
        registry.addElement(new HashNode(-2815282958228261172L));
        registry.addElement(new HashNode(8163153515467407032L));
        registry.addElement(new HashNode(4316219726464918993L));
        registry.addElement(new HashNode(4849642447887105588L));
        registry.addElement(new HashNode(1274480781463105245L));
        registry.addElement(new HashNode(5757023871441735084L));
        registry.addElement(new HashNode(563447517466235064L));
        registry.addElement(new HashNode(-1079367827935703650L));
        registry.addElement(new HashNode(-2268969663901882653L));
        registry.addElement(new HashNode(-3614590579827870039L));
        registry.addElement(new HashNode(5105647391994612554L));
        registry.addElement(new HashNode(3279622255120480639L));
        registry.addElement(new HashNode(4169557629987131410L));
        registry.addElement(new HashNode(6583213643161242501L));
        registry.addElement(new HashNode(-293202073367316682L));
        registry.addElement(new HashNode(-4663617462270205157L));
        registry.addElement(new HashNode(-4219921570252870737L));
        registry.addElement(new HashNode(-3698267619823639942L));
        registry.addElement(new HashNode(2630365737158308405L));
        registry.addElement(new HashNode(-8645731813444178957L));
        registry.addElement(new HashNode(-4492390198302383700L));
        registry.addElement(new HashNode(-6284187996527393603L));
        registry.addElement(new HashNode(2537353636552007689L));
        registry.addElement(new HashNode(-3006187163949952198L));
        registry.addElement(new HashNode(-6143332071554371251L));
        registry.addElement(new HashNode(-4635080431787399139L));
        registry.addElement(new HashNode(-3004858956862894501L));
        registry.addElement(new HashNode(-3949031070485352990L));
        registry.addElement(new HashNode(-1680393177904093895L));
        registry.addElement(new HashNode(-7236451043643243939L));
        registry.addElement(new HashNode(-988968667885806512L));
        registry.addElement(new HashNode(8857205701103461814L));
        registry.addElement(new HashNode(-4032044644998732551L));
        registry.addElement(new HashNode(7746252882746895576L));
        registry.addElement(new HashNode(4379668372515377057L));
        registry.addElement(new HashNode(5920141095820641619L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(-4646798497043526598L));
        registry.addElement(new HashNode(-1171812595907622067L));
        registry.addElement(new HashNode(652608009183537688L));
        registry.addElement(new HashNode(-4803593599365457873L));
        registry.addElement(new HashNode(8149396233393562186L));
        registry.addElement(new HashNode(-7986849646305297360L));
        registry.addElement(new HashNode(6000401423274691260L));
        registry.addElement(new HashNode(-3573470113372375030L));
        registry.addElement(new HashNode(-1855118980752550175L));
        registry.addElement(new HashNode(8359682096225708797L));
        registry.addElement(new HashNode(7605803622146450823L));
        registry.addElement(new HashNode(6255251905931926592L));
        registry.addElement(new HashNode(8855036923207936412L));
        registry.addElement(new HashNode(-375164500688303474L));
        registry.addElement(new HashNode(1548728916347378585L));
        registry.addElement(new HashNode(-1384516962763510223L));
        registry.addElement(new HashNode(4589905175335267351L));
        registry.addElement(new HashNode(-4188866989754729814L));
        registry.addElement(new HashNode(8522519266743060414L));
        registry.addElement(new HashNode(-4528174079325223361L));
        registry.addElement(new HashNode(-5820060792884621773L));
        registry.addElement(new HashNode(-1820647563707538650L));
        registry.addElement(new HashNode(6007783798508782281L));
        registry.addElement(new HashNode(5137618472286010919L));
        registry.addElement(new HashNode(-6321658035339352657L));
        registry.addElement(new HashNode(-7889170497353407277L));
        registry.addElement(new HashNode(-4699225197065990680L));
        registry.addElement(new HashNode(-365603247962545372L));
        registry.addElement(new HashNode(-39391591320027066L));
        registry.addElement(new HashNode(1895029744065968699L));
        registry.addElement(new HashNode(5282200226824634627L));
        registry.addElement(new HashNode(-5349789870573260904L));
        registry.addElement(new HashNode(-5482907770266226607L));
        registry.addElement(new HashNode(7943325511587280241L));
        registry.addElement(new HashNode(1826897341374789319L));
        registry.addElement(new HashNode(-1962536725036587984L));
        registry.addElement(new HashNode(5632232036840546543L));
        registry.addElement(new HashNode(-3171685837978225205L));
        registry.addElement(new HashNode(-7492694822936060154L));
        registry.addElement(new HashNode(94896030172934740L));
        registry.addElement(new HashNode(4611561077035307623L));
        registry.addElement(new HashNode(-6959492713591568641L));
        registry.addElement(new HashNode(5308005774805305779L));
        registry.addElement(new HashNode(-3848709631264627612L));
        registry.addElement(new HashNode(-7694565516755489360L));
        registry.addElement(new HashNode(-5908033756479280556L));
        registry.addElement(new HashNode(-4299849218279869252L));
        registry.addElement(new HashNode(67771089392799957L));
        registry.addElement(new HashNode(8298415913465869122L));
        registry.addElement(new HashNode(-8839394273808005947L));
        registry.addElement(new HashNode(6214964490173491788L));
        registry.addElement(new HashNode(95732065492696395L));
        registry.addElement(new HashNode(-858810005214171305L));
        registry.addElement(new HashNode(-7751427850760042896L));
        registry.addElement(new HashNode(-3830656735000613949L));
        registry.addElement(new HashNode(-1049849839780221162L));
        registry.addElement(new HashNode(-9067638146577530965L));
        registry.addElement(new HashNode(-6125103855691079019L));
        registry.addElement(new HashNode(3742635728687044068L));
        registry.addElement(new HashNode(3945924516429348072L));
        registry.addElement(new HashNode(4614518713722381582L));
        registry.addElement(new HashNode(4051805190001532747L));
        registry.addElement(new HashNode(-3206267047791986273L));
        registry.addElement(new HashNode(-2551765920465099504L));
        registry.addElement(new HashNode(-5849882251904725109L));
        registry.addElement(new HashNode(-1085711285140101483L));
        registry.addElement(new HashNode(3391113688777108073L));
        registry.addElement(new HashNode(4562599568354260138L));
        registry.addElement(new HashNode(1999676100637219363L));
        registry.addElement(new HashNode(2229635154210278182L));
        registry.addElement(new HashNode(-1650294692128168012L));
        registry.addElement(new HashNode(-1835544043709020644L));
        registry.addElement(new HashNode(-6588776434563438049L));
        registry.addElement(new HashNode(-6952940436050545101L));
        registry.addElement(new HashNode(1965941308544144623L));
        registry.addElement(new HashNode(3078810029536445615L));
        registry.addElement(new HashNode(-1986061682222680377L));
        registry.addElement(new HashNode(-8211525359008823714L));
        registry.addElement(new HashNode(-2768884691805230531L));
        registry.addElement(new HashNode(4290526074934489080L));
        registry.addElement(new HashNode(1483574089016184234L));
        registry.addElement(new HashNode(-4113688843204606191L));
        registry.addElement(new HashNode(-8363789080141672368L));
        registry.addElement(new HashNode(-8555325766855727166L));
        registry.addElement(new HashNode(-3316091520985132927L));
        registry.addElement(new HashNode(5192964839429064983L));
        registry.addElement(new HashNode(-1671242085002570150L));
        registry.addElement(new HashNode(3817366277991604028L));
        registry.addElement(new HashNode(-1081295262434550260L));
        registry.addElement(new HashNode(-6170325446304864880L));
        registry.addElement(new HashNode(-7089677113370529829L));
        registry.addElement(new HashNode(-3766996039457871813L));
        registry.addElement(new HashNode(-2725236382894720254L));
        registry.addElement(new HashNode(-6801627511917192163L));
        registry.addElement(new HashNode(4065321490655389212L));
        registry.addElement(new HashNode(-1580464018711081266L));
        registry.addElement(new HashNode(4564949572741348127L));
        registry.addElement(new HashNode(4954138402171719539L));
        registry.addElement(new HashNode(-7251325721957707095L));
        registry.addElement(new HashNode(-1965546592836245465L));
        registry.addElement(new HashNode(2149811943736473316L));
        registry.addElement(new HashNode(-476208997557231313L));
        registry.addElement(new HashNode(-5033415664005448523L));
        registry.addElement(new HashNode(8789397448530893075L));
        registry.addElement(new HashNode(-5611772524689490726L));
        registry.addElement(new HashNode(675934252840502485L));
        registry.addElement(new HashNode(-5460379586751322816L));
        registry.addElement(new HashNode(-5476019905042423842L));
        registry.addElement(new HashNode(9206068845618519297L));
        registry.addElement(new HashNode(8789350586322929526L));
        registry.addElement(new HashNode(8157908802942184725L));
        registry.addElement(new HashNode(-1098574794404540701L));
        registry.addElement(new HashNode(701171057896840913L));
        registry.addElement(new HashNode(-3409082873992004091L));
        registry.addElement(new HashNode(-6163578780135803091L));
        registry.addElement(new HashNode(5352680959008931023L));
        registry.addElement(new HashNode(8906985840464114404L));
        registry.addElement(new HashNode(-133946462071035225L));
        registry.addElement(new HashNode(-2980032087895776128L));
        registry.addElement(new HashNode(7844640016891505633L));
        registry.addElement(new HashNode(-8973125682862989229L));
        registry.addElement(new HashNode(-3437575918570757266L));
        registry.addElement(new HashNode(4735378681401926265L));
        registry.addElement(new HashNode(8948189914967113821L));
        registry.addElement(new HashNode(3894833706930041239L));
        registry.addElement(new HashNode(-4265581280413992898L));
        registry.addElement(new HashNode(-4924367320331563924L));
        registry.addElement(new HashNode(-4085494019674039824L));
        registry.addElement(new HashNode(-2213764161245226006L));
        registry.addElement(new HashNode(3357564390689092247L));
        registry.addElement(new HashNode(953994296315057842L));
        registry.addElement(new HashNode(-8009660307757397254L));
        registry.addElement(new HashNode(1177261220802990136L));
        registry.addElement(new HashNode(-6422416492490346561L));
        registry.addElement(new HashNode(-217501313876436597L));
        registry.addElement(new HashNode(-3859648109257107569L));
        registry.addElement(new HashNode(1546096449687259378L));
        registry.addElement(new HashNode(-1211908389198713113L));
        registry.addElement(new HashNode(-6215411262430451290L));
        registry.addElement(new HashNode(2722335507307948863L));
        registry.addElement(new HashNode(-4078371542605142141L));
        registry.addElement(new HashNode(-9141728273094633180L));
        registry.addElement(new HashNode(4223966609529004535L));
        registry.addElement(new HashNode(5328453851453203459L));
        registry.addElement(new HashNode(4069676977286568760L));
        registry.addElement(new HashNode(-5878232884212453991L));
        registry.addElement(new HashNode(6745630155721108104L));
        registry.addElement(new HashNode(-4012104153977387226L));
        registry.addElement(new HashNode(8506387474335282768L));
        registry.addElement(new HashNode(-3612261407390074683L));
        registry.addElement(new HashNode(-6836031940233104378L));
        registry.addElement(new HashNode(-4010933876368486007L));
        registry.addElement(new HashNode(1857623097285561925L));
        registry.addElement(new HashNode(1958139331008557644L));
        registry.addElement(new HashNode(-4276597987962051529L));
        registry.addElement(new HashNode(1865674949250574356L));
        registry.addElement(new HashNode(5749876871727690819L));
        registry.addElement(new HashNode(6077298598961378372L));
        registry.addElement(new HashNode(7329505397492540428L));
        registry.addElement(new HashNode(-2758013111477331055L));
        registry.addElement(new HashNode(2078380716874298546L));
        registry.addElement(new HashNode(-4975731025454553208L));
        registry.addElement(new HashNode(-5012973355218262814L));
        registry.addElement(new HashNode(4407833078487869066L));
        registry.addElement(new HashNode(5373149182853834850L));
        registry.addElement(new HashNode(-1229505072203935457L));
        registry.addElement(new HashNode(7490568123198525528L));
        registry.addElement(new HashNode(5024681015469174522L));
        registry.addElement(new HashNode(2502289145324991690L));
        registry.addElement(new HashNode(-4048238185603320244L));
        registry.addElement(new HashNode(2998636675485167387L));
        registry.addElement(new HashNode(1988960572660671622L));
        registry.addElement(new HashNode(-1884744284859360659L));
        registry.addElement(new HashNode(-7290637378705729381L));
        registry.addElement(new HashNode(5939509993957236680L));
        registry.addElement(new HashNode(7241226409513004294L));
        registry.addElement(new HashNode(-1994623446264182265L));
        registry.addElement(new HashNode(-4700775831395426884L));
        registry.addElement(new HashNode(9197052727467919413L));
        registry.addElement(new HashNode(-370800539280714449L));
        registry.addElement(new HashNode(7665506780002867131L));
        registry.addElement(new HashNode(-4867113688399128601L));
        registry.addElement(new HashNode(-3632503603757838053L));
        registry.addElement(new HashNode(7185763518254642470L));
        registry.addElement(new HashNode(-9071899767025290166L));
        registry.addElement(new HashNode(-5450433130888704286L));
        registry.addElement(new HashNode(-1805326630174227949L));
        registry.addElement(new HashNode(-3547515654448413964L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(7727371472339015657L));
        registry.addElement(new HashNode(321279356949053104L));
        registry.addElement(new HashNode(-4294601638705094986L));
        registry.addElement(new HashNode(1942266530949369531L));
        registry.addElement(new HashNode(4727471416749857750L));
        registry.addElement(new HashNode(4241246342077418641L));
        registry.addElement(new HashNode(3720043908384137606L));
        registry.addElement(new HashNode(-8273132412161925579L));
        registry.addElement(new HashNode(8691985464644088061L));
        registry.addElement(new HashNode(4388004893022943915L));
        registry.addElement(new HashNode(6018595839598062458L));
        registry.addElement(new HashNode(-2573439336967518158L));
        registry.addElement(new HashNode(1028473094205615187L));
        registry.addElement(new HashNode(250097421193424518L));
        registry.addElement(new HashNode(-7519175158594080366L));
        registry.addElement(new HashNode(621863773546747216L));
        registry.addElement(new HashNode(-9131983776721683337L));
        registry.addElement(new HashNode(6850796432379619409L));
        registry.addElement(new HashNode(-8721873155190567787L));
        registry.addElement(new HashNode(-6758071837812506303L));
        registry.addElement(new HashNode(-8058103672920918455L));
        registry.addElement(new HashNode(1377793760771286819L));
        registry.addElement(new HashNode(-1694557296205371983L));
        registry.addElement(new HashNode(-2572886961228214179L));
        registry.addElement(new HashNode(-340837741020155987L));
        registry.addElement(new HashNode(6694986602152636822L));
        registry.addElement(new HashNode(3649666635289237505L));
        registry.addElement(new HashNode(5375961087538843758L));
        registry.addElement(new HashNode(-6785504420241616121L));
        registry.addElement(new HashNode(6244107627727338966L));
        registry.addElement(new HashNode(4312140625587389458L));
        registry.addElement(new HashNode(4327317232416134624L));
        registry.addElement(new HashNode(6751037162229811531L));
        registry.addElement(new HashNode(60548688638032091L));
        registry.addElement(new HashNode(-3197839263926308974L));
        registry.addElement(new HashNode(-4713771344129366301L));
        registry.addElement(new HashNode(-3505284713746966L));
        registry.addElement(new HashNode(1795428871972589573L));
        registry.addElement(new HashNode(-8457999601256318182L));
        registry.addElement(new HashNode(6734317620672914861L));
        registry.addElement(new HashNode(3516133504740099792L));
        registry.addElement(new HashNode(4847734800177348823L));
        registry.addElement(new HashNode(2339527153338357194L));
        registry.addElement(new HashNode(-5590346255994573289L));
        registry.addElement(new HashNode(-6705067408368441429L));
        registry.addElement(new HashNode(-7836824266353900333L));
        registry.addElement(new HashNode(-6295847768727803759L));
        registry.addElement(new HashNode(-2683005522767917988L));
        registry.addElement(new HashNode(-16040006375182431L));
        registry.addElement(new HashNode(-5653943886165550342L));
        registry.addElement(new HashNode(-8129645795306613404L));
        registry.addElement(new HashNode(2217541107539819775L));
        registry.addElement(new HashNode(-6772134045066811761L));
        registry.addElement(new HashNode(-8235422436565168424L));
        registry.addElement(new HashNode(-5472272959271053275L));
        registry.addElement(new HashNode(-26407589571018239L));
        registry.addElement(new HashNode(7412687263585884584L));
        registry.addElement(new HashNode(-2823776760988889464L));
        registry.addElement(new HashNode(-5313112425731163816L));
        registry.addElement(new HashNode(-8803170072949283042L));
        registry.addElement(new HashNode(-411194110847364442L));
        registry.addElement(new HashNode(3293241146364456269L));
        registry.addElement(new HashNode(-2828243456823637424L));
        registry.addElement(new HashNode(2770774422678285693L));
        registry.addElement(new HashNode(1714393010916024204L));
        registry.addElement(new HashNode(6978719712726546020L));
        registry.addElement(new HashNode(-4494285940093709338L));
        registry.addElement(new HashNode(-8347438066240936727L));
        registry.addElement(new HashNode(-4886568817928426298L));
        registry.addElement(new HashNode(1872986333434242297L));
        registry.addElement(new HashNode(-4272755606050055686L));
        registry.addElement(new HashNode(-2414477798724658199L));
        registry.addElement(new HashNode(4574945313737367738L));
        registry.addElement(new HashNode(5778025376829480997L));
        registry.addElement(new HashNode(-5089657308130260717L));
        registry.addElement(new HashNode(2344778732470627568L));
        registry.addElement(new HashNode(-7076031541453922000L));
        registry.addElement(new HashNode(1184057574166634686L));
        registry.addElement(new HashNode(644730001731305618L));
        registry.addElement(new HashNode(-8016775677256776521L));
        registry.addElement(new HashNode(-4239717340489577687L));
        registry.addElement(new HashNode(3557658838243773711L));
        registry.addElement(new HashNode(-6287217515853656040L));
        registry.addElement(new HashNode(-4005635456475504308L));
        registry.addElement(new HashNode(-4935030344141980317L));
        registry.addElement(new HashNode(-1583325257479011321L));
        registry.addElement(new HashNode(8149443911201282041L));
        registry.addElement(new HashNode(6008721014038366981L));
        registry.addElement(new HashNode(-8131576333316489513L));
        registry.addElement(new HashNode(6830200299651595588L));
        registry.addElement(new HashNode(-1533220252000619878L));
        registry.addElement(new HashNode(-9015341269714705300L));
        registry.addElement(new HashNode(1795460435330208467L));
        registry.addElement(new HashNode(3650508622154369221L));
        registry.addElement(new HashNode(258502406684781494L));
        registry.addElement(new HashNode(-3777053017989171021L));
        registry.addElement(new HashNode(6704616044452517630L));
        registry.addElement(new HashNode(-2957412684984649077L));
        registry.addElement(new HashNode(8701619515931618222L));
        registry.addElement(new HashNode(1368850099982943659L));
        registry.addElement(new HashNode(4256853392584299357L));
        registry.addElement(new HashNode(8251140704600704105L));
        registry.addElement(new HashNode(2821847641701535677L));
        registry.addElement(new HashNode(4101193295363731777L));
        registry.addElement(new HashNode(-1209433319531287325L));
        registry.addElement(new HashNode(-1282721411570037516L));
        registry.addElement(new HashNode(4948411458597748005L));
        registry.addElement(new HashNode(6754532502465371627L));
        registry.addElement(new HashNode(3260666950869124511L));
        registry.addElement(new HashNode(5126765510103288306L));
        registry.addElement(new HashNode(6054200703457501438L));
        registry.addElement(new HashNode(-2414477798724658229L));
        registry.addElement(new HashNode(-8720838396315527249L));
        registry.addElement(new HashNode(-754676013805986482L));
        registry.addElement(new HashNode(-7537638863735886767L));
        registry.addElement(new HashNode(-8222131733369909444L));
        registry.addElement(new HashNode(2016937748412225418L));
        registry.addElement(new HashNode(5767209530077212906L));
        registry.addElement(new HashNode(-1076574673007689931L));
        registry.addElement(new HashNode(-2023890412196412573L));
        registry.addElement(new HashNode(-1486391106597102071L));
        registry.addElement(new HashNode(690123088156906753L));
        registry.addElement(new HashNode(-6940501387522380368L));
        registry.addElement(new HashNode(6704020617217425681L));
        registry.addElement(new HashNode(8271251110562623215L));
        registry.addElement(new HashNode(-9037326621725824217L));
        registry.addElement(new HashNode(7334531819676943838L));
        registry.addElement(new HashNode(-9089002491606081291L));
        registry.addElement(new HashNode(3810602025734489916L));
        registry.addElement(new HashNode(6275242935423958135L));
        registry.addElement(new HashNode(2397896031961563646L));
        registry.addElement(new HashNode(-435929805692068485L));
        registry.addElement(new HashNode(-3710576740875714229L));
        registry.addElement(new HashNode(-2393693896128253029L));
        registry.addElement(new HashNode(-8192582417759720250L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(3094482763010990312L));
        registry.addElement(new HashNode(-6289225174792256570L));
        registry.addElement(new HashNode(-8576736177429345420L));
        registry.addElement(new HashNode(3506588594110618002L));
        registry.addElement(new HashNode(-6323440536528076468L));
        registry.addElement(new HashNode(1458396512011101648L));
        registry.addElement(new HashNode(-7120175902019528698L));
        registry.addElement(new HashNode(-5427190969651891006L));
        registry.addElement(new HashNode(7900567837210357940L));
        registry.addElement(new HashNode(6884097777008350611L));
        registry.addElement(new HashNode(-1016530961830069041L));
        registry.addElement(new HashNode(2903686819007646567L));
        registry.addElement(new HashNode(-3037412039368287574L));
        registry.addElement(new HashNode(-6936535953828251079L));
        registry.addElement(new HashNode(-3926412364168781863L));
        registry.addElement(new HashNode(-7196031273242513002L));
        registry.addElement(new HashNode(-6133038272124687899L));
        registry.addElement(new HashNode(-5845740639381506829L));
        registry.addElement(new HashNode(-8972245765184486741L));
        registry.addElement(new HashNode(2931425341686675818L));
        registry.addElement(new HashNode(4621068016617118510L));
        registry.addElement(new HashNode(-6345872179656616894L));
        registry.addElement(new HashNode(8811063055720901050L));
        registry.addElement(new HashNode(-7260007492716518697L));
        registry.addElement(new HashNode(7515254059220309830L));
        registry.addElement(new HashNode(-4938243945464858432L));
        registry.addElement(new HashNode(5778381037163720657L));
        registry.addElement(new HashNode(209300167544482692L));
        registry.addElement(new HashNode(2312959389328194487L));
        registry.addElement(new HashNode(6013774115493492110L));
        registry.addElement(new HashNode(-5809221229453446025L));
        registry.addElement(new HashNode(4673048618644488704L));
        registry.addElement(new HashNode(2351328043804491247L));
        registry.addElement(new HashNode(215391093855355093L));
        registry.addElement(new HashNode(-2559350774388803159L));
        registry.addElement(new HashNode(-901106381036359798L));
        registry.addElement(new HashNode(-6214813248526263251L));
        registry.addElement(new HashNode(2857069450777538344L));
        registry.addElement(new HashNode(2796394747523055412L));
        registry.addElement(new HashNode(-6252193676783400436L));
        registry.addElement(new HashNode(-8129186209502434725L));
        registry.addElement(new HashNode(6601369752354575422L));
        registry.addElement(new HashNode(6208451790770136329L));
        registry.addElement(new HashNode(-3089872053382866494L));
        registry.addElement(new HashNode(-3054348244246188009L));
        registry.addElement(new HashNode(-2793680914474655616L));
        registry.addElement(new HashNode(6089820520737538128L));
        registry.addElement(new HashNode(-3817218452613425519L));
        registry.addElement(new HashNode(7018025846415527373L));
        registry.addElement(new HashNode(-8796638092737557365L));
        registry.addElement(new HashNode(3497353558861605029L));
        registry.addElement(new HashNode(1314309574700055993L));
        registry.addElement(new HashNode(7232645211095720627L));
        registry.addElement(new HashNode(-3776619656720035339L));
        registry.addElement(new HashNode(-8801174434714771232L));
        registry.addElement(new HashNode(2542613415583680575L));
        registry.addElement(new HashNode(2586442108710903232L));
        registry.addElement(new HashNode(-6239908222006880623L));
        registry.addElement(new HashNode(319664146461111233L));
        registry.addElement(new HashNode(4231442490421943838L));
        registry.addElement(new HashNode(3341796153293154252L));
        registry.addElement(new HashNode(-6797518378389495076L));
        registry.addElement(new HashNode(1201459789969155575L));
        registry.addElement(new HashNode(8081764144111289375L));
        registry.addElement(new HashNode(5432236288315802049L));
        registry.addElement(new HashNode(-5062393503456167471L));
        registry.addElement(new HashNode(-1204475246157489679L));
        registry.addElement(new HashNode(-3013470183193806357L));
        registry.addElement(new HashNode(6045706245677770554L));
        registry.addElement(new HashNode(-6136027449761657503L));
        registry.addElement(new HashNode(1567723443183051781L));
        registry.addElement(new HashNode(-4164753503259915703L));
        registry.addElement(new HashNode(7495764657406150494L));
        registry.addElement(new HashNode(4103053023035167117L));
        registry.addElement(new HashNode(-8132755023131098723L));
        registry.addElement(new HashNode(3617177909291649582L));
        registry.addElement(new HashNode(-3706567397151760806L));
        registry.addElement(new HashNode(-6146075662589687362L));
        registry.addElement(new HashNode(1213431412644410449L));
        registry.addElement(new HashNode(-6237538992555376926L));
        registry.addElement(new HashNode(6088505825753894049L));
        registry.addElement(new HashNode(-5762126580642443773L));
        registry.addElement(new HashNode(-8871307544212959597L));
        registry.addElement(new HashNode(549597783544911449L));
        registry.addElement(new HashNode(747237381804393417L));
        registry.addElement(new HashNode(5417534673564097172L));
        registry.addElement(new HashNode(-4161331065896313750L));
        registry.addElement(new HashNode(-3918017088609928967L));
        registry.addElement(new HashNode(-5609535011908614720L));
        registry.addElement(new HashNode(-4777681486525180389L));
        registry.addElement(new HashNode(6918421418781992498L));
        registry.addElement(new HashNode(-2513014164513417609L));
        registry.addElement(new HashNode(-6654108015065860853L));
        registry.addElement(new HashNode(4301973546846399615L));
        registry.addElement(new HashNode(401345003016226355L));
        registry.addElement(new HashNode(-1956299250420393099L));
        registry.addElement(new HashNode(-6937038963753465637L));
        registry.addElement(new HashNode(1072730774768525929L));
        registry.addElement(new HashNode(-7225761362839545590L));
        registry.addElement(new HashNode(-6161623410252150276L));
        registry.addElement(new HashNode(-3612489412029822752L));
        registry.addElement(new HashNode(-5292217839250101898L));
        registry.addElement(new HashNode(3717649620377207427L));
        registry.addElement(new HashNode(-2756881000379745640L));
        registry.addElement(new HashNode(-2112511762694172726L));
        registry.addElement(new HashNode(4913929068187119145L));
        registry.addElement(new HashNode(-5074169603576259330L));
        registry.addElement(new HashNode(1446130714052315793L));
        registry.addElement(new HashNode(-8449057374125408600L));
        registry.addElement(new HashNode(-6514893065021819127L));
        registry.addElement(new HashNode(-5658776488148083544L));
        registry.addElement(new HashNode(-4930988285748765762L));
        registry.addElement(new HashNode(3022094053034028248L));
        registry.addElement(new HashNode(3265256651160317514L));
        registry.addElement(new HashNode(1013123005306026001L));
        registry.addElement(new HashNode(1912455282559969057L));
        registry.addElement(new HashNode(8159322337864282046L));
        registry.addElement(new HashNode(2990468252624381715L));
        registry.addElement(new HashNode(-4816397068926397549L));
        registry.addElement(new HashNode(4710525814892198757L));
        registry.addElement(new HashNode(-222777013523478125L));
        registry.addElement(new HashNode(-4521072213921653779L));
        registry.addElement(new HashNode(-9017933199871632945L));
        registry.addElement(new HashNode(6832420541257700954L));
        registry.addElement(new HashNode(5542804679086350038L));
        registry.addElement(new HashNode(2591237226216507699L));
        registry.addElement(new HashNode(4096455583186483603L));
        registry.addElement(new HashNode(5265472468242906703L));
        registry.addElement(new HashNode(2500960864161492886L));
        registry.addElement(new HashNode(-43291794951148065L));
        registry.addElement(new HashNode(3662568306202160525L));
        registry.addElement(new HashNode(-1029797493767486120L));
        registry.addElement(new HashNode(-5865553495769677430L));
        registry.addElement(new HashNode(-6187840028237211582L));
        registry.addElement(new HashNode(-7161927184484155269L));
        registry.addElement(new HashNode(6588983826222411567L));
        registry.addElement(new HashNode(-1395357799664434238L));
        registry.addElement(new HashNode(-8457033355274762176L));
        registry.addElement(new HashNode(-4404355602209304876L));
        registry.addElement(new HashNode(7197657147713866316L));
        registry.addElement(new HashNode(7075311161916163680L));
        registry.addElement(new HashNode(-4347829279551692168L));
        registry.addElement(new HashNode(-1660165117862171444L));
        registry.addElement(new HashNode(3725961364941477089L));
        registry.addElement(new HashNode(6231186721170222252L));
        registry.addElement(new HashNode(2230440510300268496L));
        registry.addElement(new HashNode(88021478467892248L));
        registry.addElement(new HashNode(-8781042866568777010L));
        registry.addElement(new HashNode(4226207764891375809L));
        registry.addElement(new HashNode(5567745679670728766L));
        registry.addElement(new HashNode(5064282289441194736L));
        registry.addElement(new HashNode(6210877239329229380L));
        registry.addElement(new HashNode(-9147616530715904946L));
        registry.addElement(new HashNode(2668550120423433529L));
        registry.addElement(new HashNode(997118299987236927L));
        registry.addElement(new HashNode(6556501104319195652L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(-6940965773012012214L));
        registry.addElement(new HashNode(-1194166991437391522L));
        registry.addElement(new HashNode(2374472155550210876L));
        registry.addElement(new HashNode(3157586212249859994L));
        registry.addElement(new HashNode(-5799334106412773426L));
        registry.addElement(new HashNode(7848381735889782865L));
        registry.addElement(new HashNode(-8717488105505708686L));
        registry.addElement(new HashNode(-3664806837882111785L));
        registry.addElement(new HashNode(5423462106282569636L));
        registry.addElement(new HashNode(7015597431604328435L));
        registry.addElement(new HashNode(481414743049399544L));
        registry.addElement(new HashNode(-364482864134302124L));
        registry.addElement(new HashNode(-7620324825858759946L));
        registry.addElement(new HashNode(-6827016177225232680L));
        registry.addElement(new HashNode(-1302009413732441208L));
        registry.addElement(new HashNode(4731681503669887352L));
        registry.addElement(new HashNode(-4110699966463301275L));
        registry.addElement(new HashNode(898255574333787548L));
        registry.addElement(new HashNode(7273192224972381502L));
        registry.addElement(new HashNode(4388438338364483561L));
        registry.addElement(new HashNode(-3128147093656247600L));
        registry.addElement(new HashNode(8451531564551429699L));
        registry.addElement(new HashNode(3343868574082291219L));
        registry.addElement(new HashNode(965030934515953239L));
        registry.addElement(new HashNode(287330448251563010L));
        registry.addElement(new HashNode(3265312014354597877L));
        registry.addElement(new HashNode(-7945569760534855989L));
        registry.addElement(new HashNode(-7054490433268159591L));
        registry.addElement(new HashNode(-3978569975704820659L));
        registry.addElement(new HashNode(-715019154967308385L));
        registry.addElement(new HashNode(-208280151548084815L));
        registry.addElement(new HashNode(-3838641313566210795L));
        registry.addElement(new HashNode(731346177951238045L));
        registry.addElement(new HashNode(1076877817323108408L));
        registry.addElement(new HashNode(-233618805829078062L));
        registry.addElement(new HashNode(-919929170639710629L));
        registry.addElement(new HashNode(-1214713593090431635L));
        registry.addElement(new HashNode(4009778328675529761L));
        registry.addElement(new HashNode(7913750454696993793L));
        registry.addElement(new HashNode(7154284303255600770L));
        registry.addElement(new HashNode(-8917112968593819425L));
        registry.addElement(new HashNode(-8579487638080618501L));
        registry.addElement(new HashNode(1217394562695530148L));
        registry.addElement(new HashNode(-2822482123428636277L));
        registry.addElement(new HashNode(3496213489436491454L));
        registry.addElement(new HashNode(-391261290376509987L));
        registry.addElement(new HashNode(2659433189920290173L));
        registry.addElement(new HashNode(3571085693711534649L));
        registry.addElement(new HashNode(6103455916616694912L));
        registry.addElement(new HashNode(1867453379851634046L));
        registry.addElement(new HashNode(2198853265587762543L));
        registry.addElement(new HashNode(-9066575982778265125L));
        registry.addElement(new HashNode(-4928287005730893712L));
        registry.addElement(new HashNode(-5607202874713810737L));
        registry.addElement(new HashNode(-8086609047645214891L));
        registry.addElement(new HashNode(-3020866323305767924L));
        registry.addElement(new HashNode(-7370091715892451639L));
        registry.addElement(new HashNode(-7081401406912976437L));
        registry.addElement(new HashNode(-4741623759500225077L));
        registry.addElement(new HashNode(-336712222202634302L));
        registry.addElement(new HashNode(-6998009368605957498L));
        registry.addElement(new HashNode(-3130639698545729932L));
        registry.addElement(new HashNode(-4837275036492830078L));
        registry.addElement(new HashNode(-6876103584259996483L));
        registry.addElement(new HashNode(7155227101980055168L));
        registry.addElement(new HashNode(-2658290977220820266L));
        registry.addElement(new HashNode(-9088968907728403710L));
        registry.addElement(new HashNode(2184362617691727184L));
        registry.addElement(new HashNode(-2759565156075771245L));
        registry.addElement(new HashNode(3668551048939740592L));
        registry.addElement(new HashNode(-105179345368876341L));
        registry.addElement(new HashNode(5635428038905462358L));
        registry.addElement(new HashNode(-8281069462470570169L));
        registry.addElement(new HashNode(-919276740146852472L));
        registry.addElement(new HashNode(1631796219685136953L));
        registry.addElement(new HashNode(4561578466941930781L));
        registry.addElement(new HashNode(-760791855224650351L));
        registry.addElement(new HashNode(-3618931698709715475L));
        registry.addElement(new HashNode(-2921156966066246734L));
        registry.addElement(new HashNode(-6252456853592856842L));
        registry.addElement(new HashNode(-7127040504788792742L));
        registry.addElement(new HashNode(7655022339094387867L));
        registry.addElement(new HashNode(-882417951366170449L));
        registry.addElement(new HashNode(-8207402856714261381L));
        registry.addElement(new HashNode(4908684505237755824L));
        registry.addElement(new HashNode(8334822545144335013L));
        registry.addElement(new HashNode(-970674899449609305L));
        registry.addElement(new HashNode(-5477816261232069005L));
        registry.addElement(new HashNode(3031336751391158516L));
        registry.addElement(new HashNode(-6222925908073326323L));
        registry.addElement(new HashNode(-5935304538695049090L));
        registry.addElement(new HashNode(8234764093605957779L));
        registry.addElement(new HashNode(8524607363473517949L));
        registry.addElement(new HashNode(-5817363872527812638L));
        registry.addElement(new HashNode(-53047038925499388L));
        registry.addElement(new HashNode(-1579565130111269530L));
        registry.addElement(new HashNode(-2111224204919827777L));
        registry.addElement(new HashNode(-5485900968690953497L));
        registry.addElement(new HashNode(-2982199902708598441L));
        registry.addElement(new HashNode(-8003703024498732831L));
        registry.addElement(new HashNode(-4883149432067855270L));
        registry.addElement(new HashNode(-6302762747023330241L));
        registry.addElement(new HashNode(3822301972007224420L));
        registry.addElement(new HashNode(-8756844454874804817L));
        registry.addElement(new HashNode(-5267750681074888688L));
        registry.addElement(new HashNode(-1074157470505772506L));
        registry.addElement(new HashNode(1063939807984163208L));
        registry.addElement(new HashNode(7072568063523396689L));
        registry.addElement(new HashNode(-1170862123733850588L));
        registry.addElement(new HashNode(857257528727863511L));
        registry.addElement(new HashNode(8368014021387713302L));
        registry.addElement(new HashNode(-7404896978192366968L));
        registry.addElement(new HashNode(6957517584282215871L));
        registry.addElement(new HashNode(-7097865294563413263L));
        registry.addElement(new HashNode(6289932030124822351L));
        registry.addElement(new HashNode(2609598733162640758L));
        registry.addElement(new HashNode(-1523962159211289861L));
        registry.addElement(new HashNode(-4016399496341271705L));
        registry.addElement(new HashNode(-4102133855122476212L));
        registry.addElement(new HashNode(-7891823856614759973L));
        registry.addElement(new HashNode(-8315628745227652377L));
        registry.addElement(new HashNode(-7303133891707292434L));
        registry.addElement(new HashNode(5150044466124843023L));
        registry.addElement(new HashNode(-8334956301377843394L));
        registry.addElement(new HashNode(-6608873259974849338L));
        registry.addElement(new HashNode(8779794654675476509L));
        registry.addElement(new HashNode(-446571271755306287L));
        registry.addElement(new HashNode(-8332198532765428019L));
        registry.addElement(new HashNode(8652010351752667645L));
        registry.addElement(new HashNode(1390708721463478590L));
        registry.addElement(new HashNode(8131284901701713989L));
        registry.addElement(new HashNode(3702883489176259226L));
        registry.addElement(new HashNode(1702523327283916482L));
        registry.addElement(new HashNode(7615928328064093685L));
        registry.addElement(new HashNode(8280400915933337864L));
        registry.addElement(new HashNode(2895596824515423752L));
        registry.addElement(new HashNode(-8905649390032600716L));
        registry.addElement(new HashNode(9172031608748680232L));
        registry.addElement(new HashNode(6059111418672306154L));
        registry.addElement(new HashNode(7531033113024058524L));
        registry.addElement(new HashNode(1979349175795335229L));
        registry.addElement(new HashNode(-4700160305948441318L));
        registry.addElement(new HashNode(5874769590466178987L));
        registry.addElement(new HashNode(-5226225591199027043L));
        registry.addElement(new HashNode(7653347826895033363L));
        registry.addElement(new HashNode(-4893526137751266004L));
        registry.addElement(new HashNode(1048948081035506253L));
        registry.addElement(new HashNode(-4043543495781265802L));
        registry.addElement(new HashNode(8575494993897488624L));
        registry.addElement(new HashNode(5920102579961749066L));
        registry.addElement(new HashNode(1387413600064982485L));
        registry.addElement(new HashNode(6304984736091966413L));
        registry.addElement(new HashNode(7689363754331990331L));
        registry.addElement(new HashNode(8694732947971210313L));
        registry.addElement(new HashNode(6781220704121202380L));
        registry.addElement(new HashNode(75913436160823137L));
        registry.addElement(new HashNode(1640883850589909781L));
        registry.addElement(new HashNode(-1206231058581323164L));
        registry.addElement(new HashNode(-5617580030904154438L));
        registry.addElement(new HashNode(1153452707442430420L));
        registry.addElement(new HashNode(6996012986655763127L));
        registry.addElement(new HashNode(-2275809703578337575L));
        registry.addElement(new HashNode(-1076074254880334406L));
        registry.addElement(new HashNode(7481857020722447423L));
        shiftTable = (int[])shiftTable.clone();
        registry.addElement(new HashNode(-2585852940481566820L));
        registry.addElement(new HashNode(-3266614219408655002L));
        registry.addElement(new HashNode(-784421318626052160L));
        registry.addElement(new HashNode(-5696971885925240048L));
        registry.addElement(new HashNode(-3211578151408039792L));
        registry.addElement(new HashNode(5807183834693372650L));
        registry.addElement(new HashNode(-9057499141898564941L));
        registry.addElement(new HashNode(412955498641868733L));
        registry.addElement(new HashNode(-6822640667998458151L));
        registry.addElement(new HashNode(-5108486565612114421L));
        registry.addElement(new HashNode(-4076255039076829070L));
        registry.addElement(new HashNode(-1909135719922798018L));
        registry.addElement(new HashNode(-4572491570261799132L));
        registry.addElement(new HashNode(-5914644468525682803L));
        registry.addElement(new HashNode(59664075228334590L));
        registry.addElement(new HashNode(8918458191023894839L));
        registry.addElement(new HashNode(-7958364243707799634L));
        registry.addElement(new HashNode(-9033719093885210097L));
        registry.addElement(new HashNode(4822671331081255159L));
        registry.addElement(new HashNode(1550642446434683819L));
        registry.addElement(new HashNode(8332585565578537812L));
        registry.addElement(new HashNode(-2132512756770949209L));
        registry.addElement(new HashNode(3931332718181344602L));
        registry.addElement(new HashNode(-5033155605130309398L));
        registry.addElement(new HashNode(-1418914345048055423L));
        registry.addElement(new HashNode(-8499051347222215381L));
        registry.addElement(new HashNode(6288926119990043038L));
        registry.addElement(new HashNode(1030418282537423283L));
        // This is the last table installed here. Registry nodes keep the first table. This one is
        // used by getOrCreate to compute indices and by nodes built after the static initializer,
        // until initShifts replaces it. It must keep 64 entries within -63..63.
        shiftTable = new int[]{-54, -44, -16, -35, -33, -48, -30, -32, -38, -33, -40, -44, -37, -49, -21, -43, -12, -23, 16, -25, -43, -35, -37, -6, -33, -27, -25, -33, 12, 6, -31, -3, -9, -15, 3, 21, 30, 33, 35, 32, 23, 9, 33, -4, 25, 44, 38, 4, 15, 37, 40, 25, 27, 48, 54, 44, 35, 33, 43, 37, 33, 31, 49, 43};
    }

    static {
        // Static fields with initializers declared above this block, such as startBit, maxDepth
        // and the bitMasks array, are already set when it runs. segmentSize is set here first.
        // getOrCreate divides by it, so it must stay non-zero.
        segmentSize = 128;
        long bias = 1L;

        // This sets bitMasks[i] to 1L << i, so bitMasks[0] is 1 and bitMasks[63] is
        // Long.MIN_VALUE. It must be filled before sortRegistry below, because precedes calls mix,
        // which reads every entry.
        for(int idx = 0; idx < 64; ++idx) {
            bitMasks[idx] = bias;
            bias <<= 1;
        }
        lock = new Object();
        // Both vectors must exist before initRegistry, which adds every node to registry.
        references = new Vector();
        registry = new Vector();
        initRegistry();
        // initialCount is taken before the sort, which leaves the size unchanged. Every node from
        // initRegistry is reachable by index, and higher indices create nodes on demand.
        initialCount = registry.size();

        // After this sort the registry is in precedes order. Index i in getOrCreate returns the
        // i-th node in that order, not the node from the i-th line of initRegistry.
        sortRegistry();
    }
}
