/*
 * Keeps a static registry of 64-bit key objects, plus a scrambling routine that moves each set bit
 * of a key by a per-bit amount from a 64-entry shift table and then reads one bit range of the
 * result. The static initializer does four things in order: it fills the single-bit masks, lets
 * a0() load the fixed keys and the shift table, records the registry size in i, and sorts the
 * registry by the top byte of each key's scrambled value. c(long) turns bits 52..63 of a scrambled
 * key into a registry position: below i it returns the entry found there, otherwise it appends a
 * new one. a(k3) and b(k3) re-sort the registry before calling back into the k3 they receive, and
 * b(k3) also installs a new shift table. Each instance keeps the table that was current when it
 * was built, and hashCode, equals and the ordering b(k5) all read slices of the instance's own
 * scrambled value.
 */
package com.intellij.ide.w.J;

import java.util.Vector;

/**
 * Each instance holds four things: a mutable 64-bit value a, the shift table b it was built with,
 * an optional next link c that forms a chain, and a salt d that a(long) mixes in. Only the private
 * constructor creates instances, and it is reached through d(long), c(long) and a0(), so every
 * instance's b is whatever static e referenced at the moment it was built. Later changes to e do
 * not affect existing instances.
 */
public class kw implements k5 {

	/**
	 * Raw key value. a(long) rewrites it in place with XOR, and hashCode, equals and b(k5) all
	 * read it. An instance can therefore hash, compare and sort differently before and after such
	 * a call, including while it sits in f or in a hash-based collection.
	 */
	private long a;
	/**
	 * Shift table captured from static e by the constructor. The reference is stored, not copied.
	 * Reassigning e later leaves this field pointing at the old array, but a write into the array
	 * itself shows up here and in every other instance built while that same array was current.
	 */
	private int [] b;
	/**
	 * Next key in a singly linked chain built by a(k5); null marks the end. a(long) forwards its
	 * argument along this link, so every key in the chain receives the same XOR input, each
	 * combined with its own salt.
	 */
	private k5 c;
	/**
	 * Salt set by b(long) and zero until then. a(long) XORs it into a together with the argument
	 * on every call, so with a salt of zero only the argument changes a.
	 */
	private long d;
	/**
	 * Filled from static k by the constructor and passed along as the mask argument of the
	 * scramble, whose loop tests bits through static k.
	 */
	private long [] j;

	/**
	 * k[i] holds 1L << i for i from 0 to 63, set once in the static block. The scramble loop
	 * indexes k with the position in the shift table, so a shift table can have at most 64
	 * entries; a longer one would raise ArrayIndexOutOfBoundsException at k[64].
	 */
	private static long[] k;
	/**
	 * Current shift table, visible to the whole package. Each entry says how far its bit moves: a
	 * positive value moves it toward bit 0, a negative one toward bit 63, and zero leaves it in
	 * place. New instances capture this reference, and c(long) scrambles with it directly. a0()
	 * and b(k3) assign new arrays, while the clone steps give later instances a separate array
	 * with the same contents.
	 */
	static int[] e;
	/**
	 * Registry of instances. a0() fills it, c(long) appends to it, and c() reorders it in place.
	 * c(long) returns entries by position, so after a re-sort the same index can select a
	 * different entry than before.
	 */
	private static Vector f;
	/**
	 * Receives every non-null source passed to a(long, long, Object), one element per call. The
	 * shown code never removes from it, so it grows with each such call, duplicates included.
	 */
	private static Vector m;
	/**
	 * Boundary for c(long): an index below it returns an existing registry entry, and any other
	 * index creates and appends a new one. It is set to f.size() right after a0() and again in
	 * a(k3). Entries that c(long) appends in between therefore sit at or past i and cannot be
	 * returned by index until the next a(k3).
	 */
	private static int i;
	/**
	 * Single Object created once in the static block; g() returns this same instance every time.
	 */
	private static Object o;
	/**
	 * Lowest bit of the range c(long) reads. Bits 52..63 of the scrambled key form a 12-bit value,
	 * so the index always lies in 0..4095, whatever the key.
	 */
	private static int h = 52;
	/**
	 * Growth step for c(long). When f.size() is a multiple of 128 just before an append, e is
	 * cloned first. Example: at sizes 256 through 383 the appended entries all share the array
	 * cloned at 256, and the entry appended at size 384 triggers the next clone.
	 */
	private static int l;
	/**
	 * Depth limit for the merge sort. Each halving adds one to the depth counter, and splitting
	 * stops once the counter reaches 17, so at most 16 nested splits happen. A registry of about a
	 * thousand entries needs roughly ten halvings to reach single elements, so it never meets the
	 * limit.
	 */
	private static int n = 17;

	static {
		// l gets its only value here, before any call to c(long), which divides by it. Left at its
		// default of zero, the modulo in c(long) would throw ArithmeticException.
		l = 128;
		// Must exist before a0() runs. The constructor copies k into j, and the sort that follows
		// a0() scrambles every entry by testing bits through k, so an unset k would leave j null
		// and make the scramble throw NullPointerException.
		k = new long[64];
		// The bit doubles on each pass, giving 1, 2, 4 and so on up to 1L << 63, which is
		// Long.MIN_VALUE. The shift after the last store overflows to zero, but that value is
		// never written.
		long bit = 1L;
		for ( int i = 0; i < k.length; i++ ) {
			k[i] = bit;
			bit <<= 1;
		}
		o = new Object();
		// Both vectors are created before a0(), which appends to f immediately, and before any use
		// of a(long, long, Object), which appends to m.
		m = new Vector();
		f = new Vector();
		// Sets e and fills f. Each entry created inside keeps whichever copy of e is current at
		// its position in the sequence, so entries on either side of a clone hold different
		// arrays.
		a0();
		// Makes every fixed entry addressable by index in c(long). Any key whose 12-bit index is
		// at least this size gets a new entry instead.
		i = f.size();
		// Sorts the fixed entries by the top byte of their scrambled values, so the position
		// c(long) reads for an index reflects that order rather than the order of appends in a0().
		c();
	}

	/**
	 * Returns the one object created in the static initializer, identical on every call and for
	 * every caller.
	 */
	public static Object g() { return o; }

	/**
	 * Builds two fresh keys from data and context without registering them in f, passes them to
	 * k3.a(k5, k5) and returns its result unchanged. Before that, k3.a(boolean) receives data >
	 * 0L, so zero or negative data reaches that call as false before either key exists.
	 */
	public static k5 a( long data, long context, Object source ) {
		k3.a( data > 0L );
		// d(long) wraps each value in a new instance on every call, so two calls with the same
		// arguments hand k3 distinct objects. Those objects may still compare equal through
		// equals, because equals only reads their scrambled bits.
		k5 key = k3.a( d( data ), d( context ) );
		// A null source is skipped. A non-null one is appended even if m already holds it.
		if ( source != null ) m.addElement( source );
		
		return key;
	}
	
	/**
	 * Chooses a registry entry for a key. Example: if the key's scrambled bits 52..63 give 5 and i
	 * is above 5, the entry now at position 5 is returned and the key itself is not kept. If the
	 * index is at least i, a new instance holding the key is appended and returned, even when an
	 * earlier call appended an instance with the same key.
	 */
	static k5 c( long key ) {
		// Scrambles with static e rather than with any instance's own table. After b(k3) installs
		// a new e, the same key can therefore map to a different index.
		int index = (int)a( key, h, 63, e, k );
		k5 result;
		// Since f only grows and i is only ever set to f.size(), index < i implies index <
		// f.size(), so elementAt stays in range.
		if ( index < i ) result = (k5)f.elementAt( index );
		else {
			// Example: with 256 entries in f, 256 % 128 is 0, so e is cloned before the 257th
			// entry is built. That entry and the following 127 share the clone, and the arrays
			// held by earlier entries are left alone.
			if ( (f.size() % l) == 0 ) e = (int[])e.clone();
			// Built after any clone, so the new entry captures the current e. It lands at the end
			// of f, past i and outside the sorted order, until c() next runs.
			result = new kw( key );
			f.addElement( result );
		}
		return result;
	}

	/**
	 * Wraps a value in an instance that captures the current e and k but is not added to f, so
	 * c(long) can never return it by index.
	 */
	private static k5 d( long key ) {
		return new kw( key );
	}

	/**
	 * Makes every entry now in f addressable by index, including those c(long) appended since the
	 * last reset, then re-sorts and calls caller.d(). Setting i before the sort is fine because
	 * the sort only rearranges positions 0..size-1 and never changes the count.
	 */
	static void a( k3 caller ) {
		i = f.size();
		c();
		// Called last, so any code reached through caller.d() already sees the new boundary and
		// the new order.
		caller.d();
	}
	
	/**
	 * Sorts with the tables the entries already hold, then installs a new shift table and calls
	 * caller.c(). The sort compares each entry through its own b, so replacing e afterwards leaves
	 * the order just made intact. The new table affects only instances created later and the index
	 * computation in c(long).
	 */
	static void b( k3 caller ) {
		c();
		// A new array literal, not a clone. Instances built from here on hold it, existing ones
		// keep the arrays they captured, and i is left unchanged.
		e = new int[] {-41, -16, -56, -52, -21, -4, -1, 1,
		  -45, 4, -2, -10, 2, -15, -30, -33,
		  -14, 16, -29, -32, -6, 10, -28, -38,
		  -33, 21, 6, -33, 15, -6, 14, -8,
		  -27, -16, -4, 6, -6, -6, 4, 8,
		  -14, 41, 6, 6, 30, -18, -10, 29,
		  33, 16, 28, 32, -10, 45, 14, 52,
		  10, 33, 56, 27, 33, 38, 10, 18 };
		// Runs after e is replaced, so any key that caller.c() builds through d(long) or c(long)
		// already uses the new table.
		caller.c();
	}
	
	/**
	 * Stores the key exactly as given and captures the current e and k by reference. Nothing is
	 * scrambled here; every scrambled value is computed on demand from a and b.
	 */
	private kw( long key ) {
		this.a = key;
		this.b = e;
		this.j = k;
	}

	/**
	 * Returns bits 8..55 of the scrambled value as it stood on entry, then XORs key and the salt
	 * into a and forwards key along the chain. Example: with a = 0x0F, d = 0x01 and key = 0x10, a
	 * becomes 0x0F ^ 0x10 ^ 0x01 = 0x1E. A second call with the same key and salt restores 0x0F,
	 * because XOR undoes itself.
	 */
	public long a( long key ) {
		// A 48-bit slice, so the result lies between 0 and 2^48 - 1 and is never negative.
		long current = a( this.a, 8, 55, b, j );
		// The mix happens after current is taken, so the returned value reflects the old a. A
		// caller that wants the value derived from the new a must call again, which mixes once
		// more.
		this.a ^= key ^ d;
		
		// Each linked key applies its own salt to the same argument, so keys in one chain drift
		// apart unless their salts match. The recursion is as deep as the chain is long.
		if ( c != null ) c.a( key );
		
		return current;
	}
	
	/**
	 * Replaces the salt. It takes effect at the next a(long) on this instance and is not passed
	 * along the chain.
	 */
	public void b( long salt ) {
		this.d = salt;
	}
	
	/**
	 * Appends key at the end of the chain: each node adopts it as its next link if it has none, or
	 * forwards it otherwise. A node that receives itself does nothing, so when every link is a kw,
	 * adding a key already in the chain stops as soon as the forwarding reaches that key.
	 */
	public void a( k5 key ) {
		if ( this != key ) {
			if ( c == null ) c = key;
			else c.a( key );
		}
	}

	/**
	 * Low 8 bits of the scrambled value, so hash codes fall in 0..255. Instances that are equal
	 * agree on bits 0..55 of their scrambled values, and hence on these bits, which keeps hashCode
	 * consistent with equals. Both results change whenever a(long) rewrites a.
	 */
	public int hashCode() {		
		return (int)a( a, 0, 7, b, j );
	}

	/**
	 * Two instances are equal when bits 0..55 of their scrambled values match, each scrambled with
	 * its own table. The top byte, the salt and the chain are ignored, so instances with different
	 * raw keys can compare equal. An object of any other class is never equal.
	 */
	public boolean equals( Object obj ) {
		if ( this == obj ) return true;
		
		if ( obj instanceof kw ) {
			if ( a( a, 0, 55, b, j ) != 
			  a( ((kw)obj).a, 0, 55, ((kw)obj).b, ((kw)obj).j ) ) return false;
			return true;
		}
		else return false;
	}

	/**
	 * Ordering test used by the merge. It returns true when this instance's top byte, bits 56..63
	 * of its scrambled value, is less than or equal to the other's. Example: top bytes 0x12 and
	 * 0x34 give a negative difference and true; swapped, the difference is positive and the result
	 * is false. A key that is not a kw always yields true.
	 */
	public boolean b( k5 key ) {
		if ( this == key ) return true;
		
		if ( key instanceof kw ) {
			// Both top bytes lie in 0..255, so the long subtraction cannot overflow, and its sign
			// alone decides the order.
			if ( a( a, 56, 63, b, j ) - 
			  a( ((kw)key).a, 56, 63, ((kw)key).b, ((kw)key).j ) > 0 ) return false;
			return true;
		}
		return true;
	}

	/**
	 * Hands out the instance's own table array, the same one held by every instance built while
	 * that array was current. A write into it changes the scrambling of all of them. The clone
	 * steps in a0() and c(long) limit that to one block or one run of 128 entries.
	 */
	public int[] b() {
		return b;
	}
	
	/**
	 * Bits 0..tail-1 of this instance's scrambled value; tail counts bits. Example: a(8) yields
	 * the low byte, the same value hashCode returns.
	 */
	private long a( int tail ) {
		return a( a, 0, tail - 1, b, j );
	}

	/**
	 * Bits head through tail, inclusive, of this instance's scrambled value, computed with its own
	 * table.
	 */
	private long a( int head, int tail ) {
		return a( a, head, tail, b, j );
	}
	
	// Moves every set bit of key by its entry in shifts, then returns bits head..tail of the result.
	private static long a( long key, int head, int tail, int [] shifts, long [] masks ) {	
		// Collects the moved bits. Bits that are clear in key contribute nothing, so a key of 0
		// always scrambles to 0.
		long binKey = 0L;
		// One table entry per source bit. The table length sets how many low bits of key take
		// part: bit i is read only when the table has an entry i.
		for ( int i = 0, size = shifts.length; i < size; i++ ) {
			// Isolates bit i of key, giving either zero or exactly k[i].
			long mask = key & k[i];
			int shift = shifts[i];
			
			// A zero entry skips both shifts, and the bit is ORed in at its original position.
			if ( mask != 0 ) {
				// A positive entry moves bit i down to bit i - shift. The unsigned shift keeps a
				// moved bit 63 from filling the top with ones. An entry of -3 takes the other
				// branch, where ~(-3) + 1 equals 3 in two's complement, and bit i moves up to bit
				// i + 3.
				if ( shift > 0 ) mask >>>= shift;
				else if ( shift < 0 ) mask <<= ~shift + 1;
				// OR rather than XOR: if two source bits land on the same target, that bit simply
				// stays set and the two bits do not cancel.
				binKey |= mask;
			}
		}
		
		// A left shift by 63 - tail drops every bit above tail. Example: for tail 55 the shift is
		// 8, so bits 56..63 fall off the top; for tail 63 no shift is needed.
		int head2 = 64 - 1 - tail;
		if ( head2 > 0 ) binKey <<= head2;
		
		// An unsigned right shift by head + 63 - tail then brings bit head down to bit 0 with zero
		// fill. Example: head 8 and tail 55 give 16, leaving the 48 bits 8..55 at the low end.
		// Head 52 and tail 63 give 0 for the first step and 52 here, leaving a 12-bit index.
		int tail2 = head + 64 - 1 - tail;
		if ( tail2 > 0 ) binKey >>>= tail2;
				
		return binKey;
	}
	
