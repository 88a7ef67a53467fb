/*
 * Keyed bit-permutation nodes, plus a static, sorted registry of them. Each so holds a 64-bit key
 * and a 64-entry shift table. The static a(long, int, int, int[], long[]) moves every set key bit
 * by its table entry and then cuts out a bit range. hashCode, equals, the ordering test b(st) and
 * the stepping method a(long) each read a different range of that result. Static initialization
 * builds 64 single-bit masks, fills f with a fixed node list through a0(), records the count in i
 * and merge-sorts f by b(st). Later, c(long) either returns the registered node at a computed
 * index or appends a new one, and a(s6) and b(s6) re-sort f before calling into the given s6
 * object.
 */
package com.intellij.ide.b.F;

import java.util.Vector;

/**
 * An instance is fixed by its key a and the shift table b it captured when built. The link c and
 * the salt d only affect how a(long) rewrites keys. Nodes made by c(long) or a0() are kept in f.
 * Nodes made by d(long) are returned without being registered anywhere, so the registry never sees
 * them.
 */
public class so implements st {
    /**
     * Key whose permuted bits feed every hash, equality and ordering slice. Only a(long) changes
     * it after construction, by XOR. So hashCode and equals can give new answers after a call to
     * a(long), and a node stored in a hash-based collection would then sit under a stale hash.
     */
    private long a;
    /**
     * Shift table taken from e in the constructor. It is the same array object e held at that
     * moment, not a copy. So every node built between two clones or replacements of e shares one
     * instance, and a write into the array returned by b() changes the permutation of all of them.
     */
    private int[] b;
    /**
     * Next st in a singly linked chain built by a(st). Null ends the chain. a(long) forwards each
     * addition along the chain after updating this node.
     */
    private st c;
    /**
     * Salt set through b(long) and XORed into the key on every a(long) call, together with the
     * addition. It starts at 0, so until b(long) is called only the addition changes the key.
     */
    private long d;
    /**
     * Reference to the shared mask table k, kept per node and passed along with the key and table
     * to the static permutation method.
     */
    private long[] j;
    /**
     * Sixty-four single-bit masks, k[n] == 1L << n, built once in the static block. The
     * permutation loop tests each key bit in turn against these masks.
     */
    private static long[] k;
    /**
     * Shift table handed to each node as it is built. a0() sets it, clones it between batches and
     * finally replaces it. b(s6) replaces it again, and c(long) clones it every 128 registrations.
     * Each entry is a signed shift count: positive means an unsigned right shift, negative means a
     * left shift, zero leaves the bit in place.
     */
    static int[] e;
    /**
     * Registry of nodes, kept in the order set by the last sort and indexed by c(long). It only
     * grows, through a0() and c(long); nothing in this class removes entries.
     */
    private static Vector f;
    /**
     * Owners passed to a(long, long, Object). Null owners are not added, and this class only
     * appends to the vector.
     */
    private static Vector m;
    /**
     * Count of leading entries of f that c(long) may hand out by index. It is set to f.size()
     * after a0() and again by each a(s6) call. Entries that c(long) appends past this count are
     * not returned by index until a(s6) raises it.
     */
    private static int i;
    /**
     * Single object created in the static block. It is never reassigned, so every g() call returns
     * this same instance.
     */
    private static Object o;
    /**
     * Low bit of the slice c(long) reads for its index. Together with top bit 63 this gives 12
     * bits, an index from 0 to 4095.
     */
    private static int h = 52;
    /**
     * Registration interval. c(long) clones e before adding a node whenever f.size() is an exact
     * multiple of this value.
     */
    private static int l = 128;
    /**
     * Depth at which the merge sort stops splitting a range and merges the range's two halves as
     * they stand.
     */
    private static int n = 17;

    static {
        // The mask table must exist before a0() constructs any node, because each constructor
        // stores a reference to k in j.
        k = new long[64];
        long mask = 1L;
        // Each pass stores the current mask and then doubles it, giving k[0] = 1, k[1] = 2, k[3] =
        // 8, and so on. The last entry, k[63], is the sign bit, Long.MIN_VALUE.
        for (int bit = 0; bit < 64; bit++) {
            k[bit] = mask;
            mask <<= 1;
        }
        // All three objects are created before a0() runs, because a0() appends straight to f. m
        // must also exist before any a(long, long, Object) call records an owner.
        o = new Object();
        m = new Vector();
        f = new Vector();
        // a0() sets e and registers the fixed node list, so the count and sort below see the whole
        // list.
        a0();
        // After a0(), f holds 1806 nodes. So c(long) returns existing nodes for indexes 0 to 1805
        // and creates new ones for 1806 to 4095, until a(s6) raises the count.
        i = f.size();
        // The sort only reorders f and keeps its size, so the count just stored stays valid.
        // c(long) then indexes into this sorted order rather than into registration order.
        c();
    }

    /**
     * Gives callers the shared object built in the static block. There is no lazy creation, so the
     * result is never null once the class is initialized.
     */
    public static Object g() {
        return o;
    }

    /**
     * Builds two unregistered nodes from keys a and b, passes both to s6.a and returns that call's
     * result. Before that, the result of the test a > 0 goes to s6.a(boolean). A non-null owner is
     * appended to m only after the s6 call has returned, so if that call throws, the owner is not
     * recorded.
     */
    public static st a(long a, long b, Object owner) {
        s6.a(a > 0);
        // d(long) is used rather than c(long), so neither node enters f or changes the threshold
        // i. Both capture whatever table e holds at this moment.
        st f = s6.a(d(a), d(b));
        if (owner != null) m.addElement(owner);
        return f;
    }

    /**
     * Maps a key to a registry slot. The top 12 bits of the key, permuted with the current table
     * e, form an index id. If id is below i, the node already at that sorted position is returned,
     * whatever its own key. Otherwise a fresh node for key is appended to f and returned. That new
     * node stays outside the index range until a(s6) raises i and re-sorts.
     */
    static st c(long key) {
        // With b1 = 52 and b2 = 63 the left shift is 0 and the unsigned right shift is 52. So id
        // is the permuted value >>> 52, always in 0..4095 and never negative, and the int cast
        // loses no bits.
        int id = (int) a(key, h, 63, e, k);
        // f only grows, and i always equals some earlier f.size(). So id < i keeps elementAt
        // within bounds. The node returned depends on the sort order, not on key matching.
        if (id < i) {
            return (st) f.elementAt(id);
        }
        // With the 1806 nodes from a0(), no clone happens until f.size() reaches 1920, which is 15
        // x 128. The new array has the same values, so only the array identity changes for nodes
        // built from then on.
        if (f.size() % l == 0) {
            e = (int[]) e.clone();
        }
        // The constructor takes e as it is now, so this node shares its array with every other
        // node built since the last clone or replacement of e.
        st node = new so(key);
        // The node is appended after the sorted entries without re-sorting, so f stays ordered
        // only up to its earlier size until the next c() call. i is not changed here.
        f.addElement(node);

        return node;
    }

    /**
     * Creates a node without adding it to f. a(long, long, Object) uses it so that its nodes stay
     * out of the registry and do not trigger the 128-entry clone.
     */
    private static st d(long key) {
        return new so(key);
    }

    /**
     * Raises the threshold to the full size of f, re-sorts so newly appended nodes take their
     * ordered places, then calls d() on the given s6. Because sorting moves entries, an index that
     * returned one node before this call may return a different node afterwards.
     */
    static void a(s6 priorityNode) {
        // The threshold is set before sorting. The sort keeps the size, so the order of these two
        // steps does not change the count.
        i = f.size();
        c();
        // Runs last, after f is fully in its new order.
        priorityNode.d();
    }

    /**
     * Re-sorts f, swaps in a new shift table for nodes built from now on, then calls c() on the
     * given s6. Unlike a(s6), it leaves i unchanged, so nodes appended since the last threshold
     * update remain outside the index range.
     */
    static void b(s6 priorityNode) {
        // The sort reads each node's own stored table, so the swap below cannot affect it. Only
        // nodes constructed later, through c(long), d(long) or a(long, long, Object), take the new
        // values. The index c(long) computes also uses them from then on.
        c();
        e = new int[]{-22, -50, -44, -15, -8, -27, -27,
                -22, -34, -53, -9, -47, +8, -04, -30, -34,
                -27, +04, +15, +9, -10, -40, +22, -33,
                -23, -30, -15, -11, -07, +22, +10, -21,
                +27, +27, -20, +07, -03, -11, +11, +03,
                -23, +15, +34, +27, +30, -8, +44, +23,
                +11, +34, -10, +50, +21, +8, +20, +30,
                +33, -02, +47, +02, +10, +40, +53, +23};
        // Called only after both the sort and the table swap have finished.
        priorityNode.c();
    }

    /**
     * Stores key unchanged. The salt d starts at 0 and the link c at null, so a fresh node
     * forwards nothing and adds no salt in a(long).
     */
    private so(long key) {
        this.a = key;
        // Stores the current array reference. Later clones or replacements of e rebind the static
        // field only, so they never reach a node already built.
        b = e;
        j = k;
    }

    /**
     * Advances the key. It first computes bits 8..55 of the permuted key as it stands. It then
     * XORs the key with the addition and this node's salt, and forwards the same addition to the
     * linked node, which XORs in its own salt. The value returned is the 48-bit slice taken before
     * the update.
     */
    public long a(long addition) {
        // For b1 = 8 and b2 = 55, the permuted value is shifted left by 8 and then unsigned right
        // by 16. This drops the top 8 and bottom 8 bits, leaving a value in 0 .. 2^48 - 1 that is
        // never negative.
        long state = a(a, 8, 55, b, j);
        // Example: key 0b1100 with addition 0b0101 and salt 0 becomes 0b1001. Applying the same
        // addition again with salt 0 restores 0b1100, because XOR undoes itself. A non-zero salt
        // is XORed in on each call, so it also cancels after two calls.
        a = a ^ addition ^ d;
        // Forwarding happens after this node's own key has changed. So along a chain each node is
        // updated once per call, in link order, each with its own salt.
        if (c != null) {
            c.a(addition);
        }
        // The returned value never includes the addition or salt of this call. Their effect only
        // shows in the next call's result.
        return state;
    }

    /**
     * Only stores the salt. It takes effect on the next a(long) call and is not copied to linked
     * nodes, each of which keeps its own d.
     */
    public void b(long salt) {
        this.d = salt;
    }

    /**
     * Appends node at the end of the chain. If this node has no link, it stores node. Otherwise it
     * hands node to its current link, which repeats the same test. A node that already follows
     * this one in an so chain is reached by the walk and ignored there, so adding the current tail
     * again does nothing.
     */
    public void a(st node) {
        if (this != node) {
            if (c == null) {
                c = node;
            } else {
                // Recursion depth grows with chain length, one nested call per existing link.
                c.a(node);
            }
        }
    }

    /**
     * Uses bits 0..7 of the permuted key: shifted left by 56, then unsigned right by 56, so
     * hashCode lies in 0..255. Since a(long) rewrites the key, the hash changes with it.
     */
    public int hashCode() {
        return (int) a(a, 0, 7, b, j);
    }

    /**
     * Two so nodes are equal when bits 0..55 of their permuted keys match, each key permuted with
     * its own stored table. The same reference is equal at once, and an object of any other type
     * is unequal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof so) {
            // Slice 0..55: the value is shifted left by 8 and then unsigned right by 8, keeping 56
            // bits.
            long h0 = a(this.a, 0, 55, b, j);
            so node = (so) o;
            // The other node's own key and table are used. Two nodes with the same key and the
            // same table values always compare equal. The same key with different table values can
            // compare unequal.
            long h1 = a(node.a, 0, 55, node.b, node.j);
            return (h0 == h1);
        }
        return false;
    }

    /**
     * Ordering test used by the merge sort. It returns true when the top 8 bits of this node's
     * permuted key are at most those of node. The same reference, or an st that is not an so, also
     * gives true.
     */
    public boolean b(st node) {
        if (this == node) return true;
        if (node instanceof so) {
            // With b1 = 56 and b2 = 63 there is no left shift, and the unsigned right shift is 56.
            // So each value is in 0..255 and the subtraction below cannot overflow.
            long h0 = a(this.a, 56, 63, b, j);
            so node1 = (so) node;
            long h1 = a(node1.a, 56, 63, node1.b, node1.j);
            // Example: top slices 3 and 7 give 3 - 7 = -4, so true. Slices 7 and 3 give 4, so
            // false. Equal slices give 0, so true, which lets the merge keep equal nodes in their
            // prior order.
            return (h0 - h1 <= 0);
        }
        return true;
    }

    /**
     * Returns the stored table array itself, the same object shared with other nodes built from
     * the same e. A caller's writes to it therefore change this node's permutation.
     */
    public int[] b() {
        return b;
    }

    /**
     * Bits 0..i-1 of this node's permuted key. With i = 8 it gives the same value as hashCode
     * before the int cast. With i = 64 neither shift in the static method applies, so the whole
     * permuted key comes back.
     */
    private long a(int i) {
        return a(a, 0, i - 1, b, j);
    }

    /**
     * Bits b1..b2 of this node's permuted key, moved down to start at bit 0. For example, the pair
     * (56, 63) yields the value b(st) compares, and (8, 55) the value a(long) returns.
     */
    private long a(int b1, int b2) {
        return a(a, b1, b2, b, j);
    }

