/*
 * Keeps a class-wide registry of chain nodes, each wrapping a 64-bit value, and derives every
 * hash, ordering key and lookup index from one routine, mix. mix moves each set bit of a value by
 * a per-position shift from a 64-entry table, then cuts out a bit range. The static initializer
 * fills the single-bit masks and lets initNodes install a shift table, append 1851 nodes and swap
 * in a second table; it then records that size as count and merge-sorts the registry by each
 * node's top permuted byte. intern turns a key into a 12-bit index that selects a sorted entry
 * below count or else appends a new node, while rebuild and initTable re-sort the registry and
 * pass control to a ByteTables object. Each node keeps the table array that was current when it
 * was built, so a later table swap affects only nodes made afterwards and the indices intern
 * computes, and nodes chain through link so that advance folds one input into every node down a
 * chain.
 */
package com.intellij.ide.chain;

import java.util.Vector;

/**
 * Each instance is one link in a singly linked chain and carries its own value, salt and shift
 * table; the static members form the shared registry that intern, rebuild and initTable work on.
 * Hash, equality and ordering all read the value through mix with the node's own table rather than
 * the current class table, so nodes built under different tables can still be compared.
 */
public class HashNode implements ChainNode {
    /**
     * The only per-node state that changes after construction apart from salt and next: advance
     * XORs into it, and hashCode, equals and precedes all read it, so their results move with each
     * advance.
     */
    private long value;
    /**
     * Single-bit masks where entry i is 1L shifted left by i, so entry 3 is 8 and entry 63 is
     * Long.MIN_VALUE; mix tests bit i of a value with entry i.
     */
    private static long[] bitMasks;
    /**
     * The shift table that nodes made from now on will capture, and the one intern reads to
     * compute its index. It is package-visible, is reassigned at the end of initNodes and in
     * initTable, and is cloned at intervals so that different groups of nodes hold different array
     * objects.
     */
    static int[] rotationTable;
    /**
     * Successor in the chain, or null at the end; link only sets it when it is still null, so an
     * existing successor is never replaced.
     */
    private ChainNode next;
    /**
     * The table array that was current when this node was constructed; keeping the reference means
     * a later reassignment of rotationTable leaves this node's hashes and ordering unchanged.
     */
    private int[] rotations;
    /**
     * Reference to the class-wide single-bit masks, taken at construction and passed along to mix
     * together with rotations.
     */
    private long[] masks;
    /**
     * Starts at 0 for every node, so until setSalt is called advance XORs in the raw input alone.
     */
    private long salt;
    /**
     * Registry of interned nodes in slot order; the first count slots are the ones intern can
     * return by index, and entries past count are reachable only after rebuild raises count and
     * re-sorts.
     */
    private static Vector nodes;
    /**
     * Collects every non-null extra passed to create, in call order and without checking for
     * duplicates.
     */
    private static Vector extras;
    /**
     * Number of registry slots that intern can answer directly; it is set to the registry size
     * after the preload and again by rebuild, and any index at or above it makes intern append a
     * new node.
     */
    private static int count;
    /**
     * A single object created in the static initializer; getLock returns this same instance on
     * every call.
     */
    private static Object lock;
    /**
     * Lowest bit of the range intern reads: with 52 it takes permuted bits 52 through 63, twelve
     * bits, so indices fall between 0 and 4095.
     */
    private static int bits = 52;
    /**
     * intern clones rotationTable before appending whenever the registry size is a multiple of
     * this, for example at 1920 (15 times 128) but not at 1921.
     */
    private static int threshold = 128;
    /**
     * Recursion cap for mergeSort. The root call runs at level 1 and a range at level 17 holds at
     * most the registry size divided by 65536, rounded up, so for up to 65536 nodes every range
     * that reaches the cap has at most one element and sorting is unaffected.
     */
    private static int depth = 17;

    static {
        // The masks must exist before initNodes runs, because each constructor call stores this
        // array and mix reads it for every bit.
        bitMasks = new long[64];
        long bit = 1;
        // Doubling bit on each pass fills entries 0 through 63; the last doubling after entry 63
        // overflows to 0 but is never stored.
        for (int i = 0; i < 64; ++i) {
            bitMasks[i] = bit;
            bit <<= 1;
        }
        lock = new Object();
        extras = new Vector();
        // The registry must be created before initNodes, which appends every preloaded node to it.
        nodes = new Vector();
        // Besides appending nodes, initNodes installs the first shift table before any allocation
        // and leaves the second table in rotationTable when it returns.
        initNodes();
        // Makes every preloaded slot, 1851 of them, answerable by intern; nodes appended later
        // stay beyond this boundary until rebuild.
        count = nodes.size();
        // Sorting here means intern's indices refer to positions in top-byte order, not to the
        // order in which initNodes added the values.
        sortNodes();
    }

    /**
     * Returns the same monitor object on every call; nothing else in this class reads or replaces
     * it.
     */
    public static Object getLock() {
        return lock;
    }

    /**
     * Builds a two-node chain from fresh nodes via ByteTables.link, records the optional extra,
     * and returns whatever link produced; neither node goes into the registry, so intern can never
     * return them.
     */
    public static ChainNode create(final long first, final long second, final Object extra) {
        // Only a strictly positive first value enables the byte tables; 0 and any negative value,
        // for example -5, pass false.
        ByteTables.setEnabled(first > 0L);
        // Both nodes are allocated before link is called, first before second, and each captures
        // the rotationTable current at that moment, so a later initTable does not change their
        // hashes.
        final ChainNode link = ByteTables.link(allocate(first), allocate(second));
        // A null extra is skipped, so extras only ever holds non-null objects.
        if (extra != null) {
            HashNode.extras.addElement(extra);
        }
        return link;
    }

    // Returns the preloaded node for the decoded index, or registers a new node.
    static ChainNode intern(final long key) {
        // Permutes the key with the current class table, not any node's table, and keeps permuted
        // bits 52 to 63. For example, if those twelve bits read 163, the index is 163, which is
        // below the preloaded count of 1851, so the node sorted into slot 163 comes back. The int
        // cast cannot overflow because the value is at most 4095.
        final int index = (int)mix(key, HashNode.bits, 63, HashNode.rotationTable, HashNode.bitMasks);
        // Indices below count refer to sorted, committed slots; after rebuild raises count, the
        // same key can start resolving to a slot that earlier fell through.
        if (index < HashNode.count) {
            return (ChainNode)nodes.elementAt(index);
        }
        // When the size is a multiple of 128, the following nodes get a fresh array with the same
        // entries, so a write through getRotations on one group does not reach the next; for
        // example at size 1920 the clone happens and the node in slot 1920 starts the new group.
        if (nodes.size() % threshold == 0) {
            rotationTable = rotationTable.clone();
        }
        // No search for an equal key is made, so every call whose index is at or above count
        // builds and appends a separate node, even for a key seen before.
        final ChainNode hashNode = new HashNode(key);
        // The new node lands after all committed slots and stays out of index lookup until rebuild
        // moves count past it.
        HashNode.nodes.addElement(hashNode);
        return hashNode;
    }

    /**
     * Creates a node under the current rotationTable without registering it; initNodes and create
     * both use it, and only initNodes adds the result to the registry.
     */
    private static ChainNode allocate(final long value) {
        return new HashNode(value);
    }

    /**
     * Commits every node appended by intern so far, re-sorts the whole registry, and only then
     * calls release on the given tables.
     */
    static void rebuild(final ByteTables byteTables) {
        // Raising count first makes every interned node reachable by index once the sort below has
        // placed it.
        HashNode.count = HashNode.nodes.size();
        // The sort reorders committed and newly added nodes together, so an index that named one
        // node before rebuild can name a different node afterwards.
        sortNodes();
        // release runs after the registry is already re-sorted, so the ByteTables code sees the
        // new order.
        byteTables.release();
    }

    /**
     * Re-sorts the registry, installs a new 64-entry shift table, and then calls reset on the
     * given tables; only nodes made after this call, and intern's index computation, use the new
     * table.
     */
    static void initTable(final ByteTables byteTables) {
        // Ordering reads each node's own captured table, so sorting before or after the table swap
        // gives the same order.
        sortNodes();
        (HashNode.rotationTable = new int[64])[0] = -34;
        // Each entry is a shift used by mix for one bit position: a negative entry moves that bit
        // toward higher positions and a positive one toward lower positions. Changing any entry
        // changes where that input bit lands for intern's index and for every node built after
        // this call.
        HashNode.rotationTable[1] = -41;
        HashNode.rotationTable[2] = -24;
        HashNode.rotationTable[3] = -50;
        HashNode.rotationTable[4] = -35;
        HashNode.rotationTable[5] = -26;
        HashNode.rotationTable[6] = -50;
        HashNode.rotationTable[7] = -54;
        HashNode.rotationTable[8] = -17;
        HashNode.rotationTable[9] = -49;
        HashNode.rotationTable[10] = -50;
        HashNode.rotationTable[11] = -26;
        HashNode.rotationTable[12] = -18;
        HashNode.rotationTable[13] = -31;
        HashNode.rotationTable[14] = -26;
        HashNode.rotationTable[15] = -18;
        HashNode.rotationTable[16] = -30;
        HashNode.rotationTable[17] = -2;
        HashNode.rotationTable[18] = -39;
        HashNode.rotationTable[19] = 2;
        HashNode.rotationTable[20] = -27;
        HashNode.rotationTable[21] = -20;
        HashNode.rotationTable[22] = -40;
        HashNode.rotationTable[23] = -25;
        HashNode.rotationTable[24] = -12;
        HashNode.rotationTable[25] = 17;
        HashNode.rotationTable[26] = 24;
        HashNode.rotationTable[27] = -24;
        HashNode.rotationTable[28] = -24;
        HashNode.rotationTable[29] = -25;
        HashNode.rotationTable[30] = 18;
        HashNode.rotationTable[31] = 26;
        HashNode.rotationTable[32] = -18;
        HashNode.rotationTable[33] = 18;
        HashNode.rotationTable[34] = 34;
        HashNode.rotationTable[35] = -24;
        HashNode.rotationTable[36] = 12;
        HashNode.rotationTable[37] = 26;
        HashNode.rotationTable[38] = -5;
        HashNode.rotationTable[39] = 35;
        HashNode.rotationTable[40] = 26;
        HashNode.rotationTable[41] = 20;
        HashNode.rotationTable[42] = 41;
        HashNode.rotationTable[43] = 5;
        HashNode.rotationTable[44] = 31;
        HashNode.rotationTable[45] = -18;
        HashNode.rotationTable[46] = 30;
        HashNode.rotationTable[47] = 27;
        HashNode.rotationTable[48] = 25;
        HashNode.rotationTable[49] = -6;
        HashNode.rotationTable[50] = 18;
        HashNode.rotationTable[51] = 24;
        HashNode.rotationTable[52] = 24;
        HashNode.rotationTable[53] = 50;
        HashNode.rotationTable[54] = 25;
        HashNode.rotationTable[55] = 6;
        HashNode.rotationTable[56] = 50;
        HashNode.rotationTable[57] = 39;
        HashNode.rotationTable[58] = 49;
        HashNode.rotationTable[59] = 24;
        HashNode.rotationTable[60] = 50;
        HashNode.rotationTable[61] = 54;
        HashNode.rotationTable[62] = 40;
        HashNode.rotationTable[63] = 18;
        // reset is called only after all 64 entries are written, so the tables never see a
        // half-filled shift table.
        byteTables.reset();
    }

    /**
     * Private, so nodes come only from allocate and intern; next starts null and salt starts 0.
     */
    private HashNode(final long value) {
        this.value = value;
        // Stores the reference, not a copy: any later write into this array changes this node's
        // results, while a reassignment of rotationTable does not.
        this.rotations = HashNode.rotationTable;
        this.masks = HashNode.bitMasks;
    }

    /**
     * Returns a slice of this node's value as it was before the update, then XORs the input into
     * every node down the chain through recursion, one stack frame per node. The chain must be
     * acyclic, because a cycle would make the recursion never end.
     */
    public long advance(final long input) {
        // Bits 8 through 55 of the permuted value, 48 bits, so the result lies between 0 and 2 to
        // the 48 minus 1; it is taken before the update below changes value.
        final long mix = mix(this.value, 8, 55, this.rotations, this.masks);
        // XOR with input and salt; applying the same input twice with the same salt restores the
        // value. For example, value 12 (1100), input 10 (1010) and salt 0 give 6 (0110), and a
        // second call with 10 gives 12 again.
        this.value ^= (input ^ this.salt);
        // The raw input is passed on rather than the XOR result, so each downstream node mixes in
        // its own salt.
        if (this.next != null) {
            this.next.advance(input);
        }
        // Only this node's pre-update slice is returned; the values that downstream calls return
        // are discarded.
        return mix;
    }

    /**
     * Affects only this node; downstream nodes keep their own salts when advance reaches them.
     */
    public void setSalt(final long salt) {
        this.salt = salt;
    }

    /**
     * Appends next at the tail of the chain by walking successors; the walk stops without change
     * as soon as it reaches next itself, so a node already reachable from here is not appended
     * again.
     */
    public void link(final ChainNode next) {
        // Refusing self-links stops the simplest cycle. A cycle through other nodes is still
        // possible, for example when B is the tail of A's chain and B.link(A) is called, and
        // advance would then recurse without end.
        if (this != next) {
            if (this.next == null) {
                this.next = next;
            }
            else {
                // Recursion continues until a node with no successor takes next, or until the walk
                // meets next itself.
                this.next.link(next);
            }
        }
    }

    /**
     * Low 8 permuted bits, so at most 256 distinct hash codes. This agrees with equals, which
     * compares bits 0 to 55 and therefore these 8 bits too, but advance changes the value and with
     * it the hash code.
     */
    public int hashCode() {
        return (int)mix(this.value, 0, 7, this.rotations, this.masks);
    }

    /**
     * Equality means identity or equal permuted bits 0 to 55, each node using its own table. The
     * top 8 bits are ignored, so two nodes can be equal here yet sort apart in precedes.
     */
    public boolean equals(final Object o) {
        return this == o || (o instanceof HashNode && mix(this.value, 0, 55, this.rotations, this.masks) == mix(((HashNode)o).value, 0, 55, ((HashNode)o).rotations, ((HashNode)o).masks));
    }

    /**
     * Orders by permuted bits 56 to 63, each in 0 to 255, so the difference cannot overflow; for
     * example 37 against 200 gives -163, which is true, and 200 against 37 gives 163, which is
     * false. Anything that is not a HashNode counts as following this node.
     */
    public boolean precedes(final ChainNode chainNode) {
        return this == chainNode || !(chainNode instanceof HashNode) || mix(this.value, 56, 63, this.rotations, this.masks) - mix(((HashNode)chainNode).value, 56, 63, ((HashNode)chainNode).rotations, ((HashNode)chainNode).masks) <= 0L;
    }

    /**
     * Hands out the live array, not a copy, so a write through it changes the results of every
     * node that holds the same array; the clones made in initNodes and intern limit how many nodes
     * share one.
     */
    public int[] getRotations() {
        return this.rotations;
    }

    /**
     * Low bitCount bits of the permuted value, for example 16 gives bits 0 to 15. With bitCount 0
     * the upper bound becomes -1 and both shift counts in mix become 64, which Java reduces to 0,
     * so all 64 bits come back.
     */
    private long hashPrefix(final int bitCount) {
        return mix(this.value, 0, bitCount - 1, this.rotations, this.masks);
    }

    /**
     * Passes the inclusive range from..to straight to mix, for example 8 and 15 give permuted bits
     * 8 to 15 as a value from 0 to 255.
     */
    private long hashRange(final int from, final int to) {
        return mix(this.value, from, to, this.rotations, this.masks);
    }

    // Moves every set bit of value by its table shift, then returns bits from..to of the result, right-aligned.
    private static long mix(final long value, final int from, final int to, final int[] shifts, final long[] maskTable) {
        // Gathers relocated bits by OR into a zeroed word, so a bit whose target falls outside 0
        // to 63 simply vanishes.
        long gathered = 0L;
        // One pass per table entry; every table built here has 64 entries, matching the 64 masks,
        // and a longer table would index past bitMasks.
        final int length = shifts.length;
        for (int i = 0; i < length; ++i) {
            // Tests bit i with the class-wide mask, so a value of 0 yields 0 for any table.
            final long bit = value & bitMasks[i];
            final int shift = shifts[i];
            if (bit != 0L) {
                long moved = bit;
                // A positive shift s moves bit i down to i minus s, for example bit 5 with shift 2
                // lands on bit 3; if s exceeds i the bit is shifted out and lost.
                if (shift > 0) {
                    moved >>>= shift;
                }
                else if (shift < 0) {
                    moved <<= ~shift + 1;
                }
                // OR merges collisions, so two source bits sent to the same target leave one set
                // bit; the result keeps all input bits only when the table sends distinct
                // positions to distinct targets.
                gathered |= moved;
            }
        }
        final int width = 64;
        long result = gathered;
        // Shifting left by 63 minus to discards every bit above to; for to = 63 this is 0 and the
        // guard below skips the shift.
        final int leftShift = width - 1 - to;
        // The guard also covers to = -1, where the count is 64: it passes, and Java reduces a long
        // shift count of 64 to 0.
        if (leftShift > 0) {
            result <<= leftShift;
        }
        // Equals from plus the left shift, so after this unsigned shift bit from sits at position
        // 0. For example from 8 and to 55 give a left shift of 8 and a right shift of 16, leaving
        // 48 bits; from 52 and to 63 give 0 and 52, leaving 12 bits.
        final int rightShift = from + width - 1 - to;
        if (rightShift > 0) {
            // The unsigned shift fills with zeros, so a range that includes bit 63 comes back
            // non-negative whenever from is above 0.
            result >>>= rightShift;
        }
        // With from 0 and to 63 both shifts are skipped and the full 64-bit permuted word is
        // returned, sign included.
        return result;
    }

    /**
     * Sorts the registry in place in ascending top-byte order, using a scratch Vector of the same
     * length that merge writes into.
     */
    private static void sortNodes() {
        // The scratch copy must already hold size elements because merge writes into it with
        // setElementAt, which throws for an index at or above the Vector's size; new Vector(size)
        // sets only the capacity, so the loop fills it.
        final int size = nodes.size();
        final Vector vector = new Vector(size);
        for (int i = 0; i < size; ++i) {
            vector.addElement(nodes.elementAt(i));
        }
        // The range is inclusive, so an empty registry gives high = -1 and mergeSort does nothing;
        // the level starts at 0 and the root call raises it to 1.
        mergeSort(0, nodes.size() - 1, nodes, vector, 0);
    }

