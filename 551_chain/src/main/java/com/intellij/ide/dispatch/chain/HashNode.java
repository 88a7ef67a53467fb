/*
 * Runs 64-bit keys through a per-bit shift table and reads fixed bit windows out of the result.
 * These windows serve as hash codes, as an equality and ordering test, as an index into a
 * pre-built list of nodes, and as the value returned by advance. The static initializer fills
 * bitMasks, creates the shared lock and lists, and lets initNodes build the starting shift table
 * and node list; it then records nodeCount and sorts the list by each node's top eight hash bits.
 * intern looks up sorted entries below nodeCount and appends new nodes past it, while rebuild and
 * initTable re-sort the list and then hand control to a ChainNode. Each node keeps the shift table
 * that was current when it was built, changes its key in advance, and passes each advance call on
 * along a singly linked chain.
 */
package com.intellij.ide.dispatch.chain;

import java.util.Vector;

/**
 * A node holds one mutable 64-bit key plus the shift table that was current when it was
 * constructed. Every hash-like result it produces is a bit window of mix applied to that key and
 * table. The static members form a shared registry: the node list, the table new nodes will take,
 * and the single-bit masks.
 */
public class HashNode implements ChainLink {
  /**
   * Changed only by advance, which XORs input into it. hashCode, equals and lessThan read its
   * current value, so they can give different answers before and after an advance.
   */
  private long key;
  /**
   * Captured from the static shiftTable in the constructor and never reassigned, so later
   * replacements of the static table do not affect this node. getShifts returns this same array
   * object.
   */
  private int[] shifts;
  /**
   * Successor in the chain. null marks the tail, which chain fills and advance stops at.
   */
  private ChainLink next;
  /**
   * XORed into the key together with each advance input. It stays 0 until setMask is called, so
   * until then advance XORs in only the input.
   */
  private long mask;
  /**
   * Reference to the static bitMasks array, taken at construction and passed along to mix.
   */
  private long[] masks;
  /**
   * bitMasks[i] holds a long with only bit i set, for i from 0 to 63. mix uses it to test one key
   * bit per step.
   */
  private static long[] bitMasks;
  /**
   * The table that new nodes capture. It is package-private and is replaced or cloned by
   * initNodes, initTable and intern. Entry j is the distance that bit j of a key moves in mix.
   */
  static int[] shiftTable;
  /**
   * Shared node registry, sorted by each node's top eight hash bits at static initialization and
   * again by rebuild and initTable. intern returns entries below nodeCount by position.
   */
  private static Vector nodes;
  /**
   * Holds every non-null object passed to merge. Nothing here removes entries, so they stay
   * reachable through this static list.
   */
  private static Vector retained;
  /**
   * Size of the list when rebuild or the static initializer last set it. intern treats indices
   * below it as lookups and everything else as a request for a new node. Appends made by intern do
   * not update it.
   */
  private static int nodeCount;
  /**
   * Monitor handed out by getLock. No method shown here synchronizes on it.
   */
  private static Object lock;
  /**
   * Low end of the bit window that intern reads. With the high end fixed at 63, the window yields
   * a 12-bit index from 0 to 4095.
   */
  private static int seed;
  /**
   * intern clones the static shift table before appending whenever the list size is a multiple of
   * this value. As a result, the nodes created in one such group share one array object.
   */
  private static int groupSize;
  /**
   * Recursion cap for mergeSort. Depth is counted from 1 at the top call.
   */
  private static int maxDepth;

  static {
    // These constants are assigned before the sort at the end of this block, which reads maxDepth.
    HashNode.seed = 52;
    HashNode.maxDepth = 17;
    HashNode.groupSize = 128;
    // Each pass stores the current mask and then doubles it, so bitMasks[i] equals 1L << i. The
    // last entry is the sign bit alone and is negative as a long.
    long mask = 1L;
    HashNode.bitMasks = new long[64];
    for (int i = 0; i < 64; ++i) {
      HashNode.bitMasks[i] = mask;
      mask <<= 1;
    }
    // The lock and both lists must exist before initNodes runs, because it calls addElement on
    // nodes; creating them afterwards would throw NullPointerException.
    HashNode.lock = new Object();
    HashNode.retained = new Vector();
    HashNode.nodes = new Vector();
    // initNodes sets the initial shiftTable before its first constructor call, because each
    // constructor captures the current static reference.
    initNodes();
    // Taken after all starting nodes are added, so every pre-built node is reachable through
    // intern. The sort that follows only reorders the list, so the count stays valid.
    HashNode.nodeCount = HashNode.nodes.size();
    // Orders the list by each node's top eight hash bits, so that intern's index points into a
    // sorted sequence.
    sortNodes();
  }

  /**
   * Returns the single shared monitor object; every caller gets the same instance.
   */
  public static Object getLock() {
    return HashNode.lock;
  }

  /**
   * Builds two fresh nodes from the high and low keys; these nodes are never looked up through
   * intern. It then lets ChainNode combine them and keeps retainedRef reachable in the static
   * retained list when it is non-null.
   */
  public static ChainLink merge(final long high, final long low, final Object retainedRef) {
    // The flag is false for a high of 0 and for every negative high, including Long.MIN_VALUE.
    ChainNode.setInitialized(high > 0L);
    // Java evaluates arguments left to right, so the node for high is built before the node for
    // low. Both capture the same current static shift table.
    final ChainLink node = ChainNode.resolve(create(high), create(low));
    if (retainedRef != null) {
      HashNode.retained.addElement(retainedRef);
    }
    return node;
  }

  static ChainLink intern(final long key) {
    // Uses the static table, not a node's captured one, so the same key can map to a different
    // index after the static table has been replaced.
    final int index = (int)mix(key, HashNode.seed, 63, HashNode.shiftTable, HashNode.bitMasks);
    // Entries at or above nodeCount, such as ones appended by earlier intern calls, are never
    // returned by index until rebuild raises nodeCount.
    if (index < HashNode.nodeCount) {
      return (ChainLink)HashNode.nodes.elementAt(index);
    }
    // Before the append that starts a new group of groupSize entries, the static table gets a
    // fresh copy, so each group's nodes share an array distinct from earlier groups. The copy has
    // the same entries, so hash results do not change. For example, with 256 entries present the
    // table is cloned, and the new node becomes the first of the next group.
    if (HashNode.nodes.size() % HashNode.groupSize == 0) {
      HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    }
    // Constructed after any cloning, so it captures the new copy.
    final HashNode result = new HashNode(key);
    // Appended at the end of the list, past nodeCount.
    HashNode.nodes.addElement(result);
    return result;
  }

  /**
   * Always builds a new node, bypassing both the index lookup and the node list, so nodes built
   * here never appear in nodes.
   */
  private static ChainLink create(final long key) {
    return new HashNode(key);
  }

  /**
   * Makes every node that intern appended since the last count reachable by index. nodeCount is
   * first raised to the full size, then the list is re-sorted. The sort moves existing entries, so
   * a given index can return a different node than it did before. The ChainNode is released only
   * after the count and order are updated.
   */
  static void rebuild(final ChainNode node) {
    HashNode.nodeCount = HashNode.nodes.size();
    // Sorting after the count is raised makes the appended nodes part of the ordered range that
    // intern reads.
    sortNodes();
    node.release();
  }

  /**
   * Sorts the current list first, with each node still using its own captured table. It then
   * installs a new static shift table and calls reset on the given ChainNode once every entry is
   * written. Only nodes created afterwards capture the new table.
   */
  static void initTable(final ChainNode node) {
    // nodeCount is not changed here. If intern has appended nodes, this sort can move some of them
    // below nodeCount and push some earlier entries above it.
    sortNodes();
    final int[] array = new int[64];
    (HashNode.shiftTable = array)[0] = -27;
    // Slot j holds the shift for key bit j. A positive entry moves that bit that many places
    // toward bit 0, a negative entry moves it toward bit 63, and zero leaves it in place.
    array[1] = -24;
    array[2] = -46;
    array[3] = -59;
    array[4] = -27;
    array[5] = -39;
    array[6] = -31;
    array[7] = -47;
    array[8] = -28;
    array[9] = -14;
    array[10] = -11;
    array[11] = -18;
    array[12] = -33;
    array[13] = -44;
    array[14] = -3;
    array[15] = -31;
    array[16] = -44;
    array[17] = 3;
    array[18] = -4;
    array[19] = -36;
    array[20] = -10;
    array[21] = 11;
    array[22] = 4;
    array[23] = 14;
    array[24] = -18;
    array[25] = 24;
    array[26] = -21;
    array[27] = 27;
    array[28] = -30;
    array[29] = 18;
    array[30] = 10;
    array[31] = 27;
    array[32] = -18;
    array[33] = -18;
    array[34] = -4;
    array[35] = -8;
    array[36] = 28;
    array[37] = 31;
    array[38] = 4;
    array[39] = -1;
    array[40] = 1;
    array[41] = -20;
    array[42] = 18;
    array[43] = 8;
    array[44] = 39;
    array[45] = 33;
    array[46] = 31;
    array[47] = 21;
    array[48] = 46;
    array[49] = -14;
    array[50] = 18;
    array[51] = 18;
    array[52] = -7;
    array[53] = -3;
    array[54] = 47;
    array[55] = 36;
    array[56] = 3;
    array[57] = 44;
    array[58] = 30;
    array[59] = 7;
    array[60] = 44;
    array[61] = 20;
    array[62] = 59;
    array[63] = 14;
    // Runs only after all 64 slots are set, so whatever reset does sees the complete table.
    node.reset();
  }

  /**
   * Captures the current static table and mask array by reference, with mask starting at 0 and
   * next at null. Any long is accepted as the key, including 0 and negative values.
   */
  private HashNode(final long key) {
    this.key = key;
    this.shifts = HashNode.shiftTable;
    this.masks = HashNode.bitMasks;
  }

  /**
   * Returns bits 8 to 55 of the mixed key as it was on entry, a value from 0 to 2^48 - 1. It then
   * folds value and mask into the key with XOR and forwards the same value, not the result, to the
   * next link. For example, key 0b1010 with mask 0 and value 0b0110 becomes 0b1100. A value equal
   * to mask leaves the key unchanged, and a second call with the same value and mask restores the
   * key.
   */
  public long advance(final long value) {
    // Computed before the key changes, so the returned window reflects the key as it was on entry.
    final long result = mix(this.key, 8, 55, this.shifts, this.masks);
    this.key ^= (value ^ this.mask);
    // Each link updates itself before passing the call on, and the return values of later links
    // are discarded; only this node's window reaches the caller.
    if (this.next != null) {
      this.next.advance(value);
    }
    return result;
  }

  /**
   * Takes effect from the next advance onward; the current key is not altered.
   */
  public void setMask(final long mask) {
    this.mask = mask;
  }

  /**
   * Appends next at the tail by walking the chain recursively. A node that is the same object as
   * next stops the walk, so passing this, or a node already reached along the chain, adds nothing.
   * Passing null also changes nothing, since it can only overwrite a null tail with null.
   */
  public void chain(final ChainLink next) {
    if (this != next) {
      if (this.next == null) {
        this.next = next;
      }
      else {
        // Hands the request to the successor, which applies its own chain logic.
        this.next.chain(next);
      }
    }
  }

  /**
   * Returns the low eight bits of the mixed key, so there are at most 256 distinct codes, from 0
   * to 255. equals compares bits 0 to 55, which include these eight, so equal nodes always get
   * equal codes. Both results change when advance changes the key.
   */
  public int hashCode() {
    return (int)mix(this.key, 0, 7, this.shifts, this.masks);
  }