	/**
	 * Sorts f in place. temp is prefilled with the same elements because Vector.setElementAt only
	 * replaces existing slots; on an index at or past the size it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void c() {
		int size = f.size();
		Vector temp = new Vector( size );
		for ( int i = 0; i < size; i++ ) {
			temp.addElement( f.elementAt( i ) );
		}
		
		// For an empty registry tail is -1, and for a single entry it is 0. Both fail the head <
		// tail test in the sort, so nothing is touched.
		a( 0, f.size() - 1, f, temp, 0 );
	}

	// Merge sort; below the depth limit the range is only merged, not split further.
	private static void a( int head, int tail, Vector registry, Vector temp, int depth ) {
		// A range of one element is already in order and needs no work.
		if ( head < tail ) {
			// head + (tail - head) / 2 avoids the int overflow that (head + tail) / 2 could hit on
			// very large indexes. On odd lengths the left half gets the extra element. Example:
			// head 0 and tail 4 give mid 2, with halves 0..2 and 3..4.
			int mid = head + ( tail - head ) / 2;

			// depth is a parameter, so the increment counts only the levels above this call.
			// Sibling calls start from the same value, and both halves of a range share one depth.
			if ( ++depth < n ) {
				a( head, mid, registry, temp, depth );
				a( mid + 1, tail, registry, temp, depth );
			}
			
			// Runs whether or not the halves were split, combining the two sub-ranges through
			// temp.
			a( head, mid, tail, registry, temp );
		}
	}
	
	/**
	 * Merges registry[head..mid] with registry[mid+1..tail], writing the results back into
	 * registry from head upward.
	 */
	private static void a( int head, int mid, int tail, Vector registry, Vector temp ) {
		int i = head, j = mid + 1;
		
		// Snapshots the whole range first, because registry slots are overwritten during the merge
		// while the remaining inputs are still read from temp.
		for ( int index = head; index <= tail; index++ ) temp.setElementAt( registry.elementAt( index ), index );
		
		while ( i <= mid && j <= tail ) {
			// On equal top bytes b(k5) returns true and the left element is taken first, so
			// entries with the same top byte keep their relative order; the sort is stable.
			if ( ((k5)temp.elementAt( i )).b( (k5)temp.elementAt( j ) ) ) {
				registry.setElementAt( temp.elementAt( i++ ), head );
			}
			
			else registry.setElementAt( temp.elementAt( j++ ), head );
			head++;
		}
		
		// Copies any leftover left elements. Leftover right elements need no copy: once the left
		// run is exhausted, the write position has reached j, so they already sit in registry at
		// the end of the range in order.
		while ( i <= mid ) {
			registry.setElementAt( temp.elementAt( i++ ), head );
			head++;
		}
	}