    /**
     * Top-down merge sort over the inclusive range low..high, where level counts the recursion
     * depth; ranges of one element or fewer return at once.
     */
    private static void mergeSort(final int low, final int high, final Vector vector, final Vector buffer, int level) {
        if (low < high) {
            // This midpoint form cannot overflow, and the left half gets the extra element: low 0
            // and high 4 give mid 2, so the halves are 0..2 and 3..4.
            final int mid = low + (high - low) / 2;
            ++level;
            // At level 17 the halves are merged without first being sorted; per the depth note,
            // such a range holds more than one element only when the registry is larger than
            // 65536.
            if (level < HashNode.depth) {
                mergeSort(low, mid, vector, buffer, level);
                mergeSort(mid + 1, high, vector, buffer, level);
            }
            // Merging runs whether or not the halves were sorted; the result is ordered only when
            // both halves already are.
            merge(low, mid, high, vector, buffer);
        }
    }

    /**
     * Merges the sorted runs low..mid and mid+1..high of vector through buffer; the parameter low
     * is reused as the write position.
     */
    private static void merge(int low, final int mid, final int high, final Vector vector, final Vector buffer) {
        int left = low;
        int right = mid + 1;
        // Copies the whole range into buffer at the same indices, so reading from buffer while
        // writing to vector never reads an overwritten slot.
        for (int j = low; j <= high; ++j) {
            buffer.setElementAt(vector.elementAt(j), j);
        }
        while (left <= mid && right <= high) {
            ChainNode chainNode;
            // A tie in the top byte counts as preceding, so the left element goes first and equal
            // nodes keep their earlier relative order, making the sort stable.
            if (((ChainNode)buffer.elementAt(left)).precedes((ChainNode)buffer.elementAt(right))) {
                chainNode = (ChainNode)buffer.elementAt(left++);
            }
            else {
                chainNode = (ChainNode)buffer.elementAt(right++);
            }
            // The write position can never overtake an unread left element, since every write
            // takes exactly one element from buffer.
            vector.setElementAt(chainNode, low);
            ++low;
        }
        // Only leftover left elements are copied. Leftover right elements are already in their
        // final slots: for runs [A(3), B(9)] and [C(5)], A and then C are written, the loop copies
        // B into the last slot, and if instead the right run had items left they would already sit
        // at the tail.
        for (; left <= mid; ++left) {
            vector.setElementAt(buffer.elementAt(left), low);
            ++low;
        }
    }