  /**
   * Two nodes are equal when bits 0 to 55 of their mixed keys match, each computed with its own
   * table; bits 56 to 63 are ignored. Equal keys with tables of equal contents are always equal.
   * Different keys can also be equal when they differ only in bits that mix sends to positions 56
   * to 63. Any argument that is not a HashNode, including null, gives false.
   */
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof HashNode) {
      // The 0 to 55 window shifts left by 8 and then unsigned right by 8, which leaves the low 56
      // bits.
      final long h1 = mix(this.key, 0, 55, this.shifts, this.masks);
      final HashNode node = (HashNode)obj;
      final long h2 = mix(node.key, 0, 55, node.shifts, node.masks);
      return h1 == h2;
    }
    return false;
  }

  /**
   * Orders nodes by bits 56 to 63 of the mixed key, a value from 0 to 255, so the subtraction
   * cannot overflow. Ties and identity return true, which is why the merge keeps equal entries in
   * their existing order. For example, windows 9 and 9 give true, while 9 and 7 give false. Any
   * link that is not a HashNode, including null, also gives true.
   */
  public boolean lessThan(final ChainLink link) {
    if (this == link) {
      return true;
    }
    if (link instanceof HashNode) {
      final long h1 = mix(this.key, 56, 63, this.shifts, this.masks);
      final HashNode node = (HashNode)link;
      final long h2 = mix(node.key, 56, 63, node.shifts, node.masks);
      // h1 - h2 lies between -255 and 255, and a result of 0 or less means h1 is not greater than
      // h2.
      return h1 - h2 <= 0L;
    }
    return true;
  }

  /**
   * Returns the node's array itself rather than a copy, so writes through it change mix results
   * for every node that holds the same array object.
   */
  public int[] getShifts() {
    return this.shifts;
  }

  /**
   * n is a bit count, so prefixHash(8) returns bits 0 to 7, the same as hashCode. With n = 0 both
   * shifts come to 64, which Java reduces to 0, so all 64 mixed bits come back.
   */
  private long prefixHash(final int n) {
    return mix(this.key, 0, n - 1, this.shifts, this.masks);
  }

  /**
   * Returns bits start to end of the mixed key, shifted down to bit 0. It expects 0 <= start <=
   * end <= 63, giving a window of end - start + 1 bits.
   */
  private long rangeHash(final int start, final int end) {
    return mix(this.key, start, end, this.shifts, this.masks);
  }

  // Moves each set bit of the key by its entry in the shift table, then keeps only bits start..end.
  private static long mix(final long key, final int start, final int end, final int[] shifts, final long[] masks) {
    // The result starts empty and each moved bit is ORed in. Two key bits sent to the same
    // position therefore merge, and the result never has more set bits than the key.
    long hash = 0L;
    // Handles one key bit per table slot, starting at j = 0. Key bits at or past the table length
    // are never examined. For example, with shifts[j] = 3 a set bit 10 lands at bit 7, and with
    // shifts[j] = -3 it lands at bit 13.
    for (int i = shifts.length, j = 0; j < i; ++j) {
      long bits = key & HashNode.bitMasks[j];
      final int shift = shifts[j];
      if (bits != 0L) {
        // A positive entry uses >>>, so moving bit 63 down brings no copies of the sign bit with
        // it. A bit moved further down than its own position drops off bit 0 and is lost.
        if (shift > 0) {
          bits >>>= shift;
        }
        else if (shift < 0) {
          // ~shift + 1 equals -shift in two's complement, so -5 gives a left shift of 5. A bit
          // moved past bit 63 is lost.
          bits <<= ~shift + 1;
        }
        hash |= bits;
      }
    }
    // The first step of the window shifts left by 63 - end, which drops every bit above end. For
    // end 55 the shift is 8; for end 63 it is 0 and nothing moves.
    int shiftLeft = 64 - 1 - end;
    if (shiftLeft > 0) {
      hash <<= shiftLeft;
    }
    // The second step is an unsigned right shift by start + 63 - end, which brings bit start down
    // to position 0 with zeros above the window. For start 56 and end 63 the shift is 56, leaving
    // the top byte as a value from 0 to 255. For start 0 and end 63 both steps are skipped and all
    // 64 bits are returned.
    shiftLeft = start + 64 - 1 - end;
    if (shiftLeft > 0) {
      hash >>>= shiftLeft;
    }
    return hash;
  }

  /**
   * temp must already hold as many elements as the list, because mergeRange writes with
   * setElementAt, which only replaces existing slots. An empty list gives high = -1, so nothing is
   * sorted.
   */
  private static void sortNodes() {
    final Vector temp = new Vector(HashNode.nodes.size());
    for (int i = 0, j = HashNode.nodes.size(); i < j; ++i) {
      temp.addElement(HashNode.nodes.elementAt(i));
    }
    // Starts the recursion at depth 0, so the top call runs at depth 1.
    mergeSort(0, HashNode.nodes.size() - 1, HashNode.nodes, temp, 0);
  }

  // Recursion stops below maxDepth; deeper ranges are only merged, not sorted further.
  private static void mergeSort(final int low, final int high, final Vector source, final Vector temp, int depth) {
    // Ranges of zero or one element are already sorted and are skipped.
    if (low < high) {
      // low + (high - low) / 2 avoids int overflow. For the range 0 to 4, mid is 2, giving halves
      // 0..2 and 3..4.
      final int mid = low + (high - low) / 2;
      ++depth;
      // A call that reaches depth 17 covers at most ceil(n / 65536) entries. For lists of up to
      // 65536 entries such a call holds at most one entry and returns at once, so the cap never
      // applies.
      if (depth < HashNode.maxDepth) {
        mergeSort(low, mid, source, temp, depth);
        mergeSort(mid + 1, high, source, temp, depth);
      }
      // Runs whether or not the two halves were sorted by the recursive calls.
      mergeRange(low, mid, high, source, temp);
    }
  }

  /**
   * Stably merges source[low..mid] with source[mid+1..high] through temp. The range is first
   * copied into temp, then the smaller head is written back each step, taking the left one
   * whenever lessThan returns true. For example, top-byte windows [5, 9 | 7, 9] merge as follows:
   * 5 against 7 takes 5, 9 against 7 takes 7, 9 against 9 takes the left 9, and the right 9 stays
   * where it is, giving [5, 7, 9, 9].
   */
  private static void mergeRange(final int low, final int mid, final int high, final Vector source, final Vector temp) {
    int i = low;
    int j = mid + 1;
    int k = low;
    // Copies only low..high. Slots of temp outside this range keep stale entries, which this call
    // never reads.
    while (k <= high) {
      temp.setElementAt(source.elementAt(k), k);
      ++k;
    }
    k = low;
    while (i <= mid && j <= high) {
      ChainLink link;
      // Both sides are read from temp, because source positions from k onward are being
      // overwritten.
      if (((ChainLink)temp.elementAt(i)).lessThan((ChainLink)temp.elementAt(j))) {
        link = (ChainLink)temp.elementAt(i++);
      }
      else {
        link = (ChainLink)temp.elementAt(j++);
      }
      source.setElementAt(link, k);
      ++k;
    }
    // Only the left half needs copying back. When the left half runs out first, k has caught up
    // with j, so the remaining right entries already sit at their final positions.
    while (i <= mid) {
      source.setElementAt(temp.elementAt(i), k);
      ++i;
      ++k;
    }
  }

  /**
   * Builds the starting state in order. It sets the first shift table, then appends nodes one by
   * one, cloning the static table at several points so each run of nodes shares its own copy. At
   * the end it installs a different table that only nodes created later pick up. Insertion order
   * here does not matter to intern, because the static initializer sorts the list afterwards.
   */
  private static void initNodes() {
    // Must come before the first constructor call, because each node captures this reference.
    HashNode.shiftTable = new int[] { -59, -20, -14, -37, -29, -27, -28, -17, -42, -45, -4, -46, -16, -7, 4, -12, 14, -39, -13, -3, 7, 20, 3, -24, 17, -23, -12, 12, 16, -13, -11, 13, 27, 29, 28, -16, -27, -6, 12, -23, 37, 11, 13, 6, -8, -15, -15, 24, 23, -6, 42, 16, 8, -5, 45, 6, 39, 46, 5, 59, 15, 15, 23, 27 };
    // Each key is stored as given. Its position in the list lasts only until the sort at the end
    // of static initialization.
    HashNode.nodes.addElement(new HashNode(6337726950950016583L));
    HashNode.nodes.addElement(new HashNode(8057160200712243541L));
    // The sign of a key has no special role here. Bit 63 is one more bit for mix to move, and
    // lessThan compares unsigned windows, so negative keys do not necessarily sort before positive
    // ones.
    HashNode.nodes.addElement(new HashNode(-6089749879325953588L));
    HashNode.nodes.addElement(new HashNode(2352529019636837047L));
    HashNode.nodes.addElement(new HashNode(-1233437546971874375L));
    HashNode.nodes.addElement(new HashNode(3006418795139459107L));
    HashNode.nodes.addElement(new HashNode(7636167909125615909L));
    HashNode.nodes.addElement(new HashNode(408105296503257797L));
    HashNode.nodes.addElement(new HashNode(1362867885006829700L));
    HashNode.nodes.addElement(new HashNode(2735266929805677317L));
    HashNode.nodes.addElement(new HashNode(-8099541761034165878L));
    HashNode.nodes.addElement(new HashNode(6118318542441674306L));
    HashNode.nodes.addElement(new HashNode(6988977247141626525L));
    HashNode.nodes.addElement(new HashNode(7627266262987141412L));
    HashNode.nodes.addElement(new HashNode(7885945388099544038L));
    HashNode.nodes.addElement(new HashNode(-3620344498847958480L));
    HashNode.nodes.addElement(new HashNode(7829940501463265191L));
    HashNode.nodes.addElement(new HashNode(4715638940241989800L));
    HashNode.nodes.addElement(new HashNode(9124641860064554566L));
    HashNode.nodes.addElement(new HashNode(-8393051027815808000L));
    HashNode.nodes.addElement(new HashNode(-2856192068551687224L));
    HashNode.nodes.addElement(new HashNode(3638232817096565093L));
    HashNode.nodes.addElement(new HashNode(1770397734849425153L));
    HashNode.nodes.addElement(new HashNode(3991828663821493626L));
    HashNode.nodes.addElement(new HashNode(-3563320632326340687L));
    HashNode.nodes.addElement(new HashNode(-268614381207613418L));
    HashNode.nodes.addElement(new HashNode(-2550023890093740410L));
    HashNode.nodes.addElement(new HashNode(-7367575683399591888L));
    HashNode.nodes.addElement(new HashNode(-1464791720330424130L));
    HashNode.nodes.addElement(new HashNode(141013821467448133L));
    HashNode.nodes.addElement(new HashNode(911096406536306678L));
    HashNode.nodes.addElement(new HashNode(1749047501282799865L));
    HashNode.nodes.addElement(new HashNode(7314095755174963043L));
    HashNode.nodes.addElement(new HashNode(5197699004321592767L));
    HashNode.nodes.addElement(new HashNode(-5588804321147427043L));
    HashNode.nodes.addElement(new HashNode(6353889744793813292L));
    HashNode.nodes.addElement(new HashNode(572191852390009094L));
    HashNode.nodes.addElement(new HashNode(9209939092025884927L));
    HashNode.nodes.addElement(new HashNode(-4669993149351253564L));
    HashNode.nodes.addElement(new HashNode(-867579912231914422L));
    HashNode.nodes.addElement(new HashNode(6777214298771652217L));
    HashNode.nodes.addElement(new HashNode(8007601622406297800L));
    HashNode.nodes.addElement(new HashNode(980816856546161362L));
    HashNode.nodes.addElement(new HashNode(-649507375726740197L));
    HashNode.nodes.addElement(new HashNode(-6414968123454472469L));
    HashNode.nodes.addElement(new HashNode(-2341492550198555758L));
    HashNode.nodes.addElement(new HashNode(-5173461493440883946L));
    HashNode.nodes.addElement(new HashNode(3195788062530781897L));
    HashNode.nodes.addElement(new HashNode(4255255847498254050L));
    HashNode.nodes.addElement(new HashNode(-8565565303090138178L));
    HashNode.nodes.addElement(new HashNode(-7883259409665986206L));
    HashNode.nodes.addElement(new HashNode(-2887679233405895248L));
    HashNode.nodes.addElement(new HashNode(-8450580422112916574L));
    HashNode.nodes.addElement(new HashNode(101561878946442994L));
    HashNode.nodes.addElement(new HashNode(257109683278352540L));
    HashNode.nodes.addElement(new HashNode(1836544803886486624L));
    HashNode.nodes.addElement(new HashNode(1623600058250587131L));
    HashNode.nodes.addElement(new HashNode(-3728946992958940868L));
    HashNode.nodes.addElement(new HashNode(3424156290948487101L));
    HashNode.nodes.addElement(new HashNode(7531581000658331889L));
    HashNode.nodes.addElement(new HashNode(2808105197898420402L));
    HashNode.nodes.addElement(new HashNode(7274563658968582740L));
    HashNode.nodes.addElement(new HashNode(-3516070015797113464L));
    HashNode.nodes.addElement(new HashNode(-4898459814706002433L));
    HashNode.nodes.addElement(new HashNode(12556790261623067L));
    HashNode.nodes.addElement(new HashNode(-429971552745616918L));
    HashNode.nodes.addElement(new HashNode(-8942628932190925322L));
    HashNode.nodes.addElement(new HashNode(4328294368550667015L));
    HashNode.nodes.addElement(new HashNode(-1037694694841544633L));
    HashNode.nodes.addElement(new HashNode(6975485248968704818L));
    HashNode.nodes.addElement(new HashNode(861471617774427975L));
    HashNode.nodes.addElement(new HashNode(-9135129559581456447L));
    HashNode.nodes.addElement(new HashNode(-8533838389651946609L));
    HashNode.nodes.addElement(new HashNode(5492458811706769876L));
    HashNode.nodes.addElement(new HashNode(989910992200378584L));
    HashNode.nodes.addElement(new HashNode(-42723085721848386L));
    HashNode.nodes.addElement(new HashNode(-4381987780885902855L));
    HashNode.nodes.addElement(new HashNode(2315373945054443179L));
    HashNode.nodes.addElement(new HashNode(239924682164041408L));
    HashNode.nodes.addElement(new HashNode(-8857264168576971314L));
    HashNode.nodes.addElement(new HashNode(6990801370185407200L));
    HashNode.nodes.addElement(new HashNode(-7879884197221119483L));
    HashNode.nodes.addElement(new HashNode(-5890262200532669906L));
    HashNode.nodes.addElement(new HashNode(96254214194580132L));
    HashNode.nodes.addElement(new HashNode(571326375858145355L));
    HashNode.nodes.addElement(new HashNode(-7197503644677968307L));
    HashNode.nodes.addElement(new HashNode(971716677235967906L));
    HashNode.nodes.addElement(new HashNode(-959852862747068938L));
    HashNode.nodes.addElement(new HashNode(8315211017132968637L));
    HashNode.nodes.addElement(new HashNode(8585210622355867578L));
    HashNode.nodes.addElement(new HashNode(-6991561023863806391L));
    HashNode.nodes.addElement(new HashNode(-6188801553778853561L));
    HashNode.nodes.addElement(new HashNode(8599900473042990177L));
    HashNode.nodes.addElement(new HashNode(5808838840587251383L));
    HashNode.nodes.addElement(new HashNode(5413408443468695968L));
    HashNode.nodes.addElement(new HashNode(-8566588469903574989L));
    HashNode.nodes.addElement(new HashNode(680579888434514896L));
    HashNode.nodes.addElement(new HashNode(-5782234851908272882L));
    HashNode.nodes.addElement(new HashNode(5390889693542702918L));
    HashNode.nodes.addElement(new HashNode(4397835696642731156L));
    HashNode.nodes.addElement(new HashNode(4118904684896017416L));
    HashNode.nodes.addElement(new HashNode(5903612783865317384L));
    HashNode.nodes.addElement(new HashNode(-6443033323731493809L));
    HashNode.nodes.addElement(new HashNode(7318718373877334458L));
    HashNode.nodes.addElement(new HashNode(4696433926395791321L));
    HashNode.nodes.addElement(new HashNode(-446830270422525747L));
    HashNode.nodes.addElement(new HashNode(2435843894274545432L));
    HashNode.nodes.addElement(new HashNode(2699066743961877685L));
    HashNode.nodes.addElement(new HashNode(2374834063635611970L));
    HashNode.nodes.addElement(new HashNode(-1316070826716342832L));
    HashNode.nodes.addElement(new HashNode(-6275519483609193578L));
    HashNode.nodes.addElement(new HashNode(4264227862380906211L));
    HashNode.nodes.addElement(new HashNode(-911870405557683700L));
    HashNode.nodes.addElement(new HashNode(-3680529536665984826L));
    HashNode.nodes.addElement(new HashNode(-5980223749195406276L));
    HashNode.nodes.addElement(new HashNode(-4363987385181380586L));
    HashNode.nodes.addElement(new HashNode(7737698051024222903L));
    HashNode.nodes.addElement(new HashNode(1016745008909190910L));
    HashNode.nodes.addElement(new HashNode(4099823930604835604L));
    HashNode.nodes.addElement(new HashNode(4420555609056654711L));
    HashNode.nodes.addElement(new HashNode(-1028722686741707559L));
    HashNode.nodes.addElement(new HashNode(8576148408534606649L));
    HashNode.nodes.addElement(new HashNode(3458176084622411220L));
    HashNode.nodes.addElement(new HashNode(6813062115885920078L));
    HashNode.nodes.addElement(new HashNode(6912390118395936814L));
    HashNode.nodes.addElement(new HashNode(2748845039168740886L));
    HashNode.nodes.addElement(new HashNode(-3072383745534376596L));
    HashNode.nodes.addElement(new HashNode(-1672592570309642551L));
    HashNode.nodes.addElement(new HashNode(-3795249256405216200L));
    HashNode.nodes.addElement(new HashNode(-8236784888925108575L));
    HashNode.nodes.addElement(new HashNode(2710594221846139649L));
    HashNode.nodes.addElement(new HashNode(-8007167652687994021L));
    HashNode.nodes.addElement(new HashNode(4182020666059754093L));
    HashNode.nodes.addElement(new HashNode(4995754412387012116L));
    HashNode.nodes.addElement(new HashNode(-7291969461217121069L));
    HashNode.nodes.addElement(new HashNode(-8074482160471719994L));
    HashNode.nodes.addElement(new HashNode(4463385428785259918L));
    HashNode.nodes.addElement(new HashNode(-8838205965438161040L));
    HashNode.nodes.addElement(new HashNode(2592954109449312864L));
    HashNode.nodes.addElement(new HashNode(5336961249343213724L));
    HashNode.nodes.addElement(new HashNode(3989325584118060183L));
    HashNode.nodes.addElement(new HashNode(-6869762148948575834L));
    HashNode.nodes.addElement(new HashNode(6557780390431194055L));
    HashNode.nodes.addElement(new HashNode(1673229319659189508L));
    HashNode.nodes.addElement(new HashNode(3838588159012003669L));
    HashNode.nodes.addElement(new HashNode(3659402151729601649L));
    HashNode.nodes.addElement(new HashNode(-9196144551268090912L));
    HashNode.nodes.addElement(new HashNode(-3280700014367513818L));
    HashNode.nodes.addElement(new HashNode(4013111688396686214L));
    HashNode.nodes.addElement(new HashNode(6052997197933211182L));
    HashNode.nodes.addElement(new HashNode(-7844941211098204766L));
    HashNode.nodes.addElement(new HashNode(-2301961648609107189L));
    HashNode.nodes.addElement(new HashNode(-7827941718970435052L));
    HashNode.nodes.addElement(new HashNode(-2747991019002635026L));
    HashNode.nodes.addElement(new HashNode(8920838174946158216L));
    HashNode.nodes.addElement(new HashNode(-5246558932147418109L));
    // First clone of the static table. Nodes added after this hold a new array object with the
    // same entries, so their hash, equality and order results match those of earlier nodes.
    // getShifts, however, returns different array objects for the two groups.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(-5400930827629360792L));
    HashNode.nodes.addElement(new HashNode(-2613886275571285521L));
    HashNode.nodes.addElement(new HashNode(3227260836660034829L));
    HashNode.nodes.addElement(new HashNode(-1345339812161740410L));
    HashNode.nodes.addElement(new HashNode(-964354738641186720L));
    HashNode.nodes.addElement(new HashNode(-883395516337006190L));
    HashNode.nodes.addElement(new HashNode(-7599627281726574666L));
    HashNode.nodes.addElement(new HashNode(-7367735811056143252L));
    HashNode.nodes.addElement(new HashNode(4901479134833196115L));
    HashNode.nodes.addElement(new HashNode(-8818890319261487872L));
    HashNode.nodes.addElement(new HashNode(4377519766136608220L));
    HashNode.nodes.addElement(new HashNode(34074986645822771L));
    HashNode.nodes.addElement(new HashNode(-8884266048816303832L));
    HashNode.nodes.addElement(new HashNode(-7965441771561502041L));
    HashNode.nodes.addElement(new HashNode(1565450306084186255L));
    HashNode.nodes.addElement(new HashNode(6858993735820946464L));
    HashNode.nodes.addElement(new HashNode(-2895492847782054900L));
    HashNode.nodes.addElement(new HashNode(-5571560040116766955L));
    HashNode.nodes.addElement(new HashNode(-8651290462013154625L));
    HashNode.nodes.addElement(new HashNode(-232689593871615031L));
    HashNode.nodes.addElement(new HashNode(-657189327219408054L));
    HashNode.nodes.addElement(new HashNode(-7213578415544103114L));
    HashNode.nodes.addElement(new HashNode(5185967950843283409L));
    HashNode.nodes.addElement(new HashNode(7228422785797376425L));
    HashNode.nodes.addElement(new HashNode(4567164469242221063L));
    HashNode.nodes.addElement(new HashNode(4050297136769920675L));
    HashNode.nodes.addElement(new HashNode(8603168206847509940L));
    HashNode.nodes.addElement(new HashNode(1539380298750858931L));
    HashNode.nodes.addElement(new HashNode(-8919255828929809217L));
    HashNode.nodes.addElement(new HashNode(2979168638964287225L));
    HashNode.nodes.addElement(new HashNode(8300282229090133454L));
    HashNode.nodes.addElement(new HashNode(706108455779228733L));
    HashNode.nodes.addElement(new HashNode(-1239519410327268102L));
    HashNode.nodes.addElement(new HashNode(-530987315762929149L));
    HashNode.nodes.addElement(new HashNode(4975364608911247846L));
    HashNode.nodes.addElement(new HashNode(7387298219798063923L));
    HashNode.nodes.addElement(new HashNode(-3339091894016976883L));
    HashNode.nodes.addElement(new HashNode(1856759184065246570L));
    HashNode.nodes.addElement(new HashNode(8769912540904842609L));
    HashNode.nodes.addElement(new HashNode(6763692299923037215L));
    HashNode.nodes.addElement(new HashNode(-1055876816937053823L));
    HashNode.nodes.addElement(new HashNode(-2384385004496431398L));
    HashNode.nodes.addElement(new HashNode(2255625670491943699L));
    HashNode.nodes.addElement(new HashNode(1811796309574753070L));
    HashNode.nodes.addElement(new HashNode(-4046172465139025882L));
    HashNode.nodes.addElement(new HashNode(-3894148190654926530L));
    HashNode.nodes.addElement(new HashNode(-6863041595631466606L));
    HashNode.nodes.addElement(new HashNode(-6656053965660613254L));
    HashNode.nodes.addElement(new HashNode(-2777385966364802114L));
    HashNode.nodes.addElement(new HashNode(5258259911330363623L));
    HashNode.nodes.addElement(new HashNode(-1897823468724929479L));
    HashNode.nodes.addElement(new HashNode(-1425221471283193646L));
    HashNode.nodes.addElement(new HashNode(7980870684329073365L));
    HashNode.nodes.addElement(new HashNode(7815314078904872068L));
    HashNode.nodes.addElement(new HashNode(9205915197554577164L));
    HashNode.nodes.addElement(new HashNode(-3406639563988513637L));
    HashNode.nodes.addElement(new HashNode(-6395854183696540544L));
    HashNode.nodes.addElement(new HashNode(-8594731755505740802L));
    HashNode.nodes.addElement(new HashNode(-5601169494346201362L));
    HashNode.nodes.addElement(new HashNode(5005899660875377776L));
    HashNode.nodes.addElement(new HashNode(6350093691473234060L));
    HashNode.nodes.addElement(new HashNode(-7015482147728613438L));
    HashNode.nodes.addElement(new HashNode(5213156395045521004L));
    HashNode.nodes.addElement(new HashNode(3093355533561487566L));
    HashNode.nodes.addElement(new HashNode(2501177019112063073L));
    HashNode.nodes.addElement(new HashNode(9015632813503942522L));
    HashNode.nodes.addElement(new HashNode(-3731214464905486123L));
    HashNode.nodes.addElement(new HashNode(-342152866582259456L));
    HashNode.nodes.addElement(new HashNode(-2736880449819995511L));
    HashNode.nodes.addElement(new HashNode(-5356977563349731579L));
    HashNode.nodes.addElement(new HashNode(-5521344988400331120L));
    // Each clone copies whatever the static field currently holds, so every copy made before the
    // final assignment in this method carries the initial entries.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(-2218978791360573183L));
    HashNode.nodes.addElement(new HashNode(-2983594684581082615L));
    HashNode.nodes.addElement(new HashNode(-5603055257707520430L));
    HashNode.nodes.addElement(new HashNode(514910420178103384L));
    HashNode.nodes.addElement(new HashNode(4527297973585569239L));
    HashNode.nodes.addElement(new HashNode(9000860950371687811L));
    HashNode.nodes.addElement(new HashNode(8132811581923134543L));
    HashNode.nodes.addElement(new HashNode(-6948704681698024255L));
    HashNode.nodes.addElement(new HashNode(2201468569569430913L));
    HashNode.nodes.addElement(new HashNode(6183706927405342016L));
    HashNode.nodes.addElement(new HashNode(-5185546990679745522L));
    HashNode.nodes.addElement(new HashNode(4304694089850198215L));
    HashNode.nodes.addElement(new HashNode(4961221103613565814L));
    HashNode.nodes.addElement(new HashNode(9139035685564842644L));
    HashNode.nodes.addElement(new HashNode(-580490244025825060L));
    HashNode.nodes.addElement(new HashNode(-8343532968757848780L));
    HashNode.nodes.addElement(new HashNode(-1173776967533831530L));
    HashNode.nodes.addElement(new HashNode(-7163810483633606865L));
    HashNode.nodes.addElement(new HashNode(-4690284459439289890L));
    HashNode.nodes.addElement(new HashNode(2143038135368608979L));
    HashNode.nodes.addElement(new HashNode(-4378237514581947847L));
    HashNode.nodes.addElement(new HashNode(-265309718877258506L));
    HashNode.nodes.addElement(new HashNode(-6261019486084640882L));
    HashNode.nodes.addElement(new HashNode(8502816947246830316L));
    HashNode.nodes.addElement(new HashNode(3088677387829421025L));
    HashNode.nodes.addElement(new HashNode(-7518263254832226720L));
    HashNode.nodes.addElement(new HashNode(-2449577433572790339L));
    HashNode.nodes.addElement(new HashNode(-8101566313594295793L));
    HashNode.nodes.addElement(new HashNode(2370517013559195048L));
    HashNode.nodes.addElement(new HashNode(9060615093614316428L));
    HashNode.nodes.addElement(new HashNode(5772586204543261085L));
    HashNode.nodes.addElement(new HashNode(-8541999034984505576L));
    HashNode.nodes.addElement(new HashNode(-2346270981026157946L));
    HashNode.nodes.addElement(new HashNode(-1409463447905722029L));
    HashNode.nodes.addElement(new HashNode(-7957839044747779504L));
    HashNode.nodes.addElement(new HashNode(-7529547816603763122L));
    HashNode.nodes.addElement(new HashNode(-225984036817733841L));
    HashNode.nodes.addElement(new HashNode(1906308846367717209L));
    HashNode.nodes.addElement(new HashNode(-4262396544034787100L));
    HashNode.nodes.addElement(new HashNode(-1353196658915394251L));
    HashNode.nodes.addElement(new HashNode(-1719104862349345656L));
    HashNode.nodes.addElement(new HashNode(-5329602352787703222L));
    HashNode.nodes.addElement(new HashNode(7891561751278278059L));
    HashNode.nodes.addElement(new HashNode(6448525002244033138L));
    HashNode.nodes.addElement(new HashNode(-8523880912893677651L));
    HashNode.nodes.addElement(new HashNode(-496289626451004653L));
    HashNode.nodes.addElement(new HashNode(228870697425391137L));
    HashNode.nodes.addElement(new HashNode(399077145743498678L));
    HashNode.nodes.addElement(new HashNode(-4471663368751081566L));
    HashNode.nodes.addElement(new HashNode(6811696817526197700L));
    HashNode.nodes.addElement(new HashNode(-3661056962707408594L));
    HashNode.nodes.addElement(new HashNode(4794148559536428736L));
    HashNode.nodes.addElement(new HashNode(3207097065413967240L));
    HashNode.nodes.addElement(new HashNode(-605530869825127899L));
    HashNode.nodes.addElement(new HashNode(3619865548148066035L));
    HashNode.nodes.addElement(new HashNode(-348796090472148024L));
    HashNode.nodes.addElement(new HashNode(-5858803033186043466L));
    HashNode.nodes.addElement(new HashNode(8139235291611909278L));
    HashNode.nodes.addElement(new HashNode(-839567003075070964L));
    HashNode.nodes.addElement(new HashNode(-7970054864224681519L));
    HashNode.nodes.addElement(new HashNode(-8635448981777131209L));
    HashNode.nodes.addElement(new HashNode(9097746704371517331L));
    HashNode.nodes.addElement(new HashNode(593901240135917185L));
    HashNode.nodes.addElement(new HashNode(-6452442630309775365L));
    HashNode.nodes.addElement(new HashNode(2133720328938948530L));
    // Nodes on either side of a clone still compare exactly as if they shared one array. equals
    // and lessThan read each node's own array, and the contents of those arrays match.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(1159738142809431433L));
    HashNode.nodes.addElement(new HashNode(6401296714935585214L));
    HashNode.nodes.addElement(new HashNode(3622498745858812315L));
    HashNode.nodes.addElement(new HashNode(-6534556677856725997L));
    HashNode.nodes.addElement(new HashNode(-7275105438143571241L));
    HashNode.nodes.addElement(new HashNode(7306487449381269479L));
    HashNode.nodes.addElement(new HashNode(-7422877015500889L));
    HashNode.nodes.addElement(new HashNode(6873987019102363707L));
    HashNode.nodes.addElement(new HashNode(-8136499946896351067L));
    HashNode.nodes.addElement(new HashNode(8242892320329782568L));
    HashNode.nodes.addElement(new HashNode(-2316717603262586045L));
    HashNode.nodes.addElement(new HashNode(-2195134409141912078L));
    HashNode.nodes.addElement(new HashNode(8423337175230035407L));
    HashNode.nodes.addElement(new HashNode(3411998819127469787L));
    HashNode.nodes.addElement(new HashNode(9205809644438441741L));
    HashNode.nodes.addElement(new HashNode(-8267050079165828084L));
    HashNode.nodes.addElement(new HashNode(-4207293112984778486L));
    HashNode.nodes.addElement(new HashNode(-6466801574431921343L));
    HashNode.nodes.addElement(new HashNode(6251534741035573865L));
    HashNode.nodes.addElement(new HashNode(5611540012605406518L));
    HashNode.nodes.addElement(new HashNode(-8040628318404226144L));
    HashNode.nodes.addElement(new HashNode(-4897146667377739093L));
    HashNode.nodes.addElement(new HashNode(6033924966856076238L));
    HashNode.nodes.addElement(new HashNode(-5607670862886853391L));
    HashNode.nodes.addElement(new HashNode(8741773771158320573L));
    HashNode.nodes.addElement(new HashNode(5131001844120211186L));
    HashNode.nodes.addElement(new HashNode(6271628416527668988L));
    HashNode.nodes.addElement(new HashNode(15797361537864618L));
    HashNode.nodes.addElement(new HashNode(8707778051889458537L));
    HashNode.nodes.addElement(new HashNode(3933177968331417176L));
    HashNode.nodes.addElement(new HashNode(-7775235121414105234L));
    HashNode.nodes.addElement(new HashNode(8649225760995688144L));
    HashNode.nodes.addElement(new HashNode(6390986298080508031L));
    HashNode.nodes.addElement(new HashNode(3393741482710906576L));
    HashNode.nodes.addElement(new HashNode(7034781097066526889L));
    HashNode.nodes.addElement(new HashNode(-4262460279066855035L));
    HashNode.nodes.addElement(new HashNode(1462887683358899618L));
    HashNode.nodes.addElement(new HashNode(-4072355324411433625L));
    HashNode.nodes.addElement(new HashNode(4279996271319705664L));
    HashNode.nodes.addElement(new HashNode(-7278492188127306541L));
    HashNode.nodes.addElement(new HashNode(852595100429036647L));
    HashNode.nodes.addElement(new HashNode(-8869827944465759214L));
    HashNode.nodes.addElement(new HashNode(-2062477952219644987L));
    HashNode.nodes.addElement(new HashNode(7716003345313336712L));
    HashNode.nodes.addElement(new HashNode(-3375126930095394210L));
    HashNode.nodes.addElement(new HashNode(5212220363454900963L));
    HashNode.nodes.addElement(new HashNode(-6777811559201371991L));
    HashNode.nodes.addElement(new HashNode(-7222646901678054276L));
    HashNode.nodes.addElement(new HashNode(8303894640756129073L));
    HashNode.nodes.addElement(new HashNode(1648523447428782655L));
    HashNode.nodes.addElement(new HashNode(-8577955547463368897L));
    HashNode.nodes.addElement(new HashNode(-2712922664391465300L));
    HashNode.nodes.addElement(new HashNode(-1637967871895454253L));
    HashNode.nodes.addElement(new HashNode(1096904676518448672L));
    HashNode.nodes.addElement(new HashNode(6291740726531506029L));
    HashNode.nodes.addElement(new HashNode(4360641672450469986L));
    HashNode.nodes.addElement(new HashNode(-2993442283331364178L));
    HashNode.nodes.addElement(new HashNode(-6123379350797961144L));
    HashNode.nodes.addElement(new HashNode(2238690790426315363L));
    HashNode.nodes.addElement(new HashNode(6729899676732334770L));
    HashNode.nodes.addElement(new HashNode(6868446777981446020L));
    HashNode.nodes.addElement(new HashNode(-2007466739844336075L));
    HashNode.nodes.addElement(new HashNode(4874370648802238868L));
    HashNode.nodes.addElement(new HashNode(-7834693149309270423L));
    HashNode.nodes.addElement(new HashNode(4216975791338105300L));
    HashNode.nodes.addElement(new HashNode(2062881188782865448L));
    HashNode.nodes.addElement(new HashNode(7941346004676302861L));
    HashNode.nodes.addElement(new HashNode(-1821408761443105810L));
    HashNode.nodes.addElement(new HashNode(6382019479825011904L));
    HashNode.nodes.addElement(new HashNode(-484934547557829859L));
    HashNode.nodes.addElement(new HashNode(-4106722007199402173L));
    HashNode.nodes.addElement(new HashNode(949655557314935104L));
    HashNode.nodes.addElement(new HashNode(-2784335668042034395L));
    HashNode.nodes.addElement(new HashNode(4645719435467817392L));
    HashNode.nodes.addElement(new HashNode(3888106316216012931L));
    HashNode.nodes.addElement(new HashNode(7068853625566584536L));
    HashNode.nodes.addElement(new HashNode(5887433668463037692L));
    HashNode.nodes.addElement(new HashNode(4382081349990965850L));
    HashNode.nodes.addElement(new HashNode(7713918658634020753L));
    HashNode.nodes.addElement(new HashNode(7839889767806241726L));
    HashNode.nodes.addElement(new HashNode(1533517936341085172L));
    HashNode.nodes.addElement(new HashNode(1843637893093845532L));
    HashNode.nodes.addElement(new HashNode(-7410139066377915276L));
    HashNode.nodes.addElement(new HashNode(-1137928057526770950L));
    HashNode.nodes.addElement(new HashNode(-7922503325948148846L));
    HashNode.nodes.addElement(new HashNode(3026899392302865341L));
    HashNode.nodes.addElement(new HashNode(1416810158188151897L));
    HashNode.nodes.addElement(new HashNode(-2307781391227442365L));
    HashNode.nodes.addElement(new HashNode(-739603979662284061L));
    HashNode.nodes.addElement(new HashNode(-4626895083485753888L));
    HashNode.nodes.addElement(new HashNode(8900388966652910789L));
    HashNode.nodes.addElement(new HashNode(1725231566264164445L));
    HashNode.nodes.addElement(new HashNode(-1043437243153959083L));
    HashNode.nodes.addElement(new HashNode(4634628786104957266L));
    HashNode.nodes.addElement(new HashNode(5217500957600404638L));
    HashNode.nodes.addElement(new HashNode(8915341665382285151L));
    HashNode.nodes.addElement(new HashNode(-2392089261064796669L));
    HashNode.nodes.addElement(new HashNode(3225889795612004366L));
    HashNode.nodes.addElement(new HashNode(6834571078992401925L));
    HashNode.nodes.addElement(new HashNode(-6097426220521711959L));
    HashNode.nodes.addElement(new HashNode(-1292387633988230807L));
    HashNode.nodes.addElement(new HashNode(-7995986434095355499L));
    HashNode.nodes.addElement(new HashNode(-5559356559873926936L));
    HashNode.nodes.addElement(new HashNode(-3146595088950115845L));
    HashNode.nodes.addElement(new HashNode(3021068968375870135L));
    HashNode.nodes.addElement(new HashNode(4037555602425418783L));
    HashNode.nodes.addElement(new HashNode(2164461821714234372L));
    HashNode.nodes.addElement(new HashNode(5795531227314947062L));
    HashNode.nodes.addElement(new HashNode(-1287892921266963116L));
    HashNode.nodes.addElement(new HashNode(1762200830426059389L));
    HashNode.nodes.addElement(new HashNode(-3411408759853777980L));
    HashNode.nodes.addElement(new HashNode(8350895206361088618L));
    HashNode.nodes.addElement(new HashNode(-5144005309917240027L));
    HashNode.nodes.addElement(new HashNode(-2026581150613433919L));
    HashNode.nodes.addElement(new HashNode(7744334584405148975L));
    HashNode.nodes.addElement(new HashNode(-6184184273735255826L));
    HashNode.nodes.addElement(new HashNode(1978743151056318265L));
    HashNode.nodes.addElement(new HashNode(4581444824244904541L));
    HashNode.nodes.addElement(new HashNode(-2774136972157645796L));
    HashNode.nodes.addElement(new HashNode(7554041082890319418L));
    HashNode.nodes.addElement(new HashNode(-777651473056631250L));
    HashNode.nodes.addElement(new HashNode(5207432084052981619L));
    HashNode.nodes.addElement(new HashNode(2796876982488087267L));
    HashNode.nodes.addElement(new HashNode(-3005921855390042426L));
    // Writing into the array that getShifts returns for a node of this group changes results only
    // for nodes built between this clone and the next one. Those are the nodes that hold that same
    // array.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(1725266132160964701L));
    HashNode.nodes.addElement(new HashNode(6672450122127369337L));
    HashNode.nodes.addElement(new HashNode(6536122066785009727L));
    HashNode.nodes.addElement(new HashNode(-7558781345898889067L));
    HashNode.nodes.addElement(new HashNode(-2077145877618723049L));
    HashNode.nodes.addElement(new HashNode(-7783154495881901909L));
    HashNode.nodes.addElement(new HashNode(8263478091333431157L));
    HashNode.nodes.addElement(new HashNode(8815979068793041933L));
    HashNode.nodes.addElement(new HashNode(-2839290652142283598L));
    HashNode.nodes.addElement(new HashNode(-989126816199415200L));
    HashNode.nodes.addElement(new HashNode(-903942671571065243L));
    HashNode.nodes.addElement(new HashNode(3345108863757522174L));
    HashNode.nodes.addElement(new HashNode(2089895554699232821L));
    HashNode.nodes.addElement(new HashNode(5712880558100632903L));
    HashNode.nodes.addElement(new HashNode(2453354208631827345L));
    HashNode.nodes.addElement(new HashNode(-8911038665006877146L));
    HashNode.nodes.addElement(new HashNode(5344894984795131009L));
    HashNode.nodes.addElement(new HashNode(-5127278975030678035L));
    HashNode.nodes.addElement(new HashNode(-1732240639389513711L));
    HashNode.nodes.addElement(new HashNode(-5406493844885805772L));
    HashNode.nodes.addElement(new HashNode(-7973443765629188884L));
    HashNode.nodes.addElement(new HashNode(-8759464621211765040L));
    HashNode.nodes.addElement(new HashNode(-7060257728407380417L));
    HashNode.nodes.addElement(new HashNode(4573781770714509134L));
    HashNode.nodes.addElement(new HashNode(-7153492413482894021L));
    HashNode.nodes.addElement(new HashNode(-6703131005766998127L));
    HashNode.nodes.addElement(new HashNode(1760195144561686947L));
    HashNode.nodes.addElement(new HashNode(-3397577403834601389L));
    HashNode.nodes.addElement(new HashNode(-4005902756272466371L));
    HashNode.nodes.addElement(new HashNode(-1353187349839478520L));
    HashNode.nodes.addElement(new HashNode(1563059981145403889L));
    HashNode.nodes.addElement(new HashNode(-3312248693188546878L));
    HashNode.nodes.addElement(new HashNode(3085410379341165572L));
    HashNode.nodes.addElement(new HashNode(1989972789354046488L));
    HashNode.nodes.addElement(new HashNode(6270224381723362377L));
    HashNode.nodes.addElement(new HashNode(4694210126048047565L));
    HashNode.nodes.addElement(new HashNode(2290204097753270607L));
    HashNode.nodes.addElement(new HashNode(-8776030359739991439L));
    HashNode.nodes.addElement(new HashNode(-4044938614776017740L));
    HashNode.nodes.addElement(new HashNode(-3260305925765536190L));
    HashNode.nodes.addElement(new HashNode(6405547534330771299L));
    HashNode.nodes.addElement(new HashNode(8943327355500343776L));
    HashNode.nodes.addElement(new HashNode(-2200921967127220718L));
    HashNode.nodes.addElement(new HashNode(2219314056262454096L));
    HashNode.nodes.addElement(new HashNode(20560760390315857L));
    HashNode.nodes.addElement(new HashNode(2869069985002303876L));
    HashNode.nodes.addElement(new HashNode(-5220477666096414549L));
    HashNode.nodes.addElement(new HashNode(-3160279481133976220L));
    HashNode.nodes.addElement(new HashNode(1492299188221639763L));
    HashNode.nodes.addElement(new HashNode(4108733623909002600L));
    HashNode.nodes.addElement(new HashNode(-7175186299314495348L));
    HashNode.nodes.addElement(new HashNode(-7818863669935181292L));
    HashNode.nodes.addElement(new HashNode(1260297296121387252L));
    HashNode.nodes.addElement(new HashNode(-2372089999035958242L));
    HashNode.nodes.addElement(new HashNode(-2905633060309705516L));
    HashNode.nodes.addElement(new HashNode(-5890227084880059857L));
    HashNode.nodes.addElement(new HashNode(9034721206188464404L));
    HashNode.nodes.addElement(new HashNode(-3075815822605181358L));
    HashNode.nodes.addElement(new HashNode(1997852480221371812L));
    HashNode.nodes.addElement(new HashNode(2462836664386870789L));
    HashNode.nodes.addElement(new HashNode(-3991010720695578816L));
    HashNode.nodes.addElement(new HashNode(-2307951181465804099L));
    HashNode.nodes.addElement(new HashNode(7827366783818839895L));
    HashNode.nodes.addElement(new HashNode(3992871681099442924L));
    HashNode.nodes.addElement(new HashNode(7565156805314683063L));
    HashNode.nodes.addElement(new HashNode(8316348747700529642L));
    HashNode.nodes.addElement(new HashNode(-4677982865797095016L));
    HashNode.nodes.addElement(new HashNode(1021258548359093204L));
    HashNode.nodes.addElement(new HashNode(82255475690081301L));
    HashNode.nodes.addElement(new HashNode(-16430076270239833L));
    HashNode.nodes.addElement(new HashNode(3448742781508082234L));
    HashNode.nodes.addElement(new HashNode(-3727529177046790110L));
    HashNode.nodes.addElement(new HashNode(-8234303642335726018L));
    HashNode.nodes.addElement(new HashNode(6927836674799121565L));
    HashNode.nodes.addElement(new HashNode(-916365763266588411L));
    HashNode.nodes.addElement(new HashNode(8701481527941979330L));
    HashNode.nodes.addElement(new HashNode(7990518243503494637L));
    HashNode.nodes.addElement(new HashNode(7843057162551576392L));
    HashNode.nodes.addElement(new HashNode(-3628440890474881695L));
    HashNode.nodes.addElement(new HashNode(-8161374407320035390L));
    HashNode.nodes.addElement(new HashNode(-6600903030567591062L));
    HashNode.nodes.addElement(new HashNode(216481002670047836L));
    HashNode.nodes.addElement(new HashNode(3926174923330214138L));
    HashNode.nodes.addElement(new HashNode(-3343676716839628443L));
    HashNode.nodes.addElement(new HashNode(4610811390022843701L));
    HashNode.nodes.addElement(new HashNode(-2557635130004339733L));
    HashNode.nodes.addElement(new HashNode(758883926156578654L));
    HashNode.nodes.addElement(new HashNode(7335273600717159676L));
    HashNode.nodes.addElement(new HashNode(-1025676577916060864L));
    HashNode.nodes.addElement(new HashNode(-2929349624180963568L));
    HashNode.nodes.addElement(new HashNode(4167043416221363664L));
    HashNode.nodes.addElement(new HashNode(-9082171757459529026L));
    HashNode.nodes.addElement(new HashNode(-5442451851505709493L));
    HashNode.nodes.addElement(new HashNode(-5362533741172011992L));
    HashNode.nodes.addElement(new HashNode(4040002353398595150L));
    HashNode.nodes.addElement(new HashNode(-4421145537894975719L));
    HashNode.nodes.addElement(new HashNode(36450866561750638L));
    HashNode.nodes.addElement(new HashNode(8646189855507717054L));
    HashNode.nodes.addElement(new HashNode(950416896345566716L));
    HashNode.nodes.addElement(new HashNode(119400363141379817L));
    HashNode.nodes.addElement(new HashNode(-8931677903432194211L));
    HashNode.nodes.addElement(new HashNode(155491443858542240L));
    HashNode.nodes.addElement(new HashNode(5154636539681542052L));
    HashNode.nodes.addElement(new HashNode(3346393977925283792L));
    HashNode.nodes.addElement(new HashNode(3495100058479247414L));
    HashNode.nodes.addElement(new HashNode(2225999029988784822L));
    HashNode.nodes.addElement(new HashNode(-4417870177756865972L));
    HashNode.nodes.addElement(new HashNode(5927043698239574706L));
    HashNode.nodes.addElement(new HashNode(-1794620728623037612L));
    HashNode.nodes.addElement(new HashNode(-2975442903153191178L));
    HashNode.nodes.addElement(new HashNode(8994154091795993284L));
    HashNode.nodes.addElement(new HashNode(-6380385734268090181L));
    HashNode.nodes.addElement(new HashNode(3671779593524982665L));
    HashNode.nodes.addElement(new HashNode(1557132524067171355L));
    HashNode.nodes.addElement(new HashNode(3756246695318418102L));
    HashNode.nodes.addElement(new HashNode(-8397545883031402088L));
    HashNode.nodes.addElement(new HashNode(8940031564072033350L));
    HashNode.nodes.addElement(new HashNode(-8806548397704572325L));
    HashNode.nodes.addElement(new HashNode(-1407329163781780034L));
    HashNode.nodes.addElement(new HashNode(-113614819785065324L));
    HashNode.nodes.addElement(new HashNode(-3741177202140676625L));
    HashNode.nodes.addElement(new HashNode(-7529821040892121749L));
    HashNode.nodes.addElement(new HashNode(5434145315709477285L));
    HashNode.nodes.addElement(new HashNode(-1954277185289295747L));
    HashNode.nodes.addElement(new HashNode(7573327031609502763L));
    HashNode.nodes.addElement(new HashNode(5752324195567648698L));
    HashNode.nodes.addElement(new HashNode(-2535254935166183116L));
    HashNode.nodes.addElement(new HashNode(3654048873127322310L));
    HashNode.nodes.addElement(new HashNode(-5047083081786322994L));
    HashNode.nodes.addElement(new HashNode(-2206233328470162193L));
    HashNode.nodes.addElement(new HashNode(-8381912852490714629L));
    HashNode.nodes.addElement(new HashNode(-4219667616924192784L));
    HashNode.nodes.addElement(new HashNode(-7096242306823154664L));
    HashNode.nodes.addElement(new HashNode(6429259591547382111L));
    HashNode.nodes.addElement(new HashNode(1187088776045014659L));
    HashNode.nodes.addElement(new HashNode(3594376619192666584L));
    HashNode.nodes.addElement(new HashNode(-304793687601066991L));
    HashNode.nodes.addElement(new HashNode(-6242629452957446809L));
    HashNode.nodes.addElement(new HashNode(2388443998840172522L));
    HashNode.nodes.addElement(new HashNode(-6295541309394483442L));
    HashNode.nodes.addElement(new HashNode(7259859641485969852L));
    HashNode.nodes.addElement(new HashNode(6356060151521258099L));
    HashNode.nodes.addElement(new HashNode(7605724513037339764L));
    HashNode.nodes.addElement(new HashNode(-8187093969763882447L));
    // The groups made here differ in size. After static initialization, further copies are made by
    // intern, timed by the list size and groupSize instead.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(5193042300537806033L));
    HashNode.nodes.addElement(new HashNode(-4461587346912142113L));
    HashNode.nodes.addElement(new HashNode(-2241107570377286414L));
    HashNode.nodes.addElement(new HashNode(322212128121555260L));
    HashNode.nodes.addElement(new HashNode(-4997627012710881947L));
    HashNode.nodes.addElement(new HashNode(-1338145371938016256L));
    HashNode.nodes.addElement(new HashNode(-8208695281212981366L));
    HashNode.nodes.addElement(new HashNode(-5696532970200677369L));
    HashNode.nodes.addElement(new HashNode(3135746987368257269L));
    HashNode.nodes.addElement(new HashNode(3803810244797071410L));
    HashNode.nodes.addElement(new HashNode(-4892881495807711349L));
    HashNode.nodes.addElement(new HashNode(-5692109829010346296L));
    HashNode.nodes.addElement(new HashNode(-3049541657756708958L));
    HashNode.nodes.addElement(new HashNode(8438784600477797835L));
    HashNode.nodes.addElement(new HashNode(3088398850080684959L));
    HashNode.nodes.addElement(new HashNode(4892460224822685057L));
    HashNode.nodes.addElement(new HashNode(5729912957367298298L));
    HashNode.nodes.addElement(new HashNode(-150381573212153818L));
    HashNode.nodes.addElement(new HashNode(-669832102493082051L));
    HashNode.nodes.addElement(new HashNode(-277836424888443699L));
    HashNode.nodes.addElement(new HashNode(2448152207886945035L));
    HashNode.nodes.addElement(new HashNode(-8353616459481210520L));
    HashNode.nodes.addElement(new HashNode(274089848172264255L));
    HashNode.nodes.addElement(new HashNode(-7301082658149150102L));
    HashNode.nodes.addElement(new HashNode(-2829134875790900513L));
    HashNode.nodes.addElement(new HashNode(9059241483788643008L));
    HashNode.nodes.addElement(new HashNode(8468022395009104734L));
    HashNode.nodes.addElement(new HashNode(2262126382143737280L));
    HashNode.nodes.addElement(new HashNode(1697944468377799481L));
    HashNode.nodes.addElement(new HashNode(-565030002666295199L));
    HashNode.nodes.addElement(new HashNode(-7812403326521490113L));
    HashNode.nodes.addElement(new HashNode(-3520586133714561714L));
    HashNode.nodes.addElement(new HashNode(1844519305672392853L));
    HashNode.nodes.addElement(new HashNode(-9158904423548419242L));
    HashNode.nodes.addElement(new HashNode(-2644180300540698776L));
    HashNode.nodes.addElement(new HashNode(-6707904907462561491L));
    HashNode.nodes.addElement(new HashNode(-5803586399493371846L));
    HashNode.nodes.addElement(new HashNode(7952746384472780447L));
    HashNode.nodes.addElement(new HashNode(-6552316909682494336L));
    HashNode.nodes.addElement(new HashNode(-1315700883260314326L));
    HashNode.nodes.addElement(new HashNode(-4998702142668762890L));
    HashNode.nodes.addElement(new HashNode(-8278510558186508459L));
    HashNode.nodes.addElement(new HashNode(-8840532116208200959L));
    HashNode.nodes.addElement(new HashNode(2463873884663426590L));
    HashNode.nodes.addElement(new HashNode(-2623196283297971747L));
    HashNode.nodes.addElement(new HashNode(-9035028890226716654L));
    HashNode.nodes.addElement(new HashNode(-3151313706620283738L));
    HashNode.nodes.addElement(new HashNode(-1420346664423525023L));
    HashNode.nodes.addElement(new HashNode(-5524724260325360104L));
    HashNode.nodes.addElement(new HashNode(-10047682679727554L));
    HashNode.nodes.addElement(new HashNode(-685579569407630108L));
    HashNode.nodes.addElement(new HashNode(7652746781428145280L));
    HashNode.nodes.addElement(new HashNode(-1775056572571940980L));
    HashNode.nodes.addElement(new HashNode(-2277176999823042718L));
    HashNode.nodes.addElement(new HashNode(1076502160335117479L));
    HashNode.nodes.addElement(new HashNode(8609947225083804354L));
    HashNode.nodes.addElement(new HashNode(-1141188313023154707L));
    HashNode.nodes.addElement(new HashNode(-2114275974913344760L));
    HashNode.nodes.addElement(new HashNode(7496609848122661144L));
    HashNode.nodes.addElement(new HashNode(-8646552427354965012L));
    HashNode.nodes.addElement(new HashNode(1406503137903949524L));
    HashNode.nodes.addElement(new HashNode(3655900565099665729L));
    HashNode.nodes.addElement(new HashNode(-5797137885388037919L));
    HashNode.nodes.addElement(new HashNode(5725611232556168187L));
    HashNode.nodes.addElement(new HashNode(-8626494091875919025L));
    HashNode.nodes.addElement(new HashNode(-4216452322672536235L));
    HashNode.nodes.addElement(new HashNode(1091366925898255705L));
    HashNode.nodes.addElement(new HashNode(-1957934313533125478L));
    HashNode.nodes.addElement(new HashNode(1535771668825721844L));
    HashNode.nodes.addElement(new HashNode(-4561593865551533061L));
    HashNode.nodes.addElement(new HashNode(6658878486348513050L));
    HashNode.nodes.addElement(new HashNode(2321912718468652303L));
    HashNode.nodes.addElement(new HashNode(5378982724247898148L));
    HashNode.nodes.addElement(new HashNode(4143850807038127257L));
    HashNode.nodes.addElement(new HashNode(7405113288825826883L));
    HashNode.nodes.addElement(new HashNode(3267527061786453397L));
    HashNode.nodes.addElement(new HashNode(-1726661549407311834L));
    HashNode.nodes.addElement(new HashNode(-8048886731069052377L));
    HashNode.nodes.addElement(new HashNode(-46757638208199250L));
    HashNode.nodes.addElement(new HashNode(9133344097723220168L));
    HashNode.nodes.addElement(new HashNode(-5624742669724504833L));
    HashNode.nodes.addElement(new HashNode(4534297168737558055L));
    HashNode.nodes.addElement(new HashNode(-5714829049356666221L));
    HashNode.nodes.addElement(new HashNode(1953810925123670529L));
    HashNode.nodes.addElement(new HashNode(2371202767391776733L));
    HashNode.nodes.addElement(new HashNode(-1061572304177118752L));
    HashNode.nodes.addElement(new HashNode(-195385469281698844L));
    HashNode.nodes.addElement(new HashNode(6922339963033128513L));
    HashNode.nodes.addElement(new HashNode(3715906236950313148L));
    HashNode.nodes.addElement(new HashNode(-6416163521331247490L));
    HashNode.nodes.addElement(new HashNode(-7355450060214243132L));
    HashNode.nodes.addElement(new HashNode(3213415915130131882L));
    HashNode.nodes.addElement(new HashNode(-7571358764038352731L));
    HashNode.nodes.addElement(new HashNode(-6076288504233641961L));
    HashNode.nodes.addElement(new HashNode(-1037761179697637597L));
    HashNode.nodes.addElement(new HashNode(3370221317312251232L));
    HashNode.nodes.addElement(new HashNode(-251978826974696557L));
    HashNode.nodes.addElement(new HashNode(-8286331339064553962L));
    HashNode.nodes.addElement(new HashNode(1252236061680409236L));
    HashNode.nodes.addElement(new HashNode(5888955172932023940L));
    HashNode.nodes.addElement(new HashNode(-4605579036307928664L));
    HashNode.nodes.addElement(new HashNode(9097618535370471665L));
    HashNode.nodes.addElement(new HashNode(-8578040935755289585L));
    HashNode.nodes.addElement(new HashNode(-3800481852329500412L));
    HashNode.nodes.addElement(new HashNode(-2367700699986316260L));
    HashNode.nodes.addElement(new HashNode(8225018127118169009L));
    HashNode.nodes.addElement(new HashNode(-2884151605562646389L));
    HashNode.nodes.addElement(new HashNode(-6794509194678648222L));
    HashNode.nodes.addElement(new HashNode(7272535178325700672L));
    HashNode.nodes.addElement(new HashNode(-8434902857125100711L));
    HashNode.nodes.addElement(new HashNode(-8934011834532323291L));
    HashNode.nodes.addElement(new HashNode(1135272355425937582L));
    HashNode.nodes.addElement(new HashNode(-6178877560791841555L));
    HashNode.nodes.addElement(new HashNode(-3469861277468022022L));
    HashNode.nodes.addElement(new HashNode(-5094608191262922070L));
    HashNode.nodes.addElement(new HashNode(671235051666229716L));
    HashNode.nodes.addElement(new HashNode(6064312671462090611L));
    HashNode.nodes.addElement(new HashNode(5791708277671833049L));
    HashNode.nodes.addElement(new HashNode(8383982984690308073L));
    HashNode.nodes.addElement(new HashNode(-6471254214637927042L));
    HashNode.nodes.addElement(new HashNode(-4483068961030053613L));
    HashNode.nodes.addElement(new HashNode(-1701804719363908557L));
    HashNode.nodes.addElement(new HashNode(-7442951611605181084L));
    HashNode.nodes.addElement(new HashNode(-2976724062121372576L));
    HashNode.nodes.addElement(new HashNode(6382831705485465557L));
    HashNode.nodes.addElement(new HashNode(6626260420181827750L));
    HashNode.nodes.addElement(new HashNode(-1379944830017457946L));
    HashNode.nodes.addElement(new HashNode(267990972805439437L));
    HashNode.nodes.addElement(new HashNode(1163380457574867861L));
    HashNode.nodes.addElement(new HashNode(1809483222672556243L));
    HashNode.nodes.addElement(new HashNode(8854448118946985486L));
    HashNode.nodes.addElement(new HashNode(8018050343718826081L));
    HashNode.nodes.addElement(new HashNode(-4510958631982050237L));
    HashNode.nodes.addElement(new HashNode(-4663248906790843127L));
    HashNode.nodes.addElement(new HashNode(1509003301585642519L));
    HashNode.nodes.addElement(new HashNode(-3901035605606860913L));
    HashNode.nodes.addElement(new HashNode(-3459806998121496903L));
    HashNode.nodes.addElement(new HashNode(-452211364764771317L));
    HashNode.nodes.addElement(new HashNode(7762062209374879533L));
    HashNode.nodes.addElement(new HashNode(-1793524157347916168L));
    HashNode.nodes.addElement(new HashNode(7095587162494386495L));
    HashNode.nodes.addElement(new HashNode(7879384743321969494L));
    HashNode.nodes.addElement(new HashNode(2133889070875296924L));
    HashNode.nodes.addElement(new HashNode(5826733952470983007L));
    HashNode.nodes.addElement(new HashNode(-205945156333786641L));
    HashNode.nodes.addElement(new HashNode(1077806536303609599L));
    HashNode.nodes.addElement(new HashNode(8861017129038711579L));
    HashNode.nodes.addElement(new HashNode(-4029451504874669913L));
    HashNode.nodes.addElement(new HashNode(1105828564621985468L));
    HashNode.nodes.addElement(new HashNode(5762850123357301761L));
    HashNode.nodes.addElement(new HashNode(-3732099565422283281L));
    HashNode.nodes.addElement(new HashNode(-8341477168462523287L));
    HashNode.nodes.addElement(new HashNode(-1366622692158514726L));
    HashNode.nodes.addElement(new HashNode(-3426822278381195994L));
    HashNode.nodes.addElement(new HashNode(-8022850346197148338L));
    HashNode.nodes.addElement(new HashNode(8573761793986974020L));
    HashNode.nodes.addElement(new HashNode(8712233523523328298L));
    // Each clone costs one 64-entry int array. Nodes share one array per group instead of each
    // holding its own.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(8469325656300483360L));
    HashNode.nodes.addElement(new HashNode(-5898393086339122580L));
    HashNode.nodes.addElement(new HashNode(-8998075725948554436L));
    HashNode.nodes.addElement(new HashNode(5270816981277140855L));
    HashNode.nodes.addElement(new HashNode(-1176180098333472670L));
    HashNode.nodes.addElement(new HashNode(4578220079037808565L));
    HashNode.nodes.addElement(new HashNode(-621138044060463562L));
    HashNode.nodes.addElement(new HashNode(-4644141442665286778L));
    HashNode.nodes.addElement(new HashNode(-6504929039090330003L));
    HashNode.nodes.addElement(new HashNode(-3941683289848024272L));
    HashNode.nodes.addElement(new HashNode(6893148343946913539L));
    HashNode.nodes.addElement(new HashNode(-6676336167346407259L));
    HashNode.nodes.addElement(new HashNode(4331501086103938292L));
    HashNode.nodes.addElement(new HashNode(7388518625681540520L));
    HashNode.nodes.addElement(new HashNode(2461235003703886530L));
    HashNode.nodes.addElement(new HashNode(-3068970428705550458L));
    HashNode.nodes.addElement(new HashNode(8018820308042261619L));
    HashNode.nodes.addElement(new HashNode(7022769525465925001L));
    HashNode.nodes.addElement(new HashNode(5188665991347839435L));
    HashNode.nodes.addElement(new HashNode(8285814957151417666L));
    HashNode.nodes.addElement(new HashNode(-3511533823230056119L));
    HashNode.nodes.addElement(new HashNode(-7737039751865959782L));
    HashNode.nodes.addElement(new HashNode(-3164858863438644775L));
    HashNode.nodes.addElement(new HashNode(-3820892824858380395L));
    HashNode.nodes.addElement(new HashNode(-138247747209241322L));
    HashNode.nodes.addElement(new HashNode(-4150746630471819805L));
    HashNode.nodes.addElement(new HashNode(1725019360824272387L));
    HashNode.nodes.addElement(new HashNode(-550471587075280018L));
    HashNode.nodes.addElement(new HashNode(-8229120187917269788L));
    HashNode.nodes.addElement(new HashNode(8267879420571606632L));
    HashNode.nodes.addElement(new HashNode(5378934732411642523L));
    HashNode.nodes.addElement(new HashNode(4050265289942347386L));
    HashNode.nodes.addElement(new HashNode(-218018835475733389L));
    HashNode.nodes.addElement(new HashNode(-1667382637514154388L));
    HashNode.nodes.addElement(new HashNode(-1036699145241644954L));
    HashNode.nodes.addElement(new HashNode(6905165259275364570L));
    HashNode.nodes.addElement(new HashNode(-1464400999886240453L));
    HashNode.nodes.addElement(new HashNode(3452283299033660341L));
    HashNode.nodes.addElement(new HashNode(8610925792468156192L));
    HashNode.nodes.addElement(new HashNode(2339831005009864085L));
    HashNode.nodes.addElement(new HashNode(-2323323952161687800L));
    HashNode.nodes.addElement(new HashNode(506857850823109531L));
    HashNode.nodes.addElement(new HashNode(5276150405648396872L));
    HashNode.nodes.addElement(new HashNode(2230668913148682522L));
    HashNode.nodes.addElement(new HashNode(-7024423618838801293L));
    HashNode.nodes.addElement(new HashNode(-2215409390666545060L));
    HashNode.nodes.addElement(new HashNode(5059086916797875791L));
    HashNode.nodes.addElement(new HashNode(398932559657546225L));
    HashNode.nodes.addElement(new HashNode(3264466899225177341L));
    HashNode.nodes.addElement(new HashNode(-846627056376575110L));
    HashNode.nodes.addElement(new HashNode(-7531890404688155231L));
    HashNode.nodes.addElement(new HashNode(-1057899428649731762L));
    HashNode.nodes.addElement(new HashNode(-4959494242983150938L));
    HashNode.nodes.addElement(new HashNode(3784492190832332712L));
    HashNode.nodes.addElement(new HashNode(3226027006988891667L));
    HashNode.nodes.addElement(new HashNode(8410911380277288558L));
    HashNode.nodes.addElement(new HashNode(-6569600553686105446L));
    HashNode.nodes.addElement(new HashNode(-956800168009090344L));
    HashNode.nodes.addElement(new HashNode(-2146720108544681605L));
    HashNode.nodes.addElement(new HashNode(47715483643701982L));
    HashNode.nodes.addElement(new HashNode(7359362393829772652L));
    HashNode.nodes.addElement(new HashNode(-2637830444949457557L));
    HashNode.nodes.addElement(new HashNode(-5770938587662725437L));
    HashNode.nodes.addElement(new HashNode(8182093302325227274L));
    HashNode.nodes.addElement(new HashNode(1747816247023059329L));
    HashNode.nodes.addElement(new HashNode(-5016749182863715255L));
    HashNode.nodes.addElement(new HashNode(-6099657285032059455L));
    HashNode.nodes.addElement(new HashNode(-7068384354031481652L));
    HashNode.nodes.addElement(new HashNode(-6095609787185423125L));
    HashNode.nodes.addElement(new HashNode(-6005463814711338929L));
    HashNode.nodes.addElement(new HashNode(4447863000108404108L));
    HashNode.nodes.addElement(new HashNode(-2809033118377983877L));
    HashNode.nodes.addElement(new HashNode(4745681413771360803L));
    HashNode.nodes.addElement(new HashNode(-9060707798663731303L));
    HashNode.nodes.addElement(new HashNode(6675493472949000168L));
    HashNode.nodes.addElement(new HashNode(-7364222290316090580L));
    HashNode.nodes.addElement(new HashNode(8099035890324326388L));
    HashNode.nodes.addElement(new HashNode(-7771659381729047096L));
    HashNode.nodes.addElement(new HashNode(3750558958609623238L));
    HashNode.nodes.addElement(new HashNode(3982374189184344456L));
    HashNode.nodes.addElement(new HashNode(2973751032887169955L));
    HashNode.nodes.addElement(new HashNode(781575717034554551L));
    HashNode.nodes.addElement(new HashNode(-4256691215443268266L));
    HashNode.nodes.addElement(new HashNode(7028214093499995881L));
    HashNode.nodes.addElement(new HashNode(7609196666215920321L));
    HashNode.nodes.addElement(new HashNode(-3987418269651712101L));
    HashNode.nodes.addElement(new HashNode(-2608493569566612882L));
    HashNode.nodes.addElement(new HashNode(-597373727160123441L));
    HashNode.nodes.addElement(new HashNode(-5039125816378897809L));
    HashNode.nodes.addElement(new HashNode(-8744363891891579183L));
    HashNode.nodes.addElement(new HashNode(-7467811095248126114L));
    HashNode.nodes.addElement(new HashNode(5348583093867569258L));
    HashNode.nodes.addElement(new HashNode(1697257228560877593L));
    HashNode.nodes.addElement(new HashNode(-4248938111818641707L));
    HashNode.nodes.addElement(new HashNode(1178081027034457731L));
    HashNode.nodes.addElement(new HashNode(8362073920664395595L));
    HashNode.nodes.addElement(new HashNode(-4575283776722590508L));
    HashNode.nodes.addElement(new HashNode(-1954084397568729943L));
    HashNode.nodes.addElement(new HashNode(5512774798198303316L));
    HashNode.nodes.addElement(new HashNode(-8603934890878821569L));
    HashNode.nodes.addElement(new HashNode(854644734658643345L));
    HashNode.nodes.addElement(new HashNode(-6267355624278374236L));
    HashNode.nodes.addElement(new HashNode(-174330247086798403L));
    HashNode.nodes.addElement(new HashNode(1111411964195768621L));
    HashNode.nodes.addElement(new HashNode(-82936658544222234L));
    HashNode.nodes.addElement(new HashNode(-300266663928087046L));
    HashNode.nodes.addElement(new HashNode(1150972603169585952L));
    HashNode.nodes.addElement(new HashNode(7287040473691763955L));
    HashNode.nodes.addElement(new HashNode(-6541067818758470813L));
    HashNode.nodes.addElement(new HashNode(7548375612236398305L));
    HashNode.nodes.addElement(new HashNode(6613855850063468883L));
    HashNode.nodes.addElement(new HashNode(-7702981602619418113L));
    HashNode.nodes.addElement(new HashNode(-2028738127098276670L));
    HashNode.nodes.addElement(new HashNode(4335195046061989307L));
    HashNode.nodes.addElement(new HashNode(-8137627271299778036L));
    HashNode.nodes.addElement(new HashNode(-7420695338914009544L));
    HashNode.nodes.addElement(new HashNode(-2253977303820451121L));
    HashNode.nodes.addElement(new HashNode(-5148595735581080460L));
    HashNode.nodes.addElement(new HashNode(-3744180649635991205L));
    HashNode.nodes.addElement(new HashNode(-2108515080467838414L));
    HashNode.nodes.addElement(new HashNode(-3804995224743875960L));
    HashNode.nodes.addElement(new HashNode(9051573259743298444L));
    HashNode.nodes.addElement(new HashNode(5251350434894903069L));
    HashNode.nodes.addElement(new HashNode(5804232773489064109L));
    HashNode.nodes.addElement(new HashNode(-1839297376221406741L));
    HashNode.nodes.addElement(new HashNode(1814339315581121412L));
    HashNode.nodes.addElement(new HashNode(6835862879455731350L));
    HashNode.nodes.addElement(new HashNode(5876562083937787754L));
    HashNode.nodes.addElement(new HashNode(-8717546210065886636L));
    HashNode.nodes.addElement(new HashNode(8950332298497852690L));
    HashNode.nodes.addElement(new HashNode(-5714883514570181865L));
    HashNode.nodes.addElement(new HashNode(-8896851526893010765L));
    HashNode.nodes.addElement(new HashNode(-7820014129217316226L));
    HashNode.nodes.addElement(new HashNode(-3743227739206995778L));
    HashNode.nodes.addElement(new HashNode(5630912055511683026L));
    HashNode.nodes.addElement(new HashNode(3111171423425091941L));
    HashNode.nodes.addElement(new HashNode(-666192822380848853L));
    HashNode.nodes.addElement(new HashNode(-4678696464709310053L));
    HashNode.nodes.addElement(new HashNode(7468483476293146123L));
    HashNode.nodes.addElement(new HashNode(7579972946099126131L));
    HashNode.nodes.addElement(new HashNode(3730190230127203024L));
    HashNode.nodes.addElement(new HashNode(4794307673690609556L));
    HashNode.nodes.addElement(new HashNode(-6566220637468476399L));
    HashNode.nodes.addElement(new HashNode(4529889683482094351L));
    HashNode.nodes.addElement(new HashNode(-1799046387138642742L));
    HashNode.nodes.addElement(new HashNode(5841415726429403363L));
    HashNode.nodes.addElement(new HashNode(-3794847133196621029L));
    HashNode.nodes.addElement(new HashNode(-6775576520867410446L));
    HashNode.nodes.addElement(new HashNode(7772632008538973946L));
    HashNode.nodes.addElement(new HashNode(8971699746382925108L));
    HashNode.nodes.addElement(new HashNode(6799606822771599825L));
    HashNode.nodes.addElement(new HashNode(1923124096558402028L));
    HashNode.nodes.addElement(new HashNode(-5636893505599086091L));
    HashNode.nodes.addElement(new HashNode(8688873643645865446L));
    HashNode.nodes.addElement(new HashNode(3223745719955041229L));
    HashNode.nodes.addElement(new HashNode(8415192957691756186L));
    HashNode.nodes.addElement(new HashNode(1132771314150362916L));
    HashNode.nodes.addElement(new HashNode(1778284364172949302L));
    HashNode.nodes.addElement(new HashNode(8535800081359791002L));
    HashNode.nodes.addElement(new HashNode(-6216959920418409637L));
    HashNode.nodes.addElement(new HashNode(-4758630675706263837L));
    HashNode.nodes.addElement(new HashNode(7822049155299687341L));
    HashNode.nodes.addElement(new HashNode(6065414728884741757L));
    HashNode.nodes.addElement(new HashNode(-8745687238149573869L));
    HashNode.nodes.addElement(new HashNode(-4242013313146950267L));
    HashNode.nodes.addElement(new HashNode(2586725921394102685L));
    HashNode.nodes.addElement(new HashNode(2203567300639033464L));
    HashNode.nodes.addElement(new HashNode(-8578075639091041265L));
    HashNode.nodes.addElement(new HashNode(-1446705692488600049L));
    HashNode.nodes.addElement(new HashNode(1538316934706921180L));
    HashNode.nodes.addElement(new HashNode(2872496285807498034L));
    HashNode.nodes.addElement(new HashNode(4409315517120314006L));
    HashNode.nodes.addElement(new HashNode(4654924556647621447L));
    HashNode.nodes.addElement(new HashNode(-9021392357584063600L));
    HashNode.nodes.addElement(new HashNode(5432981999186127428L));
    HashNode.nodes.addElement(new HashNode(1277947957864037555L));
    HashNode.nodes.addElement(new HashNode(3140506766488725056L));
    HashNode.nodes.addElement(new HashNode(6328871636203362288L));
    HashNode.nodes.addElement(new HashNode(7173529834871663094L));
    HashNode.nodes.addElement(new HashNode(4526351489380401985L));
    HashNode.nodes.addElement(new HashNode(6412015361374691659L));
    HashNode.nodes.addElement(new HashNode(-702344499398160616L));
    HashNode.nodes.addElement(new HashNode(3464463902558925897L));
    HashNode.nodes.addElement(new HashNode(-4852541455022281949L));
    HashNode.nodes.addElement(new HashNode(593689844647736990L));
    HashNode.nodes.addElement(new HashNode(-3683897094850925692L));
    HashNode.nodes.addElement(new HashNode(-2978657241809362886L));
    HashNode.nodes.addElement(new HashNode(5819013416254147831L));
    HashNode.nodes.addElement(new HashNode(-1940799674539942352L));
    HashNode.nodes.addElement(new HashNode(-2649012730968167884L));
    HashNode.nodes.addElement(new HashNode(3300417800282244502L));
    HashNode.nodes.addElement(new HashNode(-6213796159685495084L));
    HashNode.nodes.addElement(new HashNode(4110916498496541320L));
    HashNode.nodes.addElement(new HashNode(3681021332281572881L));
    HashNode.nodes.addElement(new HashNode(5905549858510928477L));
    HashNode.nodes.addElement(new HashNode(7564007772725509297L));
    HashNode.nodes.addElement(new HashNode(5626246532687283415L));
    HashNode.nodes.addElement(new HashNode(-2950575051172819931L));
    // After sortNodes the groups interleave, so a node's list position says nothing about which
    // array object it holds.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(4078234592921917496L));
    HashNode.nodes.addElement(new HashNode(-8217422771710628996L));
    HashNode.nodes.addElement(new HashNode(-4829804977770894110L));
    HashNode.nodes.addElement(new HashNode(4370804170637214253L));
    HashNode.nodes.addElement(new HashNode(457619704125584955L));
    HashNode.nodes.addElement(new HashNode(-508698951926788892L));
    HashNode.nodes.addElement(new HashNode(-1832418111065916918L));
    HashNode.nodes.addElement(new HashNode(-3283971760722269711L));
    HashNode.nodes.addElement(new HashNode(7291855075530331030L));
    HashNode.nodes.addElement(new HashNode(-6741600734525702539L));
    HashNode.nodes.addElement(new HashNode(-4146411143860833641L));
    HashNode.nodes.addElement(new HashNode(-5980223199439590340L));
    HashNode.nodes.addElement(new HashNode(5824491681124770578L));
    HashNode.nodes.addElement(new HashNode(5026225992653348010L));
    HashNode.nodes.addElement(new HashNode(-7058960585462021975L));
    HashNode.nodes.addElement(new HashNode(7042785902043238876L));
    HashNode.nodes.addElement(new HashNode(-6719154772563627935L));
    HashNode.nodes.addElement(new HashNode(3649525839334692944L));
    HashNode.nodes.addElement(new HashNode(-1754980321057407024L));
    HashNode.nodes.addElement(new HashNode(6568585729132912191L));
    HashNode.nodes.addElement(new HashNode(-8599394642674573357L));
    HashNode.nodes.addElement(new HashNode(-6020094810163636382L));
    HashNode.nodes.addElement(new HashNode(7615615538640933413L));
    HashNode.nodes.addElement(new HashNode(639831956727053428L));
    HashNode.nodes.addElement(new HashNode(7095508322129067164L));
    HashNode.nodes.addElement(new HashNode(-6768844162015171834L));
    HashNode.nodes.addElement(new HashNode(2349899315027727511L));
    HashNode.nodes.addElement(new HashNode(8911871216290782148L));
    HashNode.nodes.addElement(new HashNode(-451119239024132913L));
    HashNode.nodes.addElement(new HashNode(-2643541502780950114L));
    HashNode.nodes.addElement(new HashNode(-6513967318162856158L));
    HashNode.nodes.addElement(new HashNode(-4867088450972027100L));
    HashNode.nodes.addElement(new HashNode(-4282727153069499120L));
    HashNode.nodes.addElement(new HashNode(-2570340371840912532L));
    HashNode.nodes.addElement(new HashNode(-5731855786729045809L));
    HashNode.nodes.addElement(new HashNode(8553753281028090216L));
    HashNode.nodes.addElement(new HashNode(7736346350599849320L));
    HashNode.nodes.addElement(new HashNode(-1770679757063045372L));
    HashNode.nodes.addElement(new HashNode(6839856190764435539L));
    HashNode.nodes.addElement(new HashNode(6403034334918041385L));
    HashNode.nodes.addElement(new HashNode(-6462429010193662108L));
    HashNode.nodes.addElement(new HashNode(-4557395067504991016L));
    HashNode.nodes.addElement(new HashNode(6396404252229952333L));
    HashNode.nodes.addElement(new HashNode(2019117929310433611L));
    HashNode.nodes.addElement(new HashNode(8545662501693106668L));
    HashNode.nodes.addElement(new HashNode(-991516004024995782L));
    HashNode.nodes.addElement(new HashNode(-3169153116753586270L));
    HashNode.nodes.addElement(new HashNode(5581437063104615861L));
    HashNode.nodes.addElement(new HashNode(-1812137900465146329L));
    HashNode.nodes.addElement(new HashNode(-83249934444418313L));
    HashNode.nodes.addElement(new HashNode(-7208835116676544548L));
    HashNode.nodes.addElement(new HashNode(3621205676502445495L));
    HashNode.nodes.addElement(new HashNode(6609120154615809202L));
    HashNode.nodes.addElement(new HashNode(9045864017117964310L));
    HashNode.nodes.addElement(new HashNode(8986175007176446997L));
    HashNode.nodes.addElement(new HashNode(-1428357418642476634L));
    HashNode.nodes.addElement(new HashNode(-6711318736608395318L));
    HashNode.nodes.addElement(new HashNode(7995374305935801434L));
    HashNode.nodes.addElement(new HashNode(-7528522298912299534L));
    HashNode.nodes.addElement(new HashNode(-8705220205145173017L));
    HashNode.nodes.addElement(new HashNode(8561448304233342880L));
    HashNode.nodes.addElement(new HashNode(-5141620627892254417L));
    HashNode.nodes.addElement(new HashNode(-9058607359078431769L));
    HashNode.nodes.addElement(new HashNode(-7000329629393955242L));
    HashNode.nodes.addElement(new HashNode(8474933097692446389L));
    // List positions assigned here matter only until the sort at the end of the static
    // initializer; intern reads positions from the sorted list.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(225488570795169428L));
    HashNode.nodes.addElement(new HashNode(-3220814023619648484L));
    HashNode.nodes.addElement(new HashNode(8227099284169928688L));
    HashNode.nodes.addElement(new HashNode(8671089941593985005L));
    HashNode.nodes.addElement(new HashNode(4774262781294433036L));
    HashNode.nodes.addElement(new HashNode(-7768375199701073690L));
    HashNode.nodes.addElement(new HashNode(750214312079372051L));
    HashNode.nodes.addElement(new HashNode(-5303612427514735184L));
    HashNode.nodes.addElement(new HashNode(-3289602278981276890L));
    HashNode.nodes.addElement(new HashNode(-5500676958365294877L));
    HashNode.nodes.addElement(new HashNode(7436694406560254283L));
    HashNode.nodes.addElement(new HashNode(-880395728026319532L));
    HashNode.nodes.addElement(new HashNode(1820993936445126834L));
    HashNode.nodes.addElement(new HashNode(-3755454748008803718L));
    HashNode.nodes.addElement(new HashNode(105992356701385916L));
    HashNode.nodes.addElement(new HashNode(-3515804322083169474L));
    HashNode.nodes.addElement(new HashNode(5645503108694709320L));
    HashNode.nodes.addElement(new HashNode(1928815215567761661L));
    HashNode.nodes.addElement(new HashNode(5821327566388905958L));
    HashNode.nodes.addElement(new HashNode(-582064722641373078L));
    HashNode.nodes.addElement(new HashNode(6582101839325324589L));
    HashNode.nodes.addElement(new HashNode(-4900736926694049771L));
    HashNode.nodes.addElement(new HashNode(-810510820277147829L));
    HashNode.nodes.addElement(new HashNode(8685740780341789665L));
    HashNode.nodes.addElement(new HashNode(3073760913414921866L));
    HashNode.nodes.addElement(new HashNode(5111856738420042388L));
    HashNode.nodes.addElement(new HashNode(-8596966321117790780L));
    HashNode.nodes.addElement(new HashNode(-4494342518307548207L));
    HashNode.nodes.addElement(new HashNode(830265559250243743L));
    // This key also appears earlier in the list, and both nodes are kept. They are equal under
    // equals, share a hash code, and each is lessThan the other, so the merge leaves them in their
    // existing relative order.
    HashNode.nodes.addElement(new HashNode(4534297168737558055L));
    HashNode.nodes.addElement(new HashNode(1444844731977007835L));
    HashNode.nodes.addElement(new HashNode(-7858266776982300922L));
    HashNode.nodes.addElement(new HashNode(2639577039652124124L));
    HashNode.nodes.addElement(new HashNode(8745388348119696324L));
    HashNode.nodes.addElement(new HashNode(2948920923800114138L));
    HashNode.nodes.addElement(new HashNode(-6183329077755698968L));
    HashNode.nodes.addElement(new HashNode(5897723273833961056L));
    HashNode.nodes.addElement(new HashNode(5944081376110545781L));
    HashNode.nodes.addElement(new HashNode(2930105698622720284L));
    HashNode.nodes.addElement(new HashNode(-639407542066521373L));
    HashNode.nodes.addElement(new HashNode(649867036282814845L));
    HashNode.nodes.addElement(new HashNode(-3602851339736420483L));
    HashNode.nodes.addElement(new HashNode(3983791569143820389L));
    HashNode.nodes.addElement(new HashNode(5432735098704113470L));
    HashNode.nodes.addElement(new HashNode(2710217355395119624L));
    HashNode.nodes.addElement(new HashNode(-1701804925535627328L));
    HashNode.nodes.addElement(new HashNode(3927267302771659717L));
    HashNode.nodes.addElement(new HashNode(8883601436198670687L));
    HashNode.nodes.addElement(new HashNode(-5070696505505318289L));
    HashNode.nodes.addElement(new HashNode(7256518105429518880L));
    HashNode.nodes.addElement(new HashNode(-8142084305473580607L));
    HashNode.nodes.addElement(new HashNode(6834244174183952691L));
    HashNode.nodes.addElement(new HashNode(-7140130031944914668L));
    HashNode.nodes.addElement(new HashNode(-3196309356830914375L));
    HashNode.nodes.addElement(new HashNode(-761830811703884261L));
    HashNode.nodes.addElement(new HashNode(8651762559944913059L));
    HashNode.nodes.addElement(new HashNode(-7310054604312192406L));
    HashNode.nodes.addElement(new HashNode(-3822022533274283197L));
    HashNode.nodes.addElement(new HashNode(-3606989520767682384L));
    HashNode.nodes.addElement(new HashNode(7181221955997050352L));
    HashNode.nodes.addElement(new HashNode(-6107806519760641709L));
    HashNode.nodes.addElement(new HashNode(5085833052040357810L));
    HashNode.nodes.addElement(new HashNode(-5538011571842121947L));
    HashNode.nodes.addElement(new HashNode(-2869590311386793486L));
    HashNode.nodes.addElement(new HashNode(2480762302519511946L));
    HashNode.nodes.addElement(new HashNode(5889663462581761274L));
    HashNode.nodes.addElement(new HashNode(1077757403946949176L));
    HashNode.nodes.addElement(new HashNode(-8721202218924484383L));
    HashNode.nodes.addElement(new HashNode(3994001815236143082L));
    HashNode.nodes.addElement(new HashNode(-1544308045194686184L));
    HashNode.nodes.addElement(new HashNode(-9186108719683005539L));
    HashNode.nodes.addElement(new HashNode(-4451624920107648927L));
    HashNode.nodes.addElement(new HashNode(-6651809260193571752L));
    HashNode.nodes.addElement(new HashNode(7149893455617020504L));
    HashNode.nodes.addElement(new HashNode(-7209734040447674158L));
    HashNode.nodes.addElement(new HashNode(8895792943484475357L));
    HashNode.nodes.addElement(new HashNode(5181599101336883207L));
    HashNode.nodes.addElement(new HashNode(-2515047216376879112L));
    HashNode.nodes.addElement(new HashNode(8118259091647332637L));
    HashNode.nodes.addElement(new HashNode(-6613396951961528427L));
    HashNode.nodes.addElement(new HashNode(8010957388419808501L));
    HashNode.nodes.addElement(new HashNode(-4397388807211651313L));
    HashNode.nodes.addElement(new HashNode(-7238301934608625667L));
    HashNode.nodes.addElement(new HashNode(-3655359707817421411L));
    HashNode.nodes.addElement(new HashNode(7883857607688847387L));
    HashNode.nodes.addElement(new HashNode(5148926520424652337L));
    HashNode.nodes.addElement(new HashNode(2740950520337594965L));
    HashNode.nodes.addElement(new HashNode(-6879818611363386536L));
    HashNode.nodes.addElement(new HashNode(-6784428964359454307L));
    HashNode.nodes.addElement(new HashNode(-3099417601606870627L));
    HashNode.nodes.addElement(new HashNode(-356598673660473670L));
    HashNode.nodes.addElement(new HashNode(8116646220347860066L));
    HashNode.nodes.addElement(new HashNode(5475687713347746977L));
    HashNode.nodes.addElement(new HashNode(-2229877727354812607L));
    HashNode.nodes.addElement(new HashNode(4976690149343161192L));
    HashNode.nodes.addElement(new HashNode(484355783063313962L));
    HashNode.nodes.addElement(new HashNode(-2547437373887767196L));
    HashNode.nodes.addElement(new HashNode(-3464143258918431250L));
    HashNode.nodes.addElement(new HashNode(-8646518428205348107L));
    HashNode.nodes.addElement(new HashNode(5954294525961103043L));
    HashNode.nodes.addElement(new HashNode(717263667905806717L));
    HashNode.nodes.addElement(new HashNode(-8135443239467078524L));
    HashNode.nodes.addElement(new HashNode(8503205910165966880L));
    HashNode.nodes.addElement(new HashNode(-1938665381212281159L));
    HashNode.nodes.addElement(new HashNode(-1955392708462279751L));
    HashNode.nodes.addElement(new HashNode(-3727600800714567023L));
    HashNode.nodes.addElement(new HashNode(4050194371442224762L));
    HashNode.nodes.addElement(new HashNode(3765166350469236763L));
    HashNode.nodes.addElement(new HashNode(3996246158868666087L));
    HashNode.nodes.addElement(new HashNode(-3129457672321090472L));
    HashNode.nodes.addElement(new HashNode(3530842045674154060L));
    HashNode.nodes.addElement(new HashNode(-9201481730097215232L));
    HashNode.nodes.addElement(new HashNode(-8116265504735365398L));
    HashNode.nodes.addElement(new HashNode(8015369306877443672L));
    HashNode.nodes.addElement(new HashNode(-2406753699115242910L));
    HashNode.nodes.addElement(new HashNode(1947850566445773404L));
    HashNode.nodes.addElement(new HashNode(2856652629107375184L));
    HashNode.nodes.addElement(new HashNode(-6504926648700722990L));
    HashNode.nodes.addElement(new HashNode(7167834529150254901L));
    HashNode.nodes.addElement(new HashNode(-4805301160314032249L));
    HashNode.nodes.addElement(new HashNode(2240561234851808908L));
    HashNode.nodes.addElement(new HashNode(-2379652459417764374L));
    HashNode.nodes.addElement(new HashNode(6493146597295711405L));
    HashNode.nodes.addElement(new HashNode(-5297000635267907890L));
    HashNode.nodes.addElement(new HashNode(-2241133074679758943L));
    HashNode.nodes.addElement(new HashNode(-7429554410719729341L));
    HashNode.nodes.addElement(new HashNode(4310393350868328472L));
    HashNode.nodes.addElement(new HashNode(-3744215765288732326L));
    HashNode.nodes.addElement(new HashNode(6734081791122463849L));
    HashNode.nodes.addElement(new HashNode(-8907760903447466978L));
    HashNode.nodes.addElement(new HashNode(3836253205603164749L));
    HashNode.nodes.addElement(new HashNode(7860436591636171361L));
    HashNode.nodes.addElement(new HashNode(8394822162741002383L));
    HashNode.nodes.addElement(new HashNode(-464548246136574564L));
    HashNode.nodes.addElement(new HashNode(-1436567169136894870L));
    HashNode.nodes.addElement(new HashNode(910172781679716929L));
    HashNode.nodes.addElement(new HashNode(9220170233967421497L));
    HashNode.nodes.addElement(new HashNode(3301143591312697099L));
    HashNode.nodes.addElement(new HashNode(-7371977706188153489L));
    HashNode.nodes.addElement(new HashNode(776040794073775523L));
    HashNode.nodes.addElement(new HashNode(8944458745805796808L));
    HashNode.nodes.addElement(new HashNode(-172027190700279268L));
    HashNode.nodes.addElement(new HashNode(6112661900547725941L));
    HashNode.nodes.addElement(new HashNode(-6301344112911628611L));
    HashNode.nodes.addElement(new HashNode(-3051919640840187797L));
    HashNode.nodes.addElement(new HashNode(1407592013937495652L));
    HashNode.nodes.addElement(new HashNode(8867676132543791256L));
    HashNode.nodes.addElement(new HashNode(-6933866619781863561L));
    HashNode.nodes.addElement(new HashNode(-7908953101600425185L));
    HashNode.nodes.addElement(new HashNode(3859959102627212967L));
    HashNode.nodes.addElement(new HashNode(-4445682340057984199L));
    HashNode.nodes.addElement(new HashNode(6795952257711531652L));
    HashNode.nodes.addElement(new HashNode(7577392199471489794L));
    HashNode.nodes.addElement(new HashNode(-3170345987014658356L));
    HashNode.nodes.addElement(new HashNode(-4024980142462687633L));
    HashNode.nodes.addElement(new HashNode(5348029386612478853L));
    HashNode.nodes.addElement(new HashNode(8433480039888489655L));
    HashNode.nodes.addElement(new HashNode(-4656181804692506303L));
    HashNode.nodes.addElement(new HashNode(-54974607198443844L));
    HashNode.nodes.addElement(new HashNode(-5300304382163335859L));
    HashNode.nodes.addElement(new HashNode(-53790536144489009L));
    HashNode.nodes.addElement(new HashNode(5633280633476429848L));
    HashNode.nodes.addElement(new HashNode(-4609108076567049897L));
    HashNode.nodes.addElement(new HashNode(251579549967098300L));
    HashNode.nodes.addElement(new HashNode(4491342614278087484L));
    HashNode.nodes.addElement(new HashNode(-1137130754332122565L));
    HashNode.nodes.addElement(new HashNode(848991338339626331L));
    HashNode.nodes.addElement(new HashNode(-7092793004750528418L));
    HashNode.nodes.addElement(new HashNode(-9030550664344167212L));
    HashNode.nodes.addElement(new HashNode(-2142059925581953719L));
    HashNode.nodes.addElement(new HashNode(-1582819612511520760L));
    HashNode.nodes.addElement(new HashNode(-4988526193356753569L));
    HashNode.nodes.addElement(new HashNode(-3892064140480153713L));
    HashNode.nodes.addElement(new HashNode(5846218660863541643L));
    HashNode.nodes.addElement(new HashNode(-3972060217035346358L));
    HashNode.nodes.addElement(new HashNode(2320538656417772657L));
    HashNode.nodes.addElement(new HashNode(8243978468917300003L));
    HashNode.nodes.addElement(new HashNode(5527188862428526726L));
    HashNode.nodes.addElement(new HashNode(449512630350283988L));
    HashNode.nodes.addElement(new HashNode(4610898676789300104L));
    HashNode.nodes.addElement(new HashNode(-4502443136184863929L));
    HashNode.nodes.addElement(new HashNode(2103640082148046095L));
    HashNode.nodes.addElement(new HashNode(5478934909472271847L));
    HashNode.nodes.addElement(new HashNode(8001062622164772272L));
    HashNode.nodes.addElement(new HashNode(8157492022636403068L));
    HashNode.nodes.addElement(new HashNode(1097945105563422810L));
    HashNode.nodes.addElement(new HashNode(4437616793964438268L));
    HashNode.nodes.addElement(new HashNode(6334804153688474597L));
    HashNode.nodes.addElement(new HashNode(8916268032722167934L));
    HashNode.nodes.addElement(new HashNode(-1756238629285692496L));
    HashNode.nodes.addElement(new HashNode(-8268534642850490811L));
    HashNode.nodes.addElement(new HashNode(-5781088357437597093L));
    HashNode.nodes.addElement(new HashNode(-7160265496059616691L));
    HashNode.nodes.addElement(new HashNode(-5113327957533233829L));
    HashNode.nodes.addElement(new HashNode(8606486209631571013L));
    HashNode.nodes.addElement(new HashNode(-3230078865583884163L));
    HashNode.nodes.addElement(new HashNode(6713871829468030242L));
    HashNode.nodes.addElement(new HashNode(-7618681660606148176L));
    HashNode.nodes.addElement(new HashNode(4977677268082915724L));
    HashNode.nodes.addElement(new HashNode(-1278619149482833322L));
    HashNode.nodes.addElement(new HashNode(-7466754848085061524L));
    HashNode.nodes.addElement(new HashNode(-7851545306148148819L));
    HashNode.nodes.addElement(new HashNode(-345356191861676771L));
    // The constructor checks nothing, so any long, repeated or not, becomes a node. Whether these
    // entries are distinct depends only on the literals written here.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(-4925277956010925343L));
    HashNode.nodes.addElement(new HashNode(-3720627831958824784L));
    HashNode.nodes.addElement(new HashNode(7478359064079329018L));
    HashNode.nodes.addElement(new HashNode(2553730474728295607L));
    HashNode.nodes.addElement(new HashNode(-1478888508477342058L));
    HashNode.nodes.addElement(new HashNode(-1588515230016851687L));
    HashNode.nodes.addElement(new HashNode(7132580579696146180L));
    HashNode.nodes.addElement(new HashNode(4819336198276270946L));
    HashNode.nodes.addElement(new HashNode(-8699559751221590637L));
    HashNode.nodes.addElement(new HashNode(-8938303607042291323L));
    HashNode.nodes.addElement(new HashNode(7441107588376406607L));
    HashNode.nodes.addElement(new HashNode(441752019690656105L));
    HashNode.nodes.addElement(new HashNode(2713570255315641124L));
    HashNode.nodes.addElement(new HashNode(-3219604877863980566L));
    HashNode.nodes.addElement(new HashNode(8604271197806667538L));
    HashNode.nodes.addElement(new HashNode(-8609356248013171860L));
    HashNode.nodes.addElement(new HashNode(6485426820506420872L));
    HashNode.nodes.addElement(new HashNode(2566256401397747702L));
    HashNode.nodes.addElement(new HashNode(6556353515781799805L));
    HashNode.nodes.addElement(new HashNode(3325957041874868839L));
    HashNode.nodes.addElement(new HashNode(1640681328403644168L));
    HashNode.nodes.addElement(new HashNode(7822965475211247300L));
    HashNode.nodes.addElement(new HashNode(441426260133652253L));
    HashNode.nodes.addElement(new HashNode(-4727336030863664469L));
    HashNode.nodes.addElement(new HashNode(4185109467255643434L));
    HashNode.nodes.addElement(new HashNode(-4679937329262086313L));
    HashNode.nodes.addElement(new HashNode(5676133777566131917L));
    HashNode.nodes.addElement(new HashNode(-4852102072187397103L));
    HashNode.nodes.addElement(new HashNode(6917977059735722952L));
    HashNode.nodes.addElement(new HashNode(-7832415886541100151L));
    HashNode.nodes.addElement(new HashNode(-4256917842738544265L));
    HashNode.nodes.addElement(new HashNode(5166923448624302113L));
    HashNode.nodes.addElement(new HashNode(8338584546062136596L));
    HashNode.nodes.addElement(new HashNode(-2581232584975111538L));
    HashNode.nodes.addElement(new HashNode(2262283869537073488L));
    HashNode.nodes.addElement(new HashNode(6939307481814322891L));
    HashNode.nodes.addElement(new HashNode(6566610432724616907L));
    HashNode.nodes.addElement(new HashNode(-5543573295612179759L));
    HashNode.nodes.addElement(new HashNode(-7195329696655135869L));
    HashNode.nodes.addElement(new HashNode(4234940267588742414L));
    HashNode.nodes.addElement(new HashNode(-2943072625163722874L));
    HashNode.nodes.addElement(new HashNode(5288836160199954979L));
    HashNode.nodes.addElement(new HashNode(924516162866291242L));
    HashNode.nodes.addElement(new HashNode(1152251910623372373L));
    HashNode.nodes.addElement(new HashNode(1130859361486383989L));
    HashNode.nodes.addElement(new HashNode(-6122303628951171212L));
    HashNode.nodes.addElement(new HashNode(-6426104623804767434L));
    HashNode.nodes.addElement(new HashNode(-1714671121985435234L));
    HashNode.nodes.addElement(new HashNode(-2396566905219708011L));
    HashNode.nodes.addElement(new HashNode(-8623104293721168734L));
    HashNode.nodes.addElement(new HashNode(-1119772356373100348L));
    HashNode.nodes.addElement(new HashNode(3675130401959483187L));
    HashNode.nodes.addElement(new HashNode(1138538434465886953L));
    HashNode.nodes.addElement(new HashNode(7943360813834715735L));
    HashNode.nodes.addElement(new HashNode(171501621070107447L));
    HashNode.nodes.addElement(new HashNode(8820367367917598704L));
    HashNode.nodes.addElement(new HashNode(-372312418832812122L));
    HashNode.nodes.addElement(new HashNode(-1751775284450754779L));
    HashNode.nodes.addElement(new HashNode(6716172990884225534L));
    HashNode.nodes.addElement(new HashNode(2433212024386589333L));
    HashNode.nodes.addElement(new HashNode(7511409195610889515L));
    HashNode.nodes.addElement(new HashNode(-8871607158422191715L));
    HashNode.nodes.addElement(new HashNode(-7945352412342409282L));
    HashNode.nodes.addElement(new HashNode(667005415342148876L));
    HashNode.nodes.addElement(new HashNode(8577154883161006567L));
    HashNode.nodes.addElement(new HashNode(-2028730794524622880L));
    HashNode.nodes.addElement(new HashNode(-1745853163014186316L));
    HashNode.nodes.addElement(new HashNode(-1922951827107596044L));
    HashNode.nodes.addElement(new HashNode(278592454049925962L));
    HashNode.nodes.addElement(new HashNode(-8401027897842885172L));
    HashNode.nodes.addElement(new HashNode(-5450222460294676L));
    HashNode.nodes.addElement(new HashNode(-6419573447015383766L));
    HashNode.nodes.addElement(new HashNode(5609358785751482858L));
    HashNode.nodes.addElement(new HashNode(-4241152120164488138L));
    HashNode.nodes.addElement(new HashNode(6077744961975565349L));
    HashNode.nodes.addElement(new HashNode(4988177193326094892L));
    HashNode.nodes.addElement(new HashNode(449467571804458267L));
    HashNode.nodes.addElement(new HashNode(-74938932904605650L));
    HashNode.nodes.addElement(new HashNode(1433370617103206623L));
    HashNode.nodes.addElement(new HashNode(-8460712375625680978L));
    HashNode.nodes.addElement(new HashNode(2489546759512519136L));
    HashNode.nodes.addElement(new HashNode(7181537870017169445L));
    HashNode.nodes.addElement(new HashNode(9079437991007152429L));
    HashNode.nodes.addElement(new HashNode(-8496667570996135083L));
    HashNode.nodes.addElement(new HashNode(-1602014884788952538L));
    HashNode.nodes.addElement(new HashNode(5492568634509072573L));
    HashNode.nodes.addElement(new HashNode(6333697015486356684L));
    HashNode.nodes.addElement(new HashNode(-5636964918929433092L));
    HashNode.nodes.addElement(new HashNode(1346597580881078810L));
    HashNode.nodes.addElement(new HashNode(892066020158598498L));
    HashNode.nodes.addElement(new HashNode(7020107215681304131L));
    HashNode.nodes.addElement(new HashNode(8522071870785818765L));
    HashNode.nodes.addElement(new HashNode(2192322005698470411L));
    HashNode.nodes.addElement(new HashNode(5460704234560651247L));
    HashNode.nodes.addElement(new HashNode(-9194832350151185976L));
    HashNode.nodes.addElement(new HashNode(1728261654851498164L));
    HashNode.nodes.addElement(new HashNode(6009068772164956074L));
    HashNode.nodes.addElement(new HashNode(996557744173824478L));
    HashNode.nodes.addElement(new HashNode(-8090583485109549566L));
    HashNode.nodes.addElement(new HashNode(4686332384628688365L));
    HashNode.nodes.addElement(new HashNode(3310535715876555318L));
    HashNode.nodes.addElement(new HashNode(-3725083760516720532L));
    HashNode.nodes.addElement(new HashNode(5685195065887565933L));
    HashNode.nodes.addElement(new HashNode(-2464184211972565186L));
    HashNode.nodes.addElement(new HashNode(-3652290421442920825L));
    HashNode.nodes.addElement(new HashNode(-3693555356388906813L));
    HashNode.nodes.addElement(new HashNode(5475811804458713587L));
    HashNode.nodes.addElement(new HashNode(3694096267086815252L));
    HashNode.nodes.addElement(new HashNode(967480119501497374L));
    HashNode.nodes.addElement(new HashNode(-913718598478442055L));
    HashNode.nodes.addElement(new HashNode(5173621280904874986L));
    HashNode.nodes.addElement(new HashNode(-9103708564002276594L));
    HashNode.nodes.addElement(new HashNode(1020073646301611413L));
    HashNode.nodes.addElement(new HashNode(-2813108888651558563L));
    HashNode.nodes.addElement(new HashNode(8684070174451314761L));
    HashNode.nodes.addElement(new HashNode(5356188500237150426L));
    HashNode.nodes.addElement(new HashNode(698140506252006933L));
    HashNode.nodes.addElement(new HashNode(8007491591184743818L));
    HashNode.nodes.addElement(new HashNode(-8498271767245343817L));
    HashNode.nodes.addElement(new HashNode(2468248331925600217L));
    HashNode.nodes.addElement(new HashNode(-9080234634386197850L));
    HashNode.nodes.addElement(new HashNode(-7389048296885689416L));
    HashNode.nodes.addElement(new HashNode(3142397421999353815L));
    HashNode.nodes.addElement(new HashNode(3227141950743748989L));
    HashNode.nodes.addElement(new HashNode(-8824497156614101236L));
    HashNode.nodes.addElement(new HashNode(-2625164144814122146L));
    HashNode.nodes.addElement(new HashNode(-2251759468070465171L));
    HashNode.nodes.addElement(new HashNode(-6794270841818724372L));
    HashNode.nodes.addElement(new HashNode(1526154380042332591L));
    HashNode.nodes.addElement(new HashNode(139824539744811106L));
    HashNode.nodes.addElement(new HashNode(-5367970244764902362L));
    HashNode.nodes.addElement(new HashNode(-6291437404604439621L));
    HashNode.nodes.addElement(new HashNode(4081524338424759288L));
    HashNode.nodes.addElement(new HashNode(4547904463575954997L));
    HashNode.nodes.addElement(new HashNode(-5318384984729108600L));
    HashNode.nodes.addElement(new HashNode(-5245450151865638370L));
    HashNode.nodes.addElement(new HashNode(5249287346692028646L));
    HashNode.nodes.addElement(new HashNode(-2417303197382348549L));
    HashNode.nodes.addElement(new HashNode(6967190933861000138L));
    HashNode.nodes.addElement(new HashNode(-6628785496180051805L));
    HashNode.nodes.addElement(new HashNode(-8502305430700735878L));
    // Before the sort, the nodes here sit in insertion order. nodeCount, which is read after this
    // method returns, counts this group along with all the others.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(7434689350139824012L));
    HashNode.nodes.addElement(new HashNode(3867514813812762758L));
    HashNode.nodes.addElement(new HashNode(-2564615931868787307L));
    HashNode.nodes.addElement(new HashNode(5170316806644692444L));
    HashNode.nodes.addElement(new HashNode(-5466973287672262705L));
    HashNode.nodes.addElement(new HashNode(4692034091130258007L));
    HashNode.nodes.addElement(new HashNode(-2717774167897720113L));
    HashNode.nodes.addElement(new HashNode(-1074958032101792732L));
    HashNode.nodes.addElement(new HashNode(1150691801454246215L));
    HashNode.nodes.addElement(new HashNode(2482767672691424426L));
    HashNode.nodes.addElement(new HashNode(-5339011377462251009L));
    HashNode.nodes.addElement(new HashNode(8929711026352202891L));
    HashNode.nodes.addElement(new HashNode(-6351126131071546732L));
    HashNode.nodes.addElement(new HashNode(5101453496140616198L));
    HashNode.nodes.addElement(new HashNode(-5323205443768092108L));
    HashNode.nodes.addElement(new HashNode(138510917709948077L));
    HashNode.nodes.addElement(new HashNode(5189317499551184261L));
    HashNode.nodes.addElement(new HashNode(-8545549148473823769L));
    HashNode.nodes.addElement(new HashNode(-241995246623962936L));
    HashNode.nodes.addElement(new HashNode(82692522014174165L));
    HashNode.nodes.addElement(new HashNode(1983237672460111019L));
    HashNode.nodes.addElement(new HashNode(-8838276815218546831L));
    HashNode.nodes.addElement(new HashNode(-2430614427701629769L));
    HashNode.nodes.addElement(new HashNode(-5768849098932439598L));
    HashNode.nodes.addElement(new HashNode(-2751537806817899733L));
    HashNode.nodes.addElement(new HashNode(5182685557822795440L));
    HashNode.nodes.addElement(new HashNode(3710307503616439866L));
    HashNode.nodes.addElement(new HashNode(-284776975028922563L));
    HashNode.nodes.addElement(new HashNode(5233451511556016241L));
    HashNode.nodes.addElement(new HashNode(-2665658515148602223L));
    HashNode.nodes.addElement(new HashNode(6890949233045669443L));
    HashNode.nodes.addElement(new HashNode(-2985704075963440640L));
    HashNode.nodes.addElement(new HashNode(1410831459883500819L));
    HashNode.nodes.addElement(new HashNode(-4057367686994443743L));
    HashNode.nodes.addElement(new HashNode(1460730692937118836L));
    HashNode.nodes.addElement(new HashNode(2233926450160143729L));
    HashNode.nodes.addElement(new HashNode(-3337042983329883430L));
    HashNode.nodes.addElement(new HashNode(8604345426045908774L));
    HashNode.nodes.addElement(new HashNode(7845593804252496219L));
    HashNode.nodes.addElement(new HashNode(7900664564486029059L));
    HashNode.nodes.addElement(new HashNode(2389395528231901061L));
    HashNode.nodes.addElement(new HashNode(-8546624860228871522L));
    HashNode.nodes.addElement(new HashNode(-1182130575135122297L));
    HashNode.nodes.addElement(new HashNode(-1586998911241505027L));
    HashNode.nodes.addElement(new HashNode(7525573758914921279L));
    HashNode.nodes.addElement(new HashNode(7257913938564697181L));
    HashNode.nodes.addElement(new HashNode(2185722217752865200L));
    HashNode.nodes.addElement(new HashNode(-5266959323165909482L));
    HashNode.nodes.addElement(new HashNode(3829515704672846001L));
    HashNode.nodes.addElement(new HashNode(7570905323145312849L));
    HashNode.nodes.addElement(new HashNode(8581038174911759846L));
    HashNode.nodes.addElement(new HashNode(5682714132590152552L));
    HashNode.nodes.addElement(new HashNode(-6031147242348210765L));
    HashNode.nodes.addElement(new HashNode(4689725320272735695L));
    HashNode.nodes.addElement(new HashNode(-1779547737187398218L));
    HashNode.nodes.addElement(new HashNode(1733212117858686481L));
    HashNode.nodes.addElement(new HashNode(131040088573459084L));
    HashNode.nodes.addElement(new HashNode(8197757667796317542L));
    HashNode.nodes.addElement(new HashNode(4883546619232828833L));
    HashNode.nodes.addElement(new HashNode(-4462701551924317296L));
    HashNode.nodes.addElement(new HashNode(2800170305183298734L));
    HashNode.nodes.addElement(new HashNode(7405161553942163629L));
    HashNode.nodes.addElement(new HashNode(5626359943337163957L));
    HashNode.nodes.addElement(new HashNode(6862562623927212189L));
    HashNode.nodes.addElement(new HashNode(3299394379291456168L));
    HashNode.nodes.addElement(new HashNode(-2956373466761831696L));
    HashNode.nodes.addElement(new HashNode(-2264814068898462171L));
    HashNode.nodes.addElement(new HashNode(-5965926063455560720L));
    HashNode.nodes.addElement(new HashNode(-9173686406646958395L));
    HashNode.nodes.addElement(new HashNode(-6729013874055161597L));
    HashNode.nodes.addElement(new HashNode(-6479313176006556220L));
    HashNode.nodes.addElement(new HashNode(-2972040151315614811L));
    HashNode.nodes.addElement(new HashNode(3315181626169583241L));
    HashNode.nodes.addElement(new HashNode(5016364145859671480L));
    HashNode.nodes.addElement(new HashNode(-8154432622265957037L));
    HashNode.nodes.addElement(new HashNode(2872530565586173447L));
    HashNode.nodes.addElement(new HashNode(-398439442086265119L));
    HashNode.nodes.addElement(new HashNode(7950220596043135855L));
    HashNode.nodes.addElement(new HashNode(3365474286643769749L));
    HashNode.nodes.addElement(new HashNode(7021638116544281736L));
    HashNode.nodes.addElement(new HashNode(5979756349052587996L));
    HashNode.nodes.addElement(new HashNode(663669748843281781L));
    HashNode.nodes.addElement(new HashNode(8962645618506287952L));
    HashNode.nodes.addElement(new HashNode(303337736604251496L));
    HashNode.nodes.addElement(new HashNode(2109052452994606160L));
    HashNode.nodes.addElement(new HashNode(4591787874675391759L));
    HashNode.nodes.addElement(new HashNode(8812516460544422935L));
    HashNode.nodes.addElement(new HashNode(6916497205850617780L));
    HashNode.nodes.addElement(new HashNode(-2427008840293122218L));
    HashNode.nodes.addElement(new HashNode(5269647219208084749L));
    HashNode.nodes.addElement(new HashNode(-928507196752055963L));
    HashNode.nodes.addElement(new HashNode(-8145725144634977674L));
    // intern never reads these per-node arrays, because its index comes from the static table at
    // call time. The arrays held by nodes here affect only those nodes' own hash, equality, order
    // and advance results.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(156947015292404896L));
    HashNode.nodes.addElement(new HashNode(-8906981086025315016L));
    HashNode.nodes.addElement(new HashNode(-1691716143393509483L));
    HashNode.nodes.addElement(new HashNode(-1495949169337044840L));
    HashNode.nodes.addElement(new HashNode(3177327700843392859L));
    HashNode.nodes.addElement(new HashNode(-355373172740385767L));
    HashNode.nodes.addElement(new HashNode(437369878764725717L));
    HashNode.nodes.addElement(new HashNode(3723897948843494987L));
    HashNode.nodes.addElement(new HashNode(6799847474348900411L));
    HashNode.nodes.addElement(new HashNode(-9058877242808579687L));
    HashNode.nodes.addElement(new HashNode(3756275992694834670L));
    HashNode.nodes.addElement(new HashNode(8560656388673817794L));
    HashNode.nodes.addElement(new HashNode(193761049348002544L));
    HashNode.nodes.addElement(new HashNode(6086935693670775252L));
    HashNode.nodes.addElement(new HashNode(3125962379211668426L));
    HashNode.nodes.addElement(new HashNode(-3438031011210153515L));
    HashNode.nodes.addElement(new HashNode(-5376774978302385398L));
    HashNode.nodes.addElement(new HashNode(4799056772700003603L));
    HashNode.nodes.addElement(new HashNode(-8858121739883696037L));
    HashNode.nodes.addElement(new HashNode(-3758154992653231217L));
    HashNode.nodes.addElement(new HashNode(-4505302793090019705L));
    HashNode.nodes.addElement(new HashNode(5470892838781662984L));
    HashNode.nodes.addElement(new HashNode(4364424923274928810L));
    HashNode.nodes.addElement(new HashNode(6713906275131129558L));
    HashNode.nodes.addElement(new HashNode(8994189825924027076L));
    HashNode.nodes.addElement(new HashNode(-2990015527367195459L));
    HashNode.nodes.addElement(new HashNode(-741727300894756605L));
    HashNode.nodes.addElement(new HashNode(7299655263404936538L));
    HashNode.nodes.addElement(new HashNode(5022838381641767183L));
    HashNode.nodes.addElement(new HashNode(-4466020335570298277L));
    HashNode.nodes.addElement(new HashNode(-6991478642232281207L));
    HashNode.nodes.addElement(new HashNode(-2932751080267576365L));
    HashNode.nodes.addElement(new HashNode(5457502643711251668L));
    HashNode.nodes.addElement(new HashNode(-3901191886495594792L));
    HashNode.nodes.addElement(new HashNode(9159320370774442666L));
    HashNode.nodes.addElement(new HashNode(8928809059889949312L));
    HashNode.nodes.addElement(new HashNode(2295961478554825458L));
    HashNode.nodes.addElement(new HashNode(9136758509843786283L));
    HashNode.nodes.addElement(new HashNode(-4757618460096299211L));
    HashNode.nodes.addElement(new HashNode(-9077690535832172476L));
    HashNode.nodes.addElement(new HashNode(-4827387197403862185L));
    HashNode.nodes.addElement(new HashNode(8546861320219541949L));
    HashNode.nodes.addElement(new HashNode(2587666369669456797L));
    HashNode.nodes.addElement(new HashNode(8757331142488387628L));
    HashNode.nodes.addElement(new HashNode(-1572463047610604772L));
    HashNode.nodes.addElement(new HashNode(-7400251330353337441L));
    HashNode.nodes.addElement(new HashNode(1695909833291394350L));
    HashNode.nodes.addElement(new HashNode(1811832112422130479L));
    HashNode.nodes.addElement(new HashNode(3132563753420430841L));
    HashNode.nodes.addElement(new HashNode(-849748969777032283L));
    HashNode.nodes.addElement(new HashNode(1666670577854419791L));
    HashNode.nodes.addElement(new HashNode(-7776092036032071684L));
    HashNode.nodes.addElement(new HashNode(-5646182935985530016L));
    HashNode.nodes.addElement(new HashNode(-3337106887155627299L));
    HashNode.nodes.addElement(new HashNode(8088931180275395362L));
    HashNode.nodes.addElement(new HashNode(-5213594744936158951L));
    HashNode.nodes.addElement(new HashNode(-2813530483207379435L));
    HashNode.nodes.addElement(new HashNode(-9046048749103740674L));
    HashNode.nodes.addElement(new HashNode(5045509679101239616L));
    HashNode.nodes.addElement(new HashNode(-7460024625199604665L));
    HashNode.nodes.addElement(new HashNode(-5260783331272268840L));
    HashNode.nodes.addElement(new HashNode(5353958092946072542L));
    HashNode.nodes.addElement(new HashNode(7434706277552285301L));
    HashNode.nodes.addElement(new HashNode(-6961267978085864776L));
    HashNode.nodes.addElement(new HashNode(-8636520540140454406L));
    HashNode.nodes.addElement(new HashNode(6265013675189747553L));
    HashNode.nodes.addElement(new HashNode(-8649143310948940449L));
    HashNode.nodes.addElement(new HashNode(-1712227150078118407L));
    HashNode.nodes.addElement(new HashNode(8960426727643035870L));
    HashNode.nodes.addElement(new HashNode(1625850983560431132L));
    HashNode.nodes.addElement(new HashNode(1377378291039734506L));
    HashNode.nodes.addElement(new HashNode(4667338544064262105L));
    HashNode.nodes.addElement(new HashNode(-5128314625613068936L));
    HashNode.nodes.addElement(new HashNode(7197079883108198675L));
    HashNode.nodes.addElement(new HashNode(-3462711203258231731L));
    HashNode.nodes.addElement(new HashNode(7203602843245633055L));
    HashNode.nodes.addElement(new HashNode(-510647714207815479L));
    HashNode.nodes.addElement(new HashNode(-5968088215871100744L));
    HashNode.nodes.addElement(new HashNode(-3243584644368810016L));
    HashNode.nodes.addElement(new HashNode(4244913231347767480L));
    HashNode.nodes.addElement(new HashNode(1831895911802007968L));
    HashNode.nodes.addElement(new HashNode(-6573859358001910027L));
    HashNode.nodes.addElement(new HashNode(-5868130856567323955L));
    HashNode.nodes.addElement(new HashNode(-5345591800859533498L));
    HashNode.nodes.addElement(new HashNode(-6221278643365102507L));
    HashNode.nodes.addElement(new HashNode(1126246431811160895L));
    HashNode.nodes.addElement(new HashNode(4864146237539986065L));
    HashNode.nodes.addElement(new HashNode(7073241158288486652L));
    HashNode.nodes.addElement(new HashNode(-5756622740881016987L));
    HashNode.nodes.addElement(new HashNode(7715861948213050499L));
    HashNode.nodes.addElement(new HashNode(2832132453504937368L));
    HashNode.nodes.addElement(new HashNode(-8973295695508440909L));
    HashNode.nodes.addElement(new HashNode(-3734326161787995970L));
    HashNode.nodes.addElement(new HashNode(5584476041093026408L));
    HashNode.nodes.addElement(new HashNode(581038914637659656L));
    HashNode.nodes.addElement(new HashNode(4227765884665283302L));
    HashNode.nodes.addElement(new HashNode(81197863286439804L));
    HashNode.nodes.addElement(new HashNode(2245185343640104298L));
    HashNode.nodes.addElement(new HashNode(-2628880558439266743L));
    HashNode.nodes.addElement(new HashNode(-2958711416371185254L));
    HashNode.nodes.addElement(new HashNode(270344509166990948L));
    HashNode.nodes.addElement(new HashNode(-7302247308030878959L));
    HashNode.nodes.addElement(new HashNode(-2078394257430817997L));
    HashNode.nodes.addElement(new HashNode(-4277245485860246891L));
    HashNode.nodes.addElement(new HashNode(-3264648096326280697L));
    HashNode.nodes.addElement(new HashNode(-7363347385051489344L));
    HashNode.nodes.addElement(new HashNode(-6597545774514738086L));
    HashNode.nodes.addElement(new HashNode(-3096927533496132730L));
    HashNode.nodes.addElement(new HashNode(-2780971859311874533L));
    HashNode.nodes.addElement(new HashNode(8647317704999280411L));
    HashNode.nodes.addElement(new HashNode(4482551845681468142L));
    HashNode.nodes.addElement(new HashNode(6268235971805514532L));
    HashNode.nodes.addElement(new HashNode(-7528530566993712095L));
    HashNode.nodes.addElement(new HashNode(-6491472417663487497L));
    HashNode.nodes.addElement(new HashNode(1391972673242767111L));
    HashNode.nodes.addElement(new HashNode(-8444882459383599633L));
    HashNode.nodes.addElement(new HashNode(5133436316392208191L));
    HashNode.nodes.addElement(new HashNode(4752888398626205636L));
    HashNode.nodes.addElement(new HashNode(7665135616618379959L));
    HashNode.nodes.addElement(new HashNode(-6102351029630653098L));
    HashNode.nodes.addElement(new HashNode(-6898368539561286406L));
    HashNode.nodes.addElement(new HashNode(-795898673415804103L));
    HashNode.nodes.addElement(new HashNode(-7002551922729807252L));
    HashNode.nodes.addElement(new HashNode(-2770797670503582067L));
    HashNode.nodes.addElement(new HashNode(2541526065569716835L));
    HashNode.nodes.addElement(new HashNode(9190902481675409804L));
    HashNode.nodes.addElement(new HashNode(3702222516260748425L));
    HashNode.nodes.addElement(new HashNode(7006500211943515642L));
    HashNode.nodes.addElement(new HashNode(-7579235291092878903L));
    HashNode.nodes.addElement(new HashNode(7413430990841604417L));
    HashNode.nodes.addElement(new HashNode(-5231743460038738276L));
    HashNode.nodes.addElement(new HashNode(2479546032180016850L));
    HashNode.nodes.addElement(new HashNode(4653479495779114554L));
    HashNode.nodes.addElement(new HashNode(7430050504175192267L));
    HashNode.nodes.addElement(new HashNode(-2356133036784847233L));
    HashNode.nodes.addElement(new HashNode(-1384805331833612164L));
    HashNode.nodes.addElement(new HashNode(-5897314577479219491L));
    HashNode.nodes.addElement(new HashNode(-4550658212571116277L));
    HashNode.nodes.addElement(new HashNode(-2073755459157460989L));
    HashNode.nodes.addElement(new HashNode(-2099316421702754110L));
    HashNode.nodes.addElement(new HashNode(2179818665820249029L));
    HashNode.nodes.addElement(new HashNode(-5730299524929177363L));
    HashNode.nodes.addElement(new HashNode(4705448729431475200L));
    HashNode.nodes.addElement(new HashNode(1045086146113797135L));
    HashNode.nodes.addElement(new HashNode(2657196243302936100L));
    HashNode.nodes.addElement(new HashNode(-1707904050386507399L));
    HashNode.nodes.addElement(new HashNode(-512247201530755287L));
    HashNode.nodes.addElement(new HashNode(-1260592073168878145L));
    HashNode.nodes.addElement(new HashNode(1144354487356875899L));
    HashNode.nodes.addElement(new HashNode(-8970797455442540587L));
    HashNode.nodes.addElement(new HashNode(-2689615643270262200L));
    HashNode.nodes.addElement(new HashNode(-1853034801993499413L));
    HashNode.nodes.addElement(new HashNode(-6286830454734406000L));
    HashNode.nodes.addElement(new HashNode(2450459821302354456L));
    HashNode.nodes.addElement(new HashNode(-3495587865429331475L));
    HashNode.nodes.addElement(new HashNode(-7718950843784550307L));
    HashNode.nodes.addElement(new HashNode(-482794872567889380L));
    HashNode.nodes.addElement(new HashNode(7810377311622743082L));
    HashNode.nodes.addElement(new HashNode(3013157343683139217L));
    HashNode.nodes.addElement(new HashNode(-5901516487763313678L));
    HashNode.nodes.addElement(new HashNode(2649287246069208894L));
    HashNode.nodes.addElement(new HashNode(2617811736038769084L));
    HashNode.nodes.addElement(new HashNode(2819714369564921652L));
    HashNode.nodes.addElement(new HashNode(8795645884897569324L));
    HashNode.nodes.addElement(new HashNode(-5180915364318789028L));
    HashNode.nodes.addElement(new HashNode(1350299640175433114L));
    HashNode.nodes.addElement(new HashNode(-6166450535951480159L));
    HashNode.nodes.addElement(new HashNode(5135248703939456677L));
    HashNode.nodes.addElement(new HashNode(-2200393302025422L));
    HashNode.nodes.addElement(new HashNode(-6717862072512147729L));
    // The advance window for these nodes, bits 8 to 55, also comes from their own array. Advancing
    // a node here and a node from another group with the same key, value and mask gives the same
    // result as long as the two arrays hold equal contents.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    HashNode.nodes.addElement(new HashNode(217319240060969911L));
    HashNode.nodes.addElement(new HashNode(-8029767894680940967L));
    HashNode.nodes.addElement(new HashNode(9093053400433817532L));
    HashNode.nodes.addElement(new HashNode(-1012120772725647724L));
    HashNode.nodes.addElement(new HashNode(3873521875995272487L));
    HashNode.nodes.addElement(new HashNode(1814336300363527331L));
    HashNode.nodes.addElement(new HashNode(-4588834862598506448L));
    HashNode.nodes.addElement(new HashNode(-6416194381034660647L));
    HashNode.nodes.addElement(new HashNode(3205548437123685189L));
    HashNode.nodes.addElement(new HashNode(131902103665312923L));
    HashNode.nodes.addElement(new HashNode(-2521610102081027960L));
    HashNode.nodes.addElement(new HashNode(-6355488501787370580L));
    HashNode.nodes.addElement(new HashNode(-7123490251719011709L));
    HashNode.nodes.addElement(new HashNode(8268949290944232485L));
    HashNode.nodes.addElement(new HashNode(-2904451999375682410L));
    HashNode.nodes.addElement(new HashNode(-8625387670303458019L));
    HashNode.nodes.addElement(new HashNode(2842011041244587724L));
    HashNode.nodes.addElement(new HashNode(-6739116515233672859L));
    HashNode.nodes.addElement(new HashNode(6995712031030223429L));
    HashNode.nodes.addElement(new HashNode(4939756053414970747L));
    HashNode.nodes.addElement(new HashNode(-727047263221922088L));
    HashNode.nodes.addElement(new HashNode(6045311387028495500L));
    HashNode.nodes.addElement(new HashNode(-8911039214762822105L));
    HashNode.nodes.addElement(new HashNode(-7552215031641410145L));
    HashNode.nodes.addElement(new HashNode(3588474191517671027L));
    HashNode.nodes.addElement(new HashNode(-6076240337717910987L));
    HashNode.nodes.addElement(new HashNode(-9127463580085473822L));
    HashNode.nodes.addElement(new HashNode(-1083845621058099726L));
    HashNode.nodes.addElement(new HashNode(-6722352894819050333L));
    HashNode.nodes.addElement(new HashNode(-5150593751365423209L));
    HashNode.nodes.addElement(new HashNode(-481588927359890391L));
    HashNode.nodes.addElement(new HashNode(1650652441796810508L));
    HashNode.nodes.addElement(new HashNode(-2904313014175774159L));
    HashNode.nodes.addElement(new HashNode(3345233302016413667L));
    HashNode.nodes.addElement(new HashNode(-5015653468255896662L));
    HashNode.nodes.addElement(new HashNode(-8451976263217271207L));
    HashNode.nodes.addElement(new HashNode(-714481814046370750L));
    HashNode.nodes.addElement(new HashNode(-2868757611556402565L));
    HashNode.nodes.addElement(new HashNode(111579119294487961L));
    HashNode.nodes.addElement(new HashNode(-8409996977118330543L));
    HashNode.nodes.addElement(new HashNode(2646381162399262813L));
    HashNode.nodes.addElement(new HashNode(5691441162558189965L));
    HashNode.nodes.addElement(new HashNode(8416214001782087744L));
    HashNode.nodes.addElement(new HashNode(5432865947554155016L));
    HashNode.nodes.addElement(new HashNode(-239423118869553677L));
    HashNode.nodes.addElement(new HashNode(-6817959305018991079L));
    HashNode.nodes.addElement(new HashNode(-6650393275555928187L));
    HashNode.nodes.addElement(new HashNode(2665159224508787787L));
    HashNode.nodes.addElement(new HashNode(-4796122545878195629L));
    HashNode.nodes.addElement(new HashNode(-2382288620140451314L));
    HashNode.nodes.addElement(new HashNode(2573091507708141716L));
    HashNode.nodes.addElement(new HashNode(8314157960537230315L));
    HashNode.nodes.addElement(new HashNode(-1603277390884441475L));
    HashNode.nodes.addElement(new HashNode(3379954948731194599L));
    HashNode.nodes.addElement(new HashNode(5571178428428555294L));
    HashNode.nodes.addElement(new HashNode(2816149258403617832L));
    HashNode.nodes.addElement(new HashNode(6300585376567595504L));
    HashNode.nodes.addElement(new HashNode(-4099378926881196473L));
    HashNode.nodes.addElement(new HashNode(-3307886966349523227L));
    HashNode.nodes.addElement(new HashNode(9017877937440202502L));
    HashNode.nodes.addElement(new HashNode(1809484950714983068L));
    HashNode.nodes.addElement(new HashNode(-6124508257302205582L));
    HashNode.nodes.addElement(new HashNode(-5972849533665865147L));
    HashNode.nodes.addElement(new HashNode(7810621155192473304L));
    HashNode.nodes.addElement(new HashNode(44195861194156618L));
    HashNode.nodes.addElement(new HashNode(2834433183232324227L));
    HashNode.nodes.addElement(new HashNode(3816945044303194916L));
    HashNode.nodes.addElement(new HashNode(1270493594956195120L));
    HashNode.nodes.addElement(new HashNode(-3056798418048417150L));
    HashNode.nodes.addElement(new HashNode(5747984855288044989L));
    HashNode.nodes.addElement(new HashNode(-4086475035878347054L));
    HashNode.nodes.addElement(new HashNode(-2523081870124353575L));
    HashNode.nodes.addElement(new HashNode(7056479524903795854L));
    HashNode.nodes.addElement(new HashNode(-8723137113984521197L));
    HashNode.nodes.addElement(new HashNode(-3682722851112027455L));
    HashNode.nodes.addElement(new HashNode(-3244479943692995681L));
    HashNode.nodes.addElement(new HashNode(-953238749882687839L));
    HashNode.nodes.addElement(new HashNode(592515328894685516L));
    HashNode.nodes.addElement(new HashNode(392145691447437882L));
    HashNode.nodes.addElement(new HashNode(-13133262810917030L));
    HashNode.nodes.addElement(new HashNode(-2480043514981660558L));
    HashNode.nodes.addElement(new HashNode(-4446957690501598969L));
    HashNode.nodes.addElement(new HashNode(4019589340573804185L));
    HashNode.nodes.addElement(new HashNode(8281421064365886041L));
    HashNode.nodes.addElement(new HashNode(6582211375643321442L));
    HashNode.nodes.addElement(new HashNode(-1302423003677966853L));
    HashNode.nodes.addElement(new HashNode(-545692431085580030L));
    HashNode.nodes.addElement(new HashNode(-5415490961234492348L));
    HashNode.nodes.addElement(new HashNode(6389846426199198683L));
    HashNode.nodes.addElement(new HashNode(3212305949533029375L));
    HashNode.nodes.addElement(new HashNode(108259305865369481L));
    HashNode.nodes.addElement(new HashNode(-691214374960007468L));
    HashNode.nodes.addElement(new HashNode(-5773559738875314076L));
    HashNode.nodes.addElement(new HashNode(-4553122290398753639L));
    HashNode.nodes.addElement(new HashNode(-8454194361413576896L));
    HashNode.nodes.addElement(new HashNode(-286849355247139319L));
    HashNode.nodes.addElement(new HashNode(7611566915413797900L));
    HashNode.nodes.addElement(new HashNode(-5079804527152161381L));
    HashNode.nodes.addElement(new HashNode(-7993336437758790254L));
    HashNode.nodes.addElement(new HashNode(2689872538969888624L));
    HashNode.nodes.addElement(new HashNode(3962255415051890897L));
    HashNode.nodes.addElement(new HashNode(5785328891458631413L));
    HashNode.nodes.addElement(new HashNode(-3125223926771444388L));
    HashNode.nodes.addElement(new HashNode(5342556156627532083L));
    HashNode.nodes.addElement(new HashNode(6109218191314299176L));
    HashNode.nodes.addElement(new HashNode(123046774398670725L));
    HashNode.nodes.addElement(new HashNode(-4323137996756564901L));
    HashNode.nodes.addElement(new HashNode(5519566757701339790L));
    HashNode.nodes.addElement(new HashNode(-2821244787677965870L));
    HashNode.nodes.addElement(new HashNode(-2762637294128662348L));
    HashNode.nodes.addElement(new HashNode(-3211013616155095979L));
    HashNode.nodes.addElement(new HashNode(5825794579923087994L));
    HashNode.nodes.addElement(new HashNode(-3972957037997601598L));
    HashNode.nodes.addElement(new HashNode(-5693342144075030022L));
    HashNode.nodes.addElement(new HashNode(-7480333586555904001L));
    HashNode.nodes.addElement(new HashNode(4828014825465587439L));
    HashNode.nodes.addElement(new HashNode(2129556716183367373L));
    HashNode.nodes.addElement(new HashNode(9181837158205811477L));
    HashNode.nodes.addElement(new HashNode(-2434977637135645938L));
    HashNode.nodes.addElement(new HashNode(4124688548062213548L));
    HashNode.nodes.addElement(new HashNode(-4893742716087160149L));
    HashNode.nodes.addElement(new HashNode(-2557955021367827353L));
    HashNode.nodes.addElement(new HashNode(5268358387004590631L));
    HashNode.nodes.addElement(new HashNode(8699236780008470730L));
    HashNode.nodes.addElement(new HashNode(-453254440051366648L));
    HashNode.nodes.addElement(new HashNode(-8328881916987868380L));
    HashNode.nodes.addElement(new HashNode(2462392485997097893L));
    HashNode.nodes.addElement(new HashNode(-4685615013102725627L));
    HashNode.nodes.addElement(new HashNode(7769104229211808978L));
    HashNode.nodes.addElement(new HashNode(3629226098878163301L));
    HashNode.nodes.addElement(new HashNode(5751254195961927260L));
    HashNode.nodes.addElement(new HashNode(5948218103502691209L));
    HashNode.nodes.addElement(new HashNode(-6185529779788129143L));
    HashNode.nodes.addElement(new HashNode(5885597718559044332L));
    HashNode.nodes.addElement(new HashNode(3703539794856291448L));
    HashNode.nodes.addElement(new HashNode(2593457272064224825L));
    HashNode.nodes.addElement(new HashNode(5751330295405738995L));
    HashNode.nodes.addElement(new HashNode(7959410563318490613L));
    HashNode.nodes.addElement(new HashNode(-8597295545148295022L));
    HashNode.nodes.addElement(new HashNode(180663111067984794L));
    HashNode.nodes.addElement(new HashNode(6828755509368358921L));
    HashNode.nodes.addElement(new HashNode(-7376810417869461821L));
    HashNode.nodes.addElement(new HashNode(-6331553903449846954L));
    HashNode.nodes.addElement(new HashNode(6797536051065819795L));
    HashNode.nodes.addElement(new HashNode(-7843992076578160990L));
    HashNode.nodes.addElement(new HashNode(-6588459557025962664L));
    HashNode.nodes.addElement(new HashNode(411442706266281719L));
    HashNode.nodes.addElement(new HashNode(-158740606585264146L));
    HashNode.nodes.addElement(new HashNode(392306961274353323L));
    HashNode.nodes.addElement(new HashNode(-808093231544963621L));
    HashNode.nodes.addElement(new HashNode(-577231429531737859L));
    HashNode.nodes.addElement(new HashNode(-5998532403166477830L));
    HashNode.nodes.addElement(new HashNode(-8816776603387315703L));
    HashNode.nodes.addElement(new HashNode(-5298088975863699355L));
    HashNode.nodes.addElement(new HashNode(-8684758871373223360L));
    HashNode.nodes.addElement(new HashNode(8467949783035112023L));
    HashNode.nodes.addElement(new HashNode(8844131159227952255L));
    HashNode.nodes.addElement(new HashNode(7202721432564079187L));
    HashNode.nodes.addElement(new HashNode(785128671248713367L));
    HashNode.nodes.addElement(new HashNode(-4106756641815675069L));
    HashNode.nodes.addElement(new HashNode(7075450720902353897L));
    HashNode.nodes.addElement(new HashNode(6324440700035165734L));
    HashNode.nodes.addElement(new HashNode(-5083219941975080797L));
    HashNode.nodes.addElement(new HashNode(-8327824939738620689L));
    HashNode.nodes.addElement(new HashNode(-3458315096872513942L));
    HashNode.nodes.addElement(new HashNode(6116261884404774236L));
    HashNode.nodes.addElement(new HashNode(9166489897513169605L));
    HashNode.nodes.addElement(new HashNode(5405778232248593736L));
    HashNode.nodes.addElement(new HashNode(5293283760618430505L));
    HashNode.nodes.addElement(new HashNode(3170722106810717603L));
    HashNode.nodes.addElement(new HashNode(-1922666190039665149L));
    HashNode.nodes.addElement(new HashNode(-8258383211767628891L));
    HashNode.nodes.addElement(new HashNode(-4540389017451312939L));
    HashNode.nodes.addElement(new HashNode(5671717165516785417L));
    HashNode.nodes.addElement(new HashNode(-4872705638146347504L));
    HashNode.nodes.addElement(new HashNode(-2243812112746686590L));
    HashNode.nodes.addElement(new HashNode(-2685056513770651546L));
    HashNode.nodes.addElement(new HashNode(-4984155979279133551L));
    HashNode.nodes.addElement(new HashNode(5016094437103508184L));
    HashNode.nodes.addElement(new HashNode(1938944104292056023L));
    HashNode.nodes.addElement(new HashNode(4576851468940714337L));
    HashNode.nodes.addElement(new HashNode(6977519642984079486L));
    HashNode.nodes.addElement(new HashNode(-5445501422682199810L));
    HashNode.nodes.addElement(new HashNode(-3507029233439786037L));
    HashNode.nodes.addElement(new HashNode(-1542024131380329248L));
    HashNode.nodes.addElement(new HashNode(-6883388322947183514L));
    HashNode.nodes.addElement(new HashNode(4855377853523317530L));
    HashNode.nodes.addElement(new HashNode(7070740922320170896L));
    HashNode.nodes.addElement(new HashNode(-2783196719600594902L));
    HashNode.nodes.addElement(new HashNode(-6494855522162287683L));
    HashNode.nodes.addElement(new HashNode(3303741982051842821L));
    HashNode.nodes.addElement(new HashNode(8426301409008018846L));
    HashNode.nodes.addElement(new HashNode(9201407623562633590L));
    HashNode.nodes.addElement(new HashNode(2489718343598095587L));
    HashNode.nodes.addElement(new HashNode(2755129930964475L));
    HashNode.nodes.addElement(new HashNode(-6595148531781577697L));
    HashNode.nodes.addElement(new HashNode(4250457399177626347L));
    HashNode.nodes.addElement(new HashNode(8096688819883213818L));
    HashNode.nodes.addElement(new HashNode(-8721097215564033823L));
    HashNode.nodes.addElement(new HashNode(-1276643922439520997L));
    HashNode.nodes.addElement(new HashNode(-5927703897696484544L));
    HashNode.nodes.addElement(new HashNode(-5535719977063657302L));
    HashNode.nodes.addElement(new HashNode(-108083203351976372L));
    HashNode.nodes.addElement(new HashNode(-6217800838256414413L));
    HashNode.nodes.addElement(new HashNode(-1793519335792699192L));
    HashNode.nodes.addElement(new HashNode(2014687645485565575L));
    HashNode.nodes.addElement(new HashNode(796573291854958642L));
    HashNode.nodes.addElement(new HashNode(-4575243271591815562L));
    HashNode.nodes.addElement(new HashNode(4685203407829643724L));
    HashNode.nodes.addElement(new HashNode(-526434491095771509L));
    HashNode.nodes.addElement(new HashNode(-3272832392420116993L));
    HashNode.nodes.addElement(new HashNode(6903083850281223527L));
    HashNode.nodes.addElement(new HashNode(3112006074703002325L));
    HashNode.nodes.addElement(new HashNode(4814844522160014716L));
    // Last clone in this method. The remaining nodes hold this copy, and the static field is
    // replaced right after them.
    HashNode.shiftTable = (int[])HashNode.shiftTable.clone();
    // These final nodes are built before the new table below is installed, so they still hold a
    // copy with the initial entries.
    HashNode.nodes.addElement(new HashNode(-1350730904208747189L));
    HashNode.nodes.addElement(new HashNode(4055849162127422962L));
    HashNode.nodes.addElement(new HashNode(2317520231992171128L));
    HashNode.nodes.addElement(new HashNode(1778243813231345196L));
    HashNode.nodes.addElement(new HashNode(7458127885312857361L));
    HashNode.nodes.addElement(new HashNode(5124339676759740842L));
    // Installed after the last node is added, so no pre-built node holds it. Nodes made later by
    // intern, create and merge capture it, and intern computes its index with it. A key run
    // through this table can therefore yield different windows than the same key held by a
    // pre-built node.
    HashNode.shiftTable = new int[] { -37, -28, -44, -5, -11, -53, -13, -16, 5, -9, -3, -40, -42, 3, -48, 11, -10, -33, 9, 13, -35, -4, -23, 16, -9, 4, 10, -29, -11, 28, -13, -5, -28, 9, -25, -6, 5, 37, -6, 11, -2, 6, 2, 13, 6, 23, 44, -2, -13, 2, 33, 40, -11, -4, 42, 35, 29, 4, 53, 25, 28, 13, 48, 11 };
  }
}