	/**
	 * Sets the first shift table, then appends the fixed keys in blocks, cloning e between blocks
	 * so that each block shares its own array. It ends by assigning a different table. That last
	 * assignment comes after every append, so no fixed entry holds it; only later instances and
	 * the index computation in c(long) use it.
	 */
	private static void a0() {
		// Table held by every entry appended before the first clone. Its 64 entries are the
		// per-bit moves that the scramble loop applies.
		e = new int[] {-3, -44, -20, 3, -19, -19, -21, -5,
		  -25, -44, -6, -19, 5, -50, -43, -37,
		  6, -1, 1, -21, -23, -41, 20, 19,
		  19, -12, -12, 21, -23, -2, 19, 2,
		  -4, 25, -15, -20, 4, 12, 12, -20,
		  21, -7, -14, 23, -2, 44, 2, -3,
		  7, 15, 3, 23, 37, 44, -4, 20, 
		  14, 43, 4, 20, -1, 1, 41, 50 };
		
		// First fixed key. Its final position in f depends on the sort in the static block, not on
		// where it is appended here.
		f.addElement( new kw( -347128782980540461L ) );
		f.addElement( new kw( -2153011029094700036L ) );
		f.addElement( new kw( -1765770217743655134L ) );
		f.addElement( new kw( -1524070444446287447L ) );
		f.addElement( new kw( 1116974505229958721L ) );
		f.addElement( new kw( -4578550285520961263L ) );
		f.addElement( new kw( 3482188127683772345L ) );
		f.addElement( new kw( -3265273419468262024L ) );
		f.addElement( new kw( -707573370630034471L ) );
		f.addElement( new kw( 7925963779508208009L ) );
		f.addElement( new kw( 2314534521751948619L ) );
		f.addElement( new kw( 4729488946254378530L ) );
		f.addElement( new kw( -4163035516384439699L ) );
		f.addElement( new kw( -8498920978300975896L ) );
		f.addElement( new kw( -6663097773865162143L ) );
		f.addElement( new kw( 4038813952535952073L ) );
		f.addElement( new kw( 1888049096113097922L ) );
		f.addElement( new kw( 4265643417464078527L ) );
		f.addElement( new kw( -3189232829678521667L ) );
		f.addElement( new kw( 5092822833126388325L ) );
		f.addElement( new kw( 3943196233507645859L ) );
		f.addElement( new kw( 1162180220347572721L ) );
		f.addElement( new kw( -3713069219272438847L ) );
		f.addElement( new kw( 7044947122748571309L ) );
		f.addElement( new kw( -2638564063490937102L ) );
		f.addElement( new kw( -1038833688210392114L ) );
		f.addElement( new kw( 960661593220766462L ) );
		f.addElement( new kw( 2033170475295547137L ) );
		f.addElement( new kw( -6663093375818651039L ) );
		f.addElement( new kw( -1884805628664255860L ) );
		f.addElement( new kw( -7533931738819779841L ) );
		f.addElement( new kw( -4175575505461825184L ) );
		f.addElement( new kw( 1096191040035271951L ) );
		f.addElement( new kw( -5455570874269435226L ) );
		f.addElement( new kw( -142630280510954467L ) );
		f.addElement( new kw( 3874632471167155772L ) );
		f.addElement( new kw( -6143181798294518263L ) );
		f.addElement( new kw( -5652529397990898198L ) );
		f.addElement( new kw( -5875283657356005181L ) );
		f.addElement( new kw( -7840316194818156269L ) );
		f.addElement( new kw( -1060532194252778283L ) );
		f.addElement( new kw( 6605659110892311693L ) );
		f.addElement( new kw( 3611026811069867255L ) );
		f.addElement( new kw( -6547155001533624452L ) );
		f.addElement( new kw( 6038624124623049397L ) );
		f.addElement( new kw( 2103071860643820679L ) );
		f.addElement( new kw( 2947241347170896931L ) );
		f.addElement( new kw( 1261496011175372530L ) );
		f.addElement( new kw( 1035697980872084931L ) );
		f.addElement( new kw( 7673453597028477189L ) );
		f.addElement( new kw( -4317341988346852635L ) );
		f.addElement( new kw( -976983472053804123L ) );
		f.addElement( new kw( 1765816919817093308L ) );
		f.addElement( new kw( -4322641929343484291L ) );
		f.addElement( new kw( 2497700642962228563L ) );
		f.addElement( new kw( -2875779320623350390L ) );
		f.addElement( new kw( -1428884421475572964L ) );
		f.addElement( new kw( -3036863934124529007L ) );
		f.addElement( new kw( 2521245872653773678L ) );
		f.addElement( new kw( 329444903422575324L ) );
		f.addElement( new kw( -7572487880779330717L ) );
		f.addElement( new kw( 6882723990481553897L ) );
		f.addElement( new kw( -3876848156105219055L ) );
		f.addElement( new kw( -3701070247795191648L ) );
		f.addElement( new kw( -3390525247540000714L ) );
		f.addElement( new kw( -1446328760524645533L ) );
		f.addElement( new kw( -182702959200943751L ) );
		f.addElement( new kw( 1665997205655929765L ) );
		f.addElement( new kw( 1741838507255022089L ) );
		f.addElement( new kw( 8551352458218552820L ) );
		f.addElement( new kw( 3414020853976467864L ) );
		f.addElement( new kw( -5997236002950822546L ) );
		f.addElement( new kw( -3164629262064430646L ) );
		f.addElement( new kw( -263168777051829682L ) );
		f.addElement( new kw( -590691443979744504L ) );
		f.addElement( new kw( -221456275723443510L ) );
		f.addElement( new kw( -263914671908492586L ) );
		f.addElement( new kw( 6891383276790162302L ) );
		f.addElement( new kw( -1598499673098012445L ) );
		f.addElement( new kw( 4115911509170180977L ) );
		f.addElement( new kw( -1768493325360979799L ) );
		f.addElement( new kw( -9120118936623417536L ) );
		f.addElement( new kw( 8806657908268806096L ) );
		f.addElement( new kw( 345933797705645891L ) );
		f.addElement( new kw( 2210356148788462994L ) );
		f.addElement( new kw( -2924120921611674458L ) );
		f.addElement( new kw( -5529670320084085224L ) );
		f.addElement( new kw( -2548228882498086992L ) );
		f.addElement( new kw( -1720207781111181247L ) );
		f.addElement( new kw( 2422193842555159804L ) );
		f.addElement( new kw( -5420409085985514040L ) );
		f.addElement( new kw( -4564185381908068134L ) );
		f.addElement( new kw( 1936664945532048994L ) );
		f.addElement( new kw( -8390544676779597943L ) );
		f.addElement( new kw( 1696125811799346573L ) );
		f.addElement( new kw( 3450866470754690128L ) );
		f.addElement( new kw( 3246489859857227594L ) );
		f.addElement( new kw( -1671208998296123991L ) );
		f.addElement( new kw( 5813212678072705917L ) );
		f.addElement( new kw( -7928696805141152032L ) );
		f.addElement( new kw( -4582181414527820617L ) );
		f.addElement( new kw( -1387750978846093583L ) );
		f.addElement( new kw( 1615228996357952211L ) );
		f.addElement( new kw( -3233072217504541426L ) );
		f.addElement( new kw( 903212406920013600L ) );
		f.addElement( new kw( -8712057664215509364L ) );
		f.addElement( new kw( -8097042264212873341L ) );
		f.addElement( new kw( 8426694168705856269L ) );
		f.addElement( new kw( 8708362235375805988L ) );
		f.addElement( new kw( -6796029205580698850L ) );
		f.addElement( new kw( -2703913554707141309L ) );
		f.addElement( new kw( -490097928648041352L ) );
		f.addElement( new kw( -2929172156135262234L ) );
		f.addElement( new kw( 5540112618742123772L ) );
		f.addElement( new kw( -2777009694235300308L ) );
		f.addElement( new kw( 8442409433357967973L ) );
		f.addElement( new kw( -2883511760661739275L ) );
		f.addElement( new kw( 4248892894580379020L ) );
		f.addElement( new kw( 8640158984143576004L ) );
		f.addElement( new kw( 4353016173532493352L ) );
		f.addElement( new kw( -6653808796563010473L ) );
		f.addElement( new kw( -314106401039997066L ) );
		f.addElement( new kw( -4629451089059219043L ) );
		f.addElement( new kw( -1457812846951702694L ) );
		f.addElement( new kw( 9085732705281863852L ) );
		// Copies the same contents into a new array. Entries above keep the old array and entries
		// below take the copy, so a write through b() on an entry from one block leaves the other
		// block's scrambling unchanged.
		e = (int[]) e.clone();
		// First entry of the second block. It and every entry up to the next clone hold the array
		// cloned just above.
		f.addElement( new kw( -4280273390078100457L ) );
		f.addElement( new kw( -3391671261985699304L ) );
		f.addElement( new kw( 825318878629927992L ) );
		f.addElement( new kw( -3843243043261748307L ) );
		f.addElement( new kw( 6115958278322769373L ) );
		f.addElement( new kw( -5063899999204135923L ) );
		f.addElement( new kw( -2957419501913486771L ) );
		f.addElement( new kw( 2480995563837626458L ) );
		f.addElement( new kw( 5286303080617014024L ) );
		f.addElement( new kw( 2398072892527941369L ) );
		f.addElement( new kw( 5262159872876953225L ) );
		f.addElement( new kw( -1276698814526376579L ) );
		f.addElement( new kw( 8342851678606702171L ) );
		f.addElement( new kw( -3059398730944553462L ) );
		f.addElement( new kw( -2221793292547502143L ) );
		f.addElement( new kw( 5145060632918453006L ) );
		f.addElement( new kw( -7728978563466946471L ) );
		f.addElement( new kw( 5360202221578964358L ) );
		f.addElement( new kw( 4265425769560627225L ) );
		f.addElement( new kw( -905244530869226653L ) );
		f.addElement( new kw( -3240655739557507882L ) );
		f.addElement( new kw( -1649800270433285514L ) );
		f.addElement( new kw( -6515488596958909178L ) );
		f.addElement( new kw( 3660087992846538914L ) );
		f.addElement( new kw( 7690216815756352539L ) );
		f.addElement( new kw( 6280197465312775265L ) );
		f.addElement( new kw( -9136311992693443668L ) );
		f.addElement( new kw( -7389914532446294920L ) );
		f.addElement( new kw( 3379860283222290836L ) );
		f.addElement( new kw( 3036540521666487774L ) );
		f.addElement( new kw( 5619152787537598867L ) );
		f.addElement( new kw( -6232269667755100357L ) );
		f.addElement( new kw( 3139190373323638357L ) );
		f.addElement( new kw( 9149689524204776870L ) );
		f.addElement( new kw( -7851757803611274164L ) );
		f.addElement( new kw( 236524139222998572L ) );
		f.addElement( new kw( -7506830949709909654L ) );
		f.addElement( new kw( -2283718760241832305L ) );
		f.addElement( new kw( 7825316683087920331L ) );
		f.addElement( new kw( -5591399165161685142L ) );
		f.addElement( new kw( 8245926778684556365L ) );
		f.addElement( new kw( -3526434568283201454L ) );
		f.addElement( new kw( -7569805073541457338L ) );
		f.addElement( new kw( -3956965164331670169L ) );
		f.addElement( new kw( -4239535002313954331L ) );
		f.addElement( new kw( 7559875496652233304L ) );
		f.addElement( new kw( 7613988079439738136L ) );
		f.addElement( new kw( 2228767106848141427L ) );
		f.addElement( new kw( -4506263921817265048L ) );
		f.addElement( new kw( 532821767126454114L ) );
		f.addElement( new kw( -3180312640738754628L ) );
		f.addElement( new kw( -7859787864658330990L ) );
		f.addElement( new kw( -5483788660782246665L ) );
		f.addElement( new kw( 4558993371049736752L ) );
		f.addElement( new kw( 975150495800974237L ) );
		f.addElement( new kw( 1026676845527141808L ) );
		f.addElement( new kw( -8798489179807025139L ) );
		f.addElement( new kw( -1671212846586813015L ) );
		f.addElement( new kw( 642790723536553881L ) );
		f.addElement( new kw( 5534661447685424665L ) );
		f.addElement( new kw( -7840263575656617381L ) );
		f.addElement( new kw( 7966109029687297705L ) );
		f.addElement( new kw( -6647765748176459829L ) );
		f.addElement( new kw( 5426611327821765381L ) );
		f.addElement( new kw( 1329039244065154288L ) );
		f.addElement( new kw( 5700828115873038237L ) );
		f.addElement( new kw( 782186753916444900L ) );
		f.addElement( new kw( 4494492052237919773L ) );
		f.addElement( new kw( 2639592968937573138L ) );
		f.addElement( new kw( 8925782980038058984L ) );
		f.addElement( new kw( -5784604867385620060L ) );
		f.addElement( new kw( 7363975558286971203L ) );
		f.addElement( new kw( 6780241692361686084L ) );
		f.addElement( new kw( -2960595856576489035L ) );
		f.addElement( new kw( -781027129883211405L ) );
		f.addElement( new kw( 491787392863904078L ) );
		f.addElement( new kw( -4898530364257440011L ) );
		f.addElement( new kw( -1803566838422195300L ) );
		f.addElement( new kw( 973789496700225097L ) );
		f.addElement( new kw( 5774332709343092478L ) );
		f.addElement( new kw( -968211718109408073L ) );
		f.addElement( new kw( 3940946148860244962L ) );
		f.addElement( new kw( 6102098913108552000L ) );
		f.addElement( new kw( -6741370888117129076L ) );
		f.addElement( new kw( -6525822074801785408L ) );
		f.addElement( new kw( 300060714366187635L ) );
		f.addElement( new kw( 6606561302113736516L ) );
		f.addElement( new kw( 1328124864378637644L ) );
		f.addElement( new kw( 4491365798791815899L ) );
		f.addElement( new kw( -2415800424641671976L ) );
		f.addElement( new kw( -6802969369031922473L ) );
		f.addElement( new kw( 3985417596017705148L ) );
		f.addElement( new kw( -7317823184326111600L ) );
		f.addElement( new kw( -2962519095068466443L ) );
		f.addElement( new kw( 1420861658936978596L ) );
		f.addElement( new kw( 8561996557938141985L ) );
		f.addElement( new kw( 8471366578171057217L ) );
		f.addElement( new kw( -3512683455132828898L ) );
		f.addElement( new kw( -3398938705615197314L ) );
		f.addElement( new kw( 9188296068938706619L ) );
		f.addElement( new kw( 6946273573557661374L ) );
		f.addElement( new kw( -1689353562753211065L ) );
		f.addElement( new kw( -7278335756972049120L ) );
		f.addElement( new kw( 1391158880438705874L ) );
		f.addElement( new kw( 3867052519693361740L ) );
		f.addElement( new kw( -6921844719162970580L ) );
		f.addElement( new kw( 6296334862852766254L ) );
		f.addElement( new kw( 6886015946553719484L ) );
		f.addElement( new kw( 3242711467698286452L ) );
		f.addElement( new kw( -6116279426295823165L ) );
		f.addElement( new kw( 7484848883745803513L ) );
		f.addElement( new kw( -7851881691189851750L ) );
		f.addElement( new kw( -8122544908232580276L ) );
		f.addElement( new kw( 3156405758337673367L ) );
		f.addElement( new kw( 5504064451470020508L ) );
		f.addElement( new kw( -1658448548244166790L ) );
		f.addElement( new kw( -741622849929979504L ) );
		f.addElement( new kw( 3488944344947882571L ) );
		f.addElement( new kw( 6192419942652500166L ) );
		f.addElement( new kw( 9201565453510596977L ) );
		f.addElement( new kw( 7939069491608989241L ) );
		f.addElement( new kw( -1832722436192255974L ) );
		f.addElement( new kw( 1778019864829592384L ) );
		f.addElement( new kw( 1424573477345389491L ) );
		f.addElement( new kw( 6563641662876260327L ) );
		f.addElement( new kw( 4453466601105946522L ) );
		f.addElement( new kw( -5948806287444652894L ) );
		f.addElement( new kw( -3261540493680751305L ) );
		f.addElement( new kw( 2845229908688064814L ) );
		f.addElement( new kw( -8905678110390145857L ) );
		f.addElement( new kw( 2282046566513554953L ) );
		f.addElement( new kw( 4149669539092105479L ) );
		f.addElement( new kw( -7161810523503068039L ) );
		f.addElement( new kw( 881256246613928347L ) );
		f.addElement( new kw( -8663283188557772792L ) );
		f.addElement( new kw( -8212840422538499989L ) );
		f.addElement( new kw( -1255815845074494134L ) );
		f.addElement( new kw( -5189254982512772586L ) );
		f.addElement( new kw( 6283275612754538075L ) );
		f.addElement( new kw( 629915534813900163L ) );
		f.addElement( new kw( -5650092878537670160L ) );
		f.addElement( new kw( -80732464318928665L ) );
		f.addElement( new kw( 7772980490832883552L ) );
		f.addElement( new kw( 2192234285554827607L ) );
		f.addElement( new kw( 2655608204907910561L ) );
		f.addElement( new kw( 4793721125057010642L ) );
		f.addElement( new kw( 2140376781201876536L ) );
		f.addElement( new kw( -4283548563121239472L ) );
		f.addElement( new kw( -6145122295245622946L ) );
		f.addElement( new kw( -7111777803245190028L ) );
		f.addElement( new kw( 1765482070890750005L ) );
		f.addElement( new kw( 7686781596737198061L ) );
		f.addElement( new kw( -1219059176670339856L ) );
		f.addElement( new kw( -5175916750624337433L ) );
		f.addElement( new kw( 6601930520117183464L ) );
		f.addElement( new kw( -5855399417745008876L ) );
		f.addElement( new kw( -6215195946126545588L ) );
		f.addElement( new kw( -4900125713295639803L ) );
		// Another block boundary. The contents are still equal, so entries on both sides scramble
		// identically and compare under equals exactly as entries within one block do.
		e = (int[]) e.clone();
		// Opens a block that shares the newly cloned array. Appending checks nothing, so a
		// repeated raw key would simply become one more instance here.
		f.addElement( new kw( -7799937797154816793L ) );
		f.addElement( new kw( -8657293196917648283L ) );
		f.addElement( new kw( -8944391969597351125L ) );
		f.addElement( new kw( -7461960630734337151L ) );
		f.addElement( new kw( 8010902515075003480L ) );
		f.addElement( new kw( 8345962675996694434L ) );
		f.addElement( new kw( -8722412733943864546L ) );
		f.addElement( new kw( -2096214421503554931L ) );
		f.addElement( new kw( -7673098279682418041L ) );
		f.addElement( new kw( 4984481914606222786L ) );
		f.addElement( new kw( 7295908916247293832L ) );
		f.addElement( new kw( 5374907165926142353L ) );
		f.addElement( new kw( -708354867883760406L ) );
		f.addElement( new kw( -6839963075185616917L ) );
		f.addElement( new kw( -8987311763078611196L ) );
		f.addElement( new kw( -8821386247334091493L ) );
		f.addElement( new kw( 5118233729008395632L ) );
		f.addElement( new kw( 5775890936617917931L ) );
		f.addElement( new kw( 3263543702383046344L ) );
		f.addElement( new kw( -2735387468748449337L ) );
		f.addElement( new kw( 7028238998607575561L ) );
		f.addElement( new kw( 2381306891089324373L ) );
		f.addElement( new kw( 9170320260947756115L ) );
		f.addElement( new kw( 8805385018244365625L ) );
		f.addElement( new kw( -7130747394220446814L ) );
		f.addElement( new kw( 8929858250314254313L ) );
		f.addElement( new kw( -490769944326778570L ) );
		f.addElement( new kw( 8163487731499637887L ) );
		f.addElement( new kw( -6065617861262016083L ) );
		f.addElement( new kw( -6182354094366175826L ) );
		f.addElement( new kw( 3702930540212680665L ) );
		f.addElement( new kw( -7453466296871627246L ) );
		f.addElement( new kw( 5779187208093369540L ) );
		f.addElement( new kw( 8052287639781427588L ) );
		f.addElement( new kw( -3832850985267877443L ) );
		f.addElement( new kw( 4994956348714030622L ) );
		f.addElement( new kw( 4669597247024438453L ) );
		f.addElement( new kw( 101654207394048607L ) );
		f.addElement( new kw( -9166020679948329932L ) );
		f.addElement( new kw( -7333776610834862963L ) );
		f.addElement( new kw( 1777210064825449392L ) );
		f.addElement( new kw( -1439022785946726942L ) );
		f.addElement( new kw( -3484975737239108318L ) );
		f.addElement( new kw( -381348908250971965L ) );
		f.addElement( new kw( 3513246292607242899L ) );
		f.addElement( new kw( -7782529841121566080L ) );
		f.addElement( new kw( 8647958587839369830L ) );
		f.addElement( new kw( -3202072454217330204L ) );
		f.addElement( new kw( 1663431234083206030L ) );
		f.addElement( new kw( 8469586888440721045L ) );
		f.addElement( new kw( -3207235345113335348L ) );
		f.addElement( new kw( -7395176578627585694L ) );
		f.addElement( new kw( 4435199038393323419L ) );
		f.addElement( new kw( -4068333059145911460L ) );
		f.addElement( new kw( -754670183070576988L ) );
		f.addElement( new kw( -5262087682792755808L ) );
		f.addElement( new kw( 8647029706113127375L ) );
		f.addElement( new kw( 5626050373679644866L ) );
		f.addElement( new kw( 4685022352042695282L ) );
		f.addElement( new kw( -3104787943889343184L ) );
		f.addElement( new kw( -3616968127035958250L ) );
		f.addElement( new kw( 1223745343480370211L ) );
		f.addElement( new kw( -5435458056303504166L ) );
		f.addElement( new kw( -3840308904280225137L ) );
		f.addElement( new kw( -78634250047864522L ) );
		f.addElement( new kw( -4773721025817266432L ) );
		f.addElement( new kw( 7127082774482414816L ) );
		f.addElement( new kw( 3197632104852676475L ) );
		f.addElement( new kw( 4646373788422770216L ) );
		f.addElement( new kw( -8694579904621136752L ) );
		f.addElement( new kw( -6315489274215044579L ) );
		f.addElement( new kw( 555539942312158155L ) );
		f.addElement( new kw( 1030161941375375742L ) );
		f.addElement( new kw( 7597797560247461214L ) );
		f.addElement( new kw( 7917505942201174479L ) );
		f.addElement( new kw( -4203407309593284271L ) );
		f.addElement( new kw( -6903893489473488853L ) );
		// e now points at a fresh copy. Between the previous clone and here, e was read only by
		// the constructors, which keep the reference and do not scramble.
		e = (int[]) e.clone();
		// Start of the next block. The order of appends sets only the position before sorting,
		// since the static block re-sorts f right after a0() returns.
		f.addElement( new kw( -3982866026983171864L ) );
		f.addElement( new kw( 8961351418708051908L ) );
		f.addElement( new kw( -877502356599137785L ) );
		f.addElement( new kw( -3610522386259507566L ) );
		f.addElement( new kw( 2075728077900545899L ) );
		f.addElement( new kw( -6983438051393381000L ) );
		f.addElement( new kw( -6278743456097504094L ) );
		f.addElement( new kw( 962676738615916584L ) );
		f.addElement( new kw( -4138083652361256878L ) );
		f.addElement( new kw( 8991801014892633058L ) );
		f.addElement( new kw( 4404424537035332902L ) );
		f.addElement( new kw( -574875432761192646L ) );
		f.addElement( new kw( 8934134869112427341L ) );
		f.addElement( new kw( 1211981943047777893L ) );
		f.addElement( new kw( 2579373285226884833L ) );
		f.addElement( new kw( 3747955736932883125L ) );
		f.addElement( new kw( -1514322590739990963L ) );
		f.addElement( new kw( -5027449061676936904L ) );
		f.addElement( new kw( -288276186130292586L ) );
		f.addElement( new kw( 3203032340846707481L ) );
		f.addElement( new kw( 7574692424276851040L ) );
		f.addElement( new kw( -7403657517796327533L ) );
		f.addElement( new kw( 1136231355472069294L ) );
		f.addElement( new kw( 6564837520747084536L ) );
		f.addElement( new kw( 2226045143380991503L ) );
		f.addElement( new kw( -4902632514072355292L ) );
		f.addElement( new kw( -8675675193483265802L ) );
		f.addElement( new kw( 2606778456526004188L ) );
		f.addElement( new kw( 2411702277287615888L ) );
		f.addElement( new kw( -7929373279834349203L ) );
		f.addElement( new kw( 7639425696131798898L ) );
		f.addElement( new kw( 520191736493284637L ) );
		f.addElement( new kw( 6942694475184577967L ) );
		f.addElement( new kw( 3341439086261088417L ) );
		f.addElement( new kw( 4237412706071214408L ) );
		f.addElement( new kw( 7362788779150697371L ) );
		f.addElement( new kw( -6675170188151332381L ) );
		f.addElement( new kw( 6259216584200282966L ) );
		f.addElement( new kw( 1659652880277623531L ) );
		f.addElement( new kw( 2887984476178220305L ) );
		f.addElement( new kw( 5506424332090860197L ) );
		f.addElement( new kw( 7745451891468767787L ) );
		f.addElement( new kw( -22855539728334060L ) );
		f.addElement( new kw( 5520203022606643800L ) );
		f.addElement( new kw( -3351592639018693725L ) );
		f.addElement( new kw( 5747683648028729564L ) );
		f.addElement( new kw( 4321062375762403901L ) );
		f.addElement( new kw( 8651874482638005880L ) );
		f.addElement( new kw( 8858421461466067718L ) );
		f.addElement( new kw( -6400846504118430299L ) );
		f.addElement( new kw( -4012916312529821584L ) );
		f.addElement( new kw( 7751343274509694496L ) );
		f.addElement( new kw( 7277470531324566527L ) );
		f.addElement( new kw( 8122559507392891934L ) );
		f.addElement( new kw( 5234799132790619266L ) );
		f.addElement( new kw( 362975058691165309L ) );
		f.addElement( new kw( 5407589738706690170L ) );
		f.addElement( new kw( -7262512597688202472L ) );
		f.addElement( new kw( 4977138149882735762L ) );
		f.addElement( new kw( -4981893221199858040L ) );
		f.addElement( new kw( -4715321979133958036L ) );
		f.addElement( new kw( 656791705923842457L ) );
		f.addElement( new kw( 416847769608775283L ) );
		f.addElement( new kw( 3295716291463610133L ) );
		f.addElement( new kw( 7446478881164385456L ) );
		f.addElement( new kw( 3920959302740195506L ) );
		f.addElement( new kw( 5537898626481525656L ) );
		f.addElement( new kw( 6804750075173258068L ) );
		f.addElement( new kw( -214599624841015255L ) );
		f.addElement( new kw( 2099441670296106807L ) );
		f.addElement( new kw( -725276886300935652L ) );
		f.addElement( new kw( -7339948333330388139L ) );
		f.addElement( new kw( -8084603346797494303L ) );
		f.addElement( new kw( 1994659178771050318L ) );
		f.addElement( new kw( -7909313979740004088L ) );
		f.addElement( new kw( 6678458516593184362L ) );
		f.addElement( new kw( -138966095421218860L ) );
		f.addElement( new kw( 4613715956515389160L ) );
		f.addElement( new kw( 3948734055382583300L ) );
		f.addElement( new kw( -4076328781114106361L ) );
		f.addElement( new kw( -1392094664170638984L ) );
		f.addElement( new kw( -962089277945853736L ) );
		f.addElement( new kw( 8569638229627546024L ) );
		f.addElement( new kw( 8105726123470701832L ) );
		f.addElement( new kw( -1238762825446351924L ) );
		f.addElement( new kw( -5213719954994567432L ) );
		f.addElement( new kw( -5585586338346445358L ) );
		f.addElement( new kw( -5661353873047087296L ) );
		f.addElement( new kw( -8762707570692260731L ) );
		f.addElement( new kw( -6482750220481258935L ) );
		f.addElement( new kw( -6813531301249274671L ) );
		f.addElement( new kw( 3074029044502606492L ) );
		f.addElement( new kw( 276576198091049200L ) );
		f.addElement( new kw( 3100330069285644926L ) );
		f.addElement( new kw( 1470482960691868975L ) );
		f.addElement( new kw( -3881284970068054235L ) );
		f.addElement( new kw( 2666521681601512892L ) );
		f.addElement( new kw( 4286075411808030623L ) );
		f.addElement( new kw( -4513927132590426896L ) );
		f.addElement( new kw( -1871433505841136027L ) );
		f.addElement( new kw( 49210243029992928L ) );
		f.addElement( new kw( -466918395035009098L ) );
		f.addElement( new kw( 53606856595497551L ) );
		f.addElement( new kw( -1368312168477549961L ) );
		f.addElement( new kw( -2121215666106174403L ) );
		f.addElement( new kw( -1929851258272174128L ) );
		f.addElement( new kw( 3503037453939096674L ) );
		f.addElement( new kw( -3285606723131255022L ) );
		f.addElement( new kw( 5287963056207318694L ) );
		f.addElement( new kw( -7404818076779076137L ) );
		f.addElement( new kw( -7925398275784660857L ) );
		f.addElement( new kw( 3227856726167758620L ) );
		f.addElement( new kw( -8195889754726477779L ) );
		f.addElement( new kw( 8330839440365890036L ) );
		f.addElement( new kw( -5037034964399654572L ) );
		f.addElement( new kw( -822558498311228072L ) );
		f.addElement( new kw( 5056264431949829140L ) );
		f.addElement( new kw( 245041449067743242L ) );
		f.addElement( new kw( 7915301196209398192L ) );
		f.addElement( new kw( 4670971974820803945L ) );
		f.addElement( new kw( -657562772326181249L ) );
		f.addElement( new kw( -1739381207532037184L ) );
		f.addElement( new kw( -2916404202873372338L ) );
		f.addElement( new kw( -6214244666898634155L ) );
		f.addElement( new kw( 4929311994397830207L ) );
		f.addElement( new kw( -556545486486846952L ) );
		f.addElement( new kw( 6064932554978029142L ) );
		f.addElement( new kw( 6172632178533988700L ) );
		f.addElement( new kw( 8591975371594654051L ) );
		f.addElement( new kw( 3087808282664627709L ) );
		f.addElement( new kw( 7620423666521817677L ) );
		f.addElement( new kw( -3940063610984131599L ) );
		f.addElement( new kw( -2611231311407723989L ) );
		f.addElement( new kw( -6595346595700243641L ) );
		f.addElement( new kw( 791813259741005999L ) );
		f.addElement( new kw( -6385276600991018745L ) );
		f.addElement( new kw( -772286039035126977L ) );
		f.addElement( new kw( 678013513858285355L ) );
		f.addElement( new kw( -4331086933351139710L ) );
		f.addElement( new kw( -917599551942515166L ) );
		f.addElement( new kw( -841844080424376015L ) );
		f.addElement( new kw( -3009517113316756044L ) );
		f.addElement( new kw( -911045025250384855L ) );
		f.addElement( new kw( 5096422982087062716L ) );
		f.addElement( new kw( 6638930527419519335L ) );
		f.addElement( new kw( -8245107582526798859L ) );
		f.addElement( new kw( -1265880087458719864L ) );
		f.addElement( new kw( 5662526127851053563L ) );
		f.addElement( new kw( -951831272388519134L ) );
		f.addElement( new kw( 8094469986079031091L ) );
		f.addElement( new kw( 2831495684685928295L ) );
		f.addElement( new kw( -1031855507306491088L ) );
		f.addElement( new kw( 6700484623653530855L ) );
		f.addElement( new kw( -4680633219546728569L ) );
		f.addElement( new kw( 3903113805751944381L ) );
		f.addElement( new kw( 4869815152660595752L ) );
		f.addElement( new kw( -2034533466337957616L ) );
		f.addElement( new kw( -837665749382645370L ) );
		f.addElement( new kw( 6562766273932756680L ) );
		f.addElement( new kw( 2862364945206300804L ) );
		f.addElement( new kw( -8952863699808183065L ) );
		f.addElement( new kw( -1737541154828911609L ) );
		f.addElement( new kw( -600237542190836468L ) );
		f.addElement( new kw( 1314934480768952746L ) );
		f.addElement( new kw( -7770212374398789117L ) );
		f.addElement( new kw( -1849253830130431314L ) );
		f.addElement( new kw( 8152275643310711410L ) );
		f.addElement( new kw( 7976207697076138818L ) );
		f.addElement( new kw( -6644570032376655118L ) );
		f.addElement( new kw( 2339822600876931315L ) );
		f.addElement( new kw( -4958627687657943533L ) );
		// Block boundary. clone() on an int[] yields an array of the same length with the same
		// values, so the 64-entry size that the scramble loop indexes against carries over.
		e = (int[]) e.clone();
		// Entries from here hold the copy made just above. Their scrambled top bytes, read through
		// that copy, decide where the sort places them.
		f.addElement( new kw( -6331695869621133804L ) );
		f.addElement( new kw( 2637916207843051393L ) );
		f.addElement( new kw( -2179204893973379220L ) );
		f.addElement( new kw( 1147187230301589525L ) );
		f.addElement( new kw( 4123382399126204793L ) );
		f.addElement( new kw( 7121178334363979057L ) );
		f.addElement( new kw( 2212016806879807407L ) );
		f.addElement( new kw( -1724811295623251848L ) );
		f.addElement( new kw( 124781819125128457L ) );
		f.addElement( new kw( -4512914330609596685L ) );
		f.addElement( new kw( 1702633414130443176L ) );
		f.addElement( new kw( -2914067273869763212L ) );
		f.addElement( new kw( 4895679522539332394L ) );
		f.addElement( new kw( -3358048826249541404L ) );
		f.addElement( new kw( -8818781695888214310L ) );
		f.addElement( new kw( -8739929269810355854L ) );
		f.addElement( new kw( 8974665761037173628L ) );
		f.addElement( new kw( -6796687336068454888L ) );
		f.addElement( new kw( -6779558527214502803L ) );
		f.addElement( new kw( 4509644564465983098L ) );
		f.addElement( new kw( -1192502652690050107L ) );
		f.addElement( new kw( 6612662445644122037L ) );
		f.addElement( new kw( 6816565826981667599L ) );
		f.addElement( new kw( -6079587816006615087L ) );
		f.addElement( new kw( 679636466726539294L ) );
		f.addElement( new kw( -2491850525778124371L ) );
		f.addElement( new kw( 1066761443958399591L ) );
		f.addElement( new kw( -2535105673815308348L ) );
		f.addElement( new kw( -7511641669987670004L ) );
		f.addElement( new kw( 7622573849051766359L ) );
		f.addElement( new kw( -5351572664667157153L ) );
		f.addElement( new kw( 7566989127433069313L ) );
		f.addElement( new kw( 2595519268442697022L ) );
		f.addElement( new kw( -105439301854513412L ) );
		f.addElement( new kw( -6594230472651110326L ) );
		f.addElement( new kw( -8260459096065623489L ) );
		f.addElement( new kw( 3408514376826862670L ) );
		f.addElement( new kw( 7637691576871497783L ) );
		f.addElement( new kw( -4254933518249307682L ) );
		f.addElement( new kw( -1000089524485780484L ) );
		f.addElement( new kw( -3884680195548669996L ) );
		f.addElement( new kw( 3928822372345885206L ) );
		f.addElement( new kw( 7851802360725010674L ) );
		f.addElement( new kw( 153105562042007043L ) );
		f.addElement( new kw( 1232465618483346130L ) );
		f.addElement( new kw( -1514169004012641379L ) );
		f.addElement( new kw( 1672202595948648174L ) );
		f.addElement( new kw( -5031765672619702543L ) );
		f.addElement( new kw( -8995566252388844439L ) );
		f.addElement( new kw( 939853071548483673L ) );
		f.addElement( new kw( 2040797782105007500L ) );
		f.addElement( new kw( -8183147998039488475L ) );
		f.addElement( new kw( -2144261019150069629L ) );
		f.addElement( new kw( -2885309518600479591L ) );
		f.addElement( new kw( -435367627854711767L ) );
		f.addElement( new kw( -874470181280890948L ) );
		f.addElement( new kw( -3379526824350088555L ) );
		f.addElement( new kw( 5547871726116454899L ) );
		f.addElement( new kw( -2212443951680482335L ) );
		f.addElement( new kw( 7524471970966972337L ) );
		f.addElement( new kw( -4149957785389974266L ) );
		f.addElement( new kw( 1175367021469292971L ) );
		f.addElement( new kw( 9121151677907207051L ) );
		f.addElement( new kw( 3562585712384335888L ) );
		f.addElement( new kw( 6204265610559451266L ) );
		f.addElement( new kw( -8667475900416539329L ) );
		f.addElement( new kw( 7261196457482634731L ) );
		f.addElement( new kw( -5950760721871322955L ) );
		f.addElement( new kw( -2624932520406726831L ) );
		f.addElement( new kw( 6303263499304306205L ) );
		f.addElement( new kw( 8041178123290661352L ) );
		f.addElement( new kw( -7175989279704761588L ) );
		f.addElement( new kw( 4963859677348589675L ) );
		f.addElement( new kw( 1695060744754411516L ) );
		f.addElement( new kw( -5719711633624190906L ) );
		f.addElement( new kw( 3559938900987104716L ) );
		f.addElement( new kw( 7005948481240286987L ) );
		f.addElement( new kw( 3291123648229181954L ) );
		f.addElement( new kw( -2358189449798757855L ) );
		f.addElement( new kw( -1324631660950478249L ) );
		f.addElement( new kw( 155987598171176838L ) );
		f.addElement( new kw( -650631048333198403L ) );
		f.addElement( new kw( 2112458710071507139L ) );
		f.addElement( new kw( -8846475234797711318L ) );
		f.addElement( new kw( -5673076595948075570L ) );
		f.addElement( new kw( 5972351879556511537L ) );
		f.addElement( new kw( -1541709470391948923L ) );
		f.addElement( new kw( 3139058089859862924L ) );
		f.addElement( new kw( -1661388149324503264L ) );
		f.addElement( new kw( -1792993722855669698L ) );
		f.addElement( new kw( 3659888034546741730L ) );
		f.addElement( new kw( -5402122716933911015L ) );
		f.addElement( new kw( -9024059439948820359L ) );
		f.addElement( new kw( 1922047840109891685L ) );
		f.addElement( new kw( -7782730257407085418L ) );
		f.addElement( new kw( 8313665823596148879L ) );
		f.addElement( new kw( -3635492701363220364L ) );
		f.addElement( new kw( -7037306859305890050L ) );
		f.addElement( new kw( 102374431202318334L ) );
		f.addElement( new kw( -5949579993826416744L ) );
		f.addElement( new kw( 470146382438191676L ) );
		f.addElement( new kw( 7130706768514832428L ) );
		f.addElement( new kw( -8256689840298825960L ) );
		f.addElement( new kw( -4834518446948028615L ) );
		f.addElement( new kw( 3961670962785789461L ) );
		f.addElement( new kw( 7749564326024586203L ) );
		f.addElement( new kw( -3809648290240410871L ) );
		f.addElement( new kw( 9193369965493303442L ) );
		f.addElement( new kw( -603331422359208701L ) );
		f.addElement( new kw( -83991335354749450L ) );
		f.addElement( new kw( -458885565822014189L ) );
		f.addElement( new kw( -6070376935027950912L ) );
		f.addElement( new kw( 8036236495573353010L ) );
		f.addElement( new kw( 7968756515251562872L ) );
		f.addElement( new kw( -8528863507050886305L ) );
		f.addElement( new kw( 842432087778845887L ) );
		f.addElement( new kw( -2288373180818178014L ) );
		f.addElement( new kw( 4680050515899590400L ) );
		f.addElement( new kw( -3271521159849932168L ) );
		f.addElement( new kw( 4580142563797436231L ) );
		f.addElement( new kw( 9218457786421620958L ) );
		f.addElement( new kw( 63073646280919745L ) );
		f.addElement( new kw( 6585522837649813231L ) );
		f.addElement( new kw( 5910995080458992411L ) );
		f.addElement( new kw( -8150972837647024312L ) );
		f.addElement( new kw( -2163421042379106629L ) );
		f.addElement( new kw( 8521350718105853629L ) );
		f.addElement( new kw( -7944013904813350312L ) );
		f.addElement( new kw( -4420412758232113454L ) );
		f.addElement( new kw( -3227802658838957330L ) );
		f.addElement( new kw( 3028504823076225444L ) );
		f.addElement( new kw( -9211563874100054534L ) );
		f.addElement( new kw( 894449630027190287L ) );
		f.addElement( new kw( 1691728595036263604L ) );
		f.addElement( new kw( 7088736610559031374L ) );
		f.addElement( new kw( -27664740530994920L ) );
		f.addElement( new kw( 6340241191001025132L ) );
		f.addElement( new kw( -568202101524337524L ) );
		f.addElement( new kw( 3335960060666779859L ) );
		f.addElement( new kw( -3790710575562276959L ) );
		f.addElement( new kw( -7310866157582007110L ) );
		f.addElement( new kw( 4162688243617090353L ) );
		f.addElement( new kw( -8391055390011957554L ) );
		f.addElement( new kw( -4113753595350813557L ) );
		f.addElement( new kw( 3951719772491509462L ) );
		f.addElement( new kw( 6986386450172715230L ) );
		f.addElement( new kw( 850499402374964603L ) );
		// From here on, entries share a new array. Block sizes in this method vary, unlike the
		// runs of exactly 128 that c(long) produces while extending f.
		e = (int[]) e.clone();
		// First entry of a block that scrambles with the array cloned just above.
		f.addElement( new kw( -73017594551874328L ) );
		f.addElement( new kw( -1536361248034579788L ) );
		f.addElement( new kw( 8856521516325679217L ) );
		f.addElement( new kw( -5195095949430107101L ) );
		f.addElement( new kw( 1389779883605671654L ) );
		f.addElement( new kw( -7484718800982317082L ) );
		f.addElement( new kw( 327705554881473118L ) );
		f.addElement( new kw( 3703625011348838744L ) );
		f.addElement( new kw( 6883197832428174367L ) );
		f.addElement( new kw( 8554486202820050050L ) );
		f.addElement( new kw( -7124500890007105442L ) );
		f.addElement( new kw( 3187094578402056913L ) );
		f.addElement( new kw( -1934534829626391768L ) );
		f.addElement( new kw( 6285106099333472647L ) );
		f.addElement( new kw( 2509600758543751816L ) );
		f.addElement( new kw( -9185863146877808894L ) );
		f.addElement( new kw( 1445716188493964631L ) );
		f.addElement( new kw( -8202328339236412994L ) );
		f.addElement( new kw( -8663245197503040643L ) );
		f.addElement( new kw( 7565423568845854259L ) );
		f.addElement( new kw( -7568573838106026965L ) );
		f.addElement( new kw( -8285160313901383097L ) );
		f.addElement( new kw( 7789130061309364981L ) );
		f.addElement( new kw( 9219575453973576049L ) );
		f.addElement( new kw( -6266670972624298525L ) );
		f.addElement( new kw( 5358970500436720380L ) );
		f.addElement( new kw( 2535564742102983305L ) );
		f.addElement( new kw( 526854578237852676L ) );
		f.addElement( new kw( 5283910253682629683L ) );
		f.addElement( new kw( 4170860410111605688L ) );
		f.addElement( new kw( -4103351690036642103L ) );
		f.addElement( new kw( -748981595103853401L ) );
		f.addElement( new kw( -2476729773630815930L ) );
		f.addElement( new kw( -3360635619271913300L ) );
		f.addElement( new kw( -3479814634985053597L ) );
		f.addElement( new kw( 1848608516590062413L ) );
		f.addElement( new kw( 871914396791003640L ) );
		f.addElement( new kw( -3430162684069596984L ) );
		f.addElement( new kw( -6121380876062068581L ) );
		f.addElement( new kw( -872142419297004658L ) );
		f.addElement( new kw( -6239732458178358284L ) );
		f.addElement( new kw( 7582397682463467749L ) );
		f.addElement( new kw( -5298290666093065506L ) );
		f.addElement( new kw( 4782323973598023602L ) );
		f.addElement( new kw( -4196065449500524543L ) );
		f.addElement( new kw( -5374384727646748161L ) );
		f.addElement( new kw( -8796373249629414134L ) );
		f.addElement( new kw( 7296291367487073030L ) );
		f.addElement( new kw( -285769303228427266L ) );
		f.addElement( new kw( -6601707627880570787L ) );
		f.addElement( new kw( 8200442045375549019L ) );
		f.addElement( new kw( -2078399380059159297L ) );
		f.addElement( new kw( -3221624852710062123L ) );
		f.addElement( new kw( 3957918214089700348L ) );
		f.addElement( new kw( 6009053860481716971L ) );
		f.addElement( new kw( 4306362093563465601L ) );
		f.addElement( new kw( 3790915325213408737L ) );
		f.addElement( new kw( 4081960711082300297L ) );
		f.addElement( new kw( -1011901917272762652L ) );
		f.addElement( new kw( 8871713536741799489L ) );
		f.addElement( new kw( 6710235583723156304L ) );
		f.addElement( new kw( 5514806617055539442L ) );
		f.addElement( new kw( -817519042879348594L ) );
		f.addElement( new kw( 3452862629539248042L ) );
		f.addElement( new kw( -364918218936876308L ) );
		f.addElement( new kw( 7098728684736379475L ) );
		f.addElement( new kw( 6033583597197634165L ) );
		f.addElement( new kw( 822991334526782870L ) );
		f.addElement( new kw( 254100298508128389L ) );
		f.addElement( new kw( 761276730496569718L ) );
		f.addElement( new kw( 1669443762148038230L ) );
		f.addElement( new kw( 4275319531744553281L ) );
		f.addElement( new kw( -4967615421988644286L ) );
		f.addElement( new kw( -1789246860895677127L ) );
		f.addElement( new kw( -2684995404754391153L ) );
		f.addElement( new kw( 3888693519037183260L ) );
		f.addElement( new kw( 8734210669928203826L ) );
		f.addElement( new kw( 8033797012681398065L ) );
		f.addElement( new kw( 9158185512620493253L ) );
		f.addElement( new kw( 3276100665085700119L ) );
		f.addElement( new kw( 7368028864986092420L ) );
		f.addElement( new kw( -5861584102614201304L ) );
		f.addElement( new kw( 6956493061833366130L ) );
		f.addElement( new kw( -2469766640477303291L ) );
		f.addElement( new kw( -3876583672846011274L ) );
		f.addElement( new kw( 2985036086507850936L ) );
		f.addElement( new kw( -4782613314875756925L ) );
		f.addElement( new kw( 6299551563215259650L ) );
		f.addElement( new kw( 7767919031649561096L ) );
		f.addElement( new kw( 779631606117593320L ) );
		f.addElement( new kw( 7710468508732235347L ) );
		f.addElement( new kw( 4109751420833666753L ) );
		f.addElement( new kw( 4342735196253722246L ) );
		f.addElement( new kw( -2231771707351193657L ) );
		f.addElement( new kw( -560590784598920850L ) );
		f.addElement( new kw( 6988343918234627962L ) );
		f.addElement( new kw( 5566810344503567591L ) );
		f.addElement( new kw( -9022104564336421355L ) );
		f.addElement( new kw( 4987462694041169343L ) );
		f.addElement( new kw( 9148792744617249979L ) );
		f.addElement( new kw( 7334266354685887993L ) );
		f.addElement( new kw( -4658172820141694806L ) );
		f.addElement( new kw( 1817413099525232554L ) );
		f.addElement( new kw( -7425723090371465968L ) );
		f.addElement( new kw( 7028722169964490151L ) );
		f.addElement( new kw( 610543927197016977L ) );
		f.addElement( new kw( -8899174002123594731L ) );
		f.addElement( new kw( 309129346624067293L ) );
		f.addElement( new kw( 1992723285399704890L ) );
		f.addElement( new kw( -3806772844401587525L ) );
		f.addElement( new kw( -7106013907388426946L ) );
		f.addElement( new kw( -6024873382605499205L ) );
		f.addElement( new kw( 3883625984501808576L ) );
		f.addElement( new kw( 4031433345365981751L ) );
		f.addElement( new kw( 6380078292340569834L ) );
		f.addElement( new kw( -5032062885952984763L ) );
		f.addElement( new kw( 2920341185830750813L ) );
		f.addElement( new kw( -3906038183669500955L ) );
		f.addElement( new kw( -1427192034690178662L ) );
		f.addElement( new kw( 5490173302047004986L ) );
		f.addElement( new kw( -2539678520711878321L ) );
		f.addElement( new kw( 7509049116889693773L ) );
		f.addElement( new kw( -108239399078242202L ) );
		f.addElement( new kw( 3779960541726332216L ) );
		f.addElement( new kw( 8634263197379219055L ) );
		f.addElement( new kw( -1789670798518048536L ) );
		f.addElement( new kw( 1495074428058631014L ) );
		f.addElement( new kw( -8695635838246225813L ) );
		f.addElement( new kw( -7109714969553576707L ) );
		f.addElement( new kw( 5980740262392945424L ) );
		f.addElement( new kw( 3106839438513631155L ) );
		f.addElement( new kw( 2377792464029379698L ) );
		f.addElement( new kw( -373997343571785485L ) );
		f.addElement( new kw( 3770034554184076812L ) );
		f.addElement( new kw( -8781994924980202930L ) );
		f.addElement( new kw( 3396343611713638657L ) );
		f.addElement( new kw( -180150835674612787L ) );
		f.addElement( new kw( 3272257950949602526L ) );
		f.addElement( new kw( -62891920098591231L ) );
		f.addElement( new kw( 9117780869011312307L ) );
		f.addElement( new kw( -6536385022977733528L ) );
		f.addElement( new kw( 3153488373196147710L ) );
		f.addElement( new kw( 1506014074387182111L ) );
		f.addElement( new kw( -6646028118909935143L ) );
		f.addElement( new kw( 9014288386381836662L ) );
		f.addElement( new kw( 4067689523377924391L ) );
		f.addElement( new kw( -3835811237288185891L ) );
		f.addElement( new kw( 5472904212004667693L ) );
		f.addElement( new kw( 4104045924430546573L ) );
		f.addElement( new kw( -27673931832938175L ) );
		f.addElement( new kw( -2171118318138509624L ) );
		f.addElement( new kw( -2580832786590100226L ) );
		f.addElement( new kw( -7328389843147895650L ) );
		f.addElement( new kw( 6344927721057029643L ) );
		f.addElement( new kw( -8471109720044536399L ) );
		f.addElement( new kw( 3556028344026839094L ) );
		f.addElement( new kw( 6061337976680574175L ) );
		f.addElement( new kw( 5163813234527321353L ) );
		// Clone before the next block. None of these appends changes i; it is set once a0() has
		// returned.
		e = (int[]) e.clone();
		// Opens the following block. Equal contents across the copies mean every fixed entry
		// scrambles with the same per-bit moves until something writes into one array.
		f.addElement( new kw( -795263259831246186L ) );
		f.addElement( new kw( -2734652875824495633L ) );
		f.addElement( new kw( 7646006917114411757L ) );
		f.addElement( new kw( -6239928240229539549L ) );
		f.addElement( new kw( -3335523319672068511L ) );
		f.addElement( new kw( -439923040545767019L ) );
		f.addElement( new kw( -3549198039370167906L ) );
		f.addElement( new kw( 4435206940175248080L ) );
		f.addElement( new kw( 5502163397718347791L ) );
		f.addElement( new kw( 8031999182248918099L ) );
		f.addElement( new kw( 7380849922585620608L ) );
		f.addElement( new kw( -2000038900875075104L ) );
		f.addElement( new kw( 1875887395565012897L ) );
		f.addElement( new kw( 2333326974144322348L ) );
		f.addElement( new kw( -6190182419858729973L ) );
		f.addElement( new kw( -6440506663295810958L ) );
		f.addElement( new kw( 8133284413037285600L ) );
		f.addElement( new kw( -8714362471705568008L ) );
		f.addElement( new kw( 3441528588183922988L ) );
		f.addElement( new kw( 8240274923431590125L ) );
		f.addElement( new kw( -4868007247727139419L ) );
		f.addElement( new kw( 2376992365464719291L ) );
		f.addElement( new kw( -8397481139505699151L ) );
		f.addElement( new kw( 7980102045970853667L ) );
		f.addElement( new kw( -6470715869053578041L ) );
		f.addElement( new kw( -5350098683824096415L ) );
		f.addElement( new kw( -2564840048353958593L ) );
		f.addElement( new kw( 8558735127498204871L ) );
		f.addElement( new kw( 7929720901201454059L ) );
		f.addElement( new kw( 3066263426437970755L ) );
		f.addElement( new kw( -379994925052082526L ) );
		f.addElement( new kw( 4959678792596300848L ) );
		f.addElement( new kw( 3446341703769192165L ) );
		f.addElement( new kw( -2812188766657009032L ) );
		f.addElement( new kw( 8222148234829000290L ) );
		f.addElement( new kw( 7642520268370173197L ) );
		f.addElement( new kw( -9152472831283689617L ) );
		f.addElement( new kw( -7424253220951446755L ) );
		f.addElement( new kw( 3013315188575012720L ) );
		f.addElement( new kw( 999052352886153260L ) );
		f.addElement( new kw( 5890659395654756059L ) );
		f.addElement( new kw( 5127996569227800355L ) );
		f.addElement( new kw( -8351039691896530185L ) );
		f.addElement( new kw( 4819404398703745266L ) );
		f.addElement( new kw( 8845833710619096799L ) );
		f.addElement( new kw( -6075313050870399950L ) );
		f.addElement( new kw( 2769106874607550749L ) );
		f.addElement( new kw( 8636971583969074663L ) );
		f.addElement( new kw( -8732508880474462438L ) );
		f.addElement( new kw( 1254183094519049697L ) );
		f.addElement( new kw( -167490163281884441L ) );
		f.addElement( new kw( 1236931854286016945L ) );
		f.addElement( new kw( -670383564763845076L ) );
		f.addElement( new kw( -8672207472501129680L ) );
		f.addElement( new kw( 5486050602714263452L ) );
		f.addElement( new kw( 1148859037347529030L ) );
		f.addElement( new kw( -4526139805055484153L ) );
		f.addElement( new kw( 5486095807643379057L ) );
		f.addElement( new kw( -5441150897623580612L ) );
		f.addElement( new kw( -7338464269237353375L ) );
		f.addElement( new kw( -3035166424676688154L ) );
		f.addElement( new kw( 6043501496956280734L ) );
		f.addElement( new kw( -1675636088418289L ) );
		f.addElement( new kw( 215788864588051977L ) );
		f.addElement( new kw( 6443711631329619657L ) );
		f.addElement( new kw( 5775347100327468051L ) );
		f.addElement( new kw( -1847450262994570376L ) );
		f.addElement( new kw( 6238336193140509805L ) );
		f.addElement( new kw( 3991875314449023899L ) );
		f.addElement( new kw( -1102976458765792059L ) );
		f.addElement( new kw( 941472875592818198L ) );
		f.addElement( new kw( -1544738377248903206L ) );
		f.addElement( new kw( -4999912570064113150L ) );
		f.addElement( new kw( 355651146074632234L ) );
		f.addElement( new kw( -7490587173797731326L ) );
		f.addElement( new kw( -4183798491694867628L ) );
		f.addElement( new kw( 7253585787817786688L ) );
		f.addElement( new kw( 5200074976620211115L ) );
		f.addElement( new kw( -6388089987403530137L ) );
		f.addElement( new kw( -7165983536167432013L ) );
		f.addElement( new kw( -4514100444016999895L ) );
		f.addElement( new kw( 6827839832160382618L ) );
		f.addElement( new kw( -6606140643655786610L ) );
		f.addElement( new kw( -2804071896533998033L ) );
		f.addElement( new kw( 8664418349721633615L ) );
		f.addElement( new kw( 8862116299200764889L ) );
		f.addElement( new kw( -9019949103719013722L ) );
		f.addElement( new kw( 7540598246943447469L ) );
		f.addElement( new kw( 958351810653030958L ) );
		f.addElement( new kw( -4639425917417106666L ) );
		f.addElement( new kw( -5998446494477911761L ) );
		f.addElement( new kw( 2377135629647154536L ) );
		f.addElement( new kw( 3824860391046221551L ) );
		f.addElement( new kw( -5168891909986755538L ) );
		f.addElement( new kw( -1053156620223156448L ) );
		f.addElement( new kw( 2267646214462902414L ) );
		f.addElement( new kw( 1776845107548824852L ) );
		f.addElement( new kw( 4734197275626561535L ) );
		f.addElement( new kw( -2149180592578057432L ) );
		f.addElement( new kw( -6268282637158645468L ) );
		f.addElement( new kw( 5216845079150246677L ) );
		f.addElement( new kw( 125444805899677941L ) );
		// Boundary. The sort compares each entry through its own b, so entries from separate
		// blocks are ordered against each other without consulting e at all.
		e = (int[]) e.clone();
		// Start of a block holding the copy made just above. Positions in f at this moment are
		// temporary until the sort.
		f.addElement( new kw( 2183355247575942077L ) );
		f.addElement( new kw( -7989533676951091487L ) );
		f.addElement( new kw( -7661236674530201314L ) );
		f.addElement( new kw( 8217548659258342540L ) );
		f.addElement( new kw( 6731832737507485586L ) );
		f.addElement( new kw( -6072537021667510639L ) );
		f.addElement( new kw( 2035044507684831536L ) );
		f.addElement( new kw( 4687864387692870286L ) );
		f.addElement( new kw( 3916416672073705619L ) );
		f.addElement( new kw( 3400411242148676317L ) );
		f.addElement( new kw( -8629746376676671826L ) );
		f.addElement( new kw( 5873402895381552923L ) );
		f.addElement( new kw( 6836770201441744414L ) );
		f.addElement( new kw( -2363500426565662517L ) );
		f.addElement( new kw( -5755584174535847648L ) );
		f.addElement( new kw( 2787561395739701158L ) );
		f.addElement( new kw( -3119945235972475700L ) );
		f.addElement( new kw( 5558700077018381666L ) );
		f.addElement( new kw( -244569226715193562L ) );
		f.addElement( new kw( -4388049590295942022L ) );
		f.addElement( new kw( 8329709203754951777L ) );
		f.addElement( new kw( 4788320364393866240L ) );
		f.addElement( new kw( -4564264055066184607L ) );
		f.addElement( new kw( 7732958143555536837L ) );
		f.addElement( new kw( -430650312874449492L ) );
		f.addElement( new kw( 7897395517332238661L ) );
		f.addElement( new kw( -1066439056894504328L ) );
		f.addElement( new kw( 2072399538734498327L ) );
		f.addElement( new kw( 3159308153491649041L ) );
		f.addElement( new kw( -4432843148497357704L ) );
		f.addElement( new kw( -1925411700798572040L ) );
		f.addElement( new kw( -6618740436710481179L ) );
		f.addElement( new kw( -932682571109417019L ) );
		f.addElement( new kw( -4891868365275205682L ) );
		f.addElement( new kw( -2566012261920144028L ) );
		f.addElement( new kw( -8252654443128119193L ) );
		f.addElement( new kw( -7313383442478570342L ) );
		f.addElement( new kw( -6813868364374855805L ) );
		f.addElement( new kw( 4160951005377517276L ) );
		f.addElement( new kw( -2111779941312216478L ) );
		f.addElement( new kw( 1755586735262521068L ) );
		f.addElement( new kw( 5571608345032737598L ) );
		f.addElement( new kw( 3949028654041031624L ) );
		f.addElement( new kw( -5922436061591308439L ) );
		f.addElement( new kw( -4204262366312370677L ) );
		f.addElement( new kw( -314758210080481264L ) );
		f.addElement( new kw( 6794603163360539726L ) );
		f.addElement( new kw( -7192825200306427471L ) );
		f.addElement( new kw( -1489448468497710726L ) );
		f.addElement( new kw( -3988070614464880461L ) );
		f.addElement( new kw( -2666108682011857417L ) );
		f.addElement( new kw( -5537933229185705659L ) );
		f.addElement( new kw( 5083179851306608545L ) );
		f.addElement( new kw( -6686896476491814691L ) );
		f.addElement( new kw( 1179470467245122667L ) );
		f.addElement( new kw( 8974341113677372639L ) );
		f.addElement( new kw( 7375597342862186627L ) );
		f.addElement( new kw( 5972826111189767230L ) );
		f.addElement( new kw( -3829989097007684806L ) );
		f.addElement( new kw( 3600781518388470635L ) );
		f.addElement( new kw( -2552496228325381745L ) );
		f.addElement( new kw( 4300289713110623745L ) );
		f.addElement( new kw( 6581948412980991459L ) );
		f.addElement( new kw( 6262298787263615190L ) );
		f.addElement( new kw( -3199358093230296937L ) );
		f.addElement( new kw( 8228227096094456645L ) );
		f.addElement( new kw( -597023744930987091L ) );
		f.addElement( new kw( 4269560497194712838L ) );
		f.addElement( new kw( -4492343154738527420L ) );
		f.addElement( new kw( 1909144672963742225L ) );
		f.addElement( new kw( -817257007473991608L ) );
		f.addElement( new kw( -8859339258059537082L ) );
		f.addElement( new kw( 3646417068231284418L ) );
		f.addElement( new kw( -1041940283321019493L ) );
		f.addElement( new kw( 2853726381559341317L ) );
		f.addElement( new kw( -4784331108847921927L ) );
		f.addElement( new kw( -7886162593675498535L ) );
		f.addElement( new kw( -6522233014383859397L ) );
		f.addElement( new kw( 2099795631285675593L ) );
		f.addElement( new kw( -2873903003483827937L ) );
		f.addElement( new kw( -2014114393837711104L ) );
		f.addElement( new kw( -516909410655979868L ) );
		f.addElement( new kw( 4625667692157995559L ) );
		f.addElement( new kw( -1825467318431320372L ) );
		f.addElement( new kw( -1650625337288958584L ) );
		f.addElement( new kw( -3650185014609960541L ) );
		f.addElement( new kw( 5594903227642638052L ) );
		f.addElement( new kw( -1521475448427559815L ) );
		f.addElement( new kw( 6119997316806719202L ) );
		f.addElement( new kw( 5213394673722864364L ) );
		f.addElement( new kw( -6315419809894453703L ) );
		f.addElement( new kw( 6092443779742213052L ) );
		f.addElement( new kw( -4442386908251862076L ) );
		f.addElement( new kw( -5536455125159915403L ) );
		f.addElement( new kw( 7961203607301785600L ) );
		f.addElement( new kw( -2659981818312948900L ) );
		f.addElement( new kw( -5631218890980358511L ) );
		f.addElement( new kw( 6929113170697990993L ) );
		f.addElement( new kw( 633220705149224631L ) );
		f.addElement( new kw( 1883482413460498847L ) );
		f.addElement( new kw( 5381465401881138270L ) );
		f.addElement( new kw( -7623814389573245638L ) );
		f.addElement( new kw( 3232599665297228524L ) );
		f.addElement( new kw( -3414483458225769142L ) );
		f.addElement( new kw( 639315309198207269L ) );
		f.addElement( new kw( -568229598545662134L ) );
		f.addElement( new kw( -3849589144911215212L ) );
		f.addElement( new kw( -6729258462958380440L ) );
		f.addElement( new kw( 5440396938649042609L ) );
		f.addElement( new kw( 9165052867276670123L ) );
		f.addElement( new kw( 2171443884003804315L ) );
		f.addElement( new kw( -3963144975618311670L ) );
		f.addElement( new kw( 3093380252414440716L ) );
		f.addElement( new kw( 441958465872454581L ) );
		f.addElement( new kw( 2913625848877851754L ) );
		f.addElement( new kw( -3210615583491122129L ) );
		f.addElement( new kw( -5842552696163432243L ) );
		f.addElement( new kw( -7921551090283909937L ) );
		f.addElement( new kw( -7706417753454795450L ) );
		f.addElement( new kw( 921013821787101204L ) );
		f.addElement( new kw( -8403057458022851076L ) );
		f.addElement( new kw( -3733344217255667662L ) );
		f.addElement( new kw( 4541231613325186266L ) );
		f.addElement( new kw( -4433658701849720553L ) );
		f.addElement( new kw( -8313883413794351367L ) );
		f.addElement( new kw( -2279835156711981045L ) );
		f.addElement( new kw( 506861959047160289L ) );
		f.addElement( new kw( -6589050320225049005L ) );
		f.addElement( new kw( -6987279012516540690L ) );
		f.addElement( new kw( -7236140873478810784L ) );
		f.addElement( new kw( 3336863447246645407L ) );
		f.addElement( new kw( -7345826257496148151L ) );
		f.addElement( new kw( -3558301828003270511L ) );
		f.addElement( new kw( -3435207172817689454L ) );
		f.addElement( new kw( -3961067524035447484L ) );
		f.addElement( new kw( -5265036235397685885L ) );
		f.addElement( new kw( -4067628072977860307L ) );
		f.addElement( new kw( -6785244712524999795L ) );
		f.addElement( new kw( -6539666095412203598L ) );
		f.addElement( new kw( -1509025112629284446L ) );
		f.addElement( new kw( 502258705033451268L ) );
		f.addElement( new kw( 1929757010570752529L ) );
		f.addElement( new kw( -1522392768310960230L ) );
		f.addElement( new kw( -8059205531843934121L ) );
		f.addElement( new kw( -7682641549725302791L ) );
		f.addElement( new kw( -7486495356369963567L ) );
		f.addElement( new kw( 540827855180569857L ) );
		f.addElement( new kw( -3964699132386990361L ) );
		f.addElement( new kw( 6346748299698428934L ) );
		f.addElement( new kw( 6010834802521768092L ) );
		f.addElement( new kw( -8030185721949640891L ) );
		f.addElement( new kw( 1056162978993149999L ) );
		f.addElement( new kw( 8735965500252096824L ) );
		f.addElement( new kw( 4251874508474355261L ) );
		f.addElement( new kw( -4497335608989701896L ) );
		f.addElement( new kw( 3904107685615711563L ) );
		f.addElement( new kw( -4740792938787485262L ) );
		f.addElement( new kw( -5664026524208263203L ) );
		f.addElement( new kw( 8675853888863218485L ) );
		f.addElement( new kw( 9052894708967369887L ) );
		f.addElement( new kw( 8591665324772811336L ) );
		f.addElement( new kw( 468460358211665665L ) );
		f.addElement( new kw( 2468951533125940748L ) );
		f.addElement( new kw( -2971886580531554865L ) );
		f.addElement( new kw( 6984148581191132029L ) );
		f.addElement( new kw( -9171283909460317478L ) );
		f.addElement( new kw( -6133800977346977843L ) );
		f.addElement( new kw( 581848318388610000L ) );
		f.addElement( new kw( 7331261802142245038L ) );
		f.addElement( new kw( 8095000983822412952L ) );
		f.addElement( new kw( 5761582732106197652L ) );
		f.addElement( new kw( -1548917328895168324L ) );
		f.addElement( new kw( -3740693584238523690L ) );
		f.addElement( new kw( -5077762234473194634L ) );
		f.addElement( new kw( -7532281573949067976L ) );
		f.addElement( new kw( -510354233173564509L ) );
		f.addElement( new kw( 3758584581974627360L ) );
		f.addElement( new kw( -3000637994265182938L ) );
		f.addElement( new kw( 4853656373260789309L ) );
		f.addElement( new kw( -5159912818801191087L ) );
		f.addElement( new kw( 3685757691703566686L ) );
		f.addElement( new kw( -5640849311132876668L ) );
		f.addElement( new kw( 3498526039763015394L ) );
		f.addElement( new kw( 1991226302824667940L ) );
		f.addElement( new kw( 6631934336532685809L ) );
		f.addElement( new kw( -7775435384428461990L ) );
		f.addElement( new kw( -309922912361786809L ) );
		f.addElement( new kw( -6025899284627971310L ) );
		f.addElement( new kw( -4712678959751319670L ) );
		f.addElement( new kw( -4993442401960628305L ) );
		f.addElement( new kw( -8072373564925107298L ) );
		f.addElement( new kw( -7476210448207423930L ) );
		f.addElement( new kw( 3868397891337015947L ) );
		f.addElement( new kw( -840165460288742255L ) );
		f.addElement( new kw( -2421658191111150615L ) );
		f.addElement( new kw( -5827232465243654898L ) );
		f.addElement( new kw( 1289663098318403723L ) );
		f.addElement( new kw( -7258349904543150746L ) );
		f.addElement( new kw( 6648714866552637099L ) );
		f.addElement( new kw( 7992152954746844237L ) );
		f.addElement( new kw( 5184784203117300225L ) );
		f.addElement( new kw( 5675834909311126170L ) );
		f.addElement( new kw( 4277076275522298426L ) );
		f.addElement( new kw( -2774143059761919571L ) );
		f.addElement( new kw( -4011631577878616474L ) );
		f.addElement( new kw( 1199219340140327436L ) );
		f.addElement( new kw( 7808071617725045260L ) );
		f.addElement( new kw( -551576525412084894L ) );
		f.addElement( new kw( 7563260763531535223L ) );
		f.addElement( new kw( 7814081462199414850L ) );
		f.addElement( new kw( 7669105991240161626L ) );
		f.addElement( new kw( 8664290241637843161L ) );
		f.addElement( new kw( 6268771550496730353L ) );
		f.addElement( new kw( 3647637391229709848L ) );
		f.addElement( new kw( 90622459720501515L ) );
		f.addElement( new kw( -8337780135954855168L ) );
		f.addElement( new kw( -877808426498272556L ) );
		f.addElement( new kw( -9102721866435310546L ) );
		f.addElement( new kw( 4042554159285014396L ) );
		f.addElement( new kw( -3906571117264472118L ) );
		f.addElement( new kw( -7752761003829793601L ) );
		f.addElement( new kw( 399260849255844819L ) );
		f.addElement( new kw( -1614345636114553742L ) );
		f.addElement( new kw( -1131154729163095647L ) );
		f.addElement( new kw( 3780128154672436592L ) );
		// Block boundary. After the static block, i equals the size of f, so each entry below can
		// be returned by c(long) from whatever position the sort gives it.
		e = (int[]) e.clone();
		// First entry sharing the copy cloned just above.
		f.addElement( new kw( -2238754155425355240L ) );
		f.addElement( new kw( 4352978439175636890L ) );
		f.addElement( new kw( 8332642702079450420L ) );
		f.addElement( new kw( 6113215824669745642L ) );
		f.addElement( new kw( -5013460612715187309L ) );
		f.addElement( new kw( -9085102396791609084L ) );
		f.addElement( new kw( -2204763844971763250L ) );
		f.addElement( new kw( 1680059022697696340L ) );
		f.addElement( new kw( 5742975476698991571L ) );
		f.addElement( new kw( -4648004520577090225L ) );
		f.addElement( new kw( 6820516585112755582L ) );
		f.addElement( new kw( -5240603154371352422L ) );
		f.addElement( new kw( 328617867911754175L ) );
		f.addElement( new kw( -5779549032332244401L ) );
		f.addElement( new kw( 1933700059738618687L ) );
		f.addElement( new kw( 3990528076069278806L ) );
		f.addElement( new kw( 5398862629156884326L ) );
		f.addElement( new kw( 7147244434226431476L ) );
		f.addElement( new kw( 2361384443879261668L ) );
		f.addElement( new kw( 967325191990889813L ) );
		f.addElement( new kw( -3099353040336493888L ) );
		f.addElement( new kw( 3084799477496567395L ) );
		f.addElement( new kw( 2001123352559071346L ) );
		f.addElement( new kw( 4616738838862424161L ) );
		f.addElement( new kw( 935403064711454022L ) );
		f.addElement( new kw( 7155366451562810524L ) );
		f.addElement( new kw( -985534325156260845L ) );
		f.addElement( new kw( 7168404941076127481L ) );
		f.addElement( new kw( -6630797617298944959L ) );
		f.addElement( new kw( -3556492802165297760L ) );
		f.addElement( new kw( 1394088668510227312L ) );
		f.addElement( new kw( 2992624224785614666L ) );
		f.addElement( new kw( 7302148589983807970L ) );
		f.addElement( new kw( -1489489269672732781L ) );
		f.addElement( new kw( -2933899016848713816L ) );
		f.addElement( new kw( 4891608495574721044L ) );
		f.addElement( new kw( -4009099489103011425L ) );
		f.addElement( new kw( -151757322685225326L ) );
		f.addElement( new kw( 4431691441851489424L ) );
		f.addElement( new kw( 2078074572347360920L ) );
		f.addElement( new kw( 9050181509787013725L ) );
		f.addElement( new kw( -6217547142571493898L ) );
		f.addElement( new kw( 8337660202048796429L ) );
		f.addElement( new kw( -5380154325716551862L ) );
		f.addElement( new kw( 2454066142100945756L ) );
		f.addElement( new kw( -2453859786559193388L ) );
		f.addElement( new kw( 5411197829028468645L ) );
		f.addElement( new kw( 3674516402135978764L ) );
		f.addElement( new kw( -4176895001445192067L ) );
		f.addElement( new kw( 7047747558182530670L ) );
		f.addElement( new kw( -7237783969622986538L ) );
		f.addElement( new kw( -3897510054227080162L ) );
		f.addElement( new kw( -7966809915981743800L ) );
		f.addElement( new kw( -2854003966003201179L ) );
		f.addElement( new kw( -5306226253631431021L ) );
		f.addElement( new kw( -8882563622788558155L ) );
		f.addElement( new kw( -5410183629083741092L ) );
		f.addElement( new kw( 4299906043839509142L ) );
		f.addElement( new kw( -5140350155730242800L ) );
		f.addElement( new kw( -1248166682031006438L ) );
		f.addElement( new kw( 3883872137698178036L ) );
		f.addElement( new kw( 1962346863842328437L ) );
		f.addElement( new kw( 3358518140965655623L ) );
		f.addElement( new kw( -6353450888381877505L ) );
		f.addElement( new kw( 7149790696410058155L ) );
		f.addElement( new kw( -5017390401739152097L ) );
		f.addElement( new kw( -5142738578503013492L ) );
		f.addElement( new kw( -4741182418215656563L ) );
		f.addElement( new kw( 8539456502535265268L ) );
		f.addElement( new kw( 7260959935819455953L ) );
		f.addElement( new kw( -2671802920247676842L ) );
		f.addElement( new kw( -6035479907308879480L ) );
		f.addElement( new kw( -3055492683668776533L ) );
		f.addElement( new kw( 1103792109833830464L ) );
		f.addElement( new kw( 77588026144541462L ) );
		f.addElement( new kw( -5933548853762638914L ) );
		f.addElement( new kw( 454638186132886272L ) );
		f.addElement( new kw( -9199896624267481798L ) );
		f.addElement( new kw( 2946079589163337725L ) );
		f.addElement( new kw( 2939594440304542228L ) );
		f.addElement( new kw( 2719445063693352524L ) );
		f.addElement( new kw( -7805745773082031579L ) );
		f.addElement( new kw( -6876054823885401687L ) );
		f.addElement( new kw( 8182059359937083285L ) );
		f.addElement( new kw( 8088800992667179405L ) );
		f.addElement( new kw( -978333182929446895L ) );
		f.addElement( new kw( 4903230276712246203L ) );
		f.addElement( new kw( -9016232124175945084L ) );
		f.addElement( new kw( -2772579355672003896L ) );
		f.addElement( new kw( -6093525781710210504L ) );
		f.addElement( new kw( 6592449170516906379L ) );
		f.addElement( new kw( 5588158530015226136L ) );
		f.addElement( new kw( -4424777422795860935L ) );
		f.addElement( new kw( -2908000281674551939L ) );
		f.addElement( new kw( -4016655256825274983L ) );
		f.addElement( new kw( 4577363470322522023L ) );
		f.addElement( new kw( -3814897208359217819L ) );
		f.addElement( new kw( 244744279947654191L ) );
		f.addElement( new kw( -4092924992998055120L ) );
		f.addElement( new kw( 4439641252745471475L ) );
		f.addElement( new kw( -6389634995450933141L ) );
		f.addElement( new kw( 5960180018306953814L ) );
		f.addElement( new kw( -6368527751586790723L ) );
		f.addElement( new kw( 5951419720944035550L ) );
		f.addElement( new kw( 5515905645261046652L ) );
		f.addElement( new kw( 6113694517500857534L ) );
		f.addElement( new kw( 8267659651469258644L ) );
		f.addElement( new kw( -3308060470644582953L ) );
		f.addElement( new kw( -692715663467956967L ) );
		f.addElement( new kw( 6781649894268906989L ) );
		f.addElement( new kw( 8752430869912025457L ) );
		f.addElement( new kw( -741783236306822296L ) );
		f.addElement( new kw( -1712294921654355609L ) );
		f.addElement( new kw( -2595715062605956470L ) );
		f.addElement( new kw( -1447324120388792022L ) );
		f.addElement( new kw( 4039531782671572364L ) );
		f.addElement( new kw( -7118656473023290361L ) );
		f.addElement( new kw( -1367301934794035372L ) );
		f.addElement( new kw( 4056497203057315362L ) );
		f.addElement( new kw( -8136018038720456786L ) );
		f.addElement( new kw( 175746658087428627L ) );
		f.addElement( new kw( 2961731933613572927L ) );
		f.addElement( new kw( 1999101345520721317L ) );
		f.addElement( new kw( -2901530007461918475L ) );
		f.addElement( new kw( 5044780721746366067L ) );
		f.addElement( new kw( 4219460809991921076L ) );
		f.addElement( new kw( -5020227635762236293L ) );
		f.addElement( new kw( -5847310105887211804L ) );
		f.addElement( new kw( -362164008294988304L ) );
		f.addElement( new kw( 1936233600714891017L ) );
		f.addElement( new kw( 8136315132830750236L ) );
		f.addElement( new kw( -2637971717123021596L ) );
		f.addElement( new kw( 3733972923959995209L ) );
		f.addElement( new kw( -7616105713655798700L ) );
		f.addElement( new kw( -248917647777859084L ) );
		f.addElement( new kw( -4705404742831041479L ) );
		f.addElement( new kw( 371045060774352167L ) );
		f.addElement( new kw( -1742085159668361383L ) );
		f.addElement( new kw( -4920606099783101199L ) );
		f.addElement( new kw( -397120507687710340L ) );
		f.addElement( new kw( -1315963615869227823L ) );
		f.addElement( new kw( 8535442596381565516L ) );
		f.addElement( new kw( 5411714123011704674L ) );
		f.addElement( new kw( 4448582625098031715L ) );
		f.addElement( new kw( 4969697406498449210L ) );
		f.addElement( new kw( -1763982217831734376L ) );
		f.addElement( new kw( -4849509805046190120L ) );
		f.addElement( new kw( 6678770864890351290L ) );
		f.addElement( new kw( 5799907490709030897L ) );
		f.addElement( new kw( -7935838684454708030L ) );
		f.addElement( new kw( 6470324610187959456L ) );
		f.addElement( new kw( 2217277450153543154L ) );
		f.addElement( new kw( 8093873981109300581L ) );
		f.addElement( new kw( -3357123708521272301L ) );
		f.addElement( new kw( -2412866786213760166L ) );
		// Fresh copy for the next block. A write into one block's array through b() would change
		// those entries' top bytes, and their positions would stay as last sorted until c() runs
		// again through a(k3) or b(k3).
		e = (int[]) e.clone();
		// Opens a block whose entries share the array cloned just above.
		f.addElement( new kw( -7114405084894981279L ) );
		f.addElement( new kw( -1354745709326741449L ) );
		f.addElement( new kw( 8361702673082838195L ) );
		f.addElement( new kw( 5392419547809239549L ) );
		f.addElement( new kw( -2843215367044067787L ) );
		f.addElement( new kw( -8248683131910340693L ) );
		f.addElement( new kw( -2063040182840489840L ) );
		f.addElement( new kw( -856877160592309212L ) );
		f.addElement( new kw( -6096126611773261331L ) );
		f.addElement( new kw( 1737368317694703087L ) );
		f.addElement( new kw( 631319801814782652L ) );
		f.addElement( new kw( 3934315599630573922L ) );
		f.addElement( new kw( -740069565467826396L ) );
		f.addElement( new kw( 2550013433654417369L ) );
		f.addElement( new kw( 2839154753222334333L ) );
		f.addElement( new kw( 3914100059182349065L ) );
		f.addElement( new kw( -6361032518613907633L ) );
		f.addElement( new kw( 3610711555789912644L ) );
		f.addElement( new kw( -9006628940837747147L ) );
		f.addElement( new kw( 7428975965482702507L ) );
		f.addElement( new kw( -6778986683745677568L ) );
		f.addElement( new kw( 9181818218208237710L ) );
		f.addElement( new kw( 1953673018556453533L ) );
		f.addElement( new kw( 3569025888592446938L ) );
		f.addElement( new kw( -7727578593213258939L ) );
		f.addElement( new kw( -6114315634127707549L ) );
		f.addElement( new kw( -9069987960267683148L ) );
		f.addElement( new kw( 2466965199863672714L ) );
		f.addElement( new kw( 1636548735950155096L ) );
		f.addElement( new kw( -5270371196651860945L ) );
		f.addElement( new kw( 6730422757153229268L ) );
		f.addElement( new kw( -877308287869113862L ) );
		f.addElement( new kw( -8452299622981472713L ) );
		f.addElement( new kw( 5599366420703872072L ) );
		f.addElement( new kw( 7983267789669908160L ) );
		f.addElement( new kw( -4663328125725793148L ) );
		f.addElement( new kw( -1262405561369315699L ) );
		f.addElement( new kw( -7253852654095921614L ) );
		f.addElement( new kw( 1835586927388065977L ) );
		f.addElement( new kw( 1611611813152907261L ) );
		f.addElement( new kw( -3174450869059926822L ) );
		f.addElement( new kw( -1603029658945814286L ) );
		f.addElement( new kw( 3366474621282834710L ) );
		f.addElement( new kw( -8221725865254215465L ) );
		f.addElement( new kw( 5644519093558342624L ) );
		f.addElement( new kw( 6549658323913395L ) );
		f.addElement( new kw( 7256250375282535225L ) );
		f.addElement( new kw( -4016226083968377854L ) );
		f.addElement( new kw( -5823522165599373071L ) );
		f.addElement( new kw( -8931593504862480163L ) );
		f.addElement( new kw( 3264451305790055L ) );
		f.addElement( new kw( 7186920372136903546L ) );
		f.addElement( new kw( -3434901985715294666L ) );
		f.addElement( new kw( 5407667317010490263L ) );
		f.addElement( new kw( -2678160167829759787L ) );
		f.addElement( new kw( -1390000330949987696L ) );
		f.addElement( new kw( 8459776208806952676L ) );
		f.addElement( new kw( 6969092896275017797L ) );
		f.addElement( new kw( -8522846488758011453L ) );
		f.addElement( new kw( 4423174505470799682L ) );
		f.addElement( new kw( -1538359278467319886L ) );
		f.addElement( new kw( -797889387421551205L ) );
		f.addElement( new kw( -8875056202332063867L ) );
		f.addElement( new kw( -7907619317094263476L ) );
		f.addElement( new kw( 4153114495912686884L ) );
		f.addElement( new kw( 1369025846397392008L ) );
		f.addElement( new kw( 6170358405332487934L ) );
		f.addElement( new kw( 2581191719011772104L ) );
		f.addElement( new kw( -3992541048144393778L ) );
		f.addElement( new kw( -4425619369132645477L ) );
		f.addElement( new kw( -6701195619304272471L ) );
		f.addElement( new kw( -8360585934701072396L ) );
		f.addElement( new kw( -1207359063248158759L ) );
		f.addElement( new kw( 6235900472137007900L ) );
		f.addElement( new kw( -6587233461007572614L ) );
		f.addElement( new kw( -5464536884941758518L ) );
		f.addElement( new kw( -3918079561690036209L ) );
		f.addElement( new kw( 1421957783396671340L ) );
		f.addElement( new kw( 5074380784606604915L ) );
		f.addElement( new kw( -4536328631842091417L ) );
		f.addElement( new kw( -7027137323512197363L ) );
		f.addElement( new kw( 8068454523291906663L ) );
		f.addElement( new kw( 3271404303028691664L ) );
		f.addElement( new kw( 3255324975160797682L ) );
		f.addElement( new kw( 4862639790169283029L ) );
		f.addElement( new kw( 3832972260004889801L ) );
		f.addElement( new kw( -3442818281426656607L ) );
		f.addElement( new kw( 3879374717858654685L ) );
		f.addElement( new kw( -3392715393548843286L ) );
		f.addElement( new kw( -8004307621078203572L ) );
		f.addElement( new kw( 4713489070452244394L ) );
		f.addElement( new kw( 5724489931372500015L ) );
		f.addElement( new kw( 7322626998177843301L ) );
		f.addElement( new kw( -4953772709639089627L ) );
		f.addElement( new kw( 8450668810191436963L ) );
		f.addElement( new kw( 1497806019478739563L ) );
		f.addElement( new kw( 783902881709387763L ) );
		f.addElement( new kw( -5271000119722535885L ) );
		f.addElement( new kw( 267738052735535202L ) );
		f.addElement( new kw( 6111554527523032861L ) );
		f.addElement( new kw( -2879730185143190312L ) );
		f.addElement( new kw( 7157804294121536950L ) );
		f.addElement( new kw( 1555829167671392326L ) );
		f.addElement( new kw( -9091792033904775856L ) );
		f.addElement( new kw( -1842823056383376345L ) );
		f.addElement( new kw( -1072390443873583238L ) );
		f.addElement( new kw( -6961319527963927931L ) );
		f.addElement( new kw( 7578414342621379950L ) );
		f.addElement( new kw( 4717675993962418872L ) );
		f.addElement( new kw( 2957352402378326774L ) );
		f.addElement( new kw( -5946545334451977584L ) );
		f.addElement( new kw( 1891058254480075744L ) );
		f.addElement( new kw( -4421030685338263550L ) );
		f.addElement( new kw( -6158475236454312438L ) );
		f.addElement( new kw( -3590456517859845196L ) );
		f.addElement( new kw( 2018798067021092765L ) );
		f.addElement( new kw( -4562020716891156092L ) );
		f.addElement( new kw( 4689270597093699707L ) );
		f.addElement( new kw( 5309745087120843790L ) );
		f.addElement( new kw( -3122980171672104379L ) );
		f.addElement( new kw( 4895507358666793665L ) );
		f.addElement( new kw( -6367798331232486454L ) );
		f.addElement( new kw( 7268106334746087129L ) );
		f.addElement( new kw( -8411049466922103209L ) );
		f.addElement( new kw( 1079061981542131557L ) );
		f.addElement( new kw( -8997482100019478692L ) );
		f.addElement( new kw( 4880043619282445250L ) );
		f.addElement( new kw( -6209831043211703793L ) );
		f.addElement( new kw( 6427811582312009378L ) );
		f.addElement( new kw( -5352235668029102773L ) );
		f.addElement( new kw( 3616576970533467776L ) );
		f.addElement( new kw( -3356012878623970410L ) );
		f.addElement( new kw( 8916540837927424886L ) );
		f.addElement( new kw( 2803249447519464653L ) );
		f.addElement( new kw( 2736407159829258589L ) );
		f.addElement( new kw( -6640358214813936489L ) );
		f.addElement( new kw( 8839703101344028653L ) );
		f.addElement( new kw( -3423570977152522875L ) );
		f.addElement( new kw( 1573349418668007463L ) );
		f.addElement( new kw( 4984818374693877343L ) );
		f.addElement( new kw( 9211136549082906090L ) );
		f.addElement( new kw( -8727234922463022700L ) );
		// Boundary. Entries below hold a new array object with unchanged values, so hashCode and
		// equals for them match what the previous block's array would give for the same raw key.
		e = (int[]) e.clone();
		// First entry of the next block, captured with the current copy of e.
		f.addElement( new kw( 2698128281935191087L ) );
		f.addElement( new kw( -5080142603700359498L ) );
		f.addElement( new kw( -6948104628602219424L ) );
		f.addElement( new kw( 5944818882020583735L ) );
		f.addElement( new kw( 3210935378713876809L ) );
		f.addElement( new kw( 8431647344523240249L ) );
		f.addElement( new kw( 4681660949367299633L ) );
		f.addElement( new kw( -7754386705137663508L ) );
		f.addElement( new kw( -6297127028610065401L ) );
		f.addElement( new kw( 9183962049146478147L ) );
		f.addElement( new kw( -303347952198404939L ) );
		f.addElement( new kw( 2227874604657176677L ) );
		f.addElement( new kw( -7094671071046190736L ) );
		f.addElement( new kw( 6744576214515506299L ) );
		f.addElement( new kw( 8366144467252525756L ) );
		f.addElement( new kw( 4264700158649694502L ) );
		f.addElement( new kw( -6317632845725987848L ) );
		f.addElement( new kw( 5545754156448155425L ) );
		f.addElement( new kw( 1182025129194010602L ) );
		f.addElement( new kw( -1998619445199324526L ) );
		f.addElement( new kw( 7870874565553341366L ) );
		f.addElement( new kw( -7639124193912543482L ) );
		f.addElement( new kw( -2455458706152075667L ) );
		f.addElement( new kw( 4745235731876998669L ) );
		f.addElement( new kw( 8576527512692311896L ) );
		f.addElement( new kw( 1716867498110887653L ) );
		f.addElement( new kw( -1805848536183974894L ) );
		f.addElement( new kw( -6493681763561667881L ) );
		f.addElement( new kw( 1684641157438022498L ) );
		f.addElement( new kw( 4267134082671277556L ) );
		f.addElement( new kw( 8405389975008159040L ) );
		f.addElement( new kw( 8190819451862242547L ) );
		f.addElement( new kw( 6685983580284934632L ) );
		f.addElement( new kw( -8749745349330236936L ) );
		f.addElement( new kw( -6389838884142092071L ) );
		f.addElement( new kw( 1883552830230237619L ) );
		f.addElement( new kw( -1949538952609643539L ) );
		f.addElement( new kw( -1143563948810079647L ) );
		f.addElement( new kw( 7072303433923631982L ) );
		f.addElement( new kw( -6597782839909634396L ) );
		f.addElement( new kw( -5063900548959949811L ) );
		f.addElement( new kw( 3604332455122631815L ) );
		f.addElement( new kw( 6999240197495971735L ) );
		f.addElement( new kw( 4000386502605920735L ) );
		f.addElement( new kw( -7617873598857600661L ) );
		f.addElement( new kw( 1500704678980753816L ) );
		f.addElement( new kw( 8478758659967574348L ) );
		f.addElement( new kw( -4521066516185984872L ) );
		f.addElement( new kw( -668655334280424548L ) );
		f.addElement( new kw( 8893912196189576703L ) );
		f.addElement( new kw( -6166228304519305577L ) );
		f.addElement( new kw( 4553371992349057266L ) );
		f.addElement( new kw( -3786448245459735372L ) );
		f.addElement( new kw( -2443421385176817691L ) );
		f.addElement( new kw( -2116482410216692133L ) );
		f.addElement( new kw( 849812883539113929L ) );
		f.addElement( new kw( -7237394183563589282L ) );
		f.addElement( new kw( 7859039955352692606L ) );
		f.addElement( new kw( -6738071134638859741L ) );
		f.addElement( new kw( -6805455300644256278L ) );
		f.addElement( new kw( -4865640808900657612L ) );
		f.addElement( new kw( -4654182060161083807L ) );
		f.addElement( new kw( 9102430297801309199L ) );
		f.addElement( new kw( -815548356270686553L ) );
		f.addElement( new kw( -2714385795956549440L ) );
		f.addElement( new kw( -4707824952381197769L ) );
		f.addElement( new kw( 8579012342052554967L ) );
		f.addElement( new kw( 2934583342597779002L ) );
		f.addElement( new kw( 6467150722991646511L ) );
		f.addElement( new kw( 4820345995286864658L ) );
		f.addElement( new kw( -5222877436624758977L ) );
		f.addElement( new kw( 7482395729584281311L ) );
		f.addElement( new kw( -6355628051631987687L ) );
		f.addElement( new kw( -8005699806983430788L ) );
		f.addElement( new kw( 2562125305068703575L ) );
		f.addElement( new kw( 2569682534386315995L ) );
		f.addElement( new kw( -7695448070364013365L ) );
		f.addElement( new kw( -1411901618569062958L ) );
		f.addElement( new kw( -3769390358391549694L ) );
		f.addElement( new kw( 6671311613967401579L ) );
		f.addElement( new kw( -4836161207509658450L ) );
		f.addElement( new kw( 3035048630861791381L ) );
		f.addElement( new kw( -4662450711996302672L ) );
		f.addElement( new kw( -2957951439984265476L ) );
		f.addElement( new kw( 481139301759652860L ) );
		f.addElement( new kw( 6153834586638575736L ) );
		f.addElement( new kw( 8699778622672287231L ) );
		f.addElement( new kw( -6081896546844961538L ) );
		f.addElement( new kw( -3550914834982724910L ) );
		f.addElement( new kw( -1062428180591121160L ) );
		f.addElement( new kw( -7099481882522542903L ) );
		f.addElement( new kw( 3261468919606376701L ) );
		f.addElement( new kw( 4862472680202841484L ) );
		f.addElement( new kw( -2048181113274702909L ) );
		f.addElement( new kw( 4713377448863076339L ) );
		f.addElement( new kw( 7212789343508090832L ) );
		f.addElement( new kw( -9015098328792106938L ) );
		f.addElement( new kw( -5588679260874939290L ) );
		f.addElement( new kw( 4398445860678102728L ) );
		f.addElement( new kw( 6769310065681215260L ) );
		f.addElement( new kw( -2892106774175288882L ) );
		f.addElement( new kw( -8530376795336077483L ) );
		f.addElement( new kw( 7288514916606091487L ) );
		f.addElement( new kw( -907994568637968045L ) );
		f.addElement( new kw( 4505215233913417380L ) );
		f.addElement( new kw( 6450955885211917591L ) );
		f.addElement( new kw( -7124705300621091161L ) );
		f.addElement( new kw( -3410713514973241017L ) );
		f.addElement( new kw( 8376112523098439523L ) );
		f.addElement( new kw( 4848328001130342977L ) );
		f.addElement( new kw( 2769628721947518096L ) );
		f.addElement( new kw( 5972784738092657644L ) );
		f.addElement( new kw( -4733178116571469793L ) );
		f.addElement( new kw( 7159917148923985310L ) );
		f.addElement( new kw( 8970460067595427584L ) );
		f.addElement( new kw( 2567726356732105247L ) );
		f.addElement( new kw( 852054744444901813L ) );
		f.addElement( new kw( -6236752096155413633L ) );
		f.addElement( new kw( -6337435763152692518L ) );
		f.addElement( new kw( -371850687129805334L ) );
		f.addElement( new kw( -4312578976250419195L ) );
		f.addElement( new kw( 2637397882741208457L ) );
		f.addElement( new kw( -4939908713811560399L ) );
		f.addElement( new kw( -2429307633652806637L ) );
		f.addElement( new kw( 6384496653362699345L ) );
		// Another copy. An entry's scrambled value depends only on its a and the contents of its
		// array, so copies with equal contents give the same results across blocks.
		e = (int[]) e.clone();
		// Start of a block that scrambles through the array cloned just above.
		f.addElement( new kw( 7630598004296498761L ) );
		f.addElement( new kw( -161446138640117960L ) );
		f.addElement( new kw( -2301005913945889219L ) );
		f.addElement( new kw( 4855628623357908916L ) );
		f.addElement( new kw( -7194825093342145998L ) );
		f.addElement( new kw( -3461550514067341313L ) );
		f.addElement( new kw( -7196248265498467022L ) );
		f.addElement( new kw( 1987965358339809881L ) );
		f.addElement( new kw( -8180770026096632396L ) );
		f.addElement( new kw( 7732740134633069L ) );
		f.addElement( new kw( -5456834686690506638L ) );
		f.addElement( new kw( -3794583185697825747L ) );
		f.addElement( new kw( -8691695063852966623L ) );
		f.addElement( new kw( -7898193311345026763L ) );
		f.addElement( new kw( -1601457550207944448L ) );
		f.addElement( new kw( 3864327556955688267L ) );
		f.addElement( new kw( 8706768845452149937L ) );
		f.addElement( new kw( 4317717780702228678L ) );
		f.addElement( new kw( 3715421256231445357L ) );
		f.addElement( new kw( 124446669684434427L ) );
		f.addElement( new kw( -5156185109778802368L ) );
		f.addElement( new kw( -6973975104596636462L ) );
		f.addElement( new kw( 4488667590231782535L ) );
		f.addElement( new kw( -6450939074489278598L ) );
		f.addElement( new kw( 7404020552478990761L ) );
		f.addElement( new kw( 7274237837038767667L ) );
		f.addElement( new kw( 6129647789437189836L ) );
		f.addElement( new kw( -1026884122209818116L ) );
		f.addElement( new kw( 1359593828393193198L ) );
		f.addElement( new kw( -476394195771601837L ) );
		f.addElement( new kw( 5784687455194338191L ) );
		f.addElement( new kw( -5324111824002349428L ) );
		f.addElement( new kw( 261520729073053866L ) );
		f.addElement( new kw( 9073015278099235577L ) );
		f.addElement( new kw( -6121600167666159813L ) );
		f.addElement( new kw( 4486462525777054110L ) );
		f.addElement( new kw( 6334629153516937604L ) );
		f.addElement( new kw( -5388948166549668101L ) );
		f.addElement( new kw( -3356765212019828915L ) );
		f.addElement( new kw( -9167128342641255865L ) );
		f.addElement( new kw( 6000134537396881384L ) );
		f.addElement( new kw( 2137370206437604953L ) );
		f.addElement( new kw( -6587216970304584673L ) );
		f.addElement( new kw( -787697469919744128L ) );
		f.addElement( new kw( 6842461611702854442L ) );
		f.addElement( new kw( -8025357275923822044L ) );
		f.addElement( new kw( -3656594200084359387L ) );
		f.addElement( new kw( 4661461345472916987L ) );
		f.addElement( new kw( 7715569492259180112L ) );
		f.addElement( new kw( -4920371837738428449L ) );
		f.addElement( new kw( 6059246204303369227L ) );
		f.addElement( new kw( -650503973502330006L ) );
		f.addElement( new kw( -3941407690081525540L ) );
		f.addElement( new kw( -9019541387757656425L ) );
		f.addElement( new kw( 2902890193574835402L ) );
		f.addElement( new kw( -3335401277194050643L ) );
		f.addElement( new kw( 3002822273943973093L ) );
		f.addElement( new kw( -5236763927116176269L ) );
		f.addElement( new kw( -142486669109292363L ) );
		f.addElement( new kw( -69016952876089899L ) );
		f.addElement( new kw( -2707473147573995298L ) );
		f.addElement( new kw( -6447505104668835775L ) );
		f.addElement( new kw( 3881191412465766381L ) );
		f.addElement( new kw( -2788484767509749978L ) );
		f.addElement( new kw( -8090413185157756519L ) );
		f.addElement( new kw( -3307509962215571038L ) );
		f.addElement( new kw( -7818006067216877283L ) );
		f.addElement( new kw( -8648808068829313638L ) );
		f.addElement( new kw( 7606306544775205359L ) );
		f.addElement( new kw( -8069763329219208326L ) );
		f.addElement( new kw( 7991872510817516974L ) );
		f.addElement( new kw( -5234794768191369406L ) );
		f.addElement( new kw( 8747057082758053227L ) );
		f.addElement( new kw( 6520558260402046854L ) );
		f.addElement( new kw( 6391774060828490742L ) );
		f.addElement( new kw( 4832364668244021991L ) );
		f.addElement( new kw( 2500504191703921131L ) );
		f.addElement( new kw( 1417503999971907068L ) );
		f.addElement( new kw( 8733216656682239506L ) );
		f.addElement( new kw( -9083569467121966918L ) );
		f.addElement( new kw( -8968629211114796162L ) );
		f.addElement( new kw( -6581875583653450779L ) );
		f.addElement( new kw( -2103709516740401174L ) );
		f.addElement( new kw( -2893628224223757007L ) );
		f.addElement( new kw( -463478964748827293L ) );
		f.addElement( new kw( -4392084181505892591L ) );
		f.addElement( new kw( -1065942543761693413L ) );
		f.addElement( new kw( 4152793508851626176L ) );
		f.addElement( new kw( -2602948198595354749L ) );
		f.addElement( new kw( -934347718020965635L ) );
		f.addElement( new kw( 245574976738846367L ) );
		f.addElement( new kw( 2012099063886747551L ) );
		f.addElement( new kw( 5135640692521277719L ) );
		f.addElement( new kw( 7273474271695540271L ) );
		f.addElement( new kw( -8724462082613206270L ) );
		f.addElement( new kw( 7360925404392768890L ) );
		f.addElement( new kw( -9168285605233145770L ) );
		f.addElement( new kw( 8880169397426732175L ) );
		f.addElement( new kw( 6528912494700955007L ) );
		f.addElement( new kw( -7752672010819220960L ) );
		f.addElement( new kw( -8105477159027552807L ) );
		f.addElement( new kw( 7187740745728396465L ) );
		f.addElement( new kw( -5589624276481776174L ) );
		f.addElement( new kw( -1649129583292683342L ) );
		f.addElement( new kw( -4344067471873390956L ) );
		f.addElement( new kw( 2183941392886081695L ) );
		f.addElement( new kw( 6905209076609905209L ) );
		f.addElement( new kw( -1223411948966188992L ) );
		f.addElement( new kw( 7295594539192952969L ) );
		f.addElement( new kw( 8872956798137804463L ) );
		f.addElement( new kw( -823934220332548893L ) );
		f.addElement( new kw( 1194677268956359706L ) );
		f.addElement( new kw( -6013756093118724118L ) );
		f.addElement( new kw( 2058613721085844123L ) );
		f.addElement( new kw( -8551660227182080975L ) );
		f.addElement( new kw( 1094648723082898834L ) );
		f.addElement( new kw( 392336760297043462L ) );
		f.addElement( new kw( -2773473540235079620L ) );
		f.addElement( new kw( 9074579415593120483L ) );
		f.addElement( new kw( -348923659037476566L ) );
		f.addElement( new kw( -6767213825089987849L ) );
		f.addElement( new kw( 5926756382974443101L ) );
		f.addElement( new kw( 4894908122885541778L ) );
		f.addElement( new kw( -3011443300842165979L ) );
		f.addElement( new kw( -5000759881313906717L ) );
		f.addElement( new kw( 6774712660332971144L ) );
		f.addElement( new kw( 1546494725667133679L ) );
		f.addElement( new kw( -6991913780589257135L ) );
		f.addElement( new kw( -3588094474436552300L ) );
		f.addElement( new kw( 3381659147956446534L ) );
		f.addElement( new kw( -5556891130187759670L ) );
		f.addElement( new kw( -5484952486312660590L ) );
		f.addElement( new kw( 3390474839482941339L ) );
		f.addElement( new kw( 7755666145139008304L ) );
		f.addElement( new kw( -8065544134815682025L ) );
		f.addElement( new kw( 681313168025207122L ) );
		f.addElement( new kw( 4092213185619935606L ) );
		f.addElement( new kw( 3129346322501738959L ) );
		f.addElement( new kw( 4372169989026608013L ) );
		f.addElement( new kw( -5319280493765489411L ) );
		f.addElement( new kw( -5771416510585703091L ) );
		f.addElement( new kw( -3799892667090634039L ) );
		f.addElement( new kw( 3285871402367166632L ) );
		f.addElement( new kw( 321558522433491264L ) );
		f.addElement( new kw( -5569935728986511682L ) );
		f.addElement( new kw( 761068427796171655L ) );
		f.addElement( new kw( 5893756740159796647L ) );
		f.addElement( new kw( -9166984794025206211L ) );
		f.addElement( new kw( 1145313523284400553L ) );
		f.addElement( new kw( 1212660179798257073L ) );
		f.addElement( new kw( 7989303780705253897L ) );
		f.addElement( new kw( -4085137373495016059L ) );
		f.addElement( new kw( -1585345064923721325L ) );
		f.addElement( new kw( -5790134676782676745L ) );
		f.addElement( new kw( -7416877101636200313L ) );
		f.addElement( new kw( 1338664715094420543L ) );
		f.addElement( new kw( 6907341463458914567L ) );
		f.addElement( new kw( 2456640709907576637L ) );
		f.addElement( new kw( -7322338696632794354L ) );
		f.addElement( new kw( -3316405221325669001L ) );
		f.addElement( new kw( -6030844916257508369L ) );
		f.addElement( new kw( 4661996591065588037L ) );
		f.addElement( new kw( -6085955778460979788L ) );
		f.addElement( new kw( -1331279521380233281L ) );
		f.addElement( new kw( 2716280328683397882L ) );
		f.addElement( new kw( 5835125264936052940L ) );
		f.addElement( new kw( -4196379088507387631L ) );
		f.addElement( new kw( -7251566703014422233L ) );
		f.addElement( new kw( -2970438940464337984L ) );
		f.addElement( new kw( -4851698959636699821L ) );
		f.addElement( new kw( -7908771180401525567L ) );
		// Last clone in the method. The entries that follow form the final block of fixed keys and
		// hold this copy.
		e = (int[]) e.clone();
		// First entry of the final block. It and the entries after it share the array cloned just
		// above.
		f.addElement( new kw( 1027772988393916728L ) );
		f.addElement( new kw( -1209632020953150946L ) );
		f.addElement( new kw( -6293358725455635378L ) );
		f.addElement( new kw( 5774711519123527352L ) );
		f.addElement( new kw( -2554747675529252422L ) );
		f.addElement( new kw( -1532663805434516050L ) );
		f.addElement( new kw( 9095865892789665520L ) );
		f.addElement( new kw( -4756856932206400059L ) );
		f.addElement( new kw( -2917448527006190645L ) );
		f.addElement( new kw( -8183638990851755320L ) );
		f.addElement( new kw( -4889568476476030486L ) );
		f.addElement( new kw( 8706149361189949928L ) );
		f.addElement( new kw( -2680820921202395698L ) );
		f.addElement( new kw( -992217697570816719L ) );
		f.addElement( new kw( 3069440459341108845L ) );
		f.addElement( new kw( 5931102724912647523L ) );
		f.addElement( new kw( 5928597291658395554L ) );
		f.addElement( new kw( -1293432213488465964L ) );
		f.addElement( new kw( -2950253760804059269L ) );
		f.addElement( new kw( 9052023458537351933L ) );
		f.addElement( new kw( 4561377249610300914L ) );
		f.addElement( new kw( 8162968143513239248L ) );
		f.addElement( new kw( 54388313846475286L ) );
		f.addElement( new kw( -2619089527012318658L ) );
		f.addElement( new kw( -7691435238827913938L ) );
		f.addElement( new kw( -1063771989751273581L ) );
		f.addElement( new kw( -1509682894517578807L ) );
		f.addElement( new kw( 5250092570284342132L ) );
		f.addElement( new kw( -4937529647680350001L ) );
		f.addElement( new kw( -8863291242198660780L ) );
		f.addElement( new kw( 4958164967157316616L ) );
		f.addElement( new kw( -4170502690102787289L ) );
		f.addElement( new kw( 3829644698353868181L ) );
		f.addElement( new kw( 8734567743841745968L ) );
		f.addElement( new kw( -5668571838337751267L ) );
		f.addElement( new kw( 3199666617053860312L ) );
		f.addElement( new kw( 4731446985773349486L ) );
		f.addElement( new kw( 2869125805001137225L ) );
		f.addElement( new kw( 2507891018192352806L ) );
		f.addElement( new kw( -442033878319487505L ) );
		f.addElement( new kw( -6451388848036195650L ) );
		f.addElement( new kw( -3852198972322197380L ) );
		f.addElement( new kw( -6881696539117738308L ) );
		f.addElement( new kw( 5191387859334566896L ) );
		f.addElement( new kw( 2418148570166168746L ) );
		f.addElement( new kw( 7879143091632023652L ) );
		f.addElement( new kw( 8401322878538464940L ) );
		f.addElement( new kw( 1041847839466313756L ) );
		f.addElement( new kw( -3750957919026268091L ) );
		// Last fixed entry. Once a0() returns, i is set to the registry size, so every entry
		// appended here becomes addressable by index in c(long).
		f.addElement( new kw( 2045961837463103359L ) );
		// Assigned after the last append, so no fixed entry holds this table. It drives the index
		// lookups in c(long) and is captured by instances built later, until b(k3) installs its
		// own literal.
		e = new int[] {-40, -57, -19, -8, -21, -19, -22, -46,
		  -52, -3, -41, 8, 3, -10, -42, -32,
		  -3, -15, -32, 3, -16, 19, -17, 10,
		  19, 21, -1, 1, 22, -23, -5, -14,
		  15, -28, -4, 5, 16, -17, 4, 17,
		  40, -21, -6, -14, -5, 14, -9, 32,
		  6, 5, 32, 41, 23, 46, 17, 9,
		  42, 14, 57, -4, 52, 28, 21, 4 };
	}

}