    /**
     * Installs the first shift table, appends the preloaded nodes in a fixed order, cloning the
     * table array between groups, and finally installs a second table for everything that follows.
     * The order of additions decides which array each node holds and, through the stable sort, the
     * order of nodes whose top bytes tie.
     */
    private static void initNodes() {
        // Must come before the first allocate, because each node captures whatever array
        // rotationTable holds when it is constructed.
        HashNode.rotationTable = new int[] { -21, -45, -42, -38, -13, -8, -21, -5, -1, 1, -45, -37, 5, 8, -38, -47, -40, 13, -10, -21, -23, 21, -2, -16, 2, -35, -4, 21, 10, -3, 4, -28, 3, -24, -15, -19, -15, -21, -23, 16, 21, 38, -8, 23, 42, -8, 45, -16, 37, 15, 8, 15, 38, 8, 19, 45, 40, 24, 21, 28, 35, 23, 47, 16 };
        // The first of 1851 preloaded nodes; its position here is its pre-sort order, and the
        // static initializer later sorts the registry by top byte.
        HashNode.nodes.addElement(allocate(4399478737321677126L));
        HashNode.nodes.addElement(allocate(2338483576412766293L));
        HashNode.nodes.addElement(allocate(8182725500028979715L));
        HashNode.nodes.addElement(allocate(4399619612215431494L));
        HashNode.nodes.addElement(allocate(-8650381251166291587L));
        HashNode.nodes.addElement(allocate(-1391434027826363506L));
        HashNode.nodes.addElement(allocate(8701346475350035030L));
        HashNode.nodes.addElement(allocate(2525748505885362215L));
        HashNode.nodes.addElement(allocate(5804656724266383904L));
        HashNode.nodes.addElement(allocate(-5205327342583704821L));
        HashNode.nodes.addElement(allocate(4047786856798208092L));
        HashNode.nodes.addElement(allocate(-7954331594005847634L));
        HashNode.nodes.addElement(allocate(1378063104844333918L));
        HashNode.nodes.addElement(allocate(7128176785591990907L));
        HashNode.nodes.addElement(allocate(8126249076709216812L));
        HashNode.nodes.addElement(allocate(-6539515758109776953L));
        HashNode.nodes.addElement(allocate(-6907875970469694476L));
        HashNode.nodes.addElement(allocate(-3716396202664134209L));
        HashNode.nodes.addElement(allocate(6059278022069273525L));
        HashNode.nodes.addElement(allocate(-5102155824425346957L));
        HashNode.nodes.addElement(allocate(320022341120883656L));
        HashNode.nodes.addElement(allocate(-6375450600884532406L));
        HashNode.nodes.addElement(allocate(-5314377946174303771L));
        HashNode.nodes.addElement(allocate(-5431915963246208452L));
        HashNode.nodes.addElement(allocate(-5521883719388499281L));
        HashNode.nodes.addElement(allocate(3994272437806298077L));
        HashNode.nodes.addElement(allocate(-2359478884438199597L));
        HashNode.nodes.addElement(allocate(-2729427252096859765L));
        HashNode.nodes.addElement(allocate(5562308920311436015L));
        HashNode.nodes.addElement(allocate(7903128024345578230L));
        HashNode.nodes.addElement(allocate(6793244421899577366L));
        HashNode.nodes.addElement(allocate(-7754943293693102039L));
        HashNode.nodes.addElement(allocate(1531674910926312447L));
        HashNode.nodes.addElement(allocate(-8941849824476612472L));
        HashNode.nodes.addElement(allocate(5450702889225710248L));
        HashNode.nodes.addElement(allocate(2978772729238459061L));
        HashNode.nodes.addElement(allocate(7520266372094280091L));
        HashNode.nodes.addElement(allocate(-7654259378495385098L));
        HashNode.nodes.addElement(allocate(-2992932522465328249L));
        HashNode.nodes.addElement(allocate(-3192657171633190727L));
        HashNode.nodes.addElement(allocate(2415705880387310402L));
        HashNode.nodes.addElement(allocate(-4000590242348487712L));
        HashNode.nodes.addElement(allocate(-2655844540446985348L));
        HashNode.nodes.addElement(allocate(2847387409727384139L));
        HashNode.nodes.addElement(allocate(-6962462357450331189L));
        HashNode.nodes.addElement(allocate(-4490522266014745713L));
        HashNode.nodes.addElement(allocate(-2308877433684139624L));
        HashNode.nodes.addElement(allocate(252575302521504422L));
        HashNode.nodes.addElement(allocate(-9110703078299915531L));
        HashNode.nodes.addElement(allocate(3538613211818453755L));
        HashNode.nodes.addElement(allocate(-3780385622049312168L));
        HashNode.nodes.addElement(allocate(6320300061216312294L));
        HashNode.nodes.addElement(allocate(-3092758740069653576L));
        HashNode.nodes.addElement(allocate(-13238306951093291L));
        HashNode.nodes.addElement(allocate(-2250228790485703733L));
        HashNode.nodes.addElement(allocate(4975585355431434520L));
        HashNode.nodes.addElement(allocate(-614393210778862709L));
        HashNode.nodes.addElement(allocate(-3926428246137091448L));
        HashNode.nodes.addElement(allocate(3400780027820405071L));
        HashNode.nodes.addElement(allocate(1219566984706222692L));
        HashNode.nodes.addElement(allocate(2932252985115384193L));
        HashNode.nodes.addElement(allocate(904491437138604635L));
        HashNode.nodes.addElement(allocate(524124366609862766L));
        HashNode.nodes.addElement(allocate(-6826990812162643318L));
        HashNode.nodes.addElement(allocate(8648793490009651986L));
        HashNode.nodes.addElement(allocate(-1308683363232375973L));
        HashNode.nodes.addElement(allocate(3312391116464601611L));
        HashNode.nodes.addElement(allocate(1347444973432384481L));
        HashNode.nodes.addElement(allocate(7697824496966949257L));
        HashNode.nodes.addElement(allocate(-2649297863177729028L));
        HashNode.nodes.addElement(allocate(8656388653933607772L));
        HashNode.nodes.addElement(allocate(-5033161610640841957L));
        HashNode.nodes.addElement(allocate(7027064229926492205L));
        HashNode.nodes.addElement(allocate(5740366915059786393L));
        HashNode.nodes.addElement(allocate(-447407150839134019L));
        HashNode.nodes.addElement(allocate(-7884627779614646235L));
        HashNode.nodes.addElement(allocate(-6977100293629963290L));
        HashNode.nodes.addElement(allocate(9210461088675969401L));
        HashNode.nodes.addElement(allocate(3821135441227821552L));
        HashNode.nodes.addElement(allocate(7717530744306628836L));
        HashNode.nodes.addElement(allocate(3845518441497963236L));
        HashNode.nodes.addElement(allocate(-5707334060610278954L));
        HashNode.nodes.addElement(allocate(5523618219103249001L));
        HashNode.nodes.addElement(allocate(-8956687411488718827L));
        HashNode.nodes.addElement(allocate(3924331596192799665L));
        HashNode.nodes.addElement(allocate(5287918712230934825L));
        HashNode.nodes.addElement(allocate(2896793691957689027L));
        HashNode.nodes.addElement(allocate(-6668100076195843603L));
        HashNode.nodes.addElement(allocate(4202498540119824934L));
        HashNode.nodes.addElement(allocate(6554757381273620907L));
        HashNode.nodes.addElement(allocate(-4333447370349207378L));
        HashNode.nodes.addElement(allocate(8094070632588114303L));
        HashNode.nodes.addElement(allocate(9073576451809587486L));
        HashNode.nodes.addElement(allocate(-358583449426691101L));
        HashNode.nodes.addElement(allocate(-8113555567227707325L));
        HashNode.nodes.addElement(allocate(3419364896013019625L));
        HashNode.nodes.addElement(allocate(-1937131780431022072L));
        HashNode.nodes.addElement(allocate(-4238312566677112293L));
        HashNode.nodes.addElement(allocate(7698763348213328076L));
        HashNode.nodes.addElement(allocate(6216147317897271668L));
        HashNode.nodes.addElement(allocate(9162377191765175135L));
        HashNode.nodes.addElement(allocate(2969812078251953058L));
        HashNode.nodes.addElement(allocate(-1879358237750122355L));
        HashNode.nodes.addElement(allocate(3585201919604498621L));
        HashNode.nodes.addElement(allocate(-1553390997590089442L));
        HashNode.nodes.addElement(allocate(8635762988770360217L));
        HashNode.nodes.addElement(allocate(-7886461112775624078L));
        HashNode.nodes.addElement(allocate(-9030318671010578314L));
        HashNode.nodes.addElement(allocate(23211447438144418L));
        HashNode.nodes.addElement(allocate(7194030726513305784L));
        HashNode.nodes.addElement(allocate(-8548532602328682380L));
        HashNode.nodes.addElement(allocate(1988296604442559209L));
        HashNode.nodes.addElement(allocate(-1985595915621035487L));
        HashNode.nodes.addElement(allocate(2729991054995523829L));
        HashNode.nodes.addElement(allocate(-8411579468991178404L));
        HashNode.nodes.addElement(allocate(-3834401988125072593L));
        HashNode.nodes.addElement(allocate(-5979358519715929891L));
        HashNode.nodes.addElement(allocate(3552248736894558982L));
        HashNode.nodes.addElement(allocate(8811636339775930433L));
        HashNode.nodes.addElement(allocate(-6654110708602955354L));
        HashNode.nodes.addElement(allocate(6409393932056746184L));
        HashNode.nodes.addElement(allocate(7296730335133831834L));
        HashNode.nodes.addElement(allocate(-579059238156369787L));
        HashNode.nodes.addElement(allocate(-6359912204783897834L));
        HashNode.nodes.addElement(allocate(-3572785741615458125L));
        HashNode.nodes.addElement(allocate(-7090792806229055064L));
        HashNode.nodes.addElement(allocate(-2764185948353201865L));
        HashNode.nodes.addElement(allocate(-201403051716687104L));
        HashNode.nodes.addElement(allocate(-2880148628425965556L));
        HashNode.nodes.addElement(allocate(-8018746848510041321L));
        HashNode.nodes.addElement(allocate(8379062228821338192L));
        HashNode.nodes.addElement(allocate(913421726915584818L));
        HashNode.nodes.addElement(allocate(2859809882635634961L));
        HashNode.nodes.addElement(allocate(-3042407415234782316L));
        HashNode.nodes.addElement(allocate(3467323729796391837L));
        HashNode.nodes.addElement(allocate(2752878157201234675L));
        HashNode.nodes.addElement(allocate(-289634526724919014L));
        HashNode.nodes.addElement(allocate(-5205327340402732277L));
        HashNode.nodes.addElement(allocate(2945759354534097705L));
        HashNode.nodes.addElement(allocate(-2936666455889613935L));
        HashNode.nodes.addElement(allocate(-4492902781683816050L));
        HashNode.nodes.addElement(allocate(4193305236348747881L));
        HashNode.nodes.addElement(allocate(1545979910675253872L));
        HashNode.nodes.addElement(allocate(4889323033854814295L));
        HashNode.nodes.addElement(allocate(-248710250455330193L));
        HashNode.nodes.addElement(allocate(-5961522298793447234L));
        HashNode.nodes.addElement(allocate(3454276595443026789L));
        HashNode.nodes.addElement(allocate(2338388240301153080L));
        HashNode.nodes.addElement(allocate(-1661817282799392352L));
        HashNode.nodes.addElement(allocate(8624103420511417303L));
        HashNode.nodes.addElement(allocate(-4845647876575887302L));
        HashNode.nodes.addElement(allocate(6062691822795569904L));
        HashNode.nodes.addElement(allocate(1909620043969282503L));
        // The 153 nodes added so far share the first array; from here new nodes take a clone with
        // the same entries, so their results are the same but the array object is different.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(3986798270120023036L));
        HashNode.nodes.addElement(allocate(7110527220485972936L));
        HashNode.nodes.addElement(allocate(3439024518529874656L));
        HashNode.nodes.addElement(allocate(197718342820636818L));
        HashNode.nodes.addElement(allocate(6877485264025406368L));
        HashNode.nodes.addElement(allocate(-4073482757813326850L));
        HashNode.nodes.addElement(allocate(-2781151801587087154L));
        HashNode.nodes.addElement(allocate(227779363780389355L));
        HashNode.nodes.addElement(allocate(4489514945559586875L));
        HashNode.nodes.addElement(allocate(-88424109418216653L));
        HashNode.nodes.addElement(allocate(-2893357020266843969L));
        HashNode.nodes.addElement(allocate(-4392137788722562528L));
        HashNode.nodes.addElement(allocate(-3100562249827263644L));
        HashNode.nodes.addElement(allocate(-7182678427748908768L));
        HashNode.nodes.addElement(allocate(-4996923220609140588L));
        HashNode.nodes.addElement(allocate(-4400786477893074387L));
        HashNode.nodes.addElement(allocate(5977762176521353216L));
        HashNode.nodes.addElement(allocate(-6943017260351411849L));
        HashNode.nodes.addElement(allocate(-4341613476309873773L));
        HashNode.nodes.addElement(allocate(-8443264959965843157L));
        HashNode.nodes.addElement(allocate(-3537853196897776709L));
        HashNode.nodes.addElement(allocate(-8291572247427770108L));
        HashNode.nodes.addElement(allocate(-2466725546609878158L));
        HashNode.nodes.addElement(allocate(6449919396303190945L));
        HashNode.nodes.addElement(allocate(-1389042963086538170L));
        HashNode.nodes.addElement(allocate(-7087438281978137774L));
        HashNode.nodes.addElement(allocate(-479086825108086100L));
        HashNode.nodes.addElement(allocate(9009376977502749641L));
        HashNode.nodes.addElement(allocate(-318627908474032024L));
        HashNode.nodes.addElement(allocate(5491285390687428958L));
        HashNode.nodes.addElement(allocate(-8483354890279417739L));
        HashNode.nodes.addElement(allocate(-4881020609381891838L));
        HashNode.nodes.addElement(allocate(-3727920872587601503L));
        HashNode.nodes.addElement(allocate(8208139088141242618L));
        HashNode.nodes.addElement(allocate(-7834270882986507645L));
        HashNode.nodes.addElement(allocate(1713602133251784854L));
        HashNode.nodes.addElement(allocate(5192102217364231096L));
        HashNode.nodes.addElement(allocate(-5965368789136833654L));
        HashNode.nodes.addElement(allocate(5214999186698164283L));
        HashNode.nodes.addElement(allocate(5926098199601040206L));
        HashNode.nodes.addElement(allocate(4319771702234552747L));
        HashNode.nodes.addElement(allocate(8268494522596565369L));
        HashNode.nodes.addElement(allocate(-209509156555920582L));
        HashNode.nodes.addElement(allocate(1744815830768877762L));
        HashNode.nodes.addElement(allocate(-1543057263012785753L));
        HashNode.nodes.addElement(allocate(-3747872928175080495L));
        HashNode.nodes.addElement(allocate(-5751873771173992084L));
        HashNode.nodes.addElement(allocate(-2235539853469257283L));
        HashNode.nodes.addElement(allocate(2393197941154805807L));
        HashNode.nodes.addElement(allocate(207753973882913305L));
        HashNode.nodes.addElement(allocate(-883458310461702009L));
        HashNode.nodes.addElement(allocate(-6065890718179202395L));
        HashNode.nodes.addElement(allocate(-7325667812386313716L));
        HashNode.nodes.addElement(allocate(4234184748998462383L));
        HashNode.nodes.addElement(allocate(-7282826620509301860L));
        HashNode.nodes.addElement(allocate(-2569626599839171687L));
        HashNode.nodes.addElement(allocate(-1612316748492305641L));
        HashNode.nodes.addElement(allocate(-4551034822082983882L));
        HashNode.nodes.addElement(allocate(-2440758235483649542L));
        HashNode.nodes.addElement(allocate(1479439977721543506L));
        HashNode.nodes.addElement(allocate(-910363527747491024L));
        HashNode.nodes.addElement(allocate(1004554666717603950L));
        HashNode.nodes.addElement(allocate(4098827051459188783L));
        HashNode.nodes.addElement(allocate(-2842911497991538632L));
        HashNode.nodes.addElement(allocate(-5300736517715265419L));
        HashNode.nodes.addElement(allocate(5345433347139606600L));
        HashNode.nodes.addElement(allocate(-3445833002238861034L));
        HashNode.nodes.addElement(allocate(8781801820855511511L));
        HashNode.nodes.addElement(allocate(-378851180495926282L));
        HashNode.nodes.addElement(allocate(-4443244740649757861L));
        HashNode.nodes.addElement(allocate(-56077014708987815L));
        HashNode.nodes.addElement(allocate(3119173054398886656L));
        HashNode.nodes.addElement(allocate(-7907786534634290726L));
        HashNode.nodes.addElement(allocate(2258818077358095166L));
        HashNode.nodes.addElement(allocate(7453286214893020069L));
        HashNode.nodes.addElement(allocate(-8238499663923365154L));
        HashNode.nodes.addElement(allocate(436786457476583764L));
        HashNode.nodes.addElement(allocate(3194863165728678264L));
        HashNode.nodes.addElement(allocate(-5286534331482861163L));
        HashNode.nodes.addElement(allocate(186195321998234132L));
        HashNode.nodes.addElement(allocate(3353234950238088110L));
        HashNode.nodes.addElement(allocate(855121716640791444L));
        HashNode.nodes.addElement(allocate(-204061524191635374L));
        HashNode.nodes.addElement(allocate(3277323527523860555L));
        HashNode.nodes.addElement(allocate(-8995448463995069886L));
        HashNode.nodes.addElement(allocate(8846545157020913868L));
        HashNode.nodes.addElement(allocate(3479757105826746724L));
        HashNode.nodes.addElement(allocate(-6645609303230516914L));
        HashNode.nodes.addElement(allocate(3227148962574471521L));
        HashNode.nodes.addElement(allocate(-2315500438040378673L));
        HashNode.nodes.addElement(allocate(-3392872413630657735L));
        // After 244 nodes, a further group of 91 has shared the previous clone; unlike the clone
        // in intern, these cut points are not multiples of 128.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(-2330903285757621693L));
        HashNode.nodes.addElement(allocate(-7551279304581001037L));
        HashNode.nodes.addElement(allocate(-5256217839560585098L));
        HashNode.nodes.addElement(allocate(-2908351531549353532L));
        HashNode.nodes.addElement(allocate(1181634703791676162L));
        HashNode.nodes.addElement(allocate(3005715805176619997L));
        HashNode.nodes.addElement(allocate(6453913102436348262L));
        HashNode.nodes.addElement(allocate(-7181089928620304276L));
        HashNode.nodes.addElement(allocate(-3440931549589498940L));
        HashNode.nodes.addElement(allocate(-2680120685844593747L));
        HashNode.nodes.addElement(allocate(1088962593602873812L));
        HashNode.nodes.addElement(allocate(7902163784536756946L));
        HashNode.nodes.addElement(allocate(4726647216281498010L));
        HashNode.nodes.addElement(allocate(-873455305556326275L));
        HashNode.nodes.addElement(allocate(4477133550717976610L));
        HashNode.nodes.addElement(allocate(1905616914814445883L));
        HashNode.nodes.addElement(allocate(-5389248191148443094L));
        HashNode.nodes.addElement(allocate(-7906814794382300324L));
        HashNode.nodes.addElement(allocate(3611966283579148449L));
        HashNode.nodes.addElement(allocate(97535099437261702L));
        HashNode.nodes.addElement(allocate(-6240022068302794215L));
        HashNode.nodes.addElement(allocate(-4596969876999460803L));
        HashNode.nodes.addElement(allocate(-6387024414297013858L));
        HashNode.nodes.addElement(allocate(488856696686674276L));
        HashNode.nodes.addElement(allocate(-9079211142522521254L));
        HashNode.nodes.addElement(allocate(-4560563463695228792L));
        HashNode.nodes.addElement(allocate(-1628613623702921041L));
        HashNode.nodes.addElement(allocate(-3458533810151650925L));
        HashNode.nodes.addElement(allocate(9108236694343405695L));
        HashNode.nodes.addElement(allocate(-2200898768210685287L));
        HashNode.nodes.addElement(allocate(6573018194526539896L));
        HashNode.nodes.addElement(allocate(5452617677338659832L));
        HashNode.nodes.addElement(allocate(8898201615310027371L));
        HashNode.nodes.addElement(allocate(7957450174346130015L));
        HashNode.nodes.addElement(allocate(-2646255399487112259L));
        HashNode.nodes.addElement(allocate(-3000268770540515143L));
        HashNode.nodes.addElement(allocate(-1267836569239616734L));
        HashNode.nodes.addElement(allocate(-1954266527555583905L));
        HashNode.nodes.addElement(allocate(7747186859524647517L));
        HashNode.nodes.addElement(allocate(-4945519746689277114L));
        HashNode.nodes.addElement(allocate(5058948439387062892L));
        HashNode.nodes.addElement(allocate(-5154383864627066151L));
        HashNode.nodes.addElement(allocate(700716138456543713L));
        HashNode.nodes.addElement(allocate(5488209818189758887L));
        HashNode.nodes.addElement(allocate(7000474260391129761L));
        HashNode.nodes.addElement(allocate(2628209084311120212L));
        HashNode.nodes.addElement(allocate(7885155504304136355L));
        HashNode.nodes.addElement(allocate(-5257458435707534975L));
        HashNode.nodes.addElement(allocate(-6213818162375131126L));
        HashNode.nodes.addElement(allocate(2811999669982341442L));
        HashNode.nodes.addElement(allocate(1057597175436663272L));
        HashNode.nodes.addElement(allocate(349489138994469678L));
        HashNode.nodes.addElement(allocate(8712724833024627644L));
        HashNode.nodes.addElement(allocate(5670885287324959446L));
        HashNode.nodes.addElement(allocate(-1455210636702934865L));
        HashNode.nodes.addElement(allocate(-9110453794119011597L));
        HashNode.nodes.addElement(allocate(2046311672668045971L));
        HashNode.nodes.addElement(allocate(1033794022751324844L));
        HashNode.nodes.addElement(allocate(-1729531138388944570L));
        HashNode.nodes.addElement(allocate(-999454673237239799L));
        HashNode.nodes.addElement(allocate(1726400724832305339L));
        HashNode.nodes.addElement(allocate(-8772173880222842103L));
        HashNode.nodes.addElement(allocate(-5325478546966553844L));
        HashNode.nodes.addElement(allocate(-3970521123237856852L));
        HashNode.nodes.addElement(allocate(931086372282852292L));
        HashNode.nodes.addElement(allocate(-6836258712410975803L));
        HashNode.nodes.addElement(allocate(4997391063592120439L));
        HashNode.nodes.addElement(allocate(7215692297535922280L));
        HashNode.nodes.addElement(allocate(2611050279980757349L));
        HashNode.nodes.addElement(allocate(6686574429437493998L));
        HashNode.nodes.addElement(allocate(1936117517841004615L));
        HashNode.nodes.addElement(allocate(-7405850060271198105L));
        HashNode.nodes.addElement(allocate(-4008757853028386234L));
        HashNode.nodes.addElement(allocate(6117867976794957858L));
        HashNode.nodes.addElement(allocate(-1757295618950801037L));
        HashNode.nodes.addElement(allocate(916700705588861445L));
        HashNode.nodes.addElement(allocate(-447002828836271794L));
        HashNode.nodes.addElement(allocate(-9004112086274786930L));
        HashNode.nodes.addElement(allocate(-7012521939890599593L));
        HashNode.nodes.addElement(allocate(6728570341228647025L));
        HashNode.nodes.addElement(allocate(2396246331315596260L));
        HashNode.nodes.addElement(allocate(-8604029202610066636L));
        HashNode.nodes.addElement(allocate(6581529444759832780L));
        HashNode.nodes.addElement(allocate(-7736896390173179817L));
        HashNode.nodes.addElement(allocate(-1264011991848318233L));
        HashNode.nodes.addElement(allocate(-1857301762517720268L));
        HashNode.nodes.addElement(allocate(-6292149741282319390L));
        HashNode.nodes.addElement(allocate(-1525424349490433033L));
        HashNode.nodes.addElement(allocate(-6298688573202837263L));
        HashNode.nodes.addElement(allocate(-4112284301899378259L));
        HashNode.nodes.addElement(allocate(-6010245346472863536L));
        HashNode.nodes.addElement(allocate(2991366448373080230L));
        HashNode.nodes.addElement(allocate(-4144017585307494162L));
        HashNode.nodes.addElement(allocate(-7578342475243896765L));
        HashNode.nodes.addElement(allocate(5203630244086741189L));
        HashNode.nodes.addElement(allocate(1372552532849342663L));
        HashNode.nodes.addElement(allocate(8603519644387418846L));
        HashNode.nodes.addElement(allocate(4901331058044561665L));
        HashNode.nodes.addElement(allocate(4594481414441759432L));
        HashNode.nodes.addElement(allocate(-3379016896349694986L));
        HashNode.nodes.addElement(allocate(-6113164959822802897L));
        HashNode.nodes.addElement(allocate(-5114526201331445227L));
        HashNode.nodes.addElement(allocate(-6800352142136030599L));
        HashNode.nodes.addElement(allocate(-7835552266095418863L));
        HashNode.nodes.addElement(allocate(-4046111620125711893L));
        HashNode.nodes.addElement(allocate(3410538447497410867L));
        HashNode.nodes.addElement(allocate(1971558891111287764L));
        HashNode.nodes.addElement(allocate(-5445507299220610295L));
        HashNode.nodes.addElement(allocate(-1144749608904803468L));
        HashNode.nodes.addElement(allocate(1691298901674666549L));
        HashNode.nodes.addElement(allocate(5740366775506936473L));
        HashNode.nodes.addElement(allocate(-1175193217757736152L));
        HashNode.nodes.addElement(allocate(6004813255534042040L));
        HashNode.nodes.addElement(allocate(8824228893893765370L));
        HashNode.nodes.addElement(allocate(3062574288636333007L));
        HashNode.nodes.addElement(allocate(-4235505471755472453L));
        HashNode.nodes.addElement(allocate(5166987858463697802L));
        HashNode.nodes.addElement(allocate(618906913908015521L));
        HashNode.nodes.addElement(allocate(-8100825462238930778L));
        HashNode.nodes.addElement(allocate(-2953105145880001579L));
        HashNode.nodes.addElement(allocate(540414182546483494L));
        HashNode.nodes.addElement(allocate(6529006723678454751L));
        HashNode.nodes.addElement(allocate(7257731182271777312L));
        HashNode.nodes.addElement(allocate(886714847892886327L));
        HashNode.nodes.addElement(allocate(-5173710043435457854L));
        HashNode.nodes.addElement(allocate(1083582014645664246L));
        HashNode.nodes.addElement(allocate(8038484835219988527L));
        HashNode.nodes.addElement(allocate(5216164388374647042L));
        HashNode.nodes.addElement(allocate(5961943943115610442L));
        HashNode.nodes.addElement(allocate(-32820401490058368L));
        HashNode.nodes.addElement(allocate(1709669403977298877L));
        HashNode.nodes.addElement(allocate(6929740296427065718L));
        HashNode.nodes.addElement(allocate(4880580311563002391L));
        HashNode.nodes.addElement(allocate(-1011603821099984308L));
        HashNode.nodes.addElement(allocate(3139740847156914181L));
        HashNode.nodes.addElement(allocate(-6947159199674721567L));
        HashNode.nodes.addElement(allocate(-6249120014501727261L));
        HashNode.nodes.addElement(allocate(-7282879615542476442L));
        HashNode.nodes.addElement(allocate(-2307677689762230188L));
        HashNode.nodes.addElement(allocate(3403188087966501135L));
        HashNode.nodes.addElement(allocate(4667618569915728278L));
        HashNode.nodes.addElement(allocate(7286695119581016536L));
        HashNode.nodes.addElement(allocate(-5588508386416829815L));
        HashNode.nodes.addElement(allocate(4596431735084525928L));
        HashNode.nodes.addElement(allocate(1862682217488536145L));
        HashNode.nodes.addElement(allocate(5503418539958837542L));
        HashNode.nodes.addElement(allocate(-7723445836462835568L));
        HashNode.nodes.addElement(allocate(8629577794213276314L));
        HashNode.nodes.addElement(allocate(1142930243825191183L));
        HashNode.nodes.addElement(allocate(-4204350677777034758L));
        HashNode.nodes.addElement(allocate(2811999405841951042L));
        HashNode.nodes.addElement(allocate(9042854374692763722L));
        HashNode.nodes.addElement(allocate(1830850385377075617L));
        HashNode.nodes.addElement(allocate(-3195177257794504090L));
        HashNode.nodes.addElement(allocate(-4495640304454641653L));
        HashNode.nodes.addElement(allocate(6902098226453301734L));
        HashNode.nodes.addElement(allocate(-7325122119063096997L));
        HashNode.nodes.addElement(allocate(7601705503895763335L));
        HashNode.nodes.addElement(allocate(2856175704736500540L));
        HashNode.nodes.addElement(allocate(9031430679514216878L));
        HashNode.nodes.addElement(allocate(3338102681272977574L));
        HashNode.nodes.addElement(allocate(-9067884505089801795L));
        HashNode.nodes.addElement(allocate(-2096149659180914091L));
        HashNode.nodes.addElement(allocate(3400945026524379174L));
        HashNode.nodes.addElement(allocate(9130098338960372472L));
        HashNode.nodes.addElement(allocate(5068436726792917141L));
        HashNode.nodes.addElement(allocate(1135336677916439314L));
        HashNode.nodes.addElement(allocate(-1637230289613114525L));
        HashNode.nodes.addElement(allocate(-1535654762303294655L));
        HashNode.nodes.addElement(allocate(4028747652922393360L));
        HashNode.nodes.addElement(allocate(-5344440533190121327L));
        HashNode.nodes.addElement(allocate(-2926102697286719063L));
        HashNode.nodes.addElement(allocate(5225092868356866706L));
        HashNode.nodes.addElement(allocate(-8608504136809475965L));
        HashNode.nodes.addElement(allocate(-1700129250948130780L));
        HashNode.nodes.addElement(allocate(5673080803073024571L));
        HashNode.nodes.addElement(allocate(-1515111912967450003L));
        HashNode.nodes.addElement(allocate(4757269247766350428L));
        HashNode.nodes.addElement(allocate(-5493902533541525052L));
        // Closes a group of 179 nodes, 423 in total; all of them still carry the entries of the
        // first table.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(758441663345969658L));
        HashNode.nodes.addElement(allocate(-26776463887411092L));
        HashNode.nodes.addElement(allocate(8627758477076005180L));
        HashNode.nodes.addElement(allocate(-2567182408756167880L));
        HashNode.nodes.addElement(allocate(8083529598344128588L));
        HashNode.nodes.addElement(allocate(-6064396969770792350L));
        HashNode.nodes.addElement(allocate(-5559483332619792047L));
        HashNode.nodes.addElement(allocate(3501515120829311952L));
        HashNode.nodes.addElement(allocate(-2330903285791176125L));
        HashNode.nodes.addElement(allocate(1600025107411363997L));
        HashNode.nodes.addElement(allocate(5538896829626708564L));
        HashNode.nodes.addElement(allocate(-45593046154839518L));
        HashNode.nodes.addElement(allocate(-2169730983013932859L));
        HashNode.nodes.addElement(allocate(5166987856282659722L));
        HashNode.nodes.addElement(allocate(-7090435282453432105L));
        HashNode.nodes.addElement(allocate(8136776077087111682L));
        HashNode.nodes.addElement(allocate(-5265299642119980373L));
        HashNode.nodes.addElement(allocate(2924373182475860561L));
        HashNode.nodes.addElement(allocate(-398579314660042111L));
        HashNode.nodes.addElement(allocate(-900915615351532711L));
        HashNode.nodes.addElement(allocate(-6817071865278971263L));
        HashNode.nodes.addElement(allocate(7558291609703785190L));
        HashNode.nodes.addElement(allocate(7860699320888754958L));
        HashNode.nodes.addElement(allocate(-1161373317389483339L));
        HashNode.nodes.addElement(allocate(-584345545565931340L));
        HashNode.nodes.addElement(allocate(-3509795937461831459L));
        HashNode.nodes.addElement(allocate(-5536822351063938285L));
        HashNode.nodes.addElement(allocate(-2483049887709726039L));
        HashNode.nodes.addElement(allocate(5009247630798215707L));
        HashNode.nodes.addElement(allocate(-4347792688136582896L));
        HashNode.nodes.addElement(allocate(-6969981236178482494L));
        HashNode.nodes.addElement(allocate(4267590474448660481L));
        HashNode.nodes.addElement(allocate(6691004825365156128L));
        HashNode.nodes.addElement(allocate(-8921991711861224449L));
        HashNode.nodes.addElement(allocate(-2371572662621486463L));
        HashNode.nodes.addElement(allocate(7523834161965322470L));
        HashNode.nodes.addElement(allocate(-8400836026205525259L));
        HashNode.nodes.addElement(allocate(-870827466472989711L));
        HashNode.nodes.addElement(allocate(3055069845334881074L));
        HashNode.nodes.addElement(allocate(4780388814579082072L));
        HashNode.nodes.addElement(allocate(4732720721987909910L));
        HashNode.nodes.addElement(allocate(3156352707150856952L));
        HashNode.nodes.addElement(allocate(4140056474130266916L));
        HashNode.nodes.addElement(allocate(-975733883972730229L));
        HashNode.nodes.addElement(allocate(1713602259953352854L));
        HashNode.nodes.addElement(allocate(-1706973083560034088L));
        HashNode.nodes.addElement(allocate(-2389897682971739588L));
        HashNode.nodes.addElement(allocate(-5771701451254634475L));
        HashNode.nodes.addElement(allocate(183421496800705457L));
        HashNode.nodes.addElement(allocate(-8682043989638020439L));
        HashNode.nodes.addElement(allocate(-4855973096499580099L));
        HashNode.nodes.addElement(allocate(-8510654458348090599L));
        HashNode.nodes.addElement(allocate(4119719559896406855L));
        HashNode.nodes.addElement(allocate(-5179741563183168600L));
        HashNode.nodes.addElement(allocate(-2220831461755950206L));
        HashNode.nodes.addElement(allocate(4653463757000206450L));
        HashNode.nodes.addElement(allocate(2924574806737727977L));
        HashNode.nodes.addElement(allocate(-7089387171202771969L));
        HashNode.nodes.addElement(allocate(-4525061018675533034L));
        HashNode.nodes.addElement(allocate(8866743051408726271L));
        HashNode.nodes.addElement(allocate(2269519209813654007L));
        HashNode.nodes.addElement(allocate(853292281653490436L));
        HashNode.nodes.addElement(allocate(-2720226702085979215L));
        HashNode.nodes.addElement(allocate(-3921378489710163837L));
        HashNode.nodes.addElement(allocate(1790495980461187954L));
        HashNode.nodes.addElement(allocate(6155751079841786751L));
        HashNode.nodes.addElement(allocate(-5621010981904243811L));
        // Closes a group of 67 nodes, 490 in total; each group keeps its own array, so a write
        // through getRotations reaches only its own group.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(8391864319562562210L));
        HashNode.nodes.addElement(allocate(422764018904734659L));
        HashNode.nodes.addElement(allocate(3946136866829929312L));
        HashNode.nodes.addElement(allocate(-668750883954730617L));
        HashNode.nodes.addElement(allocate(-853585444754158605L));
        HashNode.nodes.addElement(allocate(4455584991459123932L));
        HashNode.nodes.addElement(allocate(-1625295380937190837L));
        HashNode.nodes.addElement(allocate(-7051278447474347870L));
        HashNode.nodes.addElement(allocate(8722031952863971586L));
        HashNode.nodes.addElement(allocate(-7221882178042877243L));
        HashNode.nodes.addElement(allocate(-7099132227340678448L));
        HashNode.nodes.addElement(allocate(-5573012848630691800L));
        HashNode.nodes.addElement(allocate(-875790971341256341L));
        HashNode.nodes.addElement(allocate(-7218863122289903302L));
        HashNode.nodes.addElement(allocate(3903961175915045607L));
        HashNode.nodes.addElement(allocate(-8101915239557262700L));
        HashNode.nodes.addElement(allocate(-209496701722782978L));
        HashNode.nodes.addElement(allocate(6729270021111488752L));
        HashNode.nodes.addElement(allocate(-4993127562009896551L));
        HashNode.nodes.addElement(allocate(906427973135606042L));
        HashNode.nodes.addElement(allocate(-9089052841424977075L));
        HashNode.nodes.addElement(allocate(-7803324784634863067L));
        HashNode.nodes.addElement(allocate(3181718785354207754L));
        HashNode.nodes.addElement(allocate(-6246306663651572817L));
        HashNode.nodes.addElement(allocate(1464994418796970493L));
        HashNode.nodes.addElement(allocate(812451960457220219L));
        HashNode.nodes.addElement(allocate(8241677231704256961L));
        HashNode.nodes.addElement(allocate(2401894240123748578L));
        HashNode.nodes.addElement(allocate(7224318613663756714L));
        HashNode.nodes.addElement(allocate(-8889071972835751485L));
        HashNode.nodes.addElement(allocate(4871987409223977827L));
        HashNode.nodes.addElement(allocate(7597138476027691119L));
        HashNode.nodes.addElement(allocate(2222333988944145030L));
        HashNode.nodes.addElement(allocate(-432454087855898426L));
        HashNode.nodes.addElement(allocate(8536933155683443413L));
        HashNode.nodes.addElement(allocate(-7507863635145569305L));
        HashNode.nodes.addElement(allocate(188699009245928072L));
        HashNode.nodes.addElement(allocate(3262253006813248334L));
        HashNode.nodes.addElement(allocate(-2884535925924224353L));
        HashNode.nodes.addElement(allocate(4103760233352771712L));
        HashNode.nodes.addElement(allocate(3237581547923810866L));
        HashNode.nodes.addElement(allocate(-1486859916351657011L));
        HashNode.nodes.addElement(allocate(9025020286200572503L));
        HashNode.nodes.addElement(allocate(-6720514742805216567L));
        HashNode.nodes.addElement(allocate(8565330145562378240L));
        HashNode.nodes.addElement(allocate(7956623323476764955L));
        HashNode.nodes.addElement(allocate(-7492248563011059573L));
        HashNode.nodes.addElement(allocate(3082671252868382755L));
        HashNode.nodes.addElement(allocate(7564164020612035169L));
        HashNode.nodes.addElement(allocate(-5905929095882216613L));
        HashNode.nodes.addElement(allocate(1201811005563289749L));
        HashNode.nodes.addElement(allocate(-4298096323175759126L));
        HashNode.nodes.addElement(allocate(7842346481375492850L));
        HashNode.nodes.addElement(allocate(-3371241257162860322L));
        HashNode.nodes.addElement(allocate(-5446006296317667297L));
        HashNode.nodes.addElement(allocate(1324602730277232874L));
        HashNode.nodes.addElement(allocate(4946950657833693290L));
        HashNode.nodes.addElement(allocate(7800693657314656933L));
        HashNode.nodes.addElement(allocate(-5183207641740265419L));
        HashNode.nodes.addElement(allocate(873321645442925533L));
        HashNode.nodes.addElement(allocate(-3281348100522611929L));
        HashNode.nodes.addElement(allocate(-1235823162777937306L));
        HashNode.nodes.addElement(allocate(-7290104461670106822L));
        HashNode.nodes.addElement(allocate(4911709000249401686L));
        HashNode.nodes.addElement(allocate(-6857520822420381308L));
        HashNode.nodes.addElement(allocate(-8833450912073586498L));
        HashNode.nodes.addElement(allocate(3609921315813046352L));
        HashNode.nodes.addElement(allocate(7973173466260756939L));
        HashNode.nodes.addElement(allocate(-803582449892689133L));
        HashNode.nodes.addElement(allocate(-8261877775173009237L));
        HashNode.nodes.addElement(allocate(-7035461816249483084L));
        HashNode.nodes.addElement(allocate(8761805262929248568L));
        // Closes a group of 72 nodes, 562 in total; the clone leaves the entries unchanged, so
        // ordering across groups stays consistent.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(-1230069314392927445L));
        HashNode.nodes.addElement(allocate(3118510270888888416L));
        HashNode.nodes.addElement(allocate(-9111714879402818699L));
        HashNode.nodes.addElement(allocate(3598398256713056276L));
        HashNode.nodes.addElement(allocate(2570833737256091797L));
        HashNode.nodes.addElement(allocate(-8610874185096969421L));
        HashNode.nodes.addElement(allocate(3577148085827037982L));
        HashNode.nodes.addElement(allocate(-1992228439120544960L));
        HashNode.nodes.addElement(allocate(-2748915181471749665L));
        HashNode.nodes.addElement(allocate(-3924191707236697430L));
        HashNode.nodes.addElement(allocate(752129035718025299L));
        HashNode.nodes.addElement(allocate(7376946889556068658L));
        HashNode.nodes.addElement(allocate(8198179595548763035L));
        HashNode.nodes.addElement(allocate(-263705642600586309L));
        HashNode.nodes.addElement(allocate(-8540196561203383845L));
        HashNode.nodes.addElement(allocate(355236755903033492L));
        HashNode.nodes.addElement(allocate(-1885920719740165703L));
        HashNode.nodes.addElement(allocate(1212568134558473203L));
        HashNode.nodes.addElement(allocate(2586048584721152632L));
        HashNode.nodes.addElement(allocate(7240892045225614305L));
        HashNode.nodes.addElement(allocate(-2136921523708430139L));
        HashNode.nodes.addElement(allocate(-5133488616565413222L));
        HashNode.nodes.addElement(allocate(3289729091117826857L));
        HashNode.nodes.addElement(allocate(-4074569111470495202L));
        HashNode.nodes.addElement(allocate(-7211507402989860466L));
        HashNode.nodes.addElement(allocate(5507249248792648483L));
        HashNode.nodes.addElement(allocate(6722945311117384323L));
        HashNode.nodes.addElement(allocate(7956482721279813915L));
        HashNode.nodes.addElement(allocate(-5448452440236285727L));
        HashNode.nodes.addElement(allocate(-6504964226064514862L));
        HashNode.nodes.addElement(allocate(-1059565590003391631L));
        HashNode.nodes.addElement(allocate(4706049580915946150L));
        HashNode.nodes.addElement(allocate(-2951635045806859780L));
        HashNode.nodes.addElement(allocate(-8513010623709039745L));
        HashNode.nodes.addElement(allocate(7487139481148226316L));
        HashNode.nodes.addElement(allocate(4702224199774309310L));
        HashNode.nodes.addElement(allocate(8782351328162820175L));
        HashNode.nodes.addElement(allocate(-1568755138133046695L));
        HashNode.nodes.addElement(allocate(-8210639499060909078L));
        HashNode.nodes.addElement(allocate(-8425309590734067236L));
        HashNode.nodes.addElement(allocate(2809737284175214892L));
        HashNode.nodes.addElement(allocate(-269023122515470004L));
        HashNode.nodes.addElement(allocate(1774510866392945533L));
        HashNode.nodes.addElement(allocate(-7535450684300954838L));
        HashNode.nodes.addElement(allocate(-8732291148260855192L));
        HashNode.nodes.addElement(allocate(4140056061779884836L));
        HashNode.nodes.addElement(allocate(6877485263991753632L));
        HashNode.nodes.addElement(allocate(6590397816601204759L));
        HashNode.nodes.addElement(allocate(3617549310453829681L));
        HashNode.nodes.addElement(allocate(-1262514518757818005L));
        HashNode.nodes.addElement(allocate(-3737810549587662627L));
        HashNode.nodes.addElement(allocate(6902618963889570461L));
        HashNode.nodes.addElement(allocate(-2808171961393784684L));
        HashNode.nodes.addElement(allocate(9053832174707772375L));
        HashNode.nodes.addElement(allocate(-4836334567687820479L));
        HashNode.nodes.addElement(allocate(-8013233390147479318L));
        HashNode.nodes.addElement(allocate(-1725738949753874425L));
        HashNode.nodes.addElement(allocate(7094444879926833404L));
        HashNode.nodes.addElement(allocate(2401317003973648699L));
        HashNode.nodes.addElement(allocate(-7741660412904615107L));
        HashNode.nodes.addElement(allocate(8195190333739356610L));
        HashNode.nodes.addElement(allocate(-3711339267516177595L));
        HashNode.nodes.addElement(allocate(-7628197562021740264L));
        HashNode.nodes.addElement(allocate(6505568432208022101L));
        HashNode.nodes.addElement(allocate(5437958655380052026L));
        HashNode.nodes.addElement(allocate(-1893750449828506751L));
        HashNode.nodes.addElement(allocate(3209368306584437538L));
        HashNode.nodes.addElement(allocate(-7222997668188878461L));
        HashNode.nodes.addElement(allocate(5202818135852851486L));
        HashNode.nodes.addElement(allocate(3465918950799927453L));
        HashNode.nodes.addElement(allocate(-906141217566530764L));
        HashNode.nodes.addElement(allocate(-7721902689011248211L));
        HashNode.nodes.addElement(allocate(1333949683304704369L));
        HashNode.nodes.addElement(allocate(-5874929151859918766L));
        HashNode.nodes.addElement(allocate(208660126203642074L));
        HashNode.nodes.addElement(allocate(6010735987307860094L));
        HashNode.nodes.addElement(allocate(3562979077091752088L));
        HashNode.nodes.addElement(allocate(-3860243571764520040L));
        HashNode.nodes.addElement(allocate(-1484821356084843861L));
        HashNode.nodes.addElement(allocate(3375627518367244787L));
        HashNode.nodes.addElement(allocate(-5178226950986137241L));
        HashNode.nodes.addElement(allocate(615875245054949422L));
        HashNode.nodes.addElement(allocate(-8455347757592035091L));
        HashNode.nodes.addElement(allocate(6970107138563029724L));
        HashNode.nodes.addElement(allocate(745727420404105362L));
        HashNode.nodes.addElement(allocate(-313396147211118236L));
        HashNode.nodes.addElement(allocate(-7566730999494655938L));
        HashNode.nodes.addElement(allocate(4730293845167886641L));
        HashNode.nodes.addElement(allocate(8735560411352789298L));
        HashNode.nodes.addElement(allocate(15658088969583584L));
        HashNode.nodes.addElement(allocate(5892761074514782824L));
        HashNode.nodes.addElement(allocate(-9074320150211216544L));
        HashNode.nodes.addElement(allocate(-8603705107601360070L));
        HashNode.nodes.addElement(allocate(-802136484313282007L));
        HashNode.nodes.addElement(allocate(-1872469051608758152L));
        HashNode.nodes.addElement(allocate(4380577982794689057L));
        HashNode.nodes.addElement(allocate(4094749745206531016L));
        HashNode.nodes.addElement(allocate(-6533151309150770321L));
        HashNode.nodes.addElement(allocate(-3906824515727510986L));
        HashNode.nodes.addElement(allocate(3746640152206449187L));
        HashNode.nodes.addElement(allocate(6632919995270093619L));
        HashNode.nodes.addElement(allocate(8920104216802484932L));
        HashNode.nodes.addElement(allocate(-3239206689716592010L));
        HashNode.nodes.addElement(allocate(40720663321031267L));
        HashNode.nodes.addElement(allocate(2277799293654184483L));
        HashNode.nodes.addElement(allocate(-3365425470963752081L));
        HashNode.nodes.addElement(allocate(7969822532219538289L));
        HashNode.nodes.addElement(allocate(-6553703846793701251L));
        HashNode.nodes.addElement(allocate(-2148894400781997598L));
        HashNode.nodes.addElement(allocate(3755102726125124569L));
        HashNode.nodes.addElement(allocate(-8106159443095803614L));
        HashNode.nodes.addElement(allocate(-3761664841035203881L));
        HashNode.nodes.addElement(allocate(1326242499402479704L));
        HashNode.nodes.addElement(allocate(-8597464564081284661L));
        HashNode.nodes.addElement(allocate(4212323508898550602L));
        HashNode.nodes.addElement(allocate(4511494768612038999L));
        HashNode.nodes.addElement(allocate(-3774175373057273084L));
        HashNode.nodes.addElement(allocate(-6585058346852638552L));
        HashNode.nodes.addElement(allocate(-8448547548796394725L));
        HashNode.nodes.addElement(allocate(1838239233071952630L));
        HashNode.nodes.addElement(allocate(2543875929587331083L));
        HashNode.nodes.addElement(allocate(-2150716974772667496L));
        HashNode.nodes.addElement(allocate(8711655094736799796L));
        HashNode.nodes.addElement(allocate(-2676132593868259043L));
        HashNode.nodes.addElement(allocate(-8021581288196568151L));
        HashNode.nodes.addElement(allocate(4081627389492816683L));
        HashNode.nodes.addElement(allocate(-8813823479584413233L));
        HashNode.nodes.addElement(allocate(7392653330562542044L));
        HashNode.nodes.addElement(allocate(2738430636156611217L));
        HashNode.nodes.addElement(allocate(4953218362286492476L));
        HashNode.nodes.addElement(allocate(3845787251195611399L));
        HashNode.nodes.addElement(allocate(-4040787167288317454L));
        HashNode.nodes.addElement(allocate(5285018475382163815L));
        HashNode.nodes.addElement(allocate(7202515106275478316L));
        HashNode.nodes.addElement(allocate(1263253580020419421L));
        HashNode.nodes.addElement(allocate(-5120618612501796086L));
        HashNode.nodes.addElement(allocate(7369303155927491004L));
        HashNode.nodes.addElement(allocate(2234954833869996167L));
        HashNode.nodes.addElement(allocate(300741985240936595L));
        HashNode.nodes.addElement(allocate(-5021674761629695696L));
        HashNode.nodes.addElement(allocate(9074544456632552225L));
        HashNode.nodes.addElement(allocate(-9121283968907118106L));
        HashNode.nodes.addElement(allocate(-2881091745969350599L));
        HashNode.nodes.addElement(allocate(7283481277332007670L));
        HashNode.nodes.addElement(allocate(3097691434375930224L));
        HashNode.nodes.addElement(allocate(-338755973218629120L));
        HashNode.nodes.addElement(allocate(-5889142929268421648L));
        HashNode.nodes.addElement(allocate(353551734874087508L));
        HashNode.nodes.addElement(allocate(-4069970575561129060L));
        HashNode.nodes.addElement(allocate(7845541723432567635L));
        HashNode.nodes.addElement(allocate(3833440691866906844L));
        HashNode.nodes.addElement(allocate(-4279704140647882416L));
        HashNode.nodes.addElement(allocate(2021886347208993482L));
        HashNode.nodes.addElement(allocate(-4558023060709091147L));
        HashNode.nodes.addElement(allocate(-4898850221083137380L));
        HashNode.nodes.addElement(allocate(-1320683090917705174L));
        HashNode.nodes.addElement(allocate(7836142267904353095L));
        HashNode.nodes.addElement(allocate(7549409506809998020L));
        HashNode.nodes.addElement(allocate(2897511388593161047L));
        HashNode.nodes.addElement(allocate(6828042708375931619L));
        HashNode.nodes.addElement(allocate(6803990822742199056L));
        HashNode.nodes.addElement(allocate(-4302225962494797370L));
        HashNode.nodes.addElement(allocate(-3371238716944180682L));
        HashNode.nodes.addElement(allocate(88574039210476488L));
        HashNode.nodes.addElement(allocate(-4001696610340087230L));
        HashNode.nodes.addElement(allocate(-697105578505557431L));
        HashNode.nodes.addElement(allocate(-4100450249181521766L));
        HashNode.nodes.addElement(allocate(5406399922594132701L));
        HashNode.nodes.addElement(allocate(8898724882245901094L));
        HashNode.nodes.addElement(allocate(1975497867596821467L));
        HashNode.nodes.addElement(allocate(486300628246176372L));
        HashNode.nodes.addElement(allocate(-5945226087136494593L));
        HashNode.nodes.addElement(allocate(-546704352454088064L));
        // Closes a group of 173 nodes, 735 in total; every node from here to the next clone shares
        // the new array.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(8075578596304868130L));
        HashNode.nodes.addElement(allocate(4656684517998154432L));
        HashNode.nodes.addElement(allocate(2223705583669622920L));
        HashNode.nodes.addElement(allocate(-2052330064497407498L));
        HashNode.nodes.addElement(allocate(-7955267417239293783L));
        HashNode.nodes.addElement(allocate(-7832248291327001852L));
        HashNode.nodes.addElement(allocate(8215344279215354357L));
        HashNode.nodes.addElement(allocate(-3122508849512707266L));
        HashNode.nodes.addElement(allocate(-8083014937729126255L));
        HashNode.nodes.addElement(allocate(6643520145306788299L));
        HashNode.nodes.addElement(allocate(-6254135720207640208L));
        HashNode.nodes.addElement(allocate(3456032637237822132L));
        HashNode.nodes.addElement(allocate(990802401716834365L));
        HashNode.nodes.addElement(allocate(-7913375798161773821L));
        HashNode.nodes.addElement(allocate(1893238741094811756L));
        HashNode.nodes.addElement(allocate(-578988760279160316L));
        HashNode.nodes.addElement(allocate(-1814180312727399516L));
        HashNode.nodes.addElement(allocate(-5118408420511280326L));
        HashNode.nodes.addElement(allocate(4148001719507843588L));
        HashNode.nodes.addElement(allocate(-5070334442006183711L));
        HashNode.nodes.addElement(allocate(-7774341995295315578L));
        HashNode.nodes.addElement(allocate(-8233112508766659727L));
        HashNode.nodes.addElement(allocate(5688505721436532985L));
        HashNode.nodes.addElement(allocate(-1003066337312314607L));
        HashNode.nodes.addElement(allocate(1222124008508346911L));
        HashNode.nodes.addElement(allocate(-835342415733538694L));
        HashNode.nodes.addElement(allocate(-1757916989524960559L));
        HashNode.nodes.addElement(allocate(7682761005809915964L));
        HashNode.nodes.addElement(allocate(3377745073282650444L));
        HashNode.nodes.addElement(allocate(364757704210272635L));
        HashNode.nodes.addElement(allocate(7584838033402456524L));
        HashNode.nodes.addElement(allocate(2702118948218116834L));
        HashNode.nodes.addElement(allocate(8657654606225258812L));
        HashNode.nodes.addElement(allocate(-4487930634517460059L));
        HashNode.nodes.addElement(allocate(7010841918228056479L));
        HashNode.nodes.addElement(allocate(-937902514911479486L));
        HashNode.nodes.addElement(allocate(-1810422314071225979L));
        HashNode.nodes.addElement(allocate(8366265227020718144L));
        HashNode.nodes.addElement(allocate(7351503175760962242L));
        HashNode.nodes.addElement(allocate(3340261695763880836L));
        HashNode.nodes.addElement(allocate(-1047667312003567460L));
        HashNode.nodes.addElement(allocate(904883989241471458L));
        HashNode.nodes.addElement(allocate(7291602841105041424L));
        HashNode.nodes.addElement(allocate(-5195182444568538500L));
        HashNode.nodes.addElement(allocate(-828620719669616289L));
        HashNode.nodes.addElement(allocate(6453624353470134905L));
        HashNode.nodes.addElement(allocate(6075588770244243774L));
        HashNode.nodes.addElement(allocate(-2299430081813845403L));
        HashNode.nodes.addElement(allocate(2427040830533935485L));
        HashNode.nodes.addElement(allocate(-5881472541235222429L));
        HashNode.nodes.addElement(allocate(9102621499390878642L));
        HashNode.nodes.addElement(allocate(5008991207607804848L));
        HashNode.nodes.addElement(allocate(-190714053356883243L));
        HashNode.nodes.addElement(allocate(-678436572032921038L));
        HashNode.nodes.addElement(allocate(-4924397810171297652L));
        HashNode.nodes.addElement(allocate(3122206214992159465L));
        HashNode.nodes.addElement(allocate(-4916507414689201983L));
        HashNode.nodes.addElement(allocate(-1299886473616181138L));
        HashNode.nodes.addElement(allocate(-7471242628432834129L));
        HashNode.nodes.addElement(allocate(4776314289931161717L));
        HashNode.nodes.addElement(allocate(-4856353438309117116L));
        HashNode.nodes.addElement(allocate(6143748240979769695L));
        HashNode.nodes.addElement(allocate(-7217633618295162349L));
        HashNode.nodes.addElement(allocate(1967723806376623063L));
        HashNode.nodes.addElement(allocate(5520111236739854538L));
        HashNode.nodes.addElement(allocate(3267505715461041009L));
        HashNode.nodes.addElement(allocate(7685601339677385695L));
        HashNode.nodes.addElement(allocate(-8517176191664072461L));
        HashNode.nodes.addElement(allocate(5210229761675776482L));
        HashNode.nodes.addElement(allocate(-2058305111158038508L));
        HashNode.nodes.addElement(allocate(-9205585085330830686L));
        HashNode.nodes.addElement(allocate(-5232295656213642852L));
        HashNode.nodes.addElement(allocate(-5680792189657503008L));
        HashNode.nodes.addElement(allocate(9083058137745947342L));
        HashNode.nodes.addElement(allocate(-1216528652321426670L));
        HashNode.nodes.addElement(allocate(-4518359141874349983L));
        HashNode.nodes.addElement(allocate(-6887642326272841362L));
        HashNode.nodes.addElement(allocate(2008625588276695502L));
        HashNode.nodes.addElement(allocate(1408809897340769259L));
        HashNode.nodes.addElement(allocate(-5372656245081886678L));
        HashNode.nodes.addElement(allocate(-8119225822628288494L));
        HashNode.nodes.addElement(allocate(2946932056260641748L));
        HashNode.nodes.addElement(allocate(-249690839456386577L));
        HashNode.nodes.addElement(allocate(-2216800342788847591L));
        HashNode.nodes.addElement(allocate(3125491977307577280L));
        HashNode.nodes.addElement(allocate(5455527551911154088L));
        HashNode.nodes.addElement(allocate(-3102176485049741156L));
        HashNode.nodes.addElement(allocate(9040418590399859266L));
        HashNode.nodes.addElement(allocate(-2205200371326949049L));
        HashNode.nodes.addElement(allocate(6024548649188540925L));
        HashNode.nodes.addElement(allocate(-4449283255242161974L));
        HashNode.nodes.addElement(allocate(1610012371253651558L));
        HashNode.nodes.addElement(allocate(-4800764542460934037L));
        HashNode.nodes.addElement(allocate(-8639270722542828562L));
        HashNode.nodes.addElement(allocate(2445914330527951323L));
        HashNode.nodes.addElement(allocate(-9151972990562344942L));
        HashNode.nodes.addElement(allocate(-3598384107759338614L));
        HashNode.nodes.addElement(allocate(-7728253425870048651L));
        HashNode.nodes.addElement(allocate(-2909246883463982238L));
        HashNode.nodes.addElement(allocate(-2512631512803327292L));
        HashNode.nodes.addElement(allocate(4501061975056005184L));
        HashNode.nodes.addElement(allocate(-1892282101393886267L));
        HashNode.nodes.addElement(allocate(-5370770506994830631L));
        HashNode.nodes.addElement(allocate(1729831015062431749L));
        HashNode.nodes.addElement(allocate(-4805507269833833565L));
        HashNode.nodes.addElement(allocate(-3694783980745894942L));
        HashNode.nodes.addElement(allocate(-1258830796807243239L));
        HashNode.nodes.addElement(allocate(8846676348266994213L));
        HashNode.nodes.addElement(allocate(1493851919743117543L));
        HashNode.nodes.addElement(allocate(8869399438960614034L));
        HashNode.nodes.addElement(allocate(-2096118040568049586L));
        HashNode.nodes.addElement(allocate(-2511733374392163870L));
        HashNode.nodes.addElement(allocate(-274976330287955419L));
        HashNode.nodes.addElement(allocate(-1564766978674318487L));
        HashNode.nodes.addElement(allocate(7008096668493933307L));
        HashNode.nodes.addElement(allocate(-4739619969915424225L));
        HashNode.nodes.addElement(allocate(-3253552769572050164L));
        HashNode.nodes.addElement(allocate(-3369289645678808245L));
        HashNode.nodes.addElement(allocate(-8951231287177572034L));
        HashNode.nodes.addElement(allocate(8207968719156359251L));
        HashNode.nodes.addElement(allocate(5570672903738575279L));
        HashNode.nodes.addElement(allocate(-8935934037331631147L));
        HashNode.nodes.addElement(allocate(-4254708466317930303L));
        HashNode.nodes.addElement(allocate(-3552121863353550266L));
        HashNode.nodes.addElement(allocate(1597408479893496771L));
        HashNode.nodes.addElement(allocate(8041257432142076291L));
        HashNode.nodes.addElement(allocate(8763560967109123056L));
        HashNode.nodes.addElement(allocate(-3823154295178157131L));
        HashNode.nodes.addElement(allocate(-4226143037085154613L));
        HashNode.nodes.addElement(allocate(-4605806976967238712L));
        HashNode.nodes.addElement(allocate(9001267130953761071L));
        HashNode.nodes.addElement(allocate(-5139833861685628659L));
        HashNode.nodes.addElement(allocate(1282184001104222696L));
        HashNode.nodes.addElement(allocate(5009103609668356692L));
        HashNode.nodes.addElement(allocate(5915414328615125971L));
        HashNode.nodes.addElement(allocate(8163504948440908705L));
        HashNode.nodes.addElement(allocate(-4251876604270042842L));
        HashNode.nodes.addElement(allocate(6638411080659055131L));
        HashNode.nodes.addElement(allocate(-4179176994885154372L));
        HashNode.nodes.addElement(allocate(874483313159809648L));
        HashNode.nodes.addElement(allocate(-900127254276022256L));
        HashNode.nodes.addElement(allocate(770632719220454189L));
        HashNode.nodes.addElement(allocate(-4707474492857681495L));
        HashNode.nodes.addElement(allocate(-5277509075611948074L));
        HashNode.nodes.addElement(allocate(1083844064288088346L));
        HashNode.nodes.addElement(allocate(-361934862453319460L));
        HashNode.nodes.addElement(allocate(4400382216556595744L));
        HashNode.nodes.addElement(allocate(5392136294326645237L));
        HashNode.nodes.addElement(allocate(6072237360899965274L));
        HashNode.nodes.addElement(allocate(-4845997677107332992L));
        HashNode.nodes.addElement(allocate(7243933410086814693L));
        HashNode.nodes.addElement(allocate(-6344171360674417791L));
        HashNode.nodes.addElement(allocate(-8545230718567943234L));
        HashNode.nodes.addElement(allocate(-2072743256426183953L));
        HashNode.nodes.addElement(allocate(-1188310619565244023L));
        HashNode.nodes.addElement(allocate(-4600181585018007102L));
        HashNode.nodes.addElement(allocate(-2311332754903037154L));
        HashNode.nodes.addElement(allocate(-5639026514905253405L));
        HashNode.nodes.addElement(allocate(3262792399772735595L));
        HashNode.nodes.addElement(allocate(-8337894275880252456L));
        HashNode.nodes.addElement(allocate(3561758010417020928L));
        HashNode.nodes.addElement(allocate(8897956612055566670L));
        HashNode.nodes.addElement(allocate(-5422845186469490626L));
        HashNode.nodes.addElement(allocate(-1117814531231614904L));
        HashNode.nodes.addElement(allocate(5669295910745800998L));
        HashNode.nodes.addElement(allocate(-4002928355084095189L));
        HashNode.nodes.addElement(allocate(-7713364758042125861L));
        HashNode.nodes.addElement(allocate(-5277399497221314082L));
        HashNode.nodes.addElement(allocate(-3640387274709659132L));
        HashNode.nodes.addElement(allocate(-4422707190595920974L));
        HashNode.nodes.addElement(allocate(117557872018217861L));
        HashNode.nodes.addElement(allocate(-3358222110927461515L));
        HashNode.nodes.addElement(allocate(-5556758181053156593L));
        HashNode.nodes.addElement(allocate(4068526402931458171L));
        HashNode.nodes.addElement(allocate(-8186370706072132655L));
        // Closes a group of 175 nodes, 910 in total; the registry is still in insertion order
        // because sorting happens only after initNodes returns.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(-4943496960202874424L));
        HashNode.nodes.addElement(allocate(-972791373728804300L));
        HashNode.nodes.addElement(allocate(8629374044486857567L));
        HashNode.nodes.addElement(allocate(-2038802882780378355L));
        HashNode.nodes.addElement(allocate(-7142243418500584960L));
        HashNode.nodes.addElement(allocate(-7540356978251097431L));
        HashNode.nodes.addElement(allocate(7224054077909461051L));
        HashNode.nodes.addElement(allocate(5240917296413985026L));
        HashNode.nodes.addElement(allocate(7062139779422173879L));
        HashNode.nodes.addElement(allocate(-5409396327295753758L));
        HashNode.nodes.addElement(allocate(149103611371870578L));
        HashNode.nodes.addElement(allocate(-1695475209916430103L));
        HashNode.nodes.addElement(allocate(-172228208983207086L));
        HashNode.nodes.addElement(allocate(-498483568770471454L));
        HashNode.nodes.addElement(allocate(-333672085378170195L));
        HashNode.nodes.addElement(allocate(8424731010015117823L));
        HashNode.nodes.addElement(allocate(7267478002213173329L));
        HashNode.nodes.addElement(allocate(-8648524633592528632L));
        HashNode.nodes.addElement(allocate(2811999816044849474L));
        HashNode.nodes.addElement(allocate(4899559833866420842L));
        HashNode.nodes.addElement(allocate(5542651891862782903L));
        HashNode.nodes.addElement(allocate(-2545323344685057172L));
        HashNode.nodes.addElement(allocate(1379035088119050688L));
        HashNode.nodes.addElement(allocate(31033224626655252L));
        HashNode.nodes.addElement(allocate(3426802329694382601L));
        HashNode.nodes.addElement(allocate(2545949545796126733L));
        HashNode.nodes.addElement(allocate(4175541375268710450L));
        HashNode.nodes.addElement(allocate(-7988414696106116512L));
        HashNode.nodes.addElement(allocate(4696378920448004783L));
        HashNode.nodes.addElement(allocate(210772403902112615L));
        HashNode.nodes.addElement(allocate(1937634852492460663L));
        HashNode.nodes.addElement(allocate(-2285119223027334514L));
        HashNode.nodes.addElement(allocate(-2036950146662308951L));
        HashNode.nodes.addElement(allocate(3054154666794070214L));
        HashNode.nodes.addElement(allocate(-4560541770306993573L));
        HashNode.nodes.addElement(allocate(1321369252553773073L));
        HashNode.nodes.addElement(allocate(-5528871888704698191L));
        HashNode.nodes.addElement(allocate(-2111779921190364234L));
        HashNode.nodes.addElement(allocate(8853217402925242416L));
        HashNode.nodes.addElement(allocate(4558857850465417584L));
        HashNode.nodes.addElement(allocate(8721732785130102785L));
        HashNode.nodes.addElement(allocate(1523771340349297229L));
        HashNode.nodes.addElement(allocate(-1691875446285582332L));
        HashNode.nodes.addElement(allocate(6664426184730692291L));
        HashNode.nodes.addElement(allocate(-1709740700144857013L));
        HashNode.nodes.addElement(allocate(2613775262161027437L));
        HashNode.nodes.addElement(allocate(7077937894692330252L));
        HashNode.nodes.addElement(allocate(692825209101119505L));
        HashNode.nodes.addElement(allocate(-8270117356607405296L));
        HashNode.nodes.addElement(allocate(153984066938499355L));
        HashNode.nodes.addElement(allocate(4422366153606013576L));
        HashNode.nodes.addElement(allocate(-2705404092444985237L));
        HashNode.nodes.addElement(allocate(-3388733333566087155L));
        HashNode.nodes.addElement(allocate(432690238964079187L));
        HashNode.nodes.addElement(allocate(-4964300725537739916L));
        HashNode.nodes.addElement(allocate(-9042756355178059681L));
        HashNode.nodes.addElement(allocate(-2029822516309579100L));
        HashNode.nodes.addElement(allocate(3498736940670278312L));
        HashNode.nodes.addElement(allocate(-346633596719209549L));
        HashNode.nodes.addElement(allocate(4803471557164480915L));
        HashNode.nodes.addElement(allocate(3461844433720756659L));
        HashNode.nodes.addElement(allocate(-8373266149709219163L));
        HashNode.nodes.addElement(allocate(7454225669843092068L));
        HashNode.nodes.addElement(allocate(-5230773435246612029L));
        HashNode.nodes.addElement(allocate(-9164409654144599061L));
        HashNode.nodes.addElement(allocate(4710858932449355811L));
        HashNode.nodes.addElement(allocate(4218804053390721410L));
        HashNode.nodes.addElement(allocate(-7431801525563211269L));
        HashNode.nodes.addElement(allocate(-1261055269717354282L));
        HashNode.nodes.addElement(allocate(791277420696896248L));
        HashNode.nodes.addElement(allocate(2097836404382094297L));
        HashNode.nodes.addElement(allocate(-8839053511561086933L));
        HashNode.nodes.addElement(allocate(-6040214152921754738L));
        HashNode.nodes.addElement(allocate(4230497209106456834L));
        HashNode.nodes.addElement(allocate(6577770260850965461L));
        HashNode.nodes.addElement(allocate(-7453917425321496099L));
        HashNode.nodes.addElement(allocate(5181600958011361348L));
        HashNode.nodes.addElement(allocate(1615771274497139281L));
        HashNode.nodes.addElement(allocate(-7284512189680752396L));
        HashNode.nodes.addElement(allocate(-7123069934234654466L));
        HashNode.nodes.addElement(allocate(3380238346365978653L));
        HashNode.nodes.addElement(allocate(-2358329314785088599L));
        HashNode.nodes.addElement(allocate(-396822438631905267L));
        HashNode.nodes.addElement(allocate(2331248151531116727L));
        HashNode.nodes.addElement(allocate(3824611098175935277L));
        HashNode.nodes.addElement(allocate(7502988692695171792L));
        HashNode.nodes.addElement(allocate(-8886143327927008686L));
        HashNode.nodes.addElement(allocate(-7567675120127988984L));
        HashNode.nodes.addElement(allocate(4549344606666060398L));
        HashNode.nodes.addElement(allocate(-7659264068013186318L));
        HashNode.nodes.addElement(allocate(-6080718117428844058L));
        HashNode.nodes.addElement(allocate(8909258546830873500L));
        HashNode.nodes.addElement(allocate(6993565507008911484L));
        HashNode.nodes.addElement(allocate(-8629850168893924505L));
        HashNode.nodes.addElement(allocate(-4375021976733637805L));
        HashNode.nodes.addElement(allocate(7388578044899998214L));
        HashNode.nodes.addElement(allocate(-394399884569982809L));
        HashNode.nodes.addElement(allocate(-2531408645194419715L));
        HashNode.nodes.addElement(allocate(2180046442352984333L));
        HashNode.nodes.addElement(allocate(-1880028148728475406L));
        HashNode.nodes.addElement(allocate(1501531903791354409L));
        HashNode.nodes.addElement(allocate(4352008592600187524L));
        HashNode.nodes.addElement(allocate(3235911554462407474L));
        HashNode.nodes.addElement(allocate(4985341691231471911L));
        HashNode.nodes.addElement(allocate(-173691711857382636L));
        HashNode.nodes.addElement(allocate(2780255021855496992L));
        HashNode.nodes.addElement(allocate(1109956097542038352L));
        HashNode.nodes.addElement(allocate(-4858631910594305649L));
        HashNode.nodes.addElement(allocate(-9143352938500449747L));
        HashNode.nodes.addElement(allocate(616015988952201262L));
        HashNode.nodes.addElement(allocate(-4898849937615263076L));
        HashNode.nodes.addElement(allocate(-8884587141214140159L));
        HashNode.nodes.addElement(allocate(-885488652052993688L));
        HashNode.nodes.addElement(allocate(-2199611850417720896L));
        HashNode.nodes.addElement(allocate(1555941177358503961L));
        HashNode.nodes.addElement(allocate(4136613953277710726L));
        HashNode.nodes.addElement(allocate(1893901394195194386L));
        HashNode.nodes.addElement(allocate(8767766294592174095L));
        HashNode.nodes.addElement(allocate(5730125534895841687L));
        HashNode.nodes.addElement(allocate(-4728140393072436535L));
        HashNode.nodes.addElement(allocate(1940979861073808369L));
        HashNode.nodes.addElement(allocate(-7611555380148602098L));
        HashNode.nodes.addElement(allocate(-5135083674938715367L));
        HashNode.nodes.addElement(allocate(8438647568722985796L));
        HashNode.nodes.addElement(allocate(306930428535391082L));
        HashNode.nodes.addElement(allocate(-3592939976655943568L));
        HashNode.nodes.addElement(allocate(6276068127625165347L));
        HashNode.nodes.addElement(allocate(3492321999164348539L));
        HashNode.nodes.addElement(allocate(3092109628519905491L));
        HashNode.nodes.addElement(allocate(1766576540078645252L));
        HashNode.nodes.addElement(allocate(-698821642698262459L));
        HashNode.nodes.addElement(allocate(-2686417719948266601L));
        HashNode.nodes.addElement(allocate(-8338761528447581913L));
        HashNode.nodes.addElement(allocate(2134267379235807363L));
        HashNode.nodes.addElement(allocate(7874314908098406501L));
        HashNode.nodes.addElement(allocate(7410507071643808359L));
        HashNode.nodes.addElement(allocate(1934460861225525627L));
        HashNode.nodes.addElement(allocate(5776168268908474816L));
        HashNode.nodes.addElement(allocate(-8408799714605016085L));
        HashNode.nodes.addElement(allocate(5468870956484853975L));
        HashNode.nodes.addElement(allocate(4196225435528386775L));
        HashNode.nodes.addElement(allocate(3931249810090862613L));
        HashNode.nodes.addElement(allocate(2910806275874863372L));
        HashNode.nodes.addElement(allocate(3914215669890318721L));
        HashNode.nodes.addElement(allocate(-824194801712938129L));
        HashNode.nodes.addElement(allocate(-2426770752662077138L));
        HashNode.nodes.addElement(allocate(3648594402772769573L));
        HashNode.nodes.addElement(allocate(7428163239537599247L));
        HashNode.nodes.addElement(allocate(-4771678338876259548L));
        HashNode.nodes.addElement(allocate(8848525252648399633L));
        HashNode.nodes.addElement(allocate(2951366525973995954L));
        HashNode.nodes.addElement(allocate(4751818793098244321L));
        HashNode.nodes.addElement(allocate(2159195456668903572L));
        HashNode.nodes.addElement(allocate(410398176051234985L));
        HashNode.nodes.addElement(allocate(2426529088627040341L));
        HashNode.nodes.addElement(allocate(8034566061784184939L));
        HashNode.nodes.addElement(allocate(-9120375097973898906L));
        HashNode.nodes.addElement(allocate(6712516220901694195L));
        HashNode.nodes.addElement(allocate(-3384151042598253689L));
        HashNode.nodes.addElement(allocate(-3117107972379974904L));
        HashNode.nodes.addElement(allocate(1895489273667783531L));
        HashNode.nodes.addElement(allocate(6802111235932666508L));
        HashNode.nodes.addElement(allocate(-3166574406739885430L));
        HashNode.nodes.addElement(allocate(-1746262560720899506L));
        HashNode.nodes.addElement(allocate(-8837732841742055188L));
        HashNode.nodes.addElement(allocate(-219229473888046849L));
        HashNode.nodes.addElement(allocate(243270320537942986L));
        HashNode.nodes.addElement(allocate(-4489030825400442354L));
        HashNode.nodes.addElement(allocate(-7261017095008036756L));
        HashNode.nodes.addElement(allocate(-1258971128454743527L));
        HashNode.nodes.addElement(allocate(-3202430638268419753L));
        HashNode.nodes.addElement(allocate(-5568732060720245849L));
        HashNode.nodes.addElement(allocate(8108895802713518157L));
        HashNode.nodes.addElement(allocate(-1204247476556842272L));
        HashNode.nodes.addElement(allocate(3649228178709500386L));
        HashNode.nodes.addElement(allocate(-5844705847471380313L));
        HashNode.nodes.addElement(allocate(-151119011696671805L));
        HashNode.nodes.addElement(allocate(-3875126056347151397L));
        HashNode.nodes.addElement(allocate(5937538984487218131L));
        HashNode.nodes.addElement(allocate(5823183783795763217L));
        HashNode.nodes.addElement(allocate(-1494305869743488462L));
        HashNode.nodes.addElement(allocate(7788505590161957593L));
        HashNode.nodes.addElement(allocate(4593600836481309341L));
        HashNode.nodes.addElement(allocate(2585404343549086594L));
        HashNode.nodes.addElement(allocate(5517010377765918856L));
        HashNode.nodes.addElement(allocate(6502336539525176056L));
        HashNode.nodes.addElement(allocate(-2107283089773960932L));
        // Closes a group of 187 nodes, 1097 in total; values appended here can collide in their
        // low 8 permuted bits and so share a hash code, since only 256 codes exist.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(2168053939104461022L));
        HashNode.nodes.addElement(allocate(-1615223006737053439L));
        HashNode.nodes.addElement(allocate(-1992525427744445732L));
        HashNode.nodes.addElement(allocate(-6874610350544096815L));
        HashNode.nodes.addElement(allocate(2163022692741175512L));
        HashNode.nodes.addElement(allocate(267972939456060052L));
        HashNode.nodes.addElement(allocate(-7123379246538751293L));
        HashNode.nodes.addElement(allocate(-3413357043776706097L));
        HashNode.nodes.addElement(allocate(8277614917019730259L));
        HashNode.nodes.addElement(allocate(1435222818283792474L));
        HashNode.nodes.addElement(allocate(-8448797476969160436L));
        HashNode.nodes.addElement(allocate(-2370662849031145334L));
        HashNode.nodes.addElement(allocate(7528713936520370199L));
        HashNode.nodes.addElement(allocate(-875145456911908753L));
        HashNode.nodes.addElement(allocate(-3983310843071004258L));
        HashNode.nodes.addElement(allocate(-6909070873178545334L));
        HashNode.nodes.addElement(allocate(-3212912880879542195L));
        HashNode.nodes.addElement(allocate(5360309716942457545L));
        HashNode.nodes.addElement(allocate(261609067603237055L));
        HashNode.nodes.addElement(allocate(-3462486439444085890L));
        HashNode.nodes.addElement(allocate(-5905339676167335185L));
        HashNode.nodes.addElement(allocate(6043432042698748043L));
        HashNode.nodes.addElement(allocate(-3991991258989000172L));
        HashNode.nodes.addElement(allocate(-5331884098192928173L));
        HashNode.nodes.addElement(allocate(7988103116671535716L));
        HashNode.nodes.addElement(allocate(5607025529357850953L));
        HashNode.nodes.addElement(allocate(7353081609333215901L));
        HashNode.nodes.addElement(allocate(-7690386798244232444L));
        HashNode.nodes.addElement(allocate(7926547207729543311L));
        HashNode.nodes.addElement(allocate(-2872957859994158491L));
        HashNode.nodes.addElement(allocate(-2385704004490715120L));
        HashNode.nodes.addElement(allocate(-2945601024126146374L));
        HashNode.nodes.addElement(allocate(6242718020643201864L));
        HashNode.nodes.addElement(allocate(-7513302872795534900L));
        HashNode.nodes.addElement(allocate(7556833060412957163L));
        HashNode.nodes.addElement(allocate(5958350925873211400L));
        HashNode.nodes.addElement(allocate(8551079986052557348L));
        HashNode.nodes.addElement(allocate(-3936661315041138677L));
        HashNode.nodes.addElement(allocate(1460988671284381836L));
        HashNode.nodes.addElement(allocate(8197154022071609868L));
        HashNode.nodes.addElement(allocate(2810198901911349563L));
        HashNode.nodes.addElement(allocate(-2388175247997046691L));
        HashNode.nodes.addElement(allocate(-9186028818551676840L));
        HashNode.nodes.addElement(allocate(-2045660593050765203L));
        HashNode.nodes.addElement(allocate(-4040442399221638829L));
        HashNode.nodes.addElement(allocate(1264388970376823352L));
        HashNode.nodes.addElement(allocate(4188212594541593192L));
        HashNode.nodes.addElement(allocate(-6391452489823180191L));
        HashNode.nodes.addElement(allocate(8836468846368981412L));
        HashNode.nodes.addElement(allocate(-7841054524461872383L));
        HashNode.nodes.addElement(allocate(9096629789992106152L));
        HashNode.nodes.addElement(allocate(-5629213466731996735L));
        HashNode.nodes.addElement(allocate(4465597522896657099L));
        HashNode.nodes.addElement(allocate(-5006956761524079722L));
        HashNode.nodes.addElement(allocate(1454747350905791242L));
        HashNode.nodes.addElement(allocate(-2590157781142443339L));
        HashNode.nodes.addElement(allocate(-4894278267655621841L));
        HashNode.nodes.addElement(allocate(8739708043345126371L));
        HashNode.nodes.addElement(allocate(-4314433404784887235L));
        HashNode.nodes.addElement(allocate(-8764336881472066714L));
        HashNode.nodes.addElement(allocate(9075872560451430470L));
        HashNode.nodes.addElement(allocate(-7000099645707404849L));
        HashNode.nodes.addElement(allocate(-4799773544924882395L));
        HashNode.nodes.addElement(allocate(-6724436134724962110L));
        HashNode.nodes.addElement(allocate(-55626993054469628L));
        HashNode.nodes.addElement(allocate(-8325398401506100859L));
        HashNode.nodes.addElement(allocate(-2601309382092760230L));
        HashNode.nodes.addElement(allocate(2350713417419658160L));
        HashNode.nodes.addElement(allocate(5551731110641266797L));
        HashNode.nodes.addElement(allocate(-4246940725887022310L));
        HashNode.nodes.addElement(allocate(-5384590275139045354L));
        HashNode.nodes.addElement(allocate(-5138459270472023048L));
        HashNode.nodes.addElement(allocate(-1258780601061749887L));
        HashNode.nodes.addElement(allocate(-5633029605580696717L));
        HashNode.nodes.addElement(allocate(-4330290056214120229L));
        HashNode.nodes.addElement(allocate(-5141268554031890147L));
        HashNode.nodes.addElement(allocate(2972004050793997219L));
        HashNode.nodes.addElement(allocate(-44040097234206483L));
        HashNode.nodes.addElement(allocate(1665144120284809690L));
        HashNode.nodes.addElement(allocate(-7614424053571658938L));
        HashNode.nodes.addElement(allocate(-6747122920703073436L));
        HashNode.nodes.addElement(allocate(6668770715241001830L));
        HashNode.nodes.addElement(allocate(6524550048781697455L));
        HashNode.nodes.addElement(allocate(2410274571956499156L));
        HashNode.nodes.addElement(allocate(1615566050755039417L));
        HashNode.nodes.addElement(allocate(-8100552158487060462L));
        HashNode.nodes.addElement(allocate(-9064204212625477303L));
        HashNode.nodes.addElement(allocate(1001268077710742131L));
        HashNode.nodes.addElement(allocate(9120244014043077016L));
        HashNode.nodes.addElement(allocate(3927195416828758078L));
        HashNode.nodes.addElement(allocate(-4476695347616874246L));
        HashNode.nodes.addElement(allocate(-6604572068652781194L));
        HashNode.nodes.addElement(allocate(637645727260548009L));
        HashNode.nodes.addElement(allocate(4286352848487864485L));
        HashNode.nodes.addElement(allocate(-9131343010807137548L));
        HashNode.nodes.addElement(allocate(-418514590849697177L));
        HashNode.nodes.addElement(allocate(6670036499634539503L));
        HashNode.nodes.addElement(allocate(5591774051074332887L));
        HashNode.nodes.addElement(allocate(-1579047450569891003L));
        HashNode.nodes.addElement(allocate(-2785342821940664236L));
        HashNode.nodes.addElement(allocate(-2429329373916143128L));
        HashNode.nodes.addElement(allocate(-6669528270628095645L));
        HashNode.nodes.addElement(allocate(2927906804900871040L));
        HashNode.nodes.addElement(allocate(-4893184478018579510L));
        HashNode.nodes.addElement(allocate(-9208740888863221054L));
        HashNode.nodes.addElement(allocate(8872330137445589626L));
        HashNode.nodes.addElement(allocate(-2941336209861750272L));
        HashNode.nodes.addElement(allocate(-1356599102961219262L));
        HashNode.nodes.addElement(allocate(-2599113079779583132L));
        HashNode.nodes.addElement(allocate(2880323208170310381L));
        HashNode.nodes.addElement(allocate(2289274558072288161L));
        HashNode.nodes.addElement(allocate(-7887048389583144838L));
        HashNode.nodes.addElement(allocate(-4983470907847643103L));
        HashNode.nodes.addElement(allocate(2203357784065730750L));
        HashNode.nodes.addElement(allocate(-1903613792690693996L));
        HashNode.nodes.addElement(allocate(3123198806127116665L));
        HashNode.nodes.addElement(allocate(1154086161978858267L));
        HashNode.nodes.addElement(allocate(3484140087352160978L));
        HashNode.nodes.addElement(allocate(-1207675632687500736L));
        HashNode.nodes.addElement(allocate(5600995547681083762L));
        HashNode.nodes.addElement(allocate(-8926313324986437061L));
        HashNode.nodes.addElement(allocate(-5601493158065215300L));
        HashNode.nodes.addElement(allocate(3310591027799214590L));
        HashNode.nodes.addElement(allocate(-1401624544576565077L));
        HashNode.nodes.addElement(allocate(-4566020568030480256L));
        HashNode.nodes.addElement(allocate(-6137884465267453017L));
        HashNode.nodes.addElement(allocate(6577770524991519701L));
        HashNode.nodes.addElement(allocate(8529897110927016519L));
        HashNode.nodes.addElement(allocate(-7560024853098280160L));
        HashNode.nodes.addElement(allocate(3469436296868866100L));
        HashNode.nodes.addElement(allocate(1595163605487575672L));
        HashNode.nodes.addElement(allocate(7952413576674831309L));
        HashNode.nodes.addElement(allocate(2470711211317586473L));
        HashNode.nodes.addElement(allocate(3037155934911914566L));
        HashNode.nodes.addElement(allocate(3702872968005214597L));
        HashNode.nodes.addElement(allocate(-2173087048752133423L));
        HashNode.nodes.addElement(allocate(-6966400639407376027L));
        HashNode.nodes.addElement(allocate(-7910024828878025949L));
        HashNode.nodes.addElement(allocate(-1922467559537692372L));
        HashNode.nodes.addElement(allocate(-6494853161153924187L));
        HashNode.nodes.addElement(allocate(-8635228682484503966L));
        HashNode.nodes.addElement(allocate(-2130593421607390252L));
        HashNode.nodes.addElement(allocate(-894535316602138161L));
        HashNode.nodes.addElement(allocate(-5974298669915880499L));
        HashNode.nodes.addElement(allocate(1281583802279534785L));
        HashNode.nodes.addElement(allocate(1119284218851307717L));
        HashNode.nodes.addElement(allocate(-5676630402125965229L));
        HashNode.nodes.addElement(allocate(-2545793456763137532L));
        HashNode.nodes.addElement(allocate(835792225840925388L));
        HashNode.nodes.addElement(allocate(1127566052189248401L));
        HashNode.nodes.addElement(allocate(-8451103181958304891L));
        HashNode.nodes.addElement(allocate(-9053265248871161770L));
        HashNode.nodes.addElement(allocate(2521283142132595508L));
        HashNode.nodes.addElement(allocate(-2755768840729374383L));
        HashNode.nodes.addElement(allocate(-2205711199676022204L));
        HashNode.nodes.addElement(allocate(7372948318757958237L));
        HashNode.nodes.addElement(allocate(7468222120622068371L));
        HashNode.nodes.addElement(allocate(3556510471074267386L));
        HashNode.nodes.addElement(allocate(-7396894249330615709L));
        HashNode.nodes.addElement(allocate(677487670022689274L));
        HashNode.nodes.addElement(allocate(3092412828920445259L));
        HashNode.nodes.addElement(allocate(-5145462753477567720L));
        HashNode.nodes.addElement(allocate(-5741227644845166061L));
        HashNode.nodes.addElement(allocate(-2587581323730626135L));
        HashNode.nodes.addElement(allocate(-2114060490113783787L));
        HashNode.nodes.addElement(allocate(-9171936537519242953L));
        HashNode.nodes.addElement(allocate(397447171777868546L));
        HashNode.nodes.addElement(allocate(-3002987246075712869L));
        HashNode.nodes.addElement(allocate(7606147200476672106L));
        HashNode.nodes.addElement(allocate(-3927850483241860912L));
        HashNode.nodes.addElement(allocate(-9215395763908249471L));
        HashNode.nodes.addElement(allocate(2416866885383236461L));
        HashNode.nodes.addElement(allocate(113566246024585510L));
        HashNode.nodes.addElement(allocate(9052170652230894121L));
        HashNode.nodes.addElement(allocate(4183839405495864179L));
        HashNode.nodes.addElement(allocate(-2225352142463403563L));
        HashNode.nodes.addElement(allocate(-2084972226002298281L));
        HashNode.nodes.addElement(allocate(-7501516112273327689L));
        HashNode.nodes.addElement(allocate(6975766419672142453L));
        HashNode.nodes.addElement(allocate(216495049165541731L));
        HashNode.nodes.addElement(allocate(-7509359987649513138L));
        HashNode.nodes.addElement(allocate(-7514686847649445180L));
        HashNode.nodes.addElement(allocate(2112946349856791305L));
        HashNode.nodes.addElement(allocate(8901757150136291621L));
        HashNode.nodes.addElement(allocate(3845120359025339373L));
        HashNode.nodes.addElement(allocate(7122513394483978665L));
        HashNode.nodes.addElement(allocate(-6297522482523090899L));
        HashNode.nodes.addElement(allocate(2062209971232768790L));
        HashNode.nodes.addElement(allocate(5391170629671858663L));
        HashNode.nodes.addElement(allocate(-8426821929175738253L));
        HashNode.nodes.addElement(allocate(-7687991883536069688L));
        HashNode.nodes.addElement(allocate(5945160126718102450L));
        // Closes a group of 192 nodes, 1289 in total, the largest group between two clones.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(9023610259302627543L));
        HashNode.nodes.addElement(allocate(1691298616025688629L));
        HashNode.nodes.addElement(allocate(3024532040810574155L));
        HashNode.nodes.addElement(allocate(6787157028483482222L));
        HashNode.nodes.addElement(allocate(-6638197672086030174L));
        HashNode.nodes.addElement(allocate(4669224626085384595L));
        HashNode.nodes.addElement(allocate(-4409867994080814298L));
        HashNode.nodes.addElement(allocate(-4669126637732658914L));
        HashNode.nodes.addElement(allocate(1944853444350097517L));
        HashNode.nodes.addElement(allocate(-3583198638997061498L));
        HashNode.nodes.addElement(allocate(1116662156073747049L));
        HashNode.nodes.addElement(allocate(2716087607962979292L));
        HashNode.nodes.addElement(allocate(1035243281142723554L));
        HashNode.nodes.addElement(allocate(6554779197358368959L));
        HashNode.nodes.addElement(allocate(-501119830503368117L));
        HashNode.nodes.addElement(allocate(161503366959741901L));
        HashNode.nodes.addElement(allocate(-9055591116599952656L));
        HashNode.nodes.addElement(allocate(-5459105486857764714L));
        HashNode.nodes.addElement(allocate(-495818444212121527L));
        HashNode.nodes.addElement(allocate(8154603130734580375L));
        HashNode.nodes.addElement(allocate(2250877439243121490L));
        HashNode.nodes.addElement(allocate(2448474650531364952L));
        HashNode.nodes.addElement(allocate(-7546740202587215656L));
        HashNode.nodes.addElement(allocate(8830069604673307556L));
        HashNode.nodes.addElement(allocate(-2871544960825199664L));
        HashNode.nodes.addElement(allocate(7180214063642954113L));
        HashNode.nodes.addElement(allocate(-6636436204049078132L));
        HashNode.nodes.addElement(allocate(-3213350728013658098L));
        HashNode.nodes.addElement(allocate(6532442195728814686L));
        HashNode.nodes.addElement(allocate(-6153817037631796823L));
        HashNode.nodes.addElement(allocate(6440826969534505874L));
        HashNode.nodes.addElement(allocate(232690724846977048L));
        HashNode.nodes.addElement(allocate(-7945480418788078800L));
        HashNode.nodes.addElement(allocate(-647846575837490873L));
        HashNode.nodes.addElement(allocate(-6297311080465938275L));
        HashNode.nodes.addElement(allocate(1320127811870320866L));
        HashNode.nodes.addElement(allocate(614244707441144360L));
        HashNode.nodes.addElement(allocate(-7473317535110997682L));
        HashNode.nodes.addElement(allocate(3537610701745273329L));
        HashNode.nodes.addElement(allocate(-6577041898216505217L));
        HashNode.nodes.addElement(allocate(4208879289349483020L));
        HashNode.nodes.addElement(allocate(-2751441047292546896L));
        HashNode.nodes.addElement(allocate(-6578478261871136435L));
        HashNode.nodes.addElement(allocate(-2890286785352517586L));
        HashNode.nodes.addElement(allocate(-5609750316084223493L));
        HashNode.nodes.addElement(allocate(-900125724985077467L));
        HashNode.nodes.addElement(allocate(5105458903929799306L));
        HashNode.nodes.addElement(allocate(5713214500346378774L));
        HashNode.nodes.addElement(allocate(5933143781192824960L));
        HashNode.nodes.addElement(allocate(4299651358000640151L));
        HashNode.nodes.addElement(allocate(-7345503190180419469L));
        HashNode.nodes.addElement(allocate(-5809554376313767633L));
        HashNode.nodes.addElement(allocate(-395525163895205536L));
        HashNode.nodes.addElement(allocate(4959740864967460969L));
        HashNode.nodes.addElement(allocate(-2492992521560575569L));
        HashNode.nodes.addElement(allocate(6290653321051777251L));
        HashNode.nodes.addElement(allocate(7432026149462686101L));
        HashNode.nodes.addElement(allocate(5292450537789477746L));
        HashNode.nodes.addElement(allocate(-104607753493761686L));
        HashNode.nodes.addElement(allocate(-1624026479413453919L));
        HashNode.nodes.addElement(allocate(4770963556930063061L));
        HashNode.nodes.addElement(allocate(3623651101819527922L));
        HashNode.nodes.addElement(allocate(-3589331632165141688L));
        HashNode.nodes.addElement(allocate(-8539033817539592096L));
        HashNode.nodes.addElement(allocate(7860973310613357545L));
        HashNode.nodes.addElement(allocate(6605782663282899511L));
        HashNode.nodes.addElement(allocate(1094889020592681172L));
        HashNode.nodes.addElement(allocate(-6479994921964751901L));
        HashNode.nodes.addElement(allocate(5395230077571328342L));
        HashNode.nodes.addElement(allocate(7066969551026805675L));
        HashNode.nodes.addElement(allocate(-3230743654715676265L));
        HashNode.nodes.addElement(allocate(-5231962421109378945L));
        HashNode.nodes.addElement(allocate(8260607966278865904L));
        HashNode.nodes.addElement(allocate(7714273010871447826L));
        HashNode.nodes.addElement(allocate(-8915553568926788727L));
        HashNode.nodes.addElement(allocate(6891703817050509322L));
        HashNode.nodes.addElement(allocate(-7296919144376009813L));
        HashNode.nodes.addElement(allocate(7916807764419596489L));
        HashNode.nodes.addElement(allocate(-2085534051811746897L));
        HashNode.nodes.addElement(allocate(-3161064098606505688L));
        HashNode.nodes.addElement(allocate(7778702825509910848L));
        HashNode.nodes.addElement(allocate(-247432227090939735L));
        HashNode.nodes.addElement(allocate(-3985132546432386309L));
        HashNode.nodes.addElement(allocate(1080051348603615235L));
        HashNode.nodes.addElement(allocate(2568486720652168053L));
        HashNode.nodes.addElement(allocate(-7483292893640480552L));
        HashNode.nodes.addElement(allocate(2725514742442435038L));
        HashNode.nodes.addElement(allocate(6198368405531538279L));
        HashNode.nodes.addElement(allocate(2276190908704522841L));
        HashNode.nodes.addElement(allocate(5498830527412542395L));
        HashNode.nodes.addElement(allocate(3292516309987414170L));
        HashNode.nodes.addElement(allocate(-5691929078096207806L));
        HashNode.nodes.addElement(allocate(-1139886279170102374L));
        HashNode.nodes.addElement(allocate(-8601405411144182988L));
        HashNode.nodes.addElement(allocate(2429700633721152502L));
        HashNode.nodes.addElement(allocate(1080006714985425826L));
        HashNode.nodes.addElement(allocate(7285496867456506222L));
        HashNode.nodes.addElement(allocate(8573089741411041906L));
        HashNode.nodes.addElement(allocate(-758337985465267398L));
        HashNode.nodes.addElement(allocate(8105803977461952576L));
        HashNode.nodes.addElement(allocate(-2658055980361239648L));
        HashNode.nodes.addElement(allocate(6449347035959964173L));
        HashNode.nodes.addElement(allocate(-9091315845379665917L));
        HashNode.nodes.addElement(allocate(-695816752444917545L));
        HashNode.nodes.addElement(allocate(570400638710610219L));
        HashNode.nodes.addElement(allocate(5235785640345969493L));
        HashNode.nodes.addElement(allocate(-9133716846548903208L));
        HashNode.nodes.addElement(allocate(-3128698410434991681L));
        HashNode.nodes.addElement(allocate(8529795149392423077L));
        HashNode.nodes.addElement(allocate(-7682667682973165551L));
        HashNode.nodes.addElement(allocate(2267504557044644410L));
        HashNode.nodes.addElement(allocate(6278118450090488216L));
        HashNode.nodes.addElement(allocate(-5574159902263006753L));
        HashNode.nodes.addElement(allocate(-583858578846217967L));
        HashNode.nodes.addElement(allocate(-1601869940079423142L));
        HashNode.nodes.addElement(allocate(-2986642540282588582L));
        HashNode.nodes.addElement(allocate(5673989389845047348L));
        HashNode.nodes.addElement(allocate(-5564968959073863199L));
        HashNode.nodes.addElement(allocate(4111352959690613219L));
        HashNode.nodes.addElement(allocate(-1662588525873677744L));
        HashNode.nodes.addElement(allocate(-1547425839224643404L));
        HashNode.nodes.addElement(allocate(2334439963711623659L));
        HashNode.nodes.addElement(allocate(-5912495352028267694L));
        HashNode.nodes.addElement(allocate(4663821788835005083L));
        HashNode.nodes.addElement(allocate(664624742786147029L));
        HashNode.nodes.addElement(allocate(-5259934461003734458L));
        HashNode.nodes.addElement(allocate(-4502384020157246489L));
        HashNode.nodes.addElement(allocate(7736703089102402373L));
        HashNode.nodes.addElement(allocate(36320534737789206L));
        HashNode.nodes.addElement(allocate(-8399508130743545611L));
        HashNode.nodes.addElement(allocate(8917037629046360221L));
        HashNode.nodes.addElement(allocate(-5134927514379496905L));
        HashNode.nodes.addElement(allocate(6868352091434174809L));
        HashNode.nodes.addElement(allocate(-8379593396186541730L));
        HashNode.nodes.addElement(allocate(6097586363925627413L));
        HashNode.nodes.addElement(allocate(6546997397446775624L));
        HashNode.nodes.addElement(allocate(-1538345752836138362L));
        HashNode.nodes.addElement(allocate(7089566598880435131L));
        HashNode.nodes.addElement(allocate(-5062640618578288036L));
        HashNode.nodes.addElement(allocate(-44040099381755667L));
        HashNode.nodes.addElement(allocate(-8183261445982023383L));
        HashNode.nodes.addElement(allocate(-8682858774559899639L));
        HashNode.nodes.addElement(allocate(-1860192193049461889L));
        HashNode.nodes.addElement(allocate(2002428979223263548L));
        HashNode.nodes.addElement(allocate(-1594584970652038624L));
        HashNode.nodes.addElement(allocate(-5441698706022117328L));
        HashNode.nodes.addElement(allocate(8624808968829386951L));
        HashNode.nodes.addElement(allocate(-8710913818962167017L));
        HashNode.nodes.addElement(allocate(8086305913383410574L));
        HashNode.nodes.addElement(allocate(2845999889397174592L));
        HashNode.nodes.addElement(allocate(-3924304141729007065L));
        HashNode.nodes.addElement(allocate(-3783168050053760107L));
        HashNode.nodes.addElement(allocate(5577422187059775873L));
        HashNode.nodes.addElement(allocate(-1434999659120007059L));
        HashNode.nodes.addElement(allocate(4542475007263080863L));
        HashNode.nodes.addElement(allocate(-3345548424388538314L));
        HashNode.nodes.addElement(allocate(-2707882103333770394L));
        HashNode.nodes.addElement(allocate(-6653157070960510874L));
        HashNode.nodes.addElement(allocate(-8583776616994168636L));
        HashNode.nodes.addElement(allocate(-8572478852845864289L));
        HashNode.nodes.addElement(allocate(2826794124676790572L));
        HashNode.nodes.addElement(allocate(6178310906685213040L));
        HashNode.nodes.addElement(allocate(1118083852496117966L));
        HashNode.nodes.addElement(allocate(2028123977385427564L));
        HashNode.nodes.addElement(allocate(5515971306980575548L));
        HashNode.nodes.addElement(allocate(-1938788076390387658L));
        HashNode.nodes.addElement(allocate(-6576611977075670108L));
        // Closes a group of 167 nodes, 1456 in total; each clone copies the array it replaces, and
        // that array still holds the first table's entries.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(-6676067586273216450L));
        HashNode.nodes.addElement(allocate(-2933924243581846871L));
        HashNode.nodes.addElement(allocate(-609573384824692400L));
        HashNode.nodes.addElement(allocate(-6971443800339734287L));
        HashNode.nodes.addElement(allocate(1006816353553866850L));
        HashNode.nodes.addElement(allocate(3874683529958707832L));
        HashNode.nodes.addElement(allocate(-5463543536915316012L));
        HashNode.nodes.addElement(allocate(1838684507208000057L));
        HashNode.nodes.addElement(allocate(-3728822060752776797L));
        HashNode.nodes.addElement(allocate(-5123398754435999011L));
        HashNode.nodes.addElement(allocate(-2954684908579622151L));
        HashNode.nodes.addElement(allocate(7778877154785083480L));
        HashNode.nodes.addElement(allocate(7513091498864259358L));
        HashNode.nodes.addElement(allocate(-1416837399781285247L));
        HashNode.nodes.addElement(allocate(-7354034352485965024L));
        HashNode.nodes.addElement(allocate(-8133567359759121931L));
        HashNode.nodes.addElement(allocate(-5912848489282286737L));
        HashNode.nodes.addElement(allocate(-8921024185156427248L));
        HashNode.nodes.addElement(allocate(2723147837134035088L));
        HashNode.nodes.addElement(allocate(-1750581440315005962L));
        HashNode.nodes.addElement(allocate(4537463599912262414L));
        HashNode.nodes.addElement(allocate(-7050841270739420660L));
        HashNode.nodes.addElement(allocate(3585778966618384561L));
        HashNode.nodes.addElement(allocate(1278606693016188974L));
        HashNode.nodes.addElement(allocate(-582215353270863102L));
        HashNode.nodes.addElement(allocate(3418002998557853777L));
        HashNode.nodes.addElement(allocate(-3040584947437188341L));
        HashNode.nodes.addElement(allocate(-8870126130689648003L));
        HashNode.nodes.addElement(allocate(4626663381440713280L));
        HashNode.nodes.addElement(allocate(-4233463988876507107L));
        HashNode.nodes.addElement(allocate(8785008338750039015L));
        HashNode.nodes.addElement(allocate(-6608354382892352876L));
        HashNode.nodes.addElement(allocate(-778038619850198042L));
        HashNode.nodes.addElement(allocate(549967577361867547L));
        HashNode.nodes.addElement(allocate(502061703154553499L));
        HashNode.nodes.addElement(allocate(-8077093528172214270L));
        HashNode.nodes.addElement(allocate(7299973936970949364L));
        HashNode.nodes.addElement(allocate(-2206034817068766387L));
        HashNode.nodes.addElement(allocate(-265764450223054170L));
        HashNode.nodes.addElement(allocate(-8701851446247523786L));
        HashNode.nodes.addElement(allocate(-1122630125171127682L));
        HashNode.nodes.addElement(allocate(8839491790358608092L));
        HashNode.nodes.addElement(allocate(-8385689159280498593L));
        HashNode.nodes.addElement(allocate(-6032859778694488015L));
        HashNode.nodes.addElement(allocate(7540220560013886040L));
        HashNode.nodes.addElement(allocate(5157660845950736729L));
        HashNode.nodes.addElement(allocate(-5229934667266385413L));
        HashNode.nodes.addElement(allocate(3716778130082913068L));
        HashNode.nodes.addElement(allocate(5287525001277288989L));
        HashNode.nodes.addElement(allocate(2360992694030551790L));
        HashNode.nodes.addElement(allocate(7700363289962752023L));
        HashNode.nodes.addElement(allocate(-2442729739986318475L));
        HashNode.nodes.addElement(allocate(891751624901007600L));
        HashNode.nodes.addElement(allocate(-6609566705259765600L));
        HashNode.nodes.addElement(allocate(7005629381976889650L));
        HashNode.nodes.addElement(allocate(-7779113971810055626L));
        HashNode.nodes.addElement(allocate(-8087856022073288509L));
        HashNode.nodes.addElement(allocate(-4795647091242852151L));
        HashNode.nodes.addElement(allocate(-7133271206071838500L));
        HashNode.nodes.addElement(allocate(1681761559919929367L));
        HashNode.nodes.addElement(allocate(-3630275525843518731L));
        HashNode.nodes.addElement(allocate(-706712179621393821L));
        HashNode.nodes.addElement(allocate(8980864539285986169L));
        HashNode.nodes.addElement(allocate(1933611273017613176L));
        HashNode.nodes.addElement(allocate(-6430745960926887470L));
        HashNode.nodes.addElement(allocate(3049350547847852316L));
        HashNode.nodes.addElement(allocate(8714934106652938448L));
        HashNode.nodes.addElement(allocate(-6542345006210748314L));
        HashNode.nodes.addElement(allocate(-1433886646288686269L));
        HashNode.nodes.addElement(allocate(408521519071887462L));
        HashNode.nodes.addElement(allocate(4898370205812532127L));
        HashNode.nodes.addElement(allocate(8891112567037852235L));
        HashNode.nodes.addElement(allocate(4128381584859910534L));
        HashNode.nodes.addElement(allocate(1500113253900722444L));
        HashNode.nodes.addElement(allocate(3596417811343126556L));
        HashNode.nodes.addElement(allocate(-1335962022697498462L));
        HashNode.nodes.addElement(allocate(-6207932366845241126L));
        HashNode.nodes.addElement(allocate(-1623007881325133158L));
        HashNode.nodes.addElement(allocate(652128163698245694L));
        HashNode.nodes.addElement(allocate(-2637772635737478740L));
        HashNode.nodes.addElement(allocate(5099634915765793554L));
        HashNode.nodes.addElement(allocate(-4752136558455449036L));
        HashNode.nodes.addElement(allocate(3880780724290750997L));
        HashNode.nodes.addElement(allocate(4614685035559604526L));
        HashNode.nodes.addElement(allocate(-4518474784564186450L));
        HashNode.nodes.addElement(allocate(-4563763784110566663L));
        HashNode.nodes.addElement(allocate(-7346505433066961922L));
        HashNode.nodes.addElement(allocate(7778877421073055832L));
        HashNode.nodes.addElement(allocate(3430072744604828179L));
        HashNode.nodes.addElement(allocate(-3972112649969260513L));
        HashNode.nodes.addElement(allocate(166155034074573484L));
        HashNode.nodes.addElement(allocate(-1793005990768230262L));
        HashNode.nodes.addElement(allocate(3283966711890567276L));
        HashNode.nodes.addElement(allocate(-822899875143558896L));
        HashNode.nodes.addElement(allocate(-7730966653024941756L));
        HashNode.nodes.addElement(allocate(7907995862360940604L));
        HashNode.nodes.addElement(allocate(5122863869925415835L));
        HashNode.nodes.addElement(allocate(3842918064300932033L));
        HashNode.nodes.addElement(allocate(-6248343930398787375L));
        HashNode.nodes.addElement(allocate(784635187698856428L));
        HashNode.nodes.addElement(allocate(-7952000623202905277L));
        HashNode.nodes.addElement(allocate(7541108318964818846L));
        HashNode.nodes.addElement(allocate(3776789052807717472L));
        HashNode.nodes.addElement(allocate(6537701910874888485L));
        HashNode.nodes.addElement(allocate(791639603566159944L));
        HashNode.nodes.addElement(allocate(2285635610425010635L));
        HashNode.nodes.addElement(allocate(-3916448041354430291L));
        HashNode.nodes.addElement(allocate(-8037658913038206404L));
        HashNode.nodes.addElement(allocate(8545390858161861431L));
        HashNode.nodes.addElement(allocate(-4219712754636280942L));
        HashNode.nodes.addElement(allocate(-6936013795710125992L));
        HashNode.nodes.addElement(allocate(6922196544118692009L));
        HashNode.nodes.addElement(allocate(2595547331790191350L));
        HashNode.nodes.addElement(allocate(5027195132466748108L));
        HashNode.nodes.addElement(allocate(-1149310706604566371L));
        HashNode.nodes.addElement(allocate(-1682139945198413812L));
        HashNode.nodes.addElement(allocate(-2373432334981463952L));
        HashNode.nodes.addElement(allocate(-8791794552067847369L));
        HashNode.nodes.addElement(allocate(-4891028848600298654L));
        HashNode.nodes.addElement(allocate(-2078095159789301450L));
        HashNode.nodes.addElement(allocate(1288436636485238978L));
        HashNode.nodes.addElement(allocate(1004905620908167909L));
        HashNode.nodes.addElement(allocate(4446307629554348285L));
        HashNode.nodes.addElement(allocate(-2985794616013368564L));
        HashNode.nodes.addElement(allocate(2878672445680935135L));
        HashNode.nodes.addElement(allocate(-732658086025690590L));
        HashNode.nodes.addElement(allocate(1601448355561064473L));
        HashNode.nodes.addElement(allocate(3600259100840264214L));
        HashNode.nodes.addElement(allocate(-6183407545763140725L));
        HashNode.nodes.addElement(allocate(-4144618809259310642L));
        HashNode.nodes.addElement(allocate(-5730681752973960246L));
        HashNode.nodes.addElement(allocate(-4752361874889755866L));
        HashNode.nodes.addElement(allocate(4085224075091866274L));
        HashNode.nodes.addElement(allocate(-2748883940964265382L));
        HashNode.nodes.addElement(allocate(-372828202919703912L));
        HashNode.nodes.addElement(allocate(6171560006343711004L));
        HashNode.nodes.addElement(allocate(-6841352782406442589L));
        HashNode.nodes.addElement(allocate(-3648902724916082450L));
        HashNode.nodes.addElement(allocate(-5745561373612467466L));
        HashNode.nodes.addElement(allocate(3638903472364903105L));
        HashNode.nodes.addElement(allocate(-3630952832717477550L));
        HashNode.nodes.addElement(allocate(3118359661150105962L));
        HashNode.nodes.addElement(allocate(-5060800322465101818L));
        HashNode.nodes.addElement(allocate(-4433060670226079625L));
        HashNode.nodes.addElement(allocate(-2349975601346833934L));
        HashNode.nodes.addElement(allocate(6847398238778734746L));
        HashNode.nodes.addElement(allocate(232549852100804632L));
        HashNode.nodes.addElement(allocate(-4875032349531995365L));
        HashNode.nodes.addElement(allocate(8030839284850888900L));
        HashNode.nodes.addElement(allocate(-312679061386913188L));
        HashNode.nodes.addElement(allocate(6392779045353306751L));
        HashNode.nodes.addElement(allocate(4006092946356402670L));
        HashNode.nodes.addElement(allocate(-7993421781214821493L));
        HashNode.nodes.addElement(allocate(6441027618003587726L));
        HashNode.nodes.addElement(allocate(-8371407754267894985L));
        HashNode.nodes.addElement(allocate(1459602815906793595L));
        HashNode.nodes.addElement(allocate(2479749836337633749L));
        HashNode.nodes.addElement(allocate(5488041250108480486L));
        HashNode.nodes.addElement(allocate(994146427527990230L));
        HashNode.nodes.addElement(allocate(890110359661936822L));
        HashNode.nodes.addElement(allocate(5350672140136819419L));
        // Closes a group of 161 nodes, 1617 in total; the entries are still the first table's, so
        // these nodes permute exactly like the first group.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(-4090401716916442134L));
        HashNode.nodes.addElement(allocate(6480422515688536767L));
        HashNode.nodes.addElement(allocate(6373372437989353867L));
        HashNode.nodes.addElement(allocate(7782823428094730759L));
        HashNode.nodes.addElement(allocate(73989192175307059L));
        HashNode.nodes.addElement(allocate(-7448491920765666503L));
        HashNode.nodes.addElement(allocate(-1403701788365589733L));
        HashNode.nodes.addElement(allocate(-2016791647323023073L));
        HashNode.nodes.addElement(allocate(6578902248497694960L));
        HashNode.nodes.addElement(allocate(3703805028763671251L));
        HashNode.nodes.addElement(allocate(7649530977150798320L));
        HashNode.nodes.addElement(allocate(-5152961082925100800L));
        HashNode.nodes.addElement(allocate(-2967537999557805402L));
        HashNode.nodes.addElement(allocate(-6667013336671202649L));
        HashNode.nodes.addElement(allocate(-6023825105166112382L));
        HashNode.nodes.addElement(allocate(3450628041489077191L));
        HashNode.nodes.addElement(allocate(972808045965275965L));
        HashNode.nodes.addElement(allocate(5191726113641487338L));
        HashNode.nodes.addElement(allocate(8510760722440042699L));
        HashNode.nodes.addElement(allocate(2140018163580205974L));
        HashNode.nodes.addElement(allocate(888301344586447460L));
        HashNode.nodes.addElement(allocate(-598560028010465094L));
        HashNode.nodes.addElement(allocate(-2090582498089579788L));
        HashNode.nodes.addElement(allocate(-193973468463957239L));
        HashNode.nodes.addElement(allocate(5066774549149594085L));
        HashNode.nodes.addElement(allocate(-5433168490937447701L));
        HashNode.nodes.addElement(allocate(7008713495192099299L));
        HashNode.nodes.addElement(allocate(5099146348429762988L));
        HashNode.nodes.addElement(allocate(4381010796321974851L));
        HashNode.nodes.addElement(allocate(3466749765765034079L));
        HashNode.nodes.addElement(allocate(426359752511207728L));
        HashNode.nodes.addElement(allocate(7073669293003039544L));
        HashNode.nodes.addElement(allocate(3313556474706618454L));
        HashNode.nodes.addElement(allocate(-8003652822517564458L));
        HashNode.nodes.addElement(allocate(4745105262069259103L));
        HashNode.nodes.addElement(allocate(-3391998541142558676L));
        HashNode.nodes.addElement(allocate(5219926137894431419L));
        HashNode.nodes.addElement(allocate(-5993878668695839758L));
        HashNode.nodes.addElement(allocate(-8105259106005032868L));
        HashNode.nodes.addElement(allocate(8106213718482344693L));
        HashNode.nodes.addElement(allocate(6708916893322250694L));
        HashNode.nodes.addElement(allocate(-8181624931135714339L));
        HashNode.nodes.addElement(allocate(-3044795105535825193L));
        HashNode.nodes.addElement(allocate(-8505977897499453291L));
        HashNode.nodes.addElement(allocate(-7251230388352371774L));
        HashNode.nodes.addElement(allocate(-4155582998922389480L));
        HashNode.nodes.addElement(allocate(8510133892830377991L));
        HashNode.nodes.addElement(allocate(1243245380830729009L));
        HashNode.nodes.addElement(allocate(2423810288269512855L));
        HashNode.nodes.addElement(allocate(7969413579934646921L));
        HashNode.nodes.addElement(allocate(-1551488279297752914L));
        HashNode.nodes.addElement(allocate(-1596355766318937178L));
        HashNode.nodes.addElement(allocate(482320077049106857L));
        HashNode.nodes.addElement(allocate(6730024310882155436L));
        HashNode.nodes.addElement(allocate(8154111029328224743L));
        HashNode.nodes.addElement(allocate(1529794747316818260L));
        HashNode.nodes.addElement(allocate(-5043582504379703246L));
        HashNode.nodes.addElement(allocate(5608193491955173436L));
        HashNode.nodes.addElement(allocate(-4185175684949438040L));
        HashNode.nodes.addElement(allocate(9040708523855368612L));
        HashNode.nodes.addElement(allocate(-5328011841687219450L));
        HashNode.nodes.addElement(allocate(-4535988605030514266L));
        HashNode.nodes.addElement(allocate(-3638749739486694408L));
        HashNode.nodes.addElement(allocate(2096513627346015010L));
        HashNode.nodes.addElement(allocate(-1402809974974756570L));
        HashNode.nodes.addElement(allocate(3619252430958842497L));
        HashNode.nodes.addElement(allocate(-6239148159928354416L));
        HashNode.nodes.addElement(allocate(-1343510707091654647L));
        HashNode.nodes.addElement(allocate(-7516842634937654618L));
        HashNode.nodes.addElement(allocate(-3457883480581170799L));
        HashNode.nodes.addElement(allocate(-3623473096886252920L));
        HashNode.nodes.addElement(allocate(7039054523231398623L));
        HashNode.nodes.addElement(allocate(-6852323774467423885L));
        HashNode.nodes.addElement(allocate(-9201895600026907710L));
        HashNode.nodes.addElement(allocate(-2270378866078570331L));
        HashNode.nodes.addElement(allocate(6151903673153831028L));
        HashNode.nodes.addElement(allocate(-5452754295464216207L));
        HashNode.nodes.addElement(allocate(1145146498267847640L));
        HashNode.nodes.addElement(allocate(-5909682041351894478L));
        HashNode.nodes.addElement(allocate(-4630445824199130371L));
        HashNode.nodes.addElement(allocate(2484795377136743047L));
        HashNode.nodes.addElement(allocate(6682779429105812412L));
        HashNode.nodes.addElement(allocate(-4912953474881262981L));
        HashNode.nodes.addElement(allocate(1012522255945797880L));
        HashNode.nodes.addElement(allocate(-4801342986282667851L));
        HashNode.nodes.addElement(allocate(-8278667844645156139L));
        HashNode.nodes.addElement(allocate(885347738593649141L));
        HashNode.nodes.addElement(allocate(-7730297789121050027L));
        HashNode.nodes.addElement(allocate(7013103150357684925L));
        HashNode.nodes.addElement(allocate(-4931813667024193345L));
        HashNode.nodes.addElement(allocate(-5059339772135271893L));
        HashNode.nodes.addElement(allocate(6829081993752023248L));
        HashNode.nodes.addElement(allocate(5316795522676327300L));
        HashNode.nodes.addElement(allocate(8777177254783285829L));
        HashNode.nodes.addElement(allocate(-6212103725627333839L));
        HashNode.nodes.addElement(allocate(-4546090914346337446L));
        HashNode.nodes.addElement(allocate(195651308631876305L));
        HashNode.nodes.addElement(allocate(-5198084101909724389L));
        HashNode.nodes.addElement(allocate(-1813199119885303392L));
        HashNode.nodes.addElement(allocate(5160209952138588722L));
        HashNode.nodes.addElement(allocate(-4284285048729956315L));
        HashNode.nodes.addElement(allocate(-788821154681402703L));
        HashNode.nodes.addElement(allocate(2142748169417064492L));
        HashNode.nodes.addElement(allocate(8302658315311588093L));
        HashNode.nodes.addElement(allocate(-6377081599370856119L));
        HashNode.nodes.addElement(allocate(-8989352121969225247L));
        HashNode.nodes.addElement(allocate(6946227025281371004L));
        HashNode.nodes.addElement(allocate(-4803260958631001096L));
        HashNode.nodes.addElement(allocate(1783705085749094438L));
        HashNode.nodes.addElement(allocate(3119974339600966258L));
        HashNode.nodes.addElement(allocate(-9036250840169929913L));
        HashNode.nodes.addElement(allocate(5523424811315525635L));
        HashNode.nodes.addElement(allocate(-5601352560163297092L));
        HashNode.nodes.addElement(allocate(8506332524517915316L));
        HashNode.nodes.addElement(allocate(-4679674046646649957L));
        HashNode.nodes.addElement(allocate(8288225045841528838L));
        HashNode.nodes.addElement(allocate(-3912561714560738313L));
        HashNode.nodes.addElement(allocate(4986467236450334855L));
        HashNode.nodes.addElement(allocate(-2762469654772238161L));
        HashNode.nodes.addElement(allocate(8277480639961428791L));
        HashNode.nodes.addElement(allocate(1364162695056502849L));
        HashNode.nodes.addElement(allocate(-230855261383534284L));
        HashNode.nodes.addElement(allocate(-8890984719403531815L));
        HashNode.nodes.addElement(allocate(7796060803393923589L));
        HashNode.nodes.addElement(allocate(7035472167721633933L));
        HashNode.nodes.addElement(allocate(-6695929831345183805L));
        HashNode.nodes.addElement(allocate(-6366835059698635926L));
        HashNode.nodes.addElement(allocate(-7163022712355978512L));
        HashNode.nodes.addElement(allocate(-7459775398478280319L));
        HashNode.nodes.addElement(allocate(-4993438461369807911L));
        HashNode.nodes.addElement(allocate(6227723554948528567L));
        HashNode.nodes.addElement(allocate(4022639635163054367L));
        HashNode.nodes.addElement(allocate(-1115104920505763564L));
        HashNode.nodes.addElement(allocate(-9052394799429715261L));
        HashNode.nodes.addElement(allocate(6593506367818905842L));
        HashNode.nodes.addElement(allocate(8960773069533587583L));
        HashNode.nodes.addElement(allocate(8020482674730002712L));
        HashNode.nodes.addElement(allocate(-859951826401949324L));
        HashNode.nodes.addElement(allocate(-7211110351402689682L));
        HashNode.nodes.addElement(allocate(7622250955240725264L));
        HashNode.nodes.addElement(allocate(844132109478304049L));
        HashNode.nodes.addElement(allocate(7914303250158736077L));
        HashNode.nodes.addElement(allocate(6684363052172403226L));
        HashNode.nodes.addElement(allocate(6202480452716083202L));
        HashNode.nodes.addElement(allocate(7476858706730197050L));
        HashNode.nodes.addElement(allocate(6461742598328357159L));
        HashNode.nodes.addElement(allocate(7649530987854563824L));
        HashNode.nodes.addElement(allocate(-3597437861950839917L));
        HashNode.nodes.addElement(allocate(-5358581761858786709L));
        HashNode.nodes.addElement(allocate(-7811949539131911897L));
        HashNode.nodes.addElement(allocate(-2821359475292774054L));
        HashNode.nodes.addElement(allocate(-500100303633405382L));
        HashNode.nodes.addElement(allocate(3919290353853141033L));
        HashNode.nodes.addElement(allocate(815060879492142037L));
        // Closes a group of 154 nodes, 1771 in total; the 80 nodes that follow are the last to
        // take the first table's entries.
        HashNode.rotationTable = HashNode.rotationTable.clone();
        HashNode.nodes.addElement(allocate(-3468603842162912577L));
        HashNode.nodes.addElement(allocate(1157220287624339588L));
        HashNode.nodes.addElement(allocate(-504795248819107692L));
        HashNode.nodes.addElement(allocate(-8467790564326737275L));
        HashNode.nodes.addElement(allocate(-3294396326169989042L));
        HashNode.nodes.addElement(allocate(8831487288219910740L));
        HashNode.nodes.addElement(allocate(6375510485719025732L));
        HashNode.nodes.addElement(allocate(-2691803734105091217L));
        HashNode.nodes.addElement(allocate(-4277149115553242898L));
        HashNode.nodes.addElement(allocate(-4405101078729086320L));
        HashNode.nodes.addElement(allocate(-2459076713116725125L));
        HashNode.nodes.addElement(allocate(3049350408261349660L));
        HashNode.nodes.addElement(allocate(3570627081381032615L));
        HashNode.nodes.addElement(allocate(-274479375622065171L));
        HashNode.nodes.addElement(allocate(-2216169034824996863L));
        HashNode.nodes.addElement(allocate(5883584161280706830L));
        HashNode.nodes.addElement(allocate(95334925503215791L));
        HashNode.nodes.addElement(allocate(7349902958093109813L));
        HashNode.nodes.addElement(allocate(908366421373436457L));
        HashNode.nodes.addElement(allocate(451446054926893265L));
        HashNode.nodes.addElement(allocate(1119162912466341901L));
        HashNode.nodes.addElement(allocate(-2661236745793715302L));
        HashNode.nodes.addElement(allocate(-5703321442341215836L));
        HashNode.nodes.addElement(allocate(-3590478279048284142L));
        HashNode.nodes.addElement(allocate(-1617333456386845978L));
        HashNode.nodes.addElement(allocate(-4279992489349996197L));
        HashNode.nodes.addElement(allocate(8581203488000017254L));
        HashNode.nodes.addElement(allocate(1827456265752181106L));
        HashNode.nodes.addElement(allocate(1985494782061966291L));
        HashNode.nodes.addElement(allocate(8103161101918550092L));
        HashNode.nodes.addElement(allocate(-6625262776238320974L));
        HashNode.nodes.addElement(allocate(-7296679981459549255L));
        HashNode.nodes.addElement(allocate(-2895395613002296573L));
        HashNode.nodes.addElement(allocate(-2941331170325683592L));
        HashNode.nodes.addElement(allocate(2936630875048325615L));
        HashNode.nodes.addElement(allocate(-2619809217902075487L));
        HashNode.nodes.addElement(allocate(7131538218340440103L));
        HashNode.nodes.addElement(allocate(-3800504357772504293L));
        HashNode.nodes.addElement(allocate(-543958875697905216L));
        HashNode.nodes.addElement(allocate(-8447658140348624271L));
        HashNode.nodes.addElement(allocate(4803612150771366291L));
        HashNode.nodes.addElement(allocate(2131604889288046634L));
        HashNode.nodes.addElement(allocate(169050201788627434L));
        HashNode.nodes.addElement(allocate(1004089340084009550L));
        HashNode.nodes.addElement(allocate(-1342723572098224128L));
        HashNode.nodes.addElement(allocate(8342669091997710756L));
        HashNode.nodes.addElement(allocate(-3801073426107192554L));
        HashNode.nodes.addElement(allocate(-1265608508051509046L));
        HashNode.nodes.addElement(allocate(-1833165853694205373L));
        HashNode.nodes.addElement(allocate(7436794683476179602L));
        HashNode.nodes.addElement(allocate(-9199713830784759713L));
        HashNode.nodes.addElement(allocate(-5092920324428434440L));
        HashNode.nodes.addElement(allocate(-858974719569684122L));
        HashNode.nodes.addElement(allocate(-3428428355498060899L));
        HashNode.nodes.addElement(allocate(-4029745070802286122L));
        HashNode.nodes.addElement(allocate(-5423093647817907937L));
        HashNode.nodes.addElement(allocate(-8200923098123840789L));
        HashNode.nodes.addElement(allocate(-4092086590678511165L));
        HashNode.nodes.addElement(allocate(-422183383533710988L));
        HashNode.nodes.addElement(allocate(3318353386859774250L));
        HashNode.nodes.addElement(allocate(-2717272010068217855L));
        HashNode.nodes.addElement(allocate(-4071155623300641911L));
        HashNode.nodes.addElement(allocate(4947602283107390002L));
        HashNode.nodes.addElement(allocate(8674067690166606161L));
        HashNode.nodes.addElement(allocate(6956765843116440297L));
        HashNode.nodes.addElement(allocate(4843029876041763303L));
        HashNode.nodes.addElement(allocate(-2064901795856772646L));
        HashNode.nodes.addElement(allocate(6769848296760087349L));
        HashNode.nodes.addElement(allocate(-7809740762670352186L));
        HashNode.nodes.addElement(allocate(5084832683369771478L));
        HashNode.nodes.addElement(allocate(1174624022142342069L));
        HashNode.nodes.addElement(allocate(8725423936129671668L));
        HashNode.nodes.addElement(allocate(-6849987054014633970L));
        HashNode.nodes.addElement(allocate(3931904659529181554L));
        HashNode.nodes.addElement(allocate(-3500766494622207724L));
        HashNode.nodes.addElement(allocate(-5631924616194440521L));
        HashNode.nodes.addElement(allocate(7746699492940299207L));
        HashNode.nodes.addElement(allocate(-3208215339688250587L));
        HashNode.nodes.addElement(allocate(5789126276736696889L));
        // The 1851st and last preloaded node; the static initializer copies this size into count.
        HashNode.nodes.addElement(allocate(-5670655476078915552L));
        // Replaces the table outright with different entries. The 1851 nodes keep their earlier
        // arrays, while intern's index computation, create, and any node appended later use this
        // one until initTable installs another.
        HashNode.rotationTable = new int[] { -13, -54, -20, -28, -7, -38, -53, -28, -43, -25, -4, 7, -27, 13, 4, -43, -29, -31, -28, -19, -10, -33, 20, -2, -3, 2, -15, 3, -29, -4, 10, 28, -17, 4, 25, 28, -25, -7, 19, 27, -22, 15, -5, 38, 7, 29, 28, 5, 31, 17, -3, 43, -11, 3, 33, 54, -4, 29, 43, 53, 4, 25, 22, 11 };
    }
}