    // Moves each bit of key by its entry in shifts, then keeps only bits b1..b2 of the result.
    private static long a(long key, int b1, int b2, int[] shifts, long[] masks) {
        long bits = 0L;
        long result = 0;
        // The loop runs over the table's length. Every table set in this class has 64 entries, so
        // all key bits 0..63 are visited once.
        for (int i = 0, shifty = shifts.length; i < shifty; i++) {
            // Bit i is tested on its own against k[i], so each key bit moves independently of the
            // others.
            bits = key & k[i];
            int n = shifts[i];
            // Clear bits are skipped. A key of 0 therefore gives result 0 whatever the table
            // holds, and so do every slice, hash and id built on it.
            if (bits != 0L) {
                if (n > 0) {
                    // Positive entry: unsigned right shift. Example: bit 10 (1024) with entry +3
                    // becomes bit 7 (128). A bit shifted below bit 0 is lost.
                    bits >>>= n;
                } else if (n < 0) {
                    // ~n + 1 equals -n, so entry -5 moves bit 2 (value 4) left by 5 to bit 7
                    // (value 128). A bit pushed past bit 63 is lost.
                    bits <<= (~n + 1);
                }
                // Moved bits are combined with OR. If two key bits land on the same position, the
                // result holds a single bit there.
                result |= bits;
            }
        }
        // Slice extraction. The left shift by 63 - b2 drops bits above b2. The unsigned right
        // shift by 63 - b2 + b1 then drops bits below b1 and brings bit b1 to bit 0.
        long out = result;
        // Skipped when b2 is 63, where the shift count would be zero.
        if (64 - 1 - b2 > 0) {
            out <<= (64 - 1 - b2);
        }
        // Example with b1 = 52, b2 = 63: no left shift, then a right shift by 52, leaving bits
        // 52..63 as a value in 0..4095. With b1 = 0 and b2 = 63 both shifts are skipped and the
        // full result is returned.
        if (64 + b1 - 1 - b2 > 0) {
            out >>>= 64 + b1 - 1 - b2;
        }

        return out;
    }

    /**
     * Sorts f in place by the b(st) order. The working vector is filled with the current entries
     * first because the merge writes into it with setElementAt. That method only accepts indexes
     * below the vector's size, and a Vector built with a capacity alone has size 0.
     */
    private static void c() {
        int length = f.size();
        Vector copy = new Vector(length);
        for (int i = 0; i < length; i++) {
            copy.addElement(f.elementAt(i));
        }
        // An empty or single-element f makes b1 >= b2 in the first call, so nothing happens. For
        // 1806 entries the call covers indexes 0..1805.
        a(0, f.size() - 1, f, copy, 0);
    }

    // Merge sort ordered by b(st); recursion stops splitting once level reaches n.
    private static void a(int b1, int b2, Vector nodes, Vector working, int level) {
        // A range of one element is already sorted and ends that branch without raising the level.
        if (b1 < b2) {
            // The midpoint is written as b1 + (b2 - b1) / 2 so the sum stays within int range.
            // Example: 0..1805 splits into 0..902 and 903..1805.
            int mid = b1 + (b2 - b1) / 2;
            // level becomes the depth of this call, 1 for the top range.
            level++;
            // At 17 the halves are merged without being sorted first, so the range may end up only
            // partly ordered. With 1806 nodes the deepest split is at level 11. The limit only
            // takes effect once a depth-16 range still holds two or more entries, which needs more
            // than 65536 entries.
            if (level < n) {
                a(b1, mid, nodes, working, level);
                a(mid + 1, b2, nodes, working, level);
            }
            // The merge runs even when recursion was skipped, so the two halves are still combined
            // in one pass.
            a(b1, mid, b2, nodes, working);
        }
    }

    /**
     * Merges nodes[low..mid] and nodes[mid+1..high], each expected to be sorted, back into nodes.
     * low doubles as the write position and advances with each element placed.
     */
    private static void a(int low, int mid, int high, Vector nodes, Vector working) {
        int loIndex = low;
        int hiIndex = mid + 1;
        int i = 0;
        // Snapshots the range into working, so reads come from the snapshot while writes go to
        // nodes.
        for (i = low; i <= high; i++) {
            working.setElementAt(nodes.elementAt(i), i);
        }
        // The left element is taken when it is not greater than the right one. So equal nodes keep
        // their left-first order, and the sort is stable.
        while ((loIndex <= mid) && (hiIndex <= high)) {
            st node = ((st) working.elementAt(loIndex)).b(
                (st) working.elementAt(hiIndex)) ?
                (st) working.elementAt(loIndex++) :
                (st) working.elementAt(hiIndex++);
            nodes.setElementAt(node, low++);
        }
        // Only leftover left elements need copying. Leftover right elements already sit at the end
        // of nodes in their final places, because the writes never pass them.
        while (loIndex <= mid) {
            nodes.setElementAt(working.elementAt(loIndex++), low++);
        }
    }

