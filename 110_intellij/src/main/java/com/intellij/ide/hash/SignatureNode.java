package com.intellij.ide.hash;

import java.util.ArrayList;
import java.util.Vector;

public class SignatureNode implements Mixer  {
    /**
     * Mutated by mix. Every read goes through extractBits with this node's own shifts.
     */
    private long bits;
    /**
     * Lowest bit of the index window used by lookup. Bits 52..63 give a 12-bit index, 0..4095.
     */
    private static int depth = 52;

    private int[] shifts;

    /**
     * Tail of the mix chain. It is set once by link and never cleared here.
     */
    private Mixer next;
    /**
     * XORed into every mix input. It stays 0 until setMask is called.
     */
    private long mask;
    private long[] masks;

    /**
     * bitMasks[i] is 1L << i. For example, bitMasks[5] is 32 and bitMasks[63] is Long.MIN_VALUE.
     * The static block below fills it before any node is constructed.
     */
    private static long[] bitMasks = new long[64];

    /**
     * Nothing in this class locks on this object. nodes, count and rotations are plain static
     * fields, so callers that share them across threads have to coordinate themselves, for example
     * by locking this object.
     */
    public static Object getLock() {
        return lock;
    }

    static {
        long mask=1;
        // mask doubles each step, from 1 up to 1L << 63, and wraps only after the last entry is
        // stored.
        for (int i=0;i<64;i++,mask<<=1) bitMasks[i] = mask;
    }
    /**
     * Set by initTables and rebuild, and replaced by a clone in lookup. Nodes copy the current
     * reference when constructed.
     */
    static int[] rotations;

    public static Mixer create(long key, long key2, Object extraNode) {
        // Zero and negative keys disable the table; only a positive key enables it. The key is
        // still used to build a node either way.
        EncodedStringTable.setEnabled(key>0);
        // Both nodes are built with the current rotations and are not added to nodes, so lookup
        // never returns them.
        Mixer decoderChain = EncodedStringTable.chain(newNode(key), newNode(key2));
        // A null extraNode is skipped. extras is a Vector, so concurrent adds from several threads
        // stay consistent.
        if (extraNode !=null) extras.add(extraNode);
        return decoderChain;
    }
    static Mixer lookup(long key) {
        // The key's bits 52..63, after the per-bit shifts of the current rotations table, become a
        // 12-bit index. With depth 52 the window is shifted right by 52, so the index is always
        // 0..4095.
        int index = (int)extractBits(key, depth, 63, rotations, bitMasks);
        // The bound is count, not nodes.size(). Nodes appended by this method since the last
        // refresh are never returned by index, and a repeat lookup of the same key before refresh
        // appends another node.
        if (index< count) {
            // nodes is a raw list, so a cast is needed here. Only SignatureNodes are added to it
            // in this class.
            return (Mixer) nodes.get(index);
        }
        // Runs when the list size is a multiple of 128, including 0. The clone has the same values
        // but is a new array, so nodes created from here on stop sharing one instance with earlier
        // nodes.
        if ((nodes.size())%growthStep==0) {
            rotations = (int[]) rotations.clone();
        }
        // The new node goes to the end of the list, not to the computed index. Only a later
        // refresh or rebuild, which sorts the list, moves it.
        SignatureNode newNode = new SignatureNode(key);
        nodes.add(newNode);
        return newNode;
    }

    private static Mixer newNode(long key) {
        return new SignatureNode(key);
    }

    static void refresh(EncodedStringTable encodedStringTable) {
        // Raising count to the full size is what makes nodes appended by lookup reachable by
        // index. Sorting keeps the size, so setting count before the sort is equivalent.
        count = nodes.size();
        // Sorting reshuffles positions, so any index obtained before refresh may now name a
        // different node.
        sortNodes();
        encodedStringTable.release();
    }

    /**
     * Sorts using the nodes' existing tables first, then swaps rotations. Only nodes created
     * afterwards, and lookup's index calculation, use the new table. count is left as it was.
     */
    static void rebuild(EncodedStringTable table) {
        sortNodes();

        rotations = new int[]{-63, -1, 1, -37, -8, -10, -46, -24, -36, -37, -20, -17, 8, -22, -25, 10, -42, -25, -35, -38, -13,
                -30, -39, -22, -30, -22, -33, -29, 17, -20, 20, 24, -23, 13, -16, 22, -26, -1, 1, 25, 37, -7, 25, -17, 36,
                22, 37, 22, 7, 20, 16, 30, 46, 35, 30, 23, 29, 38, 42, 33, 17, 39, 26, 63};
        table.reset();
    }

    /**
     * This is initialized before any caller can reach getLock, because class initialization
     * finishes first and the static blocks here never call it.
     */
    private static Object lock = new Object();
    /**
     * This declaration must stay above the static block that calls sortNodes. If it ran later,
     * maxDepth would still be 0 during that first sort. Then ++depth < maxDepth is never true, no
     * half is ever sorted, and the initial list would only be merged once at the top.
     */
    private static int maxDepth = 17;

    private SignatureNode(long key) {
        bits =key;
        // The node keeps the array rotations points to at this moment. Later reassignment or
        // cloning of rotations does not touch it, so nodes built at different times can read their
        // bits through different tables.
        shifts = rotations;
        masks = bitMasks;
    }

    public long mix(long l) {
        // This is read before the XOR below, so mix returns the value the node had before this
        // call. Swapping the two lines would return the updated value instead.
        long rotation = bitsBetween(8, 55);
        // bits changes here, and hashCode and equals read bits. A node therefore must not be mixed
        // while it sits as a key in a hash-based collection.
        bits^=l^mask;
        if (next!=null) {
            // Each node in the chain receives the same input l and XORs in its own mask. Only the
            // head's return value reaches the caller; the values returned by the rest of the chain
            // are dropped.
            next.mix(l);
        }
        return rotation;
    }

    /**
     * Takes effect on the next mix. Earlier mixes are not undone.
     */
    public void setMask(long mask2) {
        mask = mask2;
    }

    /**
     * Appends the mixer at the tail of the chain. If the mixer is already somewhere in the chain,
     * the walk stops at it and nothing changes.
     */
    public void link(Mixer mixer) {
        if(this == mixer) return;
        // The appended mixer's own chain is kept. If that chain leads back to this node, mix on a
        // chain of SignatureNodes recurses without end.
        if (next==null) next = mixer;
        else next.link(mixer);
    }

    /**
     * Low 8 bits of the shifted value, so always 0..255. equals compares bits 0..55, which include
     * these bits, so equal nodes always hash alike.
     */
    public int hashCode() {
        return (int) bitsBelow(8);
    }

    public boolean equals(Object other) {
        // Same object is equal even if bits changed since it was stored.
        if(this == other) return true;
        if(other instanceof SignatureNode) {
            SignatureNode node = (SignatureNode)other;
            // Each side is read through its own shift table. Bits 56..63, the sort key used by
            // precedes, are ignored, so equal nodes may sort apart and nodes with the same sort
            // key need not be equal.
            return this.bitsBelow(56) == node.bitsBelow(56);
        }
        return false;
    }

    /**
     * Orders by bits 56..63 of the shifted value. Both values lie in 0..255, so the subtraction
     * cannot overflow.
     */
    public boolean precedes(Mixer o) {
        if (this==o) return true;
        if (o instanceof SignatureNode) {
            SignatureNode that = (SignatureNode) o;
            long thisBits = this.bitsBetween(56, 63);
            long thatBits = that.bitsBetween(56, 63);
            // Returns true on equal keys, which is what keeps the merge stable.
            return thisBits - thatBits <= 0;
        }
        // Any other Mixer type is treated as preceding, so the order is total only among
        // SignatureNodes.
        return true;
    }

    /**
     * Returns the live array, shared by every node built since the last clone or reassignment of
     * rotations. Writing into it changes how all of those nodes read their bits.
     */
    public int[] getShifts() {
        return shifts;
    }

    /**
     * Bits 0..i-1 of the shifted value. i = 8 gives 0..255, and i = 56 gives a 56-bit value.
     */
    private long bitsBelow(int i) {
        return bitsBetween(0, i-1);
    }

    /**
     * Inclusive range: from 8 to 55 is 48 bits wide. The bits are always read through this node's
     * own table.
     */
    private long bitsBetween(int from, int to) {
        return extractBits(bits, from, to, shifts, masks);
    }

    // Moves every set bit of the key by its per-bit shift, then keeps only bits from..to of the result.
    private static long extractBits(long key, int from, int to, int[] shifts, long[] masks) {
        int bitsPerLong = 64;
        long bits=0;
        int shift;
        // One entry per bit position. bitMasks has 64 entries, so a table longer than 64 would
        // index past it. Magnitudes must stay within 63, because Java uses only the low six bits
        // of a long shift count, so a shift of 64 acts as 0.
        for (int i = 0, shiftsLength = shifts.length; i < shiftsLength; i++) {
            long masked = key & bitMasks[i];
            shift = shifts[i];
            if (masked != 0L) {
                if (shift > 0) {
                    // A positive shift moves the bit down. With shift 2, a set bit 5 (value 32)
                    // becomes bit 3 (value 8); bits moved below bit 0 are lost.
                    masked >>>= shift;
                } else if (shift < 0) {
                    // For a negative shift, ~shift + 1 is its magnitude: with shift -3, ~(-3) is 2
                    // and 2 + 1 is 3, so a set bit 3 moves to bit 6. Bits pushed past bit 63 are
                    // lost.
                    masked <<= ~shift+ 1;
                }
                // Two source bits landing on the same position OR together, so the mapping only
                // preserves information where the table sends each bit to a distinct place.
                bits |= masked;
            }
        }
        // The next steps cut out bits from..to and move them down to bit 0. For from 8 and to 55:
        // shift left by 63 - 55 = 8 to drop bits above 55, then right by 8 + 8 = 16, leaving a
        // 48-bit value.
        int mask = bitsPerLong-1;
        mask-=to;
        // When to is 63 nothing lies above the window, so the left shift is skipped.
        if( mask > 0 ) bits<<=mask;
        mask+=from;
        // For from 56 and to 63 this is a single right shift by 56, giving 0..255. For from 0 and
        // to 63 both shifts are skipped and the whole value is returned.
        if( mask > 0 ) bits>>>=mask;
        return bits;
    }

    private static void sortNodes() {
        // aux is a full copy so that aux.set(d, ...) in mergeRuns has a valid index for every
        // position. ArrayList.set throws for an index at or past the size.
        ArrayList aux = new ArrayList(nodes);
        ArrayList array = nodes;
        // This local counts recursion levels and hides the static depth field, which lookup uses
        // as a bit position.
        int depth=0;
        // An empty list gives r = -1, and one element gives r = 0. Either way p < r fails and
        // nothing happens.
        sortRange(0, array.size() - 1, array, aux,depth);
    }

    // Merge sort; below maxDepth the halves are no longer sorted before merging.
    private static void sortRange(int p, int r, ArrayList array, ArrayList aux, int depth) {
        if (p < r) {
            // Written as p + (r-p)/2 so the sum cannot overflow int. With odd sizes the left half
            // gets the extra element: p..p+2 splits into p..p+1 and p+2.
            int q = p + (r-p)/2;

            // Levels 1 to 16 sort their halves and level 17 only merges. A range at level 17 holds
            // at most ceil(n / 65536) elements, and a range of two is still merged correctly. So
            // the whole list ends fully ordered only while it has at most 131072 nodes; with
            // 131073 a level-17 range of three can merge an unsorted pair.
            if(++depth < maxDepth) {
                sortRange(p, q, array, aux, depth);
                sortRange(q+1, r, array, aux, depth);
            }

            // The merge still runs when the halves were not sorted. It interleaves them in one
            // pass, so on unsorted halves the result is not ordered.
            mergeRuns(p, q, r, array, aux);
        }
    }

    private static void mergeRuns(int p, int q, int r, ArrayList array, ArrayList aux) {
        int a,b,c;
        // Copies the whole range into aux first, because the merge overwrites array[p..r] while it
        // still needs the original elements.
        for( int d=p; d<=r;d++) {
            aux.set(d, array.get(d));
        }
        for (a=p,b=q+1,c=p; a<=q && b<=r; c++) {
            Mixer first = (Mixer) aux.get(a);
            Mixer second = (Mixer) aux.get(b);
            Mixer target;
            // Ties go to the left run, because precedes returns true on equal top bytes. This
            // keeps the merge stable.
            if(first.precedes(second)) {
                target = (Mixer) aux.get(a);
                a++;
            } else {
                target = (Mixer) aux.get(b);
                b++;
            }
            array.set(c, target);
        }
        // Only a leftover left run needs copying. Once a passes q, c equals b, so array positions
        // c..r still hold exactly the right-run elements aux[b..r].
        for(;a<=q;a++,c++) {
            array.set(c, aux.get(a));
        }
    }