    /**
     * Installs the starting shift table and registers the fixed node list in order. e is cloned
     * between batches, so each batch shares its own array, and at the end a different table is
     * installed for nodes built afterwards. Every node made here ends up with the values written
     * first, since clone copies them.
     */
    private static void a0() {
        // Shift counts for key bits 0..63 in order, read by the permutation loop.
        e = new int[]{-62, -16, -14, -9, -3, -10, -57, +3,
                -25, -13, -30, -30, +9, -41, -34, +10,
                +14, +16, -16, -23, -16, -17, +13, -23,
                -02, -02, +02, +02, -04, -16, -9, -28,
                +04, +25, +16, -02, +16, +02, +17, +9,
                +30, +30, +23, -12, -14, +16, +23, -14,
                +34, -02, -10, +02, -01, +01, +41, +12,
                -01, +01, +14, +28, +10, +14, +62, +57};
        // First registration. f is empty before this line, and each line from here adds one node
        // holding the array currently in e.
        f.addElement(new so(2087054061959813500L));
        f.addElement(new so(8867012364155442987L));
        f.addElement(new so(7135060659368522409L));
        f.addElement(new so(8624626317879888876L));
        f.addElement(new so(5944668567060767608L));
        f.addElement(new so(-1967366844300435834L));
        f.addElement(new so(-2658628347832384229L));
        f.addElement(new so(835455129129251669L));
        f.addElement(new so(4238754731449253426L));
        f.addElement(new so(-7315041059674998795L));
        f.addElement(new so(5070602408791003604L));
        f.addElement(new so(-32487792092238116L));
        f.addElement(new so(6169762649792544369L));
        f.addElement(new so(7900677101994189888L));
        f.addElement(new so(-3359451118715388924L));
        f.addElement(new so(3988807279966719521L));
        f.addElement(new so(-3081335716969766511L));
        f.addElement(new so(3388995153879978561L));
        f.addElement(new so(7147480092444575866L));
        f.addElement(new so(-4810664089455357603L));
        f.addElement(new so(-8243868859378334979L));
        f.addElement(new so(-8165532546617582173L));
        f.addElement(new so(5532147717124199719L));
        f.addElement(new so(2553913409941260039L));
        f.addElement(new so(-1020746763701587793L));
        f.addElement(new so(-5750210547153050957L));
        f.addElement(new so(-2998146590556466228L));
        f.addElement(new so(7348335137079384418L));
        f.addElement(new so(-1382921629097094439L));
        f.addElement(new so(1257268778645744490L));
        f.addElement(new so(7354872650868215600L));
        f.addElement(new so(-3189020247032943308L));
        f.addElement(new so(-6053623408605805853L));
        f.addElement(new so(6931166574989920379L));
        f.addElement(new so(4269187099582509773L));
        f.addElement(new so(4548920909438862027L));
        f.addElement(new so(1499336835844132933L));
        f.addElement(new so(-1198286297275343891L));
        f.addElement(new so(3245395121058850212L));
        f.addElement(new so(426300604579739239L));
        f.addElement(new so(2775084112164006438L));
        f.addElement(new so(7957387421954151383L));
        f.addElement(new so(-8055283314332574562L));
        f.addElement(new so(-5489887103763918853L));
        f.addElement(new so(2245154865083313847L));
        f.addElement(new so(-6631862520033368435L));
        f.addElement(new so(-8958590374081071417L));
        f.addElement(new so(6572988810717996182L));
        f.addElement(new so(-6896327463163406472L));
        f.addElement(new so(5628029647674621442L));
        f.addElement(new so(-1396498466188907972L));
        f.addElement(new so(4166820284861120051L));
        f.addElement(new so(-97385101321862305L));
        f.addElement(new so(-2629883303003636512L));
        f.addElement(new so(-7211806839282372267L));
        f.addElement(new so(-1333163150005402077L));
        f.addElement(new so(4848285516079787070L));
        f.addElement(new so(-6539208861749845532L));
        f.addElement(new so(-2344382143281318154L));
        f.addElement(new so(-4303449425531800611L));
        f.addElement(new so(-8897879648515504225L));
        f.addElement(new so(2438525675303902076L));
        f.addElement(new so(1397320944948323942L));
        f.addElement(new so(-7554731008720223602L));
        f.addElement(new so(-6952148683607612339L));
        f.addElement(new so(-9145874991672557632L));
        f.addElement(new so(7835777084743783183L));
        f.addElement(new so(-5551666575044487264L));
        f.addElement(new so(1242716686501225853L));
        f.addElement(new so(2635687078051842928L));
        f.addElement(new so(-5771425110467626197L));
        f.addElement(new so(-7138219319491629661L));
        f.addElement(new so(-6656526893629766744L));
        f.addElement(new so(-2662647522616340531L));
        f.addElement(new so(7244908370732069401L));
        f.addElement(new so(-6545533463011694897L));
        f.addElement(new so(-4762080751325743593L));
        f.addElement(new so(4854096990740368748L));
        f.addElement(new so(-4470079813929140058L));
        f.addElement(new so(-142705122693016152L));
        f.addElement(new so(-7005171862214497049L));
        f.addElement(new so(-5886661830503957794L));
        f.addElement(new so(-5650061006507566995L));
        f.addElement(new so(7939938698851090858L));
        f.addElement(new so(4475722531026862837L));
        f.addElement(new so(8703701850746233487L));
        f.addElement(new so(4704011998329531519L));
        f.addElement(new so(7435516032977570441L));
        f.addElement(new so(-8879246863579789199L));
        f.addElement(new so(-6258574487817212970L));
        f.addElement(new so(7757840645255857372L));
        f.addElement(new so(918615174524349295L));
        f.addElement(new so(-7090403228668409149L));
        f.addElement(new so(7683900091294003700L));
        f.addElement(new so(8763800738700578593L));
        f.addElement(new so(-2864323194509723467L));
        f.addElement(new so(8661391015259404279L));
        f.addElement(new so(-4909537224742511048L));
        f.addElement(new so(4821140875768834395L));
        f.addElement(new so(3753469646986973117L));
        f.addElement(new so(-7496165570167846996L));
        f.addElement(new so(3657488128550927119L));
        f.addElement(new so(-5076482909801827954L));
        f.addElement(new so(4384926396221973065L));
        f.addElement(new so(8171646506923201722L));
        f.addElement(new so(4401568871875383742L));
        f.addElement(new so(6353778307826630583L));
        f.addElement(new so(-3686671129957584772L));
        f.addElement(new so(-1539607560499787916L));
        f.addElement(new so(1670558643944922054L));
        f.addElement(new so(2179204901707472179L));
        f.addElement(new so(578256754523046995L));
        f.addElement(new so(818126812953567404L));
        f.addElement(new so(3422124960721446286L));
        f.addElement(new so(7921570644593748551L));
        f.addElement(new so(389480358361582501L));
        f.addElement(new so(-2309462208889786484L));
        f.addElement(new so(1581456185634070147L));
        f.addElement(new so(-8226346511556362438L));
        f.addElement(new so(4925658755531906032L));
        f.addElement(new so(6868277886011960484L));
        f.addElement(new so(5671956583282752677L));
        f.addElement(new so(109463133036321491L));
        f.addElement(new so(-2499154987994419822L));
        f.addElement(new so(-8355478945027582402L));
        f.addElement(new so(-6953274581366971316L));
        f.addElement(new so(1013030122239696228L));
        f.addElement(new so(5730644202310200299L));
        f.addElement(new so(-3944529430812654367L));
        f.addElement(new so(-5174768081095932764L));
        f.addElement(new so(4327383809561950393L));
        f.addElement(new so(6179717137034483334L));
        f.addElement(new so(-7436912596695860102L));
        f.addElement(new so(1765718607830037069L));
        f.addElement(new so(-877877838927961032L));
        f.addElement(new so(-6413768918231862442L));
        f.addElement(new so(8737272378269365497L));
        f.addElement(new so(-8542848763875248074L));
        f.addElement(new so(-6108814919706587044L));
        f.addElement(new so(-4272595772203652593L));
        f.addElement(new so(339847535409624565L));
        f.addElement(new so(7692590877168912850L));
        f.addElement(new so(-8745003923781018484L));
        f.addElement(new so(4262259803458840603L));
        f.addElement(new so(8504362101897821337L));
        f.addElement(new so(6779488174833098317L));
        f.addElement(new so(3070736638736149789L));
        f.addElement(new so(7325112313286098762L));
        f.addElement(new so(-2269937320097626862L));
        f.addElement(new so(7178727432721227270L));
        f.addElement(new so(-7082188599145744063L));
        f.addElement(new so(-6544548302740691249L));
        f.addElement(new so(2095411367348078824L));
        f.addElement(new so(-7360057118056439955L));
        f.addElement(new so(8227956574858392283L));
        f.addElement(new so(-1733287219368774892L));
        f.addElement(new so(9068952860247530881L));
        f.addElement(new so(1002896056561987303L));
        f.addElement(new so(7992959487655394326L));
        f.addElement(new so(-2808379469702023672L));
        f.addElement(new so(1454089994525494046L));
        f.addElement(new so(9114462503579469408L));
        f.addElement(new so(-1792941083075316991L));
        f.addElement(new so(-2298645258233470460L));
        // First clone, with f.size() at 164. The nodes above share the original array, and the
        // nodes below share a fresh array with equal values. equals, hashCode and b(st) read
        // values, not array identity, so their results do not change.
        e = (int[]) e.clone();
        f.addElement(new so(-7883814462077785591L));
        f.addElement(new so(4956673472847864926L));
        f.addElement(new so(2713092766563915641L));
        f.addElement(new so(-9153139164100480086L));
        f.addElement(new so(4701269296938927992L));
        f.addElement(new so(-760802960463487046L));
        f.addElement(new so(2982393914849923150L));
        f.addElement(new so(-6353233688532499130L));
        f.addElement(new so(4784976888481327024L));
        f.addElement(new so(2402641231470562683L));
        f.addElement(new so(-7436777653642749195L));
        f.addElement(new so(5024125070994021648L));
        f.addElement(new so(-2468341790731772869L));
        f.addElement(new so(-3642403574861357036L));
        f.addElement(new so(4927400662216326282L));
        f.addElement(new so(2993451719244581543L));
        f.addElement(new so(6276189910993011616L));
        f.addElement(new so(-2181483760873146220L));
        f.addElement(new so(-6626516262439543856L));
        f.addElement(new so(-4749731787380880160L));
        f.addElement(new so(-5167633837648057283L));
        f.addElement(new so(-2689296990417483879L));
        f.addElement(new so(2132743106909121068L));
        f.addElement(new so(202172894684382342L));
        f.addElement(new so(4170808803866521539L));
        f.addElement(new so(4003018774864011042L));
        f.addElement(new so(-481686272239946072L));
        f.addElement(new so(-9102723156490455353L));
        f.addElement(new so(4904708984616300514L));
        f.addElement(new so(-4391834102147003998L));
        f.addElement(new so(-4594016985187842919L));
        f.addElement(new so(9145949460670646864L));
        f.addElement(new so(4285018958375870493L));
        f.addElement(new so(2422765719778142586L));
        f.addElement(new so(4229870003796971973L));
        f.addElement(new so(8022641260606524995L));
        f.addElement(new so(-3938092890908819873L));
        f.addElement(new so(-1708988675438229726L));
        f.addElement(new so(1537775728535893712L));
        f.addElement(new so(2626536938848545624L));
        f.addElement(new so(7708550601970510560L));
        f.addElement(new so(485720834196457332L));
        f.addElement(new so(-1449877265894025315L));
        f.addElement(new so(-4023818436599645884L));
        f.addElement(new so(1055445846805985009L));
        f.addElement(new so(2766745958150046726L));
        f.addElement(new so(2817098026025056121L));
        f.addElement(new so(7592161166222223541L));
        f.addElement(new so(-4550054768720408810L));
        f.addElement(new so(6168881538338370551L));
        f.addElement(new so(8446186187524059890L));
        f.addElement(new so(-2245707190242134831L));
        f.addElement(new so(6753363777897825308L));
        f.addElement(new so(-760572208686017421L));
        f.addElement(new so(-5609683339589281997L));
        f.addElement(new so(-5384608412106903983L));
        f.addElement(new so(6787101316122208904L));
        f.addElement(new so(-367269295149981016L));
        f.addElement(new so(2647314635604196022L));
        f.addElement(new so(7836899170577194018L));
        f.addElement(new so(5536439289329099857L));
        f.addElement(new so(5211481142107472138L));
        f.addElement(new so(-6659220720949437491L));
        f.addElement(new so(867721443285290892L));
        f.addElement(new so(2102443658470170435L));
        f.addElement(new so(89827551010708203L));
        f.addElement(new so(-3918180821275706350L));
        f.addElement(new so(-7826000288113996333L));
        f.addElement(new so(-8822072896840151453L));
        f.addElement(new so(-7795657918286107843L));
        f.addElement(new so(-5566054391022449523L));
        // f now holds 235 entries, 71 in the batch just closed. Writing into the array b() returns
        // for any of those 71 would change all of them, but no node in another batch.
        e = (int[]) e.clone();
        f.addElement(new so(3429777628760921641L));
        f.addElement(new so(-8051326693885694217L));
        f.addElement(new so(2530919819765724554L));
        f.addElement(new so(-352630277373932159L));
        f.addElement(new so(3295780919082210599L));
        f.addElement(new so(-2890147946244906213L));
        f.addElement(new so(5338527765666185414L));
        f.addElement(new so(7064617394653111225L));
        f.addElement(new so(6058101016811231581L));
        f.addElement(new so(3638014813562971477L));
        f.addElement(new so(-5652947779311260927L));
        f.addElement(new so(4486698306016310285L));
        f.addElement(new so(6331923992309069849L));
        f.addElement(new so(-7008917712358227106L));
        f.addElement(new so(1813897900381858491L));
        f.addElement(new so(7358975961590585823L));
        f.addElement(new so(-5496637243014619709L));
        f.addElement(new so(7739594579047013359L));
        f.addElement(new so(-4201822407746967025L));
        f.addElement(new so(-6808890364653808208L));
        f.addElement(new so(-5603651970270175638L));
        f.addElement(new so(2177813992886557254L));
        f.addElement(new so(6911183280100854148L));
        f.addElement(new so(4066741244708851206L));
        f.addElement(new so(-8914396142021413174L));
        f.addElement(new so(7962477170227693793L));
        f.addElement(new so(8962743828992139309L));
        f.addElement(new so(2158128616656878637L));
        f.addElement(new so(8612156402771043419L));
        f.addElement(new so(6672353024983471179L));
        f.addElement(new so(6639895180357976185L));
        f.addElement(new so(2506448198792033797L));
        f.addElement(new so(-2785633785288816741L));
        f.addElement(new so(8460647944203456458L));
        f.addElement(new so(6896705435798672863L));
        f.addElement(new so(-4626121204585361771L));
        f.addElement(new so(-437443928081086186L));
        f.addElement(new so(6448173573602391160L));
        f.addElement(new so(-7602691412485670149L));
        f.addElement(new so(-7302497029809627415L));
        f.addElement(new so(8779208892810486814L));
        f.addElement(new so(-7345064164660667106L));
        f.addElement(new so(-6293622088560193936L));
        f.addElement(new so(-267904590525807832L));
        f.addElement(new so(4625924894033858082L));
        f.addElement(new so(3479988148002250331L));
        f.addElement(new so(-3628086635057128313L));
        f.addElement(new so(-8560968736529820865L));
        f.addElement(new so(-4294949675314142264L));
        f.addElement(new so(-7115123057460045062L));
        f.addElement(new so(994173780225365860L));
        f.addElement(new so(9055632481701671283L));
        f.addElement(new so(8561860281946601732L));
        f.addElement(new so(-3422220700999707725L));
        f.addElement(new so(-8079063624609942722L));
        f.addElement(new so(-4252462799607777955L));
        f.addElement(new so(-3402132004800662144L));
        f.addElement(new so(-523747771981535287L));
        f.addElement(new so(1479539325198285104L));
        f.addElement(new so(4923550014848180158L));
        f.addElement(new so(-4894742163872441850L));
        f.addElement(new so(-1272156649743255138L));
        f.addElement(new so(5836668078760704647L));
        f.addElement(new so(-4572695029430860251L));
        f.addElement(new so(320713199615311680L));
        f.addElement(new so(8406183809325802974L));
        f.addElement(new so(-5833951078790196969L));
        f.addElement(new so(7018708844453895667L));
        f.addElement(new so(-5413177655924609673L));
        f.addElement(new so(1243856216031467809L));
        f.addElement(new so(7693205762157806563L));
        f.addElement(new so(8285972657195819753L));
        f.addElement(new so(-2004198815512212939L));
        f.addElement(new so(6603262749424688134L));
        f.addElement(new so(2339374620352774722L));
        f.addElement(new so(-7911708344043090485L));
        f.addElement(new so(1123511438788451037L));
        f.addElement(new so(-3684238839600432172L));
        f.addElement(new so(-4806338269486101292L));
        f.addElement(new so(-7131569107166575688L));
        f.addElement(new so(5178634123932887469L));
        f.addElement(new so(-8237029861675361396L));
        f.addElement(new so(3830036490998640989L));
        f.addElement(new so(-1093347235804570546L));
        f.addElement(new so(-456579653875639884L));
        f.addElement(new so(8411113674245615357L));
        f.addElement(new so(-1664958011743085281L));
        f.addElement(new so(6544454681741611155L));
        f.addElement(new so(765580560308378729L));
        f.addElement(new so(2200491606519363011L));
        f.addElement(new so(-5775196976685216039L));
        f.addElement(new so(-3319955466897434407L));
        f.addElement(new so(-7705034460873205816L));
        f.addElement(new so(-5721768851479202447L));
        f.addElement(new so(-4714190402752086322L));
        f.addElement(new so(-2762147729800129378L));
        f.addElement(new so(6038573872437066907L));
        f.addElement(new so(-7976156195566967302L));
        f.addElement(new so(4527212893106706278L));
        f.addElement(new so(-7228797003423026957L));
        f.addElement(new so(715269721982437403L));
        f.addElement(new so(-2683153847747357417L));
        f.addElement(new so(-6332867643619152359L));
        f.addElement(new so(-643680474292084810L));
        f.addElement(new so(-1587950085721913009L));
        f.addElement(new so(1695272226881965531L));
        f.addElement(new so(-2221412297730372849L));
        f.addElement(new so(-8882163322887385671L));
        f.addElement(new so(5867930122121406285L));
        f.addElement(new so(-505333343547948309L));
        f.addElement(new so(2678570495012558968L));
        f.addElement(new so(4531295964371671427L));
        f.addElement(new so(-1520543266053528523L));
        f.addElement(new so(2521336169731279347L));
        f.addElement(new so(-2453195011979619095L));
        f.addElement(new so(-2372036579374792186L));
        f.addElement(new so(1024401277392385859L));
        f.addElement(new so(3484084880135787235L));
        f.addElement(new so(-5384298723648801619L));
        f.addElement(new so(2911303891044438031L));
        f.addElement(new so(6647126136709097289L));
        f.addElement(new so(719247709077648465L));
        f.addElement(new so(8909078034886002012L));
        f.addElement(new so(-3789283873309215646L));
        f.addElement(new so(2331475165909914946L));
        f.addElement(new so(8690018463046665380L));
        f.addElement(new so(-2351914264923670477L));
        f.addElement(new so(-4887777078640223277L));
        f.addElement(new so(-3297812233766919898L));
        f.addElement(new so(-6441652471640861262L));
        f.addElement(new so(-7165817084309038092L));
        f.addElement(new so(-8236326451998334206L));
        f.addElement(new so(-115857530092498177L));
        f.addElement(new so(-42326185981971861L));
        f.addElement(new so(3164911171377502333L));
        f.addElement(new so(5312303056221038871L));
        f.addElement(new so(-7887753853710480010L));
        f.addElement(new so(-5172944613831646009L));
        f.addElement(new so(-8670600144710753983L));
        f.addElement(new so(8110003550712368267L));
        f.addElement(new so(-3603212562750624083L));
        f.addElement(new so(1588846997864574859L));
        f.addElement(new so(2695111374279202301L));
        f.addElement(new so(419633001201056112L));
        f.addElement(new so(1606872322044978341L));
        f.addElement(new so(-5472134232559540014L));
        f.addElement(new so(-3439424004704034041L));
        f.addElement(new so(-7883427895023168270L));
        f.addElement(new so(7320662415403484945L));
        f.addElement(new so(3408598208494130010L));
        f.addElement(new so(-5653614232252451415L));
        f.addElement(new so(-7706151485175276114L));
        f.addElement(new so(8612854318679143742L));
        f.addElement(new so(7433477123357014000L));
        f.addElement(new so(2869100468875119461L));
        f.addElement(new so(4075743678717914859L));
        f.addElement(new so(-4627075239563857580L));
        f.addElement(new so(-681973260111337574L));
        f.addElement(new so(-3211416412951778278L));
        f.addElement(new so(1831294773166300597L));
        f.addElement(new so(5526040038093609628L));
        f.addElement(new so(-860978570208724926L));
        f.addElement(new so(1478136397568140782L));
        f.addElement(new so(1025244655097065362L));
        f.addElement(new so(6022041188258722847L));
        f.addElement(new so(4772270205312789016L));
        f.addElement(new so(-2552886342057413679L));
        f.addElement(new so(6415382899320657089L));
        f.addElement(new so(-6861619697871828305L));
        f.addElement(new so(8660060869399062363L));
        f.addElement(new so(5408618244000864601L));
        f.addElement(new so(-8468641755738815989L));
        f.addElement(new so(-6524041626879019715L));
        // 408 entries, 173 in the batch just closed. f is still in registration order here; the
        // static block's c() call reorders everything after a0() returns.
        e = (int[]) e.clone();
        f.addElement(new so(6737321165405579205L));
        f.addElement(new so(-5750931995197817391L));
        f.addElement(new so(-8778299262240507735L));
        f.addElement(new so(-1112171542168974230L));
        f.addElement(new so(-4755284540937729179L));
        f.addElement(new so(754776581921415198L));
        f.addElement(new so(-2651738864334856262L));
        f.addElement(new so(5464838400860816102L));
        f.addElement(new so(-7882698309395053394L));
        f.addElement(new so(1215961882372312872L));
        f.addElement(new so(-2119450254321335071L));
        f.addElement(new so(-6936223483131526909L));
        f.addElement(new so(3923463814324881812L));
        f.addElement(new so(2071101579952678037L));
        f.addElement(new so(-8228104090646486133L));
        f.addElement(new so(-3467416328267194633L));
        f.addElement(new so(-435560833162337048L));
        f.addElement(new so(-5094552524254249554L));
        f.addElement(new so(-6043791649110100568L));
        f.addElement(new so(-1306194195576065939L));
        f.addElement(new so(-4321336821887258203L));
        f.addElement(new so(-8381899036489783345L));
        f.addElement(new so(9065095262183866056L));
        f.addElement(new so(-8660120772041995145L));
        f.addElement(new so(5723022130403966131L));
        f.addElement(new so(3272524077367920078L));
        f.addElement(new so(6113108816231970768L));
        f.addElement(new so(-4376768790671868130L));
        f.addElement(new so(-2455216589818601228L));
        f.addElement(new so(2229739865451074670L));
        f.addElement(new so(-4207697208482823428L));
        f.addElement(new so(2610717521619607015L));
        f.addElement(new so(9181521003289510438L));
        f.addElement(new so(3464997786832039507L));
        f.addElement(new so(-1551964070202712276L));
        f.addElement(new so(329044347350280800L));
        f.addElement(new so(7220081298576038694L));
        f.addElement(new so(5594249776420700972L));
        f.addElement(new so(3551848889230621321L));
        f.addElement(new so(8878410540191021433L));
        f.addElement(new so(-6711905417784047078L));
        f.addElement(new so(-2772907348412090982L));
        f.addElement(new so(-4521910211556654181L));
        f.addElement(new so(-847238810834444763L));
        f.addElement(new so(5575810323933806023L));
        f.addElement(new so(-4440771019817877135L));
        f.addElement(new so(-1336965038527896767L));
        f.addElement(new so(1070539727383029260L));
        f.addElement(new so(3638422811694385147L));
        f.addElement(new so(-5914087028439074807L));
        f.addElement(new so(3842789516484553863L));
        f.addElement(new so(-4280717478329875933L));
        f.addElement(new so(-1621045112180168036L));
        f.addElement(new so(3753386137828500363L));
        f.addElement(new so(710539089561301080L));
        f.addElement(new so(64511302419598316L));
        // Same key as an entry registered later in the list. Both nodes get equal table values, so
        // equals reports them equal and their hashCode values match, yet f keeps them as two
        // separate entries.
        f.addElement(new so(-6968560439085845379L));
        f.addElement(new so(5586529014234344427L));
        f.addElement(new so(-496622320147477120L));
        f.addElement(new so(-7104631806020549046L));
        f.addElement(new so(-1029397972057443980L));
        f.addElement(new so(-3387213779031843319L));
        f.addElement(new so(-4798318810875066938L));
        f.addElement(new so(-2195479195601019577L));
        f.addElement(new so(2904524225689776455L));
        f.addElement(new so(-8925159992296671122L));
        f.addElement(new so(4262488118627624507L));
        f.addElement(new so(8039455893923078738L));
        f.addElement(new so(678377235768886503L));
        f.addElement(new so(6747069522741452402L));
        f.addElement(new so(2140603778736103831L));
        f.addElement(new so(-7054177191277922017L));
        f.addElement(new so(4653669165572860522L));
        f.addElement(new so(1893978795730845080L));
        f.addElement(new so(-4162116722281916007L));
        f.addElement(new so(2134994945866961198L));
        f.addElement(new so(4626431115745155023L));
        f.addElement(new so(6943993167582363374L));
        f.addElement(new so(-1686508328711920431L));
        f.addElement(new so(-8186591307712796844L));
        f.addElement(new so(6415133868050200499L));
        f.addElement(new so(25478464126127199L));
        f.addElement(new so(8321705216968479211L));
        f.addElement(new so(-3542110799111963860L));
        f.addElement(new so(8524558502976179942L));
        f.addElement(new so(-8755169085628072231L));
        f.addElement(new so(-7044295573452248969L));
        f.addElement(new so(-3963249278903895229L));
        f.addElement(new so(8030101882248115350L));
        f.addElement(new so(-4822438147930444172L));
        f.addElement(new so(-7111972119756578707L));
        f.addElement(new so(3589584532293771043L));
        f.addElement(new so(6558929914993953883L));
        f.addElement(new so(8415750707046476525L));
        f.addElement(new so(-2840732714502044608L));
        f.addElement(new so(-6547598436798670571L));
        f.addElement(new so(-9149431726308641707L));
        f.addElement(new so(5242546581819930795L));
        f.addElement(new so(4112914580327046876L));
        f.addElement(new so(8447071224043458934L));
        f.addElement(new so(3963362352228489399L));
        f.addElement(new so(-3968155986653556316L));
        f.addElement(new so(1375347287708252067L));
        f.addElement(new so(-6988597411183606855L));
        f.addElement(new so(5436795531828572060L));
        f.addElement(new so(-8937515140715537594L));
        f.addElement(new so(-7461495673094999408L));
        f.addElement(new so(5500310732244966568L));
        f.addElement(new so(9008172880446851099L));
        f.addElement(new so(3074222542285157467L));
        f.addElement(new so(-7653829547390703408L));
        f.addElement(new so(-4791403549088584297L));
        f.addElement(new so(-8929124146232807196L));
        f.addElement(new so(228916037726240220L));
        f.addElement(new so(8100274848104566483L));
        f.addElement(new so(-565199032444089792L));
        f.addElement(new so(3447927804520841403L));
        f.addElement(new so(2413437543513168640L));
        f.addElement(new so(121412231658662218L));
        f.addElement(new so(7118485678576162932L));
        f.addElement(new so(-6681633133876588847L));
        f.addElement(new so(-963136720433786915L));
        f.addElement(new so(5821349456236137364L));
        f.addElement(new so(-3564678993243898881L));
        f.addElement(new so(1130956807166139114L));
        f.addElement(new so(7158655612695642712L));
        f.addElement(new so(-5177062698643776439L));
        f.addElement(new so(3951175254312056924L));
        f.addElement(new so(-6289609068732373294L));
        f.addElement(new so(7969722364856671467L));
        f.addElement(new so(2838893398488930416L));
        f.addElement(new so(-739362828863693716L));
        f.addElement(new so(3730512379387801890L));
        f.addElement(new so(170013874521626437L));
        f.addElement(new so(2709204400962896735L));
        f.addElement(new so(-8973733404690817972L));
        f.addElement(new so(-2245621767394486139L));
        f.addElement(new so(-1893865656628091841L));
        f.addElement(new so(-970663054597219432L));
        f.addElement(new so(5347590432849637677L));
        f.addElement(new so(4471021836199961507L));
        f.addElement(new so(9151129158800180221L));
        f.addElement(new so(8223469322658943917L));
        f.addElement(new so(-8039429153194813384L));
        f.addElement(new so(6174144500489083697L));
        f.addElement(new so(5877903391921120250L));
        f.addElement(new so(-2185328007500053117L));
        f.addElement(new so(1889737114029410079L));
        f.addElement(new so(9628044795600602L));
        f.addElement(new so(4531859529467716909L));
        f.addElement(new so(2094618135567742301L));
        f.addElement(new so(4973721618002681189L));
        f.addElement(new so(-4002482215997932078L));
        f.addElement(new so(-6555780384855575813L));
        f.addElement(new so(681436596619116818L));
        f.addElement(new so(-631730007390510996L));
        f.addElement(new so(3322039123160869199L));
        f.addElement(new so(9105805555253375531L));
        f.addElement(new so(-203608596906662574L));
        f.addElement(new so(-7415432587434996244L));
        f.addElement(new so(313496649291041264L));
        f.addElement(new so(3820993316661466731L));
        f.addElement(new so(5816266643050644146L));
        f.addElement(new so(4996010463284634082L));
        f.addElement(new so(-9030082341817362660L));
        f.addElement(new so(6177831154710101322L));
        f.addElement(new so(1380900424612824152L));
        f.addElement(new so(7122180609259522465L));
        f.addElement(new so(-1359290296589297619L));
        f.addElement(new so(5659413895756876772L));
        // 578 entries, a batch of 170. Registration order affects the final order only among nodes
        // whose top 8 permuted bits tie, because the stable merge keeps their insertion order.
        e = (int[]) e.clone();
        f.addElement(new so(-1148832981654745034L));
        f.addElement(new so(-8318720327770865771L));
        f.addElement(new so(-1749432031156302364L));
        f.addElement(new so(-329915199488796344L));
        f.addElement(new so(1370276024776213486L));
        f.addElement(new so(4300170015514154024L));
        f.addElement(new so(732315722036777904L));
        f.addElement(new so(-7801359482975711432L));
        f.addElement(new so(-3591754138190728973L));
        f.addElement(new so(86944987761685483L));
        f.addElement(new so(-6757168439892692377L));
        f.addElement(new so(-1010683246421462865L));
        f.addElement(new so(-5086516699604001983L));
        f.addElement(new so(4662354985303949829L));
        f.addElement(new so(-6017706251558529269L));
        f.addElement(new so(5479213599031447321L));
        f.addElement(new so(1235541964262294872L));
        f.addElement(new so(-6282622549684520394L));
        f.addElement(new so(-5578634773847280878L));
        f.addElement(new so(-5492941124210851971L));
        f.addElement(new so(8691668816025092181L));
        f.addElement(new so(-1105596178264462475L));
        f.addElement(new so(857958463939574145L));
        f.addElement(new so(-2851351209036264232L));
        f.addElement(new so(3363312073930960478L));
        f.addElement(new so(-2511704688865187674L));
        f.addElement(new so(-334295820802988181L));
        f.addElement(new so(1939925574740050508L));
        f.addElement(new so(3256355617883666023L));
        f.addElement(new so(-2696334385741473639L));
        f.addElement(new so(6673684084980649865L));
        f.addElement(new so(-2633403385121119543L));
        f.addElement(new so(-4919105114245207130L));
        f.addElement(new so(8428315364875562733L));
        f.addElement(new so(8684119470359158567L));
        f.addElement(new so(-793122059704049602L));
        f.addElement(new so(-5885844200347429645L));
        f.addElement(new so(8779385039909897686L));
        f.addElement(new so(-1933429378683464753L));
        f.addElement(new so(2194291462675383771L));
        f.addElement(new so(7241349093943854691L));
        f.addElement(new so(2131002650878413216L));
        f.addElement(new so(3780126813332112108L));
        f.addElement(new so(2883364963146828205L));
        f.addElement(new so(-4952985430381284811L));
        f.addElement(new so(-2211277845958081232L));
        f.addElement(new so(8143704571506869636L));
        f.addElement(new so(3190364775457030183L));
        f.addElement(new so(-4552902948598413943L));
        f.addElement(new so(-375409746568572180L));
        f.addElement(new so(-5909033749837586971L));
        f.addElement(new so(-539722911999013098L));
        f.addElement(new so(-5302266138028330871L));
        f.addElement(new so(-9188222003611182298L));
        f.addElement(new so(7923891297073997975L));
        f.addElement(new so(4864260495372636422L));
        f.addElement(new so(3644631931591849213L));
        f.addElement(new so(339039478298172996L));
        f.addElement(new so(-7408365092446092555L));
        f.addElement(new so(-7587098988256568086L));
        f.addElement(new so(-5860689470295554025L));
        f.addElement(new so(-3870045756674777691L));
        f.addElement(new so(724381041685307727L));
        f.addElement(new so(-3030706153591001263L));
        f.addElement(new so(4721496980479440290L));
        f.addElement(new so(2168871469696837316L));
        f.addElement(new so(-5480827220101847029L));
        f.addElement(new so(-8271327145754862957L));
        f.addElement(new so(-3395549393750938278L));
        f.addElement(new so(-7698879687779277165L));
        f.addElement(new so(-4874543488239689886L));
        f.addElement(new so(-3987650923867235986L));
        f.addElement(new so(-576156014248100772L));
        f.addElement(new so(244676282782690601L));
        f.addElement(new so(3329589628288319969L));
        f.addElement(new so(8149741927683681573L));
        f.addElement(new so(-2615619326086811937L));
        f.addElement(new so(4586113692519137060L));
        f.addElement(new so(6858036820867295595L));
        f.addElement(new so(-4257812792444323504L));
        f.addElement(new so(-1872755135275009901L));
        f.addElement(new so(-4190118225548028970L));
        f.addElement(new so(-4315131347507837310L));
        f.addElement(new so(-2741301331725255130L));
        f.addElement(new so(5650882401276664353L));
        f.addElement(new so(7338500705982589408L));
        f.addElement(new so(8411088140693377657L));
        f.addElement(new so(-8599527758657967857L));
        f.addElement(new so(2772217497022620345L));
        f.addElement(new so(2832325437239941744L));
        f.addElement(new so(-5786590724188103635L));
        f.addElement(new so(-5622564407715461274L));
        f.addElement(new so(2278423473281621741L));
        f.addElement(new so(-8776100710250497631L));
        f.addElement(new so(-1410997365372819123L));
        f.addElement(new so(-7740491319665862685L));
        f.addElement(new so(-2086953301892201044L));
        f.addElement(new so(-3113111506608818239L));
        f.addElement(new so(3967620452702856876L));
        f.addElement(new so(650385987417597551L));
        f.addElement(new so(-5438570796349852409L));
        f.addElement(new so(-6765963987760405030L));
        f.addElement(new so(1721913936250220457L));
        f.addElement(new so(-5191008142251394137L));
        f.addElement(new so(-2166222857251438439L));
        f.addElement(new so(4988463049744500957L));
        f.addElement(new so(-7959126984173262060L));
        f.addElement(new so(-5813159062062987299L));
        f.addElement(new so(2115324782206035936L));
        f.addElement(new so(-3175699541333223208L));
        f.addElement(new so(6816673373149663176L));
        f.addElement(new so(132031475485511839L));
        f.addElement(new so(-2291433332318233217L));
        f.addElement(new so(447408964490355014L));
        f.addElement(new so(6735995453558402469L));
        f.addElement(new so(6349691615494372894L));
        f.addElement(new so(-6239871246539068527L));
        f.addElement(new so(17915444097284973L));
        f.addElement(new so(-1673346177173739097L));
        f.addElement(new so(2074811559839385510L));
        f.addElement(new so(2388023033317267541L));
        f.addElement(new so(6433798548939823785L));
        f.addElement(new so(7919549027261446844L));
        f.addElement(new so(-38239421114127607L));
        f.addElement(new so(2673822669622408498L));
        f.addElement(new so(-1805202915324423849L));
        f.addElement(new so(5194269581300335497L));
        f.addElement(new so(-3272092553161334502L));
        f.addElement(new so(-5294623705226015353L));
        f.addElement(new so(-3721708987250853845L));
        f.addElement(new so(8667058949252136961L));
        f.addElement(new so(3553886025419843826L));
        f.addElement(new so(-2578939995546468845L));
        f.addElement(new so(-8959558880986267623L));
        f.addElement(new so(8915604864021252021L));
        f.addElement(new so(-3763705820869604507L));
        f.addElement(new so(-1969771542812551834L));
        f.addElement(new so(7392403137396547490L));
        f.addElement(new so(-3452407295376677438L));
        f.addElement(new so(1887720279196082379L));
        f.addElement(new so(-723704347643982503L));
        f.addElement(new so(7312034188451947692L));
        f.addElement(new so(-2007795878430073985L));
        f.addElement(new so(7489598328801547462L));
        f.addElement(new so(-3578440682237327500L));
        f.addElement(new so(4488637061364248006L));
        f.addElement(new so(-4562493807169810792L));
        f.addElement(new so(1445716763465500111L));
        f.addElement(new so(-4946112948212942378L));
        f.addElement(new so(1544492119619298275L));
        f.addElement(new so(4372949571187812469L));
        f.addElement(new so(7594358796293917552L));
        f.addElement(new so(3057258897974800457L));
        f.addElement(new so(-5928846508397469740L));
        // 732 entries, a batch of 154. Clone copies all 64 values, so each batch's array starts
        // equal to the table set at the top of a0().
        e = (int[]) e.clone();
        f.addElement(new so(-1549358387519774749L));
        f.addElement(new so(-7636601318231096451L));
        f.addElement(new so(-6946870806415015369L));
        f.addElement(new so(5798335504352212184L));
        f.addElement(new so(-9051547943942193461L));
        f.addElement(new so(-2516483889234397677L));
        f.addElement(new so(-7729791671503814433L));
        f.addElement(new so(8462022711716889038L));
        f.addElement(new so(7552066515183739320L));
        f.addElement(new so(-6258895111830659643L));
        f.addElement(new so(5885048976696556834L));
        f.addElement(new so(-521076888853724112L));
        f.addElement(new so(5527222423214468970L));
        f.addElement(new so(-7438040226487760098L));
        f.addElement(new so(8077189607677226383L));
        f.addElement(new so(-8502126488407524210L));
        f.addElement(new so(-3269605352242797636L));
        f.addElement(new so(-581766137747028376L));
        f.addElement(new so(-2607548595453080019L));
        f.addElement(new so(-2564163913283557528L));
        f.addElement(new so(-6828244995346364412L));
        f.addElement(new so(234046691311942680L));
        f.addElement(new so(-3807613529893788069L));
        f.addElement(new so(-4965868390312838271L));
        f.addElement(new so(4491415450969120972L));
        f.addElement(new so(-6143992187142869246L));
        f.addElement(new so(467901671642926870L));
        f.addElement(new so(-6842562969948689241L));
        f.addElement(new so(5608864435151546695L));
        f.addElement(new so(-8440094868862938360L));
        f.addElement(new so(1340759849996265520L));
        f.addElement(new so(-2781339943317268723L));
        f.addElement(new so(-3203390878487975337L));
        f.addElement(new so(1427467279310067462L));
        f.addElement(new so(-2732871368774655145L));
        f.addElement(new so(5083827580588877225L));
        f.addElement(new so(-3239593187654856273L));
        f.addElement(new so(6877369052401550971L));
        f.addElement(new so(551377763872461617L));
        f.addElement(new so(5892264529233966929L));
        f.addElement(new so(6068848389885206478L));
        f.addElement(new so(-8407512134369716605L));
        f.addElement(new so(3472155822138216162L));
        f.addElement(new so(8395925569846793734L));
        f.addElement(new so(1847958221665085405L));
        f.addElement(new so(2205241031666018473L));
        f.addElement(new so(6747908915228183026L));
        f.addElement(new so(-536470112294442661L));
        f.addElement(new so(2050936807243073762L));
        f.addElement(new so(5104021702865270716L));
        f.addElement(new so(-6389761785374258526L));
        f.addElement(new so(1856031663138920604L));
        f.addElement(new so(-2953053950576971079L));
        f.addElement(new so(-7060022760352789596L));
        f.addElement(new so(4283684073885661058L));
        f.addElement(new so(-5705668730159467960L));
        f.addElement(new so(295309326030306578L));
        f.addElement(new so(2889927363786181364L));
        f.addElement(new so(8147563077484363807L));
        f.addElement(new so(6702014849318769192L));
        f.addElement(new so(3967234958080034682L));
        f.addElement(new so(7896611588242279072L));
        f.addElement(new so(8301770969970050478L));
        f.addElement(new so(6443371532230142989L));
        f.addElement(new so(-164273792790352226L));
        f.addElement(new so(2592019190496859524L));
        f.addElement(new so(4553427004828757419L));
        f.addElement(new so(-3263905771213001588L));
        f.addElement(new so(-5948074965740205941L));
        f.addElement(new so(8160740732660608080L));
        f.addElement(new so(-9203298629205139265L));
        f.addElement(new so(731855958765296481L));
        f.addElement(new so(499643113477003339L));
        f.addElement(new so(-6423555882758501516L));
        f.addElement(new so(-6046483851648130618L));
        f.addElement(new so(-8650531939225306973L));
        f.addElement(new so(2819854161648025460L));
        f.addElement(new so(-1690606973048259122L));
        f.addElement(new so(-92480524953244473L));
        f.addElement(new so(-7697171491254645797L));
        f.addElement(new so(7301959649643525476L));
        f.addElement(new so(-4693731208359571984L));
        f.addElement(new so(-5034841264002345638L));
        f.addElement(new so(5603715238053676077L));
        f.addElement(new so(5391462513277034868L));
        f.addElement(new so(7141098827274445570L));
        f.addElement(new so(2994018462341596616L));
        f.addElement(new so(7555597763802284494L));
        f.addElement(new so(8417477657304065727L));
        f.addElement(new so(-2068008130373028877L));
        f.addElement(new so(7708075309250036986L));
        f.addElement(new so(6408360086515143475L));
        f.addElement(new so(-2716160459066685588L));
        f.addElement(new so(8118867442158563930L));
        f.addElement(new so(-2174073021201052601L));
        f.addElement(new so(1986812274888734332L));
        f.addElement(new so(-768109546761029866L));
        f.addElement(new so(-7018138733899877205L));
        f.addElement(new so(-1801826737902494036L));
        f.addElement(new so(457263199997233622L));
        f.addElement(new so(8349358213447449763L));
        f.addElement(new so(1958718251364252925L));
        f.addElement(new so(-3578161085318792629L));
        f.addElement(new so(5923032969361908362L));
        f.addElement(new so(-1293233286574024060L));
        f.addElement(new so(7513346123220413606L));
        f.addElement(new so(-4016851021323300981L));
        f.addElement(new so(1736141250121350581L));
        f.addElement(new so(4520368924846969847L));
        f.addElement(new so(-6362365463279635843L));
        f.addElement(new so(-1176189325153276970L));
        f.addElement(new so(5007178547911624012L));
        f.addElement(new so(1982164413169472143L));
        f.addElement(new so(1901793714158726924L));
        f.addElement(new so(-7403475332457585791L));
        f.addElement(new so(1971032228611021663L));
        f.addElement(new so(-9155902685557113495L));
        f.addElement(new so(-6567778361938855234L));
        f.addElement(new so(8855365035316473165L));
        f.addElement(new so(-7101801317341172842L));
        f.addElement(new so(1705195998017551115L));
        f.addElement(new so(8388889069284100422L));
        f.addElement(new so(2588676536270912086L));
        f.addElement(new so(-4050599761955384822L));
        f.addElement(new so(-6744606917681286480L));
        f.addElement(new so(3878504004041029740L));
        f.addElement(new so(7039777294376091270L));
        f.addElement(new so(5865858315140011723L));
        f.addElement(new so(-5266145645355895728L));
        f.addElement(new so(4396065360129504882L));
        f.addElement(new so(-8006673833182670462L));
        f.addElement(new so(-7533499199072456721L));
        f.addElement(new so(5490047187222528356L));
        f.addElement(new so(-3516745826542755968L));
        f.addElement(new so(-5784395007762010190L));
        f.addElement(new so(848282181619841575L));
        f.addElement(new so(-6599510407122827240L));
        f.addElement(new so(5239768684320931022L));
        f.addElement(new so(-7273923235158885959L));
        f.addElement(new so(567366415306135804L));
        f.addElement(new so(6429579364070426818L));
        f.addElement(new so(-5563788723609986705L));
        f.addElement(new so(7119385523961720956L));
        f.addElement(new so(570573894766270060L));
        f.addElement(new so(-7604605008733515224L));
        f.addElement(new so(-3869095134719772624L));
        f.addElement(new so(-4592628448301325487L));
        f.addElement(new so(-1832729875800824737L));
        f.addElement(new so(7304505001396137788L));
        f.addElement(new so(-1196896220183921102L));
        f.addElement(new so(-5944592167650299142L));
        f.addElement(new so(3215858929303086761L));
        f.addElement(new so(-442540336442151435L));
        f.addElement(new so(2488808379894061527L));
        f.addElement(new so(-8823448117842278571L));
        f.addElement(new so(-7519990003417983960L));
        f.addElement(new so(-266377461067172723L));
        f.addElement(new so(244415866588508276L));
        f.addElement(new so(796540615280570963L));
        f.addElement(new so(2458656253913551934L));
        f.addElement(new so(982637891280205055L));
        f.addElement(new so(-2098356107326214559L));
        f.addElement(new so(-7402170842763138115L));
        f.addElement(new so(4527405178645563238L));
        f.addElement(new so(1994251748033228010L));
        f.addElement(new so(-2078614208850626509L));
        f.addElement(new so(-3231681344810053619L));
        f.addElement(new so(4193067228351525332L));
        f.addElement(new so(-561133408901830000L));
        f.addElement(new so(7540511755134482932L));
        f.addElement(new so(2564995671692138039L));
        f.addElement(new so(4754113604245589784L));
        f.addElement(new so(-1121321576292854949L));
        f.addElement(new so(-101411603631224026L));
        f.addElement(new so(2461766587058802797L));
        f.addElement(new so(2025500921193395676L));
        f.addElement(new so(-2961056961733898841L));
        f.addElement(new so(-3639726764304265536L));
        f.addElement(new so(5604363638689043750L));
        f.addElement(new so(-2431275069316580844L));
        f.addElement(new so(4393121490551432675L));
        f.addElement(new so(5332072944013128712L));
        f.addElement(new so(382123789347682794L));
        f.addElement(new so(5960375431428091987L));
        f.addElement(new so(59025229614389385L));
        f.addElement(new so(5463666100109732019L));
        f.addElement(new so(2267902079311973304L));
        // 919 entries, a batch of 187. Batch sizes here come from where these clone lines sit, not
        // from the 128-entry interval c(long) follows later.
        e = (int[]) e.clone();
        f.addElement(new so(7410500610100860L));
        f.addElement(new so(-8977604993509458210L));
        f.addElement(new so(-5411928305536222331L));
        f.addElement(new so(7511988346936167157L));
        f.addElement(new so(-7209610456374634431L));
        f.addElement(new so(4286379420135820240L));
        f.addElement(new so(6413444099540758689L));
        f.addElement(new so(7337779530220764212L));
        f.addElement(new so(5085063964039589730L));
        f.addElement(new so(-744759821208378045L));
        f.addElement(new so(7181981630453563871L));
        f.addElement(new so(7015347688999549437L));
        f.addElement(new so(1677733601458030299L));
        f.addElement(new so(-5214672592770315701L));
        f.addElement(new so(-1645885499568655576L));
        f.addElement(new so(6749426240959833866L));
        f.addElement(new so(-1007326151524925975L));
        f.addElement(new so(-786894865143400920L));
        f.addElement(new so(-7255576937070519177L));
        f.addElement(new so(-5370225780687929813L));
        f.addElement(new so(-4033919403749861468L));
        f.addElement(new so(-2300686130360369563L));
        f.addElement(new so(-7488835116171362496L));
        f.addElement(new so(2363862322482159595L));
        f.addElement(new so(1246900125619302776L));
        f.addElement(new so(-6475675286523433084L));
        f.addElement(new so(-6040679576956013171L));
        f.addElement(new so(-3726071289071232512L));
        f.addElement(new so(7357353316028273340L));
        f.addElement(new so(7877288494823611317L));
        f.addElement(new so(-5101694160664989694L));
        f.addElement(new so(-4243810958915417776L));
        f.addElement(new so(6733393978800839092L));
        f.addElement(new so(-8226860444330891L));
        f.addElement(new so(-7978048470686871972L));
        f.addElement(new so(-860536082097423907L));
        f.addElement(new so(-4331984176040069951L));
        f.addElement(new so(249914804328732970L));
        f.addElement(new so(-7557210464747131843L));
        f.addElement(new so(-5685934939540390065L));
        f.addElement(new so(4736345007598442542L));
        f.addElement(new so(4967703276055598747L));
        f.addElement(new so(4175859065347923984L));
        f.addElement(new so(-8288451423742038211L));
        f.addElement(new so(-7046191190319792406L));
        f.addElement(new so(-2360818015661461126L));
        f.addElement(new so(-5017811165854943590L));
        f.addElement(new so(-2255529279859298796L));
        f.addElement(new so(-3864331363562793085L));
        f.addElement(new so(6684138082295832952L));
        f.addElement(new so(5760776456773995545L));
        f.addElement(new so(-4960232206097610402L));
        f.addElement(new so(-2780672406220129305L));
        f.addElement(new so(-3812207638168044478L));
        f.addElement(new so(-626611506448907610L));
        f.addElement(new so(-3047769126703781503L));
        f.addElement(new so(-7240955221444193346L));
        f.addElement(new so(-994337793206741155L));
        f.addElement(new so(5772594382833693106L));
        f.addElement(new so(3073373087568513076L));
        f.addElement(new so(-5056076051081111902L));
        f.addElement(new so(-7645821820314721673L));
        f.addElement(new so(5854775809348630443L));
        f.addElement(new so(-749475983887130505L));
        f.addElement(new so(-158273955866259742L));
        f.addElement(new so(-1795316763229126866L));
        f.addElement(new so(4459801937577272685L));
        f.addElement(new so(-8004738264363341399L));
        // Repeats a key registered earlier in the list. The two nodes tie in b(st), so the stable
        // sort keeps the earlier one ahead of this one.
        f.addElement(new so(-6968560439085845379L));
        f.addElement(new so(8365595900605388078L));
        f.addElement(new so(-3110843542147304437L));
        f.addElement(new so(-3243465992945698288L));
        f.addElement(new so(7158561233449049061L));
        f.addElement(new so(-8839736205565441928L));
        f.addElement(new so(351042866922764543L));
        f.addElement(new so(-8286460080096025785L));
        f.addElement(new so(-2577147071413947334L));
        f.addElement(new so(8533185338826562495L));
        f.addElement(new so(-2069403882607464096L));
        f.addElement(new so(881826360434713223L));
        f.addElement(new so(-6423818503452480584L));
        f.addElement(new so(3949130340672770809L));
        f.addElement(new so(5453106018805213366L));
        f.addElement(new so(-7775917829983122455L));
        f.addElement(new so(-8938673987706829662L));
        f.addElement(new so(-3539492837195494635L));
        f.addElement(new so(-7610254519534134547L));
        f.addElement(new so(-6047859212751296652L));
        f.addElement(new so(-6145611166280618550L));
        f.addElement(new so(-4591713358300992064L));
        f.addElement(new so(-6137314278615587793L));
        f.addElement(new so(1740377808871068640L));
        f.addElement(new so(-2359984141390070349L));
        f.addElement(new so(-2142091403988749819L));
        f.addElement(new so(4713655734053065656L));
        f.addElement(new so(7838569511304586302L));
        f.addElement(new so(-7517049355185901453L));
        f.addElement(new so(9006819682791872223L));
        f.addElement(new so(7881201088087116547L));
        f.addElement(new so(6509464600266117758L));
        f.addElement(new so(7879172140181724792L));
        f.addElement(new so(-5767438782501508926L));
        f.addElement(new so(-5059001636247049510L));
        f.addElement(new so(-8261339241817268889L));
        f.addElement(new so(2364745009416622416L));
        f.addElement(new so(-8519502987804369118L));
        f.addElement(new so(2469313985893872533L));
        f.addElement(new so(5939270383371746741L));
        f.addElement(new so(-3694323567674723588L));
        f.addElement(new so(4209284407219262874L));
        f.addElement(new so(-4415757928118171019L));
        f.addElement(new so(-1895308482647713123L));
        f.addElement(new so(-2016134810027590406L));
        f.addElement(new so(-4155024035403598506L));
        f.addElement(new so(7797127566856398882L));
        f.addElement(new so(-2534886736270027476L));
        f.addElement(new so(-1743116265763456281L));
        f.addElement(new so(6212372400297744299L));
        f.addElement(new so(-5032895121499777172L));
        f.addElement(new so(-7566978478547431616L));
        f.addElement(new so(3519920111127237438L));
        f.addElement(new so(-6207099444637748356L));
        f.addElement(new so(-5427286210810116128L));
        f.addElement(new so(-698842099417802001L));
        f.addElement(new so(6015667315228709229L));
        f.addElement(new so(2601203636327211732L));
        f.addElement(new so(5040216664245542285L));
        f.addElement(new so(2553983162579493025L));
        f.addElement(new so(-5014912357435240899L));
        // 1048 entries, a batch of 129.
        e = (int[]) e.clone();
        f.addElement(new so(3454967813458447264L));
        f.addElement(new so(-3870044243206092370L));
        f.addElement(new so(-5337025821432733912L));
        f.addElement(new so(3386851917461873236L));
        f.addElement(new so(5515735304138845011L));
        f.addElement(new so(2663146414649451754L));
        f.addElement(new so(-7279078500023274086L));
        f.addElement(new so(-2589127285777869649L));
        f.addElement(new so(-24940062270200045L));
        f.addElement(new so(-3009050738770328256L));
        f.addElement(new so(-6416477416798871384L));
        f.addElement(new so(749980126148951700L));
        f.addElement(new so(-6807345838886643183L));
        f.addElement(new so(-7519356621610905379L));
        f.addElement(new so(-481901283240400003L));
        f.addElement(new so(-4708649233173130065L));
        f.addElement(new so(5258149898192518370L));
        f.addElement(new so(-91348544171673160L));
        f.addElement(new so(5057936973520700563L));
        f.addElement(new so(-3775775464339837846L));
        f.addElement(new so(-4982174616096416446L));
        f.addElement(new so(-8781366383231360540L));
        f.addElement(new so(-7931961481099589731L));
        f.addElement(new so(-2594067637593559758L));
        f.addElement(new so(-1007340146241883718L));
        f.addElement(new so(-2528606752627083267L));
        f.addElement(new so(-7801967441286643761L));
        f.addElement(new so(4729395712172907848L));
        f.addElement(new so(382388838753700732L));
        f.addElement(new so(-4200550627599503079L));
        f.addElement(new so(8223397563845073684L));
        f.addElement(new so(-3076920624797197935L));
        f.addElement(new so(2833187815755750203L));
        f.addElement(new so(-2823314579850757672L));
        f.addElement(new so(8239124674126554229L));
        f.addElement(new so(-269223523282422033L));
        f.addElement(new so(1273890670468429543L));
        f.addElement(new so(4108838646330616263L));
        f.addElement(new so(-4633845016719469368L));
        f.addElement(new so(-950075351328686086L));
        f.addElement(new so(-4638580071506370779L));
        f.addElement(new so(214667017530074764L));
        f.addElement(new so(-4895284897673658918L));
        f.addElement(new so(5426791239244968341L));
        f.addElement(new so(-5322741332434946600L));
        f.addElement(new so(-1775084505028773354L));
        f.addElement(new so(-2313928393252482014L));
        f.addElement(new so(245520471360218749L));
        f.addElement(new so(-1420107631570629134L));
        f.addElement(new so(-3351518713676639305L));
        f.addElement(new so(-2724920922306963446L));
        f.addElement(new so(5882848897295892485L));
        f.addElement(new so(2680283590270573913L));
        f.addElement(new so(2149573714882216282L));
        f.addElement(new so(-5056339353365684000L));
        f.addElement(new so(-8620715954824160244L));
        f.addElement(new so(-7214621963329871766L));
        f.addElement(new so(3262107961792923455L));
        f.addElement(new so(-7469408274019820261L));
        f.addElement(new so(-2543595654910666300L));
        f.addElement(new so(-8484035001369224638L));
        f.addElement(new so(-6017964983155549632L));
        f.addElement(new so(-9170647187493472263L));
        f.addElement(new so(-7835852865370535369L));
        f.addElement(new so(233958732731002065L));
        f.addElement(new so(-7784152191101935898L));
        f.addElement(new so(2164174644613762326L));
        f.addElement(new so(3073836296019046151L));
        f.addElement(new so(2907468326295892647L));
        f.addElement(new so(487133215046092482L));
        f.addElement(new so(7778843590609372376L));
        f.addElement(new so(-8732338716996493722L));
        f.addElement(new so(5213096106240229378L));
        f.addElement(new so(5816223542387039708L));
        f.addElement(new so(-4237746011712651116L));
        f.addElement(new so(8793913592191196487L));
        f.addElement(new so(6797802920971654701L));
        f.addElement(new so(-166544591946647124L));
        f.addElement(new so(-5110788773979369974L));
        f.addElement(new so(2416009742239211825L));
        f.addElement(new so(-1504955814147241157L));
        f.addElement(new so(1311856320972579718L));
        // 1130 entries, a batch of 82.
        e = (int[]) e.clone();
        f.addElement(new so(-1346712559172601826L));
        f.addElement(new so(-2131393458056908900L));
        f.addElement(new so(-7950396414174751091L));
        f.addElement(new so(8972990789205305997L));
        f.addElement(new so(8586552592351542559L));
        f.addElement(new so(6023248032771614412L));
        f.addElement(new so(5159001949723675783L));
        f.addElement(new so(4343730487727466856L));
        f.addElement(new so(-6959994954431960689L));
        f.addElement(new so(1511116774226302462L));
        f.addElement(new so(-6222617890677236723L));
        f.addElement(new so(2860070795989275767L));
        f.addElement(new so(7019026695349743273L));
        f.addElement(new so(1740694855089132982L));
        f.addElement(new so(-8295241743399524972L));
        f.addElement(new so(-3149752866381425506L));
        f.addElement(new so(4300076071695490253L));
        f.addElement(new so(16856769837830551L));
        f.addElement(new so(-7995805197527670338L));
        f.addElement(new so(5075751054382086916L));
        f.addElement(new so(7493482980824644178L));
        f.addElement(new so(5467617605507437987L));
        f.addElement(new so(5483686494357848200L));
        f.addElement(new so(3071476879449299753L));
        f.addElement(new so(-3059874700588920509L));
        f.addElement(new so(8143408666727019565L));
        f.addElement(new so(3933667221708100357L));
        f.addElement(new so(7725282374483730503L));
        f.addElement(new so(5899828795102832972L));
        f.addElement(new so(-4155061418945729032L));
        f.addElement(new so(-949836164098978057L));
        f.addElement(new so(5367978334801183690L));
        f.addElement(new so(6752339362012152670L));
        f.addElement(new so(-3062570311860500506L));
        f.addElement(new so(969013031518628209L));
        f.addElement(new so(-6467221050689463011L));
        f.addElement(new so(-3721179738101394927L));
        f.addElement(new so(8031909266900952273L));
        f.addElement(new so(5586511422048299946L));
        f.addElement(new so(-2687693514886497892L));
        f.addElement(new so(5906898391729417459L));
        f.addElement(new so(3170417716534035291L));
        f.addElement(new so(3415898774048340293L));
        f.addElement(new so(6180191359741001623L));
        f.addElement(new so(1372426560574326899L));
        f.addElement(new so(7794523433115404152L));
        f.addElement(new so(-6937032405277745002L));
        f.addElement(new so(8846410736583939269L));
        f.addElement(new so(8006719675217599661L));
        f.addElement(new so(850763993263141665L));
        f.addElement(new so(-8581196337598130782L));
        f.addElement(new so(-3994055489064549140L));
        f.addElement(new so(6763404981471351513L));
        f.addElement(new so(7689566051667519264L));
        f.addElement(new so(-2876034263184716951L));
        f.addElement(new so(6447134302379923855L));
        f.addElement(new so(907566222938924848L));
        f.addElement(new so(4398121281546565198L));
        f.addElement(new so(7968825417212912326L));
        f.addElement(new so(-9078548419979330676L));
        f.addElement(new so(5703708148602882679L));
        f.addElement(new so(318527198823066531L));
        f.addElement(new so(-519211978891166492L));
        f.addElement(new so(4476776290753024129L));
        f.addElement(new so(-7718199227062986261L));
        f.addElement(new so(-8169333901352236618L));
        f.addElement(new so(1826690452806725705L));
        f.addElement(new so(6705493400778812270L));
        f.addElement(new so(-1888168783210945211L));
        f.addElement(new so(4162980762630092669L));
        f.addElement(new so(4182314819040285965L));
        f.addElement(new so(7526398418844741554L));
        f.addElement(new so(-7264038923934760313L));
        f.addElement(new so(801277104127172070L));
        f.addElement(new so(7009665848582813242L));
        f.addElement(new so(-8617912213123841804L));
        f.addElement(new so(-7354512917345504632L));
        f.addElement(new so(1227530950698968498L));
        f.addElement(new so(135304538863646852L));
        f.addElement(new so(4041172911890034268L));
        f.addElement(new so(5557221854557944398L));
        f.addElement(new so(6582910458982259845L));
        f.addElement(new so(-2713237279453486380L));
        f.addElement(new so(-8198413703401134829L));
        f.addElement(new so(-4178364815839524532L));
        f.addElement(new so(4944726493263423322L));
        f.addElement(new so(4754817000631967785L));
        f.addElement(new so(-9190909764230504155L));
        f.addElement(new so(-8179414511394671247L));
        f.addElement(new so(2707685221753302167L));
        f.addElement(new so(-2272199780699230720L));
        f.addElement(new so(507255103128057829L));
        f.addElement(new so(5941135070800674853L));
        f.addElement(new so(-8350989439978699938L));
        f.addElement(new so(-2788041922446976308L));
        f.addElement(new so(609556045501233698L));
        f.addElement(new so(3452400013546063879L));
        f.addElement(new so(5092990793948026163L));
        f.addElement(new so(-7557690811537417512L));
        f.addElement(new so(4313258798823435883L));
        f.addElement(new so(-8497902978165935014L));
        f.addElement(new so(-1901413513608269621L));
        f.addElement(new so(669370994834175474L));
        f.addElement(new so(6563791858498769849L));
        f.addElement(new so(-2598835157799833871L));
        f.addElement(new so(7416778370978555049L));
        f.addElement(new so(-6553578480695724740L));
        f.addElement(new so(3570442176643666583L));
        f.addElement(new so(-4680292331984775795L));
        f.addElement(new so(-5841198161016981095L));
        f.addElement(new so(-7788773460009346342L));
        f.addElement(new so(-3033997911474698102L));
        f.addElement(new so(-9029449423245362468L));
        f.addElement(new so(-9124390504429511962L));
        f.addElement(new so(2018973288524648323L));
        f.addElement(new so(5728989479707724175L));
        f.addElement(new so(-8922929638707568881L));
        f.addElement(new so(-4181272128003224590L));
        f.addElement(new so(-6651917897848063664L));
        f.addElement(new so(-3428867577104310662L));
        f.addElement(new so(-6618157682187740099L));
        f.addElement(new so(-7659312857275258164L));
        f.addElement(new so(-1280178960077402037L));
        f.addElement(new so(-5644814760465070177L));
        f.addElement(new so(2222760872195116773L));
        f.addElement(new so(3792858034786479835L));
        f.addElement(new so(-7513596707575376146L));
        f.addElement(new so(-7006275053210683238L));
        f.addElement(new so(4221246334527816865L));
        f.addElement(new so(-5860674035507306369L));
        f.addElement(new so(8467687114860698666L));
        f.addElement(new so(7119453250956089461L));
        f.addElement(new so(9205184734649391201L));
        f.addElement(new so(2502618205315224212L));
        f.addElement(new so(-6394970447901528192L));
        f.addElement(new so(1443650793836337814L));
        f.addElement(new so(6667882784491087325L));
        f.addElement(new so(-4601090156426315077L));
        f.addElement(new so(-521639858694978937L));
        f.addElement(new so(-5395048292089523426L));
        f.addElement(new so(281740793163151721L));
        f.addElement(new so(-1831115453888069899L));
        f.addElement(new so(1357347417876123315L));
        f.addElement(new so(3980503691245623290L));
        f.addElement(new so(8272833205651522205L));
        f.addElement(new so(-3562131469325821957L));
        f.addElement(new so(3447189884475629443L));
        f.addElement(new so(8524387955618195682L));
        f.addElement(new so(-2251005801935557959L));
        f.addElement(new so(-4525762284486096563L));
        f.addElement(new so(-1902921766913485804L));
        f.addElement(new so(-7581484948077609014L));
        f.addElement(new so(3133419846174198645L));
        f.addElement(new so(2070413129146071331L));
        // 1284 entries, a batch of 154.
        e = (int[]) e.clone();
        f.addElement(new so(2690291472999921189L));
        f.addElement(new so(1839129647709237462L));
        f.addElement(new so(5204443566923121289L));
        f.addElement(new so(-1419441604469353962L));
        f.addElement(new so(6788829443093690908L));
        f.addElement(new so(-8317055766974402203L));
        f.addElement(new so(4215129537749123495L));
        f.addElement(new so(1625382259385987969L));
        f.addElement(new so(-2381893485683913803L));
        f.addElement(new so(-5098981258987060098L));
        f.addElement(new so(2403941088090658245L));
        f.addElement(new so(-4193551965089191605L));
        f.addElement(new so(2450192927548872111L));
        f.addElement(new so(-2038911021926875063L));
        f.addElement(new so(4917600949611937127L));
        f.addElement(new so(-1267844861483081019L));
        f.addElement(new so(-2291445688963059435L));
        f.addElement(new so(-4570479577183437L));
        f.addElement(new so(4053468817694120956L));
        f.addElement(new so(-3808298618952778570L));
        f.addElement(new so(-2563685814735111122L));
        f.addElement(new so(-328848759028273388L));
        f.addElement(new so(8654005007494708856L));
        f.addElement(new so(5574159817089224638L));
        f.addElement(new so(-2013897893300907425L));
        f.addElement(new so(9128046404515797162L));
        f.addElement(new so(2614920366707078565L));
        f.addElement(new so(-3064324245613619301L));
        f.addElement(new so(2238842719851436172L));
        f.addElement(new so(-7511628349019716727L));
        f.addElement(new so(-6595362637773586628L));
        f.addElement(new so(-6864362235273567522L));
        f.addElement(new so(5138838027989959023L));
        f.addElement(new so(-7033739779859878704L));
        f.addElement(new so(-8506555820109018124L));
        f.addElement(new so(-1810988624876036624L));
        f.addElement(new so(3146855982441753160L));
        f.addElement(new so(-386513586031476687L));
        f.addElement(new so(1432483930649162299L));
        f.addElement(new so(-5335017857893635160L));
        f.addElement(new so(3124551754623285926L));
        f.addElement(new so(-5664923969342956469L));
        f.addElement(new so(-5902400274872689441L));
        f.addElement(new so(8925065275475503865L));
        f.addElement(new so(-7618540191295695260L));
        f.addElement(new so(-4010717105056585760L));
        f.addElement(new so(283200138151626174L));
        f.addElement(new so(-227869753877829615L));
        f.addElement(new so(144925701667689803L));
        f.addElement(new so(1595794292710475288L));
        f.addElement(new so(1201601081511696268L));
        f.addElement(new so(31621152545856688L));
        f.addElement(new so(-727467312982962709L));
        f.addElement(new so(8275670874313377466L));
        f.addElement(new so(-2057682143688183666L));
        f.addElement(new so(4153078255586058025L));
        f.addElement(new so(-797504843894556665L));
        f.addElement(new so(5967875248873676576L));
        f.addElement(new so(-3136263803512870156L));
        f.addElement(new so(7419561116255458211L));
        f.addElement(new so(3456953108878037034L));
        f.addElement(new so(-2449532085174427405L));
        f.addElement(new so(541667395003986139L));
        f.addElement(new so(5215158877080033221L));
        f.addElement(new so(-8587371751661888051L));
        f.addElement(new so(4425692254669376805L));
        f.addElement(new so(-4290937658285568084L));
        f.addElement(new so(-7320277955202836067L));
        f.addElement(new so(6529398243657203211L));
        f.addElement(new so(-7992015882945921938L));
        f.addElement(new so(-760861048841464482L));
        f.addElement(new so(2268819303675880174L));
        f.addElement(new so(1656594171695561214L));
        f.addElement(new so(-2622920371297672604L));
        f.addElement(new so(1226937874557574647L));
        f.addElement(new so(7822456329763612262L));
        f.addElement(new so(3825159087043744071L));
        f.addElement(new so(5477751357282922234L));
        f.addElement(new so(6396964072614903785L));
        f.addElement(new so(-1639398150037569811L));
        f.addElement(new so(-5036706550986605166L));
        f.addElement(new so(-3839523928222334084L));
        f.addElement(new so(60218380134540172L));
        f.addElement(new so(-3195668172314476799L));
        f.addElement(new so(786654959381145789L));
        f.addElement(new so(-283896070108577368L));
        f.addElement(new so(8408702311129827852L));
        f.addElement(new so(-4857707243177313904L));
        f.addElement(new so(-7012487258410477898L));
        f.addElement(new so(383903594786281065L));
        f.addElement(new so(8591167436797986101L));
        f.addElement(new so(-6589821446672726347L));
        f.addElement(new so(-3408252631832460190L));
        f.addElement(new so(-3867301061836523468L));
        f.addElement(new so(1226232101932104181L));
        f.addElement(new so(-1879138505685983240L));
        f.addElement(new so(2397799322547437940L));
        f.addElement(new so(-8810166625771801669L));
        f.addElement(new so(6053120559842543947L));
        f.addElement(new so(1774088217812862252L));
        f.addElement(new so(-2187351811277170928L));
        f.addElement(new so(-2653953030266169671L));
        f.addElement(new so(-1256326317529800737L));
        f.addElement(new so(-297691477628829165L));
        f.addElement(new so(-2207251327044031750L));
        f.addElement(new so(2584986194606713818L));
        f.addElement(new so(-4164646850227144852L));
        f.addElement(new so(-7045419878358929783L));
        f.addElement(new so(738014792652285848L));
        f.addElement(new so(-1022579053568290347L));
        f.addElement(new so(504481075881023005L));
        f.addElement(new so(2544856380568577424L));
        f.addElement(new so(4617147815727129394L));
        f.addElement(new so(7028149048316171830L));
        f.addElement(new so(4687704224940936573L));
        f.addElement(new so(784403701737014090L));
        f.addElement(new so(8825775147633405535L));
        f.addElement(new so(-4247698249902101203L));
        f.addElement(new so(-2224136236310630171L));
        f.addElement(new so(7440864710720407533L));
        f.addElement(new so(90977738913577815L));
        f.addElement(new so(591646323161029025L));
        f.addElement(new so(6252441360567178119L));
        f.addElement(new so(4187018504619850134L));
        f.addElement(new so(-3070044464039065396L));
        f.addElement(new so(8224261724978578627L));
        f.addElement(new so(3052725896943458234L));
        f.addElement(new so(-4706341785281030234L));
        f.addElement(new so(9066579057579400789L));
        f.addElement(new so(-6074503031190445359L));
        f.addElement(new so(6814143416381307599L));
        f.addElement(new so(9177638354327188002L));
        f.addElement(new so(6414734436249099938L));
        f.addElement(new so(-6326976308579411452L));
        f.addElement(new so(-4267207724908686731L));
        f.addElement(new so(-6566997863804903988L));
        f.addElement(new so(7081530705127843426L));
        f.addElement(new so(3686415342846819005L));
        f.addElement(new so(8721597693181163018L));
        f.addElement(new so(5834907236410532674L));
        f.addElement(new so(8747243565272217076L));
        f.addElement(new so(-5678875146747415812L));
        f.addElement(new so(5428427372667798169L));
        f.addElement(new so(655422997242401256L));
        f.addElement(new so(-2184768163566298472L));
        f.addElement(new so(-2774727064708197698L));
        f.addElement(new so(-665492343231720527L));
        f.addElement(new so(-8886033516491470301L));
        f.addElement(new so(-4876779007892310057L));
        f.addElement(new so(6985035963435688708L));
        f.addElement(new so(-7488955583554760393L));
        f.addElement(new so(-2490519912976384977L));
        f.addElement(new so(-8062586531915257008L));
        f.addElement(new so(2661822967856262646L));
        f.addElement(new so(7987101426514013747L));
        f.addElement(new so(7080685900669546876L));
        f.addElement(new so(2490127188753982802L));
        f.addElement(new so(-5909249411448350334L));
        f.addElement(new so(-6440144609361455909L));
        f.addElement(new so(-800773952230044245L));
        f.addElement(new so(1213140611063513827L));
        f.addElement(new so(2849150657915851436L));
        f.addElement(new so(-6326535529563303434L));
        f.addElement(new so(4943728040272802702L));
        f.addElement(new so(-4085028377988631913L));
        f.addElement(new so(-7949292217616307592L));
        f.addElement(new so(128044279410111562L));
        f.addElement(new so(-2862507438138658672L));
        // 1452 entries, a batch of 168.
        e = (int[]) e.clone();
        f.addElement(new so(-8430155301775335240L));
        f.addElement(new so(7658869439043550443L));
        f.addElement(new so(-5513716857422825168L));
        f.addElement(new so(-9001234395702032865L));
        f.addElement(new so(-4546892754331751601L));
        f.addElement(new so(5091045285475824227L));
        f.addElement(new so(6357681935003315719L));
        f.addElement(new so(-8535462216886887800L));
        f.addElement(new so(8680338482324206508L));
        f.addElement(new so(-6201028872171767562L));
        f.addElement(new so(8433173493079567914L));
        f.addElement(new so(-4589024974762723528L));
        f.addElement(new so(-2064946825693441899L));
        f.addElement(new so(-6637387555366601413L));
        f.addElement(new so(8192601060783643386L));
        f.addElement(new so(3415722267911830521L));
        f.addElement(new so(3949027196492522926L));
        f.addElement(new so(8613212800265462426L));
        f.addElement(new so(2953781044331753209L));
        f.addElement(new so(1242701997493894358L));
        f.addElement(new so(-5228216235498301460L));
        f.addElement(new so(-8059963416223040923L));
        f.addElement(new so(1069240366567431526L));
        f.addElement(new so(-8196903114758378896L));
        f.addElement(new so(7006370621584477739L));
        f.addElement(new so(-6998955007498386692L));
        f.addElement(new so(8022815752138212240L));
        f.addElement(new so(-1475139683814494749L));
        f.addElement(new so(2429362209014723326L));
        f.addElement(new so(-2195391584714489974L));
        f.addElement(new so(-6200184794197105868L));
        f.addElement(new so(-2992670403491144898L));
        f.addElement(new so(8827058204019295536L));
        f.addElement(new so(2104013940209350711L));
        f.addElement(new so(1989788746793984575L));
        f.addElement(new so(3419401735116055748L));
        f.addElement(new so(-5819188344497357276L));
        f.addElement(new so(-750810344091663620L));
        f.addElement(new so(-8628239560750116417L));
        f.addElement(new so(-845585143945479084L));
        f.addElement(new so(2638571004399757367L));
        f.addElement(new so(-4215560090076806704L));
        f.addElement(new so(-9133104730315868340L));
        f.addElement(new so(-1337550770695528223L));
        f.addElement(new so(-8362895714326766914L));
        f.addElement(new so(-860707172876772630L));
        f.addElement(new so(4946771951902743595L));
        f.addElement(new so(-8264541425549276744L));
        f.addElement(new so(3252677635217285482L));
        f.addElement(new so(5730061444871876471L));
        f.addElement(new so(2127130923893265421L));
        f.addElement(new so(-1238665252405458763L));
        f.addElement(new so(-7468531157239566995L));
        f.addElement(new so(7519979506876144871L));
        f.addElement(new so(1650643258281102676L));
        f.addElement(new so(-6736609781577297167L));
        f.addElement(new so(-3928507074400617520L));
        f.addElement(new so(-149739861522990176L));
        f.addElement(new so(8206829994485177590L));
        f.addElement(new so(5733070464159586972L));
        f.addElement(new so(4457935682457793483L));
        f.addElement(new so(2667753374017883438L));
        f.addElement(new so(-7613332618223188876L));
        f.addElement(new so(7003890868938412520L));
        f.addElement(new so(-8070585392053609370L));
        f.addElement(new so(7907319795210705350L));
        // 1518 entries, a batch of 66.
        e = (int[]) e.clone();
        f.addElement(new so(3128102626273141452L));
        f.addElement(new so(2900395962901646113L));
        f.addElement(new so(2747777691927962108L));
        f.addElement(new so(-2846216419395821024L));
        f.addElement(new so(1620596280523395504L));
        f.addElement(new so(4774862212234325188L));
        f.addElement(new so(-5243332556184301302L));
        f.addElement(new so(6673015994826593056L));
        f.addElement(new so(8387944385606497819L));
        f.addElement(new so(4206907463027699058L));
        f.addElement(new so(-329004946187143565L));
        f.addElement(new so(6017743015149722002L));
        f.addElement(new so(-800302014183622794L));
        f.addElement(new so(8323747566106047658L));
        f.addElement(new so(5025530008918651651L));
        f.addElement(new so(-3073895077014457611L));
        f.addElement(new so(-7942519136010688438L));
        f.addElement(new so(-3075229325562515576L));
        f.addElement(new so(-491874801010963904L));
        f.addElement(new so(8760961833589962053L));
        f.addElement(new so(3197948253150001011L));
        f.addElement(new so(-35144412499504293L));
        f.addElement(new so(-7869704211204008666L));
        f.addElement(new so(-84737447008389850L));
        f.addElement(new so(1707624044800181402L));
        f.addElement(new so(4958083581584010924L));
        f.addElement(new so(1644822212739303991L));
        f.addElement(new so(763632487173408203L));
        f.addElement(new so(-7561149352267733679L));
        f.addElement(new so(2412490045303428877L));
        f.addElement(new so(-554643970497793233L));
        f.addElement(new so(2802402967117755235L));
        f.addElement(new so(-3736858504880184800L));
        f.addElement(new so(-9010692140466617377L));
        f.addElement(new so(-1141092992685476315L));
        f.addElement(new so(-150844450159648834L));
        f.addElement(new so(1127504675332480857L));
        f.addElement(new so(-2631835091151308780L));
        f.addElement(new so(5588897437800969901L));
        f.addElement(new so(-4472965004453049083L));
        f.addElement(new so(1751996583626878688L));
        f.addElement(new so(-4695580217787365174L));
        f.addElement(new so(2450684982016418721L));
        f.addElement(new so(-4004908939913776222L));
        f.addElement(new so(-8175345868167137774L));
        f.addElement(new so(-3837012342145693120L));
        f.addElement(new so(7081371630531850318L));
        f.addElement(new so(1913615657442268973L));
        f.addElement(new so(5946142784262375741L));
        f.addElement(new so(-1314078443277046518L));
        f.addElement(new so(3422283302020715220L));
        f.addElement(new so(7048086601213789012L));
        f.addElement(new so(1351491817944796160L));
        f.addElement(new so(973995456125704485L));
        f.addElement(new so(6869558200003157045L));
        f.addElement(new so(3012750455752222721L));
        f.addElement(new so(6360862061694355685L));
        f.addElement(new so(3374730634215384353L));
        f.addElement(new so(3057965263787606709L));
        f.addElement(new so(-2920647600382852432L));
        f.addElement(new so(-4651443886856961141L));
        f.addElement(new so(-1528739287674468897L));
        f.addElement(new so(-4390985252692206449L));
        f.addElement(new so(852682565324105577L));
        f.addElement(new so(-5095450403027568963L));
        f.addElement(new so(-8598281861006819090L));
        f.addElement(new so(4273073663046742058L));
        f.addElement(new so(-2453211182315483517L));
        f.addElement(new so(409764929958070712L));
        f.addElement(new so(-4556544680790943818L));
        f.addElement(new so(-2793790649719809415L));
        f.addElement(new so(2115867101894437246L));
        f.addElement(new so(-4926262179248954454L));
        f.addElement(new so(-3911655643008086881L));
        f.addElement(new so(-376401484392421839L));
        f.addElement(new so(5575597545164407113L));
        f.addElement(new so(-1292389914898770570L));
        f.addElement(new so(-338225056892170884L));
        f.addElement(new so(5979431238148691270L));
        f.addElement(new so(-7500303117888952211L));
        f.addElement(new so(-8469843883812935054L));
        f.addElement(new so(-7912028537332023042L));
        f.addElement(new so(-2072515138234723115L));
        f.addElement(new so(983602630600505678L));
        f.addElement(new so(8760157985829710006L));
        f.addElement(new so(-5720360884057463850L));
        f.addElement(new so(-2002410096752234633L));
        f.addElement(new so(7971373595601927118L));
        f.addElement(new so(-9159241447563228089L));
        f.addElement(new so(4335191797381415710L));
        f.addElement(new so(458558943153972344L));
        f.addElement(new so(8476516414283598250L));
        f.addElement(new so(-4789080104357131978L));
        f.addElement(new so(-6395175462601349947L));
        f.addElement(new so(-1894641524849045585L));
        f.addElement(new so(3932352604952228463L));
        f.addElement(new so(-2255890156863234503L));
        f.addElement(new so(-5733463158925345698L));
        f.addElement(new so(-3191978986411319241L));
        f.addElement(new so(-774860035195363283L));
        f.addElement(new so(-4375913751462079424L));
        f.addElement(new so(5287058714318936987L));
        f.addElement(new so(5978286016217108952L));
        f.addElement(new so(2069692363857322781L));
        f.addElement(new so(4119248290067526422L));
        f.addElement(new so(8194214159660151483L));
        f.addElement(new so(-5736633627354282397L));
        f.addElement(new so(-1020253168981832204L));
        f.addElement(new so(-3534579245724065319L));
        f.addElement(new so(-8462431233164975788L));
        f.addElement(new so(-7156426682594881298L));
        f.addElement(new so(5309222413099155155L));
        f.addElement(new so(-7951856912222299943L));
        f.addElement(new so(203508921652614237L));
        f.addElement(new so(2556519484051804890L));
        f.addElement(new so(-647771904824240948L));
        f.addElement(new so(-2133257568276803664L));
        f.addElement(new so(4501356146902528444L));
        f.addElement(new so(-9199106328145015065L));
        f.addElement(new so(257024555561032318L));
        f.addElement(new so(-5801756818705205829L));
        f.addElement(new so(2060384734493299994L));
        f.addElement(new so(-9119383200213540101L));
        f.addElement(new so(-5324092062846980953L));
        f.addElement(new so(4207670065930381296L));
        f.addElement(new so(192478433124163258L));
        f.addElement(new so(265402182629305439L));
        f.addElement(new so(-3507649725594597515L));
        f.addElement(new so(-9207657757676031679L));
        f.addElement(new so(121176249711563160L));
        f.addElement(new so(918052841701543245L));
        f.addElement(new so(5805201154449716288L));
        f.addElement(new so(802000481201501247L));
        f.addElement(new so(-2692832478694363776L));
        f.addElement(new so(-1584345366444160993L));
        f.addElement(new so(-8140729172603234327L));
        f.addElement(new so(-4419714605381250779L));
        f.addElement(new so(3603814562885869290L));
        f.addElement(new so(551446875559176790L));
        f.addElement(new so(8643765448155766781L));
        f.addElement(new so(-3638902079072603795L));
        f.addElement(new so(-1345954333482086226L));
        f.addElement(new so(-7509445772067616476L));
        f.addElement(new so(-8249026027612743417L));
        f.addElement(new so(2468152909652588212L));
        f.addElement(new so(-2408224600116806291L));
        f.addElement(new so(-3386471912348120281L));
        f.addElement(new so(-7908370211102209096L));
        f.addElement(new so(-7904094166632813209L));
        f.addElement(new so(6811190728418373295L));
        f.addElement(new so(-4986485694891201533L));
        f.addElement(new so(1421910566150380387L));
        f.addElement(new so(6699705677701326820L));
        f.addElement(new so(-3637923077439321446L));
        f.addElement(new so(8905224323140927374L));
        f.addElement(new so(-3652783845535789310L));
        f.addElement(new so(2122416239240559050L));
        f.addElement(new so(-4287389289662817629L));
        f.addElement(new so(978778161837163948L));
        f.addElement(new so(3557917443115068601L));
        f.addElement(new so(8257544356996983688L));
        f.addElement(new so(8458700097350993545L));
        f.addElement(new so(-3399136222678127074L));
        f.addElement(new so(-3591631460020164047L));
        f.addElement(new so(3270829976924579901L));
        f.addElement(new so(-988237321563902257L));
        f.addElement(new so(-9028043222098955576L));
        f.addElement(new so(-5640699773493839958L));
        f.addElement(new so(-5243227326098887705L));
        f.addElement(new so(-2881536027175561L));
        f.addElement(new so(-2234115850247775854L));
        f.addElement(new so(-8298497403346277983L));
        f.addElement(new so(5861016561013120046L));
        f.addElement(new so(-7747875285585281935L));
        f.addElement(new so(-3059385040450247710L));
        f.addElement(new so(-6114667113733140112L));
        f.addElement(new so(2483860950954787695L));
        f.addElement(new so(2126232321703819752L));
        f.addElement(new so(7477457376522678161L));
        f.addElement(new so(-6379095138613697329L));
        f.addElement(new so(-7780840439662522222L));
        f.addElement(new so(-854657367363409507L));
        f.addElement(new so(-7495547190359619829L));
        f.addElement(new so(-728733950378160726L));
        f.addElement(new so(6915104205502224393L));
        f.addElement(new so(6288177236645299152L));
        f.addElement(new so(8632769185775101554L));
        f.addElement(new so(5715649249385486809L));
        f.addElement(new so(-3520525747583197920L));
        f.addElement(new so(-3957971153897455906L));
        f.addElement(new so(-7252378543228138744L));
        f.addElement(new so(-4535013845551826445L));
        f.addElement(new so(3860117553578663674L));
        f.addElement(new so(1963240376041310409L));
        f.addElement(new so(-6373729880198130884L));
        f.addElement(new so(-2442598339596322167L));
        f.addElement(new so(-3147780793800281653L));
        f.addElement(new so(-2062502596384816597L));
        f.addElement(new so(109956300477786163L));
        f.addElement(new so(-7912766503210463521L));
        f.addElement(new so(-8568285724277572363L));
        f.addElement(new so(-3388598493009210294L));
        f.addElement(new so(3727155938256279539L));
        f.addElement(new so(2214510727183366499L));
        f.addElement(new so(-628088697129366384L));
        f.addElement(new so(4280394158251645000L));
        f.addElement(new so(6068990914486702907L));
        f.addElement(new so(6440383065969363221L));
        f.addElement(new so(-7630906693746643505L));
        f.addElement(new so(-3531469147174685011L));
        f.addElement(new so(-2084755776113865914L));
        f.addElement(new so(-549977186440836969L));
        f.addElement(new so(-9205068037099552368L));
        f.addElement(new so(7671199242038085484L));
        f.addElement(new so(-5909985769879066267L));
        f.addElement(new so(7037391995470568413L));
        f.addElement(new so(-5819209846817520778L));
        f.addElement(new so(-9007736414271350571L));
        f.addElement(new so(-1188119151509098489L));
        f.addElement(new so(648149413301943094L));
        f.addElement(new so(-6237185623753928106L));
        f.addElement(new so(-5767491268779240389L));
        f.addElement(new so(293005676612530581L));
        f.addElement(new so(-2672036241783165264L));
        f.addElement(new so(3530090035848016843L));
        f.addElement(new so(-167845333485641360L));
        f.addElement(new so(-8945110746999332736L));
        f.addElement(new so(8788695457914238747L));
        f.addElement(new so(-4612476281777007283L));
        f.addElement(new so(8341745113622738344L));
        f.addElement(new so(-5527229995981117353L));
        f.addElement(new so(-1719487877266585433L));
        f.addElement(new so(-1370341479784237164L));
        f.addElement(new so(-8607309203197680158L));
        f.addElement(new so(1298698697879699965L));
        f.addElement(new so(542885108791547821L));
        f.addElement(new so(-453045318029330747L));
        f.addElement(new so(5648642051042654327L));
        f.addElement(new so(8319579759300385977L));
        f.addElement(new so(-4908111281069786018L));
        f.addElement(new so(8188185101927300267L));
        f.addElement(new so(5382737638776966813L));
        f.addElement(new so(928641735025537690L));
        f.addElement(new so(8071719788280552160L));
        f.addElement(new so(6602055639015151570L));
        f.addElement(new so(-6970720239724151392L));
        f.addElement(new so(-1582467745555420572L));
        f.addElement(new so(7136540585367673594L));
        f.addElement(new so(-6882388723696184214L));
        f.addElement(new so(-4886837684624836002L));
        f.addElement(new so(1539324529537354710L));
        f.addElement(new so(-6781780949176374017L));
        f.addElement(new so(-1786257587786642892L));
        f.addElement(new so(8143622911209121543L));
        // 1772 entries, a batch of 254, the largest. The final batch below adds 34 more, for 1806
        // in all.
        e = (int[]) e.clone();
        f.addElement(new so(-1196581818988030680L));
        f.addElement(new so(-437884715472852651L));
        f.addElement(new so(7146301649152442223L));
        f.addElement(new so(8341828813972885052L));
        f.addElement(new so(-8264275178130439331L));
        f.addElement(new so(-2149229241632051961L));
        f.addElement(new so(7940101100823548061L));
        f.addElement(new so(-8368104924226238549L));
        f.addElement(new so(2267516288776305785L));
        f.addElement(new so(-7424289428697943520L));
        f.addElement(new so(6040664650574161752L));
        f.addElement(new so(2346730725807329718L));
        f.addElement(new so(279435495774410878L));
        f.addElement(new so(8777962843529348076L));
        f.addElement(new so(2658219231243549367L));
        f.addElement(new so(8257456319857370275L));
        f.addElement(new so(-6466702990212297392L));
        f.addElement(new so(5301071626347068924L));
        f.addElement(new so(6233707601248973035L));
        f.addElement(new so(-6264272712088055708L));
        f.addElement(new so(1904519470416140426L));
        f.addElement(new so(8215083199890084976L));
        f.addElement(new so(-6737323905354780817L));
        f.addElement(new so(-8848756856060954455L));
        f.addElement(new so(-7159078895631829775L));
        f.addElement(new so(-8212220658969592396L));
        f.addElement(new so(8244476813538666888L));
        f.addElement(new so(1304341782887078203L));
        f.addElement(new so(-3352257645736036955L));
        f.addElement(new so(-2244722438905323249L));
        f.addElement(new so(-2063136846024639689L));
        f.addElement(new so(-5047700454781982981L));
        f.addElement(new so(1168529871462102311L));
        // Last registration. f.size() becomes 1806, the value the static block then copies into i.
        f.addElement(new so(2160957050638235425L));
        // Replaces e rather than cloning it, so none of the 1806 registered nodes use these
        // values. Nodes built later by c(long), d(long) or a(long, long, Object) do, until b(s6)
        // replaces e again. c(long) also computes its index with this table.
        e = new int[]{-59, -11, -52, -37, -34, -22, -44, -40,
                -47, -27, -27, -34, +11, -02, -20, +02,
                -07, -11, -06, -14, -38, -42, -39, +07,
                +06, -35, -9, +22, +11, -15, -26, -15,
                -21, +14, +20, +9, +27, +27, +34, -13,
                +37, -8, -20, -05, +15, +34, +15, +40,
                +05, +8, +44, -06, +13, +21, +52, +47,
                +26, +06, +38, +59, +35, +39, +20, +42};
    }
}