    /**
     * The list size at which lookup gives rotations a fresh array.
     */
    private static int growthStep = 128;
    private static Vector extras = new Vector();
    /**
     * This initializer must stay above the static block that calls initTables. Static initializers
     * run in text order, so moving it below would leave nodes null when initTables adds to it.
     */
    private static ArrayList nodes = new ArrayList();
    private static int count;

    static {
        initTables();

        // Makes every initial node reachable by lookup's index.
        count = nodes.size();
        // The initial nodes are kept in precedes order, and lookup reads positions from this
        // ordered list.
        sortNodes();
    }

    /**
     * rotations must be set before the first constructor call, because each node captures the
     * current array.
     */
    private static void initTables() {
        rotations = new int[]{-55,-52,-50,-25,-53,-54,-23,-12,-27,-42,-12,-13,-42,-7,-24,-43,-1,1,-38,12,7,-5,12,-7,13,-18,5,-33,25,23,7,-19,-14,-11,-7,27,-9,-2,24,2,-21,7,-6,18,11,9,14,-15,6,-14,19,42,50,52,42,55,38,53,43,54,33,21,15,14};
        
        nodes.add(new SignatureNode(-2641558897859104298L)); //0
        nodes.add(new SignatureNode(-5818421983399989312L)); //1
        nodes.add(new SignatureNode(-6614848113384654094L)); //2
        nodes.add(new SignatureNode(-3501573615293988906L)); //3
        nodes.add(new SignatureNode(763335646821656580L)); //4
        nodes.add(new SignatureNode(-4522616375149022630L)); //5
        nodes.add(new SignatureNode(-5114770040724517854L)); //6
        nodes.add(new SignatureNode(-8870844470192175430L)); //7
        nodes.add(new SignatureNode(4950365606860566964L)); //8
        nodes.add(new SignatureNode(8502242755482186918L)); //9
        nodes.add(new SignatureNode(-4281828928516268952L)); //10
        nodes.add(new SignatureNode(1260725962296179310L)); //11
        nodes.add(new SignatureNode(7365562646762324368L)); //12
        nodes.add(new SignatureNode(-2309636136552191378L)); //13
        nodes.add(new SignatureNode(8295165953996845736L)); //14
        nodes.add(new SignatureNode(3377869740573241876L)); //15
        nodes.add(new SignatureNode(7821086958309989084L)); //16
        nodes.add(new SignatureNode(-4492585380303123192L)); //17
        nodes.add(new SignatureNode(-2294015423871246234L)); //18
        nodes.add(new SignatureNode(440563141074443908L)); //19
        nodes.add(new SignatureNode(1912783637153823444L)); //20
        nodes.add(new SignatureNode(-585339973678661182L)); //21
        nodes.add(new SignatureNode(878177574918050716L)); //22
        nodes.add(new SignatureNode(-5082742891031063320L)); //23
        nodes.add(new SignatureNode(1825136377196241268L)); //24
        nodes.add(new SignatureNode(-7570033856160719904L)); //25
        nodes.add(new SignatureNode(-5882527265698368916L)); //26
        nodes.add(new SignatureNode(-5838029909746794748L)); //27
        nodes.add(new SignatureNode(-4942281058758968188L)); //28
        nodes.add(new SignatureNode(7823049595279540940L)); //29
        nodes.add(new SignatureNode(-734007911137073992L)); //30
        nodes.add(new SignatureNode(8238981089405993064L)); //31
        nodes.add(new SignatureNode(2481933965107430560L)); //32
        nodes.add(new SignatureNode(-5421350050942888606L)); //33
        nodes.add(new SignatureNode(4420000189903062084L)); //34
        nodes.add(new SignatureNode(6115126092972903862L)); //35
        nodes.add(new SignatureNode(-3340388966701162010L)); //36
        nodes.add(new SignatureNode(-3754129326874565698L)); //37
        nodes.add(new SignatureNode(-1425180301869460592L)); //38
        nodes.add(new SignatureNode(6574321927241304632L)); //39
        nodes.add(new SignatureNode(3432986551079554646L)); //40
        nodes.add(new SignatureNode(-1210793086460583088L)); //41
        nodes.add(new SignatureNode(-959515414149324998L)); //42
        nodes.add(new SignatureNode(521697531060064566L)); //43
        nodes.add(new SignatureNode(-4929342794788085876L)); //44
        nodes.add(new SignatureNode(-1102192431703819132L)); //45
        nodes.add(new SignatureNode(2107519759216375150L)); //46
        nodes.add(new SignatureNode(-3953492301115807414L)); //47
        nodes.add(new SignatureNode(-5350449875328172962L)); //48
        nodes.add(new SignatureNode(7824302489876921988L)); //49
        nodes.add(new SignatureNode(-8779786212952776208L)); //50
        nodes.add(new SignatureNode(3941156448513751926L)); //51
        nodes.add(new SignatureNode(6657900886075374278L)); //52
        nodes.add(new SignatureNode(5737619837764019900L)); //53
        nodes.add(new SignatureNode(3377729003085115956L)); //54
        nodes.add(new SignatureNode(294892096455161700L)); //55
        nodes.add(new SignatureNode(-2927820457989592056L)); //56
        nodes.add(new SignatureNode(4632458298128162094L)); //57
        nodes.add(new SignatureNode(-7011586950718755818L)); //58
        nodes.add(new SignatureNode(-3835013209955278690L)); //59
        nodes.add(new SignatureNode(6063989205477665734L)); //60
        nodes.add(new SignatureNode(-6387979648658127274L)); //61
        nodes.add(new SignatureNode(-7926579802982907326L)); //62
        nodes.add(new SignatureNode(-6958721395966610752L)); //63
        nodes.add(new SignatureNode(5650491065742379770L)); //64
        nodes.add(new SignatureNode(-4938126800668919056L)); //65
        nodes.add(new SignatureNode(-5406179320262827974L)); //66
        nodes.add(new SignatureNode(2835043728500581716L)); //67
        nodes.add(new SignatureNode(-1632977393350291400L)); //68
        nodes.add(new SignatureNode(2671904162890865694L)); //69
        nodes.add(new SignatureNode(-4738201342494493982L)); //70
        nodes.add(new SignatureNode(8909606134101312326L)); //71
        nodes.add(new SignatureNode(-266439871402587538L)); //72
        nodes.add(new SignatureNode(-4722317200349087820L)); //73
        nodes.add(new SignatureNode(3238670440772496986L)); //74
        nodes.add(new SignatureNode(3537470811148330410L)); //75
        nodes.add(new SignatureNode(8924876226856139052L)); //76
        nodes.add(new SignatureNode(6954135089733478236L)); //77
        nodes.add(new SignatureNode(-3508235282545229750L)); //78
        nodes.add(new SignatureNode(-6885488385673939460L)); //79
        nodes.add(new SignatureNode(7898851158024680206L)); //80
        nodes.add(new SignatureNode(-5965166426012890612L)); //81
        nodes.add(new SignatureNode(8716840239880363970L)); //82
        nodes.add(new SignatureNode(7581876371152586330L)); //83
        nodes.add(new SignatureNode(8894512832968810038L)); //84
        nodes.add(new SignatureNode(7692432924620409610L)); //85
        nodes.add(new SignatureNode(1020676348273385844L)); //86
        nodes.add(new SignatureNode(-491086242336409628L)); //87
        nodes.add(new SignatureNode(2089833189866259782L)); //88
        nodes.add(new SignatureNode(-6028967956167293784L)); //89
        nodes.add(new SignatureNode(-1007263310271130498L)); //90
        nodes.add(new SignatureNode(-3226139913377695522L)); //91
        nodes.add(new SignatureNode(7101856542540121742L)); //92
        nodes.add(new SignatureNode(2264165513166132354L)); //93
        nodes.add(new SignatureNode(886693737431115386L)); //94
        nodes.add(new SignatureNode(2189350478113009846L)); //95
        nodes.add(new SignatureNode(-960139764414667370L)); //96
        nodes.add(new SignatureNode(-8168448221035879090L)); //97
        nodes.add(new SignatureNode(5300871953306876634L)); //98
        nodes.add(new SignatureNode(5630080878532555942L)); //99
        nodes.add(new SignatureNode(5136968731856183340L)); //100
        nodes.add(new SignatureNode(9085183379718761576L)); //101
        nodes.add(new SignatureNode(4800499876948432650L)); //102
        nodes.add(new SignatureNode(957207167279200800L)); //103
        nodes.add(new SignatureNode(920184212005363268L)); //104
        nodes.add(new SignatureNode(1924343491292569124L)); //105
        nodes.add(new SignatureNode(-2391671203893947972L)); //106
        nodes.add(new SignatureNode(6648055741418746136L)); //107
        nodes.add(new SignatureNode(-3782686728448678620L)); //108
        nodes.add(new SignatureNode(2203181464346655114L)); //109
        nodes.add(new SignatureNode(-5115645091755770248L)); //110
        nodes.add(new SignatureNode(890986375129911018L)); //111
        nodes.add(new SignatureNode(-6881887700446174412L)); //112
        nodes.add(new SignatureNode(-6043157168372137112L)); //113
        nodes.add(new SignatureNode(1960108986324342494L)); //114
        nodes.add(new SignatureNode(-3599406111040479480L)); //115
        nodes.add(new SignatureNode(6013204199193821444L)); //116
        nodes.add(new SignatureNode(-7863201269944495706L)); //117
        nodes.add(new SignatureNode(8381370565231251048L)); //118
        nodes.add(new SignatureNode(9005031400367927128L)); //119
        nodes.add(new SignatureNode(6839718489787170144L)); //120
        nodes.add(new SignatureNode(-7352198805225446592L)); //121
        nodes.add(new SignatureNode(-6182203584123596874L)); //122
        nodes.add(new SignatureNode(-7791106092571231832L)); //123
        nodes.add(new SignatureNode(322336273591214738L)); //124
        nodes.add(new SignatureNode(-3428761826198024400L)); //125
        nodes.add(new SignatureNode(4047711955882149204L)); //126
        nodes.add(new SignatureNode(1440492382838932986L)); //127
        nodes.add(new SignatureNode(1267555510630039538L)); //0
        nodes.add(new SignatureNode(2019645664249618446L)); //1
        nodes.add(new SignatureNode(-3205848709994088934L)); //2
        nodes.add(new SignatureNode(-2190924677887295930L)); //3
        nodes.add(new SignatureNode(-1090501189008843868L)); //4
        nodes.add(new SignatureNode(9218604045370970110L)); //5
        nodes.add(new SignatureNode(-7061745811352664858L)); //6
        nodes.add(new SignatureNode(-5414860444818168902L)); //7
        nodes.add(new SignatureNode(3602916448332155668L)); //8
        nodes.add(new SignatureNode(4837811339194026766L)); //9
        nodes.add(new SignatureNode(5112780686722736260L)); //10
        nodes.add(new SignatureNode(4446119393386932282L)); //11
        nodes.add(new SignatureNode(-8227920579224846158L)); //12
        nodes.add(new SignatureNode(4451947166178962458L)); //13
        nodes.add(new SignatureNode(-55823154797517174L)); //14
        nodes.add(new SignatureNode(-8792986959318538246L)); //15
        nodes.add(new SignatureNode(744505135696394662L)); //16
        nodes.add(new SignatureNode(-3816627430751360878L)); //17
        nodes.add(new SignatureNode(2209063791854116174L)); //18
        nodes.add(new SignatureNode(3072486344263444790L)); //19
        nodes.add(new SignatureNode(-5723388407731592982L)); //20
        nodes.add(new SignatureNode(6547854421219195100L)); //21
        nodes.add(new SignatureNode(4774243631979486300L)); //22
        nodes.add(new SignatureNode(3530934115476978402L)); //23
        nodes.add(new SignatureNode(2055691067550351938L)); //24
        nodes.add(new SignatureNode(-2033668743478088096L)); //25
        nodes.add(new SignatureNode(-6715914749131447714L)); //26
        nodes.add(new SignatureNode(-8696164801854869266L)); //27
        nodes.add(new SignatureNode(-8377141588715445118L)); //28
        nodes.add(new SignatureNode(5670901065133855506L)); //29
        nodes.add(new SignatureNode(-4479137884578645296L)); //30
        nodes.add(new SignatureNode(591117243020110418L)); //31
        nodes.add(new SignatureNode(2041053857619184420L)); //32
        nodes.add(new SignatureNode(-4315224004289682482L)); //33
        nodes.add(new SignatureNode(-141257173163894022L)); //34
        nodes.add(new SignatureNode(-4720905322897558548L)); //35
        nodes.add(new SignatureNode(5692743999162992504L)); //36
        nodes.add(new SignatureNode(6772746099880919962L)); //37
        nodes.add(new SignatureNode(3926870952740275762L)); //38
        nodes.add(new SignatureNode(967058440525966282L)); //39
        nodes.add(new SignatureNode(-4748118013305663846L)); //40
        nodes.add(new SignatureNode(6612218257185986760L)); //41
        nodes.add(new SignatureNode(634411792646395060L)); //42
        nodes.add(new SignatureNode(-43919632926820772L)); //43
        nodes.add(new SignatureNode(3596762264881549780L)); //44
        nodes.add(new SignatureNode(5168158722628944032L)); //45
        nodes.add(new SignatureNode(-2674550907193474948L)); //46
        nodes.add(new SignatureNode(3982090599124460386L)); //47
        nodes.add(new SignatureNode(-7397129562517627618L)); //48
        nodes.add(new SignatureNode(-5048604572858544962L)); //49
        nodes.add(new SignatureNode(3273545326478527370L)); //50
        nodes.add(new SignatureNode(-597354572003479706L)); //51
        nodes.add(new SignatureNode(-2753585067600437068L)); //52
        nodes.add(new SignatureNode(8319303171062956230L)); //53
        nodes.add(new SignatureNode(3545617404624031382L)); //54
        nodes.add(new SignatureNode(7711493238038858756L)); //55
        nodes.add(new SignatureNode(-5174591699495752356L)); //56
        nodes.add(new SignatureNode(3615704055214307604L)); //57
        nodes.add(new SignatureNode(-3086236057931739230L)); //58
        nodes.add(new SignatureNode(9036957495629144246L)); //59
        nodes.add(new SignatureNode(318673240210313464L)); //60
        nodes.add(new SignatureNode(-6275749480245405676L)); //61
        nodes.add(new SignatureNode(3412064205842885358L)); //62
        nodes.add(new SignatureNode(8577841016038962844L)); //63
        nodes.add(new SignatureNode(-1192313524974936074L)); //64
        nodes.add(new SignatureNode(6629889207115465240L)); //65
        nodes.add(new SignatureNode(-8128484448234560970L)); //66
        nodes.add(new SignatureNode(-4217501168529371522L)); //67
        nodes.add(new SignatureNode(163012143042112380L)); //68
        nodes.add(new SignatureNode(-4138317540831931826L)); //69
        nodes.add(new SignatureNode(8935393897195948136L)); //70
        nodes.add(new SignatureNode(6839013702833765728L)); //71
        nodes.add(new SignatureNode(-2345649216661590462L)); //72
        nodes.add(new SignatureNode(1105615541176126814L)); //73
        nodes.add(new SignatureNode(-1738918045759573150L)); //74
        nodes.add(new SignatureNode(-8709894527553822998L)); //75
        nodes.add(new SignatureNode(-6089899600519665488L)); //76
        nodes.add(new SignatureNode(1954298763300282058L)); //77
        nodes.add(new SignatureNode(-2590836103970499518L)); //78
        nodes.add(new SignatureNode(-2856477392054166462L)); //79
        nodes.add(new SignatureNode(-3336255349463923038L)); //80
        nodes.add(new SignatureNode(-3053062917005735250L)); //81
        // Nodes added after this line get a separate array instance with the same values; nodes
        // added before keep sharing the previous instance. The later clone lines work the same
        // way.
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(8480579418498271824L)); //82
        nodes.add(new SignatureNode(7045544549532406146L)); //83
        nodes.add(new SignatureNode(-6150546395793686066L)); //84
        nodes.add(new SignatureNode(-6240214002843662768L)); //85
        nodes.add(new SignatureNode(1725353912698694386L)); //86
        nodes.add(new SignatureNode(8705403272646830904L)); //87
        nodes.add(new SignatureNode(-2533632129983084964L)); //88
        nodes.add(new SignatureNode(-9134904287902805650L)); //89
        nodes.add(new SignatureNode(-8790235953015568828L)); //90
        nodes.add(new SignatureNode(5309212441438395844L)); //91
        nodes.add(new SignatureNode(-4104090256231782160L)); //92
        nodes.add(new SignatureNode(2393963703339700198L)); //93
        nodes.add(new SignatureNode(6324468511198033120L)); //94
        nodes.add(new SignatureNode(-8360152524204881864L)); //95
        nodes.add(new SignatureNode(5235369893636984154L)); //96
        nodes.add(new SignatureNode(6373853118066044398L)); //97
        nodes.add(new SignatureNode(7798446539926080282L)); //98
        nodes.add(new SignatureNode(7218069569154110928L)); //99
        nodes.add(new SignatureNode(724363545472316034L)); //100
        nodes.add(new SignatureNode(-3427038409019798092L)); //101
        nodes.add(new SignatureNode(1629547700098258400L)); //102
        nodes.add(new SignatureNode(-8730761256265420216L)); //103
        nodes.add(new SignatureNode(3570801147575184834L)); //104
        nodes.add(new SignatureNode(9136977465768803572L)); //105
        nodes.add(new SignatureNode(3203685964383194322L)); //106
        nodes.add(new SignatureNode(-4185880916914522854L)); //107
        nodes.add(new SignatureNode(-2415115653751970064L)); //108
        nodes.add(new SignatureNode(6644587878037806470L)); //109
        nodes.add(new SignatureNode(-1183944972112236066L)); //110
        nodes.add(new SignatureNode(-8880289923206415750L)); //111
        nodes.add(new SignatureNode(7289534236521194884L)); //112
        nodes.add(new SignatureNode(-7379733354178869510L)); //113
        nodes.add(new SignatureNode(-2976674924823017386L)); //114
        nodes.add(new SignatureNode(-2798073411767372046L)); //115
        nodes.add(new SignatureNode(-7008511824159021842L)); //116
        nodes.add(new SignatureNode(1495805792506490656L)); //117
        nodes.add(new SignatureNode(-8792892282075941470L)); //118
        nodes.add(new SignatureNode(-2856643964874683060L)); //119
        nodes.add(new SignatureNode(-8100826375822712512L)); //120
        nodes.add(new SignatureNode(-7840134541451709584L)); //121
        nodes.add(new SignatureNode(-7080836782655796880L)); //122
        nodes.add(new SignatureNode(-8829482542587956730L)); //123
        nodes.add(new SignatureNode(8087813502888610904L)); //124
        nodes.add(new SignatureNode(7226864011307425776L)); //125
        nodes.add(new SignatureNode(-1401608405787942958L)); //126
        nodes.add(new SignatureNode(-8430033717271591320L)); //127
        nodes.add(new SignatureNode(8374855306778000850L)); //0
        nodes.add(new SignatureNode(-6295811141048539566L)); //1
        nodes.add(new SignatureNode(5758307330771403436L)); //2
        nodes.add(new SignatureNode(8294603004043457208L)); //3
        nodes.add(new SignatureNode(2921187382227723154L)); //4
        nodes.add(new SignatureNode(-7646862012745899330L)); //5
        nodes.add(new SignatureNode(-1212749491544613242L)); //6
        nodes.add(new SignatureNode(-143811834132898382L)); //7
        nodes.add(new SignatureNode(-5374839672423109954L)); //8
        nodes.add(new SignatureNode(-6020054466748458470L)); //9
        nodes.add(new SignatureNode(1688985486296009768L)); //10
        nodes.add(new SignatureNode(8601134693223103946L)); //11
        nodes.add(new SignatureNode(606096109994240928L)); //12
        nodes.add(new SignatureNode(-5309281157114850220L)); //13
        nodes.add(new SignatureNode(-4626977227939439254L)); //14
        nodes.add(new SignatureNode(7564255978465671432L)); //15
        nodes.add(new SignatureNode(5380461778273254992L)); //16
        nodes.add(new SignatureNode(-7390082816000183838L)); //17
        nodes.add(new SignatureNode(841971505715064584L)); //18
        nodes.add(new SignatureNode(2736209361588054164L)); //19
        nodes.add(new SignatureNode(4962134175788064706L)); //20
        nodes.add(new SignatureNode(278108796847991914L)); //21
        nodes.add(new SignatureNode(-4076425114897812682L)); //22
        nodes.add(new SignatureNode(49954046312635288L)); //23
        nodes.add(new SignatureNode(4014140684461292314L)); //24
        nodes.add(new SignatureNode(-13572503102720530L)); //25
        nodes.add(new SignatureNode(8253532493467172534L)); //26
        nodes.add(new SignatureNode(-1716248115366138028L)); //27
        nodes.add(new SignatureNode(7983143053829017944L)); //28
        nodes.add(new SignatureNode(4452087903801306122L)); //29
        nodes.add(new SignatureNode(4690503345554015400L)); //30
        nodes.add(new SignatureNode(4223352087044048846L)); //31
        nodes.add(new SignatureNode(3119808161111645960L)); //32
        nodes.add(new SignatureNode(-3829647946748054640L)); //33
        nodes.add(new SignatureNode(7952822630015191186L)); //34
        nodes.add(new SignatureNode(-2008424237875423836L)); //35
        nodes.add(new SignatureNode(-1931345849393196588L)); //36
        nodes.add(new SignatureNode(3858152055635780332L)); //37
        nodes.add(new SignatureNode(7075694646897815388L)); //38
        nodes.add(new SignatureNode(-8701979956554613272L)); //39
        nodes.add(new SignatureNode(4434056473995328674L)); //40
        nodes.add(new SignatureNode(250576247654371414L)); //41
        nodes.add(new SignatureNode(3560307002484224036L)); //42
        nodes.add(new SignatureNode(7374043050610193006L)); //43
        nodes.add(new SignatureNode(6701977828292075164L)); //44
        nodes.add(new SignatureNode(3632566592186730866L)); //45
        nodes.add(new SignatureNode(1445756646657472740L)); //46
        nodes.add(new SignatureNode(-6480139004016399314L)); //47
        nodes.add(new SignatureNode(8606461941220161226L)); //48
        nodes.add(new SignatureNode(-8326756103712787532L)); //49
        nodes.add(new SignatureNode(-2752881380292878204L)); //50
        nodes.add(new SignatureNode(-4627569135237503596L)); //51
        nodes.add(new SignatureNode(-8415745508521988946L)); //52
        nodes.add(new SignatureNode(-1983795754605015318L)); //53
        nodes.add(new SignatureNode(-8304651289884328444L)); //54
        nodes.add(new SignatureNode(7795276498979397310L)); //55
        nodes.add(new SignatureNode(-7873349698475816474L)); //56
        nodes.add(new SignatureNode(-8790376690503694780L)); //57
        nodes.add(new SignatureNode(720635652520242868L)); //58
        nodes.add(new SignatureNode(-3285456222133434768L)); //59
        nodes.add(new SignatureNode(-6844731022989325628L)); //60
        nodes.add(new SignatureNode(-4256055663818669580L)); //61
        nodes.add(new SignatureNode(-6155760624683898808L)); //62
        nodes.add(new SignatureNode(8669525407728432004L)); //63
        nodes.add(new SignatureNode(5532231820046244576L)); //64
        nodes.add(new SignatureNode(-5152775178789729282L)); //65
        nodes.add(new SignatureNode(7613428322899417330L)); //66
        nodes.add(new SignatureNode(2307624335208339832L)); //67
        nodes.add(new SignatureNode(-2458567657379806956L)); //68
        nodes.add(new SignatureNode(1152682085817283076L)); //69
        nodes.add(new SignatureNode(3762433637246369558L)); //70
        nodes.add(new SignatureNode(2504541648524802920L)); //71
        nodes.add(new SignatureNode(-3001310111221233498L)); //72
        nodes.add(new SignatureNode(4270590845006054994L)); //73
        nodes.add(new SignatureNode(-4419384885070979454L)); //74
        nodes.add(new SignatureNode(3791743582285224366L)); //75
        nodes.add(new SignatureNode(-1733033030116380294L)); //76
        nodes.add(new SignatureNode(6272849169480220068L)); //77
        nodes.add(new SignatureNode(6387920884181124294L)); //78
        nodes.add(new SignatureNode(2307303464896305360L)); //79
        nodes.add(new SignatureNode(-6740795631499397434L)); //80
        nodes.add(new SignatureNode(1445756646657210564L)); //81
        nodes.add(new SignatureNode(3585434578483484564L)); //82
        nodes.add(new SignatureNode(312593682027115778L)); //83
        nodes.add(new SignatureNode(3098072710568003612L)); //84
        nodes.add(new SignatureNode(-6544792775178495392L)); //85
        nodes.add(new SignatureNode(-5333550623388734950L)); //86
        nodes.add(new SignatureNode(-6841799375454444288L)); //87
        nodes.add(new SignatureNode(5768838475882523854L)); //88
        nodes.add(new SignatureNode(3767431914840693818L)); //89
        nodes.add(new SignatureNode(9170167489768885372L)); //90
        nodes.add(new SignatureNode(-8913097166574443152L)); //91
        nodes.add(new SignatureNode(5511611079335584198L)); //92
        nodes.add(new SignatureNode(-4404567491467357514L)); //93
        nodes.add(new SignatureNode(-5867517864920295104L)); //94
        nodes.add(new SignatureNode(-2307531104239208944L)); //95
        nodes.add(new SignatureNode(-3200693276193154384L)); //96
        nodes.add(new SignatureNode(990505564839717196L)); //97
        nodes.add(new SignatureNode(2186018731368493112L)); //98
        nodes.add(new SignatureNode(533283741306389540L)); //99
        nodes.add(new SignatureNode(-6106370758383865532L)); //100
        nodes.add(new SignatureNode(-5462171668413176000L)); //101
        nodes.add(new SignatureNode(3154218685445197566L)); //102
        nodes.add(new SignatureNode(1641547950358409320L)); //103
        nodes.add(new SignatureNode(45027268189791994L)); //104
        nodes.add(new SignatureNode(6028727582674190954L)); //105
        nodes.add(new SignatureNode(-5910030679525699772L)); //106
        nodes.add(new SignatureNode(-7739585750831813166L)); //107
        nodes.add(new SignatureNode(7045544549532635554L)); //108
        nodes.add(new SignatureNode(-1541755885602937992L)); //109
        nodes.add(new SignatureNode(-5469589337923323180L)); //110
        nodes.add(new SignatureNode(-3641260899545102246L)); //111
        nodes.add(new SignatureNode(1705780237745189972L)); //112
        nodes.add(new SignatureNode(-2498860381600600012L)); //113
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(4476580662306561220L)); //114
        nodes.add(new SignatureNode(-6959037018132975002L)); //115
        nodes.add(new SignatureNode(6821991984361803278L)); //116
        nodes.add(new SignatureNode(5833804886414778630L)); //117
        nodes.add(new SignatureNode(5832972737440777880L)); //118
        nodes.add(new SignatureNode(-5655910933446497158L)); //119
        nodes.add(new SignatureNode(4275775495988438070L)); //120
        nodes.add(new SignatureNode(-6735043220302480872L)); //121
        nodes.add(new SignatureNode(-4963916138270173044L)); //122
        nodes.add(new SignatureNode(9066162322288503280L)); //123
        nodes.add(new SignatureNode(-1861595195989616674L)); //124
        nodes.add(new SignatureNode(-1575856513856671922L)); //125
        nodes.add(new SignatureNode(-6340838838176686966L)); //126
        nodes.add(new SignatureNode(935715269614379350L)); //127
        nodes.add(new SignatureNode(3119401765967916770L)); //0
        nodes.add(new SignatureNode(-8239371366767564870L)); //1
        nodes.add(new SignatureNode(-8511607332269969600L)); //2
        nodes.add(new SignatureNode(-1750725747248954502L)); //3
        nodes.add(new SignatureNode(-1767351176581858138L)); //4
        nodes.add(new SignatureNode(-1245009455314971774L)); //5
        nodes.add(new SignatureNode(2879028338216715320L)); //6
        nodes.add(new SignatureNode(-1572840288361564462L)); //7
        nodes.add(new SignatureNode(-7622634365938576230L)); //8
        nodes.add(new SignatureNode(-1840181040484839026L)); //9
        nodes.add(new SignatureNode(2841367020577895958L)); //10
        nodes.add(new SignatureNode(-1182664598959866708L)); //11
        nodes.add(new SignatureNode(-8034541182732275824L)); //12
        nodes.add(new SignatureNode(7060316103578633860L)); //13
        nodes.add(new SignatureNode(8472135932071856336L)); //14
        nodes.add(new SignatureNode(3099373398200435046L)); //15
        nodes.add(new SignatureNode(7245617521667745450L)); //16
        nodes.add(new SignatureNode(8740467480579316532L)); //17
        nodes.add(new SignatureNode(3091400214642575456L)); //18
        nodes.add(new SignatureNode(-8544650289075799650L)); //19
        nodes.add(new SignatureNode(6635066940014114068L)); //20
        nodes.add(new SignatureNode(-8759471241604857690L)); //21
        nodes.add(new SignatureNode(-8675658554177984454L)); //22
        nodes.add(new SignatureNode(1684209812430976426L)); //23
        nodes.add(new SignatureNode(-2172198792871586990L)); //24
        nodes.add(new SignatureNode(2519870642070382650L)); //25
        nodes.add(new SignatureNode(5241929623689306208L)); //26
        nodes.add(new SignatureNode(8350759656875797824L)); //27
        nodes.add(new SignatureNode(-8242206823626181020L)); //28
        nodes.add(new SignatureNode(772067488186890046L)); //29
        nodes.add(new SignatureNode(-6047380771523585894L)); //30
        nodes.add(new SignatureNode(3682254486422704094L)); //31
        nodes.add(new SignatureNode(-6581151349921853498L)); //32
        nodes.add(new SignatureNode(-6042848653638271892L)); //33
        nodes.add(new SignatureNode(2415921701415441108L)); //34
        nodes.add(new SignatureNode(6813557961552986172L)); //35
        nodes.add(new SignatureNode(3077159944548943066L)); //36
        nodes.add(new SignatureNode(-1295008433155131960L)); //37
        nodes.add(new SignatureNode(-1701084658862390660L)); //38
        nodes.add(new SignatureNode(-3750589863194562192L)); //39
        nodes.add(new SignatureNode(7489492039555280266L)); //40
        nodes.add(new SignatureNode(-3699561036500117212L)); //41
        nodes.add(new SignatureNode(6235698901246749942L)); //42
        nodes.add(new SignatureNode(-1397726574237540008L)); //43
        nodes.add(new SignatureNode(3047990215380343490L)); //44
        nodes.add(new SignatureNode(8977740908932870484L)); //45
        nodes.add(new SignatureNode(-5760828959172063462L)); //46
        nodes.add(new SignatureNode(4787819135348353716L)); //47
        nodes.add(new SignatureNode(1962521667147961336L)); //48
        nodes.add(new SignatureNode(-2732691206209053084L)); //49
        nodes.add(new SignatureNode(3933897086955669394L)); //50
        nodes.add(new SignatureNode(-5614489376821853998L)); //51
        nodes.add(new SignatureNode(1483452396743001176L)); //52
        nodes.add(new SignatureNode(-8132593883528573160L)); //53
        nodes.add(new SignatureNode(2457521080450120120L)); //54
        nodes.add(new SignatureNode(7872876431748593002L)); //55
        nodes.add(new SignatureNode(4217296613964055224L)); //56
        nodes.add(new SignatureNode(6680842271385226114L)); //57
        nodes.add(new SignatureNode(-9213126650112652576L)); //58
        nodes.add(new SignatureNode(-190738324205476298L)); //59
        nodes.add(new SignatureNode(-4486813769215765890L)); //60
        nodes.add(new SignatureNode(-2366567927481446130L)); //61
        nodes.add(new SignatureNode(7151464312819835698L)); //62
        nodes.add(new SignatureNode(7235182812288778650L)); //63
        nodes.add(new SignatureNode(4890811745159207804L)); //64
        nodes.add(new SignatureNode(-2093648659193388146L)); //65
        nodes.add(new SignatureNode(8884970497976638480L)); //66
        nodes.add(new SignatureNode(-1906663067119314382L)); //67
        nodes.add(new SignatureNode(-7926775357425172020L)); //68
        nodes.add(new SignatureNode(-6939856053545510974L)); //69
        nodes.add(new SignatureNode(4280888837640684690L)); //70
        nodes.add(new SignatureNode(-7979736257269926868L)); //71
        nodes.add(new SignatureNode(-2281533401258426530L)); //72
        nodes.add(new SignatureNode(-7707185041271390846L)); //73
        nodes.add(new SignatureNode(4462582583227475098L)); //74
        nodes.add(new SignatureNode(1054751659968738846L)); //75
        nodes.add(new SignatureNode(-8153406290140012812L)); //76
        nodes.add(new SignatureNode(8806507673375315052L)); //77
        nodes.add(new SignatureNode(7740814781826424876L)); //78
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(-4900931536384617616L)); //79
        nodes.add(new SignatureNode(-4874081589311773582L)); //80
        nodes.add(new SignatureNode(4054722153535672224L)); //81
        nodes.add(new SignatureNode(-6170341531256886762L)); //82
        nodes.add(new SignatureNode(15942113428321374L)); //83
        nodes.add(new SignatureNode(8766358545982690182L)); //84
        nodes.add(new SignatureNode(-2653270542896015088L)); //85
        nodes.add(new SignatureNode(3176177537883564048L)); //86
        nodes.add(new SignatureNode(623656678176726400L)); //87
        nodes.add(new SignatureNode(7109280813432022034L)); //88
        nodes.add(new SignatureNode(-3849113510301070302L)); //89
        nodes.add(new SignatureNode(4389896195892387140L)); //90
        nodes.add(new SignatureNode(-1358277506071354366L)); //91
        nodes.add(new SignatureNode(-5728642650370766108L)); //92
        nodes.add(new SignatureNode(-7992987600365091594L)); //93
        nodes.add(new SignatureNode(690050789809394628L)); //94
        nodes.add(new SignatureNode(4841433284418373084L)); //95
        nodes.add(new SignatureNode(4762811709458066392L)); //96
        nodes.add(new SignatureNode(-5737362507490932272L)); //97
        nodes.add(new SignatureNode(-1266395093665977624L)); //98
        nodes.add(new SignatureNode(2275546823986960690L)); //99
        nodes.add(new SignatureNode(-4874080489800440734L)); //100
        nodes.add(new SignatureNode(-3058470188015946178L)); //101
        nodes.add(new SignatureNode(8126954183697200938L)); //102
        nodes.add(new SignatureNode(-8958689079725753650L)); //103
        nodes.add(new SignatureNode(-4132691931978463156L)); //104
        nodes.add(new SignatureNode(-8978202918601803352L)); //105
        nodes.add(new SignatureNode(-2018932420342266184L)); //106
        nodes.add(new SignatureNode(1691606647324294676L)); //107
        nodes.add(new SignatureNode(8677246285970435864L)); //108
        nodes.add(new SignatureNode(-3736966725519163628L)); //109
        nodes.add(new SignatureNode(-3940750805350246552L)); //110
        nodes.add(new SignatureNode(636523243123155238L)); //111
        nodes.add(new SignatureNode(6386020439232830908L)); //112
        nodes.add(new SignatureNode(5842826216166741004L)); //113
        nodes.add(new SignatureNode(-4884921445156242820L)); //114
        nodes.add(new SignatureNode(3091734330344437288L)); //115
        nodes.add(new SignatureNode(-4453878330278801178L)); //116
        nodes.add(new SignatureNode(-6841029673314958940L)); //117
        nodes.add(new SignatureNode(2917632027992154922L)); //118
        nodes.add(new SignatureNode(-8649854223578720980L)); //119
        nodes.add(new SignatureNode(-21820465381791564L)); //120
        nodes.add(new SignatureNode(-3479449759265640950L)); //121
        nodes.add(new SignatureNode(-8816824761976836402L)); //122
        nodes.add(new SignatureNode(7423690427807298424L)); //123
        nodes.add(new SignatureNode(2622505985621574878L)); //124
        nodes.add(new SignatureNode(-8947442498598844564L)); //125
        nodes.add(new SignatureNode(112539338999742714L)); //126
        nodes.add(new SignatureNode(-2379763196555479160L)); //127
        nodes.add(new SignatureNode(-7212169898314142284L)); //0
        nodes.add(new SignatureNode(-3484248311283506508L)); //1
        nodes.add(new SignatureNode(4099689084422914588L)); //2
        nodes.add(new SignatureNode(-1311314017083783754L)); //3
        nodes.add(new SignatureNode(8021599442628553418L)); //4
        nodes.add(new SignatureNode(-5290446741826182258L)); //5
        nodes.add(new SignatureNode(-648750992436721542L)); //6
        nodes.add(new SignatureNode(7685742766521605410L)); //7
        nodes.add(new SignatureNode(3189065801275981306L)); //8
        nodes.add(new SignatureNode(786608626790033126L)); //9
        nodes.add(new SignatureNode(-1761320285065666864L)); //10
        nodes.add(new SignatureNode(8374194511201892304L)); //11
        nodes.add(new SignatureNode(8248980642888250994L)); //12
        nodes.add(new SignatureNode(1284594285410457142L)); //13
        nodes.add(new SignatureNode(-5513013081300361054L)); //14
        nodes.add(new SignatureNode(1310592800378406428L)); //15
        nodes.add(new SignatureNode(7809149937009011100L)); //16
        nodes.add(new SignatureNode(8978891878825425528L)); //17
        nodes.add(new SignatureNode(-6543023337879393288L)); //18
        nodes.add(new SignatureNode(321032798741252114L)); //19
        nodes.add(new SignatureNode(-6171718972219357196L)); //20
        nodes.add(new SignatureNode(4316868432235303824L)); //21
        nodes.add(new SignatureNode(-8070710478197949032L)); //22
        nodes.add(new SignatureNode(-2306554644893267962L)); //23
        nodes.add(new SignatureNode(-6882692705092843454L)); //24
        nodes.add(new SignatureNode(4865282166791292552L)); //25
        nodes.add(new SignatureNode(-2733394893785047468L)); //26
        nodes.add(new SignatureNode(2143700469036628176L)); //27
        nodes.add(new SignatureNode(7890383566947981382L)); //28
        nodes.add(new SignatureNode(2986270326392791338L)); //29
        nodes.add(new SignatureNode(-4863144675570128200L)); //30
        nodes.add(new SignatureNode(7187511094992618830L)); //31
        nodes.add(new SignatureNode(-8696372928724101942L)); //32
        nodes.add(new SignatureNode(-3180513359467494120L)); //33
        nodes.add(new SignatureNode(-8890122977790434256L)); //34
        nodes.add(new SignatureNode(7665915874761407206L)); //35
        nodes.add(new SignatureNode(7327701008898902804L)); //36
        nodes.add(new SignatureNode(-6666971800458167492L)); //37
        nodes.add(new SignatureNode(-1717329053663139600L)); //38
        nodes.add(new SignatureNode(-8005103034464224980L)); //39
        nodes.add(new SignatureNode(3138705916738425402L)); //40
        nodes.add(new SignatureNode(7560929296550476510L)); //41
        nodes.add(new SignatureNode(-878371416897980092L)); //42
        nodes.add(new SignatureNode(360302112863570556L)); //43
        nodes.add(new SignatureNode(-5831368954256963482L)); //44
        nodes.add(new SignatureNode(215314206280346256L)); //45
        nodes.add(new SignatureNode(-8655064393151756858L)); //46
        nodes.add(new SignatureNode(6424548566183389508L)); //47
        nodes.add(new SignatureNode(4693392020140216554L)); //48
        nodes.add(new SignatureNode(-7770649914060282232L)); //49
        nodes.add(new SignatureNode(7289460963597205058L)); //50
        nodes.add(new SignatureNode(-5819506460637328694L)); //51
        nodes.add(new SignatureNode(7190124165973974176L)); //52
        nodes.add(new SignatureNode(591681292485421682L)); //53
        nodes.add(new SignatureNode(889841434708991790L)); //54
        nodes.add(new SignatureNode(-8501426565263326244L)); //55
        nodes.add(new SignatureNode(5590831817950424244L)); //56
        nodes.add(new SignatureNode(1900097862511421402L)); //57
        nodes.add(new SignatureNode(-3078940729717816708L)); //58
        nodes.add(new SignatureNode(2409611707115925592L)); //59
        nodes.add(new SignatureNode(5680844163418256968L)); //60
        nodes.add(new SignatureNode(6620752976660749442L)); //61
        nodes.add(new SignatureNode(-4185313522319477434L)); //62
        nodes.add(new SignatureNode(-5637726279766482160L)); //63
        nodes.add(new SignatureNode(7136690797233864186L)); //64
        nodes.add(new SignatureNode(6360631025846339484L)); //65
        nodes.add(new SignatureNode(610335575051188750L)); //66
        nodes.add(new SignatureNode(5453579416781071788L)); //67
        nodes.add(new SignatureNode(1009258236170012410L)); //68
        nodes.add(new SignatureNode(-5426698709799574516L)); //69
        nodes.add(new SignatureNode(913012097625949458L)); //70
        nodes.add(new SignatureNode(4644146284146561978L)); //71
        nodes.add(new SignatureNode(-6714342569723285624L)); //72
        nodes.add(new SignatureNode(6728794827783314940L)); //73
        nodes.add(new SignatureNode(-3085089614941018326L)); //74
        nodes.add(new SignatureNode(-8588760938834077656L)); //75
        nodes.add(new SignatureNode(1135122363846800416L)); //76
        nodes.add(new SignatureNode(-5193831456213293632L)); //77
        nodes.add(new SignatureNode(574010074668439280L)); //78
        nodes.add(new SignatureNode(8504104898482190502L)); //79
        nodes.add(new SignatureNode(1935227356940102764L)); //80
        nodes.add(new SignatureNode(1622919941843231576L)); //81
        nodes.add(new SignatureNode(7756884884912354604L)); //82
        nodes.add(new SignatureNode(4005307159808820474L)); //83
        nodes.add(new SignatureNode(-4199883222112970086L)); //84
        nodes.add(new SignatureNode(8924732116230912406L)); //85
        nodes.add(new SignatureNode(3443554613013065528L)); //86
        nodes.add(new SignatureNode(-6032309850609158542L)); //87
        nodes.add(new SignatureNode(4297660962753008636L)); //88
        nodes.add(new SignatureNode(-1580025280897071544L)); //89
        nodes.add(new SignatureNode(8885914753868707204L)); //90
        nodes.add(new SignatureNode(-7310984636884439998L)); //91
        nodes.add(new SignatureNode(6113562413772522636L)); //92
        nodes.add(new SignatureNode(-2924327935289492090L)); //93
        nodes.add(new SignatureNode(3235902390915763172L)); //94
        nodes.add(new SignatureNode(2651572197401933010L)); //95
        nodes.add(new SignatureNode(-6556373319045035788L)); //96
        nodes.add(new SignatureNode(-4098094716071289696L)); //97
        nodes.add(new SignatureNode(-7984611088074454772L)); //98
        nodes.add(new SignatureNode(-644209603340149666L)); //99
        nodes.add(new SignatureNode(5716833801353594010L)); //100
        nodes.add(new SignatureNode(143290065708846956L)); //101
        nodes.add(new SignatureNode(5798396836902880338L)); //102
        nodes.add(new SignatureNode(-4918407233371107416L)); //103
        nodes.add(new SignatureNode(-9046570787546208392L)); //104
        nodes.add(new SignatureNode(7635368122015675656L)); //105
        nodes.add(new SignatureNode(4743510914958958506L)); //106
        nodes.add(new SignatureNode(4875308511231708080L)); //107
        nodes.add(new SignatureNode(5953710887633320620L)); //108
        nodes.add(new SignatureNode(4066523792025133518L)); //109
        nodes.add(new SignatureNode(-270070814316632496L)); //110
        nodes.add(new SignatureNode(8318489280967671700L)); //111
        nodes.add(new SignatureNode(-9190893205197401902L)); //112
        nodes.add(new SignatureNode(2454862190451041066L)); //113
        nodes.add(new SignatureNode(-6742206104891426280L)); //114
        nodes.add(new SignatureNode(-7970589744831209806L)); //115
        nodes.add(new SignatureNode(-6026015474187447816L)); //116
        nodes.add(new SignatureNode(-5389492274852128668L)); //117
        nodes.add(new SignatureNode(3147785988858886932L)); //118
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(3105640357365321780L)); //119
        nodes.add(new SignatureNode(-7279891441424060300L)); //120
        nodes.add(new SignatureNode(3593452982856709538L)); //121
        nodes.add(new SignatureNode(-2225813355126489284L)); //122
        nodes.add(new SignatureNode(2011509494979958618L)); //123
        nodes.add(new SignatureNode(-841244174272462990L)); //124
        nodes.add(new SignatureNode(4266726557666113730L)); //125
        nodes.add(new SignatureNode(206046248597264544L)); //126
        nodes.add(new SignatureNode(-4152282878024597976L)); //127
        nodes.add(new SignatureNode(-8634937956114973256L)); //0
        nodes.add(new SignatureNode(-1609716928544775110L)); //1
        nodes.add(new SignatureNode(-3185874483269647944L)); //2
        nodes.add(new SignatureNode(-6536035002110806730L)); //3
        nodes.add(new SignatureNode(-5228780550201937272L)); //4
        nodes.add(new SignatureNode(8103913091049233068L)); //5
        nodes.add(new SignatureNode(-6739528711308891068L)); //6
        nodes.add(new SignatureNode(3623476456631343390L)); //7
        nodes.add(new SignatureNode(-6651037151127541282L)); //8
        nodes.add(new SignatureNode(4673834275134979564L)); //9
        nodes.add(new SignatureNode(-2166975242628106286L)); //10
        nodes.add(new SignatureNode(-95977432223500662L)); //11
        nodes.add(new SignatureNode(3695696114688778136L)); //12
        nodes.add(new SignatureNode(-2609617590131977684L)); //13
        nodes.add(new SignatureNode(4044067155153576072L)); //14
        nodes.add(new SignatureNode(-466630756292623944L)); //15
        nodes.add(new SignatureNode(-20521431367544926L)); //16
        nodes.add(new SignatureNode(5992559845235609202L)); //17
        nodes.add(new SignatureNode(3052456212001844986L)); //18
        nodes.add(new SignatureNode(6413135201078416342L)); //19
        nodes.add(new SignatureNode(-3322002958410952062L)); //20
        nodes.add(new SignatureNode(-2791378788771150174L)); //21
        nodes.add(new SignatureNode(-1317080071909129732L)); //22
        nodes.add(new SignatureNode(-2713330273113053156L)); //23
        nodes.add(new SignatureNode(1273537922087192408L)); //24
        nodes.add(new SignatureNode(-1555432572303237148L)); //25
        nodes.add(new SignatureNode(-6636206507118659898L)); //26
        nodes.add(new SignatureNode(-7399048939043639590L)); //27
        nodes.add(new SignatureNode(433981422558713882L)); //28
        nodes.add(new SignatureNode(-4445082881050405974L)); //29
        nodes.add(new SignatureNode(7898140709406873488L)); //30
        nodes.add(new SignatureNode(-9046334954008890310L)); //31
        nodes.add(new SignatureNode(7414424167758505656L)); //32
        nodes.add(new SignatureNode(-1815055233230698960L)); //33
        nodes.add(new SignatureNode(-1081799362624120788L)); //34
        nodes.add(new SignatureNode(-4796890647178763616L)); //35
        nodes.add(new SignatureNode(6590969230723342440L)); //36
        nodes.add(new SignatureNode(3959909446242814776L)); //37
        nodes.add(new SignatureNode(-4573555512998805660L)); //38
        nodes.add(new SignatureNode(8987843274804218298L)); //39
        nodes.add(new SignatureNode(3447532868879743808L)); //40
        nodes.add(new SignatureNode(-5734774255286625180L)); //41
        nodes.add(new SignatureNode(-2046797647358918542L)); //42
        nodes.add(new SignatureNode(5710262074245627670L)); //43
        nodes.add(new SignatureNode(-6228145150440778818L)); //44
        nodes.add(new SignatureNode(-7023773569683976054L)); //45
        nodes.add(new SignatureNode(4798653843240743926L)); //46
        nodes.add(new SignatureNode(9103184135925618382L)); //47
        nodes.add(new SignatureNode(9017029312585343504L)); //48
        nodes.add(new SignatureNode(2896205688726704678L)); //49
        nodes.add(new SignatureNode(2965963369007959204L)); //50
        nodes.add(new SignatureNode(-5036244191804333828L)); //51
        nodes.add(new SignatureNode(-3189474605543496850L)); //52
        nodes.add(new SignatureNode(3191506926100622764L)); //53
        nodes.add(new SignatureNode(-7112692756597185728L)); //54
        nodes.add(new SignatureNode(-8682069006947746344L)); //55
        nodes.add(new SignatureNode(5074651816868817540L)); //56
        nodes.add(new SignatureNode(-4699533536383173444L)); //57
        nodes.add(new SignatureNode(-623856839248003710L)); //58
        nodes.add(new SignatureNode(5128881170444437552L)); //59
        nodes.add(new SignatureNode(-3377191371774833816L)); //60
        nodes.add(new SignatureNode(-5388081866471352830L)); //61
        nodes.add(new SignatureNode(7206372343047755612L)); //62
        nodes.add(new SignatureNode(-7333563273623143048L)); //63
        nodes.add(new SignatureNode(-4169189773709878590L)); //64
        nodes.add(new SignatureNode(-6279232727678648516L)); //65
        nodes.add(new SignatureNode(349909146520096354L)); //66
        nodes.add(new SignatureNode(-2026031325603957298L)); //67
        nodes.add(new SignatureNode(687208991627984404L)); //68
        nodes.add(new SignatureNode(-2256916672311516840L)); //69
        nodes.add(new SignatureNode(-888396338879202060L)); //70
        nodes.add(new SignatureNode(5833568995954414294L)); //71
        nodes.add(new SignatureNode(3311840684018668764L)); //72
        nodes.add(new SignatureNode(-7026444261351925082L)); //73
        nodes.add(new SignatureNode(2362971249231899094L)); //74
        nodes.add(new SignatureNode(-9042024658643684956L)); //75
        nodes.add(new SignatureNode(-5543086599986960048L)); //76
        nodes.add(new SignatureNode(6471444224336341520L)); //77
        nodes.add(new SignatureNode(-512819181361396464L)); //78
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(8845514020252822370L)); //79
        nodes.add(new SignatureNode(-2024629762111101036L)); //80
        nodes.add(new SignatureNode(-8434572949780285738L)); //81
        nodes.add(new SignatureNode(1180540143565339536L)); //82
        nodes.add(new SignatureNode(54266490403610146L)); //83
        nodes.add(new SignatureNode(5070391978142035898L)); //84
        nodes.add(new SignatureNode(910404991647298420L)); //85
        nodes.add(new SignatureNode(-1793826757306664732L)); //86
        nodes.add(new SignatureNode(-4007157678027387166L)); //87
        nodes.add(new SignatureNode(4598035899221981256L)); //88
        nodes.add(new SignatureNode(-4724272522393409286L)); //89
        nodes.add(new SignatureNode(-1606135786925085590L)); //90
        nodes.add(new SignatureNode(9163087706285626870L)); //91
        nodes.add(new SignatureNode(4452087903801306122L)); //92
        nodes.add(new SignatureNode(6087437031503122774L)); //93
        nodes.add(new SignatureNode(-1521923453054856228L)); //94
        nodes.add(new SignatureNode(-2620822263935348066L)); //95
        nodes.add(new SignatureNode(5302488472503748138L)); //96
        nodes.add(new SignatureNode(-4140588727475138864L)); //97
        nodes.add(new SignatureNode(3406575469313658374L)); //98
        nodes.add(new SignatureNode(-5451919301645017580L)); //99
        nodes.add(new SignatureNode(-678255811801792332L)); //100
        nodes.add(new SignatureNode(1678132505493595958L)); //101
        nodes.add(new SignatureNode(5583594312241427576L)); //102
        nodes.add(new SignatureNode(-5740905708000107538L)); //103
        nodes.add(new SignatureNode(-4633783755412684202L)); //104
        nodes.add(new SignatureNode(1260368057776299878L)); //105
        nodes.add(new SignatureNode(3051847813507334034L)); //106
        nodes.add(new SignatureNode(-5018937695226025472L)); //107
        nodes.add(new SignatureNode(1723099853080147330L)); //108
        nodes.add(new SignatureNode(-3705680892581107110L)); //109
        nodes.add(new SignatureNode(-5572618800128398544L)); //110
        nodes.add(new SignatureNode(320708980157610322L)); //111
        nodes.add(new SignatureNode(3756183015873787436L)); //112
        nodes.add(new SignatureNode(317214567445251160L)); //113
        nodes.add(new SignatureNode(4203249792532163980L)); //114
        nodes.add(new SignatureNode(8229531296787986202L)); //115
        nodes.add(new SignatureNode(3420170344807125204L)); //116
        nodes.add(new SignatureNode(-7357926022310510784L)); //117
        nodes.add(new SignatureNode(4411819576693727278L)); //118
        nodes.add(new SignatureNode(2392225990814297792L)); //119
        nodes.add(new SignatureNode(-563962903642514522L)); //120
        nodes.add(new SignatureNode(5146241664216130994L)); //121
        nodes.add(new SignatureNode(5611159189132595340L)); //122
        nodes.add(new SignatureNode(6450146329276710768L)); //123
        nodes.add(new SignatureNode(3422676845159565512L)); //124
        nodes.add(new SignatureNode(-1289740724452746692L)); //125
        nodes.add(new SignatureNode(4414640754061570818L)); //126
        nodes.add(new SignatureNode(-4986210006241054054L)); //127
        nodes.add(new SignatureNode(-2254644487867359602L)); //0
        nodes.add(new SignatureNode(-4801002044681156156L)); //1
        nodes.add(new SignatureNode(-8618185633792784408L)); //2
        nodes.add(new SignatureNode(3385051300145945090L)); //3
        nodes.add(new SignatureNode(-5673221760785920080L)); //4
        nodes.add(new SignatureNode(7610491259757561674L)); //5
        nodes.add(new SignatureNode(-2290177976860873358L)); //6
        nodes.add(new SignatureNode(-7239310421634815166L)); //7
        nodes.add(new SignatureNode(-6611980088653906592L)); //8
        nodes.add(new SignatureNode(-9180770841175157314L)); //9
        nodes.add(new SignatureNode(9150121791576785710L)); //10
        nodes.add(new SignatureNode(8710248185857057366L)); //11
        nodes.add(new SignatureNode(2123350003716868898L)); //12
        nodes.add(new SignatureNode(8823259766172912376L)); //13
        nodes.add(new SignatureNode(-2278538088667781018L)); //14
        nodes.add(new SignatureNode(2388218862160463370L)); //15
        nodes.add(new SignatureNode(997375072446656686L)); //16
        nodes.add(new SignatureNode(-8357893624104276770L)); //17
        nodes.add(new SignatureNode(-3933382036090510072L)); //18
        nodes.add(new SignatureNode(-2582356471729145714L)); //19
        nodes.add(new SignatureNode(-3068734305604648998L)); //20
        nodes.add(new SignatureNode(7366163502432827562L)); //21
        nodes.add(new SignatureNode(-6026871606149900778L)); //22
        nodes.add(new SignatureNode(4709229543163207646L)); //23
        nodes.add(new SignatureNode(6926927274032304994L)); //24
        nodes.add(new SignatureNode(-3205240397406881908L)); //25
        nodes.add(new SignatureNode(-5541779306035271186L)); //26
        nodes.add(new SignatureNode(-1456956273891883370L)); //27
        nodes.add(new SignatureNode(2540124049605684440L)); //28
        nodes.add(new SignatureNode(3947160588879118872L)); //29
        nodes.add(new SignatureNode(-6795685180016706472L)); //30
        nodes.add(new SignatureNode(7961338677880843046L)); //31
        nodes.add(new SignatureNode(8303090848434291350L)); //32
        nodes.add(new SignatureNode(4135509756120625134L)); //33
        nodes.add(new SignatureNode(-5451715813806950052L)); //34
        nodes.add(new SignatureNode(3777591883622033494L)); //35
        nodes.add(new SignatureNode(-2572748769184249116L)); //36
        nodes.add(new SignatureNode(-1550015901425732204L)); //37
        nodes.add(new SignatureNode(-6136242885465684480L)); //38
        nodes.add(new SignatureNode(-6506068891260026528L)); //39
        nodes.add(new SignatureNode(7654654042465587632L)); //40
        nodes.add(new SignatureNode(2828373904232711646L)); //41
        nodes.add(new SignatureNode(2668938209969954674L)); //42
        nodes.add(new SignatureNode(-5513523174552950610L)); //43
        nodes.add(new SignatureNode(8020727233588564120L)); //44
        nodes.add(new SignatureNode(-5063477419784706238L)); //45
        nodes.add(new SignatureNode(-4224114535537755402L)); //46
        nodes.add(new SignatureNode(6168197429542078266L)); //47
        nodes.add(new SignatureNode(-696996241996945984L)); //48
        nodes.add(new SignatureNode(-7408192730570045832L)); //49
        nodes.add(new SignatureNode(-36381971822123342L)); //50
        nodes.add(new SignatureNode(593886626409786340L)); //51
        nodes.add(new SignatureNode(-2512726734050118498L)); //52
        nodes.add(new SignatureNode(-2084255672569550610L)); //53
        nodes.add(new SignatureNode(1484217029486382060L)); //54
        nodes.add(new SignatureNode(-1682362729907718724L)); //55
        nodes.add(new SignatureNode(-4488269005657704216L)); //56
        nodes.add(new SignatureNode(-72102540906812714L)); //57
        nodes.add(new SignatureNode(8160305219503659248L)); //58
        nodes.add(new SignatureNode(-6004041572330484834L)); //59
        nodes.add(new SignatureNode(9109135024792654444L)); //60
        nodes.add(new SignatureNode(-2561373659708678510L)); //61
        nodes.add(new SignatureNode(-1536043139778102444L)); //62
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(2326134673765322812L)); //63
        nodes.add(new SignatureNode(-8255308196273945472L)); //64
        nodes.add(new SignatureNode(8284203653602031000L)); //65
        nodes.add(new SignatureNode(-72103640418473242L)); //66
        nodes.add(new SignatureNode(8181084952854077840L)); //67
        nodes.add(new SignatureNode(-6628381666674105282L)); //68
        nodes.add(new SignatureNode(3078070978074824268L)); //69
        nodes.add(new SignatureNode(-6634898541622093546L)); //70
        nodes.add(new SignatureNode(-3753905032826176020L)); //71
        nodes.add(new SignatureNode(-5167992582749757498L)); //72
        nodes.add(new SignatureNode(2600147543740793676L)); //73
        nodes.add(new SignatureNode(-7813297095049638416L)); //74
        nodes.add(new SignatureNode(4483886943814215882L)); //75
        nodes.add(new SignatureNode(4147544099366086996L)); //76
        nodes.add(new SignatureNode(-7753036437103351986L)); //77
        nodes.add(new SignatureNode(-5214569819358823236L)); //78
        nodes.add(new SignatureNode(-7083310091255159890L)); //79
        nodes.add(new SignatureNode(3053358478263557502L)); //80
        nodes.add(new SignatureNode(5885396477097701396L)); //81
        nodes.add(new SignatureNode(280481173521378614L)); //82
        nodes.add(new SignatureNode(-7345495553256541512L)); //83
        nodes.add(new SignatureNode(-4899765436841581708L)); //84
        nodes.add(new SignatureNode(5268231735862248256L)); //85
        nodes.add(new SignatureNode(7851662701892807210L)); //86
        nodes.add(new SignatureNode(-7863224516648775942L)); //87
        nodes.add(new SignatureNode(-8249194574735805052L)); //88
        nodes.add(new SignatureNode(7358676655434673628L)); //89
        nodes.add(new SignatureNode(-372651482620975696L)); //90
        nodes.add(new SignatureNode(-8514862952604610410L)); //91
        nodes.add(new SignatureNode(4119406840498442414L)); //92
        nodes.add(new SignatureNode(8040654316407894850L)); //93
        nodes.add(new SignatureNode(3543637695763558540L)); //94
        nodes.add(new SignatureNode(-2733254156162179468L)); //95
        nodes.add(new SignatureNode(-677004386402301148L)); //96
        nodes.add(new SignatureNode(-7469067706195467700L)); //97
        nodes.add(new SignatureNode(9096415031741447718L)); //98
        nodes.add(new SignatureNode(-3971227042039022850L)); //99
        nodes.add(new SignatureNode(-2881624552605665502L)); //100
        nodes.add(new SignatureNode(8730769306922825398L)); //101
        nodes.add(new SignatureNode(5279329585986165472L)); //102
        nodes.add(new SignatureNode(-2066907665350660500L)); //103
        nodes.add(new SignatureNode(-5894245935941966922L)); //104
        nodes.add(new SignatureNode(-1329293406126340098L)); //105
        nodes.add(new SignatureNode(7272637337162679510L)); //106
        nodes.add(new SignatureNode(9020172247846078790L)); //107
        nodes.add(new SignatureNode(759497483817398686L)); //108
        nodes.add(new SignatureNode(-2375480847893928744L)); //109
        nodes.add(new SignatureNode(-1407014452768249702L)); //110
        nodes.add(new SignatureNode(-7239384890430779034L)); //111
        nodes.add(new SignatureNode(4637987915365935352L)); //112
        nodes.add(new SignatureNode(-6281847178121037788L)); //113
        nodes.add(new SignatureNode(-5099905236820958168L)); //114
        nodes.add(new SignatureNode(6011097734277760748L)); //115
        nodes.add(new SignatureNode(-6004236520871093606L)); //116
        nodes.add(new SignatureNode(5017360526444730494L)); //117
        nodes.add(new SignatureNode(2474020227071907642L)); //118
        nodes.add(new SignatureNode(7070069810893867262L)); //119
        nodes.add(new SignatureNode(-7817840555062243614L)); //120
        nodes.add(new SignatureNode(3469866780930534580L)); //121
        nodes.add(new SignatureNode(762196813545129506L)); //122
        nodes.add(new SignatureNode(-2210538822559804126L)); //123
        nodes.add(new SignatureNode(-5378358202583870582L)); //124
        nodes.add(new SignatureNode(926732299111999690L)); //125
        nodes.add(new SignatureNode(6527425356539704454L)); //126
        nodes.add(new SignatureNode(3470296464115098408L)); //127
        nodes.add(new SignatureNode(8486706920083575364L)); //0
        nodes.add(new SignatureNode(5785125649654625656L)); //1
        nodes.add(new SignatureNode(-8856847744171259966L)); //2
        nodes.add(new SignatureNode(-125197689875054338L)); //3
        nodes.add(new SignatureNode(5674419109962000580L)); //4
        nodes.add(new SignatureNode(3499464107311349280L)); //5
        nodes.add(new SignatureNode(6385299598446592250L)); //6
        nodes.add(new SignatureNode(-3616250315777184286L)); //7
        nodes.add(new SignatureNode(-7562809986070221558L)); //8
        nodes.add(new SignatureNode(-7560746707696047682L)); //9
        nodes.add(new SignatureNode(8510661148514455116L)); //10
        nodes.add(new SignatureNode(2961543986036819518L)); //11
        nodes.add(new SignatureNode(-5815928820660217730L)); //12
        nodes.add(new SignatureNode(-3581724671354809298L)); //13
        nodes.add(new SignatureNode(4624872863654458932L)); //14
        nodes.add(new SignatureNode(-1856728312951432892L)); //15
        nodes.add(new SignatureNode(-7993114006731568682L)); //16
        nodes.add(new SignatureNode(-4448832313646282168L)); //17
        nodes.add(new SignatureNode(8588258925139987448L)); //18
        nodes.add(new SignatureNode(-1336751406182278958L)); //19
        nodes.add(new SignatureNode(5308790228839112148L)); //20
        nodes.add(new SignatureNode(3055936430857887516L)); //21
        nodes.add(new SignatureNode(-3834607088324474444L)); //22
        nodes.add(new SignatureNode(-6156895093095947066L)); //23
        nodes.add(new SignatureNode(67011009958314522L)); //24
        nodes.add(new SignatureNode(-7460957234234519016L)); //25
        nodes.add(new SignatureNode(4822949639831418646L)); //26
        nodes.add(new SignatureNode(8219951608413829606L)); //27
        nodes.add(new SignatureNode(-3696313055383626120L)); //28
        nodes.add(new SignatureNode(4120430711669627406L)); //29
        nodes.add(new SignatureNode(8246922414261038510L)); //30
        nodes.add(new SignatureNode(1861720216120448082L)); //31
        nodes.add(new SignatureNode(5863569841608286492L)); //32
        nodes.add(new SignatureNode(-3920830701150770490L)); //33
        nodes.add(new SignatureNode(866542191061662190L)); //34
        nodes.add(new SignatureNode(1923297473955850420L)); //35
        nodes.add(new SignatureNode(2159870039903183012L)); //36
        nodes.add(new SignatureNode(2789363288712487544L)); //37
        nodes.add(new SignatureNode(8771759134162850760L)); //38
        nodes.add(new SignatureNode(4115116088697531492L)); //39
        nodes.add(new SignatureNode(-1778233619450099416L)); //40
        nodes.add(new SignatureNode(-7777953009952142862L)); //41
        nodes.add(new SignatureNode(2053093303947618090L)); //42
        nodes.add(new SignatureNode(-366227328081180058L)); //43
        nodes.add(new SignatureNode(-816777419249871350L)); //44
        nodes.add(new SignatureNode(-2275405233282807560L)); //45
        nodes.add(new SignatureNode(7709990755408078258L)); //46
        nodes.add(new SignatureNode(7152053938178390550L)); //47
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(-1191431951445035698L)); //48
        nodes.add(new SignatureNode(3299080670969553604L)); //49
        nodes.add(new SignatureNode(-1497344338344524504L)); //50
        nodes.add(new SignatureNode(6241021513670281418L)); //51
        nodes.add(new SignatureNode(477331900853169636L)); //52
        nodes.add(new SignatureNode(-6924743328421148712L)); //53
        nodes.add(new SignatureNode(-2854409302751351062L)); //54
        nodes.add(new SignatureNode(-3241254040677896692L)); //55
        nodes.add(new SignatureNode(-5168626133784802258L)); //56
        nodes.add(new SignatureNode(-3736576776711618038L)); //57
        nodes.add(new SignatureNode(7562833508192296244L)); //58
        nodes.add(new SignatureNode(32383483836009238L)); //59
        nodes.add(new SignatureNode(7750526623052374528L)); //60
        nodes.add(new SignatureNode(-7125731086439758472L)); //61
        nodes.add(new SignatureNode(1762936938093563242L)); //62
        nodes.add(new SignatureNode(-8922302379985086058L)); //63
        nodes.add(new SignatureNode(8253141181569641820L)); //64
        nodes.add(new SignatureNode(5494977410031257068L)); //65
        nodes.add(new SignatureNode(3649835913143522236L)); //66
        nodes.add(new SignatureNode(-6654083895184164586L)); //67
        nodes.add(new SignatureNode(-1324027921729252884L)); //68
        nodes.add(new SignatureNode(6234187571675480934L)); //69
        nodes.add(new SignatureNode(-7171589425732441160L)); //70
        nodes.add(new SignatureNode(5575728863327233506L)); //71
        nodes.add(new SignatureNode(3581269272154172352L)); //72
        nodes.add(new SignatureNode(4439896438269140422L)); //73
        nodes.add(new SignatureNode(-9089073854356553376L)); //74
        nodes.add(new SignatureNode(-3484718753553580320L)); //75
        nodes.add(new SignatureNode(-5653276096751183712L)); //76
        nodes.add(new SignatureNode(-8079890878428827790L)); //77
        nodes.add(new SignatureNode(6293530582200049242L)); //78
        nodes.add(new SignatureNode(-1295524102131212106L)); //79
        nodes.add(new SignatureNode(-5014340144944334526L)); //80
        nodes.add(new SignatureNode(2095266240902905992L)); //81
        nodes.add(new SignatureNode(3728237278568181632L)); //82
        nodes.add(new SignatureNode(4159783317454079170L)); //83
        nodes.add(new SignatureNode(-5150561504354477868L)); //84
        nodes.add(new SignatureNode(-8876533621273647798L)); //85
        nodes.add(new SignatureNode(-6337737115428931286L)); //86
        nodes.add(new SignatureNode(7036291918584203452L)); //87
        nodes.add(new SignatureNode(2227634790103553006L)); //88
        nodes.add(new SignatureNode(-6605127220544796500L)); //89
        nodes.add(new SignatureNode(8623562908218646146L)); //90
        nodes.add(new SignatureNode(-7552328045144041176L)); //91
        nodes.add(new SignatureNode(-343608483517051708L)); //92
        nodes.add(new SignatureNode(3958950519357335856L)); //93
        nodes.add(new SignatureNode(-470873169261465764L)); //94
        nodes.add(new SignatureNode(-8932666387791329550L)); //95
        nodes.add(new SignatureNode(-9202703781494572010L)); //96
        nodes.add(new SignatureNode(-6776496156791239174L)); //97
        nodes.add(new SignatureNode(-7635671735679122430L)); //98
        nodes.add(new SignatureNode(7932857006177496414L)); //99
        nodes.add(new SignatureNode(332000667752695740L)); //100
        nodes.add(new SignatureNode(9161244629932683012L)); //101
        nodes.add(new SignatureNode(5109590981005936482L)); //102
        nodes.add(new SignatureNode(2660923995243786538L)); //103
        nodes.add(new SignatureNode(-8036333432887662490L)); //104
        nodes.add(new SignatureNode(7988027147298580832L)); //105
        nodes.add(new SignatureNode(8572429627456645712L)); //106
        nodes.add(new SignatureNode(2948061107685314040L)); //107
        nodes.add(new SignatureNode(-7092041816900586030L)); //108
        nodes.add(new SignatureNode(2625128655079052480L)); //109
        nodes.add(new SignatureNode(-374208076533272954L)); //110
        nodes.add(new SignatureNode(9190705425722060658L)); //111
        nodes.add(new SignatureNode(7180245786035988096L)); //112
        nodes.add(new SignatureNode(-807849864443651370L)); //113
        nodes.add(new SignatureNode(6099346328517546306L)); //114
        nodes.add(new SignatureNode(8023198900283299310L)); //115
        nodes.add(new SignatureNode(4082649593786598176L)); //116
        nodes.add(new SignatureNode(-5970713912418456858L)); //117
        nodes.add(new SignatureNode(3916277084650602846L)); //118
        nodes.add(new SignatureNode(4726863958674578386L)); //119
        nodes.add(new SignatureNode(-273329150497871478L)); //120
        nodes.add(new SignatureNode(-2211688567696198764L)); //121
        nodes.add(new SignatureNode(8328221017823378968L)); //122
        nodes.add(new SignatureNode(-3851108315414124674L)); //123
        nodes.add(new SignatureNode(-5130786965471591460L)); //124
        nodes.add(new SignatureNode(6259843383784324078L)); //125
        nodes.add(new SignatureNode(-3446806160125880416L)); //126
        nodes.add(new SignatureNode(-2731520236231665858L)); //127
        nodes.add(new SignatureNode(8073632935857530220L)); //0
        nodes.add(new SignatureNode(-2531566380439963278L)); //1
        nodes.add(new SignatureNode(-832396707634454128L)); //2
        nodes.add(new SignatureNode(-772270261474776088L)); //3
        nodes.add(new SignatureNode(8939988247170962714L)); //4
        nodes.add(new SignatureNode(-3255722589187743418L)); //5
        nodes.add(new SignatureNode(-7068940530580674024L)); //6
        nodes.add(new SignatureNode(-7899808029412505464L)); //7
        nodes.add(new SignatureNode(8919877049520288840L)); //8
        nodes.add(new SignatureNode(5638858021333584990L)); //9
        nodes.add(new SignatureNode(5854862492995783402L)); //10
        nodes.add(new SignatureNode(8642064337117285422L)); //11
        nodes.add(new SignatureNode(9020070413783998424L)); //12
        nodes.add(new SignatureNode(-4652728737116022934L)); //13
        nodes.add(new SignatureNode(-5216401233089553478L)); //14
        nodes.add(new SignatureNode(-4022337353684993248L)); //15
        nodes.add(new SignatureNode(7182055105956757042L)); //16
        nodes.add(new SignatureNode(-5935682576021634770L)); //17
        nodes.add(new SignatureNode(921887453314754150L)); //18
        nodes.add(new SignatureNode(-8536374893370762074L)); //19
        nodes.add(new SignatureNode(2933567016526690602L)); //20
        nodes.add(new SignatureNode(-656087158997570580L)); //21
        nodes.add(new SignatureNode(-5971476111659701874L)); //22
        nodes.add(new SignatureNode(2389530511947753612L)); //23
        nodes.add(new SignatureNode(2371364557188786096L)); //24
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(-1037314872621559310L)); //25
        nodes.add(new SignatureNode(1281220233073780856L)); //26
        nodes.add(new SignatureNode(5587761339377810280L)); //27
        nodes.add(new SignatureNode(5188523777440281026L)); //28
        nodes.add(new SignatureNode(-6914858155328518580L)); //29
        nodes.add(new SignatureNode(2972376356558317888L)); //30
        nodes.add(new SignatureNode(7517606624300280714L)); //31
        nodes.add(new SignatureNode(-901835049983300488L)); //32
        nodes.add(new SignatureNode(-3522279156095552124L)); //33
        nodes.add(new SignatureNode(-7061845600521734166L)); //34
        nodes.add(new SignatureNode(7199021416461067668L)); //35
        nodes.add(new SignatureNode(7104901377251914626L)); //36
        nodes.add(new SignatureNode(5674897449765857680L)); //37
        nodes.add(new SignatureNode(755130015247823580L)); //38
        nodes.add(new SignatureNode(4019662432595596384L)); //39
        nodes.add(new SignatureNode(1944498887028386616L)); //40
        nodes.add(new SignatureNode(7842045989871150410L)); //41
        nodes.add(new SignatureNode(-1991577027973494066L)); //42
        nodes.add(new SignatureNode(827734558063760592L)); //43
        nodes.add(new SignatureNode(-7760335672698278018L)); //44
        nodes.add(new SignatureNode(-3505564153775526654L)); //45
        nodes.add(new SignatureNode(4639765274203390054L)); //46
        nodes.add(new SignatureNode(-775357784277989068L)); //47
        nodes.add(new SignatureNode(5312916443813058652L)); //48
        nodes.add(new SignatureNode(-7026837027410783038L)); //49
        nodes.add(new SignatureNode(-1730655639821887918L)); //50
        nodes.add(new SignatureNode(-6212305077036465636L)); //51
        nodes.add(new SignatureNode(-4282782655813109202L)); //52
        nodes.add(new SignatureNode(3031210971701440088L)); //53
        nodes.add(new SignatureNode(-8711755157467840492L)); //54
        nodes.add(new SignatureNode(-5896266396318154906L)); //55
        nodes.add(new SignatureNode(-7441000016295816934L)); //56
        nodes.add(new SignatureNode(-1650041613458858266L)); //57
        nodes.add(new SignatureNode(-5846632264310891194L)); //58
        nodes.add(new SignatureNode(-8347907680525055516L)); //59
        nodes.add(new SignatureNode(-9188107608559790494L)); //60
        nodes.add(new SignatureNode(1281260624648859404L)); //61
        nodes.add(new SignatureNode(2268122228165243214L)); //62
        nodes.add(new SignatureNode(-5349604889691474432L)); //63
        nodes.add(new SignatureNode(-4804075149911370136L)); //64
        nodes.add(new SignatureNode(-6013910737104169160L)); //65
        nodes.add(new SignatureNode(4430775785487688016L)); //66
        nodes.add(new SignatureNode(-192038012084507140L)); //67
        nodes.add(new SignatureNode(-7536261825290099498L)); //68
        nodes.add(new SignatureNode(-8068170498136088898L)); //69
        nodes.add(new SignatureNode(3227835674196245462L)); //70
        nodes.add(new SignatureNode(3179604163157614302L)); //71
        nodes.add(new SignatureNode(-3325468413743389388L)); //72
        nodes.add(new SignatureNode(-1892339265430355856L)); //73
        nodes.add(new SignatureNode(4975061038686783282L)); //74
        nodes.add(new SignatureNode(2485019694868587654L)); //75
        nodes.add(new SignatureNode(-7277460928000783774L)); //76
        nodes.add(new SignatureNode(7086313377679059318L)); //77
        nodes.add(new SignatureNode(4092898285469933198L)); //78
        nodes.add(new SignatureNode(9099471086782244034L)); //79
        nodes.add(new SignatureNode(2318732214837232592L)); //80
        nodes.add(new SignatureNode(-6290982925180496984L)); //81
        nodes.add(new SignatureNode(-4678287309589926694L)); //82
        nodes.add(new SignatureNode(2086083124162603666L)); //83
        nodes.add(new SignatureNode(-4336674071120057176L)); //84
        nodes.add(new SignatureNode(2914139064268299924L)); //85
        nodes.add(new SignatureNode(-8661952152279013102L)); //86
        nodes.add(new SignatureNode(6565696160063231070L)); //87
        nodes.add(new SignatureNode(2536993977166391966L)); //88
        nodes.add(new SignatureNode(1132006045527182800L)); //89
        nodes.add(new SignatureNode(-5228974248950546008L)); //90
        nodes.add(new SignatureNode(8349539669549948838L)); //91
        nodes.add(new SignatureNode(8794180320304587518L)); //92
        nodes.add(new SignatureNode(-8281433245124614820L)); //93
        nodes.add(new SignatureNode(8112662213866890976L)); //94
        nodes.add(new SignatureNode(2084990299062652360L)); //95
        nodes.add(new SignatureNode(1099873031453180964L)); //96
        nodes.add(new SignatureNode(-6254960118704529434L)); //97
        nodes.add(new SignatureNode(3664992011104520382L)); //98
        nodes.add(new SignatureNode(-5537536521210430982L)); //99
        nodes.add(new SignatureNode(4482738244266720762L)); //100
        nodes.add(new SignatureNode(-5805682354206322146L)); //101
        nodes.add(new SignatureNode(-3586777985996535448L)); //102
        nodes.add(new SignatureNode(-3949399610725787044L)); //103
        nodes.add(new SignatureNode(5232675943032138696L)); //104
        nodes.add(new SignatureNode(6739596073353633590L)); //105
        nodes.add(new SignatureNode(8437087637804699040L)); //106
        nodes.add(new SignatureNode(3625570566473592080L)); //107
        nodes.add(new SignatureNode(-3580491473235454200L)); //108
        nodes.add(new SignatureNode(-7653544701161115710L)); //109
        nodes.add(new SignatureNode(-1211207653053975646L)); //110
        nodes.add(new SignatureNode(8314758838739527850L)); //111
        nodes.add(new SignatureNode(6342808663419281940L)); //112
        nodes.add(new SignatureNode(-6917373642607589122L)); //113
        nodes.add(new SignatureNode(-6010186379765472240L)); //114
        nodes.add(new SignatureNode(3361217300251295586L)); //115
        nodes.add(new SignatureNode(-6357396187565341850L)); //116
        nodes.add(new SignatureNode(-4053860183441963058L)); //117
        nodes.add(new SignatureNode(-2167759023491818792L)); //118
        nodes.add(new SignatureNode(4553582276149100216L)); //119
        nodes.add(new SignatureNode(4147565088982942166L)); //120
        nodes.add(new SignatureNode(5784292721795696174L)); //121
        nodes.add(new SignatureNode(2300285342196329902L)); //122
        nodes.add(new SignatureNode(-9204482828326860922L)); //123
        nodes.add(new SignatureNode(1014211728270045996L)); //124
        nodes.add(new SignatureNode(-4139042226746015654L)); //125
        nodes.add(new SignatureNode(-7948472628604672638L)); //126
        nodes.add(new SignatureNode(-6489927610332198658L)); //127
        nodes.add(new SignatureNode(-7704612466382359930L)); //0
        nodes.add(new SignatureNode(-3956726676301281934L)); //1
        nodes.add(new SignatureNode(8010570456022869906L)); //2
        nodes.add(new SignatureNode(7871630622140650602L)); //3
        nodes.add(new SignatureNode(-4116791063979117074L)); //4
        nodes.add(new SignatureNode(-3498334800141730902L)); //5
        nodes.add(new SignatureNode(-524686565121199366L)); //6
        nodes.add(new SignatureNode(-3636993172381136282L)); //7
        nodes.add(new SignatureNode(5112661475396597140L)); //8
        nodes.add(new SignatureNode(5637013650048141532L)); //9
        nodes.add(new SignatureNode(3919290688208908192L)); //10
        nodes.add(new SignatureNode(-8396103917895910306L)); //11
        nodes.add(new SignatureNode(-8056239779225962666L)); //12
        nodes.add(new SignatureNode(-1290851552796067392L)); //13
        nodes.add(new SignatureNode(-5353975926819388098L)); //14
        nodes.add(new SignatureNode(1194302706317204268L)); //15
        nodes.add(new SignatureNode(-6807240518862241416L)); //16
        rotations = (int[]) rotations.clone();
        nodes.add(new SignatureNode(-9218518032438559752L)); //17
        nodes.add(new SignatureNode(6829996657032165936L)); //18
        nodes.add(new SignatureNode(-1212474097238175838L)); //19
        nodes.add(new SignatureNode(6298764288103736626L)); //20
        nodes.add(new SignatureNode(3154550281488759514L)); //21
        nodes.add(new SignatureNode(-6277838999515448078L)); //22
        nodes.add(new SignatureNode(2995843508052774166L)); //23
        nodes.add(new SignatureNode(262425319196921318L)); //24
        nodes.add(new SignatureNode(-6127517232537191234L)); //25
        nodes.add(new SignatureNode(-6132060361811675262L)); //26
        nodes.add(new SignatureNode(6157130134306290580L)); //27
        nodes.add(new SignatureNode(-3499819341870975870L)); //28
        nodes.add(new SignatureNode(6547024177733270766L)); //29
        nodes.add(new SignatureNode(-8975686458706804534L)); //30
        nodes.add(new SignatureNode(-5542484092988642850L)); //31
        nodes.add(new SignatureNode(-5878360135258012490L)); //32
        nodes.add(new SignatureNode(3246072018372083370L)); //33
        nodes.add(new SignatureNode(2111825397730173174L)); //34
        nodes.add(new SignatureNode(2665355473475554712L)); //35
        nodes.add(new SignatureNode(-4319933699512765038L)); //36
        nodes.add(new SignatureNode(8290589625821904220L)); //37
        nodes.add(new SignatureNode(2424732227421928776L)); //38
        nodes.add(new SignatureNode(3349801732041062988L)); //39
        nodes.add(new SignatureNode(-5055211505551928666L)); //40
        nodes.add(new SignatureNode(-1438424388622597402L)); //41
        nodes.add(new SignatureNode(2354891041822027146L)); //42
        nodes.add(new SignatureNode(-6389333333714525160L)); //43
        nodes.add(new SignatureNode(-5603551672653813328L)); //44
        nodes.add(new SignatureNode(-1694944906257627146L)); //45
        nodes.add(new SignatureNode(-9171420770781245090L)); //46
        nodes.add(new SignatureNode(-490939452688572562L)); //47
        nodes.add(new SignatureNode(5936721540344951572L)); //48
        nodes.add(new SignatureNode(-7978276947366913714L)); //49
        nodes.add(new SignatureNode(7665485276657207132L)); //50
        nodes.add(new SignatureNode(1911537460857633438L)); //51
        nodes.add(new SignatureNode(-2919402007648722708L)); //52
        nodes.add(new SignatureNode(-1268404547977537320L)); //53
        nodes.add(new SignatureNode(8367476907420167534L)); //54
        nodes.add(new SignatureNode(919329979275579462L)); //55
        nodes.add(new SignatureNode(-6775932107325927990L)); //56
        nodes.add(new SignatureNode(-709296554592273938L)); //57
        nodes.add(new SignatureNode(-1027054321840507992L)); //58
        nodes.add(new SignatureNode(-4634720387166203324L)); //59
        nodes.add(new SignatureNode(8091879859379489292L)); //60
        nodes.add(new SignatureNode(3673083617121779978L)); //61
        nodes.add(new SignatureNode(6793213340158226884L)); //62
        nodes.add(new SignatureNode(-5759139256663871726L)); //63
        nodes.add(new SignatureNode(9149104915149391276L)); //64
        nodes.add(new SignatureNode(-7627250466224457006L)); //65
        nodes.add(new SignatureNode(7403522933168316540L)); //66
        nodes.add(new SignatureNode(-7511315772759140514L)); //67
        nodes.add(new SignatureNode(2156280604746262076L)); //68
        nodes.add(new SignatureNode(-378546878070487528L)); //69
        nodes.add(new SignatureNode(7641852842940578882L)); //70
        nodes.add(new SignatureNode(-3506776472703942556L)); //71
        nodes.add(new SignatureNode(-6458835169797008300L)); //72
        nodes.add(new SignatureNode(6289481916252034984L)); //73
        nodes.add(new SignatureNode(148056804334449446L)); //74
        nodes.add(new SignatureNode(6524202920880535840L)); //75
        nodes.add(new SignatureNode(-773286612480901828L)); //76
        nodes.add(new SignatureNode(199060748855016948L)); //77
        nodes.add(new SignatureNode(4089472475649282702L)); //78
        nodes.add(new SignatureNode(-9144802140043095714L)); //79
        nodes.add(new SignatureNode(7185547573470392928L)); //80
        nodes.add(new SignatureNode(7312298716265329336L)); //81
        nodes.add(new SignatureNode(7611231817435158196L)); //82
        nodes.add(new SignatureNode(-9021093505797316724L)); //83
        nodes.add(new SignatureNode(-549721392133405544L)); //84
        nodes.add(new SignatureNode(-6289333738373907230L)); //85
        nodes.add(new SignatureNode(-36289526469981472L)); //86
        nodes.add(new SignatureNode(-5006455322201994880L)); //87
        nodes.add(new SignatureNode(3907844310482975090L)); //88
        nodes.add(new SignatureNode(-3973862177759222266L)); //89
        nodes.add(new SignatureNode(-2310068320468506224L)); //90
        nodes.add(new SignatureNode(-6646920434088444170L)); //91
        nodes.add(new SignatureNode(1811567393304534142L)); //92
        nodes.add(new SignatureNode(-5079116499714838050L)); //93
        nodes.add(new SignatureNode(6441633086324175116L)); //94
        nodes.add(new SignatureNode(5952093856437216324L)); //95
        nodes.add(new SignatureNode(5669845614670787574L)); //96
        nodes.add(new SignatureNode(-8575696441584496876L)); //97
        nodes.add(new SignatureNode(-654228827655023412L)); //98
        // Replaced only after every initial node has been built, so those nodes keep the earlier
        // table. Nodes made later, and lookup's index calculation, use this one.
        rotations = new int[]{-41,-41,-33,-7,-26,-14,-3,-44,-42,3,7,-10,-22,-11,-12,-8,-1,1,-21,14,-34,10,-38,8,11,-4,12,-21,-12,4,26,-12,-13,-19,22,33,-10,-24,-15,21,12,41,41,12,-19,13,10,-15,21,-9,42,44,19,15,34,-4,-1,1,9,4,38,24,15,19};
    }

}
